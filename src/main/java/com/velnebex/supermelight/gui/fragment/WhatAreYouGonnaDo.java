/*
 * Shows a screen where the user picks study, play or sleep for the character, then records that
 * choice and returns to the main screen. A tap on one of the three buttons sets an activity code
 * and action string. nextStep then stores feeding-schedule preferences when the meal was the
 * scheduled one, writes a journal record, clears the current sugar, XE and insulin values, and
 * restarts MainBabyActivity in a fresh task. When Consts.BABY_WILL_EAT_FOOD is set, the plate is
 * read from the host FoodMenuActivity, each sector is logged, and product day limits are updated.
 * Help instructions appear once automatically after a short delay, or again whenever the help
 * button is tapped.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.FoodPlate;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.Utils;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.Calendar;

public class WhatAreYouGonnaDo extends Fragment implements View.OnClickListener {
    public static String TAG = WhatAreYouGonnaDo.class.getSimpleName();
    private View mThisView;
    private TextView mTitleTextView;
    private String mMessage;
    private StartHelp mStartHelp;
    /**
     * Posts the delayed first-run instructions; onDestroyView removes the pending callback so it
     * does not fire after the view is gone.
     */
    private final Handler mInstructionsOffsetHandler = new Handler();

    private ImageButton mSleepButtom;
    private ImageButton mPlayButtom;
    private ImageButton mStudyButtom;

    private ImageButton mBackButton;
    private ImageButton mHelpButton;
    private ImageView image_character;

    /**
     * Time in milliseconds of the last accepted tap. It starts at 0, so the first tap is always
     * accepted, and all guarded buttons share this one timestamp.
     */
    private long mTimeBetweenTaps;

    /**
     * Journal activity code for the chosen action: 0 study, 1 play, 2 sleep. onClick sets it just
     * before nextStep.
     */
    private int mMyNextActivity;
    private String mMyNextAction;

    /**
     * Taken from FoodMenuActivity only when BABY_WILL_EAT_FOOD is set, and read only under that
     * same flag.
     */
    private FoodPlate mPlate; // when baby eats


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The animal preference picks the layout: values 1 and 3 share the default layout, and 2
        // uses the cat variant.
        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
            case 1:
                mThisView  = inflater.inflate(R.layout.fragment_what_are_you_gonna_do, container, false);
                break;
            case 2:
                mThisView  = inflater.inflate(R.layout.fragment_what_are_you_gonna_do_cat, container, false);
                break;
            case 3:
                mThisView  = inflater.inflate(R.layout.fragment_what_are_you_gonna_do, container, false);
                break;
        }

        // InitUi must run first because it looks up mTitleTextView, which setTitleMessege writes
        // to.
        InitUi();
        setTitleMessege();

        return mThisView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInstructionsOffsetHandler.removeCallbacks(mInstructionsOffset);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Consts.BABY_WILL_EAT_FOOD){
            // When the flag is set, the host must be a FoodMenuActivity, or this cast throws
            // ClassCastException.
            mPlate = ((FoodMenuActivity)getActivity()).mPlate;
        }
        // After 333 ms, shows the instructions if the first-run preference still asks for them.
        mInstructionsOffsetHandler.postDelayed(mInstructionsOffset, 333);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.what_are_you_gonna_do_btn_back:
                // Back is not debounced, unlike the other buttons.
                getActivity().onBackPressed();
                break;
            case R.id.what_are_you_gonna_do_btn_help:
                if(isTapAllowed()) {
                    // Forced, so the help plays even after the first-run preference has been
                    // cleared.
                    showInstructions(true);
                }
                break;
            case R.id.what_are_you_gonna_do_study:
                if(isTapAllowed()) {
                    mMyNextActivity = 0;
                    mMyNextAction = getString(R.string.action_study);
                    nextStep();
                }
                break;
            case R.id.what_are_you_gonna_do_game:
                if(isTapAllowed()) {
                    mMyNextActivity = 1;
                    mMyNextAction = getString(R.string.action_play);
                    nextStep();
                }
                break;
            case R.id.what_are_you_gonna_do_sleep:
                if(isTapAllowed()) {
                    mMyNextActivity = 2;
                    mMyNextAction = getString(R.string.action_sleep);
                    nextStep();
                }
                break;
        }
    }

    /**
     * Accepts a tap only if more than 1000 ms have passed since the last accepted one. For
     * example, with the last accepted tap at 5000, a tap at 5800 is refused, and a tap at 6001 is
     * accepted and becomes the new reference. Refused taps leave the reference unchanged.
     */
    private boolean isTapAllowed(){
        boolean ok = false;
        if(mTimeBetweenTaps + 1000 < System.currentTimeMillis()){
            mTimeBetweenTaps = System.currentTimeMillis();
            ok = true;
        }
        return ok;
    }

    private void setTitleMessege(){
        mMessage = Consts.BABY_WILL_EAT_FOOD ? getString(R.string.what_are_u_gona_do_after_food) : getString(R.string.what_are_u_gona_do);
        mTitleTextView.setText(mMessage);
    }

    private void InitUi(){
        image_character = (ImageView) mThisView.findViewById(R.id.what_are_you_gonna_do_character_img) ;
        mTitleTextView = (TextView) mThisView.findViewById(R.id.what_are_you_gonna_do_text_msg);

        mSleepButtom = (ImageButton) mThisView.findViewById(R.id.what_are_you_gonna_do_sleep);
        mSleepButtom.setOnClickListener(this);

        mPlayButtom = (ImageButton) mThisView.findViewById(R.id.what_are_you_gonna_do_game);
        mPlayButtom.setOnClickListener(this);

        mStudyButtom = (ImageButton) mThisView.findViewById(R.id.what_are_you_gonna_do_study);
        mStudyButtom.setOnClickListener(this);

        mBackButton = (ImageButton) mThisView.findViewById(R.id.what_are_you_gonna_do_btn_back);
        mBackButton.setOnClickListener(this);

        mHelpButton = (ImageButton) mThisView.findViewById(R.id.what_are_you_gonna_do_btn_help);
        mHelpButton.setOnClickListener(this);

        // Character image follows the same animal value as the layout choice.
        switch (ProgramPreference.getWhatIsAnimal(getActivity())){
            case 1:
                image_character.setImageDrawable(getResources().getDrawable(R.drawable.drawable_baby_enot1));
                break;
            case 2:
                image_character.setImageDrawable(getResources().getDrawable(R.drawable.drawable_cat));
                break;
            case 3:
                image_character.setImageDrawable(getResources().getDrawable(R.drawable.drawable_hero_wolf));
                break;
        }
    }


    /**
     * The diary is written before goToMainScreen because that method clears BABY_WILL_EAT_FOOD,
     * which the diary code reads to decide whether to log the plate.
     */
    private void nextStep(){
        //write date of last scheduled feeding
        if(!Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME){ // if now scheduled time to eat
            writeDateOfLastScheduleFeeding();
            BabyPreference.setIsTimeToEatAtSchedule(getActivity(), false); // false because we now eat
        }
        writeActionToDiary(mMyNextAction);
        goToMainScreen();
    }


    /**
     * Stores only the day of the year, the hour and the minute, with no year. For example, 14:05
     * on day 40 is saved as 40, 14 and 5.
     */
    private void writeDateOfLastScheduleFeeding(){
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        BabyPreference.setBabyLastEatDay(getActivity(), day);
        BabyPreference.setBabyLastEatHours(getActivity(), hours);
        BabyPreference.setBabyLastEatMinutes(getActivity(), minutes);
        BabyPreference.setIsScheduledFoodWasEaten(getActivity(), true);
    }
    private void goToMainScreen(){
        // Set on every exit through this screen, not only after scheduled meals.
        BabyPreference.setIsScheduledFoodWasEaten(getActivity(), true);
        Consts.BABY_WILL_EAT_FOOD = false;
        Intent i = new Intent(mThisView.getContext(), MainBabyActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the current back stack, so Back on the main
        // screen does not return here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mThisView.getContext().startActivity(i);
    }
    private void writeActionToDiary(String action){
        // While the two-hours flag is set, only a marker record is written: no insulin, the chosen
        // activity, and one product named two_hours. The flag is cleared, so the next call takes
        // the full path.
        if(ProgramPreference.getItIsTwoHours(getActivity())){
            ProgramPreference.setItIsTwoHours(getActivity(), false);
            JournalItem journal_record = new JournalItem();
            journal_record._date = ShugarBabyApplication.DB.Date_Current_Milli();
            journal_record._bazalniy_insulin = false;
            journal_record._shugar = BabyPreference.getCurrentSugarLevel(getActivity());
            journal_record._insulin_amount = 0;
            journal_record._injection = false;
            journal_record._injection_time = 0;
            journal_record._activity = mMyNextActivity;

            ArrayList<JournalItem> meal = new ArrayList<JournalItem>();
            JournalItem product = new JournalItem();
            product._product_name = "two_hours";
            product._product_count = 0;
            product._units_name = "";
            product._xe = 0;
            meal.add(product);
            ShugarBabyApplication.DB.addJournalRecord(journal_record, meal);
        }else{
            // Full path: remember the action, start a new two-hours alarm when food was eaten,
            // then write the collected readings and plate.
            BabyPreference.setCurrentBabyAction(getActivity(), action);
            if(Consts.BABY_WILL_EAT_FOOD){
                ((FoodMenuActivity)getActivity()).newTwoHoursAlarm();
            }
            writeCollectedDataToDiary();
        }
        // Runs after both branches, so the next measurement starts from zero sugar, XE and
        // insulin.
        resetDataValues();
    }
    private void writeCollectedDataToDiary(){

        //меняем значение дневного лимита каждого продукта
        if(Consts.BABY_WILL_EAT_FOOD) {
            Calendar now_time = Calendar.getInstance();
            int date_y = now_time.get(Calendar.YEAR);
            int date_m = now_time.get(Calendar.MONTH);
            int date_d = now_time.get(Calendar.DAY_OF_MONTH);
            // For each sector with a positive day limit, the selected count is added to the amount
            // already used. For example, used 1 and selected 2 stores 3. Sectors with a limit of 0
            // are not tracked.
            for (int i = 0; i < mPlate.Sectors.size(); i++) {
                if (mPlate.Sectors.get(i).getDayLimit() > 0) {
                    ShugarBabyApplication.DB.updateDayLimitUsed(mPlate.Sectors.get(i).getID(), mPlate.Sectors.get(i).getDayLimitUsed() + mPlate.Sectors.get(i).getSelectedCount());
                    // Calendar.MONTH is zero-based, so January is stored as 0.
                    ProgramPreference.setProductDayLimitDate(getActivity(), date_y, date_m, date_d);
                }
            }
        }
        //writing to journal db
        JournalItem journal_record = new JournalItem();
        journal_record._date = ShugarBabyApplication.DB.Date_Current_Milli();
        journal_record._bazalniy_insulin = false;
        journal_record._shugar = BabyPreference.getCurrentSugarLevel(getActivity());
        journal_record._insulin_amount = BabyPreference.getCurrentInsulinLevel(getActivity());
        // An injection is recorded whenever the current insulin amount is above zero.
        journal_record._injection = (BabyPreference.getCurrentInsulinLevel(getActivity()) > 0) ? true : false;
        journal_record._injection_time = ShugarBabyApplication.DB.Date_Current_Milli();
        journal_record._activity = mMyNextActivity;

        ArrayList<JournalItem> meal = new ArrayList<JournalItem>();
        if(Consts.BABY_WILL_EAT_FOOD) {
            for (int i = 0; i < mPlate.Sectors.size(); i++) {
                JournalItem product = new JournalItem();
                // Product label is built as the category name, a colon, then the sector name.
                product._product_name = ShugarBabyApplication.DB.getCategory(mPlate.Sectors.get(i).getParentID()).getName() + ": " + mPlate.Sectors.get(i).getName();
                product._product_count = mPlate.Sectors.get(i).getSelectedCount();
                // A zero selected count falls back to the application's cached count at the same
                // index, so mSelectedCount needs at least as many entries as there are plate
                // sectors.
                if(product._product_count == 0){
                    product._product_count = ShugarBabyApplication.mSelectedCount[i];
                }
                product._units_name = mPlate.Sectors.get(i).getUnitText();
                product._xe = mPlate.Sectors.get(i).getXE();
                meal.add(product);
            }
            ((FoodMenuActivity)getActivity()).isSavePlate = false;
            Utils.PlateCacheClear();
        }
        ShugarBabyApplication.DB.addJournalRecord(journal_record, meal);
    }
    private Runnable mInstructionsOffset = new Runnable() {
        @Override
        public void run() {
            showInstructions(false);
        }
    };

    /**
     * With force set, the preference is ignored. The preference is cleared whenever help plays, so
     * automatic display happens only once.
     */
    private void showInstructions(boolean force){
        boolean IsInstructions;
        if (force)
            IsInstructions = true;
        else
            IsInstructions = ProgramPreference.getIsInstructionsWhatToDo(getActivity());

        if (IsInstructions) {
            ProgramPreference.setIsInstructionsWhatToDo(getActivity(), false);
            mStartHelp = new StartHelp(getActivity());
            mStartHelp.playHelpAnimation(mStudyButtom, mPlayButtom, mSleepButtom);
            // The same text is passed for all three highlighted buttons.
            mStartHelp.playHelpText(getResources().getString(R.string.baby_instructions_what_do_next),
                    getResources().getString(R.string.baby_instructions_what_do_next),
                    getResources().getString(R.string.baby_instructions_what_do_next));
            // Applies different vertical offsets for tablets and phones to position the help.
            if (Consts.isTablet)
                mStartHelp.setVerticalViewCorrection(-10, -10, -10);
            else
                mStartHelp.setVerticalViewCorrection(5, 5, 5);
        }
    }

    /**
     * Clears the per-session readings after they have been written to the journal.
     */
    private void resetDataValues(){
        BabyPreference.setCurrentSugarLevel(getActivity(), 0);
        BabyPreference.setCurrentXELevel(getActivity(), 0);
        BabyPreference.setCurrentInsulinLevel(getActivity(), 0f);
    }
}

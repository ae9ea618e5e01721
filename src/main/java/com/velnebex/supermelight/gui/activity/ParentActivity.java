/*
 * Hosts the parent area of the app: one activity that swaps fragments into a main container and,
 * on tablets, a side menu container, and that guards leaving the area. onCreate checks the stored
 * baby data, diet and password flags and opens either the menu or the first settings screen still
 * incomplete. Action bar clicks, onBackPressed and menuOpen then move between screens by fragment
 * tag. exit and the back path re-check the stored settings, reschedule six daily meal alarms
 * through addBabyDietTime and setAlarmTimeEat, and finish only when a password is stored. The
 * fragment manager and transaction fields are shared by every navigation method and are replaced
 * on each move.
 */
package com.velnebex.supermelight.gui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.alarms.AlarmReceiverTimeEat;
import com.velnebex.supermelight.gui.classes.Dialogs;
import com.velnebex.supermelight.gui.fragment.AboutProjectFragment;
import com.velnebex.supermelight.gui.fragment.BabyDataFragment;
import com.velnebex.supermelight.gui.fragment.BabyDietFragment;
import com.velnebex.supermelight.gui.fragment.CharacterFragment;
import com.velnebex.supermelight.gui.fragment.DiaryFragment;
import com.velnebex.supermelight.gui.fragment.EditingConcealFragment;
import com.velnebex.supermelight.gui.fragment.EditingFoodCategoriesFragment;
import com.velnebex.supermelight.gui.fragment.EditingFoodFragment;
import com.velnebex.supermelight.gui.fragment.HomeMenuAddItemFragment;
import com.velnebex.supermelight.gui.fragment.HomeMenuFragment;
import com.velnebex.supermelight.gui.fragment.ParentFragment;
import com.velnebex.supermelight.gui.fragment.PasswordFragment;
import com.velnebex.supermelight.gui.fragment.TestsFragment;
import com.velnebex.supermelight.gui.helpFragments.AboutBabyRootActivity;
import com.velnebex.supermelight.gui.helpFragments.CatalogEditRootActivity;
import com.velnebex.supermelight.gui.helpFragments.ContentsFragment;
import com.velnebex.supermelight.gui.helpFragments.FeedScheduleRootActivity;
import com.velnebex.supermelight.gui.helpFragments.HolidayModeRootActivity;
import com.velnebex.supermelight.gui.helpFragments.UsingDiaryRootActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Works with two name sources: the public mNowFragment, which this class only reads, and the tag
 * stored by ProgramPreference.getNowFragment, which menuOpen reads. The two are never compared, so
 * onBackPressed and menuOpen can act on different screens if they disagree.
 */
public class ParentActivity extends Activity {

    /**
     * Passed as the request code for every help activity. onActivityResult ignores request codes,
     * so its value never changes any outcome here.
     */
    private static final int RESULT_OK = 0;
    /**
     * Result code that, when returned by a help activity, makes onActivityResult toggle the menu
     * as if the menu button had been pressed.
     */
    private static final int RESULT_PARENT_FRAGMENT = 1;
    /**
     * Result code that, when returned by a help activity, makes onActivityResult run exit, with
     * the same one-attempt guard as the exit button.
     */
    private static final int RESULT_EXIT = 2;

    /**
     * mConteiner holds the current screen on every device; mConteinerMenu holds ParentFragment on
     * tablets and is shown or hidden instead of replaced when the menu toggles; mFocuslayout takes
     * focus on back so the keyboard can be dismissed.
     */
    public RelativeLayout mConteinerMenu, mConteiner, mFocuslayout;
    /**
     * Found and filled only on tablets, so it stays null on phones and must not be used outside a
     * Consts.isTablet check.
     */
    private TextView mQuote;
    /**
     * Hidden at the end of onCreate; only the ContentsFragment back path in this class shows it
     * again.
     */
    public ImageButton mHelpActionbar;
    public TextView mTitleActionBar;
    /**
     * Sizes in pixels. The two heights come from theme attributes in onCreate and remain 0 if the
     * theme does not resolve them; the screen sizes are taken once in onCreate and are not
     * refreshed on rotation.
     */
    public int mActionBarHeight = 0,
            mTitle = 0,
            mWidthScreen,
            mHeightScreen;
    /**
     * Starts empty, which matches no branch in onBackPressed or clickActionBar, so until it is set
     * a back press falls through to showing ParentFragment.
     */
    public String mNowFragment = "";
    /**
     * Boxed Booleans, but each always holds a value because the defaults are false and every
     * assignment is a primitive result.
     */
    private Boolean mDataFull = false, mBabyDietFull = false, mPasswordFull = false;
    /**
     * mIsMenu true means the next menuOpen call will show the menu; false means it will hide it or
     * restore the previous screen. On tablets menuOpen does nothing until mMenuOpenOk is true, and
     * this class never sets it.
     */
    public boolean mIsMenu = true, mMenuOpenOk = false;
    private LinearLayout mActionbarBackground;
    /**
     * Reassigned by each navigation step; mFragmentTransaction always refers to the last
     * transaction begun, which may be committed later from a dialog callback.
     */
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    private ImageButton mMenuActionbar;
    /**
     * Guards exit so its three steps run once per attempt; see the comments in exit and
     * checkPassword for how it is re-armed.
     */
    private boolean mClickOne = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar must be configured before setContentView, because the custom view is
        // attached to the bar rather than to the content layout.
        super.onCreate(savedInstanceState);

        // Every built-in bar element is switched off and only the custom view is shown, so the
        // title, logo and home arrow come from custom_actionbar alone.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // Inflated with a null parent, so the layout params from its XML root are not applied;
        // mActionbarBackground is given explicit MATCH_PARENT params further down for that reason.
        View cView = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        mTitleActionBar = (TextView) cView.findViewById(R.id.tvTitle_actionbar);
        // A tap on the title text behaves exactly like the system back button, running the same
        // screen-by-screen logic in onBackPressed.
        mTitleActionBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionBar.setCustomView(cView);

        // The content layout must be set before any findViewById call below, or those lookups
        // return null.
        setContentView(R.layout.parent_activity_layout);

        // Applies the enter and exit animations to the transition that opened this activity.
        overridePendingTransition(R.animator.anim_trans_menu_open, R.animator.anim_trans_menu_close);

        mConteinerMenu = (RelativeLayout) findViewById(R.id.conteinerMenu);
        mConteiner = (RelativeLayout) findViewById(R.id.conteiner);

        // Tablets are locked to landscape and phones to portrait; the tablet split of menu and
        // quote panes below assumes the landscape width.
        if (Consts.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // This layout exists only to take focus in onBackPressed, pulling it away from any text
        // field so the soft keyboard can be hidden.
        mFocuslayout = (RelativeLayout) findViewById(R.id.relativeLayout_parent_layout);

        // Measured once here; if the screen size changes later these numbers are not refreshed.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mWidthScreen = metrics.widthPixels;
        mHeightScreen = metrics.heightPixels;

        // On tablets the screen is split into a quote pane and a menu pane. Example with 1280
        // pixels of width: the menu gets 1280 / 2.5 = 512 pixels and is aligned right, the quote
        // gets 1280 - 512 = 768 pixels, and both take the full screen height.
        if (Consts.isTablet) {
            mQuote = (TextView) findViewById(R.id.parent_activity_textView_quote);

            RelativeLayout.LayoutParams layoutParamsMenu = new RelativeLayout.LayoutParams(
                    (int) (mWidthScreen / 2.5f),
                    mHeightScreen);
            layoutParamsMenu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mConteinerMenu.setLayoutParams(layoutParamsMenu);

            RelativeLayout.LayoutParams layoutParamsQuote = new RelativeLayout.LayoutParams(
                    (int) (mWidthScreen - mWidthScreen / 2.5f),
                    mHeightScreen);
            mQuote.setLayoutParams(layoutParamsQuote);

            //1 - 11
            int random = new Random().nextInt(11);
            // nextInt(11) returns 0 through 10, one value per case, so each of the eleven quote
            // strings has an equal chance and one is always set.
            switch (random) {
                case 0:
                    mQuote.setText(getResources().getString(R.string.parent_office_1));
                    break;
                case 1:
                    mQuote.setText(getResources().getString(R.string.parent_office_2));
                    break;
                case 2:
                    mQuote.setText(getResources().getString(R.string.parent_office_3));
                    break;
                case 3:
                    mQuote.setText(getResources().getString(R.string.parent_office_4));
                    break;
                case 4:
                    mQuote.setText(getResources().getString(R.string.parent_office_5));
                    break;
                case 5:
                    mQuote.setText(getResources().getString(R.string.parent_office_6));
                    break;
                case 6:
                    mQuote.setText(getResources().getString(R.string.parent_office_7));
                    break;
                case 7:
                    mQuote.setText(getResources().getString(R.string.parent_office_8));
                    break;
                case 8:
                    mQuote.setText(getResources().getString(R.string.parent_office_9));
                    break;
                case 9:
                    mQuote.setText(getResources().getString(R.string.parent_office_10));
                    break;
                case 10:
                    mQuote.setText(getResources().getString(R.string.parent_office_11));
                    break;
            }

        }

        // Forces the bar background to fill the whole custom view.
        mActionbarBackground = (LinearLayout) cView.findViewById(R.id.actionbar_background);
        mActionbarBackground.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // actionBarSize is stored as a complex dimension, so it is converted with the current
        // display metrics to get pixels; if the attribute does not resolve the height stays 0.
        final TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        // Same conversion for the window title height, kept in mTitle.
        final TypedValue tv2 = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.windowTitleSize, tv2, true))
            mTitle = TypedValue.complexToDimensionPixelSize(tv2.data, getResources().getDisplayMetrics());

        // Read here only to decide which screen opens first; checkInsulinSettings reads it again
        // before any exit.
        mPasswordFull = ProgramPreference.getIsPassword(this);

        // The same data bounds as checkInsulinSettings: a non-empty name, non-zero birth day and
        // month, a year value of 6 to 18, a total daily dose of 1 to 80, a short-insulin daily
        // dose of 1 to 35, a glycemic minimum of 3.5 to 6.0 and a maximum of 8.0 to 13.5, all
        // inclusive. Example: a minimum of 3.4 fails and mDataFull is false. The basal morning and
        // evening limits checked in menuOpen and onBackPressed are not part of this test.
        if (!"".equals(BabyPreference.getBabyNamePref(this)) &&
                BabyPreference.getBirthDayPref(this) != 0 &&
                BabyPreference.getBirthMonthPref(this) != 0 &&
                BabyPreference.getYearBabyPref(this) >= 6 &&
                BabyPreference.getYearBabyPref(this) <= 18 &&
                BabyPreference.getInsulinOverallDailyDoze(this) >= 1.0f &&
                BabyPreference.getInsulinOverallDailyDoze(this) <= 80.0f &&
                BabyPreference.getShortInsulinOverallDailyDoze(this) >= 1.0f &&
                BabyPreference.getShortInsulinOverallDailyDoze(this) <= 35.0f &&
                BabyPreference.getRecomended_target_glikemy_min(this) >= 3.5f &&
                BabyPreference.getRecomended_target_glikemy_min(this) <= 6.0f &&
                BabyPreference.getRecomended_target_glikemy_max(this) >= 8.0f &&
                BabyPreference.getRecomended_target_glikemy_max(this) <= 13.5f) {
            mDataFull = true;
        } else {
            mDataFull = false;
        }

        // Here mBabyDietFull is only raised to true. checkInsulinSettings reads the stored flag
        // again and follows it either way.
        if (BabyPreference.getBabyDietIsCheck(this)) {
            mBabyDietFull = true;
        }

        // Unlike checkInsulinSettings, the flag set here does not depend on the password; exit and
        // the menu back path recompute it with the password included.
        if (mDataFull && mBabyDietFull) {
            ProgramPreference.setInsulinCalc(this, true);
        } else {
            ProgramPreference.setInsulinCalc(this, false);
        }

        // One transaction is built here and committed once after the branch chooses which fragment
        // to show.
        mFragmentManager = getFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        /*если первый раз*/
        if (!ProgramPreference.getFirstOpen(this)) {
            // getFirstOpen is false only before the first launch: the menu is shown together with
            // Dialogs.firstOpen, and the flag is then stored as true so that later launches take
            // the gated path below.
            if (Consts.isTablet) {
                mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
            } else {
                mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
            }
            Dialogs.firstOpen(this);
            ProgramPreference.setFirstOpen(this, true);
        } else {
            // With every setting complete the menu opens. Otherwise the first missing step is
            // shown, checked in the order baby data, diet, password, and always in the main
            // container, even on tablets.
            if (mDataFull && mBabyDietFull && mPasswordFull) {
                if (Consts.isTablet) {
                    mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                } else {
                    mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                }
            } else if (!mDataFull) {
                mFragmentTransaction.replace(R.id.conteiner, new BabyDataFragment(), "BabyDataFragment");
            } else if (!mBabyDietFull) {
                mFragmentTransaction.replace(R.id.conteiner, new BabyDietFragment(), "BabyDietFragment");
            } else if (!mPasswordFull) {
                mFragmentTransaction.replace(R.id.conteiner, new PasswordFragment(), "PasswordFragment");
            }
        }

        // Committed once, whichever branch ran.
        mFragmentTransaction.commit();

        // These buttons are looked up in the activity, so the views with these ids must be
        // reachable by findViewById after setContentView.
        mMenuActionbar = (ImageButton) findViewById(R.id.imageButton_menu_actionbar);
        mHelpActionbar = (ImageButton) findViewById(R.id.imageButton_help_actionbar);
        mHelpActionbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs an instant rotation from 0 to 0 degrees that stays applied, which puts the menu icon
     * back to its unrotated pose after menuOpen turned it by 90 degrees.
     */
    public void rotateMenuImage() {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(0);
        rotateAnim.setFillAfter(true);

        mMenuActionbar.startAnimation(rotateAnim);
    }

    /**
     * Dispatches action bar button clicks by view id; an id not listed here is ignored.
     */
    public void clickActionBar(View v) {
        switch (v.getId()) {
            case R.id.imageButton_menu_actionbar:
                menuOpen();
                break;
            // Opens the help activity that matches the current screen and stores a code for it: 2
            // diary, 3 baby data, 4 diet, 5 any catalog editing screen, 6 holiday mode. The code
            // is stored right after the launch, and the new activity does not start until this
            // click handler returns. The ContentsFragment back path reads the same code to choose
            // which screen to restore.
            case R.id.imageButton_help_actionbar:
                // Marks that help was opened from a screen rather than from the contents list; the
                // ContentsFragment back path tests this flag.
                ProgramPreference.setIsInstructions(this, false);
                if ("DiaryFragment".equals(mNowFragment)) {
                    startActivityForResult(new Intent(this, UsingDiaryRootActivity.class), RESULT_OK);
                    ProgramPreference.setFromInstructions(this, 2);
                } else if ("BabyDataFragment".equals(mNowFragment)) {
                    startActivityForResult(new Intent(this, AboutBabyRootActivity.class), RESULT_OK);
                    ProgramPreference.setFromInstructions(this, 3);
                } else if ("BabyDietFragment".equals(mNowFragment)) {
                    startActivityForResult(new Intent(this, FeedScheduleRootActivity.class), RESULT_OK);
                    ProgramPreference.setFromInstructions(this, 4);
                } else if ("EditingFoodFragment".equals(mNowFragment) ||
                        "HomeMenuFragment".equals(mNowFragment) ||
                        "EditingFoodCategoriesFragment".equals(mNowFragment) ||
                        "HomeMenuAddItemFragment".equals(mNowFragment) ||
                        "HomeMenuUpdateItemFragment".equals(mNowFragment) ||
                        "EditingConcealFragment".equals(mNowFragment) ||
                        "EditingFoodCategoriesFragment".equals(mNowFragment)) {
                    startActivityForResult(new Intent(this, CatalogEditRootActivity.class), RESULT_OK);
                    ProgramPreference.setFromInstructions(this, 5);
                } else if ("HolidayFragment".equals(mNowFragment)) {
                    startActivityForResult(new Intent(this, HolidayModeRootActivity.class), RESULT_OK);
                    ProgramPreference.setFromInstructions(this, 6);
                } else {
                    // When the current screen has no help page, nothing is launched and both
                    // stored codes are set to -1.
                    ProgramPreference.setItIsInstructions(this, -1);
                    ProgramPreference.setFromInstructions(this, -1);
                }
                break;
            // Runs the guarded exit: the stored settings are checked, the alarms rescheduled and
            // the password confirmed before the activity can close.
            case R.id.imageButton_enot_actionbar:
                exit();
                break;
            case R.id.imageButton_back_actionbar:
                onBackPressed();
                break;
        }
    }

    /**
     * Only the result code decides what happens; 1 toggles the menu, 2 runs exit, and any other
     * code, including a cancelled help activity, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_PARENT_FRAGMENT:
                menuOpen();
                break;
            case RESULT_EXIT:
                exit();
                break;
        }
    }

    /**
     * Toggles the menu. It first guards the baby data screen, then runs one toggle shared by both
     * outer branches. The tag compared here comes from the stored preference, not from
     * mNowFragment.
     */
    public void menuOpen() {
        // Leaving the baby data screen for the menu is allowed only when its data passes the full
        // check below; otherwise the incomplete-data dialog is shown and the menu stays closed.
        if ("BabyDataFragment".equals(ProgramPreference.getNowFragment(this))) {
            // Fails on any bound that onCreate checks, and also on the basal limits: each basal
            // value must be at least 0 and no greater than its daily counterpart. Example: a
            // morning value of 4.0 with a morning daily value of 6.0 passes, but 7.0 fails.
            // Because each comparison is negated, a NaN value also fails.
            if ("".equals(BabyPreference.getBabyNamePref(this)) ||
                    BabyPreference.getBirthDayPref(this) == 0 ||
                    BabyPreference.getBirthMonthPref(this) == 0 ||
                    BabyPreference.getYearBabyPref(this) < 6 ||
                    BabyPreference.getYearBabyPref(this) > 18 ||
                    !(BabyPreference.getInsulinOverallDailyDoze(this) >= 1.0f) ||
                    !(BabyPreference.getInsulinOverallDailyDoze(this) <= 80.0f) ||
                    !(BabyPreference.getShortInsulinOverallDailyDoze(this) >= 1.0f) ||
                    !(BabyPreference.getShortInsulinOverallDailyDoze(this) <= 35.0f) ||
                    !(BabyPreference.getRecomended_target_glikemy_min(this) >= 3.5f) ||
                    !(BabyPreference.getRecomended_target_glikemy_min(this) <= 6.0f) ||
                    !(BabyPreference.getRecomended_target_glikemy_max(this) >= 8.0f) ||
                    !(BabyPreference.getRecomended_target_glikemy_max(this) <= 13.5f) ||
                    !(BabyPreference.getBazalniiInsulinMorning(this) >= 0.0f) ||
                    !(BabyPreference.getBazalniiInsulinMorning(this) <= BabyPreference.getBazalniiInsulinMorningDay(this)) ||
                    !(BabyPreference.getBazalniiInsulinEvening(this) >= 0.0f) ||
                    !(BabyPreference.getBazalniiInsulinEvening(this) <= BabyPreference.getBazalniiInsulinEveningDay(this))) {
                enterBabyData();
            } else {
                // Turns the menu icon by 90 degrees at once and holds the pose; rotateMenuImage
                // puts it back to 0 degrees.
                RotateAnimation rotateAnim = new RotateAnimation(0.0f, 90.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(0);
                rotateAnim.setFillAfter(true);
                mMenuActionbar.startAnimation(rotateAnim);
                // The slide animations apply to whichever replace is added below.
                mFragmentManager = getFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                // On tablets the menu lives in its own container, so toggling shows it with a
                // fresh ParentFragment or hides the container, and the main screen is left as it
                // is. Nothing happens at all while mMenuOpenOk is false.
                if (Consts.isTablet) {
                    if (mMenuOpenOk) {
                        if (mIsMenu) {
                            mConteinerMenu.setVisibility(View.VISIBLE);
                            // The commit is inside this branch, so the hide branch below changes
                            // only visibility and no fragment.
                            mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                            mIsMenu = false;
                            mFragmentTransaction.commit();
                        } else {
                            mIsMenu = true;
                            mConteinerMenu.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On phones the menu and the screens share the main container: showing the
                    // menu replaces the current screen, and closing it rebuilds the screen named
                    // by the stored tag.
                    if (mIsMenu) {
                        mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                        mIsMenu = false;
                    } else {
                        // Builds a new instance of the screen named by the stored tag; earlier
                        // state lives only in whatever that fragment restores itself. The update
                        // screen is rebuilt as the add screen under the add tag.
                        if ("HomeMenuAddItemFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new HomeMenuAddItemFragment(), "HomeMenuAddItemFragment");
                        } else if ("HomeMenuUpdateItemFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new HomeMenuAddItemFragment(), "HomeMenuAddItemFragment");
                        } else if ("HomeMenuFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
                        } else if ("EditingConcealFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new EditingConcealFragment(), "EditingConcealFragment");
                        } else if ("BabyDietFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new BabyDietFragment(), "BabyDietFragment");
                        } else if ("BabyDataFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new BabyDataFragment(), "BabyDataFragment");
                        } else if ("DiaryFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new DiaryFragment(), "DiaryFragment");
                        } else if ("EditingFoodFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
                        } else if ("ContentsFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new ContentsFragment(), "ContentsFragment");
                        } else if ("PasswordFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new PasswordFragment(), "PasswordFragment");
                        } else if ("CharacterFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new CharacterFragment(), "CharacterFragment");
                        } else if ("AboutProjectFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new AboutProjectFragment(), "AboutProjectFragment");
                        } else if ("ContentsFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new ContentsFragment(), "ContentsFragment");
                        } else if ("EditingFoodCategoriesFragment".equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new EditingFoodCategoriesFragment(), "EditingFoodCategoriesFragment");
                        } else if (TestsFragment.TAG.equals(ProgramPreference.getNowFragment(this))) {
                            mFragmentTransaction.replace(R.id.conteiner, new TestsFragment(), TestsFragment.TAG);
                        }
                        // Set whether or not a tag matched; an unmatched tag leaves the
                        // transaction empty, so the menu stays on screen while the next toggle
                        // will try to show it again.
                        mIsMenu = true;
                    }
                    // For phones this commit covers both the show and the restore cases.
                    mFragmentTransaction.commit();

                }
            }
        } else {
            // Same toggle as above, for every stored screen except the baby data screen; no data
            // check is needed here.
            RotateAnimation rotateAnim = new RotateAnimation(0.0f, 90.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(0);
            rotateAnim.setFillAfter(true);
            mMenuActionbar.startAnimation(rotateAnim);
            mFragmentManager = getFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
            // As above, the tablet path commits only when showing the menu and only after
            // mMenuOpenOk is true.
            if (Consts.isTablet) {
                if (mMenuOpenOk) {
                    if (mIsMenu) {
                        mConteinerMenu.setVisibility(View.VISIBLE);
                        mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                        mIsMenu = false;
                        mFragmentTransaction.commit();
                    } else {
                        mIsMenu = true;
                        mConteinerMenu.setVisibility(View.GONE);
                    }
                }
            } else {
                // Same phone behaviour as the guarded branch: show the menu in the main container,
                // or rebuild the stored screen and set mIsMenu to true.
                if (mIsMenu) {
                    mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                    mIsMenu = false;
                } else {
                    if ("HomeMenuAddItemFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new HomeMenuAddItemFragment(), "HomeMenuAddItemFragment");
                    } else if ("HomeMenuUpdateItemFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new HomeMenuAddItemFragment(), "HomeMenuAddItemFragment");
                    } else if ("HomeMenuFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
                    } else if ("EditingConcealFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new EditingConcealFragment(), "EditingConcealFragment");
                    } else if ("BabyDietFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new BabyDietFragment(), "BabyDietFragment");
                    } else if ("BabyDataFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new BabyDataFragment(), "BabyDataFragment");
                    } else if ("DiaryFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new DiaryFragment(), "DiaryFragment");
                    } else if ("EditingFoodFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
                    } else if ("ContentsFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new ContentsFragment(), "ContentsFragment");
                    } else if ("PasswordFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new PasswordFragment(), "PasswordFragment");
                    } else if ("CharacterFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new CharacterFragment(), "CharacterFragment");
                    } else if ("AboutProjectFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new AboutProjectFragment(), "AboutProjectFragment");
                    } else if ("ContentsFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new ContentsFragment(), "ContentsFragment");
                    } else if ("EditingFoodCategoriesFragment".equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new EditingFoodCategoriesFragment(), "EditingFoodCategoriesFragment");
                    } else if (TestsFragment.TAG.equals(ProgramPreference.getNowFragment(this))) {
                        mFragmentTransaction.replace(R.id.conteiner, new TestsFragment(), TestsFragment.TAG);
                    }
                    mIsMenu = true;
                }
                // One commit for both phone cases, whether or not a replace was added.
                mFragmentTransaction.commit();

            }
        }
    }

    /**
     * Bound to the exit button and to the exit result of a help activity; a second press while the
     * password dialog is open has no effect.
     */
    public void exit() {
        // The three steps run once per attempt. mClickOne goes back to true only when the
        // password dialog is closed, by its return button or by cancelling it, so further
        // presses do nothing meanwhile. The order
        // is: refresh the insulin flag, reschedule the meal alarms, then let checkPassword finish
        // or show its dialog.
        if (mClickOne) {
            checkInsulinSettings();
            addBabyDietTime();
            checkPassword();
            mClickOne = false;
        }
    }

    /**
     * On each pause, a new Dialogs instance is asked to dismiss its dialog; the dialogs this
     * activity builds itself are not passed to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Dialogs dialogs = new Dialogs();
        dialogs.dismissDialog();
    }

    /**
     * Задаем логику, при нажатии на кнопку Назад
     */
    @Override
    public void onBackPressed() {
        // Focus moves to the parent layout before the keyboard is hidden, so that no text field
        // keeps focus when the screen changes.
        mFocuslayout.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mFocuslayout.getWindowToken(), 2);

        // Each branch matches the current screen name and moves to the screen before it. Any name
        // not matched falls to the last branch, which shows the menu.
        if ("HomeMenuAddItemFragment".equals(mNowFragment)) {
            mFragmentManager = getFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
            // From adding or updating a food item, back goes to the food editor on tablets and to
            // the home menu list on phones.
            if (Consts.isTablet) {
                mFragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
            } else {
                mFragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
            }
            mFragmentTransaction.commit();
        } else if ("HomeMenuUpdateItemFragment".equals(mNowFragment)) {
            mFragmentManager = getFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
            if (Consts.isTablet) {
                mFragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
            } else {
                mFragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
            }
            mFragmentTransaction.commit();
        } else if ("ParentFragment".equals(mNowFragment)) {
            // mIsMenu true on the menu means back is an attempt to leave: the settings are
            // re-checked and the password gate runs. This path skips the mClickOne guard and the
            // alarm rescheduling that exit performs. With mIsMenu false the tablet menu pane is
            // hidden and the icon reset.
            if (mIsMenu) {
                checkInsulinSettings();
                checkPassword();

            } else {
                rotateMenuImage();
                mIsMenu = true;
                mConteinerMenu.setVisibility(View.GONE);
            }
        } else if ("HomeMenuFragment".equals(mNowFragment)) {
            // Back from the home menu list always goes to the food editor.
            mFragmentManager = getFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
            mFragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
            mFragmentTransaction.commit();
        } else if ("EditingFoodCategoriesFragment".equals(mNowFragment)) {
            // On tablets a stored categories flag chooses the target: when true, back goes to the
            // food editor; when false, it is set to true and the conceal screen opens without
            // animation. Example: with the flag false, one back goes to the conceal screen and the
            // next goes from there back to categories.
            if (Consts.isTablet) {
                if (ProgramPreference.getIdCategories_boolean(this)) {
                    mFragmentManager = getFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                    mFragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
                    mFragmentTransaction.commit();
                } else {
                    ProgramPreference.setIdCategories_boolean(this, true);
                    mFragmentManager = getFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.conteiner, new EditingConcealFragment(), "EditingConcealFragment");
                    mFragmentTransaction.commit();
                }
            } else {
                mFragmentManager = getFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                mFragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
                mFragmentTransaction.commit();
            }
        } else if ("EditingConcealFragment".equals(mNowFragment)) {
            // With the flag true, back returns to the categories screen; with it false, the flag
            // is set and the conceal screen is reloaded, so a second back then returns to
            // categories.
            if (ProgramPreference.getIdCategories_boolean(this)) {
                mFragmentManager = getFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                mFragmentTransaction.replace(R.id.conteiner, new EditingFoodCategoriesFragment(), "EditingFoodCategoriesFragment");
                mFragmentTransaction.commit();
            } else {
                ProgramPreference.setIdCategories_boolean(this, true);
                mFragmentManager = getFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                mFragmentTransaction.replace(R.id.conteiner, new EditingConcealFragment(), "EditingConcealFragment");
                mFragmentTransaction.commit();
            }
        } else if ("BabyDietFragment".equals(mNowFragment)) {
            // Five of the six meal times must be marked as set; breakfast has no flag in this
            // test. Only then are the portion amounts looked at.
            if (BabyPreference.getBrunchTimeHoursBool(this) &&
                    BabyPreference.getLunchTimeHoursBool(this) &&
                    BabyPreference.getAfternoonTeaTimeHoursBool(this) &&
                    BabyPreference.getDinerTimeHoursBool(this) &&
                    BabyPreference.getSnackingAtNightTimeHoursBool(this)) {
                // All six portion amounts must be non-zero for the diet to count as complete. Any
                // zero shows a warning dialog whose button accepts the current values anyway.
                if (BabyPreference.getBreakfastXEQuantity(this) != 0 &&
                        BabyPreference.getBrunchXEQuantity(this) != 0 &&
                        BabyPreference.getLunchXEQuantity(this) != 0 &&
                        BabyPreference.getAfternoonTeaXEQuantity(this) != 0 &&
                        BabyPreference.getDinerXEQuantity(this) != 0 &&
                        BabyPreference.getSnackingAtNightXEQuantity(this) != 0) {
                    //можно заходить
                    BabyPreference.setBabyDietIsCheck(this, true);
                    // Rescheduled right after the diet is marked complete, so the alarms follow
                    // the times just entered.
                    addBabyDietTime();

                    mFragmentManager = getFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                    if (Consts.isTablet) {
                        mConteinerMenu.setVisibility(View.VISIBLE);
                        mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                    } else {
                        mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                    }
                    mFragmentTransaction.commit();
                } else {
                    //выводим диалог, что нет введеных данных по едеи и можно проставить по умолчанию или выйти и ввести данные
                    Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_NoActionBar);
                    // Alpha 90 of 255 over black dims the screen behind the dialog without hiding
                    // it.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
                    dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
                    dialog.setContentView(R.layout.alert_wrong_data_baby_dialog);
                    // Dismissing with back or a touch outside closes the dialog without marking
                    // the diet complete, so the diet screen stays open.
                    dialog.setCancelable(true);

                    TextView textView = (TextView) dialog.findViewById(R.id.textView_alert_wrong_data_dialog);
                    textView.setText(getResources().getString(R.string.notification_warnings_baby_diet_if_null));

                    // This button accepts the diet with its zero amounts and runs the same steps
                    // as the complete case: mark it checked, reschedule the alarms and open the
                    // menu.
                    final Button button = (Button) dialog.findViewById(R.id.button_alert_password_dialog);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            dialog.dismiss();
                            //можно заходить
                            BabyPreference.setBabyDietIsCheck(ParentActivity.this, true);
                            addBabyDietTime();
                            mFragmentManager = getFragmentManager();
                            mFragmentTransaction = mFragmentManager.beginTransaction();
                            mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                            if (Consts.isTablet) {
                                mConteinerMenu.setVisibility(View.VISIBLE);
                                mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                            } else {
                                mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                            }
                            mFragmentTransaction.commit();
                        }
                    });

                    dialog.show();
                }
            } else {
                // With a meal time missing, the diet is marked incomplete, which later clears the
                // insulin flag in checkInsulinSettings.
                BabyPreference.setBabyDietIsCheck(this, false);

                //диалог для всех
                if (!ProgramPreference.getDialogHasShowed(this)) {
                    // A warning dialog is shown only when the dialog-shown flag is false; both
                    // dialogs offer a way to the menu.
                    if (BabyPreference.getBrunchTimeHoursBool(this) &&
                            BabyPreference.getLunchTimeHoursBool(this) &&
                            BabyPreference.getAfternoonTeaTimeHoursBool(this) &&
                            BabyPreference.getDinerTimeHoursBool(this) &&
                            BabyPreference.getSnackingAtNightTimeHoursBool(this)) {
                        enterBabyData();
                    } else {
                        dialogCheckTime(); //диалог что время не установлено
                    }
                }
                // Cleared on every pass, so a true flag suppresses the warning for one back press
                // only.
                ProgramPreference.setDialogHasShowed(this, false);
            }
        } else if ("BabyDataFragment".equals(mNowFragment)) {
            //проверка данных ребенка перед тем как войти
            if (!"".equals(BabyPreference.getBabyNamePref(this)) &&
                    BabyPreference.getBirthDayPref(this) != 0 &&
                    BabyPreference.getBirthMonthPref(this) != 0 &&
                    BabyPreference.getYearBabyPref(this) >= 6 &&
                    BabyPreference.getYearBabyPref(this) <= 18 &&
                    BabyPreference.getInsulinOverallDailyDoze(this) >= 1.0f &&
                    BabyPreference.getInsulinOverallDailyDoze(this) <= 80.0f &&
                    BabyPreference.getShortInsulinOverallDailyDoze(this) >= 1.0f &&
                    BabyPreference.getShortInsulinOverallDailyDoze(this) <= 35.0f &&
                    BabyPreference.getRecomended_target_glikemy_min(this) >= 3.5f &&
                    BabyPreference.getRecomended_target_glikemy_min(this) <= 6.0f &&
                    BabyPreference.getRecomended_target_glikemy_max(this) >= 8.0f &&
                    BabyPreference.getRecomended_target_glikemy_max(this) <= 13.5f &&
                    BabyPreference.getBazalniiInsulinMorning(this) >= 0.0f &&
                    BabyPreference.getBazalniiInsulinMorning(this) <= BabyPreference.getBazalniiInsulinMorningDay(this) &&
                    BabyPreference.getBazalniiInsulinEvening(this) >= 0.0f &&
                    BabyPreference.getBazalniiInsulinEvening(this) <= BabyPreference.getBazalniiInsulinEveningDay(this)) {
                // Same full data check as menuOpen, basal limits included; when it passes, back
                // leaves the baby data screen for the menu, and on tablets the menu container is
                // made visible again.
                mFragmentManager = getFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                if (Consts.isTablet) {
                    mConteinerMenu.setVisibility(View.VISIBLE);
                    mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                } else {
                    mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                }
                mFragmentTransaction.commit();
            } else {
                // On failure a dialog lets the user stay and fix the data or go to the menu
                // anyway.
                enterBabyData();
            }
        } else if ("Instructions".equals(mNowFragment)) {
            // Back from an instruction page returns to the contents list without animation.
            mFragmentManager = getFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.conteiner, new ContentsFragment(), "ContentsFragment");
            mFragmentTransaction.commit();
        } else if ("ContentsFragment".equals(mNowFragment)) {
            // Leaving the contents list depends on how help was reached: from a screen's help
            // button, that screen is restored from the stored code; from elsewhere, the menu is
            // shown.
            mFragmentManager = getFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            if (!ProgramPreference.getIsInstructions(this)) {
                // The help button is made visible again, since the restored screen is one that has
                // a help page.
                mHelpActionbar.setVisibility(View.VISIBLE);
                // Codes 1 and 2 both restore the diary, 3 the baby data, 4 the diet and 5 the food
                // editor; any other code adds nothing and the contents list stays.
                switch (ProgramPreference.getFromInstructions(this)) {
                    case 1:
                        mFragmentTransaction.replace(R.id.conteiner, new DiaryFragment(), "DiaryFragment");
                        break;
                    case 2:
                        mFragmentTransaction.replace(R.id.conteiner, new DiaryFragment(), "DiaryFragment");
                        break;
                    case 3:
                        mFragmentTransaction.replace(R.id.conteiner, new BabyDataFragment(), "BabyDataFragment");
                        break;
                    case 4:
                        mFragmentTransaction.replace(R.id.conteiner, new BabyDietFragment(), "BabyDietFragment");
                        break;
                    case 5:
                        mFragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
                        break;
                }
            } else {
                if (Consts.isTablet) {
                    mConteinerMenu.setVisibility(View.VISIBLE);
                    mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                } else {
                    mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                }
            }
            // One commit for both the restore and the menu cases.
            mFragmentTransaction.commit();
        } else {
            // Default for every other screen: show the menu, in the side container on tablets or
            // the main container on phones.
            mFragmentManager = getFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
            if (Consts.isTablet) {
                mConteinerMenu.setVisibility(View.VISIBLE);
                mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
            } else {
                mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
            }
            mFragmentTransaction.commit();
        }
    }

    /**
     * Recomputes all three completeness flags from storage and stores whether insulin calculation
     * is allowed. Every flag must be true; example: valid data and diet but no password gives
     * false.
     */
    public void checkInsulinSettings() {
        //если данные не все или не существуют, то ставим false
        if (!"".equals(BabyPreference.getBabyNamePref(this)) &&
                BabyPreference.getBirthDayPref(this) != 0 &&
                BabyPreference.getBirthMonthPref(this) != 0 &&
                BabyPreference.getYearBabyPref(this) >= 6 &&
                BabyPreference.getYearBabyPref(this) <= 18 &&
                BabyPreference.getInsulinOverallDailyDoze(this) >= 1.0f &&
                BabyPreference.getInsulinOverallDailyDoze(this) <= 80.0f &&
                BabyPreference.getShortInsulinOverallDailyDoze(this) >= 1.0f &&
                BabyPreference.getShortInsulinOverallDailyDoze(this) <= 35.0f &&
                BabyPreference.getRecomended_target_glikemy_min(this) >= 3.5f &&
                BabyPreference.getRecomended_target_glikemy_min(this) <= 6.0f &&
                BabyPreference.getRecomended_target_glikemy_max(this) >= 8.0f &&
                BabyPreference.getRecomended_target_glikemy_max(this) <= 13.5f) {
            mDataFull = true;
        } else {
            mDataFull = false;
        }

        // Assigned directly, so a stored false clears a true left from onCreate.
        mBabyDietFull = BabyPreference.getBabyDietIsCheck(this);

        // A stored password is the third condition here; onCreate does not use it when setting the
        // insulin flag.
        mPasswordFull = ProgramPreference.getIsPassword(this);

        if (mDataFull && mBabyDietFull && mPasswordFull) {
            ProgramPreference.setInsulinCalc(this, true);
        } else {
            ProgramPreference.setInsulinCalc(this, false);
        }
    }

    /**
     * Проверка введёного пароля и отсутствие пароля
     */
    private void checkPassword() {
        // With a password stored, the activity closes at once; without one, a dialog offers to set
        // a password or to leave anyway.
        if (ProgramPreference.getIsPassword(this)) {
            finish();
        } else {
            Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_NoActionBar);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
            dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
            dialog.setContentView(R.layout.alert_not_baby_or_password_dialog);
            dialog.setCancelable(true);
            // The cancel listener also fires when either button calls cancel below, so mClickOne
            // is re-armed on every way the dialog closes.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    mClickOne = true;
                }
            });

            // Opens the password screen in the main container, on tablets too, so a password can
            // be set before trying to leave again.
            Button button = (Button) dialog.findViewById(R.id.button_return_alert_not_data_baby_dialog);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This re-arms exit() so leaving can be tried again after a password is set.
                    // Closing the dialog with back or a touch outside re-arms it through the
                    // cancel listener.
                    mClickOne = true;
                    mFragmentManager = getFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                    mFragmentTransaction.replace(R.id.conteiner, new PasswordFragment(), "PasswordFragment");
                    mFragmentTransaction.commit();
                    // cancel runs the cancel listener and closes the dialog; the dismiss call
                    // after it then finds the dialog already closed.
                    dialog.cancel();
                    dialog.dismiss();
                }
            });

            // Leaves without a password: the dialog closes and the activity finishes anyway.
            Button button2 = (Button) dialog.findViewById(R.id.button_exit_alert_not_data_baby_dialog);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    dialog.dismiss();
                    // finish is called after the dialog is closed, so the dialog does not outlive
                    // the activity window.
                    finish();
                }
            });

            dialog.show();
        }
    }

    /**
     * Проверка данных о ребенка перед тем как войти
     */
    public void enterBabyData() {
        // Shown when the baby data is incomplete. Its return button only closes the dialog and
        // leaves the data screen open; its exit button goes to the menu despite the missing data.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.alert_not_data_baby_dialog);
        dialog.setCancelable(true);

        // Closing here keeps the current screen, so the user can go on correcting the data.
        Button button = (Button) dialog.findViewById(R.id.button_return_alert_not_data_baby_dialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button button2 = (Button) dialog.findViewById(R.id.button_exit_alert_not_data_baby_dialog);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The menu is opened even though the data check failed; on tablets its container
                // is made visible again in case it was hidden.
                mFragmentManager = getFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                if (Consts.isTablet) {
                    mConteinerMenu.setVisibility(View.VISIBLE);
                    mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                } else {
                    mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                }
                mFragmentTransaction.commit();
            }
        });

        // setCancelable(true) lets back or a touch outside close this dialog as well, with the
        // same effect as the return button.
        dialog.show();
    }

    /**
     * Проверка корректности введенного времени
     */
    private void dialogCheckTime() {
        // Warns about the meal times and, through its only button, moves to the menu; closing it
        // any other way leaves the diet screen open.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.alert_wrong_data_baby_dialog);
        dialog.setCancelable(true);

        TextView textView = (TextView) dialog.findViewById(R.id.textView_alert_wrong_data_dialog);
        textView.setText(getResources().getString(R.string.notification_warnings_time_less_one_hour));

        // The layout reuses a shared button id; here the button just closes the dialog and shows
        // the menu.
        Button button = (Button) dialog.findViewById(R.id.button_alert_password_dialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel is called before the transaction so the dialog is gone when the menu
                // appears.
                dialog.cancel();
                mFragmentManager = getFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
                if (Consts.isTablet) {
                    mConteinerMenu.setVisibility(View.VISIBLE);
                    mFragmentTransaction.replace(R.id.conteinerMenu, new ParentFragment(), "ParentFragment");
                } else {
                    mFragmentTransaction.replace(R.id.conteiner, new ParentFragment(), "ParentFragment");
                }
                mFragmentTransaction.commit();
            }
        });

        dialog.show();
    }

    /**
     * Добавляем время для алармов при приеме еды
     */
    public void addBabyDietTime() {
        // Each meal's alarm time is built from today's date and the stored hour and minute; if
        // that moment has already passed, the same time on the next day is used. Example: at 14:30
        // on the 10th, a breakfast time of 08:00 gives the 11th at 08:00, while a lunch time of
        // 15:00 gives the 10th at 15:00.
        Calendar calNow = Calendar.getInstance();
        // Read from a second Calendar, so it is a few milliseconds later than calNow; a meal set
        // to the current minute with zeroed seconds then counts as passed and moves to the next
        // day.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        Calendar calSet = Calendar.getInstance();
        // Calendar.getInstance is lenient by default, so on the last day of a month date + 1 rolls
        // over into the first day of the next month instead of failing.
        int date = calNow.get(Calendar.DAY_OF_MONTH);
        int hour;
        int minute;

        //+1 время проставления завтрака
        long[] times = new long[6];
        // Seconds and milliseconds are zeroed so each alarm fires on the exact minute, and the
        // comparison with now uses the same whole-minute value.
        hour = BabyPreference.getBreakfastTimeHours(this);
        minute = BabyPreference.getBreakfastTimeMinutes(this);
        calSet.set(Calendar.DAY_OF_MONTH, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        // Strictly greater: only a time already in the past moves to tomorrow.
        if (nowTime > calSet.getTimeInMillis())
            date++;
        // The day is set again because date may have been increased; the hour and minute stay as
        // set above.
        calSet.set(Calendar.DAY_OF_MONTH, date);
        times[0] = calSet.getTimeInMillis();

        //+2 время проставления второго завтрака
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        // calSet is reset to the current moment before each meal, so a day added for one meal
        // never carries over to the next.
        date = calNow.get(Calendar.DAY_OF_MONTH);
        hour = BabyPreference.getBrunchTimeHours(this);
        minute = BabyPreference.getBrunchTimeMinutes(this);
        calSet.set(Calendar.DAY_OF_MONTH, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (nowTime > calSet.getTimeInMillis())
            date++;
        calSet.set(Calendar.DAY_OF_MONTH, date);
        times[1] = calSet.getTimeInMillis();

        //+3 время проставления обеда
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        date = calNow.get(Calendar.DAY_OF_MONTH);
        hour = BabyPreference.getLunchTimeHours(this);
        minute = BabyPreference.getLunchTimeMinutes(this);
        calSet.set(Calendar.DAY_OF_MONTH, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (nowTime > calSet.getTimeInMillis())
            date++;
        calSet.set(Calendar.DAY_OF_MONTH, date);
        times[2] = calSet.getTimeInMillis();

        //+4 время проставления полдника
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        date = calNow.get(Calendar.DAY_OF_MONTH);
        hour = BabyPreference.getAfternoonTeaTimeHours(this);
        minute = BabyPreference.getAfternoonTeaTimeMinutes(this);
        calSet.set(Calendar.DAY_OF_MONTH, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (nowTime > calSet.getTimeInMillis())
            date++;
        calSet.set(Calendar.DAY_OF_MONTH, date);
        times[3] = calSet.getTimeInMillis();

        //+5 время проставления ужина
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        date = calNow.get(Calendar.DAY_OF_MONTH);
        hour = BabyPreference.getDinerTimeHours(this);
        minute = BabyPreference.getDinerTimeMinutes(this);
        calSet.set(Calendar.DAY_OF_MONTH, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (nowTime > calSet.getTimeInMillis())
            date++;
        calSet.set(Calendar.DAY_OF_MONTH, date);
        times[4] = calSet.getTimeInMillis();

        //+6 время проставления перекуса на ночь
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        date = calNow.get(Calendar.DAY_OF_MONTH);
        hour = BabyPreference.getSnackingAtNightTimeHours(this);
        minute = BabyPreference.getSnackingAtNightTimeMinutes(this);
        calSet.set(Calendar.DAY_OF_MONTH, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (nowTime > calSet.getTimeInMillis())
            date++;
        calSet.set(Calendar.DAY_OF_MONTH, date);
        times[5] = calSet.getTimeInMillis();

        // The array order is breakfast, brunch, lunch, afternoon tea, dinner and night snack,
        // indices 0 to 5, and each index becomes that meal's alarm request code.
        setAlarmTimeEat(times);
    }

    /**
     * Sets one daily repeating alarm per entry in times; they all broadcast the same intent to
     * AlarmReceiverTimeEat and differ only by request code.
     */
    private void setAlarmTimeEat(long[] times) {
        // Sized 24, but only the first times.length entries are used; every entry refers to the
        // one system AlarmManager.
        AlarmManager[] alarmManager = new AlarmManager[24];
        ArrayList<PendingIntent> intentArray = new ArrayList<>();
        // One alarm per meal; the loop bound follows the array, so a shorter array schedules fewer
        // alarms.
        for (int i = 0; i < times.length; i++) {
            Intent intent = new Intent(this, AlarmReceiverTimeEat.class);
            // Each meal's request code is its index, as the boot receiver gives it. PendingIntents
            // with matching intents and the same request code are one object, so setting the six
            // alarms again replaces them instead of adding six more.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i, intent, 0);
            // getSystemService returns the shared alarm service each time, so the array holds the
            // same manager in every used slot.
            alarmManager[i] = (AlarmManager) getSystemService(this.ALARM_SERVICE);
            // RTC_WAKEUP wakes the device at the wall-clock time, and INTERVAL_DAY repeats the
            // alarm every 24 hours from that first time.
            alarmManager[i].setRepeating(AlarmManager.RTC_WAKEUP, times[i], AlarmManager.INTERVAL_DAY, pendingIntent);
            // The repeat counter is reset to 0 on each pass; after the loop it is 0 whatever it
            // held before.
            ProgramPreference.setCountRepeatEat(this, 0);
            intentArray.add(pendingIntent);
        }
    }

}

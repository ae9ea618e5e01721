/*
 * Shows a warning dialog with either a single OK button or yes/no buttons, plus an animal
 * character whose layouts, animations and images are chosen from the animal number in
 * ProgramPreference. The caller must call Init before the view is created, because onCreateView
 * and InitUi read every field Init sets. InitUi hides the text, character and buttons, and
 * InitAnimation then posts mTimeOffsetRunnuble after the zoom duration to fade them in.
 * onDestroyView clears mOnStart and posts the same runnable, which then hides the caller's
 * background container instead. Clicks are routed to the host activity according to the event
 * type.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.classes.AnimalAnimator;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.io.IOException;

public class DialogWarning extends Fragment {

    public static String TAG = "DialogWarningFragment";
    /**
     * Null unless Consts.ShowAnimation_Dialog is on, the animal is 1, 2 or 3 and construction
     * succeeded; every use below checks for null first.
     */
    AnimalAnimator mAnimalAnimator;

    /**
     * Picks the host activity for yes/no clicks (1 is MainBabyActivity, 2 is FoodMenuActivity) and
     * the yes-button image (1 and 2 share one variant, 3 uses another).
     */
    private int mEvent_type;
    private int mAnimation_type;
    private Fragment this_fragment;
    /**
     * mBgContainer belongs to the caller; it is made visible in InitUi and hidden only by the
     * delayed runnable after the view is destroyed.
     */
    private View this_view, mBgContainer;
    /**
     * mDialog_type must be 1 (OK) or 2 (yes/no), since InitUi assigns text_msg only in those two
     * branches; mText_id is a string resource id passed to setText(int).
     */
    private int mDialog_type, mText_id;
    private TextView text_msg;
    private ImageButton btn_ok;
    private RelativeLayout mBackground;
    private ImageButton btn_yes;
    private ImageButton btn_no;
    private ImageView icon_warning;
    private ImageView img_character;

    /**
     * @param dialog_type    - тип диалога (1 - ok, 2 - yesno)
     * @param event_type     - где был вызван диалог
     * @param animation_type - тип анимации
     * @param text_id        - id текста
     * @param bg_container   - фон под диалогом
     */
    public void Init(int dialog_type, int event_type, int animation_type, int text_id, View bg_container) {
        // Only stores the arguments without checking them; this must run before onCreateView, and
        // bg_container must be non-null because InitUi shows it unconditionally.
        this.mDialog_type = dialog_type;
        this.mText_id = text_id;
        this.mEvent_type = event_type;
        this.mAnimation_type = animation_type;
        this.mBgContainer = bg_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Tablets get their own layouts; in both branches animals 1 and 3 share the default layout
        // and animal 2 selects the cat variant.
        if (Consts.isTablet) {
            switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                case 1:
                case 3:
                    this_view = inflater.inflate(
                            R.layout.dialog_warning_fragment_tablet, container, false);
                    break;
                case 2:
                    this_view = inflater.inflate(
                            R.layout.dialog_warning_fragment_tablet_cat, container, false);
                    break;
            }
        } else {
            switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                case 1:
                case 3:
                    this_view = inflater.inflate(R.layout.dialog_warning_fragment, container, false);
                    break;
                case 2:
                    this_view = inflater.inflate(
                            R.layout.dialog_warning_fragment_cat, container, false);
                    break;
            }
        }
        // Has to follow inflation, because InitUi finds every view inside this_view.
        InitUi();
        return this_view;
    }

    /**
     * True while the view is alive; the delayed runnable reads it at run time to choose between
     * fading the dialog in and hiding the background.
     */
    private boolean mOnStart = true;

    @Override
    public void onDestroyView() {
        // Frees the animator's resources before the views go away.
        if(Consts.ShowAnimation_Dialog && mAnimalAnimator != null)
            mAnimalAnimator.clear_memory();
        // The flag must be cleared before posting so the runnable takes its hiding branch; if the
        // view is destroyed before the opening delay elapses, the earlier post also sees false and
        // both runs just hide mBgContainer.
        mOnStart = false;
        mTimeOffsetHandler = new Handler();
        // Waits the same dialog_warning_window_zoom_duration that is used on opening before the
        // background is hidden.
        mTimeOffsetHandler.postDelayed(mTimeOffsetRunnuble, getResources()
                .getInteger(R.integer.dialog_warning_window_zoom_duration));
        super.onDestroyView();
    }

    private void InitUi() {
        // On tablets this top layer also acts as a tap-outside area that closes the dialog.
        mBackground = (RelativeLayout) this_view.findViewById(R.id.dialog_warning_layer_top);

        if (Consts.isTablet) {
            // The preference flag is cleared on the very next line whatever its value, so the top
            // layer is hidden only for the first tablet dialog created after the flag was set.
            if (ProgramPreference.getIsDialogWarning(getActivity().getApplicationContext())) {
                ((RelativeLayout) this_view.findViewById(R.id.dialog_warning_layer_top))
                        .setVisibility(View.GONE);
            }
        }

        ProgramPreference.setIsDialogWarning(getActivity().getApplicationContext(), false);

        this_fragment = this;
        // Both button layers are in the same layout, and one is made INVISIBLE. The buttons start
        // invisible and are faded in later by mTimeOffsetRunnuble.
        switch (mDialog_type) {
            case 1:
                ((LinearLayout) this_view.findViewById(R.id.dialog_layer_ok))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) this_view.findViewById(R.id.dialog_layer_yesno))
                        .setVisibility(View.INVISIBLE);
                text_msg = (TextView) this_view.findViewById(R.id.dialog_ok_text_view);
                icon_warning = (ImageView) this_view.findViewById(R.id.dialog_ok_icon);
                btn_ok = (ImageButton) this_view.findViewById(R.id.dialog_ok_btn_ok);
                btn_ok.setOnClickListener(on_btn_click);
                btn_ok.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ((LinearLayout) this_view.findViewById(R.id.dialog_layer_ok))
                        .setVisibility(View.INVISIBLE);
                ((LinearLayout) this_view.findViewById(R.id.dialog_layer_yesno))
                        .setVisibility(View.VISIBLE);
                text_msg = (TextView) this_view.findViewById(R.id.dialog_yesno_text_view);
                btn_yes = (ImageButton) this_view.findViewById(R.id.dialog_yesno_btn_yes);
                btn_yes.setOnClickListener(on_btn_click);
                btn_yes.setVisibility(View.INVISIBLE);
                btn_no = (ImageButton) this_view.findViewById(R.id.dialog_yesno_btn_no);
                btn_no.setOnClickListener(on_btn_click);
                btn_no.setVisibility(View.INVISIBLE);
                break;
        }

        // The first argument adds Consts.line_spacing to each line's height, and a multiplier of 1
        // leaves the normal spacing otherwise unchanged.
        text_msg.setLineSpacing(Consts.line_spacing, 1);
        text_msg.setTypeface(Consts.font_RotondaC_Bold);
        text_msg.setText(mText_id);

        img_character = (ImageView) this_view.findViewById(R.id.dialog_character_img);
        // Tapping the character restarts its animation through on_btn_click.
        img_character.setOnClickListener(on_btn_click);

        // Hidden until the delayed runnable fades them in together with the buttons.
        text_msg.setVisibility(View.INVISIBLE);
        img_character.setVisibility(View.INVISIBLE);

        mBgContainer.setVisibility(View.VISIBLE);

        // Only tablets register the background click, and the click handler checks isTablet again.
        if(Consts.isTablet)
            mBackground.setOnClickListener(on_btn_click);

        // Must come last because it uses img_character, which is looked up above.
        InitAnimation();
    }

    /**
     * With ShowAnimation_Dialog on, builds an AnimalAnimator from the asset folder that matches
     * the animal: OK dialogs use the 1_dialog_warning sequence and yes/no dialogs use
     * 2_main_hello_1. Otherwise it sets a static per-animal drawable, which is the same for both
     * dialog types.
     */
    private void InitAnimation() {
        try {
            switch (mDialog_type) {
                case 1:
                    if (Consts.ShowAnimation_Dialog)
                        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                            case 1:
                                mAnimalAnimator = new AnimalAnimator(getActivity(), img_character, "animations/enot/1_dialog_warning", 45);
                                break;
                            case 2:
                                mAnimalAnimator = new AnimalAnimator(getActivity(), img_character, "animations/cat/1_dialog_warning", 45);
                                break;
                            case 3:
                                mAnimalAnimator = new AnimalAnimator(getActivity(), img_character, "animations/wolf/1_dialog_warning", 45);
                                break;
                        }
                    else
                        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                            case 1:
                                img_character.setBackgroundResource(R.drawable.anim_sc_02_301);
                                break;
                            case 2:
                                img_character.setBackgroundResource(R.drawable.anim_sc_02_301_cat);
                                break;
                            case 3:
                                img_character.setBackgroundResource(R.drawable.anim_sc_02_301_wolf);
                                break;
                        }
                    break;
                case 2:
                    if (Consts.ShowAnimation_Dialog)
                        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                            case 1:
                                mAnimalAnimator = new AnimalAnimator(getActivity(), img_character, "animations/enot/2_main_hello_1", 45);
                                break;
                            case 2:
                                mAnimalAnimator = new AnimalAnimator(getActivity(), img_character, "animations/cat/2_main_hello_1", 45);
                                break;
                            case 3:
                                mAnimalAnimator = new AnimalAnimator(getActivity(), img_character, "animations/wolf/2_main_hello_1", 45);
                                break;
                        }
                    else
                        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                            case 1:
                                img_character.setBackgroundResource(R.drawable.anim_sc_02_301);
                                break;
                            case 2:
                                img_character.setBackgroundResource(R.drawable.anim_sc_02_301_cat);
                                break;
                            case 3:
                                img_character.setBackgroundResource(R.drawable.anim_sc_02_301_wolf);
                                break;
                        }
                    break;
            }
        } catch (IOException e) {
            // The AnimalAnimator constructor can throw IOException; the assignment is then
            // skipped, so the character gets no animation, but the fade-in below is still posted.
            e.printStackTrace();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
            // When memory runs out, the animator is dropped and the default drawable is used
            // whichever animal is selected.
            mAnimalAnimator = null;
            img_character.setBackgroundResource(R.drawable.anim_sc_02_301);
        }

        // Placed after the try/catch so the content still fades in when animation setup fails.
        mTimeOffsetHandler = new Handler();
        mTimeOffsetHandler.postDelayed(mTimeOffsetRunnuble, getResources()
                .getInteger(R.integer.dialog_warning_window_zoom_duration));
    }

    /**
     * Replaced on every post and only used to post; callbacks still run on the main looper even
     * after the field is reassigned.
     */
    private Handler mTimeOffsetHandler;
    // after the zoom delay: fades the dialog content in, or hides the background once the view is destroyed
    private Runnable mTimeOffsetRunnuble = new Runnable() {
        @Override
        public void run() {
            if (mOnStart) {
                Animation fadein_text = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.anim_dialog_text_fadein);
                Animation fadein_button = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.anim_dialog_button_fadein);

                // The OK dialog shakes its warning icon and fades in OK, while the yes/no dialog
                // fades in both buttons with the same fadein_button instance.
                switch (mDialog_type) {
                    case 1:
                        Animation icon_shake = AnimationUtils.loadAnimation(getActivity(),
                                R.anim.anim_dialog_icon_shake);
                        icon_warning.startAnimation(icon_shake);
                        btn_ok.startAnimation(fadein_button);
                        btn_ok.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        btn_yes.startAnimation(fadein_button);
                        // The listener is added to the Animation that was just started; when the
                        // fade ends it starts a shake on btn_yes only.
                        fadein_button.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Animation btn_shake = AnimationUtils.loadAnimation(getActivity(),
                                        R.anim.anim_dialog_button_shake);
                                btn_yes.startAnimation(btn_shake);
                            }
                        });
                        // Events 1 and 2 give yes the drawable_baby_button_ok_morkovka images and
                        // event 3 the drawable_baby_button_ok images; animals 1 and 3 share the
                        // plain variant, 2 uses _cat. Any other event value keeps the image from
                        // the layout.
                        switch (mEvent_type) {
                            case 1:
                            case 2:
                                switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                                    case 1:
                                    case 3:
                                        btn_yes.setImageResource(R.drawable.drawable_baby_button_ok_morkovka);
                                        break;
                                    case 2:
                                        btn_yes.setImageResource(R.drawable.drawable_baby_button_ok_morkovka_cat);
                                        break;
                                }
                                break;
                            case 3:
                                switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                                    case 1:
                                    case 3:
                                        btn_yes.setImageResource(R.drawable.drawable_baby_button_ok);
                                        break;
                                    case 2:
                                        btn_yes.setImageResource(R.drawable.drawable_baby_button_ok_cat);
                                        break;
                                }
                                break;
                        }
                        btn_yes.setVisibility(View.VISIBLE);
                        btn_no.startAnimation(fadein_button);
                        btn_no.setVisibility(View.VISIBLE);
                        break;
                }
                // The text and the character fade in with the same fadein_text animation.
                img_character.setVisibility(View.VISIBLE);
                text_msg.setVisibility(View.VISIBLE);
                text_msg.startAnimation(fadein_text);
                img_character.startAnimation(fadein_text);

                // The animation starts only after the character has been made visible.
                if (Consts.ShowAnimation_Dialog && mAnimalAnimator != null)
                    mAnimalAnimator.playAnimation();
            } else
                mBgContainer.setVisibility(View.INVISIBLE);
        }
    };

    private Runnable mTimeOffset_Icon = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * One listener serves every clickable view and dispatches on the view id. The casts require
     * the host activity to match the event type, for example a FoodMenuActivity for event 2.
     */
    private android.view.View.OnClickListener on_btn_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int event_type = mEvent_type;
            switch (v.getId()) {
                case R.id.dialog_ok_btn_ok:
                    getActivity().onBackPressed();
                    break;
                case R.id.dialog_yesno_btn_yes:
                    // Event 3 has no case here, so yes does nothing for it; event 1 calls
                    // MainBabyActivity and event 2 passes true to FoodMenuActivity.
                    switch (event_type) {
                        case 1:
                            ((MainBabyActivity) getActivity()).onDialogYesClick();
                            break;
                        case 2:
                            ((FoodMenuActivity) getActivity()).onDialogYesNoClick(true);
                            break;
                    }
                    break;
                case R.id.dialog_yesno_btn_no:
                    // Event 1 closes the dialog with a back press, while event 2 passes false to
                    // FoodMenuActivity.
                    switch (event_type) {
                        case 1:
                            getActivity().onBackPressed();
                            break;
                        case 2:
                            ((FoodMenuActivity) getActivity()).onDialogYesNoClick(false);
                            break;
                    }
                    break;
                case R.id.dialog_character_img:
                    if (Consts.ShowAnimation_Dialog && mAnimalAnimator != null) {
                        // Stopping before playing restarts the sequence instead of leaving it
                        // running.
                        mAnimalAnimator.stopAnimation();
                        mAnimalAnimator.playAnimation();
                    }
                    break;
                // Reached only through the background listener, which is registered on tablets
                // alone; the back press closes the dialog.
                case R.id.dialog_warning_layer_top:
                    if(Consts.isTablet)
                        getActivity().onBackPressed();
                    break;
            }
        }
    };
}

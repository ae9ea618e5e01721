/*
 * Lets the user enter an XE amount as a whole part of up to two digits plus a one-digit tenth,
 * then opens the food menu with it. A text watcher keeps the whole part between 1 and 20 on every
 * edit. The OK button parses both fields, stores a positive sum as the current XE level, and
 * starts FoodMenuActivity. The views fade in when created, and first-run instructions pointing at
 * the two fields and OK are shown once after a short delay. In training mode, the plate cache is
 * cleared on OK and whenever the fragment stops.
 */
package com.velnebex.supermelight.gui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.Utils;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

public class XeChooserFragment extends Fragment implements View.OnClickListener{

	public static String TAG = XeChooserFragment.class.getCanonicalName();
	private View mLayout;
	private AnimatorSet mTransitionAnimatorSet;
	private StartHelp mStartHelp;
	/**
	 * Carries the delayed instructions callback; onDestroyView removes it if it is still pending.
	 */
	private final Handler mInstructionsOffsetHandler = new Handler();
	
	private CustomTextView mMainText;
	private ImageView image_character;

	private EditText digit1, digit2;
	private ImageButton btn_back, btn_ok;
	private boolean vegetables_only = false;
    private boolean from_food_menu = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values 1 and 3 use the default layout, and 2 uses the cat variant.
        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
            case 1:
                mLayout = inflater.inflate(R.layout.xe_chooser_fragment, container, false);
                break;
            case 2:
                mLayout = inflater.inflate(R.layout.xe_chooser_fragment_cat, container, false);
                break;
            case 3:
                mLayout = inflater.inflate(R.layout.xe_chooser_fragment, container, false);
                break;
        }                              
		InitUi();
		// Must follow InitUi because the animators target views looked up there.
		transitionAnimationFromMainScreen();
		
		return mLayout;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mInstructionsOffsetHandler.removeCallbacks(mInstructionsOffset);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only schedules the callback when the preference is set; ShowInstructions checks the
		// preference again when it runs.
		boolean IsInstructions = ProgramPreference.getIsInstructionsBabyXe(getActivity());
		if (IsInstructions)
	    {
            mInstructionsOffsetHandler.postDelayed(mInstructionsOffset, 333);
	    }
	}

	private void InitUi() {
		btn_ok = (ImageButton) mLayout.findViewById(R.id.shugar_chooser_btn_ok);
		btn_back = (ImageButton) mLayout.findViewById(R.id.shugar_chooser_btn_back);

		btn_ok.setOnClickListener(this);
		btn_back.setOnClickListener(this);

        TextView text_msg = (TextView) mLayout.findViewById(R.id.shugar_chooser_text_msg);
        TextView text_units = (TextView) mLayout.findViewById(R.id.shugar_chooser_text_units);

        text_msg.setLineSpacing(Consts.line_spacing, 1f);
        text_msg.setTypeface(Consts.font_RotondaC_Bold);

        text_units.setTypeface(Consts.font_RotondaC_Bold);
        text_units.setLineSpacing(Consts.line_spacing, 1f);

        digit1 = (EditText) mLayout.findViewById(R.id.shugar_chooser_digit1);
		digit2 = (EditText) mLayout.findViewById(R.id.shugar_chooser_digit2);

        digit1.setTypeface(Consts.font_RotondaC_Bold);
        digit2.setTypeface(Consts.font_RotondaC_Bold);

        digit1.addTextChangedListener(onTextChange);
        digit2.addTextChangedListener(onTextChange);

		digit1.setSelectAllOnFocus(true);
		digit2.setSelectAllOnFocus(true);

		// digit1 accepts at most two characters for the whole part, and digit2 at most one for the
		// tenths.
		InputFilter filter2 = new InputFilter.LengthFilter(2);
		InputFilter filter3 = new InputFilter.LengthFilter(1);
		digit1.setFilters(new InputFilter[]{filter2});
		digit2.setFilters(new InputFilter[]{filter3});
		
		// Copied into the shared Consts flag, which onClick and onStop read later.
		Consts.IS_IN_TRAINING_MODE = BabyPreference.getIsTrainingMode(getActivity());
		if (Consts.IS_IN_TRAINING_MODE) {
			ImageView icon = (ImageView)mLayout.findViewById(R.id.sugar_chooser_icon);
			// Null checks let a layout omit the training icon or label.
			if (icon != null)
				icon.setImageDrawable(getResources().getDrawable(R.drawable.drawable_baby_image_training));
			CustomTextView letsTrainView = (CustomTextView) mLayout.findViewById(R.id.shugar_chooser_text_training);
			if(letsTrainView != null)
				letsTrainView.setVisibility(View.VISIBLE);
		}
		image_character = (ImageView) mLayout.findViewById(R.id.shugar_chooser_character_img);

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

		mMainText = (CustomTextView) mLayout.findViewById(R.id.shugar_chooser_text_msg);
	}


	/**
	 * The entering state, picture transition between the main screen and this screen.
	 */
	public void transitionAnimationFromMainScreen() {
		// The set is built once and reused on later calls.
		if (mTransitionAnimatorSet == null) {
			mTransitionAnimatorSet = new AnimatorSet();
			long animDuration = 500;
			
			// Each animator raises alpha from 0 to 1. All four run together for 500 ms with
			// accelerate-decelerate easing.
			ObjectAnimator mainTextFadeOut = ObjectAnimator.ofFloat(mMainText, "alpha", 0, 1);
			ObjectAnimator characterFadeOut = ObjectAnimator.ofFloat(image_character, "alpha", 0, 1);
			
			ObjectAnimator digit1FadeOut = ObjectAnimator.ofFloat(digit1, "alpha", 0, 1);
			ObjectAnimator digit2FadeOut = ObjectAnimator.ofFloat(digit2, "alpha", 0, 1);
			
			mTransitionAnimatorSet.playTogether(
					mainTextFadeOut, characterFadeOut, digit1FadeOut,digit2FadeOut);
			mTransitionAnimatorSet.setDuration(animDuration);
			mTransitionAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		mTransitionAnimatorSet.start();
	}

	@Override
	public void onClick(View v) {
        // Hides the keyboard before handling any button.
        hideSoftKeyboard();
		switch (v.getId()) {
		case R.id.shugar_chooser_btn_back: {
			getActivity().onBackPressed();
			break;
		}
		case R.id.shugar_chooser_btn_ok: {
			// In training mode the cached plate is discarded before the food menu opens.
			if (Consts.IS_IN_TRAINING_MODE){
				Utils.PlateCacheClear();
			}
			transitionToFoodMenu();

			break;
		}
		
		default:
			break;
		}
		
	}

	@Override
	public void onStop() {
		// Also clears the training plate when the fragment leaves the screen without OK.
		if (Consts.IS_IN_TRAINING_MODE){
			Utils.PlateCacheClear();
		}
		super.onStop();
	}

	/**
	 * Does nothing unless both fields hold text. The value is the whole part plus a tenth of the
	 * second digit, so 7 and 5 give 7.5. A sum of zero is not stored and does not open the menu.
	 */
	private void transitionToFoodMenu() {
		// both digits are needed to build the value
		if (digit1.getText().length() == 0 || digit2.getText().length() == 0) {
			return;
		}
		float XeVal1  = Float.parseFloat(String.valueOf(digit1.getText()));
		float XeVal2 = Float.parseFloat(String.valueOf(digit2.getText())) * 0.1f;
		float spinner_value = XeVal1 + XeVal2;

		if(Consts.IS_IN_TRAINING_MODE){
		}
		if (spinner_value > 0) {
			BabyPreference.setCurrentXELevel(getActivity(), spinner_value);
			ShowFoodMenu();
		}
	}

	private void ShowFoodMenu(){
		// The view's context is cast to FragmentActivity to start the food menu.
		FragmentActivity current_activity = (FragmentActivity) mLayout.getContext();
		Intent i = new Intent(mLayout.getContext(), FoodMenuActivity.class);
		// Opens the menu for selection rather than overview, passing the vegetables-only choice.
		i.putExtra(Consts.FOOD_MENU_OVERVIEW, false);
		i.putExtra(Consts.FOOD_MENU_VEGETABLES_ONLY, vegetables_only);
		((MainBabyActivity)getActivity()).currentFragment = null;
		current_activity.startActivity(i);
	}

	private Runnable mInstructionsOffset = new Runnable() {
		@Override
		public void run() {
            ShowInstructions();
		}
	};

	private void ShowInstructions(){
		// The preference is checked again in case it changed during the 333 ms delay. It is then
		// cleared, so the help plays once.
		boolean IsInstructions = ProgramPreference.getIsInstructionsBabyXe(getActivity());
		if (IsInstructions) {
			ProgramPreference.setIsInstructionsBabyXe(getActivity(), false);
			mStartHelp = new StartHelp(getActivity());
			mStartHelp.playHelpAnimation(digit1, digit2, btn_ok);
			mStartHelp.playHelpText(getResources().getString(R.string.ukr_baby_instructions_xe_chooser_1),
					getResources().getString(R.string.ukr_baby_instructions_xe_chooser_1),
					getResources().getString(R.string.ukr_baby_instructions_xe_chooser_1));
		}
	}
	/**
	 * Only acts when some view has focus, since the window token comes from that view.
	 */
	public void hideSoftKeyboard() {
		if(getActivity().getCurrentFocus()!=null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

    /**
     * Runs only when both fields are non-empty. A whole part below 1 becomes 1.0, above 20 becomes
     * 20.0, and 20 with any tenth becomes 20.0. For example, 0 and 5 become 1 and 0, and 25 and 3
     * become 20 and 0. Each setText fires the watcher again, but the new values are already in
     * range, so the recursion stops.
     */
    private void checkValues(){
        if((digit1.getText().length() > 0) && (digit2.getText().length() > 0 )) {
            int d1 = Integer.parseInt(digit1.getText().toString());
            int d2 = Integer.parseInt(digit2.getText().toString());

            if (d1 < 1) {
                digit1.setText("1");
                digit2.setText("0");
            }
            if (d1 > 20) {
                digit1.setText("20");
                digit2.setText("0");
            }
            if ((d1 == 20) && (d2 != 0)) {
                digit2.setText("0");
            }
        }
    }
    /**
     * Validates on every edit of either digit field through checkValues.
     */
    TextWatcher onTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkValues();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}

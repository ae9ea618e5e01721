/*
 * Lets the user enter an insulin amount as a whole part and a single tenths digit, and keeps it
 * between 1.0 and 20.0 while typing. On OK it stores the amount through BabyPreference and asks
 * FoodMenuActivity to switch fragments. onCreateView picks a layout from the stored animal value,
 * InitUi wires the views, and then a fade-in runs over the main text, the character image and both
 * digit fields. Once the view exists, a delayed runnable shows instructions only while a stored
 * preference flag is set, and onDestroyView cancels it. Any button click also hides the soft
 * keyboard.
 */
package com.velnebex.supermelight.gui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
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
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

public class InsulinChooserFragment extends Fragment implements View.OnClickListener {
	
	public static String TAG = InsulinChooserFragment.class.getSimpleName();
	
	private View mLayout;
	private ImageButton btn_ok,btn_back;
	private boolean vegetables_only = false;
	private StartHelp mStartHelp;
	private CustomTextView mMainText;
	/**
	 * Created on the first call to transitionAnimationFromMainScreen and reused on each later
	 * call.
	 */
	private AnimatorSet mTransitionAnimatorSet;
	private EditText digit1,digit2;
	private ImageView image_character;
	/**
	 * Bound to the looper of the thread that constructs the fragment, and used only to delay and
	 * cancel mInstructionsOffset.
	 */
	private final Handler mInstructionsOffsetHandler = new Handler();
	
	@Override
	public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    	// Values 1 and 3 share the default layout and 2 uses the cat layout; InitUi then looks up
    	// the same view ids in whichever layout was inflated.
    	switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
		case 1:
		case 3:
			mLayout = inflater.inflate(R.layout.insulin_chooser_fragment, container, false);
			break;
		case 2:
			mLayout = inflater.inflate(R.layout.insulin_chooser_fragment_cat, container, false);
			break;

		default:
			break;
		}
    	
    	// InitUi must run before the animation, since the animators target the views it looks up.
    	InitUi();
    	
    	transitionAnimationFromMainScreen();
		return mLayout;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        
		super.onViewCreated(view, savedInstanceState);
		/* запускаем показ инструкций */
    	// Instructions start 333 ms after the view is created rather than immediately.
    	mInstructionsOffsetHandler.postDelayed(mInstructionsOffset, 333);
    	
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the pending instructions runnable so it cannot run after the view is gone.
		mInstructionsOffsetHandler.removeCallbacks(mInstructionsOffset);
	}
	
	private void InitUi(){
		btn_ok = (ImageButton) mLayout.findViewById(R.id.shugar_chooser_btn_ok);
		btn_back = (ImageButton) mLayout.findViewById(R.id.shugar_chooser_btn_back);
    	btn_ok.setOnClickListener(this);
    	btn_back.setOnClickListener(this);
    	
    	TextView text_msg = (TextView) mLayout.findViewById(R.id.shugar_chooser_text_msg);;
    	TextView text_units = (TextView) mLayout.findViewById(R.id.shugar_chooser_text_units);;
    	
    	text_msg.setLineSpacing(Consts.line_spacing, 1.0f);
    	text_msg.setTypeface(Consts.font_RotondaC_Bold);
    	text_units.setTypeface(Consts.font_RotondaC_Bold);
    	text_units.setLineSpacing(Consts.line_spacing, 1.0f);
    	
    	
    	digit1 = (EditText) mLayout.findViewById(R.id.shugar_chooser_digit1);
    	digit2 = (EditText) mLayout.findViewById(R.id.shugar_chooser_digit2);
    	digit1.setTypeface(Consts.font_RotondaC_Bold);
    	digit2.setTypeface(Consts.font_RotondaC_Bold);
    	digit1.addTextChangedListener(onTextChange);
    	digit2.addTextChangedListener(onTextChange);
    	digit1.setSelectAllOnFocus(true);
    	digit2.setSelectAllOnFocus(true);
    	
    	// The whole part may hold up to two characters and the tenths part one, so 12 and 5 give
    	// 12.5.
    	InputFilter filter2 = new InputFilter.LengthFilter(2);
    	InputFilter filter3 = new InputFilter.LengthFilter(1);
    	digit1.setFilters(new InputFilter[]{filter2});
    	digit2.setFilters(new InputFilter[]{filter3});
    	
    	image_character = (ImageView) mLayout.findViewById(R.id.shugar_chooser_character_img);
    	switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
		case 1:
			image_character.setImageDrawable(getResources().getDrawable(R.drawable.drawable_baby_enot1));
			break;
		case 2:
			image_character.setImageDrawable(getResources().getDrawable(R.drawable.drawable_cat));
			break;
		case 3:
			image_character.setImageDrawable(getResources().getDrawable(R.drawable.drawable_hero_wolf));
			break;

		default:
			break;
		}
    	
    	// Same view id as text_msg, held as a CustomTextView so the fade-in can target it.
    	mMainText = (CustomTextView) mLayout.findViewById(R.id.shugar_chooser_text_msg);
    	
	}
	
	public void transitionAnimationFromMainScreen() {
		long animDuration = 500;
		if (mTransitionAnimatorSet == null) {
			mTransitionAnimatorSet = new AnimatorSet();
			ObjectAnimator mainTextFadeOut = ObjectAnimator.ofFloat(mMainText, "alpha", 0f, 1f); // вызвать метод
																// "setAlpha" у
																// объекта
																// mMainText c
																// параметрами
																// от 0 до 1
			ObjectAnimator characterFadeOut = ObjectAnimator.ofFloat(image_character, "alpha", 0f, 1f);
			ObjectAnimator digit1FadeOut = ObjectAnimator.ofFloat(digit1, "alpha", 0f, 1f);
			ObjectAnimator digit2FadeOut = ObjectAnimator.ofFloat(digit2, "alpha", 0f, 1f);
			// All four views go from transparent to opaque at the same time over animDuration.
			mTransitionAnimatorSet.playTogether(mainTextFadeOut, characterFadeOut, digit1FadeOut, digit2FadeOut);

			mTransitionAnimatorSet.setDuration(animDuration);
			mTransitionAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		

		mTransitionAnimatorSet.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shugar_chooser_btn_back:
			getActivity().onBackPressed();
			break;
		case R.id.shugar_chooser_btn_ok:
			// Float.parseFloat would throw on an empty field in setInsulinParameter, so OK does
			// nothing until both fields hold a value.
			if (digit1.getText().length() == 0 || digit2.getText().length() == 0) {
				break;
			}
			
			setInsulinParameter();
			((FoodMenuActivity) getActivity()).SwitchFragment(FoodMenuActivity.FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT, -1);
			break;
		default:
			break;
		}
		// Runs after any click, including back and an OK that was ignored.
		hideSoftKeyboard();
	}
	
	private void setInsulinParameter(){
    	// The second field is tenths, so digit1 7 and digit2 5 give 7 + 0.5 = 7.5.
    	float insulinValOne = Float.parseFloat(String.valueOf(digit1.getText()));
    	float insulinValTwo = Float.parseFloat(String.valueOf(digit2.getText()))*0.1f;
    	float insulinAmount = insulinValOne+insulinValTwo;
    	BabyPreference.setCurrentInsulinLevel(getActivity(), insulinAmount);
    	
    }
	
	/* работа с инструкциями к фрагменту */

	private Runnable mInstructionsOffset = new Runnable() {
		@Override
		public void run() {
			ShowInstructions();
		}
	};

	private void ShowInstructions() {
		boolean IsInstructions = ProgramPreference.getIsInstructionsBabyInsulinChooser(getActivity());
		if (IsInstructions) {
			// The flag is cleared before the help plays, so later visits skip the instructions.
			ProgramPreference.setIsInstructionsBabyInsulinChooser(getActivity(), false);

			mStartHelp = new StartHelp(getActivity());
			mStartHelp.playHelpAnimation(digit1,digit2,btn_ok);
			mStartHelp.playHelpText(getResources().getString(R.string.ukr_baby_instructions_insulin_chooser_1),
					getResources().getString(R.string.ukr_baby_instructions_insulin_chooser_1),
					getResources().getString(R.string.ukr_baby_instructions_insulin_chooser_1));
		}
	}
	
	public void hideSoftKeyboard() {
		// With no focused view there is no window token to pass, so nothing is hidden.
		if(getActivity().getCurrentFocus()!=null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	TextWatcher onTextChange = new TextWatcher(){
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Both fields share this watcher, so each edit in either one re-checks the pair.
			checkValues();
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private void checkValues(){
		// Checks only once both fields hold text; the allowed range is 1.0 to 20.0.
		if(digit1.getText().length()>0 && digit2.getText().length()>0){
			int d1 = Integer.parseInt(digit1.getText().toString());
			int d2 = Integer.parseInt(digit2.getText().toString());
			// For example, 0 becomes 1.0, 25 becomes 20.0, and 20 with tenths 3 becomes 20.0. Each
			// setText fires the watcher again, but those nested checks find in-range values and
			// change nothing more.
			if(d1<1){digit1.setText("1");digit2.setText("0");}
			if(d1>20){digit1.setText("20");digit2.setText("0");}
			if(d1==20 && d2!=0){digit2.setText("0");}
		}
	}
}

/*
 * Collects a blood sugar reading as a whole part of up to two digits plus one tenths digit, then
 * sends the user to the next screen of MainBabyActivity. When the view is created it picks a
 * layout for the chosen animal and matches the clock against the stored meal times to find the
 * current meal slot. It then reads the arguments, wires up the views and fades them in. The OK
 * button either saves the reading straight away (two-hours scenario) or opens a full-screen dialog
 * whose buttons set the static Consts.BABY_WILL_EAT_FOOD flag, save the reading and switch
 * fragments. A text watcher keeps the whole part between 1 and 20.
 */
package com.velnebex.supermelight.gui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.alarms.AlarmTwoHours;
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.Calendar;

public class ShugarChooser extends Fragment
{
    /**
     * Tag built from the class's simple name.
     */
    public static String TAG = ShugarChooser.class.getSimpleName();
    private View mLayout;

    private ImageButton btn_ok;
    private ImageButton btn_back;
    private EditText digit1;
    private EditText digit2;
    /**
     * Filled from the fragment arguments in initExtras; stays false when there are no arguments.
     */
    private boolean vegetables_only = false;
    
    private ImageView image_character;
    
    private CustomTextView mMainText;
    
    private AnimatorSet mTransitionAnimatorSet;
    
    /**
     * Cached XE allowance for the current meal slot. A value of 0 is read as "not loaded yet" by
     * eatAtScheduleTime, which then calls GetMaxXE.
     */
    private float mMaxXe;
    
    private StartHelp mStartHelp;
    /**
     * Created with the fragment, so the delayed instructions run on the thread that built the
     * fragment. onDestroyView removes any pending post.
     */
    private final Handler mInstructionsOffsetHandler = new Handler();
    
    //----------------------------------
	// Variables for defining feeding time
	public int currentFoodTime = -1;
    /**
     * Slot ids compared by foodTimeCompare. GetMaxXE and defineFeedingTime map each one to its own
     * preference getters and name string.
     */
    public final int BRACKFAST_TIME = 1;
    public final int BRUNCH_TIME = 2;
    public final int LUNCH_TIME = 3;
    public final int AFTERNOON_TEA_TIME = 4;
    public final int DINER_TIME = 5;
    public final int SNACKING_AT_NIGHTTIME = 6;
    
    /**
     * Display name of the matched meal slot, set together with currentFoodTime. eatAtScheduleTime
     * puts it in the dialog text.
     */
    private String mFoodtTimeName;
	//----------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Only animal 2 gets the cat layout; animals 1 and 3 share the default layout. Any other
		// value leaves mLayout unassigned here.
		switch (ProgramPreference.getWhatIsAnimal(getActivity()))
		{
		case 1:
			mLayout = inflater.inflate(R.layout.shugar_chooser_fragment, container, false);
			break;
		case 2:
			mLayout = inflater.inflate(R.layout.shugar_chooser_fragment_cat, container, false);
			break;
		case 3:
			mLayout = inflater.inflate(R.layout.shugar_chooser_fragment, container, false);
			break;
		}
		
		// The order of these calls matters. InitUi assigns the views that
		// transitionFadeInAnimation animates, so the animation has to be built after it.
		// defineFeedingTime and initExtras do not touch views.
		defineFeedingTime();
		initExtras();
		InitUi();
        
		transitionFadeInAnimation();
		
		return mLayout;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending ShowInstructions post so it cannot run against views that have already
        // been torn down.
        mInstructionsOffsetHandler.removeCallbacks(mInstructionsOffset);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
    {
    	super.onViewCreated(view, savedInstanceState);
    	
    	boolean IsInstructions;
    	// The preference is cleared inside ShowInstructions, so the delayed help is posted only
    	// until it has run once.
    	IsInstructions = ProgramPreference.getIsInstructionsBabyShugar(getActivity());
        if (IsInstructions)
        {
            // Posted 333 ms later instead of run at once. If the view is destroyed first,
            // onDestroyView removes the post.
            mInstructionsOffsetHandler.postDelayed(mInstructionsOffset, 333);
        }
    }
	
	//----------------------------------
	// Feeding time
	private boolean compareTime( float time, float after, float before )
	{
		// Half-open interval: a time equal to `after` matches and a time equal to `before` does
		// not. A boundary time therefore belongs to the later slot. There is no wrap-around past
		// midnight.
		return time >= after && time < before;
	}
	
	private boolean foodTimeCompare( int whatTime )
	{
		// True only when the slot found by defineFeedingTime equals the given id.
		return currentFoodTime == whatTime;
	}
	
	/**
	 * Loads the XE quantity preference for the current slot into mMaxXe and returns it. In
	 * training mode, or when currentFoodTime is -1, no branch runs and the cached value comes back
	 * unchanged (0 unless set earlier).
	 */
	private float GetMaxXE()
	{
		if ( ! Consts.IS_IN_TRAINING_MODE )
		{
			if (foodTimeCompare( BRACKFAST_TIME ) ) 
			{
				mMaxXe = BabyPreference.getBreakfastXEQuantity(getActivity());
			}
			if (foodTimeCompare( BRUNCH_TIME ) ) 
			{
				mMaxXe = BabyPreference.getBrunchXEQuantity(getActivity());
			}
			if (foodTimeCompare( LUNCH_TIME ) ) 
			{
				mMaxXe = BabyPreference.getLunchXEQuantity(getActivity());
			}
			if (foodTimeCompare( AFTERNOON_TEA_TIME ) ) 
			{
				mMaxXe = BabyPreference.getAfternoonTeaXEQuantity(getActivity());
			}
			if (foodTimeCompare( DINER_TIME ) ) 
			{
				mMaxXe = BabyPreference.getDinerXEQuantity(getActivity());
			}
			if (foodTimeCompare( SNACKING_AT_NIGHTTIME ) ) 
			{
				mMaxXe = BabyPreference.getSnackingAtNightXEQuantity(getActivity());
			}
		}
		
		return mMaxXe;
		
	}
	
	/**
	 * Turns the current hour and minute and the six stored meal times into comparable floats with
	 * Consts.CalcTimeFloat. It then tests the slots in order, each ending where the next begins.
	 * The first match sets both currentFoodTime and mFoodtTimeName. When nothing matches, both
	 * keep their earlier values.
	 */
	private void defineFeedingTime()
	{
		float brackfasTime, 
			  brunchTime, 
			  lunchTime, 
			  afternoonTeaTime, 
			  dinerTime, 
			  snackingAtNightTime,
			  currentTime;

		Calendar nowTime = Calendar.getInstance();
		
		currentTime = Consts.CalcTimeFloat( nowTime.get(Calendar.HOUR_OF_DAY), 
											nowTime.get( Calendar.MINUTE ) );
		
		brackfasTime = Consts.CalcTimeFloat( BabyPreference.getBreakfastTimeHours(getActivity()), 
									   		 BabyPreference.getBreakfastTimeMinutes(getActivity()) );
		  
		brunchTime   = Consts.CalcTimeFloat( BabyPreference.getBrunchTimeHours(getActivity()), 
									   		 BabyPreference.getBrunchTimeMinutes(getActivity()) );
		 
		lunchTime    = Consts.CalcTimeFloat( BabyPreference.getLunchTimeHours(getActivity()), 
									   		 BabyPreference.getLunchTimeMinutes(getActivity()) );
		 
		afternoonTeaTime = Consts.CalcTimeFloat( BabyPreference.getAfternoonTeaTimeHours(getActivity()), 
									 			 BabyPreference.getAfternoonTeaTimeMinutes(getActivity()) );
		 
		dinerTime = Consts.CalcTimeFloat( BabyPreference.getDinerTimeHours(getActivity()), 
									 	  BabyPreference.getDinerTimeMinutes(getActivity()) );
		 
		snackingAtNightTime = Consts.CalcTimeFloat( BabyPreference.getSnackingAtNightTimeHours(getActivity()), 
										 			BabyPreference.getSnackingAtNightTimeMinutes(getActivity()) );

		// The else-if chain stops at the first window that contains the current time. A slot whose
		// start is not earlier than the next slot's start has an empty window and never matches.
		if ( compareTime( currentTime, brackfasTime, brunchTime ) )
		{
			mFoodtTimeName = getString(R.string.brackfast_name);
			currentFoodTime = BRACKFAST_TIME;
		}
		else if ( compareTime( currentTime, brunchTime, lunchTime ) )
		{
			mFoodtTimeName = getString(R.string.brunch_name);
			currentFoodTime = BRUNCH_TIME;
		}
		else if ( compareTime( currentTime, lunchTime, afternoonTeaTime ) )
		{
			mFoodtTimeName = getString(R.string.lunch_name);
			currentFoodTime = LUNCH_TIME;
		}
		else if ( compareTime( currentTime, afternoonTeaTime, dinerTime ) )
		{
			mFoodtTimeName = getString(R.string.afternoonTea_name);
			currentFoodTime = AFTERNOON_TEA_TIME;
		}
		else if ( compareTime( currentTime, dinerTime, snackingAtNightTime ) )
		{
			mFoodtTimeName = getString(R.string.diner_name);
			currentFoodTime = DINER_TIME;
		}
		else if ( compareTime( currentTime, snackingAtNightTime, snackingAtNightTime + 2 ) )
		{
			mFoodtTimeName = getString(R.string.snackingAtNight_name);
			currentFoodTime = SNACKING_AT_NIGHTTIME;
		}
	}

	public void transitionFadeInAnimation()
	{
		// The set is built once and reused, so later calls restart the same animators on the same
		// four views.
		if(mTransitionAnimatorSet == null)
		{
			mTransitionAnimatorSet = new AnimatorSet();
			final long animDuration = 500;
			// All four views fade from alpha 0 to 1 together over 500 ms with an
			// accelerate-decelerate curve.
			ObjectAnimator mainTextFadeOut = ObjectAnimator.ofFloat(mMainText, "alpha", 0.0f, 1.0f);
			ObjectAnimator characterFadeOut = ObjectAnimator.ofFloat(image_character, "alpha", 0.0f, 1.0f);
			ObjectAnimator digit1FadeOut = ObjectAnimator.ofFloat(digit1, "alpha", 0.0f, 1.0f);
			ObjectAnimator digit2FadeOut = ObjectAnimator.ofFloat(digit2, "alpha", 0.0f, 1.0f);
			
			mTransitionAnimatorSet.playTogether(mainTextFadeOut, characterFadeOut, digit1FadeOut, digit2FadeOut);
			mTransitionAnimatorSet.setDuration(animDuration);
			mTransitionAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		mTransitionAnimatorSet.start();
	}
	
	private void initExtras()
    {
    	Bundle bundle = getArguments();
        // A missing bundle or a missing key both leave vegetables_only false.
        if( bundle != null )
        	vegetables_only = bundle.getBoolean(Consts.FOOD_MENU_VEGETABLES_ONLY, false);
    }

	private void InitUi()
    {
    	btn_ok = (ImageButton) mLayout.findViewById(R.id.shugar_chooser_btn_ok);
    	btn_back = (ImageButton) mLayout.findViewById(R.id.shugar_chooser_btn_back);
    	
        // Both buttons share one listener, which dispatches on the view id.
        btn_ok.setOnClickListener(on_btn_click);
        btn_back.setOnClickListener(on_btn_click);

        TextView text_msg = (TextView) mLayout.findViewById(R.id.shugar_chooser_text_msg);
        TextView text_units = (TextView) mLayout.findViewById(R.id.shugar_chooser_text_units);
        
        //-------------------------------------------
        // Configuration for fonts, set spaces
        //-------------------------------------------
        text_msg.setLineSpacing(Consts.line_spacing, 1.0f);
        text_msg.setTypeface(Consts.font_RotondaC_Bold);
        text_units.setTypeface(Consts.font_RotondaC_Bold);
        text_units.setLineSpacing(Consts.line_spacing, 1.0f);

        //-------------------------------------
        // Digit 1 & 2
        //-------------------------------------
        digit1 = (EditText) mLayout.findViewById(R.id.shugar_chooser_digit1);
        digit2 = (EditText) mLayout.findViewById(R.id.shugar_chooser_digit2);
        
        digit1.setTypeface(Consts.font_RotondaC_Bold);
        digit2.setTypeface(Consts.font_RotondaC_Bold);
        
        
        digit1.addTextChangedListener(onTextChange);
        digit2.addTextChangedListener(onTextChange);

        // Selecting all on focus means a new digit replaces the old value instead of being
        // appended.
        digit1.setSelectAllOnFocus(true);
		digit2.setSelectAllOnFocus(true);
		
		//----------------------------------
        // Digits filter (to set maximum length)
        //----------------------------------
        InputFilter filter2 = new InputFilter.LengthFilter(2);
        InputFilter filter3 = new InputFilter.LengthFilter(1);
        
        digit1.setFilters( new InputFilter[] { filter2 } );
        digit2.setFilters( new InputFilter[] { filter3 } );
        
		//----------------------------------------------------------------------
        //	Set imageView of mLayout with animal drawable image 
        //----------------------------------------------------------------------
		image_character = (ImageView) mLayout.findViewById(R.id.shugar_chooser_character_img);
		// Same animal mapping as the layout choice. Any other value keeps whatever drawable the
		// layout defines.
		switch (ProgramPreference.getWhatIsAnimal(getActivity()))
		{
		case 1:
			image_character.setImageDrawable( getResources().getDrawable(R.drawable.drawable_baby_enot1) );
			break;
		case 2:
			image_character.setImageDrawable( getResources().getDrawable(R.drawable.drawable_cat) );
			break;
		case 3:
			image_character.setImageDrawable( getResources().getDrawable(R.drawable.drawable_hero_wolf) );
			break;
		}
		
		// Looks up the same id as text_msg, so mMainText and text_msg are the same view, cast here
		// to CustomTextView for the fade animation.
		mMainText = (CustomTextView)mLayout.findViewById(R.id.shugar_chooser_text_msg);
    }
    
    /**
     * Handles eating outside the schedule. It compares the entered reading with the recommended
     * minimum target and shows one of two dialog variants. Callers make sure both fields are
     * non-empty, because parseFloat throws on empty text.
     */
    private void eatNotAtScheduleTime()
    {
        // Example: digit1 "5" and digit2 "3" give 5 + 0.1 × 3 = 5.3 (as a float, so close to 5.3).
        // If the minimum target were 6, this reading would count as low.
        float sugarDigitOne = Float.parseFloat(String.valueOf(digit1.getText()));
		float sugarDigitTwo = 0.1f * Float.parseFloat(String.valueOf(digit2.getText()));
		// Final because the button listeners below capture it. Those listeners save the value read
		// here, not whatever the fields hold at click time.
		final float sugarAmount = sugarDigitOne + sugarDigitTwo;
		
		boolean isSugarLevelLow = false;
		if ( sugarAmount < BabyPreference.getRecomended_target_glikemy_min(getActivity()) )
			isSugarLevelLow = true;
		
		//--------------------------------------------
		// Use this to make full screen dialogs
		//--------------------------------------------
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_NoActionBar);
    	// Semi-transparent background
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
    	// Phone or tablet decides the layout family and the animal decides the variant; animals 1
    	// and 3 share a layout. setAnimalImage and the findViewById calls below need the content
    	// view set first.
    	dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
    	
    	if (!Consts.isTablet)
		{
			switch (ProgramPreference.getWhatIsAnimal(getActivity()))
			{
			case 1:
				dialog.setContentView(R.layout.dialog_warning_fragment);
				break;
			case 2:
				dialog.setContentView(R.layout.dialog_warning_fragment_cat);
				break;
			case 3:
				dialog.setContentView(R.layout.dialog_warning_fragment);
				break;
			}
		}
		else if (Consts.isTablet)
		{
			switch (ProgramPreference.getWhatIsAnimal(getActivity()))
			{
			case 1:
				dialog.setContentView(R.layout.dialog_warning_fragment_tablet);
				break;
			case 2:
				dialog.setContentView(R.layout.dialog_warning_fragment_tablet_cat);
				break;
			case 3:
				dialog.setContentView(R.layout.dialog_warning_fragment_tablet);
				break;
			}
		}
    	
    	// Back or an outside tap dismisses the dialog without running any button handler, so no
    	// reading is saved and no fragment switch happens.
    	dialog.setCancelable(true);
    	
    	setAnimalImage(dialog);
		
		// When sugar is low, only an OK button is offered. It still marks the food as eaten and
		// opens the XE entry. The normal path asks yes/no, and "no" opens the what-next screen
		// instead. Every button saves the sugar level first.
		if ( isSugarLevelLow )
		{
			((LinearLayout)dialog.findViewById(R.id.dialog_layer_ok)).setVisibility(View.VISIBLE);
			((LinearLayout)dialog.findViewById(R.id.dialog_layer_yesno)).setVisibility(View.INVISIBLE);
			
			CustomTextView dialogText = (CustomTextView) dialog.findViewById( R.id.dialog_ok_text_view );
			dialogText.setText(getString(R.string.baby_sugar_low));
			
			ImageButton buttonOk = (ImageButton) dialog.findViewById( R.id.dialog_ok_btn_ok );
			buttonOk.setOnClickListener(new View.OnClickListener() 
			{
				@Override
                public void onClick(View v) 
				{
					// The flag is static and shared, so screens opened later can read it after
					// this fragment is gone.
					Consts.BABY_WILL_EAT_FOOD = true;
					BabyPreference.setCurrentSugarLevel(getActivity(), sugarAmount);
					hideSoftKeyboard();
                    dialog.cancel();	
                    
                    ((MainBabyActivity) getActivity()).SwitchFragment(MainBabyActivity.FRAGMENT_XE_CHOSER, null);
                    
				}
            });
			
		}
		else
		{
			((LinearLayout)dialog.findViewById(R.id.dialog_layer_ok)).setVisibility(View.INVISIBLE);
			((LinearLayout)dialog.findViewById(R.id.dialog_layer_yesno)).setVisibility(View.VISIBLE);
			
			CustomTextView dialogText = (CustomTextView) dialog.findViewById( R.id.dialog_yesno_text_view );
			dialogText.setText(getString(R.string.baby_sugar_normal));
			
			ImageButton buttonOk = (ImageButton) dialog.findViewById( R.id.dialog_yesno_btn_yes );
			buttonOk.setOnClickListener(new View.OnClickListener() 
			{
				@Override
                public void onClick(View v) 
				{
					Consts.BABY_WILL_EAT_FOOD = true;
					BabyPreference.setCurrentSugarLevel(getActivity(), sugarAmount);
					hideSoftKeyboard();
                    dialog.cancel();
                    
                    
                    ((MainBabyActivity) getActivity()).SwitchFragment(MainBabyActivity.FRAGMENT_XE_CHOSER, null);
				}
            });
			
			ImageButton buttonCancel = (ImageButton) dialog.findViewById( R.id.dialog_yesno_btn_no );
			buttonCancel.setOnClickListener(new View.OnClickListener () 
			{
				@Override
                public void onClick(View v) 
				{
					// The "no" path does not call hideSoftKeyboard, unlike the other buttons.
					Consts.BABY_WILL_EAT_FOOD = false;
					BabyPreference.setCurrentSugarLevel(getActivity(), sugarAmount);
					
                    ((MainBabyActivity) getActivity()).SwitchFragment(MainBabyActivity.FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT, null);		
                    dialog.cancel();
				}
            });
		}
		
		dialog.show();
    }
    
    /**
     * Scheduled-meal dialog. It always uses the yes/no layer and tells the user the meal name and
     * the XE allowance for the current slot.
     */
    private void eatAtScheduleTime()
    {
    	//	Use this to make full screen dialogs
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_NoActionBar);
    	// Semi-transparent background
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
    	dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
    	
    	if (!Consts.isTablet)
		{
			switch (ProgramPreference.getWhatIsAnimal(getActivity()))
			{
			case 1:
				dialog.setContentView(R.layout.dialog_warning_fragment);
				break;
			case 2:
				dialog.setContentView(R.layout.dialog_warning_fragment_cat);
				break;
			case 3:
				dialog.setContentView(R.layout.dialog_warning_fragment);
				break;
			}
		}
		else if (Consts.isTablet)
		{
			switch (ProgramPreference.getWhatIsAnimal(getActivity()))
			{
			case 1:
				dialog.setContentView(R.layout.dialog_warning_fragment_tablet);
				break;
			case 2:
				dialog.setContentView(R.layout.dialog_warning_fragment_tablet_cat);
				break;
			case 3:
				dialog.setContentView(R.layout.dialog_warning_fragment_tablet);
				break;
			}
		}
    	
    	dialog.setCancelable(true);
		
		setAnimalImage(dialog);
		
		// on_btn_click has normally loaded mMaxXe already. This reloads it only while it is still
		// 0.
		if ( mMaxXe == 0.0f )
			mMaxXe = GetMaxXE();
		
		((LinearLayout)dialog.findViewById(R.id.dialog_layer_ok)).setVisibility(View.INVISIBLE);
		LinearLayout dialogLayerYesNo = (LinearLayout)dialog.findViewById(R.id.dialog_layer_yesno);
		dialogLayerYesNo.setVisibility(View.VISIBLE);
		
		CustomTextView dialogText = (CustomTextView) dialog.findViewById( R.id.dialog_yesno_text_view );
		
		// Message is split by comma to insert the XE amount in between
		String[] text = getResources().getString(R.string.baby_time_to_eat_yes_no).split(",");
		String introSpeach = getResources().getString(R.string.baby_its_time) + " " + mFoodtTimeName + "!";
		dialogText.setText(introSpeach + "\n" + text[0] + mMaxXe + text[1]);
		
		ImageButton buttonOk = (ImageButton) dialog.findViewById( R.id.dialog_yesno_btn_yes );
		buttonOk.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)
		    {
		    	Consts.BABY_WILL_EAT_FOOD = true;
                // Reads the fields again at click time, unlike eatNotAtScheduleTime, which
                // captures the value when the dialog is built.
                writeSugarLevelToPrefs();
                ((MainBabyActivity) getActivity()).SwitchFragment(MainBabyActivity.FRAGMENT_XE_CHOSER, null);
                hideSoftKeyboard();
                dialog.cancel();
            }
        });
		
		ImageButton buttonCancel = (ImageButton) dialog.findViewById( R.id.dialog_yesno_btn_no );
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)
		    {
		    	Consts.BABY_WILL_EAT_FOOD = false;
                writeSugarLevelToPrefs();
                ((MainBabyActivity) getActivity()).SwitchFragment(MainBabyActivity.FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT, null);

                dialog.cancel();
            }
        });
		
		
		
		dialog.show();
    }
    
    /**
     * Saves digit1 + 0.1 × digit2 as the current sugar level. It needs both fields non-empty,
     * which on_btn_click checks before any dialog can open.
     */
    private void writeSugarLevelToPrefs()
    {
    	float sugarDigitOne = Float.parseFloat(String.valueOf(digit1.getText()));
		float sugarDigitTwo = 0.1f * Float.parseFloat(String.valueOf(digit2.getText()));
		float sugarAmount = sugarDigitOne + sugarDigitTwo;
		
		BabyPreference.setCurrentSugarLevel(getActivity(), sugarAmount);
    }
    
    private void setAnimalImage( Dialog dialog )
    {
		ImageView animalImage;
		animalImage = (ImageView) dialog.findViewById(R.id.dialog_character_img);
		// Clears the layout's background before the phone branch and the drawable switch set their
		// own appearance.
		animalImage.setBackground(null);
			
		if (!Consts.isTablet)
		{
			// Phone only: a square image, with the width dimension used for both sides, centred
			// horizontally and with no margins. Tablets keep the layout's own parameters.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dialog_warning_animal_width), 
																						getResources().getDimensionPixelSize(R.dimen.dialog_warning_animal_width));
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, 0, 0, 0);
			animalImage.setBackgroundColor(getResources().getColor( android.R.color.transparent));
			animalImage.setLayoutParams(layoutParams);
		}

		switch (ProgramPreference.getWhatIsAnimal(getActivity()))
		{
		case 1:
			animalImage.setImageDrawable( getResources().getDrawable(R.drawable.drawable_baby_enot1) );
			break;
		case 2:
			animalImage.setImageDrawable( getResources().getDrawable(R.drawable.drawable_cat) );
			break;
		case 3:
			animalImage.setImageDrawable( getResources().getDrawable(R.drawable.drawable_hero_wolf) );
			break;
		}
    }
    
    // On CLICK listeners
    private View.OnClickListener on_btn_click = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.shugar_chooser_btn_ok:
                    
                	// Get max XE for the current feeding time
                	GetMaxXE();
                	
                	//--------------------------------------------
                	// Two user scenarios:
                	// 	- it is 2 hours after eating
                	//  - regular sugar input before eating
                	//--------------------------------------------
                	if ( ProgramPreference.getItIsTwoHours(getActivity()) )
                	{
                		// With either field empty the button does nothing, in both scenarios.
                		if ( digit1.getText().length() > 0 && digit2.getText().length() > 0 )
                    	{
                			// In the two-hours scenario, the pending two-hour notification is
                			// cancelled. The reading is saved and the what-next screen opens directly,
                			// with no dialog.
                			AlarmTwoHours alarmTwoHours = new AlarmTwoHours();
                			alarmTwoHours.cancelNotification(getActivity());
                			
                    		// Same formula as writeSugarLevelToPrefs: whole part plus one tenth of
                    		// the second digit.
                    		float sugarDigitOne = Float.parseFloat(String.valueOf(digit1.getText()));
                    		float sugarDigitTwo = 0.1f * Float.parseFloat(String.valueOf(digit2.getText()));
                    		float sugarAmount = sugarDigitOne + sugarDigitTwo;
                    		BabyPreference.setCurrentSugarLevel(getActivity(), sugarAmount);
                    		
                    		((MainBabyActivity) getActivity()).SwitchFragment(MainBabyActivity.FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT, null);
                    	}
                	}
                	else
                	{
                		if ( digit1.getText().length() > 0 && digit2.getText().length() > 0 )
                    	{
                			// These are two separate checks of the same static flag. Neither
                			// dialog method changes the flag, so exactly one of them runs.
                			if ( Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME )
                			{
                				eatNotAtScheduleTime();
                			}
                			
                			if ( ! Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME )
                			{
                				eatAtScheduleTime();
                			}
                    	}
                	}

                    break;
                    
                case R.id.shugar_chooser_btn_back:
                	// Clears the two-hours flag, so the next time this screen is used it takes the
                	// regular pre-meal path.
                	ProgramPreference.setItIsTwoHours(getActivity(), false);
                	getActivity().onBackPressed();
                    break;
                    
                default:
                    break;
            }
        }
    };
    
    //----------------------------------
    // Hides soft keyboard
    //----------------------------------
    public void hideSoftKeyboard()
    {
    	// With no focused view there is no window token to pass, so the keyboard is left alone.
    	if(getActivity().getCurrentFocus() != null) 
    	{
    		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 asks the input method to hide with no extra conditions.
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    	}
    }
    
    //----------------------------------
    // Instructions for baby
    //----------------------------------
    private Runnable mInstructionsOffset = new Runnable()
    {
        @Override
        public void run()
        {
        	ShowInstructions();
        }
    };
    
    private void ShowInstructions()
	{
	    // Clearing the preference before playing means the help shows once, even if the animation
	    // is interrupted.
	    ProgramPreference.setIsInstructionsBabyShugar(getActivity(), false);
	    
	    mStartHelp = new StartHelp(getActivity());
	    // Highlights the two digit fields and the OK button, which InitUi must have assigned
	    // already.
	    mStartHelp.playHelpAnimation(digit1, digit2, btn_ok);
	    // The same string resource is passed for all three help texts.
	    mStartHelp.playHelpText(getResources().getString(R.string.ukr_baby_instructions_shugar_chooser_1), 
	    						getResources().getString(R.string.ukr_baby_instructions_shugar_chooser_1), 
	    						getResources().getString(R.string.ukr_baby_instructions_shugar_chooser_1));
	}
    
    // Check condition for EditText values
    private void checkValues() 
    {
    	if ( digit1.getText().length() > 0 && digit2.getText().length() > 0 )
    	{
            int d1 = Integer.parseInt(digit1.getText().toString());
            int d2 = Integer.parseInt(digit2.getText().toString());
            if ( d1 < 1 ) 
            {
                // Example: digit1 "0" with digit2 "7" becomes "1" and "0", which is 1.0.
                digit1.setText("1");
                digit2.setText("0");
            }
            if ( d1 > 20 ) 
            {
                // Each setText fires the watcher again and re-enters this method. Example:
                // "25"/"5" → setting "20" runs again with 20/5, which sets digit2 "0". The next
                // run with 20/0 changes nothing, so the recursion stops.
                digit1.setText("20");
                digit2.setText("0");
            }
            // Covers readings like 20.3 that pass the range check, cutting them to 20.0.
            if ( d1 == 20 && d2 != 0) 
            {
                digit2.setText("0");
            }
    	}	
    }
    
    //---------------------------------------------------
	// Watches the sugar digit EditTexts
	// and checks their values after each change
	//---------------------------------------------------
	TextWatcher onTextChange = new TextWatcher() 
    {
        public void afterTextChanged(Editable s) 
        {
        }
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start,
                int before, int count) 
        {
        	// Runs on every keystroke in either field, before the Editable's afterTextChanged
        	// stage.
        	checkValues();
        }
    };
}

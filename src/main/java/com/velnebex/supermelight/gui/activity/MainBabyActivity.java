/*
 * Drives the child-facing home screen. It picks a layout and colour theme from the stored animal
 * code (1, 2 or 3), shows a talking character, and runs a repeating timer that reads the meal
 * schedule from BabyPreference. That timer either counts down to the next meal or opens a one-hour
 * eating window. Pressing the eat or training button stops the timer, records the mode in the
 * static Consts flags and BabyPreference, and plays a fly-out animation whose end callback puts
 * the sugar or XE chooser into the fragment container. Going back through the fragment stack plays
 * the reverse animation, restores the theme and restarts the timer. Alarm state in
 * ProgramPreference decides whether the screen opens with an eat prompt carrying OK and Cancel
 * buttons, and a local broadcast can ask for the eat button to be pressed on the next resume.
 */
package com.velnebex.supermelight.gui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.alarms.AlarmReceiverTimeEat;
import com.velnebex.supermelight.gui.alarms.AlarmRepeatTimeEat;
import com.velnebex.supermelight.gui.classes.AnimalAnimator;
import com.velnebex.supermelight.gui.classes.Dialogs;
import com.velnebex.supermelight.gui.classes.baby_instructions.MainBabyViewCoordinates;
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.CharacterCircle;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.fragment.CharacterBabyFragment;
import com.velnebex.supermelight.gui.fragment.DialogWarning;
import com.velnebex.supermelight.gui.fragment.ShugarChooser;
import com.velnebex.supermelight.gui.fragment.WhatAreYouGonnaDo;
import com.velnebex.supermelight.gui.fragment.XeChooserFragment;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.FadeInAnimationListener;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * Acts as its own click listener for the OK and Cancel prompt buttons and as the listener of the
 * forward transition only, so onAnimationEnd fires just for the set built in transitionAnimation;
 * the other buttons use the on_btn_click field instead.
 */
public class MainBabyActivity extends FragmentActivity implements View.OnClickListener, Animator.AnimatorListener {

	// constants
	public final static int FRAGMENT_CHARACTERS = 1;
	/**
	 * Identifiers passed to SwitchFragment, which builds and commits a different fragment for each
	 * value its switch handles.
	 */
	public final static int FRAGMENT_DIALOG_WARNING = 2;
	public final static int FRAGMENT_SHUGAR_CHOSER = 3;
	public final static int FRAGMENT_DIALOG_VEGETABLES = 4;
	public final static int FRAGMENT_XE_CHOSER = 5;
	public final static int FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT = 6;
	// screen
	public int widthScreen;
	/**
	 * Pixel size of the display read once in onCreate; transitionAnimation uses these to push the
	 * buttons past the screen edges.
	 */
	public int heightScreen;
	/**
	 * The shorter of width and height, so it is the same value whichever orientation is requested
	 * afterwards.
	 */
	public int min_side_screen;
	// views
	private StartHelp mStartHelp;
	/**
	 * The character view; AnimalAnimator draws frames into it, or it gets a static frame as
	 * background when animation is off or memory runs out.
	 */
	private ImageView image_character;
	private CharacterCircle circle_yellow;
	private CharacterCircle circle_mask;
	private CustomTextView text_character;
	private ImageButton button_overview;
	private ImageButton button_settings;
	private ImageButton button_characters;
	private ImageButton button_help;
	private TextView text_timer;
	private TextView text_timer_msg;
	private Button button_ok;
	private Button button_cancel;
	private TextView text_character_time_eat;
	private TextView text_character_bazal_insulin;
	private TextView text_character_prick_insulin;

	/**
	 * Text size in pixels read from the layout right after inflation, kept as the base that
	 * introScreenSetup restores after the settings-error branch shrinks the text.
	 */
	private float text_character_size;
	public ImageButton btn_eat;
	// Boolean's
	private boolean barackfastEaten = false;
	/**
	 * This and the neighbouring meal flags mirror the per-meal eaten flags in BabyPreference;
	 * isTimeToEat reloads them from there on every tick, so the preference copy is the lasting
	 * state.
	 */
	private boolean brunchEaten = false;
	private boolean lunchEaten = false;
	private boolean afterNoonTeaEaten = false;
	private boolean dinerEaten = false;
	private boolean snackingAtNightEaten = false;
	/**
	 * Copied from ProgramPreference in CheckSettings on each resume; when false the eat button
	 * shows the not-tuned dialog and the intro shows the settings error text.
	 */
	private boolean isSettingsCorrect = false;
	private boolean isCharactersEnabled = false;
	/**
	 * True only until the first onResume has run SetupScreen, so the delayed settings warning can
	 * be scheduled only during the first setup after creation.
	 */
	private boolean FirstStart = true;
	/**
	 * Set by the local broadcast receiver and consumed in onResume, which clears it and simulates
	 * a press of the eat button.
	 */
	private boolean mBroadcastEatClick = false;
	private boolean mPasswordFull = false;
	/**
	 * Whether the current tick falls inside an open meal window; it is also persisted in
	 * BabyPreference, so the value survives between ticks and restarts.
	 */
	private boolean isTimeToEatAtSchedule = false;

	/**
	 * Time of the last accepted press, shared by the eat, training and characters buttons, so a
	 * press on any of them blocks all three for one second.
	 */
	private long pressedTime = 0;

	/**
	 * The forward or reverse set currently running; onAnimationEnd sets it to null once the
	 * forward set ends.
	 */
	private AnimatorSet mTransitionAnimatorSet;

	// Handlers
	private Handler mMessageHandler;
	/**
	 * Runs the mEatTimer loop; each restart removes the pending callback from the old handler
	 * before a new handler is created, so two loops do not run side by side.
	 */
	private Handler mTimeToEatHandler;
	/**
	 * Schedules the second greeting line four seconds after the first one.
	 */
	private Handler mGreetengTextDelayHandler;

	/**
	 * Posts the settings warning two seconds after setup when settings are incomplete.
	 */
	private Handler mDialogDelayHandler;

	private AnimalAnimator mAnimalAnimator;
	/**
	 * The last fragment put into the container by SwitchFragment; introScreenSetup removes it and
	 * sets this to null when the greeting branch runs.
	 */
	public Fragment currentFragment;
	private String mAnimationName;

	private String mPassword;

	/**
	 * Registered for Consts.BROADCAST_MAIN_EAT_BTN_CLICK in onCreate; it only raises a flag, and
	 * the actual press is made in onResume after CheckSettings and SetupScreen have run.
	 */
	private BroadcastReceiver mReceiver_EatClick = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mBroadcastEatClick = true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Animal codes 1 and 3 share the main layout and code 2 uses the cat layout; every later
		// theme choice in this class keys off the same code.
		switch (ProgramPreference.getWhatIsAnimal(this)) {
			case 1:
				setContentView(R.layout.main_baby);
				break;

			case 2:
				setContentView(R.layout.main_baby_cat);
				break;
			case 3:
				setContentView(R.layout.main_baby);
				break;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.widthScreen = dm.widthPixels;
		this.heightScreen = dm.heightPixels;
		// Published as static Consts fields, which are overwritten each time this activity is
		// created.
		Consts.SCREEN_HEIGHT = heightScreen;
		Consts.SCREEN_WIDTH = widthScreen;
		this.min_side_screen = (this.widthScreen > this.heightScreen) ? this.heightScreen : this.widthScreen;
		// The database must be initialised before ResetProductDayLimit, which calls into
		// ShugarBabyApplication.DB.
		ShugarBabyApplication.InitDB(this);
		ResetProductDayLimit();
		// InitUi must run before mainOrAlarm and before any theme code, since those read the view
		// fields it fills.
		InitUi();
		// Tablets are locked to landscape and everything else to portrait; isTablet also stores
		// its result in Consts.isTablet, which the dialog and greeting choices read later.
		if(isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (ProgramPreference.getGreeting(this))
			Dialogs.ShowDialogGreetingFirst(this);
		// Decides which alarm-driven state the screen opens in, before the receiver is registered.
		mainOrAlarm();
		// Unregistered in onDestroy; the receiver only flips mBroadcastEatClick.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver_EatClick, new IntentFilter(Consts.BROADCAST_MAIN_EAT_BTN_CLICK));
	}

	public static boolean isTablet(Context context) {
		// Masks the size bits of screenLayout and compares them with SCREENLAYOUT_SIZE_LARGE, so
		// both large and extra-large screens count as tablets; as a side effect the result is
		// cached in Consts.isTablet.
		Consts.isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		return Consts.isTablet;
	}

	/**
	 * Clears the database's per-day product limits when the stored limit date differs from today;
	 * a mismatch in any one of year, month or day is enough, so a new month with the same day
	 * number still triggers the reset.
	 */
	private void ResetProductDayLimit(){
		// check limit
		Calendar now = Calendar.getInstance();
		int date_y = now.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is 0.
		int date_m = now.get(Calendar.MONTH);
		int date_d = now.get(Calendar.DAY_OF_MONTH);

		if(
			(date_y != ProgramPreference.getProductDayLimitDateY(this)) ||
			(date_m != ProgramPreference.getProductDayLimitDateM(this)) ||
			(date_d != ProgramPreference.getProductDayLimitDateD(this)) ){
			ShugarBabyApplication.DB.ResetDayLimitUsed();
		}
	}
	/**
	 * Applies three independent alarm states read from ProgramPreference; more than one of them
	 * can apply in the same call.
	 */
	private void mainOrAlarm() {
		// The three-month dialog is shown once: its alarm flag is cleared and the start flag set
		// right after the dialog is shown.
		if (ProgramPreference.getAlarmThreeMonth(this)) {
			Dialogs.ShowDialogThreeMonth(this);
			ProgramPreference.setAlarmThreeMonth(this, false);
			ProgramPreference.setStartThreeMonth(this, true);
		}
		// Opens the sugar chooser directly, without a back-stack entry, using
		// commitAllowingStateLoss so the commit does not throw if the state was already saved.
		if (ProgramPreference.getItIsTwoHours(this)) {
			ShugarChooser shugarChooser = new ShugarChooser();
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open,	R.animator.anim_trans_menu_slide_right_close,
			R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
			fragmentTransaction.replace(R.id.main_baby_fragment_container, shugarChooser, ShugarChooser.TAG);
			fragmentTransaction.commitAllowingStateLoss();
		}
		// When the screen was opened by the eat alarm, getItIsTimeEat chooses between the eat
		// prompt with OK and Cancel and the ordinary speech text with the prompt buttons removed.
		if (ProgramPreference.getMainOrAlarmEat(this)) {
			if (ProgramPreference.getItIsTimeEat(this)) {
				text_character.setVisibility(View.INVISIBLE);
				text_character_time_eat.setVisibility(View.VISIBLE);
				text_character_bazal_insulin.setVisibility(View.INVISIBLE);
				text_character_prick_insulin.setVisibility(View.INVISIBLE);
				button_cancel.setVisibility(View.VISIBLE);
				button_ok.setVisibility(View.VISIBLE);
			} else {
				text_character_bazal_insulin.setVisibility(View.INVISIBLE);
				text_character_time_eat.setVisibility(View.INVISIBLE);
				text_character.setVisibility(View.VISIBLE);
				text_character_prick_insulin.setVisibility(View.INVISIBLE);
				button_cancel.setVisibility(View.GONE);
				button_ok.setVisibility(View.GONE);
			}
		}

	}

	
	
	/**
	 * Re-read on every resume, so values changed while the activity was paused are picked up
	 * before SetupScreen uses them.
	 */
	private void CheckSettings() {
		this.isSettingsCorrect = ProgramPreference.getInsulinCalc(this);
		this.isCharactersEnabled = ProgramPreference.getIsCharacter(this);
	}

	
	/**
	 * Re-applies the theme colours and button images for the animal code. onAnimationEnd replaces
	 * the layout background with the yellow circle colour, so onBackPressed calls this when the
	 * last fragment is popped. It ends with isTimeToEat to refresh the timer and the eat button.
	 */
	public void setBackgrounds() {
		RelativeLayout main_layout_baby = (RelativeLayout) findViewById(R.id.main_baby_layout_main);
		switch (ProgramPreference.getWhatIsAnimal(this)) {
			case 1:
				main_layout_baby.setBackgroundColor(getResources().getColor(R.color.bg_enot_red));
				this.text_character.setTextColor(getResources().getColor(R.color.text_blue));
				this.text_character_time_eat.setTextColor(getResources().getColor(R.color.text_blue));
				this.text_character_bazal_insulin.setTextColor(getResources().getColor(R.color.text_blue));
				this.text_character_prick_insulin.setTextColor(getResources().getColor(R.color.text_blue));
				this.button_cancel.setBackground(getResources().getDrawable(R.drawable.drawable_baby_button_cancel));
				this.button_ok.setBackground(getResources().getDrawable(R.drawable.drawable_baby_button_ok));
				this.text_timer.setTextColor(getResources().getColor(R.color.text_orange));
				this.text_timer_msg.setTextColor(getResources().getColor(R.color.text_orange));
				this.button_overview.setImageResource(R.drawable.drawable_baby_button_overview);
				this.button_characters.setImageResource(R.drawable.drawable_baby_button_characters);
				this.button_help.setImageResource(R.drawable.drawable_baby_button_spravka);
				// The mask circle takes the same background colour as the layout, as in InitUi.
				this.circle_mask.Init(R.color.bg_enot_red, true);
				break;
			case 3:
				main_layout_baby.setBackgroundColor(getResources().getColor(R.color.bg_enot_red));
				this.text_character.setTextColor(getResources().getColor(R.color.text_blue));
				this.text_character_time_eat.setTextColor(getResources().getColor(R.color.text_blue));
				this.text_character_bazal_insulin.setTextColor(getResources().getColor(R.color.text_blue));
				this.text_character_prick_insulin.setTextColor(getResources().getColor(R.color.text_blue));
				this.button_cancel.setBackground(getResources().getDrawable(R.drawable.drawable_baby_button_cancel));
				this.button_ok.setBackground(getResources().getDrawable(R.drawable.drawable_baby_button_ok));
				this.text_timer.setTextColor(getResources().getColor(R.color.text_orange));
				this.text_timer_msg.setTextColor(getResources().getColor(R.color.text_orange));
				this.button_overview.setImageResource(R.drawable.drawable_baby_button_overview);
				this.button_characters.setImageResource(R.drawable.drawable_baby_button_characters);
				this.button_help.setImageResource(R.drawable.drawable_baby_button_spravka);
				this.circle_mask.Init(R.color.bg_enot_red, true);
				break;
			case 2:
				main_layout_baby.setBackgroundColor(getResources().getColor(R.color.background_main_baby_cat));
				this.text_character.setTextColor(getResources().getColor(R.color.text_sugar_chooser_cat));
				this.text_character_time_eat.setTextColor(getResources().getColor(R.color.text_sugar_chooser_cat));
				this.text_character_bazal_insulin.setTextColor(getResources().getColor(R.color.text_sugar_chooser_cat));
				this.text_character_prick_insulin.setTextColor(getResources().getColor(R.color.text_sugar_chooser_cat));
				this.button_cancel.setBackground(getResources().getDrawable(R.drawable.drawable_baby_button_cancel_cat));
				this.button_ok.setBackground(getResources().getDrawable(R.drawable.drawable_baby_button_ok_cat));
				this.text_timer.setTextColor(getResources().getColor(R.color.background_sugar_chooser_cat));
				this.text_timer_msg.setTextColor(getResources().getColor(R.color.background_sugar_chooser_cat));
				this.button_overview.setImageResource(R.drawable.drawable_baby_button_training_cat);
				this.button_characters.setImageResource(R.drawable.drawable_baby_button_characters);
				this.button_help.setImageResource(R.drawable.drawable_baby_button_spravka_cat);
				this.circle_mask.Init(R.color.background_main_baby_cat, true);
				break;
		}
		isTimeToEat();
	}

	/**
	 * Looks up every view, stores the root layout and the bold font in static Consts fields, and
	 * wires clicks: the navigation buttons and the character image go to on_btn_click, and the OK
	 * and Cancel prompt buttons go to this activity's onClick.
	 */
	private void InitUi() {
		Consts.main_layout_baby = (RelativeLayout) findViewById(R.id.main_baby_layout_main);
		Consts.font_RotondaC_Bold = Typeface.createFromAsset(getAssets(), "fonts/RotondaC_Bold.otf");
		this.circle_yellow = (CharacterCircle) findViewById(R.id.main_baby_circle_yellow);
		this.circle_mask = (CharacterCircle) findViewById(R.id.main_baby_circle_mask);
		// The yellow circle is initialised with false and the mask with true as the second Init
		// argument; the mask colour follows the animal theme.
		this.circle_yellow.Init(R.color.bg_enot_orage, false);
		switch (ProgramPreference.getWhatIsAnimal(this)) {
			case 1:
				this.circle_mask.Init(R.color.bg_enot_red, true);
				break;
			case 2:
				this.circle_mask.Init(R.color.background_main_baby_cat, true);
				break;
			case 3:
				this.circle_mask.Init(R.color.bg_enot_red, true);
				break;
		}
		this.image_character = (ImageView) findViewById(R.id.main_baby_character_img);
		this.image_character.setOnClickListener(this.on_btn_click);
		this.btn_eat = (ImageButton) findViewById(R.id.main_baby_btn_eat);
		this.button_overview = (ImageButton) findViewById(R.id.training_button);
		this.button_settings = (ImageButton) findViewById(R.id.main_baby_btn_settings);
		this.button_characters = (ImageButton) findViewById(R.id.main_baby_btn_characters);
		this.button_help = (ImageButton) findViewById(R.id.main_baby_btn_help);
		this.text_character = (CustomTextView) findViewById(R.id.main_baby_text_character);
		this.text_character.setLineSpacing(Consts.line_spacing, 1f);
		this.text_character.setTypeface(Consts.font_RotondaC_Bold);
		this.text_character_time_eat = (TextView) findViewById(R.id.main_baby_text_character_time_eat);
		this.text_character_time_eat.setLineSpacing(Consts.line_spacing, 1f);
		this.text_character_time_eat.setTypeface(Consts.font_RotondaC_Bold);
		this.text_character_bazal_insulin = (TextView) findViewById(R.id.main_baby_text_character_basal_insulin);
		this.text_character_bazal_insulin.setLineSpacing(Consts.line_spacing, 1f);
		this.text_character_bazal_insulin.setTypeface(Consts.font_RotondaC_Bold);
		this.text_character_prick_insulin = (TextView) findViewById(R.id.main_baby_text_character_prick_insulin);
		this.text_character_prick_insulin.setLineSpacing(Consts.line_spacing, 1f);
		this.text_character_prick_insulin.setTypeface(Consts.font_RotondaC_Bold);
		// Read after the XML size is applied and before any code changes it.
		this.text_character_size = this.text_character.getTextSize();
		this.text_timer = (TextView) findViewById(R.id.main_baby_text_timer);
		this.text_timer_msg = (TextView) findViewById(R.id.main_baby_text_timer_msg);
		this.text_timer.setTypeface(Consts.font_RotondaC_Bold);
		this.text_timer_msg.setTypeface(Consts.font_RotondaC_Bold);
		btn_eat.setOnClickListener(this.on_btn_click);
		button_characters.setOnClickListener(this.on_btn_click);
		button_overview.setOnClickListener(this.on_btn_click);
		button_settings.setOnClickListener(this.on_btn_click);
		button_help.setOnClickListener(this.on_btn_click);

		button_cancel = (Button) findViewById(R.id.button_cancel_main_baby);
		button_cancel.setOnClickListener(this);
		button_ok = (Button) findViewById(R.id.button_ok_main_baby);
		button_ok.setOnClickListener(this);
	}

	/**
	 * Runs on each resume after CheckSettings: it shows the characters button only when characters
	 * are enabled, then sets the intro text and restarts the character animation.
	 */
	private void SetupScreen() {
		if (this.isCharactersEnabled)
			this.button_characters.setVisibility(View.VISIBLE);
		else
			this.button_characters.setVisibility(View.INVISIBLE);
		introScreenSetup();
		InitAnimation();
	}

	/**
	 * Shows one of the given lines chosen at random and hides the prompt buttons; with no
	 * arguments Random.nextInt(0) throws IllegalArgumentException, so callers must pass at least
	 * one line.
	 */
	private void afterActionSpeach(String... words) {
		Random random = new Random();
		int speechIndex = random.nextInt(words.length);
		String speach = words[speechIndex];
		this.text_character.setText(speach);
		this.button_cancel.setVisibility(View.GONE);
		this.button_ok.setVisibility(View.GONE);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the timer's space in the layout when it is hidden.
	 */
	private void timerAndMessageVisibility(boolean isVisible) {
		this.text_timer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		this.text_timer_msg.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Chooses the character's speech for the current state: after training, after a meal, the
	 * normal greeting with the countdown, or the settings error when isSettingsCorrect is false.
	 */
	private void introScreenSetup() {
		timerAndMessageVisibility(false);
		String speach = "";
		if (this.isSettingsCorrect) {
			// The training flag lives in BabyPreference, so the static copy is refreshed from it
			// first.
			Consts.IS_IN_TRAINING_MODE = BabyPreference.getIsTrainingMode(this);
			if (Consts.IS_IN_TRAINING_MODE) {
				String afterTrainingSpeach = getString(R.string.main_character_come_again);
				afterActionSpeach(afterTrainingSpeach);
				// Training mode ends once no fragment is left on the back stack, unless
				// Consts.I_WANT_TRAIN_MORE is set, and the result is written back so
				// onAnimationEnd reads the same value.
				int stackCount = getFragmentManager().getBackStackEntryCount();
				if (stackCount == 0) {
					Consts.IS_IN_TRAINING_MODE = Consts.I_WANT_TRAIN_MORE ? true : false;
					BabyPreference.setIsTrainingMode(this, Consts.IS_IN_TRAINING_MODE);
				}
			} else if (Consts.IS_IN_FOOD_MODE) {
				String[] allAfterFoodSpeeches = getResources().getStringArray(R.array.after_food_speach);
				afterActionSpeach(allAfterFoodSpeeches);
				// Cleared after one use, so the next setup shows the normal greeting again.
				Consts.IS_IN_FOOD_MODE = false;
			} else {
				timerAndMessageVisibility(true);
				// Picks one of three greetings; only the first one differs by animal, and its
				// inner switch leaves the text empty for an unknown code.
				switch (new Random().nextInt(3)) {
					case 0:
						switch (ProgramPreference.getWhatIsAnimal(this)) {
							case 1:
								speach = getResources().getString(R.string.ukr_main_character_hello1);
							break;
							case 2:
								speach = getResources().getString(R.string.ukr_main_character_hello1_cat);
							break;
							case 3:
								speach = getResources().getString(R.string.ukr_main_character_hello1_wolf);
							break;
						}						
						this.text_character.setText(speach);
						break;
					case 1:
						this.text_character.setText(getResources().getString(R.string.ukr_main_character_hello2));
						break;
					case 2:
						this.text_character.setText(getResources().getString(R.string.ukr_main_character_hello3));
						break;
				}
				// Restores the base size, undoing the shrink applied in the settings-error branch.
				this.text_character.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.text_character_size);
				switch (ProgramPreference.getWhatIsAnimal(this)) {
					case 1:
						this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat);
					break;
					case 2:
						this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat_cat);
					break;
					case 3:
						this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat);
					break;
				}
				
				// After four seconds mGreetengTextDelay replaces the greeting with a second line.
				mGreetengTextDelayHandler = new Handler();
				mGreetengTextDelayHandler.postDelayed(mGreetengTextDelay, 4000);
				
				// Any pending tick on the old handler is removed first, then the loop restarts
				// with a 1 ms delay so the countdown is drawn almost at once.
				if (mTimeToEatHandler != null)
					mTimeToEatHandler.removeCallbacks(mEatTimer);
				mTimeToEatHandler = new Handler();
				mTimeToEatHandler.postDelayed(mEatTimer, 1);
				
				// Removes whatever fragment SwitchFragment placed last, without adding to the back
				// stack, and forgets it.
				if (this.currentFragment != null){
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(this.currentFragment);
					ft.commitAllowingStateLoss();
					this.currentFragment = null;	
				}
			}
		} else {
			this.text_character.setText(R.string.ukr_main_character_settings_error);
			// Shrinks the text to its size minus size/2.8; for example, a 56 px base gives 56 − 20
			// = 36 px.
			this.text_character.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.text_character_size - this.text_character_size / 2.8f));
			timerAndMessageVisibility(false);
			switch (ProgramPreference.getWhatIsAnimal(this)) {
				case 1:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat);
				break;
				case 2:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat_cat);
				break;
				case 3:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat);
				break;
			}
			// The warning popup is scheduled only during the first setup after creation and only
			// when the greeting dialog flag is off, so it never follows the greeting dialog shown
			// in onCreate.
			if ((!ProgramPreference.getGreeting(this)) && this.FirstStart) {
				mDialogDelayHandler = new Handler();
				mDialogDelayHandler.postDelayed(mDialogDelay, 2000);
			}
		}
	}

	/**
	 * Chooses the asset folder of the hello animation for the animal code and plays it, or falls
	 * back to a static frame when animation is disabled or memory runs out.
	 */
	public void InitAnimation() {
		switch (ProgramPreference.getWhatIsAnimal(this)) {
			case 1:
				mAnimationName = "animations/enot/2_main_hello_1";
			break;
			case 2:
				mAnimationName = "animations/cat/2_main_hello_1";
			break;
			case 3:
				mAnimationName = "animations/wolf/2_main_hello_1";
			break;
		}
		try {
			if (Consts.ShowAnimation_Main) {
				// An existing animator is rebuilt only when its animationName differs from the
				// chosen path, and its memory is freed first.
				if (mAnimalAnimator != null) {
					if (mAnimalAnimator.animationName != mAnimationName) {
						mAnimalAnimator.clear_memory();
						mAnimalAnimator = new AnimalAnimator(this, image_character, mAnimationName, 45);
					}
				} else
					mAnimalAnimator = new AnimalAnimator(this, image_character, mAnimationName, 45);
				// Stopped and then played, so each call restarts the animation.
				mAnimalAnimator.stopAnimation();
				mAnimalAnimator.playAnimation();
			} else {
				switch (ProgramPreference.getWhatIsAnimal(this)) {
					case 1:
						image_character.setBackgroundResource(R.drawable.anim_sc_02_301);
					break;
					case 2:
						image_character.setBackgroundResource(R.drawable.anim_sc_02_301_cat);
					break;
					case 3:
						image_character.setBackgroundResource(R.drawable.anim_sc_02_301_wolf);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
			switch (ProgramPreference.getWhatIsAnimal(this)) {
				case 1:
					image_character.setBackgroundResource(R.drawable.anim_sc_02_301);
				break;
				case 2:
					image_character.setBackgroundResource(R.drawable.anim_sc_02_301_cat);
				break;
				case 3:
					image_character.setBackgroundResource(R.drawable.anim_sc_02_301_wolf);
				break;
			}
		}
	}

	/**
	 * On each tick, computes the time until the next scheduled meal, opens or closes the one-hour
	 * meal windows, resets the day's eaten flags once the day rolls over, and updates the timer
	 * text and the eat button. The returned flag tells performEatAction which eating route to
	 * take.
	 */
	private boolean isTimeToEat() {
		Calendar now = Calendar.getInstance();

		int currentDay = now.get(Calendar.DAY_OF_YEAR);
		int timeHours = now.get(Calendar.HOUR_OF_DAY);
		int timeMinutes = now.get(Calendar.MINUTE);

		// Times are handled as floats whose integer part is the hour and whose fraction times 100
		// is the minute, which is how calcTimeDifference unpacks them.
		float fCurrentTime = Consts.CalcTimeFloat(timeHours, timeMinutes);
		float fCurrentTimeNow = Consts.CalcTimeFloat(timeHours, timeMinutes);

		int lastDayWhenGetEat = BabyPreference.getBabyLastEatDay(this);
		int lastFeedTimeHours = BabyPreference.getBabyLastEatHours(this);
		int lastFeedTimeMinutes = BabyPreference.getBabyLastEatMinutes(this);

		// A meal counts as scheduled only when its XE quantity is above zero; a zero or negative
		// quantity switches it off in every check below.
		float breakfastXE = BabyPreference.getBreakfastXEQuantity(this);
		float brunchXE = BabyPreference.getBrunchXEQuantity(this);
		float lunchXE = BabyPreference.getLunchXEQuantity(this);
		float afternoonTeaXE = BabyPreference.getAfternoonTeaXEQuantity(this);
		float dinerXE = BabyPreference.getDinerXEQuantity(this);
		float snackingAtNightXE = BabyPreference.getSnackingAtNightXEQuantity(this);

		Consts.CalcTimeFloat(lastFeedTimeHours, lastFeedTimeMinutes);

		float brackfast_time = Consts.CalcTimeFloat(BabyPreference.getBreakfastTimeHours(this), BabyPreference.getBreakfastTimeMinutes(this));
		float brunch_time = Consts.CalcTimeFloat(BabyPreference.getBrunchTimeHours(this), BabyPreference.getBrunchTimeMinutes(this));
		float lunch_time = Consts.CalcTimeFloat(BabyPreference.getLunchTimeHours(this), BabyPreference.getLunchTimeMinutes(this));
		float afternoon_tea_time = Consts.CalcTimeFloat(BabyPreference.getAfternoonTeaTimeHours(this), BabyPreference.getAfternoonTeaTimeMinutes(this));
		float diner_time = Consts.CalcTimeFloat(BabyPreference.getDinerTimeHours(this), BabyPreference.getDinerTimeMinutes(this));
		float snacking_at_night_time = Consts.CalcTimeFloat(BabyPreference.getSnackingAtNightTimeHours(this),
			BabyPreference.getSnackingAtNightTimeMinutes(this));

		// Walks the meals in daily order and keeps the first enabled meal that is not earlier than
		// now; a negative difference, or -1 for a disabled meal, moves on to the next one.
		// Example: at 10.15 with breakfast at 8.00 and brunch at 11.00, breakfast gives a negative
		// hour count, and brunch gives calcTimeDifference(11.00, 10.15) = CalcTimeFloat(0, 45).
		float fTimeTillNextFeeding;
		if (breakfastXE <= 0) {
			fTimeTillNextFeeding = -1f;
		} else
			fTimeTillNextFeeding = calcTimeDifference(brackfast_time, fCurrentTime);

		if (fTimeTillNextFeeding < 0) {
			if (brunchXE <= 0) {
				fTimeTillNextFeeding = -1f;
			} else
				fTimeTillNextFeeding = calcTimeDifference(brunch_time, fCurrentTime);
		}
		if (fTimeTillNextFeeding < 0) {
			if (lunchXE <= 0) {
				fTimeTillNextFeeding = -1f;
			} else
				fTimeTillNextFeeding = calcTimeDifference(lunch_time, fCurrentTime);
		}
		if (fTimeTillNextFeeding < 0) {
			if (afternoonTeaXE <= 0) {
				fTimeTillNextFeeding = -1f;
			} else
				fTimeTillNextFeeding = calcTimeDifference(afternoon_tea_time, fCurrentTime);
		}
		if (fTimeTillNextFeeding < 0) {
			if (dinerXE <= 0) {
				fTimeTillNextFeeding = -1f;
			} else
				fTimeTillNextFeeding = calcTimeDifference(diner_time, fCurrentTime);
		}
		if (fTimeTillNextFeeding < 0) {
			if (snackingAtNightXE <= 0) {
				fTimeTillNextFeeding = -1f;
			} else
				fTimeTillNextFeeding = calcTimeDifference(snacking_at_night_time, fCurrentTime);
		}
		// Every meal today is past or disabled, so the count runs to tomorrow's first enabled
		// meal; with no meal enabled the result is 0 and the timer stays hidden.
		if (fTimeTillNextFeeding < 0) {
			if (breakfastXE > 0) {
				fTimeTillNextFeeding = calculateTimeTillNexFood(BabyPreference.getBreakfastTimeHours(this), BabyPreference.getBreakfastTimeMinutes(this), now);
			} else if (brunchXE > 0) {
				fTimeTillNextFeeding = calculateTimeTillNexFood(BabyPreference.getBrunchTimeHours(this), BabyPreference.getBrunchTimeMinutes(this), now);
			} else if (lunchXE > 0) {
				fTimeTillNextFeeding = calculateTimeTillNexFood(BabyPreference.getLunchTimeHours(this), BabyPreference.getLunchTimeMinutes(this), now);
			} else if (afternoonTeaXE > 0) {
				fTimeTillNextFeeding = calculateTimeTillNexFood(BabyPreference.getAfternoonTeaTimeHours(this), BabyPreference.getAfternoonTeaTimeMinutes(this), now);
			} else if (dinerXE > 0) {
				fTimeTillNextFeeding = calculateTimeTillNexFood(BabyPreference.getDinerTimeHours(this), BabyPreference.getDinerTimeMinutes(this), now);
			} else if (snackingAtNightXE > 0) {
				fTimeTillNextFeeding = calculateTimeTillNexFood(BabyPreference.getSnackingAtNightTimeHours(this), BabyPreference.getSnackingAtNightTimeMinutes(this),
					now);
			} else
				fTimeTillNextFeeding = 0f;
		}
		// Each meal's window lasts one hour: adding 1 to the float moves only its hour part.
		float afterBrackfastTime = brackfast_time + 1;
		float afterBrunchTime = brunch_time + 1;
		float afterLunchTime = lunch_time + 1;
		float afterAfternoonTeaTime = afternoon_tea_time + 1;
		float afterDinerTime = diner_time + 1;
		float afterSnackingTime = snacking_at_night_time + 1;
		// Upper bound of the last gap; 23.59 is the latest time of the day in this float form.
		float midnight = 23.59f;

		// In the gaps before breakfast, between one meal's window and the next meal, or after the
		// snack window, the persisted schedule flag is cleared, so a window closes once its hour
		// is over. The gaps are tested in order and only the first match applies.
		if ((fCurrentTime >= 0) && (fCurrentTime < brackfast_time)) {
			restrictFoodAtSchedule();
		}

		else if ((fCurrentTime > afterBrackfastTime) && (fCurrentTime < brunch_time)) {
			restrictFoodAtSchedule();
		}

		else if ((fCurrentTime > afterBrunchTime) && (fCurrentTime < lunch_time)) {
			restrictFoodAtSchedule();
		}

		else if ((fCurrentTime > afterLunchTime) && (fCurrentTime < afternoon_tea_time)) {
			restrictFoodAtSchedule();
		}

		else if ((fCurrentTime > afterAfternoonTeaTime) && (fCurrentTime < diner_time)) {
			restrictFoodAtSchedule();
		}

		else if ((fCurrentTime > afterDinerTime) && (fCurrentTime < snacking_at_night_time)) {
			restrictFoodAtSchedule();
		}

		else if ((fCurrentTime > afterSnackingTime) && (fCurrentTime <= midnight)) {
			restrictFoodAtSchedule();
		}

		// By Java precedence this reads as: (after the snack window, or after midnight and before
		// breakfast) and a day different from the last stored eat day. When it holds, all eaten
		// flags are cleared for the new day. An exact time of 0.00 fails the > 0 test.
		if (((fCurrentTime > afterSnackingTime) || (fCurrentTime > 0) && (fCurrentTime < brackfast_time)) && currentDay != lastDayWhenGetEat) {
			resetAllMeals();
		}

		// Reloaded from preferences so the checks below see the persisted state, including a reset
		// made just above.
		this.barackfastEaten = BabyPreference.getIsBabyEatedBrackfast(this);
		this.brunchEaten = BabyPreference.getIsBabyEatedBrunch(this);
		this.lunchEaten = BabyPreference.getIsBabyEatedLunch(this);
		this.afterNoonTeaEaten = BabyPreference.getIsBabyEatedAfterNoonTea(this);
		this.dinerEaten = BabyPreference.getIsBabyEatedDiner(this);
		this.snackingAtNightEaten = BabyPreference.getIsBabyEatedSnackingAtNigh(this);
		this.isTimeToEatAtSchedule = BabyPreference.getIsTimeToEatAtSchedule(this);

		// The first meal whose hour-long window contains now, that is not yet marked, and whose XE
		// is above zero opens the window. It is marked eaten at once and the day is stored, so
		// each meal opens at most once until resetAllMeals runs. Example: breakfast at 8.00, now
		// 8.40, not yet marked, XE 2 opens the breakfast window.
		if ((fCurrentTimeNow >= brackfast_time) && (fCurrentTimeNow < (1f + brackfast_time)) && !barackfastEaten && (breakfastXE > 0)) {
			this.isTimeToEatAtSchedule = true;
			this.barackfastEaten = true;
			BabyPreference.setIsBabyEatedBrackfast(this, this.barackfastEaten);
			BabyPreference.setIsTimeToEatAtSchedule(this, this.isTimeToEatAtSchedule);
			BabyPreference.setBabyLastEatDay(this, currentDay);
		}

		else if ((fCurrentTimeNow >= brunch_time) && (fCurrentTimeNow < (1f + brunch_time)) && !brunchEaten && (brunchXE > 0)) {
			this.isTimeToEatAtSchedule = true;
			this.brunchEaten = true;
			BabyPreference.setIsBabyEatedBrunch(this, this.brunchEaten);
			BabyPreference.setIsTimeToEatAtSchedule(this, this.isTimeToEatAtSchedule);
			BabyPreference.setBabyLastEatDay(this, currentDay);
		}

		else if ((fCurrentTimeNow >= lunch_time) && (fCurrentTimeNow < (1f + lunch_time)) && !lunchEaten && (lunchXE > 0)) {
			this.isTimeToEatAtSchedule = true;
			this.lunchEaten = true;
			BabyPreference.setIsBabyEatedLunch(this, this.lunchEaten);
			BabyPreference.setIsTimeToEatAtSchedule(this, this.isTimeToEatAtSchedule);
			BabyPreference.setBabyLastEatDay(this, currentDay);
		}

		else if ((fCurrentTimeNow >= afternoon_tea_time) && (fCurrentTimeNow < (1f + afternoon_tea_time)) && !afterNoonTeaEaten && (afternoonTeaXE > 0)) {
			this.isTimeToEatAtSchedule = true;
			this.afterNoonTeaEaten = true;
			BabyPreference.setIsBabyEatedAfterNoonTea(this, this.afterNoonTeaEaten);
			BabyPreference.setIsTimeToEatAtSchedule(this, this.isTimeToEatAtSchedule);
			BabyPreference.setBabyLastEatDay(this, currentDay);
		}

		else if ((fCurrentTimeNow >= diner_time) && (fCurrentTimeNow < (1f + diner_time)) && !dinerEaten && (dinerXE > 0)) {
			this.isTimeToEatAtSchedule = true;
			this.dinerEaten = true;
			BabyPreference.setIsBabyEatedDiner(this, this.dinerEaten);
			BabyPreference.setIsTimeToEatAtSchedule(this, this.isTimeToEatAtSchedule);
			BabyPreference.setBabyLastEatDay(this, currentDay);
		}

		else if ((fCurrentTimeNow >= snacking_at_night_time) && (fCurrentTimeNow < (1f + snacking_at_night_time)) && !snackingAtNightEaten && (snackingAtNightXE > 0)) {
			this.isTimeToEatAtSchedule = true;
			this.snackingAtNightEaten = true;
			BabyPreference.setIsBabyEatedSnackingAtNigh(this, this.snackingAtNightEaten);
			BabyPreference.setIsTimeToEatAtSchedule(this, this.isTimeToEatAtSchedule);
			BabyPreference.setBabyLastEatDay(this, currentDay);
		}

		// While a window is open the countdown is hidden; otherwise the remaining time is split
		// back into hours and minutes for the timer text.
		if (this.isTimeToEatAtSchedule) {
			timerAndMessageVisibility(false);
			switch (ProgramPreference.getWhatIsAnimal(this)) {
				case 1:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat);
				break;
				case 2:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat_cat);
				break;
				case 3:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat);
				break;
			}
		} else {
			// The countdown shows only when a positive time was found and settings are complete;
			// the prompt views are reset in both cases.
			if (fTimeTillNextFeeding > 0 && isSettingsCorrect) {
				timerAndMessageVisibility(true);
				disableNotificationWindow();
			} else {
				timerAndMessageVisibility(false);
			}
			disableNotificationWindow();
			int t_h = (int) fTimeTillNextFeeding;
			// Splits the float back into parts: 2.05 gives t_h 2 and t_m 5, printed as "2:05" with
			// the leading zero added below; a negative minute part borrows an hour.
			int t_m = Math.round((fTimeTillNextFeeding - t_h) * 100f);
			if (t_m < 0) {
				t_m += 60;
				t_h--;
			}
			String nol = "";
			if (t_m < 10)
				nol = "0";
			this.text_timer.setText(t_h + ":" + nol + t_m);
			switch (ProgramPreference.getWhatIsAnimal(this)) {
				case 1:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat);
				break;
				case 2:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat_cat);
				break;
				case 3:
					this.btn_eat.setImageResource(R.drawable.drawable_baby_button_eat);
				break;
			}
		}
		return this.isTimeToEatAtSchedule;
	}

	/**
	 * Time from now until a meal tomorrow: the hours left today up to 23 o'clock, plus the minutes
	 * left in the current hour, plus the meal time. Example: a 7.30 meal at 22.10 gives 7 + 1 = 8
	 * hours and 30 + 50 = 80 minutes, carried to 9 hours 20 minutes.
	 */
	private float calculateTimeTillNexFood(int timeHours, int timeMinutes, Calendar now) {
		int time_to_eat_h = timeHours + (23 - now.get(Calendar.HOUR_OF_DAY));
		int time_to_eat_m = timeMinutes + (60 - now.get(Calendar.MINUTE));
		if (time_to_eat_m >= 60) {
			time_to_eat_m -= 60;
			time_to_eat_h++;
		}
		float fTimeTillNextFeeding = Consts.CalcTimeFloat(time_to_eat_h, time_to_eat_m);
		return fTimeTillNextFeeding;
	}

	/**
	 * Closes the meal window in both the field and BabyPreference, so the next tick's reload also
	 * sees it closed.
	 */
	private void restrictFoodAtSchedule() {
		this.isTimeToEatAtSchedule = false;
		BabyPreference.setIsTimeToEatAtSchedule(this, this.isTimeToEatAtSchedule);
	}

	/**
	 * Clears all six eaten flags and the window flag, in the fields and in BabyPreference, so
	 * every enabled meal can open its window again.
	 */
	private void resetAllMeals() {
		this.barackfastEaten = false;
		this.brunchEaten = false;
		this.lunchEaten = false;
		this.afterNoonTeaEaten = false;
		this.dinerEaten = false;
		this.snackingAtNightEaten = false;
		this.isTimeToEatAtSchedule = false;

		BabyPreference.setIsBabyEatedBrackfast(this, this.barackfastEaten);
		BabyPreference.setIsBabyEatedBrunch(this, this.brunchEaten);
		BabyPreference.setIsBabyEatedLunch(this, this.lunchEaten);
		BabyPreference.setIsBabyEatedAfterNoonTea(this, this.afterNoonTeaEaten);
		BabyPreference.setIsBabyEatedDiner(this, this.dinerEaten);
		BabyPreference.setIsBabyEatedSnackingAtNigh(this, this.snackingAtNightEaten);
		BabyPreference.setIsTimeToEatAtSchedule(this, this.isTimeToEatAtSchedule);
	}

	/**
	 * Adds two times part by part, carrying 60 minutes into an hour: 1.45 plus 0.30 gives 1 hour
	 * 75 minutes, carried to CalcTimeFloat(2, 15).
	 */
	@Deprecated
	private float addTime(float t1, float t2) {
		int t1_h = (int) t1;
		int t1_m = Math.round((t1 - t1_h) * 100f);
		int t2_h = (int) t2;
		int t2_m = Math.round((t2 - t2_h) * 100f);

		int t_h = t1_h + t2_h;
		int t_m = t1_m + t2_m;
		if (t_m >= 60) {
			t_h++;
			t_m -= 60;
		}
		return Consts.CalcTimeFloat(t_h, t_m);
	}

	/**
	 * Subtracts t2 from t1 part by part, borrowing an hour when the minutes go negative: 13.15
	 * minus 9.40 gives 4 hours and −25 minutes, borrowed to CalcTimeFloat(3, 35). When t1 is
	 * earlier than t2 the hour part comes out negative, which isTimeToEat treats as already past.
	 */
	private float calcTimeDifference(float t1, float t2) {
		int t1_h = (int) t1;
		// Math.round absorbs float error in the fraction, so 0.3 stored as 0.2999… still yields 30
		// minutes.
		int t1_m = Math.round((t1 - t1_h) * 100f);
		int t2_h = (int) t2;
		int t2_m = Math.round((t2 - t2_h) * 100f);

		int t_h = t1_h - t2_h;
		int t_m = t1_m - t2_m;

		if (t_m < 0) {
			t_h--;
			t_m += 60;
		}
		return Consts.CalcTimeFloat(t_h, t_m);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are re-read before SetupScreen because the intro text, countdown and animation
		// depend on them; a pending broadcast press is replayed last, once the screen is set up.
		CheckSettings();
		SetupScreen();
		if (this.FirstStart)
			this.FirstStart = false;
		if (mBroadcastEatClick) {
			mBroadcastEatClick = false;
			btn_eat.performClick();
		}
	}

	/**
	 * Once the screen is left the pending settings popup is dropped, since its fragment commit
	 * would come after the state is saved. The countdown loop keeps running.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mDialogDelayHandler != null)
			mDialogDelayHandler.removeCallbacks(mDialogDelay);
	}

	@Override
	public void onDestroy() {
		// Removes the pending runnables from the latest handlers and unregisters the receiver; the
		// animator frees its frame memory only when animation is on.
		if (mTimeToEatHandler != null)
			mTimeToEatHandler.removeCallbacks(mEatTimer);
		if (mGreetengTextDelayHandler != null)
			mGreetengTextDelayHandler.removeCallbacks(mGreetengTextDelay);
		if (mDialogDelayHandler != null)
			mDialogDelayHandler.removeCallbacks(mDialogDelay);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver_EatClick);
		if (Consts.ShowAnimation_Main) {
			mAnimalAnimator.clear_memory();
		}
		super.onDestroy();
	}

	/**
	 * Runs introScreenSetup when posted; removeAllCallBacks cancels it through mMessageHandler.
	 */
	Runnable messageRunnable = new Runnable() {

		@Override
		public void run() {
			introScreenSetup();
		}
	};

	/**
	 * Second greeting line, chosen at random from two; the first variant has separate tablet and
	 * phone texts, and nothing changes if settings are incomplete.
	 */
	private Runnable mGreetengTextDelay = new Runnable() {
		@Override
		public void run() {
			if (MainBabyActivity.this.isSettingsCorrect) {
				Random rand = new Random();

				int randomNum = rand.nextInt(2);
				switch (randomNum) {
					case 0:
						if (Consts.isTablet)
							text_character.setText(getResources().getString(R.string.ukr_main_character_hello2_1_v_tablet));
						else
							text_character.setText(getResources().getString(R.string.ukr_main_character_hello2_1_v_fon));
						break;
					case 1:
						text_character.setText(getResources().getString(R.string.ukr_main_character_hello2_2));
						break;
				}
			}
		}
	};

	/**
	 * Shows the settings warning as a fragment; SwitchFragment's warning case reads the text id
	 * from the bundle, so the bundle must carry Consts.DLG_WARNING_TEXT.
	 */
	private Runnable mDialogDelay = new Runnable() {
		@Override
		public void run() {
			Bundle bundle = new Bundle();
			bundle.putInt(Consts.DLG_WARNING_TEXT, R.string.ukr_main_popup_settings_error);
			SwitchFragment(MainBabyActivity.FRAGMENT_DIALOG_WARNING, bundle);
		}
	};

	/**
	 * One tick of the countdown loop: it refreshes the schedule state, then reposts itself after
	 * the main_baby_timer_interval integer resource, so the loop runs until its callback is
	 * removed.
	 */
	private Runnable mEatTimer = new Runnable() {

		@Override
		public void run() {
			isTimeToEat();
			mTimeToEatHandler.postDelayed(mEatTimer, getResources().getInteger(R.integer.main_baby_timer_interval));
		}
	};
	/**
	 * Handles the navigation buttons and the character image; the eat, training and characters
	 * buttons share the one-second debounce on pressedTime.
	 */
	private View.OnClickListener on_btn_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.main_baby_btn_eat:
					if (MainBabyActivity.this.isSettingsCorrect) {
						// A pending eat alarm is acknowledged first: the repeat count is reset,
						// the diary entry marked, both alarm notifications cancelled and the
						// alarm-start flag cleared. This happens even when the debounce then drops
						// the press.
						if (ProgramPreference.getItIsTimeEat(MainBabyActivity.this)) {
							ProgramPreference.setCountRepeatEat(MainBabyActivity.this, 0);
							ProgramPreference.setDiaryTimeEat(MainBabyActivity.this, true);
							disableNotificationWindow();
							AlarmReceiverTimeEat alarmReceiverTimeEat = new AlarmReceiverTimeEat();
							alarmReceiverTimeEat.cancelNotification(MainBabyActivity.this);
							AlarmRepeatTimeEat alarmRepeatTimeEat = new AlarmRepeatTimeEat();
							alarmRepeatTimeEat.cancelNotification(MainBabyActivity.this);
							ProgramPreference.setMainOrAlarmEat(MainBabyActivity.this, false);
						}

						// Example: a second press 600 ms after the first fails this check, because
						// pressedTime + 1000 is still in the future.
						if (pressedTime + 1000 < System.currentTimeMillis()) {

							pressedTime = System.currentTimeMillis();
							performEatAction();
						}
					} else {
						showAppNotTunedDialog();
					}
				break;
				case R.id.training_button:
					if (pressedTime + 1000 < System.currentTimeMillis()) {
						pressedTime = System.currentTimeMillis();
						// The timer and delayed popups are stopped before the transition, so no
						// tick or popup runs while it plays.
						removeAllCallBacks();

						runTrainingMode();
					}
				break;
				case R.id.main_baby_btn_characters:
					if (pressedTime + 1000 < System.currentTimeMillis()) {
						pressedTime = System.currentTimeMillis();
						SwitchFragment(MainBabyActivity.FRAGMENT_CHARACTERS, null);
					}
				break;
				case R.id.main_baby_btn_help:
					// Forces the instructions even if they were already shown or settings are
					// incomplete.
					ShowInstructions(true);
				break;
				case R.id.main_baby_btn_settings:
					openParentSettings();
				break;
				case R.id.main_baby_character_img:
					// Tapping the character replays its animation only in animated mode; with the
					// static frame nothing happens.
					if (Consts.ShowAnimation_Main) {
						mAnimalAnimator.stopAnimation();
						mAnimalAnimator.playAnimation();
					}
				break;
			}
		}
	};

	
	
	/**
	 * Stops the timer and delayed tasks, then evaluates isTimeToEat once more: an open meal window
	 * starts the scheduled route, otherwise the unscheduled route runs. Both routes end in the
	 * same transition.
	 */
	private void performEatAction() {
		disableNotificationWindow();
		removeAllCallBacks();
		if (isTimeToEat()) {
			startToEatAtScheduleTime();
		} else {
			startToEatNotAtSceduleTime();
		}
	}

	/**
	 * Cancels the message, warning and countdown runnables; the greeting delay is left to run.
	 */
	private void removeAllCallBacks() {
		if (mMessageHandler != null)
			mMessageHandler.removeCallbacks(messageRunnable);
		if (mDialogDelayHandler != null)
			mDialogDelayHandler.removeCallbacks(mDialogDelay);
		if (mTimeToEatHandler != null) {
			mTimeToEatHandler.removeCallbacks(mEatTimer);
		}
	}

	/**
	 * Builds a full-screen Holo dialog over a translucent black backdrop (alpha 90 of 255) showing
	 * the settings error text, using a tablet or phone layout in the animal's theme. Only its OK
	 * layer is shown, OK dismisses it, and the back key closes it because it is cancelable.
	 */
	private void showAppNotTunedDialog() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_NoActionBar);// custom dialog
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
		dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
		if(!Consts.isTablet) {
			switch (ProgramPreference.getWhatIsAnimal(this)) {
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
		} else {
			if(Consts.isTablet) {
				switch (ProgramPreference.getWhatIsAnimal(this)) {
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
		}
		ImageView image_character = (ImageView) dialog.findViewById(R.id.dialog_character_img);
		switch (ProgramPreference.getWhatIsAnimal(this)) {
			case 1:
				image_character.setBackgroundResource(R.drawable.drawable_baby_enot1);
				break;
			case 2:
				image_character.setBackgroundResource(R.drawable.drawable_cat);
				break;
			case 3:
				image_character.setBackgroundResource(R.drawable.drawable_hero_wolf);
				break;
		}
		dialog.setCancelable(true);
		LinearLayout dialogLayerOk = (LinearLayout) dialog.findViewById(R.id.dialog_layer_ok);
		dialogLayerOk.setVisibility(View.VISIBLE);
		LinearLayout dialogLayerYesNo = (LinearLayout) dialog.findViewById(R.id.dialog_layer_yesno);
		dialogLayerYesNo.setVisibility(View.INVISIBLE);
		CustomTextView dialogText = (CustomTextView) dialog.findViewById(R.id.dialog_ok_text_view);
		dialogText.setText(getString(R.string.ukr_main_popup_settings_error));
		// ImageButton dialog ok button
		ImageButton buttonOk = (ImageButton) dialog.findViewById(R.id.dialog_ok_btn_ok);
		// close the custom dialog when the ok button is clicked
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Marks food mode and clears training mode, in both Consts and BabyPreference, and marks the
	 * meal as on schedule before the transition starts.
	 */
	private void startToEatAtScheduleTime() {
		Consts.IS_IN_FOOD_MODE = true;
		Consts.IS_IN_TRAINING_MODE = false;
		BabyPreference.setIsTrainingMode(this, Consts.IS_IN_TRAINING_MODE);
		Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME = false;
		transitionAnimation();
	}

	/**
	 * Same as the scheduled route except that I_WANNA_EAT_NOT_AT_SCHEDULE_TIME is true.
	 */
	private void startToEatNotAtSceduleTime() {
		Consts.IS_IN_FOOD_MODE = true;
		Consts.IS_IN_TRAINING_MODE = false;
		BabyPreference.setIsTrainingMode(this, Consts.IS_IN_TRAINING_MODE);
		Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME = true;
		
		transitionAnimation();
	}

	/**
	 * Training mode is persisted to BabyPreference because onAnimationEnd reads it from there to
	 * choose the XE chooser.
	 */
	private void runTrainingMode() {
		Consts.IS_IN_FOOD_MODE = false;
		Consts.IS_IN_TRAINING_MODE = true;
		BabyPreference.setIsTrainingMode(this, Consts.IS_IN_TRAINING_MODE);
		Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME = false;
		
		transitionAnimation();
		
	}

	/**
	 * Captures the buttons' resting positions, then over 800 ms flies the buttons past the screen
	 * edges, scales both circles to three times their size and fades out the text, character and
	 * prompt; this activity's onAnimationEnd then opens the next fragment.
	 */
	private void transitionAnimation() {
		long animDuration = 800;
		captureViewsCoordinates();

		mTransitionAnimatorSet = new AnimatorSet();
		ObjectAnimator bOverViewTransitionX = new ObjectAnimator();
		// Targets are absolute positions: on a 1920 px tall screen, for example, the overview
		// button ends at y = -640.
		bOverViewTransitionX = ObjectAnimator.ofFloat(button_overview, "y", -(heightScreen / 3f));
		ObjectAnimator bEatTransitionX = new ObjectAnimator();
		bEatTransitionX = ObjectAnimator.ofFloat(btn_eat, "x", -(widthScreen / 3f));
		ObjectAnimator bEatTransitionY = new ObjectAnimator();
		bEatTransitionY = ObjectAnimator.ofFloat(btn_eat, "y", -100f);
		ObjectAnimator bCharacterTransitionX = new ObjectAnimator();
		bCharacterTransitionX = ObjectAnimator.ofFloat(button_characters, "x", widthScreen + (widthScreen / 3f));
		ObjectAnimator bCharacterTransitionY = new ObjectAnimator();
		bCharacterTransitionY = ObjectAnimator.ofFloat(button_characters, "y", -100f);
		ObjectAnimator bSettingsTransitionX = new ObjectAnimator();
		bSettingsTransitionX = ObjectAnimator.ofFloat(button_settings, "x", widthScreen + (widthScreen / 3f));
		ObjectAnimator bSettingsTransitionY = new ObjectAnimator();
		bSettingsTransitionY = ObjectAnimator.ofFloat(button_settings, "y", heightScreen + 100f);
		ObjectAnimator bHelpTransitionX = new ObjectAnimator();
		bHelpTransitionX = ObjectAnimator.ofFloat(button_help, "y", -(heightScreen / 3f));

		ObjectAnimator yellowRoundScaleX = ObjectAnimator.ofFloat(circle_yellow, "scaleX", 3f);
		ObjectAnimator yellowRoundScaleY = ObjectAnimator.ofFloat(circle_yellow, "scaleY", 3f);

		ObjectAnimator maskRoundScaleX = ObjectAnimator.ofFloat(circle_mask, "scaleX", 3f);
		ObjectAnimator maskRoundScaleY = ObjectAnimator.ofFloat(circle_mask, "scaleY", 3f);

		ObjectAnimator dialogFadeOut = ObjectAnimator.ofFloat(text_character, "alpha", 1f, 0f);
		ObjectAnimator characterFadeOut = ObjectAnimator.ofFloat(image_character, "alpha", 1f, 0f);
		ObjectAnimator bOkFadeOut = ObjectAnimator.ofFloat(button_ok, "alpha", 1f, 0f);
		ObjectAnimator bCancelFadeOut = ObjectAnimator.ofFloat(button_cancel, "alpha", 1f, 0f);
		ObjectAnimator bTextEatTimeFadeOut = ObjectAnimator.ofFloat(text_character_time_eat, "alpha", 1f, 0f);
		
		mTransitionAnimatorSet.playTogether(maskRoundScaleX, maskRoundScaleY, yellowRoundScaleX, yellowRoundScaleY, dialogFadeOut, bOverViewTransitionX, bEatTransitionX,
			bEatTransitionY, bCharacterTransitionX, bCharacterTransitionY, bSettingsTransitionX, bSettingsTransitionY, characterFadeOut, bOkFadeOut, bCancelFadeOut, bHelpTransitionX, bTextEatTimeFadeOut);
		mTransitionAnimatorSet.setDuration(animDuration);
		mTransitionAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		mTransitionAnimatorSet.addListener(this);
		mTransitionAnimatorSet.start();
	}

	/**
	 * Only the first call stores positions in the MainBabyViewCoordinates singleton, keyed by view
	 * id; later calls keep the stored positions unchanged.
	 */
	private void captureViewsCoordinates() {
		if (!MainBabyViewCoordinates.Instance().isCoordinatesSet()) {
			MainBabyViewCoordinates.Instance().putViewCoordinates(button_overview.getId(), new Point((int) button_overview.getX(), (int) button_overview.getY()));
			MainBabyViewCoordinates.Instance().putViewCoordinates(btn_eat.getId(), new Point((int) btn_eat.getX(), (int) btn_eat.getY()));
			MainBabyViewCoordinates.Instance().putViewCoordinates(button_characters.getId(), new Point((int) button_characters.getX(), (int) button_characters.getY()));
			MainBabyViewCoordinates.Instance().putViewCoordinates(button_settings.getId(), new Point((int) button_settings.getX(), (int) button_settings.getY()));
			MainBabyViewCoordinates.Instance().putViewCoordinates(button_help.getId(), new Point((int) button_help.getX(), (int) button_help.getY()));
		}
	}

	/**
	 * Undoes the forward transition over 500 ms by moving the buttons back to the stored
	 * positions, scaling the circles to 1 and fading the views in; when no positions were stored,
	 * nothing is started.
	 */
	private void reverseAnimationTransition() {
		long animDuration = 500;
		mTransitionAnimatorSet = new AnimatorSet();
		if (MainBabyViewCoordinates.Instance().isCoordinatesSet()) {
			ObjectAnimator bOverViewTransitionX = new ObjectAnimator();
			bOverViewTransitionX = ObjectAnimator.ofFloat(button_overview, "y", MainBabyViewCoordinates.Instance().getViewCoordinates(button_overview.getId()).y);

			ObjectAnimator bEatTransitionX = new ObjectAnimator();
			bEatTransitionX = ObjectAnimator.ofFloat(btn_eat, "x", MainBabyViewCoordinates.Instance().getViewCoordinates(btn_eat.getId()).x);

			ObjectAnimator bEatTransitionY = new ObjectAnimator();
			bEatTransitionY = ObjectAnimator.ofFloat(btn_eat, "y", MainBabyViewCoordinates.Instance().getViewCoordinates(btn_eat.getId()).y);

			ObjectAnimator bCharacterTransitionX = new ObjectAnimator();
			bCharacterTransitionX = ObjectAnimator.ofFloat(button_characters, "x", MainBabyViewCoordinates.Instance().getViewCoordinates(button_characters.getId()).x);

			ObjectAnimator bCharacterTransitionY = new ObjectAnimator();
			bCharacterTransitionY = ObjectAnimator.ofFloat(button_characters, "y", MainBabyViewCoordinates.Instance().getViewCoordinates(button_characters.getId()).y);

			ObjectAnimator bSettingsTransitionX = new ObjectAnimator();
			bSettingsTransitionX = ObjectAnimator.ofFloat(button_settings, "x", MainBabyViewCoordinates.Instance().getViewCoordinates(button_settings.getId()).x);

			ObjectAnimator bSettingsTransitionY = new ObjectAnimator();
			bSettingsTransitionY = ObjectAnimator.ofFloat(button_settings, "y", MainBabyViewCoordinates.Instance().getViewCoordinates(button_settings.getId()).y);

			ObjectAnimator bHelpTransitionX = new ObjectAnimator();
			bHelpTransitionX = ObjectAnimator.ofFloat(button_help, "y", MainBabyViewCoordinates.Instance().getViewCoordinates(button_help.getId()).y);

			ObjectAnimator yellowRoundScaleX = ObjectAnimator.ofFloat(circle_yellow, "scaleX", 1f);
			ObjectAnimator yellowRoundScaleY = ObjectAnimator.ofFloat(circle_yellow, "scaleY", 1f);

			ObjectAnimator maskRoundScaleX = ObjectAnimator.ofFloat(circle_mask, "scaleX", 1f);
			ObjectAnimator maskRoundScaleY = ObjectAnimator.ofFloat(circle_mask, "scaleY", 1f);

			ObjectAnimator dialogFadeOut = ObjectAnimator.ofFloat(text_character, "alpha", 0f, 1f);
			ObjectAnimator characterFadeOut = ObjectAnimator.ofFloat(image_character, "alpha", 0f, 1f);
			ObjectAnimator bOkFadeOut = ObjectAnimator.ofFloat(button_ok, "alpha", 0f, 1f);
			ObjectAnimator bCancelFadeOut = ObjectAnimator.ofFloat(button_cancel, "alpha", 0f, 1f);
			ObjectAnimator bTextEatTimeFadeOut = ObjectAnimator.ofFloat(text_character_time_eat, "alpha", 0f, 1f);
			
			mTransitionAnimatorSet.playTogether(maskRoundScaleX, maskRoundScaleY, yellowRoundScaleX, yellowRoundScaleY, dialogFadeOut, bOverViewTransitionX, bEatTransitionX,
				bEatTransitionY, bCharacterTransitionX, bCharacterTransitionY, bSettingsTransitionX, bSettingsTransitionY, characterFadeOut, bOkFadeOut, bCancelFadeOut, bHelpTransitionX, bTextEatTimeFadeOut);
			mTransitionAnimatorSet.setDuration(animDuration);

			mTransitionAnimatorSet.addListener(new FadeInAnimationListener(this, circle_yellow, circle_mask));
			mTransitionAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			mTransitionAnimatorSet.start();
		}
	}

	/**
	 * Opens the sugar chooser limited to vegetables through the FOOD_MENU_VEGETABLES_ONLY flag,
	 * with a back-stack entry.
	 */
	public void onDialogYesClick() {
		Bundle bundle = new Bundle();
		bundle.putBoolean(Consts.FOOD_MENU_VEGETABLES_ONLY, true);
		SwitchFragment(MainBabyActivity.FRAGMENT_SHUGAR_CHOSER, bundle);

	}

	/**
	 * With a password set, entry to the parent screen goes through the password dialog; otherwise
	 * ParentActivity starts at once.
	 */
	private void openParentSettings() {
		this.mPasswordFull = ProgramPreference.getIsPassword(this);
		this.mPassword = ProgramPreference.getPassword(this);
		if (mPasswordFull) {
			Dialogs.PasswordLogin(MainBabyActivity.this, this.mPassword);
		} else {
			Intent intent = new Intent(MainBabyActivity.this, ParentActivity.class);
			MainBabyActivity.this.startActivity(intent);
		}
	}

	/**
	 * Replaces the single fragment container with the requested fragment and records it in
	 * currentFragment; all cases except SHUGAR_CHOSER use commit, which throws if called after the
	 * state is saved. An id without a case leaves the begun transaction uncommitted, and nothing
	 * changes.
	 */
	public void SwitchFragment(int fragment_id, Bundle bundle) {

		FragmentManager fragmentManager = this.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		switch (fragment_id) {
			case MainBabyActivity.FRAGMENT_CHARACTERS:
				CharacterBabyFragment characters_fragment = new CharacterBabyFragment();
				fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open,
						R.animator.anim_trans_menu_slide_right_close, R.animator.anim_trans_menu_slide_right_open,
						R.animator.anim_trans_menu_slide_right_close);
				fragmentTransaction.replace(R.id.main_baby_fragment_container, characters_fragment, "CharacterBabyFragment");
				// The name "char" lets onBackPressed skip the reverse animation for the characters
				// screen, which opens without the forward transition.
				fragmentTransaction.addToBackStack("char");
				fragmentTransaction.commit();
				this.currentFragment = characters_fragment;
			break;
			case MainBabyActivity.FRAGMENT_DIALOG_WARNING:
				ProgramPreference.setIsDialogWarning(this, true);
				DialogWarning ok_dlg = new DialogWarning();
				// The bundle is required here; its DLG_WARNING_TEXT entry holds the string id,
				// read as -1 when it is missing.
				ok_dlg.Init(1, -1, 1, bundle.getInt(Consts.DLG_WARNING_TEXT, -1),
						findViewById(R.id.main_baby_fragment_warning_bg_container));
				fragmentTransaction.setCustomAnimations(R.animator.anim_dialog_scale_in, R.animator.anim_dialog_scale_out);
				fragmentTransaction.replace(R.id.main_baby_fragment_container, ok_dlg, DialogWarning.TAG);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				this.currentFragment = ok_dlg;
			break;
			case MainBabyActivity.FRAGMENT_XE_CHOSER:
				XeChooserFragment xeFragment = new XeChooserFragment();
				fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open,
					R.animator.anim_trans_menu_slide_right_close, R.animator.anim_trans_menu_slide_right_open,
					R.animator.anim_trans_menu_slide_right_close);
				if(bundle != null)
					xeFragment.setArguments(bundle);
				
				fragmentTransaction.replace(R.id.main_baby_fragment_container, xeFragment, XeChooserFragment.TAG);
				
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				this.currentFragment = xeFragment;
				break;
			case MainBabyActivity.FRAGMENT_SHUGAR_CHOSER:
				ShugarChooser shugar_fragment = new ShugarChooser();
				if (bundle != null)
					shugar_fragment.setArguments(bundle);
				fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open,
						R.animator.anim_trans_menu_slide_right_close, R.animator.anim_trans_menu_slide_right_open,
						R.animator.anim_trans_menu_slide_right_close);
				fragmentTransaction.replace(R.id.main_baby_fragment_container, shugar_fragment, ShugarChooser.TAG);
				fragmentTransaction.addToBackStack(null);
				// Uses commitAllowingStateLoss, unlike the other cases, so this commit does not
				// throw after the state is saved.
				fragmentTransaction.commitAllowingStateLoss();
				this.currentFragment = shugar_fragment;
			break;
			case FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT:
				WhatAreYouGonnaDo whatAreYouGonnaDo = new WhatAreYouGonnaDo();
				fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open,
						R.animator.anim_trans_menu_slide_right_close, R.animator.anim_trans_menu_slide_right_open,
						R.animator.anim_trans_menu_slide_right_close);
				if (bundle !=null){
					whatAreYouGonnaDo.setArguments(bundle);
				}
				fragmentTransaction.replace(R.id.main_baby_fragment_container, whatAreYouGonnaDo,WhatAreYouGonnaDo.TAG);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				this.currentFragment = whatAreYouGonnaDo;
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// Pops one fragment at a time. When the last entry is about to go, the main screen is
		// restored: reverse animation (skipped for the characters entry), theme, animation and a
		// fresh countdown loop. With an empty stack the activity finishes.
		int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
		if (backStackEntryCount > 0) {
			FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(backStackEntryCount - 1);
			if (!TextUtils.equals(backEntry.getName(), "char")) {
				if ((backStackEntryCount == 1)) {
					reverseAnimationTransition();
				}
			}
			if ((backStackEntryCount == 1)) {
				setBackgrounds();
				InitAnimation();
				if (mTimeToEatHandler != null)
					mTimeToEatHandler.removeCallbacks(mEatTimer);
				mTimeToEatHandler = new Handler();
				mTimeToEatHandler.postDelayed(mEatTimer, 1);
				Consts.BABY_WILL_EAT_FOOD = false;
			}
			getFragmentManager().popBackStackImmediate();
		} else {
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Called on both focus gain and focus loss; ShowInstructions checks the stored flag, so
		// unforced instructions still appear at most once.
		ShowInstructions(false);
	}

	/**
	 * Forced calls always show the help; unforced calls show it only when settings are complete
	 * and the stored flag is set, and the flag is cleared before showing.
	 */
	private void ShowInstructions(boolean force_show) {
		boolean IsInstructions = force_show;
		if ((!force_show) && this.isSettingsCorrect)
			IsInstructions = ProgramPreference.getIsInstructionsBabyMain(this);
		if (IsInstructions) {
			ProgramPreference.setIsInstructionsBabyMain(this, false);
			this.mStartHelp = new StartHelp(this);
			mStartHelp.playHelpAnimation(btn_eat);
			mStartHelp.playHelpText(getResources().getString(R.string.ukr_baby_instructions_main_1));
			mStartHelp.setVerticalViewCorrection(Consts.isTablet ? -7 : 1);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the eat alarm prompt. OK acknowledges the alarm like the eat button but starts
		// eating at once, with no debounce, and only while the alarm flag is still set. Cancel
		// sets the diary flag to false and hides the prompt.
		switch (v.getId()) {
			case R.id.button_ok_main_baby:
				if (ProgramPreference.getItIsTimeEat(this)) {
					ProgramPreference.setCountRepeatEat(this, 0);
					ProgramPreference.setDiaryTimeEat(this, true);
					disableNotificationWindow();
					performEatAction();
					AlarmReceiverTimeEat alarmReceiverTimeEat = new AlarmReceiverTimeEat();
					alarmReceiverTimeEat.cancelNotification(this);
					AlarmRepeatTimeEat alarmRepeatTimeEat = new AlarmRepeatTimeEat();
					alarmRepeatTimeEat.cancelNotification(this);
					ProgramPreference.setMainOrAlarmEat(this, false);
				}
			break;
			case R.id.button_cancel_main_baby:
				if (ProgramPreference.getItIsTimeEat(this)) {
					ProgramPreference.setDiaryTimeEat(this, false);
					ProgramPreference.setMainOrAlarmEat(this, false);
					disableNotificationWindow();
				}
			break;
		}
	}

	/**
	 * Returns the character area to plain speech: the insulin and eat-time texts are hidden and
	 * the prompt buttons are removed from the layout.
	 */
	private void disableNotificationWindow() {
		this.text_character_bazal_insulin.setVisibility(View.INVISIBLE);
		this.text_character_prick_insulin.setVisibility(View.INVISIBLE);
		this.text_character_time_eat.setVisibility(View.INVISIBLE);
		this.text_character.setVisibility(View.VISIBLE);
		this.button_cancel.setVisibility(View.GONE);
		this.button_ok.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Runs only for the forward transition. The scaled circles are hidden and the layout is
		// filled with the yellow circle colour. The fragment is then chosen from the training flag
		// in BabyPreference: the XE chooser for training, the sugar chooser otherwise.
		mTransitionAnimatorSet.addListener(null);
		mTransitionAnimatorSet = null;
		int colorToFillBg = getResources().getColor(R.color.bg_yellow_circle);
		Consts.main_layout_baby.setBackgroundColor(colorToFillBg);
		circle_yellow.setVisibility(View.INVISIBLE);
		circle_mask.setVisibility(View.INVISIBLE);
		Consts.IS_IN_TRAINING_MODE = BabyPreference.getIsTrainingMode(this);
		SwitchFragment((Consts.IS_IN_TRAINING_MODE ? MainBabyActivity.FRAGMENT_XE_CHOSER : MainBabyActivity.FRAGMENT_SHUGAR_CHOSER), null);
		
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}

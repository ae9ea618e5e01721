/*
 * Runs a food-menu screen where the user fills a FoodPlate with items and then has the plate
 * checked against an allowed amount. onCreate picks a layout and reads preferences and intent
 * extras. It then builds the views, restoring a cached plate, and shows the categories list.
 * SwitchFragment swaps the fragments on screen, while the static categories_path records the
 * category IDs walked through so onBackPressed can step back to the parent. The ready button runs
 * CheckPlate, which either shows a warning with the checkout view or opens a dialog leading to the
 * training prompts or the insulin fragments. A debounced search queries the database and lists
 * rows that open a subcategory or an item; mMode, overview, currentFragment, warningFragment and
 * several Consts flags are the state these paths share.
 */
package com.velnebex.supermelight.gui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.db.dbFilters;
import com.velnebex.supermelight.gui.alarms.AlarmTwoHours;
import com.velnebex.supermelight.gui.classes.AnimalAnimator;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.components.FoodPlate;
import com.velnebex.supermelight.gui.fragment.DialogWarning;
import com.velnebex.supermelight.gui.fragment.FoodMenuCategoriesFragment;
import com.velnebex.supermelight.gui.fragment.FoodMenuCheckoutFragment;
import com.velnebex.supermelight.gui.fragment.FoodMenuSelectedItemFragment;
import com.velnebex.supermelight.gui.fragment.FoodMenuSubCategoryFragment;
import com.velnebex.supermelight.gui.fragment.InsulinChooserFragment;
import com.velnebex.supermelight.gui.fragment.InsulinRecomendDozeFragment;
import com.velnebex.supermelight.gui.fragment.ShugarChooser;
import com.velnebex.supermelight.gui.fragment.WhatAreYouGonnaDo;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.Utils;
import com.velnebex.supermelight.interfaces.ICancelTransitionAnimator;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own View.OnClickListener, so onClick handles the back, help, search, edit and ready
 * views registered in InitUi; the ICancelTransitionAnimator method has an empty body here.
 */
public class FoodMenuActivity extends FragmentActivity implements View.OnClickListener, ICancelTransitionAnimator {

	//1-меню 2-подменю 3-предмет 4-завершено 5-вставка инсулина на еду 6-конфетка
	public static final int MODE_GREEN_MENU = 1;
	/**
	 * Values stored in mMode. Green menu and the vegetable modes each add a flag in
	 * getProductFilter. In either vegetable mode, FRAGMENT_CATEGORIES is redirected to subcategory
	 * 7, and CheckPlateCount presses ready automatically at 6 or 8 sectors.
	 */
	public static final int MODE_FULL_MENU = 2;
	public static final int MODE_VEGETABLE = 3;
	public static final int MODE_MORE_VEGETABLE = 4;
	/**
	 * fragment_id values for SwitchFragment. 5 and 6 share one branch that fills the insulin
	 * container. 7 to 9 go into the sugar-chooser container on tablets or the warning container on
	 * phones.
	 */
	public static final int FRAGMENT_CATEGORIES = 1;
	public static final int FRAGMENT_SUB_CATEGORY = 2;
	public static final int FRAGMENT_ITEM = 3;
	public static final int FRAGMENT_CHECKOUT = 4;
	public static final int FRAGMENT_INSULIN = 5;
	public static final int FRAGMENT_INSULIN_SWEET_EAT = 6;	
	public static final int FRAGMENT_SHUGAR_CHOSER = 7;	
    public static final int FRAGMENT_INJECT_INSULIN = 8;
    public static final int FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT = 9;
	/**
	 * Allowed amount, taken from BabyPreference.getCurrentXELevel in GetMaxXE; CheckPlate and
	 * generateTrainMoreText compare the plate's XE_SUM with it.
	 */
	public	float 					max_xe;
	/**
	 * Display size in pixels, filled by initItIsTablet after the views are built.
	 */
	public int width_screen;
	public int height_screen;	
	/**
	 * Current menu mode. It starts at 0, and NextStage, which runs at the end of InitUi and of
	 * every SwitchFragment, turns any value other than the two vegetable modes into
	 * MODE_FULL_MENU.
	 */
	public int                      mMode;
	/**
	 * Tolerance on each side of max_xe. With max_xe 5.0, a plate above 5.2 is too much, and in
	 * training mode a plate below 4.8 is too small. generateTrainMoreText uses the same band for
	 * its almost message.
	 */
	private final float 			xeAssumption = 0.2f;
	/**
	 * When true, and outside overview and training mode, onDestroy stores the plate in the cache
	 * for the next visit.
	 */
	public  boolean 				isSavePlate = true;
	/**
	 * True once the plate holds more than one sector. Set by CheckReadyState, it decides which
	 * help sequence the help button plays on the categories list.
	 */
	private boolean 				isReady = false;
	/**
	 * Phone-only search toggle: flipped by the search button, cleared by back and by choosing a
	 * search result.
	 */
	private boolean 				isSearch = false;
	public  RelativeLayout 			layer_bottom;
    /**
     * Answer from the insulin-inject dialog. When the WhatAreYouGonnaDo fragment is left with
     * back, true reopens the insulin chooser and false returns to the categories list.
     */
    private boolean isINeedInsulineInject;
	
	/**
	 * Fragment last placed by SwitchFragment. onBackPressed and the help button branch on its tag.
	 * The sugar chooser and warnings are tracked in warningFragment instead.
	 */
	private Fragment 				currentFragment;

	/**
	 * Shows max_xe, a space and the unit string; CheckPlate parses the number back out of this
	 * text, so the format must stay "<number> <unit>".
	 */
	public TextView 				tv_max_xe;

	public FoodPlate 				mPlate;
	private ImageButton 			btn_overview_go_eat;
	private ImageView 				overview_img;

	/**
	 * Read from the FOOD_MENU_OVERVIEW extra. In overview the plate, ready button and sugar views
	 * are hidden, and an animated image with a go-eat button takes their place.
	 */
	public	boolean 				overview;
	private Button 					btn_ready;
	private ImageButton 			btn_search;
	
	private EditText 				edit_search;
	private LinearLayout 			layer_search;
	private LinearLayout			layer_search_results;	

	/**
	 * Set from the database in InitSettings.
	 */
	public int  					favorite_id;


	public  TextView        		tv_menu_title;
	private TextView        		tv_shugar_amount;	
	public ImageView mFoodMenuCharacterImg;

	public  ImageButton     		btn_back;
	public  ImageButton 			btn_help;

	/**
	 * Frame animator for the overview image; created only when Consts.ShowAnimation_Overview is
	 * set and the animal value is 1, 2 or 3.
	 */
	private AnimalAnimator 			mAnimalAnimator;	
	/**
	 * Drives the repeating overview animation runnable; onDestroy removes its callbacks.
	 */
	private Handler 				mOverviewAnimationHandler;	
	private StartHelp 				mStartHelp;

	private Handler 				mSearchHandler;

	private ImageView 				krov_img;

	/**
	 * Sugar level from BabyPreference, read in InitExtras only when the intent carries extras, so
	 * it stays 0 otherwise. InitUi shows it with the mmol/l string.
	 */
	public  float 					shugar_amount;	
	public  float                   mCurrentXe;
    /**
     * Overlay on top of the current view (warning, yes/no or sugar chooser). onBackPressed removes
     * it first and does nothing else on that press.
     */
    public  Fragment 				warningFragment;
    /**
     * Stack of category IDs. Moving from a subcategory into a deeper subcategory or an item pushes
     * the current CategoryID, back pops it to reopen that parent, and showing the categories list
     * clears it. Being static, it outlives this activity instance.
     */
    public  static ArrayList<Integer> categories_path = new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
		// hidden when the screen first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Animal value 2 selects the _cat layout; 1 and 3 share the default layout.
        switch (ProgramPreference.getWhatIsAnimal(this)) {
            case 1:
            	setContentView(R.layout.food_menu_activity);
                break;
            case 2:
            	setContentView(R.layout.food_menu_activity_cat);
                break;
            case 3:
            	setContentView(R.layout.food_menu_activity);
                break;
        }
        // Tablets are locked to landscape and phones to portrait.
        if (Consts.isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		// Order matters. InitExtras sets overview and shugar_amount, which InitUi reads. The first
		// SwitchFragment needs layer_search and layer_search_results from InitUi.
		InitSettings();
		InitExtras();
		InitUi();
		SwitchFragment(FRAGMENT_CATEGORIES, -1);

		// Runs after InitUi because it uses edit_search, and SearchResult needs mSearchHandler
		// created there.
		initItIsTablet();
		defineSugarIconVisibility();

	}

	/**
	 * Refreshes the global training flag. Training mode hides the sugar text and its icon; outside
	 * training they are shown unless in overview, where InitUi already hid them.
	 */
	private void defineSugarIconVisibility() {
		Consts.IS_IN_TRAINING_MODE = BabyPreference.getIsTrainingMode(this);

		if(Consts.IS_IN_TRAINING_MODE) {
			tv_shugar_amount.setVisibility(View.INVISIBLE);
			krov_img.setVisibility(View.INVISIBLE);
		} else if (!overview) {
			tv_shugar_amount.setVisibility(View.VISIBLE);
			krov_img.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empties both the cached plate and the plate view, so a later LoadPlateCache restores nothing
	 * from this plate.
	 */
	public void clearPlate() {
		Utils.PlateCacheClear();
		mPlate.clearPlate();
	}
	/**
	 * On tablets the search field stays visible, and any text already in it is searched at once.
	 * Screen metrics are recorded on every device.
	 */
	protected void initItIsTablet() {
		if (Consts.isTablet) {
			edit_search.setVisibility(View.VISIBLE);
			SearchResult(edit_search.getText());
		} 
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width_screen = metrics.widthPixels;
		height_screen = metrics.heightPixels;	
	}  

	@Override
	protected void onDestroy()
	{
		// Stops the overview runnable, which otherwise reposts itself every 3500 ms on a handler
		// bound to this activity's thread.
		if ( mOverviewAnimationHandler != null)
			mOverviewAnimationHandler.removeCallbacks(mOverviewAnimationRunable);

		// Frees the animator's frames; the animator exists only when this flag was set in
		// InitAnimation.
		if ( Consts.ShowAnimation_Overview )
			if ( mAnimalAnimator != null )
				mAnimalAnimator.clear_memory();

		// cache the plate for the next visit
		if ( !overview && isSavePlate) {
            // Training mode is read again here, so a plate is never cached while training mode is
            // on at the moment the screen closes.
            Consts.IS_IN_TRAINING_MODE = BabyPreference.getIsTrainingMode(this);
            if (!Consts.IS_IN_TRAINING_MODE) {
				Utils.PlateCacheSet(mPlate);
			}
		}
		super.onDestroy();
	}

	private void InitSettings()
	{
		// Reads the favourite category ID and raises BABY_WILL_EAT_FOOD; goToMainScreen lowers
		// that flag again.
		favorite_id = ShugarBabyApplication.DB.GetFavoriteCategoryId();
		Consts.BABY_WILL_EAT_FOOD = true;
	}

	// Listeners

	public void AddToPlate(FoodMenuItem Item) {
		// After adding, the ready button is restyled. Outside the vegetable modes, reaching
		// exactly six sectors opens a yes/no question with event type 2. LoadPlateCache restores
		// items through this method, so restoring a six-item plate raises the same question.
		mPlate.addItem(Item);
		CheckReadyState();

		//если тарелка почти заполнена и режим не режим овощей 
		if ( mPlate.Sectors.size() == 6 & mMode != MODE_VEGETABLE
                & mMode != MODE_MORE_VEGETABLE)
		{
			ShowYesNo(R.string.ukr_food_dialog_text, 2);
		}

		ShowVegetablesIcons();
	}

	/**
	 * Auto-presses ready when a vegetable mode reaches its target: 8 sectors in
	 * MODE_MORE_VEGETABLE, 6 in MODE_VEGETABLE. performClick runs the same CheckPlate(true) path
	 * as a tap. It is called when the categories list or a vegetable subcategory is shown.
	 */
	private void CheckPlateCount()
	{
		if ( mPlate.Sectors.size() == 8 & mMode == MODE_MORE_VEGETABLE)
			btn_ready.performClick();	
		if ( mPlate.Sectors.size() == 6 & mMode == MODE_VEGETABLE)
			btn_ready.performClick();		
	}

	/**
	 * In MODE_MORE_VEGETABLE two markers count the slots left: both show at 6 sectors, one at 7,
	 * none at 8, and other sizes leave them as they are. Any other mode hides both.
	 */
	private void ShowVegetablesIcons()
	{
		ImageView veg1 = (ImageView)findViewById(R.id.food_menu_img_vegetable1);
		ImageView veg2 = (ImageView)findViewById(R.id.food_menu_img_vegetable2);
		if ( mMode == MODE_MORE_VEGETABLE )
		{
			if ( mPlate.Sectors.size() == 6 )
			{
				veg1.setVisibility(View.VISIBLE);
				veg2.setVisibility(View.VISIBLE);
			}
			if ( mPlate.Sectors.size() == 7 )
			{
				veg1.setVisibility(View.GONE);
				veg2.setVisibility(View.VISIBLE);
			}		
			if ( mPlate.Sectors.size() == 8 )
			{
				veg1.setVisibility(View.GONE);
				veg2.setVisibility(View.GONE);
			}				
		}
		else
		{
			veg1.setVisibility(View.GONE);
			veg2.setVisibility(View.GONE);
		}

	}



	/**
	 * On yes, the mode switches to MODE_MORE_VEGETABLE and back closes the yes/no overlay, because
	 * warningFragment is set. The categories list is then reopened, which in that mode jumps to
	 * subcategory 7. On no, the overlay is closed and the plate is checked with checkout.
	 */
	public void onDialogYesNoClick(boolean isYes) {
		if ( isYes )
		{
			mMode = MODE_MORE_VEGETABLE;
			onBackPressed();
			SwitchFragment(FRAGMENT_CATEGORIES, -1);
			ShowVegetablesIcons();
		}
		else
		{
			onBackPressed();
			CheckPlate(true);
		}
	}
	
	/**
	 * After the first step, mMode is full menu or one of the vegetable modes. The title follows
	 * it, and overview replaces the title whatever the mode.
	 */
	private void NextStage() {
		if ( mMode != MODE_VEGETABLE && mMode != MODE_MORE_VEGETABLE )
			mMode = MODE_FULL_MENU;
		switch (mMode) {
		case MODE_GREEN_MENU:
			tv_menu_title.setText(R.string.ukr_baby_food_menu_green_menu);
			break;
		case MODE_FULL_MENU:
			tv_menu_title.setText(R.string.ukr_baby_food_menu_full_menu);
			break;
		case MODE_VEGETABLE:
			tv_menu_title.setText(R.string.ukr_baby_food_menu_vegetables);
			break;
		case MODE_MORE_VEGETABLE:
			tv_menu_title.setText(R.string.ukr_baby_food_menu_vegetables);
			break;
		}

		if ( overview )
			tv_menu_title.setText(R.string.food_menu_overview_tittle);

	}


	/**
	 * Ready needs at least two sectors. Each animal value has its own enabled and disabled
	 * styling, with 1 and 3 identical. Becoming ready also asks for the one-time ready help, which
	 * plays only while its preference flag is still set.
	 */
	private void CheckReadyState()
	{
		isReady = mPlate.Sectors.size() > 1;
        switch (ProgramPreference.getWhatIsAnimal(this)) {
            case 1:
        		if (isReady) {
        			btn_ready.setBackgroundResource(R.drawable.drawable_baby_button_zakonchil_sin);
        			btn_ready.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.drawable_baby_image_lozhka_vilka,0);
        			btn_ready.setTextColor(getResources().getColor(R.color.white));
        			btn_ready.setEnabled(true);
        			ShowInstructionsMainReady(false);
        		} else {
        			btn_ready.setBackgroundResource(R.drawable.drawable_baby_buttonzakonchil_zh);
        			btn_ready.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.drawable_baby_image_lozhka_vilka_zh,0);
        			btn_ready.setTextColor(getResources().getColor(R.color.white_40_alpha));
        			btn_ready.setEnabled(false);
        		}
                break;
            case 2:
        		if (isReady) {
        			btn_ready.setBackgroundResource(R.drawable.drawable_baby_button_zakonchil_green);
        			btn_ready.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.drawable_baby_image_lozhka_vilka,0);
        			btn_ready.setTextColor(getResources().getColor(R.color.white));
        			btn_ready.setEnabled(true);
        			ShowInstructionsMainReady(false);
        		} else {
        			btn_ready.setBackgroundResource(R.drawable.drawable_baby_buttonzakonchil_zh_cat_cat);
        			btn_ready.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.drawable_baby_image_lozhka_vilka_zh,0);
        			btn_ready.setTextColor(getResources().getColor(R.color.background_sugar_chooser_cat));
        			btn_ready.setEnabled(false);
        		}
                break;
            case 3:
        		if (isReady) {
        			btn_ready.setBackgroundResource(R.drawable.drawable_baby_button_zakonchil_sin);
        			btn_ready.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.drawable_baby_image_lozhka_vilka,0);
        			btn_ready.setTextColor(getResources().getColor(R.color.white));
        			btn_ready.setEnabled(true);
        			ShowInstructionsMainReady(false);
        		} else {
        			btn_ready.setBackgroundResource(R.drawable.drawable_baby_buttonzakonchil_zh);
        			btn_ready.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.drawable_baby_image_lozhka_vilka_zh,0);
        			btn_ready.setTextColor(getResources().getColor(R.color.white_40_alpha));
        			btn_ready.setEnabled(false);
        		}
                break;
        }
	}

	/**
	 * Builds filter names from the mode and overview. Green menu and vegetables exclude each other
	 * by mode, while overview combines with either. For example, overview in full menu gives just
	 * F_MODE_OVERVIEW, and full menu outside overview gives an empty list.
	 */
	public dbFilters getProductFilter() {
		ArrayList<String> filter_list = new ArrayList<String>(0);
		boolean F_MODE_GREEN_MENU = false;
		boolean F_MODE_VEGETABLES = false;
		boolean F_MODE_OVERVIEW = false;

		if ( mMode == MODE_GREEN_MENU )
			F_MODE_GREEN_MENU = true;

		if ( mMode == MODE_VEGETABLE || mMode == MODE_MORE_VEGETABLE)
			F_MODE_VEGETABLES = true;

		if ( overview )
			F_MODE_OVERVIEW = true;

		if (F_MODE_GREEN_MENU)
			filter_list.add("F_MODE_GREEN_MENU");

		if (F_MODE_OVERVIEW)
			filter_list.add("F_MODE_OVERVIEW");

		if (F_MODE_VEGETABLES)
			filter_list.add("F_MODE_VEGETABLES");

		return new dbFilters(filter_list); 
	}


	/**
	 * The checks run in order, and each later test requires plate_is_good still true, so only the
	 * first failure shows a warning. The order is: too much, too little (training only), more than
	 * two yellow, more than one red, two yellow with any red, then under 40 percent of max_xe.
	 * Colour counts come from getColorCount(2) and getColorCount(3).
	 */
	public void CheckPlate(boolean open_checkout) {
		 Consts.IS_IN_TRAINING_MODE = BabyPreference.getIsTrainingMode(this);
		boolean plate_is_good = true;
		boolean too_low_food = false;
		int yellow = mPlate.getColorCount(2);
		int red = mPlate.getColorCount(3);
		// the label reads "<value> <unit>"
		String[] mSeparatedTvMaxXe = tv_max_xe.getText().toString().split(" ");
		// Parses the number from tv_max_xe. Any nonzero value forces MODE_FULL_MENU, so the
		// MODE_VEGETABLE skip below is reached only when the label reads 0. A label "5.0 <unit>"
		// gives 5.0.
		float mMaxXe = Float.parseFloat(mSeparatedTvMaxXe[0]);
		if(mMaxXe != 0) 		{
			mMode = MODE_FULL_MENU;
		}
		// In MODE_VEGETABLE every check is skipped and the plate counts as good.
		if( mMode != MODE_VEGETABLE ) {
			// With max_xe 5.0, a sum of 5.3 exceeds 5.2 and stops here with the too-much warning.
			if ( mPlate.XE_SUM > max_xe + xeAssumption & plate_is_good )
			{
				plate_is_good = false;
				ShowWaring(R.string.ukr_food_waring_too_much_xe);
			}
			// The lower tolerance applies only in training mode; outside it, a small plate is
			// caught only by the 40 percent test below.
			if ( mPlate.XE_SUM < max_xe - xeAssumption & plate_is_good && Consts.IS_IN_TRAINING_MODE)
			{			
				plate_is_good = false;
				ShowWaring(R.string.ukr_food_waring_too_small);
			}	

			
			// Worked case: 2 yellow and 1 red passes this test and the red test, then fails the
			// combined test that follows.
			if ( yellow >  2 & plate_is_good )
			{
				plate_is_good = false;
				ShowWaring(R.string.ukr_food_waring_too_much_yellow);
			}

			if ( red > 1 & plate_is_good )
			{
				plate_is_good = false;
				ShowWaring(R.string.ukr_food_waring_too_much_red);
			}	

			if ( yellow > 1 & red > 0 & plate_is_good )
			{
				plate_is_good = false;
				ShowWaring(R.string.ukr_food_waring_too_much_yellow);
			}	

			// With max_xe 5.0 the threshold is 2.0, so a sum of 1.5 is too low. The warning shows
			// only when checkout was asked for, but too_low_food is set either way.
			float xeTreshold = ( max_xe / 100 ) * 40;

			if (mPlate.XE_SUM < xeTreshold & plate_is_good )
			{
				plate_is_good = false;
				if (open_checkout) {					
					ShowWaring(R.string.ukr_food_waring_too_small);
				}
				too_low_food = true;
			}
		}

		// A good plate leads to the train-more dialog in training mode or to the insulin request
		// otherwise. A failing plate opens checkout when asked. Without checkout, only a too-low
		// plate still continues as if good, and other failures stop after their warning.
		if ( plate_is_good ) {
			if (Consts.IS_IN_TRAINING_MODE ) {
				showTrainMoreDialog();
			} else {
				injectInsulinRequest();
			}

		} else {
			if(open_checkout) {
				SwitchFragment(FRAGMENT_CHECKOUT, -1);
			} else if(too_low_food) {
				if (Consts.IS_IN_TRAINING_MODE ) {
					showTrainMoreDialog();
				} else {
					injectInsulinRequest();
				}
			}
		}
	}

	/**
	 * A full-screen dialog reuses the warning layout, chosen by device and animal value, and shows
	 * only its yes/no row. Yes sets I_WANT_TRAIN_MORE, clears the plate and finishes this
	 * activity. No clears it and restarts the main activity in a fresh task.
	 */
	private void showTrainMoreDialog() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_NoActionBar);

		// Alpha 90 of 255 dims the screen behind the dialog.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));						
		dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);		

        if (!Consts.isTablet) {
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
        } 
        else if (Consts.isTablet)
        {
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

		dialog.setCancelable(true);

		handleImages(dialog);

		// The layout has both an OK row and a yes/no row; hiding the first and showing the second
		// turns it into a question.
		LinearLayout ok_layer = (LinearLayout)dialog.findViewById(R.id.dialog_layer_ok);
		ok_layer.setVisibility(View.INVISIBLE);
		LinearLayout yesno_layer = (LinearLayout)dialog.findViewById(R.id.dialog_layer_yesno);
		yesno_layer.setVisibility(View.VISIBLE);

		CustomTextView text_view_2 = (CustomTextView)dialog.findViewById(R.id.dialog_yesno_text_view);
		text_view_2.setText(generateTrainMoreText());
		ImageButton btn_yes = (ImageButton)dialog.findViewById(R.id.dialog_yesno_btn_yes);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Consts.I_WANT_TRAIN_MORE = true;
				clearPlate();
				dialog.dismiss();
				finish();
			}
		});	
		ImageButton btn_no = (ImageButton)dialog.findViewById(R.id.dialog_yesno_btn_no);
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Consts.I_WANT_TRAIN_MORE = false;
				clearPlate();
				dialog.cancel();
				goToMainScreen();
			}
		});	

		dialog.show();

	}

	/**
	 * NEW_TASK with CLEAR_TASK empties the task, so MainBabyActivity becomes its only activity and
	 * this screen goes with the rest. BABY_WILL_EAT_FOOD is lowered first.
	 */
	public void goToMainScreen() {
		Consts.BABY_WILL_EAT_FOOD = false;

		Intent intent = new Intent(this, MainBabyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);        
	}

	/**
	 * A sum within 0.2 of max_xe on either side, but not equal to it, gets the almost-got-it text;
	 * any other sum gets a random entry from train_more. With max_xe 5.0, sums of 5.1 or 4.85 give
	 * almost, while 5.0 exactly or 5.5 pick at random.
	 */
	private String generateTrainMoreText() {
		final String[] firstApproachMotivation = getResources().getStringArray(R.array.train_more);
		final Random random = new Random();
		String resultedText;

		if(mPlate.XE_SUM > max_xe && mPlate.XE_SUM <= max_xe + xeAssumption ||
				mPlate.XE_SUM < max_xe && mPlate.XE_SUM >= max_xe - xeAssumption) {
			resultedText = getString(R.string.almost_got_it);
		} else {
			resultedText = firstApproachMotivation[random.nextInt (firstApproachMotivation.length)];
		}
		return resultedText;
	}

	/**
	 * Sizes the character image as a square of dialog_warning_animal_width on both sides and
	 * centres it. It shows the cup image and sets the drawable for the animal value.
	 */
	private void handleImages(Dialog dialog) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().
				getDimensionPixelSize(R.dimen.dialog_warning_animal_width), getResources()
				.getDimensionPixelSize(R.dimen.dialog_warning_animal_width));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.setMargins(0, 0, 0, 0);
		ImageView animalImage = (ImageView) dialog.findViewById(R.id.dialog_character_img);
		animalImage.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		animalImage.setLayoutParams(lp);

		ImageView cupImage = (ImageView) dialog.findViewById(R.id.dialog_cup_image);
		cupImage.setVisibility(View.VISIBLE);
        switch (ProgramPreference.getWhatIsAnimal(this)) {
            case 1:
                animalImage.setImageDrawable(getResources().getDrawable(R.drawable.drawable_baby_enot1));
                break;
            case 2:
                animalImage.setImageDrawable(getResources().getDrawable(R.drawable.drawable_cat));
                break;
            case 3:
                animalImage.setImageDrawable(getResources().getDrawable(R.drawable.drawable_hero_wolf));
                break;
        }
	}

    /**
     * Uses the same dialog setup as showTrainMoreDialog, with setAnimalImage and the
     * insulin-inject question. Yes records true and opens the insulin chooser. No records false
     * and opens WhatAreYouGonnaDo. Both then cancel the dialog.
     */
    private void injectInsulinRequest() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_NoActionBar);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);

        if (!Consts.isTablet) {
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
        }
        else if (Consts.isTablet)
        {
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

        dialog.setCancelable(true);

        setAnimalImage(dialog);

        LinearLayout ok_layer = (LinearLayout)dialog.findViewById(R.id.dialog_layer_ok);
        ok_layer.setVisibility(View.INVISIBLE);
        LinearLayout yesno_layer = (LinearLayout)dialog.findViewById(R.id.dialog_layer_yesno);
        yesno_layer.setVisibility(View.VISIBLE);

        CustomTextView text_view_2 = (CustomTextView)dialog.findViewById(R.id.dialog_yesno_text_view);
        String baby_sugar_follow_text = getResources().getString(R.string.baby_insulin_inject_request);
        text_view_2.setText(baby_sugar_follow_text);

        ImageButton btn_yes = (ImageButton)dialog.findViewById(R.id.dialog_yesno_btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isINeedInsulineInject = true;
                SwitchFragment(FRAGMENT_INJECT_INSULIN, -1);
				dialog.cancel();
            }
        });
        dialog.show();
        ImageButton btn_no = (ImageButton)dialog.findViewById(R.id.dialog_yesno_btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isINeedInsulineInject = false;
                SwitchFragment(FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT, -1);
				dialog.cancel();
            }
        });

        dialog.show();

    }

    /**
     * Schedules a one-shot RTC_WAKEUP broadcast to AlarmTwoHours two hours from now. A
     * PendingIntent with the same request code and an equal intent matches an existing one, so a
     * later call replaces the pending alarm instead of adding another.
     */
    public void newTwoHoursAlarm() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, 2);
        Intent myIntent2 = new Intent(this, AlarmTwoHours.class);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, 1113111, myIntent2, 0);
        AlarmManager alarmManager2 = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager2.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    /**
     * Unlike handleImages, it resizes the image only on phones and leaves the cup image as the
     * layout has it.
     */
    private void setAnimalImage(Dialog dialog)
    {
        ImageView animalImage = (ImageView) dialog.findViewById(R.id.dialog_character_img);
        animalImage.setBackground(null);
        if (!Consts.isTablet)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dialog_warning_animal_width), getResources().getDimensionPixelSize(R.dimen.dialog_warning_animal_width));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            animalImage.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            animalImage.setLayoutParams(lp);
        }
        switch (ProgramPreference.getWhatIsAnimal(this)) {
            case 1:
                animalImage.setImageDrawable(getResources().getDrawable(R.drawable.drawable_baby_enot1));
                break;
            case 2:
                animalImage.setImageDrawable(getResources().getDrawable(R.drawable.drawable_cat));
                break;
            case 3:
                animalImage.setImageDrawable(getResources().getDrawable(R.drawable.drawable_hero_wolf));
                break;
        }
    }
	
	/**
	 * Each call opens a transaction and hides the search results. In a vegetable mode,
	 * FRAGMENT_CATEGORIES recurses into FRAGMENT_SUB_CATEGORY with ID 7. That nested call commits
	 * its own transaction and runs CheckReadyState and NextStage, the outer call runs them again,
	 * and the outer transaction is not committed.
	 */
	public void SwitchFragment(int fragment_id, int category_id) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        layer_search_results.setVisibility(View.GONE);
		switch (fragment_id) {
		case FRAGMENT_CATEGORIES: {

			if ( mMode == MODE_VEGETABLE || mMode == MODE_MORE_VEGETABLE ) {
				SwitchFragment(FRAGMENT_SUB_CATEGORY, 7);
			} else {
				if (currentFragment != null)
				{
					// Tags are compared with ==, which matches because getTag returns the same
					// literal given to replace; the tag literals used here and in replace must
					// stay identical.
					if( currentFragment.getTag() == "FoodMenuSelectedItemFragment" )
						fragmentTransaction
								.setCustomAnimations(R.animator.anim_dialog_scale_in, R.animator.zoom_in);
				}

				// The categories list is the root, so the path back through subcategories is
				// emptied.
				categories_path.clear();

				FoodMenuCategoriesFragment categoriesFragment = new FoodMenuCategoriesFragment();
				layer_search.setVisibility(View.VISIBLE);

				fragmentTransaction.replace(R.id.food_menu_fragment_container,
						categoriesFragment, "FoodMenuCategoriesFragment");
				fragmentTransaction.commit();
				currentFragment = categoriesFragment;

				// The bottom bar with the ready button reappears on phones, except in overview.
				if (!Consts.isTablet && !overview)
					layer_bottom.setVisibility(View.VISIBLE);

				CheckPlateCount();
			}
		} break;
		// Coming from another subcategory pushes its ID and records setSubCategory(true); any
		// other case records false. When back reopens a parent, currentFragment has already been
		// set to null, so nothing is pushed. With path [3] inside subcategory 12, opening 20 gives
		// [3, 12].
		case FRAGMENT_SUB_CATEGORY: {
			
			if ( currentFragment != null )
			{
				if ( currentFragment.getTag() == "FoodMenuSubCategoryFragment" )
				{
					categories_path.add(((FoodMenuSubCategoryFragment)currentFragment).CategoryID);
					ProgramPreference.setSubCategory(this, true);
			    }
				else
					ProgramPreference.setSubCategory(this, false);
			}
			else
				ProgramPreference.setSubCategory(this, false);	
			
			FoodMenuSubCategoryFragment subCategoriesFragment = new FoodMenuSubCategoryFragment();
			Bundle bundle = new Bundle();
			// The target category ID reaches the fragment through EXTRAS_ID.
			bundle.putInt(Consts.EXTRAS_ID, category_id);
			subCategoriesFragment.setArguments(bundle);


			if (!Consts.isTablet)
				layer_search.setVisibility(View.VISIBLE);
			
			fragmentTransaction.replace(R.id.food_menu_fragment_container,
					subCategoriesFragment, "FoodMenuSubCategoryFragment");
			fragmentTransaction.commit();
			currentFragment = subCategoriesFragment;

			// A vegetable subcategory acts as the root in those modes, so the bottom bar stays
			// visible and the sector target is checked. Other subcategories hide the bar on
			// phones.
			if ( mMode == MODE_VEGETABLE || mMode == MODE_MORE_VEGETABLE ) {
				CheckPlateCount();
				if (!Consts.isTablet)
					layer_bottom.setVisibility(View.VISIBLE);
			} else {
				if (!Consts.isTablet)
					layer_bottom.setVisibility(View.GONE);
			}

			// Overview help plays at once. Normal help is posted 333 ms later on a new Handler,
			// and mInstructionsSubCatOffset keeps the latest runnable.
			if (overview) { 
				ShowInstructionsOverviewSubCat(false);
			} else {
				mInstructionsSubCatOffset = new Runnable() {
					public void run() {
						ShowInstructionsSubCat(false);						
					}
				};				
				Handler mInstructionsOffsetHandler = new Handler();
				mInstructionsOffsetHandler.postDelayed(mInstructionsSubCatOffset , 333);				
			}
		} break;
		// An item opened from a subcategory pushes that subcategory's ID, so back from the item
		// returns there. Search and the bottom bar are hidden on phones while the item is shown.
		case FRAGMENT_ITEM: {
		
			if ( currentFragment != null )
			{
				if ( currentFragment.getTag() == "FoodMenuSubCategoryFragment" )
					categories_path.add(((FoodMenuSubCategoryFragment)currentFragment).CategoryID);
			}
		
			fragmentTransaction
					.setCustomAnimations(R.animator.anim_food_menu_fade_in, R.animator.anim_food_menu_fade_out);
			FoodMenuSelectedItemFragment itemFragment = new FoodMenuSelectedItemFragment();

			Bundle bundle = new Bundle();
			bundle.putInt(Consts.EXTRAS_ID, category_id);
			itemFragment.setArguments(bundle);

			if (!Consts.isTablet)
				layer_search.setVisibility(View.GONE);
			fragmentTransaction.replace(R.id.food_menu_fragment_container,
					itemFragment, "FoodMenuSelectedItemFragment");
			fragmentTransaction.commit();
			currentFragment = itemFragment;
			 
			if (!Consts.isTablet)
				layer_bottom.setVisibility(View.GONE);
		} break;
		// Checkout does not touch categories_path; back from it returns to the categories list,
		// which clears the path.
		case FRAGMENT_CHECKOUT: {
			
			FoodMenuCheckoutFragment checkoutFragment = new FoodMenuCheckoutFragment();

			 
			if (!Consts.isTablet)
				layer_search.setVisibility(View.GONE);
			
			fragmentTransaction.replace(R.id.food_menu_fragment_container,
					checkoutFragment, "FoodMenuCheckoutFragment");
			
			fragmentTransaction.commit();
			currentFragment = checkoutFragment;
			
			if (!Consts.isTablet)
				layer_bottom.setVisibility(View.GONE);
			
		} break;
		// Both IDs fill the insulin container with a dose fragment given 0 in
		// INSULIN_FRAGMENT_INSULIN. The sweet-eat variant slides in and, outside MODE_VEGETABLE,
		// posts a switch to plain FRAGMENT_INSULIN 2000 ms later, which replaces it in the same
		// container.
		case FRAGMENT_INSULIN: 
		case FRAGMENT_INSULIN_SWEET_EAT: {
			InsulinRecomendDozeFragment insulinFragment = new InsulinRecomendDozeFragment();
			Bundle bundle = new Bundle();
			bundle.putFloat(Consts.INSULIN_FRAGMENT_INSULIN, 0);
			insulinFragment.setArguments(bundle);
			if ( fragment_id == FRAGMENT_INSULIN_SWEET_EAT )
			{
				fragmentTransaction
						.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
				insulinFragment.sweet_eat = true;
				Runnable mTimerInsulinWindow = new Runnable() {
					public void run() {
						SwitchFragment(FRAGMENT_INSULIN, -1);
					}
				};
				if ( mMode != MODE_VEGETABLE )
				{
					Handler sweet_eat = new Handler();
					sweet_eat.postDelayed(mTimerInsulinWindow , 2000);
				}
				
			}
			else
				insulinFragment.sweet_eat = false;
				
			fragmentTransaction.replace(R.id.food_menu_fragment_insulin_container, insulinFragment, InsulinRecomendDozeFragment.TAG);
			fragmentTransaction.commit();
			currentFragment = insulinFragment;
		} break;
		// Stored in warningFragment rather than currentFragment, so back removes just the chooser
		// and leaves the current view in place.
		case FRAGMENT_SHUGAR_CHOSER: {

			ShugarChooser shugar_fragment = new ShugarChooser();
			
			Bundle bundle = new Bundle();
			bundle.putBoolean(Consts.FOOD_MENU_SHUGAR_FROM_FOODMENU, true);
			shugar_fragment.setArguments(bundle);
			
			if ( Consts.isTablet )
				fragmentTransaction.replace(R.id.shugar_chooser_container, shugar_fragment, ShugarChooser.TAG);
			else
				fragmentTransaction.replace(R.id.food_menu_fragment_waring_container, shugar_fragment, ShugarChooser.TAG);
			fragmentTransaction.commit();
			
			// Replaces any earlier warningFragment reference; only the latest overlay is removed
			// by one back press.
			warningFragment = shugar_fragment;
			
		} break;

        // Becomes currentFragment, so back removes it and returns to the categories list.
        case FRAGMENT_INJECT_INSULIN: {

            InsulinChooserFragment insulinChooserFragment = new InsulinChooserFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean(Consts.FOOD_MENU_SHUGAR_FROM_FOODMENU, true);
            insulinChooserFragment.setArguments(bundle);

            if ( Consts.isTablet )
                fragmentTransaction.replace(R.id.shugar_chooser_container, insulinChooserFragment, InsulinChooserFragment.TAG);
            else
                fragmentTransaction.replace(R.id.food_menu_fragment_waring_container, insulinChooserFragment, InsulinChooserFragment.TAG);
            fragmentTransaction.commit();

            currentFragment = insulinChooserFragment;

        } break;

        // Becomes currentFragment. Back removes it and then follows isINeedInsulineInject.
        case FRAGMENT_WHAT_ARE_YOU_GONNA_DO_NEXT: {

            WhatAreYouGonnaDo whatAreYouGonnaDoFragment = new WhatAreYouGonnaDo();

            Bundle bundle = new Bundle();
            bundle.putBoolean(Consts.FOOD_MENU_SHUGAR_FROM_FOODMENU, true);
            whatAreYouGonnaDoFragment.setArguments(bundle);

            if ( Consts.isTablet )
                fragmentTransaction.replace(R.id.shugar_chooser_container, whatAreYouGonnaDoFragment, WhatAreYouGonnaDo.TAG);
            else
                fragmentTransaction.replace(R.id.food_menu_fragment_waring_container, whatAreYouGonnaDoFragment, WhatAreYouGonnaDo.TAG);

            currentFragment = whatAreYouGonnaDoFragment;
            fragmentTransaction.commit();
        } break;
        }
		// Runs after every switch. NextStage also moves a non-vegetable mode to full menu, even
		// after a green-menu mode.
		CheckReadyState();
		NextStage();
	}


	/**
	 * Places a DialogWarning with the given text and hands it the warning background view. Tablets
	 * use the insulin container and phones the warning container. A second warning replaces the
	 * first in the same container, and warningFragment points at the latest.
	 */
	public void ShowWaring(int text_id) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.anim_dialog_scale_in, R.animator.zoom_in);
		DialogWarning warning_dlg = new DialogWarning();
		warning_dlg.Init(1, -1, 1, text_id, findViewById(R.id.food_menu_fragment_warning_bg_container));
		
		if ( Consts.isTablet )
			fragmentTransaction.replace(R.id.food_menu_fragment_insulin_container, warning_dlg, DialogWarning.TAG);
		else
			 fragmentTransaction.replace(R.id.food_menu_fragment_waring_container, warning_dlg, DialogWarning.TAG);
		
		
		fragmentTransaction.commit();
		warningFragment = warning_dlg;
	}  
	
	
	/**
	 * Unlike ShowWaring, it uses the warning container on every device and passes event_type on to
	 * the dialog.
	 */
	public void ShowYesNo(int text_id, int event_type) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.anim_dialog_scale_in, R.animator.zoom_in);
		DialogWarning yesno_dlg = new DialogWarning();
		yesno_dlg.Init(2, event_type, 2, text_id, findViewById(R.id.food_menu_fragment_warning_bg_container));
		fragmentTransaction.replace(R.id.food_menu_fragment_waring_container, yesno_dlg, DialogWarning.TAG);
		fragmentTransaction.commit();
		warningFragment = yesno_dlg;
	}

	/**
	 * An open overlay in warningFragment is removed and nothing else happens. Otherwise the tag of
	 * currentFragment chooses the step back. Checkout, the insulin chooser and an empty path
	 * return to categories, while subcategory and item views pop categories_path to their parent.
	 * Any other tag, including the categories list, falls through to the system back handling.
	 */
	@Override
	public void onBackPressed()
	{
		if (overview) {
			mFoodMenuCharacterImg.setVisibility(View.GONE);
		}

		// Every back press on a phone also closes the search bar and its keyboard.
		if (!Consts.isTablet) {
			isSearch = false;
			ChangeSearchLayerVisibility();
		}

		if ( warningFragment != null )
		{

			FragmentManager fm =  getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.animator.anim_dialog_scale_in, R.animator.anim_dialog_scale_out);
			ft.remove(warningFragment);
			ft.commit();
			warningFragment = null;
		}
		else 
		{
			if ( currentFragment != null )
			{
				if ( currentFragment.getTag() == "FoodMenuCheckoutFragment" )
				{
					SwitchFragment(FRAGMENT_CATEGORIES, -1);
				}
                else if ( currentFragment.getTag() == InsulinChooserFragment.TAG )
                {
                    FragmentManager fm =  getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.animator.anim_dialog_scale_in, R.animator.zoom_in);
                    ft.remove(currentFragment);
                    ft.commit();
                    currentFragment = null;

                    SwitchFragment(FRAGMENT_CATEGORIES, -1);
                }
				else if ( currentFragment.getTag() == "FoodMenuSubCategoryFragment" )
				{
				    FragmentManager fm =  getFragmentManager();
				    FragmentTransaction ft = fm.beginTransaction();
				    ft.setCustomAnimations(R.animator.anim_dialog_scale_in, R.animator.zoom_in);
				    ft.remove(currentFragment);
				    ft.commit();
				    currentFragment = null;
					// With path [3, 12], back pops 12 and reopens subcategory 12, leaving [3]; a
					// further back reopens 3 with an empty path.
					if ( categories_path.size() != 0 )
					{
						int parent_id = categories_path.get(categories_path.size()-1);
						categories_path.remove(categories_path.size()-1);
						SwitchFragment(FRAGMENT_SUB_CATEGORY, parent_id);
					}
					else
					{
						// In the vegetable modes subcategory 7 is the root, so back from it with
						// an empty path leaves the screen instead of showing the categories list.
						if ( mMode == MODE_VEGETABLE || mMode == MODE_MORE_VEGETABLE )
							super.onBackPressed();
						else
							SwitchFragment(FRAGMENT_CATEGORIES, -1);
					}
				}
				else if ( currentFragment.getTag() == "FoodMenuSelectedItemFragment" )
				{
					FragmentManager fm =  getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(currentFragment);
					ft.commit();
					currentFragment = null;
					if ( categories_path.size() != 0 )
					{
						int parent_id = categories_path.get(categories_path.size()-1);
						categories_path.remove(categories_path.size()-1);
						SwitchFragment(FRAGMENT_SUB_CATEGORY, parent_id);
					}
					else
						SwitchFragment(FRAGMENT_CATEGORIES, -1);
				} else if (currentFragment.getTag() == WhatAreYouGonnaDo.TAG)
                {
                    FragmentManager fm =  getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.animator.anim_dialog_scale_in, R.animator.zoom_in);
                    ft.remove(currentFragment);
                    ft.commit();
                    currentFragment = null;

                    if (isINeedInsulineInject)
                    {
                        SwitchFragment(FRAGMENT_INJECT_INSULIN, -1);
                    }
                    else
                    {
                        SwitchFragment(FRAGMENT_CATEGORIES, -1);
                    }
                }
				else
				{
					super.onBackPressed();
				}
			}
		}

		// The plate may not change, but the fragment switches above can, so the ready button is
		// restyled on every back press.
		CheckReadyState();       
	}

	/**
	 * Opening search swaps the title for the edit field, runs a search on its current text and
	 * shows the keyboard. Closing it hides the keyboard, the field and the results, and drops any
	 * pending search.
	 */
	private void ChangeSearchLayerVisibility()
	{
		if ( isSearch )
		{
			tv_menu_title.setVisibility(View.GONE);
			edit_search.setVisibility(View.VISIBLE);

			SearchResult(edit_search.getText());
			showSoftKeyboard(edit_search);
		}    
		else
		{
			hideSoftKeyboard();
			tv_menu_title.setVisibility(View.VISIBLE);
			edit_search.setVisibility(View.GONE);

			layer_search_results.setVisibility(View.GONE);
			mSearchHandler.removeCallbacks(mSearchRunnuble);
		}		   
	}

	public void hideSoftKeyboard()
	{
		// The window token comes from the focused view; with nothing focused, the keyboard is left
		// as it is.
		if(this.getCurrentFocus()!=null)
		{
			InputMethodManager inputMethodManager =  (InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void showSoftKeyboard(View view)
	{
		InputMethodManager inputMethodManager =  (InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The view takes focus first so the input method has a target to open for.
		view.requestFocus();
		inputMethodManager.showSoftInput(view, 0);
	}

	/**
	 * Only onTextChanged reacts. Each edit passes the whole current text to SearchResult.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			SearchResult(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Text longer than two characters posts the search 300 ms later, while shorter text hides the
	 * results and cancels a pending search. "ab" hides, "abc" schedules.
	 */
	private void SearchResult(CharSequence s)
	{
		if ( s.length() > 2  )
		{
			mSearchHandler.postDelayed(mSearchRunnuble, (long) ( 300 ));
		}
		else
		{
			layer_search_results.setVisibility(View.GONE);

			mSearchHandler.removeCallbacks(mSearchRunnuble);
		}		
	}

	/**
	 * Reads the text when it runs, not when it was posted, and lower-cases it. Items are filtered
	 * by getProductFilter and categories are not. Categories are appended after items and rows are
	 * added from the end, so categories appear above items. Each row stores its ID, and a "1"
	 * marker for categories, in text views that onSearchResultClick reads.
	 */
	private Runnable mSearchRunnuble = 
			new Runnable()
			{
				@Override
				public void run() 
				{
					View item;
					List<FoodMenuItem> search_results_cat;	
					String constraint = edit_search.getText().toString().toLowerCase();
					search_results_cat = ShugarBabyApplication.DB.searchCategories(constraint);

					List<FoodMenuItem> search_results;
					dbFilters filter = getProductFilter();
					search_results = ShugarBabyApplication.DB.searchItems(constraint);
					search_results = ShugarBabyApplication.DB.ApplyFilter(search_results, filter);

					search_results.addAll(search_results_cat);

					if (search_results.size() > 0)
					{
						layer_search_results.removeAllViews();
						for (int i=search_results.size()-1;i>=0;i--)
						{
							item = getLayoutInflater().inflate(R.layout.food_menu_search_item, null);
							layer_search_results.addView(item);

							item.setOnClickListener(onSearchResultClick);

							CustomTextView t = (CustomTextView) item.findViewById(R.id.food_menu_search_results_item_text);
							t.setText( search_results.get(i).getName());							

							TextView t1 = (TextView) item.findViewById(R.id.food_menu_search_results_item_iscategory);
							if ( search_results.get(i).isCategory() ) t1.setText("1");

							TextView t2 = (TextView) item.findViewById(R.id.food_menu_search_results_item_id);
							t2.setText( String.valueOf(search_results.get(i).getID()) );
						}

						layer_search_results.setVisibility(View.VISIBLE);
					}
					else
						layer_search_results.setVisibility(View.GONE);
				}
			};

			/**
			 * Reads the ID back from the clicked row. Any non-empty category marker opens a
			 * subcategory; otherwise the item view opens. On phones the search bar is closed
			 * afterwards.
			 */
			private View.OnClickListener onSearchResultClick = new View.OnClickListener() {

				int _id;

				@Override
				public void onClick(View v) {

					TextView t = (TextView)v.findViewById(R.id.food_menu_search_results_item_id);
					_id = Integer.parseInt(t.getText().toString()); 
					TextView t1 = (TextView)v.findViewById(R.id.food_menu_search_results_item_iscategory);
					if ( t1.getText() != null && t1.getText().length() > 0 )
						SwitchFragment(FRAGMENT_SUB_CATEGORY, _id);
					else
						SwitchFragment(FRAGMENT_ITEM, _id);

					if ( !Consts.isTablet )
					{
						isSearch = false;
						ChangeSearchLayerVisibility();
					}
				}
			};

			/**
			 * Latest delayed help runnable posted by SwitchFragment for a subcategory.
			 */
			private Runnable mInstructionsSubCatOffset;

			/**
			 * Plays the overview animation when enabled, then reposts itself every 3500 ms until
			 * onDestroy removes it. InitAnimation posts it first after 100 ms.
			 */
			private Runnable mOverviewAnimationRunable = 
					new Runnable()
			{
				@Override
				public void run() 
				{
					if ( Consts.ShowAnimation_Overview && mAnimalAnimator != null )
						mAnimalAnimator.playAnimation();

					mOverviewAnimationHandler.postDelayed(mOverviewAnimationRunable , 3500);
				}
			};


			/**
			 * Height of the search layer, measured in a posted runnable because views report 0
			 * before their first layout pass.
			 */
			public int mLayerSearchHeight;

			/**
			 * Views are looked up first, and LoadPlateCache runs near the end because AddToPlate
			 * needs mPlate, btn_ready and the vegetable markers. mSearchHandler is created before
			 * initItIsTablet uses it.
			 */
			private void InitUi()
			{
				btn_ready = (Button) findViewById(R.id.food_menu_btn_ready);
				InitButton(R.id.food_menu_btn_ready);

                mFoodMenuCharacterImg = (ImageView) findViewById(R.id.food_menu_character_img);
                switch (ProgramPreference.getWhatIsAnimal(this)) {
                    case 1:
                        mFoodMenuCharacterImg.setImageDrawable(getResources().getDrawable(R.drawable.drawable_baby_enot1));
                        break;
                    case 2:
                        mFoodMenuCharacterImg.setImageDrawable(getResources().getDrawable(R.drawable.drawable_cat));
                        break;
                    case 3:
                        mFoodMenuCharacterImg.setImageDrawable(getResources().getDrawable(R.drawable.drawable_hero_wolf));
                        break;
                }

				btn_back = (ImageButton) findViewById(R.id.food_menu_btn_back);
				btn_back.setOnClickListener(this);
				
				btn_help = (ImageButton) findViewById(R.id.food_menu_btn_help);
				btn_help.setOnClickListener(this);

				krov_img = (ImageView) findViewById(R.id.food_menu_krov_img);

				tv_shugar_amount = (TextView) findViewById(R.id.food_menu_text_shugar_amount);
				// shugar_amount was set by InitExtras, which onCreate runs before this.
				tv_shugar_amount.setText( Consts.TruncFloatToString(shugar_amount) + " " + getResources().getString(R.string.ukr_mmol_l) );

				LinearLayout layer_back = (LinearLayout) findViewById(R.id.food_menu_back_layer);        
				layer_back.setOnClickListener(this);

				btn_search = (ImageButton) findViewById(R.id.food_menu_btn_search);
				btn_search.setOnClickListener(this);

				// Float concatenation prints at least one decimal, for example "5.0", followed by
				// a space and the unit: the format CheckPlate splits on.
				max_xe = GetMaxXE();
				tv_max_xe = (TextView) findViewById(R.id.food_menu_text_max_xe);
				tv_max_xe.setText( max_xe + " " + getResources().getString(R.string.ukr_menu_text_xo) );

				tv_menu_title = (TextView) findViewById(R.id.food_menu_text_menu_title);

				edit_search = (EditText) findViewById(R.id.food_menu_edit_search);
				edit_search.addTextChangedListener(searchTextWatcher);  
				edit_search.setOnClickListener(this);          

				mPlate = (FoodPlate) findViewById(R.id.food_menu_plate);

				layer_search = (LinearLayout) findViewById(R.id.food_menu_layer_search);
				// The height is read once layout has run; until then mLayerSearchHeight stays 0.
				layer_search.post(new Runnable() {				
					@Override
					public void run() {
						mLayerSearchHeight = layer_search.getHeight();						  
					}
				});

				layer_search_results = (LinearLayout) findViewById(R.id.food_menu_layer_search_results);

				// The bottom layer exists only on phones, and each use of layer_bottom is guarded
				// by a phone check.
				if (!Consts.isTablet)
					layer_bottom = (RelativeLayout)findViewById(R.id.food_menu_layer_bottom);


				overview_img = (ImageView) findViewById(R.id.food_menu_overview_img);
				btn_overview_go_eat = (ImageButton) findViewById(R.id.food_menu_btn_overview_go_eat);

				// Overview swaps the plate, sugar, ready and character views for the overview
				// image and the go-eat button, then starts the overview animation.
				if ( overview )
				{
					ImageView pribory_img = (ImageView)findViewById(R.id.food_menu_pribory_img);
					pribory_img.setVisibility(View.INVISIBLE);

					krov_img = (ImageView)findViewById(R.id.food_menu_krov_img);
					krov_img.setVisibility(View.INVISIBLE);

					RelativeLayout xo_max_layer = (RelativeLayout)findViewById(R.id.food_menu_xo_max_layer);
					xo_max_layer.setVisibility(View.INVISIBLE);
					btn_ready.setVisibility(View.GONE);
					mFoodMenuCharacterImg.setVisibility(View.GONE);

					if (!Consts.isTablet)
						layer_bottom.setVisibility(View.GONE);

					tv_shugar_amount.setVisibility(View.INVISIBLE);

					mPlate.setVisibility(View.GONE);

					overview_img.setVisibility(View.VISIBLE);
					btn_overview_go_eat.setVisibility(View.VISIBLE);

					InitAnimation();

					// Tablets get a 550 by 550 pixel image pinned bottom-centre, with a bottom
					// margin chosen by animal value; -1 is the RelativeLayout value for TRUE in
					// addRule. The go-eat button sits 30 pixels from the top-left.
					if (Consts.isTablet)
					{
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(550,550);
			            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                        switch (ProgramPreference.getWhatIsAnimal(this)) {
                            case 1:
			                    lp.bottomMargin = -60;
                                break;
                            case 2:
			                    lp.bottomMargin = -10;
                                break;
                            case 3:
			                    lp.bottomMargin = -30;
                                break;
                        }
						overview_img.setLayoutParams(lp);        						

						RelativeLayout.LayoutParams btn_overview_lp = new RelativeLayout.LayoutParams(btn_overview_go_eat.getLayoutParams());
						btn_overview_lp.leftMargin = 30;
						btn_overview_lp.topMargin = 30;
						btn_overview_lp.addRule(RelativeLayout.ALIGN_TOP, -1);
						btn_overview_lp.addRule(RelativeLayout.ALIGN_LEFT, -1);        							        						
						btn_overview_go_eat.setLayoutParams(btn_overview_lp);
					}
				}

				InitTextView(R.id.food_menu_text_menu_title);
				InitTextView(R.id.food_menu_text_shugar_amount);
				InitTextView(R.id.food_menu_text_max_xe);

				mSearchHandler = new Handler();

				LoadPlateCache();

				NextStage();
				CheckReadyState();
			}

			/**
			 * Restores only when PlateCacheCheckTimeout returns true. Each cached ID is re-added
			 * through AddToPlate, so the ready button, the markers and the six-sector question
			 * react as they do for manual adds.
			 */
			private void LoadPlateCache() {
				if (Utils.PlateCacheCheckTimeout() ) {
					for (int i=0; i<ShugarBabyApplication.Food_Plate_Cache_Item_Ids.size(); i++) {
						FoodMenuItem item = ShugarBabyApplication.DB.getItem(ShugarBabyApplication.Food_Plate_Cache_Item_Ids.get(i));
						AddToPlate(item);
					}
				}
			}

			/**
			 * With ShowAnimation_Overview set, an AnimalAnimator loads frames from the asset
			 * folder for the animal value; otherwise the same static drawable is used for all
			 * three values. An IOException is only logged, while an OutOfMemoryError falls back to
			 * the static drawable. The repeating runnable starts in every case.
			 */
			@SuppressWarnings("deprecation")
			private void InitAnimation()
			{
				try {
					if ( Consts.ShowAnimation_Overview )
					{
                        switch (ProgramPreference.getWhatIsAnimal(this)) {
                            case 1:
                				mAnimalAnimator = new AnimalAnimator(this, overview_img, "animations/enot/overview", 45);
                            	break;
                            case 2:
                            	mAnimalAnimator = new AnimalAnimator(this, overview_img, "animations/cat/overview", 45);
                            	break;
                            case 3:
                            	mAnimalAnimator = new AnimalAnimator(this, overview_img, "animations/wolf/overview", 45);
                            	break;
                        }
					}
					else
					{
                        switch (ProgramPreference.getWhatIsAnimal(this)) {
                            case 1:
                                overview_img.setBackgroundResource(R.drawable.anim_enot_watch0000);
                                break;
                            case 2:
                            	overview_img.setBackgroundResource(R.drawable.anim_enot_watch0000);
                                break;
                            case 3:
                            	overview_img.setBackgroundResource(R.drawable.anim_enot_watch0000);
                                break;
                        }
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();

                    overview_img.setBackgroundResource(R.drawable.anim_enot_watch0000);
					
				}

				mOverviewAnimationHandler = new Handler();
				mOverviewAnimationHandler.postDelayed(mOverviewAnimationRunable , 100);
			}

			/**
			 * Runs on every focus change, but the main help plays automatically only while its
			 * preference flag is still set, and playing it clears the flag.
			 */
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				ShowInstructionsMain(false);
			}

			/**
			 * Training mode plays a two-step help over search and the container; otherwise three
			 * steps start at the back button. force_show skips the preference check, and either
			 * branch clears the flag so the automatic run happens at most once.
			 */
			private void ShowInstructionsMain(boolean force_show) {
			    boolean IsInstructions = true;
                Consts.IS_IN_TRAINING_MODE = BabyPreference.getIsTrainingMode(this);
                if ( !force_show )
					IsInstructions = ProgramPreference.getIsInstructionsBabyFoodMain(this);

				if ( IsInstructions && Consts.IS_IN_TRAINING_MODE ) {
                    ProgramPreference.setIsInstructionsBabyFoodMain(this, false);
                    mStartHelp = new StartHelp(this);
                    mStartHelp.playHelpAnimation(btn_search, findViewById(R.id.food_menu_fragment_container));
                    mStartHelp.playHelpText(
                            getResources().getString(R.string.ukr_baby_instructions_food_main_2),
                            getResources().getString(R.string.ukr_baby_instructions_food_main_3));
                }

				if ( IsInstructions && !Consts.IS_IN_TRAINING_MODE )	{
					ProgramPreference.setIsInstructionsBabyFoodMain(this, false);
					mStartHelp = new StartHelp(this);
					mStartHelp.playHelpAnimation(btn_back, btn_search, findViewById(R.id.food_menu_fragment_container));
					mStartHelp.playHelpText(
							getResources().getString(R.string.ukr_baby_instructions_food_main_1),
							getResources().getString(R.string.ukr_baby_instructions_food_main_2),
							getResources().getString(R.string.ukr_baby_instructions_food_main_3));
				}
			}

			/**
			 * Highlights the plate for the first two texts and the ready button for the third; it
			 * plays automatically once, then only through the help button.
			 */
			private void ShowInstructionsMainReady(boolean force_show) {
				boolean IsInstructions = true;
				if ( !force_show )
					IsInstructions = ProgramPreference.getIsInstructionsBabyFoodMainReady(this);

				if ( IsInstructions ) {
					ProgramPreference.setIsInstructionsBabyFoodMainReady(this, false);;
					mStartHelp = new StartHelp(this);
					mStartHelp.playHelpAnimation(mPlate, mPlate, btn_ready);
					mStartHelp.playHelpText(
							getResources().getString(R.string.ukr_baby_instructions_food_main_ready1),
							getResources().getString(R.string.ukr_baby_instructions_food_main_ready2),
							getResources().getString(R.string.ukr_baby_instructions_food_main_ready3));

				}
			}

			/**
			 * Overview version of the main help, pointing at the overview image, search and the
			 * container; reached only through the help button.
			 */
			private void ShowInstructionsOverviewMain(boolean force_show) {
				boolean IsInstructions = true;
				if ( !force_show )
					IsInstructions = ProgramPreference.getIsInstructionsBabyFoodOverviewMain(this);

				if ( IsInstructions ) {
					ProgramPreference.setIsInstructionsBabyFoodOverviewMain(this, false);;
					mStartHelp = new StartHelp(this);
					mStartHelp.playHelpAnimation(overview_img, btn_search, findViewById(R.id.food_menu_fragment_container));
					mStartHelp.playHelpText(
							getResources().getString(R.string.ukr_baby_instructions_food_overviev_main_1),
							getResources().getString(R.string.ukr_baby_instructions_food_overviev_main_2),
							getResources().getString(R.string.ukr_baby_instructions_food_overviev_main_3));

				}
			}

			/**
			 * A single-step help over the container; SwitchFragment triggers it automatically 333
			 * ms after a subcategory opens, once per preference flag.
			 */
			private void ShowInstructionsSubCat(boolean force_show) {
				boolean IsInstructions = true;
				if ( !force_show )
					IsInstructions = ProgramPreference.getIsInstructionsBabyFoodSubCat(this);

				if ( IsInstructions ) {	
					ProgramPreference.setIsInstructionsBabyFoodSubCat(this, false);;
					mStartHelp = new StartHelp(this);
					mStartHelp.playHelpAnimation(findViewById(R.id.food_menu_fragment_container));
					mStartHelp.playHelpText(
							getResources().getString(R.string.ukr_baby_instructions_food_sub_cat));
				}
			}

			/**
			 * Overview variant, triggered right away when a subcategory opens in overview.
			 */
			private void ShowInstructionsOverviewSubCat(boolean force_show) {
				boolean IsInstructions = true;
				if ( !force_show )
					IsInstructions = ProgramPreference.getIsInstructionsBabyFoodOverviewSubCat(this);

				if ( IsInstructions ) {	
					ProgramPreference.setIsInstructionsBabyFoodOverviewSubCat(this, false);;
					mStartHelp = new StartHelp(this);
					mStartHelp.playHelpAnimation(findViewById(R.id.food_menu_fragment_container));
					mStartHelp.playHelpText(
							getResources().getString(R.string.ukr_baby_instructions_food_overviev_sub_cat));
				}
			}

			/**
			 * Applies the shared bold typeface from Consts.
			 */
			private void InitTextView(int TextView_id)
			{
				TextView tv = (TextView) findViewById(TextView_id);
				tv.setTypeface(Consts.font_RotondaC_Bold);
			}

			/**
			 * Sets the bold typeface and routes clicks to this activity's onClick.
			 */
			private void InitButton(int Button_id)
			{
				Button btn = (Button) findViewById(Button_id);
				btn.setTypeface(Consts.font_RotondaC_Bold);	
				btn.setOnClickListener(this);				
			}

			/**
			 * Sets max_xe as a side effect and also returns it; InitUi assigns the result to the
			 * same field.
			 */
			private float GetMaxXE()
			{
				max_xe = BabyPreference.getCurrentXELevel(this);

				return max_xe;
			}

			/**
			 * Only when extras are present. overview comes from the intent, while sugar level and
			 * mCurrentXe are read from BabyPreference. mMode is left as it is.
			 */
			private void InitExtras()
			{
				Bundle extras = getIntent().getExtras();
				if (extras != null) 
				{
					overview = extras.getBoolean(Consts.FOOD_MENU_OVERVIEW);
			           shugar_amount = BabyPreference.getCurrentSugarLevel(this);
			           mCurrentXe = BabyPreference.getCurrentXELevel(this);

					boolean vegetables_only = false;

					if ( vegetables_only )
						mMode = MODE_VEGETABLE;
				}
			}

			/**
			 * Dispatches on the clicked view's ID; IDs without a case are ignored.
			 */
			@Override
			public void onClick(View v) {

				switch ( v.getId() ) {
				case R.id.food_menu_btn_back: {
					onBackPressed();

				} break;
				
				// Help depends on the current view's tag. On the categories list, overview, ready
				// state and normal state each pick their own sequence. Checkout and item views
				// play help that their own fragment provides.
				case R.id.food_menu_btn_help: {
					if ( currentFragment != null )
					{
						if ( currentFragment.getTag() == "FoodMenuCategoriesFragment" )						   
						{
							if (overview)
								ShowInstructionsOverviewMain(true);
							else
							{
								if (isReady)
									ShowInstructionsMainReady(true);
								else
									ShowInstructionsMain(true);
							}						    
						}
						if ( currentFragment.getTag() == "FoodMenuSubCategoryFragment" )
						{
							if (overview)
								ShowInstructionsOverviewSubCat(true);
							else
								ShowInstructionsSubCat(true);
						}
						if ( currentFragment.getTag() == "FoodMenuCheckoutFragment" )
							((FoodMenuCheckoutFragment)currentFragment).ShowInstructionsCheckout(true);
						if ( currentFragment.getTag() == "FoodMenuSelectedItemFragment" )
                        {
                            if ( overview)
                                ((FoodMenuSelectedItemFragment)currentFragment).ShowInstructionsOverviewSelectedItem(true);
                            else
                                ((FoodMenuSelectedItemFragment)currentFragment).ShowInstructionsSelectedItem(true);
                        }
					}					

				} break;

				// Restarts the overview animation from the first frame when animation is enabled.
				case R.id.food_menu_overview_img: {
					if ( Consts.ShowAnimation_Overview )
					{
						mAnimalAnimator.stopAnimation();
						mAnimalAnimator.playAnimation();  
					}

				} break; 
				// Announces the go-eat press through a local broadcast under
				// BROADCAST_MAIN_EAT_BTN_CLICK, then closes this screen.
				case R.id.food_menu_btn_overview_go_eat: {
					Intent intent = new Intent(Consts.BROADCAST_MAIN_EAT_BTN_CLICK);
					LocalBroadcastManager.getInstance(FoodMenuActivity.this).sendBroadcast(intent);
					finish();

				} break;      
				// Tapping the field searches again with its current text.
				case R.id.food_menu_edit_search: {
					SearchResult(edit_search.getText());	

				} break;  
				// Only phones toggle search; tablets keep the field shown from initItIsTablet.
				case  R.id.food_menu_btn_search: {
					if ( !Consts.isTablet )	
					{
						isSearch = !isSearch;
						ChangeSearchLayerVisibility();
					}						

				} break;      
				// Runs the full plate check with checkout enabled, the same path CheckPlateCount
				// takes through performClick.
				case R.id.food_menu_btn_ready: {
					CheckPlate(true);
				} break;
				default:
                    break;

				}
			}

            /**
             * Required by ICancelTransitionAnimator; nothing needs cancelling on this screen.
             */
            @Override
            public void cancelTransitionAnimation() {

            }
        }

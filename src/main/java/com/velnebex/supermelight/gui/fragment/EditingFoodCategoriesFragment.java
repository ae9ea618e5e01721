/*
 * Shows ten food-category buttons, and on tablets a matching image beside each, labelled from the
 * categories stored in the database. Tapping one saves that category's index in preferences and
 * replaces the container with EditingConcealFragment. onAttach records the host activity.
 * onViewCreated loads the categories, works out button sizes from the host's screen metrics, then
 * calls setLayoutParams to find, size, label and wire the views. On tablets that sizing waits
 * until the layout has been measured. The isClicked flag keeps taps from being handled before the
 * views are wired, and lets only the first tap navigate.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.List;

/**
 * Listens to its own buttons and image views: every one is given this fragment as its click
 * listener.
 */
public class EditingFoodCategoriesFragment extends Fragment implements View.OnClickListener{

    /**
     * Stored both in the host's mNowFragment and in preferences as the current screen, and unlike
     * the tag passed in onClick it is reused by EditingFoodFragment when it opens this screen.
     */
    public static final String TAG = "EditingFoodCategoriesFragment";

    /**
     * Set in onAttach and used afterwards as the source of screen metrics and as the context for
     * every ProgramPreference call.
     */
    private ParentActivity mParentActivity;

    /**
     * Root layout of the inflated view; its minimum size is forced to the host's screen size, and
     * on tablets its measured width drives the button widths.
     */
    View linearLayout_editing_food_categories;

    /**
     * Button N shows and selects the category at index N-1, so button_1 stands for index 0 and
     * button_10 for index 9.
     */
    private Button button_1_editing_food_categories;
    private Button button_2_editing_food_categories;
    private Button button_3_editing_food_categories;
    private Button button_4_editing_food_categories;
    private Button button_5_editing_food_categories;
    private Button button_6_editing_food_categories;
    private Button button_7_editing_food_categories;
    private Button button_8_editing_food_categories;
    private Button button_9_editing_food_categories;
    private Button button_10_editing_food_categories;

    /**
     * Looked up only in the tablet branch of setLayoutParams, so on phones these stay null.
     */
    private ImageView mImageViewEditingFoodCategories1;
    private ImageView mImageViewEditingFoodCategories2;
    private ImageView mImageViewEditingFoodCategories3;
    private ImageView mImageViewEditingFoodCategories4;
    private ImageView mImageViewEditingFoodCategories5;
    private ImageView mImageViewEditingFoodCategories6;
    private ImageView mImageViewEditingFoodCategories7;
    private ImageView mImageViewEditingFoodCategories8;
    private ImageView mImageViewEditingFoodCategories9;
    private ImageView mImageViewEditingFoodCategories10;

    /**
     * Assigned only in onClick, fresh for each navigation.
     */
    private FragmentManager _fragmentManager;
    private FragmentTransaction _fragmentTransaction;

    /**
     * Copies of the parent activity's metrics, taken in onViewCreated before any sizing is done.
     */
    int width_screen;
    int height_screen;
    int height_actionBar;
    /**
     * Height shared by every button: the screen height left after the action bar and title,
     * divided by 5 on tablets and by 10 on phones.
     */
    int height_buttons;
    int title;
    /**
     * Button params built in onViewCreated; every button gets layoutParams, except button 10 on
     * phones, which gets the RelativeLayout variant below.
     */
    LinearLayout.LayoutParams layoutParams;
    RelativeLayout.LayoutParams layoutParams_r;
    /**
     * Read inside the posted runnable, because getWidth returns 0 until the view has been laid
     * out.
     */
    int linearLayoutEditingFoodCategoriesGetWidth;
    LinearLayout.LayoutParams layoutParamsImage = null;

    /**
     * Filled by InitDB; setLayoutParams reads indexes 0 to 9, so fewer than ten categories makes
     * get throw IndexOutOfBoundsException.
     */
    private List<FoodMenuItem> Categories;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; the fields read later (screen size, title) come from this reference.
        mParentActivity = (ParentActivity) activity;
        mParentActivity.mNowFragment = TAG;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout parameters from the XML are not applied;
        // onViewCreated sets the minimum size instead.
        if (Consts.isTablet){
            return inflater.inflate(R.layout.editing_food_categories_fragment_tablet, null);
        }else {
            return inflater.inflate(R.layout.editing_food_categories_fragment, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void InitDB(){
        // Reads the list from the application-wide DB once per view creation; it must run before
        // setLayoutParams, which indexes into it.
        Categories = ShugarBabyApplication.DB.getCategories();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Runs first, before this screen's preference and views are set, and uses only the parent
        // activity.
        mParentActivity.rotateMenuImage();

        ProgramPreference.setNowFragment(mParentActivity, TAG);

        linearLayout_editing_food_categories = view.findViewById(R.id.linearLayout_editing_food_categories);

        // Stretches the root to at least the full screen so the buttons, sized from screen
        // metrics, have room.
        linearLayout_editing_food_categories.setMinimumHeight(mParentActivity.mHeightScreen);
        linearLayout_editing_food_categories.setMinimumWidth(mParentActivity.mWidthScreen);

        // Called before the branch because both the tablet runnable and the phone path end in
        // setLayoutParams, which needs Categories.
        InitDB();

        width_screen = mParentActivity.mWidthScreen;
        height_screen = mParentActivity.mHeightScreen;
        height_actionBar = mParentActivity.mActionBarHeight;
        title = mParentActivity.mTitle;

        // On tablets the button width depends on the measured layout width, so sizing and wiring
        // are deferred until the view has had its first layout pass.
        if (Consts.isTablet){
            // the layout width is known only after the view has been laid out
            linearLayout_editing_food_categories.post(new Runnable() {
                @Override
                public void run() {
                    linearLayoutEditingFoodCategoriesGetWidth = linearLayout_editing_food_categories.getWidth();
                    // For example, with screen height 1920, action bar 112 and title 88: (1920 -
                    // 112 - 88) / 5 = 344 pixels per button.
                    height_buttons = (height_screen - height_actionBar - title) / 5;
                    // Button width is 65% of half the layout width: a 1200-pixel layout gives 600
                    // * 0.65 = 390 pixels; integer division happens before the float multiply.
                    layoutParams = new LinearLayout.LayoutParams(
                            (int)((linearLayoutEditingFoodCategoriesGetWidth / 2) * 0.65f),
                            height_buttons
                    );
                    // 25% of half the layout width, 150 pixels for a 1200-pixel layout.
                    layoutParamsImage = new LinearLayout.LayoutParams(
                            (int)((linearLayoutEditingFoodCategoriesGetWidth / 2) * 0.25f),
                            height_buttons
                    );
                    // setLayoutParams is reached on tablets only from here, so isClicked stays
                    // true and taps are ignored until this runnable runs.
                    setLayoutParams(view);
                }
            });
        }else {
            // Phones stack ten rows: with the same 1920/112/88 numbers, 1720 / 10 = 172 pixels per
            // button, each at full screen width.
            height_buttons = (height_screen - height_actionBar - title) / 10;
            layoutParams = new LinearLayout.LayoutParams(width_screen, height_buttons);
            // A separate RelativeLayout params object, used only for button 10 on phones; Android
            // expects the params type to match the view's parent layout.
            layoutParams_r = new RelativeLayout.LayoutParams(width_screen, height_buttons);
            setLayoutParams(view);
        }


    }

    /**
     * Finds each button, applies the shared size, labels it with the matching category name and
     * registers this fragment as its listener, then on tablets fills and wires the ten image
     * views; it ends by enabling clicks.
     */
    private void setLayoutParams(View view){
        button_1_editing_food_categories = (Button) view.findViewById(R.id.button_1_editing_food_categories);
        button_1_editing_food_categories.setLayoutParams(layoutParams);
        // getName is called on each element, so a null entry among the first ten throws
        // NullPointerException.
        button_1_editing_food_categories.setText(Categories.get(0).getName());
        button_1_editing_food_categories.setOnClickListener(this);

        button_2_editing_food_categories = (Button) view.findViewById(R.id.button_2_editing_food_categories);
        button_2_editing_food_categories.setOnClickListener(this);
        button_2_editing_food_categories.setText(Categories.get(1).getName());
        button_2_editing_food_categories.setLayoutParams(layoutParams);

        button_3_editing_food_categories = (Button) view.findViewById(R.id.button_3_editing_food_categories);
        button_3_editing_food_categories.setOnClickListener(this);
        button_3_editing_food_categories.setLayoutParams(layoutParams);
        button_3_editing_food_categories.setText(Categories.get(2).getName());

        button_4_editing_food_categories = (Button) view.findViewById(R.id.button_4_editing_food_categories);
        button_4_editing_food_categories.setOnClickListener(this);
        button_4_editing_food_categories.setLayoutParams(layoutParams);
        button_4_editing_food_categories.setText(Categories.get(3).getName());

        button_5_editing_food_categories = (Button) view.findViewById(R.id.button_5_editing_food_categories);
        button_5_editing_food_categories.setOnClickListener(this);
        button_5_editing_food_categories.setLayoutParams(layoutParams);
        button_5_editing_food_categories.setText(Categories.get(4).getName());

        button_6_editing_food_categories = (Button) view.findViewById(R.id.button_6_editing_food_categories);
        button_6_editing_food_categories.setOnClickListener(this);
        button_6_editing_food_categories.setLayoutParams(layoutParams);
        button_6_editing_food_categories.setText(Categories.get(5).getName());

        button_7_editing_food_categories = (Button) view.findViewById(R.id.button_7_editing_food_categories);
        button_7_editing_food_categories.setOnClickListener(this);
        button_7_editing_food_categories.setLayoutParams(layoutParams);
        button_7_editing_food_categories.setText(Categories.get(6).getName());

        button_8_editing_food_categories = (Button) view.findViewById(R.id.button_8_editing_food_categories);
        button_8_editing_food_categories.setOnClickListener(this);
        button_8_editing_food_categories.setLayoutParams(layoutParams);
        button_8_editing_food_categories.setText(Categories.get(7).getName());

        button_9_editing_food_categories = (Button) view.findViewById(R.id.button_9_editing_food_categories);
        button_9_editing_food_categories.setOnClickListener(this);
        button_9_editing_food_categories.setLayoutParams(layoutParams);
        button_9_editing_food_categories.setText(Categories.get(8).getName());

        button_10_editing_food_categories = (Button) view.findViewById(R.id.button_10_editing_food_categories);
        button_10_editing_food_categories.setOnClickListener(this);
        button_10_editing_food_categories.setText(Categories.get(9).getName());

        // Button 10 is handled here instead of with the others because on phones it takes the
        // RelativeLayout params.
        if (Consts.isTablet){
            button_10_editing_food_categories.setLayoutParams(layoutParams);
            mImageViewEditingFoodCategories1 = (ImageView) view.findViewById(R.id.imageView_1_editing_food_categories);
            // The drawable is chosen by the category's name through setImageOnButton, so the icon
            // follows the label rather than the button's position.
            mImageViewEditingFoodCategories1.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(0).getName())));

            mImageViewEditingFoodCategories2 = (ImageView) view.findViewById(R.id.imageView_2_editing_food_categories);
            mImageViewEditingFoodCategories2.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(1).getName())));

            mImageViewEditingFoodCategories3 = (ImageView) view.findViewById(R.id.imageView_3_editing_food_categories);
            mImageViewEditingFoodCategories3.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(2).getName())));

            mImageViewEditingFoodCategories4 = (ImageView) view.findViewById(R.id.imageView_4_editing_food_categories);
            mImageViewEditingFoodCategories4.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(3).getName())));

            mImageViewEditingFoodCategories5 = (ImageView) view.findViewById(R.id.imageView_5_editing_food_categories);
            mImageViewEditingFoodCategories5.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(4).getName())));

            mImageViewEditingFoodCategories6 = (ImageView) view.findViewById(R.id.imageView_6_editing_food_categories);
            mImageViewEditingFoodCategories6.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(5).getName())));

            mImageViewEditingFoodCategories7 = (ImageView) view.findViewById(R.id.imageView_7_editing_food_categories);
            mImageViewEditingFoodCategories7.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(6).getName())));

            mImageViewEditingFoodCategories8 = (ImageView) view.findViewById(R.id.imageView_8_editing_food_categories);
            mImageViewEditingFoodCategories8.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(7).getName())));

            mImageViewEditingFoodCategories9 = (ImageView) view.findViewById(R.id.imageView_9_editing_food_categories);
            mImageViewEditingFoodCategories9.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(8).getName())));

            mImageViewEditingFoodCategories10 = (ImageView) view.findViewById(R.id.imageView_10_editing_food_categories);
            mImageViewEditingFoodCategories10.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(9).getName())));

            // Image views share the button click handling: in onClick each image id falls through
            // to the same case as its button.
            mImageViewEditingFoodCategories1.setOnClickListener(this);
            mImageViewEditingFoodCategories2.setOnClickListener(this);
            mImageViewEditingFoodCategories3.setOnClickListener(this);
            mImageViewEditingFoodCategories4.setOnClickListener(this);
            mImageViewEditingFoodCategories5.setOnClickListener(this);
            mImageViewEditingFoodCategories6.setOnClickListener(this);
            mImageViewEditingFoodCategories7.setOnClickListener(this);
            mImageViewEditingFoodCategories8.setOnClickListener(this);
            mImageViewEditingFoodCategories9.setOnClickListener(this);
            mImageViewEditingFoodCategories10.setOnClickListener(this);
        }else {
            button_10_editing_food_categories.setLayoutParams(layoutParams_r);
        }

        // Clicks start out blocked, since the field is initialised to true; resetting it here
        // allows taps only once every view has its label and listener.
        isClicked = false;
    }//private void setLayoutParams(View view)

    /**
     * Maps a category name to an icon by exact equals against string resources, tried in a fixed
     * order; any name matching none of them, including a renamed or differently localised
     * category, gets the lyubimoe drawable. A null str throws NullPointerException.
     */
    private int setImageOnButton(String str){

        if (str.equals(getResources().getString(R.string.food_menu_btn_kashi))){
            return R.drawable.kashi;
        }else if (str.equals(getResources().getString(R.string.food_menu_btn_muka))){
            return R.drawable.khleb;
        }else if (str.equals(getResources().getString(R.string.food_menu_btn_meat))){
            return R.drawable.ryba_myaso;
        }else if (str.equals(getResources().getString(R.string.food_menu_btn_soup))){
            return R.drawable.supy;
        }else if (str.equals(getResources().getString(R.string.food_menu_btn_milk))){
            return R.drawable.moloko;
        }else if (str.equals(getResources().getString(R.string.food_menu_btn_vegetables))){
            return R.drawable.ovoschi;
        }else if (str.equals(getResources().getString(R.string.food_menu_btn_fruit))){
            return R.drawable.frukty;
        }else if (str.equals(getResources().getString(R.string.food_menu_btn_decert))){
            return R.drawable.deserty;
        }else if (str.equals(getResources().getString(R.string.food_menu_btn_drink))){
            return R.drawable.napitki;
        }else {
            return R.drawable.lyubimoe;
        }

    }

    /**
     * Gate for onClick: true before setLayoutParams runs and again after the first handled tap, so
     * repeated taps during the fragment transaction do not start a second navigation.
     */
    boolean isClicked = true;

    @Override
    public void onClick(View v) {

        // Set to true at once, before any preference is written, so further taps on this view
        // never pass.
        if (!isClicked){
            isClicked = true;

            // A view id matching no case leaves the stored index untouched, but the code below
            // still sets the flag and navigates.
            switch (v.getId()){
                case R.id.button_1_editing_food_categories:
                case R.id.imageView_1_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 0);
                    break;
                case R.id.button_2_editing_food_categories:
                case R.id.imageView_2_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 1);
                    break;
                case R.id.button_3_editing_food_categories:
                case R.id.imageView_3_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 2);
                    break;
                case R.id.button_4_editing_food_categories:
                case R.id.imageView_4_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 3);
                    break;
                case R.id.button_5_editing_food_categories:
                case R.id.imageView_5_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 4);
                    break;
                case R.id.button_6_editing_food_categories:
                case R.id.imageView_6_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 5);
                    break;
                case R.id.button_7_editing_food_categories:
                case R.id.imageView_7_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 6);
                    break;
                case R.id.button_8_editing_food_categories:
                case R.id.imageView_8_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 7);
                    break;
                case R.id.button_9_editing_food_categories:
                case R.id.imageView_9_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 8);
                    break;
                case R.id.button_10_editing_food_categories:
                case R.id.imageView_10_editing_food_categories:
                    ProgramPreference.setIdCategories(mParentActivity, 9);
                    break;
            }

            // Written for every handled tap, after the index, so the boolean and the index are
            // always stored together.
            ProgramPreference.setIdCategories_boolean(mParentActivity, true);
            _fragmentManager = getActivity().getFragmentManager();
            _fragmentTransaction =  _fragmentManager.beginTransaction();
            // Replaces whatever is in R.id.conteiner; no back-stack entry is added in this
            // transaction.
            _fragmentTransaction.replace(R.id.conteiner, new EditingConcealFragment(), "EditingConcealFragment");
            _fragmentTransaction.commit();
        }

    }
}

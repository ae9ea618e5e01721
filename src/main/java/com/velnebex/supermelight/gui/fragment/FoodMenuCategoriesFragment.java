/*
 * Shows the food menu's ten categories as a grid of five rows and two columns of buttons, adds a
 * picture for each one on tablets, and sends a tapped category's ID to the host activity.
 * onCreateView picks a layout from the tablet flag and the stored animal code, then loads the
 * category list from the database. Phones fill the grid at once, while tablets fill it from a
 * posted runnable after the container has a width. The list order fixes the grid: the button at
 * row r, column c shows entry 2(r-1)+(c-1), and the images and onClick use the same pairing. The
 * list must hold at least ten entries.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.List;

/**
 * Serves as the click listener for every button and image it wires, so onClick tells them apart
 * only by view ID.
 */
public class FoodMenuCategoriesFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "FoodMenuCategoriesFragment";
    /**
     * Set in onAttach. Its recorded screen size and search-layer height drive the tablet sizing.
     */
    FoodMenuActivity mFoodMenuActivity;

    /**
     * Root of the chosen layout. It is kept so InitUi and InitButton can look up buttons after
     * onCreateView returns, because the tablet path runs them later from a posted runnable.
     */
    private View this_view;

    /**
     * Categories in database order. Indexes 0 to 9 are read, so a list with fewer than ten entries
     * throws IndexOutOfBoundsException when the grid is filled or tapped.
     */
    private List<FoodMenuItem> Categories;

    /*** PART FOR TABLET ***/
    private ImageView mImageViewEditingFoodCategories1;
    /**
     * Images 1-5 map to column-one entries 0, 2, 4, 6 and 8, and images 6-10 map to column-two
     * entries 1, 3, 5, 7 and 9.
     */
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
     * Both stay null until the tablet runnable builds them. InitButton applies the button params
     * only when Consts.isTablet is set, so the phone path never reads them.
     */
    LinearLayout.LayoutParams layoutParamsButton;
    LinearLayout.LayoutParams layoutParamsImage;
    /*** PART FOR TABLET ***/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mFoodMenuActivity = (FoodMenuActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Phone layout by default. It is replaced below for animal codes 1 to 3 and kept for any
        // other stored code, even on a tablet.
        View _view = inflater.inflate(R.layout.food_menu_categories_fragment, container, false);

        // Codes 1 and 3 share one layout and code 2 takes the _cat variant, on both phone and
        // tablet.
        if (Consts.isTablet) {
            switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                case 1:
                case 3:
                    _view = inflater.inflate(R.layout.food_menu_categories_fragment_tablet, container, false);
                    break;
                case 2:
                    _view = inflater.inflate(R.layout.food_menu_categories_fragment_tablet_cat, container, false);
                    break;
                default:
                    break;
            }
        } else {
            switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
                case 1:
                case 3:
                    _view = inflater.inflate(R.layout.food_menu_categories_fragment, container, false);
                    break;
                case 2:
                    _view = inflater.inflate(R.layout.food_menu_categories_fragment_cat, container, false);
                    break;
                default:
                    break;
            }
        }

        this_view = _view;
        // The list must be loaded before either path below, since both index into it.
        InitDB();

        // Tablets defer InitUi until the container is laid out, because the button sizes depend on
        // its width.
        if (Consts.isTablet) {
            InitSetRunnable(_view);
        } else {
            InitUi();
        }

        return _view;
    }

    private void InitDB(){
        // Runs on every onCreateView, so each new view reads the categories again from the
        // application-wide DB object.
        Categories = ShugarBabyApplication.DB.getCategories();
    }

    private void InitUi(){
        // Styles and wires all ten buttons first, then sets their text from the list; for example,
        // food_menu_btn_3_2 (row 3, column 2) shows entry 2*2+1 = 5.
        InitButton(R.id.food_menu_btn_1_1);
        InitButton(R.id.food_menu_btn_1_2);
        InitButton(R.id.food_menu_btn_2_1);
        InitButton(R.id.food_menu_btn_2_2);

        InitButton(R.id.food_menu_btn_3_1);
        InitButton(R.id.food_menu_btn_3_2);
        InitButton(R.id.food_menu_btn_4_1);
        InitButton(R.id.food_menu_btn_4_2);

        InitButton(R.id.food_menu_btn_5_1);
        InitButton(R.id.food_menu_btn_5_2);

        Button btn = (Button) this_view.findViewById(R.id.food_menu_btn_1_1);
        btn.setText(Categories.get(0).getName());

        Button btn1 = (Button) this_view.findViewById(R.id.food_menu_btn_1_2);
        btn1.setText(Categories.get(1).getName());

        Button btn2 = (Button) this_view.findViewById(R.id.food_menu_btn_2_1);
        btn2.setText(Categories.get(2).getName());

        Button btn3 = (Button) this_view.findViewById(R.id.food_menu_btn_2_2);
        btn3.setText(Categories.get(3).getName());

        Button btn4 = (Button) this_view.findViewById(R.id.food_menu_btn_3_1);
        btn4.setText(Categories.get(4).getName());

        Button btn5 = (Button) this_view.findViewById(R.id.food_menu_btn_3_2);
        btn5.setText(Categories.get(5).getName());

        Button btn6 = (Button) this_view.findViewById(R.id.food_menu_btn_4_1);
        btn6.setText(Categories.get(6).getName());

        Button btn7 = (Button) this_view.findViewById(R.id.food_menu_btn_4_2);
        btn7.setText(Categories.get(7).getName());

        Button btn8 = (Button) this_view.findViewById(R.id.food_menu_btn_5_1);
        btn8.setText(Categories.get(8).getName());

        Button btn9 = (Button) this_view.findViewById(R.id.food_menu_btn_5_2);
        btn9.setText(Categories.get(9).getName());
    }

    /**
     * Needs this_view to be set already. It applies the shared bold font and this fragment as
     * listener, and on tablets also applies the width and height computed in the posted runnable.
     */
    private void InitButton(int Button_id){
        Button btn = (Button) this_view.findViewById(Button_id);
        btn.setTypeface(Consts.font_RotondaC_Bold);
        btn.setOnClickListener(this);

        if (Consts.isTablet) {
            btn.setLayoutParams(layoutParamsButton);
        }
    }

    //tablet
    private void InitSetRunnable(final View view){
        // Asks the container for at least the screen size recorded on the activity before it is
        // measured.
        final LinearLayout linearLayoutFoodMenuCategories = (LinearLayout) view.findViewById(R.id.linearLayout_food_menu_categories);
        linearLayoutFoodMenuCategories.setMinimumHeight(mFoodMenuActivity.height_screen);
        linearLayoutFoodMenuCategories.setMinimumWidth(mFoodMenuActivity.width_screen);

        // Posting queues the runnable until the view has been attached and laid out, so getWidth
        // reports the real width instead of 0.
        linearLayoutFoodMenuCategories.post(new Runnable() {
            @Override
            public void run() {
                int linearLayoutEditingFoodCategoriesGetWidth = linearLayoutFoodMenuCategories.getWidth();
                // Splits the screen height below the search layer into five rows, one per button
                // row; for example, (800 - 100) / 5 = 140.
                int height_buttons = (mFoodMenuActivity.height_screen - mFoodMenuActivity.mLayerSearchHeight) / 5;

                // The button takes 65% of half the width. W / 2 is integer division done before
                // the float multiply, so W = 1281 gives 640 * 0.65 = 416. The height is the row
                // height less 20, so 140 gives 120.
                layoutParamsButton = new LinearLayout.LayoutParams(
                            (int) (linearLayoutEditingFoodCategoriesGetWidth / 2 * 0.65f),
                            height_buttons - 20);

                // The image takes 20% of half the width (128 for W = 1280) and 90% of the row
                // height (126 for 140).
                layoutParamsImage = new LinearLayout.LayoutParams(
                            (int) (linearLayoutEditingFoodCategoriesGetWidth / 2 * 0.2f),
                            (int) (height_buttons * 0.9));

                // Leaves a 15-pixel gap on the image's left side, which applies to all ten images
                // since they share this object.
                layoutParamsImage.leftMargin = 15;

                // Buttons and images are set up only here, after both parameter objects exist,
                // because InitButton and InitImageView apply them.
                InitUi();
                InitImageView(view);
            }
        });
    }

    /**
     * The image order differs from the button text order: images 1-5 take entries 0, 2, 4, 6 and
     * 8, and images 6-10 take entries 1, 3, 5, 7 and 9, the same pairing onClick uses. Each
     * drawable is chosen by name through setImageOnButton. All ten images receive the same
     * LayoutParams instance.
     */
    private void InitImageView(View view) {
        mImageViewEditingFoodCategories1 = (ImageView) view.findViewById(R.id.imageView_1_editing_food_categories);
        mImageViewEditingFoodCategories1.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(0).getName())));

        mImageViewEditingFoodCategories2 = (ImageView) view.findViewById(R.id.imageView_2_editing_food_categories);
        mImageViewEditingFoodCategories2.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(2).getName())));

        mImageViewEditingFoodCategories3 = (ImageView) view.findViewById(R.id.imageView_3_editing_food_categories);
        mImageViewEditingFoodCategories3.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(4).getName())));

        mImageViewEditingFoodCategories4 = (ImageView) view.findViewById(R.id.imageView_4_editing_food_categories);
        mImageViewEditingFoodCategories4.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(6).getName())));

        mImageViewEditingFoodCategories5 = (ImageView) view.findViewById(R.id.imageView_5_editing_food_categories);
        mImageViewEditingFoodCategories5.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(8).getName())));

        mImageViewEditingFoodCategories6 = (ImageView) view.findViewById(R.id.imageView_6_editing_food_categories);
        mImageViewEditingFoodCategories6.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(1).getName())));

        mImageViewEditingFoodCategories7 = (ImageView) view.findViewById(R.id.imageView_7_editing_food_categories);
        mImageViewEditingFoodCategories7.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(3).getName())));

        mImageViewEditingFoodCategories8 = (ImageView) view.findViewById(R.id.imageView_8_editing_food_categories);
        mImageViewEditingFoodCategories8.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(5).getName())));

        mImageViewEditingFoodCategories9 = (ImageView) view.findViewById(R.id.imageView_9_editing_food_categories);
        mImageViewEditingFoodCategories9.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(7).getName())));

        mImageViewEditingFoodCategories10 = (ImageView) view.findViewById(R.id.imageView_10_editing_food_categories);
        mImageViewEditingFoodCategories10.setImageDrawable(getResources().getDrawable(setImageOnButton(Categories.get(9).getName())));

        mImageViewEditingFoodCategories1.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories2.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories3.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories4.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories5.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories6.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories7.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories8.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories9.setLayoutParams(layoutParamsImage);
        mImageViewEditingFoodCategories10.setLayoutParams(layoutParamsImage);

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
    }

    /**
     * Picks a drawable by comparing the category name with the localized button strings, so a
     * picture is found only when the stored name equals the resource text exactly. The animal code
     * is read again on each call, once for each of the ten images.
     */
    private int setImageOnButton(String name) {
        // Used when no name matches, and also the result for any animal code other than 1, 2 or 3.
        int imageId = R.drawable.lyubimoe;

        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
            case 1:
            case 3:
                // Checks the names in order and stops at the first match; for example, a name
                // equal to the food_menu_btn_soup string yields supy.
                if (name.equals(getResources().getString(R.string.food_menu_btn_kashi)))
                    imageId = R.drawable.kashi;
                else if(name.equals(getResources().getString(R.string.food_menu_btn_muka)))
                    imageId = R.drawable.khleb;
                else if(name.equals(getResources().getString(R.string.food_menu_btn_meat)))
                    imageId = R.drawable.ryba_myaso;
                else if(name.equals(getResources().getString(R.string.food_menu_btn_soup)))
                    imageId = R.drawable.supy;
                else if(name.equals(getResources().getString(R.string.food_menu_btn_milk)))
                    imageId = R.drawable.moloko;
                else if(name.equals(getResources().getString(R.string.food_menu_btn_vegetables)))
                    imageId = R.drawable.ovoschi;
                else if(name.equals(getResources().getString(R.string.food_menu_btn_fruit)))
                    imageId = R.drawable.frukty;
                else if(name.equals(getResources().getString(R.string.food_menu_btn_decert)))
                    imageId = R.drawable.deserty;
                else if(name.equals(getResources().getString(R.string.food_menu_btn_drink)))
                    imageId = R.drawable.napitki;
                break;
            case 2:
                // Code 2 picks the _cat drawables. An unmatched name falls back to lyubimoe_cat
                // rather than the plain lyubimoe.
                imageId = (name.equals(getResources().getString(R.string.food_menu_btn_kashi)))? R.drawable.kashi_cat:
                        (name.equals(getResources().getString(R.string.food_menu_btn_muka)))? R.drawable.khleb_cat:
                        (name.equals(getResources().getString(R.string.food_menu_btn_meat)))? R.drawable.ryba_myaso_cat:
                        (name.equals(getResources().getString(R.string.food_menu_btn_soup)))? R.drawable.supy_cat:
                        (name.equals(getResources().getString(R.string.food_menu_btn_milk)))? R.drawable.moloko_cat:
                        (name.equals(getResources().getString(R.string.food_menu_btn_vegetables)))? R.drawable.ovoschi_cat:
                        (name.equals(getResources().getString(R.string.food_menu_btn_fruit)))? R.drawable.frukty_cat:
                        (name.equals(getResources().getString(R.string.food_menu_btn_decert)))? R.drawable.deserty_cat:
                        (name.equals(getResources().getString(R.string.food_menu_btn_drink)))? R.drawable.napitki_cat:
                         R.drawable.lyubimoe_cat;
                break;
            default:
                break;
        }
        return imageId;
    }

    /**
     * Adds nothing beyond the base implementation; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

	@Override
	public void onClick(View v) {
		// Each image shares a case with its button, so tapping either opens the same category; for
		// example, imageView_6 and food_menu_btn_1_2 both pass entry 1's ID. Views with other IDs
		// are ignored.
		switch (v.getId()) {
			case R.id.imageView_1_editing_food_categories:
			case R.id.food_menu_btn_1_1:
                SwitchFragment(Categories.get(0).getID());
				break;
			case R.id.imageView_2_editing_food_categories:
			case R.id.food_menu_btn_2_1:
                SwitchFragment(Categories.get(2).getID());
				break;
			case R.id.imageView_3_editing_food_categories:
			case R.id.food_menu_btn_3_1:
                SwitchFragment(Categories.get(4).getID());
				break;
			case R.id.imageView_4_editing_food_categories:
			case R.id.food_menu_btn_4_1:
                SwitchFragment(Categories.get(6).getID());
				break;
			case R.id.imageView_5_editing_food_categories:
			case R.id.food_menu_btn_5_1:
                SwitchFragment(Categories.get(8).getID());
				break;
			case R.id.imageView_6_editing_food_categories:
			case R.id.food_menu_btn_1_2:
                SwitchFragment(Categories.get(1).getID());
				break;
			case R.id.imageView_7_editing_food_categories:
			case R.id.food_menu_btn_2_2:
                SwitchFragment(Categories.get(3).getID());
				break;
			case R.id.imageView_8_editing_food_categories:
			case R.id.food_menu_btn_3_2:
                SwitchFragment(Categories.get(5).getID());
				break;
			case R.id.imageView_9_editing_food_categories:
			case R.id.food_menu_btn_4_2:
                SwitchFragment(Categories.get(7).getID());
				break;
			case R.id.imageView_10_editing_food_categories:
			case R.id.food_menu_btn_5_2:
                SwitchFragment(Categories.get(9).getID());
				break;
			default:
				break;
		}
	}

    /**
     * Passes the category's database ID, not its list index, to the host activity and asks it to
     * show the sub-category fragment. The host is cast again from getActivity() rather than read
     * from mFoodMenuActivity.
     */
    private void SwitchFragment(int category_id){
        ((FoodMenuActivity)getActivity()).SwitchFragment(FoodMenuActivity.FRAGMENT_SUB_CATEGORY, category_id);
    }
}

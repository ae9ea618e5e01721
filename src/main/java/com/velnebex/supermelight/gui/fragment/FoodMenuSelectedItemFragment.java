/*
 * Shows one food item picked from the menu, lets the user choose how many units to take with a
 * slider, shows the matching XE value, toggles the item's favorite state and hands the chosen
 * count to the host's plate. onCreateView inflates a layout chosen by the animal preference, then
 * reads the item id from the arguments, loads the item from the database and builds the UI, in
 * that order. The slider range is capped by the item's remaining day limit, and the host's
 * shugar_amount can trigger warnings or an immediate return to the categories. After the first
 * real layout, a delayed runnable plays one-time instructions. The host must be a
 * FoodMenuActivity, since every access to it is a cast.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.ColorSeekBar;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.ProductsImages;
import com.velnebex.supermelight.preference.ProgramPreference;

public class FoodMenuSelectedItemFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = "FoodMenuSelectedItemFragment";
	private FoodMenuItem Item;
	private View this_view;
	/**
	 * Stays -1 when there are no arguments or the key is absent; InitExtras sets it before InitDB
	 * uses it.
	 */
	public int ItemID = -1;
	private ColorSeekBar mSeekBar;
	private CustomTextView quantity;
	private ImageButton btn_fav, btn_ok;
	/**
	 * Highest slider progress, which is the number of choosable units minus one; 0 means only one
	 * unit can be taken, and the slider is then disabled.
	 */
	private int SliderCount = 0;
	/**
	 * Always progress + 1, so the initial value of 1 matches a slider resting at progress 0.
	 */
	private int selected_count = 1;
	/**
	 * Set once the fragment has asked the host to switch away, so later warnings and the delayed
	 * instructions are suppressed.
	 */
	private boolean mExitig = false;
	private RelativeLayout instructions_layout;
	private ImageButton btn_help_weight;
	private StartHelp mStartHelp;
	private final Handler mInstructionsOffsetHandler = new Handler();
	/**
	 * Posted by the layout listener in onActivityCreated and removed in onDestroyView; it chooses
	 * the overview or the normal instruction variant from the host's overview flag.
	 */
	private Runnable mInstructionsOffset = new Runnable() {

		@Override
		public void run() {
			if (!mExitig && getActivity() != null) {
				if (((FoodMenuActivity) getActivity()).overview) {
					ShowInstructionsOverviewSelectedItem(false);
				} else {
					ShowInstructionsSelectedItem(false);
				}
			}
		}
	};
	/**
	 * OnSeekBarChangeListener
	 */
	private SeekBar.OnSeekBarChangeListener OnSeek = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress is zero-based: progress 2 means 3 units.
			selected_count = progress + 1;
			GenetareText();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This inflation covers animal values other than 1, 2 and 3; cases 1 and 3 inflate the
		// same layout again.
		View _view = inflater.inflate(R.layout.food_menu_selected_item_fragment, container, false);
		switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
		case 1:
		case 3:
			_view = inflater.inflate(R.layout.food_menu_selected_item_fragment, container, false);
			break;
		case 2:
			_view = inflater.inflate(R.layout.food_menu_selected_item_fragment_cat, container, false);
			break;
		}

		this_view = _view;

		// The order matters: InitExtras sets ItemID, InitDB loads Item from it, and InitUi reads
		// Item throughout.
		InitExtras();
		InitDB();
		InitUi();

		return _view;
	}

	@Override
	public void onDetach() {
		// instructions_layout is found through the host, not this fragment's view, so it stays on
		// screen unless it is hidden here.
		instructions_layout.setVisibility(View.GONE);
		// Restores the host's general help button, which InitUi may have made invisible.
		if (btn_help_weight != null) {
			btn_help_weight.setVisibility(View.INVISIBLE);
			((FoodMenuActivity) getActivity()).btn_help.setVisibility(View.VISIBLE);
		}
		super.onDetach();
	}

	private void InitExtras() {
		Bundle bundle = getArguments();
		if (bundle != null) {

			ItemID = bundle.getInt(Consts.EXTRAS_ID, -1);

		}
	}

	private void InitDB() {
		Item = ShugarBabyApplication.DB.getItem(ItemID);

	}

	private void InitUi() {

		// title
		{
			CustomTextView title = (CustomTextView) this_view.findViewById(R.id.food_menu_selected_item_title);
			title.setText(Item.getName());
		}
		// description
		{
			CustomTextView description = (CustomTextView) this_view.findViewById(R.id.food_menu_selected_item_description);
			// A missing description is made INVISIBLE rather than GONE, so the layout keeps its
			// space.
			if (Item.getDescription() != null) {
				description.setText(Item.getDescription());
			} else {
				description.setVisibility(View.INVISIBLE);
			}
		}

		// picture
		ImageView picture = (ImageView) this_view.findViewById(R.id.food_menu_selected_item_picture);
		picture.setImageBitmap(ProductsImages.GetProductImageInFrame(Item.getPicturePath(), Item.isUserItem(),
				Item.getColorQuality(), Item.isVegetable(), Consts.PICTURES_SAMPLER_SELECTED_ITEM, this_view.getContext()));

		// On tablets no character image is set.
		if (!Consts.isTablet) {
			// character img
			ImageView hero = (ImageView) this_view.findViewById(R.id.food_menu_selected_item_character_img);
			switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
			case 1:
				hero.setImageDrawable(getResources().getDrawable(R.drawable.drawable_baby_enot1));
				break;
			case 2:
				hero.setImageDrawable(getResources().getDrawable(R.drawable.drawable_cat));
				break;
			case 3:
				hero.setImageDrawable(getResources().getDrawable(R.drawable.drawable_hero_wolf));
				break;
			}

		}

		// btn ok
		btn_ok = (ImageButton) this_view.findViewById(R.id.food_menu_selected_btn_ok);
		btn_ok.setOnClickListener(this);
		// In overview mode the item can only be viewed, so there is no way to add it to the plate.
		if (((FoodMenuActivity) getActivity()).overview) {
			btn_ok.setVisibility(View.INVISIBLE);
		}

		// quantity
		quantity = (CustomTextView) this_view.findViewById(R.id.food_menu_selected_item_quantity);

		// slider
		mSeekBar = (ColorSeekBar) this_view.findViewById(R.id.food_menu_selected_item_seekBar);

		// slider range is capped by the remaining day limit, if the item has one
		if (!((FoodMenuActivity) getActivity()).overview) {
			// When the limit is already used up, the fragment warns and leaves; SliderCount stays
			// 0, so the slider is disabled below.
			if (Item.getDayLimit() > 0) {
				if (Item.getDayLimitUsed() >= Item.getDayLimit()) {
					if (!mExitig) {
						((FoodMenuActivity) getActivity()).ShowWaring(R.string.ukr_food_waring_shugar_day_limit_reached);
						mExitig = true;
						((FoodMenuActivity) getActivity()).SwitchFragment(FoodMenuActivity.FRAGMENT_CATEGORIES, -1);
					}
				} else {
					// Example: with a day limit of 5 and 2 already used, 3 units remain, giving a
					// top progress of 2; an item slider count of 10 keeps it at 2, and a slider
					// count of 3 also yields 2 through the else branch.
					SliderCount = (Item.getDayLimit() - Item.getDayLimitUsed()) - 1;

					if (SliderCount < Item.getSliderCount() - 1) {
						mSeekBar.Init(Item.getColorQuality(), SliderCount, Item.isVegetable(), Item.isUserItem());

					} else {
						SliderCount = Item.getSliderCount() - 1;
						mSeekBar.Init(Item.getColorQuality(), SliderCount, Item.isVegetable(), Item.isUserItem());

					}
				}
			} else {
				SliderCount = Item.getSliderCount() - 1;
				mSeekBar.Init(Item.getColorQuality(), SliderCount, Item.isVegetable(), Item.isUserItem());
			}
		} else {
			SliderCount = Item.getSliderCount() - 1;
			mSeekBar.Init(Item.getColorQuality(), SliderCount, Item.isVegetable(), Item.isUserItem());
		}

		GenetareText();

		// With no range, the max and progress are set to 1 so the bar looks full, and no listener
		// is attached, so selected_count stays 1.
		if (SliderCount > 0) {
			mSeekBar.setOnSeekBarChangeListener(OnSeek);
		} else {
			mSeekBar.setMax(1);
			mSeekBar.setProgress(1);
			mSeekBar.setEnabled(false);
		}

		// The non-short-circuit & evaluates both sides. A restricted item above 9.0 gets a warning
		// and sends the user back. Otherwise, a color-quality-3 item above 6.0 only warns and
		// stays, so a restricted item above 9.0 never gets the second warning.
		if ((((FoodMenuActivity) getActivity()).shugar_amount > 9.0F)
				& (Item.isRestricted())) {
			if (!mExitig) {
				((FoodMenuActivity) getActivity()).ShowWaring(R.string.ukr_food_waring_shugar_too_high_for_restricted);
				mExitig = true;
				((FoodMenuActivity) getActivity()).SwitchFragment(FoodMenuActivity.FRAGMENT_CATEGORIES, -1);
			}
		} else if ((((FoodMenuActivity) getActivity()).shugar_amount > 6.0F)
				& (Item.getColorQuality() == 3)) {
			if (!mExitig)
				((FoodMenuActivity) getActivity()).ShowWaring(R.string.ukr_food_waring_shugar_too_high_for_red);
		}

		// INSTRUCTION
		btn_help_weight = (ImageButton) ((FoodMenuActivity) getActivity()).findViewById(R.id.food_menu_btn_help_weight);
		instructions_layout = (RelativeLayout) ((FoodMenuActivity) getActivity()).findViewById(R.id.food_menu_instructions_layout);
		// The host's instruction panel and weight-help button are used only when the item has
		// instruction text. The general help button stays visible only on tablets in that case,
		// and is hidden otherwise.
		if (Item.getInstructionsText() != null) {
			((CustomTextView) instructions_layout.findViewById(R.id.food_menu_text_instructions))
					.setText(Item.getInstructionsText());
			ImageView instr_img = (ImageView) instructions_layout.findViewById(R.id.food_menu_instructions_img);
			if (Item.getInstructionsPicture() != null) {

				// The asset path is the constant instructions folder, a slash, and the item's
				// picture file name.
				instr_img.setImageBitmap(ProductsImages.getBitmapFromAsset(Consts.INSTRUCTIONS_PICTURE_PATH
						+ "/" + Item.getInstructionsPicture(), 1, getActivity()));
			} else {
				// Clears any picture left in the shared panel by a previously shown item.
				instr_img.setImageDrawable(null);
			}
			((ImageButton) instructions_layout.findViewById(R.id.food_menu_instructions_btn_close))
					.setOnClickListener(this);

			btn_help_weight.setOnClickListener(this);
			btn_help_weight.setVisibility(View.VISIBLE);
			if (Consts.isTablet) {

				((FoodMenuActivity) getActivity()).btn_help.setVisibility(View.VISIBLE);
			} else {
				((FoodMenuActivity) getActivity()).btn_help.setVisibility(View.INVISIBLE);
			}

		} else {
			((FoodMenuActivity) getActivity()).btn_help.setVisibility(View.INVISIBLE);
		}

		// favorite button
		btn_fav = (ImageButton) this_view.findViewById(R.id.food_menu_selected_item_btn_favorite);
		// The star icon reflects the favorite flag stored on the loaded item.
		SwitchFavorite(Item.isFavorite());
		btn_fav.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Waits until the view has been laid out with a nonzero width, then schedules the
		// instructions 333 ms later. The listener removes itself, so the instructions are
		// scheduled only once per view.
		getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				View v = getView();
				if (v != null) {
					int fragmentWidth = v.getWidth();
					if (fragmentWidth > 0) {
						mInstructionsOffsetHandler.postDelayed(mInstructionsOffset, 333);
						getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			}
		});
	}

	public void ShowInstructionsSelectedItem(boolean force_show) {
		// force_show bypasses the stored preference; the preference is cleared before playing, so
		// the automatic show happens only once.
		boolean IsInstructions = force_show ? true : ProgramPreference.getIsInstructionsBabyFoodSelectedItem(getActivity());
		if (IsInstructions) {
			ProgramPreference.setIsInstructionsBabyFoodSelectedItem(getActivity(), false);

			mStartHelp = new StartHelp(getActivity());
			// The tablet variant leaves out the weight-help button and its text, pairing two
			// targets with two texts; phones use three of each.
			if (Consts.isTablet) {
				mStartHelp.playHelpAnimation(mSeekBar, btn_ok);
				mStartHelp.playHelpText(
						getResources().getString(R.string.ukr_baby_instructions_food_selected_item1),
						getResources().getString(R.string.ukr_baby_instructions_food_selected_item3));
			} else {
				mStartHelp.playHelpAnimation(mSeekBar, btn_help_weight, btn_ok);
				mStartHelp.playHelpText(
						getResources().getString(R.string.ukr_baby_instructions_food_selected_item1),
						getResources().getString(R.string.ukr_baby_instructions_food_selected_item2),
						getResources().getString(R.string.ukr_baby_instructions_food_selected_item3));
			}

		}
	}

	/**
	 * Mirrors ShowInstructionsSelectedItem for overview mode, with its own preference flag, and
	 * points at the host's back button instead of the OK button.
	 */
	public void ShowInstructionsOverviewSelectedItem(boolean force_show) {
		boolean IsInstructions = force_show ? true : ProgramPreference
				.getIsInstructionsBabyFoodOverviewSelectedItem(getActivity());
		if (IsInstructions) {
			ProgramPreference.setIsInstructionsBabyFoodOverviewSelectedItem(getActivity(), false);

			mStartHelp = new StartHelp(getActivity());
			if (Consts.isTablet) {
				mStartHelp.playHelpAnimation(mSeekBar, ((FoodMenuActivity) getActivity()).btn_back);
				mStartHelp.playHelpText(
						getResources().getString(R.string.ukr_baby_instructions_food_overviev_selected_item1),
						getResources().getString(R.string.ukr_baby_instructions_food_overviev_selected_item3));
			} else {
				mStartHelp.playHelpAnimation(mSeekBar, btn_help_weight, ((FoodMenuActivity) getActivity()).btn_back);
				mStartHelp.playHelpText(
						getResources().getString(R.string.ukr_baby_instructions_food_overviev_selected_item1),
						getResources().getString(R.string.ukr_baby_instructions_food_overviev_selected_item2),
						getResources().getString(R.string.ukr_baby_instructions_food_overviev_selected_item3));
			}

		}
	}

	private void SwitchFavorite(boolean _favorite) {
		// Phones pick the filled star by animal (the cat has its own), while tablets always use
		// the yellow one; every case uses the same white star when not a favorite.
		if (!Consts.isTablet) {
			switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
			case 1:
			case 3:
				if (_favorite) {
					btn_fav.setImageResource(R.drawable.drawable_baby_produkt_image_zvezdochki);
				} else {
					btn_fav.setImageResource(R.drawable.drawable_baby_produkt_image_zvezdochki_white);
				}
				break;
			case 2:
				if (_favorite) {
					btn_fav.setImageResource(R.drawable.drawable_baby_produkt_image_zvezdochki_cat);
				} else {
					btn_fav.setImageResource(R.drawable.drawable_baby_produkt_image_zvezdochki_white);
				}
				break;
			}
		} else {
			if (_favorite) {
				btn_fav.setImageResource(R.drawable.drawable_baby_produkt_image_zvezdochki_yellow);
			} else {
				btn_fav.setImageResource(R.drawable.drawable_baby_produkt_image_zvezdochki_white);
			}
		}
	}

	/**
	 * Shows the selected quantity and its XE value.
	 */
	private void GenetareText() {
		// Vegetables always show 0 XE; otherwise the first getNoXE_In_First units are free.
		// Example: with an XE of 1.5, one free unit and 3 selected, the result is 1.5 * (3 - 1) =
		// 3.0.
		float _xe = 0;
		if (!Item.isVegetable())
			if (selected_count > Item.getNoXE_In_First())
				_xe += Item.getXE() * (selected_count - Item.getNoXE_In_First());

		String xe = Consts.TruncFloatToString(_xe);

		// Shown as the count, the unit text, " / ", the truncated XE and the XE suffix string.
		quantity.setText(selected_count + Item.getUnitText() + " / " + xe
				+ getResources().getString(R.string.ukr_menu_text_xo_upper));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.food_menu_instructions_btn_close:
			instructions_layout.setVisibility(View.GONE);
			if (((FoodMenuActivity) getActivity()).overview) {
				((FoodMenuActivity) getActivity()).mFoodMenuCharacterImg.setVisibility(View.GONE);
			}

			break;
		case R.id.food_menu_btn_help_weight:
			instructions_layout.setVisibility(View.VISIBLE);
			((FoodMenuActivity) getActivity()).mFoodMenuCharacterImg.setVisibility(View.VISIBLE);
			break;
		case R.id.food_menu_selected_item_btn_favorite:
			// For user items, the star flips both the disabled flag and the favorite flag, and
			// saves each one to the database before the icon is refreshed.
			if (Item.isUserItem()) {
				Item.setDisabled(Item.isDisabled() ? false : true);
				ShugarBabyApplication.DB.setProductDisabled(Item.getID(), Item.isDisabled());
				Item.setFavorite(Item.isFavorite() ? false : true);
				ShugarBabyApplication.DB.setFavorite(Item.getID(), Item.isFavorite());
				SwitchFavorite(Item.isFavorite());

			} else {

				Item.setFavorite(Item.isFavorite() ? false : true);
				ShugarBabyApplication.DB.setFavorite(Item.getID(), Item.isFavorite());
				SwitchFavorite(Item.isFavorite());
			}
			break;
		case R.id.food_menu_selected_btn_ok:
			// The chosen count is stored on the item before the host adds it to the plate, and the
			// fragment then returns to the categories.
			Item.setSelectedCount(selected_count);
			((FoodMenuActivity) getActivity()).AddToPlate(Item);
			((FoodMenuActivity) getActivity()).SwitchFragment(FoodMenuActivity.FRAGMENT_CATEGORIES, -1);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops a still-pending instructions runnable so it cannot run after this view is gone.
		mInstructionsOffsetHandler.removeCallbacks(mInstructionsOffset);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}

/*
 * Shows the dishes already on the shared food plate as up to six editable rows and lets the user
 * confirm the meal. The plate comes from the hosting FoodMenuActivity, and its sectors come from
 * the static FoodPlate.Sectors list. InitUi builds one row per sector through InitItem. Moving a
 * row's slider writes the new count back to that sector and recalculates the plate's XE. The
 * remove buttons shift the per-slot counts in ShugarBabyApplication.mSelectedCount and rebuild the
 * rows. The OK button either warns that the plate is too small or hands over to the activity's
 * CheckPlate, and a one-time instruction overlay is scheduled after the first layout.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.ColorSeekBar;
import com.velnebex.supermelight.gui.components.FoodPlate;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

/**
 * Every lookup of the activity's mPlate, layer_bottom, warningFragment, mMode, max_xe and
 * tv_max_xe casts getActivity() to FoodMenuActivity, so this fragment can only be hosted there.
 */
public class FoodMenuCheckoutFragment extends Fragment implements View.OnClickListener {
    @SuppressWarnings("UnusedDeclaration")
    public static final String TAG = "FoodMenuCheckoutFragment";

    /**
     * Root view inflated in onCreateView; InitUi finds the button and the six slot containers
     * inside it.
     */
    private View this_view;
    private ImageButton btn_ok;

    /**
     * The activity's plate object; slider changes and removals work on it directly, so the rows
     * and the plate share the same sector objects.
     */
    private FoodPlate _Plate;

    /**
     * Fixed slots for at most six rows; a slot with no matching sector is hidden, and any sectors
     * past the sixth get no row.
     */
    private FrameLayout item1_container;
    private FrameLayout item2_container;
    private FrameLayout item3_container;
    private FrameLayout item4_container;
    private FrameLayout item5_container;
    private FrameLayout item6_container;
    /**
     * Row views inflated anew on each InitUi call; instr_view1 and instr_view2 hold the first
     * row's slider and remove button, which the help animation points at.
     */
    private View item1, instr_view1;
    private View item2, instr_view2;
    private View item3;
    private View item4;
    private View item5;
    private View item6;

    /**
     * Created on each call that shows the help overlay.
     */
    private StartHelp mStartHelp;

    /**
     * Runs the delayed instruction check; it is bound to the thread that creates the fragment.
     */
    private final Handler mInstructionsOffsetHandler = new Handler();

    /**
     * Index into ShugarBabyApplication.mSelectedCount that GenerateText reads when a sector has no
     * selected count of its own.
     */
    int mCacheSlot = 0;

    /**
     * Shared by every row's slider; InitItem attaches it only to sliders that have more than one
     * position.
     */
    private SeekBar.OnSeekBarChangeListener OnSeek = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The slider's id was set to its sector index in InitItem, so the id selects both the
            // row view and the sector.
            View container = GetContainer(seekBar.getId());

            // Progress is zero-based while counts start at one, so progress 2 stores a count of 3.
            FoodPlate.Sectors.get(seekBar.getId()).setSelectedCount(progress + 1);

            TextView tv_quantity = (TextView) container.findViewById(R.id.food_menu_checkout_item_tv_quantity);
            GenerateText(FoodPlate.Sectors.get(seekBar.getId()), tv_quantity);

            // The plate total is recalculated before the redraw so the drawn plate and its XE sum
            // match the new count.
            _Plate.CalculateXE();
            _Plate.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This first inflation is what remains when the stored animal value is not 1, 2 or 3;
        // cases 1 and 3 inflate the same layout again.
        View _view = inflater.inflate(R.layout.food_menu_checkout_fragment, container, false);

        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
            case 1:
                _view = inflater.inflate(R.layout.food_menu_checkout_fragment, container, false);
                break;
            case 2: // cat
                _view = inflater.inflate(R.layout.food_menu_checkout_fragment_cat, container, false);
                break;
            case 3:
                _view = inflater.inflate(R.layout.food_menu_checkout_fragment, container, false);
                break;
        }

        // InitUi reads this_view, so it has to be set first; InitUi also needs the activity's
        // mPlate to exist already.
        this_view = _view;
        InitUi();

        return _view;
    }

    private void InitUi() {
        _Plate = ((FoodMenuActivity) getActivity()).mPlate;

        btn_ok = (ImageButton) this_view.findViewById(R.id.food_menu_checkout_btn_ok);
        btn_ok.setOnClickListener(this);

        item1_container = (FrameLayout) this_view.findViewById(R.id.food_menu_checkout_item1_container_fragment);
        item2_container = (FrameLayout) this_view.findViewById(R.id.food_menu_checkout_item2_container_fragment);
        item3_container = (FrameLayout) this_view.findViewById(R.id.food_menu_checkout_item3_container_fragment);
        item4_container = (FrameLayout) this_view.findViewById(R.id.food_menu_checkout_item4_container_fragment);
        item5_container = (FrameLayout) this_view.findViewById(R.id.food_menu_checkout_item5_container_fragment);
        item6_container = (FrameLayout) this_view.findViewById(R.id.food_menu_checkout_item6_container_fragment);

        // The same animal value picks the row layout, using the cat variant for value 2 and the
        // default layout for 1 and 3, so the rows match the screen layout.
        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
            case 1:
                item1 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item2 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item3 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item4 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item5 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item6 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                break;
            case 2: // cat
                item1 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment_cat, null);
                item2 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment_cat, null);
                item3 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment_cat, null);
                item4 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment_cat, null);
                item5 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment_cat, null);
                item6 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment_cat, null);
                break;
            case 3:
                item1 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item2 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item3 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item4 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item5 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                item6 = getActivity().getLayoutInflater().inflate(R.layout.food_menu_checkout_item_fragment, null);
                break;
        }


        // Item1
        if (FoodPlate.Sectors.size() > 0) {
            // Each slot is filled only when the list has a sector at that index; for example,
            // three sectors fill slots 1–3 and hide slots 4–6.
            InitItem(item1, FoodPlate.Sectors.get(0), 0);
        } else {
            InitNull(item1_container);
        }

        // Item2
        if (FoodPlate.Sectors.size() > 1) {
            InitItem(item2, FoodPlate.Sectors.get(1), 1);
        } else {
            InitNull(item2_container);
        }

        // Item3
        if (FoodPlate.Sectors.size() > 2) {
            InitItem(item3, FoodPlate.Sectors.get(2), 2);
        } else {
            InitNull(item3_container);
        }

        // Item4
        if (FoodPlate.Sectors.size() > 3) {
            InitItem(item4, FoodPlate.Sectors.get(3), 3);
        } else {
            InitNull(item4_container);
        }

        // Item5
        if (FoodPlate.Sectors.size() > 4) {
            InitItem(item5, FoodPlate.Sectors.get(4), 4);
        } else {
            InitNull(item5_container);
        }

        // Item6
        if (FoodPlate.Sectors.size() > 5) {
            InitItem(item6, FoodPlate.Sectors.get(5), 5);
        } else {
            InitNull(item6_container);
        }

        // Rows for hidden slots are still attached; they are simply not visible because their
        // container is GONE.
        item1_container.addView(item1);
        item2_container.addView(item2);
        item3_container.addView(item3);
        item4_container.addView(item4);
        item5_container.addView(item5);
        item6_container.addView(item6);

        // On phones the activity's bottom layer is hidden while the checkout is shown.
        if (!Consts.isTablet)
            ((FoodMenuActivity) getActivity()).layer_bottom.setVisibility(View.GONE);
    }

    /**
     * Nothing ever makes the container visible again, so a slot hidden while the list was shorter
     * stays hidden after a reload.
     */
    private void InitNull(FrameLayout container) {
        container.setVisibility(View.GONE);
    }

    /**
     * Fills one row, with new_id being the sector's position in FoodPlate.Sectors; that position
     * becomes the id of the slider and of the remove button, and the handlers read it back from
     * there.
     */
    private void InitItem(View container, FoodMenuItem item, int new_id) {
        TextView tv_name = (TextView) container.findViewById(R.id.food_menu_checkout_item_tv_name);
        tv_name.setText(ShugarBabyApplication.DB.getCategory(item.getParentID()).getName() + ": " + item.getName());

        // Must be set before GenerateText, which reads cache slot mCacheSlot when the item has no
        // selected count. After InitUi it holds the index of the last sector set up, and slider
        // changes use that same slot.
        mCacheSlot = new_id;
        TextView tv_quantity = (TextView) container.findViewById(R.id.food_menu_checkout_item_tv_quantity);
        GenerateText(item, tv_quantity);

        ImageView fav_icon = (ImageView) container.findViewById(R.id.food_menu_checkout_item_icon);
        if (!item.isFavorite())
            fav_icon.setVisibility(View.INVISIBLE);

        ColorSeekBar seekBar = (ColorSeekBar) container.findViewById(R.id.food_menu_checkout_item_seekBar);

        int SliderCount;

        // A positive day limit caps the slider at the portions left today: a limit of 5 with 2
        // used gives 5 - 2 - 1 = 2, meaning counts 1 to 3. Otherwise the item's own slider count
        // is used, minus one.
        if (item.getDayLimit() > 0) {
            SliderCount = item.getDayLimit() - item.getDayLimitUsed() - 1;
            seekBar.Init(item.getColorQuality(), SliderCount, item.isVegetable(), item.isUserItem());
        } else {
            SliderCount = item.getSliderCount() - 1;
            seekBar.Init(item.getColorQuality(), SliderCount, item.isVegetable(), item.isUserItem());
        }

        // With SliderCount of zero or less, only one portion or none is available, so the slider
        // gets no listener and keeps its default id.
        if (SliderCount > 0) {
            // fall back to the cached count when the item has none selected
            if (item.getSelectedCount() == 0)
                seekBar.setProgress(ShugarBabyApplication.mSelectedCount[new_id] - 1);
            else
                seekBar.setProgress(item.getSelectedCount() - 1);

            seekBar.setId(new_id);
            seekBar.setOnSeekBarChangeListener(OnSeek);
        } else {
            // A disabled slider is shown full at one step.
            seekBar.setMax(1);
            seekBar.setProgress(1);
            seekBar.setEnabled(false);
        }

        ImageButton btn_remove = (ImageButton) container.findViewById(R.id.food_menu_checkout_item_btn_remove);
        // The remove button shares the sector index as id; onRemoveClick uses it as the index to
        // drop.
        btn_remove.setId(new_id);
        btn_remove.setOnClickListener(onRemoveClick);

        // instructions
        if (new_id == 0) {
            // Only the first row is used as the help target, so the overlay points at row 1
            // whatever the list length.
            instr_view1 = seekBar;
            instr_view2 = btn_remove;
        }
    }

    /**
     * Maps a sector index 0–5 to its row view; any other id returns null.
     */
    private View GetContainer(int id) {
        View container = null;

        if (id == 0)
            container = item1;
        if (id == 1)
            container = item2;
        if (id == 2)
            container = item3;
        if (id == 3)
            container = item4;
        if (id == 4)
            container = item5;
        if (id == 5)
            container = item6;

        return container;
    }

    /**
     * Writes "count unit / XE" into the row, for example count 3 with XE 1.5 and one free portion
     * gives 1.5 × (3 − 1) = 3.0.
     */
    private void GenerateText(FoodMenuItem item, TextView tv_quantity) {
        float _xe = 0;

        // Vegetables always show zero XE; for other items only portions beyond getNoXE_In_First
        // count, and fewer portions than that give zero instead of a negative value.
        if (!item.isVegetable()) {
            if (item.getSelectedCount() == 0) {
                // The cached count, too, counts only the portions beyond the free ones.
                _xe = item.getXE() * Math.max(0, ShugarBabyApplication.mSelectedCount[mCacheSlot] - item.getNoXE_In_First());
            } else {
                if (item.getSelectedCount() > item.getNoXE_In_First())
                    _xe = item.getXE() * (item.getSelectedCount() - item.getNoXE_In_First());
            }
        }

        String xe = Consts.TruncFloatToString(_xe);

        // The shown count follows the same choice as the XE: the cached slot value when the
        // sector's own count is zero.
        if (item.getSelectedCount() == 0)
            tv_quantity.setText(ShugarBabyApplication.mSelectedCount[mCacheSlot] + item.getUnitText() + " / " + xe + getResources().getString(R.string.ukr_menu_text_xo));
        else
            tv_quantity.setText(item.getSelectedCount() + item.getUnitText() + " / " + xe + getResources().getString(R.string.ukr_menu_text_xo));
    }

    /**
     * Shifts the cached counts so they stay with their sectors after one is removed, then removes
     * the sector from the plate.
     */
    public View.OnClickListener onRemoveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // copy QTY
            for (int i = 0; i < ShugarBabyApplication.mSelectedCount.length; i++) {
                // The old cache is kept in mSelectedCount2 so the loop below can read neighbours
                // after mSelectedCount starts being overwritten.
                ShugarBabyApplication.mSelectedCount2[i] = ShugarBabyApplication.mSelectedCount[i];
                ShugarBabyApplication.mSelectedCount[i] = 0;
            }

            // save sectors
            for (int i = 0; i < FoodPlate.Sectors.size(); i++) {
                // Each remaining sector ID is appended to Food_Plate_Cache_Item_Ids; this list is
                // not cleared here.
                ShugarBabyApplication.Food_Plate_Cache_Item_Ids.add(FoodPlate.Sectors.get(i).getID());

                // A slot keeps its cached count when non-zero, otherwise it takes the sector's
                // live count.
                if (ShugarBabyApplication.mSelectedCount2[i] != 0) {
                    ShugarBabyApplication.mSelectedCount[i] = ShugarBabyApplication.mSelectedCount2[i];
                } else {
                    ShugarBabyApplication.mSelectedCount[i] = FoodPlate.Sectors.get(i).getSelectedCount();
                }

                // From the removed index on, each slot takes the next slot's raw cached value, so
                // removing index 1 from cache [2,3,4] gives [2,4,4].
                if (i >= v.getId() && i < FoodPlate.Sectors.size() - 1)
                    ShugarBabyApplication.mSelectedCount[i] = ShugarBabyApplication.mSelectedCount2[i + 1];

                ShugarBabyApplication.mSelectedCount2[i] = 0;
            }

            // The sector is removed only after the cache is rebuilt, because the loops above index
            // FoodPlate.Sectors with the positions it had before removal.
            _Plate.removeItem(v.getId());

            // With sectors left the rows are rebuilt; with none the activity's back handling
            // closes the checkout.
            if (FoodPlate.Sectors.size() > 0) {
                ReloadCheckout();
            } else {
                ((FoodMenuActivity) getActivity()).onBackPressed();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Waits for a layout with non-zero width, so the help animation gets measured views to
        // point at.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View v = getView();
                if (v != null) {
                    int fragmentWidth = getView().getWidth();
                    if (fragmentWidth > 0) {
                        // Scheduling once with a 333 ms delay and then removing the listener keeps
                        // later layouts from posting the check again.
                        mInstructionsOffsetHandler.postDelayed(mInstructionsOffset, 333);
                        getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * On phones only, shows the help overlay once no warning fragment is on screen, checking again
     * every 500 ms while one is.
     */
    private Runnable mInstructionsOffset = new Runnable() {
        @Override
        public void run() {
            if (!Consts.isTablet) {
                if (((FoodMenuActivity) getActivity()).warningFragment == null) {
                    ShowInstructionsCheckout(false);
                } else {
                    mInstructionsOffsetHandler.postDelayed(mInstructionsOffset, 500);
                }
            }
        }
    };

    /**
     * force_show skips the stored flag; the overlay is still blocked while the activity's mMode is
     * 3.
     */
    public void ShowInstructionsCheckout(boolean force_show) {
        boolean IsInstructions;

        if (force_show)
            IsInstructions = true;
        else
            IsInstructions = ProgramPreference.getIsInstructionsBabyCheckout(getActivity());

        if (IsInstructions && ((FoodMenuActivity) getActivity()).mMode != 3) {
            // The flag is cleared before playing, so an automatic showing happens once; later
            // showings need force_show.
            ProgramPreference.setIsInstructionsBabyCheckout(getActivity(), false);

            mStartHelp = new StartHelp(getActivity());
            mStartHelp.playHelpAnimation(getView(), instr_view1, instr_view2, btn_ok);
            mStartHelp.playHelpText(
                    getResources().getString(R.string.ukr_baby_instructions_food_checkout1),
                    getResources().getString(R.string.ukr_baby_instructions_food_checkout2),
                    getResources().getString(R.string.ukr_baby_instructions_food_checkout3),
                    getResources().getString(R.string.ukr_baby_instructions_food_checkout4));
        }
    }

    /**
     * The old rows are detached before InitUi inflates and adds new ones, otherwise each slot
     * would hold stale rows under the new ones.
     */
    private void ReloadCheckout() {
        item1_container.removeView(item1);
        item2_container.removeView(item2);
        item3_container.removeView(item3);
        item4_container.removeView(item4);
        item5_container.removeView(item5);
        item6_container.removeView(item6);

        InitUi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending or re-posted instruction check so it cannot run after this view is gone.
        mInstructionsOffsetHandler.removeCallbacks(mInstructionsOffset);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button uses this listener; remove buttons and sliders have their own
        // handlers.
        switch (v.getId()) {
            case R.id.food_menu_checkout_btn_ok:
                // The plate is too small when its XE sum is under 40% of the activity's max_xe,
                // for example under 4.0 when max_xe is 10.
                boolean inc = true;

                //  <40%
                if (((FoodMenuActivity) getActivity()).mPlate.XE_SUM < ((FoodMenuActivity) getActivity()).max_xe / 100.0F * 40.0F) {
                    ((FoodMenuActivity) getActivity()).ShowWaring(R.string.ukr_food_waring_too_small);

                    // Reads the first space-separated token of the max XE text as a number;
                    // Float.parseFloat throws if that token is not numeric. A non-zero value
                    // switches the activity to mode 2.
                    String[] mSeparatedTvMaxXe = (((FoodMenuActivity) getActivity()).tv_max_xe.getText().toString()).split(" ");

                    if (Float.parseFloat(mSeparatedTvMaxXe[0]) != 0)
                        ((FoodMenuActivity) getActivity()).mMode = 2;

                    inc = false;
                }

                // CheckPlate(false) runs only when the plate passed the 40% check, so a warning
                // and the check never happen together.
                if (inc)
                    ((FoodMenuActivity) getActivity()).CheckPlate(false);

                break;
        }
    }
}

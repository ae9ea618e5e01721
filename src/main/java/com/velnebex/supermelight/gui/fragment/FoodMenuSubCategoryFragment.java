/*
 * Shows one food-menu category as a grid: first its subcategories that still have products, then
 * its own products (or the favorite products, for the favorites category), all narrowed by the
 * host activity's product filter. The category id comes from the fragment arguments. The adapter
 * fills the fragment's shared Items list and builds a framed bitmap for each entry. Taps go back
 * to the host activity, which switches to a subcategory or item screen. onCreateView must run its
 * setup steps in a fixed order, and onDetach recycles the bitmaps and empties Items.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.db.dbFilters;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.ProductsImages;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.List;

public class FoodMenuSubCategoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "FoodMenuSubCategoryFragment";

    /**
     * Set in onAttach; the cast means the host must be a FoodMenuActivity.
     */
    FoodMenuActivity foodMenu;
    private GridView mGridView;
    /**
     * Stays -1 until InitExtras reads the argument, and stays -1 when there are no arguments or no
     * id among them.
     */
    public int CategoryID = -1;
    /**
     * Filled by the adapter's constructor and indexed by grid position in getView and onItemClick;
     * the bitmaps stored in its entries are recycled by this fragment in onDetach.
     */
    ArrayList<FoodMenuItem> Items = new ArrayList<>(0);
    private View this_view;
    LayoutAnimationController lac;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        foodMenu = (FoodMenuActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.food_menu_sub_category_fragment, container, false);
        // The first inflation is kept for any value other than 1, 2 or 3; only 2 picks the cat
        // layout, while 1 and 3 inflate the default layout again.
        switch (ProgramPreference.getWhatIsAnimal(getActivity())){
            case 1:
                _view = inflater.inflate(R.layout.food_menu_sub_category_fragment, container, false);
                break;
            case 2:
                _view = inflater.inflate(R.layout.food_menu_sub_category_fragment_cat, container, false);
                break;
            case 3:
                _view = inflater.inflate(R.layout.food_menu_sub_category_fragment, container, false);
                break;
        }

        // The order matters: InitUi finds the grid in this_view and builds the adapter from
        // CategoryID, so this_view and InitExtras must come first, and AnimationGridItem needs the
        // grid that InitUi assigns.
        this_view = _view;
        InitExtras();
        InitUi();
        AnimationGridItem();

        return _view;
    }

    @Override
    public void onDetach() {
        // Recycles each bitmap the adapter built and drops the reference, then empties the list;
        // the adapter appends to Items, so an uncleared list would carry old entries into the next
        // adapter.
        for (int i = 0; i <= Items.size() - 1; i++) {
            if (Items.get(i).getPictureBmp() != null) {
                Items.get(i).getPictureBmp().recycle();
                Items.get(i).setPictureBmp(null);
            }
        }
        Items.clear();
        super.onDetach();
    }

    private void InitExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            CategoryID = bundle.getInt(Consts.EXTRAS_ID, -1);
        }
    }

    private void AnimationGridItem(){
        if (ProgramPreference.getSubCategory(foodMenu)) {
            // Either animation plays per grid child, each child starting half an animation
            // duration after the previous one (the 0.5f delay).
            lac = new LayoutAnimationController(AnimationUtils.loadAnimation(foodMenu, R.anim.anim_grid_item), 0.5f);
            mGridView.setLayoutAnimation(lac);
        }else{
            lac = new LayoutAnimationController(AnimationUtils.loadAnimation(foodMenu, R.anim.anim_grid_fall_item), 0.5f);
            mGridView.setLayoutAnimation(lac);
        }

    }

    private void InitUi() {
        mGridView = (GridView) this_view.findViewById(R.id.food_menu_fragment_gridview);

        // Building the adapter loads, filters and renders every entry at once, on this thread,
        // before the grid is shown.
        mGridView.setAdapter(new CategoryAdapter(this_view.getContext(), CategoryID));
        mGridView.setOnItemClickListener(this);


        // ---------- название меню для подкатегорий
        List<FoodMenuItem> tmp = new ArrayList<>(0);
        tmp.addAll(ShugarBabyApplication.DB.getCategories());
        // Looks up the shown category's name among all categories to set the activity title. There
        // is no break, so with duplicate ids the match at the lowest index is applied last; with
        // no match the title is left unchanged.
        for (int i = tmp.size() - 1; i >= 0; i--) {
            if (tmp.get(i).getID() == CategoryID) {
                ((FoodMenuActivity) getActivity()).tv_menu_title.setText(Consts.UpperFirst(tmp.get(i).getName()));
            }
        }
        // ------------ конец надписи с названием меню
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes Items, the list the adapter shows. Subcategories open the sub-category
        // screen and products the item screen. In both cases the view id holds the item's
        // database ID.
        if (Items.get(position).isCategory()) {
            SwitchFragment(FoodMenuActivity.FRAGMENT_SUB_CATEGORY, view.getId());
        } else {
            SwitchFragment(FoodMenuActivity.FRAGMENT_ITEM, view.getId());
        }
    }

    private void SwitchFragment(int fragment_id, int category_id) {
        ((FoodMenuActivity) getActivity()).SwitchFragment(fragment_id, category_id);
    }

    /**
     * Adapter over the fragment's Items; all data work happens in the constructor, and the get
     * methods only read the list.
     */
    class CategoryAdapter extends BaseAdapter {
        LayoutInflater mLayoutInflater;

        CategoryAdapter(Context context, int PatentCategoryID) {
            mLayoutInflater = getActivity().getLayoutInflater();

            // PatentCategoryID is the category being shown; its subcategories are added first so
            // they appear before its products in the grid.
            Items.addAll(ShugarBabyApplication.DB.getSubCategories(PatentCategoryID));
            // ----- применяем фильтры
            FoodMenuActivity food_activity = ((FoodMenuActivity) getActivity());
            dbFilters filter = food_activity.getProductFilter();
            // Walks backwards so that removing an entry does not shift the ones not yet visited. A
            // subcategory with no products left after filtering is dropped; otherwise it shows its
            // filtered product count and borrows the picture of the first filtered product. For
            // example, 5 products of which 2 pass give a count of 2.
            for (int i = Items.size() - 1; i >= 0; i--) {
                List<FoodMenuItem> tmp = ShugarBabyApplication.DB.getProducts(Items.get(i).getID());
                tmp = ShugarBabyApplication.DB.ApplyFilter(tmp, filter);
                int _size = tmp.size();
                if (_size == 0) {
                    Items.remove(i);
                } else {
                    Items.get(i).setChildCount(_size);
                    Items.get(i).setPicturePath(tmp.get(0).getPicturePath()); // добавить картинку для категории
                }
            }
            // The favorites category lists the favorite products instead of products stored under
            // its own id; both lists get the same filter.
            if (PatentCategoryID == ShugarBabyApplication.DB.GetFavoriteCategoryId()) {
                List<FoodMenuItem> tmp = ShugarBabyApplication.DB.getProductsFavorite();
                // ----- применяем фильтры
                tmp = ShugarBabyApplication.DB.ApplyFilter(tmp, filter);
                Items.addAll(tmp);
            } else {
                List<FoodMenuItem> tmp = ShugarBabyApplication.DB.getProducts(PatentCategoryID);
                // ----- применяем фильтры
                tmp = ShugarBabyApplication.DB.ApplyFilter(tmp, filter);
                Items.addAll(tmp);
            }
            // Subcategories are framed with no user flag and a quality of -1, products with their
            // own flag and quality; all use the subcategory sampler.
            for (int i = 0; i <= Items.size() - 1; i++) {
                if (Items.get(i).isCategory()) {
                    Items.get(i).setPictureBmp(ProductsImages.GetProductImageInFrame(
                            Items.get(i).getPicturePath(),
                            false,
                            -1,
                            Items.get(i).isVegetable(),
                            Consts.PICTURES_SAMPLER_SUBCATEGORY,
                            getActivity()));
                } else {
                    Items.get(i).setPictureBmp(ProductsImages.GetProductImageInFrame(
                            Items.get(i).getPicturePath(),
                            Items.get(i).isUserItem(),
                            Items.get(i).getColorQuality(),
                            Items.get(i).isVegetable(),
                            Consts.PICTURES_SAMPLER_SUBCATEGORY,
                            getActivity()));
                }
            }
        }

        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public Object getItem(int position) {
            return Items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position stands in for the id; clicks read the database id from the item view
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view keeps the layout it was first inflated with; only new views check
            // the animal setting.
            if (convertView == null) {
                switch (ProgramPreference.getWhatIsAnimal(getActivity())){
                    case 1:
                        convertView = mLayoutInflater.inflate(R.layout.food_menu_sub_category_grid_single_item, null);
                        break;
                    case 2:
                        convertView = mLayoutInflater.inflate(R.layout.food_menu_sub_category_grid_single_item_cat, null);
                        break;
                    case 3:
                        convertView = mLayoutInflater.inflate(R.layout.food_menu_sub_category_grid_single_item, null);
                        break;
                }

            }

            CustomTextView tv = (CustomTextView) convertView.findViewById(R.id.menu_category_single_item__tv_food_name);
            tv.setText(Items.get(position).getName());

            ImageView iv = (ImageView) convertView.findViewById(R.id.menu_category_single_item_iv_icon);
            RelativeLayout la = (RelativeLayout) convertView.findViewById(R.id.menu_category_single_item_child_number_layer);

            iv.setImageBitmap(Items.get(position).getPictureBmp());
            // Visibility is set in both branches because a recycled view may still hold the
            // previous item's state.
            if (Items.get(position).isCategory()) {
                la.setVisibility(View.VISIBLE);
                CustomTextView cc = (CustomTextView) convertView.findViewById(R.id.menu_category_single_item_child_number_text);
                cc.setText(String.valueOf(Items.get(position).getChildCount()));
            } else {
                la.setVisibility(View.GONE);
            }
            // Stores the database id on the view so onItemClick can pass it to SwitchFragment.
            convertView.setId(Items.get(position).getID());
            return convertView;
        }
    }
}

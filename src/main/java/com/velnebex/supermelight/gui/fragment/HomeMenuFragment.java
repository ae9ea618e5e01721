/*
 * Shows a grid of the subcategories and products under one fixed category and opens editor
 * fragments from it. onCreateView loads the categories from the application database, picks the
 * parent ID, builds the adapter, and then sets the grid's entry animation. The adapter fills the
 * shared Items list, and onItemClick reads that same list, so grid positions and list indices must
 * match. A tap on an item copies its fields into FoodPreference and shows
 * HomeMenuUpdateItemFragment. The add button shows HomeMenuAddItemFragment, in a side container on
 * tablets and in the main container otherwise.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.FoodPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
public static final String TAG = "HomeMenuFragment";
private List<FoodMenuItem> Categories;
/**
 * Parent category whose children fill the grid; it stays -1 until onCreateView sets it, and it
 * must be set before InitUi builds the adapter.
 */
public int CategoryID = -1;
private GridView mGridView;
FragmentManager _fragmentManager;
ParentActivity mParentActivity;
private View this_view;
/**
 * Ring colour shared by both rounding methods; a quality value outside 1 to 4 leaves the colour
 * from the previous call, and the first value is 0.
 */
private int mColor;
LayoutAnimationController lac;
FragmentTransaction _fragmentTransaction;
/**
 * Filled by CategoryAdapter, with subcategories first and then products. onItemClick indexes it by
 * grid position, so both depend on this single order.
 */
ArrayList<FoodMenuItem> Items = new ArrayList<FoodMenuItem>(0);
@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Fails with a ClassCastException unless the host is a ParentActivity, which every later call
	// through mParentActivity needs.
	this.mParentActivity = (ParentActivity) activity;
	mParentActivity.mNowFragment = "HomeMenuFragment";
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View _view = inflater.inflate(R.layout.home_menu_fragment, container, false);

	// On tablets the add form is placed in its side container at once, so the pane is not empty
	// before any click.
	if (Consts.isTablet) {
		_fragmentManager = getActivity().getFragmentManager();
		_fragmentTransaction = _fragmentManager.beginTransaction();
		_fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
		_fragmentTransaction.replace(R.id.conteiner_add_home_food, new HomeMenuAddItemFragment(), "HomeMenuAddItemFragment");
		_fragmentTransaction.commit();

	}
	ImageButton _button = (ImageButton) _view.findViewById(R.id.home_menu_button_add_food);
	_button.setOnClickListener(this);
	mParentActivity.rotateMenuImage();
	ProgramPreference.setNowFragment(mParentActivity, TAG);
	this_view = _view;
	InitDB();
	// Needs at least ten categories, or get(9) throws; the tenth category's ID becomes the parent
	// shown in the grid.
	CategoryID = Categories.get(9).getID();
	// Must come after CategoryID is set, because the adapter constructor reads it, and before
	// AnimationGridItem, which needs mGridView.
	InitUi();
	AnimationGridItem();
	return _view;
}

private void InitDB() {
	Categories = ShugarBabyApplication.DB.getCategories();
}

private void AnimationGridItem() {
	// The subcategory preference picks which item animation plays; both choices start each grid
	// child 0.25 of the animation's length after the one before.
	if (ProgramPreference.getSubCategory(mParentActivity)) {
		lac = new LayoutAnimationController(AnimationUtils.loadAnimation(mParentActivity, R.anim.anim_grid_item), 0.25f);
		mGridView.setLayoutAnimation(lac);
	} else {
		lac = new LayoutAnimationController(AnimationUtils.loadAnimation(mParentActivity, R.anim.anim_grid_fall_item), 0.25f);
		mGridView.setLayoutAnimation(lac);
	}
}

private void InitUi() {
	mGridView = (GridView) this_view.findViewById(R.id.home_menu_fragment_gv_home_menu);
	mGridView.setAdapter(new CategoryAdapter(this_view.getContext(), this.CategoryID));
	mGridView.setOnItemClickListener(this);
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	// The selected item's fields are handed to the update fragment through FoodPreference, so they
	// are all written before the transaction is committed.
	FoodPreference.setId_food(mParentActivity, Items.get(position).getID());
	FoodPreference.setName_food(mParentActivity, Items.get(position).getName());
	FoodPreference.setUnitsText(mParentActivity, Items.get(position).getUnitText());
	FoodPreference.setXE(mParentActivity, Items.get(position).getXE());

	FoodPreference.setColorQuality(mParentActivity, Items.get(position).getColorQuality());

	FoodPreference.setNoXE_In(mParentActivity, Items.get(position).getNoXE_In_First());
	FoodPreference.setIsVegetable(mParentActivity, Items.get(position).isVegetable());
	FoodPreference.setPicturePath(mParentActivity, Items.get(position).getPicturePath());

	_fragmentManager = getActivity().getFragmentManager();
	_fragmentTransaction = _fragmentManager.beginTransaction();

	// Unlike onClick, this transaction sets no custom animations.
	if (Consts.isTablet) {
		_fragmentTransaction.replace(R.id.conteiner_add_home_food, new HomeMenuUpdateItemFragment(), "HomeMenuUpdateItemFragment");
	} else {
		_fragmentTransaction.replace(R.id.conteiner, new HomeMenuUpdateItemFragment(), "HomeMenuUpdateItemFragment");
	}
	_fragmentTransaction.commit();
}

@Override
public void onClick(View v) {
	_fragmentManager = getActivity().getFragmentManager();
	_fragmentTransaction = _fragmentManager.beginTransaction();
	_fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
	if (Consts.isTablet) {
		_fragmentTransaction.replace(R.id.conteiner_add_home_food, new HomeMenuAddItemFragment(), "HomeMenuAddItemFragment");
	} else {
		_fragmentTransaction.replace(R.id.conteiner, new HomeMenuAddItemFragment(), "HomeMenuAddItemFragment");
	}
	_fragmentTransaction.commit();

}

/**
 * Adapter over the outer fragment's Items; it uses that fragment's mParentActivity and mColor, so
 * it must not be built before onAttach has run.
 */
class CategoryAdapter extends BaseAdapter {
	LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();

	CategoryAdapter(Context context, int PatentCategoryID) {
		// addAll appends to what Items already holds and does not clear it first.
		Items.addAll(ShugarBabyApplication.DB.getSubCategories(PatentCategoryID));
		Items.addAll(ShugarBabyApplication.DB.getProducts(PatentCategoryID));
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
		// The row ID is the position, not the item's database ID; getView puts the database ID on
		// the view instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its layout, so only the image, text and ID are set again below.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.home_menu_single_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.home_menu_single_item_iv_icon);

		// An empty path and a file that fails to decode both fall back to the default picture.
		// That picture goes through getRoundedShapeDrawable, which keeps its own width and height.
		if (!"".equals(Items.get(position).getPicturePath())) {
			Bitmap bmp = BitmapFactory.decodeFile(Items.get(position).getPicturePath());
			if (bmp != null) {
				bmp = getRounded(bmp, position);
			} else {
				bmp = getRoundedShapeDrawable(BitmapFactory.decodeResource(mParentActivity.getResources(), R.drawable.drawable_button_default_food_foto), position);
			}
			iv.setImageBitmap(bmp);
		} else {
			Bitmap bmpDrawable = BitmapFactory.decodeResource(mParentActivity.getResources(), R.drawable.drawable_button_default_food_foto);
			bmpDrawable = getRoundedShapeDrawable(bmpDrawable, position);
			iv.setImageBitmap(bmpDrawable);
		}

		CustomTextView tv = (CustomTextView) convertView.findViewById(R.id.menu_category_single_item__tv_food_name);
		tv.setText(Items.get(position).getName());

		// A view ID of 0 would be View.NO_ID, so an item whose ID is 0 leaves the view with no ID.
		convertView.setId(Items.get(position).getID());

		return convertView;
	}

	// Crops the picture to a circle and outlines it in the colour of the item's quality
	public Bitmap getRounded(Bitmap bitmapImage, int position) {
		int w;
		int h;
		// The output is square: height on tablets and width otherwise. The picture is drawn at
		// 0,0, so only its top-left square survives the crop.
		if (Consts.isTablet) {
			w = bitmapImage.getHeight();
			h = bitmapImage.getHeight();
		} else {
			w = bitmapImage.getWidth();
			h = bitmapImage.getWidth();

		}

		if (Items.get(position).isVegetable()) {
			mColor = mParentActivity.getResources().getColor(R.color.circle_veg);
		} else {

			switch (Items.get(position).getColorQuality()) {
				case 1:
					mColor = mParentActivity.getResources().getColor(R.color.circle_green);
					break;
				case 2:
					mColor = mParentActivity.getResources().getColor(R.color.circle_yellow);
					break;
				case 3:
					mColor = mParentActivity.getResources().getColor(R.color.circle_red);
					break;
				case 4:
					mColor = mParentActivity.getResources().getColor(R.color.circle_veg);
					break;
				default:
					break;
			}
		}
		// A 4 px margin holds the 7 px stroke, which reaches 3.5 px outside the radius. For
		// example, a width of 200 gives a radius of 96, and the ring reaches out to 99.5 from a
		// centre at 100.
		int radius = Math.min((w / 2 - 4), (h / 2 - 4));
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Paint p = new Paint();

		p.setAntiAlias(true);
		final Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);

		p.setStyle(Paint.Style.FILL);
		c.drawCircle(w / 2, h / 2, radius, p);
		// SRC_IN keeps the picture only where the filled circle is already opaque, so it must come
		// after the fill.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(bitmapImage, 0, 0, p);
		// The mode is cleared so that the ring is drawn over the picture and is not clipped by it.
		p.setXfermode(null);

		p.setStyle(Paint.Style.STROKE);
		p.setColor(mColor);
		p.setStrokeWidth(7);

		c.drawCircle(w / 2, h / 2, radius, p);

		return output;
	}

	/**
	 * Does the same as getRounded, but keeps the bitmap's own width and height, so the circle uses
	 * the smaller half of the two and the canvas may not be square.
	 */
	public Bitmap getRoundedShapeDrawable(Bitmap bitmapImage, int position) {

		int w = bitmapImage.getWidth();
		int h = bitmapImage.getHeight();
		if (Items.get(position).isVegetable()) {
			mColor = mParentActivity.getResources().getColor(R.color.circle_veg);
		} else {
			switch (Items.get(position).getColorQuality()) {
				case 1:
					mColor = mParentActivity.getResources().getColor(R.color.circle_green);
					break;
				case 2:
					mColor = mParentActivity.getResources().getColor(R.color.circle_yellow);
					break;
				case 3:
					mColor = mParentActivity.getResources().getColor(R.color.circle_red);
					break;
				case 4:
					mColor = mParentActivity.getResources().getColor(R.color.circle_veg);
					break;
				default:
					break;
			}
		}
		// For a 120 by 80 default picture the radius is min(36, 56) = 36, centred at 60,40.
		int radius = Math.min((h / 2 - 4), (w / 2 - 4));
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Paint p = new Paint();

		p.setAntiAlias(true);
		final Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);

		p.setStyle(Paint.Style.FILL);
		c.drawCircle(w / 2, h / 2, radius, p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(bitmapImage, 0, 0, p);
		p.setXfermode(null);

		p.setStyle(Paint.Style.STROKE);
		p.setColor(mColor);
		p.setStrokeWidth(7);

		c.drawCircle(w / 2, h / 2, radius, p);

		return output;
	}

}

}

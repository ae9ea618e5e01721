/*
 * Shows a grid of food subcategories and products in which tapping a product hides or shows it,
 * writing the change to the application database. onCreateView runs InitDB, getCategoryID, InitUi
 * and AnimationGridItem in that order, since each reads what the previous one set. Which category
 * is shown comes from ProgramPreference: a boolean picks either an index into the loaded category
 * list or a stored category ID. The inner adapter fills the shared Items list and draws each cell
 * as a circular picture, caching pictures in memory. Tapping a category stores its ID and reloads
 * this fragment with it.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.ProductsImages;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for the add button and the grid, so both handlers share
 * Items, categoryAdapter and the preference state with the adapter.
 */
public class EditingConcealFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "EditingConcealFragment";
    LayoutAnimationController lac;
    /**
     * Parent category whose contents the grid lists; stays -1 until getCategoryID sets it from the
     * preferences.
     */
    public int CategoryID = -1;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ParentActivity mParentActivity;
    CategoryAdapter categoryAdapter;
    private View thisView;
    private GridView mGridView;
    /**
     * All categories from the database; getCategoryID indexes into it by position, so it must be
     * loaded first.
     */
    private List<FoodMenuItem> Categories;
    /**
     * Product count of the category cell drawn most recently; getView overwrites it for each
     * category cell.
     */
    private int size;
    /**
     * Ring color shared by getRounded and getRoundedShapeDrawable; a color quality outside 1 to 4
     * on a non-vegetable item leaves the color from the previous call.
     */
    private int mColor;

    LayoutInflater mInflater;

    int mSize;
    /**
     * Rounded pictures keyed by the asset path, the folder constant plus "/" plus the item's
     * picture path; created in the adapter constructor.
     */
    LruCache<String, Bitmap> mMemoryCache;

    /**
     * Rows of the grid, filled by the adapter constructor: subcategories that have products first,
     * then the parent's own products or favorites. onItemClick reads and changes these same
     * objects, so a toggle shows after notifyDataSetChanged without reloading from the database.
     */
    ArrayList<FoodMenuItem> Items = new ArrayList<FoodMenuItem>(0);


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a ParentActivity; every later step
        // uses mParentActivity for preferences, resources and the action bar.
        mParentActivity = (ParentActivity) activity;
        mParentActivity.mNowFragment = TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.editing_conceal_fragment, container, false);

        // On a tablet the categories fragment is placed inside this layout's own container; on a
        // phone the add button is wired instead. Only the phone branch attaches the button
        // listener, so onClick runs only there.
        if (Consts.isTablet) {
            fragmentManager = getActivity().getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.conteiner_editing_conceal_fragment, new EditingFoodCategoriesFragment(), "EditingFoodCategoriesFragment");
            fragmentTransaction.commit();
        } else {
            Button buttonAdd = (Button) root.findViewById(R.id.button_add_food_editing_conceal_fragment);
            buttonAdd.setOnClickListener(this);
        }

        mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_conceal));
        // Records this fragment as current in the preferences, alongside mNowFragment set in
        // onAttach.
        ProgramPreference.setNowFragment(mParentActivity, TAG);

        mParentActivity.mHelpActionbar.setVisibility(View.VISIBLE);
        mParentActivity.rotateMenuImage();

        thisView = root;
        InitDB();
        getCategoryID();
        InitUi();
        AnimationGridItem();
        return root;
    }

    private void InitDB() {
        Categories = ShugarBabyApplication.DB.getCategories();
    }

    private void getCategoryID() {

        // When the boolean is set, the stored value is a position in Categories and the ID is read
        // from that entry, so the position must be within the list's size or get throws
        // IndexOutOfBoundsException. Otherwise the stored value is already a category ID, as
        // written by onItemClick. setItsItem records which branch was taken.
        if (ProgramPreference.getIdCategories_boolean(mParentActivity)) {
            CategoryID = Categories.get(ProgramPreference.getIdCategories(mParentActivity)).getID();
            ProgramPreference.setItsItem(mParentActivity, true);
        } else {
            CategoryID = ProgramPreference.getIdCategories2(mParentActivity);
            ProgramPreference.setItsItem(mParentActivity, false);
        }
    }

    /**
     * Subcategory level gets anim_grid_item, top level anim_grid_fall_item. The 0.75 delay starts
     * each cell three quarters of the animation's duration after the one before, so the cells
     * appear in a cascade.
     */
    private void AnimationGridItem() {
        if (!ProgramPreference.getIdCategories_boolean(mParentActivity)) {
            lac = new LayoutAnimationController(AnimationUtils.loadAnimation(mParentActivity, R.anim.anim_grid_item), 0.75f);
            mGridView.setLayoutAnimation(lac);
        } else {
            lac = new LayoutAnimationController(AnimationUtils.loadAnimation(mParentActivity, R.anim.anim_grid_fall_item), 0.75f);
            mGridView.setLayoutAnimation(lac);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void InitUi() {
        mGridView = (GridView) thisView.findViewById(R.id.gv_editing_conceal_fragment);
        // Must run after getCategoryID, as the adapter constructor loads its rows for this ID.
        categoryAdapter = new CategoryAdapter(thisView.getContext(), CategoryID); // CategoryID is the parent category
        mGridView.setAdapter(categoryAdapter);
        mGridView.setOnItemClickListener(this);

    }


    /**
     * Adapter over the fragment's Items list; it fills that list in its constructor and owns the
     * picture cache used by getView.
     */
    class CategoryAdapter extends BaseAdapter {

        /**
         * Initialized when the adapter is built, so the fragment must be attached to an activity
         * at that time.
         */
        LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();

        CategoryAdapter(Context context, int PatentCategoryID) {

            mInflater = LayoutInflater.from(context);
            mSize = context.getResources().getDimensionPixelSize(R.dimen.image_size);


            // The budget is in bytes, matching sizeOf. For example, a 64 MiB heap gives 8,388,608
            // bytes, which is about 52 bitmaps of 200x200 ARGB_8888 (160,000 bytes each). Kept
            // in a long, as a heap of 2 GiB or more does not fit an int.
            final long maxMemory = Runtime.getRuntime().maxMemory();
            final int cacheSize = (int) Math.min(maxMemory / 8, Integer.MAX_VALUE);
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

            // Subcategories of the parent are appended first; products are added after the loop
            // below, so they follow the subcategories in the grid.
            Items.addAll(ShugarBabyApplication.DB.getSubCategories(PatentCategoryID));

            // Walks backwards so removing index i does not shift entries not yet visited. For
            // example, subcategories A with 3 products, B with none and C with 1 become A and C; A
            // gets child count 3 and the picture path of its first product.
            for (int i = Items.size() - 1; i >= 0; i--) {
                List<FoodMenuItem> tmp = ShugarBabyApplication.DB.getProducts(Items.get(i).getID());

                int count = tmp.size();

                if (count == 0) {
                    Items.remove(i);
                } else {
                    Items.get(i).setChildCount(count);
                    Items.get(i).setPicturePath(tmp.get(0).getPicturePath());
                }
            }

            // The favorites category lists the products flagged as favorites rather than the
            // products whose parent is that category ID.
            if (PatentCategoryID == ShugarBabyApplication.DB.GetFavoriteCategoryId()) {
                List<FoodMenuItem> tmp = ShugarBabyApplication.DB.getProductsFavorite();
                Items.addAll(tmp);
            } else {
                List<FoodMenuItem> tmp = ShugarBabyApplication.DB.getProducts(PatentCategoryID);
                Items.addAll(tmp);
            }


        }

        @Override
        public int getCount() {
            // Counts subcategories and products together, as both sit in Items.
            return Items.size();
        }

        @Override
        public Object getItem(int position) {
            return Items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID; the database ID goes on the cell view instead,
            // at the end of getView.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new cell inflates the layout and caches its child views in a ViewHolder held as
            // the view's tag; a recycled cell reads them back and points every view's tag at the
            // item now shown.
            if (convertView == null) {

                vh = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.editing_conceal_single_item, null);
                vh.imageView_size_editing_conceal_single_item = (ImageView) convertView.findViewById(R.id.imageView_size_editing_conceal_single_item);
                vh.textView_size_all_editing_conceal_single_item = (CustomTextView) convertView.findViewById(R.id.textView_size_all_editing_conceal_single_item);
                vh.imageView_glaz_editing_conceal_single_item = (ImageView) convertView.findViewById(R.id.imageView_glaz_editing_conceal_single_item);
                vh.textView_size_editing_conceal_single_item = (CustomTextView) convertView.findViewById(R.id.textView_size_editing_conceal_single_item);
                vh.iv = (ImageView) convertView.findViewById(R.id.iv_icon_editing_conceal_single_item);
                vh.iv.setTag(Items.get(position));
                convertView.setTag(vh);

            } else {

                vh = (ViewHolder) convertView.getTag();
                ((ViewHolder)convertView.getTag()).tv.setTag(Items.get(position));
                ((ViewHolder)convertView.getTag()).imageView_size_editing_conceal_single_item.setTag(Items.get(position));
                ((ViewHolder)convertView.getTag()).textView_size_all_editing_conceal_single_item.setTag(Items.get(position));
                ((ViewHolder)convertView.getTag()).imageView_glaz_editing_conceal_single_item.setTag(Items.get(position));
                ((ViewHolder)convertView.getTag()).textView_size_editing_conceal_single_item.setTag(Items.get(position));
            }


            vh.id = position;
            // With stored category index 9 every row is drawn as a product picture with its hide
            // marker; any other index takes the branch below, which also shows product counts on
            // subcategory cells.
            if (ProgramPreference.getIdCategories(mParentActivity) == 9) {

                // The literal on the left keeps the check from throwing when the picture path is
                // null; an empty path falls to the default food picture.
                if (!"".equals(Items.get(position).getPicturePath())) {
                    // User pictures are decoded from the file path and rounded here; built-in
                    // pictures come framed from ProductsImages with the item's color quality and
                    // vegetable flag.
                    if (Items.get(position).isUserItem()) {
                        Bitmap bmp = BitmapFactory.decodeFile(Items.get(position).getPicturePath());
                        bmp = getRounded(bmp, position);
                        vh.iv.setImageBitmap(bmp);
                        vh.iv.setTag(Items.get(position));
                    } else {
                        Bitmap bmp = ProductsImages.GetProductImageInFrame(Items.get(position).getPicturePath(), Items.get(position).isUserItem(), Items.get(position).getColorQuality(), Items.get(position).isVegetable(), Consts.PICTURES_SAMPLER_SELECTED_ITEM, thisView.getContext());
                        vh.iv.setImageBitmap(bmp);
                        vh.iv.setTag(Items.get(position));
                    }

                } else {
                    Bitmap bmpDrawable = BitmapFactory.decodeResource(mParentActivity.getResources(), R.drawable.drawable_button_default_food_foto);
                    bmpDrawable = getRoundedShapeDrawable(bmpDrawable, position, false);
                    vh.iv.setImageBitmap(bmpDrawable);
                    vh.iv.setTag(Items.get(position));
                }

                if (Items.get(position).isDisabled()) {
                    vh.imageView_glaz_editing_conceal_single_item.setVisibility(View.VISIBLE);
                    // Multiplying by grey 123 scales every channel to about 48 percent (123 of
                    // 255), darkening hidden items; the white filter in the else branch multiplies
                    // by 1 and leaves colors unchanged. It is set on each call because the cell
                    // view may be recycled from a hidden item.
                    vh.iv.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    vh.iv.setTag(Items.get(position));

                } else {
                    vh.imageView_glaz_editing_conceal_single_item.setVisibility(View.INVISIBLE);
                    vh.iv.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);//WHITE
                    vh.iv.setTag(Items.get(position));
                }

            } else {
                // Resets every overlay to hidden and the filter to white first, since a recycled
                // cell may still show the counts and grey of its previous item; the branches below
                // only turn on what applies.
                vh.imageView_size_editing_conceal_single_item.setVisibility(View.INVISIBLE);
                vh.imageView_size_editing_conceal_single_item.setTag(Items.get(position));
                vh.textView_size_all_editing_conceal_single_item.setVisibility(View.INVISIBLE);
                vh.textView_size_all_editing_conceal_single_item.setTag(Items.get(position));
                vh.imageView_glaz_editing_conceal_single_item.setVisibility(View.INVISIBLE);
                vh.imageView_glaz_editing_conceal_single_item.setTag(Items.get(position));
                vh.textView_size_editing_conceal_single_item.setVisibility(View.INVISIBLE);
                vh.textView_size_editing_conceal_single_item.setTag(Items.get(position));
                vh.imageView_glaz_editing_conceal_single_item.setVisibility(View.INVISIBLE);
                vh.imageView_glaz_editing_conceal_single_item.setTag(Items.get(position));
                vh.iv.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);//WHITE
                vh.iv.setTag(Items.get(position));
                // Category pictures come from the cache or, on a miss, from the assets at sample
                // 1, rounded with a transparent ring and then cached under the same key.
                if (Items.get(position).isCategory()) {

                    Bitmap bmpDrawable = getBitmapFromMemCache(Consts.PICTURES_SRC_FOLDER + "/" + Items.get(position).getPicturePath());
                    if (bmpDrawable == null) {
                        bmpDrawable = ProductsImages.getBitmapFromAsset(Consts.PICTURES_SRC_FOLDER + "/" + Items.get(position).getPicturePath(), 1, mParentActivity);
                        bmpDrawable = getRoundedShapeDrawable(bmpDrawable, position, true);
                        addBitmapToMemoryCache(Consts.PICTURES_SRC_FOLDER + "/" + Items.get(position).getPicturePath(), bmpDrawable);
                    }
                    vh.iv.setImageBitmap(bmpDrawable);
                    vh.iv.setTag(Items.get(position));

                    // The total product count of this subcategory, shown in the size-all text.
                    size = ShugarBabyApplication.DB.getProducts(Items.get(position).getID()).size();
                    List<FoodMenuItem> itemsVisibles = ShugarBabyApplication.DB.getProducts(Items.get(position).getID());

                    vh.imageView_size_editing_conceal_single_item.setVisibility(View.VISIBLE);
                    vh.imageView_size_editing_conceal_single_item.setTag(Items.get(position));

                    vh.textView_size_all_editing_conceal_single_item.setVisibility(View.VISIBLE);
                    vh.textView_size_all_editing_conceal_single_item.setTag(Items.get(position));
                    vh.textView_size_all_editing_conceal_single_item.setText(String.valueOf(size));
                    vh.textView_size_all_editing_conceal_single_item.setTag(Items.get(position));

                    // Counts this subcategory's hidden products. For example, 5 products with 2
                    // hidden show "5" and "2", the eye overlay and a grey icon; with none hidden
                    // the count text is set to "0" but stays invisible from the reset above.
                    int mVisibles = 0;
                    for (int i = 0; i < size; i++) {
                        if (itemsVisibles.get(i).isDisabled()) {
                            vh.imageView_glaz_editing_conceal_single_item.setVisibility(View.VISIBLE);
                            vh.imageView_glaz_editing_conceal_single_item.setTag(Items.get(position));
                            vh.textView_size_editing_conceal_single_item.setVisibility(View.VISIBLE);
                            vh.textView_size_editing_conceal_single_item.setTag(Items.get(position));
                            vh.iv.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                            vh.iv.setTag(Items.get(position));
                            mVisibles++;
                        }
                    }
                    vh.textView_size_editing_conceal_single_item.setText(String.valueOf(mVisibles));
                    vh.textView_size_editing_conceal_single_item.setTag(Items.get(position));

                } else {


                    Bitmap bmpDrawable = getBitmapFromMemCache(Consts.PICTURES_SRC_FOLDER + "/" + Items.get(position).getPicturePath());
                    if (bmpDrawable == null) {
                        // When getBitmapFromAsset returns null, nothing is rounded or cached and
                        // setImageBitmap(null) leaves the cell without a picture; the next getView
                        // for that cell tries the asset again.
                        bmpDrawable = getBitmapFromAsset(Consts.PICTURES_SRC_FOLDER + "/" + Items.get(position).getPicturePath(), mParentActivity);
                        if (bmpDrawable != null) {
                            bmpDrawable = getRoundedShapeDrawable(bmpDrawable, position, false);
                            addBitmapToMemoryCache(Consts.PICTURES_SRC_FOLDER + "/" + Items.get(position).getPicturePath(), bmpDrawable);
                        }
                    }
                    vh.iv.setImageBitmap(bmpDrawable);
                    vh.iv.setTag(Items.get(position));

                    if (Items.get(position).isDisabled()) {
                        vh.imageView_glaz_editing_conceal_single_item.setVisibility(View.VISIBLE);
                        vh.imageView_glaz_editing_conceal_single_item.setTag(Items.get(position));

                        vh.iv.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                        vh.iv.setTag(Items.get(position));

                    } else {
                        vh.imageView_glaz_editing_conceal_single_item.setVisibility(View.INVISIBLE);
                        vh.imageView_glaz_editing_conceal_single_item.setTag(Items.get(position));
                        vh.iv.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);//WHITE
                        vh.iv.setTag(Items.get(position));
                    }
                }
            }
            // Looked up on every call but stored in the holder, so recycled cells can set tags on
            // it at the top of getView.
            vh.tv = (CustomTextView) convertView.findViewById(R.id.tv_food_name_editing_conceal_single_item);
            vh.tv.setText(Items.get(position).getName());
            // The cell view's ID is the item's database ID; onItemClick stores view.getId() as the
            // next category to show.
            convertView.setId(Items.get(position).getID());


            return convertView;
        }

        /**
         * Child views of one grid cell, kept as the cell's tag so a recycled cell skips the
         * findViewById lookups.
         */
        class ViewHolder {
            CustomTextView tv;
            CustomTextView textView_size_all_editing_conceal_single_item;
            CustomTextView textView_size_editing_conceal_single_item;
            ImageView iv;
            int id;
            ImageView imageView_size_editing_conceal_single_item;
            ImageView imageView_glaz_editing_conceal_single_item;
        }

        /**
         * Only the first bitmap stored under a key is kept; a later one for the same key is
         * dropped. The lookup also marks an existing entry as recently used.
         */
        public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
            if (getBitmapFromMemCache(key) == null) {
                mMemoryCache.put(key, bitmap);
            }
        }

        public Bitmap getBitmapFromMemCache(String key) {
            return mMemoryCache.get(key);
        }




        /**
         * Crops a user picture to a circle with a ring colored by the item's vegetable flag or
         * color quality. The output is square: on a tablet both sides take the picture's height,
         * otherwise its width, and the source is drawn unscaled at the top-left corner, so pixels
         * beyond that square are cut off.
         */
        public Bitmap getRounded(Bitmap bitmapImage, int position) {
            int w = 0;
            int h = 0;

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
                    // Case 4 falls through into default, which only breaks, so it ends the same as
                    // with its own break.
                    case 4:
                        mColor = mParentActivity.getResources().getColor(R.color.circle_veg);
                    default:
                        break;
                }
            }

            // For a 200 by 200 picture the radius is 96; the 7 pixel stroke is centered on that
            // circle and reaches 99.5 from the center, just inside the 100 pixel half width.
            int radius = Math.min(h / 2 - 4, w / 2 - 4);
            Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint p = new Paint();
            p.setAntiAlias(true);
            Canvas c = new Canvas(output);
            c.drawARGB(0, 0, 0, 0);
            p.setStyle(Paint.Style.FILL);
            // The filled circle is opaque, so with SRC_IN the following bitmap draw keeps source
            // pixels only inside it and leaves the corners transparent.
            c.drawCircle(w / 2, h / 2, radius, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(bitmapImage, 0, 0, p);
            // The transfer mode is cleared so the ring is painted over the picture rather than
            // masked by it.
            p.setXfermode(null);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(mColor);
            p.setStrokeWidth(7);
            c.drawCircle(w / 2, h / 2, radius, p);

            return output;
        }


        /**
         * Same circle crop and ring as getRounded, but using the picture's own width and height,
         * so for a non-square picture the circle fits the shorter side and is centered. Category
         * cells pass isCategory true, which swaps the ring color for R.color.transparent.
         */
        public Bitmap getRoundedShapeDrawable(Bitmap bitmapImage, int position, boolean isCategory) {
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
                    default:
                        break;
                }
            }
            if (isCategory) {
                mColor = mParentActivity.getResources().getColor(R.color.transparent);
            }
            int radius = Math.min(h / 2 - 4, w / 2 - 4);
            Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint p = new Paint();
            p.setAntiAlias(true);
            Canvas c = new Canvas(output);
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

        public Bitmap getBitmapFromAsset(String strName, Context context) {
            // The same asset reading as the product pictures, at full size.
            return ProductsImages.getBitmapFromAsset(strName, 1, context);
        }
    }

    /**
     * A category cell stores its ID from the cell view and reloads this fragment at subcategory
     * level; the replacement is not added to the back stack. A product cell flips its hidden flag,
     * and under category index 9 also its favorite flag, writing each to the database before
     * redrawing the grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Items.get(position).isCategory()) {
            ProgramPreference.setIdCategories_boolean(mParentActivity, false);
            ProgramPreference.setIdCategories2(mParentActivity, view.getId());

            fragmentManager = getActivity().getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.conteiner, new EditingConcealFragment(), "EditingConcealFragment");
            fragmentTransaction.commit();
        } else {
            if (ProgramPreference.getIdCategories(mParentActivity) == 9) {

                // Each flag is flipped on the shared Items object first and the new value then
                // written, so the database and the grid hold the same state.
                Items.get(position).setDisabled(!Items.get(position).isDisabled());
                ShugarBabyApplication.DB.setProductDisabled(Items.get(position).getID(), Items.get(position).isDisabled());
                Items.get(position).setFavorite(Items.get(position).isFavorite() ? false : true);
                ShugarBabyApplication.DB.setFavorite(Items.get(position).getID(), Items.get(position).isFavorite());
            } else {

                Items.get(position).setDisabled(Items.get(position).isDisabled() ? false : true);
                ShugarBabyApplication.DB.setProductDisabled(Items.get(position).getID(), Items.get(position).isDisabled());
            }

            // Redraws the cells from the changed Items; nothing is reread from the database.
            categoryAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Tied to the add button, which only the phone layout wires. At top level it opens the
     * categories fragment; at subcategory level it sets the boolean back to true and reloads this
     * fragment, which then shows the category at the stored index.
     */
    @Override
    public void onClick(View v) {

        if (ProgramPreference.getIdCategories_boolean(mParentActivity)) {
            fragmentManager = mParentActivity.getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
            fragmentTransaction.replace(R.id.conteiner, new EditingFoodCategoriesFragment(), "EditingFoodCategoriesFragment");
            fragmentTransaction.commit();
        } else {
            ProgramPreference.setIdCategories_boolean(mParentActivity, true);
            fragmentManager = mParentActivity.getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_left_open, R.animator.anim_trans_menu_slide_left_close);
            fragmentTransaction.replace(R.id.conteiner, new EditingConcealFragment(), "EditingConcealFragment");
            fragmentTransaction.commit();
        }
    }
}

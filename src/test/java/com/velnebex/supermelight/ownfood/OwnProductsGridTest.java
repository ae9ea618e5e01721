/*
 * Checks that the home menu grid lists the own products, in the order they were added, each with
 * its picture. One product gets a generated 64 by 48 JPEG path; the other gets an empty path and
 * so the default picture. The helpers at the bottom build a fresh tile view for each lookup. They
 * then read its name text or its icon bitmap.
 */
package com.velnebex.supermelight.ownfood;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.fragment.HomeMenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OwnProductsGridTest {

    @Before
    public void setUp() {
        resetStatics();
    }

    @Test
    public void homeMenuShowsTheOwnProductsWithTheirPhotoOrTheDefaultPicture() throws Exception {
        ParentActivity parent = openParent();
        File photo = OwnFoodFlow.jpeg(parent, 64, 48);
        ShugarBabyApplication.DB.addProduct("Сирники", 1, 0.25f, 1, 0, false, photo.getPath(), 1);
        ShugarBabyApplication.DB.addProduct("Пиріжок", 1, 0.5f, 2, 0, false, "", 1);

        // One click from the editing fragment opens the HomeMenuFragment holding the own products.
        OwnFoodFlow.openHomeMenu(parent, R.id.button_add_new_food_editing_food_fragment);
        assertTrue(OwnFoodFlow.shown(parent) instanceof HomeMenuFragment);

        GridView grid = OwnFoodFlow.grid(parent, R.id.home_menu_fragment_gv_home_menu);
        // Two tiles only, because resetStatics left no other own products in the database.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Сирники", name(grid, 0));
        assertEquals("Пиріжок", name(grid, 1));
        // The photo, cropped to its top-left square; the default picture at its own size.
        assertEquals(64, picture(grid, 0).getWidth());
        assertEquals(64, picture(grid, 0).getHeight());
        assertEquals(128, picture(grid, 1).getWidth());
    }

    /**
     * Passes null as the convertView, so every call inflates a new tile and never reuses a view
     * from an earlier lookup.
     */
    private static View tile(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String name(GridView grid, int position) {
        return ((TextView) tile(grid, position).findViewById(R.id.menu_category_single_item__tv_food_name)).getText().toString();
    }

    private static Bitmap picture(GridView grid, int position) {
        ImageView icon = (ImageView) tile(grid, position).findViewById(R.id.home_menu_single_item_iv_icon);
        // The cast assumes the icon holds a BitmapDrawable. Any other drawable type throws
        // ClassCastException and fails the test.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }
}

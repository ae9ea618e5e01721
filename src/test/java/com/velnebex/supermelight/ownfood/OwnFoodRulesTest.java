/*
 * Robolectric tests for the parent's own-food screens. They cover adding a product when the device
 * has no camera, the conceal grid's counts after a product is hidden, and hiding products from
 * favourites. Each test opens a ParentActivity and moves through the screens with OwnFoodFlow
 * clicks. It then checks the widgets and the database rows that OwnFoodFlow.foodItems returns. The
 * queries use the lowercased form of the typed name, such as "капуста" for "Капуста".
 */
package com.velnebex.supermelight.ownfood;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.fragment.EditingConcealFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OwnFoodRulesTest {

    @Before
    public void setUp() {
        // Clears the static state shared through AppFlow, so the database and preferences written
        // by one test do not reach the next.
        resetStatics();
    }

    @Test
    public void vegetableAndQualityExcludeEachOtherAndNoCameraMeansNoCameraScreen() {
        ParentActivity parent = openParent();
        // With the camera feature off, the photo button must not start the camera screen. Instead
        // it shows a toast, which the next two asserts check.
        shadowOf(parent.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        OwnFoodFlow.openHomeMenu(parent, R.id.button_add_new_food_editing_food_fragment, R.id.home_menu_button_add_food,
                R.id.add_home_menu_button_add_food_photo);
        assertNull(shadowOf(parent).getNextStartedActivity());
        assertEquals("Камера не доступна", ShadowToast.getTextOfLatestToast());

        RadioGroup quality = (RadioGroup) parent.findViewById(R.id.add_home_menu_quality);
        CheckBox vegetable = (CheckBox) parent.findViewById(R.id.add_home_menu_vegetables);
        // Picking a colour first, then ticking vegetable, leaves the quality group with no
        // selection (-1). Picking another colour afterwards unticks vegetable, so the two choices
        // exclude each other in both directions.
        parent.findViewById(R.id.add_home_menu_cb_red).performClick();
        vegetable.performClick();
        assertTrue(vegetable.isChecked());
        assertEquals(-1, quality.getCheckedRadioButtonId());
        parent.findViewById(R.id.add_home_menu_cb_yellow).performClick();
        assertTrue(!vegetable.isChecked());
        // Ticks vegetable again so that the product saved below is stored as a vegetable.
        vegetable.performClick();

        OwnFoodFlow.nameAndAmount(parent, "Капуста", "4");
        click(parent, R.id.add_home_menu_save_food);
        List<ContentValues> rows = OwnFoodFlow.foodItems("name_ua = ?", "капуста");
        // get(0) assumes the save produced at least one row. The row must carry vegetable 1 and
        // colour 1.
        assertEquals(1, (int) rows.get(0).getAsInteger("vegetable"));
        assertEquals(1, (int) rows.get(0).getAsInteger("color"));

        // A vegetable counts no XE, so the 0 the amount starts with may stay.
        click(parent, R.id.home_menu_button_add_food);
        parent.findViewById(R.id.add_home_menu_vegetables).performClick();
        OwnFoodFlow.nameAndAmount(parent, "Кабачок", "0");
        click(parent, R.id.add_home_menu_save_food);
        assertEquals(1, OwnFoodFlow.foodItems("name_ua = ?", "кабачок").size());
    }

    @Test
    public void subCategoryTileCountsItsProductsAndTheHiddenOnes() {
        ParentActivity parent = openParent();
        // Opens the conceal screen for the first category button, reached from the editing
        // fragment.
        OwnFoodFlow.openHomeMenu(parent, R.id.button_conceal_food_editing_food_fragment, R.id.button_1_editing_food_categories);

        // Into the second sub-category ("Каші на молоці": a sub-category and one product), hide the
        // product, then up again.
        GridView grid = OwnFoodFlow.grid(parent, R.id.gv_editing_conceal_fragment);
        // Enters tile 1. The sub-category's own grid then shows two tiles.
        OwnFoodFlow.tapTile(grid, 1);
        grid = OwnFoodFlow.grid(parent, R.id.gv_editing_conceal_fragment);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping tile 1 inside the sub-category hides that product. The add-food button then
        // returns to the upper conceal grid, which must still be an EditingConcealFragment.
        OwnFoodFlow.tapTile(grid, 1);
        click(parent, R.id.button_add_food_editing_conceal_fragment);
        assertTrue(OwnFoodFlow.shown(parent) instanceof EditingConcealFragment);

        grid = OwnFoodFlow.grid(parent, R.id.gv_editing_conceal_fragment);
        // Back at the upper level there are three tiles. Tile 1 is the sub-category just visited.
        assertEquals(3, grid.getAdapter().getCount());
        View hidden = grid.getAdapter().getView(1, null, grid);
        // Both counters on that tile read 1 after its single product was hidden, and its eye icon
        // becomes visible.
        assertEquals("1", ((TextView) hidden.findViewById(R.id.textView_size_all_editing_conceal_single_item)).getText().toString());
        assertEquals("1", ((TextView) hidden.findViewById(R.id.textView_size_editing_conceal_single_item)).getText().toString());
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.imageView_glaz_editing_conceal_single_item).getVisibility());
        View shown = grid.getAdapter().getView(0, null, grid);
        // Tile 0 had nothing hidden, so its eye icon stays invisible rather than gone, keeping the
        // tile layout the same.
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.imageView_glaz_editing_conceal_single_item).getVisibility());
    }

    @Test
    public void inFavouritesATapHidesTheProductAndDropsItsFavouriteMark() {
        ParentActivity parent = openParent();
        // Adds an own product. It shows up as the second tile of the favourites grid opened below.
        ShugarBabyApplication.DB.addProduct("Сирники", 1, 0.25f, 1, 0, false, "", 1);
        // The favourites category id is read before any tap, so the check at the end looks at the
        // same category.
        int favourites = ShugarBabyApplication.DB.GetFavoriteCategoryId();
        OwnFoodFlow.openHomeMenu(parent, R.id.button_conceal_food_editing_food_fragment, R.id.button_10_editing_food_categories);

        // The catalogue's favourite (Молоко), then the own product.
        GridView grid = OwnFoodFlow.grid(parent, R.id.gv_editing_conceal_fragment);
        // Exactly two favourites: one from the catalogue and the own product just added.
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping a favourite tile hides it, so both tiles are tapped, one after the other.
        OwnFoodFlow.tapTile(grid, 0);
        OwnFoodFlow.tapTile(grid, 1);
        // The hidden catalogue product loses its favourite flag (0) and is marked disabled (1).
        assertEquals(0, (int) OwnFoodFlow.foodItems("name_ua = ?", "молоко").get(0).getAsInteger("favorite"));
        assertEquals(1, (int) OwnFoodFlow.foodItems("name_ua = ?", "молоко").get(0).getAsInteger("disabled"));
        assertTrue(OwnFoodFlow.childMenu(favourites).isEmpty());
        // Hiding also takes the product out of its regular category's menu. get(4) assumes the
        // catalogue has at least five categories.
        assertFalse(OwnFoodFlow.childMenu(ShugarBabyApplication.DB.getCategories().get(4).getID()).contains("Молоко"));
    }
}

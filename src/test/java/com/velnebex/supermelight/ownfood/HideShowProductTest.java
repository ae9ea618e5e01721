/*
 * Hides a built-in product from the child's menu through the parent's conceal screens, then shows
 * it again. The first category button opens EditingConcealFragment, whose grid lists that
 * category's sub-categories and then its products. Tapping a product tile toggles whether
 * childMenu for the category contains it, and a hidden tile shows the eye icon.
 */
package com.velnebex.supermelight.ownfood;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.fragment.EditingConcealFragment;
import com.velnebex.supermelight.gui.fragment.EditingFoodCategoriesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HideShowProductTest {

    @Before
    public void setUp() {
        resetStatics();
    }

    @Test
    public void tappedProductIsHiddenFromTheChildsMenuAndATapShowsItAgain() {
        ParentActivity parent = openParent();
        OwnFoodFlow.openHomeMenu(parent, R.id.button_conceal_food_editing_food_fragment);
        assertTrue(OwnFoodFlow.shown(parent) instanceof EditingFoodCategoriesFragment);
        // The first category button reads Каші, and it matches getCategories().get(0), which is
        // used below.
        assertEquals("Каші", ((Button) parent.findViewById(R.id.button_1_editing_food_categories)).getText().toString());

        click(parent, R.id.button_1_editing_food_categories);
        assertTrue(OwnFoodFlow.shown(parent) instanceof EditingConcealFragment);
        GridView grid = OwnFoodFlow.grid(parent, R.id.gv_editing_conceal_fragment);
        // Two sub-categories, then the category's own product.
        assertEquals(3, grid.getAdapter().getCount());
        int categoryId = ShugarBabyApplication.DB.getCategories().get(0).getID();
        assertTrue(OwnFoodFlow.childMenu(categoryId).contains("Пшоняна каша"));

        // Position 2 is the product, after the two sub-categories.
        OwnFoodFlow.tapTile(grid, 2);
        assertFalse(OwnFoodFlow.childMenu(categoryId).contains("Пшоняна каша"));
        // The tile is built afresh from the adapter, so its icon shows the state after the tap.
        View tile = grid.getAdapter().getView(2, null, grid);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.imageView_glaz_editing_conceal_single_item).getVisibility());

        // A second tap on the same tile undoes the first.
        OwnFoodFlow.tapTile(grid, 2);
        assertTrue(OwnFoodFlow.childMenu(categoryId).contains("Пшоняна каша"));
    }
}

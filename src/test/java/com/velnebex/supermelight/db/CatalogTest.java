/*
 * Checks the food catalogue that InitDB builds from the app's assets: ten root categories in a
 * fixed order, the first named Каші, the seventh with ID 7, the last being the favourites
 * category, and the first holding at least one product.
 */
package com.velnebex.supermelight.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Test
    public void catalogueCopiedFromAssetsListsTheTenRootsInOrder() {
        ShugarBabyApplication.InitDB(RuntimeEnvironment.getApplication());
        List<FoodMenuItem> roots = ShugarBabyApplication.DB.getCategories();
        assertEquals(10, roots.size());
        assertEquals("Каші", roots.get(0).getName());
        assertEquals(7, roots.get(6).getID());
        assertEquals(roots.get(9).getID(), ShugarBabyApplication.DB.GetFavoriteCategoryId());
        assertTrue(ShugarBabyApplication.DB.getProducts(roots.get(0).getID()).size() > 0);
    }
}

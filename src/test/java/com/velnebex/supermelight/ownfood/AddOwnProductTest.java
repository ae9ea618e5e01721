/*
 * Adds a product through the parent's home-menu add form, then checks it in the food_items table
 * and in the child's favourites. A form with no name, an empty amount or a 0 amount brings the
 * add-or-update notice and saves nothing. A valid form stores a row with user_item 1 in the
 * favourite category and returns to HomeMenuFragment. OwnFoodFlow reads the table straight from
 * the database file and builds the child's menu list.
 */
package com.velnebex.supermelight.ownfood;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.widget.Spinner;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuUnit;
import com.velnebex.supermelight.gui.fragment.HomeMenuAddItemFragment;
import com.velnebex.supermelight.gui.fragment.HomeMenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddOwnProductTest {

    @Before
    public void setUp() {
        resetStatics();
    }

    @Test
    public void addedProductIsStoredAsAUserItemAndListedInTheChildsFavourites() {
        ParentActivity parent = openParent();
        // The path is the home-menu button, then the add-food button on EditingFoodFragment, then
        // the home menu's own add button.
        OwnFoodFlow.openHomeMenu(parent, R.id.button_add_new_food_editing_food_fragment, R.id.home_menu_button_add_food);
        assertTrue(OwnFoodFlow.shown(parent) instanceof HomeMenuAddItemFragment);

        // Without a name: the add-or-update notice, nothing saved.
        click(parent, R.id.add_home_menu_save_food);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.button_alert_home_menu_add_or_update).performClick();
        idle();
        assertTrue(!notice.isShowing());
        // user_item = 1 picks out the products the parent added.
        assertEquals(0, OwnFoodFlow.foodItems("user_item = 1").size());

        // An emptied amount, or the 0 it starts with: the same notice, nothing saved.
        for (String amount : new String[]{"", "0"}) {
            // The name is filled again on each pass, and only the amount changes between "" and
            // "0".
            OwnFoodFlow.nameAndAmount(parent, "Домашні сирники", amount);
            click(parent, R.id.add_home_menu_save_food);
            clickInDialog(R.id.button_alert_home_menu_add_or_update);
            assertEquals(0, OwnFoodFlow.foodItems("user_item = 1").size());
        }

        // An amount of 2 per XE is stored below as xe_in_unit 0.5, which is 1 / 2.
        OwnFoodFlow.nameAndAmount(parent, "Домашні сирники", "2");
        fill(parent, R.id.add_home_menu_edittext_food_in_not_xe, "1");
        ((Spinner) parent.findViewById(R.id.spinner)).setSelection(1);
        // The yellow checkbox is stored as color 2.
        parent.findViewById(R.id.add_home_menu_cb_yellow).performClick();
        idle();
        click(parent, R.id.add_home_menu_save_food);
        assertTrue(OwnFoodFlow.shown(parent) instanceof HomeMenuFragment);

        // Spinner position 1 corresponds to the unit at index 1 of getUnitList.
        FoodMenuUnit unit = ShugarBabyApplication.DB.getUnitList().get(1);
        // The name is saved in lower case, so the lookup uses "домашні сирники", while the child's
        // menu still lists "Домашні сирники".
        List<ContentValues> rows = OwnFoodFlow.foodItems("name_ua = ?", "домашні сирники");
        assertEquals(1, rows.size());
        ContentValues row = rows.get(0);
        assertEquals(ShugarBabyApplication.DB.GetFavoriteCategoryId(), (int) row.getAsInteger("category_id"));
        assertEquals(unit.getIDUnit(), (int) row.getAsInteger("units_id"));
        assertEquals(0.5, row.getAsDouble("xe_in_unit"), 1e-6);
        // The not-in-XE field set to 1 is stored as no_xe_in_first 1.
        assertEquals(1, (int) row.getAsInteger("no_xe_in_first"));
        assertEquals(2, (int) row.getAsInteger("color"));
        assertEquals(1, (int) row.getAsInteger("user_item"));
        // A new user product is marked favourite and put in the favourite category, so childMenu
        // reads it through getProductsFavorite.
        assertEquals(1, (int) row.getAsInteger("favorite"));

        assertTrue(OwnFoodFlow.childMenu(ShugarBabyApplication.DB.GetFavoriteCategoryId()).contains("Домашні сирники"));
    }
}

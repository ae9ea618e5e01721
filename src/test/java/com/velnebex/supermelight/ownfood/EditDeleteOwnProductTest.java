/*
 * Edits and then deletes one product added by the parent, going through the home-menu grid and its
 * update form and checking food_items after each step. The product is inserted directly with
 * addProduct, so the grid holds a single tile at position 0. That tile's form is changed and
 * saved, then the tile is opened again and deleted through the confirm dialog.
 */
package com.velnebex.supermelight.ownfood;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.GridView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.fragment.HomeMenuFragment;
import com.velnebex.supermelight.gui.fragment.HomeMenuUpdateItemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditDeleteOwnProductTest {

    @Before
    public void setUp() {
        resetStatics();
    }

    @Test
    public void ownProductIsEditedThenDeleted() {
        ParentActivity parent = openParent();
        // The value 0.25 appears in the form below as 4 in the per-XE field, which is 1 / 0.25.
        ShugarBabyApplication.DB.addProduct("Сирники", 1, 0.25f, 1, 0, false, "", 1);
        OwnFoodFlow.openHomeMenu(parent, R.id.button_add_new_food_editing_food_fragment);

        OwnFoodFlow.tapTile(OwnFoodFlow.grid(parent, R.id.home_menu_fragment_gv_home_menu), 0);
        assertTrue(OwnFoodFlow.shown(parent) instanceof HomeMenuUpdateItemFragment);
        EditText name = (EditText) parent.findViewById(R.id.add_home_menu_edittext_food_name);
        EditText in1Xe = (EditText) parent.findViewById(R.id.add_home_menu_edittext_food_in_1_xe);
        assertEquals("Сирники", name.getText().toString());
        assertEquals(4f, Float.parseFloat(in1Xe.getText().toString()), 1e-4);

        name.setText("Сирники з родзинками");
        // Five per XE is stored as xe_in_unit 0.2, which is 1 / 5.
        in1Xe.setText("5");
        // The red checkbox is stored as color 3.
        parent.findViewById(R.id.add_home_menu_cb_red).performClick();
        click(parent, R.id.add_home_menu_save_food);
        assertTrue(OwnFoodFlow.shown(parent) instanceof HomeMenuFragment);
        List<ContentValues> rows = OwnFoodFlow.foodItems("user_item = 1");
        assertEquals(1, rows.size());
        // The edited name is saved in lower case.
        assertEquals("сирники з родзинками", rows.get(0).getAsString("name_ua"));
        assertEquals(0.2, rows.get(0).getAsDouble("xe_in_unit"), 1e-6);
        assertEquals(3, (int) rows.get(0).getAsInteger("color"));

        // The grid is looked up again after the save, and tile 0 is still the same product.
        GridView grid = OwnFoodFlow.grid(parent, R.id.home_menu_fragment_gv_home_menu);
        OwnFoodFlow.tapTile(grid, 0);
        click(parent, R.id.add_home_menu_delete_food);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The product is deleted only after this dialog's confirm button, and afterwards both the
        // table and the grid are empty.
        ask.findViewById(R.id.button_delete_alert_delete_food).performClick();
        idle();
        assertTrue(OwnFoodFlow.shown(parent) instanceof HomeMenuFragment);
        assertEquals(0, OwnFoodFlow.foodItems("user_item = 1").size());
        assertEquals(0, OwnFoodFlow.grid(parent, R.id.home_menu_fragment_gv_home_menu).getAdapter().getCount());
    }
}

/*
 * Checks the food menu from the Ready button to its end: the checkout screen with its too-much-XE
 * warning, the finish that writes the journal and sets a two-hour reminder, the training variant
 * that writes nothing, and back navigation with a plate that outlives the activity. Each test
 * opens the menu with a sugar value and an XE amount, opens products by button and id path, and
 * puts a number of units on the plate. In these tests a plate over that amount brings the checkout
 * with a warning, and a plate within it brings the question straight away.
 */
package com.velnebex.supermelight.food;

import static com.velnebex.supermelight.AppFlow.*;
import static com.velnebex.supermelight.food.FoodMenuTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.alarms.AlarmTwoHours;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.components.ColorSeekBar;
import com.velnebex.supermelight.gui.fragment.FoodMenuCategoriesFragment;
import com.velnebex.supermelight.gui.fragment.FoodMenuCheckoutFragment;
import com.velnebex.supermelight.gui.fragment.FoodMenuSubCategoryFragment;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodMenuFinishTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void readyWarnsOpensCheckoutWhereItemsAreChangedRemovedAndConfirmed() {
        // Buckwheat at 6 spoons × 0.5 plus cake at 3.0 makes 6.0 XE against the 3 allowed, hence
        // the warning.
        FoodMenuActivity a = openMenu(5.6f, 3f).get();
        openProduct(a, R.id.food_menu_btn_1_1, 11, 101); // buckwheat 0.5 XE
        putOnPlate(a, 6);
        openProduct(a, R.id.food_menu_btn_4_2, 115); // cake 3.0 XE
        putOnPlate(a, 1);

        click(a, R.id.food_menu_btn_ready);
        assertEquals(a.getString(R.string.ukr_food_waring_too_much_xe), warning(a));
        assertTrue(a.getFragmentManager().findFragmentById(R.id.food_menu_fragment_container) instanceof FoodMenuCheckoutFragment);
        View row1 = checkoutRow(a, 1);
        assertEquals("Каші на воді: Гречана каша", text(row1, R.id.food_menu_checkout_item_tv_name));
        // 6 spoons × 0.5 XE = 3 XE.
        assertEquals("6ст. л. / 3ХО", text(row1, R.id.food_menu_checkout_item_tv_quantity));
        ColorSeekBar bar = find(row1, ColorSeekBar.class);
        assertEquals(5, bar.getMax()); // all six spoons of the product page can be kept
        // The slider counts spoons from one: progress 0..5 stands for 1..6 spoons, so 5 is all
        // six.
        assertEquals(5, bar.getProgress());
        assertEquals("Десерти: Торт", text(checkoutRow(a, 2), R.id.food_menu_checkout_item_tv_name));
        assertNull(checkoutRow(a, 3));

        click(a, R.id.dialog_ok_btn_ok); // dismiss the warning
        assertNull(a.warningFragment);
        // The row's image button removes that item, and idle lets the removal run before the rows
        // are read again.
        find(checkoutRow(a, 2), ImageButton.class).performClick();
        idle();
        assertNull(checkoutRow(a, 2));
        assertEquals(1, a.mPlate.Sectors.size());

        row1 = checkoutRow(a, 1);
        // Progress 3 means 4 spoons: 4 × 0.5 = 2 XE, which also becomes the plate's sum.
        find(row1, ColorSeekBar.class).setProgress(3);
        assertEquals("4ст. л. / 2ХО", text(row1, R.id.food_menu_checkout_item_tv_quantity));
        assertEquals(2f, a.mPlate.XE_SUM, 0.001f);

        click(a, R.id.food_menu_checkout_btn_ok);
        // At 2 XE, within the 3 allowed, OK brings no warning but the insulin question.
        assertNull(a.warningFragment);
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertEquals(a.getString(R.string.baby_insulin_inject_request), text(question, R.id.dialog_yesno_text_view));
    }

    @Test
    public void finishWritesTheJournalChargesDayLimitsSetsTheAlarmAndGoesHome() {
        Context c = app();
        FoodMenuActivity a = openMenu(5.6f, 3f).get();
        // Banana at 1.5 plus 3 spoons of buckwheat at 0.5 make exactly 3.0 XE, the amount allowed,
        // so Ready asks the insulin question without a checkout.
        openProduct(a, R.id.food_menu_btn_3_2, 112); // banana 1.5 XE, day limit 2
        putOnPlate(a, 1);
        openProduct(a, R.id.food_menu_btn_1_1, 11, 101);
        putOnPlate(a, 3);
        click(a, R.id.food_menu_btn_ready);

        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.dialog_yesno_btn_yes).performClick();
        idle();
        EditText d1 = (EditText) a.findViewById(R.id.shugar_chooser_digit1);
        EditText d2 = (EditText) a.findViewById(R.id.shugar_chooser_digit2);
        click(a, R.id.shugar_chooser_btn_ok); // nothing typed yet: OK waits for the dose
        assertTrue(d1.isShown());
        d2.setText("5");
        // The first field is clamped: typing 25 leaves 20 and resets the decimal digit to 0,
        // giving 20.0.
        d1.setText("25");
        assertEquals("20", d1.getText().toString()); // dose stays within 1.0..20.0
        assertEquals("0", d2.getText().toString());
        // 2 and 5 make the 2.5 dose that the journal records below.
        d1.setText("2");
        d2.setText("5");
        click(a, R.id.shugar_chooser_btn_ok);

        assertEquals(a.getString(R.string.what_are_u_gona_do_after_food), text(a, R.id.what_are_you_gonna_do_text_msg));
        // The time just before finishing bounds when the two-hour alarm should fire.
        long before = System.currentTimeMillis();
        click(a, R.id.what_are_you_gonna_do_study);

        List<JournalItem> rows = ShugarBabyApplication.DB.getJournalRecords(0, Long.MAX_VALUE);
        // The meal record comes first with sugar, dose and activity, then one row per product in
        // the order they went onto the plate.
        assertEquals(3, rows.size());
        assertEquals(5.6f, rows.get(0)._shugar, 0.001f);
        assertEquals(2.5f, rows.get(0)._insulin_amount, 0.001f);
        assertTrue(rows.get(0)._injection);
        assertEquals(0, rows.get(0)._activity);
        assertEquals("Фрукти: Банан", rows.get(1)._product_name);
        assertEquals(1, rows.get(1)._product_count);
        assertEquals("шт.", rows.get(1)._units_name);
        assertEquals("Каші на воді: Гречана каша", rows.get(2)._product_name);
        assertEquals(3, rows.get(2)._product_count);
        // One banana taken counts one use against its day limit.
        assertEquals(1, ShugarBabyApplication.DB.getItem(112).getDayLimitUsed());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmTwoHours.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Two hours after finishing, within a minute's tolerance.
        assertEquals(before + 2 * 3600_000L, alarm.triggerAtTime, 60_000L);

        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainBabyActivity.class.getName(), home.getComponent().getClassName());
        // Going home clears the current XE level and the will-eat flag.
        assertEquals(0f, BabyPreference.getCurrentXELevel(c), 0f);
        assertFalse(Consts.BABY_WILL_EAT_FOOD);
    }

    @Test
    public void trainingHidesSugarAndEndsWithTrainMoreWithoutAJournalRow() {
        FoodMenuActivity a = openTraining(3.1f).get();
        // Training hides the sugar value and its blood image.
        assertVisibility(a, View.INVISIBLE, R.id.food_menu_text_shugar_amount, R.id.food_menu_krov_img);
        openProduct(a, R.id.food_menu_btn_3_2, 112);
        putOnPlate(a, 1);
        openProduct(a, R.id.food_menu_btn_1_1, 11, 101);
        putOnPlate(a, 3);
        click(a, R.id.food_menu_btn_ready);

        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.almost_got_it), text(question, R.id.dialog_yesno_text_view));
        // Answering No to the training question returns home with the plate emptied and no journal
        // row.
        question.findViewById(R.id.dialog_yesno_btn_no).performClick();
        idle();
        assertEquals(MainBabyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, a.mPlate.Sectors.size());
        assertTrue(ShugarBabyApplication.DB.getJournalRecords(0, Long.MAX_VALUE).isEmpty());
    }

    @Test
    public void backWalksUpTheFragmentsAndAReopenedMenuKeepsThePlate() {
        ActivityController<FoodMenuActivity> controller = openMenu(5.6f, 5f);
        FoodMenuActivity a = controller.get();
        openProduct(a, R.id.food_menu_btn_1_1, 11, 101);
        putOnPlate(a, 3);
        openProduct(a, R.id.food_menu_btn_4_1, 114); // carrot 0.5 XE, first two free
        putOnPlate(a, 3);
        // 3 spoons of buckwheat make 1.5 XE, and of three carrots only one is charged at 0.5, so
        // the sum is 2.0.
        assertEquals(2f, a.mPlate.XE_SUM, 0.001f);

        openProduct(a, R.id.food_menu_btn_1_1, 12, 13, 103); // nested oatmeal
        // Each back goes up one level, from the nested product page through two lists, the
        // subcategory and the categories, and the last back finishes the activity.
        back(a);
        assertEquals(Arrays.asList("Вівсянка на молоці"), cells(a));
        back(a);
        assertEquals(Arrays.asList("Вівсянка (1)", "Манна каша"), cells(a));
        back(a);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.food_menu_fragment_container) instanceof FoodMenuSubCategoryFragment);
        back(a);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.food_menu_fragment_container) instanceof FoodMenuCategoriesFragment);
        back(a);
        assertTrue(a.isFinishing());
        // The first activity is fully destroyed, so the menu reopened below is a new instance,
        // which shows that the plate outlives it.
        controller.pause().stop().destroy();

        // Reopened with only 1.5 XE allowed, while the kept plate still sums to 2.0.
        FoodMenuActivity again = openMenu(5.6f, 1.5f).get();
        assertEquals(2, again.mPlate.Sectors.size());
        assertEquals("Гречана каша", again.mPlate.Sectors.get(0).getName());
        assertEquals(2f, again.mPlate.XE_SUM, 0.001f);
        click(again, R.id.food_menu_btn_ready); // over the limit: the checkout
        // Three carrots still show as 0.5 XE, with the first two free.
        assertEquals("3шт. / 0.5ХО", text(checkoutRow(again, 2), R.id.food_menu_checkout_item_tv_quantity));
    }
}

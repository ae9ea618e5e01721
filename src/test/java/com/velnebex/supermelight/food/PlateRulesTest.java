/*
 * Checks the rules Ready applies to a plate, how XE is counted per item, and the plate colours of
 * the cat variant. `check` opens a fresh menu, or the training flow, puts {id, count} pairs
 * straight onto the plate with `AddToPlate`, and so skips the product page and its slider caps. It
 * then taps Ready and returns the warning text. If there is no warning it returns `GOOD` when a
 * dialog is showing, or "nothing" when no dialog is showing. The expected outcomes show which rule
 * is reported first.
 */
package com.velnebex.supermelight.food;

import static com.velnebex.supermelight.AppFlow.*;
import static com.velnebex.supermelight.food.FoodMenuTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlateRulesTest {

    /**
     * Marker returned by `check` when Ready leads to a dialog instead of a warning.
     */
    private static final String GOOD = "good";

    @Before
    public void setUp() {
        reset();
    }

    /** Puts {id, count} pairs on a fresh menu's plate as the product page does, taps Ready. */
    private String check(float xeLimit, int[]... plate) {
        return check(false, xeLimit, plate);
    }

    private String check(boolean training, float xeLimit, int[]... plate) {
        // `setUp` runs once per test, but one test calls `check` many times. Clearing this cache
        // stops earlier plates from carrying over into a new menu.
        ShugarBabyApplication.Food_Plate_Cache_Item_Ids.clear();
        FoodMenuActivity a = (training ? openTraining(xeLimit) : openMenu(5.6f, xeLimit)).get();
        for (int[] p : plate) {
            FoodMenuItem item = ShugarBabyApplication.DB.getItem(p[0]);
            item.setSelectedCount(p[1]);
            a.AddToPlate(item);
        }
        click(a, R.id.food_menu_btn_ready);
        String shown = warning(a);
        if (shown != null) return shown;
        // With no warning fragment, a dialog still showing is taken as the plate being accepted.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? GOOD : "nothing";
    }

    @Test
    public void readyWarnsWithTheFirstFailingRule() {
        String tooMuchXe = app().getString(R.string.ukr_food_waring_too_much_xe);
        String tooSmall = app().getString(R.string.ukr_food_waring_too_small);
        String yellow = app().getString(R.string.ukr_food_waring_too_much_yellow);
        String red = app().getString(R.string.ukr_food_waring_too_much_red);
        // bun 2.0 yellow, semolina 0.5 yellow, banana 1.5 yellow, bread 1.0, apple 1.0,
        // cake 3.0 red, candy 1.0 red, buckwheat 0.5
        assertEquals(tooMuchXe, check(5f, new int[]{106, 2}, new int[]{102, 2}, new int[]{112, 1})); // 6.5, also 3 yellow
        // 5.0 is 0.1 above the 4.9 limit and still accepted, because up to 0.2 over is allowed.
        assertEquals(GOOD, check(4.9f, new int[]{105, 2}, new int[]{110, 2}, new int[]{101, 2}));    // 5.0, within 0.2
        assertEquals(yellow, check(5f, new int[]{106, 1}, new int[]{102, 2}, new int[]{112, 1}));    // 4.5, 3 yellow
        assertEquals(red, check(5f, new int[]{115, 1}, new int[]{116, 1}));                           // 4.0, 2 red
        // Two yellow items plus one red one trip the yellow rule. One yellow plus one red, the
        // next case, passes.
        assertEquals(yellow, check(5f, new int[]{102, 2}, new int[]{112, 1}, new int[]{116, 1}));    // 3.5, 2 yellow + red
        assertEquals(GOOD, check(5f, new int[]{102, 2}, new int[]{115, 1}));                          // 4.0, 1 yellow + red
        // 1.0 + 0.5 = 1.5 is below 40 % of 5 (2.0). The next case, with exactly 2.0, passes, so
        // the bound includes 40 %.
        assertEquals(tooSmall, check(5f, new int[]{105, 1}, new int[]{101, 1}));                      // 1.5 under 40 %
        assertEquals(GOOD, check(5f, new int[]{105, 1}, new int[]{101, 2}));                          // 2.0 is 40 %
        assertEquals(GOOD, check(5f, new int[]{105, 2}, new int[]{110, 2}, new int[]{101, 1}));      // 4.5 lighter than the limit
        // The same 4.5 plate that passes in the normal menu is too small in training, where at
        // most 0.2 below the limit is allowed.
        assertEquals(tooSmall, check(true, 5f, new int[]{105, 2}, new int[]{110, 2}, new int[]{101, 1}));  // training: 0.2 below at most
    }

    @Test
    public void xeCountsUnitsBeyondTheFreeOnesAndNoVegetables() {
        FoodMenuActivity a = openMenu(5.6f, 5f).get();
        openProduct(a, R.id.food_menu_btn_4_1, 114); // carrot 0.5 XE, first two free
        putOnPlate(a, 2);
        // Two carrots are both free, so they add 0. The next five carrots add (5 − 2) × 0.5 = 1.5.
        assertEquals(0f, a.mPlate.XE_SUM, 0.001f);
        openProduct(a, R.id.food_menu_btn_4_1, 114);
        putOnPlate(a, 5);
        assertEquals(1.5f, a.mPlate.XE_SUM, 0.001f);
        openProduct(a, R.id.food_menu_btn_4_1, 113); // cucumber: a vegetable
        putOnPlate(a, 6);
        assertEquals(1.5f, a.mPlate.XE_SUM, 0.001f);
        openProduct(a, R.id.food_menu_btn_2_2, 108); // borscht 1.0 XE a cup
        putOnPlate(a, 2);
        assertEquals(3.5f, a.mPlate.XE_SUM, 0.001f);
        // Each add makes its own sector: [carrot×2 = 0, carrot×5 = 1.5, cucumber = 0, borscht =
        // 2.0]. Index 1 is zero-based, so removing it leaves 3.5 − 1.5 = 2.
        a.mPlate.removeItem(1);
        assertEquals(2f, a.mPlate.XE_SUM, 0.001f);
    }

    @Test
    public void catPlatePaintsAYellowSectorWithItsOwnBackgroundColour() {
        // The animal preference picks the cat palette before the menu opens.
        ProgramPreference.setWhatIsAnimal(app(), 2);
        FoodMenuActivity a = openMenu(5.6f, 5f).get();
        FoodMenuItem bun = ShugarBabyApplication.DB.getItem(106);
        bun.setSelectedCount(1);
        a.AddToPlate(bun);

        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        // The plate needs a size before it can draw, so it is measured and laid out at 300×300.
        a.mPlate.measure(300, 300);
        a.mPlate.layout(0, 0, 300, 300);
        a.mPlate.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The first path uses the cat's yellow sector colour and the second the cat's green
        // colour. The first circle uses the cat's yellow icon colour.
        assertEquals(app().getResources().getColor(R.color.bg_color_plate_yellow_cat), drawn.getDrawnPathPaint(0).getColor());
        assertEquals(app().getResources().getColor(R.color.bg_color_plate_green_cat), drawn.getDrawnPathPaint(1).getColor());
        assertEquals(app().getResources().getColor(R.color.icon_color_plate_yellow_cat), drawn.getDrawnCircle(0).paint.getColor());
    }
}

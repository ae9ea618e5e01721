/*
 * Walks the child's eating path on the main screen. The child enters a sugar reading and gets a
 * dialog: low (OK only), normal, or a meal-time question naming the meal and its XE. "Yes" leads
 * to the XE screen and then the food menu. "No" leads to the what-next choice, which writes the
 * journal and restarts the main screen. setUp marks settings done and sets the target minimum to
 * 4; enterSugar types two digits, confirms and returns whatever dialog is then showing, or null
 * when none appeared.
 */
package com.velnebex.supermelight.child;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.fragment.ShugarChooser;
import com.velnebex.supermelight.gui.fragment.WhatAreYouGonnaDo;
import com.velnebex.supermelight.gui.fragment.XeChooserFragment;
import com.velnebex.supermelight.preference.BabyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Eat → sugar → XE → food menu, or "No" → what next → journal → main screen. */
@RunWith(RobolectricTestRunner.class)
public class EatTest {

    @Before
    public void setUp() {
        resetStatics();
        settingsDone();
        // With a minimum of 4, a reading of 3.9 is low and 4.0 is normal in the boundary test.
        BabyPreference.setRecomended_target_glikemy_min(app(), 4f);
    }

    private static Dialog enterSugar(View sugar, String d1, String d2) {
        typeNumber(sugar, d1, d2);
        sugar.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        idle(100);
        return dialog();
    }

    @Test
    public void outsideAMealWindowSugarThenXeOpensTheFoodMenuWithThatLimit() {
        // Moving meal 2 two hours ahead keeps the test outside its window, so the normal-sugar
        // dialog appears instead of the meal question.
        meal(2, nowMinutes() + 120, 3f);
        MainBabyActivity a = startMain();
        View sugar = sugarScreen(a);
        sugar.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        assertNull("an empty field does nothing", dialog());
        Dialog normal = enterSugar(sugar, "6", "5");
        assertEquals(a.getString(R.string.baby_sugar_normal), text(normal, R.id.dialog_yesno_text_view));
        normal.findViewById(R.id.dialog_yesno_btn_yes).performClick();
        idle(500);
        // Yes stores the typed reading: digits 6 and 5 become 6.5.
        assertEquals(6.5f, BabyPreference.getCurrentSugarLevel(a), 0.001f);
        View xe = screen(a, XeChooserFragment.TAG);
        assertTrue(xe.isShown());
        typeNumber(xe, "2", "5");
        xe.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        // OK on the XE screen starts FoodMenuActivity and stores the typed 2.5 as the current XE
        // limit.
        Intent menu = nextStarted(a);
        assertEquals(FoodMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(2.5f, BabyPreference.getCurrentXELevel(a), 0.001f);
    }

    @Test
    public void inAMealWindowTheDialogNamesTheMealAndItsLimit() {
        // k is the index of the current meal, and its XE is k+1. Float concatenation renders it
        // with a decimal, so k = 2 expects "3.0" between the template parts split at the comma.
        int k = dietWithMealNow(1, 2, 3, 4, 5, 6);
        MainBabyActivity a = startMain();
        Dialog d = enterSugar(sugarScreen(a), "5", "0");
        String[] names = {a.getString(R.string.brackfast_name), a.getString(R.string.brunch_name), a.getString(R.string.lunch_name),
                a.getString(R.string.afternoonTea_name), a.getString(R.string.diner_name), a.getString(R.string.snackingAtNight_name)};
        String shown = text(d, R.id.dialog_yesno_text_view);
        String[] parts = a.getString(R.string.baby_time_to_eat_yes_no).split(",");
        assertEquals(a.getString(R.string.baby_its_time) + " " + names[k] + "!\n" + parts[0] + (k + 1f) + parts[1], shown);
        d.findViewById(R.id.dialog_yesno_btn_yes).performClick();
        idle(500);
        assertNotNull(fragment(a, XeChooserFragment.TAG));
    }

    @Test
    public void inAMealWindowNoOpensWhatNextAndBackReturnsToTheSugar() {
        dietWithMealNow(1, 2, 3, 4, 5, 6);
        MainBabyActivity a = startMain();
        enterSugar(sugarScreen(a), "5", "0").findViewById(R.id.dialog_yesno_btn_no).performClick();
        idle(500);
        assertTrue(screen(a, WhatAreYouGonnaDo.TAG).isShown());
        // Back from what-next returns directly to the sugar screen; the null check shows that No
        // never put an XE screen underneath.
        a.onBackPressed();
        idle(500);
        assertNull("no XE screen was opened under what next", fragment(a, XeChooserFragment.TAG));
        assertTrue(screen(a, ShugarChooser.TAG).isShown());
    }

    @Test
    public void sugarBelowTheTargetMinimumIsLowAndAtTheMinimumIsNormal() {
        meal(2, nowMinutes() + 120, 3f);
        MainBabyActivity a = startMain();
        View sugar = sugarScreen(a);
        // 3.9 is below the minimum, so only the OK layer with the low text shows; 4.0 equals the
        // minimum and gets the normal yes/no layer.
        Dialog low = enterSugar(sugar, "3", "9");
        View l = low.getWindow().getDecorView();
        assertTrue(l.findViewById(R.id.dialog_layer_ok).isShown());
        assertFalse(l.findViewById(R.id.dialog_layer_yesno).isShown());
        assertEquals(a.getString(R.string.baby_sugar_low), text(l, R.id.dialog_ok_text_view));
        // The low dialog is cancelled so that the next dialog() call returns the new dialog.
        low.cancel();
        Dialog normal = enterSugar(sugar, "4", "0");
        assertTrue(normal.getWindow().getDecorView().findViewById(R.id.dialog_layer_yesno).isShown());
        assertEquals(a.getString(R.string.baby_sugar_normal), text(normal, R.id.dialog_yesno_text_view));
    }

    @Test
    public void sugarIsKeptWithinOneToTwenty() {
        meal(2, nowMinutes() + 120, 3f);
        View sugar = sugarScreen(startMain());
        // Each case is typed whole, typed tenth, shown whole, shown tenth: 25.3 → 20.0, 0.5 → 1.0,
        // 20.7 → 20.0, and 19.9 is kept. The typed pair doubles as the assertion message.
        String[][] cases = {{"25", "3", "20", "0"}, {"0", "5", "1", "0"}, {"20", "7", "20", "0"}, {"19", "9", "19", "9"}};
        for (String[] c : cases) {
            typeNumber(sugar, c[0], c[1]);
            assertEquals(c[0] + "," + c[1], c[2] + "," + c[3],
                    text(sugar, R.id.shugar_chooser_digit1) + "," + text(sugar, R.id.shugar_chooser_digit2));
        }
    }

    @Test
    public void noLeadsToWhatNextWhichWritesTheJournalAndReturnsWithTheAfterFoodLine() {
        meal(2, nowMinutes() + 120, 3f);
        MainBabyActivity a = startMain();
        Dialog normal = enterSugar(sugarScreen(a), "6", "5");
        normal.findViewById(R.id.dialog_yesno_btn_no).performClick();
        idle(500);
        View next = screen(a, WhatAreYouGonnaDo.TAG);
        assertEquals(a.getString(R.string.what_are_u_gona_do), text(next, R.id.what_are_you_gonna_do_text_msg));
        // Study writes one journal row with the entered 6.5 and activity 0, and stores the study
        // action text.
        tap(next.findViewById(R.id.what_are_you_gonna_do_study));

        List<JournalItem> rows = ShugarBabyApplication.DB.getJournalRecords(0, Long.MAX_VALUE);
        assertEquals(1, rows.size());
        assertEquals(6.5f, rows.get(0)._shugar, 0.001f);
        assertEquals(0, rows.get(0)._activity);
        assertEquals(a.getString(R.string.action_study), BabyPreference.getCurrentBabyAction(a));

        Intent main = nextStarted(a);
        assertEquals(MainBabyActivity.class.getName(), main.getComponent().getClassName());
        // The flags are compared for equality, so the restart must carry exactly NEW_TASK and
        // CLEAR_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        MainBabyActivity back = startMain(main);
        // The restarted screen's line must be one of the after-food lines.
        assertTrue(Arrays.asList(back.getResources().getStringArray(R.array.after_food_speach))
                .contains(text(back, R.id.main_baby_text_character)));
    }
}

/*
 * Robolectric checks of the main screen's buttons and back handling: training mode, the character
 * picker, the settings button with and without a password, and leaving the sugar screen. Every
 * test starts from finished settings and a meal two hours ahead, so the countdown is visible
 * wherever it is asserted. Screens are found by their fragment tags, and the next launched
 * activity through nextStarted, which the password test expects to be null while a dialog stands
 * in the way.
 */
package com.velnebex.supermelight.child;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.fragment.CharacterBabyFragment;
import com.velnebex.supermelight.gui.fragment.ShugarChooser;
import com.velnebex.supermelight.gui.fragment.XeChooserFragment;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Training, characters, parent settings, back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        resetStatics();
        settingsDone();
        meal(2, nowMinutes() + 120, 3f);
    }

    @Test
    public void trainingOpensTheXeScreenInItsTrainingLookThenTheFoodMenu() {
        MainBabyActivity a = startMain();
        tap(a.findViewById(R.id.training_button));
        // The wait lets the screen change settle before the XE screen is looked up by its tag.
        idle(1000);
        View xe = screen(a, XeChooserFragment.TAG);
        assertTrue(xe.findViewById(R.id.shugar_chooser_text_training).isShown());
        assertTrue(BabyPreference.getIsTrainingMode(a));
        typeNumber(xe, "0", "5");
        // After typing 0 then 5 the first digit reads 1, and that 1 is what OK stores as the
        // current XE level below.
        assertEquals("1", text(xe, R.id.shugar_chooser_digit1));
        xe.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        assertEquals(FoodMenuActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals(1f, BabyPreference.getCurrentXELevel(a), 0.001f);
    }

    @Test
    public void choosingTheCatBringsBackTheMainScreenInTheCatLayout() {
        MainBabyActivity a = startMain();
        tap(a.findViewById(R.id.main_baby_btn_characters));
        View chars = screen(a, CharacterBabyFragment.TAG);
        assertTrue(chars.findViewById(R.id.baby_characters_fragment_kitty_container).isShown());
        chars.findViewById(R.id.baby_characters_fragment_kitty_container).performClick();
        // Picking the cat stores 2 as the animal before the main screen is relaunched.
        assertEquals(2, ProgramPreference.getWhatIsAnimal(a));
        Intent main = nextStarted(a);
        assertEquals(MainBabyActivity.class.getName(), main.getComponent().getClassName());

        // The main screen is started again from the intent the picker fired, so its layout is
        // built for the stored animal.
        MainBabyActivity cat = startMain(main);
        View root = cat.findViewById(R.id.main_baby_layout_main);
        assertEquals(cat.getResources().getColor(R.color.background_main_baby_cat), ((ColorDrawable) root.getBackground()).getColor());
        // the countdown keeps the cat's eat image
        assertTrue(cat.findViewById(R.id.main_baby_text_timer).isShown());
        // The shadow's created-from resource id tells which drawable built the eat button's image.
        assertEquals(R.drawable.drawable_baby_button_eat_cat,
                shadowOf(((ImageButton) cat.findViewById(R.id.main_baby_btn_eat)).getDrawable()).getCreatedFromResId());

        tap(cat.findViewById(R.id.main_baby_btn_characters));
        View back = screen(cat, CharacterBabyFragment.TAG);
        back.findViewById(R.id.baby_characters_btn_back).performClick();
        idle(500);
        // Back inside the picker removes its fragment once the wait has run.
        assertNull(fragment(cat, CharacterBabyFragment.TAG));
    }

    @Test
    public void settingsButtonOpensParentModeOrAsksThePassword() {
        MainBabyActivity a = startMain();
        // With no password enabled the settings button goes straight to the parent screen.
        a.findViewById(R.id.main_baby_btn_settings).performClick();
        assertEquals(ParentActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        ProgramPreference.setIsPassword(a, true);
        ProgramPreference.setPassword(a, "1234");
        a.findViewById(R.id.main_baby_btn_settings).performClick();
        Dialog password = dialog();
        // While the password dialog is open nothing has been launched.
        assertNull(nextStarted(a));
        // OK on an empty field counts as a wrong password, as does 1235, one digit off the stored
        // 1234.
        password.findViewById(R.id.parent_cabinet_login_ib_ok).performClick();
        assertWrongPassword(a, password);
        enterPassword(password, "1235");
        password.findViewById(R.id.parent_cabinet_login_ib_ok).performClick();
        assertWrongPassword(a, password);
        enterPassword(password, "1234");
        password.findViewById(R.id.parent_cabinet_login_ib_ok).performClick();
        assertEquals(ParentActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertFalse(password.isShowing());
    }

    /**
     * Shared check for a refused password: a second dialog with the wrong-password text appears,
     * nothing is launched, and dismissing that alert leaves the password dialog still open for
     * another try.
     */
    private static void assertWrongPassword(MainBabyActivity a, Dialog password) {
        Dialog alert = dialog();
        assertTrue(alert != password && texts(alert).contains(a.getString(R.string.dialog_wrong_password)));
        assertNull(nextStarted(a));
        alert.findViewById(R.id.button_alert_password_dialog).performClick();
        assertTrue(password.isShowing());
    }

    @Test
    public void backFromTheSugarScreenReversesTheTransitionToTheMainScreen() {
        MainBabyActivity a = startMain();
        View eat = a.findViewById(R.id.main_baby_btn_eat);
        // The eat button's position is saved so that the reverse transition can be checked against
        // it.
        float x = eat.getX(), y = eat.getY();
        tap(eat);
        idle(1000);
        assertNotNull(fragment(a, ShugarChooser.TAG));
        assertFalse(a.findViewById(R.id.main_baby_circle_yellow).isShown());
        a.onBackPressed();
        idle(1000);
        assertNull(fragment(a, ShugarChooser.TAG));
        // A 1-pixel tolerance allows for float rounding in the animated position.
        assertEquals(x, eat.getX(), 1f);
        assertEquals(y, eat.getY(), 1f);
        assertTrue(a.findViewById(R.id.main_baby_circle_yellow).isShown());
        assertEquals(1f, a.findViewById(R.id.main_baby_text_character).getAlpha(), 0.01f);
        // With no fragment left, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}

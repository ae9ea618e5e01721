/*
 * Checks what the main screen does before the parent's settings are complete: the two greetings
 * leading to parent mode, the settings warning and the Eat button's explanation, the warning
 * dropped when leaving for parent mode, and the one-time three-month notice. setUp only resets
 * statics, so each test starts with settings incomplete unless it sets them itself.
 */
package com.velnebex.supermelight.child;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.fragment.DialogWarning;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a start shows before the settings are done, and the notices. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Before
    public void setUp() {
        resetStatics();
    }

    @Test
    public void firstGreetingLeadsToTheSecondWhichOpensParentMode() {
        // Nothing is set, so the first greeting is showing at start; its button clears the
        // greeting flag.
        MainBabyActivity a = startMain();
        Dialog first = dialog();
        first.findViewById(R.id.button_dialog_greeting_first).performClick();
        assertFalse(first.isShowing());
        assertFalse(ProgramPreference.getGreeting(a));
        idle(1000);
        Dialog second = dialog();
        assertNotNull("second greeting shows a second later", second);
        assertTrue(texts(second).contains(a.getString(R.string.dialog_greeting_second_text1)));
        second.findViewById(R.id.button1_dialog_greeting_second).performClick();
        assertFalse(second.isShowing());
        assertEquals(ParentActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void settingsNotCompleteWarnsAndTheEatButtonExplains() {
        // The greeting is switched off so that the first greeting does not stand in the way of the
        // settings warning.
        ProgramPreference.setGreeting(app(), false);
        MainBabyActivity a = startMain();
        View s = a.getWindow().getDecorView();
        assertEquals(a.getString(R.string.ukr_main_character_settings_error), text(s, R.id.main_baby_text_character));
        // The timer stays hidden while the settings are incomplete.
        assertFalse(s.findViewById(R.id.main_baby_text_timer).isShown());
        // The warning is a DialogWarning fragment expected only after two seconds; its OK button
        // removes the fragment.
        idle(2000);
        Fragment warning = fragment(a, DialogWarning.TAG);
        assertNotNull(warning);
        View w = warning.getView();
        assertEquals(a.getString(R.string.ukr_main_popup_settings_error), text(w, R.id.dialog_ok_text_view));
        assertTrue(w.findViewById(R.id.dialog_ok_btn_ok).isShown());
        w.findViewById(R.id.dialog_ok_btn_ok).performClick();
        idle(500);
        assertNull(fragment(a, DialogWarning.TAG));

        // With settings incomplete, Eat opens a plain dialog with the same settings text instead
        // of the sugar screen.
        tap(s.findViewById(R.id.main_baby_btn_eat));
        Dialog notTuned = dialog();
        assertNotNull(notTuned);
        assertTrue(texts(notTuned).contains(a.getString(R.string.ukr_main_popup_settings_error)));
        notTuned.findViewById(R.id.dialog_ok_btn_ok).performClick();
        assertFalse(notTuned.isShowing());
    }

    @Test
    public void leavingForTheParentsBeforeThePopupDropsIt() {
        ProgramPreference.setGreeting(app(), false);
        MainBabyActivity a = startMain();
        // Parent mode is opened before the popup is due; idling 3000 ms goes past that time, and
        // the warning must not be added.
        openParent(a, null);
        idle(3000);
        assertNull(fragment(a, DialogWarning.TAG));
    }

    @Test
    public void threeMonthNoticeShowsOnceAtTheStart() {
        settingsDone();
        ProgramPreference.setAlarmThreeMonth(app(), true);
        MainBabyActivity a = startMain();
        Dialog d = dialog();
        assertTrue(texts(d).contains(a.getString(R.string.dialog_three_month)));
        // The flag is already cleared while the dialog is still showing, before its button is
        // tapped, so the notice appears only once.
        assertFalse(ProgramPreference.getAlarmThreeMonth(a));
        d.findViewById(R.id.button_dialog_three_month).performClick();
        assertFalse(d.isShowing());
    }
}

/*
 * Checks the password screen and the two ways out of parent mode under Robolectric. Before each
 * test, child data, the first-open flag and the diet check are set, and with no password yet the
 * activity opens on PasswordFragment. One test saves four digits and shows them in a dialog.
 * Another leaves twice through the raccoon button with a password and counts the scheduled alarms.
 * The last leaves without a password through the dialog that offers to set one.
 */
package com.velnebex.supermelight.parent;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting the password, and leaving the parent mode. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndLeaveTest {

    /**
     * The four digit fields in order; their texts joined form the password, so 1, 2, 3 and 4 give
     * "1234".
     */
    private static final int[] DIGITS = {R.id.change_password_digit1, R.id.change_password_digit2,
            R.id.change_password_digit3, R.id.change_password_digit4};

    @Before
    public void reset() {
        resetStatics();
        childData();
        firstOpenSeen();
        BabyPreference.setBabyDietIsCheck(app(), true);
    }

    @Test
    public void fourDigitsAreSavedAndShownAnEmptyDigitWarnsAndSavesNothing() {
        ParentActivity activity = openParent();
        assertEquals("PasswordFragment", activity.mNowFragment);
        // Fills only the first three fields and leaves the fourth empty.
        for (int i = 0; i < 3; i++) {
            ((EditText) activity.findViewById(DIGITS[i])).setText(String.valueOf(i + 1));
        }
        click(activity, R.id.change_password_button_confirm);
        // With one digit empty, confirm saves nothing and shows a warning dialog, which is closed
        // next.
        assertFalse(ProgramPreference.getIsPassword(activity));
        clickInDialog(R.id.button_alert_your_password);

        ((EditText) activity.findViewById(DIGITS[3])).setText("4");
        click(activity, R.id.change_password_button_confirm);
        assertTrue(ProgramPreference.getIsPassword(activity));
        assertEquals("1234", ProgramPreference.getPassword(activity));
        // The confirmation dialog shows the saved digits.
        Dialog shown = dialogWith(R.id.textView_alert_your_password_2);
        assertEquals("1234", ((TextView) shown.findViewById(R.id.textView_alert_your_password_2)).getText().toString());
        clickInDialog(R.id.button_alert_your_password);
        assertEquals("ParentFragment", activity.mNowFragment);
    }

    @Test
    public void raccoonWithAPasswordSetsTheSixAlarmsAgainAndReturnsToTheChild() {
        // The loop opens the activity with "1234", so the stored password has to match it.
        passwordSet();
        // Two leaves still give six alarms, so the second leave does not add six more on top of
        // the first.
        for (int leave = 0; leave < 2; leave++) {
            ParentActivity activity = openParent(startMain(), "1234");
            click(activity, R.id.imageButton_enot_actionbar);
            // The raccoon button finishes the activity and sets the insulin-calculation flag.
            assertTrue(activity.isFinishing());
            assertTrue(ProgramPreference.getInsulinCalc(activity));
        }
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(6, shadowOf(alarmManager).getScheduledAlarms().size());
    }

    @Test
    public void leavingWithoutAPasswordOffersToSetIt() {
        ParentActivity activity = openParent();
        // The first Back goes from PasswordFragment to the menu. The second, from the menu with no
        // password, does not finish the activity but opens a dialog whose return button goes to
        // PasswordFragment.
        activity.onBackPressed();
        idle();
        assertEquals("ParentFragment", activity.mNowFragment);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        clickInDialog(R.id.button_return_alert_not_data_baby_dialog);
        assertEquals("PasswordFragment", activity.mNowFragment);

        // The raccoon button without a password raises the same dialog.
        click(activity, R.id.imageButton_enot_actionbar);
        // Dismissed with back, the question comes again on the next try.
        dialogWith(R.id.button_exit_alert_not_data_baby_dialog).cancel();
        idle();
        click(activity, R.id.imageButton_enot_actionbar);
        assertNotNull(dialogWith(R.id.button_exit_alert_not_data_baby_dialog));
        // Its exit button leaves parent mode without a password.
        clickInDialog(R.id.button_exit_alert_not_data_baby_dialog);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests the diet screen's six meals, each with an XE amount and a begin time. Typed XE values are
 * adjusted and summed into the daily total. Each end time is set one hour after its begin time.
 * Confirming schedules one daily wake-up alarm per meal to AlarmReceiverTimeEat and opens the
 * password screen. The second test checks the two-hour minimum between consecutive meal begin
 * times. A begin time that is too close is cleared and coloured red, and the warning blocks both
 * confirming and leaving by back.
 */
package com.velnebex.supermelight.parent;

import static com.velnebex.supermelight.AppFlow.*;
import static com.velnebex.supermelight.parent.ParentTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.alarms.AlarmReceiverTimeEat;
import com.velnebex.supermelight.preference.BabyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The diet with its meal alarms, and the two-hour rule between meals. */
@RunWith(RobolectricTestRunner.class)
public class BabyDietTest {

    /**
     * XE fields in meal order, from breakfast to the night snack. Index i matches BEGIN[i], which
     * the loops rely on.
     */
    private static final int[] XE = {R.id.baby_diet_et_brackfast_XE_quantity,
            R.id.baby_diet_et_brunch_XE_quantity, R.id.baby_diet_et_lunch_XE_quantity,
            R.id.baby_diet_et_afternoon_tea_XE_quantity, R.id.baby_diet_et_diner_XE_quantity,
            R.id.baby_diet_et_snacking_at_night_XE_quantity};
    private static final int[] BEGIN = {R.id.baby_diet_et_breakfast_time_begin,
            R.id.baby_diet_et_brunch_time_begin, R.id.baby_diet_et_lunch_time_begin,
            R.id.baby_diet_et_afternoon_tea_time_begin, R.id.baby_diet_et_diner_time_begin,
            R.id.baby_diet_et_snacking_at_night_time_begin};

    @Before
    public void reset() {
        // Valid child data with the first-open step seen, so openParent lands on the diet screen.
        resetStatics();
        childData();
        firstOpenSeen();
    }

    @Test
    public void confirmedDietSetsSixDailyMealAlarmsAndOpensThePassword() {
        ParentActivity activity = openParent();
        assertEquals("BabyDietFragment", activity.mNowFragment);

        type(activity, XE[0], "."); // not a number: the stored value comes back
        // The field starts at 0.0, so typing "." restores "0.0".
        assertEquals("0.0", text(activity, XE[0]));
        String[] xe = {"3", "1.55", "4", "25", "3", "1"};
        String[] times = {"0800", "1030", "1300", "1530", "1800", "2030"};
        for (int i = 0; i < 6; i++) {
            type(activity, XE[i], xe[i]);
            // Begin times are typed as key events, so "0800" becomes "08:00".
            keys(activity, BEGIN[i], times[i]);
        }
        // The typed 1.55 is shown as 1.5 and 25 as 20.0. The total then sums 3 + 1.5 + 4 + 20 + 3
        // + 1 = 32.5.
        assertEquals("1.5", text(activity, R.id.baby_diet_et_brunch_XE_quantity));
        assertEquals("20.0", text(activity, R.id.baby_diet_et_afternoon_tea_XE_quantity));
        assertEquals("32.5", text(activity, R.id.baby_diet_et_recomended_daily_XE_doze));
        assertEquals("08:00", text(activity, R.id.baby_diet_et_breakfast_time_begin));
        // The end time is one hour after the begin time, written without a leading zero: 08:00
        // gives "9:00" and 20:30 gives "21:30".
        assertEquals("9:00", text(activity, R.id.baby_diet_et_breakfast_time_end));
        assertEquals("21:30", text(activity, R.id.baby_diet_et_snacking_at_night_time_end));

        click(activity, R.id.baby_diet_fragment_button_transition_to_password);
        assertEquals("PasswordFragment", activity.mNowFragment);
        assertTrue(BabyPreference.getBabyDietIsCheck(activity));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        List<String> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals(AlarmReceiverTimeEat.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // Each alarm must fire within the next day, so a time already past today is set for
            // tomorrow.
            long inMillis = alarm.getTriggerAtMs() - System.currentTimeMillis();
            assertTrue(inMillis >= 0 && inMillis <= AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Turns each trigger time back into the typed HHmm form. The list is then sorted,
            // because the order of alarms is not part of the check.
            scheduled.add(String.format("%02d%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        }
        Collections.sort(scheduled);
        // Comparing with all six typed times also proves there are exactly six alarms.
        assertEquals(List.of(times), scheduled);
    }

    @Test
    public void mealsLessThanTwoHoursApartWarnAndBlockConfirmation() {
        ParentActivity activity = openParent();
        // 08:30 and 10:29 are 1 h 59 min apart, one minute short of two hours. The brunch field is
        // therefore rejected and its flag stays false.
        keys(activity, BEGIN[0], "0830");
        keys(activity, BEGIN[1], "1029");
        assertTwoHourWarning(activity, R.id.baby_diet_et_brunch_time_begin);
        assertFalse(BabyPreference.getBrunchTimeHoursBool(activity));

        // A lone "9" is also refused with the same warning.
        keys(activity, BEGIN[1], "9");
        assertTwoHourWarning(activity, R.id.baby_diet_et_brunch_time_begin);

        // 10:30 is exactly two hours after 08:30 and is accepted.
        keys(activity, BEGIN[1], "1030");
        assertTrue(BabyPreference.getBrunchTimeHoursBool(activity));
        assertEquals("10:30", text(activity, R.id.baby_diet_et_brunch_time_begin));

        // 12:29 is 1 h 59 min after the accepted 10:30, so the lunch field is rejected.
        keys(activity, BEGIN[2], "1229");
        assertTwoHourWarning(activity, R.id.baby_diet_et_lunch_time_begin);

        // Confirming repeats the lunch warning, stays on the diet screen and leaves the diet
        // unconfirmed.
        click(activity, R.id.baby_diet_fragment_button_transition_to_password);
        assertTwoHourWarning(activity, R.id.baby_diet_et_lunch_time_begin);
        assertEquals("BabyDietFragment", activity.mNowFragment);
        assertFalse(BabyPreference.getBabyDietIsCheck(activity));

        // Back warns the same way; the warning's button gives up and opens the menu.
        activity.onBackPressed();
        assertTwoHourWarning(activity, R.id.baby_diet_et_lunch_time_begin);
        // After the warning's button is clicked in the helper, idle lets the switch to the menu
        // happen.
        idle();
        assertEquals("ParentFragment", activity.mNowFragment);
        assertFalse(BabyPreference.getBabyDietIsCheck(activity));
    }

    /**
     * Checks that the field was emptied and coloured red, and that the warning shows the time
     * message. It then closes the dialog with its button, so callers can continue.
     */
    private void assertTwoHourWarning(ParentActivity activity, int field) {
        EditText begin = (EditText) activity.findViewById(field);
        assertEquals("", begin.getText().toString());
        assertEquals(activity.getColor(R.color.color_red_restriction_writing), begin.getCurrentTextColor());
        Dialog dialog = dialogWith(R.id.textView_alert_wrong_data_dialog);
        assertEquals(activity.getString(R.string.notification_warnings_time_less_one_hour),
                ((TextView) dialog.findViewById(R.id.textView_alert_wrong_data_dialog)).getText().toString());
        dialog.findViewById(R.id.button_alert_password_dialog).performClick();
    }
}

/*
 * On each broadcast, reads six daily meal times from BabyPreference, turns each into its next
 * occurrence and registers it as a day-repeating AlarmManager alarm that fires
 * AlarmReceiverTimeEat. Afterwards, if basal-insulin notifications are switched on, it computes
 * the next occurrence of each enabled basal slot, up to three. onReceive calls addBabyDietTime,
 * which fills a six-element array and hands it to setAlarmTimeEat, and then calls
 * addBasalInsulinTime, which runs independently. Each time is trimmed to the whole minute and
 * moved to the next day when it is already earlier than now, so no computed time lies in the past.
 */
package com.velnebex.supermelight.gui.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.Calendar;

public class Alarms extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new ParentActivity();
        context.getSharedPreferences("supermelight", Context.MODE_PRIVATE);

        // The meal alarms are scheduled before the basal times are computed. The two steps share
        // no state and each reads its own preferences.
        addBabyDietTime(context);
        addBasalInsulinTime(context);
    }

    // Each meal time is scheduled for today, or for tomorrow if it has already passed
    private void addBabyDietTime(final Context context) {
        // calNow supplies the reference day for every meal, and now is the instant each candidate
        // time is compared against.
        Calendar calNow = Calendar.getInstance();
        long now = Calendar.getInstance().getTimeInMillis();

        Calendar calSet = Calendar.getInstance();
        int date = calNow.get(Calendar.DATE);
        int hour;
        int minute;

        // The index order is breakfast, brunch, lunch, afternoon tea, dinner, night snack.
        // setAlarmTimeEat uses each index as the pending intent's request code, so this order
        // fixes which alarm belongs to which meal.
        long[] times = new long[6];
        hour = BabyPreference.getBreakfastTimeHours(context);
        minute = BabyPreference.getBreakfastTimeMinutes(context);
        calSet.set(Calendar.DATE, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        // Worked example: at 14:30 with breakfast at 08:00, today's 08:00 is earlier than now, so
        // date moves to tomorrow, while a 15:00 lunch stays today. Calendar is lenient by default,
        // so on the last day of a month the incremented date rolls over into the 1st of the next
        // month.
        if (now > calSet.getTimeInMillis()) date = date + 1;
        calSet.set(Calendar.DATE, date);
        times[0] = calSet.getTimeInMillis();

        date = calNow.get(Calendar.DATE);
        // calSet is reset to now before each meal so that a month change made for the previous
        // meal cannot carry over. For example, on 31 January a breakfast pushed to 1 February
        // would otherwise put this meal's DATE 31 into February, which the lenient calendar turns
        // into early March.
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        hour = BabyPreference.getBrunchTimeHours(context);
        minute = BabyPreference.getBrunchTimeMinutes(context);
        calSet.set(Calendar.DATE, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (now > calSet.getTimeInMillis()) date = date + 1;
        calSet.set(Calendar.DATE, date);
        times[1] = calSet.getTimeInMillis();

        date = calNow.get(Calendar.DATE);
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        hour = BabyPreference.getLunchTimeHours(context);
        minute = BabyPreference.getLunchTimeMinutes(context);
        calSet.set(Calendar.DATE, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (now > calSet.getTimeInMillis()) date = date + 1;
        calSet.set(Calendar.DATE, date);
        times[2] = calSet.getTimeInMillis();

        date = calNow.get(Calendar.DATE);
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        hour = BabyPreference.getAfternoonTeaTimeHours(context);
        minute = BabyPreference.getAfternoonTeaTimeMinutes(context);
        calSet.set(Calendar.DATE, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (now > calSet.getTimeInMillis()) date = date + 1;
        calSet.set(Calendar.DATE, date);
        times[3] = calSet.getTimeInMillis();

        date = calNow.get(Calendar.DATE);
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        hour = BabyPreference.getDinerTimeHours(context);
        minute = BabyPreference.getDinerTimeMinutes(context);
        calSet.set(Calendar.DATE, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (now > calSet.getTimeInMillis()) date = date + 1;
        calSet.set(Calendar.DATE, date);
        times[4] = calSet.getTimeInMillis();

        date = calNow.get(Calendar.DATE);
        calSet.setTimeInMillis(calNow.getTimeInMillis());
        hour = BabyPreference.getSnackingAtNightTimeHours(context);
        minute = BabyPreference.getSnackingAtNightTimeMinutes(context);
        calSet.set(Calendar.DATE, date);
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        if (now > calSet.getTimeInMillis()) date = date + 1;
        calSet.set(Calendar.DATE, date);
        times[5] = calSet.getTimeInMillis();

        setAlarmTimeEat(times, context);

    }

    /**
     * Registers one RTC_WAKEUP alarm per entry of times, repeating every 24 * 60 * 60 * 1000 =
     * 86,400,000 ms, which is one day. RTC_WAKEUP wakes the device if it is asleep at the trigger
     * time.
     */
    private void setAlarmTimeEat(long[] times, Context context) {
        AlarmManager[] alarmManagerTimeEat = new AlarmManager[24];
        ArrayList<PendingIntent> intentArray = new ArrayList<PendingIntent>();
        PendingIntent pendingIntent;

        for (int i = 0; i < times.length; i++) {
            Intent alarmIntent = new Intent(context, AlarmReceiverTimeEat.class);
            // Request code i keeps the six pending intents distinct. With one shared code the
            // intents would match, each setRepeating call would replace the previous alarm, and
            // only the last meal would remain. Running this method again with the same codes
            // replaces the existing six alarms rather than adding more.
            pendingIntent = PendingIntent.getBroadcast(context, i, alarmIntent, 0);
            alarmManagerTimeEat[i] = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManagerTimeEat[i].setRepeating(AlarmManager.RTC_WAKEUP, times[i],
                    24 * 60 * 60 * 1000, pendingIntent);
            // The eat-repeat counter in ProgramPreference is reset to 0 whenever the meal alarms
            // are rescheduled.
            ProgramPreference.setCountRepeatEat(context, 0);
            intentArray.add(pendingIntent);
        }
    }

    /**
     * Does nothing unless the basal-insulin switch is on. Each of the three slots has its own
     * enabled flag plus an hour and a minute.
     */
    private void addBasalInsulinTime(Context context) {
        if (BabyPreference.getBaby_diet_sw_is_basal_insulin_notify(context)) {
            Calendar calNow = Calendar.getInstance();
            long now = Calendar.getInstance().getTimeInMillis();

            Calendar calSet = Calendar.getInstance();
            int date = calNow.get(Calendar.DATE);
            int hour;
            int minute;

            // Enabled slots are counted first so the array is sized exactly. With no slot enabled
            // the array has length 0 and every block below is skipped.
            int countHours = 0;
            if (BabyPreference.getBaby_diet_et_basal_insulin_notify_hours1_bool(context)) {
                countHours = countHours + 1;
            }
            if (BabyPreference.getBaby_diet_et_basal_insulin_notify_hours2_bool(context)) {
                countHours = countHours + 1;
            }
            if (BabyPreference.getBaby_diet_et_basal_insulin_notify_hours3_bool(context)) {
                countHours = countHours + 1;
            }

            long[] times = new long[countHours];
            int countTimes = 0;

            if (BabyPreference.getBaby_diet_et_basal_insulin_notify_hours1_bool(context)) {
                hour = BabyPreference.getBaby_diet_et_basal_insulin_notify_hours1_int(context);
                minute = BabyPreference.getBaby_diet_et_basal_insulin_notify_minutes1_int(context);
                // For slot 1, date still holds today's value from above. Slots 2 and 3 reload it
                // because an earlier slot may already have advanced it to tomorrow.
                calSet.set(Calendar.DATE, date);
                calSet.set(Calendar.HOUR_OF_DAY, hour);
                calSet.set(Calendar.MINUTE, minute);
                calSet.set(Calendar.SECOND, 0);
                calSet.set(Calendar.MILLISECOND, 0);
                if (now > calSet.getTimeInMillis()) date = date + 1;
                calSet.set(Calendar.DATE, date);
                // countTimes fills the array in slot order and skips disabled slots. Example: with
                // only slots 1 and 3 enabled, slot 3 goes to index 1.
                times[countTimes] = calSet.getTimeInMillis();
                countTimes = countTimes + 1;
            }

            if (BabyPreference.getBaby_diet_et_basal_insulin_notify_hours2_bool(context)) {
                date = calNow.get(Calendar.DATE);
                hour = BabyPreference.getBaby_diet_et_basal_insulin_notify_hours2_int(context);
                minute = BabyPreference.getBaby_diet_et_basal_insulin_notify_minutes2_int(context);
                calSet.set(Calendar.DATE, date);
                calSet.set(Calendar.HOUR_OF_DAY, hour);
                calSet.set(Calendar.MINUTE, minute);
                calSet.set(Calendar.SECOND, 0);
                calSet.set(Calendar.MILLISECOND, 0);
                if (now > calSet.getTimeInMillis()) date = date + 1;
                calSet.set(Calendar.DATE, date);
                times[countTimes] = calSet.getTimeInMillis();
                countTimes = countTimes + 1;
            }
            if (BabyPreference.getBaby_diet_et_basal_insulin_notify_hours3_bool(context)) {
                date = calNow.get(Calendar.DATE);
                hour = BabyPreference.getBaby_diet_et_basal_insulin_notify_hours3_int(context);
                minute = BabyPreference.getBaby_diet_et_basal_insulin_notify_minutes3_int(context);
                calSet.set(Calendar.DATE, date);
                calSet.set(Calendar.HOUR_OF_DAY, hour);
                calSet.set(Calendar.MINUTE, minute);
                calSet.set(Calendar.SECOND, 0);
                calSet.set(Calendar.MILLISECOND, 0);
                if (now > calSet.getTimeInMillis()) date = date + 1;
                calSet.set(Calendar.DATE, date);
                // After the last slot, countTimes equals times.length, because the same three
                // flags decided both the array size and how many entries are filled.
                times[countTimes] = calSet.getTimeInMillis();
                countTimes = countTimes + 1;
            }
        }
    }
}

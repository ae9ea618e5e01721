package com.velnebex.supermelight.alarms;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** Settings as the parent screens leave them, and the alarm/notification hosts. */
final class Reminders {

    private Reminders() {
    }

    /** Baby data, password and a diet whose breakfast starts this minute; the other meals are hours away. */
    static void completeSettings(Context c, Calendar now) {
        BabyPreference.setBabyNamePref(c, "Оля");
        BabyPreference.setBirthDayPref(c, 12);
        BabyPreference.setBirthMonthPref(c, 3);
        BabyPreference.setBirthYearPref(c, 2016);
        BabyPreference.setYearBabyPref(c, 9);
        BabyPreference.setInsulinOverallDailyDoze(c, 20f);
        BabyPreference.setShortInsulinOverallDailyDoze(c, 10f);
        BabyPreference.setRecomended_target_glikemy_min(c, 4.5f);
        BabyPreference.setRecomended_target_glikemy_max(c, 9f);
        BabyPreference.setSex(c, true);
        int h = now.get(Calendar.HOUR_OF_DAY);
        int m = now.get(Calendar.MINUTE);
        BabyPreference.setBreakfastTimeHours(c, h);
        BabyPreference.setBreakfastTimeMinutes(c, m);
        BabyPreference.setBreakfastTimeHoursBool(c, true);
        BabyPreference.setBreakfastXEQuantity(c, 3f);
        BabyPreference.setBrunchTimeHours(c, (h + 4) % 24);
        BabyPreference.setBrunchTimeMinutes(c, m);
        BabyPreference.setBrunchTimeHoursBool(c, true);
        BabyPreference.setBrunchXEQuantity(c, 1f);
        BabyPreference.setLunchTimeHours(c, (h + 8) % 24);
        BabyPreference.setLunchTimeMinutes(c, m);
        BabyPreference.setLunchTimeHoursBool(c, true);
        BabyPreference.setLunchXEQuantity(c, 4f);
        BabyPreference.setAfternoonTeaTimeHours(c, (h + 12) % 24);
        BabyPreference.setAfternoonTeaTimeMinutes(c, m);
        BabyPreference.setAfternoonTeaTimeHoursBool(c, true);
        BabyPreference.setAfternoonTeaXEQuantity(c, 1f);
        BabyPreference.setDinerTimeHours(c, (h + 16) % 24);
        BabyPreference.setDinerTimeMinutes(c, m);
        BabyPreference.setDinerTimeHoursBool(c, true);
        BabyPreference.setDinerXEQuantity(c, 3f);
        BabyPreference.setSnackingAtNightTimeHours(c, (h + 20) % 24);
        BabyPreference.setSnackingAtNightTimeMinutes(c, m);
        BabyPreference.setSnackingAtNightTimeHoursBool(c, true);
        BabyPreference.setSnackingAtNightXEQuantity(c, 1f);
        BabyPreference.setSumXEQuantity(c, 13f);
        BabyPreference.setBabyDietIsCheck(c, true);
        ProgramPreference.setPassword(c, "1234");
        ProgramPreference.setIsPassword(c, true);
        ProgramPreference.setInsulinCalc(c, true);
        ProgramPreference.setGreeting(c, false);
    }

    static List<ScheduledAlarm> alarms(Context c) {
        return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The broadcast AlarmManager delivers for an alarm set on this receiver. */
    static void send(Context c, Class<?> receiver) {
        c.sendBroadcast(new Intent(c, receiver));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ScheduledAlarm alarmFor(Context c, Class<?> receiver) {
        for (ScheduledAlarm a : alarms(c)) {
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        }
        return null;
    }

    /** Delivers the alarm as AlarmManager would. */
    static void fire(Context c, ScheduledAlarm alarm) {
        shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification notification(Context c, int id) {
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }
}

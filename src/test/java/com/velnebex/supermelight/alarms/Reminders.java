package com.velnebex.supermelight.alarms;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Shared steps: settings as the parent screens leave them, the app's start, and the alarm/notification hosts. */
final class Reminders {

    private Reminders() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh process: no database opened, no mode flags. */
    static void freshProcess() {
        ShugarBabyApplication.DB = null;
        Consts.IS_IN_TRAINING_MODE = false;
        Consts.IS_IN_FOOD_MODE = false;
        Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME = false;
        Consts.BABY_WILL_EAT_FOOD = false;
    }

    /**
     * Child data, password and a six-meal diet in hourly steps whose current meal started ten
     * minutes ago (all six within today); first-time greeting and help already seen.
     */
    static void completeSettings() {
        Context c = app();
        BabyPreference.setBabyNamePref(c, "Оля");
        BabyPreference.setBirthDayPref(c, 12);
        BabyPreference.setBirthMonthPref(c, 3);
        BabyPreference.setBirthYearPref(c, 2016);
        BabyPreference.setYearBabyPref(c, 9);
        BabyPreference.setSex(c, true);
        BabyPreference.setInsulinOverallDailyDoze(c, 20f);
        BabyPreference.setShortInsulinOverallDailyDoze(c, 10f);
        BabyPreference.setRecomended_target_glikemy_min(c, 4.5f);
        BabyPreference.setRecomended_target_glikemy_max(c, 9f);
        Calendar now = Calendar.getInstance();
        int nowMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int base = nowMin - Math.min(10, nowMin);
        int k = Math.min(5, base / 60);
        int[] t = new int[6];
        for (int i = 0; i < 6; i++) t[i] = base + (i - k) * 60;
        BabyPreference.setBreakfastTimeHours(c, t[0] / 60);
        BabyPreference.setBreakfastTimeMinutes(c, t[0] % 60);
        BabyPreference.setBreakfastXEQuantity(c, 3f);
        BabyPreference.setBrunchTimeHours(c, t[1] / 60);
        BabyPreference.setBrunchTimeMinutes(c, t[1] % 60);
        BabyPreference.setBrunchXEQuantity(c, 1f);
        BabyPreference.setLunchTimeHours(c, t[2] / 60);
        BabyPreference.setLunchTimeMinutes(c, t[2] % 60);
        BabyPreference.setLunchXEQuantity(c, 4f);
        BabyPreference.setAfternoonTeaTimeHours(c, t[3] / 60);
        BabyPreference.setAfternoonTeaTimeMinutes(c, t[3] % 60);
        BabyPreference.setAfternoonTeaXEQuantity(c, 1f);
        BabyPreference.setDinerTimeHours(c, t[4] / 60);
        BabyPreference.setDinerTimeMinutes(c, t[4] % 60);
        BabyPreference.setDinerXEQuantity(c, 3f);
        BabyPreference.setSnackingAtNightTimeHours(c, t[5] / 60);
        BabyPreference.setSnackingAtNightTimeMinutes(c, t[5] % 60);
        BabyPreference.setSnackingAtNightXEQuantity(c, 1f);
        BabyPreference.setSumXEQuantity(c, 13f);
        BabyPreference.setBabyDietIsCheck(c, true);
        ProgramPreference.setPassword(c, "1234");
        ProgramPreference.setIsPassword(c, true);
        ProgramPreference.setInsulinCalc(c, true);
        ProgramPreference.setGreeting(c, false);
        ProgramPreference.setIsInstructionsBabyMain(c, false);
        ProgramPreference.setIsInstructionsBabyShugar(c, false);
        ProgramPreference.setIsInstructionsWhatToDo(c, false);
    }

    /** Starts the main screen, as the launcher does (intent null) or as a notification does. */
    static MainBabyActivity start(Intent intent) {
        MainBabyActivity a = (intent == null ? Robolectric.buildActivity(MainBabyActivity.class)
                : Robolectric.buildActivity(MainBabyActivity.class, intent)).setup().get();
        idle(100);
        return a;
    }

    /** What the system starts when the notification's (full-screen) intent goes off. */
    static Intent opens(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap after the screens' one-second debounce. */
    static void tap(View v) {
        idle(1100);
        v.performClick();
        idle(100);
    }

    /** The broadcast AlarmManager delivers for an alarm set on this receiver. */
    static void send(Class<?> receiver) {
        app().sendBroadcast(new Intent(app(), receiver));
        idle(0);
    }

    static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm a : alarms()) {
            if (receiver.getName().equals(opens(a.operation).getComponent().getClassName())) return a;
        }
        return null;
    }

    /** Delivers the alarm as AlarmManager would at its time. */
    static void fire(ScheduledAlarm alarm) {
        shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        idle(0);
    }

    static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The journal as the app's diary reads it (rows followed by their items). */
    static List<JournalItem> journal() {
        return ShugarBabyApplication.DB.getJournalRecords(0, Long.MAX_VALUE);
    }
}

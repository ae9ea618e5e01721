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
     * minutes ago (all six within today); returns that meal's index; first-time greeting and help already seen.
     */
    static int completeSettings() {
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
        int k = mealNow();
        for (int i = 0; i < 6; i++) meal(i, base() + (i - k) * 60, i == k ? 3f : 1f);
        BabyPreference.setSumXEQuantity(c, 13f);
        BabyPreference.setBabyDietIsCheck(c, true);
        ProgramPreference.setPassword(c, "1234");
        ProgramPreference.setIsPassword(c, true);
        ProgramPreference.setInsulinCalc(c, true);
        ProgramPreference.setGreeting(c, false);
        ProgramPreference.setIsInstructionsBabyMain(c, false);
        ProgramPreference.setIsInstructionsBabyShugar(c, false);
        ProgramPreference.setIsInstructionsWhatToDo(c, false);
        return k;
    }

    /** Minute of the day the current meal began: ten minutes ago (or midnight). */
    static int base() {
        Calendar now = Calendar.getInstance();
        int nowMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return nowMin - Math.min(10, nowMin);
    }

    /** Index (0 breakfast .. 5 night snack) of the meal that begins at base(). */
    static int mealNow() {
        return Math.min(5, base() / 60);
    }

    /** Meal i at the given minute of the day with its XE, as the diet screen writes them. */
    static void meal(int i, int minutes, float xe) {
        Context c = app();
        int h = minutes / 60, m = minutes % 60;
        switch (i) {
            case 0: BabyPreference.setBreakfastTimeHours(c, h); BabyPreference.setBreakfastTimeMinutes(c, m); BabyPreference.setBreakfastXEQuantity(c, xe); break;
            case 1: BabyPreference.setBrunchTimeHours(c, h); BabyPreference.setBrunchTimeMinutes(c, m); BabyPreference.setBrunchXEQuantity(c, xe); break;
            case 2: BabyPreference.setLunchTimeHours(c, h); BabyPreference.setLunchTimeMinutes(c, m); BabyPreference.setLunchXEQuantity(c, xe); break;
            case 3: BabyPreference.setAfternoonTeaTimeHours(c, h); BabyPreference.setAfternoonTeaTimeMinutes(c, m); BabyPreference.setAfternoonTeaXEQuantity(c, xe); break;
            case 4: BabyPreference.setDinerTimeHours(c, h); BabyPreference.setDinerTimeMinutes(c, m); BabyPreference.setDinerXEQuantity(c, xe); break;
            default: BabyPreference.setSnackingAtNightTimeHours(c, h); BabyPreference.setSnackingAtNightTimeMinutes(c, m); BabyPreference.setSnackingAtNightXEQuantity(c, xe); break;
        }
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

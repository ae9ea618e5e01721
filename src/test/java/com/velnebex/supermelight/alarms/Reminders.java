package com.velnebex.supermelight.alarms;

import static com.velnebex.supermelight.AppFlow.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.classes.JournalItem;

import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

/** Shared steps of the reminder tests: complete settings, and the alarm and notification hosts. */
final class Reminders {

    private Reminders() {
    }

    /**
     * Child data, password and a six-meal diet in hourly steps whose current meal (3 XE, the others 1)
     * started ten minutes ago; first-time greeting and help already seen.
     */
    static void completeSettings() {
        childData("Оля", 12, 3, 2016, 9, 20f, 10f, 4.5f, 9f);
        float[] xe = {1f, 1f, 1f, 1f, 1f, 1f};
        xe[mealNow()] = 3f;
        dietWithMealNow(xe);
        dietChecked(13f);
        passwordSet();
        settingsDone();
    }

    /** What the system starts when the notification's (full-screen) intent goes off. */
    static Intent opens(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent();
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

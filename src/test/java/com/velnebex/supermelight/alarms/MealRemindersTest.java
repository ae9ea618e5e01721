package com.velnebex.supermelight.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.alarms.AlarmReceiverTimeEat;
import com.velnebex.supermelight.gui.alarms.AlarmRepeatTimeEat;
import com.velnebex.supermelight.gui.alarms.AlarmThreeMonth;
import com.velnebex.supermelight.gui.alarms.AlarmTwoHours;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MealRemindersTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShugarBabyApplication.DB = null;
        Reminders.completeSettings(app, Calendar.getInstance());
    }

    @Test
    public void mealAlarmNotifiesVibratesAndSchedulesTheRepeat() {
        long before = System.currentTimeMillis();
        Reminders.send(app, AlarmReceiverTimeEat.class);

        Notification n = Reminders.notification(app, 100);
        assertNotNull(n);
        assertEquals(R.drawable.drawable_smile_enot, n.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.alarm_time_eat), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
        assertEquals(1500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent opens = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(MainBabyActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(ProgramPreference.getItIsTimeEat(app) && ProgramPreference.getMainOrAlarmEat(app));

        ScheduledAlarm repeat = Reminders.alarmFor(app, AlarmRepeatTimeEat.class);
        long in15 = before + 15 * 60 * 1000;
        assertTrue(repeat.getTriggerAtMs() >= in15 && repeat.getTriggerAtMs() < in15 + 60 * 1000);
    }

    @Test
    public void repeatsUpToTheLimitThenTheJournalGetsTheRefusal() {
        ShugarBabyApplication.InitDB(app);
        Reminders.send(app, AlarmReceiverTimeEat.class);
        for (int i = 0; i < 3; i++) {
            Reminders.fire(app, Reminders.alarmFor(app, AlarmRepeatTimeEat.class));
            assertNotNull(Reminders.notification(app, 300));
            assertNull(Reminders.notification(app, 100));
        }
        Reminders.fire(app, Reminders.alarmFor(app, AlarmRepeatTimeEat.class));
        assertNull(Reminders.notification(app, 300));
        assertNull(Reminders.alarmFor(app, AlarmRepeatTimeEat.class));
        List<JournalItem> rows = ShugarBabyApplication.DB.getJournalRecords(0, Long.MAX_VALUE);
        assertEquals(2, rows.size());
        assertEquals(app.getString(R.string.diary_time_eat_refusal_g), rows.get(1)._product_name);
    }

    @Test
    public void refusalIsWrittenWhenTheLastRepeatWakesAFreshProcess() {
        Reminders.send(app, AlarmReceiverTimeEat.class);
        for (int i = 0; i < 3; i++) Reminders.fire(app, Reminders.alarmFor(app, AlarmRepeatTimeEat.class));
        ShugarBabyApplication.DB = null; // the process died while waiting; no screen opened the database
        Reminders.fire(app, Reminders.alarmFor(app, AlarmRepeatTimeEat.class));
        List<JournalItem> rows = ShugarBabyApplication.DB.getJournalRecords(0, Long.MAX_VALUE);
        assertEquals(app.getString(R.string.diary_time_eat_refusal_g), rows.get(1)._product_name);
    }

    @Test
    public void twoHourAlarmNotifiesAndMarksTheSugarCheck() {
        Reminders.send(app, AlarmTwoHours.class);
        Notification n = Reminders.notification(app, 1114);
        assertEquals(app.getString(R.string.alarm_two_hours), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainBabyActivity.class.getName(),
                shadowOf(n.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(ProgramPreference.getItIsTwoHours(app));
    }

    @Test
    public void ninetiethDayOfMealsBringsTheThreeMonthNotice() {
        ProgramPreference.setDayOfThreeMonth(app, 89);
        ProgramPreference.setCountEat(app, 6);
        Reminders.send(app, AlarmReceiverTimeEat.class);
        Reminders.fire(app, Reminders.alarmFor(app, AlarmThreeMonth.class));
        Notification n = Reminders.notification(app, 3333333);
        assertEquals(app.getString(R.string.alarm_three_month), n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(ProgramPreference.getAlarmThreeMonth(app));
        assertEquals(0, ProgramPreference.getDayOfThreeMonth(app));
    }

    @Test
    public void bootSetsTheSixMealAlarmsAgainWithoutDoubling() {
        for (int boot = 0; boot < 2; boot++) {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ScheduledAlarm> alarms = Reminders.alarms(app);
        assertEquals(6, alarms.size());
        long now = System.currentTimeMillis();
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm a : alarms) {
            assertEquals(AlarmReceiverTimeEat.class.getName(),
                    shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
            assertEquals(24 * 60 * 60 * 1000L, a.getIntervalMs());
            assertTrue(a.getTriggerAtMs() > now - 60 * 1000 && a.getTriggerAtMs() <= now + 24 * 60 * 60 * 1000L);
            times.add(a.getTriggerAtMs());
        }
        assertEquals(6, new java.util.HashSet<>(times).size());
    }
}

/*
 * Drives the meal reminders end to end through direct broadcasts and Robolectric's shadow alarm,
 * notification and vibrator services. Each test starts from reset statics and completed settings,
 * with the current meal already in its window. Tests send a receiver's broadcast or fire a
 * scheduled alarm, then inspect notifications by id, the remaining alarms, the screens opened by
 * the notifications' intents, the journal rows and preference flags. The ids checked are 100 (meal
 * alarm), 300 (repeat), 1114 (two-hour check) and 3333333 (three-month notice).
 */
package com.velnebex.supermelight.alarms;

import static com.velnebex.supermelight.AppFlow.*;
import static com.velnebex.supermelight.alarms.Reminders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.alarms.AlarmReceiverTimeEat;
import com.velnebex.supermelight.gui.alarms.AlarmRepeatTimeEat;
import com.velnebex.supermelight.gui.alarms.AlarmThreeMonth;
import com.velnebex.supermelight.gui.alarms.AlarmTwoHours;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.fragment.ShugarChooser;
import com.velnebex.supermelight.gui.fragment.WhatAreYouGonnaDo;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The meal alarm, prompt, repeats and refusal, two-hour check, three-month notice, boot. */
@RunWith(RobolectricTestRunner.class)
public class MealRemindersTest {

    /**
     * Milliseconds in a minute; a one-MINUTE tolerance absorbs the time between reading the clock
     * and the app computing its trigger time.
     */
    private static final long MINUTE = 60 * 1000L;

    @Before
    public void setUp() {
        // Clears static state so each test starts as a fresh process would, before
        // completeSettings writes the preferences.
        resetStatics();
        completeSettings();
    }

    /** The app is open on the main screen when the meal alarm goes off; its full-screen intent opens the prompt. */
    private MainBabyActivity mealAlarmOpensThePrompt() {
        // The first main screen is open when the alarm arrives; starting the full-screen intent
        // gives a second MainBabyActivity, and the OK button being visible there is what shows the
        // prompt.
        startMain();
        send(AlarmReceiverTimeEat.class);
        MainBabyActivity main = startMain(opens(notification(100).fullScreenIntent));
        assertTrue(main.findViewById(R.id.button_ok_main_baby).isShown());
        return main;
    }

    @Test
    public void mealAlarmNotifiesAndTheMainScreenShowsTheMealPrompt() {
        MainBabyActivity main = startMain();
        // The prompt is hidden before the alarm, so seeing it later proves the alarm caused it.
        assertFalse(main.findViewById(R.id.button_ok_main_baby).isShown());
        long before = System.currentTimeMillis();
        send(AlarmReceiverTimeEat.class);

        Notification n = notification(100);
        assertEquals(R.drawable.drawable_smile_enot, n.getSmallIcon().getResId());
        assertEquals(main.getString(R.string.alarm_time_eat), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
        assertEquals(1500, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        ScheduledAlarm repeat = alarmFor(AlarmRepeatTimeEat.class);
        // before is read ahead of the send, so the repeat must land within a minute of fifteen
        // minutes later: with before = T, the trigger must fall between T+14 and T+16 minutes.
        assertTrue(Math.abs(repeat.getTriggerAtMs() - (before + 15 * MINUTE)) < MINUTE);

        Intent opens = opens(n.fullScreenIntent);
        assertEquals(MainBabyActivity.class.getName(), opens.getComponent().getClassName());
        MainBabyActivity prompt = startMain(opens);
        assertTrue(prompt.findViewById(R.id.main_baby_text_character_time_eat).isShown());
        assertTrue(prompt.findViewById(R.id.button_ok_main_baby).isShown());
        assertTrue(prompt.findViewById(R.id.button_cancel_main_baby).isShown());
    }

    @Test
    public void okStartsTheEatFlowAndStopsTheRepeats() {
        MainBabyActivity main = mealAlarmOpensThePrompt();
        tap(main.findViewById(R.id.button_ok_main_baby));
        idle(1000);
        assertTrue(screen(main, ShugarChooser.TAG).isShown());
        assertFalse(main.findViewById(R.id.button_ok_main_baby).isShown());
        assertNull(notification(100));

        // The repeat still scheduled after OK is fired once; the test expects it to post nothing
        // and schedule no further repeat.
        fire(alarmFor(AlarmRepeatTimeEat.class));
        assertNull(notification(300));
        assertNull(alarmFor(AlarmRepeatTimeEat.class));
    }

    @Test
    public void afterCancelRepeatsEveryFifteenMinutesThenTheJournalGetsTheRefusal() {
        MainBabyActivity main = mealAlarmOpensThePrompt();
        tap(main.findViewById(R.id.button_cancel_main_baby));
        assertFalse(main.findViewById(R.id.button_cancel_main_baby).isShown());
        // After Cancel, each of three repeats replaces notification 100 with 300, carrying the
        // same text, and reschedules itself fifteen minutes ahead, while nothing is written to the
        // journal.
        for (int i = 0; i < 3; i++) {
            long before = System.currentTimeMillis();
            fire(alarmFor(AlarmRepeatTimeEat.class));
            assertNull(notification(100));
            assertEquals(main.getString(R.string.alarm_time_eat), notification(300).extras.getString(Notification.EXTRA_TEXT));
            assertTrue(Math.abs(alarmFor(AlarmRepeatTimeEat.class).getTriggerAtMs() - (before + 15 * MINUTE)) < MINUTE);
        }
        assertTrue(journal().isEmpty());
        // The fourth repeat is the last one: it posts and schedules nothing and writes the
        // refusal. In journal order that is the row, with sugar 0, followed by its item, which is
        // named with the refusal text.
        fire(alarmFor(AlarmRepeatTimeEat.class));
        assertNull(notification(300));
        assertNull(alarmFor(AlarmRepeatTimeEat.class));
        List<JournalItem> rows = journal();
        assertEquals(2, rows.size());
        assertEquals(0f, rows.get(0)._shugar, 0f);
        assertEquals(main.getString(R.string.diary_time_eat_refusal_g), rows.get(1)._product_name);
    }

    @Test
    public void mealAlarmStaysSilentOutsideTheWindowForZeroXeAndWithoutCompleteSettings() {
        // Three sends that must all stay silent: one before the window opens, one for a meal with
        // 0 XE, and one with incomplete settings. The checks after them cover all three at once.
        int k = mealNow();
        meal(k, mealStart() + 30, 3f); // the meal begins in twenty minutes
        send(AlarmReceiverTimeEat.class);
        meal(k, mealStart(), 0f); // the window is open but the meal has no XE
        send(AlarmReceiverTimeEat.class);
        meal(k, mealStart(), 3f);
        ProgramPreference.setInsulinCalc(app(), false); // the parent's settings are incomplete
        send(AlarmReceiverTimeEat.class);
        // The two-hour check is also sent while settings are incomplete, so notification 1114 and
        // its flag are checked as well.
        send(AlarmTwoHours.class);
        assertNull(notification(100));
        assertNull(notification(1114));
        assertTrue(alarms().isEmpty());
        assertFalse(ProgramPreference.getItIsTimeEat(app()) || ProgramPreference.getItIsTwoHours(app()));
        assertEquals(1, ProgramPreference.getCountEat(app()));
    }

    @Test
    public void aBreakfastAtElevenAtNightLeavesTheLaterMealsOnToday() {
        // Meal 0 at 23:00 (1380 minutes) has a window that ends at midnight; meal 1 starting now
        // must still count as today's meal and notify.
        meal(0, 23 * 60, 1f); // its window ends at midnight
        meal(1, mealStart(), 3f);
        send(AlarmReceiverTimeEat.class);
        assertNotNull(notification(100));
    }

    @Test
    public void refusalIsWrittenWhenTheLastRepeatWakesAFreshProcess() {
        // No screen is started, so the whole chain runs from broadcasts: the first alarm, then
        // three repeats, then a reset before the fourth.
        send(AlarmReceiverTimeEat.class);
        for (int i = 0; i < 3; i++) fire(alarmFor(AlarmRepeatTimeEat.class));
        resetStatics(); // the process died while waiting: no screen has opened the database
        fire(alarmFor(AlarmRepeatTimeEat.class));
        // journal() reads ShugarBabyApplication.DB, so finding the refusal there shows that the
        // receiver alone reopened the database after the reset.
        assertEquals(app().getString(R.string.diary_time_eat_refusal_g), journal().get(1)._product_name);
    }

    @Test
    public void twoHoursAfterAMealTheSugarEntryOpensAndItsWhatNextWritesTheTwoHoursRow() {
        startMain();
        send(AlarmTwoHours.class);
        Notification n = notification(1114);
        assertEquals(app().getString(R.string.alarm_two_hours), n.extras.getString(Notification.EXTRA_TEXT));

        MainBabyActivity main = startMain(opens(n.fullScreenIntent));
        View sugar = screen(main, ShugarChooser.TAG);
        assertTrue(sugar.isShown());
        // Digits 7 and 2 make the reading 7.2.
        typeNumber(sugar, "7", "2");
        sugar.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        idle(500);
        // Confirming the sugar cancels the two-hour notification before the what-next choice is
        // made.
        assertNull(notification(1114));
        View next = screen(main, WhatAreYouGonnaDo.TAG);
        tap(next.findViewById(R.id.what_are_you_gonna_do_sleep));

        List<JournalItem> rows = journal();
        assertEquals(2, rows.size());
        assertEquals(7.2f, rows.get(0)._shugar, 0.001f);
        // Sleep is stored as activity 2, whereas study in EatTest is stored as 0; the item row
        // carries the marker name "two_hours" instead of a product.
        assertEquals(2, rows.get(0)._activity);
        assertEquals("two_hours", rows.get(1)._product_name);
        assertFalse(ProgramPreference.getItIsTwoHours(main));
        assertEquals(MainBabyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNinetiethDayOfMealsBringsTheThreeMonthNoticeAndItsDialog() {
        // The counters sit one meal short of the ninetieth day. The meal alarm sent below is
        // expected to schedule AlarmThreeMonth, which, when fired, posts 3333333 and restarts the
        // day count at 0.
        ProgramPreference.setDayOfThreeMonth(app(), 89); // 89 days of six meal alarms counted
        ProgramPreference.setCountEat(app(), 6);
        startMain();
        send(AlarmReceiverTimeEat.class);
        fire(alarmFor(AlarmThreeMonth.class));
        Notification n = notification(3333333);
        assertEquals(app().getString(R.string.alarm_three_month), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, ProgramPreference.getDayOfThreeMonth(app()));

        // Opening the notification's content intent shows the three-month dialog and clears the
        // pending flag, so the notice is not shown again at the next start.
        startMain(opens(n.contentIntent));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.button_dialog_three_month));
        assertFalse(ProgramPreference.getAlarmThreeMonth(app()));
    }

    @Test
    public void bootSetsTheSixMealAlarmsAgainAndTheCurrentMealReminds() {
        // Boot is delivered twice; still finding exactly six alarms afterwards shows that a second
        // boot replaces the alarms rather than adding more.
        for (int boot = 0; boot < 2; boot++) {
            app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            idle(0);
        }
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(6, alarms.size());
        Context c = app();
        // Each diet time becomes minutes of the day (8:30 → 510), so it can be compared as a set
        // with the hour and minute of each alarm's trigger.
        Set<Integer> diet = new HashSet<>(Arrays.asList(
                BabyPreference.getBreakfastTimeHours(c) * 60 + BabyPreference.getBreakfastTimeMinutes(c),
                BabyPreference.getBrunchTimeHours(c) * 60 + BabyPreference.getBrunchTimeMinutes(c),
                BabyPreference.getLunchTimeHours(c) * 60 + BabyPreference.getLunchTimeMinutes(c),
                BabyPreference.getAfternoonTeaTimeHours(c) * 60 + BabyPreference.getAfternoonTeaTimeMinutes(c),
                BabyPreference.getDinerTimeHours(c) * 60 + BabyPreference.getDinerTimeMinutes(c),
                BabyPreference.getSnackingAtNightTimeHours(c) * 60 + BabyPreference.getSnackingAtNightTimeMinutes(c)));
        long now = System.currentTimeMillis();
        Set<Integer> alarmTimes = new HashSet<>();
        ScheduledAlarm current = null;
        for (ScheduledAlarm a : alarms) {
            assertEquals(AlarmReceiverTimeEat.class.getName(), opens(a.operation).getComponent().getClassName());
            assertEquals(24 * 60 * MINUTE, a.getIntervalMs());
            // Every alarm repeats daily, and its first trigger lies within the next 24 hours, so a
            // meal time already passed today is set for tomorrow.
            assertTrue(a.getTriggerAtMs() > now && a.getTriggerAtMs() <= now + 24 * 60 * MINUTE);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(a.getTriggerAtMs());
            alarmTimes.add(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
            // Keeps the alarm with the latest trigger.
            if (current == null || a.getTriggerAtMs() > current.getTriggerAtMs()) current = a;
        }
        assertEquals(diet, alarmTimes);
        fire(current); // the meal that began ten minutes ago comes round again last, tomorrow
        assertNotNull(notification(100));
    }
}

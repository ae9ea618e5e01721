package com.velnebex.supermelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.fragment.ShugarChooser;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Steps every area's tests share: app state, prefs as the parent screens store them, the start, the way into parent mode. */
public final class AppFlow {
    private AppFlow() {
    }

    private static ActivityController<MainBabyActivity> mainScreen;

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Statics survive between tests of one JVM (prefs and the data folder do not): a fresh process has none set. */
    public static void resetStatics() {
        Consts.IS_IN_TRAINING_MODE = false;
        Consts.I_WANT_TRAIN_MORE = false;
        Consts.IS_IN_FOOD_MODE = false;
        Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME = false;
        Consts.BABY_WILL_EAT_FOOD = false;
        Consts.isTablet = false;
        ShugarBabyApplication.DB = null;
    }

    /** The greeting and the child's first-time help overlays already seen. */
    public static void greetingAndHelpSeen() {
        Context c = app();
        ProgramPreference.setGreeting(c, false);
        ProgramPreference.setIsInstructionsBabyMain(c, false);
        ProgramPreference.setIsInstructionsBabyShugar(c, false);
        ProgramPreference.setIsInstructionsBabyXe(c, false);
        ProgramPreference.setIsInstructionsWhatToDo(c, false);
    }

    /** Parent settings complete (InsulinCalc), greeting and first-time help seen. */
    public static void settingsDone() {
        ProgramPreference.setInsulinCalc(app(), true);
        greetingAndHelpSeen();
    }

    /** Child data that passes the data rule, as the data screen stores it (a girl). */
    public static void childData(String name, int day, int month, int year, int age,
                                 float dailyDose, float shortDose, float targetMin, float targetMax) {
        Context c = app();
        BabyPreference.setBabyNamePref(c, name);
        BabyPreference.setBirthDayPref(c, day);
        BabyPreference.setBirthMonthPref(c, month);
        BabyPreference.setBirthYearPref(c, year);
        BabyPreference.setYearBabyPref(c, age);
        BabyPreference.setSex(c, true);
        BabyPreference.setInsulinOverallDailyDoze(c, dailyDose);
        BabyPreference.setShortInsulinOverallDailyDoze(c, shortDose);
        BabyPreference.setRecomended_target_glikemy_min(c, targetMin);
        BabyPreference.setRecomended_target_glikemy_max(c, targetMax);
    }

    public static void childData() {
        childData("Оля", 1, 2, 2015, 10, 30f, 15f, 5f, 10f);
    }

    /** The diet confirmed, with its daily XE sum. */
    public static void dietChecked(float sumXe) {
        BabyPreference.setSumXEQuantity(app(), sumXe);
        BabyPreference.setBabyDietIsCheck(app(), true);
    }

    public static void passwordSet() {
        ProgramPreference.setPassword(app(), "1234");
        ProgramPreference.setIsPassword(app(), true);
    }

    /** A later visit of parent mode: its first-open dialog was seen already. */
    public static void firstOpenSeen() {
        ProgramPreference.setFirstOpen(app(), true);
    }

    /** Minute of the day now, by the clock the app reads. */
    public static int nowMinutes() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** Minute of the day the current meal began: ten minutes ago (or midnight). */
    public static int mealStart() {
        return nowMinutes() - Math.min(10, nowMinutes());
    }

    /** Index (0 breakfast .. 5 night snack) of the meal that begins at mealStart(). */
    public static int mealNow() {
        return Math.min(5, mealStart() / 60);
    }

    /** Meal i (0 breakfast .. 5 night snack) at the given minute of the day (wrapped), with its XE. */
    public static void meal(int i, int minutes, float xe) {
        Context c = app();
        minutes = ((minutes % 1440) + 1440) % 1440;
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

    /** Six meals in hourly steps, all within today, meal i with xe[i]; the returned meal began ten minutes ago. */
    public static int dietWithMealNow(float... xe) {
        int k = mealNow();
        for (int i = 0; i < 6; i++) meal(i, mealStart() + (i - k) * 60, xe[i]);
        return k;
    }

    public static MainBabyActivity startMain() {
        return startMain(null);
    }

    /** The main screen, as the launcher starts it (intent null) or as an intent of the app does. */
    public static MainBabyActivity startMain(Intent intent) {
        mainScreen = (intent == null ? Robolectric.buildActivity(MainBabyActivity.class)
                : Robolectric.buildActivity(MainBabyActivity.class, intent)).setup();
        idle(100);
        return mainScreen.get();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs posted work and lets the fragment transitions finish. */
    public static void idle() {
        idle(500);
    }

    /** A tap after the one-second debounce that the child's screens keep. */
    public static void tap(View v) {
        idle(1100);
        v.performClick();
        idle(100);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clears both digit fields of a sugar, XE or dose screen, then types the whole part and the tenths. */
    public static void typeNumber(View screen, String whole, String tenths) {
        ((EditText) screen.findViewById(R.id.shugar_chooser_digit2)).setText("");
        ((EditText) screen.findViewById(R.id.shugar_chooser_digit1)).setText(whole);
        ((EditText) screen.findViewById(R.id.shugar_chooser_digit2)).setText(tenths);
    }

    public static void typeNumber(View screen, float value) {
        int whole = (int) value;
        typeNumber(screen, String.valueOf(whole), String.valueOf(Math.round((value - whole) * 10)));
    }

    /** Eat button, its transition, the sugar entry. */
    public static View sugarScreen(MainBabyActivity main) {
        tap(main.findViewById(R.id.main_baby_btn_eat));
        idle(1000);
        return screen(main, ShugarChooser.TAG);
    }

    public static ParentActivity openParent() {
        return openParent(startMain(), null);
    }

    /** The main screen's settings button, the password dialog answered when one is set (else null), the parent mode. */
    public static ParentActivity openParent(MainBabyActivity main, String password) {
        main.findViewById(R.id.main_baby_btn_settings).performClick();
        if (password != null) {
            Dialog login = dialogWith(R.id.parent_cabinet_login_ib_ok);
            enterPassword(login, password);
            login.findViewById(R.id.parent_cabinet_login_ib_ok).performClick();
        }
        return follow(main);
    }

    /** Builds the ParentActivity that the main screen has just started; the main screen goes to the back. */
    public static ParentActivity follow(MainBabyActivity main) {
        Intent started = nextStarted(main);
        assertEquals(ParentActivity.class.getName(), started.getComponent().getClassName());
        if (mainScreen.get() == main) mainScreen.pause().saveInstanceState(new Bundle()).stop();
        return (ParentActivity) open(started);
    }

    /** Builds the activity an intent starts, as the system would. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void enterPassword(Dialog d, String code) {
        int[] ids = {R.id.change_password_digit1, R.id.change_password_digit2, R.id.change_password_digit3, R.id.change_password_digit4};
        for (int i = 0; i < 4; i++) ((EditText) d.findViewById(ids[i])).setText(code.substring(i, i + 1));
    }

    /** Sets the day in the date picker that has just opened and confirms it. */
    public static void pickDate(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The latest dialog, if it is showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The latest dialog still showing that holds viewId, or null. */
    public static Dialog dialogWith(int viewId) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) found = d;
        }
        return found;
    }

    public static void clickInDialog(int viewId) {
        dialogWith(viewId).findViewById(viewId).performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** The fragment the activity holds under tag, or null. */
    public static Fragment fragment(Activity a, String tag) {
        return a.getFragmentManager().findFragmentByTag(tag);
    }

    public static View screen(Activity a, String tag) {
        return fragment(a, tag).getView();
    }

    /** Each view of root with one of the ids has the given visibility (View.VISIBLE, INVISIBLE or GONE). */
    public static void assertVisibility(View root, int visibility, int... ids) {
        for (int id : ids)
            assertEquals(root.getResources().getResourceEntryName(id), visibility, root.findViewById(id).getVisibility());
    }

    public static void assertVisibility(Activity a, int visibility, int... ids) {
        assertVisibility(a.getWindow().getDecorView(), visibility, ids);
    }

    public static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The texts a view shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}

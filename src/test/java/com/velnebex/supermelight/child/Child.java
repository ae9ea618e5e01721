package com.velnebex.supermelight.child;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Shared steps of the child-mode tests: app state, diet, start, clicks and screen texts. */
final class Child {
    private Child() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Process-wide flags the app keeps in statics, as a fresh process has them. */
    static void resetStatics() {
        Consts.IS_IN_TRAINING_MODE = false;
        Consts.I_WANT_TRAIN_MORE = false;
        Consts.IS_IN_FOOD_MODE = false;
        Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME = false;
        Consts.BABY_WILL_EAT_FOOD = false;
    }

    /** Parent settings complete, greeting seen, first-time help overlays already seen. */
    static void settingsDone() {
        Context c = app();
        ProgramPreference.setInsulinCalc(c, true);
        ProgramPreference.setGreeting(c, false);
        ProgramPreference.setIsInstructionsBabyMain(c, false);
        ProgramPreference.setIsInstructionsBabyShugar(c, false);
        ProgramPreference.setIsInstructionsBabyXe(c, false);
        ProgramPreference.setIsInstructionsWhatToDo(c, false);
    }

    /** Minutes of the day now, by the clock the app reads. */
    static int nowMinutes() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** Sets meal i (0 breakfast .. 5 night snack) at the given minute of the day (wrapped). */
    static void meal(int i, int minutes, float xe) {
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

    /**
     * A full diet in rising hourly steps, placed so that the returned meal started ten minutes ago
     * (its eating window is open) and all six fit into today: meal i gets XE i + 1.
     */
    static int dietWithMealNow() {
        int base = nowMinutes() - Math.min(10, nowMinutes());
        int k = Math.min(5, base / 60);
        for (int i = 0; i < 6; i++) meal(i, base + (i - k) * 60, i + 1);
        return k;
    }

    static MainBabyActivity start() {
        return start(null);
    }

    static MainBabyActivity start(Intent intent) {
        MainBabyActivity a = (intent == null ? Robolectric.buildActivity(MainBabyActivity.class)
                : Robolectric.buildActivity(MainBabyActivity.class, intent)).setup().get();
        idle(100);
        return a;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap, after the one-second debounce that the screens keep. */
    static void tap(View v) {
        idle(1100);
        v.performClick();
        idle(100);
    }

    /** Clears both digit fields, then types the whole part and the tenths, as a child would. */
    static void type(View root, int id1, String d1, int id2, String d2) {
        ((EditText) root.findViewById(id2)).setText("");
        ((EditText) root.findViewById(id1)).setText(d1);
        ((EditText) root.findViewById(id2)).setText(d2);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}

package com.velnebex.supermelight.help;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Shared steps of the help tests: from the start to the parent menu and the contents. */
final class Help {
    private Help() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone, greeting and the child's first-time help already seen. */
    static void reset() {
        Consts.isTablet = false;
        Consts.IS_IN_TRAINING_MODE = false;
        Consts.IS_IN_FOOD_MODE = false;
        Context c = app();
        ProgramPreference.setGreeting(c, false);
        ProgramPreference.setIsInstructionsBabyMain(c, false);
        ProgramPreference.setIsInstructionsBabyShugar(c, false);
        ProgramPreference.setIsInstructionsBabyXe(c, false);
        ProgramPreference.setIsInstructionsWhatToDo(c, false);
    }

    /** Child data that the data screen accepts, as that screen would store it. */
    static void childData() {
        Context c = app();
        BabyPreference.setBabyNamePref(c, "Оля");
        BabyPreference.setBirthDayPref(c, 1);
        BabyPreference.setBirthMonthPref(c, 2);
        BabyPreference.setBirthYearPref(c, 2015);
        BabyPreference.setYearBabyPref(c, 10);
        BabyPreference.setInsulinOverallDailyDoze(c, 30f);
        BabyPreference.setShortInsulinOverallDailyDoze(c, 15f);
        BabyPreference.setRecomended_target_glikemy_min(c, 5f);
        BabyPreference.setRecomended_target_glikemy_max(c, 10f);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Main screen, then its settings button: the parent mode (menu) it starts. */
    static ParentActivity parentMode() {
        MainBabyActivity main = Robolectric.buildActivity(MainBabyActivity.class).setup().get();
        idle();
        main.findViewById(R.id.main_baby_btn_settings).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, started).setup().get();
        idle();
        return parent;
    }

    /** The parent menu's instructions button: the contents. */
    static ParentActivity contents() {
        ParentActivity parent = parentMode();
        parent.findViewById(R.id.buttonInstruction_parent_layout).performClick();
        idle();
        return parent;
    }

    /** The row of the contents list at position, scrolled into view. */
    static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.help_lv_contents);
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a row of the contents list as a user does; returns the activity it started, or null. */
    static Intent tapRow(Activity a, int position) {
        ListView list = a.findViewById(R.id.help_lv_contents);
        list.performItemClick(row(a, position), position, position);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Builds the activity an intent starts, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }
}

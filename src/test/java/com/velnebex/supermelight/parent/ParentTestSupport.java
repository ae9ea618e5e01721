package com.velnebex.supermelight.parent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Shared steps of the parent-mode tests: opening the parent mode, idling, dialogs, prefs. */
final class ParentTestSupport {

    private ParentTestSupport() {
    }

    private static ActivityController<MainBabyActivity> mainScreen;

    /** The child's main screen, as the app starts. */
    static MainBabyActivity startApp() {
        mainScreen = Robolectric.buildActivity(MainBabyActivity.class).setup();
        idle();
        return mainScreen.get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** From the app's start, the child's settings button opens the parent mode. */
    static ParentActivity openParent() {
        return openParentFrom(startApp());
    }

    /** The child's settings button (no password set) on the given main screen. */
    static ParentActivity openParentFrom(MainBabyActivity main) {
        main.findViewById(R.id.main_baby_btn_settings).performClick();
        return follow(main);
    }

    /** With the password "1234" set, the settings button asks for it; the right one opens the parent mode. */
    static ParentActivity openParentWithPassword() {
        ProgramPreference.setPassword(RuntimeEnvironment.getApplication(), "1234");
        ProgramPreference.setIsPassword(RuntimeEnvironment.getApplication(), true);
        MainBabyActivity main = startApp();
        main.findViewById(R.id.main_baby_btn_settings).performClick();
        Dialog login = showingDialogWith(R.id.parent_cabinet_login_ib_ok);
        int[] digits = {R.id.change_password_digit1, R.id.change_password_digit2,
                R.id.change_password_digit3, R.id.change_password_digit4};
        for (int i = 0; i < 4; i++) {
            ((EditText) login.findViewById(digits[i])).setText(String.valueOf(i + 1));
        }
        login.findViewById(R.id.parent_cabinet_login_ib_ok).performClick();
        return follow(main);
    }

    /** Builds the ParentActivity that the main screen has just started. */
    static ParentActivity follow(MainBabyActivity main) {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), started.getComponent().getClassName());
        if (mainScreen.get() == main) {
            mainScreen.pause().stop();
        }
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, started).setup().get();
        idle();
        return activity;
    }

    /** Runs posted work and lets the fragment animators finish. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void click(ParentActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Types into a field as a user does: focus in, text, focus out (to the parent layout). */
    static void type(ParentActivity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        activity.mFocuslayout.requestFocus();
        idle();
    }

    /** Types one key at a time into the field, as the soft keyboard does. */
    static void keys(ParentActivity activity, int id, String keys) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        field.setText("");
        for (char c : keys.toCharArray()) {
            field.getText().insert(field.getText().length(), String.valueOf(c));
        }
        activity.mFocuslayout.requestFocus();
        idle();
    }

    /** The latest dialog still showing that holds viewId, or null. */
    static Dialog showingDialogWith(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    static void clickInDialog(int viewId) {
        View view = showingDialogWith(viewId).findViewById(viewId);
        view.performClick();
        idle();
    }

    /** Child data that passes the data rule. */
    static void completeData(Context context) {
        BabyPreference.setBabyNamePref(context, "Оля");
        BabyPreference.setBirthDayPref(context, 1);
        BabyPreference.setBirthMonthPref(context, 2);
        BabyPreference.setBirthYearPref(context, 2015);
        BabyPreference.setYearBabyPref(context, 10);
        BabyPreference.setInsulinOverallDailyDoze(context, 30f);
        BabyPreference.setShortInsulinOverallDailyDoze(context, 15f);
        BabyPreference.setRecomended_target_glikemy_min(context, 5f);
        BabyPreference.setRecomended_target_glikemy_max(context, 10f);
    }

    /** A later visit: the first-open dialog was seen already. */
    static void seenBefore(Context context) {
        ProgramPreference.setFirstOpen(context, true);
    }
}

package com.velnebex.supermelight.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Shared steps of the parent-mode tests: opening the parent mode, idling, dialogs, prefs. */
final class ParentTestSupport {

    private ParentTestSupport() {
    }

    /** Opens the parent mode and lets its first screen settle. */
    static ParentActivity openParent() {
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs posted work and lets the fragment animators finish. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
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

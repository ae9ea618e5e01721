package com.velnebex.supermelight.lab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.velnebex.supermelight.gui.fragment.TestsFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Opens the lab-test screen and waits for the lab service's answer. */
final class LabScreen {
    private LabScreen() {
    }

    static Activity open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new TestsFragment(), TestsFragment.TAG).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main looper until a new dialog shows (Retrofit answers there). */
    static Dialog clickAndAwaitDialog(Activity activity, int id) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != before) {
                return latest;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer within 10 s");
    }
}

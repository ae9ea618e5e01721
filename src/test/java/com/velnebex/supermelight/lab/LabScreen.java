package com.velnebex.supermelight.lab;

import static com.velnebex.supermelight.AppFlow.*;

import android.app.Activity;
import android.app.Dialog;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;

import org.robolectric.shadows.ShadowDialog;

/** Opens the lab-test screen and waits for the lab service's answer. */
final class LabScreen {
    private LabScreen() {
    }

    /**
     * From the start as a user goes: main screen → settings (no password) → parent menu (its
     * first-open notice closed) → tests button.
     */
    static ParentActivity open() {
        greetingAndHelpSeen();
        ParentActivity parent = openParent();
        clickInDialog(R.id.button_alert_first_open_dialog);
        click(parent, R.id.buttonTests_parent_layout);
        return parent;
    }

    /** Clicks, then runs the main looper until a new dialog shows (Retrofit answers there). */
    static Dialog clickAndAwaitDialog(Activity activity, int id) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        for (int i = 0; i < 1500; i++) {
            idle(0);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != before) {
                return latest;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer within 30 s");
    }
}

package com.velnebex.supermelight.lab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Opens the lab-test screen and waits for the lab service's answer. */
final class LabScreen {
    private LabScreen() {
    }

    /**
     * From the start as a user goes: main screen → settings (no password) → parent menu (its
     * first-open notice closed) → tests button.
     */
    static Activity open() {
        Consts.isTablet = false;
        Consts.IS_IN_TRAINING_MODE = false;
        Consts.IS_IN_FOOD_MODE = false;
        ProgramPreference.setGreeting(RuntimeEnvironment.getApplication(), false);
        MainBabyActivity main = Robolectric.buildActivity(MainBabyActivity.class).setup().get();
        idle();
        main.findViewById(R.id.main_baby_btn_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, next).setup().get();
        idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.findViewById(R.id.button_alert_first_open_dialog).performClick();
            }
        }
        parent.findViewById(R.id.buttonTests_parent_layout).performClick();
        idle();
        return parent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main looper until a new dialog shows (Retrofit answers there). */
    static Dialog clickAndAwaitDialog(Activity activity, int id) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != before) {
                return latest;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer within 30 s");
    }
}

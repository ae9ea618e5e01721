package com.velnebex.supermelight.parent;

import android.app.Dialog;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

/** Finds the shown dialog that holds a view, as a user would see it on screen. */
final class ParentTestSupport {

    private ParentTestSupport() {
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

    static View clickInDialog(int viewId) {
        Dialog dialog = showingDialogWith(viewId);
        View view = dialog.findViewById(viewId);
        view.performClick();
        return view;
    }
}

package com.velnebex.supermelight.help;

import static com.velnebex.supermelight.AppFlow.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;

/** Shared steps of the help tests: the contents and its rows. */
final class Help {
    private Help() {
    }

    /** A phone, greeting and the child's first-time help already seen. */
    static void reset() {
        resetStatics();
        greetingAndHelpSeen();
    }

    /** Main screen → settings → the parent menu's instructions button: the contents. */
    static ParentActivity contents() {
        ParentActivity parent = openParent();
        click(parent, R.id.buttonInstruction_parent_layout);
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
}

package com.velnebex.supermelight.parent;

import static com.velnebex.supermelight.AppFlow.idle;

import android.widget.EditText;

import com.velnebex.supermelight.gui.activity.ParentActivity;

/** Typing into the parent screens' fields as a user does. */
final class ParentTestSupport {

    private ParentTestSupport() {
    }

    /** Focus in, text, focus out (to the parent layout). */
    static void type(ParentActivity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        activity.mFocuslayout.requestFocus();
        idle();
    }

    /** One key at a time, as the soft keyboard does. */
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
}

/*
 * Tests the help overlays: a DialogFragment tagged "Help" with an animated pointer and, for help
 * of several steps, left and right arrows. setUp prepares the eating path outside a meal window
 * with a target minimum of 4. readAndClose waits, reads the overlay's text, closes it and checks
 * that it is gone. The second test enables first-time help for the sugar, XE and what-next screens
 * and passes through all three.
 */
package com.velnebex.supermelight.child;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Dialog;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.fragment.ShugarChooser;
import com.velnebex.supermelight.gui.fragment.WhatAreYouGonnaDo;
import com.velnebex.supermelight.gui.fragment.XeChooserFragment;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help overlays on the main screen and the first-time ones on the entry screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        resetStatics();
        settingsDone();
        // Keeping meal 2 two hours ahead means 6.0 later gets the plain normal yes/no dialog.
        meal(2, nowMinutes() + 120, 3f);
        BabyPreference.setRecomended_target_glikemy_min(app(), 4f);
    }

    private static DialogFragment help(MainBabyActivity a) {
        return (DialogFragment) fragment(a, "Help");
    }

    /** The overlay's text after the pointer has moved; closes it. */
    private static String readAndClose(MainBabyActivity a) {
        // The close click must remove the fragment; otherwise a later help(a) would find the old
        // overlay.
        idle(1100);
        DialogFragment h = help(a);
        assertNotNull("help overlay shows", h);
        String text = text(h.getView(), R.id.baby_instructions_control_frame_help_text);
        h.getView().findViewById(R.id.baby_instructions_control_frame_iv_close).performClick();
        idle(100);
        assertNull(help(a));
        return text;
    }

    @Test
    public void helpButtonPointsAtTheEatButton() {
        MainBabyActivity a = startMain();
        assertNull("seen once already", help(a));
        a.findViewById(R.id.main_baby_btn_help).performClick();
        idle(1100);
        View h = help(a).getView();
        assertEquals(a.getString(R.string.ukr_baby_instructions_main_1), text(h, R.id.baby_instructions_control_frame_help_text));
        // Help with only one step hides the arrow buttons.
        assertFalse("one step, no arrows", h.findViewById(R.id.baby_instructions_control_frame_layout_buttons).isShown());
        assertTrue(h.findViewById(R.id.baby_instructions_dialog_pointer).getAnimation().hasStarted());
        // The overlay opened by the button is read and closed by readAndClose, so the text is
        // checked again as it stands after the wait.
        assertEquals(a.getString(R.string.ukr_baby_instructions_main_1), readAndClose(a));
    }

    @Test
    public void sugarXeAndWhatNextShowTheirHelpTheFirstTime() {
        ProgramPreference.setIsInstructionsBabyShugar(app(), true);
        ProgramPreference.setIsInstructionsBabyXe(app(), true);
        ProgramPreference.setIsInstructionsWhatToDo(app(), true);
        MainBabyActivity a = startMain();
        tap(a.findViewById(R.id.main_baby_btn_eat));
        // 2100 ms covers the sugar screen opening and then its help appearing.
        idle(2100);
        View h = help(a).getView();
        // Three steps: at first only right shows, two rights reach the last step where right
        // hides, and one left brings right back.
        View left = h.findViewById(R.id.baby_instructions_control_frame_iv_left);
        View right = h.findViewById(R.id.baby_instructions_control_frame_iv_right);
        assertFalse(left.isShown());
        assertTrue(right.isShown());
        right.performClick();
        right.performClick();
        assertTrue(left.isShown());
        assertFalse("last step", right.isShown());
        left.performClick();
        assertTrue(right.isShown());
        assertEquals(a.getString(R.string.ukr_baby_instructions_shugar_chooser_1), readAndClose(a));
        // Closing the sugar help clears its first-time flag, so it does not show on the next
        // visit.
        assertFalse(ProgramPreference.getIsInstructionsBabyShugar(a));

        View sugar = screen(a, ShugarChooser.TAG);
        typeNumber(sugar, "6", "0");
        sugar.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        Dialog normal = dialog();
        normal.findViewById(R.id.dialog_yesno_btn_yes).performClick();
        idle(500);
        assertNotNull(fragment(a, XeChooserFragment.TAG));
        assertEquals(a.getString(R.string.ukr_baby_instructions_xe_chooser_1), readAndClose(a));

        // Back returns to the sugar screen, whose view still holds 6.0, so OK works without
        // retyping; No then opens what-next with its own first-time help.
        a.onBackPressed();
        idle(500);
        assertNotNull(fragment(a, ShugarChooser.TAG));
        sugar.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        dialog().findViewById(R.id.dialog_yesno_btn_no).performClick();
        idle(500);
        assertNotNull(fragment(a, WhatAreYouGonnaDo.TAG));
        assertEquals(a.getString(R.string.baby_instructions_what_do_next), readAndClose(a));
    }
}

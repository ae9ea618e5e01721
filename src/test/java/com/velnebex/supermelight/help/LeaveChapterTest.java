/*
 * Opens chapters from the contents and leaves each one by a different action-bar button. It checks
 * the result code the chapter sets and where the parent mode goes after receiving it. The test
 * chains four leave round trips on one parent, so each step starts from the screen the previous
 * step left. The codes seen are 3, which returns to the contents, 1, which goes to the parent
 * menu, and 2, which leaves parent mode.
 */
package com.velnebex.supermelight.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.velnebex.supermelight.AppFlow;
import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Leaving a chapter opened from the contents. */
@RunWith(RobolectricTestRunner.class)
public class LeaveChapterTest {

    @Before
    public void reset() {
        Help.reset();
    }

    /** Opens the chapter of a contents row, taps viewId in it and hands its result back to the parent mode. */
    private static int leave(ParentActivity parent, int row, int viewId) throws Exception {
        // The intent comes from tapping a contents row, so the parent must be showing the contents
        // when leave is called.
        Intent intent = Help.tapRow(parent, row);
        Activity chapter = AppFlow.open(intent);
        chapter.findViewById(viewId).performClick();
        assertTrue(chapter.isFinishing());
        int result = shadowOf(chapter).getResultCode();
        // The chapter's code and data are handed to the parent against the intent that started the
        // chapter, and the parent picks its next screen from that code.
        shadowOf(parent).receiveResult(intent, result, shadowOf(chapter).getResultIntent());
        AppFlow.idle();
        return result;
    }

    @Test
    public void backAndTitleReturnToTheContentsMenuOpensTheMenuRaccoonLeaves() throws Exception {
        ParentActivity parent = Help.contents();
        assertEquals(3, leave(parent, 8, R.id.imageButton_back_actionbar));
        assertEquals("ContentsFragment", parent.mNowFragment);
        assertNotNull(parent.findViewById(R.id.help_lv_contents));

        assertEquals(3, leave(parent, 2, R.id.tvTitle_actionbar));
        assertEquals("ContentsFragment", parent.mNowFragment);

        // Code 1 leaves the contents for the parent menu. The instructions button must therefore
        // be clicked again before another row can be tapped.
        assertEquals(1, leave(parent, 5, R.id.imageButton_menu_actionbar));
        assertEquals("ParentFragment", parent.mNowFragment);
        assertNotNull(parent.findViewById(R.id.buttonInstruction_parent_layout));

        parent.findViewById(R.id.buttonInstruction_parent_layout).performClick();
        AppFlow.idle();
        // Code 2 starts leaving parent mode, which with no password stored brings up the dialog
        // checked below.
        assertEquals(2, leave(parent, 1, R.id.imageButton_enot_actionbar));
        // No password yet: leaving parent mode asks first, and its exit button leaves.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.button_exit_alert_not_data_baby_dialog).performClick();
        assertTrue(parent.isFinishing());
    }
}

package com.velnebex.supermelight.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.helpFragments.AboutBabyRootActivity;
import com.velnebex.supermelight.gui.helpFragments.UsingDiaryRootActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveChapterTest {

    @Before
    public void phone() {
        Consts.isTablet = false;
    }

    private static int leave(Class<? extends Activity> chapter, int viewId) {
        Activity a = Robolectric.buildActivity(chapter).setup().get();
        a.findViewById(viewId).performClick();
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultCode();
    }

    @Test
    public void backTitleMenuAndRaccoonFinishWithTheirResults() {
        // From the contents (instructions flag on): back and the title give 3.
        assertEquals(3, leave(UsingDiaryRootActivity.class, R.id.imageButton_back_actionbar));
        assertEquals(3, leave(AboutBabyRootActivity.class, R.id.tvTitle_actionbar));
        assertEquals(1, leave(UsingDiaryRootActivity.class, R.id.imageButton_menu_actionbar));
        assertEquals(2, leave(AboutBabyRootActivity.class, R.id.imageButton_enot_actionbar));
        // Opened by a screen's help button (flag off): back gives 0.
        ProgramPreference.setIsInstructions(org.robolectric.RuntimeEnvironment.getApplication(), false);
        assertEquals(0, leave(AboutBabyRootActivity.class, R.id.imageButton_back_actionbar));
    }
}

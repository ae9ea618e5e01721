package com.velnebex.supermelight.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ParentHubTest {

    @Before
    public void reset() {
        Consts.isTablet = false;
    }

    @Test
    public void firstVisitShowsMenuAndFirstOpenDialog() {
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("ParentFragment", activity.mNowFragment);
        assertNotNull(activity.findViewById(R.id.buttonBaby_data_fragment));
        Dialog dialog = ParentTestSupport.showingDialogWith(R.id.button_alert_first_open_dialog);
        assertNotNull(dialog);
        dialog.findViewById(R.id.button_alert_first_open_dialog).performClick();
        assertTrue(!dialog.isShowing());
        assertTrue(ProgramPreference.getFirstOpen(activity));
    }
}

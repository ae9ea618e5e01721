/*
 * Tests how the parent mode opens. The first visit comes through two greeting dialogs on
 * MainBabyActivity. It lands on the menu with a first-open dialog and red icons for the data, diet
 * and password steps. Later visits open the first unfinished step in order: data, then diet, then
 * password. With all three done and the password entered, they open the menu with blue icons and
 * no dialog. iconOf tells the icons apart by the resource their background was loaded from.
 */
package com.velnebex.supermelight.parent;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first visit and the later visits of the parent mode. */
@RunWith(RobolectricTestRunner.class)
public class ParentHubTest {

    @Before
    public void reset() {
        resetStatics();
    }

    @Test
    public void firstVisitFromTheSecondGreetingShowsMenuAndFirstOpenDialog() {
        MainBabyActivity main = startMain();
        clickInDialog(R.id.button_dialog_greeting_first);
        idle(1000);
        clickInDialog(R.id.button1_dialog_greeting_second);
        // The ParentActivity started by the main activity after the second greeting.
        ParentActivity activity = follow(main);
        assertEquals("ParentFragment", activity.mNowFragment);
        assertNotNull(activity.findViewById(R.id.buttonBaby_data_fragment));
        Dialog dialog = dialogWith(R.id.button_alert_first_open_dialog);
        assertNotNull(dialog);
        // The dialog's button closes it and leaves the menu in place.
        dialog.findViewById(R.id.button_alert_first_open_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.drawable_ic_baby_red, iconOf(activity, R.id.imageView_data_fragment));
        assertEquals(R.drawable.drawable_ic_food_red, iconOf(activity, R.id.imageView_diet_fragment));
        assertEquals(R.drawable.drawable_ic_pass_red, iconOf(activity, R.id.imageViewPassword_parent_layout));
    }

    @Test
    public void laterVisitsOpenTheFirstIncompleteStepThenTheMenu() {
        firstOpenSeen();
        // Each openParent below starts a new visit. The visit skips the steps already saved and
        // stops at the first missing one.
        assertEquals("BabyDataFragment", openParent().mNowFragment);

        childData();
        assertEquals("BabyDietFragment", openParent().mNowFragment);

        BabyPreference.setBabyDietIsCheck(app(), true);
        assertEquals("PasswordFragment", openParent().mNowFragment);

        passwordSet();
        // Once a password is set, the visit needs "1234" to reach the menu.
        ParentActivity activity = openParent(startMain(), "1234");
        assertEquals("ParentFragment", activity.mNowFragment);
        // The first-open dialog appears only on the first visit.
        assertNull(dialogWith(R.id.button_alert_first_open_dialog));
        assertEquals(R.drawable.drawable_ic_baby_blue, iconOf(activity, R.id.imageView_data_fragment));
        assertEquals(R.drawable.drawable_ic_food_blue, iconOf(activity, R.id.imageView_diet_fragment));
        assertEquals(R.drawable.drawable_ic_pass_blue, iconOf(activity, R.id.imageViewPassword_parent_layout));
    }

    static int iconOf(ParentActivity activity, int id) {
        // Robolectric's drawable shadow reports the resource id the background was created from.
        // This works only for backgrounds loaded from a resource.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}

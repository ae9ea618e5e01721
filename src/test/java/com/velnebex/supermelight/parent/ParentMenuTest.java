/*
 * Drives the parent activity under Robolectric by clicking its menu buttons and action-bar
 * controls, then checks the fragment name in mNowFragment and the action-bar title. Statics are
 * reset before each test. Only the first test sets child data, so in the last test the baby data
 * screen holds the user back with a dialog.
 */
package com.velnebex.supermelight.parent;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu buttons, the menu toggle, the title and Back. */
@RunWith(RobolectricTestRunner.class)
public class ParentMenuTest {

    @Before
    public void reset() {
        resetStatics();
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndBackReturnsToTheMenu() {
        // Child data is set so that leaving BabyDataFragment is not stopped by the dialog the last
        // test expects.
        childData();
        ParentActivity activity = openParent();
        // The three arrays pair up by index. The logo frame and the project button both lead to
        // AboutProjectFragment with the same title.
        int[] buttons = {R.id.buttonBaby_data_fragment, R.id.buttonPassword_parent_layout, R.id.buttonCharacter_parent_layout,
                R.id.buttonProject_parent_layout, R.id.frameLayoutLogo_parent_layout};
        String[] screens = {"BabyDataFragment", "PasswordFragment",
                "CharacterFragment", "AboutProjectFragment", "AboutProjectFragment"};
        int[] titles = {R.string.fragment_baby_data, R.string.fragment_password, R.string.fragment_character, R.string.fragment_project,
                R.string.fragment_project};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            assertEquals(screens[i], activity.mNowFragment);
            assertEquals(activity.getString(titles[i]), activity.mTitleActionBar.getText().toString());
            // Even indexes (0, 2, 4) leave with system Back and odd ones (1, 3) by clicking the
            // title. For example, BabyDataFragment is left by Back and PasswordFragment by the
            // title.
            if (i % 2 == 0) {
                activity.onBackPressed();
            } else {
                activity.mTitleActionBar.performClick();
            }
            // Runs queued main-looper work before the fragment name is checked.
            idle();
            assertEquals("ParentFragment", activity.mNowFragment);
        }
    }

    @Test
    public void menuButtonTogglesBetweenScreenAndMenu() {
        ParentActivity activity = openParent();
        click(activity, R.id.buttonCharacter_parent_layout);
        // From a screen the menu button goes to the menu; pressed again, it returns to the last
        // screen, CharacterFragment.
        click(activity, R.id.imageButton_menu_actionbar);
        assertEquals("ParentFragment", activity.mNowFragment);
        click(activity, R.id.imageButton_menu_actionbar);
        assertEquals("CharacterFragment", activity.mNowFragment);
        click(activity, R.id.imageButton_back_actionbar);
        assertEquals("ParentFragment", activity.mNowFragment);
    }

    @Test
    public void incompleteChildDataHoldsBackAndMenuWithItsDialog() {
        // No child data is set, so the baby data screen treats its data as incomplete.
        ParentActivity activity = openParent();
        click(activity, R.id.buttonBaby_data_fragment);
        // Back stays on the screen and opens a dialog; its return button keeps the user there, and
        // so does the menu button after it.
        activity.onBackPressed();
        idle();
        assertEquals("BabyDataFragment", activity.mNowFragment);
        clickInDialog(R.id.button_return_alert_not_data_baby_dialog);
        click(activity, R.id.imageButton_menu_actionbar);
        assertEquals("BabyDataFragment", activity.mNowFragment);
        // The dialog's exit button leaves anyway.
        clickInDialog(R.id.button_exit_alert_not_data_baby_dialog);
        assertEquals("ParentFragment", activity.mNowFragment);
        // Checks that the menu layout is really in the view tree, not only named in mNowFragment.
        assertNotNull(activity.findViewById(R.id.buttonBaby_data_fragment));
    }
}

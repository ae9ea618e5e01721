/*
 * Tests three parent-menu features. The characters toggle writes ProgramPreference's character
 * flag. The about screen's text links start a view intent or a chooser around a send intent. The
 * action bar help button is hidden on the menu and shown on the diet screen. It starts
 * FeedScheduleRootActivity for a result: code 1 brings back the menu and code 2 finishes the
 * parent activity.
 */
package com.velnebex.supermelight.parent;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpFragments.FeedScheduleRootActivity;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The characters toggle, the about links, the context help button. */
@RunWith(RobolectricTestRunner.class)
public class CharacterAboutHelpTest {

    @Before
    public void reset() {
        resetStatics();
    }

    @Test
    public void charactersToggleSwitchesTheChildsCharacters() {
        ParentActivity activity = openParent();
        click(activity, R.id.buttonCharacter_parent_layout);
        ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.additional_heroes_fragment_tb_on_off_heroes);
        // After a reset the toggle starts checked. Each click flips the stored flag, which is read
        // back after each one.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(ProgramPreference.getIsCharacter(activity));
        toggle.performClick();
        assertTrue(ProgramPreference.getIsCharacter(activity));
    }

    @Test
    public void aboutLinksAndAddressOpenTheirIntents() {
        ParentActivity activity = openParent();
        click(activity, R.id.buttonProject_parent_layout);
        // The shadow queues started intents, and getNextStartedActivity takes one at a time. So
        // each click below is followed by exactly one read.
        ShadowActivity shadow = shadowOf(activity);

        click(activity, R.id.textView_mail_glowberrybooks);
        Intent site = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.publisher.example", site.getDataString());

        click(activity, R.id.textView_mail_superme);
        // The mail link wraps an ACTION_SEND intent in a chooser. The send intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"test@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(activity, R.id.textView_sinevo_url);
        Intent lab = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, lab.getAction());
        assertEquals("http://www.synevo.ua", lab.getDataString());
    }

    @Test
    public void helpButtonOpensTheScreensChapterAndItsResultsReopenTheMenuOrLeave() {
        // All steps complete and a password set, so opening with "1234" lands on the menu, where
        // help is hidden.
        childData();
        firstOpenSeen();
        BabyPreference.setBabyDietIsCheck(app(), true);
        passwordSet();
        ParentActivity activity = openParent(startMain(), "1234");
        assertEquals(View.INVISIBLE, activity.mHelpActionbar.getVisibility());
        click(activity, R.id.buttonBaby_diet_fragment);
        assertEquals(View.VISIBLE, activity.mHelpActionbar.getVisibility());

        click(activity, R.id.imageButton_help_actionbar);
        ShadowActivity.IntentForResult help = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FeedScheduleRootActivity.class.getName(), help.intent.getComponent().getClassName());
        // Opening help from the diet screen records 4 in ProgramPreference.
        assertEquals(4, ProgramPreference.getFromInstructions(activity));

        // Result code 1 with no data makes the parent show its menu again. idle runs the fragment
        // change first.
        shadowOf(activity).receiveResult(help.intent, 1, null);
        idle();
        assertEquals("ParentFragment", activity.mNowFragment);

        // Result code 2 finishes the parent activity.
        shadowOf(activity).receiveResult(help.intent, 2, null);
        idle();
        assertTrue(activity.isFinishing());
    }
}

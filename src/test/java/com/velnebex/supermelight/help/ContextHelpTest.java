/*
 * Checks, for four parent-mode screens, that the action bar's help button starts the matching help
 * chapter and that the chapter's back button brings the parent back to the same screen. Three
 * parallel arrays are indexed together and give the menu button, the expected fragment name and
 * the chapter class. From the second screen on, the action-bar menu button is clicked first to get
 * back to the parent menu. The chapter's result is handed to the parent with receiveResult,
 * because the test builds the chapter separately from the parent.
 */
package com.velnebex.supermelight.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velnebex.supermelight.AppFlow;
import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpFragments.AboutBabyRootActivity;
import com.velnebex.supermelight.gui.helpFragments.CatalogEditRootActivity;
import com.velnebex.supermelight.gui.helpFragments.FeedScheduleRootActivity;
import com.velnebex.supermelight.gui.helpFragments.UsingDiaryRootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A screen's help button opens its chapter; back returns to that screen. */
@RunWith(RobolectricTestRunner.class)
public class ContextHelpTest {

    @Before
    public void reset() {
        Help.reset();
    }

    @Test
    public void dataDietDiaryAndCatalogueHelpOpenTheirChaptersAndBackReturnsToTheScreen() throws Exception {
        AppFlow.childData();   // so that the data screen lets the menu open again
        ParentActivity parent = AppFlow.openParent();
        int[] menuButtons = {R.id.buttonBaby_data_fragment, R.id.buttonBaby_diet_fragment, R.id.buttonDiary_parent_layout,
                R.id.buttonHome_menu__parent_layout};
        String[] screens = {"BabyDataFragment", "BabyDietFragment", "DiaryFragment", "EditingFoodFragment"};
        Class<?>[] chapters = {AboutBabyRootActivity.class, FeedScheduleRootActivity.class, UsingDiaryRootActivity.class,
                CatalogEditRootActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The first screen opens straight from the parent menu that openParent shows. Each
            // later screen needs that menu reopened first.
            if (i > 0) {
                parent.findViewById(R.id.imageButton_menu_actionbar).performClick();
                AppFlow.idle();
            }
            parent.findViewById(menuButtons[i]).performClick();
            AppFlow.idle();
            assertEquals(screens[i], parent.mNowFragment);
            // isShown is true only if the help button and all its parents are visible, so a screen
            // without help fails here before the click.
            assertTrue(parent.findViewById(R.id.imageButton_help_actionbar).isShown());
            parent.findViewById(R.id.imageButton_help_actionbar).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each pass sees
            // only the intent its own click started.
            Intent intent = shadowOf(parent).getNextStartedActivity();
            assertEquals(chapters[i].getName(), intent.getComponent().getClassName());

            Activity chapter = AppFlow.open(intent);
            chapter.findViewById(R.id.imageButton_back_actionbar).performClick();
            // Back ends the chapter with result code 0. That code is replayed to the parent, which
            // must still show screens[i] afterwards.
            assertEquals(0, shadowOf(chapter).getResultCode());
            shadowOf(parent).receiveResult(intent, 0, shadowOf(chapter).getResultIntent());
            AppFlow.idle();
            assertEquals(screens[i], parent.mNowFragment);
        }
    }
}

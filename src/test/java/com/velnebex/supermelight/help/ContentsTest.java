/*
 * Drives the parent mode into the help contents through Help.contents, then checks the title, the
 * row count and every row of the list. Each row is tapped with Help.tapRow, and the intent it
 * started is matched against a parallel array in which null marks a caption row that starts
 * nothing. Help.reset runs before each test, clearing statics and marking the greeting and
 * first-time help as seen, so each test starts from the same point.
 */
package com.velnebex.supermelight.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velnebex.supermelight.AppFlow;
import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpFragments.AboutBabyRootActivity;
import com.velnebex.supermelight.gui.helpFragments.CatalogEditRootActivity;
import com.velnebex.supermelight.gui.helpFragments.ExpertAdviceesRootActivity;
import com.velnebex.supermelight.gui.helpFragments.FeedScheduleRootActivity;
import com.velnebex.supermelight.gui.helpFragments.FoodModeRootActivity;
import com.velnebex.supermelight.gui.helpFragments.HolidayModeRootActivity;
import com.velnebex.supermelight.gui.helpFragments.InsulineCalculatorRootActivity;
import com.velnebex.supermelight.gui.helpFragments.TeachToUseProgramRootActivity;
import com.velnebex.supermelight.gui.helpFragments.UsingDiaryRootActivity;
import com.velnebex.supermelight.gui.helpFragments.WatchModeRootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parent menu's instructions button opens the contents; a row opens its chapter. */
@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    @Before
    public void reset() {
        Help.reset();
    }

    @Test
    public void eachChapterRowOpensItsChapterAndCaptionsOpenNothing() {
        ParentActivity parent = Help.contents();
        assertEquals("ContentsFragment", parent.mNowFragment);
        assertEquals(parent.getString(R.string.fragment_instruction), parent.mTitleActionBar.getText().toString());
        ListView list = parent.findViewById(R.id.help_lv_contents);
        // The thirteen rows are three caption rows and ten chapter rows, one for each entry of the
        // chapters array below.
        assertEquals(13, list.getAdapter().getCount());

        // Index i of this array is contents position i, and the null entries at 0, 4 and 7 are
        // captions. If the contents order or size changes, this array and the count of 13 must
        // change together.
        Class<?>[] chapters = {null, AboutBabyRootActivity.class, FeedScheduleRootActivity.class, CatalogEditRootActivity.class,
                null, FoodModeRootActivity.class, WatchModeRootActivity.class, null, UsingDiaryRootActivity.class,
                ExpertAdviceesRootActivity.class, TeachToUseProgramRootActivity.class, HolidayModeRootActivity.class,
                InsulineCalculatorRootActivity.class};
        for (int i = 0; i < chapters.length; i++) {
            // tapRow scrolls the row into view before the click, so rows below the first visible
            // screenful are tapped like the rest.
            Intent started = Help.tapRow(parent, i);
            if (chapters[i] == null) {
                assertNull("caption row " + i, started);
                // a caption row keeps the caption look (no chapter icon), also after the list scrolled
                assertNull(Help.row(parent, i).findViewById(R.id.help_table_iv_ico));
            } else {
                // A chapter row must start exactly the activity listed at its position, compared
                // by the class name of the intent's component.
                assertEquals(chapters[i].getName(), started.getComponent().getClassName());
                assertNotNull("chapter row " + i, Help.row(parent, i).findViewById(R.id.help_table_iv_ico));
            }
        }
        // Position 2 is the feeding-schedule chapter. The loop left the list scrolled, and
        // Help.row scrolls this row back into view before reading its info text.
        TextView text = Help.row(parent, 2).findViewById(R.id.help_table_tv_info);
        assertEquals(parent.getString(R.string.parents_help_feed_schedule), text.getText().toString());
    }
}

/*
 * Opens help chapters from the contents screen and pages through them with the arrows, checking
 * the "n/total" page indicator at each step. Another test turns a page by a real swipe and checks
 * that a page built from HTML strings shows bold text without raw tags. `Help.reset()` runs before
 * each test. `pageThrough` taps the right arrow once per page, then checks that the last page
 * holds and that the left arrow goes back one. The tablet test runs with the "large-land"
 * qualifier and opens chapters by entry view id, where the page counts differ.
 */
package com.velnebex.supermelight.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velnebex.supermelight.AppFlow;
import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.parents.PagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
/** A chapter's pages, arrows, swipes and the "n/total" indicator. */
public class ChapterTest {

    @Before
    public void reset() {
        Help.reset();
    }

    @Test
    public void everyChapterOfTheContentsPagesWithTheArrowsToItsLastPage() throws Exception {
        ParentActivity parent = Help.contents();
        // Pairs of {contents row, page count expected in the indicator}.
        int[][] rowsAndPages = {{1, 1}, {2, 4}, {3, 11}, {5, 34}, {6, 2}, {8, 7}, {9, 12}, {10, 3}, {11, 2}, {12, 3}};
        for (int[] c : rowsAndPages) {
            pageThrough(AppFlow.open(Help.tapRow(parent, c[0])), c[1]);
        }
    }

    /** Tablets list fixed entries, get fewer pages, and some pages fill tablet-only views with HTML texts. */
    @Test
    @Config(qualifiers = "large-land")
    public void onATabletTheContentsEntriesOpenChaptersWithTabletPages() throws Exception {
        ParentActivity parent = Help.contents();
        assertTrue(Consts.isTablet);
        // Pairs of {entry view id, page count}. On a tablet each entry starts its chapter activity
        // directly.
        int[][] entriesAndPages = {{R.id.help_table_tv_about_baby, 1}, {R.id.help_table_tv_feed_schedule, 2},
                {R.id.help_table_tv_food_catalog, 6}, {R.id.help_table_tv_food_mode, 17}, {R.id.help_table_tv_watch_mode, 1},
                {R.id.help_table_tv_using_child_diary, 4}, {R.id.help_table_tv_expert_advices, 6},
                {R.id.help_table_tv_teach_to_use_app, 2}};
        for (int[] c : entriesAndPages) {
            parent.findViewById(c[0]).performClick();
            // The click only records the started intent, and `AppFlow.open` builds the activity
            // from it.
            pageThrough(AppFlow.open(shadowOf(parent).getNextStartedActivity()), c[1]);
        }
    }

    private static void pageThrough(Activity a, int total) {
        TextView indicator = a.findViewById(R.id.tv_page_indicator);
        assertEquals("1/" + total, indicator.getText().toString());
        for (int i = 1; i <= total; i++) {   // one tap more than needed: the last page stays
            a.findViewById(R.id.control_right).performClick();
            AppFlow.idle();
            View page = currentPage(a);
            assertNotNull(page);
            // A page with a parent is attached to the pager, not just created.
            assertNotNull(page.getParent());
        }
        // The activity class name is the assertion message, so a failure names the chapter.
        assertEquals(a.getClass().getSimpleName(), total + "/" + total, indicator.getText().toString());
        // A single-page chapter has no previous page, so its left-arrow step is skipped.
        if (total > 1) {
            a.findViewById(R.id.control_left).performClick();
            AppFlow.idle();
            assertEquals((total - 1) + "/" + total, indicator.getText().toString());
        }
    }

    @Test
    public void aSwipeTurnsThePageAndHtmlTextShowsBold() throws Exception {
        Activity a = AppFlow.open(Help.tapRow(Help.contents(), 5));
        ViewPager pager = a.findViewById(R.id.pager);
        // Chapter row 5 has 34 pages, and one swipe moves from item 0 to item 1, shown as "2/34".
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/34", ((TextView) a.findViewById(R.id.tv_page_indicator)).getText().toString());

        pager.setCurrentItem(7, false);   // page 8 sets its texts from HTML strings
        // Runs the tasks posted by the jump to item 7, the eighth page, before that page's text is
        // read.
        AppFlow.idle(0);
        TextView text = currentPage(a).findViewById(R.id.textView1);
        Spanned s = (Spanned) text.getText();
        assertTrue(s.getSpans(0, s.length(), StyleSpan.class).length > 0);
        assertTrue(s.toString().contains("«Готово»"));
        // The text keeps a bold style span and the visible words, and shows none of the literal
        // tags.
        assertTrue(!s.toString().contains("<b>"));
    }

    private static void swipeLeft(View v) {
        // The touch goes down at 90 % of the width and moves eight steps of 10 % each, 10 ms
        // apart, then lifts at 90 ms after 80 % travel. The long idle lets the pager settle on the
        // next page.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float x = v.getWidth() * 0.9f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * v.getWidth() * 0.1f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x - 0.8f * v.getWidth(), y, 0));
        AppFlow.idle(1000);
    }

    static View currentPage(Activity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        // The current page is the view of the adapter's fragment at the current item. Before that
        // fragment has a view, the result is null.
        return ((PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}

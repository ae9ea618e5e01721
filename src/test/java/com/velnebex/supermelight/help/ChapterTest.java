package com.velnebex.supermelight.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velnebex.supermelight.R;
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
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.parents.PagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChapterTest {

    @Before
    public void phone() {
        Consts.isTablet = false;
    }

    @Test
    public void everyChapterPagesWithTheArrowsToItsLastPage() {
        pageThrough(new Object[][] {
                {AboutBabyRootActivity.class, 1}, {FeedScheduleRootActivity.class, 4},
                {CatalogEditRootActivity.class, 11}, {FoodModeRootActivity.class, 34},
                {WatchModeRootActivity.class, 2}, {UsingDiaryRootActivity.class, 7},
                {ExpertAdviceesRootActivity.class, 12}, {TeachToUseProgramRootActivity.class, 3},
                {HolidayModeRootActivity.class, 2}, {InsulineCalculatorRootActivity.class, 3}});
    }

    /** Tablets get fewer pages, and some pages fill tablet-only views with HTML texts. */
    @Test
    @Config(qualifiers = "large-land")
    public void onATabletTheChaptersHaveTheirTabletPages() {
        Consts.isTablet = true;
        pageThrough(new Object[][] {
                {FeedScheduleRootActivity.class, 2}, {CatalogEditRootActivity.class, 6},
                {FoodModeRootActivity.class, 17}, {WatchModeRootActivity.class, 1},
                {UsingDiaryRootActivity.class, 4}, {ExpertAdviceesRootActivity.class, 6},
                {TeachToUseProgramRootActivity.class, 2}, {HolidayModeRootActivity.class, 1},
                {InsulineCalculatorRootActivity.class, 2}});
    }

    private static void pageThrough(Object[][] chapters) {
        for (Object[] c : chapters) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
            int total = (Integer) c[1];
            TextView indicator = a.findViewById(R.id.tv_page_indicator);
            assertEquals("1/" + total, indicator.getText().toString());
            for (int i = 1; i <= total; i++) {   // one tap more than needed: the last page stays
                a.findViewById(R.id.control_right).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                assertPageShown(a);
            }
            assertEquals(c[0] + "", total + "/" + total, indicator.getText().toString());
            if (total > 1) {
                a.findViewById(R.id.control_left).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                assertEquals((total - 1) + "/" + total, indicator.getText().toString());
            }
        }
    }

    @Test
    public void aSwipeTurnsThePageAndHtmlTextShowsBold() {
        FoodModeRootActivity a = Robolectric.buildActivity(FoodModeRootActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/34", ((TextView) a.findViewById(R.id.tv_page_indicator)).getText().toString());

        pager.setCurrentItem(7, false);   // page 8 sets its texts from HTML strings
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = currentPage(a).findViewById(R.id.textView1);
        Spanned s = (Spanned) text.getText();
        assertTrue(s.getSpans(0, s.length(), StyleSpan.class).length > 0);
        assertTrue(s.toString().contains("«Готово»"));
        assertTrue(!s.toString().contains("<b>"));
    }

    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float x = v.getWidth() * 0.9f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * v.getWidth() * 0.1f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x - 0.8f * v.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static View currentPage(Activity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        return ((PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static void assertPageShown(Activity a) {
        View page = currentPage(a);
        assertNotNull(page);
        assertNotNull(page.getParent());
    }
}

/*
 * Checks how the diary list draws three kinds of journal row, each written the way the app writes
 * it: a meal with two products, a declined meal from the repeat reminder, and a two-hour check.
 * Each row's view is taken straight from the adapter and checked for its texts, its text colour,
 * which parts are visible, invisible or gone, and its activity icon.
 */
package com.velnebex.supermelight.diary;

import static com.velnebex.supermelight.AppFlow.assertVisibility;
import static com.velnebex.supermelight.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnebex.supermelight.AppFlow;
import com.velnebex.supermelight.R;
import com.velnebex.supermelight.db.dbSQL;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.fragment.DiaryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DiaryTableTest {

    @Before
    public void reset() {
        AppFlow.resetStatics();
    }

    @Test
    public void todaysMealDeclinedMealAndTwoHourCheckAreDrawnRowByRow() {
        MainBabyActivity main = DiaryFlow.start();
        long mealTime = dbSQL.Date_Current_Milli();
        // Activity 1 here and 2 in the two-hour check map to the game and sleep icons asserted
        // below.
        DiaryFlow.writeMeal(mealTime, 12.5f, 2.5f, 1,
                "Каші: Гречка", 2, "ст. л.", 0.5f,
                "Хліб: Батон", 1, "шматок", 1.25f);
        DiaryFlow.declineMeal(main);
        DiaryFlow.writeTwoHourCheck(10f, 2);

        DiaryFragment diary = DiaryFlow.openDiary(main);
        ListView list = (ListView) diary.getView().findViewById(R.id.baby_diary_fragment_listview);
        // Three journal records give three list rows, because the products are shown inside their
        // meal's row rather than in rows of their own.
        assertEquals(3, list.getAdapter().getCount());

        // The meal: date row, out-of-range sugar in the warning colour with the zipper, products, XE, insulin.
        View meal = list.getAdapter().getView(0, null, list);
        // Date and time are formatted from the meal's own millisecond time, as dd.MM.yyyy and
        // HH:mm.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(mealTime)), text(meal, R.id.baby_diary_fragment_tv_date_single_row1));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(mealTime)), text(meal, R.id.baby_diary_fragment_tv_time_single_row1));
        assertEquals("12.5", text(meal, R.id.baby_diary_single_row_textview_mmol_amount));
        // 12.5 is above the 10.0 target maximum from DiaryFlow's settings, so it takes the warning
        // colour.
        assertEquals(main.getResources().getColor(R.color.password_text_warning),
                ((TextView) meal.findViewById(R.id.baby_diary_single_row_textview_mmol_amount)).getCurrentTextColor());
        assertEquals("Каші: Гречка - 2 ст. л.", text(meal, R.id.baby_diary_single_row_textview_food_name));
        assertEquals("Хліб: Батон - 1 шматок", text(meal, R.id.baby_diary_single_row_textview_food_name2));
        // XE is count times per-unit XE, summed over the products: 2 × 0.5 + 1 × 1.25 = 2.25.
        assertEquals("2.25", text(meal, R.id.baby_diary_single_row_textview_XE));
        assertEquals("2.5", text(meal, R.id.baby_diary_single_row_textview_ME));
        assertVisibility(meal, View.VISIBLE, R.id.row_date, R.id.imageView_zipper, R.id.baby_diary_single_row_textview_ME);
        // Only two products were eaten, so the third food line is kept invisible.
        assertVisibility(meal, View.INVISIBLE, R.id.baby_diary_single_row_textview_food_name3, R.id.baby_diary_single_row_textview_injection);
        assertEquals(R.drawable.drawable_ic_diary_game, activityIcon(meal));

        // The declined meal (written by the repeat reminder): no values, the four placeholder lines.
        View declined = list.getAdapter().getView(1, null, list);
        assertVisibility(declined, View.GONE, R.id.row_date, R.id.baby_diary_single_row_textview_mmol_amount,
                R.id.baby_diary_single_row_textview_XE, R.id.baby_diary_baby_activity);
        assertVisibility(declined, View.INVISIBLE, R.id.baby_diary_single_row_textview_food_name);
        assertVisibility(declined, View.VISIBLE, R.id.baby_diary_line_0, R.id.baby_diary_line_1, R.id.baby_diary_line_2, R.id.baby_diary_line_3);

        // The two-hour check: sugar (10.0 = the target maximum counts as in range) and the activity only.
        View check = list.getAdapter().getView(2, null, list);
        assertEquals("10.0", text(check, R.id.baby_diary_single_row_textview_mmol_amount));
        assertEquals(main.getResources().getColor(R.color.color_main_text_blue),
                ((TextView) check.findViewById(R.id.baby_diary_single_row_textview_mmol_amount)).getCurrentTextColor());
        assertVisibility(check, View.INVISIBLE, R.id.imageView_zipper, R.id.baby_diary_single_row_textview_food_name,
                R.id.baby_diary_single_row_textview_ME);
        // The check has no food, so its XE and injection are removed entirely, while the zipper,
        // food name and insulin only stay blank.
        assertVisibility(check, View.GONE, R.id.baby_diary_single_row_textview_XE, R.id.baby_diary_single_row_textview_injection);
        assertEquals(R.drawable.drawable_ic_diary_sleep, activityIcon(check));
    }

    /**
     * Reads which drawable resource built the row's activity background, through the Robolectric
     * shadow.
     */
    private static int activityIcon(View row) {
        return shadowOf(row.findViewById(R.id.baby_diary_baby_activity).getBackground()).getCreatedFromResId();
    }
}

/*
 * Tests the child data screen. Each typed field is written straight into BabyPreference. A value
 * outside its range turns red and opens a warning dialog, yet is still stored. The next button
 * moves on to the diet only while every value is within bounds; otherwise a dialog about missing
 * data opens. checkBounds sets one value at a time on otherwise valid data and reopens the parent
 * mode. The screen it lands on shows whether the rule accepted that value.
 */
package com.velnebex.supermelight.parent;

import static com.velnebex.supermelight.AppFlow.*;
import static com.velnebex.supermelight.parent.ParentTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.preference.BabyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.function.Consumer;

/** The child data screen and the data rule's bounds. */
@RunWith(RobolectricTestRunner.class)
public class BabyDataTest {

    @Before
    public void reset() {
        resetStatics();
    }

    @Test
    public void filledChildDataIsSavedAndNextOpensTheDiet() {
        // With the first-open step marked seen and no child data saved, the parent mode opens on
        // the data screen.
        firstOpenSeen();
        ParentActivity activity = openParent();
        assertEquals("BabyDataFragment", activity.mNowFragment);

        type(activity, R.id.editText_baby_name, "Оля");
        // Picks a birth date ten years and one day back, so the birthday has passed and the stored
        // age is 10.
        pickBirthDate(activity, 10);
        type(activity, R.id.editText_insulin_overall_daily_doze, "."); // not a number: nothing saved
        type(activity, R.id.editText_insulin_overall_daily_doze, "30");
        type(activity, R.id.editText_bazal_insulin_morning, "8");
        type(activity, R.id.editText_bazal_insulin_evenig, "6");
        type(activity, R.id.editText_short_insulin_overall_daily_doze, "15");
        type(activity, R.id.editText_recomended_target_glikemy_min, "4.5");
        type(activity, R.id.editText_recomended_target_glikemy_max, "9");
        // Choosing female and the ultra-thin insulin type both read back as true from their
        // preferences.
        click(activity, R.id.radio_baby_female);
        click(activity, R.id.radioButtonInsuline_type_ultraThin);

        assertEquals("Оля", BabyPreference.getBabyNamePref(activity));
        assertEquals(10, BabyPreference.getYearBabyPref(activity));
        assertEquals(30f, BabyPreference.getInsulinOverallDailyDoze(activity), 0f);
        assertEquals(8f, BabyPreference.getBazalniiInsulinMorning(activity), 0f);
        assertEquals(6f, BabyPreference.getBazalniiInsulinEvening(activity), 0f);
        assertEquals(15f, BabyPreference.getShortInsulinOverallDailyDoze(activity), 0f);
        assertEquals(4.5f, BabyPreference.getRecomended_target_glikemy_min(activity), 0f);
        assertEquals(9f, BabyPreference.getRecomended_target_glikemy_max(activity), 0f);
        assertTrue(BabyPreference.getSex(activity));
        assertTrue(BabyPreference.getInsuline_type(activity));

        click(activity, R.id.baby_data_fragment_button_transition_to_diet);
        assertEquals("BabyDietFragment", activity.mNowFragment);
    }

    @Test
    public void valueOutOfRangeTurnsRedWarnsAndNextShowsTheDataDialog() {
        // Starts with valid child data and the diet unconfirmed. The action bar menu then leads to
        // the data screen.
        childData();
        firstOpenSeen();
        BabyPreference.setBabyDietIsCheck(app(), false);
        ParentActivity activity = openParent();
        click(activity, R.id.imageButton_menu_actionbar);
        click(activity, R.id.buttonBaby_data_fragment);

        // 90 is above the daily dose's upper bound of 80, checked in the bounds test below. The
        // field turns red and the warning shows the dose's maximum message.
        type(activity, R.id.editText_insulin_overall_daily_doze, "90");
        EditText dose = (EditText) activity.findViewById(R.id.editText_insulin_overall_daily_doze);
        assertEquals(activity.getColor(R.color.color_red_restriction_writing), dose.getCurrentTextColor());
        Dialog warning = dialogWith(R.id.textView_alert_wrong_data_dialog);
        assertEquals(activity.getString(R.string.notification_warnings_insulin_overall_daily_doze_max),
                ((TextView) warning.findViewById(R.id.textView_alert_wrong_data_dialog)).getText().toString());
        warning.findViewById(R.id.button_alert_password_dialog).performClick();
        // The out-of-range value is stored anyway, so only the next button enforces the bounds.
        assertEquals(90f, BabyPreference.getInsulinOverallDailyDoze(activity), 0f);

        click(activity, R.id.baby_data_fragment_button_transition_to_diet);
        assertEquals("BabyDataFragment", activity.mNowFragment);
        // Next stays on the data screen and opens the missing-data dialog, because the stored 90
        // breaks the rule.
        assertNotNull(dialogWith(R.id.button_return_alert_not_data_baby_dialog));
    }

    @Test
    public void dataRuleHoldsExactlyWithinItsBounds() {
        firstOpenSeen();
        // For each value, the bounds themselves must pass and the numbers just outside must fail.
        // The age arrives as a float and is cut to an int, so 6 and 18 pass while 5 and 19 fail.
        checkBounds(v -> BabyPreference.setYearBabyPref(app(), v.intValue()), 6f, 18f, 5f, 19f);
        checkBounds(v -> BabyPreference.setInsulinOverallDailyDoze(app(), v), 1f, 80f, 0.9f, 80.1f);
        checkBounds(v -> BabyPreference.setShortInsulinOverallDailyDoze(app(), v), 1f, 35f, 0.9f, 35.1f);
        checkBounds(v -> BabyPreference.setRecomended_target_glikemy_min(app(), v), 3.5f, 6f, 3.4f, 6.1f);
        checkBounds(v -> BabyPreference.setRecomended_target_glikemy_max(app(), v), 8f, 13.5f, 7.9f, 13.6f);

        // The basal doses: the morning dose sets the day limits (40 in all) that bound them.
        childData();
        ParentActivity activity = openParent();
        click(activity, R.id.imageButton_menu_actionbar);
        click(activity, R.id.buttonBaby_data_fragment);
        // A morning basal dose of 30 leaves 40 - 30 = 10 for the evening. So 11 warns with the
        // maximum " 10.0" appended to the message.
        type(activity, R.id.editText_bazal_insulin_morning, "30");
        type(activity, R.id.editText_bazal_insulin_evenig, "11");
        Dialog warning = dialogWith(R.id.textView_alert_wrong_data_dialog);
        assertEquals(activity.getString(R.string.notification_warnings_bazal_insulin_evening_max) + " 10.0",
                ((TextView) warning.findViewById(R.id.textView_alert_wrong_data_dialog)).getText().toString());
        warning.findViewById(R.id.button_alert_password_dialog).performClick();
        // Closing the warning does not clear the 11, so next is still blocked until the evening
        // dose is changed.
        click(activity, R.id.baby_data_fragment_button_transition_to_diet);
        assertEquals("BabyDataFragment", activity.mNowFragment);
        clickInDialog(R.id.button_return_alert_not_data_baby_dialog);
        // 10 is exactly at the computed limit and is accepted, so next opens the diet.
        type(activity, R.id.editText_bazal_insulin_evenig, "10");
        click(activity, R.id.baby_data_fragment_button_transition_to_diet);
        assertEquals("BabyDietFragment", activity.mNowFragment);
    }

    /** A later visit opens the diet (data complete) or the data screen (data incomplete). */
    private void checkBounds(Consumer<Float> set, float low, float high, float below, float above) {
        // One MainBabyActivity starts the parent mode for every value. childData restores valid
        // data before each value, so only the value under test can break the rule.
        MainBabyActivity main = startMain();
        float[] values = {low, high, below, above};
        String[] expected = {"BabyDietFragment", "BabyDietFragment", "BabyDataFragment", "BabyDataFragment"};
        for (int i = 0; i < values.length; i++) {
            childData();
            set.accept(values[i]);
            // The value goes into the failure message, so a failing case shows which of the four
            // numbers broke.
            assertEquals("value " + values[i], expected[i], openParent(main, null).mNowFragment);
        }
    }

    /** Opens the date picker as the field's focus does and confirms a date yearsAgo years back. */
    private void pickBirthDate(ParentActivity activity, int yearsAgo) {
        // The picker opens when the field gains focus. idle lets the dialog show before pickDate
        // confirms the date.
        activity.findViewById(R.id.editText_born_date).requestFocus();
        idle();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        // The extra day back keeps today from being the birthday, so the age is exactly yearsAgo.
        date.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(date);
    }
}

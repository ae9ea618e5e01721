/*
 * Robolectric checks of the child's main screen once parent settings are done: the greeting and
 * character animation, the countdown to the next meal, and the once-a-day meal window. Each test
 * places a meal relative to the current minute before starting the activity, so the expected timer
 * texts are worked out from the clock. Each timer check accepts two values, to allow for a minute
 * that may tick over between setup and the read.
 */
package com.velnebex.supermelight.child;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.preference.BabyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The main screen with settings complete, and the meal-window and countdown rules. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        resetStatics();
        settingsDone();
    }

    @Test
    public void greetsAnimatesAndCountsDownToTheNextMeal() {
        // A meal 65 minutes from now should read 1:05 on the timer, and 1:04 is also accepted in
        // case a minute passes before the read.
        meal(2, nowMinutes() + 65, 3f);
        MainBabyActivity a = startMain();
        View s = a.getWindow().getDecorView();
        assertTrue(Arrays.asList(a.getString(R.string.ukr_main_character_hello1), a.getString(R.string.ukr_main_character_hello2),
                a.getString(R.string.ukr_main_character_hello3)).contains(text(s, R.id.main_baby_text_character)));
        AnimationDrawable anim = (AnimationDrawable) s.findViewById(R.id.main_baby_character_img).getBackground();
        assertTrue(anim.isRunning() && anim.getNumberOfFrames() > 1);
        assertTrue(s.findViewById(R.id.main_baby_text_timer).isShown());
        assertTrue(Arrays.asList("1:05", "1:04").contains(text(s, R.id.main_baby_text_timer)));
        // Four seconds of idle scheduler time move the character on to the second set of greeting
        // lines.
        idle(4000);
        assertTrue(Arrays.asList(a.getString(R.string.ukr_main_character_hello2_1_v_fon), a.getString(R.string.ukr_main_character_hello2_2))
                .contains(text(s, R.id.main_baby_text_character)));
    }

    @Test
    public void countdownCountsIntoTomorrowWhenTodaysMealsArePast() {
        // The only meal was two hours ago, so the next one is tomorrow at that time: 24:00 - 2:00
        // = 22:00, or 21:59 after a minute tick.
        meal(0, nowMinutes() - 120, 2f);
        View s = startMain().getWindow().getDecorView();
        assertTrue(Arrays.asList("22:00", "21:59").contains(text(s, R.id.main_baby_text_timer)));
    }

    @Test
    public void mealWindowOpensOnceADayAndHidesTheCountdown() {
        dietWithMealNow(1, 2, 3, 4, 5, 6);
        View s = startMain().getWindow().getDecorView();
        assertFalse(s.findViewById(R.id.main_baby_text_timer).isShown());
        assertTrue(BabyPreference.getIsTimeToEatAtSchedule(app()));
        // After the meal (what-next clears the flag) the same window does not open again.
        BabyPreference.setIsTimeToEatAtSchedule(app(), false);
        s = startMain().getWindow().getDecorView();
        assertTrue(s.findViewById(R.id.main_baby_text_timer).isShown());
        assertFalse(BabyPreference.getIsTimeToEatAtSchedule(app()));
    }
}

package com.velnebex.supermelight.food;

import static com.velnebex.supermelight.food.FoodMenuTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodMenuJobsTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void openShowsTitleSugarLimitAndAnEmptyPlate() {
        FoodMenuActivity a = openMenu(5.6f, 3.5f).get();
        assertEquals("Меню", ((TextView) a.findViewById(R.id.food_menu_text_menu_title)).getText().toString());
        assertEquals("3.5 ХО", ((TextView) a.findViewById(R.id.food_menu_text_max_xe)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.food_menu_text_shugar_amount)).getText().toString().endsWith("ммоль/л"));
        assertEquals(0, a.mPlate.Sectors.size());
        assertFalse(((Button) a.findViewById(R.id.food_menu_btn_ready)).isEnabled());
        assertEquals("Каші", ((Button) a.findViewById(R.id.food_menu_btn_1_1)).getText().toString());
    }
}

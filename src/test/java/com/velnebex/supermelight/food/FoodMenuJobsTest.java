/*
 * Drives the food menu screen under Robolectric the way a child reaches it, and checks what
 * appears on screen: title and limits, category grids, search, the product page slider and
 * warnings, favourites, and the plate. Every test runs `reset()` first and then opens the menu
 * through `openMenu`, which walks the start flow with a given sugar and XE limit. The support
 * helpers tap buttons and grid cells and call `idle`, so posted work finishes before each
 * assertion. The numbers passed to `openProduct` and `tapCell` are database ids of grid cells, not
 * positions.
 */
package com.velnebex.supermelight.food;

import static com.velnebex.supermelight.AppFlow.*;
import static com.velnebex.supermelight.food.FoodMenuTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.components.ColorSeekBar;
import com.velnebex.supermelight.gui.fragment.FoodMenuCategoriesFragment;
import com.velnebex.supermelight.gui.fragment.FoodMenuSelectedItemFragment;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoodMenuJobsTest {

    @Before
    public void setUp() {
        // Statics such as the plate cache and the category path outlive a single test in one JVM.
        // Without this reset, a plate or path left by an earlier test would change these screens.
        reset();
    }

    @Test
    public void openShowsTitleSugarLimitAndAnEmptyPlate() {
        // The sugar and XE limit given here come back in the labels with their units: 5.6 becomes
        // "5.6 ммоль/л" and 3.5 becomes "3.5 ХО".
        FoodMenuActivity a = openMenu(5.6f, 3.5f).get();
        assertEquals("Меню", text(a, R.id.food_menu_text_menu_title));
        assertEquals("3.5 ХО", text(a, R.id.food_menu_text_max_xe));
        assertEquals("5.6 ммоль/л", text(a, R.id.food_menu_text_shugar_amount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.food_menu_krov_img).getVisibility());
        assertEquals(R.drawable.drawable_baby_enot1,
                shadowOf(((ImageView) a.findViewById(R.id.food_menu_character_img)).getDrawable()).getCreatedFromResId());
        // A fresh menu has no sectors on the plate, and Ready stays disabled until enough XE is on
        // it.
        assertEquals(0, a.mPlate.Sectors.size());
        assertFalse(a.findViewById(R.id.food_menu_btn_ready).isEnabled());
        assertEquals("Каші", ((Button) a.findViewById(R.id.food_menu_btn_1_1)).getText().toString());
    }

    @Test
    public void categoryButtonsOpenGridsWithCountsAndHideDisabledAndHolidayItems() {
        // The database is initialised before `addProduct` because the menu is not open yet. The
        // own product added here shows up in the grid checked at the end of this test.
        ShugarBabyApplication.InitDB(app());
        // an own product, stored the way the parent's "add product" screen stores it
        ShugarBabyApplication.DB.addProduct("мій пиріг", 1, 1.0f, 1, 0, false, "", 1);
        FoodMenuActivity a = openMenu(5.6f, 5f).get();

        click(a, R.id.food_menu_btn_1_1);
        assertEquals("Каші", text(a, R.id.food_menu_text_menu_title));
        // `cells` adds the child-count badge in parentheses. The two sub-categories carry a count
        // and the plain product does not.
        assertEquals(Arrays.asList("Каші на воді (1)", "Каші на молоці (1)", "Пшоняна каша"), cells(a));
        // Taps the cell whose id is 12, a sub-category of this grid. The grid then lists only that
        // sub-category's contents.
        tapCell(a, 12);
        assertEquals(Arrays.asList("Вівсянка (1)", "Манна каша"), cells(a));

        // The first back leaves the sub-category grid and the second returns to the category
        // buttons. Only from there can another category button be clicked.
        back(a);
        back(a);
        click(a, R.id.food_menu_btn_4_2);
        // These lists are compared exactly and in order. An item that the disabled or holiday
        // rules should hide would make the list longer and fail the test.
        assertEquals(Arrays.asList("Торт", "Цукерка"), cells(a));
        back(a);
        click(a, R.id.food_menu_btn_5_1);
        assertEquals(Arrays.asList("Апельсиновий сік", "Чай без цукру"), cells(a));
        back(a);
        click(a, R.id.food_menu_btn_5_2);
        // The own product stored as "мій пиріг" is listed as "Мій пиріг", so the grid capitalises
        // the first letter of the name.
        assertEquals(Arrays.asList("Молоко", "Мій пиріг"), cells(a));
    }

    @Test
    public void searchFromThreeLettersListsCategoriesAndProductsAndOpensOne() {
        FoodMenuActivity a = openMenu(5.6f, 5f).get();
        click(a, R.id.food_menu_btn_search);
        EditText field = (EditText) a.findViewById(R.id.food_menu_edit_search);
        assertEquals(View.VISIBLE, field.getVisibility());
        LinearLayout results = (LinearLayout) a.findViewById(R.id.food_menu_layer_search_results);

        // With two letters the results stay hidden, and a third letter shows them. The `idle` call
        // lets the text change handling run before the visibility is read.
        field.setText("ка");
        idle();
        assertEquals(View.GONE, results.getVisibility());

        field.setText("каш");
        idle();
        assertEquals(View.VISIBLE, results.getVisibility());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++)
            rows.add(text(results.getChildAt(i), R.id.food_menu_search_results_item_text));
        // The match ignores case: "Каші" matches the typed "каш". The list holds category names as
        // well as product names, in the order the screen builds it.
        assertEquals(Arrays.asList("Каші на молоці", "Каші на воді", "Каші",
                "Пшоняна каша", "Манна каша", "Гречана каша"), rows);

        // Row 4 is "Манна каша". Picking it opens that product's page and hides the search field.
        results.getChildAt(4).performClick();
        idle();
        assertEquals("Манна каша", text(a, R.id.food_menu_selected_item_title));
        assertEquals(View.GONE, field.getVisibility());
    }

    @Test
    public void productPageSliderIsCappedBySliderCountAndDayLimitAndShowsXe() {
        FoodMenuActivity a = openMenu(5.6f, 5f).get();
        // The banana's day limit of 2 allows two units. The slider runs from progress 0 to 1, one
        // unit per step, so the maximum is 1. Progress 1 shows 2 × 1.5 = 3 XE.
        openProduct(a, R.id.food_menu_btn_3_2, 112); // banana: 1.5 XE, day limit 2
        ColorSeekBar bar = (ColorSeekBar) a.findViewById(R.id.food_menu_selected_item_seekBar);
        assertEquals(1, bar.getMax());
        assertEquals("1шт. / 1.5ХО", text(a, R.id.food_menu_selected_item_quantity));
        bar.setProgress(1);
        assertEquals("2шт. / 3ХО", text(a, R.id.food_menu_selected_item_quantity));

        back(a);
        back(a);
        // The juice has a slider count of 3, which gives progress 0..2 and a maximum of 2.
        openProduct(a, R.id.food_menu_btn_5_1, 118); // juice: slider count 3
        assertEquals(2, ((ColorSeekBar) a.findViewById(R.id.food_menu_selected_item_seekBar)).getMax());

        back(a);
        back(a);
        // A maximum of 5 means up to six carrots. At progress 2 (three carrots) only one is beyond
        // the two free ones, so the page shows 1 × 0.5 = 0.5 XE.
        openProduct(a, R.id.food_menu_btn_4_1, 114); // carrot: 0.5 XE, first two free
        bar = (ColorSeekBar) a.findViewById(R.id.food_menu_selected_item_seekBar);
        assertEquals(5, bar.getMax());
        bar.setProgress(2);
        assertEquals("3шт. / 0.5ХО", text(a, R.id.food_menu_selected_item_quantity));
    }

    @Test
    public void productPageWarnsForUsedDayLimitHighSugarAndShowsWeightHelp() {
        ShugarBabyApplication.InitDB(app());
        // The used count is stored with today's date in the preference, so it counts against
        // today's limit. A sugar of 9.5 is above both thresholds named in the test comments, 9 and
        // 6.
        ShugarBabyApplication.DB.updateDayLimitUsed(112, 2); // two bananas eaten today
        Calendar today = Calendar.getInstance();
        ProgramPreference.setProductDayLimitDate(app(), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        FoodMenuActivity a = openMenu(9.5f, 5f).get();

        openProduct(a, R.id.food_menu_btn_3_2, 112);
        // A reached day limit shows the warning and keeps the categories fragment in the
        // container. The product page never opens, which is why only one back follows.
        assertEquals(a.getString(R.string.ukr_food_waring_shugar_day_limit_reached), warning(a));
        assertTrue(a.getFragmentManager().findFragmentById(R.id.food_menu_fragment_container) instanceof FoodMenuCategoriesFragment);
        back(a);

        openProduct(a, R.id.food_menu_btn_4_2, 116); // restricted candy, sugar over 9
        assertEquals(a.getString(R.string.ukr_food_waring_shugar_too_high_for_restricted), warning(a));
        assertTrue(a.getFragmentManager().findFragmentById(R.id.food_menu_fragment_container) instanceof FoodMenuCategoriesFragment);
        back(a);

        // Unlike the restricted candy, the red cake only warns and still opens its page. Three
        // backs are therefore needed to climb back to the category buttons.
        openProduct(a, R.id.food_menu_btn_4_2, 115); // red cake, sugar over 6: warned, still choosable
        assertEquals(a.getString(R.string.ukr_food_waring_shugar_too_high_for_red), warning(a));
        assertTrue(a.getFragmentManager().findFragmentById(R.id.food_menu_fragment_container) instanceof FoodMenuSelectedItemFragment);
        back(a);
        back(a);
        back(a);

        openProduct(a, R.id.food_menu_btn_1_2, 105); // rye bread has weight help
        assertEquals(View.VISIBLE, a.findViewById(R.id.food_menu_btn_help_weight).getVisibility());
        // The weight-help button opens the instructions overlay with the bread text, and its close
        // button hides the overlay again.
        click(a, R.id.food_menu_btn_help_weight);
        View help = a.findViewById(R.id.food_menu_instructions_layout);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(text(help, R.id.food_menu_text_instructions).startsWith("Один шматочок хліба"));
        click(a, R.id.food_menu_instructions_btn_close);
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void starMakesAProductAFavourite() {
        FoodMenuActivity a = openMenu(5.6f, 5f).get();
        openProduct(a, R.id.food_menu_btn_3_2, 110); // apple
        ImageButton star = (ImageButton) a.findViewById(R.id.food_menu_selected_item_btn_favorite);
        // The star image changes from the white drawable to the filled one, and the flag is
        // written to the database.
        assertEquals(R.drawable.drawable_baby_produkt_image_zvezdochki_white, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(a, R.id.food_menu_selected_item_btn_favorite);
        assertEquals(R.drawable.drawable_baby_produkt_image_zvezdochki, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(ShugarBabyApplication.DB.getItem(110).isFavorite());

        back(a);
        back(a);
        // The grid under the fifth row's second button now lists the apple after the milk.
        click(a, R.id.food_menu_btn_5_2);
        assertEquals(Arrays.asList("Молоко", "Яблуко"), cells(a));
    }

    @Test
    public void plateSumsXeColoursSectorsEnablesReadyAndAsksAtSix() {
        FoodMenuActivity a = openMenu(5.6f, 8f).get();
        // Cell 11 is the sub-category holding buckwheat (101). Three portions give 3 × 0.5 = 1.5
        // XE, which still leaves Ready disabled with a limit of 8.
        openProduct(a, R.id.food_menu_btn_1_1, 11, 101); // buckwheat 0.5 XE
        putOnPlate(a, 3);
        assertEquals(1.5f, a.mPlate.XE_SUM, 0.001f);
        assertFalse(a.findViewById(R.id.food_menu_btn_ready).isEnabled());

        openProduct(a, R.id.food_menu_btn_1_2, 106); // bun 2.0 XE, yellow
        putOnPlate(a, 1);
        assertEquals(3.5f, a.mPlate.XE_SUM, 0.001f);
        // `getColorCount(2)` counts yellow sectors, and the one bun is the only one.
        assertEquals(1, a.mPlate.getColorCount(2));
        assertTrue(a.findViewById(R.id.food_menu_btn_ready).isEnabled());

        // Each pair is {category button, product id}. One portion of each brings the plate to five
        // sectors with no warning yet.
        int[][] more = {{R.id.food_menu_btn_2_1, 107}, {R.id.food_menu_btn_2_2, 108}, {R.id.food_menu_btn_3_2, 110}};
        for (int[] p : more) {
            openProduct(a, p[0], p[1]);
            putOnPlate(a, 1);
        }
        assertNull(a.warningFragment);
        openProduct(a, R.id.food_menu_btn_4_1, 113); // cucumber, the sixth
        // The sixth sector brings the sum to 6.0: 3.5 so far plus the three products in between,
        // while the cucumber adds no XE. Reaching six sectors raises the yes/no dialog.
        putOnPlate(a, 2);
        assertEquals(6, a.mPlate.Sectors.size());
        assertEquals(6.0f, a.mPlate.XE_SUM, 0.001f);
        assertEquals(a.getString(R.string.ukr_food_dialog_text),
                text(a.warningFragment.getView(), R.id.dialog_yesno_text_view));

        // Yes: the menu stays on the vegetables' grid, with two more places shown.
        a.warningFragment.getView().findViewById(R.id.dialog_yesno_btn_yes).performClick();
        idle();
        assertEquals(a.getString(R.string.ukr_baby_food_menu_vegetables), text(a, R.id.food_menu_text_menu_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.food_menu_img_vegetable1).getVisibility());
        // The seventh item goes into an extra vegetable place. The first vegetable image hides and
        // the second shows, and the menu stays on the vegetables grid.
        tapCell(a, 113); // cucumber again, the seventh
        putOnPlate(a, 1);
        assertEquals(a.getString(R.string.ukr_baby_food_menu_vegetables), text(a, R.id.food_menu_text_menu_title));
        assertEquals(View.GONE, a.findViewById(R.id.food_menu_img_vegetable1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.food_menu_img_vegetable2).getVisibility());
    }
}

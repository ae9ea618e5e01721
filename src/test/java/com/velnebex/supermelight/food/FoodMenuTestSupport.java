package com.velnebex.supermelight.food;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnebex.supermelight.gui.components.ColorSeekBar;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.Utils;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the food menu tests: fresh static state, opening the menu, tapping through it. */
final class FoodMenuTestSupport {

    private FoodMenuTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Statics survive between tests of one JVM; the prefs and the data folder do not. */
    static void reset() {
        Consts.IS_IN_TRAINING_MODE = false;
        Consts.IS_IN_FOOD_MODE = false;
        Consts.I_WANT_TRAIN_MORE = false;
        Consts.I_WANNA_EAT_NOT_AT_SCHEDULE_TIME = false;
        Consts.BABY_WILL_EAT_FOOD = false;
        Consts.isTablet = false;
        Utils.PlateCacheClear();
        FoodMenuActivity.categories_path.clear();
        ShugarBabyApplication.DB = null;
        Context c = app();
        // Help overlays belong to another screen; keep them out of the way.
        ProgramPreference.setIsInstructionsBabyFoodMain(c, false);
        ProgramPreference.setIsInstructionsBabyFoodMainReady(c, false);
        ProgramPreference.setIsInstructionsBabyFoodSubCat(c, false);
        ProgramPreference.setIsInstructionsBabyFoodSelectedItem(c, false);
        ProgramPreference.setIsInstructionsBabyCheckout(c, false);
        ProgramPreference.setIsInstructionsBabyInsulinChooser(c, false);
        ProgramPreference.setIsInstructionsWhatToDo(c, false);
    }

    /** Opens the menu with the intent the XE entry builds, after sugar and XE limit were entered. */
    static ActivityController<FoodMenuActivity> openMenu(float sugar, float xeLimit) {
        Context c = app();
        if (ShugarBabyApplication.DB == null) ShugarBabyApplication.InitDB(c);
        BabyPreference.setCurrentSugarLevel(c, sugar);
        BabyPreference.setCurrentXELevel(c, xeLimit);
        Intent i = new Intent(c, FoodMenuActivity.class);
        i.putExtra(Consts.FOOD_MENU_OVERVIEW, false);
        i.putExtra(Consts.FOOD_MENU_VEGETABLES_ONLY, false);
        ActivityController<FoodMenuActivity> controller = Robolectric.buildActivity(FoodMenuActivity.class, i).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void back(FoodMenuActivity a) {
        a.onBackPressed();
        idle();
    }

    static void click(FoodMenuActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Taps the grid cell that carries the given database id (category or product). */
    static void tapCell(FoodMenuActivity a, int dbId) {
        GridView grid = (GridView) a.findViewById(R.id.food_menu_fragment_gridview);
        for (int pos = 0; pos < grid.getAdapter().getCount(); pos++) {
            View cell = grid.getAdapter().getView(pos, null, grid);
            if (cell.getId() == dbId) {
                grid.performItemClick(cell, pos, pos);
                idle();
                return;
            }
        }
        throw new AssertionError("no grid cell for id " + dbId);
    }

    /** The grid as the child sees it: names, with the product count badge of sub-categories. */
    static List<String> cells(FoodMenuActivity a) {
        GridView grid = (GridView) a.findViewById(R.id.food_menu_fragment_gridview);
        List<String> out = new ArrayList<>();
        for (int pos = 0; pos < grid.getAdapter().getCount(); pos++) {
            View cell = grid.getAdapter().getView(pos, null, grid);
            String name = ((TextView) cell.findViewById(R.id.menu_category_single_item__tv_food_name)).getText().toString();
            View badge = cell.findViewById(R.id.menu_category_single_item_child_number_layer);
            if (badge.getVisibility() == View.VISIBLE)
                name += " (" + ((TextView) cell.findViewById(R.id.menu_category_single_item_child_number_text)).getText() + ")";
            out.add(name);
        }
        return out;
    }

    /** From the categories: a category button, then grid cells by id down to the product page. */
    static void openProduct(FoodMenuActivity a, int categoryButton, int... cellIds) {
        click(a, categoryButton);
        for (int id : cellIds) tapCell(a, id);
    }

    /** On the product page: moves the slider to the count and puts the product on the plate. */
    static void putOnPlate(FoodMenuActivity a, int count) {
        ColorSeekBar bar = (ColorSeekBar) a.findViewById(R.id.food_menu_selected_item_seekBar);
        bar.setProgress(count - 1);
        click(a, R.id.food_menu_selected_btn_ok);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of the warning the menu shows, or null when none is on screen. */
    static String warning(FoodMenuActivity a) {
        if (a.warningFragment == null || a.warningFragment.getView() == null) return null;
        return text(a.warningFragment.getView(), R.id.dialog_ok_text_view);
    }

    /** Row n (1..6) of the checkout, or null when its container is hidden. */
    static View checkoutRow(FoodMenuActivity a, int n) {
        int[] ids = {R.id.food_menu_checkout_item1_container_fragment, R.id.food_menu_checkout_item2_container_fragment,
                R.id.food_menu_checkout_item3_container_fragment, R.id.food_menu_checkout_item4_container_fragment,
                R.id.food_menu_checkout_item5_container_fragment, R.id.food_menu_checkout_item6_container_fragment};
        ViewGroup container = (ViewGroup) a.findViewById(ids[n - 1]);
        return container.getVisibility() == View.VISIBLE ? container.getChildAt(0) : null;
    }

    /** The first view of the class inside root (rows renumber their slider and button ids). */
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }
}

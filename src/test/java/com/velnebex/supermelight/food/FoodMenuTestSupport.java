package com.velnebex.supermelight.food;

import static com.velnebex.supermelight.AppFlow.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velnebex.supermelight.gui.components.ColorSeekBar;

import com.velnebex.supermelight.AppFlow;
import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.fragment.XeChooserFragment;
import com.velnebex.supermelight.gui.helpers.Utils;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the food menu tests: fresh static state, opening the menu, tapping through it. */
final class FoodMenuTestSupport {

    private FoodMenuTestSupport() {
    }

    /** Statics survive between tests of one JVM; the prefs and the data folder do not. */
    static void reset() {
        resetStatics();
        Utils.PlateCacheClear();
        FoodMenuActivity.categories_path.clear();
        Context c = app();
        // Help overlays belong to another screen; keep them out of the way.
        ProgramPreference.setIsInstructionsBabyFoodMain(c, false);
        ProgramPreference.setIsInstructionsBabyFoodMainReady(c, false);
        ProgramPreference.setIsInstructionsBabyFoodSubCat(c, false);
        ProgramPreference.setIsInstructionsBabyFoodSelectedItem(c, false);
        ProgramPreference.setIsInstructionsBabyCheckout(c, false);
        ProgramPreference.setIsInstructionsBabyInsulinChooser(c, false);
    }

    /**
     * From the app's start: main screen → eat → sugar (yes, eat now) → XE limit → the food menu the
     * XE entry starts. Parent settings are complete, the next meal is two hours away.
     */
    static ActivityController<FoodMenuActivity> openMenu(float sugar, float xeLimit) {
        MainBabyActivity main = startMainWithLunchLater();
        View sugarScreen = sugarScreen(main);
        typeNumber(sugarScreen, sugar);
        sugarScreen.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        idle();
        dialog().findViewById(R.id.dialog_yesno_btn_yes).performClick();
        idle();
        return enterXe(main, xeLimit);
    }

    /** From the app's start: main screen → training → XE limit → the food menu. */
    static ActivityController<FoodMenuActivity> openTraining(float xeLimit) {
        MainBabyActivity main = startMainWithLunchLater();
        tap(main.findViewById(R.id.training_button));
        idle(1000);
        return enterXe(main, xeLimit);
    }

    private static MainBabyActivity startMainWithLunchLater() {
        settingsDone();
        BabyPreference.setRecomended_target_glikemy_min(app(), 4f);
        meal(2, nowMinutes() + 120, 3f);
        return AppFlow.startMain();
    }

    private static ActivityController<FoodMenuActivity> enterXe(MainBabyActivity main, float xeLimit) {
        View xe = screen(main, XeChooserFragment.TAG);
        typeNumber(xe, xeLimit);
        xe.findViewById(R.id.shugar_chooser_btn_ok).performClick();
        ActivityController<FoodMenuActivity> controller = Robolectric.buildActivity(FoodMenuActivity.class, nextStarted(main)).setup();
        idle();
        return controller;
    }

    static void back(FoodMenuActivity a) {
        a.onBackPressed();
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

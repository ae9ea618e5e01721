package com.velnebex.supermelight.ownfood;

import static com.velnebex.supermelight.AppFlow.*;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.db.dbFilters;
import com.velnebex.supermelight.db.dbHelper;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The way into the parent's home-menu screens, and what the child's food menu would list. */
final class OwnFoodFlow {

    /** Parent menu → home menu button → the home-menu choice (EditingFoodFragment), then the given buttons in turn. */
    static void openHomeMenu(ParentActivity parent, int... buttons) {
        click(parent, R.id.buttonHome_menu__parent_layout);
        for (int id : buttons) click(parent, id);
    }

    /** The add or update form's name and amount in 1 XE. */
    static void nameAndAmount(ParentActivity parent, String name, String in1Xe) {
        fill(parent, R.id.add_home_menu_edittext_food_name, name);
        fill(parent, R.id.add_home_menu_edittext_food_in_1_xe, in1Xe);
    }

    static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.conteiner);
    }

    static GridView grid(Activity activity, int id) {
        return (GridView) activity.findViewById(id);
    }

    static void tapTile(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** A small JPEG file of the given size in the app's files folder. */
    static File jpeg(Context context, int width, int height) throws IOException {
        File file = new File(context.getFilesDir(), "test_" + width + "x" + height + ".jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Products of a category as the child's food menu fetches them (favourites for the last root). */
    static List<String> childMenu(int categoryId) {
        List<FoodMenuItem> items = categoryId == ShugarBabyApplication.DB.GetFavoriteCategoryId()
                ? ShugarBabyApplication.DB.getProductsFavorite()
                : ShugarBabyApplication.DB.getProducts(categoryId);
        items = ShugarBabyApplication.DB.ApplyFilter(items, new dbFilters(new ArrayList<String>()));
        List<String> names = new ArrayList<String>();
        for (FoodMenuItem item : items) names.add(item.getName());
        return names;
    }

    /** Rows of food_items read straight from the app's database file. */
    static List<ContentValues> foodItems(String where, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                app().getDatabasePath(dbHelper.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        List<ContentValues> rows = new ArrayList<ContentValues>();
        Cursor cursor = db.rawQuery("SELECT * FROM food_items WHERE " + where, args);
        while (cursor.moveToNext()) {
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            rows.add(row);
        }
        cursor.close();
        db.close();
        return rows;
    }

    private OwnFoodFlow() {
    }
}

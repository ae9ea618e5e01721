/*
 * Wraps a SQLite file that ships as an app asset: the constructor copies that asset into the app's
 * databases folder when no openable database is there, stamps the copy with DB_VERSION, and picks
 * the name and description columns for the language set in Consts. Catalogue methods read
 * categories and items (items always joined with their unit row) into FoodMenuItem objects,
 * ApplyFilter trims such lists in memory, and write methods edit user items, flags and daily
 * counters. Journal methods store a record with its product detail rows and read them back as one
 * flat list. Each data method opens the database through the helper and closes it before
 * returning, so no call needs setup beyond construction.
 */
package com.velnebex.supermelight.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.classes.FoodMenuUnit;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.helpers.Consts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * onCreate is left empty because the tables arrive with the copied asset, and onUpgrade only
 * raises a flag. Queries are built by string concatenation with ids inlined and text passed
 * through ValidateString; only searchItems and searchCategories bind a parameter.
 */
public class dbHelper extends SQLiteOpenHelper {

    /**
     * Bound checked by onUpgrade: a file whose stored version is below this value sets
     * DB_RECREATED_NEED. It equals DB_VERSION, so every upgrade that reaches onUpgrade sets the
     * flag.
     */
    private static final int DB_VERSION_STABLE = 23;
    /**
     * Passed to SQLiteOpenHelper and written into a freshly copied file by createDataBase; raising
     * it makes the helper call onUpgrade for files stamped with a lower version.
     */
    private static final int DB_VERSION = 23;

    private static final String TABLE_FOOD_CATEGORIES = "food_categories";
    private static final String TABLE_FOOD_ITEMS = "food_items";
    private static final String TABLE_FOOD_UNITS = "food_units";
    private static final String TABLE_JOURNAL = "journal";
    private static final String TABLE_JOURNAL_DETAILS = "journal_details";
    private final Context context;
    /**
     * Column names for the selected language, set once in the constructor; every query that reads
     * names or descriptions concatenates them, so the language stays fixed for the life of this
     * helper.
     */
    private String KEY_NAME_SELECTED_LANG, KEY_DESCRIPTION_SELECTED_LANG;
    private static final String KEY_ID = "id";
    private static final String KEY_NAME_UA = "name_ua";
    private static final String KEY_NAME_RU = "name_ru";
    private static final String KEY_NAME_ENG = "name_eng";
    private static final String KEY_PARENT_ID = "parent_id";
    private static final String KEY_POSITION = "position";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_UNITS_ID = "units_id";
    private static final String KEY_UNITS_NAME = "units_name";
    private static final String KEY_XE = "xe_in_unit";
    private static final String KEY_COLOR = "color";
    private static final String KEY_NO_XE_IN_FIRST = "no_xe_in_first";
    private static final String KEY_VEGETABLE = "vegetable";
    private static final String KEY_HOLIDAY = "holiday";
    private static final String KEY_RESTRICTED = "restricted";
    private static final String KEY_DISABLED = "disabled";
    private static final String KEY_DAY_LIMIT = "day_limit";
    private static final String KEY_DAY_LIMIT_USED = "day_limit_used";
    private static final String KEY_DAY_LIMIT_TEXT = "day_limit_text";
    private static final String KEY_FAVORITE = "favorite";
    private static final String KEY_SLIDER_COUNT = "slider_count";
    private static final String KEY_INSTRUCTIONS_TEXT = "instructions_text";
    private static final String KEY_INSTRUCTIONS_PICTURE = "instructions_picture";
    private static final String KEY_PICTURE = "picture";
    private static final String KEY_USER_ITEM = "user_item";
    private static final String KEY_DESCRIPTION_UA = "description_ua";
    private static final String KEY_DESCRIPTION_RU = "description_ru";
    private static final String KEY_DESCRIPTION_ENG = "description_eng";
    private static final String KEY_DATE = "a_date";
    private static final String KEY_BAZALNIY_INSULIN = "bazalny_insulin";
    private static final String KEY_SHUGAR = "shugar";
    private static final String KEY_INSULIN_AMOUNT = "insulin_amount";
    private static final String KEY_INJECTION = "injection";
    private static final String KEY_INJECTION_TIME = "injection_time";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_PRODUCT_NAME = "product_name";
    private static final String KEY_PRODUCT_COUNT = "product_count";
    /**
     * The xe column of journal_details, distinct from KEY_XE, which belongs to food_items.
     */
    private static final String KEY_XE_J = "xe";
    /**
     * Links each journal_details row to its journal row; detail rows carry copied product and unit
     * names rather than item ids.
     */
    private static final String KEY_JOURNAL_PARENT_ID = "journal_parent_id";
    /**
     * The folder of the file the helper opens for DB_NAME; the constructor takes it from the
     * context, so the asset copy and the helper's own database are one file.
     */
    public static String DB_PATH = "/data/data/com.velnebex.supermelight/databases/";
    /**
     * One name serves both as the asset read by copyDataBase and as the file opened under DB_PATH,
     * so the two must stay identical.
     */
    public static String DB_NAME = "supermelight.db";
    /**
     * Set to true only by onUpgrade and never cleared here; it can already be true when the
     * constructor returns, because createDataBase opens an existing file and so triggers the
     * upgrade.
     */
    public boolean DB_RECREATED_NEED = false;
    /**
     * Only openDataBase assigns this read-only handle and only close releases it; the query
     * methods declare their own local db and do not touch it.
     */
    private SQLiteDatabase db;

    /**
     * Order matters: DB_PATH has to be taken from the context before createDataBase checks and
     * copies at that path. An IOException from createDataBase becomes an Error, so construction
     * either leaves a usable file or fails outright.
     */
    public dbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        try {
            createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        // Values 1, 2 and 3 select the name_ru, name_ua and name_eng columns with their matching
        // description columns; any other value leaves both fields null, so
        // Consts.DB_LANGUAGE_SELECTED has to hold one of these three before the helper is built.
        switch (Consts.DB_LANGUAGE_SELECTED) {
            case 1:
                KEY_NAME_SELECTED_LANG = "name_ru";
                KEY_DESCRIPTION_SELECTED_LANG = "description_ru";
                break;
            case 2:
                KEY_NAME_SELECTED_LANG = "name_ua";
                KEY_DESCRIPTION_SELECTED_LANG = "description_ua";
                break;
            case 3:
                KEY_NAME_SELECTED_LANG = "name_eng";
                KEY_DESCRIPTION_SELECTED_LANG = "description_eng";
                break;
        }
    }

    /**
     * Opens a separate read-only connection to the same file into the db field; it is independent
     * of the handles the query methods get from getWritableDatabase, and close() releases it.
     */
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    // ---------------------------------------- Creation

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    // ---------------------------------------- Categories

    public List<FoodMenuItem> getCategories() {
        List<FoodMenuItem> CategoryList = new ArrayList<FoodMenuItem>();
        // Root categories are the rows with parent_id NULL, ordered by position; this order
        // decides which category is last, which GetFavoriteCategoryId relies on.
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_NAME_SELECTED_LANG + " FROM " + TABLE_FOOD_CATEGORIES + " WHERE " + KEY_PARENT_ID + " IS NULL  ORDER BY " + KEY_POSITION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty result leaves moveToFirst false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                // Roots have no parent, so 0 is passed as the parent id; the stored name goes
                // through Consts.UpperFirst before display.
                FoodMenuItem category = new FoodMenuItem(cursor.getInt(0), Consts.UpperFirst((cursor.getString(1))), 0);
                category.setCategory(true);
                CategoryList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // This closes the helper's cached connection, so the next method opens it again through
        // getWritableDatabase.
        db.close();
        return CategoryList;
    }

    public List<FoodMenuItem> getSubCategories(int root_categoty_id) {
        List<FoodMenuItem> CategoryList = new ArrayList<FoodMenuItem>();
        // Returns only the direct children of the given category, in whatever order SQLite yields
        // since there is no ORDER BY; an id with no children gives an empty list.
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_NAME_SELECTED_LANG + "," + KEY_PARENT_ID + " FROM " + TABLE_FOOD_CATEGORIES + " WHERE " + KEY_PARENT_ID + " = " + Integer.toString(root_categoty_id);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is the parent id, equal to root_categoty_id for every row of this
                // query.
                FoodMenuItem category = new FoodMenuItem(cursor.getInt(0), Consts.UpperFirst(cursor.getString(1)), cursor.getInt(2));
                category.setCategory(true);
                CategoryList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return CategoryList;
    }

    // ---------------------------------------- Items

    public List<FoodMenuItem> getItems(int categoty_id) {
        List<FoodMenuItem> ItemList = new ArrayList<FoodMenuItem>();
        // The select list fixes the cursor indexes read below: 0 id, 1 unit id, 2 unit name, 3
        // item name, 4 xe, and so on to 20 favorite. Adding or moving a column means shifting
        // every index after it.
        String selectQuery = "SELECT " +
                TABLE_FOOD_ITEMS + "." + KEY_ID + "," +
                TABLE_FOOD_ITEMS + "." + KEY_UNITS_ID + "," +
                TABLE_FOOD_UNITS + "." + KEY_NAME_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_NAME_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_XE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_COLOR + "," +
                TABLE_FOOD_ITEMS + "." + KEY_VEGETABLE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_HOLIDAY + "," +
                TABLE_FOOD_ITEMS + "." + KEY_RESTRICTED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT_USED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT_TEXT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_NO_XE_IN_FIRST + "," +
                TABLE_FOOD_ITEMS + "." + KEY_SLIDER_COUNT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_INSTRUCTIONS_TEXT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_PICTURE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DISABLED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DESCRIPTION_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_INSTRUCTIONS_PICTURE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_USER_ITEM + "," +
                TABLE_FOOD_ITEMS + "." + KEY_FAVORITE +
                " FROM " + TABLE_FOOD_ITEMS +
                " INNER JOIN " + TABLE_FOOD_UNITS +
                " ON " + TABLE_FOOD_ITEMS + "." + KEY_UNITS_ID + "=" + TABLE_FOOD_UNITS + "." + KEY_ID +
                " WHERE " + TABLE_FOOD_ITEMS + "." + KEY_CATEGORY_ID + " = " + Integer.toString(categoty_id);

        // The INNER JOIN drops items whose units_id has no row in food_units, so such items never
        // show up in this or the other item readers.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                FoodMenuItem item = new FoodMenuItem();
                item.setID(cursor.getInt(0));
                item.setUnitID(cursor.getInt(1));
                item.setUnitText(cursor.getString(2));
                item.setName(Consts.UpperFirst(cursor.getString(3)));
                item.setXE(cursor.getFloat(4));
                item.setColorQuality(cursor.getInt(5));
                // Flag columns count as true for any value above zero.
                item.setVegetable(cursor.getInt(6) > 0);
                item.setHoliday(cursor.getInt(7) > 0);
                item.setRestricted(cursor.getInt(8) > 0);
                item.setDayLimit(cursor.getInt(9));
                item.setDayLimitUsed(cursor.getInt(10));
                item.setDayLimitText(cursor.getString(11));
                item.setNoXE_In_First(cursor.getInt(12));
                item.setSliderCount(cursor.getInt(13));
                item.setInstructionsText(cursor.getString(14));
                item.setPicturePath(cursor.getString(15));
                item.setDisabled(cursor.getInt(16) > 0);
                item.setDescription(cursor.getString(17));
                item.setInstructionsPicture(cursor.getString(18));
                item.setUserItem(cursor.getInt(19) > 0);
                item.setFavorite(cursor.getInt(20) > 0);
                // The parent is the requested category id, not a value read from the row.
                item.setParentID(categoty_id);
                ItemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ItemList;
    }

    public List<FoodMenuItem> getFavoriteItems() {
        List<FoodMenuItem> ItemList = new ArrayList<FoodMenuItem>();
        // Collects items the user added (user_item = 1) together with items marked favorite,
        // across all categories; the list matches getItems with category_id appended at index 21.
        String selectQuery = "SELECT " +
                TABLE_FOOD_ITEMS + "." + KEY_ID + "," +
                TABLE_FOOD_ITEMS + "." + KEY_UNITS_ID + "," +
                TABLE_FOOD_UNITS + "." + KEY_NAME_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_NAME_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_XE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_COLOR + "," +
                TABLE_FOOD_ITEMS + "." + KEY_VEGETABLE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_HOLIDAY + "," +
                TABLE_FOOD_ITEMS + "." + KEY_RESTRICTED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT_USED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT_TEXT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_NO_XE_IN_FIRST + "," +
                TABLE_FOOD_ITEMS + "." + KEY_SLIDER_COUNT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_INSTRUCTIONS_TEXT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_PICTURE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DISABLED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DESCRIPTION_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_INSTRUCTIONS_PICTURE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_USER_ITEM + "," +
                TABLE_FOOD_ITEMS + "." + KEY_FAVORITE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_CATEGORY_ID +
                " FROM " + TABLE_FOOD_ITEMS +
                " INNER JOIN " + TABLE_FOOD_UNITS +
                " ON " + TABLE_FOOD_ITEMS + "." + KEY_UNITS_ID + "=" + TABLE_FOOD_UNITS + "." + KEY_ID +
                " WHERE " + TABLE_FOOD_ITEMS + "." + KEY_USER_ITEM + " = 1" + " OR " + TABLE_FOOD_ITEMS + "." + KEY_FAVORITE + " = 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                FoodMenuItem item = new FoodMenuItem();
                item.setID(cursor.getInt(0));
                item.setUnitID(cursor.getInt(1));
                item.setUnitText(cursor.getString(2));
                item.setName(Consts.UpperFirst(cursor.getString(3)));
                item.setXE(cursor.getFloat(4));
                item.setColorQuality(cursor.getInt(5));
                item.setVegetable(cursor.getInt(6) > 0);
                item.setHoliday(cursor.getInt(7) > 0);
                item.setRestricted(cursor.getInt(8) > 0);
                item.setDayLimit(cursor.getInt(9));
                item.setDayLimitUsed(cursor.getInt(10));
                item.setDayLimitText(cursor.getString(11));
                item.setNoXE_In_First(cursor.getInt(12));
                item.setSliderCount(cursor.getInt(13));
                item.setInstructionsText(cursor.getString(14));
                item.setPicturePath(cursor.getString(15));
                item.setDisabled(cursor.getInt(16) > 0);
                item.setDescription(cursor.getString(17));
                item.setInstructionsPicture(cursor.getString(18));
                item.setUserItem(cursor.getInt(19) > 0);
                item.setFavorite(cursor.getInt(20) > 0);
                // Each row keeps its own category as parent, since the results span categories.
                item.setParentID(cursor.getInt(21));
                ItemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ItemList;
    }

    /**
     * Reads its switches through the static dbFilters.find and removes entries from the given list
     * in place, returning that same list object.
     */
    public List<FoodMenuItem> ApplyFilter(List<FoodMenuItem> items, dbFilters filter) {
        boolean show_disabled = dbFilters.find("F_SHOW_DISABLED");
        boolean is_holiday = dbFilters.find("F_SHOW_HOLIDAY");
        boolean mode_just_vegetable = dbFilters.find("F_MODE_VEGETABLES");
        boolean mode_green_menu = dbFilters.find("F_MODE_GREEN_MENU");
        boolean mode_overview = dbFilters.find("F_MODE_OVERVIEW");
        // Walking from the end keeps the indexes of items not yet visited valid after remove(i).
        for (int i = items.size() - 1; i >= 0; i--) {
            // Rule order per item: disabled items go unless F_SHOW_DISABLED; overview mode then
            // keeps everything else; green menu keeps only color quality 1; otherwise holiday
            // items go unless F_SHOW_HOLIDAY, and vegetable mode drops non-vegetables. Example: [A
            // disabled, B color 2, C color 1] with green menu on and disabled hidden: i=2 keeps C,
            // i=1 removes B, i=0 removes A, leaving [C].
            if (items.get(i).isDisabled() && !show_disabled) {
                items.remove(i);
                continue;
            } else if (mode_overview)
                continue;
            else if (mode_green_menu) {
                if (items.get(i).getColorQuality() != 1)
                    items.remove(i);
            } else {
                if (items.get(i).isHoliday() & !is_holiday)
                    items.remove(i);
                else if (mode_just_vegetable && !items.get(i).isVegetable())
                    items.remove(i);
            }
        }
        return items;
    }

    public FoodMenuItem getCategory(int category_id) {
        FoodMenuItem Category = new FoodMenuItem();
        // Returns null when no row matches; otherwise a category with parent id 0, even when the
        // stored row has a parent.
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_NAME_SELECTED_LANG + " FROM " + TABLE_FOOD_CATEGORIES + " WHERE " + KEY_ID + " = " + category_id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            Category = new FoodMenuItem(cursor.getInt(0), Consts.UpperFirst(cursor.getString(1)), 0);
            Category.setCategory(true);
        } else Category = null;
        cursor.close();
        db.close();
        return Category;
    }

    public FoodMenuItem getItem(int item_id) {
        FoodMenuItem Item;
        // Here index 0 is category_id, used as the parent, and the item id comes from the
        // argument, so the indexes differ from those in getItems.
        String selectQuery = "SELECT " +
                TABLE_FOOD_ITEMS + "." + KEY_CATEGORY_ID + "," +
                TABLE_FOOD_ITEMS + "." + KEY_UNITS_ID + "," +
                TABLE_FOOD_UNITS + "." + KEY_NAME_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_NAME_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_XE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_COLOR + "," +
                TABLE_FOOD_ITEMS + "." + KEY_VEGETABLE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_HOLIDAY + "," +
                TABLE_FOOD_ITEMS + "." + KEY_RESTRICTED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT_USED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT_TEXT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_NO_XE_IN_FIRST + "," +
                TABLE_FOOD_ITEMS + "." + KEY_SLIDER_COUNT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_INSTRUCTIONS_TEXT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_PICTURE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DISABLED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DESCRIPTION_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_INSTRUCTIONS_PICTURE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_USER_ITEM + "," +
                TABLE_FOOD_ITEMS + "." + KEY_FAVORITE +
                " FROM " + TABLE_FOOD_ITEMS +
                " INNER JOIN " + TABLE_FOOD_UNITS +
                " ON " + TABLE_FOOD_ITEMS + "." + KEY_UNITS_ID + "=" + TABLE_FOOD_UNITS + "." + KEY_ID +
                " WHERE " + TABLE_FOOD_ITEMS + "." + KEY_ID + " = " + Integer.toString(item_id);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Null is returned both for an unknown id and for an item whose unit row is missing under
        // the INNER JOIN, so callers must check the result.
        if (cursor.moveToFirst()) {
            Item = new FoodMenuItem();
            Item.setID(item_id);
            Item.setParentID(cursor.getInt(0));
            Item.setUnitID(cursor.getInt(1));
            Item.setUnitText(cursor.getString(2));
            Item.setName(Consts.UpperFirst(cursor.getString(3)));
            Item.setXE(cursor.getFloat(4));
            Item.setColorQuality(cursor.getInt(5));
            Item.setVegetable(cursor.getInt(6) > 0);
            Item.setHoliday(cursor.getInt(7) > 0);
            Item.setRestricted(cursor.getInt(8) > 0);
            Item.setDayLimit(cursor.getInt(9));
            Item.setDayLimitUsed(cursor.getInt(10));
            Item.setDayLimitText(cursor.getString(11));
            Item.setNoXE_In_First(cursor.getInt(12));
            Item.setSliderCount(cursor.getInt(13));
            Item.setInstructionsText(cursor.getString(14));
            Item.setPicturePath(cursor.getString(15));
            Item.setDisabled(cursor.getInt(16) > 0);
            Item.setDescription(cursor.getString(17));
            Item.setInstructionsPicture(cursor.getString(18));
            Item.setUserItem(cursor.getInt(19) > 0);
            Item.setFavorite(cursor.getInt(20) > 0);
        } else Item = null;
        cursor.close();
        db.close();
        return Item;
    }

    public List<FoodMenuUnit> getUnitList() {
        List<FoodMenuUnit> UnitList = new ArrayList<FoodMenuUnit>();
        // Lists every unit sorted by its name in the selected language.
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_NAME_SELECTED_LANG + " FROM " + TABLE_FOOD_UNITS + " ORDER BY " + KEY_NAME_SELECTED_LANG;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                FoodMenuUnit unit = new FoodMenuUnit(cursor.getInt(0), cursor.getString(1));
                UnitList.add(unit);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return UnitList;
    }

    public void setDisabled(int item_id, boolean disabled) {
        String table = TABLE_FOOD_ITEMS;
        // Stores 1 or 0; items stored with 1 are removed by ApplyFilter unless F_SHOW_DISABLED is
        // set.
        String execQuery = "UPDATE " + table + " SET " + KEY_DISABLED + "=" + (disabled ? 1 : 0) + " WHERE " + KEY_ID + " = " + item_id;

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        db.close();
    }

    public void addItem(String name, int unit_id, float xe, int color_id, int no_xe_in, boolean vegetable, String photo_path, int favorite) {
        // New user items go into the category GetFavoriteCategoryId returns, which needs at least
        // one root category or its list lookup throws IndexOutOfBoundsException.
        int favorite_category_id = GetFavoriteCategoryId();
        String table = TABLE_FOOD_ITEMS;
        int vegetable_int = vegetable ? 1 : 0;
        // The lowercased name is written to all three language columns, so the item has a name
        // whichever column the constructor selected; a null name throws here.
        String product_name = name.toLowerCase();
        product_name = ValidateString(product_name);
        // String.valueOf turns a null photo_path into the text "null", which is then stored as the
        // picture path.
        String picture_path = ValidateString(String.valueOf(photo_path));
        // Every value, numbers included, is written as a quoted literal in the column order listed
        // above; the column list and the value list must stay aligned.
        String execQuery = "INSERT INTO " + table
                + "("
                + KEY_NAME_UA + ","
                + KEY_NAME_RU + ","
                + KEY_NAME_ENG + ","
                + KEY_CATEGORY_ID + ","
                + KEY_UNITS_ID + ","
                + KEY_XE + ","
                + KEY_COLOR + ","
                + KEY_NO_XE_IN_FIRST + ","
                + KEY_VEGETABLE + ","
                + KEY_PICTURE + ","
                + KEY_USER_ITEM + ","
                + KEY_FAVORITE
                + ") VALUES ("
                + "'" + product_name + "','"
                + product_name + "','"
                + product_name + "','"
                + favorite_category_id + "','"
                + unit_id + "','"
                + xe + "','"
                + color_id + "','"
                + no_xe_in + "','"
                + vegetable_int + "','"
                + picture_path + "','"
                + "1','"
                + favorite + "')";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        db.close();
    }

    public void updateItem(int item_id, String name, int unit_id, float xe, int color_id, int no_xe_in, boolean vegetable, String photo_path, int favorite) {
        String table = TABLE_FOOD_ITEMS;
        int vegetable_int = vegetable ? 1 : 0;
        String product_name = name.toLowerCase();
        product_name = ValidateString(product_name);
        String picture_path = ValidateString(String.valueOf(photo_path));
        // Only the selected-language name column is rewritten, so the other two keep the name
        // given when the item was added; category and user_item are not changed.
        String execQuery = "UPDATE " + table + " SET "
                + KEY_NAME_SELECTED_LANG + "='" + product_name + "',"
                + KEY_UNITS_ID + "=" + unit_id + ","
                + KEY_XE + "=" + xe + ","
                + KEY_COLOR + "=" + color_id + ","
                + KEY_NO_XE_IN_FIRST + "=" + no_xe_in + ","
                + KEY_VEGETABLE + "=" + vegetable_int + ","
                + KEY_FAVORITE + "=" + favorite + ","
                + KEY_PICTURE + "='" + picture_path + "'"
                + " WHERE " + KEY_ID + "=" + item_id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        db.close();
    }

    public void setFavorite(int item_id, boolean favorite) {
        String table = TABLE_FOOD_ITEMS;
        // Writes the flag as the quoted literal '1' or '0'.
        String execQuery = "UPDATE " + table + " SET " + KEY_FAVORITE + "='" + (favorite ? 1 : 0) + "' WHERE " + KEY_ID + "=" + item_id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        db.close();
    }

    public void deleteItem(int item_id) {
        String table = TABLE_FOOD_ITEMS;
        // Removes the row outright; journal details keep their own copies of product and unit
        // names, so past entries still read back after the item is gone.
        String execQuery = "DELETE FROM " + table + " WHERE " + KEY_ID + "=" + item_id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        db.close();
    }

    public void updateDayLimitUsed(int item_id, int new_value) {
        String table = TABLE_FOOD_ITEMS;
        // Overwrites day_limit_used with new_value as given; nothing here compares it with
        // day_limit.
        String execQuery = "UPDATE " + table + " SET " + KEY_DAY_LIMIT_USED + "=" + new_value + " WHERE " + KEY_ID + "=" + item_id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        db.close();
    }

    public void ResetDayLimitUsed() {
        String table = TABLE_FOOD_ITEMS;
        // Zeroes the used count on every item that has a day limit; rows whose day_limit is NULL
        // are left as they are.
        String execQuery = "UPDATE " + table + " SET " + KEY_DAY_LIMIT_USED + "=0 WHERE " + KEY_DAY_LIMIT + " IS NOT NULL";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        db.close();
    }

    // ---------------------------------------- Journal

    public void updateJournalInsulin(int journal_record_id, boolean insulin) {
        String table = TABLE_JOURNAL;
        // Sets the injection flag and stamps injection_time with dbSQL.Date_Current_Milli()
        // whether insulin is true or false.
        String execQuery = "UPDATE " + table + " SET " +
                KEY_INJECTION + "=" + (insulin ? 1 : 0) + "," +
                KEY_INJECTION_TIME + "=" + dbSQL.Date_Current_Milli() +
                " WHERE " + KEY_ID + "=" + journal_record_id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        db.close();
    }

    public int addToJournal(JournalItem record, ArrayList<JournalItem> items) {
        String table = TABLE_JOURNAL;
        int bazalniy_int = record._bazalniy_insulin ? 1 : 0;
        int injection_int = record._injection ? 1 : 0;
        // Inserts the journal row first, then reads back its id, then adds one journal_details row
        // per element of items under that id, which is also the return value.
        String execQuery = "INSERT INTO " + table
                + "("
                + KEY_DATE + ","
                + KEY_BAZALNIY_INSULIN + ","
                + KEY_SHUGAR + ","
                + KEY_INSULIN_AMOUNT + ","
                + KEY_INJECTION + ","
                + KEY_INJECTION_TIME + ","
                + KEY_ACTIVITY
                + ") VALUES ("
                + "'" + record._date + "','"
                + bazalniy_int + "','"
                + record._shugar + "','"
                + record._insulin_amount + "','"
                + injection_int + "','"
                + record._injection_time + "','"
                + record._activity + "')";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(execQuery);
        // The id is found by matching a_date with record._date rather than by row id, so when an
        // earlier record shares that date, the id and the details go to whichever matching row
        // SQLite returns first.
        String selectQuery = "SELECT " + KEY_ID + " FROM " + table + " WHERE " + KEY_DATE + " = " + record._date;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // If no row matches, the id stays -1, the details are written with parent -1, and -1 is
        // returned.
        int _id = -1;
        if (cursor.moveToFirst()) _id = cursor.getInt(0);
        cursor.close();

        table = TABLE_JOURNAL_DETAILS;
        for (int i = 0; i < items.size(); i++) {
            String product_name = items.get(i)._product_name;
            String units_name = items.get(i)._units_name;
            // A null _product_name or _units_name throws NullPointerException here, after the
            // journal row has already been inserted.
            product_name = ValidateString(product_name);
            units_name = ValidateString(units_name);
            execQuery = "INSERT INTO " + table
                    + "("
                    + KEY_PRODUCT_NAME + ","
                    + KEY_PRODUCT_COUNT + ","
                    + KEY_UNITS_NAME + ","
                    + KEY_XE_J + ","
                    + KEY_JOURNAL_PARENT_ID
                    + ") VALUES ("
                    + "'" + product_name + "','"
                    + items.get(i)._product_count + "','"
                    + units_name + "','"
                    + items.get(i)._xe + "','"
                    + _id + "')";
            db.execSQL(execQuery);
        }

        // One handle serves all the inserts and is closed once after the loop.
        db.close();
        return _id;
    }

    public ArrayList<JournalItem> getFromJournal(long from_date, long to_date) {
        String table = TABLE_JOURNAL;
        ArrayList<JournalItem> results = new ArrayList<JournalItem>(0);
        // Both date bounds are inclusive. The result is flat: each record (isParentNode true) is
        // followed directly by its detail rows, so records R1 with two details and R2 with none
        // give [R1, d1, d2, R2].
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_DATE + "," + KEY_BAZALNIY_INSULIN + "," + KEY_SHUGAR + "," + KEY_INSULIN_AMOUNT + "," + KEY_INJECTION + "," + KEY_INJECTION_TIME + "," + KEY_ACTIVITY + " FROM " + table + " WHERE " + KEY_DATE + " >= " + from_date + " AND " + KEY_DATE + " <= " + to_date;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JournalItem parent_node = new JournalItem();
                parent_node.isParentNode = true;
                parent_node._id = cursor.getInt(0);
                parent_node._date = cursor.getLong(1);
                // Flags here count only the value 1 as true, unlike the item readers, which accept
                // anything above zero.
                parent_node._bazalniy_insulin = (cursor.getInt(2) == 1);
                parent_node._shugar = cursor.getFloat(3);
                parent_node._insulin_amount = cursor.getFloat(4);
                parent_node._injection = (cursor.getInt(5) == 1);
                parent_node._injection_time = cursor.getLong(6);
                parent_node._activity = cursor.getInt(7);
                results.add(parent_node);

                table = TABLE_JOURNAL_DETAILS;
                // A second cursor runs on the same handle for each record and is closed before the
                // outer cursor moves on.
                selectQuery = "SELECT " + KEY_ID + "," + KEY_PRODUCT_NAME + "," + KEY_PRODUCT_COUNT + "," + KEY_UNITS_NAME + "," + KEY_XE_J + " FROM " + table + " WHERE " + KEY_JOURNAL_PARENT_ID + " = " + parent_node._id;
                Cursor cursor1 = db.rawQuery(selectQuery, null);
                if (cursor1.moveToFirst())
                    do {
                        JournalItem item = new JournalItem();
                        item._id = cursor1.getInt(0);
                        item._product_name = cursor1.getString(1);
                        item._product_count = cursor1.getInt(2);
                        item._units_name = cursor1.getString(3);
                        item._xe = cursor1.getFloat(4);
                        item._parent_id = parent_node._id;
                        results.add(item);
                    } while (cursor1.moveToNext());
                cursor1.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return results;
    }

    // ---------------------------------------- Search

    public ArrayList<FoodMenuItem> searchItems(String text) {
        ArrayList<FoodMenuItem> ItemList = new ArrayList<FoodMenuItem>();
        // category_id sits at index 19 here, shifting user_item and favorite to 20 and 21, unlike
        // getItems and getFavoriteItems.
        String selectQuery = "SELECT " +
                TABLE_FOOD_ITEMS + "." + KEY_ID + "," +
                TABLE_FOOD_ITEMS + "." + KEY_UNITS_ID + "," +
                TABLE_FOOD_UNITS + "." + KEY_NAME_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_NAME_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_XE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_COLOR + "," +
                TABLE_FOOD_ITEMS + "." + KEY_VEGETABLE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_HOLIDAY + "," +
                TABLE_FOOD_ITEMS + "." + KEY_RESTRICTED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT_USED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DAY_LIMIT_TEXT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_NO_XE_IN_FIRST + "," +
                TABLE_FOOD_ITEMS + "." + KEY_SLIDER_COUNT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_INSTRUCTIONS_TEXT + "," +
                TABLE_FOOD_ITEMS + "." + KEY_PICTURE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DISABLED + "," +
                TABLE_FOOD_ITEMS + "." + KEY_DESCRIPTION_SELECTED_LANG + "," +
                TABLE_FOOD_ITEMS + "." + KEY_INSTRUCTIONS_PICTURE + "," +
                TABLE_FOOD_ITEMS + "." + KEY_CATEGORY_ID + "," +
                TABLE_FOOD_ITEMS + "." + KEY_USER_ITEM + "," +
                TABLE_FOOD_ITEMS + "." + KEY_FAVORITE +
                " FROM " + TABLE_FOOD_ITEMS +
                " INNER JOIN " + TABLE_FOOD_UNITS +
                " ON " + TABLE_FOOD_ITEMS + "." + KEY_UNITS_ID + "=" + TABLE_FOOD_UNITS + "." + KEY_ID +
                " WHERE " + TABLE_FOOD_ITEMS + "." + KEY_NAME_SELECTED_LANG + " LIKE ?" +
                " ORDER BY " + TABLE_FOOD_ITEMS + "." + KEY_NAME_SELECTED_LANG;

        SQLiteDatabase db = this.getWritableDatabase();
        // The bound pattern matches the text anywhere in the name; SQLite's default LIKE ignores
        // case only for ASCII letters, and a % or _ in the text acts as a wildcard.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + text + "%"});
        if (cursor.moveToFirst()) {
            do {
                FoodMenuItem item = new FoodMenuItem();
                item.setID(cursor.getInt(0));
                item.setUnitID(cursor.getInt(1));
                item.setUnitText(cursor.getString(2));
                item.setName(Consts.UpperFirst(cursor.getString(3)));
                item.setXE(cursor.getFloat(4));
                item.setColorQuality(cursor.getInt(5));
                item.setVegetable(cursor.getInt(6) > 0);
                item.setHoliday(cursor.getInt(7) > 0);
                item.setRestricted(cursor.getInt(8) > 0);
                item.setDayLimit(cursor.getInt(9));
                item.setDayLimitUsed(cursor.getInt(10));
                item.setDayLimitText(cursor.getString(11));
                item.setNoXE_In_First(cursor.getInt(12));
                item.setSliderCount(cursor.getInt(13));
                item.setInstructionsText(cursor.getString(14));
                item.setPicturePath(cursor.getString(15));
                item.setDisabled(cursor.getInt(16) > 0);
                item.setDescription(cursor.getString(17));
                item.setInstructionsPicture(cursor.getString(18));
                item.setParentID(cursor.getInt(19));
                item.setUserItem(cursor.getInt(20) > 0);
                item.setFavorite(cursor.getInt(21) > 0);
                ItemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ItemList;
    }

    public ArrayList<FoodMenuItem> searchCategories(String text) {
        ArrayList<FoodMenuItem> CategoryList = new ArrayList<FoodMenuItem>();
        // Same bound LIKE match over category names, returning sub-categories and roots alike with
        // their parent id.
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_NAME_SELECTED_LANG + "," + KEY_PARENT_ID + " FROM " + TABLE_FOOD_CATEGORIES + " WHERE " + KEY_NAME_SELECTED_LANG + " LIKE ?" + " ORDER BY " + KEY_NAME_SELECTED_LANG;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + text + "%"});
        if (cursor.moveToFirst()) {
            do {
                FoodMenuItem category = new FoodMenuItem(cursor.getInt(0), Consts.UpperFirst(cursor.getString(1)), cursor.getInt(2));
                category.setCategory(true);
                CategoryList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return CategoryList;
    }

    // The favorite category is the last root category
    public int GetFavoriteCategoryId() {
        // getCategories opens and closes the database itself, and a table with no root category
        // makes the lookup below use index -1 and throw.
        List<FoodMenuItem> categories = getCategories();
        return categories.get(categories.size() - 1).getID();
    }

    // Escapes single quotes for use inside SQL string literals
    public String ValidateString(String text) {
        // Example: it's becomes it''s, which SQL reads back as it's; a null argument throws
        // NullPointerException.
        return text.replaceAll("'", "''");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No table is changed here, and SQLiteOpenHelper still records newVersion in the file
        // afterwards. Example: a file at version 20 opened with version 23 gives 23 > 20 and 20 <
        // 23, so the flag is set.
        if ((newVersion > oldVersion) && (oldVersion < DB_VERSION_STABLE))
            DB_RECREATED_NEED = true;
    }

    // ---------------------------------------- SQL

    public void createDataBase() throws IOException {
        // For an existing file, opening it writable runs onUpgrade when its stored version is
        // lower than DB_VERSION; the file itself is kept.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            this.getWritableDatabase();
        } else {
            // Opening through the helper first makes sure the database directory and file exist
            // before the copy writes over them. The handle is closed first: a copy under an open
            // (WAL) handle is not seen by the next one.
            this.getReadableDatabase().close();
            try {
                copyDataBase();
                // This stamps DB_VERSION through a new handle so the copied file is not later
                // treated as needing an upgrade.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
                db.setVersion(DB_VERSION);
                db.close();
            } catch (IOException e) {
                // A failed copy becomes an Error, which the constructor does not catch.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Counts the database as present only when a regular file exists at DB_PATH + DB_NAME and
     * SQLite opens it read-only; an SQLiteException from a damaged or non-database file is
     * swallowed, so that case returns false and the asset is copied over the file.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            File file = new File(myPath);
            if (file.exists() && !file.isDirectory())
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        // The check handle is closed at once; only whether it opened is kept.
        if (checkDB != null) checkDB.close();
        return checkDB == null ? false : true;
    }

    private void copyDataBase() throws IOException {
        // Streams the asset named DB_NAME over the target file in 1024-byte chunks, replacing
        // whatever the helper created there.
        InputStream myInput = context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) myOutput.write(buffer, 0, length);
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public synchronized void close() {
        // Releases the handle from openDataBase, if one was opened, before the helper closes its
        // own connection.
        if (db != null) db.close();
        super.close();
    }
}

/*
 * Facade over dbHelper that forwards each catalogue, product, favourite, day-limit and journal
 * call to one helper instance and returns its result unchanged. Init must run first, since it
 * creates the helper that every other instance method uses; before it, DB_Helper is null. Init
 * rebuilds the database file when the helper asks for it and then opens it. The static
 * current-time helper and the Date conversions work in milliseconds since the epoch, the unit used
 * for journal dates.
 */
package com.velnebex.supermelight.db;

import android.content.Context;

import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.classes.FoodMenuUnit;
import com.velnebex.supermelight.gui.classes.JournalItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class dbSQL {
	private Context context;
	private dbHelper DB_Helper = null;

	public void Init(Context context) {
		this.context = context;
		DB_Helper = new dbHelper(this.context);
		// When the first helper reports that the stored database must be rebuilt, it is closed and
		// the file deleted before a second helper is made, so the replacement is built with no old
		// file in place.
		if(DB_Helper.DB_RECREATED_NEED) {
			DB_Helper.close();
			context.deleteDatabase(dbHelper.DB_NAME);
			DB_Helper = null;
			DB_Helper = new dbHelper(this.context);
		}
		try {
			DB_Helper.openDataBase();
		} catch (SQLException e) {
			// A failed open is rethrown as an unchecked Error, so Init declares no checked
			// exception and the failure propagates to whoever called InitDB.
			throw new Error("Unable to open database");
		}
	}

	public void close() {
		DB_Helper.close();
	}
	
	public int GetFavoriteCategoryId() {
		return DB_Helper.GetFavoriteCategoryId();
	}

	public List<FoodMenuItem> getCategories() {
		return DB_Helper.getCategories();
	}

	public List<FoodMenuItem> getSubCategories(int root_categoty_id) {
		return DB_Helper.getSubCategories(root_categoty_id);
	}
	
	public List<FoodMenuItem> getProducts(int categoty_id) {
		return DB_Helper.getItems(categoty_id);
	}

	/**
	 * dbFilters keeps its names in a static list, so the filter applied is whichever list was last
	 * passed to a dbFilters constructor, whatever instance is given here.
	 */
	public List<FoodMenuItem> ApplyFilter(List<FoodMenuItem> items, dbFilters filter) {
		return DB_Helper.ApplyFilter(items, filter);
	}

	public FoodMenuItem getItem(int item_id) {
		return DB_Helper.getItem(item_id);
	}

	public FoodMenuItem getCategory(int category_id) {
		return DB_Helper.getCategory(category_id);
	}
	
	public List<FoodMenuUnit> getUnitList() {
		return DB_Helper.getUnitList();
	}
	
	public void addProduct(String name, int unit_id, float xe, int color_id, int no_xe_in, boolean vegetable, String photo_path, int favorite) {
		DB_Helper.addItem(name, unit_id, xe, color_id, no_xe_in, vegetable, photo_path, favorite);
	}
	
	public void updateProduct(int item_id, String name, int unit_id, float xe, int color_id, int no_xe_in, boolean vegetable, String photo_path, int favorite) {
		DB_Helper.updateItem(item_id, name, unit_id, xe, color_id, no_xe_in, vegetable, photo_path, favorite);
	}
	
	public void deleteProduct(int item_id) {
		DB_Helper.deleteItem(item_id);
	}
	
	public void setProductDisabled(int item_id, boolean disabled) {
		DB_Helper.setDisabled(item_id, disabled);
	}
	
	public int addJournalRecord(JournalItem record, ArrayList<JournalItem> items) {
		return DB_Helper.addToJournal(record, items);
	}
	
	/*
	 * Get journal records between the two dates
	 */
	public ArrayList<JournalItem> getJournalRecords(long from_date, long to_date) {
		return DB_Helper.getFromJournal(from_date, to_date);
	}
	
	public void updateJournalInsulin(int journal_record_id, boolean insulin) {
		DB_Helper.updateJournalInsulin(journal_record_id, insulin);
	}

	public ArrayList<FoodMenuItem> searchItems(String text) {
		return DB_Helper.searchItems(text);
	}
	
	public ArrayList<FoodMenuItem> searchCategories(String text) {
		return DB_Helper.searchCategories(text);
	}

	public void setFavorite(int item_id, boolean favorite) {
		DB_Helper.setFavorite(item_id, favorite);
	}

	public List<FoodMenuItem> getProductsFavorite() {
		return DB_Helper.getFavoriteItems();
	}

	public void updateDayLimitUsed(int item_id, int new_value) {
		DB_Helper.updateDayLimitUsed(item_id, new_value);
	}

	public void ResetDayLimitUsed() {
		DB_Helper.ResetDayLimitUsed();
	}
	
	// Work with time functions
	public static long Date_Current_Milli() {
		// Static so that code holding no instance, such as the repeat alarm, can stamp a journal
		// record with the current wall-clock time.
		long milliseconds = System.currentTimeMillis();
		return milliseconds;
	}

	/*
	 * Date object instead of milliseconds
	 */
	public Date Date_From_Milli(long milliseconds) {
		Date date = new Date(milliseconds);
		return date;
	}
	
	public long Date_To_Milli(Date date) {
		return date.getTime();
	}
}

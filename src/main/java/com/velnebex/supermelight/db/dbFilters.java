/*
 * Keeps the active filter names in one static list shared by every instance: each constructor call
 * replaces that list, getValues returns it, and find reports whether a name is in it, giving false
 * while no list has been set.
 */
package com.velnebex.supermelight.db;

import java.util.ArrayList;
import java.util.List;

public class dbFilters {

	static public final String
		F_MODE_VEGETABLES = "F_MODE_VEGETABLES",
		F_MODE_GREEN_MENU = "F_MODE_GREEN_MENU",
		F_MODE_OVERVIEW = "F_MODE_OVERVIEW",
		F_SHOW_HOLIDAY = "F_SHOW_HOLIDAY",
		F_SHOW_DISABLED = "F_SHOW_DISABLED";

	
	private static ArrayList<String> values = null;
	
	/* The filter values are kept in a shared static list */
	public dbFilters(ArrayList<String> values) {
		dbFilters.values = values;		
	}

	public List<String> getValues() {
		return values;	
	}
	
	public static boolean find(String filter_name) {
		if(values == null) return false;
		if(values.contains(filter_name)) return true;
		else return false;
	}
}

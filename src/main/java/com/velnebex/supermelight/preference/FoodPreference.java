/*
 * Keeps one set of food-item values in the SharedPreferences file "Foods", one key per
 * getter/setter pair, so each setter overwrites the previous value of its key. Each accessor
 * reopens the file through getPrefs and the class keeps no state of its own. When a key is absent,
 * the getters return 0, 0f, "" or false. The setters commit synchronously and ignore the boolean
 * result.
 */
package com.velnebex.supermelight.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class FoodPreference {
	public static SharedPreferences getPrefs(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. The platform keeps one instance per file name in the
		// process, so each call returns the same object and sees earlier writes.
		return context.getSharedPreferences("Foods", 0);
	}

	public static void setId_food(Context context, int id_food) {
		getPrefs(context).edit().putInt("id", id_food).commit();
	}

	public static int getId_food(Context context) {
		return getPrefs(context).getInt("id", 0);
	}


	/**
	 * The parameter named id_food carries the name and is stored under "Name_food", not under
	 * "id". Passing null removes the key, so getName_food then falls back to "".
	 */
	public static void setName_food(Context context, String id_food) {
		getPrefs(context).edit().putString("Name_food", id_food).commit();
	}

	public static String getName_food(Context context) {
		return getPrefs(context).getString("Name_food", "");
	}

	public static void setUnitsID(Context context, int UnitsID) {
		getPrefs(context).edit().putInt("UnitsID", UnitsID).commit();
	}

	public static String getUnitsText(Context context) {
		return getPrefs(context).getString("UnitsText", "");
	}

	public static void setUnitsText(Context context, String UnitsText) {
		getPrefs(context).edit().putString("UnitsText", UnitsText).commit();
	}


	public static int getUnitsID(Context context) {
		return getPrefs(context).getInt("UnitsID", 0);
	}

	/**
	 * Stored with putFloat, so the value keeps float precision. getXE returns 0 while nothing has
	 * been stored.
	 */
	public static void setXE(Context context, float Xe) {
		getPrefs(context).edit().putFloat("Xe", Xe).commit();
	}

	public static float getXE(Context context) {
		return getPrefs(context).getFloat("Xe", 0);
	}

	public static void setColorQuality(Context context, int ColorQuality) {
		getPrefs(context).edit().putInt("ColorQuality", ColorQuality).commit();
	}

	public static int getColorQuality(Context context) {
		return getPrefs(context).getInt("ColorQuality", 0);
	}

	public static void setNoXE_In(Context context, int NoXE_In) {
		getPrefs(context).edit().putInt("NoXE_In", NoXE_In).commit();
	}

	public static int getNoXE_In(Context context) {
		return getPrefs(context).getInt("NoXE_In", 0);
	}

	public static void setIsVegetable(Context context, boolean IsVegetable) {
		getPrefs(context).edit().putBoolean("isVegetable", IsVegetable).commit();
	}

	public static boolean getIsVegetable(Context context) {
		return getPrefs(context).getBoolean("isVegetable", false);
	}
	public static void setPicturePath(Context context, String PicturePath) {
		getPrefs(context).edit().putString("PicturePath", PicturePath).commit();
	}

	public static String getPicturePath(Context context) {
		return getPrefs(context).getString("PicturePath", "");
	}

}

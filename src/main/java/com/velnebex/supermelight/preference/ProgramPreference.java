/*
 * Stores app-wide settings, counters and flags in the SharedPreferences file "ProgramPreference",
 * one key per static getter/setter pair. Every method reopens the file through getPrefs, so the
 * class holds no state, and any Context of the app reads what any other wrote. Each setter commits
 * synchronously on the calling thread and discards the boolean result. Each getter supplies its
 * own default when the key is absent, and these defaults differ: several flags start true, and
 * some ints start at 1 or -1. Each key is written as a string literal in both methods of its pair,
 * so renaming only one side splits the pair.
 */
package com.velnebex.supermelight.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ProgramPreference {
	/**
	 * Mode 0 is Context.MODE_PRIVATE. getSharedPreferences returns the same cached instance for
	 * this name within the process, so calling it on every access is cheap and sees earlier
	 * commits.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("ProgramPreference", 0);
	}

	/**
	 * putString with a null value removes the key. After that, getPassword returns its default
	 * again instead of null.
	 */
	public static void setPassword(Context context, String password) {
		getPrefs(context).edit().putString("password", password).commit();
	}

	/**
	 * With nothing stored, this returns the literal "getPasswordNow", not "" or null. On a fresh
	 * install, callers that compare against the stored password see that string.
	 */
	public static String getPassword(Context context) {
		return getPrefs(context).getString("password", "getPasswordNow");
	}



	/**
	 * The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException. The
	 * same holds for every setter in this class that takes a Boolean.
	 */
	public static void setIsPassword(Context context, Boolean password) {
		getPrefs(context).edit().putBoolean("isPassword", password).commit();
	}

	/**
	 * The result is autoboxed from the primitive that getBoolean returns, so it is never null. It
	 * stays false until set.
	 */
	public static Boolean getIsPassword(Context context) {
		return getPrefs(context).getBoolean("isPassword", false);
	}

	public static void setCountWhatTime(Context context, int count) {
		getPrefs(context).edit().putInt("CountWhatTime", count).commit();
	}

	/**
	 * Reads 0 until the first setCountWhatTime. Incrementing is the caller's job as a read
	 * followed by a write, so two such updates that interleave can lose a step.
	 */
	public static int getCountWhatTime(Context context) {
		return getPrefs(context).getInt("CountWhatTime", 0);
	}

	public static void setIsCharacter(Context context, Boolean character) {
		getPrefs(context).edit().putBoolean("IsCharacter", character).commit();
	}

	/**
	 * The default is true, unlike most Boolean flags here, so an unset IsCharacter reads as true.
	 */
	public static Boolean getIsCharacter(Context context) {
		return getPrefs(context).getBoolean("IsCharacter", true);
	}

	public static void setCountRepeatEat(Context context, int count) {
		getPrefs(context).edit().putInt("CountRepeatEat", count).commit();
	}

	public static int getCountRepeatEat(Context context) {
		return getPrefs(context).getInt("CountRepeatEat", 0);
	}

	public static void setSubCategory(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("SubCategory", bool).commit();
	}

	public static Boolean getSubCategory(Context context) {
		return getPrefs(context).getBoolean("SubCategory", false);
	}

	public static void setFirstOpen(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("FirstOpen", bool).commit();
	}

	/**
	 * The default is false, so before setFirstOpen is ever called this reads false, not true.
	 */
	public static Boolean getFirstOpen(Context context) {
		return getPrefs(context).getBoolean("FirstOpen", false);
	}

	public static void setInsulinCalc(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("InsulinCalc", bool).commit();
	}

	public static Boolean getInsulinCalc(Context context) {
		return getPrefs(context).getBoolean("InsulinCalc", false);
	}

	public static void setIdCategories(Context context, int count) {
		getPrefs(context).edit().putInt("IdCategories", count).commit();
	}

	/**
	 * The default is 1, not 0. An unset category id reads back the same as a stored 1.
	 */
	public static int getIdCategories(Context context) {
		return getPrefs(context).getInt("IdCategories", 1);
	}

	public static void setIdCategories2(Context context, int count2) {
		getPrefs(context).edit().putInt("IdCategories2", count2).commit();
	}

	/**
	 * The default is -1. A caller can tell "never set" from a stored value only as long as it
	 * never stores -1 itself.
	 */
	public static int getIdCategories2(Context context) {
		return getPrefs(context).getInt("IdCategories2", -1);
	}

	/**
	 * The key is "IdCategories_b", not the method name. Any direct read of the file must use that
	 * spelling.
	 */
	public static void setIdCategories_boolean(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("IdCategories_b", bool).commit();
	}

	public static Boolean getIdCategories_boolean(Context context) {
		return getPrefs(context).getBoolean("IdCategories_b", false);
	}

	/**
	 * The key is "setItsItem", including the set prefix. getItsItem reads the same key.
	 */
	public static void setItsItem(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("setItsItem", bool).commit();
	}

	public static Boolean getItsItem(Context context) {
		return getPrefs(context).getBoolean("setItsItem", false);
	}

	public static void setDiaryTimeEat(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("DiaryTimeEat", bool).commit();
	}

	/**
	 * The default is true, so DiaryTimeEat reads true until something stores false.
	 */
	public static Boolean getDiaryTimeEat(Context context) {
		return getPrefs(context).getBoolean("DiaryTimeEat", true);
	}

	/**
	 * The key is "MainOrAlarm", without the trailing Eat in the method name.
	 */
	public static void setMainOrAlarmEat(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("MainOrAlarm", bool).commit();
	}

	public static Boolean getMainOrAlarmEat(Context context) {
		return getPrefs(context).getBoolean("MainOrAlarm", false);
	}

	public static void setItIsTimeEat(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("ItIsTimeEat", bool).commit();
	}

	public static Boolean getItIsTimeEat(Context context) {
		return getPrefs(context).getBoolean("ItIsTimeEat", false);
	}

	public static void setItIsTwoHours(Context context, Boolean bool) {
		getPrefs(context).edit().putBoolean("ItIsTwoHours", bool).commit();
	}

	public static Boolean getItIsTwoHours(Context context) {
		return getPrefs(context).getBoolean("ItIsTwoHours", false);
	}

	public static void setProblemSugar(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("ProblemSugar", bool).commit();
	}

	public static boolean getProblemSugar(Context context) {
		return getPrefs(context).getBoolean("ProblemSugar", false);
	}

	/**
	 * The long parameter named bool is stored with putLong. getTimeStartThreeMonth returns 0 while
	 * unset, so a stored 0 cannot be told apart from no value.
	 */
	public static void setTimeStartThreeMonth(Context context, long bool) {
		getPrefs(context).edit().putLong("TimeStartThreeMonth", bool).commit();
	}

	public static long getTimeStartThreeMonth(Context context) {
		return getPrefs(context).getLong("TimeStartThreeMonth", 0);
	}

	/**
	 * Stored with putInt under "InsulinId". The getter defaults to 0.
	 */
	public static void setInsulinId(Context context, int bool) {
		getPrefs(context).edit().putInt("InsulinId", bool).commit();
	}

	public static int getInsulinId(Context context) {
		return getPrefs(context).getInt("InsulinId", 0);
	}

	public static void setAlarmThreeMonth(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("AlarmThreeMonth", bool).commit();
	}

	public static boolean getAlarmThreeMonth(Context context) {
		return getPrefs(context).getBoolean("AlarmThreeMonth", false);
	}

	public static void setGreeting(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("Greeting", bool).commit();
	}

	/**
	 * The default is true, so Greeting reads true until it is explicitly set to false.
	 */
	public static boolean getGreeting(Context context) {
		return getPrefs(context).getBoolean("Greeting", true);
	}

	public static void setDayOfThreeMonth(Context context, int bool) {
		getPrefs(context).edit().putInt("DayOfThreeMonth", bool).commit();
	}

	public static int getDayOfThreeMonth(Context context) {
		return getPrefs(context).getInt("DayOfThreeMonth", 0);
	}

	public static void setItIsInstructions(Context context, int bool) {
		getPrefs(context).edit().putInt("ItIsInstructions", bool).commit();
	}

	/**
	 * The default is -1. For example, a caller that never called setItIsInstructions reads -1,
	 * while one that stored 0 reads 0.
	 */
	public static int getItIsInstructions(Context context) {
		return getPrefs(context).getInt("ItIsInstructions", -1);
	}

	public static void setFromInstructions(Context context, int bool) {
		getPrefs(context).edit().putInt("FromInstructions", bool).commit();
	}

	/**
	 * Like ItIsInstructions, this defaults to -1 rather than 0.
	 */
	public static int getFromInstructions(Context context) {
		return getPrefs(context).getInt("FromInstructions", -1);
	}

	public static void setStartThreeMonth(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("StartThreeMonth", bool).commit();
	}

	/**
	 * The default is true, so StartThreeMonth reads true until set to false.
	 */
	public static boolean getStartThreeMonth(Context context) {
		return getPrefs(context).getBoolean("StartThreeMonth", true);
	}

	public static void setCountEat(Context context, int bool) {
		getPrefs(context).edit().putInt("CountEat", bool).commit();
	}

	/**
	 * The default is 1, so an unset CountEat reads as 1, not 0.
	 */
	public static int getCountEat(Context context) {
		return getPrefs(context).getInt("CountEat", 1);
	}

	public static void setIsInstructions(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructions", bool).commit();
	}

	/**
	 * The default is true, so IsInstructions reads true until its setter stores false.
	 */
	public static boolean getIsInstructions(Context context) {
		return getPrefs(context).getBoolean("IsInstructions", true);
	}

	/**
	 * Each part is written in its own edit and commit, so the three keys are updated one after
	 * another, each with its own disk write, rather than together.
	 */
	public static void setProductDayLimitDate(Context context, int ProductDayLimitDateY, int ProductDayLimitDateM,
											  int ProductDayLimitDateD) {
		getPrefs(context).edit().putInt("ProductDayLimitDateY", ProductDayLimitDateY).commit();
		getPrefs(context).edit().putInt("ProductDayLimitDateM", ProductDayLimitDateM).commit();
		getPrefs(context).edit().putInt("ProductDayLimitDateD", ProductDayLimitDateD).commit();
	}

	/**
	 * Each of the three date getters defaults to 0 independently. Before the first
	 * setProductDayLimitDate they read Y=0, M=0, D=0. The values come back exactly as the caller
	 * passed them, with no calendar conversion.
	 */
	public static int getProductDayLimitDateY(Context context) {
		return getPrefs(context).getInt("ProductDayLimitDateY", 0);
	}

	public static int getProductDayLimitDateM(Context context) {
		return getPrefs(context).getInt("ProductDayLimitDateM", 0);
	}

	public static int getProductDayLimitDateD(Context context) {
		return getPrefs(context).getInt("ProductDayLimitDateD", 0);
	}

	/**
	 * This flag and every IsInstructions flag after it, through IsInstructionsBabyInsulin, default
	 * to true. Each reads true until its own setter stores false, and each key equals the method
	 * name without the get or set prefix.
	 */
	public static void setIsInstructionsBabyMain(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyMain", bool).commit();
	}

	public static boolean getIsInstructionsBabyMain(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyMain", true);
	}

	/**
	 * The key is spelled "IsInstructionsBabyShugar", exactly as in the method name. A direct read
	 * must use that spelling.
	 */
	public static void setIsInstructionsBabyShugar(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyShugar", bool).commit();
	}

	public static boolean getIsInstructionsBabyShugar(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyShugar", true);
	}

	public static void setIsInstructionsBabyXe(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyXe", bool).commit();
	}

	public static boolean getIsInstructionsBabyXe(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyXe", true);
	}

	public static void setIsInstructionsWhatToDo(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsWhatToDo", bool).commit();
	}

	public static boolean getIsInstructionsWhatToDo(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsWhatToDo", true);
	}

	public static void setIsInstructionsBabyInsulinChooser(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyInsulinChooser", bool).commit();
	}

	public static boolean getIsInstructionsBabyInsulinChooser(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyInsulinChooser", true);
	}

	public static void setIsInstructionsBabyFoodMain(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyFoodMain", bool).commit();
	}

	public static boolean getIsInstructionsBabyFoodMain(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyFoodMain", true);
	}

	public static void setIsInstructionsBabyFoodOverviewMain(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyFoodOverviewMain", bool).commit();
	}

	public static boolean getIsInstructionsBabyFoodOverviewMain(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyFoodOverviewMain", true);
	}

	public static void setIsInstructionsBabyFoodMainReady(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyFoodMainReady", bool).commit();
	}

	public static boolean getIsInstructionsBabyFoodMainReady(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyFoodMainReady", true);
	}



	public static void setIsInstructionsBabyFoodSubCat(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyFoodSubCat", bool).commit();
	}

	public static boolean getIsInstructionsBabyFoodSubCat(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyFoodSubCat", true);
	}

	public static void setIsInstructionsBabyFoodOverviewSubCat(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyFoodOverviewSubCat", bool).commit();
	}

	public static boolean getIsInstructionsBabyFoodOverviewSubCat(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyFoodOverviewSubCat", true);
	}

	public static void setIsInstructionsBabyFoodSelectedItem(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyFoodSelectedItem", bool).commit();
	}

	public static boolean getIsInstructionsBabyFoodSelectedItem(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyFoodSelectedItem", true);
	}

	public static void setIsInstructionsBabyFoodOverviewSelectedItem(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyFoodOverviewSelectedItem", bool).commit();
	}

	public static boolean getIsInstructionsBabyFoodOverviewSelectedItem(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyFoodOverviewSelectedItem", true);
	}

	public static void setIsInstructionsBabyCheckout(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyCheckout", bool).commit();
	}

	public static boolean getIsInstructionsBabyCheckout(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyCheckout", true);
	}

	public static void setIsInstructionsBabyInsulin(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean("IsInstructionsBabyInsulin", bool).commit();
	}

	public static boolean getIsInstructionsBabyInsulin(Context context) {
		return getPrefs(context).getBoolean("IsInstructionsBabyInsulin", true);
	}

	/**
	 * Passing null removes the key, so getNowFragment then returns "".
	 */
	public static void setNowFragment(Context context, String bool) {
		getPrefs(context).edit().putString("NowFragment", bool).commit();
	}

	public static String getNowFragment(Context context) {
		return getPrefs(context).getString("NowFragment", "");
	}


	/**
	 * The boolean parameter named country is stored under "IsDialogWarning". The getter defaults
	 * to false.
	 */
	public static void setIsDialogWarning(Context context, boolean country) {
		getPrefs(context).edit().putBoolean("IsDialogWarning", country).commit();
	}

	public static boolean getIsDialogWarning(Context context) {
		return getPrefs(context).getBoolean("IsDialogWarning", false);
	}

	public static void setWhatIsAnimal(Context context, int WhatIsAnimal) {
		getPrefs(context).edit().putInt("WhatIsAnimal", WhatIsAnimal).commit();
	}

	/**
	 * The default is 1, so an unset WhatIsAnimal reads the same as a stored 1.
	 */
	public static int getWhatIsAnimal(Context context) {
		return getPrefs(context).getInt("WhatIsAnimal", 1);
	}

	public static void setCatIsBuy(Context context, boolean IsBuy) {
		getPrefs(context).edit().putBoolean("CatIsBuy", IsBuy).commit();
	}

	/**
	 * The default is true, so CatIsBuy reads true before any setter call.
	 */
	public static boolean getCatIsBuy(Context context) {
		return getPrefs(context).getBoolean("CatIsBuy", true);
	}

	public static void setWolfIsBuy(Context context, boolean IsBuy) {
		getPrefs(context).edit().putBoolean("WolfIsBuy", IsBuy).commit();
	}

	/**
	 * The default is true, the same as CatIsBuy, so WolfIsBuy reads true until set to false.
	 */
	public static boolean getWolfIsBuy(Context context) {
		return getPrefs(context).getBoolean("WolfIsBuy", true);
	}

	public static void setDialogHasShowed(Context context, boolean hasShowed) {
		getPrefs(context).edit().putBoolean("DialogHasShowed", hasShowed).commit();
	}

	/**
	 * The default is false, so this reads false until setDialogHasShowed stores true.
	 */
	public static boolean getDialogHasShowed(Context context) {
		return getPrefs(context).getBoolean("DialogHasShowed", false);
	}

}

/*
 * Stores a child's profile, insulin figures, meal quantities and times, reminder slots and
 * eating-state flags as single values in one app-private SharedPreferences file named
 * "supermelight". The class holds no state of its own. Setters and getters are matched only by a
 * shared string key. A setter opens a fresh editor, puts one value and commits it synchronously. A
 * getter reads that key back, or returns a hard-coded default when the key was never written. Some
 * values, such as a meal time or a last-eat moment, are split over several keys, so callers write
 * and read the parts separately and assemble them.
 */
package com.velnebex.supermelight.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds only static accessors. The literal key strings are the sole link to data already saved on
 * a device, so changing a key makes earlier stored values unreachable through these methods.
 */
public class BabyPreference {

    /**
     * Opens the private preferences file "supermelight". Within one process Android returns the
     * same SharedPreferences instance for a given name, so all accessors below share one in-memory
     * map. A null Context throws NullPointerException here, before any read or write.
     */
    public static SharedPreferences getPrefs(Context contextx) {
        return contextx.getSharedPreferences("supermelight", Context.MODE_PRIVATE);
    }

    /**
     * Stores the string as given. Passing null to putString acts as removing the key, so the
     * getter then falls back to "". commit() blocks the calling thread until the write is
     * persisted, and its boolean result is discarded here.
     */
    public static void setBabyNamePref(Context context, String what) {
        getPrefs(context).edit().putString("babyName", what).commit();
    }

    /**
     * Returns "" when the key is absent, so an unset name reads the same as a name deliberately
     * saved as empty.
     */
    public static String getBabyNamePref(Context context) {
        return getPrefs(context).getString("babyName", "");
    }

    public static void setBabySurNamePref(Context context, String what) {
        getPrefs(context).edit().putString("babySurName", what).commit();
    }

    public static String getBabySurNamePref(Context context) {
        return getPrefs(context).getString("babySurName", "");
    }

    /**
     * The middle name lives under its own key and is independent of the first name and surname
     * keys; all three default to "".
     */
    public static void setBabyMiddleNamePref(Context context, String what) {
        getPrefs(context).edit().putString("babyMiddleName", what).commit();
    }

    public static String getBabyMiddleNamePref(Context context) {
        return getPrefs(context).getString("babyMiddleName", "");
    }

    /**
     * The month is stored as a raw int with no range check, so whatever numbering the caller uses
     * is kept unchanged.
     */
    public static void setBirthMonthPref(Context context, int what) {
        getPrefs(context).edit().putInt("BirthMonth", what).commit();
    }


    /**
     * Returns 0 when nothing was saved. A caller can only tell "unset" from a real value if it
     * never stores 0 itself.
     */
    public static int getBirthMonthPref(Context context) {
        return getPrefs(context).getInt("BirthMonth", 0);
    }

    public static void setBirthDayPref(Context context, int what) {
        getPrefs(context).edit().putInt("BirthDay", what).commit();
    }

    public static int getBirthDayPref(Context context) {
        return getPrefs(context).getInt("BirthDay", 0);
    }

    /**
     * Stored under "BirthYear", which is a different key from the one used by setYearBabyPref.
     */
    public static void setBirthYearPref(Context context, int what) {
        getPrefs(context).edit().putInt("BirthYear", what).commit();
    }

    public static int getBirthYearPref(Context context) {
        return getPrefs(context).getInt("BirthYear", 0);
    }

    /**
     * The key here is the literal "setYearBabyPref", not "BirthYear". The two year values are
     * independent, so writing one leaves the other unchanged.
     */
    public static void setYearBabyPref(Context context, int what) {
        getPrefs(context).edit().putInt("setYearBabyPref", what).commit();

    }

    /**
     * Reads the same "setYearBabyPref" key, with default 0.
     */
    public static int getYearBabyPref(Context context)
    {
        return getPrefs(context).getInt("setYearBabyPref", 0);
    }

    /**
     * Float values are stored exactly as passed, including negative numbers or NaN; nothing here
     * rounds or validates them.
     */
    public static void setInsulinOverallDailyDoze(Context context, float what) {
        getPrefs(context).edit().putFloat("InsulinOverallDailyDoze", what).commit();
    }

    /**
     * Returns 0 before any total dose has been saved.
     */
    public static float getInsulinOverallDailyDoze(Context context) {
        return getPrefs(context).getFloat("InsulinOverallDailyDoze", 0);
    }

    /**
     * The morning and evening values use separate keys and separate commits, so saving both takes
     * two writes.
     */
    public static void setBazalniiInsulinMorning(Context context, float what) {
        getPrefs(context).edit().putFloat("BazalniiInsulinMorning", what).commit();
    }

    public static float getBazalniiInsulinMorning(Context context) {
        return getPrefs(context).getFloat("BazalniiInsulinMorning", 0);
    }

    public static void setBazalniiInsulinEvening(Context context, float what) {
        getPrefs(context).edit().putFloat("BazalniiInsulinEvening", what).commit();
    }

    public static float getBazalniiInsulinEvening(Context context) {
        return getPrefs(context).getFloat("BazalniiInsulinEvening", 0);
    }

    public static void setBazalniiInsulinMorningDay(Context context, float what) {
        getPrefs(context).edit().putFloat("BazalniiInsulinMorningDay", what).commit();
    }

    /**
     * The ...Day keys default to 40f rather than 0. A reader sees 40 before any value is saved,
     * while the plain morning and evening keys still default to 0.
     */
    public static float getBazalniiInsulinMorningDay(Context context) {
        return getPrefs(context).getFloat("BazalniiInsulinMorningDay", 40f);
    }

    public static void setBazalniiInsulinEveningDay(Context context, float what) {
        getPrefs(context).edit().putFloat("BazalniiInsulinEveningDay", what).commit();
    }

    /**
     * Same rule as the morning ...Day getter: an unset value reads as 40f.
     */
    public static float getBazalniiInsulinEveningDay(Context context) {
        return getPrefs(context).getFloat("BazalniiInsulinEveningDay", 40f);
    }

    /**
     * The stored key begins with "set", unlike most neighbouring keys. Code that reads this value
     * through any other route must use the exact string "setShortInsulinOverallDailyDoze".
     */
    public static void setShortInsulinOverallDailyDoze(Context context, float what) {
        getPrefs(context).edit().putFloat("setShortInsulinOverallDailyDoze", what).commit();
    }

    public static float getShortInsulinOverallDailyDoze(Context context) {
        return getPrefs(context).getFloat("setShortInsulinOverallDailyDoze", 0);
    }

    /**
     * The min and max are independent keys. Nothing here enforces min <= max, so a caller can
     * store, for example, min 8 and max 4.
     */
    public static void setRecomended_target_glikemy_min(Context context, float what) {
        getPrefs(context).edit().putFloat("recomended_target_glikemy_min", what).commit();
    }

    public static float getRecomended_target_glikemy_min(Context context) {
        return getPrefs(context).getFloat("recomended_target_glikemy_min", 0);
    }

    /**
     * Both bounds default to 0, so an unset range reads back as 0 to 0.
     */
    public static void setRecomended_target_glikemy_max(Context context, float what) {
        getPrefs(context).edit().putFloat("recomended_target_glikemy_max", what).commit();
    }

    public static float getRecomended_target_glikemy_max(Context context) {
        return getPrefs(context).getFloat("recomended_target_glikemy_max", 0);
    }

    /**
     * Stored under the key "Male". The parameter is a boxed Boolean, so a null argument throws
     * NullPointerException when it is unboxed for putBoolean, and nothing is committed.
     */
    public static void setSex(Context context, Boolean what) {
        getPrefs(context).edit().putBoolean("Male", what).commit();
    }

    /**
     * Returns false when unset, so an unset value and a stored false look the same. The autoboxed
     * result is never null.
     */
    public static Boolean getSex(Context context) {
        return getPrefs(context).getBoolean("Male", false);
    }

    /**
     * Same boxing rule as setSex: a null argument throws while being unboxed, before the commit.
     */
    public static void setInsuline_type(Context context, Boolean what) {
        getPrefs(context).edit().putBoolean("insuline_type", what).commit();
    }

    /**
     * Defaults to false; the returned Boolean is never null.
     */
    public static Boolean getInsuline_type(Context context) {
        return getPrefs(context).getBoolean("insuline_type", false);
    }


    //XE
    public static void setSumXEQuantity(Context context, float what) {
        // The total lives under its own key. Saving per-meal quantities below does not change it
        // here, so callers must keep the total in step with the meal values themselves.
        getPrefs(context).edit().putFloat("SumXEQuantity", what).commit();
    }

    public static float getSumXEQuantity(Context context) {
        return getPrefs(context).getFloat("SumXEQuantity", 0);
    }

    /**
     * Each meal quantity is a separate float key with no link to the others.
     */
    public static void setBreakfastXEQuantity(Context context, float what) {
        getPrefs(context).edit().putFloat("BreakfastXEQuantity", what).commit();
    }

    public static float getBreakfastXEQuantity(Context context) {
        return getPrefs(context).getFloat("BreakfastXEQuantity", 0);
    }

    public static void setLunchXEQuantity(Context context, float what) {
        getPrefs(context).edit().putFloat("LunchXEQuantity", what).commit();
    }

    public static float getLunchXEQuantity(Context context) {
        return getPrefs(context).getFloat("LunchXEQuantity", 0);
    }

    public static void setDinerXEQuantity(Context context, float what) {
        getPrefs(context).edit().putFloat("DinerXEQuantity", what).commit();
    }

    public static float getDinerXEQuantity(Context context) {
        return getPrefs(context).getFloat("DinerXEQuantity", 0);
    }

    /**
     * Brunch follows the same pattern as the other meals: one float key, default 0.
     */
    public static void setBrunchXEQuantity(Context context, float what) {
        getPrefs(context).edit().putFloat("BrunchXEQuantity", what).commit();
    }

    public static float getBrunchXEQuantity(Context context) {
        return getPrefs(context).getFloat("BrunchXEQuantity", 0);
    }

    public static void setAfternoonTeaXEQuantity(Context context, float what) {
        getPrefs(context).edit().putFloat("AfternoonTeaXEQuantity", what).commit();
    }

    public static float getAfternoonTeaXEQuantity(Context context) {
        return getPrefs(context).getFloat("AfternoonTeaXEQuantity", 0);
    }

    /**
     * Night-snack quantity, with default 0 like the other meal quantities.
     */
    public static void setSnackingAtNightXEQuantity(Context context, float what) {
        getPrefs(context).edit().putFloat("SnackingAtNightXEQuantity", what).commit();
    }

    public static float getSnackingAtNightXEQuantity(Context context) {
        return getPrefs(context).getFloat("SnackingAtNightXEQuantity", 0);
    }


    //XE TIME
    public static void setBreakfastTimeHours(Context context, int what) {
        // The hour and minute of a meal are separate int keys with no range check. Saving 7:30
        // takes two commits, setBreakfastTimeHours(7) and then setBreakfastTimeMinutes(30). A
        // reader running between them sees the new hour with the old minute.
        getPrefs(context).edit().putInt("BreakfastTimeHours", what).commit();
    }

    public static int getBreakfastTimeHours(Context context) {
        return getPrefs(context).getInt("BreakfastTimeHours", 0);
    }

    /**
     * The ...HoursBool flag is a third independent key for the meal time. It defaults to false and
     * is written on its own commit.
     */
    public static void setBreakfastTimeHoursBool(Context context, boolean what) {
        getPrefs(context).edit().putBoolean("BreakfastTimeHoursBool", what).commit();
    }

    public static boolean getBreakfastTimeHoursBool(Context context) {
        return getPrefs(context).getBoolean("BreakfastTimeHoursBool", false);
    }

    public static void setBreakfastTimeMinutes(Context context, int what) {
        getPrefs(context).edit().putInt("BreakfastTimeMinutes", what).commit();
    }

    /**
     * With both parts unset, a meal time reads as 0 hours and 0 minutes.
     */
    public static int getBreakfastTimeMinutes(Context context) {
        return getPrefs(context).getInt("BreakfastTimeMinutes", 0);
    }

    /**
     * Brunch time uses the same three-key layout as breakfast: hours, a boolean flag, and minutes.
     */
    public static void setBrunchTimeHours(Context context, int what) {
        getPrefs(context).edit().putInt("BrunchTimeHours", what).commit();
    }

    public static int getBrunchTimeHours(Context context) {
        return getPrefs(context).getInt("BrunchTimeHours", 0);
    }
    public static void setBrunchTimeHoursBool(Context context, boolean what) {
        getPrefs(context).edit().putBoolean("BrunchTimeHoursBool", what).commit();
    }

    public static boolean getBrunchTimeHoursBool(Context context) {
        return getPrefs(context).getBoolean("BrunchTimeHoursBool", false);
    }

    public static void setBrunchTimeMinutes(Context context, int what) {
        getPrefs(context).edit().putInt("BrunchTimeMinutes", what).commit();
    }

    public static int getBrunchTimeMinutes(Context context) {
        return getPrefs(context).getInt("BrunchTimeMinutes", 0);
    }

    /**
     * Lunch time is stored the same way, with hour, flag and minute each committed separately.
     */
    public static void setLunchTimeHours(Context context, int what) {
        getPrefs(context).edit().putInt("LunchTimeHours", what).commit();
    }

    public static int getLunchTimeHours(Context context) {
        return getPrefs(context).getInt("LunchTimeHours", 0);
    }
    public static void setLunchTimeHoursBool(Context context, boolean what) {
        getPrefs(context).edit().putBoolean("LunchTimeHoursBool", what).commit();
    }

    public static boolean getLunchTimeHoursBool(Context context) {
        return getPrefs(context).getBoolean("LunchTimeHoursBool", false);
    }


    public static void setLunchTimeMinutes(Context context, int what) {
        getPrefs(context).edit().putInt("LunchTimeMinutes", what).commit();
    }

    public static int getLunchTimeMinutes(Context context) {
        return getPrefs(context).getInt("LunchTimeMinutes", 0);
    }

    /**
     * Afternoon tea time follows the same hours, flag and minutes layout.
     */
    public static void setAfternoonTeaTimeHours(Context context, int what) {
        getPrefs(context).edit().putInt("AfternoonTeaTimeHours", what).commit();
    }

    public static int getAfternoonTeaTimeHours(Context context) {
        return getPrefs(context).getInt("AfternoonTeaTimeHours", 0);
    }

    public static void setAfternoonTeaTimeHoursBool(Context context, boolean what) {
        getPrefs(context).edit().putBoolean("AfternoonTeaTimeHoursBool", what).commit();
    }

    public static boolean getAfternoonTeaTimeHoursBool(Context context) {
        return getPrefs(context).getBoolean("AfternoonTeaTimeHoursBool", false);
    }

    public static void setAfternoonTeaTimeMinutes(Context context, int what) {
        getPrefs(context).edit().putInt("AfternoonTeaTimeMinutes", what).commit();
    }

    public static int getAfternoonTeaTimeMinutes(Context context) {
        return getPrefs(context).getInt("AfternoonTeaTimeMinutes", 0);
    }

    /**
     * Dinner time follows the same layout. Its key prefix is spelled "Diner", and that spelling
     * must be kept to reach stored data.
     */
    public static void setDinerTimeHours(Context context, int what) {
        getPrefs(context).edit().putInt("DinerTimeHours", what).commit();
    }

    public static int getDinerTimeHours(Context context) {
        return getPrefs(context).getInt("DinerTimeHours", 0);
    }

    public static void setDinerTimeHoursBool(Context context, boolean what) {
        getPrefs(context).edit().putBoolean("DinerTimeHoursBool", what).commit();
    }

    public static boolean getDinerTimeHoursBool(Context context) {
        return getPrefs(context).getBoolean("DinerTimeHoursBool", false);
    }

    public static void setDinerTimeMinutes(Context context, int what) {
        getPrefs(context).edit().putInt("DinerTimeMinutes", what).commit();
    }

    public static int getDinerTimeMinutes(Context context) {
        return getPrefs(context).getInt("DinerTimeMinutes", 0);
    }

    /**
     * Night-snack time follows the same hours, flag and minutes layout as the other meals.
     */
    public static void setSnackingAtNightTimeHours(Context context, int what) {
        getPrefs(context).edit().putInt("SnackingAtNightTimeHours", what).commit();
    }

    public static int getSnackingAtNightTimeHours(Context context) {
        return getPrefs(context).getInt("SnackingAtNightTimeHours", 0);
    }

    public static void setSnackingAtNightTimeHoursBool(Context context, boolean what) {
        getPrefs(context).edit().putBoolean("SnackingAtNightTimeHoursBool", what).commit();
    }

    public static boolean getSnackingAtNightTimeHoursBool(Context context) {
        return getPrefs(context).getBoolean("SnackingAtNightTimeHoursBool", false);
    }


    public static void setSnackingAtNightTimeMinutes(Context context, int what) {
        getPrefs(context).edit().putInt("SnackingAtNightTimeMinutes", what).commit();
    }

    public static int getSnackingAtNightTimeMinutes(Context context) {
        return getPrefs(context).getInt("SnackingAtNightTimeMinutes", 0);
    }
    //END XE TIME

    public static Boolean getBaby_diet_sw_is_basal_insulin_notify(Context context) {
        // Reads a flag with default false. The Boolean result is autoboxed from a primitive and is
        // never null.
        return getPrefs(context).getBoolean("baby_diet_sw_is_basal_insulin_notify", false);
    }

    /**
     * Stored without a range check. A negative or zero value is kept as given.
     */
    public static void setBaby_diet_et_sugar_level_how_much_ask_if_canceled(Context context, int what) {
        getPrefs(context).edit().putInt("baby_diet_et_sugar_level_how_much_ask_if_canceled", what).commit();
    }

    public static int getBaby_diet_et_sugar_level_how_much_ask_if_canceled(Context context) {
        // Defaults to 3 when unset, not 0.
        return getPrefs(context).getInt("baby_diet_et_sugar_level_how_much_ask_if_canceled", 3);
    }

    /**
     * The key ends in "_nterval", and it must be spelled exactly that way to read existing data.
     */
    public static void setBaby_diet_et_sugar_level_how_much_ask_if_canceled_nterval(Context context, int what) {
        getPrefs(context).edit().putInt("baby_diet_et_sugar_level_how_much_ask_if_canceled_nterval", what).commit();
    }

    public static int getBaby_diet_et_sugar_level_how_much_ask_if_canceled_nterval(Context context) {
        // Defaults to 15 when unset.
        return getPrefs(context).getInt("baby_diet_et_sugar_level_how_much_ask_if_canceled_nterval", 15);
    }

    /**
     * Writes the hour and its flag with two separate editors and commits, one after the other. For
     * example, a call with (9, true) first persists 9 and then true, so a reader in between sees
     * the new hour with the old flag.
     */
    public static void setBaby_diet_et_basal_insulin_notify_hours1(Context context, int what, boolean what_two) {
        getPrefs(context).edit().putInt("baby_diet_et_basal_insulin_notify_hours1_int", what).commit();
        getPrefs(context).edit().putBoolean("baby_diet_et_basal_insulin_notify_hours1_bool", what_two).commit();
    }

    public static int getBaby_diet_et_basal_insulin_notify_hours1_int(Context context) {
        // An unset hour reads as 8. Combined with the minutes getter's default of 0, an
        // unconfigured first slot reads as 8:00.
        return getPrefs(context).getInt("baby_diet_et_basal_insulin_notify_hours1_int", 8);
    }

    public static Boolean getBaby_diet_et_basal_insulin_notify_hours1_bool(Context context) {
        // The flag for this slot defaults to false.
        return getPrefs(context).getBoolean("baby_diet_et_basal_insulin_notify_hours1_bool", false);
    }

    /**
     * The minutes for a slot are stored apart from its hour, each with its own flag and commit.
     */
    public static void setBaby_diet_et_basal_insulin_notify_minutes1(Context context, int what, boolean what_two) {
        getPrefs(context).edit().putInt("baby_diet_et_basal_insulin_notify_minutes1_int", what).commit();
        getPrefs(context).edit().putBoolean("baby_diet_et_basal_insulin_notify_minutes1_bool", what_two).commit();
    }

    public static int getBaby_diet_et_basal_insulin_notify_minutes1_int(Context context) {
        // Unset minutes read as 0.
        return getPrefs(context).getInt("baby_diet_et_basal_insulin_notify_minutes1_int", 0);
    }

    public static Boolean getBaby_diet_et_basal_insulin_notify_minutes1_bool(Context context) {
        return getPrefs(context).getBoolean("baby_diet_et_basal_insulin_notify_minutes1_bool", false);
    }

    /**
     * Slot 2 uses its own "..._hours2_..." keys and does not share values with slot 1 or slot 3.
     */
    public static void setBaby_diet_et_basal_insulin_notify_hours2(Context context, int what, boolean what_two) {
        getPrefs(context).edit().putInt("baby_diet_et_basal_insulin_notify_hours2_int", what).commit();
        getPrefs(context).edit().putBoolean("baby_diet_et_basal_insulin_notify_hours2_bool", what_two).commit();
    }

    public static int getBaby_diet_et_basal_insulin_notify_hours2_int(Context context) {
        // Slot 2's hour also defaults to 8.
        return getPrefs(context).getInt("baby_diet_et_basal_insulin_notify_hours2_int", 8);
    }

    public static Boolean getBaby_diet_et_basal_insulin_notify_hours2_bool(Context context) {
        return getPrefs(context).getBoolean("baby_diet_et_basal_insulin_notify_hours2_bool", false);
    }

    /**
     * Slot 2's minutes are written as two commits, the int first and then the flag.
     */
    public static void setBaby_diet_et_basal_insulin_notify_minutes2(Context context, int what, boolean what_two) {
        getPrefs(context).edit().putInt("baby_diet_et_basal_insulin_notify_minutes2_int", what).commit();
        getPrefs(context).edit().putBoolean("baby_diet_et_basal_insulin_notify_minutes2_bool", what_two).commit();
    }

    public static int getBaby_diet_et_basal_insulin_notify_minutes2_int(Context context) {
        return getPrefs(context).getInt("baby_diet_et_basal_insulin_notify_minutes2_int", 0);
    }

    public static Boolean getBaby_diet_et_basal_insulin_notify_minutes2_bool(Context context) {
        return getPrefs(context).getBoolean("baby_diet_et_basal_insulin_notify_minutes2_bool", false);
    }

    /**
     * Slot 3 uses the same int-then-boolean write order as slots 1 and 2.
     */
    public static void setBaby_diet_et_basal_insulin_notify_hours3(Context context, int what, boolean what_two) {
        getPrefs(context).edit().putInt("baby_diet_et_basal_insulin_notify_hours3_int", what).commit();
        getPrefs(context).edit().putBoolean("baby_diet_et_basal_insulin_notify_hours3_bool", what_two).commit();
    }

    public static int getBaby_diet_et_basal_insulin_notify_hours3_int(Context context) {
        // Slot 3's hour defaults to 8, like the other slots.
        return getPrefs(context).getInt("baby_diet_et_basal_insulin_notify_hours3_int", 8);
    }

    public static Boolean getBaby_diet_et_basal_insulin_notify_hours3_bool(Context context) {
        return getPrefs(context).getBoolean("baby_diet_et_basal_insulin_notify_hours3_bool", false);
    }

    /**
     * Slot 3's minutes are written as two separate commits, the int first and then the flag.
     */
    public static void setBaby_diet_et_basal_insulin_notify_minutes3(Context context, int what, boolean what_two) {
        getPrefs(context).edit().putInt("baby_diet_et_basal_insulin_notify_minutes3_int", what).commit();
        getPrefs(context).edit().putBoolean("baby_diet_et_basal_insulin_notify_minutes3_bool", what_two).commit();
    }

    public static int getBaby_diet_et_basal_insulin_notify_minutes3_int(Context context) {
        return getPrefs(context).getInt("baby_diet_et_basal_insulin_notify_minutes3_int", 0);
    }

    public static Boolean getBaby_diet_et_basal_insulin_notify_minutes3_bool(Context context) {
        return getPrefs(context).getBoolean("baby_diet_et_basal_insulin_notify_minutes3_bool", false);
    }

    public static void setBabyDietIsCheck(Context context,  boolean what) {
         // The flag is stored as given; the getter returns false until it is first set.
         getPrefs(context).edit().putBoolean("BabyDietIsCheck", what).commit();
    }

    public static boolean getBabyDietIsCheck(Context context) {// BabyDietIsCheck
        return getPrefs(context).getBoolean("BabyDietIsCheck", false);
    }

    /**
     * The expire moment is split into day, hours and minutes keys, all defaulting to 0. Callers
     * read all three to rebuild it.
     */
    public static int getBaby_last_eat_expire_hours(Context context) {// baby_last_eat_expire
        return getPrefs(context).getInt("baby_last_eat_expire_hours", 0);
    }

    public static int getBaby_last_eat_expire_minutes(Context context) {// baby_last_eat_expire
        return getPrefs(context).getInt("baby_last_eat_expire_minutes", 0);
    }

    /**
     * Saving a full expire moment takes three separate calls and commits: day, hours and minutes.
     */
    public static void setBaby_last_eat_expire_hours(Context context,  int what_two) {// baby_last_eat_expire
        getPrefs(context).edit().putInt("baby_last_eat_expire_hours", what_two).commit();
    }
    public static void setBaby_last_eat_expire_minutes(Context context,  int what_two) {// baby_last_eat_expire
        getPrefs(context).edit().putInt("baby_last_eat_expire_minutes", what_two).commit();
    }


    public static int getBaby_last_eat_expire_day(Context context) {// baby_last_eat_expire
        return getPrefs(context).getInt("baby_last_eat_expire_day", 0);
    }

    /**
     * Stored as a raw int with no range check.
     */
    public static void setBaby_last_eat_expire_day(Context context,  int what_two) {// baby_last_eat_expire
        getPrefs(context).edit().putInt("baby_last_eat_expire_day", what_two).commit();
    }

    /**
     * The current sugar, XE and insulin values are independent float keys, each with default 0.
     */
    public static void setCurrentSugarLevel(Context context,  float what_two) {
        getPrefs(context).edit().putFloat("baby_current_sugar_level", what_two).commit();
    }

    public static float getCurrentSugarLevel(Context context) {
        return getPrefs(context).getFloat("baby_current_sugar_level",0);
    }

    /**
     * Stored independently of the sugar and insulin values, with no validation.
     */
    public static void setCurrentXELevel(Context context,  float what_two) {
        getPrefs(context).edit().putFloat("baby_current_xe_level", what_two).commit();
    }

    public static float getCurrentXELevel(Context context) {
        return getPrefs(context).getFloat("baby_current_xe_level",0);
    }

    /**
     * Stored as given, with default 0 when read before any write.
     */
    public static void setCurrentInsulinLevel(Context context,  float what_two) {
        getPrefs(context).edit().putFloat("baby_current_insulin_level", what_two).commit();
    }

    public static float getCurrentInsulinLevel(Context context) {
        return getPrefs(context).getFloat("baby_current_insulin_level",0);
    }

    public static void setCurrentBabyAction(Context context,  String what_two) {
        // Passing null removes the key, so the getter falls back to its default.
        getPrefs(context).edit().putString("baby_current_action", what_two).commit();
    }

    public static String getCurrentBabyAction(Context context) {
        // Defaults to the non-empty string "no value" rather than "". A check for an unset action
        // must compare against that text.
        return getPrefs(context).getString("baby_current_action","no value");
    }

    /**
     * The parameter is a boxed Boolean, so a null argument throws NullPointerException on unboxing
     * and nothing is committed.
     */
    public static void setIsScheduledFoodWasEaten(Context context, Boolean what_two) {
        getPrefs(context).edit().putBoolean("baby_is_food_eaten", what_two).commit();
    }

    public static  boolean getIsScheduledFoodWasEaten(Context context) {
        return getPrefs(context).getBoolean("baby_is_food_eaten", false);
    }

    /**
     * The last-eat day, hours and minutes use different keys from the last-eat-expire values, so
     * updating one set does not change the other.
     */
    public static void setBabyLastEatDay(Context context, int what_two) {
        getPrefs(context).edit().putInt("baby_last_eat_day", what_two).commit();
    }

    public static  int getBabyLastEatDay(Context context) {
        return getPrefs(context).getInt("baby_last_eat_day", 0);
    }

    /**
     * Hour of the last meal. It is stored without a range check and defaults to 0.
     */
    public static void setBabyLastEatHours(Context context, int what_two) {
        getPrefs(context).edit().putInt("baby_last_eat_hours", what_two).commit();
    }

    public static  int getBabyLastEatHours(Context context) {
        return getPrefs(context).getInt("baby_last_eat_hours", 0);
    }

    /**
     * Minutes of the last meal, committed separately from the day and hour.
     */
    public static void setBabyLastEatMinutes(Context context, int what_two) {
        getPrefs(context).edit().putInt("baby_last_eat_minutes", what_two).commit();
    }

    public static int getBabyLastEatMinutes(Context context) {
        return getPrefs(context).getInt("baby_last_eat_minutes", 0);
    }

    /**
     * Each per-meal eaten flag defaults to false. Nothing in this class resets them, so clearing
     * them for a new day is left to the callers.
     */
    public static void setIsBabyEatedBrackfast(Context context, boolean what_two) {
        getPrefs(context).edit().putBoolean("baby_eated_brackfast", what_two).commit();
    }

    public static boolean getIsBabyEatedBrackfast(Context context) {
        return getPrefs(context).getBoolean("baby_eated_brackfast", false);
    }

    /**
     * Brunch flag, under its own key "baby_eated_brunch".
     */
    public static void setIsBabyEatedBrunch(Context context, boolean what_two) {
        getPrefs(context).edit().putBoolean("baby_eated_brunch", what_two).commit();
    }

    public static boolean getIsBabyEatedBrunch(Context context) {
        return getPrefs(context).getBoolean("baby_eated_brunch", false);
    }

    public static void setIsBabyEatedLunch(Context context, boolean what_two) {
        getPrefs(context).edit().putBoolean("baby_eated_lunch", what_two).commit();
    }

    public static boolean getIsBabyEatedLunch(Context context) {
        return getPrefs(context).getBoolean("baby_eated_lunch", false);
    }

    /**
     * Its key "baby_eated_afterNoonTea" uses mixed case; keys are case-sensitive, so this exact
     * spelling must be kept.
     */
    public static void setIsBabyEatedAfterNoonTea(Context context, boolean what_two) {
        getPrefs(context).edit().putBoolean("baby_eated_afterNoonTea", what_two).commit();
    }

    public static boolean getIsBabyEatedAfterNoonTea(Context context) {
        return getPrefs(context).getBoolean("baby_eated_afterNoonTea", false);
    }

    public static void setIsBabyEatedDiner(Context context, boolean what_two) {
        getPrefs(context).edit().putBoolean("baby_eated_diner", what_two).commit();
    }

    public static boolean getIsBabyEatedDiner(Context context) {
        return getPrefs(context).getBoolean("baby_eated_diner", false);
    }

    /**
     * The key "baby_eated_SnackingAtNigh" ends in "Nigh", and that exact spelling is needed to
     * read stored data.
     */
    public static void setIsBabyEatedSnackingAtNigh(Context context, boolean what_two) {
        getPrefs(context).edit().putBoolean("baby_eated_SnackingAtNigh", what_two).commit();
    }

    public static boolean getIsBabyEatedSnackingAtNigh(Context context) {
        return getPrefs(context).getBoolean("baby_eated_SnackingAtNigh", false);
    }

    /**
     * Reads "baby_eated_time_to_eat_at_schedule", which defaults to false.
     */
    public static boolean getIsTimeToEatAtSchedule(Context context) {
        return getPrefs(context).getBoolean("baby_eated_time_to_eat_at_schedule", false);
    }

    public static void setIsTimeToEatAtSchedule(Context context, boolean what_two) {
        getPrefs(context).edit().putBoolean("baby_eated_time_to_eat_at_schedule", what_two).commit();
    }

    /**
     * Returns false until the mode is explicitly saved.
     */
    public static boolean getIsTrainingMode(Context context) {
        return getPrefs(context).getBoolean("training_mode", false);
    }

    public static void setIsTrainingMode(Context context, boolean what) {
        getPrefs(context).edit().putBoolean("training_mode", what).commit();
    }

    /**
     * The contact strings default to "" when unset, so an empty result may mean either never saved
     * or saved empty.
     */
    public static String getPhone(Context context) {
        return getPrefs(context).getString("phone", "");
    }

    /**
     * Like the other string setters, passing null removes the key.
     */
    public static void setPhone(Context context, String what) {
         getPrefs(context).edit().putString("phone", what).commit();
    }

    public static String getEmail(Context context) {
        return getPrefs(context).getString("email", "");
    }

    /**
     * Stored as given, with no format check on the text.
     */
    public static void setEmail(Context context, String what) {
         getPrefs(context).edit().putString("email", what).commit();
    }

    public static String getCity(Context context) {
        return getPrefs(context).getString("city", "");
    }

    /**
     * Stored as given under the key "city"; the getter returns "" when it is absent.
     */
    public static void setCity(Context context, String what) {
         getPrefs(context).edit().putString("city", what).commit();
    }

}

/*
 * Holds app-wide static state and fixed ids that screens share. Its mutable fields (tablet flag,
 * screen size, font, modes, selected language, main layout) are plain statics with no locking:
 * some code sets them and other code reads them. For example, ProductsImages reads isTablet and
 * PICTURES_SRC_FOLDER, the fade listeners use main_layout_baby and IS_IN_TRAINING_MODE, and Utils
 * uses FOOD_PLATE_CACHE_TIMEOUT_MINUTES. The final ints are ids for dialogs, events, product
 * colours and database languages. The helpers format floats, pack clock times and capitalise text.
 */
package com.velnebex.supermelight.gui.helpers;

import android.graphics.Typeface;
import android.widget.RelativeLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Consts {

	/**
	 * When true, ProductsImages sizes user photos as a square whose side is the bitmap height
	 * rather than its width.
	 */
	public static boolean isTablet = false;
	public static Typeface font_RotondaC_Bold;
    public static int SCREEN_WIDTH =0;
    public static int SCREEN_HEIGHT =0;

    public static boolean itIsNotTest = true;
    public static boolean ShowAnimation_Main = true;
    public static boolean ShowAnimation_Overview = true;
    public static boolean ShowAnimation_Dialog = true;

    public static int line_spacing = 18;
    /**
     * The platform line separator, read once from the system property when the class loads.
     */
    public static String line_separator = System.getProperty("line.separator");
    /**
     * The fade listeners set this layout's background colour, so it must be assigned before any
     * animation using them starts.
     */
    public static RelativeLayout main_layout_baby;
    /**
     * Asset folder prefix; ProductsImages joins it with "/" and the file name.
     */
    public static String PICTURES_SRC_FOLDER = "foto/256";
    public static int PICTURES_SAMPLER_SUBCATEGORY = 2;
    public static int PICTURES_SAMPLER_SELECTED_ITEM = 1;
    public static int PICTURES_SAMPLER_PLATE = 3;

    //animations
    public static final int DIALOG_ANIM_SAD = 1;
    public static final int DIALOG_ANIM_HAPPY = 2;

    //instructions activity
    public static String INSTRUCTIONS_PICTURE_PATH = "instructions_baby";
    public static final int itIsEnot = 1;
    public static final int itIsCat = 2;
    public static final int itIsWolf = 3;

    //db
    public static final int DB_LANGUAGE_ID_RU = 1;
    public static final int DB_LANGUAGE_ID_UA = 2;
    public final static int DB_LANGUAGE_ID_ENG = 3;
    /**
     * Mutable and starts as the UA id, 2.
     */
    public static int DB_LANGUAGE_SELECTED = DB_LANGUAGE_ID_UA; 

    // bundle item keys
    public static String DLG_WARNING_TEXT = "DLG_WARNING_TEXT";
    public static String DLG_BG_CONTAINER_ID = "DLG_BG_CONTAINER_ID";

    public static String FOOD_MENU_SHUGAR_AMOUNT = "FOOD_MENU_SHUGAR_AMOUNT";
    public static String FOOD_MENU_XE_AMOUNT = "FOOD_MENU_XE_AMOUNT";
    public static String FOOD_MENU_VEGETABLES_ONLY = "FOOD_MENU_VEGETABLES_ONLY";
    public static String FOOD_MENU_SHUGAR_FROM_FOODMENU = "FOOD_MENU_SHUGAR_FROM_FOODMENU";
    public static String INSULIN_FRAGMENT_SHUGAR_AMOUNT = "INSULIN_FRAGMENT_SHUGAR_AMOUNT";
    public static String INSULIN_FRAGMENT_INSULIN = "INSULIN_FRAGMENT_INSULIN";
    /**
     * Unlike the other keys, its value is "I" rather than its own name, so no other key may use
     * "I".
     */
    public static String FOOD_MENU_OVERVIEW = "I";

    public static String EXTRAS_ID = "EXTRAS_ID";

    public static final int DIALOG_OK = 1;
    public static final int DIALOG_YESNO = 2;

    // event ids
    public static final int DIALOG_EVENT_VEGETABLES_FROM_MAIN_MENU = 1;
    public static final int DIALOG_EVENT_VEGETABLES_FROM_FOOD_MENU = 2;
    public static final int DIALOG_EVENT_GOTO_FOOD_MENU_FROM_OVERVIEW = 3;

    public static String BROADCAST_MAIN_EAT_BTN_CLICK = "BROADCAST_MAIN_EAT_BTN_CLICK";

    public static final int BABY_INSTR_ACTION_MAIN_EAT_CLICK = 1;
    public static final int BABY_INSTR_ACTION_SHUGAR_OK_CLICK= 2;
    /**
     * FadeOutAnimationListener reads this when its animation ends to choose which fragment to
     * show.
     */
    public static boolean IS_IN_TRAINING_MODE = false;
    public static boolean I_WANT_TRAIN_MORE = false;
    public static boolean IS_IN_FOOD_MODE = false;
    public static boolean I_WANNA_EAT_NOT_AT_SCHEDULE_TIME = false;
    public static boolean BABY_WILL_EAT_FOOD = false;

    /**
     * DrawFrame maps these ids to stroke colours; any other id keeps the default green stroke.
     */
    public static final int PROUCT_COLOR_GREEN = 1;
    public static final int PROUCT_COLOR_YELLOW = 2;
    public static final int PROUCT_COLOR_RED = 3;
    public static final int PROUCT_COLOR_GREY = -1;

    public static boolean IS_SUGAR_CHECK = false;

    /**
     * Rounds half up to at most two decimals and drops trailing zeros, using the default locale's
     * separator. For example, 3.456f gives "3.46" and 12.0f gives "12". The "##" integer part does
     * not limit digits, so 123.4f gives "123.4".
     */
    public static String TruncFloatToString(float x)  {
        DecimalFormat df = new DecimalFormat("##.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(x);
    }

    /**
     * Cuts after two decimals toward zero, with no rounding. For example, 3.459f becomes 345 and
     * then 3.45, and -1.239f becomes -123 and then -1.23.
     */
    public static float TruncFloatToFloat(float x)  {
        int i = (int)(x * 100.0);

        return ((float)i/100f);
    }

    /**
     * Packs a clock time as hours plus minutes/100, not as a fraction of an hour. For example, 7
     * and 30 give 7.3, and 7 and 5 give 7.05.
     */
    public static float CalcTimeFloat(int hours, int minutes)  {
        float result = 0;
        float m = 0;

        m = (float)minutes/(float)100;
        result = hours + m;
        return result;
    }

    public static final String[] cityNames = {
            "Киев", "Винница", "Одесса", "Харьков", "Днипро", "Львов", "Белая Церковь", "Бровары", "Буча", "Каменское",
            "Житомир", "Запорожье", "Ивано-Франковск", "Кировоград", "Ковель", "Краматорск", "Кременчуг", "Кривой Рог",
            "Луцк", "Мариуполь", "Мукачево", "Николаев", "Павлоград", "Полтава", "Ровно", "Сумы", "Тернополь", "Трускавец",
            "Ужгород", "Херсон", "Хмельницкий", "Черкассы", "Чернигов", "Черновцы"};  // 34 cities

    public static String UpperFirst(String text) {

        // Null and empty text come back unchanged.
        if(text == null || text.length() <= 0){
            return text;
        }
        // Only the first character is upper-cased, using the default locale; the rest is kept as
        // given.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // True when Float.parseFloat accepts the text. Empty text, or a lone point or minus, gives false.
    public static boolean isNumber(String text) {
        // Float.parseFloat trims surrounding whitespace and accepts exponents, so " 2.5 " and
        // "1e3" also count as numbers.
        try {
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Added to the current time in Utils.PlateCacheSet to get the cache expiry.
     */
    public final static int FOOD_PLATE_CACHE_TIMEOUT_MINUTES = 10;

    public final static int PRODUCT_SLIDER_DEF_COUNT = 6;

}

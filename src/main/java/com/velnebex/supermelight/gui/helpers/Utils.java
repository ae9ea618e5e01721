package com.velnebex.supermelight.gui.helpers;

import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.components.FoodPlate;

import java.util.Calendar;

public class Utils {
    /**
     * Snapshots the plate's sector ids and selected counts. A nonzero count already cached takes
     * priority over the sector's own count, and mSelectedCount2 is only scratch, zeroed
     * afterwards. Both count arrays must be at least FoodPlate.Sectors.size() long.
     */
    public static void PlateCacheSet(FoodPlate _Plate) {
        ShugarBabyApplication.Food_Plate_Cache_Item_Ids.clear();
        for (int j = 0; j < ShugarBabyApplication.mSelectedCount.length; j++) {
            ShugarBabyApplication.mSelectedCount2[j] = ShugarBabyApplication.mSelectedCount[j];
            ShugarBabyApplication.mSelectedCount[j] = 0;
        }
        for (int i = 0; i < FoodPlate.Sectors.size(); i++) {
            ShugarBabyApplication.Food_Plate_Cache_Item_Ids.add(FoodPlate.Sectors.get(i).getID());
            if (ShugarBabyApplication.mSelectedCount2[i] != 0)
                ShugarBabyApplication.mSelectedCount[i] = ShugarBabyApplication.mSelectedCount2[i];
            else
                ShugarBabyApplication.mSelectedCount[i] = FoodPlate.Sectors.get(i).getSelectedCount();
            ShugarBabyApplication.mSelectedCount2[i] = 0;
        }
        Calendar nowTime = Calendar.getInstance();
        // The expiry is a point in time, so a cache from an earlier day has always expired.
        ShugarBabyApplication.Food_Plate_Cache_Timeout = nowTime.getTimeInMillis() + Consts.FOOD_PLATE_CACHE_TIMEOUT_MINUTES * 60000L;

    }

    /**
     * Returns false and clears the cache once the expiry has passed. After clearing, the timeout
     * is 0, so every later check also reports expired until PlateCacheSet runs again.
     */
    public static boolean PlateCacheCheckTimeout() {
        boolean result = true;
        Calendar nowTime = Calendar.getInstance();
        if (ShugarBabyApplication.Food_Plate_Cache_Timeout < nowTime.getTimeInMillis()) {
            result = false;
            PlateCacheClear();
        }
        return result;
    }

    public static void PlateCacheClear() {
        ShugarBabyApplication.Food_Plate_Cache_Item_Ids.clear();
        for (int i = 0; i < ShugarBabyApplication.mSelectedCount.length; i++)
            ShugarBabyApplication.mSelectedCount[i] = 0;
        ShugarBabyApplication.Food_Plate_Cache_Timeout = 0;
    }

}

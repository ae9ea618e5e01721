/*
 * Application subclass that starts Crashlytics when the process starts and holds process-wide
 * static state: the shared dbSQL wrapper, which InitDB builds and onTerminate closes if present,
 * plus a food-plate cache timeout with its item ids and two eight-slot selection counters.
 */
package com.velnebex.supermelight;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.velnebex.supermelight.db.dbSQL;

import java.util.ArrayList;

public class ShugarBabyApplication extends Application {
	
	public static final boolean DEBUG = false;
	
	public static dbSQL DB = null;
	
	public static long Food_Plate_Cache_Timeout = 0;
	public static ArrayList<Integer> Food_Plate_Cache_Item_Ids = new ArrayList<Integer>(0); 
	
    public static int[] mSelectedCount = {0, 0, 0, 0, 0, 0, 0, 0};
    public static int[] mSelectedCount2 = {0, 0, 0, 0, 0, 0, 0, 0};

	@Override
    public void onCreate() {
        super.onCreate();
        Crashlytics.start(this);
    }

	@Override
	public void onTerminate() {
		if(DB != null) DB.close(); 
		super.onTerminate();
	}
	
	public static void InitDB(Context context) {
    	DB = new dbSQL();
    	DB.Init(context);
    }

	
}

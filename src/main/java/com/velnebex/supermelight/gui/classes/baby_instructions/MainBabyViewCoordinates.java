/*
 * Stores on-screen positions of main-screen controls keyed by view id in one shared instance
 * created on first use by Instance. Callers put points as controls are laid out and later read
 * them back, using isCoordinatesSet to see whether any have been recorded.
 */
package com.velnebex.supermelight.gui.classes.baby_instructions;

import android.graphics.Point;

import java.util.HashMap;
import java.util.Map;

public class MainBabyViewCoordinates {
    /**
     * Static, so the one map is shared by every caller; it is created by the private constructor.
     */
    private static Map<Integer, Point> mMainScreenViewCoordinates;//<View.getId(), Point(x,y)>
    private static MainBabyViewCoordinates coordinates;

    private MainBabyViewCoordinates() {
        mMainScreenViewCoordinates = new HashMap<>();
    }

    public void putViewCoordinates(int key, Point coords) {
        mMainScreenViewCoordinates.put(key, coords);
    }

    public Point getViewCoordinates(int key) {
        // Returns null for an id that was never stored.
        return mMainScreenViewCoordinates.get(key);
    }

    public boolean isCoordinatesSet() {
        // True once any id has been stored, even if other controls are still missing.
        return mMainScreenViewCoordinates.size() > 0;
    }

    public static MainBabyViewCoordinates Instance() {
        if (coordinates == null) {
            coordinates = new MainBabyViewCoordinates();
        }
        return coordinates;
    }

}

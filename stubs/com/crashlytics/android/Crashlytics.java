/*
 * Stand-in for the Crashlytics crash-report service, which no package registry serves and which
 * cannot be reached here. It only lets the app's start call go through; nothing is reported.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}

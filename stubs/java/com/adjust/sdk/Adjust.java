// Stand-in for the Adjust attribution SDK; nothing is sent, the last calls are kept.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    /** The config given to onCreate. */
    public static AdjustConfig config;
    /** True between onResume and onPause. */
    public static boolean resumed;
    public static AdjustEvent lastEvent;
    public static AdjustAdRevenue lastAdRevenue;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "onCreate " + adjustConfig.appToken + " " + adjustConfig.environment);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    /**
     * Only keeps and logs the event, unlike Adjust, which sends it.
     */
    public static void trackEvent(AdjustEvent event) {
        lastEvent = event;
        Log.d(TAG, "trackEvent " + event.getEventToken());
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        lastAdRevenue = adRevenue;
        Log.d(TAG, "trackAdRevenue " + adRevenue.getRevenue() + " " + adRevenue.getCurrency());
    }
}

package com.ixnotia.admediation.common;

import android.util.Log;

/**
 * Log output of the ad-mediation library, under one tag.
 */
public class DGAdLog {
    private static final String TAG = "DGAd";

    public static void e(String format, Object... args) {
        // Without args the text is logged as it is, so a literal % is safe. With args, they must
        // match the format.
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

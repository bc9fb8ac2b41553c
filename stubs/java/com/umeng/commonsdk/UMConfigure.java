// Stand-in for Umeng's common SDK setup; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    /** The app key given to preInit. */
    public static String appKey;
    /** Set once init ran. */
    public static boolean inited;

    public static void preInit(Context context, String key, String channel) {
        appKey = key;
    }

    /**
     * Does nothing here, unlike Umeng's, which switches SDK logging.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        inited = true;
    }
}

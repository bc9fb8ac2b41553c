// Stand-in for Tencent Bugly's crash reporter; nothing is sent, the last values are kept.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static boolean inited;
    public static String deviceId;
    public static String appVersion;
    public static String appPackage;
    public static Throwable lastException;

    public static void initCrashReport(Context context) {
        inited = true;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    public static void setAppPackage(Context context, String packageName) {
        appPackage = packageName;
    }

    public static void postCatchedException(Throwable e) {
        lastException = e;
        Log.e("CrashReport", "postCatchedException", e);
    }
}

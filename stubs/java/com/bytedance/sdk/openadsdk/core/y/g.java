// Stand-in for an internal of the bytedance ad SDK: the first resume time and device ids.
package com.bytedance.sdk.openadsdk.core.y;

public class g {
    /** First resume time, ms; 0 when unknown. */
    public static long firstResume;
    public static String systemId;
    public static String googleAdId;

    public static long b() {
        return firstResume;
    }

    public static String c() {
        return systemId;
    }

    public static String d() {
        return googleAdId;
    }
}

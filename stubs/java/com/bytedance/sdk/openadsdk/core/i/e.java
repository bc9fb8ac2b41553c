// Stand-in for an internal of the bytedance ad SDK: its event reporter; keeps the last report.
package com.bytedance.sdk.openadsdk.core.i;

public class e {
    public static long lastDuration;
    public static String lastSystemId;
    public static String lastAdId;

    public static void a(long duration, String systemId, String adId) {
        lastDuration = duration;
        lastSystemId = systemId;
        lastAdId = adId;
    }
}

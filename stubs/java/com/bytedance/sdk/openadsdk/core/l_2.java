// Stand-in for an internal of the bytedance ad SDK: its settings, with the alist switch.
package com.bytedance.sdk.openadsdk.core;

public class l_2 {
    private static final l_2 sInstance = new l_2();
    /** The switch alist() answers; a test may set it. */
    public static boolean alistOn;

    public static l_2 d() {
        return sInstance;
    }

    public l_2 h() {
        return this;
    }

    public boolean alist() {
        return alistOn;
    }
}

// Stand-in for an internal of the bytedance ad SDK (called on each activity resume).
package com.bytedance.sdk.openadsdk.core;

public class ac {
    /** How many times a() ran. */
    public static int calls;

    public static void a() {
        calls++;
    }
}

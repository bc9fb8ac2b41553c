// Stand-in for an internal of the bytedance ad SDK: a one-time activity hook.
package com.bytedance.sdk.openadsdk.core.y;

import android.app.Activity;

public class y {
    /** Set once d() ran. */
    public static boolean done;
    /** The activity d() was given. */
    public static Activity activity;

    public static boolean c() {
        return done;
    }

    public static void d(Activity a) {
        activity = a;
        done = true;
    }
}

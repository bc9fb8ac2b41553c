// Stand-in for an internal of the bytedance ad SDK: the launcher activity lookup.
package com.bytedance.sdk.openadsdk.core.y;

import android.content.Context;
import android.content.Intent;

public class x {
    /** When set, n() answers with it. */
    public static String launcher;
    /** When set (and launcher is not), n() asks its PackageManager. */
    public static Context context;

    /** The launcher activity class name of packageName, or "" when unknown. */
    public static String n(String packageName) {
        if (launcher != null) {
            return launcher;
        }
        if (context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null && intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return "";
    }
}

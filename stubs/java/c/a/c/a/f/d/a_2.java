// Stand-in for an internal of the bytedance ad SDK: keeps the last resumed activity.
package c.a.c.a.f.d;

import android.app.Activity;

public class a_2 {
    public static Activity activity;

    public static void b(Activity a) {
        activity = a;
    }
}

// Stand-in for an internal of the bytedance ad SDK: an activity-destroyed listener.
package c.a.c.a.b;

import android.app.Activity;

public interface b_2 {
    void a(Activity activity);
}

/*
 * Holds a process-wide context and a main-looper Handler in static fields, plus a linear string
 * search; getContext returns whatever setContext last stored, so it is null until that call, and
 * the Handler is made on first use.
 */
package com.dralerix.melteno.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
    private static Context sContext;
    private static Handler sHandler;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * A Handler on the main looper.
     */
    public static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    /**
     * The index of the first element equal to value, or -1.
     */
    public static int indexOf(String[] array, String value) {
        // Example: indexOf({"a", "b"}, "b") checks index 0, then returns 1.
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}

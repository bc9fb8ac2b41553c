/*
 * Converts between screen pixels and density-independent pixels using the display density.
 */
package com.ixnotia.admediation.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class DGAdDips {
    public static int screenWidthAsIntDips(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1080 pixels at density 2.75 gives 392.7, which the cast truncates to 392 dips.
        return (int) (dm.widthPixels / dm.density);
    }

    public static float dipsToFloatPixels(float dips, Context context) {
        return dips * context.getResources().getDisplayMetrics().density;
    }
}

/*
 * Passes meta-data lookups straight to DGAdUtils.getMetaData, so the value comes back as text or
 * null.
 */
package com.tinypiece.android.common.app;

import android.content.Context;

import com.ixnotia.admediation.common.DGAdUtils;

public class FAppUtil {
    public static String getMetaData(Context context, String key) {
        return DGAdUtils.getMetaData(context, key);
    }
}

/*
 * Resolves a bidding platform to an implementation class name and builds or checks that class by
 * reflection, in the same pattern as the per-ad-type factories. getPlatformClassName returns null
 * for every platform, so isAdSupported returns false and buildCustomEvent returns null for all
 * input.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdBidCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;

public class DGAdBidFactory {
    public static boolean isAdSupported(DGAdPlatform platform) {
        String clazz = getPlatformClassName(platform);
        if (clazz != null) {
            return isImplemented(clazz);
        }
        return false;
    }

    // No bidding platform is currently mapped.
    public static String getPlatformClassName(DGAdPlatform platform) {
        return null;
    }

    /**
     * Unlike the other factories, this keeps no cache, so each call runs Class.forName again; a
     * missing class yields false.
     */
    public static boolean isImplemented(String sClass) {
        boolean ret = false;
        try {
            Class clazz = Class.forName(sClass).asSubclass(DGAdBidCustomEvent.class);
            if (clazz != null) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
        }

        return ret;
    }

    public static DGAdBidCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String sClass = getPlatformClassName(platform);
        if (sClass != null) {
            try {
                Class clazz = Class.forName(sClass).asSubclass(DGAdBidCustomEvent.class);
                Constructor c = clazz.getDeclaredConstructor();
                // Allows a non-public no-argument constructor.
                c.setAccessible(true);
                return (DGAdBidCustomEvent) c.newInstance();
            } catch (Exception ex) {
                DGAdLog.e("buildCustomEvent:%s", ex);
                return null;
            }
        }
        return null;
    }
}

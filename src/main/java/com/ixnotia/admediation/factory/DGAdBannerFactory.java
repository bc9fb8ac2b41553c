/*
 * Maps an ad platform to the name of a banner implementation class, then creates or checks that
 * class by reflection. getClassName supplies the name, and buildCustomEvent loads the class and
 * calls its no-argument constructor. isImplemented reports whether the name loads as a
 * DGAdBannerCustomEvent subtype and keeps each answer in a shared static map.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdBannerCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdBannerFactory {
    /**
     * Caches isImplemented results by class name, false as well as true, for the life of the
     * process.
     */
    private static HashMap<String, Boolean> sClassQuery =
            new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        String sClass = null;
        if (DGAdPlatform.XiaoMI == platform) {
            sClass = "com.ixnotia.admediation.DGVivoBanner";
        }
        if (sClass != null) {
            return sClass;
        }
        // Reached for every platform but XiaoMI. Passing false makes DGAdAssert report the missing
        // mapping, and if that call returns, the caller gets null.
        DGAdAssert.checkState(false, String.format("DGAdBannerFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdBannerCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String sClass = getClassName(platform);
        if (sClass != null) {
            try {
                Class clazz = Class.forName(sClass).asSubclass(DGAdBannerCustomEvent.class);
                Constructor c = clazz.getDeclaredConstructor();
                // Lets a non-public no-argument constructor be invoked.
                c.setAccessible(true);
                return (DGAdBannerCustomEvent) c.newInstance();
            } catch (Exception ex) {
                DGAdLog.e("buildCustomEvent:%s", ex);
                return null;
            }
        }
        return null;
    }

    public static boolean isImplemented(String sClass) {
        if (sClassQuery.containsKey(sClass)) {
            return sClassQuery.get(sClass);
        }

        boolean ret = false;
        try {
            Class clazz = Class.forName(sClass).asSubclass(DGAdBannerCustomEvent.class);
            if (clazz != null) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
        }

        sClassQuery.put(sClass, ret);
        return ret;
    }
}

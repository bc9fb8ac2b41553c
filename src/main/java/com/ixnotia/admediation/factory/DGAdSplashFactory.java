/*
 * Maps an ad platform to a splash implementation class name and builds or checks that class by
 * reflection. buildCustomEvent returns a new DGAdSplashCustomEvent instance, or null on any
 * failure. isImplemented answers whether the name loads as that type and caches the answer in a
 * static map that buildCustomEvent never reads.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdSplashCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdSplashFactory {
    private static HashMap<String, Boolean> sClassQuery =
            new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        String sClass = null;
        if (DGAdPlatform.XiaoMI == platform) {
            // XiaoMI is the only platform with a splash class name.
            sClass = "com.ixnotia.admediation.DGVivoSplash";
        }
        if (sClass != null) {
            return sClass;
        }
        DGAdAssert.checkState(false, String.format("DGAdSplashFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdSplashCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String sClass = getClassName(platform);
        if (sClass != null) {
            try {
                // asSubclass confirms the loaded class extends DGAdSplashCustomEvent before a
                // constructor is looked up.
                Class clazz = Class.forName(sClass).asSubclass(DGAdSplashCustomEvent.class);
                Constructor c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                return (DGAdSplashCustomEvent) c.newInstance();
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

        // Only ClassNotFoundException is caught here, so a missing class becomes a cached false.
        boolean ret = false;
        try {
            Class clazz = Class.forName(sClass).asSubclass(DGAdSplashCustomEvent.class);
            if (clazz != null) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
        }

        sClassQuery.put(sClass, ret);
        return ret;
    }
}

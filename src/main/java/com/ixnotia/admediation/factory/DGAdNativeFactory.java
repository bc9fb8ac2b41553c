/*
 * Provides the native-ad slot of the factory set, mirroring the other per-type factories.
 * getClassName has no mapping and returns null after DGAdAssert.checkState(false, ...), so
 * buildCustomEvent returns null without using reflection. isImplemented still loads a given name
 * and checks it against DGAdNativeCustomEvent, caching the answer in a static map.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdNativeCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdNativeFactory {
    private static HashMap<String, Boolean> sClassQuery =
            new HashMap<>();

    // No native platform is currently mapped.
    public static String getClassName(DGAdPlatform platform) {
        // Runs for every platform, so each lookup reports a missing mapping.
        DGAdAssert.checkState(false, String.format("DGAdNativeFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdNativeCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String sClass = getClassName(platform);
        // Always false with the present getClassName, so the try block is not reached.
        if (sClass != null) {
            try {
                Class clazz = Class.forName(sClass).asSubclass(DGAdNativeCustomEvent.class);
                Constructor c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                return (DGAdNativeCustomEvent) c.newInstance();
            } catch (Exception ex) {
                DGAdLog.e("buildCustomEvent:%s", ex);
                return null;
            }
        }
        return null;
    }

    public static boolean isImplemented(String sClass) {
        // Cached answers, true or false, are returned without another Class.forName call.
        if (sClassQuery.containsKey(sClass)) {
            return sClassQuery.get(sClass);
        }

        boolean ret = false;
        try {
            Class clazz = Class.forName(sClass).asSubclass(DGAdNativeCustomEvent.class);
            if (clazz != null) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
        }

        sClassQuery.put(sClass, ret);
        return ret;
    }
}

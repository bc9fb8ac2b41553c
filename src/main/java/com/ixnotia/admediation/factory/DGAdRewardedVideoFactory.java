/*
 * Resolves an ad platform to a rewarded-video implementation class name. Reflection then either
 * creates the class or tests whether it loads as a DGAdRewardedVideoCustomEvent subtype.
 * DGAdFactory reaches getClassName and isImplemented for the RewardedVideo type. buildCustomEvent
 * repeats the lookup and loading itself and does not read the cache.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdRewardedVideoFactory {
    private static HashMap<String, Boolean> sClassQuery =
            new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        String sClass = null;
        if (DGAdPlatform.XiaoMI == platform) {
            sClass = "com.ixnotia.admediation.DGVivoRewardedVideo";
        }
        if (sClass != null) {
            return sClass;
        }
        // Every platform other than XiaoMI ends here: the false condition makes DGAdAssert report
        // the gap, and if that call returns, the result is null.
        DGAdAssert.checkState(false, String.format("DGAdRewardedVideoFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdRewardedVideoCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String sClass = getClassName(platform);
        if (sClass != null) {
            try {
                Class clazz = Class.forName(sClass).asSubclass(DGAdRewardedVideoCustomEvent.class);
                Constructor c = clazz.getDeclaredConstructor();
                // Needed when the implementation's no-argument constructor is not public.
                c.setAccessible(true);
                return (DGAdRewardedVideoCustomEvent) c.newInstance();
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
            Class clazz = Class.forName(sClass).asSubclass(DGAdRewardedVideoCustomEvent.class);
            if (clazz != null) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
        }

        // Stores false as well as true, so a missing class is looked up only once per process.
        sClassQuery.put(sClass, ret);
        return ret;
    }
}

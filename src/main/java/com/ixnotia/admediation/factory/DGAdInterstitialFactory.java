/*
 * Maps an ad platform to an interstitial implementation class name. It then either loads and
 * instantiates that class by reflection or reports whether it loads as a
 * DGAdInterstitialCustomEvent subtype. Only XiaoMI has a mapping. isImplemented remembers each
 * answer in a static map, while buildCustomEvent loads the class afresh on every call.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdInterstitialCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdInterstitialFactory {
    /**
     * Holds one cached result per class name, including false for names that failed to load.
     */
    private static HashMap<String, Boolean> sClassQuery =
            new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        String sClass = null;
        if (DGAdPlatform.XiaoMI == platform) {
            sClass = "com.ixnotia.admediation.DGVivoInterstial";
        }
        if (sClass != null) {
            return sClass;
        }
        DGAdAssert.checkState(false, String.format("DGAdInterstitialFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdInterstitialCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String sClass = getClassName(platform);
        if (sClass != null) {
            try {
                Class clazz = Class.forName(sClass).asSubclass(DGAdInterstitialCustomEvent.class);
                Constructor c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                return (DGAdInterstitialCustomEvent) c.newInstance();
            } catch (Exception ex) {
                // Any reflection failure, such as a missing class or no no-argument constructor,
                // is logged and turned into null.
                DGAdLog.e("buildCustomEvent:%s", ex);
                return null;
            }
        }
        return null;
    }

    public static boolean isImplemented(String sClass) {
        // A repeated name returns its stored answer without touching the class loader.
        if (sClassQuery.containsKey(sClass)) {
            return sClassQuery.get(sClass);
        }

        boolean ret = false;
        try {
            Class clazz = Class.forName(sClass).asSubclass(DGAdInterstitialCustomEvent.class);
            if (clazz != null) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
        }

        sClassQuery.put(sClass, ret);
        return ret;
    }
}

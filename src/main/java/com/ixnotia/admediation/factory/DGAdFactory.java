/*
 * Routes support checks and class-name lookups to the per-ad-type factory chosen by DGAdType.
 * isAdSupported first resolves a class name through getPlatformClassName. Only if one exists does
 * it call isImplemented with the same ad type, so the two dispatch chains must stay in step.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

/**
 * Factory of [banner/interstitial/videoAd/nativeAd/splashAd]
 */
public class DGAdFactory {
    /**
     * For example, Splash with XiaoMI resolves to the splash class name and returns true only if
     * that class loads. Native with any platform gets null and so returns false.
     */
    public static boolean isAdSupported(DGAdPlatform platform,
                                        DGAdType adType) {
        String clazz = getPlatformClassName(platform, adType);
        if (clazz != null) {
            return isImplemented(clazz, adType);
        }
        return false;
    }

    public static String getPlatformClassName(DGAdPlatform platform,
                                              DGAdType adType) {
        String ret = null;

        // Banner, Hbanner and Bbanner all share the banner factory; any other ad type leaves ret
        // null.
        if (DGAdType.Banner == adType ||
                DGAdType.Hbanner == adType ||
                DGAdType.Bbanner == adType) {
            ret = DGAdBannerFactory.getClassName(platform);
        } else if (DGAdType.Interstitial == adType) {
            ret = DGAdInterstitialFactory.getClassName(platform);
        } else if (DGAdType.RewardedVideo == adType) {
            ret = DGAdRewardedVideoFactory.getClassName(platform);
        } else if (DGAdType.Native == adType) {
            ret = DGAdNativeFactory.getClassName(platform);
        } else if (DGAdType.Splash == adType) {
            ret = DGAdSplashFactory.getClassName(platform);
        }

        return ret;
    }

    public static boolean isImplemented(String sClass, DGAdType adType) {
        boolean ret = false;

        // An ad type with no branch here returns false without loading anything.
        if (DGAdType.Banner == adType ||
                DGAdType.Hbanner == adType ||
                DGAdType.Bbanner == adType) {
            ret = DGAdBannerFactory.isImplemented(sClass);
        } else if (DGAdType.Interstitial == adType) {
            ret = DGAdInterstitialFactory.isImplemented(sClass);
        } else if (DGAdType.RewardedVideo == adType) {
            ret = DGAdRewardedVideoFactory.isImplemented(sClass);
        } else if (DGAdType.Native == adType) {
            ret = DGAdNativeFactory.isImplemented(sClass);
        } else if (DGAdType.Splash == adType) {
            ret = DGAdSplashFactory.isImplemented(sClass);
        }

        return ret;
    }
}

package com.degoo.diguogameshow;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.cconfig.UMRemoteConfig;

/**
 * Remote tunables, read from the remote config that GlobalApplication.initSdk sets up.
 */
public class AppConfig {
    private static final String kLocalCBInterstitial = "local_cb_interstitial";

    /**
     * The remote number under key, or def where there is none or it is not a number.
     */
    public static float getGameFunctionSetting(Context context, String key, float def) {
        // An empty or missing value gives def; a value that is present but not a number is caught
        // below and also gives def.
        String value = UMRemoteConfig.getInstance().getConfigValue(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            // Float.parseFloat trims surrounding whitespace, so " 1.5 " reads as 1.5.
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Whether interstitials may be cached for attributed users; on unless the remote config
     * turns it off.
     */
    public static boolean getIsLocalCBInterstititial() {
        String value = UMRemoteConfig.getInstance().getConfigValue(kLocalCBInterstitial);
        // An empty value counts as on. Any text other than "true", in any case, counts as off.
        return TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
    }
}

package com.degoo.diguogameshow;

import android.app.Activity;

import com.ixnotia.admediation.DGAdConfig;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.placement.DGAdInterstitialPlacement;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's ad-show facade, started by the main activity.
 */
public class MeltenoGameShow {
    private static final Map<String, String> sPending = new HashMap<>();
    private static DGAdInterstitialPlacement sInterstitial = null;
    private static boolean sInited = false;

    /**
     * Makes the activity the ad library's activity, starts the mediation SDK with the config's
     * app_key and creates the interstitial placement of "interstitial_0".
     */
    public static void init(Activity activity) {
        // This must run first: cacheInterstitial and the ad layer take their activity from
        // DGAdUtils.
        DGAdUtils.setContext(activity);
        // Despite its name, this reads the asset before returning, so the config is ready on the
        // next line.
        DGAdConfig.getInstance().async(activity);
        JSONObject config = DGAdConfig.getInstance().getMaxConfig();
        // If the config is missing or unreadable, nothing else is set up and isInited stays false.
        if (config == null) {
            return;
        }
        Supports.init(activity, config.optString("app_key"));
        JSONObject interstitial = config.optJSONObject("interstitial_0");
        // A config without interstitial_0 still counts as inited. cacheInterstitial and
        // setInterstitialEnable then do nothing.
        if (interstitial != null) {
            sInterstitial = new DGAdInterstitialPlacement("interstitial_0", interstitial.optString("unit_id"), false);
        }
        sInited = true;
    }

    /**
     * Keeps a value until the show is ready.
     */
    public static void pending(String key, String value) {
        // A later value for the same key replaces the earlier one.
        sPending.put(key, value);
    }

    public static boolean isInited() {
        return sInited;
    }

    /**
     * Loads the interstitial unless it is turned off.
     */
    public static void cacheInterstitial() {
        if (sInterstitial != null && sInterstitial.isEnabled()) {
            // The ad loads into the activity that DGAdUtils last received.
            sInterstitial.loadAd(DGAdUtils.getActivity());
        }
    }

    public static void setInterstitialEnable(boolean enable) {
        if (sInterstitial != null) {
            sInterstitial.setEnabled(enable);
        }
    }
}

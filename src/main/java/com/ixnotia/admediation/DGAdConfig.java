package com.ixnotia.admediation;

import android.app.Activity;

import com.ixnotia.admediation.common.DGAdLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The ad config, shipped as the asset ad_config.json: the mediation app_key and one
 * "&lt;type&gt;_&lt;n&gt;" object with a unit_id per placement.
 */
public class DGAdConfig {
    private static final String ASSET = "ad_config.json";
    private static DGAdConfig sInstance;
    private JSONObject mMaxConfig = null;

    public static DGAdConfig getInstance() {
        if (sInstance == null) {
            sInstance = new DGAdConfig();
        }
        return sInstance;
    }

    /**
     * Loads the config from the assets; the result is ready when this returns.
     */
    public void async(Activity activity) {
        try (InputStream in = activity.getAssets().open(ASSET)) {
            byte[] data = new byte[in.available()];
            in.read(data);
            // A new load replaces the previous config.
            mMaxConfig = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad JSON, leaves the config null.
            // MeltenoGameShow.init then sets nothing up.
            DGAdLog.e("DGAdConfig: %s", e);
            mMaxConfig = null;
        }
    }

    public JSONObject getMaxConfig() {
        return mMaxConfig;
    }
}

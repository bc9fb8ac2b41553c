// Stand-in for Umeng's remote config SDK; answers from a local map that a test may fill.
package com.umeng.cconfig;

import java.util.HashMap;
import java.util.Map;

public class UMRemoteConfig {
    private static final UMRemoteConfig sInstance = new UMRemoteConfig();
    /** The values getConfigValue answers with. */
    public final Map<String, String> values = new HashMap<>();
    /** The settings given to setConfigSettings. */
    public RemoteConfigSettings settings;

    public static UMRemoteConfig getInstance() {
        return sInstance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** The value for key, or null when it has none. */
    public String getConfigValue(String key) {
        return values.get(key);
    }
}

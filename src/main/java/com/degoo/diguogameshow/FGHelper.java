package com.degoo.diguogameshow;

import android.content.Context;
import android.provider.Settings;

import com.zenbevio.melteno.UserPrefs;

import java.util.UUID;

public class FGHelper {
    private static final String kUUID = "fg_uuid";

    /**
     * The advertising id; empty, because no advertising-id service runs in this build.
     */
    public static String getIDFA() {
        return "";
    }

    /**
     * A random id, made on the first call and kept.
     */
    public static String getUUID() {
        // An empty stored value counts as no id yet, so it is replaced by a new random one.
        String uuid = UserPrefs.getStringForKey(kUUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            // The id is stored before it is returned, so later calls get the same id.
            UserPrefs.setStringForKey(kUUID, uuid);
        }
        return uuid;
    }

    public static String getSSAID(Context context) {
        // Settings.Secure.getString returns null when the setting has no value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

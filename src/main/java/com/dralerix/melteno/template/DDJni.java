package com.dralerix.melteno.template;

import com.zenbevio.melteno.UserPrefs;

public class DDJni {
    /**
     * A developer test switch: off unless stored as on under "test_" + name.
     */
    public static boolean isTestOn(String name) {
        // For example, the name "sound" reads the key "test_sound". A missing key reads as off.
        return UserPrefs.getBoolForKey("test_" + name, false);
    }
}

package com.degoo.diguogameshow;

public class Extension {
    /**
     * No decoder ships in this build: the string is handed back as given.
     */
    public static String decrypt(String data) {
        // The input comes back unchanged, null included.
        return data;
    }
}

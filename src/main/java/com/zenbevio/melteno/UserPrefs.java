/*
 * Wraps one private SharedPreferences file with typed get/set pairs keyed by caller strings, plus
 * counters that restart each local calendar day. The file is looked up through Utils.getContext()
 * on every call, and each setter writes asynchronously with apply. A key holds one stored type, so
 * reading an int key with getLongForKey throws ClassCastException.
 */
package com.zenbevio.melteno;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralerix.melteno.template.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's key-value store, in SharedPreferences on Utils.getContext().
 */
public class UserPrefs {
    private static final String PREFS_NAME = "UserPrefs";
    private static final String kDaySuffix = "_day";

    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static double getDoubleForKey(String key, double def) {
        // Doubles are stored as their raw long bits and round-trip exactly; for example 1.5 is
        // stored as 0x3FF8000000000000. The default goes through the same encoding, so an absent
        // key returns def unchanged.
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToLongBits(def)));
    }

    public static void setDoubleForKey(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    public static int getIntegerForKey(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setIntegerForKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getStringForKey(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolForKey(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void setBoolForKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLongForKey(String key, long def) {
        return prefs().getLong(key, def);
    }

    /**
     * The count stored today, or def when it was stored on another calendar day.
     */
    public static int getIntegerForKeyDaily(String key, int def) {
        // The date stamp is kept under key + "_day". A missing stamp or yesterday's stamp does not
        // equal today's, so an old count returns def.
        if (!today().equals(prefs().getString(key + kDaySuffix, ""))) {
            return def;
        }
        return prefs().getInt(key, def);
    }

    public static void addIntegerForKeyDaily(String key, int value) {
        // Reading through the daily getter with 0 means the first add of a new day starts from
        // zero. For example, adding 1 to a stored 5 dated yesterday writes 1. Stamp and count go
        // in one edit, so they are applied together.
        int count = getIntegerForKeyDaily(key, 0) + value;
        prefs().edit().putString(key + kDaySuffix, today()).putInt(key, count).apply();
    }

    private static String today() {
        // The date is formatted in the device's default time zone, so a day ends at local
        // midnight. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}

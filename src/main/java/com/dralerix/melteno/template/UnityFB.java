/*
 * Facebook-style bridge whose social methods are empty or return fixed values, behind a lazily
 * created singleton. The instance keeps an ordered list of unique promotion codes. Static helpers
 * turn org.json arrays into string lists and JSON objects into Android Bundles, recursing into
 * nested objects and arrays.
 */
package com.dralerix.melteno.template;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityFB {
    private boolean mInited = false;
    
    /**
     * Insertion-ordered with no duplicates; changes go through addPromotionCode.
     */
    List<String> promotions = new ArrayList<String>();


    private UnityFB() {
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, which creates
     * INSTANCE.
     */
    private static class SingletonUnityFB {
        private static final UnityFB INSTANCE = new UnityFB();
    }

    public static final UnityFB getInstance() {
        return SingletonUnityFB.INSTANCE;
    }

    /**
     * Returns the live list itself, so changes by callers show up in the instance.
     */
    public List<String> getPromotions() {
        return promotions;
    }

    /**
     * Duplicates are found with equals through a linear contains scan and ignored.
     */
    public void addPromotionCode(String promotionCode) {
        if (promotions.contains(promotionCode)) {
            return;
        }

        promotions.add(promotionCode);
    }

    /**
     * Constant false. The methods below also give fixed answers ("{}" token, "[]" codes, false),
     * and the rest have empty bodies.
     */
    public static boolean ISFacebookSupported() {
        return false;
    }

    public static boolean isLogin() {
        return false;
    }

    public static String getToken() {
        return "{}";
    }


    public static void logEvent(String event, final String params) {
    }

    public static void logEventAchievedLevel(final String level) {
    }

    public static void logEventCompletedTutorial(final boolean success, final String name) {
    }

    public static void login(String permissions) {
    }

    public static void graphRequest(final String graphstr, final String permission) {
    }

    public static void logout() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void share(final String name, final String caption, final String description, final String picture) {
    }

    public static void invite(final String name, final String caption, final String description, final String picture) {
    }

    public static void sendRequest(final String message, final String to, final String data, final int type) {
    }

    public static boolean canShare2Messenger() {
        return false;
    }

    public static boolean isMessengerInstalled() {
        return false;
    }

    public static void share2Messenger(final String name, final String caption, final String description, final String picture,final String addString,final String contentURL) {
    }

    public static void fetchFriends(final int type, final String callback) {
    }

    public static String getPromotionCodes() {
        return "[]";
    }

    public void onCreate() {
    }




    /**
     * Elements whose getString throws are printed and skipped, so the list can be shorter than the
     * array.
     */
    public static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Recurses per key. For example {"a":1,"b":{"c":true},"d":[{"e":"x"},3]} gives int a, Bundle b
     * holding c=true, and list d holding one Bundle with e="x"; the element 3 is skipped. Values
     * of other types are dropped silently.
     */
    public static Bundle toBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        Iterator<String> iter = jsonObject.keys();
        while(iter.hasNext()){
            String key = iter.next();
            // JSON null becomes a null String entry, so the key stays present in the Bundle.
            if (jsonObject.isNull(key)) {
                bundle.putString(key, null);
            } else {
                Object obj = jsonObject.opt(key);
                if (obj instanceof JSONObject) {
                    bundle.putBundle(key, toBundle((JSONObject) obj));
                } else if (obj instanceof JSONArray) {
                    bundle.putParcelableArrayList(key, toBundle((JSONArray) obj));
                } else {
                    if (obj instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) obj);
                    } else if (obj instanceof String) {
                        bundle.putString(key, (String) obj);
                    } else if (obj instanceof Integer) {
                        bundle.putInt(key, (Integer) obj);
                    } else if (obj instanceof Long) {
                        bundle.putLong(key, (Long) obj);
                    } else if (obj instanceof Double) {
                        bundle.putDouble(key, (Double) obj);
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Keeps the order of the object elements.
     */
    public static ArrayList<Bundle> toBundle(JSONArray jsonArray) {
        ArrayList<Bundle> list = new ArrayList<Bundle>();

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // Array elements that are not objects give optJSONObject null and are skipped.
            JSONObject item = jsonArray.optJSONObject(i);
            if (item != null) {
                list.add(toBundle(item));
            }
        }

        return list;
    }
}

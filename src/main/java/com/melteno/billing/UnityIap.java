/*
 * Holds one lazily created billing object plus static purchase, restore, subscription and no-ad
 * calls, and every one of them does nothing or returns a fixed value. Queries report false, or an
 * empty JSON array for subscriptions, so callers always see billing as unsupported and
 * uninitialized.
 */
package com.melteno.billing;

import android.content.Context;

import java.util.List;

public class UnityIap {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UnityIap INSTANCE;

    private boolean mInited = false;
    private boolean mSubsInited = false;

    private UnityIap() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static UnityIap getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UnityIap();
        }
        return INSTANCE;
    }

    static public void init() { }

    static public void setNonConsumableSku(String sku) { }

    public void onStart() { }

    public void onStop() { }

    public void onCreate(String key, List<String> skulist, List<String> nonSkulist, List<String> subSkulist) { }

    public void onPause() { }

    public void onResume() { }

    static public boolean isIAPSupported() { return false; }

    static public void purchase(String sku) { }

    static public void subscription(String sku) { }

    static public void updateSubscription(String oldSku, String sku) { }

    static public void restore() { }

    static public void querySkuDetails() { }

    static public void validate(String date) { }

    static public boolean isIAPNoAD() { return false; }

    static public void setNoAdInfo(String sku, boolean noAd) { }

    /**
     * The package name is passed as the sku argument to setNoAdInfo, whose body is empty.
     */
    static public void setNoAd(String packageName, boolean start) {
        UnityIap.setNoAdInfo(packageName, start);
    }

    static public String getSubscriptions() {
        // Returns the text of an empty JSON array rather than null, so a caller that parses it
        // gets zero entries.
        return "[]";
    }

    static public boolean isSubscriptionInited() { return false; }

    /**
     * Neither flag is assigned anywhere after construction, so this and isSubsInited return false.
     */
    public boolean isInited() {
        return mInited;
    }

    public boolean isSubsInited() {
        return mSubsInited;
    }

    public boolean setup(Context context) {
        return false;
    }
}

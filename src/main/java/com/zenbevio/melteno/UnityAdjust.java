/*
 * Static pass-throughs to the Adjust SDK: config, plain events, an organic-install check, ad
 * revenue and purchase revenue. The purchase event token is not passed in by callers; it is read
 * from manifest meta-data through DGAdUtils on each call.
 */
package com.zenbevio.melteno;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.dralerix.melteno.template.Utils;
import com.ixnotia.admediation.common.DGAdUtils;

/**
 * Sends events and revenue on to Adjust.
 */
public class UnityAdjust {
    private static final String kIapEvent = "com.melteno.adjust.event.iap";

    public static void onCreate(Application application, AdjustConfig config) {
        Adjust.onCreate(config);
    }

    public static void adjustTrackEvent(String token) {
        Adjust.trackEvent(new AdjustEvent(token));
    }

    /**
     * The match is exact and case-sensitive, and a null network gives false.
     */
    public static boolean isOrganic(AdjustAttribution attribution) {
        return "Organic".equals(attribution.network);
    }

    public static void onEventAdRevenue(double price, String currency) {
        // The ad revenue is tagged as publisher-sourced, with price taken as an amount in
        // currency.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_SOURCE_PUBLISHER);
        adRevenue.setRevenue(price, currency);
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * Sent as the manifest's "iap" event with the revenue and order id; skipped without a token.
     */
    public static void onEventIapRevenue(double amount, String currency, String orderId) {
        String token = DGAdUtils.getMetaData(Utils.getContext(), kIapEvent);
        // TextUtils.isEmpty treats null and an empty token alike, so either one skips tracking.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(token);
        event.setRevenue(amount, currency);
        // Adjust uses the order id to drop a repeated report of the same purchase.
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }
}

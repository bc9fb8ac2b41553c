/*
 * Records ad and in-app purchase statistics. Ad callbacks enter through the static onAd methods,
 * which add ad revenue to UserPrefs totals, set Crashlytics keys for full-screen ads, send Adjust
 * events with tokens read from manifest meta-data, and bump capped impression counters before
 * notifying the single static Listener; purchase callbacks are only forwarded. onAppOpen should
 * run at launch before ad events, since it stores the activation time the day counters measure
 * from and loads the three Adjust tokens, which are null, and so skipped, until then.
 */
package com.zenbevio.melteno;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralerix.melteno.template.DDJni;
import com.dralerix.melteno.template.UnityFB;
import com.dralerix.melteno.template.UnityFirebase;
import com.dralerix.melteno.template.Utils;
import com.degoo.diguogameshow.FGHelper;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tinypiece.android.common.support.ADSupport;
import com.zenbevio.melteno.iap.IUnityPurchase;
import com.zenbevio.melteno.iap.IUnitySkuDetails;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告、支付等信息统计.
 */
public class UnitySta {
    /**
     * Receives the ad and purchase events after UnitySta has done its own bookkeeping; only one
     * listener is held, and each setListener call replaces the last.
     */
    public interface Listener {
        void onAdImpression(@NonNull final ADSupport.AdInfo info, @Nullable String scene);

        void onAdRewarded(@NonNull final ADSupport.AdInfo info, @Nullable String scene);

        void onAdDidClick(@NonNull final ADSupport.AdInfo info, @Nullable String scene);

        void onAdDidDismiss(@NonNull final ADSupport.AdInfo info, @Nullable String scene);

        void onIapStartPurchase(@NonNull final String productId, @Nullable final IUnitySkuDetails details);

        void onIapPurchased(@NonNull IUnityPurchase purchase, @Nullable IUnitySkuDetails details);

        void onIabPurchaseFailed(@NonNull String productId, @Nullable final IUnitySkuDetails details, @Nullable final String billingError);
    }

    public static Listener getListener() {
        return sListener;
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static boolean isAdRevenueEnabled() {
        return sAdRevenueEnabled;
    }

    public static void setAdRevenueEnabled(boolean enabled) {
        sAdRevenueEnabled = enabled;
    }

    public static int getAdRevenueDays() {
        return sAdRevenueDays;
    }

    public static void setAdRevenueDays(int days) {
        sAdRevenueDays = days;
    }

    /**
     * Parses purchaseToken as a JSON object and returns its integer "id"; the result is -1 when
     * the key is absent or a JSONException is thrown by bad JSON or a non-integer value.
     */
    public static int getTokenId(final String purchaseToken) {
        int tokenId = -1;
        try {
            JSONObject json = new JSONObject(purchaseToken);
            if (json.has("id")) {
                tokenId = json.getInt("id");
            }
        } catch (JSONException e1) {
        }
        return tokenId;
    }

    /**
     * Prefers the advertising ID from FGHelper and falls back to its UUID when that is null or
     * empty.
     */
    public static String getAdId() {
        String adId = FGHelper.getIDFA();
        if (TextUtils.isEmpty(adId)) {
            adId = FGHelper.getUUID();
        }
        return adId;
    }

    /**
     * The activation time is kept as a double of epoch milliseconds; while it is unset (0), the
     * current time is returned, so before onAppOpen the app looks activated just now.
     */
    public static long getAppActivateTime() {
        long tm = (long)UserPrefs.getDoubleForKey(kAppActivateTime,0);
        if (tm <= 0) {
            tm = System.currentTimeMillis();
        }
        return tm;
    }

    /**
     * Counts whole days by integer division by 86,400,000 ms; e.g. 36 hours after activation gives
     * 1. A clock set earlier than the activation time gives 0 instead of a negative day.
     */
    public static int getAppOpenDays() {
        long now = System.currentTimeMillis();
        final long tm = getAppActivateTime();
        if (now < tm) return 0;

        long days = (now - tm) / (1000 * 3600 * 24);
        return (int)days;
    }

    public static int getAppOpenTimesDaily() {
        return UserPrefs.getIntegerForKeyDaily(kAppOpens, 0);
    }

    public static void onAppOpen() {
        double activateTm = UserPrefs.getDoubleForKey(kAppActivateTime, 0);
        // Only the first launch stores the activation time, so getAppOpenDays keeps counting from
        // that launch.
        if (activateTm == 0) {
            UserPrefs.setDoubleForKey(kAppActivateTime, System.currentTimeMillis());
        }

//        记录每天启动的次数.
        UserPrefs.addIntegerForKeyDaily(kAppOpens, 1);

        // Tokens are reread on each launch; when one comes back null or empty, the matching Adjust
        // event is skipped.
        adjust_ad_banner = DGAdUtils.getMetaData(Utils.getContext(), "com.melteno.adjust.event.ad_banner");
        adjust_ad_fs = DGAdUtils.getMetaData(Utils.getContext(), "com.melteno.adjust.event.ad_fs");
        adjust_ad_video = DGAdUtils.getMetaData(Utils.getContext(), "com.melteno.adjust.event.ad_video");
    }

    public static String getCountryCode() {
        return UserPrefs.getStringForKey(kCountryCode, "");
    }

    public static void setCountryCode(String countryCode) {
        // countryCode must be non-null, as equals is called on it; the write is skipped when the
        // stored value already matches.
        if (!countryCode.equals(getCountryCode())) {
            UserPrefs.setStringForKey(kCountryCode, countryCode);
        }
    }

    public static double getAdRevenue() {
        return UserPrefs.getDoubleForKey(kAdRevenue, 0);
    }

    /**
     * Day index 0 is the activation day; onAdRevenue fills a bucket only while its index is below
     * getAdRevenueDays().
     */
    public static double getAdRevenueOnDay(int day) {
        String key = String.format(kAdRevenueFormat, day);
        return UserPrefs.getDoubleForKey(key, 0);
    }

    /**
     * Sums buckets 0 to days-1; e.g. days = 2 adds ad_revenue_0 and ad_revenue_1. Zero or negative
     * days gives 0.
     */
    public static double getAdRevenuesToDay(int days) {
        double total = 0;
        for (int i=0; i<days; i++) {
            total += getAdRevenueOnDay(i);
        }
        return total;
    }

    public static void onAdImpressionEvent(@NonNull final ADSupport.AdInfo info, @Nullable String scene) {
        // Rewarded ads are left out here because onAdRewarded adds their revenue, so each ad is
        // counted once.
        if (!info.isRewardedAd()) {
            onAdRevenue(info);
        }

        if (info.isFullScreenAd()) { //全屏广告推送firebase crash某些信息

            // Both last_ and playing_ keys are set; onAdDidDismiss later blanks playing_ad_id, so
            // a crash report can tell whether a full-screen ad was still showing.
            Map<String, String> values = new HashMap<>();
            values.put("last_ad_type", info.getAdType());
            values.put("last_ad_id", info.getTransactionId());
            values.put("last_ad_network", info.getPlatform());
            values.put("last_ad_network_placement", info.getNetworkPlacementId());
            values.put("playing_ad_type", info.getAdType());
            values.put("playing_ad_id", info.getTransactionId());
            values.put("playing_ad_network", info.getPlatform());
            values.put("playing_ad_network_placement", info.getNetworkPlacementId());
            UnityFirebase.setCrashlyticsCustomKeys(values);
        }

        // Banners only send their Adjust event; interstitials also run the impression counters,
        // which rewarded ads run in onAdRewarded instead.
        if (info.isBanner()) {
            if (!TextUtils.isEmpty(adjust_ad_banner)) {
                UnityAdjust.adjustTrackEvent(adjust_ad_banner);
            }
        } else if (info.isInterstitialAd()) {
            if (!TextUtils.isEmpty(adjust_ad_fs)) {
                UnityAdjust.adjustTrackEvent(adjust_ad_fs);
            }

            getAdCountEventString(info);
        }

        if (sListener!= null) {
            sListener.onAdImpression(info, scene);
        }
    }

    /**
     * Rewarded ads add their revenue here, on reward, rather than at impression; the counters run
     * after the listener has been told.
     */
    public static void onAdRewarded(@NonNull final ADSupport.AdInfo info, @Nullable String scene) {

        onAdRevenue(info);

        if (!TextUtils.isEmpty(adjust_ad_video)) {
            UnityAdjust.adjustTrackEvent(adjust_ad_video);
        }

        if (sListener!= null) {
            sListener.onAdRewarded(info, scene);
        }

        getAdCountEventString(info);
    }

    public static void onAdDidClick(@NonNull final ADSupport.AdInfo info, @Nullable String scene) {

        if (sListener!= null) {
            sListener.onAdDidClick(info, scene);
        }
    }

    public static void onAdDidDismiss(@NonNull final ADSupport.AdInfo info, @Nullable String scene) {
        if (info.isFullScreenAd()) { //全屏广告关闭时，firebase crash重置playing_ad_id
            UnityFirebase.setCrashlyticsCustomKey("playing_ad_id", "");
        }
        if (sListener!= null) {
            sListener.onAdDidDismiss(info, scene);
        }
    }

    public static void onIapStartPurchase(@NonNull final String productId, @Nullable final IUnitySkuDetails details) {

        if (sListener!= null) {
            sListener.onIapStartPurchase(productId, details);
        }
    }

    public static void onIapPurchaseEvent(IUnityPurchase purchase, IUnitySkuDetails details) {

        if (sListener!= null) {
            sListener.onIapPurchased(purchase, details);
        }
    }

    public static void onIabPurchaseFailed(@NonNull String productId, @Nullable final IUnitySkuDetails details, @Nullable final String billingError) {

        if (sListener!= null) {
            sListener.onIabPurchaseFailed(productId, details, billingError);
        }
    }

    /**
     * Does nothing until setAdRevenueEnabled(true). The price is scaled by 0.001 and added to the
     * running total; e.g. a price of 2.5 adds 0.0025.
     */
    private static void onAdRevenue(@NonNull final ADSupport.AdInfo info) {
        if (!isAdRevenueEnabled()) return;

        double revenue = info.getPrice() * 0.001;
        double total = UserPrefs.getDoubleForKey(kAdRevenue, 0);
        total += revenue;
        UserPrefs.setDoubleForKey(kAdRevenue, total);

        // The same amount also goes to the current day's bucket, only while the day index is below
        // getAdRevenueDays(); with the default 2, days 0 and 1 get buckets and later days only
        // grow the total.
        int appOpenDays = getAppOpenDays();
        if (appOpenDays < getAdRevenueDays()) {
            String key = String.format(kAdRevenueFormat, appOpenDays);
            double total1 = UserPrefs.getDoubleForKey(key, 0);
            total1 += revenue;
            UserPrefs.setDoubleForKey(key, total1);
        }
    }

    private static boolean sAdRevenueEnabled = false;
    /**
     * nAdRevenueDays is a compile-time constant, so reading it before its declaration still yields
     * 2.
     */
    private static int sAdRevenueDays = UnitySta.nAdRevenueDays;
    private static Listener sListener;

    private static final int nMaxCountingDays = 2;
//    广告展示次数
    private static final String kAdCountingFormat = "day%d%s";
    private static final String kAppActivateTime = "device_activate_time";
    private static final String kAppOpens = "app_opens";
    private static final String kCountryCode = "countryCode";
    private static final String kAdRevenue = "ad_revenue";
    private static final String kAdRevenueFormat = "ad_revenue_%d";
    private static final int nAdRevenueDays = 2;

    /**
     * In each array the listed values are the counts that fire an event, and the last value caps
     * the counter; these arrays serve the day-prefixed keys, the all_ arrays the lifetime keys.
     */
    private static final int[] haArr = {1, 2, 3, 4, 5};
    private static final int[] fhaArr = {2, 3, 4, 5};
    private static final int[] faArr = {1, 2, 3, 4, 5};
    private static final int[] aArr = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private static final int[] oaArr = {1};

    private static final int[] all_haArr = {1, 2, 3};
    private static final int[] all_faArr = {1, 2, 3};
    private static final int[] all_aArr = {1, 2, 3, 4, 5, 6};
    private static final int[] all_oaArr = {1, 2, 3};

    private static String adjust_ad_banner;
    private static String adjust_ad_fs;
    private static String adjust_ad_video;

    /**
     * Only interstitial and rewarded ads are counted: lifetime counters "ha", "fa" and "oa" when
     * their flag holds and "a" always, then the same tiers under day-prefixed keys such as
     * "day1ha", plus "fha" when an ad is both high-grade and from Facebook.
     */
    private static void getAdCountEventString(final @NonNull ADSupport.AdInfo info) {
        if (info.isInterstitialAd() || info.isRewardedAd()) {
            if (info.isHighGradeAd()) {
                eventStringFormat("ha", all_haArr);
            }
            if (info.isFacebookAd()) {
                eventStringFormat("fa", all_faArr);
            }
            if (info.getIsSubs()) {
                eventStringFormat("oa", all_oaArr);
            }
            eventStringFormat("a", all_aArr);
        }

        // Day index 0 becomes day number 1; e.g. three days after activation this is 4, above
        // nMaxCountingDays, so only the lifetime counters were updated.
        int appOpenDays = getAppOpenDays() + 1;
        if (appOpenDays > nMaxCountingDays)
            return;

        if (info.isInterstitialAd() || info.isRewardedAd()) {
            if (info.isHighGradeAd()) {
                eventStringFormat(String.format(kAdCountingFormat, appOpenDays, "ha"), haArr);
            }
            if (info.isFacebookAd() && info.isHighGradeAd()) {
                eventStringFormat(String.format(kAdCountingFormat, appOpenDays, "fha"), fhaArr);
            }
            if (info.isFacebookAd()) {
                eventStringFormat(String.format(kAdCountingFormat, appOpenDays, "fa"), faArr);
            }
            if (info.getIsSubs()) {
                eventStringFormat(String.format(kAdCountingFormat, appOpenDays, "oa"), oaArr);
            }
            eventStringFormat(String.format(kAdCountingFormat, appOpenDays, "a"), aArr);
        }
    }

    /**
     * Increments the counter under str and sends the event str plus the new count when that count
     * is listed. With fhaArr {2,3,4,5}, the first call stores 1 and sends nothing, the second
     * sends "day1fha2", and past 5 the counter is no longer written. times must be non-empty with
     * its largest value last, since that value is the cap.
     */
    public static void eventStringFormat(@NonNull String str, int[] times) {
//       广告层级加次数
        int count = UserPrefs.getIntegerForKey(str, 0) + 1;
        //        判断是否还在统计范围内
        if (count > times[times.length - 1]) {// 不在次数范围内
            return;
        }
        UserPrefs.setIntegerForKey(str, count);// 储存次数统计
//        判断是否点位有配置
        for (int i = 0; i < times.length; i++) {
            if (times[i] == count) {//有配置，发对应的点位
                sendAdCountingPoint(String.format("%s%d", str, count));
//                在这里发送成功了其他的就不管i了，直接跳出循环
                return;
            }
        }
    }

    /**
     * Each event goes to Firebase and Facebook. It goes to Adjust only when the manifest has a
     * token under "com.melteno.adjust." plus the event name.
     */
    private static void sendAdCountingPoint(@NonNull String event) {
        if (!TextUtils.isEmpty(event)) {
            UnityFirebase.logEvent(event, null);
            UnityFB.logEvent(event, null);

            String adjustToken = String.format("com.melteno.adjust.event.%s", event);
            adjustToken = DGAdUtils.getMetaData(Utils.getContext(), adjustToken);
            if (!TextUtils.isEmpty(adjustToken)) {
                UnityAdjust.adjustTrackEvent(adjustToken);
            } else {
                if (DDJni.isTestOn("DEBUG")) {
                    DGAdUtils.toast("未配置:" + String.format("com.melteno.adjust.event.%s", event));
                }
            }
        }
    }
}

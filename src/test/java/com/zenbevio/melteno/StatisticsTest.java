/*
 * Tests UnitySta's ad and purchase statistics, its per-day revenue buckets and counting events,
 * the Adjust wiring in GlobalApplication, and TA's JSON helpers. ad() builds ads from a DGAdInfo.
 * The device's age in days is set by back-dating device_activate_time in UserPrefs, which is read
 * again on each impression. Results are checked through the last event and ad revenue Adjust
 * recorded and through UserPrefs counters. tearDown resets shared state, turns revenue tracking
 * off and sets a two-day bucket limit, so a test that changes these does not leak into the next.
 */
package com.zenbevio.melteno;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.ixnotia.android.StandIns;
import com.ixnotia.android.colorio.GlobalApplication;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.melteno.sdk.TA;
import com.tinypiece.android.common.support.ADSupport;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.zenbevio.melteno.iap.IUnitySkuDetails;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @After
    public void tearDown() {
        StandIns.reset();
        UnitySta.setAdRevenueEnabled(false);
        UnitySta.setAdRevenueDays(2);
    }

    private static ADSupport.AdInfo ad(DGAdType type, double price) {
        DGAdInfo info = new DGAdInfo();
        info.setmPlatform(DGAdPlatform.XiaoMI);
        info.setmAdType(type);
        info.setmPlatformId("unit");
        info.setmGrade(DGAdCacheGroupGrade.High);
        // The statistics record a thousandth of this price, so 5 is counted as 0.005, while Adjust
        // receives the raw price of 5.
        return new ADSupport.AdInfo(info, price, "USD");
    }

    private static void activatedDaysAgo(int days) {
        // One extra second puts the time just past the day boundary, so 2 days ago reliably gives
        // day index 2; days times DAY is computed as a long.
        UserPrefs.setDoubleForKey("device_activate_time", System.currentTimeMillis() - days * DAY - 1000);
    }

    private static void attribute(String... networks) {
        // Sets up the game activity and drains the main looper, then hands each network name in
        // order to the attribution listener of the config Adjust last received, so initAdjust must
        // have run first.
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        for (String network : networks) {
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.network = network;
            Adjust.config.getOnAttributionChangedListener().onAttributionChanged(attribution);
        }
    }

    /** Job 12: impressions add revenue, send the fs and counting events and reach the listener; a reward adds its revenue. */
    @Test
    public void adStatistics() {
        UnitySta.setAdRevenueEnabled(true);
        // First interstitial on day 0: 5 becomes 0.005 in both the total and the day 0 bucket, and
        // the event sent is the day-one first-count one.
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 5), null);
        assertEquals(0.005, UnitySta.getAdRevenue(), 1e-9);
        assertEquals(0.005, UnitySta.getAdRevenueOnDay(0), 1e-9);
        assertEquals("ev-day1a1", Adjust.lastEvent.getEventToken());
        assertEquals(5.0, Adjust.lastAdRevenue.getRevenue(), 0);
        assertEquals("USD", Adjust.lastAdRevenue.getCurrency());
        // The second interstitial's last sent event is ev-fs rather than a counting event.
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 5), null);
        assertEquals("ev-fs", Adjust.lastEvent.getEventToken());

        ADSupport.AdInfo video = ad(DGAdType.RewardedVideo, 7);
        UnitySta.onAdImpressionEvent(video, null);
        // Still 0.010 from the two interstitials, because a rewarded video's impression adds
        // nothing; the reward adds its 7 as 0.007, giving 0.017.
        assertEquals(0.010, UnitySta.getAdRevenue(), 1e-9);
        UnitySta.onAdRewarded(video, null);
        assertEquals(0.017, UnitySta.getAdRevenue(), 1e-9);
        assertEquals("ev-video", Adjust.lastEvent.getEventToken());
    }

    /** Job 12: daily opens, open days from the activation time, country code, token id and ad id. */
    @Test
    public void opensAndIds() {
        // Counts as the first open today and as day 0 until the activation time is back-dated.
        assertEquals(1, UnitySta.getAppOpenTimesDaily());
        assertEquals(0, UnitySta.getAppOpenDays());
        activatedDaysAgo(2);
        assertEquals(2, UnitySta.getAppOpenDays());
        UnitySta.setCountryCode("CN");
        assertEquals("CN", UnitySta.getCountryCode());
        // getTokenId reads the id field; a missing id or text that is not JSON gives -1.
        assertEquals(7, UnitySta.getTokenId("{\"id\":7}"));
        assertEquals(-1, UnitySta.getTokenId("{\"sku\":7}"));
        assertEquals(-1, UnitySta.getTokenId("not json"));
        String adId = UnitySta.getAdId();
        assertFalse(adId.isEmpty());
        // A second call returns the same id, so the first one is kept.
        assertEquals(adId, UnitySta.getAdId());
    }

    /** Job 12 rules: no revenue while disabled; only days below getAdRevenueDays get a bucket; getAdRevenuesToDay sums them. */
    @Test
    public void revenueBuckets() {
        // While tracking is off, this price-8 impression adds nothing.
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 8), null);
        assertEquals(0, UnitySta.getAdRevenue(), 0);
        UnitySta.setAdRevenueEnabled(true);
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 1), null);
        activatedDaysAgo(1);
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 2), null);
        activatedDaysAgo(2);
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 4), null);
        // Revenues of 0.001 on day 0, 0.002 on day 1 and 0.004 on day 2 give a total of 0.007;
        // with the limit at 2, day 2 gets no bucket, so summing days below 3 gives 0.001 + 0.002 =
        // 0.003.
        assertEquals(0.007, UnitySta.getAdRevenue(), 1e-9);
        assertEquals(0.002, UnitySta.getAdRevenueOnDay(1), 1e-9);
        assertEquals(0, UnitySta.getAdRevenueOnDay(2), 0);
        assertEquals(0.003, UnitySta.getAdRevenuesToDay(3), 1e-9);
        // Raising the limit to 3 lets day 2 get its own bucket of 0.004.
        UnitySta.setAdRevenueDays(3);
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 4), null);
        assertEquals(0.004, UnitySta.getAdRevenueOnDay(2), 1e-9);
    }

    /** Job 12 rules: per-day counting stops after day 2; a count past the last entry is not stored; only listed counts send. */
    @Test
    public void countingEvents() {
        activatedDaysAgo(1);
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 1), null);
        activatedDaysAgo(2);
        UnitySta.onAdImpressionEvent(ad(DGAdType.Interstitial, 1), null);
        // Both impressions add to the overall a counter, even with revenue tracking off. Day index
        // 1 maps to key day2a because the keys count days from 1; day index 2 would be day3a, but
        // per-day counting stops after the second day.
        assertEquals(2, UserPrefs.getIntegerForKey("a", 0));
        assertEquals(1, UserPrefs.getIntegerForKey("day2a", 0));
        assertEquals(0, UserPrefs.getIntegerForKey("day3a", 0));

        DGAdUtils.setContext(RuntimeEnvironment.getApplication());
        UserPrefs.setBoolForKey("test_DEBUG", true);
        // Counts run from 1 to 4: only 2 and 3 are listed, and count 4 is past the last entry, so
        // it is not stored and the counter ends at 3. With the debug switch on, each listed count
        // that has no event configured shows one toast, two in all, and the last one names k3.
        for (int i = 0; i < 4; i++) {
            UnitySta.eventStringFormat("k", new int[]{2, 3});
        }
        assertEquals(3, UserPrefs.getIntegerForKey("k", 0));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("未配置:com.melteno.adjust.event.k3", ShadowToast.getTextOfLatestToast());
    }

    /** Job 13: rewarded revenue reaches Adjust only on reward, a purchase as the iap event; initAdjust's secret; a non-organic attribution caches the interstitial. */
    @Test
    public void revenueToAdjust() {
        ADSupport.AdInfo video = ad(DGAdType.RewardedVideo, 7);
        UnitySta.onAdImpressionEvent(video, null);
        // The impression alone reports no ad revenue; only the reward that follows sends the price
        // of 7.
        assertNull(Adjust.lastAdRevenue);
        UnitySta.onAdRewarded(video, null);
        assertEquals(7.0, Adjust.lastAdRevenue.getRevenue(), 0);

        UnitySta.onIapPurchaseEvent(() -> "order-1", new IUnitySkuDetails() {
            public long getPriceAmountMicros() {
                return 1990000;
            }

            public String getPriceCurrencyCode() {
                return "USD";
            }
        });
        assertEquals("ev-iap", Adjust.lastEvent.getEventToken());
        // 1990000 micros divided by one million gives 1.99, and the purchase token's text becomes
        // the order id.
        assertEquals(1.99, Adjust.lastEvent.getRevenue(), 1e-9);
        assertEquals("USD", Adjust.lastEvent.getCurrency());
        assertEquals("order-1", Adjust.lastEvent.getOrderId());

        ((GlobalApplication) RuntimeEnvironment.getApplication()).initAdjust();
        assertArrayEquals(new long[]{1, 11, 12, 13, 14}, Adjust.config.appSecret);
        // A non-organic network lets the interstitial unit load, shown by the last unit id
        // requested.
        attribute("Network");
        assertEquals("interstitial-unit", MMAdFullScreenInterstitial.lastUnitId);
    }

    /** Job 13 rule: an organic attribution disables interstitials unless the Non-Organic test switch is on. */
    @Test
    public void organicAttribution() {
        ((GlobalApplication) RuntimeEnvironment.getApplication()).initAdjust();
        // Organic then Network: the later non-organic attribution does not bring interstitials
        // back, so no unit is requested.
        attribute("Organic", "Network");
        assertNull(MMAdFullScreenInterstitial.lastUnitId);
        // With this switch on, an organic attribution is treated as non-organic and the unit
        // loads.
        UserPrefs.setBoolForKey("test_Non-Organic", true);
        attribute("Organic");
        assertEquals("interstitial-unit", MMAdFullScreenInterstitial.lastUnitId);
    }

    /** Job 19: toAdJson's fields, ad_position from the token id and left out when empty; stored session times read back. */
    @Test
    public void taAdJsonAndSessionTimes() throws Exception {
        ADSupport.AdInfo info = ad(DGAdType.Interstitial, 1);
        JSONObject json = TA.toAdJson(info, "{\"id\":3}");
        assertEquals(info.getTransactionId(), json.getString("ad_id"));
        assertEquals("Interstitial", json.getString("ad_type"));
        assertEquals("XiaoMI", json.getString("ad_platform"));
        assertEquals("unit", json.getString("ad_unit_id"));
        assertEquals(3, json.getInt("ad_position"));
        // Empty token text leaves out the ad_position key rather than storing -1.
        assertFalse(TA.toAdJson(info, "").has("ad_position"));

        // commit writes synchronously to the UserPrefs file, so TA reads back exactly these
        // values.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
                .putLong("current_session_time", 123).putLong("last_event_session_time", 456).commit();
        assertEquals(123, TA.getSessionTime());
        assertEquals(456, TA.getLastEventSessionTime());
    }

    /** Job 19 rules: toBigDecimal truncates toward zero; processDataType turns number seconds under time/date keys into Dates. */
    @Test
    public void taNumbers() throws Exception {
        // Cuts to four decimals toward zero: 1.23456 becomes 1.2345 and -1.23456 becomes -1.2345,
        // not -1.2346.
        assertEquals(new BigDecimal("1.2345"), TA.toBigDecimal(1.23456));
        assertEquals(new BigDecimal("-1.2345"), TA.toBigDecimal(-1.23456));
        // Int and long seconds under time keys become Dates at seconds times 1000, and 1.9 under
        // c_date becomes Date(1000), so the fraction is dropped; a string under a time key and a
        // number under a plain key stay as they are.
        JSONObject json = new JSONObject().put("a_time", 1600000000).put("b_time", 1600000001L)
                .put("c_date", 1.9).put("d_time", "10").put("count", 10);
        TA.processDataType(json);
        assertEquals(new Date(1600000000000L), json.get("a_time"));
        assertEquals(new Date(1600000001000L), json.get("b_time"));
        assertEquals(new Date(1000), json.get("c_date"));
        assertEquals("10", json.get("d_time"));
        assertEquals(10, json.get("count"));
    }
}

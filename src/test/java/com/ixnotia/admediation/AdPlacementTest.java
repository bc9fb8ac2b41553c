/*
 * Robolectric tests for the ad mediation layer: banner, interstitial, rewarded-video and native
 * placements, the XiaoMI interstitial adapter, and factory and enum lookups. setUp launches
 * UnityPlayerNativeActivity and idles the main looper, so ad init has succeeded before any
 * placement is built. Listener callbacks are collected in Recorder as strings, so each test
 * compares the whole ordered event sequence in one assert. Retry timing is checked without real
 * waiting: the test reads the main looper's next scheduled task time and then advances its paused
 * clock.
 */
package com.ixnotia.admediation;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.adapter.DGAdInterstitialAdapter;
import com.ixnotia.admediation.adapter.DGAdNativeAdapter;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.factory.DGAdFactory;
import com.ixnotia.admediation.placement.DGAdBannerPlacement;
import com.ixnotia.admediation.placement.DGAdInterstitialPlacement;
import com.ixnotia.admediation.placement.DGAdNativePlacement;
import com.ixnotia.admediation.placement.DGAdRewardedVideoPlacement;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.ixnotia.android.StandIns;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementTest {
    /**
     * JUnit builds a new test instance per method, so each test starts with an empty event list.
     */
    private final Recorder rec = new Recorder();
    private Activity activity;

    static class Recorder implements DGAdPlacement.DGAdPlacementListener {
        final List<String> events = new ArrayList<>();

        public void onPlacementFilled(DGAdPlacement p, DGAdInfo i) {
            // Records whether the ad is already cached when the fill arrives, so a fill that
            // precedes caching shows up as filled-uncached.
            events.add(p.hasCached() ? "filled" : "filled-uncached");
        }

        public void onPlacementImpression(DGAdPlacement p, DGAdInfo i, String s) {
            events.add("impression");
        }

        public void onPlacementClick(DGAdPlacement p, DGAdInfo i, String s) {
            events.add("click");
        }

        public void onPlacementDismissed(DGAdPlacement p, DGAdInfo i) {
            events.add("dismissed");
        }

        public void onPlacementFailedToShow(DGAdPlacement p, DGAdInfo i) {
            events.add("failedToShow");
        }

        public void onRewardedVideoDidFailToPlay(DGAdPlacement p, DGAdInfo i) {
            events.add("didFailToPlay");
        }

        public void onRewardedVideoPlayCompleted(DGAdPlacement p, DGAdInfo i) {
            events.add("completed");
        }
    }

    @Before
    public void setUp() {
        // setup() runs create, start and resume, and the idle then runs the init work they posted.
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        idle();
        assertTrue(Supports.isInitSuccess);
    }

    @After
    public void tearDown() {
        StandIns.reset();
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock, so delayed retries stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For each expected delay, the next scheduled task must lie s seconds ahead. Advancing the
     * clock by s fires it, which schedules the following retry. With 5, 10, 10, the third gap
     * shows that the last interval repeats.
     */
    private static void assertRetryDelays(long... seconds) {
        for (long s : seconds) {
            long next = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis();
            assertEquals(s * 1000, next - SystemClock.uptimeMillis());
            ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
        }
    }

    /** Job 6: show loads into the banner view (filled, tap = click); hide releases the ad. */
    @Test
    public void bannerShowsClicksAndHides() {
        // The banner view is attached to DGAdUtils.getAdParentLayout() at construction, before any
        // show.
        DGAdBannerPlacement p = new DGAdBannerPlacement("banner_0", "banner-unit");
        p.setListener(rec);
        DGAdBannerView view = p.getBannerView();
        assertSame(DGAdUtils.getAdParentLayout(), view.getParent());
        p.showAD(false);
        idle();
        assertEquals(1, view.getChildCount());
        // performClick returns true only when a click listener ran, so this also proves the ad
        // view handles taps.
        assertTrue(view.getChildAt(0).performClick());
        assertEquals(asList("filled", "click"), rec.events);
        p.hideAD();
        assertFalse(p.hasCached());
        assertEquals(0, view.getChildCount());
        assertEquals(View.GONE, view.getVisibility());
    }

    /** Job 6: load errors retry on the configured intervals, the last one repeating. */
    @Test
    public void bannerLoadErrorsRetryOnIntervals() {
        // The empty unit id makes each load here fail, which drives the retry schedule.
        DGAdBannerPlacement p = new DGAdBannerPlacement("banner_0", "");
        p.setIntervals(new long[]{5, 10});
        p.showAD(false);
        idle();
        assertRetryDelays(5, 10, 10);
        assertFalse(p.hasCached());
    }

    /** Job 6: setPosition and setFrame (300x250 dp centred); Bbanner border, inner and flag layers. */
    @Test
    public void bannerLayout() {
        // d converts dp to pixels; for example, 300 dp at density 2 is 600 px.
        float d = activity.getResources().getDisplayMetrics().density;
        DGAdBannerPlacement p = new DGAdBannerPlacement("banner_0", "banner-unit");
        DGAdBannerView view = p.getBannerView();
        // Passing false anchors to the bottom: a full-width row at banner height with its content
        // aligned right.
        p.setPosition(false, DGAdAnchor.Right);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(DGAdBannerView.getBannerHeightInPixels(), lp.height);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(Gravity.RIGHT, view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        for (boolean top : new boolean[]{false, true}) {
            // A 200x50 frame is grown to 300x250 dp. The loop checks both bottom and top
            // anchoring.
            p.setFrame(60, 120, 200, 50, top);
            idle();
            assertEquals((int) (300 * d), view.getWidth());
            assertEquals((int) (250 * d), view.getHeight());
            // The centre after widening is saved. Calling setFrame again on the view itself must
            // keep that centre within one pixel.
            float[] widened = {view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f};
            view.setFrame(60, 120, 200, 50, top);
            idle();
            assertEquals(view.getLeft() + view.getWidth() / 2f, widened[0], 1);
            assertEquals(view.getTop() + view.getHeight() / 2f, widened[1], 1);
        }
        // setFrame only lays the view out; it loads no ad.
        assertEquals(0, view.getChildCount());

        // Overriding getAdtype to Bbanner switches the view to the three-layer layout: border,
        // inner and flag.
        DGAdBannerPlacement b = new DGAdBannerPlacement("bbanner_0", "banner-unit") {
            @Override
            public DGAdType getAdtype() {
                return DGAdType.Bbanner;
            }
        };
        DGAdBannerView bview = b.getBannerView();
        // A 150x125 dp frame is half of 300x250 dp, so border and flag scale by 0.5. The inner
        // layer scales by 142/300 and 117/250, where 142 and 117 are the frame's 150 and 125 dp
        // less 8.
        b.setFrame(0, 0, 150 * d, 125 * d, false);
        assertEquals(3, bview.getChildCount());
        View border = bview.getChildAt(0);
        View inner = bview.getChildAt(1);
        RelativeLayout flag = (RelativeLayout) bview.getChildAt(2);
        assertTrue(flag.getChildAt(0) instanceof ImageView);
        assertEquals(0.5f, border.getScaleX(), 1e-4);
        assertEquals(0.5f, border.getScaleY(), 1e-4);
        assertEquals(0.5f, flag.getScaleX(), 1e-4);
        assertEquals(0.5f, flag.getScaleY(), 1e-4);
        assertEquals(142f / 300, inner.getScaleX(), 1e-4);
        assertEquals(117f / 250, inner.getScaleY(), 1e-4);
        // The layout width stays at the 300 dp base, and the scales do the shrinking.
        assertEquals((int) (300 * d), bview.getLayoutParams().width);

        // A wider frame sets the width to 400 dp and puts x and y into the left and bottom margins
        // as given. The three layers are reused, not added again.
        b.setFrame(5, 6, 400 * d, 100 * d, false);
        lp = (RelativeLayout.LayoutParams) bview.getLayoutParams();
        assertEquals((int) (400 * d), lp.width);
        assertEquals(5, lp.leftMargin);
        assertEquals(6, lp.bottomMargin);
        assertEquals(3, bview.getChildCount());
    }

    /** Job 7: the interstitial loads, shows (impression, dismiss), loads again; clicks reach the listener. */
    @Test
    public void interstitialLoadsShowsAndReloads() {
        DGAdInterstitialPlacement p = new DGAdInterstitialPlacement("interstitial_0", "interstitial-unit", false);
        p.setListener(rec);
        p.loadAd(activity);
        idle();
        assertTrue(p.hasCached());
        p.showAD(false);
        idle();
        // The click is fired after dismissal, so it lands after the reload's fill.
        p.onAdClicked(null);
        // After dismissal the placement reloads by itself, which gives the second filled.
        assertEquals(asList("filled", "impression", "dismissed", "filled", "click"), rec.events);
    }

    /** Job 7: nothing cached, render failure (reports and reloads) and the 6..64 s load backoff. */
    @Test
    public void interstitialFailuresAndBackoff() {
        DGAdInterstitialPlacement p = new DGAdInterstitialPlacement("interstitial_0", "interstitial-unit", false);
        p.setListener(rec);
        // Showing before any load reports didFailToPlay.
        p.showAD(false);
        p.loadAd(activity);
        idle();
        p.showAD(false);
        // Cleared, so the next assert proves the render failure started a new load on the same
        // unit.
        MMAdFullScreenInterstitial.lastUnitId = null;
        p.onAdRenderFail(null, 1, "render");
        assertEquals("interstitial-unit", MMAdFullScreenInterstitial.lastUnitId);
        // The order is: the empty show, the load's fill, then the render failure.
        assertEquals(asList("didFailToPlay", "filled", "failedToShow"), rec.events);
        idle();
        assertTrue(p.hasCached());

        DGAdInterstitialPlacement failing = new DGAdInterstitialPlacement("interstitial_1", "", false);
        failing.loadAd(activity);
        idle();
        // The delays run 6 and 6, then double from 8 up to 64, and 64 repeats.
        assertRetryDelays(6, 6, 8, 16, 32, 64, 64);
        assertFalse(failing.hasCached());
    }

    /** Job 8: rewarded video loads (cached when filled), shows, rewards, closes, reloads; errors report. */
    @Test
    public void rewardedVideoPlaysAndReportsErrors() {
        DGAdRewardedVideoPlacement p = new DGAdRewardedVideoPlacement("rewarded_0", "reward-unit");
        p.setListener(rec);
        // Showing with nothing loaded yields the first didFailToPlay.
        p.showAD(false);
        p.loadAd(activity);
        idle();
        p.showAD(false);
        idle();
        // The play error after the reload produces the final failedToShow.
        p.onAdError(null, new MMAdError(-2, "play error"));
        // One play gives impression, completed, dismissed and then the automatic reload's filled.
        assertEquals(asList("didFailToPlay", "filled", "impression", "completed", "dismissed", "filled",
                "failedToShow"), rec.events);
    }

    /** Job 9: destroyNativeAd invalidates the adapter; null is only logged. */
    @Test
    public void nativeAdRelease() {
        // An empty loadAd keeps the adapter from requesting an ad, so only release is exercised.
        DGAdNativeAdapter adapter = new DGAdNativeAdapter("native_0", new HashMap<>()) {
            @Override
            public void loadAd() {
            }

            @Override
            public boolean isExpired() {
                return false;
            }
        };
        DGAdNativePlacement.destroyNativeAd(adapter);
        assertTrue(adapter.isInvalidated());
        // Null must not throw; the test passes if the call returns.
        DGAdNativePlacement.destroyNativeAd(null);
    }

    /** Job 10: the XiaoMI interstitial adapter loads and shows, posts callbacks to the UI thread, invalidates. */
    @Test
    public void interstitialAdapter() throws Exception {
        final List<String> events = new ArrayList<>();
        Map<String, Object> args = new HashMap<>();
        args.put("platform", DGAdPlatform.XiaoMI);
        args.put("unit_id", "interstitial-unit");
        DGAdInterstitialAdapter adapter = new DGAdInterstitialAdapter("xiaomi_0", args, DGAdType.Interstitial,
                new DGAdInterstitialAdapter.DGAdInterstitialAdapterLisener() {
                    private void add(String e) {
                        // Any event delivered off the main looper's thread gets an -off-ui suffix,
                        // so the list also records the thread.
                        events.add(Looper.myLooper() == Looper.getMainLooper() ? e : e + "-off-ui");
                    }

                    public void onInterstitialLoaded(DGAdInterstitialAdapter a) {
                        add("loaded");
                    }

                    public void onInterstitialFailed(DGAdInterstitialAdapter a, DGAdErrorCode c) {
                        add("failed:" + c);
                    }

                    public void onInterstitialShown(DGAdInterstitialAdapter a) {
                        add("shown");
                    }

                    public void onInterstitialClicked(DGAdInterstitialAdapter a) {
                        add("clicked");
                    }

                    public void onLeaveApplication(DGAdInterstitialAdapter a) {
                        add("left");
                    }

                    public void onInterstitialDismissed(DGAdInterstitialAdapter a) {
                        add("dismissed");
                    }

                    public void onInterstitialExpired(DGAdInterstitialAdapter a) {
                        add("expired");
                    }
                });
        // After an idle, load and then show yield loaded, shown and dismissed.
        adapter.loadAd();
        idle();
        assertEquals("interstitial-unit", MMAdFullScreenInterstitial.lastUnitId);
        DGAdInfo info = adapter.getAdInfo();
        assertEquals(DGAdPlatform.XiaoMI, info.getmPlatform());
        assertEquals(DGAdType.Interstitial, info.getmAdType());
        assertEquals("interstitial-unit", info.getmSdkPlacementId());
        adapter.showInterstitial();
        idle();
        assertEquals(asList("loaded", "shown", "dismissed"), events);

        // A click fired from a worker thread records nothing until the main looper idles, and it
        // then arrives as plain clicked, so the adapter posts its callbacks to the UI thread.
        Thread t = new Thread(adapter::onInterstitialClicked);
        t.start();
        t.join();
        assertEquals(3, events.size());
        idle();
        assertEquals("clicked", events.get(3));

        // Once invalidated, loadAd reports INTERNAL_ERROR at once, with no idle needed.
        adapter.invalidate();
        assertTrue(adapter.isInvalidated());
        adapter.loadAd();
        assertEquals("failed:" + DGAdErrorCode.INTERNAL_ERROR, events.get(4));
    }

    /** Job 11: adapter lookup by platform and type; DGAdType.parse; DGAdPlatform.isPlatformHit. */
    @Test
    public void adapterLookup() {
        // getPlatformClassName returns a name even where isAdSupported is false, as for XiaoMI
        // banners, so support has to be checked separately.
        assertEquals("com.ixnotia.admediation.DGVivoInterstial",
                DGAdFactory.getPlatformClassName(DGAdPlatform.XiaoMI, DGAdType.Interstitial));
        assertTrue(DGAdFactory.isAdSupported(DGAdPlatform.XiaoMI, DGAdType.Interstitial));
        assertEquals("com.ixnotia.admediation.DGVivoBanner",
                DGAdFactory.getPlatformClassName(DGAdPlatform.XiaoMI, DGAdType.Banner));
        assertFalse(DGAdFactory.isAdSupported(DGAdPlatform.XiaoMI, DGAdType.Banner));
        // Nothing is reported until the Facebook lookup, which returns null and records an
        // IllegalStateException.
        assertNull(CrashReport.lastException);
        assertNull(DGAdFactory.getPlatformClassName(DGAdPlatform.Facebook, DGAdType.Interstitial));
        assertTrue(CrashReport.lastException instanceof IllegalStateException);

        // parse maps one type bit: 1<<3 is Interstitial and 1<<6 is Splash, while a two-bit mask
        // or 0 gives Unknown.
        assertEquals(DGAdType.Interstitial, DGAdType.parse(1L << 3));
        assertEquals(DGAdType.Splash, DGAdType.parse(1L << 6));
        assertEquals(DGAdType.Unknown, DGAdType.parse(DGAdType.Banner.getValue() | DGAdType.Native.getValue()));
        assertEquals(DGAdType.Unknown, DGAdType.parse(0));

        // isPlatformHit tests the platform's bit in the mask; Unknown does not hit this mask.
        long mask = DGAdPlatform.XiaoMI.getValue() | DGAdPlatform.Facebook.getValue();
        assertTrue(DGAdPlatform.XiaoMI.isPlatformHit(mask));
        assertTrue(DGAdPlatform.Facebook.isPlatformHit(mask));
        assertFalse(DGAdPlatform.Tencent.isPlatformHit(mask));
        assertFalse(DGAdPlatform.Unknown.isPlatformHit(mask));
    }
}

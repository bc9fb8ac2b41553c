/*
 * Loads a full-screen interstitial through MMAdFullScreenInterstitial, keeps the loaded ad until
 * showAD plays it, and forwards fill, impression, click, dismissal and show-failure events to the
 * listener. loadAd starts a request unless an ad is already loaded or a request is in flight. The
 * SDK answers with onFullScreenInterstitialAdLoaded or onFullScreenInterstitialAdLoadError, and
 * the error callback posts a delayed retry. Showing clears isLoaded and starts a timer whose task
 * calls loadAd; closing the ad or a render failure also calls loadAd, and loadAd first discards
 * that timer.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.concurrent.TimeUnit;

public class DGAdInterstitialPlacement extends DGAdPlacement implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    private String mAdUnitId;
    private DGAdTimer mTimeOutTimer;
    private String Tag = "DGAdInterstitialPlacement";
    private boolean isLoaded = false;
    private boolean isLoading = false;
    private  MMAdFullScreenInterstitial mInterstitialAd;
    private MMFullScreenInterstitialAd mmFullScreenInterstitialAd;
    private MMAdConfig adConfig;
    /**
     * Count of consecutive failed loads; it selects the retry delay and is reset to 0 by a
     * successful load.
     */
    private int retryAttempt = 0;

    public DGAdInterstitialPlacement(String name, String fromAdUnitId, boolean loadNow) {
        super(name, DGAdType.Interstitial);
        mAdUnitId = fromAdUnitId;
        // The config is built once here, with the activity that is current at construction.
        init();
    }

    private void startTimeOutTimer() {
        if (mTimeOutTimer != null) {
            return;
        }

        // Only one timer exists at a time; its task calls loadAd, which invalidates and clears the
        // timer before making a request.
        mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
            @Override
            public void run(DGAdTimer timer) {
                loadAd();
            }
        }, 60 * 1000, false);

        mTimeOutTimer.scheduleNow();
    }

    private void stopTimeOutTimer() {
        if (mTimeOutTimer != null) {
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }
    }

    private void init() {
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        //全屏插屏广告的宽高比例 单位：px
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        //自渲染信息流图片宽比例
        adConfig.viewWidth = 1080;
        //自渲染信息流图片高比例
        adConfig.viewHeight = 1920;
        //广告宿主Activity
        adConfig.setInsertActivity(DGAdUtils.getActivity());
    }

    @Override
    public boolean hasCached() {
        // isLoaded is cleared as soon as an ad is shown, so a played ad no longer counts as cached
        // even though the object is kept.
        return mmFullScreenInterstitialAd != null && isLoaded;
    }

    @Override
    public void showADByPlatforms(long count) {
        showAD(false);
    }

    @Override
    public void showAD(boolean force) {
        Log.e(Tag, "showAD");
        if (hasCached()) {
            // Cleared before showing, so a second showAD cannot replay the same ad and the next
            // loadAd is not stopped by its isLoaded check.
            isLoaded = false;
            startTimeOutTimer();
            mmFullScreenInterstitialAd.showAd(DGAdUtils.getActivity());
            mmFullScreenInterstitialAd.setInteractionListener(this);
        } else if (getListener() != null) {
            // With nothing cached, the failure is reported through the rewarded-video callback
            // with null ad info.
            getListener().onRewardedVideoDidFailToPlay(this, null);
        }
    }

    public void loadAd(Activity activity) {
        Log.e(Tag, "loadAd");
        loadAd();
    }

    private void loadAd() {
        // Any pending timer is invalidated and forgotten on every call, whether the call comes
        // from the timer, from onAdClosed or from onAdRenderFail.
        stopTimeOutTimer();

        if (!Supports.isInitSuccess) {
            // Without a successful SDK init, the error path schedules a retry.
            onFullScreenInterstitialAdLoadError(null);
            return;
        }

        if (isLoaded) {
            return;
        }
        if (isLoading) {
            return;
        }

        isLoading = true;
        mInterstitialAd = new MMAdFullScreenInterstitial(DGAdUtils.getActivity(), mAdUnitId);
        mInterstitialAd.onCreate();
        mInterstitialAd.load(adConfig, this);
    }

    public DGAdInfo buildAdInfo() {
        DGAdInfo adInfo = new DGAdInfo();
        adInfo.setmPlatform(DGAdPlatform.XiaoMI);
        adInfo.setmAdType(DGAdType.Interstitial);
        adInfo.setmPlatformId(mAdUnitId);
        // The ad id is read from the loaded ad, so this must only be called once an ad has loaded.
        adInfo.setmSdkPlacementId(mmFullScreenInterstitialAd.getAdId());
        adInfo.setmIsSubs(false);
        adInfo.setmGrade(DGAdCacheGroupGrade.High);
        return adInfo;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmInterstitialFullAd) {
        retryAttempt = 0;
        isLoaded = true;
        isLoading = false;
        // The ad is stored even when there is no listener; only the fill report depends on one.
        mmFullScreenInterstitialAd = mmInterstitialFullAd;
        if (getListener() != null) {
            Log.e(Tag, "onAdReady" + mmInterstitialFullAd.toString());
            getListener().onPlacementFilled(this, buildAdInfo());
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError adError) {
        if (adError != null) {
            Log.e(Tag, "onInterstitialFullLoadFail" + adError.toString());
        }
        // isLoaded is left unchanged here and the retry always runs, unlike the banner, which
        // retries only while shown. The delay is computed as in the banner: the intervals in order
        // with the last one repeating, or else max(6, 2^min(6, attempt)) seconds, giving 6, 6, 8
        // and 16 s for attempts 1 to 4.
        retryAttempt++;
        isLoading = false;
        long delayMillis;
        if (getIntervals().length > 0) {
            int index = Math.min(retryAttempt - 1, getIntervals().length - 1);
            delayMillis = TimeUnit.SECONDS.toMillis(getIntervals()[index]);
        } else {
            long delaySeconds = (long) Math.max(6, Math.pow(2, Math.min(6, retryAttempt)));
            delayMillis = TimeUnit.SECONDS.toMillis(delaySeconds);
        }
        // Handler() binds to the Looper of the calling thread, so this callback must arrive on a
        // thread that has one.
        new Handler().postDelayed(() -> {
            loadAd();
        }, delayMillis);
    }

    //监听广告显示
    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmInterstitialFullAd) {
        Log.e(Tag, "onAdShown" + mmInterstitialFullAd.toString() + mmInterstitialFullAd.getPlaceMentId());
        if (getListener() != null) {
            getListener().onPlacementImpression(this, buildAdInfo(), null);
        }
    }

    //监听广告点击
    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmInterstitialFullAd) {
        Log.e(Tag, "onAdClicked");
        if (getListener() != null) {
            getListener().onPlacementClick(this, buildAdInfo(), null);
        }
    }

    //监听插屏视频播放完成
    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmInterstitialFullAd) {
        Log.e(Tag, "onAdVideoComplete");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmInterstitialFullAd) {
        Log.e(Tag, "onAdClosed");
        if (getListener() != null) {
            getListener().onPlacementDismissed(this, buildAdInfo());
        }
        // The next ad is requested straight after dismissal; showAD already cleared isLoaded, so
        // the request goes ahead unless one is loading.
        loadAd();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmInterstitialFullAd) {
        Log.e(Tag, "onAdVideoSkipped");
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmInterstitialFullAd, int type, String msg) {
        Log.e(Tag, "onVideoError" + msg + type);
        if (getListener() != null) {
            getListener().onPlacementFailedToShow(this, buildAdInfo());
        }
        loadAd();
    }
}

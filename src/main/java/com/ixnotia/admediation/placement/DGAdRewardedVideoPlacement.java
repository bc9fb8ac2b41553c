/*
 * Loads and shows one Xiaomi mediation rewarded video for a single ad unit id, and reports fill,
 * impression, click, reward, dismissal and failures to the DGAdPlacement listener. loadAd()
 * creates a new MMAdRewardVideo. Its load callbacks set isLoaded and isLoading and store the
 * returned ad, which hasCached() and showAD() then read. After a close or a show error the
 * placement reloads at once, and after a load error it posts loadAd() to a Handler with a growing
 * delay. showAD() also starts a DGAdTimer, created with 60000 ms, that runs loadAd(), and every
 * loadAd() call cancels that timer first.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.concurrent.TimeUnit;

public class DGAdRewardedVideoPlacement extends DGAdPlacement implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {

    private String TAG = "DGAdRewardedVideoPlacement";
    private String mAdUnitId;
    private MMAdConfig adConfig;

    private MMAdRewardVideo mRewardVideoAd;
    private MMRewardVideoAd mmRewardVideoAdView;

    /**
     * isLoaded and isLoading together keep at most one load in flight and block reloading while an
     * unshown ad is held. Both change only in loadAd(), the load callbacks and showAD().
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    /**
     * Counts load failures since the last successful load and selects the retry delay; a
     * successful load resets it to 0.
     */
    private int retryAttempt = 0;

    /**
     * Builds the one MMAdConfig reused by every load. The reward video activity is read from
     * DGAdUtils.getActivity() once, here at construction, not per load.
     */
    private void init()
    {
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 100;
        adConfig.imageWidth = 100;
        adConfig.viewWidth = 100;
        adConfig.viewHeight = 100;
        adConfig.videoEnableUserControl = true;
        // 激励视频，需要
        adConfig.setRewardVideoActivity(DGAdUtils.getActivity());
    }

    private DGAdTimer mTimeOutTimer = null;

    /**
     * Creates a timer only if none exists, so repeated showAD() calls keep a single timer;
     * stopTimeOutTimer() clears it.
     */
    private void startTimeOutTimer()
    {
        if (mTimeOutTimer == null) {
            mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    loadAd();
                }
            }, 60000L, false);
            mTimeOutTimer.scheduleNow();
        }
    }

    /**
     * Invalidates the timer and drops the reference so the next startTimeOutTimer() can create a
     * fresh one.
     */
    private void stopTimeOutTimer()
    {
        if (mTimeOutTimer != null) {
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }
    }

    public DGAdRewardedVideoPlacement(String placementName, String adUnitId) {
        super(placementName, DGAdType.RewardedVideo);
        mAdUnitId = adUnitId;
        init();
    }

    /**
     * True only after onRewardVideoAdLoaded stored an ad and before showAD() cleared isLoaded. The
     * stored ad object stays after showing, so the flag is what marks it as spent.
     */
    @Override
    public boolean hasCached() {
        return mmRewardVideoAdView != null && isLoaded;
    }

    /**
     * The activity argument is not used; loads take their activity from DGAdUtils.getActivity().
     */
    public void loadAd(Activity activity) {
        Log.e(TAG, "loadAd");
        loadAd();
    }

    @Override
    public void showAD(boolean immediately) {
        Log.e(TAG,"showAD");

        if(hasCached()) {
            startTimeOutTimer();
            // isLoaded is cleared before showing so that the reload triggered by onAdClosed or
            // onAdError gets past the isLoaded guard in loadAd().
            isLoaded = false;
            mmRewardVideoAdView.showAd(DGAdUtils.getActivity());
            mmRewardVideoAdView.setInteractionListener(this);
        }
        else {
            // With nothing cached, the listener gets a play failure with a null second argument,
            // and no load is started here.
            if(getListener() != null) {
                getListener().onRewardedVideoDidFailToPlay(this, null);
            }
        }

    }

    private void loadAd()
    {
        // Cancelling the timer first means that whichever runs first, a callback-driven reload or
        // the timer, leaves no timer behind.
        stopTimeOutTimer();

        // Until the SDK reports init success, the load-error path runs with a null error, so the
        // retry backoff keeps calling loadAd() until init succeeds.
        if(!Supports.isInitSuccess)
        {
            onRewardVideoAdLoadError(null);
            return;
        }

        // These guards turn repeat calls from callbacks, the timer or retries into no-ops while an
        // unshown ad is held or a load is in flight.
        if(isLoaded) return;
        if(isLoading) return;


        isLoading = true;

        // A fresh MMAdRewardVideo is created for each load, and its result comes back through
        // onRewardVideoAdLoaded or onRewardVideoAdLoadError on this object.
        mRewardVideoAd = new MMAdRewardVideo(DGAdUtils.getActivity(), mAdUnitId);
        mRewardVideoAd.onCreate();
        mRewardVideoAd.load(adConfig, this);
    }

    /**
     * Builds a new DGAdInfo on every callback; every field is fixed except the ad unit id.
     */
    public DGAdInfo buildAdInfo() {
        DGAdInfo adInfo = new DGAdInfo();
        adInfo.setmPlatform(DGAdPlatform.XiaoMI);
        adInfo.setmAdType(DGAdType.RewardedVideo);
        adInfo.setmIsSubs(false);
        adInfo.setmPlatformId(mAdUnitId);
        adInfo.setmGrade(DGAdCacheGroupGrade.High);
        return adInfo;
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        if(getListener() != null) {
            getListener().onPlacementImpression(this,buildAdInfo(), null);
        }
    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
        if(getListener() != null) {
            getListener().onPlacementClick(this,buildAdInfo(), null);
        }
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        DGAdLog.d("onVideoError: "  + mmAdError.toString());
        Log.e(TAG, "onAdError" + mmAdError.toString());
        if(getListener() != null) {
            getListener().onPlacementFailedToShow(this,buildAdInfo());
        }
        // A failed show reloads at once; showAD() already cleared isLoaded, so the load goes
        // ahead.
        loadAd();
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        if(getListener() != null) {
            getListener().onPlacementDismissed(this,buildAdInfo());
        }

        loadAd();
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        if(getListener() != null) {
            // The reward callback, not onAdVideoComplete, is what reports play completed to the
            // listener.
            getListener().onRewardedVideoPlayCompleted(this,buildAdInfo());
        }
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        Log.e(TAG, "onRewardVideoCached");
        retryAttempt = 0;
        isLoaded = true;
        isLoading = false;
        // Stored before the filled callback, so a listener may check hasCached() or show in it.
        mmRewardVideoAdView = mmRewardVideoAd;

        if(getListener() != null) {
            getListener().onPlacementFilled(this,buildAdInfo());
        }
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        if(mmAdError != null)
            Log.e(TAG, "load RewardVideo ad error : " + mmAdError.toString());

        // retryAttempt is 1 on the first failure, so the first configured interval is used first.
        retryAttempt++;
        isLoading = false;

        // retry after the configured interval, or with exponential backoff (at least 6s, at most 64s)
        long delayMillis;
        if (getIntervals().length > 0) {
            // Example: intervals {5, 10, 30} give delays of 5 s, 10 s and 30 s, then 30 s for
            // every later failure, because the index is clamped to the last entry.
            int index = Math.min(retryAttempt - 1, getIntervals().length - 1);
            delayMillis = TimeUnit.SECONDS.toMillis(getIntervals()[index]);
        } else {
            // Example without intervals: attempts 1 and 2 give 2 and 4, raised to 6 s; attempt 3
            // gives 8 s, attempt 5 gives 32 s, and attempt 6 or more is capped at 2^6 = 64 s.
            long retryDelay = (long) Math.max(6.0, Math.pow(2, Math.min(6, retryAttempt)));
            delayMillis = TimeUnit.SECONDS.toMillis(retryDelay);
        }
        // new Handler() binds to the Looper of the thread that delivered the error, so the retry
        // runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delayMillis);
    }
}

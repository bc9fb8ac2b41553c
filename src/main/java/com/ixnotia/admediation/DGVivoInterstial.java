/*
 * Drives one interstitial through the mediation SDK: loadInterstitial creates and loads the SDK
 * object, the load callback stores the ad, and showInterstitial shows it on the current activity.
 * SDK callbacks become the listener calls the mediation layer expects; load errors and render
 * failures both become INTERNAL_ERROR, while video-complete and skip are ignored. onInvalidate
 * drops both SDK references.
 */
package com.ixnotia.admediation;

import android.content.Context;

import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdInterstitialCustomEvent;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Map;

/**
 * The XiaoMI interstitial custom event (the class DGAdInterstitialFactory names for XiaoMI), over
 * the mediation SDK's full-screen interstitial. The unit id comes from the args' "unit_id".
 */
public class DGVivoInterstial extends DGAdInterstitialCustomEvent implements
        MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    public static final String KEY_UNIT_ID = "unit_id";

    private MMAdFullScreenInterstitial mInterstitial = null;
    private MMFullScreenInterstitialAd mAd = null;

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public String sdkPlacementId(Map<String, Object> params) {
        Object unitId = params.get(KEY_UNIT_ID);
        // A missing unit id becomes an empty string, not null, and the SDK object is then built
        // with it.
        return unitId == null ? "" : unitId.toString();
    }

    @Override
    public void loadInterstitial(Context context, DGAdInterstitialCustomEventListener listener, Map<String, Object> params) {
        // The listener is stored first because the SDK callbacks below read it through
        // getAdListener.
        setAdListener(listener);
        MMAdConfig adConfig = new MMAdConfig();
        // Image size and view size both request 1080 wide by 1920 high.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The SDK gets the activity that DGAdUtils holds, which may not be the context passed in.
        adConfig.setInsertActivity(DGAdUtils.getActivity());
        mInterstitial = new MMAdFullScreenInterstitial(context, sdkPlacementId(params));
        // onCreate comes before load, and load reports back through this object's listener
        // methods.
        mInterstitial.onCreate();
        mInterstitial.load(adConfig, this);
    }

    @Override
    public void showInterstitial() {
        // Must follow a successful load, since mAd is set only in
        // onFullScreenInterstitialAdLoaded; the interaction listener is attached right after the
        // show call.
        mAd.showAd(DGAdUtils.getActivity());
        mAd.setInteractionListener(this);
    }

    @Override
    public void onInvalidate() {
        mAd = null;
        mInterstitial = null;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        mAd = ad;
        getAdListener().onInterstitialLoaded();
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        getAdListener().onInterstitialFailed(DGAdErrorCode.INTERNAL_ERROR);
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd ad) {
        getAdListener().onInterstitialShown();
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd ad) {
        getAdListener().onInterstitialClicked();
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        getAdListener().onInterstitialDismissed();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int type, String msg) {
        getAdListener().onInterstitialFailed(DGAdErrorCode.INTERNAL_ERROR);
    }
}

// Stand-in for the Xiaomi ad mediation SDK's loaded full-screen interstitial ad.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * showAd answers on the main looper, after the caller has set its interaction listener: shown,
 * then closed.
 */
public class MMFullScreenInterstitialAd {
    private static int sCount;
    private final String mUnitId;
    private final String mAdId;
    private FullScreenInterstitialAdInteractionListener mListener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }

    MMFullScreenInterstitialAd(String unitId) {
        mUnitId = unitId;
        mAdId = unitId + "-" + (++sCount);
    }

    /**
     * The activity is ignored and nothing is drawn, unlike the real SDK, which presents the ad
     * from that activity.
     */
    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onAdShown(this);
            mListener.onAdClosed(this);
        });
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public String getAdId() {
        return mAdId;
    }

    public String getPlaceMentId() {
        return mUnitId;
    }
}

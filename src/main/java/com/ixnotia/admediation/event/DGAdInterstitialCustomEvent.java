package com.ixnotia.admediation.event;

import android.content.Context;

import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

/**
 * Base for an interstitial ad adapter. Subclasses need a no-argument constructor, because
 * DGAdInterstitialFactory creates them by reflection.
 */
public abstract class DGAdInterstitialCustomEvent {
    /**
     * This is null until setAdListener is called. It must be set before any callback reports
     * through getAdListener.
     */
    private DGAdInterstitialCustomEventListener mAdListener = null;

    public DGAdInterstitialCustomEventListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(DGAdInterstitialCustomEventListener l) {
        mAdListener = l;
    }

    public abstract boolean isExpired();

    /**
     * Adapters wrapping a singleton SDK override this.
     */
    public boolean isSingleton() {
        // The default is not a singleton.
        return false;
    }

    /**
     * @param params The extra parameters for ad platforms if needed.
     * @return The third-party ad placement ID.
     */
    public abstract String sdkPlacementId(Map<String, Object> params);

    /**
     * Callbacks report to the listener given here; DGVivoInterstial stores it with setAdListener
     * before loading.
     */
    public abstract void loadInterstitial(Context context,
                                          DGAdInterstitialCustomEventListener listener,
                                          Map<String, Object> params);

    public abstract void showInterstitial();

    /**
     * Only for third-party ad SDK that is singleton invalidation.
     */
    public abstract void onInvalidate();

    /**
     * Callbacks an adapter uses to report the interstitial lifecycle back to the mediation layer.
     */
    public interface DGAdInterstitialCustomEventListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(DGAdErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        /**
         * DGVivoInterstial raises neither onLeaveApplication nor onInterstitialExpired.
         */
        void onLeaveApplication();

        void onInterstitialDismissed();

        void onInterstitialExpired();
    }
}

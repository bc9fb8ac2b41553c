package com.ixnotia.admediation.event;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Base for a splash ad adapter. Subclasses need a no-argument constructor, because
 * DGAdSplashFactory creates them by reflection.
 */
public abstract class DGAdSplashCustomEvent {
    /**
     * Stays null until setAdListener is called. loadSplashAd receives its own listener, which this
     * field does not hold.
     */
    private DGAdSplashCustomEventListener mAdListener = null;

    /**
     * Returns the Ad listener.
     *
     * @return adListener The Ad listener.
     */
    public DGAdSplashCustomEventListener getAdListener() {
        return mAdListener;
    }

    /**
     * Sets the Ad listener.
     *
     * @param l The Ad Listener.
     */
    public void setAdListener(DGAdSplashCustomEventListener l) {
        mAdListener = l;
    }

    /**
     * Whether the Ad is expired or not.
     *
     * @return true if the Ad is expired, false otherwise.
     */
    public abstract boolean isExpired();


    /**
     * Whether the third-party Ad SDK is singleton or not.
     *
     * @return true if the third-party Ad SDK is singleton, false otherwise.
     */
    public boolean isSingleton() {
        // Defaults to false. Adapters wrapping a singleton SDK override this, and then
        // onInvalidate applies to them.
        return false;
    }

    /**
     * @param context  The context used to load the ad.
     * @param listener The listener notified of splash ad events.
     * @param params   The extra parameters for ad platforms if needed.
     */
    public abstract void loadSplashAd(Context context,
                                      DGAdSplashCustomEventListener listener,
                                      Map<String, Object> params);

    /**
     * Only for third-party ad SDK that is singleton invalidation.
     */
    public abstract void onInvalidate();

    /**
     * The ad is drawn into the caller's container.
     */
    public abstract void showSplashAd(FrameLayout adContainer);

    /**
     * @param params The extra parameters for ad platforms if needed.
     * @return The third-party ad placement IDs.
     */
    public abstract String sdkPlacementId(Map<String, Object> params);

    /**
     * Callbacks an adapter uses to report the splash lifecycle back to the mediation layer.
     */
    public interface DGAdSplashCustomEventListener {
        void onSplashAdLoaded();

        void onSplashAdShown();

        void onSplashClicked();

        void onSplashAdFailed();

        void onSplashAdDismissed();
    }
}

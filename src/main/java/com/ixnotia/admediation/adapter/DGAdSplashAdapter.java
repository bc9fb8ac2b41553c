/*
 * Fixes the ad type to Splash and declares the callbacks a splash adapter reports through, each
 * carrying the adapter and a DGAdInfo; loadAd and isExpired are left to subclasses.
 */
package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * Adapter of a splash ad; it reports to a DGAdSplashAdapterListener.
 */
public abstract class DGAdSplashAdapter extends DGAdAdapter {
    /**
     * This class itself stores no listener of this type.
     */
    public interface DGAdSplashAdapterListener {
        void onSplashAdLoaded(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdFailed(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdShown(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdClicked(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdDismissed(DGAdSplashAdapter adapter, DGAdInfo info);

        void onSplashAdExpired(DGAdSplashAdapter adapter, DGAdInfo info);
    }

    public DGAdSplashAdapter(String pId, Map<String, Object> args) {
        super(pId, args, DGAdType.Splash);
    }
}

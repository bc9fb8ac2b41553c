// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial loader.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Load answers on the main looper: an empty unit id fails, any other loads one ad.
 */
public class MMAdFullScreenInterstitial {
    /** The unit id of the last load. */
    public static String lastUnitId;
    private final String mUnitId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        lastUnitId = mUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mUnitId)) {
                listener.onFullScreenInterstitialAdLoadError(new MMAdError(-1, "empty unit id"));
            } else {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(mUnitId));
            }
        });
    }
}

// Stand-in for the Xiaomi ad mediation SDK's banner loader.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * Load answers on the main looper: an empty unit id fails, any other loads one banner ad.
 */
public class MMAdBanner {
    private final Context mContext;
    private final String mUnitId;

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mUnitId)) {
                listener.onBannerAdLoadError(new MMAdError(-1, "empty unit id"));
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(mContext, config)));
            }
        });
    }
}

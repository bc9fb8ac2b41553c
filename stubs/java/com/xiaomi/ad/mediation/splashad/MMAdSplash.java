// Stand-in for the Xiaomi ad mediation SDK's splash ad.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Load answers on the main looper: an empty unit id fails; otherwise a placeholder view goes into
 * the config's splash container, onAdShow is called and the ad dismisses itself after 3 s.
 */
public class MMAdSplash {
    private final Context mContext;
    private final String mUnitId;

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    public MMAdSplash(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (TextUtils.isEmpty(mUnitId)) {
                listener.onError(new MMAdError(-1, "empty unit id"));
                return;
            }
            final View view = new View(mContext);
            view.setBackgroundColor(Color.DKGRAY);
            config.splashContainer.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            handler.postDelayed(() -> {
                config.splashContainer.removeView(view);
                listener.onAdDismissed();
            }, 3000);
        });
    }
}

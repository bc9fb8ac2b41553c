// Stand-in for the Xiaomi ad mediation SDK's loaded banner ad.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;

/**
 * show puts a placeholder view in the config's banner container and calls onAdShow; a tap on it
 * is a click; destroy removes the view.
 */
public class MMBannerAd {
    private final MMAdConfig mConfig;
    private final View mView;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    MMBannerAd(Context context, MMAdConfig config) {
        mConfig = config;
        mView = new View(context);
        mView.setBackgroundColor(Color.LTGRAY);
    }

    public void show(final AdBannerActionListener listener) {
        mConfig.bannerContainer.addView(mView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mView.setOnClickListener(v -> listener.onAdClicked());
        listener.onAdShow();
    }

    public void destroy() {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}

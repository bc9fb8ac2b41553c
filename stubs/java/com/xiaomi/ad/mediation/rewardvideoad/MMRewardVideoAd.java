// Stand-in for the Xiaomi ad mediation SDK's loaded reward video ad.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * showAd answers on the main looper, after the caller has set its interaction listener: shown,
 * video complete, reward, then closed.
 */
public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener mListener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onAdShown(this);
            mListener.onAdVideoComplete(this);
            mListener.onAdReward(this, new MMAdReward());
            mListener.onAdClosed(this);
        });
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }
}

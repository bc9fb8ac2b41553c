/*
 * Wraps ad details for statistics: AdInfo joins a placement's DGAdInfo with a price and a currency
 * and gives each instance a fresh random transaction id. Its getters turn the enums into names,
 * and its tests compare type, platform and grade against fixed values, so a DGAdInfo from
 * DGAdInfo.build, which sets no grade, never counts as high grade.
 */
package com.tinypiece.android.common.support;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

import java.util.UUID;

public class ADSupport {
    /**
     * An ad event as the statistics see it: a placement's DGAdInfo with the ad's price and
     * currency, and a transaction id of its own.
     */
    public static class AdInfo {
        private final DGAdInfo mInfo;
        private final double mPrice;
        private final String mCurrency;
        /**
         * Made per instance, so two AdInfo objects for the same ad still get different ids.
         */
        private final String mTransactionId = UUID.randomUUID().toString();

        public AdInfo(DGAdInfo info, double price, String currency) {
            mInfo = info;
            mPrice = price;
            mCurrency = currency;
        }

        public String getAdType() {
            return mInfo.getmAdType().name();
        }

        public String getTransactionId() {
            return mTransactionId;
        }

        public String getPlatform() {
            return mInfo.getmPlatform().name();
        }

        /**
         * Returns the adapter's platform id, not the SDK placement id.
         */
        public String getNetworkPlacementId() {
            return mInfo.getmPlatformId();
        }

        public String getCurrency() {
            return mCurrency;
        }

        public double getPrice() {
            return mPrice;
        }

        public boolean getIsSubs() {
            return mInfo.getmIsSubs();
        }

        /**
         * The rewarded, full-screen and banner tests are handed to DGAdType, while the
         * interstitial test compares directly with Interstitial.
         */
        public boolean isRewardedAd() {
            return mInfo.getmAdType().isRewardedAd();
        }

        public boolean isFullScreenAd() {
            return mInfo.getmAdType().isFullScreenAd();
        }

        public boolean isInterstitialAd() {
            return DGAdType.Interstitial == mInfo.getmAdType();
        }

        public boolean isBanner() {
            return mInfo.getmAdType().isBanner();
        }

        public boolean isHighGradeAd() {
            return DGAdCacheGroupGrade.High == mInfo.getmGrade();
        }

        public boolean isFacebookAd() {
            return DGAdPlatform.Facebook == mInfo.getmPlatform();
        }
    }
}

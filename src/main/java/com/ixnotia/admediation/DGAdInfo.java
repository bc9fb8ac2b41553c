/*
 * Plain record of an ad's platform, type, ids, subscription flag and cache grade, with m-prefixed
 * getters and setters. build fills the platform, the type and both ids from an adapter; the
 * subscription flag stays false and the grade null unless set. ADSupport.AdInfo reads all of these
 * for statistics.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

/**
 * What a placement reports about the ad it shows.
 */
public class DGAdInfo {
    /**
     * Both start as Unknown, so a record made without build still has a platform and a type;
     * ADSupport.AdInfo calls name() on both.
     */
    private DGAdPlatform mPlatform = DGAdPlatform.Unknown;
    private DGAdType mAdType = DGAdType.Unknown;
    private String mPlatformId;
    private String mSdkPlacementId;
    private boolean mIsSubs;
    /**
     * Null unless setmGrade is called; ADSupport compares it with High, so null counts as not high
     * grade.
     */
    private DGAdCacheGroupGrade mGrade;

    public static DGAdInfo build(DGAdAdapter adapter) {
        DGAdInfo info = new DGAdInfo();
        info.setmPlatform(adapter.getPlatform());
        info.setmAdType(adapter.mAdType);
        info.setmPlatformId(adapter.mPlatformId);
        info.setmSdkPlacementId(adapter.mSdkPlacementId);
        return info;
    }

    public DGAdPlatform getmPlatform() {
        return mPlatform;
    }

    public void setmPlatform(DGAdPlatform platform) {
        mPlatform = platform;
    }

    public DGAdType getmAdType() {
        return mAdType;
    }

    public void setmAdType(DGAdType adType) {
        mAdType = adType;
    }

    public String getmPlatformId() {
        return mPlatformId;
    }

    public void setmPlatformId(String platformId) {
        mPlatformId = platformId;
    }

    public String getmSdkPlacementId() {
        return mSdkPlacementId;
    }

    public void setmSdkPlacementId(String sdkPlacementId) {
        mSdkPlacementId = sdkPlacementId;
    }

    public boolean getmIsSubs() {
        return mIsSubs;
    }

    public void setmIsSubs(boolean isSubs) {
        mIsSubs = isSubs;
    }

    public DGAdCacheGroupGrade getmGrade() {
        return mGrade;
    }

    public void setmGrade(DGAdCacheGroupGrade grade) {
        mGrade = grade;
    }
}

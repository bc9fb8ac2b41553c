/*
 * Lists ad formats, each with its own single-bit value, and adds a reverse lookup from that value
 * plus predicates that group the formats into banner, full-screen and rewarded.
 */
package com.ixnotia.admediation.type;

// 广告类型
public enum DGAdType {
    //未知类型
    Unknown(0x0L),
    //普通banner
    Banner(0x1L << 0),
    //水平上的banner
    Hbanner(0x1L << 1),
    //桥梁banner
    Bbanner(0x1L << 2),
    //插页广告(插播广告)
    Interstitial(0x1L << 3),
    //奖励视频
    RewardedVideo(0x1L << 4),
    //native广告
    Native(0x1L << 5),
    //开屏广告
    Splash(0x1L << 6),
    ;
    private final long mValue;
    private DGAdType(long value) {
        mValue = value;
    }
    public long getValue() {
        return mValue;
    }

    /**
     * Matches exact values only, so a combined mask such as 0x3 (Banner plus Hbanner), or 0,
     * returns Unknown.
     */
    public static DGAdType  parse(long type) {
        if(type == Banner.getValue()) return Banner;
        if(type == Hbanner.getValue()) return Hbanner;
        if(type == Bbanner.getValue()) return Bbanner;
        if(type == Interstitial.getValue()) return Interstitial;
        if(type == RewardedVideo.getValue()) return RewardedVideo;
        if(type == Native.getValue()) return Native;
        if(type == Splash.getValue()) return Splash;
        return Unknown;
    }

    public boolean isFullScreenAd() {
        return Interstitial == this || isRewardedAd();
    }

    /**
     * Always the opposite of isFullScreenAd(): true for every type except Interstitial and
     * RewardedVideo, Unknown included.
     */
    public boolean disabledByNoAd() {
        return Interstitial != this && !isRewardedAd();
    }

    public boolean isRewardedAd() {
        return RewardedVideo == this;
    }

    public boolean isBanner() {
        return Banner == this || Hbanner == this || Bbanner == this;
    }
}

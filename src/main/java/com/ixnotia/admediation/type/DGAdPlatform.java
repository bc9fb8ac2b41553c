package com.ixnotia.admediation.type;

// 广告平台
public enum DGAdPlatform {
    //unknown
    Unknown(0x0L),
    //AdSense
    Adsense(0x1L << 0),
    //Facebook Ad Network
    Facebook(0x1L << 1),
    //ironSource
    IronSource(0x1L << 2),
    //tapjoy
    Tapjoy(0x1L << 3),
    //MoPub
    Mopub(0x1L << 4),
    //Unity Ads
    Unity(0x1L << 5),
    //Vungle
    Vungle(0x1L << 6),
    //Chartboost
    Chartboost(0x1L << 7),
    //Mmedia
    Mmedia(0x1L << 8),
    //AdColony
    Adcolony(0x1L << 9),
    //MobVista
    MobVista(0x1L << 10),
    // 腾讯广点通
    Tencent(0x1L << 11),
    //Inmobi
    Inmobi(0x1L << 12),
    //ironSource
    IronSource2(0x1L << 13),
    //AppLovin
    AppLovin(0x1L << 14),
    //Toutiao
    Toutiao(0x1L << 15),
    //TopOn
    TopOn(0x1L << 16),
    //Mintegral
    Mintegral(0x1L << 17),
    //fyber
    Fyber(0x1L << 18),
    //xiaomi
    XiaoMI(0x1L<< 19),

    ;

    private final long mValue;
    private DGAdPlatform(long value) {
        mValue = value;
    }
    public long getValue() {
        return mValue;
    }

    /**
     * Each platform has one distinct bit, so a mask combining several platforms can be tested;
     * Unknown has value 0 and never matches.
     */
    public boolean isPlatformHit(long platform)
    {
        return (platform & mValue) != 0;
    }

}

package com.ixnotia.android;

import com.adjust.sdk.Adjust;
import com.ixnotia.admediation.DGAdSplashMgr;
import com.ixnotia.admediation.Supports;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * All tests share one Robolectric sandbox, so process-wide state outlives a test: each test class
 * calls reset() after each test, so the next app start begins as a new process would.
 */
public final class StandIns {
    public static void reset() {
        Adjust.config = null;
        Adjust.lastEvent = null;
        Adjust.lastAdRevenue = null;
        CrashReport.inited = false;
        CrashReport.lastException = null;
        CrashReport.appPackage = null;
        UMConfigure.appKey = null;
        UMConfigure.inited = false;
        // The shared instance is emptied in place rather than replaced.
        UMRemoteConfig.getInstance().values.clear();
        UMRemoteConfig.getInstance().settings = null;
        MiCommplatform.appInfo = null;
        MiCommplatform.userAgreed = false;
        MiMoNewSdk.appKey = null;
        MMAdFullScreenInterstitial.lastUnitId = null;
        Supports.isInited.set(false);
        Supports.isInitSuccess = false;
        DGAdSplashMgr.sInstance = null;
    }
}

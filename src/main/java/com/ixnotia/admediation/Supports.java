/*
 * Starts the MiMo mediation SDK at most once and records whether its configuration set up
 * successfully. isInited is swapped to true atomically before the SDK call, so repeat or
 * concurrent calls to init skip the SDK call. isInitSuccess is set only by the success callback
 * and stays false on failure; DGAdSplashMgr polls this flag before loading.
 */
package com.ixnotia.admediation;

import android.content.Context;

import com.ixnotia.admediation.common.DGAdUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class Supports {
    public static String TAG = "Supports";
    public static AtomicBoolean isInited = new AtomicBoolean(false);
    public static boolean isInitSuccess = false;

    public static void init(Context context,String APPKEY) {
        // getAndSet returns the old value, so only the first caller sees false and runs the SDK
        // call.
        if (!isInited.getAndSet(true)) {
            MiMoNewSdk.init(context, APPKEY, DGAdUtils.getPackageName(),
                    new MIMOAdSdkConfig.Builder()
                            .setDebug(false)
                            .setStaging(false).build(), new IMediationConfigInitListener() {

                        @Override
                        public void onSuccess() {
                            MLog.e(TAG, "mediation config init success");
                            isInitSuccess = true;
                        }

                        @Override
                        public void onFailed(int code) {
                            // A failure is only logged. isInitSuccess stays false and init will
                            // not retry, because isInited is already true.
                            MLog.e(TAG, "mediation config init failed"+ code);
                        }
                    });
        }
    }
}

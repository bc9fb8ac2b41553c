// Stand-in for the Xiaomi ad mediation SDK's entry point.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    /** The app key of the last init. */
    public static String appKey;

    /**
     * Answers on the main looper: onSuccess for a non-empty app key, onFailed(-1) otherwise.
     */
    public static void init(Context context, String appKey, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        MiMoNewSdk.appKey = appKey;
        final boolean ok = !TextUtils.isEmpty(appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFailed(-1);
            }
        });
    }
}

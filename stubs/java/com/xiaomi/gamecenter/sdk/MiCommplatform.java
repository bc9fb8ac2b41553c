// Stand-in for the Xiaomi game-center SDK (sign-in service).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Every answer is posted on the main looper. Login succeeds (0) once Init had a non-empty app id
 * and the user agreed, else answers -102; exit answers 10001.
 */
public class MiCommplatform {
    private static final MiCommplatform sInstance = new MiCommplatform();
    /** The app info given to Init. */
    public static MiAppInfo appInfo;
    /** Set by onUserAgreed. */
    public static boolean userAgreed;

    public static void Init(Context context, MiAppInfo info, final OnInitProcessListener listener) {
        appInfo = info;
        post(() -> listener.finishInitProcess(new ArrayList<String>(), 0));
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppId()) && userAgreed) {
            String appId = appInfo.getAppId();
            final MiAccountInfo account = new MiAccountInfo(
                    UUID.nameUUIDFromBytes(appId.getBytes()).toString(),
                    appId + "-" + UUID.randomUUID());
            post(() -> listener.finishLoginProcess(0, account));
        } else {
            post(() -> listener.finishLoginProcess(-102, null));
        }
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        post(() -> listener.onExit(10001));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

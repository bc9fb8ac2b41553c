/*
 * Connects the game to the Xiaomi game-center SDK. init registers the app id and key, login runs
 * the account flow, and exitGame asks the SDK to confirm quitting. A successful login stores the
 * session id in a static field, and exitGame does nothing until that field is set. On the first
 * successful login, work posted to the UI thread calls the application's initAdjust and records a
 * RealNameSuccess flag in UserPrefs, so later logins skip it. A consent flag is kept separately in
 * UserPrefs through isConsent and onPrivacyAgreed.
 */
package com.melteno.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.engin.UnityMessenger;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.colorio.GlobalApplication;
import com.zenbevio.melteno.UserPrefs;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class XiaomiUnions {

    /**
     * Written only by the success branch of login and read by exitGame; it is static and shared by
     * all callers.
     */
    private static String session;
    private static MiAppInfo appInfo;
    private static final  String PrivacyAgreed = "PrivacyAgreed-xiaomi";
    /**
     * Returns false until onPrivacyAgreed has stored true; the stored value persists across
     * launches.
     */
    public static  boolean isConsent(){
        return UserPrefs.getBoolForKey(PrivacyAgreed, false);
    }

    public static void init(Context context,String appId, String appKey){
        appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        // The listener only logs, so nothing here records whether initialization finished.
        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> loginMethods, int gameConfig) {
                Log.e("XiaomiUnions", "Init success");
            }
    
            @Override
            public void onMiSplashEnd() {
                Log.e("XiaomiUnions", "Init onMiSplashEnd");
            }
        });
    }
    
    public static void onPrivacyAgreed(Context context){
        // The context argument is not used; only the preference flag is written.
        UserPrefs.setBoolForKey(PrivacyAgreed,true);
    }

    public static void exitGame(Activity activity) {

        // TextUtils.isEmpty is true for null, so before a successful login this method returns
        // without showing any exit prompt.
        if (!TextUtils.isEmpty(session)) {
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

                @Override
                public void onExit(int errorCode) {
                    Log.e("errorCode===",errorCode+"");
                    // Only error code 10001 forwards the quit to UnityMessenger; every other code
                    // is just logged.
                    if (errorCode == 10001) {
                        Log.e("errorCode===",errorCode + "11111111");
                        UnityMessenger.onAppQuit();
                    }
                }

            });
        }
    }

    public static void login(final Activity activity){
        MiCommplatform.getInstance().miLogin(activity, new  OnLoginProcessListener (){
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                switch (code) {
                    case 0:
                        info.getUid();
                        Log.e("XiaomiUnions", "MI_XIAOMI_PAYMENT_SUCCESS");
                        // The session is stored before the UI work is posted, so exitGame works
                        // right away even if that work has not run yet.
                        session = info.getSessionId();
                        DGAdUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checking RealNameSuccess makes initAdjust run only while the
                                // flag is unset; once it is stored, later successful logins skip
                                // this block.
                                if(!UserPrefs.getBoolForKey(GlobalApplication.RealNameSuccess, false)){
                                    DGAdUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ((GlobalApplication)activity.getApplication()).initAdjust();
                                            // The flag is written only after initAdjust returns,
                                            // so an exception thrown inside initAdjust leaves it
                                            // unset.
                                            UserPrefs.setBoolForKey(GlobalApplication.RealNameSuccess,true);
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case -12:
                        Log.e("XiaomiUnions", "MI_XIAOMI_PAYMENT_ERROR_CANCEL");
                        break;
                    case -18006:
                        Log.e("XiaomiUnions", "MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
                        break;
                    case -102:
                        Log.e("XiaomiUnions", "MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL"+code);
                        DGAdUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is built on the UI thread and attached to whatever
                                // activity DGAdUtils.getActivity returns, not the activity passed
                                // to login.
                                AlertDialog.Builder builder = new AlertDialog.Builder(DGAdUtils.getActivity());
                                builder.setTitle("登陆提示");
                                builder.setMessage("您没有登录成功，是否重新登录？");
                                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Retrying calls login again, so each further -102 result
                                        // shows this dialog once more.
                                        login(DGAdUtils.getActivity());
                                    }
                                });
                                builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The negative button kills the app's own process at once,
                                        // with no further callbacks.
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                });
                                // Not cancelable, so the back key or a tap outside cannot dismiss
                                // it; the user must choose retry or exit.
                                builder.setCancelable(false);
                                builder.show();
                            }
                        });
                        break;
                    default:
                        // Any other result code is logged and nothing else happens.
                        Log.e("XiaomiUnions", "default");
                        break;

                }
            }
        });
    }
}

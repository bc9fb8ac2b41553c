/*
 * Runs the launch screen: it sets up a full-screen window, builds a full-size splash ad config and
 * decides how to reach the game activity. If consent was already given, it either loads a splash
 * ad through DGAdSplashMgr, whose callbacks land on this activity, or opens the game after a
 * delay. Without consent it shows the privacy dialog, where agreeing initialises the SDKs and
 * opens the game and declining kills the process. Every path ends in jumpToMainActivity, and a
 * flag lets that method act only once.
 */
package com.ixnotia.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dralerix.melteno.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.melteno.sdk.XiaomiUnions;
import com.ixnotia.admediation.DGAdSplashMgr;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.colorio.GlobalApplication;
import com.huoyu.mergeblockpuzzle.mi.R;
import com.tinypiece.android.common.support.UISupport;
import com.zenbevio.melteno.UnitySta;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class SplashActivity extends Activity implements DGAdSplashMgr.DGAdSplashMgrListener {

    private MMAdConfig adConfig;
    FrameLayout mContainer;
    private Thread mSplashThread;
    private Handler mHandler = new Handler();
    private RelativeLayout rlSplashContainer;

    private DGAdSplashMgr.DGAdSplashMgrListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去掉Activity上面的状态栏
        super.onCreate(savedInstanceState);


        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.splash_ad);

        UISupport.getInstance().hideSystemUI();
        mContainer = findViewById(R.id.splash_ad_container);

        rlSplashContainer = findViewById(com.tinypiece.android.common.R.id.rl_splash_container);

        // A full-screen 1080 x 1920 config with a 1000 ms SDK timeout. It reaches DGAdSplashMgr
        // only on the consent path.
        this.adConfig = new MMAdConfig();
        this.adConfig.supportDeeplink = true;
        this.adConfig.imageHeight = 1920;
        this.adConfig.imageWidth = 1080;
        this.adConfig.viewWidth = 1080;
        this.adConfig.viewHeight = 1920;


        // 开屏广告超时时间
        this.adConfig.splashAdTimeOut = 1000;
        this.adConfig.setSplashActivity(this);
        mContainer = findViewById(R.id.splash_ad_container);
        this.adConfig.setSplashContainer(mContainer);

        // 设置广告容器大小
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        Point outSize = new Point();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 获取段落区域的大小，包括导航栏
            defaultDisplay.getRealSize(outSize);
        } else {
            // 获取段落区域的大小，不包括导航栏
            defaultDisplay.getSize(outSize);
        }
        // Stretches the ad container to the whole display size read above.
        layoutParams.width = outSize.x;
        layoutParams.height = outSize.y;


        // With consent already given, the game center is told of agreement, and a splash ad loads
        // only once the open-day count reaches the remote ad_splash_on setting.
        if(XiaomiUnions.isConsent())
        {
            MiCommplatform.getInstance().onUserAgreed(this);
            float on = AppConfig.getGameFunctionSetting(this, "ad_splash_on", 2.0f);
            // Example with the default 2.0: getAppOpenDays() returning 0 gives 1 < 2, so no ad
            // loads and the game opens after 2500 ms; returning 1 gives 2 >= 2, and the ad loads.
            if(UnitySta.getAppOpenDays() + 1 >= on) {
                DGAdSplashMgr.getInstance().setAdConfig(this.adConfig);
                DGAdSplashMgr.getInstance().init(this);

                DGAdSplashMgr.getInstance().loadAd(this, 5);
            }
            else {
                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpToMainActivity();
                    }
                }, 2500);
            }
        }
        else {
            // actions and urls are parallel arrays, so the link text at index i maps to the
            // meta-data key at the same index.
            String[] actions = {"《用户协议》", "《隐私政策》"};
            String[] urls = {"UserAgreement_URL", "PrivacyPolicy_URL"};
            Privacy.showDialog(SplashActivity.this, new Privacy.Listener() {
                @Override
                public void onAgree() {
                    ((GlobalApplication)getApplication()).initSdk();

                    XiaomiUnions.onPrivacyAgreed(SplashActivity.this);
                    MiCommplatform.getInstance().onUserAgreed(SplashActivity.this);

                    jumpToMainActivity();
                }

                @Override
                public void onDisagree() {
                    // Declining ends the app: the activity finishes, then the process is killed.
                    SplashActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }

                @Override
                public void onClickAction(String action) {
                    // Any RuntimeException from the lookup, such as an index outside urls, is
                    // swallowed so a tap cannot crash the dialog; an empty meta-data value opens
                    // nothing.
                    try {
                        int i = Utils.indexOf(actions, action);
                        String name = urls[i];
                        String url = DGAdUtils.getMetaData(SplashActivity.this, name);
                        if (!TextUtils.isEmpty(url)) {
                            WebActivity.startSelf(SplashActivity.this, url);
                        }
                    } catch (RuntimeException ex) {

                    }
                }
            }, actions);
        }
    }

    /**
     * hasHandleJump makes the jump run once, even when a delayed runnable and an ad callback both
     * fire.
     */
    boolean hasHandleJump = false;
    protected void jumpToMainActivity() {
        if(!hasHandleJump) {
            hasHandleJump = true;
            Intent intent = new Intent();
            // 设置跳转效果为无动画
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(this, Res.launchActivityCls);
            startActivity(intent);
            // Together with FLAG_ACTIVITY_NO_ANIMATION, this removes the switch animation, and
            // finish() takes the splash off the back stack.
            overridePendingTransition(0,0);
            finish();
        }

    }

    @Override
    public void onSplashAdLoaded() {
        // Shows the loaded ad in the full-screen container; the jump then waits for
        // onSplashAdDismissed or onSplashTimeOut.
        DGAdSplashMgr.getInstance().showSplashAd(mContainer);
    }

    /**
     * Back is ignored, so the user cannot leave the splash until a jump happens or the privacy
     * dialog is answered.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSplashAdShown() {

    }

    @Override
    public void onSplashAdFailed() {
        // After a failed ad the splash stays up for 2000 ms before the game opens.
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                jumpToMainActivity();
            }
        }, 2000);
    }

    @Override
    public void onSplashAdDismissed() {
        jumpToMainActivity();
    }

    @Override
    public void onSplashTimeOut() {
        jumpToMainActivity();
    }

    @Override
    public void onSplashClicked() {

    }
}

/*
 * Robolectric tests of app start-up: GlobalApplication's onCreate, the SplashActivity consent
 * dialog and splash ad, and UnityPlayerNativeActivity's ad start, Xiaomi login and exit.
 * Robolectric creates the app before each test, so onCreate has already run once. Tests call it
 * again after storing consent and real-name, to see the gated SDKs start. Timing rules are checked
 * by advancing the paused main looper to just before each deadline and then to the deadline
 * itself.
 */
package com.ixnotia.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.dralerix.melteno.template.Utils;
import com.huoyu.mergeblockpuzzle.mi.R;
import com.ixnotia.admediation.DGAdSplashMgr;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.android.colorio.GlobalApplication;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.melteno.sdk.XiaomiUnions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zenbevio.melteno.UnitySta;
import com.zenbevio.melteno.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The Application that Robolectric built from the manifest, cast so tests can call onCreate
     * and read its constants.
     */
    private final GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StandIns.reset();
    }

    private Intent nextStarted() {
        // Each call removes one started intent, so a later call sees the next one or null.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(long ms) {
        // Advances the paused main looper clock by ms and runs every task due by then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private void storeConsent() {
        XiaomiUnions.onPrivacyAgreed(app);
    }

    /** Job 1: the start counts the open and inits Xiaomi; Adjust waits for real-name, the rest for consent. */
    @Test
    public void appStartGatesSdksOnConsentAndRealName() {
        assertSame(app, Utils.getContext());
        // The first start counted one open; the second onCreate below makes it 2.
        assertEquals(1, UnitySta.getAppOpenTimesDaily());
        assertEquals("mi-app-id", MiCommplatform.appInfo.getAppId());
        assertEquals("mi-app-key", MiCommplatform.appInfo.getAppKey());
        assertNull(Adjust.config);
        assertFalse(CrashReport.inited);
        assertNull(UMConfigure.appKey);
        // checkState(false) reports its message to crash reporting even before crash reporting is
        // inited.
        DGAdAssert.checkState(false, "broken");
        assertEquals("broken", CrashReport.lastException.getMessage());

        storeConsent();
        UserPrefs.setBoolForKey(GlobalApplication.RealNameSuccess, true);
        // This second onCreate, now with consent and real-name stored, starts Adjust, crash
        // reporting and UMeng.
        app.onCreate();
        assertEquals(2, UnitySta.getAppOpenTimesDaily());
        assertEquals("adjust-app-token", Adjust.config.appToken);
        assertArrayEquals(new long[]{1, 11, 12, 13, 14}, Adjust.config.appSecret);
        assertTrue(CrashReport.inited);
        assertEquals("umeng-app-key", UMConfigure.appKey);
        assertTrue(UMConfigure.inited);
        assertNotNull(UMRemoteConfig.getInstance().settings);
    }

    /** Job 2: the consent dialog's links open WebActivity; Agree starts the SDKs and the game. */
    @Test
    public void consentAgreeStartsSdksAndOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = dialog.getWindow().findViewById(R.id.tv_1);
        String content = app.getString(R.string.privacy_content);
        assertEquals(content, text.getText().toString());

        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            // Of the two spans, only the one starting at the privacy-policy title is clicked.
            if (spanned.getSpanStart(span) == content.indexOf("《隐私政策》")) {
                span.onClick(text);
            }
        }
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8080/privacy", web.getStringExtra("url"));

        // Agree must close the dialog, record consent, start the game and finish the splash.
        dialog.getWindow().findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(XiaomiUnions.isConsent());
        assertTrue(MiCommplatform.userAgreed);
        assertTrue(CrashReport.inited);
        assertEquals(UnityPlayerNativeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Job 2: Disagree finishes the splash and ends the process. */
    @Test
    public void consentDisagreeEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A SecurityManager whose checkExit throws turns System.exit into an exception, so the
        // test JVM survives. checkPermission allows everything, so installing and restoring the
        // manager succeeds.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getWindow().findViewById(R.id.tv_cancel).performClick();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // Disagree exits with status 1.
            assertEquals("exit 1", expected.getMessage());
        } finally {
            // Restored in finally, so a failure here cannot leave exit blocked for later tests.
            System.setSecurityManager(previous);
        }
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(XiaomiUnions.isConsent());
        assertNull(nextStarted());
    }

    /** Job 3: from the allowed day a splash ad loads into its container; dismiss opens the game. */
    @Test
    public void splashAdShowsThenOpensMainActivityOnDismiss() {
        storeConsent();
        // Turns on the remote ad_splash_on switch, so the splash tries an ad.
        UMRemoteConfig.getInstance().values.put("ad_splash_on", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1 s the ad SDK is inited and the ad sits in its container, but the game has not
        // started.
        idle(1000);
        assertTrue(Supports.isInitSuccess);
        assertEquals("mimo-app-key", MiMoNewSdk.appKey);
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(DGAdSplashMgr.getInstance().isReady());
        assertNull(nextStarted());

        // By 4 s in total the dismiss has opened the game.
        idle(3000);
        assertEquals(UnityPlayerNativeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Job 3 rules: before the allowed day 2.5 s; a stuck SDK times out at 5 s, and the next splash loads again; a failure waits 2 s. */
    @Test
    public void splashOpensMainActivityOnDayRuleTimeoutAndFailure() {
        storeConsent();
        // Without ad_splash_on the splash waits 2.5 s: nothing at 2400 ms, the game at 2500 ms,
        // and the ad SDK is never started.
        SplashActivity firstDay = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2400);
        assertNull(nextStarted());
        assertNull(MiMoNewSdk.appKey);
        idle(100);
        assertNotNull(nextStarted());
        assertTrue(firstDay.isFinishing());

        UMRemoteConfig.getInstance().values.put("ad_splash_on", "1");
        // Marking init as begun but not successful leaves this splash waiting until its 5 s
        // timeout.
        Supports.isInited.set(true);
        SplashActivity stuck = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(4900);
        assertNull(nextStarted());
        idle(100);
        assertNotNull(nextStarted());
        assertTrue(stuck.isFinishing());

        // With init now successful, the next splash loads an ad, so the earlier timeout did not
        // block later loads.
        Supports.isInitSuccess = true;
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        assertTrue(DGAdSplashMgr.getInstance().isReady());
        idle(2000);
        assertNotNull(nextStarted());

        Supports.isInitSuccess = false;
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // An error from the splash manager starts a 2 s wait: nothing at 1900 ms, the game at 2000
        // ms.
        DGAdSplashMgr.getInstance().onError(new MMAdError(-1, "no fill"));
        idle(1900);
        assertNull(nextStarted());
        idle(100);
        assertNotNull(nextStarted());
        assertTrue(failed.isFinishing());
    }

    /** Job 4: the main activity starts the ads and the Xiaomi login; back runs the Xiaomi exit. */
    @Test
    public void mainActivityStartsAdsAndLoginAndExitsOnBack() {
        storeConsent();
        // Agreeing on the Xiaomi side first lets the login succeed, which stores RealNameSuccess
        // and starts Adjust.
        MiCommplatform.getInstance().onUserAgreed(null);
        UnityPlayerNativeActivity main = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        idle(100);
        assertTrue(Supports.isInitSuccess);
        assertEquals("mimo-app-key", MiMoNewSdk.appKey);
        assertNotNull(Adjust.config);
        assertTrue(UserPrefs.getBoolForKey(GlobalApplication.RealNameSuccess, false));

        // Back does not finish at once; the exit runs on the looper, which then finishes the
        // activity and kills the process.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(100);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Job 14: login 0 starts Adjust once; -102 asks to retry or quit; exit needs a session. */
    @Test
    public void xiaomiLoginCodesAndExit() {
        UnityPlayerNativeActivity main = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        idle(100);
        // Without consent the login shows a retry dialog, and Adjust stays unset.
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登陆提示", shadowOf(retry).getTitle());
        assertNull(Adjust.config);

        storeConsent();
        MiCommplatform.getInstance().onUserAgreed(main);
        // After consent, retrying logs in and starts Adjust.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(UserPrefs.getBoolForKey(GlobalApplication.RealNameSuccess, false));
        assertEquals("adjust-app-token", Adjust.config.appToken);

        // A second successful login must not start Adjust again, so the null set here stays.
        Adjust.config = null;
        XiaomiUnions.login(main);
        idle(100);
        assertNull(Adjust.config);

        // Cleared, so the kill checked below comes from exitGame alone.
        ShadowProcess.clearKilledProcesses();
        XiaomiUnions.exitGame(main);
        idle(100);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Job 14: quitting from the -102 dialog kills the process. */
    @Test
    public void xiaomiLoginFailureQuit() {
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        idle(100);
        // The negative button quits, which kills the process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

/*
 * Starts the app process and sets up native code, crash reporting, attribution and analytics.
 * Adjust is set up only if a real-name flag was stored earlier, and Umeng, remote config and Bugly
 * only after the Xiaomi consent check passes. The class also listens for UnitySta ad and purchase
 * events and forwards the revenue from them to Adjust. Non-organic attribution turns on
 * interstitial caching, while organic installs turn interstitials off unless a test switch is on.
 */
package com.ixnotia.android.colorio;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.dralerix.melteno.template.DDJni;
import com.dralerix.melteno.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.degoo.diguogameshow.Extension;
import com.degoo.diguogameshow.FGHelper;
import com.melteno.sdk.XiaomiUnions;
import com.ixnotia.admediation.DGAdSetting;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tinypiece.android.common.support.ADSupport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import com.zenbevio.melteno.UnityActivityLifecycleCallbacks;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UnitySta;
import com.zenbevio.melteno.UserPrefs;
import com.zenbevio.melteno.iap.IUnityPurchase;
import com.zenbevio.melteno.iap.IUnitySkuDetails;

import java.math.BigDecimal;

public class GlobalApplication extends Application implements UnitySta.Listener {
	/**
	 * These constants are meta-data key names, not the values; the values are read from the
	 * manifest at runtime.
	 */
	protected static final String Adjust_App_Token = "Adjust_App_Token";
	protected static final String Adjust_App_SecretId = "Adjust_App_SecretId";
	protected static final String Adjust_App_SecretInfo1 = "Adjust_App_SecretInfo1";
	protected static final String Adjust_App_SecretInfo2 = "Adjust_App_SecretInfo2";
	protected static final String Adjust_App_SecretInfo3 = "Adjust_App_SecretInfo3";
	protected static final String Adjust_App_SecretInfo4 = "Adjust_App_SecretInfo4";
	private static final String UMENG_APPKEY = "UMENG_APPKEY";
	private static final String XiaomiUnion_appID="XiaomiUnion_AppId";
	private static final String XiaomiUnion_AppKey = "XiaomiUnion_AppKey";

	@Override
	public void onCreate() {
		super.onCreate();
		// Loads the native game library before any SDK setup runs.
		System.loadLibrary("cocos2dcpp");
		DGAdSetting.setExceptionHandler(new DGAdSetting.ExceptionHandler() {
			@Override
			public void onException(@NonNull Throwable e) {
				// Reporting failures are swallowed so the exception handler never throws back into
				// the ad mediation code.
				try {
					CrashReport.postCatchedException(e);
				} catch (Exception ignored) {
				}
			}

			@Override
			public String onDecryptString(@NonNull String data) {
				return Extension.decrypt(data);
			}
		});
		Utils.setContext(this);
		// The listener is registered before onAppOpen so no event from opening the app is missed.
		UnitySta.setListener(this);
		UnitySta.onAppOpen();
		// The flag defaults to false, so Adjust stays off until RealNameSuccess has been stored as
		// true.
		if(UserPrefs.getBoolForKey(GlobalApplication.RealNameSuccess, false))
		{
			initAdjust();
		}
		String union_appID=DGAdUtils.getMetaData(this,XiaomiUnion_appID);
		String union_appKey=DGAdUtils.getMetaData(this,XiaomiUnion_AppKey);
		XiaomiUnions.init(this,union_appID,union_appKey);
		Log.e("GlobalApplication------","GlobalApplication"+union_appID);
		Log.e("GlobalApplication------","union_appKey"+union_appKey);
		// Remote config, Umeng and Bugly start only after the user has given consent.
		if (XiaomiUnions.isConsent()) {
			initSdk();
		}
	}

	public void initAdjust() {
		String APP_TOKEN = DGAdUtils.getMetaData(this, Adjust_App_Token);
		if (null == APP_TOKEN || APP_TOKEN.isEmpty()) {
			return;
		}
		AdjustConfig config = new AdjustConfig(this, APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
		// -1 marks a missing entry. The app secret is set only when the id and all four parts are
		// present; if any is missing, the config has no secret.
		long secretId = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretId, -1);
		if (-1 != secretId) {
			long secretInfo1 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo1, -1);
			long secretInfo2 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo2, -1);
			long secretInfo3 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo3, -1);
			long secretInfo4 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo4, -1);
			if (-1 != secretInfo1 && -1 != secretInfo2 && -1 != secretInfo3 && -1 != secretInfo4) {
				config.setAppSecret(secretId, secretInfo1, secretInfo2, secretInfo3, secretInfo4);
			}
		}
		config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // The network is recorded before the init check, so it is kept even if the game
                // show is not yet set up.
                MeltenoGameShow.pending("network", attribution.network);
				if (!MeltenoGameShow.isInited()) {
					return;
				}
				// Both the local interstitial setting and the manifest switch must be true before
				// attribution affects interstitials.
				if (!AppConfig.getIsLocalCBInterstititial() || !DGAdUtils.getMetaDataBoolean(GlobalApplication.this, "com.melteno.dcb.interstitial.on")) {
					return;
				}
				if (!UnityAdjust.isOrganic(attribution)) {
					MeltenoGameShow.cacheInterstitial();
				} else {
					// For organic installs, the "Non-Organic" test switch forces caching;
					// otherwise interstitials are turned off.
					if (DDJni.isTestOn("Non-Organic")) {
						MeltenoGameShow.cacheInterstitial();
					} else {
						MeltenoGameShow.setInterstitialEnable(false);
					}
				}
            }
        });
		UnityAdjust.onCreate(this, config);
		// Forwards activity resume and pause to Adjust so it can track sessions.
		registerActivityLifecycleCallbacks(new UnityActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				Adjust.onResume();
			}

			@Override
			public void onActivityPaused(Activity activity) {
				Adjust.onPause();
			}
		});
	}

	public void initSdk()
	{
		// RemoteConfig
		UMRemoteConfig mRemoteConfig = UMRemoteConfig.getInstance();
		RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
				.setAutoUpdateModeEnabled(true)
				.build();
		mRemoteConfig.setConfigSettings(configSettings);

		String umeng_appKey = DGAdUtils.getMetaData(this, UMENG_APPKEY);
		// Umeng
		if (!TextUtils.isEmpty(umeng_appKey)) {
			UMConfigure.preInit(this,umeng_appKey,"Umeng");
			UMConfigure.setLogEnabled(false);
			UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
			MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		}

		// BUGLY
		CrashReport.initCrashReport(this);
		String ssaid = FGHelper.getSSAID(this);
		// The device id is set only when an SSAID was found.
		if (!TextUtils.isEmpty(ssaid)) {
			CrashReport.setDeviceId(this, ssaid);
		}

		try {
			String appVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			CrashReport.setAppVersion(this, appVer);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(DGAdUtils.getPackageName())) {
			CrashReport.setAppPackage(this, DGAdUtils.getPackageName());
		}
	}

	private static void onAdRevenue(ADSupport.AdInfo adInfo) {
		UnityAdjust.onEventAdRevenue(adInfo.getPrice(), adInfo.getCurrency());
	}

	@Override
	public void onAdDidClick(@NonNull ADSupport.AdInfo adInfo, @Nullable String flag) { }

	@Override
	public void onAdImpression(@NonNull ADSupport.AdInfo adInfo, @Nullable String flag) {
		// Rewarded ads report their revenue from onAdRewarded instead of on impression.
		if (!adInfo.isRewardedAd()) {
			onAdRevenue(adInfo);
		}
	}

	@Override
	public void onAdDidDismiss(@NonNull ADSupport.AdInfo adInfo, @Nullable String flag) { }

	@Override
	public void onAdRewarded(@NonNull ADSupport.AdInfo adInfo, @Nullable String flag) {
		onAdRevenue(adInfo);
	}

	@Override
	public void onIapStartPurchase(@NonNull String iapMethod, @Nullable IUnitySkuDetails skuDetails) { }

	@Override
	public void onIapPurchased(@NonNull IUnityPurchase purchase, @NonNull IUnitySkuDetails skuDetails) {
		if (purchase == null || skuDetails == null) {
			return;
		}
		// Prices come in micros, for example 1990000 / 1000000 = 1.99 in the SKU's currency.
		BigDecimal priceDecimal = new BigDecimal(skuDetails.getPriceAmountMicros())
				.divide(new BigDecimal(1000000));
		UnityAdjust.onEventIapRevenue(priceDecimal.doubleValue(),
				skuDetails.getPriceCurrencyCode(),
				purchase.getOrderId());
	}

	@Override
	public void onIabPurchaseFailed(@NonNull String iapMethod, @Nullable IUnitySkuDetails skuDetails, @Nullable String error) { }

	/**
	 * UserPrefs key that onCreate checks to decide whether to set up Adjust.
	 */
	public static String RealNameSuccess = "RealName_Success";
}

/*
 * Runs one shared splash ad request through the MMAdSplash SDK and relays its results to a
 * DGAdSplashMgrListener. init syncs DGAdConfig, reads the app key and the "splash_0" placement,
 * and starts SDK setup through Supports. loadAd then starts a timeout timer and polls every 200 ms
 * until Supports.isInitSuccess is set, then loads an MMAdSplash for the placement's unit_id using
 * the MMAdConfig given to setAdConfig. SDK and DGAdSplashAdapter callbacks are forwarded to the
 * listener, and misTimeOut blocks load reports that arrive after the timer fired. init and
 * setAdConfig must run before loadAd, because loadAd reads placementRoot and loadSplashAd reads
 * mAdConfig.
 */
package com.ixnotia.admediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnotia.admediation.adapter.DGAdSplashAdapter;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DGAdSplashMgr implements DGAdSplashAdapter.DGAdSplashAdapterListener,MMAdSplash.SplashAdInteractionListener{

    private String   TAG = "DGAdSplashMgr";
    /**
     * Created on the first getInstance call; every caller shares this one instance and its
     * per-request fields.
     */
    public static DGAdSplashMgr sInstance;
    View adView;

    public interface DGAdSplashMgrListener {
        void onSplashAdLoaded();
        void onSplashAdFailed();
        void onSplashAdShown();
        void onSplashAdDismissed();
        void onSplashClicked();
        void onSplashTimeOut();
    }

    public static DGAdSplashMgr getInstance(){
        if(sInstance == null) {
            sInstance = new DGAdSplashMgr();
        }
        return sInstance;
    }

    private DGAdSplashAdapter mAdapter;//三方开屏适配器

    private Activity mActivity;//拉取广告的activity
    private DGAdSplashMgrListener mListener;//回调

    private DGAdConfig mConfig;//配置管理器实例，用来取数据

    private DGAdPlacementData mData;//广告位数据管理器,从配置管理器拿
    ArrayList<String> mPlatforms;//广告平台id
    private int index; //广告平台index，串号用

    private DGAdTimer mTimeOutTimer = null; //超时定时器
    private long mTimeOutDelay;//超时时间
    private boolean misLoaded;//是否加载完成，false：未加载完成，true：加载完成
    private boolean misTimeOut;//是否超时，false：未超时，true：已超时

    private String mAdUnitId; //当前平台的广告位id
    private MMAdSplash mSplashAd;

    private MMAdConfig mAdConfig;
    private JSONObject placementRoot;

    /**
     * Adds adView to the container only when both are non-null; otherwise the call does nothing.
     */
    public void showSplashAd(FrameLayout mCustomParent) {
        Log.e(TAG,"showSplashAd");
        if (mCustomParent != null && adView != null) {
            mCustomParent.addView(adView);
        }
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. A
     * missing max config returns before the SDK is set up and before placementRoot is read. A
     * missing app_key is printed and skipped, so Supports.init is not called, but placementRoot is
     * still read.
     */
    public void init(Context context) {
        Log.e(TAG,"init");
        DGAdUtils.setContext(context);
        mActivity = (Activity)context;
        DGAdConfig.getInstance().async(mActivity);
        JSONObject maxJson = DGAdConfig.getInstance().getMaxConfig();
        if (maxJson == null) {
            return;
        }
        try {
            String app_key =  maxJson.getString("app_key");
            Log.e("DGAdSplashMgr", "app_key" + app_key);
            Supports.init(context,app_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    // optJSONObject gives null when "splash_0" is absent.
    placementRoot =  maxJson.optJSONObject("splash_0");

    }

    /**
     * The timeout is in seconds, so 5 gives a 5000 ms delay. Any running timer is stopped first,
     * so each request has only one timer, and an earlier request's timeout is cleared.
     */
    public void loadAd(DGAdSplashMgrListener listener, int timeout) {
        // Clears the timeout flag first, so a timeout left over from an earlier request does not
        // stop this one at the misTimeOut check.
        index = 0;
        misTimeOut = false;
        mListener = listener;
        mTimeOutDelay = timeout*1000;
        stopTimeOutTimer();
        startTimeOutTimer();
        loadAd();
    }

    /**
     * While the SDK is not ready, this reposts itself to the UI thread every 200 ms. Each retry
     * checks misTimeOut first, so polling ends once the timer fires. If SDK setup fails,
     * isInitSuccess stays false and polling runs until the timeout.
     */
    private void loadAd() {
        if (misTimeOut) {//超时就不加载了
            return;
        }
        if(Supports.isInitSuccess) {
            // optString returns an empty string when unit_id is missing.
            mAdUnitId = placementRoot.optString("unit_id");
            loadSplashAd(mAdUnitId);
        }
        else{
            // SDK尚未初始化完成，稍后重试
            DGAdUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            },200);
        }
    }

    /**
     * Returns without any callback when no MMAdConfig was set, so the listener then hears only the
     * timeout. Each call replaces mSplashAd, and onCreate runs before load.
     */
    public void loadSplashAd(String id) {
        if (mAdConfig == null) {
            return;
        }
        mSplashAd= new MMAdSplash(mActivity, id);
        mSplashAd.onCreate();
        mSplashAd.load(mAdConfig, this);
    }

    public void setAdConfig(MMAdConfig config) {
        mAdConfig = config;
    }

    public MMAdConfig getmAdConfig() {
        return mAdConfig;
    }

    /**
     * Set by onAdShow or an adapter load that comes before the timeout. Cleared by adapter failure
     * or expiry.
     */
    public boolean isReady() {
        return misLoaded;
    }

    /////////////////////////超时功能
    //时间回调
    private void startTimeOutTimer() {
        if (mTimeOutTimer == null) {
            mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    misTimeOut = true;
                    mListener.onSplashTimeOut();
                    stopTimeOutTimer();
                }
            }, mTimeOutDelay, false);
            mTimeOutTimer.scheduleNow();
        }
    }

    //关闭计时器
    private void stopTimeOutTimer() {
        // Nulling the field lets the next startTimeOutTimer create a fresh timer with the current
        // delay.
        if (mTimeOutTimer != null) {
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }
    }

    ///////////////////////回调
    //适配器加载成功回调
    @Override
    public void onSplashAdLoaded(DGAdSplashAdapter adapter, DGAdInfo info) {
        if (!misTimeOut) {
            if (mListener != null) {
                misLoaded = true;
                mListener.onSplashAdLoaded();
                stopTimeOutTimer();
            }
        } else { //超时
            mAdapter.invalidate();
            mAdapter = null;
        }
    }

    //适配器加载失败回调
    @Override
    public void onSplashAdFailed(DGAdSplashAdapter adapter, DGAdInfo info) {
        // After a timeout, failures are dropped because the listener already got onSplashTimeOut.
        // Otherwise the final failure is reported, or loadAd runs again.
        mAdapter.invalidate();
        mAdapter = null;
        misLoaded = false;
        if (!misTimeOut) {//没超时
            if (index >= mPlatforms.size()) { //最后一个平台失败了
                mListener.onSplashAdFailed();
            } else {
                loadAd();
            }
        }
    }

    //适配器展示回调
    @Override
    public void onSplashAdShown(DGAdSplashAdapter adapter, DGAdInfo info) {
        if (mListener != null) {
            mListener.onSplashAdShown();
        }
    }

    //适配器点击回调
    @Override
    public void onSplashAdClicked(DGAdSplashAdapter adapter, DGAdInfo info) {
        if (mListener != null) {
            mListener.onSplashClicked();
        }
    }

    //适配器关闭回调
    @Override
    public void onSplashAdDismissed(DGAdSplashAdapter adapter, DGAdInfo info) {
        if (mListener != null) {
            mListener.onSplashAdDismissed();
        }
    }

    //适配器失效回调
    @Override
    public void onSplashAdExpired(DGAdSplashAdapter adapter, DGAdInfo info) {
        misLoaded = false;
        mAdapter.invalidate();
        mAdapter = null;
    }

    @Override
    public void onAdSkip() {
        if (mListener != null) {
            mListener.onSplashAdDismissed();
        }
    }

    @Override
    public void onError(MMAdError mmAdError) {
        Log.e("DGAdSplashMgr", "onError" + mmAdError.toString());
        if (mListener != null) {
            mListener.onSplashAdFailed();
        }
    }

    @Override
    public void onAdShow() {
        if (!misTimeOut) {
            misLoaded = true;
            if (mListener != null) {
                mListener.onSplashAdLoaded();
                mListener.onSplashAdShown();
            }
            stopTimeOutTimer();
        }
    }

    @Override
    public void onAdClicked() {
        if (mListener != null) {
            mListener.onSplashClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        if (mListener != null) {
            mListener.onSplashAdDismissed();
        }
    }
}

/*
 * Wraps a platform-specific interstitial custom event and relays its results to a
 * DGAdInterstitialAdapterLisener. DGAdInterstitialFactory builds that event from the base class's
 * platform. Load, show and invalidate assert they are on the UI thread. Custom-event callbacks are
 * each reposted to the UI thread with DGAdUtils.runOnUIThread before they touch mLoaded or the
 * listener. Load results also go to DGAdAdapter's static onAdapterDidLoad or
 * onAdapterDidFailWithError before the listener. After invalidate, mCustomEvent is null, so
 * isInvalidated and isExpired return true and later loads report INTERNAL_ERROR.
 */
package com.ixnotia.admediation.adapter;

import android.text.TextUtils;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdInterstitialCustomEvent;
import com.ixnotia.admediation.factory.DGAdInterstitialFactory;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

public class DGAdInterstitialAdapter
extends DGAdAdapter
implements DGAdInterstitialCustomEvent.DGAdInterstitialCustomEventListener
{
    public static interface DGAdInterstitialAdapterLisener
    {
        public void onInterstitialLoaded(DGAdInterstitialAdapter adapter);

        public void onInterstitialFailed(DGAdInterstitialAdapter adapter, DGAdErrorCode errorCode);

        public void onInterstitialShown(DGAdInterstitialAdapter adapter);

        public void onInterstitialClicked(DGAdInterstitialAdapter adapter);

        public void onLeaveApplication(DGAdInterstitialAdapter adapter);

        public void onInterstitialDismissed(DGAdInterstitialAdapter adapter);

        public void onInterstitialExpired(DGAdInterstitialAdapter adapter);
    }

    private DGAdInfo                        mAdInfo = null;
    private DGAdInterstitialCustomEvent     mCustomEvent = null;
    /**
     * May be null; every callback checks it before use, so results with no listener are dropped
     * after the static hooks run.
     */
    private DGAdInterstitialAdapterLisener  mListener = null;


    //带监听器的构造函数
    public DGAdInterstitialAdapter(String pId, Map<String,Object> args, DGAdType adType, DGAdInterstitialAdapterLisener listener) {
        //继承父类
        super(pId, args, adType);
        // 监听器赋值
        mListener = listener;
        // The custom event must exist before the next lines run, because they read its singleton
        // flag and default placement id.
        mCustomEvent = DGAdInterstitialFactory.buildCustomEvent(getPlatform());
        // mCustomEvent.setAdListener设置监听器
        mCustomEvent.setAdListener(this);
        // mIsSingleton赋值
        mIsSingleton = mCustomEvent.isSingleton();
        // 如果mSdkPlacementId为空，获取placementId(args)
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            // The event's own placement id from args is used only when the base constructor left
            // mSdkPlacementId empty.
            mSdkPlacementId = mCustomEvent.sdkPlacementId(args);
        }
    }
    //不带监听器的构造函数
    public DGAdInterstitialAdapter(String placementId, Map<String,Object> args, DGAdType adType) {
        // Without a listener, load results still reach the static DGAdAdapter hooks; setListener
        // can attach one later.
        this(placementId, args, adType, null);
    }
    // get方法，获取AdInfo
    public DGAdInfo getAdInfo() {
        // Built on first request and then cached, so later calls return the same DGAdInfo.
        if (mAdInfo == null) {
            mAdInfo = DGAdInfo.build(this);
        }
        return mAdInfo;
    }
    // get方法，获取mListener
    public DGAdInterstitialAdapterLisener getListener() { return mListener;}
    // set方法，设置mListener
    public void setListener(DGAdInterstitialAdapterLisener mListener) {
        this.mListener = mListener;
    }
    // 展示插屏
    public void showInterstitial() {
        DGAdAssert.checkUiThread();
        if (mCustomEvent != null) {
            try {
                // Exceptions from the platform's show are swallowed, so a failed show produces no
                // callback.
                mCustomEvent.showInterstitial();
            } catch (Exception e) {}
        }
        else {
            DGAdLog.e("DGAdInterstitialAdapter: mCustomEvent == null! %s",mPlatformId);
        }
    }
    //===========================================================DGAdInterstitialAdapter 内部重载函数 start
    @Override
    public void loadAd() {
        DGAdAssert.checkUiThread();
        // An invalidated adapter reports failure through the normal callback path instead of
        // throwing, so the caller still gets a result.
        if (isInvalidated()) {
            DGAdLog.e("Try to loadAd on invalidated state!");
            onInterstitialFailed(DGAdErrorCode.INTERNAL_ERROR);
            return;
        }
        // Cleared before each load so that the next onInterstitialLoaded is delivered.
        mLoaded = false;
        try {
            // Passes this adapter as the listener for the platform callbacks below, together with
            // getInfo() from the base class.
            mCustomEvent.loadInterstitial(DGAdUtils.getContext(), this, getInfo());
        } catch (Exception e) {
            DGAdLog.e("(interstitial) Loading a custom event threw an exception:%s",e);
            onInterstitialFailed(DGAdErrorCode.INTERNAL_ERROR);
        }
    }

    //是否过期
    @Override
    public boolean isExpired() {
        // With no custom event the ad counts as expired, so it is never treated as showable.
        return mCustomEvent != null ? mCustomEvent.isExpired() : true;
    }

    @Override
    public boolean isInvalidated() {
        return super.isInvalidated() || mCustomEvent == null;
    }

    @Override
    public void invalidate() {
        DGAdAssert.checkUiThread();
        if (mCustomEvent != null)
        {
            try {
                // An exception here is only logged; the event is still dropped and the base
                // invalidate still runs.
                mCustomEvent.onInvalidate();
            } catch (Exception e) {
                DGAdLog.e("Invalidating a custom event threw an exception:%s",e);
            }
        }
        mCustomEvent = null;
        super.invalidate();
    }
    //===========================================================DGAdInterstitialAdapter 内部重载函数 end

    //===========================================================DGAdInterstitialCustomEventListener 接口函数 start
    public void onInterstitialLoaded() {
        // self is captured because inside the Runnable "this" refers to the Runnable, not the
        // adapter.
        final DGAdInterstitialAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
                public void run() {
                    // The mLoaded guard lets only the first loaded callback after each loadAd
                    // reach the hooks and the listener, and drops any repeats.
                    if (!mLoaded) {
                        mLoaded = true;
                        DGAdAdapter.onAdapterDidLoad(self);
                        if (mListener != null) mListener.onInterstitialLoaded(self);
                    }
                }
            }
        );
    }

    /**
     * Unlike the loaded path, failures are forwarded without checking mLoaded, and the static hook
     * runs before the listener.
     */
    public void onInterstitialFailed(final DGAdErrorCode errorCode) {
        final DGAdInterstitialAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
                public void run() {
                    DGAdAdapter.onAdapterDidFailWithError(self, errorCode);
                    if (mListener != null) mListener.onInterstitialFailed(self, errorCode);
                }
            }
        );
    }

    /**
     * Shown, clicked, leave and dismissed events only reach the listener; they do not call any
     * static DGAdAdapter hook.
     */
    public void onInterstitialShown() {
        final DGAdInterstitialAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
                public void run() {
                    if (mListener != null) mListener.onInterstitialShown(self);
                }
            }
        );
    }

    public void onInterstitialClicked() {
        final DGAdInterstitialAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
                public void run() {
                    if (mListener != null) mListener.onInterstitialClicked(self);
                }
            }
        );
    }

    public void onLeaveApplication() {
        final DGAdInterstitialAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
                public void run() {
                    if (mListener != null) mListener.onLeaveApplication(self);
                }
            }
        );
    }

    public void onInterstitialDismissed() {
        final DGAdInterstitialAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
                public void run() {
                    if (mListener != null) mListener.onInterstitialDismissed(self);
                }
            }
        );
    }

    public void onInterstitialExpired() {
        final DGAdInterstitialAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
                public void run() {
                    if (mListener != null) mListener.onInterstitialExpired(self);
                }
            }
        );
    }
    //===========================================================DGAdInterstitialCustomEventListener 接口函数 end
}

/*
 * Shows a banner ad from the MMAdBanner SDK inside a DGAdBannerView attached to the host's ad
 * parent layout, and reports fills and clicks to the placement listener. showAD marks the
 * placement shown and calls loadAd, which builds a fresh SDK banner and config for each request.
 * The SDK then calls back onBannerAdLoaded, which shows the first ad, or onBannerAdLoadError,
 * which posts a delayed retry. hideAD, stopRefreshTimer and the dismiss and render-fail callbacks
 * release the ad through destroyView. setFrame and the lazily built layouts size the view and, for
 * the Bbanner type, scale a border layer, an inner layer and an ad-flag layer.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Banner placement backed by the MMAdBanner SDK; mShown tracks whether the host asked for display,
 * while isLoading and isLoaded stop overlapping loads until a failure or destroyView clears them.
 */
public class DGAdBannerPlacement extends DGAdPlacement implements MMAdBanner.BannerAdListener {
    /**
     * Border thickness in dp; setFrame multiplies it by display density and subtracts it twice
     * from each axis of the inner layer.
     */
    private int mBorderWidth = 4;
    private DGAdBannerView mBannerView = null;
    private RelativeLayout mBorderLayout = null;
    private RelativeLayout mBbannerLayout = null;
    private RelativeLayout mAdFlagLayout = null;

    private String TAG = "DGAdBannerPlacement";
    private String mUnitId;

    private boolean mShown = false;
    private boolean isLoading = false;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    private Activity mActivity;
    private MMAdConfig adConfig;
    /**
     * Count of consecutive failed loads; onBannerAdLoadError increments it to pick the retry
     * delay, and a successful load resets it to 0.
     */
    private int retryAttempt;
    private boolean isLoaded;

    /**
     * The host activity and the banner view are resolved once here; the view is attached to the ad
     * parent layout only if that layout already exists.
     */
    public DGAdBannerPlacement(String name, String adUnitId) {
        super(name, DGAdType.Banner);
        mUnitId = adUnitId;
        mActivity = DGAdUtils.getActivity();
        mBannerView = this.getBannerView();
    }

    /**
     * A new config is built on every load, pointing the SDK at mBannerView as container and at the
     * current activity. removeAllViews drops every child of the container, including layers added
     * by setFrame, which their getters re-attach when next called.
     */
    private void init() {
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        //自渲染信息流/banner图片宽比例
        adConfig.imageWidth = 20;
        adConfig.imageHeight = 20;
        //banner广告的宽高比例,单位dp
        adConfig.viewWidth = 300;
        adConfig.viewHeight = 45;
        //广告View的容器
        adConfig.setBannerContainer(this.mBannerView);
        //广告宿主 Activity/Fragement
        adConfig.setBannerActivity(DGAdUtils.getActivity());
        mBannerView.removeAllViews();
    }

    @Override
    public boolean hasCached() {
        // True only while an ad object is held; a failed load never sets it.
        return mBannerAd != null;
    }

    public void cleanAd() {
        // Tokens kept by the base class are cleared first; if the placement is not shown, the hide
        // that follows returns at once and only the tokens change.
        getTokens().clear();
        hideAD();
    }

    @Override
    public void hideAD() {
        Log.e(TAG, "hideAD");
        // Repeat hides do nothing; the first one releases the ad through destroyView.
        if (!mShown) {
            return;
        }
        mShown = false;
        mBannerView.removeAllViews();
        mBannerView.setVisibility(View.GONE);
        destroyView();
    }

    @Override
    public void pauseRefreshTimer() {
        super.pauseRefreshTimer();
        Log.e(TAG, "pauseRefreshTimer");
        // Only the view is hidden; mShown and any held ad are kept, so resumeRefreshTimer can make
        // the same banner visible again.
        mBannerView.setVisibility(View.GONE);
    }

    @Override
    public void resumeRefreshTimer() {
        super.resumeRefreshTimer();
        Log.e(TAG, "resumeRefreshTimer");
        mBannerView.setVisibility(View.VISIBLE);
        // A placement that was never shown, or was hidden, is only made visible; a shown one calls
        // loadAd, which returns at once if an ad is loaded or loading.
        if (!mShown) {
            return;
        }
        loadAd();
    }


    @Override
    protected void stopRefreshTimer() {
        super.stopRefreshTimer();
        Log.e(TAG, "stopRefreshTimer");
        // The ad is released but mShown stays set, so a later resumeRefreshTimer on a shown
        // placement requests a new banner.
        destroyView();
    }

    @Override
    public void showAD(boolean playAnim) {
        // The base call always gets false whatever playAnim is, and the view is made visible even
        // when the checks below return early.
        super.showAD(false);
        Log.e(TAG, "showAD");
        mBannerView.setVisibility(View.VISIBLE);

        if (mShown) {
            return;
        }

        if (!this.isEnabled()) {
            return;
        }

        // Set before loading, because the delayed retry in onBannerAdLoadError only reloads while
        // mShown is true.
        mShown = true;

        this.loadAd();
        // resumeRefreshTimer calls loadAd a second time; once the first request has started, that
        // call stops at the isLoading check.
        this.resumeRefreshTimer();
    }

    //加载广告
    public void loadAd() {
        // Without a successful SDK init, the request goes through the load-error path, so a retry
        // is scheduled with the usual delay.
        if (!Supports.isInitSuccess) {
            onBannerAdLoadError(null);
            return;
        }

        // Once an ad has loaded, further loads are ignored until destroyView or a load error
        // clears isLoaded.
        if (isLoaded) {
            return;
        }

        if (isLoading) {
            return;
        }

        isLoading = true;
        Log.e(TAG, "loadAd");
        // A new SDK banner is created for each request, and onCreate runs on it before load, with
        // init building the config that load needs.
        this.mAdBanner = new MMAdBanner(mActivity, mUnitId);
        mAdBanner.onCreate();
        init();
        mAdBanner.load(adConfig, this);
    }

    //广告加载成功回调
    @Override
    public void onBannerAdLoaded(List<MMBannerAd> ads) {
        // An empty result is handled as a load error, so isLoading is cleared and a retry follows.
        if (ads == null || ads.size() <= 0) {
            onBannerAdLoadError(null);
            return;
        }
        Log.e(TAG, "onAdLoaded");
        isLoaded = true;
        retryAttempt = 0;
        isLoading = false;
        // Only the first ad in the list is kept and shown, into the container set in init.
        mBannerAd = ads.get(0);
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            //展示回调
            @Override
            public void onAdShow() {
                Log.e(TAG, "show");
                if (mListener != null) {
                    // The fill is reported when the SDK reports the banner shown, not when the
                    // load finishes.
                    mListener.onPlacementFilled(DGAdBannerPlacement.this, buildAdInfo());
                }
            }

            //广告被点击
            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                if (mListener != null) {
                    mListener.onPlacementClick(DGAdBannerPlacement.this, buildAdInfo(), null);
                }
            }

            //广告关闭
            @Override
            public void onAdDismissed() {
                Log.e(TAG, "onAdDismissed");
                // After a dismissal the banner is released and another is requested at once,
                // without checking mShown or waiting for a retry delay.
                destroyView();
                loadAd();
            }

            //Banner 渲染失败
            @Override
            public void onAdRenderFail(int statusCode, String msg) {
                Log.e(TAG, "onAdRenderFail" + msg);
                // The unrendered ad is released and the load retried, as after a load error.
                destroyView();
                onBannerAdLoadError(null);
            }
        });
    }

    //广告加载错误回调
    @Override
    public void onBannerAdLoadError(MMAdError error) {
        if (error != null) {
            Log.e(TAG, "onAdFailed" + error.toString());
        }
        // Clearing isLoaded and isLoading here is what lets the delayed loadAd below start a new
        // request instead of returning early.
        isLoaded = false;
        retryAttempt++;
        isLoading = false;
        long delayMillis;
        // Configured intervals are used in order and the last one repeats: with intervals {5, 10,
        // 30}, attempt 1 waits 5 s, attempt 2 waits 10 s, and attempt 4 uses index min(3, 2) = 2,
        // so 30 s.
        if (getIntervals().length > 0) {
            int index = Math.min(retryAttempt - 1, getIntervals().length - 1);
            delayMillis = TimeUnit.SECONDS.toMillis(getIntervals()[index]);
        } else {
            // Without intervals the delay is 2 to the power of the attempt, capped at 2^6 = 64 s
            // and never under 6 s: attempt 1 gives max(6, 2) = 6 s, attempt 3 gives 8 s, and
            // attempt 7 or later gives 64 s.
            long delaySeconds = (long) Math.max(6, Math.pow(2, Math.min(6, retryAttempt)));
            delayMillis = TimeUnit.SECONDS.toMillis(delaySeconds);
        }
        // The retry is posted on a Handler built on the calling thread, so that thread needs a
        // Looper; a retry that fires after hideAD loads nothing, and showAD starts loading again.
        new Handler().postDelayed(() -> {
            if (mShown) {
                loadAd();
            }
        }, delayMillis);
    }

    /**
     * Both flags are cleared even when no ad is held, so the next loadAd starts a request once the
     * SDK has initialised.
     */
    public void destroyView() {
        isLoading = false;
        isLoaded = false;
        Log.e(TAG, "destroyView");
        // mBannerAd is destroyed and cleared, so hasCached returns false afterwards.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    public DGAdInfo buildAdInfo() {
        // Every banner event reports the same fixed details: the platform, the Banner type, the
        // unit id and High grade, with setmIsSubs(false).
        DGAdInfo adInfo = new DGAdInfo();
        adInfo.setmPlatform(DGAdPlatform.XiaoMI);
        adInfo.setmAdType(DGAdType.Banner);
        adInfo.setmIsSubs(false);
        adInfo.setmPlatformId(mUnitId);
        adInfo.setmGrade(DGAdCacheGroupGrade.High);
        return adInfo;
    }

    public DGAdBannerView getBannerView() {
        // The view is created lazily and attached whenever it has no parent, so each call also
        // retries an attachment that failed because the parent layout was null.
        if (mBannerView == null) {
            Context context = DGAdUtils.getContext();

            mBannerView = new DGAdBannerView(context);
        }

        if (mBannerView.getParent() == null) {
            RelativeLayout parentLayout = DGAdUtils.getAdParentLayout();

            if (parentLayout != null) {
                parentLayout.addView(mBannerView);
            } else {
                DGAdLog.e("adParentLayout is null!");
            }
        }

        return mBannerView;
    }

    public void setPosition(boolean top, DGAdAnchor anchor) {
        DGAdBannerView bannerView = getBannerView();
        bannerView.setPosition(top, anchor);
    }

    public void setFrame(float x, float y, float w, float h, boolean top) {
        // The frame is always 300 x 250 dp in pixels, centred on the requested rectangle: at
        // density 2 it is 600 x 500, so a 400 x 100 request at x = 100 moves x to 100 - (600 -
        // 400) * 0.5 = 0.
        DisplayMetrics dm = DGAdUtils.getContext().getResources().getDisplayMetrics();

        float width = dm.density * 300;
        float height = dm.density * 250;

        float originalX = x;
        float originalY = y;

        x = originalX - (width - w) * 0.5f;
        // y moves by half the height difference, (500 - 100) * 0.5 = 200 in the example, added
        // when top is true and subtracted otherwise.
        y = top ? y + (height - h) * 0.5f : y - (height - h) * 0.5f;

        DGAdBannerView bannerView = getBannerView();
        bannerView.setFrame(x, y, width, height, top);

        if (DGAdType.Bbanner == this.getAdtype()) {
            float border = dm.density * mBorderWidth;

            // The border and ad-flag layers are scaled so the 300 x 250 dp layers match the
            // requested size: a 400 px width against a 600 px frame gives about 0.67.
            float scaleX = w / width;
            float scaleY = h / height;

            RelativeLayout borderLayout = getBorderLayout();
            borderLayout.setScaleX(scaleX);
            RelativeLayout adFlagLayout = getAdFlagLayout();
            adFlagLayout.setScaleX(scaleX);

            borderLayout.setScaleY(scaleY);
            adFlagLayout.setScaleY(scaleY);

            //scaleX or scaleY > 1
            if (scaleX > 1 || scaleY > 1) {
                bannerView.setFrame(originalX, originalY, w, h, top);
            }

            // The inner layer is shrunk by the border on each side: at density 2 the border is 8
            // px, so a 400 px width gives (400 - 16) / 600 = 0.64.
            scaleX = (w - 2 * border) / width;
            scaleY = (h - 2 * border) / height;

            RelativeLayout bbannerLayout = getBbannerLayout();
            bbannerLayout.setScaleX(scaleX);
            bbannerLayout.setScaleY(scaleY);
        }
    }

    private RelativeLayout getAdFlagLayout() {
        if (mAdFlagLayout == null) {
            Context context = DGAdUtils.getContext();
            mAdFlagLayout = new RelativeLayout(context);
            mAdFlagLayout.setLayoutParams(getBbannerLayoutParams());

            ImageView adFlag = new ImageView(context);
            adFlag.setImageResource(R.drawable.ad);
            mAdFlagLayout.addView(adFlag);
        }

        // On attachment, the border and inner layers are fetched, attached if needed and brought
        // to front before the flag is added, leaving the flag on top, then the inner layer, then
        // the border.
        if (mAdFlagLayout.getParent() == null) {
            getBorderLayout().bringToFront();
            getBbannerLayout().bringToFront();

            DGAdBannerView bannerView = getBannerView();
            bannerView.addView(mAdFlagLayout);
        }

        return mAdFlagLayout;
    }

    private RelativeLayout.LayoutParams getBbannerLayoutParams() {
        Context context = DGAdUtils.getContext();
        // 300 x 250 dp converted to whole pixels by truncation and centred both ways; each call
        // makes a new params object, so no two layers share one.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        return layoutParams;
    }

    private RelativeLayout getBorderLayout() {
        if (mBorderLayout == null) {
            Context context = DGAdUtils.getContext();

            mBorderLayout = new RelativeLayout(context);
            mBorderLayout.setLayoutParams(getBbannerLayoutParams());
        }

        // The layer is built once and re-added to the banner view whenever it has been detached,
        // for example by the removeAllViews in init.
        if (mBorderLayout.getParent() == null) {
            DGAdBannerView bannerView = getBannerView();
            bannerView.addView(mBorderLayout);
        }

        return mBorderLayout;
    }

    private RelativeLayout getBbannerLayout() {
        if (mBbannerLayout == null) {
            Context context = DGAdUtils.getContext();
            mBbannerLayout = new RelativeLayout(context);
            mBbannerLayout.setLayoutParams(getBbannerLayoutParams());
        }

        // The layer is re-attached in the same way as the border layer after the container's
        // children are cleared.
        if (mBbannerLayout.getParent() == null) {
            DGAdBannerView bannerView = getBannerView();
            bannerView.addView(mBbannerLayout);
        }

        return mBbannerLayout;
    }
}

/*
 * Base state for one ad adapter: its platform id, the args map it was built with, its ad type and
 * flags for loaded, singleton, invalidated and in use. Subclasses supply loadAd and isExpired, and
 * the static hooks let callers mark use and log load results without reaching the private fields.
 * The platform is read from the args on each call rather than stored.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * Base of the adapters. The args carry the platform under "platform" (a DGAdPlatform) and the
 * platform's own parameters.
 */
public abstract class DGAdAdapter {
    public static final String KEY_PLATFORM = "platform";

    protected String mPlatformId;
    /**
     * Null until a subclass sets it; DGAdInfo.build copies it as it is.
     */
    protected String mSdkPlacementId = null;
    protected boolean mIsSingleton = false;
    protected boolean mLoaded = false;
    protected final DGAdType mAdType;
    private final Map<String, Object> mArgs;
    private boolean mInvalidated = false;
    private boolean mInUse = false;

    public DGAdAdapter(String pId, Map<String, Object> args, DGAdType adType) {
        mPlatformId = pId;
        mArgs = args;
        mAdType = adType;
    }

    public DGAdPlatform getPlatform() {
        // A missing "platform" key, or a value that is not a DGAdPlatform, yields Unknown.
        Object platform = mArgs.get(KEY_PLATFORM);
        return platform instanceof DGAdPlatform ? (DGAdPlatform) platform : DGAdPlatform.Unknown;
    }

    public Map<String, Object> getInfo() {
        return mArgs;
    }

    public abstract void loadAd();

    public abstract boolean isExpired();

    public boolean isInvalidated() {
        return mInvalidated;
    }

    /**
     * One-way: nothing here sets the flag back to false.
     */
    public void invalidate() {
        mInvalidated = true;
    }

    public static void setIsInUse(DGAdAdapter adapter, boolean inUse) {
        adapter.mInUse = inUse;
    }

    public static void onAdapterDidLoad(DGAdAdapter adapter) {
        DGAdLog.d("adapter loaded: " + adapter.mPlatformId + " inUse=" + adapter.mInUse);
    }

    public static void onAdapterDidFailWithError(DGAdAdapter adapter, DGAdErrorCode errorCode) {
        DGAdLog.e("adapter %s failed: %s", adapter.mPlatformId, errorCode);
    }
}

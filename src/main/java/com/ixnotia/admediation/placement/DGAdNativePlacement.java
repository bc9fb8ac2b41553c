/*
 * Defines a placement of the Native type whose static helper releases a native adapter: the
 * adapter is marked as no longer in use and then invalidated, and a null adapter is only logged.
 */
package com.ixnotia.admediation.placement;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.adapter.DGAdNativeAdapter;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.type.DGAdType;

public class DGAdNativePlacement extends DGAdPlacement {
    private View mAdView = null;
    private RelativeLayout mContentLayout = null;
    private RelativeLayout.LayoutParams mLayoutParams = null;

    public DGAdNativePlacement(String name) {
        super(name, DGAdType.Native);
    }

    /**
     * The in-use flag is cleared through DGAdAdapter's static setter before invalidate runs.
     */
    public static void destroyNativeAd(DGAdNativeAdapter nativeAdapter) {
        if (nativeAdapter != null) {
            DGAdAdapter.setIsInUse(nativeAdapter, false);
            nativeAdapter.invalidate();
        } else {
            DGAdLog.e("destroyNativeAd null!");
        }
    }
}

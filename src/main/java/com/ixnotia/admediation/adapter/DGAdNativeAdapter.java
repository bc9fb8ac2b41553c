/*
 * Fixes the ad type of a DGAdAdapter to Native; subclasses still supply loadAd and isExpired.
 */
package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * Adapter of a native ad.
 */
public abstract class DGAdNativeAdapter extends DGAdAdapter {
    public DGAdNativeAdapter(String pId, Map<String, Object> args) {
        super(pId, args, DGAdType.Native);
    }
}

package com.ixnotia.admediation;

/**
 * Placement data held by DGAdSplashMgr.
 */
public class DGAdPlacementData {
}

package com.ixnotia.admediation.event;

/**
 * Base type that DGAdRewardedVideoFactory loads its custom events as.
 */
public abstract class DGAdRewardedVideoCustomEvent {
}

package com.ixnotia.admediation.event;

/**
 * Base type that DGAdBannerFactory loads its custom events as.
 */
public abstract class DGAdBannerCustomEvent {
}

package com.ixnotia.admediation.event;

/**
 * Base type that DGAdBidFactory loads its custom events as.
 */
public abstract class DGAdBidCustomEvent {
}

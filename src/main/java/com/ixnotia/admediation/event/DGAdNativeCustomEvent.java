package com.ixnotia.admediation.event;

/**
 * Base type that DGAdNativeFactory loads its custom events as.
 */
public abstract class DGAdNativeCustomEvent {
}

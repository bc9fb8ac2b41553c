package com.zenbevio.melteno.iap;

/**
 * A completed purchase, as the billing caller hands it in.
 */
public interface IUnityPurchase {
    /**
     * The interface sets no rule on null or empty order ids.
     */
    String getOrderId();
}

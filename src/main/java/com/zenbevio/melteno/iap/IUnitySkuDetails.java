package com.zenbevio.melteno.iap;

/**
 * A product's price, as the billing caller hands it in.
 */
public interface IUnitySkuDetails {
    /**
     * Millionths of a currency unit: a price of 6.99 is 6990000.
     */
    long getPriceAmountMicros();

    String getPriceCurrencyCode();
}

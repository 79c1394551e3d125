// Stand-in for Play Billing, which can't be had here: details carry the SKU asked for; the stand-in
// knows no store price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Always empty here, unlike Play Billing, which gives the formatted store price.
     */
    public String getPrice() {
        return "";
    }
}

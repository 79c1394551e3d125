/*
 * Holds one in-app product: name and productId come from the JSON keys "name" and "product_id",
 * and details carries a Play Billing SkuDetails attached separately.
 */
package com.bridedor.EnglishViaY.model;

public class Product {
    @com.google.gson.annotations.SerializedName("name")
    private String name;

    @com.google.gson.annotations.SerializedName("product_id")
    private String productId;

    private com.android.billingclient.api.SkuDetails details;

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Null until setDetails runs, so callers reading SkuDetails through it must check for null
     * first.
     */
    public com.android.billingclient.api.SkuDetails getDetails() {
        return details;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDetails(com.android.billingclient.api.SkuDetails details) {
        this.details = details;
    }

    // The value is not stored.
    public void setPrice(String price) {
    }

    // The value is not stored.
    public void setPurchased(boolean purchased) {
    }

    // The value is not stored.
    public void setType(String type) {
    }

    // The value is not stored.
    public void setId(String id) {
    }

}

package com.bridedor.EnglishViaY.model;

/**
 * Only name and productId carry serialized-name annotations; details is set at run time through
 * setDetails.
 */
public class Product {
    @c.a.b.v.c_2("name")
    private String name;

    @c.a.b.v.c_2("product_id")
    private String productId;

    private com.android.billingclient.api.k details;

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public com.android.billingclient.api.k getDetails() {
        return details;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDetails(com.android.billingclient.api.k details) {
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
}

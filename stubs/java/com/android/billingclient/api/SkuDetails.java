// Stand-in for Play Billing's SkuDetails: a served sku, each priced "$1.00".
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "$1.00";
    }
}

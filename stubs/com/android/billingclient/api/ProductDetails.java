/* Stand-in for Play Billing's ProductDetails (not served here): the product id and type that were queried. */
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    /** Product id. */
    public String getProductId() {
        return productId;
    }
}

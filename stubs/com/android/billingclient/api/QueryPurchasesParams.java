/* Stand-in for Play Billing's QueryPurchasesParams (not served here): the product type to list. */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    /** New builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Read by the stand-in BillingClient. */
    public String getProductType() {
        return productType;
    }

    public static class Builder {
        private String productType;

        /** Sets the product type, e.g. "inapp". */
        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /** Builds the params. */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}

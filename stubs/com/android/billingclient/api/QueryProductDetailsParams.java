/* Stand-in for Play Billing's QueryProductDetailsParams (not served here): the list of products to look up. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    /** New builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<Product> products = new ArrayList<>();

        /** Sets the products to query. */
        public Builder setProductList(List<Product> products) {
            this.products = new ArrayList<>(products);
            return this;
        }

        /** Builds the params. */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(products);
        }
    }

    public static class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        /** New builder. */
        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String productId;
            private String productType;

            /** Sets the product id. */
            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /** Sets the product type, e.g. "inapp". */
            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            /** Builds the product. */
            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}

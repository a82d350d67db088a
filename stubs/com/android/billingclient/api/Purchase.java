/* Stand-in for Play Billing's Purchase (not served here): made only by the stand-in BillingClient. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    final List<String> productIds;
    final String productType;
    final String purchaseToken;
    final int purchaseState;
    volatile boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken) {
        this.productIds = Collections.singletonList(productId);
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = 1;
    }

    /** Product ids. */
    public List<String> getProducts() {
        return productIds;
    }

    /** Purchase state: 1 = purchased. */
    public int getPurchaseState() {
        return purchaseState;
    }

    /** Purchase token. */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Whether the purchase was acknowledged. */
    public boolean isAcknowledged() {
        return acknowledged;
    }
}

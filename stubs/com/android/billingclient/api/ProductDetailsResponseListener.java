/* Stand-in for Play Billing's ProductDetailsResponseListener (not served here); the list is raw, as the app uses it. */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List productDetailsList);
}

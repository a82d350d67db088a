/* Stand-in for Play Billing's PurchasesResponseListener (not served here); the list is raw, as the app uses it. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List purchases);
}

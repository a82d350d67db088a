/* Stand-in for Play Billing's PurchasesUpdatedListener (not served here); the list is raw, as the app uses it. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List purchases);
}

/* Stand-in for Play Billing's BillingResult (not served here): a response code. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** Response code: 0 OK, 1 user canceled, 8 item not owned. */
    public int getResponseCode() {
        return responseCode;
    }
}

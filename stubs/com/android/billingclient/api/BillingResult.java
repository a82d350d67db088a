/* Stand-in for Play Billing's BillingResult (not served here): a response code and debug message. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** Debug message. */
    public String a() {
        return debugMessage;
    }

    /** Response code: 0 OK, 1 user canceled, 8 item not owned. */
    public int b() {
        return responseCode;
    }
}

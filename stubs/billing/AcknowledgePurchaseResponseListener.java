/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not served here). */
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgePurchaseResponseListener {
    void a(BillingResult billingResult);
}

/* Stand-in for Play Billing's PurchasesUpdatedListener (not served here); the list is raw, as the app uses it. */
package billing;

import com.android.billingclient.api.BillingResult;
import java.util.List;

public interface PurchasesUpdatedListener {
    void a(BillingResult billingResult, List purchases);
}

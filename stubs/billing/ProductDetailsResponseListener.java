/* Stand-in for Play Billing's ProductDetailsResponseListener (not served here); the list is raw, as the app uses it. */
package billing;

import com.android.billingclient.api.BillingResult;
import java.util.List;

public interface ProductDetailsResponseListener {
    void a(BillingResult billingResult, List productDetailsList);
}

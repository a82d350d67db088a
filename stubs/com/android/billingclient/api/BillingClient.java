/* Stand-in for Play Billing's BillingClient (not served here): answers unpaid; no network.
   Only a test calling answerPaidForTests(true) makes purchases succeed. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final Object LOCK = new Object();
    private static boolean paid;
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** Test-only: true makes purchase flows succeed; false clears that and all owned purchases. */
    public static void answerPaidForTests(boolean answerPaid) {
        synchronized (LOCK) {
            paid = answerPaid;
            if (!answerPaid) {
                owned.clear();
            }
        }
    }

    /** New builder. */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Starts the connection; reports OK. */
    public void startConnection(BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(new BillingResult(0)));
    }

    /** Queries product details: one per product asked. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            details.add(new ProductDetails(p.productId, p.productType));
        }
        post(() -> listener.onProductDetailsResponse(new BillingResult(0), details));
    }

    /** Queries owned purchases of the given type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> result = new ArrayList<>();
        synchronized (LOCK) {
            for (Purchase p : owned) {
                if (p.productType == null || p.productType.equals(params.getProductType())) {
                    result.add(p);
                }
            }
        }
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(0), result));
    }

    /** Launches the purchase flow; the outcome goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean answerPaid;
        List<Purchase> bought = new ArrayList<>();
        synchronized (LOCK) {
            answerPaid = paid;
            if (answerPaid) {
                for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParams) {
                    ProductDetails d = p.productDetails;
                    bought.add(new Purchase(d.productId, d.productType, UUID.randomUUID().toString()));
                }
                owned.addAll(bought);
            }
        }
        if (answerPaid) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(0), bought));
        } else {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(1), null));
        }
        return new BillingResult(0);
    }

    /** Acknowledges the owned purchase with the given token; 8 (item not owned) if there is none. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = 8;
        synchronized (LOCK) {
            for (Purchase p : owned) {
                if (p.purchaseToken.equals(params.getPurchaseToken())) {
                    p.acknowledged = true;
                    code = 0;
                }
            }
        }
        BillingResult result = new BillingResult(code);
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /** Sets the listener for purchase flow results. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Enables pending purchases (nothing to do here). */
        public Builder enablePendingPurchases() {
            return this;
        }

        /** Builds the client. */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("PurchasesUpdatedListener required");
            }
            return new BillingClient(listener);
        }
    }
}

// Stand-in for Play Billing's BillingClient: no billing service is rebuilt. It answers unpaid:
// nothing is owned and a purchase flow ends as cancelled, unless a test's own call to
// setOwnedProductsForTest made the product owned. Answers come at once, on the caller's thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String IN_APP = "inapp";
    /** Owned in-app purchases by product id, process-wide; only tests fill it. */
    private static final Map<String, Purchase> ownedPurchases = new LinkedHashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: makes the given in-app products owned, each by a purchased and not yet
     * acknowledged purchase, in place of any earlier ones.
     */
    public static void setOwnedProductsForTest(String... productIds) {
        ownedPurchases.clear();
        for (String productId : productIds) {
            ownedPurchases.put(productId, new Purchase(productId, "token-" + productId));
        }
    }

    /** For tests only: back to the default, nothing owned. */
    public static void resetForTest() {
        setOwnedProductsForTest();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup never fails here; Play Billing can answer with error codes such as
        // BILLING_UNAVAILABLE.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (IN_APP.equals(params.productType)) {
            purchases.addAll(ownedPurchases.values());
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : ownedPurchases.values()) {
            if (purchase.d().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(
                new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token"));
    }

    /** Queries product details: answers the details of each asked product. */
    public void d(n params, k listener) {
        List<j_2> details = new ArrayList<>();
        for (n.b_2 product : params.products) {
            details.add(new j_2(product.productId));
        }
        listener.a(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    /**
     * Launches the purchase flow. The user pays for nothing here: the flow is cancelled unless the
     * product is owned, in which case the listener gets its purchase (or, once acknowledged,
     * ITEM_ALREADY_OWNED).
     */
    public BillingResult b(Activity activity, h_2 params) {
        List<Purchase> purchases = new ArrayList<>();
        boolean alreadyOwned = false;
        for (h_2.b_2 product : params.products) {
            Purchase purchase = ownedPurchases.get(product.productDetails.b());
            if (purchase == null) {
                continue;
            }
            if (purchase.g()) {
                alreadyOwned = true;
            } else {
                purchases.add(purchase);
            }
        }
        // ITEM_ALREADY_OWNED wins for the whole flow, so any unacknowledged purchases asked for
        // alongside an acknowledged one are not passed on.
        if (alreadyOwned) {
            purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned"), null);
        } else if (purchases.isEmpty()) {
            purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase not paid"), null);
        } else {
            purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK, ""), Collections.unmodifiableList(purchases));
        }
        // OK even when the flow was reported cancelled; the outcome reaches only the listener, and
        // does so before this returns.
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient a() {
            // No check that a listener was set, while Play Billing's builder throws without one;
            // here a null listener fails only when a purchase flow tries to report.
            return new BillingClient(listener);
        }
    }
}

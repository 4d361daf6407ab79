// Stand-in for Play Billing's Purchase: an in-app purchase of one product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productId, String purchaseToken) {
        this.products = Collections.singletonList(productId);
        this.purchaseToken = purchaseToken;
    }

    /** Product ids. */
    public List<String> b() {
        return products;
    }

    /** Purchase state (PurchaseState); only bought purchases exist here. */
    public int c() {
        // Always PURCHASED in this stub; the real Purchase can also report a pending or
        // unspecified state.
        return PurchaseState.PURCHASED;
    }

    /** Purchase token. */
    public String d() {
        return purchaseToken;
    }

    /** Whether the purchase was acknowledged. */
    public boolean g() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", token=" + purchaseToken
                + ", acknowledged=" + acknowledged + "}";
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}

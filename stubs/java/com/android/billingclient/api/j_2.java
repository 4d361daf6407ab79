// Stand-in for Play Billing's product details (called j_2 by the app): one product's id.
package com.android.billingclient.api;

/**
 * Carries only a product id, whereas Play Billing's ProductDetails also holds name, title,
 * description and offer details.
 */
public final class j_2 {
    private final String productId;

    j_2(String productId) {
        this.productId = productId;
    }

    /** Product id. */
    public String b() {
        return productId;
    }
}

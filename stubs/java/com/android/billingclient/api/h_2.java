// Stand-in for Play Billing's purchase flow parameters (called h_2 by the app): the products to
// buy, each an h_2.b_2 holding its product details.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class h_2 {
    final List<b_2> products;

    h_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private final List<b_2> products = new ArrayList<>();

        /** The products to buy. */
        public Builder b(List<b_2> products) {
            this.products.addAll(products);
            return this;
        }

        public h_2 a() {
            return new h_2(new ArrayList<>(products));
        }
    }

    /** One product of the flow. */
    public static final class b_2 {
        final j_2 productDetails;

        b_2(j_2 productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private j_2 productDetails;

            /** The product's details. */
            public Builder b(j_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}

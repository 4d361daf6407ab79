// Stand-in for Play Billing's product details query (called n by the app): the products asked
// for, each an n.b_2 with its id and type.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class n {
    final List<b_2> products;

    n(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private final List<b_2> products = new ArrayList<>();

        /** The products to query. */
        public Builder b(List<b_2> products) {
            this.products.addAll(products);
            return this;
        }

        public n a() {
            return new n(new ArrayList<>(products));
        }
    }

    /** One product of the query. */
    public static final class b_2 {
        final String productId;
        final String productType;

        b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            /** Product id. */
            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            /** Product type. */
            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            public b_2 a() {
                return new b_2(productId, productType);
            }
        }
    }
}

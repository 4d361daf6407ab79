// Stand-in for Play Billing's product details listener (called k by the app).
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void a(BillingResult billingResult, List<j_2> productDetailsList);
}

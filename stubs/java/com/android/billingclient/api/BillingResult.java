// Stand-in for Play Billing's BillingResult: a response code and a debug message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** Debug message. */
    public String a() {
        return debugMessage;
    }

    /** Response code (BillingClient.BillingResponseCode). */
    public int b() {
        return responseCode;
    }
}

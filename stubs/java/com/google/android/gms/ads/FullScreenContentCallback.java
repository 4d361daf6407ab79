// Stand-in for the Mobile Ads SDK's FullScreenContentCallback: events of a full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad was shown. */
    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}

// Stand-in for the Mobile Ads SDK's AdSize: a banner size in dp, as wide as asked.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int BANNER_HEIGHT_DP = 50;

    private final int widthDp;
    private final int heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The banner size for the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Fixed 50 dp height; the SDK computes it from width and device.
        return new AdSize(widthDp, BANNER_HEIGHT_DP);
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp;
    }
}

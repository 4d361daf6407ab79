// Stand-in for the Mobile Ads SDK's LoadAdError: the error a failed ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final int NO_FILL = 3;

    LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error every load gets here: no ad service answers. */
    public static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill.");
    }
}

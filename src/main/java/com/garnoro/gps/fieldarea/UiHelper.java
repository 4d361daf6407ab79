/*
 * Static helpers for activity slide transitions, square-unit labels and the hex colour strings the
 * map tools draw with.
 */
package com.garnoro.gps.fieldarea;

import android.app.Activity;

/**
 * Screen transitions, unit suffixes and the colours the map tools draw with.
 */
public class UiHelper {
    /**
     * Public and not final, so any code can reassign these colours at run time.
     */
    public static String primaryColor = "#1565C0";
    public static String accentColor = "#E65100";

    /**
     * The new screen comes in from the right.
     */
    public static void slideInFromRight(Activity activity) {
        // Uses the app's own slide animations. It only affects a transition when called right
        // after startActivity or finish.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The screen underneath comes back in from the left.
     */
    public static void slideInFromLeft(Activity activity) {
        // Platform animations that mirror slideInFromRight.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * "m" becomes "m²".
     */
    public static String appendSquareSuffix(String unit) {
        // U+00B2 is superscript two. A null unit gives "null²".
        return unit + "\u00B2";
    }
}

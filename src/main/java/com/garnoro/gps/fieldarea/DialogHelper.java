/*
 * Shows toasts and builds two intents for the info screen. shareApp sends the store page address
 * as plain text through a chooser, and rateApp opens the store page in a store app, or in a
 * browser when no store app is installed. Both build the address from a prefix plus the package
 * name.
 */
package com.garnoro.gps.fieldarea;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Toasts and the share and rate actions of the info screen.
 */
public class DialogHelper {
    /**
     * Web prefix for the package name, used by shareApp and as the fallback of rateApp.
     */
    static final String STORE_WEB_LINK = "https://play.google.com/store/apps/details?id=";
    /**
     * A scheme that a store app handles when one is installed.
     */
    static final String STORE_MARKET_LINK = "market://details?id=";

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shares the app's store link as plain text.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB_LINK + activity.getPackageName());
        // The chooser lets the user pick the receiving app each time.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens the app's page in the store app, or on the web when no store app answers.
     */
    public static void rateApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_MARKET_LINK + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the market scheme, so the web address opens in a browser
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_LINK + activity.getPackageName())));
        }
    }
}

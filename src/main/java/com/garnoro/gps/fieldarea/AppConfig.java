/*
 * Holds mutable static fields that screens read and write directly to pass state to one another
 * within a process. Nothing here is persisted, so every field goes back to its initial value when
 * the process starts again.
 */
package com.garnoro.gps.fieldarea;

/**
 * Process-wide settings and flags that the screens share.
 */
public class AppConfig {
    // Ad unit ids, filled from native-lib by FireBaseInitializeApp.
    public static String admobAppId = "";
    public static String appOpenAdUnitId = "";
    public static String bannerAdUnitId = "";
    public static String nativeAdUnitId = "";
    public static String interstitialAdUnitId = "";
    public static String rewardedAdUnitId = "";
    public static String rewardedInterstitialAdUnitId = "";

    // In-app product that removes the ads.
    public static String removeAdsProductId = "remove_ads";

    public static boolean exitAdEnabled = true;
    public static boolean splashDone = false;
    public static boolean adShowing = false;
    public static boolean isAdShowing = false;
    public static boolean appOpenAdAllowed = true;
    public static boolean interstitialShown = false;
    public static boolean exiting = false;
    public static boolean isExiting = false;
    public static boolean exitInProgress = false;
    public static boolean calculatorScreenClosed = false;

    // Set by the saved list before it opens a measure on the map screen.
    public static boolean mapCalculatorOpened = false;
    /**
     * Read by the map screen only while mapCalculatorOpened is true. It starts at -1, the value
     * the map screen also uses for a measure not yet saved.
     */
    public static int selectedMeasureId = -1;
}

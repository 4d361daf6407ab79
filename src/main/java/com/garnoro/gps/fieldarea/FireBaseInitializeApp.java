/*
 * Sets up shared app state before any screen runs. attachBaseContext installs MultiDex. onCreate
 * logs an app_open analytics event and initialises PrefStore. It then splits the ad unit ids
 * returned by the native library into AppConfig fields. Last, it stores in
 * GOOGLE_PLAY_STORE_USER_ONLY whether the installer package is one of six listed stores, a flag
 * InfoActivity reads before loading any ads.
 */
package com.garnoro.gps.fieldarea;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import app.prefs.store.util.PrefStore;

public class FireBaseInitializeApp extends MultiDexApplication {
    private static String playStorePackage;
    private static String samsungStorePackage;
    private static String amazonStorePackage;
    private static String xiaomiStorePackage;
    private static String oppoStorePackage;
    private static String vivoStorePackage;
    FirebaseAnalytics firebaseAnalytics;
    private static FireBaseInitializeApp instance;

    static {
        // Must load before onCreate calls the native StringADMobCode, which would otherwise throw
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");

        playStorePackage = "com.android.vending";
        samsungStorePackage = "com.sec.android.app.samsungapps";
        amazonStorePackage = "com.amazon.venezia";
        xiaomiStorePackage = "com.xiaomi.market";
        oppoStorePackage = "com.oppo.market";
        vivoStorePackage = "com.vivo.appstore";
    }


    /**
     * On API 30 and later this asks InstallSourceInfo. Below that level, or when the info is null,
     * it uses the older call. Either call may give null. A package that is not found gives an
     * empty string, which matches no store.
     */
    private static String getInstallerPackageName(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo installSourceInfo = pm.getInstallSourceInfo(packageName);
                if (installSourceInfo != null) {
                    return installSourceInfo.getInstallingPackageName();
                }
            }
            //noinspection deprecation
            return pm.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }


    /**
     * Compares case-insensitively against each listed store package. A null installer gives false.
     */
    public static boolean isInstalledFromStore(Context context) {
        String installerPackageName = getInstallerPackageName(context);
        if (installerPackageName == null)
            return false;
        return (installerPackageName.equalsIgnoreCase(playStorePackage) ||
                installerPackageName.equalsIgnoreCase(samsungStorePackage) ||
                installerPackageName.equalsIgnoreCase(amazonStorePackage) ||
                installerPackageName.equalsIgnoreCase(xiaomiStorePackage) ||
                installerPackageName.equalsIgnoreCase(oppoStorePackage) ||
                installerPackageName.equalsIgnoreCase(vivoStorePackage)
        );
    }

    public static boolean isStoreUser(Context context) {
        return isInstalledFromStore(context);
    }

    public native String StringADMobCode();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in the secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("screen_class", "OpenApp");
        params.putString("screen_name", "App Open");
        firebaseAnalytics.logEvent("app_open", params);

        // Must come before any PrefStore.getInstance call, including the store check below.
        PrefStore.init(getApplicationContext());
        // The native library returns the ad codes separated by "::".
        String adIds = StringADMobCode();
        // Expects at least seven parts in this fixed order, with the app id first. Fewer parts
        // throw ArrayIndexOutOfBoundsException and end onCreate early. For example,
        // "a::b::c::d::e::f::g" gives admobAppId "a" and rewardedInterstitialAdUnitId "g".
        String[] adIDArray = adIds.split("::");
        AppConfig.admobAppId = adIDArray[0];
        AppConfig.appOpenAdUnitId = adIDArray[1];
        AppConfig.bannerAdUnitId = adIDArray[2];
        AppConfig.nativeAdUnitId = adIDArray[3];
        AppConfig.interstitialAdUnitId = adIDArray[4];
        AppConfig.rewardedAdUnitId = adIDArray[5];
        AppConfig.rewardedInterstitialAdUnitId = adIDArray[6];


        try {
            boolean isStoreUser = isStoreUser(getApplicationContext());
            PrefStore.getInstance().putBoolean("GOOGLE_PLAY_STORE_USER_ONLY", isStoreUser);

        } catch (Exception ex) {
            ex.printStackTrace();
            // If the store check throws, the user counts as a store user, so InfoActivity still
            // loads ads.
            PrefStore.getInstance().putBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);

        }


    }
}

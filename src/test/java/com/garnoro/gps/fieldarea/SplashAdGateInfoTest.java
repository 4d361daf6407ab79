/*
 * Robolectric tests for three flows that read the same stored flags: the splash screen, the ad
 * gate on screens that show ads, and the info screen. Flags such as GOOGLE_PLAY_STORE_USER_ONLY,
 * REMOVE_ADS and EEA_USER live in the PrefStore singleton. Each test sets the flags it needs
 * before building an activity, because the activities read them while starting. Ownership of the
 * remove-ads product is faked through BillingClient's test hooks, and loss of network through the
 * connectivity shadow. Most tests end by pressing back and checking that the screen finishes with
 * the slide-in-left animation.
 */
package com.garnoro.gps.fieldarea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.garnoro.gps.fieldarea.calculator.CustomAreaCalculationActivity;
import com.garnoro.gps.fieldarea.calculator.LandCalculatorToolsActivity;
import com.garnoro.gps.fieldarea.calculator.OtherAreaCalculationActivity;
import com.garnoro.gps.fieldarea.calculator.ShapeAreaCalActivity;
import com.garnoro.gps.fieldarea.calculator.ShapeCalculationActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.prefs.store.util.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash flow, the ad gate of the screens that have one, and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdGateInfoTest {
    /**
     * Application context used for the connectivity service, the package manager and string
     * lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetBilling() {
        // The owned products set through setOwnedProductsForTest outlive a single test; clearing
        // them afterwards keeps one test's purchase from leaking into the next.
        BillingClient.resetForTest();
    }

    private static void setFlag(String key, boolean value) {
        PrefStore.getInstance().putBoolean(key, value);
    }

    private static boolean flag(String key) {
        // Missing keys read as false, so a flag the test never set counts as off.
        return PrefStore.getInstance().getBoolean(key, false);
    }

    private void takeNetworkAway() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile info are cleared, so no connectivity check can find a network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Runs the splash from its start to its end and checks that it ends on StartActivity. */
    private void runSplashToStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 20 seconds, so delayed steps of the splash run as
        // well as pending ones.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // A second call returning null proves that the splash started exactly one screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    private static void assertLeftWithSlide(Activity activity) {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so this also proves that the
        // control is wired.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(id).performClick());
        // The dialog button must both act and close the dialog.
        assertFalse(dialog.isShowing());
    }

    // 1. Splash

    @Test
    public void splashWithRestoredPurchaseSetsRemoveAdsAndGoesOn() {
        // The billing client reports the remove-ads product as already owned, so the splash
        // restores the purchase and stores REMOVE_ADS.
        BillingClient.setOwnedProductsForTest(AppConfig.removeAdsProductId);
        runSplashToStart();
        assertTrue(flag("REMOVE_ADS"));
    }

    @Test
    public void splashWithoutNetworkGoesOnWithoutConsent() {
        takeNetworkAway();
        // Set beforehand: still true at the end shows that, without a network, the splash skipped
        // the consent step that would rewrite it.
        setFlag("EEA_USER", true);
        runSplashToStart();
        assertFalse(flag("REMOVE_ADS"));
        assertTrue(flag("EEA_USER"));
    }

    @Test
    public void splashForStoreUserAsksConsentAndRunsAdFlowToStart() {
        setFlag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        // Store user with a network: the consent step runs and rewrites EEA_USER to false, while
        // REMOVE_ADS stays false without a purchase.
        setFlag("EEA_USER", true);
        runSplashToStart();
        assertFalse(flag("EEA_USER"));
        assertFalse(flag("REMOVE_ADS"));
    }

    // 2. Ad gate, on the calculator tools screen (native and interstitial)

    private LandCalculatorToolsActivity calculatorToolsAdLayoutShown(boolean shown) {
        // Builds the tools screen after the flags are set, then checks whether its ad container
        // shows.
        LandCalculatorToolsActivity tools = Robolectric.buildActivity(LandCalculatorToolsActivity.class).setup().get();
        assertEquals(shown ? View.VISIBLE : View.GONE, tools.findViewById(R.id.ad_layout).getVisibility());
        return tools;
    }

    @Test
    public void adGateHidesAdsWhenRemoved() {
        setFlag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        // Even a store user with a network sees no ads once REMOVE_ADS is stored.
        setFlag("REMOVE_ADS", true);
        assertLeftWithSlide(calculatorToolsAdLayoutShown(false));
    }

    @Test
    public void adGateHidesAdsWithoutNetwork() {
        setFlag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        takeNetworkAway();
        calculatorToolsAdLayoutShown(false);
    }

    @Test
    public void adGateHidesAdsForUserNotFromStore() {
        // With no flags set, a user not marked as coming from the store sees no ads, even with a
        // network.
        calculatorToolsAdLayoutShown(false);
    }

    @Test
    public void adGateForStoreUserGetsNoFillAndBackLeavesWithSlide() {
        setFlag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        // Store user, network up, ads not removed: the container shows, but no native ad is
        // filled, so native_ad_layout stays empty.
        LandCalculatorToolsActivity tools = calculatorToolsAdLayoutShown(true);
        assertEquals(0, ((ViewGroup) tools.findViewById(R.id.native_ad_layout)).getChildCount());
        assertLeftWithSlide(tools);
    }

    @Test
    public void adGateForStoreUserOnEveryOtherScreenLoadsBannerAndBackLeavesWithSlide() {
        setFlag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        Class<?>[] screens = {InfoActivity.class, SavedMeasureListActivity.class, ShapeAreaCalActivity.class,
                ShapeCalculationActivity.class, OtherAreaCalculationActivity.class, CustomAreaCalculationActivity.class};
        for (Class<?> screen : screens) {
            // Every screen gets a shape extra because OtherAreaCalculationActivity takes its shape
            // from it; the other screens accept the same intent.
            Intent intent = new Intent(app, screen).putExtra("shape", "Square");
            // Every resume loads the banner again; it takes the place of the one before.
            Activity activity = (Activity) Robolectric.buildActivity((Class<Activity>) screen, intent).setup().pause().resume().get();
            ViewGroup adLayout = activity.findViewById(R.id.ad_layout);
            // The screen name is the assertion message, so a failure names the screen that broke.
            assertEquals(screen.getName(), View.VISIBLE, adLayout.getVisibility());
            assertEquals(screen.getName(), 1, adLayout.getChildCount());
            assertLeftWithSlide(activity);
        }
    }

    // 3. Info screen

    @Test
    public void infoShowsVersionSharesAndRates() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("1.0", ((TextView) info.findViewById(R.id.setting_txt_version)).getText().toString());
        // The share text and the browser fallback both use this web store link, built from the
        // package name.
        String webLink = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        click(info, R.id.setting_rel_share_app);
        Intent chooser = shadowOf(info).getNextStartedActivity();
        // The share action arrives wrapped in a chooser, so the ACTION_SEND intent is read from
        // the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(webLink, share.getStringExtra(Intent.EXTRA_TEXT));

        // The first press opens the market-scheme link, because activity checking is still off and
        // any intent can start.
        click(info, R.id.setting_rel_rate_us);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(info).getNextStartedActivity().getDataString());

        // No store app answers the market link: the web link opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves fails. Only the web
        // link gets a resolver here, so the market link fails and the screen falls back to the web
        // link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)), browser);
        click(info, R.id.setting_rel_rate_us);
        assertEquals(webLink, shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void infoOpensPrivacyAndLicenceScreens() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Each row holds the clickable row id, the expected toolbar title and the expected
        // document body.
        int[][] rows = {{R.id.setting_rel_privacy, R.string.lbl_privacy_policy, R.string.privacy_policy_text},
                {R.id.setting_rel_license, R.string.lbl_license, R.string.license_text}};
        Class<?>[] screens = {PrivacyPolicyActivity.class, LicenseActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(info, rows[i][0]);
            Intent intent = shadowOf(info).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Both screens are cast to LicenseActivity, so this passes only while
            // PrivacyPolicyActivity is a LicenseActivity.
            LicenseActivity document = (LicenseActivity) Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            assertEquals(app.getString(rows[i][1]), ((TextView) document.findViewById(R.id.toolbar_title)).getText().toString());
            assertEquals(app.getString(rows[i][2]), ((TextView) document.findViewById(R.id.document_text)).getText().toString());
            // The document screens must set up an action bar, which the back check below relies
            // on.
            assertTrue(document.getActionBar() != null);
            assertLeftWithSlide(document);
        }
    }

    @Test
    public void infoRemoveAdsPurchaseStaysUnpaidUntilTheProductIsOwned() {
        setFlag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // As a store user without a purchase, both the ad-free row and the ads show.
        assertEquals(View.VISIBLE, info.findViewById(R.id.setting_rel_ad_free).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ad_layout).getVisibility());

        // Confirming with no owned product leaves REMOVE_ADS false and keeps the row, so an
        // unfinished purchase removes nothing.
        click(info, R.id.setting_rel_ad_free);
        clickDialogButton(R.id.dialog_conform_btn_yes);
        assertFalse(flag("REMOVE_ADS"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.setting_rel_ad_free).getVisibility());

        // Once the product is owned, the same confirm stores REMOVE_ADS and hides both the ad-free
        // row and the ad container on the open screen.
        BillingClient.setOwnedProductsForTest(AppConfig.removeAdsProductId);
        click(info, R.id.setting_rel_ad_free);
        clickDialogButton(R.id.dialog_conform_btn_yes);
        assertTrue(flag("REMOVE_ADS"));
        assertEquals(View.GONE, info.findViewById(R.id.setting_rel_ad_free).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void infoResetsConsentForEeaUserAndBackLeavesWithSlide() {
        setFlag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        setFlag("EEA_USER", true);
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(app);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // A consent info update is requested first so that there is consent state to reset; both
        // callbacks do nothing.
        consent.requestConsentInfoUpdate(info, new ConsentRequestParameters.Builder().build(), () -> { }, error -> { });
        // With both the store and EEA flags set, the consent row shows.
        assertEquals(View.VISIBLE, info.findViewById(R.id.setting_rel_user_consent).getVisibility());

        click(info, R.id.setting_rel_user_consent);
        clickDialogButton(R.id.dialog_conform_btn_yes);
        // After the reset, the consent status reads UNKNOWN and a success toast confirms it.
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());
        assertEquals("GDPR Consent reset successfully!", ShadowToast.getTextOfLatestToast());
        assertLeftWithSlide(info);
    }
}

/*
 * Decides whether ads apply, gathers ad consent when needed, optionally shows a full-screen ad,
 * and then opens StartActivity. onCreate only starts initBilling, which connects to billing and
 * queries in-app purchases. Five seconds later it either goes straight to the delayed start (ads
 * removed, or no network) or calls requestConsent. Consent info and, if available, the consent
 * form lead to startAdFlow, which for store users loads an interstitial under a 15 second deadline
 * and otherwise waits three seconds. Several timers and callbacks race to navigate; waitingForAd
 * and navigationStarted decide which of them still acts, and AppConfig.splashDone and adShowing
 * are set along the way.
 */
package com.garnoro.gps.fieldarea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import app.prefs.store.util.PrefStore;
import com.garnoro.gps.fieldarea.custommap.AppUtils;

public class SplashActivity extends Activity implements PurchasesUpdatedListener {

    InterstitialAd interstitialAd;
    AdRequest adRequest;
    String logTag = "SplashActivity :";

    int delaySeconds = 3;//3Seconds
    /**
     * True from loadAppOpenAd until navigation or ad display clears it. Every pending timer checks
     * it, so whichever of ad load, load failure or timeout comes first is the only one that
     * navigates.
     */
    boolean waitingForAd = false;
    ConsentInformation consentInformation;
    ConsentForm consentForm;
    /**
     * Set by the purchase query inside onBillingSetupFinished and read by the five second timer.
     * If the query has not answered by then, it is still false and the stored REMOVE_ADS flag
     * decides.
     */
    boolean hasRemovedAds = false;
    /**
     * Guards startAdFlow on the consent form path so it runs once. The dismissal sets it
     * unconditionally, while the already-consented branch claims it with compareAndSet.
     */
    private final AtomicBoolean navigationStarted = new AtomicBoolean(false);
    private BillingClient billingClient;


    private void startAdFlow() {
        Log.e("SplashScreen", "Continue Ads process call!");
        // Only store users load an ad. The 15000 ms fallback navigates only if waitingForAd is
        // still true then, that is, when no ad was shown and the failure timer has not already
        // navigated.
        if (PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            // Close Activity after 15 Seconds
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Check for Ad Loading!
                    if (SplashActivity.this.waitingForAd == true) {
                        // Ad is not loaded in time, so go ahead!
                        goToStartActivity();
                    }
                }
            }, 15 * 1000);
            // Show Splash Ad
            loadAppOpenAd();
        } else {
            // Go to Start Activity after Delay
            goToStartAfterDelay();
        }
    }

    /**
     * Sets splashDone at once, then opens StartActivity and finishes after delaySeconds * 1000 =
     * 3000 ms. Each call posts its own runnable, and none checks waitingForAd.
     */
    private void goToStartAfterDelay() {
        AppConfig.splashDone = true;
        // Delay for Start Activity
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                goToStartActivity();
            }
        }, (delaySeconds * 1000));
    }

    /**
     * Showing the ad clears interstitialAd. Dismissal marks splashDone, finishes the splash, which
     * StartActivity already sits above, and sets adShowing true; a failure to show only logs.
     * adShowing is set false right after show() because the callbacks arrive later.
     */
    private void showSplashAd() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    if (interstitialAd != null) {
                        interstitialAd = null;
                    }
                    Log.e("TAG", "The ad was shown.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");

                    AppConfig.splashDone = true;
                    finish();
                    AppConfig.adShowing = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                }
            });
        }
        interstitialAd.show(SplashActivity.this);
        AppConfig.adShowing = false;
    }

    /**
     * A consent status of NOT_REQUIRED stores EEA_USER false, and anything else stores true. An
     * available form forces EEA_USER true and is shown; otherwise the ad flow starts directly. A
     * failed update skips consent but still honours REMOVE_ADS through startFlowAfterConsent.
     */
    private void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            // User consent does not required
                            PrefStore.getInstance().putBoolean("EEA_USER", false);
                            Log.e(logTag, "User Consent not required!");
                        } else {
                            // Consent required!
                            PrefStore.getInstance().putBoolean("EEA_USER", true);
                            Log.e(logTag, "User Consent required!");
                        }

                        if (consentInformation.isConsentFormAvailable()) {
                            Log.e(logTag, "Consent Form needed!");
                            PrefStore.getInstance().putBoolean("EEA_USER", true);
                            showConsentForm();
                        } else {
                            Log.e(logTag, "Consent From not needed!");
                            startAdFlow();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                        startFlowAfterConsent();
                    }
                });
    }

    private void startFlowAfterConsent() {
        if (!PrefStore.getInstance().getBoolean("REMOVE_ADS", false)) {
            startAdFlow();
        } else {
            goToStartAfterDelay();
        }
    }

    /**
     * Leaves the app completely: the task goes to the background, the activity finishes and the
     * process is killed, with System.exit after killProcess.
     */
    private void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void goToStartActivity() {
        waitingForAd = false;
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike goToStartActivity it does not finish, so the splash stays alive to host the ad shown
     * next. It is finished only when that ad is dismissed.
     */
    private void openStartActivity() {
        waitingForAd = false;
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the interstitial load and raises waitingForAd. On failure, splashDone is set and a
     * 3000 ms timer navigates if nothing else has. The 15 second timer from startAdFlow is also
     * pending, and whichever fires first clears the flag.
     */
    private void loadAppOpenAd() {
        adRequest = new AdRequest.Builder().build();
        waitingForAd = true;

        InterstitialAd.load(
                this,
                AppConfig.interstitialAdUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        interstitialAd = null;
                        AppConfig.splashDone = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Check for Ad Loading!
                                if (waitingForAd == true) {
                                    // Ad is not loaded in time, so go ahead!
                                    goToStartActivity();
                                }
                            }
                        }, 3 * 1000);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Show the ad only while the app is in the foreground.
                        if (SplashActivity.this.waitingForAd == true
                                && (ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
                                .isAtLeast(Lifecycle.State.STARTED))) {
                            // Order matters: StartActivity opens first, and the flag is cleared so
                            // the pending timers no longer navigate. Then the ad is shown from the
                            // splash and the transition animation is suppressed. A late ad
                            // arriving after a timer already navigated is stored but never shown.
                            openStartActivity();
                            waitingForAd = false;
                            showSplashAd();
                            overridePendingTransition(0, 0);
                        }
                    }
                }
        );
    }

    /**
     * startConnection is asynchronous. The purchase query in onBillingSetupFinished sets
     * hasRemovedAds, restorePurchases runs right after and can set REMOVE_ADS, and the timer below
     * reads both after 5000 ms. A disconnect is ignored, so the timer still decides.
     */
    private void initBilling() {
        billingClient = BillingClient.newBuilder(this)
                .b()
                .setListener(this)
                .a();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                try {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                            // Matches when the product id appears anywhere in the text form of the
                            // purchase list; any other answer resets hasRemovedAds to false.
                            if (purchaseList.toString().contains(AppConfig.removeAdsProductId)) {
                                hasRemovedAds = true;
                            } else {
                                hasRemovedAds = false;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Google Play service Disconnected
            }
        });

        restorePurchases();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A found purchase stores REMOVE_ADS and takes the delayed start, and a stored
                // REMOVE_ADS or no network also takes it. Only no purchase, no stored flag and a
                // network lead to requestConsent. For example, offline with no purchase ends at
                // StartActivity after about 5 + 3 = 8 seconds.
                if (hasRemovedAds) {
                    PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
                } else if (!PrefStore.getInstance().getBoolean("REMOVE_ADS", false)) {
                    // Ads not Removed!
                    if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                        requestConsent();
                        return;
                    }
                }

                goToStartAfterDelay();
            }
        }, 5 * 1000);//5 Seconds
    }

    /**
     * Acts only when c() equals PURCHASED. If g() is false, the purchase is acknowledged with the
     * token from d(), and an OK answer stores REMOVE_ADS and starts the delayed navigation.
     * Otherwise REMOVE_ADS is stored only when b() contains the remove-ads product id.
     */
    private void handlePurchase(Purchase purchases) {
        if (purchases.c() == Purchase.PurchaseState.PURCHASED) {
            final AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.b() + "::" + billingResult.a());
                    if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                        PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
                        goToStartAfterDelay();
                    }
                }
            };

            if (!purchases.g()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchases.d())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
            } else if (purchases.b().contains(AppConfig.removeAdsProductId)) {
                PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
                goToStartAfterDelay();
            }
        }
    }

    /**
     * Only ever sets REMOVE_ADS to true, for each purchase whose b() contains the product id. A
     * null or empty list leaves the stored flag unchanged.
     */
    private void restorePurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (purchaseList == null) {
                    return;
                }
                if (!purchaseList.isEmpty()) {
                    for (Purchase purchase : purchaseList) {
                        if (purchase.b().contains(AppConfig.removeAdsProductId)) {
                            PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
                        }
                    }
                }
            }
        });
    }

    /**
     * OK with a list handles each purchase, USER_CANCELED only logs, and ITEM_ALREADY_OWNED stores
     * REMOVE_ADS without any navigation. Other codes are ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.b() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.b() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(logTag, "User Canceled" + billingResult.b());
        } else if (billingResult.b() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
        }
    }

    public void showConsentForm() {
        UserMessagingPlatform.loadConsentForm(this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        SplashActivity.this.consentForm = consentForm;
                        // The first load finds REQUIRED and shows the form, and its dismissal sets
                        // navigationStarted and reloads. If that reload no longer sees REQUIRED,
                        // the compareAndSet below fails, so startAdFlow runs once, from the
                        // dismissal.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            navigationStarted.set(true); // the ad flow starts here, not from the reload
                                            showConsentForm();
                                            PrefStore.getInstance().putBoolean("ADS_CONSENT_SET", true);
                                            startAdFlow();
                                        }
                                    });
                        } else if (navigationStarted.compareAndSet(false, true)) {
                            // Consent already given: go on as after a dismissed form.
                            startAdFlow();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle Error.
                        startFlowAfterConsent();
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // super finishes the splash, and exitApp then ends the process, so no pending timer can
        // open StartActivity afterwards.
        super.onBackPressed();
        exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // adShowing is reset before anything else; all further flow starts from initBilling and
        // its timer.
        AppConfig.adShowing = false;
        initBilling();
    }
}

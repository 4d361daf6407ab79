/*
 * Settings screen that shows the app version and rows for ad removal, consent reset, sharing,
 * rating, privacy policy and license. onCreate builds the views and connects a BillingClient.
 * Purchase results reach onPurchasesUpdated, and both that path and the startup query record
 * REMOVE_ADS in PrefStore. Each onResume calls loadAds, which loads a banner and an interstitial
 * only when REMOVE_ADS is off, the network is up and GOOGLE_PLAY_STORE_USER_ONLY is on; otherwise
 * it hides the ad and purchase rows. Back shows a loaded interstitial before finishing.
 * AppConfig.appOpenAdAllowed is cleared around dialogs, other screens and ads, and set again on
 * finish.
 */
package com.garnoro.gps.fieldarea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k;
import com.android.billingclient.api.n;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.collect.ImmutableList;

import java.util.List;
import app.prefs.store.util.PrefStore;
import com.garnoro.gps.fieldarea.custommap.AppUtils;

public class InfoActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Set in initConsentForm and used only by the reset dialog, which checks it for null.
     */
    private ConsentInformation consentInformation;
    boolean isEeaUser = false;
    private BillingClient billingClient;
    RelativeLayout adFreeRow;
    RelativeLayout consentRow;
    RelativeLayout shareRow;
    RelativeLayout rateRow;
    RelativeLayout privacyRow;
    RelativeLayout licenseRow;
    View dividerOne;
    View dividerTwo;
    TextView versionText;
    RelativeLayout adContainer;
    AdRequest bannerAdRequest;
    AdRequest interstitialAdRequest;
    /**
     * Filled asynchronously by loadInterstitialAd and set back to null once shown, so each loaded
     * ad is shown at most once.
     */
    InterstitialAd interstitialAd;


    /**
     * Anchored adaptive banner as wide as the current screen width in dp.
     */
    private AdSize buildAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Static reference to the live instance: initViews sets it, and onDestroy clears it only if it
     * still points here.
     */
    public static Activity currentActivity;


    private void handlePurchase(Purchase purchase) {
        // Acknowledge the purchase if it hasn't already been acknowledged.
        if (purchase.c() == 1) {
            // On a b() of 0, this sets REMOVE_ADS and hides ads for whatever purchase was passed
            // in. It does not check the product id, unlike the already-acknowledged branch below.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.b() + "::" + billingResult.a());
                    if (billingResult.b() == 0) {
                        PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
                        hideAds();
                    }
                }
            };
            // Only purchases whose g() is false are sent to acknowledgePurchase, keyed by the
            // token from d(). Others skip the network call.
            if (!purchase.g()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.d())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                // Already-acknowledged purchases grant ad removal only when their product list b()
                // contains AppConfig.removeAdsProductId.
                if (purchase.b().contains(AppConfig.removeAdsProductId)) {
                    PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
                    hideAds();
                }
            }
        }
    }

    /**
     * Only ever sets REMOVE_ADS to true and never clears it. It hides nothing itself, so the flag
     * takes effect the next time loadAds runs in onResume or on back press.
     */
    private void queryInAppPurchases() {
        // Query for INAPP items
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // A null list ends the query quietly. An empty list passes through the loop
                // without effect.
                if (list == null) return;
                if (!list.isEmpty()) {
                    for (Purchase p : list) {
                        if (p.b().contains(AppConfig.removeAdsProductId)) {
                            PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers this activity as the listener, so purchase updates arrive in onPurchasesUpdated.
     * Both connection callbacks are empty.
     */
    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .b()
                .setListener(this)
                .a();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Called right after startConnection, without waiting for onBillingSetupFinished.
        queryInAppPurchases();
    }


    /**
     * Asks billing for the details of the single remove-ads product, then starts the purchase flow
     * for the matching entry. The outcome comes back through onPurchasesUpdated.
     */
    private void launchPurchaseFlow() {
        ImmutableList<n.b_2> productList = ImmutableList.of(n.b_2.a()
                .b(AppConfig.removeAdsProductId)
                .c("inapp")
                .a());
        n queryProductDetailsParams =
                n.a()
                        .b(productList)
                        .a();

        // The answer arrives later in this callback. Only entries whose b() equals
        // AppConfig.removeAdsProductId start a flow, so an empty list does nothing.
        billingClient.d(queryProductDetailsParams, new k() {
            @Override
            public void a(BillingResult billingResult, List<j_2> productDetailsList) {
                for (j_2 productDetails : productDetailsList) {
                    String productId = productDetails.b();
                    if (AppConfig.removeAdsProductId.equals(productId)) {
                        ImmutableList<com.android.billingclient.api.h_2.b_2> productDetailsParamsList =
                                ImmutableList.of(
                                        com.android.billingclient.api.h_2.b_2.a()
                                                .b(productDetails)
                                                .a()
                                );

                        com.android.billingclient.api.h_2 billingFlowParams =
                                com.android.billingclient.api.h_2.a()
                                        .b(productDetailsParamsList)
                                        .a();
                        billingClient.b(InfoActivity.this, billingFlowParams).b();
                    }
                }
            }
        });
    }

    /**
     * Reuses the dialog_rate layout, relabelling its header, message and buttons as a purchase
     * confirmation.
     */
    private void showPurchaseDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Button buttonYes = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button buttonNo = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txtHead = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txtMsg = dialog.findViewById(R.id.dialog_conform_txt_message);
        txtHead.setText("Conform Your In-App Purchase");
        txtMsg.setText("With purchasing this item all ads from application will be removed.");
        buttonYes.setText("Purchase");
        buttonNo.setText("Cancel");
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from starting the flow is printed and swallowed. The dialog
                    // closes either way.
                    launchPurchaseFlow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * With a non-null list, a b() of 0 passes each purchase to handlePurchase. A b() of 7 grants
     * ad removal at once without acknowledging. A b() of 1, or any other value, changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.b() == 1) {
            // Nothing to do when the user cancelled the purchase flow.
        } else if (billingResult.b() == 7) {
            PrefStore.getInstance().putBoolean("REMOVE_ADS", true);
            hideAds();
        }
    }

    /**
     * Sets appOpenAdAllowed back to true before finishing, then applies the slide-from-left
     * transition.
     */
    private void finishAndLaunchNext() {
        AppConfig.appOpenAdAllowed = true;
        finish();
        UiHelper.slideInFromLeft(this);
    }

    /**
     * Must run after consentRow and dividerTwo are looked up, since it changes their visibility.
     */
    private void initConsentForm() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // EEA_USER is only read here, defaulting to false, so the consent row stays hidden unless
        // something else stored true.
        isEeaUser = PrefStore.getInstance().getBoolean("EEA_USER", false);
        if (!isEeaUser) {
            consentRow.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
        } else {
            consentRow.setVisibility(View.VISIBLE);
            dividerTwo.setVisibility(View.VISIBLE);
        }
    }

    public void showResetConsentDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Button buttonYes = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button buttonNo = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txtHead = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txtMsg = dialog.findViewById(R.id.dialog_conform_txt_message);
        txtHead.setText("Reset GDPR Consent");
        txtMsg.setText("This will reset the state of the GDPR Consent so that you can simulate a user's first install experience.\nAre you sure you want to reset?");
        buttonYes.setText("Reset");
        buttonNo.setText("Cancel");
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consentInformation != null) {
                    // Clears the consent state held by the User Messaging Platform. The toast
                    // appears only when consentInformation exists.
                    consentInformation.reset();
                    DialogHelper.showShortToast(InfoActivity.this, "GDPR Consent reset successfully!");
                }
                dialog.dismiss();
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Everything runs inside one try. If the content view, billing setup or package lookup throws,
     * the remaining views and click listeners are left unset and the error is only printed.
     */
    private void initViews() {
        try {
            setContentView(R.layout.activity_info);
            currentActivity = this;
            AppConfig.appOpenAdAllowed = true;
            // Billing connects before the rows are looked up, so a billing callback that calls
            // hideAds too early would find those fields still null.
            setupBillingClient();
            adFreeRow = findViewById(R.id.setting_rel_ad_free);
            consentRow = findViewById(R.id.setting_rel_user_consent);
            shareRow = findViewById(R.id.setting_rel_share_app);
            rateRow = findViewById(R.id.setting_rel_rate_us);
            privacyRow = findViewById(R.id.setting_rel_privacy);
            licenseRow = findViewById(R.id.setting_rel_license);
            dividerOne = findViewById(R.id.setting_view_1);
            dividerTwo = findViewById(R.id.setting_view_2);
            versionText = findViewById(R.id.setting_txt_version);
            // Looks up this app's own package, so the NameNotFoundException the call declares is
            // caught by the surrounding try.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            versionText.setText(versionName);
            initConsentForm();
            // Each of these rows clears appOpenAdAllowed before opening a dialog or leaving the
            // screen. finishAndLaunchNext sets it true again.
            adFreeRow.setOnClickListener(v -> {
                AppConfig.appOpenAdAllowed = false;
                showPurchaseDialog();
            });
            consentRow.setOnClickListener(v -> {
                AppConfig.appOpenAdAllowed = false;
                showResetConsentDialog();
            });

            shareRow.setOnClickListener(v -> {
                AppConfig.appOpenAdAllowed = false;
                DialogHelper.shareApp(InfoActivity.this);
            });

            rateRow.setOnClickListener(v -> {
                AppConfig.appOpenAdAllowed = false;
                DialogHelper.rateApp(InfoActivity.this);
            });
            privacyRow.setOnClickListener(v -> {
                openPrivacyPolicy();
            });

            licenseRow.setOnClickListener(v -> {
                try {
                    AppConfig.appOpenAdAllowed = false;
                    openLicense();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showInterstitialOrFinish() {
        // Shows the ad only if one has loaded and the app process is at least STARTED. In every
        // other case back finishes directly.
        if (interstitialAd != null && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            showInterstitialAd();
        } else {
            finishAndLaunchNext();
        }
    }

    /**
     * Either the dismiss or the show-failure callback finishes the screen, so finishing waits
     * until the ad is done.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    finishAndLaunchNext();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    finishAndLaunchNext();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad appears, so a second back press during the ad
                    // calls finishAndLaunchNext instead of showing it again.
                    interstitialAd = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        // Outside the null check. Its only caller, showInterstitialOrFinish, guarantees
        // interstitialAd is not null.
        interstitialAd.show(InfoActivity.this);
        // Stays false while the interstitial is on screen. It is set true again by
        // finishAndLaunchNext when the ad closes.
        AppConfig.appOpenAdAllowed = false;
    }


    @Override
    public void onBackPressed() {
        // No super call: each path below finishes, the ad path only once the ad is dismissed.
        if (PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false) && !PrefStore.getInstance().getBoolean("REMOVE_ADS", false)) {
            // Ads are shown on back only to store users who have not removed ads. Everyone else
            // finishes straight away.
            showInterstitialOrFinish();
        } else {
            finishAndLaunchNext();
        }
    }

    /**
     * Hides the purchase row and its divider along with the ad container. Once ads are off, EEA
     * users also lose the consent row.
     */
    private void hideAds() {
        // Looked up again here because hideAds can run before loadBannerAd has ever set
        // adContainer.
        adContainer = findViewById(R.id.ad_layout);
        adContainer.setVisibility(View.GONE);
        adFreeRow.setVisibility(View.GONE);
        dividerOne.setVisibility(View.GONE);
        consentRow.setVisibility(View.GONE);
        dividerTwo.setVisibility(View.GONE);
    }

    private void loadBannerAd() {
        bannerAdRequest = new AdRequest.Builder().build();
        adContainer = findViewById(R.id.ad_layout);
        adContainer.setVisibility(View.VISIBLE);
        BaseAdView adView = new AdView(this);
        // The adaptive size depends on the screen width, so each resume builds a fresh AdView
        // sized for the current orientation.
        adView.setAdSize(buildAdSize());
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        adView.loadAd(bannerAdRequest);
        adContainer.removeAllViews(); // the banner of an earlier resume
        adContainer.addView(adView);
    }

    /**
     * The load is asynchronous. A back press before it completes finds interstitialAd null and
     * finishes without an ad.
     */
    private void loadInterstitialAd() {
        try {
            interstitialAdRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    this, AppConfig.interstitialAdUnitId, interstitialAdRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(
                                InterstitialAd ad) {
                            // Replaces any earlier ad, so after several resumes the newest loaded
                            // interstitial is the one shown.
                            interstitialAd = ad;
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The store flag decides between loading ads and hiding them. When it is false the purchase
     * and consent rows are hidden too.
     */
    private void loadAdsForStoreUser() {
        if (PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            loadBannerAd();
            loadInterstitialAd();
        } else {
            hideAds();
        }
    }

    /**
     * Any path that skips ads hides them. For example, REMOVE_ADS false with the network up and
     * the store flag false ends in hideAds through loadAdsForStoreUser.
     */
    private void loadAds() {
        boolean isRemoveAds = PrefStore.getInstance().getBoolean("REMOVE_ADS", false);
        if (!isRemoveAds) {
            if (AppUtils.isNetworkAvailable(InfoActivity.this)) {
                loadAdsForStoreUser();
            } else {
                hideAds();
            }
        } else {
            hideAds();
        }

    }

    private void openLicense() {
        Intent intent = new Intent(this, LicenseActivity.class);
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is applied before initViews sets the content view.
        UiHelper.slideInFromRight(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a REMOVE_ADS set by the purchase query or after returning from
        // another screen is applied here.
        loadAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer InfoActivity's reference from being wiped when an older instance
        // is destroyed later.
        if (currentActivity == this) currentActivity = null;
    }
}

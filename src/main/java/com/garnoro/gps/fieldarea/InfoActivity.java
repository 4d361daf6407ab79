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

import androidx.lifecycle.x;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;

import java.util.List;

public class InfoActivity extends androidx.appcompat.app.h_2 implements m {

    private e.c.a.d.c_2 consentForm;
    boolean isEeaUser = false;
    private com.android.billingclient.api.e_2 billingClient;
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
    com.google.android.gms.ads.f_2 bannerAdRequest;
    com.google.android.gms.ads.f_2 interstitialAdRequest;
    com.google.android.gms.ads.e0.a interstitialAd;


    private com.google.android.gms.ads.g_2 buildAdSize() {
        return com.google.android.gms.ads.g_2.a(this, getResources().getConfiguration().screenWidthDp);
    }

    public static Activity currentActivity;


    private void handlePurchase(Purchase purchase) {
        // Acknowledge the purchase if it hasn't already been acknowledged.
        if (purchase.c() == 1) {
            com.android.billingclient.api.b_2 acknowledgePurchaseResponseListener = new com.android.billingclient.api.b_2() {
                @Override
                public void a(i_2 billingResult) {
                    Log.e("result", billingResult.b() + "::" + billingResult.a());
                    if (billingResult.b() == 0) {
                        e.b.a.a.b_2.b().e("REMOVE_ADS", true);
                        hideAds();
                    }
                }
            };
            if (!purchase.g()) {
                com.android.billingclient.api.a acknowledgePurchaseParams =
                        com.android.billingclient.api.a.b()
                                .b(purchase.d())
                                .a();
                billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                if (purchase.b().contains(AppConfig.removeAdsProductId)) {
                    e.b.a.a.b_2.b().e("REMOVE_ADS", true);
                    hideAds();
                }
            }
        }
    }

    private void queryInAppPurchases() {
        // Query for INAPP items
        billingClient.e(o.a()
                .b("inapp")
                .a(), new l() {
            @Override
            public void a(i_2 billingResult, List<Purchase> list) {
                if (list == null) return;
                if (!list.isEmpty()) {
                    for (Purchase p : list) {
                        if (p.b().contains(AppConfig.removeAdsProductId)) {
                            e.b.a.a.b_2.b().e("REMOVE_ADS", true);
                        }
                    }
                }
            }
        });
    }

    private void setupBillingClient() {
        billingClient = com.android.billingclient.api.e_2.c(this)
                .b()
                .c(this)
                .a();
        billingClient.f(new com.android.billingclient.api.g_2() {
            @Override
            public void a(i_2 billingResult) {
            }

            @Override
            public void b() {
            }
        });

        queryInAppPurchases();
    }


    private void launchPurchaseFlow() {
        d.t.a.a.a.a.a.b.c_2 productList = d.t.a.a.a.a.a.b.c_2.r(n.b_2.a()
                .b(AppConfig.removeAdsProductId)
                .c("inapp")
                .a());
        n queryProductDetailsParams =
                n.a()
                        .b(productList)
                        .a();

        billingClient.d(queryProductDetailsParams, new k() {
            @Override
            public void a(i_2 billingResult, List<j_2> productDetailsList) {
                for (j_2 productDetails : productDetailsList) {
                    String productId = productDetails.b();
                    if (AppConfig.removeAdsProductId.equals(productId)) {
                        d.t.a.a.a.a.a.b.c_2 productDetailsParamsList =
                                d.t.a.a.a.a.a.b.c_2.r(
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

    @Override
    public void a(i_2 billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.b() == 1) {
            // Nothing to do when the user cancelled the purchase flow.
        } else if (billingResult.b() == 7) {
            e.b.a.a.b_2.b().e("REMOVE_ADS", true);
            hideAds();
        }
    }

    private void finishAndLaunchNext() {
        AppConfig.appOpenAdAllowed = true;
        finish();
        ActivityTransitions.slideInFromLeft(this);
    }

    private void initConsentForm() {
        consentForm = e.c.a.d.f_2.a(this);
        isEeaUser = e.b.a.a.b_2.b().a("EEA_USER", false);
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
                if (consentForm != null) {
                    consentForm.d();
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

    private void initViews() {
        try {
            setContentView(R.layout.activity_info);
            currentActivity = this;
            AppConfig.appOpenAdAllowed = true;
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
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            versionText.setText(versionName);
            initConsentForm();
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
        if (interstitialAd != null && x.h().getLifecycle().b().a(androidx.lifecycle.k.c_2.STARTED)) {
            showInterstitialAd();
        } else {
            finishAndLaunchNext();
        }
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.c(new com.google.android.gms.ads.l() {
                @Override
                public void b() {
                    Log.e("TAG", "The ad was dismissed.");
                    finishAndLaunchNext();
                }

                @Override
                public void c(com.google.android.gms.ads.a adError) {
                    Log.e("TAG", "The ad failed to show.");
                }

                @Override
                public void e() {
                    interstitialAd = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        interstitialAd.e(InfoActivity.this);
        AppConfig.appOpenAdAllowed = false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (e.b.a.a.b_2.b().a("GOOGLE_PLAY_STORE_USER_ONLY", false) && !e.b.a.a.b_2.b().a("REMOVE_ADS", false)) {
            showInterstitialOrFinish();
        } else {
            finishAndLaunchNext();
        }
    }

    private void hideAds() {
        adContainer = findViewById(R.id.ad_layout);
        adContainer.setVisibility(View.GONE);
        adFreeRow.setVisibility(View.GONE);
        dividerOne.setVisibility(View.GONE);
        consentRow.setVisibility(View.GONE);
        dividerTwo.setVisibility(View.GONE);
    }

    private void loadBannerAd() {
        bannerAdRequest = new com.google.android.gms.ads.f_2.a().c();
        adContainer = findViewById(R.id.ad_layout);
        adContainer.setVisibility(View.VISIBLE);
        com.google.android.gms.ads.k adView = new com.google.android.gms.ads.i_2(this);
        adView.setAdSize(buildAdSize());
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        adView.b(bannerAdRequest);
        adContainer.addView(adView);
    }

    private void loadInterstitialAd() {
        try {
            interstitialAdRequest = new com.google.android.gms.ads.f_2.a().c();
            com.google.android.gms.ads.e0.a.b(
                    this, AppConfig.interstitialAdUnitId, interstitialAdRequest,
                    new com.google.android.gms.ads.e0.b_2() {
                        @Override
                        public void a(com.google.android.gms.ads.m loadAdError) {
                            // Handle the error
                            interstitialAd = null;
                        }

                        @Override
                        public void b(
                                com.google.android.gms.ads.e0.a ad) {
                            interstitialAd = ad;
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdsForStoreUser() {
        if (e.b.a.a.b_2.b().a("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            loadBannerAd();
            loadInterstitialAd();
        } else {
            hideAds();
        }
    }

    private void loadAds() {
        boolean isRemoveAds = e.b.a.a.b_2.b().a("REMOVE_ADS", false);
        if (!isRemoveAds) {
            if (DialogHelper.isNetworkAvailable(InfoActivity.this)) {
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
        ActivityTransitions.slideInFromRight(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAds();
    }
}

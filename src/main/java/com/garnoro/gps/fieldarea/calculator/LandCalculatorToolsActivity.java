/*
 * Shows a menu screen with two entries that each start a land-area calculator screen, and runs ads
 * around it. On every resume, stored preferences and network availability decide whether a native
 * ad and an interstitial are loaded or the ad area is hidden. Both ads arrive through asynchronous
 * callbacks that fill the nativeAd and interstitialAd fields, so what exists at any moment depends
 * on which loads have finished. Back and the toolbar home button share one exit path, which may
 * show the loaded interstitial first and only finishes once it is dismissed or fails; the global
 * AppConfig.exitInProgress flag is set on every exit.
 */
package com.garnoro.gps.fieldarea.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.garnoro.gps.fieldarea.AppConfig;
import com.garnoro.gps.fieldarea.DialogHelper;
import com.garnoro.gps.fieldarea.R;
import com.garnoro.gps.fieldarea.UiHelper;
import app.prefs.store.util.PrefStore;
import com.garnoro.gps.fieldarea.custommap.AppUtils;

public class LandCalculatorToolsActivity extends AppCompatActivity {
    Animation viewPushAnimation;
    RelativeLayout shapeAreaLayout, customAreaLayout;

    /**
     * Built fresh on each load; interstitialAd stays null until a load succeeds and is reset to
     * null when one fails.
     */
    AdRequest interstitialAdRequest;
    InterstitialAd interstitialAd;
    AdRequest nativeAdRequest;
    /**
     * Set when a native ad is shown and destroyed in onPause or onDestroy.
     */
    NativeAd nativeAd;
    RelativeLayout adLayout;

    /**
     * Runs on every resume. Ads need REMOVE_ADS to be false and a network connection; otherwise
     * the ad layout is hidden and nothing loads.
     */
    private void showAdsIfEligible() {
        if (!PrefStore.getInstance().getBoolean("REMOVE_ADS", false) && AppUtils.isNetworkAvailable(this)) {
            loadAdsForStoreUsers();
        } else {
            hideAdLayout();
        }
    }

    /**
     * Second gate: both ad loads start only when GOOGLE_PLAY_STORE_USER_ONLY is true. Each returns
     * at once and finishes later in its own callback.
     */
    private void loadAdsForStoreUsers() {
        if (PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            loadNativeAd();
            loadInterstitialAd();
        } else {
            hideAdLayout();
        }
    }

    /**
     * Sets the shared flag before finishing, then applies the leaving transition after finish.
     */
    private void exitToMainScreen() {
        AppConfig.exitInProgress = true;
        finish();
        UiHelper.slideInFromLeft(this);
    }

    private void openCustomArea() {
        startActivity(new Intent(this, CustomAreaCalculationActivity.class));
    }

    /**
     * Callers must ensure interstitialAd is non-null; showInterstitialOrExit checks this first.
     */
    private void showInterstitialAd() {
        // Leaving the screen goes through the dismiss callback; show() itself does not finish the
        // activity.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                exitToMainScreen();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("TAG", "The ad failed to show.");
                exitToMainScreen();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.e("TAG", "The ad was shown.");
            }
        });

        interstitialAd.show(this);

        // Cleared once show() returns. exitToMainScreen sets it again when the ad is dismissed.
        AppConfig.exitInProgress = false;
    }

    /**
     * Looks the layout up on each call, so it also works when no ad was ever loaded.
     */
    private void hideAdLayout() {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void loadInterstitialAd() {
        try {
            interstitialAdRequest = new AdRequest.Builder().build();
            // A back press before this callback runs finds interstitialAd still null and exits
            // without an ad.
            InterstitialAd.load(this, AppConfig.interstitialAdUnitId, interstitialAdRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAd() {
        AdLoader.Builder builder =
                new AdLoader.Builder(this, AppConfig.nativeAdUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                // Each load inflates a new ad view and clears the frame first, so repeated loads
                // after each resume replace the old ad rather than stacking.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                populateNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads in the native slot start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // A failed load only logs; the frame keeps whatever it held, which is empty after onPause
        // cleared it.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build().loadAd(nativeAdRequest = new AdRequest.Builder().build());
    }

    /**
     * Keeping the ad in the field lets onPause and onDestroy destroy it later.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        this.nativeAd = nativeAd;

        View mediaView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View starRatingView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        // Register the view used for each individual asset.
        adView.setIconView(mediaView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(starRatingView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(callToActionView);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) headlineView).setText(nativeAd.getHeadline());

        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        // For each optional asset, a null value hides its view and a present value is bound and
        // shown.
        if (nativeAd.getIcon() == null) {
            mediaView.setVisibility(View.GONE);
        } else {
            ((ImageView) mediaView)
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            mediaView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRatingView)
                    .setRating(nativeAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These lines override the choices above: body, store and price always end GONE, and star
        // rating and advertiser always end VISIBLE, even when their asset was null.
        bodyView.setVisibility(View.GONE);
        starRatingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // Registered after every asset view is assigned and filled, so the ad view has its final
        // views when the ad is attached.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Must run before any findViewById, since it sets the content view that the toolbar and both
     * entries are looked up in.
     */
    private void setupViews() {
        setContentView(R.layout.activity_land_calc_tools);
        viewPushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        setupToolbar();

        shapeAreaLayout = findViewById(R.id.land_calc_rel_shape_area);
        customAreaLayout = findViewById(R.id.land_calc_rel_custom_area);

        shapeAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShapeArea();
            }
        });

        customAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomArea();
            }
        });
    }


    private void openShapeArea() {
        startActivity(new Intent(this, ShapeAreaCalActivity.class));

    }

    private void showInterstitialOrExit() {
        // Shows the ad only if one has loaded and the app process is at least STARTED, meaning it
        // is in the foreground; otherwise it leaves at once.
        if (interstitialAd != null && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            showInterstitialAd();
        } else {
            exitToMainScreen();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txtToolbar = findViewById(R.id.toolbar_title);
        String title = getResources().getString(R.string.lbl_header_land_calc_tools);
        txtToolbar.setText(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // No super call: each path below finishes, the ad path only once the ad is dismissed.
        // Uses the same lookup keys as showAdsIfEligible, plus the global exitAdEnabled switch.
        if (AppConfig.exitAdEnabled && PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false) && !PrefStore.getInstance().getBoolean("REMOVE_ADS", false)) {
            // Ads are allowed here, so the interstitial is tried before leaving.
            showInterstitialOrExit();
        } else {
            exitToMainScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entering transition runs before the layout is set.
        UiHelper.slideInFromRight(this);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a native ad that onPause did not already destroy.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button takes the same exit path as back, so it may show the
            // interstitial too.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroyed on every pause; the frame is emptied so no view keeps showing a destroyed ad.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null; // onResume loads a new one
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so a change to REMOVE_ADS or to the network takes effect
        // the next time the screen returns.
        showAdsIfEligible();
    }
}

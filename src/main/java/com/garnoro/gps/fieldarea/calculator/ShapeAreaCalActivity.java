/*
 * Lists the shapes whose area can be calculated and opens a calculator screen for the tile the
 * user taps. The triangle tile opens ShapeCalculationActivity, and every other tile opens
 * OtherAreaCalculationActivity with a "shape" extra. Each onResume reads stored flags and network
 * state to either hide the ad area or show a banner and start loading an interstitial. The loaded
 * interstitial lives in a field that its load callback fills later. Back and the toolbar up arrow
 * both go through onBackPressed, which finishes at once or only after that interstitial is
 * dismissed.
 */
package com.garnoro.gps.fieldarea.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.garnoro.gps.fieldarea.AppConfig;
import com.garnoro.gps.fieldarea.DialogHelper;
import com.garnoro.gps.fieldarea.R;
import com.garnoro.gps.fieldarea.UiHelper;

import app.prefs.store.util.PrefStore;
import com.garnoro.gps.fieldarea.custommap.AppUtils;

public class ShapeAreaCalActivity extends AppCompatActivity {
    RelativeLayout adLayout;
    /**
     * Tile views bound once in setupShapeViews; each carries a click listener that starts a
     * calculator activity.
     */
    LinearLayout triangleLayout, squareLayout, rectangleLayout, trapezoidLayout, rhombusLayout, parallelogramLayout, quadrilateralLayout, polygonLayout, circleLayout, ellipseLayout, circularSectorLayout;
    /**
     * Filled asynchronously by onAdLoaded. It is null before any load succeeds, after a failed
     * load and once the ad has shown, and showExitAd checks that before using it.
     */
    InterstitialAd interstitialAd;
    AdRequest bannerAdRequest, interstitialAdRequest;

    /**
     * Runs on every resume. REMOVE_ADS or no network hides the ad area and stops here; a missing
     * preference reads as false, so ads stay possible until it is set.
     */
    private void loadAdsIfAllowed() {
        boolean isAdsRemoved = PrefStore.getInstance().getBoolean("REMOVE_ADS", false);
        if (isAdsRemoved || !AppUtils.isNetworkAvailable(this)) {
            hideAdLayout();
            return;
        }

        loadAdsForStoreUser();
    }

    /**
     * Only users flagged GOOGLE_PLAY_STORE_USER_ONLY get ads: a banner now and an interstitial
     * fetched for the exit. If the flag is unset it reads as false and the ad area is hidden.
     */
    private void loadAdsForStoreUser() {
        boolean isPlayStoreUser = PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (isPlayStoreUser) {
            showBannerAd();
            loadInterstitialAd();
        } else {
            hideAdLayout();
        }
    }

    /**
     * Shared exit step: the global AppConfig.isExiting flag is set before finish, then the slide
     * transition runs. It is called directly or from the interstitial callbacks.
     */
    private void finishWithAd() {
        AppConfig.isExiting = true;
        finish();
        UiHelper.slideInFromLeft(this);
    }

    /**
     * Finishing happens in the callback once the ad is dismissed, not here, so the activity stays
     * open after show(). Both AppConfig flags are reset to false right after show() is called.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            // Dismissal clears isAdShowing and then finishes; a failure to show finishes without
            // it. Once the ad has shown, the field is dropped, so a later back press with no new
            // load skips straight to finishing.
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppConfig.isAdShowing = false;
                            finishWithAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            finishWithAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                        }
                    });
        }
        interstitialAd.show(this);
        AppConfig.isExiting = false;
        AppConfig.isAdShowing = false;
    }

    private void hideAdLayout() {
        // Looks the view up on each call, and GONE collapses it so it takes no layout space.
        adLayout = this.findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void showBannerAd() {
        // A fresh request and AdView are built on each resume, so the banner is reloaded every
        // time the screen returns.
        bannerAdRequest = new AdRequest.Builder().build();
        adLayout = this.findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        BaseAdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        adView.loadAd(bannerAdRequest);
        adLayout.removeAllViews(); // the banner of an earlier resume
        adLayout.addView(adView);
    }


    /**
     * InterstitialAd.load returns at once and the result arrives in the callback; a back press
     * before then finds the field null and finishes without an ad. Exceptions thrown by the call
     * itself are printed and leave the field unchanged.
     */
    private void loadInterstitialAd() {
        try {
            interstitialAdRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, AppConfig.interstitialAdUnitId, interstitialAdRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            ShapeAreaCalActivity.this.interstitialAd = interstitialAd;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupShapeViews() {
        // The layout has to be set first, because every findViewById below and in setupToolbar
        // looks inside it.
        setContentView(R.layout.activity_shape_area_cal);
        setupToolbar();
        triangleLayout = findViewById(R.id.triangle_shape);
        squareLayout = findViewById(R.id.Square_shape);
        rectangleLayout = findViewById(R.id.Rectangle_shape);
        trapezoidLayout = findViewById(R.id.trapezoid_shape);
        rhombusLayout = findViewById(R.id.Rhombus_shape);
        parallelogramLayout = findViewById(R.id.Parallelogram_shape);
        quadrilateralLayout = findViewById(R.id.Quadrilateral_shape);
        polygonLayout = findViewById(R.id.Polygon_shape);
        circleLayout = findViewById(R.id.Circle_shape);
        ellipseLayout = findViewById(R.id.Ellipse_shape);
        circularSectorLayout = findViewById(R.id.circular_sector_shape);

        // The triangle gets its own screen and needs no extra.
        triangleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, ShapeCalculationActivity.class);
                startActivity(i);
            }
        });
        // Each remaining tile passes its shape name with exactly the spelling and case shown;
        // "trapezoid" and "sector" are lower case, the rest capitalised.
        squareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "Square");
                startActivity(i);
            }
        });
        rectangleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "Rectangle");
                startActivity(i);
            }
        });
        trapezoidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "trapezoid");
                startActivity(i);
            }
        });
        rhombusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "Rhombus");
                startActivity(i);
            }
        });
        parallelogramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "Parallelogram");
                startActivity(i);
            }
        });
        quadrilateralLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "Quadrilateral");
                startActivity(i);
            }
        });
        polygonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "Polygon");
                startActivity(i);
            }
        });
        circleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "Circle");
                startActivity(i);
            }
        });
        ellipseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "Ellipse");
                startActivity(i);
            }
        });
        circularSectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShapeAreaCalActivity.this, OtherAreaCalculationActivity.class);
                i.putExtra("shape", "sector");
                startActivity(i);
            }
        });
    }

    /**
     * Falls back to finishing right away when nothing is loaded or the process is below STARTED,
     * so back always leaves the screen.
     */
    private void showExitAd() {
        // Only show the interstitial while the app is at least started
        if (interstitialAd != null && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            showInterstitialAd();
        } else {
            finishWithAd();
        }
    }

    /**
     * screenWidthDp is already in dp, which the anchored adaptive size expects; a 411 dp wide
     * screen asks for a banner sized for 411 dp in the current orientation.
     */
    private AdSize getAdSize() {
        int adWidth = (int) (getResources().getConfiguration().screenWidthDp);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupToolbar() {
        // The title goes into a custom TextView, so the default action bar title is switched off.
        // The up arrow it enables reaches onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getResources().getString(R.string.lbl_header_shape_type));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // No super call: each path below finishes, the ad path only once the ad is dismissed.
        boolean isPlayStoreUser = PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        // The same two flags as loadAdsIfAllowed but with no network check; if no interstitial was
        // loaded, showExitAd finishes immediately instead.
        if (isPlayStoreUser && !PrefStore.getInstance().getBoolean("REMOVE_ADS", false)) {
            showExitAd();
        } else {
            finishWithAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is requested before the content view is built.
        UiHelper.slideInFromRight(this);
        setupShapeViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reuses the back logic, so it can also trigger the exit interstitial.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are re-evaluated on each resume, so a change to REMOVE_ADS or to connectivity takes
        // effect on return to this screen.
        loadAdsIfAllowed();
    }
}

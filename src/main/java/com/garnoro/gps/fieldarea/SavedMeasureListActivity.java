/*
 * Lists the saved measurements from the local database and lets the user open one in the map
 * calculator or rename it. Every onResume starts a MeasureLoadTask. The task queries in the
 * background into the shared cursor field, then posts message 0 to a main-thread Handler, which
 * wraps that cursor in a new MeasureAdapter or shows the no-data label. A row click moves the same
 * cursor to its row, and the rename dialog later reads the remaining columns from wherever the
 * cursor then points. Banner and interstitial ads load only for store users without the remove-ads
 * flag and with a network, and the back press routes through the interstitial when one is ready.
 */
package com.garnoro.gps.fieldarea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.garnoro.gps.fieldarea.i.MeasureAdapter;
import com.garnoro.gps.fieldarea.custommap.MeasureRecord;
import com.garnoro.gps.fieldarea.m.AreaDatabaseHelper;
import app.prefs.store.util.PrefStore;
import com.garnoro.gps.fieldarea.custommap.AppUtils;

public class SavedMeasureListActivity extends AppCompatActivity {

    /**
     * Static handle on the live instance. onDestroy clears it only while it still points to this
     * object, so destroying an older instance never wipes the reference a newer one has set.
     */
    public static Activity currentActivity;
    public static TextView noDataLabel;
    /**
     * Written by the background task and read on the main thread by the handler, the click code
     * and the rename dialog. Its columns are used as 0 id, 1 name, 2 map type, 3 measure type, 4
     * zoom level, 5 value, 6 unit and 7 perimeter.
     */
    Cursor cursor;
    ProgressBar progressBar;
    /**
     * Created lazily on the first load's background thread and reused later; it stays null if
     * construction throws.
     */
    AreaDatabaseHelper measureDao;
    RecyclerView recyclerView;
    MeasureAdapter measureAdapter;
    /**
     * Replaced by a new task on every load, because an AsyncTask instance can be executed only
     * once.
     */
    public static MeasureLoadTask loadTask;
    int selectedId = 0;
    RelativeLayout adLayout;
    AdRequest bannerAdRequest;
    InterstitialAd interstitialAd;

    private boolean userInteracted = false;

    /**
     * Must run before the first load, since the handler touches recyclerView and noDataLabel. The
     * progress bar and the label both start hidden, so nothing shows until a load decides which
     * one applies.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {
        setContentView(R.layout.activity_saved_measurement);
        currentActivity = this;

        progressBar = findViewById(R.id.loading_progress);
        progressBar.setVisibility(View.GONE);

        noDataLabel = findViewById(R.id.lbl_no_data);
        noDataLabel.setVisibility(View.GONE);

        setupToolbar();

        // RecyclerView settings
        recyclerView = findViewById(R.id.measurement_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_all_measurement));

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Adaptive anchored banner sized to the current screen width in dp; for example, a 411 dp wide
     * screen asks for a 411 dp wide banner. It is recomputed on every banner load, so a rotation
     * between resumes picks up the new width.
     */
    private AdSize createAdSize() {
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidthDp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiHelper.slideInFromRight(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here rather than only in onCreate refreshes the list after returning from the
        // map calculator or a rename. initAds also runs each time, so the ad choice follows the
        // current preferences and network.
        loadMeasures();
        initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) currentActivity = null;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userInteracted = true;
    }

    private void initAds() {

        if (PrefStore.getInstance().getBoolean("REMOVE_ADS", false)
                || !AppUtils.isNetworkAvailable(SavedMeasureListActivity.this)) {
            hideAdLayout();
        } else {
            loadAdsForStoreUser();
        }
    }

    private void loadAdsForStoreUser() {
        // REMOVE_ADS false, network up and GOOGLE_PLAY_STORE_USER_ONLY true loads both ads. Any
        // other combination hides the layout and leaves interstitialAd as it was.
        if (PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            loadBannerAd();
            loadInterstitialAd();
        } else {
            hideAdLayout();
        }
    }

    private void finishAndShowStart() {
        AppConfig.adShowing = true;
        finish();
        UiHelper.slideInFromLeft(SavedMeasureListActivity.this);
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The full-screen callback clears interstitialAd once the ad appears, so the same ad is not
     * shown twice, and it finishes the activity on dismissal or on a failure to show. show()
     * returns before the user closes the ad, so adShowing is false while the ad is on screen until
     * finishAndShowStart sets it true.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    interstitialAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    finishAndShowStart();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    finishAndShowStart();
                }
            });
        }
        interstitialAd.show(SavedMeasureListActivity.this);
        AppConfig.adShowing = false;
    }

    /**
     * The ad path needs GOOGLE_PLAY_STORE_USER_ONLY true and REMOVE_ADS false, the same flags
     * initAds checks but without the network test. A missing ad still ends in finishAndShowStart
     * through showInterstitialOnBack.
     */
    @Override
    public void onBackPressed() {
        // No super call: each path below finishes, the ad path only once the ad is dismissed.
        if (PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)
                && !PrefStore.getInstance().getBoolean("REMOVE_ADS", false)) {
            showInterstitialOnBack();
        } else {
            finishAndShowStart();
        }
    }

    /**
     * Shows the ad only if one has loaded and not yet been shown, and the whole app is at least
     * STARTED. Otherwise, for example while the load is pending or after it failed, the activity
     * finishes at once.
     */
    private void showInterstitialOnBack() {
        if (interstitialAd != null && ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED)) {
            showInterstitial();
        } else {
            finishAndShowStart();
        }
    }

    /**
     * Only the id and name come from the row. The other fields are read from the shared cursor
     * when Yes is pressed, so the cursor must still sit on the row the click moved it to.
     */
    private void showRenameDialog(final int measureId, String measureName) {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_measure_name);

        final Button yesButton = dialog.findViewById(R.id.dialog_measure_name_btn_yes);
        final Button noButton = dialog.findViewById(R.id.dialog_measure_name_btn_no);
        final TextView headerLabel = dialog.findViewById(R.id.dialog_measure_name_txt_header);
        final EditText nameET = dialog.findViewById(R.id.dialog_measure_name_et_name);
        nameET.setText(measureName);
        nameET.setSelection(nameET.getText().length());

        headerLabel.setText("Measure Name");

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ShowToast")
            public void onClick(View v) {
                String stname = nameET.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces, such as three spaces
                // becoming length 0, is rejected and the dialog stays open.
                if (stname.length() > 0) {

                    MeasureRecord measureRecord = new MeasureRecord();
                    measureRecord.setName(stname);
                    // Map type and measure type are stored as text and parsed to int. The
                    // remaining fields are copied unchanged, so only the name differs from what
                    // the row held.
                    measureRecord.setMapType(Integer.parseInt(cursor.getString(2)));
                    measureRecord.setMeasureType(Integer.parseInt(cursor.getString(3)));
                    measureRecord.setZoomLevel(cursor.getString(4));
                    measureRecord.setPerimeter(cursor.getString(7));
                    measureRecord.setValue(cursor.getString(5));
                    measureRecord.setUnit(cursor.getString(6));
                    measureDao.updateMeasure(measureRecord, measureId);
                    DialogHelper.showShortToast(SavedMeasureListActivity.this, "Measure name successfully changed!");
                    loadMeasures();
                    dialog.dismiss();
                } else {
                    DialogHelper.showLongToast(SavedMeasureListActivity.this, "Please enter measure name!");
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Each call runs a fresh task. With execute(), tasks run one after another on AsyncTask's
     * default serial executor, so overlapping resumes queue rather than query in parallel.
     */
    private void loadMeasures() {
        loadTask = new MeasureLoadTask();
        loadTask.execute();
    }

    /**
     * Progress appears in onPreExecute on the main thread and the query runs in doInBackground.
     * The result travels back through the handler message rather than the return value, which is
     * always null; onPostExecute only hides the progress bar.
     */
    public class MeasureLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // If the constructor throws, measureDao stays null and no query is made. The
                // cursor then keeps its previous value, which the handler shows again or, if null,
                // reports as no data.
                if (measureDao == null) {
                    try {
                        measureDao = new AreaDatabaseHelper(SavedMeasureListActivity.this);
                    } catch (Exception ex) {
                        measureDao = null;
                    }
                }
                if (measureDao != null) {
                    cursor = measureDao.searchMeasures(selectedId, "");
                }

                handler.sendMessage(handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress();
        }
    }

    /**
     * Bound to the main looper, so everything here runs on the UI thread even though the message
     * comes from doInBackground. what 0 refreshes the list, 99 only hides the progress bar, and
     * any other value returns without touching it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (cursor != null && cursor.getCount() > 0) {
                        noDataLabel.setVisibility(View.GONE);

                        measureAdapter = new MeasureAdapter(SavedMeasureListActivity.this, cursor) {
                            @Override
                            public void onItemClick(int pos, View v) {
                                try {
                                    if (v.getId() == R.id.rel_row_measure) {
                                        // The view's tag holds the row position, turned into text
                                        // before parsing; for example, a tag of 3 becomes "3" and
                                        // then 3. A non-numeric tag throws NumberFormatException,
                                        // which the catch below swallows, so the click does
                                        // nothing.
                                        cursor.moveToPosition(Integer.parseInt("" + v.getTag()));
                                        AppConfig.selectedMeasureId = Integer.parseInt(cursor.getString(0));
                                        openMapCalculator();
                                    }

                                    if (v.getId() == R.id.row_measure_img_rename) {

                                        cursor.moveToPosition(Integer.parseInt("" + v.getTag()));
                                        final int measureId = Integer.parseInt(cursor.getString(0));
                                        final String measureName = cursor.getString(1);

                                        showRenameDialog(measureId, measureName);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        recyclerView.setAdapter(measureAdapter);
                    } else {
                        noDataLabel.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 99:
                    break;
                default:
                    return;
            }

            hideProgress();
        }
    };

    private void openMapCalculator() {
        AppConfig.mapCalculatorOpened = true;
        Intent intent = new Intent(this, MapAreaCalculatorActivity.class);
        startActivity(intent);
    }

    /**
     * A new AdView is created on every resume that qualifies for ads. The layout is emptied first,
     * so only the newest banner remains.
     */
    private void loadBannerAd() {
        bannerAdRequest = new AdRequest.Builder().build();
        adLayout = findViewById(com.garnoro.gps.fieldarea.R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);

        BaseAdView bannerAdView = new AdView(SavedMeasureListActivity.this);
        bannerAdView.setAdSize(createAdSize());
        bannerAdView.setAdUnitId(AppConfig.bannerAdUnitId);

        bannerAdView.loadAd(bannerAdRequest);

        adLayout.removeAllViews(); // the banner of an earlier resume
        adLayout.addView(bannerAdView);
    }

    private void hideAdLayout() {
        adLayout = findViewById(com.garnoro.gps.fieldarea.R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    AdRequest adRequest;

    /**
     * Loads asynchronously, and interstitialAd is set only in onAdLoaded. A back press before that
     * finishes without an ad, and a failed load leaves it null.
     */
    private void loadInterstitialAd() {
        try {
            adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, AppConfig.interstitialAdUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd mInterstitialAd) {
                            interstitialAd = mInterstitialAd;
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}

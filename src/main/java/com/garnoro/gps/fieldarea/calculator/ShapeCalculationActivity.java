/*
 * Calculates a triangle's area in one of three modes chosen from a popup menu. The mode exists
 * only as the text of typeText: the popup writes a menu item's title there, and the Calculate
 * handler branches by comparing that text. The popup also shows, hides and relabels the three
 * inputs, so the third field means side C, nothing, or an angle in degrees. On resume, a banner is
 * shown under the same flag and network rules as the shape list, without an interstitial, and back
 * finishes with a slide transition.
 */
package com.garnoro.gps.fieldarea.calculator;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.garnoro.gps.fieldarea.AppConfig;
import com.garnoro.gps.fieldarea.DialogHelper;
import com.garnoro.gps.fieldarea.R;
import com.garnoro.gps.fieldarea.UiHelper;

import app.prefs.store.util.PrefStore;
import com.garnoro.gps.fieldarea.custommap.AppUtils;

public class ShapeCalculationActivity extends AppCompatActivity {

    RelativeLayout adLayout, selectTypeLayout, calculateLayout;
    TextView typeText, sideALabel,sideBLabel,sideCLabel,resultText;
    /**
     * sideCInput holds the third side, is hidden, or holds an angle in degrees, depending on the
     * selected mode.
     */
    EditText sideAInput, sideBInput, sideCInput;
    AdRequest adRequest;

    /**
     * Runs on every resume; REMOVE_ADS or no network hides the ad area, and missing preferences
     * read as false.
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
     * Only the banner is shown here; this screen loads no interstitial.
     */
    private void loadAdsForStoreUser() {
        boolean isPlayStoreUser = PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (isPlayStoreUser) {
            showBannerAd();
        } else {
            hideAdLayout();
        }
    }


    /**
     * Sets the global exit flag, finishes, and then plays the slide-out transition.
     */
    private void finishWithAd() {
        AppConfig.isExiting = true;
        finish();
        UiHelper.slideInFromLeft(this);
    }

    private void hideAdLayout() {
        adLayout = this.findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void showBannerAd() {
        // The ad area is cleared before adding the new AdView, so repeated resumes leave one
        // banner.
        adRequest = new AdRequest.Builder().build();
        adLayout = this.findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        BaseAdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        adView.loadAd(adRequest);
        adLayout.removeAllViews(); // the banner of an earlier resume
        adLayout.addView(adView);
    }

    private void setupCalculationViews() {
        // The layout must be set before setupToolbar and the lookups below can find their views.
        setContentView(R.layout.activity_shape_calculation);
        setupToolbar();
        selectTypeLayout = findViewById(R.id.shape_cal_rel_select_type);
        typeText = findViewById(R.id.shape_cal_txt_type);
        sideAInput = findViewById(R.id.shape_cal_et_side_a);
        sideBInput = findViewById(R.id.shape_cal_et_side_b);
        sideCInput = findViewById(R.id.shape_cal_et_side_c);
        sideALabel =  findViewById(R.id.shape_cal_txt_side_a);
        sideBLabel =  findViewById(R.id.shape_cal_txt_side_b);
        sideCLabel =  findViewById(R.id.shape_cal_txt_side_c);
        resultText = findViewById(R.id.shape_cal_txt_result);
        calculateLayout = findViewById(R.id.shape_calc_rel_calculate);

        // The starting mode string has to match the first branch of the Calculate handler exactly,
        // or a tap on Calculate does nothing until a mode is picked.
        typeText.setText("By Sides");

        calculateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // Starts true, and any empty required field clears it.
                boolean valid = true;
                // Modes are told apart only by text. A title that matches none of the three
                // strings makes the click a no-op.
                if (typeText.getText().toString().equals("By Sides")) {
                    String a = sideAInput.getText().toString();
                    String b = sideBInput.getText().toString();
                    String c = sideCInput.getText().toString();

                    // Only emptiness is checked; text such as "." passes here, then fails in
                    // parseFloat and is caught at the end.
                    if (a.equals("")) {
                        valid = false;
                    } else if (b.equals("")) {
                        valid = false;
                    } else if (c.equals("")) {
                        valid = false;
                    }
                    if (valid) {
                        float sideA = Float.parseFloat(sideAInput.getText().toString() + "");
                        float sideB = Float.parseFloat(sideBInput.getText().toString() + "");
                        float sideC = Float.parseFloat(sideCInput.getText().toString() + "");

                        // Heron's formula: A = sqrt(s(s - a)(s - b)(s - c)),
                        // where s = (a + b + c) / 2 is the semi-perimeter
                        float s = (sideA + sideB + sideC) / 2;
                        // Example with sides 3, 4, 5: s = 6 and 6*3*2*1 = 36, so the area is 6.
                        // Sides that cannot close a triangle, such as 1, 1, 3, give s = 2.5 and a
                        // product of 2.5*1.5*1.5*(-0.5) = -2.8125. Math.sqrt then returns NaN, and
                        // a toast says so in place of a result.
                        Float areaSquare = s * (s - sideA) * (s - sideB) * (s - sideC);
                        // The float product is widened to double for Math.sqrt. Sides 1, 1, 2 give
                        // s = 2 and a product of 2*1*1*0 = 0, so "0.0" is shown, not the toast.
                        Double area = Math.sqrt(areaSquare);
                        if (area.isNaN())
                            DialogHelper.showShortToast(ShapeCalculationActivity.this, "These sides do not form a triangle!");
                        else
                            resultText.setText(area + "");
                    } else {
                        DialogHelper.showShortToast(ShapeCalculationActivity.this, "Enter value of all sides!");
                    }
                } else if (typeText.getText().toString().equals("By Base and Height")) {
                    // Base-and-height mode reads only the first two fields; anything left in the
                    // hidden third field is ignored.
                    String a = sideAInput.getText().toString();
                        String b = sideBInput.getText().toString();
                    if (a.equals("")) {
                        valid = false;
                    } else if (b.equals("")) {
                        valid = false;
                    }
                    if (valid) {
                        // Base 10 and height 4 give 10*4/2 = 20, shown as "20.0" through float
                        // string conversion.
                        float result = (Float.parseFloat(sideAInput.getText().toString() + "")) *
                                (Float.parseFloat(sideBInput.getText().toString() + "")) / 2;
                        resultText.setText(result+"");
                    } else {
                        DialogHelper.showShortToast(ShapeCalculationActivity.this, "Enter value of all sides!");
                    }
                } else if (typeText.getText().toString().equals("By Sides And Angle")) {
                    // In this mode the third field is read as an angle in degrees.
                    String a = sideAInput.getText().toString();
                    String b = sideBInput.getText().toString();
                    String c = sideCInput.getText().toString();

                    if (a.equals("")) {
                        valid = false;
                    } else if (b.equals("")) {
                        valid = false;
                    } else if (c.equals("")) {
                        valid = false;
                    }
                    if (valid) {
                        // Area = 1/2 * a * b * sin(C)
                        float sideA = Float.parseFloat(sideAInput.getText().toString() + "");
                        float sideB = Float.parseFloat(sideBInput.getText().toString() + "");
                        float angleC = Float.parseFloat(sideCInput.getText().toString() + "");

                        // Sides 4 and 5 with an angle of 30 give 4*5/2 = 10 times sin 30° ≈ 0.5,
                        // about 5. The angle has no range check, so 210 gives a sine of -0.5 and a
                        // negative result.
                        float result = (float) (sideA * sideB / 2 * sineOfDegrees(angleC));
                        cosineOfDegrees(angleC);
                        float result2 = (float) Math.sin(Math.toRadians(angleC));
                        resultText.setText(result+"");
                    } else {
                        DialogHelper.showShortToast(ShapeCalculationActivity.this, "Enter value of all sides!");
                    }
                }
                } catch (NumberFormatException e) { // such as a lone "."
                    // Covers all three modes, because any parseFloat above can throw.
                    DialogHelper.showShortToast(ShapeCalculationActivity.this, "Enter value of all sides!");
                }
            }
        });

        // A new popup is built on each tap and anchored to the tapped view.
        selectTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance
// of PopupMenu
                PopupMenu
                        popup = new PopupMenu(ShapeCalculationActivity.this, v);
//Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.poupup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item title becomes the mode string that the Calculate handler
                        // compares against.
                        String txt = item.getTitle().toString();
                        typeText.setText(txt);
                        int id = item.getItemId();
                        // Item one asks for three sides, item two for base and height with the
                        // third row hidden, and item three for two sides and an angle.
                        if(id == R.id.one){
                            sideAInput.setVisibility(View.VISIBLE);
                            sideBInput.setVisibility(View.VISIBLE);
                            sideCInput.setVisibility(View.VISIBLE);
                            sideALabel.setVisibility(View.VISIBLE);
                            sideBLabel.setVisibility(View.VISIBLE);
                            sideCLabel.setVisibility(View.VISIBLE);
                            sideALabel.setText("Side A : ");
                            sideBLabel.setText("Side B : ");
                            sideCLabel.setText("Side C : ");
                        }else if(id == R.id.two){
                            sideAInput.setVisibility(View.VISIBLE);
                            sideBInput.setVisibility(View.VISIBLE);
                            // GONE hides the third row and collapses its space in base-and-height
                            // mode.
                            sideCInput.setVisibility(View.GONE);
                            sideALabel.setVisibility(View.VISIBLE);
                            sideBLabel.setVisibility(View.VISIBLE);
                            sideCLabel.setVisibility(View.GONE);
                            sideALabel.setText("Base A : ");
                            sideBLabel.setText("Height H : ");
                            sideCLabel.setText("");
                        }else if(id == R.id.three){
                            sideAInput.setVisibility(View.VISIBLE);
                            sideBInput.setVisibility(View.VISIBLE);
                            sideCInput.setVisibility(View.VISIBLE);
                            sideALabel.setVisibility(View.VISIBLE);
                            sideBLabel.setVisibility(View.VISIBLE);
                            sideCLabel.setVisibility(View.VISIBLE);
                            sideALabel.setText("Side A : ");
                            sideBLabel.setText("Side B : ");
                            sideCLabel.setText("Angle : ");
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

    }

    private AdSize getAdSize() {
        // screenWidthDp is in dp, as the anchored adaptive banner size expects.
        int adWidth = (int) (getResources().getConfiguration().screenWidthDp);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        // The title is shown through a custom TextView, so the default action bar title is hidden;
        // the up arrow arrives as android.R.id.home.
        tvTitle.setText(getResources().getString(R.string.lbl_header_shape_calc));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public double cosineOfDegrees(float degrees){
        // Math.cos takes radians, so the degrees are converted first; 60 gives about 0.5.
        return Math.cos(Math.toRadians(degrees));
    }

    public double sineOfDegrees(float degrees){
        // Math.sin takes radians; 90 degrees gives 1.0, and 30 gives about 0.5.
        return Math.sin(Math.toRadians(degrees));
    }


    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity; finishWithAd then sets AppConfig.isExiting
        // and applies the slide-out transition.
        super.onBackPressed();
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is requested before the calculation views are built.
        UiHelper.slideInFromRight(this);
        setupCalculationViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are re-evaluated on each resume, so flag or connectivity changes apply on return to
        // this screen.
        loadAdsIfAllowed();
    }
}

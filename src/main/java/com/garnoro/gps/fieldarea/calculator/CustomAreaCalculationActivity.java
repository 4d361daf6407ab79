/*
 * Turns typed side lengths into an area and a perimeter: initViews binds the views and wires three
 * click handlers, for the side-count popup, the Calculate button and the unit dialog. Calculate
 * picks its formula from the text of sideTypeText and works in the entered length unit. It then
 * converts the area into selectedAreaUnit through one of four converters, chosen by
 * selectedLengthUnit. The unit dialog writes those two shared strings, the length unit through
 * InputUnitClickListener and InputUnitMenuListener. Ads load on every onResume, and both the back
 * button and the toolbar home arrow go through onBackPressed, which may show the loaded
 * interstitial before finishing.
 */
package com.garnoro.gps.fieldarea.calculator;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;
import com.garnoro.gps.fieldarea.custommap.AppUtils;

/**
 * Calculator screen: the user picks 3, 4 or 5 sides, types lengths in one length unit and gets the
 * area in a chosen area unit and the perimeter in that length unit. Banner and exit interstitial
 * ads are gated by stored flags.
 */
public class CustomAreaCalculationActivity extends AppCompatActivity {

    //calculation
    ImageView shapeImage;
    /**
     * Each of the seven rows has a label, a unit label and an input named by the same pair of
     * letters, but the pair is not always the side it holds. With 3 sides the Cd row holds side
     * CA, and with 4 sides the De row holds side DA. The Ac and Da rows appear only with 5 sides,
     * where they hold the diagonals AC and DA.
     */
    TextView sideTypeText,unitAb,unitBc,unitCd,unitDe,unitEa,unitAc,unitDa,labelAb,labelBc,labelCd,labelDe,labelEa,labelAc,labelDa;
    /**
     * Calculate reads these as text; a field is used only when the selected shape's branch reads
     * it, and a hidden field is never read.
     */
    EditText sideAbInput,sideBcInput,sideCdInput,sideDeInput,sideEaInput,sideDaInput,sideAcInput;
    /**
     * The selector, Calculate and change-unit entries are layouts used as buttons; the row layouts
     * are only shown or hidden whole.
     */
    RelativeLayout sidesSelector,calculateButton,changeUnitButton,rowAb,rowBc,rowCd,rowDe,rowEa,rowAc,rowDa;
    /**
     * Written only by the side popup, which resets them to 0 and blank units, and by a Calculate
     * that gets past parsing; the unit dialog never touches them.
     */
    TextView areaResult,perimeterResult,areaUnitText,perimeterUnitText;
    /**
     * Must match a title from the output unit menus exactly, since every converter picks its
     * factor with equals on this string; a name that no branch lists leaves the area unconverted.
     * The default pairs with Meter, so a first calculation with no unit change applies no factor.
     */
    String selectedAreaUnit = "Square Meter";
    /**
     * Compared against seven names in the Calculate handler. Meter, Yards, Kilo Meter and Miles
     * have their own converters, while Centimeter, Inch and Feet are first scaled to square
     * meters; any other name skips conversion. The perimeter is never converted and is shown in
     * this unit.
     */
    String selectedLengthUnit = "Meter";
    /**
     * Only "Asian" changes anything: it makes showUnitDialog open with the second output list, and
     * any other value opens the global one. The dialog's radio rows write it at once, not on Set.
     */
    String unitRegion = "Global";


    //ads
    RelativeLayout adLayout;
    /**
     * Rebuilt with default settings on each resume that loads a banner.
     */
    AdRequest bannerAdRequest;
    AdRequest interstitialAdRequest;
    /**
     * Null until a load completes, and null again after a failed load or once the ad shows. Back
     * navigation checks it before trying to show the ad.
     */
    InterstitialAd interstitialAd;

    /**
     * Runs from every onResume, so ads are requested again each time the screen comes back. With
     * REMOVE_ADS set or no network, only showAdLayout runs, which shows the ad area but loads
     * nothing.
     */
    private void setupAds() {
        if(!PrefStore.getInstance().getBoolean("REMOVE_ADS", false) && AppUtils.isNetworkAvailable(this))
            loadAdsForStoreUser();
        else
            showAdLayout();
    }
    /**
     * Second gate: only when GOOGLE_PLAY_STORE_USER_ONLY is true do the banner and the
     * interstitial load; otherwise the ad area is shown without a new banner.
     */
    private void loadAdsForStoreUser() {
        if(PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            // The banner view is placed at once, but the interstitial arrives later through its
            // callback. A back press soon after resume can therefore find interstitialAd still
            // null, or still holding one from an earlier resume.
            loadBannerAd();
            loadInterstitialAd();
        }
        else
            showAdLayout();
    }

    //exit interstitial ad
    private void closeActivity() {
        // Set on every exit, whether or not an ad was shown.
        AppConfig.exiting = true;
        finish();
        UiHelper.slideInFromLeft(this);
    }
    /**
     * Reached only from showInterstitialOrClose, which has already checked that interstitialAd is
     * non-null and that the app is in the foreground. This method never finishes the activity
     * itself; the dismiss callback and the failure callback do that through closeActivity.
     */
    private void showInterstitialAd() {
        if(interstitialAd != null)
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Cleared here as well as right after show(), so the flag is false again once
                    // the user closes the ad.
                    AppConfig.interstitialShown = false;
                    closeActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    closeActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad is on screen, so the same instance is not shown a
                    // second time while the activity waits for the dismiss callback.
                    interstitialAd = null;
                }
            });
        interstitialAd.show(this);
        // These writes run once show() returns, while the ad may still be up. The dismiss or
        // failure callback later calls closeActivity, which sets exiting back to true.
        AppConfig.exiting = false;
        AppConfig.interstitialShown = false;
    }

    //banner ad
    private void showAdLayout() {
        // Makes the ad area visible without adding a view, so a banner that loadBannerAd put there
        // on an earlier resume stays in place.
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Each call builds a new AdView and puts it in ad_layout in place of the one before. The
     * banner width comes from getAdSize.
     */
    private void loadBannerAd() {
        bannerAdRequest = new AdRequest.Builder().build();
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        // The adaptive size is set before loadAd, as the ads library requires. A new view per call
        // means each resume starts a fresh banner request.
        BaseAdView bannerView = new AdView(this);
        bannerView.setAdSize(getAdSize());
        bannerView.setAdUnitId(AppConfig.bannerAdUnitId);
        bannerView.loadAd(bannerAdRequest);
        adLayout.removeAllViews(); // the banner of an earlier resume
        adLayout.addView(bannerView);
    }

    //interstitial ad
    private void loadInterstitialAd() {
        // The load is asynchronous: interstitialAd changes only inside these callbacks, and the
        // try only covers exceptions thrown while starting the load.
        try {
            interstitialAdRequest = new AdRequest.Builder().build();
            // Each resume starts a new load. A later success replaces any ad still held but not
            // shown, and a later failure clears it to null.
            InterstitialAd.load(this, AppConfig.interstitialAdUnitId, interstitialAdRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError interstitialAdError) {
                            // The interstitialAd failed to load.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd pInterstitialAd) {
                            // The interstitialAd was loaded.
                            interstitialAd = pInterstitialAd;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setupAds, which onResume calls, because that looks up ad_layout in the
     * content view set here. Besides binding views, it installs the three click handlers that hold
     * all of the calculator logic.
     */
    private void initViews() {
        setContentView(R.layout.activity_custom_area_calc);
        setupToolbar();

        shapeImage = findViewById(R.id.custom_cal_img_shape);
        sidesSelector = findViewById(R.id.custom_rel_select_type);
        sideTypeText = findViewById(R.id.custom_txt_side_type);

        rowAb = findViewById(R.id.rel_ab);
        rowBc = findViewById(R.id.rel_bc);
        rowCd = findViewById(R.id.rel_cd);
        rowDe = findViewById(R.id.rel_de);
        rowEa = findViewById(R.id.rel_ea);
        rowAc = findViewById(R.id.rel_ac);
        rowDa = findViewById(R.id.rel_da);

        //unit lable
        unitAb = findViewById(R.id.tv_ab_unit);
        unitBc = findViewById(R.id.tv_bc_unit);
        unitCd = findViewById(R.id.tv_cd_unit);
        unitDe = findViewById(R.id.tv_de_unit);
        unitEa = findViewById(R.id.tv_ea_unit);
        unitAc = findViewById(R.id.tv_ac_unit);
        unitDa = findViewById(R.id.tv_da_unit);


        sideAbInput = findViewById(R.id.custom_cal_et_side_ab);
        sideBcInput = findViewById(R.id.custom_cal_et_side_bc);
        sideCdInput = findViewById(R.id.custom_cal_et_side_cd);
        sideDeInput = findViewById(R.id.custom_cal_et_side_de);
        sideEaInput = findViewById(R.id.custom_cal_et_side_ea);
        sideAcInput = findViewById(R.id.custom_cal_et_side_ac);
        sideDaInput = findViewById(R.id.custom_cal_et_side_da);

        labelAb = findViewById(R.id.tv_ab);
        labelBc = findViewById(R.id.tv_bc);
        labelCd = findViewById(R.id.tv_cd);
        labelDe = findViewById(R.id.tv_de);
        labelEa = findViewById(R.id.tv_ea);
        labelAc = findViewById(R.id.tv_ac);
        labelDa = findViewById(R.id.tv_da);

        calculateButton = findViewById(R.id.custom_calc_rel_calculate);
        changeUnitButton = findViewById(R.id.custom_calc_rel_change_unit);

        areaResult = findViewById(R.id.custom_calc_txt_area_result);
        perimeterResult = findViewById(R.id.custom_calc_txt_perimeter_result);

        areaUnitText = findViewById(R.id.custom_calc_txt_area_unit);
        perimeterUnitText = findViewById(R.id.custom_calc_txt_perimeter_unit);

        // Sets the starting shape for Calculate, which branches on this label's text; the text
        // must equal "3 Sides", "4 Sides" or "5 Sides" to match a branch.
        sideTypeText.setText("4 Sides");
        sidesSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every click, anchored to the selector row, with its
                // choices taken from sides_menu.
                PopupMenu popupMenu = new PopupMenu(CustomAreaCalculationActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.sides_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item title becomes the shape state, so Calculate depends on the
                        // titles in sides_menu reading exactly "3 Sides", "4 Sides" and "5 Sides".
                        // A title that differs makes Calculate do nothing at all.
                        String sdType = item.getTitle().toString();
                        sideTypeText.setText(sdType);

                        // All seven inputs and both results are reset, hidden rows included.
                        // Values typed for one shape are therefore not read under another shape's
                        // labels; for example, a DE value does not turn into DA when 5 sides
                        // becomes 4.
                        sideAbInput.setText("");
                        sideBcInput.setText("");
                        sideCdInput.setText("");
                        sideDeInput.setText("");
                        sideEaInput.setText("");
                        sideDaInput.setText("");
                        sideAcInput.setText("");
                        areaResult.setText("0");
                        areaUnitText.setText("");
                        perimeterResult.setText("0");
                        perimeterUnitText.setText("");

                        // An item whose id is not three, four or five gets only the reset above
                        // and the new title; rows, labels and image stay as they were.
                        switch (item.getItemId()){
                            case R.id.three:
                                shapeImage.setImageResource(R.drawable.ic_three_sided);

                                rowAb.setVisibility(View.VISIBLE);
                                rowBc.setVisibility(View.VISIBLE);
                                rowCd.setVisibility(View.VISIBLE);
                                rowDe.setVisibility(View.GONE);
                                rowEa.setVisibility(View.GONE);
                                rowAc.setVisibility(View.GONE);
                                rowDa.setVisibility(View.GONE);

                                labelAb.setText("Side AB: ");
                                labelBc.setText("Side BC: ");
                                // The third row is relabelled CA and its hint changed, so the same
                                // input serves as the closing side; the 4 and 5 sided cases set
                                // both back to CD.
                                labelCd.setText("Side CA: ");
                                sideCdInput.setHint("enter side CA value");

                                break;
                            case R.id.four:
                                shapeImage.setImageResource(R.drawable.ic_four_sided);

                                rowAb.setVisibility(View.VISIBLE);
                                rowBc.setVisibility(View.VISIBLE);
                                rowCd.setVisibility(View.VISIBLE);
                                rowDe.setVisibility(View.VISIBLE);
                                rowEa.setVisibility(View.GONE);
                                rowAc.setVisibility(View.GONE);
                                rowDa.setVisibility(View.GONE);

                                labelAb.setText("Side AB: ");
                                labelBc.setText("Side BC: ");
                                labelCd.setText("Side CD: ");
                                // With four sides the De row carries the closing side DA, which
                                // Calculate reads as d.
                                labelDe.setText("Side DA: ");

                                sideCdInput.setHint("enter side CD value");
                                sideDeInput.setHint("enter side DA value");
                                break;
                            case R.id.five:
                                shapeImage.setImageResource(R.drawable.ic_five_sided);

                                rowAb.setVisibility(View.VISIBLE);
                                rowBc.setVisibility(View.VISIBLE);
                                rowCd.setVisibility(View.VISIBLE);
                                rowDe.setVisibility(View.VISIBLE);
                                rowEa.setVisibility(View.VISIBLE);
                                // This is the only case that shows the two diagonal rows, and
                                // Calculate refuses to compute until they are filled.
                                rowAc.setVisibility(View.VISIBLE);
                                rowDa.setVisibility(View.VISIBLE);

                                labelAb.setText("Side AB: ");
                                labelBc.setText("Side BC: ");
                                labelCd.setText("Side CD: ");
                                // The Da row, holding diagonal DA, takes the DA label, and labelDe
                                // goes back to DE after the 4 sided case renamed it DA.
                                labelDa.setText("Side DA: ");
                                labelDe.setText("Side DE: ");
                                labelEa.setText("Side EA: ");

                                sideCdInput.setHint("enter side CD value");
                                sideDaInput.setHint("enter side DA value");
                                break;
                        }
                        return true;
                    }
                });

                popupMenu.show();
            }
        });

        // Only empty fields are checked. Text that Float.parseFloat cannot read throws
        // NumberFormatException, caught at the end of this handler. While any field is empty or
        // no number, only a toast appears and the previous result stays on screen.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                // The branch is chosen by the visible side-count label that the popup sets, not by
                // any separate field.
                String selectedType = sideTypeText.getText().toString();
                double area,perimeter;

                if(selectedType.equals("3 Sides")){

                    String sideA = sideAbInput.getText().toString();
                    String sideB = sideBcInput.getText().toString();
                    String sideC = sideCdInput.getText().toString();

                    if( sideA.equals("") || sideB.equals("") || sideC.equals("") ){
                        DialogHelper.showLongToast(CustomAreaCalculationActivity.this, "Enter value of all sides!");
                    }
                    else {

                        float a = Float.parseFloat(""+sideAbInput.getText().toString());
                        float b = Float.parseFloat(""+sideBcInput.getText().toString());
                        float c = Float.parseFloat(""+sideCdInput.getText().toString());

                        // Heron's formula: with a=3, b=4, c=5 the semi-perimeter is 6 and n =
                        // 6*3*2*1 = 36, so the area is 6. It is computed in float, which holds
                        // about seven significant digits, before being widened to double.
                        float semiPerimeter = (a+b+c)/2;
                        // If the sides cannot close a triangle, one factor is negative and so is
                        // n, and Math.sqrt gives NaN. For 1, 1, 3, s = 2.5 and n = -2.8125, and
                        // the NaN passes through the conversion into the result text.
                        float n = semiPerimeter*(semiPerimeter-a)*(semiPerimeter-b)*(semiPerimeter-c);
                        Double area2 = 0.0;
                        DecimalFormat df2 = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
                        // n is turned into text and read back before the root is taken, in the
                        // fixed locale Float.toString writes. On ParseException area2 keeps 0.0.
                        try {
                            area2 = Math.sqrt(df2.parse(""+n).doubleValue());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        area = area2;

                        // The perimeter stays in the entered length unit and never goes through a
                        // converter; for the 3-4-5 triangle it is 12.
                        perimeter = a+b+c;

                        //convert area to selected unit
                        if(selectedLengthUnit.equals("Meter")){
                            // Each branch sends the area, still in the square of the entered
                            // length unit, to the converter for that unit. The result depends on
                            // selectedAreaUnit as it stands when Calculate is pressed.
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Yards")){
                            area = yardsToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Kilo Meter")){
                            area = kmToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Miles")){
                            area = milesToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Centimeter")){
                            // Centimeter, Inch and Feet have no converter of their own. The area
                            // is first scaled to square meters (1 sq cm = 0.0001 sq m, 1 sq in =
                            // 0.00064516 sq m, 1 sq ft = 0.09290304 sq m) and then handled as
                            // meters. For example, 6 sq ft becomes 0.55741824 sq m before
                            // metersToSelectedArea.
                            area = area*0.0001;
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Inch")){
                            area = area*0.00064516;
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Feet")){
                            area = area*0.09290304;
                            area = metersToSelectedArea(area);
                        }

                        // The unit labels are written together with the numbers, so the shown unit
                        // always matches the value last computed, even if the dialog has changed
                        // the units since.
                        areaUnitText.setText("  "+selectedAreaUnit);
                        perimeterUnitText.setText("  " + selectedLengthUnit);
                        // Both values use Java's default double-to-text conversion with no
                        // rounding, such as 6.0 and 12.0, switching to E notation for very large
                        // or very small values.
                        areaResult.setText(""+area);
                        perimeterResult.setText(""+perimeter);
                    }
                }
                else if(selectedType.equals("4 Sides")){

                    String sideA = sideAbInput.getText().toString();
                    String sideB = sideBcInput.getText().toString();
                    String sideC = sideCdInput.getText().toString();
                    String sideD = sideDeInput.getText().toString();

                    if( sideA.equals("") || sideB.equals("") || sideC.equals("") || sideD.equals("") ){
                        DialogHelper.showLongToast(CustomAreaCalculationActivity.this, "Enter value of all sides!");
                    }
                    else {

                        float a = Float.parseFloat("" + sideAbInput.getText().toString());
                        float b = Float.parseFloat("" + sideBcInput.getText().toString());
                        float c = Float.parseFloat("" + sideCdInput.getText().toString());
                        float d = Float.parseFloat("" + sideDeInput.getText().toString());
                        float semiPerimeter = (a+b+c+d)/2;

                        Double area2 = 0.0;
                        DecimalFormat df2 = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));

                        // This is the product inside Brahmagupta's formula. For sides 2, 2, 2, 2,
                        // s = 4 and n = 2*2*2*2 = 16, so the area is 4. Unlike the triangle
                        // branch, s itself is not a factor.
                        float n = (semiPerimeter-a)*(semiPerimeter-b)*(semiPerimeter-c)*(semiPerimeter-d);
                        try {
                            // If one side is longer than the other three together, exactly one
                            // factor is negative, n is negative and the area becomes NaN.
                            area2 = Math.sqrt(df2.parse(""+n).doubleValue());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        area = area2;

                        perimeter = a + b + c + d;

                        //convert area to selected unit
                        if(selectedLengthUnit.equals("Meter")){
                            // This conversion chain is repeated in the 3, 4 and 5 sided branches,
                            // so any change to unit handling has to be made in all three copies.
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Yards")){
                            area = yardsToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Kilo Meter")){
                            area = kmToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Miles")){
                            area = milesToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Centimeter")){
                            area = area*0.0001;
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Inch")){
                            area = area*0.00064516;
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Feet")){
                            area = area*0.09290304;
                            area = metersToSelectedArea(area);
                        }

                        areaUnitText.setText("  " + selectedAreaUnit);
                        perimeterUnitText.setText("  " + selectedLengthUnit);
                        areaResult.setText("" + area);
                        perimeterResult.setText("" + perimeter);
                    }
                }
                else if(selectedType.equals("5 Sides")){

                    String sideA = sideAbInput.getText().toString();
                    String sideB = sideBcInput.getText().toString();
                    String sideC = sideCdInput.getText().toString();
                    String sideD = sideDeInput.getText().toString();
                    String sideE = sideEaInput.getText().toString();
                    // F and G are the diagonals DA and AC, read from the Da and Ac rows, so the
                    // message here also asks for the diagonal.
                    String diagonalF = sideDaInput.getText().toString();
                    String diagonalG = sideAcInput.getText().toString();

                    if( sideA.equals("") || sideB.equals("") || sideC.equals("") || sideD.equals("") ||
                            sideE.equals("") || diagonalF.equals("") || diagonalG.equals("")){
                        DialogHelper.showLongToast(CustomAreaCalculationActivity.this, "Enter value of all sides & diagonal!");
                    }
                    else {
                        float a = Float.parseFloat("" + sideAbInput.getText().toString());
                        float b = Float.parseFloat("" + sideBcInput.getText().toString());
                        float c = Float.parseFloat("" + sideCdInput.getText().toString());
                        float d = Float.parseFloat("" + sideDeInput.getText().toString());
                        float e = Float.parseFloat("" + sideEaInput.getText().toString());
                        float f = Float.parseFloat("" + sideDaInput.getText().toString());
                        float g = Float.parseFloat("" + sideAcInput.getText().toString());

                        // The pentagon is split into three triangles that share corner A. ABC is
                        // built from AB, BC and diagonal AC; ACD from AC, CD and diagonal DA; and
                        // ADE from DA, DE and EA. With a=3, b=4, g=5, ABC alone adds 6.
                        double area1 = triangleArea(a, b, g);
                        double area2 = triangleArea(g, f, c);
                        double area3 = triangleArea(f, e, d);

                        // If any of the three triangles cannot close, triangleArea returns NaN,
                        // and so does the total.
                        area = area1 + area2 + area3;

                        // The diagonals f and g are left out; only the five outer sides make up
                        // the perimeter.
                        perimeter = a + b + c + d + e;

                        //convert area to selected unit
                        if(selectedLengthUnit.equals("Meter")){
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Yards")){
                            area = yardsToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Kilo Meter")){
                            area = kmToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Miles")){
                            area = milesToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Centimeter")){
                            area = area*0.0001;
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Inch")){
                            area = area*0.00064516;
                            area = metersToSelectedArea(area);
                        }
                        else if(selectedLengthUnit.equals("Feet")){
                            area = area*0.09290304;
                            area = metersToSelectedArea(area);
                        }

                        areaUnitText.setText("  " + selectedAreaUnit);
                        perimeterUnitText.setText("  " + selectedLengthUnit);
                        areaResult.setText("" + area);
                        perimeterResult.setText("" + perimeter);
                    }
                }
                } catch (NumberFormatException e) { // such as a lone "."
                    DialogHelper.showLongToast(CustomAreaCalculationActivity.this, "Enter value of all sides!");
                }
            }
        });

        // Changing units only updates the stored choices and labels; results are recomputed only
        // on the next Calculate.
        changeUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnitDialog();
            }
        });

    }

    /**
     * Shows the ad only when one has loaded and the whole app process is at least STARTED, that
     * is, visible. In every other case the screen closes at once.
     */
    private void showInterstitialOrClose() {
        if (interstitialAd != null && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            showInterstitialAd();
        else
            closeActivity();
    }

    /**
     * An anchored adaptive banner sized to the full current screen width in dp. loadBannerAd asks
     * for it on every resume, so it uses the width at that moment.
     */
    private AdSize getAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Hides the built-in title so only the custom toolbar_title text shows, and turns on the up
     * arrow, whose android.R.id.home click onOptionsItemSelected turns into onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        Resources resources = getResources();
        toolbarTitle.setText(resources.getString(R.string.lbl_header_custom_calc));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * One of the two exit paths, with no super call, so the ad path finishes only once the ad is
     * dismissed. The ad path uses the same two flags as setupAds, but without the network check.
     */
    @Override
    public void onBackPressed() {
        // The ad path needs GOOGLE_PLAY_STORE_USER_ONLY true and REMOVE_ADS false; any other
        // combination closes directly.
        if(PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false) && !PrefStore.getInstance().getBoolean("REMOVE_ADS", false))
            showInterstitialOrClose();
        else
            closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.slideInFromRight(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow takes the same exit path as the back button, interstitial included. super
        // is still called afterwards, and its result is returned for every item.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate, so every return to this screen requests a new
        // banner and a new interstitial when the flags allow.
        setupAds();
    }

    /**
     * Heron's formula, with the same float arithmetic and text round trip as the 3 sided branch.
     * For 3, 4, 5, s = 6, n = 36 and the result is 6.0. Sides that cannot close a triangle give a
     * negative n and so NaN.
     */
    public double triangleArea(float sa, float sb, float sc) {

        float s = (sa + sb + sc) / 2;
        float n = s * (s - sa) * (s - sb) * (s - sc);

        Double area2 = null;
        DecimalFormat df2 = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        try {
            area2 = Math.sqrt(df2.parse("" + n).doubleValue());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return area2;
    }

    /**
     * Puts the same length unit name beside all seven inputs, hidden rows included, so every shape
     * shows it after a switch.
     */
    public void setUnitLabels(String unit){
        unitAb.setText(unit);
        unitBc.setText(unit);
        unitCd.setText(unit);
        unitDe.setText(unit);
        unitEa.setText(unit);
        unitAc.setText(unit);
        unitDa.setText(unit);
    }

    /**
     * Builds a fresh dialog on each open, filled from selectedLengthUnit, selectedAreaUnit and
     * unitRegion. inputUnitText and outputUnitText hold the dialog's pending choices: the menus
     * write them, and Set copies the area unit into selectedAreaUnit and the length name onto the
     * side labels. InputUnitMenuListener stores the length unit as soon as it is picked, and the
     * radio rows store the region, so Cancel undoes neither.
     */
    public void showUnitDialog(){
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.unit_dialog);

        Button setButton = (Button) dialog.findViewById(R.id.set);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        RelativeLayout selectInputUnitRel = (RelativeLayout) dialog.findViewById(R.id.Select_Type);
        final TextView inputUnitHead = (TextView) dialog.findViewById(R.id.cal_type);
        final TextView inputUnitText = (TextView) dialog.findViewById(R.id.input_unit_txt);
        final TextView outputUnitText = (TextView) dialog.findViewById(R.id.output_unit_txt);

        final RelativeLayout globalOpRelLayout = (RelativeLayout) dialog.findViewById(R.id.output_rel);
        final TextView globalOpText = (TextView) dialog.findViewById(R.id.output_txt);

        final RelativeLayout asianOpRelLayout = (RelativeLayout) dialog.findViewById(R.id.asian_output_rel);
        final TextView asianOpText = (TextView) dialog.findViewById(R.id.asian_output_txt);

        RelativeLayout globalRadioRel = (RelativeLayout) dialog.findViewById(R.id.Global_radio);
        RelativeLayout asianRadioRel = (RelativeLayout) dialog.findViewById(R.id.Asian_radio);
        final ImageView globalRadioImg = (ImageView) dialog.findViewById(R.id.Global_radio_img);
        final ImageView asianRadioImg = (ImageView) dialog.findViewById(R.id.Asian_radio_img);
        final TextView sideCText = (TextView) dialog.findViewById(R.id.tv_c);
        final TextView side_c = (TextView) dialog.findViewById(R.id.side_c);

        // The header and inputUnitText both show the length unit, and InputUnitClickListener
        // receives both and updates them together.
        inputUnitHead.setText(selectedLengthUnit);
        inputUnitText.setText(selectedLengthUnit);
        outputUnitText.setText(selectedAreaUnit);

        // The visible output list follows unitRegion. The current area unit is written into the
        // visible list only; the hidden list's text is not set here.
        if(unitRegion.equals("Asian")){
            asianRadioImg.setVisibility(View.VISIBLE);
            globalRadioImg.setVisibility(View.GONE);

            globalOpRelLayout.setVisibility(View.GONE);
            asianOpRelLayout.setVisibility(View.VISIBLE);
            asianOpText.setText(selectedAreaUnit);
        }
        else {
            asianRadioImg.setVisibility(View.GONE);
            globalRadioImg.setVisibility(View.VISIBLE);

            asianOpRelLayout.setVisibility(View.GONE);
            globalOpRelLayout.setVisibility(View.VISIBLE);
            globalOpText.setText(selectedAreaUnit);
        }

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedAreaUnit comes from outputUnitText, which either list writes, so the
                // last unit picked wins even if the region was switched afterwards.
                selectedAreaUnit = outputUnitText.getText().toString();
                // The labels take inputUnitText, which mirrors the length unit already stored;
                // nothing is recalculated here.
                setUnitLabels(inputUnitText.getText().toString());
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // One listener per dialog, holding this activity and the two text views it must update.
        InputUnitClickListener inputUnitClickListener = new InputUnitClickListener(this, inputUnitHead, inputUnitText);
        selectInputUnitRel.setOnClickListener(inputUnitClickListener);

        globalOpRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built on every click from output_unit_menu; picking an item changes only the
                // dialog's views.
                PopupMenu popup = new PopupMenu(CustomAreaCalculationActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.output_unit_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    public boolean onMenuItemClick(MenuItem item) {

                        // The item title becomes the stored unit name, so it must match a name the
                        // converters test. sideCText shows the same name beside the number text
                        // chosen below.
                        String Unit = item.getTitle().toString();
                        globalOpText.setText(Unit);
                        outputUnitText.setText(Unit);
                        sideCText.setText(Unit);

                        // The number text is fixed per menu item id and is only displayed; no
                        // converter reads it. An id not listed keeps the previous text.
                        switch (item.getItemId()){
                            case R.id.i1:
                                side_c.setText(": 43560.0");
                                break;
                            case R.id.i2:
                                side_c.setText(": 1076.39");
                                break;
                            case R.id.i3:
                                side_c.setText(": 10.7639");
                                break;
                            case R.id.i4:
                                side_c.setText(": 435.6");
                                break;
                            case R.id.i5:
                                side_c.setText(": 435.6");
                                break;
                            case R.id.i6:
                                side_c.setText(": 107639.1");
                                break;
                            case R.id.i7:
                                side_c.setText(": 0.00107639");
                                break;
                            case R.id.i8:
                                side_c.setText(": 1.0");
                                break;
                            case R.id.i9:
                                side_c.setText(": 0.0069444");
                                break;
                            case R.id.i10:
                                side_c.setText(": 10763910.4");
                                break;
                            case R.id.i11:
                                side_c.setText(": 10.76391");
                                break;
                            case R.id.i12:
                                side_c.setText(": 27878400");
                                break;
                            case R.id.i13:
                                side_c.setText(": 9.0");
                                break;
                        }
                        return true;
                    }
                });

                popup.show();

            }
        });

        //asian output unit list
        asianOpRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(CustomAreaCalculationActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.asian_output_unit_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    public boolean onMenuItemClick(MenuItem item) {

                        String Unit = item.getTitle().toString();
                        asianOpText.setText(Unit);
                        outputUnitText.setText(Unit);
                        sideCText.setText(Unit);

                        // The Asian menu reuses the ids from i1 onward with its own numbers, so
                        // the same id shows a different value here than in the global list; this
                        // table runs to i24.
                        switch (item.getItemId()){
                            case R.id.i1:
                                side_c.setText(": 8712.0");
                                break;
                            case R.id.i2:
                                side_c.setText(": 180.0");
                                break;
                            case R.id.i3:
                                side_c.setText(": 653400.0");
                                break;
                            case R.id.i4:
                                side_c.setText(": 21779.2");
                                break;
                            case R.id.i5:
                                side_c.setText(": 30.25");
                                break;
                            case R.id.i6:
                                side_c.setText(": 43560.0");
                                break;
                            case R.id.i7:
                                side_c.setText(": 2400.0");
                                break;
                            case R.id.i8:
                                side_c.setText(": 1089.0");
                                break;
                            case R.id.i9:
                                side_c.setText(": 107639.1");
                                break;
                            case R.id.i10:
                                side_c.setText(": 5445.0");
                                break;
                            case R.id.i11:
                                side_c.setText(": 43560.0");
                                break;
                            case R.id.i12:
                                side_c.setText(": 72.0");
                                break;
                            case R.id.i13:
                                side_c.setText(": 4356.0");
                                break;
                            case R.id.i14:
                                side_c.setText(": 144.0");
                                break;
                            case R.id.i15:
                                side_c.setText(": 272.25");
                                break;
                            case R.id.i16:
                                side_c.setText(": 1089000.0");
                                break;
                            case R.id.i17:
                                side_c.setText(": 2160.0");
                                break;
                            case R.id.i18:
                                side_c.setText(": 272.25");
                                break;
                            case R.id.i19:
                                side_c.setText(": 10890.0");
                                break;
                            case R.id.i20:
                                side_c.setText(": 30.25");
                                break;
                            case R.id.i21:
                                side_c.setText(": 435.6");
                                break;
                            case R.id.i22:
                                side_c.setText(": 871.2");
                                break;
                            case R.id.i23:
                                side_c.setText(": 68.0625");
                                break;
                            case R.id.i24:
                                side_c.setText(": 1361.25");
                                break;
                        }
                        return true;
                    }
                });

                popup.show();

            }
        });

        // Switching region only swaps which list is visible and stores unitRegion at once.
        // outputUnitText and the stored area unit stay unchanged until a unit is picked and Set is
        // pressed.
        globalRadioRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asianRadioImg.setVisibility(View.GONE);
                globalRadioImg.setVisibility(View.VISIBLE);

                asianOpRelLayout.setVisibility(View.GONE);
                globalOpRelLayout.setVisibility(View.VISIBLE);
                unitRegion = "Global";
            }
        });

        // Mirror of the global row. The Asian list keeps whatever text it had, since the current
        // unit is written into it only when the dialog opens in the Asian region.
        asianRadioRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asianRadioImg.setVisibility(View.VISIBLE);
                globalRadioImg.setVisibility(View.GONE);

                globalOpRelLayout.setVisibility(View.GONE);
                asianOpRelLayout.setVisibility(View.VISIBLE);
                unitRegion = "Asian";
            }
        });

        dialog.show();
    }

    //km selected area conversion factor
    public double kmToSelectedArea(double input){
        // Takes an area in square kilometers and multiplies it by the factor for selectedAreaUnit,
        // found by exact string match. For example, 2 with Hectare gives 200 and with Square Meter
        // gives 2,000,000. A unit name that is not listed returns the input unchanged, as Square
        // km does.
        double kmToSmFactor = 1000*1000;        //per square km to square meter conversion factor
        double output = input;
        if(selectedAreaUnit.equals("Square Meter") )
        {
            output = input*kmToSmFactor;
        }
        else if(selectedAreaUnit.equals("Square Centimeter")){
            output = input*10000000000.0;
        }
        else if(selectedAreaUnit.equals("Square km")){
            output = input;
        }
        else if(selectedAreaUnit.equals("Square Feet")){
            output = input*10763910.41671;
        }
        else if(selectedAreaUnit.equals("Square Inch")){
            output = input*1550000000.0;
        }
        else if(selectedAreaUnit.equals("Square Mile")){
            output = input*0.386100;
        }
        else if(selectedAreaUnit.equals("Square Yard")){
            output = input*1195990.0463;
        }
        else if(selectedAreaUnit.equals("Bigha")){
            output = input*617.76345;
        }
        else if(selectedAreaUnit.equals("Bega")){
            output = input*617.763453;
        }
        else if(selectedAreaUnit.equals("Chatak")){
            output = input*239198.00926;
        }
        else if(selectedAreaUnit.equals("Lat")){
            output = input*0.0198;
        }
        else if(selectedAreaUnit.equals("Karam")){
            output = input*596.5163;
        }
        else if(selectedAreaUnit.equals("Ghumaon")){
            output = input*247.1053814;
        }
        else if(selectedAreaUnit.equals("Ground")){
            output = input*4484.962673629;
        }
        else if(selectedAreaUnit.equals("Gutha")){
            output = input*9884.2;
        }
        else if(selectedAreaUnit.equals("Hectare")){
            output = input*100;
        }
        else if(selectedAreaUnit.equals("Acre")){
            output = input*247.105163;
        }
        else if(selectedAreaUnit.equals("Are")){
            output = input*10000;
        }
        else if(selectedAreaUnit.equals("Centiare")){
            // Centiare shares the square meter factor here and in the other three converters.
            output = input*kmToSmFactor;
        }
        else if(selectedAreaUnit.equals("Cent")){
            output = input*24710.516;
        }
        else if(selectedAreaUnit.equals("Decimal")){
            output = input*24710.5163;
        }
        else if(selectedAreaUnit.equals("Biswa")){
            output = input*7973.2669;
        }
        else if(selectedAreaUnit.equals("Killa")){
            output = input*247.10538146;
        }
        else if(selectedAreaUnit.equals("Kranta")){
            output = input*149498.755787;
        }
        else if(selectedAreaUnit.equals("Kuncham")){
            output = input*2471.0538146;
        }
        else if(selectedAreaUnit.equals("Lecha")){
            output = input*74749.37789;
        }
        else if(selectedAreaUnit.equals("Marla")){
            output = input*39536.861;
        }
        else if(selectedAreaUnit.equals("Murabba")){
            output = input*9.8842;
        }
        else if(selectedAreaUnit.equals("Nali")){
            output = input*4983.291859;
        }
        else if(selectedAreaUnit.equals("Perch")){
            output = input*39536.861;
        }
        else if(selectedAreaUnit.equals("Rood")){
            output = input*988.42152;
        }
        else if(selectedAreaUnit.equals("Sarsai")){
            output = input*355831.7493;
        }
        else if(selectedAreaUnit.equals("Satak")){
            output = input*24710.5163;
        }
        else if(selectedAreaUnit.equals("Kanal")){
            output = input*1976.843;
        }
        else if(selectedAreaUnit.equals("Kottah")){
            output = input*14949.875578;
        }

        return output ;
    }


    //miles to Selected area conversion factor
    public double milesToSelectedArea(double input){
        // Same scheme for an area in square miles. For example, 1 with Acre gives 639.99943 and
        // with Square Feet gives 27878400.
        double milesToSmFactor = 2589988.11;        //per square miles to square meter conversion factor
        double output = input;
        if(selectedAreaUnit.equals("Square Meter") )
        {
            output = input*milesToSmFactor;
        }
        else if(selectedAreaUnit.equals("Square Centimeter")){
            output = input*25899881100.0;
        }
        else if(selectedAreaUnit.equals("Square km")){
            output = input*2.58998;
        }
        else if(selectedAreaUnit.equals("Square Feet")){
            output = input*27878400;
        }
        else if(selectedAreaUnit.equals("Square Inch")){
            output = input*4014489600.0;
        }
        else if(selectedAreaUnit.equals("Square Mile")){
            output = input;
        }
        else if(selectedAreaUnit.equals("Square Yard")){
            output = input*3097600;
        }
        else if(selectedAreaUnit.equals("Bigha")){
            output = input*1600;
        }
        else if(selectedAreaUnit.equals("Bega")){
            output = input*1600;
        }
        else if(selectedAreaUnit.equals("Chatak")){
            output = input*619520.0;
        }
        else if(selectedAreaUnit.equals("Lat")){
            output = input*0.0198;
        }
        else if(selectedAreaUnit.equals("Karam")){
            output = input*129066.66;
        }
        else if(selectedAreaUnit.equals("Ghumaon")){
            output = input*640;
        }
        else if(selectedAreaUnit.equals("Ground")){
            output = input*11616;
        }
        else if(selectedAreaUnit.equals("Gutha")){
            output = input*25600.0;
        }
        else if(selectedAreaUnit.equals("Hectare")){
            output = input*258.998811;
        }
        else if(selectedAreaUnit.equals("Acre")){
            output = input*639.99943;
        }
        else if(selectedAreaUnit.equals("Are")){
            output = input*25899.8811;
        }
        else if(selectedAreaUnit.equals("Centiare")){
            output = input*milesToSmFactor;
        }
        else if(selectedAreaUnit.equals("Cent")){
            output = input*63999.94342;
        }
        else if(selectedAreaUnit.equals("Decimal")){
            output = input*63999.94342;
        }
        else if(selectedAreaUnit.equals("Biswa")){
            output = input*20650.666;
        }
        else if(selectedAreaUnit.equals("Killa")){
            output = input*640;
        }
        else if(selectedAreaUnit.equals("Kranta")){
            output = input*387200;
        }
        else if(selectedAreaUnit.equals("Kuncham")){
            output = input*6400;
        }
        else if(selectedAreaUnit.equals("Lecha")){
            output = input*193600;
        }
        else if(selectedAreaUnit.equals("Marla")){
            output = input*102400;
        }
        else if(selectedAreaUnit.equals("Murabba")){
            output = input*25.5999;
        }
        else if(selectedAreaUnit.equals("Nali")){
            output = input*12906.66;
        }
        else if(selectedAreaUnit.equals("Perch")){
            output = input*102400;
        }
        else if(selectedAreaUnit.equals("Rood")){
            // Rood and Kanal write their factor as a product: 640 times 4 is 2560 and 640 times 8
            // is 5120 per square mile.
            output = input*640*4;
        }
        else if(selectedAreaUnit.equals("Sarsai")){
            output = input*921600;
        }
        else if(selectedAreaUnit.equals("Satak")){
            output = input*63999.94;
        }
        else if(selectedAreaUnit.equals("Kanal")){
            output = input*640*8;
        }
        else if(selectedAreaUnit.equals("Kottah")){
            output = input*38720;
        }

        return output ;
    }


    //meters selected area conversion factor
    public double metersToSelectedArea(double input){
        // Takes square meters and returns the selected unit; it is also the second step for
        // Centimeter, Inch and Feet, whose areas the Calculate handler first scales to square
        // meters. For 6 sq m, Square Feet gives 64.5834 and Hectare gives 0.0006, and an unlisted
        // name returns 6 unchanged.
        double output = input;

        if(selectedAreaUnit.equals("Square Meter") )
        {
            output = input;
        }
        else if(selectedAreaUnit.equals("Square Centimeter")){
            output = input*10000;
        }
        else if(selectedAreaUnit.equals("Square km")){
            output = input*0.000001;
        }
        else if(selectedAreaUnit.equals("Square Feet")){
            output = input*10.7639;
        }
        else if(selectedAreaUnit.equals("Square Inch")){
            output = input*1550;
        }
        else if(selectedAreaUnit.equals("Square Mile")){
            output = input*0.0000003861;
        }
        else if(selectedAreaUnit.equals("Square Yard")){
            output = input*1.19599;
        }
        else if(selectedAreaUnit.equals("Bigha")){
            // Bigha and Bega share one factor in this converter.
            output = input*0.00061677;
        }
        else if(selectedAreaUnit.equals("Bega")){
            output = input*0.00061677;
        }
        else if(selectedAreaUnit.equals("Chatak")){
            output = input*0.239198;
        }
        else if(selectedAreaUnit.equals("Lat")){
            output = input*0.0198;
        }
        else if(selectedAreaUnit.equals("Karam")){
            output = input*30.25;
        }
        else if(selectedAreaUnit.equals("Ghumaon")){
            output = input*0.000247105;
        }
        else if(selectedAreaUnit.equals("Ground")){
            output = input*0.00448496;
        }
        else if(selectedAreaUnit.equals("Gutha")){
            output = input*0.0098842;
        }
        else if(selectedAreaUnit.equals("Hectare")){
            output = input*0.0001;
        }
        else if(selectedAreaUnit.equals("Acre")){
            output = input*0.000247105;
        }
        else if(selectedAreaUnit.equals("Are")){
            output = input*0.01;
        }
        else if(selectedAreaUnit.equals("Centiare")){
            output = input;
        }
        else if(selectedAreaUnit.equals("Cent")){
            output = input*.02471;
        }
        else if(selectedAreaUnit.equals("Decimal")){
            output = input*0.024711;
        }
        else if(selectedAreaUnit.equals("Biswa")){
            output = input*0.0079732;
        }
        else if(selectedAreaUnit.equals("Killa")){
            output = input*0.0002471;
        }
        else if(selectedAreaUnit.equals("Kranta")){
            output = input*0.1494987;
        }
        else if(selectedAreaUnit.equals("Kuncham")){
            output = input*0.002471;
        }
        else if(selectedAreaUnit.equals("Lecha")){
            output = input*0.0747493;
        }
        else if(selectedAreaUnit.equals("Marla")){
            output = input*0.0395368;
        }
        else if(selectedAreaUnit.equals("Murabba")){
            output = input*0.00000988;
        }
        else if(selectedAreaUnit.equals("Nali")){
            output = input*0.0049832;
        }
        else if(selectedAreaUnit.equals("Perch")){
            output = input*0.0395369;
        }
        else if(selectedAreaUnit.equals("Rood")){
            output = input*0.000988;
        }
        else if(selectedAreaUnit.equals("Sarsai")){
            output = input*0.355831;
        }
        else if(selectedAreaUnit.equals("Satak")){
            output = input*0.02471;
        }
        else if(selectedAreaUnit.equals("Kanal")){
            output = input*0.00197684;
        }
        else if(selectedAreaUnit.equals("Kottah")){
            output = input*0.0149498;
        }

        return output ;
    }

    //yards selected area conversion factor
    public double yardsToSelectedArea(double input){
        // Takes square yards and returns the selected unit. For 9 sq yd, Square Feet gives 81 and
        // Square Meter gives 7.52514624, and an unlisted name returns the input unchanged.
        double output = input;

        if(selectedAreaUnit.equals("Square Meter") )
        {
            output = input*0.83612736;
        }
        else if(selectedAreaUnit.equals("Square Centimeter")){
            output = input*8361.2736;
        }
        else if(selectedAreaUnit.equals("Square km")){
            output = input*0.000000836127;
        }
        else if(selectedAreaUnit.equals("Square Feet")){
            output = input*9.0;
        }
        else if(selectedAreaUnit.equals("Square Inch")){
            output = input*1296;
        }
        else if(selectedAreaUnit.equals("Square Mile")){
            output = input*0.00000032283;
        }
        else if(selectedAreaUnit.equals("Square Yard")){
            output = input*1.0;
        }
        else if(selectedAreaUnit.equals("Bigha")){
            output = input*0.0005165289;
        }
        else if(selectedAreaUnit.equals("Bega")){
            output = input*0.0005165289;
        }
        else if(selectedAreaUnit.equals("Chatak")){
            output = input*0.2;
        }
        else if(selectedAreaUnit.equals("Lat")){
            output = input*0.0198;
        }
        else if(selectedAreaUnit.equals("Karam")){
            output = input*0.54545;
        }
        else if(selectedAreaUnit.equals("Ghumaon")){
            output = input*0.00020661157;
        }
        else if(selectedAreaUnit.equals("Ground")){
            output = input*0.00375;
        }
        else if(selectedAreaUnit.equals("Gutha")){
            output = input*0.00826446;
        }
        else if(selectedAreaUnit.equals("Hectare")){
            output = input*0.0000836127;
        }
        else if(selectedAreaUnit.equals("Acre")){
            output = input*0.0002066;
        }
        else if(selectedAreaUnit.equals("Are")){
            output = input*0.0083612;
        }
        else if(selectedAreaUnit.equals("Centiare")){
            output = input*0.83612736;
        }
        else if(selectedAreaUnit.equals("Cent")){
            output = input*0.020661138;
        }
        else if(selectedAreaUnit.equals("Decimal")){
            output = input*0.020661138;
        }
        else if(selectedAreaUnit.equals("Biswa")){
            output = input*0.006666;
        }
        else if(selectedAreaUnit.equals("Killa")){
            output = input*0.0002066;
        }
        else if(selectedAreaUnit.equals("Kranta")){
            output = input*0.125;
        }
        else if(selectedAreaUnit.equals("Kuncham")){
            output = input*0.0020661157;
        }
        else if(selectedAreaUnit.equals("Lecha")){
            output = input*0.0625;
        }
        else if(selectedAreaUnit.equals("Marla")){
            output = input*0.0330578;
        }
        else if(selectedAreaUnit.equals("Murabba")){
            output = input*0.00000826;
        }
        else if(selectedAreaUnit.equals("Nali")){
            output = input*0.004166;
        }
        else if(selectedAreaUnit.equals("Perch")){
            output = input*0.0330578;
        }
        else if(selectedAreaUnit.equals("Rood")){
            output = input*0.0008264;
        }
        else if(selectedAreaUnit.equals("Sarsai")){
            output = input*0.29752;
        }
        else if(selectedAreaUnit.equals("Satak")){
            output = input*0.02066;
        }
        else if(selectedAreaUnit.equals("Kanal")){
            output = input*0.00165289;
        }
        else if(selectedAreaUnit.equals("Kottah")){
            output = input*0.0125;
        }

        return output ;
    }
}

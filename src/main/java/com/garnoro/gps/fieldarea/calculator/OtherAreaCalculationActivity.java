/*
 * Builds a per-shape area and perimeter calculator screen chosen by the "shape" string extra, with
 * an optional banner ad. setupShapeLayout runs once from onCreate: it inflates the layout, reads
 * the shape, fills the toolbar, shows only the input rows that shape uses and relabels them. It
 * then attaches a click listener that reads those inputs, applies that shape's formula and writes
 * the results into two text views. The shape string is compared case-sensitively in both the
 * layout step and the click listener, so the two lists must be kept in step. Ad visibility is
 * rechecked on every onResume from stored preferences and network state.
 */
package com.garnoro.gps.fieldarea.calculator;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;
import com.garnoro.gps.fieldarea.custommap.AppUtils;

/**
 * Four generic input rows (A to D) are reused by every shape; what each row means depends on
 * shapeType, so a row's label and the formula that reads it must be changed together.
 */
public class OtherAreaCalculationActivity extends AppCompatActivity {

    ImageView shapeImage;
    TextView titleText, sideAText, sideBText, sideCText, sideDText, areaResultText, perimeterResultText;
    LinearLayout sideALayout, sideBLayout, sideCLayout, sideDLayout;
    EditText sideAInput, sideBInput, sideCInput, sideDInput;
    RelativeLayout calculateLayout, adContainer;

    /**
     * Read once from the intent in setupShapeLayout and compared on every click. A name matching
     * no branch leaves every row as the layout inflated it and makes the calculate button do
     * nothing.
     */
    String shapeType;

    /**
     * Suffix appended to every area result. It is built once from the same base unit as
     * perimeterUnit, so inputs are treated as metres.
     */
    String areaUnit = UiHelper.appendSquareSuffix("m");
    String perimeterUnit = "m";
    /**
     * Rebuilt on each showBannerAd call rather than reused.
     */
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The slide-in transition is requested before the layout is inflated; ads are not touched
        // here because onResume, which always follows onCreate, handles them.
        super.onCreate(savedInstanceState);
        UiHelper.slideInFromRight(this);
        setupShapeLayout();
    }

    /**
     * A banner needs three conditions: the REMOVE_ADS preference is false (the default), the
     * network is reachable, and checkAdsForPlayUser then finds its own flag set. Any other
     * combination collapses the ad container.
     */
    private void updateAdVisibility() {
        if (!PrefStore.getInstance().getBoolean("REMOVE_ADS", false) && AppUtils.isNetworkAvailable(this)) {
            checkAdsForPlayUser();
        } else {
            hideAdLayout();
        }
    }

    private void checkAdsForPlayUser() {
        // This flag defaults to false, so a missing preference hides the ad even when ads are not
        // removed and a network is present.
        if (PrefStore.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            showBannerAd();
        } else {
            hideAdLayout();
        }
    }

    /**
     * Sets the shared AppConfig flag before finishing so it is already set when the activity goes
     * away. The left slide transition is requested after finish so it applies to this exit.
     */
    private void closeActivity() {
        AppConfig.calculatorScreenClosed = true;
        finish();
        UiHelper.slideInFromLeft(this);
    }

    /**
     * Looks the container up again on every call instead of relying on the field, so this works
     * even if showBannerAd never ran.
     */
    private void hideAdLayout() {
        adContainer = (RelativeLayout)findViewById(R.id.ad_layout);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh AdView on every call, sized by buildAdSize and tagged with the configured
     * unit id. It starts loading before being attached, and replaces whatever the container held.
     */
    private void showBannerAd() {
        adRequest = new AdRequest.Builder().build();
        adContainer = (RelativeLayout)findViewById(R.id.ad_layout);
        adContainer.setVisibility(View.VISIBLE);
        //Create an instance of AdView.
        BaseAdView bannerAdView = new AdView(this);

        //Set the adSize and adUnitID values.
        bannerAdView.setAdSize(buildAdSize());
        bannerAdView.setAdUnitId(AppConfig.bannerAdUnitId);

        //Load adRequest inside the view.
        bannerAdView.loadAd(adRequest);

        adContainer.removeAllViews(); // the banner of an earlier resume
        //Add the bannerAdview to the adContainer layout.
        adContainer.addView(bannerAdView);
    }

    /**
     * Asks for an anchored adaptive banner as wide as the current screen width in dp. A rotation
     * therefore changes the size on the next resume.
     */
    private AdSize buildAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    /** Setup Shape Layout */
    private void setupShapeLayout(){
        // The layout must be set before any findViewById below, and shapeType must be read before
        // setupToolbar, which puts it in the title. The intent must carry a non-null "shape"
        // extra, since equals and length are called on it.
        setContentView(R.layout.activity_other_area_calculation);
        shapeType = getIntent().getStringExtra("shape");

        setupToolbar();

        shapeImage = (ImageView)findViewById(R.id.other_calc_img_shape);
        sideALayout = (LinearLayout)findViewById(R.id.other_calc_lin_side_a);
        sideBLayout = (LinearLayout)findViewById(R.id.other_calc_lin_side_b);
        sideCLayout = (LinearLayout)findViewById(R.id.other_calc_lin_side_c);
        sideDLayout = (LinearLayout)findViewById(R.id.other_calc_lin_side_d);
        sideAText = (TextView)findViewById(R.id.other_calc_txt_side_a);
        sideBText = (TextView)findViewById(R.id.other_calc_txt_side_b);
        sideCText = (TextView)findViewById(R.id.other_calc_txt_side_c);
        sideDText = (TextView)findViewById(R.id.other_calc_txt_side_d);
        sideAInput = (EditText)findViewById(R.id.other_calc_et_side_a);
        sideBInput = (EditText)findViewById(R.id.other_calc_et_side_b);
        sideCInput = (EditText)findViewById(R.id.other_calc_et_side_c);
        sideDInput = (EditText)findViewById(R.id.other_calc_et_side_d);
        areaResultText = (TextView)findViewById(R.id.other_calc_txt_area_result);
        perimeterResultText = (TextView)findViewById(R.id.other_calc_txt_perimeter_result);
        calculateLayout = (RelativeLayout)findViewById(R.id.other_calc_rel_calculate);

        // Each branch sets all twelve row, input and label visibilities explicitly and then
        // relabels the rows. Labels set on hidden rows have no visible effect.
        if (shapeType.equals("Square")){
            shapeImage.setImageResource(R.drawable.ic_square_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.GONE);
            sideCLayout.setVisibility(View.GONE);
            sideDLayout.setVisibility(View.GONE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.GONE);
            sideCInput.setVisibility(View.GONE);
            sideDInput.setVisibility(View.GONE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.GONE);
            sideCText.setVisibility(View.GONE);
            sideDText.setVisibility(View.GONE);
            sideAText.setText("Side A: ");
            sideBText.setText("Side B: ");
            sideCText.setText("Side C: ");
        } else if (shapeType.equals("Rectangle")){
            shapeImage.setImageResource(R.drawable.ic_rectangle_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.VISIBLE);
            sideCLayout.setVisibility(View.GONE);
            sideDLayout.setVisibility(View.GONE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.VISIBLE);
            sideCInput.setVisibility(View.GONE);
            sideDInput.setVisibility(View.GONE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.VISIBLE);
            sideCText.setVisibility(View.GONE);
            sideDText.setVisibility(View.GONE);
            sideAText.setText("Side A: ");
            sideBText.setText("Side B: ");
            sideCText.setText("Side C: ");
        } else if (shapeType.equals("trapezoid")){
            shapeImage.setImageResource(R.drawable.ic_trapezoid_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.VISIBLE);
            sideCLayout.setVisibility(View.VISIBLE);
            sideDLayout.setVisibility(View.GONE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.VISIBLE);
            sideCInput.setVisibility(View.VISIBLE);
            sideDInput.setVisibility(View.GONE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.VISIBLE);
            sideCText.setVisibility(View.VISIBLE);
            sideDText.setVisibility(View.GONE);
            sideAText.setText("Side A: ");
            sideBText.setText("Side B: ");
            sideCText.setText("Height H: ");
        } else if (shapeType.equals("Rhombus")){
            shapeImage.setImageResource(R.drawable.ic_rhombus_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.VISIBLE);
            sideCLayout.setVisibility(View.GONE);
            sideDLayout.setVisibility(View.GONE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.VISIBLE);
            sideCInput.setVisibility(View.GONE);
            sideDInput.setVisibility(View.GONE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.VISIBLE);
            sideCText.setVisibility(View.GONE);
            sideDText.setVisibility(View.GONE);
            // For this shape the two rows take diagonals, not sides, which is what the click
            // formula assumes.
            sideAText.setText("Diagonal A: ");
            sideBText.setText("Diagonal B: ");
            sideCText.setText("Height H: ");
        } else if (shapeType.equals("Parallelogram")){
            shapeImage.setImageResource(R.drawable.ic_parallelogram_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.VISIBLE);
            sideCLayout.setVisibility(View.VISIBLE);
            sideDLayout.setVisibility(View.VISIBLE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.VISIBLE);
            sideCInput.setVisibility(View.VISIBLE);
            sideDInput.setVisibility(View.VISIBLE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.VISIBLE);
            sideCText.setVisibility(View.VISIBLE);
            sideDText.setVisibility(View.VISIBLE);
            sideAText.setText("Side A: ");
            sideBText.setText("Side B: ");
            // The third row holds an angle in degrees; the fourth row is shown but no label is
            // set, so it keeps its layout text.
            sideCText.setText("Angle: ");
        } else if (shapeType.equals("Quadrilateral")){
            shapeImage.setImageResource(R.drawable.ic_quadrilateral_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.VISIBLE);
            sideCLayout.setVisibility(View.VISIBLE);
            sideDLayout.setVisibility(View.VISIBLE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.VISIBLE);
            sideCInput.setVisibility(View.VISIBLE);
            sideDInput.setVisibility(View.VISIBLE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.VISIBLE);
            sideCText.setVisibility(View.VISIBLE);
            sideDText.setVisibility(View.VISIBLE);
            sideAText.setText("Side A: ");
            sideBText.setText("Side B: ");
            sideCText.setText("Side C: ");
            sideDText.setText("Side D: ");
        } else if (shapeType.equals("Polygon")){
            shapeImage.setImageResource(R.drawable.ic_polygon_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.VISIBLE);
            sideCLayout.setVisibility(View.GONE);
            sideDLayout.setVisibility(View.GONE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.VISIBLE);
            sideCInput.setVisibility(View.GONE);
            sideDInput.setVisibility(View.GONE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.VISIBLE);
            sideCText.setVisibility(View.GONE);
            sideDText.setVisibility(View.GONE);
            // Row A holds the side count n and row B the side length; the click formula depends on
            // that order.
            sideAText.setText("Number of Sides : ");
            sideBText.setText("Side A: ");
        } else if (shapeType.equals("Circle")){
            shapeImage.setImageResource(R.drawable.ic_circle_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.GONE);
            sideCLayout.setVisibility(View.GONE);
            sideDLayout.setVisibility(View.GONE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.GONE);
            sideCInput.setVisibility(View.GONE);
            sideDInput.setVisibility(View.GONE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.GONE);
            sideCText.setVisibility(View.GONE);
            sideDText.setVisibility(View.GONE);
            // Only row A is used, and it holds the radius.
            sideAText.setText("Radius R : ");
        } else if (shapeType.equals("Ellipse")){
            shapeImage.setImageResource(R.drawable.ic_ellipse_area);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.VISIBLE);
            sideCLayout.setVisibility(View.GONE);
            sideDLayout.setVisibility(View.GONE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.VISIBLE);
            sideCInput.setVisibility(View.GONE);
            sideDInput.setVisibility(View.GONE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.VISIBLE);
            sideCText.setVisibility(View.GONE);
            sideDText.setVisibility(View.GONE);
            sideAText.setText("Axis A : ");
            sideBText.setText("Axis B : ");
        } else if (shapeType.equals("sector")){
            shapeImage.setImageResource(R.drawable.ic_circular_sector_are);
            sideALayout.setVisibility(View.VISIBLE);
            sideBLayout.setVisibility(View.VISIBLE);
            sideCLayout.setVisibility(View.GONE);
            sideDLayout.setVisibility(View.GONE);
            sideAInput.setVisibility(View.VISIBLE);
            sideBInput.setVisibility(View.VISIBLE);
            sideCInput.setVisibility(View.GONE);
            sideDInput.setVisibility(View.GONE);
            sideAText.setVisibility(View.VISIBLE);
            sideBText.setVisibility(View.VISIBLE);
            sideCText.setVisibility(View.GONE);
            sideDText.setVisibility(View.GONE);
            sideAText.setText("Radius : ");
            sideBText.setText("Angle : ");
        }

        // The listener reads the visible inputs at click time, so editing a value and pressing
        // again recalculates without leaving the screen.
        calculateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One try block covers every branch, so any unparsable number in any shape falls
                // through to the same toast in the catch below.
                try {
                if (shapeType.equals("Square")){
                    // An empty field is rejected before parsing. Text that is present but not
                    // numeric passes this check and is caught later as a NumberFormatException.
                    if (sideAInput.getText().toString().equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                    } else {
                        float a, area, perimeter;
                        String areaResult, perimeterResult;
                        // Side 5 gives area 5*5 = 25.0 and perimeter 5*4 = 20.0. Results are
                        // floats concatenated with the unit, so they print in Float.toString form,
                        // such as "25.0".
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        area = a * a;
                        perimeter = a * 4;
                        areaResult = area + " " + areaUnit;
                        perimeterResult = perimeter + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                } else if (shapeType.equals("Rectangle")){
                    // Both fields are checked before either is parsed, so one empty field shows
                    // the toast and leaves the previous results unchanged.
                    String aInText = sideAInput.getText().toString();
                    String bInText = sideBInput.getText().toString();

                    if (aInText.equals("") || bInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of both sides!");
                    } else {
                        float a, b, area, perimeter;
                        String areaResult, perimeterResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        b = Float.parseFloat("" + sideBInput.getText().toString());
                        // Sides 3 and 4 give area 12.0 and perimeter 2*3 + 2*4 = 14.0.
                        area = a * b;
                        perimeter = 2 * a + 2 * b;
                        areaResult = area + " " + areaUnit;
                        perimeterResult = perimeter + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                } else if (shapeType.equals("trapezoid")){
                    String aInText = sideAInput.getText().toString();
                    String bInText = sideBInput.getText().toString();
                    String cInText = sideCInput.getText().toString();

                    if (aInText.equals("") || bInText.equals("") || cInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                    } else {
                        float a, b, c, area;
                        String areaResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        b = Float.parseFloat("" + sideBInput.getText().toString());
                        c = Float.parseFloat("" + sideCInput.getText().toString());
                        // Mean of the parallel sides times the height: sides 4 and 6 with height 3
                        // give (10/2)*3 = 15.0.
                        area = ((a+b)/2) * c;
                        areaResult = area + " " + areaUnit;
                        areaResultText.setText(areaResult);
                        // No perimeter is computed for this shape, so the field is cleared rather
                        // than left showing an earlier shape's value.
                        perimeterResultText.setText("");
                    }
                } else if (shapeType.equals("Rhombus")){
                    String aInText = sideAInput.getText().toString();
                    String bInText = sideBInput.getText().toString();

                    if (aInText.equals("") || bInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                    } else {
                        float a, b, area;
                        double perimeter;
                        String areaResult, perimeterResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        b = Float.parseFloat("" + sideBInput.getText().toString());
                        // Half the product of the diagonals: 6 and 8 give 24.0.
                        area = (a * b) / 2;
                        // The side is the hypotenuse of the half-diagonals, so the perimeter
                        // 4*sqrt((a/2)²+(b/2)²) reduces to 2*sqrt(a²+b²). For 6 and 8, a² + b² =
                        // 100, the square root is 10 and the perimeter is 20.0.
                        float a2b2 = (a * a) + (b * b);
                        // Float.toString always writes '.', so parse with a fixed locale
                        DecimalFormat decimalFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
                        Double sqrtAbSquare = null;
                        try {
                            // The float sum is turned into text and parsed back into a Double
                            // before the square root is taken. The "0.#" pattern only governs
                            // formatting, so parsing keeps every digit written.
                            sqrtAbSquare = decimalFormat.parse("" + a2b2).doubleValue();
                            sqrtAbSquare = Math.sqrt(sqrtAbSquare);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Multiplying unboxes sqrtAbSquare, so this line needs the parse above to
                        // have set it.
                        perimeter = 2 * sqrtAbSquare;
                        areaResult = area + " " + areaUnit;
                        perimeterResult = perimeter + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                } else if (shapeType.equals("Parallelogram")){
                    String aInText = sideAInput.getText().toString();
                    String bInText = sideBInput.getText().toString();
                    String angleInText = sideCInput.getText().toString();

                    if (aInText.equals("") || bInText.equals("") || angleInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                    } else {
                        float a, b, angle, area, perimeter;
                        String areaResult, perimeterResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        b = Float.parseFloat("" + sideBInput.getText().toString());
                        angle = Float.parseFloat("" + sideCInput.getText().toString());
                        // sinDegrees converts the angle from degrees first: sides 4 and 5 at 30
                        // degrees give about 4*5*0.5 = 10. The fourth row is not read.
                        area = (float)(a*b*sinDegrees(angle));
                        perimeter = 2 * (a+b);
                        areaResult = area + " " + areaUnit;
                        perimeterResult = perimeter + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                } else if (shapeType.equals("Quadrilateral")){
                    String aInText = sideAInput.getText().toString();
                    String bInText = sideBInput.getText().toString();
                    String cInText = sideCInput.getText().toString();
                    String dInText = sideDInput.getText().toString();

                    if (aInText.equals("") || bInText.equals("") || cInText.equals("") || dInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                    } else {
                        float a, b, c, d, s, sFloat, area;
                        Double x = null;
                        String areaResult, perimeterResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        b = Float.parseFloat("" + sideBInput.getText().toString());
                        c = Float.parseFloat("" + sideCInput.getText().toString());
                        d = Float.parseFloat("" + sideDInput.getText().toString());
                        // s is the full perimeter, shown as the perimeter result; sFloat is the
                        // semiperimeter used in the area product.
                        s = a + b + c + d;
                        sFloat = (a + b + c + d) / 2;
                        // Product of the semiperimeter minus each side (Brahmagupta's form, exact
                        // for a cyclic quadrilateral). Sides 2, 2, 2, 2 give semiperimeter 4 and
                        // product 2*2*2*2 = 16.
                        area = (sFloat-a) * (sFloat-b) * (sFloat-c) * (sFloat-d);
                        // Float.toString always writes '.', so parse with a fixed locale
                        DecimalFormat decimalFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
                        try {
                            // Same float-to-text-to-double round trip as the rhombus branch. With
                            // the product 16 the square root gives area 4.0, and the perimeter is
                            // 8.0.
                            x = decimalFormat.parse("" + area).doubleValue();
                            x = Math.sqrt(x);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // x is a boxed Double, so it prints in Double form here, unlike the float
                        // results of the other branches.
                        areaResult = x + " " + areaUnit;
                        perimeterResult = s + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                } else if (shapeType.equals("Polygon")){
                    String aInText = sideAInput.getText().toString();
                    String bInText = sideBInput.getText().toString();

                    if (aInText.equals("") || bInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                    } else {
                        float a, b, area, s, areaFloat, perimeterFloat;
                        String areaResult, perimeterResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        b = Float.parseFloat("" + sideBInput.getText().toString());
                        // a is the side count n, so s is the half-angle at the centre in degrees:
                        // n = 6 gives 30.
                        s = 180 / a;
                        area = a * b;
                        // This computes n*b²/(4*tan(180/n)), reached by first forming n*b and then
                        // multiplying by b. For n = 6 and side 2: 2*12 / (4*tan 30°) ≈ 24/2.309 ≈
                        // 10.39.
                        areaFloat = (float) ((b * area) / (4 * tanDegrees(s)));
                        // Perimeter is side count times side length: 6 sides of 2 give 12.0.
                        perimeterFloat = a * b;

                        areaResult = areaFloat + " " + areaUnit;
                        perimeterResult = perimeterFloat + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                } else if (shapeType.equals("Circle")){
                    String aInText = sideAInput.getText().toString();

                    if (aInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of sides!");
                    } else {
                        float a, areaFloat, perimeterFloat;
                        String areaResult, perimeterResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        // Uses 3.14 and 6.28 as fixed approximations of pi and 2*pi. Radius 2
                        // gives area about 12.56 and circumference about 12.56.
                        areaFloat = (float)(3.14 * a * a);
                        perimeterFloat = (float)(6.28 * a);

                        areaResult = areaFloat + " " + areaUnit;
                        perimeterResult = perimeterFloat + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                } else if (shapeType.equals("Ellipse")){
                    String aInText = sideAInput.getText().toString();
                    String bInText = sideBInput.getText().toString();

                    if (aInText.equals("") || bInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                    } else {
                        float a, b, areaFloat, perimeterFloat;
                        double temp;
                        String areaResult, perimeterResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        b = Float.parseFloat("" + sideBInput.getText().toString());
                        // The perimeter is approximated as 2*pi times the root mean square of the
                        // two axes. Axes 3 and 4: (9 + 16)/2 = 12.5, root ≈ 3.536, perimeter ≈
                        // 22.2. Area is 3.14*3*4 ≈ 37.68.
                        temp = (a*a + b*b) / 2;
                        temp = Math.sqrt(temp);
                        perimeterFloat = (float)(6.28 * temp);
                        areaFloat = (float)(3.14 * a * b);
                        areaResult = areaFloat + " " + areaUnit;
                        perimeterResult = perimeterFloat + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                } else if (shapeType.equals("sector")){
                    String aInText = sideAInput.getText().toString();
                    String bInText = sideBInput.getText().toString();

                    if (aInText.equals("") || bInText.equals("")){
                        DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                    } else {
                        float a, b, areaFloat, perimeterFloat;
                        String areaResult, perimeterResult;
                        a = Float.parseFloat("" + sideAInput.getText().toString());
                        b = Float.parseFloat("" + sideBInput.getText().toString());
                        // Two radii plus the arc, where the arc is the angle's fraction of a full
                        // circle times 6.28*r. Radius 10 at 90 degrees: 20 + 0.25*62.8 = 35.7.
                        perimeterFloat = (float)(2 * a + (b/360) * 6.28 * a);
                        // Same angle fraction applied to 3.14*r². Radius 10 at 90 degrees gives
                        // 0.25*314 = 78.5.
                        areaFloat = (float)((b/360) * 3.14 * a * a);
                        areaResult = areaFloat + " " + areaUnit;
                        perimeterResult = perimeterFloat + " " + perimeterUnit;
                        areaResultText.setText(areaResult);
                        perimeterResultText.setText(perimeterResult);
                    }
                }
                } catch (NumberFormatException e) { // such as a lone "."
                    DialogHelper.showLongToast(OtherAreaCalculationActivity.this, "Enter value of all sides!");
                }
            }
        });
    }

    /**
     * Used only by the parallelogram area; for example sinDegrees(30) ≈ 0.5, and 90 gives 1.
     */
    public double sinDegrees(float angleDegrees) {
        // The Math.sin() method takes a value in radians,
        // so we first convert our degrees to radians using
        // Math.toRadians(), and then call Math.sin() on the result.
        return Math.sin(Math.toRadians(angleDegrees));
    }

    /**
     * Used only by the polygon area with 180/n degrees; n = 6 gives tan 30° ≈ 0.577.
     */
    public double tanDegrees(float angleDegrees) {
        // The Math.tan() method takes a value in radians,
        // so we first convert our degrees to radians using
        // Math.toRadians(), and then call Math.tan() on the result.
        return Math.tan(Math.toRadians(angleDegrees));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        titleText = (TextView)findViewById(R.id.toolbar_title);
        // An empty shape string falls back to a generic header resource. A non-empty one is shown
        // as-is, so the title matches the exact case used by the intent, such as "trapezoid".
        titleText.setText(shapeType.length() > 0 ? shapeType : getResources().getString(R.string.lbl_header_shape_type));
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        // The built-in title is hidden because the custom toolbar_title view carries the text;
        // enabling home-as-up makes the navigation icon send android.R.id.home to
        // onOptionsItemSelected.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        // Returning true shows the inflated menu, which here adds no actions of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar up arrow goes through onBackPressed, so it runs the same exit path
                // as the system back button.
                onBackPressed();
                break;
        }
        // The superclass result is returned even for the home item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press first; closeActivity then sets the shared flag and
        // requests the exit transition.
        super.onBackPressed();
        closeActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad state is decided here rather than in onCreate, so a purchase or a network change made
        // while away takes effect on return.
        updateAdVisibility();
    }
}

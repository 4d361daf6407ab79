/*
 * Robolectric tests of the land calculator screens: the hub and shape menu, the triangle and
 * other-shape calculators, the custom-sides calculator and its unit dialog, input checks, locale
 * handling and the exit ad on back. The helpers drive the screens the way a user does. open builds
 * an activity through setup, and type fills the inputs listed in one of the id arrays. pick opens
 * a popup and fires its item listener, and text reads a TextView from an activity or a dialog.
 * Expected values are worked figures, such as a 3-4-5 triangle giving 6.0.
 */
package com.garnoro.gps.fieldarea.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garnoro.gps.fieldarea.R;
import com.garnoro.gps.fieldarea.StartActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.prefs.store.util.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandCalculatorsTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent is allowed for screens that need no extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String started(Activity from, View control) {
        control.performClick();
        // Clicks, then returns the class name of the activity the click started; a click that
        // starts nothing fails on the null intent.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks the control that opens a popup, then picks the item with that id from the shown menu. */
    private static Menu pick(View control, int itemId) {
        control.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // The listener is called directly with the menu's own item, the same path a tap takes. The
        // menu is returned so that item titles can be checked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return popup.getMenu();
    }

    private static String text(Object holder, int id) {
        // Dialogs and activities share no findViewById type, so the holder is tested and cast.
        View view = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((Activity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void type(Activity activity, int[] ids, String... values) {
        // Ids beyond the given values are set to empty, so text from an earlier step never lingers
        // into the next calculation.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(i < values.length ? values[i] : "");
        }
    }

    private static final int[] TRIANGLE = {R.id.shape_cal_et_side_a, R.id.shape_cal_et_side_b, R.id.shape_cal_et_side_c};
    private static final int[] OTHER = {R.id.other_calc_et_side_a, R.id.other_calc_et_side_b, R.id.other_calc_et_side_c, R.id.other_calc_et_side_d};
    /**
     * Values passed to type map to these ids by position. CUSTOM lists the five sides AB to EA,
     * then the DA and AC diagonals.
     */
    private static final int[] CUSTOM = {R.id.custom_cal_et_side_ab, R.id.custom_cal_et_side_bc, R.id.custom_cal_et_side_cd,
            R.id.custom_cal_et_side_de, R.id.custom_cal_et_side_ea, R.id.custom_cal_et_side_da, R.id.custom_cal_et_side_ac};

    @Test
    public void hubOpensShapeAndCustomCalculators() {
        StartActivity start = open(StartActivity.class, null);
        // The start screen's calculator button is the way into the hub.
        assertEquals(LandCalculatorToolsActivity.class.getName(), started(start, start.findViewById(R.id.start_btn_calculator)));

        LandCalculatorToolsActivity hub = open(LandCalculatorToolsActivity.class, null);
        assertEquals(ShapeAreaCalActivity.class.getName(), started(hub, hub.findViewById(R.id.land_calc_rel_shape_area)));
        assertEquals(CustomAreaCalculationActivity.class.getName(), started(hub, hub.findViewById(R.id.land_calc_rel_custom_area)));
    }

    @Test
    public void shapeMenuOpensEachShapeScreen() {
        ShapeAreaCalActivity menu = open(ShapeAreaCalActivity.class, null);
        // The triangle row has its own screen; every other shape goes to the shared
        // OtherAreaCalculationActivity.
        assertEquals(ShapeCalculationActivity.class.getName(), started(menu, menu.findViewById(R.id.triangle_shape)));

        int[] rows = {R.id.Square_shape, R.id.Rectangle_shape, R.id.trapezoid_shape, R.id.Rhombus_shape, R.id.Parallelogram_shape,
                R.id.Quadrilateral_shape, R.id.Polygon_shape, R.id.Circle_shape, R.id.Ellipse_shape, R.id.circular_sector_shape};
        // The shape extra must match these spellings, mixed case included, because the other-shape
        // screens are opened with the same strings below.
        String[] shapes = {"Square", "Rectangle", "trapezoid", "Rhombus", "Parallelogram", "Quadrilateral", "Polygon", "Circle", "Ellipse", "sector"};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(OtherAreaCalculationActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(shapes[i], intent.getStringExtra("shape"));
        }
    }

    @Test
    public void triangleModesFromTypePopup() {
        ShapeCalculationActivity triangle = open(ShapeCalculationActivity.class, null);
        View calculate = triangle.findViewById(R.id.shape_calc_rel_calculate);
        View typeRow = triangle.findViewById(R.id.shape_cal_rel_select_type);

        // By sides, 3-4-5: the half-perimeter is 6, so Heron's formula gives sqrt(6·3·2·1) = 6.0.
        type(triangle, TRIANGLE, "3", "4", "5");
        calculate.performClick();
        assertEquals("6.0", text(triangle, R.id.shape_cal_txt_result));

        // Item two switches to base and height; item one of the same menu keeps the title By
        // Sides.
        Menu menu = pick(typeRow, R.id.two);
        assertEquals("By Sides", menu.findItem(R.id.one).getTitle().toString());
        assertEquals("By Base and Height", text(triangle, R.id.shape_cal_txt_type));
        assertEquals(View.GONE, triangle.findViewById(R.id.shape_cal_et_side_c).getVisibility());
        // The third input is hidden in this mode, so the 5 is ignored: 10 × 4 / 2 = 20.0.
        type(triangle, TRIANGLE, "10", "4", "5");
        calculate.performClick();
        assertEquals("20.0", text(triangle, R.id.shape_cal_txt_result));

        pick(typeRow, R.id.three);
        assertEquals("By Sides And Angle", text(triangle, R.id.shape_cal_txt_type));
        assertEquals("Angle : ", text(triangle, R.id.shape_cal_txt_side_c));
        // Mode three reuses the third input as the angle: ½ × 4 × 5 × sin 30° = 5.0. It is
        // compared with a tolerance because the sine is not exact.
        type(triangle, TRIANGLE, "4", "5", "30");
        calculate.performClick();
        assertEquals(5.0, Double.parseDouble(text(triangle, R.id.shape_cal_txt_result)), 1e-4);
    }

    @Test
    public void otherShapesComputeAreaAndPerimeter() {
        // Each case holds the shape extra, the expected area, the expected perimeter (null when
        // the screen shows none) and then the inputs. Trapezoid 4 and 6 with height 3 gives
        // (4+6)/2 × 3 = 15. Rhombus diagonals 6 and 8 give 24, with sides of 5 and a perimeter of
        // 20. Parallelogram 4 and 5 at 30° gives 4 × 5 × sin 30° = 10, perimeter 18. Polygon of 6
        // sides of 2 gives 6 × 4 / (4 tan 30°) ≈ 10.392304.
        String[][] cases = {
                {"Square", "25.0", "20.0", "5"},
                {"Rectangle", "12.0", "14.0", "3", "4"},
                {"trapezoid", "15.0", null, "4", "6", "3"},
                {"Rhombus", "24.0", "20.0", "6", "8"},
                {"Parallelogram", "10.0", "18.0", "4", "5", "30"},
                {"Quadrilateral", "4.0", "8.0", "2", "2", "2", "2"},
                {"Polygon", "10.392304", "12.0", "6", "2"},
                {"Circle", "12.56", "12.56", "2"},
                {"Ellipse", "37.68", "22.203154", "3", "4"},
                {"sector", "3.14", "7.14", "2", "90"}};
        // The round shapes take π as 3.14. Circle r 2 gives 12.56 for both area and perimeter.
        // Ellipse 3 and 4 gives area 37.68 and perimeter 2 × 3.14 × √((9+16)/2) ≈ 22.203154. A
        // sector of r 2 at 90° gives area 3.14 and perimeter 3.14 + 2 × 2 = 7.14.
        for (String[] c : cases) {
            OtherAreaCalculationActivity screen = open(OtherAreaCalculationActivity.class,
                    new Intent().putExtra("shape", c[0]));
            assertEquals(c[0], text(screen, R.id.toolbar_title));
            // Inputs start at index 3; fields without a value are cleared.
            type(screen, OTHER, java.util.Arrays.copyOfRange(c, 3, c.length));
            screen.findViewById(R.id.other_calc_rel_calculate).performClick();
            // The area text is the number followed by " m²"; the shape name is the failure
            // message.
            assertEquals(c[0], c[1] + " m\u00B2", text(screen, R.id.other_calc_txt_area_result));
            assertEquals(c[0], c[2] == null ? "" : c[2] + " m", text(screen, R.id.other_calc_txt_perimeter_result));
        }
    }

    @Test
    public void customSidesPopupShowsRowsAndCalculates() {
        CustomAreaCalculationActivity custom = open(CustomAreaCalculationActivity.class, null);
        View sides = custom.findViewById(R.id.custom_rel_select_type);
        View calculate = custom.findViewById(R.id.custom_calc_rel_calculate);

        // Item three hides the DE row and relabels the third input CA, since it closes the
        // triangle. 3-4-5 then gives area 6.0 and perimeter 12.0.
        Menu menu = pick(sides, R.id.three);
        assertEquals("5 Sides", menu.findItem(R.id.five).getTitle().toString());
        assertEquals(View.GONE, custom.findViewById(R.id.rel_de).getVisibility());
        assertEquals("Side CA: ", text(custom, R.id.tv_cd));
        type(custom, CUSTOM, "3", "4", "5");
        calculate.performClick();
        assertEquals("6.0", text(custom, R.id.custom_calc_txt_area_result));
        assertEquals("12.0", text(custom, R.id.custom_calc_txt_perimeter_result));
        // The area unit defaults to square metre and is shown with two leading spaces.
        assertEquals("  Square Meter", text(custom, R.id.custom_calc_txt_area_unit));

        // Five sides: every row shows; the DE side and the DA diagonal keep their own labels.
        pick(sides, R.id.five);
        for (int row : new int[]{R.id.rel_de, R.id.rel_ea, R.id.rel_ac, R.id.rel_da}) {
            assertEquals(View.VISIBLE, custom.findViewById(row).getVisibility());
        }
        assertEquals("Side DE: ", text(custom, R.id.tv_de));
        assertEquals("Side DA: ", text(custom, R.id.tv_da));
        // A regular pentagon of side 1: diagonals 1.618, area about 1.7205.
        type(custom, CUSTOM, "1", "1", "1", "1", "1", "1.618034", "1.618034");
        calculate.performClick();
        // The tolerance is 1e-3 because the diagonals are typed rounded to six places.
        assertEquals(1.7205, Double.parseDouble(text(custom, R.id.custom_calc_txt_area_result)), 1e-3);
        // The perimeter is the five sides; the diagonals are not part of it.
        assertEquals("5.0", text(custom, R.id.custom_calc_txt_perimeter_result));

        // Back to four sides: the fourth side is the DE row, labelled and hinted as DA, as when the screen opens.
        pick(sides, R.id.four);
        assertEquals(View.GONE, custom.findViewById(R.id.rel_da).getVisibility());
        assertEquals("Side DA: ", text(custom, R.id.tv_de));
        assertEquals("enter side DA value", ((EditText) custom.findViewById(R.id.custom_cal_et_side_de)).getHint().toString());
    }

    @Test
    public void unitChainsAgreeForEveryLengthUnit() {
        CustomAreaCalculationActivity custom = open(CustomAreaCalculationActivity.class, null);
        String[] units = {"Square Mile", "Decimal", "Chatak", "Ghumaon", "Ground", "Gutha", "Perch",
                "Square Centimeter", "Square Inch", "Bega"};
        for (String unit : units) {
            // selectedAreaUnit is set directly, without the dialog, so only the conversion methods
            // are exercised.
            custom.selectedAreaUnit = unit;
            double perSquareMeter = custom.metersToSelectedArea(1);
            // Each chain must agree with the metre one: 1 km² = 1e6 m², 1 yd² = 0.83612736 m², 1
            // mi² = 2589988.11 m². Agreement is checked as a ratio within 1%, so very large and
            // very small units are judged alike.
            assertEquals(unit, 1, custom.kmToSelectedArea(1) / (perSquareMeter * 1e6), 1e-2);
            assertEquals(unit, 1, custom.yardsToSelectedArea(1) / (perSquareMeter * 0.83612736), 1e-2);
            assertEquals(unit, 1, custom.milesToSelectedArea(1) / (perSquareMeter * 2589988.11), 1e-2);
        }
        custom.selectedAreaUnit = "Decimal";
        // 6 m² = 0.14826 Decimal, which puts one Decimal near 40.47 m².
        assertEquals(0.14826, custom.metersToSelectedArea(6), 1e-5);
    }

    @Test
    public void unitDialogShowsFourSidesOf100MeterInHectare() {
        CustomAreaCalculationActivity custom = open(CustomAreaCalculationActivity.class, null);
        View changeUnit = custom.findViewById(R.id.custom_calc_rel_change_unit);

        changeUnit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Feet is picked as the input unit; the returned menu lists the seven length units in this
        // order.
        Menu inputs = pick(dialog.findViewById(R.id.Select_Type), R.id.unit_feet);
        String[] lengthUnits = {"Meter", "Yards", "Kilo Meter", "Miles", "Centimeter", "Inch", "Feet"};
        for (int i = 0; i < lengthUnits.length; i++) {
            assertEquals(lengthUnits[i], inputs.getItem(i).getTitle().toString());
        }
        assertEquals("Feet", text(dialog, R.id.input_unit_txt));
        // Choosing Asian hides the global output picker and uses the Asian one, whose menu has 24
        // units.
        dialog.findViewById(R.id.Asian_radio).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.output_rel).getVisibility());
        Menu asian = pick(dialog.findViewById(R.id.asian_output_rel), R.id.i16);
        assertEquals(24, asian.size());
        // These are the exact preview strings the dialog shows for the picked unit.
        assertEquals("Murabba", text(dialog, R.id.tv_c));
        assertEquals(": 1089000.0", text(dialog, R.id.side_c));
        // Cancel closes the dialog.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        changeUnit.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // On reopening, the Asian picker is still showing, so the dialog keeps its earlier choice.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.asian_output_rel).getVisibility());
        pick(dialog.findViewById(R.id.Select_Type), R.id.unit_meter);
        dialog.findViewById(R.id.Global_radio).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.output_rel).getVisibility());
        pick(dialog.findViewById(R.id.output_rel), R.id.i6);
        assertEquals(": 107639.1", text(dialog, R.id.side_c));
        // Set closes the dialog and applies Meter as the input unit shown beside the sides.
        dialog.findViewById(R.id.set).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Meter", text(custom, R.id.tv_de_unit));

        // Four sides of 100 m make 10000 m², shown as 1.0 Hectare.
        type(custom, CUSTOM, "100", "100", "100", "100");
        custom.findViewById(R.id.custom_calc_rel_calculate).performClick();
        assertEquals("1.0", text(custom, R.id.custom_calc_txt_area_result));
        assertEquals("  Hectare", text(custom, R.id.custom_calc_txt_area_unit));
        // The perimeter is a length: it stays in the unit the sides were typed in.
        assertEquals("400.0", text(custom, R.id.custom_calc_txt_perimeter_result));
        assertEquals("  Meter", text(custom, R.id.custom_calc_txt_perimeter_unit));
    }

    @Test
    public void emptyFieldShowsToastAndKeepsResult() {
        ShapeCalculationActivity triangle = open(ShapeCalculationActivity.class, null);
        type(triangle, TRIANGLE, "3", "4", "5");
        // The first, complete calculation gives 6.0, which later failures must leave in place.
        triangle.findViewById(R.id.shape_calc_rel_calculate).performClick();
        type(triangle, TRIANGLE, "3", "", "5");
        triangle.findViewById(R.id.shape_calc_rel_calculate).performClick();
        // An empty side stops the calculation with a toast and keeps the previous result.
        assertEquals("Enter value of all sides!", ShadowToast.getTextOfLatestToast());
        assertEquals("6.0", text(triangle, R.id.shape_cal_txt_result));
        // A lone "." passes the empty check but is no number: the same toast, no crash.
        ShadowToast.reset();
        type(triangle, TRIANGLE, "3", ".", "5");
        triangle.findViewById(R.id.shape_calc_rel_calculate).performClick();
        assertEquals("Enter value of all sides!", ShadowToast.getTextOfLatestToast());
        assertEquals("6.0", text(triangle, R.id.shape_cal_txt_result));

        ShadowToast.reset();
        OtherAreaCalculationActivity rectangle = open(OtherAreaCalculationActivity.class, new Intent().putExtra("shape", "Rectangle"));
        type(rectangle, OTHER, "3");
        rectangle.findViewById(R.id.other_calc_rel_calculate).performClick();
        // One missing side gives the both-sides message, while a lone dot in the second side gives
        // the all-sides message.
        assertEquals("Enter value of both sides!", ShadowToast.getTextOfLatestToast());
        type(rectangle, OTHER, "3", ".");
        rectangle.findViewById(R.id.other_calc_rel_calculate).performClick();
        assertEquals("Enter value of all sides!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        CustomAreaCalculationActivity custom = open(CustomAreaCalculationActivity.class, null);
        // The screen opens in four-side mode, so three values leave one side empty, and the result
        // keeps its starting 0.
        type(custom, CUSTOM, "100", "100", "100");
        custom.findViewById(R.id.custom_calc_rel_calculate).performClick();
        assertEquals("Enter value of all sides!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(custom, R.id.custom_calc_txt_area_result));
        ShadowToast.reset();
        type(custom, CUSTOM, "100", "100", ".", "100");
        custom.findViewById(R.id.custom_calc_rel_calculate).performClick();
        assertEquals("Enter value of all sides!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(custom, R.id.custom_calc_txt_area_result));
    }

    @Test
    public void customSidesReadTheirRootTextInADecimalCommaLocale() {
        Locale before = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma, yet the expected 12.0 and 6.0 use a dot, so
        // inputs and results must not follow the default locale. The default is put back in
        // finally so later tests keep their own.
        Locale.setDefault(Locale.GERMANY);
        try {
            CustomAreaCalculationActivity custom = open(CustomAreaCalculationActivity.class, null);
            View calculate = custom.findViewById(R.id.custom_calc_rel_calculate);
            // 3, 4, 3, 4 as four sides gives 12.0, the area of a 3 by 4 rectangle.
            type(custom, CUSTOM, "3", "4", "3", "4");
            calculate.performClick();
            assertEquals("12.0", text(custom, R.id.custom_calc_txt_area_result));
            pick(custom.findViewById(R.id.custom_rel_select_type), R.id.three);
            type(custom, CUSTOM, "3", "4", "5");
            calculate.performClick();
            assertEquals("6.0", text(custom, R.id.custom_calc_txt_area_result));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void backWithALoadedExitAdLeavesOnlyOnceTheAdIsDismissed() {
        // Marked as a store user so that back goes through the exit ad.
        PrefStore.getInstance().putBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        ShapeAreaCalActivity menu = open(ShapeAreaCalActivity.class, null);
        FullScreenContentCallback[] shown = new FullScreenContentCallback[1];
        // The stub keeps the callback the screen registers and shows nothing, so the test decides
        // when the ad is dismissed.
        menu.interstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                shown[0] = callback;
            }

            @Override
            public void show(Activity activity) {
            }
        };
        menu.onBackPressed();
        // With an ad loaded, back does not finish the screen; finishing happens only in the
        // dismissal callback.
        assertFalse(menu.isFinishing());
        shown[0].onAdDismissedFullScreenContent();
        assertTrue(menu.isFinishing());
    }
}

/*
 * Robolectric tests of the saved-measure list screen. Each test writes rows straight into
 * AreaDatabaseHelper and opens the list the way a user does, through the start screen's button. It
 * then checks the rows, the rename dialog, tapping a row and leaving. The list fills from a
 * background task, so every open and every rename goes through waitForLoad before rows are read;
 * reading earlier would see an empty or stale list. Rows come out in insertion order, which is why
 * the first saved measure is child 0 and the second is child 1.
 */
package com.garnoro.gps.fieldarea;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoro.gps.fieldarea.custommap.MeasureRecord;
import com.garnoro.gps.fieldarea.custommap.Preferences;
import com.garnoro.gps.fieldarea.m.AreaDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedMeasureListTest {

    /**
     * The tests rely on this helper seeing the same store the screen reads, since rows saved here
     * must appear in the list and renames must be readable back from it.
     */
    AreaDatabaseHelper database;

    @Before
    public void setUp() {
        database = new AreaDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Saves a measure with the map screen's column mapping: type 1 area in m², 2 distance in m. */
    void save(String name, int measureType, String value) {
        // Only the name, measure type and value vary. Map type, zoom and perimeter are fixed, so
        // the rename test can check that columns it never touched keep their values.
        MeasureRecord record = new MeasureRecord();
        record.setName(name);
        record.setMapType(1);
        record.setMeasureType(measureType);
        record.setZoomLevel("16.0");
        record.setValue(value);
        // The unit string written here is what the rename test later reads back from column 6, so
        // it has to follow this same mapping.
        record.setUnit(measureType == 1 ? "square meter" : "meter");
        record.setPerimeter("600.0");
        database.insertMeasure(record);
    }

    /** Opens the list from the start screen and waits until it has loaded. */
    SavedMeasureListActivity openList() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start_btn_saved).performClick();
        // The list is built from the intent the start button actually fired, so any extras the
        // start screen adds reach it too.
        Intent next = shadowOf(start).getNextStartedActivity();
        SavedMeasureListActivity list = Robolectric.buildActivity(SavedMeasureListActivity.class, next).setup().get();
        waitForLoad();
        return list;
    }

    void waitForLoad() throws Exception {
        // Waits on the screen's static loadTask, then idles the main looper so updates posted back
        // to the UI thread are applied; both steps are needed before rows can be counted.
        SavedMeasureListActivity.loadTask.get();
        ShadowLooper.idleMainLooper();
    }

    ViewGroup rows(SavedMeasureListActivity list) {
        // The rows are the children of the first child of the recycler view, not of the view found
        // by id itself.
        return (ViewGroup) ((ViewGroup) list.findViewById(R.id.measurement_recycler_view)).getChildAt(0);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    int picture(View row) {
        // Returns the resource id the row image's drawable was created from, so the area and
        // distance pictures can be told apart.
        return shadowOf(((ImageView) row.findViewById(R.id.row_measure_img_map)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsAreaAndDistanceInChosenUnits() throws Exception {
        save("Home field", 1, "20000.0");
        save("Fence", 2, "1500.0");
        // With the area unit set to hectare, 20000.0 m² shows as 2.0 ha (20000 / 10000). The
        // distance row below stays in metres, so this preference only affects areas.
        Preferences.setStringPref("unitarea", "hectare", RuntimeEnvironment.getApplication());
        SavedMeasureListActivity list = openList();

        assertEquals(View.GONE, list.findViewById(R.id.lbl_no_data).getVisibility());
        assertEquals(2, rows(list).getChildCount());
        View area = rows(list).getChildAt(0);
        View distance = rows(list).getChildAt(1);
        assertEquals("Home field", text(area, R.id.row_measure_txt_name));
        assertEquals("Area: 2.0 ha", text(area, R.id.row_measure_txt_area));
        assertEquals("Fence", text(distance, R.id.row_measure_txt_name));
        assertEquals("Distance: 1500.0 m", text(distance, R.id.row_measure_txt_area));
        assertEquals(R.drawable.area_snap, picture(area));
        assertEquals(R.drawable.distance_snap, picture(distance));
        View rename = area.findViewById(R.id.row_measure_img_rename);
        // The rename icon must be on screen and carry a background, not merely exist in the
        // layout.
        assertTrue(rename.isShown());
        assertNotNull(rename.getBackground());
    }

    @Test
    public void renameRenamesAndReloads() throws Exception {
        save("Home field", 1, "20000.0");
        SavedMeasureListActivity list = openList();
        rows(list).getChildAt(0).findViewById(R.id.row_measure_img_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialog_measure_name_et_name);
        assertEquals("Home field", name.getText().toString());

        // Padded on purpose: the name shown after reload is expected trimmed to North field.
        name.setText(" North field ");
        dialog.findViewById(R.id.dialog_measure_name_btn_yes).performClick();
        assertEquals("Measure name successfully changed!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        waitForLoad();
        View row = rows(list).getChildAt(0);
        assertEquals("North field", text(row, R.id.row_measure_txt_name));
        // No unit preference is set in this test, so the area shows in the default square metres.
        assertEquals("Area: 20000.0 m\u00B2", text(row, R.id.row_measure_txt_area));
        Cursor saved = database.getAllMeasures();
        saved.moveToFirst();
        // Column 6 holds the unit and column 7 the perimeter; renaming must leave both as save
        // wrote them.
        assertEquals("square meter", saved.getString(6));
        assertEquals("600.0", saved.getString(7));
    }

    @Test
    public void renameWithEmptyNameRenamesNothing() throws Exception {
        save("Home field", 1, "20000.0");
        SavedMeasureListActivity list = openList();
        rows(list).getChildAt(0).findViewById(R.id.row_measure_img_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_measure_name_et_name)).setText("   ");
        dialog.findViewById(R.id.dialog_measure_name_btn_yes).performClick();

        assertEquals("Please enter measure name!", ShadowToast.getTextOfLatestToast());
        // A blank name trims to nothing and is refused: the dialog stays open for another try and
        // the stored name is unchanged.
        assertTrue(dialog.isShowing());
        // With a single saved row, getLastMeasureId is that row's id.
        assertEquals("Home field", database.getMeasureName(database.getLastMeasureId()));
    }

    @Test
    public void emptyListShowsNoDataLabel() throws Exception {
        SavedMeasureListActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lbl_no_data).getVisibility());
        assertEquals(0, rows(list).getChildCount());
    }

    @Test
    public void tappingRowOpensItOnMap() throws Exception {
        save("Home field", 1, "20000.0");
        save("Fence", 2, "1500.0");
        SavedMeasureListActivity list = openList();
        // Cleared first so the assertion below proves that the tap sets it.
        AppConfig.mapCalculatorOpened = false;
        // Child 1 is Fence, the last row saved, so its id is the one getLastMeasureId returns.
        rows(list).getChildAt(1).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MapAreaCalculatorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(database.getLastMeasureId(), AppConfig.selectedMeasureId);
        assertTrue(AppConfig.mapCalculatorOpened);
    }

    @Test
    public void backLeavesWithSlideTransition() throws Exception {
        SavedMeasureListActivity list = openList();
        // The toolbar home item must finish the screen and queue the slide-in-left enter
        // animation.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        assertEquals(android.R.anim.slide_in_left, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
    }
}

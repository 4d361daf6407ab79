/*
 * Drives the map calculator through Robolectric with synthetic touches and clicks, and checks
 * points, markers, results and stored rows. Helpers open the screen from the start screen's
 * buttons and fix the camera on the equator at zoom 18, so pixels map to known metres. Screen taps
 * become touch events on the map container. Stored fields are written straight through the
 * database helper to exercise reopening and tap-to-open. Static AppConfig state decides whether
 * the screen starts empty or loads a measure, so it is reset before each test.
 */
package com.garnoro.gps.fieldarea;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garnoro.gps.fieldarea.custommap.MarkerInfo;
import com.garnoro.gps.fieldarea.custommap.MeasureRecord;
import com.garnoro.gps.fieldarea.custommap.Preferences;
import com.garnoro.gps.fieldarea.m.AreaDatabaseHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapAreaCalculatorTest {

    /**
     * Replaced on every launch, so a second openFromStart in one test drops the previous screen.
     */
    MapAreaCalculatorActivity screen;

    @Before
    public void newMeasure() {
        // With false and -1 the next launch starts an empty measure. The tests that reopen a field
        // set both values themselves.
        AppConfig.mapCalculatorOpened = false;
        AppConfig.selectedMeasureId = -1;
    }

    /** Opens the screen from the start screen's entry, the camera on the equator at zoom 18. */
    private void openFromStart(int entry) {
        // The button click only records the started intent. The calculator is then built from that
        // intent.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(entry).performClick();
        launch(shadowOf(start).getNextStartedActivity());
        // Moved after setup, so the tap helpers' pixel coordinates always refer to this fixed
        // view.
        screen.map.moveCamera(new LatLng(0, 0), 18);
    }

    private void launch(Intent intent) {
        screen = Robolectric.buildActivity(MapAreaCalculatorActivity.class, intent).setup().get();
        // Runs work posted during creation before any touch is sent.
        ShadowLooper.idleMainLooper();
    }

    private void touch(int action, int x, int y) {
        // Down time and event time are both 0 and the meta state is 0. Events go to the fragment's
        // container, not to the map itself.
        screen.mapFragment.mapContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int x, int y) {
        // A down and an up at one spot, with no move between them.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** 167 px a side at zoom 18 on the equator: a square of about 100 m. */
    private void drawSquare() {
        // Taps the corners clockwise on screen. The area tool keeps a handle between neighbouring
        // corners, so four corners give eight points.
        tap(60, 20);
        tap(227, 20);
        tap(227, 187);
        tap(60, 187);
    }

    private Point onScreen(MarkerInfo point) {
        // Returned as whole pixels, so positions are asserted to the pixel.
        return screen.map.getProjection().toScreenLocation(point.position);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Returns the dialog so callers can see whether the name was accepted and the dialog closed.
     */
    private Dialog enterName(String name) {
        click(R.id.map_btn_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_measure_name_et_name)).setText(name);
        dialog.findViewById(R.id.dialog_measure_name_btn_yes).performClick();
        return dialog;
    }

    private static MarkerInfo point(double latitude, double longitude, boolean handle) {
        MarkerInfo point = new MarkerInfo();
        point.position = new LatLng(latitude, longitude);
        // In these tests a true selected flag marks a handle and false marks a vertex.
        point.selected = handle;
        return point;
    }

    /** A square of about 111 m around (0.0005, 0.0005), vertices and handles as PathEditor keeps them. */
    private static ArrayList<MarkerInfo> savedSquare() {
        ArrayList<MarkerInfo> points = new ArrayList<>();
        // Corners as {lat, lng}. 0.001 degrees is about 111 m at the equator.
        double[][] corners = {{0, 0}, {0, 0.001}, {0.001, 0.001}, {0.001, 0}};
        for (int i = 0; i < 4; i++) {
            // For i = 3 this wraps to the first corner, so the last handle is the closing one at
            // (0.0005, 0).
            double[] next = corners[(i + 1) % 4];
            points.add(point(corners[i][0], corners[i][1], false));
            points.add(point((corners[i][0] + next[0]) / 2, (corners[i][1] + next[1]) / 2, true));
        }
        return points;
    }

    private static int saveField(String name, ArrayList<MarkerInfo> points) {
        MeasureRecord record = new MeasureRecord();
        record.setName(name);
        // 2 is GoogleMap.MAP_TYPE_SATELLITE, which the reopen test expects.
        record.setMapType(2);
        record.setMeasureType(MapAreaCalculatorActivity.MEASURE_AREA);
        record.setZoomLevel("17.0");
        record.setValue("12300.0");
        record.setUnit("square meter");
        record.setPerimeter("444.0");
        AreaDatabaseHelper database = new AreaDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        database.insertMeasure(record);
        // The points are linked by the id the insert just produced.
        int id = database.getLastMeasureId();
        database.insertPolygonPoints(points, id);
        return id;
    }

    @Test
    public void areaTouchesAddPointsDragAHandleIntoAVertexAndRemoveIt() {
        openFromStart(R.id.start_btn_area);
        drawSquare();
        List<MarkerInfo> points = screen.pathEditor.getPoints();
        // Four vertices plus four handles, each with its own marker.
        assertEquals(8, points.size());
        assertEquals(8, screen.map.getMarkers().size());

        // Down just below the closing handle (60, 103), then drag: the handle becomes a vertex,
        // drawn 50 px left of and 100 px above the finger, with a new handle on each side.
        touch(MotionEvent.ACTION_DOWN, 50, 115);
        touch(MotionEvent.ACTION_MOVE, 55, 160);
        touch(MotionEvent.ACTION_MOVE, 60, 190);
        touch(MotionEvent.ACTION_UP, 60, 190);
        // The eight earlier points plus the two new handles.
        assertEquals(10, points.size());
        assertFalse(points.get(8).selected);
        assertEquals(new Point(10, 90), onScreen(points.get(8)));
        // The corner before the dragged handle keeps its place.
        assertEquals(new Point(60, 187), onScreen(points.get(6)));
        assertEquals(10, screen.map.getMarkers().size());

        // Removal brings the count back to eight, and that corner still does not move.
        click(R.id.map_btn_remove_point);
        assertEquals(8, points.size());
        assertEquals(new Point(60, 187), onScreen(points.get(6)));
        assertEquals(8, screen.map.getMarkers().size());
    }

    @Test
    public void removingTheMiddleVertexOfATriangleLeavesVertexHandleVertex() {
        openFromStart(R.id.start_btn_area);
        tap(60, 20);
        tap(227, 20);
        tap(227, 187);
        List<MarkerInfo> points = screen.pathEditor.getPoints();
        // Three corners and three handles, the third handle closing the triangle.
        assertEquals(6, points.size());

        // 8 px right of and above the corner at (227, 20), which is the middle vertex.
        tap(235, 12);
        click(R.id.map_btn_remove_point);
        // The vertex goes together with both its handles, and one handle joins the two remaining
        // corners.
        assertEquals(3, points.size());
        assertFalse(points.get(0).selected);
        assertTrue(points.get(1).selected);
        assertFalse(points.get(2).selected);
        assertEquals(new Point(60, 20), onScreen(points.get(0)));
        assertEquals(new Point(227, 187), onScreen(points.get(2)));
        Point handle = onScreen(points.get(1));
        // The midpoint of (60, 20) and (227, 187) is (143.5, 103.5). The 1 px tolerance allows for
        // rounding.
        assertEquals(143.5, handle.x, 1);
        assertEquals(103.5, handle.y, 1);
    }

    @Test
    public void distanceTouchesAddPointsDragOneAndRemoveIt() {
        openFromStart(R.id.start_btn_distance);
        tap(60, 100);
        tap(260, 100);
        // A second tap on the same spot adds no point, so two points remain, joined by one line.
        tap(260, 100);
        List<MarkerInfo> points = screen.measureTool.getPoints();
        assertEquals(2, points.size());
        assertEquals(1, screen.map.getPolylines().size());

        // Presses on the second point. Unlike an area handle, it ends exactly under the finger.
        touch(MotionEvent.ACTION_DOWN, 260, 100);
        touch(MotionEvent.ACTION_MOVE, 260, 130);
        touch(MotionEvent.ACTION_MOVE, 260, 160);
        touch(MotionEvent.ACTION_UP, 260, 160);
        assertEquals(new Point(260, 160), onScreen(points.get(1)));

        // Removal leaves one point and its marker.
        click(R.id.map_btn_remove_point);
        assertEquals(1, points.size());
        assertEquals(1, screen.map.getMarkers().size());
    }

    @Test
    public void resultsShowInTheChosenUnitsAndMapTypeIsChosen() {
        openFromStart(R.id.start_btn_area);
        drawSquare();
        // Indexes 5 and 1 select hectare and km, and index 2 the terrain map, as the asserts below
        // show.
        screen.areaUnitSpinner.setSelection(5);
        screen.distanceUnitSpinner.setSelection(1);
        screen.mapTypeSpinner.setSelection(2);
        // Lets the spinners' selection callbacks run before the results are read.
        ShadowLooper.idleMainLooper();
        // 0.992 ha is 9920 m², about a 99.6 m side. 0.398 km is four sides of 99.5 m.
        assertEquals("Area: 0.992 ha\nPerimeter: 0.398 km", screen.resultText.getText().toString());
        // The chosen units are stored under the keys Preferences reads.
        assertEquals("hectare", Preferences.getStringPref("unitarea", screen));
        assertEquals("km", Preferences.getStringPrefAlt("unitdistance", screen));
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, screen.map.getMapType());
    }

    @Test
    public void areaAndPerimeterOfAHundredMetreSquare() {
        openFromStart(R.id.start_btn_area);
        drawSquare();
        // Tolerances of 1%: 9900 to 10100 m² and 396 to 404 m.
        assertEquals(10000, screen.pathEditor.getArea(), 100);
        assertEquals(400, screen.pathEditor.getPerimeter(), 4);

        // The distance tool's points enclose the same area.
        openFromStart(R.id.start_btn_distance);
        drawSquare();
        assertEquals(10000, screen.measureTool.getArea(), 100);
    }

    @Test
    public void saveInsertsThenUpdatesTheMeasureAndDeleteClosesTheScreen() {
        openFromStart(R.id.start_btn_area);
        drawSquare();
        Dialog dialog = enterName("North field");
        // A closed dialog means the name was accepted.
        assertFalse(dialog.isShowing());
        AreaDatabaseHelper database = new AreaDatabaseHelper(screen);
        Cursor row = database.getAllMeasures();
        assertTrue(row.moveToFirst());
        int id = row.getInt(0);
        assertEquals("North field", row.getString(1));
        // 1 is GoogleMap.MAP_TYPE_NORMAL.
        assertEquals(1, row.getInt(2));
        assertEquals(MapAreaCalculatorActivity.MEASURE_AREA, row.getInt(3));
        // The zoom set by openFromStart, stored as text.
        assertEquals("18.0", row.getString(4));
        // Area and perimeter are stored as strings that parse back to the live values.
        assertEquals(screen.pathEditor.getArea(), Double.parseDouble(row.getString(5)), 0.001);
        assertEquals("square meter", row.getString(6));
        assertEquals(screen.pathEditor.getPerimeter(), Double.parseDouble(row.getString(7)), 0.001);
        assertEquals(8, database.getPolygonPoints(id).getCount());

        // A tap below the bottom edge at y 187 adds a vertex and a handle, taking the field from 8
        // to 10 points.
        tap(143, 260);
        enterName("South field");
        // A second save updates the same row rather than inserting a new one.
        assertEquals(1, database.getAllMeasures().getCount());
        assertEquals("South field", database.getMeasureName(id));
        assertEquals(10, database.getPolygonPoints(id).getCount());

        View delete = screen.findViewById(R.id.map_btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Delete also removes the field's points and finishes the screen.
        delete.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, database.getAllMeasures().getCount());
        assertEquals(0, database.getPolygonPoints(id).getCount());
    }

    @Test
    public void saveRefusesTooFewPointsAndAnEmptyName() {
        openFromStart(R.id.start_btn_distance);
        tap(60, 100);
        // One point is too few: the screen shows a toast and opens no dialog.
        click(R.id.map_btn_save);
        assertEquals(screen.getString(R.string.msg_too_few_points), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        tap(227, 100);
        // A name made only of spaces is refused. The dialog stays open and nothing is stored.
        Dialog dialog = enterName("  ");
        assertEquals(screen.getString(R.string.msg_enter_measure_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, new AreaDatabaseHelper(screen).getAllMeasures().getCount());
    }

    @Test
    public void reopenedMeasureShowsItsPointsNameAndPlace() {
        // Set before the launch, so the screen loads this measure instead of starting a new one.
        AppConfig.selectedMeasureId = saveField("Pond", savedSquare());
        AppConfig.mapCalculatorOpened = true;
        launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MapAreaCalculatorActivity.class));

        List<MarkerInfo> points = screen.pathEditor.getPoints();
        assertEquals(8, points.size());
        for (int i = 0; i < 8; i++) {
            // Handles sit at odd indexes, as savedSquare stored them.
            assertEquals(i % 2 == 1, points.get(i).selected);
        }
        assertEquals("Pond", screen.nameText.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.map_btn_delete).getVisibility());
        // The camera goes to the square's centre at the stored zoom of 17.
        assertEquals(0.0005, screen.map.getCameraTarget().latitude, 1e-9);
        assertEquals(0.0005, screen.map.getCameraTarget().longitude, 1e-9);
        assertEquals(17, screen.map.getCameraZoom(), 0);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, screen.map.getMapType());
        // A 111.3 m square is about 12,390 m², and the stored value is 12300. Either one starts
        // with 123.
        assertTrue(screen.resultText.getText().toString().startsWith("Area: 123"));
    }

    @Test
    public void tapInsideASavedFieldOpensIt() {
        int id = saveField("Pond", savedSquare());
        openFromStart(R.id.start_btn_distance);
        // The saved field is drawn as a polygon even while the distance tool is active.
        assertEquals(1, screen.map.getPolygons().size());

        // Inside the square, which spans 0 to 0.001 both ways, and away from its handles.
        Point inside = screen.map.getProjection().toScreenLocation(new LatLng(0.0004, 0.0006));
        tap(inside.x, inside.y);
        // The tap switches to area mode and loads the field's id, points, name and zoom.
        assertEquals(MapAreaCalculatorActivity.MEASURE_AREA, screen.measureType);
        assertEquals(id, screen.measureId);
        assertEquals(8, screen.pathEditor.getPoints().size());
        assertEquals("Pond", screen.nameText.getText().toString());
        assertEquals(17, screen.map.getCameraZoom(), 0);
    }
}

/*
 * Lets the user draw an area or a distance on a map, store it in the database and reopen it later.
 * onCreate binds the views and asks for the map, while the map, the two drawing tools and the
 * button handlers are all set up only in onMapReady. Touches from the map fragment arrive in
 * onDispatchTouch and go to PathEditor for areas or to MeasureTool for distances, chosen by
 * measureType; the tools report edits through onPointsChanged, which rebuilds the result text in
 * the units kept in Preferences. measureId decides whether a save inserts a new row or updates the
 * shown one, and the sensors registered between onResume and onPause turn the compass.
 */
package com.garnoro.gps.fieldarea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.resources.MapResourceIds;

import com.garnoro.gps.fieldarea.custommap.AppUtils;
import com.garnoro.gps.fieldarea.custommap.FieldEntry;
import com.garnoro.gps.fieldarea.custommap.FieldLookup;
import com.garnoro.gps.fieldarea.custommap.MarkerInfo;
import com.garnoro.gps.fieldarea.custommap.MeasureRecord;
import com.garnoro.gps.fieldarea.custommap.MeasureTool;
import com.garnoro.gps.fieldarea.custommap.MySupportMapFragment;
import com.garnoro.gps.fieldarea.custommap.PathEditor;
import com.garnoro.gps.fieldarea.custommap.PointsChangeListener;
import com.garnoro.gps.fieldarea.custommap.Preferences;
import com.garnoro.gps.fieldarea.custommap.TouchFrameLayout;
import com.garnoro.gps.fieldarea.custommap.UnitConverter;
import com.garnoro.gps.fieldarea.i.PredictionAdapter;
import com.garnoro.gps.fieldarea.j.MapMarkerData;
import com.garnoro.gps.fieldarea.k.LowPassFilter;
import com.garnoro.gps.fieldarea.l.SharedFloat;
import com.garnoro.gps.fieldarea.m.AreaDatabaseHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The map measuring screen: an area (measure type 1) or a distance (2) drawn by touch. StartActivity
 * opens it with EXTRA_MEASURE_TYPE for a new measure; the saved list opens it with
 * AppConfig.mapCalculatorOpened and AppConfig.selectedMeasureId for a saved one. It also moves the
 * camera to the user's location or to a searched place, and turns a compass with the device.
 */
public class MapAreaCalculatorActivity extends Activity implements OnMapReadyCallback, PointsChangeListener, TouchFrameLayout.OnDispatchTouchListener, SensorEventListener {
    /**
     * Intent extra that holds MEASURE_AREA or MEASURE_DISTANCE; onCreate falls back to
     * MEASURE_AREA when the extra is missing.
     */
    public static final String EXTRA_MEASURE_TYPE = "measuretype";
    public static final int MEASURE_AREA = 1;
    public static final int MEASURE_DISTANCE = 2;
    /**
     * The camera zoom for the user's location and a searched place: streets show.
     */
    static final float PLACE_ZOOM = 16;

    /**
     * Prints at most three decimals and drops trailing zeros: 2.0 shows as "2", 1234.5 as "1234.5"
     * and 0.12345 as "0.123".
     */
    private static final DecimalFormat valueFormat = new DecimalFormat("0.###");

    MySupportMapFragment mapFragment;
    /**
     * Null until onMapReady, as are pathEditor and measureTool, which is why every handler that
     * uses them is installed there.
     */
    GoogleMap map;
    PathEditor pathEditor;
    MeasureTool measureTool;
    /**
     * Picks which tool gets the touches, which one is read for results and what is saved.
     * openMeasure replaces it with the saved measure's type.
     */
    int measureType;
    /**
     * The saved measure on the screen, or -1 while the measure is new.
     */
    int measureId = -1;
    /**
     * Prefilled into the save dialog, so saving again keeps the name unless the user edits it.
     */
    String measureName = "";

    TextView nameText;
    TextView resultText;
    Spinner areaUnitSpinner;
    Spinner distanceUnitSpinner;
    Spinner mapTypeSpinner;
    View deleteButton;

    SensorManager sensorManager;
    CompassView compassView;
    /**
     * The smoothed accelerometer and magnetometer readings; LowPassFilter.smooth updates them in place.
     */
    final float[] gravity = new float[3];
    final float[] geomagnetic = new float[3];

    Geocoder geocoder;
    EditText searchText;
    ListView predictionList;
    /**
     * The same list object that the PredictionAdapter was given. showPlaces refills it in place
     * and notifies the adapter, so the list must never be replaced by a new one.
     */
    final ArrayList<MapMarkerData> predictions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_area_calculator);
        measureType = getIntent().getIntExtra(EXTRA_MEASURE_TYPE, MEASURE_AREA);
        nameText = findViewById(R.id.map_txt_name);
        resultText = findViewById(R.id.map_txt_result);
        areaUnitSpinner = findViewById(R.id.map_spinner_unit_area);
        distanceUnitSpinner = findViewById(R.id.map_spinner_unit_distance);
        mapTypeSpinner = findViewById(R.id.map_spinner_map_type);
        deleteButton = findViewById(R.id.map_btn_delete);
        // Shows the units last stored under "unitarea" and "unitdistance". The spinner listeners,
        // set later in onMapReady, store any new choice under the same keys.
        selectUnit(areaUnitSpinner, R.array.unit_area, Preferences.getStringPref("unitarea", this));
        selectUnit(distanceUnitSpinner, R.array.unit_distance, Preferences.getStringPrefAlt("unitdistance", this));
        // Sets the activity that LocationPermissionHelper's static methods act on.
        new LocationPermissionHelper(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        compassView = findViewById(R.id.map_compass);
        geocoder = new Geocoder(this);
        searchText = findViewById(R.id.map_et_search);
        predictionList = findViewById(R.id.map_list_predictions);
        predictionList.setAdapter(new PredictionAdapter(this, predictions));

        mapFragment = new MySupportMapFragment();
        // The map loads asynchronously and onMapReady runs later; until then the screen's buttons
        // have no listeners.
        getFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    private void selectUnit(Spinner spinner, int unitsId, String unit) {
        // Selects the row whose text equals the stored unit, because the unit is stored as that
        // very text.
        spinner.setSelection(Arrays.asList(getResources().getStringArray(unitsId)).indexOf(unit));
    }

    /**
     * The tools and the controls act on the map, so they are made and wired once it is ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Spinner position 0 gives map type 1, so the rows must follow the GoogleMap map type
        // constants from 1 upward. openMeasure reverses this with mapType - 1.
        map.setMapType(mapTypeSpinner.getSelectedItemPosition() + 1);
        // Sends the touches the fragment receives to onDispatchTouch.
        mapFragment.setDragListener(this);
        // Both tools live for the whole screen, but only the one matching measureType is fed
        // touches and read. This lets openMeasure switch types just by changing measureType.
        pathEditor = new PathEditor(map, this, this);
        measureTool = new MeasureTool(map, this);

        // These listeners are installed only now because their callbacks call showResults, which
        // reads the tools.
        areaUnitSpinner.setOnItemSelectedListener(new UnitListener("unitarea"));
        distanceUnitSpinner.setOnItemSelectedListener(new UnitListener("unitdistance"));
        mapTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                map.setMapType(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.map_btn_remove_point).setOnClickListener(v -> removeSelectedPoint());
        findViewById(R.id.map_btn_save).setOnClickListener(v -> saveMeasure());
        deleteButton.setOnClickListener(v -> deleteMeasure());
        findViewById(R.id.map_btn_my_location).setOnClickListener(v -> showMyLocation());
        findViewById(R.id.map_btn_search).setOnClickListener(v -> searchPlace());
        predictionList.setOnItemClickListener((parent, view, position, id) -> {
            // A chosen place moves the camera there at street zoom and hides the suggestion list.
            map.moveCamera(predictions.get(position).latLng, PLACE_ZOOM);
            predictionList.setVisibility(View.GONE);
        });

        // The saved fields are loaded before they are drawn, searched by openFieldAt or opened
        // here.
        FieldLookup.loadFields(this);
        drawSavedFields();
        // The saved list sets this flag together with selectedMeasureId. StartActivity clears it,
        // so a new measure never reopens an old one.
        if (AppConfig.mapCalculatorOpened) {
            openMeasure(AppConfig.selectedMeasureId);
        }
        // Fills the result text for the starting points, which are none for a new measure, and
        // shows or hides the area unit spinner for the type.
        showResults();
    }

    /**
     * Hands each touch on the map to the tool of the measure type, in the order their logic
     * expects: a down selects a point or adds one (and turns a touched midpoint handle into a
     * vertex), a move drags the selected point, an up ends the drag.
     */
    @Override
    public void onDispatchTouch(MotionEvent event) {
        // A down that opens a saved field is consumed, but the move and up of the same gesture
        // still reach the tool below.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && openFieldAt(event)) {
            return;
        }
        if (measureType == MEASURE_AREA) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pathEditor.onTap(event);
                    pathEditor.insertVertexAtMidpoint(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    pathEditor.onTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    pathEditor.onTouchRelease(event);
                    break;
            }
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // addPoint adds nothing where a point already is.
                    measureTool.selectPointAtEvent(event);
                    measureTool.addPoint(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    measureTool.handleTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    measureTool.finishDrag();
                    break;
            }
        }
    }

    /**
     * Returns the points of whichever tool measureType selects; storeMeasure saves these.
     */
    ArrayList<MarkerInfo> getPoints() {
        return measureType == MEASURE_AREA ? pathEditor.getPoints() : measureTool.getPoints();
    }

    /**
     * While nothing is being measured, a tap inside a saved field opens that field.
     */
    private boolean openFieldAt(MotionEvent event) {
        // Only an empty drawing can open a field, so while the user is drawing, a tap inside a
        // saved field adds a point instead.
        if (!getPoints().isEmpty()) {
            return false;
        }
        // Converts the touch from screen pixels to a map position through the current projection,
        // rounding to whole pixels.
        LatLng position = map.getProjection().fromScreenLocation(new Point(Math.round(event.getX()), Math.round(event.getY())));
        int fieldId = FieldLookup.findFieldAt(position, map.getCameraZoom());
        // -1 means no saved field lies under the touch, so the tool handles the down as usual.
        if (fieldId == -1) {
            return false;
        }
        openMeasure(fieldId);
        return true;
    }

    /**
     * Draws every saved measure as a 3 px outline in the saved_field colour, areas as polygons and
     * distances as polylines. Entries without points are skipped.
     */
    private void drawSavedFields() {
        int color = getResources().getColor(R.color.saved_field);
        for (FieldEntry field : AppUtils.savedMeasures) {
            if (field.points == null) {
                continue;
            }
            if (field.measureType == MEASURE_AREA) {
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(field.points);
                polygonOptions.strokeColor(color);
                polygonOptions.strokeWidth(3.0f);
                map.addPolygon(polygonOptions);
            } else {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.addAll(field.points);
                polylineOptions.color(color);
                polylineOptions.width(3.0f);
                map.addPolyline(polylineOptions);
            }
        }
    }

    /**
     * Loads a saved measure (as FieldLookup read it) into the tool of its type, shows its name and
     * centres the camera on it at its saved zoom.
     */
    void openMeasure(int id) {
        // A linear search by fieldId. An id that matches nothing leaves the screen as it was.
        for (FieldEntry field : AppUtils.savedMeasures) {
            if (field.fieldId != id) {
                continue;
            }
            // The saved type wins over the intent extra, so the right tool receives the points and
            // every later touch.
            measureType = field.measureType;
            map.setMapType(field.mapType);
            // Setting the spinner also fires its listener, which sets the same map type again.
            mapTypeSpinner.setSelection(field.mapType - 1);
            if (field.points != null) {
                // The camera goes to the centre of the points' bounding box, at the zoom that
                // storeMeasure stored as text.
                map.moveCamera(centreOf(field.points), Float.parseFloat(field.zoomLevel));
            }
            ArrayList<MarkerInfo> points = new ArrayList<>();
            AreaDatabaseHelper database = new AreaDatabaseHelper(this);
            // The editable points come from the database, not from field.points. Column 1 is the
            // latitude, column 2 the longitude and column 3 the selected flag, stored as 1.
            Cursor cursor = database.getPolygonPoints(id);
            while (cursor.moveToNext()) {
                MarkerInfo point = new MarkerInfo();
                point.position = new LatLng(cursor.getDouble(1), cursor.getDouble(2));
                point.selected = cursor.getInt(3) == 1;
                points.add(point);
            }
            cursor.close();
            database.close();
            // setPoints gives the whole list to the tool of the saved type, replacing whatever it
            // held.
            if (measureType == MEASURE_AREA) {
                pathEditor.setPoints(points);
            } else {
                measureTool.setPoints(points);
            }
            // Recording the id makes the next save update this measure instead of inserting a new
            // one.
            showMeasure(id, field.name);
            return;
        }
    }

    /**
     * Takes the midpoint of the bounding box, not the centroid: points (10, 20) and (12, 26) give
     * (11, 23). An empty list keeps the start values and gives (0, 0).
     */
    static LatLng centreOf(List<LatLng> points) {
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng point : points) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        return new LatLng((south + north) / 2, (west + east) / 2);
    }

    /**
     * Marks the screen as showing a stored measure: it sets measureId and measureName and shows
     * both the name and the delete button.
     */
    private void showMeasure(int id, String name) {
        measureId = id;
        measureName = name;
        nameText.setText(name);
        nameText.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * The tools call this when their points change, so the result text follows every edit.
     */
    @Override
    public void onPointsChanged() {
        showResults();
    }

    /**
     * Rebuilds the result text from the active tool in the stored units. The area unit spinner
     * shows only for areas, while the distance unit also serves for the perimeter.
     */
    void showResults() {
        String distanceUnit = Preferences.getStringPrefAlt("unitdistance", this);
        areaUnitSpinner.setVisibility(measureType == MEASURE_AREA ? View.VISIBLE : View.GONE);
        if (measureType == MEASURE_AREA) {
            resultText.setText(getString(R.string.lbl_result_area,
                    formatArea(pathEditor.getArea(), Preferences.getStringPref("unitarea", this)),
                    formatDistance(pathEditor.getPerimeter(), distanceUnit)));
        } else {
            resultText.setText(getString(R.string.lbl_result_distance, formatDistance(measureTool.getLength(), distanceUnit)));
        }
    }

    /**
     * squareMeters in the "unitarea" unit given; an unknown unit shows square meters.
     */
    static String formatArea(double squareMeters, String unit) {
        // The cases must match the texts of R.array.unit_area, because UnitListener stores the
        // chosen row's text. For example, 1234.5678 with an unlisted unit gives "1234.568 "
        // followed by the suffixed "m".
        switch (unit) {
            case "square km":
                return valueFormat.format(UnitConverter.toSquareKilometers(squareMeters)) + " " + UiHelper.appendSquareSuffix("km");
            case "square feet":
                return valueFormat.format(UnitConverter.toSquareFeet(squareMeters)) + " " + UiHelper.appendSquareSuffix("ft");
            case "square yard":
                return valueFormat.format(UnitConverter.toSquareYards(squareMeters)) + " " + UiHelper.appendSquareSuffix("yd");
            case "square mile":
                return valueFormat.format(UnitConverter.toSquareMiles(squareMeters)) + " " + UiHelper.appendSquareSuffix("mi");
            case "hectare":
                return valueFormat.format(UnitConverter.toHectares(squareMeters)) + " ha";
            case "acre":
                return valueFormat.format(UnitConverter.toAcres(squareMeters)) + " ac";
            default:
                return valueFormat.format(squareMeters) + " " + UiHelper.appendSquareSuffix("m");
        }
    }

    /**
     * meters in the "unitdistance" unit given; an unknown unit shows meters.
     */
    static String formatDistance(double meters, String unit) {
        // The same matching rule applies with R.array.unit_distance. For example, 1500.25 with an
        // unlisted unit gives "1500.25 m".
        switch (unit) {
            case "km":
                return valueFormat.format(UnitConverter.toKilometers(meters)) + " km";
            case "feet":
                return valueFormat.format(UnitConverter.toFeet(meters)) + " ft";
            case "yard":
                return valueFormat.format(UnitConverter.toYards(meters)) + " yd";
            case "mile":
                return valueFormat.format(UnitConverter.toMiles(meters)) + " mi";
            default:
                return valueFormat.format(meters) + " m";
        }
    }

    /**
     * Removes the selected point from the active tool; which point counts as selected is up to
     * that tool.
     */
    private void removeSelectedPoint() {
        if (measureType == MEASURE_AREA) {
            pathEditor.removeSelectedPoint();
        } else {
            measureTool.removeSelectedPoint();
        }
        // The tools tell of no change once the last point is gone.
        showResults();
    }

    private void saveMeasure() {
        // With too few points a toast shows and no dialog opens; each tool sets its own minimum.
        boolean enoughPoints = measureType == MEASURE_AREA ? pathEditor.hasEnoughPoints() : measureTool.hasEnoughPoints();
        if (!enoughPoints) {
            DialogHelper.showShortToast(this, getString(R.string.msg_too_few_points));
            return;
        }
        // The transparent style and the missing title leave the whole look to the dialog layout.
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_measure_name);
        final EditText nameET = dialog.findViewById(R.id.dialog_measure_name_et_name);
        ((TextView) dialog.findViewById(R.id.dialog_measure_name_txt_header)).setText(R.string.lbl_measure_name);
        nameET.setText(measureName);
        dialog.findViewById(R.id.dialog_measure_name_btn_no).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dialog_measure_name_btn_yes).setOnClickListener(v -> {
            // Surrounding spaces are trimmed, and a blank name keeps the dialog open and shows a
            // toast.
            String name = nameET.getText().toString().trim();
            if (name.length() == 0) {
                DialogHelper.showLongToast(this, getString(R.string.msg_enter_measure_name));
                return;
            }
            // The dialog closes only after the measure has been stored.
            storeMeasure(name);
            DialogHelper.showShortToast(this, getString(R.string.msg_measure_saved));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Writes the measure in the columns the saved list reads: the value in m² or m goes into
     * "units", its unit into "unittype" and the perimeter into "perimeter".
     */
    private void storeMeasure(String name) {
        MeasureRecord record = new MeasureRecord();
        record.setName(name);
        record.setMapType(map.getMapType());
        record.setMeasureType(measureType);
        // The zoom is stored as text, which openMeasure reads back with Float.parseFloat.
        record.setZoomLevel(String.valueOf(map.getCameraZoom()));
        if (measureType == MEASURE_AREA) {
            record.setValue(String.valueOf(pathEditor.getArea()));
            record.setUnit(Preferences.getStringPref("unitarea", this));
            record.setPerimeter(String.valueOf(pathEditor.getPerimeter()));
        } else {
            record.setValue(String.valueOf(measureTool.getLength()));
            record.setUnit(Preferences.getStringPrefAlt("unitdistance", this));
            // A distance has no perimeter, so "0" is stored.
            record.setPerimeter("0");
        }
        AreaDatabaseHelper database = new AreaDatabaseHelper(this);
        // A new measure is inserted first, and getLastMeasureId then supplies the id its points
        // are stored under. showMeasure keeps that id, so saving again updates the same row.
        if (measureId == -1) {
            database.insertMeasure(record);
            int id = database.getLastMeasureId();
            database.insertPolygonPoints(getPoints(), id);
            showMeasure(id, name);
        } else {
            // An existing measure keeps its id; its row is updated and its points are saved again
            // under that id.
            database.updateMeasure(record, measureId);
            database.saveMeasurePoints(getPoints(), measureId);
            showMeasure(measureId, name);
        }
        database.close();
    }

    /**
     * Deletes the measure with the current measureId and closes the screen. showMeasure sets that
     * id at the same time as it shows the delete button.
     */
    private void deleteMeasure() {
        AreaDatabaseHelper database = new AreaDatabaseHelper(this);
        database.deleteMeasure(measureId);
        database.close();
        DialogHelper.showShortToast(this, getString(R.string.msg_measure_deleted));
        finish();
    }

    private void showMyLocation() {
        // When permission is granted the camera moves now. When the user has denied it before, a
        // dialog explains first, and its negative button only closes it; otherwise the app asks
        // directly. The answer arrives in onRequestPermissionsResult.
        if (LocationPermissionHelper.hasLocationPermission()) {
            moveToLastLocation();
        } else if (LocationPermissionHelper.shouldShowLocationRationale()) {
            new AlertDialog.Builder(this)
                    .setTitle(MapResourceIds.dialogTitleId)
                    .setMessage(MapResourceIds.dialogMessageId)
                    .setPositiveButton(MapResourceIds.positiveButtonId, (dialog, which) -> LocationPermissionHelper.requestLocationPermission())
                    .setNegativeButton(MapResourceIds.negativeButtonId, null)
                    .show();
        } else {
            LocationPermissionHelper.requestLocationPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here; results for other codes are ignored.
        if (requestCode != 1) {
            return;
        }
        // Once permission is granted the camera moves at once, so the user need not tap again.
        if (LocationPermissionHelper.hasLocationPermission()) {
            moveToLastLocation();
        } else if (!LocationPermissionHelper.shouldShowLocationRationale()) {
            // Denied for good: only the app's settings page can grant it now.
            LocationPermissionHelper.showPermissionDeniedDialog();
        }
    }

    /**
     * Centres the camera on the last location that an enabled provider knows, if any does.
     */
    private void moveToLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are asked, in the order getProviders returns them. The first
        // known location wins, and if there is none the camera stays put. This runs only after a
        // permission check in showMyLocation or onRequestPermissionsResult.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                map.moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), PLACE_ZOOM);
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sensors report at the UI rate while the screen is in front, and onPause removes
        // this listener from both.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    /**
     * Turns the smoothed readings into the azimuth, 0 to 360 degrees from north, that CompassView
     * draws.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event updates only its own sensor's array, while the other keeps its last smoothed
        // reading; both arrays feed the rotation matrix.
        LowPassFilter.smooth(event.values, event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? gravity : geomagnetic);
        float[] rotation = new float[9];
        // getRotationMatrix returns false, and the compass keeps its last heading, when gravity is
        // too weak to use, such as before the first accelerometer event.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // getOrientation gives the azimuth in radians from -π to π. Adding 360 and taking the
            // remainder maps it to 0 to 360, so -90° becomes 270 and 45° becomes 405 % 360 = 45.
            SharedFloat.setValue(((float) Math.toDegrees(orientation[0]) + 360) % 360);
            compassView.invalidate();
        }
    }

    /**
     * Changes in accuracy are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Looks the search text up; the geocoder's asynchronous form exists from API 33 on.
     */
    private void searchPlace() {
        String name = searchText.getText().toString();
        // Both paths ask for at most five results. The listener's results go through runOnUiThread
        // because showPlaces touches views, and an error is shown as no results.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> showPlaces(addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> showPlaces(new ArrayList<>()));
                }
            });
        } else {
            // Before API 33 the lookup blocks the calling thread, which here is the UI thread. An
            // IOException or a null result counts as no places.
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocationName(name, 5);
            } catch (IOException e) {
                e.printStackTrace();
            }
            showPlaces(addresses == null ? new ArrayList<>() : addresses);
        }
    }

    /**
     * Refills predictions from the addresses and shows the list, even when it is empty, in which
     * case a toast says so. Missing names become empty strings and note falls back to the label: a
     * feature named "North Field" with no address line gets the note "North Field".
     */
    private void showPlaces(List<Address> addresses) {
        predictions.clear();
        for (Address address : addresses) {
            MapMarkerData place = new MapMarkerData();
            place.label = Objects.toString(address.getFeatureName(), "");
            place.description = Objects.toString(address.getAddressLine(0), "");
            place.note = place.description.isEmpty() ? place.label : place.description;
            place.latLng = new LatLng(address.getLatitude(), address.getLongitude());
            predictions.add(place);
        }
        if (predictions.isEmpty()) {
            DialogHelper.showShortToast(this, getString(R.string.msg_no_place_found));
        }
        ((PredictionAdapter) predictionList.getAdapter()).notifyDataSetChanged();
        // The adapter holds the predictions list itself, so it only needs telling that the content
        // changed.
        predictionList.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the chosen unit where MeasureAdapter reads it and shows the results in it.
     */
    private class UnitListener implements AdapterView.OnItemSelectedListener {
        /**
         * The Preferences key the choice is stored under; showResults and storeMeasure read the
         * unit back from the same key.
         */
        private final String key;

        UnitListener(String key) {
            this.key = key;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The row's text itself is stored, and formatArea and formatDistance match that text
            // case by case.
            Preferences.setStringPref(key, (String) parent.getItemAtPosition(position), MapAreaCalculatorActivity.this);
            showResults();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}

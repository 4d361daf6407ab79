/*
 * Checks the map screen's my-location button, permission dialogs, compass and place search under
 * Robolectric. Each test gets a fresh screen from a kept ActivityController, so lifecycle steps
 * can be replayed. Permission answers are delivered by calling onRequestPermissionsResult
 * directly. Location, sensor and geocoder answers are faked through Robolectric shadows. Camera
 * moves are checked against both the target and zoom 16.
 */
package com.garnoro.gps.fieldarea;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnoro.gps.fieldarea.l.SharedFloat;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapLocationCompassSearchTest {

    /**
     * Coarse, then fine. The order must match the screen's request for the list comparison to
     * pass.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Kept so the compass test can pause and resume the same activity.
     */
    ActivityController<MapAreaCalculatorActivity> controller;
    MapAreaCalculatorActivity screen;

    @Before
    public void openNewMeasure() {
        // Clears the static flag so every test starts from a new, empty measure.
        AppConfig.mapCalculatorOpened = false;
        controller = Robolectric.buildActivity(MapAreaCalculatorActivity.class).setup();
        screen = controller.get();
        // Runs work posted during creation.
        ShadowLooper.idleMainLooper();
    }

    private void assertCameraAt(double latitude, double longitude) {
        assertEquals(latitude, screen.map.getCameraTarget().latitude, 1e-9);
        assertEquals(longitude, screen.map.getCameraTarget().longitude, 1e-9);
        // Both location moves and search moves are expected at zoom 16.
        assertEquals(16, screen.map.getCameraZoom(), 0);
    }

    private void answerPermissionRequest(int result) {
        // Request code 1, with the same result for both permissions. 0 is PERMISSION_GRANTED and
        // -1 is PERMISSION_DENIED.
        screen.onRequestPermissionsResult(1, LOCATION, new int[]{result, result});
    }

    @Test
    public void myLocationAsksForPermissionThenMovesTheCameraToTheLastKnownLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.2);
        location.setLongitude(16.37);
        // The shadow reports this as the GPS provider's last known location.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        // Without the permission, the click requests code 1 for both permissions.
        screen.findViewById(R.id.map_btn_my_location).performClick();
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));

        // Granted in the shadow application first, then answered as granted. The camera then moves
        // to the last known location.
        shadowOf(screen.getApplication()).grantPermissions(LOCATION);
        answerPermissionRequest(0);
        assertCameraAt(48.2, 16.37);

        // With the permission granted, the control goes to the location straight away.
        screen.map.moveCamera(new LatLng(0, 0), 2);
        screen.findViewById(R.id.map_btn_my_location).performClick();
        assertCameraAt(48.2, 16.37);
    }

    @Test
    public void myLocationExplainsWhyThenAsksOrCloses() {
        // When a rationale is due, the click shows an explanation instead of requesting.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        View myLocation = screen.findViewById(R.id.map_btn_my_location);
        myLocation.performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.lbl_location_permission_title), shadowOf(rationale).getTitle().toString());
        assertEquals(screen.getString(R.string.lbl_location_permission_message), shadowOf(rationale).getMessage().toString());
        assertEquals(screen.getString(R.string.lbl_cancel), rationale.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(screen.getString(R.string.lbl_allow), rationale.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Nothing is requested while the explanation is open.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // Cancel closes the dialog and still requests nothing.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(rationale.isShowing());
        assertNull(shadowOf(screen).getLastRequestedPermission());

        myLocation.performClick();
        // Allow leads to the request with code 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionDeniedForGoodOffersTheAppSettingsPage() {
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        // A denial while a rationale can still be shown is silent: no dialog appears.
        answerPermissionRequest(-1);
        assertNull(ShadowDialog.getLatestDialog());

        // A denial with no rationale due is the case where Android won't show the request again,
        // so the screen offers its own dialog.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        answerPermissionRequest(-1);
        Dialog denied = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.lbl_permission_denied),
                ((TextView) denied.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        // Yes opens the system app-details page for this package.
        denied.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.garnoro.gps.fieldarea", settings.getDataString());
    }

    @Test
    public void compassTurnsWithTheSensorsWhileTheScreenIsResumed() {
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowSensors.addSensor(accelerometer);
        shadowSensors.addSensor(magnetometer);
        // The sensors are added after setup, so a pause and resume are needed before listeners are
        // registered for them.
        controller.pause().resume();
        assertTrue(shadowSensors.hasListener(screen, accelerometer));
        assertTrue(shadowSensors.hasListener(screen, magnetometer));

        // Lying flat, the top edge to the east: north is to the device's left.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{-20, 0, -40}).build());
        // The heading is read from SharedFloat, where it is expected within 0.01 degrees of 90.
        assertEquals(90, SharedFloat.getValue(), 0.01);
        // A canvas smaller than the dial: the dial is scaled down to fit, and stays so.
        Canvas small = new Canvas(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        screen.compassView.draw(small);
        // Nothing is asserted about the drawing. The test only needs both draws to finish without
        // throwing.
        screen.compassView.draw(small);

        controller.pause();
        // Pausing removes every listener this screen registered.
        assertFalse(shadowSensors.hasListener(screen));
    }

    @Test
    public void searchListsThePlacesFoundAndAPickedOneMovesTheCameraThere() {
        Address address = new Address(Locale.UK);
        address.setFeatureName("Stephansplatz");
        address.setAddressLine(0, "Stephansplatz, 1010 Wien, Austria");
        address.setLatitude(48.2085);
        address.setLongitude(16.3731);
        // The shadow geocoder answers the search with this one address.
        shadowOf(screen.geocoder).setFromLocation(Collections.singletonList(address));
        ((EditText) screen.findViewById(R.id.map_et_search)).setText("Stephansplatz");
        screen.findViewById(R.id.map_btn_search).performClick();

        ListView list = screen.findViewById(R.id.map_list_predictions);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // The row shows the full address line, not the feature name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Stephansplatz, 1010 Wien, Austria",
                ((TextView) row.findViewById(R.id.predictions_row_txt_name)).getText().toString());

        // Picking the row moves the camera and hides the list.
        list.performItemClick(row, 0, 0);
        assertCameraAt(48.2085, 16.3731);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void searchWithoutResultToastsAndEmptiesTheList() {
        // A leftover entry, so the assert below shows the list was emptied and not just left
        // empty.
        screen.predictions.add(new com.garnoro.gps.fieldarea.j.MapMarkerData());
        ((EditText) screen.findViewById(R.id.map_et_search)).setText("Nowhere at all");
        // No addresses are set on the shadow geocoder, so this search finds nothing.
        screen.findViewById(R.id.map_btn_search).performClick();
        assertEquals(screen.getString(R.string.msg_no_place_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) screen.findViewById(R.id.map_list_predictions)).getAdapter().getCount());
    }
}

/*
 * Wraps location permission checks, permission requests and a denied-permission dialog around one
 * Activity held in a static field. The constructor stores that Activity and every static method
 * reads it, so an instance must be created before any method is called, and each later
 * construction replaces the Activity for all callers. The grant check needs both coarse and fine
 * location, while the rationale check is true when either permission warrants one. The dialog
 * sends the user to this app's system settings page, where the permissions can be granted by hand.
 */
package com.garnoro.gps.fieldarea;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class LocationPermissionHelper {

    /**
     * Returned by getRequiredPermissions below API 33.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Returned on API 33 and above; it holds the same two location permissions as the array above.
     */
    public static String[] permissionsApi33 = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Shared by all static methods and null until the constructor runs, so calling any method
     * first would pass null to the framework calls.
     */
    public static Activity activity;

    public LocationPermissionHelper(Activity activity) {
        LocationPermissionHelper.activity = activity;
    }

    public static String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return permissionsApi33;
        } else {
            return permissions;
        }
    }

    /**
     * True only when both permissions are granted; both branches run the same pair of checks, so
     * coarse granted with fine denied gives false on any API level.
     */
    public static boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else {
            return (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }
    }

    public static void requestLocationPermission() {
        try {
            // Request code 1 identifies this request when the Activity receives its permission
            // result; any exception is printed and no request is made.
            ActivityCompat.requestPermissions(activity, getRequiredPermissions(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean shouldShowLocationRationale() {
        if (Build.VERSION.SDK_INT >= 33) {
            // Either permission alone is enough to return true.
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    public static void showPermissionDeniedDialog() {
        // Reuses the dialog_rate layout, replacing its header, message and button labels with the
        // permission-denied text.
        final Dialog dialog = new Dialog(activity, R.style.TransparentBackground);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_rate);

        final Button btnOk = dialog
                .findViewById(R.id.dialog_conform_btn_yes);
        final Button btnCancel = dialog
                .findViewById(R.id.dialog_conform_btn_no);

        TextView txtHeader = dialog
                .findViewById(R.id.dialog_conform_txt_header);
        TextView txtMessage = dialog
                .findViewById(R.id.dialog_conform_txt_message);

        String dialogHeader = activity.getResources().getString(R.string.lbl_permission_denied);
        String dialogMessage = activity.getResources().getString(R.string.lbl_permission_denied_message);

        txtHeader.setText(dialogHeader);
        txtMessage.setText(dialogMessage);

        btnOk.setText("Settings");
        btnCancel.setText("Cancel");

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens this app's system settings page
                try {
                    // The package URI built from the Activity's package name selects which app's
                    // details page opens; NEW_TASK lets that settings screen start in its own
                    // task.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Dismissed whether or not the settings screen could be opened.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}

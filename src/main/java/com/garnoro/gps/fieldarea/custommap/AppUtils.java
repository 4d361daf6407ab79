/*
 * Static helpers and shared state for the map screens: size values read from the system display
 * metrics, a network check, and a process-wide list of saved measures plus the currently selected
 * one, which any caller can read or replace.
 */
package com.garnoro.gps.fieldarea.custommap;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AppUtils {
    
    private static final DecimalFormat areaFormat = new DecimalFormat("#.#");
    static double scale = 1.0;
    public static ArrayList<FieldEntry> savedMeasures = new ArrayList<FieldEntry>();
    public static FieldEntry selectedMeasure = null;

    /**
     * Multiplies by the system display density and truncates toward zero, so at density 1.5 an
     * input of 3 gives 4.5 and returns 4.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns true when the mobile or the Wi-Fi network reports connected or connecting; a missing
     * connectivity service or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {

                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobile != null && mobile.isConnectedOrConnecting())
                        || (wifi != null && wifi.isConnectedOrConnecting())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

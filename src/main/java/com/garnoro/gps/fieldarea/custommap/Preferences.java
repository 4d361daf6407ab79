/*
 * Reads and writes measurement unit names in one private shared-preferences file, with a different
 * default for area keys and distance keys.
 */
package com.garnoro.gps.fieldarea.custommap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The units chosen on the map screen: "unitarea" for areas, "unitdistance" for distances.
 */
public class Preferences {
    /**
     * Units saved under another file name would no longer be read.
     */
    static final String PREFS_NAME = "measure_units";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as square meter.
     */
    public static String getStringPref(String key, Context context) {
        // The default is used only when the key is absent. A stored value comes back as it is.
        return prefs(context).getString(key, "square meter");
    }

    /**
     * An unset key reads as meter.
     */
    public static String getStringPrefAlt(String key, Context context) {
        return prefs(context).getString(key, "meter");
    }

    public static void setStringPref(String key, String value, Context context) {
        // apply() writes to disk in the background, but the new value can be read at once.
        prefs(context).edit().putString(key, value).apply();
    }
}

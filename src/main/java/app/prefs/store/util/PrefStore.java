/*
 * Wraps one private SharedPreferences file in a process-wide singleton. init stores the instance
 * and getInstance returns it, so getInstance gives null until init has run.
 */
package app.prefs.store.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags (REMOVE_ADS, EEA_USER, GOOGLE_PLAY_STORE_USER_ONLY, ...), kept in
 * SharedPreferences. init must run once, from the Application, before getInstance.
 */
public class PrefStore {
    private static PrefStore instance;
    private final SharedPreferences preferences;

    private PrefStore(Context context) {
        // The file name is fixed, so every instance reads and writes the same stored values.
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance, but the file behind it stays the same, so stored flags
        // survive.
        instance = new PrefStore(context);
    }

    public static PrefStore getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, and a read right after it already sees the new
        // value.
        preferences.edit().putBoolean(key, value).apply();
    }
}

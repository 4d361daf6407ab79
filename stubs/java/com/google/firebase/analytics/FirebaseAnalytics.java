// Stand-in for Firebase's FirebaseAnalytics: no analytics service is rebuilt; events go to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event with its parameters. */
    public void logEvent(String event, Bundle params) {
        // Only writes to Logcat, so nothing reaches Analytics, unlike the real logEvent.
        Log.i("FirebaseAnalytics", "Event " + event + " " + params);
    }
}

// Stand-in for the Firebase runtime's HeartBeatInfoStorage: the dates each user agent
// sent heartbeats on (a date once per agent) and the date of the last global heartbeat, kept in
// SharedPreferences named after the postfix. Dates are UTC days, yyyy-MM-dd.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class HeartBeatInfoStorage {
    private static final String AGENT_PREFIX = "agent:";
    private static final String LAST_GLOBAL_HEARTBEAT = "last-global-heartbeat";

    private final SharedPreferences preferences;

    public HeartBeatInfoStorage(Context context, String postfix) {
        preferences = context.getSharedPreferences("heartbeat-storage-" + postfix, Context.MODE_PRIVATE);
    }

    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Stores the day of millis as a heartbeat of the user agent. */
    void storeHeartBeat(long millis, String userAgent) {
        Set<String> dates = new HashSet<>(
                preferences.getStringSet(AGENT_PREFIX + userAgent, new HashSet<>()));
        // This stub sets no cap on stored dates and does not take the day off other agents;
        // Firebase keeps at most 30 and records each day under only one agent.
        dates.add(date(millis));
        preferences.edit().putStringSet(AGENT_PREFIX + userAgent, dates).apply();
    }

    /** The stored heartbeats, one record per user agent. */
    List<HeartBeatResult> getAllHeartBeats() {
        List<HeartBeatResult> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(AGENT_PREFIX)) {
                @SuppressWarnings("unchecked")
                List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
                dates.sort(null);
                String userAgent = entry.getKey().substring(AGENT_PREFIX.length());
                records.add(new HeartBeatResult(userAgent, dates));
            }
        }
        return records;
    }

    /** Clears the stored heartbeats. */
    void deleteAllHeartBeats() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(AGENT_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Whether no global heartbeat was sent on the day of now. */
    boolean shouldSendGlobalHeartBeat(long now) {
        return !date(now).equals(preferences.getString(LAST_GLOBAL_HEARTBEAT, null));
    }

    /** Records that today's global heartbeat was sent. */
    void updateGlobalHeartBeat() {
        preferences.edit().putString(LAST_GLOBAL_HEARTBEAT, date(System.currentTimeMillis())).apply();
    }
}

// Stand-in for the Firebase runtime's HeartBeatResult: one user agent and the dates
// it sent heartbeats on.
package com.google.firebase.heartbeatinfo;

import java.util.List;

public final class HeartBeatResult {
    private final String userAgent;
    private final List<String> dates;

    HeartBeatResult(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }

    /** Dates, yyyy-MM-dd. */
    public List<String> getUsedDates() {
        return dates;
    }

    /** User agent. */
    public String getUserAgent() {
        return userAgent;
    }
}

// Stand-in for the Firebase runtime's heartbeat result (called l): one user agent and the dates
// it sent heartbeats on.
package com.google.firebase.q;

import java.util.List;

public final class l {
    private final String userAgent;
    private final List<String> dates;

    l(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }

    /** Dates, yyyy-MM-dd. */
    public List<String> b() {
        return dates;
    }

    /** User agent. */
    public String c() {
        return userAgent;
    }
}

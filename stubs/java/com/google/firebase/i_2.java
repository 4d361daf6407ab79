// Stand-in for the Firebase runtime's app (called i_2): what the heartbeat code reads of it.
package com.google.firebase;

public class i_2 {
    private final String persistenceKey;

    public i_2(String persistenceKey) {
        this.persistenceKey = persistenceKey;
    }

    /** The key the app's persisted data is stored under. */
    public String l() {
        return persistenceKey;
    }
}

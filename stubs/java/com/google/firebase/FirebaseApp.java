// Stand-in for the Firebase runtime's FirebaseApp: what the heartbeat code reads of it.
package com.google.firebase;

public class FirebaseApp {
    private final String persistenceKey;

    public FirebaseApp(String persistenceKey) {
        this.persistenceKey = persistenceKey;
    }

    /** The key the app's persisted data is stored under. */
    public String getPersistenceKey() {
        return persistenceKey;
    }
}

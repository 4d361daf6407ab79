// Stand-in for the Firebase runtime's heartbeat task (called a): stores a heartbeat through f_2.
package com.google.firebase.q;

import java.util.concurrent.Callable;

final class a implements Callable<Void> {
    private final f_2 heartbeats;

    a(f_2 heartbeats) {
        this.heartbeats = heartbeats;
    }

    @Override
    public Void call() {
        return heartbeats.i();
    }
}

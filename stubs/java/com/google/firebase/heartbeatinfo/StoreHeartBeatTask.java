// Stand-in for the Firebase runtime's heartbeat task: stores a heartbeat through the controller.
package com.google.firebase.heartbeatinfo;

import java.util.concurrent.Callable;

final class StoreHeartBeatTask implements Callable<Void> {
    private final DefaultHeartBeatController heartbeats;

    StoreHeartBeatTask(DefaultHeartBeatController heartbeats) {
        this.heartbeats = heartbeats;
    }

    @Override
    public Void call() {
        return heartbeats.storeHeartBeatNow();
    }
}

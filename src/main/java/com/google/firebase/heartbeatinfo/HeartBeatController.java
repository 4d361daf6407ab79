package com.google.firebase.heartbeatinfo;

import com.google.android.gms.tasks.Task;

/** Heartbeat header getter interface. */
public interface HeartBeatController {
  /** Returns the heartbeat header. */
  Task<String> getHeartBeatsHeader();
}

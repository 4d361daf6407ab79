/*
 * Lists the heartbeat kinds a checker can report, each with a fixed int code from 0 to 3.
 */
package com.google.firebase.heartbeatinfo;

/**
 * Interface for the heartbeat checker.
 */
public interface HeartBeatInfo {
  /** Describes the result of getHeartBeatCode(String). */
  enum HeartBeat {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);
    /**
     * Set once per constant and returned by getCode.
     */
    private final int code;

    HeartBeat(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /** Checks whether a heartbeat is available to send or not. */
  HeartBeat getHeartBeatCode(String heartbeatTag);
}

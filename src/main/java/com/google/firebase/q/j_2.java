package com.google.firebase.q;

/**
 * Interface for the heartbeat checker.
 */
public interface j_2 {
  /** Describes the result of b(String). */
  enum a {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);
    private final int s;

    a(int code) {
      this.s = code;
    }

    public int a() {
      return s;
    }
  }

  /** Checks whether a heartbeat is available to send or not. */
  a b(String heartbeatTag);
}

package com.google.firebase.q;

/** Heartbeat header getter interface. */
public interface i_2 {
  /** Returns the heartbeat header. */
  e.c.a.b.h.l<String> a();
}

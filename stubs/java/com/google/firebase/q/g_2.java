// Stand-in for the Firebase runtime's heartbeat consumer (called g_2): marks a library
// component that wants heartbeats sent.
package com.google.firebase.q;

public interface g_2 {
}

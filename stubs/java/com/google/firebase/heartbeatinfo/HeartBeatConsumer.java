// Stand-in for the Firebase runtime's HeartBeatConsumer: marks a library
// component that wants heartbeats sent.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}

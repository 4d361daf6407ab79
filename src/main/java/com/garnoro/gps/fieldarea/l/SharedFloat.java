/*
 * Keeps one process-wide float behind a single lock, so a get on any thread sees the latest set;
 * it starts at 0.
 */
package com.garnoro.gps.fieldarea.l;

public abstract class SharedFloat {
    private static final Object lock = new Object();
    private static float value;

    public static float getValue() {
        synchronized (lock) {
            return value;
        }
    }

    public static void setValue(float newValue) {
        synchronized (lock) {
            value = newValue;
        }
    }
}

/*
 * Smooths float arrays in place by moving each element of prev a fifth of the way toward the
 * matching element of input.
 */
package com.garnoro.gps.fieldarea.k;

public class LowPassFilter {

    static final float ALPHA = 0.2f;

    public static float[] smooth(float[] input, float[] prev) {
        if (input == null || prev == null) {
            throw new NullPointerException("input and prev float arrays must be non-NULL");
        }
        if (input.length != prev.length) {
            throw new IllegalArgumentException("input and prev must be the same length");
        }

        for (int i = 0; i < input.length; i++) {
            // Example: prev 10 and input 20 give 10 + 0.2 × 10 = 12; prev is overwritten and
            // returned, so the caller's array keeps the smoothed state between calls.
            prev[i] = prev[i] + ALPHA * (input[i] - prev[i]);
        }
        return prev;
    }

}

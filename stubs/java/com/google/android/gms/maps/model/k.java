// Stand-in for Google Maps' polygon options (as the code calls it, model.k): points, stroke colour
// and stroke width.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class k {

    final List<LatLng> points = new ArrayList<>();
    int strokeColor = Color.BLACK;
    float strokeWidth = 10f;

    public k r(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public k D(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public k E(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
}

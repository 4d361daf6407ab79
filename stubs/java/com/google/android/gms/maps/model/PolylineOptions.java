// Stand-in for Google Maps' PolylineOptions: points, colour and width.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    int color = Color.BLACK;
    float width = 10f;

    public PolylineOptions addAll(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}

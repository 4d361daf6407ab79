// Stand-in for Google Maps' polyline options (as the code calls it, model.m): points, colour and
// width.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class m {

    final List<LatLng> points = new ArrayList<>();
    int color = Color.BLACK;
    float width = 10f;

    public m r(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public m s(int color) {
        this.color = color;
        return this;
    }

    public m E(float width) {
        this.width = width;
        return this;
    }
}

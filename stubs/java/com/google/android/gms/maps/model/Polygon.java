// Stand-in for Google Maps' Polygon: a closed outline on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class Polygon {

    public final List<LatLng> points;
    public final int strokeColor;
    public final float strokeWidth;
    private final Consumer<Polygon> onRemove;

    /** Made by the map; onRemove takes the polygon off it. */
    public Polygon(PolygonOptions options, Consumer<Polygon> onRemove) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.points));
        this.strokeColor = options.strokeColor;
        this.strokeWidth = options.strokeWidth;
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.accept(this);
    }
}

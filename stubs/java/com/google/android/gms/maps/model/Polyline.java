// Stand-in for Google Maps' Polyline: an open line on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {

    public final List<LatLng> points;
    public final int color;
    public final float width;
    private final Consumer<Polyline> onRemove;

    /** Made by the map; onRemove takes the polyline off it. */
    public Polyline(PolylineOptions options, Consumer<Polyline> onRemove) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.points));
        this.color = options.color;
        this.width = options.width;
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.accept(this);
    }
}

// Stand-in for Google Maps' polyline (as the code calls it, model.l): an open line on the stand-in
// map; a() removes it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class l {

    public final List<LatLng> points;
    public final int color;
    public final float width;
    private final Consumer<l> onRemove;

    /** Made by the map; onRemove takes the polyline off it. */
    public l(m options, Consumer<l> onRemove) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.points));
        this.color = options.color;
        this.width = options.width;
        this.onRemove = onRemove;
    }

    public void a() {
        onRemove.accept(this);
    }
}

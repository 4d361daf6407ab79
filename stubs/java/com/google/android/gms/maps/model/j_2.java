// Stand-in for Google Maps' polygon (as the code calls it, model.j_2): a closed outline on the
// stand-in map; a() removes it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class j_2 {

    public final List<LatLng> points;
    public final int strokeColor;
    public final float strokeWidth;
    private final Consumer<j_2> onRemove;

    /** Made by the map; onRemove takes the polygon off it. */
    public j_2(k options, Consumer<j_2> onRemove) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.points));
        this.strokeColor = options.strokeColor;
        this.strokeWidth = options.strokeWidth;
        this.onRemove = onRemove;
    }

    public void a() {
        onRemove.accept(this);
    }
}

// Stand-in for Google Maps' marker (as the code calls it, model.g_2): a marker on the stand-in
// map; a() id, b() position, c() remove, d(LatLng) move.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class g_2 {

    private final String id;
    private final Runnable onChange;
    private final Consumer<g_2> onRemove;
    private LatLng position;
    public final float anchorU;
    public final float anchorV;
    public final c_2 icon;

    /** Made by the map: onChange redraws it, onRemove takes the marker off it. */
    public g_2(String id, h_2 options, Runnable onChange, Consumer<g_2> onRemove) {
        this.id = id;
        this.position = options.position;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.icon = options.icon;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public String a() {
        return id;
    }

    public LatLng b() {
        return position;
    }

    public void c() {
        onRemove.accept(this);
    }

    public void d(LatLng position) {
        this.position = position;
        onChange.run();
    }
}

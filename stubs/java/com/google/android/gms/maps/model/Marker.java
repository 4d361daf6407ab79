// Stand-in for Google Maps' Marker: a marker on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final String id;
    private final Runnable onChange;
    private final Consumer<Marker> onRemove;
    private LatLng position;
    public final float anchorU;
    public final float anchorV;
    public final BitmapDescriptor icon;

    /** Made by the map: onChange redraws it, onRemove takes the marker off it. */
    public Marker(String id, MarkerOptions options, Runnable onChange, Consumer<Marker> onRemove) {
        this.id = id;
        this.position = options.position;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.icon = options.icon;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        onRemove.accept(this);
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }
}

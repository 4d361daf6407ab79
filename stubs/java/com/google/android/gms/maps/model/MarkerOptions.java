// Stand-in for Google Maps' MarkerOptions: position, the flat and draggable flags the app sets,
// anchor and icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    /**
     * The Marker constructor never reads flat and draggable, so in this stub markers are neither
     * flat nor draggable, unlike Maps.
     */
    boolean flat;
    boolean draggable;
    float anchorU = 0.5f;
    float anchorV = 1f;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** The icon point placed on the position: (0,0) its top left, (1,1) its bottom right. */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}

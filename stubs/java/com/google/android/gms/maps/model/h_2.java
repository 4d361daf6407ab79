// Stand-in for Google Maps' marker options (as the code calls it, model.h_2): position, the two
// flags the app sets, anchor and icon.
package com.google.android.gms.maps.model;

public final class h_2 {

    LatLng position;
    boolean t;
    boolean s;
    float anchorU = 0.5f;
    float anchorV = 1f;
    c_2 icon;

    public h_2 I(LatLng position) {
        this.position = position;
        return this;
    }

    public h_2 t(boolean flag) {
        this.t = flag;
        return this;
    }

    public h_2 s(boolean flag) {
        this.s = flag;
        return this;
    }

    /** The icon point placed on the position: (0,0) its top left, (1,1) its bottom right. */
    public h_2 r(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public h_2 E(c_2 icon) {
        this.icon = icon;
        return this;
    }
}

// Stand-in for Google Maps' map UI settings (map.j()): the two gesture switches the app turns off
// while a point is dragged. The stand-in map has no gestures of its own, so they are kept as set.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean e = true;
    private boolean g = true;

    public void e(boolean enabled) {
        this.e = enabled;
    }

    public void g(boolean enabled) {
        this.g = enabled;
    }
}

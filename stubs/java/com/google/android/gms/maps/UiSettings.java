// Stand-in for Google Maps' map UI settings (map.getUiSettings()): the two gesture switches the
// app turns off while a point is dragged. The stand-in map has no gestures of its own, so they are
// kept as set.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
    }
}

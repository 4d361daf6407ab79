// Stand-in for Google Maps' map-ready callback: the map fragment hands its map over here
// once the map's view exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}

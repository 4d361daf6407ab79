/*
 * Holds a map marker with its position and a selection flag. It starts unselected, with no marker.
 */
package com.garnoro.gps.fieldarea.custommap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerInfo {
	public boolean selected;
	public LatLng position;
	public Marker marker;
	
	public MarkerInfo(){
        this.selected = false;
		this.marker = null;
	}
}

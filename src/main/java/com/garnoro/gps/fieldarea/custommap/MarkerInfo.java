package com.garnoro.gps.fieldarea.custommap;

import com.google.android.gms.maps.model.LatLng;

public class MarkerInfo {
	public boolean selected;
	public LatLng position;
	public com.google.android.gms.maps.model.g_2 marker;
	
	/**
	 * A new entry starts unselected and has no marker attached.
	 */
	public MarkerInfo(){
        this.selected = false;
		this.marker = null;
	}
}

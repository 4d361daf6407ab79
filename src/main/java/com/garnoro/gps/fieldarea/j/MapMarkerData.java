/*
 * Mutable holder for one map marker, with a numeric type, three text fields, coordinates, accuracy
 * and bearing.
 */
package com.garnoro.gps.fieldarea.j;

import com.google.android.gms.maps.model.LatLng;

public class MapMarkerData {
    public int type=0;
    public String label="";
    public String description="";
    public String note="";
    public LatLng latLng=null;   //coordinates
    public double accuracy=0;
    public double bearing=0;
}

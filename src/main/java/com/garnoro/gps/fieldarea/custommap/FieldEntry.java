package com.garnoro.gps.fieldarea.custommap;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One saved measure row and its points; measureType picks which hit test is used.
 */
public class FieldEntry {
	public int fieldId;
	public String name;
	public int mapType;
	public int measureType;				//1 - polygon; 2 - polyline;
	public String zoomLevel;
	public String value;
	public String unit;
	public String perimeter;
	/**
	 * Stays null when the database holds no points for the field.
	 */
	public ArrayList<LatLng> points;
}

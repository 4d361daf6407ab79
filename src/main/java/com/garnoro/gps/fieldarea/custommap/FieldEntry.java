package com.garnoro.gps.fieldarea.custommap;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One saved measure row and its points; priority picks which hit test is used.
 */
public class FieldEntry {
	public int fieldId;
	public String name;
	public int category;
	public int priority;				//1 - polygon; 2 - polyline;
	public String remarks;
	public String code;
	public String region;
	public String note;
	/**
	 * Stays null when the database holds no points for the field.
	 */
	public ArrayList<LatLng> points;
}

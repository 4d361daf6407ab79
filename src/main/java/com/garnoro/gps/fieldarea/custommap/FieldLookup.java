/*
 * Loads saved measures from the database into the shared AppUtils.savedMeasures list, and finds
 * which saved measure lies under a map point. loadFields must run first, since findFieldAt only
 * scans that list. On a hit, findFieldAt stores the matching entry in AppUtils.selectedMeasure and
 * returns its id.
 */
package com.garnoro.gps.fieldarea.custommap;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.garnoro.gps.fieldarea.m.AreaDatabaseHelper;

import geo.maps.shapes.hittest.PolygonHitTest;

import java.util.ArrayList;

public class FieldLookup {
	// metres per pixel for each zoom level, starting at zoom 2
	static float[] metersPerPixel = {
			156412,
			78206,
			39103,
			19551,
			9776,
			4888,
			2444,
			1222,
			610.984f,
			305.492f,
			152.746f,
			76.373f,
			38.187f,
			19.093f,
			9.547f,
			4.773f,
			2.387f,
			1.193f,
			0.596f,
			0.298f};

	/**
	 * Returns -1 when nothing matches. The first match in list order wins. Polygons are hit by
	 * containment, and polylines by distance with a tolerance scaled by metres per pixel.
	 */
	public static int findFieldAt(LatLng p, float zoom)
	{
		int result = -1;
		
		int c = AppUtils.savedMeasures.size();
		
		for (int i=0; i<c; i++){
			if (AppUtils.savedMeasures.get(i).measureType==1){//polygon hit test

				if (PolygonHitTest.isInsidePolygon(p,AppUtils.savedMeasures.get(i).points,false)){
					result = AppUtils.savedMeasures.get(i).fieldId;
					AppUtils.selectedMeasure = AppUtils.savedMeasures.get(i);
					break;
				}
				
			} else if (AppUtils.savedMeasures.get(i).measureType==2){//polyline hit test
				
				// The zoom is truncated, so 15.7 gives zi 15, index 13 and 19.093 m per pixel. The
				// index is valid only for zooms 2 through 21.
				int zi = (int)zoom;
				float mpp = metersPerPixel[zi-2];
				
				if (PolygonHitTest.isOnPolyline(p, AppUtils.savedMeasures.get(i).points, false, mpp)){
					result = AppUtils.savedMeasures.get(i).fieldId;
					AppUtils.selectedMeasure = AppUtils.savedMeasures.get(i);
					break;
				}
			}
		}
	
		return result;
	}

	/**
	 * The list is cleared first, so after a failure it holds only the rows read before it.
	 */
	public static void loadFields(Context _c) {
		AppUtils.savedMeasures.clear();
		
		try{
		
			AreaDatabaseHelper aDB = new AreaDatabaseHelper(_c);
			
			Cursor c = aDB.getAllMeasures();	
	
			if (c.moveToFirst()){
				do{
					FieldEntry fe = new FieldEntry();
					// The columns come back as strings and are parsed, so a non-numeric value
					// throws and stops the load.
					fe.fieldId = Integer.parseInt(c.getString(0));
					fe.name = c.getString(1);
					fe.mapType = Integer.parseInt(c.getString(2));
					fe.measureType = Integer.parseInt(c.getString(3));
					fe.zoomLevel = c.getString(4);
					fe.value = c.getString(5);
					fe.unit = c.getString(6);
					fe.perimeter = c.getString(7);
					
					// Point rows give latitude in column 1 and longitude in column 2. With no
					// rows, points stays null.
					Cursor d = aDB.getPolygonPoints(fe.fieldId);
					if (d.moveToFirst()){
						fe.points = new ArrayList<LatLng>();
						do {
							fe.points.add(new LatLng(Double.parseDouble(d.getString(1)),Double.parseDouble(d.getString(2))));
						} while (d.moveToNext());
					}
					d.close();
					
					AppUtils.savedMeasures.add(fe);
					
				} while (c.moveToNext());
			}
			c.close();
			aDB.close();
		
		} catch (Exception ee) {
			// Exceptions are only printed, so callers get no failure signal.
			ee.printStackTrace();
		}
	}		
}

/*
 * Lets the user build and edit a path of points on a Google map and measure it. addPoint turns a
 * tap into a LatLng and appends it unless a marker already lies within 50 pixels. A drag is a
 * selection through selectPointAtEvent or setSelectedMarker, then handleTouchMove calls, then
 * finishDrag. Each redraw that has points replaces every marker and the polyline, refills latLngs
 * and notifies the PointsChangeListener. getLength and getArea read latLngs, so they reflect the
 * last redraw.
 */
package com.garnoro.gps.fieldarea.custommap;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garnoro.gps.fieldarea.GeoDistanceUtils;
import com.garnoro.gps.fieldarea.R;
import com.garnoro.gps.fieldarea.UiHelper;

import java.util.ArrayList;

public class MeasureTool{
	GoogleMap map;
	ArrayList<MarkerInfo> points = new ArrayList<MarkerInfo>();
	Polyline polyline;
	boolean pointSelected=false;
	/**
	 * Goes false while a point is being dragged, which draws that point with the pushpin icon;
	 * only finishDrag sets it back to true.
	 */
	boolean mapScrollable=true;
	/**
	 * Index into points of the selected point, or -1 when none; movePoint and removeSelectedPoint
	 * index with it directly.
	 */
	int selectedIndex=-1;
	ArrayList<LatLng> latLngs=new ArrayList<LatLng>();
	PointsChangeListener listener;
	
	public MeasureTool(GoogleMap map,PointsChangeListener plistener){
		this.map=map;
		this.points.clear();
		selectedIndex=-1;
		pointSelected=false;
		listener=plistener;
	}
	

    /**
     * selects the point at given map position.
     * @param mapPos touched position
     */
    private void selectPointAt(Point mapPos) {
        int r = 50; // evaluation range
        // The first point in list order whose marker lies inside the box wins; with no hit only
        // selectedIndex is cleared, and pointSelected keeps its value.
        for(int i=0;i<points.size();i++){
        	if(points.get(i).marker!=null)
	        	if(isWithin(mapPos, map.getProjection().toScreenLocation(points.get(i).marker.getPosition()), r)){
	        		selectedIndex=i;
	        		pointSelected=true;
	        		return;
	            }
        }
        selectedIndex=-1;
    }
    
    private boolean hasPointAt(Point mapPos){
        int r = 50; // evaluation range
        for(int i=0;i<points.size();i++){
        	if(points.get(i).marker!=null)
        		if(isWithin(mapPos, map.getProjection().toScreenLocation(points.get(i).marker.getPosition()), r)) return true;
        }
        return false;        
    }

    /**
     * Tests a square with strict bounds, not a circle: around (100,100) with radius 50, (149,149)
     * is inside but (150,100) is not.
     */
    public static boolean isWithin(Point position, Point pos1, int radius) {
        return position.x < pos1.x + radius && position.x > pos1.x - radius && position.y < pos1.y + radius && position.y > pos1.y - radius;
    }

    
    private void redrawWithSelection()	{
    	latLngs.clear();
    	removeMarkers();

        int size=points.size();
        
        // With no points, markers are removed and latLngs stays empty, so length and area read 0,
        // but the listener is not called.
        if(size>0){
        	for(int i = 0; i < size; i++) {
        		latLngs.add(points.get(i).position);
        		// the point being dragged gets the pushpin icon
        		if(selectedIndex==i && mapScrollable==false){
        			points.get(i).marker=map.addMarker(new MarkerOptions().position(points.get(i).position).flat(true).draggable(false).anchor(0.5F, 0.0F).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pushpin_but)));
        		}
        		else
        			points.get(i).marker=map.addMarker(new MarkerOptions().position(points.get(i).position).flat(true).draggable(false).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.pinmap)));
        	}
        	
        	PolylineOptions lineOptions = new PolylineOptions();
        	lineOptions.addAll(latLngs);
        	// The primary colour is used here; redrawAll draws the same line in the accent colour.
        	lineOptions.color(Color.parseColor(UiHelper.primaryColor));
        	lineOptions.width(4);
            if(polyline!=null) polyline.remove();
            polyline=map.addPolyline(lineOptions);
            listener.onPointsChanged();
        }
    }

    private void setMapGesturesEnabled(boolean enabled){
    	map.getUiSettings().setScrollGesturesEnabled(enabled);
    	map.getUiSettings().setZoomGesturesEnabled(enabled);
    }
 
    private void redrawAll() {
    	latLngs.clear();
    	removeMarkers();

        int size=points.size();
        
        if(size>0){
        	for(int i = 0; i < size; i++) {
        		
        		
        		LatLng point=points.get(i).position;
        		latLngs.add(point);
        		points.get(i).marker=map.addMarker(new MarkerOptions().position(point).flat(true).draggable(false).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.pinmap)));
        	}
        	
        	PolylineOptions lineOptions = new PolylineOptions();
        	Log.e("vectorsize",""+latLngs.size());
        	lineOptions.addAll(latLngs);
        	lineOptions.color(Color.parseColor(UiHelper.accentColor));
        	lineOptions.width(4);
            if(polyline!=null) polyline.remove();
            polyline=map.addPolyline(lineOptions);
            listener.onPointsChanged();
        }
    }

    /**
     * returns the length of measuring line in meters.
     * @return length as double
     */
    public double getLength() {
        // Sums the distances between consecutive points along the open path, without closing back
        // to the first point; with a single point the loop runs zero times and 0 is returned.
        double length = 0;
    	int size=latLngs.size();
        
        if(size>0){
        	for(int i=0;i<latLngs.size()-1;i++){
        		length+=GeoDistanceUtils.distanceMeters(latLngs.get(i), latLngs.get(i+1));
        	}
        	
        	return length;
        }
        else return 0;
    }
    
    /**
     * returns the area enclosed by the measuring points.
     * @return area as double
     */
    public double getArea() {
        double area = 0;
        
        if (latLngs.size() >0) {
          area = GeoDistanceUtils.areaSquareMeters(latLngs);
        }
        return area;
    }

    public boolean removeSelectedPoint() {
        // Returns false when nothing is selected. The redraw runs while selectedIndex still holds
        // the old index, and only then is it reset to -1.
        if(selectedIndex==-1) return false;
        if(points.get(selectedIndex).marker!=null)
        	points.get(selectedIndex).marker.remove();
        points.remove(selectedIndex);
        redrawWithSelection();
        selectedIndex=-1;
        return true;
    }

    public void selectPointAtEvent(MotionEvent e)	{
    	Point pos = new Point(Math.round(e.getX()),Math.round(e.getY())); // get touched map position
		selectPointAt(pos);
	}

    public void addPoint(MotionEvent e)	{
    	Point pos = new Point(Math.round(e.getX()),Math.round(e.getY())); // get touched map position
    	LatLng newpos = this.map.getProjection().fromScreenLocation(pos); // get map point of touched position.
    	// A tap within 50 pixels of an existing marker adds nothing.
    	if(hasPointAt(pos)==true) return;
                
        MarkerInfo point=new MarkerInfo();
        point.position=newpos;
        point.selected=false;
        points.add(point);
        redrawAll(); // changed points require a redraw of markers and line.
	}

    public void movePoint(MotionEvent e)	{
    	Point pos = new Point(Math.round(e.getX()),Math.round(e.getY())); // get touched map position
    	LatLng newpos = this.map.getProjection().fromScreenLocation(pos); // get map point of touched position.
    	Point mapPos=new Point(pos);
    	
        if(points.get(selectedIndex).marker==null)	return;
        
        // Only a single-finger touch inside the 50-pixel box around the selected marker drags it,
        // with scroll and zoom turned off so the map does not pan underneath; a pinch or a touch
        // elsewhere turns them back on.
        if(isWithin(mapPos, map.getProjection().toScreenLocation(points.get(selectedIndex).marker.getPosition()), 50) && e.getPointerCount()<2){
    		mapScrollable=false;
    		setMapGesturesEnabled(false);
        	points.get(selectedIndex).marker.setPosition(newpos);
        	points.get(selectedIndex).position=points.get(selectedIndex).marker.getPosition();
        	redrawWithSelection();
    	}
        else
        {
        	setMapGesturesEnabled(true);
    	}
    }
    
    /**
     * Returns the live internal list, so a caller's changes show up at the next redraw.
     */
    public ArrayList<MarkerInfo> getPoints(){
    	return points;
    }

    public boolean hasEnoughPoints() {
        return points.size() >= 2;
    }
    
    /**
     * Drags only when a point is flagged as selected and has a valid index; otherwise map gestures
     * are restored.
     */
    public void handleTouchMove(MotionEvent event){        
		if (this.pointSelected==true && this.selectedIndex!=-1) {
		    this.movePoint(event);
		}
		else setMapGesturesEnabled(true);
	}
                    
    void removeMarkers(){
    	for(int i=0;i<points.size();i++){
        	if (points.get(i).marker!=null){
        		points.get(i).marker.remove();
            }
        }
    }
    /**
     * Copies the given entries into the internal list, so later changes to the caller's list are
     * not seen, then redraws with round pins.
     */
    public void setPoints(ArrayList<MarkerInfo> points)	{
        this.points.clear();
        this.points.addAll(points);
        redrawAll();
    }

	/**
	 * The dragging flag is set even for a null marker. Markers are matched by id; with no match,
	 * selectedIndex keeps its earlier value.
	 */
	public void setSelectedMarker(Marker marker2,boolean isDragging) {
		pointSelected=isDragging;
		if(marker2==null) return;
        for(int i=0;i<points.size();i++){
        	if (points.get(i).marker!=null){
        		if(points.get(i).marker.getId().equalsIgnoreCase(marker2.getId())){
        			selectedIndex=i;
        			return;
        		}
            }
        }
	}

	/**
	 * Re-enables scrolling before the redraw, so the selected point goes back to the round pin.
	 */
	public void finishDrag() {
		this.mapScrollable=true;
		redrawWithSelection();
	}
}

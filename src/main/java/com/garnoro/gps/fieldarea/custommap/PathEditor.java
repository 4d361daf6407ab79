/*
 * Edits a closed polygon on a Google Map through markers, keeping vertices and the midpoint
 * handles between them in one ordered list. Taps outside the shape append a vertex with its
 * handles. A tap near a marker selects it, and a second tap near it starts a drag in which move
 * events move the vertex and re-centre its neighbouring handles. removeSelectedPoint and
 * insertVertexAtMidpoint delete or split entries. Every change ends in redrawPath or rebuildPath,
 * which re-add all markers and the outline from points, refill path for getArea and getPerimeter,
 * and notify the listener.
 */
package com.garnoro.gps.fieldarea.custommap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.garnoro.gps.fieldarea.R;
import com.garnoro.gps.fieldarea.UiHelper;
import com.garnoro.gps.fieldarea.GeoDistanceUtils;

import geo.maps.shapes.hittest.PolygonHitTest;

import java.util.ArrayList;

public class PathEditor {

    /**
     * The single outline on the map; each redraw removes it and stores the newly added one.
     */
    Polygon polygon;

    GoogleMap map;

    /**
     * Half-width in pixels of the box handleTouchDown checks around the drag anchor while
     * dragging; the box reaches four times this value below the anchor.
     */
    int markerSize = 42;

    /**
     * Layout: vertices at even indexes with selected false, midpoint handles at odd indexes with
     * selected true, and once three vertices exist a last closing handle between the last vertex
     * and vertex 0. Sizes grow 1, 3, 6, 8, 10; three vertices give [v0, h01, v1, h12, v2, h20].
     */
    ArrayList<MarkerInfo> points = new ArrayList<>();

    /**
     * Set when handleTouchDown hits a marker or by selectMarker; onTouchMove forwards moves to
     * onDragMove only while this is set and an index is selected.
     */
    boolean markerSelected = false;

    /**
     * Drag mode, entered in onTap by a second tap within 100 px of the selected marker and left by
     * a tap outside the box around the anchor.
     */
    boolean dragging = false;

    boolean redraw = true;

    /**
     * Screen pixel of the dragged marker: set from the marker when a drag starts and moved to the
     * shifted touch point on each drag move.
     */
    int anchorX = 0;
    int anchorY = 0;
    /**
     * Pixel distance from the anchor to the latest tap inside the drag zone.
     */
    int offsetX = 0;
    int offsetY = 0;

    /**
     * Whether move events actually move the marker while dragging.
     */
    boolean dragActive = false;

    /**
     * Index into points, or -1 for no selection; code reading points.get(selectedIndex) depends on
     * this being valid.
     */
    int selectedIndex = -1;

    /**
     * Positions of every points entry, handles included, in list order; refilled only by
     * redrawPath and rebuildPath, so getArea and getPerimeter reflect the last redraw.
     */
    ArrayList<LatLng> path = new ArrayList<>();

    /**
     * createMarkerBitmap casts this to an Activity.
     */
    android.content.Context context;

    LatLng midpoint;

    /**
     * Called after each redraw or rebuild that has at least one point.
     */
    PointsChangeListener listener;

    public PathEditor(GoogleMap googleMap, PointsChangeListener listener, android.content.Context context) {
        this.map = googleMap;
        points.clear();
        this.selectedIndex = -1;
        this.markerSelected = false;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Only acts while dragging with a selection whose marker exists. With the marker at (300, 500)
     * on screen, a touch at x in (250, 350) and y in (500, 900) sets dragActive and records its
     * offset from the anchor; any other touch clears dragActive.
     */
    private void tryStartDrag(Point tappedPoint, int x, int y) {
        if (dragging) {
            Point p = new Point(tappedPoint);
            Log.i(" offset drag", " " + tappedPoint.x + " l " + anchorX);
            if (selectedIndex == -1) return;
            if (points.get(selectedIndex).marker != null) {
                Point markerPoint = map.getProjection().toScreenLocation(
                        points.get(selectedIndex).marker.getPosition()
                );
                if (isWithinDragZone(p, markerPoint, 50, 100)) {
                    dragActive = true;
                    Log.i(" offset ", " " + tappedPoint.x + " l " + anchorX);
                    offsetX = tappedPoint.x - anchorX;
                    offsetY = tappedPoint.y - anchorY;
                } else {
                    dragActive = false;
                }
            }
        }
    }

    /**
     * The first marker in list order within a 50 px square of the tap is selected and true is
     * returned. A true return tells onTap the tap is consumed, so no vertex is added.
     */
    private boolean handleTouchDown(Point tappedPoint) {
        for ( int i = 0; i < points.size(); i++) {
            if (points.get(i).marker != null) {
                if (isNear(tappedPoint, map.getProjection().toScreenLocation(points.get(i).marker.getPosition()), 50)) {
                    selectedIndex = i;
                    markerSelected = true;
                    return true;
                }
            }
        }
        // Outside a drag, a miss clears the selection and returns false so onTap appends a vertex.
        if (!dragging) {
            selectedIndex = -1;
            dragging = false;
            dragActive = false;
            markerSelected = false;
            redrawPath();
            return false;
        }
        int bx = anchorX;
        int by = anchorY;
        int size = markerSize;

        // Box below the anchor: with the anchor at (300, 500) and size 42, x must lie in (258,
        // 342) and y in (500, 668).
        boolean inside = (tappedPoint.x > bx - size &&
                tappedPoint.x < bx + size &&
                tappedPoint.y > by &&
                tappedPoint.y < by + size * 4);

        if (inside) {
            offsetX = tappedPoint.x - anchorX;
            offsetY = tappedPoint.y - anchorY;
            return true;
        } else {
            selectedIndex = -1;
            dragging = false;
            dragActive = false;
            markerSelected = false;
            redrawPath();
            return true;
        }
    }

    /**
     * Strict square test of side 2 * size: with size 50 and b at (100, 100), (149, 100) is near
     * but (150, 100) is not.
     */
    public static boolean isNear(Point a, Point b, int size) {
        return a.x < b.x + size &&  a.x > b.x - size && a.y < b.y + size && a.y > b.y - size;
    }

    /**
     * Zone of width 2 * widthOffset reaching heightMultiplier * 4 pixels below the marker,
     * excluding its own row; with 50 and 100 that is 100 px wide and 400 px tall.
     */
    public static boolean isWithinDragZone(Point touch, Point marker, int widthOffset, int heightMultiplier) {
        return touch.x < marker.x + widthOffset &&  touch.x > marker.x - widthOffset
                && touch.y < marker.y + heightMultiplier * 4 &&  touch.y > marker.y;
    }

    /**
     * Re-adds a marker for every entry: the entry being dragged gets the bitmap from
     * createMarkerBitmap, handles are anchored at bottom centre, vertices at centre, and the
     * outline uses the accent colour at width 5. With no points, markers are removed but the old
     * polygon stays and the listener is not called.
     */
    private void redrawPath() {
        path.clear();
        int i;

        // Old markers must go first, since each entry's marker reference is overwritten below and
        // a stale one could no longer be removed.
        removeMarkers();

        int size = points.size();
        if (size > 0) {
            for ( i = 0; i < size; i++) {
                path.add(points.get(i).position);
                if (selectedIndex == i && dragging) {
                    points.get(selectedIndex).marker = map.addMarker(new MarkerOptions()
                                    .position(points.get(i).position)
                                    .flat(true)
                                    .draggable(false)
                                    .anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(context)))

                    );
                } else {
                    if (points.get(i).selected) {
                        points.get(i).marker = map.addMarker(new MarkerOptions()
                                        .position(points.get(i).position)
                                        .flat(true)
                                        .draggable(false)
                                        .anchor(0.5f, 1)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))
                        );
                    } else {
                        points.get(i).marker = map.addMarker(new MarkerOptions()
                                .position(points.get(i).position)
                                .flat(true)
                                .draggable(false)
                                .anchor( 0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))
                        );
                    }
                }
            }
            // The outline is built from path, which includes the handles, so every handle is a
            // corner of the drawn polygon.
            if (polygon != null)
                polygon.remove();


            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(path);
            polygonOptions.strokeColor(Color.parseColor(UiHelper.accentColor));
            polygonOptions.strokeWidth(5.0f);

            polygon = map.addPolygon(polygonOptions);
            listener.onPointsChanged();
        }
    }


    /**
     * Turning off pan and zoom during a drag lets the finger move the marker instead of the map;
     * onDragMove and onTouchMove turn them back on when no drag is active.
     */
    private void setMapGesturesEnabled(boolean enabled) {
        map.getUiSettings().setScrollGesturesEnabled(enabled);
        map.getUiSettings().setZoomGesturesEnabled(enabled);
    }

    /**
     * Same rebuild as redrawPath without the drag bitmap: every marker is centred, and the outline
     * uses the primary colour at width 4. With three or fewer entries the handle gets no marker,
     * so two vertices show only two pins.
     */
    public void rebuildPath() {
        path.clear();
        removeMarkers();
        int size = points.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                path.add(points.get(i).position);
                if (size <= 3 && points.get(i).selected) {
                    continue;
                } else if (points.get(i).selected) {
                    points.get(i).marker = map.addMarker(new MarkerOptions()
                            .position(points.get(i).position)
                                .flat(true)
                                .draggable(false)
                            .anchor( 0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
                } else {
                    points.get(i).marker = map.addMarker(new MarkerOptions()
                            .position(points.get(i).position)
                            .flat(true)
                            .draggable(false)
                            .anchor( 0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));

                }
            }

            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(path);
            polygonOptions.strokeColor(Color.parseColor(UiHelper.primaryColor));
            polygonOptions.strokeWidth(4.0f);


            if (polygon != null)
                polygon.remove();

            polygon = map.addPolygon(polygonOptions);
            listener.onPointsChanged();
        }
    }

    /**
     * Returns 0.0 for an empty path; otherwise passes all path entries, handles included, to
     * GeoDistanceUtils.areaSquareMeters.
     */
    public double getArea() {
        double areaValue = 0.0;
        if (path.size() > 0) {
            areaValue = GeoDistanceUtils.areaSquareMeters(path);
        }
        return areaValue;
    }

    /**
     * Sums distances between consecutive path entries and then the closing distance. For [v0, h01,
     * v1] that is d(v0, h01) + d(h01, v1) + d(v1, v0); with one entry only the closing term runs,
     * measuring that point against itself.
     */
    public double getPerimeter() {
        double peri = 0.0;
        Log.e("varpointsize", "" + path.size());
        for (int i = 0; i < path.size(); i++) {
            if (i != 0) {
                LatLng path1 = new LatLng(path.get(i).latitude, path.get(i).longitude);
                LatLng path2 = new LatLng(path.get(i-1).latitude, path.get(i-1).longitude);
                peri += GeoDistanceUtils.distanceMeters(path2,path1);
            }
        }
        // The half-segment from the closing handle back to vertex 0 closes the shape.
        if (path.size() > 0)
            peri += GeoDistanceUtils.distanceMeters(path.get(path.size() - 1), path.get(0));
        return peri;
    }

    /**
     * Inflates the distance marker layout at a fixed width of 52 px, measures and lays it out
     * against the display size, and draws it into an ARGB_8888 bitmap of the measured size. Any
     * exception, including a context that is not an Activity, gives null.
     */
    public Bitmap createMarkerBitmap(Context context) {
        Bitmap bitmap = null;
        try {
            View customMarkerView = ((android.view.LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_distance, null);
            android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
            ((android.app.Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            customMarkerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(52, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            customMarkerView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
            customMarkerView.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

            customMarkerView.buildDrawingCache();
            bitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            customMarkerView.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns true only when entries were removed and the map redrawn. Which neighbours go depends
     * on the list size and on whether the selection is the first vertex, the last vertex or one
     * between.
     */
    public boolean removeSelectedPoint() {

        try {
            if (selectedIndex != -1) {
                int pointSize = points.size();

                if (pointSize > 0 && (selectedIndex <= pointSize)) {
                    // For up to three entries the selected entry is removed and then any handle;
                    // deleting v1 from [v0, h, v1] leaves [v0].
                    if (pointSize <= 3) {
                        if (points.get(selectedIndex).marker != null) {
                            points.get(selectedIndex).marker.remove();
                        }
                        points.remove(selectedIndex);
                        for (int i = 0; i < points.size(); i++) {

                            if (points.get(i).selected) {
                                if (points.get(i).marker != null) {
                                    points.get(i).marker.remove();
                                }
                                points.remove(i);
                            }
                        }
                    } else if (pointSize <= 6) {

                        // Six entries, last vertex selected (index 4): removing indexes 5, 4 and 3
                        // leaves [v0, h01, v1], the three-entry layout.
                        if (selectedIndex == pointSize - 2) {
                            if (points.get(pointSize - 1).marker != null) {
                                points.get(pointSize - 1).marker.remove();
                            }
                            points.remove(pointSize - 1);
                            if (points.get(selectedIndex).marker != null) {
                                points.get(selectedIndex).marker.remove();
                            }
                            points.remove(selectedIndex);
                            if (points.get(selectedIndex - 1).marker != null) {
                                points.get(selectedIndex - 1).marker.remove();
                            }
                            points.remove(selectedIndex - 1);
                        } else if (selectedIndex == 0) {
                            // Six entries, vertex 0 selected: removing indexes 5, 1 and 0 leaves
                            // [v1, h12, v2].
                            if (points.get(pointSize - 1).marker != null) {
                                points.get(pointSize - 1).marker.remove();
                            }
                            points.remove(pointSize - 1);
                            if (points.get(selectedIndex + 1).marker != null) {
                                points.get(selectedIndex + 1).marker.remove();
                            }
                            points.remove(selectedIndex + 1);
                            if (points.get(selectedIndex).marker != null) {
                                points.get(selectedIndex).marker.remove();
                            }
                            points.remove(selectedIndex);

                        } else {
                            // Six entries, v1 selected (index 2): removing indexes 3, 2 and 1
                            // leaves [v0, v2, h20].
                            if (points.get(selectedIndex + 1).marker != null) {
                                points.get(selectedIndex + 1).marker.remove();
                            }
                            points.remove(selectedIndex + 1);
                            if (points.get(selectedIndex).marker != null) {
                                points.get(selectedIndex).marker.remove();
                            }
                            points.remove(selectedIndex);
                            if (points.get(selectedIndex - 1).marker != null) {
                                points.get(selectedIndex - 1).marker.remove();
                            }
                            points.remove(selectedIndex - 1);
                            // The closing handle, now mid(v0, v2), goes between the two vertices left.
                            points.add(1, points.remove(2));
                        }
                    } else {
                        // More than six entries, last vertex selected: with eight entries and
                        // index 6, h23 is re-centred between v2 and v0 and becomes the closing
                        // handle, and h30 and v3 are removed, giving [v0, h01, v1, h12, v2, h20].
                        if (selectedIndex == pointSize - 2) {
                            midpoint = computeMidpoint(points.get(selectedIndex - 2).position, points.get(0).position);
                            points.get(selectedIndex - 1).position = midpoint;
                            if (points.get(selectedIndex - 1).marker != null) {
                                points.get(selectedIndex - 1).marker.setPosition(midpoint);
                            }
                            if (points.get(selectedIndex + 1).marker != null) {
                                points.get(selectedIndex + 1).marker.remove();
                            }
                            points.remove(selectedIndex + 1);
                            if (points.get(selectedIndex).marker != null) {
                                points.get(selectedIndex).marker.remove();
                            }
                            points.remove(selectedIndex);
                        } else if (selectedIndex == 0) {
                            // Vertex 0 selected: the closing handle is re-centred between the last
                            // vertex and v1, then h01 and v0 are removed, so v1 becomes index 0;
                            // eight entries give [v1, h12, v2, h23, v3, h31].
                            midpoint = computeMidpoint(points.get(pointSize - 2).position, points.get(selectedIndex + 2).position);
                            points.get(pointSize - 1).position = midpoint;
                            if (points.get(pointSize - 1).marker != null) {
                                points.get(pointSize - 1).marker.setPosition(midpoint);
                            }
                            if (points.get(selectedIndex + 1).marker != null) {
                                points.get(selectedIndex + 1).marker.remove();
                            }
                            points.remove(selectedIndex + 1);
                            if (points.get(selectedIndex).marker != null) {
                                points.get(selectedIndex).marker.remove();
                            }
                            points.remove(selectedIndex);
                        } else {
                            try {
                                // Interior vertex: with index 2, h01 is re-centred between v0 and
                                // v2, then h12 and v1 are removed, giving [v0, h02, v2, h23, v3,
                                // h30].
                                midpoint = computeMidpoint(points.get(selectedIndex - 2).position, points.get(selectedIndex + 2).position);
                                points.get(selectedIndex - 1).position = midpoint;
                                if (points.get(selectedIndex - 1).marker != null) {
                                    points.get(selectedIndex - 1).marker.setPosition(midpoint);
                                }
                                if (points.get(selectedIndex + 1).marker != null) {
                                    points.get(selectedIndex + 1).marker.remove();
                                }
                                points.remove(selectedIndex + 1);
                                if (points.get(selectedIndex).marker != null) {
                                    points.get(selectedIndex).marker.remove();
                                }
                                points.remove(selectedIndex);
                            } catch ( Exception e) {
                                // The first or the closing handle has no vertex two places away: nothing was removed.
                                selectedIndex = -1;
                                return false;
                            }
                        }
                    }
                    // Clearing the selection first makes redrawPath draw no entry with the drag
                    // bitmap.
                    selectedIndex = -1;
                    redrawPath();

                    return true;
                }
                // An index past the list size is cleared and nothing is removed.
                selectedIndex = -1;
            } else {
                selectedIndex = -1;
            }
        } catch ( Exception e) {
        }
        // An exception anywhere in the outer block also ends here, returning false with
        // selectedIndex as it was.
        return false;
    }

    /**
     * Splits the selected handle into a vertex with a new handle on each side, adding two entries;
     * it does nothing when no entry is selected or the selection is a vertex.
     */
    public void insertVertexAtMidpoint(MotionEvent e)  {
        int x = Math.round(e.getX());
        int y = Math.round(e.getY());
        Point currentpt = new Point(x, y);


        // Runs the drag-zone check first, so offsets and dragActive reflect this touch before the
        // list changes.
        tryStartDrag(currentpt, x, y);
        if (selectedIndex == -1) return;
        if (points.get(selectedIndex).selected) {
            // Closing handle selected: [v0, h01, v1, h12, v2, h20] with index 5 gets mid(v2, h20)
            // inserted at 5, h20 turns into a vertex at index 6, and mid(h20, v0) is appended as
            // the new closing handle, giving eight entries.
            if (selectedIndex == points.size() - 1) {

                MarkerInfo mi = new MarkerInfo();

                mi.position = computeMidpoint( points.get(points.size() - 2).position, points.get(points.size() - 1).position );

                mi.selected=true;

                points.add(points.size() - 1, mi);
                selectedIndex++; // the insert shifted the closing handle up one place
                points.get(points.size() - 1).selected = false;
                MarkerInfo mi1 = new MarkerInfo();
                mi1.position = computeMidpoint( points.get(points.size() - 1).position, points.get(0).position );
                mi1.selected = true;
                points.add(mi1);

                redrawPath();

            } else {
                // Inner handle at index 1: mid(v0, h01) is inserted at 1, h01 moves to 2 and
                // becomes a vertex, and mid(h01, v1) is inserted at 3.
                MarkerInfo mi = new MarkerInfo();
                mi.position = computeMidpoint( points.get(selectedIndex - 1).position, points.get(selectedIndex).position );
                mi.selected = true;
                points.add(selectedIndex, mi);

                selectedIndex++;
                points.get(selectedIndex).selected = false;
                MarkerInfo mi1 = new MarkerInfo();
                mi1.position = computeMidpoint( points.get(selectedIndex).position, points.get(selectedIndex + 1).position );
                mi1.selected = true;
                points.add(selectedIndex + 1, mi1);

                redrawPath();
            }
        }
    }

    /**
     * A tap outside the shape either hits a marker or, outside a drag, appends a vertex.
     * Afterwards, with a selection, a single-pointer tap within 100 px of the selected marker
     * starts a drag.
     */
    public void onTap(MotionEvent e) {
        int x = Math.round(e.getX());
        int y = Math.round(e.getY());
        Point tappedPoint = new Point(x, y);
        LatLng latLngtapped = map.getProjection().fromScreenLocation(tappedPoint);
        // Taps inside the outline skip both marker hit-testing and vertex adding.
        boolean inpoly = PolygonHitTest.isInsidePolygon(latLngtapped, path, true);
        if (!inpoly) {
            boolean found = handleTouchDown(tappedPoint);
            if (!found && !dragging) {
                MarkerInfo mi = new MarkerInfo();
                int size = points.size();
                // Growth by tap: [] becomes [v0]; [v0] becomes [v0, h, v1]; [v0, h, v1] becomes
                // [v0, h01, v1, h12, v2, h20].
                if (size == 1) {
                    mi.position = computeMidpoint( points.get(size - 1).position, latLngtapped);
                    mi.selected = true;
                    points.add(mi);
                    mi = new MarkerInfo();
                    mi.position = latLngtapped;
                    mi.selected = false;
                } else if (size > 0) {
                    // The old closing handle is dropped first so the new vertex follows the last
                    // vertex, and a fresh closing handle is added after it.
                    if (points.get(size - 1).selected) {
                        if (points.get(size - 1).marker != null) {
                            points.get(size - 1).marker.remove();
                        }
                        points.remove(size - 1);
                        size = points.size();
                    }
                    mi.position = computeMidpoint( points.get(size - 1).position, latLngtapped );
                    mi.selected = true;
                    points.add(mi);
                    mi = new MarkerInfo();
                    mi.position = latLngtapped;
                    mi.selected = false;
                    points.add(mi);
                    size = points.size();
                    mi = new MarkerInfo();
                    mi.position = computeMidpoint( points.get(size - 1).position, points.get(0).position );
                    mi.selected = true;
                } else {
                    mi = new MarkerInfo();
                    mi.position = latLngtapped;
                    mi.selected = false;
                }
                // Adds the last entry built above: the lone vertex, the second vertex, or the new
                // closing handle.
                points.add(mi);
                rebuildPath();
            }
        }
        if (selectedIndex == -1) {
            return;
        }
        Point currentpt = new Point(tappedPoint);
        if (points.get(selectedIndex).marker != null) {
            Point markerPoint = map.getProjection().toScreenLocation(
                    points.get(selectedIndex).marker.getPosition()
            );
            boolean isonselected = isNear(currentpt, markerPoint, 100);


            // Starts the drag with the anchor on the marker's screen point; redrawPath then shows
            // this entry with the drag bitmap, since it is selected and dragging is true.
            if (isonselected && e.getPointerCount() < 2 && !dragging) {
                Log.i("  Down point ", "" + currentpt.x);
                dragging = true;
                anchorX = markerPoint.x;
                anchorY = markerPoint.y;
                dragActive = true;
                redrawPath();
            }
        }
    }

    /**
     * Expects selectedIndex to be valid, as onTouchMove checks before calling.
     */
    public void onDragMove(MotionEvent e) {
        int x = Math.round(e.getX());
        int y = Math.round(e.getY());
        if (points.get(selectedIndex).marker != null) {
            if (dragging && dragActive) {
                setMapGesturesEnabled(false);

                // The marker is placed 50 px left of and 100 px above the finger, and the anchor
                // follows that shifted point.
                Point touched = new Point(x - 50, y - 100);
                LatLng latLngTouched = map.getProjection().fromScreenLocation(touched);
                points.get(selectedIndex).marker.setPosition(latLngTouched);
                anchorX = touched.x;
                anchorY = touched.y;
                points.get(selectedIndex).position = points.get(selectedIndex).marker.getPosition();

                //update connected midpoints
                int size = points.size();
                LatLng midpoint;
                // With more than three entries the handles on both sides of the dragged vertex are
                // re-centred; the closing handle is used when the vertex is first or last.
                // Dragging v1 at index 2 sets h01 = mid(v0, v1) and h12 = mid(v1, v2).
                if (size > 3) {
                    if (selectedIndex == 0) {
                        midpoint = computeMidpoint(points.get(0).position, points.get(size - 2).position);
                        points.get(size - 1).position = midpoint;
                        if (points.get(size - 1).marker != null) {
                            points.get(size - 1).marker.setPosition(midpoint);
                        }
                        midpoint = computeMidpoint(points.get(0).position, points.get(selectedIndex + 2).position);
                        points.get(selectedIndex + 1).position = midpoint;
                        if (points.get(selectedIndex + 1).marker != null) {
                            points.get(selectedIndex + 1).marker.setPosition(midpoint);
                        }
                    } else if (selectedIndex == size - 2) {
                        midpoint = computeMidpoint(points.get(selectedIndex).position, points.get(0).position);
                        points.get(size - 1).position = midpoint;
                        if (points.get(size - 1).marker != null) {
                            points.get(size - 1).marker.setPosition(midpoint);
                        }
                        midpoint = computeMidpoint(points.get(selectedIndex - 2).position, points.get(selectedIndex).position);

                        points.get(selectedIndex - 1).position = midpoint;
                        if (points.get(selectedIndex - 1).marker != null) {
                            points.get(selectedIndex - 1).marker.setPosition(midpoint);
                        }
                    } else {

                        midpoint = computeMidpoint(points.get(selectedIndex - 2).position, points.get(selectedIndex).position);
                        points.get(selectedIndex - 1).position = midpoint;
                        if (points.get(selectedIndex - 1).marker != null) {
                            points.get(selectedIndex - 1).marker.setPosition(midpoint);
                        }

                        if (size > 3) {
                            midpoint = computeMidpoint(points.get(selectedIndex).position, points.get(selectedIndex + 2).position);
                            points.get(selectedIndex + 1).position = midpoint;
                            if (points.get(selectedIndex + 1).marker != null) {
                                points.get(selectedIndex + 1).marker.setPosition(midpoint);
                            }
                        }
                    }
                } else if (size > 1) {
                    // With two vertices [v0, h, v1], size - 2 is the single handle at index 1,
                    // re-centred between them.
                    if (selectedIndex == 0) {
                        midpoint = computeMidpoint(points.get(0).position, points.get(size - 1).position);
                        points.get(size - 2).position = midpoint;
                        if (points.get(size - 2).marker != null) {
                            points.get(size - 2).marker.setPosition(midpoint);
                        }
                    } else {
                        midpoint = computeMidpoint(points.get(size - 1).position, points.get(0).position);
                        points.get(size - 2).position = midpoint;
                        if (points.get(size - 2).marker != null) {
                            points.get(size - 2).marker.setPosition(midpoint);
                        }
                    }
                }
                redrawPath();
            } else {
                // Outside an active drag, map pan and zoom are restored.
                setMapGesturesEnabled(true);
            }
        }
    }

    /**
     * Returns the live list, so changes made by the caller change the editor's state.
     */
    public ArrayList<MarkerInfo> getPoints() {
        return points;
    }


    /**
     * Example: (0, 0) and (0, 90) give unit vectors (1, 0, 0) and (0, 1, 0), whose average points
     * to (0, 45). Across the antimeridian, (0, 170) and (0, -170) give longitude 180 rather than
     * 0.
     */
    public LatLng computeMidpoint(LatLng p1, LatLng p2) {
        // average both points as unit vectors, then convert the result back to lat/lng
        double x1 = Math.cos(Math.toRadians(p1.latitude)) * Math.cos(Math.toRadians(p1.longitude));
        double y1 = Math.cos(Math.toRadians(p1.latitude)) * Math.sin(Math.toRadians(p1.longitude));
        double x2 = Math.cos(Math.toRadians(p2.latitude)) * Math.cos(Math.toRadians(p2.longitude));
        double y2 = Math.cos(Math.toRadians(p2.latitude)) * Math.sin(Math.toRadians(p2.longitude));
        double x = (x1 + x2) / 2.0;
        double y = (y1 + y2) / 2.0;
        double z = (Math.sin(Math.toRadians(p1.latitude)) + Math.sin(Math.toRadians(p2.latitude))) / 2.0;
        double longi = Math.atan2(y, x);
        double lati = Math.atan2(z, Math.sqrt(x * x + y * y));

        return new LatLng(Math.toDegrees(lati), Math.toDegrees(longi));
    }

    /**
     * Six entries is the smallest list with three vertices and their handles.
     */
    public boolean hasEnoughPoints() {
        return points.size() >= 6;
    }

    public void onTouchMove(MotionEvent e) {
        if (markerSelected && selectedIndex != -1)
            onDragMove(e);
        else {
            setMapGesturesEnabled(true);
        }
    }

    /**
     * Removes all point markers from the map
     */
    void removeMarkers() {
        // Markers are taken off the map, but each entry keeps its reference until a redraw
        // overwrites it.
        for (int k = 0; k < points.size(); k++) {
            if (points.get(k).marker != null) {
                points.get(k).marker.remove();
            }
        }
    }

    /**
     * Sets the path points and marker for editing
     */
    public void setPoints(ArrayList<MarkerInfo> points) {
        // Entries are shared with the caller's list, not copied; passing the list from getPoints
        // empties it before the copy, leaving no points.
        this.points.clear();
        this.points.addAll(points);
        this.rebuildPath();
    }

    /**
     * markerSelected is set even when no entry matches. Matching compares marker ids ignoring case and
     * stops at the first hit.
     */
    public void selectMarker(Marker marker, boolean dragmarker) {
        // selectedIndex keeps its old value when marker is null or no entry matches.
        markerSelected = dragmarker;
        if (marker != null) {
            for (int k = 0; k < points.size(); k++) {
                if (points.get(k).marker != null && points.get(k).marker.getId().equalsIgnoreCase(marker.getId())) {
                    selectedIndex = k;
                    break;
                }
            }
        }
    }

    /**
     * Redraws after every release so markers and the polygon show positions moved during the
     * gesture.
     */
    public void onTouchRelease(MotionEvent e) {
        redraw = true;
        redrawPath();
    }
}

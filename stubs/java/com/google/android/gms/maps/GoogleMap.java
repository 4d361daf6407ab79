// Stand-in for Google Maps' GoogleMap: no tiles; a plain view whose
// background colour follows the map type, drawing the polygons, polylines and markers added to it
// where the camera (target at the view's centre, zoom) puts them.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public static final float MIN_ZOOM = 2f;
    public static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private int nextMarkerId = 0;
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = MIN_ZOOM;

    /** The map fragment makes the map together with its view. */
    public GoogleMap(Context context) {
        // In the Maps SDK a GoogleMap only comes from getMapAsync; this stub is built directly by
        // the fragment, which also takes its view.
        view = new MapView(context);
    }

    View getView() {
        return view;
    }

    /** Adds a marker. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, view::invalidate, this::remove);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Adds a polygon. */
    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, this::remove);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    /** Adds a polyline. */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this::remove);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** The projection for the camera and view size as they are now. */
    public Projection getProjection() {
        return new Projection(cameraTarget, cameraZoom, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    /** Centres the view on target at zoom, kept within MIN_ZOOM to MAX_ZOOM. */
    public void moveCamera(LatLng target, float zoom) {
        cameraTarget = target;
        cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        view.invalidate();
    }

    /**
     * The Maps SDK reads the target through getCameraPosition; this getter and getCameraZoom exist
     * only in this stub.
     */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    /**
     * The Maps SDK has no listing of added shapes; these copies exist only in this stub.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    private void remove(Object shape) {
        if (markers.remove(shape) | polygons.remove(shape) | polylines.remove(shape)) {
            view.invalidate();
        }
    }

    private final class MapView extends View {

        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Map<Integer, Bitmap> icons = new HashMap<>();

        MapView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            dotPaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(backgroundColor());
            Projection projection = getProjection();
            for (Polygon polygon : polygons) {
                drawLine(canvas, projection, polygon.points, true, polygon.strokeColor, polygon.strokeWidth);
            }
            for (Polyline polyline : polylines) {
                drawLine(canvas, projection, polyline.points, false, polyline.color, polyline.width);
            }
            for (Marker marker : markers) {
                float x = (float) projection.screenX(marker.getPosition());
                float y = (float) projection.screenY(marker.getPosition());
                Bitmap icon = iconBitmap(marker.icon);
                if (icon == null) {
                    // A marker without an icon gets a plain red dot here; the Maps SDK draws its
                    // default pin.
                    canvas.drawCircle(x, y, 12, dotPaint);
                } else {
                    canvas.drawBitmap(icon, x - marker.anchorU * icon.getWidth(), y - marker.anchorV * icon.getHeight(), null);
                }
            }
        }

        private int backgroundColor() {
            switch (mapType) {
                case MAP_TYPE_SATELLITE:
                    return Color.rgb(0x3E, 0x4A, 0x32);
                case MAP_TYPE_TERRAIN:
                    return Color.rgb(0xD9, 0xE4, 0xC4);
                case MAP_TYPE_HYBRID:
                    return Color.rgb(0x2E, 0x3A, 0x44);
                default:
                    return Color.rgb(0xEE, 0xEA, 0xDF);
            }
        }

        private void drawLine(Canvas canvas, Projection projection, List<LatLng> points, boolean closed, int color, float width) {
            if (points.isEmpty()) return;
            Path path = new Path();
            for (int n = 0; n < points.size(); n++) {
                float x = (float) projection.screenX(points.get(n));
                float y = (float) projection.screenY(points.get(n));
                if (n == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            if (closed) path.close();
            linePaint.setColor(color);
            linePaint.setStrokeWidth(width);
            canvas.drawPath(path, linePaint);
        }

        private Bitmap iconBitmap(BitmapDescriptor icon) {
            if (icon == null) return null;
            if (icon.getResourceId() == 0) return icon.getBitmap();
            if (!icons.containsKey(icon.getResourceId())) {
                icons.put(icon.getResourceId(), BitmapFactory.decodeResource(getResources(), icon.getResourceId()));
            }
            return icons.get(icon.getResourceId());
        }
    }
}

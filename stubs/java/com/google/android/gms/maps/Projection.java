// Stand-in for Google Maps' projection (map.getProjection()): Web Mercator between positions and view pixels,
// the camera's target at the view's centre and a world 256 * 2^zoom pixels wide.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private static final double MAX_LATITUDE = 85.0511287798;

    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final double halfWidth;
    private final double halfHeight;

    Projection(LatLng target, float zoom, int width, int height) {
        // This stub uses 256 view pixels per tile at zoom 0, with no screen density, while the
        // Maps SDK's world is 256 dp wide; so on dense screens the same zoom covers more ground
        // here.
        worldSize = 256 * Math.pow(2, zoom);
        centreX = worldX(target);
        centreY = worldY(target);
        halfWidth = width / 2.0;
        halfHeight = height / 2.0;
    }

    /** The position shown at a view pixel. */
    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - halfWidth;
        double y = centreY + point.y - halfHeight;
        double longitude = x / worldSize * 360 - 180;
        longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }

    /** The view pixel where a position is shown. */
    public Point toScreenLocation(LatLng position) {
        return new Point((int) Math.round(screenX(position)), (int) Math.round(screenY(position)));
    }

    double screenX(LatLng position) {
        return worldX(position) - centreX + halfWidth;
    }

    double screenY(LatLng position) {
        return worldY(position) - centreY + halfHeight;
    }

    private double worldX(LatLng position) {
        return (position.longitude + 180) / 360 * worldSize;
    }

    private double worldY(LatLng position) {
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, position.latitude));
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}

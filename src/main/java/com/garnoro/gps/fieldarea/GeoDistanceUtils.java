package com.garnoro.gps.fieldarea;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class GeoDistanceUtils {

    /**
     * Computes the angular distance between 2 points (in radians).
     *
     * @param p1 the first point on the sphere.
     * @param p2 the second point on the sphere.
     * @return the angle between the two points, in radians.
     */
    static double angularDistance(LatLng p1, LatLng p2) {
        // Inputs are degrees; GeoMath works in radians, so every coordinate is converted before
        // the central angle is computed.
        double lat1 = Math.toRadians(p1.latitude);
        double lon1 = Math.toRadians(p1.longitude);
        double lat2 = Math.toRadians(p2.latitude);
        double lon2 = Math.toRadians(p2.longitude);

        return centralAngle(lat1, lon1, lat2, lon2);
    }

    /**
     * Radians times the radius give arc length: one degree (about 0.0174533 rad) comes to about
     * 111195 m.
     */
    public static double distanceMeters(LatLng p1, LatLng p2) {
        // 6371009 m: mean Earth radius
        return 6.371009E06 * angularDistance(p1, p2);
    }

    /**
     * The length of the path described by the points, in meters.
     * <p>
     * The path is assumed to be made of great circle arcs (ie. shortest line between 2 points).
     *
     * @param path the list of points describing a path.
     * @return the length of the path in meters, or 0 for fewer than 2 points.
     */
    public static double pathLengthMeters(final List<LatLng> path) {
        // An empty list or a single point has no segment, so 0 is returned without reading any
        // point.
        if (path.size() < 2) {
            return 0.0;
        }
        final LatLng firstPoint = path.get(0);
        double lat1 = Math.toRadians(firstPoint.latitude);
        double lon1 = Math.toRadians(firstPoint.longitude);

        double angle = 0.0;

        // The loop starts at firstPoint itself, so its first step pairs the start with itself.
        // Each later step adds the segment from the previous point, so n points give n-1 real
        // segments.
        for (final LatLng point : path) {
            double lat2 = Math.toRadians(point.latitude);
            double lon2 = Math.toRadians(point.longitude);
            angle += centralAngle(lat1, lon1, lat2, lon2);
            // Carry the current point forward so the next step measures from it.
            lat1 = lat2;
            lon1 = lon2;
        }


        // The summed angle is scaled once by the same 6371009 m radius that distanceMeters uses.
        return 6.371009E06 * angle;
    }

    /**
     * @param lat1 first point latitude.
     * @param lon1 first point longitude.
     * @param lat2 second point latitude.
     * @param lon2 second point longitude.
     * @return the angle between the 2 points, in radians, computed from the haversine.
     */
    private static double centralAngle(final double lat1,
                                       final double lon1,
                                       final double lat2,
                                       final double lon2) {
        // Only the longitude difference is passed on, with both latitudes, so callers must supply
        // all four values in radians.
        final double dlon = lon1 - lon2;
        final double h = GeoMath.haversine(lat1, lat2, dlon);
        double delta = GeoMath.centralAngle(h);

        return delta;

    }

    /**
     * The area of the closed polygon described by the points, in square meters, on the sphere of
     * radius 6371009 m. The edges are great circle arcs; fewer than 3 points enclose nothing.
     */
    public static double areaSquareMeters(final List<LatLng> path) {
        if (path.size() < 3) {
            return 0.0;
        }
        final LatLng lastPoint = path.get(path.size() - 1);
        double tan1 = Math.tan((Math.PI / 2 - Math.toRadians(lastPoint.latitude)) / 2);
        double lon1 = Math.toRadians(lastPoint.longitude);
        double total = 0.0;
        for (final LatLng point : path) {
            double tan2 = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            double lon2 = Math.toRadians(point.longitude);
            total += GeoMath.polarTriangleArea(tan2, tan1, lon2 - lon1);
            tan1 = tan2;
            lon1 = lon2;
        }
        return Math.abs(total * 6.371009E06 * 6.371009E06);
    }
}

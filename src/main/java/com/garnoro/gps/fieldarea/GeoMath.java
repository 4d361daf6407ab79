/*
 * Static helpers for distances and areas on a unit sphere, with all angles in radians.
 */
package com.garnoro.gps.fieldarea;

/**
 * Spherical trigonometry in radians.
 */
public class GeoMath {

    static double hav(double x) {
        double sinHalf = Math.sin(x * 0.5);
        // hav(x) = sin²(x/2), so hav(0) = 0 and hav(π) = 1.
        return sinHalf * sinHalf;
    }

    /**
     * Haversine of the central angle between two points, from their latitudes and the difference
     * of their longitudes.
     */
    public static double haversine(double lat1, double lat2, double dLon) {
        return hav(lat1 - lat2) + hav(dLon) * Math.cos(lat1) * Math.cos(lat2);
    }

    /**
     * The central angle whose haversine is h.
     */
    public static double centralAngle(double h) {
        // min keeps a rounding error above 1 away from asin, which would give NaN. For example, h
        // = 1 gives 2·asin(1) = π.
        return 2 * Math.asin(Math.sqrt(Math.min(1.0, h)));
    }

    /**
     * Signed area on the unit sphere of the triangle between the south pole and an edge, from
     * tan((pi/2 - lat)/2) of its two ends and the difference of their longitudes.
     */
    public static double polarTriangleArea(double tan1, double tan2, double dLon) {
        double t = tan1 * tan2;
        // atan2 keeps the sign, so an edge walked the other way gives the negative area and the
        // edges of a closed ring can be summed.
        return 2 * Math.atan2(t * Math.sin(dLon), 1 + t * Math.cos(dLon));
    }
}

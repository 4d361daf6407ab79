/*
 * Answers whether a map point lies inside a polygon or near a polyline. The polygon test shifts
 * every vertex's longitude relative to the point and counts the edges that cross the point's
 * meridian north of it. Each crossing latitude comes from great-circle or Mercator-line maths. The
 * polyline test puts the vertices on a flat metre grid centred on the point and measures the
 * distance from the origin to each segment.
 */
package geo.maps.shapes.hittest;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Hit tests of a point against a closed polygon or an open polyline given by their vertices in
 * degrees. With geodesic true the edges are great-circle arcs, else rhumb lines (straight on a
 * Mercator map).
 */
public class PolygonHitTest {
    /**
     * Mean Earth radius in metres. Only the polyline test uses it.
     */
    static final double EARTH_RADIUS = 6371009;

    /**
     * Crossing-number test: a ray from the point towards the north pole crosses the boundary an odd
     * number of times when the point is inside. An empty or missing polygon contains nothing.
     */
    public static boolean isInsidePolygon(LatLng point, List<LatLng> polygon, boolean geodesic) {
        if (polygon == null || polygon.isEmpty()) {
            return false;
        }
        double lat = Math.toRadians(point.latitude);
        double lng = Math.toRadians(point.longitude);
        // Starting from the last vertex makes the first edge run from last to first, which closes
        // the ring without a repeated vertex.
        LatLng prev = polygon.get(polygon.size() - 1);
        double lat1 = Math.toRadians(prev.latitude);
        double lng1 = wrap(Math.toRadians(prev.longitude) - lng);
        boolean inside = false;
        for (LatLng next : polygon) {
            double lat2 = Math.toRadians(next.latitude);
            double lng2 = wrap(Math.toRadians(next.longitude) - lng);
            // Edges are taken relative to the point's longitude, so the ray is the meridian lng 0;
            // an edge spanning more than pi crosses the antimeridian instead.
            if ((lng1 < 0) != (lng2 < 0) && Math.abs(lng2 - lng1) < Math.PI) {
                // Counting only crossings north of the point makes the ray point north. For
                // example, an edge from relative lng -0.1 to 0.2 that meets lng 0 above the point
                // flips the state.
                if (edgeLatitudeAtZero(lat1, lng1, lat2, lng2, geodesic) > lat) {
                    inside = !inside;
                }
            }
            // The end of this edge becomes the start of the next one.
            lat1 = lat2;
            lng1 = lng2;
        }
        return inside;
    }

    /**
     * True when the point lies within toleranceMeters of a segment of the polyline.
     */
    public static boolean isOnPolyline(LatLng point, List<LatLng> polyline, boolean geodesic, double toleranceMeters) {
        if (polyline == null || polyline.isEmpty()) {
            return false;
        }
        // A single cosine, taken at the point's latitude, scales east-west distances for every
        // vertex.
        double cosLat = Math.cos(Math.toRadians(point.latitude));
        // Null until the first vertex, which is checked as a lone point. A one-vertex polyline is
        // therefore a point-distance test, and no closing segment is ever added.
        double[] prev = null;
        for (LatLng vertex : polyline) {
            // Local plane in metres around the point: x east, y north.
            double[] xy = {
                    wrap(Math.toRadians(vertex.longitude - point.longitude)) * cosLat * EARTH_RADIUS,
                    Math.toRadians(vertex.latitude - point.latitude) * EARTH_RADIUS};
            double distance = prev == null ? Math.hypot(xy[0], xy[1]) : distanceToSegment(prev, xy);
            if (distance <= toleranceMeters) {
                return true;
            }
            prev = xy;
        }
        return false;
    }

    static double distanceToSegment(double[] a, double[] b) {
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        double lengthSquared = dx * dx + dy * dy;
        // Projects the origin, which is the tested point, onto a→b and clamps t to [0,1] so the
        // nearest point stays on the segment. A zero-length segment uses a. Example: a=(-3,4),
        // b=(3,4) gives t=18/36=0.5, nearest point (0,4), distance 4.
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(a[0] * dx + a[1] * dy) / lengthSquared));
        return Math.hypot(a[0] + t * dx, a[1] + t * dy);
    }

    /**
     * Latitude where the edge meets longitude 0 (relative), the two ends lying either side of it.
     */
    static double edgeLatitudeAtZero(double lat1, double lng1, double lat2, double lng2, boolean geodesic) {
        if (geodesic) {
            // Latitude of the great circle through both ends at relative longitude 0. sin(lng2 -
            // lng1) is never zero here, because the caller passes only ends of opposite sign that
            // are less than pi apart.
            return Math.atan((Math.tan(lat1) * Math.sin(lng2) - Math.tan(lat2) * Math.sin(lng1)) / Math.sin(lng2 - lng1));
        }
        double y1 = mercator(lat1);
        double y2 = mercator(lat2);
        // A rhumb line is straight in Mercator, so y is interpolated linearly in longitude. For
        // example, lng -0.1 to 0.1 with y 0 to 0.2 gives y 0.1, which the next line turns back
        // into a latitude.
        double y = y1 + (y2 - y1) * (0 - lng1) / (lng2 - lng1);
        return 2 * Math.atan(Math.exp(y)) - Math.PI / 2;
    }

    static double mercator(double lat) {
        return Math.log(Math.tan(lat * 0.5 + Math.PI / 4));
    }

    /**
     * Wraps a longitude in radians into [-pi, pi).
     */
    static double wrap(double lng) {
        // In-range values pass through unchanged. Otherwise 3.5 gives (3.5+π) mod 2π = 0.358,
        // minus π = -2.783, which is 3.5 - 2π. The second mod turns Java's negative remainders
        // positive, so -4 becomes 2.283.
        return lng >= -Math.PI && lng < Math.PI ? lng : ((lng + Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) - Math.PI;
    }
}

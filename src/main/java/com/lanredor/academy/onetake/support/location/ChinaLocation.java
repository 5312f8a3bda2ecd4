/*
 * Checks a latitude/longitude pair against fixed rectangles. A point counts when some rectangle in
 * REGIONS holds it and none in EXCLUDES does. The LatLonPoint overload unwraps into the double
 * version.
 */
package com.lanredor.academy.onetake.support.location;

import com.amap.api.services.core.LatLonPoint;

/**
 * Whether a WGS-84 point lies in mainland China, where map coordinates must be converted.
 * The area is a set of rectangles minus a few that cover neighbouring land and Taiwan.
 */
public class ChinaLocation {

    /** {north, west, south, east} */
    private static final double[][] REGIONS = {
            {49.2204, 79.4462, 42.8899, 96.3304},
            {54.1415, 109.6872, 39.3742, 135.0002},
            {42.8899, 73.1246, 29.5297, 124.143255},
            {29.5297, 82.9684, 26.7186, 97.0352},
            {29.5297, 97.0253, 20.4143, 124.367395},
            {20.4143, 107.975793, 17.871542, 111.744104},
    };

    /**
     * Uses the same {north, west, south, east} layout as REGIONS; each entry removes its area
     * whichever region matched.
     */
    private static final double[][] EXCLUDES = {
            {25.398623, 119.921265, 21.785006, 122.497559},
            {22.284000, 101.865200, 20.098800, 106.665000},
            {21.542200, 106.452500, 20.487800, 108.051000},
            {55.817500, 109.032300, 50.325700, 119.127000},
            {55.817500, 127.456800, 49.557400, 137.022700},
            {44.892200, 131.266200, 42.569200, 137.022700},
    };

    public static boolean isInsideChina(LatLonPoint point) {
        // A null point counts as outside rather than throwing.
        if (point == null) return false;
        return isInsideChina(point.getLatitude(), point.getLongitude());
    }

    public static boolean isInsideChina(double latitude, double longitude) {
        for (double[] region : REGIONS) {
            if (inRect(region, latitude, longitude)) {
                // Example: 25.0, 121.5 falls in the fifth region but also in the first exclude, so
                // the result is false. 39.9, 116.4 matches the second region and no exclude, so
                // the result is true.
                for (double[] exclude : EXCLUDES) {
                    if (inRect(exclude, latitude, longitude)) return false;
                }
                return true;
            }
        }
        return false;
    }

    private static boolean inRect(double[] rect, double latitude, double longitude) {
        // All four edges are inclusive, so a point on a shared border such as latitude 42.8899
        // matches either rectangle.
        return latitude <= rect[0] && latitude >= rect[2] && longitude >= rect[1] && longitude <= rect[3];
    }
}

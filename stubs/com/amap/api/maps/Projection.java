/*
 * Stand-in for the AMap map SDK's Projection: converts between coordinates and view pixels with the
 * Web Mercator projection of the stand-in map's current camera (256-pixel tiles, north up).
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;

public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final LatLng center;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    /**
     * Camera tilt plays no part here, while the SDK's projection allows for a tilted camera.
     */
    public Point toScreenLocation(LatLng latLng) {
        PointF p = toWorld(latLng, zoom);
        PointF c = toWorld(center, zoom);
        return new Point(Math.round(p.x - c.x + width / 2f), Math.round(p.y - c.y + height / 2f));
    }

    public LatLng fromScreenLocation(Point point) {
        PointF c = toWorld(center, zoom);
        double x = c.x + point.x - width / 2.0;
        double y = c.y + point.y - height / 2.0;
        double size = worldSize(zoom);
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /** Metres covered by one pixel at the camera centre. */
    public float metersPerPixel() {
        return (float) (Math.cos(Math.toRadians(center.latitude)) * 2 * Math.PI * 6378137 / worldSize(zoom));
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static PointF toWorld(LatLng latLng, float zoom) {
        double size = worldSize(zoom);
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }
}

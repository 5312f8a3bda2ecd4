/*
 * Stand-in for the AMap map SDK's CameraUpdate: a camera move (new centre and zoom) for the stand-in map.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

/*
 * Stand-in for the AMap location SDK's AMapLocationListener: hears each fix of the stand-in
 * AMapLocationClient on the main thread; no network.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

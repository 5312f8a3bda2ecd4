/*
 * Stand-in for the AMap search SDK's GeocodeResult: only named by the OnGeocodeSearchListener
 * callback; the stand-in GeocodeSearch does no forward geocoding, so none is ever made. No network.
 */
package com.amap.api.services.geocoder;

/**
 * Empty in this stub; the SDK's GeocodeResult holds the query and the addresses found for it.
 */
public class GeocodeResult {
}

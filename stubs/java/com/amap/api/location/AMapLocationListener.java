/*
 * Stand-in for the AMap (Gaode) location SDK, com.amap.api.location, which no package registry
 * serves. Only the members the app calls. See AMapLocationClient for where a fix comes from.
 */
package com.amap.api.location;

/**
 * Receives the fixes of an AMapLocationClient, on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

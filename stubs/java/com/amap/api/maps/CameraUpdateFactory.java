/*
 * Stand-in for the AMap (Gaode) map SDK, com.amap.api.maps, which no package registry serves.
 * Only the members the app calls. The map is drawn plainly (see MapView).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}

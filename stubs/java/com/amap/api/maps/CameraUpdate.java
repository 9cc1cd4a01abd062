/*
 * Stand-in for the AMap (Gaode) map SDK, com.amap.api.maps, which no package registry serves.
 * Only the members the app calls. The map is drawn plainly (see MapView).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A move of the map's camera, made by CameraUpdateFactory.
 */
public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}

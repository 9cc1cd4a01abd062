/*
 * Stand-in for the AMap (Gaode) search SDK, com.amap.api.services, which no package registry
 * serves. Only the members the app calls.
 */
package com.amap.api.services.core;

/**
 * A place found by a search: its id, point, title and address.
 */
public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}

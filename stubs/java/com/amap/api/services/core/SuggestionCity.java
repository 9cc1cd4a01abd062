/*
 * Stand-in for the AMap (Gaode) search SDK, com.amap.api.services, which no package registry
 * serves. Only the members the app calls.
 */
package com.amap.api.services.core;

/**
 * A city that a search suggests when it found no place.
 */
public class SuggestionCity {
    private final String cityName;
    private final String cityCode;
    private final String adCode;

    public SuggestionCity(String cityName, String cityCode, String adCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}

/*
 * Stand-in for the AMap (Gaode) location SDK, com.amap.api.location, which no package registry
 * serves. Only the members the app calls.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A fix: the platform location plus the address found for it. Address fields are "" when no
 * address is known, and errorCode is 0 only for a fix with coordinates.
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No location provider had a position. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;

    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String poiName = "";
    private int errorCode = LOCATION_SUCCESS;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country == null ? "" : country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province == null ? "" : province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district == null ? "" : district;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName == null ? "" : poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

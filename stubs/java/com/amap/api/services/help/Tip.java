/*
 * Stand-in for the AMap (Gaode) search SDK, com.amap.api.services, which no package registry
 * serves. Only the members the app calls.
 */
package com.amap.api.services.help;

/**
 * One input suggestion: a name and its district.
 */
public class Tip {
    private String name;
    private String district;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}

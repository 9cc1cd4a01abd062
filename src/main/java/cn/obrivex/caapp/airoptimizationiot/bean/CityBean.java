/*
 * Holds one city name in a Serializable bean, so an ArrayList of cities can be put into a Bundle
 * as an extra.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.io.Serializable;

/**
 * 城市。省份的城市列表放进 Bundle 传给 AirCityActivity，所以是 Serializable。
 */
public class CityBean implements Serializable {

    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String p_cityName) {
        cityName = p_cityName;
    }
}

/*
 * Holds one city name through plain accessors; ProvinceBean keeps these in its list.
 */
package cn.obrivex.caapp.dcerv.bean;

/**
 * 城市bean：设备位置选择中的一个城市
 */
public class CityBean {

    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}

/*
 * Holds four display strings for one room: air quality, PM value, temperature and humidity. It
 * parses nothing; whoever fills it decides the text and its units.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

/**
 * 一个房间的空气数值，由 AirIntelligentPresenter 根据该房间设备的状态算出，全部是显示用的文字。
 */
public class AirRoomValueBean {

    /**
     * 空气质量：优、中、差，或占位符
     */
    private String airOpt;
    /**
     * Stored as display text rather than numbers; no unit or range is enforced here, and any field
     * may be null.
     */
    private String pmValue;
    private String temperature;
    private String humidity;

    public String getAirOpt() {
        return airOpt;
    }

    public void setAirOpt(String p_airOpt) {
        airOpt = p_airOpt;
    }

    public String getPmValue() {
        return pmValue;
    }

    public void setPmValue(String p_pmValue) {
        pmValue = p_pmValue;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String p_temperature) {
        temperature = p_temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String p_humidity) {
        humidity = p_humidity;
    }
}

package cn.obrivex.caapp.commonui.activity.airoptimization.bean;

/**
 * A recommended device type shown in a "no device" row; only its name is shown.
 */
public class AirDevice {
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}

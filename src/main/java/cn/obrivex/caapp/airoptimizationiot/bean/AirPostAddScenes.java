/*
 * Request body for creating a scene: the owner's user id, the scene name, an icon logo id and the
 * devices it controls as AirPostScenesDev entries.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 添加场景 (App/ADevCreateCustomizeScenes) 的请求参数。
 */
public class AirPostAddScenes {

    private String usrId;
    private String name;
    /**
     * An int, so a logo that is never set is sent as 0.
     */
    private int logoId;
    /**
     * Null until set.
     */
    private List<AirPostScenesDev> devices;

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String p_usrId) {
        usrId = p_usrId;
    }

    public String getName() {
        return name;
    }

    public void setName(String p_name) {
        name = p_name;
    }

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int p_logoId) {
        logoId = p_logoId;
    }

    public List<AirPostScenesDev> getDevices() {
        return devices;
    }

    public void setDevices(List<AirPostScenesDev> p_devices) {
        devices = p_devices;
    }
}

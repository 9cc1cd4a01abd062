/*
 * Models one scene device as it is posted to the server: item id, device id, run time, on/off
 * action and a model-specific status object. It is a plain bean with no logic, filled through
 * setters and read through getters.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import cn.obrivex.caapp.airoptimizationiot.bean.status.AirResultStatus;

/**
 * 提交给服务器的场景设备：status 是按设备型号挑出的状态类，只含该型号可设置的字段。
 */
public class AirPostScenesDev {

    /**
     * Plain int, so an item id that was never set reads as 0, not null.
     */
    private int itemId;
    private String deviceId;
    private String remainTime;
    private int action;
    private AirResultStatus status;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int p_itemId) {
        itemId = p_itemId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String p_deviceId) {
        deviceId = p_deviceId;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String p_remainTime) {
        remainTime = p_remainTime;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int p_action) {
        action = p_action;
    }

    public AirResultStatus getStatus() {
        return status;
    }

    public void setStatus(AirResultStatus p_status) {
        status = p_status;
    }
}

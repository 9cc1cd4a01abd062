/*
 * Request body for updating an existing scene picked by id: the new name and logo id, the device
 * entries it keeps or adds, and the item ids to drop.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 修改场景 (App/ADevUpdateScenes) 的请求参数：delItemIds 是从场景中删去的设备条目 id。
 */
public class AirPostEditScenes {

    /**
     * Identifies the scene to update; an int, so it is 0 when never set.
     */
    private int id;
    private String name;
    private int logoId;
    private List<AirPostScenesDev> devices;
    /**
     * Null until set; these are item ids, not device ids.
     */
    private int[] delItemIds;

    public int getId() {
        return id;
    }

    public void setId(int p_id) {
        id = p_id;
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

    public int[] getDelItemIds() {
        return delItemIds;
    }

    public void setDelItemIds(int[] p_delItemIds) {
        delItemIds = p_delItemIds;
    }
}

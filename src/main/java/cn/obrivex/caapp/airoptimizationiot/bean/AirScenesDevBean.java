/*
 * Wraps the device list of one scene, each entry an AirScenesDev; the list is null until
 * setScenesList is called.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 一个场景里的设备及其设置 (App/ADevGetScenesDevs)。
 */
public class AirScenesDevBean {

    private List<AirScenesDev> scenesList;

    public List<AirScenesDev> getScenesList() {
        return scenesList;
    }

    public void setScenesList(List<AirScenesDev> p_scenesList) {
        scenesList = p_scenesList;
    }
}

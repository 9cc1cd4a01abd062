/*
 * Describes one device type and subtype entry: ids, names, image URL, three int flags and a ROM
 * id. Entries can nest through a list of the same type, so a parent holds its lower-level devices.
 * One shared instance is created lazily by getInstance, while the public constructors still let
 * callers make any number of others.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一级gird设备bean
 */

public class DevBean implements Serializable{

    private String devTypeId;
    private String devTypeName;
    private String imgUrl;
    private String devSubTypeId;
    private String devSubTypeName;
    private int qrMode;
    private int noWifi;
    private int type;
    /**
     * Starts as an empty list rather than null, so adding children needs no check unless
     * setDevBeanList later stores null.
     */
    private List<DevBean> devBeanList = new ArrayList<>(); //下级一级设备列表
    private String devRomId;
    /**
     * Created on the first getInstance call and then returned on every later call, so all callers
     * of getInstance share and change the same object.
     */
    private static DevBean instance = null;
    public static DevBean getInstance() {
        if (instance==null){
            instance = new DevBean();
        }
        return instance;
    }

    public DevBean(){
    }

    /**
     * Sets every field but the child list, which keeps its empty starting list.
     */
    public DevBean(String devTypeId, String devTypeName, String imgUrl, String devSubTypeId, String devSubTypeName, int qrMode, int noWifi, int type, String devRomId) {
        this.devTypeId = devTypeId;
        this.devTypeName = devTypeName;
        this.imgUrl = imgUrl;
        this.devSubTypeId = devSubTypeId;
        this.devSubTypeName = devSubTypeName;
        this.qrMode = qrMode;
        this.noWifi = noWifi;
        this.type = type;
        this.devRomId = devRomId;
    }

    public String getDevTypeId() {
        return devTypeId;
    }

    public void setDevTypeId(String devTypeId) {
        this.devTypeId = devTypeId;
    }

    public String getDevTypeName() {
        return devTypeName;
    }

    public void setDevTypeName(String devTypeName) {
        this.devTypeName = devTypeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDevSubTypeId() {
        return devSubTypeId;
    }

    public void setDevSubTypeId(String devSubTypeId) {
        this.devSubTypeId = devSubTypeId;
    }

    public String getDevSubTypeName() {
        return devSubTypeName;
    }

    public void setDevSubTypeName(String devSubTypeName) {
        this.devSubTypeName = devSubTypeName;
    }

    public int getQrMode() {
        return qrMode;
    }

    public void setQrMode(int qrMode) {
        this.qrMode = qrMode;
    }

    public int getNoWifi() {
        return noWifi;
    }

    public void setNoWifi(int noWifi) {
        this.noWifi = noWifi;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DevBean> getDevBeanList() {
        return devBeanList;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getDevBeanList.
     */
    public void setDevBeanList(List<DevBean> devBeanList) {
        this.devBeanList = devBeanList;
    }

    public String getDevRomId() {
        return devRomId;
    }

    public void setDevRomId(String devRomId) {
        this.devRomId = devRomId;
    }
}

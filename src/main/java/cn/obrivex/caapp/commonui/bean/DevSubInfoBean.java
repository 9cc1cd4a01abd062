/*
 * Describes a device subtype that has not yet been added: its number, image URL, id, name, bind
 * type, two int modes and a list of second-level subtype entries. All of these come from one
 * constructor and have plain getters and setters. A title field is declared as well, but nothing
 * here sets it.
 */
package cn.obrivex.caapp.commonui.bean;

import cn.obrivex.caapp.cmn.obj.DevSubType;

import java.util.ArrayList;

/**
 * Description ：未被添加过的设备子类信息
 */

public class DevSubInfoBean {

    /**
     * The image URL is the second argument, before the id, so calls must follow this order; field
     * initializers below run first, so every argument replaces its default.
     */
    public DevSubInfoBean(int num, String imgUrl,String ID, String name, int qrMode, int noWiFi,String devBindType, ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        this.num = num;
        this.id = ID;
        this.name = name;
        this.qrMode = qrMode;
        this.noWifi = noWiFi;
        this.imgUrl = imgUrl;
        this.devBindType = devBindType;
        this.devErvSecSubInfos = devErvSecSubInfos;
    }


    private int num;
    private int qrMode;
    private int noWifi;
    /**
     * These empty-string defaults are always overwritten by the constructor, so a null argument
     * leaves null.
     */
    private String id = "";
    private String devBindType = "";
    private String name = "";
    /**
     * No constructor or accessor touches this field, so it stays null.
     */
    private String devSubTypeTitle;
    private String imgUrl;
    /**
     * Replaced by the constructor argument; the setter also stores the list it gets, so later
     * changes by the caller show here.
     */
    private ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos = new ArrayList<>();

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevBindType() {
        return devBindType;
    }

    public void setDevBindType(String devBindType) {
        this.devBindType = devBindType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> getDevErvSecSubInfos() {
        return devErvSecSubInfos;
    }

    public void setDevErvSecSubInfos(ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        this.devErvSecSubInfos = devErvSecSubInfos;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

/*
 * Carries a second-level subtype entry: number, id, name, two int modes and a list of deeper
 * subtype entries. Every value comes from the single constructor and can be read or replaced
 * through plain getters and setters.
 */
package cn.obrivex.caapp.commonui.bean;

import cn.obrivex.caapp.cmn.obj.DevSubType;

import java.util.ArrayList;

public class DevSecSubInfoBean {


    /**
     * Field initializers below run before this body, so each argument replaces its default; the
     * order sets num, the two modes and then id and name.
     */
    public DevSecSubInfoBean(int num, String ID, String name, int qrMode, int noWiFi, ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        this.num = num;
        this.qrMode = qrMode;
        this.noWifi = noWiFi;
        this.id = ID;
        this.name = name;
        this.devErvSecSubInfos = devErvSecSubInfos;
    }

    private int num;
    private int qrMode;
    private int noWifi;
    /**
     * The empty-string defaults never show in practice, since the only constructor assigns id and
     * name; a null argument leaves null.
     */
    private String id = "";
    private String name = "";
    /**
     * The initial empty list is always replaced by the argument, and the setter likewise stores
     * the list it is given, not a copy.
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
}

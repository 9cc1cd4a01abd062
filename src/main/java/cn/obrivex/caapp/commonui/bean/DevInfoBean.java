/*
 * Groups a device's number, id, name, bind type, two int modes and its list of second-level
 * subtype entries, all given through one constructor. The list is a public field with no accessor,
 * while the other values have m-prefixed getters and setters.
 */
package cn.obrivex.caapp.commonui.bean;

import cn.obrivex.caapp.cmn.obj.DevSubType;

import java.util.ArrayList;

public class DevInfoBean {

    /**
     * Arguments land in fields declared below; Java runs those field initializers before this
     * body, so the values passed here always win.
     */
    public DevInfoBean(int num, String ID, String name, int qrMode, int noWiFi, String devBindType, ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
        this.mNum = num;
        this.mId = ID;
        this.mName = name;
        this.mQrMode = qrMode;
        this.mNoWifi = noWiFi;
        this.mDevBindType = devBindType;
        this.devErvSecSubInfos = devErvSecSubInfos;
    }

    /**
     * The empty list made here is always replaced by the constructor argument, so the field holds
     * null if null is passed.
     */
    public ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos = new ArrayList<>();
    private int mNum;
    /**
     * The empty-string defaults are likewise always overwritten, so passing null for id, bind type
     * or name leaves that field null.
     */
    private String mId = "";
    private String mDevBindType = "";
    private String mName = "";
    private int mQrMode;
    private int mNoWifi;

    public int getmNum() {
        return mNum;
    }

    public void setmNum(int mNum) {
        this.mNum = mNum;
    }

    public int getmQrMode() {
        return mQrMode;
    }

    public void setmQrMode(int mQrMode) {
        this.mQrMode = mQrMode;
    }

    public int getmNoWifi() {
        return mNoWifi;
    }

    public void setmNoWifi(int mNoWifi) {
        this.mNoWifi = mNoWifi;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmDevBindType() {
        return mDevBindType;
    }

    public void setmDevBindType(String mDevBindType) {
        this.mDevBindType = mDevBindType;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}

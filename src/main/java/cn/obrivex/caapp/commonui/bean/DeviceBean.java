/*
 * Carries one device's identifying, room, image and status data as plain fields, each read and
 * written through its own getter and setter with no checks or derived values. It implements
 * Serializable, and since every field is an int or a String, default Java serialization writes all
 * of them without further code.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
    /**
     * The int fields (index, statusMode, bindTime, hasUpdate) read 0 until set, while every String
     * field reads null, so callers must handle null before using the text fields.
     */
    private int index;
    private String roomName;
    private String deviceName;
    private int statusMode;
    private String imgUrl;
    /**
     * Second image URL kept apart from imgUrl; the two are set independently and neither falls
     * back to the other.
     */
    private String imgUrlsec;
    private int bindTime;
    private String deviceMNO;
    private String devSubTypeId;
    private String masterId;
    private String statusTitle;
    private String roomId;
    /**
     * Held as an int rather than a boolean, so callers compare it against specific numbers; the
     * class itself attaches no meaning to any value.
     */
    private int hasUpdate;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getStatusMode() {
        return statusMode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getBindTime() {
        return bindTime;
    }

    public void setBindTime(int bindTime) {
        this.bindTime = bindTime;
    }

    public String getDeviceMNO() {
        return deviceMNO;
    }

    public void setDeviceMNO(String deviceMNO) {
        this.deviceMNO = deviceMNO;
    }

    public String getDevSubTypeId() {
        return devSubTypeId;
    }

    public void setDevSubTypeId(String devSubTypeId) {
        this.devSubTypeId = devSubTypeId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImgUrlsec() {
        return imgUrlsec;
    }

    public void setImgUrlsec(String imgUrlsec) {
        this.imgUrlsec = imgUrlsec;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public void setStatusMode(int statusMode) {
        this.statusMode = statusMode;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}

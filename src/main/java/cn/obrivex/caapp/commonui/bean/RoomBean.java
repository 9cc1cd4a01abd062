/*
 * Holds one room as strings for id, name and picture, an int device count and a select flag;
 * nothing is validated and the room is Serializable.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/**
 * One room of a family.
 */
public class RoomBean implements Serializable {
    private String roomId;
    private String roomName;
    private String imgUrl;
    private String imgId;
    /**
     * devCount is a primitive int, so an unset count reads 0.
     */
    private int devCount;
    /**
     * select is a plain boolean starting false; the class only stores it, so any single-selection
     * rule across rooms must be kept by the caller.
     */
    private boolean select;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public int getDevCount() {
        return devCount;
    }

    public void setDevCount(int devCount) {
        this.devCount = devCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Holds the room list and, per room, its id, name, device count and a selection flag the page
 * sets. The bean does no work of its own; any change a page makes to the list goes straight into
 * this object.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 房间列表 (App/GetRoomList)。页面会在列表最前面插入一个“全屋”项，所以列表必须可以修改。
 */
public class AirRoomInfoBean {

    /**
     * Held by reference: getRoomList returns this same list, so inserting the whole-home entry
     * changes the bean itself, and a fixed-size or immutable list set here would make that insert
     * throw.
     */
    private List<RoomInfo> roomList;

    public List<RoomInfo> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomInfo> p_roomList) {
        roomList = p_roomList;
    }

    /**
     * 一个房间。select 只在页面上使用，表示当前选中的房间。
     */
    public static class RoomInfo {
        private String roomId;
        private String roomName;
        /**
         * Plain int, so it reads 0 when the server gave no count.
         */
        private int devCount;
        private boolean select;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String p_roomId) {
            roomId = p_roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String p_roomName) {
            roomName = p_roomName;
        }

        public int getDevCount() {
            return devCount;
        }

        public void setDevCount(int p_devCount) {
            devCount = p_devCount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean p_select) {
            select = p_select;
        }
    }
}

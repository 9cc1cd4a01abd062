/*
 * Pairs a list adapter with either a plain title or a RoomBean, and getTitle picks which of the
 * two supplies the heading.
 */
package cn.obrivex.caapp.commonui.bean;

import cn.obrivex.caapp.commonui.adapter.DeviceListEnhancedAdapter;

public class DeviceItemBean {
    private String title;
    private DeviceListEnhancedAdapter adapter;

    public DeviceItemBean(String title, DeviceListEnhancedAdapter adapter) {
        this.title = title;
        this.adapter = adapter;
    }

    /**
     * Left false by both two-argument constructors; only the three-argument constructor or
     * setHasData turns it on.
     */
    private boolean hasData;
    private RoomBean roomBean;

    public DeviceItemBean(String title, DeviceListEnhancedAdapter adapter, boolean hasData) {
        this.title = title;
        this.adapter = adapter;
        this.hasData = hasData;
    }

    public DeviceItemBean(DeviceListEnhancedAdapter adapter, RoomBean roomBean) {
        this.adapter = adapter;
        this.roomBean = roomBean;
    }

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * Returns the room name whenever roomBean is non-null, otherwise the stored title, so setTitle
     * has no visible effect while a room is attached and the room-based constructor needs no
     * title.
     */
    public String getTitle() {
        return roomBean != null ? roomBean.getRoomName() : this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DeviceListEnhancedAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(DeviceListEnhancedAdapter adapter) {
        this.adapter = adapter;
    }
}

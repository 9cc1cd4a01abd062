/*
 * Defines the presenter and view pair for picking devices: the presenter loads rooms and devices
 * and turns chosen ids into scene devices, and the view receives the room list, the per-room
 * device map and the built selection.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AirSelectDeviceContract {
    interface Presenter {
        void obtainAllRoomList();
        void obtainDeviceData();
        void saveSelectDevice(Set<String> selectIds);
    }

    interface View {
        void showDeviceList(Map<String, List<AirBindDeviceBean.DeviceInfo>> result);
        void showRoomList(List<AirRoomInfoBean.RoomInfo> roomList);
        void callBackSelectDeviceList(List<AirScenesDev> listDevInfo);
    }
}

/*
 * Pairs the screen that receives scenes, rooms, devices grouped by room and per-room air values
 * with the presenter calls that load or refresh them; AirIntelligentPresenter implements the
 * presenter side.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomValueBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;

import java.util.List;
import java.util.Map;

public interface AirIntelligentContract {
    interface View {
        void showScenesList(List<AirScenesListBean.Scenes> mScenesList);

        void showRoomInfo(List<AirRoomInfoBean.RoomInfo> list);

        /**
         * Keys are room names in room-list order, and each list holds the devices assigned to that
         * room.
         */
        void showDeviceList(Map<String, List<AirBindDeviceBean.DeviceInfo>> map);

        void showRoomValueInfo(Map<String, AirRoomValueBean> map);

        void dialogDismiss();

        void showDialog(String ErrMsg);
    }

    interface Presenter {
        
        void obtainScenesData();

        void obtainRoomInfoData();

        void obtainDeviceData();

        void refreshScenesData();

        void refreshDeviceData();
    }
}

/*
 * Pairs a scene-editing screen with its presenter: the presenter collects the scene's name, logo
 * and devices, and the view redraws the device list and shows the outcome of validation or saving.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;

import java.util.List;

public interface AirAddScenesContract {

    interface View{
        void showDevList(List<AirScenesDev> list);
        /**
         * status is one of the presenter's success or failure codes, sent together with the
         * message text.
         */
        void showDialog(int status, String msg);
    }

    interface Presenter{
        void saveName(String name);
        void saveLogoId(int id);
        void setCurrentScenes(AirScenesListBean.Scenes scenesBean);
        void addScenesDev(List<AirScenesDev> devList);
        void deleteScenesDev(AirScenesDev devBean);
        void updateScenesDevStatus(AirScenesDev szScenesDev);
        void addScenes();
        void editScenes();
        List<String> getDevIdList();
    }
}

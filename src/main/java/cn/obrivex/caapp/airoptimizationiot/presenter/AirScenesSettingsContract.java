/*
 * Scene settings contract: the presenter loads, reorders and deletes scenes, and the view shows
 * the list, drops a deleted scene by id, or shows an error.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;

import java.util.List;

public interface AirScenesSettingsContract {
    interface View {
        void showScenesList(List<AirScenesListBean.Scenes> scenesList);
        void refreshAfterDel(int id);
        void showDialog(String errMsg);
    }

    interface Presenter {
        void obtainScenesList();
        void updateScenesSequence(List<AirScenesListBean.Scenes> scenesList);
        void deleteScenes(int id);
    }
}

/*
 * Pairs a scene screen's presenter, which loads a scene's devices and starts or stops it, with the
 * view that shows devices, dialogs and exits.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;

import java.util.List;

public interface AirSelectScenesContract {
    interface Presenter {
        void obtainDeviceList(int scenesId);
        void startScenes();
        void stopScenes();
    }

    interface View {
        void showDeviceList(List<AirScenesDev> resultList);
        void exitActivity();
        void showDialog(String msg);
    }
}

/*
 * Links a per-device scene settings screen to its presenter: the view enables controls according
 * to the device's features, shows pickers preset to the current choice, and receives the edited
 * device back through onBackHandle.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import android.os.Bundle;

import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;

import java.util.List;

public interface AirDeviceSettingContract {

    interface View{
        void refreshDevImg(String imgUrl);//刷新设备图标
        void hasTimeEnable(boolean enable);
        void hasModeEnable(boolean enable);
        void hasWindEnable(boolean enable);
        void hasHumidificationEnable(boolean enable);
        void hasWarmTempsetEnable(boolean enable);
        /**
         * Each picker gets the full list of names and the currently chosen one, which may be an
         * empty string.
         */
        void showModeDialog(List<String> list,String curMode);
        void showTimeDialog(int hour,int minute);
        void showTempDialog(int curTemp);
        void showWindDialog(List<String> list,String curWind);
        void setShutdownAndTime(boolean enable,String time);
        void setDevSettings(String mode, String win, int temp,boolean humidificationEnable);
        void refreshDevName(String devName);
        /**
         * isDeleteDev separates removing the device from the scene from saving its settings.
         */
        void onBackHandle(AirScenesDev airScenesDev,boolean isDeleteDev);
    }
    interface Presenter{
        void updateData(Bundle data);
        void saveData();
        void setModeName(String mode);
        void setAirVolume(String vol);
        void setTempValue(int temp);
        void setTime(int hour,int minute);
        void setShutdown(boolean enable);
        void setHumidification(boolean enable);
        void showModeDialog();
        void showWindDialog();
        void showTimeDialog();
        void showTempDialog();
        /**
         * Resets all held state; needed before loading another device because the option lists are
         * only appended to.
         */
        void clearData();
        void deleteDev();
    }
}

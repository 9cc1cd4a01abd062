/*
 * Edits how one device behaves inside a scene: its on/off action with a countdown time, running
 * mode, air volume, humidification and warm-room temperature. updateData reads the device from the
 * bundle, looks up its kind's features, fills the fields from the saved status and tells the view
 * which controls apply. The setters then change only fields until saveData writes them back into
 * the same device object and hands it to the view. clearData resets everything between devices.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import cn.obrivex.caapp.airoptimizationiot.bean.AirDevFeatureBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirDevStatus;
import cn.obrivex.caapp.airoptimizationiot.utils.DeviceFeatureManager;
import cn.obrivex.caapp.airoptimizationiot.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AirDeviceSettingPresenter implements AirDeviceSettingContract.Presenter {
    private AirDeviceSettingContract.View mView;
    private String mCurrentMode = "";
    private String mCurrentWind = "";
    /**
     * True when the device's action is 1; it also decides whether the time is kept or zeroed.
     */
    private boolean mShutdownEnable = true;
    /**
     * mHasHumidification says the device supports it; mHumidificationEnable is the user's on/off
     * choice.
     */
    private boolean mHumidificationEnable,mHasHumidification;
    private boolean mWarmTempset;
    /**
     * Temperature and countdown hour and minute as chosen; the time is written back as "HH:mm".
     */
    private int mCurrentTemp,mCurrentTimeHour,mCurrentTimeMinute;
    private AirScenesDev mAirScenesDev;
    private AirDevFeatureBean.DevKind mDevKind;
    private List<String> mModeList = new ArrayList<>();
    private List<String> mAirVolumeList = new ArrayList<>();


    public AirDeviceSettingPresenter(AirDeviceSettingContract.View view) {
        this.mView = view;
    }

    @Override
    public void updateData(Bundle data) {
        if(data != null){
            // The device comes from the parcelable stored under "set_device"; its image and name
            // are shown even when its kind is unknown.
            mAirScenesDev = data.getParcelable("set_device");
            mView.refreshDevImg(mAirScenesDev.getDevTypeImgUrl());
            String deviceName = mAirScenesDev.getDeviceName();
            mView.refreshDevName(deviceName);
            // Without a known kind no status is read and the mode, wind and feature controls are
            // not set up.
            mDevKind = DeviceFeatureManager.getDevKind(mAirScenesDev.getDevSubTypeId());
            if(mDevKind != null){
                // Status is loaded before the option lists so the view gets the current values
                // first.
                getCurrentStatus(mAirScenesDev,mDevKind.getFeatures());
                AirDevFeatureBean.Feature features = mDevKind.getFeatures();

                handleMode(features);
                handleWind(features);
                handleHumidification(features);
                handleWarmTempset(features);
            }
        }
    }

    @Override
    public void saveData() {
        // Pads to two digits, e.g. 1 hour 5 minutes becomes "01:05"; values of 10 and up are used
        // unchanged.
        String hourStr = mCurrentTimeHour < 10 ? "0"+mCurrentTimeHour : String.valueOf(mCurrentTimeHour);
        String minStr = mCurrentTimeMinute < 10 ? "0"+mCurrentTimeMinute: String.valueOf(mCurrentTimeMinute);
        String timeStr = hourStr + ":" +minStr;
        mAirScenesDev.setRemainTime(timeStr);
        //保存关闭还是打开
        mAirScenesDev.setAction(mShutdownEnable ? 1: 0);
        AirDevStatus status = mAirScenesDev.getStatus();
        if(mDevKind != null) {
            AirDevFeatureBean.Feature features = mDevKind.getFeatures();
            // A device without a saved status gets a fresh one, but only when its kind is known,
            // since the values below need the features.
            if (status == null) {
                status = new AirDevStatus();
                mAirScenesDev.setStatus(status);
            }
            //保存加湿开关
            status.setHumidification(mHasHumidification ? mHumidificationEnable ? 1 : 0 :255);
            //保存 暖房的温度
            status.setWarmTempset((mWarmTempset && "暖房".equals(mCurrentMode) && mCurrentTemp >= 30 && mCurrentTemp <= 45) ? mCurrentTemp : 255);
            //保存 模式 和 风量
            DeviceFeatureManager.setModeId(mAirScenesDev, mCurrentMode,features);
            DeviceFeatureManager.setAirVolumeId(mAirScenesDev, mCurrentWind,features);
        }
        // false tells the view to keep the device rather than remove it.
        mView.onBackHandle(mAirScenesDev,false);
    }

    @Override
    public void setModeName(String modeName) {
        mCurrentMode = modeName;
        //如果是暖房模式才能设置 温度
        boolean warmTempsetEnable = mWarmTempset && modeName.equals("暖房");
        mView.hasWarmTempsetEnable(warmTempsetEnable);
    }

    @Override
    public void setAirVolume(String vol) {
        mCurrentWind = vol;
    }

    @Override
    public void setTempValue(int temp) {
        mCurrentTemp = temp;
    }

    @Override
    public void setTime(int hour, int minute) {
        mCurrentTimeHour = hour;
        mCurrentTimeMinute = minute;
    }

    @Override
    public void setShutdown(boolean enable) {
        mShutdownEnable = enable;
        if(mShutdownEnable){
            //如果用户设置了关闭状态 但设置的时间是原点 把时间改为 1小时
            if(mCurrentTimeHour == 0 && mCurrentTimeMinute == 0){
                mCurrentTimeHour = 1;
            }
        }else {
            //关闭实际上 把时间置零
            mCurrentTimeHour = 0;
            mCurrentTimeMinute = 0;
        }
        // The view receives the time formatted by TimeUtil from the adjusted hour and minute.
        mView.setShutdownAndTime(mShutdownEnable,TimeUtil.getTimeString(mCurrentTimeHour,mCurrentTimeMinute));
    }

    @Override
    public void setHumidification(boolean enable) {
        mHumidificationEnable = enable;
    }

    @Override
    public void showModeDialog() {
        mView.showModeDialog(mModeList,mCurrentMode);
    }

    @Override
    public void showWindDialog() {
        mView.showWindDialog(mAirVolumeList,mCurrentWind);
    }

    @Override
    public void showTimeDialog() {
        mView.showTimeDialog(mCurrentTimeHour,mCurrentTimeMinute);
    }

    @Override
    public void showTempDialog() {
        mView.showTempDialog(mCurrentTemp);
    }

    @Override
    public void clearData() {
        mAirScenesDev = null;
        mDevKind = null;
        mCurrentMode = "";
        mCurrentWind = "";
        // Reset default of 38, which a device with a saved status replaces when loaded.
        mCurrentTemp = 38;
        mCurrentTimeHour = 0;
        mCurrentTimeMinute = 0;
        mHasHumidification = false;
        mWarmTempset = false;
        mShutdownEnable = true;
        mHumidificationEnable = false;
        // Emptied here because handleMode and handleWind only append.
        mModeList.clear();
        mAirVolumeList.clear();
    }

    @Override
    public void deleteDev() {
        mView.onBackHandle(mAirScenesDev,true);
    }

    private void getCurrentStatus(AirScenesDev airScenesDev,AirDevFeatureBean.Feature features){
        int action = airScenesDev.getAction();
        // Only action 1 counts as enabled; any other value disables the time control.
        mShutdownEnable = action == 1;
        String time = airScenesDev.getRemainTime();
        mView.hasTimeEnable(mShutdownEnable);
        mView.setShutdownAndTime(mShutdownEnable,TimeUtil.getTimeString(time));

        // Expects "H:M" with numeric parts, e.g. "02:30" gives hour 2 and minute 30; an empty or
        // null time leaves the previous values.
        if(!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            mCurrentTimeHour = Integer.parseInt(split[0]);
            mCurrentTimeMinute = Integer.parseInt(split[1]);
        }

        AirDevStatus status = airScenesDev.getStatus();
        // With no saved status, mode, wind, temperature and humidification keep their current
        // values.
        if(status == null) return;
        boolean hasWarmTempset = features.isWarmTempset();
        mCurrentMode = DeviceFeatureManager.getModeName(mAirScenesDev, features);
        mCurrentWind = DeviceFeatureManager.getAirVolumeName(mAirScenesDev, features);
        // 255 marks no saved temperature, which is shown as 30, the lowest value saveData will
        // keep.
        mCurrentTemp = status.getWarmTempset() == 255 ? 30 : status.getWarmTempset();
        mHumidificationEnable = status.getHumidification() == 1;
        // Only enables the temperature control; other modes don't disable it here.
        if(hasWarmTempset && mCurrentMode.equals("暖房")) mView.hasWarmTempsetEnable(true);
        mView.setDevSettings(mCurrentMode,mCurrentWind,mCurrentTemp,mHumidificationEnable);
    }

    private void handleMode(AirDevFeatureBean.Feature features){
        List<AirDevFeatureBean.Mode> mode = features.getRunningMode();
        // A null or empty mode list disables the mode control; names are appended to whatever
        // mModeList already holds.
        if(mode != null && !mode.isEmpty()){
            for(AirDevFeatureBean.Mode m : mode) mModeList.add(m.getModeName());
            mView.hasModeEnable(true);
        }else{
            mView.hasModeEnable(false);
        }
    }

    private void handleWind(AirDevFeatureBean.Feature features){
        List<AirDevFeatureBean.AirVolume> airVolume = features.getAirVolume();
        if(airVolume != null && !airVolume.isEmpty()){
            // Each air volume's key is the name the wind picker shows.
            for(AirDevFeatureBean.AirVolume vol : airVolume) mAirVolumeList.add(vol.getKey());
            mView.hasWindEnable(true);
        }else{
            mView.hasWindEnable(false);
        }
    }

    private void handleHumidification(AirDevFeatureBean.Feature features){
       mHasHumidification =  features.isHumidification();
       mView.hasHumidificationEnable(mHasHumidification);
    }

    private void handleWarmTempset(AirDevFeatureBean.Feature features){
        // Only stored; it gates the temperature control in setModeName and getCurrentStatus and
        // the saved value in saveData.
        mWarmTempset = features.isWarmTempset();
    }
}

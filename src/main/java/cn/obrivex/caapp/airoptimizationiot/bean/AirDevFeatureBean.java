/*
 * Holds the device capability table: a list of device kinds, each pairing the model fragments that
 * identify it with one Feature set. A Feature lists the selectable running modes and air volume
 * steps, each with a display name and the integer written to device state, plus two yes/no
 * capabilities.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 空气优化设备的能力集，来自 assets/air_dev_feature.json。每一类设备由 subTypeId 中的型号片段识别，
 * 并带有它可设置的模式、风量，以及是否支持加湿和暖房温度。
 */
public class AirDevFeatureBean {

    /**
     * Left null until set, so readers must handle a missing list.
     */
    private List<DevKind> devFeatures;

    public List<DevKind> getDevFeatures() {
        return devFeatures;
    }

    public void setDevFeatures(List<DevKind> p_devFeatures) {
        devFeatures = p_devFeatures;
    }

    /**
     * 一类设备：subTypeId 是识别它的型号片段，features 是它的能力。
     */
    public static class DevKind {
        /**
         * A list, so several model fragments can map to the same kind.
         */
        private List<String> subTypeId;
        private Feature features;

        public List<String> getSubTypeId() {
            return subTypeId;
        }

        public void setSubTypeId(List<String> p_subTypeId) {
            subTypeId = p_subTypeId;
        }

        public Feature getFeatures() {
            return features;
        }

        public void setFeatures(Feature p_features) {
            features = p_features;
        }
    }

    /**
     * 能力：没有模式或风量的设备对应的列表为 null 或空。
     */
    public static class Feature {
        private List<Mode> runningMode;
        private List<AirVolume> airVolume;
        /**
         * Both flags default to false, so a kind whose flags are never set has neither capability.
         */
        private boolean humidification;
        private boolean warmTempset;

        public List<Mode> getRunningMode() {
            return runningMode;
        }

        public void setRunningMode(List<Mode> p_runningMode) {
            runningMode = p_runningMode;
        }

        public List<AirVolume> getAirVolume() {
            return airVolume;
        }

        public void setAirVolume(List<AirVolume> p_airVolume) {
            airVolume = p_airVolume;
        }

        public boolean isHumidification() {
            return humidification;
        }

        public void setHumidification(boolean p_humidification) {
            humidification = p_humidification;
        }

        public boolean isWarmTempset() {
            return warmTempset;
        }

        public void setWarmTempset(boolean p_warmTempset) {
            warmTempset = p_warmTempset;
        }
    }

    /**
     * 一个运行模式：modeId 是写入设备状态的值，modeName 是显示的名称。
     */
    public static class Mode {
        /**
         * An int, so a mode whose id is never set reads as 0.
         */
        private int modeId;
        private String modeName;

        public int getModeId() {
            return modeId;
        }

        public void setModeId(int p_modeId) {
            modeId = p_modeId;
        }

        public String getModeName() {
            return modeName;
        }

        public void setModeName(String p_modeName) {
            modeName = p_modeName;
        }
    }

    /**
     * 一档风量：key 是显示的名称，value 是写入设备状态的值。
     */
    public static class AirVolume {
        private String key;
        /**
         * An int, so an unset step reads as 0, as with Mode.modeId.
         */
        private int value;

        public String getKey() {
            return key;
        }

        public void setKey(String p_key) {
            key = p_key;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int p_value) {
            value = p_value;
        }
    }
}

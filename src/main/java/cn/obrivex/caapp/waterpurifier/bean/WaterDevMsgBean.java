/*
 * Holds the parsed device-spec reply, an id and a Result of six fields that are read only through
 * getters.
 */
package cn.obrivex.caapp.waterpurifier.bean;

/**
 * 设备规格bean（GDDevGetDeviceSpecWater的应答）：型号、尺寸、工作压力、适用水温、净水流量和额定总净水量
 */
public class WaterDevMsgBean {

    private int id;
    private Result results;

    public Result getResults() {
        return results;
    }

    public static class Result {

        private String model;
        private String size;
        private String mpa;
        private String waterTemp;
        private String waterFlow;
        /**
         * All six values are kept as strings, so units and formatting come as the reply sends
         * them, and each is null when absent.
         */
        private String power;

        public String getModel() {
            return model;
        }

        public String getSize() {
            return size;
        }

        public String getMpa() {
            return mpa;
        }

        public String getWaterTemp() {
            return waterTemp;
        }

        public String getWaterFlow() {
            return waterFlow;
        }

        public String getPower() {
            return power;
        }
    }
}

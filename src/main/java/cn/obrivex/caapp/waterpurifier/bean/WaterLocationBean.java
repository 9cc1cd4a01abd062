/*
 * Holds the parsed location reply: an id and a results object whose province and city are each
 * null when the reply omits them.
 */
package cn.obrivex.caapp.waterpurifier.bean;

/**
 * 设备位置bean（GDDevGetLocalSettingWater的应答）：省份和城市
 */
public class WaterLocationBean {

    private int id;
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {

        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}

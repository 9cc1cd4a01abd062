/*
 * Holds the parsed firmware-version reply: an id and a results object carrying one version string,
 * null when absent.
 */
package cn.obrivex.caapp.waterpurifier.bean;

/**
 * 固件版本bean（GDDevGetWiFiVersionWater的应答）：服务器上的最新WiFi模块固件版本
 */
public class WaterVersionBean {

    private int id;
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {

        private String version;

        public String getVersion() {
            return version;
        }
    }
}

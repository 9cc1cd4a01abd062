/*
 * Holds the parsed version reply: an id and a results object with the current and newest version
 * strings, each null when absent.
 */
package cn.obrivex.caapp.yuba.bean;

/**
 * 拥吧固件版本的应答：当前版本和服务器上的最新版本
 */
public class YuBaVersionBean {

    private int id;
    private ResultsBean results;

    public int getId() {
        return id;
    }

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        private String version;
        private String newVersion;

        public String getVersion() {
            return version;
        }

        public String getNewVersion() {
            return newVersion;
        }
    }
}

/*
 * Carries the installed firmware version and the newest one as strings in a nested results object;
 * the class only exposes them and compares nothing.
 */
package cn.obrivex.caapp.dcerv.bean;

/**
 * 获取固件版本bean：当前版本和服务器上的最新版本
 */
public class GetFwVersionBean {

    private int id;
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {

        private String version;
        private String newversion;

        public String getVersion() {
            return version;
        }

        public String getNewversion() {
            return newversion;
        }
    }
}

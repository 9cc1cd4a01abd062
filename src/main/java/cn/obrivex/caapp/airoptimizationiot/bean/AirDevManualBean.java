/*
 * Wraps the manual list reply: a list of DevType entries, each with a model name, an image URL and
 * a manual URL.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 产品说明书列表 (App/ADevGetManualList)，按设备分类 devTypeId 或关键字 searchVal 查询。
 */
public class AirDevManualBean {

    /**
     * Left null until set, so readers must handle a missing list.
     */
    private List<DevType> list;

    public List<DevType> getList() {
        return list;
    }

    public void setList(List<DevType> p_list) {
        list = p_list;
    }

    /**
     * 一个型号的说明书。devTypeId 由页面按查询的分类补上。
     */
    public static class DevType {
        /**
         * Null until the page sets it after the reply arrives.
         */
        private String devTypeId;
        private String devName;
        private String devImgUrl;
        private String devManualUrl;

        public String getDevTypeId() {
            return devTypeId;
        }

        public void setDevTypeId(String p_devTypeId) {
            devTypeId = p_devTypeId;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String p_devName) {
            devName = p_devName;
        }

        public String getDevImgUrl() {
            return devImgUrl;
        }

        public void setDevImgUrl(String p_devImgUrl) {
            devImgUrl = p_devImgUrl;
        }

        public String getDevManualUrl() {
            return devManualUrl;
        }

        public void setDevManualUrl(String p_devManualUrl) {
            devManualUrl = p_devManualUrl;
        }
    }
}

/*
 * Models one category's product page as two lists: banner image URLs for the top, and sub-category
 * groups. Each group holds its name, its image and its AirProductBean items. The types only hold
 * data, and every list stays null until its setter is called.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 一个设备分类下的产品 (App/ADevGetDevList)：顶部图片和按子类分组的产品。
 */
public class AirProductListBean {

    /**
     * Each entry is an image URL string; no default list is created, so this is null until set.
     */
    private List<String> topImgUrls;
    private List<SubListBean> devList;

    public List<String> getTopImgUrls() {
        return topImgUrls;
    }

    public void setTopImgUrls(List<String> p_topImgUrls) {
        topImgUrls = p_topImgUrls;
    }

    public List<SubListBean> getDevList() {
        return devList;
    }

    public void setDevList(List<SubListBean> p_devList) {
        devList = p_devList;
    }

    /**
     * 一个子类及其产品。
     */
    public static class SubListBean {
        /**
         * Display name of the group; stored as given, with no check.
         */
        private String devSubTypeName;
        private String subImgUrl;
        /**
         * Products of this group; null until set, so readers must check before iterating.
         */
        private List<AirProductBean> list;

        public String getDevSubTypeName() {
            return devSubTypeName;
        }

        public void setDevSubTypeName(String p_devSubTypeName) {
            devSubTypeName = p_devSubTypeName;
        }

        public String getSubImgUrl() {
            return subImgUrl;
        }

        public void setSubImgUrl(String p_subImgUrl) {
            subImgUrl = p_subImgUrl;
        }

        public List<AirProductBean> getList() {
            return list;
        }

        public void setList(List<AirProductBean> p_list) {
            list = p_list;
        }
    }
}

/*
 * Holds the explore page reply as five independent lists, one per section, each with its own item
 * type. Image sections carry a picture URL plus the link opened on tap; the new-product items add
 * title and body text, and device categories carry only an id and a name. Ids are plain ints, so
 * an item whose id was never set reads 0.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import java.util.List;

/**
 * 发现页的内容 (App/ADevGetExplorePageInfo)：顶部轮播、设备分类、推荐产品、智慧生活和新品。
 * 任何一个列表都可能为 null，AirExplorePresenter 会跳过空的部分。
 */
public class AirExploreBean {

    /**
     * Kept in the order received; nothing here sorts it.
     */
    private List<TopImg> topImgList;
    private List<DevType> devTypeList;
    /**
     * Recommended products keep their link in devDetailUrls, unlike the imgLinkUrl or
     * adContentHtml fields of the other image sections.
     */
    private List<RecommendProduct> recommendList;
    private List<SmartLifeProduct> smartLifeImgList;
    /**
     * The last section; its NewProduct items are the only ones with title and content text.
     */
    private List<NewProduct> footerImgList;

    public List<TopImg> getTopImgList() {
        return topImgList;
    }

    public void setTopImgList(List<TopImg> p_topImgList) {
        topImgList = p_topImgList;
    }

    public List<DevType> getDevTypeList() {
        return devTypeList;
    }

    public void setDevTypeList(List<DevType> p_devTypeList) {
        devTypeList = p_devTypeList;
    }

    public List<RecommendProduct> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendProduct> p_recommendList) {
        recommendList = p_recommendList;
    }

    public List<SmartLifeProduct> getSmartLifeImgList() {
        return smartLifeImgList;
    }

    public void setSmartLifeImgList(List<SmartLifeProduct> p_smartLifeImgList) {
        smartLifeImgList = p_smartLifeImgList;
    }

    public List<NewProduct> getFooterImgList() {
        return footerImgList;
    }

    public void setFooterImgList(List<NewProduct> p_footerImgList) {
        footerImgList = p_footerImgList;
    }

    /**
     * 顶部轮播图：id 是广告 id，点击时打开 adContentHtml。
     */
    public static class TopImg {
        /**
         * An int, so an ad with no id reads as 0.
         */
        private int id;
        private String picUrl;
        private String adContentHtml;

        public int getId() {
            return id;
        }

        public void setId(int p_id) {
            id = p_id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String p_picUrl) {
            picUrl = p_picUrl;
        }

        public String getAdContentHtml() {
            return adContentHtml;
        }

        public void setAdContentHtml(String p_adContentHtml) {
            adContentHtml = p_adContentHtml;
        }
    }

    /**
     * 设备分类：devTypeId 为 "0800"、"0810"、"0820"、"0830" 之一。
     */
    public static class DevType {
        /**
         * Kept as a string so leading zeros survive: "0800" as an int would become 800.
         */
        private String devTypeId;
        private String name;

        public String getDevTypeId() {
            return devTypeId;
        }

        public void setDevTypeId(String p_devTypeId) {
            devTypeId = p_devTypeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String p_name) {
            name = p_name;
        }
    }

    /**
     * 推荐产品：点击打开 devDetailUrls。
     */
    public static class RecommendProduct {
        private String imgName;
        private String imgUrl;
        /**
         * The link opened when this product is tapped.
         */
        private String devDetailUrls;

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String p_imgName) {
            imgName = p_imgName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String p_imgUrl) {
            imgUrl = p_imgUrl;
        }

        public String getDevDetailUrls() {
            return devDetailUrls;
        }

        public void setDevDetailUrls(String p_devDetailUrls) {
            devDetailUrls = p_devDetailUrls;
        }
    }

    /**
     * 智慧生活图片：imgId 是广告 id，点击打开 imgLinkUrl。
     */
    public static class SmartLifeProduct {
        /**
         * Ad id for this image; 0 when never set.
         */
        private int imgId;
        private String imgUrl;
        private String imgLinkUrl;

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int p_imgId) {
            imgId = p_imgId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String p_imgUrl) {
            imgUrl = p_imgUrl;
        }

        public String getImgLinkUrl() {
            return imgLinkUrl;
        }

        public void setImgLinkUrl(String p_imgLinkUrl) {
            imgLinkUrl = p_imgLinkUrl;
        }
    }

    /**
     * 新品资讯：图片、标题和内容，点击打开 imgLinkUrl。
     */
    public static class NewProduct {
        private int imgId;
        private String imgUrl;
        private String title;
        /**
         * Body text shown with the title; no length limit is applied here.
         */
        private String content;
        private String imgLinkUrl;

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int p_imgId) {
            imgId = p_imgId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String p_imgUrl) {
            imgUrl = p_imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String p_title) {
            title = p_title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String p_content) {
            content = p_content;
        }

        public String getImgLinkUrl() {
            return imgLinkUrl;
        }

        public void setImgLinkUrl(String p_imgLinkUrl) {
            imgLinkUrl = p_imgLinkUrl;
        }
    }
}

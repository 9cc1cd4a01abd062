/*
 * Holds a home-appliance type as four strings: an id, a name, an image URL and a classification.
 * It can be built empty and filled through setters, or filled at once by the four-argument
 * constructor.
 */
package cn.obrivex.caapp.commonui.bean;

/**
 * 设备类型信息bean
 */

public class DevTypeInfoBean {

    /**
     * Leaves all four fields null until their setters are called.
     */
    public DevTypeInfoBean() {
    }

    /**
     * The arguments go in the order id, name, image URL, classification; nothing is checked or
     * trimmed.
     */
    public DevTypeInfoBean(String devTypeId, String devTypeName, String imageUrl, String classify) {
        this.devTypeId = devTypeId;
        this.devTypeName = devTypeName;
        this.imageUrl = imageUrl;
        this.classify = classify;
    }

    private String devTypeId;
    private String devTypeName;
    private String imageUrl;
    private String classify;

    /**
     * 获取家器电类型ID
     */
    public String getDevTypeId() {
        return devTypeId;
    }

    /**
     * 设置家电类型ID
     */
    public void setDevTypeId(String devTypeId) {
        this.devTypeId = devTypeId;
    }

    /**
     * 获取家器电类型名
     */
    public String getDevTypeName() {
        return devTypeName;
    }

    /**
     * 设置家电类型名
     */
    public void setDevTypeName(String devTypeName) {
        this.devTypeName = devTypeName;
    }

    /**
     * 获取家电类型头像
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 设置家电类型头像
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 获取设备的分类
     */
    public String getClassify() {
        return classify;
    }

    /**
     * 设置设备的分类
     */
    public void setClassify(String classify) {
        this.classify = classify;
    }


}

/*
 * Holds one news entry as four strings with getters and setters: title and subTitle for text,
 * imgUrl for the picture and jumpUrl for the target. Nothing is checked, so any may be null, and
 * the entry is Serializable.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/**
 * One news entry of GetPanaNews.
 */
public class PanaNewsBean implements Serializable {
    private String title;
    private String subTitle;
    private String imgUrl;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}

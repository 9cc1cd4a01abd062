package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;

/**
 * One card of the home carousel or of the life list: the cloud's topArea entries and the recipe, health, material and buy cards (title, longTitle, imgUrl, jumpUrl); type is set by the app to tell the life cards apart.
 */
public class TopAreaBean implements Serializable {
    private String title;
    private String longTitle;
    private String imgUrl;
    private String jumpUrl;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Describes one device sub-type for display, with a name, an image URL, a rom id, a qr mode and a
 * pointer visibility that starts hidden.
 */
package cn.obrivex.caapp.commonui.bean;

import android.view.View;

public class SubTypeInfoBean {
    private String devSubTypeId;
    private String devSubTypeName;
    /**
     * Holds an Android View visibility constant, starting as View.GONE; the setter accepts any
     * int, but only VISIBLE, INVISIBLE or GONE are meaningful when passed to setVisibility.
     */
    private int pointerVisibility = View.GONE;
    private int qrMode = 0;

    private String imgUrl;
    private String romId;

    /**
     * The devTypeId argument is stored as devSubTypeId, and since this is the only constructor,
     * the qrMode initializer of 0 is always replaced by the passed value.
     */
    public SubTypeInfoBean(String devTypeId, String devSubTypeName, String imgUrl, String romId, boolean isBind, int qrMode) {
        this.devSubTypeId = devTypeId;
        this.devSubTypeName = devSubTypeName;
        this.imgUrl = imgUrl;
        this.romId = romId;
        this.qrMode = qrMode;
    }


    public String getDevSubTypeId() {
        return devSubTypeId;
    }

    public void setDevSubTypeId(String devSubTypeId) {
        this.devSubTypeId = devSubTypeId;
    }

    public String getDevSubTypeName() {
        return devSubTypeName;
    }

    public void setDevSubTypeName(String devSubTypeName) {
        this.devSubTypeName = devSubTypeName;
    }

    public int getPointerVisibility() {
        return pointerVisibility;
    }

    public void setPointerVisibility(int pointerVisibility) {
        this.pointerVisibility = pointerVisibility;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRomId() {
        return romId;
    }

    public void setRomId(String romId) {
        this.romId = romId;
    }

    public int getQrMode() {
        return qrMode;
    }

    public void setQrMode(int qrMode) {
        this.qrMode = qrMode;
    }
}

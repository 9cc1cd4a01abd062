/*
 * Holds the content of a one-off prompt as four separate strings: a background image URL, two
 * title lines and a greeting. Nothing here decides when the prompt shows; the bean is filled by
 * setters, read by getters, and any field may be null.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

/**
 * 空调节能使用情况 (App/ADevGetUseDays)：发现页首次进入时弹出的日期提示框的内容。
 */
public class AirUseDayBean {

    /**
     * 提示框背景图
     */
    private String imgUrl;
    /**
     * 标题的第一行和第二行
     */
    private String lineOne;
    private String lineTwo;
    /**
     * 欢迎语
     */
    private String sayHello;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String p_imgUrl) {
        imgUrl = p_imgUrl;
    }

    public String getLineOne() {
        return lineOne;
    }

    public void setLineOne(String p_lineOne) {
        lineOne = p_lineOne;
    }

    public String getLineTwo() {
        return lineTwo;
    }

    public void setLineTwo(String p_lineTwo) {
        lineTwo = p_lineTwo;
    }

    public String getSayHello() {
        return sayHello;
    }

    public void setSayHello(String p_sayHello) {
        sayHello = p_sayHello;
    }
}

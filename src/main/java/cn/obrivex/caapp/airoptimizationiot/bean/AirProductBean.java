/*
 * Holds one product's name, image, detail page and shopping link as plain strings with getters and
 * setters only. Hiding products with an empty detail page is done by whoever reads the list, not
 * here.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

/**
 * 一个可购买的产品型号：详情页 devDetailUrls 为空的产品不会显示。
 */
public class AirProductBean {

    private String devName;
    private String devImgUrl;
    /**
     * A single string; the bean neither splits nor checks it.
     */
    private String devDetailUrls;
    private String shoppingUrl;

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

    public String getDevDetailUrls() {
        return devDetailUrls;
    }

    public void setDevDetailUrls(String p_devDetailUrls) {
        devDetailUrls = p_devDetailUrls;
    }

    public String getShoppingUrl() {
        return shoppingUrl;
    }

    public void setShoppingUrl(String p_shoppingUrl) {
        shoppingUrl = p_shoppingUrl;
    }
}

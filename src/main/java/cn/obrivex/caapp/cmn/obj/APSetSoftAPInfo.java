/*
 * Holds an image URL and a soft access point name and password in one lazily created shared
 * instance, so values set in one place are read back from the same object elsewhere; each stays
 * null until set.
 */
package cn.obrivex.caapp.cmn.obj;

public class APSetSoftAPInfo {
    private static APSetSoftAPInfo instance ;

    private String imgUrl ;
    private String nameSoftAP;
    private String pwdSoftAP;

    public static APSetSoftAPInfo getInstance() {
        if (instance ==null){
            instance = new APSetSoftAPInfo() ;
        }
        return instance;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNameSoftAP() {
        return nameSoftAP;
    }

    public void setNameSoftAP(String nameSoftAP) {
        this.nameSoftAP = nameSoftAP;
    }

    public String getPwdSoftAP() {
        return pwdSoftAP;
    }

    public void setPwdSoftAP(String pwdSoftAP) {
        this.pwdSoftAP = pwdSoftAP;
    }
}

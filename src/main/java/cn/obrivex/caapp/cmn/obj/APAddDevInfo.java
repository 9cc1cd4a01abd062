/*
 * Holds two image URL strings in one lazily created shared instance, so a value set in one place
 * is read back from the same object elsewhere.
 */
package cn.obrivex.caapp.cmn.obj;

public class APAddDevInfo {

    private static APAddDevInfo instance ;
    private String imgUrl ;
    private String secImgUrl;

    /**
     * Creates the instance on first call and returns it afterwards; both URLs stay null until set.
     */
    public static APAddDevInfo getInstance() {
        if (instance== null){
            instance = new APAddDevInfo() ;
        }
        return instance;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSecImgUrl() {
        return secImgUrl;
    }

    public void setSecImgUrl(String secImgUrl) {
        this.secImgUrl = secImgUrl;
    }
}

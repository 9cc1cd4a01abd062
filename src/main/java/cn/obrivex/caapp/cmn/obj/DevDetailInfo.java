/*
 * Holds the id, name, message and image URL of a single device for display, in one lazily created
 * instance. setDevDetailInfo overwrites all four fields together, while setName changes only the
 * name.
 */
package cn.obrivex.caapp.cmn.obj;

/**
 * 设备详细信息
 */
public class DevDetailInfo {

    private static DevDetailInfo instance = null;

    private String devId;
    private String name;
    private String msg;
    private String imgUrl;

    public static DevDetailInfo getInstance() {
        if (instance == null) {
            instance = new DevDetailInfo();
        }
        return instance;
    }
    public  String getDevId(){
        return devId;
    }
    public  String getName() {
        return name;
    }
    public  String getMsg() {
        return msg;
    }
    public  String getImgUrl() { return imgUrl;  }
    public void setName(String name) { this.name = name; }
    public void setDevDetailInfo(String id,String name, String msg, String url) {
        this.devId = id;
        this.name = name;
        this.msg = msg;
        this.imgUrl = url;
    }
}

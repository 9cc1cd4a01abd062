/*
 * Holds two phone-number strings, supportTel and serverTel, each null until its setter runs and
 * returned as stored.
 */
package cn.obrivex.caapp.aircleaner.bean;

public class SupportTelResultBean {
    private String supportTel;
    //服务器电话
    private String serverTel;

    public String getSupportTel() {
        return supportTel;
    }

    public void setSupportTel(String supportTel) {
        this.supportTel = supportTel;
    }

    public String getServerTel() {
        return serverTel;
    }

    public void setServerTel(String serverTel) {
        this.serverTel = serverTel;
    }
}

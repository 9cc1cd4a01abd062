/*
 * Holds two strings, supportTel and serverTel, stored and returned unchanged. Both are null until
 * set, and nothing here checks their format.
 */
package cn.obrivex.caapp.dcerv.bean;

public class SupportTelResultBean {
    private String supportTel;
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

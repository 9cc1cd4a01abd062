/*
 * Lazily created shared holder for one QR code string that callers set and read; it stays null
 * until set.
 */
package cn.obrivex.caapp.cmn.obj;

public class ShareQR {
    private String qrCode;
    private static ShareQR instance;

    public static ShareQR getInstance(){
        if(instance == null){
            instance = new ShareQR();
        }
        return instance;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}

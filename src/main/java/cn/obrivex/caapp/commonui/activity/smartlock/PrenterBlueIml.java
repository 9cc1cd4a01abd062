/*
 * Holds one static listener for Bluetooth lock events. regist overwrites any earlier listener, and
 * callBcak stays null until regist runs.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

public class PrenterBlueIml {
    public static String TAG="PrenterIml";
    public static callDataBcak callBcak;
    public static void regist(callDataBcak callBcak1) {
        callBcak = callBcak1;
    }
    public interface callDataBcak {
        void bindMobileSucess(String result);
        
        void connectState(int state);
        
        void callBluetoothBack(String state, String brandIdS, String softVersion, String status, String errorCode);
        
        void connectSucess(String deviceId);

        void otaUpdateSucess();
    }
}

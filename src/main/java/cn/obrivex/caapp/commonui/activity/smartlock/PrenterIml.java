package cn.obrivex.caapp.commonui.activity.smartlock;

public class PrenterIml {
    public static String TAG="PrenterIml";
    public static callBcak callBcak;


    /**
     * Only one listener is held, and each regist replaces the previous one.
     */
    public static void regist(callBcak callBcak1) {
        callBcak = callBcak1;
    }

    /**
     * This clears the slot only if the passed listener is the one currently held.
     */
    public static void unregist(callBcak callBcak1) {
        if (callBcak == callBcak1) {
            callBcak = null;
        }
    }

    public interface callBcak{
        void bind(boolean result);
        void connectState(int state);
        void callBluetoothBack(boolean isSuccess,final String otaStatus);
        void sendData();
    }
}

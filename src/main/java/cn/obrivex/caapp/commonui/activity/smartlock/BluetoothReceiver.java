/*
 * Logs every broadcast it receives. For the ready-for-OTA action, it copies the device's name and
 * address into BluetoothUtils's DFU fields. Discovery finishing is only logged;
 * AddSmartLockActivity registers it for that action.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

//蓝牙连接广播接收
public class BluetoothReceiver extends BroadcastReceiver {

    private String  TAG = "BluetoothReceiver";
    private static final String ACTION_READY_FOR_OTA="com.action.readyForOTA";
    /**
     * Holds the same string as BluetoothAdapter.ACTION_DISCOVERY_FINISHED.
     */
    private static final String ACTION_SEARCH_FINISH="android.bluetooth.adapter.action.DISCOVERY_FINISHED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive");
        String action=intent.getAction();
        Log.e(TAG, action);
        // Discovery-finished broadcasts carry no device, so this can be null. It is dereferenced
        // only in the OTA branch, which needs the extra to be present.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if(ACTION_READY_FOR_OTA.equals(action)){
            String deviceName = device.getName();
            String deviceAddr = device.getAddress();
            BluetoothUtils.getInstance().setDfu_device_name(deviceName);
            BluetoothUtils.getInstance().setDfu_macAddress(deviceAddr);
            Log.d(TAG, "OTAdeviceName"  + deviceName + "deviceAddr" +deviceAddr);
        }else  if(ACTION_SEARCH_FINISH.equals(action)){
            Log.d(TAG,"ACTION_SEARCH_FINISH");
        }
    }

}

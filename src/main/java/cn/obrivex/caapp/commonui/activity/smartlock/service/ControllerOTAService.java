/*
 * Runs a firmware update for a Bluetooth device as a started service. onStartCommand reads the
 * device name and address and waits five seconds on a worker thread. beginToUpdate then hands the
 * ota.zip path and its content URI to DfuServiceInitiator, which launches DfuService.
 * mDfuProgressListener reports progress as local percent broadcasts. On completion, abort or error
 * it sends global broadcasts with a result code, deletes the zip and stops the service. The zip
 * path and URI are fixed once, when getPathFile runs during field initialization.
 */
package cn.obrivex.caapp.commonui.activity.smartlock.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.DfuProgressListener;
import cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.DfuServiceInitiator;
import cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.DfuServiceListenerHelper;

import java.io.File;

public class ControllerOTAService extends Service {

    private final static String TAG = "ControllerOTAService";
    /**
     * Static and overwritten by getPathFile, so once any instance is built it names the ota.zip
     * file that the terminal callbacks delete, not this default.
     */
    public static String ZIP_FILE_PATH = "/mnt/sdcard/app/ota";

    public static final String ACTION_OTA_PERCENT_CHANGED = "ota_percent_changed";

    /**
     * Runs getPathFile while the object is constructed, which also sets mUri; since mUri has no
     * initializer of its own, that value is kept.
     */
    public String mFile = getPathFile();
    private Uri mUri;

    /**
     * Registered in beginToUpdate and unregistered in stopService; only the starting, progress and
     * three terminal callbacks do more than log.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.d(TAG, "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            Log.d(TAG, "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.d(TAG, "onDfuProcessStarting");
            sendOTAStatusBroadcast(0);
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            Log.d(TAG, "onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.d(TAG, "onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            Log.d(TAG, "onProgressChanged percent = " + percent);
            // 100 is held back here so receivers see 100 only from onDfuCompleted, after success;
            // for example 57 is sent, while 100 from this callback is not.
            if (percent != 100)
                sendOTAStatusBroadcast(percent);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.d(TAG, "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.d(TAG, "onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            Log.d(TAG, "onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.d(TAG, "onDfuCompleted");
            sendOTAStatusBroadcast(100);
            // Of the three terminal callbacks, only this one sends com.handota.stop.
            Intent intent = new Intent("com.handota.stop");
            sendBroadcast(intent);
            Intent stopBluetoothState = new Intent("bluetooth_ota_update");
            stopBluetoothState.putExtra("start_bluetooth_state", true);
            sendBroadcast(stopBluetoothState);
            Intent handOtaState = new Intent("hand_device_ota_process");
            // handOTAProcess carries the outcome: 1 here, 2 on abort, 3 on error; all three also
            // send bluetooth_ota_update with start_bluetooth_state true.
            handOtaState.putExtra("handOTAProcess", 1);
            sendBroadcast(handOtaState);
            Log.d(TAG, "begin to delete the update zipfile");
            new File(ZIP_FILE_PATH).delete();
            Log.d(TAG, "<<<onDfuCompleted");
            stopService();
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            Log.d(TAG, "onDfuAborted");
            Intent stopBluetoothState = new Intent("bluetooth_ota_update");
            stopBluetoothState.putExtra("start_bluetooth_state", true);
            sendBroadcast(stopBluetoothState);
            Intent handOtaState = new Intent("hand_device_ota_process");
            handOtaState.putExtra("handOTAProcess", 2);
            sendBroadcast(handOtaState);
            Log.d(TAG, "begin to delete the update zipfile");
            new File(ZIP_FILE_PATH).delete();
            stopService();
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.d(TAG, "### ERROR = " + error + "  message = " + message);
            // -1 marks failure on the local percent channel, beside 0 for start and 1 to 100 for
            // progress and completion.
            sendOTAStatusBroadcast(-1);
            Intent stopBluetoothState = new Intent("bluetooth_ota_update");
            stopBluetoothState.putExtra("start_bluetooth_state", true);
            sendBroadcast(stopBluetoothState);
            Intent handOtaState = new Intent("hand_device_ota_process");
            handOtaState.putExtra("handOTAProcess", 3);
            sendBroadcast(handOtaState);
            Log.d(TAG, "begin to delete the update zipfile");
            new File(ZIP_FILE_PATH).delete();
            stopService();
        }
    };


    /**
     * Uses external storage when it is mounted and the app files dir otherwise; both paths end in
     * app/ota/ota.zip. It also overwrites ZIP_FILE_PATH, the file that the terminal callbacks
     * delete.
     */
    public String getPathFile() {
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory() + "/app/ota/ota.zip";
        } else {
            path = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/app/ota/ota.zip";
        }
        ZIP_FILE_PATH = path;
        // mUri is what beginToUpdate passes to setZip together with mFile.
        mUri = FileProvider.getUriForFile(ControllerOTAService.this, "cn.obrivex.caapp.provider", new File(path));
        return path;
    }

    private void stopService() {
        // Unregistering before stopSelf stops further callbacks from reaching this listener once
        // the update has ended.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        stopSelf();
    }

    private void beginToUpdate(String devicename, String deviceAddress) {
        Log.d(TAG, "begin to update hand device by DFU,create dialog");
        Log.d(TAG, "devices name is " + devicename + ", address is " + deviceAddress + ", zip file path is " + mFile);
        // setKeepBond(true) asks the DFU library to keep the existing bond with the device through
        // the update.
        final DfuServiceInitiator starter = new DfuServiceInitiator(deviceAddress)
                .setDeviceName(devicename)
                .setKeepBond(true);

        starter.setZip(mUri, mFile);
        starter.start(this, DfuService.class);
        // The listener is registered against this service's context, so its callbacks arrive here
        // until stopService removes it.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        Log.d(TAG, "dismiss dialog");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String devicename = intent.getStringExtra("deviceName");
        final String deviceAddress = intent.getStringExtra("deviceAddress");
        Log.d(TAG, "deviceName:" + devicename
                + " deviceAddress:" + deviceAddress);
        // Wait before starting the DFU update
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The wait runs on a new thread so onStartCommand returns at once; an interrupt
                // only cuts the wait short, and the update still starts.
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                beginToUpdate(devicename, deviceAddress);
            }
        }).start();
        // If the process is killed, the system does not recreate the service, so a cut-off update
        // is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    /**
     * Deletes at most one entry, the first that listFiles returns; that order is not defined, so
     * with two files in the folder either one may go.
     */
    public static void clearFile(String deletePathString) {
        File delete_path = new File(deletePathString);
        File[] allFiles = delete_path.listFiles();
        Log.d(TAG, "clearFile");
        // listFiles returns null when the path is not a directory or cannot be read, so that case
        // and an empty folder both end here.
        if(allFiles == null || allFiles.length == 0){
            return ;
        }
        if(allFiles[0].exists()){
            allFiles[0].delete();
            Log.d(TAG, "clearFile success");
        }else{
            Log.d(TAG, "no file to delete");
        }
    }

    private void sendOTAStatusBroadcast(int percent) {
        Intent intent = new Intent(ACTION_OTA_PERCENT_CHANGED);
        intent.putExtra("percent", percent);
        // LocalBroadcastManager keeps these percent updates inside the app process, unlike the
        // sendBroadcast calls in the terminal callbacks.
        LocalBroadcastManager.getInstance(ControllerOTAService.this).sendBroadcast(intent);
    }
}

/*
 * Scans for BLE devices and connects to one whose name starts with the prefix for the current
 * device type. It uses BluetoothLeScanner on Android 5.0 and later and the adapter's older
 * LeScanCallback below that. startScan starts the scan plus a three-minute Timer that calls
 * stopScan, and stopScan cancels that timer before stopping the scan. Every result goes through
 * dealDevice, which reads the saved DEVICE_ID so that, when one is stored, only the matching MAC
 * is connected. The connection uses the GATT callback of the shared CommonBluetoothUtils instance.
 */
package cn.obrivex.caapp.cmn.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CommonBleScanUtil {

    private static final String TAG = "CommonBleScanUtil";

    private Context mContext=null;

    private BluetoothAdapter mBluetoothAdapter=null;

    private BluetoothLeScanner mBluetoothLeScanner=null;

    private BluetoothManager mBluetoothManager=null;

    private MScanCallback mScanCallback=null;

    private MLeScanCallback mLeScanCallback=null;

    private CommonBluetoothUtils mBtUtils=null;

    public CommonBleScanUtil(Context context){

        // With a null context every field stays null, so startScan starts no scan and dealDevice
        // is never reached.
        if(context==null) return;

        mContext=context;

        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mScanCallback=new MScanCallback();

        mLeScanCallback=new MLeScanCallback();

        mBtUtils=CommonBluetoothUtils.getInstance();

    }


    public void startScan(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 5.0及以上使用BluetoothLeScanner
            // The scanner is fetched once and reused. It stays null while there is no adapter.
            if(mBluetoothLeScanner==null && mBluetoothAdapter!=null){
                mBluetoothLeScanner=mBluetoothAdapter.getBluetoothLeScanner();
            }
            //创建扫描设置
            ScanSettings settings=new ScanSettings.Builder().setReportDelay(0)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            MyLog.d(TAG,"#### startScan() callback = "+mScanCallback+"  mBluetoothLeScanner = "+mBluetoothLeScanner);
            // Returning here also skips the timeout timer, so no timer runs without a scan.
            if(mBluetoothLeScanner==null){
                return;
            }
            mBluetoothLeScanner.startScan(null,settings,mScanCallback);
        }else{
            if(mBluetoothAdapter!=null){
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
        // Each start restarts the three-minute timeout, because startTimeoutTimer cancels any
        // earlier timer first.
        startTimeoutTimer();
    }

    public void stopScan(){
        MyLog.d(TAG,"#### stopScan()");
        stopTimeoutTimer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(mBluetoothLeScanner!=null){
                mBluetoothLeScanner.stopScan(mScanCallback);
            }
        }else{
            if(mBluetoothAdapter!=null){
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class MScanCallback extends ScanCallback{
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();

            if(device==null){
                return;
            }

            MyLog.d(TAG,"#### ble scan result = "+device.getName()+"  mac = "+device.getAddress() );

            dealDevice(device);
        }

        @Override
        public void onScanFailed(int errorCode) {
            MyLog.e(TAG,"#### 扫描失败，错误代码："+errorCode);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class MLeScanCallback implements BluetoothAdapter.LeScanCallback{
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if(device==null){
                return;
            }

            MyLog.d(TAG,"#### ble scan result = "+device.getName()+"  mac = "+device.getAddress() );

            dealDevice(device);
        }
    }

    /**处理蓝牙广播数据*/
    private void dealDevice(BluetoothDevice device){


        if(device.getName()==null){
            return;
        }

        String lastBtMacAdrs=(String) SharedPreferenceUtil.get(mContext, "DEVICE_ID","");

        String lastBtMacAdrsNoDisp=null;

        // A stored id longer than 12 characters is taken to be the MAC without colons, then "_"
        // and a suffix, the form getDevId builds. The part before the first "_" is kept, so
        // "AABBCCDDEEFF_1600_BlowerXD30" gives "AABBCCDDEEFF".
        if(!TextUtils.isEmpty(lastBtMacAdrs)&&lastBtMacAdrs.length()>12){
            String[] devIdSplit = lastBtMacAdrs.split("_");
            lastBtMacAdrsNoDisp=devIdSplit[0];
        }

        // Only devices whose name starts with the trimmed prefix for the current type are
        // considered, and only while no device is connected. With an empty prefix every named
        // device matches.
        if(device.getName().startsWith(CommonBluetoothManagerUtils.getInstance().getBtStartsWithName().trim())&&!CommonBluetoothService.isBtDeviceConnected()){
            MyLog.d(TAG,"### btDevice = "+ device.getName()+"  mac = "+device.getAddress());

            String lastBtMacAdrs2=(String) SharedPreferenceUtil.get(mContext, "DEVICE_ID","");
            // Connects when nothing is saved or the saved id is 12 characters or fewer. Otherwise
            // the scanned MAC, with colons removed, must equal the saved MAC part, ignoring case.
            if(TextUtils.isEmpty(lastBtMacAdrs2)||lastBtMacAdrs2.length()<=12||device.getAddress().replaceAll(":","").equalsIgnoreCase(lastBtMacAdrsNoDisp)){
                // Devices that are still bonding are skipped.
                if(device.getBondState()==BluetoothDevice.BOND_NONE||device.getBondState()==BluetoothDevice.BOND_BONDED){//未配对或已配对时连接
                    // The search is cancelled before connectGatt. The device is recorded as
                    // connected right after the call, before any GATT callback reports the
                    // outcome.
                    mBtUtils.cancleSearch();
                    device.connectGatt(mContext, false, mBtUtils.getBluetoothGattCallback());
                    MyLog.d(TAG,"attemp to bond:[" + device.getName() + "]" + device.getUuids());

                    mBtUtils.setConnectedDevice(device);

                }
            }

        }
    }

    private Timer mTimer=null;
    private MyTimerTask mTimerTask=null;
    /**开始计时器*/
    private void startTimeoutTimer(){

        stopTimeoutTimer();

        mTimer=new Timer();
        mTimerTask=new MyTimerTask();
        // 3 * 60 * 1000 ms is 180000 ms, or three minutes. The task runs once, on the Timer's own
        // thread.
        mTimer.schedule(mTimerTask, 3 * 60 * 1000);

    }


    /**取消计时器*/
    private void stopTimeoutTimer(){
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }

        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            stopScan();
        }
    }
}

/*
 * Runs BLE scans through the API that fits the SDK level and reports each found device to
 * dealDevice. dealDevice filters devices by name prefix, by the static OTA flag and by a MAC taken
 * from the stored DEVICE_ID. For a match it cancels the search and opens a GATT connection with
 * BluetoothUtils.gattCallback, recording the name and address. The OTA flag is static and shared
 * by every instance, and it decides which name prefixes are accepted.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

/**
 *
 * 蓝牙扫描工具类
 *
 */
public class BleScanUtil {
    private static final String TAG = "BleScanUtil";

    private Context mContext = null;
    private BluetoothAdapter mBluetoothAdapter = null;

    private BluetoothLeScanner mBluetoothLeScanner = null;
    private BluetoothManager mBluetoothManager = null;

    private MScanCallback mScanCallback = null;

    private MLeScanCallback mLeScanCallback = null;

    private CommonBluetoothUtils mBtUtils = null;

    /**
     * While true, only names starting with "L_" are connected; while false, only "LOCK" and
     * "REGLOCK" names are.
     */
    private static boolean sIsOTAing = false;       //标记是否处于OTA模式中
    public static boolean isOTAing() {
        return sIsOTAing;
    }

    public static void setIsOTAing(boolean OTAing) {
        sIsOTAing = OTAing;
    }

    public BleScanUtil(Context context) {
        // With a null context every field stays null, so startScan and stopScan both do nothing.
        if (null == context) {
            return;
        }
        mContext = context;
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mScanCallback = new MScanCallback(); // 5.0以上版本扫描回调
        mLeScanCallback = new MLeScanCallback(); // 5.0以下版本扫描回调
        mBtUtils = CommonBluetoothUtils.getInstance();
    }


    /**
     * 扫描蓝牙
     */
    public void startScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getBluetoothLeScanner returns null while the adapter is off, so a disabled adapter
            // ends the call silently.
            if (null == mBluetoothAdapter || !mBluetoothAdapter.isEnabled()) {
                return;
            }
            // The scanner is fetched lazily and cached for later start and stop calls.
            if (mBluetoothLeScanner == null) {
                mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            }
            if (null != mBluetoothLeScanner) {
                mBluetoothLeScanner.startScan(mScanCallback);
            }
        } else {
            if (null != mBluetoothAdapter) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }


    /**
     * 停止扫描
     *
     */
    public void stopScan() {
        // Stopping needs the same callback object passed to startScan, which is why both callbacks
        // are kept as fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != mBluetoothLeScanner) {
                mBluetoothLeScanner.stopScan(mScanCallback);
            }
        } else {
            if (null != mBluetoothAdapter) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class MLeScanCallback implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (null == device) {
                return;
            }
            MyLog.d(TAG, "#### ble scan result = " + device.getName() + "  " + "mac = " + device.getAddress());
            dealDevice(device);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class MScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (null == device) {
                return;
            }
            MyLog.d(TAG, "#### ble scan result = " + device.getName() + "  " + "mac = " + device.getAddress());
            dealDevice(device);
        }

        @Override
        public void onScanFailed(int errorCode) {
            MyLog.e("BluetLe", "扫描失败，错误代码：" + errorCode);
        }
    }

    private void dealDevice(BluetoothDevice device) {
        // Nameless devices are skipped before any prefix checks.
        if (null == device.getName()) {
            return;
        }
        String devId = (String) SharedPreferenceUtil.get(mContext, "DEVICE_ID", "");
        String mac = null;
        // Example: a stored id "123456789ABC_1300_Lock" gives mac "123456789ABC". Shorter or
        // non-matching ids leave mac null, and then any lock device is accepted.
        if (!TextUtils.isEmpty(devId) && devId.length() > 12 && devId.contains("_1300_Lock")) {
            mac = devId.split("_")[0];
        }
        if (device.getName().startsWith("LOCK")
                || device.getName().startsWith("REGLOCK")) {
            if(sIsOTAing){
                return;
            }
            // Colons are stripped and the case is ignored, so a device "12:34:56:78:9a:bc" matches
            // the example above.
            if (!TextUtils.isEmpty(mac) && !device.getAddress().replaceAll(":","").equalsIgnoreCase(mac)) {
                return;
            }
            // Only unbonded devices are connected. The search is cancelled first, and autoConnect
            // false asks for a direct connection.
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                BluetoothUtils.cancleSearch();
                device.connectGatt(mContext, false, BluetoothUtils.gattCallback);
                // The name and MAC are stored in BluetoothUtils's DFU fields for later use.
                BluetoothUtils.setDfu_device_name(device.getName());
                BluetoothUtils.setDfu_macAddress(device.getAddress());
                Log.e(TAG, "attemp to bond:[" + device.getName() + "]" + device.getUuids());
            }
        } else if (device.getName().startsWith("L_")) { //OTA模式下只处理L_开头的设备
            if(!sIsOTAing){
                return;
            }
            BluetoothUtils.cancleSearch();
            device.connectGatt(mContext, false, BluetoothUtils.gattCallback);
            BluetoothUtils.setDfu_device_name(device.getName());
            BluetoothUtils.setDfu_macAddress(device.getAddress());
            Log.e(TAG, "attemp to bond:[" + device.getName() + "]" + device.getUuids());

        }
    }
}

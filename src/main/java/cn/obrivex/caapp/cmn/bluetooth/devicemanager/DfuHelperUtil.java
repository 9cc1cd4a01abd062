/*
 * Runs a firmware update on one Bluetooth device through the DFU library's DfuHelper, driven by
 * its state callbacks rather than by a sequence of calls. Callers set the file path and device,
 * then call startOTA. The callback connects on the state labelled init, and on prepared it loads
 * the image and starts the transfer. The outcome is written into mUpdateStatus, which callers poll
 * with getUpdateStatus. Progress of 100 records success, an error records failure, and a
 * disconnect records failure unless success was already recorded; release aborts and closes the
 * helper and drops the shared instance.
 */
package cn.obrivex.caapp.cmn.bluetooth.devicemanager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cn.obrivex.caapp.cmn.communication.MyLog;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.BaseDfuAdapter;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuHelper;

public class DfuHelperUtil {
    private static final String TAG = "DfuHelperUtil";

    /**
     * Created lazily by getInstance and cleared by release, so after release the next getInstance
     * builds a fresh object with empty fields.
     */
    private static DfuHelperUtil _instance;
    private DfuHelper mDfuHelper;
    /**
     * This is the Context from the first getInstance call; a later call with another Context still
     * gets the instance that holds this one.
     */
    private Context mContext;
    private String mOTADownloadFilePath;
    /**
     * Built once by getDfuConfig and then reused, so its address and file path are those present
     * when it was first built for this instance.
     */
    private DfuConfig mDfuConfig;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Set by loadImageFile and read straight afterwards by startOtaProcedure.
     */
    private boolean mImageLoaded;
    /**
     * Being volatile, a write made in a DFU callback is seen by a later getUpdateStatus on any
     * thread; it starts as FAILED, so a poll before any progress reports failure.
     */
    private volatile int mUpdateStatus = UPDATE_STATUS_FAILED;
    public static final int UPDATE_STATUS_FAILED = 0;
    public static final int UPDATE_STATUS_SUCCESS = 1;
    /**
     * No method in this class assigns UPDATING itself; it reaches mUpdateStatus only through
     * setUpdateStatus.
     */
    public static final int UPDATE_STATUS_UPDATING = 2;

    /**
     * Must be set before startOTA, since loadImageFile and the first getDfuConfig both read it.
     */
    public void setOTADownloadFilePath(String dfuFilePath) {
        mOTADownloadFilePath = dfuFilePath;
    }

    /**
     * Must be set before startOTA: startConnected skips connecting when it is null, and
     * startOtaProcedure reads its address.
     */
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        mBluetoothDevice = bluetoothDevice;
    }

    /**
     * 设置升级状态
     */
    public void setUpdateStatus(int updateStatus) {
        this.mUpdateStatus = updateStatus;
    }

    /**
     * 获取升级状态
     */
    public int getUpdateStatus() {
        return mUpdateStatus;
    }

    private DfuHelperUtil(Context context) {
        mContext = context;
    }

    /**
     * Double-checked: the unlocked test avoids taking the lock once an instance exists, and the
     * locked test keeps two threads that both saw null from each building one.
     */
    public static DfuHelperUtil getInstance(Context context) {
        if (_instance == null) {
            synchronized (DfuHelperUtil.class) {
                if (_instance == null) {
                    _instance = new DfuHelperUtil(context);
                }
            }
        }
        return _instance;
    }


    /**
     * Only obtains the helper and initialises it with this callback; connecting and the transfer
     * start later, from onStateChanged, so this returns before anything is sent to the device.
     */
    public void startOTA() {
        mDfuHelper = DfuHelper.getInstance(mContext);
        mDfuHelper.initialize(new BaseDfuAdapter.DfuHelperCallback() {
            @Override
            public void onStateChanged(int stateChanged) {
                super.onStateChanged(stateChanged);
                MyLog.e(TAG, " onStateChanged state = " + stateChanged);
                switch (stateChanged) {
                    case 258:{ // init
                        MyLog.e(TAG, " state init OK ");
                        // Connects to mBluetoothDevice's address; if no device was set,
                        // startConnected returns without connecting.
                        startConnected();
                    }
                        break;
                    case 1024:{ // prepared
                        MyLog.e(TAG, " state prepared OK ");
                        // The image is loaded only at this point, so the device info the helper
                        // holds after preparation can go into the load parameters.
                        startOtaProcedure();
                    }
                        break;
                    case 2049: // disconnected
                        MyLog.e(TAG, " state disconnected ");
                        // Keeps an earlier SUCCESS, since the device reboots after progress
                        // reached 100.
                        if (mUpdateStatus != UPDATE_STATUS_SUCCESS) {
                            mUpdateStatus=UPDATE_STATUS_FAILED;
                        }
                        break;
                }
            }

            @Override
            public void onError(int type, int error) {
                super.onError(type, error);
                MyLog.e(TAG, "onError  type = " + type + "  code = " + error);
                // Unlike the disconnect case, this also overwrites an earlier SUCCESS.
                mUpdateStatus=UPDATE_STATUS_FAILED;
            }

            @Override
            public void onProcessStateChanged(int processStatus, Throughput throughput) {
                super.onProcessStateChanged(processStatus, throughput);
                MyLog.e(TAG, "onProcessStateChanged  state = " + processStatus);
            }

            @Override
            public void onProgressChanged(DfuProgressInfo progressInfo) {
                super.onProgressChanged(progressInfo);
                int progress = progressInfo.getProgress();
                // Only exactly 100 changes the status; any lower value leaves it as it was.
                if (progress == 100) {
                    mUpdateStatus = UPDATE_STATUS_SUCCESS;
                }
                MyLog.e(TAG,"onProgressChanged  progress = "+progress);
            }

            @Override
            public void onTargetInfoChanged(OtaDeviceInfo targetInfo) {
                super.onTargetInfoChanged(targetInfo);
                MyLog.e(TAG,"onTargetInfoChanged  otaDeviceInfo = "+targetInfo);
            }
        });
    }

    private void startConnected() {
        if (mBluetoothDevice != null) {
            MyLog.e(TAG, "device  [name : " + mBluetoothDevice.getName() + "] [mac address : " + mBluetoothDevice.getAddress() + "]");
            ConnectParams connectParams = new ConnectParams.Builder()
                    .address(mBluetoothDevice.getAddress())
                    .build();
            mDfuHelper.connectDevice(connectParams);
        }
    }

    private void startOtaProcedure() {
        MyLog.e(TAG, " startOtaProcedure ");
        // Passes the helper's device info for the connected target into the load parameters.
        loadImageFile(mDfuHelper.getOtaDeviceInfo());
        if (!mImageLoaded) {
            mUpdateStatus = UPDATE_STATUS_FAILED;
            return;
        }
        // Reuses the cached config, so only the address from the first build applies for this
        // instance.
        DfuConfig dfuConfig = getDfuConfig(mBluetoothDevice.getAddress());
        mDfuHelper.startOtaProcedure(dfuConfig);
    }

    private void loadImageFile(OtaDeviceInfo otaDeviceInfo) {
        // Enables the section-size and version checks and turns off the IC check, for a file with
        // suffix bin at mOTADownloadFilePath.
        LoadParams.Builder builder = new LoadParams.Builder()
                .setPrimaryIcType(3)
                .setFilePath(mOTADownloadFilePath)
                .setFileSuffix("bin")
                .setOtaDeviceInfo(otaDeviceInfo)
                .setIcCheckEnabled(false)
                .setSectionSizeCheckEnabled(true)
                .setVersionCheckEnabled(true);

        // A load failure is printed, and startOtaProcedure then stops before the transfer starts.
        mImageLoaded = false;
        // Only DfuException is caught; the flag is cleared just above, so a true left by an
        // earlier attempt cannot carry over into a failed load.
        try {
            BinFactory.loadImageBinInfo(builder.build());
            mImageLoaded = true;
        } catch (DfuException e) {
            e.printStackTrace();
        }
    }

    private DfuConfig getDfuConfig(String address) {
        // Later calls skip this block and return the first config unchanged, even if
        // setOTADownloadFilePath or setBluetoothDevice has been called again.
        if (mDfuConfig == null) {
            mDfuConfig = new DfuConfig();

            mDfuConfig.setAddress(address);
            mDfuConfig.setChannelType(0);
            mDfuConfig.setProtocolType(0);
            mDfuConfig.setOtaWorkMode(0);

            mDfuConfig.setFilePath(mOTADownloadFilePath);
            mDfuConfig.setFileIndicator(-1);

            // Automatic activation is on, while the version and battery checks are off for the
            // transfer.
            mDfuConfig.setAutomaticActiveEnabled(true);
            mDfuConfig.setVersionCheckEnabled(false);
            mDfuConfig.setBatteryCheckEnabled(false);
            mDfuConfig.setPrimaryIcType(5);
            mDfuConfig.setAutomaticActiveEnabled(true);
        }
        return mDfuConfig;
    }


    /**
     * Does nothing before startOTA or after release, when mDfuHelper is null.
     */
    public void disConnect() {
        if (mDfuHelper != null) {
            mDfuHelper.disconnect();
        }
    }

    /**
     * Sets the status to FAILED first, so a poll after release never reports an earlier SUCCESS.
     */
    public void release() {
        MyLog.d(TAG, " release ");
        mUpdateStatus = UPDATE_STATUS_FAILED;
        if (mDfuHelper != null) {
            mDfuHelper.abort();
            mDfuHelper.close();
            mDfuHelper = null;
        }
        // Clears the shared instance, but a caller still holding this object keeps its other
        // fields, such as mDfuConfig and the file path.
        _instance = null;
    }

}

/*
 * Provisions a device over Bluetooth LE and then binds it to the user's account. It scans for an
 * advertisement that carries a fixed service UUID, connects over GATT, and waits for the device to
 * enter its Bluetooth mode. It then reads and decrypts the device ID and writes the encrypted
 * Wi-Fi credentials in packets of up to 20 bytes. It reads the device's connection result, reports
 * it back, and polls the server every 5 seconds until the device is reported online. Each GATT
 * step is started from the completion callback of the step before it, and MyHandler runs the
 * delayed steps: 1 for failure, 2 for the mode poll, 3 for the 30-second wait, 4 for the status
 * read. A Timer timeout sets isFailed and leads to the failure page, while the shared flags
 * mHasStartTimer, isFailed, isCancelled and mIsWifiConnSuccess keep the callbacks from acting
 * twice.
 */
package cn.obrivex.caapp.commonui.activity.btbind;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebind.EncryptUtil;
import cn.obrivex.caapp.cmn.obj.APGetWifiFwConnectInfo;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.DevBindFailActivity;
import cn.obrivex.caapp.commonui.activity.softap.DevBindOldActivity;
import cn.obrivex.caapp.commonui.activity.softap.SucBindAPActivity;
import cn.obrivex.caapp.commonui.bean.SoftAPConnSuccessBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.CancelBindTip;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 蓝牙绑定
 */
public class BtBindConnectingActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "BtBindConnectingActivity";

    /**
     * Bundle from the launching intent; it is forwarded unchanged to the back, failure and
     * product-not-exist pages, and gotoDetailFragment reads typeId from it, so it must be non-null
     * by the time a bind succeeds.
     */
    private Bundle mBundle = null;
    private String typeId = null;
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Mirrors the latest state reported to onConnectionStateChange: true after STATE_CONNECTED,
     * false after STATE_DISCONNECTED.
     */
    private boolean mIsConnected = false;
    private BluetoothDevice mDevice = null;

    private ImageView searchingImg;
    private Animation searchingAnima;
    /**
     * Set on the first matching advertisement, so scan results that arrive before stopLeScan takes
     * effect do not open a second GATT connection; it is cleared again when a status-133
     * disconnect restarts the scan.
     */
    private boolean mIsFound = false;

    // 机器人固定UUID
    public static final String UUID_GET_MAC_ADDR = "3b7e7549-17b5-4c65-9a21-e326e9745ac5";
    /**
     * These strings are compared with UUID.toString(), which yields lowercase hex, so every
     * constant must stay lowercase or it will never match a discovered characteristic.
     */
    public static final String UUID_GET_SSID_LIST = "8d91c875-ef54-469b-9585-86d905b8ffe7";
    public static final String UUID_GET_DEVICE_ID = "97a0849f-2116-4043-821d-8595c16ac1f1";
    public static final String UUID_GET_WIFI_CONNECTION_STATUS = "c23a6dac-f23f-461d-b5de-52d4163a031f";
    public static final String UUID_WRITE_SSID_PSK = "732ffd40-58f7-4434-9775-9567ea108d35";
    public static final String UUID_REQUEST_DEVICE_REG = "a86a7823-371a-4f99-8817-0a8660305599";
    public static final String UUID_BT_MODE_OVER_NOTIFY = "b6391f8b-c08f-4009-ac84-846da755b3f5";
    public static final String UUID_START_BT_MODE = "257b9624-220f-4d34-8b6f-5a72e3e970c2";

    /**
     * Each field stays null until onServicesDiscovered finds the matching UUID; every read or
     * write helper checks for null and only logs when a characteristic is absent.
     */
    private BluetoothGattCharacteristic mGetMacAddrCharacteristic = null;
    private BluetoothGattCharacteristic mGetSsidListCharacteristic = null;
    private BluetoothGattCharacteristic mGetDeviceIdCharacteristic = null;
    private BluetoothGattCharacteristic mGetWifiConnectionStatusCharacteristic = null;
    private BluetoothGattCharacteristic mWriteSsidPskCharacteristic = null;
    private BluetoothGattCharacteristic mRequestDeviceRegCharacteristic = null;
    private BluetoothGattCharacteristic mWriteBtModeOverCharacteristic = null;
    private BluetoothGattCharacteristic mStartBtModeCharacteristic = null;
    /**
     * Replaced on every connection state change and set to null by closeGatt; after that, all
     * helpers that need it only log a warning.
     */
    private BluetoothGatt mGatt;

    /**
     * Packet header layout used by splitPacketFor20Byte and by the read handlers: this marker
     * byte, then the 1-based packet index, then the total packet count, which leaves 17 payload
     * bytes in a 20-byte packet.
     */
    private static final byte BT_PACKET_FIRST_PREFIX_1 = (byte)0xFF;
    private static final int BT_PACKET_FIRST_PREFIX_LEN = 3;
    private static final int BT_SSID_BYTE_PER_PACKET = 20;

    private CommonBluetoothUtils mBtUtil = CommonBluetoothUtils.getInstance();

    /**
     * mTimeoutTimer and mTimeoutTask are always replaced together by startConnectionTimer and
     * cancelled together by stopConnectionTimer.
     */
    private Timer mTimeoutTimer = null;
    private TimerTask mTimeoutTask = null;

    /**
     * mSsid and mPassword come from the launching bundle and are only used when writeSsidPsk
     * builds the credential JSON.
     */
    private String mSsid = null;
    private String mPassword = null;
    /**
     * Decrypted device ID from the HASHGUID line; the server status poll, DevGetType, DevBind and
     * the success page all send it.
     */
    private String mDevId = null;
    private String mDevName;
    private Timer wifiModuleStatusTimer = null;

    /**
     * isCancelled is set by doBack and cleared in onResume, and it blocks the server polling and
     * the success page. isFailed is set by the timeout and stops both the polling task and a
     * second message 1.
     */
    private Boolean isCancelled = false;
    private Boolean isFailed = false;

    /**
     * Set only by RequestHandler when the server reports the device online; once true, the polling
     * task stops sending requests.
     */
    private boolean mIsWifiConnected = false;  // 是否已连上外网
    private String mImageUrl = null;  // 产品图片链接

    /**
     * Delayed and cross-thread steps are routed through this handler, so the Timer thread's
     * timeout and the GATT callbacks' polling run through one message queue.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * 蓝牙扫描回调方法
     */
    private BluetoothAdapter.LeScanCallback mCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
            // Each scan result is checked for the target service UUID in its raw advertisement
            // bytes; the first match connects and stops the scan, and every later result is
            // dropped through mIsFound.
            MyLog.d(TAG, "%%%% device = " + device.getName() + "  i = " + i);
            if (mIsFound) {
                return;
            }

            // 解析UUID
            List<UUID> targetUuids = parseUUIDs(bytes);

            // parseUUIDs never returns null, so only the size test matters; an advertisement with
            // no UUID lists yields an empty list and is ignored.
            if (targetUuids != null && targetUuids.size() > 0) {
                for (int index = 0; index < targetUuids.size(); index++) {
                    UUID uuid = targetUuids.get(index);
                    MyLog.d(TAG, "######### uuid = " + uuid);
                    if ("9d541048-9c65-4251-abc4-19bce8d05883".equals(uuid.toString())) {
                        mIsFound = true;
                        MyLog.d(TAG, "%%%% found device!!!!! uuid = " + "9d541048-9c65-4251-abc4-19bce8d05883");
                        // autoConnect is false, so a direct connection is attempted now; the
                        // result arrives in mBluetoothGattCallback.onConnectionStateChange.
                        device.connectGatt(BtBindConnectingActivity.this, false, mBluetoothGattCallback);
                        MyLog.d(TAG, "%%%% attemp to bond:[" + device.getName() + "]");
                        mBluetoothAdapter.stopLeScan(this);
                        return;
                    }
                }
            }
        }
    };

    // 区分是否连接成功后才开始计时
    private boolean mHasStartTimer = false;
    private boolean mIsWifiConnSuccess = false;

    // 内部类，获得GATT相关操作结果后回调
    // 监控蓝牙设备与APP连接的状态
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The notified bytes are turned into hex text with spaces removed, so they can be
            // compared against fixed hex strings.
            String data = CommonBluetoothUtils.bytes2HexString(characteristic.getValue()).replace(" ", "");
            String content = new String(characteristic.getValue());
            MyLog.e(TAG, "### onCharacteristicChanged  接受的数据 data = " + data + " length" + data.length() + "  content = " + content + "  uuid = " + characteristic.getUuid());

            // Only status-characteristic notifications are acted on, in two stages. One value sets
            // hasReceivedConnectingFlag. After that, a second value ends the 30-second wait early,
            // but only while the wait is running.
            if (UUID_GET_WIFI_CONNECTION_STATUS.equals(characteristic.getUuid().toString())) {
                if (hasReceivedConnectingFlag && ("31").equals(data)) {
                    // 已收到可连外网标记，停止计时并查询连接状态
                    if (mHasStartTimer) {
                        mHasStartTimer = false;
                        // The pending message 3 is removed and mHasStartTimer is cleared before
                        // message 4 is sent, so the status is read exactly once whether the
                        // notification or the timeout comes first.
                        mHandler.removeMessages(3);
                        mHandler.sendEmptyMessage(4);
                    }
                } else {
                    if (("33").equals(data)) {
                        // 已与路由器建立连接
                        hasReceivedConnectingFlag = true;
                    }
                }
                return;
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Dispatches read results by characteristic UUID. SSID list and device ID replies are
            // fragmented with the same 3-byte header as outgoing packets, so each reply is
            // stripped and appended until index equals total. The mode-status read either advances
            // to the device ID or schedules another poll.
            super.onCharacteristicRead(gatt, characteristic, status);
            String uuid = characteristic.getUuid().toString();
            byte[] value = characteristic.getValue();
            String hexValue = null;
            if (value != null) {
                hexValue = CommonBluetoothUtils.bytes2HexString(value).replace(" ", "");
            }
            MyLog.d(TAG, "### onCharacteristicRead value = " + hexValue + "  uuid = " + uuid);

            if (UUID_GET_SSID_LIST.equals(uuid)) {
                // A value of 3 bytes or fewer carries only the header and no payload, so it is
                // logged and dropped without another read.
                if (value == null || value.length <= 3) {
                    MyLog.e(TAG, "### onCharacteristicRead 错误的返回数据 获取SSID列表");
                    return;
                }
                // substring(6) skips the 3 header bytes, which are 6 hex characters, and appends
                // only the payload hex to the running list.
                mSSIDList = mSSIDList + hexValue.substring(6);

                byte totalFragment = value[2];
                byte currentFragment = value[1];
                MyLog.d(TAG, "### ssids = " + mSSIDList);
                // While the fragment index is below the total, each reply triggers the next read,
                // so a 3-fragment list takes three reads: indexes 1, 2 and 3.
                if (currentFragment < totalFragment) {
                    // 继续请求
                    getSsidList();
                }

                if (totalFragment == currentFragment) {
                    MyLog.d(TAG, "### 获得的SSID列表为：" + new String(CommonBluetoothUtils.hexStringToBytes(mSSIDList), StandardCharsets.UTF_8));
                }

            } else if (UUID_GET_DEVICE_ID.equals(uuid)) {
                if (value == null || value.length <= 3) {
                    MyLog.e(TAG, "### onCharacteristicRead 错误的返回数据 获取device id");
                    return;
                }
                // The same reassembly as the SSID list; mDeviceId holds hex text and is decoded to
                // UTF-8 only after the last fragment.
                mDeviceId = mDeviceId + hexValue.substring(6);
                byte totalFragment = value[2];
                byte currentFragment = value[1];
                MyLog.d(TAG, "### device id = " + mDeviceId);

                // When fragments remain, the else branch reads again; on the last fragment, the
                // decoded text is split into CRLF-separated lines, and only the one starting with
                // HASHGUID: is used.
                if (totalFragment == currentFragment) {
                    // 已收到全部分包
                    byte[] content2 = CommonBluetoothUtils.hexStringToBytes(mDeviceId);
                    String deviceId = new String(content2, StandardCharsets.UTF_8);
                    MyLog.d(TAG, "### 获得的device id 为：" + deviceId);
                    String[] splits = deviceId.split("\r\n");
                    String encryptedDevice = null;
                    for(int p = 0;p < splits.length;p++){
                        String split = splits[p];
                        if(split.startsWith("HASHGUID:")){
                            //获取到对应的数据
                            encryptedDevice = split;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(encryptedDevice)) {
                        // The line text after the first colon is the hex of the encrypted record;
                        // with no HASHGUID line, mDevId keeps its previous value and no validity
                        // check runs.
                        encryptedDevice = encryptedDevice.replaceAll("\r\n", "");
                        int index2 = encryptedDevice.indexOf(":");
                        encryptedDevice = encryptedDevice.substring(index2 + 1);
                        MyLog.d(TAG, "#### encryptedDevice = " + encryptedDevice);

                        byte[] bt = CommonBluetoothUtils.hexStringToByteArray(encryptedDevice);
                        String dev_id = "";
                        // The record needs at least 53 bytes: a 2-byte little-endian total length,
                        // a 2-byte little-endian ID length, one byte that is skipped, then a
                        // 48-byte encrypted block starting at offset 5.
                        if (bt != null && bt.length >= 5 + 48) {
                            byte[] lenByte = {bt[0],bt[1]};
                            short totalLen = bytesToShort(lenByte);
                            MyLog.e(TAG,"#### $$$$$$totalLen==="+String.valueOf(totalLen));

                            // The two-byte array is reused: bytes 2 and 3 now form the ID length,
                            // read little-endian by bytesToShort.
                            lenByte[0] = bt[2];

                            lenByte[1] = bt[3];
                            short device_id_len = bytesToShort(lenByte);

                            MyLog.e(TAG,"#### $$$$$device_id_len==="+String.valueOf(device_id_len));

                            byte[] bt48byte = new byte[48];
                            // Only the 48 bytes at offsets 5 to 52 are decrypted; any further
                            // bytes in the record are ignored.
                            System.arraycopy(bt, 5, bt48byte, 0, 48);

                            byte[] decodeBytes = null;
                            //check if robot1000c
                            if (CommonUtil.isRobot1000c(typeId)) {
                                decodeBytes = EncryptUtil.decryptRSF1000C(bt48byte);
                            } else if (CommonUtil.isRobot600cOr680c(typeId)) {
                                decodeBytes = EncryptUtil.decryptRSF600COr680C(bt48byte);
                            }

                            if (decodeBytes != null) {
                                String decoded = new String(decodeBytes);
                                // The length is checked against the decoded text, so a negative
                                // short or an overlong length leaves dev_id empty instead of
                                // throwing.
                                if (device_id_len >= 0 && device_id_len <= decoded.length()) {
                                    dev_id = decoded.substring(0, device_id_len);
                                }
                                MyLog.e(TAG, "#### $$decodeBytes$dev_id==" + dev_id);
                            }
                        }
                        mDevId = dev_id;

                        // An invalid ID stops the scan, both timers and the GATT link, then opens
                        // the product-not-exist page; mGatt is then null, so the writeSsidPsk call
                        // that follows only logs.
                        if (!checkValidDeviceId(mDevId)) {
                            mBluetoothAdapter.stopLeScan(mCallback);
                            stopwifiModuleStatusTimer();
                            stopConnectionTimer();
                            closeGatt();
                            gotoProductNotExist();
                        }
                    }

                    // 写入SSID和密码
                    writeSsidPsk();
                } else {
                    // Not the last fragment yet, so the device ID characteristic is read again for
                    // the next one.
                    getDeviceId_2();
                }
            } else if (UUID_START_BT_MODE.equals(uuid)) {
                if (value == null || value.length <= 3) {
                    MyLog.e(TAG, "### onCharacteristicRead 错误的返回数据 获取BT MODE STATUS");
                    return;
                }

                // The mode-status reply is compared as whole hex text, header included; only one
                // exact value moves on to the device ID read, and anything else re-polls through
                // message 2 after 500 ms.
                byte[] content2 = CommonBluetoothUtils.hexStringToBytes(hexValue);
                String btModeStatus = new String(content2, StandardCharsets.UTF_8);
                MyLog.d(TAG, "### btModeStatus = " + btModeStatus);
                // 轮询获取，如果已经蓝牙配网就进下一步，否则继续进行轮询
                if (hexValue.equals("ff010131")) {
                    getDeviceId_2();
                } else {
                    // 则继续请求
                    mHandler.sendEmptyMessageDelayed(2, 500);
                }
            } else if (UUID_GET_WIFI_CONNECTION_STATUS.equals(uuid)) {
                // Any reply whose hex text starts with the fixed value is reported to the device
                // as "1"; any other reply, or one that cannot be decoded, is reported as "0".
                byte[] content2 = CommonBluetoothUtils.hexStringToBytes(hexValue);
                if (content2 != null) {
                    String wifiConnectionStatus = new String(content2, StandardCharsets.UTF_8);
                    MyLog.d(TAG, "### wifi conn Status = " + wifiConnectionStatus);
                    if (hexValue.startsWith("ff010131")) {
                        // 配网终端已经连上外网
                        writeBtModeOver("1");
                    } else {
                        writeBtModeOver("0");
                    }
                } else {
                    writeBtModeOver("0");
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Runs for both connects and disconnects; it keeps the newest gatt object and asks for
            // high connection priority before branching on the new state.
            super.onConnectionStateChange(gatt, status, newState);
            MyLog.d(TAG, "### onConnectionStateChange  status = " + status + "  newState = " + newState);
            mGatt = gatt;
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mIsConnected = true;
                mBluetoothAdapter.cancelDiscovery();
                MyLog.e(TAG, "### 设备连接上 开始扫描服务   newstate = " +newState);
                // Service discovery must finish before any characteristic field is filled, so
                // every read and write in the flow waits for onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mIsConnected = false;
                MyLog.e(TAG, "### 设备断开连接" + newState);
                // 断开连接后直接关闭
                gatt.disconnect();
                gatt.close();

                // 133异常断开，重新扫描
                if (status == 133) {
                    // Status 133 restarts the scan with mIsFound cleared, so the next matching
                    // advertisement connects again; other disconnect statuses leave the flow to
                    // the timeout.
                    mBluetoothAdapter.cancelDiscovery();
                    mIsFound = false;
                    mBluetoothAdapter.startLeScan(mCallback);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            MyLog.d(TAG, "###  onCharacteristicWrite 写成功" +CommonBluetoothUtils.bytes2HexString(characteristic.getValue()) + "  uuid = " + characteristic.getUuid());

            // Credential packets are written without response, one at a time: each write
            // completion sends the next queued packet. Once the queue is empty, the 30-second wait
            // for the device's status notification starts.
            if (UUID_WRITE_SSID_PSK.equals(characteristic.getUuid().toString())) {
                if(dataInfoQueue.peek() != null) {
                    mWriteSsidPskCharacteristic.setValue(dataInfoQueue.poll());
                    mWriteSsidPskCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    mGatt.writeCharacteristic(mWriteSsidPskCharacteristic);
                }else{
                    // 开始定时，超过30秒仍未成功获取到外网可信标识
                    mHasStartTimer = true;
                    // Message 3 fires after 30,000 ms; if no notification has cleared
                    // mHasStartTimer by then, it reads the status anyway.
                    mHandler.sendEmptyMessageDelayed(3, 1000 * 30);
                }
            } else if (UUID_BT_MODE_OVER_NOTIFY.equals(characteristic.getUuid().toString())) {
                // 跳转，退出
                closeGatt();
                // 连接是否成功
                if (mIsWifiConnSuccess) {
                    // 3分钟
                    startConnectionTimer(3);
                    checkWifiModuleStatus();
                } else if (!isFailed) {
                    // Without network access the failure path runs at once through message 1,
                    // unless the timeout has already run it.
                    mHandler.sendEmptyMessage(1);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Discovery continues even on a non-success status, so the mapping below runs on
            // whatever services the gatt object reports.
            super.onServicesDiscovered(gatt, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                MyLog.i(TAG, "###  发现服务是可以的");
            } else {
                MyLog.w(TAG, "###  发现接收到的服务: " + status);
            }

            // 先读取可用的服务
            List<BluetoothGattService> services = gatt.getServices();
            // Records whether a descriptor write has been queued; while one is pending, the
            // mode-status read is deferred until onDescriptorWrite.
            boolean cccdWriting = false;

            // Walks every service and characteristic, storing each known UUID into its field; an
            // unknown UUID is skipped, and a duplicate UUID leaves the last match in the field.
            for (BluetoothGattService service : services) {
                MyLog.d(TAG, "#### service = " + service + "  uuid = " + service.getUuid());
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

                for (int i = 0; i < characteristics.size(); i++) {
                    BluetoothGattCharacteristic gattCharacteristic = characteristics.get(i);

                    String uuidStr = gattCharacteristic.getUuid().toString();
                    MyLog.e(TAG, "#### Characteristic = " + gattCharacteristic + "  Properties = " + gattCharacteristic.getProperties() + "   uuid = " + uuidStr);
                    if (UUID_GET_MAC_ADDR.equals(uuidStr)) {
                        mGetMacAddrCharacteristic = gattCharacteristic;
                    } else if (UUID_GET_SSID_LIST.equals(uuidStr))  {
                        mGetSsidListCharacteristic = gattCharacteristic;
                    } else if (UUID_GET_DEVICE_ID.equals(uuidStr)) {
                        mGetDeviceIdCharacteristic = gattCharacteristic;
                    } else if (UUID_GET_WIFI_CONNECTION_STATUS.equals(uuidStr)) {
                        mGetWifiConnectionStatusCharacteristic = gattCharacteristic;
                        // setCharacteristicNotification only enables delivery on the phone side;
                        // the device starts sending once the descriptor below is written.
                        gatt.setCharacteristicNotification(mGetWifiConnectionStatusCharacteristic, true);
                    } else if (UUID_WRITE_SSID_PSK.equals(uuidStr)) {
                        mWriteSsidPskCharacteristic = gattCharacteristic;
                    } else if (UUID_REQUEST_DEVICE_REG.equals(uuidStr)) {
                        mRequestDeviceRegCharacteristic = gattCharacteristic;
                    } else if (UUID_BT_MODE_OVER_NOTIFY.equals(uuidStr)) {
                        mWriteBtModeOverCharacteristic = gattCharacteristic;
                    } else if (UUID_START_BT_MODE.equals(uuidStr)) {
                        mStartBtModeCharacteristic = gattCharacteristic;
                    }
                }
            }

            // The descriptor is written once every characteristic is known, since its completion
            // reads the mode status.
            if (mGetWifiConnectionStatusCharacteristic != null) {
                // The standard client configuration descriptor is written with
                // ENABLE_NOTIFICATION_VALUE so that the device sends status notifications.
                BluetoothGattDescriptor cccd = mGetWifiConnectionStatusCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (cccd != null) {
                    cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    cccdWriting = gatt.writeDescriptor(cccd);
                }
            }
            // 查询机器人状态 (after the descriptor write completes, if one is pending)
            if (!cccdWriting) {
                // When no descriptor write is queued, the mode-status poll starts here at once, so
                // the flow goes on either way.
                getBtModeStatus();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Fires when the notification descriptor write completes, whatever its status, and
            // starts the mode-status poll; this is the path taken whenever the write was queued.
            super.onDescriptorWrite(gatt, descriptor, status);
            // 查询机器人状态
            getBtModeStatus();
        }
    };

    /**
     * Both strings collect payload hex across read fragments; they start empty and nothing in this
     * class resets them.
     */
    private String mSSIDList = "";  // 搜索周边的SSID
    private String mDeviceId = "";  // 设备ID

    // 获取机器人连接状态是否已连接
    private boolean hasReceivedConnectingFlag = false;

    /**
     * 用于保存待分包写入的数据
     */
    private Queue<byte[]> dataInfoQueue = new LinkedList<byte[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up its views and starts the scan.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_bt_bind_connecting);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    private void init() {
        // All setup values come from the nested "softAPName_bundle"; without it, typeId, SSID,
        // password and name stay null.
        mBundle = getIntent().getBundleExtra("softAPName_bundle");
        if (mBundle != null) {
            typeId = mBundle.getString("typeId");
            mSsid = mBundle.getString("APssid");
            mPassword = mBundle.getString("APpwd");
            mDevName = mBundle.getString("typeName");
        }

        ((TextView) findViewById(R.id.type_tv)).setText(mDevName);
        requestHandler = new RequestHandler(this);

        searchingImg = (ImageView) findViewById(R.id.loading_iv);
        // The loading image spins at constant speed because the linear interpolator replaces the
        // animation's default easing.
        searchingAnima = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.progress_anima);
        LinearInterpolator lin = new LinearInterpolator();
        searchingAnima.setInterpolator(lin);
        searchingImg.startAnimation(searchingAnima);

        mProductImage = (ImageView) findViewById(R.id.device_image_iv);
        // The product image is chosen by exact display name; any other name keeps the layout's
        // default image.
        if ("MC-RSF1000C".equals(mDevName)) {
            mProductImage.setImageResource(R.drawable.robot_rsf1000c);
        } else if ("MC-RSF600C".equals(mDevName)) {
            mProductImage.setImageResource(R.drawable.robot_rsf600c);
        } else if ("MC-RSF680C".equals(mDevName)) {
            mProductImage.setImageResource(R.drawable.robot_rsf680c);
        }

        findViewById(R.id.back_btn).setOnClickListener(this);

        // The scan starts the 5-minute overall timeout; isFailed is cleared afterwards, before any
        // timeout can fire.
        scanLeDevice();
        isFailed = false;
    }

    private void scanLeDevice() {
        // A classic discovery in progress is cancelled first, and then the LE scan starts.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        mBluetoothAdapter.startLeScan(mCallback);
        // Five minutes becomes 300,000 ms in startConnectionTimer; if the flow has not reached
        // server polling by then, message 1 shows the failure.
        startConnectionTimer(5);
    }

    /**
     * 解析包含的UUID
     * @param advertiseData
     * @return
     */
    private List<UUID> parseUUIDs(final byte[] advertiseData) {
        // Walks advertisement structures laid out as length, type, data. The length byte counts
        // the type byte too, so a structure with length 5 has one type byte and 4 data bytes.
        List<UUID> uuids = new ArrayList<>();

        int offset = 0;
        // The bound keeps at least the length and type bytes in range; a zero length marks the end
        // of the meaningful data.
        while (offset < (advertiseData.length - 2)) {
            int len = advertiseData[offset++] & 0xFF;
            if (len == 0)
                break;

            int type = advertiseData[offset++];
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    // Each 16-bit UUID is read little-endian and expanded into the Bluetooth base
                    // UUID. For example, bytes 0D 18 give 0x180D, which becomes
                    // 0000180d-0000-1000-8000-00805f9b34fb.
                    while (len > 1 && offset + 1 < advertiseData.length) {
                        int uuid16 = advertiseData[offset++] & 0xFF;
                        uuid16 += ((advertiseData[offset++] & 0xFF) << 8);
                        len -= 2;
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    // For 128-bit lists, len is 17 per UUID including the type byte, so one pass
                    // consumes 16 and leaves 1, which ends the loop.
                    while (len >= 16) {
                        try {
                            // With little-endian order, the first long read holds the low 64 bits
                            // and the second holds the high 64 bits, so the second value goes
                            // first into the UUID constructor despite the variable names.
                            ByteBuffer buffer = ByteBuffer.wrap(advertiseData, offset++, 16).order(ByteOrder.LITTLE_ENDIAN);
                            long mostSignificantBit = buffer.getLong();
                            long leastSignificantBit = buffer.getLong();
                            uuids.add(new UUID(leastSignificantBit, mostSignificantBit));
                        } catch (IndexOutOfBoundsException e) {
                            MyLog.e(TAG, e.toString());
                        }
                        // 移到下一个UUID
                        offset += 15;
                        len -= 16;
                    }
                    break;
                default:
                    // Other structure types are skipped: len - 1 data bytes follow the type byte.
                    offset += (len - 1);
                    break;
            }
        }
        return uuids;
    }

    /**
     * GET SSID LIST
     */
    public void getSsidList() {
        // Reads one SSID-list fragment; further fragments are requested from onCharacteristicRead.
        if (mGatt != null && mGetSsidListCharacteristic != null) {
            mGatt.readCharacteristic(mGetSsidListCharacteristic);
        } else {
            MyLog.w(TAG, "### BluetoothGatt or GetSsidListCharacteristic not initialized");
        }
    }

    /**
     * WRITE SSID AND PASSWORD
     */
    public void writeSsidPsk() {
        MyLog.d(TAG, "#### call writeSsidPsk()!!!");
        if (mGatt != null && mWriteSsidPskCharacteristic != null) {
            // Quotes and backslashes in the SSID and password are escaped so that the JSON stays
            // well formed; a null value turns into the text null in this concatenation.
            String jsonObject1 = "{\"Ssid\":\"" + escapeJson(mSsid) + "\",\"WpaPsk\":\"" + escapeJson(mPassword) + "\"}";
            MyLog.d(TAG, "### ssid before encrypt = " + mSsid);

            byte[] ssidPwd = null;
            try {
                // Encryption depends on typeId; for a type matching neither check, ssidPwd stays
                // null.
                if (CommonUtil.isRobot1000c(typeId)) {
                    ssidPwd = EncryptUtil.encryptForRSF1000CForSSID(jsonObject1.getBytes("UTF-8"));
                } else if (CommonUtil.isRobot600cOr680c(typeId)) {
                    ssidPwd = EncryptUtil.encryptForRSF600COr680CForSSID(jsonObject1.getBytes("UTF-8"));
                }
                MyLog.d(TAG, "### ssid and pwd after encrypt = "  + ssidPwd);
            }catch (UnsupportedEncodingException e) {
                MyLog.e(TAG, "### ssid and pwd encrypt failed!!!! ");
                e.printStackTrace();
            }

            String encoded = CommonBluetoothUtils.bytes2HexString(ssidPwd);
            MyLog.d(TAG, "############ ssidAndPsk encrypted= " + encoded + "  length = " + encoded.length());

            // The hex ciphertext travels inside a CRLF-terminated ASCII text, so the device
            // receives the credential and ENCMODE lines as text.
            String asciiResult = "CREDENTIAL=" + encoded + "\r\nENCMODE=1\r\n";
            MyLog.e(TAG, "############ asciiResult = " + asciiResult + "   length = " + asciiResult.length());

            if (dataInfoQueue != null) {
                dataInfoQueue.clear();
                // The whole text is split into packets here; only the first is written now, and
                // onCharacteristicWrite writes the rest one per completion.
                dataInfoQueue = splitPacketFor20Byte(asciiResult.getBytes());
                if(dataInfoQueue.peek() != null) {
                    //分包传输
                    mWriteSsidPskCharacteristic.setValue(dataInfoQueue.poll());
                    mWriteSsidPskCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    mGatt.writeCharacteristic(mWriteSsidPskCharacteristic);
                }

            }
        } else {
            MyLog.w(TAG, "### BluetoothGatt or WriteSsidPskCharacteristic not initialized");
        }
    }

    public void writeBtModeOver(String result) {
        MyLog.d(TAG, "#### call writeBtModeOver()!!!"  + "  result = " + result);
        // The flag is set before the write, because onCharacteristicWrite uses it to choose
        // between server polling and failure; it is set even when mGatt is null and nothing is
        // written.
        if ("1".equals(result)) {
            mIsWifiConnSuccess = true;
        } else {
            mIsWifiConnSuccess = false;
        }
        if (mGatt != null && mWriteBtModeOverCharacteristic != null) {
            MyLog.d(TAG, "### bt mode over result before encrypt = " + result);

            if (dataInfoQueue != null) {
                dataInfoQueue.clear();
                // "0" or "1" fits in one packet with header FF 01 01, so this write needs no
                // follow-up packets.
                dataInfoQueue = splitPacketFor20Byte(result.getBytes());
                if(dataInfoQueue.peek() != null) {
                    //分包传输
                    mWriteBtModeOverCharacteristic.setValue(dataInfoQueue.poll());
                    mWriteBtModeOverCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    mGatt.writeCharacteristic(mWriteBtModeOverCharacteristic);
                }
            }
        } else {
            MyLog.w(TAG, "### BluetoothGatt or mWriteBtModeOverCharacteristic not initialized");
        }
    }

    /**
     * GET DEVICE ID
     */
    public void getDeviceId_2() {
        MyLog.d(TAG, "#### call getDeviceId()!!!!");
        // Reads one device ID fragment; onCharacteristicRead requests the rest and then writes the
        // credentials.
        if (mGatt != null && mGetDeviceIdCharacteristic != null) {
            mGatt.readCharacteristic(mGetDeviceIdCharacteristic);
        } else {
            MyLog.w(TAG, "### BluetoothGatt or GetDeviceIdCharacteristic not initialized");
        }
    }

    /**
     * GET WIFI CONN STATUS
     */
    public void getWifiConnStatus() {
        MyLog.d(TAG, "#### call getWifiConnStatus()!!!!");
        // Reads the final connection status; the reply is turned into the "1" or "0" result in
        // onCharacteristicRead.
        if (mGatt != null && mGetWifiConnectionStatusCharacteristic != null) {
            mGatt.readCharacteristic(mGetWifiConnectionStatusCharacteristic);
        } else {
            MyLog.w(TAG, "### BluetoothGatt or mGetWifiConnectionStatusCharacteristic not initialized");
        }
    }

    /**
     * GET BT MODE STATUS!!!
     */
    public void getBtModeStatus() {
        MyLog.d(TAG, "#### call getBtModeStatus()!!!!");
        // Polled every 500 ms through message 2 until the device reports its Bluetooth mode.
        if (mGatt != null && mStartBtModeCharacteristic != null) {
            mGatt.readCharacteristic(mStartBtModeCharacteristic);
        } else {
            MyLog.w(TAG, "### BluetoothGatt or StartBtModeCharacteristic not initialized");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 rescans on RESULT_OK and finishes the screen on any other result.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                scanLeDevice();
            } else {
                finish();
            }
        }
    }

    // 超时后提示连接失败
    private void startConnectionTimer(int minutes) {
        // Any earlier timeout is cancelled first, so only one timeout can ever be pending.
        stopConnectionTimer();

        mTimeoutTimer = new Timer();
        mTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                // isFailed is set on the Timer thread before message 1 is posted, so the
                // result-write callback and the polling task see the failure and do not act on it
                // again.
                isFailed = true;
                mHandler.sendEmptyMessage(1);
            }
        };
        // The delay is minutes times 60,000 ms: 3 gives 180,000 and 5 gives 300,000.
        mTimeoutTimer.schedule(mTimeoutTask, minutes * 60 * 1000);
    }

    private void stopConnectionTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }

        if (mTimeoutTask != null) {
            mTimeoutTask.cancel();
            mTimeoutTask = null;
        }
    }

    /**
     * 关闭mGatt,需要关闭之后，后续连接才能正常使用
     */
    private void closeGatt() {
        // Disconnects and closes the client, then clears the reference, so later helpers skip
        // their GATT calls and closing twice does nothing.
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the scan, both timers and the GATT link before the activity is destroyed.
        mBluetoothAdapter.stopLeScan(mCallback);
        stopwifiModuleStatusTimer();
        stopConnectionTimer();
        closeGatt();
        super.onDestroy();
    }

    /**
     * Payload per packet is 20 minus the 3 header bytes, which is 17.
     */
    private static final int BT_PACKET_CONTENT_LEN = BT_SSID_BYTE_PER_PACKET - 3;
    public Queue<byte[]> splitPacketFor20Byte(byte[] data) {
        MyLog.d(TAG, "####  input = " + CommonBluetoothUtils.bytes2HexString(data));
        Queue<byte[]> targetQueue = new LinkedList<byte[]>();

        if (data != null) {
            // Packet count rounds up: 40 bytes give 3 packets of 17, 17 and 6 payload bytes, and
            // 17 bytes give exactly 1. Empty input gives 0 packets and an empty queue, as does
            // null input.
            int needSplitCounts = data.length % BT_PACKET_CONTENT_LEN == 0 ? data.length / BT_PACKET_CONTENT_LEN : data.length / BT_PACKET_CONTENT_LEN + 1;

            if (needSplitCounts == 1) {
                // 不用分包
                byte[] currentData = new byte[BT_SSID_BYTE_PER_PACKET + data.length - BT_PACKET_CONTENT_LEN];

                // A single packet is only as long as needed: 3 header bytes plus the data, so 1
                // byte of data makes a 4-byte packet.
                currentData[0] = BT_PACKET_FIRST_PREFIX_1;
                currentData[1] = 0x01;
                currentData[2] = 0x01;

                System.arraycopy(data, 0, currentData, BT_PACKET_FIRST_PREFIX_LEN, data.length);
                MyLog.d(TAG, "####" + 1 + "  index = " + 0 + " currentData = " + CommonBluetoothUtils.bytes2HexString(currentData));
                targetQueue.offer(currentData);
            } else {
                for(int i = 0;needSplitCounts > i;i++) {
                    byte[] currentData;
                    if (i + 1 == needSplitCounts) {
                        // 最后一包，剩余的字节
                        currentData = new byte[data.length - i * BT_PACKET_CONTENT_LEN + BT_PACKET_FIRST_PREFIX_LEN];
                        // The last packet holds only the remaining bytes: for 40 bytes that is 40
                        // - 34 = 6 bytes of payload, in a 9-byte packet.
                        System.arraycopy(data, i * BT_PACKET_CONTENT_LEN, currentData, BT_PACKET_FIRST_PREFIX_LEN, currentData.length - BT_PACKET_FIRST_PREFIX_LEN);
                    } else {
                        currentData = new byte[BT_SSID_BYTE_PER_PACKET];
                        System.arraycopy(data, i * BT_PACKET_CONTENT_LEN, currentData, BT_PACKET_FIRST_PREFIX_LEN, currentData.length - BT_PACKET_FIRST_PREFIX_LEN);
                    }

                    currentData[0] = BT_PACKET_FIRST_PREFIX_1;
                    // Index and total go into bytes 1 and 2, the header that the device and the
                    // read handlers both expect.
                    currentData[1] = (byte) (i + 1);
                    currentData[2] = (byte) needSplitCounts;
                    MyLog.d(TAG, "####2  index = " + i  + " currentData = " + CommonBluetoothUtils.bytes2HexString(currentData));

                    targetQueue.offer(currentData);
                }
            }
        }
        return targetQueue;
    }

    /**
     * Pads to an even number of hex digits and uppercases the result: 10 gives 0A, 255 gives FF
     * and 256 gives 0100.
     */
    public static String integerToHexString(int i) {
        String s = Integer.toHexString(i);
        if (s.length() % 2 != 0){
            s = "0" + s;
        }
        return s.toUpperCase();
    }

    /**
     * Little-endian: bytes[0] is the low byte. For example, {0x30, 0x00} gives 48; a high byte of
     * 0x80 or above gives a negative short.
     */
    public short  bytesToShort(byte[] bytes) {
        return (short)((bytes[1]&0xff)<<8 | (bytes[0]&0xff));
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled; a"b becomes a\"b.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void checkWifiModuleStatus() {
        // Nothing is polled after the user has backed out; otherwise a new Timer runs the task at
        // once and then every 5,000 ms.
        if (isCancelled) {
            return;
        }
        wifiModuleStatusTimer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick sends a request only while the flow has neither failed nor seen the
                // device online.
                if(!isFailed && !mIsWifiConnected) {
                    //如果APP主动连接成功之后即可开始进行外网连接请求
                    MyLog.d(TAG, "#### APP主动连接后可以上外网");
                    checkWifiModuleStatusRequest();
                }
            }
        };
        wifiModuleStatusTimer.schedule(timerTask, 0, 5000);
    }

    private void checkWifiModuleStatusRequest() {

        // The request runs on a new thread; the reply comes back through requestHandler, which is
        // registered on the shared CommunicationMgr before each send.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //请求模块能否连接外网，成功表示连接成功可以开始请求下一个接口了，需要放在子线程中
                MyLog.d(TAG, "#### 调用【APGetWifiFwConnectInfo】接口  mDeviceId = " + mDevId);
                Map<String, Object> map = new HashMap<>();
                map.put("deviceId", mDevId);
                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                communicationMgr.setHandler(requestHandler);
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_WIFI_FW_CONN_INFO, map, true);
            }
        });
        thread.start();

    }

    @Override
    public void onClick(View v) {
        // The back button asks for confirmation first; only the dialog's confirm callback runs
        // doBack.
        if (v.getId() == R.id.back_btn) {
            CancelBindTip cancelBindTip = new CancelBindTip(this, R.layout.tip_cancel_bind_rsf1000c, "确认取消连接？", "确认", Typeface.DEFAULT);
            cancelBindTip.tipShow();
            cancelBindTip.setClickCallBack(new CancelBindTip.OnClickCallBack() {
                @Override
                public void onClicked() {
                    doBack();
                }
            });
        }
    }

    private RequestHandler requestHandler;

    /**
     * Receives replies from the server status poll. The weak reference lets a destroyed activity
     * be collected, so the activity is checked for null before use.
     */
    private static class RequestHandler extends Handler {

        WeakReference<BtBindConnectingActivity> weakReference;

        public RequestHandler(BtBindConnectingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BtBindConnectingActivity activity = weakReference.get();
            Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;

            switch (msg.what) {
                case Common.COMM_SUCCESS:     // 通信成功
                    MyLog.e(TAG, "COMM_SUCCESS");
                    if (msgType == Common.MSG_TYPE.MSG_AP_GET_WIFI_FW_CONN_INFO) {
                        //已连接外网，需要判断结果，返回值1表示连接成功
                        int isConn = APGetWifiFwConnectInfo.getInstance().getIsConn();
                        MyLog.d(TAG, "#### 【APGetWifiFwConnectInfo】接口调用成功！！  conn = " +isConn);
                        if (isConn == 1 && activity != null) {
                            // 已能上外网标识
                            activity.mIsWifiConnected = true;
                            activity.stopwifiModuleStatusTimer();
                            activity.stopConnectionTimer();
                            activity.getDevGetType();
                        }
                    }
                    break;
                case Common.COMM_FAIL: {  // 通信失败
                    MyLog.e(TAG, "#### COMM_FAIL");
                    Bundle localBundle = msg.getData();
                    // When the reply has no data bundle, this default error code is kept; an
                    // authentication error sends the user to login, and any other error is only
                    // logged while polling goes on.
                    int error = 8191;
                    if (localBundle != null) {
                        error = localBundle.getInt("errorCode");
                    }

                    if (error == Common.SERERR_AUTHERROR) {
                        Util.goLoginUI();
                        return;
                    } else {
                        MyLog.e(TAG, "### error = " + error + "  msg = " + Util.getServerErrMsg(error));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Cancelling ends the polling task; the field is not cleared, and a later
     * checkWifiModuleStatus replaces it with a new Timer.
     */
    private void stopwifiModuleStatusTimer() {
        if(wifiModuleStatusTimer != null) {
            wifiModuleStatusTimer.cancel();
            wifiModuleStatusTimer.purge();
        }
    }

    private ImageView mProductImage;

    private void getDevGetType() {

        // The request token is derived from mDevId; a null result is sent as the empty string.
        String token = Util.hashEncryptForDevId(mDevId);
        if (token == null) {
            token = "";
        }

        Map<String, Object> map = new HashMap<>();

        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId", mDevId);
        map.put("token", token);
        map.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        String bindingSubTypeName = DevBindingInfo.getInstance().getBindingSubTypeName();
        map.put("item", bindingSubTypeName);

        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        MyLog.d(TAG, "#### 调用【DevGetType】接口！！！ mDeviceId = " + mDevId + " subtypeid = "
                + DevBindingInfo.getInstance().getBindingSubType()
                + "  item = " + bindingSubTypeName);
        // On success, the image URL is kept for the success page; robot types then go on to
        // bindDevice, and other types open the success page and finish.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, map, new ResultListener() {

            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgtype, String jsonStr) {
                MyLog.d(TAG, "#### 【DevGetType】接口通信成功！！ jsonData = " + jsonStr);
                SoftAPConnSuccessBean softAPConnSuccessBean = new Gson().fromJson(jsonStr, SoftAPConnSuccessBean.class);
                mImageUrl = softAPConnSuccessBean.getResults().getImgUrl();

                if (CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
                    // 绑定设备
                    bindDevice();
                } else {
                    // 进入下一步
                    gotoDetailFragment();
                    finish();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgtype, int errorCode) {
                // Authentication errors go to login, an already-added device opens
                // DevBindOldActivity, and any other error shows its message, then the failure page
                // on dismiss, or goes there directly when popwindowStatus is 1.
                if (errorCode == Common.SERERR_AUTHERROR) {
                    Util.goLoginUI();
                    finish();
                } else if (errorCode == Common.SERERR_DEV_ISADDED) {
                    Intent intent = new Intent(BtBindConnectingActivity.this, DevBindOldActivity.class);
                    intent.putExtra("dvs_name_bundle", "ytj_dev");
                    startActivity(intent);
                    finish();
                } else {
                    String errMsg = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1) {
                        DeviceTip deviceTip = new DeviceTip(BtBindConnectingActivity.this, false, errMsg);
                        deviceTip.setOnDialogDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                gotoBindFail();
                                finish();
                            }
                        });
                        deviceTip.tipShow();
                    } else {
                        gotoBindFail();
                        finish();
                    }
                }
            }
        }, true);
    }

    private void gotoDetailFragment() {
        // Nothing opens after the user has backed out; otherwise the success page gets the device
        // ID, name, image URL and typeId, and mBundle must be non-null here.
        if(!isCancelled) {
            Bundle bundle = new Bundle();
            bundle.putString("dev_id",mDevId);
            bundle.putBoolean("from_softAP", false);
            bundle.putString("typeName", mDevName);
            bundle.putString("zb_url", mImageUrl);  // 产品图片url
            bundle.putString("typeId", mBundle.getString("typeId"));
            Intent intent = new Intent(this, SucBindAPActivity.class);
            intent.putExtra("dvs_name_bundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen clears the cancel flag, so polling and the success page are
        // allowed again.
        isCancelled = false;
    }

    private void doBack() {
        // Backing out stops the server poll and the scan, returns to BluetoothWorkWifiActivity
        // with the same bundle, and marks the flow as cancelled.
        stopwifiModuleStatusTimer();
        mBluetoothAdapter.stopLeScan(mCallback);

        Intent intent = new Intent(this, BluetoothWorkWifiActivity.class);
        intent.putExtra("softAPName_bundle", mBundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        isCancelled = true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key only opens the same
        // confirmation dialog as the back button.
        CancelBindTip cancelBindTip = new CancelBindTip(this, R.layout.tip_cancel_bind_rsf1000c, "确认取消连接？", "确认", Typeface.DEFAULT);
        cancelBindTip.tipShow();
        cancelBindTip.setClickCallBack(new CancelBindTip.OnClickCallBack() {
            @Override
            public void onClicked() {
                doBack();
            }
        });
    }

    private void showErrorDialog() {
        mBluetoothAdapter.stopLeScan(mCallback);
        // When this screen is not on top, the dialog is skipped and the failure page opens
        // directly.
        boolean containActivity = CommonUtils.isTopActivity(this, BtBindConnectingActivity.class.getName(), "cn.obrivex.caapp.commonui.activity.btbind");
        if (!containActivity) {
            // 跳过去，提示重新连接
            gotoBindFail();
            finish();
            return;
        }
        // The failure dialog leads to the failure page only when it is dismissed, and the activity
        // finishes at the same time.
        DeviceTip tip = new DeviceTip(this, false, "绑定失败", "未能与设备建立连接", "确认");
        tip.setOnDialogDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                gotoBindFail();
                finish();
            }
        });
        tip.tipShow();
    }

    private void gotoBindFail() {
        // The failure page gets the original bundle, so it can restart the flow with the same
        // settings.
        Intent intent = new Intent(BtBindConnectingActivity.this, FailBindBluetoothActivity.class);
        intent.putExtra("dvs_name_bundle", mBundle);
        startActivity(intent);
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // The bind request carries the same derived token as DevGetType, plus the account's family
        // IDs.
        String token = Util.hashEncryptForDevId(mDevId);
        if (token == null) {
            token = "";
        }
        Map<String, Object> map = new HashMap<>();

        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId", mDevId);
        map.put("token", token);
        map.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
        map.put("familyId", AccountInfo.getInstance().getFamilyId());
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVBIND, map, new ResultListener(){

            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgtype, String jsonStr) {
                // 跳转到详情页面
                gotoDetailFragment();
                finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgtype, int errorCode) {
                // Authentication errors go to login, error code 4106 is ignored, and other errors
                // show a tip; in each case the activity stays open.
                if(errorCode == Common.SERERR_AUTHERROR){
                    Util.goLoginUI();
                }else if(errorCode == 4106){
                    return;
                }else{
                    String errMsg = Util.getServerErrMsg(errorCode);
                    if(Util.popwindowStatus != 1){
                        DeviceTip deviceTip = new DeviceTip(BtBindConnectingActivity.this, false, errMsg);
                        deviceTip.tipShow();
                    }
                }
            }
        }, true);
    }

    private static class MyHandler extends Handler {

        WeakReference<BtBindConnectingActivity> weakReference;

        public MyHandler(BtBindConnectingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BtBindConnectingActivity activity = weakReference.get();
            // Messages 1 to 4 drive the failure path, the mode poll, the 30-second fallback and
            // the status read; each case returns when the activity is gone.
            switch (msg.what) {
                case 1: {       // 超时退出
                    MyLog.e(TAG, "show error dialog");
                    if (activity == null) {
                        return;
                    }

                    // 通知机器人端蓝牙配网失败
                    activity.writeBtModeOver("0");

                    activity.showErrorDialog();
                    break;
                }
                case 2: {       // 轮询是否进入蓝牙配网模式
                    if (activity == null) {
                        return;
                    }

                    activity.getBtModeStatus();
                    break;
                }
                case 3: {               // 连接成功后设置定时，30s后仍未判断wifi是否已连接上外网
                    if (activity == null) {
                        return;
                    }

                    // Message 3 reads the status only if no notification has already ended the
                    // wait; it clears the flag first, so message 4 goes on to the read.
                    if (activity.mHasStartTimer) {
                        activity.mHasStartTimer = false;
                        sendEmptyMessage(4);
                    }
                    break;
                }
                case 4: {           // 轮询查询终端连接外网标识
                    if (activity == null) {
                        return;
                    }

                    // The status is read only when the wait flag is clear, which both senders of
                    // message 4 ensure beforehand.
                    if (!activity.mHasStartTimer) {
                        activity.getWifiConnStatus();
                    }
                    break;
                }
            }
        }
    }

    private boolean checkValidDeviceId(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }

        // A valid ID has exactly three underscore-separated parts: 12 characters, then 0400, then
        // a non-empty rest. For example, 112233445566_0400_A1 passes, while 12345_0400_A1 fails on
        // the first part.
        String[] devices = devId.split("_");
        if (devices.length != 3) {
            return false;
        }

        // 第一位长度为12
        if (devices[0] != null && devices[0].length() == 12) {
        } else {
            return false;
        }

        // 第二位为0400
        if (!"0400".equals(devices[1])) {
            return false;
        }

        // 第三位不能为空
        if (devices[2] != null && devices[2].length() != 0) {
        } else {
            return false;
        }
        return true;
    }

    private void gotoProductNotExist() {
        // The not-exist page is told the flow was Bluetooth and gets the original bundle.
        Intent productNotIntent = new Intent(this, DevBindFailActivity.class);
        productNotIntent.putExtra("type", "bluetooth");
        productNotIntent.putExtra("softAPName_bundle", mBundle);
        startActivity(productNotIntent);
    }
}

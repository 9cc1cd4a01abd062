/*
 * Bluetooth broadcast receiver that acts on three kinds of broadcast. An OTA-ready broadcast
 * stores the device's name and address in the shared CommonBluetoothUtils singleton. When
 * discovery finishes, it restarts the search if the bind screen is in the foreground and its scan
 * window is still open. When the adapter starts turning off, it clears the stored private key;
 * other state changes are only logged.
 */
package cn.obrivex.caapp.cmn.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.bluetoothbing.BtDevBindActivity;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;

public class CommonBluetoothReceiver extends BroadcastReceiver {

	private String TAG = CommonBluetoothReceiver.class.getSimpleName();

	private CommonBluetoothUtils mBtUtils = null;
	private int mDeviceType = 0;

	public CommonBluetoothReceiver() {
		mBtUtils = CommonBluetoothUtils.getInstance();
	}

	public static final String ACTION_READY_FOR_OTA = "com.action.readyForOTA";

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.e(TAG, "onReceive");
		String action = intent.getAction();
		MyLog.e(TAG, action);

		// The device extra is read for every action, but only the OTA branch uses it.
		BluetoothDevice deviceDiscovered = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

		if (ACTION_READY_FOR_OTA.equals(action)) { // remember the device to be updated over the air

			String deviceName = deviceDiscovered.getName();
			String deviceAddr = deviceDiscovered.getAddress();
			CommonBluetoothUtils.getInstance().setDfu_device_name(deviceName);
			CommonBluetoothUtils.getInstance().setDfu_macAddress(deviceAddr);
			MyLog.d(TAG, "OTAdeviceName" + deviceName + "deviceAddr"
					+ deviceAddr);

		}

		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

			MyLog.d(TAG, "ACTION_SEARCH_FINISH");

			if (JudgeForegroundUtil.judgeForeground(context,
					BtDevBindActivity.class.getName())) {

				// The window is 180000 ms, three minutes. For example, if startTime was 100 s ago,
				// 100000 < 180000 and the search restarts, so scanning keeps looping until the
				// window lapses or the screen leaves the foreground.
				if ((System.currentTimeMillis() - BtDevBindActivity.startTime) < 180000L) {

					mBtUtils.startSearch(context); // 蓝牙设备配置中，如果未超过扫描时间，则继续扫描

				}

			}

		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// A missing extra yields 0, which matches none of the adapter STATE constants and
			// falls to default.
			switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
			case BluetoothAdapter.STATE_TURNING_OFF:
				MyLog.d(TAG, "onReceive---------" + "蓝牙正在关闭中");
				// The key is cleared as soon as the adapter starts turning off, before STATE_OFF
				// arrives.
				CommonBluetoothUtils.setPrivateKeyBt(null);
				break;
			case BluetoothAdapter.STATE_OFF:
				MyLog.d(TAG, "onReceive---------" + "蓝牙已经关闭");
				break;
			case BluetoothAdapter.STATE_ON:
				MyLog.d(TAG, "onReceive---------" + "蓝牙已经打开");
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				MyLog.d(TAG, "onReceive---------" + "蓝牙正在打开中");
				break;
			default:
				break;
			}
		}

	}

	public void setDeviceType(int type) {
		this.mDeviceType = type;
	}

}

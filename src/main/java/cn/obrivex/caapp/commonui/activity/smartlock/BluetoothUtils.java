/*
 * Holds the single Bluetooth link to the lock in static fields that every caller shares: the open
 * connection, the characteristic that commands are written to, and the connected flag. When
 * gattCallback reports a connection, it discovers services, keeps the first writable
 * characteristic and enables every notifying one. It then tells the registered screens, on the
 * main thread, that the lock is ready. getCmd writes a frame, and each notification comes back
 * through onCharacteristicChanged and is parsed by dealResponse on the main thread.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.communication.MyLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.UUID;

/**
 * The smart lock's Bluetooth link. Commands go to the lock as hex frames "FE01" + cmd + length
 * + payload (the lock's web page builds most of them); the lock answers "FE02" + cmd + length +
 * ack + code + payload, ack "00" meaning done. Answers go to the screens registered in
 * PrenterBlueIml (every answer) and PrenterIml (bind and ready-to-bind).
 */
public class BluetoothUtils {

	private static final String TAG = "BluetoothUtils";
	/** Activities that open Bluetooth get the answer under this code and then search. */
	public static final int SEARCH_CODE = 0x123;
	public static final String CMD_BIND = "01";
	public static final String CMD_OTA = "0F";
	private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static BluetoothUtils instance;
	private static Context sContext;
	private static BleScanUtil sScanUtil;
	private static BluetoothGattCharacteristic sWriteCharacteristic;
	private static final ArrayDeque<BluetoothGattDescriptor> sDescriptorQueue = new ArrayDeque<BluetoothGattDescriptor>();
	private static String dfu_device_name;
	private static String dfu_macAddress;

	public static BluetoothGatt mgatt;
	/** True while the lock is connected and its characteristics are found. */
	public static boolean bConnect = false;
	/** True once the lock has answered since the flag was last cleared. */
	public static boolean bLockDate = false;

	public static synchronized BluetoothUtils getInstance() {
		if (instance == null) {
			instance = new BluetoothUtils();
		}
		return instance;
	}

	public static void setContext(Context context) {
		sContext = context.getApplicationContext();
	}

	public static boolean connectSucess() {
		return bConnect && mgatt != null;
	}

	public static boolean blueToohIsOpen() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/** Asks to turn Bluetooth on; the activity searches when the answer comes back (SEARCH_CODE). */
	public static void openBluetooth(Activity activity) {
		activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), SEARCH_CODE);
	}

	public static void startSearch() {
		// Without setContext nothing is scanned, and no error is reported.
		if (sContext == null) {
			return;
		}
		// Any earlier scan is stopped first, so only the newest scanner runs.
		cancleSearch();
		sScanUtil = new BleScanUtil(sContext);
		sScanUtil.startScan();
	}

	public static void cancleSearch() {
		if (sScanUtil != null) {
			sScanUtil.stopScan();
		}
	}

	public static void disConnect() {
		// The shared fields are cleared before closing, so anything that checks them sees the lock
		// as gone at once.
		BluetoothGatt g = mgatt;
		mgatt = null;
		sWriteCharacteristic = null;
		bConnect = false;
		if (g != null) {
			g.disconnect();
			g.close();
		}
	}

	public static String getConnectedDeviceMacAddress() {
		if (mgatt != null && mgatt.getDevice() != null) {
			return mgatt.getDevice().getAddress();
		}
		// Without a live connection, the address stored for the firmware update is returned, and
		// it may be null.
		return dfu_macAddress;
	}

	public static String getDfu_device_name() {
		return dfu_device_name;
	}

	public static void setDfu_device_name(String name) {
		dfu_device_name = name;
	}

	public static String getDfu_macAddress() {
		return dfu_macAddress;
	}

	public static void setDfu_macAddress(String macAddress) {
		dfu_macAddress = macAddress;
	}

	/** Payload length in bytes as two hex digits: "0A0B0C" gives "03". */
	public static String getPlayLoadLength(String payload) {
		// A null payload counts as zero bytes, and an odd trailing digit is dropped. Lengths above
		// 255 wrap, so 256 bytes give "00".
		int len = payload == null ? 0 : payload.length() / 2;
		return String.format("%02X", len & 0xFF);
	}

	/** Sends a ready-made hex frame to the lock. */
	public static boolean getCmd(String frame) {
		// Returns false when nothing is connected; true only means the write was started, not that
		// the lock answered.
		if (mgatt == null || sWriteCharacteristic == null) {
			MyLog.e(TAG, "### getCmd() lock not connected");
			return false;
		}
		sWriteCharacteristic.setValue(CommonBluetoothUtils.hexStringToByteArray(frame));
		return mgatt.writeCharacteristic(sWriteCharacteristic);
	}

	/** Binds the lock to this phone number. */
	public static void codeBindingd(String telNum) {
		// The payload is the number's UTF-8 bytes as hex with the spaces removed. For example,
		// "138" gives "313338", so the frame is "FE01" + "01" + "03" + "313338"; a null number
		// sends "FE010100".
		String payload = CommonBluetoothUtils.bytes2HexString(
				(telNum == null ? "" : telNum).getBytes(StandardCharsets.UTF_8)).replace(" ", "");
		getCmd("FE01" + CMD_BIND + getPlayLoadLength(payload) + payload);
	}

	/** Puts the lock into its update mode; its answer starts the firmware upload. */
	public static void otaupdate() {
		// There is no payload, so the length field is "00" and the frame is "FE010F00".
		getCmd("FE01" + CMD_OTA + "00");
	}

	/**
	 * The GATT client runs one request at a time, so descriptors are written one by one, each
	 * after the previous onDescriptorWrite. A descriptor whose write cannot start is dropped and
	 * the next one is tried.
	 */
	private static void writeNextDescriptor(BluetoothGatt gatt) {
		BluetoothGattDescriptor d;
		while ((d = sDescriptorQueue.poll()) != null) {
			if (gatt.writeDescriptor(d)) {
				return;
			}
		}
	}

	public static BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			MyLog.d(TAG, "### onConnectionStateChange newState = " + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mgatt = gatt;
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// mgatt is left to whoever closes it (disConnect, the page's openBle)
				sWriteCharacteristic = null;
				bConnect = false;
				if (PrenterBlueIml.callBcak != null) {
					PrenterBlueIml.callBcak.connectSucess("0");
				}
			}
			// Both screens get every raw state after the disconnect handling above; these calls
			// are made directly here, not through sMainHandler.
			if (PrenterBlueIml.callBcak != null) {
				PrenterBlueIml.callBcak.connectState(newState);
			}
			if (PrenterIml.callBcak != null) {
				PrenterIml.callBcak.connectState(newState);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			sDescriptorQueue.clear();
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int p = c.getProperties();
					// The first characteristic with either write property, in service order,
					// receives all commands, and it stays until a disconnect clears it.
					if (sWriteCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						sWriteCharacteristic = c;
					}
					if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						// Notifications are switched on locally and also on the lock itself,
						// through the client configuration descriptor.
						gatt.setCharacteristicNotification(c, true);
						BluetoothGattDescriptor d = c.getDescriptor(CCC_DESCRIPTOR);
						if (d != null) {
							d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							sDescriptorQueue.add(d);
						}
					}
				}
			}
			writeNextDescriptor(gatt);
			// Without a writable characteristic, the lock is never marked connected and no screen
			// is told.
			if (sWriteCharacteristic == null) {
				return;
			}
			bConnect = true;
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (PrenterBlueIml.callBcak != null) {
						PrenterBlueIml.callBcak.connectSucess("1");
					}
					if (PrenterIml.callBcak != null) {
						PrenterIml.callBcak.sendData();
					}
				}
			});
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			writeNextDescriptor(gatt);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// The value is turned into upper-case hex here, before posting, so a later
			// notification cannot change it and the checks in dealResponse match "FE02" and "0F".
			final String hex = CommonBluetoothUtils.bytes2HexString(characteristic.getValue()).replace(" ", "").toUpperCase();
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					dealResponse(hex);
				}
			});
		}
	};

	/** One answer from the lock, as hex text. */
	static void dealResponse(String hex) {
		MyLog.d(TAG, "### lock answer = " + hex);
		// Frames shorter than the six header bytes, or not starting with "FE02", are ignored and
		// leave bLockDate unchanged.
		if (hex == null || hex.length() < 12 || !hex.startsWith("FE02")) {
			return;
		}
		bLockDate = true;
		String cmd = hex.substring(4, 6);
		int len = Integer.parseInt(hex.substring(6, 8), 16);
		String ack = hex.substring(8, 10);
		String code = hex.substring(10, 12);
		// The length counts the ack, code and payload bytes, so the payload ends at 8 + 2 ×
		// length, or earlier if fewer digits arrived. For example, "FE0201040000ABCD" gives cmd
		// "01", ack "00", code "00" and payload "ABCD".
		String payload = hex.substring(12, Math.min(hex.length(), 8 + 2 * len));
		boolean ok = "00".equals(ack);
		// PrenterIml hears every bind answer, while the phone screen gets the payload only on
		// success.
		if (CMD_BIND.equals(cmd)) {
			if (PrenterIml.callBcak != null) {
				PrenterIml.callBcak.bind(ok);
			}
			if (ok && PrenterBlueIml.callBcak != null) {
				PrenterBlueIml.callBcak.bindMobileSucess(payload);
			}
		} else if (CMD_OTA.equals(cmd) && ok && PrenterBlueIml.callBcak != null) {
			PrenterBlueIml.callBcak.otaUpdateSucess();
		}
		if (PrenterBlueIml.callBcak != null) {
			PrenterBlueIml.callBcak.callBluetoothBack(ack, cmd, code, payload, ok ? "success" : "fail");
		}
		if (PrenterIml.callBcak != null) {
			PrenterIml.callBcak.callBluetoothBack(ok, code);
		}
	}
}

/*
 * Runs one BLE link for the app through a lazily made singleton. startSearch hands scanning to
 * CommonBleScanUtil. When a link comes up, mGattCallback keeps the gatt, discovers services, picks
 * a writable characteristic and queues notification enables, then tells CommonBluetoothService,
 * which also gets each notification's bytes. writeData frames and encrypts outgoing payloads with
 * the static key that resolveSecretKey or setPrivateKeyBt replace, and decryptPayload reads
 * replies with that same key.
 */
package cn.obrivex.caapp.cmn.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import cn.obrivex.caapp.cmn.communication.MyLog;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The phone's side of the Bluetooth LE devices that CommonBluetoothService drives (drier, meters):
 * scanning, the GATT connection, and the frames on it.
 * A frame is [packet type][payload length][16 bytes AES/ECB of the payload][2 bytes sum]. The
 * key is the one the device hands over in its "FD" frame (its payload block decrypted with the
 * public key, all zero), or the public key until then.
 */
public class CommonBluetoothUtils {

	private static final String TAG = "CommonBluetoothUtils";
	public static final int REQUEST_CODE_OPEN_BT = 200;
	/**
	 * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
	 * to it is what makes the device send notifications.
	 */
	private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Used by aes whenever sPrivateKeyBt is null: before any key frame has been resolved, or after
	 * setPrivateKeyBt(null).
	 */
	private static final byte[] PUBLIC_KEY = new byte[16];

	private static CommonBluetoothUtils instance;
	private static byte[] sPrivateKeyBt = null;

	private BluetoothDevice mConnectedDevice;
	private BluetoothGatt mGatt;
	private BluetoothGattCharacteristic mWriteCharacteristic;
	/**
	 * Android's GATT client runs one request at a time, so notification descriptors wait here.
	 * onServicesDiscovered starts the first write, and each onDescriptorWrite starts the next.
	 */
	private final Queue<BluetoothGattDescriptor> mPendingDescriptors = new ArrayDeque<>();
	private CommonBleScanUtil mScanUtil;
	private String dfu_device_name;
	private String dfu_macAddress;

	public static synchronized CommonBluetoothUtils getInstance() {
		if (instance == null) {
			instance = new CommonBluetoothUtils();
		}
		return instance;
	}

	public boolean isBluetoothOpen() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/** Asks the user to turn Bluetooth on; the answer comes to onActivityResult with code 200. */
	public void openBluetooth(Activity activity) {
		activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_OPEN_BT);
	}

	public void openBt() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled()) {
			adapter.enable();
		}
	}

	/**
	 * Stops the earlier scanner before replacing it, since it would otherwise keep scanning with
	 * no reference left to stop it. The application context keeps the scanner from holding an
	 * activity.
	 */
	public void startSearch(Context context) {
		cancleSearch();
		mScanUtil = new CommonBleScanUtil(context.getApplicationContext());
		mScanUtil.startScan();
	}

	public void cancleSearch() {
		if (mScanUtil != null) {
			mScanUtil.stopScan();
		}
	}

	/**
	 * The fields are cleared first so writeData already refuses frames; the local copy lets
	 * disconnect and close still act on the old link.
	 */
	public void disConnect() {
		BluetoothGatt g = mGatt;
		mGatt = null;
		mWriteCharacteristic = null;
		CommonBluetoothService.setIsBtDeviceConnected(false);
		if (g != null) {
			g.disconnect();
			g.close();
		}
	}

	public BluetoothDevice getConnectedDevice() {
		return mConnectedDevice;
	}

	public void setConnectedDevice(BluetoothDevice device) {
		mConnectedDevice = device;
	}

	public String getDfu_device_name() {
		return dfu_device_name;
	}

	public void setDfu_device_name(String name) {
		dfu_device_name = name;
	}

	public String getDfu_macAddress() {
		return dfu_macAddress;
	}

	public void setDfu_macAddress(String macAddress) {
		dfu_macAddress = macAddress;
	}

	public BluetoothGattCallback getBluetoothGattCallback() {
		return mGattCallback;
	}

	/** Sends one frame: packet type and length as hex bytes, payload hex encrypted in 16-byte blocks. */
	public boolean writeData(String packetType, String packetLength, String payload) {
		BluetoothGatt gatt = mGatt;
		BluetoothGattCharacteristic writeCharacteristic = mWriteCharacteristic;
		if (gatt == null || writeCharacteristic == null) {
			MyLog.e(TAG, "### writeData() no device connected");
			return false;
		}
		byte[] plain = hexStringToByteArray(payload);
		// The payload is zero-padded to whole 16-byte blocks, at least one, as NoPadding AES
		// requires: 5 bytes give 16, and 20 bytes give 32.
		byte[] block = new byte[Math.max(16, (plain.length + 15) / 16 * 16)];
		System.arraycopy(plain, 0, block, 0, plain.length);
		byte[] enc = aes(Cipher.ENCRYPT_MODE, block);
		byte[] frame = new byte[enc.length + 4];
		// packetType and packetLength must each yield at least one byte, and only the first byte
		// counts: "0A" and "0A0B" both give 0x0A.
		frame[0] = hexStringToByteArray(packetType)[0];
		frame[1] = hexStringToByteArray(packetLength)[0];
		System.arraycopy(enc, 0, frame, 2, enc.length);
		// The checksum is the sum of every byte before it, stored high byte first: a sum of 0x0213
		// gives 0x02, 0x13. With one block the sum is at most 18 times 255, which is 4590, so it
		// fits.
		int sum = 0;
		for (int i = 0; i < frame.length - 2; i++) {
			sum += frame[i] & 0xFF;
		}
		frame[frame.length - 2] = (byte) (sum >> 8);
		frame[frame.length - 1] = (byte) sum;
		writeCharacteristic.setValue(frame);
		return gatt.writeCharacteristic(writeCharacteristic);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			MyLog.d(TAG, "### onConnectionStateChange status = " + status + " newState = " + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mGatt = gatt;
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				gatt.close();
				mGatt = null;
				mWriteCharacteristic = null;
				CommonBluetoothService.onDeviceDisconnected();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			mPendingDescriptors.clear();
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int p = c.getProperties();
					// Keeps the first write or write-without-response characteristic in
					// getServices order. The field is reset only on disconnect, so a repeated
					// discovery keeps the earlier pick.
					if (mWriteCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						mWriteCharacteristic = c;
					}
					if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						gatt.setCharacteristicNotification(c, true);
						BluetoothGattDescriptor d = c.getDescriptor(CCC_DESCRIPTOR);
						if (d != null) {
							d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							mPendingDescriptors.add(d);
						}
					}
				}
			}
			BluetoothGattDescriptor first = mPendingDescriptors.poll();
			if (first != null) {
				gatt.writeDescriptor(first);
			}
			// Without a writable characteristic, the service is never told that the device
			// connected.
			if (mWriteCharacteristic != null) {
				CommonBluetoothService.onDeviceConnected();
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			BluetoothGattDescriptor next = mPendingDescriptors.poll();
			if (next != null) {
				gatt.writeDescriptor(next);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			CommonBluetoothService.onResponse(characteristic.getValue());
		}
	};

	/**
	 * Builds a cipher on each call with the key that is current at that moment; the input must be
	 * a multiple of 16 bytes. On any exception it logs and returns zeros of the input's length.
	 */
	private static byte[] aes(int mode, byte[] block) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(sPrivateKeyBt != null ? sPrivateKeyBt : PUBLIC_KEY, "AES"));
			return cipher.doFinal(block);
		} catch (Exception e) {
			MyLog.e(TAG, "### aes failed " + e);
			return new byte[block.length];
		}
	}

	public static void setPrivateKeyBt(byte[] key) {
		sPrivateKeyBt = key;
	}

	/** An "FD" frame carries the device's key: its 16 payload bytes decrypted with the public key. */
	public static void resolveSecretKey(byte[] response) {
		// Bytes 0 and 1 are type and length, so the block at bytes 2 to 17 needs at least 18
		// bytes. Shorter or null input leaves the key unchanged.
		if (response == null || response.length < 18) {
			return;
		}
		byte[] block = new byte[16];
		System.arraycopy(response, 2, block, 0, 16);
		// The key is reset first so the block decrypts under PUBLIC_KEY and not under a key from
		// an earlier frame; the result becomes the new key.
		sPrivateKeyBt = null;
		sPrivateKeyBt = aes(Cipher.DECRYPT_MODE, block);
	}

	/** Decrypts one 16-byte block (values as ints, sign as read) to its hex text. */
	public static String decryptPayload(int[] data) {
		byte[] block = new byte[16];
		// Ints are cast to bytes, so 171 and -85 both give 0xAB. A short array is zero-padded,
		// entries past 16 are ignored, and the result is 32 lowercase hex characters.
		for (int i = 0; i < 16 && i < data.length; i++) {
			block[i] = (byte) data[i];
		}
		return bytes2HexString(aes(Cipher.DECRYPT_MODE, block)).replace(" ", "");
	}

	/** "0a 1b ff" style text (lower case, as the robot's setup compares it). */
	public static String bytes2HexString(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02x", b[i] & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] hexStringToByteArray(String s) {
		if (s == null) {
			return new byte[0];
		}
		s = s.replace(" ", "");
		// Odd lengths get a leading zero, so "abc" reads as 0x0A 0xBC. Any non-hex character makes
		// parseInt throw NumberFormatException.
		if (s.length() % 2 == 1) {
			s = "0" + s;
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/** Like hexStringToByteArray, but null for empty text. */
	public static byte[] hexStringToBytes(String s) {
		if (s == null || s.trim().isEmpty()) {
			return null;
		}
		return hexStringToByteArray(s);
	}

	/** Little-endian: b[0] is the lowest byte. */
	public static int bytes2Int(byte[] b) {
		int v = 0;
		// Reads at most four bytes: {0x01, 0x02} gives 0x0201, which is 513. An empty array gives
		// 0, and a fourth byte of 0x80 or more makes the int negative.
		for (int i = Math.min(4, b.length) - 1; i >= 0; i--) {
			v = (v << 8) | (b[i] & 0xFF);
		}
		return v;
	}
}

/*
 * Bridges app requests and device Bluetooth answers for a meter-type device and a drier through
 * the CommonBluetoothUtils writer. dealRequest turns a MeterBean into a packet-type, packet-length
 * and payload write. dealResponse splits an encrypted answer into 16-byte blocks, decrypts them
 * and writes the result into the bean shared through CommonBluetoothService. getDeviceStatus sends
 * a 16-byte status query that carries a rolling sequence number. That number and the device
 * version string are static, so every instance shares them.
 */
package cn.obrivex.caapp.cmn.bluetooth.devicemanager;

import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.bluetooth.bean.BaseBean;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.bluetooth.bean.MeterBean;
import cn.obrivex.caapp.cmn.communication.MyLog;

public class MeterManager extends BaseManager {

	private static final String TAG = "MeterManager";
	/**
	 * Overwritten on every dealRequest call; these fields hold only the last request's values.
	 */
	private int seqnumber;
	private String packettype;
	private String packetlength;
	private String payload = null;
	private static final String SERVICE_UUID = "0x00001C00-D102-11E2-9B23-000E5B00A5A5";//电表server uuid

	private static String sDeviceVersion = "";//设备软硬件版本号
	private static final byte[] PUBLIC_KEY = new byte[16];
	/**
	 * Starts at 1, and getSeqNumber increments before returning, so the first frame sent carries
	 * 2.
	 */
	private static int sSeqNumber = 0x01;

	/**
	 * Returned unchanged by getStatusInterval.
	 */
	private static final int DRIER_GET_STATUS_INTERVAL = 500;//后台更新设备状态间隔

	/**
	 * Request command bytes go in byte 1 of the 16-byte frame, right after the sequence number.
	 */
	public static final byte DRIER_CMD_GET_VERSION_REQUEST = (byte) 0xA5;
	public static final byte DRIER_CMD_GET_STATUS_REQUEST = (byte) 0xA3;
	public static final byte DRIER_CMD_SET_PARAM_REQUEST = (byte) 0xA1;

	/**
	 * Response command bytes are matched against payload byte 1 of a decrypted answer in
	 * dealResponse.
	 */
	public static final byte DRIER_CMD_GET_RESPONSE = (byte) 0xA6;
	public static final byte DRIER_CMD_SET_PARAM_RESPONSE = (byte) 0xA2;
	public static final byte DRIER_CMD_GET_STATUS_RESPONSE = (byte) 0xA4;

	/**
	 * webservice请求request,BL请求返回response
	 */
	@Override
	public void dealRequest(Object req) {

		// A null request is logged and nothing is written to the device.
		if (req == null) {
			MyLog.e(TAG, "### dealRequest() params is null!!!");
			return;
		}
		MeterBean bean = null;

		// 根據實體類內各參數，先拼接成一個指令
		if (req instanceof MeterBean) {
			bean = (MeterBean) req;

			seqnumber = bean.getSeqNumber();
			packettype = bean.getPacketType();

			packetlength = bean.getPacketLength();
			payload = bean.getPlayload();

			// Lengths given as decimal text "11" or "12" become the two-digit hex "0B" or "0C".
			// Any other value passes through unchanged, so it must already be hex. getPacketLength
			// must not return null here.
			if (packetlength.equals("11")) {
				packetlength = "0B";

			} else if (packetlength.equals("12")) {
				packetlength = "0C";
			}

			MyLog.d(TAG, "### dealRequest() 加密前 payload = " + payload);

			// A bean without a payload is logged and nothing is sent.
			if (payload != null) {
				// 通過藍牙發送指令給設備
				CommonBluetoothUtils.getInstance().writeData(packettype,
						packetlength, payload);

			} else {
				MyLog.e(TAG, "### dealRequest() params is error!!!");
				return;
			}

		} else {
			MyLog.e(TAG, "### dealRequest() params is error!!!");
			return;
		}

		return;
	}

	/**
	 * While the shared bean held by CommonBluetoothService is a drier's, the answer fills it and
	 * it is returned. Otherwise the returned bean is a fresh MeterBean that this method never
	 * fills, and the decrypted payload goes into the shared bean.
	 */
	@Override
	public BaseBean dealResponse(byte[] response) {
		MyLog.d(TAG, "### dealResponse() is called!");


		// Returned as is for key frames, for answers that are too short, and for meter answers.
		MeterBean bean = new MeterBean();

		// The answer needs at least two header bytes and two trailing bytes, so anything shorter
		// is logged and ignored.
		if (response != null && response.length >= 4) {

			// Renders byte 0 as two uppercase hex digits. For example, 0x0A gives "A", which is
			// padded to "0A".
			String responseStr = Integer.toHexString(response[0] & 0xFF).toUpperCase();
			String sequenceNumber = responseStr.length() == 1 ? ("0" + responseStr) : responseStr;
			byte responsePacketLength = response[1];

			//加密key获取
			if ("FD".equals(sequenceNumber)) {
				// A frame that starts with 0xFD carries key material. It is handed off whole and
				// no payload is parsed.
				CommonBluetoothUtils.resolveSecretKey(response);

			} else {
				// The encrypted body is bytes 2 through length-3. For example, a 36-byte answer
				// yields 32 body bytes.
				int sLen = response.length - 4;//数据包长度
				int[] pwd = new int[sLen];//加密数据
				for (int i = 2; i < response.length - 2; i++) {
					// Bytes are copied signed, so values of 0x80 or more become negative ints in
					// pwd.
					pwd[i - 2] = response[i];
				}
				MyLog.d(TAG, "#### dealResponse() before decrypt payload = "
						+ CommonBluetoothUtils.bytes2HexString(response));

				int[] tmp = new int[16];//16数据块
				// Only whole 16-byte blocks are decrypted, and any remainder is dropped. For
				// example, 20 body bytes give one block, and the last 4 bytes are ignored.
				int cn = pwd.length / 16;
				String payload = "";//完整payload

				for (int k = 0; k < cn; k++) {
					for (int i = 0; i < 16; i++)
						tmp[i] = pwd[i + k * 16];
					payload += CommonBluetoothUtils.decryptPayload(tmp);
				}
				MyLog.d(TAG, "#### dealResponse() after decrypt payload = " + payload);
				// response[1] counts payload bytes and the hex text uses two characters per byte,
				// so padding is trimmed. For example, 0x0B keeps the first 22 characters. A
				// negative length or one longer than the decrypted text makes substring throw.
				String str = payload.substring(0, responsePacketLength * 2);
				// The command is payload byte 1, at characters 2 to 3 of the hex text.
				byte cmd = CommonBluetoothUtils.hexStringToByteArray(str.substring(2, 4))[0];

				// The drier's answers fill the drier's bean; the meters' go to the page as they are.
				if (CommonBluetoothService.getBean() instanceof DrierSetBean) {
					DrierSetBean d = (DrierSetBean) CommonBluetoothService.getBean();
					if (cmd == DRIER_CMD_GET_RESPONSE) {
						setVersionResult(str, d);
					} else if (cmd == DRIER_CMD_SET_PARAM_RESPONSE) {
						setCmdResult(str, d);
					} else {
						// Any command other than version or set-param is parsed with the status
						// layout.
						setStatusResult(str, d);
					}
					return d;
				}
				// The cast requires the shared bean to be a MeterBean whenever it is not a
				// DrierSetBean. The full decrypted payload, padding included, is stored.
				MeterBean b = (MeterBean) CommonBluetoothService.getBean();
				b.setPlayload(payload);
				CommonBluetoothService.setBean(b);
				MyLog.d(TAG, "###### response = " + str);
			}

		} else {
			MyLog.e(TAG, "### 无效的response!!!");
		}
		return bean;
	}

	/**
	 * Needs at least 6 payload bytes (12 hex characters). Bytes 0 and 1 give id and command. Bytes
	 * 2 to 5 give the version parts, which are placed in swapped order into the first two slots of
	 * 4-byte arrays before bytes2Int. For example, hardVer1 goes into b[1] and hardVer2 into b[0],
	 * and the other slots stay zero.
	 */
	private void setVersionResult(String str,DrierSetBean bean){

		bean.setId(CommonBluetoothUtils.hexStringToByteArray(str.substring(0, 2))[0]);
		bean.setCmd(CommonBluetoothUtils.hexStringToByteArray(str.substring(2, 4))[0]);
		byte[] hardVer1 = CommonBluetoothUtils.hexStringToByteArray(str.substring(4, 6));
		byte[] hardVer2 = CommonBluetoothUtils.hexStringToByteArray(str.substring(6, 8));
		byte[] softVer1 = CommonBluetoothUtils.hexStringToByteArray(str.substring(8, 10));
		byte[] softVer2 = CommonBluetoothUtils.hexStringToByteArray(str.substring(10, 12));

		byte[] b = new byte[4];
		b[0] = hardVer2[0];
		b[1] = hardVer1[0];

		byte[] b2 = new byte[4];
		b2[0] = softVer2[0];
		b2[1] = softVer1[0];

		bean.setSoftwareVer(CommonBluetoothUtils.bytes2Int(b2));
		bean.setHardwareVer(CommonBluetoothUtils.bytes2Int(b));
	}

	/**
	 * Needs at least 15 payload bytes (30 hex characters). Bytes 2 to 5 fill the first four slots
	 * of an 8-byte array for the running time, and bytes 6 to 14 each set one field. The same bean
	 * is then stored back as the shared bean.
	 */
	private void setStatusResult(String str,DrierSetBean bean){

		bean.setId(CommonBluetoothUtils.hexStringToByteArray(str.substring(0, 2))[0]);
		bean.setCmd(CommonBluetoothUtils.hexStringToByteArray(str.substring(2, 4))[0]);
		byte[] t1 = CommonBluetoothUtils.hexStringToByteArray(str.substring(4, 6));
		byte[] t2 = CommonBluetoothUtils.hexStringToByteArray(str.substring(6, 8));
		byte[] t3 = CommonBluetoothUtils.hexStringToByteArray(str.substring(8, 10));
		byte[] t4 = CommonBluetoothUtils.hexStringToByteArray(str.substring(10, 12));

		byte[] b = new byte[8];
		b[0] = t1[0];
		b[1] = t2[0];
		b[2] = t3[0];
		b[3] = t4[0];
		bean.setRunningTime(CommonBluetoothUtils.bytes2Int(b));
		bean.setMode(CommonBluetoothUtils.hexStringToByteArray(str.substring(12, 14))[0]);
		bean.setModeManual(CommonBluetoothUtils.hexStringToByteArray(str.substring(14, 16))[0]);
		bean.setWind(CommonBluetoothUtils.hexStringToByteArray(str.substring(16, 18))[0]);
		bean.setTemp(CommonBluetoothUtils.hexStringToByteArray(str.substring(18, 20))[0]);
		bean.setLength(CommonBluetoothUtils.hexStringToByteArray(str.substring(20, 22))[0]);
		bean.setVolume(CommonBluetoothUtils.hexStringToByteArray(str.substring(22, 24))[0]);
		bean.setRoomTemp(CommonBluetoothUtils.hexStringToByteArray(str.substring(24, 26))[0]);
		bean.setVolSwitch(CommonBluetoothUtils.hexStringToByteArray(str.substring(26, 28))[0]);
		bean.setResult(CommonBluetoothUtils.hexStringToByteArray(str.substring(28, 30))[0]);
		CommonBluetoothService.setBean(bean);
	}

	/**
	 * Parses the set-parameter answer with the same byte layout as setStatusResult.
	 */
	private void setCmdResult(String str,DrierSetBean bean){

		bean.setId(CommonBluetoothUtils.hexStringToByteArray(str.substring(0, 2))[0]);
		bean.setCmd(CommonBluetoothUtils.hexStringToByteArray(str.substring(2, 4))[0]);
		byte[] t1 = CommonBluetoothUtils.hexStringToByteArray(str.substring(4, 6));
		byte[] t2 = CommonBluetoothUtils.hexStringToByteArray(str.substring(6, 8));
		byte[] t3 = CommonBluetoothUtils.hexStringToByteArray(str.substring(8, 10));
		byte[] t4 = CommonBluetoothUtils.hexStringToByteArray(str.substring(10, 12));

		byte[] b = new byte[8];
		b[0] = t1[0];
		b[1] = t2[0];
		b[2] = t3[0];
		b[3] = t4[0];
		bean.setRunningTime(CommonBluetoothUtils.bytes2Int(b));
		bean.setMode(CommonBluetoothUtils.hexStringToByteArray(str.substring(12, 14))[0]);
		bean.setModeManual(CommonBluetoothUtils.hexStringToByteArray(str.substring(14, 16))[0]);
		bean.setWind(CommonBluetoothUtils.hexStringToByteArray(str.substring(16, 18))[0]);
		bean.setTemp(CommonBluetoothUtils.hexStringToByteArray(str.substring(18, 20))[0]);
		bean.setLength(CommonBluetoothUtils.hexStringToByteArray(str.substring(20, 22))[0]);
		bean.setVolume(CommonBluetoothUtils.hexStringToByteArray(str.substring(22, 24))[0]);
		bean.setRoomTemp(CommonBluetoothUtils.hexStringToByteArray(str.substring(24, 26))[0]);
		bean.setVolSwitch(CommonBluetoothUtils.hexStringToByteArray(str.substring(26, 28))[0]);
		bean.setResult(CommonBluetoothUtils.hexStringToByteArray(str.substring(28, 30))[0]);
		CommonBluetoothService.setBean(bean);
	}

	@Override
	public String getServiceUUID() {
		return SERVICE_UUID;
	}

	@Override
	public void getDeviceStatus() {
		// Each call consumes one sequence number. The frame is sent as hex text with packet type
		// "00" and length "02".
		byte[] data= makeDrierGetStatusParams();
		CommonBluetoothUtils.getInstance().writeData("00", "02",
				CommonBluetoothUtils.bytes2HexString(data));
	}


	/**
	 * Builds a zero-filled 16-byte frame with the sequence number in byte 0 and the given command
	 * in byte 1.
	 */
	private byte[] bluetoothData(byte cmd){
		byte[] data = new byte[16];
		data[0] = getSeqNumber();
		data[1] = cmd;
		return data;
	}

	private byte[] makeDrierGetStatusParams(){
		byte[] data = new byte[16];
		data[0] = getSeqNumber();
		data[1] = DRIER_CMD_GET_STATUS_REQUEST;
		return data;
	}

	private byte[] makeDrierGetVersionParams(){
		byte[] data = new byte[16];
		data[0] = getSeqNumber();
		data[1] = DRIER_CMD_GET_VERSION_REQUEST;
		return data;
	}

	/**
	 *获取序列号码,1 - 255
	 */
	public static byte getSeqNumber(){
		// Wraps from 255 back to 1, so the values cycle 2..255, 1, 2 and so on. The byte cast
		// makes values of 128 or more negative; for example, 200 becomes -56.
		if(sSeqNumber == 0xFF){
			sSeqNumber = 0x01;
		}else{
			sSeqNumber ++;
		}
		return (byte)sSeqNumber;
	}

	/**
	 * Static, so every instance sees the same version string.
	 */
	public static String getDeviceVersion(){
		return sDeviceVersion;
	}

	public static void setDeviceVersion(String version){
		sDeviceVersion = version;
	}

	@Override
	public int getStatusInterval() {
		return DRIER_GET_STATUS_INTERVAL;
	}
}

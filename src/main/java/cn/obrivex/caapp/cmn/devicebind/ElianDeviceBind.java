/*
 * Sends the Wi-Fi credentials through the native Elian library: sendSSSIDandPwd initializes the
 * library and then starts a smart connection, and stopComm ends it.
 */
package cn.obrivex.caapp.cmn.devicebind;

import cn.obrivex.caapp.MyApplication;

import com.mediatek.elian.ElianNative;

/**
 * ElianDeviceBind		MTK Elian (smart connection) 的绑定设备方式
 */
public class ElianDeviceBind extends DeviceBind {

	private ElianNative elian = new ElianNative();

	public ElianDeviceBind() {
		this.ctx = MyApplication.getInstance();
	}

	@Override
	public void sendSSSIDandPwd(String ssid, String pwd) {
		elian.InitSmartConnection(null, 1, 1);
		// subTypeId must be set before this call, since it goes out with the credentials.
		elian.StartSmartConnection(ssid, pwd, subTypeId);
	}

	@Override
	public void stopComm() {
		elian.StopSmartConnection();
	}
}

package cn.obrivex.caapp.cmn.devicebind;

import android.content.Context;

/**
 * One way of handing the home Wi-Fi to a device that is being added (EasyLink, Realtek
 * SimpleConfig, Elian). The device then reports its id to GetDeviceIdThread on port 6000.
 */
public abstract class DeviceBind {

	protected Context ctx;

	/** Sub type of the device being added; chooses keys and pin codes. */
	public String subTypeId = "";

	public abstract void sendSSSIDandPwd(String ssid, String pwd);

	public abstract void stopComm();
}

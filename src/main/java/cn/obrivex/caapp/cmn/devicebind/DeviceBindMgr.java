package cn.obrivex.caapp.cmn.devicebind;

import android.content.Context;

/**
 * Picks the binding method for the binding type that DevBindingInfo.setBindingType gives:
 * 80 mxchip-2016, 81 broadlink-2016, 82 elian-MTK7687, 83 BL-QK-Elian, 84 realTek-2019.
 */
public class DeviceBindMgr {

	private int mType;

	public DeviceBindMgr(int type) {
		mType = type;
	}

	public DeviceBind getBindInstance(Context context) {
		switch (mType) {
			case 82:
				return new ElianDeviceBind();
			case 83:
				return new LVCAAndElandBind();
			case 84:
				return new RealtekDeviceBind();
			default:
				return new QKDeviceBind(context);
		}
	}
}

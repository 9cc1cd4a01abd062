package cn.obrivex.caapp.cmn.devicebind;

import android.content.Context;

import cn.obrivex.caapp.cmn.communication.Common;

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
			case Common.BIND_TYPE_ELIAN:
				return new ElianDeviceBind();
			case Common.BIND_TYPE_ELIAN_QINK:
				return new LVCAAndElandBind();
			case Common.BIND_TYPE_REAL_TEK:
				return new RealtekDeviceBind();
			default:
				return new QKDeviceBind(context);
		}
	}
}

/*
 * Callback pair through which NetRequestMgr delivers a request's reply JSON or error code.
 */
package cn.obrivex.caapp.dcerv.net;

import cn.obrivex.caapp.cmn.communication.Common;

public interface ResultListener {
    void onResponseSuccess(Common.MSG_TYPE msgType, String pjson);
	void onResponseFail(Common.MSG_TYPE msgType, int errorCode);
}

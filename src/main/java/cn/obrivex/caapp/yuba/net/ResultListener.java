/*
 * Callback pair through which NetRequestMgr reports a request's raw reply text or its error code.
 */
package cn.obrivex.caapp.yuba.net;

import cn.obrivex.caapp.cmn.communication.Common;

public interface ResultListener {

    void onResponseSuccess(Common.MSG_TYPE msgType, String success);

    void onResponseFail(Common.MSG_TYPE msgType, int errorCode);
}

/*
 * Callback pair called by NetRequestMgr when a request finishes: on success it gets the request
 * type and the raw JSON reply text, and on failure it gets the request type and an error code.
 */
package cn.obrivex.caapp.airoptimizationiot.net;

import cn.obrivex.caapp.cmn.communication.Common;

public interface ResultListener {
    public void onResponseSuccess(Common.MSG_TYPE msgType, String result);
    /**
     * Here result is an error code: -1 or 5100 from NetRequestMgr, or the errorCode from the
     * failure message.
     */
    public void onResponseFail(Common.MSG_TYPE msgType, int result);
}

/*
 * Callbacks NetRequestMgr uses to report each request's outcome: the raw reply string, or an error
 * code.
 */
package cn.obrivex.caapp.commonui.net;

import cn.obrivex.caapp.cmn.communication.Common;

public  interface ResultListener {
    void onResponseSuccess(Common.MSG_TYPE msgType, String strContent);
    void onResponseFail(Common.MSG_TYPE msgType, int errorCode);
}

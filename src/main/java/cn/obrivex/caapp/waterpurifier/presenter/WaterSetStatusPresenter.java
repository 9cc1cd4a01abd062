/*
 * Sends a set-status request for the current device, with the caller's map as the request
 * parameters and no date, and shows an error dialog on failure. No view is attached, so a
 * successful response is dropped.
 */
package cn.obrivex.caapp.waterpurifier.presenter;

import android.content.Context;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import java.util.Map;

public class WaterSetStatusPresenter implements WaterSetStatusContract.presenter {
    @Override
    public void setStatus(final Context context, Map<String, Object> extra) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(context);
        mgr.sendRequestForWater(Common.MSG_TYPE.MSG_WATER_SET_STATUS,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                null,
                extra,
                new ResultListener() {
                    // The response body is not read, and there is no view here to notify.
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {

                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msg_type, int i) {
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(context, i);
                    }
                },
                true);
    }
}

/*
 * Fetches water-usage chart data and totals for the current device and hands the server's raw JSON
 * string, unparsed, to the view. Each method maps the caller's type string to a request message
 * type through CommonUtil. It then sends the request through the NetRequestMgr singleton with the
 * user id from AccountInfo, the device id and token from CommonUtil, the given date and no extra
 * parameters. getChartData and refreshChartData send identical requests and differ only in which
 * view callback gets the result, so the view can treat a first load and a reload differently.
 * Failures never reach the view; they open an error dialog on the passed context.
 */
package cn.obrivex.caapp.waterpurifier.presenter;

import android.content.Context;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

public class WaterChartDataPresenter implements WaterChartDataContract.Presenter {
    /**
     * The only receiver of results; the constructor fixes it, so one presenter serves one view for
     * its whole life.
     */
    private WaterChartDataContract.View view;

    public WaterChartDataPresenter(WaterChartDataContract.View view) {
        this.view = view;
    }

    @Override
    public void getChartData(final Context context, final String type, String date) {
        // The type string picks the request kind. The callback also captures it and passes it back
        // unchanged, so a view that asks for several chart types can tell the answers apart.
        Common.MSG_TYPE msg_type = CommonUtil.getChartType(type);
        NetRequestMgr mgr = NetRequestMgr.getInstance(context);
        mgr.sendRequestForWater(msg_type,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                date,
                null,
                new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
                        view.showChartList(type, result);
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msg_type, int i) {
                        // The int is the error code from NetRequestMgr, forwarded to the shared
                        // dialog helper; the view gets no callback on failure.
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(context, i);
                    }
                },
                true);
    }

    @Override
    public void refreshChartData(final Context context, final String type, String date) {
        Common.MSG_TYPE msg_type = CommonUtil.getChartType(type);
        NetRequestMgr mgr = NetRequestMgr.getInstance(context);
        mgr.sendRequestForWater(msg_type,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                date,
                null,
                new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
                        // Same request as getChartData; only this callback differs.
                        view.refreshChartList(type, result);
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msg_type, int i) {
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(context, i);
                    }
                },
                true);
    }

    @Override
    public void getTotalWater(final Context context, final String type, String date) {
        // Totals use a separate mapping from the chart requests, so the same type string can
        // select a different message type here than in getChartData.
        Common.MSG_TYPE msg_type = CommonUtil.getToatalWaterType(type);
        NetRequestMgr mgr = NetRequestMgr.getInstance(context);

        mgr.sendRequestForWater(msg_type,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                date,
                null,
                new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
                        view.waterValue(type, result);
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msg_type, int i) {
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(context, i);
                    }
                },
                true);

    }
}

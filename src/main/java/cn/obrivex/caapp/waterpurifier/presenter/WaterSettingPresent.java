/*
 * Sends device setting changes and, for some of them, updates local copies once the server accepts
 * them. Holiday mode and location go through the water-specific request with user id, device id
 * and token. Renaming uses the generic request, with general parameters from ParamsUtil plus the
 * new name. A successful rename writes the name into the static field in WaterGetStatusService
 * and, on the rename screen, returns it to the caller. A successful location change notifies the
 * view and stores the province and city in shared preferences. Every failure opens an error dialog
 * on the passed context.
 */
package cn.obrivex.caapp.waterpurifier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierDevNameActivity;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;
import cn.obrivex.caapp.waterpurifier.util.ParamsUtil;

import java.util.HashMap;
import java.util.Map;

public class WaterSettingPresent implements WaterSettingContract.Presenter {
    @Override
    public void setHolidayMode(final Context context, Map<String, Object> params) {
        // 记录修改HolidayMode的时间戳
        WaterGetStatusService.setsHolidayModeTimeStamp(System.currentTimeMillis());
        // The timestamp is written before the request is sent, so it is set even when the request
        // later fails.
        NetRequestMgr mgr = NetRequestMgr.getInstance(context);
        mgr.sendRequestForWater(Common.MSG_TYPE.MSG_WATER_SET_STATUS,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                null,
                params,
                new ResultListener() {
                    // A successful response needs no further step here; its body is not read.
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msg_type, int error) {
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(context, error);
                    }
                },
                true);
    }

    @Override
    public void setDevName(final Context context, final String devName) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(context);
        Map<String, Object> params = new HashMap<>();
        // The general parameters go into the map first, so the deviceName entry added next
        // replaces any value those parameters held under the same key.
        ParamsUtil.getGeneralParams(context, params);
        params.put("deviceName", devName);
        mgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME,
                params,
                new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
                        // 由于WebService是轮询，所以在网络访问成功时，立即更新设备名
                        // 另外如果当前界面是修改设备名的界面，返回新设备名并关闭该界面
                        WaterGetStatusService.sDeviceName = devName;
                        // Only the rename screen gets the new name under the key devName with
                        // RESULT_OK and is then finished. From any other context, updating the
                        // static name is the only effect.
                        if (context != null && context instanceof WaterPurifierDevNameActivity) {
                            WaterPurifierDevNameActivity activity = (WaterPurifierDevNameActivity) (context);
                            Intent intent = new Intent();
                            intent.putExtra("devName", devName);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msg_type, int error) {
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(context, error);
                    }
                },
                true);
    }

    @Override
    public void setDevLocation(final Context context, final Map<String, Object> params, final WaterSettingContract.View view) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(context);
        mgr.sendRequestForWater(Common.MSG_TYPE.MSG_WATER_SET_LOCAL,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                null,
                params,
                new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
                        // The view is told before the preferences are written, so anything it
                        // reads from them right away still sees the old province and city.
                        view.setDevLocation();
                        // 修改设备地址的位置时，同时更新本地保存的设备地址
                        SharedPreferenceUtil.put(context, "WATER_DEVICE_PROVINCE", params.get("province"));
                        // params.get returns null for a missing key, and that null is passed on to
                        // SharedPreferenceUtil as is.
                        SharedPreferenceUtil.put(context, "WATER_DEVICE_CITY", params.get("city"));
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msg_type, int error) {
                        cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(context, error);
                    }
                },
                true);

    }
}

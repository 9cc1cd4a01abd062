/*
 * Sends the user from a device entry to the status screen that fits one of three device kinds.
 * onCreate reads the intent extras, shows a progress dialog and requests support numbers and
 * purchase links. It then sets the static kind from the sub_type_id extra and either asks for a
 * location first (MIDERV, SMALLERV) or asks for status at once (DCERV). One listener class handles
 * each reply by its message type: it caches values in shared preferences, moves from a complete
 * location to the status request, and on a status reply opens the screen for the OTA, offline,
 * alarm or holiday state. Each status branch then starts its polling service, gives it the device
 * name and type, and other classes read the chosen kind through getErvType.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.activity.mini.MiniErvOTAActivity;
import cn.obrivex.caapp.dcerv.activity.mini.MiniErvPowerStateActivity;
import cn.obrivex.caapp.dcerv.activity.mini.MiniErvShowLocationActivity;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.bean.DevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.LocationBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.PurchaseLinkBean;
import cn.obrivex.caapp.dcerv.bean.SupportTelBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DcervStartActivity extends Activity{

    private static final String TAG = "DcervStartActivity";

    /**
     * Static, so it outlives this activity and starts as DCERV; a sub_type_id matching none of the
     * three names leaves whatever value an earlier launch set.
     */
    private static ERVType sErvType = ERVType.DCERV;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    /**
     * Shown in onCreate and dismissed only on a failed request or a status reply; the phone, link
     * and location replies leave it open.
     */
    private ProgressDialog mDialog;

    /**
     * Sent as "deviceId" in the purchase-link request; mDeviceName and mType are passed on to the
     * location screens and the polling services.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    private String mType = null;

    public enum ERVType {
        DCERV,
        MIDERV,
        SMALLERV
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dcerv_start);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        mDeviceId = getIntent().getStringExtra("device_id");
        // Only a non-empty id is stored, so a missing extra leaves the id saved earlier in place.
        if (!TextUtils.isEmpty(mDeviceId)) {
            SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_ID", mDeviceId);
        }

        mDeviceName = getIntent().getStringExtra("device_name");
        mType = getIntent().getStringExtra("type");
        // Substrings of this id pick the device kind and the first request below.
        String typeId = getIntent().getStringExtra("sub_type_id");

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        mMessageBtn.setVisibility(View.INVISIBLE);

        // 显示等待对话框
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Both replies only write to shared preferences and do not touch the dialog, but a failure
        // of either one still ends up in onResponseFail.
        getSupportTel();   //獲取客服电话
        getPurchaseLink();   //获取跳转链接

        // Checks run in this order and the first substring found wins, e.g. "X_SMALLERV" matches
        // neither of the first two and sets SMALLERV.
        if(typeId.contains("MIDERV")){ //根据型号区分三种产品
            sErvType = ERVType.MIDERV;
        }else if (typeId.contains("DCERV")) {
            sErvType = ERVType.DCERV;
        }else if (typeId.contains("SMALLERV")) {
            sErvType = ERVType.SMALLERV;
        }

        //获取当前机器的location
        if (typeId.contains("MIDERV") || typeId.contains("SMALLERV")) {
            getDevLocation();
        }else if (typeId.contains("DCERV")) {
            //获取当前机器的状态
            NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
            Map<String, Object> param = ParamSettingUtil.createADevGetStatusDCERVParam(this);
            requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_DCERV, param, new OnResultListener(), true);
        }

        // Initialises the chart library's helper with this context, which it uses for display
        // metrics.
        Utils.init(this);
    }


    /**
     * Called only after a location reply that has both a province and a city; it reuses the DCERV
     * parameter builder but sends the MIDERV message type, and sets the static kind again.
     */
    private void getMidErvStatus() {
        //获取当前机器的状态
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createADevGetStatusDCERVParam(this);
        sErvType = ERVType.MIDERV;
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_MIDERV, param, new OnResultListener(), true);
    }


    /**
     * Unlike getMidErvStatus this uses its own parameter builder and leaves sErvType as onCreate
     * set it.
     */
    private void getSmallErvStatus() {
        //获取当前机器的状态
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createADevGetStatusSmallERVParam(this);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_SMALL_ERV, param, new OnResultListener(), true);
    }


    /**
     * Each request gets a new instance, but none of them keeps state, so a reply is routed only by
     * the type argument.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData);
            Gson gson = new Gson();
            // An empty reply is logged and ignored; the dialog stays open and no screen is opened.
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
            } else {
                if (type == Common.MSG_TYPE.MSG_DCERV_GET_SUPPORT_TEL) {
                    SupportTelBean telBean = gson.fromJson(jsonData, SupportTelBean.class);
                    // Both numbers must be present or neither is stored; each is trimmed before
                    // saving.
                    if (telBean == null || telBean.getResults() == null
                            || telBean.getResults().getSupportTel() == null || telBean.getResults().getServerTel() == null) {
                        MyLog.e(TAG, "telBean is null ");
                        return;
                    }
                    SharedPreferenceUtil.put(DcervStartActivity.this, "KEY_SUPPORT_TEL", telBean.getResults().getSupportTel().trim());
                    SharedPreferenceUtil.put(DcervStartActivity.this, "KEY_SERVER_TEL", telBean.getResults().getServerTel().trim());
                } else if (type == Common.MSG_TYPE.MSG_DCERV_GET_PURCHASE_URL) {
                    // Copies the purchase link and three image URLs from the reply into
                    // preferences under fixed keys.
                    PurchaseLinkBean linkBean = gson.fromJson(jsonData, PurchaseLinkBean.class);
                    SharedPreferenceUtil.put(DcervStartActivity.this, "KEY_PURCHASE_URL", linkBean.getResults().getPurchaseLink());
                    SharedPreferenceUtil.put(DcervStartActivity.this, "KEY_IMGURL_TEL", linkBean.getResults().getImgURL_TEL());
                    SharedPreferenceUtil.put(DcervStartActivity.this, "KEY_IMGURL_OFFLINE", linkBean.getResults().getImgURL_OFFLINE());
                    SharedPreferenceUtil.put(DcervStartActivity.this, "KEY_IMGURL_NAME", linkBean.getResults().getImgURL_NAME());
                } else if(type == Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION){
                    LocationBean locationBean = gson.fromJson(jsonData , LocationBean.class);
                    if (locationBean == null || locationBean.getLocationDataResultBean() == null) {
                        MyLog.e(TAG, "locationBean is null ");
                        return;
                    }
                    // Branches on CommonUtil's kind checks, not on sErvType, so those two must
                    // agree with the value set in onCreate.
                    if (CommonUtil.isMiderv()) {
                        // Both fields must be non-empty; the city and province are then saved and
                        // the status request follows, otherwise the location screen opens with the
                        // name and type and this screen closes.
                        if (!locationBean.getLocationDataResultBean().getProvince().isEmpty() && !locationBean.getLocationDataResultBean().getCity().isEmpty()) {
                            SharedPreferenceUtil.put(DcervStartActivity.this, "MID_DEVICE_PROVINCE", locationBean.getLocationDataResultBean().getProvince());
                            SharedPreferenceUtil.put(DcervStartActivity.this, "MID_DEVICE_CITY", locationBean.getLocationDataResultBean().getCity());
                            getMidErvStatus();
                        } else {
                            // finish() after startActivity takes this screen off the back stack,
                            // so going back from the location screen does not return here.
                            Intent intent = new Intent(DcervStartActivity.this, DcervMidShowLocationActivity.class);
                            intent.putExtra("DeviceName", mDeviceName);
                            intent.putExtra("DeviceType", mType);
                            startActivity(intent);
                            finish();
                        }
                    } else if (CommonUtil.isSmallErv()) {
                        // The small kind saves under the same MID_DEVICE_ keys as the mid kind.
                        if (!locationBean.getLocationDataResultBean().getProvince().isEmpty() && !locationBean.getLocationDataResultBean().getCity().isEmpty()) {
                            SharedPreferenceUtil.put(DcervStartActivity.this, "MID_DEVICE_PROVINCE", locationBean.getLocationDataResultBean().getProvince());
                            SharedPreferenceUtil.put(DcervStartActivity.this, "MID_DEVICE_CITY", locationBean.getLocationDataResultBean().getCity());
                            getSmallErvStatus();
                        } else {
                            Intent intent = new Intent(DcervStartActivity.this, MiniErvShowLocationActivity.class);
                            intent.putExtra("DeviceName", mDeviceName);
                            intent.putExtra("DeviceType", mType);
                            startActivity(intent);
                            finish();
                        }
                    }
                }else {
                    // Any type not matched above is taken to be a status reply, and the dialog is
                    // closed before the next screen opens.
                    mDialog.dismiss();
                    if (CommonUtil.isMiderv()) {
                        startMiderv(gson, jsonData);
                    } else if (CommonUtil.isSmallErv()) {
                        startSmallErv(gson, jsonData);
                    } else {
                        // A device that is neither mid nor small is treated as DCERV.
                        startDcerv(gson, jsonData);
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!");
            mDialog.dismiss();
            if(errorCode == Common.SERERR_AUTHERROR){
                ControlUtil.getInstance().stopGetStatusService(DcervStartActivity.this);
                MyApplication.getInstance().doLogout();
            }else {
                finish();
            }
        }
    }

    /**
     * Parses the status, hands the bean to the polling service and opens one screen; a missing
     * result still opens the power screen, just without the animation flag.
     */
    private void startDcerv(Gson gson, String jsonData) {
        DevStateResultBean resultBean = gson.fromJson(jsonData, DevStateResultBean.class);
        if (resultBean == null || resultBean.getResults() == null) {
            DcervGetStatusService.setIsOTA(false);

            Intent intent = new Intent(this, DcervPowerStateActivity.class);
            startActivity(intent);

            MyLog.e(TAG, "resultBean is null!!!");
        } else {
            DevStateBean devStateBean = resultBean.getResults();
            DcervGetStatusService.setDevStateBean(devStateBean);
            // For DCERV the alarm check comes first and OTA and offline are checked only when
            // there is no valid alarm; e.g. an alarm with otaStatus 1 opens the alarm screen here
            // but the OTA screen in startMiderv.
            if(devStateBean.getAlarmStatus() == CommonUtil.ALARM_STATUS_NONE || devStateBean.getAlarmStatus() == CommonUtil.ALARM_STATUS_INVALID) { //先判断OTA，再判断Offline
                if (devStateBean.getOtaStatus() == 1) {
                    Intent otaIntent = new Intent(this, DcervOTAActivity.class);
                    startActivity(otaIntent);
                    DcervGetStatusService.setIsOTA(true);
                } else {
                    if (devStateBean.getOffline() == 1) {
                        Intent offIntent = new Intent(this, DcervWifiOffActivity.class);
                        startActivity(offIntent);
                    } else {
                        // holidayMode 1 or 2 opens the holiday status screen, 3 the standby
                        // screen, and any other value the power screen with the animation.
                        if (devStateBean.getHolidayMode() == 1 || devStateBean.getHolidayMode() == 2) {
                            Intent holidayIntent = new Intent(this, DcervHolidayModeStatusActivity.class);
                            startActivity(holidayIntent);
                        } else if (devStateBean.getHolidayMode() == 3) {
                            Intent holidayIntent = new Intent(this, DcervHolidayModeStatusStandbyActivity.class);
                            startActivity(holidayIntent);
                        } else {
                            DcervGetStatusService.setIsOTA(false);
                            Intent powerIntent = new Intent(this, DcervPowerStateActivity.class);
                            powerIntent.putExtra("show_anim", true);
                            startActivity(powerIntent);
                        }
                    }
                }
            }else{
                Intent alarmIntent = new Intent(this,DcervAlarmStatusActivity.class);
                // The alarm screen is started with FLAG_ACTIVITY_NEW_TASK in every branch that
                // shows it.
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(alarmIntent);
            }
        }
        // 启动更新机器状态的服务
        startService(new Intent(this, DcervGetStatusService.class));
        // startService only queues the start, so these static setters run before the service's
        // callbacks on the main thread.
        DcervGetStatusService.setDeviceName(mDeviceName);
        DcervGetStatusService.setDeviceType(mType);
    }



    /**
     * Same steps as startDcerv with the mid classes, but checks OTA first, then offline, and only
     * then the alarm and holiday states.
     */
    private void startMiderv (Gson gson, String jsonData) {
        MidDevStateResultBean resultBean = gson.fromJson(jsonData, MidDevStateResultBean.class);
        if (resultBean == null || resultBean.getResults() == null) {
            DcervMidGetStatusService.setIsOTA(false);

            Intent intent = new Intent(this, DcervMidPowerStateActivity.class);
            startActivity(intent);

            MyLog.e(TAG, "resultBean is null!!!");
        } else {
            MidDevStateBean devStateBean = resultBean.getResults();
            DcervMidGetStatusService.setDevStateBean(devStateBean);
            // An OTA status of 1 wins over every other state and marks the service as updating.
            if (devStateBean.getOtaStatus() == 1) {
                Intent otaIntent = new Intent(this, DcervMidOTAActivity.class);
                startActivity(otaIntent);
                DcervMidGetStatusService.setIsOTA(true);
            } else {
                // The offline, holiday and alarm screens are the same ones the DCERV branch uses.
                if(devStateBean.getOffline() == 1){
                    Intent offIntent = new Intent(this,DcervWifiOffActivity.class);
                    startActivity(offIntent);
                }else {
                    if(devStateBean.getAlarmStatus() ==CommonUtil.ALARM_STATUS_NONE || devStateBean.getAlarmStatus() == CommonUtil.ALARM_STATUS_INVALID){
                        if(devStateBean.getHolidayMode() == 1 || devStateBean.getHolidayMode() == 2){
                            Intent holidayIntent = new Intent(this, DcervHolidayModeStatusActivity.class);
                            startActivity(holidayIntent);
                        }
                        else if (devStateBean.getHolidayMode() == 3) {
                            Intent holidayIntent = new Intent(this, DcervHolidayModeStatusStandbyActivity.class);
                            startActivity(holidayIntent);
                        }else{
                            DcervMidGetStatusService.setIsOTA(false);
                            Intent powerIntent = new Intent(this, DcervMidPowerStateActivity.class);
                            powerIntent.putExtra("show_anim", true);
                            startActivity(powerIntent);
                        }
                    }else{
                        Intent alarmIntent = new Intent(this,DcervAlarmStatusActivity.class);
                        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(alarmIntent);
                    }
                }
            }
        }
        // 启动更新机器状态的服务
        startService(new Intent(this, DcervMidGetStatusService.class));
        // Name and type reach the service by static setters, as in the DCERV branch.
        DcervMidGetStatusService.setDeviceName(mDeviceName);
        DcervMidGetStatusService.setDeviceType(mType);

    }

    /**
     * Mirrors startMiderv step by step with the mini classes; only the OTA, power and location
     * screens and the service differ.
     */
    private void startSmallErv (Gson gson, String jsonData) {
        MiniErvDevStateResultBean resultBean = gson.fromJson(jsonData, MiniErvDevStateResultBean.class);
        if (resultBean == null || resultBean.getResults() == null) {
            MiniErvGetStatusService.setIsOTA(false);

            Intent intent = new Intent(this, MiniErvPowerStateActivity.class);
            startActivity(intent);

            MyLog.e(TAG, "resultBean is null!!!");
        } else {
            MiniErvDevStateBean devStateBean = resultBean.getResults();
            MiniErvGetStatusService.setDevStateBean(devStateBean);
            // OTA is checked before offline and alarm, as in the mid branch.
            if (devStateBean.getOtaStatus() == 1) {
                Intent otaIntent = new Intent(this, MiniErvOTAActivity.class);
                startActivity(otaIntent);
                MiniErvGetStatusService.setIsOTA(true);
            } else {
                if(devStateBean.getOffline() == 1){
                    Intent offIntent = new Intent(this,DcervWifiOffActivity.class);
                    startActivity(offIntent);
                }else {
                    if(devStateBean.getAlarmStatus() ==CommonUtil.ALARM_STATUS_NONE || devStateBean.getAlarmStatus() == CommonUtil.ALARM_STATUS_INVALID){
                        if(devStateBean.getHolidayMode() == 1 || devStateBean.getHolidayMode() == 2){
                            Intent holidayIntent = new Intent(this, DcervHolidayModeStatusActivity.class);
                            startActivity(holidayIntent);
                        }
                        else if (devStateBean.getHolidayMode() == 3) {
                            Intent holidayIntent = new Intent(this, DcervHolidayModeStatusStandbyActivity.class);
                            startActivity(holidayIntent);
                        }else{
                            MiniErvGetStatusService.setIsOTA(false);
                            Intent powerIntent = new Intent(this, MiniErvPowerStateActivity.class);
                            powerIntent.putExtra("show_anim", true);
                            startActivity(powerIntent);
                        }
                    }else{
                        // The alarm screen is shared with the other two kinds.
                        Intent alarmIntent = new Intent(this,DcervAlarmStatusActivity.class);
                        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(alarmIntent);
                    }
                }
            }
        }
        // 启动更新机器状态的服务
        startService(new Intent(this, MiniErvGetStatusService.class));
        MiniErvGetStatusService.setDeviceName(mDeviceName);
        MiniErvGetStatusService.setDeviceType(mType);
    }

    /**
     * 获取客服电话号码
     */
    private void getSupportTel() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        // Sent with no parameters; the reply is handled in the MSG_DCERV_GET_SUPPORT_TEL branch.
        Map<String, Object> param = new HashMap<>();
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_SUPPORT_TEL, param, new OnResultListener(), true);
    }

    /**
     * 获取购买更换链接
     */
    private void getPurchaseLink() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = new HashMap<>();
        // mDeviceId is null here when the intent had no device_id extra.
        param.put("deviceId", mDeviceId);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_PURCHASE_URL, param, new OnResultListener(), true);
    }

    private void getDevLocation() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        // Used for both mid and small devices; the reply is handled in the MSG_MIDERY_GET_LOCATION
        // branch.
        Map<String, Object> param = ParamSettingUtil.createADevGetLocationInfoMidDCERVParam(this);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION, param, new OnResultListener(), true);
    }

    /**
     * Returns the last kind set by any launch of this activity, or DCERV if none set it.
     */
    public static ERVType getErvType() {
        return sErvType;
    }
}

/*
 * Loads a device's current state and forwards to the screen that matches it. onCreate reads the
 * device id, name, type and sub type from the intent and stores a non-empty id in shared
 * preferences. It then shows a progress dialog and sends a status request with default parameters,
 * whose reply goes to OnResultListener. On success the JSON reply goes to startDcerv, which opens
 * one screen and then starts YubaGetStatusService. It shares the device state, OTA flag, name and
 * type with that service through static setters. An authentication error stops the status service
 * and logs out, and any other failure finishes this screen; on success this screen is not
 * finished.
 */
package cn.obrivex.caapp.yuba.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.yuba.bean.YuBaStateBean;
import cn.obrivex.caapp.yuba.net.NetRequestMgr;
import cn.obrivex.caapp.yuba.net.ResultListener;
import cn.obrivex.caapp.yuba.service.YubaGetStatusService;
import cn.obrivex.caapp.yuba.util.ControlUtil;
import cn.obrivex.caapp.yuba.util.ParamSettingUtil;

import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.Map;

public class YuBaStartActivity extends Activity {
    private static final String TAG = "YuBaStartActivity";
    /**
     * Created and shown before the request is sent, so both listener callbacks can dismiss it.
     */
    private ProgressDialog mDialog;
    /**
     * These four stay null if the intent lacks the extra, because getStringExtra returns null for
     * a missing key.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    private String mType = null;
    private String mSubTypeId = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuba_start);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);

        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceName = getIntent().getStringExtra("device_name");
        mType = getIntent().getStringExtra("type");
        mSubTypeId = getIntent().getStringExtra("sub_type_id");
        // A null or empty id skips the write, leaving whatever id was stored before.
        if (!TextUtils.isEmpty(mDeviceId)) {
            SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_ID", mDeviceId);
        }
        // The dialog is shown before the request, so it covers the whole wait for the reply.
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> requestParamMap = ParamSettingUtil.createYuBaDefaultParams(this);
        // The reply is delivered to a new OnResultListener, which uses mDialog and this activity.
        netRequestMgr.sendRequestByGetStatus(Common.MSG_TYPE.MSG_AIR_GET_YUBA_STATUS_LIST, requestParamMap, new OnResultListener(), true);
        // Initialises the chart library's helper with this context.
        Utils.init(this);
    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String resultStr) {
            // The dialog is dismissed first on both the success path and the failure path.
            mDialog.dismiss();
            Gson gson = new Gson();
            startDcerv(gson, resultStr);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int resultCode) {
            MyLog.e(TAG, "communication failed!!!");
            mDialog.dismiss();
            // On an authentication error the status service is stopped and the app logs out; this
            // screen is not finished on that branch.
            if (resultCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(YuBaStartActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                finish();
            }
        }
    }

    // Opens the screen matching the device state, then starts the status polling service.
    private void startDcerv(Gson gson, String resultStr) {
        Intent intent;
        // Gson returns null for an empty reply, and that case takes the same fallback as a reply
        // with no results.
        YuBaStateBean childResultBean = gson.fromJson(resultStr, YuBaStateBean.class);
        // The fallback opens the power-state screen with the OTA flag cleared, just as a normal,
        // online, non-updating device would.
        if (childResultBean == null || childResultBean.getResults() == null) {
            YubaGetStatusService.setIsOTA(false);
            intent = new Intent(YuBaStartActivity.this, YuBaPowerStateActivity.class);
            intent.putExtra("subTypeId", mSubTypeId);
            startActivity(intent);
            MyLog.e(TAG, "resultBean is null!!!");
        } else {
            YuBaStateBean.Device results = childResultBean.getResults();
            // The parsed device goes into the service's static state before any screen is chosen.
            YubaGetStatusService.setDevStateBean(results);
            // Only alarm status 0 or 255 takes the normal branch; any other value, for example 3,
            // opens the exception screen.
            if (results.getAlarmStatus() == 0 || results.getAlarmStatus() == 255) {
                // OTA is checked before offline, so a device with both otaStatus 1 and offline 1
                // opens the OTA screen.
                if (results.getOtaStatus() == 1) {
                    startActivity(new Intent(YuBaStartActivity.this, YuBaOTAActivity.class));
                    YubaGetStatusService.setIsOTA(true);
                } else if (results.getOffline() == 1) {
                    // The offline branch leaves the OTA flag as it was, unlike the other normal
                    // branches.
                    startActivity(new Intent(YuBaStartActivity.this, YuBaWiFiOffActivity.class));
                } else {
                    YubaGetStatusService.setIsOTA(false);
                    intent = new Intent(YuBaStartActivity.this, YuBaPowerStateActivity.class);
                    intent.putExtra("subTypeId", mSubTypeId);
                    startActivity(intent);
                }
            } else {
                intent = new Intent(YuBaStartActivity.this, YuBaExceptionNotifyActivity.class);
                // Only the exception screen is started with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("subTypeId", mSubTypeId);
                startActivity(intent);
            }
        }
        // The service is started on every path, including the fallback for an unparseable reply,
        // and it receives the sub type as an extra.
        Intent intentService = new Intent(this, YubaGetStatusService.class);
        intentService.putExtra("subTypeId", mSubTypeId);
        startService(intentService);
        // Name and type reach the service through static setters rather than intent extras, unlike
        // the sub type.
        YubaGetStatusService.setDeviceName(mDeviceName);
        YubaGetStatusService.setDeviceType(mType);
    }
}

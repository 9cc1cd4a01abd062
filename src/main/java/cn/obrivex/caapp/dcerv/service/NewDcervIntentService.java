/*
 * Turns start intents into device-setting requests. onHandleIntent reads the "type" extra and
 * picks one of four setters. Each setter builds a parameter map with NewErvParamSettingUtil and
 * sends it as MSG_DEV_SET_STATUS_NEW_DCERV with retry on. Replies go to an OnResultListener, which
 * logs the reply on success and shows an error dialog on failure.
 */
package cn.obrivex.caapp.dcerv.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;

import java.util.Map;

public class NewDcervIntentService extends IntentService {

    public NewDcervIntentService() {
        super("NewDcervIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Bundle.getInt yields 0 for a missing key, so an intent without "type" is treated as a
        // mode change, and a missing value is sent as 0; unknown types are ignored.
        int type = extras.getInt("type");
        switch (type) {
            case 0:
                //改变运行模式
                changeRunningMode(extras.getInt("mode"));
                break;
            case 1:
                //改变风量
                changeAirVolume(extras.getInt("airVolume"));
                break;
            case 2:
                //设置预设压力
                setPreM(extras.getInt("prem"));
                break;
            case 3:
                //自控压力风量
                setAutoSen(extras.getInt("autoSen"));
                break;
        }

    }
    private void changeRunningMode(int mode) {
        // getBaseContext is kept only if this call creates the manager; an existing singleton
        // keeps its first context.
        NetRequestMgr mSmallErvNetRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> param = NewErvParamSettingUtil.newErvSetModeStatus(this,mode);
        mSmallErvNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, param, new OnResultListener(),
                true);
    }

    private void changeAirVolume(int mode) {
        NetRequestMgr mSmallErvNetRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> param = NewErvParamSettingUtil.newErvSetAirStatus(this,mode);
        mSmallErvNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, param,
                new OnResultListener(), true);
    }

    private void setPreM(int setValue) {
        NetRequestMgr mSmallErvNetRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> param = NewErvParamSettingUtil.newErvSetPressureMode(this,setValue);
        mSmallErvNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, param, new OnResultListener(),
                true);
    }

    private void setAutoSen(int setValue) {
        NetRequestMgr mSmallErvNetRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> param = NewErvParamSettingUtil.newErvSetAutoSen(this,setValue);
        mSmallErvNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, param, new OnResultListener(),
                true);
    }

    /**
     * A fresh listener is created per request, so requests share no callback state.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String pjson) {
            Log.d("NewDcervIntentService", pjson);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            // Failures surface to the user through CommonUtil with the application context, since
            // the service has no activity of its own.
            CommonUtil.showErrorDialog(getApplicationContext(), errorCode);
        }
    }
}

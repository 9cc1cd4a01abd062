/*
 * Sets up the water purifier session and picks the first screen to show. It reads the device
 * identity from the launching intent and stores it, with a token derived from the device id, in
 * the shared CommonUtil singleton. It then sends four requests whose replies all go to one
 * listener. The status reply decides whether the OTA, exception, offline or main screen opens,
 * starts the polling service and closes this screen. The phone, version and device-info replies
 * only fill CommonUtil or the static devMsgBean for later screens.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.bean.WaterDevMsgBean;
import cn.obrivex.caapp.waterpurifier.bean.WaterStatusBean;
import cn.obrivex.caapp.waterpurifier.bean.WaterTelBean;
import cn.obrivex.caapp.waterpurifier.bean.WaterVersionBean;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import com.google.gson.Gson;

/**
 * 活动名称：初始界面
 */
public class WaterPurifierStartActivity extends Activity  {

    private static final String TAG = "WaterPurifierStartActivity";

    private MyResultListener myResultListener;
    private ProgressDialog mDialog;

    private String mDeviceId = null;
    private String mDeviceName = null;
	private String mType = null;
    private String mImgUrl = null;
    private String mSubTypeId = null;
    /**
     * Static, so other screens can read the device info after this activity has finished. It stays
     * null until a non-empty device-info reply arrives, and a later reply replaces it.
     */
    public static WaterDevMsgBean devMsgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_start);
        StatusBarUtil.initTitleBar(this,true);
        // initData must run before the requests, because they read the device id and token from
        // CommonUtil and need mDialog and myResultListener to be set.
        initData();
        // The four requests go out back to back and their replies may come in any order. Only the
        // status reply navigates and calls finish.
        getDevStatus();
        getDevTel();
        getDevVersion();
        getDevMsg();
    }

	private void initData() {
		mDeviceId = getIntent().getStringExtra("device_id");
		mDeviceName = getIntent().getStringExtra("device_name");
		mType= getIntent().getStringExtra("type");
        mSubTypeId = getIntent().getStringExtra("sub_type_id");
        mImgUrl = getIntent().getStringExtra("img_url");
		CommonUtil.getInstance().setDevId(mDeviceId);
		CommonUtil.getInstance().setDevName(mDeviceName);
		// Every request in this class sends this token along with the user id and device id.
		CommonUtil.getInstance().setToken(Util.hashEncryptForDevId(mDeviceId));
		CommonUtil.getInstance().setType(mType);
        CommonUtil.getInstance().setSubTypeId(mSubTypeId);
        CommonUtil.getInstance().isSoftenOrPurifier(mSubTypeId);
        CommonUtil.getInstance().setImgUrl(mImgUrl);
        // The polling service takes the device name from this static field, not from CommonUtil.
        WaterGetStatusService.sDeviceName = mDeviceName;

        mDialog = Util.getProgressDialog(this);
		myResultListener = new MyResultListener();
        // Only a non-empty id is saved under DEVICE_ID, so a launch without one keeps the id saved
        // earlier.
        if (!TextUtils.isEmpty(mDeviceId)){
            SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_ID", mDeviceId);
        }
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 获取设备状态
     */
    private void getDevStatus() {
        // Only the status request shows the progress dialog, and both listener callbacks dismiss
        // it only for that message type.
        mDialog.show();
        NetRequestMgr.getInstance(this).sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_STATUS,
                AccountInfo.getInstance().getUsrId(),CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),null, null,myResultListener, true);
    }

    /**
     * 获取设备电话
     */
    private void getDevTel() {
        NetRequestMgr.getInstance(this).sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_TEL,
                AccountInfo.getInstance().getUsrId(),CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),null, null,myResultListener, true);
    }

    /**
     * 获取设备版本
     */
    private void getDevVersion() {
        NetRequestMgr.getInstance(this).sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_VERSION,
                AccountInfo.getInstance().getUsrId(),CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),null, null,myResultListener, true);
    }

    /**
     * 获取设备属性
     */
    private void getPropertyWater() {
        NetRequestMgr.getInstance(this).sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_PROPERTY,
                AccountInfo.getInstance().getUsrId(),CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),null, null,myResultListener, true);
    }

    /**
     * 获取设备信息
     */
    private void getDevMsg() {
        NetRequestMgr.getInstance(this).sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_DEV_MSG,
                AccountInfo.getInstance().getUsrId(),CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),null, null,myResultListener, true);
    }

    /**
     * 获取状态成功的响应
     * @param gson gson
     * @param result 返回数据
     */
    private void startWaterErv(Gson gson, String result) {
        // The dialog has already been dismissed at this point. If the reply has no results, the
        // method returns before navigating or finishing, so the user stays on this screen.
        WaterStatusBean statusBean = gson.fromJson(result, WaterStatusBean.class);

	    WaterStatusBean.ResultsBean resultsBean = statusBean.getResults();
        if (resultsBean == null) {
            return;
        }
        // Hands the status to the polling service before any screen is started.
        WaterGetStatusService.setStatusBean(statusBean);

        int onlineState = resultsBean.getOnline();	// 判断有无连接
        int exceptionState = resultsBean.getErrCode();	// 判断有无异常
        int otaState = resultsBean.getOtaStatus();	// 判断有无升级

        // Checks run in priority order: OTA status 1, then error code 6, then online 0, and
        // otherwise the main screen. Each branch is skipped while its target screen is in the
        // foreground, and the exception and offline branches are also skipped while the OTA screen
        // is. For example, OTA status 1 while the OTA screen is already in the foreground makes
        // all three guards fail, so the main screen opens.
        if ((otaState == 1) &&
                !CommonUtil.judgeForeground(WaterPurifierStartActivity.this,
                        WaterPurifierOtaActivity.class.getName())) {
            Intent intent = new Intent(WaterPurifierStartActivity.this, WaterPurifierOtaActivity.class);
            // The three status screens start with FLAG_ACTIVITY_NEW_TASK, but the main screen
            // starts without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if ((exceptionState == 6) &&
                !CommonUtil.judgeForeground(WaterPurifierStartActivity.this,
                        WaterPurifierExceptionActivity.class.getName()) &&
                !CommonUtil.judgeForeground(WaterPurifierStartActivity.this,
                        WaterPurifierOtaActivity.class.getName())) {
            Intent intent = new Intent(WaterPurifierStartActivity.this, WaterPurifierExceptionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if ((onlineState == 0) &&
                !CommonUtil.judgeForeground(WaterPurifierStartActivity.this,
                        WaterPurifierWifiOffActivity.class.getName()) &&
                !CommonUtil.judgeForeground(WaterPurifierStartActivity.this,
                        WaterPurifierOtaActivity.class.getName())) {
            Intent intent = new Intent(WaterPurifierStartActivity.this, WaterPurifierWifiOffActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            startActivity(new Intent(WaterPurifierStartActivity.this, WaterPurifierMainActivity.class));
        }
        // The polling service starts whichever screen opened, and then this screen finishes so it
        // is not left in the back stack.
        startService(new Intent(WaterPurifierStartActivity.this, WaterGetStatusService.class));
        finish();
    }

	/**
     * 用于接受网络返回数据的监听类
	 */
    private class MyResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {
            // A fresh Gson parses each reply, and the message type selects the bean class.
            Gson gson = new Gson();
            switch (type) {
				case MSG_WATER_GET_STATUS:
                    mDialog.dismiss();
                    startWaterErv(gson, result);
					break;
                case MSG_WATER_GET_TEL:
                    WaterTelBean telBean = gson.fromJson(result, WaterTelBean.class);
                    // If the reply has no results, the stored numbers and bucket are left as they
                    // were. The offline screen then shows blank numbers when either number is
                    // empty.
                    if (telBean.getResults() != null) {
                        CommonUtil.getInstance().setServiceTel(telBean.getResults().getServiceTel());
                        CommonUtil.getInstance().setCustomTel(telBean.getResults().getCustomTel());
                        CommonUtil.getInstance().setBucket(telBean.getResults().getBucket());
                    }
                    break;
                case MSG_WATER_GET_VERSION:
                    WaterVersionBean versionBean = gson.fromJson(result, WaterVersionBean.class);
                    if (versionBean.getResults() != null) {
                        CommonUtil.getInstance().setNewVersion(versionBean.getResults().getVersion());
                    }
                    break;
                case MSG_WATER_GET_DEV_MSG:	// 获取设备信息
                    // An empty body leaves devMsgBean at its previous value.
                    if (!TextUtils.isEmpty(result)) {
                        devMsgBean = gson.fromJson(result, WaterDevMsgBean.class);
                    }
				default:
					break;
            }
        }

        @Override
        public void onResponseFail(final Common.MSG_TYPE type, int errorCode) {
            // On failure only the status type dismisses the dialog, and nothing navigates or
            // finishes, so the user stays here. Every failing request shows its own error dialog,
            // so up to four can appear.
            if (type == Common.MSG_TYPE.MSG_WATER_GET_STATUS) {
                mDialog.dismiss();
            }
            cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(WaterPurifierStartActivity.this, errorCode);
        }
    }

}

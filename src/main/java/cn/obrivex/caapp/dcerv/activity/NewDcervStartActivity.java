package cn.obrivex.caapp.dcerv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.dcerv.bean.LocationBean;
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.bean.PurchaseLinkBean;
import cn.obrivex.caapp.dcerv.bean.SupportTelBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入设备时查询数据，进行跳转的入口页面
 */
public class NewDcervStartActivity extends AppCompatActivity {
    /**
     * Class-wide logic: three requests start in parallel from onCreate. The device status is
     * fetched only after the location reply has both province and city. The status reply then
     * picks the next page.
     */
    private static final String TAG = "NewDcervStartActivity";

    private String mDeviceId = null;
    private String mDeviceName = null;
    private String mType = null;
    private String mImgUrl = null;

    private ProgressDialog mDialog = null;

    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_start);
        StatusBarUtil.initTitleBar(NewDcervStartActivity.this,true);
        ButterKnife.bind(this);
        // init must run before the requests, because getPurchaseLink sends mDeviceId, which init
        // reads from the intent.
        init();
        getSupportTel();
        getPurchaseLink();
        getDevLocation();
    }

    //初始化，各种获取intent数据
    private void init() {
        mMessageBtn.setVisibility(View.INVISIBLE);
        mDialog = Util.getProgressDialog(NewDcervStartActivity.this);
        // This one dialog is shared by every request. Only the status reply or a failed request
        // dismisses it. The tel, purchase-link and location successes leave it showing.
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        Utils.init(this);
        mType = getIntent().getStringExtra("type");
        mDeviceName = getIntent().getStringExtra("device_name");
        mDeviceId = getIntent().getStringExtra("device_id");
        mImgUrl = getIntent().getStringExtra("img_url");
        // A missing or empty device_id keeps whatever DEVICE_ID was stored before.
        if (!TextUtils.isEmpty(mDeviceId)) {
            SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_ID", mDeviceId);
        }
    }

    //获取热线电话
    private void getSupportTel() {
        NetRequestMgr.getInstance(NewDcervStartActivity.this).sendRequest(
                Common.MSG_TYPE.MSG_DCERV_GET_SUPPORT_TEL, new HashMap<String, Object>(),
                new OnResultListener(), true);
    }

    //获取购买地址
    private void getPurchaseLink() {
        Map<String, Object> params = new HashMap<>();
        // mDeviceId is null here when the intent carried no device_id.
        params.put("deviceId", mDeviceId);
        NetRequestMgr.getInstance(NewDcervStartActivity.this).sendRequest(
                Common.MSG_TYPE.MSG_DCERV_GET_PURCHASE_URL, params,
                new OnResultListener(), true);
    }

    //获取地址
    private void getDevLocation() {
        NetRequestMgr.getInstance(NewDcervStartActivity.this).sendRequest(
                Common.MSG_TYPE.MSG_DEV_GET_LOCATION_NEW_DCERV, NewErvParamSettingUtil.newErvGetLocationInfo(this),
                new OnResultListener(), true);
    }

    //获取设备信息
    private void getErvStatus() {
        // Called only from the location reply, once province and city are both non-empty.
        NetRequestMgr.getInstance(NewDcervStartActivity.this).sendRequest(
                Common.MSG_TYPE.MSG_DEV_GET_STATUS_NEW_DCERV, NewErvParamSettingUtil.createADevGetStatusNewDCERV(this),
                new OnResultListener(), true);
    }

    /**
     * resultBean != null 正常
     * resultBean == null，进入第一入口页面
     * 启动服务，向服务中传数据
     *
     * @param gson gson
     * @param jsonData json
     */
    private void startNewDcerv(Gson gson, String jsonData) {
        // Pages are checked in this priority: alarm, OTA, offline, holiday mode (1 or 2), holiday
        // standby (3), then the power page. An alSta of 0 or 255 counts as no alarm.
        NewErvStatusBean statusBean = gson.fromJson(jsonData, NewErvStatusBean.class);
        if (statusBean == null || statusBean.getResults() == null) {
            NewDcervGetStatusService.setIsOTA(false);
            Intent intent = new Intent(NewDcervStartActivity.this, NewDcervPowerActivity.class);
            startActivity(intent);
            MyLog.e(TAG, "resultBean is null!!!");
        } else {
            NewErvStatusBean.ResultsBean resultsBean = statusBean.getResults();
            // The bean is cached in the service before any page starts, so the chosen page can
            // read it.
            NewDcervGetStatusService.setDevStateBean(resultsBean);
            // 如果报警
            if (resultsBean.getAlSta() != 0 && resultsBean.getAlSta() != 255) {
                Intent intent = new Intent(NewDcervStartActivity.this, NewDcervAlarmStatusActivity.class);
                // Only the alarm page is started with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (resultsBean.getOtaSta() == 1) {
                // 如果OTA
                startActivity(new Intent(NewDcervStartActivity.this, NewDcervOtaActivity.class));
                // The OTA flag is set true only here. The null and default branches set it false,
                // and the alarm, offline and holiday branches leave it unchanged.
                NewDcervGetStatusService.setIsOTA(true);
            } else if (resultsBean.getOffline() == 1) {
                // 如果断开WiFi
                Intent intent = new Intent(NewDcervStartActivity.this, NewDcervWifiOffActivity.class);
                startActivity(intent);
            } else if (resultsBean.getHolM() == 1 || resultsBean.getHolM() == 2) {
                // 如果假日模式
                startActivity(new Intent(NewDcervStartActivity.this, NewDcervHolidayModeStatusActivity.class));
            } else if (resultsBean.getHolM() == 3) {
                // 如果假日待机
                startActivity(new Intent(NewDcervStartActivity.this, NewDcervHolidayModeStatusStandbyActivity.class));
            } else {
                NewDcervGetStatusService.setIsOTA(false);
                Intent intent = new Intent(NewDcervStartActivity.this, NewDcervPowerActivity.class);
                intent.putExtra("show_anim",true);
                startActivity(intent);
            }
        }

        // The service always starts and receives name and type, whichever page was chosen, even
        // when the result was null. This page is not finished here.
        Intent serviceIntent = new Intent(NewDcervStartActivity.this, NewDcervGetStatusService.class);
        startService(serviceIntent);
        NewDcervGetStatusService.setDeviceName(mDeviceName);
        NewDcervGetStatusService.setDeviceType(mType);
    }

    //重写返回键事件，直接finish
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NewDcervStartActivity.this.finish();
    }

    /**
     * One listener type serves all four requests and dispatches on msgType. Any type not matched
     * first is treated as the status reply.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData);
            Gson gson = new Gson();
            // An empty body is only logged. The dialog stays up, and after an empty location reply
            // no status is fetched.
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
            } else {
                if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_SUPPORT_TEL) {
                    // A reply without results, supportTel or serverTel stores nothing. Both numbers
                    // are stored trimmed.
                    SupportTelBean supportTelBean = gson.fromJson(jsonData, SupportTelBean.class);
                    if(supportTelBean == null || supportTelBean.getResults() == null
                            || supportTelBean.getResults().getSupportTel() == null
                            || supportTelBean.getResults().getServerTel() == null){
                        MyLog.e(TAG,"supportTelBean is null ");
                        return;
                    }
                    SharedPreferenceUtil.put(NewDcervStartActivity.this, "KEY_SUPPORT_TEL",
                            supportTelBean.getResults().getSupportTel().trim());
                    SharedPreferenceUtil.put(NewDcervStartActivity.this, "KEY_SERVER_TEL",
                            supportTelBean.getResults().getServerTel().trim());
                } else if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_PURCHASE_URL) {
                    PurchaseLinkBean purchaseLinkBean = gson.fromJson(jsonData, PurchaseLinkBean.class);
                    SharedPreferenceUtil.put(NewDcervStartActivity.this, "KEY_PURCHASE_URL",
                            purchaseLinkBean.getResults().getPurchaseLink());
                    SharedPreferenceUtil.put(NewDcervStartActivity.this, "KEY_IMGURL_TEL",
                            purchaseLinkBean.getResults().getImgURL_TEL());
                    SharedPreferenceUtil.put(NewDcervStartActivity.this, "KEY_IMGURL_OFFLINE",
                            purchaseLinkBean.getResults().getImgURL_OFFLINE());
                    SharedPreferenceUtil.put(NewDcervStartActivity.this, "KEY_IMGURL_NAME",
                            purchaseLinkBean.getResults().getImgURL_NAME());
                } else if (msgType == Common.MSG_TYPE.MSG_DEV_GET_LOCATION_NEW_DCERV){
                    LocationBean locationBean = gson.fromJson(jsonData,LocationBean.class);
                    // A missing location result ends the flow here: no status request is sent and
                    // the dialog stays shown.
                    if(locationBean == null|| locationBean.getLocationDataResultBean() == null){
                        MyLog.e(TAG,"locationBean is null ");
                        return;
                    }
                    // Either field empty means the location is not set yet. The user goes to the
                    // location page with name, type and image, and this page closes, so no status
                    // is fetched.
                    boolean isLocationDataNotPrepared = locationBean.getLocationDataResultBean().getProvince().isEmpty()
                            || locationBean.getLocationDataResultBean().getCity().isEmpty();
                    if(isLocationDataNotPrepared){
                        Intent intent = new Intent(NewDcervStartActivity.this,NewDcervShowLocationActivity.class);
                        intent.putExtra("DeviceName",mDeviceName);
                        intent.putExtra("DeviceType",mType);
                        intent.putExtra("img_url",mImgUrl);
                        startActivity(intent);
                        NewDcervStartActivity.this.finish();
                        return;
                    }else {
                        SharedPreferenceUtil.put(NewDcervStartActivity.this,"NEW_ERV_DEVICE_PROVINCE",
                                locationBean.getLocationDataResultBean().getProvince());
                        SharedPreferenceUtil.put(NewDcervStartActivity.this,"NEW_ERV_DEVICE_CITY",
                                locationBean.getLocationDataResultBean().getCity());
                    }
                    getErvStatus();
                }else {
                    // Reached by the status reply.
                    mDialog.dismiss();
                    startNewDcerv(gson, jsonData);
                }
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            // A failure of any request, including tel or purchase link, dismisses the shared
            // dialog and shows the error for errorCode.
            mDialog.dismiss();
            CommonUtil.showErrorDialog(NewDcervStartActivity.this, errorCode);
        }
    }
}

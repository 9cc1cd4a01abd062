/*
 * Entry screen for a device that reads the device extras from the intent, saves the device id,
 * shows a progress dialog and sends three requests: support phone numbers, purchase link and
 * device location. One listener class handles every reply and routes it by message type. Phone
 * numbers and purchase or image URLs are written to shared preferences. A location reply either
 * opens the location-setting screen or stores province and city and then sends the status request.
 * The status reply closes the dialog, chooses the next screen from the OTA, offline and alarm
 * flags, and starts the polling status service, while any failure closes the dialog and either
 * logs out on an auth error or closes this screen.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.LocationBean;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.bean.PurchaseLinkBean;
import cn.obrivex.caapp.aircleaner.bean.SupportTelBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NewNeedsStartActivity extends AppCompatActivity {
    private static final String TAG = "NewNeedsStartActivity";

    /**
     * Filled from intent extras in onCreate; mDeviceName, mType and mImgUrl are handed on to the
     * location screen or the status service, and mDeviceId is sent with the purchase link request.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    private String mType = null;
    private String mSubTypeId = null;
    private String mImgUrl = null;

    /**
     * Shown in onCreate before any request is sent; the only dismiss calls are on the status reply
     * and in onResponseFail.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_start);
        StatusBarUtil.initTitleBar(this, true);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);

        // Each extra is null when the caller did not put it in the intent.
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceName = getIntent().getStringExtra("device_name");
        mType = getIntent().getStringExtra("type");
        mSubTypeId = getIntent().getStringExtra("sub_type_id");
        mImgUrl = getIntent().getStringExtra("img_url");

        // A null or empty id leaves any id stored earlier under DEVICE_ID in place.
        if(!TextUtils.isEmpty(mDeviceId)){
            SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_ID", mDeviceId);
        }

        mDialog = Util.getProgressDialog(NewNeedsStartActivity.this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);

        // 获取电话号码
        getSupportTel();
        // 获取购买链接地址
        getPurchaseLink();
        // 获取设备地址
        getDevLocation();
    }

    /**
     * A new instance is passed with each request, so one class serves all four message types and
     * the branch below is chosen by msgType alone.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
            Gson gson = new Gson();
            // An empty reply is only logged, so that step of the chain stops and the progress
            // dialog stays up.
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
            } else if (msgType == Common.MSG_TYPE.MSG_NEEDSERV_GET_SUPPORT_TEL) {
                SupportTelBean supportTelBean = gson.fromJson(
                        response, SupportTelBean.class);
                // Both numbers must be present; if either is missing, neither one is stored.
                if(supportTelBean == null || supportTelBean.getResults() == null
                        || supportTelBean.getResults().getSupportTel() == null
                        || supportTelBean.getResults().getServerTel() == null){
                    MyLog.e(TAG, "supportTelBean is null ");
                    return;
                }
                // Values are trimmed before storing; NewNeedsWifiOffActivity reads these two keys
                // to show and dial the numbers.
                SharedPreferenceUtil.put(NewNeedsStartActivity.this, 
                        "KEY_SUPPORT_TEL",
                        supportTelBean.getResults().getSupportTel().trim());
                SharedPreferenceUtil.put(NewNeedsStartActivity.this, 
                        "KEY_SERVER_TEL",
                        supportTelBean.getResults().getServerTel().trim());
            } else if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_PURCHASE_URL) {
                // The four values land under separate keys; KEY_IMGURL_OFFLINE, for example, is
                // the image NewNeedsWifiOffActivity loads.
                PurchaseLinkBean purchaseLinkBean = gson.fromJson(
                        response, PurchaseLinkBean.class);
                SharedPreferenceUtil.put(NewNeedsStartActivity.this, 
                        "KEY_PURCHASE_URL",
                        purchaseLinkBean.getResults().getPurchaseLink());
                SharedPreferenceUtil.put(NewNeedsStartActivity.this,
                        "KEY_IMGURL_TEL",
                        purchaseLinkBean.getResults().getImgURL_TEL());
                SharedPreferenceUtil.put(NewNeedsStartActivity.this,
                        "KEY_IMGURL_OFFLINE",
                        purchaseLinkBean.getResults().getImgURL_OFFLINE());
                SharedPreferenceUtil.put(NewNeedsStartActivity.this,
                        "KEY_IMGURL_NAME",
                        purchaseLinkBean.getResults().getImgURL_NAME());
            } else if (Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION == msgType) {
                LocationBean locationBean = gson.fromJson(
                        response, LocationBean.class);
                
                if(locationBean == null 
                        || locationBean.getLocationDataResultBean() == null){
                    MyLog.e(TAG, "locationBean is null ");
                    return;
                }
                // An empty city or an empty province sends the user to set a location, and
                // finish() removes this screen so Back does not return to it.
                if(locationBean.getLocationDataResultBean().getCity().isEmpty()
                        || locationBean.getLocationDataResultBean().getProvince().isEmpty()){
                    // 如没有获得位置信息，进入设置位置界面
                    // 如果获得位置信息，调用空净状态查询接口
                    Intent intent = new Intent(NewNeedsStartActivity.this,
                            NewNeedsShowLocationActivity.class);
                    intent.putExtra("DeviceName", mDeviceName);
                    intent.putExtra("DeviceType", mType);
                    intent.putExtra("img_url", mImgUrl);
                    startActivity(intent);
                    finish();
                }else{
                    // Province and city are stored before getNeedsErvStatus is called, so the
                    // status request is only ever sent after a usable location.
                    SharedPreferenceUtil.put(NewNeedsStartActivity.this, 
                            "NEEDS_DEVICE_PROVINCE", 
                            locationBean.getLocationDataResultBean().getProvince());
                    SharedPreferenceUtil.put(NewNeedsStartActivity.this, 
                            "NEEDS_DEVICE_CITY", 
                            locationBean.getLocationDataResultBean().getCity());
                    // 获取空净状态
                    getNeedsErvStatus();
                }
            } else if(Common.MSG_TYPE.MSG_JDNEEDSERV_GET_STATUS == msgType){
                // The status reply is the last step of the chain started in onCreate.
                mDialog.dismiss();
                startNeedsErv(gson, response);
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            // Any failed request, whichever of the four it was, closes the progress dialog.
            mDialog.dismiss();
            // On an auth error the polling service is stopped and the user is logged out without
            // finishing this screen; every other error just closes the screen.
            if(errorCode == Common.SERERR_AUTHERROR){
                CommonUtils.stopGetStatusService(NewNeedsStartActivity.this);
                //清除用户登录信息
                MyApplication.getInstance().doLogout();
            }else{
                finish();
            }
        }
    }

    /**
     * 根据返回的状态json字符串，跳转至相应的界面
     * @param response
     */
    private void startNeedsErv(Gson gson, String response){
        
        // Chooses and opens the next screen from the status reply, then starts the polling
        // service.
        NewNeedsErvStateBean newNeedsErvStateBean = gson.fromJson(
                response, NewNeedsErvStateBean.class);
        
        if(newNeedsErvStateBean!=null && newNeedsErvStateBean.getResults()!=null){
            NewNeedsErvStateBean.Result resultBean = newNeedsErvStateBean.getResults();
            // The parsed result is handed to the service statically, before any screen opens.
            NewNeedsGetStatusService.setDevStateBean(resultBean);
            //如果设备是OTA升级状态，则跳转至OTA升级界面。
            if(resultBean.getOtaSta() == 1) {
                Intent intent = new Intent(NewNeedsStartActivity.this,
                        NewNeedsOTAActivity.class);
                startActivity(intent);
                NewNeedsGetStatusService.setIsOTA(true);
            } else if(resultBean.getOffline() == 1){
                // 如果wifi网络断开，跳转至断开状态界面
                Intent intent = new Intent(NewNeedsStartActivity.this,
                        NewNeedsWifiOffActivity.class);
                startActivity(intent);
            } else if(resultBean.getAlSta()!=0 && resultBean.getAlSta()!=0xFF){
                // 如果设备有报警，跳转至报警状态界面
                Intent intent = new Intent(NewNeedsStartActivity.this,
                        NewNeedsAlarmStatusActivity.class);
                // Only the alarm screen is started with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                NewNeedsGetStatusService.setIsOTA(false);
                Intent intent = new Intent(NewNeedsStartActivity.this,
                        NewNeedsPowerStateActivity.class);
                startActivity(intent);
            }
        }else{
            // A reply that parses to null, or that has no results, falls back to the normal
            // power-state screen.
            NewNeedsGetStatusService.setIsOTA(false);
            Intent intent = new Intent(NewNeedsStartActivity.this,
                    NewNeedsPowerStateActivity.class);
            startActivity(intent);
        }
        
        // 启动循环获取空净设备状态service
        Intent service = new Intent(NewNeedsStartActivity.this, 
                NewNeedsGetStatusService.class);
        startService(service);
        NewNeedsGetStatusService.setDeviceName(mDeviceName);
        NewNeedsGetStatusService.setDeviceType(mType);
    }
    
    /**
     * 获取空净状态
     */
    private void getNeedsErvStatus() {
        // Called only from the location-success branch, never from onCreate.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetStatusNEEDSParam(this);

        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_JDNEEDSERV_GET_STATUS, 
                params, new OnResultListener(), true);

    }

    /**
     * 获取支持电话和客服电话号码
     */
    private void getSupportTel(){
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        // This request is sent with no parameters.
        Map<String, Object> params = new HashMap<String, Object>();
        
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_SUPPORT_TEL, params, 
                new OnResultListener(), true);
    }
    
    /**
     * 获取购买链接地址
     */
    private void getPurchaseLink(){
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<String, Object>();
        // mDeviceId is sent as-is and may be null when the intent did not carry it.
        params.put("deviceId", mDeviceId);

        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_PURCHASE_URL, params, 
                new OnResultListener(), true);
    }
    
    /**
     * 获取设备地址
     */
    private void getDevLocation() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetLocationInfoNeedsErvParam(this);
        
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION, 
                params, new OnResultListener(), true);
    }
}

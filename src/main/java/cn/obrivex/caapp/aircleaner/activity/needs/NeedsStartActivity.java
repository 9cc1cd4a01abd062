/*
 * Acts as the entry screen for a device: it saves the passed device id, shows a progress dialog
 * and sends three requests for support phone numbers, purchase and image links, and the device
 * location. Each reply goes to its own OnResultListener, which picks its branch by message type
 * and stores results in shared preferences. The location reply gates the flow. If the city or
 * province is empty, it opens the location setup screen and closes. Otherwise it stores both and
 * asks for the device status, whose reply dismisses the dialog and picks the device screen. Any
 * failed request dismisses the dialog and either logs out or closes the screen.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.LocationBean;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.bean.PurchaseLinkBean;
import cn.obrivex.caapp.aircleaner.bean.SupportTelBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NeedsStartActivity extends AppCompatActivity {
    private static final String TAG = "NeedsStartActivity";
    private ProgressDialog mDialog;
    private String mDeviceId = null;
    private String mDeviceName = null;
    private String mType = null;
    private String mSubTypeId = null;

    private String mImgUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_start);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);

        // Extras missing from the launching intent leave these fields null.
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceName = getIntent().getStringExtra("device_name");
        mType = getIntent().getStringExtra("type");
        mSubTypeId = getIntent().getStringExtra("sub_type_id");
        mImgUrl = getIntent().getStringExtra("img_url");

        // TextUtils.isEmpty is true for null and "", so a stored id is only overwritten by a
        // non-empty one.
        if (!TextUtils.isEmpty(mDeviceId)) {
            SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_ID", mDeviceId);
        }
        // One dialog covers every request below; it is dismissed on the status reply or on any
        // failure.
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);

        // The three requests go out together, each with its own listener; only the location reply
        // leads on to the status request.
        getSupportTel();
        getPurchaseLink();
        getDevLocation();
    }

    /**
     * Routes by priority: OTA first, then offline, then alarm, then normal. For example, otaSta 1
     * with offline 1 still opens the OTA screen. A reply without results falls back to the power
     * screen. The parsed state is handed to NeedsGetStatusService before any screen starts.
     */
    private void startNeedsErv(Gson gson, String response) {
        NeedsErvStateBean needsErvStateBean = gson.fromJson(response, NeedsErvStateBean.class);
        if (needsErvStateBean != null && needsErvStateBean.getResults() != null) {
            NeedsErvStateBean.Result result = needsErvStateBean.getResults();
            NeedsGetStatusService.setDevStateBean(result);
            // The OTA flag is set true only here and false only on the normal paths; the offline
            // and alarm branches leave it as it was.
            if (result.getOtaSta() == 1) {//ota
                startActivity(new Intent(this, NeedsOTAActivity.class));
                NeedsGetStatusService.setIsOTA(true);
            } else if (result.getOffline() == 1) {//offline
                startActivity(new Intent(this, NeedsWifiOffActivity.class));
            } else if (result.getAlSta() != 0 && result.getAlSta() != 255) {//alarm
                Intent intent = new Intent(this, NeedsAlarmStatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {//normal
                NeedsGetStatusService.setIsOTA(false);
                startActivity(new Intent(this, NeedsPowerStateActivity.class));
            }
        } else {
            NeedsGetStatusService.setIsOTA(false);
            startActivity(new Intent(this, NeedsPowerStateActivity.class));
        }
        // The status service is started on every path, and the name and type are set right after
        // the call.
        startService(new Intent(this, NeedsGetStatusService.class));
        NeedsGetStatusService.setDeviceName(mDeviceName);
        NeedsGetStatusService.setDeviceType(mType);
    }

    private void getNeedsErvStatus() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetStatusNEEDSParam(this);
        netRequestMgr.sendRequest(MSG_TYPE.MSG_NEEDSERV_GET_STATUS, params, new OnResultListener(), true);
    }

    private void getSupportTel() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The support-number request sends an empty parameter map.
        netRequestMgr.sendRequest(MSG_TYPE.MSG_NEEDSERV_GET_SUPPORT_TEL, params, new OnResultListener(), true);
    }

    private void getPurchaseLink(){
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        // The purchase request is the only one that passes mDeviceId explicitly; the others build
        // their parameters from the context.
        params.put("deviceId", mDeviceId);
        netRequestMgr.sendRequest(MSG_TYPE.MSG_DCERV_GET_PURCHASE_URL, params, new NeedsStartActivity.OnResultListener(), true);
    }

    private void getDevLocation() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetLocationInfoNeedsErvParam(this);
        netRequestMgr.sendRequest(MSG_TYPE.MSG_MIDERY_GET_LOCATION, params, new OnResultListener(), true);
    }

    /**
     * Holds no state of its own and works through the enclosing activity, so one instance per
     * request is enough.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(MSG_TYPE msgType, String response) {
            Gson gson = new Gson();

            // An empty reply is only logged: nothing is stored, the next step for that request
            // does not run, and the dialog is not dismissed here.
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
            } else if (msgType == MSG_TYPE.MSG_NEEDSERV_GET_SUPPORT_TEL) {
                SupportTelBean supportTelBean = gson.fromJson(response, SupportTelBean.class);
                // Both numbers must be present or neither is saved; they are trimmed before
                // storing.
                if (supportTelBean == null || supportTelBean.getResults() == null
                        || supportTelBean.getResults().getSupportTel() == null || supportTelBean.getResults().getServerTel() == null) {
                    MyLog.e(TAG, "supportTelBean is null ");
                    return;
                }
                SharedPreferenceUtil.put(NeedsStartActivity.this, "KEY_SUPPORT_TEL", supportTelBean.getResults().getSupportTel().trim());
                SharedPreferenceUtil.put(NeedsStartActivity.this, "KEY_SERVER_TEL", supportTelBean.getResults().getServerTel().trim());
            } else if (msgType == MSG_TYPE.MSG_DCERV_GET_PURCHASE_URL) {
                PurchaseLinkBean purchaseLinkBean = gson.fromJson(response, PurchaseLinkBean.class);
                SharedPreferenceUtil.put(NeedsStartActivity.this,
                        "KEY_PURCHASE_URL", purchaseLinkBean.getResults().getPurchaseLink());
                SharedPreferenceUtil.put(NeedsStartActivity.this, "KEY_IMGURL_TEL",
                        purchaseLinkBean.getResults().getImgURL_TEL());
                SharedPreferenceUtil.put(NeedsStartActivity.this, "KEY_IMGURL_OFFLINE",
                        purchaseLinkBean.getResults().getImgURL_OFFLINE());
                SharedPreferenceUtil.put(NeedsStartActivity.this, "KEY_IMGURL_NAME",
                        purchaseLinkBean.getResults().getImgURL_NAME());
            } else if (msgType == MSG_TYPE.MSG_MIDERY_GET_LOCATION) {
                LocationBean locationBean = gson.fromJson(response, LocationBean.class);
                if (locationBean == null || locationBean.getLocationDataResultBean() == null) {
                    MyLog.e(TAG, "locationBean is null ");
                    return;
                }
                // no stored location yet: let the user set it
                if (TextUtils.isEmpty(locationBean.getLocationDataResultBean().getCity()) ||
                        TextUtils.isEmpty(locationBean.getLocationDataResultBean().getProvince())) {
                    Intent intent = new Intent(NeedsStartActivity.this, NeedsShowLocationActivity.class);
                    intent.putExtra("DeviceName", mDeviceName);
                    intent.putExtra("DeviceType", mType);
                    intent.putExtra("img_url", mImgUrl);
                    startActivity(intent);
                    // Closing here ends this flow: the status request is never sent on this path.
                    finish();
                    return;
                }
                SharedPreferenceUtil.put(NeedsStartActivity.this, "NEEDS_DEVICE_PROVINCE", locationBean.getLocationDataResultBean().getProvince());
                SharedPreferenceUtil.put(NeedsStartActivity.this, "NEEDS_DEVICE_CITY", locationBean.getLocationDataResultBean().getCity());
                // The status request is sent only after a complete location has been stored.
                getNeedsErvStatus();
            } else if (msgType == MSG_TYPE.MSG_NEEDSERV_GET_STATUS) {
                // The dialog is dismissed before the device screen is chosen.
                mDialog.dismiss();
                startNeedsErv(gson, response);
            }

        }

        @Override
        public void onResponseFail(MSG_TYPE msgType, int errorCode) {
            // The first failure of any of the requests dismisses the shared dialog. An auth error
            // stops the status service and logs out; other errors just close this screen.
            mDialog.dismiss();
            if(errorCode == Common.SERERR_AUTHERROR){
                CommonUtils.stopGetStatusService(NeedsStartActivity.this);
                MyApplication.getInstance().doLogout();
            } else{
                finish();
            }
        }
    }
}

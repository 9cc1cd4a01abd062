/*
 * Scans a water device QR code, asks the server for the device id and checks that the id matches
 * the chosen model before moving on to binding. onCreate shows the water layout and stores the
 * model extras. handleDecode parses the code into productKey and deviceName. getDevId sends them,
 * compares the rom segment of the returned id with romId, opens the bind or failure screen and
 * finishes. The public static fields carry the scanned values forward, and
 * PurifierNameSettingActivity later reads productKey, deviceName and devId from them.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.data.AppDataMgr;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.bean.PurifierBindBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.zxing.android.CaptureActivity;

import com.google.gson.Gson;
import com.google.zxing.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用例名称：设备绑定-净水器-扫一扫
 */

public class PurifierCaptureActivity extends CaptureActivity {

    public static String typeId;

    public static String typeName;

    public static String url;

    public static String productKey;

    public static String deviceName;

    /**
     * This is set only after a successful id lookup; the naming screen uses it for its token and
     * requests.
     */
    public static String devId;

    public static String romId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.msg_layout).setVisibility(View.GONE);
        findViewById(R.id.water_layout).setVisibility(View.VISIBLE);
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        url = getIntent().getStringExtra("url");
        romId = getIntent().getStringExtra("romId");
    }


    @Override
    public void handleDecode(Result rawResult) {
        String result = rawResult.toString();
        Log.d("PurifierCaptureActivity", result);
        // Expects at least three '&'-separated parts, with the product key in the second and the
        // device name in the third. Example: "x&pk=A1&dn=B2" gives productKey A1 and deviceName
        // B2. A part without exactly one '=' leaves its static field at the previous value.
        String[] parts = result.split("&");
        if (parts.length >= 3){
            if (parts[1].split("=").length == 2){
                productKey = parts[1].split("=")[1];
            }
            if (parts[2].split("=").length == 2){
                deviceName = parts[2].split("=")[1];
            }
            getDevId();
        }else {
            // With fewer than three parts, failure screen type 0 opens and this activity is not
            // finished.
            toFailScanActivity(0);
        }


    }

    private void getDevId() {

        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        JSONObject param = new JSONObject();
        try {
            param.put("productKey", productKey);
            param.put("deviceName", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mgr.sendRequestForWaterBind(Common.MSG_TYPE.MSG_WATER_GET_DEVID, param.toString(), new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
                Gson mGson = new Gson();
                PurifierBindBean workBean =  mGson.fromJson(result, PurifierBindBean.class);
                devId = workBean.getResults().getDeviceId();
                // The third '_'-separated segment is the rom part. Example: "a_b_R7_c" gives R7,
                // while an id with fewer than three segments leaves the rom part empty.
                String[] devIdParts = devId.split("_");
                String devIdRomPart = "";
                if (devIdParts.length >= 3){
                 devIdRomPart = devIdParts[2];
                }
                // The first entry whose sub type name equals typeName replaces the romId from the
                // intent; with no match, the intent value is kept.
                for (int i = 0; i < AppDataMgr.devErvSecSubInfos.size(); i++){
                    String ervSecSubTypeName = AppDataMgr.devErvSecSubInfos.get(i).getDevSecSubTypeName();
                    if (ervSecSubTypeName.equals(typeName)) {
                        romId = AppDataMgr.devErvSecSubInfos.get(i).getDevSecRomId();
                        break;
                    }
                }

                if (devIdRomPart.equals(romId)){
                    toBindActivity();

                }else {
                    // 失败页面
                    toFailScanActivity(1);
                }
                // The scanner finishes after either outcome, so going back from the next screen
                // does not return to it.
                finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int result) {
                // On failure only an error dialog is shown, and this activity is not finished.
                CommonUtil.showErrorDialog(PurifierCaptureActivity.this, result);
            }
        }, true);

    }



    private void toBindActivity() {

        // Records the display model in DevBindingInfo for later screens. JSWater is checked first,
        // and a typeId with neither marker leaves the stored name unchanged.
        if (!TextUtils.isEmpty(typeId)) {
            if (typeId.contains("JSWater")) {
                DevBindingInfo.getInstance().setBindingTypeName( "中央净水机");

            } else {
                if (typeId.contains("RSWater")) {
                    DevBindingInfo.getInstance().setBindingTypeName("中央软水机");
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        bundle.putString("typeName", typeName);
        bundle.putString("zb_url", url);
        Intent intent = new Intent(this, ShowMsgActivity.class);
        intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
        startActivity(intent);
    }

    private void toFailScanActivity(int type) {
        Intent intent = new Intent(this, FailScanActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}

/*
 * Reuses CaptureActivity's QR scanner: onCreate switches parts of its layout off and on and reads
 * the device id from the "devId" extra. Each decoded code goes through handleDecode to send, which
 * posts the user id, code and device id as MSG_HIPEE_SCAN_RESULT with the dcerv network manager.
 * The outcome is reported through the static SendSuccessListener, which callers must set with
 * setSendSuccessListener before a scan finishes, because both callbacks call it directly.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.SitStoolBeen;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.zxing.android.CaptureActivity;
import cn.obrivex.caapp.commonui.zxing.pana.CaptureManager;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;

import com.google.gson.Gson;
import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * DESC：扫一扫页面
 */
public class HipeeScanActivity extends CaptureActivity implements CaptureManager.CaptureManagerListener {

    private RelativeLayout titleLayout;
    private ImageView backImgBtn;
    private ProgressDialog dialog;
    private String deviceId;
    /**
     * Static, so it is shared by every instance and outlives this activity; the last listener set
     * receives all results.
     */
    private static SendSuccessListener sendSuccessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.msg_layout).setVisibility(View.GONE);
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        findViewById(R.id.toast_text).setVisibility(View.VISIBLE);
        findViewById(R.id.title_text).setVisibility(View.VISIBLE);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        backImgBtn = (ImageView) findViewById(R.id.back_img_btn);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.colorProcessBack));
        backImgBtn.setImageResource(R.mipmap.common_header_back);

        // Null when the extra is absent; it is sent in the request as is.
        deviceId = getIntent().getStringExtra("devId");
    }

    @Override
    public void handleDecode(Result rawResult) {
        Log.i("yang","handleDecode rawResult = " + rawResult.getText());
        // Each decoded result starts a new request with its own progress dialog.
        send(rawResult.getText());
    }

    private void send(String qrCode) {
        //加载进度条
        dialog = Util.getProgressDialog(this);
        dialog.show();
        Util.setProgressDialogText(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("qrCode", qrCode);
        map.put("deviceId",deviceId);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_HIPEE_SCAN_RESULT, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
                Gson gson = new Gson();
                SitStoolBeen sitStoolBeen = gson.fromJson(result,SitStoolBeen.class);
                // Success is reported only when results.qrEnable equals "1", and the raw response
                // JSON is passed on. Any other value, including null, reports false with an empty
                // string.
                if ("1".equals(sitStoolBeen.getResults().getQrEnable())) {
                    sendSuccessListener.sendSuccessful(true,result);
                } else {
                    sendSuccessListener.sendSuccessful(false,"");
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The scanner closes after any successful reply, whether or not the code was
                // enabled.
                finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
                Log.i("yang","send successful");
                // Failures always report false with empty data, whatever the error code.
                sendSuccessListener.sendSuccessful(false,"");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The screen stays open only while NoActionTip.popwindowStatus is 1.
                if (NoActionTip.popwindowStatus != 1) {
                    finish();
                }
            }
        }, true);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void startActivity(Bundle options, int requestCode) {

    }

    /**
     * Replaces the shared listener for all later scans.
     */
    public static void setSendSuccessListener(SendSuccessListener sendSuccessListener) {
        HipeeScanActivity.sendSuccessListener = sendSuccessListener;
    }

    public interface SendSuccessListener{
        /**
         * b is true only for an enabled code; data is then the raw response, otherwise "".
         */
        void sendSuccessful(boolean b,String data);
    }
}

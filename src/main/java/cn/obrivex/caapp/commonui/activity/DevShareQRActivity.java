/*
 * Fetches a share code for one device and shows it as a QR image. The image is refreshed every
 * five minutes while the screen exists. initView creates the handler and shows a progress dialog,
 * then initData sends MSG_GET_SHARE_CODE. On success, Response reads results.qrCode, has updateUI
 * draw "s=" plus the code, and posts a delayed GET_CODE message. MyHandler runs initData again for
 * that message, and onDestroy removes pending messages to end the cycle.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevShareQRActivity extends CommonBaseActivity implements View.OnClickListener{
    private ProgressDialog dialog;
    private ImageView qrImgView;
    public String devId;
    private static final int GET_CODE = 1;
    private MyHandler myHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_devmanager_showqr);
        StatusBarUtil.initTitleBar(this,true);

        devId = getIntent().getStringExtra("device_id");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clearing queued GET_CODE messages stops the five-minute refresh from calling initData
        // after the activity is gone.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }



    private void initView() {
        // The handler must exist before initData runs, because a success response schedules the
        // next refresh through it.
        myHandler = new MyHandler(this);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        qrImgView = (ImageView) findViewById(R.id.mana_qr_qrimg);

        // The dialog is shown once at setup. Later refreshes go through initData only, so they run
        // without a visible dialog, and the response handlers dismiss it only when it is still
        // showing.
        dialog = Util.getProgressDialog(this);
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
    }

    private void initData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = new HashMap<String, Object>();
        String usrId = AccountInfo.getInstance().getUsrId();
        params.put("usrId", usrId);
        params.put("deviceId", devId);
        mgr.sendRequest(Common.MSG_TYPE.MSG_GET_SHARE_CODE, params, new Response(),true);
    }

    /**
     * Returns null for a null or empty input, or when encoding throws WriterException. Otherwise
     * the matrix is encoded at the requested size and copied row by row into an ARGB pixel array:
     * for width 300, the module at row 2, column 5 lands at index 2*300+5 = 605.
     */
    public Bitmap createQRImage(String url, final int width, final int height) {
        if (url == null) {
            return null;
        }else{
            if("".equals(url) || url.length() < 1) {
                return null;
            }else{
                Bitmap bitmap = null;
                try {
                    Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                    hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
                    BitMatrix matrix = new QRCodeWriter().encode(url,
                            BarcodeFormat.QR_CODE, width, height, hst);
                    // 二维矩阵转为一维像素数组,也就是一直横着排了
                    int[] pixels = new int[width * height];
                    for (int i = 0; i < height; i++) {
                        for (int j = 0; j < width; j++) {
                            // BitMatrix.get takes the column first, so j is x and i is y.
                            if (matrix.get(j, i)) {
                                // Set modules become opaque black and empty modules opaque white,
                                // in ARGB.
                                pixels[i * width + j] = 0xff000000;
                            } else {
                                pixels[i * width + j] = 0xffffffff;
                            }
                        }
                    }
                    bitmap = Bitmap.createBitmap(width, height,
                            Bitmap.Config.ARGB_8888);
                    // The stride equals the width because the pixel array has no padding between
                    // rows.
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * The code is prefixed with "s=", so a code ab12 is encoded as "s=ab12". The bitmap is sized
     * to the ImageView's current width and height.
     */
    private void updateUI(String code) {
        String url = "s="+code;
        Bitmap bm =  createQRImage(url,qrImgView.getWidth(),qrImgView.getHeight());
        qrImgView.setImageBitmap(bm);
    }

    private class Response implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // The response must have the shape {"results":{"qrCode":...}}. If parsing fails,
                // the stack trace is printed and no refresh is scheduled, so the five-minute cycle
                // ends there.
                JSONObject jb = new JSONObject(result);
                JSONObject resultObj = jb.getJSONObject("results");
                String qrCode = resultObj.getString("qrCode");
                updateUI(qrCode);
                // 5*60*1000 = 300000 ms, five minutes. Each success schedules exactly one further
                // request.
                myHandler.sendEmptyMessageDelayed(GET_CODE,5*60*1000L);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (errorCode == Common.SERERR_AUTHERROR) {//token 过期，踢下线
                MyApplication.getInstance().doLogout();
            } else if (errorCode == -1) {//超时
                //弹出对话框提示"请检查网络"
                if(NoActionTip.popwindowStatus != 1) {
                    NoActionTip tip = new NoActionTip(DevShareQRActivity.this, getResources().getString(R.string.network_error));
                    tip.tipShow();
                }
            }
        }
    }



    /**
     * A weak reference lets the activity be collected while a delayed message is still queued. A
     * collected activity makes the message a no-op.
     */
    private class MyHandler extends Handler{
        WeakReference<DevShareQRActivity> weakReference;
        public MyHandler(DevShareQRActivity activity) {
            weakReference = new WeakReference<DevShareQRActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DevShareQRActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case GET_CODE:
                    activity.initData();
                    break;
                default:
                    break;
            }
        }
    }



}

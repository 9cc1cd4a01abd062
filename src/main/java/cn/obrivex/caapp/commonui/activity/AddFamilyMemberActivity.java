/*
 * Shows a QR code that another user can scan to join the family passed in as the "family_bean"
 * extra. onCreate builds a MyHandler that holds only a weak reference to the activity and sends it
 * GET_CODE. Each GET_CODE asks the server for a share code through NetRequestMgr and schedules the
 * next GET_CODE five minutes later. OnResultListener passes each non-empty reply to upDateQrCode,
 * which reads "results.qrCode", adds the "fs=" prefix and draws it with ZXing into the ImageView.
 * onDestroy removes pending GET_CODE messages to end this loop, and a dimming result popup is
 * closed by back press before the activity finishes.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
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

/**
 * 邀请家庭成员
 */
public class AddFamilyMemberActivity extends AppCompatActivity {

    /**
     * Drives the repeating share-code request; onDestroy clears its queued messages and then drops
     * the reference.
     */
    private MyHandler myHandler;
    /**
     * Read from the intent in initView before the first GET_CODE is sent, because getShareCode
     * reads its realFamilyId.
     */
    private FamilyBean familyBean;
    /**
     * Message code that triggers one share-code request and also re-queues itself.
     */
    private static final int GET_CODE = 1;
    private ImageView mQrCodeIv;
    /**
     * The popup most recently built by showSuccessPopup; onBackPressed closes it before leaving
     * the screen.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_member);
        StatusBarUtil.initTitleBar(this,true);
        initView();
    }

    private void initView() {
        familyBean = (FamilyBean) getIntent().getSerializableExtra("family_bean");
        mQrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);

        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myHandler = new MyHandler(this);
        // The first request goes through the handler, so handleMessage both sends it and starts
        // the five-minute repeat.
        myHandler.sendEmptyMessage(GET_CODE);
    }

    private void getShareCode() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String,Object> params = new HashMap<>();
        AccountInfo.getInstance().getUsrId();
        // The request carries the user id and the family's realFamilyId; the reply is handled by
        // OnResultListener.
        params.put("usrId",AccountInfo.getInstance().getUsrId());
        params.put("realFamilyId",familyBean.getRealFamilyId());
        // 获取二维码
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_FAMILY_SHARE_QR_CODE,params,new OnResultListener(),true);
    }


    /**
     * 显示结果消息
     */
    private void showSuccessPopup(int status) {
        View popupView = getLayoutInflater().inflate(R.layout.common_code_result_item, null);
        ImageView message_iv = (ImageView) popupView.findViewById(R.id.message_iv);
        TextView message_tv = (TextView) popupView.findViewById(R.id.message_tv);
        // Width is 60% of the display, divided first in integer math: a 1080 px display gives 1080
        // / 10 * 6 = 648 px.
        popupWindow = new PopupWindow(popupView, getWindowManager().getDefaultDisplay().getWidth() / 10 * 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        addBackground(popupWindow);
        // Status 1 shows success, then after 500 ms opens FamilyEditActivity and closes the popup;
        // status 0 shows the family-full message and stays until back press; any other value
        // leaves the icon and text unset.
        switch (status) {
            case 1:
                message_iv.setBackgroundResource(R.drawable.common_success_code);
                message_tv.setText("已加入当前家庭");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddFamilyMemberActivity.this,FamilyEditActivity.class);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                },500);
                break;
            case 0:
                message_iv.setBackgroundResource(R.drawable.common_error_code);
                message_tv.setText("当前家庭人数已满,不可添加");
                break;
        }



    }

    /**
     * 外部添加黑暗背景
     *
     * @param popupWindow
     */
    private void addBackground(PopupWindow popupWindow) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to 0.8 alpha; the dismiss listener sets it back to 1, so
        // every way of closing the popup ends the dimming.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * 设置二维码
     */
    private void upDateQrCode(String response) {
        try {
            // Expects a reply shaped like {"results":{"qrCode":"..."}}; a missing key throws
            // JSONException, which is printed, and the old image stays.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectResults = jsonObject.getJSONObject("results");
            // The "fs=" prefix becomes part of the encoded text, so a scanner reads the prefix
            // followed by the server code.
            String qrCode = "fs=" + jsonObjectResults.getString("qrCode");
            // The bitmap is built at the view's current width and height, so it maps one to one
            // onto the view's pixels.
            Bitmap bitmap = createQRImage(qrCode,mQrCodeIv.getWidth(),mQrCodeIv.getHeight());
            mQrCodeIv.setImageBitmap(bitmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 生成二维码
     * @param url 需要生成二维码的文字、网址等
     * @param width  二维码的宽
     * @param height  二维码的高
     * @return  Bitmap 返回生成的二维码
     */
    public Bitmap createQRImage(String url, final int width, final int height) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes any non-ASCII text encode as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array holds rows with no padding between
            // them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            // Removing pending GET_CODE messages stops the refresh loop, so no request is started
            // for a destroyed screen.
            myHandler.removeMessages(GET_CODE);
            myHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        // If the popup is visible, back only closes it, which also restores the window alpha;
        // otherwise the normal back action runs.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static, with a weak reference, so delayed messages do not keep a finished activity in
     * memory; handleMessage returns early if the activity has been collected.
     */
    private static class MyHandler extends Handler {

        private WeakReference<AddFamilyMemberActivity> activity;

        public MyHandler(AddFamilyMemberActivity familyMemberActivity) {
            activity = new WeakReference<AddFamilyMemberActivity>(familyMemberActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddFamilyMemberActivity familyMemberActivity = activity.get();
            if (familyMemberActivity == null) {
                return;
            }
            switch (msg.what) {
                case GET_CODE:
                    familyMemberActivity.getShareCode();
                    // 300000 ms is five minutes. The next request is queued whether or not this
                    // one succeeds.
                    sendEmptyMessageDelayed(GET_CODE, 300000);
                    break;

            }
        }
    }


    /**
     * Only a successful, non-empty reply changes the image; a failure is ignored and the next
     * scheduled request tries again.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String response) {
            if (!TextUtils.isEmpty(response)) {
                upDateQrCode(response);
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int errorCode) {
        }
    }
}

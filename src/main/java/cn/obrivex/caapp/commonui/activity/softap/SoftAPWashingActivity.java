/*
 * Second step of the soft-AP binding flow: the user must tick a confirmation box before moving on
 * to the Wi-Fi step. On create it shows the binding type and subtype names from the DevBindingInfo
 * singleton. It then shows a progress dialog and asks CommunicationMgr for the device image. The
 * reply comes back through MyHandler, which closes the dialog and either shows an error tip or
 * loads the image. The bundle received under "softAPName_bundle" is passed on unchanged to either
 * the next Wi-Fi screen or the device reset screen.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.APAddDevInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class SoftAPWashingActivity extends Activity implements View.OnClickListener {
    private TextView nextBtn;
    private ImageView selectImgBtn;
    /**
     * Flipped only by selectBtn; onClick reads it to decide whether "next" does anything.
     */
    private boolean isSelected = false;
    private TextView deviceName;
    private TextView deviceType;
    private GifImageView deviceImg;
    /**
     * The same Bundle instance is forwarded to SoftAPWorkWifiActivity and DeviceReSetActivity.
     */
    private Bundle mBundle;
    private String typeId;
    private TextView blueText;
    private MyHandler myHandler;
    private ProgressDialog dialog;
    private String typeName;
    private boolean fromQR;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_soft_ap_washing);
        StatusBarUtil.initTitleBar(this, true);
        dialog = Util.getProgressDialog(this);
        // init must run before the setText calls below, because it assigns deviceName and
        // deviceType.
        init();
        // The handler must exist before loadInit registers it with CommunicationMgr.
        myHandler = new MyHandler(this);
        mBundle = this.getIntent().getBundleExtra("softAPName_bundle");
        typeId = mBundle.getString("typeId");
        typeName = mBundle.getString("typeName");
        fromQR = mBundle.getBoolean("fromQR", false);
        // The displayed names come from the DevBindingInfo singleton, not from the bundle; when
        // fromQR is true the subtype label keeps its layout text.
        deviceName.setText(DevBindingInfo.getInstance().getBindingTypeName());
        if (!fromQR) {
            deviceType.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
        }
        loadInit();
    }

    /**
     * Static, with only a weak reference to the activity, so pending messages do not hold a
     * finished screen; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SoftAPWashingActivity> weakReference;

        public MyHandler(SoftAPWashingActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SoftAPWashingActivity activity = weakReference.get();
            if (activity == null)
                return;
            // Any reply, success or failure, closes the progress dialog that loadInit opened.
            if (activity.dialog.isShowing())
                activity.dialog.dismiss();
            Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
            switch (msg.what) {
                case Common.COMM_FAIL:
                    Bundle mBundle = msg.getData();
                    // This default is used only when the message carries no data bundle; otherwise
                    // it is replaced by "errorCode" before being turned into text by
                    // getServerErrMsg.
                    int errCode = 8191;
                    if (mBundle != null) {
                        errCode = mBundle.getInt("errorCode");
                    }
                    // An auth error goes to the login screen instead of showing a tip.
                    if (errCode == Common.SERERR_AUTHERROR) {
                        Util.goLoginUI();
                        return;
                    }
                    String msg1 = Util.getServerErrMsg(errCode);
                    // popwindowStatus is a static on NoActionTip, so whether a tip appears here
                    // depends on tip state shared with other screens.
                    if (NoActionTip.popwindowStatus != 1) {
                        new NoActionTip(activity, msg1).tipShow();
                    }
                    break;
                case Common.COMM_SUCCESS:
                    // Only the bind-image reply is acted on; other successful message types fall
                    // through with no effect.
                    if (msgType == Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE) {
                        // The URL is read from the APAddDevInfo singleton, not from the message.
                        final String imgUrl = APAddDevInfo.getInstance().getImgUrl();
                        int width = activity.getScreenWidth(activity);
                        if (imgUrl != null) {
                            // The image is sized to 80% of the screen width, for example 1080 px
                            // wide gives (int)(864.0) = 864.
                            AlxGifHelper.displayImage(imgUrl, activity.deviceImg, null, null, (int) (width * 0.8), new AlxGifHelper.AlxGifHelperListener() {
                                @Override
                                public void onComplete(String filePath, int gifCount) {

                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns the default display's width in pixels from its DisplayMetrics.
     */
    private int getScreenWidth(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void loadInit() {
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        CommunicationMgr mCm = CommunicationMgr.getInstance();
        // The handler is set on the shared CommunicationMgr singleton before sending, so the reply
        // is delivered to this screen's MyHandler.
        mCm.setHandler(myHandler);
        mCm.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE, params, true);
    }

    /**
     * @description：初始化
     */
    private void init() {
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.blue_text_btn).setOnClickListener(this);
        findViewById(R.id.select_layout).setOnClickListener(this);
        nextBtn = (TextView) findViewById(R.id.next_text_btn);
        selectImgBtn = (ImageView) findViewById(R.id.select_img_btn);
        deviceName = (TextView) findViewById(R.id.device_name);
        deviceType = (TextView) findViewById(R.id.sub_type_text);
        deviceImg = (GifImageView) findViewById(R.id.device_img);
        blueText = (TextView) findViewById(R.id.blue_text_btn);
        // setFlags replaces the whole paint flag set, so anti-aliasing has to be turned back on
        // afterwards.
        blueText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        blueText.getPaint().setAntiAlias(true);
    }

    /**
     * @description：判断按钮是否选中，控制下一步按钮状态
     */
    private void selectBtn() {
        // Flips the checkbox. Ticked shows the highlighted next background; unticked shows the
        // gray one. Only the look changes; the button stays clickable either way.
        if (isSelected) {
            selectImgBtn.setBackgroundResource(R.mipmap.common_no_select_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_text_bg));
            isSelected = false;
        } else {
            selectImgBtn.setBackgroundResource(R.mipmap.common_selected_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;
        }
    }

    /**
     * @description：控件点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_layout:
                selectBtn();
                break;

            case R.id.next_text_btn:
                // While the box is unticked, tapping next does nothing.
                if (isSelected) {
                    Intent intent = new Intent(this, SoftAPWorkWifiActivity.class);
                    intent.putExtra("softAPName_bundle", mBundle);
                    startActivity(intent);
                }
                break;
            // The reset link works whether or not the box is ticked, and forwards the same bundle.
            case R.id.blue_text_btn:
                Intent intent = new Intent(this, DeviceReSetActivity.class);
                intent.putExtra("softAPName_bundle", mBundle);
                startActivity(intent);
                break;
            case R.id.back_btn_img:
                finish();
                break;
        }
    }
}

/*
 * Shows a device's image, name and bind date and opens its bind-details, name-settings and
 * share-QR screens. Start, the bind row and the name row all send the same MSG_DEV_GETNAME
 * request. The static checkBind mode, set before the request, decides what RequestHandler does
 * with a successful reply: refresh the UI, open bind details or open name settings. updateUI reads
 * the shown values from the DevManagerNameInfo singleton and the image from the AsyncImageLoader
 * cache or a download. Failures log out on auth errors, show a closing dialog for the unbind error
 * code, show a network tip for -1, or else show a prompt window and hide the content.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevManagerNameInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.tip.DevNoActionTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.ContextExistedUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeviceDetailActivity extends CommonBaseActivity implements View.OnClickListener, AsyncImageLoader.ImageCallback, DevNoActionTip.DevNoActionTipListener {
    private LinearLayout rootView;
    /**
     * The handler is an inner class, so it also reaches the activity directly through
     * DeviceDetailActivity.this, besides its weak reference.
     */
    private RequestHandler mHandler = new RequestHandler(this);
    private TextView devNameTv;
    private RelativeLayout devBindRl;
    private RelativeLayout devNameRl;
    private TextView devNameTopTv;
    private TextView devBindTimeTv;
    private ImageView deviceIv;
    private String deviceId;
    private ProgressDialog dialog;
    /**
     * Used to recognise the name-settings result in onActivityResult.
     */
    private static final int DEV_NAME_REQUEST = 1003;
    /**
     * Because the field is static, every instance shares it. It is read when the reply arrives,
     * not when the request is sent, so a click made before an earlier reply arrives changes what
     * that reply does.
     */
    private static int checkBind = 0;//0初始化，1跳绑定详情，2跳设备名称设置
    private TextView devNameTitleTv;
    private RelativeLayout shareQrRl;
    private DeviceBean deviceBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_device_detail);
        StatusBarUtil.initTitleBar(this, true);
        deviceId = getIntent().getStringExtra("device_id");
        // May be null if the extra is missing; goDevAccountBindActivity checks for that and passes
        // the sub-type only when the bean is present.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        initview();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting to 0 means returning from a child screen refreshes the UI instead of opening
        // that screen again when the new reply comes in.
        checkBind = 0;
        loadData();

    }

    private void initview() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.dev_qr_rl).setOnClickListener(this);
        findViewById(R.id.dev_bind_rl).setOnClickListener(this);
        findViewById(R.id.dev_name_rl).setOnClickListener(this);
        rootView = (LinearLayout) findViewById(R.id.root_ll);
        devNameRl = (RelativeLayout) findViewById(R.id.dev_name_rl);
        devBindRl = (RelativeLayout) findViewById(R.id.dev_bind_rl);
        devNameTopTv = (TextView) findViewById(R.id.dev_name_top_tv);
        devBindTimeTv = (TextView) findViewById(R.id.dev_bind_time_tv);
        devNameTv = (TextView) findViewById(R.id.dev_name_tv);
        deviceIv = (ImageView) findViewById(R.id.dev_iv);
        devNameTitleTv = (TextView) findViewById(R.id.dev_bind_time_title_tv);
        shareQrRl = (RelativeLayout) findViewById(R.id.dev_qr_rl);
        // Created once and reused by every loadData call; the handler calls isShowing on it
        // without a null check.
        dialog = Util.getProgressDialog(this);
    }

    /**
     * The progress dialog is shown first and dismissed by RequestHandler; the handler is set
     * before sending so the reply comes back here.
     */
    private void loadData() {
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", deviceId);
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler);
        mgr.sendRequest(Common.MSG_TYPE.MSG_DEV_GETNAME, params, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.dev_bind_rl:
                checkBind = 1;
                loadData();

                break;
            case R.id.dev_name_rl:
                checkBind = 2;
                loadData();

                break;
            case R.id.dev_qr_rl:
                // The share-QR screen opens at once, without the server round trip the other two
                // rows need.
                Intent shareQR = new Intent(DeviceDetailActivity.this, DevShareQRActivity.class);
                shareQR.putExtra("device_id", deviceId);
                startActivity(shareQR);

                break;
            default:
                break;
        }
    }

    /**
     * 跳绑定详情界面
     */
    private void goDevAccountBindActivity() {
        Intent intent = new Intent(this, DevAccountBindActivity.class);
        intent.putExtra("device_id", deviceId);
        if (null != deviceBean) {
            intent.putExtra("sub_type_id", deviceBean.getDevSubTypeId());
        }
        startActivity(intent);
    }


    /**
     * 跳设备名称设置界面
     */
    public void goNameSettingActivity() {
        Intent intent = new Intent(DeviceDetailActivity.this, DevNameSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("device_bean", deviceBean);
        // Started for a result so that onActivityResult can show the new name on return.
        startActivityForResult(intent, DEV_NAME_REQUEST);
    }

    /**
     * Names longer than 7 characters are cut to their first 7 plus "..."; for example
     * "LivingRoomAC" (12 characters) becomes "LivingR...", and "Kitchen" (7) is left unchanged.
     */
    private String getCutName(String devName) {
        String name;
        if (devName.length() > 7) {
            name = devName.substring(0, 7) + "...";
        } else {
            name = devName;
        }
        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the name-settings result with data is handled; the result code is not checked, and
        // the new name is shown without getCutName.
        if (DEV_NAME_REQUEST == requestCode && null != data) {
            deviceBean = (DeviceBean) data.getSerializableExtra("device_bean");
            String devName = deviceBean.getDeviceName();
            devNameTopTv.setText(devName);
            devNameTv.setText(devName);
        }
    }

    /**
     * The single device id is paired by position with the single image URL; the loader reports
     * back through onImageLoaded.
     */
    private void downBmpFromUrl() {
        ArrayList<String> idList = new ArrayList<String>();
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add(DevManagerNameInfo.getInstance().getImgUrl());
        idList.add(deviceId);
        AsyncImageLoader mAsyncImageLoader = AsyncImageLoader.getInstance();
        mAsyncImageLoader.setParams(idList, urlList, this);
        mAsyncImageLoader.startLoader(false);
    }

    @Override
    public void onImageLoaded(Bitmap bmp, String ImgUrl, String imgId) {
        if (bmp != null && imgId != null) {
            // Bitmaps whose id differs from this device's id are ignored.
            if (imgId.equals(deviceId)) {
                deviceIv.setImageBitmap(bmp);
            }
        }
    }

    private void updateUI() {
        // A cached bitmap is shown at once; otherwise it is downloaded and set later in
        // onImageLoaded.
        if (AsyncImageLoader.getInstance().isCached(DevManagerNameInfo.getInstance().getImgUrl())) {
            deviceIv.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(DevManagerNameInfo.getInstance().getImgUrl()));
        } else {
            downBmpFromUrl();
        }
        String devName = DevManagerNameInfo.getInstance().getDevName();
        devNameTopTv.setText(getCutName(devName));
        devNameTv.setText(getCutName(devName));
        String masterId = DevManagerNameInfo.getInstance().getMasterId();
        String sunTypeId = DevManagerNameInfo.getInstance().getSubTypeId();
        // The share-QR row is shown only when the current user is the device's master and the
        // sub-type is not "Lock18W".
        if (masterId.equals(AccountInfo.getInstance().getUsrId()) && !("Lock18W").equals(sunTypeId)) {
            shareQrRl.setVisibility(View.VISIBLE);
        } else {
            shareQrRl.setVisibility(View.GONE);
        }
        devBindRl.setVisibility(View.VISIBLE);
        devNameRl.setVisibility(View.VISIBLE);
        int timeInt = DevManagerNameInfo.getInstance().getBindTime();
        // A bind time of 0 hides the date title and blanks the date text.
        if (timeInt == 0) {
            devNameTitleTv.setVisibility(View.GONE);
            devBindTimeTv.setText("");
        } else {
            devNameTitleTv.setVisibility(View.VISIBLE);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            // The seconds are multiplied by a long 1000 to get milliseconds; 1,500,000,000 s
            // becomes 1,500,000,000,000 ms, far beyond the int maximum of 2,147,483,647.
            String time = dateFormat.format(new Date(timeInt * 1000l)).toString();
            devBindTimeTv.setText(time);
        }
    }


    private class RequestHandler extends Handler {

        private final WeakReference<DeviceDetailActivity> weakReference;

        private RequestHandler(DeviceDetailActivity activity) {
            weakReference = new WeakReference<DeviceDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after the activity's context is gone are dropped before anything
            // touches the views.
            if (!ContextExistedUtil.isContextExisted(DeviceDetailActivity.this)) {
                return;
            }
            DeviceDetailActivity activity = weakReference.get();
            if (null == activity) {
                return;
            }
            // The progress dialog is dismissed for every reply, whether it succeeded or failed.
            if (activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    // The mode is read now, so it reflects the last value set by onStart or a
                    // click.
                    switch (checkBind) {
                        case 0:
                            activity.updateUI();
                            break;
                        case 1:
                            activity.goDevAccountBindActivity();
                            break;
                        case 2:
                            activity.goNameSettingActivity();
                            break;
                    }

                    break;
                case Common.COMM_FAIL:
                    // This default stays in place when the message carries no data Bundle.
                    int errorCode = 8191;
                    Bundle data = msg.getData();
                    if (data != null)
                        errorCode = data.getInt("errorCode");
                    String errorMessage = Util.getServerErrMsg(errorCode);
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout();
                        return;
                    }
                    // This error shows a DevNoActionTip; closing it calls devTipClose, which
                    // finishes the activity.
                    if (errorCode == Common.SERERR_UNBINDDEVICE) {
                        activity.showUnbindDialog(Util.getServerErrMsg(errorCode));
                        return;
                    }
                    if (errorCode == -1) {
                        if (NoActionTip.popwindowStatus != 1) {
                            NoActionTip tip = new NoActionTip(activity, activity.getResources().getString(R.string.network_error));
                            tip.tipShow();
                        }
                        return;
                    }
                    // Generic failures show a prompt under the header only while
                    // Util.popwindowStatus is not 1, and the content is then hidden.
                    if (Util.popwindowStatus != 1) {
                        Util.showPromptWindow(activity, activity.rootView, R.id.header, "操作失败，请重新尝试", errorMessage);
                        activity.rootView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void devTipClose() {
        // Called when the tip from showUnbindDialog is closed, so the activity ends along with it.
        finish();
    }

    /**
     * 设备解绑等提示
     */
    private void showUnbindDialog(String message) {
        // The activity registers itself as the listener, so closing the tip leads to devTipClose.
        DevNoActionTip tip = new DevNoActionTip(this, message);
        tip.setListener(this);
        tip.tipShow();
    }
}

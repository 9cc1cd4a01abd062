/*
 * Shows one bound device (type label, id, image and its custom name as the title) and offers two
 * actions, renaming and unbinding. Renaming opens DevNameSettingActivity with dev_unbind set to
 * true and request code 1003. onActivityResult then takes the returned bean. Unbinding shows a
 * ComonUiTip whose positive button runs positiveCallback, which sends MSG_DEVUNBIND through the
 * shared CommunicationMgr and opens a progress dialog. The reply arrives in RequestHandler, which
 * reads the activity's dialog and tip fields, closes them, and finishes the screen on success.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.tip.ComonUiTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 设备界面
 */
public class DevUnbindActivity extends CommonBaseActivity implements View.OnClickListener,ComonUiTip.TipCallback {
    private ImageView backIv;
    private TextView devTypeNameTv;
    private String deviceId;
    private TextView unbindTv;
    private ImageView devIv;
    private TextView devIdTv;
    private ComonUiTip tip;
    private ProgressDialog dialog;
    private String subTypeId;
    private DeviceBean deviceBean;
    private TextView saveTv;
    private TextView titleTv;
    /**
     * Created with the activity, so the same handler instance is given to CommunicationMgr for
     * every unbind request.
     */
    private RequestHandler mHandler = new RequestHandler(this);//受限静态 + 弱引用 避免内存泄露
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.initTitleBar(this,true);
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        deviceId = getIntent().getStringExtra("device_id");
        // deviceBean is dereferenced immediately, so the intent must carry a device_bean extra.
        subTypeId = deviceBean.getDevSubTypeId();
        if(CommonUtil.isRobot1000cOr600cOr680c(subTypeId)){
            setContentView(R.layout.common_dev_unbind_activity_rsf1000c);
        }else{
            setContentView(R.layout.common_dev_unbind_activity);
        }
        initView();
        initData(deviceBean);
    }



    private void initView() {
        titleTv = (TextView)findViewById(R.id.title_text);
        backIv = (ImageView) findViewById(R.id.back_img_btn);
        devTypeNameTv = (TextView) findViewById(R.id.dev_type_name_tv);
        devIdTv = (TextView) findViewById(R.id.dev_id_tv);
        saveTv = (TextView) findViewById(R.id.name_setting_tv);
        devIv = (ImageView) findViewById(R.id.dev_iv);
        unbindTv = (TextView) findViewById(R.id.unbind_tv);
        saveTv.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // The Lock18W subtype hides the unbind control and never gets a click listener. INVISIBLE
        // still keeps its space in the layout.
        if("Lock18W".equals(subTypeId)){
            unbindTv.setVisibility(View.INVISIBLE);
        }else {
            unbindTv.setOnClickListener(this);
        }
    }

    private void initData(DeviceBean bean) {
        String devName = bean.getDeviceName();
        // The label uses the same lookup and JSWater/RSWater overrides as the naming screen, so
        // both screens show the same type label.
        String bindingTypeName = Util.getDevTypeNameByDevId(deviceId,subTypeId);//系统给的设备名字。
        String devSubTypeId = subTypeId;
        if(!TextUtils.isEmpty(devSubTypeId)) {
            if (devSubTypeId.startsWith("JSWater")) {
                bindingTypeName = "中央净水机";
            } else if (devSubTypeId.startsWith("RSWater")) {
                bindingTypeName = "中央软水机";
            }
        }
        devTypeNameTv.setText(bindingTypeName);
        // devName must be non-null here. Names over 7 characters are cut, so "ABCDEFGHIJ" becomes
        // "ABCDEFG...".
        if(devName.length() > 7){
            titleTv.setText(devName.substring(0,7)+"...");
        }else{
            titleTv.setText(devName);
        }

        if(deviceBean != null) {
            devIdTv.setText(deviceBean.getDeviceMNO());
            Glide.with(DevUnbindActivity.this).load(deviceBean.getImgUrl()).into(devIv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                DevUnbindActivity.this.finish();
                break;
            case R.id.unbind_tv:
                if(CommonUtil.isRobot1000cOr600cOr680c(subTypeId)){
                    tip = new ComonUiTip(this,R.layout.rsf1000c_devunbind_ui_tip,this);
                }else{
                    tip = new ComonUiTip(this,this);
                }
                // The activity is passed as the tip's callback, so the yes button leads to
                // positiveCallback and the no button to the empty negativeCallback.
                tip.setTitle("", "是否要解除该家电绑定?", Typeface.defaultFromStyle(Typeface.NORMAL));
                tip.setSubTitleSize(16);
                tip.setButtonText("是","否");
                tip.tipShow();
                break;
            case R.id.name_setting_tv:
                goNameSettingActivity();
                break;
            default:break;
        }
    }

    public void goNameSettingActivity() {
        Intent intent = new Intent(DevUnbindActivity.this, DevNameSettingActivity.class);
        intent.putExtra("device_id",deviceId);
        intent.putExtra("dev_unbind",true);
        intent.putExtra("device_bean",deviceBean);
        // Request code 1003 is the only code onActivityResult acts on.
        startActivityForResult(intent,1003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1003){
            // Only a returned intent replaces the bean. Unlike initData, this shows the full name
            // without the 7-character cut.
            if(data != null) {
                deviceBean = (DeviceBean) data.getSerializableExtra("device_bean");
                String devName = deviceBean.getDeviceName();
                titleTv.setText(devName);
            }
        }
    }

    @Override
    public void positiveCallback() {
        //解绑
        String token = null;
        token = Util.hashEncryptForDevId(deviceId);
        // A null token is replaced with an empty string so the request always carries a token
        // entry.
        if (token == null){
            token = "";
        }
        Map<String, Object> params = new HashMap<>();

        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", deviceId);
        params.put("token", token);
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

        CommunicationMgr mgr = CommunicationMgr.getInstance();
        // The handler is set on the shared manager right before sending, so the reply for this
        // request reaches RequestHandler.
        mgr.setHandler(mHandler);


        mgr.sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND, params, true);


        // The dialog is created after the request is queued. RequestHandler dismisses it on every
        // reply, whatever the message type.
        dialog = Util.getProgressDialog(this);
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }

    }
    @Override
    public void negativeCallback() {       }



    private static class RequestHandler extends Handler {
        private final WeakReference<DevUnbindActivity> weakReference ;
        private RequestHandler(DevUnbindActivity unBindActivity){
            weakReference = new WeakReference<DevUnbindActivity>(unBindActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DevUnbindActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // msg.obj is expected to hold the request's MSG_TYPE. The dialog is dismissed before
            // branching, so success and failure both leave it closed.
            Common.MSG_TYPE msgType = (Common.MSG_TYPE)msg.obj;
            if(activity.dialog != null && activity.dialog.isShowing()){
                activity.dialog.dismiss();
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    if (msgType == Common.MSG_TYPE.MSG_SDS_GET_DATA){

                        if (activity.dialog.isShowing()){
                            activity.dialog.dismiss();
                        }
                    }else if (msgType == Common.MSG_TYPE.MSG_DEVUNBIND){

                        if (activity.dialog.isShowing()){
                            activity.dialog.dismiss();
                        }
                        // On a successful unbind, the confirmation tip is closed if it is still
                        // up, and then the screen finishes.
                        if (activity.tip!=null && activity.tip.isShowing()){
                            activity.tip.tipClose();
                        }
                        activity.finish();
                    }
                    break;
                case Common.COMM_FAIL:
                    int errorCode = 8191;
                    // The failure code is read from the message's data bundle under the key
                    // errorCode.
                    Bundle bData = msg.getData();
                    if (bData!=null) {
                        errorCode = bData.getInt("errorCode");
                    }
                    // An auth error logs the user out, and a -1 code shows the network tip unless
                    // popwindowStatus equals 1. Any other failure code leaves the screen open
                    // without a message.
                    if (errorCode==Common.SERERR_AUTHERROR){//token 过期，踢下线
                        MyApplication.getInstance().doLogout();
                        return;
                    }else if (errorCode==-1){//超时
                        //弹出对话框提示"请检查网络"
                        if(NoActionTip.popwindowStatus != 1) {
                            NoActionTip tip = new NoActionTip(activity, activity.getResources().getString(R.string.network_error));
                            tip.tipShow();
                        }
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

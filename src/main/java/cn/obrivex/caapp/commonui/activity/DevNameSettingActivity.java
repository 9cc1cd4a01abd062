/*
 * Lets the user enter a custom name for one device and saves it to the server. onCreate reads the
 * device_id, dev_unbind and device_bean extras, works out a type label from the device id and
 * subtype, and picks one of two layouts. initView and initData then wire the views and prefill the
 * name. A save tap checks the trimmed text, locks the input, shows progress and calls sendRequest,
 * whose OnResultListener either reports an error or confirms success. After confirmation the
 * screen either returns the updated bean to its caller or, when opened from the unbind screen,
 * jumps to LoginHomeActivity.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class DevNameSettingActivity extends CommonBaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView devNameTv;
    private TextView devIdTv;
    private TextView saveTv;
    private EditText devSetNameEt;
    private TextView devNameMsg;
    private ProgressDialog mProgressDialog;
    public String deviceId;
    private String bindingTypeName;//系统给的、设备名称
    private ImageView devIv;
    private DeviceBean deviceBean;
    private boolean fromUnbind = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.initTitleBar(this,true);

        deviceId = getIntent().getStringExtra("device_id");
        fromUnbind = getIntent().getBooleanExtra("dev_unbind",false);
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        // deviceBean is dereferenced without a check, so the launching intent must always carry a
        // device_bean extra.
        bindingTypeName = Util.getDevTypeNameByDevId(deviceId,deviceBean.getDevSubTypeId());
        String devSubTypeId = deviceBean.getDevSubTypeId();
        // The subtype prefix overrides the looked-up label: a subtype starting with JSWater shows
        // the central water purifier label, RSWater the central water softener label, and any
        // other subtype keeps the result of getDevTypeNameByDevId.
        if(!TextUtils.isEmpty(devSubTypeId)) {
            if (devSubTypeId.startsWith("JSWater")) {
                bindingTypeName = "中央净水机";
            } else if (devSubTypeId.startsWith("RSWater")) {
                bindingTypeName = "中央软水机";
            }
        }
        // Both layouts must define every view id that initView looks up, or findViewById returns
        // null and the later setters throw.
        if(CommonUtil.isRobot1000cOr600cOr680c(deviceBean.getDevSubTypeId())){
            setContentView(R.layout.common_dev_set_name_activity_rsf1000c);
        }else{
            setContentView(R.layout.common_dev_set_name_activity);
        }
        initView();
        initData();
    }
    private void initView() {
        mProgressDialog = Util.getProgressDialog(this);
        backIv = (ImageView) findViewById(R.id.back_img_btn);
        devNameTv = (TextView) findViewById(R.id.dev_name_tv);//系统分配的名字
        devIdTv = (TextView) findViewById(R.id.dev_id_tv);//设备ID
        saveTv = (TextView) findViewById(R.id.save_name_tv);//保存
        devSetNameEt = (EditText) findViewById(R.id.input_dev_name_edit);//输入自定义名字
        devNameMsg = (TextView) findViewById(R.id.dev_name_tip_tv);//为洗衣机设置一个名字
        devIv = (ImageView) findViewById(R.id.dev_iv);
        // The cursor stays hidden until the field itself is tapped, which onClick handles.
        devSetNameEt.setCursorVisible(false);
        devSetNameEt.setOnClickListener(this);
        // For ids containing XD30 the name is capped at 8 characters. This runs before initData,
        // and TextView filters also apply to setText, so a longer stored name is cut to 8
        // characters when it is prefilled.
        if(deviceId.contains("XD30")){
            devSetNameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        }
        saveTv.setOnClickListener(this);
        backIv.setOnClickListener(this);

        devNameTv.setText(bindingTypeName);

        devNameMsg.setText("为"+bindingTypeName+"设定一个名字");
        // The window attributes are captured once here and written back after every layout change
        // of the decor view, so later layout passes cannot leave the window with different
        // attributes.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    private void initData() {
        if (deviceBean != null) {
            //安装成功之前APP端设备名称替换为 “我的”+设备名称
            String devName = deviceBean.getDeviceName();
            if(TextUtils.isEmpty(devName)){
                // When no custom name is stored, the prefix meaning "my" is joined to the type
                // label, so a JSWater purifier is prefilled as "my" plus the purifier label.
                devName = "我的"+bindingTypeName;
            }
            devSetNameEt.setText(devName);
            // Places the cursor after the prefilled text so typing appends to it.
            devSetNameEt.setSelection(devSetNameEt.getText().length());
            devIdTv.setText(deviceBean.getDeviceMNO());
            Glide.with(this).load(deviceBean.getImgUrl()).into(devIv);
        }
    }

    /**
     * Both callbacks first dismiss the progress dialog and re-enable the input that the save tap
     * disabled.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            mProgressDialog.dismiss();
            devSetNameEt.setEnabled(true);
            DeviceTip tip = null;
            // The 1000c/600c/680c robot layout uses the tip variant with an empty title and an
            // explicit confirm button text.
            if(CommonUtil.isRobot1000cOr600cOr680c(deviceBean.getDevSubTypeId())){
                 tip = new DeviceTip(DevNameSettingActivity.this, true,"","设备名字更换成功","确认");
            }else{
                 tip = new DeviceTip(DevNameSettingActivity.this, true,"设备名字更换成功");
            }
            tip.setOnClickCallBack(new DeviceTip.OnClickCallBack() {
                @Override
                public void onClicked() {
                    // On this path no result intent is set. CLEAR_TOP brings an existing
                    // LoginHomeActivity to the front and closes the activities above it.
                    if (fromUnbind) {//从解绑界面过来的
                        startActivity(new Intent(DevNameSettingActivity.this, LoginHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        DevNameSettingActivity.this.finish();
                    } else {
                        // The bean is updated locally with the field's current text and returned
                        // under the same device_bean key with RESULT_OK, so the caller can refresh
                        // without another request.
                        deviceBean.setDeviceName(devSetNameEt.getText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("device_bean",deviceBean);
                        setResult(RESULT_OK,intent);
                        DevNameSettingActivity.this.finish();
                    }
                }
            });
            tip.tipShow();
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            mProgressDialog.dismiss();
            devSetNameEt.setEnabled(true);
            if (errorCode == Common.ERROR_NAME_DUPLICATE) {//重复名字
                // The tip is skipped while NoActionTip.popwindowStatus equals 1.
                if(NoActionTip.popwindowStatus != 1) {
                    NoActionTip tip = new NoActionTip(DevNameSettingActivity.this, "该名字已经存在");
                    tip.tipShow();
                }
            }else if (errorCode == Common.SERERR_AUTHERROR) {//token 过期，踢下线
                MyApplication.getInstance().doLogout();
            } else if (errorCode == -1) {//超时
                if(NoActionTip.popwindowStatus != 1) {
                    NoActionTip tip = new NoActionTip(DevNameSettingActivity.this, getResources().getString(R.string.network_error));
                    tip.tipShow();
                }
            } else {
                // Any other error code closes the screen without a message, and nothing is
                // returned to the caller.
                finish();
            }
        }
    }

    /**
     * The token is derived from the device id alone through Util.hashEncryptForDevId. The name is
     * sent as it appears in the field, untrimmed, so the spaces that the save check ignores are
     * still sent.
     */
    private void sendRequest() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = new HashMap<String, Object>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String token = Util.hashEncryptForDevId(deviceId);
        String devSetNameEtString = devSetNameEt.getText().toString();
        params.put("usrId", usrId);
        params.put("deviceId", deviceId);
        params.put("token", token);
        params.put("deviceName", devSetNameEtString);
        mgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, params, new OnResultListener(),true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.save_name_tv:
                // The click is ignored unless FastClickUtils.isNotFastClick returns true.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // Trimming means a name made only of spaces, such as "   ", counts as empty and is
                // rejected with the tip below.
                String devSetNameEtString = devSetNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(devSetNameEtString)) {
                    DeviceTip tip = null;
                    if(CommonUtil.isRobot1000cOr600cOr680c(deviceBean.getDevSubTypeId())){
                        tip = new DeviceTip(DevNameSettingActivity.this, true,"","名字不能为空，请重新输入名字","确认");
                    }else {
                        tip = new DeviceTip(DevNameSettingActivity.this, true, "名字不能为空，请重新输入名字");
                    }
                    tip.setOnClickCallBack(new DeviceTip.OnClickCallBack() {
                        @Override
                        public void onClicked() {

                        }
                    });
                    tip.tipShow();
                    return;
                } else {
                    // Only the input is disabled while the request is in flight. Both result
                    // callbacks turn it back on.
                    devSetNameEt.setEnabled(false);//不能点击，屏蔽掉
                    if (mProgressDialog != null) {
                        mProgressDialog.show();
                        Util.setProgressDialogText(mProgressDialog);
                    }
                    sendRequest();
                }
                break;
            case R.id.input_dev_name_edit:
                // The first slow tap on the input reveals the cursor that initView hid.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                devSetNameEt.setCursorVisible(true);
                break;
            default:break;
        }
    }


}

/*
 * Lets the user name a scanned water device, binds it to the account and then applies the name.
 * initView fills the labels and hint from the easy_link_str bundle and loads the image URL from
 * DevBindingInfo. Tapping next runs devBind. When MyOnResultListener sees the bind succeed, it
 * requests the device properties and sends the name; when the name request succeeds, it opens
 * BindOKActivity. The device id, product key and device name come from PurifierCaptureActivity's
 * static fields, so the scan screen must have filled them earlier in the same process.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.easylink.BindOKActivity;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用例名称：设备绑定-净水器-设置昵称
 */
public class PurifierNameSettingActivity extends AppCompatActivity {

    @Bind(R.id.device_name)
    TextView mDevNameTxt;

    @Bind(R.id.type_name)
    TextView mTypeNameTxt;

    @Bind(R.id.dev_name_tip_tv)
    TextView mTipTxt;

    @Bind(R.id.dev_img)
    ImageView mDevImg;

    @Bind(R.id.nameset_name)
    EditText mNameSetEdit;

    private Bundle mBundle;

    private String mTypeId;

    private String mTypeName;

    private String imgUrl;

    // 交互类
    private MyOnResultListener myOnResultListener;

    // 加载等待对话框
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purifier_name_setting);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        myOnResultListener = new MyOnResultListener();
        mBundle = getIntent().getBundleExtra("easy_link_str");
        if (mBundle != null) {
            mTypeName = mBundle.getString("typeName");
            mTypeId = mBundle.getString("typeId");
        }
        // mTypeId comes from the bundle and must be non-null. JSWater is checked first, and an id
        // with neither marker keeps the layout's own text and hint.
        if (mTypeId.contains("JSWater")) {
            mDevNameTxt.setText("中央净水机");
            mNameSetEdit.setHint("我的中央净水机");
            mTipTxt.setText("为中央净水机设定一个名字");
        } else {
            if (mTypeId.contains("RSWater")) {
                mDevNameTxt.setText("中央软水机");
                mNameSetEdit.setHint("我的中央软水机");
                mTipTxt.setText("为中央软水机设定一个名字");
            }
        }
        mTypeNameTxt.setText(mTypeName);
        imgUrl = DevBindingInfo.getInstance().getBindingPicUrl();
        Glide.with(this).load(imgUrl).into(mDevImg);
    }

    @OnClick({R.id.back_img_btn, R.id.nameset_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.nameset_next:
                devBind();
                break;
        }
    }

    private void devBind() {

        dialog = Util.getProgressDialog(this);
        dialog.show();
        Util.setProgressDialogText(dialog);
        JSONObject mparams1 = new JSONObject();
        try {
            mparams1.put("usrId", AccountInfo.getInstance().getUsrId());
            // The token is Util.hashEncryptForDevId applied to the device id, and the property and
            // name requests send the same token form.
            mparams1.put("token", Util.hashEncryptForDevId(PurifierCaptureActivity.devId));
            mparams1.put("productKey", PurifierCaptureActivity.productKey);
            mparams1.put("deviceName", PurifierCaptureActivity.deviceName);
            mparams1.put("deviceId", PurifierCaptureActivity.devId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("purifier_bind", mparams1.toString());
        // The reply arrives in MyOnResultListener as MSG_WATER_DEV_BIND, and the dialog stays up
        // until the name request ends.
        NetRequestMgr.getInstance(this).sendRequestForWaterBind(Common.MSG_TYPE.MSG_WATER_DEV_BIND, mparams1.toString(), myOnResultListener, true);

    }

    private void setDevName() {

        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = new HashMap<>();
        param.put("usrId", AccountInfo.getInstance().getUsrId());
        param.put("deviceId", PurifierCaptureActivity.devId); // 获取的设备Id
        param.put("token", Util.hashEncryptForDevId(PurifierCaptureActivity.devId));
        String deviceName;
        // An empty field falls back to the hint. Example: with no text typed and the hint set in
        // initView, the hint text is sent as the name.
        if (mNameSetEdit.getText().toString().equals("")) {
            deviceName = mNameSetEdit.getHint().toString();
        } else {
            deviceName = mNameSetEdit.getText().toString();

        }
        // Here deviceName is the user's nickname, not the scanned device name sent with the bind
        // request.
        param.put("deviceName", deviceName);
        mgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, param, myOnResultListener, true);
    }

    private void getPropertyWater() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        // The property reply reaches MyOnResultListener but matches no case in its switch, so
        // nothing is done with it.
        mgr.sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_PROPERTY, AccountInfo.getInstance().getUsrId(), PurifierCaptureActivity.devId, Util.hashEncryptForDevId(PurifierCaptureActivity.devId), null, null, myOnResultListener, true);
    }


    private class MyOnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            switch (msgType) {

                case MSG_WATER_DEV_BIND:
                    Log.d("purifier_bind", "bind_sucess");
                    // The property and name requests go out back to back without waiting on each
                    // other; only the name reply moves the flow on.
                    getPropertyWater();
                    setDevName();

                    break;
                case MSG_DEVSETNAME:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 将设备昵称、设备ID和图片地址传递至绑定完成画面
                    Bundle mBundle = new Bundle();
                    // Recomputes the same text-or-hint name that setDevName sent, so the
                    // completion screen shows the name currently given by the field.
                    mBundle.putString("ervSetName", mNameSetEdit.getText().toString().equals("")
                            ? mNameSetEdit.getHint().toString() : mNameSetEdit.getText().toString());
                    mBundle.putString("ervDevId", PurifierCaptureActivity.devId);
                    mBundle.putString("imgUrlSec", imgUrl);
                    mBundle.putBoolean("fromQR", true);
                    Intent mIntent = new Intent(PurifierNameSettingActivity.this, BindOKActivity.class);
                    // BindOKActivity receives the name, device id, image URL and fromQR flag under
                    // the bind_bundle extra.
                    mIntent.putExtra("bind_bundle", mBundle);
                    startActivity(mIntent);

                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int result) {
            // A failed request only dismisses the dialog. No error is shown and the screen stays,
            // so next can be tapped again.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}

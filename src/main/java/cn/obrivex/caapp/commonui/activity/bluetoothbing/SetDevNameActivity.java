/*
 * Lets the user name a newly bound device and sends that name to the server. The header is filled
 * from the CommonBluetoothManagerUtils and DevBindingInfo singletons, so both must be populated
 * before this screen starts. The naming request takes deviceId and token from intent extras. On
 * success OnResultListener opens BtDevBindOkActivity. The back button and system back both run
 * checkDevBindInfo, which builds its own token from the Bluetooth manager's device id. Its
 * listener closes the screen on success or sends an already-added device to DevBindOldActivity.
 */
package cn.obrivex.caapp.commonui.activity.bluetoothbing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.softap.DevBindOldActivity;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class SetDevNameActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView mDevIv;
    private ImageView mCloseIv;
    private TextView mNextBtn;
    private EditText mSetName;
    /**
     * Device image URL from the launch intent; it is shown in the header and passed on to the
     * bind-complete screen.
     */
    private String imgUrl;
    /**
     * Name sent in place of blank input, so the request always carries a non-empty deviceName.
     */
    private String mNameHint;
    private TextView mDevName;
    private TextView mDevType;
    private TextView mNameSetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_dev_name);
        StatusBarUtil.initTitleBar(this,true);
        // Read before initView, because initView hands this URL to Glide.
        imgUrl = getIntent().getStringExtra("imgUrl");

        initView();
    }

    private void initView() {
        mDevIv = (ImageView) findViewById(R.id.nameset_icon);
        mCloseIv = (ImageView) findViewById(R.id.back_img_btn);
        mCloseIv.setOnClickListener(this);
        mNextBtn = (TextView) findViewById(R.id.nameset_next);
        mNextBtn.setOnClickListener(this);
        mSetName = (EditText) findViewById(R.id.nameset_name);
        Glide.with(this).load(imgUrl).into(mDevIv);
        mDevName = (TextView) findViewById(R.id.dev_name);
        mDevType = (TextView) findViewById(R.id.dev_type);
        mDevName.setText(CommonBluetoothManagerUtils.getInstance().getTitle());
        // Only an exact "XD30" subtype name gets the prefixed model label; any other name is shown
        // unchanged.
        if(DevBindingInfo.getInstance().getBindingSubTypeName().equals("XD30")){
            mDevType.setText("EH-"+"XD30");
        }else{
            mDevType.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
        }
        mNameHint ="我的"+ CommonBluetoothManagerUtils.getInstance().getTitle();
        mSetName.setHint(mNameHint);
        // Tests the subtype id rather than the name. When the id contains "XD30", typed input is
        // capped at 8 characters; the hint sent as a fallback is not limited.
        if(DevBindingInfo.getInstance().getBindingSubType().contains("XD30")){
            mSetName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }

        mNameSetText = (TextView) findViewById(R.id.name_set_msg1);
        String s = "为"+CommonBluetoothManagerUtils.getInstance().getTitle()+"设定一个名字";
        mNameSetText.setText(s);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nameset_next:
                // The request is sent only when isNotFastClick() returns true; otherwise the tap is
                // dropped.
                if (!FastClickUtils.isNotFastClick())
                    return;
                NetRequestMgr mgr = NetRequestMgr.getInstance(this);
                Map<String, Object> param = new HashMap<>();
                param.put("usrId", AccountInfo.getInstance().getUsrId());
                param.put("deviceId", getIntent().getStringExtra("deviceId"));
                param.put("token", getIntent().getStringExtra("token"));
                // Input is trimmed before the check and before sending: "  " sends mNameHint,
                // while " Kitchen " sends "Kitchen".
                if (TextUtils.isEmpty(mSetName.getText().toString().trim())) {
                    param.put("deviceName", mNameHint);
                } else
                    param.put("deviceName", mSetName.getText().toString().trim());
                // The reply goes to OnResultListener.
                mgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, param, new OnResultListener(), true);
                break;
            case R.id.back_img_btn:
                if (!FastClickUtils.isNotFastClick())
                    return;
                checkDevBindInfo();
                break;
        }
    }

    /**
     * Sends a device-type check for the currently bound Bluetooth device. A null hash becomes an
     * empty token so the parameter is always a string.
     */
    private void checkDevBindInfo() {
        String deviceId = CommonBluetoothManagerUtils.getInstance().getDevId();
        String token = Util.hashEncryptForDevId(deviceId);
        if (token==null){
            token = "";
        }
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = new HashMap<>();
        param.put("usrId", AccountInfo.getInstance().getUsrId());
        param.put("deviceId", deviceId);
        param.put("token", token);
        param.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        param.put("item", "");
        mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, param, new OnDevResultListener(), true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; closing depends on
        // OnDevResultListener's outcome.
        checkDevBindInfo();

    }

    private class OnResultListener implements ResultListener{


        @Override
        public void onResponseSuccess(Common.MSG_TYPE reqType, String json) {
            // This screen is not finished here and stays under the bind-complete screen.
            Intent intent = new Intent(SetDevNameActivity.this,BtDevBindOkActivity.class);
            intent.putExtra("imgUrl",imgUrl);
            startActivity(intent);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE reqType, int resultCode) {
            CommonUtil.showErrorDialog(SetDevNameActivity.this, resultCode);
        }
    }



    private class OnDevResultListener implements ResultListener{
        @Override
        public void onResponseSuccess(Common.MSG_TYPE reqType, String resultJson) {
            finish();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE reqType, int resultCode) {
            // A device that is already added is sent to DevBindOldActivity and this screen closes.
            // Every other failure shows an error dialog and leaves the user here.
            if(resultCode == Common.SERERR_DEV_ISADDED){
                Intent intent = new Intent(SetDevNameActivity.this, DevBindOldActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            CommonUtil.showErrorDialog(SetDevNameActivity.this,resultCode);
        }
    }

}

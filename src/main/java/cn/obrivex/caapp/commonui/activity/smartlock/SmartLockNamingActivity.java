/*
 * Names a lock and binds it to the signed-in account through three chained server requests. Saving
 * calls deviceBind, which shows a progress dialog and sends the bind request. OnResultListener
 * answers each success by sending the next request: naming after binding, then room setting after
 * naming. After the room step it dismisses the dialog and opens LockBindOKActivity. Any failure
 * stops the chain, dismisses the dialog and either logs out or shows a tip.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：智能锁命名和绑定
 *
 */
public class SmartLockNamingActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Used when the typed name is empty or whitespace only; the same text is set as the input
     * hint.
     */
    private static final String DEFAULT_NAME = "我的电子锁";
    private ImageView backIv;
    private TextView saveTv;
    private EditText devSetNameEt;
    private ProgressDialog dialog;
    public String deviceId, deviceName;
    private String devImgUrl;
    private String xdCode;
    /**
     * Holds the name sent in the naming request, so the final step can pass it to
     * LockBindOKActivity. The save handler declares its own local of the same name.
     */
    private String devName;
    private ImageView devImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_smart_lock_naming_activity);
        StatusBarUtil.initTitleBar(this, true);
        deviceId = getIntent().getStringExtra("device_id");
        devImgUrl = getIntent().getStringExtra("dev_img_url");
        xdCode = getIntent().getStringExtra("xd_code");
        initView();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.back_img_btn);
        devImg = (ImageView) findViewById(R.id.dev_iv);
        saveTv = (TextView) findViewById(R.id.save_name_tv);
        devSetNameEt = (EditText) findViewById(R.id.input_dev_name_edit);
        devSetNameEt.setHint("我的电子锁");
        saveTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        // Only an empty string skips loading; a null URL from a missing extra still reaches Glide.
        if (!"".equals(devImgUrl)) {
            Glide.with(this).load(devImgUrl).into(devImg);
        }
//        设置布局不上移
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Reapplies the LayoutParams object captured above each time the decor view's layout
        // changes.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.save_name_tv:
                // The blank check uses the trimmed text, but a non-blank name is kept untrimmed.
                // For example, "   " becomes the default name, while " A " is used as " A ".
                String devName = devSetNameEt.getText().toString();
                if (TextUtils.isEmpty(devName.trim())) {
                    devName = DEFAULT_NAME;
                }
            deviceBind(devName);
                break;
        }
    }

    /**
     * 调用设备设置房间接口设置设备房间
     */
    private void SetRoomRequest() {
        // roomId is always sent as an empty string. This is the last request in the chain.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this.getBaseContext());
        Map<String, Object> map = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        String token = Util.hashEncryptForDevId(deviceId);
        String roomId = "";
        map.put("usrId", usrId);
        map.put("deviceId", deviceId);
        map.put("token", token);
        map.put("familyId", familyId);
        map.put("roomId", roomId);
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_DEV_SET_ROOM, map, new OnResultListener(), true);
    }

    /**
     * 请求设备命名接口
     */
    private void deviceNaming() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(SmartLockNamingActivity.this.getBaseContext());
        Map<String, Object> map = new HashMap<>();
        final String usrId = AccountInfo.getInstance().getUsrId();
        final String token = Util.hashEncryptForDevId(deviceId);
        // Reads the input again instead of taking the name passed to deviceBind, with the same
        // blank fallback. The result goes into the devName field for the final screen.
        devName = devSetNameEt.getText().toString();
        if (TextUtils.isEmpty(devName.trim())) {
            devName = DEFAULT_NAME;
        }
        map.put("usrId", usrId);
        map.put("deviceId", deviceId);
        map.put("token", token);
        map.put("deviceName", devName);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, map, new OnResultListener(), true);
    }

    /**
     * 调用设备绑定接口绑定设备
     */
    private void deviceBind(String name) {
        dialog = Util.getProgressDialog(SmartLockNamingActivity.this);
        dialog.show();
        // A null hash becomes an empty token here, while the naming and room requests put the hash
        // into the map as returned.
        String hashToken = Util.hashEncryptForDevId(deviceId);
        final String token = (hashToken == null) ? "" : hashToken;
        // The chosen name is stored in the shared DevDetailInfo before the server call, so it is
        // set even if binding fails.
        DevDetailInfo.getInstance().setName(name);

        Map<String, Object> map = new HashMap<>();
        final String usrId = AccountInfo.getInstance().getUsrId();
        map.put("usrId", usrId);
        map.put("deviceId", deviceId);
        map.put("token", token);
        // item carries the binding subtype from DevBindingInfo, and channel carries the xd_code
        // extra from the previous screen.
        map.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
        map.put("channel", xdCode);
        map.put("familyId", AccountInfo.getInstance().getFamilyId());
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(SmartLockNamingActivity.this);
        // Each request gets a fresh OnResultListener. As an inner class it reads and writes this
        // activity's fields when responses arrive.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVBIND, map, new OnResultListener(), true);
    }

    private ProgressDialog getProgressDialog() {
        dialog = new ProgressDialog(this, 2);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Loading...");
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from outliving the activity if it is destroyed
        // while a request is pending.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Drives the chain by message type, so the order bind, name, set room is fixed here.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String body) {
            switch (type) {
                //绑定成功
                case MSG_DEVBIND:
                    deviceNaming();
                    break;
                //命名成功
                case MSG_DEVSETNAME:
                    SetRoomRequest();
                    break;
                //设备设置房间成功
                case MSG_COMMON_DEV_SET_ROOM:
                    // The dialog shown in deviceBind stays up across all three requests; it is
                    // dismissed only here or on failure.
                    if (SmartLockNamingActivity.this.dialog != null && SmartLockNamingActivity.this.dialog.isShowing()) {
                        SmartLockNamingActivity.this.dialog.dismiss();
                    }
                    // The naming screen is not finished, so it stays below LockBindOKActivity in
                    // the back stack.
                    Intent intent = new Intent(SmartLockNamingActivity.this, LockBindOKActivity.class);
                    intent.putExtra("Device_ID", deviceId);
                    intent.putExtra("Device_Name", devName);
                    intent.putExtra("imgUrlSec", devImgUrl);
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            // A failure at any step ends the chain, because no further request is sent from here.
            if (SmartLockNamingActivity.this.dialog != null && SmartLockNamingActivity.this.dialog.isShowing()) {
                SmartLockNamingActivity.this.dialog.dismiss();
            }
            // Auth errors log out without a tip. Every other branch shows a NoActionTip unless
            // NoActionTip.popwindowStatus is 1.
            if (errorCode == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            } else if (errorCode == Common.ERROR_NAME_DUPLICATE) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(SmartLockNamingActivity.this, "该名字已经存在").tipShow();
                }
            } else if (errorCode == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(
                            SmartLockNamingActivity.this,
                            SmartLockNamingActivity.this.getResources().getString(R.string.network_error)).tipShow();
                }
            } else {
                // Any other code is turned into message text by Util.getServerErrMsg.
                String msg = Util.getServerErrMsg(errorCode);
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(SmartLockNamingActivity.this, msg).tipShow();
                }
            }
        }
    }
}

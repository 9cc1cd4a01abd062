/*
 * Password login screen. It validates the number and password, asks the server for a token, and
 * then sends a login request whose password value is built by Common.generateCode from the
 * password, number and token. Both requests reply through one RequestHandler: success on
 * MSG_GETTOKEN sends MSG_LOGIN, and success on MSG_LOGIN records the login, broadcasts the session
 * id and reopens LoginHomeActivity. Buttons open RegisterAccountActivity in its codeLogin,
 * forgetPwd and register modes. An expired-login tip is shown when the activity is started with
 * "auth_error" set.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.broadcast.SyncBroadcastReceiver;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Weak-reference handler that receives both the token reply and the login reply. onDestroy
     * clears its queue.
     */
    private RequestHandler mHandler = new RequestHandler(this);
    /**
     * Assigned only inside the handler when the login request is sent. register() uses a local
     * variable instead.
     */
    private CommunicationMgr communicationMgr;

    private String mobile;
    private String pwd ;
    private EditText mobileEdit;
    private EditText pwdEdit;
    private ProgressDialog dialog;
    /**
     * Token from AccountInfo, kept so the handler can pass it to generateCode.
     */
    private String token;
    private Boolean authErr = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_register);
        StatusBarUtil.initTitleBar(this, false);
        // Falls back to an empty Bundle when there are no extras, so getBoolean returns false and
        // no tip is shown.
        Bundle b = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (!authErr) {
            authErr = b.getBoolean("auth_error");
        }
        findViewById(R.id.code_text_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.forget_pwd_text_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.register_text_btn).setOnClickListener(this);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit_text);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit_text);
        // The expired-login tip is skipped when Util.popwindowStatus is 1.
        if (authErr) {
            if(Util.popwindowStatus != 1){
                new RegisterTip(this, 1017, "你的登录已过期\n或者已在其它手机上登录").tipShow();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty number, a number rejected by
     * isMobileNO (both fields are then cleared), then an empty password. Only input that passes
     * all of them sends the token request.
     */
    private void register() {
        mobile = mobileEdit.getText().toString().trim();
        pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            new NoActionTip(this, "请输入手机号").tipShow();
        }else if(!FileUtil.isMobileNO(mobile)){
            new NoActionTip(this, "你输入的手机号码错误\n请重新输入").tipShow();
            mobileEdit.setText("");
            pwdEdit.setText("");
        }else if (TextUtils.isEmpty(pwd)) {
            new NoActionTip(RegisterActivity.this, "请输入密码").tipShow();
        } else {
            // Get token
            Map<String, Object> map = new HashMap<>();
            // The token request carries only the number. The password stays in the pwd field until
            // the token reply arrives.
            map.put("usrId", mobile);
            CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
            // The handler is set once here. The login request sent later from the handler relies
            // on it still being in place.
            communicationMgr.setHandler(mHandler);
            communicationMgr.sendRequest(Common.MSG_TYPE.MSG_GETTOKEN, map, true);
            // One dialog covers both chained requests. It is dismissed on login success or on any
            // failure, but not after the token step.
            dialog = Util.getProgressDialog(this);
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                register();
                break;
            case R.id.code_text_btn:
                Intent intent = new Intent(RegisterActivity.this, RegisterAccountActivity.class);
                intent.putExtra("register_Key", "codeLogin");
                startActivity(intent);
                break;
            case R.id.forget_pwd_text_btn:
                Intent change = new Intent(RegisterActivity.this, RegisterAccountActivity.class);
                change.putExtra("register_Key", "forgetPwd");
                startActivity(change);
                break;
            case R.id.register_text_btn:
                Intent register = new Intent(RegisterActivity.this, RegisterAccountActivity.class);
                register.putExtra("register_Key", "register");
                startActivity(register);
                break;
            case R.id.back_btn:
                // Going back opens LoginHomeActivity and closes this screen, rather than returning
                // to whatever screen lay below it.
                startActivity(new Intent(RegisterActivity.this, LoginHomeActivity.class));
                this.finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued on mHandler once the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private static class RequestHandler extends Handler {
        private final WeakReference<RegisterActivity> weakReference;
        private RequestHandler(RegisterActivity a) {
            weakReference = new WeakReference<>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RegisterActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
                    // Token reply: reads the token from AccountInfo, encodes the password with the
                    // number and token, and sends the login request with the number, encoded
                    // password and Util.getMacAddr value.
                    if (type == Common.MSG_TYPE.MSG_GETTOKEN) {
                        activity.token = String.valueOf(AccountInfo.getInstance().getToken());
                        String pwd_code = Common.generateCode(activity.pwd, activity.mobile,activity.token);
                        Map<String, Object> m = new HashMap<>();
                        m.put("usrId", activity.mobile);
                        m.put("pwd", pwd_code);
                        m.put("telId", Util.getMacAddr(activity));
                        activity.communicationMgr = CommunicationMgr.getInstance();
                        activity.communicationMgr.sendRequest(Common.MSG_TYPE.MSG_LOGIN, m, true);
                    }
                    // Login reply: stores the number, turns on the push channel, broadcasts the
                    // session id, marks the account as logged in, and replaces any open
                    // LoginHomeActivity with a new one before closing this screen.
                    if (type == Common.MSG_TYPE.MSG_LOGIN) {
                        if (activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                        AccountInfo.getInstance().setTelNum(activity.mobile);
                        MyApplication.getInstance().turnOnPushChannel();
                        Intent intent = new Intent(SyncBroadcastReceiver.SYNC_SESSION_ID);
                        // setPackage limits delivery of the broadcast to receivers in the named
                        // package.
                        intent.setPackage("cn.obrivex.caapp");
                        intent.putExtra(SyncBroadcastReceiver.BUNDLE_KEY_SID, AccountInfo.getInstance().getSessionId());
                        activity.sendBroadcast(intent);
                        // The existing home instance is finished first, so starting a new one does
                        // not leave two in the back stack.
                        if(LoginHomeActivity.instance != null){
                            LoginHomeActivity.instance.finish();
                        }
                        AccountInfo.getInstance().setIsLogin(true);
                        activity.startActivity(new Intent(activity, LoginHomeActivity.class));
                        activity.finish();
                    }
                    break;
                case Common.COMM_FAIL:
                    // On any failure, both fields are cleared and focus returns to the number
                    // field after 1000 ms, whatever the error code.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            activity.mobileEdit.setText("");
                            activity.pwdEdit.setText("");
                            activity.mobileEdit.setFocusable(true);
                            activity.mobileEdit.setFocusableInTouchMode(true);
                            activity.mobileEdit.requestFocus();
                            activity.mobileEdit.requestFocusFromTouch();
                        }
                    }, 1000);
                    if (activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    Bundle ebundle = msg.getData();
                    if (null != ebundle) {
                        ebundle.getInt("errorCode");
                    }
                    // Branches on msg.arg1. For SERERR_AUTHERR_10 it shows the lock-out tip and
                    // clears the session id, but only when Util.popwindowStatus is not 1. For
                    // SERERR_AUTHERROR it shows a "wrong name or password" tip and clears the
                    // session id. For -1 it shows the network-error string unless
                    // NoActionTip.popwindowStatus is 1. Any other code gets the server message
                    // with "please re-enter" appended.
                    int returnCode = msg.arg1;
                    if (returnCode == Common.SERERR_AUTHERR_10) {
                        if (Util.popwindowStatus != 1){
                            new RegisterTip(activity, 1099, "10次登陆失败\n您已连续输入10次错误密码\n请等待1小时之后重新尝试").tipShow();
                            AccountInfo.getInstance().setSessionId("");
                        }
                        return;
                    } else if (returnCode == Common.SERERR_AUTHERROR) {
                        new NoActionTip(activity, "用户名或者密码错误\n请重新输入").tipShow();
                        AccountInfo.getInstance().setSessionId("");
                        return;
                    } else if (returnCode == -1) {
                        if (NoActionTip.popwindowStatus != 1){
                            new NoActionTip(activity, activity.getResources().getString(R.string.network_error)).tipShow();
                        }
                        return;
                    }else{
                        String errDetailMsg = Util.getServerErrMsg(returnCode) + "\n请重新输入";
                        if (Util.popwindowStatus != 1) {
                            new RegisterTip(activity, 1099, errDetailMsg).tipShow();
                        }
                    }
                    break;
            }
        }
    }
}

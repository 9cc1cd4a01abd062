/*
 * Lets the user enter a new password twice and submits it either as a first-time registration or
 * as a password reset, chosen by the "register_Key" intent extra. onCreate reads the mobile
 * number, SMS code and mode from the launching intent. A tap on the next button runs checkPwd,
 * which validates the input locally, shows a progress dialog and sends the request through the
 * shared CommunicationMgr with RequestHandler set as its reply target. RequestHandler then
 * dismisses the dialog and either opens a completion screen or clears the fields and shows the
 * server's error.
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

/**
 * 密码设置页面
 */
public class PasswordSetActivity extends CommonBaseActivity implements View.OnClickListener {
    private EditText pwdEdit, pwdAgainEdit;
    /**
     * SMS verification code from the "code_Key" extra, sent unchanged as the request's "smsCode"
     * field.
     */
    private String code;
    private String mobile;

    /**
     * Equal to "register" selects registration both when sending and when handling the reply; any
     * other value, including null, means password reset.
     */
    private String typeIntent;
    /**
     * Created in checkPwd before the request goes out; RequestHandler dereferences it without a
     * null check, so it must be set before any reply can arrive.
     */
    private ProgressDialog dialog;

    /**
     * Built while the activity is constructed on the main thread, so the Handler is bound to the
     * main looper and replies run on the UI thread; it holds the activity only weakly.
     */
    private PasswordSetActivity.RequestHandler mHandler = new PasswordSetActivity.RequestHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_password_set);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit_text);
        pwdAgainEdit = (EditText) findViewById(R.id.pwd_again_edit_text);
        code = getIntent().getStringExtra("code_Key");
        mobile = getIntent().getStringExtra("mobile_Key");
        typeIntent = getIntent().getStringExtra("register_Key");
    }

    private void checkPwd() {
        if (!FileUtil.isFastClick()) {
            String pwd = pwdEdit.getText().toString().trim();
            String pwdConfirm = pwdAgainEdit.getText().toString().trim();
            // Checks run in order: empty new password, empty confirmation, mismatch, then format;
            // the first failure shows a tip and stops. Mismatch and format failures also clear
            // both fields.
            if (TextUtils.isEmpty(pwd)) {
                new NoActionTip(this, "请输入新密码").tipShow();
                return;
            }
            if (TextUtils.isEmpty(pwdConfirm)) {
                new NoActionTip(this, "请输入确认密码").tipShow();
                return;
            }
            if (!pwd.equals(pwdConfirm)) {
                new NoActionTip(this, "你两次输入的密码不一致\n请重新输入").tipShow();
                pwdEdit.setText("");
                pwdAgainEdit.setText("");
                return;
            }
            if (!FileUtil.validatePassword(pwd)) {
                new NoActionTip(this, "你输入的密码不符合格式要求\n请重新输入").tipShow();
                pwdEdit.setText("");
                pwdAgainEdit.setText("");
                return;
            }
            dialog = Util.getProgressDialog(this);
            dialog.show();
            Util.setProgressDialogText(dialog);
            // The password is sent only after passing through Common.generateCode with the
            // logged-in account's user id, while the request's usrId field carries the mobile
            // number from the intent.
            String newPwd = Common.generateCode(pwd, AccountInfo.getInstance().getUsrId(), "");
            Map<String, Object> params = new HashMap<>();
            params.put("usrId", mobile);
            params.put("pwd", newPwd);
            params.put("smsCode", code);

            CommunicationMgr mMgr = CommunicationMgr.getInstance();
            // Registered before sendRequest so the reply to this request is delivered to this
            // activity's handler.
            mMgr.setHandler(mHandler);
            // 首次注册
            if ("register".equals(typeIntent)) {
                mMgr.sendRequest(Common.MSG_TYPE.MSG_REGISTER, params, true);
            } else {
                mMgr.sendRequest(Common.MSG_TYPE.MSG_PWDRESET, params, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.next_text_btn:
                checkPwd();
                break;
            default:
        }
    }

    private static class RequestHandler extends Handler {
        private final WeakReference<PasswordSetActivity> weakReference;

        private RequestHandler(PasswordSetActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be gone when the reply arrives; the message is then
            // dropped.
            final PasswordSetActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    // On success msg.obj carries the request type; replies for other types change
                    // nothing here.
                    Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
                    if (type == Common.MSG_TYPE.MSG_PWDRESET || type == Common.MSG_TYPE.MSG_REGISTER) {
                        if (activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                        // 注册或重置密码后跳转
                        if ("register".equals(activity.typeIntent)) {
                            // Registration success marks the account as logged in and passes the
                            // mobile number to the completion screen as "tel_num"; in both
                            // branches this activity finishes, so Back does not return to the
                            // form.
                            AccountInfo.getInstance().setIsLogin(true);
                            Intent i = new Intent(activity, RegisterCompleteActivity.class);
                            i.putExtra("is_register", true);
                            i.putExtra("tel_num", activity.mobile);
                            activity.startActivity(i);
                            activity.finish();
                        } else {
                            Intent i = new Intent(activity, RePwdCompleteActivity.class);
                            activity.startActivity(i);
                            activity.finish();
                        }

                    }
                    break;
                case Common.COMM_FAIL:
                    // Created on this handler's thread, so one second later both fields are
                    // cleared and the first field regains focus on the UI thread, after the tip
                    // below has appeared.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            activity.pwdEdit.setText("");
                            activity.pwdAgainEdit.setText("");
                            activity.pwdEdit.setFocusable(true);
                            activity.pwdEdit.setFocusableInTouchMode(true);
                            activity.pwdEdit.requestFocus();
                            activity.pwdEdit.requestFocusFromTouch();
                        }
                    }, 1000);
                    if (activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }

                    int errorId = 0x1fff;
                    Bundle data = msg.getData();
                    if (data != null) {
                        // Bundle.getInt yields 0 when the bundle has no "errorCode" entry.
                        errorId = data.getInt("errorCode");
                    }
                    // 密码设置超时
                    if (errorId == Common.SERERR_AUTHCODEERROR) {
                        if (Util.popwindowStatus != 1) {
                            new RegisterTip(activity, 1017,
                                    "由于长时间没有输入密码,\n本次设置失效，请重新获取验证码").tipShow();
                        }
                    } else if (errorId == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout();
                    } else {
                        String errMsg = Util.getServerErrMsg(errorId);
                        if (Util.popwindowStatus != 1) {
                            new RegisterTip(activity, 1017, errMsg).tipShow();
                        }
                    }
                default:
            }
        }
    }
}

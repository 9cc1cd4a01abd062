/*
 * Lets the user change the account password. On submit, onClick passes the trimmed contents of the
 * three fields to checkPwdSubmit, which validates them locally and then sends a change request
 * through the shared CommunicationMgr singleton. Before sending, it registers this screen's
 * MyHandler as the singleton's handler, so the reply comes back as a Message to MyHandler.
 * MyHandler reaches the activity through a weak reference, dismisses the progress dialog and then
 * either shows a success tip or clears the fields and reports the error. The dialog and the
 * handler are created in onCreate, so they exist before the submit button can be pressed.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends Activity implements View.OnClickListener {

    /**
     * All three fields are emptied on every local validation failure and again after a failed
     * server reply.
     */
    private EditText oldPwdEdit, newPwdEdit, againPwdEdit;
    private MyHandler myHandler;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_activity_reset_pwd);
        StatusBarUtil.initTitleBar(this, true);

        init();
        dialog = Util.getProgressDialog(ResetPwdActivity.this);
        myHandler = new MyHandler(this);
    }

    private void init() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.submit_text_btn).setOnClickListener(this);

        oldPwdEdit = (EditText) findViewById(R.id.old_pwd_edit_text);
        newPwdEdit = (EditText) findViewById(R.id.new_pwd_edit_text);
        againPwdEdit = (EditText) findViewById(R.id.again_pwd_edit_text);
    }

    /**
     * The checks run in order. The confirm field is compared with the new password only when it is
     * non-empty, so new "abc" with an empty confirm field skips the mismatch tip and is caught by
     * the empty check. The format rule then applies to the new password only.
     */
    private void checkPwdSubmit(String oldPwd, String newPwd, String againPwd) {

        if (!againPwd.equals("") && !newPwd.equals(againPwd)) {
            new NoActionTip(ResetPwdActivity.this, "两次密码不一致\n请重新输入").tipShow();
            oldPwdEdit.setText("");
            newPwdEdit.setText("");
            againPwdEdit.setText("");
        } else if ("".equals(oldPwd) || "".equals(newPwd) || "".equals(againPwd)) {
            new NoActionTip(ResetPwdActivity.this, "请按照提示输入密码").tipShow();
            oldPwdEdit.setText("");
            newPwdEdit.setText("");
            againPwdEdit.setText("");
        } else {
            boolean isTrue = FileUtil.validatePassword(newPwd);
            if (!isTrue) {
                new NoActionTip(ResetPwdActivity.this, "你输入的密码不符合格式要求\n请重新输入").tipShow();
                oldPwdEdit.setText("");
                newPwdEdit.setText("");
                againPwdEdit.setText("");

            } else {
                if (dialog != null) {
                    dialog.show();
                    Util.setProgressDialogText(dialog);
                }

                // Each password is hashed as MD5 of (MD5 of the password followed by the account's
                // tel number). Old and new use the same scheme, so the server compares them in the
                // same form.
                String oldPwdMd5 = Common.stringToMD5(Common.stringToMD5(oldPwd) + AccountInfo.getInstance().getTelNum());
                String newPwdMd5 = Common.stringToMD5(Common.stringToMD5(newPwd) + AccountInfo.getInstance().getTelNum());

                Map<String, Object> map = new HashMap<>();
                map.put("usrId", AccountInfo.getInstance().getUsrId());
                map.put("oPwd", oldPwdMd5);
                map.put("pwd", newPwdMd5);
                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                // The handler is set on the singleton just before sending, so the result of this
                // request is delivered to this screen's MyHandler.
                communicationMgr.setHandler(myHandler);
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_CHGPWD, map, true);
            }
        }
    }

    //处理修改密码请求的结果
    private static class MyHandler extends Handler {

        /**
         * Held weakly so queued replies do not keep a closed activity alive. If it has been
         * collected, handleMessage drops the message.
         */
        private WeakReference<ResetPwdActivity> weakReference;

        public MyHandler(ResetPwdActivity activity) {
            weakReference = new WeakReference<ResetPwdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ResetPwdActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    // A success Message carries its request type in obj. Only MSG_CHGPWD is acted
                    // on here.
                    Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
                    if (msgType == Common.MSG_TYPE.MSG_CHGPWD) {
                        if (activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                        DeviceTip deviceTip = new DeviceTip(activity, true, "密码修改成功！");
                        deviceTip.tipShow();
                        // The activity finishes only when the user taps the success tip, not as
                        // soon as the tip is shown.
                        deviceTip.setOnClickCallBack(new DeviceTip.OnClickCallBack() {
                            @Override
                            public void onClicked() {
                                activity.finish();
                            }
                        });
                    }
                    break;
                case Common.COMM_FAIL:
                    // 8191 is used when the Message carries no data Bundle. Bundle.getInt returns
                    // 0 if the key is absent.
                    int errorCode = 8191;
                    // This Handler is created on the thread running handleMessage and clears the
                    // fields one second later, after the dialog has been dismissed.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.oldPwdEdit.setText("");
                            activity.newPwdEdit.setText("");
                            activity.againPwdEdit.setText("");
                        }
                    }, 1000);
                    if (activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }

                    Bundle data = msg.getData();
                    if (data != null) {
                        errorCode = data.getInt("errorCode");
                    }
                    // Error 0x1006 sends the user to the login UI and skips the error tip.
                    if (errorCode == 0x1006) {
                        Util.goLoginUI();
                        return;
                    }
                    String errMsg = Util.getServerErrMsg(errorCode);
                    // The server error text is shown only while Util.popwindowStatus is not 1.
                    if (Util.popwindowStatus != 1) {
                        new NoActionTip(activity, errMsg).tipShow();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.submit_text_btn:
                checkPwdSubmit(oldPwdEdit.getText().toString().trim(), newPwdEdit.getText().toString().trim(),
                        againPwdEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}

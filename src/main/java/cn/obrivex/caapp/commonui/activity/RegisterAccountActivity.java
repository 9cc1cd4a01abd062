/*
 * Collects a phone number, checks it locally, asks the server whether that user exists, and then
 * either shows a tip or opens a verification-code fragment. One screen serves three modes chosen
 * by the "register_Key" extra: register, codeLogin and forgetPwd. The mode sets the title, whether
 * the policy row is shown, and which server answer leads on. onClick sends the request through the
 * CommunicationMgr instance with RequestHandler as the reply target. The handler reads the saved
 * number and mode, then calls showRegisterCodeFragment, which adds the fragment on first use and
 * afterwards only shows it, hiding mainView while it is up.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.fragment.RegisterCodeFragment;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RegisterAccountActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * login register
     */
    private ProgressDialog dialog;
    /**
     * Holds the activity only through a weak reference, so a reply that arrives after the activity
     * has been collected is dropped instead of touching it. The handler is built during field
     * initialisation, so it is bound to the looper of the thread that constructs the activity.
     */
    private RequestHandler mHandler = new RequestHandler(this);
    /**
     * Set from the input only after every check in onClick passes. The handler later stores it in
     * AccountInfo and passes it to the fragment, so it must hold the number that was sent in the
     * request.
     */
    private String mobile;
    /**
     * register fragment
     */
    private FragmentManager fragmentManager;
    /**
     * These fields are reassigned in every onCreate, and the static showRegisterCodeFragment
     * reads them through the activity it is given.
     */
    private RegisterCodeFragment codeFragment;

    /**
     * check img is true
     */
    private boolean checkImgIsTrue = false;

    /**
     * user input
     */
    private EditText mobileNumber;
    private ImageView checkImg;
    private LinearLayout mainView;

    /**
     * title text
     */
    private TextView titleText;
    private RelativeLayout policyLayout;
    /**
     * Mode string from the launching intent. Both onCreate and the reply handler switch on it to
     * choose titles and outcomes.
     */
    private String typeIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_register_account);
        StatusBarUtil.initTitleBar(this, true);
        // click listeners
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.get_code_btn).setOnClickListener(this);
        findViewById(R.id.check_img_btn).setOnClickListener(this);
        findViewById(R.id.policy_text_btn).setOnClickListener(this);
        // Tapping the field turns the cursor on; onCreate starts it hidden.
        findViewById(R.id.mobile_edit_text).setOnClickListener(this);
        fragmentManager = getFragmentManager();
        // A new fragment is made on every onCreate. showRegisterCodeFragment checks isAdded to
        // decide whether to add it or only show it again.
        codeFragment = new RegisterCodeFragment();
        mainView = (LinearLayout) findViewById(R.id.main_view);
        titleText = (TextView) findViewById(R.id.title_text);
        policyLayout = (RelativeLayout) findViewById(R.id.policy_layout);
        mobileNumber = (EditText) findViewById(R.id.mobile_edit_text);
        mobileNumber.setCursorVisible(false);
        checkImg = (ImageView) findViewById(R.id.check_img_btn);
        Intent intent = getIntent();
        typeIntent = intent.getStringExtra("register_Key");

        // In register mode the policy row is visible and checkImgIsTrue stays false, so the user
        // must tick the box before a code can be requested. codeLogin and forgetPwd hide the row
        // and preset the flag to true, so the agreement check in onClick always passes for them.
        // Any other value leaves the title and flag untouched.
        switch (typeIntent) {
            case "register":
                titleText.setText("注册松下账号");
                policyLayout.setVisibility(View.VISIBLE);
                break;
            case "codeLogin":
                titleText.setText("验证码登录");
                policyLayout.setVisibility(View.GONE);
                checkImgIsTrue = true;
                break;
            case "forgetPwd":
                titleText.setText("找回密码");
                policyLayout.setVisibility(View.GONE);
                checkImgIsTrue = true;
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                // Stops the fragment's timer before the activity finishes, the same step
                // onBackPressed takes when it leaves the screen.
                codeFragment.stopTimer();
                RegisterAccountActivity.this.finish();
                break;
            case R.id.get_code_btn:
                InputMethodManager im = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before validation, so tips are not covered by it.
                im.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                // When FileUtil.isFastClick returns true, the whole tap is ignored and no request
                // is sent.
                if (!FileUtil.isFastClick()) {
                    mobile = mobileNumber.getText().toString().trim();
                    // Checks run in a fixed order and the first failure returns. An empty field
                    // gives an "enter number" tip. A number rejected by isMobileNO gives an error
                    // tip and clears the field. An unticked agreement gives a policy tip. Only
                    // input that passes all three reaches the request.
                    if (TextUtils.isEmpty(mobile)) {
                        new NoActionTip(RegisterAccountActivity.this, "请输入手机号")
                                .tipShow();
                        return;
                    } else if (!FileUtil.isMobileNO(mobile)) {
                        new RegisterTip(this, 1011, "你输入的手机号码错误\n请重新输入")
                                .tipShow();
                        mobileNumber.setText("");
                        return;
                    } else if (!checkImgIsTrue) {
                        new RegisterTip(this, 1011, "请阅读用户隐私政策，并同意").tipShow();
                        return;
                    }
                    // check whether the user exists
                    Map<String, Object> params = new HashMap<>();
                    params.put("usrId", mobile);
                    CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                    // The handler is set before sending, so the reply reaches this screen.
                    // RegisterActivity also calls setHandler on the instance from getInstance, so
                    // the last screen to set it receives the replies.
                    communicationMgr.setHandler(mHandler);
                    communicationMgr.sendRequest(Common.MSG_TYPE.MSG_ISUSEREXIST, params, true);
                    // The dialog is created after the request is sent. The reply handler dismisses
                    // it on success and on failure, and onPause dismisses it too.
                    dialog = Util.getProgressDialog(this);
                    dialog.show();
                    Util.setProgressDialogText(dialog);
                }
                break;
            case R.id.check_img_btn:
                // Flips the agreement flag and swaps the icon so the icon matches the flag.
                if (checkImgIsTrue) {
                    checkImgIsTrue = false;
                    checkImg.setBackgroundResource(R.mipmap.select_false_img_icon);
                } else {
                    checkImgIsTrue = true;
                    checkImg.setBackgroundResource(R.mipmap.select_true_img_icon);
                }
                break;
            case R.id.policy_text_btn:
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("protocol_title", "用户隐私政策");
                intent.putExtra("infoType", 0);
                startActivity(intent);
                break;
            case R.id.mobile_edit_text:
                mobileNumber.setCursorVisible(true);
                break;
        }
    }

    /**
     * Static nested class, so it keeps no implicit reference to the activity. It reaches the
     * activity's private fields through the weak reference.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<RegisterAccountActivity> weakReference;
        private RequestHandler(RegisterAccountActivity a) {
            weakReference = new WeakReference<>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RegisterAccountActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    // On success, msg.obj carries the request type. Only MSG_ISUSEREXIST is acted
                    // on here.
                    Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
                    if (type == Common.MSG_TYPE.MSG_ISUSEREXIST) {
                        if (activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                        // The number is stored in AccountInfo before branching, whatever the mode.
                        AccountInfo.getInstance().setUsrId(activity.mobile);
                        // Outcomes by mode and by AccountInfo.isUserExist. In register mode, an
                        // existing user gets an "already registered" tip and the field is cleared,
                        // while a new user gets the code fragment. In codeLogin and forgetPwd the
                        // opposite holds: an existing user gets the fragment and an unknown number
                        // gets a "not registered" tip and a cleared field.
                        switch (activity.typeIntent) {
                            case "register":
                                if (AccountInfo.getInstance().isUserExist()) {
                                    new NoActionTip(activity, "你输入的手机号码已经注册\n请重新输入或者直接登录")
                                            .tipShow();
                                    // The field is cleared 1000 ms later rather than at once. This
                                    // Handler is bound to the looper that runs handleMessage.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            activity.mobileNumber.setText("");
                                        }
                                    }, 1000);
                                } else {
                                    showRegisterCodeFragment(activity, "register");
                                }
                                break;
                            case "codeLogin":
                                if (AccountInfo.getInstance().isUserExist()) {
                                    showRegisterCodeFragment(activity, "codeLogin");
                                } else {
                                    new RegisterTip(activity, 1012, "你输入的手机号码没有注册\n请先注册成为用户")
                                            .tipShow();
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            activity.mobileNumber.setText("");
                                        }
                                    }, 1000);
                                }
                                break;
                            case "forgetPwd":
                                if (AccountInfo.getInstance().isUserExist()) {
                                    showRegisterCodeFragment(activity, "forgetPwd");
                                } else {
                                    new NoActionTip(activity, "你输入的手机号码没有注册\n请先注册成为用户").tipShow();
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            activity.mobileNumber.setText("");
                                        }
                                    }, 1000);
                                }
                                break;
                        }
                    }
                    break;
                case Common.COMM_FAIL:
                    if (activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    Bundle ebundle = msg.getData();
                    // This value is used when the failure message carries no data bundle.
                    // Otherwise the bundle's "errorCode" replaces it.
                    int errorCode = 8191;
                    if (null != ebundle) {
                        errorCode = ebundle.getInt("errorCode");
                    }
                    // An auth error logs the user out and shows no tip. A code of -1 shows the
                    // network-error string, unless NoActionTip.popwindowStatus is 1. Any other
                    // code is mapped to text by Util.getServerErrMsg, shown in a tip, and the
                    // field is cleared after 1000 ms.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout();
                        return;
                    }else if (errorCode == -1) {
                        if (NoActionTip.popwindowStatus != 1){
                            new NoActionTip(activity, activity.getResources().getString(R.string.network_error)).tipShow();
                        }
                        return;
                    }
                    String eInfo = Util.getServerErrMsg(errorCode);
                    new RegisterTip(activity, 1013, eInfo).tipShow();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            activity.mobileNumber.setText("");

                        }
                    }, 1000);
                    break;
            }
        }
    }


    /**
     * Static, so it works only through the activity passed in, reading its codeFragment, mobile
     * and fragmentManager. If the fragment is already added and the number has changed, it updates
     * the number and requests a new code. With the same number, it requests again only when
     * isCanClickTime is true. It then clears the entered code and shows the fragment. Example:
     * request a code for number A, go back, then request for number B; the second call takes the
     * changed-number path.
     */
    private static void showRegisterCodeFragment(RegisterAccountActivity activity, String type) {
        activity.mainView.setVisibility(View.GONE);
        if (activity.codeFragment.isAdded()) {
            if (!activity.codeFragment.getMobile().equals(activity.mobile)) {
                activity.codeFragment.setMobile(activity.mobile);
                activity.codeFragment.doGetVerificationCodeAction();
            } else {
                if (activity.codeFragment.isCanClickTime()) {
                    activity.codeFragment.doGetVerificationCodeAction();
                }
            }
            activity.codeFragment.clearCode();
            activity.fragmentManager.beginTransaction().show(activity.codeFragment).commit();

        } else {
            // First use passes the mode and number as arguments. They are set before the add
            // transaction, while the fragment is not yet attached.
            Bundle args = new Bundle();
            args.putString("register_Key",type);
            args.putString("mobile_Key",activity.mobile);
            activity.codeFragment.setArguments(args);
            activity.fragmentManager.beginTransaction().add(R.id.parent_view, activity.codeFragment).commit();
        }
    }

    /**
     * Hiding keeps the fragment added, so the next showRegisterCodeFragment reuses it through the
     * isAdded path.
     */
    public void hideRegisterCodeFragment() {
        mainView.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction().hide(codeFragment).commit();
    }

    /**
     * Removing detaches the fragment, so once the transaction runs, the next
     * showRegisterCodeFragment goes through the add path with fresh arguments.
     */
    public void removeRegisterCodeFragment() {
        mainView.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction().remove(codeFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // While the code fragment is visible, back only hides it and the activity stays. Otherwise
        // the activity closes and the fragment's timer is stopped.
        if (codeFragment.isVisible()) {
            hideRegisterCodeFragment();
        } else {
            super.onBackPressed();
            codeFragment.stopTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is null until the first code request, hence the check.
        if(dialog != null){
            dialog.dismiss();
        }
    }

}

/*
 * Lets a user sign in with a phone number and password, then replaces itself with the device list.
 * The login button is enabled only while both fields hold text. A tap checks the number, sends a
 * token request through CommunicationMgr with mHandler as the receiver, and shows a progress
 * dialog. When the token answer arrives, mHandler derives the password code and sends the login
 * request. When the login answer arrives, it broadcasts the session id and switches to
 * DevListFragment. The isClicked flag blocks repeated taps until the dialog is dismissed or a
 * one-second reset runs, and back must be pressed twice within two seconds to leave.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.broadcast.SyncBroadcastReceiver;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.RegisterActivity;
import cn.obrivex.caapp.dcerv.activity.DcervPowerStateActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener{
    private String usr;
    private String pwd;
    private String token;
    /**
     * True while the phone field is non-empty; each TextWatcher combines it with pwdTxtFlag to
     * decide the button state.
     */
    private Boolean phoneTxtFlag = false;
    private EditText phoneNumEdit;
    private EditText pwdEdit;
    private Boolean pwdTxtFlag = false;
    /**
     * Taken from the "auth_error" argument. It is re-read only while still false, so once set it
     * stays true for this instance.
     */
    private Boolean authErr = false;
    private TextView resetTv;
    private TextView registerTv;
    private FragmentManager fragmentManager;
    private Button loginBtn;
    /**
     * Set on the first tap of the login button and cleared by the dialog's dismiss listener or a
     * delayed reset. Any tap in between returns at once.
     */
    private Boolean isClicked = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; goBack compares the
     * next press against it.
     */
    private long currentBackPressedTime = 0;
    /**
     * Becomes 1 when the password field is tapped while it already has focus; once it is 2, the
     * click handler leaves it alone.
     */
    private int pwdEditFlag = 0;
    /**
     * focusFlag mirrors the password field's current focus, while oldFocusFlag latches true the
     * first time that field gains focus and is never cleared.
     */
    private Boolean focusFlag = false;
    private Boolean oldFocusFlag = false;
    private int SOFTKEY_DISTANT = 100;
    private int MOVE_DISTANT = 180;
    private SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    private Context mContext;
    private ProgressDialog dialog;
    private CommunicationMgr communicationMgr;
    private LinearLayout area;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept, so a later onCreateView returns the same hierarchy
        // instead of a fresh one.
        if (view == null) {
            view = inflater.inflate(R.layout.login_fragment, container, false);
        }

        Bundle bundle = getArguments();
        if (!authErr && bundle!=null) {
            authErr = bundle.getBoolean("auth_error");
        }
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        // Cleared here so that a view returning from elsewhere accepts a new login tap.
        isClicked = false;
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        area = (LinearLayout)view.findViewById(R.id.area);
        loginBtn = (Button)view.findViewById(R.id.login_loginBtn);
        loginBtn.setOnClickListener(this);
        // The button starts dimmed and disabled; the two TextWatchers below keep alpha and enabled
        // state in step with both fields.
        loginBtn.setAlpha(0.5f);
        loginBtn.setEnabled(false);
        phoneNumEdit = (EditText) view.findViewById(R.id.login_id_input);
        phoneNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Example: typing "1" into the phone field while the password field is empty gives
                // phoneTxtFlag true and pwdTxtFlag false, so the button stays at 0.5 alpha and
                // disabled.
                if ("".equals(phoneNumEdit.getText().toString())) {
                    phoneTxtFlag = false;
                } else {
                    phoneTxtFlag = true;
                }
                if (phoneTxtFlag && pwdTxtFlag) {
                    loginBtn.setAlpha(1.0f);
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setAlpha(0.5f);
                    loginBtn.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        pwdEdit = (EditText) view.findViewById(R.id.login_pwd_input);
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    oldFocusFlag = true;
                }
                focusFlag = hasFocus;
            }
        });
        pwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send or done action, or an Enter key event, toggles the soft keyboard
                // away. Returning true consumes the action so no default editor handling follows.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager)MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS );
                    return true;
                }
                return false;
            }
        });
        pwdEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdEditFlag == 2) {
                    return;
                }
                // Both flags are true only when the field already had focus and still has it, i.e.
                // a tap on an already focused password field.
                if (oldFocusFlag && focusFlag) {
                    pwdEditFlag = 1;
                }
            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if ("".equals(pwdEdit.getText().toString())) {
                    pwdTxtFlag = false;
                } else {
                    pwdTxtFlag = true;
                }
                if (phoneTxtFlag && pwdTxtFlag) {
                    loginBtn.setAlpha(1.0f);
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setAlpha(0.5f);
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        //修改密码
        resetTv = (TextView) view.findViewById(R.id.login_resetPwd);
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重设密码
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);

            }
        });
        //注册
        registerTv = (TextView) view.findViewById(R.id.login_register);
        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment frg = null;
                frg = new RegisterTopFragment();
                final FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                // The registration screen replaces this fragment in R.id.container without being
                // added to the back stack.
                transaction.replace(R.id.container, frg);
                transaction.commit();
            }
        });
        KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        //软键盘弹出事件
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View rootView = view;
                //r will be populated with the coordinates of your view that area still visible.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int heightDiff = rootView.getRootView().getHeight() - r.bottom;
            }
        });
        // For a login rejected elsewhere, shows the "log in again" prompt unless a popup is
        // already up (popwindowStatus 1, which goBack also treats as showing).
        if (authErr) {
            if (Util.popwindowStatus != 1) {
                Util.showPromptWindow(getActivity(), view, -1, "请重新登录", "你的登录已过期\n或者已在其它手机上登录");
            }
        }
    }

    /**
     * Starts LoginHomeActivity with a shared-element transition named "transition", passing the
     * centre of the given view as reveal coordinates. Example: x 100 and width 201 give 100 +
     * 201/2 = 100 + 100 = 200, since the integer halving happens before the float add.
     */
    public void presentActivity(View view) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "transition");
        int revealX = (int) (view.getX() + view.getWidth() / 2);
        int revealY = (int) (view.getY() + view.getHeight() / 2);

        Intent intent = new Intent(getActivity(), LoginHomeActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", revealX);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", revealY);

        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    @Override
    public void onClick(View v) {
        // Drops repeat taps while a login attempt or its reset is pending.
        if (isClicked) {
            return;
        }
        isClicked = true;
        //get登录串
        usr = phoneNumEdit.getText().toString();
        pwd = pwdEdit.getText().toString();
        // A number shorter than 11 characters is rejected before Util.usrIsOK runs; for example
        // "1380013800" (10 digits) fails on length alone. After the prompt, both fields are
        // cleared and the phone field is refocused one second later, and taps stay blocked for
        // that second.
        if (usr.length() < 11 || !Util.usrIsOK(usr)) {
            if (Util.popwindowStatus != 1) {
                Util.showPromptWindow(getActivity(), view, -1, "手机号错误", "你输入的手机号码错误\n请重新输入");
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                    phoneNumEdit.setText("");
                    pwdEdit.setText("");
                    phoneNumEdit.setFocusable(true);
                    phoneNumEdit.setFocusableInTouchMode(true);
                    phoneNumEdit.requestFocus();
                    phoneNumEdit.requestFocusFromTouch();
                }
            }, 1000L);
            return;
        }
        Map<String, Object> parms = new HashMap<>();
        parms.put("usrId", usr);
        CommunicationMgr instance = CommunicationMgr.getInstance();
        // The handler is set on the shared manager before the request goes out, so the token
        // answer reaches this fragment's handleMessage.
        instance.setHandler(mHandler);
        //发送Tokenrequest
        instance.sendRequest(Common.MSG_TYPE.MSG_GETTOKEN, parms, true);
        dialog = Util.getProgressDialog(getActivity());
        dialog.show();
        Util.setProgressDialogText(dialog);

        // Every dismissal, whether on success, failure or from goBack, re-enables the button tap,
        // clears both fields and moves focus to the phone field so the password field does not
        // take it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isClicked = false;
                phoneNumEdit.setText("");
                pwdEdit.setText("");
                //防止密码框自动获取焦点
                phoneNumEdit.setFocusable(true);
                phoneNumEdit.setFocusableInTouchMode(true);
                phoneNumEdit.requestFocus();
                phoneNumEdit.requestFocusFromTouch();
            }
        });
    }
    /**
     * Receives CommunicationMgr answers on the thread that created the fragment. what 0 carries
     * the answered request type in obj; -1 is a failure with the server error code in arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An answer that comes after the screen's activity is gone (the request was pending
            // when it was destroyed) is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0: {
                    Common.MSG_TYPE sub_type = (Common.MSG_TYPE) msg.obj;
                    //tokenresponse
                    if (sub_type == Common.MSG_TYPE.MSG_GETTOKEN) {
                        token = String.valueOf(AccountInfo.getInstance().getToken());
                        // The password is not sent as typed: Common.generateCode combines it with
                        // the number and the fresh token, and the result goes out as "pwd" in the
                        // second request, together with the device id from Util.getMacAddr.
                        String pwdStr32 = Common.generateCode(pwd, usr, token);
                            Map<String, Object> paramsGT = new HashMap<>();
                            paramsGT.put("usrId", usr);
                            paramsGT.put("pwd", pwdStr32);
                            paramsGT.put("telId", Util.getMacAddr(getActivity()));
                            communicationMgr = CommunicationMgr.getInstance();
                            communicationMgr.sendRequest(Common.MSG_TYPE.MSG_LOGIN, paramsGT, true);
                    }

                    // Final step of the two-request chain. Dismissing the dialog here also runs
                    // its dismiss listener, which clears the inputs.
                    if (sub_type == Common.MSG_TYPE.MSG_LOGIN) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        AccountInfo.getInstance().setTelNum(usr);

                        //push channel
                        MyApplication.getInstance().turnOnPushChannel();

                        //broadcast sessionID
                        Intent intent = new Intent(SyncBroadcastReceiver.SYNC_SESSION_ID);
                        // setPackage limits delivery of the session id broadcast to receivers in
                        // this app's package.
                        intent.setPackage("cn.obrivex.caapp");
                        intent.putExtra(SyncBroadcastReceiver.BUNDLE_KEY_SID, AccountInfo.getInstance().getSessionId());
                        getActivity().sendBroadcast(intent);
                        DevListFragment frg = new DevListFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, frg);
                        // The answer may come while the page is stopped (its state saved).
                        transaction.commitAllowingStateLoss();
                    }
                    break;
                }

                // Failure in either step: the dialog closes now, which runs its reset immediately,
                // and the delayed runnable repeats that reset one second later.
                case -1: {
                    //1秒后重置输入状态
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked = false;
                            phoneNumEdit.setText("");
                            pwdEdit.setText("");
                            //防止密码框自动获取焦点
                            phoneNumEdit.setFocusable(true);
                            phoneNumEdit.setFocusableInTouchMode(true);
                            phoneNumEdit.requestFocus();
                            phoneNumEdit.requestFocusFromTouch();
                        }
                    }, 1000L);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Bundle data = msg.getData();
                    if (data != null) {
                        data.getInt("errorCode");
                    }
                    // The error code is read from arg1. Ten consecutive wrong passwords get a
                    // dedicated prompt asking the user to wait an hour and return early; any other
                    // code is turned into text by Util.getServerErrMsg, followed by a line asking
                    // the user to re-enter.
                    int errorCode = msg.arg1;
                    if (errorCode == Common.SERERR_AUTHERR_10) {
                        if (Util.popwindowStatus != 1) {
                            Util.showPromptWindow(getActivity(), view, -1, "10次登陆失败", "您已连续输入10次错误密码\n请等待1小时之后重新尝试");
                        }
                        return;
                    }
                    String msgInfo = Util.getServerErrMsg(errorCode);
                    msgInfo += "\n请重新输入";
                    if (Util.popwindowStatus != 1) {
                        Util.showPromptWindow(getActivity(), view, -1, "登录失败", msgInfo);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.e("LoginFragment", "onPause");
        super.onPause();
    }

    /**
     * A press more than 2000 ms after the recorded one only shows the toast and records the time;
     * a press within 2000 ms closes the dialog and popup and finishes the activity. Example: a
     * press at 10000 shows the toast; a press at 11500 (1500 ms later) exits, while one at 12500
     * (2500 ms) shows the toast again.
     */
    @Override
    public void goBack() {
        if (System.currentTimeMillis() - currentBackPressedTime > 2000) {
            currentBackPressedTime = System.currentTimeMillis();
            Toast.makeText(MyApplication.getInstance(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (Util.popwindowStatus == 1) {
            Util.popupWindow.dismiss();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        MyLog.e("LoginFragment", "onDestroy");
        super.onDestroy();
        // Clears every message and callback still queued on mHandler, so no answer is handled once
        // the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}

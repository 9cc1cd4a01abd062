/*
 * Second step of the SMS-code flows. It shows the target phone number, asks the server for a code
 * as soon as its activity is created, and runs a countdown that blocks resending until it
 * finishes. When all six digits are entered it checks the code with the server. On success, the
 * register_Key argument picks the next step: PasswordSetActivity for "register" or "forgetPwd", or
 * an SMS login for "codeLogin". All three requests share OnResultListener, which routes each
 * response by message type to a handle method and shows tips on failure. The host must be a
 * RegisterAccountActivity, and the arguments must carry mobile_Key and register_Key.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.broadcast.SyncBroadcastReceiver;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.data.AppDataMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.PasswordSetActivity;
import cn.obrivex.caapp.commonui.activity.RegisterAccountActivity;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.commonui.view.CircleView;
import cn.obrivex.caapp.commonui.view.TimeCircleView;
import cn.obrivex.caapp.commonui.view.codeview.VerificationCodeView;
import cn.obrivex.caapp.fragment.PwdSettingFragment;

import java.util.HashMap;
import java.util.Map;

public class RegisterCodeFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private VerificationCodeView codeView;
    private TextView mobileEditText;
    private TimeCircleView timeCircleView;
    /**
     * Set false when a code request starts and true again only when the countdown's drawDone
     * fires; it gates the resend button.
     */
    private boolean canClickTime = true;
    private ProgressDialog dialog;
    private String mobile;
    private String typeIntent;
    /**
     * The last code submitted; loginBySMS reuses it, and it is passed on to PasswordSetActivity.
     */
    private String code;
    private RegisterAccountActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.common_activity_register_code,container,false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Runs here rather than in onCreateView because initView casts the host activity. A code
        // is requested on every creation of the activity.
        doGetVerificationCodeAction();
    }

    private void initView() {
        activity = (RegisterAccountActivity)getActivity();
        mView.findViewById(R.id.again_get_code_text_btn).setOnClickListener(this);
        mView.findViewById(R.id.back_img_btn).setOnClickListener(this);
        timeCircleView = (TimeCircleView) mView.findViewById(R.id.time_view);
        codeView = (VerificationCodeView)mView.findViewById(R.id.code_view);
        codeView.setEtNumber(6);
        mobileEditText = (TextView)mView.findViewById(R.id.mobile_edit_text);
        Bundle bundle = getArguments();
        // getArguments must be non-null and must hold mobile_Key; otherwise the trim call below
        // throws NullPointerException.
        mobile = bundle.getString("mobile_Key");
        mobileEditText.setText(mobile.trim());
        typeIntent = getArguments().getString("register_Key");
        // The visibility change is posted to the UI thread, and it is skipped once the fragment is
        // detached, but canClickTime is reset in either case.
        timeCircleView.setCompleteCallBack(new CircleView.CompleteCallBack() {
            @Override
            public void drawDone() {
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeCircleView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
                canClickTime = true;
            }
        });
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Submits once all 6 boxes, set above, hold a digit.
                if (codeView.getInputContent().toString().trim().length() == 6){
                    submitCode();
                }
            }

            @Override
            public void deleteContent() {

            }
        });
    }

    private void getCode(){
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getActivity());
        Map<String,Object> jsmap = new HashMap<>();
        // The phone number is sent under usrId.
        jsmap.put("usrId",mobile);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_GETAUTHCODE, jsmap, new OnResultListener(), true);
    }

    /**
     * Stores the code in the field before sending, so a later loginBySMS or PasswordSetActivity
     * gets the same value. The progress dialog shown here is closed by the handle method or by
     * onResponseFail.
     */
    private void submitCode(){
        code = codeView.getInputContent();
        dialog = Util.getProgressDialog(getActivity());
        dialog.show();
        Util.setProgressDialogText(dialog);
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> jsmap = new HashMap<>();
        jsmap.put("usrId", mobile);
        jsmap.put("smsCode", code);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_USER_CHECK_SMSCODE, jsmap, new OnResultListener(), true);
    }

    /**
     * Sends the checked code under the key "sms", with telId taken from Util.getMacAddr; the new
     * progress dialog replaces the one in the dialog field.
     */
    private void loginBySMS(){
        dialog = Util.getProgressDialog(getActivity());
        dialog.show();
        Util.setProgressDialogText(dialog);
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getActivity());
        Map<String,Object> jsmap = new HashMap<>();
        jsmap.put("usrId",mobile);
        jsmap.put("sms",code);
        jsmap.put("telId", Util.getMacAddr(getActivity()));
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_SMS_LOGIN, jsmap, new OnResultListener(), true);
    }


    /**
     * canClickTime is cleared before the request, so resend taps are ignored until the countdown
     * ends, even if the request fails.
     */
    public void doGetVerificationCodeAction() {
        timeCircleView.setVisibility(View.VISIBLE);
        timeCircleView.start();
        canClickTime = false;
        getCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.again_get_code_text_btn:
                if (canClickTime){
                    doGetVerificationCodeAction();
                }
                break;
            case R.id.back_img_btn:
                ((RegisterAccountActivity)getActivity()).hideRegisterCodeFragment();
                break;
            default:
                break;
        }
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Needs the views created by initView; it updates the stored number and its display but does
     * not request a new code.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        mobileEditText.setText(mobile.trim());
    }

    public void clearCode(){
        if (codeView != null) {
            codeView.clearInputContent();
        }
    }

    public boolean isCanClickTime() {
        return canClickTime;
    }

    /**
     * The null checks let clearCode and stopTimer be called before initView has run.
     */
    public void stopTimer(){
        if (timeCircleView != null) {
            timeCircleView.stop();
        }
    }

    private class OnResultListener implements ResultListener{
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String json) {
            switch (msg_type){
                case MSG_GETAUTHCODE:
                    handleGetCodeResult(Common.MSG_TYPE.MSG_GETAUTHCODE,json);
                    break;
                case MSG_USER_CHECK_SMSCODE:
                    handleCheckSMSCodeResult(Common.MSG_TYPE.MSG_USER_CHECK_SMSCODE,json);
                    break;
                case MSG_COMMON_SMS_LOGIN:
                    handleLoginBySMSResult(Common.MSG_TYPE.MSG_COMMON_SMS_LOGIN,json);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int errCode) {
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
            // SERERR_AUTHCODE1MIN shows a wait-and-retry tip, SERERR_AUTHERROR triggers the
            // app-wide logout, and any other code is turned into text by getServerErrMsg. That
            // text is shown unless Util.popwindowStatus is 1.
            if(errCode==Common.SERERR_AUTHCODE1MIN){
                String errString = "验证码正在发送，请等待 如果未收到验证码\n请1分钟之后重新获取";
                RegisterTip rt = new RegisterTip(getActivity(),1016,errString);
                rt.tipShow();
                return;
            }
            if(errCode==Common.SERERR_AUTHERROR){
                MyApplication.getInstance().doLogout();
                return;
            }
            String errorMsg = Util.getServerErrMsg(errCode);
            if (Util.popwindowStatus != 1) {
                RegisterTip rt = new RegisterTip(getActivity(), 1016, errorMsg);
                rt.tipShow();
            }
        }
    }

    /**
     * No progress dialog is opened for a code request, so the dismiss only closes one left open.
     * When Common.SMSNONE is set, the code shown in the toast is read after setData has stored the
     * response.
     */
    private void handleGetCodeResult(Common.MSG_TYPE msgType,String json){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        AppDataMgr.getInstance().setData(msgType, json);
        if(Common.SMSNONE){
            String code = AccountInfo.getInstance().getSmsCode();
            Toast.makeText(getActivity(), code+"验证码获取成功！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the keyboard, stores the login response and phone number, and turns on push. It then
     * broadcasts the session id to this app's package only, finishes any running
     * LoginHomeActivity, and starts a fresh one.
     */
    private void handleLoginBySMSResult(Common.MSG_TYPE msgType,String json){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        AppDataMgr.getInstance().setData(msgType,json);
        AccountInfo.getInstance().setTelNum(mobile);
        MyApplication.getInstance().turnOnPushChannel();
        Intent intent = new Intent(SyncBroadcastReceiver.SYNC_SESSION_ID);
        intent.setPackage("cn.obrivex.caapp");
        intent.putExtra(SyncBroadcastReceiver.BUNDLE_KEY_SID,AccountInfo.getInstance().getSessionId());
        getActivity().sendBroadcast(intent);
        if (LoginHomeActivity.instance != null){
            LoginHomeActivity.instance.finish();
        }
        startActivity(new Intent(getActivity(),LoginHomeActivity.class));
    }
    private void handleCheckSMSCodeResult(Common.MSG_TYPE msgType,String json){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        AppDataMgr.getInstance().setData(msgType,json);
        boolean iscorrected = Boolean.valueOf(AccountInfo.getInstance().isCheckSMSResult());
        if(iscorrected){
            new PwdSettingFragment();
            // Clears the countdown once the code is confirmed.
            timeCircleView.setClear();
            // A null register_Key throws NullPointerException in this string switch. An unknown
            // value does nothing, so the fragment stays open.
            switch (typeIntent){
                case "register":
                    Intent intent = new Intent(activity,PasswordSetActivity.class);
                    intent.putExtra("code_Key",code);
                    intent.putExtra("mobile_Key",mobile);
                    intent.putExtra("register_Key","register");
                    startActivity(intent);
                    activity.removeRegisterCodeFragment();
                    break;
                case "forgetPwd":
                    Intent intentPwd = new Intent(activity,PasswordSetActivity.class);
                    intentPwd.putExtra("code_Key",code);
                    intentPwd.putExtra("mobile_Key",mobile);
                    intentPwd.putExtra("register_Key","forgetPwd");
                    startActivity(intentPwd);
                    activity.removeRegisterCodeFragment();
                    break;
                case "codeLogin":
                    loginBySMS();
                    break;
                default:
                    break;
            }
        }else {
            // On a wrong code, the tip's click empties the input, so the next full six-digit entry
            // submits again.
            DeviceTip deviceTip = new DeviceTip(getActivity(),true,"你输入的验证码错误\n请重新输入");
            deviceTip.tipShow();
            deviceTip.setOnClickCallBack(new DeviceTip.OnClickCallBack() {
                @Override
                public void onClicked() {
                    codeView.clearInputContent();
                }
            });
        }
    }
}

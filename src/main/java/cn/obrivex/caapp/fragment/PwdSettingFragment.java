/*
 * Collects a new password twice and submits it either as a registration or as a password reset,
 * chosen by preFragmentId. Two TextWatchers keep the next button enabled only while both fields
 * are non-empty, and the first field's watcher also records whether the password holds a digit and
 * a letter. onClick checks length, character mix and equality, then passes the password with the
 * user id through Common.generateCode and sends it with the SMS code through CommunicationMgr,
 * with mHandler set to receive the reply. mHandler moves on to PwdOkFragment on success, or clears
 * the fields and shows a prompt on failure. preFragmentId must be set before onActivityCreated
 * runs, since it picks the titles and the request type.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.HashMap;
import java.util.Map;

public class PwdSettingFragment extends BaseFragment implements View.OnClickListener{
    private EditText pwdEdit;
    private EditText pwdReEdit;
    private Button nextBtn;
    private FragmentManager fragmentManager;
    private String smsCode = "";
    /**
     * Rebuilt from scratch on every edit of the first field and read only in onClick, so it always
     * reflects the current text of pwdEdit rather than the history of typing.
     */
    private Boolean isDigital = false;	//密码中是否输入过数字
    private Boolean isAlpha = false;	//密码中是否输入过字母
    /**
     * Non-empty flags for the two fields; each watcher recomputes its own flag and then checks
     * both, so the next button is enabled only while both are true.
     */
    private Boolean pwdOk = false;
    private Boolean pwdReOk = false;

    private View view;
    public int preFragmentId = 17;	//当前fragment的上一个fragment（默认17为重设密码，注册时为16）
    /**
     * Created in onClick only after all local checks pass, so it stays null until the first valid
     * submission, which is why onPause checks for null.
     */
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {// 避免fragment的重复创建
            view = inflater.inflate(R.layout.pwdsetting_fragment, container, false);
        }
        // Kept for goBack and for mHandler, which both replace the fragment in R.id.container.
        fragmentManager = getFragmentManager();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays the empty string when no arguments were passed; the value is sent unchanged
            // under the key smsCode in the request map.
            smsCode = bundle.getString("smsCode");
        }
        setPresetnFrg(this);//设置当前一级Fragment
        baseClickInit();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView title = (TextView) view
                .findViewById(R.id.cmn_title);
        title.setText(R.string.title_resettop);

        TextView showText = (TextView) view
                .findViewById(R.id.pwdset_showtext);

        nextBtn = (Button) view.findViewById(R.id.pwdset__nextBtn);
        // Dimmed and disabled at first because both fields start empty; only the two watchers
        // enable it again.
        nextBtn.setAlpha(0.5F);
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);

        pwdEdit = (EditText) view.findViewById(R.id.pwdset_pwd);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "a" into the first field sets pwdOk true, but the button
                // stays disabled until the second field also holds a character.
                if(pwdEdit.getText().toString().length()!=0){
                    pwdOk = true;
                }
                else{
                    pwdOk = false;
                }
                if(pwdOk && pwdReOk){
                    nextBtn.setAlpha(1.0F);
                    nextBtn.setEnabled(true);
                }
                else{
                    nextBtn.setAlpha(0.5F);
                    nextBtn.setEnabled(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Both flags are cleared and recomputed over the whole text, so deleting the only
                // digit, as in "abc1" to "abc", clears isDigital; characters outside 0-9, A-Z and
                // a-z set neither flag.
                isDigital = false;
                isAlpha = false;
                if (str.length() == 0) {
                    return;
                }
                // "abc12345" sets both flags, while "12345678" sets only isDigital, so onClick
                // rejects it at the mix check.
                for (char a : str.toCharArray()) {
                    isLegalStrForPwd(a);
                }
            }
        });

        pwdReEdit = (EditText) view.findViewById(R.id.pwdset_repwd);
        pwdReEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(pwdReEdit.getText().toString().length()!=0){
                    pwdReOk = true;
                }
                else{
                    pwdReOk = false;
                }
                if(pwdOk && pwdReOk){
                    nextBtn.setAlpha(1.0F);
                    nextBtn.setEnabled(true);
                }
                else{
                    nextBtn.setAlpha(0.5F);
                    nextBtn.setEnabled(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() == 0) {
                    return;
                }
                char a = str.substring(str.length() - 1, str.length()).toCharArray()[0];
                isLegalStr(a);
            }
        });

        //按返回键(<)
        RelativeLayout exitBtn = (RelativeLayout) view
                .findViewById(R.id.pre);
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The PRE_KEY guard is set before goBack runs, so a second tap while it is true
                // returns at once instead of replacing the fragment twice.
                if(btnClickMap.get(PRE_KEY)){
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                MyApplication application = MyApplication.getInstance();
                InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the fragment is replaced, so it does not stay open
                // over the previous screen.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘;
                goBack();
            }
        });
        //若为注册
        if(preFragmentId == 16){
            title.setText(R.string.title_registertop);
            showText.setText(R.string.pwdset);
            pwdEdit.setHint(R.string.pwdset_new);
            pwdReEdit.setHint(R.string.pwdset_confirm);
        }
    }

    /**
     * 字符是否为合法字符：数字或字母
     * @return 是否合法
     */
    private Boolean isLegalStr(char a) {
        // Plain ASCII ranges only, so letters such as accented or full-width ones return false.
        if (a >= '0' && a<='9') {	//isDigit:
            return true;
        }
        if (a >= 'A' && a<='Z') {	//isLetter:
            return true;
        }
        if (a >= 'a' && a<='z') {	//isLetter:
            return true;
        }
        return false;
    }

    /**
     * 密码字符是否为合法字符：数字或字母，同时记录是否输入过数字、字母
     * @return 是否合法
     */
    private Boolean isLegalStrForPwd(char a) {
        // Same ranges as isLegalStr, but a match also sets the matching flag; it never clears a
        // flag, so callers must reset both first, as the first field's afterTextChanged does.
        if (a >= '0' && a<='9') {	//isDigit:
            isDigital = true;
            return true;
        }
        if (a >= 'A' && a<='Z') {	//isLetter:
            isAlpha = true;
            return true;
        }
        if (a >= 'a' && a<='z') {	//isLetter:
            isAlpha = true;
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The OK_KEY guard is set before any work, so repeated taps are ignored until
        // baseClickInit is called on a failure path or when the progress dialog is dismissed.
        if(btnClickMap.get(OK_KEY)){
            return;
        }
        btnClickMap.put(OK_KEY, true);
        String userNameStr = AccountInfo.getInstance().getUsrId();
        String pwdStr = pwdEdit.getText().toString();
        String repwdStr = pwdReEdit.getText().toString();

        // Checks run in order length, character mix, equality, and each failure returns, so only
        // the first failing rule is reported; "abc123" has both kinds but stops here with 6
        // characters.
        if(pwdStr.length()<8){
            isDigital = false;
            isAlpha = false;
            Util.showPromptWindow(getActivity(), view, R.id.header,
                    "\u5bc6\u7801\u8f93\u5165\u9519\u8bef",
                    "\u4f60\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u7b26\u5408\u683c\u5f0f\u8981\u6c42\n\u8bf7\u91cd\u65b0\u8f93\u5165");
            // After one second the click guards are reset, both fields emptied and focus put back
            // on the first field; emptying the fields also disables the button through the
            // watchers.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    baseClickInit();
                    pwdEdit.setText("");
                    pwdReEdit.setText("");
                    pwdEdit.setFocusable(true);
                    pwdEdit.setFocusableInTouchMode(true);
                    pwdEdit.requestFocus();
                    pwdEdit.requestFocusFromTouch();
                }
            }, 1000);
            return;
        }
        // Uses the flags left by the first field's last edit; "abcdefgh" has 8 characters but no
        // digit, so it stops here.
        if(!(isDigital && isAlpha)){
            Util.showPromptWindow(getActivity(), view, R.id.header,
                    "\u5bc6\u7801\u8f93\u5165\u9519\u8bef",
                    "\u4f60\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u7b26\u5408\u683c\u5f0f\u8981\u6c42\n\u8bf7\u91cd\u65b0\u8f93\u5165");
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    baseClickInit();
                    pwdEdit.setText("");
                    pwdReEdit.setText("");
                    pwdEdit.setFocusable(true);
                    pwdEdit.setFocusableInTouchMode(true);
                    pwdEdit.requestFocus();
                    pwdEdit.requestFocusFromTouch();
                }
            }, 1000);
            return;
        }
        // Equality is checked last; "abc12345" against "abc12346" passes length and mix but fails
        // here.
        if(!pwdStr.equals(repwdStr)) {
            Util.showPromptWindow(getActivity(), view, R.id.header,
                    "\u5bc6\u7801\u8f93\u5165\u9519\u8bef",
                    "\u4f60\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4\n\u8bf7\u91cd\u65b0\u8f93\u5165");
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    baseClickInit();
                    pwdEdit.setText("");
                    pwdReEdit.setText("");
                    pwdEdit.setFocusable(true);
                    pwdEdit.setFocusableInTouchMode(true);
                    pwdEdit.requestFocus();
                    pwdEdit.requestFocusFromTouch();
                }
            }, 1000);
            return;
        }
        dialog = Util.getProgressDialog(getActivity());
        dialog.show();
        Util.setProgressDialogText(dialog);
        // Any dismissal, whether from mHandler or onPause, resets the click guards so the user can
        // submit again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                baseClickInit();
            }
        });


        // The password is combined with the user id and an empty third argument; only this
        // generated code, not pwdStr, goes into the request map.
        String pwdcodeStr = Common.generateCode(pwdStr, userNameStr, "");

        Map<String, Object> map = new HashMap<>();
        map.put("usrId", userNameStr);
        map.put("pwd", pwdcodeStr);
        map.put("smsCode", smsCode);
        //向服务器发送信息
        CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        // The handler is registered before sendRequest, so the reply for this request is delivered
        // to mHandler.
        communicationMgr.setHandler(mHandler);
        // A value of 16 sends MSG_REGISTER; any other value, including the default 17, sends
        // MSG_PWDRESET.
        if(preFragmentId == 16){
            communicationMgr.sendRequest(Common.MSG_TYPE.MSG_REGISTER, map, true);
        }
        else {
            communicationMgr.sendRequest(Common.MSG_TYPE.MSG_PWDRESET, map, true);
        }
    }

    /**
     * 接收从CommunicationMgr发送的Handler信息进行处理（0：成功，-1：失败）
     */
    private Handler mHandler = new Handler(){
        // what 0 means success and carries the request type in msg.obj; what -1 means failure and
        // carries the error code in the data bundle.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
                    // Only a register or reset reply moves on; PwdOkFragment gets 16 only in the
                    // register flow and otherwise keeps its own default.
                    if(type == Common.MSG_TYPE.MSG_PWDRESET || type == Common.MSG_TYPE.MSG_REGISTER) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        PwdOkFragment passwordOkFragment = new PwdOkFragment();
                        if(preFragmentId == 16){
                            passwordOkFragment.preFragmentId = 16;
                        }
                        FragmentTransaction transaction = fragmentManager
                                .beginTransaction();
                        transaction.replace(R.id.container, passwordOkFragment);
                        // commitAllowingStateLoss lets the replace go through even when the reply
                        // arrives after the activity saved its state, where commit would throw.
                        transaction.commitAllowingStateLoss();
                    }
                    break;
                case -1:
                    // Same delayed reset as the local validation failures, so the user re-enters
                    // both fields after any server error.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            baseClickInit();
                            pwdEdit.setText("");
                            pwdReEdit.setText("");
                            pwdEdit.setFocusable(true);
                            pwdEdit.setFocusableInTouchMode(true);
                            pwdEdit.requestFocus();
                            pwdEdit.requestFocusFromTouch();
                        }
                    }, 1000);
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // This starting value is kept only when there is no data bundle; a bundle
                    // without the key gives 0 through getInt.
                    int errorCode = 8191;
                    Bundle bundle = msg.getData();
                    if(bundle != null){
                        errorCode = bundle.getInt("errorCode");
                    }
                    // An auth code error shows its own prompt and returns, skipping the generic
                    // message; every other code is turned into text through Util.getServerErrMsg.
                    if(errorCode == Common.SERERR_AUTHCODEERROR) {
                        // Both prompts are skipped when Util.popwindowStatus is 1.
                        if(Util.popwindowStatus != 1){
                            Util.showPromptWindow(getActivity(), view, R.id.header,
                                    "\u9a8c\u8bc1\u7801\u9519\u8bef",
                                    "\u7531\u4e8e\u957f\u65f6\u95f4\u6ca1\u6709\u8f93\u5165\u5bc6\u7801,\n\u672c\u6b21\u8bbe\u7f6e\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
                        }
                        return;
                    }
                    String toastMsg = Util.getServerErrMsg(errorCode);
                    if(Util.popwindowStatus != 1){
                        Util.showPromptWindow(getActivity(), view, R.id.header,
                                "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",
                        toastMsg);
                    }
                    break;
            }
        }
    };

    @Override
    public void goBack() {
        // Returns to InputCodeFragment and passes preFragmentId on, so that screen stays in the
        // same register or reset flow.
        InputCodeFragment inputCodeFragment = new InputCodeFragment();
        inputCodeFragment.preFragmentId = preFragmentId;
        fragmentManager.beginTransaction().replace(R.id.container, inputCodeFragment).commit();
    }


    //fragment暂停时关闭dialog
    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also fires the dismiss listener set in onClick, which resets the click
        // guards.
        if(dialog !=null){
            dialog.dismiss();
        }
    }
}

/*
 * Shows seven reminder toggles, three plain and four SMS, and pushes their combined state to the
 * server. The starting values come from a PromptSettingBean passed as the "bean" intent extra, and
 * refdata applies them to the switches. Each accepted toggle restarts a two-second timer on
 * MyHandler, so a burst of changes produces a single upload through communicateToServer; onPause
 * sends at once if anything changed. The upload writes every switch back into the same bean before
 * building the request, and OnResultListener serves as the callback for both the fetch and the set
 * requests.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.PromptSettingBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.MySwitchView;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

public class DcervMidSetMsgActivity extends Activity implements SwitchView.OnStateChangedListener {

    private static final String TAG = "DcervMidSetMsgActivity";
    /**
     * This is the what code of the delayed upload message. The same code is removed before each
     * reschedule and in onPause, so at most one upload is pending.
     */
    private static final int MSG_SET_MSG = 1;

    @Bind(R.id.clean_remind_switch) MySwitchView mCleanRemindSwitch;
    @Bind(R.id.exchange_remind_switch) MySwitchView mExchangeRemindSwitch;
    @Bind(R.id.sound_remind_switch) MySwitchView mSoundRemindSwitch;
    @Bind(R.id.clean_remind_sms_switch) MySwitchView mCleanRemindSMSSwitch;
    @Bind(R.id.exchange_remind_sms_switch) MySwitchView mExchangeRemindSMSSwitch;
    @Bind(R.id.holiday_remind_sms_switch) MySwitchView mHolidayRemindSMSSwitch;
    @Bind(R.id.sound_remind_sms_switch) MySwitchView mSoundRemindSMSSwitch;

    @Bind(R.id.back_btn) ImageView mBackBtn;
    @Bind(R.id.message_btn) ImageView mMessageBtn;

    /**
     * Holds the settings received through the intent or a fetch. communicateToServer changes it in
     * place and sends it, so while it is null nothing is uploaded.
     */
    private PromptSettingBean mBean;
    private MyHandler mHandler = null;
    /**
     * Set by the first accepted toggle and never cleared here. Once it is true, every later
     * onPause sends the current state again.
     */
    private boolean mIsChanged = false;
    /**
     * Limits failure dialogs from onResponseFail to one per run of changes. A failure shows a
     * dialog only while this is 0, and each accepted toggle resets it to 0.
     */
    private int mShowErrDialogCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dcerv_mid_set_msg);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mHandler = new MyHandler(this);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMessageBtn.setVisibility(View.INVISIBLE);
        mCleanRemindSwitch.setOnStateChangedListener(this);
        mExchangeRemindSwitch.setOnStateChangedListener(this);
        mSoundRemindSwitch.setOnStateChangedListener(this);

        mCleanRemindSMSSwitch.setOnStateChangedListener(this);
        mExchangeRemindSMSSwitch.setOnStateChangedListener(this);
        mHolidayRemindSMSSwitch.setOnStateChangedListener(this);
        mSoundRemindSMSSwitch.setOnStateChangedListener(this);

       // The bean is read and shown only when the extra is present. Otherwise the switches keep
       // their layout defaults and mBean stays null.
       Serializable serializable=getIntent().getSerializableExtra("bean");
        if(serializable!= null){
            mBean= (PromptSettingBean) getIntent().getSerializableExtra("bean");
            refdata();
        }

    }


    /**
     * Runs when the user asks to turn a switch on; the switch is only moved by the toggleSwitch
     * call below. With no network it shows the dialog for code -1 and returns first, so the switch
     * keeps its position. Otherwise it flips the switch and restarts the timer. For example,
     * toggles at 0 s and at 1.5 s leave one message, which fires at 3.5 s and sends both changes
     * together.
     */
    @Override
    public void toggleToOn(SwitchView view) {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }

        mShowErrDialogCount = 0;
        mIsChanged = true;
        view.toggleSwitch(true);
        mHandler.removeMessages(MSG_SET_MSG);
        mHandler.sendEmptyMessageDelayed(MSG_SET_MSG, 2000);
    }

    /**
     * Mirror of toggleToOn for turning a switch off, with the same network check, dialog-count
     * reset and two-second restart.
     */
    @Override
    public void toggleToOff(SwitchView view) {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }

        mShowErrDialogCount = 0;
        mIsChanged = true;
        view.toggleSwitch(false);
        mHandler.removeMessages(MSG_SET_MSG);
        mHandler.sendEmptyMessageDelayed(MSG_SET_MSG, 2000);
    }

    private void getSetMsgData() {
        Map<String, Object> map = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING, map, new OnResultListener(), true);
    }

    private class OnResultListener implements ResultListener {

        /**
         * Logs every reply and ignores an empty body. Only a reply of the get-settings type is
         * parsed into mBean and shown. A reply to the set request is only logged, so the switches
         * are not refreshed from it.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData + "   type = ");
            Gson gson = new Gson();
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }

            if (Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING == type) {
                mBean = gson.fromJson(jsonData, PromptSettingBean.class);
                refdata();
            }
        }

        /**
         * An authentication error stops the status service and logs the user out. Any other code
         * shows at most one dialog until the next accepted toggle resets the count.
         */
        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + type + "   errorCode = " + errorCode);

            // 4102: login required
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervMidSetMsgActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                if (mShowErrDialogCount > 0) {
                    return;
                }

                CommonUtil.showErrorDialog(DcervMidSetMsgActivity.this, errorCode);
                mShowErrDialogCount++;
            }
        }
    }

    /**
     * Builds a one-off CleanDialog from the prompt layout, fills it with the text
     * Util.getServerErrMsg returns for the code, and dismisses it on OK. The toggle handlers pass
     * -1 when there is no network.
     */
    private void showErrorDialog(int errorCode) {
        String msg = Util.getServerErrMsg(errorCode);
        View contentView = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, contentView);
        TextView tv = (TextView) contentView.findViewById(R.id.prompt_detail);
        tv.setText(msg);

        Button btn = (Button) contentView.findViewById(R.id.prompt_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Applies the bean's seven values to the switches. A missing bean or results object leaves
     * every switch as it is.
     */
    private void refdata() {
        if (mBean != null && mBean.getResults() != null) {
            changeSwitch(mBean.getResults().getCleanRemind(), mCleanRemindSwitch);
            changeSwitch(mBean.getResults().getExchangeRemind(), mExchangeRemindSwitch);
            changeSwitch(mBean.getResults().getSoundRemind(), mSoundRemindSwitch);

            changeSwitch(mBean.getResults().getCleanRemindSMS(), mCleanRemindSMSSwitch);
            changeSwitch(mBean.getResults().getExchangeRemindSMS(), mExchangeRemindSMSSwitch);
            changeSwitch(mBean.getResults().getHolidayRemindSMS(), mHolidayRemindSMSSwitch);
            changeSwitch(mBean.getResults().getSoundRemindSMS(), mSoundRemindSMSSwitch);
        }
    }

    /**
     * A value of 0 turns the switch off, and both 1 and 0xFF turn it on; any other value leaves it
     * untouched. Because communicateToServer writes only 0 or 1, a stored 0xFF becomes 1 on the
     * next upload if that switch is still on.
     */
    private void changeSwitch(int data, SwitchView switchView) {
        if (data == 0) {
            switchView.toggleSwitch(false);
        } else if (data == 1) {
            switchView.toggleSwitch(true);
        } else if (data == 0xFF) {
            switchView.toggleSwitch(true);
        }
    }

    /**
     * Holds the activity only weakly, so a pending delayed message does not keep a finished
     * activity in memory. If the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DcervMidSetMsgActivity> mActivity;
        MyHandler(DcervMidSetMsgActivity activity) {
            mActivity = new WeakReference<> (activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DcervMidSetMsgActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            if (msg.what == MSG_SET_MSG) {
                activity.communicateToServer();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Cancels the pending timed upload and, if any toggle was accepted, sends immediately instead.
     * Leaving inside the two-second window therefore neither loses the changes nor sends them
     * twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(MSG_SET_MSG);
        if (mIsChanged) {
            communicateToServer();
        }
    }

    /**
     * Returns without sending when there is no bean or results object. Otherwise it maps each
     * switch's isOpened state to 1 or 0 in the bean, overwriting what was loaded, and then sends
     * the whole bean as one set request.
     */
    private void communicateToServer() {
        if(mBean==null||mBean.getResults()==null){
            return;
        }
        if (mCleanRemindSwitch.isOpened()) {
            mBean.getResults().setCleanRemind(1);
        } else {
            mBean.getResults().setCleanRemind(0);
        }

        if (mExchangeRemindSwitch.isOpened()) {
            mBean.getResults().setExchangeRemind(1);
        } else {
            mBean.getResults().setExchangeRemind(0);
        }

        if (mSoundRemindSwitch.isOpened()) {
            mBean.getResults().setSoundRemind(1);
        } else {
            mBean.getResults().setSoundRemind(0);
        }

        if (mCleanRemindSMSSwitch.isOpened()) {
            mBean.getResults().setCleanRemindSMS(1);
        } else {
            mBean.getResults().setCleanRemindSMS(0);
        }

        if (mExchangeRemindSMSSwitch.isOpened()) {
            mBean.getResults().setExchangeRemindSMS(1);
        } else {
            mBean.getResults().setExchangeRemindSMS(0);
        }

        if (mHolidayRemindSMSSwitch.isOpened()) {
            mBean.getResults().setHolidayRemindSMS(1);
        } else {
            mBean.getResults().setHolidayRemindSMS(0);
        }

        if (mSoundRemindSMSSwitch.isOpened()) {
            mBean.getResults().setSoundRemindSMS(1);
        } else {
            mBean.getResults().setSoundRemindSMS(0);
        }

        Map<String, Object> map = ParamSettingUtil.createADevSetMsgSettingDCERVParam(this,mBean);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_MSG, map, new OnResultListener(), true);
    }
}

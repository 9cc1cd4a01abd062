/*
 * Shows a device's seven reminder settings, four of them for SMS, as on/off switches and saves
 * user changes to the server. The settings come in as a PromptSettingBean in the launching
 * intent's "bean" extra, and refdata draws them through changeSwitch. Each accepted toggle flips
 * its switch and restarts a 2-second timer on MyHandler. When the timer fires, communicateToServer
 * writes every switch state into mBean as 0 or 1 and sends a set request. onPause cancels a
 * pending timer and sends at once if anything changed. OnResultListener handles replies: a
 * get-settings reply replaces mBean and redraws, an auth error logs out, and any other error shows
 * at most one dialog until the next toggle.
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

import java.lang.ref.WeakReference;
import java.util.Map;

public class DcervSetMsgActivity extends Activity implements SwitchView.OnStateChangedListener {

    private final static String TAG = "DcervSetMsgActivity";

    /**
     * The what-value of the delayed save message; it is removed and re-posted on every toggle.
     */
    private final static int MSG_SET_MSG = 1;

    @Bind(R.id.clean_remind_switch)
    MySwitchView mCleanRemindSwitch;
    @Bind(R.id.exchange_remind_switch)
    MySwitchView mExchangeRemindSwitch;
    @Bind(R.id.sound_remind_switch)
    MySwitchView mSoundRemindSwitch;
    @Bind(R.id.clean_remind_sms_switch)
    MySwitchView mCleanRemindSMSSwitch;
    @Bind(R.id.exchange_remind_sms_switch)
    MySwitchView mExchangeRemindSMSSwitch;
    @Bind(R.id.holiday_remind_sms_switch)
    MySwitchView mHolidayRemindSMSSwitch;
    @Bind(R.id.sound_remind_sms_switch)
    MySwitchView mSoundRemindSMSSwitch;

    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    /**
     * Settings shown and sent; it stays null when the intent has no "bean" extra, and
     * communicateToServer then does nothing.
     */
    private PromptSettingBean mBean;

    private MyHandler mHandler = null;
    /**
     * Set on the first accepted toggle and never cleared, so from then on every onPause sends the
     * settings.
     */
    private boolean mIsChanged = false;
    /**
     * Counts error dialogs shown from OnResultListener; once it is 1, later failures stay silent
     * until a toggle resets it to 0.
     */
    private int mShowErrDialogCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dcerv_set_msg);
        StatusBarUtil.initTitleBar(this, true);
        // Must run after setContentView, so the views exist, and before init, which uses the bound
        // fields.
        ButterKnife.bind(this);

        init();
    }

    private void init() {

        // Created before the switch listeners are attached, because every toggle posts to it.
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

        // Without this extra the switches keep their layout defaults and mBean stays null.
        PromptSettingBean bean = (PromptSettingBean) (getIntent().getSerializableExtra("bean"));
        if (bean != null) {
            mBean = (PromptSettingBean) (getIntent().getSerializableExtra("bean"));
            refdata();
        }
    }

    /**
     * The switch is flipped only here, through toggleSwitch(true). With no network it stays off
     * and an error dialog for code -1 appears instead.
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

        // Removing the pending message before posting makes this a debounce. For example, toggles
        // at 0 s and 1.5 s lead to a single send at 3.5 s.
        mHandler.removeMessages(MSG_SET_MSG);
        mHandler.sendEmptyMessageDelayed(MSG_SET_MSG, 2 * 1000);

    }

    /**
     * Mirror of toggleToOn for switching off, with the same network check, counter reset and
     * debounced save.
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
        mHandler.sendEmptyMessageDelayed(MSG_SET_MSG, 2 * 1000);

    }

    /**
     * Asks the server for the current settings. The reply reaches OnResultListener as
     * MSG_DCERV_GET_MSG_SETTING, which replaces mBean and redraws the switches.
     */
    private void getSetMsgData() {
        Map<String, Object> accessibilityMap = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING, accessibilityMap, new OnResultListener(), true);
    }

    /**
     * Turns the code into text with Util.getServerErrMsg and shows it in a new CleanDialog that
     * its OK button dismisses. Each call builds a fresh dialog.
     */
    private void showErrorDialog(int errorCode) {
        String errMsg = Util.getServerErrMsg(errorCode);
        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, view);
        TextView promptMsg = (TextView) view.findViewById(R.id.prompt_detail);
        Button dialogOK = (Button) view.findViewById(R.id.prompt_ok);
        promptMsg.setText(errMsg);
        dialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void refdata() {

        // Guards against a missing bean and against a server reply whose results part is absent.
        if (mBean == null || mBean.getResults() == null) {
            return;
        }

        changeSwitch(mBean.getResults().getCleanRemind(), mCleanRemindSwitch);
        changeSwitch(mBean.getResults().getExchangeRemind(), mExchangeRemindSwitch);
        changeSwitch(mBean.getResults().getSoundRemind(), mSoundRemindSwitch);
        changeSwitch(mBean.getResults().getCleanRemindSMS(), mCleanRemindSMSSwitch);
        changeSwitch(mBean.getResults().getExchangeRemindSMS(), mExchangeRemindSMSSwitch);
        changeSwitch(mBean.getResults().getHolidayRemindSMS(), mHolidayRemindSMSSwitch);
        changeSwitch(mBean.getResults().getSoundRemindSMS(), mSoundRemindSMSSwitch);

    }

    /**
     * A state of 0 turns the switch off, and 1 or 255 turns it on. Any other value leaves the
     * switch as it was. A 255 read here is saved back as 1, because communicateToServer writes
     * only 0 or 1.
     */
    private void changeSwitch(int state, SwitchView view) {
        if (state == 0) {
            view.toggleSwitch(false);
        } else if (state == 1) {
            view.toggleSwitch(true);
        } else if (state == 255) {
            view.toggleSwitch(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the debounced save so it cannot fire after the screen is paused, and sends right
        // away instead.
        mHandler.removeMessages(MSG_SET_MSG);
        if (mIsChanged) {
            communicateToServer();
        }
    }

    /**
     * Builds the request from the switch states, not from the toggle events, so several toggles in
     * one window are sent as a single final state.
     */
    private void communicateToServer() {
        if (mBean == null || mBean.getResults() == null) {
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

        // The whole bean, updated above, goes into the request parameters.
        Map<String, Object> map = ParamSettingUtil.createADevSetMsgSettingDCERVParam(this, mBean);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_MSG, map, new OnResultListener(), true);
    }

    /**
     * Shared by the get and set requests. As an inner class it writes straight into the activity's
     * mBean and error counter.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData + "   type = ");
            Gson gson = new Gson();

            // An empty reply is logged and ignored, leaving mBean and the switches unchanged.
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }

            // Only the get-settings reply is parsed. A set reply is only logged.
            if (Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING == msgType) {
                mBean = gson.fromJson(jsonData, PromptSettingBean.class);
                refdata();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {

            MyLog.e(TAG, "communication failed!!!" + "  type = " + msgType + "   errorCode = " + errorCode);

            // An auth error stops the status service and logs the user out, and no dialog is
            // shown.
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervSetMsgActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                if (mShowErrDialogCount > 0) {
                    return;
                }
                CommonUtil.showErrorDialog(DcervSetMsgActivity.this, errorCode);
                mShowErrDialogCount++;
            }
        }
    }

    /**
     * Static, with only a weak reference to the activity, so a pending delayed save does not keep
     * a finished activity in memory. If the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<DcervSetMsgActivity> mActivity;

        MyHandler(DcervSetMsgActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final DcervSetMsgActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            if (msg.what == MSG_SET_MSG) {
                activity.communicateToServer();
            }
            super.handleMessage(msg);
        }
    }
}

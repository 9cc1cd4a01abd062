/*
 * Shows seven on/off reminder switches for a device and saves their state to a server. The
 * starting values come from a PromptSettingBean passed as the "bean" intent extra and are copied
 * onto the switches. Each toggle is accepted only while the network is up, and it restarts a
 * two-second timer on a handler. The timer, or leaving the screen, writes every switch back into
 * the bean as 1 or 0 and sends it in one request. Server failures show at most one error dialog
 * until the next toggle, and an auth error logs the user out.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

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

public class MiniErvSetMsgActivity extends Activity implements SwitchView.OnStateChangedListener {
    private static final String TAG = "MiniErvSetMsgActivity";
    /**
     * The only message the handler acts on; it marks a delayed save that is still waiting.
     */
    private static final int MSG_SET_MSG = 0x01;//消息设置

    @Bind(R.id.clean_remind_switch)
    MySwitchView mCleanRemindSwitch;//维护清洁推送提醒
    @Bind(R.id.exchange_remind_switch)
    MySwitchView mExchangeRemindSwitch;//滤芯更换推送提醒
    @Bind(R.id.sound_remind_switch)
    MySwitchView mSoundRemindSwitch;//声音提醒
    @Bind(R.id.clean_remind_sms_switch)
    MySwitchView mCleanRemindSMSSwitch;//维护清洁短信提醒
    @Bind(R.id.exchange_remind_sms_switch)
    MySwitchView mExchangeRemindSMSSwitch;//滤芯更换短信提醒
    @Bind(R.id.holiday_remind_sms_switch)
    MySwitchView mHolidayRemindSMSSwitch;//节日短信提醒
    @Bind(R.id.sound_remind_sms_switch)
    MySwitchView mSoundRemindSMSSwitch;//声音短信提醒

    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    private MyHandler mHandler = null;
    /**
     * Set by the first accepted toggle and never cleared, so every later onPause sends the
     * settings again.
     */
    private boolean mIsChanged = false;

    /**
     * Counts error dialogs shown for failed requests; a toggle resets it to 0, so each batch of
     * changes shows at most one dialog.
     */
    private int mShowErrDialogCount = 0;
    /**
     * Working copy of the settings; communicateToServer overwrites its results and sends it, and a
     * GET_MSG_SETTING reply replaces it.
     */
    private PromptSettingBean mBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mini_set_msg);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The handler is created before any listener is attached, because a toggle posts to it
     * straight away.
     */
    private void init() {
        mHandler = new MyHandler(this);
        //初始化按钮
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
        // Without this extra, mBean stays null, the switches keep their layout defaults, and
        // communicateToServer sends nothing.
        if (getIntent().getSerializableExtra("bean") != null) {
            mBean = (PromptSettingBean) getIntent().getSerializableExtra("bean");
            refdata();
        }
    }


    @Override
    public void toggleToOn(SwitchView view) {
        // Returning before toggleSwitch means this method does not move the switch and does not
        // schedule a save while offline.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        mShowErrDialogCount = 0;
        mIsChanged = true;
        view.toggleSwitch(true);
        // Dropping the pending message before posting a new one makes saves trailing: toggles at 0
        // s, 1 s and 1.5 s give a single request at about 3.5 s.
        mHandler.removeMessages(MSG_SET_MSG);
        mHandler.sendEmptyMessageDelayed(MSG_SET_MSG, 2000);
    }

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
        Map<String, Object> arg = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING,
                arg, new OnResultListener(), true);
    }


    /**
     * 显示网络错误信息
     */
    private void showErrorDialog(int errCode) {
        // The code -1 is handed to Util.getServerErrMsg to pick the text for a missing network.
        String msgSrting = Util.getServerErrMsg(errCode);
        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, view);
        TextView text = (TextView) view.findViewById(R.id.prompt_detail);
        Button buton = (Button) view.findViewById(R.id.prompt_ok);
        text.setText(msgSrting);
        buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 刷新数据
     */
    private void refdata() {
        // All seven getters read from the same results object, so a bean whose results is null
        // leaves every switch as it is.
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
     * Maps a server value onto a switch: 0 turns it off, 1 or 255 turn it on, and any other value
     * leaves it unchanged. For example, 255 shows as on, and communicateToServer later sends it
     * back as 1.
     */
    private void changeSwitch(int isopen, SwitchView switchView) {
        if (isopen == 0) {
            switchView.toggleSwitch(false);
        } else if (isopen == 1) {
            switchView.toggleSwitch(true);
        } else if (isopen == 255) {
            switchView.toggleSwitch(true);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the delayed save first so the same change is not sent twice: once here and again
        // when the timer fires.
        mHandler.removeMessages(MSG_SET_MSG);
        if (mIsChanged) {
            communicateToServer();
        }
    }

    /**
     * Reads the current state of all seven switches, not only the ones just toggled, and stores 1
     * for open and 0 for closed in the shared bean.
     */
    private void communicateToServer() {
        if (mBean != null && mBean.getResults() != null) {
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
            // The whole bean goes out in one request; its reply goes to OnResultListener, which
            // only logs a successful save.
            Map<String, Object> arg = ParamSettingUtil.createADevSetMsgSettingDCERVParam(this, mBean);
            NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_MSG,
                    arg, new OnResultListener(), true);
        }
    }


    /**
     * Holds the activity only weakly, so a queued delayed message does not keep a finished
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MiniErvSetMsgActivity> mActivity;

        MyHandler(MiniErvSetMsgActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the pending save is dropped.
            MiniErvSetMsgActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // 请求数据间隔时间内，下一次请求没有执行，则记录最后一次数据请求事件
            if (msg.what == MSG_SET_MSG) {
                activity.communicateToServer();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 获取消息设置结果
     */
    private class OnResultListener implements ResultListener {
        /**
         * Shared by the fetch and save requests; the type argument says which one answered.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData + "   type = ");
            Gson gson = new Gson();
            // 未能取得返回数据
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            // Only a settings fetch replaces mBean and refreshes the switches. A successful save
            // changes nothing on screen.
            if (Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING == type) {
                mBean = gson.fromJson(jsonData, PromptSettingBean.class);
                refdata();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + type + "   errorCode = " + errorCode);
            // An auth failure stops the status service and logs out instead of showing a dialog,
            // and it does not touch the dialog counter.
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(MiniErvSetMsgActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                // Later failures in the same batch are silent until a toggle resets the count to
                // 0.
                if (mShowErrDialogCount > 0) {
                    return;
                }
                CommonUtil.showErrorDialog(MiniErvSetMsgActivity.this, errorCode);
                mShowErrDialogCount = mShowErrDialogCount + 1;
            }
        }
    }

}

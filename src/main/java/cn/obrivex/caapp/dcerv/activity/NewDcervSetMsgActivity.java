/*
 * Shows seven reminder switches, app and SMS variants, filled from a PromptSettingBean passed in
 * the intent, and uploads the whole setting when the user changes them. Each toggle made while the
 * network is up flips the switch and reschedules a MSG_SET_MSG message two seconds ahead on
 * MyHandler, so a burst of toggles becomes one upload. onPause drops that pending message and
 * uploads at once if anything changed. communicateToServer copies every switch into the shared
 * mBean as 1 or 0 and sends it. OnResultListener fills mBean and the switches from a get-settings
 * reply and logs the user out on an authentication error.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.MySwitchView;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 提醒设置界面
 */
public class NewDcervSetMsgActivity extends AppCompatActivity implements SwitchView.OnStateChangedListener{
    private static final String TAG = "NewDcervSetMsgActivity";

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

    private static final int MSG_SET_MSG = 1;
    /**
     * Created in init; both toggle handlers and onPause use it, so init must run before any switch
     * can fire.
     */
    private MyHandler mHandler = null;

    /**
     * Set by every accepted toggle; onPause reads it to decide whether an upload is owed.
     */
    private boolean mIsChanged = false;
    /**
     * Limits failure dialogs: onResponseFail shows one only while this is 0, and each accepted
     * toggle resets it, so several failed replies after one change show a single dialog.
     */
    private int mShowErrDialogCount = 0;

    /**
     * Record shared by refdata, which reads it into the switches, and communicateToServer, which
     * writes the switches back into it; while it is null no upload is sent.
     */
    private PromptSettingBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_set_msg);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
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

        /**不需要从网络获取数据，从bean中取数据即可。*/
        PromptSettingBean bean = (PromptSettingBean) getIntent().getSerializableExtra("bean");
        // Without a bean the switches keep their layout state and communicateToServer returns
        // without sending.
        if(bean != null){
            mBean = (PromptSettingBean) getIntent().getSerializableExtra("bean");
            refdata();
        }

    }

    @Override
    public void toggleToOn(SwitchView view) {
        // When offline the switch is not set, an error dialog is shown and no upload is scheduled.
        if(!NetWorkUtils.isNetworkConnected(this)){
            showErrorDialog(-1);
            return;
        }
        // A new change resets the dialog limit so that a failure of this upload can be reported
        // again.
        mShowErrDialogCount = 0;
        mIsChanged = true;
        view.toggleSwitch(true);

        // Removing the queued message first is what debounces: toggles at 0 ms and 1500 ms leave
        // only one message, handled at 3500 ms.
        mHandler.removeMessages(MSG_SET_MSG);
        mHandler.sendEmptyMessageDelayed(MSG_SET_MSG, 2000);
    }

    @Override
    public void toggleToOff(SwitchView view) {
        if(!NetWorkUtils.isNetworkConnected(this)){
            showErrorDialog(-1);
            return;
        }
        mShowErrDialogCount = 0;
        mIsChanged = true;
        // Same steps as toggleToOn, with the switch set off.
        view.toggleSwitch(false);

        mHandler.removeMessages(MSG_SET_MSG);
        mHandler.sendEmptyMessageDelayed(MSG_SET_MSG, 2000);

    }

    /**
     * Static, and holds the activity only weakly, so a delayed message still queued cannot keep a
     * closed activity alive; if the activity is gone, the message is dropped.
     */
    private static class MyHandler extends Handler{
        private WeakReference<NewDcervSetMsgActivity> mActivity;

        MyHandler(NewDcervSetMsgActivity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewDcervSetMsgActivity activity = mActivity.get();
            if(activity == null){
                return;
            }
            switch (msg.what){
                case MSG_SET_MSG:
                    activity.communicateToServer();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Builds the request parameters and asks for the current settings; the reply arrives in
     * OnResultListener, which stores it in mBean and refreshes the switches.
     */
    private void getSetMsgData(){
        Map<String, Object> map = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING, map, new OnResultListener(),true);

    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonStrData) {
            MyLog.d(TAG, "jsonData = " + jsonStrData + "   type = ");
            Gson gson = new Gson();

            // An empty reply is logged and ignored, leaving mBean as it was.
            if (TextUtils.isEmpty(jsonStrData)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            // Only get-settings replies are parsed; a reply to the set request is just logged.
            if (Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING == type) {
                mBean = gson.fromJson(jsonStrData,PromptSettingBean.class);

                refdata();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + type + "   errorCode = " + errorCode);
            // An authentication error stops the status service and logs the user out instead of
            // showing a dialog.
            if(errorCode == Common.SERERR_AUTHERROR){
                ControlUtil.getInstance().stopGetStatusService(NewDcervSetMsgActivity.this);
                MyApplication.getInstance().doLogout();

            }else {
                if(mShowErrDialogCount > 0){
                    return;
                }
                CommonUtil.showErrorDialog(NewDcervSetMsgActivity.this, errorCode);
                mShowErrDialogCount++;
            }
        }
    }

    private void showErrorDialog(int errorCode) {
        // The text comes from Util.getServerErrMsg for the given code; the toggle handlers pass -1
        // when there is no network.
        String title = Util.getServerErrMsg(errorCode);

        View service_prompt_dialog = View.inflate(NewDcervSetMsgActivity.this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog prompt_dialog = new CleanDialog(NewDcervSetMsgActivity.this, service_prompt_dialog);

        TextView prompt_detail = (TextView) service_prompt_dialog.findViewById(R.id.prompt_detail);//提示内容
        prompt_detail.setText(title);

        Button prompt_ok = (Button) service_prompt_dialog.findViewById(R.id.prompt_ok);//知道了
        prompt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prompt_dialog.dismiss();
            }
        });
            prompt_dialog.show();
    }


    private void refdata(){
        // With no bean or no results, the switches are left as they are.
        if(mBean == null ||mBean.getResults() == null){

        }else
        {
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
     * Maps a stored value to a switch: 0 turns it off, 1 and 255 turn it on, and any other value
     * leaves it unchanged.
     */
    private void changeSwitch(int status, SwitchView switchView){
        if(status == 0){
            switchView.toggleSwitch(false);
        }else if(status == 1){
            switchView.toggleSwitch(true);
        }else if(status == 255){
            switchView.toggleSwitch(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending debounced message is removed first, so leaving the screen sends the change
        // at once and the handler does not send it again later.
        mHandler.removeMessages(MSG_SET_MSG);
        if(mIsChanged){
            communicateToServer();
        }
    }

    private void communicateToServer(){
        // With no bean there is nothing to build the request from, so nothing is sent.
        if(mBean == null ||mBean.getResults() == null){
            return;
        }
        // Each field is overwritten with 1 or 0 from its switch, so a 255 read earlier goes back
        // as 1 or 0, never as 255.
        if(mCleanRemindSwitch.isOpened()){
            mBean.getResults().setCleanRemind(1);
        }else {
            mBean.getResults().setCleanRemind(0);
        }

        if(mExchangeRemindSwitch.isOpened()){
            mBean.getResults().setExchangeRemind(1);
        }else {
            mBean.getResults().setExchangeRemind(0);
        }

        if(mSoundRemindSwitch.isOpened()){
            mBean.getResults().setSoundRemind(1);
        }else {
            mBean.getResults().setSoundRemind(0);
        }

        if(mCleanRemindSMSSwitch.isOpened()){
            mBean.getResults().setCleanRemindSMS(1);
        }else {
            mBean.getResults().setCleanRemindSMS(0);
        }

        if(mExchangeRemindSMSSwitch.isOpened()){
            mBean.getResults().setExchangeRemindSMS(1);
        }else {
            mBean.getResults().setExchangeRemindSMS(0);
        }

        if(mHolidayRemindSMSSwitch.isOpened()){
            mBean.getResults().setHolidayRemindSMS(1);
        }else {
            mBean.getResults().setHolidayRemindSMS(0);
        }

        if(mSoundRemindSMSSwitch.isOpened()){
            mBean.getResults().setSoundRemindSMS(1);
        }else {
            mBean.getResults().setSoundRemindSMS(0);
        }

        // The reply goes to a new OnResultListener, whose failure path shows at most one dialog
        // per change and logs the user out on an authentication error.
        Map<String, Object> map = NewErvParamSettingUtil.createADevSetMsgSettingNDCERVParam(this, mBean);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_MSG, map, new OnResultListener(),true);
    }

}

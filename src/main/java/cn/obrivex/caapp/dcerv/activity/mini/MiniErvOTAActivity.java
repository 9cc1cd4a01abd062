/*
 * Shows the device's firmware version and drives a firmware update while following its progress.
 * onCreate binds the views, reads the cached device state from MiniErvGetStatusService, chooses
 * between the progress view and the version view, and asks the server for the firmware version.
 * The update button sends a start request, and a handler then polls the percent every 2 s while an
 * update is tracked and the screen is in the foreground. A local broadcast receiver, registered in
 * onResume and removed in onPause, re-reads the device state and moves the screen between
 * progress, success and failure. mIsOTAING and the static sIsOTAStatusChanged are the state that
 * these paths share.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.activity.DcervWifiOffActivity;
import cn.obrivex.caapp.dcerv.bean.GetFwVersionBean;
import cn.obrivex.caapp.dcerv.bean.GetOTAPercentBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.DcervBigCircleView;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MiniErvOTAActivity extends Activity {
    private static final String TAG = "MiniErvOTAActivity";

    @Bind(R.id.update_btn) TextView mUpdateBtn;
    @Bind(R.id.back_btn) ImageView mBackBtn;
    @Bind(R.id.message_btn) ImageView mMessageBtn;
    @Bind(R.id.title_tv) TextView mTitleTv;
    @Bind(R.id.update_content_tv) TextView mUpdateContent;
    @Bind(R.id.circle_title_tv) TextView mCircleTitleTv;
    @Bind(R.id.failed_content_tv) TextView mFailedContentTv;
    @Bind(R.id.new_version_tv) TextView mNewVersionTv;
    @Bind(R.id.bg_s) DcervBigCircleView mBgS;

    private String mCurrentVersion = null;
    private String mNewestVersion = null;
    private boolean mHasNewVersion = false;
    private LocalBroadcastManager mBroadcastManager = null;
    private RefreshBroadcastReceiver mBroadcastReceiver = null;
    private MyHandler myHandler = null;


    /**
     * -1 means not yet read; init and the receiver overwrite these from the device state. Status 1
     * is treated as updating, and result 1 as success and 2 as failure, as refreshUIByOTAResult
     * shows.
     */
    private int mOtaStatus = -1;
    private int mOtaResult = -1;
    private int mOtaOffline = -1;
    private int mPercent = 0;

    /**
     * Delay in ms between percent polls, also used as the delay before the first poll after the
     * button starts an update.
     */
    private static final int UPDATE_PERCENT_INTERVAL = 2 * 1000;
    private static final int MSG_GET_PERCENT = 1;

    /**
     * It is static, but init resets it to false on each creation. Once set, it makes goBack stop
     * the status service and go home instead of only finishing.
     */
    public static boolean sIsOTAStatusChanged = false;

    /**
     * Limits error dialogs so that only the first non-auth failure shows one, until the success or
     * failure screen resets the count to 0.
     */
    private int mShowErrDialogCount = 0;

    /**
     * True while this screen is tracking an update; it gates the polling, the percent replies and
     * the receiver's move to a result.
     */
    private boolean mIsOTAING = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_ota);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        init();
        getVersionData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        // The handler stops rescheduling while the activity is in the background, so polling is
        // restarted here if an update is still tracked. The hasMessages check prevents a second
        // polling chain.
        if (mIsOTAING && !myHandler.hasMessages(MSG_GET_PERCENT)) {
            myHandler.sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
        }
    }

    private void init() {
        myHandler = new MyHandler(this);
        sIsOTAStatusChanged = false;

        mOtaStatus = MiniErvGetStatusService.getDevStateBean().getOtaStatus();
        //发送OTA以后，如果没过4秒，认为是没有接到回应。短时间的不同步，为了能正常显示进度条！！！
        if (MiniErvGetStatusService.getDevStateBean().getTimestamp()
                - MiniErvGetStatusService.getOTASetTimestamp() < 4000L
                && mOtaStatus == 0 ) {
            // Example: a device timestamp 3000 ms after the OTA set time, with status 0, is shown
            // as updating; at 4000 ms or more the reported 0 stands.
            mOtaStatus = 1;
        }

        mOtaResult = MiniErvGetStatusService.getDevStateBean().getOtaResult();
        mOtaOffline = MiniErvGetStatusService.getDevStateBean().getOffline();

        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NetWorkUtils.isNetworkConnected(MiniErvOTAActivity.this)) {
                    DialogUtil.getInstance().showErrorDialog(MiniErvOTAActivity.this, -1);
                    return;
                }

                // Status 0, result 0 and offline 1 together send the user to the Wi-Fi-off screen
                // instead of starting an update.
                if(mOtaStatus == 0 && mOtaResult == 0 && mOtaOffline == 1) {
                    Intent intent = new Intent(MiniErvOTAActivity.this, DcervWifiOffActivity.class);
                    startActivity(intent);
                    return;
                }

                // mIsOTAING must be true before polling starts, because the handler and the
                // percent reply both drop their work while it is false.
                mIsOTAING = true;
                sIsOTAStatusChanged = true;
                mUpdateContent.setVisibility(View.VISIBLE);
                mFailedContentTv.setVisibility(View.GONE);
                dealOTA();//请求服务器，开始升级
                mPercent = 0;
                updateOTAPercent(mPercent);
                MiniErvGetStatusService.setIsOTA(true);
                mUpdateBtn.setVisibility(View.GONE);
                mCircleTitleTv.setText("正在更新");

                //记录时间戳,解决超时
                MiniErvGetStatusService.setOTASetTimestamp(System.currentTimeMillis());

                //2秒后开始获取升级百分比
                myHandler.sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);

            }
        });
        mCurrentVersion = MiniErvGetStatusService.getCurrentVersion();
        mNewestVersion = MiniErvGetStatusService.getNewVersion();
        // This result decides both the button's visibility and which version goes into the label
        // below.
        if (CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion)) {
            mHasNewVersion = true;
        } else {
            mHasNewVersion = false;
        }
        // With no newer version the current one is shown, and with an empty current version the
        // label has no number.
        String versionStr;
        if (mHasNewVersion) {
            versionStr = "最新版本为：" + mNewestVersion;
        } else {
            if (TextUtils.isEmpty(mCurrentVersion)) {
                versionStr = "最新版本为：";
            } else {
                versionStr = "最新版本为：" + mCurrentVersion;
            }
        }
        mNewVersionTv.setText(versionStr);


        // An update already reported, or assumed within the 4 s window, resumes the progress view
        // and starts polling at once.
        if (mOtaStatus == 1) {
            //开始进入更新进度条界面并开始升级动画，声明正在OTA更新中
            refreshOtaProgress();

        } else {
            if (mHasNewVersion) {
                mUpdateBtn.setVisibility(View.VISIBLE);
            } else {
                mUpdateBtn.setVisibility(View.GONE);
            }
            mUpdateContent.setText(mCurrentVersion);
            mCircleTitleTv.setText("固件版本");
        }

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mTitleTv.setText(CommonUtil.getMiniERVType());
        mMessageBtn.setVisibility(View.GONE);

        if (sIsOTAStatusChanged && mOtaResult == 0 && mOtaStatus == 0) {
            showUpdateFailedContent();
        }

    }


    /**
     * 获取OTA升级百分比
     */
    private void getOTAPercent() {
        // The reply returns through a new OnResultListener, whose percent branch updates the ring
        // or ends the update.
        NetRequestMgr instance = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> requestParams = ParamSettingUtil.createADevGetOTAPercentDCERVParam(this);
        instance.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT, requestParams, new OnResultListener(), true);
    }

    /**
     * Handles the replies to all three requests this screen sends, branching on the message type;
     * the start request is handled only when it fails.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData);
            // An empty body is logged and ignored, and nothing on the screen changes.
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            Gson gson = new Gson();
            if (type == Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT) {
                GetOTAPercentBean getOtaPercentBean = gson.fromJson(jsonData, GetOTAPercentBean.class);
                // Replies that arrive after the update has ended are dropped, so a late percent
                // cannot overwrite the success or failure screen.
                if (!mIsOTAING || getOtaPercentBean == null || getOtaPercentBean.getResults() == null) {
                    return ;
                }
                //success
                mPercent = getOtaPercentBean.getResults().getOtaUpgradePerDCERV();
                //update progress
                int mOtaResult = MiniErvGetStatusService.getDevStateBean().getOtaResult();
                // The device result held by the status service, not this reply, decides what
                // happens. A result of 0 draws the percent, and any other value goes to
                // refreshUIByOTAResult, which acts only on 1 or 2. The local variable shadows the
                // field, so the field is left unchanged.
                if(mOtaResult == 0) {
                    updateOTAPercent(mPercent);
                } else {
                    refreshUIByOTAResult(mOtaResult);
                }

            } else if (type == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION) {
                GetFwVersionBean getFwVersionBean = gson.fromJson(jsonData, GetFwVersionBean.class);
                if (getFwVersionBean == null || getFwVersionBean.getResults() == null) {
                    return ;
                }
                //success
                String version = getFwVersionBean.getResults().getVersion();
                String newversion = getFwVersionBean.getResults().getNewversion();
                // The versions are also stored in the status service, so its getters return the
                // values fetched here.
                MiniErvGetStatusService.setCurrentVersion(version);
                MiniErvGetStatusService.setNewVersion(newversion);
                mCurrentVersion = version;
                mNewestVersion = newversion;
                String versionStr;
                // Same label rule as in init; only the label is refreshed, while mHasNewVersion
                // and the button keep the values init set.
                if (CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion)) {
                    versionStr = "最新版本为：" + mNewestVersion;
                } else {
                    if (TextUtils.isEmpty(mCurrentVersion)) {
                        versionStr = "最新版本为：";
                    } else {
                        versionStr = "最新版本为：" + mCurrentVersion;
                    }
                }
                mNewVersionTv.setText(versionStr);
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
            // A failed start request puts the screen into the failed state, so the button
            // reappears for another try.
            if (type == Common.MSG_TYPE.MSG_DCERV_SET_OTA) {
                showUpdateFailedContent();
            }

            // An auth error, for any request type, stops the status service and logs out.
            if (errorCode == Common.SERERR_AUTHERROR) {
                //session失效导致的错误，需要返回并重新登录
                ControlUtil.getInstance().stopGetStatusService(MiniErvOTAActivity.this);
                MyApplication.getInstance().doLogout();//返回登录界面

            } else {
                // Only one error dialog is shown per run; showUpdateSucessContent and
                // showUpdateFailedContent reset the counter.
                if (mShowErrDialogCount > 0) {
                    return;
                }
                CommonUtil.showErrorDialog(MiniErvOTAActivity.this, errorCode);
                mShowErrDialogCount++;
            }
        }
    }

    /**
     * 请求服务器开始升级
     */
    private void dealOTA() {

        // Progress after this request is followed through polling and broadcasts, not through its
        // reply.
        NetRequestMgr instance = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> requestParams = ParamSettingUtil.createADevSetOTADCERVParam(this);
        instance.sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_OTA, requestParams, new OnResultListener(), true);
    }

    @Override
    public void onBackPressed() {
        // goBack runs first, so the service is stopped and home is opened before the default back
        // handling finishes this activity.
        goBack();
        super.onBackPressed();
    }

    private void goBack() {
        // After any update is started or seen here, the status service is stopped and the app
        // returns home instead of only finishing.
        if (mIsOTAING || sIsOTAStatusChanged) {//OTA状态有变化，停止服务并返回首页
            //停止后台服务
            ControlUtil.getInstance().stopGetStatusService(MiniErvOTAActivity.this);
            //返回首页
            ControlUtil.getInstance().gotoAppHome(MiniErvOTAActivity.this);
        } else {//普通返回
            finish();
        }
    }

    /**
     * Holds the activity weakly, so queued delayed messages do not keep a finished activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MiniErvOTAActivity> mActivity;
        MyHandler(MiniErvOTAActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MiniErvOTAActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // No new message is scheduled when no update is tracked or the screen is in the
            // background, so the loop stops there; onResume can restart it.
            if(!activity.mIsOTAING)
                return;
            if(!JudgeForegroundUtil.judgeForeground(activity,activity.getClass().getName())){
                return;
            }
            if (msg.what == MSG_GET_PERCENT) {
                // Each poll sends one request and schedules the next, giving one request every 2
                // s.
                activity.getOTAPercent();
                //提示间隔2秒的升级百分比
                sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
            }
            super.handleMessage(msg);
        }
    }

    private void updateOTAPercent(int percent) {
        // Maps 0 to 100 percent onto the circle's degrees, so 50 gives 50*360/100 = 180.
        // Multiplying first keeps small values from becoming 0: 1 gives 3.
        mBgS.setProgress(percent * 360 / 100);
        String progress = percent + "%";
        mUpdateContent.setText(progress);
        mUpdateContent.setTextSize(60);
    }

    private void refreshOtaProgress() {
        // Makes the same state changes as the button click but sends no start request, and sends
        // the first poll at once instead of after 2 s.
        mIsOTAING = true;
        sIsOTAStatusChanged = true;
        mUpdateContent.setVisibility(View.VISIBLE);
        mFailedContentTv.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(View.GONE);
        mCircleTitleTv.setText("正在更新");
        myHandler.sendEmptyMessage(MSG_GET_PERCENT);
    }

    /**
     * 注册一个广播,用于接收数据发生变化的信息
     */
    private void registerBroadcast() {
        // A new receiver is created on each resume and onPause unregisters the current one, so
        // only one is registered at a time.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 获取固件版本
     */
    private void getVersionData() {
        NetRequestMgr instance = NetRequestMgr.getInstance(getBaseContext());
        // The cast requires the util to return a HashMap; any other Map type throws
        // ClassCastException.
        HashMap<String, Object> requestParams = (HashMap<String, Object>) ParamSettingUtil.createADevGetFwVersionDCERVParam(this);
        instance.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, requestParams, new OnResultListener(), true);
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast re-reads the device state, replacing what init or an earlier
            // broadcast stored.
            mOtaStatus = MiniErvGetStatusService.getDevStateBean().getOtaStatus();
            mOtaResult = MiniErvGetStatusService.getDevStateBean().getOtaResult();
            mOtaOffline = MiniErvGetStatusService.getDevStateBean().getOffline();

            MyLog.d(TAG, "###  onReceive is called!  mOtaStatus=" + mOtaStatus + "  mOtaResult=" + mOtaResult);

            //发送OTA以后，如果没过4秒，认为是没有接到回应。短时间的不同步，为了能正常显示进度条！！！
            if (MiniErvGetStatusService.getDevStateBean().getTimestamp()
                    - MiniErvGetStatusService.getOTASetTimestamp() < 4000L
                    && mOtaStatus == 0 ) {
                // Same 4 s window as in init: status 0 reported within 4000 ms of the start is
                // treated as 1.
                mOtaStatus = 1;
            }

            // Once an update has been started or seen, status 0 with result 0 shows the failure
            // screen and skips the rest.
            if (sIsOTAStatusChanged && mOtaResult == 0 && mOtaStatus == 0) {
                showUpdateFailedContent();
                return;
            }

            // Status 1 while no update is tracked switches to the progress view and starts
            // polling.
            if (!mIsOTAING && mOtaStatus == 1) {
                refreshOtaProgress();
            }

            // When a tracked update reports status 0, result 1 shows success and 2 shows failure;
            // other results leave the screen as it is.
            if (mIsOTAING && mOtaStatus == 0) {
                refreshUIByOTAResult(mOtaResult);
            }

        }
    }

    /**
     * 显示更新成功的内容
     */
    private void showUpdateSucessContent() {
        // Removing queued polls and clearing mIsOTAING both stop the poll loop. The ring is filled
        // to 100% whatever percent was last polled.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mPercent = 100;
        mCircleTitleTv.setText("更新成功");
        mUpdateBtn.setVisibility(View.GONE);
        updateOTAPercent(mPercent);
        mIsOTAING = false;
        mShowErrDialogCount = 0;
    }

    /**
     * 显示更新失败的内容
     */
    private void showUpdateFailedContent() {
        // Hides and clears the percent text, shows the failure message and the button so the user
        // can retry, and resets the ring to 0.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mCircleTitleTv.setText("更新失败");
        mUpdateContent.setVisibility(View.GONE);
        mUpdateContent.setText("");
        mFailedContentTv.setVisibility(View.VISIBLE);
        mUpdateBtn.setVisibility(View.VISIBLE);

        mPercent = 0;
        mBgS.setProgress(mPercent * 360 / 100);
        mIsOTAING = false;
        mShowErrDialogCount = 0;
    }


    /**
     * The parameter shadows the field. Results other than 1 and 2 change nothing.
     */
    private void refreshUIByOTAResult(int mOtaResult) {
        if (mOtaResult == 1) {//更新成功
            showUpdateSucessContent();

        } else if (mOtaResult == 2) {//更新失败
            showUpdateFailedContent();

        }
    }
}

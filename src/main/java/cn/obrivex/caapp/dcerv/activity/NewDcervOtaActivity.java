/*
 * Shows a device's firmware version and drives an over-the-air update with a circular progress
 * display. init reads the OTA status, result and offline flag from the status service's shared
 * state bean to choose between the version view and the progress view, while getVersionData
 * refreshes the version labels over the network. Starting an update sends a set-OTA request and
 * starts MyHandler's loop, which asks for the percent every 2000 ms while mIsOTAING holds.
 * OnResultListener applies each reply, and RefreshBroadcastReceiver, registered between onResume
 * and onPause, switches the screen to progress, success or failure on each status broadcast.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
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
import cn.obrivex.caapp.dcerv.bean.GetFwVersionBean;
import cn.obrivex.caapp.dcerv.bean.GetOTAPercentBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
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

public class NewDcervOtaActivity extends AppCompatActivity {
    /**
     * MyHandler's message code for one percent poll; removing it from the queue is how polling is
     * stopped or restarted.
     */
    private static final int MSG_GET_PERCENT = 1;
    private static final String TAG = "NewDcervOtaActivity";
    private static final int UPDATE_PERCENT_INTERVAL = 2000;
    @Bind({R.id.back_btn})
    ImageView mBackBtn;
    @Bind({R.id.bg_s})
    DcervBigCircleView mBgS;
    @Bind({R.id.circle_title_tv})
    TextView mCircleTitleTv;
    private String mCurrentVersion = null;
    @Bind({R.id.failed_content_tv})
    TextView mFailedContentTv;
    private boolean mHasNewVersion = false;
    /**
     * True while the screen shows an update in progress; percent replies are ignored and polls are
     * not rescheduled while it is false.
     */
    private boolean mIsOTAING = false;
    private LocalBroadcastManager mBroadcastManager = null;
    private RefreshBroadcastReceiver mBroadcastReceiver = null;
    @Bind({R.id.message_btn})
    ImageView mMessageBtn;
    private String mNewestVersion = null;
    @Bind({R.id.new_version_tv})
    TextView mNewVersionTv;
    @Bind({R.id.title_tv})
    TextView mTitleTv;
    @Bind({R.id.update_btn})
    TextView mUpdateBtn;
    @Bind({R.id.update_content_tv})
    TextView mUpdateContent;
    private MyHandler myHandler = null;
    /**
     * Copied from the shared state bean: status 1 is treated as updating and 0 as idle; result 0
     * as no result yet, 1 as success and 2 as failure; -1 means not yet read.
     */
    private int mOtaStatus = -1;
    private int mOtaResult = -1;
    private int mOtaOffline = -1;
    /**
     * Static, so it outlives this instance; reset in init, set once an update is started or seen,
     * and it makes goBack return to the app home.
     */
    public static boolean sIsOTAStatusChanged = false;
    private int mPercent = 0;
    /**
     * Error dialogs shown since the last success or failure view; while above zero, non-auth
     * failures are only logged.
     */
    private int mShowErrDialogCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_ota);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        init();
        getVersionData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume and unregistered in onPause, so status
        // broadcasts are handled only while the screen is in front.
        registerBroadcast();
        // The handler drops its loop while the screen is in the background, so resuming mid-update
        // polls again at once; removing pending messages first keeps a single loop running.
        if (this.mIsOTAING && this.myHandler != null) {
            this.myHandler.removeMessages(MSG_GET_PERCENT);
            this.myHandler.sendEmptyMessage(MSG_GET_PERCENT);
        }
    }

    private void init() {
        this.myHandler = new MyHandler(this);
        sIsOTAStatusChanged = false;
        this.mOtaStatus = NewDcervGetStatusService.getDevStateBean().getOtaSta();
        // Shortly after an OTA request the device may still report idle; treat it as updating
        if (NewDcervGetStatusService.getDevStateBean().getTimestamp() - NewDcervGetStatusService.getOTASetTimestamp() < 4000 && this.mOtaStatus == 0) {
            this.mOtaStatus = 1;
        }
        this.mOtaResult = NewDcervGetStatusService.getDevStateBean().getOtaR();
        this.mOtaOffline = NewDcervGetStatusService.getDevStateBean().getOffline();
        this.mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No network shows the error dialog with code -1; an idle device with no result
                // and offline flag 1 opens the offline screen; any other state starts an update.
                if (!NetWorkUtils.isNetworkConnected(NewDcervOtaActivity.this)) {
                    DialogUtil.getInstance().showErrorDialog(NewDcervOtaActivity.this, -1);
                } else if (NewDcervOtaActivity.this.mOtaStatus == 0 && NewDcervOtaActivity.this.mOtaResult == 0 && NewDcervOtaActivity.this.mOtaOffline == 1) {
                    NewDcervOtaActivity.this.startActivity(new Intent(NewDcervOtaActivity.this, NewDcervWifiOffActivity.class));
                } else {
                    NewDcervOtaActivity.this.mIsOTAING = true;
                    NewDcervOtaActivity.sIsOTAStatusChanged = true;
                    NewDcervOtaActivity.this.mUpdateContent.setVisibility(0);
                    NewDcervOtaActivity.this.mFailedContentTv.setVisibility(8);
                    NewDcervOtaActivity.this.dealOTA();
                    NewDcervOtaActivity.this.mPercent = 0;
                    NewDcervOtaActivity.this.updateOTAPercent(NewDcervOtaActivity.this.mPercent);
                    NewDcervGetStatusService.setIsOTA(true);
                    NewDcervOtaActivity.this.mUpdateBtn.setVisibility(8);
                    NewDcervOtaActivity.this.mCircleTitleTv.setText("正在更新");
                    // Recording the request time makes a status that still reads idle within the
                    // next 4000 ms count as updating, both here and in the receiver.
                    NewDcervGetStatusService.setOTASetTimestamp(System.currentTimeMillis());
                    // The first poll waits one interval; after that MyHandler reschedules itself.
                    NewDcervOtaActivity.this.myHandler.sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
                }
            }
        });
        this.mCurrentVersion = NewDcervGetStatusService.getCurrentVersion();
        this.mNewestVersion = NewDcervGetStatusService.getNewVersion();
        if (CommonUtil.newDcervHasNewVersion(this.mCurrentVersion, this.mNewestVersion)) {
            this.mHasNewVersion = true;
        } else {
            this.mHasNewVersion = false;
        }
        // Shows the newest version when newDcervHasNewVersion reports one, otherwise the current
        // version, or only the prefix when the current version is empty; the version reply
        // rebuilds the same text.
        this.mNewVersionTv.setText(this.mHasNewVersion ? "最新版本为：" + this.mNewestVersion : TextUtils.isEmpty(this.mCurrentVersion) ? "最新版本为：" : "最新版本为：" + this.mCurrentVersion);
        // An update already running goes straight to the progress view; otherwise the circle shows
        // the current version and the button appears only when a newer one exists.
        if (this.mOtaStatus == 1) {
            refreshOtaProgress();
        } else {
            if (this.mHasNewVersion) {
                this.mUpdateBtn.setVisibility(0);
            } else {
                this.mUpdateBtn.setVisibility(8);
            }
            this.mUpdateContent.setText(this.mCurrentVersion);
            this.mCircleTitleTv.setText("固件版本");
        }
        this.mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewDcervOtaActivity.this.goBack();
            }
        });

        this.mTitleTv.setText(NewDcervGetStatusService.getDeviceType());
        this.mMessageBtn.setVisibility(8);
        if (sIsOTAStatusChanged && this.mOtaResult == 0 && this.mOtaStatus == 0) {
            showUpdateFailedContent();
        }
    }

    private void getOTAPercent() {
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT, ParamSettingUtil.createADevGetOTAPercentDCERVParam(this), new OnResultListener(), true);
    }

    /**
     * Only a failure of this request is acted on, by switching to the failed view; a successful
     * reply has no branch in onResponseSuccess.
     */
    private void dealOTA() {
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_OTA, ParamSettingUtil.createADevSetOTADCERVParam(this), new OnResultListener(), true);
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    private void goBack() {
        // Once an update was started or seen, leaving stops the status service and opens the app
        // home instead of returning to the previous screen.
        if (this.mIsOTAING || sIsOTAStatusChanged) {
            ControlUtil.getInstance().stopGetStatusService(this);
            ControlUtil.getInstance().gotoAppHome(this);
            return;
        }
        finish();
    }

    private void updateOTAPercent(int percent) {
        // Converts percent to degrees with integer division: 50 gives 180, and 33 gives 11880 /
        // 100 = 118.
        this.mBgS.setProgress((percent * 360) / 100);
        this.mUpdateContent.setText(percent + "%");
        this.mUpdateContent.setTextSize(60.0f);
    }

    /**
     * Switches to the progress view for an update already running on the device, without sending a
     * set-OTA request, and polls at once rather than after one interval.
     */
    private void refreshOtaProgress() {
        this.mIsOTAING = true;
        sIsOTAStatusChanged = true;
        this.mUpdateContent.setVisibility(0);
        this.mFailedContentTv.setVisibility(8);
        this.mUpdateBtn.setVisibility(8);
        this.mCircleTitleTv.setText("正在更新");
        this.myHandler.sendEmptyMessage(MSG_GET_PERCENT);
    }

    private void registerBroadcast() {
        this.mBroadcastManager = LocalBroadcastManager.getInstance(this);
        this.mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        this.mBroadcastManager.registerReceiver(this.mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!(this.mBroadcastManager == null || this.mBroadcastReceiver == null)) {
            this.mBroadcastManager.unregisterReceiver(this.mBroadcastReceiver);
        }
    }

    private void getVersionData() {
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, (HashMap) ParamSettingUtil.createADevGetFwVersionDCERVParam(this), new OnResultListener(), true);
    }

    private void refreshUIByOTAResult(int otaResult) {
        // Any value other than 1 or 2 leaves the screen unchanged and polling goes on.
        if (otaResult == 1) {
            showUpdateSucessContent();
        } else if (otaResult == 2) {
            showUpdateFailedContent();
        }
    }

    private void showUpdateSucessContent() {
        // Pending polls are removed and mIsOTAING cleared, so no further percent request is sent
        // and late percent replies are ignored.
        this.myHandler.removeMessages(MSG_GET_PERCENT);
        this.mPercent = 100;
        this.mCircleTitleTv.setText("更新成功");
        this.mUpdateBtn.setVisibility(8);
        updateOTAPercent(this.mPercent);
        this.mIsOTAING = false;
        this.mShowErrDialogCount = 0;
    }

    /**
     * Hides the percent, shows the failure text, brings the update button back for a retry and
     * empties the circle; it also resets the dialog counter.
     */
    private void showUpdateFailedContent() {
        this.myHandler.removeMessages(MSG_GET_PERCENT);
        this.mCircleTitleTv.setText("更新失败");
        this.mUpdateContent.setVisibility(8);
        this.mUpdateContent.setText("");
        this.mFailedContentTv.setVisibility(0);
        this.mUpdateBtn.setVisibility(0);
        this.mPercent = 0;
        this.mBgS.setProgress((this.mPercent * 360) / 100);
        this.mIsOTAING = false;
        this.mShowErrDialogCount = 0;
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        private RefreshBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each status broadcast re-reads the shared state bean, then applies the same 4000 ms
            // grace window as init.
            NewDcervOtaActivity.this.mOtaStatus = NewDcervGetStatusService.getDevStateBean().getOtaSta();
            NewDcervOtaActivity.this.mOtaResult = NewDcervGetStatusService.getDevStateBean().getOtaR();
            NewDcervOtaActivity.this.mOtaOffline = NewDcervGetStatusService.getDevStateBean().getOffline();
            MyLog.d(NewDcervOtaActivity.TAG, "###  onReceive is called!  mOtaStatus=" + NewDcervOtaActivity.this.mOtaStatus + "  mOtaResult=" + NewDcervOtaActivity.this.mOtaResult);
            if (NewDcervGetStatusService.getDevStateBean().getTimestamp() - NewDcervGetStatusService.getOTASetTimestamp() < 4000 && NewDcervOtaActivity.this.mOtaStatus == 0) {
                NewDcervOtaActivity.this.mOtaStatus = 1;
            }
            // Idle with no result after an update was seen counts as failure and ends handling of
            // this broadcast.
            if (NewDcervOtaActivity.sIsOTAStatusChanged && NewDcervOtaActivity.this.mOtaResult == 0 && NewDcervOtaActivity.this.mOtaStatus == 0) {
                NewDcervOtaActivity.this.showUpdateFailedContent();
                return;
            }
            // An update that starts on the device while the screen is idle switches to the
            // progress view; when the device returns to idle during an update, the result decides
            // success or failure.
            if (!NewDcervOtaActivity.this.mIsOTAING && NewDcervOtaActivity.this.mOtaStatus == 1) {
                NewDcervOtaActivity.this.refreshOtaProgress();
            }
            if (NewDcervOtaActivity.this.mIsOTAING && NewDcervOtaActivity.this.mOtaStatus == 0) {
                NewDcervOtaActivity.this.refreshUIByOTAResult(NewDcervOtaActivity.this.mOtaResult);
            }
        }
    }

    private class OnResultListener implements ResultListener {
        private OnResultListener() {
        }

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
            MyLog.d(NewDcervOtaActivity.TAG, "jsonData = " + response);
            if (TextUtils.isEmpty(response)) {
                MyLog.e(NewDcervOtaActivity.TAG, "response is null!!!");
                return;
            }
            Gson gson = new Gson();
            if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT) {
                GetOTAPercentBean getOTAPercentBean = gson.fromJson(response, GetOTAPercentBean.class);
                // The percent is taken from the reply but the result from the shared state bean:
                // result 0 shows the percent, and any other value goes to refreshUIByOTAResult.
                if (NewDcervOtaActivity.this.mIsOTAING && getOTAPercentBean != null && getOTAPercentBean.getResults() != null) {
                    NewDcervOtaActivity.this.mPercent = getOTAPercentBean.getResults().getOtaUpgradePerDCERV();
                    int ota_result = NewDcervGetStatusService.getDevStateBean().getOtaR();
                    if (ota_result == 0) {
                        NewDcervOtaActivity.this.updateOTAPercent(NewDcervOtaActivity.this.mPercent);
                    } else {
                        NewDcervOtaActivity.this.refreshUIByOTAResult(ota_result);
                    }
                }
            } else if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION) {
                GetFwVersionBean getFwVersionBean = gson.fromJson(response, GetFwVersionBean.class);
                if (getFwVersionBean != null && getFwVersionBean.getResults() != null) {
                    String version = getFwVersionBean.getResults().getVersion();
                    String newversion = getFwVersionBean.getResults().getNewversion();
                    // Writing both versions back to the status service lets the next init of this
                    // screen start from them.
                    NewDcervGetStatusService.setCurrentVersion(version);
                    NewDcervGetStatusService.setNewVersion(newversion);
                    NewDcervOtaActivity.this.mCurrentVersion = version;
                    NewDcervOtaActivity.this.mNewestVersion = newversion;
                    NewDcervOtaActivity.this.mNewVersionTv.setText(CommonUtil.newDcervHasNewVersion(NewDcervOtaActivity.this.mCurrentVersion, NewDcervOtaActivity.this.mNewestVersion) ? "最新版本为：" + NewDcervOtaActivity.this.mNewestVersion : TextUtils.isEmpty(NewDcervOtaActivity.this.mCurrentVersion) ? "最新版本为：" : "最新版本为：" + NewDcervOtaActivity.this.mCurrentVersion);
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.e(NewDcervOtaActivity.TAG, "communication failed!!!  type = " + msgType + "  errorCode = " + errorCode);
            // A failed set-OTA request undoes the progress view at once; the error handling below
            // runs for every message type.
            if (msgType == Common.MSG_TYPE.MSG_DCERV_SET_OTA) {
                NewDcervOtaActivity.this.showUpdateFailedContent();
            }
            // An authentication error stops the status service and logs out; other errors show one
            // dialog until the success or failure view resets the counter, so failed polls every
            // 2000 ms do not stack dialogs.
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(NewDcervOtaActivity.this);
                MyApplication.getInstance().doLogout();
            } else if (NewDcervOtaActivity.this.mShowErrDialogCount <= 0) {
                CommonUtil.showErrorDialog(NewDcervOtaActivity.this, errorCode);
                NewDcervOtaActivity.this.mShowErrDialogCount++;
            }
        }
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive; the
     * loop runs only as long as each handled message schedules the next.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NewDcervOtaActivity> mActivity;

        MyHandler(NewDcervOtaActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewDcervOtaActivity theActivity = this.mActivity.get();
            // Polling stops, and is not rescheduled, when the activity is gone or not updating. It
            // also stops when the screen is not in the foreground, when the last percent read was
            // exactly 80, or when the message is not MSG_GET_PERCENT.
            if (theActivity != null && theActivity.mPercent != 80 && theActivity.mIsOTAING && JudgeForegroundUtil.judgeForeground(theActivity, theActivity.getClass().getName()) && msg.what == MSG_GET_PERCENT) {
                theActivity.getOTAPercent();
                sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
            }
            super.handleMessage(msg);
        }
    }
}

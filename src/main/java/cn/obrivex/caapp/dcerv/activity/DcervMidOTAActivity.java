/*
 * Shows the device firmware version, starts a firmware update and follows it until it succeeds or
 * fails. onCreate binds the views, reads the device state cached by DcervMidGetStatusService to
 * choose between the idle layout and the in-progress layout, and then requests the firmware
 * version. Tapping the update button sends the set-OTA request and starts a Handler loop. The loop
 * polls the progress every two seconds while mIsOTAING is true and the app is in the foreground. A
 * local broadcast receiver, registered in onResume and removed in onPause, re-reads the device
 * state on each status report and switches to progress, success or failure. One shared listener
 * handles all three network replies by message type.
 */
package cn.obrivex.caapp.dcerv.activity;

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
import cn.obrivex.caapp.dcerv.bean.GetFwVersionBean;
import cn.obrivex.caapp.dcerv.bean.GetOTAPercentBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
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

public class DcervMidOTAActivity extends Activity {

    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.update_content_tv)
    TextView mUpdateContent;
    @Bind(R.id.update_btn)
    TextView mUpdateBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.bg_s)
    DcervBigCircleView mBgS;
    @Bind(R.id.new_version_tv)
    TextView mNewVersionTv;
    @Bind(R.id.failed_content_tv)
    TextView mFailedContentTv;
    @Bind(R.id.circle_title_tv)
    TextView mCircleTitleTv;

    /**
     * OTA 正在进行标志
     */
    public static boolean sIsOTAStatusChanged;

    /**
     * Both versions are first read from the status service and are later replaced by the
     * firmware-version reply. Both feed CommonUtil.hasNewVersion.
     */
    private String mCurrentVersion = null;

    private String mNewestVersion = null;

    private boolean mHasNewVersion = false;

    private LocalBroadcastManager mBroadcastManager = null;

    private RefreshBroadcastReceiver mBroadcastReceiver = null;

    private final static String TAG = "DcervMidOTAActivity";

    private MyHandler myHandler = null;

    /**
     * This is the only message the handler acts on. Each handled message schedules the next one
     * UPDATE_PERCENT_INTERVAL later, so removing pending messages stops the polling.
     */
    private final static int MSG_GET_PERCENT = 1;

    /**
     * Handler 刷新OTA 升级进度时间间隔
     */
    private final static int UPDATE_PERCENT_INTERVAL = 2000;

    /**
     * OTA 状态 0 正常 ，1 OTA 进行中
     */
    private int mOtaStatus = -1;

    /**
     * 0: 不处理，
     * 1:OTA 执行result 成功
     * 2:OTA 执行result 失败，
     */
    private int mOtaResult = -1;

    /**
     * 是否离线，1是
     */
    private int mOtaOffline = -1;

    /**
     * OTA 进度
     */
    private int mPercent = 0;

    /**
     * Error Dialog 显示次数
     */
    private int mShowErrDialogCount = 0;

    /**
     * 是否正在进行OTA 更新
     */
    private boolean mIsOTAING = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind so the ids resolve, and bind must run
        // before init, which uses the bound views. getVersionData runs last, and its reply
        // overwrites the version text that init sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_ota);
        StatusBarUtil.initTitleBar(this,true);
        ButterKnife.bind(this);
        init();
        getVersionData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so status broadcasts update the screen only
        // while it is visible.
        registerBroadcast();
        // The poll loop ends silently when the app leaves the foreground, so it is restarted here.
        // Removing pending messages first keeps two loops from running at once.
        if (mIsOTAING && myHandler != null) {
            myHandler.removeMessages(MSG_GET_PERCENT);
            myHandler.sendEmptyMessage(MSG_GET_PERCENT);
        }
    }

    private void init() {
        myHandler = new MyHandler(this);
        // Reset on each creation. It becomes true again only when an update is started or seen in
        // progress.
        sIsOTAStatusChanged = false;
        mOtaStatus = DcervMidGetStatusService.getDevStateBean().getOtaStatus();
        // 刚下发OTA 4s 内设备仍报告空闲时，视为正在更新
        if(DcervMidGetStatusService.getDevStateBean().getTimestamp() - DcervMidGetStatusService.getOTASetTimestamp() < 4000L
                && mOtaStatus == 0){
            // Example: the OTA is set at time T and a state report is stamped T+2500. Since 2500 <
            // 4000, the idle status 0 becomes 1, and the progress layout is shown instead of the
            // button.
            mOtaStatus = 1;
        }
        mOtaResult = DcervMidGetStatusService.getDevStateBean().getOtaResult();
        mOtaOffline = DcervMidGetStatusService.getDevStateBean().getOffline();
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no network, an error dialog with code -1 is shown and nothing else changes.
                if (!NetWorkUtils.isNetworkConnected(DcervMidOTAActivity.this)) {
                    DialogUtil.getInstance().showErrorDialog(DcervMidOTAActivity.this, -1);
                    return;
                }
                // A device that is idle, has no pending result and reports itself offline goes to
                // DcervWifiOffActivity instead of being updated.
                if (mOtaStatus == 0 && mOtaResult == 0 && mOtaOffline == 1) {
                    Intent intent = new Intent(DcervMidOTAActivity.this, DcervWifiOffActivity.class);
                    startActivity(intent);
                    return;
                }
                // mIsOTAING gates the poll loop and the handling of percent replies.
                // sIsOTAStatusChanged makes goBack go to the app home instead of only finishing.
                mIsOTAING = true;
                sIsOTAStatusChanged = true;
                mUpdateContent.setVisibility(View.VISIBLE);
                mFailedContentTv.setVisibility(View.GONE);
                dealOTA();
                mPercent = 0;
                updateOTAPercent(mPercent);
                DcervMidGetStatusService.setIsOTA(true);
                mUpdateBtn.setVisibility(View.GONE);
                mCircleTitleTv.setText("正在更新");
                // This timestamp opens the four-second window in which status reports still
                // reading idle are treated as updating.
                DcervMidGetStatusService.setOTASetTimestamp(System.currentTimeMillis());
                // The first progress request is delayed two seconds, and each handled message then
                // schedules the next.
                myHandler.sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
            }
        });
        mCurrentVersion = DcervMidGetStatusService.getCurrentVersion();
        mNewestVersion = DcervMidGetStatusService.getNewVersion();
        if (CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion)) {
            mHasNewVersion = true;
        } else {
            mHasNewVersion = false;
        }
        // Example: with current 1.0 and newest 1.1, and hasNewVersion true, the newest version is
        // shown. Otherwise the current version is shown, or only the label if the current version
        // is empty.
        String strNewVersion = mHasNewVersion ? "最新版本为：" + mNewestVersion : TextUtils.isEmpty(mCurrentVersion) ? "最新版本为：" : "最新版本为：" + mCurrentVersion;
        mNewVersionTv.setText(strNewVersion);
        // If an update is already running on the device, the screen opens straight into the
        // progress layout and starts polling at once.
        if (mOtaStatus == 1) {
            refreshOtaProgress();
        } else {
            if (mHasNewVersion) {
                mUpdateBtn.setVisibility(View.VISIBLE);
            } else {
                mUpdateBtn.setVisibility(View.GONE);
            }
            // The idle layout shows the current version in the centre, and the update button
            // appears only when a newer version is known.
            mUpdateContent.setText(mCurrentVersion);
            mCircleTitleTv.setText("固件版本");
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();

            }
        });
        mTitleTv.setText(CommonUtil.getMidERVType());
        mMessageBtn.setVisibility(View.GONE);
        if (sIsOTAStatusChanged && mOtaResult == 0 && mOtaStatus == 0) {
            showUpdateFailedContent();
        }

    }


    /**
     * 请求OTA 进度接口
     */
    private void getOTAPercent() {
        // The reply arrives in OnResultListener as MSG_DCERV_GET_OTA_PERCENT. Polling continues
        // whether or not the request succeeds, because the handler reschedules on its own.
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> map = ParamSettingUtil.createADevGetOTAPercentDCERVParam(this);
        mgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT, map, new OnResultListener(), true);

    }

    /**
     * 参数设置OTA,执行OTA 更新
     */
    private void dealOTA() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        // If this request fails, onResponseFail switches to the failed layout.
        Map<String, Object> map = ParamSettingUtil.createADevSetOTADCERVParam(this);
        mgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_OTA, map, new OnResultListener(), true);

    }

    @Override
    public void onBackPressed() {
        // goBack runs first, so if an update was started or seen here, the status service is
        // stopped and the app home is opened.
        goBack();
        super.onBackPressed();
    }

    /**
     * 处理返回键操作
     */
    private void goBack() {
        // Once an update has been started or seen on this screen, leaving stops the status service
        // and returns to the app home rather than to the previous screen.
        if (mIsOTAING || sIsOTAStatusChanged) {
            ControlUtil.getInstance().stopGetStatusService(this);
            ControlUtil.getInstance().gotoAppHome(this);
        } else {
            finish();
        }
    }

    /**
     * 更新OTA 进度
     */
    private void updateOTAPercent(int percent) {
        // The percent maps to ring degrees using integer maths: 50 gives 180, and 33 gives
        // 11880/100 = 118.
        mBgS.setProgress(percent * 360 / 100);
        String str = percent + "%";
        mUpdateContent.setText(str);
        // The large size is for the percentage reading. showUpdateFailedContent clears the text
        // but does not restore this size.
        mUpdateContent.setTextSize(60);
    }

    /**
     * 正在更新OTA 进度
     */
    private void refreshOtaProgress() {
        mIsOTAING = true;
        sIsOTAStatusChanged = true;
        mUpdateContent.setVisibility(View.VISIBLE);
        mFailedContentTv.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(View.GONE);
        mCircleTitleTv.setText("正在更新");
        // Sent without delay, so the first progress request goes out at once.
        myHandler.sendEmptyMessage(MSG_GET_PERCENT);
    }

    /**
     * 注册广播接收者 接收设备状态的通知广播
     */
    private void registerBroadcast() {
        // A new receiver object is made on each resume, and onPause unregisters whichever one is
        // current.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void getVersionData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> map = (HashMap) ParamSettingUtil.createADevGetFwVersionDCERVParam(this);
        mgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, map, new OnResultListener(), true);
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Values come from the status service's cached bean, not from the intent.
            mOtaStatus = DcervMidGetStatusService.getDevStateBean().getOtaStatus();
            mOtaResult = DcervMidGetStatusService.getDevStateBean().getOtaResult();
            mOtaOffline = DcervMidGetStatusService.getDevStateBean().getOffline();
            MyLog.d(TAG, "###  onReceive is called!  mOtaStatus=" + mOtaStatus+ "  mOtaResult="+mOtaResult);
            // The same four-second override as in init, applied before the checks below.
            if (DcervMidGetStatusService.getDevStateBean().getTimestamp() - DcervMidGetStatusService.getOTASetTimestamp() < 4000L
                    && mOtaStatus == 0) {
                mOtaStatus = 1;
            }
            // The update was started here but the device is now idle with no result, so it is
            // shown as failed, and the return skips the remaining checks.
            if (sIsOTAStatusChanged && mOtaResult == 0 && mOtaStatus == 0) {
                showUpdateFailedContent();
                return;
            }
            // The device reports an update in progress that this screen was not tracking, so the
            // screen switches to the progress layout and starts polling.
            if (!mIsOTAING && mOtaStatus == 1) {
                refreshOtaProgress();
            }
            // The tracked update has ended. Result 1 or 2 picks the final layout, and 0 leaves the
            // progress on screen.
            if (mIsOTAING && mOtaStatus == 0) {
                refreshUIByOTAResult(mOtaResult);
            }
        }
    }

    private static class MyHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while delayed messages are still
         * queued. A cleared reference ends the loop.
         */
        private WeakReference<DcervMidOTAActivity> mActivity;

        MyHandler(DcervMidOTAActivity activity) {
            mActivity = new WeakReference<DcervMidOTAActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DcervMidOTAActivity activity = mActivity.get();
            if (activity == null) return;
            // Without an update in progress, the message is dropped and no follow-up is sent,
            // which ends the loop.
            if (!activity.mIsOTAING) return;
            //判断当前app是否在前台，不在前台则不执行
            if (!JudgeForegroundUtil.judgeForeground(activity, activity.getClass().getName())) {
                // In the background the loop also ends, and onResume restarts it.
                return;
            }
            if (msg.what == MSG_GET_PERCENT) {
                activity.getOTAPercent();
                // Rescheduled after each request, so requests go out about every two seconds
                // regardless of when replies arrive.
                sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
            }
            super.handleMessage(msg);
        }
    }


    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData);
            // Empty replies are logged and ignored for every request type.
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            Gson gson = new Gson();
            if (type == Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT) {
                GetOTAPercentBean bean = gson.fromJson(jsonData, GetOTAPercentBean.class);
                // Percent replies that arrive after success or failure has cleared mIsOTAING are
                // ignored.
                if (mIsOTAING && bean != null && bean.getResults() != null) {
                    mPercent = bean.getResults().getOtaUpgradePerDCERV();
                    // The result is taken from the cached device state, not from the reply. A
                    // result of 0 keeps showing the percent, and any other value finishes the
                    // update.
                    int otaResult = DcervMidGetStatusService.getDevStateBean().getOtaResult();
                    if (otaResult == 0) {
                        updateOTAPercent(mPercent);
                    } else {
                        refreshUIByOTAResult(otaResult);
                    }
                }
            } else if (type == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION) {
                GetFwVersionBean bean = gson.fromJson(jsonData, GetFwVersionBean.class);
                if (bean != null && bean.getResults() != null) {
                    String currentVersion = bean.getResults().getVersion();
                    String newestVersion = bean.getResults().getNewversion();
                    // Also stored in the service, so the next time this screen opens it starts
                    // from these versions.
                    DcervMidGetStatusService.setCurrentVersion(currentVersion);
                    DcervMidGetStatusService.setNewVersion(newestVersion);
                    mCurrentVersion = currentVersion;
                    mNewestVersion = newestVersion;
                    // The same label rule as in init, computed from the fresh versions.
                    String strNewVersion = CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion) ? "最新版本为：" + mNewestVersion : TextUtils.isEmpty(mCurrentVersion) ? "最新版本为：" : "最新版本为：" + mCurrentVersion;
                    mNewVersionTv.setText(strNewVersion);

                }

            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
            // Only a failed set-OTA request switches to the failed layout. Failed polls and failed
            // version requests only report the error.
            if(type ==  Common.MSG_TYPE.MSG_DCERV_SET_OTA){
                showUpdateFailedContent();
            }
            // On an authentication error, the status service is stopped and the user is logged
            // out, and no dialog is shown.
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervMidOTAActivity.this);
                MyApplication.getInstance().doLogout();
                return;
            }
            // At most one error dialog appears until showUpdateSucessContent or
            // showUpdateFailedContent resets the count. This keeps poll failures every two seconds
            // from stacking dialogs.
            if (mShowErrDialogCount > 0) return;
            CommonUtil.showErrorDialog(DcervMidOTAActivity.this, errorCode);
            mShowErrDialogCount++;
        }
    }

    /**
     * 根据设备OTA 结果切换界面，
     *
     * @param otaResult 1 成功，2 失败
     */
    private void refreshUIByOTAResult(int otaResult) {
        // Any other value, including 0, leaves the screen unchanged.
        if (otaResult == 1) {
            showUpdateSucessContent();
        } else if (otaResult == 2) {
            showUpdateFailedContent();
        }
    }

    /**
     * 更新成功，显示的内容
     */
    private void showUpdateSucessContent() {
        // Pending polls are removed and mIsOTAING is cleared, so the loop stops. At 100 percent
        // the ring is full: 100 * 360 / 100 = 360.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mPercent = 100;
        mCircleTitleTv.setText("更新成功");
        mUpdateBtn.setVisibility(View.GONE);
        updateOTAPercent(mPercent);
        mIsOTAING = false;
        mShowErrDialogCount = 0;
    }

    /**
     * 更新失败，显示的内容
     */
    private void showUpdateFailedContent() {
        // Stops polling, resets the ring to 0 and shows the update button again so the update can
        // be retried.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mCircleTitleTv.setText("更新失败");
        mUpdateContent.setVisibility(View.GONE);
        mUpdateContent.setText("");
        mFailedContentTv.setVisibility(View.VISIBLE);
        mUpdateBtn.setVisibility(View.VISIBLE);
        mPercent = 0;
        mBgS.setProgress(mPercent * 360 / 100);//进度条重置
        mIsOTAING = false;
        mShowErrDialogCount = 0;

    }
}

/*
 * Shows the device firmware version and runs an over-the-air firmware update with a circular
 * progress view. onCreate binds the views and calls init, which reads OTA status, result and
 * offline flags from NewNeedsGetStatusService and picks between the progress display and the
 * update button; getVersionData then asks the server for versions. Tapping update sends the start
 * request and begins MyHandler polling for the percent every 2000 ms, which continues only while
 * mIsOTAING is true and the screen is in front. A local broadcast receiver, registered in onResume
 * and removed in onPause, re-reads status on each status broadcast and switches to the success or
 * failure view. All request responses go through OnResultListener.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.bean.GetFwVersionBean;
import cn.obrivex.caapp.dcerv.bean.GetOTAPercentBean;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.view.DcervBigCircleView;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NewNeedsOTAActivity extends Activity {

    @Bind(R.id.update_btn)
    TextView mUpdateBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.update_content_tv)
    TextView mUpdateContent;
    @Bind(R.id.circle_title_tv)
    TextView mCircleTitleTv;
    @Bind(R.id.failed_content_tv)
    TextView mFailedContentTv;
    @Bind(R.id.new_version_tv)
    TextView mNewVersionTv;
    @Bind(R.id.bg_s)
    DcervBigCircleView mBgS;

    private static final String TAG = "NewNeedsOTAActivity";
    private static final int MSG_GET_PERCENT = 1;
    /**
     * Delay in milliseconds before the first percent poll after tapping update, and between each
     * later poll in MyHandler.
     */
    private static final int UPDATE_PERCENT_INTERVAL = 2000;

    private String mCurrentVersion = null;
    private String mNewestVersion = null;
    private boolean mHasNewVersion = false;
    private LocalBroadcastManager mBroadcastManager = null;
    private RefreshBroadcastReceiver mBroadcastReceiver = null;
    private MyHandler myHandler = null;
    /**
     * Device OTA status: 1 is treated as an update running and 0 as none running; -1 until init
     * reads it.
     */
    private int mOtaStatus = -1;
    /**
     * Device OTA result: refreshUIByOTAResult shows success for 1 and failure for 2, and a 0 while
     * status is 0 after an update has been started is shown as failure.
     */
    private int mOtaResult = -1;
    /**
     * Offline flag: 1 together with status 0 and result 0 makes the update button open
     * NewNeedsWifiOffActivity instead of starting an update.
     */
    private int mOtaOffline = -1;
    /**
     * Static, so the value is shared by every instance and read by the static handler. It is
     * cleared when the screen opens and when a success or failure result is shown.
     */
    private static boolean mIsOTAING = false;
    private int mPercent = 0;
    /**
     * Set when an update is started or found running here, and never cleared by a result, so
     * goBack leaves through the app home screen afterwards.
     */
    public static boolean sIsOTAStatusChanged = false;
    /**
     * Limits error dialogs to one; the success and failure views reset it to 0.
     */
    private int mShowErrDialogCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_ota);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        // init must follow ButterKnife.bind because it sets listeners and text on the bound views.
        init();
        getVersionData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        // MyHandler stops polling while the screen is not in front, so resuming restarts it for a
        // running update; the hasMessages check keeps a second poll chain from starting.
        if (mIsOTAING && !myHandler.hasMessages(MSG_GET_PERCENT)) {
            myHandler.sendEmptyMessage(MSG_GET_PERCENT);
        }
    }

    private void init() {
        myHandler = new MyHandler(this);
        // Both static flags are reset so state left by an earlier instance does not carry over.
        sIsOTAStatusChanged = false;
        mIsOTAING = false;
        mOtaStatus = NewNeedsGetStatusService.getDevStateBean().getOtaSta();
        // A status of 0 in a device state stamped less than 4000 ms after the last start request
        // is taken as 1. E.g. start at 10000 and state at 12500 gives 2500 < 4000, so the status
        // becomes 1.
        if (NewNeedsGetStatusService.getDevStateBean().getTimestamp()
                - NewNeedsGetStatusService.getOTASetTimestamp() < 4000
                && mOtaStatus == 0) {
            // 处于不正常的值，需要矫正一下
            mOtaStatus = 1;
        }
        mOtaResult = NewNeedsGetStatusService.getDevStateBean().getOtaR();
        mOtaOffline = NewNeedsGetStatusService.getDevStateBean().getOffline();

        // 设置升级按钮的监听事件
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首先判断网络连接是否正常
                if (!NetWorkUtils.isNetworkConnected(NewNeedsOTAActivity.this)) {
                    // With no network, an error dialog with code -1 is shown and no request is
                    // sent.
                    DialogUtil.getInstance().showErrorDialog(NewNeedsOTAActivity.this, -1);
                    return;
                }

                // 离线无法进行升级
                if (mOtaStatus == 0 && mOtaResult == 0 && mOtaOffline == 1) {
                    Intent intent = new Intent(NewNeedsOTAActivity.this, NewNeedsWifiOffActivity.class);
                    startActivity(intent);
                    return;
                }

                // mIsOTAING must be true for MyHandler to poll, and sIsOTAStatusChanged routes a
                // later back press to the home screen.
                mIsOTAING = true;
                sIsOTAStatusChanged = true;
                mUpdateContent.setVisibility(View.VISIBLE);
                mFailedContentTv.setVisibility(View.GONE);
                dealOTA();
                // Resetting to 0 draws an empty circle and 0% at once, before the first poll
                // returns.
                mPercent = 0; // 初始化进度信息
                updateOTAPercent(mPercent);
                NewNeedsGetStatusService.setIsOTA(true);
                mUpdateBtn.setVisibility(View.GONE);
                mCircleTitleTv.setText("正在更新");
                // This timestamp is the reference for the 4000 ms status correction in init and in
                // the receiver.
                NewNeedsGetStatusService.setOTASetTimestamp(System.currentTimeMillis());
                myHandler.sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
            }
        });

        mCurrentVersion = NewNeedsGetStatusService.getCurrentVersion();
        mNewestVersion = NewNeedsGetStatusService.getNewVersion();
        if (CommonUtil.jdNeedsHasNewVersion(mCurrentVersion, mNewestVersion)) {
            mHasNewVersion = true;
        } else {
            mHasNewVersion = false;
        }

        // The label shows the newest version when it is newer, otherwise the current version, or
        // only the prefix when the current version is empty.
        String version = "";
        if (mHasNewVersion) {
            version = "最新版本为：" + mNewestVersion;
        } else {
            if (TextUtils.isEmpty(mCurrentVersion)) {
                version = "最新版本为：";
            } else {
                version = "最新版本为：" + mCurrentVersion;
            }
        }
        mNewVersionTv.setText(version);

        // Status 1 means an update is already running, so the progress view is shown and polled at
        // once; otherwise the circle shows the current version.
        if (mOtaStatus == 1) {
            // 立即刷新进度
            refreshOtaProgress();
        } else {
            // mOtaStatus不为1的情况
            if (mHasNewVersion) {
                // 有新版本需要更新，显示更新按钮
                mUpdateBtn.setVisibility(View.VISIBLE);
            } else {
                // 无新版本，不需要显示更新按钮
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

        mTitleTv.setText(NewNeedsGetStatusService.getDeviceType());
        mMessageBtn.setVisibility(View.GONE);

        if (sIsOTAStatusChanged
                && mOtaResult == 0
                && mOtaStatus == 0) {
            showUpdateFailedContent();
        }
    }

    /**
     * 获取升级进度的方法
     */
    private void getOTAPercent() {
        // The reply arrives in OnResultListener under MSG_DCERV_GET_OTA_PERCENT.
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(
                Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT,
                ParamSettingUtil.createADevGetOTAPercentDCERVParam(NewNeedsOTAActivity.this),
                new OnResultListener(),
                true);
    }

    /**
     * 发送开始OTA升级的请求
     */
    private void dealOTA() {
        // If this request fails, onResponseFail switches back to the failure view so the user can
        // retry.
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(
                Common.MSG_TYPE.MSG_DCERV_SET_OTA,
                ParamSettingUtil.createADevSetOTADCERVParam(NewNeedsOTAActivity.this),
                new OnResultListener(),
                true);
    }

    @Override
    public void onBackPressed() {
        // goBack runs first, then super.onBackPressed also finishes the activity.
        goBack();
        super.onBackPressed();
    }

    private void goBack() {
        // After an update was started or seen, leaving stops the status service and opens the app
        // home instead of returning to the previous screen.
        if (!mIsOTAING // 如果没有正在进行OTA升级
                && !sIsOTAStatusChanged) { // 没有进行过升级
            finish();
        } else {    // 更新失败/更新成功
            // 退出服务
            CommonUtils.stopGetStatusService(NewNeedsOTAActivity.this);
            // 前往应用首页
            CommonUtils.gotoAppHome(NewNeedsOTAActivity.this);
        }
    }

    /**
     * 更新进度值
     *
     * @param percent 原始进度百分比信息, 请保证范围在0到100之间
     */
    private void updateOTAPercent(int percent) {
        // Maps 0–100 percent to 0–360 degrees with integer math, multiplying first to keep
        // precision: 50 gives 180 and 33 gives 11880 / 100 = 118.
        mBgS.setProgress(percent * 360 / 100);
        String percentStr = percent + "%";
        mUpdateContent.setText(percentStr);
        mUpdateContent.setTextSize(60);
    }

    /**
     * Shows the running-update view and polls at once instead of after 2000 ms; used when the
     * device already reports status 1.
     */
    private void refreshOtaProgress() {
        mIsOTAING = true;
        sIsOTAStatusChanged = true;
        mUpdateContent.setVisibility(View.VISIBLE);
        mFailedContentTv.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(View.GONE);
        mCircleTitleTv.setText("正在更新");
        myHandler.sendEmptyMessage(MSG_GET_PERCENT);
    }

    private void registerBroadcast() {
        // 注册本地广播监听
        mBroadcastManager = LocalBroadcastManager.getInstance(NewNeedsOTAActivity.this);
        // A new receiver is made on every resume and unregistered in onPause, so only one is
        // registered at a time.
        mBroadcastReceiver = new NewNeedsOTAActivity.RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        /**
         * 这里注册所要广播的类型是设备状态更新，广播调用onReceive方法实时刷新
         */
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

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.d(TAG, "###  onReceive is called!");
            // Re-reads the three device flags on every status broadcast and applies the same 4000
            // ms correction as init.
            mOtaStatus = NewNeedsGetStatusService.getDevStateBean().getOtaSta();
            mOtaResult = NewNeedsGetStatusService.getDevStateBean().getOtaR();
            mOtaOffline = NewNeedsGetStatusService.getDevStateBean().getOffline();
            if (NewNeedsGetStatusService.getDevStateBean().getTimestamp()
                    - NewNeedsGetStatusService.getOTASetTimestamp() < 4000
                    && mOtaStatus == 0) {
                // 处于不正常的值，需要矫正一下
                mOtaStatus = 1;
            }

            // A started update whose status and result are both 0 is shown as failed.
            if (sIsOTAStatusChanged
                    && mOtaResult == 0
                    && mOtaStatus == 0) {
                showUpdateFailedContent();
            } else {
                // An update begun elsewhere, with status 1 while this screen is idle, switches to
                // the progress view.
                if (!mIsOTAING && mOtaStatus == 1) {
                    // 立即刷新进度
                    refreshOtaProgress();
                }
                // A running update whose status has returned to 0 has ended, and its result code
                // selects success or failure.
                if (mIsOTAING && mOtaStatus == 0) {
                    // OTA升级结束，刷新ui
                    refreshUIByOTAResult(mOtaResult);
                }
            }
        }
    }

    private void refreshUIByOTAResult(int resultCode) {
        // Only codes 1 and 2 change the view; any other code leaves it as it is.
        if (resultCode == 1) {
            // 升级成功
            showUpdateSucessContent();
        } else if (resultCode == 2) {
            // 更新失败
            showUpdateFailedContent();
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep a closed activity alive. Each
     * poll schedules the next, so the chain ends when the activity is gone, mIsOTAING is false,
     * the screen is not in front, or removeMessages is called.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NewNeedsOTAActivity> mActivity;

        MyHandler(NewNeedsOTAActivity activity) {
            mActivity = new WeakReference<NewNeedsOTAActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewNeedsOTAActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }

            // Reads the static flag, which the success and failure views clear to stop polling.
            if (!mIsOTAING) {
                return;
            }

            // Returning without rescheduling ends the chain in the background; onResume starts it
            // again.
            if (!JudgeForegroundUtil.judgeForeground(theActivity, theActivity.getClass().getName())) {
                return;
            }

            if (msg.what == MSG_GET_PERCENT) {
                theActivity.getOTAPercent();
                sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
            }
            super.handleMessage(msg);
        }
    }

    private void showUpdateSucessContent() {
        // Polling is stopped first so a late poll cannot overwrite the final 100%.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mPercent = 100;
        mCircleTitleTv.setText("更新成功");
        mUpdateBtn.setVisibility(View.GONE);
        updateOTAPercent(mPercent);
        // sIsOTAStatusChanged stays true, so going back still leads to the home screen.
        mIsOTAING = false;
        mShowErrDialogCount = 0;
    }

    private void showUpdateFailedContent() {
        // The failure view clears the progress and shows the update button again so the user can
        // retry.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mCircleTitleTv.setText("更新失败");
        mUpdateContent.setVisibility(View.GONE);
        mUpdateContent.setText("");
        mFailedContentTv.setVisibility(View.VISIBLE);
        mUpdateBtn.setVisibility(View.VISIBLE);
        mPercent = 0;
        // 0 * 360 / 100 is 0, which empties the circle.
        mBgS.setProgress(mPercent * 360 / 100);
        mIsOTAING = false;
        mShowErrDialogCount = 0;
    }

    /**
     * 网络请求响应监听
     */
    private final class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            MyLog.d(TAG, "jsonData = " + result);
            // Empty responses are only logged; the view is left unchanged.
            if (TextUtils.isEmpty(result)) {
                MyLog.e(TAG, "response is null!!!");
            } else {
                Gson gson = new Gson();
                if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT) {
                    GetOTAPercentBean getOTAPercentBean = gson.fromJson(result, GetOTAPercentBean.class);
                    if (getOTAPercentBean != null && getOTAPercentBean.getResults() != null) {
                        // The device's OTA result, not the server percent, decides what happens:
                        // while the result is 0 the percent is drawn, and a nonzero result ends
                        // the update through refreshUIByOTAResult.
                        mPercent = getOTAPercentBean.getResults().getOtaUpgradePerDCERV();
                        int otaStatus = NewNeedsGetStatusService.getDevStateBean().getOtaR();
                        if (otaStatus == 0) {
                            // 如果OTA升级未结束
                            updateOTAPercent(mPercent);
                        } else {
                            refreshUIByOTAResult(otaStatus);
                        }
                    }
                } else if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION) {
                    GetFwVersionBean bean = gson.fromJson(result, GetFwVersionBean.class);
                    if (bean != null && bean.getResults() != null) {
                        String currentVersion = bean.getResults().getVersion();
                        String newversion = bean.getResults().getNewversion();
                        // Versions are stored in the service so that a later init starts with
                        // them, and the label is rebuilt with the same rule as in init.
                        NewNeedsGetStatusService.setCurrentVersion(currentVersion);
                        NewNeedsGetStatusService.setNewVersion(newversion);
                        mCurrentVersion = currentVersion;
                        mNewestVersion = newversion;
                        String version = "";
                        if (CommonUtil.jdNeedsHasNewVersion(mCurrentVersion, mNewestVersion)) {
                            version = "最新版本为：" + mNewestVersion;
                        } else {
                            if (TextUtils.isEmpty(mCurrentVersion)) {
                                version = "最新版本为：";
                            } else {
                                version = "最新版本为：" + mCurrentVersion;
                            }
                        }
                        mNewVersionTv.setText(version);
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + msgType + "  errorCode = " + errorCode);
            // Only a failed start request switches to the failure view; failed polls or version
            // requests leave the view as it is.
            if (msgType == Common.MSG_TYPE.MSG_DCERV_SET_OTA) {
                showUpdateFailedContent();
            }
            // TOKEN错误
            if (errorCode == Common.SERERR_AUTHERROR) {
                CommonUtils.stopGetStatusService(NewNeedsOTAActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                // Only the first failure shows a dialog, which keeps repeated poll failures from
                // stacking dialogs.
                if (mShowErrDialogCount > 0) {
                    return;
                }
                CommonUtil.showErrorDialog(NewNeedsOTAActivity.this, errorCode);
                mShowErrDialogCount++;
            }
        }
    }

    /**
     * 获取版本号
     */
    private void getVersionData() {
        // The reply is handled in OnResultListener's MSG_DCERV_GET_FW_VERSION branch, which stores
        // the versions and updates the label.
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(
                Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION,
                (HashMap<String, Object>) ParamSettingUtil.createADevGetFwVersionNEEDSERVParam(NewNeedsOTAActivity.this),
                new OnResultListener(),
                true);
    }
}

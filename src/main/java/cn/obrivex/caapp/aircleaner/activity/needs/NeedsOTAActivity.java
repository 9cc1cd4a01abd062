/*
 * Shows a device's firmware version, starts a firmware upgrade and follows its progress in a
 * circle view. State comes from two places. The first is static getters on NeedsGetStatusService
 * (device status bean, versions, the time the update button was pressed), read in init and again
 * on each local "action_status_received" broadcast. The second is server requests sent through
 * NetRequestMgr, whose answers arrive in OnResultListener. Pressing update sends the set-OTA
 * request and starts MyHandler polling the percent every 2 seconds while mIsOTAING is true and the
 * screen is in front. A result of 1 or 2 stops the polling and shows success or failure. The
 * receiver lives from onResume to onPause, and onResume restarts polling if an upgrade is still
 * under way.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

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
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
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
import java.util.Map;

/**
 * 固件版本升级页面
 */
public class NeedsOTAActivity extends Activity {

    private static final String TAG = "NeedsOTAActivity";

    /**
     * This is the only message id MyHandler acts on. Each time it runs, it queues the next one.
     */
    private static final int MSG_GET_PERCENT = 0x01;
    private static final int UPDATE_PERCENT_INTERVAL = 2000; // 更新OTA百分比的间隔时间，单位毫秒

    @Bind(R.id.update_btn)
    TextView mUpdateBtn;     // [马上更新]按钮
    @Bind(R.id.back_btn)
    ImageView mBackBtn;      // 返回按钮
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;   // [消息]按钮
    @Bind(R.id.title_tv)
    TextView mTitleTv;       // 主标题
    @Bind(R.id.update_content_tv)
    TextView mUpdateContent; // [马上更新]下方的文字提示，部分显示为最新版本号，部分显示为升级百分比
    @Bind(R.id.circle_title_tv)
    TextView mCircleTitleTv; // 显示在大圆圈中的标题文字
    @Bind(R.id.failed_content_tv)
    TextView mFailedContentTv; // 更新失败的文字提示
    /**
     * Holds the "latest version" line, filled in by init from cached versions and again when the
     * firmware version response arrives.
     */
    @Bind(R.id.new_version_tv)
    TextView mNewVersionTv;
    /**
     * Its progress is measured in degrees (0 to 360), not percent. updateOTAPercent and
     * showUpdateFailedContent convert to it.
     */
    @Bind(R.id.bg_s)
    DcervBigCircleView mBgS;

    private String mCurrentVersion = null; // 当前版本号
    private String mNewestVersion = null;  // 最新版本号
    private boolean mHasNewVersion = false; // 是否有新版本
    private LocalBroadcastManager mBroadcastManager = null; // 用于注册和销毁广播接收者
    private RefreshBroadcastReceiver mBroadcastReceiver = null; // 广播接收器
    private MyHandler myHandler = null; // 主线程创建的handler

    /**
     * This flag is static, so its value outlives this Activity instance. init() clears it when the
     * next one opens.
     */
    private static boolean mIsOTAING = false; // 标记是否正在OTA升级
    /**
     * Set to true together with mIsOTAING by a click or refreshOtaProgress, but reset only in
     * init. So it stays true after the upgrade ends, and goBack uses it.
     */
    public static boolean sIsOTAStatusChanged = false; // 标记是否点击过[马上更新]按钮
    private int mOtaStatus = -1; // OTA升级状态：0升级等待，1正在升级
    private int mOtaResult = -1; // OTA升级结果：0未升级，1升级成功，2升级失败
    private int mOtaOffline = -1; // 设备是否离线 1：离线
    private int mPercent = 0; // OTA升级百分比
    /**
     * Reset to 0 by the success and failure displays. Until then only the first non-auth error
     * shows a dialog.
     */
    private int mShowErrDialogCount = 0; // 对弹出提示框的次数进行计数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before ButterKnife.bind, because the binder looks up these
        // views by id.
        setContentView(R.layout.activity_needs_ota);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        // init needs the bound views and creates myHandler. It shows the versions cached in the
        // service first, and getVersionData's answer overwrites them later.
        init();
        getVersionData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        // The handler re-queues itself after each poll, so posting while a message is already
        // pending would start a second chain and double the request rate.
        if (mIsOTAING && !myHandler.hasMessages(MSG_GET_PERCENT)) {
            myHandler.sendEmptyMessage(MSG_GET_PERCENT);
        }
    }

    private void init() {
        // The handler must exist before refreshOtaProgress, further down, posts to it.
        myHandler = new MyHandler(this);

        // 标记OTA状态有没有改变过（等待升级->正在升级），每次启动界面的时候都重置一下标记的值
        sIsOTAStatusChanged = false;
        // Both flags are static and may still hold values from an earlier instance, so they are
        // cleared here before the status is read.
        mIsOTAING = false;

        // 获取初始的OTA状态
        mOtaStatus = NeedsGetStatusService.getDevStateBean().getOtaSta();
        /**
         * 状态时间戳距点击升级按钮的时间不足4秒、且状态仍为等待升级时，按正在升级处理，
         * 这样可以立即显示进度条，而不是先显示[马上更新]。
         */
        if (NeedsGetStatusService.getDevStateBean().getTimestamp()
                - NeedsGetStatusService.getOTASetTimestamp() < 4000L
                && 0 == mOtaStatus) {
            // Example: a status stamped 10,500 ms with the press recorded at 8,000 ms gives 2,500,
            // which is under 4,000. A waiting status of 0 is therefore treated as 1. The
            // difference is signed, so a status stamped before the press also passes.
            mOtaStatus = 1;
        }

        // 获取升级结果
        mOtaResult = NeedsGetStatusService.getDevStateBean().getOtaR();
        // 获取设备是否离线
        mOtaOffline = NeedsGetStatusService.getDevStateBean().getOffline();

        // 初始化[马上更新]按钮，单击按钮
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果网络未连接，提示没有网络
                if (!NetWorkUtils.isNetworkConnected(NeedsOTAActivity.this)) {
                    // With no network, only an error dialog (code -1) is shown and no request is
                    // sent.
                    DialogUtil.getInstance().showErrorDialog(NeedsOTAActivity.this, -1);
                } else {
                    /**
                     * 当前为等待升级，而且上次升级值为未升级，且设备离线，则无法正常升级。
                     * 此时跳转到提示页面，告知用户连接网络后再重试升级。
                     */
                    if (0 == mOtaStatus && 0 == mOtaResult && 1 == mOtaOffline) {
                        // A waiting, never-upgraded, offline device cannot take the upgrade. The
                        // user is sent to the Wi-Fi-off screen and no request goes out.
                        Intent intent = new Intent(NeedsOTAActivity.this, NeedsWifiOffActivity.class);
                        startActivity(intent);
                    } else {
                        // The flag must be true before the first poll arrives, because MyHandler
                        // drops messages while it is false. What follows sends the request, resets
                        // the circle to 0%, records the press time for the 4-second rule above,
                        // and schedules the first poll 2 seconds later.
                        mIsOTAING = true;
                        // 标记已经点击过[马上更新]
                        sIsOTAStatusChanged = true;

                        // This undoes a failure display from an earlier attempt, which hid the
                        // percent text and showed the failure text.
                        mUpdateContent.setVisibility(View.VISIBLE);
                        mFailedContentTv.setVisibility(View.GONE);
                        // 向Server发送OTA请求命令
                        dealOTA();
                        // 进度条从0开始
                        mPercent = 0;
                        // 更新圆圈状态的显示
                        updateOTAPercent(mPercent);
                        // 标记NeedsGetStatusService正在更新状态
                        NeedsGetStatusService.setIsOTA(true);
                        // 隐藏[马上更新]按钮
                        mUpdateBtn.setVisibility(View.GONE);
                        // 设置大圆圈中的标题文字
                        mCircleTitleTv.setText("正在更新");

                        //记录按下OTA设置按钮的时间
                        NeedsGetStatusService.setOTASetTimestamp(System.currentTimeMillis());

                        // 启动延时获取OTA百分比的定时器，延时2秒后执行
                        myHandler.sendEmptyMessageDelayed(MSG_GET_PERCENT, 2000);
                    }
                }
            }
        });

        // 获取初始的版本
        mCurrentVersion = NeedsGetStatusService.getCurrentVersion();
        // 获取初始的最新版本
        mNewestVersion = NeedsGetStatusService.getNewVersion();

        // This decides whether the update button is offered below. A failed comparison leaves the
        // button hidden.
        if (CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion)) { // 如果最新版本号大于当前版本号，表示有新版本可以更新
            mHasNewVersion = true;
        } else {
            mHasNewVersion = false;
        }

        // 如果有最新版本，显示最新版本号。如果没有更新，显示当前版本号
        String str = null;
        if (mHasNewVersion) {
            str = "最新版本为：" + mNewestVersion;
        } else {
            // With no known current version, the label shows only its prefix with no number.
            if (TextUtils.isEmpty(mCurrentVersion)) {
                str = "最新版本为：";
            } else {
                str = "最新版本为：" + mCurrentVersion;
            }
        }

        mNewVersionTv.setText(str);

        // 初始化大圆圈中的提示信息
        if (1 == mOtaStatus) { // 当前正在升级
            // When the device is already upgrading, the button stays hidden and polling starts at
            // once instead of waiting for a click.
            refreshOtaProgress();
        } else {
            if (mHasNewVersion) {
                mUpdateBtn.setVisibility(View.VISIBLE);
            } else {
                mUpdateBtn.setVisibility(View.GONE);
            }
            // Outside an upgrade, the large text shows the current version instead of a percent.
            mUpdateContent.setText(mCurrentVersion);
            mCircleTitleTv.setText("固件版本");
        }

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mTitleTv.setText(CommonUtil.getERVType());
        mMessageBtn.setVisibility(View.GONE);

        // 检测升级结果
        if (sIsOTAStatusChanged && 0 == mOtaResult && 0 == mOtaStatus) {
            showUpdateFailedContent();
        }
    }

    /**
     * 获取OTA升级百分比
     */
    private void getOTAPercent() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> formMap = null;
        formMap = ParamSettingUtil.createADevGetOTAPercentDCERVParam(this);
        // The answer is handled in OnResultListener's MSG_DCERV_GET_OTA_PERCENT branch, which
        // either redraws the percent or ends the upgrade display.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT, formMap, new OnResultListener(), true);
    }

    /**
     * 向Server发送OTA请求命令
     */
    private void dealOTA() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> formMap = null;
        formMap = ParamSettingUtil.createADevSetOTADCERVParam(this);

        // A failure of this request type is the only one that onResponseFail turns into the
        // failure display.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_OTA, formMap, new OnResultListener(), true);
    }

    @Override
    public void onBackPressed() {
        // goBack's navigation runs first, then the default back handling also finishes this
        // screen.
        goBack();
        super.onBackPressed();
    }

    private void goBack() {
        // Once an upgrade has been started or seen on this screen, leaving stops the status
        // service and opens the app home instead of simply returning to the previous screen.
        if (mIsOTAING || sIsOTAStatusChanged) {
            CommonUtils.stopGetStatusService(this);
            CommonUtils.gotoAppHome(this);
        } else {
            this.finish();
        }
    }

    /**
     * 更新大圆圈状态的显示
     *
     * @param percent 百分比
     */
    private void updateOTAPercent(int percent) {
        // Integer math with the multiplication done first. For example, 50% gives 50*360/100 = 180
        // degrees, and 1% gives 3 rather than 0.
        int proValue = percent * 360 / 100;
        mBgS.setProgress(proValue);
        mUpdateContent.setText(percent + "%");
        // setTextSize(float) takes scaled pixels, so the percent is drawn at 60 sp.
        mUpdateContent.setTextSize(60);
    }

    /**
     * 刷新大圆圈状态的显示
     */
    private void refreshOtaProgress() {
        // Unlike the click path, this sends no set-OTA request and does not reset mPercent. It
        // also polls right away instead of after 2 seconds.
        mIsOTAING = true;
        // 标记已经点击过[马上更新]
        sIsOTAStatusChanged = true;

        mUpdateContent.setVisibility(View.VISIBLE);
        mFailedContentTv.setVisibility(View.GONE);
        // 隐藏[马上更新]按钮
        mUpdateBtn.setVisibility(View.GONE);
        // 设置大圆圈中的标题文字
        mCircleTitleTv.setText("正在更新");

        // 立即启动获取OTA百分比的定时器
        myHandler.sendEmptyMessage(MSG_GET_PERCENT);
    }

    /**
     * 注册OTA升级页面的广播
     */
    private void registerBroadcast() {
        // 注册广播接收器，接收从NeedsGetStatusService传回来的设备状态
        // 使用LocalBroadcastManager，表示只在应用程序内发送广播，可以不用导出广播
        mBroadcastManager = LocalBroadcastManager.getInstance(this);

        // A new receiver is made on each resume. onPause unregisters the previous one, so only one
        // is registered at a time.
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");

        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 销毁广播接收器
        if (null != mBroadcastManager && null != mBroadcastReceiver) {
            // Without this, status broadcasts would keep changing the UI while the screen is
            // paused.
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 根据OTA结果刷新UI
     *
     * @param otaResult OTA结果，0未升级，1升级成功，2升级失败
     */
    private void refreshUIByOTAResult(int otaResult) {
        // A result of 0 or any other value leaves the UI as it is.
        if (1 == otaResult) // 更新成功
        {
            showUpdateSucessContent();
        } else if (2 == otaResult) // 更新失败
        {
            showUpdateFailedContent();
        }
    }

    /**
     * 从服务器获取固件版本信息
     */
    private void getVersionData() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> formMap = (HashMap<String, Object>) ParamSettingUtil.createADevGetFwVersionNEEDSERVParam(this);
        // The reply lands in OnResultListener's MSG_DCERV_GET_FW_VERSION branch, which also stores
        // both versions in NeedsGetStatusService.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, formMap, new OnResultListener(), true);
    }

    /**
     * The intent carries nothing this code reads. Each broadcast only signals that the service's
     * status bean has changed, and the fields are reread from it.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.d(TAG, "###  onReceive is called!");

            // 获取OTA状态：0升级等待，1正在升级
            mOtaStatus = NeedsGetStatusService.getDevStateBean().getOtaSta();
            // 获取升级结果
            mOtaResult = NeedsGetStatusService.getDevStateBean().getOtaR();
            // 获取设备是否离线 1：离线
            mOtaOffline = NeedsGetStatusService.getDevStateBean().getOffline();

            /**
             * 状态时间戳距点击升级按钮的时间不足4秒、且状态仍为等待升级时，按正在升级处理，
             * 这样可以立即显示进度条，而不是先显示[马上更新]。
             */
            if (NeedsGetStatusService.getDevStateBean().getTimestamp()
                    - NeedsGetStatusService.getOTASetTimestamp() < 4000L
                    && 0 == mOtaStatus) {
                // This is the same 4-second rule as in init, so a late "waiting" status just after
                // a click does not end the progress view.
                mOtaStatus = 1;
            }

            // 如果刚刚点击了[马上更新]，且更新结果为未升级，OTA状态为等待升级
            if (sIsOTAStatusChanged && 0 == mOtaResult && 0 == mOtaStatus) {
                // After a click, a status that is back to waiting with no result counts as a
                // failed upgrade.
                showUpdateFailedContent();
                // Returning here stops the branches below from acting on the same status.
                return;
            }

            // 如果当前没有更新，则获取当前的更新状态
            if (!mIsOTAING && 1 == mOtaStatus) {
                // The device reports an upgrade this page is not yet tracking (for example, one
                // started elsewhere), so the page switches to the progress view and starts
                // polling.
                refreshOtaProgress();
            }

            // The upgrade has ended. mIsOTAING is only set together with sIsOTAStatusChanged, so a
            // result of 0 has already returned above, and only the result values reach here.
            if (mIsOTAING && 0 == mOtaStatus) {
                // 根据OTA结果刷新UI
                refreshUIByOTAResult(mOtaResult);
            }
        }
    }

    /**
     * One listener class serves all three request types. Each callback branches on the message
     * type.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            MyLog.d(TAG, "jsonData = " + response);

            // 判断网络连接是否正常
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
                // An empty reply is ignored. Polling is not affected, because the handler
                // schedules the next poll by itself.
                return;
            }

            Gson gson = new Gson();
            if (type == Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT) { // 如果是从服务器查询的OTA百分比命令
                GetOTAPercentBean getOTAPercentBean = gson.fromJson(response, GetOTAPercentBean.class);
                if (null != getOTAPercentBean && null != getOTAPercentBean.getResults()) {
                    // The server's percent is kept even when a result arrives, although the
                    // display then comes from the result.
                    mPercent = getOTAPercentBean.getResults().getOtaUpgradePerDCERV();
                    // 刷新圆圈内部显示的百分比
                    int otaResult = NeedsGetStatusService.getDevStateBean().getOtaR(); // 获取升级结果

                    // 如果当前没有升级结果，则刷新百分比，否则根据OTA结果刷新UI
                    if (0 == otaResult) {
                        // No result yet, so only the circle and percent text are redrawn.
                        updateOTAPercent(mPercent);
                    } else {
                        // A non-zero result ends the upgrade display and stops polling.
                        refreshUIByOTAResult(otaResult);
                    }
                }
            } else if (type == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION) { // 如果是从服务器查询的最新版本命令
                GetFwVersionBean getFwVersionBean = gson.fromJson(response, GetFwVersionBean.class);
                if (null != getFwVersionBean && null != getFwVersionBean.getResults()) {
                    String curVersion = getFwVersionBean.getResults().getVersion();
                    String newestVersion = getFwVersionBean.getResults().getNewversion();

                    // The versions are stored in the service so that init shows them right away
                    // the next time the page opens.
                    NeedsGetStatusService.setCurrentVersion(curVersion);
                    NeedsGetStatusService.setNewVersion(newestVersion);

                    mCurrentVersion = curVersion;
                    mNewestVersion = newestVersion;

                    String str = null;
                    // This is the same label rule as in init. The update button's visibility is
                    // not recomputed here.
                    if (CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion)) {
                        str = "最新版本为：" + mNewestVersion;
                    } else {
                        if (TextUtils.isEmpty(mCurrentVersion)) {
                            str = "最新版本为：";
                        } else {
                            str = "最新版本为：" + mCurrentVersion;
                        }
                    }

                    mNewVersionTv.setText(str);
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + type +
                    "  errorCode = " + errorCode);
            if (type == Common.MSG_TYPE.MSG_DCERV_SET_OTA) {
                // Only a failed set-OTA request switches the UI to failure. Failed percent or
                // version requests just log and may show a dialog.
                showUpdateFailedContent();
            }

            // 错误码4102时停止状态服务并退出登录
            if (Common.SERERR_AUTHERROR == errorCode) {
                // On an auth error, status polling in the service stops and the app logs out. No
                // error dialog is shown.
                CommonUtils.stopGetStatusService(NeedsOTAActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                // This limits errors to one dialog until showUpdateSucessContent or
                // showUpdateFailedContent resets the count, so repeated poll failures do not stack
                // dialogs.
                if (mShowErrDialogCount > 0) {
                    return;
                }
                CommonUtil.showErrorDialog(NeedsOTAActivity.this, errorCode);
                mShowErrDialogCount++;
            }
        }
    }

    /**
     * 显示更新成功的内容
     */
    private void showUpdateSucessContent() {
        // This removes the queued poll. mIsOTAING being false below also makes any poll already in
        // flight return early in MyHandler.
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
        // This stops polling in the same way as the success display does.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mCircleTitleTv.setText("更新失败");
        mUpdateContent.setVisibility(View.GONE);
        mUpdateContent.setText("");
        mFailedContentTv.setVisibility(View.VISIBLE);
        mUpdateBtn.setVisibility(View.VISIBLE);
        // 更新失败时进度显示为0
        mPercent = 0;
        // 0*360/100 is 0. setProgress is called directly so that updateOTAPercent's "0%" text does
        // not replace the blank, hidden percent text.
        int proValue = mPercent * 360 / 100;
        mBgS.setProgress(proValue);
        mIsOTAING = false;
        mShowErrDialogCount = 0;
    }

    /**
     * The class is static and holds a weak reference, so delayed messages still queued do not keep
     * a closed activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NeedsOTAActivity> mActivity;

        MyHandler(NeedsOTAActivity activity) {
            mActivity = new WeakReference<NeedsOTAActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final NeedsOTAActivity activity = mActivity.get();
            // The activity has been collected, so the message is dropped and no further poll is
            // queued.
            if (activity == null) {
                return;
            }

            // 如果没有正在做OTA升级
            if (!activity.mIsOTAING) {
                // With no upgrade running, the chain ends here. This is how
                // showUpdateSucessContent and showUpdateFailedContent stop polling.
                return;
            }

            // 如果OTA升级页面不在最前台，停止定时器
            if (!JudgeForegroundUtil.judgeForeground(activity,  activity.getClass().getName())) {
                // Each early return skips the reschedule below and so ends polling. Polling
                // restarts on resume, through refreshOtaProgress or another click.
                return;
            }

            switch (msg.what) {
                case MSG_GET_PERCENT:
                    // 从服务器获取OTA升级百分比
                    activity.getOTAPercent();
                    // 启动延时获取OTA百分比的定时器
                    this.sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
                    // The delay is 2,000 ms, which is the same as the first delay set after a
                    // click.
                    break;
            }

            // The base Handler's handleMessage does nothing by default, so this call adds no
            // behavior.
            super.handleMessage(msg);
        }
    }
}

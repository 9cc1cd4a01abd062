/*
 * Shows the YuBa device's firmware version and runs a firmware (OTA) update with a circular
 * progress view. Device state comes from a snapshot held by YubaGetStatusService, read on create
 * and again on each local status broadcast; both paths derive mOtaStatus, mOtaResult and
 * mOtaOffline the same way and switch between idle, in-progress, success and failure layouts.
 * Tapping update sends the OTA request and starts a handler chain that polls the percentage every
 * two seconds while updating in the foreground. Replies arrive through OnResultListener, and the
 * static mIsOTAING flag tells the handler when to stop.
 */
package cn.obrivex.caapp.yuba.activity;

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
import cn.obrivex.caapp.dcerv.bean.GetOTAPercentBean;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.yuba.bean.YuBaStateBean;
import cn.obrivex.caapp.yuba.bean.YuBaVersionBean;
import cn.obrivex.caapp.yuba.manager.YuBaControlManager;
import cn.obrivex.caapp.yuba.net.NetRequestMgr;
import cn.obrivex.caapp.yuba.net.ResultListener;
import cn.obrivex.caapp.yuba.service.YubaGetStatusService;
import cn.obrivex.caapp.yuba.util.CommonUtil;
import cn.obrivex.caapp.yuba.util.ControlUtil;
import cn.obrivex.caapp.yuba.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.yuba.util.NetWorkUtils;
import cn.obrivex.caapp.yuba.util.ParamSettingUtil;
import cn.obrivex.caapp.yuba.view.DcervBigCircleView;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class YuBaOTAActivity extends Activity {

    private static final String TAG = "YuBaOTAActivity";
    /**
     * Static so the static MyHandler can read it without an activity reference; it gates polling
     * and back navigation, and each create resets it.
     */
    private static boolean mIsOTAING = false;
    /**
     * Marks that an update was started or seen running since this screen was created; it enables
     * the failure check on broadcasts and sends back navigation home.
     */
    public static boolean sIsOTAStatusChanged = false;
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
    /**
     * Set to 0 when an update starts or fails and to 100 on success; otherwise it is taken from
     * the percent reply.
     */
    private int mPercent;
    private static final int MSG_GET_PERCENT = 1;

    private String mCurrentVersion = null;
    private String mNewestVersion = null;
    /**
     * Set only in init from CommonUtil.hasNewVersion; it decides whether the idle layout shows the
     * update button.
     */
    private boolean mHasNewVersion = false;
    private LocalBroadcastManager mBroadcastManager = null;
    /**
     * Created anew on each resume and unregistered on pause, so broadcasts reach this screen only
     * while it is resumed.
     */
    private RefreshBroadcastReceiver mBroadcastReceiver = null;
    private static final int UPDATE_PERCENT_INTERVAL = 2000;//更新百分比消息发送间隔
    private MyHandler myHandler = null;

    private int mOtaStatus = -1;//0:OTA不在进行中，1:OTA进行中
    private int mOtaResult = -1;//OTA最后一次OTA的结果，0:未进行过OTA, 1:OTA成功 2:OTA失败
    private int mOtaOffline = -1; //0:model运行，1:model离线，用户需要对model停电重启
    /**
     * Limits error dialogs for non-auth failures to one until the success or failure layout resets
     * the count to 0.
     */
    private int mShowErrDialogCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and views bound before init touches them; the version request
        // comes last so its reply finds the views ready.
        setContentView(R.layout.activity_yuba_ota);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        init();
        getVersionData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        // Restarts the polling that the handler drops in the background. Removing pending messages
        // first keeps a single chain instead of two running side by side.
        if (mIsOTAING) {
            myHandler.removeMessages(MSG_GET_PERCENT);
            myHandler.sendEmptyMessage(MSG_GET_PERCENT);
        }
    }

    /**
     * 初始化数据和监听事件
     */
    private void init() {

        myHandler = new MyHandler(this);

        // Both reset on every create; they turn true again only when an update is started or
        // resumed here.
        mIsOTAING = false;
        sIsOTAStatusChanged = false;

        // A null snapshot leaves all three fields at -1, which matches no branch below, so the
        // idle layout is shown.
        YuBaStateBean.Device yubaDev = YubaGetStatusService.getDevStateBean();
        if (yubaDev != null) {
            mOtaStatus = yubaDev.getOtaStatus();
            // A report stamped under 4000 ms after the update request counts as still updating
            // even if it says 0. With the request at t, a report at t+3000 gives 3000 < 4000, so
            // status becomes 1; a report at t+5000 is taken as is.
            if ((yubaDev.getTimestamp() - YubaGetStatusService.getOTASetTimestamp()) < 1000 * 4) {
                if (mOtaStatus == 0) {
                    mOtaStatus = 1;
                }
            }
            mOtaResult = yubaDev.getOtaResult();
            mOtaOffline = yubaDev.getOffline();
        }

        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断网络状态，如果没有连接网络，弹出错误框

                if (!NetWorkUtils.isNetworkConnected(YuBaOTAActivity.this)) {
                    DialogUtil.showErrorDialog(YuBaOTAActivity.this, -1);
                    return;
                }
                //OTA不在进行中且model离线时，跳转到异常提示画面
                if (mOtaStatus == 0 && mOtaResult == 0 && mOtaOffline == 1) {
                    Intent intent = new Intent(YuBaOTAActivity.this, YuBaExceptionNotifyActivity.class);
                    startActivity(intent);
                    return;
                }

                // Both flags go true before the request. A failed reply to the set request later
                // clears mIsOTAING through showUpdateFailedContent, while sIsOTAStatusChanged
                // stays true.
                mIsOTAING = true;
                sIsOTAStatusChanged = true;
                mUpdateContent.setVisibility(View.VISIBLE);
                mFailedContentTv.setVisibility(View.GONE);
                dealOTA();
                mPercent = 0;
                updateOTAPercent(mPercent);
                YubaGetStatusService.setIsOTA(true);
                mUpdateBtn.setVisibility(View.GONE);
                mCircleTitleTv.setText("\u6b63\u5728\u66f4\u65b0");
                // This is the time that init and onReceive subtract from report timestamps for the
                // 4000 ms rule.
                YubaGetStatusService.setOTASetTimestamp(System.currentTimeMillis());
                //2秒钟后开始不断请求百分比
                myHandler.sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);

            }
        });
        mCurrentVersion = YubaGetStatusService.getCurrentVersion();
        mNewestVersion = YubaGetStatusService.getNewVersion();
        //当前固件版本≥最新固件版本
        String mNewestVersionStr = "";
        if (!CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion)) {
            mHasNewVersion = false;
            if (TextUtils.isEmpty(mCurrentVersion)) {
                mNewestVersionStr = "\u6700\u65b0\u7248\u672c\u4e3a\uff1a";
            } else {
                mNewestVersionStr = "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + mCurrentVersion;
            }
        } else {
            mHasNewVersion = true;
            mNewestVersionStr = "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + mNewestVersion;
        }
        mNewVersionTv.setText(mNewestVersionStr);

        // A running update goes straight to the progress layout and polling. Otherwise the center
        // shows the current version, with the button only when a newer one exists.
        if (mOtaStatus == 1) {
            refreshOtaProgress();
        } else {
            if (mHasNewVersion) {
                mUpdateBtn.setVisibility(View.VISIBLE);
            } else {
                mUpdateBtn.setVisibility(View.GONE);
            }
            mUpdateContent.setText(mCurrentVersion);
            mCircleTitleTv.setText("\u56fa\u4ef6\u7248\u672c");
        }

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        mTitleTv.setText(YuBaControlManager.getYuBaType());
        mMessageBtn.setVisibility(View.GONE);
        if (sIsOTAStatusChanged) {
            if (mOtaResult == 0 && mOtaStatus == 0) {
                showUpdateFailedContent();
            }
        }
    }

    /**
     * Sends one percent request whose reply reaches OnResultListener; only MyHandler calls this,
     * and it schedules the next call itself.
     */
    private void getOTAPercent() {

        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = ParamSettingUtil.createADevGetOTAPercentParam(this);
        mgr.sendGetOTAPercent(Common.MSG_TYPE.MSG_AIR_GET_YUBA_OTA_PERCENT, params, new OnResultListener(), true);
    }

    /**
     * 升级固件
     */
    private void dealOTA() {
        // Only a failed reply to this request is handled, by showing the failure layout;
        // onResponseSuccess has no branch for this type.
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = ParamSettingUtil.createYuBaDefaultParams(this);
        mgr.sendRequestBySetOTA(Common.MSG_TYPE.MSG_AIR_SET_YUBA_OTA, params, new OnResultListener(), true);
    }

    /**
     * 系统的返回键
     */
    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * 自定义的返回操作
     */
    private void goBack() {
        //升级中或升级状态有变化时，停止Service，回到首页；否则结束当前的Activity
        if (mIsOTAING || sIsOTAStatusChanged) {
            // While an update runs or has run here, the status service is stopped and the app
            // returns home instead of just closing this screen.
            ControlUtil.getInstance().stopGetStatusService(this);
            ControlUtil.getInstance().gotoAppHome(this);
        } else {
            finish();
        }
    }

    /**
     * 更新升级百分比，并更新进度条
     *
     * @param percent
     */
    private void updateOTAPercent(int percent) {
        // Integer math maps percent to degrees: 50 gives 18000 / 100 = 180, and 33 gives 11880 /
        // 100 = 118. Multiplying first keeps values that percent / 100 * 360 would turn into 0.
        mBgS.setProgress(percent * 360 / 100);//360/100=3.6
        String percentStr = percent + "%";
        mUpdateContent.setText(percentStr);
        mUpdateContent.setTextSize(60);
    }

    /**
     * Same layout as the click path, but it sends no update request and polls at once instead of
     * after 2000 ms.
     */
    private void refreshOtaProgress() {
        mIsOTAING = true;
        sIsOTAStatusChanged = true;
        mUpdateContent.setVisibility(View.VISIBLE);
        mFailedContentTv.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(View.GONE);
        mCircleTitleTv.setText("\u6b63\u5728\u66f4\u65b0");
        myHandler.sendEmptyMessage(MSG_GET_PERCENT);
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_yuba_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 注销广播
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Only results 1 and 2 change the layout; any other value leaves the screen as it is.
     */
    private void refreshUIByOTAResult(int otaResult) {
        if (otaResult == 1) {
            //更新成功
            showUpdateSucessContent();
        } else if (otaResult == 2) {
            //更新失败
            showUpdateFailedContent();
        }
    }

    /**
     * 获取版本请求
     */
    private void getVersionData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> params = (HashMap) ParamSettingUtil.createYuBaDefaultParams(this);
        mgr.sendRequestByGetVersion(Common.MSG_TYPE.MSG_AIR_GET_YUBA_VERSION, params, new OnResultListener(), true);
    }

    /**
     * Removing queued poll messages and clearing mIsOTAING end the polling, so no further percent
     * request follows the 100% shown here.
     */
    private void showUpdateSucessContent() {
        myHandler.removeMessages(MSG_GET_PERCENT);
        mPercent = 100;
        mCircleTitleTv.setText("\u66f4\u65b0\u6210\u529f");
        mUpdateBtn.setVisibility(View.GONE);
        updateOTAPercent(mPercent);
        mIsOTAING = false;
        mShowErrDialogCount = 0;
    }

    /**
     * Shows the failure text and the button again so the user can retry, and resets the ring to 0
     * degrees.
     */
    private void showUpdateFailedContent() {
        myHandler.removeMessages(MSG_GET_PERCENT);
        mCircleTitleTv.setText("\u66f4\u65b0\u5931\u8d25");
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
     * 接收广播数据
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            MyLog.d(TAG, "### " + " onReceive is called!");
            // Uses the same snapshot and the same 4000 ms rule as init, so both paths reach the
            // same state.
            YuBaStateBean.Device yubaDev = YubaGetStatusService.getDevStateBean();
            if (yubaDev != null) {
                mOtaStatus = yubaDev.getOtaStatus();
                if ((yubaDev.getTimestamp() - YubaGetStatusService.getOTASetTimestamp()) < 1000 * 4) {
                    if (mOtaStatus == 0) {
                        mOtaStatus = 1;
                    }
                }
                mOtaResult = yubaDev.getOtaResult();
                mOtaOffline = yubaDev.getOffline();
            }
            //sIsOTAStatusChanged代表用户点击升级了
            if (sIsOTAStatusChanged) {
                // After an update began here, status 0 with result 0 shows as a failure, and
                // returning skips the checks below.
                if (mOtaResult == 0 && mOtaStatus == 0) {
                    showUpdateFailedContent();
                    return;
                }
            }
            // When not tracking an update, a running one switches to the progress layout; when
            // tracking, status 0 means it ended, and the result picks the outcome.
            if (!mIsOTAING) {
                if (mOtaStatus == 1) {
                    refreshOtaProgress();
                }
            } else {  //升级中判断是否升级结束
                if (mOtaStatus == 0) {
                    refreshUIByOTAResult(mOtaResult);
                }
            }
        }
    }


    /**
     * One class serves the version, set and percent requests, and msgType tells their replies
     * apart.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData);
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            Gson gson = new Gson();
            if (msgType == Common.MSG_TYPE.MSG_AIR_GET_YUBA_OTA_PERCENT) {
                GetOTAPercentBean percentBean = gson.fromJson(jsonData, GetOTAPercentBean.class);
                // The percent is stored but drawn only while the snapshot's result is 0. Result 1
                // or 2 switches to success or failure, and a null snapshot changes nothing.
                if (percentBean != null && percentBean.getResults() != null) {
                    mPercent = percentBean.getResults().getOtaUpgradePerDCERV();
                    YuBaStateBean.Device yubaDev = YubaGetStatusService.getDevStateBean();
                    if (yubaDev != null) {
                        int otaResult = yubaDev.getOtaResult();
                        if (otaResult == 0) {
                            updateOTAPercent(mPercent);
                        } else {
                            refreshUIByOTAResult(otaResult);
                        }
                    }
                }
            } else if (msgType == Common.MSG_TYPE.MSG_AIR_GET_YUBA_VERSION) {
                YuBaVersionBean versionBean = gson.fromJson(jsonData, YuBaVersionBean.class);
                if (versionBean != null && versionBean.getResults() != null) {
                    String mCurrentVersionTmp = versionBean.getResults().getVersion();
                    String mNewestVersionTmp = versionBean.getResults().getNewVersion();
                    // Writes the fresh versions back to the service, where init reads them on the
                    // next create, then builds the same version text as init.
                    YubaGetStatusService.setCurrentVersion(mCurrentVersionTmp);
                    YubaGetStatusService.setNewVersion(mNewestVersionTmp);
                    mCurrentVersion = mCurrentVersionTmp;
                    mNewestVersion = mNewestVersionTmp;
                    String newVersionStr = "";
                    if (CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion)) {
                        newVersionStr = "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + mNewestVersion;
                    } else {
                        if (TextUtils.isEmpty(mCurrentVersion)) {
                            newVersionStr = "\u6700\u65b0\u7248\u672c\u4e3a\uff1a";
                        } else {
                            newVersionStr = "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + mCurrentVersion;
                        }
                    }
                    mNewVersionTv.setText(newVersionStr);
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + msgType + "  errorCode = " + errorCode);

            // A failed update request resets the layout first, so even an auth error leaves the
            // failure layout shown.
            if (msgType == Common.MSG_TYPE.MSG_AIR_SET_YUBA_OTA) {
                showUpdateFailedContent();
            }
            if (errorCode == Common.SERERR_AUTHERROR) {
                //登录失效时停止服务
                ControlUtil.getInstance().stopGetStatusService(YuBaOTAActivity.this);
                //去登录
                MyApplication.getInstance().doLogout();
            } else {
                // A failed set request has just reset the count through showUpdateFailedContent,
                // so its dialog always shows. Other failures show one only while the count is 0.
                if (mShowErrDialogCount > 0) {
                    return;
                }
                CommonUtil.showErrorDialog(YuBaOTAActivity.this, errorCode);
                mShowErrDialogCount++;
            }
        }
    }

    /*
    * 升级中且在前台时,定时请求更新百分比
    * */

    private static class MyHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished activity alive; a cleared
         * reference ends the chain.
         */
        private WeakReference<YuBaOTAActivity> mActivity;

        MyHandler(YuBaOTAActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YuBaOTAActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Reading the static flag means success, failure or a new create ends the chain at the
            // next message.
            if (!mIsOTAING) {
                return;
            }
            // In the background the chain is dropped, not paused; onResume starts it
            // again.
            boolean isForeground = JudgeForegroundUtil.judgeForeground(activity, activity.getClass().getName());
            if (!isForeground) {
                return;
            }
            // Each message sends one request and schedules the next 2000 ms later. Any return
            // above breaks the chain, so only onResume, the click or refreshOtaProgress restarts
            // it.
            if (msg.what == MSG_GET_PERCENT) {
                activity.getOTAPercent();
                sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
            }

            super.handleMessage(msg);
        }
    }
}

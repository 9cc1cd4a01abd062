/*
 * Shows a device's firmware version and drives a firmware (OTA) update with a circular progress
 * display. onCreate binds the views, and init reads the cached device state from
 * DcervGetStatusService to choose between the idle layout and the in-progress layout. It then
 * requests the firmware version from the network. The update button sends the start request and
 * starts MyHandler, which polls the update percent every two seconds while mIsOTAING is true and
 * the screen is in the foreground. Status broadcasts, registered in onResume and removed in
 * onPause, move the UI between idle, progress, success and failure.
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
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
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

public class DcervOTAActivity extends Activity {
    private final static String TAG = "DcervOTAActivity";//调试TAG
    /**
     * Static, so it outlives this instance. It is reset in init and set true once an update is
     * started or detected, and goBack reads it to decide where to go.
     */
    public static boolean sIsOTAStatusChanged =false;//OTA状态发生过变化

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
    private String mCurrentVersion = null;//当前版本
    private String mNewestVersion = null;//最新版本
    private boolean mHasNewVersion = false;//是否有新版本
    /**
     * Static so that the static MyHandler can read it. Polling stops as soon as it is false, and
     * the success and failure displays clear it.
     */
    private static boolean mIsOTAING = false;

    private LocalBroadcastManager mBroadcastManager = null;//接收刷新状态的广播管理者
    private RefreshBroadcastReceiver mBroadcastReceiver = null;//接收刷新状态的广播接收器

    private MyHandler myHandler = null;//定时获取升级百分比计时器

    private int mOtaStatus = -1;//OTA升级状态，为0OTA升级完成，为1OTA升级中
    private int mOtaResult = -1;//OTA升级结果，为0正在升级或OTA升级前状态， 为1OTA升级成功， 为2OTA升级失败
    private int mOtaOffline = -1;//离线状态，为1时跳转到WIFI不可用界面

    private int mPercent = 0;//升级百分比

    private static final int UPDATE_PERCENT_INTERVAL = 2 * 1000;//获取升级百分比的定时间隔
    private static final int MSG_GET_PERCENT = 1;//获取升级百分比
    /**
     * Lets only the first non-authentication failure show a dialog. The success and failure
     * displays reset it to zero.
     */
    private int mShowErrDialogCount = 0;//弹出错误对话框的次数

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
        //注册广播，实时监听
        registerBroadcast();
        // Removing pending messages before sending one keeps a single poll chain. Sending restarts
        // polling that MyHandler dropped while the screen was not in the foreground.
        if (mIsOTAING && myHandler != null) {
            myHandler.removeMessages(MSG_GET_PERCENT);
            myHandler.sendEmptyMessage(MSG_GET_PERCENT);
        }
    }

    //初始化方法
    private void init() {
        myHandler = new MyHandler(this);
        sIsOTAStatusChanged = false;
        mOtaStatus = DcervGetStatusService.getDevStateBean().getOtaStatus();
        //如果刚设置成OTA过短时间，之前的状态没来及改变，自定义OTA状态
        if (DcervGetStatusService.getDevStateBean().getTimestamp() - DcervGetStatusService.getOTASetTimestamp() < 4000L && mOtaStatus == 0) {

            mOtaStatus = 1;
        }
        mOtaResult = DcervGetStatusService.getDevStateBean().getOtaResult();
        mOtaOffline = DcervGetStatusService.getDevStateBean().getOffline();
        //点击升级按钮
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络不可用时，显示网络错误提示框
                if (!NetWorkUtils.isNetworkConnected(DcervOTAActivity.this)) {
                    DialogUtil.getInstance().showErrorDialog(DcervOTAActivity.this, -1);
                    return;
                }

                //如果当前状态是非OTA升级状态并且离线，跳转到WIFI不可用界面
                if (mOtaStatus == 0 && mOtaResult == 0 && mOtaOffline == 1) {
                    Intent intent = new Intent(DcervOTAActivity.this, DcervWifiOffActivity.class);
                    startActivity(intent);
                } else {
                    mIsOTAING = true;
                    sIsOTAStatusChanged = true;
                    mUpdateContent.setVisibility(View.VISIBLE);
                    mFailedContentTv.setVisibility(View.GONE);
                    // The start request is sent before the UI shows 0 percent. If it fails,
                    // onResponseFail switches to the failure display.
                    dealOTA();
                    mPercent = 0;
                    updateOTAPercent(mPercent);
                    //通知服务正在OTA升级
                    DcervGetStatusService.setIsOTA(true);
                    mUpdateBtn.setVisibility(View.GONE);
                    mCircleTitleTv.setText("\u6b63\u5728\u66f4\u65b0");
                    //记录点击时间戳
                    DcervGetStatusService.setOTASetTimestamp(System.currentTimeMillis());
                    //发送定时消息，每2秒获取一次百分比
                    myHandler.sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
                }
            }
        });

        mCurrentVersion = DcervGetStatusService.getCurrentVersion();
        mNewestVersion = DcervGetStatusService.getNewVersion();
        //如果当前版本小于新版本告诉用户有新版本
        if (CommonUtil.hasNewVersion(mCurrentVersion, mNewestVersion)) {
            mHasNewVersion = true;
        } else {
            mHasNewVersion = false;
        }
        String versionContent;
        if (mHasNewVersion) {
            //如果有新版本 显示如“最新版本为 xxxx”
            versionContent = "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + mNewestVersion;
        } else {
            // Without a newer version, the label shows the current version after the same prefix.
            // If the current version is null or empty, it shows the prefix alone.
            versionContent = TextUtils.isEmpty(mCurrentVersion) ? "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" : "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + mCurrentVersion;
        }

        mNewVersionTv.setText(versionContent);

        // A device that is already updating opens straight into the progress view. Otherwise the
        // circle shows the current version.
        if (mOtaStatus == 1) {//如果正在OTA升级，切换界面显示升级百分比
            refreshOtaProgress();
        } else {//显示固件版本
            if (mHasNewVersion) {
                mUpdateBtn.setVisibility(View.VISIBLE);
            } else {
                mUpdateBtn.setVisibility(View.GONE);
            }
            mUpdateContent.setText(mCurrentVersion);
            mCircleTitleTv.setText("\u56fa\u4ef6\u7248\u672c");
        }

        //点击左上角“<”，返回
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        mTitleTv.setText(CommonUtil.getDCERVType());
        mMessageBtn.setVisibility(View.GONE);
        if (sIsOTAStatusChanged && mOtaResult == 0 && mOtaStatus == 0) {
            showUpdateFailedContent();
        }
    }

    /**
     * 获取升级百分比
     **/
    private void getOTAPercent() {
        // The reply is handled in the percent branch of OnResultListener.onResponseSuccess.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = ParamSettingUtil.createADevGetOTAPercentDCERVParam(this);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT, params, new OnResultListener(), true);
    }

    /**
     *  启动OTA升级
     */
    private void dealOTA() {
        // A failure of this request shows the failure display through onResponseFail.
        final NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = ParamSettingUtil.createADevSetOTADCERVParam(this);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_OTA, params, new OnResultListener(), true);
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     *处理返回的逻辑
     */
    private void goBack(){
        // While an update is running, or after one was seen, the status service is stopped and the
        // app home is opened. Otherwise the activity only finishes.
        if (mIsOTAING || sIsOTAStatusChanged) {
            ControlUtil.getInstance().stopGetStatusService(this);
            //判断当前是否在OTA升级中,是则跳转到home页
            ControlUtil.getInstance().gotoAppHome(this);
        } else {
            finish();
        }
    }

    /**
     * 接受通知升级百分比并刷新UI
     **/
    private void updateOTAPercent(int percent) {
        // Holds the code of the '%' character; the cast below turns it back into that character.
        int progress = ('%');
        // Maps 0–100 percent onto 0–360 degrees with integer division. Example: 45 gives
        // 45*360/100 = 162 and the text "45%".
        mBgS.setProgress(percent * 360 / 100);
        String percentContent = percent + "" + (char) progress;
        mUpdateContent.setText(percentContent);
        mUpdateContent.setTextSize(60);
    }

    //刷新OTA进度
    private void refreshOtaProgress() {
        mIsOTAING = true;
        sIsOTAStatusChanged = true;
        mUpdateContent.setVisibility(View.VISIBLE);
        mFailedContentTv.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(View.GONE);
        mCircleTitleTv.setText("\u6b63\u5728\u66f4\u65b0");
        // Unlike the button path, this polls at once, because an update is already under way.
        myHandler.sendEmptyMessage(MSG_GET_PERCENT);
    }

    //用户注册检测广播
    private void registerBroadcast() {
        // Each call creates a new receiver. onPause unregisters the one stored last.
        mBroadcastManager = LocalBroadcastManager.getInstance(DcervOTAActivity.this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    //解除注册广播
    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    //根据升级结果，刷新UI
    private void refreshUIByOTAResult(int ota_result) {
        // Result 0, which means still running or not started, leaves the UI unchanged.
        if(ota_result == 1){
            //如果OTA升级成功，显示升级成功的UI
            showUpdateSucessContent();

        }else if(ota_result == 2){
            //如果OTA升级失败，显示升级失败的UI
            showUpdateFailedContent();
        }
    }

    /**
     * 获取版本号
     */
    private void getVersionData() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = ParamSettingUtil.createADevGetFwVersionDCERVParam(this);
        // The reply is handled in the firmware-version branch, which updates both the service
        // cache and the version label.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, (HashMap) params, new OnResultListener(), true);

    }

    //显示更新成功内容，更新UI
    private void showUpdateSucessContent(){
        // Cancels any pending poll so the display cannot be overwritten with an older percent.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mPercent = 100;
        mCircleTitleTv.setText("\u66f4\u65b0\u6210\u529f");
        mUpdateBtn.setVisibility(View.GONE);
        updateOTAPercent(mPercent);
        mIsOTAING = false;
        mShowErrDialogCount = 0;//当前状态发生变化，重新计算错误对话框最大显示次数
    }

    //显示更新失败内容，更新UI
    private void showUpdateFailedContent(){
        // Cancels polling, hides the percent text, shows the failure text and the update button
        // again so the user can retry, and empties the progress ring.
        myHandler.removeMessages(MSG_GET_PERCENT);
        mCircleTitleTv.setText("\u66f4\u65b0\u5931\u8d25");
        mUpdateContent.setVisibility(View.GONE);
        mUpdateContent.setText("");
        mFailedContentTv.setVisibility(View.VISIBLE);
        mUpdateBtn.setVisibility(View.VISIBLE);
        mPercent = 0;
        mBgS.setProgress(mPercent * 360 / 100);
        mIsOTAING = false;
        mShowErrDialogCount = 0;//当前状态发生变化，重新计算错误对话框最大显示次数
    }
    /**
     * A single listener handles all three requests and branches on the message type. Replies for
     * the start request have no success branch.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData);
            // An empty reply is logged and ignored, leaving the current display as it is.
            if (TextUtils.isEmpty(jsonData)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            Gson gson = new Gson();
            if (type == Common.MSG_TYPE.MSG_DCERV_GET_OTA_PERCENT) {
                GetOTAPercentBean percentBean = gson.fromJson(jsonData, GetOTAPercentBean.class);
                if (percentBean != null) {
                    // A reply that arrives after the update stopped is ignored, so it cannot bring
                    // back the progress view.
                    if (mIsOTAING && percentBean.getResults() != null) {
                        mPercent = percentBean.getResults().getOtaUpgradePerDCERV();
                        // The finished or failed result comes from the service's cached device
                        // state, not from the percent reply.
                        int otaResult = DcervGetStatusService.getDevStateBean().getOtaResult();
                        if(otaResult == 0){
                            //如果是一次OTA升级过程中，获取到OTA升级百分比则刷新UI
                            updateOTAPercent(mPercent);
                        }else {
                            //如果OTA升级已经结束则刷新OTA结果UI
                            refreshUIByOTAResult(otaResult);
                        }
                    }
                }

            }else if (type == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION){

                GetFwVersionBean getFwVersionBean = gson.fromJson(jsonData, GetFwVersionBean.class);
                if(getFwVersionBean != null){
                    if(getFwVersionBean.getResults() != null){
                        String currentVersion = getFwVersionBean.getResults().getVersion();
                        String newestVersion = getFwVersionBean.getResults().getNewversion();
                        // Caching in the service lets the next init show these versions before its
                        // own request returns.
                        DcervGetStatusService.setCurrentVersion(currentVersion);
                        DcervGetStatusService.setNewVersion(newestVersion);
                        mCurrentVersion = currentVersion;
                        mNewestVersion = newestVersion;
                        //如果当前版本小于新版本告诉用户有新版本
                        String versionContent;
                        // Same label rule as in init. Only the label is refreshed here; the update
                        // button's visibility stays as init set it.
                        if (CommonUtil.hasNewVersion(mCurrentVersion,mNewestVersion)) {
                            //如果有新版本 显示如“最新版本为 xxxx”
                            versionContent = "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + mNewestVersion;
                        } else {
                            versionContent = TextUtils.isEmpty(mCurrentVersion) ? "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" : "\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + mCurrentVersion;
                        }
                        mNewVersionTv.setText(versionContent);
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int code) {
            MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + code);
            // Only a failed start request changes the display. Failed polls or version requests
            // keep the current view.
            if(type == Common.MSG_TYPE.MSG_DCERV_SET_OTA){
                showUpdateFailedContent();
            }

            // An authentication error stops the status service and logs out without showing a
            // dialog or counting toward the limit.
            if(code == Common.SERERR_AUTHERROR){
                ControlUtil.getInstance().stopGetStatusService(DcervOTAActivity.this);
                MyApplication.getInstance().doLogout();
            }else {
                // Once a dialog has been shown, further failures stay silent until a success or
                // failure display resets the count.
                if(mShowErrDialogCount > 0){
                    return;
                }
                CommonUtil.showErrorDialog(DcervOTAActivity.this, code);
                mShowErrDialogCount++;
            }
        }
    }

    //接受广播消息刷新UI
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.d(TAG, "###  onReceive is called!");

            // Every broadcast re-reads all three status values from the service's cached state
            // before deciding what to do.
            mOtaStatus = DcervGetStatusService.getDevStateBean().getOtaStatus();
            mOtaResult = DcervGetStatusService.getDevStateBean().getOtaResult();
            mOtaOffline = DcervGetStatusService.getDevStateBean().getOffline();

            //如果刚设置成OTA过短时间，之前的状态没来及改变，自定义OTA状态
            if (DcervGetStatusService.getDevStateBean().getTimestamp() - DcervGetStatusService.getOTASetTimestamp() < 4000L && mOtaStatus == 0) {
                // Same 4-second override as in init, so a stale idle status right after the start
                // does not end the progress view.
                mOtaStatus = 1;
            }
            // Status idle with result 0 after an update was seen means the update never took
            // effect, so the failure view is shown.
            if(sIsOTAStatusChanged && mOtaResult == 0 && mOtaStatus == 0){
                //如果发生过OTA状态的改变，现在不在升级中，点击开始升级升级之前有故障，显示故障界面
                showUpdateFailedContent();
                return;
            }

            // An update started somewhere else, or detected late, switches this screen into
            // progress mode and starts polling.
            if(!mIsOTAING && mOtaStatus == 1){
                //如果OTA升级不在升级中，现在正在升级，切换到准备更新界面，启动计时器
                refreshOtaProgress();
            }
            // Running locally but idle on the device means the update ended; only results 1 and 2
            // change the UI.
            if(mIsOTAING && mOtaStatus == 0){
                //如果OTA升级在升级中，现在升级结束，结合Result,刷新UI
                refreshUIByOTAResult(mOtaResult);
            }
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a closed screen in memory; once it
     * is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DcervOTAActivity> mActivity;
        MyHandler(DcervOTAActivity activity) {
            mActivity = new WeakReference<DcervOTAActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DcervOTAActivity activity = mActivity.get();
            if(activity == null){
                return;
            }

            // Polling stops for good when the update is no longer running, because no new message
            // is scheduled.
            if(!mIsOTAING){
                return;
            }

            // While in the background, the chain also stops; onResume starts it again.
            if(!JudgeForegroundUtil.judgeForeground(activity, activity.getClass().getName())){
                return;
            }

            if (msg.what == MSG_GET_PERCENT) {
                activity.getOTAPercent();
                // Reschedules itself every 2000 ms, which keeps exactly one poll pending while the
                // conditions hold.
                sendEmptyMessageDelayed(MSG_GET_PERCENT, UPDATE_PERCENT_INTERVAL);
            }
            super.handleMessage(msg);
        }
    }


}

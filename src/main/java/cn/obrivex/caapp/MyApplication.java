/*
 * Sets up process-wide clients when the app starts and turns activity lifecycle events into app
 * status broadcasts. onCreate stores the singleton, builds the file-store client and the two share
 * clients, and registers the push channel. It then installs lifecycle callbacks that keep the top
 * activity and two counters. Those counters decide when Foreground, Background or Exit is
 * broadcast. The static fields stay null until onCreate has run. doLogout undoes the logged-in
 * state: account fields, the push channel and every notify service whose intent Util holds. It
 * then restarts the UI at the logged-out home in a new task.
 */
package cn.obrivex.caapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushServiceFactory;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.service.AliMessageIntentService;

/**
 * The application: keeps the activity on top, tells the status services through the local
 * broadcast "APP_STATUS_CHANGE_RECEIVER" when the app goes to the foreground, the background or
 * exits, holds the share and file-store clients, and runs the push channel.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /** 应用状态：前台、后台、退出 */
    public enum AppStatus {
        Foreground, Background, Exit
    }

    /**
     * Set in onCreate, so getInstance returns null for code that runs before the Application is
     * created.
     */
    private static MyApplication instance;
    /**
     * Set on create and on resume, and cleared on destroy only when the destroyed activity is
     * still the one held here.
     */
    private static Activity sActivity;

    public static IWXAPI mIWXAPIApi;
    public static IWeiboShareAPI mWeiboShareAPI;
    /** The address of the cloud's file store (a setting: the phone points it at the cloud stand-in). */
    public static String ossEndpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    /** The cloud's file store (bucket "diyrecipe"), made by initOss. */
    public static OSS oss;

    /**
     * Number of activities started but not yet stopped. Foreground is sent on its 0→1 step and
     * Background on its 1→0 step.
     */
    private int mStartedCount = 0;
    /**
     * Number of activities created but not yet destroyed. Exit is sent when it falls back to 0.
     */
    private int mCreatedCount = 0;
    /**
     * Empty until push registration succeeds; onSuccess then replaces it with the push device id.
     */
    private String mAliDevToken = "";

    public static MyApplication getInstance() {
        return instance;
    }

    /** The activity on top, or null when none is shown. */
    public static Activity getActivity() {
        return sActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initOss(this);
        mIWXAPIApi = WXAPIFactory.createWXAPI(this, null);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this);
        initPushService();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mCreatedCount++;
                sActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old value, so only the first start from zero
                // reports Foreground. When A opens B, B starts (count 2) before A stops (back to
                // 1), so moving between screens sends nothing.
                if (mStartedCount++ == 0) {
                    sendAppStatus(AppStatus.Foreground);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement compares the new value, so Background goes out only when the
                // last started activity stops.
                if (--mStartedCount == 0) {
                    sendAppStatus(AppStatus.Background);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Another activity may already have resumed and replaced sActivity; clearing it
                // unconditionally would lose that one.
                if (sActivity == activity) {
                    sActivity = null;
                }
                if (--mCreatedCount == 0) {
                    sendAppStatus(AppStatus.Exit);
                }
            }
        });
    }

    /** Makes the file-store client for ossEndpoint; the code names no keys, so none are made here. */
    public static void initOss(Context context) {
        // Public and static so it can be called again after ossEndpoint changes; each call
        // replaces oss with a new client. It passes the application context so the client does not
        // keep the caller's activity.
        oss = new OSSClient(context.getApplicationContext(), ossEndpoint, new OSSPlainTextAKSKCredentialProvider("-", "-"));
    }

    private void sendAppStatus(AppStatus status) {
        Intent intent = new Intent("APP_STATUS_CHANGE_RECEIVER");
        intent.putExtra("APP_STATUS", status);
        // A local broadcast only reaches receivers registered with LocalBroadcastManager in this
        // process. The enum travels as a Serializable extra under "APP_STATUS".
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void initPushService() {
        // init has to run before getCloudPushService is used below.
        PushServiceFactory.init(this);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device id is read only after registration succeeds; until then
                // getAliDevToken returns "".
                mAliDevToken = PushServiceFactory.getCloudPushService().getDeviceId();
                MyLog.d(TAG, "push register success, deviceId = " + mAliDevToken);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                MyLog.e(TAG, "push register failed: " + errorCode + " " + errorMessage);
            }
        });
        // Received push messages are delivered to AliMessageIntentService.
        pushService.setPushIntentService(AliMessageIntentService.class);
    }

    /** The push channel's device id, empty until the channel has registered. */
    public String getAliDevToken() {
        return mAliDevToken;
    }

    public void turnOnPushChannel() {
        // The result is only logged, so callers are not told whether the channel really turned on.
        PushServiceFactory.getCloudPushService().turnOnPushChannel(new LogCallback("turnOnPushChannel"));
    }

    public void turnOffPushChannel() {
        PushServiceFactory.getCloudPushService().turnOffPushChannel(new LogCallback("turnOffPushChannel"));
    }

    /**
     * Logs out from anywhere (the cloud refused the session): clears the account, turns off the
     * push channel, stops the services that run for a logged-in user and opens the home that a
     * user who has not logged in sees.
     */
    public void doLogout() {
        // Session, user id and login flag are cleared before anything else, so code running during
        // the rest of the logout already sees a logged-out account.
        AccountInfo.getInstance().setSessionId("");
        AccountInfo.getInstance().setUsrId("");
        AccountInfo.getInstance().setIsLogin(false);
        turnOffPushChannel();
        Common.verDlgShown = false;
        // Each service is stopped and its Util field is then nulled, so a later login starts it
        // again. The home-update and system-local services have no have-service flag, so they pass
        // null.
        stopNotifyService(Util.homeUpdateIntent, null);
        Util.homeUpdateIntent = null;
        stopNotifyService(Util.washerNotifyIntent, "HASWASHER");
        Util.washerNotifyIntent = null;
        stopNotifyService(Util.toiletNotifyIntent, "HASTOILET");
        Util.toiletNotifyIntent = null;
        stopNotifyService(Util.robotNotifyIntent, "HASROBOT");
        Util.robotNotifyIntent = null;
        stopNotifyService(Util.airconNotifyIntent, "HASAIRCON");
        Util.airconNotifyIntent = null;
        stopNotifyService(Util.systemLocalIntent, null);
        Util.systemLocalIntent = null;
        stopNotifyService(Util.aircleanerNotifyIntent, "HASAIRCLEANER");
        Util.aircleanerNotifyIntent = null;
        stopNotifyService(Util.bakerNotifyIntent, "HASBAKER");
        Util.bakerNotifyIntent = null;

        Intent intent = new Intent(this, LoginHomeActivity.class);
        // NEW_TASK is required to start an activity from the Application context. CLEAR_TASK drops
        // the logged-in back stack, so Back cannot return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void stopNotifyService(Intent serviceIntent, String haveServiceKey) {
        // A null intent means the service was never started, so there is nothing to stop or flag.
        if (serviceIntent == null) {
            return;
        }
        stopService(serviceIntent);
        if (haveServiceKey != null) {
            AccountInfo.getInstance().setHaveServices(haveServiceKey, false);
        }
    }

    /**
     * Logs the success or failure of a push-channel call. what names the call in the log line.
     */
    private static class LogCallback implements CommonCallback {
        private final String what;

        LogCallback(String what) {
            this.what = what;
        }

        @Override
        public void onSuccess(String response) {
            MyLog.d(TAG, what + " success");
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            MyLog.e(TAG, what + " failed: " + errorCode + " " + errorMessage);
        }
    }
}

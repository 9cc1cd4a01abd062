/*
 * Base for the needs screens. It builds one local receiver for the status, message and location
 * actions in onCreate, registers it on the first onResume and unregisters it in onDestroy, so
 * subclasses keep getting callbacks while paused or stopped. Each broadcast is routed by its
 * action to one of three abstract hooks that subclasses implement.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Description: 页面基类，统一注册接收service通知广播
 */
public abstract class NeedsBaseActivity extends Activity {
    private static final String TAG = "NeedsBaseActivity";
    /**
     * Action strings the receiver filters on; NeedsAlarmStatusActivity listens for the status
     * action with its own separate receiver.
     */
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    public static final String ACTION_LOCATION_RECEIVED = "action_location_received";
    private DataReceiver mDataReceiver = null;
    private IntentFilter mFilter = null;
    private LocalBroadcastManager mLocalBroadcastManager = null;
    /**
     * Set once on first registration and never cleared, which keeps later onResume calls from
     * registering the same receiver twice.
     */
    private boolean mReceiverRegistered = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataReceiver = new DataReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mFilter = new IntentFilter();
        mFilter.addAction(ACTION_STATUS_RECEIVED);
        mFilter.addAction(ACTION_MESSAGE_RECEIVED);
        mFilter.addAction(ACTION_LOCATION_RECEIVED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDataReceiver != null && mLocalBroadcastManager != null && !mReceiverRegistered) {
            // Registered on the first onResume and released only in onDestroy.
            mLocalBroadcastManager.registerReceiver(mDataReceiver, mFilter);
            mReceiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDataReceiver != null && mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mDataReceiver);
        }
    }

    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than the three constants match no branch and are ignored; the filter
            // admits only these anyway.
            if (ACTION_STATUS_RECEIVED.equals(intent.getAction())) {
                onStatusDataReceived();
            } else if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                onMessageDataReceived();
            } else if (ACTION_LOCATION_RECEIVED.equals(intent.getAction())) {
                onLocationDataReceived();
            }
        }
    }

    /**
     * 状态更新完毕回调
     */
    protected abstract void onStatusDataReceived();

    /**
     * 消息通知完成回调
     */
    protected abstract void onMessageDataReceived();

    /**
     * 地图位置查询完成回调
     */
    protected abstract void onLocationDataReceived();
}

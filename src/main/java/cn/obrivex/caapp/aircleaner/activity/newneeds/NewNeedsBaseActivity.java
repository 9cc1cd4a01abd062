/*
 * Abstract base activity that turns three local broadcast actions into hook calls: status, message
 * and location broadcasts call onStatusDataReceived, onMessageDataReceived and
 * onLocationDataReceived. The receiver and filter are built in onCreate, registered in onResume
 * and removed only in onDestroy, so subclasses keep getting hooks while paused until they are
 * destroyed.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

public abstract class NewNeedsBaseActivity extends Activity {

    /**
     * Senders must use these exact strings; NewNeedsAlarmStatusActivity listens for the same
     * status value written as a literal.
     */
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    public static final String ACTION_LOCATION_RECEIVED = "action_location_received";

    private static final String TAG = "NewNeedsBaseActivity";
    private DataReceiver mDataReceiver = null;
    private IntentFilter mFilter = null;
    private LocalBroadcastManager mLocalBroadcastManager = null;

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
        if (mDataReceiver != null && mLocalBroadcastManager != null) {
            // avoid registering the same receiver again on every resume
            mLocalBroadcastManager.unregisterReceiver(mDataReceiver);
            // Unregistering a receiver that is not registered does nothing in
            // LocalBroadcastManager, so the first resume needs no special case.
            mLocalBroadcastManager.registerReceiver(mDataReceiver, mFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDataReceiver != null && mLocalBroadcastManager != null) {
            // The only removal point; onPause leaves the receiver registered.
            mLocalBroadcastManager.unregisterReceiver(mDataReceiver);
        }
    }

    private class DataReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched with equals, so any other action is ignored, and the hooks
            // receive no intent data.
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
     * Invoked on the main thread, since LocalBroadcastManager delivers through the main looper.
     */
    protected abstract void onStatusDataReceived();

    protected abstract void onMessageDataReceived();

    protected abstract void onLocationDataReceived();
}

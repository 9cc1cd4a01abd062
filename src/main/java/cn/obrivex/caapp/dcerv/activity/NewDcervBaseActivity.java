/*
 * Base for screens that react to device data broadcasts. While the screen is resumed, it listens
 * through the local broadcast manager for the status, message and location actions. It passes each
 * one to the matching abstract callback, which the subclass implements. The receiver and filter
 * are created once in onCreate, registered in onResume and unregistered in onPause.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.obrivex.caapp.R;

public abstract class NewDcervBaseActivity extends Activity {
    private LocalBroadcastManager localBroadcastManager = null;
    private IntentFilter intentFilter = null;
    private DataReceiver dataReceiver = null;
    /**
     * Action names shared across classes; NewDcervAlarmStatusActivity listens for
     * ACTION_STATUS_RECEIVED without extending this class.
     */
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    public static final String ACTION_LOCATION_RECEIVED = "action_location_received";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that calls setContentView after super.onCreate replaces this default layout.
        setContentView(R.layout.activity_new_dcerv_base);
        init();
    }

    private void init() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        dataReceiver = new DataReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        intentFilter.addAction(ACTION_STATUS_RECEIVED);
        intentFilter.addAction(ACTION_MESSAGE_RECEIVED);
        intentFilter.addAction(ACTION_LOCATION_RECEIVED);
        localBroadcastManager.registerReceiver(dataReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (localBroadcastManager != null && dataReceiver != null) {
            localBroadcastManager.unregisterReceiver(dataReceiver);
        }
    }

    /**
     * Invoked on the main thread for each matching local broadcast received between onResume and
     * onPause.
     */
    public abstract void onDataStatusReceived();

    public abstract void onDataMessageReceived();

    public abstract void onDataLocationReceived();

    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than these three constants fall through and are ignored.
            switch (intent.getAction()) {
                case ACTION_STATUS_RECEIVED:
                    onDataStatusReceived();
                    break;
                case ACTION_MESSAGE_RECEIVED:
                    onDataMessageReceived();
                    break;
                case ACTION_LOCATION_RECEIVED:
                    onDataLocationReceived();
                    break;
            }
        }
    }
}

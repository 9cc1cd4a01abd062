/*
 * Abstract base for water purifier screens that react to status or location updates sent as local
 * broadcasts. A private receiver is registered only while the screen is resumed. It forwards each
 * of the two actions to a hook that subclasses implement.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 基本属性的ACTIVITY子类
 */
public abstract class WaterPurifiterBaseActivity extends Activity {

    private LocalBroadcastManager localBroadcastManager;
    private DataReceiver dataReceiver;
    /**
     * Senders must broadcast these exact action strings through LocalBroadcastManager for the
     * hooks to fire.
     */
    public static final String ACTION_STATUS_RECEIVED="action_status_received";
    public static final String ACTION_LOCATION_RECEIVED="action_location_received";
    private IntentFilter filter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created only in onCreate, so a subclass that skips super.onCreate leaves them
        // null and the guards below silently skip registration.
        localBroadcastManager= LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction(ACTION_STATUS_RECEIVED);
        filter.addAction(ACTION_LOCATION_RECEIVED);
        dataReceiver = new DataReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册本地广播
        if(null != localBroadcastManager && dataReceiver!=null) {
            // Registration in onResume pairs with unregistration in onPause, so broadcasts sent
            // while the screen is paused are never delivered.
            localBroadcastManager.registerReceiver(dataReceiver, filter);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        //销毁广播
        if(null != localBroadcastManager && dataReceiver!=null) {
            localBroadcastManager.unregisterReceiver(dataReceiver);
        }

    }
    //处理状态发生改变时的情况
    protected abstract void onStatusDataReceived();
    //处理位置发生改变时的情况
    protected abstract void onLocationDataReceived();
    /**
     * 广播接收者，用于监听已经获取的状态数据
     */
    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // The filter admits only these two actions, so no other case is needed.
            switch (action){
                case ACTION_STATUS_RECEIVED:
                    onStatusDataReceived();
                    break;
                case ACTION_LOCATION_RECEIVED:
                    onLocationDataReceived();
                    break;
            }
        }
    }

}

/*
 * Shows the drier's first-use guide screen and decides where the user goes next. A tap on the
 * start button saves the checkbox state. It then opens the user info setting screen unless
 * DRIER_SHOULD_FRIST_SEX is stored as true, otherwise the main screen, and finishes this screen in
 * both cases. While the screen is resumed, it listens on the local broadcast manager for a device
 * connected event and asks CommonBluetoothService for the device status.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * Function: 欢迎界面新手引导界面
 */

public class DrierWelcomeActivity extends Activity implements View.OnClickListener {
    private TextView mStartBtn = null;
    private CheckBox mNextTimeTipCb = null;
    private LocalBroadcastManager broadcastManager;
    /**
     * Created once in onCreate and registered on each resume, so the same instance is the one that
     * onPause unregisters.
     */
    private mReceivier receivier = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_welcome);
        ButterKnife.bind(this);
        // The layout's message button is hidden on this screen.
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        StatusBarUtil.initTitleBar(this, true);
        receivier = new mReceivier();
        // Must be set here, before onResume, because onResume registers through it without a null
        // check.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        mStartBtn = (TextView) findViewById(R.id.start_btn);
        mStartBtn.setOnClickListener(this);
        mNextTimeTipCb = (CheckBox) findViewById(R.id.next_time_tip_cb);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_btn) {
            // The checked state is stored as it is, not inverted, under DRIER_SHOULD_SHOW_WELCOME.
            boolean isShow = mNextTimeTipCb.isChecked();

            //写入sp中
            SharedPreferenceUtil.put(getApplicationContext(), "DRIER_SHOULD_SHOW_WELCOME", isShow);
            // Defaults to false when the key was never written, so a first run goes to the user
            // info screen.
            Boolean sex = (Boolean) SharedPreferenceUtil.get(DrierWelcomeActivity.this, "DRIER_SHOULD_FRIST_SEX", false);
            if (!sex) {
                // Finishing removes this guide, so Back does not return to it.
                DrierUIHelper.startDrierUserInfoSettingActivity(this, 0);
                finish();
                return;
            }
            DrierUIHelper.startDrierMainActivity(this);
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DEVICE_CONNECTED");
        // Registered only while resumed, so device connected events sent while paused are not
        // received here.
        broadcastManager.registerReceiver(receivier, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(receivier);
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private class mReceivier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_DEVICE_CONNECTED".equals(intent.getAction())) {
                //查询状态
                Intent getInfoIntent = new Intent(DrierWelcomeActivity.this, CommonBluetoothService.class);
                getInfoIntent.putExtra("action", "action_get_status");
                // An empty DrierSetBean goes out as the payload, and the action extra tells the
                // service to run a status query.
                DrierSetBean bean = new DrierSetBean();
                getInfoIntent.putExtra("object", bean);
                startService(getInfoIntent);

            }
        }
    }
}

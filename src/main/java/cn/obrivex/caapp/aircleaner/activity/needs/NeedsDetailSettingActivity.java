/*
 * Detail settings screen for the device. It seeds three switches and three sensitivity bars from
 * NeedsGetStatusService's state bean, plus a filter-notice switch from two static flags. Each user
 * change stores the new value in a field and schedules a delayed message on Myhandler, keyed by
 * setting, which then starts CommunicationIntentService with that value. Rescheduling the same key
 * cancels the pending message, so quick repeated changes send only the last value. Status
 * broadcasts from the base class refresh the nanoe and display-light switches, except within five
 * seconds of the user last toggling them, and resuming updates the unread-message badge.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStatusSetBean;
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.service.CommunicationIntentService;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * Description: 详细设置页面
 */
public class NeedsDetailSettingActivity extends NeedsBaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, SwitchView.OnStateChangedListener {
    private SeekBar mDustBar, mGasBar, mTvocBar;
    private MySwitchView mNanoeSwitchView, mLcdSwitchView, mLockSwitchView, mFilterSwitchView;
    private LinearLayout mFilterLayout;

    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;

    /**
     * Pending values read by Myhandler when its delayed message fires; gas, dust and tvoc are only
     * set when the user releases a bar.
     */
    private int nanoe, childlock, lcdSwitch, gas, dust, tvoc;

    /**
     * Message codes: 0 nanoe, 1 display light, 2 child lock, 3 dust, 4 gas, 5 TVOC, 6 filter
     * notice.
     */
    private Myhandler myhandler;

    /**
     * Static, so the filter switch state is shared across instances of this screen; initData reads
     * it to set the switch.
     */
    public static int notication;
    public static int message;

    private NeedsErvStateBean.Result resultBean;
    private NeedsErvStatusSetBean setBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_detail_setting);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        // The three switch values are captured here before initView, which reads them in initData.
        resultBean = NeedsGetStatusService.getDevStateBean();
        nanoe = resultBean.getNanoe();
        lcdSwitch = resultBean.getLcdSwitch();
        childlock = resultBean.getChildLock();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadMessage(NeedsGetStatusService.getNotReadMessageCount());
    }

    private void initView() {
        myhandler = new Myhandler();
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.message_btn).setOnClickListener(this);
        mFilterLayout = (LinearLayout) findViewById(R.id.filter_info_layout);
        mFilterLayout.setOnClickListener(this);

        mDustBar = (SeekBar) findViewById(R.id.dust_seekbar);
        mGasBar = (SeekBar) findViewById(R.id.smell_seekbart);
        mTvocBar = (SeekBar) findViewById(R.id.tvoc_seekbart);
        mDustBar.setOnSeekBarChangeListener(this);
        mGasBar.setOnSeekBarChangeListener(this);
        mTvocBar.setOnSeekBarChangeListener(this);

        mNanoeSwitchView = (MySwitchView) findViewById(R.id.nanoex_switch_view);
        mLcdSwitchView = (MySwitchView) findViewById(R.id.brightness_switch_view);
        mLockSwitchView = (MySwitchView) findViewById(R.id.lock_switch_view);
        mFilterSwitchView = (MySwitchView) findViewById(R.id.filter_switch_view);
        mNanoeSwitchView.setOnStateChangedListener(this);
        mLcdSwitchView.setOnStateChangedListener(this);
        mLockSwitchView.setOnStateChangedListener(this);
        mFilterSwitchView.setOnStateChangedListener(this);
        initData();
    }

    private void initData() {
        //set nanoe tv
        if (nanoe == 0 || nanoe == 0xff) {
            mNanoeSwitchView.toggleSwitch(false);
        } else {
            mNanoeSwitchView.toggleSwitch(true);
        }
        //set light
        if (lcdSwitch == 0 || lcdSwitch == 0xff) {
            mLcdSwitchView.toggleSwitch(false);
        } else {
            mLcdSwitchView.toggleSwitch(true);
        }


        //set lock
        if (childlock == 0 || childlock == 0xff) {
            mLockSwitchView.toggleSwitch(false);
        } else {
            mLockSwitchView.toggleSwitch(true);
        }

        //set filter
        if (message == 1 || notication == 1) {
            mFilterSwitchView.toggleSwitch(true);
        } else {
            mFilterSwitchView.toggleSwitch(false);
        }

        //set dust bar
        if (resultBean.getDust() == 255) {
            mDustBar.setProgress(0);
        } else {
            mDustBar.setProgress(resultBean.getDust());
        }

        //set gas bar
        if (resultBean.getGas() == 255) {
            mGasBar.setProgress(0);
        } else {
            mGasBar.setProgress(resultBean.getGas());
        }

        //set tvoc bar
        if (resultBean.getSensiTVOC() == 255) {
            mTvocBar.setProgress(0);
        } else {
            mTvocBar.setProgress(resultBean.getSensiTVOC());
        }
    }

    /**
     * 刷新状态回掉时刷新nanoe与
     * 灯光开关按钮状态
     */
    private void refreshNanoeData() {
        resultBean = NeedsGetStatusService.getDevStateBean();

        //refresh nanoe
        long nanoetimnow = System.currentTimeMillis() - NeedsGetStatusService.getsNanoesTimeTamp();
        // Skips the device value if the user toggled within the last 5000 ms, so a status report
        // arriving soon after the user's change does not overwrite the switch just set; e.g.
        // toggled at t, a report at t+2000 is ignored, one at t+6000 is applied.
        if (nanoetimnow >= 5000) {
            nanoe = resultBean.getNanoe();
            if (nanoe == 0 || nanoe == 0xff) {
                mNanoeSwitchView.toggleSwitch(false);
            } else {
                mNanoeSwitchView.toggleSwitch(true);
            }
        }

        //refresh light
        long lcdnow = System.currentTimeMillis() - NeedsGetStatusService.getsLckSwitchTiemTamp();
        if (lcdnow >= 5000) {
            lcdSwitch = resultBean.getLcdSwitch();
            if (lcdSwitch == 0 || lcdSwitch == 0xff) {
                mLcdSwitchView.toggleSwitch(false);
            } else {
                mLcdSwitchView.toggleSwitch(true);
            }
        }
    }

    /**
     * 0 hides the badge, 1 to 9 show the count, 10 or more show "9+" (e.g. 12 gives "9+"); a
     * negative count matches no branch and leaves the badge as it was.
     */
    private void updateUnreadMessage(int messageCount) {
        if (messageCount == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (messageCount > 0 && messageCount < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(messageCount));
        } else if (messageCount >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:  //未读消息
                startActivity(new Intent(this, NeedsMessageActivity.class));
                break;
            case R.id.filter_info_layout:   //滤网服务时间
                startActivity(new Intent(this, NeedsFilterClearChangeActivity.class));
                break;
        }
    }

    @Override
    public void toggleToOn(SwitchView view) {
        // The switch state is set explicitly here; the device command is sent one second later by
        // Myhandler.
        view.toggleSwitch(true);
        switch (view.getId()) {
            case R.id.nanoex_switch_view:
                nanoe = 1;
                // Cancel then re-send debounces: toggling on and then off within a second sends
                // one command carrying the final value.
                myhandler.removeMessages(0);
                myhandler.sendEmptyMessageDelayed(0, 1000);
                // Timestamp kept in the service so refreshNanoeData can hold off device updates
                // for five seconds.
                NeedsGetStatusService.setsNanoesTimeTamp(System.currentTimeMillis());
                break;
            case R.id.brightness_switch_view:
                lcdSwitch = 1;
                myhandler.removeMessages(1);
                myhandler.sendEmptyMessageDelayed(1, 1000);
                NeedsGetStatusService.setsLckSwitchTiemTamp(System.currentTimeMillis());
                break;
            case R.id.lock_switch_view:
                childlock = 1;
                myhandler.removeMessages(2);
                myhandler.sendEmptyMessageDelayed(2, 1000);
                break;
            case R.id.filter_switch_view:
                // Both static flags move together, and the handler sends both of them.
                notication = 1;
                message = 1;
                myhandler.removeMessages(6);
                myhandler.sendEmptyMessageDelayed(6, 1000);
                break;
        }
    }

    @Override
    public void toggleToOff(SwitchView view) {
        view.toggleSwitch(false);
        switch (view.getId()) {
            case R.id.nanoex_switch_view:
                nanoe = 0;
                myhandler.removeMessages(0);
                myhandler.sendEmptyMessageDelayed(0, 1000);
                NeedsGetStatusService.setsNanoesTimeTamp(System.currentTimeMillis());
                break;
            case R.id.brightness_switch_view:
                lcdSwitch = 0;
                myhandler.removeMessages(1);
                myhandler.sendEmptyMessageDelayed(1, 1000);
                NeedsGetStatusService.setsLckSwitchTiemTamp(System.currentTimeMillis());
                break;
            case R.id.lock_switch_view:
                childlock = 0;
                myhandler.removeMessages(2);
                myhandler.sendEmptyMessageDelayed(2, 1000);
                break;
            case R.id.filter_switch_view:
                notication = 0;
                message = 0;
                myhandler.removeMessages(6);
                myhandler.sendEmptyMessageDelayed(6, 1000);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is only read when the touch ends, in onStopTrackingTouch.
        Log.d("---> seekbar ", "onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("---> seekbar ", "onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("---> seekbar ", "onStopTrackingTouch");
        switch (seekBar.getId()) {
            case R.id.dust_seekbar:
                dust = mDustBar.getProgress();
                myhandler.removeMessages(3);
                // Bars wait two seconds, twice the switch delay, before their value is sent.
                myhandler.sendEmptyMessageDelayed(3, 2000);
                break;
            case R.id.smell_seekbart:
                gas = mGasBar.getProgress();
                myhandler.removeMessages(4);
                myhandler.sendEmptyMessageDelayed(4, 2000);
                break;
            case R.id.tvoc_seekbart:
                tvoc = mTvocBar.getProgress();
                myhandler.removeMessages(5);
                myhandler.sendEmptyMessageDelayed(5, 2000);
                break;
        }
    }

    @Override
    protected void onLocationDataReceived() {

    }

    @Override
    protected void onMessageDataReceived() {

    }

    @Override
    protected void onStatusDataReceived() {
        // Only nanoe and display light are refreshed; the other controls keep their local state.
        refreshNanoeData();
    }

    /**
     * Created in initView on the UI thread, so handleMessage runs on that same thread as the
     * listeners that set the fields it reads.
     */
    private class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The service is started with the application context; the Intent carries type 3, the
            // message code as "switch", and the stored value as "status".
            Context mContext = MyApplication.getInstance().getApplicationContext();
            Intent i = new Intent(mContext, CommunicationIntentService.class);
            Bundle b = new Bundle();
            b.putInt("type", 3);
            b.putInt("switch", msg.what);
            switch (msg.what) {
                case 0:
                    b.putInt("status", nanoe);
                    break;
                case 1:
                    b.putInt("status", lcdSwitch);
                    break;
                case 2:
                    b.putInt("status", childlock);
                    break;
                case 4:
                    b.putInt("status", gas);
                    break;
                case 3:
                    b.putInt("status", dust);
                    break;
                case 5:
                    b.putInt("status", tvoc);
                    break;
                case 6:
                    // The filter notice overrides type to 4 and sends both flags instead of a
                    // "status"; "switch" stays 6.
                    b.putInt("type", 4);
                    b.putInt("notication", notication);
                    b.putInt("message", message);
                    break;
            }
            i.putExtras(b);
            mContext.startService(i);
        }
    }
}

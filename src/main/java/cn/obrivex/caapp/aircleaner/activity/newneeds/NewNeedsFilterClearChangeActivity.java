/*
 * Lets the user turn filter notifications and message notifications on or off with two switches,
 * and shows an unread-message badge capped at 9+. The switches start from the static notication
 * and message values on NewNeedsDetailSettingActivity. Each toggle stores 0 or 1 in this
 * activity's fields and schedules a Myhandler message two seconds later. Myhandler then starts
 * CommunicationIntentService with both current values, so quick repeated toggles collapse into one
 * request that carries the final state.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.service.CommunicationIntentService;
import cn.obrivex.caapp.util.StatusBarUtil;

/****
 *Title:清理滤芯页面
 ****/
public class NewNeedsFilterClearChangeActivity extends AppCompatActivity implements SwitchView.OnStateChangedListener,View.OnClickListener {
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    
    MySwitchView           mFilterNotificationView;        // 开始-关闭过滤网通知
    MySwitchView           mFilterMessageView;             // 开始-关闭信息通知
    /**
     * Created in initView on the UI thread, so its messages are handled on the main looper; what 0
     * belongs to the notification switch and what 1 to the message switch.
     */
    Myhandler myhandler;
    /**
     * Both fields hold 0 or 1, and Myhandler reads them when its message fires, not when the
     * message was queued.
     */
    private int notication;
    private int message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_filter_clear_change);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the badge is refreshed after returning from the message list.
        int count = NewNeedsGetStatusService.getNotReadMessageCount();
        updateUnreadMessage(count);
    }

    private void initView(){
        myhandler=new Myhandler();
        mFilterNotificationView = (MySwitchView) findViewById(R.id.filter_tz_switch_view);
        mFilterMessageView = (MySwitchView) findViewById(R.id.filter_xx_switch_view);
        mFilterNotificationView.setOnStateChangedListener(this);
        mFilterMessageView.setOnStateChangedListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.message_btn).setOnClickListener(this);
        getMsgSetting();
    }
    
    /**
     * 更新未读消息的状态显示
     *
     */
    private void updateUnreadMessage(int count) {
        // For example, 3 shows "3" and 12 shows "9+"; a negative count matches no branch and
        // leaves the badge as it was.
        if (count == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (count > 0 && count < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(count));
        } else if (count >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }
    
    @Override
    public void toggleToOn(SwitchView view) {
        // Sets the switch's displayed state to on; the stored value and the delayed send follow.
        view.toggleSwitch(true);
        switch (view.getId()) {
            case R.id.filter_tz_switch_view:
                notication = 1;
                // Dropping any pending what-0 message restarts the two-second wait, so on, off, on
                // within two seconds sends a single request with notication 1.
                myhandler.removeMessages(0);
                myhandler.sendEmptyMessageDelayed(0,2000);
                break;
            case R.id.filter_xx_switch_view:
                message = 1;
                myhandler.removeMessages(1);
                myhandler.sendEmptyMessageDelayed(1,2000);
                break;
        }
    }
    
    @Override
    public void toggleToOff(SwitchView view) {
        view.toggleSwitch(false);
        switch (view.getId()) {
            case R.id.filter_tz_switch_view:
                notication = 0;
                myhandler.removeMessages(0);
                myhandler.sendEmptyMessageDelayed(0,2000);
                break;
            case R.id.filter_xx_switch_view:
                message = 0;
                myhandler.removeMessages(1);
                myhandler.sendEmptyMessageDelayed(1,2000);
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:
                startActivity(new Intent(NewNeedsFilterClearChangeActivity.this, NewNeedsMessageActivity.class));
                break;
        }
    }


    /**
     * Copies the settings screen's static values; any value other than 0 or 1 leaves the field at
     * its default 0 and the switch untouched.
     */
    private void getMsgSetting() {
        switch (NewNeedsDetailSettingActivity.notication){
            case 0:
                notication = 0;
                mFilterNotificationView.toggleSwitch(false);
                break;
            case 1:
                notication = 1;
                mFilterNotificationView.toggleSwitch(true);
                break;
        }
        switch (NewNeedsDetailSettingActivity.message){
            case 0:
                message = 0;
                mFilterMessageView.toggleSwitch(false);
                break;
            case 1:
                message = 1;
                mFilterMessageView.toggleSwitch(true);
                break;
        }
    }
    private class Myhandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            // Both what codes build the same request, because the bundle always carries both
            // switch values as they are at delivery time.
            super.handleMessage(msg);
            // Starts the service from the application context rather than this activity, and the
            // service receives the keys type, notication and message.
            Context context = MyApplication.getInstance().getApplicationContext();
            Intent comIntent = new Intent(context, CommunicationIntentService.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            bundle.putInt("notication", notication);
            bundle.putInt("message", message);
            comIntent.putExtras(bundle);
            context.startService(comIntent);
        }
    }
}

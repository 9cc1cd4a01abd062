/*
 * Lets the user switch two settings on or off and sends both to CommunicationIntentService as a
 * bundle with type 4. getMsgSetting seeds the switches and the notication and message fields from
 * the static values held by NeedsDetailSettingActivity. Each toggle updates its field and re-posts
 * a delayed handler message, so the service is started 2000 ms after the last change to that
 * switch. onResume refreshes the unread badge from NeedsGetStatusService, and the header buttons
 * finish the page or open NeedsMessageActivity.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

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
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.service.CommunicationIntentService;
import cn.obrivex.caapp.util.StatusBarUtil;

public class NeedsFilterClearChangeActivity extends AppCompatActivity implements SwitchView.OnStateChangedListener,View.OnClickListener{
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    MySwitchView mFilterNotificationView;
    MySwitchView mFilterMessageView;
    /**
     * Holds 0 or 1 and is read by Myhandler only when the delay expires; it stays 0 if the stored
     * setting is neither 0 nor 1.
     */
    private int notication;
    private int message;
    Myhandler myhandler;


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
        // Runs on each return to the page, so the badge is refreshed after coming back from
        // NeedsMessageActivity.
        updateUnreadMessage(NeedsGetStatusService.getNotReadMessageCount());
    }

    private void initView(){
        myhandler = new Myhandler();
        mFilterNotificationView = (MySwitchView) findViewById(R.id.filter_tz_switch_view);
        mFilterMessageView = (MySwitchView) findViewById(R.id.filter_xx_switch_view);
        mFilterNotificationView.setOnStateChangedListener(this);
        mFilterMessageView.setOnStateChangedListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.message_btn).setOnClickListener(this);
        getMsgSetting();
    }
    @Override
    public void toggleToOn(SwitchView view) {
        view.toggleSwitch(true);
        switch (view.getId()){
            case R.id.filter_tz_switch_view:
                notication = 1;
                // Dropping any pending what=0 message before posting a new one means quick taps
                // send a single update. For example, on at 0 s and off at 1 s leaves one message
                // due at 3 s, which carries notication 0.
                myhandler.removeMessages(0);
                myhandler.sendEmptyMessageDelayed(0, 2000);
                break;
            case R.id.filter_xx_switch_view:
                message = 1;
                // Uses what=1, so the two switches are timed independently and a change to each
                // within the same 2000 ms starts the service twice.
                myhandler.removeMessages(1);
                myhandler.sendEmptyMessageDelayed(1, 2000);
                break;
            default:
                break;
        }
    }

    @Override
    public void toggleToOff(SwitchView view) {
        // Uses the same what codes as toggleToOn, so an on followed by an off within 2000 ms
        // cancels the first send and only the final value goes out.
        view.toggleSwitch(false);
        switch (view.getId()){
            case R.id.filter_tz_switch_view:
                notication = 0;
                myhandler.removeMessages(0);
                myhandler.sendEmptyMessageDelayed(0, 2000);
                break;
            case R.id.filter_xx_switch_view:
                message = 0;
                myhandler.removeMessages(1);
                myhandler.sendEmptyMessageDelayed(1, 2000);
                break;
            default:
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
                startActivity(new Intent(this, NeedsMessageActivity.class));
                break;
            default:
                break;
        }
    }

    private class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is not read: both switch values are sent whichever switch fired, taken from
            // the fields as they are when the delay expires.
            super.handleMessage(msg);
            Context context = MyApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(context, CommunicationIntentService.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            bundle.putInt("notication", notication);
            bundle.putInt("message", message);
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }

    private void getMsgSetting() {
        switch (NeedsDetailSettingActivity.notication) {
            case 0:
                notication = 0;
                // The switch is set directly here and no handler message is posted, so loading the
                // stored values does not start the service.
                mFilterNotificationView.toggleSwitch(false);
                break;
            case 1:
                notication = 1;
                mFilterNotificationView.toggleSwitch(true);
                break;
            default:
                break;
        }

        switch (NeedsDetailSettingActivity.message) {
            case 0:
                message = 0;
                mFilterMessageView.toggleSwitch(false);
                break;
            case 1:
                message = 1;
                mFilterMessageView.toggleSwitch(true);
                break;
            default:
                break;
        }
    }

    private void updateUnreadMessage(int unread) {
        // A count of 0 hides the badge, 1 to 9 shows the number, and 10 or more shows 9+ (a count
        // of 12 gives 9+). A negative count matches no branch and leaves the badge as it was.
        if (0 == unread) mUnreadIv.setVisibility(View.GONE);
        else if (0 < unread && 10 > unread) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(unread));
        } else if (10 <= unread) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }
}

/*
 * Shows the device's detail settings: three on/off switches, a filter reminder switch and three
 * sensitivity sliders, all filled from the device state cached by NewNeedsGetStatusService. A user
 * change is stored in a field and queued on Myhandler as a delayed message whose number selects
 * the setting. When the message fires, the handler starts CommunicationIntentService with the
 * current value. When new status data arrives, each of the three device switches is overwritten
 * only if the user has not touched it in the last five seconds, judged by timestamps kept in the
 * service. The filter flags are static, so they outlive this activity and seed the filter switch
 * on the next launch.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.service.CommunicationIntentService;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 详细设置的activity
 */
public class NewNeedsDetailSettingActivity extends NewNeedsBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SwitchView.OnStateChangedListener{

    /**
     * Filled by the ViewBinder when ButterKnife.bind(this) runs in onCreate; it holds the
     * unread-message badge.
     */
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;

    private SeekBar mDustBar;
    private SeekBar mGasBar;
    private SeekBar mTvocBar;
    private MySwitchView mNanoeSwitchView;
    private MySwitchView mLcdSwitchView;
    private MySwitchView mLockSwitchView;
    private MySwitchView mFilterSwitchView;
    private LinearLayout mAutomaticLayout;
    private LinearLayout mFilterLayout;

    /**
     * Snapshot of the device state; refreshNanoeData replaces it on every status update.
     */
    private NewNeedsErvStateBean.Result resultBean;
    /**
     * Created in initView; message numbers 0 to 6 pick which setting handleMessage sends.
     */
    private Myhandler myhandler;
    /**
     * These hold the latest user choices; Myhandler reads them when its delayed message fires, so
     * it sends the value current at that moment, not the value from when the message was queued.
     */
    private int dust;
    private int gas;
    private int tvoc;
    private int nanoe;
    private int lcdSwitch;
    private int childlock;
    private int autoCare;
    /**
     * Static, so the values are shared by every instance and survive finish(); the toggle methods
     * set them to 0 or 1, and initData reads them to set the filter switch.
     */
    public static int notication;
    public static int message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_detail_setting_special);
        StatusBarUtil.initTitleBar(this, true);
        // Must follow setContentView, because binding looks the badge up in the content view.
        ButterKnife.bind(this);
        // The switch fields are copied before initView, because initData reads them to set the
        // views.
        resultBean = NewNeedsGetStatusService.getDevStateBean();
        nanoe = resultBean.getNanoe();
        autoCare = resultBean.getAutoCare();
        lcdSwitch = resultBean.getLcdSwitch();
        childlock = resultBean.getChildLock();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume so the badge is recounted each time the user returns, for example from
        // the message screen.
        updateUnreadMessage(NewNeedsGetStatusService.getNotReadMessageCount());
    }

    private void initView(){
        // Created before any listener is attached, so switch and slider callbacks always have a
        // handler to post to.
        myhandler = new Myhandler();

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.message_btn).setOnClickListener(this);

        mAutomaticLayout = (LinearLayout)findViewById(R.id.automatic_custody_layout);
        mAutomaticLayout.setOnClickListener(this);
        mFilterLayout = (LinearLayout)findViewById(R.id.filter_info_layout);
        mFilterLayout.setOnClickListener(this);

        mDustBar = (SeekBar)findViewById(R.id.dust_seekbar);
        mGasBar = (SeekBar)findViewById(R.id.smell_seekbart);
        mTvocBar = (SeekBar)findViewById(R.id.tvoc_seekbart);
        mDustBar.setOnSeekBarChangeListener(this);
        mGasBar.setOnSeekBarChangeListener(this);
        mTvocBar.setOnSeekBarChangeListener(this);

        mNanoeSwitchView = (MySwitchView)findViewById(R.id.nanoex_switch_view);
        mLcdSwitchView = (MySwitchView)findViewById(R.id.brightness_switch_view);
        mLockSwitchView = (MySwitchView)findViewById(R.id.lock_switch_view);
        mFilterSwitchView = (MySwitchView)findViewById(R.id.filter_switch_view);

        mNanoeSwitchView.setOnStateChangedListener(this);
        mLcdSwitchView.setOnStateChangedListener(this);
        mLockSwitchView.setOnStateChangedListener(this);
        mFilterSwitchView.setOnStateChangedListener(this);

        // Runs after every view lookup, since it sets the views found above.
        initData();
    }
    /*
    加载数据，参数设置
     */
    private void initData(){
        // 0 and 255 both show off; any other value shows on, so nanoe = 255 gives off and nanoe =
        // 1 gives on.
        if(nanoe == 0 || nanoe == 255){
            mNanoeSwitchView.toggleSwitch(false);
        }else{
            mNanoeSwitchView.toggleSwitch(true);
        }
        if(lcdSwitch == 0 || lcdSwitch == 255){
            mLcdSwitchView.toggleSwitch(false);
        }else{
            mLcdSwitchView.toggleSwitch(true);
        }
        if(childlock == 0 || childlock == 255){
            mLockSwitchView.toggleSwitch(false);
        }else{
            mLockSwitchView.toggleSwitch(true);
        }
        // On if either static flag is 1; both are 0 on a first launch, which gives off.
        if( message == 1 || notication == 1){
            mFilterSwitchView.toggleSwitch(true);
        }else{
            mFilterSwitchView.toggleSwitch(false);
        }

        // 255 shows as progress 0; any other value is used as the progress, so getDust() = 3 sets
        // the slider to 3.
        if(resultBean.getDust() == 255){
            mDustBar.setProgress(0);
        }else{
            mDustBar.setProgress(resultBean.getDust());
        }
        if(resultBean.getGas() == 255){
            mGasBar.setProgress(0);
        }else{
            mGasBar.setProgress(resultBean.getGas());
        }
        if(resultBean.getSensiOxy() == 255){
            mTvocBar.setProgress(0);
        }else{
            mTvocBar.setProgress(resultBean.getSensiOxy());
        }
    }

    /**
     * 判断轮询保存的本地数据跟获取的数据的时间差大于5秒,
     * 就刷新UI显示，五秒之内ui显示的就是用户设置的
     * 五秒之内不刷新界面
     */
    private void refreshNanoeData(){
        // Example: the user turns nanoe on at t = 10000 ms. A status update at t = 13000 gives
        // 3000 < 5000, so the user's setting stays. One at t = 15000 gives 5000 >= 5000, so the
        // device value is shown. Each switch has its own timestamp. The sliders and the filter
        // switch are not refreshed here.
        resultBean = NewNeedsGetStatusService.getDevStateBean();
        if (System.currentTimeMillis() - NewNeedsGetStatusService.getsNanoesTimeTamp() >= 5 * 1000) {
            nanoe = resultBean.getNanoe();
            if(nanoe == 0 || nanoe == 255){
                mNanoeSwitchView.toggleSwitch(false);
            }else{
                mNanoeSwitchView.toggleSwitch(true);
            }
        }
        if (System.currentTimeMillis() - NewNeedsGetStatusService.getsLckSwitchTiemTamp() >= 5 * 1000) {
            lcdSwitch = resultBean.getLcdSwitch();
            if (lcdSwitch == 0 || lcdSwitch == 255) {
                mLcdSwitchView.toggleSwitch(false);
            } else {
                mLcdSwitchView.toggleSwitch(true);
            }
        }
        if (System.currentTimeMillis() - NewNeedsGetStatusService.getsChildLockTimeTamp() >= 5 * 1000) {
            childlock = resultBean.getChildLock();
            if (childlock == 0 || childlock == 255) {
                mLockSwitchView.toggleSwitch(false);
            } else {
                mLockSwitchView.toggleSwitch(true);
            }
        }
    }

    private void updateUnreadMessage(int count) {
        // 0 hides the badge, 1 to 9 shows the number, and 10 or more shows "9+"; a negative count
        // matches no branch, so the badge stays as it was.
        if(count == 0){
            mUnreadIv.setVisibility(View.GONE);
        }else if(count >0 && count < 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(count));
        }else if(count >= 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes this screen; each other handled id opens its own activity.
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.automatic_custody_layout:
                Intent intent = new Intent(NewNeedsDetailSettingActivity.this, NeedsAutomaticCustodyActivity.class);
                startActivity(intent);
                break;
            case R.id.message_btn:
                Intent intent1 = new Intent(NewNeedsDetailSettingActivity.this,NewNeedsMessageActivity.class);
                startActivity(intent1);
                break;
            case R.id.filter_info_layout:
                startActivity(new Intent(this, NewNeedsFilterClearChangeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void toggleToOn(SwitchView view) {
        // Shows the new state on the view, then records it and queues the send.
        view.toggleSwitch(true);
        switch (view.getId()){
            case R.id.nanoex_switch_view:
                nanoe = 1;
                // Removing a pending message before queuing a new one collapses toggles made
                // within one second into a single send of the last value.
                myhandler.removeMessages(0);
                myhandler.sendEmptyMessageDelayed(0,1000);
                // Starts the five-second window in which refreshNanoeData leaves this switch
                // alone.
                NewNeedsGetStatusService.setsNanoesTimeTamp(System.currentTimeMillis());
                break;
            case R.id.brightness_switch_view:
                lcdSwitch = 1;
                myhandler.removeMessages(1);
                myhandler.sendEmptyMessageDelayed(1,1000);
                NewNeedsGetStatusService.setsLckSwitchTiemTamp(System.currentTimeMillis());
                break;
            case R.id.lock_switch_view:
                childlock = 1;
                myhandler.removeMessages(2);
                myhandler.sendEmptyMessageDelayed(2,1000);
                NewNeedsGetStatusService.setsChildLockTimeTamp(System.currentTimeMillis());
                break;
            case R.id.filter_switch_view:
                // Both static flags change together, and no timestamp is set because
                // refreshNanoeData never updates this switch.
                notication = 1;
                message = 1;
                myhandler.removeMessages(6);
                myhandler.sendEmptyMessageDelayed(6,1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void toggleToOff(SwitchView view) {
        // Mirrors toggleToOn with the value 0.
        view.toggleSwitch(false);
        switch (view.getId()){
            case R.id.nanoex_switch_view:
                nanoe = 0;
                myhandler.removeMessages(0);
                myhandler.sendEmptyMessageDelayed(0,1000);
                NewNeedsGetStatusService.setsNanoesTimeTamp(System.currentTimeMillis());
                break;
            case R.id.brightness_switch_view:
                lcdSwitch = 0;
                myhandler.removeMessages(1);
                myhandler.sendEmptyMessageDelayed(1,1000);
                NewNeedsGetStatusService.setsLckSwitchTiemTamp(System.currentTimeMillis());
                break;
            case R.id.lock_switch_view:
                childlock = 0;
                myhandler.removeMessages(2);
                myhandler.sendEmptyMessageDelayed(2,1000);
                NewNeedsGetStatusService.setsChildLockTimeTamp(System.currentTimeMillis());
                break;
            case R.id.filter_switch_view:
                notication = 0;
                message = 0;
                myhandler.removeMessages(6);
                myhandler.sendEmptyMessageDelayed(6,1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only logs; the progress is read once, when the drag ends.
        Log.d("---> seekbar ","onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("---> seekbar ","onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("---> seekbar ","onStopTrackingTouch");
        // Sliders use a two-second delay on codes 3 to 5, so drags that end within two seconds of
        // each other send only the latest progress.
        switch (seekBar.getId()){
            case R.id.dust_seekbar:
                dust = mDustBar.getProgress();
                myhandler.removeMessages(3);
                myhandler.sendEmptyMessageDelayed(3,2000);
                break;
            case R.id.smell_seekbart:
                gas = mGasBar.getProgress();
                myhandler.removeMessages(4);
                myhandler.sendEmptyMessageDelayed(4,2000);
                break;
            case R.id.tvoc_seekbart:
                tvoc = mTvocBar.getProgress();
                myhandler.removeMessages(5);
                myhandler.sendEmptyMessageDelayed(5,2000);
                break;
            default:
                break;
        }
    }

    /*
    发送状态的handler
     */
    private class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each message becomes one service start. Example: code 2 with childlock = 0 gives
            // type 5, switch 2 and status 0.
            super.handleMessage(msg);
            // The application context keeps the service start independent of this activity's
            // lifetime.
            Context mContext = MyApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(mContext, CommunicationIntentService.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type",5);
            // The switch key carries the message code for every case, including 6.
            bundle.putInt("switch",msg.what);
            switch (msg.what){
                case 0:
                    bundle.putInt("status",nanoe);
                    break;
                case 1:
                    bundle.putInt("status",lcdSwitch);
                    break;
                case 2:
                    bundle.putInt("status",childlock);
                    break;
                case 3:
                    bundle.putInt("status",dust);
                    break;
                case 4:
                    bundle.putInt("status",gas);
                    break;
                case 5:
                    bundle.putInt("status",tvoc);
                    break;
                case 6:
                    // Code 6 replaces type 5 with 7 and sends both filter flags instead of a
                    // status value.
                    bundle.putInt("type",7);
                    bundle.putInt("notication",notication);
                    bundle.putInt("message",message);
                    break;
                default:
                    break;
            }
            intent.putExtras(bundle);
            mContext.startService(intent);
        }
    }

    @Override
    protected void onStatusDataReceived() {
        refreshNanoeData();
    }

    /**
     * Location updates need no action on this screen.
     */
    @Override
    protected void onLocationDataReceived() {

    }

    /**
     * Message updates need no action here; onResume recounts the badge instead.
     */
    @Override
    protected void onMessageDataReceived() {

    }
}

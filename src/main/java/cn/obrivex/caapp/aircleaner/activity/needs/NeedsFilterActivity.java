/*
 * Shows how much filter life remains. onCreate reads the device state from NeedsGetStatusService,
 * opens a reset reminder when the reset flag is 1, sets the percentage text and starts a wave
 * animation. A Timer posts message 10 to MyHandler every 30 ms after a 500 ms delay, and each
 * message raises the wave one step until it passes the remaining-life value count or max.
 * Confirming the reminder sends a filter-left value of 100. The two links open the filter-change
 * PDF and the stored purchase address behind a fast-click guard, and onDestroy cancels the timer.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.aircleaner.view.NeedsDialog;
import cn.obrivex.caapp.aircleaner.view.WaveView;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功    能：滤网页面
 */

public class NeedsFilterActivity extends NeedsBaseActivity implements View.OnClickListener {
    ImageView mBackIv;
    TextView mFilterTv,mFilterBuyTv;
    TextView mTitleTv;
    WaveView waveView;

    /**
     * Top of the wave scale passed to setMax; the handler never sets a level above it.
     */
    private static final int max = 100;
    /**
     * Filter life left as read in initView; the wave rises until it passes this value.
     */
    private int count;
    TextView mProgressTv;
    NeedsErvStateBean.Result stateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_filter);
        StatusBarUtil.initTitleBar(this,true);
        // Dereferenced without a null check, so the service must already hold a device state
        // before this screen opens.
        stateBean = NeedsGetStatusService.getDevStateBean();
        // Only flag value 1 opens the reminder; 0 and any other value skip it.
        if(stateBean.getResetOperationFlg()!=0){
            if(stateBean.getResetOperationFlg() == 1){
                showFilterDialog();
            }

        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks; the handler's weak reference covers any messages already queued.
        timer.cancel();
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.more_btn).setVisibility(View.INVISIBLE);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_btn);

        mFilterTv = (TextView) findViewById(R.id.filter_txt);
        mFilterBuyTv = (TextView) findViewById(R.id.filter_buy);
        mBackIv.setOnClickListener(this);
        mFilterTv.setOnClickListener(this);
        mFilterBuyTv.setOnClickListener(this);
        mProgressTv = (TextView) findViewById(R.id.progress_tv);
        // A value of 255 is shown as "- -%" instead of a number, but count is still set to 255
        // below, so the wave runs up to max (100).
        if(NeedsGetStatusService.getDevStateBean().getFilterTL() == 255){
            mProgressTv.setText("- -%");
        }else{
            mProgressTv.setText(NeedsGetStatusService.getDevStateBean().getFilterTL() + "%");
        }
        // The handler has to exist before initData starts the timer, since every tick posts to it.
        myHandler = new MyHandler(this);
        waveView = (WaveView) findViewById(R.id.waveview);
        waveView.setSpeed(WaveView.SPEED_SLOW);
        waveView.setMax(max);
        count = NeedsGetStatusService.getDevStateBean().getFilterTL();
    }

    MyHandler myHandler;
    private Timer timer;
    private void initData() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread, so it only posts a message and the wave is changed
                // on the handler's thread.
                myHandler.sendEmptyMessage(10);
            }
        };
        // The level for count 60 is set on the 61st tick, at 500 + 60 × 30 = 2300 ms after
        // scheduling.
        timer.schedule(task,500, 30);//延时500ms后执行，循环间隔为30ms
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.filter_txt:
                // Continues only when isNotFastClick returns true. The purchase link uses the same
                // guard.
                if(!FastClickUtils.isNotFastClick()){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(CommonUtil.NEEDS_PDF_LINK + "NeedsERV_ChangeFilter.pdf");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.filter_buy:
                if(!FastClickUtils.isNotFastClick()){
                    return;
                }
                // Any failure to parse or open the stored purchase address, such as no app able to
                // handle it, is caught and ignored.
                try{
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    String purchaseUrl = (String) SharedPreferenceUtil.get(this,"KEY_PURCHASE_URL","");
                    Uri content_url1 = Uri.parse(purchaseUrl);
                    intent1.setData(content_url1);
                    startActivity(intent1);
                }catch (Exception e){
                }
                break;

        }
    }

    /**
     * Status, message and location updates from the base class cause no change on this screen.
     */
    @Override
    protected void onStatusDataReceived() {

    }

    @Override
    protected void onMessageDataReceived() {

    }

    @Override
    protected void onLocationDataReceived() {

    }

    /**
     * Static and holding the activity weakly, so queued ticks do not keep a closed activity alive;
     * once it is collected, messages do nothing.
     */
    private static class MyHandler extends Handler {
        WeakReference<NeedsFilterActivity> mActicity;
        /**
         * Current wave level. It advances by one per message until it passes count or max; after
         * that, messages change nothing.
         */
        int num;
        public MyHandler(NeedsFilterActivity activity) {
            mActicity = new WeakReference<NeedsFilterActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final NeedsFilterActivity activity = mActicity.get();
            if(activity == null){
                return;
            }
            if(msg.what == 10){
                // Both bounds are inclusive: with count 40, levels 0 through 40 are set, num stops
                // at 41 and later ticks change nothing.
                if(num<=activity.count && num<=max){
                    activity.waveView.setProgress(num);
                    num ++;
                }
            }
        }
    }
    private void showFilterDialog() {
        final View view = View.inflate(this, R.layout.needs_dialog_with_one_btn, null);
        final NeedsDialog dialog = new NeedsDialog(this, view);
        ((TextView) view.findViewById(R.id.message_tv)).setText("滤网更换后请长按3秒本体上的滤网复位键");
        TextView hint = (TextView) view.findViewById(R.id.ok_tv);
        hint.setText("知道了");
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends 100 as the filter life left once the user confirms the reminder.
                setFilterLeft(100);
            }
        });
        dialog.show();
    }

    private void setFilterLeft(int left) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> setTemper = ParamSettingUtil.createADevSetFilterLeftNeedsAP(this, left);
        // The listener is null, so the reply to this request is not handled here.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_FILTER_LEFT, setTemper,null, true);
    }
}

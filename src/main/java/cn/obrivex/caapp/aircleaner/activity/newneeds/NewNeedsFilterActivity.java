/*
 * Shows how much filter life the device reports (FilterTL from NewNeedsGetStatusService), both as
 * a percentage and as an animated wave. A value of 255 is shown as "- -%". If the reset flag is 1
 * when the screen opens, a dialog asks the user to hold the reset key, and dismissing it sends a
 * set-filter-left request for 100. initData starts a Timer that, after 500 ms, sends message 10
 * every 30 ms. MyHandler then moves the wave from 0 up to count, one step per message. Each status
 * update whose value differs restarts the animation. The remaining buttons open a filter-change
 * PDF and a purchase URL.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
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

public class NewNeedsFilterActivity extends NewNeedsBaseActivity implements View.OnClickListener {

    MyHandler myHandler;
    ImageView mBackIv;
    TextView mTitleTv;
    TextView mProgressTv;
    WaveView waveView;
    /**
     * count is the progress target, equal to the latest FilterTL; number is the progress the wave
     * currently shows, raised by one on each timer tick.
     */
    private int count;
    private int number;
    /**
     * Cancelled before any new one is started and again in onDestroy, so at most one timer sends
     * ticks.
     */
    private Timer timer;
    /**
     * Upper limit on the wave: when count is 255 the animation stops at 100, not at 255.
     */
    private static final int max = 100;
    NewNeedsErvStateBean.Result stateBean;
    TextView mFilterTv;
    TextView mFilterBuyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_filter);

        //初始化TitleBar
        StatusBarUtil.initTitleBar(this, true);

        // Fetched once, only to read the reset flag; the rest of the screen reads the service's
        // bean again each time.
        stateBean = NewNeedsGetStatusService.getDevStateBean();
        if (stateBean.getResetOperationFlg() == 1) {
            showFilterDialog();
        }

        initView();
        initData();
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
        if (NewNeedsGetStatusService.getDevStateBean().getFilterTL() == 255) {
            mProgressTv.setText("- -%");
        } else {
            mProgressTv.setText(NewNeedsGetStatusService.getDevStateBean().getFilterTL()+"%");
        }

        myHandler = new MyHandler(this);
        waveView = (WaveView) findViewById(R.id.waveview);
        waveView.setSpeed(WaveView.SPEED_SLOW);
        waveView.setMax(100);

        // Sets the target that initData animates toward, so it has to be assigned before initData
        // runs.
        count = NewNeedsGetStatusService.getDevStateBean().getFilterTL();
    }

    private void initData() {
        // Without this cancel a second timer would also send ticks and the wave would climb twice
        // as fast.
        if (timer != null) {
            timer.cancel();
        }
        // A count of 0 hides the wave and starts no timer; for example, a count of 60 takes 61
        // ticks, about 1.8 s after the 500 ms delay.
        if (count == 0) {
            waveView.setVisibility(View.INVISIBLE);
        } else {
            waveView.setVisibility(View.VISIBLE);
            number = 0;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's thread; the message is handled by myHandler, which was
                    // created in onCreate, so the view update happens on the UI thread.
                    myHandler.sendEmptyMessage(10);
                }
            }, 500, 30);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.filter_txt:
                // Continues only when FastClickUtils.isNotFastClick() returns true.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The manual's address is the fixed PDF base link plus this file name.
                Uri uri = Uri.parse(CommonUtil.JDNEEDS_PDF_LINK + "JDNeeds_ChangeFilter.pdf");
                intent.setData(uri);
                startActivity(intent);
                break;

            case R.id.filter_buy:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // The purchase URL defaults to an empty string; if starting the view fails, for
                // example because no app handles the URI, the exception is caught and the click
                // does nothing.
                try {
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    String url = (String) SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL", "");
                    Uri uri1 = Uri.parse(url);
                    intent1.setData(uri1);
                    startActivity(intent1);
                } catch (Exception e) {

                }
                break;
        }
    }

    private void showFilterDialog() {
        View mView = View.inflate(this, R.layout.needs_dialog_with_one_btn, null);
        final NeedsDialog dialog = new NeedsDialog(this, mView);
        TextView messageTv = (TextView) mView.findViewById(R.id.message_tv);
        messageTv.setText("滤网更换后请长按3秒本体上的滤网复位键");
        final TextView okTv = (TextView) mView.findViewById(R.id.ok_tv);
        okTv.setText("知道了");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The reset request is sent only after the user dismisses the dialog, and it
                // always sets the filter life to 100.
                setFilterLeft(100);
            }
        });
        dialog.show();
    }

    private void setFilterLeft(int filterLeft) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createADevSetFilterLeftNeedsAP(this, filterLeft);
        // A null listener means nothing is done with the reply; the new value only appears through
        // later status updates.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_FILTER_LEFT, param, null, true);
    }

    @Override
    protected void onStatusDataReceived() {
        // Restarts the animation from 0 only when the value has changed, so repeated identical
        // updates do not reset the wave.
        if (count != NewNeedsGetStatusService.getDevStateBean().getFilterTL()) {
            count = NewNeedsGetStatusService.getDevStateBean().getFilterTL();
            initData();
        }
        if (NewNeedsGetStatusService.getDevStateBean().getFilterTL() == 255) {
            mProgressTv.setText("- -%");
        } else {
            mProgressTv.setText(NewNeedsGetStatusService.getDevStateBean().getFilterTL()+"%");
        }
    }

    @Override
    protected void onLocationDataReceived() {

    }

    @Override
    protected void onMessageDataReceived() {

    }

    @Override
    protected void onDestroy() {
        // Stops the ticks before teardown, so no more messages are queued once the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Static, holding the activity through a WeakReference, so messages still queued do not keep a
     * destroyed activity alive; once the reference is cleared, ticks are ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<NewNeedsFilterActivity> mActicity;

        public MyHandler(NewNeedsFilterActivity activity) {
            mActicity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewNeedsFilterActivity activity = mActicity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 10 is the only message the timer sends.
                case 10:
                    // Advances up to and including count, but not past max. Ticks after the target
                    // is reached change nothing.
                    if (activity.number <= activity.count && activity.number <= max) {
                        activity.waveView.setProgress(activity.number);
                        activity.number++;
                    }
                    break;
            }
        }
    }


}

/*
 * Shows how many days remain before two filters need cleaning or replacing, as four ring views
 * read from the status service's latest device state, and opens the clean, change or message
 * screens on tap. onResume registers a local receiver for the service's message and status
 * actions, then redraws the badge and rings at once; onPause unregisters it. refreshData passes
 * each filter's left time and converted cycle to showFilter, which derives the ring angle through
 * getProgress.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.view.MaintenanceView;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * MIDERV 的维护保养界面：PM2.5 过滤网和回风过滤网的清洗、更换剩余天数。
 * 点清洗进入 DcervMidCleanActivity（"type" 为 "pm25" 时是 PM2.5 过滤网，否则回风过滤网），
 * 点更换进入 DcervMidChangeActivity。
 */
public class DcervMidMaintenanceActivity extends Activity implements View.OnClickListener {

    /**
     * Passed to judgeForeground, which accepts it because it equals the simple class name and the
     * top activity's full name ends with a dot followed by this name.
     */
    private static final String TAG = "DcervMidMaintenanceActivity";

    private ImageView mBackBtn;
    private ImageView mMessageBtn;
    private TextView mUnreadTv;
    private MaintenanceView mPm25CleanView;
    private MaintenanceView mReturnAirCleanView;
    private MaintenanceView mPm25ChangeView;
    private MaintenanceView mReturnAirChangeView;
    private TextView mFilterCleanTv;
    private TextView mFilterReplaceTv;

    /**
     * Both stay null until the first onResume, which is why onPause checks them; every onResume
     * builds a new receiver, and onPause removes the one registered last.
     */
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_maintenance);
        StatusBarUtil.initTitleBar(this, true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        // The badge and rings are read here, before any broadcast arrives, so they are current as
        // soon as the screen is visible again.
        updateUnreadMessage(DcervMidGetStatusService.getNotReadMessageCount());
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void initView() {
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mMessageBtn = (ImageView) findViewById(R.id.message_btn);
        mUnreadTv = (TextView) findViewById(R.id.unread_message_tv);
        mPm25CleanView = (MaintenanceView) findViewById(R.id.pm25_clean_view);
        mReturnAirCleanView = (MaintenanceView) findViewById(R.id.return_air_clean_view);
        mPm25ChangeView = (MaintenanceView) findViewById(R.id.pm25_change_view);
        mReturnAirChangeView = (MaintenanceView) findViewById(R.id.return_air_change_view);
        mFilterCleanTv = (TextView) findViewById(R.id.maintenance_filter_clean_tv);
        mFilterReplaceTv = (TextView) findViewById(R.id.maintenance_filter_replace_tv);

        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mPm25CleanView.setOnClickListener(this);
        mReturnAirCleanView.setOnClickListener(this);
        mPm25ChangeView.setOnClickListener(this);
        mReturnAirChangeView.setOnClickListener(this);
        mFilterCleanTv.setOnClickListener(this);
        mFilterReplaceTv.setOnClickListener(this);
    }

    /**
     * Zero hides the badge, 1 to 9 shows the number and 10 or more shows 9+; a negative count
     * matches no branch and leaves the badge as it was.
     */
    private void updateUnreadMessage(int count) {
        if (count == 0) {
            mUnreadTv.setVisibility(View.GONE);
        } else if (count > 0 && count < 10) {
            mUnreadTv.setVisibility(View.VISIBLE);
            mUnreadTv.setText(String.valueOf(count));
        } else if (count >= 10) {
            mUnreadTv.setVisibility(View.VISIBLE);
            mUnreadTv.setText("9+");
        }
    }

    /**
     * 剩余天数占周期的比例换算为圆环角度；65535 为无数据，剩余天数不小于周期时为 0。
     */
    private int getProgress(int leftDay, int cycleDay) {
        if (leftDay == 65535) {
            return 0;
        }
        // Integer arithmetic multiplies before dividing: 30 days left of a 90-day cycle gives 360
        // - 10800 / 90 = 240 degrees, and 0 days left gives the full 360. A zero cycle yields 0,
        // which avoids division by zero.
        if (cycleDay != 0 && leftDay < cycleDay) {
            return 360 - leftDay * 360 / cycleDay;
        }
        return 0;
    }

    private void showFilter(MaintenanceView view, String name, int leftTime, int cycleDay) {
        // The sentinel is tested on the raw left time before conversion, so such a filter draws an
        // empty ring while its text still comes from getLeftTimeString.
        int progress = leftTime == 65535 ? 0 : getProgress(CommonUtil.getFilterLeftDay(leftTime), cycleDay);
        view.setFilterName(name);
        // The ring's total is 0 when there is nothing to draw and a full circle otherwise.
        view.setSum(progress == 0 ? 0 : 360);
        view.setProgress(progress);
        view.setLeftDay(CommonUtil.getLeftTimeString(leftTime));
        view.invalidate();
    }

    private void refreshData() {
        MidDevStateBean bean = DcervMidGetStatusService.getDevStateBean();
        // Before the service has any device state, the views keep whatever they showed last.
        if (bean == null) {
            return;
        }
        // Both clean rings share one cycle conversion, while each replace ring uses its own
        // CommonUtil conversion.
        showFilter(mPm25CleanView, "PM2.5过滤网清洗", bean.getSaFilterClTimeLeft(),
                CommonUtil.getTotalCycleDay(bean.getSaFilterClCycle()));
        showFilter(mReturnAirCleanView, "回风过滤网清洗", bean.getRaFilClTL(),
                CommonUtil.getTotalCycleDay(bean.getRaFilCl()));
        showFilter(mPm25ChangeView, "PM2.5过滤网更换", bean.getSaFilterExTimeLeft(),
                CommonUtil.getTotalCycleDayForMidChange(bean.getSaFilterExCycle()));
        showFilter(mReturnAirChangeView, "回风过滤网更换", bean.getRaFilExTL(),
                CommonUtil.getReturnAirCycleDayForMidChange(bean.getRaFilEx()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:
                startActivity(new Intent(this, DcervMsgActivity.class));
                break;
            // Only the PM2.5 clean ring sends type pm25; the return-air ring and the clean text
            // open the same screen without it.
            case R.id.pm25_clean_view:
                Intent pm25Clean = new Intent(this, DcervMidCleanActivity.class);
                pm25Clean.putExtra("type", "pm25");
                startActivity(pm25Clean);
                break;
            case R.id.return_air_clean_view:
            case R.id.maintenance_filter_clean_tv:
                startActivity(new Intent(this, DcervMidCleanActivity.class));
                break;
            // Both replace rings and the replace text open the change screen with no extras.
            case R.id.pm25_change_view:
            case R.id.return_air_change_view:
            case R.id.maintenance_filter_replace_tv:
                startActivity(new Intent(this, DcervMidChangeActivity.class));
                break;
        }
    }

    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DcervMidGetStatusService.ACTION_MESSAGE_RECEIVED);
        filter.addAction(DcervMidGetStatusService.ACTION_STATUS_RECEIVED);
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while another screen is on top are ignored; onResume reloads
            // everything when this one comes back.
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG)) {
                return;
            }
            refreshData();
            updateUnreadMessage(DcervMidGetStatusService.getNotReadMessageCount());
        }
    }
}

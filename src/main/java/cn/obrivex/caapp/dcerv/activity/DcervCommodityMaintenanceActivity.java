package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.view.DcervMaintenanceProgressView;
import cn.obrivex.caapp.dcerv.view.MaintenanceView;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 描述：DcervCommodityMaintenanceActivity -> maintenance activity.
 *
 */

public class DcervCommodityMaintenanceActivity extends Activity implements View.OnClickListener {

    /**
     * Ring cycles in days: 30 for the Oa and PM clean timers, 365 for Sa clean and the Sa/Ra
     * change timers, 730 for the ActiveC change timer. The Oa change cycle instead comes from the
     * device through getChangeTotalCycle.
     */
    private static final int TOTAL_CYCLE_365 = 365;
    private static final int TOTAL_CYCLE_30 = 30;
    private static final int TOTAL_CYCLE_730 = 730;

    /**
     * Ring gradients chosen by getRoundColor. Blue covers the normal range. Purple covers an empty
     * ring, a full ring, or a cycle that is nearly used up.
     */
    private static final int[] GRADIENT_COLOR_BLUE = new int[]{Color.parseColor("#8EF2FF"), Color.parseColor("#5FE6F7"), Color.parseColor("#8EF2FF")};
    private static final int[] GRADIENT_COLOR_PURPLE = new int[]{Color.parseColor("#F2D1FB"), Color.parseColor("#E791FF"), Color.parseColor("#F2D1FB")};

    private static final String PROGRESS_COLOR_8EF2FF = "#8EF2FF";
    private static final String PROGRESS_COLOR_5FE6F7 = "#5FE6F7";
    private static final String PROGRESS_COLOR_E791FF = "#E791FF";
    private static final String PROGRESS_COLOR_F2D1FB = "#F2D1FB";

    private DevStateBean mDevStateBean = null;

    private RefreshBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mBroadcastManager;

    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    @Bind(R.id.maintenance_filter_clean_tv)
    TextView mMaintenanceFilterCleanTv;
    @Bind(R.id.maintenance_filter_replace_tv)
    TextView mMaintenanceFilterReplaceTv;

    @Bind(R.id.mai_oaFilClTL_pc)
    DcervMaintenanceProgressView mMaiOaFilClTLPc;
    @Bind(R.id.mai_air_oaFilClTL_pc)
    DcervMaintenanceProgressView mMaiAirOaFilClTLPc;
    @Bind(R.id.mai_saFilClTL_pc)
    DcervMaintenanceProgressView mMaiSaFilClTLPc;

    @Bind(R.id.mai_oaFilClTL_tv)
    TextView mMaiOaFilClTLTv;
    @Bind(R.id.mai_air_oaFilClTL_tv)
    TextView mMaiAirOaFilClTLTv;
    @Bind(R.id.mai_saFilClTL_tv)
    TextView mMaiSaFilClTLTv;

    @Bind(R.id.mai_clean_ll)
    LinearLayout mMaiCleanLl;
    @Bind(R.id.mai_change_ll)
    LinearLayout mMaiChangeLl;

    @Bind(R.id.mai_saFilClTL_title_tv)
    TextView mMaiSaFilClTLTitleTv;
    @Bind(R.id.mai_saFilClTL_rl)
    RelativeLayout mMaiSaFilClTLRl;

    @Bind(R.id.pm25_filter_left_day_view)
    MaintenanceView mPm25FilterChangeView;
    @Bind(R.id.pm25_enhance_filter_left_day_view)
    MaintenanceView mPm25EnhanceFilterChangeView;
    @Bind(R.id.huifeng_filter_left_day_view)
    MaintenanceView mHuifengFilterChangeView;
    @Bind(R.id.activity_filter_left_day_view)
    MaintenanceView mActivityFilterChangeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @Bind id in it.
        // initView then relies on the bound fields.
        setContentView(R.layout.activity_dcerv_commodity_maintenance_layout_two);
        StatusBarUtil.initTitleBar(DcervCommodityMaintenanceActivity.this, true);
        ButterKnife.bind(DcervCommodityMaintenanceActivity.this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and removed in onPause, so broadcasts only refresh the
        // screen while it is resumed. initdata then catches up on anything that changed while
        // paused.
        registerBroadcast();
        initdata();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A new receiver is created on every resume, so each pause removes the one added last. The
        // null checks cover a pause with nothing registered.
        if (null != mBroadcastManager && null != mBroadcastReceiver) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void initView() {
        mBackBtn.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mMessageBtn.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mMaintenanceFilterCleanTv.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mMaintenanceFilterReplaceTv.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mMaiCleanLl.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mMaiChangeLl.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mMaiOaFilClTLPc.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mMaiAirOaFilClTLPc.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mMaiSaFilClTLPc.setOnClickListener(DcervCommodityMaintenanceActivity.this);
        mPm25FilterChangeView.setOnClickListener(this);
        mPm25EnhanceFilterChangeView.setOnClickListener(this);
        mHuifengFilterChangeView.setOnClickListener(this);
        mActivityFilterChangeView.setOnClickListener(this);
    }

    private void initdata() {
        updateUnreadMessage(DcervGetStatusService.getNotReadMessageCount());
        refreshData();
    }

    /**
     * Badge rule: 0 hides it, 1 to 9 show the number, and 10 or more show "9+". A negative count
     * matches no branch and leaves the badge as it was.
     */
    private void updateUnreadMessage(int number) {
        if (number == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (number > 0 && number < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(number));
        } else if (number >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }


    /**
     * Turns days left into a ring angle from 0 to 360 that grows as the cycle is used up. Example:
     * 12 of 30 days left gives 360 - 12*360/30 = 216. Integer division truncates, so 7 of 30 gives
     * 360 - 84 = 276.
     */
    private int getProgress(int leftTime, int totalCycle) {
        int power;
        if (leftTime == 65535) {//获取剩余天数错误时（显示：???），显示原始界面（默认色）
            power = 0;
        } else {
            // A zero cycle would divide by zero. Days at or beyond the cycle mean nothing is used
            // yet. Both cases show an empty ring (0).
            if ((totalCycle == 0) || (leftTime >= totalCycle)) {
                power = 0;
            } else {
                power = 360 - ((leftTime * 360) / totalCycle);
            }
        }
        return power;
    }

    private void refreshData() {
        // Takes the latest snapshot from DcervGetStatusService on every call, so both the resume
        // path and the broadcast path show current values.
        mDevStateBean = DcervGetStatusService.getDevStateBean();

        // INVISIBLE rather than GONE keeps the space of the hidden views in the layout. Nothing
        // here sets them back to VISIBLE. Their values are still computed and set below.
        if (CommonUtil.isGZJP2Series()) {
            //串联1+2机种，隐藏送风过滤器更换/清除时间
            mMaiSaFilClTLTitleTv.setVisibility(View.INVISIBLE);
            mMaiSaFilClTLRl.setVisibility(View.INVISIBLE);

            //串联1+2机种，隐藏活性炭时间
            mActivityFilterChangeView.setVisibility(View.INVISIBLE);
        }

        mPm25FilterChangeView.setFilterName(getResources().getString(R.string.pm_glw));
        mPm25EnhanceFilterChangeView.setFilterName(getResources().getString(R.string.pm_jqglw));
        mHuifengFilterChangeView.setFilterName(getResources().getString(R.string.hf_glw));
        mActivityFilterChangeView.setFilterName(getResources().getString(R.string.hxt_glw));

        //剩余时间
        int leftTimeOaClean = mDevStateBean.getOaFilterClTimeLeft();
        int leftTimePMClean = mDevStateBean.getPmFilClTL();
        int leftTimeSaClean = mDevStateBean.getSaFilterClTimeLeft();
        int leftTimeOaChange = mDevStateBean.getOaFilterExTimeLeft();
        int leftTimeSaChange = mDevStateBean.getSaFilterExTimeLeft();
        int leftTimeRaChange = mDevStateBean.getRaFilterExTimeLeft();
        int leftTimeActiveChange = mDevStateBean.getActiveCExTimeLeft();

        int totalCycleOaChange = getChangeTotalCycle(mDevStateBean.getOaFilterExCycle());
        // Angles use the day count from CommonUtil.getFilterLeftDay, while the texts further down
        // format the raw time-left values.
        int offsetOaClean = getProgress(CommonUtil.getFilterLeftDay(leftTimeOaClean), TOTAL_CYCLE_30);
        int offsetPMClean = getProgress(CommonUtil.getFilterLeftDay(leftTimePMClean), TOTAL_CYCLE_30);
        int offsetSaClean = getProgress(CommonUtil.getFilterLeftDay(leftTimeSaClean), TOTAL_CYCLE_365);
        int offsetOaChange = getProgress(CommonUtil.getFilterLeftDay(leftTimeOaChange), totalCycleOaChange);
        int offsetSaChange = getProgress(CommonUtil.getFilterLeftDay(leftTimeSaChange), TOTAL_CYCLE_365);
        int offsetRaChange = getProgress(CommonUtil.getFilterLeftDay(leftTimeRaChange), TOTAL_CYCLE_365);
        int offsetActiveChange = getProgress(CommonUtil.getFilterLeftDay(leftTimeActiveChange), TOTAL_CYCLE_730);

        mMaiOaFilClTLPc.setSum(offsetOaClean);
        mMaiAirOaFilClTLPc.setSum(offsetPMClean);
        mMaiSaFilClTLPc.setSum(offsetSaClean);

        mPm25FilterChangeView.setSum(offsetOaChange);
        mPm25EnhanceFilterChangeView.setSum(offsetSaChange);
        mHuifengFilterChangeView.setSum(offsetRaChange);
        mActivityFilterChangeView.setSum(offsetActiveChange);

        mMaiOaFilClTLTv.setText(CommonUtil.getLeftTimeString(leftTimeOaClean));
        mMaiAirOaFilClTLTv.setText(CommonUtil.getLeftTimeString(leftTimePMClean));
        mMaiSaFilClTLTv.setText(CommonUtil.getLeftTimeString(leftTimeSaClean));
        mPm25FilterChangeView.setLeftDay(CommonUtil.getLeftTimeString(leftTimeOaChange));
        mPm25EnhanceFilterChangeView.setLeftDay(CommonUtil.getLeftTimeString(leftTimeSaChange));
        mHuifengFilterChangeView.setLeftDay(CommonUtil.getLeftTimeString(leftTimeRaChange));
        mActivityFilterChangeView.setLeftDay(CommonUtil.getLeftTimeString(leftTimeActiveChange));


        // Clean rings get a gradient picked from their angle. MaintenanceView items receive the
        // same angle through setProgress instead.
        mMaiOaFilClTLPc.setGradientColor(getRoundColor(offsetOaClean));
        mMaiAirOaFilClTLPc.setGradientColor(getRoundColor(offsetPMClean));
        mMaiSaFilClTLPc.setGradientColor(getRoundColor(offsetSaClean));
        mPm25FilterChangeView.setProgress(offsetOaChange);
        mPm25EnhanceFilterChangeView.setProgress(offsetSaChange);
        mHuifengFilterChangeView.setProgress(offsetRaChange);
        mActivityFilterChangeView.setProgress(offsetActiveChange);

        // Redraws every view so the new sums, colours and progress appear.
        mMaiOaFilClTLPc.invalidate();
        mMaiAirOaFilClTLPc.invalidate();
        mMaiSaFilClTLPc.invalidate();
        mPm25FilterChangeView.invalidate();
        mPm25EnhanceFilterChangeView.invalidate();
        mHuifengFilterChangeView.invalidate();
        mActivityFilterChangeView.invalidate();
    }

    private int[] getRoundColor(int rotateAngle) {
        // Purple above 306 (85% of 360) or at 0, blue otherwise. With a 30-day cycle, 4 days left
        // gives 312 (purple) and 5 days left gives 300 (blue).
        if((rotateAngle>306)||(rotateAngle<=0)){
            return GRADIENT_COLOR_PURPLE;
        }
        return GRADIENT_COLOR_BLUE;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:
                Intent intent = new Intent(this,DcervMsgActivity.class);
                DcervCommodityMaintenanceActivity.this.startActivity(intent);
                break;
            case R.id.maintenance_filter_clean_tv:
            // The clean label and all three clean rings open the clean screen. The change label
            // and the four change views below open the change screen.
            case R.id.mai_saFilClTL_pc:
            case R.id.mai_oaFilClTL_pc:
            case R.id.mai_air_oaFilClTL_pc:
                Intent cleanIntent = new Intent(this, DcervCleanActivity.class);
                DcervCommodityMaintenanceActivity.this.startActivity(cleanIntent);
                break;
            case R.id.maintenance_filter_replace_tv:
            case R.id.pm25_filter_left_day_view:
            case R.id.pm25_enhance_filter_left_day_view:
            case R.id.huifeng_filter_left_day_view:
            case R.id.activity_filter_left_day_view:
                startActivity(new Intent(this, DcervChangeActivity.class));
                break;

            default:
                break;
        }
    }

    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_status_received");
        filter.addAction("action_message_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 获取该更換滤网需要的总数
     *
     * @param exFilterCycle
     */
    public static int getChangeTotalCycle(int exFilterCycle) {
        // Maps cycle codes 0 to 3 to 90, 120, 150 and 180 days, in 30-day steps. Any other code
        // falls back to 90, the same as code 0.
        int totalCycle = 0;
        switch (exFilterCycle) {
            case 0:
                totalCycle = 90;
                break;
            case 1:
                totalCycle = 120;
                break;
            case 2:
                totalCycle = 150;
                break;
            case 3:
                totalCycle = 180;
                break;
            default:
                totalCycle = 90;
                break;
        }
        return totalCycle;
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped unless JudgeForegroundUtil reports this screen in front. The
            // screen name is passed as a string literal, so it will not follow a class rename.
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), "DcervCommodityMaintenanceActivity")) {
                return;
            }
            DcervCommodityMaintenanceActivity.this.refreshData();
            DcervCommodityMaintenanceActivity.this.updateUnreadMessage(DcervGetStatusService.getNotReadMessageCount());
        }
    }

}

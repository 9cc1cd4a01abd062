package cn.obrivex.caapp.dcerv.activity.mini;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.activity.DcervMsgActivity;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.view.MaintenanceView;
import cn.obrivex.caapp.util.StatusBarUtil;

public class MiniErvMaintenanceActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.back_btn)
    ImageView mBackBtn;

    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;

    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    @Bind(R.id.re_filter_change_view)
    MaintenanceView mReFilterChangeView;

    @Bind(R.id.oa_filter_pm_change_view)
    MaintenanceView mOaFilterPmChangeView;

    @Bind(R.id.filter_clean_view)
    MaintenanceView mFilterCleanView;

    @Bind(R.id.oa_filter_fir_change_view)
    MaintenanceView mOaFilterFirChangeView;

    @Bind(R.id.maintenance_filter_clean_tv)
    TextView mMaintenanceFilterCleanTv;

    @Bind(R.id.maintenance_filter_replace_tv)
    TextView mMaintenanceFilterReplaceTv;

    @Bind(R.id.mai_clean_ll)
    LinearLayout mMaiCleanLl;

    @Bind(R.id.mai_change_ll)
    LinearLayout mMaiChangeLl;

    @Bind(R.id.maintenance_button_layout)
    LinearLayout mMaintenanceButtonLayout;

    @Bind(R.id.mai_main_ll)
    LinearLayout mMaiMainLl;

    /**
     * 状态值实体类
     */
    private MiniErvDevStateBean mDevStateBean = null;

    /**
     * 进度条颜色
     */
    private static final String PROGRESS_COLOR_E791FF = "#E791FF";
    private static final String PROGRESS_COLOR_F2D1FB = "#F2D1FB";
    private static final String PROGRESS_COLOR_8EF2FF = "#8EF2FF";
    private static final String PROGRESS_COLOR_5FE6F7 = "#5FE6F7";

    /**
     * 一年的总周期天数
     */
    private static final int TOTAL_CYCLE_365 = 365;

    /**
     * 广播管理类.
     */
    private LocalBroadcastManager mBroadcastManager;

    /**
     * 广播接收器.
     */
    private RefreshBroadcastReceiver mBroadcastReceiver;

    /**
     * 整个界面的布局
     */
    @Bind(R.id.maintenance_layout)
    RelativeLayout mMaintenanceLayout;

    /**
     * 导航栏的高度
     */
    private int mNavBarHeight = 0;

    /**
     * 屏幕的高度
     */
    private int mScreenHeight = 0;

    /**
     * 内容区域底部的位置
     */
    private int mScreenBottom = 0;

    /**
     * 导航栏是否显示
     */
    private boolean mIsNavBarShowing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before ButterKnife.bind, or the binder finds no views to
        // bind.
        setContentView(R.layout.activity_mini_erv_maintenance);

        StatusBarUtil.initTitleBar(MiniErvMaintenanceActivity.this, true);

        ButterKnife.bind(this);

        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        Point point1 = new Point();
        // getRealSize includes the navigation bar and getSize excludes it, so the difference in y
        // is the space the bar takes. When both sizes are equal, neither branch runs and the flag
        // keeps its false default.
        display.getRealSize(point);
        display.getSize(point1);

        // 设置屏幕的高度
        mScreenHeight = point.y;

        if (point.y - point1.y >= mNavBarHeight) {
            // 导航栏显示的情况
            mIsNavBarShowing = true;
        } else if (point.y > point1.y && point.y - point1.y < mNavBarHeight) {
            // 隐藏导航栏情况
            mIsNavBarShowing = false;
        }

        // initView uses the bound fields, so it must run after ButterKnife.bind.
        initView();

        // 布局变化时回调，计算底部按钮的位置
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                                                                         /**
                                                                          * 布局变化时回调
                                                                          * @param v
                                                                          * @param left
                                                                          * @param top
                                                                          * @param right
                                                                          * @param bottom
                                                                          * @param oldLeft
                                                                          * @param oldTop
                                                                          * @param oldRight
                                                                          * @param oldBottom
                                                                          */
                                                                         @Override
                                                                         public void onLayoutChange(View v, int left,
                                                                                                    int top, int right,
                                                                                                    int bottom,
                                                                                                    int oldLeft,
                                                                                                    int oldTop,
                                                                                                    int oldRight,
                                                                                                    int oldBottom) {
                                                                             // The latest bottom is always recorded, even when it
                                                                             // is not a nav-bar toggle. updateScreenInfo compares
                                                                             // it with mScreenHeight.
                                                                             mScreenBottom = bottom;

                                                                             if (oldBottom != bottom) {
                                                                                 // Only a change of exactly one navigation-bar height
                                                                                 // counts as a toggle. When the bar hides, the new
                                                                                 // bottom is the full height. When it shows, the old
                                                                                 // bottom was the full height. Other size changes
                                                                                 // leave the flag and mScreenHeight alone.
                                                                                 if (bottom - oldBottom == mNavBarHeight) {
                                                                                     // 隐藏导航栏情况
                                                                                     mIsNavBarShowing = false;
                                                                                     mScreenHeight = bottom;
                                                                                     computeButtonHeight();
                                                                                 } else if (oldBottom - bottom == mNavBarHeight) {
                                                                                     // 导航栏显示的情况
                                                                                     mIsNavBarShowing = true;
                                                                                     mScreenHeight = oldBottom;
                                                                                     computeButtonHeight();
                                                                                 }
                                                                             }
                                                                         }
                                                                     }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is registered on every resume and removed in onPause, so it only listens
        // while the screen is resumed.
        registerBroadcast();


        // Data is reloaded on each resume, so changes made in the clean or change screens show up
        // on return.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover a pause that comes before any registration.
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 初始化页面.
     */
    private void initView() {
        // 事件监听
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mMaintenanceFilterCleanTv.setOnClickListener(this);
        mMaintenanceFilterReplaceTv.setOnClickListener(this);
        mMaiCleanLl.setOnClickListener(this);
        mMaiChangeLl.setOnClickListener(this);
        mFilterCleanView.setOnClickListener(this);
        mOaFilterFirChangeView.setOnClickListener(this);
        mReFilterChangeView.setOnClickListener(this);
        mOaFilterPmChangeView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        updateUnreadMessage(MiniErvGetStatusService.getNotReadMessageCount());

        refreshData();
    }

    /**
     * 更新未读消息数量
     *
     * @param unReadMessageCount 未读消息数量
     */
    private void updateUnreadMessage(int unReadMessageCount) {
        // Counts 1 to 9 are shown as digits and 10 or more as "9+". A negative count changes
        // neither the visibility nor the text.
        if (0 == unReadMessageCount) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (0 < unReadMessageCount && 10 > unReadMessageCount) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(unReadMessageCount));
        } else if (10 <= unReadMessageCount) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    /**
     * 统一计算进度比例
     *
     * @param useTime  剩余天数，65535 为无数据
     * @param leftTime 总周期天数
     * @return 进度值
     */
    private int getProgress(int useTime, int leftTime) {
        // Despite the parameter names, useTime is the remaining days and leftTime is the cycle
        // length. 65535 marks missing data and gives an empty ring.
        if (65535 == useTime) {
            return 0;
        }
        // Multiplying before dividing keeps integer precision: 10 days left of 30 gives 360 -
        // 3600/30 = 240, and 7 left of 30 gives 360 - 84 = 276. A zero cycle, or remaining days at
        // or above the cycle, gives 0 and never divides by zero.
        if ((0 != leftTime) && useTime < leftTime) {
            return 360 - useTime * 360 / leftTime;
        } else {
            return 0;
        }
    }

    /**
     * 刷新界面数据
     */
    private void refreshData() {

        // The state bean is read fresh on every refresh, so each call shows the status service's
        // current values.
        mDevStateBean = MiniErvGetStatusService.getDevStateBean();

        //圆形旁的中字号文字
        mFilterCleanView.setFilterName("\u56de\u98ce\u4fa7\u3001PM2.5\u3001\u521d\u6548\u8fc7\u6ee4\u7f51");
        mReFilterChangeView.setFilterName("\u56de\u98ce\u4fa7\u8fc7\u6ee4\u7f51");
        mOaFilterPmChangeView.setFilterName("PM2.5\u8fc7\u6ee4\u7f51");
        mOaFilterFirChangeView.setFilterName("\u521d\u6548\u8fc7\u6ee4\u7f51");

        //从状态位更新的使用时长
        int filClUseTime = mDevStateBean.getFilClTL();
        int reFilExUseTime = mDevStateBean.getReFilExTL();
        int oaFilExPMUseTime = mDevStateBean.getOaFilExPMTL();
        int oaFilClFirUseTime = mDevStateBean.getOaFilClFirTL();

        // The PM and the small-fan cycle lengths depend on the current device state. The cleaning
        // cycle is fixed at 30 days and the return-air cycle at 365.
        int pmChangeCycleTime = CommonUtil.getTotalCycleDayForMidChange(mDevStateBean.getOaFilExPM());

        int firChangeCycleTime = CommonUtil.getTotalCycleDayForSmallErvFir(mDevStateBean.getOaFilClFir());

        // 过滤网清洗
        int filClProgress = getProgress(CommonUtil.getFilterLeftDay(filClUseTime), 30);//周期为30天
        // 回风过滤网
        int reFilExProgress = getProgress(CommonUtil.getFilterLeftDay(reFilExUseTime), 365);
        // 初、中效过滤网
        int oaFilExPMProgress = getProgress(CommonUtil.getFilterLeftDay(oaFilExPMUseTime), pmChangeCycleTime);
        // 小风机滤网更换
        int oaFilClFirProgress = getProgress(CommonUtil.getFilterLeftDay(oaFilClFirUseTime), firChangeCycleTime);

        // 过滤网清洗
        if (0 == filClProgress) {
            // A progress of 0 means no data, a zero cycle or a full remaining period. In each of
            // those cases the ring total is set to 0 instead of 360.
            mFilterCleanView.setSum(0);
        } else {
            mFilterCleanView.setSum(360);
        }
        // 回风过滤网
        if (0 == reFilExProgress) {
            mReFilterChangeView.setSum(0);
        } else {
            mReFilterChangeView.setSum(360);
        }
        // 初、中效过滤网
        if (0 == oaFilExPMProgress) {
            mOaFilterPmChangeView.setSum(0);
        } else {
            mOaFilterPmChangeView.setSum(360);
        }
        // 小风机滤网更换
        if (0 == oaFilClFirProgress) {
            mOaFilterFirChangeView.setSum(0);
        } else {
            mOaFilterFirChangeView.setSum(360);
        }

        // 过滤网清洗
        mFilterCleanView.setProgress(filClProgress);
        // 回风过滤网
        mReFilterChangeView.setProgress(reFilExProgress);
        // 初、中效过滤网
        mOaFilterPmChangeView.setProgress(oaFilExPMProgress);
        // 小风机滤网更换
        mOaFilterFirChangeView.setProgress(oaFilClFirProgress);

        // 过滤网清洗
        mFilterCleanView.setLeftDay(CommonUtil.getLeftTimeString(filClUseTime));
        // 回风过滤网
        mReFilterChangeView.setLeftDay(CommonUtil.getLeftTimeString(reFilExUseTime));
        // 初、中效过滤网
        mOaFilterPmChangeView.setLeftDay(CommonUtil.getLeftTimeString(oaFilExPMUseTime));
        // 小风机滤网更换
        mOaFilterFirChangeView.setLeftDay(CommonUtil.getLeftTimeString(oaFilClFirUseTime));

        // 过滤网清洗
        mFilterCleanView.invalidate();
        // 回风过滤网
        mReFilterChangeView.invalidate();
        // 初、中效过滤网
        mOaFilterPmChangeView.invalidate();
        // 小风机滤网更换
        mOaFilterFirChangeView.invalidate();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // 返回
                finish();
                break;
            // With no break here, this case runs the code of the clean text case below.
            case R.id.filter_clean_view:
                // 过滤网清洗
            case R.id.maintenance_filter_clean_tv:
                // Both cleaning entries open the same clean screen. All three change rings and the
                // replace text open the same change screen.
                Intent intent = new Intent(this, MiniErvCleanActivity.class);
                startActivity(intent);
                break;
            case R.id.re_filter_change_view:
                // 回风过滤网
            case R.id.oa_filter_pm_change_view:
                // 初、中效过滤网
            case R.id.oa_filter_fir_change_view:
                // 小风机滤网更换
            case R.id.maintenance_filter_replace_tv:
                // 滤网更换
                Intent intentFilter = new Intent(this, MiniErvChangeActivity.class);
                startActivity(intentFilter);
                break;
            case R.id.message_btn:
                Intent intentMsg = new Intent(this, DcervMsgActivity.class);
                startActivity(intentMsg);
                break;
        }
    }

    /**
     * 注册广播.
     */
    private void registerBroadcast() {
        // 初始化广播管理器，注册接收状态改变的广播.
        mBroadcastManager = LocalBroadcastManager.getInstance(MiniErvMaintenanceActivity.this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // 消息广播接收.
        filter.addAction("action_message_received");
        filter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 广播接收器.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless JudgeForegroundUtil reports the named activity in the
            // foreground.
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(),
                    "DcervMidMaintenanceActivity")) {
                return;
            }

            // 刷新页面
            refreshData();

            // 更新未读消息数量
            updateUnreadMessage(MiniErvGetStatusService.getNotReadMessageCount());
        }
    }


    /**
     * 获取屏幕状态，底部按钮区域的计算
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The nav-bar flag is recomputed from the last layout bottom before the button area is
        // measured.
        updateScreenInfo();
        computeButtonHeight();
    }

    /**
     * 每次更新界面信息
     */
    private void updateScreenInfo() {
        // The bar counts as showing only when the content bottom is exactly one bar height above
        // the full screen height.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            // 导航栏显示的情况
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    /**
     * 计算底部按钮的高度
     */
    private void computeButtonHeight() {
        if (mIsNavBarShowing) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMaintenanceButtonLayout
                    .getLayoutParams();
            // 按钮顶部的位置
            int[] location = new int[2];
            // The location array is reused, so the button top must be read before the ring's
            // position overwrites it.
            mMaintenanceButtonLayout.getLocationOnScreen(location);
            int buttonTop = location[1];

            // 文字底部的位置
            mReFilterChangeView.getLocationOnScreen(location);
            int textBottom = location[1] + mReFilterChangeView.getHeight();

            // When the return-air ring reaches the buttons, the bottom margin is dropped and the
            // whole layout is scaled to fit. For example, 1800 / 1920 gives 0.9375. The float cast
            // keeps that ratio from becoming 0 through integer division.
            if (textBottom >= buttonTop) {
                params.bottomMargin = 0;
                mMaintenanceButtonLayout.setLayoutParams(params);

                mMaintenanceLayout.setScaleX(((float) mScreenBottom) / mScreenHeight);
                mMaintenanceLayout.setScaleY(((float) mScreenBottom) / mScreenHeight);
            }
        }
    }
}

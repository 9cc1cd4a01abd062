/*
 * Drives the main screen for one ventilation device: it shows live air data, switches the device
 * on and off, and opens the mode, airflow and timer screens. Data comes from the bean held by
 * DcervGetStatusService. Each local "action_status_received" broadcast, and each onResume,
 * re-reads that bean and runs refreshUI. The string mPowerSate moves STANDBY → STARTING → STARTED
 * → CLOSING → STANDBY through chained animation callbacks, and it gates clicks, flings and
 * refreshes. Commands sent from here are remembered with a timestamp, so that stale cloud data
 * arriving soon after does not undo the on-screen value. The back image and main layout are scaled
 * and moved from measured screen, navigation bar and anchor-view positions.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.AnimatUtil;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.MyRelativeLayoutRigh;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;

import java.util.HashMap;

/**
 * 换气主页面
 */
public class DcervPowerStateActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
    /**
     * Log tag, and also the name passed to JudgeForegroundUtil.judgeForeground when the receiver
     * decides whether to refresh.
     */
    private static final String TAG = "DcervPowerStateActivity";

    //页面序号
    private static final int OUT_ROOM_PAGE = 0;
    /**
     * Horizontal page order, left to right, is OUT_ROOM (0), IN_ROOM (1), then one wind page (2 or
     * 3), with isNewWind choosing between 2 and 3; onFling only ever steps one page at a time
     * along this order.
     */
    private static final int IN_ROOM_PAGE = 1;
    private static final int PRIVADE_WIND_PAGE = 2;
    private static final int NEW_WIND_PAGE = 3;

    //运行模式
    public static final int RUNNING_MODE_THERMAL_FROM_MEMORY = 0x00;
    /**
     * Each running mode code holds its source in the high hex digit (0x0 memory, 0x1 remote, 0x2
     * timer, 0x3 app, 0x5 aircon, going by the names) and the mode in the low digit, so 0x32 is
     * ordinary ventilation set from the app; refreshRunningMode and isMuteMode match every source
     * of one mode together.
     */
    public static final int RUNNING_MODE_MUTE_FROM_MEMORY = 0x01;
    public static final int RUNNING_MODE_ORDINARY_FROM_MEMORY = 0x02;
    public static final int RUNNING_MODE_INNER_FROM_MEMORY = 0x03;
    public static final int RUNNING_MODE_FIX_FROM_MEMORY = 0x04;
    public static final int RUNNING_MODE_AUTO_FROM_MEMORY = 0x05;

    public static final int RUNNING_MODE_THERMAL_FROM_REMOCON = 0x10;
    public static final int RUNNING_MODE_MUTE_FROM_REMOCON = 0x11;
    public static final int RUNNING_MODE_ORDINARY_FROM_REMOCON = 0x12;
    public static final int RUNNING_MODE_INNER_FROM_REMOCON = 0x13;
    public static final int RUNNING_MODE_FIX_FROM_REMOCON = 0x14;
    public static final int RUNNING_MODE_AUTO_FROM_REMOCON = 0x15;

    public static final int RUNNING_MODE_THERMAL_FROM_TIMER = 0x20;
    public static final int RUNNING_MODE_MUTE_FROM_TIMER = 0x21;
    public static final int RUNNING_MODE_ORDINARY_FROM_TIMER = 0x22;
    public static final int RUNNING_MODE_INNER_FROM_TIMER = 0x23;
    public static final int RUNNING_MODE_FIX_FROM_TIMER = 0x24;
    public static final int RUNNING_MODE_AUTO_FROM_TIMER = 0x25;

    public static final int RUNNING_MODE_THERMAL_FROM_APP = 0x30;
    public static final int RUNNING_MODE_MUTE_FROM_APP = 0x31;
    public static final int RUNNING_MODE_ORDINARY_FROM_APP = 0x32;
    public static final int RUNNING_MODE_INNER_FROM_APP = 0x33;
    public static final int RUNNING_MODE_FIX_FROM_APP = 0x34;
    public static final int RUNNING_MODE_AUTO_FROM_APP = 0x35;

    public static final int RUNNING_MODE_THERMAL_FROM_AIRCON = 0x50;
    public static final int RUNNING_MODE_MUTE_FROM_AIRCON = 0x51;
    public static final int RUNNING_MODE_ORDINARY_FROM_AIRCON = 0x52;
    public static final int RUNNING_MODE_INNER_FROM_AIRCON = 0x53;
    public static final int RUNNING_MODE_FIX_FROM_AIRCON = 0x54;
    public static final int RUNNING_MODE_AUTO_FROM_AIRCON = 0x55;

    /**
     * Values of mPowerSate; STARTING and CLOSING exist only while the power animations run, and
     * isPowerLoding and the broadcast receiver use them to block navigation and data refreshes.
     */
    private static final String STANDBY = "standby";
    private static final String STARTED = "started";
    private static final String STARTING = "starting";
    private static final String CLOSING = "closing";

    //运行模式文字  自动eco:0  内循环:1  热交换:2 普通换气:3  混风:4  静音:5
    private static final String[] RUNNING_MODE_TEXT = {"自动ECO", "内循环", "热交换", "普通换气", "混风", "静音"};

    /**
     * Design height in dp of the main layout; setMainLayoutScaleAndMoveToTop converts it to pixels
     * and shrinks the layout when the space below the title bar is smaller.
     */
    private static final int HEIGHT_LAYOUT = 620; //指定规则布局总高度 固定

    /**
     * Markers the device data uses for "no reading": 0x7f for the TVOC level, 0xff for one-byte
     * fields such as humidity and air volume, 0xffff for two-byte fields such as PM2.5, CO2 and
     * energy saving.
     */
    private static final int INVALID_DATA_7F = 0x7f;
    private static final int INVALID_DATA_FF = 0xff;
    private static final int INVALID_DATA_FFFF = 0xffff;

    /**
     * Request codes that onActivityResult uses to tell which sub-screen returned a result.
     */
    private static final int MODE_REQUEST_CODE = 0x01;

    private static final int WIND_REQUEST_CODE = 0x02;
    private static final int TIMER_REQUEST_CODE = 0x03;

    public ImageView mBackBtn = null;
    public ImageView mMoreBtn = null;
    public TextView mTitleText = null;
    private RelativeLayout mOutTitleLayout = null;
    private RelativeLayout mInTitleLayout = null;
    private RelativeLayout mOtherTitleLayout = null;
    private TextView mOtherTitleTv = null;
    private RelativeLayout mGreeneryLayout = null;
    private ImageView mStateIv = null;
    private RelativeLayout mPmArea = null;
    private TextView mPowerSateTv = null;
    private RelativeLayout mPmValueLayoutFirst = null;
    private TextView mPmValueTvFirst = null;
    private TextView mPollutionTvFirst = null;
    private RelativeLayout mPmValueLayoutSecond = null;
    private TextView mPmValueTvSecond = null;
    private TextView mPollutionTvSecond = null;
    private LinearLayout mOaDetailInfoLayout = null;
    private TextView mOaHumidityValueTv = null;
    private TextView mOaTempValueTv = null;
    private RelativeLayout mInDetailInfoLayout = null;
    private TextView mEnergySaveTv = null;
    private TextView mCO2SaveTv = null;
    private ImageView mAirConJointIv = null;
    private ImageView mAirConJointSecondIv = null;
    private TextView mRaTVOCValueTv = null;
    private TextView mRaHumidityValueTv = null;
    private TextView mRaTempValueTv = null;
    private TextView mRaCO2ValueTv = null;
    private LinearLayout mSaDetailInfoLayout = null;
    private TextView mSaTempValueTv = null;
    private ImageView mIndicatorIv = null;
    private ImageView mBottomBackIv = null;
    private LinearLayout mControlLayout = null;
    private RelativeLayout mModeLayout = null;
    private ImageView mModeIv = null;
    private TextView mModeTv = null;
    private MyRelativeLayoutRigh mWindLayout = null;
    private ImageView mAirVolumeIv = null;
    private TextView mAirVolumeTv = null;
    private ImageView mPowerSwitch = null;
    private ImageView mTimeBtn = null;
    private TextView mTimerTv = null;

    /**
     * Drives most of the screen's branching; it starts as STANDBY and initView, onResume,
     * checkPowerState, dealRunningStatusChange and the animation callbacks move it along.
     */
    private String mPowerSate = STANDBY; //开关机状态
    /**
     * Vertical translation for the power button, worked out again in powerIvOpenAnimation and
     * powerIvCloseAnimation just before each animation.
     */
    private float mPowerDistance = 0; //开关按钮动画移动的距离
    private float mControlHeight = 0;
    /**
     * True while a page slide or the power-on slide is running; onFling ignores swipes while it is
     * set, and the pm layout animation callbacks clear it.
     */
    private boolean mIsChangePage = false;
    private int mCurrentPage = 0; //当前显示的页面
    private GestureDetector mGestureDetector = null;
    /**
     * Replaced by the service's latest bean on every refreshUIByTheNewestData call, so it is only
     * as fresh as the last refresh.
     */
    private DevStateBean mData = null; //RA 室内    OA  室外   SA 送风

    /**
     * Times (System.currentTimeMillis) of the last command sent from this screen; -1 means none
     * was sent, so any data timestamp is later by far more than the trust window.
     */
    private long mRunningStatusSetTimestamp = -1;
    private long mRunningModeSetTimestamp = -1;
    private long mAirVolumeSetTimestamp = -1;
    /**
     * Values this screen last set or accepted; -1 means unknown, and each getCorrect* method seeds
     * it from the cloud data on first use.
     */
    private int mRunningStatus = -1;
    private int mRunningMode = -1;
    private int mAirVolume = -1;

    /**
     * Gate for the power button; cleared when a power change starts and set again by the end
     * callbacks of the green, dust, open and close animations.
     */
    private boolean mIsPowerBtnClickable = true;

    private ObjectAnimator mPowerCircleAnimator = null;

    /**
     * Navigation bar state, first guessed in onCreate and then kept current by the layout listener
     * and updateScreenInfo; setBackImageMarginByNavBar reads mIsNavBarShowing.
     */
    private int mNavBarHeight = 0; //底部导航高度
    private boolean mIsNavBarShowing = false; //底部导航栏是否显示
    private int mScreenHeight = 0; //屏幕总高度
    /**
     * Bottom of the content view from the latest layout pass; setMainLayoutScaleAndMoveToTop uses
     * it as the limit of usable height.
     */
    private int mScreenBottom = 0;
    /**
     * Lets onWindowFocusChanged play the opening air-quality animation only on the first focus
     * after creation.
     */
    private boolean mIsFromOnCreate = false;//系统首次执行于onCreate方法
    /**
     * Reused buffer for getLocationOnScreen in onFling, so no new array is allocated per fling.
     */
    private int[] mIndicatorLocation = new int[2];
    /**
     * Set when the mode screen returns, so refreshTimer skips one refresh; refreshUI clears it at
     * its end.
     */
    private boolean mIsFromActivityResult = false;

    /**
     * Generation counter for the dust and leaf animations; each new one increments it, and an end
     * callback clears mGreeneryLayout only if no newer animation has started since.
     */
    private int mAnimId = 0;

    /**
     * Geometry of the bottom back image, set by computeBackImageHeight and computeBackImageScale
     * and read by resetBackImage and the open and close animations.
     */
    private float mBackImgScaleY = 1.0f;
    private float mBackImgHeight = 0;
    private float mLayoutScale = 1.0f;

    private RelativeLayout mMainLayout;

    private View mIndicatorAndControlCenterView;
    private View mPowerBtnCenterView;
    private TextView mPmValueTitle;
    private TextView mPmValueDanweiTvSecond;
    private TextView mPmValueDanweiTvFirst;
    private RelativeLayout mRaTvocLayout;
    private RelativeLayout mRaCO2Layout;

    private RelativeLayout mTimerlayout;
    private TextView mPollutionStateStandardTv;

    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the layout, gesture detector and screen measurements before initView, because
        // initView may call initToPowerOnStatus, which reads layout params and screen positions.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_power_state);
        StatusBarUtil.initTitleBar(this, true);
        mGestureDetector = new GestureDetector(this, this);

        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        // getRealSize includes the navigation bar and getSize does not, so their height difference
        // is the space the bar takes; for example a real height of 2340 px, a usable height of
        // 2214 px and a bar of 126 px gives 126 ≥ 126, so the bar counts as showing.
        Display display = getWindowManager().getDefaultDisplay();
        Point p1 = new Point();
        Point p2 = new Point();
        display.getRealSize(p1);
        display.getSize(p2);
        mScreenHeight = p1.y;

        // When the two heights are equal, neither branch runs and mIsNavBarShowing keeps its
        // default of false.
        if (p1.y - p2.y >= mNavBarHeight) {
            //视图的底部实际高度  vs  可显示的底部高度
            mIsNavBarShowing = true;  //底部栏显示
        } else if (p1.y > p2.y && ((p1.y - p2.y) < mNavBarHeight)) {
            mIsNavBarShowing = false; //底部栏不显示
        }

        mIsFromOnCreate = true;

        initView();

        // Tracks the content bottom on every layout pass; when it changes by exactly the bar
        // height, the bar has been shown or hidden and the layout scale and back image are
        // recomputed. Other changes only update mScreenBottom.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if (bottom - oldBottom == mNavBarHeight) {
                        //底部导航栏隐藏
                        mIsNavBarShowing = false;
                        // The bar has just hidden, so the new, larger bottom is the full screen
                        // height.
                        mScreenHeight = bottom;
                        setMainLayoutScaleAndBackImageHeight();
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        //底部导航栏显示
                        mIsNavBarShowing = true;
                        // The bar has just appeared, so the old, larger bottom is still the full
                        // screen height.
                        mScreenHeight = oldBottom;
                        setMainLayoutScaleAndBackImageHeight();
                    }
                }
            }
        });
    }

    /**
     * Called from every onResume and matched by the unregister in onPause, so updates arrive only
     * while the screen is in the foreground.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Reads the service's current bean directly; the power state and starting page chosen at
        // the end of this method come from its running status.
        mData = DcervGetStatusService.getDevStateBean();
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mBottomBackIv = (ImageView) findViewById(R.id.back_animation_iv);
        mPowerSwitch = (ImageView) findViewById(R.id.power_switch_iv);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_tv);
        setTitle();
        mMoreBtn = (ImageView) findViewById(R.id.more_btn);
        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreBtn.setOnClickListener(this);
        // This screen has no message button, so it is always hidden here.
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        mOutTitleLayout = (RelativeLayout) findViewById(R.id.out_title_layout);
        mInTitleLayout = (RelativeLayout) findViewById(R.id.in_title_layout);
        mOtherTitleLayout = (RelativeLayout) findViewById(R.id.other_title_layout);
        mOtherTitleTv = (TextView) findViewById(R.id.other_title_tv);
        mPmArea = (RelativeLayout) findViewById(R.id.pm_area);
        mPowerSateTv = (TextView) findViewById(R.id.power_state_hint);
        mStateIv = (ImageView) findViewById(R.id.state_iv);
        mPmValueLayoutFirst = (RelativeLayout) findViewById(R.id.pm_value_layout_first);
        mPmValueTvFirst = (TextView) findViewById(R.id.pm_value_tv_first);
        mPollutionTvFirst = (TextView) findViewById(R.id.pollution_state_tv_first);
        mPmValueLayoutSecond = (RelativeLayout) findViewById(R.id.pm_value_layout_second);
        mPmValueTvSecond = (TextView) findViewById(R.id.pm_value_tv_second);
        mPollutionTvSecond = (TextView) findViewById(R.id.pollution_state_tv_second);
        mGreeneryLayout = (RelativeLayout) findViewById(R.id.greennery_layout);
        mOaDetailInfoLayout = (LinearLayout) findViewById(R.id.out_detail_info_layout);
        mOaHumidityValueTv = (TextView) findViewById(R.id.out_shidu_value);
        mOaTempValueTv = (TextView) findViewById(R.id.out_temp_value);
        mInDetailInfoLayout = (RelativeLayout) findViewById(R.id.in_detail_info_layout);
        mEnergySaveTv = (TextView) findViewById(R.id.neng_liang_value);
        mCO2SaveTv = (TextView) findViewById(R.id.jian_pai_value);
        mAirConJointIv = (ImageView) findViewById(R.id.air_condition_linkage_iv);
        mAirConJointSecondIv = (ImageView) findViewById(R.id.air_condition_linkage_second_iv);
        mRaTVOCValueTv = (TextView) findViewById(R.id.in_TVOC_value);
        mRaHumidityValueTv = (TextView) findViewById(R.id.in_shidu_value);
        mRaTempValueTv = (TextView) findViewById(R.id.in_temp_value);
        mRaCO2ValueTv = (TextView) findViewById(R.id.in_tan_value);
        mSaDetailInfoLayout = (LinearLayout) findViewById(R.id.other_detail_info_layout);
        mSaTempValueTv = (TextView) findViewById(R.id.other_temp_value);
        mIndicatorIv = (ImageView) findViewById(R.id.indicator_iv);
        mIndicatorAndControlCenterView = findViewById(R.id.indicator_and_control_center_view);
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
        mControlLayout = (LinearLayout) findViewById(R.id.control_layout);
        mModeLayout = (RelativeLayout) findViewById(R.id.mode_layout);
        mModeIv = (ImageView) findViewById(R.id.mode_iv);
        mModeTv = (TextView) findViewById(R.id.mode_tv);
        mModeLayout.setOnClickListener(this);
        mWindLayout = (MyRelativeLayoutRigh) findViewById(R.id.wind_layout);
        mAirVolumeIv = (ImageView) findViewById(R.id.wind_iv);
        mAirVolumeTv = (TextView) findViewById(R.id.wind_tv);
        mWindLayout.setOnClickListener(this);
        mPowerSwitch.setOnClickListener(this);
        mTimeBtn = (ImageView) findViewById(R.id.time_btn);
        mTimerTv = (TextView) findViewById(R.id.timer_tv);
        mRaTvocLayout = (RelativeLayout) findViewById(R.id.ra_tvoc_layout);
        mRaCO2Layout = (RelativeLayout) findViewById(R.id.ra_co2_layout);
        mTimerlayout = (RelativeLayout) findViewById(R.id.timer_layout);
        mTimerlayout.setOnClickListener(this);

        mPmValueTitle = (TextView) findViewById(R.id.pm_value_title);
        mPmValueDanweiTvSecond = (TextView) findViewById(R.id.pm_value_danwei_tv_second);
        mPmValueDanweiTvFirst = (TextView) findViewById(R.id.pm_value_danwei_tv1);
        mPollutionStateStandardTv = (TextView) findViewById(R.id.pollution_state_standard_tv);

        // Running status 0 starts in the off pose on page 0; status 1 starts already on the indoor
        // page with the on pose applied, with no animation. Any other status keeps the STANDBY
        // default.
        if (mData.getRunningStatus() == 0) {
            mPowerSate = STANDBY;
            mCurrentPage = 0;
        } else if (mData.getRunningStatus() == 1) {
            mPowerSate = STARTED;
            mCurrentPage = 1;
            initToPowerOnStatus(); //直接显示为开机状态
        }
    }

    @Override
    protected void onResume() {
        // The receiver is registered before the service starts, so a broadcast sent right after
        // the first poll is not missed.
        super.onResume();
        registerBroadcast();
        // The status service is started only when this activity is on top, so a resume under
        // another screen does not restart polling.
        if (CommonUtil.isTopActivity(this, DcervPowerStateActivity.class.getName())) {
            Intent i = new Intent();
            i.setClass(this, DcervGetStatusService.class);
            startService(i);
        }
        // mPowerSate is set from the reconciled status before refreshing, so a state change that
        // happened while paused is taken as already done and refreshUI does not animate it.
        int tempRunningStatus = getCorrectRunningStatus();
        if (tempRunningStatus == 0) {
            mPowerSate = STANDBY;
        } else if (tempRunningStatus == 1) {
            mPowerSate = STARTED;
        }
        refreshUIByTheNewestData(false);
    }

    @Override
    protected void onPause() {
        // Unregisters only if onResume has created both the manager and the receiver.
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Re-reads every widget from mData. When the reconciled status agrees with mPowerSate the
     * static on or off pose is applied first; when it disagrees, checkPowerState at the end starts
     * the animated transition instead.
     */
    private void refreshUI() {
        int tempRunningStatus = getCorrectRunningStatus();
        if (tempRunningStatus == 0 && STANDBY.equals(mPowerSate)) {
            initToPowerOffStatus();
        } else if (tempRunningStatus == 1 && STARTED.equals(mPowerSate)) {
            initToPowerOnStatus();
        }

        refreshWindPathTitle();
        refreshPM25(mCurrentPage);
        refreshOAInfo();
        refreshRAInfo();
        refreshSAInfo();
        refreshIndicator();
        refreshRunningMode();
        refreshAirVolume();
        refreshPowerButton();
        refreshTimer();
        checkPowerState();

        // Clears the one-shot flag only after refreshTimer has seen it, so exactly one refresh
        // after a mode-screen result leaves the timer text alone.
        mIsFromActivityResult = false;
    }

    /**
     * 刷新title
     */
    private void refreshWindPathTitle() {
        // Picks the title of the wind page from the device's wind path, the same test that onFling
        // uses to choose page 2 or 3.
        if (!isNewWind()) {
            mOtherTitleTv.setText(getResources().getString(R.string.provide_wind_title));
        } else {
            mOtherTitleTv.setText(getResources().getString(R.string.new_wind_title));
        }
    }

    /**
     * 根据不同index，刷新空气质量值
     *
     * @param currentPage
     */
    private void refreshPM25(int currentPage) {
        // The second value field always shows indoor PM2.5, whatever the page; the first shows
        // outdoor or supply air, depending on the page.
        if (mData.getRaPM25Cur() == INVALID_DATA_FFFF) {
            mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
        }
        if (currentPage == OUT_ROOM_PAGE) {
            if (mData.getOaPM25Cur() == INVALID_DATA_FFFF) {
                mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
            } else {
                mPmValueTvFirst.setText(String.valueOf(mData.getOaPM25Cur()));
            }
            int airLevelStrId = CommonUtil.getAirLevel(mData.getOaPM25Cur());
            updatePM25Color(airLevelStrId);
        } else if (currentPage == IN_ROOM_PAGE) {
            int airLevelStrId = CommonUtil.getAirLevel(mData.getRaPM25Cur());
            updatePM25Color(airLevelStrId);
        } else if (currentPage == NEW_WIND_PAGE || currentPage == PRIVADE_WIND_PAGE) {
            if (mData.getSaPM25Cur() == INVALID_DATA_FFFF) {
                mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
            } else {
                mPmValueTvFirst.setText(String.valueOf(mData.getSaPM25Cur()));
            }
            int airLevelStrId = CommonUtil.getAirLevel(mData.getSaPM25Cur());
            updatePM25Color(airLevelStrId);
        }
    }

    /**
     * 刷新室外信息
     */
    private void refreshOAInfo() {
        if (mData.getOaHumidityCur() == INVALID_DATA_FF) {
            mOaHumidityValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mOaHumidityValueTv.setText(String.valueOf(mData.getOaHumidityCur()));
        }
        // Temperatures outside −30 to 50 inclusive count as missing, so 50 is shown but 51 shows
        // the no-data text.
        if (mData.getOaTempCur() >= -30 && mData.getOaTempCur() <= 50) {
            mOaTempValueTv.setText(String.valueOf(mData.getOaTempCur()));
        } else {
            mOaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    private void refreshRAInfo() {
        if (mData.getRaHumidityCur() == INVALID_DATA_FF) {
            mRaHumidityValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mRaHumidityValueTv.setText(String.valueOf(mData.getRaHumidityCur()));
        }
        if (mData.getRaTempCur() >= -30 && mData.getRaTempCur() <= 50) {
            mRaTempValueTv.setText(String.valueOf(mData.getRaTempCur()));
        } else {
            mRaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        }
        // CO2 and TVOC are shown only on the ZJD2C series; on others the layout is made INVISIBLE
        // rather than GONE, so the remaining fields keep their positions.
        if (CommonUtil.isZJD2CSeries()) {
            if (mData.getRaCO2Cur() == INVALID_DATA_FFFF) {
                mRaCO2ValueTv.setText(getResources().getString(R.string.no_data_str));
            } else {
                mRaCO2ValueTv.setText(String.valueOf(mData.getRaCO2Cur()));
            }
        } else {
            mRaCO2Layout.setVisibility(View.INVISIBLE);
        }

        // The indoor page also carries the energy, cold-protection, air-conditioner link and
        // CO2-saving indicators, so they are refreshed together with it.
        refreshTVOC();
        refreshEnergySave();
        refreshColdFlag();
        refreshAirConJoint();
        refreshCO2Save();
    }

    private void refreshSAInfo() {
        if (mData.getSaTempCur() >= -30 && mData.getSaTempCur() <= 50) {
            mSaTempValueTv.setText(String.valueOf(mData.getSaTempCur()));
        } else {
            mSaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * 刷新风量状态
     */
    private void refreshAirVolume() {
        // Reads the reconciled air volume even in mute mode, so that getCorrectAirVolume still
        // updates mAirVolume from settled cloud data.
        int airVolume = getCorrectAirVolume();
        // In mute mode the wind control gets a special background and a generic label; onClick
        // also refuses to open the wind screen in this mode.
        if (isMuteMode()) {
            mWindLayout.setIsMuteMode(true);
            mWindLayout.setBackground(getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
            mAirVolumeTv.setText("风量");
        } else {
            mWindLayout.setIsMuteMode(false);
            mWindLayout.setBackground(null);
            // Volume 0 is weak and 1 is strong; any other value, including the -1 that
            // getCorrectAirVolume can return, leaves the label unchanged.
            switch (airVolume) {
                case 0:
                    mAirVolumeTv.setText("风量弱");
                    break;
                case 1:
                    mAirVolumeTv.setText("风量强");
                    break;
                default:
            }
        }
    }

    /**
     * 刷新进出风方向指示图片
     */
    private void refreshIndicator() {
        // The airflow arrow is shown only when fully started; during STARTING or CLOSING it is
        // hidden here, and the power animations control it themselves.
        if (STARTED.equals(mPowerSate)) {
            mIndicatorIv.setVisibility(View.VISIBLE);
            if (mCurrentPage == OUT_ROOM_PAGE) {
                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_out_door);
            } else if (mCurrentPage == IN_ROOM_PAGE) {
                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_wind);
            } else if (mCurrentPage == NEW_WIND_PAGE || mCurrentPage == PRIVADE_WIND_PAGE) {
                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_in_door);
            }
        } else {
            mIndicatorIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据开关机状态刷新图片
     */
    private void refreshPowerButton() {
        // In STARTING or CLOSING neither branch runs, so the disabled-icon set by
        // dealRunningStatusChange stays in place.
        if (STARTED.equals(mPowerSate)) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
        } else if (STANDBY.equals(mPowerSate)) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
        }
    }

    private void refreshTimer() {
        // onActivityResult has just written the timer text from the timer screen, and the service
        // bean may not hold the new timer yet, so the old value must not overwrite it.
        if (mIsFromActivityResult) {
            //以防调用ActivityResult 数据延迟更新导致的显示错误
            return;
        }
        String timer = CommonUtil.getTimerString(mData);
        mTimerTv.setText(timer);
    }

    /**
     * 刷新节能量信息
     */
    private void refreshEnergySave() {
        if (mData.getEnergySave() == INVALID_DATA_FFFF) {
            mEnergySaveTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mEnergySaveTv.setText(String.valueOf(mData.getEnergySave()));
        }
    }

    /**
     * 刷新防冻结防结露信息
     */
    private void refreshColdFlag() {
        // Flag 0 hides both cold-protection icons in all three detail layouts, 1 shows only the
        // dew icons and 2 only the freezing icons; any other value leaves the icons as they were.
        int coldFlag = mData.getColdFlag();
        if (coldFlag == 0) {
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
        } else if (coldFlag == 1) {
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.VISIBLE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.VISIBLE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.VISIBLE);
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
        } else if (coldFlag == 2) {
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.VISIBLE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.VISIBLE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新空调联动信息
     */
    private void refreshAirConJoint() {
        // Values other than 0 or 1 leave both link icons unchanged.
        int acJoint = mData.getAirconJoint();
        if (acJoint == 0) {
            mAirConJointIv.setVisibility(View.GONE);
            mAirConJointSecondIv.setVisibility(View.GONE);
        } else if (acJoint == 1) {
            mAirConJointIv.setVisibility(View.VISIBLE);
            mAirConJointSecondIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新节排CO2量信息
     */
    private void refreshCO2Save() {
        if (mData.getCO2Save() == INVALID_DATA_FFFF) {
            mCO2SaveTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mCO2SaveTv.setText(String.valueOf(mData.getCO2Save()));
        }
    }

    /**
     * 刷新TVOC信息
     */
    private void refreshTVOC() {
        // For example, a level of 4 shows the high label; values with no branch, such as 6, keep
        // the previous text.
        if (CommonUtil.isZJD2CSeries()) {
            //ra_tvoc   0:Low; 1,2:Medium; 3,4,5:High; 7F:无数据
            if (mData.getRaTVOCCur() == 3 || mData.getRaTVOCCur() == 4 || mData.getRaTVOCCur() == 5) {
                mRaTVOCValueTv.setText(R.string.dcerv_tvoc_high);
            } else if (mData.getRaTVOCCur() == 1 || mData.getRaTVOCCur() == 2) {
                mRaTVOCValueTv.setText(R.string.dcerv_tvoc_middle);
            } else if (mData.getRaTVOCCur() == 0) {
                mRaTVOCValueTv.setText(R.string.dcerv_tvoc_low);
            } else if (mData.getRaTVOCCur() == 127) {
                mRaTVOCValueTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mRaTvocLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新运行模式
     */
    private void refreshRunningMode() {
        // Starts from the label already shown, so a mode code that matches no case keeps both the
        // old label and the old icon.
        String runningModeText = String.valueOf(mModeTv.getText());
        // Reconciled mode, so a mode just chosen on the mode screen is not replaced by older cloud
        // data within the 5 second window.
        int runningMode = getCorrectRunningMode();
        switch (runningMode) {
            case RUNNING_MODE_THERMAL_FROM_MEMORY:
            case RUNNING_MODE_THERMAL_FROM_REMOCON:
            case RUNNING_MODE_THERMAL_FROM_TIMER:
            case RUNNING_MODE_THERMAL_FROM_APP:
            case RUNNING_MODE_THERMAL_FROM_AIRCON:
                runningModeText = RUNNING_MODE_TEXT[2];
                mModeIv.setImageResource(R.drawable.dcerv_icon_thermal_cycle);
                break;
            case RUNNING_MODE_INNER_FROM_MEMORY:
            case RUNNING_MODE_INNER_FROM_REMOCON:
            case RUNNING_MODE_INNER_FROM_TIMER:
            case RUNNING_MODE_INNER_FROM_APP:
            case RUNNING_MODE_INNER_FROM_AIRCON:
                runningModeText = RUNNING_MODE_TEXT[1];
                mModeIv.setImageResource(R.drawable.dcerv_icon_inner_loop);
                break;
            case RUNNING_MODE_MUTE_FROM_MEMORY:
            case RUNNING_MODE_MUTE_FROM_REMOCON:
            case RUNNING_MODE_MUTE_FROM_TIMER:
            case RUNNING_MODE_MUTE_FROM_APP:
            case RUNNING_MODE_MUTE_FROM_AIRCON:
                runningModeText = RUNNING_MODE_TEXT[5];
                mModeIv.setImageResource(R.drawable.dcerv_mute_icon_btn);
                break;
            case RUNNING_MODE_ORDINARY_FROM_MEMORY:
            case RUNNING_MODE_ORDINARY_FROM_REMOCON:
            case RUNNING_MODE_ORDINARY_FROM_TIMER:
            case RUNNING_MODE_ORDINARY_FROM_APP:
            case RUNNING_MODE_ORDINARY_FROM_AIRCON:
                runningModeText = RUNNING_MODE_TEXT[3];
                mModeIv.setImageResource(R.drawable.dcerv_icon_rdinary_ventilation);
                break;
            case RUNNING_MODE_FIX_FROM_MEMORY:
            case RUNNING_MODE_FIX_FROM_REMOCON:
            case RUNNING_MODE_FIX_FROM_TIMER:
            case RUNNING_MODE_FIX_FROM_APP:
            case RUNNING_MODE_FIX_FROM_AIRCON:
                runningModeText = RUNNING_MODE_TEXT[4];
                mModeIv.setImageResource(R.drawable.dcerv_icon_fix_wind);
                break;
            case RUNNING_MODE_AUTO_FROM_MEMORY:
            case RUNNING_MODE_AUTO_FROM_REMOCON:
            case RUNNING_MODE_AUTO_FROM_TIMER:
            case RUNNING_MODE_AUTO_FROM_APP:
            case RUNNING_MODE_AUTO_FROM_AIRCON:
                runningModeText = RUNNING_MODE_TEXT[0];
                mModeIv.setImageResource(R.drawable.dcerv_icon_auto_eco);
            // The auto case has no break and falls into the empty default, which changes nothing.
            default:
        }
        mModeTv.setText(runningModeText);
    }

    /**
     * Compares the reconciled device status with mPowerSate and starts the matching transition
     * when the device was switched elsewhere; in that case no command is sent. While STARTED it
     * instead compares the current air level of the page with the level the service kept from the
     * previous poll, and plays the leaf animation when the level falls to 0 or the dust animation
     * when it rises from 0.
     */
    private void checkPowerState() {
        int tempRunningStatus = getCorrectRunningStatus();
        int currentAirLevel = 0;
        int lastAirLevel = 0;
        switch (mPowerSate) {
            case STANDBY:
                // mPowerSate is set to STARTING before dealRunningStatusChange runs, so that
                // method skips its own state change and command and goes straight to the starting
                // visuals; power-on always begins on the outdoor page.
                if (tempRunningStatus == 1) {
                    mIsPowerBtnClickable = false;
                    mCurrentPage = OUT_ROOM_PAGE;
                    mIsChangePage = true;
                    mPowerSate = STARTING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                }
                break;
            case STARTED:
                // mPowerSate is set to CLOSING first for the same reason, and
                // dealRunningStatusChange(false) then plays only the closing visuals.
                if (tempRunningStatus == 0) {
                    mIsPowerBtnClickable = false;
                    mPowerSate = CLOSING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                } else {
                    if (mCurrentPage == IN_ROOM_PAGE) {
                        currentAirLevel = CommonUtil.getAirLevel(DcervGetStatusService.getDevStateBean().getRaPM25Cur());
                        lastAirLevel = DcervGetStatusService.getLastRaAirLevel();
                    } else if (mCurrentPage == OUT_ROOM_PAGE) {
                        currentAirLevel = CommonUtil.getAirLevel(DcervGetStatusService.getDevStateBean().getOaPM25Cur());
                        lastAirLevel = DcervGetStatusService.getLastOaAirLevel();
                    } else if (mCurrentPage == NEW_WIND_PAGE) {
                        currentAirLevel = CommonUtil.getAirLevel(DcervGetStatusService.getDevStateBean().getSaPM25Cur());
                        lastAirLevel = DcervGetStatusService.getLastSaAirLevel();
                    }
                    // The animation plays only on a change to or from level 0; a move between two
                    // non-zero levels, such as 1 to 2, plays nothing.
                    if (currentAirLevel == 0 && lastAirLevel != 0) {
                        showGreenAnim();
                    } else if (currentAirLevel != 0 && lastAirLevel == 0) {
                        showAirLevelAnim(false);
                    }
                }
                break;
            case STARTING:
                break;
            case CLOSING:
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_btn:
                // Back and settings are ignored while a power change is animating, so the screen
                // is not left halfway through a transition.
                if (isPowerLoding()) {
                    return;
                }
                goBack();
                break;
            case R.id.more_btn:
                if (isPowerLoding()) {
                    return;
                }
                intent = new Intent(DcervPowerStateActivity.this, DcervSetingActivity.class);
                startActivity(intent);
                break;
            case R.id.power_switch_iv:
                // Clicks are swallowed while an earlier power change is still animating; the end
                // callbacks set the flag again.
                if (!mIsPowerBtnClickable) {
                    //do nothing
                } else if (!NetWorkUtils.isNetworkConnected(DcervPowerStateActivity.this)) {
                    // -1 is the code passed for "no network"; Util.getServerErrMsg turns it into
                    // the dialog text.
                    showErrorDialog(-1);
                    return;
                } else {
                    // The flag is cleared only after the command path has started, and only on
                    // this branch, so a failed network check leaves the button usable.
                    dealRunningStatusChange(true);
                    mIsPowerBtnClickable = false;
                }
                break;
            case R.id.timer_layout:
                if (isPowerLoding()) {
                    return;
                }
                // The next screen opens only when FastClickUtils.isNotFastClick() returns true.
                if (FastClickUtils.isNotFastClick()) {
                    Intent newInt = new Intent(this, DcervTimingSwitchActivity.class);
                    startActivityForResult(newInt, TIMER_REQUEST_CODE);
                }
                break;
            case R.id.mode_layout:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // The mode screen receives the locally known mode; onActivityResult compares its
                // answer with mRunningMode to decide whether to send a command.
                intent = new Intent(DcervPowerStateActivity.this, DcervModeSelectActivity.class);
                intent.putExtra("mode", mRunningMode);
                startActivityForResult(intent, MODE_REQUEST_CODE);
                overridePendingTransition(0, 0);
                break;
            case R.id.wind_layout:
                // Airflow cannot be changed in mute mode, which matches the mute styling set by
                // refreshAirVolume.
                if (isMuteMode()) {
                    return;
                }
                if (FastClickUtils.isNotFastClick()) {
                    Intent tempIntent = new Intent(DcervPowerStateActivity.this, DcervSettingWindActivity.class);
                    // The current volume (0 weak, 1 strong, or -1 if unknown) is passed under the
                    // "percent" key.
                    tempIntent.putExtra("percent", mAirVolume);
                    startActivityForResult(tempIntent, WIND_REQUEST_CODE);
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch the activity receives goes to the detector, which calls back into the
        // OnGestureListener methods below; only onFling does real work.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from onDown does not stop onFling, because the activity passes every
        // event of the gesture to the detector itself.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can pass a null first event; without both end points the direction cannot
        // be measured.
        if (e2 == null || e1 == null) {
            return false;
        }
        // Only flings whose start and end both lie above the airflow indicator change pages;
        // gestures over the controls below it are left alone.
        mIndicatorIv.getLocationOnScreen(mIndicatorLocation);
        float top = mIndicatorLocation[1];
        if (e1.getY() > top || e2.getY() > top) {
            return false;
        }

        // While any alarm is active the fling is consumed without changing page.
        if (mData.getAlarmStatus() != CommonUtil.ALARM_STATUS_NONE) {
            return true;
        }
        if (STARTED.equals(mPowerSate)) {
            if (!mIsChangePage) {
                // Only mostly horizontal flings count; for example dx = −300 and dy = 120 is a
                // left swipe, while dx = 100 and dy = 200 is ignored.
                if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                    // A negative dx is a left swipe, which moves toward the outdoor page: wind to
                    // indoor, indoor to outdoor, and nothing from outdoor.
                    if (e2.getX() - e1.getX() < 0) {
                        if (mCurrentPage == OUT_ROOM_PAGE) {
                            //当前在室外参数页
                            return true;
                        } else {
                            mIsChangePage = true;
                            if (IN_ROOM_PAGE == mCurrentPage) {
                                mCurrentPage = OUT_ROOM_PAGE;
                                AnimatUtil.titleLeftAnimat(mInTitleLayout, mOutTitleLayout, getScreenWidth());
                                AnimatUtil.infoLeftAnimat(mInDetailInfoLayout, mOaDetailInfoLayout, getScreenWidth());
                                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_out_door);
                                mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                                // Only readings from 0 to 1000 are written; the no-data marker
                                // shows the no-data text, and any other value keeps the old text.
                                if (mData.getOaPM25Cur() >= 0 && mData.getOaPM25Cur() <= 1000) {
                                    mPmValueTvFirst.setText(String.valueOf(mData.getOaPM25Cur()));
                                } else if (mData.getOaPM25Cur() == INVALID_DATA_FFFF) {
                                    mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
                                }
                                pmLayoutLeftAnimation(mPmValueLayoutSecond, mPmValueLayoutFirst);
                                // mIsChangePage set above stays true until the pm layout animation
                                // callback clears it, so a second fling during the slide is
                                // ignored.
                                playAirConJointAnim(true);
                            } else if (NEW_WIND_PAGE == mCurrentPage || PRIVADE_WIND_PAGE == mCurrentPage) {
                                mCurrentPage = IN_ROOM_PAGE;
                                AnimatUtil.titleLeftAnimat(mOtherTitleLayout, mInTitleLayout, getScreenWidth());
                                AnimatUtil.infoLeftAnimat(mSaDetailInfoLayout, mInDetailInfoLayout, getScreenWidth());
                                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_wind);
                                mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                                if (mData.getRaPM25Cur() >= 0 && mData.getRaPM25Cur() <= 1000) {
                                    mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
                                } else if (mData.getRaPM25Cur() == INVALID_DATA_FFFF) {
                                    mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
                                }
                                pmLayoutLeftAnimation(mPmValueLayoutFirst, mPmValueLayoutSecond);
                                playAirConJointAnim(true);
                            }
                        }
                    } else {
                        // A right swipe moves toward the wind page: outdoor to indoor, indoor to
                        // the new or supply wind page, and nothing from a wind page.
                        if (NEW_WIND_PAGE == mCurrentPage || PRIVADE_WIND_PAGE == mCurrentPage) {
                            return true;
                        } else {
                            mIsChangePage = true;
                            if (IN_ROOM_PAGE == mCurrentPage) {
                                // The wind page number is chosen here from the wind path, so
                                // refreshPM25, refreshIndicator and showViewsOnPowerOn treat both
                                // numbers as the same page.
                                if (isNewWind()) {
                                    mCurrentPage = NEW_WIND_PAGE;
                                } else {
                                    mCurrentPage = PRIVADE_WIND_PAGE;
                                }

                                AnimatUtil.titleRightAnimat(mOtherTitleLayout, mInTitleLayout, getScreenWidth());
                                AnimatUtil.infoRightAnimat(mSaDetailInfoLayout, mInDetailInfoLayout, getScreenWidth());
                                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_in_door);
                                mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                                if (mData.getSaPM25Cur() >= 0 && mData.getSaPM25Cur() <= 1000) {
                                    mPmValueTvFirst.setText(String.valueOf(mData.getSaPM25Cur()));
                                } else if (mData.getSaPM25Cur() == INVALID_DATA_FFFF) {
                                    mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
                                }
                                pmLayoutRightAnimation(mPmValueLayoutFirst, mPmValueLayoutSecond, false);

                                playAirConJointAnim(false);
                            } else if (OUT_ROOM_PAGE == mCurrentPage) {
                                mCurrentPage = IN_ROOM_PAGE;
                                AnimatUtil.titleRightAnimat(mInTitleLayout, mOutTitleLayout, getScreenWidth());
                                AnimatUtil.infoRightAnimat(mInDetailInfoLayout, mOaDetailInfoLayout, getScreenWidth());
                                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_wind);
                                mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                                if (mData.getRaPM25Cur() >= 0 && mData.getRaPM25Cur() <= 1000) {
                                    mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
                                } else if (mData.getRaPM25Cur() == INVALID_DATA_FFFF) {
                                    mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
                                }
                                pmLayoutRightAnimation(mPmValueLayoutSecond, mPmValueLayoutFirst, false);
                                playAirConJointAnim(false);
                            }
                        }
                    }
                }
            }
        }
        // Every fling that gets past the position check is reported as handled, even when the page
        // does not change.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen changes nothing; a result with RESULT_OK is expected to carry
        // data, which is read without a null check.
        if (resultCode != RESULT_OK) {
            return;
        }
        int runningMode;
        switch (requestCode) {
            case MODE_REQUEST_CODE:
                // The mode label is written straight from the result, so the next refreshUI must
                // not replace the timer text before the new data arrives.
                mIsFromActivityResult = true;
                runningMode = data.getIntExtra("mode", 0);
                switch (runningMode) {
                    case RUNNING_MODE_AUTO_FROM_APP:
                        mModeIv.setImageResource(R.drawable.dcerv_icon_auto_eco);
                        mModeTv.setText(getResources().getString(R.string.auto_CEO_text));
                        break;
                    case RUNNING_MODE_INNER_FROM_APP:
                        mModeIv.setImageResource(R.drawable.dcerv_icon_inner_loop);
                        mModeTv.setText(getResources().getString(R.string.inner_loop_text));
                        break;
                    case RUNNING_MODE_MUTE_FROM_APP:
                        mModeIv.setImageResource(R.drawable.dcerv_mute_icon_btn);
                        mModeTv.setText(getResources().getString(R.string.mute_text));
                        mAirVolume = RUNNING_MODE_MUTE_FROM_APP;
                        break;
                    case RUNNING_MODE_FIX_FROM_APP:
                        mModeIv.setImageResource(R.drawable.dcerv_icon_fix_wind);
                        mModeTv.setText(getResources().getString(R.string.fix_wind_text));
                        break;
                    case RUNNING_MODE_ORDINARY_FROM_APP:

                        mModeIv.setImageResource(R.drawable.dcerv_icon_rdinary_ventilation);
                        mModeTv.setText(getResources().getString(R.string.rdinary_ventilat_text));
                        break;
                    case RUNNING_MODE_THERMAL_FROM_APP:
                        mModeIv.setImageResource(R.drawable.dcerv_icon_thermal_cycle);
                        mModeTv.setText(getResources().getString(R.string.thermal_cycle_text));
                        break;
                    default:
                        break;
                }
                // A command is sent only when the chosen mode differs from the local one; leaving
                // app mute mode also restores the remembered volume (getRemAirVo) on screen and in
                // mAirVolume.
                if (mRunningMode != runningMode) {
                    if (mRunningMode == RUNNING_MODE_MUTE_FROM_APP) {
                        mAirVolume = mData.getRemAirVo();
                        mAirVolumeTv.setText(getAirVolue(mData.getRemAirVo()));
                    }
                    changeRunningMode(runningMode);
                }
                // Refreshed after changeRunningMode has updated mRunningMode and the timestamps,
                // so the mute styling follows the new mode at once.
                refreshAirVolume();
                break;
            case WIND_REQUEST_CODE:
                // The wind screen answers 0 for weak or 1 for strong; the label is updated before
                // the command goes out, and nothing is sent if the value is unchanged.
                int mWindValue = data.getIntExtra("mWindValue", 0);
                switch (mWindValue) {
                    case 0:
                        mAirVolumeTv.setText("风量弱");
                        break;
                    case 1:
                        mAirVolumeTv.setText("风量强");
                        break;
                    default:
                }
                if (mAirVolume != mWindValue) {
                    // changeAirVolume already stores the new value in mAirVolume when the network
                    // is up; the assignment here also keeps it when the network check failed.
                    changeAirVolume(mWindValue);
                    mAirVolume = mWindValue;
                }
                break;
            case TIMER_REQUEST_CODE:
                /**
                 * 定时
                 */
                String timer = data.getStringExtra("timer");
                // The timer screen supplies ready-to-show text, so no conversion is done here.
                mTimerTv.setText(timer);
                break;
        }
    }

    /**
     * 展示异常提示框
     */
    private void showErrorDialog(int errorCode) {
        // The message comes from Util.getServerErrMsg; this screen passes only -1, for a missing
        // network connection.
        String msg = Util.getServerErrMsg(errorCode);
        final View promptView = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, promptView);
        TextView prompt = (TextView) promptView.findViewById(R.id.prompt_detail);
        prompt.setText(msg);
        Button confrim = (Button) promptView.findViewById(R.id.prompt_ok);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 修改运行模式
     */
    private void changeRunningMode(final int runningMode) {
        // The timestamp is set before the network check, so getCorrectRunningMode uses it as a
        // trust window even when the command never went out.
        mRunningModeSetTimestamp = System.currentTimeMillis();
        // Mute mode also changes how airflow is shown, so the air-volume trust window is restarted
        // with the same time.
        if (runningMode == RUNNING_MODE_MUTE_FROM_APP) {
            mAirVolumeSetTimestamp = mRunningModeSetTimestamp;
        }
        if (!NetWorkUtils.isNetworkConnected(DcervPowerStateActivity.this)) {
            showErrorDialog(-1);
            return;
        }
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_RUNNING_MODE, (HashMap<String, Object>) ParamSettingUtil.createADevSetStatusDCERVParamSetRunningMode(this, runningMode), new ResultListener() {

            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + type);
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorcode) {
                MyLog.e(TAG, "errorCode = " + errorcode + "  type = " + type);
                // An auth error stops status polling and logs out; any other error shows the
                // shared error dialog.
                if (errorcode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(DcervPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervPowerStateActivity.this, errorcode);
                }
            }
        }, true);
        // The new mode is stored right after sendRequest returns, whatever the later response, so
        // the screen shows the chosen mode until the 5 second window in getCorrectRunningMode runs
        // out.
        mRunningMode = runningMode;
    }

    /**
     * 修改风量
     */
    private void changeAirVolume(final int airVolume) {
        // Starts the 4 second window in getCorrectAirVolume; as in changeRunningMode, it is set
        // even when the network check then fails.
        mAirVolumeSetTimestamp = System.currentTimeMillis();
        if (!NetWorkUtils.isNetworkConnected(DcervPowerStateActivity.this)) {
            showErrorDialog(-1);
            return;
        }
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_AIR_VOLUE, (HashMap<String, Object>) ParamSettingUtil.createADevSetStatusDCERVParamSetAirVolume(this, airVolume), new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorcode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorcode);
                if (errorcode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(DcervPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervPowerStateActivity.this, errorcode);
                }
            }
        }, true);
        // Stored right after the request is handed off, not when it succeeds, like the other
        // change methods.
        mAirVolume = airVolume;
    }

    /**
     * 修改开关机状态
     */
    private void changeRunningStatus(final int runningStatus) {
        // No network check here; onClick checks before calling dealRunningStatusChange(true),
        // which is the only caller that sends this command.
        mRunningStatusSetTimestamp = System.currentTimeMillis();
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_RUNNING_STATUS, (HashMap<String, Object>) ParamSettingUtil.createADevSetStatusDCERVParamSetRunningStatus(this, runningStatus), new ResultListener() {

            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.d(TAG, "jsonData = " + jsonData);
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorcode) {
                MyLog.e(TAG, "type = " + type + "  errorCode = " + errorcode);
                if (errorcode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(DcervPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervPowerStateActivity.this, errorcode);
                }
            }
        }, true);
        // Set right after sending, so getCorrectRunningStatus holds on to the requested state for
        // 7 seconds against cloud data that disagrees.
        mRunningStatus = runningStatus;
        MyLog.d(TAG, "#### changeRunningStatus mRunningStatus = " + mRunningStatus);
    }

    /**
     * 根据最新数据刷新界面
     */
    private void refreshUIByTheNewestData(boolean isFromBroadcast) {
        // Always replaces mData with the service's current bean; when the service has none yet,
        // nothing is refreshed and the previous widgets stay as they were.
        mData = DcervGetStatusService.getDevStateBean();
        if (mData != null) {
            mPmArea.setVisibility(View.VISIBLE);
            // The switch is enabled again here because a previous off pose or animation may have
            // left it disabled.
            mPowerSwitch.setEnabled(true);
            refreshUI();
        }
    }

    /**
     * 初始化view为开机状态
     */
    private void initToPowerOnStatus() {
        showViewsOnPowerOn();
        // A scale of exactly 1 means the button is still in the large off pose; the on pose (scale
        // 0.33, moved by the distance powerIvOpenAnimation uses) is applied at once without
        // animation, and only once.
        if (mPowerSwitch.getScaleX() == 1) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
            float bottomMarginPx = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
            // The distance is the off-top dimension plus half of the 50 dp button, minus the top
            // margin and half of 150 dp, the same formula powerIvOpenAnimation uses.
            float powerOffHeight = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top) + Utils.convertDpToPixel(50) / 2;
            float powerDistance = powerOffHeight - bottomMarginPx - (Utils.convertDpToPixel(150) / 2);
            mPowerSwitch.setScaleX(0.33f);
            mPowerSwitch.setScaleY(0.33f);
            mPowerSwitch.setTranslationY(powerDistance);
            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.GONE);
    }

    /**
     * 初始化view为关机状态
     */
    private void initToPowerOffStatus() {
        hideViewsOnShutDown();
        // Applies the off pose only when the button is still shrunk from the on pose, using the
        // same extra 25 dp offset as powerIvCloseAnimation, and moving the opposite way.
        if (mPowerSwitch.getScaleX() < 1) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mPowerSwitch.setScaleX(1);
            mPowerSwitch.setScaleY(1);
            float bottomMarginPx = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
            float powerOffHeight = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top) + Utils.convertDpToPixel(50) / 2;
            float powerDistance = powerOffHeight - bottomMarginPx - (Utils.convertDpToPixel(150) / 2) - Utils.convertDpToPixel(25);
            mPowerSwitch.setTranslationY(-powerDistance);
            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.VISIBLE);
        mPowerSateTv.setText(getResources().getString(R.string.closed_text));
    }

    /**
     * 获取最终确定的运行状态
     */
    private int getCorrectRunningStatus() {
        // Reconciles cloud and local running status: if they differ and the data's timestamp is
        // less than 7000 ms after the last command, the local value wins; otherwise the cloud
        // value is adopted. For example, a command sent at 1000 with data stamped 5000 gives 4000
        // < 7000, so the local value is kept; data stamped 9000 gives 8000, so the cloud value is
        // adopted.
        int cloudDataRunningStatus = mData.getRunningStatus();
        // The first call with no local value yet seeds it from the cloud, so the two start out
        // equal.
        if (mRunningStatus == -1) {
            mRunningStatus = cloudDataRunningStatus;
        }
        //判断是否可以信任返回的数据
        if (cloudDataRunningStatus != mRunningStatus) {
            //发送命令后7秒内数据过来
            if ((mData.getTimestamp() - mRunningStatusSetTimestamp) < 7000) {
                cloudDataRunningStatus = mRunningStatus;
            } else {
                mRunningStatus = cloudDataRunningStatus;
            }
        }
        return cloudDataRunningStatus;
    }

    /**
     * 获取最终确定的运行模式
     */
    private int getCorrectRunningMode() {
        // Same reconciliation as getCorrectRunningStatus, with a 5000 ms window after the last
        // mode command.
        int cloudDataRunningMode = mData.getRunningMode();
        if (mRunningMode == -1) {
            mRunningMode = cloudDataRunningMode;
        }
        //判断是否可以信任返回的数据
        if (cloudDataRunningMode != mRunningMode) {
            //发送命令后5秒内数据过来
            if ((mData.getTimestamp() - mRunningModeSetTimestamp) < 5000) {
                cloudDataRunningMode = mRunningMode;
            } else {
                mRunningMode = cloudDataRunningMode;
            }
        }
        return cloudDataRunningMode;
    }

    /**
     * 获取最终确定的风量
     */
    private int getCorrectAirVolume() {
        // A volume of 0xff means the device did not report it, so the local value is returned as
        // is, and that can be -1 before any value is known.
        int cloudDataAirVolume = mData.getAirVolume();
        if (cloudDataAirVolume == INVALID_DATA_FF) {
            return mAirVolume;
        }
        if (mAirVolume == -1) {
            mAirVolume = cloudDataAirVolume;
        }
        //判断是否可以信任返回的数据
        if (cloudDataAirVolume != mAirVolume) {
            //发送命令后4秒内数据过来
            if ((mData.getTimestamp() - mAirVolumeSetTimestamp) < 4000) {
                cloudDataAirVolume = mAirVolume;
            } else {
                mAirVolume = cloudDataAirVolume;
            }
        }
        return cloudDataAirVolume;
    }

    /**
     * 按空气等级显示的灰尘动画
     */
    private void showAirLevelAnim(boolean isPowerOnAnim) {
        // During power-on the outdoor page gets no dust animation.
        if (isPowerOnAnim) {
            if (mCurrentPage == OUT_ROOM_PAGE) {
                return;
            }
        }
        int ratio = 100;
        int airLevelTemp = 0;
        if (mData != null) {
            switch (mCurrentPage) {
                case OUT_ROOM_PAGE:
                    airLevelTemp = CommonUtil.getAirLevel(mData.getOaPM25Cur());
                    break;
                case IN_ROOM_PAGE:
                    airLevelTemp = CommonUtil.getAirLevel(mData.getRaPM25Cur());
                    break;
                case PRIVADE_WIND_PAGE:
                case NEW_WIND_PAGE:
                    airLevelTemp = CommonUtil.getAirLevel(mData.getSaPM25Cur());
                    break;
                default:
                    break;
            }
        }
        // Level 1 gives a ratio of 20, level 2 gives 60 and level 3 keeps 100; level 0 or an
        // unknown level returns without animating, so mIsPowerBtnClickable is not set again here.
        switch (airLevelTemp) {
            case 1:
                ratio = (int) (100 * 0.2);
                break;
            case 2:
                ratio = (int) (100 * 0.6);
                break;
            case 3:
                break;
            case 0:
            default:
                return;
        }
        // Any older dust or leaves are removed first; the new generation number means a stale end
        // callback will not clear this animation.
        mGreeneryLayout.removeAllViews();
        mAnimId++;
        AnimatUtil.startDustAnim(this, mGreeneryLayout, ratio, getScreenWidth(), new Animator.AnimatorListener() {

            private int animId = -1;

            @Override
            public void onAnimationStart(Animator animation) {
                // The generation is captured when the animation starts, so mAnimId must not change
                // between startDustAnim and its start.
                animId = mAnimId;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The power button becomes clickable again when this animation ends, even if a
                // newer animation is still running.
                mIsPowerBtnClickable = true;
                if (animId == mAnimId) {
                    mGreeneryLayout.removeAllViews();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Plays the leaf animation and returns true when the current page's level is 0; the pm layout
     * callbacks call showAirLevelAnim only when this returns false. During power-on the outdoor
     * page returns false with no check.
     */
    private boolean shouldShowGreeneryAnim(boolean isPowerOnAnim) {
        int currentAirLevel = 0;
        if (mCurrentPage == IN_ROOM_PAGE) {
            // Reads the service's bean directly rather than mData; the two are the same object
            // after the last refresh.
            currentAirLevel = CommonUtil.getAirLevel(DcervGetStatusService.getDevStateBean().getRaPM25Cur());
        } else if (mCurrentPage == OUT_ROOM_PAGE) {
            if (isPowerOnAnim) {
                return false;
            }
            currentAirLevel = CommonUtil.getAirLevel(DcervGetStatusService.getDevStateBean().getOaPM25Cur());
        } else if (mCurrentPage == NEW_WIND_PAGE) {
            currentAirLevel = CommonUtil.getAirLevel(DcervGetStatusService.getDevStateBean().getSaPM25Cur());
        }
        if (currentAirLevel == 0) {
            showGreenAnim();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 树绿叶飘落动画
     */
    private void showGreenAnim() {
        mAnimId++;
        // The generation is captured when the listener is built, unlike showAirLevelAnim, which
        // captures it at animation start.
        final int animId = mAnimId;
        mGreeneryLayout.removeAllViews();
        AnimatUtil.startGreeneryAnim(DcervPowerStateActivity.this, mStateIv, mGreeneryLayout, new Animator.AnimatorListener() {
            private int id = animId;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the leaves only if no newer animation has started, but re-enables the
                // power button either way.
                if (mAnimId == id) {
                    mGreeneryLayout.removeAllViews();
                }
                mIsPowerBtnClickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * 开关机状态的变化处理
     */
    private void dealRunningStatusChange(boolean needSendCommand) {
        // Disables the switch and shows the grey icon first, so a second tap cannot start another
        // change during the animation.
        mPowerSwitch.setEnabled(false);
        mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_disable);
        // Only a settled state moves on here; when checkPowerState has already set STARTING or
        // CLOSING, both branches are skipped and no command is sent.
        if (STANDBY.equals(mPowerSate)) {
            mPowerSate = STARTING;
            if (needSendCommand) {
                changeRunningStatus(1);
            }
        } else if (STARTED.equals(mPowerSate)) {
            mPowerSate = CLOSING;
            if (needSendCommand) {
                changeRunningStatus(0);
            }
        }
        // Shows the spinning circle and starting or closing text for the state reached above;
        // startPowerAnimation then runs the chain.
        mPowerSateTv.setVisibility(View.VISIBLE);
        if (STARTING.equals(mPowerSate)) {
            mStateIv.setImageResource(R.drawable.dcerv_circle_opening_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.starting_text));
        } else if (CLOSING.equals(mPowerSate)) {
            mStateIv.setImageResource(R.drawable.dcerv_circle_closing_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.closing_text));
        }
        startPowerAnimation(needSendCommand);
    }

    /**
     * Starts the circle animation, whose end shows the outdoor page on power-on or the off icon on
     * shutdown, and then calls powerSucessAnimation. On shutdown the views are hidden and the
     * button close animation starts right away, in parallel with the circle.
     */
    private void startPowerAnimation(boolean needSendCommand) {
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    mIndicatorIv.setVisibility(View.VISIBLE);
                    mPmArea.setVisibility(View.VISIBLE);
                    mOaDetailInfoLayout.setVisibility(View.VISIBLE);
                    mOtherTitleLayout.setVisibility(View.GONE);
                    mOutTitleLayout.setVisibility(View.VISIBLE);
                    showRaDetail();
                } else if (CLOSING.equals(mPowerSate)) {
                    mPowerSateTv.setText(getResources().getString(R.string.closed_text));
                    mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
                }
                powerSucessAnimation();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
                // Keeps the circle animator that AnimatUtil creates.
                mPowerCircleAnimator = objectAnimator;
            }
        };
        AnimatUtil.startCicleAnimat(mStateIv, callBack, needSendCommand);
        // Both PM fields are filled before the text animation starts, so whichever field the
        // power-on slide shows already holds current data.
        if (mData.getOaPM25Cur() == INVALID_DATA_FFFF) {
            mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvFirst.setText(String.valueOf(mData.getOaPM25Cur()));
        }
        if (mData.getRaPM25Cur() == INVALID_DATA_FFFF) {
            mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
        }
        AnimatUtil.startTextAnimat(mPmArea, mPowerSateTv);

        if (CLOSING.equals(mPowerSate)) {
            hideViewsOnShutDown();
            // The control bar is kept visible after hideViewsOnShutDown so that
            // controlInvisibleAnimat can animate it away.
            mControlLayout.setVisibility(View.VISIBLE);
            powerIvCloseAnimation();
        }
    }

    /**
     * 显示室外页的空气信息
     */
    private void showRaDetail() {
        // Despite its name, this fills the outdoor (OA) fields and shows the outdoor layout, the
        // page power-on always starts from.
        mPmValueLayoutFirst.setVisibility(View.VISIBLE);
        mPmValueLayoutSecond.setVisibility(View.GONE);
        mInDetailInfoLayout.setVisibility(View.GONE);
        mOaDetailInfoLayout.setVisibility(View.VISIBLE);
        if (mData.getOaPM25Cur() == INVALID_DATA_FFFF) {
            mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvFirst.setText(String.valueOf(mData.getOaPM25Cur()));
        }
        if (mData.getOaHumidityCur() == INVALID_DATA_FF) {
            mOaHumidityValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mOaHumidityValueTv.setText(String.valueOf(mData.getOaHumidityCur()));
        }
        if (mData.getOaTempCur() >= -30 && mData.getOaTempCur() <= 50) {
            mOaTempValueTv.setText(String.valueOf(mData.getOaTempCur()));
        } else {
            mOaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        }
        int airLevelStrId = CommonUtil.getAirLevel(mData.getOaPM25Cur());
        updatePM25Color(airLevelStrId);
    }

    /**
     * 开关机完成后的动画
     */
    private void powerSucessAnimation() {
        // Runs after the circle animation. On power-on it slides from outdoor to indoor, moves the
        // power button up and shows the controls, and the pm layout callback then sets STARTED; on
        // shutdown it settles STANDBY and re-enables the button.
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    mPowerSateTv.setVisibility(View.GONE);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    if (mData.getRaPM25Cur() >= 0 && mData.getRaPM25Cur() <= 1000) {
                        mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
                    } else if (mData.getRaPM25Cur() == INVALID_DATA_FFFF) {
                        mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
                    }
                    AnimatUtil.titleRightAnimatOnPowerOn(mInTitleLayout, mOutTitleLayout, getScreenWidth());
                    AnimatUtil.infoRightAnimatOnPowerOn(mInDetailInfoLayout, mOaDetailInfoLayout, getScreenWidth());
                    powerIvOpenAnimation();
                    // The page is set to indoor before the slide and mIsChangePage blocks flings,
                    // so a swipe cannot fight the power-on slide.
                    mCurrentPage = 1;
                    mIsChangePage = true;
                    mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_wind);
                    pmLayoutRightAnimation(mPmValueLayoutSecond, mPmValueLayoutFirst, true);
                    // The air-conditioner link icon slides along only when refreshAirConJoint has
                    // made it visible.
                    if (mAirConJointIv.getVisibility() == View.VISIBLE) {
                        AnimatUtil.airConJointLayoutRightAnimationOnPowerOn(mAirConJointSecondIv, mAirConJointIv, getScreenWidth());
                    }
                    mOtherTitleLayout.setVisibility(View.GONE);
                } else if (CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate)) {
                    mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
                    mPowerSate = STANDBY;
                    mPowerSwitch.setEnabled(true);
                    mIsPowerBtnClickable = true;
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        // Tells AnimatUtil which text animation to run: the power-off version for CLOSING or
        // STANDBY, the power-on version otherwise.
        boolean willPowerOff = CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate);
        AnimatUtil.openSuccTextAnimat(mPowerSateTv, mPmArea, callBack, willPowerOff);
    }

    /**
     * 开机按钮及控制栏动画
     */
    private void powerIvOpenAnimation() {
        float bottomMarginPx = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
        float powerOffHeight = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top) + Utils.convertDpToPixel(50) / 2;
        // Same distance formula as initToPowerOnStatus, so the animated end pose matches the pose
        // applied when the activity opens already on.
        mPowerDistance = powerOffHeight - bottomMarginPx - (Utils.convertDpToPixel(150) / 2);

        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                // Sets the page to indoor again and re-enables the switch when the button
                // animation ends.
                mPowerSwitch.setEnabled(true);
                mCurrentPage = IN_ROOM_PAGE;
                mIsPowerBtnClickable = true;
                mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        AnimatUtil.powerBtnOpenAnimat(mPowerSwitch, new MyInterpolator(), callBack, mPowerDistance);
        mIndicatorIv.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        // The height is read after the bar is made visible and is the distance used for its
        // slide-in.
        mControlHeight = mControlLayout.getMeasuredHeight();
        AnimatUtil.controlVisibleAnimat(mControlLayout, mControlHeight);
        // The back image is measured again before the bottom animation, so it scales with the
        // current mBackImgScaleY.
        resetBackImage();
        AnimatUtil.bottomIvOpenAnimat(mBottomBackIv, mBackImgScaleY);
    }

    /**
     * 关机动画
     */
    private void powerIvCloseAnimation() {
        float bottomMarginPx = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
        float powerOffHeight = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top) + Utils.convertDpToPixel(50) / 2;
        // 25 dp more is subtracted than for opening, so the off pose sits lower than the on pose.
        mPowerDistance = powerOffHeight - bottomMarginPx - (Utils.convertDpToPixel(150) / 2) - Utils.convertDpToPixel(25);
        mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_out_door);
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIndicatorIv.setVisibility(View.INVISIBLE);
                mPowerSwitch.setEnabled(true);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        AnimatUtil.powerBtnCloseAnimat(mPowerSwitch, new MyInterpolator(), callBack, mPowerDistance);
        mControlHeight = mControlLayout.getMeasuredHeight();
        // The listener is required by controlInvisibleAnimat; nothing is done at any stage of the
        // bar animation.
        AnimatUtil.controlInvisibleAnimat(mControlLayout, mControlHeight, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        resetBackImage();
        AnimatUtil.bottomIvCloseAnimat(mBottomBackIv, mBackImgScaleY);
    }

    /**
     * pm指数和对应状态向右侧滑
     */
    private void pmLayoutRightAnimation(RelativeLayout appearLayout, RelativeLayout disappearLayout, final boolean isPowerOnAnim) {
        // Shared end step of every right slide: it clears mIsChangePage, shows the PM layout for
        // the new page, refreshes the values and plays the leaf or dust animation. On series other
        // than ZJD2C the PM title, unit and standard text show only on the indoor page.
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                if (mCurrentPage == OUT_ROOM_PAGE || mCurrentPage == PRIVADE_WIND_PAGE || mCurrentPage == NEW_WIND_PAGE) {
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    mPmValueLayoutSecond.setVisibility(View.GONE);
                    if (!CommonUtil.isZJD2CSeries()) {
                        mPmValueTitle.setVisibility(View.INVISIBLE);
                        mPmValueDanweiTvFirst.setVisibility(View.INVISIBLE);
                        mPollutionStateStandardTv.setVisibility(View.INVISIBLE);
                    }
                } else if (mCurrentPage == IN_ROOM_PAGE) {
                    mPmValueLayoutFirst.setVisibility(View.GONE);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    if (!CommonUtil.isZJD2CSeries()) {
                        mPmValueTitle.setVisibility(View.VISIBLE);
                        mPmValueDanweiTvFirst.setVisibility(View.VISIBLE);
                        mPollutionStateStandardTv.setVisibility(View.VISIBLE);
                    }
                }
                refreshPM25(mCurrentPage);
                if (!shouldShowGreeneryAnim(isPowerOnAnim)) {
                    showAirLevelAnim(isPowerOnAnim);
                }
                // The end of a right slide marks the device as started, unless a power-off has
                // begun meanwhile; this is where STARTING becomes STARTED.
                if (!isPowerOff()) {
                    mPowerSate = STARTED;
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        // During power-on a separate slide variant is used.
        if (STARTING.equals(mPowerSate)) {
            AnimatUtil.pmLayoutRightAnimationOnPowerOn(appearLayout, disappearLayout, callBack);
        } else {
            AnimatUtil.pmLayoutRightAnimation(appearLayout, disappearLayout, callBack);
        }
    }

    /**
     * pm指数和对应状态向左侧滑
     */
    private void pmLayoutLeftAnimation(RelativeLayout appearLayout, RelativeLayout disappearLayout) {
        // Same end step as pmLayoutRightAnimation, but it never changes mPowerSate and never uses
        // the power-on variant, since left slides happen only from onFling while STARTED.
        AnimatUtil.pmLayoutLeftAnimation(appearLayout, disappearLayout, new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                if (mCurrentPage == OUT_ROOM_PAGE || mCurrentPage == PRIVADE_WIND_PAGE || mCurrentPage == NEW_WIND_PAGE) {
                    mPmValueLayoutSecond.setVisibility(View.GONE);
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    if (!CommonUtil.isZJD2CSeries()) {
                        mPmValueTitle.setVisibility(View.INVISIBLE);
                        mPmValueDanweiTvFirst.setVisibility(View.INVISIBLE);
                        mPollutionStateStandardTv.setVisibility(View.INVISIBLE);
                    }
                } else if (mCurrentPage == IN_ROOM_PAGE) {
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    mPmValueLayoutFirst.setVisibility(View.GONE);
                    if (!CommonUtil.isZJD2CSeries()) {
                        mPmValueTitle.setVisibility(View.VISIBLE);
                        mPmValueDanweiTvFirst.setVisibility(View.VISIBLE);
                        mPollutionStateStandardTv.setVisibility(View.VISIBLE);
                    }
                }
                refreshPM25(mCurrentPage);
                if (!shouldShowGreeneryAnim(false)) {
                    showAirLevelAnim(false);
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        });
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        // Width in pixels, which the slide animations use as the distance to move titles, info
        // layouts and icons off screen.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(mMetrics);
        return mMetrics.widthPixels;
    }

    /**
     * Hides every page-specific view, including both link icons, so the off screen shows only the
     * power button and its state text.
     */
    private void hideViewsOnShutDown() {
        mPmArea.setVisibility(View.GONE);
        mInTitleLayout.setVisibility(View.GONE);
        mOtherTitleLayout.setVisibility(View.GONE);
        mOutTitleLayout.setVisibility(View.GONE);
        mControlLayout.setVisibility(View.GONE);
        mOaDetailInfoLayout.setVisibility(View.GONE);
        mIndicatorIv.setVisibility(View.INVISIBLE);
        mInDetailInfoLayout.setVisibility(View.GONE);
        mSaDetailInfoLayout.setVisibility(View.GONE);
        mAirConJointIv.setVisibility(View.GONE);
        mAirConJointSecondIv.setVisibility(View.GONE);
    }

    /**
     * Shows the title and detail layout of only the current page; every page other than indoor or
     * outdoor counts as a wind page.
     */
    private void showViewsOnPowerOn() {
        mPmArea.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        mIndicatorIv.setVisibility(View.VISIBLE);
        if (mCurrentPage == IN_ROOM_PAGE) {
            mInDetailInfoLayout.setVisibility(View.VISIBLE);
            mInTitleLayout.setVisibility(View.VISIBLE);
        } else if (mCurrentPage == OUT_ROOM_PAGE) {
            mOaDetailInfoLayout.setVisibility(View.VISIBLE);
            mOutTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mSaDetailInfoLayout.setVisibility(View.VISIBLE);
            mOtherTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any wind path other than 0x02 and 0x04 counts as new wind, which sets both the wind page
     * number and its title.
     */
    private boolean isNewWind() {
        int windPath = mData.getWindPath();
        return windPath != 0x04 && windPath != 0x02;
    }

    /*空气质量颜色等级变化*/
    private void updatePM25Color(int states) {
        // Colours and labels are applied only on the ZJD2C series or on the indoor page; elsewhere
        // the texts get "- -" and colour 0, which is fully transparent in ARGB, and the circle
        // shows the off image.
        String powerState = "- -";
        int color = 0;
        if (CommonUtil.isZJD2CSeries() || mCurrentPage == IN_ROOM_PAGE) {
            switch (states) {
                case 0:
                // The one-byte no-data marker is shown as the best level.
                case INVALID_DATA_FF:
                    color = getResources().getColor(R.color.pm25level_distinction);
                    powerState = "空气优";
                    mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
                    break;
                case 1:
                    color = getResources().getColor(R.color.pm25level_average);
                    powerState = "空气一般";
                    mStateIv.setImageResource(R.drawable.dcerv_bg_circle_ordinary);
                    break;
                case 2:
                    color = getResources().getColor(R.color.pm25level_medium_pollution);
                    powerState = "中度污染";
                    mStateIv.setImageResource(R.drawable.dcerv_bg_circle_moderate);
                    break;
                case 3:
                    color = getResources().getColor(R.color.pm25level_serious_pollution);
                    powerState = "重度污染";
                    mStateIv.setImageResource(R.drawable.dcerv_bg_circle_danger);
                    break;
                // An unknown level keeps colour 0 and the "- -" label, and leaves the circle image
                // unchanged.
                default:
                    break;
            }
        } else {
            mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
        }
        mPmValueTvSecond.setTextColor(color);
        mPmValueTvFirst.setTextColor(color);
        mPollutionTvSecond.setText(powerState);
        mPollutionTvFirst.setText(powerState);
        mPollutionTvSecond.setTextColor(color);
        mPollutionTvFirst.setTextColor(color);


    }

    /**
     * 返回键点击事件
     */
    @Override
    public void onBackPressed() {
        // goBack already calls finish; super.onBackPressed then runs on the finishing activity.
        goBack();
        super.onBackPressed();
    }

    /**
     * 设置背景图片距离底部的margin
     */
    private void setBackImageMarginByNavBar(boolean isShowing) {
        // While the navigation bar shows, a negative bottom margin the size of the bar lets the
        // image reach down under it.
        RelativeLayout.LayoutParams paramsBottomIv = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isShowing) {
            //底部导航显示
            paramsBottomIv.bottomMargin = -mNavBarHeight;
        } else {
            //底部导航隐藏
            paramsBottomIv.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(paramsBottomIv);
    }

    /* 空调联动图标动画*/
    private void playAirConJointAnim(boolean isGoLeft) {
        // Does nothing when refreshAirConJoint has hidden the link icon.
        if (mAirConJointIv.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isGoLeft) {
            //向左侧滑
            AnimatUtil.airConJointLayoutLeftAnimation(mAirConJointIv, mAirConJointSecondIv, getScreenWidth());
        } else {
            //向右侧滑
            AnimatUtil.airConJointLayoutRightAnimation(mAirConJointSecondIv, mAirConJointIv, getScreenWidth());
        }
    }

    private void setTitle() {
        // The title is the device type from CommonUtil, not a fixed string.
        mTitleText.setText(CommonUtil.getDCERVType());
    }

    /**
     * Linear interpolator used for the power button animations; getInterpolation returns the same
     * value as LinearInterpolator, and the flag only records once that progress has entered its
     * second tenth.
     */
    public class MyInterpolator extends LinearInterpolator {
        private boolean flag = false;

        @Override
        public float getInterpolation(float input) {
            if (1 == (int) (input * 10) && !flag) {
                //进入第一个十分之一进行
                if (STARTING.equals(mPowerSate)) {

                } else if (CLOSING.equals(mPowerSate)) {

                }
                flag = true;
            }
            return super.getInterpolation(input);
        }
    }

    private boolean isMuteMode() {
        // Mute from every source counts, and the reconciled mode is used so the 5 second window
        // applies here too.
        int runningMode = getCorrectRunningMode();
        return runningMode == RUNNING_MODE_MUTE_FROM_MEMORY
                || runningMode == RUNNING_MODE_MUTE_FROM_REMOCON
                || runningMode == RUNNING_MODE_MUTE_FROM_TIMER
                || runningMode == RUNNING_MODE_MUTE_FROM_APP
                || runningMode == RUNNING_MODE_MUTE_FROM_AIRCON;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Screen metrics are recomputed on each focus gain, when the views have been laid out and
        // their screen positions are final.
        if (hasFocus) {
            updateScreenInfo();
            setMainLayoutScaleAndBackImageHeight();
            // Only the first focus after onCreate, and only with the "show_anim" extra and a
            // running device, plays the starting leaf or dust animation for the current page.
            if (mIsFromOnCreate) {//首次打开界面并且运行状态是开机
                int temp = getCorrectRunningStatus();
                boolean showAnim = getIntent().getBooleanExtra("show_anim", false);
                if (temp == 1 && showAnim) {
                    int currentAirLevel = CommonUtil.getAirLevel(mCurrentPage == IN_ROOM_PAGE ? DcervGetStatusService.getDevStateBean().getRaPM25Cur()
                            : mCurrentPage == OUT_ROOM_PAGE ? DcervGetStatusService.getDevStateBean().getOaPM25Cur() : DcervGetStatusService.getDevStateBean().getSaPM25Cur());
                    if (currentAirLevel == 0) {
                        showGreenAnim();
                    } else {
                        showAirLevelAnim(false);
                    }
                }
            }
            // Cleared on every focus gain, so later focus changes never replay the opening
            // animation.
            mIsFromOnCreate = false;
        }
    }

    private void updateScreenInfo() {
        // The bar counts as showing only when the gap between screen height and content bottom
        // equals its height exactly; any other gap counts as hidden.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            //显示导航栏
            mIsNavBarShowing = true;  //底部栏显示
        } else {
            //不显示导航栏
            mIsNavBarShowing = false;
        }
    }

    /**
     * The layout scale must be set before resetBackImage, which measures on-screen positions
     * inside the scaled layout.
     */
    private void setMainLayoutScaleAndBackImageHeight() {
        setMainLayoutScaleAndMoveToTop();
        resetBackImage();
    }

    private void setMainLayoutScaleAndMoveToTop() {
        float layoutHeight = Utils.convertDpToPixel(HEIGHT_LAYOUT);
        int titleHeight = findViewById(R.id.title_bar_layout).getHeight();
        // For example, at 3 px per dp the layout is 1860 px; with a content bottom of 1900 and a
        // title of 200, the available height is 1700, so the scale is about 0.914 and the layout
        // moves up by 80 px.
        float availableHeight = (mScreenBottom - titleHeight);
        mLayoutScale = 1;
        if (layoutHeight > availableHeight) {
            mLayoutScale = (availableHeight) / layoutHeight;
        }
        setMainLayoutScale(mLayoutScale);
        // With the default centre pivot, scaling shrinks the layout equally at top and bottom, so
        // moving it by half the difference puts its top right under the title; when space is spare
        // the value is positive and centres the layout.
        mMainLayout.setTranslationY(-(layoutHeight - availableHeight) / 2); //标题下方
    }


    /**
     * True when off or on the way to off.
     */
    private boolean isPowerOff() {
        return CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate);
    }

    /**
     * True while a power change is animating; back, settings and timer clicks are ignored then.
     */
    private boolean isPowerLoding() {
        return STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate);
    }

    private void setMainLayoutScale(float scale) {
        mMainLayout.setScaleY(scale);
        mMainLayout.setScaleX(scale);
    }

    private void setBackImageHeight() {
        RelativeLayout.LayoutParams paramsBottomIv = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        paramsBottomIv.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(paramsBottomIv);
    }

    private void setBackImageScale(float scaleX, float scaleY) {
        mBottomBackIv.setScaleX(scaleX);
        mBottomBackIv.setScaleY(scaleY);
    }

    private void computeBackImageScale() {
        int[] location = new int[2];
        mIndicatorAndControlCenterView.getLocationOnScreen(location); //指示图与控制栏之间的中心位置
        float switchViewTop = location[1];
        float indCenter = mScreenHeight - mBackImgHeight * 0.5f;
        mBackImgScaleY = (switchViewTop - indCenter) / ((mScreenHeight - mBackImgHeight * 0.8f) - indCenter);
    }

    private void computeBackImageHeight() {
        int[] location = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(location);
        int powerSwitchCenter = location[1];//开关机中心位置
        // The image is sized so that the power button centre lies 80% of its height above the
        // screen bottom; for example a screen of 2000 px with the centre at 1200 gives 800 / 0.8 =
        // 1000 px.
        mBackImgHeight = (mScreenHeight - powerSwitchCenter) / 0.8f;
    }

    private void resetBackImage() {
        // Height must be set before the scale is computed, because computeBackImageScale reads
        // mBackImgHeight.
        computeBackImageHeight();
        setBackImageHeight();
        computeBackImageScale();
        // Only the settled states set a scale: 1 × 1 for STANDBY and 2 × mBackImgScaleY for
        // STARTED. During STARTING or CLOSING the scale is left to the running animation.
        if (isPowerOff()) {
            if (STANDBY.equals(mPowerSate)) {
                setBackImageScale(1, 1);
            }
        } else if (STARTED.equals(mPowerSate)) {
            setBackImageScale(2, mBackImgScaleY);
        }
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    /**
     * 接收数据更新广播的内部类
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless the app is in the foreground.
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG)) {
                return;
            }
            // A refresh during a power change would rerun checkPowerState and the pose methods in
            // the middle of the animation chain, so it is skipped; the next broadcast after the
            // change catches up.
            if (STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate)) {
                return;
            }
            MyLog.d(TAG, "###  onReceive is called!");
            refreshUIByTheNewestData(true);
        }
    }

    private void goBack() {
        // Polling is stopped before leaving, and then the app home screen is opened.
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }

    private String getAirVolue(int volue) {
        // Any value other than 0 or 1 gives an empty string, which onActivityResult then shows as
        // the label.
        String airVolueText = "";
        //风量: 1: 强  0: 弱
        switch (volue) {
            case 0:
                airVolueText = "风量弱";
                break;
            case 1:
                airVolueText = "风量强";
                break;
            default:
        }
        return airVolueText;


    }

}

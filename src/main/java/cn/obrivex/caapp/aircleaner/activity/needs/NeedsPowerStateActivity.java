/*
 * Drives the main control screen for an air device. It mirrors device status taken from a
 * background status service, lets the user switch power and pick one of four air-volume levels,
 * and shows indoor readings on four swipeable pages plus a history chart. Status updates arrive
 * through the base-activity callbacks. They pass through short grace windows that keep a just-sent
 * user setting on screen until the server agrees, then feed refreshUI. Power changes run a
 * string-based state machine (standby, starting, started, closing) whose transitions finish inside
 * animation end callbacks. Layout scale and the bottom background image are recomputed from
 * on-screen positions whenever the navigation bar or filter notice changes the usable height.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.HistoryBean;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStatusSetBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.AnimatUtil;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.aircleaner.view.MyCloseGestureDetector;
import cn.obrivex.caapp.aircleaner.view.MyGestureDetector;
import cn.obrivex.caapp.aircleaner.view.MyRelativeLayoutLeft;
import cn.obrivex.caapp.aircleaner.view.MyRelativeLayoutMiddle;
import cn.obrivex.caapp.aircleaner.view.MyRelativeLayoutRight;
import cn.obrivex.caapp.aircleaner.view.NeedsHistoryView;
import cn.obrivex.caapp.aircleaner.view.NeedsTopContentLayout;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.view.RoundIndicatorView;

import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and gesture listener. Touches at activity level feed a detector
 * for page swipes. Two further detectors, on the history handle and on the chart's close area,
 * call back onFlingListener and onCloseFlingListener to open and close the history view.
 */
public class NeedsPowerStateActivity extends NeedsBaseActivity implements View.OnClickListener,
        GestureDetector.OnGestureListener, MyGestureDetector.onFlingListener, MyCloseGestureDetector.onCloseFlingListener{

    public ImageView mBackBtn = null;
    public ImageView mMoreBtn = null;
    public TextView mTitleText = null;

    private RelativeLayout mFilterNotifyLayout = null;
    private ImageView mCloseBtn = null;
    private TextView mBuyFilterBtn = null;

    private ImageView mPowerSwitch = null;
    private ImageView mStateIv = null;
    private RelativeLayout mPmArea = null;
    private TextView mPowerSateTv = null;
    private NeedsTopContentLayout mValueLayoutFirst = null;
    private NeedsTopContentLayout mValueLayoutSecond = null;
    /**
     * Id of the value layout currently in front. The two NeedsTopContentLayouts take turns, so one
     * can receive the next page's value while the other animates out.
     */
    private int mCurrentContentPageViewId = R.id.value_layout_first;
    private RelativeLayout mFilterDetailInfoLayout = null;
    private RelativeLayout mShowHistoryLayout = null;

    private MyRelativeLayoutLeft mWindAutoBtn = null;
    private MyRelativeLayoutMiddle mWindMuteBtn = null;
    private MyRelativeLayoutMiddle mWindMidBtn = null;
    private MyRelativeLayoutRight mWindHighBtn = null;
    private NeedsHistoryView mHistoryView = null;
    private ImageView mBottomBackIv = null;
    private RoundIndicatorView mIndicatorView = null;
    private RelativeLayout mMainLayout = null;
    private LinearLayout mWindLayout = null;
    private ImageView mTimeBtn = null;
    private TextView mTimerTv = null;
    private RelativeLayout mTimerlayout = null;
    private View mIndicatorAndControlCenterView = null;
    private View mPowerBtnCenterView = null;
    private TextView mLocationView = null;

    private RelativeLayout mLocationLayout = null;
    private RelativeLayout mOutdoorPm25Layout = null;
    private TextView mOutdoorPm25Tv = null;
    private TextView mFilterLeftTv = null;
    private TextView mFilterKindTv = null;

    private ImageView mLeftArrowIv = null;
    private ImageView mRightArrowIv = null;
    private RelativeLayout mCloseHistory = null;
    private RelativeLayout mFilterLeftLayout = null;
    /**
     * Power states held in mPowerSate. They are compared with equals and used as switch labels in
     * checkPowerState, so they must stay distinct compile-time constants.
     */
    private static final String CLOSING = "closing";
    private static final String STARTING = "starting";
    private static final String STANDBY = "standby";
    private static final String STARTED = "started";
    /**
     * Page indices double as indicator dot positions and as content types passed to the value
     * layouts. Swipe order is TVOC, GAS, GUOMINYUAN, PM25, and PM25 is the default page.
     */
    private static final int PAGE_TVOC = 0;
    private static final int PAGE_GAS = 1;
    private static final int PAGE_GUOMINYUAN = 2;
    public static final int PAGE_PM25 = 3;
    /**
     * Starts at STANDBY. initView, onResume and checkPowerState move it according to the device's
     * run status. STARTING and CLOSING last only until an animation end callback sets STARTED or
     * STANDBY.
     */
    private String mPowerSate = STANDBY;
    /**
     * Vertical travel in pixels handed to the power button animations, recomputed from fixed dp
     * values each time an open or close animation starts.
     */
    private float mPowerDistance = 0;
    private float mControlHeight = 0;
    /**
     * Set true when a page switch or power-on begins, and false when a slide animation ends.
     */
    private boolean mIsChangePage = false;
    private int mCurrentPage = PAGE_PM25;
    private GestureDetector mGestureDetector = null;
    private GestureDetector mHistoryGestureDetector = null;
    private GestureDetector mCloseHistoryGestureDetector = null;
    private NeedsErvStateBean.Result mData = null;
    private static final String TAG = "NeedsPowerStateActivity";
    /**
     * Wall-clock times of the last user power and volume requests. The value -1 means never set,
     * which makes the differences computed in the correcting getters huge, so server values are
     * accepted at once.
     */
    private long mRunningStatusSetTimestamp = -1;
    private long mAirVolumeSetTimestamp = -1;
    /**
     * Run status and air volume this screen believes in. The value -1 means unknown and is
     * replaced by the first server value seen by getCorrectRunningStatus or getCorrectAirVolume.
     */
    private int mRunningStatus = -1;
    private int mAirVolume = -1;
    /**
     * Guards the power switch against repeat taps. It is cleared when a transition starts and set
     * again only at the end of the close sequence or the open animation.
     */
    private boolean mIsPowerBtnClickable = true;
    private ObjectAnimator mPowerCircleAnimator = null;
    private int mNavBarHeight = 0;
    private boolean mIsNavBarShowing = false;
    private int mScreenBottom = 0;
    private boolean mIsFromOnCreate = false;
    /**
     * Main-thread handler used to delay the re-scale after the filter notice is closed.
     */
    private Handler mHandler = new Handler();
    /**
     * Buffers reused by getLocationOnScreen in onFling, so no new array is made per fling.
     */
    private int[] mIndicatorLocation = new int[2];
    private int[] mHistoryLocation = new int[2];
    /**
     * Outdoor PM2.5 value that refreshOaPM25 shows as the no-data text instead of a number.
     */
    private static final int INVALID_DATA_FFFF = 0xffff;
    private boolean mIsFromActivityResult = false;
    private int mAnimId = 0;
    private int mScreenHeight = 0;
    /**
     * mBackImgScaleY and mBackImgHeight are recomputed by resetBackImage from live view positions.
     * mLayoutScale is the uniform factor applied to mMainLayout when the design height does not
     * fit.
     */
    private float mBackImgScaleY = 1.0f;
    private float mBackImgHeight = 0;
    private float mLayoutScale = 1.0f;
    private int mHistoryViewHeight = 0;
    /**
     * Design height of the main layout in dp. It is converted to pixels and compared with the
     * height left below the title bar (and the filter notice) to choose the shrink factor.
     */
    private static final int HEIGHT_LAYOUT = 640;

    /**
     * Ignored unless this activity is in the foreground. While a power transition runs, only the
     * air-volume highlight is updated from the corrected volume; the rest is left to the animation
     * callbacks that finish the transition. In stable states the whole UI is refreshed from the
     * service's latest data.
     */
    @Override
    protected void onStatusDataReceived() {
        String className = NeedsPowerStateActivity.class.getSimpleName();
        if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), className)){
            return;
        }
        if(STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate)) {
            mData = NeedsGetStatusService.getDevStateBean();
            if (mData != null) {
                int airVolume = getCorrectAirVolume();
                switch (airVolume) {
                    // 自动
                    case 0:
                        setWindAutoSelected();
                        break;
                    // 静音
                    case 1:
                        setWindMuteSelected();
                        break;
                    // 中级
                    case 2:
                        setWindMidSelected();
                        break;
                    // 高级
                    case 3:
                        setWindHiSelected();
                        break;
                    default:
                        break;
                }
            }
        } else {
            MyLog.d(TAG, "###  onReceive is called!");
            refreshUIByTheNewestData(true);
            return;
        }
    }

    @Override
    protected void onLocationDataReceived() {
        refreshLocation();
    }

    @Override
    protected void onMessageDataReceived() {

    }


    /**
     * Sets up three gesture detectors, then decides whether the navigation bar is showing by
     * comparing the real display height with the app-usable height. The layout-change listener
     * keeps mScreenBottom and mScreenHeight current as the bar appears or disappears and re-scales
     * the layout. Finally it asks the server for filter life, which may open a filter message
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_power_state);
        StatusBarUtil.initTitleBar(this, true);
        // The activity-level detector handles page swipes. The other two wrap MyGestureDetector
        // and MyCloseGestureDetector, which call back into this activity to show or hide the
        // history chart.
        mGestureDetector = new GestureDetector(this, this);
        mHistoryGestureDetector = new GestureDetector(this, new MyGestureDetector(this));
        mCloseHistoryGestureDetector = new GestureDetector(this, new MyCloseGestureDetector(this));
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        display.getRealSize(realSize);
        display.getSize(size);
        mScreenHeight = realSize.y;

        // Example: a real height of 2340, usable height of 2214 and bar height of 126 give a gap
        // of 126, so the bar is showing. A positive gap smaller than the bar sets false, and equal
        // sizes keep the default false.
        if ((realSize.y - size.y) >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if ((realSize.y > size.y) && (realSize.y - size.y < mNavBarHeight)) {
            mIsNavBarShowing = false;
        }
        // Marks that window focus has not yet been gained since creation; onWindowFocusChanged
        // clears it after its first re-scale.
        mIsFromOnCreate = true;
        initView();
        // 监听布局变化，判断导航条的显示与隐藏
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 保存屏幕的Bottom值
                mScreenBottom = bottom;
                // Only a change of exactly one bar height counts. If the bottom rises by
                // mNavBarHeight, the bar hid and the new bottom is the full height. If it falls by
                // that amount, the bar showed and the old bottom was the full height. Any other
                // change only updates mScreenBottom.
                if (oldBottom != bottom) {
                    // 导航条隐藏
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        mScreenHeight = bottom;
                        setMainLayoutScaleAndBackImageHeight();
                        // 导航条显示
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        mScreenHeight = oldBottom;
                        setMainLayoutScaleAndBackImageHeight();
                    }
                }
            }
        });
        getFilterMessageForNeeds();
    }

    /**
     * Binds every view and listener after first reading the latest status bean from the service,
     * because the run-status check at the end needs it. The history handle and the chart-close
     * area forward raw touches to their own detectors and return true, so those touches never
     * reach the activity's swipe detector.
     */
    private void initView() {
        mData = NeedsGetStatusService.getDevStateBean();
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

        View messageBtnView = findViewById(R.id.message_btn);
        messageBtnView.setVisibility(View.GONE);

        mFilterNotifyLayout = (RelativeLayout) findViewById(R.id.filter_notify_layout);
        mBuyFilterBtn = (TextView) findViewById(R.id.buy_filter_tv);
        mBuyFilterBtn.setOnClickListener(this);
        mCloseBtn = (ImageView) findViewById(R.id.close_iv);
        mCloseBtn.setOnClickListener(this);
        mPmArea = (RelativeLayout) findViewById(R.id.pm_area);
        mPowerSateTv = (TextView) findViewById(R.id.power_state_hint);

        mStateIv = (ImageView) findViewById(R.id.state_iv);

        mFilterDetailInfoLayout = (RelativeLayout) findViewById(R.id.filter_detail_info_layout);

        mValueLayoutFirst = (NeedsTopContentLayout) findViewById(R.id.value_layout_first);
        mValueLayoutSecond = (NeedsTopContentLayout) findViewById(R.id.value_layout_second);

        mIndicatorView = (RoundIndicatorView) findViewById(R.id.indicator_view);

        mIndicatorAndControlCenterView = findViewById(R.id.indicator_and_control_center_view);

        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);

        mShowHistoryLayout = (RelativeLayout) findViewById(R.id.show_history_layout);
        mShowHistoryLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHistoryGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        /*风量*/
        mWindLayout = (LinearLayout) findViewById(R.id.wind_layout);

        mWindAutoBtn = (MyRelativeLayoutLeft) findViewById(R.id.wind_auto_layout);
        mWindAutoBtn.setOnClickListener(this);
        mWindMuteBtn = (MyRelativeLayoutMiddle) findViewById(R.id.wind_mute_layout);
        mWindMuteBtn.setOnClickListener(this);
        mWindMidBtn = (MyRelativeLayoutMiddle) findViewById(R.id.wind_middle_layout);
        mWindMidBtn.setOnClickListener(this);
        mWindHighBtn = (MyRelativeLayoutRight) findViewById(R.id.wind_high_layout);
        mWindHighBtn.setOnClickListener(this);

        mPowerSwitch.setOnClickListener(this);

        mTimeBtn = (ImageView) findViewById(R.id.time_btn);

        mTimerTv = (TextView) findViewById(R.id.timer_tv);

        mTimerlayout = (RelativeLayout) findViewById(R.id.timer_layout);
        mTimerlayout.setOnClickListener(this);

        mHistoryView = (NeedsHistoryView) findViewById(R.id.history_view);

        // Four dots, one for each page constant, with the dot index equal to the page index.
        mIndicatorView.setIndicatorCount(4);

        mLocationView = (TextView) findViewById(R.id.location_tv);

        mLocationLayout = (RelativeLayout) findViewById(R.id.location_layout);

        mOutdoorPm25Layout = (RelativeLayout) findViewById(R.id.outdoor_pm25_layout);

        mOutdoorPm25Tv = (TextView) findViewById(R.id.outdoor_pm25_value_tv);

        mFilterLeftTv = (TextView) findViewById(R.id.filter_left_tv);

        mFilterKindTv = (TextView) findViewById(R.id.current_filter_tv);

        mLeftArrowIv = (ImageView) findViewById(R.id.left_arrow_iv);
        mRightArrowIv = (ImageView) findViewById(R.id.right_arrow_iv);
        mLeftArrowIv.setOnClickListener(this);
        mRightArrowIv.setOnClickListener(this);

        mCloseHistory = (RelativeLayout) findViewById(R.id.close_chart);
        mCloseHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCloseHistoryGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        mFilterLeftLayout = (RelativeLayout) findViewById(R.id.filter_title_layout);
        mFilterLeftLayout.setOnClickListener(this);
        // 根据服务中已有的运行状态初始化界面
        if (mData.getRunSta() == 0) {
            // Only run status 0 and 1 are recognised. Any other value keeps the field defaults of
            // STANDBY and the PM25 page, without the power-on layout.
            mPowerSate = STANDBY;
            mCurrentPage = PAGE_PM25;
        } else if (mData.getRunSta() == 1) {
            mPowerSate = STARTED;
            mCurrentPage = PAGE_PM25;
            initToPowerOnStatus();
        }
    }

    /**
     * Resets to the PM25 page, starts the status service only when this activity is on top, and
     * requests the day history. mPowerSate is aligned with the corrected run status before
     * refreshUI runs. An animation therefore starts here only if the freshly reloaded data
     * disagrees. A status other than 0 or 1 leaves the state as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDefaultPager();
        refreshLocation();

        String className = NeedsPowerStateActivity.class.getName();
        if (CommonUtil.isTopActivity(this, className)) {
            Intent statusServiceIntent = new Intent();
            statusServiceIntent.setClass(this, NeedsGetStatusService.class);
            startService(statusServiceIntent);
        }
        getHistoryData();
        int runningStatus = getCorrectRunningStatus();
        if (runningStatus == 0) {
            mPowerSate = STANDBY;
        } else if (runningStatus == 1) {
            mPowerSate = STARTED;
        }
        refreshUIByTheNewestData(false);
        showFilterNotify();
    }

    /**
     * The static on/off layout is reapplied only when the corrected run status already matches
     * mPowerSate. A mismatch is left to checkPowerState near the end, which starts the transition.
     * During STARTING or CLOSING neither branch runs. The per-reading refreshers then touch only
     * the page currently shown.
     */
    private void refreshUI() {
        // 开机，关机状态机没有切换
        int runningStatus = getCorrectRunningStatus();
        if (runningStatus == 0 && STANDBY.equals(mPowerSate)) {
            /*关*/
            setDefaultPager();
            initToPowerOffStatus();
        } else if (runningStatus == 1 && STARTED.equals(mPowerSate)) {
            /*开*/
            initToPowerOnStatus();
        }

        refreshOaPM25();
        refreshRaPM25();
        refreshTVOC();
        refreshGAS();
        refreshAllergen();
        refreshFilter();
        refreshIndicator();
        refreshAirVolume();
        refreshPowerButton();

        checkPowerState();
        showFilterNotify();
        mIsFromActivityResult = false;
    }

    /**
     * 刷新室外PM2.5数值
     */
    private void refreshOaPM25() {
        // The level is computed from the raw value even when it is the no-data marker;
        // updateOaPM25Color then picks the text colour from that level.
        int oaPm25 = mData.getOaPMC();
        if (INVALID_DATA_FFFF == oaPm25) {
            mOutdoorPm25Tv.setText(String.valueOf(getResources().getString(R.string.no_data_str)));
        } else {
            mOutdoorPm25Tv.setText(String.valueOf(mData.getOaPMC()));
        }
        int oaPm25Level = CommonUtil.getAirLevel(oaPm25);
        updateOaPM25Color(oaPm25Level);
    }

    private void refreshRaPM25() {
        // Writes the reading into whichever of the two value layouts is current, and forces that
        // one visible and the other gone so the pair stays consistent with
        // mCurrentContentPageViewId.
        if (mCurrentPage == PAGE_PM25) {
            int pm25 = mData.getPm25C();
            if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
                mValueLayoutFirst.setContentValue(pm25);
                // 可显|不可显
                mValueLayoutFirst.setVisibility(View.VISIBLE);
                mValueLayoutSecond.setVisibility(View.GONE);
            } else {
                // 可显|不可显
                mValueLayoutSecond.setContentValue(pm25);
                mValueLayoutFirst.setVisibility(View.GONE);
                mValueLayoutSecond.setVisibility(View.VISIBLE);
            }
            updateCircleColor(mData.getPm25Level());
        }
    }

    /**
     * On the TVOC, gas and allergen pages the raw reading goes straight into the level-based ring
     * colouring.
     */
    private void refreshTVOC() {
        if (mCurrentPage == PAGE_TVOC) {
            int tvoc = mData.getTvocC();
            if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
                mValueLayoutFirst.setContentValue(tvoc);
            } else {
                mValueLayoutSecond.setContentValue(tvoc);
            }
            updateCircleColorForLevel(tvoc);
        }
    }

    private void refreshGAS() {
        if (mCurrentPage == PAGE_GAS) {
            int gas = mData.getGasC();
            if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
                mValueLayoutFirst.setContentValue(gas);
            } else {
                mValueLayoutSecond.setContentValue(gas);
            }
            updateCircleColorForLevel(gas);
        }
    }

    private void refreshAllergen() {
        if (mCurrentPage == PAGE_GUOMINYUAN) {
            int allergen = mData.getAllergenC();
            if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
                mValueLayoutFirst.setContentValue(allergen);
            } else {
                mValueLayoutSecond.setContentValue(allergen);
            }
            updateCircleColorForLevel(allergen);
        }
    }

    /**
     * 刷新滤网
     */
    private void refreshFilter() {
        // A filterTL of 255 shows a placeholder and leaves the text colour unchanged. Values 0 and
        // 1 turn the text red, and any other value uses the normal colour. Example: 37 shows "37%"
        // in the normal colour.
        int filterLeft = mData.getFilterTL();
        int filterKind = mData.getFilterKind();

        if (255 == filterLeft) {
            mFilterLeftTv.setText("- -%");
        }  else {
            // 值
            String filterLeftStr = filterLeft + "%";
            mFilterLeftTv.setText(filterLeftStr);
            if (0 == filterLeft || 1 == filterLeft) { // 0%|1%
                mFilterLeftTv.setTextColor(getResources().getColor(R.color.red_normal));
            } else {
                mFilterLeftTv.setTextColor(getResources().getColor(R.color.colorModeTv));
            }
        }
        String result = getFilterKind(filterKind);
        mFilterKindTv.setText(result);
    }

    /**
     * 刷新指示灯
     */
    private void refreshIndicator() {
        // Hidden as INVISIBLE rather than GONE, so the indicator keeps its space in the layout
        // while powered off.
        if (STARTED.equals(mPowerSate)) {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setSelectedPosition(mCurrentPage);
        } else {
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新风量
     */
    private void refreshAirVolume() {
        // 开机状态才显示
        if (STARTED.equals(mPowerSate)) {
            // 可显|不可显
            mWindLayout.setVisibility(View.VISIBLE);
            // Uses the corrected volume, so a level the user just chose is not replaced by an
            // older report. Values outside 0 to 3, including -1 when nothing is known, leave the
            // buttons as they are.
            int airVolume = getCorrectAirVolume();
            switch (airVolume) {
                // 自动
                case 0:
                    setWindAutoSelected();
                    break;
                // 静音
                case 1:
                    setWindMuteSelected();
                    break;
                // 中级
                case 2:
                    setWindMidSelected();
                    break;
                // 高级
                case 3:
                    setWindHiSelected();
                    break;
                default:
                    break;
            }
        } else {
            mWindLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新开关按钮
     */
    private void refreshPowerButton() {
        // STARTING and CLOSING leave the icons untouched, because dealRunningStatusChange and the
        // animation callbacks set them during transitions.
        if (STARTED.equals(mPowerSate)) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
        } else if (STANDBY.equals(mPowerSate)) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
        }
    }

    /**
     * 刷新地址
     */
    private void refreshLocation() {
        // Province and city come from preferences with the same fallback name for both, and are
        // joined with no separator.
        String province = (String) SharedPreferenceUtil.get(this,
                "NEEDS_DEVICE_PROVINCE", "北京");
        String city =  (String) SharedPreferenceUtil.get(this,
                "NEEDS_DEVICE_CITY", "北京");
        String location = province + city;
        mLocationView.setText(location);
    }

    /**
     * Detects a power change made outside this screen. When the device reports on while the UI is
     * in STANDBY, or off while STARTED, it runs the same transition as a tap but with
     * isUserOperate false, so no set request is sent. mPowerSate is already STARTING or CLOSING
     * before the call, so dealRunningStatusChange skips its own state step and only updates
     * visuals and starts animations.
     */
    private void checkPowerState() {
        int runningStatus = getCorrectRunningStatus();
        switch (mPowerSate) {
            case STANDBY: // 待机
                if (runningStatus == 1) {
                    // 服务端已开机，不允许点击
                    mIsPowerBtnClickable = false;
                    // 刷新界面为pm2.5的大界面
                    mCurrentPage = PAGE_PM25;
                    mIsChangePage = true;
                    // 进行开机动画
                    mPowerSate = STARTING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);

                }
                break;
            case STARTED: // 开机
                if (runningStatus == 0) {
                    // 服务端已关机，不允许点击
                    mIsPowerBtnClickable = false;
                    // 进行关机动画
                    mPowerSate = CLOSING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Back, more and timer taps are ignored while a power transition runs, and an open history
     * chart is closed first. For the wind buttons, tapping the level already selected only
     * re-applies the highlight. A new level is highlighted at once and a set request is sent, so
     * the UI changes before the server confirms.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                if (isPowerLoding()) {
                    break;
                }
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                } else {
                    goBack();
                }
                break;
            case R.id.more_btn:
                if (isPowerLoding()) {
                    break;
                }
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                }
                startActivity(new Intent(this, NeedsSettingActivity.class));
                break;
            case R.id.power_switch_iv:
                // Runs before the clickable check, so the page resets to PM25 even when the tap is
                // then ignored.
                setDefaultPager();
                if (!mIsPowerBtnClickable) {
                    break;
                }
                if (!NetWorkUtils.isNetworkConnected(this)) {
                    showErrorDialog(-1);
                    break;
                }
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                }
                // Starts the local transition and, because isUserOperate is true, sends the new
                // run status to the server.
                dealRunningStatusChange(true);
                // 点击之后按钮不能再点
                mIsPowerBtnClickable = false;
                break;
            case R.id.wind_auto_layout:
                if (mWindAutoBtn.isSelected()) {
                    setWindAutoSelected();
                } else {
                    if (!NetWorkUtils.isNetworkConnected(this)) {
                        showErrorDialog(-1);
                        break;
                    }
                    setWindAutoSelected();
                    changeAirVolume(0);
                }
                break;
            case R.id.wind_mute_layout:
                if (mWindMuteBtn.isSelected()) {
                    setWindMuteSelected();
                } else {
                    if (!NetWorkUtils.isNetworkConnected(this)) {
                        showErrorDialog(-1);
                        break;
                    }
                    setWindMuteSelected();
                    changeAirVolume(1);
                }
                break;
            case R.id.wind_middle_layout:
                if (mWindMidBtn.isSelected()) {
                    setWindMidSelected();
                } else {
                    if (!NetWorkUtils.isNetworkConnected(this)) {
                        showErrorDialog(-1);
                        break;
                    }
                    setWindMidSelected();
                    changeAirVolume(2);
                }
                break;
            case R.id.wind_high_layout:
                if (mWindHighBtn.isSelected()) {
                    setWindHiSelected();
                } else {
                    if (!NetWorkUtils.isNetworkConnected(this)) {
                        showErrorDialog(-1);
                        break;
                    }
                    setWindHiSelected();
                    changeAirVolume(3);
                }
                break;
            case R.id.close_iv:
                mFilterNotifyLayout.setVisibility(View.GONE);
                // The re-scale is posted 50 ms later, giving the layout pass triggered by hiding
                // the notice time to run, so the positions read by resetBackImage reflect the
                // freed space.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMainLayoutScaleAndBackImageHeight();
                    }
                },50);
                // The stored close time makes showFilterNotify keep the notice hidden for the next
                // 2000 ms, even if status data still carries the remind condition.
                NeedsGetStatusService.setsFilterRemindTimeTamp(System.currentTimeMillis());
                closePurchaseRemind();
                break;
            case R.id.timer_layout:
                if (isPowerLoding()) {
                    break;
                }
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                }
                // FastClickUtils throttles repeated taps so a single timer screen opens. Its
                // result text comes back through onActivityResult under TIMER_REQUEST_CODE.
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, NeedsTimingSwitchActivity.class);
                    startActivityForResult(intent, TIMER_REQUEST_CODE);
                }
                break;
            case R.id.buy_filter_tv:
                // Opens the purchase URL stored in preferences with a view intent. If the URL is
                // empty or no app handles it, startActivity can throw, and the empty catch turns
                // the tap into a no-op.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    String str = (String) SharedPreferenceUtil.get(
                            this, "KEY_PURCHASE_URL", "");
                    Uri uri = Uri.parse(str);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case R.id.filter_title_layout:
                Intent intent = new Intent(this, NeedsFilterActivity.class);
                startActivity(intent);
                break;
            // The arrow names run opposite to the slide names. The left arrow moves toward TVOC
            // through slideToRight, and the right arrow moves toward PM25 through slideToLeft.
            case R.id.left_arrow_iv:
                slideToRight();
                break;
            case R.id.right_arrow_iv:
                slideToLeft();
                break;
            default:
                break;
        }
    }

    /**
     * The four selection setters keep exactly one air-volume button selected; the index order 0 to
     * 3 matches the values sent by changeAirVolume.
     */
    private void setWindAutoSelected() {
        mWindAutoBtn.setIsSelected(true);
        mWindMuteBtn.setIsSelected(false);
        mWindMidBtn.setIsSelected(false);
        mWindHighBtn.setIsSelected(false);
    }

    private void setWindMuteSelected() {
        mWindAutoBtn.setIsSelected(false);
        mWindMuteBtn.setIsSelected(true);
        mWindMidBtn.setIsSelected(false);
        mWindHighBtn.setIsSelected(false);
    }

    private void setWindMidSelected() {
        mWindAutoBtn.setIsSelected(false);
        mWindMuteBtn.setIsSelected(false);
        mWindMidBtn.setIsSelected(true);
        mWindHighBtn.setIsSelected(false);
    }

    private void setWindHiSelected() {
        mWindAutoBtn.setIsSelected(false);
        mWindMuteBtn.setIsSelected(false);
        mWindMidBtn.setIsSelected(false);
        mWindHighBtn.setIsSelected(true);
    }

    /**
     * Touches not consumed by child views reach the page-swipe detector. The history handle and
     * the chart-close area consume their own touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Accepts only flings whose start and end both lie above the indicator's screen y, that are
     * mainly horizontal, and only in STARTED. Example: start x 800, end x 300, y change 40. The x
     * change of -500 dominates and is negative, so slideToLeft moves one page toward PM25. Once
     * above the indicator the fling is reported as consumed even when no page changes.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2 == null || e1 == null) {
            return false;
        }
        mIndicatorView.getLocationOnScreen(mIndicatorLocation);
        float indicatorViewy = mIndicatorLocation[1];

        mShowHistoryLayout.getLocationOnScreen(mHistoryLocation);
        int showHistoryLayoutx= mHistoryLocation[0];
        int showHistoryLayouty= mHistoryLocation[1];

        // 只处理指示器上方区域的滑动
        if (e1.getY() > indicatorViewy || e2.getY() > indicatorViewy) {
            return false;
        }
        if (STARTED.equals(mPowerSate) && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
            if (e2.getX() - e1.getX() < 0) { // right-->left
                slideToLeft();
            } else {// left-->right
                slideToRight();
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 开关机按钮动画
     */
    private void startPowerAnimation(boolean isUserOperate) {
        // 设置最外圈为动画圈，设置正在开机的动画文字
        AnimatUtil.AnimatEndCallBack animatEndCallBack = new AnimatUtil.AnimatEndCallBack() {
            // When the ring animation ends, a power-on reveals the indicator, readings, history
            // handle and filter info, and colours the ring. A power-off writes the closed text and
            // off icon. In both cases powerSucessAnimation follows as the second stage.
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    mIndicatorView.setVisibility(View.VISIBLE);
                    mPmArea.setVisibility(View.VISIBLE);
                    mFilterDetailInfoLayout.setVisibility(View.VISIBLE);
                    setViewShowAndEnable(mShowHistoryLayout);
                    showRaDetail();
                } else if (CLOSING.equals(mPowerSate)) {
                    // 刷新关的状态到面板
                    mPowerSateTv.setText(getResources().getString(R.string.closed_text));
                    mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
                }
                // 开关机成功的动画
                powerSucessAnimation();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
                mPowerCircleAnimator = objectAnimator;
            }
        };
        // The ring and text animations start together. On power-off the views are hidden at once,
        // but the wind layout is made visible again so powerIvCloseAnimation has it to animate
        // out.
        AnimatUtil.startCicleAnimat(mStateIv, animatEndCallBack, isUserOperate);
        int oa25 = mData.getOaPMC();
        int indoor25 = mData.getPm25C();
        AnimatUtil.startTextAnimat(mPmArea, mPowerSateTv);
        if (CLOSING.equals(mPowerSate)) {
            hideViewsOnShutDown();
            mWindLayout.setVisibility(View.VISIBLE);
            powerIvCloseAnimation();
        }
    }

    /**
     * Colours the ring from the PM2.5 level, since PM25 is the page shown after power-on.
     */
    private void showRaDetail() {
        int oaPmC = mData.getOaPMC();
        updateCircleColor(mData.getPm25Level());
    }

    /**
     * 开关机成功后的动画
     */
    private void powerSucessAnimation() {
        // Second stage of a transition. On power-on it hides the status text and starts the
        // button's move animation, whose end sets STARTED. On power-off it shows the off ring,
        // sets STANDBY and re-enables the switch, which ends the transition. isClosePower tells
        // AnimatUtil which text animation to run.
        AnimatUtil.AnimatEndCallBack animatEndCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    mPowerSateTv.setVisibility(View.GONE);
                    int oaPM = mData.getPm25C();
                    if (oaPM < 0 || oaPM > 1000) {
                        oaPM = mData.getPm25C();
                    }

                    powerIvOpenAnimation();
                    mCurrentPage = PAGE_PM25;
                    mIsChangePage = true;
                    mIndicatorView.setSelectedPosition(PAGE_PM25);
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
        boolean isClosePower = CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate);
        AnimatUtil.openSuccTextAnimat(mPowerSateTv, mPmArea, animatEndCallBack, isClosePower);
    }

    /**
     * 开机成功后向上移动的动画效果
     */
    private void powerIvOpenAnimation() {
        // Worked distance: 25 + 500 - 380 - 75 = 70 dp, converted to pixels by the chart library's
        // density helper. initToPowerOnStatus uses the same 70 dp for the static on position. The
        // end callback completes STARTING to STARTED and makes the switch tappable again.
        mLeftArrowIv.setVisibility(View.VISIBLE);

        mLocationLayout.setVisibility(View.VISIBLE);
        mOutdoorPm25Layout.setVisibility(View.VISIBLE);
        float top = Utils.convertDpToPixel(380);
        float bottomHeight = Utils.convertDpToPixel(500);
        float topBtn = Utils.convertDpToPixel(50);
        float topBtnCentre = topBtn / 2;
        float bottomBtn = Utils.convertDpToPixel(150);
        float bottomBtnCentre = bottomBtn / 2;
        mPowerDistance = topBtnCentre + bottomHeight - top - bottomBtnCentre;
        AnimatUtil.AnimatEndCallBack animatEndCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mPowerSwitch.setEnabled(true);
                mCurrentPage = PAGE_PM25;
                mIsPowerBtnClickable = true;
                mPowerSate = STARTED;
                mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        AnimatUtil.powerBtnOpenAnimat(mPowerSwitch, new MyInterpolator(), animatEndCallBack, mPowerDistance);
        setViewShowAndEnable(mTimerlayout);
        mIndicatorView.setVisibility(View.VISIBLE);
        mWindLayout.setVisibility(View.VISIBLE);
        // 先测量
        mControlHeight = mWindLayout.getMeasuredHeight();
        AnimatUtil.controlVisibleAnimat(mWindLayout, mControlHeight);
        // resetBackImage runs before the bottom image animation, so the height and mBackImgScaleY
        // it animates toward match current view positions.
        resetBackImage();
        AnimatUtil.bottomIvOpenAnimat(mBottomBackIv, mBackImgScaleY);

    }

    /**
     * 关机成功后向下移动的动画效果
     */
    private void powerIvCloseAnimation() {
        // Same geometry as opening minus 65 dp: 70 - 65 = 5 dp. initToPowerOffStatus uses the same
        // 5 dp as its static offset, so animated and directly restored off states line up.
        float top = Utils.convertDpToPixel(380);
        float bottomHeight = Utils.convertDpToPixel(500);
        float topBtn = Utils.convertDpToPixel(50);
        float topBtnCentre = topBtn / 2;
        float bottomBtn = Utils.convertDpToPixel(150);
        float bottomBtnCentre = bottomBtn / 2;
        float newPos = Utils.convertDpToPixel(65);
        mPowerDistance =  topBtnCentre + bottomHeight - top - bottomBtnCentre - newPos;
        // Selects the PM25 dot while hiding, so the indicator already matches the page a later
        // power-on starts on.
        mIndicatorView.setSelectedPosition(PAGE_PM25);
        AnimatUtil.AnimatEndCallBack animatEndCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIndicatorView.setVisibility(View.INVISIBLE);
                mPowerSwitch.setEnabled(true);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        AnimatUtil.powerBtnCloseAnimat(mPowerSwitch, new MyInterpolator(), animatEndCallBack, mPowerDistance);
        // 关闭控制布局的动画
        // 先测量
        mControlHeight = mWindLayout.getMeasuredHeight();
        AnimatUtil.controlInvisibleAnimat(mWindLayout, mControlHeight, new Animator.AnimatorListener(){

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 复原锚点图片
        resetBackImage();
        AnimatUtil.bottomIvCloseAnimat(mBottomBackIv, mBackImgScaleY);
    }



    /**
     * Request codes checked in onActivityResult: 1 for the timer screen, 2 for the filter message
     * screen opened by getFilterMessageForNeeds.
     */
    private final static int FILTER_REQUEST_CODE = 2;
    private final static int TIMER_REQUEST_CODE = 1;

    /**
     * Called by MyGestureDetector on the history handle; opens the chart for the current page.
     */
    @Override
    public void onFlingListener() {
        showHistoryView();
    }

    /**
     * Called by MyCloseGestureDetector on the chart's close area.
     */
    @Override
    public void onCloseFlingListener() {
        hideHistoryViewAnim();
    }

    /**
     * Results that are not OK are dropped. The timer screen returns display text under "timer".
     * The filter screen returns "left", with 0 when absent, and that value is sent to the server
     * as the new filter life.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TIMER_REQUEST_CODE) {
            String timerStr = data.getStringExtra("timer");
            mTimerTv.setText(timerStr);
        }  else if (requestCode == FILTER_REQUEST_CODE) {
            int left = data.getIntExtra("left", 0);
            setFilterLeft(left);
        }
    }

    /**
     * Every call in this activity passes -1 for the no-network case. The text comes from
     * Util.getServerErrMsg, and the dialog's OK button dismisses it.
     */
    private void showErrorDialog(int errCode) {
        final String errMessage = Util.getServerErrMsg(errCode);

        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, view);

        TextView errTextView = (TextView) view.findViewById(R.id.prompt_detail);
        errTextView.setText(errMessage);
        Button errToastButton = (Button) view.findViewById(R.id.prompt_ok);

        errToastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The timestamp is taken before the network check. mAirVolume records the requested level
     * right after sendRequest returns, before any reply, so getCorrectAirVolume prefers it for
     * 4000 ms. An auth error stops the status service and logs out; other failures show the server
     * error dialog.
     */
    private void changeAirVolume(int airVolume) {
        mAirVolumeSetTimestamp = System.currentTimeMillis();
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        NeedsErvStatusSetBean needsErvStatusSetBean = new NeedsErvStatusSetBean();
        needsErvStatusSetBean.setAirVo(airVolume);
        Map<String, Object> data = ParamSettingUtil.createSetStatusNeedsErvParam(this, needsErvStatusSetBean);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_STATUS, data, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG,
                        "communication failed!!!" + "  type = " + type + "  errorCode = " + errorCode);
                // Token过期的话，退出登录
                if (errorCode == Common.SERERR_AUTHERROR) {
                    // 停止服务
                    CommonUtils.stopGetStatusService(NeedsPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(NeedsPowerStateActivity.this, errorCode);
                }
            }
        }, true);
        // 记录设置的值
        mAirVolume = airVolume;
    }

    /**
     * 点击开关后，告诉服务器开关机状态
     */
    private void changeRunningStatus(int status) {
        // Called only for user taps. It follows the same pattern as changeAirVolume, with the 7000
        // ms window applied in getCorrectRunningStatus. Success is only logged, because the screen
        // has already started animating.
        mRunningStatusSetTimestamp = System.currentTimeMillis();
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        NeedsErvStatusSetBean needsErvStatusSetBean = new NeedsErvStatusSetBean();
        needsErvStatusSetBean.setRunSta(status);
        Map<String, Object> data = ParamSettingUtil.createSetStatusNeedsErvParam(this, needsErvStatusSetBean);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_STATUS,
                data, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                        MyLog.d(TAG, "jsonData = " + jsonData);
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                        MyLog.e(TAG,
                                "type = " + type + "  errorCode = " + errorCode);
                        // Token过期的话，退出登录
                        if (errorCode == Common.SERERR_AUTHERROR) {
                            // 停止服务
                            CommonUtils.stopGetStatusService(NeedsPowerStateActivity.this);
                            MyApplication.getInstance().doLogout();
                        } else {
                            CommonUtil.showErrorDialog(NeedsPowerStateActivity.this, errorCode);
                        }
                    }
                }, true);
        mRunningStatus = status;
        MyLog.d(TAG, "#### changeRunningStatus mRunningStatus = " + mRunningStatus);
    }

    /**
     * 用最新的数据刷新界面
     */
    private void refreshUIByTheNewestData(boolean isFromNotify) {
        // Replaces mData with the service's latest bean. A null bean leaves the old data and the
        // screen untouched. The switch is re-enabled before refreshUI, and checkPowerState may
        // disable it again if a transition starts.
        mData = NeedsGetStatusService.getDevStateBean();
        if (mData != null) {
            mPmArea.setVisibility(View.VISIBLE);
            mPowerSwitch.setEnabled(true);
            refreshUI();
        }
    }

    /**
     * 初始化为开机状态
     */
    private void initToPowerOnStatus() {
        // A scaleX of 1 marks the large, centred off button. Only then is it shrunk to 0.33 and
        // moved down 70 dp to the on position. Repeated calls skip the resize and the background
        // recalculation.
        showViewsOnPowerOn();
        if (mPowerSwitch.getScaleX() == 1) {
            // 开机的按钮
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);

            // 位置
            float top = Utils.convertDpToPixel(380);
            float bottomHeight = Utils.convertDpToPixel(500);
            float topBtn = Utils.convertDpToPixel(50);
            float topBtnCentre = topBtn / 2;
            float bottomBtn = Utils.convertDpToPixel(150);
            float bottomBtnCentre = bottomBtn / 2;
            float distance =  topBtnCentre + bottomHeight - top - bottomBtnCentre;
            // 开机的状态
            mPowerSwitch.setScaleX(0.33f);
            mPowerSwitch.setScaleY(0.33f);
            mPowerSwitch.setTranslationY(distance);
            // 复原锚点图片
            resetBackImage();
        }
        // The starting or closing text has no role in a stable on state.
        mPowerSateTv.setVisibility(View.GONE);
    }

    /**
     * 初始化为关机状态
     */
    private void initToPowerOffStatus() {
        // 关机的状态
        hideViewsOnShutDown();
        // A scaleX below 1 marks the small on-position button. It is restored to full size and
        // offset up by 5 dp (70 - 65). Views are hidden and the closed text is shown on every
        // call.
        if (mPowerSwitch.getScaleX() < 1) {
            // 关机的按钮
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mPowerSwitch.setScaleX(1);
            mPowerSwitch.setScaleY(1);
            // 位置
            float top = Utils.convertDpToPixel(380);
            float bottomHeight = Utils.convertDpToPixel(500);
            float topBtn = Utils.convertDpToPixel(50);
            float topBtnCentre = topBtn / 2;
            float bottomBtn = Utils.convertDpToPixel(150);
            float bottomBtnCentre = bottomBtn / 2;
            float newPos = Utils.convertDpToPixel(65);
            float distance =  topBtnCentre + bottomHeight - top - bottomBtnCentre - newPos;
            mPowerSwitch.setTranslationY(-distance);
            // 复原锚点图片
            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.VISIBLE);
        mPowerSateTv.setText(getResources().getString(R.string.closed_text));
    }

    /**
     * Returns the server run status unless it contradicts the user's last request within 7000 ms
     * of sending it. Example: the user sets 1 at time 100000. A report of 0 stamped 104000 differs
     * by 4000, so 1 is returned. A report stamped 108000 differs by 8000, so 0 is returned and
     * adopted. Report timestamps are compared directly with the local send time.
     */
    private int getCorrectRunningStatus() {
        int realStatus = mData.getRunSta();
        if (mRunningStatus == -1) {
            mRunningStatus = realStatus;
        }
        if (realStatus != mRunningStatus) {
            long curTimestamp = mData.getTimestamp();
            long timeDiffer = curTimestamp - mRunningStatusSetTimestamp;
            if (timeDiffer < 7000) {
                realStatus = mRunningStatus;
            } else {
                mRunningStatus = realStatus;
            }
        }
        return realStatus;
    }

    /**
     * Same idea with a 4000 ms window. A raw 0xFF returns the remembered value, which is -1 before
     * anything is known, so callers' switches fall to default. Example: the user picks 3 at 50000
     * and a report says 1 at 52000, so 3 is returned. At 55000, 1 is returned and remembered.
     */
    private int getCorrectAirVolume() {
        int realVolume = mData.getAirVo();
        if (realVolume == 0xFF) {
            return mAirVolume;
        }
        if (mAirVolume == -1) {
            mAirVolume = realVolume;
        }
        if (realVolume != mAirVolume) {
            long curTimestamp = mData.getTimestamp();
            long timeDiffer = curTimestamp - mAirVolumeSetTimestamp;
            if (timeDiffer < 4000) {
                realVolume = mAirVolume;

            } else {
                mAirVolume = realVolume;
            }
        }
        return realVolume;
    }

    /**
     * 开关机状态发生变化 /待机--》开机中--》开机
     *                     /开机--》关机中--》待机
     */
    private void dealRunningStatusChange(boolean isUserOperate) {
        // Disables the switch with the busy icon, advances the state only from STANDBY or STARTED,
        // and sends a request only for user taps. If the state is already STARTING or CLOSING, as
        // checkPowerState leaves it, the state step is skipped, but the rotating ring, text and
        // animations still start.
        mPowerSwitch.setEnabled(false);
        mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_disable);
        if (STANDBY.equals(mPowerSate)) {
            // 待机-->开机
            mPowerSate = STARTING;
            // 用户操作产生的点击
            if (isUserOperate) {
                changeRunningStatus(1);
            }
        }else if (STARTED.equals(mPowerSate)) {
            // 开机-->待机
            mPowerSate = CLOSING;
            if (isUserOperate) {
                changeRunningStatus(0);
            }
        }
        // 1. 状态机切换
        mPowerSateTv.setVisibility(View.VISIBLE);
        if (STARTING.equals(mPowerSate)) {
            mStateIv.setImageResource(R.drawable.dcerv_circle_opening_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.starting_text));
        } else if (CLOSING.equals(mPowerSate)) {
            mStateIv.setImageResource(R.drawable.dcerv_circle_closing_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.closing_text));
        }
        // 2. 根据状态机切换UI界面
        startPowerAnimation(isUserOperate);
    }

    /**
     * Readings, chart, wind and location views become GONE and the indicator INVISIBLE. Timer,
     * filter info and history handle become INVISIBLE and disabled, so these hidden views cannot
     * be tapped.
     */
    private void hideViewsOnShutDown() {
        mPmArea.setVisibility(View.GONE);
        mHistoryView.setVisibility(View.GONE);
        mWindLayout.setVisibility(View.GONE);

        mIndicatorView.setVisibility(View.INVISIBLE);

        mLocationLayout.setVisibility(View.GONE);
        mOutdoorPm25Layout.setVisibility(View.GONE);

        mLeftArrowIv.setVisibility(View.GONE);
        mRightArrowIv.setVisibility(View.GONE);

        setViewHideAndDisable(mTimerlayout);
        setViewHideAndDisable(mFilterDetailInfoLayout);
        setViewHideAndDisable(mShowHistoryLayout);
    }

    /**
     * Arrow visibility follows the ends of the page row: on PM25 only the left arrow, on TVOC only
     * the right, otherwise both.
     */
    private void showViewsOnPowerOn() {
        mPmArea.setVisibility(View.VISIBLE);
        mWindLayout.setVisibility(View.VISIBLE);
        mIndicatorView.setVisibility(View.VISIBLE);
        mLocationLayout.setVisibility(View.VISIBLE);
        mOutdoorPm25Layout.setVisibility(View.VISIBLE);

        if (mCurrentPage == PAGE_PM25) {
            mLeftArrowIv.setVisibility(View.VISIBLE);
            mRightArrowIv.setVisibility(View.GONE);
        } else if (mCurrentPage == PAGE_TVOC) {
            mLeftArrowIv.setVisibility(View.GONE);
            mRightArrowIv.setVisibility(View.VISIBLE);
        } else {
            mLeftArrowIv.setVisibility(View.VISIBLE);
            mRightArrowIv.setVisibility(View.VISIBLE);
        }
        setViewShowAndEnable(mTimerlayout);
        setViewShowAndEnable(mShowHistoryLayout);
        setViewShowAndEnable(mFilterDetailInfoLayout);
    }


    /**
     * Ring background by level. Levels 0 and 1 each have their own drawable, 2 and 0xff share the
     * blue one, and any other level leaves the current image.
     */
    private void updateCircleColor(int level) {
        switch (level) {
            case 0:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_moderate);
                break;
            case 1:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_danger);
                break;
            case 2:
            case 0xff:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as updateCircleColor, applied by the TVOC, gas and allergen pages.
     */
    private void updateCircleColorForLevel(int level) {
        switch (level) {
            case 0:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_moderate);
                break;
            case 1:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_danger);
                break;
            case 2:
            case 0xff:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
                break;
            default:
                break;
        }
    }

    /**
     * Levels 0 and 255 get the same colour, and 1 and 2 get their pollution colours.
     */
    private void updateOaPM25Color(int level) {

        int textColor = 0;
        switch (level) {
            case 0:
                textColor = getResources().getColor(R.color.pm25level_distinction);
                break;
            case 1:
                // 严重污染
                textColor = getResources().getColor(R.color.pm25level_serious_pollution);
                break;
            case 2:
                // 中度污染
                textColor = getResources().getColor(R.color.pm25level_medium_pollution);
                break;
            case 255:
                textColor = getResources().getColor(R.color.pm25level_distinction);
            default:
                break;
        }
        mOutdoorPm25Tv.setTextColor(textColor);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Closes an open history chart first; otherwise it leaves through goBack. Unlike the
        // on-screen back button, it is not blocked during a power transition.
        if (mHistoryView.getVisibility() == View.VISIBLE) {
            hideHistoryViewAnim();
        } else {
            goBack();
        }
    }

    /**
     * Linear interpolator passed to the power button animations. It sets flag the first time input
     * falls in the band from 0.1 up to 0.2, and returns the unchanged linear value.
     */
    public class MyInterpolator extends LinearInterpolator {

        private boolean flag = false;

        @Override
        public float getInterpolation(float input) {

            if (1 == (int) (input * 10) && !flag) {
                flag = true;
            }
            return super.getInterpolation(input);
        }
    }

    /**
     * 底图是否需要响应底部导航条的高度
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        // A negative bottom margin of one bar height lets the image extend under a showing
        // navigation bar.
        RelativeLayout.LayoutParams backIvLayoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isNavBarShowing) {
            backIvLayoutParams.bottomMargin = -mNavBarHeight;
        } else {
            backIvLayoutParams.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(backIvLayoutParams);
    }

    private void setTitle() {
        String ervName = CommonUtil.getERVType();
        mTitleText.setText(ervName);
    }

    /**
     * Focus is gained after layout, when view sizes and screen positions are available. The layout
     * scale and background image are therefore computed here, and again each time focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获得焦点时更新屏幕信息并重新计算布局的大小
        if (hasFocus) {
            updateScreenInfo();
            setMainLayoutScaleAndBackImageHeight();
            mIsFromOnCreate = false;
        }
    }

    /**
     * Infers the bar from the last layout bottom: it is showing when the bottom sits exactly one
     * bar height above the screen height. mScreenBottom stays 0 until the first layout change.
     */
    private void updateScreenInfo() {
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    /**
     * 设置缩放，设置锚点图的长度
     */
    private void setMainLayoutScaleAndBackImageHeight() {
        // 设置mainLayout的缩放
        setMainLayoutScaleAndMoveToTop();
        // 设置锚点图的长度
        resetBackImage();
    }

    /**
     * Example at density 3: the 640 dp design height is 1920 px. With mScreenBottom 1800 and a 150
     * px title bar, 1650 px are visible, so the scale is 1650/1920 ≈ 0.86. Scaling about the
     * view's default centre pivot leaves (1920 - 1650)/2 = 135 px empty above it, hence the -135
     * px translation.
     */
    private void setMainLayoutScaleAndMoveToTop() {
        float height = Utils.convertDpToPixel(HEIGHT_LAYOUT);
        int titleLayoutHeight = findViewById(R.id.title_bar_layout).getHeight();
        int filterNotifyHeight = mFilterNotifyLayout.getHeight();
        float visibleHeight;
        if (mFilterNotifyLayout.getVisibility() == View.VISIBLE) {
            visibleHeight = mScreenBottom - titleLayoutHeight - filterNotifyHeight;
        } else {
            visibleHeight  = mScreenBottom - titleLayoutHeight;
        }
        // The scale is reset to 1 on every call, so a layout that once shrank returns to full size
        // when space grows again. The translation is cleared when the scale is 1.
        mLayoutScale = 1.0f;
        if (height > visibleHeight) {
            mLayoutScale = visibleHeight / height;
        }
        setMainLayoutScale(mLayoutScale);
        // 缩放后向上移动，使布局贴近标题栏
        if (mLayoutScale != 1.0f) {
            mMainLayout.setTranslationY(-(height - visibleHeight) / 2.0f);
        } else {
            mMainLayout.setTranslationY(0);
        }
    }

    /**
     * Used by resetBackImage, which still leaves the image scale alone during CLOSING.
     */
    private boolean isPowerOff() {
        return CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate);
    }

    /**
     * True during either transition; while it holds, back, more and timer taps are ignored.
     */
    private boolean isPowerLoding() {
        return STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate);
    }

    /**
     * 设置主布局的缩放
     */
    private void setMainLayoutScale(float scale) {
        mMainLayout.setScaleY(scale);
        mMainLayout.setScaleX(scale);
    }

    /**
     * 设置底图的高度
     */
    private void setBackImageHeight() {
        // The float height is truncated to whole pixels.
        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams)mBottomBackIv.getLayoutParams();
        backLayoutParams.height = (int)mBackImgHeight;
        mBottomBackIv.setLayoutParams(backLayoutParams);
    }

    // 设置缩放
    private void setBackImageScale(float scaleX ,float scaleY) {
        mBottomBackIv.setScaleX(scaleX);
        mBottomBackIv.setScaleY(scaleY);
    }

    /**
     * Picks the vertical scale that, about the image's midpoint, moves the point 80 percent of the
     * image height above the screen bottom onto the indicator/control centre. Example: screen 2000
     * and image 1000 give reference 1500 and target 1200. A centre at 900 gives (900 - 1500)/(1200
     * - 1500) = 2.0. The formula assumes the image bottom sits at the screen bottom.
     */
    private void computeBackImageScale() {
        int[] location = new int[2];
        mIndicatorAndControlCenterView.getLocationOnScreen(location);
        float mIndicatorAndControlCenterViewY = location[1];
        MyLog.d(TAG, "### mIndicatorAndControlCenterViewY = " + mIndicatorAndControlCenterViewY);

        // 设置图片的缩放的参考点
        float scaleYReferencePos = mScreenHeight - mBackImgHeight * 0.5f;
        float targetYAfterScale = mScreenHeight - mBackImgHeight * 0.8f;
        mBackImgScaleY = (mIndicatorAndControlCenterViewY - scaleYReferencePos)/(targetYAfterScale - scaleYReferencePos);
    }

    // 根据开机按钮中心点的位置计算底图的高度
    private void computeBackImageHeight() {
        // Sizes the image so the power button centre lies 80 percent of its height above the
        // screen bottom. Example: screen 2000 with the centre at 1200 gives (2000 - 1200)/0.8 =
        // 1000 px. It reads on-screen positions, so it needs a completed layout.
        int[] location = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(location);
        int mPowerBtnCenterViewY = location[1];
        MyLog.d(TAG, "### powerBtnCenterViewY = " + mPowerBtnCenterViewY);
        mBackImgHeight = (mScreenHeight - mPowerBtnCenterViewY) / 0.8f;
    }

    /**
     * The height must be set before the scale is computed, because computeBackImageScale reads
     * mBackImgHeight. STANDBY uses no scale, and STARTED stretches the image 2x horizontally and
     * by mBackImgScaleY vertically. STARTING and CLOSING keep whatever scale the animations
     * applied.
     */
    private void resetBackImage() {
        computeBackImageHeight();
        // 设置图片的高度
        setBackImageHeight();
        computeBackImageScale();
        if (isPowerOff()) {
            if (STANDBY.equals(mPowerSate)) {
                float scale = 1.0f;
                setBackImageScale(scale, scale);
            }
        } else if (STARTED.equals(mPowerSate)) {
            setBackImageScale(2.0f, mBackImgScaleY);
        }
        // 设置bottomMargin
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    /**
     * Both exits, the back button and system back, end here, so the status service started in
     * onResume stops along with the screen.
     */
    private void goBack() {
        CommonUtils.stopGetStatusService(this);
        CommonUtils.gotoAppHome(this);
        finish();
    }

    /**
     * INVISIBLE plus disabled keeps the view's space in the layout while blocking clicks;
     * setViewShowAndEnable undoes both.
     */
    private void setViewHideAndDisable(View view) {
        view.setVisibility(View.INVISIBLE);
        view.setEnabled(false);
    }

    private void setViewShowAndEnable(View view) {
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);
    }

    /**
     * Maps the page to the chart's type code: TVOC 2, GAS 1, GUOMINYUAN 3, and PM25 or anything
     * else 0; the page index is passed as well. The height must be computed before the animation,
     * which slides the chart up by that same distance.
     */
    private void showHistoryView() {
        int pageType = 0;
        switch (mCurrentPage) {
            case PAGE_TVOC:
                pageType = 2;
                break;
            case PAGE_GAS:
                pageType = 1;
                break;
            case PAGE_GUOMINYUAN:
                pageType = 3;
                break;
            default:
                break;

        }
        mHistoryView.initHistoryViewByType(pageType, mCurrentPage);
        computeHistoryViewHeight();
        // 设置高度
        setHistoryViewHeight();
        // 执行动画
        showHistoryViewAnim();
    }

    /**
     * 根据距离标题的距离计算高度
     */
    private void computeHistoryViewHeight() {
        // Example: the handle at screen y 1400 with a 150 px title bar gives 1250.
        // setHistoryViewHeight adds the handle's own height when it is visible, so the chart also
        // covers the handle.
        int[] location = new int[2];
        mShowHistoryLayout.getLocationOnScreen(location);
        int historyLayoutY = location[1];
        int titleBarHeight = findViewById(R.id.title_bar_layout).getHeight();
        mHistoryViewHeight = historyLayoutY - titleBarHeight;
    }

    private void setHistoryViewHeight() {
        if (mShowHistoryLayout.getVisibility() == View.VISIBLE) {
            mHistoryView.setLayoutHeight(mHistoryViewHeight + mShowHistoryLayout.getHeight());
        } else {
            mHistoryView.setLayoutHeight(mHistoryViewHeight);
        }

    }

    /**
     * Over 500 ms the chart slides up from mHistoryViewHeight to 0. The alpha keyframes 0, 0, 0, 1
     * keep it transparent for the first two thirds and fade it in over the last third. It becomes
     * VISIBLE only when the animation starts.
     */
    private void showHistoryViewAnim() {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mHistoryView, "translationY", mHistoryViewHeight,0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mHistoryView, "alpha", 0.0f, 0.0f,0.0f,1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnim, alphaAnim);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mHistoryView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    /**
     * Mirror of showHistoryViewAnim: alpha 1, 0, 0, 0 fades the chart out in the first third while
     * it slides down. GONE is set only at the end, so visibility checks in onClick still see
     * VISIBLE during the 500 ms.
     */
    private void hideHistoryViewAnim() {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mHistoryView, "translationY", 0, mHistoryViewHeight);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mHistoryView, "alpha", 1.0f, 0.0f, 0.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnim, alphaAnim);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHistoryView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 请求历史记录
     */
    private void getHistoryData() {
        // Sends the user id, the stored device id and a token derived from the device id. A
        // non-empty reply is parsed with Gson into a HistoryBean and handed to the chart. Auth
        // failures stop the status service and log out; other failures show an error dialog.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> parameter = new HashMap<>();
        String deviceId = (String) SharedPreferenceUtil.get(this,
                "DEVICE_ID", "");
        String token = Util.hashEncryptForDevId(deviceId);
        parameter.put("usrId", AccountInfo.getInstance().getUsrId());
        parameter.put("deviceId", deviceId);
        parameter.put("token", token);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_DAY,
                parameter, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                        MyLog.d(TAG, "jsonData = " + jsonData);
                        if (!TextUtils.isEmpty(jsonData)) {
                            Gson gson = new Gson();
                            HistoryBean historyBean = gson.fromJson(jsonData, HistoryBean.class);
                            mHistoryView.setHistoryData(historyBean);
                        }
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                        MyLog.e(TAG,
                                "type = " + type + "  errorCode = " + errorCode);
                        // Token过期的话，退出登录
                        if (errorCode == Common.SERERR_AUTHERROR) {
                            // 停止服务
                            CommonUtils.stopGetStatusService(NeedsPowerStateActivity.this);
                            MyApplication.getInstance().doLogout();
                        } else {
                            CommonUtil.showErrorDialog(NeedsPowerStateActivity.this, errorCode);
                        }
                    }
                }, true);
    }

    /**
     * Raw reading for a page index; unknown indices give 0.
     */
    private int getValueByType(int valueType) {
        int result;
        switch (valueType) {
            case PAGE_TVOC:
                result =  mData.getTvocC();
                break;
            case PAGE_GAS:
                result = mData.getGasC();
                break;
            case PAGE_GUOMINYUAN:
                result = mData.getAllergenC();
                break;
            case  PAGE_PM25:
                result = mData.getPm25C();
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Stays hidden for 2000 ms after the user closed the notice. Otherwise it is shown only when
     * filter life is exactly 1 and the purchase-remind flag is 0. Example: filterTL 1 with flag 1
     * keeps it hidden.
     */
    private void showFilterNotify() {
        if (System.currentTimeMillis() - NeedsGetStatusService.getsFilterRemindTimeTamp() < 2000) {
            return;
        }
        if (mData.getFilterTL() == 1 &&
                mData.getPurchaseRemindInfoFlg() == 0) {
            mFilterNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterNotifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads results.left and results.display from the reply. Only display 1 with left of 0, 5 or
     * 10 opens the message screen, whose result later reaches setFilterLeft. Malformed JSON is
     * printed and ignored, and a failed request does nothing.
     */
    private void getFilterMessageForNeeds() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> data =
                ParamSettingUtil.createADevGetFilterLeftNeedsAP(this);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_FILTER_LEFT,
                data, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    jsonObject = jsonObject.getJSONObject("results");
                    int left = jsonObject.getInt("left");
                    int display = jsonObject.getInt("display");
                    // 滤网剩余0%、5%、10%且需要显示时才跳转提示
                    if (display != 1 || !(left == 0 || left == 5 || left == 10)) {
                        return;
                    }
                    Intent intent = new Intent(NeedsPowerStateActivity.this, NeedsMsgDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("left", left);
                    startActivityForResult(intent, FILTER_REQUEST_CODE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {

            }
        }, true);

    }

    /**
     * Moves one page toward PM25 (TVOC to GAS to GUOMINYUAN to PM25) and does nothing at PM25. The
     * next page's value and type go into the hidden value layout, the pair animates, and
     * mCurrentContentPageViewId switches to it, so the two layouts alternate front and back.
     */
    private void slideToLeft() {
        if (PAGE_PM25 == mCurrentPage) {
            return;
        }
        mIsChangePage = true;
        if (mCurrentPage == PAGE_TVOC) {
            mCurrentPage = PAGE_GAS;
            mLeftArrowIv.setVisibility(View.VISIBLE);
            mRightArrowIv.setVisibility(View.VISIBLE);
        } else if (PAGE_GUOMINYUAN == mCurrentPage) {
            mCurrentPage = PAGE_PM25;
            mLeftArrowIv.setVisibility(View.VISIBLE);
            mRightArrowIv.setVisibility(View.GONE);
        } else if (PAGE_GAS == mCurrentPage) {
            mCurrentPage = PAGE_GUOMINYUAN;
            mLeftArrowIv.setVisibility(View.VISIBLE);
            mRightArrowIv.setVisibility(View.VISIBLE);
        }
        setCircleColor(mCurrentPage);
        mIndicatorView.setSelectedPosition(mCurrentPage);
        if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
            mValueLayoutSecond.setContentValue(getValueByType(mCurrentPage));
            mValueLayoutSecond.setContentType(mCurrentPage);
            // 1. 动画
            pmLayoutLeftAnimation(mValueLayoutFirst, mValueLayoutSecond);
            // 2. 记录状态值
            mCurrentContentPageViewId = mValueLayoutSecond.getId();
        } else {
            // 1. 数据
            mValueLayoutFirst.setContentType(mCurrentPage);
            mValueLayoutFirst.setContentValue(getValueByType(mCurrentPage));
            // 2. 动画
            pmLayoutLeftAnimation(mValueLayoutSecond, mValueLayoutFirst);
            // 3.记录刷新数据状态
            mCurrentContentPageViewId = mValueLayoutFirst.getId();
        }
    }


    /**
     * Reverse order, stopping at TVOC. The incoming layout is the first argument to
     * pmLayoutRightAnimation, the opposite order from the calls in slideToLeft.
     */
    private void slideToRight() {
        if (mCurrentPage == PAGE_TVOC) {
            return;
        }
        mIsChangePage = true;
        if (PAGE_GAS == mCurrentPage) {
            mCurrentPage = PAGE_TVOC;
            mRightArrowIv.setVisibility(View.VISIBLE);
            mLeftArrowIv.setVisibility(View.GONE);
        } else if (PAGE_PM25 == mCurrentPage) {
            mCurrentPage = PAGE_GUOMINYUAN;
            mLeftArrowIv.setVisibility(View.VISIBLE);
            mRightArrowIv.setVisibility(View.VISIBLE);
        } else if (PAGE_GUOMINYUAN == mCurrentPage) {
            mCurrentPage = PAGE_GAS;
            mLeftArrowIv.setVisibility(View.VISIBLE);
            mRightArrowIv.setVisibility(View.VISIBLE);
        }
        setCircleColor(mCurrentPage);
        mIndicatorView.setSelectedPosition(mCurrentPage);
        if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
            mValueLayoutSecond.setContentValue(getValueByType(mCurrentPage));
            mValueLayoutSecond.setContentType(mCurrentPage);
            // 1. 动画
            pmLayoutRightAnimation(mValueLayoutSecond, mValueLayoutFirst, false);
            // 2.记录刷新数据状态
            mCurrentContentPageViewId = mValueLayoutSecond.getId();
        } else {
            // 1. 数据
            mValueLayoutFirst.setContentType(mCurrentPage);
            mValueLayoutFirst.setContentValue(getValueByType(mCurrentPage));
            // 2. 动画
            pmLayoutRightAnimation(mValueLayoutFirst, mValueLayoutSecond, false);
            // 3.记录刷新数据状态
            mCurrentContentPageViewId = mValueLayoutFirst.getId();
        }
    }

    /**
     * 设置界面的颜色
     */
    private void setCircleColor(int page) {
        // Colours the ring for a page just switched to, using the same level sources as the
        // refresh methods.
        switch (page) {
            case PAGE_TVOC:
                updateCircleColorForLevel(mData.getTvocC());
                break;
            case PAGE_GAS:
                updateCircleColorForLevel(mData.getGasC());
                break;
            case PAGE_GUOMINYUAN:
                updateCircleColorForLevel(mData.getAllergenC());
                break;
            case PAGE_PM25:
                updateCircleColor(mData.getPm25Level());
                break;
            default:
                break;
        }
    }

    /**
     * Shows PM25 in the first layout and hides the second, resetting the pair so the first layout
     * is current again.
     */
    private void setDefaultPager() {
        mCurrentPage = PAGE_PM25;
        int oaPM = mData.getPm25C();
        mValueLayoutFirst.setContentValue(oaPM);
        mValueLayoutFirst.setVisibility(View.VISIBLE);
        mValueLayoutSecond.setVisibility(View.GONE);

        mValueLayoutFirst.setContentType(mCurrentPage);
        mValueLayoutFirst.setContentValue(getValueByType(mCurrentPage));
        mCurrentContentPageViewId = mValueLayoutFirst.getId();

    }

    /**
     * PM2.5 区域左边->右边
     */
    private void pmLayoutRightAnimation(RelativeLayout layout1, RelativeLayout layout2, boolean isFromOnCreate) {
        // The end callback clears mIsChangePage and refreshes outdoor PM2.5. If a power-on is
        // still STARTING, it also completes the state to STARTED. While STARTING, the power-on
        // variant of the slide is used.
        AnimatUtil.AnimatEndCallBack animatEndCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                refreshOaPM25();
                if (STARTING.equals(mPowerSate)) {
                    mPowerSate = STARTED;
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        if (STARTING.equals(mPowerSate)) {
            // 开机过程中的滑动
            AnimatUtil.pmLayoutRightAnimationOnPowerOn( layout1, layout2, animatEndCallBack);
        } else {
            AnimatUtil.pmLayoutRightAnimation(layout1, layout2, animatEndCallBack);
        }

    }

    /**
     * Left slides have no power-on variant and never change mPowerSate.
     */
    private void pmLayoutLeftAnimation(RelativeLayout layout1, RelativeLayout layout2) {
        AnimatUtil.AnimatEndCallBack animatEndCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                refreshOaPM25();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        AnimatUtil.pmLayoutLeftAnimation(layout1, layout2, animatEndCallBack);
    }

    /**
     * No listener is passed, so the outcome of the filter-life update is not checked here.
     */
    private void setFilterLeft(int left) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> data =
                ParamSettingUtil.createADevSetFilterLeftNeedsAP(this, left);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_FILTER_LEFT,
                data, null, true);
    }

    /**
     * Sent without a listener, like setFilterLeft; the local notice has already been hidden by the
     * caller.
     */
    private void closePurchaseRemind() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> data =
                ParamSettingUtil.creaADevPurchaseRemindInfoClose(this);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_CLOSE_REMIND_INFO,
                data, null, true);
    }

    /**
     * Kinds 0, 1 and 2 map to fixed filter-type labels; any other value keeps the abnormal-filter
     * label.
     */
    private String getFilterKind(int kind) {
        String res = "滤网异常";
        switch (kind) {
            case 0:
                res = "过敏原滤网";
                break;
            case 1:
                res = "甲醛滤网";
                break;
            case 2:
                res = "宠物滤网";
                break;
            default:break;
        }
        return res;
    }

}

/*
 * Shows one device's power, running mode, air volume and timer, reading its status from the bean
 * held by DcervMidGetStatusService and sending changes through NetRequestMgr. The power state in
 * mPowerSate moves from STANDBY through STARTING to STARTED and from STARTED through CLOSING to
 * STANDBY. A power tap, or a device report that disagrees with the settled state, starts a chain
 * of animation callbacks, and the callbacks at the end settle the state and re-enable the power
 * button. Local broadcasts received while resumed redraw the page through refreshUI, except during
 * STARTING or CLOSING. Values the user just set win over device reports that arrive within a few
 * seconds, by comparing report timestamps with local set timestamps. Horizontal flings switch
 * between an indoor and an outdoor page, and the main layout and bottom image are scaled to fit
 * the screen and navigation bar.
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
import android.graphics.drawable.Drawable;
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
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.AnimatUtil;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.MyRelativeLayoutRigh;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;

import java.util.HashMap;

/**
 * 中风量电源状态显示\控制页面
 */

public class DcervMidPowerStateActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
    /**
     * Also passed to JudgeForegroundUtil when the receiver decides whether to handle a broadcast.
     */
    private static final String TAG = "DcervMidPowerStateActivity";
    /**
     * The four values form the state kept in mPowerSate; isPowerLoding treats STARTING and CLOSING
     * as transitional, and isPowerOff treats CLOSING and STANDBY as off.
     */
    private final static String STARTING = "starting";//表示正在开机，动画正在进行时
    private final static String STARTED = "started";//开机成功并且动画执行结束时
    private final static String CLOSING = "closing";//表示正在关机，动画正在进行时
    private final static String STANDBY = "standby";//关机成功并且动画执行结束时
    /**
     * Values of mCurrentPage: the outdoor page shows the first PM layout with Oa values, the
     * indoor page the second layout with Ra values.
     */
    private static final int OUT_ROOM_PAGE = 0;
    private static final int IN_ROOM_PAGE = 1;
    /**
     * Design height of the main layout in dp; setMainLayoutScaleAndMoveToTop shrinks the layout
     * when this height in pixels exceeds the room below the title bar.
     */
    private static final int HEIGHT_LAYOUT = 620;

    /**
     * Air volume codes; refreshAirVolume and the wind result give a label only for these three,
     * and any other code leaves the label text as it was.
     */
    public static final int WIND_WEAK = 1;
    public static final int WIND_MIDDLE = 2;
    public static final int WIND_STRONG = 3;

    /**
     * Running mode codes, compared with the corrected mode and with the mode screen's result; no
     * code 1 is handled anywhere here.
     */
    public static final int RUNNING_MODE_THERMAL_FROM_APP = 0;
    public static final int RUNNING_MODE_INNER_FROM_APP = 2;
    public static final int RUNNING_MODE_MUTE_FROM_APP = 3;
    public static final int RUNNING_MODE_AUTO_FROM_APP = 4;

    /**
     * Markers for a missing reading: 0xFFFF for PM2.5 values, 0xFF for humidity, running mode, air
     * volume and the air level case in updatePM25Color.
     */
    private static final int INVALID_DATA_FFFF = 0xFFFF;
    private static final int INVALID_DATA_7F = 0x7F;
    private static final int INVALID_DATA_FF = 0xFF;


    /**
     * Not in code order: refreshRunningMode shows index 0 for mode 4, index 1 for mode 2, index 2
     * for mode 0 and index 3 for mode 3.
     */
    private static final String[] RUNNING_MODE_TEXT = {"自动ECO", "内循环", "热交换", "睡眠"};

    /**
     * Request codes that onActivityResult uses to tell the mode, wind and timer screens apart.
     */
    private static final int MODE_REQUEST_CODE = 1;
    private static final int WIND_REQUEST_CODE = 2;
    private static final int TIMER_REQUEST_CODE = 3;
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    public ImageView mBackBtn = null;
    public ImageView mMoreBtn = null;
    public TextView mTitleText = null;

    private RelativeLayout mMainLayout;
    private RelativeLayout mOutTitleLayout = null;
    private RelativeLayout mInTitleLayout = null;
    private RelativeLayout mSleepItemLayout = null;
    private TextView mDeviceLocationTv;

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
     * Starts at STANDBY; initView and onResume overwrite it from the device status before the
     * first refresh draws anything.
     */
    private String mPowerSate = STANDBY;
    /**
     * Vertical travel for the power button, recomputed before each open and close animation.
     */
    private float mPowerDistance = 0;
    private float mControlHeight = 0;
    /**
     * True while a page switch or a power-on runs; onFling ignores flings until an animation end
     * callback clears it.
     */
    private boolean mIsChangePage = false;
    /**
     * OUT_ROOM_PAGE or IN_ROOM_PAGE; a power-on begins on the outdoor page and a completed
     * power-on ends on the indoor page.
     */
    private int mCurrentPage = 0;
    private GestureDetector mGestureDetector = null;
    /**
     * initView reads this bean without a null check, so the status service must already hold one
     * when the activity is created.
     */
    private MidDevStateBean mData = null;
    /**
     * System.currentTimeMillis() of the last local change of status, mode or air volume, or -1
     * when there was none; getCorrectRunningStatus, getCorrectRunningMode and getCorrectAirVolume
     * compare report timestamps against these.
     */
    private long mRunningStatusSetTimestamp = -1;
    private long mRunningModeSetTimestamp = -1;
    private long mAirVolumeSetTimestamp = -1;

    /**
     * Last locally known values, -1 until the first report seeds them; the change methods
     * overwrite them as soon as a new value is sent.
     */
    private int mRunningStatus = -1;
    private int mRunningMode = -1;
    private int mAirVolume = -1;

    /**
     * Gates power taps: cleared after a tap that passes the network check and by report-driven
     * transitions, set again when the power-on button animation ends, when power-off settles, or
     * when a greenery or dust animation ends.
     */
    private boolean mIsPowerBtnClickable = true;

    private RelativeLayout mRaTvocLayout;
    private RelativeLayout mRaCO2Layout;
    private RelativeLayout mTimerlayout;
    private TextView mPmValueTitle;
    private String mProvince;
    private String mCity;
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;
    private boolean mIsNavBarShowing = false;
    /**
     * Lets onWindowFocusChanged play its opening animation only on the first focus after onCreate.
     */
    private boolean mIsFromOnCreate = false;
    private TextView mPmValueDanweiTvSecond;
    private TextView mPmValueDanweiTvFirst;
    private View mIndicatorAndControlCenterView;
    private View mPowerBtnCenterView;
    private TextView mPollutionStateStandardTv;
    /**
     * Reused buffer for the indicator's screen position in onFling.
     */
    private int[] mIndicatorLocation = new int[2];
    /**
     * Set by mode and timer results and cleared at the end of refreshUI.
     */
    private boolean mIsFromActivityResult = false;
    /**
     * Incremented for every greenery or dust animation; each listener compares its own id with it,
     * so only the newest animation clears mGreeneryLayout when it ends.
     */
    private int mAnimId = 0;
    /**
     * Vertical scale the bottom image takes when powered on, computed by computeBackImageScale.
     */
    private float mBackImgScaleY = 1F;
    /**
     * Height in pixels given to the bottom image, computed by computeBackImageHeight.
     */
    private float mBackImgHeight = 0F;
    /**
     * Scale applied to the main layout; it stays 1 when the design height fits and is below 1
     * otherwise.
     */
    private float mLayoutScale = 1F;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_power_state);
        StatusBarUtil.initTitleBar(this, true);
        mGestureDetector = new GestureDetector(this, this);

        // Needed by the display comparison below and by the layout listener.
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        Display display = getWindowManager().getDefaultDisplay();

        // Raw value, from the raw display. Includes Display cutouts, etc.
        Point pointSizeReal = new Point();
        // Application value, adjusted for its own UI purposes. Excludes Nav bar and status bar.
        Point pointSizeUsable = new Point();

        display.getRealSize(pointSizeReal);
        display.getSize(pointSizeUsable);
        // Starts as the full physical height, including any navigation bar area.
        mScreenHeight = pointSizeReal.y;
        // A gap between real and usable height of at least one bar height means the bar takes
        // room; e.g. real 2340, usable 2214 and bar 126 give a gap of 126, so it counts as
        // showing. A smaller positive gap counts as hidden, and with no gap the flag keeps its
        // false default.
        if (pointSizeReal.y - pointSizeUsable.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (pointSizeReal.y > pointSizeUsable.y && (pointSizeReal.y - pointSizeUsable.y < mNavBarHeight)) {
            mIsNavBarShowing = false;
        }

        // Marks the first focus change after creation; onWindowFocusChanged clears it.
        mIsFromOnCreate = true;

        // initView needs the content view set above and reads the service's current bean.
        initView();

        // Watches the content view's bottom edge to follow the navigation bar appearing or hiding
        // while the screen is open.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Recorded on every layout pass; setMainLayoutScaleAndMoveToTop and
                // updateScreenInfo read it.
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    // Only a change of exactly one bar height counts: e.g. bottom 2214 to 2340
                    // with bar 126 means the bar hid, 2340 to 2214 means it appeared, and
                    // mScreenHeight takes the larger bottom both times. Other size changes are
                    // ignored here.
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        mScreenHeight = bottom;
                        setMainLayoutScaleAndBackImageHeight();
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        mScreenHeight = oldBottom;
                        setMainLayoutScaleAndBackImageHeight();
                    }
                }
            }
        });
    }

    /**
     * Called from onResume and undone in onPause, so broadcasts are handled only while resumed;
     * each call creates a new receiver.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new DcervMidPowerStateActivity.RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        intentFilter.addAction("action_location_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Binds views and listeners, then puts the page into its resting look for the reported status
     * without any animation.
     */
    private void initView() {
        mData = DcervMidGetStatusService.getDevStateBean();
        mMainLayout = findViewById(R.id.main_layout);
        mBottomBackIv = findViewById(R.id.back_animation_iv);
        mPowerSwitch = findViewById(R.id.power_switch_iv);
        mBackBtn = findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mTitleText = findViewById(R.id.title_tv);
        setTitle();
        mMoreBtn = findViewById(R.id.more_btn);
        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreBtn.setOnClickListener(this);
        findViewById(R.id.message_btn).setVisibility(View.GONE);

        mOutTitleLayout = findViewById(R.id.out_title_layout);
        mInTitleLayout = findViewById(R.id.in_title_layout);
        mSleepItemLayout = findViewById(R.id.sleep_item_layout);
        mDeviceLocationTv = findViewById(R.id.device_location_tv);
        Drawable drawableLeft = getResources().getDrawable(R.drawable.miderv_location_logo);
        // 12 dp square icon placed at the right end of the location text.
        int width = (int) Utils.convertDpToPixel(12);// 根据需要自己设置宽度与高度
        drawableLeft.setBounds(0, 0, width, width);
        mDeviceLocationTv.setCompoundDrawables(null, null, drawableLeft, null);

        mPmArea = findViewById(R.id.pm_area);
        mPowerSateTv = findViewById(R.id.power_state_hint);
        mStateIv = findViewById(R.id.state_iv);
        mPmValueLayoutFirst = findViewById(R.id.pm_value_layout_first);
        mPmValueTvFirst = findViewById(R.id.pm_value_tv_first);
        mPollutionTvFirst = findViewById(R.id.pollution_state_tv_first);
        mPmValueLayoutSecond = findViewById(R.id.pm_value_layout_second);
        mPmValueTvSecond = findViewById(R.id.pm_value_tv_second);
        mPollutionTvSecond = findViewById(R.id.pollution_state_tv_second);
        mGreeneryLayout = (RelativeLayout) findViewById(R.id.greennery_layout);

        mOaDetailInfoLayout = findViewById(R.id.out_detail_info_layout);
        mOaHumidityValueTv = findViewById(R.id.out_shidu_value);
        mOaTempValueTv = findViewById(R.id.out_temp_value);
        mInDetailInfoLayout = findViewById(R.id.in_detail_info_layout);
        mIndicatorIv = findViewById(R.id.indicator_iv);
        mControlLayout = findViewById(R.id.control_layout);
        mModeLayout = findViewById(R.id.mode_layout);
        mModeIv = findViewById(R.id.mode_iv);
        mModeTv = findViewById(R.id.mode_tv);
        mModeLayout.setOnClickListener(this);
        mWindLayout = findViewById(R.id.wind_layout);
        mAirVolumeIv = findViewById(R.id.wind_iv);
        mAirVolumeTv = findViewById(R.id.wind_tv);
        mWindLayout.setOnClickListener(this);
        mPowerSwitch.setOnClickListener(this);
        mTimeBtn = findViewById(R.id.time_btn);
        mTimerTv = findViewById(R.id.timer_tv);
        mRaTvocLayout = findViewById(R.id.ra_tvoc_layout);
        mRaCO2Layout = findViewById(R.id.ra_co2_layout);
        mTimerlayout = findViewById(R.id.timer_layout);
        mTimerlayout.setOnClickListener(this);
        mPmValueTitle = findViewById(R.id.pm_value_title);
        mPmValueDanweiTvSecond = findViewById(R.id.pm_value_danwei_tv_second);
        mPmValueDanweiTvFirst = findViewById(R.id.pm_value_danwei_tv1);
        mPollutionStateStandardTv = findViewById(R.id.pollution_state_standard_tv);

        mIndicatorAndControlCenterView = findViewById(R.id.indicator_and_control_center_view);
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);


        //初始化
        if (mData.getRunningStatus() == 0) { //关机状态
            mPowerSate = STANDBY;
            mCurrentPage = OUT_ROOM_PAGE;
        } else if (mData.getRunningStatus() == 1) {
            mPowerSate = STARTED;
            mCurrentPage = IN_ROOM_PAGE;

            // Puts the button straight into its shrunken, raised pose, so an already running
            // device opens without the power-on animation.
            initToPowerOnStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        // The state is taken straight from the corrected status, so the later checkPowerState
        // finds no difference and no power animation plays on resume.
        int runningStatus = getCorrectRunningStatus();
        if (runningStatus == 0) { //关机状态
            mPowerSate = STANDBY;
        } else if (runningStatus == 1) {
            mPowerSate = STARTED;
        }
        refreshLocation();
        refreshUIByTheNewestData(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops refreshes while the activity is not in front.
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Redraws every section from mData. The two init branches apply only when the state is settled
     * and matches the report; during STARTING or CLOSING neither runs, so running animations are
     * not overwritten.
     */
    private void refreshUI() {
        int runningStatus = getCorrectRunningStatus();

        if (runningStatus == 0 && STANDBY.equals(mPowerSate)) {
            initToPowerOffStatus();
        } else if (runningStatus == 1 && STARTED.equals(mPowerSate)) {
            initToPowerOnStatus();
        }

        refreshPM25(mCurrentPage);
        refreshOAInfo();
        refreshRAInfo();
        refreshIndicator();
        refreshRunningMode();

        refreshAirVolume();
        refreshPowerButton();
        refreshTimer();

        // Runs after the redraw; if the report disagrees with the settled state it starts the
        // report-driven power animation.
        checkPowerState();

        // Cleared after one refresh, so refreshTimer skips only the refresh that follows a mode
        // or timer result.
        mIsFromActivityResult = false;
    }

    /**
     * Always updates the Ra text; the Oa text and the colour are set only for the page shown, so
     * the colour follows the visible page.
     */
    private void refreshPM25(int page) {
        if (mData.getRaPM25Cur() == INVALID_DATA_FFFF) {
            mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
        }

        if (page == OUT_ROOM_PAGE) {
            if (mData.getOaPM25Cur() == INVALID_DATA_FFFF) {
                mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
            } else {
                mPmValueTvFirst.setText(String.valueOf(mData.getOaPM25Cur()));
            }
            // The level is computed even for a 0xFFFF reading; updatePM25Color draws whatever
            // level getAirLevel returns.
            int OAPM25Level = CommonUtil.getAirLevel(mData.getOaPM25Cur());
            updatePM25Color(OAPM25Level);
        } else if (page == IN_ROOM_PAGE) {
            int RAPM25Level = CommonUtil.getAirLevel(mData.getRaPM25Cur());
            updatePM25Color(RAPM25Level);
        }
    }

    private void refreshOAInfo() {
        //室外温湿度信息
        if (mData.getOaHumidityCur() == INVALID_DATA_FF) {
            mOaHumidityValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mOaHumidityValueTv.setText(String.valueOf(mData.getOaHumidityCur()));
        }

        // The range is inclusive: -30 and 50 are shown, while -31 or 51 show the no-data text.
        if (mData.getOaTempCur() >= -30 && mData.getOaTempCur() <= 50) { //-30-50
            mOaTempValueTv.setText(String.valueOf(mData.getOaTempCur()));
        } else {
            mOaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * The cold flag is the only Ra-side value drawn here.
     */
    private void refreshRAInfo() {
        refreshColdFlag();
    }

    /**
     * In mute mode the wind layout is flagged, shows the plain label with no level, and onClick
     * ignores taps on it; otherwise the label follows the corrected volume.
     */
    private void refreshAirVolume() {
        int airVolume = getCorrectAirVolume();
        if (isMuteMode()) { //如果是静音模式
            mWindLayout.setIsMuteMode(true);
            mWindLayout.setBackground(getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
            mAirVolumeTv.setText("风量");
        } else {
            mWindLayout.setIsMuteMode(false);
            mWindLayout.setBackground(null);
            switch (airVolume) {
                case WIND_WEAK:
                    mAirVolumeTv.setText("风量弱");
                    break;
                case WIND_MIDDLE:
                    mAirVolumeTv.setText("风量中");
                    break;
                case WIND_STRONG:
                    mAirVolumeTv.setText("风量强");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shown only when STARTED, with the image marking the current page; both transitional states
     * hide it, and the power animations show it again themselves.
     */
    private void refreshIndicator() {
        if (STARTED.equals(mPowerSate)) {
            mIndicatorIv.setVisibility(View.VISIBLE);
            if (mCurrentPage == OUT_ROOM_PAGE) {
                mIndicatorIv.setImageResource(R.drawable.miderv_indicator_out_door);
            } else if (mCurrentPage == IN_ROOM_PAGE) {
                mIndicatorIv.setImageResource(R.drawable.miderv_indicator_room);
            }
        } else {
            mIndicatorIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only settled states set the icon; STARTING and CLOSING keep the disabled icon set by
     * dealRunningStatusChange.
     */
    private void refreshPowerButton() {
        if (STARTED.equals(mPowerSate)) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
        } else if (STANDBY.equals(mPowerSate)) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
        }
    }

    private void refreshTimer() {
        // Skipped once after a mode or timer result so the refresh in onResume does not overwrite
        // the timer text.
        if (mIsFromActivityResult) {
            return;
        }
        // The text is built from the bean by CommonUtil.getTimerString.
        String time = CommonUtil.getTimerString(mData);
        mTimerTv.setText(time);
    }

    /**
     * Flag 0 hides both marks, 1 shows the dew mark and 2 the freezing mark. Each mark exists in
     * both detail layouts, hidden as GONE in the indoor one and INVISIBLE in the outdoor one; any
     * other flag leaves visibility as it was.
     */
    private void refreshColdFlag() {
        int coldFlag = mData.getColdFlag();
        if (coldFlag == 0) {
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.INVISIBLE);
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.INVISIBLE);
        } else if (coldFlag == 1) {
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.VISIBLE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.VISIBLE);
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.INVISIBLE);
        } else if (coldFlag == 2) {
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.INVISIBLE);
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.VISIBLE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * curMode starts as the shown text, so an unknown mode keeps it. The icon and sleep item are
     * reset first, and only mode 3 swaps the icon for the sleep item.
     */
    private void refreshRunningMode() {
        String curMode = String.valueOf(mModeTv.getText());
        int mode = getCorrectRunningMode();
        mModeIv.setVisibility(View.VISIBLE);
        mSleepItemLayout.setVisibility(View.INVISIBLE);
        switch (mode) {
            case DcervMidPowerStateActivity.RUNNING_MODE_THERMAL_FROM_APP:
                curMode = RUNNING_MODE_TEXT[2];
                mModeIv.setImageResource(R.drawable.dcerv_icon_thermal_cycle);
                break;
            case DcervMidPowerStateActivity.RUNNING_MODE_INNER_FROM_APP:
                curMode = RUNNING_MODE_TEXT[1];
                mModeIv.setImageResource(R.drawable.dcerv_icon_inner_loop);
                break;
            case DcervMidPowerStateActivity.RUNNING_MODE_MUTE_FROM_APP:
                curMode = RUNNING_MODE_TEXT[3];
                mModeIv.setVisibility(View.INVISIBLE);
                mSleepItemLayout.setVisibility(View.VISIBLE);
                break;
            case DcervMidPowerStateActivity.RUNNING_MODE_AUTO_FROM_APP:
                curMode = RUNNING_MODE_TEXT[0];
                mModeIv.setImageResource(R.drawable.dcerv_icon_auto_eco);
                break;
            default:
                break;
        }
        mModeTv.setText(curMode);
    }

    /**
     * Compares the corrected report with the settled state and starts a report-driven transition,
     * so no request is sent. mPowerSate is set to the transitional value before
     * dealRunningStatusChange runs, so that method skips its own state switch and only sets the
     * label and starts the animation.
     */
    private void checkPowerState() {

        int runningStatus = getCorrectRunningStatus(); //将要变到的状态

        switch (mPowerSate) {
            case STANDBY:  //当前状态为关机
                if (runningStatus == 1) {//将要变为开机状态
                    mIsPowerBtnClickable = false;
                    // Power-on starts from the outdoor page; powerSucessAnimation moves to the
                    // indoor page when it finishes, and mIsChangePage blocks flings until then.
                    mCurrentPage = OUT_ROOM_PAGE;
                    mIsChangePage = true;
                    mPowerSate = STARTING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                }
                break;
            case STARTED: //当前状态为开机状态
                if (runningStatus == 0) {//将要变为关机状态
                    mIsPowerBtnClickable = false;
                    mPowerSate = CLOSING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                } else {
                    // While running, a change in air level between this report and the service's
                    // last stored level replays an animation: dropping to level 0 shows greenery,
                    // rising from 0 shows dust. A change between two non-zero levels plays
                    // nothing.
                    int raCurAirLevel = 0, raLastAirLevel = 0;
                    if (mCurrentPage == IN_ROOM_PAGE) {
                        raCurAirLevel = CommonUtil.getAirLevel(DcervMidGetStatusService.getDevStateBean().getRaPM25Cur());
                        raLastAirLevel = DcervMidGetStatusService.getLastRaAirLevel();
                    } else if (mCurrentPage == OUT_ROOM_PAGE) {
                        raCurAirLevel = CommonUtil.getAirLevel(DcervMidGetStatusService.getDevStateBean().getOaPM25Cur());
                        raLastAirLevel = DcervMidGetStatusService.getLastOaAirLevel();
                    }
                    if (raCurAirLevel == 0 && raLastAirLevel != 0) {
                        showGreenAnim();
                    } else if (raCurAirLevel != 0 && raLastAirLevel == 0) {
                        showAirLevelAnim(false);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_btn:
                // Back, more and timer taps are ignored while STARTING or CLOSING.
                if (isPowerLoding()) {
                    return;
                }
                goBack();
                break;
            case R.id.mode_layout:
                if (FastClickUtils.isNotFastClick()) {
                    // Passes the local mode, which is -1 until a report or a change has set it.
                    Intent intentMode = new Intent(this, DcervMidModeSelectActivity.class);
                    intentMode.putExtra("mode", mRunningMode);
                    startActivityForResult(intentMode, DcervMidPowerStateActivity.MODE_REQUEST_CODE);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.more_btn:
                if (isPowerLoding()) {
                    return;
                }

                startActivity(new Intent(this, DcervMidSetingActivity.class));
                break;
            case R.id.power_switch_iv:
                // The flag stays false until an animation end sets it again, so repeated taps
                // during a transition do nothing.
                if (!mIsPowerBtnClickable) {
                    return;
                }
                // -1 is the code used throughout for the no-network prompt.
                if (!NetWorkUtils.isNetworkConnected(DcervMidPowerStateActivity.this)) {
                    showErrorDialog(-1);
                    return;
                }

                // true both sends the status request and starts the animation.
                dealRunningStatusChange(true);

                // dealRunningStatusChange has already disabled the view as well.
                mIsPowerBtnClickable = false;
                break;
            case R.id.timer_layout:
                if (isPowerLoding()) {
                    return;
                }

                Intent intentTimer = new Intent(this, DcervMidTimingSwitchActivity.class);
                startActivityForResult(intentTimer, DcervMidPowerStateActivity.TIMER_REQUEST_CODE);
                break;
            case R.id.wind_layout:
                if (!isMuteMode()) {
                    if (FastClickUtils.isNotFastClick()) {
                        Intent intentWind = new Intent(this, DcervMidSettingWindActivity.class);
                        intentWind.putExtra("percent", mAirVolume);
                        startActivityForResult(intentWind, DcervMidPowerStateActivity.WIND_REQUEST_CODE);
                        overridePendingTransition(0, 0);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not taken by child views go to the gesture detector; only onFling acts on them.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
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
        // GestureDetector can pass a null first event, so either one missing ends the handling.
        if (null == e2 || null == e1) {
            return false;
        }
        // Only flings whose start and end both lie above the indicator's top on screen switch
        // pages.
        mIndicatorIv.getLocationOnScreen(mIndicatorLocation);
        float indicatorTop = mIndicatorLocation[1];
        if (e1.getY() > indicatorTop || e2.getY() > indicatorTop) {
            return false;
        }
        // While an alarm is active the fling is consumed but does nothing.
        if (mData.getAlarmStatus() != CommonUtil.ALARM_STATUS_NONE) {
            return true;
        }
        // Requires STARTED, no switch already running, and more horizontal than vertical movement;
        // e.g. dx -200 and dy 50 is a left fling.
        if (STARTED.equals(mPowerSate) && !mIsChangePage && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
            if ((e2.getX() - e1.getX()) < 0) { //向左滑动
                if (IN_ROOM_PAGE == mCurrentPage) {
                    mIsChangePage = true;
                    mCurrentPage = OUT_ROOM_PAGE;
                    AnimatUtil.titleLeftAnimat(mInTitleLayout, mOutTitleLayout, getScreenWidth());
                    AnimatUtil.infoLeftAnimat(mInDetailInfoLayout, mOaDetailInfoLayout, getScreenWidth());
                    mIndicatorIv.setImageResource(R.drawable.miderv_indicator_out_door);
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    mPollutionStateStandardTv.setVisibility(View.INVISIBLE);
                    // A value outside 0 to 1000 that is not 0xFFFF leaves the old text.
                    if (mData.getOaPM25Cur() >= 0 && mData.getOaPM25Cur() <= 1000) {
                        mPmValueTvFirst.setText(String.valueOf(mData.getOaPM25Cur()));
                    } else if (mData.getOaPM25Cur() == 0xffff) {
                        mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
                    }
                    // mIsChangePage is cleared by this animation's end callback.
                    pmLayoutLeftAnimation(mPmValueLayoutSecond, mPmValueLayoutFirst);
                }
            } else { //向右滑动
                if (OUT_ROOM_PAGE == mCurrentPage) {
                    mIsChangePage = true;
                    mCurrentPage = IN_ROOM_PAGE;
                    AnimatUtil.titleRightAnimat(mInTitleLayout, mOutTitleLayout, getScreenWidth());
                    AnimatUtil.infoRightAnimat(mInDetailInfoLayout, mOaDetailInfoLayout, getScreenWidth());

                    mIndicatorIv.setImageResource(R.drawable.miderv_indicator_room);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    mPollutionStateStandardTv.setVisibility(View.VISIBLE);
                    if (mData.getRaPM25Cur() >= 0 && mData.getRaPM25Cur() <= 1000) {
                        mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
                    } else if (mData.getRaPM25Cur() == 0xffff) {
                        mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
                    }
                    // isPowerOn false lets the end callback play dust even on the outdoor page.
                    pmLayoutRightAnimation(mPmValueLayoutSecond, mPmValueLayoutFirst, false);
                }
            }
        }
        return true;
    }

    /**
     * First stage of a power transition: runs the circle animation on mStateIv, fills both PM
     * texts and animates the state hint. On power-off the content is hidden and the button close
     * animation starts at once; on power-on the detail views appear only when the circle animation
     * ends.
     */
    private void startPowerAnimation(boolean isUserAction) {
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    mIndicatorIv.setVisibility(View.VISIBLE);
                    mPmArea.setVisibility(View.VISIBLE);
                    mOaDetailInfoLayout.setVisibility(View.INVISIBLE);
                    mOutTitleLayout.setVisibility(View.INVISIBLE);
                    mInDetailInfoLayout.setVisibility(View.VISIBLE);
                    mInTitleLayout.setVisibility(View.VISIBLE);

                    showRaDetail();
                } else if (CLOSING.equals(mPowerSate)) {
                    mPowerSateTv.setText(getResources().getString(R.string.closed_text));
                    mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
                }
                // Runs in both directions; powerSucessAnimation branches on the same state.
                powerSucessAnimation();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };

        AnimatUtil.startCicleAnimat(mStateIv, callBack, isUserAction);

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
            // Made visible just before powerIvCloseAnimation, which hides it by animation.
            mControlLayout.setVisibility(View.VISIBLE);
            powerIvCloseAnimation();
        }
    }

    private void showRaDetail() {

        // Switches the PM area to the Ra layout and colours it by the Ra level.
        mPmValueLayoutFirst.setVisibility(View.GONE);
        mPmValueLayoutSecond.setVisibility(View.VISIBLE);
        if (mData.getRaPM25Cur() == INVALID_DATA_FFFF) {
            mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
        }

        int RAPM25Level = CommonUtil.getAirLevel(mData.getRaPM25Cur());
        updatePM25Color(RAPM25Level);
    }

    /**
     * Final stage of a transition, run from the end of the circle animation.
     */
    private void powerSucessAnimation() {
        AnimatUtil.AnimatEndCallBack endCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {

                    // On STARTING the indoor page is shown, powerIvOpenAnimation starts, and only
                    // then is STARTED set; the button stays disabled until that animation ends.
                    mPowerSateTv.setVisibility(View.GONE);

                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    if (mData.getRaPM25Cur() >= 0 && mData.getRaPM25Cur() <= 1000) {
                        mPmValueTvSecond.setText(String.valueOf(mData.getRaPM25Cur()));
                    } else if (mData.getRaPM25Cur() == 0xffff) {
                        mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
                    }
                    mInTitleLayout.setVisibility(View.VISIBLE);
                    mOutTitleLayout.setVisibility(View.INVISIBLE);
                    mPollutionStateStandardTv.setVisibility(View.VISIBLE);
                    powerIvOpenAnimation();
                    mCurrentPage = IN_ROOM_PAGE;
                    mIsChangePage = false;
                    mIndicatorIv.setImageResource(R.drawable.miderv_indicator_room);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    mPmValueLayoutFirst.setVisibility(View.INVISIBLE);
                    // Set after powerIvOpenAnimation has started, so resetBackImage inside it
                    // still sees STARTING and leaves the image scale to the open animation.
                    mPowerSate = STARTED;
                } else if (CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate)) {
                    // On CLOSING the state settles to STANDBY and the button is enabled and
                    // clickable again at once.
                    mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
                    mPowerSate = STANDBY;
                    mPowerSwitch.setEnabled(true);
                    mIsPowerBtnClickable = true;
                }
                // Shows the location once the state has settled to STARTED and hides it otherwise.
                refreshLocation();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };

        boolean willPowerOff = false;
        if (CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate)) {
            willPowerOff = true;
        }
        AnimatUtil.openSuccTextAnimat(mPowerSateTv, mPmArea, endCallBack, willPowerOff);
    }


    /**
     * 开机时电源按钮上移缩小，并显示控制栏
     */
    private void powerIvOpenAnimation() {

        final float circle_top = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
        final float distance_powerstatetv = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);

        // Travel = off_top + 25 dp - switch_top - 75 dp; e.g. at density 3 with off_top 600 px and
        // switch_top 300 px: 600 + 75 - 300 - 225 = 150 px.
        mPowerDistance = distance_powerstatetv + Utils.convertDpToPixel(50) / 2 - circle_top - Utils.convertDpToPixel(150) / 2;

        AnimatUtil.AnimatEndCallBack endCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mPowerSwitch.setEnabled(true);
                mCurrentPage = IN_ROOM_PAGE;
                mIsPowerBtnClickable = true;

                mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);

                // shouldShowGreeneryAnim starts greenery itself when the level is 0; otherwise the
                // dust animation for the level runs.
                if (!shouldShowGreeneryAnim(false)) {
                    showAirLevelAnim(false);
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };

        AnimatUtil.powerBtnOpenAnimat(mPowerSwitch,
                new MyInterpolator(), endCallBack, mPowerDistance);

        mIndicatorIv.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        // Measured after the bar is made visible; the slide animation uses this height as its
        // distance.
        mControlHeight = mControlLayout.getMeasuredHeight();
        AnimatUtil.controlVisibleAnimat(mControlLayout, mControlHeight);

        // Recomputes the image height and target scale from current view positions before the open
        // animation reads mBackImgScaleY.
        resetBackImage();
        AnimatUtil.bottomIvOpenAnimat(mBottomBackIv, mBackImgScaleY);
    }


    /**
     * 关机时电源按钮复位，并隐藏控制栏
     */
    private void powerIvCloseAnimation() {

        final float circle_top = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
        final float distance_powerstatetv = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
        // The open travel minus a further 25 dp; with the numbers given for the open case, 150 -
        // 75 = 75 px.
        mPowerDistance = distance_powerstatetv + Utils.convertDpToPixel(50) / 2 - circle_top - Utils.convertDpToPixel(150) / 2 - Utils.convertDpToPixel(25);

        mIndicatorIv.setImageResource(R.drawable.miderv_indicator_room);
        AnimatUtil.AnimatEndCallBack endCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                // The indicator stays until the button has moved back, then hides.
                mIndicatorIv.setVisibility(View.INVISIBLE);
                mPowerSwitch.setEnabled(true);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };

        AnimatUtil.powerBtnCloseAnimat(mPowerSwitch, new MyInterpolator(),
                endCallBack, mPowerDistance);

        mControlHeight = mControlLayout.getMeasuredHeight();
        AnimatUtil.controlInvisibleAnimat(mControlLayout, mControlHeight, new Animator.AnimatorListener() {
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

        // Recomputes mBackImgScaleY before the close animation starts from it.
        resetBackImage();
        AnimatUtil.bottomIvCloseAnimat(mBottomBackIv, mBackImgScaleY);
    }

    /**
     * Slides the PM layouts when moving to the indoor page, using the power-on variant while
     * STARTING. The end callback sets visibility for the page now current, refreshes values and
     * colour, plays greenery or dust, and unblocks flings.
     */
    private void pmLayoutRightAnimation(RelativeLayout originLayout, RelativeLayout destLayout, final boolean isPowerOn) {

        AnimatUtil.AnimatEndCallBack endCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                if (mCurrentPage == OUT_ROOM_PAGE) {
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    mPmValueLayoutSecond.setVisibility(View.GONE);
                    mPollutionStateStandardTv.setVisibility(View.INVISIBLE);
                } else if (mCurrentPage == IN_ROOM_PAGE) {
                    mPmValueLayoutFirst.setVisibility(View.GONE);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    mPollutionStateStandardTv.setVisibility(View.VISIBLE);
                }

                refreshPM25(mCurrentPage);

                if (!shouldShowGreeneryAnim(isPowerOn)) {
                    showAirLevelAnim(isPowerOn);
                }

                // Set on every end unless a power-off has begun meanwhile.
                if (!isPowerOff()) {
                    mPowerSate = STARTED;
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };

        if (STARTING.equals(mPowerSate)) {
            AnimatUtil.pmLayoutRightAnimationOnPowerOn(originLayout, destLayout, endCallBack);
        } else {
            AnimatUtil.pmLayoutRightAnimation(originLayout, destLayout, endCallBack);
        }
    }

    /**
     * Mirror of the right slide, for moving to the outdoor page; it does not change mPowerSate.
     */
    private void pmLayoutLeftAnimation(RelativeLayout originLayout, RelativeLayout destLayout) {
        AnimatUtil.pmLayoutLeftAnimation(originLayout, destLayout, new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                if (mCurrentPage == OUT_ROOM_PAGE) {
                    mPmValueLayoutSecond.setVisibility(View.GONE);
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    mPollutionStateStandardTv.setVisibility(View.INVISIBLE);
                } else if (mCurrentPage == IN_ROOM_PAGE) {
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    mPmValueLayoutFirst.setVisibility(View.GONE);
                    mPollutionStateStandardTv.setVisibility(View.VISIBLE);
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
     * Full display width in pixels, used as the slide distance for titles, details and dust.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == MODE_REQUEST_CODE) {
            // The mode and timer results set this flag; the wind result does not.
            mIsFromActivityResult = true;
            // A missing extra gives 0, which is the thermal mode code.
            int modeValue = data.getIntExtra("mode", 0);
            mModeIv.setVisibility(View.VISIBLE);
            mSleepItemLayout.setVisibility(View.INVISIBLE);
            switch (modeValue) {
                case DcervMidPowerStateActivity.RUNNING_MODE_THERMAL_FROM_APP:
                    mModeIv.setImageResource(R.drawable.dcerv_icon_thermal_cycle);
                    mModeTv.setText(getResources().getString(R.string.thermal_cycle_text));
                    break;
                case DcervMidPowerStateActivity.RUNNING_MODE_INNER_FROM_APP:
                    mModeIv.setImageResource(R.drawable.dcerv_icon_inner_loop);
                    mModeTv.setText(getResources().getString(R.string.inner_loop_text));
                    break;
                case DcervMidPowerStateActivity.RUNNING_MODE_MUTE_FROM_APP: //睡眠
                    mModeIv.setVisibility(View.INVISIBLE);
                    mSleepItemLayout.setVisibility(View.VISIBLE);
                    mModeTv.setText(getResources().getString(R.string.sleep_text));
                    mAirVolume = 49;
                    break;
                case DcervMidPowerStateActivity.RUNNING_MODE_AUTO_FROM_APP:
                    mModeIv.setImageResource(R.drawable.dcerv_icon_auto_eco);
                    mModeTv.setText(getResources().getString(R.string.auto_CEO_text));
                    break;
                default:
                    break;
            }

            // A request is sent only for a new mode; the labels above are set either way.
            if (mRunningMode != modeValue) {
                changeRunningMode(modeValue);
            }

            // Sleep mode changes how the wind layout looks, so it is redrawn after the mode.
            refreshAirVolume();
        } else if (requestCode == WIND_REQUEST_CODE) {
            // Codes 1 to 3 match WIND_WEAK to WIND_STRONG; a missing extra gives 0, which leaves
            // the label.
            int windValue = data.getIntExtra("mWindValue", 0);

            switch (windValue) {
                case 1:
                    mAirVolumeTv.setText("风量弱");
                    break;
                case 2:
                    mAirVolumeTv.setText("风量中");
                    break;
                case 3:
                    mAirVolumeTv.setText("风量强");
                    break;
                default:
                    break;
            }

            if (mAirVolume != windValue) {
                changeAirVolume(windValue);
                mAirVolume = windValue;
            }
        } else if (requestCode == TIMER_REQUEST_CODE) {
            mIsFromActivityResult = true;
            // The text comes from the timer screen; the flag set above keeps refreshTimer from
            // overwriting it on the following resume.
            String leftTime = data.getStringExtra("timer");
            mTimerTv.setText(leftTime);
        }
    }


    /**
     * Shows the message for errorCode in a prompt whose only button dismisses it.
     */
    private void showErrorDialog(int errorCode) {

        String errorMsg = Util.getServerErrMsg(errorCode);

        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);

        final CleanDialog dialog = new CleanDialog(this, view);
        TextView tv_msg = view.findViewById(R.id.prompt_detail);
        tv_msg.setText(errorMsg);
        Button ok_btn = view.findViewById(R.id.prompt_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void changeRunningMode(final int runningMode) {
        // The stamp is taken before the network check, so when offline it is set even though
        // mRunningMode is not.
        mRunningModeSetTimestamp = System.currentTimeMillis();
        if (runningMode == DcervMidPowerStateActivity.RUNNING_MODE_MUTE_FROM_APP) { //睡眠模式同时视为风量已设置
            mAirVolumeSetTimestamp = mRunningModeSetTimestamp;
        }

        if (!NetWorkUtils.isNetworkConnected(DcervMidPowerStateActivity.this)) {
            showErrorDialog(-1);
            return;
        }

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());

        HashMap<String, Object> paramMap = (HashMap<String, Object>) ParamSettingUtil.createADevSetStatusMidERVParamSetRunningMode(this, runningMode);
        // An auth error stops the status service and logs the user out; other failures show the
        // error dialog.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERV_RUNNING_MODE, paramMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonStr) {
                MyLog.d(TAG, "jsonData = " + jsonStr + "  type = " + msgType);
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int responseCode) {
                MyLog.e(TAG, "errorCode = " + responseCode + "  type = " + msgType);
                if (responseCode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(DcervMidPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervMidPowerStateActivity.this, responseCode);
                }
            }
        }, true);

        // Takes the new value as soon as the request is sent, without waiting for the reply;
        // getCorrectRunningMode prefers it over reports less than 4000 ms after the stamp, and
        // later reports replace it.
        mRunningMode = runningMode;
    }


    private void changeAirVolume(final int airVolume) {
        // Stamped before the network check, as in changeRunningMode.
        mAirVolumeSetTimestamp = System.currentTimeMillis();

        if (!NetWorkUtils.isNetworkConnected(DcervMidPowerStateActivity.this)) {
            showErrorDialog(-1);
            return;
        }

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> paramMap = (HashMap<String, Object>) ParamSettingUtil.createADevSetStatusMidERVParamSetAirVolume(this, airVolume);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERV_AIR_VOLUE, paramMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonStr) {

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int responseCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + msgType + "  errorCode = " + responseCode);
                if (responseCode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(DcervMidPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervMidPowerStateActivity.this, responseCode);
                }
            }
        }, true);

        // Takes the new value at once; getCorrectAirVolume keeps it over reports less than 4000 ms
        // after the stamp.
        mAirVolume = airVolume;
    }


    private void changeRunningStatus(final int runningStatus) {
        // No network check here; the power tap checks before calling.
        mRunningStatusSetTimestamp = System.currentTimeMillis();

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> paramMap = (HashMap<String, Object>) ParamSettingUtil.createADevSetStatusMidERVParamSetRunningStatus(this, runningStatus);

        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERV_RUNNING_STATUS, paramMap
                , new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonStr) {
                        MyLog.d(TAG, "jsonData = " + jsonStr);
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msgType, int responseCode) {
                        MyLog.e(TAG, "type = " + msgType + "  errorCode = " + responseCode);
                        if (responseCode == Common.SERERR_AUTHERROR) {
                            ControlUtil.getInstance().stopGetStatusService(DcervMidPowerStateActivity.this);
                            MyApplication.getInstance().doLogout();
                        } else {
                            CommonUtil.showErrorDialog(DcervMidPowerStateActivity.this, responseCode);
                        }
                    }
                }, true);

        // Kept over reports whose timestamp is less than 7000 ms after the stamp, whatever the
        // reply.
        mRunningStatus = runningStatus;
        MyLog.d(TAG, "#### changeRunningStatus mRunningStatus = " +  mRunningStatus);
    }

    private void refreshUIByTheNewestData(boolean ifCheckPowerState) {
        // A null bean skips the whole refresh and keeps the previous mData.
        mData = DcervMidGetStatusService.getDevStateBean();
        if (mData != null) {
            mPmArea.setVisibility(View.VISIBLE);
            mPowerSwitch.setEnabled(true);
            refreshUI();
        }
    }

    private void initToPowerOnStatus() {
        showViewsOnPowerOn();

        // Scale 1 means the button is still in its full-size off pose; the raised pose is applied
        // only then, so repeated refreshes do not stack the translation.
        if (mPowerSwitch.getScaleX() == 1F) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);

            final float circle_top = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
            final float distance_powerstatetv = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
            float powerDistance = distance_powerstatetv + Utils.convertDpToPixel(50) / 2 - circle_top - Utils.convertDpToPixel(150) / 2;
            mPowerSwitch.setScaleX(0.33F);
            mPowerSwitch.setScaleY(0.33F);
            mPowerSwitch.setTranslationY(powerDistance);

            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.GONE);
    }

    private void initToPowerOffStatus() {
        hideViewsOnShutDown();

        // Only a shrunken button is reset; a full-size one is left as it is.
        if (mPowerSwitch.getScaleX() < 1F) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mPowerSwitch.setScaleX(1F);
            mPowerSwitch.setScaleY(1F);

            final float circle_top = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
            final float distance_powerstatetv = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
            float powerDistance = distance_powerstatetv + Utils.convertDpToPixel(50) / 2 - circle_top - Utils.convertDpToPixel(150) / 2 - Utils.convertDpToPixel(25);
            // Uses the shorter close travel, negated.
            mPowerSwitch.setTranslationY(-powerDistance);

            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.VISIBLE);
        mPowerSateTv.setText(getResources().getString(R.string.closed_text));
    }

    /**
     * Handles the two local actions: a location update redraws the location text and a status
     * update redraws the page. Both are dropped when JudgeForegroundUtil reports this activity is
     * not in front.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG)) {
                return;
            }

            if ("action_location_received".equals(intent.getAction())) {
                refreshLocation();
            } else if ("action_status_received".equals(intent.getAction())) {
                // Status reports during a power animation are dropped; the animation callbacks
                // finish the transition and the next report refreshes the page.
                if (STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate)) {
                    return;
                }
                MyLog.d(TAG, "###  onReceive is called!");
                refreshUIByTheNewestData(true);
            }
        }
    }

    /**
     * Returns the reported status unless the user changed it recently; the first call seeds
     * mRunningStatus from the report. E.g. a tap at 10000 ms sets 1 and a report at 14000 still
     * says 0: the gap is 4000 < 7000, so 1 is returned. A report at 18000 saying 0 gives 8000, so
     * 0 is stored and returned.
     */
    private int getCorrectRunningStatus() {
        int runningStatus = mData.getRunningStatus();
        if (mRunningStatus == -1) {
            mRunningStatus = runningStatus;
        }

        if (runningStatus != mRunningStatus) {
            if (mData.getTimestamp() - mRunningStatusSetTimestamp < 7000L) {
                runningStatus = mRunningStatus;
            } else {
                mRunningStatus = runningStatus;
            }
        }

        return runningStatus;
    }

    /**
     * Same rule with a 4000 ms window; a reported 0xFF is never adopted and returns the local
     * value, which may still be -1.
     */
    private int getCorrectRunningMode() {
        int runningMode = mData.getRunningMode();
        if (runningMode == INVALID_DATA_FF) {
            return mRunningMode;
        }
        if (mRunningMode == -1) {
            mRunningMode = runningMode;
        }
        if (runningMode != mRunningMode) {
            if (mData.getTimestamp() - mRunningModeSetTimestamp < 4000L) {
                runningMode = mRunningMode;
            } else {
                mRunningMode = runningMode;
            }
        }
        return runningMode;
    }

    /**
     * Same rule as the mode with a 4000 ms window; a reported 0xFF returns the local value, which
     * may still be -1.
     */
    private int getCorrectAirVolume() {
        int airVolume = mData.getAirVolume();
        if (airVolume == INVALID_DATA_FF) {
            return mAirVolume;
        }
        if (mAirVolume == -1) {
            mAirVolume = airVolume;
        }
        if (airVolume != mAirVolume) {
            if (mData.getTimestamp() - mAirVolumeSetTimestamp < 4000L) {
                airVolume = mAirVolume;
            } else {
                mAirVolume = airVolume;
            }
        }
        return airVolume;
    }

    /**
     * Plays the dust animation sized by the current page's air level, and does nothing with
     * isPowerOn on the outdoor page. Level 3 gives 100 items, 2 gives 60 and 1 gives 20; any other
     * level returns without an animation and without re-enabling the power button.
     */
    private void showAirLevelAnim(boolean isPowerOn) {
        if (isPowerOn && (mCurrentPage == OUT_ROOM_PAGE)) {
            return;
        }
        int airLevel = 0;
        if (mData != null) {
            switch (mCurrentPage) {
                case IN_ROOM_PAGE:
                    airLevel = CommonUtil.getAirLevel(mData.getRaPM25Cur());
                    break;
                case OUT_ROOM_PAGE:
                    airLevel = CommonUtil.getAirLevel(mData.getOaPM25Cur());
                    break;
            }
        }

        int itemNum = 0;
        switch (airLevel) {
            case 3:
                itemNum = 100;
                break;
            case 2:
                itemNum = (int) (100 * 0.6);
                break;
            case 1:
                itemNum = (int) (100 * 0.2);
                break;
            default:
                return;
        }

        mGreeneryLayout.removeAllViews();
        // The listener records the id when its animation starts; if a later animation has raised
        // mAnimId, this end leaves the layout to that one but still re-enables the power button.
        mAnimId++;
        AnimatUtil.startDustAnim(this, mGreeneryLayout, itemNum, getScreenWidth(), new Animator.AnimatorListener() {
            private int animId = -1;

            @Override
            public void onAnimationStart(Animator animator) {
                animId = mAnimId;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsPowerBtnClickable = true;

                if (animId == mAnimId) {
                    mGreeneryLayout.removeAllViews();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Starts the greenery animation as a side effect when the current page's level is 0 and
     * reports whether it did; callers run dust only on false. Reads the service's bean, not mData.
     */
    private boolean shouldShowGreeneryAnim(boolean isPowerOn) {
        int airLevel = 0;
        if (mCurrentPage == IN_ROOM_PAGE) {
            airLevel = CommonUtil.getAirLevel(DcervMidGetStatusService.getDevStateBean().getRaPM25Cur());
        } else if (mCurrentPage == OUT_ROOM_PAGE) {
            if (isPowerOn) {
                return false;
            }
            airLevel = CommonUtil.getAirLevel(DcervMidGetStatusService.getDevStateBean().getOaPM25Cur());
        }

        boolean needShow = false;
        if (airLevel == 0) {
            needShow = true;
            showGreenAnim();
        }
        return needShow;
    }

    //显示优秀空气质量动画
    private void showGreenAnim() {

        // The id is captured now, so only the newest animation clears the layout when it ends; the
        // power button is re-enabled on every end.
        mAnimId++;
        final int animId = mAnimId;

        mGreeneryLayout.removeAllViews();
        AnimatUtil.startGreeneryAnim(this, mStateIv, mGreeneryLayout, new Animator.AnimatorListener() {

            private int id = animId;
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (DcervMidPowerStateActivity.this.mAnimId == id) {
                    mGreeneryLayout.removeAllViews();
                }
                mIsPowerBtnClickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Returns the same values as LinearInterpolator; flag is set once, the first time input falls
     * in the 0.1 to 0.2 band.
     */
    public class MyInterpolator extends LinearInterpolator {
        private boolean flag = false;

        @Override
        public float getInterpolation(float input) {
            int position_in_time = (int) (input * 10);
            if (1 == position_in_time && !flag) {
                if (STARTING.equals(mPowerSate)) {
                } else if (CLOSING.equals(mPowerSate)) {
                }
                flag = true;
            }
            return super.getInterpolation(input);
        }
    }

    /**
     * Flips a settled state to its transitional one, sends the status request only for a user tap,
     * sets the rotating circle and hint, then starts the animation chain. If the state is already
     * transitional, as after checkPowerState, only the label and animation parts run.
     */
    private void dealRunningStatusChange(boolean isUserAction) {
        mPowerSwitch.setEnabled(false);
        mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_disable);

        if (STANDBY.equals(mPowerSate)) {
            mPowerSate = STARTING;
            if (isUserAction) {
                changeRunningStatus(1);
            }
        } else if (STARTED.equals(mPowerSate)) {
            // The location is hidden at the start of power-off; refreshLocation shows it again
            // only once the state is STARTED.
            mDeviceLocationTv.setVisibility(View.GONE);
            mPowerSate = CLOSING;
            if (isUserAction) {
                changeRunningStatus(0);
            }
        }

        mPowerSateTv.setVisibility(View.VISIBLE);
        if (STARTING.equals(mPowerSate)) {
            mStateIv.setImageResource(R.drawable.dcerv_circle_opening_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.starting_text));
        } else if (CLOSING.equals(mPowerSate)) {
            mStateIv.setImageResource(R.drawable.dcerv_circle_closing_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.closing_text));
        }

        startPowerAnimation(isUserAction);
    }

    private void hideViewsOnShutDown() {
        mDeviceLocationTv.setVisibility(View.GONE);
        mPmArea.setVisibility(View.GONE);
        mInTitleLayout.setVisibility(View.GONE);
        mOutTitleLayout.setVisibility(View.GONE);
        mControlLayout.setVisibility(View.GONE);
        mOaDetailInfoLayout.setVisibility(View.GONE);
        mIndicatorIv.setVisibility(View.INVISIBLE);
        mInDetailInfoLayout.setVisibility(View.GONE);
    }

    private void showViewsOnPowerOn() {
        mDeviceLocationTv.setVisibility(View.VISIBLE);
        mPmArea.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        mIndicatorIv.setVisibility(View.VISIBLE);
        if (mCurrentPage == IN_ROOM_PAGE) {
            mInDetailInfoLayout.setVisibility(View.VISIBLE);
            mInTitleLayout.setVisibility(View.VISIBLE);
        } else if (mCurrentPage == OUT_ROOM_PAGE) {
            mOaDetailInfoLayout.setVisibility(View.VISIBLE);
            mOutTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Levels 0 to 3 pick the circle image, colour and text, and 0xFF is drawn like level 0. Any
     * other value leaves the circle image, sets colour 0, which is fully transparent, and the text
     * "- -". Both layouts get the same colour and text, whichever is visible.
     */
    private void updatePM25Color(int raPM25Level) {
        String pollText = "- -";
        int color = 0;
        switch (raPM25Level) {
            case 0:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
                color = getResources().getColor(R.color.pm25level_distinction);
                pollText = "空气优";
                break;
            case 1:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_ordinary);
                color = getResources().getColor(R.color.pm25level_average);
                pollText = "空气一般";
                break;
            case 2:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_moderate);
                color = getResources().getColor(R.color.pm25level_medium_pollution);
                pollText = "中度污染";
                break;
            case 3:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_danger);
                color = getResources().getColor(R.color.pm25level_serious_pollution);
                pollText = "重度污染";
                break;
            case INVALID_DATA_FF: //无数据
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
                color = getResources().getColor(R.color.pm25level_distinction);
                pollText = "空气优";
                break;
        }

        mPmValueTvSecond.setTextColor(color);
        mPmValueTvFirst.setTextColor(color);

        mPollutionTvSecond.setText(pollText);
        mPollutionTvFirst.setText(pollText);

        mPollutionTvSecond.setTextColor(color);
        mPollutionTvFirst.setTextColor(color);
    }

    @Override
    public void onBackPressed() {
        // Unlike the on-screen back button, the back key is not blocked during STARTING or
        // CLOSING.
        goBack();
        super.onBackPressed();
    }

    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isNavBarShowing) {
            // A showing bar gives a negative bottom margin of its height, so the image extends
            // under it.
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }

        mBottomBackIv.setLayoutParams(layoutParams);
    }

    private void setTitle() {
        mTitleText.setText(CommonUtil.getMidERVType());
    }

    private boolean isMuteMode() {
        // Uses the corrected mode, so a just-picked sleep mode counts even before the device
        // reports it.
        return getCorrectRunningMode() == RUNNING_MODE_MUTE_FROM_APP;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have their sizes and screen positions by the time focus arrives, so the layout
        // scale and bottom image are computed here.
        if (hasFocus) {

            updateScreenInfo();

            setMainLayoutScaleAndBackImageHeight();

            if (mIsFromOnCreate) {
                int runningStatus = getCorrectRunningStatus();
                // Only on the first focus after creation, while running and when the intent's
                // show_anim extra is true, a greeting plays: greenery at level 0, dust otherwise.
                if (runningStatus == 1 && getIntent().getBooleanExtra("show_anim", false)) {
                    int curAirLevel = 0;
                    if (mCurrentPage == IN_ROOM_PAGE) {
                        curAirLevel = CommonUtil.getAirLevel(DcervMidGetStatusService.getDevStateBean().getRaPM25Cur());
                    } else if (mCurrentPage == OUT_ROOM_PAGE) {
                        curAirLevel = CommonUtil.getAirLevel(DcervMidGetStatusService.getDevStateBean().getOaPM25Cur());
                    } else {
                        // Falls back to the level for a reading of 0.
                        curAirLevel = CommonUtil.getAirLevel(0);
                    }
                    if (curAirLevel == 0) {
                        showGreenAnim();
                    } else {
                        showAirLevelAnim(false);
                    }
                }
            }

            mIsFromOnCreate = false;
        }
    }

    private void updateScreenInfo() {
        // The bar counts as showing when the content bottom sits exactly one bar height above the
        // recorded screen height.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    private void setMainLayoutScaleAndBackImageHeight() {
        // Scale first, then the image, since the image height comes from the power button's screen
        // position after scaling.
        setMainLayoutScaleAndMoveToTop();
        resetBackImage();
    }

    private void setMainLayoutScaleAndMoveToTop() {
        // At density 3 the 620 dp design is 1860 px; with bottom 1800 and title 150 the room is
        // 1650, so the scale is 1650/1860 = 0.887 and the layout moves up (1860 - 1650)/2 = 105
        // px. With more room the scale stays 1 and the translation is positive, moving it down by
        // half the spare room.
        float mainHeight = Utils.convertDpToPixel(HEIGHT_LAYOUT);
        int topLayoutHeight = findViewById(R.id.title_bar_layout).getHeight();
        float availableHeight = mScreenBottom - topLayoutHeight;
        mLayoutScale = 1F;
        if (mainHeight > availableHeight) {
            mLayoutScale = availableHeight / mainHeight;
        }

        setMainLayoutScale(mLayoutScale);

        float transitionY = -(mainHeight - availableHeight) / 2;
        mMainLayout.setTranslationY(transitionY);
    }

    private boolean isPowerOff() {
        return CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate);
    }

    private boolean isPowerLoding() {
        return STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate);
    }

    private void setMainLayoutScale(float scale) {
        mMainLayout.setScaleY(scale);
        mMainLayout.setScaleX(scale);
    }

    private void setBackImageHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        layoutParams.height = (int) mBackImgHeight;

        mBottomBackIv.setLayoutParams(layoutParams);
    }

    private void setBackImageScale(float scaleX, float scaleY) {
        mBottomBackIv.setScaleX(scaleX);
        mBottomBackIv.setScaleY(scaleY);
    }

    private void computeBackImageScale() {
        int[] indicatorLocation = new int[2];
        // backImgTop below is the image's vertical midpoint when its bottom sits at mScreenHeight,
        // the point a scale about the default centre pivot keeps fixed.
        mIndicatorAndControlCenterView.getLocationOnScreen(indicatorLocation);
        float center_y = indicatorLocation[1];
        float backImgTop = mScreenHeight - mBackImgHeight * 0.5F;
        // Scales so the point 0.8 of the height above the bottom, the power button centre, lands
        // on the indicator and control centre; e.g. screen 2000, height 1000: midpoint 1500, point
        // 1200, centre view at 1400 gives (1400 - 1500)/(1200 - 1500) = 0.33.
        mBackImgScaleY = (center_y - backImgTop) / ((mScreenHeight - mBackImgHeight * 0.8F) - backImgTop);
    }

    private void computeBackImageHeight() {
        int[] indicatorLocation = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(indicatorLocation);
        int center_y = indicatorLocation[1];
        // Picks the height so the power button centre sits 0.8 of it above the screen bottom; e.g.
        // screen 2000 and centre 1200 give (2000 - 1200)/0.8 = 1000.
        mBackImgHeight = (mScreenHeight - center_y) / 0.8F;
    }

    private void resetBackImage() {
        // The height must be set before the scale is computed, because the scale uses
        // mBackImgHeight.
        computeBackImageHeight();
        setBackImageHeight();
        computeBackImageScale();

        // Only settled states apply a scale: 1 x 1 in STANDBY, 2 wide and mBackImgScaleY tall in
        // STARTED; during STARTING or CLOSING the running animation owns the scale.
        if (isPowerOff()) {
            if (STANDBY.equals(mPowerSate)) {
                setBackImageScale(1F, 1F);
            }
        } else if (STARTED.equals(mPowerSate)) {
            setBackImageScale(2F, mBackImgScaleY);
        }

        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    private void refreshLocation() {
        // Reads the stored province and city, using fixed defaults when unset, and shows the text
        // only when STARTED.
        mProvince = (String) SharedPreferenceUtil.get(this, "MID_DEVICE_PROVINCE", "北京");
        mCity = (String) SharedPreferenceUtil.get(this, "MID_DEVICE_CITY", "北京");

        String locationText = mProvince + mCity;
        mDeviceLocationTv.setText(locationText);

        if (STARTED.equals(mPowerSate)) {
            mDeviceLocationTv.setVisibility(View.VISIBLE);
        } else {
            mDeviceLocationTv.setVisibility(View.GONE);
        }
    }

    private void goBack() {
        // Stops the status service through ControlUtil, opens the app home and closes this screen.
        ControlUtil.getInstance().stopGetStatusService(DcervMidPowerStateActivity.this);
        ControlUtil.getInstance().gotoAppHome(DcervMidPowerStateActivity.this);
        finish();
    }
}

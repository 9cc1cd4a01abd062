/*
 * Drives the main control screen of an air-handling device: it takes the latest status bean from
 * NewDcervGetStatusService, shows PM2.5, temperature, humidity, mode, air volume and timer, and
 * sends power and nanoe changes through NetRequestMgr. The displayed power state lives in
 * mPowerSate, which moves STANDBY → STARTING → STARTED → CLOSING → STANDBY; a power click or
 * checkPowerState seeing a device-side change enters the transitional states, and animation-end
 * callbacks leave them. Horizontal flings above the indicator swap between indoor, outdoor and
 * supply pages, and mIsChangePage blocks further swaps until the swap animation ends. Changes made
 * here are stored with timestamps, so the getCorrect* methods keep showing the local value until a
 * status packet is late enough to overrule it. The layout is scaled to the screen height, and the
 * bottom background image is sized from on-screen view positions, recomputed when the navigation
 * bar appears or hides.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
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
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.AnimatUtil;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.MyRelativeLayoutMid;
import cn.obrivex.caapp.dcerv.view.MyRelativeLayoutRigh;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;

import java.util.Map;

/**
 * Acts as its own click listener for every control and as the GestureDetector listener; only
 * onFling does real work among the gesture callbacks, and it is reached through onTouchEvent.
 */
public class NewDcervPowerActivity extends NewDcervBaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

    /**
     * Display power states kept in mPowerSate; STARTING and CLOSING are transitional and block
     * status refreshes, back, settings and timer clicks until an animation callback ends them.
     */
    private static final String STARTED = "started";
    private static final String STARTING = "starting";
    /**
     * Page indices held in mCurrentPage: 0 is outdoor, 1 is indoor, and 2 or 3 are the supply
     * pages; flings move indoor → outdoor → supply and back.
     */
    private static final int OUT_ROOM_PAGE = 0;
    private static final int IN_ROOM_PAGE = 1;
    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult to tell
     * mode, wind and timer results apart.
     */
    private static final int WIND_REQUEST_CODE = 2;
    private static final int MODE_REQUEST_CODE = 1;
    private static final int TIMER_REQUEST_CODE = 3;
    private static final String STANDBY = "standby";
    private static final String CLOSING = "closing";

    private static final String TAG = "DcervPowerStateActivity";
    /**
     * Design height of the main layout in dp; setMainLayoutScaleAndMoveToTop converts it to pixels
     * and shrinks the layout when the space under the title bar is smaller.
     */
    private static final int HEIGHT_LAYOUT = 620;
    private static final int NEW_WIND_PAGE = 3;
    private static final int PRIVADE_WIND_PAGE = 2;
    public ImageView mBackBtn = null;
    public ImageView mMoreBtn = null;
    public TextView mTitleText = null;
    private RelativeLayout mMainLayout;
    private RelativeLayout mOutTitleLayout = null;// 外气的title layout
    private RelativeLayout mInTitleLayout = null;
    private RelativeLayout mOtherTitleLayout = null;
    private TextView mOtherTitleTv = null;
    private RelativeLayout mGreeneryLayout = null;

    private ImageView mStateIv = null;
    private RelativeLayout mPmArea = null;// 中部pmArea包含状态圆环 pm数值 外气、室内状态的布局
    private TextView mPowerSateTv = null;

    private RelativeLayout mPmValueLayoutFirst = null;// 外气pm布局
    private TextView mPmValueTvFirst = null;// 外气pm数值
    private TextView mPollutionTvFirst = null;// 外气污染状态

    private RelativeLayout mPmValueLayoutSecond = null;// 室内pm布局
    private TextView mPmValueTvSecond = null;// 室内pm数值
    private TextView mPollutionTvSecond = null;// 室内污染状态
    private TextView mLocationView = null;// 位置

    private LinearLayout mOaDetailInfoLayout = null;// 外气详情布局
    private TextView mOaHumidityValueTv = null;// 外气湿度
    private TextView mOaTempValueTv = null;// 外气温度

    private RelativeLayout mInDetailInfoLayout = null;// 内气详情布局
    private TextView mEnergySaveTv = null;// 节能率
    private TextView mCO2SaveTv = null;// 减排率
    private TextView mRaTVOCValueTv = null;// 内气TVOC
    private TextView mRaHumidityValueTv = null;// 内气相对湿度
    private TextView mRaTempValueTv = null;// 内气温度
    private TextView mRaCO2ValueTv = null;// 内气二氧化碳浓度

    private LinearLayout mSaDetailInfoLayout = null;
    private TextView mSaTempValueTv = null;
    private ImageView mIndicatorIv = null;// 底部指示器
    private ImageView mBottomBackIv = null;//底部背景

    private LinearLayout mControlLayout = null;// 下部控制布局
    private RelativeLayout mModeLayout = null;
    private ImageView mModeIv = null;// 模式
    private TextView mModeTv = null;// 模式
    private MyRelativeLayoutMid mWindLayout = null;
    private ImageView mAirVolumeIv = null;// 风量
    private TextView mAirVolumeTv = null;// 风量
    private ImageView mPowerSwitch = null;// 中央电源开关

    private ImageView mTimeBtn = null;
    private TextView mTimerTv = null;// 定时
    private RelativeLayout mSleepItemLayout = null;//睡眠模式图标布局
    private RelativeLayout mTimerlayout;
    private MyRelativeLayoutRigh mNanoeLayout;// 纳诺
    private TextView mNanoeTv = null;// 纳诺
    private TextView mNanoeStatusTv;
    private ImageView mNanoeCircleIv;
    private RelativeLayout mNanoeArea;

    /**
     * Current display power state; compared with the device run status in refreshUI and
     * checkPowerState to decide whether a power animation must start.
     */
    private String mPowerSate = STANDBY;
    /**
     * Pixel distance the power switch travels in the open or close animation, recomputed before
     * each one.
     */
    private float mPowerDistance = 0.0F;
    private float mControlHeight = 0.0F;
    /**
     * True while a page-swap or power-on PM animation runs; onFling and the nanoe button ignore
     * input while it is set, and the pmLayout animation callbacks clear it.
     */
    private boolean mIsChangePage = false;
    private int mCurrentPage = IN_ROOM_PAGE;// 当前页面 0为外气页面，1为室内页面
    private GestureDetector mGestureDetector = null;
    /**
     * Latest status bean from the service; replaced on every refreshUIByTheNewestData call and
     * read by nearly every refresh method.
     */
    private NewErvStatusBean.ResultsBean mData = null;

    /**
     * Times at which this screen last issued a change; the getCorrect* methods subtract them from
     * the packet timestamp to decide whether a differing device value is still too early to trust.
     */
    private long mRunningStatusSetTimestamp = -1;//运行状态设置时间戳
    private long mNanoeSetTimestamp = -1;//纳诺设置时间戳
    private long mRunningModeSetTimestamp = -1;
    private long mAirVolumeSetTimestamp = -1;
    /**
     * Values this screen last set or accepted; -1 means nothing known yet, and the first status
     * read fills them in.
     */
    private int mRunningStatus = -1;//记录当前正在运行状态
    private int mRunningMode = -1;//记录当前正在运行模式
    private int mAirVolume = -1;//记录当前正在风量
    private int mNanoe = -1; //记录当前正在纳诺电器状态
    /**
     * Gate for the power switch; cleared on a power click and set again when the open,
     * close-finished, dust or green animation ends.
     */
    private boolean mIsPowerBtnClickable = true;
    /**
     * True for the five seconds the nanoe overlay is shown; blocks flings and further nanoe taps.
     */
    private boolean isShowNanoe;
    /**
     * Sentinel values the status bean uses for missing readings: 255 for one-byte fields such as
     * humidity, air volume, nanoe and cold flag, and 65535 for PM values.
     */
    private static final int INVALID_DATA_FF = 0xFF;
    private static final int INVALID_DATA_7F = 0X7F;
    private static final int INVALID_DATA_FFFF = 0XFFFF;
    /**
     * Circle animator handed back by AnimatUtil.startCicleAnimat through its getObjectAnimator
     * callback.
     */
    private ObjectAnimator mPowerCircleAnimator = null;
    /**
     * Navigation bar height and visibility, plus the content view's bottom edge taken from the
     * layout listener; together they decide the background image's bottom margin and layout scale.
     */
    private int mNavBarHeight = 0;
    private boolean mIsNavBarShowing = false;
    private int mScreenBottom = 0;
    /**
     * True from onCreate until the first window focus, so the optional entry animation in
     * onWindowFocusChanged runs only once.
     */
    private boolean mIsFromOnCreate = false;
    /**
     * Reused buffer for the indicator's screen position read in onFling.
     */
    private int[] mIndicatorLocation = new int[2];
    /**
     * Running mode codes as they come in the status bean's getRunM and in the mode screen's "mode"
     * extra.
     */
    public static final int RUNNING_MODE_THERMAL_FROM_APP = 0;
    public static final int RUNNING_MODE_INNER_FROM_APP = 2;
    public static final int RUNNING_MODE_MUTE_FROM_APP = 3;
    public static final int RUNNING_MODE_AUTO_FROM_APP = 4;
    /**
     * Air volume codes used by the wind screen result and the status bean's getAirVo.
     */
    public static final int WIND_WEAK = 1;
    public static final int WIND_MIDDLE = 2;
    public static final int WIND_STRONG = 3;
    /**
     * Labels indexed by display order, not by mode code: auto (code 4) uses index 0, inner loop
     * (2) index 1, heat exchange (0) index 2, sleep (3) index 3.
     */
    private static final String[] RUNNING_MODE_TEXT = {"自动ECO", "内循环", "热交换", "睡眠"};
    private boolean mIsFromActivityResult = false;
    /**
     * Marker views whose screen Y positions computeBackImageScale and computeBackImageHeight use
     * to fit the bottom background image.
     */
    private View mIndicatorAndControlCenterView;
    private View mPowerBtnCenterView;
    private TextView mPmValueTitle;
    private TextView mPmValueDanweiTvSecond;
    private TextView mPmValueDanweiTvFirst;
    private TextView mPollutionStateStandardTv;
    /**
     * Generation counter for dust and green animations; each start increments it, and an ending
     * animation clears mGreeneryLayout only if no newer one has started since.
     */
    private int mAnimId = 0;
    /**
     * Full screen height in pixels, including the navigation bar on first read; used as the bottom
     * edge in the background image geometry.
     */
    private int mScreenHeight = 0;
    /**
     * Vertical scale the bottom image reaches when powered on, computed by computeBackImageScale;
     * mBackImgHeight is the pixel height set on that image.
     */
    private float mBackImgScaleY = 1.0f;
    private float mBackImgHeight = 0.0f;
    private float mLayoutScale = 1.0f;

    @Override
    protected void onCreate(Bundle arg0) {
        // Layout must be set before StatusBarUtil and initView look up views.
        super.onCreate(arg0);
        setContentView(R.layout.activity_new_dcerv);
        StatusBarUtil.initTitleBar(this, true);
        // Passes this activity as the listener, so onFling receives the events forwarded from
        // onTouchEvent.
        mGestureDetector = new GestureDetector(this,this);
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);//获取当前虚拟栏的高度

        //首次进入，先设置导航栏是否存在
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        Point point2 = new Point();
        display.getRealSize(point);//屏幕高度（虚拟键高度也包括在内）
        display.getSize(point2);//屏幕高度（虚拟键的高度【如果有】已经去除了）
        mScreenHeight = point.y;
        // For example real height 2400, usable 2274 and bar 126: the gap 126 reaches the bar
        // height, so the bar counts as showing; with a gap of 0 neither branch runs and the flag
        // keeps its default false.
        if(point.y - point2.y >= mNavBarHeight){//屏幕高度和内容高度的插值 >= 导航栏高度，说明导航栏出现
            mIsNavBarShowing = true;
        } else if (point.y > point2.y && (point.y - point2.y < mNavBarHeight)) {//导航栏隐藏
            mIsNavBarShowing = false;
        }

        // Tells onWindowFocusChanged that the next focus is the first one after creation.
        mIsFromOnCreate = true;

        initView();
        // Watches the content view's bottom edge so scale and background image can be redone when
        // the navigation bar toggles after launch.
        this.findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;//上层布局的bottom
                if (oldBottom != bottom) {
                    // For example with a 126 px bar, bottom going from 2274 to 2400 means the bar
                    // hid and the full 2400 becomes the screen height; the reverse move means it
                    // appeared and the old, larger bottom is the full height.
                    if (bottom - oldBottom == mNavBarHeight) {//上层坐标为正值，说明被顶上去了，且新坐标和旧坐标的插值 == 导航栏的高度，则可认为导航栏隐藏
                        mIsNavBarShowing = false;
                        mScreenHeight = bottom;
                        setMainLayoutScaleAndBackImageHeight();
                    } else if (oldBottom - bottom == mNavBarHeight) {//导航栏出现
                        mIsNavBarShowing = true;
                        mScreenHeight = oldBottom;
                        setMainLayoutScaleAndBackImageHeight();
                    }
                }
            }
        });
    }

    /**
     * 初始化界面布局
     */
    private void initView() {
        // The service's status bean is dereferenced below without a null check, so it has to exist
        // before this screen is created.
        mData = NewDcervGetStatusService.getDevStateBean();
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
        View messageview = findViewById(R.id.message_btn);
        messageview.setVisibility(View.GONE);
        mOutTitleLayout = findViewById(R.id.out_title_layout);// 外气title布局
        mInTitleLayout = findViewById(R.id.in_title_layout);
        mOtherTitleLayout = findViewById(R.id.other_title_layout);
        mOtherTitleTv = findViewById(R.id.other_title_tv);// 新风换气|新风新风换气

        mPmArea = findViewById(R.id.pm_area);
        mPowerSateTv = findViewById(R.id.power_state_hint);
        mStateIv = findViewById(R.id.state_iv);// 动画

        mPmValueLayoutFirst = findViewById(R.id.pm_value_layout_first);// 外气pm布局
        mPmValueTvFirst = findViewById(R.id.pm_value_tv_first);// 外气pm数值
        mPollutionTvFirst = findViewById(R.id.pollution_state_tv_first);// 外气空气污染状态

        mPmValueLayoutSecond = findViewById(R.id.pm_value_layout_second);// 室内pm区域
        mPmValueTvSecond = findViewById(R.id.pm_value_tv_second);
        mPollutionTvSecond = findViewById(R.id.pollution_state_tv_second);

        mGreeneryLayout = findViewById(R.id.greennery_layout);

        mOaDetailInfoLayout = findViewById(R.id.out_detail_info_layout);// 外气
        mOaHumidityValueTv = findViewById(R.id.out_shidu_value);// 外气湿度
        mOaTempValueTv = findViewById(R.id.out_temp_value);// 外气温度

        mInDetailInfoLayout = findViewById(R.id.in_detail_info_layout);// 内气
        mEnergySaveTv = findViewById(R.id.neng_liang_value);// 节能量
        mCO2SaveTv = findViewById(R.id.jian_pai_value);// 减排量
        mRaTVOCValueTv = findViewById(R.id.in_TVOC_value);// 内气TVOC
        mRaHumidityValueTv = findViewById(R.id.in_shidu_value);// 内气湿度
        mRaTempValueTv = findViewById(R.id.in_temp_value);// 内气温度
        mRaCO2ValueTv = findViewById(R.id.in_tan_value);// 内气二氧化碳浓度

        mSaDetailInfoLayout = findViewById(R.id.other_detail_info_layout);
        mSaTempValueTv = findViewById(R.id.other_temp_value);

        mIndicatorIv = findViewById(R.id.indicator_iv);
        mIndicatorAndControlCenterView = findViewById(R.id.indicator_and_control_center_view);
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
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
        mTimerTv.setVisibility(View.GONE);
        mTimerlayout = findViewById(R.id.timer_layout);
        mTimerlayout.setOnClickListener(this);
        mNanoeLayout = findViewById(R.id.nanoe_layout);
        mNanoeLayout.setOnClickListener(this);
        mNanoeTv = findViewById(R.id.nanoe_tv);
        mNanoeStatusTv = findViewById(R.id.nanoe_status_txt);
        mNanoeCircleIv = findViewById(R.id.nanoe_circle_iv);
        mNanoeArea = findViewById(R.id.nanoe_area);
        mPmValueTitle = findViewById(R.id.pm_value_title);//PM2.5标题
        mPmValueDanweiTvSecond = findViewById(R.id.pm_value_danwei_tv_second);
        mPmValueDanweiTvFirst = findViewById(R.id.pm_value_danwei_tv1);
        mPollutionStateStandardTv = findViewById(R.id.pollution_state_standard_tv);//污染状态标准
        mSleepItemLayout = findViewById(R.id.sleep_item_layout);
        mLocationView = findViewById(R.id.location_tv);

        // Chooses the starting display state from the device run status; a running device jumps
        // straight to the powered-on layout with no animation, and any other run status leaves the
        // STANDBY default.
        if (mData.getRunSta() == 0) {//没有在运行
            mPowerSate = STANDBY;
            mCurrentPage = IN_ROOM_PAGE;
        } else if (mData.getRunSta() == 1) {//正在运行
            mPowerSate = STARTED;
            mCurrentPage = IN_ROOM_PAGE;
            initToPowerOnStatus();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The status service is started only while this screen is the top activity.
        if (CommonUtil.isTopActivity(this,NewDcervPowerActivity.class.getName())) { //获取是否在前台位置
            Intent it = new Intent();
            it.setClass(NewDcervPowerActivity.this, NewDcervGetStatusService.class);
            startService(it);
        }
        // Resyncs mPowerSate with the device, so a STARTING or CLOSING left over from before the
        // pause is replaced by STARTED or STANDBY; other status values leave it unchanged.
        if (getCorrectRunningStatus() == 0) {
            mPowerSate = STANDBY;
        } else if (getCorrectRunningStatus() == 1) {
            mPowerSate = STARTED;
        }
        refreshUIByTheNewestData(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Redraws everything from mData; the static power layouts are applied only when display state
     * and device agree, and checkPowerState last starts an animation when they disagree.
     */
    private void refreshUI() {

        // With the device off and the screen in STANDBY the off layout is reapplied; with both on,
        // the on layout. STARTING or CLOSING skips both.
        if (getCorrectRunningStatus() == 0 && STANDBY.equals(mPowerSate)) {//未运行
            initToPowerOffStatus();
        } else if (getCorrectRunningStatus() == 1 && STARTED.equals(mPowerSate)) {//运行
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
        refreshNanoe();
        refreshLocation();
        refreshTimer();//定时
        checkPowerState();
        mIsFromActivityResult = false;
    }

    /**
     * Any status other than 1, including -1 when still unknown, shows as off.
     */
    private void refreshNanoe() {
        if (getNanoeStatus() == 1) {//纳诺开启
            mNanoeTv.setText("已开启");
        } else  {
            mNanoeTv.setText("已关闭");
        }
    }

    private void refreshLocation() {
        // Province and city are joined without a separator; both default to the same stored name
        // when nothing was saved.
        String location = (String) SharedPreferenceUtil.get(this, "NEW_ERV_DEVICE_PROVINCE", "北京") + (String) SharedPreferenceUtil.get(this, "NEW_ERV_DEVICE_CITY", "北京");
        mLocationView.setText(location);
    }

    private void refreshWindPathTitle() {
        // Only path 0 or 1 changes the supply title; any other value keeps the previous text.
        switch (mData.getwPath()) {
            case 0:
                mOtherTitleTv.setText(getResources().getString(R.string.new_wind_title));
                break;
            case 1:
                mOtherTitleTv.setText(getResources().getString(R.string.provide_wind_title));
                break;
        }
    }

    /**
     * opt is a page index: 0 writes the outdoor PM field, while 1 and the supply pages 2 and 3
     * share the second field; each branch also recolors the ring and labels by that reading's air
     * level, even when the value is 65535.
     */
    private void refreshPM25(int opt) {
        if (opt == 0) { // 外气
            if (mData.getOaPMC() == INVALID_DATA_FFFF) {
                mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
            } else {
                mPmValueTvFirst.setText(String.valueOf(mData.getOaPMC()));
            }
            updatePM25Color(CommonUtil.getAirLevel(mData.getOaPMC()));
        } else if (opt == 1) { // 内气
            if (mData.getRaPMC() == INVALID_DATA_FFFF) {
                mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
            } else {
                mPmValueTvSecond.setText(String.valueOf(mData.getRaPMC()));
            }
            updatePM25Color(CommonUtil.getAirLevel(mData.getRaPMC()));
        } else if (opt == NEW_WIND_PAGE || opt == PRIVADE_WIND_PAGE) { //供气
            if (mData.getSaPMC() == INVALID_DATA_FFFF) {
                mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
            } else {
                mPmValueTvSecond.setText(String.valueOf(mData.getSaPMC()));
            }
            updatePM25Color(CommonUtil.getAirLevel(mData.getSaPMC()));
        }
    }

    private void refreshOAInfo() {
        // Humidity 255 means no reading; any other value is shown as is.
        if (mData.getOaHumC() == INVALID_DATA_FF) {
            mOaHumidityValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mOaHumidityValueTv.setText(String.valueOf(mData.getOaHumC()));
        }

        // Temperatures outside -30 to 50 inclusive show the no-data text; -30 and 50 are
        // displayed, 51 is not.
        if (mData.getOaTeC() < -30 || mData.getOaTeC() > 50) {
            mOaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mOaTempValueTv.setText(String.valueOf(mData.getOaTeC()));
        }
    }

    private void refreshRAInfo() {
        if (mData.getRaHumC() == INVALID_DATA_FF) {
            mRaHumidityValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mRaHumidityValueTv.setText(String.valueOf(mData.getRaHumC()));
        }

        if (mData.getRaTeC() < -30 || mData.getRaTeC() > 50) {
            mRaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mRaTempValueTv.setText(String.valueOf(mData.getRaTeC()));
        }

        // The cold flag icons sit inside the indoor, outdoor and supply detail layouts, so they
        // are refreshed here with the indoor data.
        refreshColdFlag();

    }

    private void refreshSAInfo() {
        if (mData.getSaTeC() < -30 || mData.getSaTeC() > 50) {
            mSaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mSaTempValueTv.setText(String.valueOf(mData.getSaTeC()));
        }
    }

    /**
     * Read before the mute check so getCorrectAirVolume still updates its stored value in sleep
     * mode.
     */
    private void refreshAirVolume() {
        int airVolume = getCorrectAirVolume();
        // In sleep mode the wind button gets the mute flag, a background and a generic label, and
        // onClick will not open the wind screen.
        if (isMuteMode()){
            mWindLayout.setIsMuteMode(true);
            mWindLayout.setBackground(getResources().getDrawable(R.drawable.newdcerv_rl_right_up));
            mAirVolumeTv.setText("风量");//风速
        } else {
            mWindLayout.setIsMuteMode(false);
            mWindLayout.setBackground(null);
            // -1 (unknown) or any value other than 1 to 3 leaves the label as it was.
            switch (airVolume) {
                case WIND_WEAK:
                    mAirVolumeTv.setText("风量弱");//风速
                    break;
                case WIND_MIDDLE:
                    mAirVolumeTv.setText("风量中");//风速
                    break;
                case WIND_STRONG:
                    mAirVolumeTv.setText("风量强");//风量
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The indicator only shows when powered on; its image follows the current page.
     */
    private void refreshIndicator() {
        if (STARTED.equals(mPowerSate)) {
            mIndicatorIv.setVisibility(View.VISIBLE);
            if (mCurrentPage == OUT_ROOM_PAGE) { // 外气
                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_wind);
            } else if (mCurrentPage == IN_ROOM_PAGE) { // 室内
                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_in_door);
            } else if (mCurrentPage == NEW_WIND_PAGE || mCurrentPage == PRIVADE_WIND_PAGE) { // 供气
                mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_out_door);
            }
        } else {
            mIndicatorIv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * In STARTING or CLOSING neither branch runs, so the disabled image set by
     * dealRunningStatusChange stays.
     */
    private void refreshPowerButton() {
        if (STARTED.equals(mPowerSate)) { //开启
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
        } else if (STANDBY.equals(mPowerSate)) { //关闭
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
        }
    }


    /**
     * 刷新定时信息
     */
    private void refreshTimer() {
        // Reads the timer bean kept by the status service; the timer text view itself is hidden in
        // initView.
        String timer = CommonUtil.getNewervTimerString(NewDcervGetStatusService.getTimeBean());
        mTimerTv.setText(timer);

    }

    /**
     * 0 or 255 hides both icons, 1 shows only the anti-dew icon, 2 only the anti-freeze icon, on
     * all three detail layouts; any other value leaves them as they were.
     */
    private void refreshColdFlag() {
        int coldFlag = mData.getColdF();
        if (coldFlag == 0 || coldFlag == INVALID_DATA_FF) {//防冻/防结露标志位
            // 关闭
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
        } else if (coldFlag == 1) {
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.VISIBLE);// 防结露
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.VISIBLE);// 防结露
            mSaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.VISIBLE);// 防结露
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.GONE);
        } else if (coldFlag == 2) {
            mInDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mOaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mSaDetailInfoLayout.findViewById(R.id.prevent_dew_iv).setVisibility(View.GONE);
            mInDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.VISIBLE);// 防冻
            mOaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.VISIBLE);// 防冻
            mSaDetailInfoLayout.findViewById(R.id.prevent_freezing_iv).setVisibility(View.VISIBLE);// 防冻
        }

    }

    /**
     * Starting from the current label means an unrecognised mode code keeps the old text; the icon
     * is also made visible again and the sleep layout hidden first.
     */
    private void refreshRunningMode() {
        String text = String.valueOf(mModeTv.getText());
        int mode = getCorrectRunningMode();
        mSleepItemLayout.setVisibility(View.INVISIBLE);
        mModeIv.setVisibility(View.VISIBLE);
        switch (mode) {
            case RUNNING_MODE_AUTO_FROM_APP://自动ECO
                text = RUNNING_MODE_TEXT[0];
                mModeIv.setImageResource(R.drawable.dcerv_icon_auto_eco);//自动ECO
                break;
            case RUNNING_MODE_INNER_FROM_APP://内循环
                text = RUNNING_MODE_TEXT[1];
                mModeIv.setImageResource(R.drawable.dcerv_icon_inner_loop);
                break;
            case RUNNING_MODE_THERMAL_FROM_APP://热交换
                text = RUNNING_MODE_TEXT[2];
                mModeIv.setImageResource(R.drawable.dcerv_icon_thermal_cycle);
                break;
            // Sleep swaps the mode icon for the sleep layout instead of setting an image.
            case RUNNING_MODE_MUTE_FROM_APP://睡眠
                text = RUNNING_MODE_TEXT[3];
                mSleepItemLayout.setVisibility(View.VISIBLE);
                mModeIv.setVisibility(View.INVISIBLE);
                break;
        }
        mModeTv.setText(text);
    }

    @Override
    public void onDataStatusReceived() {
        if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), "NewDcervPowerActivity")){
            return;
        }
        // 开关机过程中不刷新
        if (!STARTING.equals(mPowerSate) && !CLOSING.equals(mPowerSate)) {
            MyLog.d(TAG, "###  onReceive is called!");
            refreshUIByTheNewestData(true);
        }
    }

    @Override
    public void onDataLocationReceived() {
    }

    @Override
    public void onDataMessageReceived() {

    }

    /**
     * Maps 0 to the weak label and 1 to the strong one; other values give an empty string.
     */
    private String getAirVolume(int degree) {//风速
        String airVolume = "";
        switch (degree) {
            case 0://弱风
                airVolume = "风量弱";
                break;
            case 1://强风
                airVolume = "风量强";
                break;
        }

        return airVolume;
    }

    /**
     * Always false, so a left fling from the outdoor page always lands on PRIVADE_WIND_PAGE (2),
     * never NEW_WIND_PAGE.
     */
    private boolean isNewWind() {
        return false;
    }

    /**
     * Starts a power animation when the device status has moved away from the displayed state;
     * dealRunningStatusChange is called with false, so no request is sent for device-side changes.
     */
    private void checkPowerState() {
        int powerState = getCorrectRunningStatus();
        switch (mPowerSate) {
            case STANDBY:
                // mPowerSate is set to STARTING before dealRunningStatusChange, so that method's
                // STANDBY branch does not run and only the ring, text and animation are set up.
                if (powerState == 1) {
                    mIsPowerBtnClickable = false;
                    mCurrentPage = IN_ROOM_PAGE;
                    mIsChangePage = true;
                    mPowerSate = STARTING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                }
                break;
            case STARTED:
                if (powerState == 0) {//设备已关闭，进入关闭中状态
                    mIsPowerBtnClickable = false;
                    mPowerSate = CLOSING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                } else {
                    // While powered on, compares the current page's air level with the service's
                    // last recorded level to play green when it becomes 0 or dust when it leaves
                    // 0.
                    int lastAirLevel;
                    int airLevel;
                    if (mCurrentPage == IN_ROOM_PAGE) { // 内气
                        airLevel = CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getRaPMC());
                        lastAirLevel = NewDcervGetStatusService.getLastRaAirLevel();
                    } else if (mCurrentPage == OUT_ROOM_PAGE) { // 外气
                        airLevel = CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getOaPMC());
                        lastAirLevel = NewDcervGetStatusService.getLastOaAirLevel();
                    } else if (mCurrentPage == NEW_WIND_PAGE) { // 供气
                        airLevel = CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getSaPMC());
                        lastAirLevel = NewDcervGetStatusService.getLastSaAirLevel();
                    } else {
                        airLevel = 0;
                        lastAirLevel = 0;
                    }
                    if (airLevel == 0 && lastAirLevel != 0) {
                        showGreenAnim();
                    } else if (airLevel != 0 && lastAirLevel == 0) {
                        showAirLevelAnim(false);
                    }
                }
                break;
        }
    }

    /**
     * 初始化电源开启时的状态
     */
    private void initToPowerOnStatus() {
        // Builds the powered-on layout with no animation, for entry and for refreshes while
        // running.
        showViewsOnPowerOn();
        // Scale 1 means the switch is still at its large powered-off size; once shrunk it is left
        // alone, so repeated refreshes do not shift it again.
        if (mPowerSwitch.getScaleX() == 1) { // 关闭状态
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
            float top = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
            float bottom = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
            // Offset from the off-position centre to the on-position centre: the off-top dimension
            // plus half of 50dp, minus the on-top dimension and half of 150dp; for instance 900 +
            // 50 − 300 − 150 = 500 px at density 2.
            float topInPixel = bottom + Utils.convertDpToPixel(50) / 2 - top - Utils.convertDpToPixel(150) / 2;//图片中心点到中心
            mPowerSwitch.setScaleX(0.33f);
            mPowerSwitch.setScaleY(0.33f);
            mPowerSwitch.setTranslationY(topInPixel);
            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.GONE);
    }

    /**
     * 初始化电源关闭时的状态
     */
    private void initToPowerOffStatus() {
        // Builds the powered-off layout with no animation; views are hidden first.
        hideViewsOnShutDown();
        // A scale below 1 means the switch is still in its shrunk powered-on form.
        if (mPowerSwitch.getScaleX() < 1) { // 开启状态
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mPowerSwitch.setScaleX(1.0f);
            mPowerSwitch.setScaleY(1.0f);
            float top = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
            float bottom = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
            // Same centre-to-centre formula as power-on, less a further 25dp for the gap noted
            // here.
            float topInPixel = bottom + Utils.convertDpToPixel(50) / 2 - top - Utils.convertDpToPixel(150) / 2 - Utils.convertDpToPixel(25);//图片中心点到中心 注意：25表示电源开关图片最上面距电源那一条灰色的线的间距
            // The sign is negated here, unlike initToPowerOnStatus, which applies the positive
            // offset.
            mPowerSwitch.setTranslationY(-topInPixel);
            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.VISIBLE);
        mPowerSateTv.setText(getResources().getString(R.string.closed_text));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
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

    /**
     * 手势切换
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Swaps pages on a mostly horizontal fling; returning false leaves the event unconsumed,
        // true consumes it even when no swap happens.
        if (e2 == null || e1 == null) {
            return false;
        }
        // Larger screen Y means lower on screen, so a fling that starts or ends below the
        // indicator is not treated as a page swipe.
        mIndicatorIv.getLocationOnScreen(mIndicatorLocation);
        float indicatorY = mIndicatorLocation[1];
        if (e1.getY() > indicatorY || e2.getY() > indicatorY || isShowNanoe) {
            return false;
        }
        // A non-zero alarm status consumes the fling without moving.
        if (mData.getAlSta() != 0) { // 电器处于故障状态时不可切换
            return true;
        }
        // Swipes count only when powered on, no swap is running, and horizontal travel exceeds
        // vertical, e.g. dx −300 and dy 40.
        if (STARTED.equals(mPowerSate) && !mIsChangePage && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
            // Negative dx is a left swipe: indoor to outdoor, then outdoor to supply; a left swipe
            // on a supply page is swallowed.
            if (e2.getX() - e1.getX() < 0) { // 向左滑动
                if (NEW_WIND_PAGE == mCurrentPage || PRIVADE_WIND_PAGE == mCurrentPage) { // 当前为供气
                    return true;
                }
                // Set before the animations start and cleared by the pmLayout animation end
                // callbacks, so a second fling during the swap is ignored.
                mIsChangePage = true;
                if (IN_ROOM_PAGE == mCurrentPage) {// 当前为内气
                    mCurrentPage = OUT_ROOM_PAGE;
                    mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_wind);
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    // PM values from 0 to 1000 are printed, 65535 shows no data, and any other
                    // value keeps the old text.
                    if (mData.getOaPMC() >= 0 && mData.getOaPMC() <= 1000) {
                        mPmValueTvFirst.setText(String.valueOf(mData.getOaPMC()));
                    } else if (mData.getOaPMC() == 65535) {
                        mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
                    }

                    pmLayoutLeftAnimation(mPmValueLayoutSecond, mPmValueLayoutFirst);

                    AnimatUtil.titleLeftAnimat(mInTitleLayout, mOutTitleLayout, getScreenWidth());
                    AnimatUtil.infoLeftAnimat(mInDetailInfoLayout, mOaDetailInfoLayout, getScreenWidth());

                } else if (mCurrentPage == OUT_ROOM_PAGE) { // 外气
                    if (isNewWind()) {
                        mCurrentPage = NEW_WIND_PAGE;
                    } else {
                        mCurrentPage = PRIVADE_WIND_PAGE;
                    }
                    if (mData.getSaPMC() >= 0 && mData.getSaPMC() <= 1000) {
                        mPmValueTvSecond.setText(String.valueOf(mData.getSaPMC()));
                    } else if (mData.getSaPMC() == 65535) {
                        mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
                    }

                    mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_out_door);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    pmLayoutLeftAnimation(mPmValueLayoutFirst, mPmValueLayoutSecond);

                    AnimatUtil.titleLeftAnimat(mOutTitleLayout, mOtherTitleLayout, getScreenWidth());
                    AnimatUtil.infoLeftAnimat(mOaDetailInfoLayout, mSaDetailInfoLayout, getScreenWidth());
                }
            } else { // 向右滑动
                // Right swipe goes supply to outdoor, outdoor to indoor; a right swipe on the
                // indoor page is swallowed.
                if (IN_ROOM_PAGE == mCurrentPage) { // 当前为内气
                    return true;
                }
                mIsChangePage = true;
                if (NEW_WIND_PAGE == mCurrentPage || PRIVADE_WIND_PAGE == mCurrentPage) { // 当前为供气
                    mCurrentPage = OUT_ROOM_PAGE;
                    AnimatUtil.titleRightAnimat(mOutTitleLayout, mOtherTitleLayout, getScreenWidth());
                    AnimatUtil.infoRightAnimat(mOaDetailInfoLayout, mSaDetailInfoLayout, getScreenWidth());

                    mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_wind);
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    if (mData.getOaPMC() >= 0 && mData.getOaPMC() <= 1000) {
                        mPmValueTvFirst.setText(String.valueOf(mData.getOaPMC()));
                    } else if (mData.getOaPMC() == 65535) {
                        mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
                    }


                    // Passes powerOn false, so the end callback may play dust for the new page and
                    // sets mPowerSate back to STARTED unless a power-off has begun.
                    pmLayoutRightAnimation(mPmValueLayoutFirst, mPmValueLayoutSecond, false);
                } else if (mCurrentPage == OUT_ROOM_PAGE) { // 当前为外气
                    mCurrentPage = IN_ROOM_PAGE;
                    mPmValueTvSecond.setVisibility(View.VISIBLE);

                    AnimatUtil.titleRightAnimat(mInTitleLayout, mOutTitleLayout, getScreenWidth());
                    AnimatUtil.infoRightAnimat(mInDetailInfoLayout, mOaDetailInfoLayout, getScreenWidth());

                    mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_in_door);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    if (mData.getRaPMC() >= 0 && mData.getRaPMC() <= 1000) {
                        mPmValueTvSecond.setText(String.valueOf(mData.getRaPMC()));
                    } else if (mData.getRaPMC() == 65535) {
                        mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
                    }
                    pmLayoutRightAnimation(mPmValueLayoutSecond, mPmValueLayoutFirst, false);
                }
            }
        }

        return true;
    }

    /**
     * 电源开关时圆环动画
     */
    private void startPowerAnimation(boolean powerClick) {
        // Runs the ring animation for a power change; its end callback finishes the start or close
        // layout and then chains powerSucessAnimation.
        AnimatUtil.AnimatEndCallBack animatUt = new AnimatUtil.AnimatEndCallBack() {

            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {// 开始
                    mIndicatorIv.setVisibility(View.VISIBLE);
                    mPmArea.setVisibility(View.VISIBLE);
                    mOaDetailInfoLayout.setVisibility(View.VISIBLE);
                    mOtherTitleLayout.setVisibility(View.GONE);
                    mOutTitleLayout.setVisibility(View.VISIBLE);
                    mOutTitleLayout.setVisibility(View.INVISIBLE);
                    mOaDetailInfoLayout.setVisibility(View.GONE);
                    showRaDetail();
                } else if (CLOSING.equals(mPowerSate)){

                    mPowerSateTv.setText(getResources().getString(R.string.closed_text));
                    mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
                    mInDetailInfoLayout.setVisibility(View.INVISIBLE);
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(mInDetailInfoLayout, "translationX", -getScreenWidth(), 0);
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(mInDetailInfoLayout, "alpha", 0.0f, 1.0f);
                    a1.start();
                    a2.start();
                }
                powerSucessAnimation();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
                mPowerCircleAnimator = objectAnimator;
            }
        };
        // powerClick is passed on to AnimatUtil, so a user click and a device-driven change can
        // animate differently.
        AnimatUtil.startCicleAnimat(mStateIv, animatUt,powerClick);
        // Both PM fields are filled before the text animation so the values are ready when the PM
        // area fades in.
        if (mData.getOaPMC() == 65535) {
            mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvFirst.setText(String.valueOf(mData.getOaPMC()));
        }
        if (mData.getRaPMC() == 65535) {
            mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvSecond.setText(String.valueOf(mData.getRaPMC()));
        }
        // Animates the PM area against the state text while the ring turns.
        AnimatUtil.startTextAnimat(mPmArea, mPowerSateTv);

        // On closing, the views are hidden at once but the control layout is made visible again so
        // powerIvCloseAnimation can slide it away.
        if (CLOSING.equals(mPowerSate)){
            hideViewsOnShutDown();
            mControlLayout.setVisibility(View.VISIBLE);
            powerIvCloseAnimation();
        }
    }

    /**
     * Shows the indoor PM and indoor details, hides the outdoor ones, and recolors the ring for
     * the indoor level, using the same no-data rules as the refresh methods.
     */
    private void showRaDetail() {
        mPmValueLayoutFirst.setVisibility(View.GONE);
        mPmValueLayoutSecond.setVisibility(View.VISIBLE);
        mInDetailInfoLayout.setVisibility(View.VISIBLE);
        mOaDetailInfoLayout.setVisibility(View.GONE);

        if (mData.getRaPMC() == INVALID_DATA_FFFF) {
            mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvSecond.setText(String.valueOf(mData.getRaPMC()));
        }

        if (mData.getRaHumC() == INVALID_DATA_FF) {
            mRaHumidityValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mRaHumidityValueTv.setText(String.valueOf(mData.getRaHumC()));
        }

        if (mData.getRaTeC() < -30 || mData.getRaTeC() > 50) {
            mRaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mRaTempValueTv.setText(String.valueOf(mData.getRaTeC()));
        }
        updatePM25Color(CommonUtil.getAirLevel(mData.getRaPMC()));
    }

    /**
     * Plays the final state-text animation; its callback completes the transition, moving STARTING
     * to STARTED or CLOSING to STANDBY.
     */
    private void powerSucessAnimation() {
        AnimatUtil.AnimatEndCallBack animatUt = new AnimatUtil.AnimatEndCallBack() {

            @Override
            public void onAnimationEnd() {
                // Power-on end: the indoor page is shown, the switch animates to its on spot, and
                // mPowerSate becomes STARTED only after this setup.
                if (STARTING.equals(mPowerSate)) {// 开始
                    mPowerSateTv.setVisibility(View.GONE);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    if (mData.getRaPMC() >= 0 && mData.getRaPMC() <= 1000) {
                        mPmValueTvSecond.setText(String.valueOf(mData.getRaPMC()));
                    } else if (mData.getRaPMC() == 65535) {
                        mPmValueTvSecond.setText(getResources().getString(R.string.no_data_str));
                    }
                    mOutTitleLayout.setVisibility(View.INVISIBLE);
                    mOaDetailInfoLayout.setVisibility(View.GONE);
                    powerIvOpenAnimation();

                    mCurrentPage = IN_ROOM_PAGE;

                    mIsChangePage = true;
                    mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_in_door);

                    mPmValueLayoutFirst.setVisibility(View.GONE);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    mIsChangePage = false;

                    refreshPM25(mCurrentPage);
                    //开机显示绿色，或者粉尘
                    if (!shouldShowGreeneryAnim(true)) {
                        showAirLevelAnim(true);
                    }

                    mPowerSate = STARTED;
                    mOtherTitleLayout.setVisibility(View.GONE);

                } else if (CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate)) {// 结束
                    mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
                    mPowerSate = STANDBY;
                    mCurrentPage = IN_ROOM_PAGE;
                    mPowerSwitch.setEnabled(true);
                    mIsPowerBtnClickable = true;
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
            }
        };
        // Read before the animation starts, so AnimatUtil learns which direction the text
        // animation runs.
        boolean fromCloseStatus = CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate) ? true : false;
        AnimatUtil.openSuccTextAnimat(mPowerSateTv, mPmArea, animatUt, fromCloseStatus);
    }

    /**
     * 电源开启过程中，底部指示器等动画
     */
    private void powerIvOpenAnimation() {
        // Moves the switch, indicator, control bar and bottom image into their powered-on places.
        float top = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
        float bottom = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
        //电源按钮移动距离
        mPowerDistance = bottom + Utils.convertDpToPixel(50) / 2 - top - Utils.convertDpToPixel(150) / 2;

        // The switch is re-enabled and mIsPowerBtnClickable set again only when the switch has
        // reached its on spot.
        AnimatUtil.AnimatEndCallBack animatUt = new AnimatUtil.AnimatEndCallBack() {

            @Override
            public void onAnimationEnd() {
                mPowerSwitch.setEnabled(true);
                mCurrentPage = IN_ROOM_PAGE;
                mIsPowerBtnClickable = true;
                mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
            }
        };
        AnimatUtil.powerBtnOpenAnimat(mPowerSwitch, new MyInterpolator(), animatUt, mPowerDistance);

        //指示器
        mIndicatorIv.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        // A control layout that has been GONE may never have been measured; measuring with the
        // parent width as limit and unbounded height gives a real height so the slide-in distance
        // is not 0.
        if (mControlLayout.getMeasuredHeight() == 0) {
            mControlLayout.measure(View.MeasureSpec.makeMeasureSpec(
                    ((View) mControlLayout.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        mControlHeight = mControlLayout.getMeasuredHeight();
        AnimatUtil.controlVisibleAnimat(mControlLayout, mControlHeight);
        // Recomputes background size and scale so bottomIvOpenAnimat can animate toward the
        // current mBackImgScaleY.
        resetBackImage();

        //底部背景
        AnimatUtil.bottomIvOpenAnimat(mBottomBackIv, mBackImgScaleY);
    }

    /**
     * 电源关闭时，底部指示器等动画
     */
    private void powerIvCloseAnimation() {
        // Reverse of powerIvOpenAnimation; the travel distance subtracts the extra 25dp gap, as
        // initToPowerOffStatus does.
        float top = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
        float bottom = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
        mPowerDistance = bottom + Utils.convertDpToPixel(50) / 2 - top - Utils.convertDpToPixel(150) / 2 - Utils.convertDpToPixel(25);//图片中心点到中心

        mIndicatorIv.setImageResource(R.drawable.dcerv_indicator_in_door);

        AnimatUtil.AnimatEndCallBack animatUt = new AnimatUtil.AnimatEndCallBack() {

            @Override
            public void onAnimationEnd() {
                mIndicatorIv.setVisibility(View.INVISIBLE);
                mPowerSwitch.setEnabled(true);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        AnimatUtil.powerBtnCloseAnimat(mPowerSwitch, new MyInterpolator(), animatUt, mPowerDistance);

        // Uses the height measured during the last layout; the listener passed here does nothing
        // on any event.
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

        //底部背景
        resetBackImage();
        // Animates the bottom image using the scale just recomputed by resetBackImage.
        AnimatUtil.bottomIvCloseAnimat(mBottomBackIv, mBackImgScaleY);
    }

    /**
     * Width of the default display in pixels; used as the slide distance for titles, info panels
     * and dust.
     */
    private int getScreenWidth() {
        int screenWidth = 0;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * pm数值动画
     */
    private void pmLayoutRightAnimation(RelativeLayout layout1, RelativeLayout layout2, boolean powerOn) {
        // Slides PM layouts to the right; the end callback fixes which PM layout stays visible for
        // mCurrentPage, refreshes its value and color, and plays the level animation.
        AnimatUtil.AnimatEndCallBack animatUt = new AnimatUtil.AnimatEndCallBack() {

            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                if (mCurrentPage == OUT_ROOM_PAGE) {// 外气
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    mPmValueLayoutSecond.setVisibility(View.GONE);
                } else if (mCurrentPage == IN_ROOM_PAGE) { // 室内
                    mPmValueLayoutFirst.setVisibility(View.GONE);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                } else if (mCurrentPage == PRIVADE_WIND_PAGE || mCurrentPage == NEW_WIND_PAGE) {
                    mPmValueLayoutFirst.setVisibility(View.GONE);
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                }
                refreshPM25(mCurrentPage);
                if (!shouldShowGreeneryAnim(powerOn)) {
                    showAirLevelAnim(powerOn);
                }
                // Set unless a power-off has begun meanwhile.
                if (!isPowerOff()) {
                    mPowerSate = STARTED;
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };

        // A separate power-on variant of the slide is used while still STARTING.
        boolean fromStarting = STARTING.equals(mPowerSate);
        if (fromStarting) {
            AnimatUtil.pmLayoutRightAnimationOnPowerOn(layout1, layout2, animatUt);
        } else {
            AnimatUtil.pmLayoutRightAnimation(layout1, layout2, animatUt);
        }
    }

    /**
     * pm数值动画
     */
    private void pmLayoutLeftAnimation(RelativeLayout layout1, RelativeLayout layout2) {
        // Slides PM layouts to the left; its end callback matches the right-slide one but never
        // changes mPowerSate and always passes false to the level checks.
        AnimatUtil.AnimatEndCallBack animatUt = new AnimatUtil.AnimatEndCallBack() {

            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                if (mCurrentPage == OUT_ROOM_PAGE) {// 外气
                    mPmValueLayoutSecond.setVisibility(View.GONE);
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                } else if (mCurrentPage == IN_ROOM_PAGE) { // 室内
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    mPmValueLayoutFirst.setVisibility(View.GONE);
                } else if (mCurrentPage == PRIVADE_WIND_PAGE || mCurrentPage == NEW_WIND_PAGE) {// 供气
                    mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                    mPmValueLayoutFirst.setVisibility(View.GONE);
                }
                refreshPM25(mCurrentPage);
                if (!shouldShowGreeneryAnim(false)) {
                    showAirLevelAnim(false);
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        AnimatUtil.pmLayoutLeftAnimation(layout1, layout2, animatUt);
    }

    /**
     * Handles results from the mode, wind and timer screens; cancelled or failed results change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case MODE_REQUEST_CODE: //返回模式信息
                // Set here and cleared at the end of refreshUI.
                mIsFromActivityResult = true;
                //上面textView赋值为接收的数值
                int mode = data.getIntExtra("mode", 0);
                //设置无睡眠的运行模式
                mSleepItemLayout.setVisibility(View.GONE);
                mModeIv.setVisibility(View.VISIBLE);
                switch (mode) {
                    case RUNNING_MODE_AUTO_FROM_APP://自动ECO
                        mModeIv.setImageResource(R.drawable.dcerv_icon_auto_eco);//自动ECO
                        mModeTv.setText(getResources().getString(R.string.auto_CEO_text));
                        break;
                    case RUNNING_MODE_INNER_FROM_APP://内循环
                        mModeIv.setImageResource(R.drawable.dcerv_icon_inner_loop);
                        mModeTv.setText(getResources().getString(R.string.inner_loop_text));
                        break;
                    case RUNNING_MODE_THERMAL_FROM_APP://热交换
                        mModeIv.setImageResource(R.drawable.dcerv_icon_thermal_cycle);
                        mModeTv.setText(getResources().getString(R.string.thermal_cycle_text));
                        break;
                    case RUNNING_MODE_MUTE_FROM_APP://睡眠
                        mSleepItemLayout.setVisibility(View.VISIBLE);
                        mModeIv.setVisibility(View.INVISIBLE);
                        mModeTv.setText(getResources().getString(R.string.sleep_text));
                        // Choosing sleep also stores air volume 3 locally before refreshAirVolume
                        // runs.
                        mAirVolume = 3;//睡眠模式下风量记为3
                        break;
                }
                // A mode equal to the one already known triggers no change call, so the timestamps
                // stay as they were.
                if (mRunningMode != mode) {
                    changeRunningMode(mode);
                }
                // Reruns the volume display because entering or leaving sleep changes how the wind
                // button looks.
                refreshAirVolume();
                break;
            case WIND_REQUEST_CODE://风速
                // Values outside 1 to 3 leave the label unchanged but still reach changeAirVolume
                // if they differ from the stored volume.
                int mWindValue = data.getIntExtra("mWindValue", 0);
                switch (mWindValue) {
                    case 1:
                        mAirVolumeTv.setText("风量弱");
                        break;
                    case 2:
                        mAirVolumeTv.setText("风量中");
                        break;
                    case 3:
                        mAirVolumeTv.setText("风量强");
                        break;
                }
                if (mAirVolume != mWindValue) {
                    changeAirVolume(mWindValue);
                }

                break;
            case TIMER_REQUEST_CODE:
                // The returned timer text is written to the hidden timer view.
                String timer = data.getStringExtra("timer");
                mTimerTv.setText(timer);
                break;
        }
    }

    /**
     * Looks up the server error text for the code and shows it in a one-button dialog; -1 is
     * passed from this screen when there is no network.
     */
    private void showErrorDialog(int errorCode) {
        String hint = Util.getServerErrMsg(errorCode);

        View dialog_view = View.inflate(NewDcervPowerActivity.this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(NewDcervPowerActivity.this, dialog_view);
        TextView prompt = (TextView) dialog_view.findViewById(R.id.prompt_detail);
        prompt.setText(hint);
        Button okBtn = (Button) dialog_view.findViewById(R.id.prompt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Records a mode choice; stamping the air-volume time too makes getCorrectAirVolume keep the
     * local volume for 4 seconds, since switching to or from sleep alters volume as well.
     */
    private void changeRunningMode(int mode) {
        mRunningModeSetTimestamp = System.currentTimeMillis();
        mAirVolumeSetTimestamp = mRunningModeSetTimestamp;
        mRunningMode = mode;
    }

    /**
     * The timestamp is set before the network check, so even an offline attempt opens the 4-second
     * window, while mAirVolume keeps its old value.
     */
    private void changeAirVolume(int volume) {
        mAirVolumeSetTimestamp = System.currentTimeMillis();
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        mAirVolume = volume;
    }

    /**
     * Sends the nanoe request asynchronously and stores the new status at once, so the toggle
     * shows the new state before the server answers; failures only show an error dialog.
     */
    private void changeNanoe(int status) {
        mNanoeSetTimestamp = System.currentTimeMillis();
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = NewErvParamSettingUtil.newErvSetNanoe(this, status);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String msg) {
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                CommonUtil.showErrorDialog(NewDcervPowerActivity.this, errorCode);
            }
        }, true);
        mNanoe = status;
    }

    /**
     * Sends the power request and records the intended status at once; with the timestamp this
     * keeps getCorrectRunningStatus on the requested value for 7 seconds.
     */
    private void changeRunningStatus(int status) {
        mRunningStatusSetTimestamp = System.currentTimeMillis();
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = NewErvParamSettingUtil.newErvSetRunStaStatus(this, status);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String msg) {
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                // An authentication error stops the status service and logs out instead of showing
                // a dialog.
                if (errorCode == Common.SERERR_AUTHERROR) {
                    // 停止状态获取服务并退出登录
                    ControlUtil.getInstance().stopGetStatusService(NewDcervPowerActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(NewDcervPowerActivity.this, errorCode);
                }
            }
        }, true);
        mRunningStatus = status;
    }

    /**
     * Reloads the bean from the service and redraws only when one exists; a null bean leaves the
     * screen as it was.
     */
    private void refreshUIByTheNewestData(boolean checkFg) {
        mData = NewDcervGetStatusService.getDevStateBean();
        if (mData != null) {
            mPmArea.setVisibility(View.VISIBLE);
            mPowerSwitch.setEnabled(true);
            refreshUI(); //不在前台禁止使用此方法
        }
    }

    /**
     * Returns the device run status, except that within 7 seconds after a local change a differing
     * packet value is ignored in favour of the requested one.
     */
    private int getCorrectRunningStatus() {
        int newestRunningStatus = mData.getRunSta();
        if (mRunningStatus == -1) {//没有更改过运行状态，采用最新的数据
            mRunningStatus = newestRunningStatus;
        }
        if (newestRunningStatus != mRunningStatus) {
            // E.g. status 1 requested at T and a packet stamped T+3000 still reporting 0: 3000 <
            // 7000, so 1 is returned; a packet at T+8000 replaces the stored value with 0.
            if (mData.getTimestamp() - mRunningStatusSetTimestamp < 7000) {
                return mRunningStatus;
            }
            mRunningStatus = newestRunningStatus;
        }
        return newestRunningStatus;
    }

    /**
     * Same rule as the run status, with a 5-second window.
     */
    private int getCorrectRunningMode() {
        int newestRunningMode = mData.getRunM();
        if (mRunningMode == -1) {
            mRunningMode = newestRunningMode;
        }
        if (newestRunningMode != mRunningMode) {
            // E.g. a mode set at T with a packet stamped T+6000 still showing the old mode: 6000
            // is not under 5000, so the device mode wins.
            if (mData.getTimestamp() - mRunningModeSetTimestamp < 5000) { //我设置时间戳，和数据包时间戳插值 < 5秒，就认为更改不成功，就此时的值赋予它
                return mRunningMode;
            }
            mRunningMode = newestRunningMode;
        }
        return newestRunningMode;
    }

    /**
     * Same rule with a 4-second window; a packet value of 255 is skipped and the stored volume
     * returned, which stays -1 if nothing was ever known.
     */
    private int getCorrectAirVolume() {
        int newestAirVolume = mData.getAirVo();
        if (newestAirVolume == INVALID_DATA_FF) {
            return mAirVolume;
        }
        if (mAirVolume == -1) {
            mAirVolume = newestAirVolume;
        }
        if (newestAirVolume != mAirVolume) {
            if (mData.getTimestamp() - mAirVolumeSetTimestamp < 4000) {
                return mAirVolume;
            }
            mAirVolume = newestAirVolume;
        }
        return newestAirVolume;
    }

    /**
     * Nanoe counterpart of getCorrectAirVolume: 255 returns the stored value and differing values
     * are held back for 4 seconds after a local change.
     */
    private int getNanoeStatus() {
        int newestNanoe = mData.getNanoe();
        if (newestNanoe == INVALID_DATA_FF) {
            return mNanoe;
        }
        if (mNanoe == -1) {
            mNanoe = newestNanoe;
        }
        if (newestNanoe != mNanoe) {
            if (mData.getTimestamp() - mNanoeSetTimestamp < 4000) {
                return mNanoe;
            }
            mNanoe = newestNanoe;
        }
        return newestNanoe;
    }

    /**
     * 展示pm空气状态动画,
     *
     * @param beSwitchOnnPower 为开机时的回调动画
     */
    private void showAirLevelAnim(boolean beSwitchOnnPower) {

        // The power-on path skips dust on the outdoor page.
        if (beSwitchOnnPower && mCurrentPage == 0){
            return;
        }

        // type is the dust amount passed to startDustAnim: 100 for level 3, and the compound
        // assignment truncates 100 × 0.2 to 20 for level 1 and 100 × 0.6 to 60 for level 2.
        int airLevel = 0;
        int type = 100;
        if (mData != null) {
            switch (mCurrentPage) {
                case 0:
                    airLevel = CommonUtil.getAirLevel(mData.getOaPMC());
                    break;
                case 1:
                    airLevel = CommonUtil.getAirLevel(mData.getRaPMC());
                    break;
                case 2:
                case 3:
                    airLevel = CommonUtil.getAirLevel(mData.getSaPMC());
                    break;
                default:
                    break;
            }
        }

        // Level 0 returns because the green animation covers it; other unlisted levels also return
        // without animating.
        switch (airLevel) {
            case 0://空气优
                return;
            case 1://空气良
                type *= 0.2;
                break;
            case 2://中度污染
                type *= 0.6;
                break;
            case 3://重度污染
                break;
            default:
                return;
        }
        // Old particles are cleared and the counter bumped so any earlier animation's end will not
        // clear the new one.
        mGreeneryLayout.removeAllViews();
        mAnimId++;
        AnimatUtil.startDustAnim(this, mGreeneryLayout, type, getScreenWidth(), new Animator.AnimatorListener() {

            private int animId = -1;

            @Override
            public void onAnimationStart(Animator animation) {
                // The generation is captured when the animation starts; a later start changes
                // mAnimId, so this one's end leaves the layout alone.
                animId = mAnimId;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-enables the power button even if a newer animation replaced this one.
                mIsPowerBtnClickable = true;
                if (animId == mAnimId) {
                    mGreeneryLayout.removeAllViews();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Starts the green animation when the current page's level is 0 and reports whether it did, so
     * callers play dust only otherwise.
     */
    private boolean shouldShowGreeneryAnim(boolean powerOn) {
        //当开机时，内气为优和外气为优都显示绿色动画
        //但切换到外气页面时，内气优外气不优不显示绿色动画
        int airLevel = 0;
        if (mCurrentPage == 1) { // 内气
            airLevel = CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getRaPMC());
        } else if (mCurrentPage == 0) { // 外气
            // At power-on the outdoor page never gets green, even with outdoor level 0.
            if (powerOn) { //开机时，切换到外气页面不显示绿色动画
                return false;
            }
            airLevel = CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getOaPMC());
        } else if (mCurrentPage == 3 || mCurrentPage == 2) { // 供气
            airLevel = CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getSaPMC());
        }
        if (airLevel == 0) {
            showGreenAnim();
            return true;
        }
        return false;
    }

    /**
     * Plays the green animation tied to the ring; the generation is captured before start, unlike
     * the dust listener.
     */
    private void showGreenAnim() {
        mAnimId++;
        final int animId = mAnimId;
        mGreeneryLayout.removeAllViews();
        AnimatUtil.startGreeneryAnim(this, mStateIv, mGreeneryLayout, new Animator.AnimatorListener() {

            private int id = animId;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the newest animation may clear the shared layout.
                if (mAnimId == id) {
                    mGreeneryLayout.removeAllViews();
                }
                mIsPowerBtnClickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Dispatches clicks; back, settings and timer are ignored while powering on or off, and timer,
     * mode and wind also need FastClickUtils to accept the click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                if (isPowerLoding()) {
                    return;
                }
                goBack();
                break;
            case R.id.more_btn:
                if (isPowerLoding()) {
                    return;
                }
                startActivity(new Intent(this, NewDcervSetingActivity.class));
                break;
            case R.id.timer_layout: //定时
                if (isPowerLoding()) {
                    return;
                }
                if (FastClickUtils.isNotFastClick()){
                    Intent timerSwitchIntent = new Intent(this, NewDcervTimingSwitchActivity.class);
                    startActivityForResult(timerSwitchIntent, TIMER_REQUEST_CODE);
                }
                break;
            // Mode is not blocked during power transitions; the mode screen gets the stored mode,
            // which may still be -1.
            case R.id.mode_layout:
                if (FastClickUtils.isNotFastClick()){
                    Intent modeintent = new Intent(this, NewDcervModeActivity.class);
                    modeintent.putExtra("mode", mRunningMode);
                    startActivityForResult(modeintent, MODE_REQUEST_CODE);
                    overridePendingTransition(0,0);
                }
                break;
            case R.id.nanoe_layout:
                // Ignored while the overlay is up or a page swap runs.
                if (isShowNanoe || mIsChangePage){
                    return;
                }
                // Toggles from the corrected status; if it is still -1, no request is sent but the
                // overlay is still shown.
                switch (getNanoeStatus()){
                    case 0://关闭
                        mNanoeStatusTv.setText("已开启");
                        mNanoeTv.setText("已开启");
                        changeNanoe(1);
                        break;
                    case 1://开启
                        mNanoeStatusTv.setText("已关闭");
                        mNanoeTv.setText("已关闭");
                        changeNanoe(0);
                        break;
                }
                showNanoeLayout();
                break;
            case R.id.power_switch_iv://电源
                if (!mIsPowerBtnClickable) {
                    return;
                }
                // With no network an error dialog shows and the button stays clickable.
                if (!NetWorkUtils.isNetworkConnected(this)) {
                    showErrorDialog(-1);
                    return;
                }
                dealRunningStatusChange(true);
                // Cleared after dealRunningStatusChange has already set up STARTING or CLOSING and
                // sent the request.
                mIsPowerBtnClickable = false;
                break;
            case R.id.wind_layout:
                if (!isMuteMode()){
                    if (FastClickUtils.isNotFastClick()){
                        Intent intent = new Intent(this, NewDcervWindActivity.class);
                        // The wind screen receives the stored volume under the extra name
                        // "percent".
                        intent.putExtra("percent", mAirVolume);
                        startActivityForResult(intent, WIND_REQUEST_CODE);
                        overridePendingTransition(0,0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the nanoe overlay over the PM value for 5 seconds, then restores the PM view for
     * whatever page is current at that moment.
     */
    private void showNanoeLayout() {
        isShowNanoe = true;
        mNanoeCircleIv.setVisibility(View.VISIBLE);
        mNanoeArea.setVisibility(View.VISIBLE);
        // Indoor and supply pages share the second PM layout; the outdoor page uses the first.
        if (mCurrentPage == 1 || mCurrentPage == 3 || mCurrentPage == 2) {
            mPmValueLayoutSecond.setVisibility(View.INVISIBLE);
        } else if (mCurrentPage == 0) {
            mPmValueLayoutFirst.setVisibility(View.INVISIBLE);
        }
        mPmValueTitle.setVisibility(View.INVISIBLE);
        mPollutionStateStandardTv.setVisibility(View.INVISIBLE);
        // 5秒后恢复PM显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs on a background thread, and view changes go back through
                    // runOnUiThread because views may only be touched on the UI thread.
                    Thread.sleep(5000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isShowNanoe = false;
                            mNanoeCircleIv.setVisibility(View.INVISIBLE);
                            mNanoeArea.setVisibility(View.INVISIBLE);
                            if (mCurrentPage == 1) {
                                mPmValueLayoutSecond.setVisibility(View.VISIBLE);
                            } else if (mCurrentPage == 0) {
                                mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                                mPmValueTitle.setVisibility(View.VISIBLE);
                                mPollutionStateStandardTv.setVisibility(View.VISIBLE);
                            } else if (mCurrentPage == 3 || mCurrentPage == 2)

                                mPmValueLayoutSecond.setVisibility(View.VISIBLE);

                            mPmValueTitle.setVisibility(View.VISIBLE);
                            mPollutionStateStandardTv.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * goBack stops the service, opens the app home and finishes before the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * A negative bottom margin equal to the bar height lets the image extend under a showing
     * navigation bar.
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isNavBarShowing) {
            params.bottomMargin = -mNavBarHeight;
        } else {
            params.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(params);
    }

    private void setTitle() {
        mTitleText.setText(NewDcervGetStatusService.getDeviceType());
    }

    /**
     * On every focus gain the nav-bar state, layout scale and background are redone; the first
     * focus after creation may also play an entry animation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateScreenInfo();
            setMainLayoutScaleAndBackImageHeight();
            // The animation plays only if the device runs and the launching intent carried
            // show_anim true.
            if (mIsFromOnCreate) {
                if (getCorrectRunningStatus() == 1) {
                    Intent it = getIntent();
                    boolean showGreenOrGrayAnim = it.getBooleanExtra("show_anim", false);
                    if (showGreenOrGrayAnim) {
                        // Pages other than 0 and 1 use the supply reading.
                        int airLevel = mCurrentPage == 1 ? CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getRaPMC())
                                : mCurrentPage == 0 ? CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getOaPMC())
                                : CommonUtil.getAirLevel(NewDcervGetStatusService.getDevStateBean().getSaPMC());
                        if (airLevel == 0) {
                            showGreenAnim();
                        } else {
                            showAirLevelAnim(false);
                        }
                    }
                }
            }
            // Cleared on any focus gain, so the entry animation can run at most once.
            mIsFromOnCreate = false;
        }
    }

    /**
     * The bar counts as showing only when the screen height exceeds the content bottom by exactly
     * the bar height.
     */
    private void updateScreenInfo() {
        if (mScreenHeight - mScreenBottom == mNavBarHeight) { //说明底部多出来了导航栏的高度，导航栏出现了
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    /**
     * Scaling runs first, since moving and scaling the main layout changes the screen positions
     * resetBackImage measures.
     */
    private void setMainLayoutScaleAndBackImageHeight() {
        setMainLayoutScaleAndMoveToTop();
        resetBackImage();
    }

    /**
     * Fits the 620dp layout into the space under the title bar and shifts it vertically by half
     * the height gap.
     */
    private void setMainLayoutScaleAndMoveToTop() {
        // E.g. at density 3 this is 1860 px; with bottom 1800 and title 150 the room is 1650,
        // giving scale 1650 / 1860 ≈ 0.887 and a shift of −105 px.
        float height = Utils.convertDpToPixel(HEIGHT_LAYOUT);//布局整个的高度
        int titleHeight = findViewById(R.id.title_bar_layout).getHeight(); //标题栏的高度
        float screenHeight = mScreenBottom - titleHeight;
        mLayoutScale = 1;
        if (height > screenHeight) {
            mLayoutScale = screenHeight / height;
        }//需要缩放的比例值
        setMainLayoutScale(mLayoutScale);
        // When the room is larger the shift comes out positive; room 2000 against 1860 moves the
        // layout down by 70 px at scale 1.
        mMainLayout.setTranslationY(-(height - screenHeight) / 2);
    }

    /**
     * Off covers both CLOSING and STANDBY; loading covers both transitional states.
     */
    private boolean isPowerOff() {
        return CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate);
    }

    private boolean isPowerLoding() {
        return STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate);
    }

    private void setMainLayoutScale(float layoutScale) {
        mMainLayout.setScaleY(layoutScale);
        mMainLayout.setScaleX(layoutScale);
    }

    /**
     * Applies the height from computeBackImageHeight, truncated to whole pixels.
     */
    private void setBackImageHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        params.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(params);
    }

    private void setBackImageScale(float layoutScaleX, float layoutScaleY) {
        mBottomBackIv.setScaleX(layoutScaleX);
        mBottomBackIv.setScaleY(layoutScaleY);
    }

    /**
     * Ratio of the indicator centre's offset from the image centre to the power button's offset
     * from it, both measured from the bottom-anchored image.
     */
    private void computeBackImageScale() {
        int[] indicatorLocation = new int[2];
        mIndicatorAndControlCenterView.getLocationOnScreen(indicatorLocation);
        float centerPos = indicatorLocation[1];

        // startPos is the image centre and endPos the point 80% up from its bottom; e.g. screen
        // 2000 and height 1000 give 1500 and 1200, and an indicator at 1400 gives (1400 − 1500) /
        // (1200 − 1500) ≈ 0.333.
        float startPos = mScreenHeight - mBackImgHeight * 0.5f;
        float endPos = mScreenHeight - mBackImgHeight * 0.8f;
        mBackImgScaleY = (centerPos - startPos)/(endPos - startPos);
    }

    /**
     * Height chosen so the power button centre sits 80% of the image height above the screen
     * bottom: screen 2000 and button at 1200 give 800 / 0.8 = 1000 px.
     */
    private void computeBackImageHeight() {
        int[] powerBtnPos = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(powerBtnPos);
        int powerBtnCenterPos = powerBtnPos[1];

        mBackImgHeight = (mScreenHeight - powerBtnCenterPos)/0.8f;
    }

    /**
     * Height must be set before the scale is computed, as the scale formula reads mBackImgHeight.
     */
    private void resetBackImage() {
        computeBackImageHeight();
        setBackImageHeight();
        computeBackImageScale();
        // STANDBY resets to unscaled and STARTED applies width 2 with the computed vertical scale;
        // STARTING and CLOSING leave the scale to the running animation.
        if (isPowerOff()) {
            if (STANDBY.equals(mPowerSate)){
                setBackImageScale(1.0f, 1.0f);
            }
        } else if (STARTED.equals(mPowerSate)){
            setBackImageScale(2.0f, mBackImgScaleY);
        }
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    /**
     * Stops the status service before leaving, then opens the app home and closes this screen.
     */
    private void goBack() {
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }

    /**
     * Passes input through as linear values; it only records in flag when the first tenth of the
     * animation has passed.
     */
    public class MyInterpolator extends LinearInterpolator {

        private boolean flag = false;

        @Override
        public float getInterpolation(float input) {
            // The cast truncates, so progress is 1 for inputs from 0.1 up to but not including
            // 0.2.
            int progress = (int) (input * 10);
            if (1 == progress && !flag) {
                flag = true;
            }
            return super.getInterpolation(input);
        }
    }

    /**
     * Enters STARTING or CLOSING, sends the request only for user clicks, sets the ring and text,
     * and starts the ring animation.
     */
    private void dealRunningStatusChange(boolean userClick) {
        mPowerSwitch.setEnabled(false);
        mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_disable);
        // When called from checkPowerState the state is already STARTING or CLOSING, so neither
        // branch runs, nothing is sent and the nanoe views stay as they are.
        if (STANDBY.equals(mPowerSate)) {
            mPowerSate = STARTING;
            if (userClick) {
                changeRunningStatus(1); //由用户决定，发送给服务器
            }
        } else if (STARTED.equals(mPowerSate)) {
            mPowerSate = CLOSING;
            mNanoeCircleIv.setVisibility(View.INVISIBLE);
            mNanoeArea.setVisibility(View.INVISIBLE);
            if (userClick) {
                changeRunningStatus(0);
            }
        }
        // Runs for every caller and labels whichever transitional state is now set.
        mPowerSateTv.setVisibility(View.VISIBLE);
        if (STARTING.equals(mPowerSate)) {
            mStateIv.setImageResource(R.drawable.dcerv_circle_opening_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.starting_text));
        } else if (CLOSING.equals(mPowerSate)) {
            mStateIv.setImageResource(R.drawable.dcerv_circle_closing_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.closing_text));
        }
        // userClick is passed on so the ring animation knows whether the change came from this
        // screen.
        startPowerAnimation(userClick);
    }

    /**
     * Hides all page content for the powered-off look; the indicator becomes INVISIBLE rather than
     * GONE, so its space stays reserved.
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
    }

    /**
     * Shows the common powered-on views plus the title and details for mCurrentPage; any page
     * other than indoor and outdoor uses the supply views.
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
     * Maps an air level to ring image, label and color for both PM fields; an unknown level leaves
     * the ring image as it was, labels both fields "- -" and sets color 0, a fully transparent
     * ARGB value.
     */
    private void updatePM25Color(int airLevel) {
        int color = 0;
        String level = "- -";
        switch (airLevel) {
            case 0://优
                color = getResources().getColor(R.color.pm25level_distinction);
                level = "空气优";
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
                break;
            case 1://良
                color = getResources().getColor(R.color.pm25level_average);
                level = "空气一般";
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_ordinary);
                break;
            case 2://中度污染
                color = getResources().getColor(R.color.pm25level_medium_pollution);
                level = "中度污染";
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_moderate);
                break;
            case 3://重度污染
                color = getResources().getColor(R.color.pm25level_serious_pollution);
                level = "重度污染";
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_danger);
                break;
            // 255 is drawn like level 0.
            case INVALID_DATA_FF: {//纠正无信号时颜色
                color = getResources().getColor(R.color.pm25level_distinction);
                level = "空气优";
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
            }
                break;
            default:
                break;
        }
        mPmValueTvSecond.setTextColor(color);
        mPmValueTvFirst.setTextColor(color);
        mPollutionTvSecond.setText(level);
        mPollutionTvFirst.setText(level);
        mPollutionTvSecond.setTextColor(color);
        mPollutionTvFirst.setTextColor(color);
    }

    //是否为睡眠模式
    private boolean isMuteMode() {
        // Uses the corrected mode, so a sleep choice made here counts for 5 seconds even if a
        // packet still reports the old mode.
        return getCorrectRunningMode() == RUNNING_MODE_MUTE_FROM_APP;
    }


}

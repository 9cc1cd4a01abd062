/*
 * Shows one device's live state and lets the user change it. onCreate picks one of two layouts by
 * subtype id, binds the views and fits the main layout to the screen. Each resume registers a
 * local broadcast receiver, starts YubaGetStatusService and redraws from the service's latest
 * state bean. Taps on mode, light, timer, parameters and power open dialogs whose callbacks reach
 * changeRunningMode, changeLightSet, changeTimeSet or changeParams; each sends a set-status
 * request through sendChangeRequest and then records the chosen value with a local timestamp. The
 * getCorrect* methods prefer those recorded values over device reports made within six or seven
 * seconds, and mPowerSate moves through standby, starting, started and closing, with the two
 * middle states blocking most input until the spin animation ends.
 */
package cn.obrivex.caapp.yuba.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.yuba.bean.YuBaMsgBean;
import cn.obrivex.caapp.yuba.bean.YuBaStateBean;
import cn.obrivex.caapp.yuba.manager.YuBaControlManager;
import cn.obrivex.caapp.yuba.net.NetRequestMgr;
import cn.obrivex.caapp.yuba.net.ResultListener;
import cn.obrivex.caapp.yuba.service.YubaGetStatusService;
import cn.obrivex.caapp.yuba.util.AnimatUtil;
import cn.obrivex.caapp.yuba.util.CommonUtil;
import cn.obrivex.caapp.yuba.util.ControlUtil;
import cn.obrivex.caapp.yuba.util.DialogUtil;
import cn.obrivex.caapp.yuba.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.yuba.util.NetWorkUtils;
import cn.obrivex.caapp.yuba.util.ParamSettingUtil;
import cn.obrivex.caapp.yuba.view.dialog.YuBaSelectLightDialog;
import cn.obrivex.caapp.yuba.view.dialog.YuBaSelectModeDialog;
import cn.obrivex.caapp.yuba.view.dialog.YuBaSetParamsDialog;
import cn.obrivex.caapp.yuba.view.dialog.YuBaSetTimeDialog;

import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * @Description: 遇暴开关界面
 */
public class YuBaPowerStateActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "YuBaPowerStateActivity";

    /**
     * Values for mPowerSate. STARTING and CLOSING are set only by dealRunningStatusChange and last
     * until the spin animation's end callback replaces them with STARTED or STANDBY.
     * initDeviceStatus can also set either steady state directly.
     */
    private static final String STARTING = "starting";
    private static final String CLOSING = "closing";
    private static final String STANDBY = "standby";
    private static final String STARTED = "started";

    /**
     * Height in dp that the main layout needs. setMainLayoutScaleAndMoveToTop converts it to
     * pixels and scales the layout down when the space below the title bar is shorter.
     */
    private static final int HEIGHT_LAYOUT = 620;
    /**
     * Sent through sendChangeRequest for every field a request should leave unchanged.
     * getCorrentParams also ignores a reported direction or kind equal to this value.
     */
    private static final int DEFAULT_VALUE = 0xff;
    /**
     * Power status is derived, not reported: getCorrectRunningStatus maps running mode 0 to
     * POWER_OFF and every other mode to POWER_ON.
     */
    private static final int POWER_ON = 1;
    private static final int POWER_OFF = 0;

    // 记录的风向和风类型
    public static int remWarmHighWindDirection;
    /**
     * The four remembered direction and kind values are static, so every instance of this class
     * shares them. They are loaded from the state bean in initView and refreshUIByTheNewestData.
     * After a successful changeParams they are overwritten: mode 4 writes the high pair, and any
     * other mode writes the low pair.
     */
    public static int remWarmHighWindKind;
    public static int remWarmLowWindDirection;
    public static int remWarmLowWindKind;

    public ImageView mBackBtn;
    public TextView mTitleText;
    public ImageView mMoreBtn;

    private TextView mCurrentModeName;       //当前模式名称
    private LinearLayout mModeLayout;
    private ImageView mModeIv;
    private TextView mModeTv;

    private LinearLayout mLightLayout;
    private ImageView mLightIv;
    private TextView mLightTv;

    private ImageView mPowerOff;
    private TextView mPowerClose;
    private TextView mPowerSateTv;       // 开关状态
    private TextView mTvLeftTime;        //剩余使用时间的提示（几小时）
    private TextView mTvTimeOver;        //剩余使用时间详细信息
    private RelativeLayout mRlUseTimeArea;          //“剩余使用时间”块布局

    private RelativeLayout mTimerlayout;
    private RelativeLayout mMainLayout;
    private LinearLayout mControlLayout;
    private String mPowerSate = STANDBY;
    private ImageView mStateIv;
    private ImageView mBottomBackIv;

    private LinearLayout mParamsDetailsLayout;
    private LinearLayout mLlAirVolume;           //风量布局
    private LinearLayout mLlWindDirection;       //风向布局
    private LinearLayout mLlWindKind;            //风类型布局
    private TextView mTvAirVolume;               //风量
    private TextView mTvWindDirection;            //风向
    private TextView mTvWindKind;                 //风类型
    private ImageView mNanoeIv;

    private LinearLayout mParamsLayout;
    private TextView mParamsTv;

    /**
     * Local times, from System.currentTimeMillis, at which a value was last set from this screen;
     * -1 means never. The getCorrect* methods subtract them from the device report's timestamp. A
     * difference under the 6000 or 7000 ms window makes the locally chosen value win over the
     * reported one.
     */
    private long mRunningStatusSetTimestamp = -1;
    private long mRunningModeSetTimestamp = -1;
    private long mLightSetTimestamp = -1;
    private long mSetTimeSetTimestamp = -1;
    private long mSetParamsTimestamp = -1;
    /**
     * Cached values that were last chosen locally or accepted from the device; -1 means not yet
     * seeded. The first getCorrect* call copies in the reported value, except that a running mode
     * of 0 is never used to seed mRunningMode.
     */
    private int mRunningStatus = -1;
    int mRunningMode = -1;
    private int mTimeSet = -1;
    private int mLightStatus = -1;
    /**
     * Passed to the parameters dialog as the current temperature; no code in this class assigns it
     * after this initializer.
     */
    private int mTempSet = 39;
    /**
     * refreshParams sets this from the running mode: modes 4, 6, 8 and 10 give 1, and modes 5 and
     * 7 give 2. Other modes leave it unchanged.
     */
    private int mWindStrength = -1;  // -1 = default, 1 = 强, 2 = 弱
    private int mWindDirection = -1;
    private int mWindKind = -1;
    // for wind strength or params to set
    int mWindStrengthSet;
    /**
     * Filled only by the parameters dialog's set-time callback, just before the time dialog opens,
     * and read by changeTimeSet. Until that callback first runs all three hold 0, which matches
     * neither strength 1 nor 2, so changeTimeSet then keeps the current mode.
     */
    int mWindDirectionSet;
    int mWindKindSet;
    // 屏幕底部虚拟按键的高度
    private int mNavBarHeight = 0;
    // 屏幕底部虚拟按键是否显示中
    private boolean mIsNavBarShowing = false;
    // 屏幕底部位置（不包含底部的虚拟按键栏）
    private int mScreenBottom = 0;
    // 屏幕的高度
    private int mScreenHeight = 0;
    /**
     * Scale factor last applied to mMainLayout: 1 when the layout fits, otherwise the shown height
     * divided by the needed height.
     */
    private float mLayoutScale = 1.0f;
    /**
     * Pixel height for the bottom background image, produced by computeBackImageHeight and applied
     * by setBackImageHeight.
     */
    private float mBackImgHeight = 0;
    /**
     * Read from the launching intent and also passed to the more page, the status service and the
     * dialogs. isVoiceYuba and isNoLight treat a null value as neither kind.
     */
    String mSubTypeId = "";
    /**
     * Latest device state snapshot. It is replaced from YubaGetStatusService on each resume and on
     * each accepted broadcast, and it is read by every getCorrect* method.
     */
    private YuBaStateBean.Device mData;     //当前的设备状态数据
    /**
     * The three dialogs are kept in fields so that onPause can dismiss any that are still showing.
     * The time dialog is only a local, so onPause cannot dismiss it.
     */
    YuBaSelectModeDialog modeDialog;
    YuBaSelectLightDialog lightDialog;
    YuBaSetParamsDialog setParamsDialog;

    //电源状态是否开启了。
    private boolean isPowerOn () {
        return STARTED.equals(mPowerSate);
    }

    //电源状态是否关闭了。
    private boolean isPowerOff () {
        return STANDBY.equals(mPowerSate);
    }

    //电源状态是否开始了。
    private boolean isPowerStarting () {
        return STARTING.equals(mPowerSate);
    }

    //电源状态是否正在关闭中。
    private boolean isPowerClosing () {
        return CLOSING.equals(mPowerSate);
    }

    //电源状态是否加载中
    private boolean isPowerLoading() {
        // True only while the open or close spin animation runs. The back, more, mode, timer and
        // parameters buttons and changeLightSet all return early when this is true, and so does
        // the broadcast receiver.
        return isPowerStarting() ||isPowerClosing();
    }

    //是否是智能语音系列的遇暴设备
    private boolean isVoiceYuba() {
        // The voice layout is used when the subtype contains either marker. Any subtype that
        // matches isNoLight also matches here, so every no-light device takes the voice paths as
        // well.
        return mSubTypeId != null && (mSubTypeId.contains("54BET1C") || mSubTypeId.contains("54BE1C") ) ;
    }

    //是否是智能语音（无灯）的遇暴设备
    private boolean isNoLight() {
        return mSubTypeId != null && mSubTypeId.contains("54BE1C");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because both the layout choice and, later, every isVoiceYuba
        // branch depend on it.
        mSubTypeId = getIntent().getStringExtra("subTypeId");
        if (isVoiceYuba()) {
            //智能语音遇暴设备
            setContentView(R.layout.activity_yuba_main_voice);
        } else {
            setContentView(R.layout.activity_yuba_main);
        }

        StatusBarUtil.initTitleBar(this, true);
        // initNavBar must run before initScreen, because the layout listener added there compares
        // changes in bottom against mNavBarHeight.
        initNavBar();
        initView();
        initScreen();

        // The reminder query is sent once per creation, not on each resume.
        sendMsgLimitRemind();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // By the time focus arrives the views have been laid out, so the title bar height that
            // setMainLayoutScaleAndMoveToTop reads is real. The bar counts as showing when the gap
            // below the content equals its height: for example, 2340 − 2214 = 126 with a 126 px
            // bar.
            mIsNavBarShowing = (mScreenHeight - mScreenBottom) == mNavBarHeight;
            setMainLayoutScaleAndMoveToTop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before the service starts so that status broadcasts sent
        // right after the start are not missed.
        registerBroadcast();    // 注册广播监听器
        startStatusService();   // 开启状态查询服务，获取遇暴的最新状态
        // initDeviceStatus puts mPowerSate into the steady state that matches the data before
        // refreshUI runs. refreshUI then draws the steady layout instead of starting an open or
        // close animation.
        initDeviceStatus();

        // 因为页面上的状态希望尽量快地显示出来，所以界面刷新时，获取最近的状态数据刷新一下
        refreshUIByTheNewestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver();    // 退出当前页面时，解注册广播监听器
        // The receiver is gone while paused, so a dialog left open could apply a choice against
        // data that is no longer refreshed; each one still showing is dismissed here.
        if (modeDialog != null && modeDialog.isShowing()) {
            modeDialog.dismiss();
        }
        if (lightDialog != null && lightDialog.isShowing()) {
            lightDialog.dismiss();
        }
        if (setParamsDialog != null && setParamsDialog.isShowing()) {
            setParamsDialog.dismiss();
        }
    }

    private void initNavBar () {
        // realSize includes the navigation bar and size excludes it. For example, with realSize.y
        // 2340, size.y 2214 and a 126 px bar, the gap of 126 is at least the bar height, so the
        // bar counts as showing. A gap from 1 to 125 px counts as hidden. Equal sizes leave the
        // flag unchanged.
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point(); //屏幕大小（高、宽）不包括导航栏
        Point realSize = new Point(); // 实际屏幕大小（高、宽）包括导航栏
        display.getRealSize(realSize);
        display.getSize(size);
        mScreenHeight = realSize.y;
        if (realSize.y - size.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (realSize.y > size.y && realSize.y - size.y < mNavBarHeight) {
            mIsNavBarShowing = false;
        }
    }

    /**
     * 初始化各view
     */
    private void initView() {
        //当前遇暴设备的状态数据
        mData = YubaGetStatusService.getDevStateBean();
        // Unlike refreshUIByTheNewestData, this reads the bean without a null check, so the status
        // service must already hold a state bean when the screen is created.
        remWarmHighWindDirection = mData.getRemWarmHighWindDirection();
        remWarmHighWindKind = mData.getRemWarmHighWindKind();
        remWarmLowWindDirection = mData.getRemWarmLowWindDirection() ;
        remWarmLowWindKind = mData.getRemWarmLowWindKind();

        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mTitleText = (TextView) findViewById(R.id.title_tv);
        mMoreBtn = (ImageView) findViewById(R.id.more_btn);
        mMoreBtn.setVisibility(View.VISIBLE);

        findViewById(R.id.message_btn).setVisibility(View.GONE);      //右侧消息图标，遇暴不存在

        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mCurrentModeName = (TextView) findViewById(R.id.current_mode_name);

        mRlUseTimeArea = (RelativeLayout) findViewById(R.id.rl_time_area);      //剩余使用时间块布局
        mPowerSateTv = (TextView) findViewById(R.id.power_state_hint);
        mTvLeftTime = (TextView) findViewById(R.id.tv_use_time);
        mTvTimeOver = (TextView) findViewById(R.id.tv_time_over);

        mStateIv = (ImageView) findViewById(R.id.state_iv);
        mTimerlayout = (RelativeLayout) findViewById(R.id.timer_layout);
        mBottomBackIv = (ImageView) findViewById(R.id.back_animation_iv);

        mControlLayout = (LinearLayout) findViewById(R.id.control_layout);
        mModeLayout = (LinearLayout) findViewById(R.id.mode_layout);     //模式layout布局,包含模式图标icon和模式名称
        mModeIv = (ImageView) findViewById(R.id.mode_iv);
        mModeTv = (TextView) findViewById(R.id.mode_tv);
        mLightLayout = (LinearLayout) findViewById(R.id.light_layout);
        mLightIv = (ImageView) findViewById(R.id.light_iv);
        mLightTv = (TextView) findViewById(R.id.light_tv);

        mPowerOff = (ImageView) findViewById(R.id.iv_power_off);
        mPowerClose = (TextView) findViewById(R.id.tv_power_close);

        // Its on-screen top is the reference point for computeBackImageHeight.
        mViewCenterOne = findViewById(R.id.view_center_one);  // 控制层的父布局中，上面一块，占布局的20%

        // These views exist only in the voice layout and stay null for the other layout. Each
        // later use of them sits behind an isVoiceYuba() or isNoLight() check.
        if (isVoiceYuba()) {
            //智能语音遇暴
            mParamsDetailsLayout = (LinearLayout) findViewById(R.id.params_details_layout);   //参数detail布局，包含风量，风向，风类型
            mLlAirVolume = (LinearLayout) findViewById(R.id.ll_air_volume);
            mLlWindDirection = (LinearLayout) findViewById(R.id.ll_wind_direction);
            mLlWindKind = (LinearLayout) findViewById(R.id.ll_wind_kind);
            mParamsLayout = (LinearLayout) findViewById(R.id.params_layout);    //参数layout布局，包含设置icon和“设置”文字
            mParamsTv = (TextView) findViewById(R.id.params_tv);         //“设置”文字

            mTvAirVolume = (TextView) findViewById(R.id.tv_air_volume);
            mTvWindDirection = (TextView) findViewById(R.id.tv_wind_direction);
            mTvWindKind = (TextView) findViewById(R.id.tv_wind_kind);
            mNanoeIv = (ImageView) findViewById(R.id.nanoe_iv);

            // The parameters button uses its own lambda instead of onClick and follows the same
            // rules: it is ignored while loading and is throttled by FastClickUtils.
            mParamsLayout.setOnClickListener(view -> {
                if (isPowerLoading()) {
                    // 启动中/关闭中，不做处理
                    return;
                }
                if (FastClickUtils.isNotFastClick()) {
                    // In mode 13 only the duration can be changed, so the time dialog opens
                    // directly and the stored strength, direction and kind fields are left as they
                    // were.
                    if (mRunningMode == 13) {
                        // 模式13时，只设置定时时间
                        YuBaSetTimeDialog setTimeDialog = new YuBaSetTimeDialog(
                                YuBaPowerStateActivity.this);
                        setTimeDialog.setCurrentMode(mSubTypeId, mRunningMode);
                        setTimeDialog.setCurrentTimeSet(getCorrectTimeSet());
                        setTimeDialog.setOnTimeSelectListener((int timeSet) -> {
                            changeTimeSet(timeSet);
                        });
                        setTimeDialog.show();

                    } else {
                        // A new dialog is built on each tap from the current mData and the cached
                        // strength, direction and kind, so it opens with what the screen is
                        // showing.
                        setParamsDialog = new YuBaSetParamsDialog(this, mData);
                        setParamsDialog.setCurrentMode(mRunningMode);
                        setParamsDialog.setCurrentParams(mTempSet, mWindStrength, mWindDirection
                                , mWindKind);
                        // Applying parameters without a time change goes to changeParams, which
                        // may switch between partner strength modes.
                        setParamsDialog.setOnSetParamsListener((int currentTemp, int currentWindStr,
                                                                int currentWindDir,
                                                                int currentWindKind) -> {
                            changeParams(currentTemp, currentWindStr, currentWindDir, currentWindKind);
                        });
                        setParamsDialog.setOnSetTimeListener(new YuBaSetParamsDialog
                                .OnSetTimeListener() {

                            @Override
                            public void onSetTime(int windStr, int windStrength, int windDirection, int windKind) {
                                if (FastClickUtils.isNotFastClick()) {
                                    // These values are stored rather than sent at once:
                                    // changeTimeSet reads them after the user picks a duration. A
                                    // single request then carries mode, direction, kind and time
                                    // together.
                                    mWindStrengthSet = windStrength;
                                    mWindDirectionSet = windDirection;
                                    mWindKindSet = windKind;

                                    YuBaSetTimeDialog setTimeDialog = new YuBaSetTimeDialog
                                            (YuBaPowerStateActivity.this);
                                    setTimeDialog.setCurrentMode(mSubTypeId, mRunningMode);
                                    setTimeDialog.setCurrentTimeSet(getCorrectTimeSet());
                                    setTimeDialog.setOnTimeSelectListener((int timeSet) -> {
                                        changeTimeSet(timeSet);
                                    });
                                    setTimeDialog.show();
                                }
                            }
                        });
                        setParamsDialog.show();
                    }
                }
            });

            // With no light, the light button is hidden. The parameters button takes the
            // right-side background, and both remaining buttons are laid out horizontally.
            if (isNoLight()) {
                // 无灯的遇暴
                mLightLayout.setVisibility(View.GONE);
                mParamsLayout.setBackgroundResource(R.drawable.btn_bg_right_selector);
                uiConvert(mModeLayout, mModeTv, true);
                uiConvert(mParamsLayout, mParamsTv, true);
            }
        }

        mTitleText.setText(YuBaControlManager.getYuBaType());

        // Every other button goes through onClick, which dispatches on the view id.
        mBackBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mModeLayout.setOnClickListener(this);
        mLightLayout.setOnClickListener(this);
        mPowerOff.setOnClickListener(this);
        mTimerlayout.setOnClickListener(this);
    }

    /**
     * 初始化屏幕的相关参数
     */
    private void initScreen () {
        // 屏幕高度发生变化的时候，需要重设MainLayout的布局  (如：虚拟按键栏出现/隐藏时)
        this.findViewById(android.R.id.content).addOnLayoutChangeListener(
                (View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
                    // mScreenBottom is refreshed on every layout pass. The saved screen height and
                    // the bar flag change only when bottom moves by exactly the bar height. For
                    // example, a bottom going from 2214 to 2340 with a 126 px bar means the bar
                    // was hidden, so the full height is 2340. Other changes, such as a soft
                    // keyboard, update only mScreenBottom.
                    mScreenBottom = bottom;
                    if (oldBottom != bottom) {
                        if (bottom - oldBottom == mNavBarHeight) {
                            mIsNavBarShowing = false;
                            mScreenHeight = bottom;
                            setMainLayoutScaleAndMoveToTop();
                        } else if (oldBottom - bottom == mNavBarHeight) {
                            mIsNavBarShowing = true;
                            mScreenHeight = oldBottom;
                            setMainLayoutScaleAndMoveToTop();
                        }
                    }
                });
    }

    private void initDeviceStatus() {
        // 初始化开关状态
        int runningStatus = getCorrectRunningStatus();
        // getCorrectRunningStatus returns only POWER_OFF or POWER_ON, so one branch always runs,
        // and any starting or closing value is replaced by a steady state.
        if (runningStatus == POWER_OFF) {
            mPowerSate = STANDBY;
        } else if (runningStatus == POWER_ON) {
            mPowerSate = STARTED;
        }
    }

    /**
     * 按照最新的数据刷新页面
     */
    private void refreshUIByTheNewestData() {
        // A null bean leaves the screen and the remembered values as they are. The remembered
        // values are copied only after refreshUI has used the same bean.
        mData = YubaGetStatusService.getDevStateBean();
        if (mData != null) {
            refreshUI();
            remWarmHighWindDirection = mData.getRemWarmHighWindDirection();
            remWarmHighWindKind = mData.getRemWarmHighWindKind();
            remWarmLowWindDirection = mData.getRemWarmLowWindDirection() ;
            remWarmLowWindKind = mData.getRemWarmLowWindKind();
        }
    }

    /**
     * 刷新UI界面（模式、开关状态、灯光、剩余使用时间（时长））
     */
    private void refreshUI() {
        // The status is computed once and used twice. The steady layout is redrawn only when the
        // data and the display agree. When they differ, the last step starts an open or close
        // animation with isPushBtn false, so no request is sent. For example, a display in standby
        // with the device reporting a nonzero mode starts the opening animation.
        int runningStatus = getCorrectRunningStatus();
        //只有在最新状态与当前页面的显示一致的时候才刷新UI
        if ((runningStatus == POWER_OFF) && isPowerOff()) {
            // 最新的开关状态为“关”，当前界面也是“关”的状态，刷新页面按钮UI的布局
            initToPowerOffStatus();
        } else if (runningStatus == POWER_ON && isPowerOn()) {
            // 最新的开关状态为“开”，当前界面也是“开”的状态，刷新页面按钮UI的布局
            initToPowerOnStatus();
        }

        // Mode, light, remaining time and, on voice devices, parameters are refreshed before any
        // animation starts. Light is skipped when the device has no light.
        refreshMode();                  //刷新工作模式
        if (!isNoLight()) {
            refreshLight();                 //刷新灯的状态
        }
        refreshLeftTime(false);         //刷新剩余使用时间（时长）
        if (isVoiceYuba() ) {
            refreshParams();                //刷新平台的参数设置
        }
        // 处理开启/关闭的动画效果
        if (isPowerOff() && (runningStatus == POWER_ON)) {
            // 开启状态
            dealRunningStatusChange(true, false, mRunningMode);
        } else if (isPowerOn() && runningStatus == POWER_OFF) {
            // 关闭状态
            dealRunningStatusChange(false, false, mRunningMode);
        }
    }

    /**
     * 开启/关闭状态改变的处理
     * @param isStart true-开启动作，false-关闭动作
     */
    private void dealRunningStatusChange(boolean isStart, boolean isPushBtn, int newMode) {
        // For a user press, the request is sent first, and a false return (no network) leaves the
        // display unchanged. The new mode becomes mRunningMode only when the request succeeds.
        if (isPushBtn && !changeRunningMode(newMode)) {
            // 按钮按下去时，发送开启/关闭消息，消息发送失败，不改变动画效果
            return;
        }
        // On success, changeRunningMode stores the new power status and calls refreshUI. refreshUI
        // normally sees the status differ from the display and starts this animation itself, so
        // running on would start it twice.
        if (isPushBtn && isPowerLoading()) {
            // refreshUI has already started the power animation
            return;
        }
        // During the animation the power button is disabled and the timer is hidden. Opening or
        // closing therefore cannot be started again until the end callback re-enables the button
        // after opening.
        mPowerSateTv.setVisibility(View.VISIBLE);
        mPowerOff.setEnabled(false);
        mTimerlayout.setVisibility(View.INVISIBLE);

        // Setting the transitional state here makes isPowerLoading true, which blocks input and
        // broadcast refreshes until the animation's end callback runs.
        if (isStart) {
            //开始的动画(包括了外层的loading和动画的切换)
            mPowerSate = STARTING;
            mStateIv.setImageResource(R.drawable.dcerv_circle_opening_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.starting_text));
        } else {
            //关闭的动画
            mPowerSate = CLOSING;
            mStateIv.setImageResource(R.drawable.dcerv_circle_closing_rotate);
            mPowerSateTv.setText(getResources().getString(R.string.closing_text));
            mCurrentModeName.setVisibility(View.GONE);
        }
        // 启动动画
        startPowerAnimation(isStart);
    }

    /**
     * 开启/关闭时候的转转动画
     */
    private void startPowerAnimation (boolean isStart) {
        // 转圈的动画
        AnimatUtil.AnimatEndCallBack mPowerCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                // This callback runs once the spin animation ends, and only here does mPowerSate
                // leave STARTING or CLOSING. The opening branch lays out the running state: voice
                // parameters or the timer, a static circle for the mode, and the configured
                // duration. The closing branch lays out standby.
                if (isStart) {
                    //开启转圈动画结束
                    if (isVoiceYuba()) {
                        mParamsDetailsLayout.setVisibility(View.VISIBLE);

                        if (isNoLight()) {
                            singleButton(false);
                        } else {
                            mParamsLayout.setVisibility(View.VISIBLE);
                            uiConvert(mModeLayout, mModeTv, false);
                            uiConvert(mLightLayout, mLightTv, false);
                        }

                        mTimerlayout.setVisibility(View.INVISIBLE);
                    } else {
                        mTimerlayout.setVisibility(View.VISIBLE);
                    }

                    // 把转圈的动画效果，改为静态的背景图
                    int statusCircle = YuBaControlManager.getStatusCircleResource(mSubTypeId, mRunningMode);
                    // The circle resource is chosen for the subtype and the mode just stored in
                    // mRunningMode, not from the device report.
                    mStateIv.setImageResource(statusCircle);
                    mCurrentModeName.setVisibility(View.VISIBLE);
                    // refreshLeftTime(true) that follows shows the configured duration from
                    // getCorrectTimeSet instead of the device's countdown.
                    mRlUseTimeArea.setVisibility(View.VISIBLE);

                    // 刷新剩余使用时间信息
                    refreshLeftTime(true);
                    // 设备设为可使用
                    mPowerOff.setEnabled(true);
                    mPowerSateTv.setVisibility(View.GONE);

                    // 关闭按钮切换开启按钮的动画，开启按钮切换关闭按钮的动画
                    mPowerOff.setVisibility(View.VISIBLE);
                    mPowerClose.setVisibility(View.GONE);

                    // Once STARTED is set, isPowerLoading is false again, so broadcasts and button
                    // taps are handled from here on.
                    mPowerSate = STARTED;

                    // 启动文字闪烁动画
                    AnimatUtil.openSuccTextAnimat(mPowerSateTv, mRlUseTimeArea);
                } else {
                    //关闭转圈动画结束
                    // 剩余使用时间View不显示，待机按钮不可用，文字显示“待机中”
                    mRlUseTimeArea.setVisibility(View.GONE);
                    mPowerOff.setEnabled(false);
                    mPowerSateTv.setText("待机中");

                    // 关闭按钮切换开启按钮的动画，开启按钮切换关闭按钮的动画
                    mPowerOff.setVisibility(View.GONE);
                    mPowerClose.setVisibility(View.VISIBLE);

                    //把定时布局隐藏掉
                    mTimerlayout.setVisibility(View.INVISIBLE);
                    // “待机”状态，展示静态待机的背景图
                    mStateIv.setImageResource(R.drawable.yuba_bg_circle_standy);

                    mPowerSate = STANDBY;
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };

        // Both animations start together. On close, the voice controls collapse at once below,
        // while on open they expand only in the end callback.
        AnimatUtil.startCicleAnimat(mStateIv, mPowerCallBack);              //转圈动画
        AnimatUtil.startTextAnimat(mRlUseTimeArea, mPowerSateTv);           //文字闪烁变化动画

        // Hiding the parameter details and narrowing the controls happens immediately on close, so
        // parameters cannot be opened while the device shuts down.
        if (!isStart && isVoiceYuba()) {
            mParamsDetailsLayout.setVisibility(View.INVISIBLE);
            if (isNoLight()) {
                singleButton(true);
            } else {
                mParamsLayout.setVisibility(View.GONE);
                uiConvert(mModeLayout, mModeTv, true);
                uiConvert(mLightLayout, mLightTv, true);
            }
        }
    }

    /**
     * 初始化页面布局
     */
    private void initToPowerOnStatus() {
        // Steady running layout without animation, used when refreshUI finds the device and the
        // display both on. It shows the same views as the opening end callback but leaves the
        // circle image as refreshMode set it.
        if (isVoiceYuba()) {
            mParamsDetailsLayout.setVisibility(View.VISIBLE);

            if (isNoLight()) {
                singleButton(false);
            } else {
                mParamsLayout.setVisibility(View.VISIBLE);
                uiConvert(mModeLayout, mModeTv, false);
                uiConvert(mLightLayout, mLightTv, false);
            }

            mTimerlayout.setVisibility(View.INVISIBLE);
        } else {
            mTimerlayout.setVisibility(View.VISIBLE);
        }

        mRlUseTimeArea.setVisibility(View.VISIBLE);
        mCurrentModeName.setVisibility(View.VISIBLE);

        mPowerOff.setVisibility(View.VISIBLE);
        mPowerClose.setVisibility(View.GONE);
        mPowerSateTv.setVisibility(View.GONE);
    }

    /**
     * 初始化页面布局
     */
    private void initToPowerOffStatus() {
        // Steady standby layout without animation, used when the device and the display both
        // report off. The standby circle set here overrides the mode circle that refreshMode drew.
        if (isVoiceYuba()) {
            mParamsDetailsLayout.setVisibility(View.INVISIBLE);

            if (isNoLight()) {
                singleButton(true);
            } else {
                mParamsLayout.setVisibility(View.GONE);
                uiConvert(mModeLayout, mModeTv, true);
                uiConvert(mLightLayout, mLightTv, true);
            }
        }

        mRlUseTimeArea.setVisibility(View.GONE);
        mCurrentModeName.setVisibility(View.GONE);

        mPowerOff.setVisibility(View.GONE);
        mPowerClose.setVisibility(View.VISIBLE);
        mTimerlayout.setVisibility(View.INVISIBLE);
        mPowerSateTv.setVisibility(View.VISIBLE);
        mPowerSateTv.setText("待机中");
        mStateIv.setImageResource(R.drawable.yuba_bg_circle_standy);
    }

    /**
     * 刷新工作模式
     */
    private void refreshMode() {
        // The mode number from getCorrectRunningMode is turned into a name by YuBaControlManager
        // for this subtype. The name, not the number, then selects the circle, the icon and which
        // voice parameter rows are shown. A name that matches no case only resets the mode icon.
        int mode = getCorrectRunningMode();
        String currentModeName = YuBaControlManager.getCurrentRunningModeName(mSubTypeId, mode);

        // Warm mode shows all three parameter rows. Hot drying and cool drying hide air volume,
        // and ventilation shows only air volume.
        switch (currentModeName) { //模式名称
            case "取暖":
                mStateIv.setImageResource(R.drawable.yuba_bg_circle_yellow);
                if (isVoiceYuba() ) {
                    mNanoeIv.setVisibility(View.GONE);
                }
                mModeIv.setVisibility(View.VISIBLE);
                mModeIv.setImageResource(R.drawable.yuba_mode_warm);

                if (isVoiceYuba()) {
                    mLlAirVolume.setVisibility(View.VISIBLE);
                    mLlWindDirection.setVisibility(View.VISIBLE);
                    mLlWindKind.setVisibility(View.VISIBLE);

                    switchModeUIStyle(false);
                }
                break;
            case "热干燥":
                mStateIv.setImageResource(R.drawable.yuba_bg_circle_yellow);
                if (isVoiceYuba()) {
                    mNanoeIv.setVisibility(View.GONE);
                }
                mModeIv.setVisibility(View.VISIBLE);
                mModeIv.setImageResource(R.drawable.yuba_mode_heat);

                if (isVoiceYuba()) {
                    mLlAirVolume.setVisibility(View.GONE);
                    mLlWindDirection.setVisibility(View.VISIBLE);
                    mLlWindKind.setVisibility(View.VISIBLE);

                    switchModeUIStyle(false);
                }
                break;
            case "凉干燥":
                mStateIv.setImageResource(R.drawable.yuba_bg_circle_blue);
                if (isVoiceYuba()) {
                    mNanoeIv.setVisibility(View.GONE);
                }
                mModeIv.setVisibility(View.VISIBLE);
                mModeIv.setImageResource(R.drawable.yuba_mode_cold);

                if (isVoiceYuba()) {
                    mLlAirVolume.setVisibility(View.GONE);
                    mLlWindDirection.setVisibility(View.VISIBLE);
                    mLlWindKind.setVisibility(View.VISIBLE);

                    switchModeUIStyle(false);
                }
                break;
            case "换气":
                mStateIv.setImageResource(R.drawable.yuba_bg_circle_blue);
                if (isVoiceYuba()) {
                    mNanoeIv.setVisibility(View.GONE);
                }
                mModeIv.setVisibility(View.VISIBLE);
                mModeIv.setImageResource(R.drawable.yuba_mode_ventilation);

                if (isVoiceYuba()) {
                    mLlAirVolume.setVisibility(View.VISIBLE);
                    mLlWindDirection.setVisibility(View.GONE);
                    mLlWindKind.setVisibility(View.GONE);

                    switchModeUIStyle(false);
                }
                break;
            case "待机":
                mStateIv.setImageResource(R.drawable.yuba_bg_circle_standy);
                if (isVoiceYuba()) {
                    mNanoeIv.setVisibility(View.GONE);
                    mModeTv.setVisibility(View.VISIBLE);
                }

                mModeIv.setVisibility(View.VISIBLE);
                mModeIv.setImageResource(R.drawable.yuba_mode_default);
                break;
            // An empty name selects the nanoe circle and icon and shows the direction and kind
            // rows without air volume.
            case "":
                mStateIv.setImageResource(R.drawable.yuba_bg_circle_nanoe);
                if (isVoiceYuba()) {
                    mNanoeIv.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams mParem = (LinearLayout.LayoutParams) mModeIv.getLayoutParams();
                mModeIv.setVisibility(View.VISIBLE);
                mModeIv.setImageResource(R.drawable.nanoe_yuba2);
                if (isVoiceYuba()) {
                    mLlAirVolume.setVisibility(View.GONE);
                    mLlWindDirection.setVisibility(View.VISIBLE);
                    mLlWindKind.setVisibility(View.VISIBLE);

                    switchModeUIStyle(false);
                }
                break;
            default:
                mModeIv.setImageResource(R.drawable.yuba_mode_default);
                break;
        }

        // In standby the mode name is hidden and the button keeps a generic label. Mode 13 uses a
        // fixed label in both places instead of the manager's name.
        if ("待机".equals(currentModeName)) {
            // “待机”状态下，当前模式的名称隐藏掉
            mCurrentModeName.setVisibility(View.INVISIBLE);
            mModeTv.setText("模 式");
        } else {
            if (mode == 13) {
                // 模式13，中间大按钮和左侧下方的模式按钮都显示“纳诺怡X”
                mCurrentModeName.setText("纳诺怡X");
                mModeTv.setText("纳诺怡X");
            } else {
                mCurrentModeName.setText(currentModeName);
                mModeTv.setText(currentModeName);
            }
        }
    }

    private void switchModeUIStyle(boolean single) {
        // On a no-light device the layout change goes through singleButton. Otherwise the
        // parameters button and mode text are shown or hidden together. Every call in this class
        // passes false, giving the two-button vertical layout.
        if (isNoLight()) {
            singleButton(single);
        } else {
            mParamsLayout.setVisibility(single ? View.GONE : View.VISIBLE);
            mModeTv.setVisibility(single ? View.GONE : View.VISIBLE);
            uiConvert(mModeLayout, mModeTv, single);
            uiConvert(mLightLayout, mLightTv, false);
        }
    }

    /**
     * 刷新灯光
     */
    private void refreshLight() {
        // Codes 0 to 3 each set the light icon, the bottom background and a label. The spaced
        // label variant is used only when the mode name is standby on a voice device. Any other
        // code leaves an empty label and keeps the previous images.
        int lightStatus = getCorrectLightSet();
        String lightName = "";
        switch (lightStatus) {
            case 0:
                lightName = (isStandy() && isVoiceYuba()) ? "照 明 关" : "照明关";
                mLightIv.setImageResource(R.drawable.yuba_light_close);
                mBottomBackIv.setImageResource(R.drawable.yuba_no_light_bg);
                break;
            case 1:
                mLightIv.setImageResource(R.drawable.yuba_light_warm);
                mBottomBackIv.setImageResource(R.drawable.yuba_warm_light_bg);
                lightName = (isStandy() && isVoiceYuba()) ? "暖 光 灯" : "暖光灯";
                break;
            case 2:
                mLightIv.setImageResource(R.drawable.yuba_light_cold);
                mBottomBackIv.setImageResource(R.drawable.yuba_cold_light_bg);
                lightName = (isStandy() && isVoiceYuba()) ? "冷 光 灯" : "冷光灯";
                break;
            case 3:
                mLightIv.setImageResource(R.mipmap.yuba_yedeng);
                mBottomBackIv.setImageResource(R.drawable.yuba_warm_light_bg);
                lightName = (isStandy() && isVoiceYuba()) ? "夜 灯" : "夜灯";
                break;
        }
        mLightTv.setText(lightName);

    }

    private boolean isStandy() {
        // Standby is judged by the mode name returned for the corrected mode, the same test
        // refreshMode uses to hide the mode name.
        int mode = getCorrectRunningMode();
        String currentModeName = YuBaControlManager.getCurrentRunningModeName(mSubTypeId, mode);
        if (currentModeName.equals("待机")) {
            return true;
        }
        return false;
    }

    /**
     * 刷新剩余使用时间（时长）
     *
     * @param isAnimatStart true-按当前的时间设置显示，false-按设备返回的剩余时间显示
     */
    private void refreshLeftTime(boolean isAnimatStart) {
        // Nothing can be shown without device data.
        if (mData == null) {
            return;
        }
        // For 6000 ms after a local mode or time change the device countdown is not shown, so the
        // just-chosen duration is not overwritten by a report made before the device applied it.
        // The animation path skips both checks.
        if (!isAnimatStart && mData.getTimestamp() - mRunningModeSetTimestamp < 6000) {
            return;
        }
        if (!isAnimatStart && mData.getTimestamp() - mSetTimeSetTimestamp < 6000) {
            return;
        }
        String timeLeftName = "";

        // Time-set codes map to fixed labels: 3 to 0:15, 6 to 0:30, 12 to 1:00, 16 to 3:00, 22 to
        // 6:00 and 35 to continuous, which hides the finish-time text. Any other code leaves the
        // label empty.
        if (isAnimatStart) {
            int timeSet = getCorrectTimeSet();

            switch (timeSet) {
                case 3:
                    timeLeftName = "0:15";
                    break;
                case 6:
                    timeLeftName = "0:30";
                    break;
                case 12:
                    timeLeftName = "1:00";
                    break;
                case 16:
                    timeLeftName = "3:00";
                    break;
                case 22:
                    timeLeftName = "6:00";
                    break;
                case 35:
                    timeLeftName = "连续";
                    break;
                default:
                    break;
            }

            if (timeSet == 35) {
                mTvTimeOver.setVisibility(View.INVISIBLE);
            } else {
                mTvTimeOver.setVisibility(View.VISIBLE);
            }
        } else {
            // 从设备的状态服务获取的剩余时间的数据进行刷新
            mTimeSet = mData.getTimeSet();
            // Hour 13 means continuous running. Otherwise minutes are padded to two digits: 1 hour
            // 5 minutes becomes "1:05", and 2 hours 30 minutes becomes "2:30".
            int timeHourLeft = mData.getTimeHourLeft();
            int timeMinuteLeft = mData.getTimeMinuteLeft();
            if (timeHourLeft == 13) {
                timeLeftName = "连续";

                mTvTimeOver.setVisibility(View.INVISIBLE);
            } else {
                if (timeMinuteLeft < 10) {
                    timeLeftName = timeHourLeft + ":0" + timeMinuteLeft;
                } else {
                    timeLeftName = timeHourLeft + ":" + timeMinuteLeft;
                }

                mTvTimeOver.setVisibility(View.VISIBLE);
            }
        }
        mTvLeftTime.setText(timeLeftName);
    }

    /**
     * 设置剩余时间
     *
     * @param mode 模式
     */
    private void setLeftTime(int mode) {
        // The timestamp keeps both refreshLeftTime(false) and getCorrectTimeSet on the value
        // chosen here for the next 6000 ms.
        mSetTimeSetTimestamp = System.currentTimeMillis();

        int timeSet = 0;
        // Only modes 37, 38, 40 and 42 have a stored duration here. Any other mode leaves timeSet
        // 0, which maps to an empty label with the finish-time text shown.
        switch (mode) {
            case 37:
                timeSet = mData.getRemWarmTimeSet();
                break;
            case 38:
                timeSet = mData.getRemAirHighTimeSet();
                break;
            case 40:
                timeSet = mData.getRemCoolHighTimeSet();
                break;
            case 42:
                timeSet = mData.getRemHotHighTimeSet();
                break;
        }
        mTimeSet = timeSet;
        String timeLeftName = "";
        if (timeSet == 35) {
            mTvTimeOver.setVisibility(View.INVISIBLE);
        } else {
            mTvTimeOver.setVisibility(View.VISIBLE);
        }

        switch (timeSet) {
            case 3:
                timeLeftName = "0:15";
                break;
            case 6:
                timeLeftName = "0:30";
                break;
            case 12:
                timeLeftName = "1:00";
                break;
            case 16:
                timeLeftName = "3:00";
                break;
            case 22:
                timeLeftName = "6:00";
                break;
            case 35:
                timeLeftName = "连续";
                break;
        }
        mTvLeftTime.setText(timeLeftName);
    }

    /**
     * 设置剩余时间（智能语音系列）
     *
     * @param mode 模式
     */
    private void setLeftTimeVoice(int mode) {
        // Same approach as setLeftTime for voice devices, with the timestamp set first for the
        // same reason.
        mSetTimeSetTimestamp = System.currentTimeMillis();

        int timeSet = 0;
        // Modes 4, 6, 8, 10 and 13 read their stored durations from the bean. Every other mode,
        // including 5 and 7, gets 0x0f, which matches no label case and leaves the time text
        // empty.
        switch (mode) {
            case 4:
                timeSet = mData.getRemWarmHighTimeSet();
                break;
            case 6:
                timeSet = mData.getRemAirHighTimeSet();
                break;
            case 8:
                timeSet = mData.getRemCoolHighTimeSet();
                break;
            case 10:
                timeSet = mData.getRemHotHighTimeSet();
                break;
            case 13:
                timeSet = mData.getRemDegermTimeSet();
                break;

            default:
                timeSet = 0x0f;
                break;
        }

        mTimeSet = timeSet;
        String timeLeftName = "";
        if (timeSet == 35) {
            mTvTimeOver.setVisibility(View.INVISIBLE);
        } else {
            mTvTimeOver.setVisibility(View.VISIBLE);
        }

        switch (timeSet) {
            case 3:
                timeLeftName = "0:15";
                break;
            case 6:
                timeLeftName = "0:30";
                break;
            case 12:
                timeLeftName = "1:00";
                break;
            case 16:
                timeLeftName = "3:00";
                break;
            case 22:
                timeLeftName = "6:00";
                break;
            case 35:
                timeLeftName = "连续";
                break;
        }

        mTvLeftTime.setText(timeLeftName);
    }

    /**
     * 刷新参数设置信息
     */
    private void refreshParams() {
        // The corrected mode decides both the strength label and mWindStrength. Any mode outside 4
        // to 8 and 10 gives an empty strength text and keeps the old strength.
        int mode = getCorrectRunningMode();
        // 设置风量
        String airVolumeStr = "";
        switch (mode) {
            case 4:
            case 6:
            case 8:
            case 10:
                airVolumeStr = "强";
                mWindStrength = 1;
                break;
            case 5:
            case 7:
                airVolumeStr = "弱";
                mWindStrength = 2;
                break;
            default:
                break;
        }

        mTvAirVolume.setText(airVolumeStr);
        // Modes 6 and 7 leave the direction and kind texts untouched. Every other mode, mode 13
        // included, runs getCorrentParams, which also updates the mWindDirection and mWindKind
        // caches.
        if (mode != 6 && mode != 7) {
            // 设置风向、风类型
            String[] strParams = getCorrentParams(mode);
            String strWindDirection = strParams[0];
            String strWindKind = strParams[1];

            // Mode 13 always shows automatic direction with diffuse kind, which matches the
            // direction 6 and kind 2 that changeTimeSet sends for this mode.
            if (mode == 13) {
                // 模式13，风向、风类型为固定的显示值
                mTvWindDirection.setText("自动");
                mTvWindKind.setText("扩散");
            } else {
                mTvWindDirection.setText(strWindDirection);
                mTvWindKind.setText(strWindKind);
            }
        }
    }

    /**
     * 获取正确的开关状态，避免频繁切换造成图标闪烁
     *
     * @return 正确的开关状态
     */
    private int getCorrectRunningStatus() {
        // Any nonzero running mode counts as on. For example, after a local power-on at t = 1000,
        // a report at t = 4000 still showing mode 0 returns ON because 3000 < 7000. A report at t
        // = 9000 still showing 0 makes OFF the cached status.
        int runningStatus = (mData.getRunningMode() == 0 ? POWER_OFF
                : POWER_ON);
        if (mRunningStatus == -1) {
            mRunningStatus = runningStatus;
        }

        if (runningStatus != mRunningStatus) {
            if ((mData.getTimestamp() - mRunningStatusSetTimestamp) < 7000) {
                runningStatus = mRunningStatus;
            } else {
                mRunningStatus = runningStatus;
            }
        }

        return runningStatus;
    }

    /**
     * 获得正确的模式，避免频繁切换造成图标闪烁
     *
     * @return 正确的模式
     */
    private int getCorrectRunningMode() {
        int runningMode = mData.getRunningMode();
        // A reported 0 (off) does not seed mRunningMode, so a device seen first in standby leaves
        // the cache at -1 here. The comparison below then decides it by the timestamp window.
        if (mRunningMode == -1) {
            if (runningMode != 0) {
                mRunningMode = runningMode;
            }
        }

        if (runningMode != mRunningMode) {
            if ((mData.getTimestamp() - mRunningModeSetTimestamp) < 7000) {
                runningMode = mRunningMode;
            } else {
                mRunningMode = runningMode;
            }
        }

        return runningMode;
    }

    /**
     * 获取正确的灯光设置，避免频繁切换造成图标闪烁
     *
     * @return 正确的灯光设置
     */
    private int getCorrectLightSet() {
        // Same rule as the status and mode, but with a 6000 ms window starting at
        // mLightSetTimestamp.
        int lightStatus = mData.getLightSet();
        if (mLightStatus == -1) {
            mLightStatus = lightStatus;
        }

        if (lightStatus != mLightStatus) {
            if ((mData.getTimestamp() - mLightSetTimestamp) < 6000) {
                lightStatus = mLightStatus;
            } else {
                mLightStatus = lightStatus;
            }
        }
        return lightStatus;
    }

    /**
     * 根据模式获取相应的工作时间
     *
     * @param mode 模式
     * @return 时间
     */
    private int getCurrentModeTimeSet(int mode) {
        // The per-mode duration comes from YuBaControlManager using this subtype and the current
        // data.
        return YuBaControlManager.getCurrentModeTimeSet(mSubTypeId, mode, mData);
    }

    /**
     * 获取正确的工作时间设置结果
     *
     * @return 正确的时长
     */
    final int getCorrectTimeSet() {
        // Same rule with a 6000 ms window from mSetTimeSetTimestamp. changeRunningMode can reset
        // that timestamp to -1 so that the next report wins at once.
        int timeSet = mData.getTimeSet();
        if (mTimeSet == -1) {
            mTimeSet = timeSet;
        }

        if (timeSet != mTimeSet) {
            if ((mData.getTimestamp() - mSetTimeSetTimestamp) < 6000) {
                timeSet = mTimeSet;
            } else {
                mTimeSet = timeSet;
            }
        }

        return timeSet;
    }

    /**
     * 当制热/制冷/制热干燥模式下，设置参数（风量、风向、风类型）, 返回值风向、风类型
     *
     * @param mode 模式
     * @return String[0]-风向，String[1]-风类型
     */
    private String[] getCorrentParams(int mode) {
        // Modes 4, 8 and 10 use their remembered per-mode direction and kind. Every other mode
        // uses the device's current direction and kind settings.
        int windDirection = mData.getWindDirectionSet();
        int windKind = mData.getWindKindSet();

        switch (mode) {
            case 4:
                windDirection = mData.getRemWarmHighWindDirection();
                windKind = mData.getRemWarmHighWindKind();
                break;
            case 8:
                windDirection = mData.getRemCoolHighWindDirection();
                windKind = mData.getRemCoolHighWindKind();
                break;
            case 10:
                windDirection = mData.getRemHotHighWindDirection();
                windKind = mData.getRemHotHighWindKind();
                break;
        }

        String strWindDirection = "";
        String strWindKind = "";

        // Each cache is seeded on first use. A differing report is ignored while the parameter
        // window is open, and a report of 0xff is never adopted.
        if (mWindDirection == -1) {
            mWindDirection = windDirection;
        }
        if (windDirection != mWindDirection && windDirection != 0xff) {
            if ((mData.getTimestamp() - mSetParamsTimestamp) < 6000) {
                windDirection = mWindDirection;
            } else {
                mWindDirection = windDirection;
            }
        }

        if (mWindKind == -1) {
            mWindKind = windKind;
        }
        if (windKind != mWindKind && windKind != 0xff) {
            if ((mData.getTimestamp() - mSetParamsTimestamp) < 6000) {
                windKind = mWindKind;
            } else {
                mWindKind = windKind;
            }
        }

        Log.d("strWindDirection1", windDirection + "---" + windKind + "----" + mode);
        Log.d("strWindDirection2", windDirection + "---" + windKind + "----" + mode);

        // Only direction 6 reads as automatic and only kind 1 as concentrated; every other value
        // shows the alternative label.
        strWindDirection = (windDirection == 6) ? "自动" : "固定";
        strWindKind = (windKind == 1) ? "集中" : "扩散";
        return new String[]{strWindDirection, strWindKind};
    }

    /**
     * 适配遇暴周围的图片避免出现图片不对齐的情形，让主布局以窄边作为固定边区整体缩放 <br/>
     * 并向上移动，以便图片能够完全置于底部
     */
    private void setMainLayoutScaleAndMoveToTop() {
        // The needed height is 620 dp converted to pixels, for example 1860 px at density 3. It is
        // compared with the space from the title bar down to the content bottom.
        float minHeight_layout = Utils.convertDpToPixel(HEIGHT_LAYOUT);
        int titleHeight = findViewById(R.id.title_bar_layout).getHeight();
        float shownHeight_layout = (mScreenBottom - titleHeight);
        // The scale resets to 1 on each call, so a taller screen after the bar hides restores full
        // size.
        mLayoutScale = 1;
        if (minHeight_layout > shownHeight_layout) {
            mLayoutScale = shownHeight_layout / minHeight_layout;
        }
        mMainLayout.setScaleY(mLayoutScale);
        mMainLayout.setScaleX(mLayoutScale);
        // Scaling happens about the view's centre. For a 1860 px layout shown in 1550 px the scale
        // is 0.833, leaving 155 px empty at the top, and the translation of −155 closes that gap.
        // When the space is larger the same formula gives a positive shift down.
        mMainLayout.setTranslationY(-(minHeight_layout - shownHeight_layout) / 2);
        resetBackImage();
    }

    //底部图片的父布局
    private View mViewCenterOne;

    /**
     * 底部图片的大小位置重新设置
     */
    private void resetBackImage() {
        // 重新计算底部背景图片的高度
        computeBackImageHeight();
        // The height is computed from the current on-screen position of mViewCenterOne, so this
        // runs after scaling has moved the layout.
        setBackImageHeight();
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    private void computeBackImageHeight () {
        // getLocationOnScreen gives absolute coordinates; index 1 is the top edge.
        int[] location = new int[2];
        mViewCenterOne.getLocationOnScreen(location);
        int topPx = location[1];
        // The image is made 1.25 times the distance from that top edge to the screen bottom. For
        // example, with a top at 1500 on a 2340 px screen, 840 / 0.8 = 1050 px.
        mBackImgHeight = (mScreenHeight - topPx) / 0.8f;
    }

    /**
     * 设置底部图片的高度
     */
    private void setBackImageHeight() {
        // The image must sit in a RelativeLayout, because its layout params are cast to that type.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mBottomBackIv
                .getLayoutParams();
        param.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(param);
    }

    /**
     * 设置底部的布局，向下偏移和导航栏的高度相一致
     *
     * @param isShowing 导航栏是否显示中
     */
    private void setBackImageMarginByNavBar(boolean isShowing) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mBottomBackIv
                .getLayoutParams();
        // A negative margin equal to the bar height lets the image reach below the content area,
        // behind a showing navigation bar.
        if (isShowing) {
            param.bottomMargin = -mNavBarHeight;
        } else {
            param.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        // Back, more, mode and timer ignore taps while loading. Light relies on the same check
        // inside changeLightSet, and the power button is disabled during the animation.
        switch (v.getId()) {
            case R.id.back_btn:
                if (isPowerLoading()) {
                    // 启动中/关闭中，不做处理
                    return;
                }
                goBack();
                break;
            case R.id.more_btn:
                if (isPowerLoading()) {
                    // 启动中/关闭中，不做处理
                    return;
                }
                // 点击更多之后，进入更多页面
                Intent intent = new Intent(this, YuBaMoreActivity.class);
                intent.putExtra("typeId", mSubTypeId);
                startActivity(intent);
                break;
            case R.id.mode_layout:  //选择模式
                if (isPowerLoading()) {
                    // 启动中/关闭中，不做处理
                    return;
                }
                // When the device is off, the chosen mode turns it on through the push-button
                // power path. When it is on, only a different mode is sent.
                if (FastClickUtils.isNotFastClick()) {
                    modeDialog = new YuBaSelectModeDialog(this);
                    modeDialog.setCurrentSelectMode(mSubTypeId, mRunningMode);
                    modeDialog.setOnSelectModeListener((int type) -> {
                        if (isPowerOff()) {
                            // 当前的状态是“关”时，本按钮作为开启按钮使用
                            dealRunningStatusChange(true, true, type);
                        } else if (isPowerOn()) {
                            if (type != mRunningMode) {
                                // Switching between the partner modes 4/5 or 6/7 here is ignored.
                                // Those pairs differ only in strength, which is changed through
                                // the parameters dialog.
                                if ((mRunningMode == 4 || mRunningMode == 5) && (type == 4 || type == 5)) {
                                    // 模式4/5互相切换，不处理
                                } else if ((mRunningMode == 6 || mRunningMode == 7) && (type == 6 || type == 7)) {
                                    // 模式6/7互相切换，不处理
                                } else if (changeRunningMode(type)) {
                                    // 发送改变模式的消息成功后，刷新剩余时间
                                    if (isVoiceYuba()) {
                                        setLeftTimeVoice(type);
                                    } else {
                                        //普通设备
                                        setLeftTime(type);
                                    }
                                }
                            }
                        }
                    });
                    modeDialog.show();
                }
                break;
            case R.id.light_layout:
                //选择灯光
                if (FastClickUtils.isNotFastClick()) {
                    // The dialog is given the cached mLightStatus, which is the last locally
                    // chosen or accepted light code.
                    lightDialog = new YuBaSelectLightDialog(this);
                    lightDialog.setCurrentLightStatus(isVoiceYuba(), mLightStatus);
                    lightDialog.setOnLightSelectListener((int type) -> {
                        changeLightSet(type);
                    });
                    lightDialog.show();
                }
                break;
            case R.id.iv_power_off:
                //关机
                if (isPowerOff()) {
                    // 当前的状态是“关”时，不做处理
                    return;
                }
                // The power button sends mode 0 on voice devices and 32 on others. These are the
                // values changeRunningMode treats as power-off.
                dealRunningStatusChange(false, true, isVoiceYuba() ? 0 : 32);
                break;
            case R.id.timer_layout:
                if (isPowerLoading()) {
                    // 启动中/关闭中，不做处理
                    return;
                }
                // The time dialog starts on the corrected duration, so a value just set locally is
                // shown even before the device confirms it.
                if (FastClickUtils.isNotFastClick()) {
                    YuBaSetTimeDialog setTimeDialog = new YuBaSetTimeDialog(this);
                    setTimeDialog.setCurrentMode(mSubTypeId, mRunningMode);
                    setTimeDialog.setCurrentTimeSet(getCorrectTimeSet());
                    setTimeDialog.setOnTimeSelectListener((int timeSet) -> {
                        changeTimeSet(timeSet);
                    });
                    setTimeDialog.show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //关闭这个页面后切换到遇暴设备
        goBack();
        super.onBackPressed();
    }

    /**
     * 返回
     */
    private void goBack() {
        //关闭这个页面后切换到设备主页面
        ControlUtil.getInstance().stopGetStatusService(this);
        // The status service is stopped before the app home screen opens and this activity
        // finishes.
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }

    /**
     * flag 为true时横向排列，为false时纵向排列
     */
    private void uiConvert(LinearLayout layout, TextView mOrientationView, boolean flag) {
        // Horizontal uses 16 dp text and a 16 dp start margin, converted to pixels by density: at
        // density 3 that is 48 px. Vertical uses 13 dp text and no margin.
        if (flag) {
            layout.setOrientation(LinearLayout.HORIZONTAL);
            mOrientationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mOrientationView.getLayoutParams();
            layoutParams.setMarginStart((int) (getResources().getDisplayMetrics().density * 16));
            mOrientationView.setLayoutParams(layoutParams);
        } else {
            layout.setOrientation(LinearLayout.VERTICAL);
            mOrientationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mOrientationView.getLayoutParams();
            layoutParams.setMarginStart(0);
            mOrientationView.setLayoutParams(layoutParams);
        }
    }

    private void singleButton(boolean single) {
        // Only the no-light voice layout uses this. Single mode narrows the controls to 250 dp and
        // leaves just the mode button with a single-button background. Otherwise the controls take
        // full width, with the mode button on the left and parameters on the right.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mControlLayout.getLayoutParams();

        if (single) {
            params.width = (int) (250 * getResources().getDisplayMetrics().density);
            mControlLayout.setLayoutParams(params);
            mParamsLayout.setVisibility(View.GONE);
            mModeLayout.setBackgroundResource(R.drawable.btn_bg_single_selector);
        } else {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mControlLayout.setLayoutParams(params);
            mParamsLayout.setVisibility(View.VISIBLE);
            mParamsLayout.setBackgroundResource(R.drawable.btn_bg_right_selector);
            mModeLayout.setBackgroundResource(R.drawable.btn_bg_left_selector);
        }
    }

    private boolean changeRunningMode(int mode) {
        // The duration to send defaults to the target mode's stored time. Voice modes 4 and 5 both
        // use the remembered warm-high duration.
        int time = getCurrentModeTimeSet(mode);      //获取当前模式下的剩余时间

        if (isVoiceYuba()) {
            //智能语音系列遇暴
            switch (mode) {
                case 4:
                case 5:
                    time = mData.getRemWarmHighTimeSet();
                    break;
            }
        }

        int direct, kind;
        // Voice devices send the target mode's direction and kind, with a direction of 3 replaced
        // by 0. Other devices send 0xff for both, leaving them unchanged.
        if (isVoiceYuba()) {
            direct = YuBaControlManager.getCurrentModeWindDirection(mode, mData);
            if (direct == 3) {
                direct = 0;
            }
            kind = YuBaControlManager.getCurrentModeWindKind(mode, mData);
        } else {
            direct = DEFAULT_VALUE;
            kind = DEFAULT_VALUE;
        }

        // True here means only that the request was queued while the network was up; the device's
        // reply comes later.
        boolean isSuc = sendChangeRequest(mode, direct, kind, DEFAULT_VALUE, time);
        if (isSuc) {
            // 发送改变模式的消息是成功的，为了下次获取到新的数据前，不要做其他的UI刷新操作，
            // 在此，把那些控制的属性任意改变一下，这样后面的UI是否刷新，就取决于反馈回来后的数据。
            mSetTimeSetTimestamp = -1;
            // From off, power status, mode and duration are all recorded with fresh timestamps, so
            // reports still showing standby are ignored for 6 to 7 seconds. From on, only the
            // power-off codes 0 (voice) or 32 (other) also record a status change.
            if (isPowerOff()) {
                // 当前的状态是“关闭”状态
                mRunningStatusSetTimestamp = System.currentTimeMillis();
                mRunningModeSetTimestamp = System.currentTimeMillis();
                mRunningStatus = POWER_ON;
                mRunningMode = mode;
                mSetTimeSetTimestamp = System.currentTimeMillis();
                mTimeSet = time;
            } else if (isPowerOn()) {
                // 当前的状态是“开启”状态
                if (isVoiceYuba() && mode == 0) {
                    mRunningStatusSetTimestamp = System.currentTimeMillis();
                    mRunningStatus = POWER_OFF;
                } else if (!isVoiceYuba() && mode == 32) {
                    mRunningStatusSetTimestamp = System.currentTimeMillis();
                    mRunningStatus = POWER_OFF;
                }
                mRunningModeSetTimestamp = System.currentTimeMillis();
                mRunningMode = mode;
            }

            // The caches take what was sent, so refreshUI, which may start the open or close
            // animation, shows the new values immediately.
            mWindDirection = direct;
            mWindKind = kind;
            refreshUI();
        }
        return isSuc;
    }

    private void changeLightSet(int lightset) {
        // Light changes are ignored during the spin animation, the same as the other controls.
        if (isPowerLoading()) {
            // 启动中/关闭中，不做处理
            return;
        }
        // Voice devices skip a request for the light already shown. Other devices resend it.
        if (isVoiceYuba() && mLightStatus == lightset) {
            return;
        }

        // Only the light field is set; mode, direction, kind and time are sent as 0xff.
        boolean isSuc = sendChangeRequest(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, lightset, DEFAULT_VALUE);
        if (isSuc) {
            mLightSetTimestamp = System.currentTimeMillis();
            mLightStatus = lightset;
            refreshUI();
        }
    }

    final void changeTimeSet(int timeSet) {
        // A duration is meaningless in standby, so nothing is sent.
        if (isPowerOff()) {
            // 当前的状态是“关”时，不做处理
            return;
        }

        // Non-voice devices always send 0xff for direction and kind.
        int direct = DEFAULT_VALUE, kind = DEFAULT_VALUE;
        if (isVoiceYuba()) {
            direct = mWindDirectionSet;
            kind = mWindKindSet;
            // Direction and kind from the parameters dialog are only sent when they differ from
            // what is shown. Otherwise DEFAULT_VALUE is sent so the device keeps its own values.
            if (mWindKind == mWindKindSet && mWindDirection == mWindDirectionSet) {
                direct = DEFAULT_VALUE;
                kind = DEFAULT_VALUE;
            }
        }

        // Mode 13 overrides any dialog values with direction 6 and kind 2.
        if (mRunningMode == 13) {
            direct = 6;
            kind = 2;
        }

        // The strength stored from the parameters dialog can switch to the partner mode. For
        // example, mode 4 with strength 2 sends mode 5, and mode 7 with strength 1 sends mode 6. A
        // strength of 0 (not yet chosen) keeps the current mode.
        int mode = mRunningMode;
        if (isVoiceYuba()) {
            // 根据设置的风量切换强/弱模式
            int strength = mWindStrengthSet;
            switch (mRunningMode) {
                case 4:
                    if (strength == 2) {
                        mode = 5;
                    }
                    break;
                case 5:
                    if (strength == 1) {
                        mode = 4;
                    }
                    break;
                case 6:
                    if (strength == 2) {
                        mode = 7;
                    }
                    break;
                case 7:
                    if (strength == 1) {
                        mode = 6;
                    }
                    break;
            }
        }

        // The request carries the possibly switched mode together with the new duration, and the
        // light is left unchanged.
        boolean isSuc = sendChangeRequest(mode, direct, kind, DEFAULT_VALUE, timeSet);
        if (isSuc) {
            mSetTimeSetTimestamp = System.currentTimeMillis();
            mTimeSet = timeSet;
            refreshLeftTime(true);

            // Voice devices also record the mode and parameters with fresh timestamps. Only the
            // fields actually sent, not 0xff, replace the caches before refreshParams redraws
            // them.
            if (isVoiceYuba()) {
                mRunningModeSetTimestamp = System.currentTimeMillis();
                mRunningMode = mode;

                mSetParamsTimestamp = System.currentTimeMillis();
                if (direct != DEFAULT_VALUE) {
                    mWindDirection = direct;
                }
                if (kind != DEFAULT_VALUE) {
                    mWindKind = kind;
                }
                refreshParams();
            }
        }

    }

    private void changeParams(int tempSet, int windStr, int windDir, int windKind) {
        // Parameters are not applied in standby.
        if (isPowerOff()) {
            // 当前的状态是“关”时，不做处理
            return;
        }

        // DEFAULT_VALUE means mode and time are left unchanged. They are only filled in when the strength
        // change switches to the partner mode, and then the time is that mode's stored time.
        int setMode = DEFAULT_VALUE;
        // For example, in mode 4 choosing strength 2 gives setMode 5 and that mode's stored
        // duration. Choosing strength 1 in mode 4 leaves both at 0xff.
        int setTime = DEFAULT_VALUE;
        // 根据设置的风量切换强/弱模式
        switch (mRunningMode) {
            case 4:
                if (windStr == 2) {
                    setMode = 5;
                    setTime = getCurrentModeTimeSet(setMode);
                }
                break;
            case 5:
                if (windStr == 1) {
                    setMode = 4;
                    setTime = getCurrentModeTimeSet(setMode);
                }
                break;
            case 6:
                if (windStr == 2) {
                    setMode = 7;
                    setTime = getCurrentModeTimeSet(setMode);
                }
                break;
            case 7:
                if (windStr == 1) {
                    setMode = 6;
                    setTime = getCurrentModeTimeSet(setMode);
                }
                break;
        }

        // In modes 6 and 7 the dialog's direction and kind are replaced by the manager's values
        // for setMode, which is still 0xff when no strength switch happened.
        if (mRunningMode == 6 || mRunningMode == 7) {
            windDir = YuBaControlManager.getCurrentModeWindDirection(setMode, mData);
            windKind = YuBaControlManager.getCurrentModeWindKind(setMode, mData);
        }

        // On voice devices nothing is sent when the mode stays and direction and kind match the
        // caches. In modes 6 and 7 a request is sent only for a strength switch.
        if (isVoiceYuba()) {
            if (setMode == DEFAULT_VALUE && mWindKind == windKind && windDir == mWindDirection) {
                return;
            }

            if ((mRunningMode == 6 || mRunningMode == 7) && setMode == DEFAULT_VALUE) {
                return;
            }
        }

        // Mode and time are sent as 0xff unless a strength switch filled them in, and the light is
        // always 0xff.
        boolean isSuc = sendChangeRequest(setMode, windDir, windKind, DEFAULT_VALUE, setTime);
        if (isSuc) {
            // After a switch, the mode, strength and duration are recorded with timestamps, and
            // the duration label is drawn here with the same code-to-label table as
            // refreshLeftTime.
            if (setMode != DEFAULT_VALUE) {
                mRunningModeSetTimestamp = System.currentTimeMillis();
                mRunningMode = setMode;

                mWindStrength = windStr;
                mSetTimeSetTimestamp = System.currentTimeMillis();
                mTimeSet = setTime;
                String timeLeftName = "";
                switch (setTime) {
                    case 3:
                        timeLeftName = "0:15";
                        break;
                    case 6:
                        timeLeftName = "0:30";
                        break;
                    case 12:
                        timeLeftName = "1:00";
                        break;
                    case 16:
                        timeLeftName = "3:00";
                        break;
                    case 22:
                        timeLeftName = "6:00";
                        break;
                    case 35:
                        timeLeftName = "连续";
                        break;
                }

                mTvLeftTime.setText(timeLeftName);
                if (setTime == 35) {
                    mTvTimeOver.setVisibility(View.INVISIBLE);
                } else {
                    mTvTimeOver.setVisibility(View.VISIBLE);
                }
            }

            // The parameter timestamp keeps getCorrentParams on the chosen direction and kind for
            // 6000 ms. Modes 6 and 7 do not update those caches.
            mSetParamsTimestamp = System.currentTimeMillis();
            if (!(mRunningMode == 6 || mRunningMode == 7)) {
                mWindDirection = windDir;
                mWindKind = windKind;
            }
            // After the redraw, the remembered pair is overwritten: mode 4 writes the high pair,
            // and every other mode, including 5 and 8, writes the low pair.
            refreshUI();

            //记录设置的风向和风类型
            if (mRunningMode == 4) {
                remWarmHighWindDirection = mWindDirection;
                remWarmHighWindKind = mWindKind;
            } else {
                remWarmLowWindDirection = mWindDirection;
                remWarmLowWindKind = mWindKind;
            }
        }
    }

    /**
     * 发送设置设备状态的请求
     *
     * @param runMode 运行模式
     * @param airDirect 风向
     * @param airKind 风类型
     * @param lightStatus 灯状态
     * @param timeLeft 剩余时间
     * @return 请求是否已发送
     */
    private boolean sendChangeRequest(int runMode, int airDirect, int airKind, int lightStatus, int timeLeft) {
        // 检查网络
        boolean isConnected = NetWorkUtils.isNetworkConnected(YuBaPowerStateActivity.this);
        // This is the only path that returns false: with no network an error dialog is shown and
        // callers keep their previous state.
        if (!isConnected) {
            CommonUtil.showErrorDialog(YuBaPowerStateActivity.this, -1);
            return false;
        }

        // The parameter map is built from the five fields, with 0xff marking those the device
        // should leave as they are.
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> params = (HashMap<String, Object>) ParamSettingUtil.createADevSetStatusYuBaParam(runMode, airDirect, airKind, lightStatus, timeLeft);
        // The reply is handled asynchronously and does not change the return value. A rejected
        // request therefore keeps the values recorded locally only until their 6 to 7 second
        // windows close and device reports take over again.
        mgr.sendRequestBySetStatus(Common.MSG_TYPE.MSG_AIR_SET_YUBA_STATUS, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String returnData) {
                MyLog.d(TAG, "jsonData = " + returnData + "  type = " + type);
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errCode) {
                MyLog.e(TAG, "errorCode = " + errCode + "  type = " + type);
                // An authentication error stops the status service and logs the user out; any
                // other error code shows an error dialog.
                if (errCode == Common.SERERR_AUTHERROR) {
                    ControlUtil control = ControlUtil.getInstance();
                    control.stopGetStatusService(YuBaPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(YuBaPowerStateActivity.this, errCode);
                }
            }
        }, true);
        return true;
    }

    /**
     * 发送告警消息的查询
     */
    private void sendMsgLimitRemind() {
        // The reminder query uses the default device parameters and shares the failure handling of
        // sendChangeRequest.
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> params = (HashMap<String, Object>) ParamSettingUtil.createYuBaDefaultParams(this);
        mgr.sendGetMsgLimitRemind(Common.MSG_TYPE.MSG_AIR_GET_LIMIT_REMIND, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String returnData) {
                MyLog.d(TAG, "jsonData = " + returnData + "  type = " + type);
                try {
                    Gson gson = new Gson();
                    YuBaMsgBean data = gson.fromJson(returnData, YuBaMsgBean.class);

                    // A missing body or results section means there is nothing to show.
                    if (data == null || data.getResults() == null) {
                        return;
                    }

                    // Only a flag of 1 shows the single-button reminder dialog. Any parse
                    // exception is printed and otherwise ignored.
                    if (data.getResults().getMsgFlg() == 1) {
                        DialogUtil.showConfirmDialogWithSingleBtn(YuBaPowerStateActivity.this,
                                "确定", getResources().getString(R.string.yuba_limit_remind)
                                , null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errCode) {
                MyLog.e(TAG, "errorCode = " + errCode + "  type = " + type);
                if (errCode == Common.SERERR_AUTHERROR) {
                    ControlUtil control = ControlUtil.getInstance();
                    control.stopGetStatusService(YuBaPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(YuBaPowerStateActivity.this, errCode);
                }
            }
        }, true);
    }

    /**
     * 开启获取遇暴的最新状态数据获取的服务（onResume中调用）
     */
    private void startStatusService() {
        // The service starts only when this activity is the top one, and it receives the subtype
        // id so it polls the right device.
        if (CommonUtil.isTopActivity(YuBaPowerStateActivity.this,
                YuBaPowerStateActivity.class.getName())) {
            Intent intent = new Intent();
            intent.setClass(this, YubaGetStatusService.class);
            intent.putExtra("subTypeId", mSubTypeId);
            startService(intent);
        }
    }

    /**
     * 注册广播监听器
     */
    private void registerBroadcast() {
        // A new receiver is made on every resume. onPause unregisters it, so at most one is
        // registered while the screen is visible.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_yuba_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);    // 注册本地广播监听器
    }

    /**
     * 解注册广播监听器
     */
    private void unregisterReceiver() {
        // The checks cover a pause before any resume has registered a receiver.
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Set by registerBroadcast and used by unregisterReceiver.
     */
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;

    /**
     * 广播接收者，实现在在YubaGetStatusService中设备状态的刷新
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless this activity is in the foreground.
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), YuBaPowerStateActivity.this.getClass().getName())) {
                return;
            }
            // During the spin animation, device reports are dropped, so refreshUI cannot restart
            // or override the animation before its end callback settles the state.
            if (isPowerLoading()) {
                return;
            }
            MyLog.d(TAG, "###  onReceive is called!");
            // The bean is fetched again from the service, since the broadcast carries no data that
            // is read here.
            refreshUIByTheNewestData();
        }
    }
}

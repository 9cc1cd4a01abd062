/*
 * Drives the control screen for a small ERV device: it reads the device snapshot held by
 * MiniErvGetStatusService, shows outdoor PM2.5, humidity, temperature, wind level, timer and
 * location, and sends power and air-volume commands through NetRequestMgr. The screen's power
 * state is a string in mPowerSate that cycles through STANDBY, STARTING, STARTED and CLOSING;
 * STARTING and CLOSING last only while the chained AnimatUtil animations run, and the end
 * callbacks of those animations commit the final state. Status broadcasts, registered in onResume
 * and removed in onPause, lead to refreshUI, which redraws each part and then lets checkPowerState
 * start a transition when the device disagrees with the screen. For a short window after a command
 * is sent, the getCorrect* methods trust the locally sent value over the device reading. Layout
 * scale and the bottom background image are recomputed from screen and navigation bar sizes on
 * focus gain and on content layout changes.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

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
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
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

public class MiniErvPowerStateActivity extends Activity implements View.OnClickListener {

    /**
     * Used as the log tag and as the key passed to JudgeForegroundUtil when the receiver checks
     * whether this screen is in front.
     */
    private static final String TAG = "MiniErvPowerStateActivity";
    private RelativeLayout mMainLayout;
    public ImageView mBackBtn = null;
    public ImageView mMoreBtn = null;
    /**
     * Request code for the timing screen; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int TIMER_REQUEST_CODE = 3;
    public TextView mTitleText = null;
    private RelativeLayout mOutTitleLayout = null;
    private RelativeLayout mGreeneryLayout = null;
    private ImageView mStateIv = null;
    private RelativeLayout mPmArea = null;
    private TextView mPowerSateTv = null;
    private RelativeLayout mPmValueLayoutFirst = null;
    private TextView mPmValueTvFirst = null;
    private TextView mPollutionTvFirst = null;
    private LinearLayout mOaDetailInfoLayout = null;
    private TextView mOaHumidityValueTv = null;
    private TextView mOaTempValueTv = null;
    private ImageView mBottomBackIv = null;
    private LinearLayout mControlLayout = null;
    private RelativeLayout mWeakWindLayout = null;
    private MyRelativeLayoutRigh mStrongWindLayout = null;
    private ImageView mPowerSwitch = null;
    private ImageView mTimeBtn = null;
    private RelativeLayout mTimerlayout;
    private TextView mTimerTv;
    /**
     * The four values mPowerSate can hold. STARTING and CLOSING mark a running power animation,
     * during which navigation clicks and status broadcasts are ignored.
     */
    private static final String STANDBY = "standby";
    private static final String STARTED = "started";
    private static final String CLOSING = "closing";
    private static final String STARTING = "starting";
    private String mPowerSate = STANDBY;
    /**
     * Vertical distance handed to the power button open or close animation; it is recomputed from
     * dimension resources on each call.
     */
    private float mPowerDistance = 0;
    /**
     * Measured height of the control layout, passed to AnimatUtil so it can animate the layout in
     * or out.
     */
    private float mControlHeight = 0;
    /**
     * Latest device snapshot, replaced in initView and refreshUIByTheNewestData. Most readers
     * dereference it without a null check, so it must be set before any refresh runs.
     */
    private MiniErvDevStateBean mData = null;

    /**
     * Wall-clock milliseconds when a power, mode or air-volume command was last sent locally, or
     * -1 if none was sent. The getCorrect* methods compare these against the snapshot timestamp.
     */
    private long mRunningStatusSetTimestamp = -1;
    private long mRunningModeSetTimestamp = -1;
    private long mAirVolumeSetTimestamp = -1;

    /**
     * The value the screen currently believes for each setting. Each is -1 until the first reading
     * seeds it, and is overwritten right after a command is sent, without waiting for the reply.
     */
    private int mRunningStatus = -1;
    private int mRunningMode = -1;
    private int mAirVolume = -1;
    private static final int INVALID_DATA_FFFF = 0xFFFF;
    /**
     * A running mode or air volume reading of 0xFF counts as no reading, and the cached value is
     * returned instead; updatePM25Color also accepts it as an air level.
     */
    private static final int INVALID_DATA_FF = 0xFF;
    private static final int INVALID_DATA_7F = 0x7F;

    /**
     * Air volume codes. Only WIND_WEAK and WIND_STRONG have buttons; any other value, including
     * WIND_MIDDLE, leaves the current button selection as it is.
     */
    public static final int WIND_WEAK = 1;
    public static final int WIND_MIDDLE = 2;
    public static final int WIND_STRONG = 3;
    /**
     * Gate for the power button. A click clears it, and so does a device-side state change. It is
     * set back to true at the end of the open animation, of the shutdown sequence, and of the dust
     * and green animations.
     */
    private boolean mIsPowerBtnClickable = true;

    private RefreshBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * mScreenHeight is the full display height including the navigation bar, while mScreenBottom
     * is the content view's bottom from the most recent layout pass; updateScreenInfo compares the
     * two.
     */
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;
    private TextView mDeviceLocationTv;
    private boolean mIsNavBarShowing = false;
    private String mProvince;
    private String mCity;
    /**
     * Set in onCreate so that the first focus gain, and only that one, may play the intro
     * air-quality animation.
     */
    private boolean mIsFromOnCreate = false;
    private int[] mIndicatorLocation = new int[2];
    /**
     * Marker views whose on-screen positions set the bottom image's height (power button center)
     * and its vertical scale (indicator and control center).
     */
    private View mIndicatorAndControlCenterView;
    private View mPowerBtnCenterView;
    /**
     * Set when the timing screen returns a timer string, so the following refreshUI keeps that
     * text instead of overwriting it from the snapshot.
     */
    private boolean mIsFromActivityResult = false;
    /**
     * Generation counter for dust and green animations. Each new animation increments it, and an
     * ending listener clears the greenery layout only if its captured id is still current, so an
     * old animation cannot remove the views of a newer one.
     */
    private int mAnimId = 0;
    /**
     * Design height of the main layout in dp. When the space below the title bar is shorter than
     * this, the layout is scaled down to fit.
     */
    private static final int HEIGHT_LAYOUT = 620;
    /**
     * Vertical scale applied to the bottom image while powered on, together with the image height
     * it is computed from and the main layout scale.
     */
    private float mBackImgScaleY = 1.0f;
    private float mBackImgHeight = 0;
    private float mLayoutScale = 1;
    private TextView mPmValueTitle;
    private TextView mPmValueDanweiTvFirst;
    private TextView mPollutionStateStandardTv;

    /**
     * Nav bar detection: getRealSize includes the navigation bar and getSize excludes it. For
     * example, a real height of 2340, an app height of 2214 and a bar of 126 give a gap of 126, so
     * the bar counts as showing. With no gap the flag keeps its default of false. The layout
     * listener then watches for the bar appearing or disappearing at runtime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_erv_power_state);
        StatusBarUtil.initTitleBar(this,true);
        // convertDpToPixel, used throughout this class, depends on the display metrics that this
        // call initializes.
        Utils.init(this);
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point realpoint = new Point();
        Point point = new Point();
        display.getRealSize(realpoint);
        display.getSize(point);
        mScreenHeight = realpoint.y;
        if (realpoint.y - point.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (realpoint.y > point.y
                && (realpoint.y - point.y) < mNavBarHeight) {
            mIsNavBarShowing = false;
        }
        mIsFromOnCreate = true;
        initView();
        findViewById(android.R.id.content).addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        mScreenBottom = bottom;
                        // Only a change in bottom of exactly one navigation bar height counts as
                        // the bar toggling. When the bottom grows, the bar was hidden and the new
                        // bottom is the full height. When it shrinks, the bar appeared and the old
                        // bottom was the full height. Other changes only update mScreenBottom.
                        if (oldBottom != bottom) {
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
     * Called from onResume and paired with the unregister call in onPause, so a fresh receiver is
     * registered on each resume.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        intentFilter.addAction("action_location_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Binds views, sizes the compound drawables (12dp location icon, 22dp wind icons with 15dp
     * padding) and sets the initial power state. getDevStateBean must return a snapshot here,
     * because getRunningStatus is called on it unguarded.
     */
    private void initView() {
        mData = MiniErvGetStatusService.getDevStateBean();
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
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        mOutTitleLayout = (RelativeLayout) findViewById(R.id.out_title_layout);
        mDeviceLocationTv = (TextView) findViewById(R.id.device_location_tv);
        Drawable drawable = getResources().getDrawable(
                R.drawable.miderv_location_logo);
        int size = (int) Utils.convertDpToPixel(12f);
        drawable.setBounds(0, 0, size, size);
        mDeviceLocationTv.setCompoundDrawables(null, null, drawable, null);
        mPmArea = (RelativeLayout) findViewById(R.id.pm_area);
        mPowerSateTv = (TextView) findViewById(R.id.power_state_hint);
        mStateIv = (ImageView) findViewById(R.id.state_iv);
        mPmValueLayoutFirst = (RelativeLayout) findViewById(R.id.pm_value_layout_first);
        mPmValueTvFirst = (TextView) findViewById(R.id.pm_value_tv_first);
        mPollutionTvFirst = (TextView) findViewById(R.id.pollution_state_tv_first);

        mGreeneryLayout = (RelativeLayout) findViewById(R.id.greennery_layout);
        mOaDetailInfoLayout = (LinearLayout) findViewById(R.id.out_detail_info_layout);
        mOaHumidityValueTv = (TextView) findViewById(R.id.out_shidu_value);
        mOaTempValueTv = (TextView) findViewById(R.id.out_temp_value);
        mControlLayout = (LinearLayout) findViewById(R.id.control_layout);
        mWeakWindLayout = (RelativeLayout) findViewById(R.id.weak_wind_layout);
        int padding = (int) Utils.convertDpToPixel(15f);
        TextView weakTv = (TextView) findViewById(R.id.mode_tv);
        Drawable drawable1 = getResources().getDrawable(R.drawable.mini_erv_wind_low);
        int weakSize = (int) Utils.convertDpToPixel(22f);
        drawable1.setBounds(0, 0, weakSize, weakSize);
        weakTv.setCompoundDrawables(drawable1, null, null, null);
        weakTv.setCompoundDrawablePadding(padding);
        mWeakWindLayout.setOnClickListener(this);
        mStrongWindLayout = (MyRelativeLayoutRigh) findViewById(R.id.strong_wind_layout);
        Drawable drawable2 = getResources().getDrawable(R.drawable.mini_erv_wind_high);
        TextView strongTv = (TextView) findViewById(R.id.strong_wind_tv);
        drawable2.setBounds(0, 0, weakSize, weakSize);
        strongTv.setCompoundDrawables(drawable2, null, null, null);
        strongTv.setCompoundDrawablePadding(padding);
        mStrongWindLayout.setOnClickListener(this);
        mPowerSwitch.setOnClickListener(this);
        mTimeBtn = (ImageView) findViewById(R.id.time_btn);
        mTimerTv = (TextView) findViewById(R.id.timer_tv);
        mTimerlayout = (RelativeLayout) findViewById(R.id.timer_layout);
        mTimerlayout.setOnClickListener(this);

        mPmValueTitle = (TextView) findViewById(R.id.pm_value_title);
        mPmValueDanweiTvFirst = (TextView)findViewById(R.id.pm_value_danwei_tv1);
        mPollutionStateStandardTv = (TextView) findViewById(R.id.pollution_state_standard_tv);
        mIndicatorAndControlCenterView = findViewById(R.id.indicator_and_control_center_view);
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
        // When the device is already running, the power button is placed in its powered-on
        // position at once, with no animation. Any status other than 0 or 1 keeps the default
        // STANDBY.
        if (mData.getRunningStatus() == 0) {
            mPowerSate = STANDBY;
        } else if (mData.getRunningStatus() == 1) {
            mPowerSate = STARTED;
            initToPowerOnStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        int runningStatus = getCorrectRunningStatus();
        if (runningStatus == 0) {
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
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * The layout is snapped straight to on or off only when the status already matches the screen
     * state. A mismatch is left to checkPowerState, which runs last so the other parts are drawn
     * first and then the transition animation starts. The activity-result flag is cleared after
     * refreshTimer has skipped exactly once.
     */
    private void refreshUI() {
        int runningStatus = getCorrectRunningStatus();
        if (runningStatus == 0 && STANDBY.equals(mPowerSate)) {
            initToPowerOffStatus();
        } else if (runningStatus == 1 && STARTED.equals(mPowerSate)) {
            initToPowerOnStatus();
        }
        refreshPM25();
        refreshOAInfo();
        refreshAirVolume();
        refreshPowerButton();
        refreshTimer();
        checkPowerState();
        mIsFromActivityResult = false;
    }

    private void refreshPM25() {
        // 65535 means no PM2.5 reading, so the placeholder text is shown. The circle and label
        // color still come from getAirLevel of the raw value.
        if (mData.getOaPM25Cur() == 65535) {
            mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvFirst.setText(String.valueOf(mData.getOaPM25Cur()));
        }
        updatePM25Color(CommonUtil.getAirLevel(mData.getOaPM25Cur()));
    }

    private void refreshOAInfo() {
        if (mData.getOaHumidityCur() == 0xFF) {
            mOaHumidityValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mOaHumidityValueTv.setText(String.valueOf(mData.getOaHumidityCur()));
        }
        // Temperatures outside -30 to 50 are shown as no data; for example, a reading of 51 shows
        // the placeholder.
        if (mData.getOaTempCur() < -30 || mData.getOaTempCur() > 50) {
            mOaTempValueTv.setText(getResources().getString(R.string.no_data_str));
        } else {
            mOaTempValueTv.setText(String.valueOf(mData.getOaTempCur()));
        }
    }

    private void refreshAirVolume() {
        // Uses the corrected value, so a button chosen within the last 4000 ms stays selected even
        // if the device still reports the old level. -1 or 2 leave the selection unchanged.
        int airVolume = getCorrectAirVolume();
        if (WIND_WEAK == airVolume) {
            mWeakWindLayout.setSelected(true);
            mStrongWindLayout.setSelected(false);
        } else if (WIND_STRONG == airVolume) {
            mWeakWindLayout.setSelected(false);
            mStrongWindLayout.setSelected(true);
        }
    }

    /**
     * Only the two settled states are drawn here; during STARTING and CLOSING the animations own
     * the button image.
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
        if (mIsFromActivityResult) {
            return;
        }
        String timer = CommonUtil.getTimerString(mData);
        mTimerTv.setText(timer);
    }

    /**
     * Detects changes made on the device side by comparing the corrected status with the screen
     * state. Setting STARTING or CLOSING before calling dealRunningStatusChange(false) makes that
     * method skip both of its branches, so the animation plays but no command is sent.
     */
    private void checkPowerState() {
        int runningStatus = getCorrectRunningStatus();
        switch (mPowerSate) {
            case STANDBY:
                if (runningStatus == 1) {
                    mIsPowerBtnClickable = false;
                    mPowerSate = STARTING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                }
                break;
            case STARTED:
                if (runningStatus == 0) {
                    mIsPowerBtnClickable = false;
                    mPowerSate = CLOSING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                } else {
                    // While running, crossing the best-air boundary starts the matching animation:
                    // the level leaving 0 plays dust, and reaching 0 plays the green effect.
                    // Levels are compared with the service's last recorded outdoor level.
                    MiniErvDevStateBean dev = MiniErvGetStatusService.getDevStateBean();
                    int curAirLevel = CommonUtil.getAirLevel(dev.getOaPM25Cur());
                    int oaAirLevel = MiniErvGetStatusService.getLastOaAirLevel();
                    if (curAirLevel != 0 &&
                            oaAirLevel == 0) {
                        showAirLevelAnim(false);
                    } else if (curAirLevel == 0 &&
                            oaAirLevel != 0) {
                        showGreenAnim();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back, settings and timer are ignored while a power animation runs, so the screen
                // cannot be left mid-transition.
                if (isPowerLoding()) {
                    return;
                }
                goBack();
                break;
            case R.id.more_btn:
                if (isPowerLoding()) {
                    return;
                }
                Intent intent = new Intent(this, MiniErvSetingActivity.class);
                startActivity(intent);
                break;
            case R.id.power_switch_iv:
                // A power tap with no network shows the error dialog with code -1 and leaves the
                // clickable flag set, so the user can retry.
                if (!mIsPowerBtnClickable) {
                    return;
                }
                if (!NetWorkUtils.isNetworkConnected(this)) {
                    showErrorDialog(-1);
                    return;
                }
                dealRunningStatusChange(true);
                mIsPowerBtnClickable = false;
                break;
            case R.id.weak_wind_layout:
                // Goes on only when isNotFastClick returns true.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // The corrected value is checked so that repeated taps on the already chosen level
                // send no command.
                int airVolume = getCorrectAirVolume();
                if (airVolume == WIND_WEAK) {
                    return;
                }
                changeAirVolume(WIND_WEAK);
                mWeakWindLayout.setSelected(true);
                mStrongWindLayout.setSelected(false);
                break;
            case R.id.strong_wind_layout:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                airVolume = getCorrectAirVolume();
                if (airVolume == WIND_STRONG) {
                    return;
                }
                mWeakWindLayout.setSelected(false);
                mStrongWindLayout.setSelected(true);
                changeAirVolume(WIND_STRONG);
                break;
            case R.id.timer_layout:
                if (isPowerLoding()) {
                    return;
                }
                startActivityForResult(new Intent(this,
                        MiniErvTimingSwitchActivity.class), TIMER_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * First stage of a power transition. The state circle rotates, and when it ends the PM views
     * are revealed (starting) or the closed text is shown (closing), then powerSucessAnimation
     * follows. When closing, views are hidden and the button close animation starts at once, in
     * parallel with the rotation; the control layout is made visible only so its collapse can be
     * animated.
     */
    private void startPowerAnimation(boolean animStartFromClick) {
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    mPmArea.setVisibility(View.VISIBLE);
                    mOaDetailInfoLayout.setVisibility(View.VISIBLE);
                    mOutTitleLayout.setVisibility(View.VISIBLE);
                    int level = CommonUtil.getAirLevel(mData.getOaPM25Cur());
                    updatePM25Color(level);
                } else if (CLOSING.equals(mPowerSate)) {
                    mPowerSateTv.setText(getResources().getString(R.string.closed_text));
                    mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
                }
                powerSucessAnimation();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
            }
        };
        boolean isByUser = false;
        if (animStartFromClick) {
            isByUser = true;
        }
        AnimatUtil.startCicleAnimat(mStateIv, callBack, isByUser);
        if (mData.getOaPM25Cur() == 65535) {
            mPmValueTvFirst.setText(getResources().getString(R.string.no_data_str));
        } else {
            mPmValueTvFirst.setText(String.valueOf(mData.getOaPM25Cur()));
        }
        AnimatUtil.startTextAnimat(mPmArea, mPowerSateTv);
        if (CLOSING.equals(mPowerSate)) {
            hideViewsOnShutDown();
            mControlLayout.setVisibility(View.VISIBLE);
            powerIvCloseAnimation();
        }
    }

    /**
     * Second stage. Its end callback commits STARTED and starts the button open animation, or
     * commits STANDBY and re-enables the button. isShutDown is read before these callbacks change
     * the state, and refreshLocation runs after the commit so location visibility matches the new
     * state.
     */
    private void powerSucessAnimation() {
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    mPowerSateTv.setVisibility(View.GONE);
                    mOutTitleLayout.setVisibility(View.VISIBLE);
                    mPollutionStateStandardTv.setVisibility(View.VISIBLE);
                    powerIvOpenAnimation();
                    mPmValueLayoutFirst.setVisibility(View.VISIBLE);
                    mPowerSate = STARTED;
                } else if (CLOSING.equals(mPowerSate)
                        || STANDBY.equals(mPowerSate)) {
                    mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
                    mPowerSate = STANDBY;
                    mPowerSwitch.setEnabled(true);
                    mIsPowerBtnClickable = true;
                }
                refreshLocation();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
            }

        };
        boolean isShutDown = CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate);
        AnimatUtil.openSuccTextAnimat(mPowerSateTv, mPmArea, callBack, isShutDown);
    }

    private void powerIvOpenAnimation() {
        float topMargin = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
        float controlLayoutTopMargin = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
        // Moves the center of the 150dp button at power_switch_top to the center of a 50dp spot at
        // power_switch_off_top. For example, with off_top 400px, top 100px and density 3: 400 + 75
        // - 100 - 225 = 150px.
        mPowerDistance = controlLayoutTopMargin + Utils.convertDpToPixel(50) / 2 -
                topMargin - Utils.convertDpToPixel(150) / 2;
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mPowerSwitch.setEnabled(true);
                mIsPowerBtnClickable = true;
                mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
                if (!shouldShowGreeneryAnim(false)) {
                    showAirLevelAnim(false);
                }
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
            }
        };
        AnimatUtil.powerBtnOpenAnimat(mPowerSwitch, new MyInterpolator(), callBack, mPowerDistance);
        mControlLayout.setVisibility(View.VISIBLE);
        // A layout that was GONE has never been measured, so it is measured here against the
        // parent's width and an unspecified height; otherwise the reveal animation would get a
        // height of 0.
        if (mControlLayout.getMeasuredHeight() == 0) {
            mControlLayout.measure(View.MeasureSpec.makeMeasureSpec(
                    ((View) mControlLayout.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        mControlHeight = mControlLayout.getMeasuredHeight();
        AnimatUtil.controlVisibleAnimat(mControlLayout, mControlHeight);
        // The back image height and scale are refreshed before the image animation, so it animates
        // toward the current mBackImgScaleY.
        resetBackImage();
        AnimatUtil.bottomIvOpenAnimat(mBottomBackIv, mBackImgScaleY);
    }

    private void powerIvCloseAnimation() {
        float topMargin = getResources().getDimensionPixelSize(R.dimen.power_switch_top);
        float controlLayoutTopMargin = getResources().getDimensionPixelSize(R.dimen.power_switch_off_top);
        // Same distance as the open animation minus a further 25dp, the value that
        // initToPowerOffStatus negates when placing the button without animation.
        mPowerDistance = controlLayoutTopMargin + Utils.convertDpToPixel(50) / 2 -
                topMargin - Utils.convertDpToPixel(150) / 2 - Utils.convertDpToPixel(25);
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mPowerSwitch.setEnabled(true);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
            }
        };
        AnimatUtil.powerBtnCloseAnimat(mPowerSwitch, new MyInterpolator(), callBack, mPowerDistance);
        mControlHeight = mControlLayout.getMeasuredHeight();
        AnimatUtil.controlInvisibleAnimat(mControlLayout, mControlHeight, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        resetBackImage();
        AnimatUtil.bottomIvCloseAnimat(mBottomBackIv, mBackImgScaleY);
    }

    /**
     * Full display width in pixels, passed to the dust animation as its horizontal range.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TIMER_REQUEST_CODE:
                String timer = data.getStringExtra("timer");
                mTimerTv.setText(timer);
                mIsFromActivityResult = true;
                break;
            default:
                break;
        }

    }

    /**
     * Shows the message Util.getServerErrMsg gives for the code in a one-button dialog; this
     * screen passes -1 when there is no network.
     */
    private void showErrorDialog(int errorCode) {
        String errorMessage = Util.getServerErrMsg(errorCode);
        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog progressDialog = new CleanDialog(this, view);
        TextView prompetTv = (TextView) view.findViewById(R.id.prompt_detail);
        Button okButton = (Button) view.findViewById(R.id.prompt_ok);
        prompetTv.setText(errorMessage);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
    }

    /**
     * The timestamp is set first so getCorrectAirVolume trusts the new level for 4000 ms. The
     * cached value is changed right after the request is queued, whatever the reply. An
     * authorization error stops status polling and logs out; other failures show an error dialog.
     */
    private void changeAirVolume(final int airVolume) {
        mAirVolumeSetTimestamp = System.currentTimeMillis();
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        NetRequestMgr netReq = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> paramMap = (HashMap<String, Object>) ParamSettingUtil.createADevSetStatusSmallERVParamSetAirVolume(this, airVolume);
        netReq.sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_SET_AIR_VOLUE, paramMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type
                        + "  errorCode = " + errorCode);
                if (errorCode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(MiniErvPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(MiniErvPowerStateActivity.this, errorCode);
                }
            }
        }, true);
        mAirVolume = airVolume;
    }

    /**
     * Like changeAirVolume but with a 7000 ms trust window in getCorrectRunningStatus. It does no
     * network check itself; the power click handler has already made one.
     */
    private void changeRunningStatus(final int status) {
        mRunningStatusSetTimestamp = System.currentTimeMillis();
        NetRequestMgr netReq = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> map = (HashMap<String, Object>) ParamSettingUtil
                .createADevSetStatusSmallERVParamSetRunningStatus(this, status);
        netReq.sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_SET_RUNNING_STATUS, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.d(TAG, "jsonData = " + jsonData);
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "type = " + type + "  errorCode = " + errorCode);
                if (errorCode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(MiniErvPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(MiniErvPowerStateActivity.this, errorCode);
                }
            }
        }, true);
        mRunningStatus = status;
        MyLog.d(TAG, "#### changeRunningStatus mRunningStatus = " + mRunningStatus);
    }

    /**
     * Reacts only while this screen is in the foreground. Status updates that arrive during
     * STARTING or CLOSING are dropped so the running animation is not disturbed; the next
     * broadcast after it ends is applied normally.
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
                if (STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate)) {
                    return;
                }
                MyLog.d(TAG, "###  onReceive is called!");
                refreshUIByTheNewestData(true);
            }
        }

    }

    /**
     * Takes a fresh snapshot; a null snapshot leaves the whole UI as it is.
     */
    private void refreshUIByTheNewestData(boolean isFromReceiver) {
        mData = MiniErvGetStatusService.getDevStateBean();
        if (mData != null) {
            mPmArea.setVisibility(View.VISIBLE);
            mPowerSwitch.setEnabled(true);
            refreshUI();
        }
    }

    /**
     * Puts the button in its shrunk, moved position without animation. The scale check makes
     * repeated calls harmless: once the button is at 0.33 (50dp out of 150dp) nothing is moved
     * again.
     */
    private void initToPowerOnStatus() {
        showViewsOnPowerOn();
        if (mPowerSwitch.getScaleX() == 1) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
            float topMargin = getResources().getDimensionPixelSize(
                    R.dimen.power_switch_top);
            float controlLayoutTopMargin = getResources().getDimensionPixelSize(
                    R.dimen.power_switch_off_top);
            float startY = controlLayoutTopMargin
                    + Utils.convertDpToPixel(50) / 2 - topMargin
                    - Utils.convertDpToPixel(150) / 2;
            mPowerSwitch.setScaleX(0.33f);
            mPowerSwitch.setScaleY(0.33f);
            mPowerSwitch.setTranslationY(startY);
            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.GONE);
    }

    /**
     * Reverse of initToPowerOnStatus, and it acts only while the button is still shrunk. The
     * translation is the negated close distance used by powerIvCloseAnimation.
     */
    private void initToPowerOffStatus() {
        hideViewsOnShutDown();
        if (mPowerSwitch.getScaleX() < 1) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mPowerSwitch.setScaleX(1f);
            mPowerSwitch.setScaleY(1f);
            float topMargin = getResources().getDimensionPixelSize(
                    R.dimen.power_switch_top);
            float controlLayoutTopMargin = getResources().getDimensionPixelSize(
                    R.dimen.power_switch_off_top);
            float startY = controlLayoutTopMargin
                    + Utils.convertDpToPixel(50) / 2 - topMargin
                    - Utils.convertDpToPixel(150) / 2
                    - Utils.convertDpToPixel(25);
            mPowerSwitch.setTranslationY(-startY);

            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.VISIBLE);
        mPowerSateTv.setText(getResources().getString(R.string.closed_text));
    }

    /**
     * Prefers a locally sent status for up to 7000 ms. Example: power on is sent at T; a snapshot
     * stamped T+3000 still reports 0, the gap is under 7000, so 1 is returned. A snapshot at
     * T+8000 reporting 0 is accepted and replaces the cache. The first call seeds the cache from
     * the reading.
     */
    private int getCorrectRunningStatus() {
        int rStatus = mData.getRunningStatus();
        if (mRunningStatus == -1) {
            mRunningStatus = rStatus;
        }
        if (rStatus != mRunningStatus) {
            if (mData.getTimestamp() - mRunningStatusSetTimestamp >= 7000L) {
                mRunningStatus = rStatus;
            } else {
                return mRunningStatus;
            }
        }
        return rStatus;
    }

    /**
     * Same scheme with a 4000 ms window, except that a 0xFF reading returns the cached mode, which
     * may still be -1.
     */
    private int getCorrectRunningMode() {
        int rMode = mData.getRunningMode();
        if (rMode == INVALID_DATA_FF) {
            return mRunningMode;
        }
        if (mRunningMode == -1) {
            mRunningMode = rMode;
        }
        if (rMode != mRunningMode) {
            if (mData.getTimestamp() - mRunningModeSetTimestamp >= 4000L) {
                mRunningMode = rMode;
            } else {
                return mRunningMode;
            }
        }
        return rMode;
    }

    /**
     * As getCorrectRunningMode, but for air volume. A 0xFF reading returns the cache, which may be
     * -1; refreshAirVolume then leaves the buttons as they are.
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
            if (mData.getTimestamp() - mAirVolumeSetTimestamp >= 4000L) {
                mAirVolume = airVolume;
            } else {
                return mAirVolume;
            }
        }
        return airVolume;
    }

    /**
     * Dust count by air level: 1 gives 20 particles, 2 gives 60, 3 gives 100. Level 0, an unknown
     * level or a null snapshot returns without animating. The listener captures the generation id
     * when the animation starts and re-enables the power button when it ends.
     */
    private void showAirLevelAnim(boolean allOff) {
        if (allOff) {
            return;
        }
        int curAirLevel =
                mData == null ? 0 : CommonUtil.getAirLevel(mData.getOaPM25Cur());
        int dustCount = 100;
        switch (curAirLevel) {
            case 1:
                dustCount = (int) (100 * 0.2);
                break;
            case 2:
                dustCount = (int) (100 * 0.6);
                break;
            case 3:
                break;
            default:
                return;
        }
        mGreeneryLayout.removeAllViews();
        mAnimId++;
        AnimatUtil.startDustAnim(this, mGreeneryLayout, dustCount, getScreenWidth(), new Animator.AnimatorListener() {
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
     * Starts the green animation itself when outdoor air is level 0 and returns true, so the
     * caller plays dust only when this returns false.
     */
    private boolean shouldShowGreeneryAnim(boolean isPowerDown) {
        if (isPowerDown) {
            return false;
        }
        MiniErvDevStateBean dev = MiniErvGetStatusService.getDevStateBean();
        int curAirLevel = CommonUtil.getAirLevel(dev.getOaPM25Cur());
        if (curAirLevel == 0) {
            showGreenAnim();
            return true;
        }
        return false;
    }

    /**
     * Unlike the dust listener, this one captures the generation id when it is created, before the
     * animation starts.
     */
    private void showGreenAnim() {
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
                if (mAnimId == id) {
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
     * Entry point for a power transition. A state of STANDBY or STARTED moves to the transient
     * state, and a command is sent only when the user tapped. When checkPowerState has already set
     * the transient state, both branches are skipped and only the visuals and animation run.
     */
    private void dealRunningStatusChange(boolean animStartFromClick) {
        mPowerSwitch.setEnabled(false);
        mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_disable);
        if (STANDBY.equals(mPowerSate)) {
            mPowerSate = STARTING;
            if (animStartFromClick) {
                changeRunningStatus(1);
            }
        } else if (STARTED.equals(mPowerSate)) {
            mDeviceLocationTv.setVisibility(View.GONE);
            mPowerSate = CLOSING;
            if (animStartFromClick) {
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
        startPowerAnimation(animStartFromClick);
    }

    /**
     * The timer is made INVISIBLE rather than GONE so its space stays reserved.
     */
    private void hideViewsOnShutDown() {
        mDeviceLocationTv.setVisibility(View.GONE);
        mPmArea.setVisibility(View.GONE);
        mOutTitleLayout.setVisibility(View.GONE);
        mControlLayout.setVisibility(View.GONE);
        mOaDetailInfoLayout.setVisibility(View.GONE);
        mTimerlayout.setVisibility(View.INVISIBLE);
    }

    private void showViewsOnPowerOn() {
        mDeviceLocationTv.setVisibility(View.VISIBLE);
        mPmArea.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        mTimerlayout.setVisibility(View.VISIBLE);
        mOaDetailInfoLayout.setVisibility(View.VISIBLE);
        mOutTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Levels 0 and 0xFF share the best-air look. Any other value leaves color 0, which is fully
     * transparent, and the "- -" label, and keeps the current circle image.
     */
    private void updatePM25Color(int airLevel) {
        int color = 0;
        String levelStr = "- -";
        switch (airLevel) {
            case 0:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
                color = getResources().getColor(R.color.pm25level_distinction);
                levelStr = "空气优";
                break;
            case 1:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_ordinary);
                color = getResources().getColor(R.color.pm25level_average);
                levelStr = "空气一般";
                break;
            case 2:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_moderate);
                color = getResources().getColor(R.color.pm25level_medium_pollution);
                levelStr = "中度污染";
                break;
            case 3:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_danger);
                color = getResources().getColor(R.color.pm25level_serious_pollution);
                levelStr = "重度污染";
                break;
            case INVALID_DATA_FF:
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
                color = getResources().getColor(R.color.pm25level_distinction);
                levelStr = "空气优";
                break;
            default:
                break;
        }
        mPmValueTvFirst.setTextColor(color);
        mPollutionTvFirst.setText(levelStr);
        mPollutionTvFirst.setTextColor(color);
    }

    /**
     * goBack already finishes the activity and opens the app home; the super call then applies the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * A negative bottom margin equal to the navigation bar height lets the image extend under the
     * bar while the bar is showing.
     */
    public void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isNavBarShowing) {
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    /**
     * Returns the linear value unchanged, so the power button moves at constant speed; the flag
     * only records that progress has passed one tenth.
     */
    public class MyInterpolator extends LinearInterpolator {

        private boolean flag = false;

        @Override
        public float getInterpolation(float input) {
            if ((int) (10 * input) == 1 && !flag) {
                if (STARTING.equals(mPowerSate)) {

                } else if (CLOSING.equals(mPowerSate)) {

                }
                flag = true;
            }
            return super.getInterpolation(input);
        }
    }

    private void setTitle() {
        mTitleText.setText(CommonUtil.getMiniERVType());
    }

    /**
     * Views have real sizes once the window gains focus, so screen info, scale and the back image
     * are recomputed on every focus gain. Only on the first focus after onCreate, with the
     * "show_anim" extra set and the device running, is an air-quality animation played.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateScreenInfo();
            setMainLayoutScaleAndBackImageHeight();
            if (mIsFromOnCreate) {
                int status = getCorrectRunningStatus();
                boolean showAnim = getIntent().getBooleanExtra("show_anim", false);
                if (status == 1 && showAnim) {
                    int curAirLevel = CommonUtil.getAirLevel(MiniErvGetStatusService.getDevStateBean().getOaPM25Cur());
                    if (curAirLevel == 0) {
                        showGreenAnim();
                    } else {
                        showAirLevelAnim(false);
                    }
                }
                mIsFromOnCreate = false;
            }
        }
    }

    /**
     * Example: a full height of 2340 with a content bottom of 2214 and a 126px bar means the bar
     * is showing. Any other gap counts as hidden.
     */
    private void updateScreenInfo() {
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    private void setMainLayoutScaleAndBackImageHeight() {
        setMainLayoutScaleAndMoveToTop();
        resetBackImage();
    }

    /**
     * Example at density 3: 620dp is 1860px; with a bottom of 1800 and a 200px title bar the body
     * is 1600, so the scale is 1600/1860, about 0.86, and the shift is -(1860-1600)/2 = -130.
     * Scaling about the view's default center pivot shrinks it from both ends, and the shift lifts
     * it back up. When the body fits, the scale stays 1 and the shift comes out positive.
     */
    private void setMainLayoutScaleAndMoveToTop() {
        float bodyHeight = Utils.convertDpToPixel(HEIGHT_LAYOUT);
        int statusBarHeight = findViewById(R.id.title_bar_layout).getHeight();
        float screenBodyHeight = mScreenBottom - statusBarHeight;
        mLayoutScale = 1;
        if (bodyHeight > screenBodyHeight) {
            mLayoutScale = screenBodyHeight / bodyHeight;
        }
        setMainLayoutScale(mLayoutScale);
        mMainLayout.setTranslationY(-(bodyHeight - screenBodyHeight) / 2);
    }

    /**
     * CLOSING counts as off here but also as loading in isPowerLoding; the two overlap on purpose
     * for different checks.
     */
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
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        params.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(params);
    }

    private void setBackImageScale(float scaleX, float scaleY) {
        mBottomBackIv.setScaleX(scaleX);
        mBottomBackIv.setScaleY(scaleY);
    }

    private void computeBackImageScale() {
        int[] pos = new int[2];
        mIndicatorAndControlCenterView.getLocationOnScreen(pos);
        float indicatorY = pos[1];
        float toY = mScreenHeight - mBackImgHeight * 0.5f;
        float fromY = mScreenHeight - mBackImgHeight * 0.8f;
        mBackImgScaleY = (indicatorY - toY) / (fromY - toY);
    }

    /**
     * Sizes the image so that its lower 80% spans from the power button center view to the screen
     * bottom. Example: screen 2000 and a top of 1200 give 800/0.8 = 1000.
     */
    private void computeBackImageHeight() {
        int[] pos = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(pos);
        int screenHeight = mScreenHeight;
        int top = pos[1];
        mBackImgHeight = (screenHeight - top) / 0.8f;
    }

    /**
     * Height is computed and applied before the scale, because the scale formula reads
     * mBackImgHeight. During STARTING or CLOSING the scale is left to the running animation; only
     * the settled states set it.
     */
    private void resetBackImage() {
        computeBackImageHeight();
        setBackImageHeight();
        computeBackImageScale();
        if (isPowerOff()) {
            if (STANDBY.equals(mPowerSate)) {
                setBackImageScale(1f, 1f);
            }
        } else if (STARTED.equals(mPowerSate)) {
            setBackImageScale(2f, mBackImgScaleY);
        }
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    /**
     * Province and city come from shared preferences, each defaulting to a fixed city name, and
     * are shown joined. The label is visible only while powered on.
     */
    private void refreshLocation() {
        mProvince = (String) SharedPreferenceUtil.get(this, "MID_DEVICE_PROVINCE", "北京");
        mCity = (String) SharedPreferenceUtil.get(this, "MID_DEVICE_CITY", "北京");
        String location = mProvince + mCity;
        mDeviceLocationTv.setText(location);
        if (STARTED.equals(mPowerSate)) {
            mDeviceLocationTv.setVisibility(View.VISIBLE);
        } else {
            mDeviceLocationTv.setVisibility(View.GONE);
        }
    }

    /**
     * Status polling is stopped before leaving, so the service does not keep polling for a closed
     * screen.
     */
    private void goBack() {
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }

    /**
     * Read-only accessors exposing layout and power state to code that holds this activity.
     */
    public RelativeLayout getMainLayout() {
        return mMainLayout;
    }

    public int getScreenBottom() {
        return mScreenBottom;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public String getPowerSate() {
        return mPowerSate;
    }

    public ImageView getBottomBackIv() {
        return mBottomBackIv;
    }

    public View getIndicatorAndControlCenterView() {
        return mIndicatorAndControlCenterView;
    }

    public View getPowerBtnCenterView() {
        return mPowerBtnCenterView;
    }

    public boolean isNavBarShowing() {
        return mIsNavBarShowing;
    }

}

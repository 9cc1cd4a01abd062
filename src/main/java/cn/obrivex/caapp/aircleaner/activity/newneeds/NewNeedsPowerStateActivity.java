/*
 * Drives the main control screen for one device: it reads the latest status snapshot held by
 * NewNeedsGetStatusService, shows indoor readings on four swipeable pages plus outdoor PM2.5,
 * filter life and location, and sends power and air-volume commands through NetRequestMgr. The
 * displayed power state moves through STANDBY, STARTING, STARTED and CLOSING. A tap, or a report
 * that differs from the screen, starts a chain of AnimatUtil animations, and their end callbacks
 * advance the state and re-enable the power switch. Status reports can lag a command, so
 * getCorrectRunningStatus and getCorrectAirVolume keep the last requested value for a few seconds
 * before trusting a differing report. The main layout is scaled to fit the free height, and the
 * background image is sized from the on-screen positions of two marker views whenever focus, the
 * navigation bar or the filter notice changes.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStatusSetBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.AnimatUtil;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.aircleaner.view.JdNeedsTopContentLayout;
import cn.obrivex.caapp.aircleaner.view.MyCloseGestureDetector;
import cn.obrivex.caapp.aircleaner.view.MyGestureDetector;
import cn.obrivex.caapp.aircleaner.view.MyRelativeLayoutLeft;
import cn.obrivex.caapp.aircleaner.view.MyRelativeLayoutMiddle;
import cn.obrivex.caapp.aircleaner.view.MyRelativeLayoutRight;
import cn.obrivex.caapp.aircleaner.view.NeedsHistoryView;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks, raw touch gestures for page swiping, and the fling callbacks of the two
 * history-panel detectors, so all user input on this screen ends up in this class.
 */
public class NewNeedsPowerStateActivity extends NewNeedsBaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, MyGestureDetector.onFlingListener, MyCloseGestureDetector.onCloseFlingListener {
    private static final String TAG = "NewNeedsPowerStateActivity";
    /**
     * The four display states held in mPowerSate. STARTING and CLOSING mean an animation chain is
     * running, and most controls refuse input until it ends.
     */
    private static final String CLOSING = "closing";
    private static final String STANDBY = "standby";
    private static final String STARTED = "started";
    private static final String STARTING = "starting";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 2 for the
     * filter-detail screen and 1 for the timer screen.
     */
    private static final int FILTER_REQUEST_CODE = 2;
    /**
     * Outdoor PM2.5 value that refreshOaPM25 shows as the no-data text instead of a number.
     */
    private static final int INVALID_DATA_FFFF = 0xFFFF;
    /**
     * Page numbers double as dot positions in the round indicator. slideToLeft walks 0, 1, 2, 3,
     * so PAGE_PM25 is the rightmost page, and it is also the default page.
     */
    public static final int PAGE_PM25 = 3;
    private static final int PAGE_OXY = 0;
    private static final int PAGE_GAS = 1;
    private static final int PAGE_GUOMINYUAN = 2;
    private static final int TIMER_REQUEST_CODE = 1;
    /**
     * Air volume waiting to be sent. Each wind tap sets it, and MyHandler reads it when its
     * one-second delay expires, so only the last tap of a quick burst is sent.
     */
    private int airVolume;
    public ImageView mBackBtn = null;
    public ImageView mMoreBtn = null;
    public TextView mTitleText = null;
    private RelativeLayout mFilterNotifyLayout = null;
    private ImageView mCloseBtn = null;
    private TextView mBuyFilterBtn = null;
    private ImageView mStateIv = null;
    private RelativeLayout mPmArea = null;
    private TextView mPowerSateTv = null;
    private JdNeedsTopContentLayout mValueLayoutFirst = null;
    private JdNeedsTopContentLayout mValueLayoutSecond = null;
    /**
     * Id of whichever of the two content layouts shows the current page. The other layout is the
     * target for the next slide, and the two swap roles after each slide.
     */
    private int mCurrentContentPageViewId = R.id.value_layout_first;

    private RelativeLayout mFilterDetailInfoLayout = null;
    private LinearLayout mAutoCareLayout = null;
    private RelativeLayout mShowHistoryLayout = null;
    private MyRelativeLayoutLeft mWindAutoBtn = null;
    private MyRelativeLayoutMiddle mWindMuteBtn = null;
    private MyRelativeLayoutMiddle mWindMidBtn = null;
    private MyRelativeLayoutRight mWindHighBtn = null;
    private NeedsHistoryView mHistoryView = null;
    private ImageView mBottomBackIv = null;
    private RoundIndicatorView mIndicatorView = null;
    private LinearLayout mWindLayout = null;
    private ImageView mPowerSwitch = null;
    private ImageView mTimeBtn = null;
    private TextView mTimerTv = null;
    private TextView mTimerTv2 = null;
    private TextView mAutoCareTxt = null;
    private TextView mLocationView = null;
    private RelativeLayout mLocationLayout = null;

    private RelativeLayout mOutdoorPm25Layout = null;
    private TextView mOutdoorPm25Tv = null;

    private TextView mFilterLeftTv = null;
    private TextView mFilterKindTv = null;
    private ImageView mLeftArrowIv = null;
    private ImageView mRightArrowIv = null;
    private RelativeLayout mCloseHistory = null;
    /**
     * Displayed power state, one of the four constants above. While an animation plays it can
     * differ from what the device reports.
     */
    private String mPowerSate = STANDBY;
    /**
     * Vertical travel of the power switch in pixels, recomputed before each open or close
     * animation.
     */
    private float mPowerDistance = 0.0f;
    private float mControlHeight = 0.0f;

    private RelativeLayout mTimerlayout;
    private RelativeLayout mTimerlayout2;
    private RelativeLayout mHostinglayout;
    private boolean mIsChangePage = false;
    private int mCurrentPage = PAGE_PM25;
    private GestureDetector mGestureDetector = null;
    private GestureDetector mHistoryGestureDetector = null;
    private GestureDetector mCloseHistoryGestureDetector = null;
    private RelativeLayout mMainLayout;
    private RelativeLayout mFilterLeftLayout;
    private NewNeedsErvStateBean.Result mData = null;
    /**
     * Wall-clock times of the last power and air-volume commands. The getCorrect methods compare
     * them with the snapshot's timestamp to decide whether a differing report is still too early
     * to trust.
     */
    private long mRunningStatusSetTimestamp = -1;
    private long mAirVolumeSetTimestamp = -1;
    /**
     * Last requested or last accepted running state and air volume. -1 means nothing has been seen
     * yet, and the first report is then adopted as is.
     */
    private int mRunningStatus = -1;
    private int mAirVolume = -1;
    /**
     * Cleared when a power change starts and set again only in the end callbacks of the power
     * animations, so further taps on the switch are ignored until the chain finishes.
     */
    private boolean mIsPowerBtnClickable = true;
    /**
     * Circle animator handed back through getObjectAnimator when the start/stop circle animation
     * begins.
     */
    private ObjectAnimator mPowerCircleAnimator = null;

    /**
     * Navigation bar height and whether the bar is currently shown. Both decide the background
     * image margin and let layout changes caused by the bar be recognised.
     */
    private int mNavBarHeight = 0;
    private boolean mIsNavBarShowing = false;
    /**
     * Bottom edge of the content view from the latest layout pass. It serves as the usable height
     * when the main layout is scaled.
     */
    private int mScreenBottom = 0;
    private boolean mIsFromOnCreate = false;
    /**
     * Plain handler used only to delay the rescale after the filter notice is closed.
     */
    private Handler mHandler = new Handler();

    /**
     * Debounces air-volume sends. It holds the activity weakly, so a pending delayed message does
     * not keep a finished activity reachable.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Reused buffers for getLocationOnScreen in onFling, so no array is allocated on each fling.
     */
    private int[] mIndicatorLocation = new int[2];
    private int[] mHistoryLocation = new int[2];

    /**
     * Reacts to a new status snapshot. While a power animation runs, only the wind selection is
     * updated, because a full refresh would reset views the animation is moving. Otherwise the
     * whole screen is refreshed.
     */
    @Override
    protected void onStatusDataReceived() {
        // Does nothing while this screen is not in the foreground; onResume refreshes from the
        // newest snapshot when it returns.
        if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG)) {
            return;
        }
        if (STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate)) {
            mData = NewNeedsGetStatusService.getDevStateBean();
            if (mData != null) {
                // getCorrectAirVolume can return -1 when no value is known. In that case no case
                // matches and the current selection stays.
                switch (getCorrectAirVolume()) {
                    case 0:
                        setWindAutoSelected();
                        break;
                    case 1:
                        setWindMuteSelected();
                        break;
                    case 2:
                        setWindMidSelected();
                        break;
                    case 3:
                        setWindHiSelected();
                        break;
                }
            }

        } else {
            MyLog.d(TAG, "###  onReceive is called!");
            refreshUIByTheNewestData(true);
        }
    }

    /**
     * A location update only changes the province and city label.
     */
    @Override
    protected void onLocationDataReceived() {
        refreshLocation();
    }

    @Override
    protected void onMessageDataReceived() {

    }

    /**
     * Sets up the gesture detectors and screen measurements before initView. It then watches
     * layout changes so the layout is rescaled when the navigation bar shows or hides, and it asks
     * once for filter life.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newneeds_power_state);
        StatusBarUtil.initTitleBar(this, true);
        // Three detectors: the one fed by this activity's own touches handles page swipes, and the
        // other two open and close the history panel from their own touch areas.
        mGestureDetector = new GestureDetector(this, this);
        mHistoryGestureDetector = new GestureDetector(this, new MyGestureDetector(this));
        mCloseHistoryGestureDetector = new GestureDetector(this, new MyCloseGestureDetector(this));

        // Bar height is read once; every later check compares height changes with this exact
        // value.
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        // display size
        Display display = getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();

        // getRealSize includes the navigation bar and getSize excludes it, so their height
        // difference shows whether the bar is on screen. Example: real 2340 and visible 2214 with
        // a 126 px bar give a gap of 126, so the bar counts as showing.
        display.getRealSize(realSize);
        display.getSize(size);
        mScreenHeight = realSize.y;

        // A gap smaller than the bar but above zero counts as hidden. A zero gap leaves the flag
        // at its default false.
        if (realSize.y - size.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (realSize.y > size.y && realSize.y - size.y < mNavBarHeight) {
            mIsNavBarShowing = false;
        }

        mIsFromOnCreate = true;

        initView();

        // Runs on every layout pass. If the bottom edge moves by exactly the bar height, the bar
        // was hidden (bottom grew) or shown (bottom shrank). Other changes only update
        // mScreenBottom.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;

                        // With the bar hidden, the new bottom is the full usable height.
                        mScreenHeight = bottom;

                        setMainLayoutScaleAndBackImageHeight();
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;

                        // With the bar shown, the full height is the bottom from before it
                        // appeared.
                        mScreenHeight = oldBottom;

                        setMainLayoutScaleAndBackImageHeight();
                    }
                }
            }
        });
        //获取清新风滤网信息,滤网用完需要显示提示dialog
        getFilterMessageForNeeds();
    }

    /**
     * Binds views and listeners, then applies the power layout that matches the current snapshot
     * without animation. The snapshot must already exist in the service, because getRunSta is
     * called on it directly.
     */
    private void initView() {
        mData = NewNeedsGetStatusService.getDevStateBean();

        mAutoCareLayout = (LinearLayout) findViewById(R.id.autoCare);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mBottomBackIv = (ImageView) findViewById(R.id.back_animation_iv);
        mPowerSwitch = (ImageView) findViewById(R.id.power_switch_iv);

        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_tv);
        mAutoCareTxt = (TextView) findViewById(R.id.auto_care_txt);
        setTitle();
        mMoreBtn = (ImageView) findViewById(R.id.more_btn);
        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreBtn.setOnClickListener(this);

        View messageBtn = findViewById(R.id.message_btn);
        messageBtn.setVisibility(View.GONE);

        mFilterNotifyLayout = (RelativeLayout) findViewById(R.id.filter_notify_layout);
        mBuyFilterBtn = (TextView) findViewById(R.id.buy_filter_tv);
        mBuyFilterBtn.setOnClickListener(this);
        mCloseBtn = (ImageView) findViewById(R.id.close_iv);
        mCloseBtn.setOnClickListener(this);

        mPmArea = (RelativeLayout) findViewById(R.id.pm_area);

        mPowerSateTv = (TextView) findViewById(R.id.power_state_hint);
        mStateIv = (ImageView) findViewById(R.id.state_iv);

        mFilterDetailInfoLayout = (RelativeLayout) findViewById(R.id.filter_detail_info_layout);

        mValueLayoutFirst = (JdNeedsTopContentLayout) findViewById(R.id.value_layout_first);
        mValueLayoutSecond = (JdNeedsTopContentLayout) findViewById(R.id.value_layout_second);

        mIndicatorView = (RoundIndicatorView) findViewById(R.id.indicator_view);
        mIndicatorAndControlCenterView = findViewById(R.id.indicator_and_control_center_view);
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);

        mShowHistoryLayout = (RelativeLayout) findViewById(R.id.show_history_layout);
        // The handle area passes every touch to the history detector and always consumes it, so a
        // fling there can open the history panel.
        mShowHistoryLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mHistoryGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        mWindLayout = (LinearLayout) findViewById(R.id.wind_layout);
        mWindAutoBtn = ((MyRelativeLayoutLeft) findViewById(R.id.wind_auto_layout));
        mWindAutoBtn.setOnClickListener(this);
        mWindMuteBtn = ((MyRelativeLayoutMiddle) findViewById(R.id.wind_mute_layout));
        mWindMuteBtn.setOnClickListener(this);
        mWindMidBtn = ((MyRelativeLayoutMiddle) findViewById(R.id.wind_middle_layout));
        mWindMidBtn.setOnClickListener(this);
        mWindHighBtn = ((MyRelativeLayoutRight) findViewById(R.id.wind_high_layout));
        mWindHighBtn.setOnClickListener(this);
        mPowerSwitch.setOnClickListener(this);
        mTimeBtn = (ImageView) findViewById(R.id.time_btn);
        mTimerTv = (TextView) findViewById(R.id.timer_tv);
        mTimerTv2 = (TextView) findViewById(R.id.timer_tv2);
        mTimerlayout = (RelativeLayout) findViewById(R.id.timer_layout);
        mTimerlayout.setOnClickListener(this);
        mTimerlayout2 = (RelativeLayout) findViewById(R.id.timer_layout2);
        mTimerlayout2.setOnClickListener(this);
        mHostinglayout = (RelativeLayout) findViewById(R.id.hosting_layout);
        mHostinglayout.setOnClickListener(this);
        mHistoryView = (NeedsHistoryView) findViewById(R.id.history_view);
        // One dot per page.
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
        // Same pattern for the close area of the history panel, feeding the close detector.
        mCloseHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mCloseHistoryGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        mFilterLeftLayout = (RelativeLayout) findViewById(R.id.filter_title_layout);
        mFilterLeftLayout.setOnClickListener(this);

        // Run state 0 gets the off layout later, when onResume calls refreshUI. State 1 switches
        // straight to the on layout here. Any other value keeps the default STANDBY.
        if (mData.getRunSta() == 0) {
            mPowerSate = STANDBY;
            mCurrentPage = PAGE_PM25;
        } else if (mData.getRunSta() == 1) {
            mPowerSate = STARTED;
            mCurrentPage = PAGE_PM25;
            initToPowerOnStatus();
        }
    }


    /**
     * Resets to the PM2.5 page, restarts status polling if this screen is on top, reloads history,
     * and sets the displayed state straight from the device, so returning to the screen shows no
     * power animation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDefaultPager();
        refreshLocation();
        // The status service is started only when CommonUtil reports this activity as the top one.
        if (CommonUtil.isJdNeedsTopActivity(this, NewNeedsPowerStateActivity.class.getName())) {
            Intent intent = new Intent();
            intent.setClass(this, NewNeedsGetStatusService.class);
            startService(intent);
        }

        getHistoryData();

        int correctRunningStatus = getCorrectRunningStatus();

        // Jumps straight to a stable state. refreshUI then applies the matching static layout
        // instead of animating.
        if (correctRunningStatus == 0) mPowerSate = STANDBY;
        else if (correctRunningStatus == 1) mPowerSate = STARTED;

        refreshUIByTheNewestData(false);
        showFilterNotify();
    }

    /**
     * Applies the snapshot in mData to the whole screen. The static on and off layouts are applied
     * only when the device state already matches the displayed state. A mismatch is left to
     * checkPowerState near the end, which starts the transition animation.
     */
    private void refreshUI() {
        int correctRunningStatus = getCorrectRunningStatus();

        if (correctRunningStatus == 0 && STANDBY.equals(mPowerSate)) {
            //正常运行----待机
            setDefaultPager();
            initToPowerOffStatus();
        } else if (correctRunningStatus == 1 && STARTED.equals(mPowerSate)) {
            //正常运行----启动
            initToPowerOnStatus();
        }

        // Each refresher below checks the current page or power state itself, so calling all of
        // them is harmless when most have nothing to do.
        refreshOaPM25();
        refreshRaPM25();
        refreshOxy();
        refreshGAS();
        refreshAllergen();
        refreshAutoCare();
        refreshFilter();
        refreshIndicator();
        refreshAirVolume();
        refreshPowerButton();
        checkPowerState();
        showFilterNotify();
        mIsFromActivityResult = false;
    }

    /**
     * 更新室外PM25值
     */
    private void refreshOaPM25() {
        // A reading of 0xFFFF shows the no-data text. The colour still comes from the air level
        // computed from the raw value.
        int oxyValue = mData.getOaPMC();
        if (oxyValue == INVALID_DATA_FFFF) {
            mOutdoorPm25Tv.setText(String.valueOf(getResources().getString(R.string.no_data_str)));
        } else {
            mOutdoorPm25Tv.setText(String.valueOf(mData.getOaPMC()));
        }
        updateOaPM25Color(CommonUtil.getAirLevel(oxyValue));
    }

    /**
     * 更新室内PM25值
     */
    private void refreshRaPM25() {
        // Only the PM2.5 page shows this value. It goes into the current content layout, and the
        // other layout is hidden so no half-finished slide stays visible.
        if (mCurrentPage == PAGE_PM25) {
            int pm25Value = mData.getPm25C();
            if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
                mValueLayoutFirst.setContentValue(pm25Value);
                mValueLayoutFirst.setVisibility(View.VISIBLE);
                mValueLayoutSecond.setVisibility(View.GONE);
            } else {
                mValueLayoutSecond.setContentValue(pm25Value);
                mValueLayoutFirst.setVisibility(View.GONE);
                mValueLayoutSecond.setVisibility(View.VISIBLE);
            }
            updateCircleColor(mData.getPm25Level());
        }
    }

    /**
     * 更新室内氧气值
     */
    private void refreshOxy() {
        // On PAGE_OXY the circle colour comes from the reported oxy level, not from the raw value.
        if (mCurrentPage == PAGE_OXY) {
            int oxyValue = mData.getOxyC();
            if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
                mValueLayoutFirst.setContentValue(oxyValue);
            } else {
                mValueLayoutSecond.setContentValue(oxyValue);
            }
            updateCircleColorForLevel(mData.getOxyLevel());
        }
    }

    /**
     * 更新自动托管的值
     */
    private void refreshAutoCare() {
        // Returns without change unless the corrected device state is on and the displayed state
        // is STARTED, so nothing is altered during a transition.
        int runsta = getCorrectRunningStatus();
        boolean powerOnAnim = STARTED.equals(mPowerSate);
        boolean canRefreshAutoCare = runsta == 1 && powerOnAnim;
        if (!canRefreshAutoCare) {
            return;
        }

        // Modes 1 and 2 show the auto-care box, with grey or green text, and hide the timer. Any
        // other mode hides the box and shows an enabled timer.
        if (mData.getAutoCareRun() == 1) {
            mAutoCareLayout.setVisibility(View.VISIBLE);
            mTimerlayout.setVisibility(View.GONE);
            mAutoCareTxt.setText("自动托管");
            mAutoCareTxt.setTextColor(Color.parseColor("#525661"));
        } else if (mData.getAutoCareRun() == 2) {
            mAutoCareLayout.setVisibility(View.VISIBLE);
            mTimerlayout.setVisibility(View.GONE);
            mAutoCareTxt.setText("自动托管中");
            mAutoCareTxt.setTextColor(Color.parseColor("#38B14E"));
        } else {
            mAutoCareLayout.setVisibility(View.GONE);
            mTimerlayout.setVisibility(View.VISIBLE);
            mTimerlayout.setEnabled(true);
        }
    }

    /**
     * 更新甲醛值
     */
    private void refreshGAS() {
        // Fills the current layout with the gas value. The circle switch receives the raw value,
        // so only readings of 0, 1, 2 or 0xFF change the circle image.
        if (mCurrentPage == PAGE_GAS) {
            int gasValue = mData.getGasC();
            if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
                mValueLayoutFirst.setContentValue(gasValue);
                mValueLayoutSecond.setContentValue(mData.getOxyC());
            } else {
                mValueLayoutSecond.setContentValue(gasValue);
            }
            updateCircleColorForLevel(mData.getGasC());
        }
    }

    /**
     * 更新过敏原值
     */
    private void refreshAllergen() {
        // The raw allergen value is passed to the circle switch in the same way as on the gas
        // page.
        if (mCurrentPage == PAGE_GUOMINYUAN) {
            int allergenValue = mData.getAllergenC();
            if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
                mValueLayoutFirst.setContentValue(allergenValue);
            } else {
                mValueLayoutSecond.setContentValue(allergenValue);
            }
            updateCircleColorForLevel(allergenValue);
        }
    }

    /**
     * Filter life is a percentage. 0xFF means unknown and shows a dash placeholder. Values 0 and 1
     * are drawn in red and any other value in the normal colour; for example, 35 shows "35%" in
     * the normal colour.
     */
    private void refreshFilter() {
        int filterLeftTime = mData.getFilterTL();
        int kind = mData.getFilterKind();
        if (filterLeftTime == 0xFF) {
            mFilterLeftTv.setText("- -%");
        } else {
            mFilterLeftTv.setText(filterLeftTime + "%");
            if (filterLeftTime == 0 || filterLeftTime == 1) {
                mFilterLeftTv.setTextColor(getResources().getColor(R.color.red_normal));
            } else {
                mFilterLeftTv.setTextColor(getResources().getColor(R.color.colorModeTv));
            }
        }
        // Codes 0 to 2 map to three named filter types; any other code shows the filter-fault
        // text.
        String filterKind = getFilterKind(kind);
        mFilterKindTv.setText(filterKind); //滤网种类
    }

    /**
     * The indicator shows only in the stable on state, with the dot for the current page selected.
     */
    private void refreshIndicator() {
        if (STARTED.equals(mPowerSate)) {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setSelectedPosition(mCurrentPage);
        } else {
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wind buttons show only in STARTED. The selection follows the corrected air volume, so a
     * speed that was just tapped is not overwritten by a lagging report.
     */
    private void refreshAirVolume() {
        if (STARTED.equals(mPowerSate)) {
            mWindLayout.setVisibility(View.VISIBLE);
            switch (getCorrectAirVolume()) {
                case 0:
                    setWindAutoSelected();
                    break;
                case 1:
                    setWindMuteSelected();
                    break;
                case 2:
                    setWindMidSelected();
                    break;
                case 3:
                    setWindHiSelected();
                    break;
            }

        } else {
            mWindLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * STARTING and CLOSING leave both images alone, because the running animation sets them.
     */
    private void refreshPowerButton() {
        if (STARTED.equals(mPowerSate)) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
        } else if (STANDBY.equals(mPowerSate)) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mStateIv.setImageResource(R.drawable.dcerv_circle_power_off);
        }
    }

    /**
     * Location label built from saved preferences, with a fixed default for each part when nothing
     * is saved.
     */
    private void refreshLocation() {
        String province = (String) SharedPreferenceUtil.get(this, "NEEDS_DEVICE_PROVINCE", "北京");
        String city = (String) SharedPreferenceUtil.get(this, "NEEDS_DEVICE_CITY", "北京");
        String location = province + city;
        mLocationView.setText(location);
    }

    /**
     * 动画播放完成后检查状态是否正确
     */
    private void checkPowerState() {
        // Compares the displayed stable state with the corrected device state. When they differ,
        // it runs the same transition as a tap, but with needSendData false, because the change
        // came from a report and not from this screen.
        int correctRunningStatus = getCorrectRunningStatus();
        // STARTING and CLOSING match no case, so a running transition is never restarted here.
        switch (mPowerSate) {
            case STANDBY:
                if (correctRunningStatus == 1) {
                    //误差动画播放完成之后设备状态已经变为启动,要去启动动画
                    mIsPowerBtnClickable = false;
                    // Power-on always lands on the PM2.5 page.
                    mCurrentPage = PAGE_PM25;
                    mIsChangePage = true;
                    mPowerSate = STARTING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                }
                break;
            case STARTED:
                if (correctRunningStatus == 0) {
                    //误差动画播放完成之后设备状态已经变为关闭,要去关闭动画
                    mIsPowerBtnClickable = false;
                    mPowerSate = CLOSING;
                    dealRunningStatusChange(false);
                    mPowerSwitch.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Dispatches taps by view id. Most actions are refused while a power animation runs, and an
     * open history panel is closed first so the next action does not start underneath it.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_btn:
                // Leaving is blocked during STARTING or CLOSING.
                if (isPowerLoding()) {
                    return;
                }
                // Back closes the history panel first. Only a further press leaves, which also
                // stops status polling.
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                } else {
                    goBack();
                }
                break;
            case R.id.more_btn:
                if (isPowerLoding()) {
                    return;
                }
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                }
                intent = new Intent(this, NewNeedsSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.filter_title_layout:
                startActivity(new Intent(this, NewNeedsFilterActivity.class));
                break;
            case R.id.buy_filter_tv:
                // Opens the saved purchase URL in whatever app handles VIEW. Any exception from
                // parsing or starting it is caught, and the tap then does nothing.
                try {
                    intent = new Intent();
                    String buyFilterUrl = (String) SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL", "");
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(buyFilterUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case R.id.power_switch_iv:
                // Resets to the PM2.5 page even when the tap is then ignored.
                setDefaultPager();

                // Ignored while a previous power change is still animating.
                if (!mIsPowerBtnClickable) {
                    return;
                }
                // Without a network an error dialog appears and nothing is sent or animated.
                if (!NetWorkUtils.isNetworkConnected(this)) {
                    showErrorDialog(-1);
                    return;
                }
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                }
                // Starts the transition and sends the command. The flag stays false until the
                // animation chain ends.
                dealRunningStatusChange(true);
                mIsPowerBtnClickable = false;
                break;
            //定时
            case R.id.timer_layout:
                if (isPowerLoding()) {
                    return;
                }
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                }
                // FastClickUtils stops a quick double tap from opening the timer screen twice.
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, NewNeedsTimingSwitchActivity.class);
                    startActivityForResult(intent, TIMER_REQUEST_CODE);
                }

                break;
            case R.id.timer_layout2:
                if (isPowerLoding()) {
                    return;
                }
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistoryViewAnim();
                }
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, NewNeedsTimingSwitchActivity.class);
                    startActivityForResult(intent, TIMER_REQUEST_CODE);
                }
                break;

            case R.id.wind_auto_layout:
                // Tapping the speed that is already selected only reasserts the selection and
                // sends nothing.
                if (mWindAutoBtn.isSelected()) {
                    setWindAutoSelected();
                } else {
                    if (!NetWorkUtils.isNetworkConnected(this)) {
                        showErrorDialog(-1);
                        return;
                    }
                    // The UI changes at once, the timestamp opens the 5-second window in
                    // getCorrectAirVolume, and the send is delayed by 1 second. removeMessages
                    // drops any pending send, so tapping mute and then high within a second sends
                    // only 3.
                    setWindAutoSelected();
                    mAirVolumeSetTimestamp = System.currentTimeMillis();
                    airVolume = 0;
                    myHandler.removeMessages(0);
                    myHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case R.id.wind_mute_layout:
                if (mWindMuteBtn.isSelected()) {
                    setWindMuteSelected();
                } else {
                    if (!NetWorkUtils.isNetworkConnected(this)) {
                        showErrorDialog(-1);
                        return;
                    }
                    setWindMuteSelected();
                    mAirVolumeSetTimestamp = System.currentTimeMillis();
                    airVolume = 1;
                    myHandler.removeMessages(0);
                    myHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case R.id.wind_middle_layout:
                if (mWindMidBtn.isSelected()) {
                    setWindMidSelected();
                } else {
                    if (!NetWorkUtils.isNetworkConnected(this)) {
                        showErrorDialog(-1);
                        return;
                    }
                    setWindMidSelected();
                    mAirVolumeSetTimestamp = System.currentTimeMillis();
                    airVolume = 2;
                    myHandler.removeMessages(0);
                    myHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case R.id.wind_high_layout:
                if (mWindHighBtn.isSelected()) {
                    setWindHiSelected();
                } else {
                    if (!NetWorkUtils.isNetworkConnected(this)) {
                        showErrorDialog(-1);
                        return;
                    }
                    setWindHiSelected();
                    mAirVolumeSetTimestamp = System.currentTimeMillis();
                    airVolume = 3;
                    myHandler.removeMessages(0);
                    myHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            // The left arrow moves towards lower page numbers and the right arrow towards
            // PAGE_PM25.
            case R.id.left_arrow_iv:
                slideToRight();
                break;
            case R.id.right_arrow_iv:
                slideToLeft();
                break;
            case R.id.close_iv:
                // The notice is hidden first. The rescale waits 50 ms so that the layout pass
                // removing the notice has run, and the free height is measured without it.
                mFilterNotifyLayout.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMainLayoutScaleAndBackImageHeight();
                    }
                }, 50);
                // Recording the dismiss time makes showFilterNotify skip its checks for the next 2
                // seconds, and the server is asked to close the purchase reminder.
                NewNeedsGetStatusService.setsFilterRemindTimeTamp(System.currentTimeMillis());
                closePurchaseRemind();
                break;
            case R.id.hosting_layout:
                break;
        }
    }

    /**
     * Each of these four setters marks exactly one wind button as selected and clears the other
     * three.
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
     * Screen touches not consumed by a child view go to the page-swipe detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Only onFling is used; the remaining gesture callbacks report nothing handled.
     */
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
     * Handles a page swipe. Only a mainly horizontal fling in STARTED changes page. Example: dx
     * -200 with dy 50 calls slideToLeft, while dx 50 with dy 200 does nothing.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        if (event2 == null || event1 == null) {
            return false;
        }
        // Positions are read at fling time because the layout can be scaled and shifted.
        mIndicatorView.getLocationOnScreen(mIndicatorLocation);

        float indicatorLocationY = mIndicatorLocation[1];

        mShowHistoryLayout.getLocationOnScreen(mHistoryLocation);

        int x = mHistoryLocation[0];
        int y = mHistoryLocation[1];

        // The screen Y of the indicator's top edge is the lower limit. Flings that start or end
        // below it are left to the controls and the history handle.
        if (event1.getY() > indicatorLocationY || event2.getY() > indicatorLocationY) {
            return false;
        }
        boolean canScroll = STARTED.equals(mPowerSate) && Math.abs(event2.getX() - event1.getX()) > Math.abs(event2.getY() - event1.getY());
        if (canScroll) {
            if (event2.getX() - event1.getX() < 0) {
                slideToLeft();
                return true;
            } else {
                slideToRight();
                return true;
            }
        }

        // Other flings above the indicator are still reported as handled.
        return true;
    }

    /**
     * First stage of a power change: the circle animation on the state image and the text
     * animation. When the circle ends, STARTING reveals the on-state views and CLOSING shows the
     * closed text and off icon. Both then chain to powerSucessAnimation.
     */
    private void startPowerAnimation(boolean needSendDataIfAnim) {
        AnimatUtil.AnimatEndCallBack animatEndCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    // up animation
                    mIndicatorView.setVisibility(View.VISIBLE);
                    mPmArea.setVisibility(View.VISIBLE);
                    mFilterDetailInfoLayout.setVisibility(View.VISIBLE);
                    setViewShowAndEnable(mShowHistoryLayout);
                    showRaDetail();

                } else if (CLOSING.equals(mPowerSate)) {
                    // down animation
                    mPowerSateTv.setText(getResources().getString(R.string.closed_text));
                    mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
                }
                powerSucessAnimation();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {
                // Keeps the running circle animator.
                mPowerCircleAnimator = objectAnimator;
            }
        };
        AnimatUtil.startCicleAnimat(mStateIv, animatEndCallBack, needSendDataIfAnim);
        int oaPM25Value = mData.getOaPMC();
        int pm25value = mData.getPm25C();
        AnimatUtil.startTextAnimat(mPmArea, mPowerSateTv);

        // When closing, views are hidden now except the wind row. It stays visible so
        // powerIvCloseAnimation can slide it out.
        if (CLOSING.equals(mPowerSate)) {
            hideViewsOnShutDown();
            mWindLayout.setVisibility(View.VISIBLE);
            powerIvCloseAnimation();
        }
    }

    /**
     * Sets the circle image from the indoor PM2.5 level once the start circle finishes.
     */
    private void showRaDetail() {

        int oaPM25Value = mData.getOaPMC();

        //更新Circle颜色
        int pm25Level = mData.getPm25Level();
        updateCircleColor(pm25Level);
    }

    /**
     * Second stage. For STARTING, its end hides the status text and starts the final open
     * animation, which sets STARTED. For CLOSING, it restores the off circle, sets STANDBY and
     * re-enables the switch, which ends the chain.
     */
    private void powerSucessAnimation() {
        AnimatUtil.AnimatEndCallBack animatEndCallBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                if (STARTING.equals(mPowerSate)) {
                    mPowerSateTv.setVisibility(View.GONE);
                    int pm25value = mData.getPm25C();
                    if (pm25value < 0 || pm25value > 1000) {
                        int pmValue = mData.getPm25C();
                    }
                    powerIvOpenAnimation();
                    mCurrentPage = PAGE_PM25;
                    mIsChangePage = true;
                    mIndicatorView.setSelectedPosition(mCurrentPage);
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
        // The last argument tells AnimatUtil to use the power-off variant.
        AnimatUtil.openSuccTextAnimat(mPowerSateTv, mPmArea, animatEndCallBack, CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate));
    }

    /**
     * Final stage of power-on. It reveals the arrow, location and outdoor value, shrinks the power
     * switch and moves it down, and animates the wind row and background image into their on
     * positions.
     */
    private void powerIvOpenAnimation() {
        mLeftArrowIv.setVisibility(View.VISIBLE);
        mLocationLayout.setVisibility(View.VISIBLE);
        mOutdoorPm25Layout.setVisibility(View.VISIBLE);

        // Travel comes from fixed layout positions: the switch centre at 380 + 150/2 = 455 dp and
        // the target at 500 + 50/2 = 525 dp, so the switch moves 70 dp, converted to pixels.
        float powerCircleLayoutLocationY = Utils.convertDpToPixel(380);
        float filterLocationY = Utils.convertDpToPixel(500) + Utils.convertDpToPixel(50) / 2;
        powerCircleLayoutLocationY += Utils.convertDpToPixel(150) / 2;
        mPowerDistance = filterLocationY - powerCircleLayoutLocationY;
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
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
        AnimatUtil.powerBtnOpenAnimat(mPowerSwitch, (new MyInterpolator()), callBack, mPowerDistance);

        refreshAutoCare();

        mIndicatorView.setVisibility(View.VISIBLE);
        mWindLayout.setVisibility(View.VISIBLE);
        // The measured height of the wind row sets how far it slides in.
        mControlHeight = mWindLayout.getMeasuredHeight();
        AnimatUtil.controlVisibleAnimat(mWindLayout, mControlHeight);

        // Still STARTING, so resetBackImage only recomputes height and target scale and leaves the
        // current scale for bottomIvOpenAnimat to animate towards mBackImgScaleY.
        resetBackImage();
        AnimatUtil.bottomIvOpenAnimat(mBottomBackIv, mBackImgScaleY);
    }

    /**
     * Reverse of the open animation. The start point gains 65 dp, giving 455 + 65 = 520 dp against
     * a target of 525 dp, so the computed travel is 5 dp.
     */
    private void powerIvCloseAnimation() {
        float powerCircleLayoutLocationY = Utils.convertDpToPixel(380);
        float filterLocationY = Utils.convertDpToPixel(500) + Utils.convertDpToPixel(50) / 2;
        powerCircleLayoutLocationY += Utils.convertDpToPixel(150) / 2;
        powerCircleLayoutLocationY += Utils.convertDpToPixel(65);
        mPowerDistance = filterLocationY - powerCircleLayoutLocationY;

        // Selects the PM2.5 dot before the indicator is hidden at the end.
        mIndicatorView.setSelectedPosition(PAGE_PM25);

        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                // Only the switch's enabled state is restored here. mIsPowerBtnClickable returns
                // in the end callback of powerSucessAnimation.
                mIndicatorView.setVisibility(View.INVISIBLE);
                mPowerSwitch.setEnabled(true);
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };
        AnimatUtil.powerBtnCloseAnimat(mPowerSwitch, (new MyInterpolator()), callBack, mPowerDistance);

        mControlHeight = mWindLayout.getMeasuredHeight();
        AnimatUtil.controlInvisibleAnimat(mWindLayout, mControlHeight, new Animator.AnimatorListener() {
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

        // Still CLOSING, so only height and target scale are recomputed, and the close animation
        // drives the scale.
        resetBackImage();
        AnimatUtil.bottomIvCloseAnimat(mBottomBackIv, mBackImgScaleY);
    }

    /**
     * Linear interpolator used by the power switch animations. The value it returns is the base
     * class's linear value.
     */
    public class MyInterpolator extends LinearInterpolator {

        private boolean flag = false;

        @Override
        public float getInterpolation(float input) {
            if ((int) (input * 10) == 1 && !flag) {
                flag = true;
            }
            return super.getInterpolation(input);
        }
    }

    /**
     * Slides between the two content layouts. At the end it clears the page-change flag, refreshes
     * the outdoor value and, if a power-on is still STARTING, marks it STARTED.
     */
    private void pmLayoutRightAnimation(RelativeLayout fromView, RelativeLayout toView, boolean needSendData) {
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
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
        // The power-on variant of the slide is chosen while STARTING.
        if (STARTING.equals(mPowerSate)) {
            AnimatUtil.pmLayoutRightAnimationOnPowerOn(fromView, toView, callBack);
        } else {
            AnimatUtil.pmLayoutRightAnimation(fromView, toView, callBack);
        }
    }

    /**
     * Left-slide counterpart, without the STARTING handling.
     */
    private void pmLayoutLeftAnimation(RelativeLayout fromView, RelativeLayout toView) {
        AnimatUtil.AnimatEndCallBack callBack = new AnimatUtil.AnimatEndCallBack() {
            @Override
            public void onAnimationEnd() {
                mIsChangePage = false;
                refreshOaPM25();
            }

            @Override
            public void getObjectAnimator(ObjectAnimator objectAnimator) {

            }
        };

        AnimatUtil.pmLayoutLeftAnimation(fromView, toView, callBack);
    }

    /**
     * A fling on the handle opens the history panel; a fling on its close area hides it.
     */
    @Override
    public void onFlingListener() {
        showHistoryView();
    }

    @Override
    public void onCloseFlingListener() {
        hideHistoryViewAnim();
    }

    /**
     * Cancelled results are ignored. The timer screen returns its label text for both timer views.
     * The filter screen returns a filter-life value, 0 when absent, which is sent to the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == TIMER_REQUEST_CODE) {
            String timerString = data.getStringExtra("timer");
            mTimerTv.setText(timerString);
            mTimerTv2.setText(timerString);
        } else if (requestCode == FILTER_REQUEST_CODE) {
            setFilterLeft(data.getIntExtra("left", 0));
        }
    }

    /**
     * Shows a one-button prompt with the message Util supplies for the error code, dismissed by
     * its OK button.
     */
    private void showErrorDialog(int errorCode) {
        String errorMsg = Util.getServerErrMsg(errorCode);
        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, view);

        TextView tvDetail = (TextView) view.findViewById(R.id.prompt_detail);
        tvDetail.setText(errorMsg);

        Button btnOK = (Button) view.findViewById(R.id.prompt_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Delivers the debounced air-volume send. Message 0 reads the activity's airVolume at delivery
     * time, so the last tap before the delay wins. Once the activity has been collected, the
     * message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NewNeedsPowerStateActivity> weakReference;

        public MyHandler(NewNeedsPowerStateActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NewNeedsPowerStateActivity activity = weakReference.get();
            if (activity == null)//if activity is null,return
                return;

            if (msg.what == 0) {
                activity.changeAirVolume(activity.airVolume);
            }
        }
    }

    /**
     * 设置风量
     */
    private void changeAirVolume(int airVolume) {
        // Sends only the air-volume field. An auth error stops polling and logs out; other errors
        // show a dialog.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        NetRequestMgr mgr = NetRequestMgr.getInstance(this.getBaseContext());
        NewNeedsErvStatusSetBean bean = new NewNeedsErvStatusSetBean();
        bean.setAirVo(airVolume);
        Map<String, Object> parameters = ParamSettingUtil.createSetStatusJDNeedsErvParam(this, bean);
        mgr.sendRequest(Common.MSG_TYPE.MSG_JDNEEDSERV_SET_STATUS, parameters, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int error) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + error);
                if (error == Common.SERERR_AUTHERROR) {
                    CommonUtils.stopGetStatusService(NewNeedsPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(NewNeedsPowerStateActivity.this, error);
                }
            }
        }, true);

        // Set here rather than in the success callback, so getCorrectAirVolume keeps showing the
        // requested speed until its 5-second window passes.
        mAirVolume = airVolume;
    }

    /**
     * 设置开关机
     */
    private void changeRunningStatus(int runningState) {
        // The timestamp is taken before sending, so the 7-second window in getCorrectRunningStatus
        // starts with the command.
        mRunningStatusSetTimestamp = System.currentTimeMillis();
        NetRequestMgr mgr = NetRequestMgr.getInstance(this.getBaseContext());
        NewNeedsErvStatusSetBean bean = new NewNeedsErvStatusSetBean();
        bean.setRunSta(runningState);
        Map<String, Object> parameters = ParamSettingUtil.createSetStatusJDNeedsErvParam(this, bean);
        mgr.sendRequest(Common.MSG_TYPE.MSG_JDNEEDSERV_SET_STATUS, parameters, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.d(TAG, "jsonData = " + jsonData);
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int error) {
                MyLog.e(TAG, "type = " + type + "  errorCode = " + error);
                if (error == Common.SERERR_AUTHERROR) {
                    CommonUtils.stopGetStatusService(NewNeedsPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(NewNeedsPowerStateActivity.this, error);
                }
            }
        }, true);

        // Set here rather than in the success callback, so the requested state is shown even while
        // reports still carry the old one.
        mRunningStatus = runningState;
        MyLog.d(TAG, "#### changeRunningStatus mRunningStatus = " + mRunningStatus);
    }

    /**
     * 使用最新的数据刷新TopContentLayout中的内容
     */
    private void refreshUIByTheNewestData(boolean needSendDataIfAnim) {
        // Takes the newest snapshot from the service. If none exists yet, the screen is left as it
        // is.
        mData = NewNeedsGetStatusService.getDevStateBean();
        if (mData != null) {
            mPmArea.setVisibility(View.VISIBLE);
            // Re-enabled before refreshUI. If checkPowerState then starts a transition,
            // dealRunningStatusChange disables it again.
            mPowerSwitch.setEnabled(true);
            refreshUI();
        }
    }

    private boolean mIsFromActivityResult = false;

    private int mAnimId = 0;

    /**
     * Places the on-state layout without animation. The switch is shrunk to 0.33 and moved 70 dp
     * down only when its scale is exactly 1, so repeated calls leave an already placed switch
     * alone.
     */
    private void initToPowerOnStatus() {
        showViewsOnPowerOn();

        if (mPowerSwitch.getScaleX() == 1.0f) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_on);
            float powerCircleLayoutLocationY = Utils.convertDpToPixel(380);
            float filterLocationY = Utils.convertDpToPixel(500) + Utils.convertDpToPixel(50) / 2;
            powerCircleLayoutLocationY += Utils.convertDpToPixel(150) / 2;
            float powerDistance = filterLocationY - powerCircleLayoutLocationY;
            mPowerSwitch.setScaleX(0.33f);
            mPowerSwitch.setScaleY(0.33f);
            mPowerSwitch.setTranslationY(powerDistance);
            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.GONE);
    }

    /**
     * Places the off-state layout. A switch scaled below 1 is restored to full size and moved to
     * -5 dp, the negative of the close travel, and the closed text is shown.
     */
    private void initToPowerOffStatus() {
        hideViewsOnShutDown();

        if (mPowerSwitch.getScaleX() < 1.0f) {
            mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_off);
            mPowerSwitch.setScaleX(1.0f);
            mPowerSwitch.setScaleY(1.0f);
            float powerCircleLayoutLocationY = Utils.convertDpToPixel(380);
            float filterLocationY = Utils.convertDpToPixel(500) + Utils.convertDpToPixel(50) / 2;
            powerCircleLayoutLocationY += Utils.convertDpToPixel(150) / 2;
            powerCircleLayoutLocationY += Utils.convertDpToPixel(65);
            float powerDistance = filterLocationY - powerCircleLayoutLocationY;
            mPowerSwitch.setTranslationY(-powerDistance);
            resetBackImage();
        }
        mPowerSateTv.setVisibility(View.VISIBLE);
        mPowerSateTv.setText(getResources().getString(R.string.closed_text));
    }

    /**
     * 返回正确的运行状态
     */
    private int getCorrectRunningStatus() {
        // Returns the reported run state unless it disagrees with the last request within 7
        // seconds of it. Example: power-on is sent at time T and mRunningStatus is 1. A report
        // stamped T+3000 that still says 0 returns 1, while one stamped T+8000 returns 0 and is
        // adopted.
        int running = mData.getRunSta();

        if (mRunningStatus == -1) {
            mRunningStatus = running;
        }

        // With no request since the last accepted value, mRunningStatus equals the report and this
        // branch is skipped.
        if (running != mRunningStatus) {
            long timerRunning = mData.getTimestamp() - mRunningStatusSetTimestamp;

            if (timerRunning < 7000) {
                running = mRunningStatus;
            } else {
                mRunningStatus = running;
            }
        }
        return running;
    }

    /**
     * Same rule for air volume, with a 5-second window.
     */
    private int getCorrectAirVolume() {
        int airVolume = mData.getAirVo();

        // A reported 0xFF means no value, so the remembered one is returned, which is -1 if
        // nothing has been seen yet.
        if (airVolume == 0xFF) {
            return mAirVolume;
        }

        if (mAirVolume == -1) {
            mAirVolume = airVolume;
        }

        if (airVolume != mAirVolume) {
            long timerRunning = mData.getTimestamp() - mAirVolumeSetTimestamp;

            if (timerRunning < 5000) {
                airVolume = mAirVolume;
            } else {
                mAirVolume = airVolume;
            }
        }
        return airVolume;
    }

    /**
     * Starts a power transition from a stable state: STANDBY becomes STARTING and STARTED becomes
     * CLOSING. The command is sent only when needSendData is true. The switch is disabled and
     * greyed, the circle and text show the transition, and the animation chain begins.
     */
    private void dealRunningStatusChange(boolean needSendData) {
        mPowerSwitch.setEnabled(false);
        mPowerSwitch.setImageResource(R.drawable.dcerv_icon_power_disable);
        // A state that is already STARTING or CLOSING is left as it is, and only the animation is
        // started again.
        if (STANDBY.equals(mPowerSate)) {
            mPowerSate = STARTING;

            if (needSendData) {
                changeRunningStatus(1);
            }
        } else if (STARTED.equals(mPowerSate)) {
            mPowerSate = CLOSING;

            if (needSendData) {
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

        startPowerAnimation(needSendData);
    }

    /**
     * Hides everything tied to the on state. Some views are made invisible and disabled rather
     * than gone, so they keep their space and take no taps.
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
        setViewHideAndDisable(mAutoCareLayout);
        setViewHideAndDisable(mFilterDetailInfoLayout);
        setViewHideAndDisable(mShowHistoryLayout);
    }

    /**
     * Arrows follow the page position: no right arrow on PAGE_PM25, no left arrow on PAGE_OXY, and
     * both on the two middle pages.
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
        } else if (mCurrentPage == PAGE_OXY) {
            mLeftArrowIv.setVisibility(View.GONE);
            mRightArrowIv.setVisibility(View.VISIBLE);
        } else {
            mLeftArrowIv.setVisibility(View.VISIBLE);
            mRightArrowIv.setVisibility(View.VISIBLE);
        }

        refreshAutoCare();

        setViewShowAndEnable(mShowHistoryLayout);
        setViewShowAndEnable(mFilterDetailInfoLayout);
    }

    /**
     * Description 根据不同页面刷新中间的圆形图
     **/
    private void updateCircleColor(int level) {
        // Levels 0, 1 and 2 pick the three circle images, and 0xFF, meaning no level, uses the
        // same image as 2. Any other value leaves the image unchanged.
        switch (level) {
            case 0: {
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_moderate);
            }
            break;
            case 1: {
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_danger);
            }
            break;
            case 2: {
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
            }
            break;
            case 0xFF: {
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
            }
        }
    }

    /**
     * Same mapping as updateCircleColor, used for the non-PM2.5 pages.
     */
    private void updateCircleColorForLevel(int level) {
        switch (level) {
            case 0: {
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_moderate);
            }
            break;
            case 1: {
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_danger);
            }
            break;
            case 2: {
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
            }
            break;
            case 0xFF: {
                mStateIv.setImageResource(R.drawable.dcerv_bg_circle_bule);
            }
        }
    }

    /**
     * Description 更新室外PM2.5数值颜色
     **/
    private void updateOaPM25Color(int level) {
        // Any level outside 0, 1, 2 and 0xFF sets text colour 0, which is fully transparent.
        int color;
        switch (level) {
            case 0: { //良
                color = getResources().getColor(R.color.pm25level_distinction);
                break;
            }

            case 1: { //重度污染
                color = getResources().getColor(R.color.pm25level_serious_pollution);
                break;
            }

            case 2: {//中度污染
                color = getResources().getColor(R.color.pm25level_medium_pollution);
                break;
            }
            case 0xFF: {
                color = getResources().getColor(R.color.pm25level_distinction);
                break;
            }
            default:
                color = 0;
                break;
        }

        mOutdoorPm25Tv.setTextColor(color);
    }

    /**
     * Hardware back behaves like the back button, but is not blocked during power animations.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (mHistoryView.getVisibility() == View.VISIBLE) {
            hideHistoryViewAnim();
        } else {
            goBack();
        }
    }


    /**
     * A negative bottom margin equal to the bar height lets the background image reach under a
     * showing navigation bar.
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isNavBarShowing) {
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    private void setTitle() {
        mTitleText.setText(NewNeedsGetStatusService.getDeviceType());
    }

    /**
     * Once the window has focus the views have been laid out, so their positions can be measured
     * for scaling and for the background image.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateScreenInfo();
            setMainLayoutScaleAndBackImageHeight();
            mIsFromOnCreate = false;
        }
    }

    /**
     * The bar counts as showing only when the full height minus the content bottom equals the bar
     * height exactly.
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

    private float mLayoutScale = 1.0f;

    /**
     * Scales the main layout down to fit the height left below the title bar and, when shown, the
     * filter notice, against a design height of 640 dp.
     */
    private void setMainLayoutScaleAndMoveToTop() {
        // Scaling uses the view's pivot, by default its centre, so the layout is shifted up by
        // half the overflow to keep its top in place. Example: a 1920 px design with 1700 px free
        // gives a scale of about 0.885 and a translation of -110 px.
        float height = Utils.convertDpToPixel(640);
        int titleBarHeight = findViewById(R.id.title_bar_layout).getHeight();
        int filterNotifyLayoutHeight = mFilterNotifyLayout.getHeight();
        float canUsedHeight;
        if (mFilterNotifyLayout.getVisibility() == View.VISIBLE) {
            canUsedHeight = mScreenBottom - titleBarHeight - filterNotifyLayoutHeight;
        } else {
            canUsedHeight = mScreenBottom - titleBarHeight;
        }

        // Reset on every call so that a larger free area, such as after the notice is closed,
        // restores full size. The translation set below is cleared when the scale returns to 1.
        mLayoutScale = 1.0f;
        if (height > canUsedHeight) {
            mLayoutScale = canUsedHeight / height;
        }

        setMainLayoutScale(mLayoutScale);

        if (mLayoutScale != 1.0f) {
            mMainLayout.setTranslationY(-(height - canUsedHeight) / 2);
        } else {
            mMainLayout.setTranslationY(0);
        }
    }

    /**
     * Off-side states, including the closing transition.
     */
    private boolean isPowerOff() {
        return CLOSING.equals(mPowerSate) || STANDBY.equals(mPowerSate);
    }

    /**
     * True while any power animation chain is running.
     */
    private boolean isPowerLoding() {
        return STARTING.equals(mPowerSate) || CLOSING.equals(mPowerSate);
    }

    private void setMainLayoutScale(float scale) {
        mMainLayout.setScaleY(scale);
        mMainLayout.setScaleX(scale);
    }

    /**
     * Full height in pixels, including the bar's space when the bar is showing. Background image
     * sizing is measured against it.
     */
    private int mScreenHeight = 0;
    /**
     * Vertical scale that brings the background image to its on-state position; applied directly
     * in STARTED and used as the animation target during transitions.
     */
    private float mBackImgScaleY = 1.0f;
    private float mBackImgHeight = 0.0f;
    /**
     * Invisible marker views whose screen positions anchor the background image: one for the power
     * button centre, one for the indicator and controls.
     */
    private View mIndicatorAndControlCenterView;
    private View mPowerBtnCenterView;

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
        int[] mIndicatorAndControlCenterViewLocation = new int[2];
        mIndicatorAndControlCenterView.getLocationOnScreen(mIndicatorAndControlCenterViewLocation);
        float mIndicatorAndControlCenterViewY = mIndicatorAndControlCenterViewLocation[1];
        MyLog.d(TAG, "### mIndicatorAndControlCenterViewY = " + mIndicatorAndControlCenterViewY);
        float mBottomBackIvCenterYByInitScale = mScreenHeight - mBackImgHeight * 0.5f;
        // The centre is at screenHeight - 0.5H and that line at screenHeight - 0.8H, so the
        // denominator is -0.3H. Example: screen 2000, H 1000 and marker 900 give (900 - 1500) /
        // (1200 - 1500) = 2.
        mBackImgScaleY = (mIndicatorAndControlCenterViewY - mBottomBackIvCenterYByInitScale) / ((mScreenHeight - mBackImgHeight * 0.8f) - mBottomBackIvCenterYByInitScale);
    }

    /**
     * Sizes the image so the power button marker sits 80% of the image height above the screen
     * bottom.
     */
    private void computeBackImageHeight() {
        int[] mPowerBtnCenterViewLocation = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(mPowerBtnCenterViewLocation);
        int mPowerBtnCenterViewY = mPowerBtnCenterViewLocation[1];
        MyLog.d(TAG, "### powerBtnCenterViewY = " + mPowerBtnCenterViewY);
        // H = (screenHeight - markerY) / 0.8. Example: screen 2000 and marker at 1200 give H =
        // 1000, whose 80% line is at 1200.
        mBackImgHeight = (mScreenHeight - mPowerBtnCenterViewY) / 0.8f;
    }

    /**
     * The height must be applied before the scale is computed, because the scale formula depends
     * on it.
     */
    private void resetBackImage() {
        computeBackImageHeight();
        setBackImageHeight();
        computeBackImageScale();

        // STANDBY resets the scale to 1 and STARTED applies 2 across with the computed height
        // scale. During transitions only the target is stored, for the running animation.
        if (isPowerOff()) {
            if (STANDBY.equals(mPowerSate)) {
                setBackImageScale(1.0f, 1.0f);
            }
        } else if (STARTED.equals(mPowerSate)) {
            setBackImageScale(2, mBackImgScaleY);
        }

        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    /**
     * Leaving this screen stops status polling and returns to the app home.
     */
    private void goBack() {
        CommonUtils.stopGetStatusService(this);
        CommonUtils.gotoAppHome(this);
        finish();
    }

    /**
     * Invisible keeps the view's space in the layout, and disabling stops taps on it while hidden.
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
     * Height the history panel slides through, measured each time the panel opens.
     */
    private int mHistoryViewHeight = 0;

    /**
     * Opens the history chart for the current page. History type codes are 4 for PAGE_OXY, 1 for
     * PAGE_GAS, 3 for PAGE_GUOMINYUAN and 0 for PAGE_PM25. The height is measured before the slide
     * starts.
     */
    private void showHistoryView() {
        int type = 0;

        switch (mCurrentPage) {
            case PAGE_OXY:
                type = 4;
                break;
            case PAGE_GAS:
                type = 1;
                break;
            case PAGE_GUOMINYUAN:
                type = 3;
                break;
        }

        mHistoryView.initHistoryViewByType(type, mCurrentPage);

        computeHistoryViewHeight();
        setHistoryViewHeight();
        showHistoryViewAnim();
    }

    /**
     * The panel height is the handle's screen Y minus the title bar height, so the panel fills the
     * space above the handle.
     */
    private void computeHistoryViewHeight() {
        int[] mShowHistoryLayoutLocation = new int[2];
        mShowHistoryLayout.getLocationOnScreen(mShowHistoryLayoutLocation);
        int mShowHistoryLayoutY = mShowHistoryLayoutLocation[1];
        int titleBarHeight = findViewById(R.id.title_bar_layout).getHeight();
        mHistoryViewHeight = mShowHistoryLayoutY - titleBarHeight;
    }

    /**
     * When the handle is visible, the panel also covers it.
     */
    private void setHistoryViewHeight() {
        if (mShowHistoryLayout.getVisibility() == View.VISIBLE) {
            mHistoryView.setLayoutHeight(mHistoryViewHeight + mShowHistoryLayout.getHeight());
        } else {
            mHistoryView.setLayoutHeight(mHistoryViewHeight);
        }
    }

    private void showHistoryViewAnim() {
        // Slides up from its own height to 0 in 500 ms.
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(mHistoryView, "translationY", mHistoryViewHeight, 0);
        // The alpha keyframes 0, 0, 0, 1 are evenly spaced, so the panel stays transparent for the
        // first two thirds and fades in during the last third.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mHistoryView, "alpha", 0, 0, 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(showAnim, alphaAnim);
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

    private void hideHistoryViewAnim() {
        // Reverse: alpha 1, 0, 0, 0 fades the panel out in the first third while it slides down,
        // and it is set GONE at the end so it takes no touches.
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mHistoryView, "translationY", 0, mHistoryViewHeight);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mHistoryView, "alpha", 1, 0, 0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(hideAnim, alphaAnim);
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
     * Requests day history for the saved device id, with the user id and a token derived from that
     * id.
     */
    private void getHistoryData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this.getBaseContext());
        Map<String, Object> parameters = new HashMap<String, Object>();
        String sConsumerDeviceId = (String) SharedPreferenceUtil.get(this, "DEVICE_ID", "");
        String token = Util.hashEncryptForDevId(sConsumerDeviceId);
        parameters.put("usrId", AccountInfo.getInstance().getUsrId());
        parameters.put("deviceId", sConsumerDeviceId);
        parameters.put("token", token);
        mgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_DAY, parameters, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.d(TAG, "jsonData = " + jsonData);
                // An empty response leaves the chart's data unchanged; otherwise Gson parses it
                // into HistoryBean. Auth errors log out and other errors show a dialog.
                if (!TextUtils.isEmpty(jsonData)) {
                    Gson gson = new Gson();
                    HistoryBean res = gson.fromJson(jsonData, HistoryBean.class);
                    mHistoryView.setHistoryData(res);
                }

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int error) {
                MyLog.e(TAG, "type = " + type + "  errorCode = " + error);
                if (error == Common.SERERR_AUTHERROR) {
                    CommonUtils.stopGetStatusService(NewNeedsPowerStateActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(NewNeedsPowerStateActivity.this, error);
                }
            }
        }, true);
    }

    /**
     * Reading shown on each page; any other value gives 0.
     */
    private int getValueByType(int type) {
        int value = 0;
        switch (type) {
            case PAGE_OXY:
                value = mData.getOxyC();
                break;
            case PAGE_GAS:
                value = mData.getGasC();
                break;
            case PAGE_GUOMINYUAN:
                value = mData.getAllergenC();
                break;
            case PAGE_PM25:
                value = mData.getPm25C();
                break;
        }
        return value;
    }

    /**
     * Shows the purchase notice when filter life is 1 and the purchase reminder flag is 0, and
     * hides it otherwise.
     */
    private void showFilterNotify() {
        long l = System.currentTimeMillis() - NewNeedsGetStatusService.getsFilterRemindTimeTamp();
        // Within 2 seconds of the notice being closed the call does nothing, so a refresh right
        // after closing does not bring the notice back.
        if (l < 2000) {
            return;
        }
        int filterTL = mData.getFilterTL();
        int purchaseRemindInfoFlg = mData.getPurchaseRemindInfoFlg();
        if (filterTL == 1 && purchaseRemindInfoFlg == 0) {
            mFilterNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterNotifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for filter life once per creation. Failures are ignored, and malformed JSON
     * only prints a stack trace.
     */
    private void getFilterMessageForNeeds() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> parameters = ParamSettingUtil.createADevGetFilterLeftNeedsAP(this);
        mgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_FILTER_LEFT, parameters, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONObject results = jsonObject.getJSONObject("results");
                    int left = results.getInt("left");
                    int display = results.getInt("display");

                    // Only display 1 with left exactly 0, 5 or 10 opens the message detail screen
                    // with type 1; left 7 opens nothing. Its result returns as
                    // FILTER_REQUEST_CODE.
                    if (display == 1 && (left == 0 || left == 5 || left == 10)) {
                        Intent intent = new Intent(NewNeedsPowerStateActivity.this, NewNeedsMsgDetailActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("left", left);
                        startActivityForResult(intent, FILTER_REQUEST_CODE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int error) {

            }
        }, true);
    }

    /**
     * Moves one page towards PAGE_PM25: PAGE_OXY to PAGE_GAS to PAGE_GUOMINYUAN to PAGE_PM25,
     * stopping at PAGE_PM25.
     */
    private void slideToLeft() {
        if (PAGE_PM25 == mCurrentPage) {
            return;
        }
        mIsChangePage = true;
        if (mCurrentPage == PAGE_OXY) {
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

        // Value and type go into the layout that is not shown, which slides in; the id swap
        // afterwards makes it the current one.
        if (mCurrentContentPageViewId == mValueLayoutFirst.getId()) {
            mValueLayoutSecond.setContentValue(getValueByType(mCurrentPage));
            setTopViewContentType(mValueLayoutSecond);
            pmLayoutLeftAnimation(mValueLayoutFirst, mValueLayoutSecond);
            mCurrentContentPageViewId = mValueLayoutSecond.getId();
        } else {
            setTopViewContentType(mValueLayoutFirst);
            mValueLayoutFirst.setContentValue(getValueByType(mCurrentPage));
            pmLayoutLeftAnimation(mValueLayoutSecond, mValueLayoutFirst);
            mCurrentContentPageViewId = mValueLayoutFirst.getId();
        }
    }

    /**
     * Moves one page the other way, stopping at PAGE_OXY, with the same fill-then-slide-then-swap
     * steps.
     */
    private void slideToRight() {
        if (mCurrentPage == PAGE_OXY) {
            return;
        }
        mIsChangePage = true;
        if (PAGE_GAS == mCurrentPage) {
            mCurrentPage = PAGE_OXY;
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
            setTopViewContentType(mValueLayoutSecond);
            pmLayoutRightAnimation(mValueLayoutSecond, mValueLayoutFirst, false);
            mCurrentContentPageViewId = mValueLayoutSecond.getId();
        } else {
            setTopViewContentType(mValueLayoutFirst);
            mValueLayoutFirst.setContentValue(getValueByType(mCurrentPage));
            pmLayoutRightAnimation(mValueLayoutFirst, mValueLayoutSecond, false);
            mCurrentContentPageViewId = mValueLayoutFirst.getId();
        }
    }

    /**
     * Picks the circle image for a page. PAGE_PM25 and PAGE_OXY use their levels, and the other
     * two pass raw values.
     */
    private void setCircleColor(int mCurrentPage) {
        switch (mCurrentPage) {
            case PAGE_OXY:
                updateCircleColorForLevel(mData.getOxyLevel());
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
        }
    }

    /**
     * Returns to the PM2.5 page in the first content layout and hides the second, so any slide
     * state is discarded.
     */
    private void setDefaultPager() {
        mCurrentPage = PAGE_PM25;
        int pm25value = mData.getPm25C();
        mValueLayoutFirst.setContentValue(pm25value);
        mValueLayoutFirst.setVisibility(View.VISIBLE);
        mValueLayoutSecond.setVisibility(View.GONE);
        setTopViewContentType(mValueLayoutFirst);
        mValueLayoutFirst.setContentValue(getValueByType(mCurrentPage));
        mCurrentContentPageViewId = mValueLayoutFirst.getId();
    }

    /**
     * Sends a filter-life value with no result listener, so failures go unreported.
     */
    private void setFilterLeft(int filterLeft) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> parameters = ParamSettingUtil.createADevSetFilterLeftNeedsAP(this, filterLeft);
        mgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_FILTER_LEFT, parameters, null, true);
    }

    /**
     * Tells the server to close the purchase reminder, also with no listener.
     */
    private void closePurchaseRemind() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> parameters = ParamSettingUtil.creaADevPurchaseRemindInfoClose(this);
        mgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_CLOSE_REMIND_INFO, parameters, null, true);
    }

    /**
     * The content type code equals the page number except on PAGE_OXY, which uses 4, the same code
     * as its history type.
     */
    private void setTopViewContentType(JdNeedsTopContentLayout topContentLayout) {
        if (mCurrentPage == PAGE_OXY) {
            topContentLayout.setContentType(4);
        } else {
            topContentLayout.setContentType(mCurrentPage);
        }
    }

    /**
     * The default text covers any code other than 0, 1 and 2.
     */
    private String getFilterKind(int kind) {
        String kindString = "过滤网异常";
        switch (kind) {
            case 0:
                kindString = "过敏原滤网";
                break;
            case 1:
                kindString = "甲醛滤网";
                break;
            case 2:
                kindString = "宠物滤网";
                break;

        }
        return kindString;
    }
}

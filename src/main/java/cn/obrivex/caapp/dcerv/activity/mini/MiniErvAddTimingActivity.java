/*
 * Edits one numbered device timer passed in as a serialized MidTimingSwitchBean: its on/off
 * setting, hour and minute, and weekdays. initView fills the views from the incoming bean through
 * editTimingData. Two PopupWindows, the time wheels and the on/off picker, share mWindow and
 * change the pending fields mHour, mMin, time and mTimerSet. Saving stamps the timer's set time in
 * MiniErvGetStatusService and checks the network, the weekday mask and the time. It then sends the
 * set-timer request and returns the edited bean as the activity result right away, without
 * depending on the reply. Layout and focus callbacks track whether the navigation bar is visible,
 * so the popups and the blank bottom area are offset by its height.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.MidTimingSwitchBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.WeekSelectLayout;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Clicks on every registered view go through onClick below; mAddTimingFinishRl gets a touch
 * listener in initView instead.
 */
public class MiniErvAddTimingActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timing_title_tv)
    TextView mAddTimingTitleTv;
    @Bind(R.id.add_timing_week_select_wsl)
    WeekSelectLayout mAddTimingWeekSelectWsl;
    @Bind(R.id.add_timing_switch_tv)
    TextView mAddTimingSwitchTv;
    @Bind(R.id.switch_timing_rl)
    RelativeLayout mSwitchTimingRl;
    @Bind(R.id.add_timing_save_tv)
    TextView mAddTimingSaveTv;
    @Bind(R.id.add_timing_view)
    View mAddTimingView;
    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;
    @Bind(R.id.open_time_set_ll)
    LinearLayout mOpenSetTimeLl;
    @Bind(R.id.open_not_set_tv)
    TextView mOpenNotSetTv;

    private static final String TAG = "MiniErvAddTimingActivity";

    /**
     * Labels shown in mAddTimingSwitchTv: switchClose when mTimerSet is 0, switchOpen for any
     * other value.
     */
    private static final String switchOpen = "开";
    private static final String switchClose = "关";

    /**
     * Timer as received through the intent extra "midTimingSwitchBean"; it stays null if the
     * activity starts without extras.
     */
    private MidTimingSwitchBean mMidTimingSwitchBean;

    /**
     * Outgoing bean filled in saveTimerDataUrl; it is both turned into request parameters and
     * returned to the caller under "timer_bean".
     */
    private MidTimingSwitchBean switchBean = new MidTimingSwitchBean();

    /**
     * Status copied from the incoming bean's tSta and written back unchanged on save.
     */
    private int mStatus;

    /**
     * 定时编号 1～6
     */
    public static final int TIMER_ONE = 1;
    public static final int TIMER_TWO = 2;
    public static final int TIMER_THREE = 3;
    public static final int TIMER_FOUR = 4;
    public static final int TIMER_FIVE = 5;
    public static final int TIMER_SIX = 6;

    public static final int WEEK_USELESS = 0xff;

    /**
     * 发送时间，定时无效127
     */
    public static final int TIME_USELESS = 127;

    /**
     * 定时状态设定值，定时无效值255
     */
    private static final int TIMER_NULL255 = 255;

    /**
     * 星期定时位：周一为0x02，依次到周六为0x40，周日为0x80
     */
    private static final int BIT0_SUNDAY = 0x80;// 周日
    private static final int BIT1_MONDAY = 0x02;
    private static final int BIT2_TUESDAY = 0x04;
    private static final int BIT3_WEDNESDAY = 0x08;
    private static final int BIT4_THURSDAY = 0x10;
    private static final int BIT5_FRIDAY = 0x20;
    private static final int BIT6_SATURDAY = 0x40;
    /**
     * 0xfe is the sum of the seven day bits 0x02 through 0x80 (2+4+8+16+32+64+128 = 254), so bit
     * 0x01 is never set by getTimerWeekday.
     */
    private static final int BIT7_EVERYDAY = 0xfe;// 全周

    /**
     * Pending on/off value: 0 means off and anything else on; the picker popup only ever writes 0
     * or 1.
     */
    private int mTimerSet = 1;

    private boolean switchTypeBoolean = true;

    /**
     * Two-digit strings that are parsed with Integer.parseInt, both to position the wheels and
     * when saving, so they must hold digits only.
     */
    private String mHour = "00";
    private String mMin = "00";

    /**
     * Text shown in mOpenNotSetTv; this default uses a full-width colon, while wheel selections
     * build it with an ASCII ':'.
     */
    private String time = "00：00";

    /**
     * Shared by the time popup and the on/off popup; each opening replaces it, and the layout
     * listener and the OK handlers act on whichever popup was opened last.
     */
    private PopupWindow mWindow = null;

    /**
     * mScreenHeight is the real display height and mScreenBottom the content view's latest bottom
     * edge; their difference, compared with mNavBarHeight, decides mIsNavBarShowing.
     */
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;

    /**
     * Timer index 1 to 6 from the incoming bean; it selects which timestamp saveData records and
     * is sent with the request.
     */
    private int timingNum = 0;

    /**
     * Set true each time the time popup opens and false only by its OK button; while it stays
     * true, the dismiss listener restores the old time.
     */
    private boolean mIsTimeSetCancelled = true;

    /**
     * Distance from mAddTimingRlMain's top to the display bottom, measured after layout in
     * onResume.
     */
    int yy = 0;

    private boolean mIsNavBarShowing = false;

    /**
     * Choice held by the on/off popup until its OK button copies it into mTimerSet.
     */
    private int timerSet = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and fullscreen flags are applied before setContentView, because
        // requesting a window feature after content is set throws.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window myWindow = this.getWindow();
        // 设置activity为全屏模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        myWindow.setFlags(flag, flag);

        StatusBarUtil.initTitleBar(this, true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_erv_add_timer);

        // ButterKnife.bind has to follow setContentView, since the bound ids are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        // getRealSize includes the navigation bar area, so mScreenHeight minus the content bottom
        // equals the bar height while the bar is showing.
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getRealSize(outPoint);
        mScreenHeight = outPoint.y;

        // initView reads the intent extras and writes into the bound views, so it must run after
        // the binding above.
        initView();
    }

    //设定定时参数处理
    private void editTimingData() {

        // 127 in either the hour or the minute marks an unset time. In that case mHour and mMin
        // keep their previous values ("00" on first entry) and only the label falls back. Example:
        // tH 7 and tMin 5 give "07:05".
        if (mMidTimingSwitchBean.gettH() != TIME_USELESS && mMidTimingSwitchBean.gettMin() != TIME_USELESS) {
            mHour = hourHasNoZero(mMidTimingSwitchBean.gettH());
            mMin = minuteHasNoZero(mMidTimingSwitchBean.gettMin());
            time = mHour + ":" + mMin;
        } else {
            time = "00：00";
        }

        // Any nonzero tSet shows the open label, for example 1 or 255.
        mTimerSet = mMidTimingSwitchBean.gettSet();
        if (mTimerSet == 0) {
            mAddTimingSwitchTv.setText(switchClose);
        } else {
            mAddTimingSwitchTv.setText(switchOpen);
        }

        timingNum = mMidTimingSwitchBean.getTimingNum();

        mAddTimingTitleTv.setText(mMidTimingSwitchBean.gettTitle());// 名称

        mOpenNotSetTv.setText(time);

        // CommonUtil turns the week mask into a per-day list, and weekBoolean converts that list
        // into the seven flags WeekSelectLayout takes.
        ArrayList<Integer> weekSelect = CommonUtil.getTimerWeekday(mMidTimingSwitchBean.gettWeek());
        mAddTimingWeekSelectWsl.setSelect(weekBoolean(weekSelect));
    }

    /**
     * Position i becomes true only when the list holds exactly 1 there; positions the list does
     * not reach stay false. The list must not have more than seven entries, or the index runs past
     * the array.
     */
    private boolean[] weekBoolean(ArrayList<Integer> weekSelect) {
        boolean[] weekBoolean = new boolean[7];
        for (int i = 0; i < weekSelect.size(); i++) {
            if (weekSelect.get(i) == 1) {
                weekBoolean[i] = true;
            } else {
                weekBoolean[i] = false;
            }
        }
        return weekBoolean;
    }

    //时间补零操作
    private String hourHasNoZero(int hour) {
        // Pads single digits and maps 24 to "00": 7 gives "07", 24 gives "00" and 15 gives "15".
        // Values coming from the hour wheel are 0 to 23.
        String h = "";
        if (hour < 10) {
            h = "0" + hour;
        } else if (hour == 24) {
            h = "00";
        } else {
            h = hour + "";
        }
        return h;
    }

    //分钟补零操作
    private String minuteHasNoZero(int min) {
        // Same padding for minutes, with 60 mapped to "00": 5 gives "05", 60 gives "00" and 42
        // gives "42".
        String m = "";
        if (min < 10) {
            m = "0" + min;
        } else if (min == 60) {
            m = "00";
        } else {
            m = min + "";
        }
        return m;
    }

    /**
     * Registers the click handlers, the swipe-to-close touch listener and the entry animation. It
     * then loads the incoming timer and installs the layout listener that tracks the navigation
     * bar.
     */
    private void initView() {
        mOpenSetTimeLl.setOnClickListener(this);
        mAddTimingSaveTv.setOnClickListener(this);
        mAddTimingView.setOnClickListener(this);
        mAddTimingRlMain.setOnClickListener(this);
        mSwitchTimingRl.setOnClickListener(this);

        // MyOnTouchListener drives mAddTimingRlMain. When its animation ends, the activity
        // finishes with overridePendingTransition(0, 0), so no second exit animation plays.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mAddTimingRlMain, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAddTimingFinishRl.setOnTouchListener(myOnTouchListener);

        Animation inputAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAddTimingRlMain.startAnimation(inputAnimation);

        //接受数据
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded: mMidTimingSwitchBean stays null, timingNum stays 0 and
        // the views keep their layout defaults.
        if (bundle != null) {
            mMidTimingSwitchBean = (MidTimingSwitchBean) bundle.getSerializable("midTimingSwitchBean");
            mStatus = mMidTimingSwitchBean.gettSta();
            //定时参数
            editTimingData();
        }

        // Compares the content view's new and old bottom edges. Growth of exactly mNavBarHeight
        // means the bar was hidden, and shrinking by the same amount means it appeared; any other
        // change only updates mScreenBottom.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int leftWrap, int topWrap, int rightWrap, int bottomWrap) {
                mScreenBottom = bottom;
                //高度变化引起的
                if (bottomWrap != bottom) {
                    if (bottom - bottomWrap == mNavBarHeight) { //导航栏隐藏
                        mIsNavBarShowing = false;
                        setBackImageMarginByNavBar(mIsNavBarShowing);
                        if (null != mWindow && mWindow.isShowing()) {
                            // An open popup moves with the bar: offset 0 when the bar is hidden
                            // and mNavBarHeight when it is shown, matching how the popups are
                            // first placed.
                            mWindow.update(0, 0, mWindow.getWidth(), mWindow.getHeight());
                        }
                    } else if (bottomWrap - bottom == mNavBarHeight) {  //导航栏显示
                        mIsNavBarShowing = true;
                        setBackImageMarginByNavBar(mIsNavBarShowing);
                        if (null != mWindow && mWindow.isShowing()) {
                            mWindow.update(0, mNavBarHeight, mWindow.getWidth(), mWindow.getHeight());
                        }
                    }
                }
            }
        });

    }

    /**
     * Records the current time as the set time of timer 1 to 6 in MiniErvGetStatusService before
     * sending. Any other index skips the timestamp but still goes through saveTimerDataUrl.
     */
    private void saveData() {
        switch (timingNum) {
            case TIMER_ONE:
                MiniErvGetStatusService.setTimingOneSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_TWO:
                MiniErvGetStatusService.setTimingTwoSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_THREE:
                MiniErvGetStatusService.setTimingThreeSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_FOUR:
                MiniErvGetStatusService.setTimingFourSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_FIVE:
                MiniErvGetStatusService.setTimingFiveSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_SIX:
                MiniErvGetStatusService.setTimingSixSetTimestamp(System.currentTimeMillis());
                break;
            default:
        }
        saveTimerDataUrl(timingNum);
    }

    //AlertDialog
    private void showErrorDialog(int errorCode) {

        // Util.getServerErrMsg maps the code to a message; saveTimerDataUrl passes -1 when there
        // is no network.
        String errMsg = Util.getServerErrMsg(errorCode);

        //自定义AlertDialog样式
        View dialogView = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog1 = new CleanDialog(this, dialogView);
        TextView promptDetail = (TextView) dialogView.findViewById(R.id.prompt_detail);

        promptDetail.setText(errMsg);

        //确定按钮
        Button ok = (Button) dialogView.findViewById(R.id.prompt_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

    private void saveTimerDataUrl(int timingNum) {

        // With no connection nothing is built or sent, and the activity stays open.
        if (!NetWorkUtils.isNetworkConnected(this)) {

            showErrorDialog(-1);
            return;
        }

        switchBean.settTitle(mAddTimingTitleTv.getText().toString());// 名称
        switchBean.settSta(mStatus);
        switchBean.settSet(mTimerSet);
        // Integer.parseInt needs mHour and mMin to be plain digits, which is what hourHasNoZero
        // and minuteHasNoZero produce for wheel values.
        switchBean.settH(Integer.parseInt(mHour));
        switchBean.settMin(Integer.parseInt(mMin));
        switchBean.setTimingNum(timingNum);
        // A mask of 0 means no weekday was chosen; the user is prompted and nothing is sent.
        if (getTimerWeekday() == 0) {
            showDialog("请设定星期几");
        } else {
            if (time.equals("--：--")) {
                showDialog("请设定开启时间");
            } else {
                switchBean.settWeek(getTimerWeekday());
                NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(MiniErvAddTimingActivity.this);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                Map<String, Object> params = ParamSettingUtil.createADevSetStatusSmallERVParamTimer(this, timingNum, switchBean);
                // Replies reach OnResultListener. The activity sets its result and finishes right
                // after this call, without waiting for that callback.
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_SET_TIMER, params, new OnResultListener(), true);
                // The caller receives the edited bean under "timer_bean" and its index under
                // "index", together with RESULT_OK.
                bundle.putSerializable("timer_bean", switchBean);
                bundle.putInt("index", timingNum);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finishPage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The measurement is posted so it runs after mAddTimingRlMain has been laid out. Example:
        // a display height of 1920 and a top of 1200 give yy 720.
        final int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        mAddTimingRlMain.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mAddTimingRlMain.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];//获取在当前窗口内的绝对坐标

                yy = displayHeight - mAddTimingRlMain.getTop();

                MyLog.d(TAG, "y" + y + "yy" + yy);
            }
        });
    }

    /**
     * 获取定时日期
     *
     * @return
     */
    private int getTimerWeekday() {

        // WeekSelectLayout reports the selected positions: 0 to 6 are Monday to Sunday, and 7
        // means every day. Each day adds its bit, so [0, 2, 6] gives 0x02 + 0x08 + 0x80 = 0x8A
        // (138). A 7 replaces the running sum with 0xfe, and later entries still add to it.
        // Unknown values are ignored, and an empty list gives 0.
        List<Integer> weekSelect = mAddTimingWeekSelectWsl.getSelectWeek();
        int timerDayData = 0;
        int day = 0;
        for (int i = 0; i < weekSelect.size(); i++) {
            switch (weekSelect.get(i)) {
                case 0:
                    day = BIT1_MONDAY;
                    timerDayData += day;
                    break;
                case 1:
                    day = BIT2_TUESDAY;
                    timerDayData += day;
                    break;
                case 2:
                    day = BIT3_WEDNESDAY;
                    timerDayData += day;
                    break;
                case 3:
                    day = BIT4_THURSDAY;
                    timerDayData += day;
                    break;
                case 4:
                    day = BIT5_FRIDAY;
                    timerDayData += day;
                    break;
                case 5:
                    day = BIT6_SATURDAY;
                    timerDayData += day;
                    break;
                case 6:
                    day = BIT0_SUNDAY;
                    timerDayData += day;
                    break;
                case 7:
                    timerDayData = BIT7_EVERYDAY;
                    break;
            }
        }

        return timerDayData;
    }


    @Override
    public void onClick(View v) {
        // The save, time and switch rows act, and the other ids close the screen with the
        // slide-out animation. FastClickUtils drops rapid repeated taps so a popup is not opened
        // twice.
        switch (v.getId()) {
            case R.id.add_timing_finish_rl://取消
                finishPage();
                break;
            case R.id.add_timing_rl_main://取消
                finishPage();
                break;
            case R.id.add_timing_save_tv://保存
                saveData();
                break;
            case R.id.add_timing_view://取消
                finishPage();
                break;
            case R.id.open_time_set_ll://设置开启时间
                if (FastClickUtils.isNotFastClick()) {
                    startPopUpWindow(mOpenNotSetTv);
                }
                break;
            case R.id.switch_timing_rl://设置开关
                if (FastClickUtils.isNotFastClick()) {
                    setSwitch();
                }
                break;
        }
    }

    /**
     * PopupWindow with WheelView to select hour and minute
     */
    private void startPopUpWindow(final TextView textView) {
        //设置确定和取消按钮的监听调用标识引用
        mIsTimeSetCancelled = true;

        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(MiniErvAddTimingActivity.this);
        // The popup works on the shared fields directly: each wheel scroll rewrites mHour, mMin
        // and time at once, and only OK copies time into the passed TextView.
        final View timePopView = inflater.inflate(R.layout.time_select, null);
        timePopView.setBackgroundColor(Color.WHITE);

            final TextView cancelBtn = (TextView) timePopView.findViewById(R.id.cancel_btn); // 取消

        //保存数据用于不保存取消对话框是恢复初值
        final String oldHour = mHour;
        final String oldMin = mMin;
        final String oldTime = time;

        //hour
        WheelView hour = (WheelView) timePopView.findViewById(R.id.wl_hour);
        // The wheel index equals the value because the ranges start at 0 with step 1, so parseInt
        // of the stored string is the item to select; for example, "08" selects index 8.
        NumericWheelAdapter hourManager = new NumericWheelAdapter(0, 23, 1);
        hour.setAdapter(hourManager);

//定位一下
        int selectIndex = Integer.parseInt(mHour);
        hour.setCurrentItem(selectIndex);

        hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mHour = hourHasNoZero(index);
                // Rebuilds time with the current minute as well, so scrolling only one wheel still
                // gives a full hh:mm string.
                time = mHour + ":" + mMin;
            }
        });

        //分钟
        WheelView min = (WheelView) timePopView.findViewById(R.id.wl_min);
        NumericWheelAdapter minutesManager = new NumericWheelAdapter(0, 59, 1);
        min.setAdapter(minutesManager);

//定位一下
        int selectIndex2 = Integer.parseInt(mMin);
        min.setCurrentItem(selectIndex2);

        // 分钟滚轮的监听
        min.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mMin = minuteHasNoZero(index);
                time = mHour + ":" + mMin;
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });

        final TextView okBtn = (TextView) timePopView.findViewById(R.id.ok_btn);// 设置
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismiss, because dismissing fires the listener that would
                // otherwise restore the old values.
                mIsTimeSetCancelled = false;
                if (mWindow != null) {
                    textView.setText(time);
                    mWindow.dismiss();
                }
            }
        });

        DisplayMetrics metric = new DisplayMetrics();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full screen width and takes a fixed height from resources. Focus
        // plus a transparent background drawable let the back key and outside touches dismiss it.
        int popupWindowHeight = (int) getResources().getDimension(R.dimen.time_popupwindow_height);
        // 设置窗口的宽高
        mWindow = new PopupWindow(timePopView, screenWidth, popupWindowHeight);
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //点击取消对话框恢复初值
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal other than OK, whether the cancel button, the back key or an
                // outside touch, restores the snapshot.
                if (mIsTimeSetCancelled) {
                    mHour = oldHour;
                    mMin = oldMin;
                    time = oldTime;
                }
            }
        });

        // Offset by mNavBarHeight while the bar is showing, so the popup sits above it.
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(timePopView, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(timePopView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void setSwitchTvColor(TextView switchOpenTv, TextView switchCloseTv) {
        // Highlights the current choice with a white background and dark text, and greys the other
        // side. Values other than 0 or 1, such as 255, leave the layout's own colours.
        if (mTimerSet == 0) {
            switchCloseTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            switchOpenTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
            switchCloseTv.setTextColor(Color.parseColor("#575964"));
            switchOpenTv.setTextColor(Color.parseColor("#BEBEC3"));
        } else if (mTimerSet == 1) {
            switchCloseTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
            switchOpenTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            switchCloseTv.setTextColor(Color.parseColor("#BEBEC3"));
            switchOpenTv.setTextColor(Color.parseColor("#575964"));
        }
    }

    //定时开关选择弹窗
    private void setSwitch() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(MiniErvAddTimingActivity.this);
        // Works on the copy timerSet, so cancelling or dismissing leaves mTimerSet unchanged.
        // Unlike the time popup it needs no dismiss listener, because nothing shared is written
        // before OK.
        final View enterTextView = inflater.inflate(R.layout.dialog_dcerv_timing_switch, null);
        enterTextView.setBackgroundColor(Color.WHITE);
        final TextView cancelBtn = (TextView) enterTextView.findViewById(R.id.cancel_tv); //取消按钮
        final TextView okBtn = (TextView) enterTextView.findViewById(R.id.ok_tv); //确定按钮
        final LinearLayout switchOpenLl = (LinearLayout) enterTextView.findViewById(R.id.switch_open_ll);
        final LinearLayout switchCloseLl = (LinearLayout) enterTextView.findViewById(R.id.switch_close_ll);
        final TextView mSwitchOpenTv = (TextView) enterTextView.findViewById(R.id.switch_open_tv);
        final TextView mSwitchCloseTv = (TextView) enterTextView.findViewById(R.id.switch_close_tv);
        setSwitchTvColor(mSwitchOpenTv, mSwitchCloseTv);
        timerSet = mTimerSet;

        switchOpenLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same colours as setSwitchTvColor uses for value 1; the close handler below
                // mirrors value 0.
                timerSet = 1;
                mSwitchCloseTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
                mSwitchOpenTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mSwitchCloseTv.setTextColor(Color.parseColor("#BEBEC3"));
                mSwitchOpenTv.setTextColor(Color.parseColor("#575964"));
                switchTypeBoolean = true;
            }
        });

        switchCloseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timerSet = 0;
                mSwitchCloseTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mSwitchOpenTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
                mSwitchCloseTv.setTextColor(Color.parseColor("#575964"));
                mSwitchOpenTv.setTextColor(Color.parseColor("#BEBEC3"));
                switchTypeBoolean = false;
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commits the choice and updates the label using the same zero/nonzero rule as
                // editTimingData.
                mTimerSet = timerSet;

                if (mWindow != null) {
                    if (mTimerSet == 0) {
                        mAddTimingSwitchTv.setText(switchClose);
                    } else {
                        mAddTimingSwitchTv.setText(switchOpen);
                    }
                    mWindow.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });

        DisplayMetrics metric = new DisplayMetrics();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // WRAP_CONTENT lets the popup take its layout's own height instead of a fixed dimension.
        int popupWindowHeight = ActionBar.LayoutParams.WRAP_CONTENT;
        // 设置窗口的宽高
        mWindow = new PopupWindow(enterTextView, screenWidth, popupWindowHeight);
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (mIsNavBarShowing) {
            mWindow.showAtLocation(enterTextView, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(enterTextView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void showDialog(String s) {
        // Single-button message dialog used for the validation prompts; its OK button only
        // dismisses it.
        View dialogView = View.inflate(this, R.layout.dcerv_dialog_with_1btn, null);
        final CleanDialog dialog = new CleanDialog(this, dialogView);

        TextView message = (TextView) dialogView.findViewById(R.id.message_tv);
        message.setText(s);

        TextView ok = (TextView) dialogView.findViewById(R.id.ok_tv);
        ok.setText("确定");
        //确定按钮
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void finishPage() {

        // overridePendingTransition must follow finish directly to replace this exit with
        // push_bottom_out.
        finish();

        //关闭界面动画
        overridePendingTransition(0, R.anim.push_bottom_out);

    }

    //底部虚拟按键处理
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        // A negative bottom margin of mNavBarHeight lets the blank area extend that far past its
        // parent's bottom edge while the bar shows; 0 restores it when the bar is hidden.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAddTimgingBlank.getLayoutParams(); //取空白区域当前的布局参数

        if (isNavBarShowing) {
            params.bottomMargin = -mNavBarHeight;
        } else {
            params.bottomMargin = 0;
        }

        mAddTimgingBlank.setLayoutParams(params); // 应用设置好的布局参数
    }

    //获得焦点时更新虚拟按键显示状态
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Rechecks on every focus gain, because the layout listener only reacts when the bottom
        // edge actually moves.
        if (hasFocus) {
            updateScreenInfo();
            setBackImageMarginByNavBar(mIsNavBarShowing);
        }
    }

    //计算当前底部虚拟按键是否显示
    private void updateScreenInfo() {
        // Example: a real height of 2340 and a content bottom of 2214 with a 126 px bar give 126,
        // so the bar counts as showing. Before any layout, mScreenBottom is 0 and the test
        // normally fails.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    /**
     * Handles the reply to the set-timer request: success is only logged, an authentication error
     * stops the status service and logs out, and any other code shows CommonUtil's error dialog.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
            MyLog.e(TAG, "type = " + msgType);
            MyLog.e(TAG, "jsonData = " + data);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.d(TAG, "errorCode = " + errorCode + "   type = " + msgType);
            // An authentication failure ends the session instead of showing a dialog.
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(MiniErvAddTimingActivity.this);
                MyApplication.getInstance().doLogout();
            } else CommonUtil.showErrorDialog(MiniErvAddTimingActivity.this, errorCode);
        }
    }
}

/*
 * Lets the user edit one timer slot (title, start time, on/off state and weekdays) on a bottom
 * sheet page, then sends it to the server. initView reads the timer passed in the intent, fills
 * the form through editTimingData and wires the clicks. The time picker and the switch picker are
 * bottom popups that share mWindow and edit mHour, mMin, time and mTimerSet. saveData and
 * saveTimerDataUrl copy those fields and the weekday bitmask into switchBean and send it;
 * OnResultListener returns the bean and closes the page on success. A layout listener and
 * onWindowFocusChanged track the navigation bar so the blank area and any open popup move by its
 * height.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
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
import android.view.ViewGroup;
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
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.MidWeekSelectLayout;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Map;

public class DcervMidAddTimingActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "DcervMidAddTimingActivity";
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timing_title_tv)
    TextView mAddTimingTitleTv;
    @Bind(R.id.add_timing_week_select_wsl)
    MidWeekSelectLayout mAddTimingWeekSelectWsl;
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
    /**
     * switchBean is the outgoing copy, filled at save time and returned as the result, while
     * mMidTimingSwitchBean, the incoming timer, is only read.
     */
    private MidTimingSwitchBean switchBean = new MidTimingSwitchBean();
    private MidTimingSwitchBean mMidTimingSwitchBean;//传递过来的定时设置信息
    /**
     * Committed switch state, 1 by default; it is sent as tSet and changed only by the switch
     * popup's OK button.
     */
    private int mTimerSet = 1;//1:on,0:off
    private boolean switchTypeBoolean = true;//true on,off false
    /**
     * mHour and mMin hold two-digit strings such as "07"; the wheels and saveTimerDataUrl parse
     * them back with Integer.parseInt, and time is the label text built from both.
     */
    private String mHour = "00";
    private String mMin = "00";
    private String time = "00：00";
    private static final String switchOpen = "开";
    private static final String switchClose = "关";
    private int mStatus;

    //星期的宏定义
    private static final int BIT0_SUNDAY = 0x80;
    /**
     * Monday to Saturday use bits 1 to 6 and Sunday uses bit 7; bit 0 is never set, so
     * 0x02+0x04+0x08+0x10+0x20+0x40+0x80 gives 0xFE, the everyday value.
     */
    private static final int BIT1_MONDAY = 0x02;
    private static final int BIT2_TUESDAY = 0x04;
    private static final int BIT3_WEDNESDAY = 0x08;
    private static final int BIT4_THURSDAY = 0x10;
    private static final int BIT5_FRIDAY = 0x20;
    private static final int BIT6_SATURDAY = 0x40;
    private static final int BIT7_EVERYDAY = 0xFE;

    /**
     * Slot numbers that saveData matches against timingNum to choose which service timestamp to
     * record.
     */
    public static final int TIMER_ONE = 1;
    public static final int TIMER_TWO = 2;
    public static final int TIMER_THREE = 3;
    public static final int TIMER_FOUR = 4;
    public static final int TIMER_FIVE = 5;
    public static final int TIMER_SIX = 6;

    //无意义数值
    public static final int TIME_USELESS = 0x7F;
    public static final int WEEK_USELESS = 0xFF;

    private static final int TIMER_NULL255 = 0xFF;

    /**
     * Holds whichever popup was opened last, the time picker or the switch picker; their buttons
     * and the layout listener all act on this one reference.
     */
    private PopupWindow mWindow = null;
    /**
     * mScreenHeight is the full real display height and mScreenBottom the content view's bottom
     * from the latest layout pass; their gap compared with mNavBarHeight tells whether the bar is
     * showing.
     */
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;

    /**
     * Slot number taken from the incoming bean; it stays 0 when no bean is passed.
     */
    private int timingNum = 0;
    /**
     * Stays true while the time popup is open unless OK is pressed, which tells the dismiss
     * listener whether to restore the old time.
     */
    private boolean mIsTimeSetCancelled = true;
    int yy = 0;
    private boolean mIsNavBarShowing = false;
    private int timerSet = 0;//1:on,0:off

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which throws if the feature is
        // requested after content is added.
        Window window = getWindow();
        //設置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.initTitleBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_add_timing);
        ButterKnife.bind(this);

        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the area of the system bars, so mScreenHeight is the whole panel,
        // for example 2160 even while the content bottom is 2034 above a 126-pixel bar.
        display.getRealSize(size);
        mScreenHeight = size.y;

        // initView comes after ButterKnife.bind because every step in it uses the bound fields.
        initView();
    }

    /**
     * Needs mMidTimingSwitchBean to be set, so it is only called when extras are present. If the
     * hour or the minute equals TIME_USELESS (0x7F), the label shows 00：00 and mHour and mMin keep
     * "00"; otherwise tH 7 and tMin 5 give "07:05".
     */
    private void editTimingData() {
        if (mMidTimingSwitchBean.gettH() == TIME_USELESS || mMidTimingSwitchBean.gettMin() == TIME_USELESS) {
            time = "00：00";
        } else {
            mHour = hourHasNoZero(mMidTimingSwitchBean.gettH());
            mMin = minuteHasNoZero(mMidTimingSwitchBean.gettMin());
            time = mHour + ":" + mMin;
        }
        // A tSet of 0 shows the off label; any other value shows the on label.
        mTimerSet = mMidTimingSwitchBean.gettSet();
        if (mTimerSet == 0) {
            mAddTimingSwitchTv.setText(switchClose);
        } else {
            mAddTimingSwitchTv.setText(switchOpen);
        }
        timingNum = mMidTimingSwitchBean.getTimingNum();
        mAddTimingTitleTv.setText(mMidTimingSwitchBean.gettTitle());
        mOpenNotSetTv.setText(time);
        // CommonUtil turns the weekday bitmask into a per-day list, which weekBoolean converts to
        // the selector's boolean array.
        ArrayList<Integer> wlist = CommonUtil.getTimerWeekday(mMidTimingSwitchBean.gettWeek());
        mAddTimingWeekSelectWsl.setSelect(weekBoolean(wlist));
    }

    /**
     * Position i becomes true only when entry i equals 1; a list shorter than seven leaves the
     * remaining days false, for example [1,0,1] gives true, false, true and then four false.
     */
    private boolean[] weekBoolean(ArrayList<Integer> weekList) {
        boolean[] weeks = new boolean[7];
        for (int i = 0; i < weekList.size(); i++) {
            if (weekList.get(i) == 1) {
                weeks[i] = true;
            } else {
                weeks[i] = false;
            }
        }
        return weeks;
    }

    /**
     * Pads a single digit, so 7 becomes "07"; 24 maps to "00"; any other value, such as 13, is
     * returned as typed.
     */
    private String hourHasNoZero(int h) {
        String str = "0";
        if (h < 10) {
            str += h;
        } else if(h == 24){
            str = "00";
        } else {
            str = h + "";
        }
        return str;
    }

    /**
     * Same padding for minutes: 5 becomes "05", 60 maps to "00" and 42 stays "42".
     */
    private String minuteHasNoZero(int minute) {
        String str = "0";
        if (minute < 10) {
            str += minute;
        } else if (minute == 60) {
            str = "00";
        }else {
            str = minute + "";
        }
        return str;
    }

    private void initView() {
        // All of these clicks are routed to onClick, which switches on the view id.
        mOpenSetTimeLl.setOnClickListener(this);
        mAddTimingSaveTv.setOnClickListener(this);
        mAddTimingView.setOnClickListener(this);
        mAddTimingRlMain.setOnClickListener(this);
        mSwitchTimingRl.setOnClickListener(this);
        // The animator listener ends the page with no exit transition once the touch listener's
        // animation finishes, unlike finishPage, which plays the slide-out.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this,
                mAddTimingRlMain, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAddTimingFinishRl.setOnTouchListener(myOnTouchListener);
        // The slide-in entry animation pairs with the push_bottom_out exit in finishPage.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAddTimingRlMain.startAnimation(anim);
        // Without extras the form keeps its defaults: 00:00, switch on and slot 0. mStatus is
        // later copied unchanged into the saved bean's tSta.
        Bundle rec_bundle = getIntent().getExtras();
        if (null != rec_bundle) {
            mMidTimingSwitchBean = (MidTimingSwitchBean) rec_bundle.getSerializable("midTimingSwitchBean");
            mStatus = mMidTimingSwitchBean.gettSta();
            editTimingData();
        }
        // The content bottom shrinking by exactly the bar height means the bar appeared, and
        // growing by it means the bar hid; other changes only update mScreenBottom. With a
        // 126-pixel bar, a bottom change from 2034 to 2160 counts as hidden.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if (bottom - oldBottom == mNavBarHeight) {  // 隐藏NavBar
                        mIsNavBarShowing = false;
                        setBackImageMarginByNavBar(mIsNavBarShowing);

                        if (mWindow != null && mWindow.isShowing()) {
                            // Moves an open popup to a y offset of 0 or mNavBarHeight, matching
                            // the offsets showAtLocation uses when it opens.
                            mWindow.update(0, 0, mWindow.getWidth(), mWindow.getHeight());
                        }
                    } else if (oldBottom - bottom == mNavBarHeight) {   // 显示NavBar
                        mIsNavBarShowing = true;
                        setBackImageMarginByNavBar(mIsNavBarShowing);

                        if (mWindow != null && mWindow.isShowing()) {
                            mWindow.update(0, mNavBarHeight, mWindow.getWidth(), mWindow.getHeight());
                        }
                    }
                }
            }
        });
    }

    /**
     * The timestamp for slots 1 to 6 is recorded before saveTimerDataUrl checks the network and
     * the input, so it is set even when the save stops there. Slot 0 records no timestamp but is
     * still sent.
     */
    private void saveData() {
        switch (timingNum) {
            case TIMER_ONE:
                DcervMidGetStatusService.setTimingOneSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_TWO:
                DcervMidGetStatusService.setTimingTwoSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_THREE:
                DcervMidGetStatusService.setTimingThreeSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_FOUR:
                DcervMidGetStatusService.setTimingFourSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_FIVE:
                DcervMidGetStatusService.setTimingFiveSetTimestamp(System.currentTimeMillis());
                break;
            case TIMER_SIX:
                DcervMidGetStatusService.setTimingSixSetTimestamp(System.currentTimeMillis());
                break;
            default:
                break;
        }
        saveTimerDataUrl(timingNum);
    }

    /**
     * Looks up the message text for the code with Util.getServerErrMsg; here it is only called
     * with -1 when there is no network.
     */
    private void showErrorDialog(int errorCode) {
        String errMsg = Util.getServerErrMsg(errorCode);

        View myView = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, myView);
        TextView msgTv = (TextView) myView.findViewById(R.id.prompt_detail);
        msgTv.setText(errMsg);

        Button btnOk = (Button) myView.findViewById(R.id.prompt_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks the network first, then fills the bean from the form. tWeek is only assigned once
     * both checks pass, and a weekday value of 0 means no day is selected.
     */
    private void saveTimerDataUrl(final int timerIndex) {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        //给Bean赋值
        switchBean.settTitle(mAddTimingTitleTv.getText().toString());
        switchBean.settSta(mStatus);
        switchBean.settSet(mTimerSet);
        // Parses the padded strings back to numbers, so "07" is sent as 7.
        switchBean.settH(Integer.parseInt(mHour));
        switchBean.settMin(Integer.parseInt(mMin));
        switchBean.setTimingNum(timerIndex);
        if (getTimerWeekday() == 0) {
            showDialog("请设定星期几");
        } else if (time.equals("--：--")) {
            showDialog("请设定开启时间");
        } else {
            switchBean.settWeek(getTimerWeekday());
            NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
            Map<String, Object> params = ParamSettingUtil.createADevSetStatusMIDDCERVParamTimer(this, timerIndex, switchBean);
            // The result is set and the page closes when the reply is a success, so a failure is
            // shown on this page.
            netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERV_REVISE_TIMER, params, new OnResultListener(), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Posting defers the measurement until after layout, so getTop is valid. With a display
        // height of 1920 and a sheet top of 1200, yy is 720; the value is only logged here.
        mAddTimingRlMain.post(new Runnable() {
            @Override
            public void run() {
                int[] viewLocation = new int[2];    // 坐标数组
                mAddTimingRlMain.getLocationInWindow(viewLocation);     //获取在window中的位置坐标
                int x = viewLocation[0];
                int y = viewLocation[1];
                yy = displayHeight -mAddTimingRlMain.getTop();
                MyLog.d(TAG, "y" + y + "yy" + yy);
            }
        });
    }

    /**
     * Maps selector indexes 0 to 5 to Monday to Saturday, 6 to Sunday's 0x80, and 7 to the
     * everyday value. For example [0, 2] gives 0x02+0x08 = 0x0A, [7] gives 0xFE, and an empty list
     * gives 0, which triggers the weekday prompt.
     */
    private int getTimerWeekday() {
        int timerWeekdayFlag = 0;
        for (int i = 0; i < mAddTimingWeekSelectWsl.getSelectWeek().size(); i++) {
            switch (mAddTimingWeekSelectWsl.getSelectWeek().get(i)){
                case 0:
                    timerWeekdayFlag = timerWeekdayFlag + BIT1_MONDAY;
                    break;
                case 1:
                    timerWeekdayFlag = timerWeekdayFlag + BIT2_TUESDAY;
                    break;
                case 2:
                    timerWeekdayFlag = timerWeekdayFlag + BIT3_WEDNESDAY;
                    break;
                case 3:
                    timerWeekdayFlag = timerWeekdayFlag + BIT4_THURSDAY;
                    break;
                case 4:
                    timerWeekdayFlag = timerWeekdayFlag + BIT5_FRIDAY;
                    break;
                case 5:
                    timerWeekdayFlag = timerWeekdayFlag + BIT6_SATURDAY;
                    break;
                case 6:
                    timerWeekdayFlag = timerWeekdayFlag + BIT0_SUNDAY;
                    break;
                case 7:
                    timerWeekdayFlag = BIT7_EVERYDAY;
                    break;
                default:
                    break;
            }
        }
        return timerWeekdayFlag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_time_set_ll:
                // The fast-click guard keeps a quick double tap from opening two popups, because
                // each open replaces mWindow.
                if (FastClickUtils.isNotFastClick()) {
                    startPopUpWindow(mOpenNotSetTv);
                }
                break;
            // Tapping the dim area or the sheet background closes the page without saving.
            case R.id.add_timing_view:
                finishPage();
                break;
            case R.id.add_timing_rl_main:
                finishPage();
                break;
            case R.id.add_timing_save_tv:
                saveData();
                break;
            case R.id.switch_timing_rl:
                if (FastClickUtils.isNotFastClick()) {
                    setSwitch();
                }
                break;
            case R.id.add_timing_finish_rl:
                finishPage();
                break;
            default:
                break;
        }
    }

    private void startPopUpWindow(final TextView tv) {
        // Resetting the flag here means any dismissal other than OK restores the values captured
        // just below.
        mIsTimeSetCancelled = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.time_select, null);
        view.setBackgroundColor(Color.WHITE);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        final String oldHour = mHour;
        final String oldMin = mMin;
        final String oldTime = time;

        WheelView wl_hour = (WheelView) view.findViewById(R.id.wl_hour);
        // Each wheel index equals its value, so setCurrentItem(parseInt(mHour)) starts on the
        // current hour; the listener updates mHour and time on every scroll, before OK is pressed.
        wl_hour.setAdapter(new NumericWheelAdapter(0, 23, 1));
        wl_hour.setCurrentItem(Integer.parseInt(mHour));
        wl_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mHour = hourHasNoZero(index);
                time = mHour + ":" + mMin;
            }
        });

        WheelView wl_min = (WheelView) view.findViewById(R.id.wl_min);
        // Minutes wheel from 0 to 59, handled the same way as the hours.
        wl_min.setAdapter(new NumericWheelAdapter(0, 59, 1));
        wl_min.setCurrentItem(Integer.parseInt(mMin));
        wl_min.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mMin = minuteHasNoZero(index);
                time = mHour + ":" + mMin;
            }
        });

        // Cancel only dismisses; the restore happens in the dismiss listener because
        // mIsTimeSetCancelled is still true.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindow.dismiss();
            }
        });

        TextView okBtn = (TextView) view.findViewById(R.id.ok_btn);
        // Clearing the flag before dismissing keeps the scrolled values, and the label tv is
        // updated only on this path.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsTimeSetCancelled = false;
                if (null != mWindow) {
                    tv.setText(time);
                    mWindow.dismiss();
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        int w_screen = getResources().getDisplayMetrics().widthPixels;
        mWindow = new PopupWindow(view, w_screen, (int) getResources().getDimension(R.dimen.time_popupwindow_height));
        //设置动画播出效果
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Being focusable with a background drawable lets the popup close on the back key or an
        // outside touch, and both still go through the restore in onDismiss.
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // For example, with 08:30 set, scrolling the hour to 9 makes time "09:30";
                // cancelling then puts back "08" and the old "08:30" label text.
                if (mIsTimeSetCancelled) {
                    mHour = oldHour;
                    mMin = oldMin;
                    time = oldTime;
                }
            }
        });
        // When the bar is visible, the popup is raised by its height so it sits above the bar.
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The selected option gets a white background and dark text and the other gets a grey-blue
     * background and light text; a mTimerSet other than 0 or 1 changes no colours.
     */
    private void setSwitchTvColor(TextView openTv, TextView closeTv) {
        if (mTimerSet == 0) {
            closeTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            openTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
            closeTv.setTextColor(Color.parseColor("#575964"));
            openTv.setTextColor(Color.parseColor("#BEBEC3"));
        } else if (mTimerSet == 1) {
            closeTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
            openTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            closeTv.setTextColor(Color.parseColor("#BEBEC3"));
            openTv.setTextColor(Color.parseColor("#575964"));
        }
    }

    private void setSwitch() {
        // 以当前开关状态作为弹窗的初始选择
        timerSet = mTimerSet;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_dcerv_timing_switch, null);
        view.setBackgroundColor(Color.WHITE);

        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) view.findViewById(R.id.ok_tv);
        LinearLayout switchOpenLl = (LinearLayout) view.findViewById(R.id.switch_open_ll);
        LinearLayout switchCloseLl = (LinearLayout) view.findViewById(R.id.switch_close_ll);
        final TextView mSwitchOpenTv = (TextView) view.findViewById(R.id.switch_open_tv);
        final TextView mSwitchCloseTv = (TextView) view.findViewById(R.id.switch_close_tv);
        setSwitchTvColor(mSwitchOpenTv, mSwitchCloseTv);

        switchOpenLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the choice and updates the form's on/off label to match.
                mTimerSet = timerSet;
                if (null != mWindow) {
                    if (mTimerSet == 0) {
                        mAddTimingSwitchTv.setText(switchClose);
                    } else {
                        mAddTimingSwitchTv.setText(switchOpen);
                    }
                    mWindow.dismiss();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindow.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        int w_screen = getResources().getDisplayMetrics().widthPixels;
        // Unlike the time picker, whose height comes from a dimension resource, this popup wraps
        // its content.
        mWindow = new PopupWindow(view, w_screen, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画播出效果
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * On success, returns the saved timer and closes the page. On failure, code 4102 stops the
     * status service and logs out; any other code shows the error dialog.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String data) {
            MyLog.e(TAG, "type = " + type);
            MyLog.e(TAG, "jsonData = " + data);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("timer_bean", switchBean);
            bundle.putInt("index", switchBean.getTimingNum());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finishPage();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int error) {
            MyLog.d(TAG, "errorCode = " + error + "   type = " + type);
            if (error == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervMidAddTimingActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                // Other errors use CommonUtil's dialog, not this class's showErrorDialog, and the
                // page stays open.
                CommonUtil.showErrorDialog(DcervMidAddTimingActivity.this, error);
            }
        }
    }

    /**
     * Single-button prompt for validation messages; OK only dismisses it, so the user can correct
     * the form and save again.
     */
    private void showDialog(String str) {
        View myView = View.inflate(this, R.layout.dcerv_dialog_with_1btn, null);
        final CleanDialog dialog = new CleanDialog(this, myView);
        TextView tv_message = (TextView) myView.findViewById(R.id.message_tv);
        tv_message.setText(str);

        TextView btnOk = (TextView) myView.findViewById(R.id.ok_tv);
        btnOk.setText("确定");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void finishPage() {
        finish();
        // No enter animation for the page underneath, and the sheet slides out downward.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 根据是否显示底部虚拟按钮，调整空白区域的底部边距。
     *
     * @param isNavBarShowing 默认false，未显示；true，已显示。
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        // A negative bottom margin, for example -126 for a 126-pixel bar, extends the blank area
        // down by the bar's height.
        RelativeLayout.LayoutParams bodyP = (RelativeLayout.LayoutParams) mAddTimgingBlank.getLayoutParams();
        if (isNavBarShowing) {  // 显示NavBar
            bodyP.bottomMargin = -mNavBarHeight;
        } else {
            bodyP.bottomMargin = 0;
        }
        mAddTimgingBlank.setLayoutParams(bodyP);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The layout listener only reacts to changes, so on gaining focus the state is recomputed
        // from the latest layout and the margin is applied again.
        if (hasFocus) {
            updateScreenInfo();
            setBackImageMarginByNavBar(mIsNavBarShowing);
        }
    }

    private void updateScreenInfo() {
        // For example, 2160 - 2034 = 126, which equals the bar height, so the bar is showing.
        // Before the first layout mScreenBottom is 0, so the gap is the full height and the bar
        // counts as hidden.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {  //显示了NavBar
            mIsNavBarShowing = true;
        } else {    //隐藏了NavBar
            mIsNavBarShowing = false;
        }
    }
}

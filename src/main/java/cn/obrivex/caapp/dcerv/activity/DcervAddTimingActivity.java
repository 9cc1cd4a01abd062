/*
 * Slides a panel up from the bottom for editing one timer slot. It loads the slot from the
 * TimingSwitchBean in the launching intent, lets the user change on/off, running mode, airflow,
 * time of day and weekdays, and sends the edited timer to the server through NetRequestMgr. The
 * edit state lives in the m* fields: initTimerData copies the bean into them, the click handlers
 * and popups change them, and setSelectedRunningMode, setWindStatus and setRunningModeEnable
 * repaint the views from them. Saving rebuilds switchBean from these fields and packs the chosen
 * days into a bitmask; a successful reply returns switchBean and the slot index with RESULT_OK. A
 * layout listener tracks whether the navigation bar is showing, so the popups and the blank
 * backdrop sit above it.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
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
import cn.obrivex.caapp.dcerv.bean.TimingSwitchBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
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
import java.util.Map;

public class DcervAddTimingActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "DcervAddTimingActivity";

    /**
     * Labels that add_timing_switch_tv shows for mTimerSet 0 and 1.
     */
    private static final String SWITCH_CLOSE = "关";
    private static final String SWITCH_OPEN = "开";
    /**
     * Request code used by startWind and matched in onActivityResult.
     */
    private static final int WIND_REQUEST_CODE = 2;

    /**
     * Labels that add_timing_wind_state_tv shows for mTimerWind 0 and 1.
     */
    private static final String WIND_WEAK = "弱";
    private static final String WIND_STRONG = "强";

    /**
     * Starting mode value outside 0-5, so setSelectedRunningMode highlights no mode until a bean
     * or a click sets one.
     */
    private static final int TIMER_NULL255 = 255;
    /**
     * Running-mode codes as onClick assigns them: mute_item_layout 1, rdinary_item_layout 2,
     * inner_item_layout 3, fix_item_layout 4 and auto_item_layout 5; themal_item_layout uses the
     * literal 0.
     */
    public static final int TIMER_ONE = 1;
    public static final int TIMER_TWO = 2;
    public static final int TIMER_THREE = 3;
    public static final int TIMER_FOUR = 4;
    public static final int TIMER_FIVE = 5;
    public static final int TIMER_SIX = 6;

    /**
     * Weekday bits summed by getTimerWeekday. Monday through Saturday take 0x02 to 0x40 and Sunday
     * takes 0x80, so 0x01 never appears in the result. For example, Monday plus Friday gives 0x02
     * + 0x20 = 0x22 (34).
     */
    private static final int BIT0_SUNDAY = 0x80;    // 10000000
    private static final int BIT1_MONDAY = 0x02;    //00000010
    private static final int BIT2_TUESDAY = 0x04;    //00000100
    private static final int BIT3_WEDNESDAY = 0x08;    //00001000
    private static final int BIT4_THURSDAY = 0x10;    //00010000
    private static final int BIT5_FRIDAY = 0x20;    //00100000
    private static final int BIT6_SATURDAY = 0x40;    //01000000

    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timing_title_tv)
    TextView mAddTimingTitleTv;
    @Bind(R.id.auto_item_layout)
    RelativeLayout mAutoItemLayout;
    @Bind(R.id.inner_item_layout)
    RelativeLayout mInnerItemLayout;
    @Bind(R.id.themal_item_layout)
    RelativeLayout mThermalItemLayout;
    @Bind(R.id.rdinary_item_layout)
    RelativeLayout mRdinaryItemLayout;
    @Bind(R.id.fix_item_layout)
    RelativeLayout mFixItemLayout;
    @Bind(R.id.mute_item_layout)
    RelativeLayout mMuteItemLayout;
    @Bind(R.id.add_timing_wind_state_rl)
    RelativeLayout mAddTimingWindStateRl;
    @Bind(R.id.add_timing_switch_rl)
    RelativeLayout mAddTimingSwitchRl;
    @Bind(R.id.add_timing_time_rl)
    RelativeLayout mAddMimingTimeRl;
    @Bind(R.id.add_timing_week_select_wsl)
    WeekSelectLayout mAddTimingWeekSelectWsl;
    @Bind(R.id.add_timing_save_tv)
    TextView mAddTimingSaveTv;
    @Bind(R.id.add_timing_time_tv)
    TextView mAddTimingTimeTv;
    @Bind(R.id.add_timing_wind_state_tv)
    TextView mAddTimingWindStateTv;
    @Bind(R.id.add_timing_switch_tv)
    TextView mAddTimingSwitchTv;
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.add_timing_view)
    View mAddTimingView;
    @Bind(R.id.add_timging_ll)
    RelativeLayout mAddTimgingRl;
    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;
    @Bind(R.id.add_timing_wind_arrow_iv)
    ImageView mAddTimingWindIv;

    //定时开关设置
    private TimingSwitchBean switchBean = new TimingSwitchBean();
    //全局定时对象
    private TimingSwitchBean timingSwitchBean;
    //    运行模式
    private int mTimerRunningMode = TIMER_NULL255;
    //    运行风量
    private int mTimerWind = 1;
    //    定时开关设置
    private int mTimerSet = 1;
    //    时
    private String mHour = "00";
    //    分
    private String mMin = "00";
    //    时间
    private String time = "00:00";
    //    弹出菜单
    private PopupWindow mWindow = null;
    //    navbar的高度
    private int mNavBarHeight = 0;
    /**
     * Real display height, system bars included; updateScreenInfo compares it with mScreenBottom.
     */
    private int mScreenHeight = 0;
    //内容区域底部的位置
    private int mScreenBottom = 0;
    /**
     * Slot number from the incoming bean. Values 1-6 choose which timestamp saveData stamps, and
     * the number is also passed to the request and returned in the result.
     */
    private int mTimerIndex = 0;
    /**
     * Stays true until OK is pressed in the time popup; the popup's dismiss listener restores the
     * old time while it is true.
     */
    private boolean mIsTimeSetCancelled = true;
    /**
     * Set by the layout listener and by updateScreenInfo; both popups read it to decide whether to
     * lift themselves above the bar.
     */
    private boolean mIsNavBarShowing = false;
    /**
     * Pending choice inside the switch popup; it is copied to mTimerSet only when OK is pressed.
     */
    private int mSelectedTimerSet = 0;

    /**
     * The window feature and fullscreen flags are set before setContentView, because
     * requestWindowFeature must precede adding content. getRealSize includes the system bars,
     * which is what updateScreenInfo needs to compare against the content bottom. initView runs
     * last because it uses the bound views and mNavBarHeight.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.initTitleBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_add_timing_layout);
        ButterKnife.bind(this);
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getRealSize(pt);
        mScreenHeight = pt.y;
        initView();
    }

    /**
     * While the bar is showing, a negative bottom margin equal to mNavBarHeight lets the blank
     * backdrop reach past the content bottom by the bar's height; 0 puts it back flush. Called
     * from the layout listener and from onWindowFocusChanged.
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams backImageParams = (RelativeLayout.LayoutParams) mAddTimgingBlank.getLayoutParams();
        if (isNavBarShowing) {
            backImageParams.bottomMargin = -mNavBarHeight;
        } else {
            backImageParams.bottomMargin = 0;
        }
        mAddTimgingBlank.setLayoutParams(backImageParams);
    }

    /**
     * Copies the incoming timingSwitchBean into the edit fields and repaints every control from
     * them. The order matters: setRunningModeEnable(false) clears the mode selection, so a mode is
     * highlighted only on the "on" branch. setWindStatus runs after the mode is known because it
     * reads both mTimerSet and mTimerRunningMode. This method needs timingSwitchBean set; initView
     * calls it only when the intent carries extras.
     */
    private void initTimerData() {
        mTimerIndex = this.timingSwitchBean.getTimingNum();
        mTimerSet = this.timingSwitchBean.getTimerSet();

        mTimerRunningMode = this.timingSwitchBean.getTimerMode();

        mTimerWind = this.timingSwitchBean.getTimerWind();
        //如果定时设置项（关=0，开=1）为0，则模式不可点击
        if (mTimerSet == 0) {
            setRunningModeEnable(false);
            mAddTimingSwitchTv.setText(SWITCH_CLOSE);
        } else {
            setRunningModeEnable(true);
            mAddTimingSwitchTv.setText(SWITCH_OPEN);
            setSelectedRunningMode();
        }
        setWindStatus();
        mAddTimingTitleTv.setText(timingSwitchBean.getTimingTitle());
        // Hours and minutes are kept as two-digit strings; saveSelectedTimer and startPopUpWindow
        // parse them back with Integer.parseInt.
        mHour = hourHasNoZero(timingSwitchBean.getTimerHour());
        mMin = minuteHasNoZero(timingSwitchBean.getTimerMin());
        time = mHour + ":" + mMin;
        mAddTimingTimeTv.setText(time);
        ArrayList<Integer> integers = CommonUtil.getTimerWeekday(timingSwitchBean.getTimerWeekday());
        mAddTimingWeekSelectWsl.setSelect(weekBoolean(integers));    //星期选择布局
    }

    /**
     * Turns the per-day list from CommonUtil.getTimerWeekday into the seven flags that
     * WeekSelectLayout.setSelect takes. Entry i becomes true only when it equals 1, and slots past
     * the list's size stay false. For example, [1, 0, 0, 1] gives true at indexes 0 and 3 and
     * false elsewhere.
     */
    private boolean[] weekBoolean(ArrayList<Integer> integers) {
        boolean[] select = new boolean[7];
        for (int i = 0; i < integers.size(); i++) {
            if (integers.get(i) == 1) {
                select[i] = true;
            } else {
                select[i] = false;
            }
        }
        return select;
    }

    /**
     * Formats an hour for display: values below 10 get a leading zero, 24 wraps to "00", and
     * anything else is printed as is. For example, 7 gives "07", 24 gives "00" and 18 gives "18".
     */
    private String hourHasNoZero(int time) {
        if (time < 10) {
            return "0" + time;
        } else if (time == 24) {
            return "00";
        } else {
            return time + "";
        }
    }

    /**
     * Same formatting for minutes, with 60 wrapping to "00"; 5 gives "05" and 45 gives "45". The
     * wheel in startPopUpWindow yields only 0-59, so the 60 case can arise only from a bean value.
     */
    private String minuteHasNoZero(int time) {
        if (time < 10) {
            return "0" + time;
        } else if (time == 60) {
            return "00";
        } else {
            return time + "";
        }
    }

    /**
     * Makes this activity the click listener for the fields, the mode rows and the backdrop, and
     * puts MyOnTouchListener on the finish row. It then starts the slide-in animation, loads the
     * bean if one was passed, and starts watching layout changes for the navigation bar.
     */
    private void initView() {
        //风量按钮
        mAddTimingWindStateRl.setOnClickListener(this);
        //定时设置开关
        mAddTimingSwitchRl.setOnClickListener(this);
        //定时时间选择
        mAddMimingTimeRl.setOnClickListener(this);
        //提交数据，保存更改
        mAddTimingSaveTv.setOnClickListener(this);
        //自动按钮
        mAutoItemLayout.setOnClickListener(this);
        //内循环按钮
        mInnerItemLayout.setOnClickListener(this);
        //热敏按钮
        mThermalItemLayout.setOnClickListener(this);
        //普通按钮
        mRdinaryItemLayout.setOnClickListener(this);
        //防结霜按钮
        mFixItemLayout.setOnClickListener(this);
        //静音按钮
        mMuteItemLayout.setOnClickListener(this);
        //点击空白，退出新增定时页面
        mAddTimgingBlank.setOnClickListener(this);
        //添加定时界面
        mAddTimingView.setOnClickListener(this);

        //完成设置按钮
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mAddTimingRlMain, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // overridePendingTransition(0, 0) suppresses the window transition when
            // MyOnTouchListener's animation ends, unlike finishPage, which plays push_bottom_out.
            // The other three callbacks do nothing.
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

        //加载从底端弹出的动画
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAddTimingRlMain.startAnimation(loadAnimation);

        // Without extras, timingSwitchBean stays null and the controls keep their defaults.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            timingSwitchBean = (TimingSwitchBean) extras.getSerializable("timingSwitchBean");
            initTimerData();
        }

        // Compares the content view's old and new bottom. Growing by exactly mNavBarHeight means
        // the bar was hidden; shrinking by it means the bar appeared. For example, with a
        // 126-pixel bar, a bottom going from 2214 to 2340 counts as hidden. Any other change
        // updates only mScreenBottom. An open popup is moved with update, whose y is measured from
        // the bottom because both popups use Gravity.BOTTOM: 0 with no bar, mNavBarHeight with it.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        setBackImageMarginByNavBar(mIsNavBarShowing);
                        if ((mWindow != null) && mWindow.isShowing()) {
                            mWindow.update(0, 0, mWindow.getWidth(), mWindow.getHeight());
                        }
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        setBackImageMarginByNavBar(mIsNavBarShowing);
                        if ((mWindow != null) && mWindow.isShowing()) {
                            mWindow.update(0, mNavBarHeight, mWindow.getWidth(), mWindow.getHeight());
                        }
                    }
                }
            }
        });
    }

    /**
     * Stamps the current time for the edited slot in DcervGetStatusService (slots 1-6; any other
     * mTimerIndex stamps nothing), then tries the save. The stamp comes first, so it is recorded
     * even when saveSelectedTimer stops for lack of a network or of a weekday.
     */
    private void saveData() {
        switch (mTimerIndex) {
            case 1:
                DcervGetStatusService.setTimingOneSetTimestamp(System.currentTimeMillis());
                break;
            case 2:
                DcervGetStatusService.setTimingTwoSetTimestamp(System.currentTimeMillis());
                break;
            case 3:
                DcervGetStatusService.setTimingThreeSetTimestamp(System.currentTimeMillis());
                break;
            case 4:
                DcervGetStatusService.setTimingFourSetTimestamp(System.currentTimeMillis());
                break;
            case 5:
                DcervGetStatusService.setTimingFiveSetTimestamp(System.currentTimeMillis());
                break;
            case 6:
                DcervGetStatusService.setTimingSixSetTimestamp(System.currentTimeMillis());
                break;
            default:
                break;
        }
        saveSelectedTimer();
    }

    //无网络连接时，点击完成按钮要调起弹窗提示
    private void showErrorDialog(int errorCode) {
        String msg = Util.getServerErrMsg(errorCode);
        final View dialogView = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, dialogView);

        TextView detail = (TextView) dialogView.findViewById(R.id.prompt_detail);
        detail.setText(msg);

        Button okBtn = (Button) dialogView.findViewById(R.id.prompt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Callback for the timer update request. On success it hands switchBean and mTimerIndex back
     * to the caller under the keys timer_bean and index with RESULT_OK, then closes the page. On
     * failure the page stays open.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            MyLog.e(TAG, "type = " + type);
            MyLog.e(TAG, "jsonData = " + response);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("timer_bean", switchBean);
            bundle.putInt("index", mTimerIndex);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finishPage();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.d(TAG, "errorCode = " + errorCode + "   type = " + type);
            //如果是4102错误码，停止获取状态并退出登录
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervAddTimingActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervAddTimingActivity.this, errorCode);
            }
        }
    }

    /**
     * Checks connectivity first, then fills switchBean from the edit fields. Status and slot
     * number are copied unchanged from the incoming timingSwitchBean, and the title comes from the
     * title view. A zero weekday mask means no day is chosen, so the user is prompted and nothing
     * is sent. switchBean keeps the values written here, and the next attempt overwrites them.
     */
    private void saveSelectedTimer() {
        //如果没有网络连接
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }

        switchBean.setTimerMode(mTimerRunningMode);
        switchBean.setTimerWind(mTimerWind);
        switchBean.setTimerSet(mTimerSet);
        // mHour and mMin always hold digit strings from hourHasNoZero or minuteHasNoZero (or the
        // "00" defaults), so parseInt gets a number; "00" parses to 0.
        switchBean.setTimerHour(Integer.parseInt(mHour));
        switchBean.setTimerMin(Integer.parseInt(mMin));
        switchBean.setTimerStatus(timingSwitchBean.getTimerStatus());
        switchBean.setTimingTitle(mAddTimingTitleTv.getText().toString());
        switchBean.setTimingNum(timingSwitchBean.getTimingNum());
        if (getTimerWeekday() == 0) {
            showDialog();
        } else {
            switchBean.setTimerWeekday(getTimerWeekday());
            // The result is set and the page closes when the reply is a success, so a failure is
            // shown on this page.
            NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
            Map<String, Object> param = ParamSettingUtil.createADevSetStatusDCERVParamTimer(this, mTimerIndex, switchBean);
            netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_REVISE_TIMER, param, new OnResultListener(), true);
        }
    }

    /**
     * Adds one bit for each selected day index from WeekSelectLayout.getSelectWeek. Index 0 maps
     * to Monday's bit and index 6 to Sunday's; any other index adds nothing. Selecting indexes 0,
     * 2 and 6 gives 0x02 + 0x08 + 0x80 = 0x8A (138). An empty selection returns 0, which
     * saveSelectedTimer treats as no day chosen.
     */
    private int getTimerWeekday() {
        int weekday = 0;
        for (int i = 0; i < mAddTimingWeekSelectWsl.getSelectWeek().size(); i++) {
            int day = mAddTimingWeekSelectWsl.getSelectWeek().get(i);
            switch (day) {
                case 0:
                    weekday += BIT1_MONDAY;
                    break;
                case 1:
                    weekday += BIT2_TUESDAY;
                    break;
                case 2:
                    weekday += BIT3_WEDNESDAY;
                    break;
                case 3:
                    weekday += BIT4_THURSDAY;
                    break;
                case 4:
                    weekday += BIT5_FRIDAY;
                    break;
                case 5:
                    weekday += BIT6_SATURDAY;
                    break;
                case 6:
                    weekday += BIT0_SUNDAY;
                    break;
            }
        }
        return weekday;
    }

    @Override
    public void onClick(View v) {
        // Field, switch and time actions run only when FastClickUtils.isNotFastClick() returns true.
        switch (v.getId()) {
            case R.id.add_timing_wind_state_rl:
                if (FastClickUtils.isNotFastClick()) {
                    startWind();
                }
                break;
            case R.id.add_timing_switch_rl:
                if (FastClickUtils.isNotFastClick()) {
                    setSwitch();
                }
                break;
            case R.id.add_timing_time_rl:
                if (FastClickUtils.isNotFastClick()) {
                    startPopUpWindow();
                }
                break;
            // Save is not wrapped in the FastClickUtils check the three rows above use.
            case R.id.add_timing_save_tv:
                saveData();
                break;
            case R.id.add_timing_finish_rl:
                finishPage();
                break;
            // Each mode row sets mTimerRunningMode, then repaints the selection and the airflow
            // row. setWindStatus must follow: choosing mute (1) sets airflow to 0 and disables its
            // row, and leaving mute enables the row again. setRunningModeEnable disables these
            // rows while the switch is off, and disabled views get no clicks, so these cases fire
            // only when the switch is on.
            case R.id.auto_item_layout:
                mTimerRunningMode = TIMER_FIVE;
                setSelectedRunningMode();
                setWindStatus();
                break;
            case R.id.inner_item_layout:
                mTimerRunningMode = TIMER_THREE;
                setSelectedRunningMode();
                setWindStatus();
                break;
            case R.id.themal_item_layout:
                mTimerRunningMode = 0;
                setSelectedRunningMode();
                setWindStatus();
                break;
            case R.id.rdinary_item_layout:
                mTimerRunningMode = TIMER_TWO;
                setSelectedRunningMode();
                setWindStatus();
                break;
            case R.id.fix_item_layout:
                mTimerRunningMode = TIMER_FOUR;
                setSelectedRunningMode();
                setWindStatus();
                break;
            case R.id.mute_item_layout:
                mTimerRunningMode = TIMER_ONE;
                setSelectedRunningMode();
                setWindStatus();
                break;
            case R.id.add_timging_blank:
                finishPage();
                break;
            case R.id.add_timing_view:
                finishPage();
                break;
            // Any other id only repaints the mode and airflow from the current fields.
            default:
                setSelectedRunningMode();
                setWindStatus();
                break;
        }
    }

    //设置模式按钮选中状态
    private void setSelectedRunningMode() {
        mAutoItemLayout.setSelected(false);
        mInnerItemLayout.setSelected(false);
        mThermalItemLayout.setSelected(false);
        mRdinaryItemLayout.setSelected(false);
        mFixItemLayout.setSelected(false);
        mMuteItemLayout.setSelected(false);

        switch (mTimerRunningMode) {
            case 0:
                mThermalItemLayout.setSelected(true);
                break;
            case TIMER_ONE:
                mMuteItemLayout.setSelected(true);
                break;
            case TIMER_TWO:
                mRdinaryItemLayout.setSelected(true);
                break;
            case TIMER_THREE:
                mInnerItemLayout.setSelected(true);
                break;
            case TIMER_FOUR:
                mFixItemLayout.setSelected(true);
                break;
            case TIMER_FIVE:
                mAutoItemLayout.setSelected(true);
                break;
            default:
                break;
        }
    }

    //根据开关状态和运行模式来改变风量的状态
    private void setWindStatus() {
        if (mTimerSet == 0) {
            mTimerWind = 1;
            mAddTimingWindStateTv.setText(WIND_STRONG);
            mAddTimingWindStateRl.setEnabled(false);
        } else {
            if (mTimerRunningMode == TIMER_ONE) {
                mAddTimingWindStateTv.setText("");
                mAddTimingWindIv.setVisibility(View.INVISIBLE);
                mTimerWind = 0;
                mAddTimingWindStateRl.setEnabled(false);
            } else {
                mAddTimingWindIv.setVisibility(View.VISIBLE);
                mAddTimingWindStateRl.setEnabled(true);
                if (mTimerWind == 0) {
                    mAddTimingWindStateTv.setText(WIND_WEAK);
                } else if (mTimerWind == 1) {
                    mAddTimingWindStateTv.setText(WIND_STRONG);
                }
            }
        }
    }

    //风量按钮操作
    private void startWind() {
        Intent intent = new Intent(this, DcervSettingWindActivity.class);
        intent.putExtra("percent", mTimerWind);
        startActivityForResult(intent, WIND_REQUEST_CODE);
        overridePendingTransition(0, 0);
    }

    /**
     * Paints the open and close options from the committed mTimerSet. The chosen side gets one
     * background-and-text colour pair and the other side gets the second pair, the same pairs the
     * option handlers in setSwitch apply. Values other than 0 and 1 leave both sides untouched.
     */
    private void setSwitchTvColor(TextView tvOpen, TextView tvClose) {
        if (mTimerSet == 0) {
            tvClose.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tvOpen.setBackgroundColor(Color.parseColor("#EDF1F5"));
            tvClose.setTextColor(Color.parseColor("#575964"));
            tvOpen.setTextColor(Color.parseColor("#BEBEC3"));
        } else if (mTimerSet == 1) {
            tvClose.setBackgroundColor(Color.parseColor("#EDF1F5"));
            tvOpen.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tvClose.setTextColor(Color.parseColor("#BEBEC3"));
            tvOpen.setTextColor(Color.parseColor("#575964"));
        }
    }

    //开关操作按钮
    private void setSwitch() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_dcerv_timing_switch, null);
        view.setBackgroundColor(0xFFFFFFFF);

        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) view.findViewById(R.id.ok_tv);
        LinearLayout tvOpen = (LinearLayout) view.findViewById(R.id.switch_open_ll);
        LinearLayout tvClose = (LinearLayout) view.findViewById(R.id.switch_close_ll);
        final TextView mSwitchOpenTv = (TextView) view.findViewById(R.id.switch_open_tv);
        final TextView mSwitchCloseTv = (TextView) view.findViewById(R.id.switch_close_tv);

        setSwitchTvColor(mSwitchOpenTv, mSwitchCloseTv);
        mSelectedTimerSet = mTimerSet;

        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedTimerSet = 1;
                mSwitchCloseTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
                mSwitchOpenTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mSwitchCloseTv.setTextColor(Color.parseColor("#BEBEC3"));
                mSwitchOpenTv.setTextColor(Color.parseColor("#575964"));

            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedTimerSet = 0;
                mSwitchCloseTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mSwitchOpenTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
                mSwitchCloseTv.setTextColor(Color.parseColor("#575964"));
                mSwitchOpenTv.setTextColor(Color.parseColor("#BEBEC3"));
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Committing resets the mode to auto (5) whichever side was chosen. When on, auto
                // is highlighted; when off, the label is set to strong and setWindStatus forces
                // airflow to 1. setRunningModeEnable runs after setWindStatus, so when off it dims
                // and deselects the mode rows and leaves the airflow row disabled.
                mTimerSet = mSelectedTimerSet;
                if (mWindow != null) {
                    //关=0，开=1
                    mTimerRunningMode = TIMER_FIVE;
                    if (mSelectedTimerSet == 1) {
                        setSelectedRunningMode();
                    } else {
                        mAddTimingWindStateTv.setText(WIND_STRONG);
                    }
                    setWindStatus();
                    setRunningModeEnable(mSelectedTimerSet == 1);
                    if (mTimerSet == 0) {
                        mAddTimingSwitchTv.setText(SWITCH_CLOSE);
                    } else {
                        mAddTimingSwitchTv.setText(SWITCH_OPEN);
                    }
                    mWindow.dismiss();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        int width_dialog = getResources().getDisplayMetrics().widthPixels;
        // mWindow is shared with startPopUpWindow: each call replaces it, and the layout listener
        // moves whichever popup it holds. This popup spans the full screen width and wraps its
        // content's height, and it is lifted by mNavBarHeight when the bar is showing.
        mWindow = new PopupWindow(view, width_dialog, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置进入退出动画
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    //如果定时设置项（关=0，开=1）为0，则模式不可点击
    private void setRunningModeEnable(boolean enabled) {
        mThermalItemLayout.setEnabled(enabled);
        mMuteItemLayout.setEnabled(enabled);
        mRdinaryItemLayout.setEnabled(enabled);
        mInnerItemLayout.setEnabled(enabled);
        mFixItemLayout.setEnabled(enabled);
        mAutoItemLayout.setEnabled(enabled);
        mAddTimingWindStateRl.setEnabled(enabled);

        if (enabled) {
            mAutoItemLayout.setAlpha(1.0f);
            mInnerItemLayout.setAlpha(1.0f);
            mThermalItemLayout.setAlpha(1.0f);
            mRdinaryItemLayout.setAlpha(1.0f);
            mFixItemLayout.setAlpha(1.0f);
            mMuteItemLayout.setAlpha(1.0f);
        } else {
            mAutoItemLayout.setAlpha(0.5f);
            mInnerItemLayout.setAlpha(0.5f);
            mThermalItemLayout.setAlpha(0.5f);
            mRdinaryItemLayout.setAlpha(0.5f);
            mFixItemLayout.setAlpha(0.5f);
            mMuteItemLayout.setAlpha(0.5f);

            mAutoItemLayout.setSelected(false);
            mInnerItemLayout.setSelected(false);
            mThermalItemLayout.setSelected(false);
            mRdinaryItemLayout.setSelected(false);
            mFixItemLayout.setSelected(false);
            mMuteItemLayout.setSelected(false);
        }
    }

    //设置定时时间
    private void startPopUpWindow() {
        mIsTimeSetCancelled = true;
        View view = LayoutInflater.from(this).inflate(R.layout.time_select, null);
        view.setBackgroundColor(0xFFFFFFFF);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        //暂存值
        final String oldHour = mHour;
        final String oldMin = mMin;
        final String oldTime = time;
        final WheelView hour = (WheelView) view.findViewById(R.id.wl_hour);
        hour.setAdapter(new NumericWheelAdapter(0, 23, 1));// 设置"时"的显示数据
        // Both adapters start at 0 with step 1, so the parsed value is also the wheel index.
        hour.setCurrentItem(Integer.parseInt(mHour));
        hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                mHour = hourHasNoZero(position);
                time = mHour + ":" + mMin;
            }
        });
        final WheelView min = (WheelView) view.findViewById(R.id.wl_min);
        min.setAdapter(new NumericWheelAdapter(0, 59, 1));// 设置"分"的显示数据
        min.setCurrentItem(Integer.parseInt(mMin));
        min.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                mMin = minuteHasNoZero(position);
                time = mHour + ":" + mMin;
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        TextView okBtn = (TextView) view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismiss is called, so the dismiss listener sees that the new time
                // was accepted.
                mIsTimeSetCancelled = false;
                if (mWindow != null) {
                    mAddTimingTimeTv.setText(time);
                    mWindow.dismiss();
                }
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        int width_dialog = getResources().getDisplayMetrics().widthPixels;
        // Unlike the switch popup, this one has a fixed height from time_popupwindow_height.
        int height = (int) getResources().getDimension(R.dimen.time_popupwindow_height);
        mWindow = new PopupWindow(view, width_dialog, height);
        //设置进入退出动画
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mIsTimeSetCancelled) {
                    mHour = oldHour;
                    mMin = oldMin;
                    time = oldTime;
                }
            }
        });
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIND_REQUEST_CODE) {
            mTimerWind = data.getIntExtra("mWindValue", 1);
            switch (mTimerWind) {
                case 0:
                    mAddTimingWindStateTv.setText(WIND_WEAK);
                    break;
                case 1:
                    mAddTimingWindStateTv.setText(WIND_STRONG);
                    break;
            }
        }
    }

    /**
     * One-button prompt shown when no weekday is selected; the button only closes the prompt, and
     * the page stays open.
     */
    private void showDialog() {
        final View dialogView = View.inflate(this, R.layout.dcerv_dialog_with_1btn, null);
        final CleanDialog dialog = new CleanDialog(this, dialogView);
        TextView message = (TextView) dialogView.findViewById(R.id.message_tv);
        message.setText("请设定星期几");

        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.ok_tv);
        cancelBtn.setText("确定");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Closes with the push_bottom_out exit animation. Used for the backdrop, the add_timing_view
     * area and after a successful save.
     */
    private void finishPage() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateScreenInfo();
            setBackImageMarginByNavBar(mIsNavBarShowing);
        }
    }

    /**
     * The bar counts as showing when the real screen height minus the content bottom equals
     * mNavBarHeight; height 2340, bottom 2214 and a 126-pixel bar give showing. mScreenBottom is 0
     * until the first layout callback, so the bar is treated as hidden unless mScreenHeight equals
     * mNavBarHeight.
     */
    private void updateScreenInfo() {
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }
}

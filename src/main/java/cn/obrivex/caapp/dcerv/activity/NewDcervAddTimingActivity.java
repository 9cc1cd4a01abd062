/*
 * Edits one of six device timers, picked by the integer "type" extra, starting from the
 * NewDevStateBean passed as "timebean". initData copies that slot's on/off value, time and weekday
 * mask into the title, the labels, the week selector and the mHour/mMin strings. Two bottom popups
 * share mWindow: a wheel picker writes a confirmed hour and minute straight into the bean's slot,
 * and an on/off picker changes mTimerSet and the switch label. Saving needs at least one weekday;
 * it then sends the slot to the device through NetRequestMgr. On success, setData folds the label
 * and week selection into the bean and returns it as the result. A layout listener and the focus
 * callback track whether the navigation bar is showing, so the popups and a blank spacer sit above
 * it.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.dcerv.bean.NewDevSetBean;
import cn.obrivex.caapp.dcerv.bean.NewDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.NewDcervTimingsWeekSelectLayout;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Map;

public class NewDcervAddTimingActivity extends AppCompatActivity implements View.OnClickListener {
    String h1;
    String h2;
    String h3;
    String h4;
    String h5;
    String h6;
    String m1;
    String m2;
    String m3;
    String m4;
    String m5;
    String m6;
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;
    @Bind(R.id.open_not_set_tv)
    TextView mOpenNotSetTv;
    @Bind(R.id.open_time_set_ll)
    LinearLayout mOpenSetTimeLl;
    @Bind(R.id.add_timing_week_select_wsl)
    NewDcervTimingsWeekSelectLayout mAddTimingWeekSelectWsl;
    @Bind(R.id.add_timing_switch_tv)
    TextView mAddTimingSwitchTv;
    @Bind(R.id.switch_timing_rl)
    RelativeLayout mSwitchTimingRl;
    @Bind(R.id.add_timing_save_tv)
    TextView mAddTimingSaveTv;
    @Bind(R.id.add_timing_view)
    View mAddTimingView;
    @Bind(R.id.add_timing_title_tv)
    TextView mAddTimingTitleTv;
    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    /**
     * The switch label doubles as state. setData and setTimeInfo compare the label text with
     * switchOpen and store 1 on a match, 0 for any other text.
     */
    private static final String switchOpen = "开";
    private static final String switchClose = "关";
    /**
     * The committed on/off value for the slot, taken raw from the bean: 0 is off, 1 is on, and 255
     * is also shown as off. Only OK in the switch popup changes it afterwards.
     */
    private int mTimerSet = 1;
    /**
     * mHour and mMin are the picker's current hour and minute as strings. They seed the wheels
     * through Integer.parseInt, so they must stay numeric. initData fills them with
     * String.valueOf, so 7 is held as "7" until a wheel moves.
     */
    private String mHour = "00";
    private String mMin = "00";
    /**
     * The last formatted "HH:MM" text. It is restored along with mHour and mMin when the picker
     * closes without OK.
     */
    private String time = "00:00";
    /**
     * One popup reference shared by the time picker and the switch picker. Each open replaces it,
     * and the layout listener moves whichever popup is showing.
     */
    private PopupWindow mWindow = null;
    /**
     * Pixel values. mScreenHeight is the display's real height and mScreenBottom the content
     * view's latest bottom. When their difference equals mNavBarHeight, the bar is taken to be
     * showing.
     */
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;
    /**
     * Set to true on every open and cleared only by OK, so any other way of closing restores the
     * old time.
     */
    private boolean mIsTimeSetCancelled = true; // 时间选择框是否取消了选择

    /**
     * Weekday mask layout: bit 0 is unused, Monday is bit 1 through Saturday bit 6, and Sunday is
     * bit 7. Adding all seven gives 0x2+0x4+0x8+0x10+0x20+0x40+0x80 = 0xfe, the every-day value.
     */
    private static final int BIT0_SUNDAY = 0x80;// 星期日
    private static final int BIT1_MONDAY = 0x2;// 星期一
    private static final int BIT2_TUESDAY = 0x4;// 星期二
    private static final int BIT3_WEDNESDAY = 0x8;// 星期三
    private static final int BIT4_THURSDAY = 0x10;// 星期四
    private static final int BIT5_FRIDAY = 0x20;// 星期五
    private static final int BIT6_SATURDAY = 0x40;// 星期六
    private static final int BIT7_EVERYDAY = 0xfe;// 每天
    /**
     * Decides the popups' vertical offset and the blank spacer's bottom margin.
     */
    private boolean mIsNavBarShowing = false;
    /**
     * Holds all six timer slots. Only the slot named by type is edited, and the whole bean is
     * returned on a successful save.
     */
    private NewDevStateBean timingBean = null;
    /**
     * Slot number, 1 to 6. onCreate overwrites it with the "type" extra, which defaults to 0; 0
     * matches none of the slot branches, so nothing is loaded or written.
     */
    private int type =1;
    /**
     * The uncommitted choice inside the switch popup. It is copied into mTimerSet only when OK is
     * pressed.
     */
    private int timerSet=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //去掉Activity上面的状态栏和标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.initTitleBar(this,true);//设置状态栏沉浸式
        setContentView(R.layout.activity_new_dcerv_add_timing);
        ButterKnife.bind(this);
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this); // 获取底部按键栏的高度

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize reports the full physical height, including the navigation bar area, which
        // updateScreenInfo needs for its comparison.
        display.getRealSize(point);

        mScreenHeight = point.y;
        // The extras must be read before initView and initData, which use type and timingBean. If
        // "timebean" is missing, timingBean stays null and initData loads nothing.
        timingBean = (NewDevStateBean) getIntent().getSerializableExtra("timebean");
        type = getIntent().getIntExtra("type",0);
        initView();
        initData();

    }

    /**
     * Turns a per-day list into the selector's seven flags: entry i equal to 1 sets flag i, and
     * any other value clears it. The list must hold at most seven entries. For example,
     * [1,0,1,0,0,0,0] gives true at positions 0 and 2. For each selected entry it also writes
     * getTimerWeekday(), the mask of the selector at the moment of the call, into the slot's week
     * field.
     */
    private boolean[] weekBoolean(ArrayList<Integer> select){
        boolean[] aSelect = new boolean[7];
        for (int i = 0;i<select.size();++i){
            if (select.get(i) ==1){
                aSelect[i]=true;
                if(type == 1){
                    timingBean.settWeek1(getTimerWeekday());
                }else if (type == 2){
                    timingBean.settWeek2(getTimerWeekday());
                }else if (type == 3){
                    timingBean.settWeek3(getTimerWeekday());
                }else if (type == 4){
                    timingBean.settWeek4(getTimerWeekday());
                }else if (type == 5){
                    timingBean.settWeek5(getTimerWeekday());
                }else if (type == 6){
                    timingBean.settWeek6(getTimerWeekday());
                }
            }else{
                aSelect[i]=false;
            }
        }
        return aSelect;
    }

    /**
     * Turns a wheel index into a two-digit hour string: 7 gives "07", 15 gives "15", and 24 gives
     * "00". Values from 10 to 23 pass through unchanged.
     */
    private String hourHasNoZero(int hour) {
        if (hour < 10) {
            return "0" + hour;
        } else if (hour == 24) {
            return "00";
        } else {
            return hour + "";
        }
    }

    /**
     * Same padding for minutes: 5 gives "05", 42 gives "42", and 60 gives "00".
     */
    private String minuteHasNoZero(int min) {
        if (min < 10) {
            return "0" + min;
        } else if (min == 60) {
            return "00";
        } else {
            return min + "";
        }
    }

    /**
     * Loads the slot chosen by type; each branch runs the same steps with its own getters. With a
     * null bean, or a type outside 1 to 6, the screen keeps its layout defaults, and mHour and
     * mMin stay "00".
     */
    private void initData(){
        if(timingBean != null){
            if(type ==1){
                mAddTimingTitleTv.setText("定时1");
                // A set value of 0 or 255 shows the off label; any other value, such as 1, shows
                // on. mTimerSet keeps the raw number, so the switch popup highlights from it
                // later.
                mAddTimingSwitchTv.setText(timingBean.gettSet1()==0||timingBean.gettSet1()==255?switchClose:switchOpen);
                mTimerSet = timingBean.gettSet1();
                mHour = String.valueOf(timingBean.gettH1());
                mMin = String.valueOf(timingBean.gettMin1());
                // The time label gets the padded form from getTime, while mHour and mMin keep the
                // unpadded numbers, which is enough for parseInt.
                mOpenNotSetTv.setText(getTime(timingBean.gettH1(),timingBean.gettMin1()));
                // CommonUtil expands the stored weekday mask into a per-day list, and weekBoolean
                // converts that list into flags for the selector.
                ArrayList<Integer> enableWeekDay = CommonUtil.getTimerWeekday(timingBean.gettWeek1());
                mAddTimingWeekSelectWsl.setSelect(weekBoolean(enableWeekDay));
            }else if (type ==2){
                mAddTimingTitleTv.setText("定时2");
                mAddTimingSwitchTv.setText(timingBean.gettSet2()==0||timingBean.gettSet2()==255?switchClose:switchOpen);
                mTimerSet = timingBean.gettSet2();
                mHour = String.valueOf(timingBean.gettH2());
                mMin = String.valueOf(timingBean.gettMin2());
                mOpenNotSetTv.setText(getTime(timingBean.gettH2(),timingBean.gettMin2()));
                ArrayList<Integer> enableWeekDay = CommonUtil.getTimerWeekday(timingBean.gettWeek2());
                mAddTimingWeekSelectWsl.setSelect(weekBoolean(enableWeekDay));
            }else if (type ==3){
                mAddTimingTitleTv.setText("定时3");
                mAddTimingSwitchTv
                        .setText(timingBean.gettSet3()==0||timingBean.gettSet3()==255?switchClose:switchOpen);
                mTimerSet = timingBean.gettSet3();
                mHour = String.valueOf(timingBean.gettH3());
                mMin = String.valueOf(timingBean.gettMin3());
                mOpenNotSetTv.setText(getTime(timingBean.gettH3(),timingBean.gettMin3()));
                ArrayList<Integer> enableWeekDay = CommonUtil.getTimerWeekday(timingBean.gettWeek3());
                mAddTimingWeekSelectWsl.setSelect(weekBoolean(enableWeekDay));
            }else if (type ==4){
                mAddTimingTitleTv.setText("定时4");
                mAddTimingSwitchTv.setText(timingBean.gettSet4()==0||timingBean.gettSet4()==255?switchClose:switchOpen);
                mTimerSet = timingBean.gettSet4();
                mHour = String.valueOf(timingBean.gettH4());
                mMin = String.valueOf(timingBean.gettMin4());
                mOpenNotSetTv.setText(getTime(timingBean.gettH4(),timingBean.gettMin4()));
                ArrayList<Integer> enableWeekDay = CommonUtil.getTimerWeekday(timingBean.gettWeek4());
                mAddTimingWeekSelectWsl.setSelect(weekBoolean(enableWeekDay));

            }else if (type ==5){
                mAddTimingTitleTv.setText("定时5");
                mAddTimingSwitchTv.setText(timingBean.gettSet5()==0||timingBean.gettSet5()==255?switchClose:switchOpen);
                mTimerSet = timingBean.gettSet5();
                mHour = String.valueOf(timingBean.gettH5());
                mMin = String.valueOf(timingBean.gettMin5());
                mOpenNotSetTv.setText(getTime(timingBean.gettH5(),timingBean.gettMin5()));
                ArrayList<Integer> enableWeekDay = CommonUtil.getTimerWeekday(timingBean.gettWeek5());
                mAddTimingWeekSelectWsl.setSelect(weekBoolean(enableWeekDay));
            }else if (type ==6){
                mAddTimingTitleTv.setText("定时6");
                mAddTimingSwitchTv.setText(timingBean.gettSet6()==0||timingBean.gettSet6()==255?switchClose:switchOpen);
                mTimerSet = timingBean.gettSet6();
                mHour = String.valueOf(timingBean.gettH6());
                mMin = String.valueOf(timingBean.gettMin6());
                mOpenNotSetTv.setText(getTime(timingBean.gettH6(),timingBean.gettMin6()));
                ArrayList<Integer> enableWeekDay = CommonUtil.getTimerWeekday(timingBean.gettWeek6());
                mAddTimingWeekSelectWsl.setSelect(weekBoolean(enableWeekDay));
            }
        }

    }

    /**
     * Formats an hour and minute as "HH:MM". Values 0 to 9 get a leading zero, 255 becomes "00",
     * and anything else is printed as is. Examples: (7,5) gives "07:05", (255,255) gives "00:00",
     * and (18,30) gives "18:30".
     */
    private String getTime(int hour, int min) {
        String hourStr = "";
        String minStr = "";
        if (hour <= 9 && hour >= 0) {// 如果小时是0~9之间，就用0补齐
            hourStr = "0" + hour;
        }else if (hour == 255){
            hourStr="00";
        }else {
            hourStr = "" + hour;
        }

        if (min <= 9 && min >= 0) {
            minStr = "0" + min;
        }else if(min==255){
            minStr="00";
        }else {
            minStr = "" + min;
        }

        return hourStr + ":" + minStr;
    }

    /**
     * Wires click routing to onClick, swipe-to-close on the finish area, the panel's slide-in
     * animation, and navigation bar tracking on the content view.
     */
    private void initView() {
        // 设置点击事件
        findViewById(R.id.add_timing_rl).setOnClickListener(this);
        mOpenSetTimeLl.setOnClickListener(this);
        mAddTimingSaveTv.setOnClickListener(this);
        mAddTimingView.setOnClickListener(this);
        mAddTimingRlMain.setOnClickListener(this);
        mSwitchTimingRl.setOnClickListener(this);
        // 设置侧滑关闭
        MyOnTouchListener mouTouch = new MyOnTouchListener(this,mAddTimingRlMain, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the swipe animation ends, the activity closes with
                // overridePendingTransition(0, 0), so no further exit animation plays after the
                // swipe.
                NewDcervAddTimingActivity.this.finish();
                NewDcervAddTimingActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAddTimingFinishRl.setOnTouchListener(mouTouch);

        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in);
        mAddTimingRlMain.startAnimation(animation);

        findViewById(android.R.id.content)
                .addOnLayoutChangeListener(
                        new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left,
                                                       int top, int right, int bottom, int oldLeft,
                                                       int oldTop, int oldRight, int oldBottom) {
                                // The bottom is recorded on every layout pass, even when it is
                                // unchanged, so updateScreenInfo always compares against the
                                // latest value.
                                mScreenBottom = bottom;
                                if (oldBottom != bottom) {
                                    // Only a change of exactly mNavBarHeight counts. With a 126 px
                                    // bar, a bottom moving from 1794 to 1920 is +126, so the bar
                                    // is hidden; moving from 1920 to 1794 is −126, so it is
                                    // showing. Any other change leaves the flag as it was.
                                    if (bottom - oldBottom == mNavBarHeight) { // 按键栏消失
                                        mIsNavBarShowing = false;
                                        setBackImageMarginByNavBar(mIsNavBarShowing);
                                        if (mWindow != null && mWindow.isShowing()) {
                                            // Moves the open popup back to the bottom edge.
                                            mWindow.update(0, 0, mWindow.getWidth(), mWindow.getHeight());
                                        }
                                    } else if (oldBottom - bottom == mNavBarHeight) {
                                        mIsNavBarShowing = true;
                                        setBackImageMarginByNavBar(mIsNavBarShowing);
                                        if (mWindow != null && mWindow.isShowing()) {
                                            // Lifts the open popup by the bar height. This matches
                                            // the offset a popup gets when it opens while the bar
                                            // is showing.
                                            mWindow.update(0, mNavBarHeight, mWindow.getWidth(), mWindow.getHeight());
                                        }
                                    }
                                }
                            }
                        });

    }

    private void data(){
        timingBean.settSta1(timingBean.gettSta1());
        timingBean.settSet1(timingBean.gettSet1());
        timingBean.settH1(timingBean.gettH1());
        timingBean.settMin1(timingBean.gettMin1());
        timingBean.settWeek1(timingBean.gettWeek1());
        timingBean.settSta2(timingBean.gettSta2());
        timingBean.settSet2(timingBean.gettSet2());
        timingBean.settH2(timingBean.gettH2());
        timingBean.settMin2(timingBean.gettMin2());
        timingBean.settWeek2(timingBean.gettWeek2());
        timingBean.settSta3(timingBean.gettSta3());
        timingBean.settSet3(timingBean.gettSet3());
        timingBean.settH3(timingBean.gettH3());
        timingBean.settMin3(timingBean.gettMin3());
        timingBean.settWeek3(timingBean.gettWeek3());
        timingBean.settSta4(timingBean.gettSta4());
        timingBean.settSet4(timingBean.gettSet4());
        timingBean.settH4(timingBean.gettH4());
        timingBean.settMin4(timingBean.gettMin4());
        timingBean.settWeek4(timingBean.gettWeek4());
        timingBean.settSta5(timingBean.gettSta5());
        timingBean.settSet5(timingBean.gettSet5());
        timingBean.settH5(timingBean.gettH5());
        timingBean.settMin5(timingBean.gettMin5());
        timingBean.settWeek5(timingBean.gettWeek5());
        timingBean.settSta6(timingBean.gettSta6());
        timingBean.settSet6(timingBean.gettSet6());
        timingBean.settH6(timingBean.gettH6());
        timingBean.settMin6(timingBean.gettMin6());
        timingBean.settWeek6(timingBean.gettWeek6());
    }
    /**
     * Runs after a successful save, so the bean matches what was sent. For the slot of type, the
     * set value becomes 1 if the switch label reads switchOpen and 0 otherwise; a raw 255
     * therefore ends up stored as 0. The week field takes the selector's current mask. Status,
     * hour and minute are written back with their own values; hour and minute already hold any
     * time confirmed in the picker.
     */
    private void setData(){
        data();
        if(type ==1){
            timingBean.settSta1(timingBean.gettSta1());
            timingBean.settSet1(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            timingBean.settH1(timingBean.gettH1());
            timingBean.settMin1(timingBean.gettMin1());
            timingBean.settWeek1(getTimerWeekday());
        }else if (type ==2){
            timingBean.settSta2(timingBean.gettSta2());
            timingBean.settSet2(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            timingBean.settH2(timingBean.gettH2());
            timingBean.settMin2(timingBean.gettMin2());
            timingBean.settWeek2(getTimerWeekday());
        }else if (type ==3){
            timingBean.settSta3(timingBean.gettSta3());
            timingBean.settSet3(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            timingBean.settH3(timingBean.gettH3());
            timingBean.settMin3(timingBean.gettMin3());
            timingBean.settWeek3(getTimerWeekday());
        }else if (type ==4){
            timingBean.settSta4(timingBean.gettSta4());
            timingBean.settSet4(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            timingBean.settH4(timingBean.gettH4());
            timingBean.settMin4(timingBean.gettMin4());
            timingBean.settWeek4(getTimerWeekday());
        }else if (type ==5){
            timingBean.settSta5(timingBean.gettSta5());
            timingBean.settSet5(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            timingBean.settH5(timingBean.gettH5());
            timingBean.settMin5(timingBean.gettMin5());
            timingBean.settWeek5(getTimerWeekday());
        }else if (type ==6){
            timingBean.settSta6(timingBean.gettSta6());
            timingBean.settSet6(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            timingBean.settH6(timingBean.gettH6());
            timingBean.settMin6(timingBean.gettMin6());
            timingBean.settWeek6(getTimerWeekday());
        }
    }

    /**
     * Builds the weekday mask by adding one bit for each entry in the selector's list: 0 is Monday
     * (0x2) through 5, Saturday (0x40), and 6 is Sunday (0x80). Entry 7 replaces the running sum
     * with 0xfe, meaning all seven days. Unknown entries add nothing. Example: [0, 2] gives 0x2 +
     * 0x8 = 0xa. An empty list gives 0, which onClick treats as no day chosen.
     */
    private int getTimerWeekday() {

        int result = 0;
        for (int i = 0; i < mAddTimingWeekSelectWsl.getSelectWeek().size(); i++) {
            switch (mAddTimingWeekSelectWsl.getSelectWeek().get(i)) {
                case 0:
                    result += BIT1_MONDAY;
                    break;
                case 1:
                    result += BIT2_TUESDAY;
                    break;
                case 2:
                    result += BIT3_WEDNESDAY;
                    break;
                case 3:
                    result += BIT4_THURSDAY;
                    break;
                case 4:
                    result += BIT5_FRIDAY;
                    break;
                case 5:
                    result += BIT6_SATURDAY;
                    break;
                case 6:
                    result += BIT0_SUNDAY;
                    break;
                case 7:
                    result = BIT7_EVERYDAY;
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Routes the clicks registered in initView. The time row and the switch row open their
        // popups only when FastClickUtils lets the click through. The dim view and the main panel
        // close the page.
        switch (v.getId()) {
            case R.id.open_time_set_ll:
                if (FastClickUtils.isNotFastClick())
                    startPopUpWindow(mOpenNotSetTv);
                break;
            case R.id.switch_timing_rl:

                if (FastClickUtils.isNotFastClick())
                    setSwitch();
                break;
            case R.id.add_timing_view:
                finishPage();
                break;
            case R.id.add_timing_finish_rl:// 点木有反应
                finishPage();
                break;
            case R.id.add_timing_save_tv:
                // A mask of 0 means no weekday is selected. The save is refused with a prompt, and
                // nothing is sent.
                if (getTimerWeekday() == 0) {
                    showDialog("请设定日期");
                } else {
                    setTimeInfo();
                }
                break;
            case R.id.add_timing_rl_main:
                finishPage();
                break;
        }
    }

    /**
     * Fills a fresh NewDevSetBean for the edited slot only. Status, hour and minute come from the
     * bean; the set value is 1 if the switch label reads switchOpen, otherwise 0; the weekday
     * comes from the selector. The map from createADevSetTimerInfoNewDCERV and this bean are
     * passed to setTimeSetting before the map is sent. The bean's set and week fields stay
     * unchanged until the reply succeeds.
     */
    private void setTimeInfo() {
        NetRequestMgr manager = NetRequestMgr.getInstance(this);
        Map<String, Object> map = NewErvParamSettingUtil
                .createADevSetTimerInfoNewDCERV(this);
        NewDevSetBean setInfo = new NewDevSetBean();
        if (type ==1){
            setInfo.setTimerStatus1(timingBean.gettSta1());
            setInfo.setTimerSet1(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            setInfo.setTimerHour1(timingBean.gettH1());
            setInfo.setTimerMin1(timingBean.gettMin1());
            setInfo.setTimerWeekday1(getTimerWeekday());
        }else if (type ==2){
            setInfo.setTimerStatus2(timingBean.gettSta2());
            setInfo.setTimerSet2(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            setInfo.setTimerHour2(timingBean.gettH2());
            setInfo.setTimerMin2(timingBean.gettMin2());
            setInfo.setTimerWeekday2(getTimerWeekday());
        }else if (type ==3){
            setInfo.setTimerStatus3(timingBean.gettSta3());
            setInfo.setTimerSet3(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            setInfo.setTimerHour3(timingBean.gettH3());
            setInfo.setTimerMin3(timingBean.gettMin3());
            setInfo.setTimerWeekday3(getTimerWeekday());
        }else if (type ==4){
            setInfo.setTimerStatus4(timingBean.gettSta4());
            setInfo.setTimerSet4(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            setInfo.setTimerHour4(timingBean.gettH4());
            setInfo.setTimerMin4(timingBean.gettMin4());
            setInfo.setTimerWeekday4(getTimerWeekday());
        }else if (type ==5){
            setInfo.setTimerStatus5(timingBean.gettSta5());
            setInfo.setTimerSet5(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            setInfo.setTimerHour5(timingBean.gettH5());
            setInfo.setTimerMin5(timingBean.gettMin5());
            setInfo.setTimerWeekday5(getTimerWeekday());
        }else if (type ==6){
            setInfo.setTimerStatus6(timingBean.gettSta6());
            setInfo.setTimerSet6(mAddTimingSwitchTv.getText().toString().equals(switchOpen) ? 1 : 0);
            setInfo.setTimerHour6(timingBean.gettH6());
            setInfo.setTimerMin6(timingBean.gettMin6());
            setInfo.setTimerWeekday6(getTimerWeekday());
        }
        NewErvParamSettingUtil.setTimeSetting(this, map, setInfo);
        // The reply reaches OnResultListener, which finishes the page on success and keeps it open
        // on failure.
        manager.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_TIMERINFO_NEW_DCERV, map,new OnResultListener(), true);


    }

    /**
     * Handles the reply to the timer save request sent by setTimeInfo.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
            // Only the timer-info message type is acted on; other successful replies are ignored.
            if (msg_type == Common.MSG_TYPE.MSG_DEV_SET_TIMERINFO_NEW_DCERV) {
                Intent intent = new Intent();
                // setData must run before putExtra, so the returned bean carries the saved on/off
                // value and weekday mask. The result code -1 equals Activity.RESULT_OK. The key
                // "timingBean" differs from the "timebean" extra read in onCreate.
                setData();
                intent.putExtra("timingBean",timingBean);
                setResult(-1, intent);
                finishPage();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int reason) {
            // On an auth error, the status service is stopped before logging out. Any other reason
            // shows an error dialog; the page stays open, and the bean keeps any time already
            // confirmed in the picker.
            if (reason == Common.SERERR_AUTHERROR) { // 权限错误时退出登录
                ControlUtil.getInstance().stopGetStatusService(NewDcervAddTimingActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(NewDcervAddTimingActivity.this, reason);
            }
        }
    }

    /**
     * 创建一个选择时间的弹提窗
     */
    private void startPopUpWindow(final TextView textView) {
        // The flag is reset on every open, and the current strings are captured, so onDismiss can
        // put them back unless OK is pressed.
        mIsTimeSetCancelled = true;
        View contentView = LayoutInflater.from(this).inflate(R.layout.time_select, null);
        contentView.setBackgroundColor(0xffffffff);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
        final String oldHour = mHour;
        final String oldMin = mMin;
        final String oldTime = time;
        WheelView hourWheel = (WheelView) contentView.findViewById(R.id.wl_hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, 1));
        // mHour must parse as an int. The wheel starts at that value, with the adapter spanning 0
        // to 23.
        hourWheel.setCurrentItem(Integer.parseInt(mHour));
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The selected index is taken as the hour. Values update live while scrolling, but
                // nothing reaches the bean until OK.
                mHour = hourHasNoZero(index);
                time = mHour + ":" + mMin;

            }
        });

        WheelView minWheel = (WheelView) contentView.findViewById(R.id.wl_min);
        minWheel.setAdapter(new NumericWheelAdapter(0, 59, 1));
        // Same rule for minutes: mMin must parse, and the adapter spans 0 to 59.
        minWheel.setCurrentItem(Integer.parseInt(mMin));
        minWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mMin = minuteHasNoZero(index);
                time = mHour + ":" + mMin;

            }
        });

        // 取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without clearing the flag, so onDismiss restores the captured values.
                mWindow.dismiss();
            }
        });
        // 确定
        TextView okBtn = (TextView) contentView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before dismiss, so onDismiss keeps the new hour and minute
                // instead of reverting them.
                mIsTimeSetCancelled = false;
                if (mWindow != null) {
                    // Only the slot named by type receives the hour and minute; a type outside 1
                    // to 6 writes nothing to the bean.
                    if(type ==1){
                        timingBean.settH1(Integer.parseInt(mHour));
                    }else if(type ==2){
                        timingBean.settH2(Integer.parseInt(mHour));
                    }else if(type ==3){
                        timingBean.settH3(Integer.parseInt(mHour));
                    }else if(type ==4){
                        timingBean.settH4(Integer.parseInt(mHour));
                    }else if(type ==5){
                        timingBean.settH5(Integer.parseInt(mHour));
                    }else if(type ==6){
                        timingBean.settH6(Integer.parseInt(mHour));
                    }
                    if(type ==1){
                        timingBean.settMin1(Integer.parseInt(mMin));
                    }else if(type ==2){
                        timingBean.settMin2(Integer.parseInt(mMin));
                    }else if(type ==3){
                        timingBean.settMin3(Integer.parseInt(mMin));
                    }else if(type ==4){
                        timingBean.settMin4(Integer.parseInt(mMin));
                    }else if(type ==5){
                        timingBean.settMin5(Integer.parseInt(mMin));
                    }else if(type ==6){
                        timingBean.settMin6(Integer.parseInt(mMin));
                    }
                    // The label always takes getTime's result for the picked hour and minute.
                    time = getTime(Integer.parseInt(mHour), Integer.parseInt(mMin));
                    textView.setText(time);
                    mWindow.dismiss();
                }
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        metrics = this.getResources().getDisplayMetrics();
        // The popup spans the full screen width, with a fixed height from the
        // time_popupwindow_height dimension.
        int screenWidth = metrics.widthPixels;

        mWindow = new PopupWindow(contentView, screenWidth
                , (int) getResources()
                .getDimension(R.dimen.time_popupwindow_height));
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 下面的2行代码是为了实现点击PopupWindow区域外关闭PopupWindow
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));

        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any close other than OK, such as cancel, an outside tap or the back key,
                // restores the strings captured at open, so the next open starts from the old
                // time.
                if (mIsTimeSetCancelled) {
                    mHour = oldHour;
                    mMin = oldMin;
                    time = oldTime;
                }
            }
        });
        // When the bar is showing, the popup is raised by its height so it is not covered.
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Highlights the current choice: openTv is the on option and closeTv the off option.
     */
    private void setSwitchTvColor(TextView openTv, TextView closeTv) {
        // Only 0 and 1 are styled. Any other value, such as 255, leaves both views in their layout
        // colours.
        if (mTimerSet == 0) {// 关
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


    /**
     * 设置On/off
     */
    private void setSwitch() {
        // Copies the committed value into the scratch field, so choices made inside the popup stay
        // provisional until OK.
        timerSet = mTimerSet;
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_dcerv_timing_switch, null);
        contentView.setBackgroundColor(0xffffffff);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) contentView.findViewById(R.id.ok_tv);
        LinearLayout switchOpenLl = (LinearLayout) contentView
                .findViewById(R.id.switch_open_ll);
        LinearLayout switchCloseLl = (LinearLayout) contentView
                .findViewById(R.id.switch_close_ll);
        final TextView switchOpenTv = (TextView) contentView.findViewById(R.id.switch_open_tv);
        final TextView switchCloseTv = (TextView) contentView
                .findViewById(R.id.switch_close_tv);
        setSwitchTvColor(switchOpenTv, switchCloseTv);
        switchOpenLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row updates only timerSet and the two views' colours. mTimerSet and
                // the screen label wait for OK.
                timerSet = 1;
                switchCloseTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
                switchOpenTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                switchCloseTv.setTextColor(Color.parseColor("#BEBEC3"));
                switchOpenTv.setTextColor(Color.parseColor("#575964"));
            }
        });
        switchCloseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerSet = 0;
                switchCloseTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                switchOpenTv.setBackgroundColor(Color.parseColor("#EDF1F5"));
                switchCloseTv.setTextColor(Color.parseColor("#575964"));
                switchOpenTv.setTextColor(Color.parseColor("#BEBEC3"));
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the choice. A value of 0 or 255 shows the off label, and any other value
                // shows on.
                mTimerSet = timerSet;
                if (mWindow != null) {
                    if (mTimerSet == 0 || mTimerSet == 255) {// 关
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
            public void onClick(View v) {
                // Cancel, or an outside tap, leaves mTimerSet and the label untouched. The next
                // open starts again from mTimerSet.
                mWindow.dismiss();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        metrics = this.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        // The height wraps the content, unlike the time picker's fixed-height popup.
        mWindow = new PopupWindow(contentView, screenWidth
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 下面的2行代码是为了实现点击PopupWindow区域外关闭PopupWindow
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Uses the same bar offset rule as the time picker, so both popups sit at the same edge.
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * 显示对话框
     */
    private void showDialog(String message) {
        // Shows a one-button CleanDialog with the given message; the button only dismisses the
        // dialog.
        View dialog_content = View.inflate(this,
                R.layout.dcerv_dialog_with_1btn, null);
        final CleanDialog newDialog = new CleanDialog(this, dialog_content);
        TextView tv_dialog_msg = (TextView) dialog_content
                .findViewById(R.id.message_tv);
        tv_dialog_msg.setText(message);
        TextView tv_dialog_cancel = (TextView) dialog_content
                .findViewById(R.id.ok_tv);
        tv_dialog_cancel.setText("确定");
        // 取消
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog.dismiss();
            }
        });
        newDialog.show();
    }

    /**
     * 定时界面的退场效果
     */
    private void finishPage() {
        finish();
        // overridePendingTransition is called straight after finish, so the page closes with the
        // push_bottom_out slide.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 根据导航栏来调整blank的高度
     */
    private void setBackImageMarginByNavBar(boolean navBarShowing) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAddTimgingBlank
                .getLayoutParams();
        if (navBarShowing) {
            // A negative margin lets the blank spacer run past the content bottom by the bar
            // height; for example, a 126 px bar gives a bottomMargin of −126.
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        // Reassigning the params makes the new margin take effect in the layout.
        mAddTimgingBlank.setLayoutParams(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On each focus gain, the bar flag is recomputed from the screen height and the last
        // recorded bottom, then the spacer margin is reapplied.
        if (hasFocus) {
            updateScreenInfo();
            setBackImageMarginByNavBar(mIsNavBarShowing);
        }
    }

    private void updateScreenInfo() {
        // Example: a real height of 1920 minus a content bottom of 1794 is 126. If that equals the
        // bar height, the bar counts as showing. mScreenBottom stays 0 until the first layout
        // pass.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }
}

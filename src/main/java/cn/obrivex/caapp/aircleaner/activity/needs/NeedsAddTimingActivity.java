/*
 * Edits a single air-cleaner timer: its name, open time, close time, airflow level and weekdays.
 * It returns the result to the caller with setResult. onCreate reads the extras timebean, type (0
 * to add, 1 to edit), position and listbean, then fills the form. Tapping a row opens a bottom
 * PopupWindow with wheels, and confirming it writes into the string time fields, where "255" means
 * unset. Save checks the name, airflow and times, then runs timeCheck against the other timers
 * before setmTimeBean builds the result. Layout listeners track the navigation bar, to keep popups
 * above it, and the soft keyboard, to show the name-length counter.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.adapter.NeedsAirWheelAdapter;
import cn.obrivex.caapp.aircleaner.bean.NeedsTimingSwitchBean;
import cn.obrivex.caapp.aircleaner.view.NeedsDialog;
import cn.obrivex.caapp.aircleaner.view.NeedsWeekSelectLayout;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加定时设定界面
 */
public class NeedsAddTimingActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;
    @Bind(R.id.add_timing_view)
    View mAddTimingView;
    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.add_timing_save_tv)
    TextView mTimeSaveTv;
    @Bind(R.id.open_remove_message_tv)
    TextView mOpenRemoveTv;
    @Bind(R.id.close_remove_message_tv)
    TextView mCloseRemoveTV;
    @Bind(R.id.open_time_text_view)
    TextView mOpenTimeTextView;
    @Bind(R.id.close_time_text_view)
    TextView mCloseTimeTextView;
    @Bind(R.id.air_set_layout)
    RelativeLayout mAirSetLayout;
    @Bind(R.id.open_time_layout)
    RelativeLayout mOpenTimeLayout;
    @Bind(R.id.close_time_layout)
    RelativeLayout mCloseTimeLayout;
    @Bind(R.id.air_set_message_tv)
    TextView mAirSetMessageTv;
    @Bind(R.id.open_set_message_tv)
    TextView mOpenSetMessageTv;
    @Bind(R.id.close_set_message_tv)
    TextView mCloseSetMessageTv;
    @Bind(R.id.add_timing_title_tv)
    EditText mTimeNameEt;
    @Bind(R.id.add_timing_week_select_wsl)
    NeedsWeekSelectLayout mWeekLayout;
    @Bind(R.id.name_length_tv)
    TextView mNameLengthTv;

    /**
     * 0 means add and 1 means edit, as read from the intent. It decides whether the name is
     * defaulted, whether the airflow is reset and whether stored times are loaded.
     */
    private int type = 0;
    /**
     * The timer passed in by the caller. In edit mode its values fill the form, and in both modes
     * its weekdays and timer id are carried over.
     */
    private NeedsTimingSwitchBean.Timer mTimeBean = null;
    private boolean isOpen;   //是否设定了开启时间
    /**
     * Whether a close time is set. The time popup's OK button sets it, and the close remove button
     * clears it.
     */
    private boolean isClose;
    /**
     * Whether an airflow level counts as chosen. Save requires it unless only a close time is set.
     */
    private boolean isSetAir;
    /**
     * The popup currently shown, either for time or for airflow. Each popup call replaces it, and
     * the layout listener moves it when the navigation bar appears or hides.
     */
    private PopupWindow mWindow = null;
    /**
     * The four time strings hold two-digit values such as "07", or "255" when that time is unset.
     * They are parsed with Integer.valueOf during save and timeCheck.
     */
    private String closeTimeMin = "255";
    private String openTimeHour = "255";
    private String openTimeMin = "255";
    private String closeTimeHour = "255";
    /**
     * An index into mAirList (0 to 3). At save, 4 is stored when the label still shows 未设置, and a
     * stored 255 is also treated as unset.
     */
    private int air;
    /**
     * Working values of the time wheels. They are seeded by onClick from the stored time or 00:00,
     * and time is always mHour + ":" + mMin.
     */
    private String mHour = "00";
    private String mMin = "00";
    private String time = "00:00";
    /**
     * The airflow the wheel currently shows. It is committed to air only when the popup's OK is
     * pressed.
     */
    private int airSelect = 0;
    private List<String> mAirList;
    NeedsAirWheelAdapter mAirAdapter;
    private int[] week;
    /**
     * The caller's other timers, used for conflict checks. onCreate replaces this list with the
     * listbean extra.
     */
    public ArrayList<NeedsTimingSwitchBean.Timer> timingSwitchBeans = new ArrayList<>();
    /**
     * The index of the timer being edited, returned unchanged in the result intent.
     */
    private int position;
    /**
     * Set to true whenever a time popup opens, and to false once its OK is pressed.
     */
    private boolean mIsTimeSetCancelled = true;

    /**
     * Copied from mTimeBean into the result. It stays 0 when no timebean extra was given.
     */
    private int timerSetting;

    /**
     * 存放导航栏高度
     */
    private int mNavBarHeight = 0;

    /**
     * 屏幕高度
     */
    private int mScreenHeight = 0;

    /**
     * 屏幕底部Y值
     */
    private int mScreenBottom = 0;

    /**
     * 导航栏是否存在
     */
    private boolean mIsNavBarShowing = false;

    /**
     * The order matters here. Views must be bound before any field is touched, and mAirList must
     * exist before the airflow index is range-checked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_add_timing);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        //获取导航栏高度
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars, so mScreenHeight minus the content bottom equals
        // the navigation bar height when the bar is visible.
        display.getRealSize(size);
        mScreenHeight = size.y;


        mTimeBean = (NeedsTimingSwitchBean.Timer) getIntent().getSerializableExtra("timebean");
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        // In edit mode the timer at position is removed, so it is not compared against its own old
        // values. For example, editing index 2 of 4 timers leaves 3 to check.
        timingSwitchBeans = (ArrayList<NeedsTimingSwitchBean.Timer>) getIntent()
                .getSerializableExtra("listbean");
        if (type == 1) {
            timingSwitchBeans.remove(position);
        }

        setAirData();
        if (mTimeBean != null) {
            timerSetting = mTimeBean.getTimerSetting();
            if (type == 1) {
                mTimeNameEt.setText(mTimeBean.getTname());
            } else {
                // New timers get a numbered default name. For example, with 2 other timers the
                // name becomes 定时3.
                mTimeNameEt.setText("定时" + (timingSwitchBeans.size() + 1));
            }
            //气流设定值
            air = mTimeBean.gettAirVo();
            // A stored value of 255, an index past the list (such as 4, the unset marker, with 4
            // entries), or add mode all reset the level to index 0 and show 未设置.
            if (air == 255 || air >= mAirList.size() || type == 0) {
                air = 0;
                mAirSetMessageTv.setText("未设置");
            } else {
                mAirSetMessageTv.setText(mAirList.get(air));
            }

            if (type == 1) {
                // The stored ints are padded to two digits, for example 7 becomes "07". A stored
                // 255 stays "255", so the unset marker survives.
                openTimeHour = hourHasNoZero(mTimeBean.getTimerHourOpen());
                openTimeMin = minuteHasNoZero(mTimeBean.getTimerMinuteOpen());
                closeTimeHour = hourHasNoZero(mTimeBean.getTimerHourClose());
                closeTimeMin = minuteHasNoZero(mTimeBean.getTimerMinuteClose());
            }
            week = mTimeBean.getWeek();
            // The int weekday array from the bean is converted to booleans for the week selector.
            mWeekLayout.setSelect(cn.obrivex.caapp.aircleaner.utils.CommonUtil.getWeekBoolean(week));
        }
        // Runs after the fields are loaded, because showRemoveBtn reads the time strings and
        // mTimeBean.
        initView();
        setListenerToRootView();

    }


    /**
     * 控件点击事件和动画设置
     */
    private void initView() {
        showRemoveBtn();
        mOpenRemoveTv.setOnClickListener(this);
        mCloseRemoveTV.setOnClickListener(this);
        mTimeSaveTv.setOnClickListener(this);
        mAirSetLayout.setOnClickListener(this);
        mOpenTimeLayout.setOnClickListener(this);
        mCloseTimeLayout.setOnClickListener(this);
        mAddTimingRlMain.setOnClickListener(this);
        mAddTimgingBlank.setOnClickListener(this);
        // mAddTimingRlMain has no case in onClick, so a tap on it does nothing. The blank area and
        // mAddTimingView both close the page.
        mAddTimingView.setOnClickListener(this);

        // Touches on the finish row are handed to MyOnTouchListener along with the main layout.
        // When the animator it reports on ends, the screen closes with no transition animation.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mAddTimingRlMain, new Animator.AnimatorListener() {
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


        // Each layout change of the content view is compared with the navigation bar height. If
        // the bottom grows by exactly that height, the bar has hidden; if it shrinks by that
        // height, the bar has appeared. For example, with a 126px bar, a bottom moving from 1794
        // to 1920 means the bar hid.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Kept for updateScreenInfo, which compares it with mScreenHeight when the window
                // gains focus.
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    //有布局变化的可能为导航栏的出现
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        if (null != mWindow && mWindow.isShowing()) {
                            // Moves the open popup back to the bottom edge.
                            mWindow.update(0, 0, mWindow.getWidth(), mWindow.getHeight());
                        }
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        //导航栏出现了
                        mIsNavBarShowing = true;
                        if (null != mWindow && mWindow.isShowing()) {
                            // Lifts the open popup by the bar height so it sits above the
                            // navigation bar.
                            mWindow.update(0, mNavBarHeight, mWindow.getWidth(), mWindow.getHeight());
                        }
                    }
                }
            }
        });
        mTimeNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current name length against 5, for example "3/5".
                mNameLengthTv.setText(mTimeNameEt.getText().length() + "/5");
            }
        });
        // On press, the counter and cursor are shown. Returning false lets the EditText still
        // handle the touch itself.
        mTimeNameEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mNameLengthTv.setVisibility(View.VISIBLE);
                        mTimeNameEt.setCursorVisible(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Description :  根据导航栏的显示和隐藏来更改ImageView的margin
     *
     * @param isNavBarShowing 是否显示
     * @return void
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        // A negative bottom margin equal to the bar height extends the blank area down under the
        // navigation bar. A margin of 0 restores it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAddTimgingBlank.getLayoutParams();
        if (isNavBarShowing) {
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mAddTimgingBlank.setLayoutParams(layoutParams);
    }

    /**
     * 根据不同的操作展示不同的X
     */
    private void showRemoveBtn() {
        // Add mode shows the "set" prompts for both times. Edit mode shows a time and its remove
        // button only when both its stored hour and minute differ from 255.
        if (type == 0) {
            showSetMessage(true);
            isOpen = false;
            isClose = false;
        } else {
            if (!(mTimeBean.getTimerHourOpen() == 255) && !(mTimeBean.getTimerMinuteOpen() == 255)) {
                isOpen = true;
                mOpenTimeTextView.setText(openTimeHour + ":" + openTimeMin);
                mOpenSetMessageTv.setVisibility(View.INVISIBLE);
                mOpenRemoveTv.setVisibility(View.VISIBLE);
            } else {
                isOpen = false;
                mOpenSetMessageTv.setVisibility(View.VISIBLE);
                mOpenRemoveTv.setVisibility(View.GONE);
            }
            if (!(mTimeBean.getTimerHourClose() == 255) && !(mTimeBean.getTimerMinuteClose() == 255)) {
                isClose = true;
                mCloseTimeTextView.setText(closeTimeHour + ":" + closeTimeMin);
                mCloseSetMessageTv.setVisibility(View.INVISIBLE);
                mCloseRemoveTV.setVisibility(View.VISIBLE);
            } else {
                isClose = false;
                mCloseSetMessageTv.setVisibility(View.VISIBLE);
                mCloseRemoveTV.setVisibility(View.GONE);
            }
            // A stored 255 hides the airflow label. A stored 4 keeps the label visible, and
            // onCreate has already set it to 未设置. Any other value counts as chosen.
            if (mTimeBean.gettAirVo() == 255) {
                isSetAir = false;
                mAirSetMessageTv.setVisibility(View.INVISIBLE);
            } else if (mTimeBean.gettAirVo() == 4) {
                isSetAir = false;
                mAirSetMessageTv.setVisibility(View.VISIBLE);
            } else {
                isSetAir = true;
                mAirSetMessageTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示设定字样
     *
     * @param isshow
     */
    private void showSetMessage(boolean isshow) {
        // Shows either the two "set" prompts or the two remove buttons, never a mix of both.
        if (isshow) {
            mOpenSetMessageTv.setVisibility(View.VISIBLE);
            mCloseSetMessageTv.setVisibility(View.VISIBLE);
            mOpenRemoveTv.setVisibility(View.GONE);
            mCloseRemoveTV.setVisibility(View.GONE);
        } else {
            mOpenSetMessageTv.setVisibility(View.INVISIBLE);
            mCloseSetMessageTv.setVisibility(View.INVISIBLE);
            mOpenRemoveTv.setVisibility(View.VISIBLE);
            mCloseRemoveTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置气流数据
     */
    private void setAirData() {
        // Stored airflow values are indexes into this list, so changing the order of its entries
        // changes the meaning of saved timers.
        mAirList = new ArrayList<>();
        mAirList.add("自动");
        mAirList.add("静音");
        mAirList.add("中速");
        mAirList.add("急速");
        mAirAdapter = new NeedsAirWheelAdapter(this, mAirList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_timging_blank:
                finishPage();
                break;
            case R.id.add_timing_view:
                finishPage();
                break;
            case R.id.add_timing_save_tv:
                // A name that is empty after trimming shows message 7.
                if (TextUtils.isEmpty(mTimeNameEt.getText().toString().trim())) {
                    showLog(7);
                    return;
                }
                // 只设定关闭时间时可不设风量，否则必须设定风量
                if (!((!isOpen && isClose && !isSetAir) || isSetAir)) {
                    showLog(1);
                    return;
                }
                // With neither time set there is nothing to schedule, so message 2 is shown.
                if (!isOpen && !isClose) {
                    showLog(2);
                    return;
                }
                // Rejects identical open and close times, such as 08:30 for both. If only one time
                // is set, the other is 255, which never equals a real hour.
                if (Integer.valueOf(openTimeHour) == Integer.valueOf(closeTimeHour) &&
                        Integer.valueOf(openTimeMin) == Integer.valueOf(closeTimeMin)) {
                    showLog(3);
                    return;
                }
                // The result is set and the page closed only when no conflict with the other
                // timers is found.
                if (timeCheck()) {
                    setmTimeBean();
                    finishPage();
                }
                break;
            case R.id.close_remove_message_tv:
                // Returns the close time to the "255" marker and shows the "set" prompt again.
                closeTimeHour = "255";
                closeTimeMin = "255";
                mCloseTimeTextView.setText("");
                mCloseSetMessageTv.setVisibility(View.VISIBLE);
                mCloseRemoveTV.setVisibility(View.GONE);
                isClose = false;
                break;
            case R.id.open_remove_message_tv:
                openTimeHour = "255";
                openTimeMin = "255";
                mOpenTimeTextView.setText("");
                mOpenSetMessageTv.setVisibility(View.VISIBLE);
                mOpenRemoveTv.setVisibility(View.GONE);
                isOpen = false;
                break;
            case R.id.open_time_layout:
                // The wheel starts at the stored open time, or at 00:00 when that time is unset.
                if (openTimeHour.equals("255")) {
                    mHour = "00";
                } else {
                    mHour = openTimeHour;
                }
                if (openTimeMin.equals("255")) {
                    mMin = "00";
                } else {
                    mMin = openTimeMin;
                }
                time = mHour + ":" + mMin;
                // The popup type is 1 for the open time and 0 for the close time.
                setTimePopUpWindow(mOpenTimeTextView, 1);
                break;
            case R.id.close_time_layout:
                if (closeTimeHour.equals("255")) {
                    mHour = "00";
                } else {
                    mHour = closeTimeHour;
                }
                if (closeTimeMin.equals("255")) {
                    mMin = "00";
                } else {
                    mMin = closeTimeMin;
                }
                time = mHour + ":" + mMin;
                setTimePopUpWindow(mCloseTimeTextView, 0);
                break;
            case R.id.air_set_layout:
                setAirPopUpWindow();
                break;
        }
    }

    /**
     * 时间冲突检测
     *
     * @return
     */
    private boolean timeCheck() {
        // Unset times parse to 255. Each other timer is checked in one of four branches, depending
        // on whether each side has any weekday selected. The first conflict shows its message and
        // returns false; if none is found, the method returns true.
        int openTimeHour1 = Integer.valueOf(openTimeHour);//开
        int openTimeMine1 = Integer.valueOf(openTimeMin);
        int closeTimeHour1 = Integer.valueOf(closeTimeHour);//停
        int closeTimeMin1 = Integer.valueOf(closeTimeMin);
        NeedsTimingSwitchBean.Timer timingSwitchBean;
        int c;
        // An all-zero array means no weekday is selected, so the timer fires on the day computed
        // by getWeekOnToOff.
        int week[] = {0, 0, 0, 0, 0, 0, 0};
        int week1[] = {1, 1, 1, 1, 1, 1, 1};
        for (int i = 0; i < timingSwitchBeans.size(); i++) {
            timingSwitchBean = timingSwitchBeans.get(i);
            int getTimerHourOpen = timingSwitchBean.getTimerHourOpen();
            int getTimerMinuteOpen = timingSwitchBean.getTimerMinuteOpen();
            int getTimerHourClose = timingSwitchBean.getTimerHourClose();
            int getTimerMinuteClose = timingSwitchBean.getTimerMinuteClose();
            // Neither timer has weekdays. Identical times fail with message 0. The new open time
            // clashes with the other's close time (message 5) only if it falls on one of that
            // timer's off days, and the same rule applies in reverse for message 6.
            if (Arrays.equals(mWeekLayout.getSelectWeekInt(), week) && Arrays.equals(timingSwitchBean
                    .getWeek(), week)) {//都不重复
                if ((openTimeHour1 == getTimerHourOpen && openTimeMine1 == getTimerMinuteOpen &&
                        closeTimeHour1 == getTimerHourClose && closeTimeMin1 == getTimerMinuteClose)) {
                    showLog(0);
                    return false;
                }
                boolean openFlag = false;
                for (c = 0; c < 7; c++) {//开启时与其他定时停止是否冲突
                    if (getWeekOnToOff(openTimeHour1, openTimeMine1)[c] == 1
                            && timingSwitchBean.getWeekNeverOFF()[c] == 1) {
                        openFlag = true;
                    }
                }
                // The 255 guard stops an unset open time from matching the other timer's unset
                // close time.
                if (openFlag && (openTimeHour1 != 255) && openTimeHour1 == getTimerHourClose &&
                        openTimeMine1 == getTimerMinuteClose) {
                    showLog(5);
                    return false;
                }

                boolean closeFlag = false;
                for (c = 0; c < 7; c++) {
                    if (getWeekOnToOff(closeTimeHour1, closeTimeMin1)[c] == 1
                            && timingSwitchBean.getWeekNeverON()[c] == 1) {
                        closeFlag = true;
                    }
                }
                if (closeFlag && (closeTimeHour1 != 255)
                        && closeTimeHour1 == getTimerHourOpen && closeTimeMin1 == getTimerMinuteOpen) {
                    showLog(6);
                    return false;
                }
            } else if (Arrays.equals(mWeekLayout.getSelectWeekInt(), week) && !Arrays.equals
                    (timingSwitchBean.getWeek(), week)) {
                // The new timer has no weekdays, but the other does. If the open and close times
                // resolve to the same day, one weekday overlap gates all three checks. Otherwise
                // the open day and the close day are tested separately. For example, at Wed 22:00,
                // an open time of 23:00 gives Wed and a close time of 07:00 gives Thu, so the days
                // differ.
                if (Arrays.equals(getWeekOnToOff(openTimeHour1, openTimeMine1),
                        getWeekOnToOff(closeTimeHour1, closeTimeMin1))) {
                    boolean openFlag = false;
                    for (c = 0; c < 7; c++) {
                        if (getWeekOnToOff(openTimeHour1, openTimeMine1)[c] == 1 && timingSwitchBean
                                .getWeek()[c] == 1) {
                            openFlag = true;
                        }
                    }
                    if (openFlag) {
                        if ((openTimeHour1 == getTimerHourOpen && openTimeMine1 == getTimerMinuteOpen &&
                                closeTimeHour1 == getTimerHourClose && closeTimeMin1 == getTimerMinuteClose)) {
                            showLog(0);
                            return false;
                        }
                        if (openTimeHour1 != 255 && openTimeHour1 == getTimerHourClose &&
                                openTimeMine1 == getTimerMinuteClose) {
                            showLog(5);
                            return false;
                        }
                        if (closeTimeHour1 != 255 && closeTimeHour1 == getTimerHourOpen &&
                                closeTimeMin1 == getTimerMinuteOpen) {
                            showLog(6);
                            return false;
                        }
                    }
                } else {
                    boolean openFlag = false;
                    for (c = 0; c < 7; c++) {
                        if (getWeekOnToOff(openTimeHour1, openTimeMine1)[c] == 1 && timingSwitchBean
                                .getWeek()[c] == 1) {
                            openFlag = true;
                        }
                    }
                    if (openFlag) {
                        if ((openTimeHour1 == getTimerHourOpen && openTimeMine1 == getTimerMinuteOpen &&
                                closeTimeHour1 == getTimerHourClose && closeTimeMin1 == getTimerMinuteClose)) {
                            showLog(0);
                            return false;
                        }
                        if ((openTimeHour1 != 255) && openTimeHour1 == getTimerHourClose && openTimeMine1 ==
                                getTimerMinuteClose) {
                            showLog(5);
                            return false;
                        }
                    }

                    boolean closeFlag = false;
                    for (c = 0; c < 7; c++) {
                        if (getWeekOnToOff(closeTimeHour1, closeTimeMin1)[c] == 1 && timingSwitchBean
                                .getWeek()[c] == 1) {
                            closeFlag = true;
                        }
                    }
                    if (closeFlag) {
                        if ((openTimeHour1 == getTimerHourOpen && openTimeMine1 == getTimerMinuteOpen &&
                                closeTimeHour1 == getTimerHourClose && closeTimeMin1 == getTimerMinuteClose)) {
                            showLog(0);
                            return false;
                        }
                        if ((closeTimeHour1 != 255) && closeTimeHour1 == getTimerHourOpen && closeTimeMin1 ==
                                getTimerMinuteOpen) {
                            showLog(6);
                            return false;
                        }
                    }
                }
            } else if (!Arrays.equals(mWeekLayout.getSelectWeekInt(), week) && Arrays.equals
                    (timingSwitchBean.getWeek(), week)) {
                // The new timer has weekdays, but the other does not. If the other's on and off
                // days match, one overlap test gates all checks. Otherwise overlap with its on day
                // checks the close-versus-open clash (message 6), and overlap with its off day
                // checks the open-versus-close clash (message 5).
                if (Arrays.equals(timingSwitchBean.getWeekNeverON(), timingSwitchBean.getWeekNeverOFF())) {
                    boolean openFlag = false;
                    for (c = 0; c < 7; c++) {
                        if (mWeekLayout.getSelectWeekInt()[c] == 1 && timingSwitchBean.getWeekNeverON()[c] ==
                                1) {
                            openFlag = true;
                        }
                    }
                    if (openFlag) {
                        if ((openTimeHour1 == getTimerHourOpen && openTimeMine1 == getTimerMinuteOpen &&
                                closeTimeHour1 == getTimerHourClose && closeTimeMin1 == getTimerMinuteClose)) {
                            showLog(0);
                            return false;
                        }
                        if ((openTimeHour1 != 255) && openTimeHour1 == getTimerHourClose && openTimeMine1 ==
                                getTimerMinuteClose) {
                            showLog(5);
                            return false;
                        }
                        if ((closeTimeHour1 != 255) && closeTimeHour1 == getTimerHourOpen && closeTimeMin1 ==
                                getTimerMinuteOpen) {
                            showLog(6);
                            return false;
                        }
                    }
                } else {
                    boolean openFlag = false;
                    for (c = 0; c < 7; c++) {
                        if (mWeekLayout.getSelectWeekInt()[c] == 1 && timingSwitchBean.getWeekNeverON()[c] ==
                                1) {
                            openFlag = true;
                        }
                    }
                    if (openFlag) {
                        if ((openTimeHour1 == getTimerHourOpen && openTimeMine1 == getTimerMinuteOpen &&
                                closeTimeHour1 == getTimerHourClose && closeTimeMin1 == getTimerMinuteClose)) {
                            showLog(0);
                            return false;
                        }
                        if ((closeTimeHour1 != 255) && closeTimeHour1 == getTimerHourOpen && closeTimeMin1 ==
                                getTimerMinuteOpen) {
                            showLog(6);
                            return false;
                        }
                    }

                    boolean closeFlag = false;
                    for (c = 0; c < 7; c++) {
                        if (mWeekLayout.getSelectWeekInt()[c] == 1 && timingSwitchBean.getWeekNeverOFF()[c] ==
                                1) {
                            closeFlag = true;
                        }
                    }
                    if (closeFlag) {
                        if ((openTimeHour1 == getTimerHourOpen && openTimeMine1 == getTimerMinuteOpen &&
                                closeTimeHour1 == getTimerHourClose && closeTimeMin1 == getTimerMinuteClose)) {
                            showLog(0);
                            return false;
                        }
                        if ((openTimeHour1 != 255) && openTimeHour1 == getTimerHourClose && openTimeMine1 ==
                                getTimerMinuteClose) {
                            showLog(5);
                            return false;
                        }
                    }
                }
            } else {
                // Both timers have weekdays, so any shared weekday triggers all three checks.
                boolean w = false;
                for (c = 0; c < 7; c++) {
                    if (mWeekLayout.getSelectWeekInt()[c] == 1 && timingSwitchBean.getWeek()[c] == 1) {
                        w = true;
                    }
                }
                if (w) {
                    if ((openTimeHour1 == getTimerHourOpen && openTimeMine1 == getTimerMinuteOpen &&
                            closeTimeHour1 == getTimerHourClose && closeTimeMin1 == getTimerMinuteClose)) {
                        showLog(0);
                        return false;
                    }
                    if ((openTimeHour1 != 255) && openTimeHour1 == getTimerHourClose && openTimeMine1 ==
                            getTimerMinuteClose) {
                        showLog(5);
                        return false;
                    }
                    if ((closeTimeHour1 != 255) && closeTimeHour1 == getTimerHourOpen && closeTimeMin1 ==
                            getTimerMinuteOpen) {
                        showLog(6);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 设置返回值
     */
    private void setmTimeBean() {
        // Builds a new Timer rather than changing mTimeBean, and returns it with position through
        // the result intent.
        Intent returnInent = new Intent();
        NeedsTimingSwitchBean.Timer timingSwitchBean = new NeedsTimingSwitchBean.Timer();
        //定时ID
        timingSwitchBean.setTimerSetting(timerSetting);

        //开启时间(时)
        if (!isOpen) {
            // An open time that was removed or never set is forced to the marker before parsing,
            // so 255 is stored.
            openTimeHour = "255";
            openTimeMin = "255";
        }
        timingSwitchBean.setTimerHourOpen(Integer.valueOf(openTimeHour));
        //开启时间(分)
        timingSwitchBean.setTimerMinuteOpen(Integer.valueOf(openTimeMin));
        //关闭时间(时)
        if (!isClose) {
            closeTimeHour = "255";
            closeTimeMin = "255";
        }
        timingSwitchBean.setTimerHourClose(Integer.valueOf(closeTimeHour));
        //关闭时间(分)
        timingSwitchBean.setTimerMinuteClose(Integer.valueOf(closeTimeMin));
        //星期
        timingSwitchBean.setWeek(mWeekLayout.getSelectWeekInt());
        //时间戳
        timingSwitchBean.setTimeStamp(System.currentTimeMillis());
        //定时名
        timingSwitchBean.setTname(mTimeNameEt.getText().toString().trim());
        //气流
        if (mAirSetMessageTv.getText().toString().trim().equals("未设置")) {
            // If the airflow label still shows 未设置, 4 is stored in place of an index.
            air = 4;
        }
        timingSwitchBean.settAirVo(air);
        //未选择星期时按当前时间计算启停的日子
        if (Arrays.equals(mWeekLayout.getSelectWeekInt(), new int[]{0, 0, 0, 0, 0, 0, 0})) {
            // With no weekdays selected, the on and off days are computed from the current time,
            // and an unset time yields all zeros. Otherwise both arrays equal the selected
            // weekdays.
            timingSwitchBean.setWeekNeverON(getWeekOnToOff(Integer.valueOf(openTimeHour), Integer.valueOf
                    (openTimeMin)));
            timingSwitchBean.setWeekNeverOFF(getWeekOnToOff(Integer.valueOf(closeTimeHour), Integer
                    .valueOf(closeTimeMin)));
        } else {
            timingSwitchBean.setWeekNeverON(mWeekLayout.getSelectWeekInt());
            timingSwitchBean.setWeekNeverOFF(mWeekLayout.getSelectWeekInt());
        }
        returnInent.putExtra("timebean", timingSwitchBean);
        returnInent.putExtra("position", position);
        setResult(RESULT_OK, returnInent);
    }

    /**
     * 没有设置周几的定时独立计算天数
     *
     * @param intHour
     * @param intMin
     * @return 计算出来的天数
     */
    private int[] getWeekOnToOff(int intHour, int intMin) {
        // Returns a 7-slot array with a single 1 on the day the given time next occurs. That is
        // today if the time is still ahead, or tomorrow if it is at or before now. If either part
        // is 255, the array is all zeros. The code expects getWeek to return 1 to 7.
        int now_Week = cn.obrivex.caapp.aircleaner.utils.CommonUtil.getWeek();
        int day = now_Week;
        int now_Hour = cn.obrivex.caapp.aircleaner.utils.CommonUtil.getHour();
        int now_Min = cn.obrivex.caapp.aircleaner.utils.CommonUtil.getMinute();
        int week[] = {0, 0, 0, 0, 0, 0, 0};
        if (intHour != 255 && intMin != 255) {
            if (intHour < now_Hour) {
                day++;
                // Wraps past the last day. For example, getWeek 7 at 20:00 with a time of 08:00
                // gives day 8, then 1, which sets slot 0.
                if (day == 8) {
                    day = 1;
                }
            } else if (intHour == now_Hour) {
                if (intMin <= now_Min) {
                    day++;
                    if (day == 8) {
                        day = 1;
                    }
                }
            }
            week[day - 1] = 1;
        }
        return week;
    }


    /**
     * Description :  提示框 0:与其他定时设定完全相同；1:要设定风量；2:保存时检测到开启时间和关闭时间没有设定，不保存；
     * 3:开启时间和关闭时间一样，不保存；4:开启时间大于关闭时间;  5:定时开的时间和另外一个定时的关时间分时一致;
     * 6:定时关的时间和另外一个定时的开的时间分时一致;  7:要设定名称
     *
     * @param type
     * @return void
     */
    public void showLog(int type) {
        // Shows a dialog with one button and the message for the given code. Any code outside 0 to
        // 7 leaves the layout's default text.
        View view = View.inflate(this, R.layout.needs_dialog_with_one_btn, null);
        final NeedsDialog dialog = new NeedsDialog(this, view);
        TextView messageTv = (TextView) view.findViewById(R.id.message_tv);
        switch (type) {
            case 0:
                messageTv.setText("与其他定时设定完全相同\n请重新设定");
                break;
            case 1:
                messageTv.setText("请设定风量");
                break;
            case 2:
                messageTv.setText("请设定时间");
                break;
            case 3:
                messageTv.setText("开启时间和关闭时间重复\n请重新设定");
                break;
            case 4:
                messageTv.setText("开启时间大于关闭时间\n请重新设定");
                break;
            case 5:
                messageTv.setText("开启时间与其他定时的关闭时间重复\n请重新设定");
                break;
            case 6:
                messageTv.setText("关闭时间与其他定时的开启时间重复\n请重新设定");
                break;
            case 7:
                messageTv.setText("请设定名称");
                break;
        }
        TextView okTv = (TextView) view.findViewById(R.id.ok_tv);
        okTv.setText("确定");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 气流设定
     */
    private void setAirPopUpWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.needs_air_wheel_item, null);
        view.setBackgroundColor(Color.WHITE);
        // 取消按钮
        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        TextView ok = (TextView) view.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
                // Only OK commits the choice: the airflow then counts as set and the label shows
                // the chosen entry.
                isSetAir = true;
                // air takes airSelect, which starts at air and follows the wheel's selection.
                air = airSelect;
                mAirSetMessageTv.setText(mAirList.get(air));
                mAirSetMessageTv.setVisibility(View.VISIBLE);
            }
        });

        // 滚轮
        WheelView wl_data = (WheelView) view.findViewById(R.id.air_wheel);
        wl_data.setAdapter(mAirAdapter);
        // The wheel opens at the committed level, and airSelect is reset to match, so a cancelled
        // choice does not carry over to the next opening.
        wl_data.setCurrentItem(air);
        airSelect = air;
        wl_data.setCyclic(false);
        wl_data.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                airSelect = index;
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        int width = this.getResources().getDisplayMetrics().widthPixels;

        // The popup is full screen width, with its height taken from the time_popupwindow_height
        // dimension.
        mWindow = new PopupWindow(view, width, (int) getResources().getDimension(R.dimen.time_popupwindow_height));
        //自定义动画
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        //取得焦点
        mWindow.setFocusable(true);

        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        if (mIsNavBarShowing) {
            // When the navigation bar is showing, the popup is raised by its height so the bar
            // does not cover it.
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 时间选择
     */
    private void setTimePopUpWindow(final TextView timeTextView, final int type) {
        // mHour and mMin are seeded by onClick. The final copies fix the wheels' starting
        // positions even though the listeners later change the fields.
        mIsTimeSetCancelled = true;
        // 时间选择(自定义)
        View view = LayoutInflater.from(this).inflate(R.layout.time_select, null);
        view.setBackgroundColor(Color.WHITE);
        // 取消按钮
        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
        final String mHour1 = mHour;
        final String mMin1 = mMin;
        final String time1 = time;

        // 小时
        WheelView wl_hour = (WheelView) view.findViewById(R.id.wl_hour);
        // The wheel index equals the hour, so parseInt("07") places the wheel on 7.
        wl_hour.setAdapter(new NumericWheelAdapter(0, 23, 1));
        wl_hour.setCurrentItem(Integer.parseInt(mHour1));
        wl_hour.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Each scroll rewrites mHour and time immediately. Cancel leaves the open and
                // close strings unchanged, because only OK copies the values into them.
                mHour = hourHasNoZero(index);
                time = mHour + ":" + mMin;
            }
        });
        // 分钟
        WheelView wl_min = (WheelView) view.findViewById(R.id.wl_min);
        wl_min.setAdapter(new NumericWheelAdapter(0, 59, 1));
        wl_min.setCurrentItem(Integer.parseInt(mMin1));
        wl_min.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                mMin = minuteHasNoZero(index);
                time = mHour + ":" + mMin;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        // 确定按钮
        TextView ok = (TextView) view.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK shows the chosen time and copies it into the open fields (type 1) or the
                // close fields (type 0), then swaps the prompt for the remove button.
                mIsTimeSetCancelled = false;
                if (null != mWindow) {
                    timeTextView.setText(time);
                    mWindow.dismiss();
                    switch (type) {
                        case 1:
                            openTimeHour = mHour;
                            openTimeMin = mMin;
                            mOpenRemoveTv.setVisibility(View.VISIBLE);
                            mOpenSetMessageTv.setVisibility(View.INVISIBLE);
                            isOpen = true;
                            break;
                        case 0:
                            closeTimeHour = mHour;
                            closeTimeMin = mMin;
                            mCloseRemoveTV.setVisibility(View.VISIBLE);
                            mCloseSetMessageTv.setVisibility(View.INVISIBLE);
                            isClose = true;
                            break;
                    }
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        int width = this.getResources().getDisplayMetrics().widthPixels;

        mWindow = new PopupWindow(view, width, (int) getResources().getDimension(R.dimen.time_popupwindow_height));
        //自定义动画
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        //取得焦点
        mWindow.setFocusable(true);

        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, mNavBarHeight);
        } else {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    private void finishPage() {
        // Closes with no enter animation and the push_bottom_out exit animation.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 小时如果不够10则前面加零，若足够10则直接转为字符串
     *
     * @param index
     * @return
     */
    private String hourHasNoZero(int index) {
        // Pads hours below 10 with a zero and maps 24 to "00". Any other value is kept as it is,
        // so 255 stays "255".
        String str = "";
        if (index < 10) {
            str = "0" + index;
        } else if (index == 24) {
            str = "00";
        } else {
            str = "" + index;
        }
        return str;
    }

    /**
     * 分钟如果不够10则前面加零，若足够10则直接转为字符串
     *
     * @param index
     * @return
     */
    private String minuteHasNoZero(int index) {
        // Works the same way for minutes, with 60 mapped to "00".
        String str = "";
        if (index < 10) {
            str = "0" + index;
        } else if (index == 60) {
            str = "00";
        } else {
            str = "" + index;
        }
        return str;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the default back handling, then finishPage applies the slide-out exit animation.
        finishPage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus, recomputes whether the navigation bar is showing, then adjusts the
        // blank area's margin to match.
        if (hasFocus) {
            updateScreenInfo();
            //设置图片随着导航栏的显示隐藏而自动调节margin
            setBackImageMarginByNavBar(mIsNavBarShowing);
        }
    }

    /**
     * Description : 根据屏幕高度和底部Y值更新导航栏是否显示
     *
     * @return void
     */
    private void updateScreenInfo() {
        //表示底部有导航栏
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            //表示有导航栏存在
            mIsNavBarShowing = true;
        } else {
            //表示不存在导航栏存在
            mIsNavBarShowing = false;
        }
    }

    /**
     * 注册一个监听器来监听窗口的可视区域何时因一个软键盘的弹出和关闭而改变,并信息出键盘的显示或隐藏
     */
    private void setListenerToRootView() {

        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Runs on every layout pass. While the keyboard is up, the name counter and cursor are
        // shown; otherwise both are hidden.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(rootView)) {
                    Log.d("keyboard", "弹出");

                    mNameLengthTv.setText(mTimeNameEt.length() + "/5");
                    mNameLengthTv.setVisibility(View.VISIBLE);
                    mTimeNameEt.setCursorVisible(true);

                } else {
                    Log.d("keyboard", "隐藏");
                    mNameLengthTv.setVisibility(View.GONE);
                    mTimeNameEt.setCursorVisible(false);
                }
            }
        });

    }

    /**
     * 窗口可视区域高度的变化来根据高度差判断软键盘弹出和隐藏
     */
    private boolean isKeyboardShown(View rootView) {
        // The threshold is 100dp converted to pixels. For example, at density 3 it is 300px, so an
        // 800px keyboard gap counts as shown, while a 126px navigation bar gap does not.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}

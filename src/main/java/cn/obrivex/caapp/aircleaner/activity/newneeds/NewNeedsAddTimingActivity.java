/*
 * Edits one timer entry (name, open and close time, fan speed and repeat days) and returns it to
 * the caller through setResult. onCreate reads the entry, the mode, its list position and the
 * other entries from the intent, and drops the edited entry so later checks never meet it. Row
 * taps go to onClick: the time and speed rows open bottom popups that write shared fields such as
 * openTimeHour and air. The save row validates those fields, runs timeCheck, then setmTimeBean
 * builds the result before the page closes. Layout listeners follow the navigation bar and
 * keyboard to place popups and show the name counter.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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
import cn.obrivex.caapp.aircleaner.adapter.NeedsAirAdapter;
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
 * Implements OnClickListener itself, so every tappable row shares the single onClick switch. The
 * time strings hold two-digit text, and "255" marks a time that is not set.
 */
public class NewNeedsAddTimingActivity extends AppCompatActivity implements View.OnClickListener{

    @Bind(R.id.add_timing_rl_main)
    RelativeLayout mAddTimingRlMain;
    @Bind(R.id.add_timging_blank)
    RelativeLayout mAddTimgingBlank;
    @Bind(R.id.add_timing_view)
    View mAddTimingView;
    @Bind(R.id.add_timing_finish_rl)
    RelativeLayout mAddTimingFinishRl;
    @Bind(R.id.add_timing_save_tv)
    TextView mTimeSaveTv;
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
    @Bind(R.id.open_time_text_view)
    TextView mOpenTimeTextView;                    //显示开启时间
    @Bind(R.id.close_time_text_view)
    TextView mCloseTimeTextView;                 //显示关闭时间
    @Bind(R.id.open_remove_message_tv)
    TextView mOpenRemoveTv;
    @Bind(R.id.close_remove_message_tv)
    TextView mCloseRemoveTV;
    @Bind(R.id.add_timing_title_tv)
    EditText mTimeNameEt;
    @Bind(R.id.add_timing_week_select_wsl)
    NeedsWeekSelectLayout mWeekLayout;                //周选择器
    @Bind(R.id.name_length_tv)
    TextView mNameLengthTv;


    /**
     * isOpen and isClose tell whether an open or close time is currently set. Save validation and
     * setmTimeBean go by these flags rather than by the string fields.
     */
    private boolean isOpen;
    private boolean isClose;
    /**
     * True once a fan speed is chosen, or when an edited entry already had one. Without it, saving
     * is refused unless only a close time is set.
     */
    private boolean isSetAir;


    /**
     * Mode from the intent: 0 for a new entry, 1 for editing an existing one.
     */
    private int type = 0;             //0：新建，1：修改跳转过来的
    private int position;           //修改时 现在在列表中的位置
    private NeedsTimingSwitchBean.Timer mTimeBean = null;       //点击现在时段属性
    private PopupWindow mWindow = null;   //时间选择
    private List<String> mAirList;    //风速显示列表
    NeedsAirWheelAdapter mAirAdapter;   //风速选择适配器
    /**
     * All four start at "255", the value stored for an unset time. They are replaced by two-digit
     * text such as "07", from the time popup or from the edited entry.
     */
    private String closeTimeHour="255";
    private String closeTimeMin="255";
    private String openTimeHour="255";
    private String openTimeMin="255";

    /**
     * Scratch values that the time popup edits live. They are seeded from the open or close fields
     * before the popup opens, and copied back only on OK.
     */
    private String mHour = "00";
    private String mMin = "00";
    private String time = "00:00";
    /**
     * Follows the fan-speed wheel while its popup is open and is copied into air only on OK, so
     * cancelling keeps the old speed.
     */
    private int airSelect = 0;
    private int air;  //当前的 风速档位
    private int[] week;   //当前的   选择的启动周数
    private int timerSetting;  //当前选择的数据
    /**
     * Replaced in onCreate by the list from the intent. It holds the other entries that timeCheck
     * compares against.
     */
    public ArrayList<NeedsTimingSwitchBean.Timer> timingSwitchBeans= new ArrayList<>();       //定时数据存储集合
    private boolean mIsTimeSetCancelled = true;

    /**
     * Navigation-bar bookkeeping: mScreenHeight is the real display height, and mScreenBottom is
     * the content view's latest bottom edge.
     */
    private int mNavBarHeight = 0;
    private  int mScreenHeight = 0;
    private  int mScreenBottom = 0;
    private boolean mIsNavBarShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_add_timing);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        //获取屏幕real height
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // The real size includes the navigation bar area, so updateScreenInfo can compare it with
        // the content bottom to tell whether the bar shows.
        mScreenHeight = point.y;
        mTimeBean= (NeedsTimingSwitchBean.Timer) getIntent().getSerializableExtra("timebean");
        type=getIntent().getIntExtra("type",0);
        position=getIntent().getIntExtra("position",0);
        timingSwitchBeans = (ArrayList<NeedsTimingSwitchBean.Timer>) getIntent().getSerializableExtra("listbean");
        // In edit mode the entry at position is dropped from the list, so timeCheck never flags
        // the entry as clashing with itself.
        if (type==1){
            timingSwitchBeans.remove(position);
        }
        // Must run before the air checks below, which read mAirList.size().
        setAirData();
        if (mTimeBean!=null) {
            timerSetting=mTimeBean.getTimerSetting();
            if (type==1) {
                mTimeNameEt.setText(mTimeBean.getTname());
            }else{
                // A new entry gets a default name from the count of other entries. For example,
                // with two entries already listed the name becomes "定时3".
                mTimeNameEt.setText("定时"+(timingSwitchBeans.size()+1));
            }
            air = mTimeBean.gettAirVo();
            // A new entry, a stored 255 or any index past the four speeds resets air to 0 and
            // shows the unset label. For example, a stored 4 equals mAirList.size() and is shown
            // as unset.
            if (air == 255 || air >= mAirList.size() || type==0) {
                air=0;
                mAirSetMessageTv.setText("未设置");
            }else{
                mAirSetMessageTv.setText(mAirList.get(air));
            }
            // Times are loaded only when editing. A stored hour of 5 becomes "05", while a stored
            // 255 stays "255", which showRemoveBtn treats as unset.
            if (type==1) {
                openTimeHour = hourHasNoZero(mTimeBean.getTimerHourOpen());
                openTimeMin = minuteHasNoZero(mTimeBean.getTimerMinuteOpen());
                closeTimeHour = hourHasNoZero(mTimeBean.getTimerHourClose());
                closeTimeMin = minuteHasNoZero(mTimeBean.getTimerMinuteClose());
            }
            week=mTimeBean.getWeek();
            // Converts the int-per-day week array to the boolean form the week picker takes.
            mWeekLayout.setSelect(cn.obrivex.caapp.aircleaner.utils.CommonUtil.getWeekBoolean(week));
        }
        // initView must follow the setup above, because showRemoveBtn reads the formatted open and
        // close strings.
        initView();
        setListenerToRootView();
    }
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
        mAddTimingView.setOnClickListener(this);
        // MyOnTouchListener handles touches on the finish row over mAddTimingRlMain. When its
        // animation ends, the activity closes with no further exit animation.
        MyOnTouchListener listener = new MyOnTouchListener(this,mAddTimingRlMain, new Animator.AnimatorListener() {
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
        mAddTimingFinishRl.setOnTouchListener(listener);
        // Watches the content view's bottom edge. Growth by exactly the nav-bar height means the
        // bar hid, and a shrink by that height means it appeared; either way an open popup is
        // moved to stay above the bar. For example, with a 126 px bar, bottom going from 1794 to
        // 1920 sets mIsNavBarShowing false and moves the popup back to offset 0.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Recorded before the early return, so updateScreenInfo always sees the latest
                    // bottom edge.
                    mScreenBottom = bottom;
                    if (oldBottom == bottom) {
                        return;
                    }
                    // Any other change, such as the keyboard resizing the view, matches neither
                    // branch and leaves the nav-bar state alone.
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        if (mWindow != null && mWindow.isShowing()) {
                            mWindow.update(0, 0, mWindow.getWidth(), mWindow.getHeight());
                        }
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        if (mWindow != null && mWindow.isShowing()) {
                            mWindow.update(0, mNavBarHeight, mWindow.getWidth(), mWindow.getHeight());
                        }
                    }
                }
            });

        //为Edittext添加文字监听  更新名称长度的显示
        mTimeNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length over five, for example "3/5" for a three-character name.
                mNameLengthTv.setText(mTimeNameEt.getText().length() + "/5");
            }
        });      //点击Editext 控制光标和名称长度的显示
        mTimeNameEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touching the name field shows the counter and cursor at once, without
                        // waiting for the keyboard listener.
                        mNameLengthTv.setVisibility(View.VISIBLE);
                        mTimeNameEt.setCursorVisible(true);

                        break;

                    default:
                        break;
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });
    }

    /**
     * While the bar shows, the blank area's bottom margin is pushed down by the bar height (for
     * example -126 for a 126 px bar); otherwise it is 0. Called after updateScreenInfo whenever
     * the window gains focus.
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAddTimgingBlank.getLayoutParams();
        if (isNavBarShowing) {
            params.bottomMargin = -mNavBarHeight;
        } else {
            params.bottomMargin = 0;
        }
        mAddTimgingBlank.setLayoutParams(params);
    }

    /**
     * Sets the starting set-or-remove state of each time row and the isOpen and isClose flags. A
     * new entry shows both "set" prompts. An edited entry shows a remove button for each time
     * whose stored hour and minute are both not 255.
     */
    private void showRemoveBtn() {
        if (type==0){
            showSetMessage(true);
            isOpen=false;
            isClose=false;
        }else{
            if (mTimeBean.getTimerHourOpen()==255||mTimeBean.getTimerMinuteOpen()==255){
                isOpen=false;
                mOpenSetMessageTv.setVisibility(View.VISIBLE);
                mOpenRemoveTv.setVisibility(View.GONE);
            }else{
                isOpen=true;
                mOpenTimeTextView.setText(openTimeHour+":"+openTimeMin);
                mOpenSetMessageTv.setVisibility(View.INVISIBLE);
                mOpenRemoveTv.setVisibility(View.VISIBLE);
            }
            if (mTimeBean.getTimerHourClose()==255||mTimeBean.getTimerMinuteClose()==255){
                isClose=false;
                mCloseSetMessageTv.setVisibility(View.VISIBLE);
                mCloseRemoveTV.setVisibility(View.GONE);
            }else{
                isClose=true;
                mCloseTimeTextView.setText(closeTimeHour+":"+closeTimeMin);
                mCloseSetMessageTv.setVisibility(View.INVISIBLE);
                mCloseRemoveTV.setVisibility(View.VISIBLE);
            }
            // A stored 255 hides the fan-speed label, and a stored 4 keeps it showing the unset
            // text. Both leave isSetAir false, so saving asks for a speed unless only a close time
            // is set.
            if(mTimeBean.gettAirVo()==255) {
                isSetAir=false;
                mAirSetMessageTv.setVisibility(View.INVISIBLE);
            }else if (mTimeBean.gettAirVo()==4){
                isSetAir=false;
                mAirSetMessageTv.setVisibility(View.VISIBLE);
            } else {
                isSetAir=true;
                mAirSetMessageTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true shows both set prompts and hides both remove buttons, and false does the opposite.
     * Hidden prompts use INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    private void showSetMessage(boolean display) {
        if (display) {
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
     * The position of each label is the stored fan-speed index, from 0 for 自动 to 3 for 急速. Index 4
     * falls outside this list, and onCreate shows it as unset.
     */
    private void setAirData(){
        mAirList=new ArrayList<String>();
        mAirList.add("自动");
        mAirList.add("静音");
        mAirList.add("中速");
        mAirList.add("急速");
        mAirAdapter=new NeedsAirWheelAdapter(this, mAirList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the blank area or the dim view closes the page without calling setResult.
            case R.id.add_timging_blank:
                finishPage();
                break;
            case R.id.add_timing_view:
                finishPage();
                break;
            case R.id.add_timing_save_tv:
                // The checks stop at the first failure, in this order: empty name (7), missing fan
                // speed unless only a close time is set (1), no time at all (2), open equal to
                // close (3), then clashes with other entries in timeCheck.
                if(TextUtils.isEmpty(mTimeNameEt.getText().toString().trim())){
                    showLog(7);
                }else if(!(isSetAir||(!isOpen&&isClose))){      //风量没设置，且不是只设定了关闭时间
                    showLog(1);
                }else if (!isOpen&&!isClose){   //都没设置
                    showLog(2);
                }else if (Integer.valueOf(openTimeHour) == Integer.valueOf(closeTimeHour) && Integer.valueOf(openTimeMin) == Integer.valueOf(closeTimeMin)) {
                    showLog(3);
                } else {
                    if (timeCheck()) {
                        // setmTimeBean only stores the result, and finishPage then closes the
                        // screen so the caller receives it.
                        setmTimeBean();
                        finishPage();
                    }
                }
                break;
            case R.id.air_set_layout:
                setAirPopUpWindow();
                break;
            case R.id.open_time_layout:   //开始时间点击事件
                // Seeds the popup with the stored open time, or 00:00 when it is unset. Type 1
                // tells the popup to write back to the open fields.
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
                time=mHour+":"+mMin;
                setTimePopUpWindow(mOpenTimeTextView,1);
                break;
            case R.id.close_time_layout:  //结束时间点击事件
                // The same for the close time, where type 0 selects the close fields.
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
                time=mHour+":"+mMin;
                setTimePopUpWindow(mCloseTimeTextView,0);
                break;
            case R.id.open_remove_message_tv:
                // Removing a time resets it to "255" and clears its flag, so setmTimeBean stores
                // it as unset.
                openTimeHour="255";
                openTimeMin="255";
                mOpenTimeTextView.setText("");
                mOpenSetMessageTv.setVisibility(View.VISIBLE);
                mOpenRemoveTv.setVisibility(View.GONE);
                isOpen=false;
                break;
            case R.id.close_remove_message_tv:
                closeTimeHour="255";
                closeTimeMin="255";
                mCloseTimeTextView.setText("");
                mCloseSetMessageTv.setVisibility(View.VISIBLE);
                mCloseRemoveTV.setVisibility(View.GONE);
                isClose=false;
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dialog and returns false at the first clash with another entry, or returns true when
     * nothing clashes. Each pair is handled by which of the two repeats: a one-shot entry sits on
     * the single day getWeekOnToOff finds for its time, and a repeating one on its selected days.
     * Within shared days it rejects an identical open-close pair (0), a new open equal to the
     * other's close (5), or a new close equal to the other's open (6).
     */
    private boolean timeCheck() {
        int startHour = Integer.valueOf(openTimeHour);
        int startMin = Integer.valueOf(openTimeMin);
        int endHour = Integer.valueOf(closeTimeHour);
        int endMin = Integer.valueOf(closeTimeMin);
        // An all-zero week means no repeat days. With an empty list the loop never runs and the
        // method returns true.
        int[] weekNull = new int[]{0, 0, 0, 0, 0, 0, 0};
        int[] weekAll = new int[]{1, 1, 1, 1, 1, 1, 1};

                for (int i = 0; i < timingSwitchBeans.size(); i++) {
                    NeedsTimingSwitchBean.Timer item = timingSwitchBeans.get(i);
                    int itemStartHour = item.getTimerHourOpen();
                    int itemStartMin = item.getTimerMinuteOpen();
                    int itemEndHour = item.getTimerHourClose();
                    int itemEndMin = item.getTimerMinuteClose();
                    // Both entries are one-shot. The exact-duplicate check needs no shared day.
                    // The start check compares the new start's day with the other entry's stored
                    // close day, and the end check compares the new end's day with its stored open
                    // day.
                    if (Arrays.equals(mWeekLayout.getSelectWeekInt(), weekNull) && Arrays.equals(item.getWeek(), weekNull)) {   //新时段不循环  其他时段不循环
                        if (startHour==itemStartHour&&startMin==itemStartMin&&endHour==itemEndHour&&endMin==itemEndMin){
                            showLog(0);
                            return false;
                        }
                        int tag=0;
                        for (int j = 0; j < 7; j++) {
                           if (getWeekOnToOff(startHour,startMin)[j] == 1 && item.getWeekNeverOFF()[j]==1) {
                                tag=1;
                            }
                        }
                        // startHour 255 means there is no open time, so an unset start is never
                        // matched against an unset close.
                        if (tag != 0 && startHour != 255 && startHour == itemEndHour && startMin == itemEndMin) {
                            showLog(5);
                            return false;
                        }
                        int tag1 = 0;
                        for (int j = 0; j < 7; j++) {
                            if (getWeekOnToOff(endHour,endMin) [j] == 1 && item.getWeekNeverON()[j]==1) {
                                tag1=1;
                            }
                        }
                        if (tag1 != 0 && endHour != 255 && endHour == itemStartHour && endMin == itemStartMin) {
                            showLog(6);
                            return false;
                        }
                    } else if (Arrays.equals(mWeekLayout.getSelectWeekInt(), weekNull) && !Arrays.equals(item.getWeek(), weekNull)) {    //新时段不循环   其他时段循环
                        // The new entry is one-shot and the other repeats. If the new open and
                        // close fall on the same day, one day test gates all three checks;
                        // otherwise the open day gates the start check and the close day gates the
                        // end check. For example, at 22:00 an open of 23:00 lands on today and a
                        // close of 01:00 on tomorrow.
                        boolean flag= Arrays.equals(getWeekOnToOff(startHour,startMin), getWeekOnToOff(endHour,endMin));   //新时段不循环，前后在同一天    其他循环
                        if (flag){       //同一天： 判断是否同时段 和是否有影响
                            int tag=0;
                            for (int ii = 0; ii < 7; ii++) {
                                if (getWeekOnToOff(startHour,startMin)[ii] == 1 && item.getWeek()[ii]==1) {
                                    tag=1;
                                }
                            }
                            if (tag!=0){                                  //同一天有影响  判断是否是同一时段
                                if (startHour==itemStartHour&&startMin==itemStartMin&&endHour==itemEndHour&&endMin==itemEndMin){
                                    showLog(0);
                                    return false;
                                }
                                if (startHour != 255 && startHour == itemEndHour && startMin == itemEndMin) {
                                    showLog(5);
                                    return false;
                                }
                                if (endHour != 255 && endHour == itemStartHour && endMin == itemStartMin) {
                                    showLog(6);
                                    return false;
                                }
                            }
                        }else{                  //不在同一天  根据开始时间和循环天数判断
                            int tag=0;
                            for (int ii = 0; ii < 7; ii++) {
                                if (getWeekOnToOff(startHour,startMin)[ii] == 1 && item.getWeek()[ii]==1) {
                                    tag=1;
                                }
                            }
                            if (tag!=0){
                                if (startHour==itemStartHour&&startMin==itemStartMin&&endHour==itemEndHour&&endMin==itemEndMin){
                                    showLog(0);
                                    return false;
                                }
                                if (startHour != 255 && startHour == itemEndHour && startMin == itemEndMin) {
                                    showLog(5);
                                    return false;
                                }
                            }
                            int tag1 = 0;
                            for (int ii = 0; ii < 7; ii++) {
                                if (getWeekOnToOff(endHour,endMin)[ii] == 1 && item.getWeek()[ii]==1) {
                                    tag1=1;
                                }
                            }
                            if (tag1!=0){
                                if (startHour==itemStartHour&&startMin==itemStartMin&&endHour==itemEndHour&&endMin==itemEndMin){
                                    showLog(0);
                                    return false;
                                }
                                if (endHour != 255 && endHour == itemStartHour && endMin == itemStartMin) {
                                    showLog(6);
                                    return false;
                                }
                            }

                        }

                    } else if (!Arrays.equals(mWeekLayout.getSelectWeekInt(), weekNull) && Arrays.equals(item.getWeek(), weekNull)) {    //新时段循环  其他时段不循环

                        // The new entry repeats and the other is one-shot, so the other's stored
                        // open and close days decide. When the two arrays are equal, it opens and
                        // closes on the same day.
                        boolean flag= Arrays.equals(item.getWeekNeverON(), item.getWeekNeverOFF());   //其他时段不循环，开启和关闭在同一天
                        if (flag){

                            int tag=0;
                            for (int ii = 0; ii < 7; ii++) {
                                if (mWeekLayout.getSelectWeekInt()[ii] == 1 && item.getWeekNeverON()[ii]==1) {
                                    tag=1;
                                }
                            }
                            if (tag!=0){
                                if (startHour==itemStartHour&&startMin==itemStartMin&&endHour==itemEndHour&&endMin==itemEndMin){
                                    showLog(0);
                                    return false;
                                }
                                if (startHour != 255 && startHour == itemEndHour && startMin == itemEndMin) {
                                    showLog(5);
                                    return false;
                                }
                                if (endHour != 255 && endHour == itemStartHour && endMin == itemStartMin) {
                                    showLog(6);
                                    return false;
                                }
                            }

                        }else{                  //不在同一天  根据其他时段的开启日和关闭日判断
                            // On split days, the other entry's open day gates the check of the new
                            // close against its open, and its close day gates the check of the new
                            // start against its close.
                            int tag=0;
                            for (int ii = 0; ii < 7; ii++) {
                                if (mWeekLayout.getSelectWeekInt()[ii] == 1 && item.getWeekNeverON()[ii]==1) {
                                    tag=1;
                                }
                            }
                            if (tag!=0){
                                if (startHour==itemStartHour&&startMin==itemStartMin&&endHour==itemEndHour&&endMin==itemEndMin){
                                    showLog(0);
                                    return false;
                                }
                                if (endHour != 255 && endHour == itemStartHour && endMin == itemStartMin) {
                                    showLog(6);
                                    return false;
                                }
                            }
                            int tag1 = 0;
                            for (int ii = 0; ii < 7; ii++) {
                                if (mWeekLayout.getSelectWeekInt()[ii] == 1 && item.getWeekNeverOFF()[ii]==1) {
                                    tag1=1;
                                }
                            }
                            if (tag1!=0){
                                if (startHour==itemStartHour&&startMin==itemStartMin&&endHour==itemEndHour&&endMin==itemEndMin){
                                    showLog(0);
                                    return false;
                                }
                                if (startHour != 255 && startHour == itemEndHour && startMin == itemEndMin) {
                                    showLog(5);
                                    return false;
                                }

                            }
                        }

                        }else {        //两个都是循环的
                        // Both entries repeat, so any selected day they share enables all three
                        // checks.
                        int tag=0;
                        for (int ii = 0; ii < 7; ii++) {
                            if (mWeekLayout.getSelectWeekInt()[ii] == 1 && item.getWeek()[ii]==1) {
                                tag=1;
                            }
                        }
                            if (tag!=0){
                                if (startHour==itemStartHour&&startMin==itemStartMin&&endHour==itemEndHour&&endMin==itemEndMin){
                                    showLog(0);
                                    return false;
                                }
                                if (startHour != 255 && startHour == itemEndHour && startMin == itemEndMin) {
                                    showLog(5);
                                    return false;
                                }
                                if (endHour != 255 && endHour == itemStartHour && endMin == itemStartMin) {
                                    showLog(6);
                                    return false;
                                }
                            }

                        }
        }
                return true;
    }

    /**
     * Builds the Timer returned to the caller from the current fields. Unset times are forced to
     * 255, and the unset label becomes fan speed 4. The on and off day arrays hold the repeat week
     * for a repeating timer; for a one-shot timer they hold the day each time next occurs, so an
     * unset close gives all zeros.
     */
    private void setmTimeBean() {
        Intent intent= new Intent();
        final NeedsTimingSwitchBean.Timer timer = new NeedsTimingSwitchBean.Timer();
        // timerSetting comes from the entry passed in, and stays 0 when no entry was passed.
        timer.setTimerSetting(timerSetting);
        if (!isOpen){
            openTimeHour="255";
            openTimeMin="255";
        }
        timer.setTimerHourOpen(Integer.valueOf(openTimeHour));
        timer.setTimerMinuteOpen(Integer.valueOf(openTimeMin));
        if (!isClose){
            closeTimeHour="255";
            closeTimeMin="255";
        }
        timer.setTimerHourClose(Integer.valueOf(closeTimeHour));
        timer.setTimerMinuteClose(Integer.valueOf(closeTimeMin));
        timer.setWeek(mWeekLayout.getSelectWeekInt());
        // The save moment is stamped here, so an edited entry also gets a new timestamp.
        timer.setTimeStamp(System.currentTimeMillis());
        timer.setTname(mTimeNameEt.getText().toString().trim());
        if (mAirSetMessageTv.getText().toString().trim().equals("未设置")){
            air=4;
        }
        timer.settAirVo(air);
        int[] weekNull = new int[]{0, 0, 0, 0, 0, 0, 0};          //周期全不选
        if(Arrays.equals(mWeekLayout.getSelectWeekInt(),weekNull)){
            timer.setWeekNeverON(getWeekOnToOff(Integer.valueOf(openTimeHour), Integer.valueOf(openTimeMin)));
            timer.setWeekNeverOFF(getWeekOnToOff(Integer.valueOf(closeTimeHour), Integer.valueOf(closeTimeMin)));
        }else{
            timer.setWeekNeverON(mWeekLayout.getSelectWeekInt());
            timer.setWeekNeverOFF(mWeekLayout.getSelectWeekInt());
        }
        intent.putExtra("timebean",timer);
        // position tells the caller which list slot an edited entry came from.
        intent.putExtra("position",position);
        setResult(RESULT_OK,intent);
    }

    /**
     * Returns seven slots with a 1 on the day the time next occurs: today if the time is still
     * ahead, otherwise tomorrow, wrapping day 7 to day 1. A time equal to the current minute
     * counts as passed. For example, on day 7 at 22:30, a time of 08:00 gives startWeek 8, which
     * wraps to 1 and sets slot 0. An hour or minute of 255 returns all zeros.
     */
    private int[] getWeekOnToOff(int hour,int minute){
        int todayWeek= cn.obrivex.caapp.aircleaner.utils.CommonUtil.getWeek();
        int nowHour=cn.obrivex.caapp.aircleaner.utils.CommonUtil.getHour();
        int nowMinute=cn.obrivex.caapp.aircleaner.utils.CommonUtil.getMinute();
        int week[] = new int[]{0, 0, 0, 0, 0, 0, 0};
        int startWeek;
        if (hour==255||minute==255){
            return week;

        }
        if (hour<nowHour){
            startWeek=todayWeek+1;
            if (startWeek==8){
                startWeek=1;
            }
        }else if (hour==nowHour){
            if (minute<=nowMinute){
                startWeek=todayWeek+1;
                if (startWeek==8){
                    startWeek=1;
                }
            }else{
                startWeek=todayWeek;
            }
        } else{
            startWeek = todayWeek;
        }
        // Indexing by startWeek-1 requires getWeek to return 1 to 7.
        week[startWeek-1]=1;
        return week;
    }

    /**
     * Shows a one-button dialog whose text is picked by the code: 0 duplicate entry, 1 fan speed
     * missing, 2 time missing, 3 open equals close, 4 open after close, 5 and 6 clashes with
     * another entry's close or open, 7 name missing. Any other code sets no text. The parameter
     * hides the type field inside this method.
     */
    public void showLog(int type) {
        final View dialogView = View.inflate(this, R.layout.needs_dialog_with_one_btn, null);
        final NeedsDialog dialog = new NeedsDialog(this, dialogView);
        TextView messageTv = (TextView) dialogView.findViewById(R.id.message_tv);
        switch (type) {
            case 0:
                messageTv.setText("与其他定时设定完全相同" + "\n" + "请重新设定");
                break;
            case 1:
                messageTv.setText("请设定风量");
                break;
            case 2:
                messageTv.setText("请设定时间");
                break;
            case 3:
                messageTv.setText("开启时间和关闭时间重复" + "\n" + "请重新设定");
                break;
            case 4:
                messageTv.setText("开启时间大于关闭时间" + "\n" + "请重新设定");
                break;
            case 5:
                messageTv.setText("开启时间与其他定时的关闭时间重复" + "\n" + "请重新设定");
                break;
            case 6:
                messageTv.setText("关闭时间与其他定时的开启时间重复" + "\n" + "请重新设定");
                break;
            case 7:
                messageTv.setText("请设定名称");
                break;
            default:
                break;
        }

        TextView okTv = (TextView) dialogView.findViewById(R.id.ok_tv);
        okTv.setText("确定");
        // OK only dismisses the dialog, so the user stays on the screen to correct the input.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the fan-speed wheel at the bottom of the screen, starting at the current air.
     * Scrolling only updates airSelect. OK copies it into air, marks isSetAir and shows the label,
     * while cancel leaves air unchanged.
     */
    private void setAirPopUpWindow() {
            NeedsAirAdapter.select=air;
            airSelect=air;
            //创建view
            View view = LayoutInflater.from(this).inflate(R.layout.needs_air_wheel_item, null);   //填充view，我这里使用动态加载布局。
            view.setBackgroundColor(Color.WHITE);
            TextView canelTv=(TextView) view.findViewById(R.id.cancel_btn);
            canelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindow.dismiss();
                }
            });
            TextView okTv= (TextView) view.findViewById(R.id.ok_btn);
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        mWindow.dismiss();
                        isSetAir=true;
                        air=airSelect;
                        mAirSetMessageTv.setText(mAirList.get(air));
                        mAirSetMessageTv.setVisibility(View.VISIBLE);
                }
            });
            WheelView airWheel = (WheelView) view.findViewById(R.id.air_wheel);
            airWheel.setAdapter(mAirAdapter);
            airWheel.setCurrentItem(air);
            // Non-cyclic, so the four speeds do not wrap from the last back to the first.
            airWheel.setCyclic(false);
            airWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    airSelect = position;
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            int width = getResources().getDisplayMetrics().widthPixels;
            // Assigned to the shared mWindow, which the layout-change listener moves when the
            // navigation bar toggles. The popup spans the full screen width.
            mWindow=new PopupWindow(view,width, (int) getResources().getDimension(R.dimen.time_popupwindow_height));   //创建window，传入view，并设置宽高（如果你不知道宽高，在布局里面使用wrap_content，在这里直接使用头布局的宽高也行）
            mWindow.setAnimationStyle(R.style.popwin_anim_style);
            // With focus set and a background drawable, the back key or a touch outside dismisses
            // the popup.
            mWindow.setFocusable(true);
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });   //设置窗口消失事件
            // While the bar shows, the popup is offset by the bar height so it sits above the bar.
            if (mIsNavBarShowing) {
                mWindow.showAtLocation(view, Gravity.BOTTOM, 0, mNavBarHeight);   //设置窗口位置
            } else {
                mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);   //设置窗口位置
            }

    }

    /**
     * Opens hour and minute wheels seeded from mHour and mMin. Type 1 writes the result to the
     * open fields and type 0 to the close fields. Scrolling updates mHour, mMin and time at once,
     * but tv and the open or close fields change only on OK, so cancel leaves them as they were.
     */
    private void setTimePopUpWindow(final TextView tv, final int type) {
        mIsTimeSetCancelled = true;
        View view = LayoutInflater.from(this).inflate(R.layout.time_select, null);   //填充view，我这里使用动态加载布局。
        view.setBackgroundColor(Color.WHITE);

        TextView canelTv=(TextView) view.findViewById(R.id.cancel_btn);
        final String hour=mHour;
        final String min=mMin;
        final String time2=time;
        WheelView hourLoopView = (WheelView) view.findViewById(R.id.wl_hour);
        hourLoopView.setAdapter(new NumericWheelAdapter(0, 23, 1));
        // parseInt needs mHour and mMin to hold numbers, which onClick ensures by replacing "255"
        // with "00" before calling.
        hourLoopView.setCurrentItem(Integer.parseInt(mHour));
        hourLoopView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The selected index is padded to two digits, so 7 becomes "07", and time is
                // rebuilt from both parts.
                mHour = hourHasNoZero(index);
                time = mHour + ":" + mMin;
            }
        });
        //分钟循环控件
        WheelView minuteLoopView = (WheelView) view.findViewById(R.id.wl_min);
        minuteLoopView.setAdapter(new NumericWheelAdapter(0, 59, 1));
        minuteLoopView.setCurrentItem(Integer.parseInt(mMin));
        minuteLoopView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mMin = minuteHasNoZero(index);
                time = mHour + ":" + mMin;
            }
        });
        canelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });

        TextView okTv= (TextView) view.findViewById(R.id.ok_btn);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsTimeSetCancelled = false;
                if (mWindow != null) {      //这时menuWindow的实例是不是空
                    // tv shows the new time before the popup closes. The switch then stores the
                    // time and turns the row into its remove state.
                    tv.setText(time);
                    mWindow.dismiss();
                    switch (type){
                        case 0:
                            closeTimeHour=mHour;
                            closeTimeMin=mMin;
                            mCloseRemoveTV.setVisibility(View.VISIBLE);
                            mCloseSetMessageTv.setVisibility(View.INVISIBLE);
                            isClose=true;
                            break;
                        case 1:
                            openTimeHour=mHour;
                            openTimeMin=mMin;
                            mOpenRemoveTv.setVisibility(View.VISIBLE);
                            mOpenSetMessageTv.setVisibility(View.INVISIBLE);
                            isOpen=true;
                            break;
                        default:break;
                    }
                }
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int width = getResources().getDisplayMetrics().widthPixels;
        mWindow = new PopupWindow(view, width, (int) getResources().getDimension(R.dimen.time_popupwindow_height));   //创建window，传入view，并设置宽高（如果你不知道宽高，在布局里面使用wrap_content，在这里直接使用头布局的宽高也行）
        mWindow.setAnimationStyle(R.style.popwin_anim_style);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置窗口消失事件
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        if (mIsNavBarShowing) {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, mNavBarHeight);   //设置窗口位置
        } else {
            mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);   //设置窗口位置
        }
    }

    /**
     * Closes with a slide-down exit animation instead of the default transition.
     */
    private void finishPage() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
    /**
     * Pads to two digits: 5 gives "05" and 13 gives "13", while 24 wraps to "00". Other values
     * from 10 up are returned unchanged, so 255 stays "255".
     */
    private String hourHasNoZero(int hour) {
        if (hour< 10) {
            return "0" + hour;
        } else if(hour==24){
            return "00";
        } else{
            return ""+hour;
        }
    }

    /**
     * The same padding for minutes, with 60 wrapping to "00".
     */
    private String minuteHasNoZero(int minute) {
        if (minute< 10) {
            return "0" + minute;
        } else if(minute==60){
            return "00";
        } else{
            return ""+minute;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling ends the activity, and finishPage adds the slide-down exit
        // animation.
        finishPage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refreshes the nav-bar state from the latest measured bottom edge and updates the margin
        // each time the window gains focus.
        if (hasFocus) {
            updateScreenInfo();
            setBackImageMarginByNavBar(mIsNavBarShowing);
        }
    }

    private void updateScreenInfo() {
        // The bar counts as shown only when the gap between the real screen height and the content
        // bottom equals the bar height exactly, as in 1920 - 1794 = 126 with a 126 px bar.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    //用于检测键盘状态的方法
    private void setListenerToRootView() {
        // Runs on every global layout of the content view, so the counter and cursor follow the
        // keyboard as it opens and closes. While the keyboard is open, the counter is refreshed
        // from the current name length.
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean isShown = isKeyboardShown(activityRootView);
                        // isShown的值就是代表键盘的状态
                        if (isShown) {
                            //弹出
                            Log.d("keyboard", "弹出");
                            mNameLengthTv.setText(mTimeNameEt
                                    .length()+"/5");
                            mNameLengthTv.setVisibility(View.VISIBLE);
                            //get OnFocus
                            mTimeNameEt.setCursorVisible(true);
                        } else {
                            //隐藏
                            Log.d("keyboard", "隐藏");
                            mNameLengthTv.setVisibility(View.GONE);
                            //Lost focus
                            mTimeNameEt.setCursorVisible(false);
                        }
                    }
                });
    }

    /**
     * Treats the keyboard as open when the visible frame ends more than 100 dp above the root's
     * bottom. At density 2.0 that needs a gap over 200 px, so small insets are not counted.
     */
    private  boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }


}

/*
 * Lets the user turn the water purifier's holiday mode on or off and pick its end date on three
 * wheels, sending each change through WaterSettingPresent. The shown switch state and end date
 * come from refreshHolidayMode. That runs at start, after switching on, and on each local
 * "action_status_received" broadcast unless the date popup is open. It keeps the value set here
 * over WaterGetStatusService's status bean until the bean's timestamp is more than 8 s newer than
 * the local change. The committed date is kept as static list indices sYear, sMonth and sDay,
 * which all instances share.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.adapter.WaterWheelAdapter;
import cn.obrivex.caapp.waterpurifier.presenter.WaterSettingPresent;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 度假模式
 */

public class WaterPurifierHolidayModeActivity extends Activity implements View.OnClickListener,SwitchView.OnStateChangedListener {
    private static final String TAG = "WaterPurifierHolidayModeActivity";
    private MyReceiver mReceiver;
    private LocalBroadcastManager mLocalManager;
    @Bind(R.id.message_btn)
    ImageView mMsgBtn;
    @Bind(R.id.more_btn)
    ImageView mMoreBtn;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.holiday_mode_end_day_setting_layout)
    RelativeLayout mHolidayModeEndDayLayout;
    @Bind(R.id.holiday_mode_switch)
    MySwitchView mHolidayModeSwitch;
    @Bind(R.id.holiday_mode_end_day_tv)
    TextView mEndDateTv;
    private WaterSettingPresent mPresent;
    private int holidayMode;
    /**
     * Mode last chosen here, 0 for off and 1 for on; it is static, so it outlives the activity and
     * getHolidayMode can read it.
     */
    private static int sHolidayMode;
    private PopupWindow mPopupWindow;
    /**
     * False while the date popup is shown, so status broadcasts cannot rewrite the end date while
     * the wheels are in use.
     */
    private boolean mIsNeedDeal = true;
    private WheelView mYearWheelView;
    private WheelView mMonthWheelView;
    private WheelView mDayWheelView;
    /**
     * Each wheel has two lists. The first is the adapter's display list, where only the selected
     * entry carries a 年/月/日 suffix. The second keeps plain numbers for lookups and parsing. The
     * get*Data methods refill both together.
     */
    private List<String> mYearList = new ArrayList<>();
    private List<String> mYearList2 = new ArrayList<>();
    private List<String> mMonthList = new ArrayList<>();
    private List<String> mMonthList2 = new ArrayList<>();
    private List<String> mDayList = new ArrayList<>();
    private List<String> mDayList2 = new ArrayList<>();
    private WaterWheelAdapter mYearAdapter;
    private WaterWheelAdapter mMonthAdapter;
    private WaterWheelAdapter mDayAdapter;
    /**
     * Committed end-date indices into the plain lists; month and day are 0-based, so index 0 is
     * month 01 or day 01. They are static, so they persist across activity instances.
     */
    private static int sYear;
    private static int sMonth;
    private static int sDay;
    /**
     * Indices picked on the wheels while the popup is open; they are copied into sYear, sMonth and
     * sDay only on save.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_holiday_mode);
        StatusBarUtil.initTitleBar(this, true);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        registerReceiver();
        // Runs after initView because its local branch reads the plain lists that initView fills.
        refreshHolidayMode();
    }

    private void initView() {
        mMsgBtn.setVisibility(View.INVISIBLE);
        mMoreBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(this);
        mTitleTv.setText("度假模式");
        mHolidayModeSwitch.setOnStateChangedListener(this);
        mHolidayModeEndDayLayout.setOnClickListener(this);
        mPresent = new WaterSettingPresent();

        // Fills the lists before the adapters are given them; later calls clear and refill these
        // same list objects instead of replacing them.
        getYearData();
        getMonthData();
        getDayData();

        mYearAdapter = new WaterWheelAdapter(this, mYearList);
        mMonthAdapter = new WaterWheelAdapter(this, mMonthList);
        mDayAdapter = new WaterWheelAdapter(this, mDayList);
    }

    private void registerReceiver() {
        // Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach
        // MyReceiver; onDestroy unregisters it.
        mLocalManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        mReceiver = new MyReceiver();
        mLocalManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.holiday_mode_end_day_setting_layout:
                showSetDateDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void toggleToOn(SwitchView view) {
        // Stamping the time first makes refreshHolidayMode keep the local mode for the next 8 s
        // instead of the device status.
        WaterGetStatusService.setsHolidayModeTimeStamp(System.currentTimeMillis());
        mHolidayModeSwitch.toggleSwitch(true);
        mHolidayModeEndDayLayout.setVisibility(View.VISIBLE);
        setHolidayMode(1);
        // Fills the end-date text for the layout that has just been made visible.
        refreshHolidayMode();

    }

    @Override
    public void toggleToOff(SwitchView view) {
        WaterGetStatusService.setsHolidayModeTimeStamp(System.currentTimeMillis());
        mHolidayModeSwitch.toggleSwitch(false);
        mHolidayModeEndDayLayout.setVisibility(View.GONE);
        setHolidayMode(0);
    }

    private void setHolidayMode(int mode) {
        // Stores the mode in both the static and the instance field, then sends it under the key
        // "vocation".
        sHolidayMode = mode;
        holidayMode = sHolidayMode;
        Map<String, Object> map = new HashMap<>();
        map.put("vocation", holidayMode);
        mPresent.setHolidayMode(this, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops calling into this
        // destroyed activity.
        mLocalManager.unregisterReceiver(mReceiver);
    }

    private void refreshHolidayMode() {
        // Example: a local change stamped at 100000 ms and a status stamped at 105000 ms differ by
        // 5000, which is not over 8000, so sHolidayMode is used. A status stamped at 109000 ms
        // would win instead.
        long timeOut = 8000;
        // 获取设备状态时差大于往参数设置时差(8s)则以设备获取的设备状态为准
        if (WaterGetStatusService.getStatusBean().getTimeStamp() - WaterGetStatusService.getsHolidayModeTimeStamp() > timeOut) {
            holidayMode = WaterGetStatusService.getStatusBean().getVocation();
        } else {
            holidayMode = sHolidayMode;
        }
        // A mode other than 0 or 1 leaves the switch and layout unchanged.
        switch (holidayMode) {
            case 0:
                mHolidayModeEndDayLayout.setVisibility(View.GONE);
                mHolidayModeSwitch.toggleSwitch(false);
                break;
             case 1:
                mHolidayModeEndDayLayout.setVisibility(View.VISIBLE);
                mHolidayModeSwitch.toggleSwitch(true);
                 String timeStr;
                // Same 8 s rule for the end date, measured against the time of the last local date
                // save in setDateToServer.
                if (WaterGetStatusService.getStatusBean().getTimeStamp() - WaterGetStatusService.getHolidayModeEndDateTimeStamp() > timeOut) {
                    // 假期结束时间必须大于当前时间+设备的最小度假天数
                    String year = WaterGetStatusService.getStatusBean().getVocationEndDateY();
                    String month = WaterGetStatusService.getStatusBean().getVocationEndDateM();
                    String day = WaterGetStatusService.getStatusBean().getVocationEndDateD();
                    // getMinDate is today plus the device interval; a device end date earlier than
                    // it is replaced by that minimum.
                    Calendar currentDate = getMinDate();
                    Calendar specifiedDate = Calendar.getInstance();
                    specifiedDate.set(Calendar.YEAR, Integer.parseInt(year));
                    specifiedDate.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    specifiedDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                    if(currentDate.after(specifiedDate)){
                        year = String.valueOf(currentDate.get(Calendar.YEAR));
                        int month1 = currentDate.get(Calendar.MONTH);
                        // Calendar months are 0-based, so month1 8 becomes "09" and 9 becomes
                        // "10", keeping the month at two digits; days below 10 get a leading zero
                        // the same way.
                        month = month1>8 ? String.valueOf(month1 + 1) : "0" + String.valueOf(month1 + 1);
                        int day1 = currentDate.get(Calendar.DATE);
                        day = day1>9 ? String.valueOf(day1) : "0" + String.valueOf(day1);
                    } else {
                        // Pads one-digit device values, for example "7" to "07", because
                        // initSelectedIndex reads this text at fixed positions.
                        if(month.length() == 1){
                            month = "0"+month;
                        }
                        if(day.length() == 1){
                            day = "0"+day;
                        }
                    }
                     // The layout is year, 年, two-digit month, 月, two-digit day, 日;
                     // initSelectedIndex depends on these offsets.
                     timeStr = year+"年"+month+"月"+day+"日";
                }else{
                    // Within 8 s of a local save, shows the locally committed indices instead of
                    // the device's date.
                    timeStr = mYearList2.get(sYear)+"年"+mMonthList2.get(sMonth)+"月"+mDayList2.get(sDay)+"日";
                }
                mEndDateTv.setText(timeStr);
                break;
            default:
                break;
        }
    }



    private void showSetDateDialog() {

        // Stops broadcast refreshes until onDismiss sets the flag back.
        mIsNeedDeal = false;
        // Paired with setBg at 1.0f in onDismiss.
        CommonUtil.setBg(this, 0.5f);
        View layout = LayoutInflater.from(this).inflate(R.layout.water_date_pop_item, null);

        // The popup is created only on the first opening and reused after that.
        if (null == mPopupWindow) {
            mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView save = (TextView)layout.findViewById(R.id.save);
        TextView dateLabel = (TextView)layout.findViewById(R.id.title);
        dateLabel.setText("假期结束时间");

        // Works out sYear, sMonth and sDay again from the end-date text, then starts the working
        // selection from them.
        initSelectedIndex();
        mSelectedYear = sYear;
        mSelectedMonth = sMonth;
        mSelectedDay = sDay;
        // Sends and commits only when the selection differs from the committed indices; closing
        // the popup without saving keeps the old date.
        save.setOnClickListener((v)->{
                mPopupWindow.dismiss();
                if (sYear != mSelectedYear || sMonth != mSelectedMonth || sDay != mSelectedDay) {
                    MyLog.d(TAG, "### sYear = " + sYear
                            + " mSelectedYear = " + mSelectedYear
                            + " sMonth = " + sMonth
                            + " mSelectedMonth = " + mSelectedMonth
                            + " sDay = " + sDay
                            + " mSelectedDay = " + mSelectedDay);
                    setDateToServer(mSelectedYear, mSelectedMonth, mSelectedDay);
                    sYear = mSelectedYear;
                    sMonth = mSelectedMonth;
                    sDay = mSelectedDay;
                    // makeSelectedDate reads the static indices, so they must be updated before
                    // this call.
                    String date = makeSelectedDate();
                    mEndDateTv.setText(date);
                }
         });
        // Each wheel is looked up only once and reused, like the popup.
        if (mYearWheelView == null) {
            mYearWheelView = (WheelView) layout.findViewById(R.id.year_wheel_view);
        }
        mYearWheelView.setDividerType(WheelView.DividerType.FILL);
        mYearWheelView.setDividerColor(getResources().getColor(R.color.black));
        mYearWheelView.setAdapter(mYearAdapter);
        // Starts on the committed year and adds 年 to that display entry only; the other entries
        // keep plain numbers.
        mYearWheelView.setCurrentItem(sYear);
        String yearText = mYearList.get(sYear);
        yearText += "年";
        mYearList.set(sYear, yearText);
        mYearWheelView.setCyclic(false);
        mYearWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Refills first to drop the previous suffix, then marks only the newly selected
                // entry. onDateChanged may move month and day but never the year.
                getYearData();
                mSelectedYear = index;
                onDateChanged();
                String yearText = mYearList2.get(mSelectedYear);
                yearText += "年";
                mYearList.set(mSelectedYear, yearText);
                mYearWheelView.setAdapter(mYearAdapter);
            }
        });
        if (mMonthWheelView == null) {
            mMonthWheelView = (WheelView) layout.findViewById(R.id.month_wheel_view);
        }
        mMonthWheelView.setDividerType(WheelView.DividerType.FILL);
        mMonthWheelView.setDividerColor(getResources().getColor(R.color.black));
        mMonthWheelView.setAdapter(mMonthAdapter);
        mMonthWheelView.setCurrentItem(sMonth);
        String monthText = mMonthList.get(sMonth);
        monthText += "月";
        mMonthList.set(sMonth, monthText);
        mMonthWheelView.setCyclic(false);
        mMonthWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // When onDateChanged returns true, it has already refilled and marked the month
                // and day wheels, so this suffix step runs only when nothing was adjusted.
                getMonthData();
                mSelectedMonth = index;
                boolean isMonthChanged = onDateChanged();
                if (!isMonthChanged) {
                    String monthText = mMonthList2.get(mSelectedMonth);
                    monthText += "月";
                    mMonthList.set(mSelectedMonth, monthText);
                    mMonthWheelView.setAdapter(mMonthAdapter);
                }
            }
        });
        if (mDayWheelView == null) {
            mDayWheelView = (WheelView) layout.findViewById(R.id.day_wheel_view);
        }
        mDayWheelView.setDividerType(WheelView.DividerType.FILL);
        mDayWheelView.setDividerColor(getResources().getColor(R.color.black));
        mDayWheelView.setAdapter(mDayAdapter);
        mDayWheelView.setCurrentItem(sDay);
        String dayText = mDayList.get(sDay);
        dayText += "日";
        mDayList.set(sDay, dayText);
        mDayWheelView.setCyclic(false);
        mDayWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Same pattern as the month wheel: the suffix is set here only when onDateChanged
                // left the day as picked.
                getDayData();
                mSelectedDay = index;
                boolean isDayChanged = onDateChanged();
                if (!isDayChanged) {
                    String dayText = mDayList2.get(mSelectedDay);
                    dayText += "日";
                    mDayList.set(mSelectedDay, dayText);
                    mDayWheelView.setAdapter(mDayAdapter);
                }
            }
        });
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // Anchored to the bottom of the window that holds mTitleTv, with outside touches and focus
        // enabled on the popup.
        mPopupWindow.showAtLocation(mTitleTv, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On close, broadcast refreshes resume and all lists are refilled, which removes
                // any 年/月/日 suffix left by the wheels.
                mIsNeedDeal = true;
                getYearData();
                getMonthData();
                getDayData();
                CommonUtil.setBg(WaterPurifierHolidayModeActivity.this, 1.0f);
            }
        });
    }

    private void getYearData() {
        // Years run from the minimum date's year up to 2040 inclusive, so index 0 is the earliest
        // year allowed. A minimum year past 2040 leaves both lists empty.
        mYearList.clear();
        mYearList2.clear();
        Calendar currentDate = getMinDate();
        int year = currentDate.get(Calendar.YEAR);
        int thatYear = 2040;
        for (int i = year; i <= thatYear; ++i) {
            mYearList.add(String.valueOf(i));
            mYearList2.add(String.valueOf(i));
        }
    }

    private void getMonthData() {
        // Months 01 to 12 sit at indices 0 to 11, which matches Calendar's 0-based MONTH.
        mMonthList.clear();
        mMonthList2.clear();
        for (int i = 1; i <= 12; i++) {
            if (i <= 9) {
                mMonthList.add("0" + i);
                mMonthList2.add("0" + i);
            } else {
                mMonthList.add(String.valueOf(i));
                mMonthList2.add(String.valueOf(i));
            }
        }
    }

    private void getDayData() {
        // Always 31 days at indices 0 to 30; onDateChanged clamps days that a month does not have.
        mDayList.clear();
        mDayList2.clear();
        for (int i = 1; i <= 31; i++) {
            if (i <= 9) {
                mDayList.add("0" + i);
                mDayList2.add("0" + i);
            } else {
                mDayList.add(String.valueOf(i));
                mDayList2.add(String.valueOf(i));
            }
        }
    }

    private void setDateToServer(int year, int month, int day) {
        // Saving a date also sets the mode to 1, and the timestamp makes refreshHolidayMode show
        // the local date for the next 8 s.
        sHolidayMode = 1;
        WaterGetStatusService.setHolidayModeEndDateTimeStamp(System.currentTimeMillis());
        Map<String, Object> dateMap = new HashMap<>();
        // The year index maps to its number through the plain list. Month and day are 0-based
        // indices, so each gets +1: indices 0 and 4 send month 1, day 5.
        String str = mYearList2.get(year);
        int realYear = Integer.parseInt(str);
        dateMap.put("vocationEndDateY", realYear);
        dateMap.put("vocationEndDateM", month + 1);
        dateMap.put("vocationEndDateD", day + 1);
        dateMap.put("vocation", 1);
        MyLog.d(TAG, "### realYear = " + realYear
                            + " month = " + month
                            + " day = " + day);
        mPresent.setHolidayMode(this, dateMap);
    }

    // 获取用户选择的日期
    private String makeSelectedDate() {
        // Builds the same text layout as refreshHolidayMode, from the committed indices.
        return mYearList2.get(sYear) + "年" +
                mMonthList2.get(sMonth) + "月" +
                mDayList2.get(sDay) + "日";
    }
    /**
     * Reads the shown end date at offsets 0–4, 5–7 and 8–10 and maps each part to its list index,
     * so the text must have the layout that refreshHolidayMode and makeSelectedDate build. A year
     * not found in the list leaves sYear unchanged.
     */
    private void initSelectedIndex(){
        getYearData();
        getMonthData();
        getDayData();
        String date = mEndDateTv.getText().toString();

        String yearText = date.substring(0,4);
        String monthText = date.substring(5,7);
        String dayText = date.substring(8,10);
        for (int i =0; i < mYearList2.size(); i++) {
            String str = mYearList2.get(i);
            if(yearText.equals(str)) {
                sYear = i;
                break;
            }
        }

        for (int i =0; i < mMonthList2.size(); i++) {
            String str = mMonthList2.get(i);
            // Compares month and day as numbers, so "7" and "07" match the same index.
            if(Integer.parseInt(monthText) == Integer.parseInt(str)) {
                sMonth = i;
                break;
            }
        }
        for (int i =0; i < mDayList2.size(); i++) {
            String str = mDayList2.get(i);
            if(Integer.parseInt(dayText) == Integer.parseInt(str)) {
                sDay = i;
                break;
            }
        }
    }

    private Calendar getMinDate(){
        // The earliest allowed end date: today with Calendar.HOUR, minute, second and millisecond
        // set to 0, plus the status bean's getVocationInterval() as days. The year list also
        // starts from it.
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        currentDate.add(Calendar.DAY_OF_MONTH, WaterGetStatusService.getStatusBean().getVocationInterval());
        return currentDate;

    }
    // 处理时间变化
    private boolean onDateChanged() {
        // Clamps the selected day to the month's length and then raises the date to getMinDate if
        // it is earlier. It updates the month and day wheels when either one moved and reports
        // whether that happened.
        boolean isMonthChanged = false;
        boolean isDayChanged = false;
        Calendar currentDate = Calendar.getInstance();
        String yearText = mYearList2.get(mSelectedYear);
        int year = Integer.parseInt(yearText.substring(0, 4));
        currentDate.set(Calendar.YEAR, year);
        currentDate.set(Calendar.MONTH, mSelectedMonth);
        currentDate.set(Calendar.DAY_OF_MONTH, mSelectedDay + 1);


        // Month index 1 is February and day index 28 is the 29th. Leap years (divisible by 4 but
        // not by 100, or divisible by 400) allow index 28; in other years any index from 28 up
        // becomes 27, the 28th.
        if (mSelectedMonth == 1 && mSelectedDay >= 28) {
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                if (mSelectedDay > 28) {
                    isDayChanged = true;
                }

                mSelectedDay = 28;

            } else {
                mSelectedDay = 27;
                isDayChanged = true;
            }
        } else { // 其他月份2月份以外的月份
            // Index 30, the 31st, in April, June, September or November (indices 3, 5, 8 and 10)
            // becomes 29, the 30th.
            if (mSelectedDay == 30 && (mSelectedMonth == 3 || mSelectedMonth == 5 || mSelectedMonth == 8 || mSelectedMonth == 10)) {
                mSelectedDay = 29;
                isDayChanged = true;
            }
        }
        Calendar currentDate2 = getMinDate();
        // Sets the clamped day again before comparing, replacing the possibly out-of-range day set
        // earlier.
        currentDate.set(Calendar.DAY_OF_MONTH, mSelectedDay + 1);
        // Below the minimum, month and day jump to the minimum's. The year needs no change because
        // the year list starts at the minimum's year.
        if (currentDate2.after(currentDate)) {
            mSelectedMonth = currentDate2.get(Calendar.MONTH);
            // DATE is 1-based, so subtracting 1 gives the day index.
            mSelectedDay = currentDate2.get(Calendar.DATE) - 1;
            isMonthChanged = true;
            isDayChanged = true;
        }
        // Refills the lists to drop old suffixes, then selects and marks the adjusted entries.
        if (isMonthChanged || isDayChanged) {
            getMonthData();
            mMonthWheelView.setCurrentItem(mSelectedMonth);
            String monthText = mMonthList.get(mSelectedMonth);
            monthText += "月";
            mMonthList.set(mSelectedMonth, monthText);
            mMonthWheelView.setAdapter(mMonthAdapter);
            getDayData();
            mDayWheelView.setCurrentItem(mSelectedDay);
            String dayText = mDayList.get(mSelectedDay);
            dayText += "日";
            mDayList.set(mSelectedDay, dayText);
            mDayWheelView.setAdapter(mDayAdapter);
        }
        return isMonthChanged || isDayChanged;
    }
    public static int getHolidayMode() {
        // Returns the mode last set in this activity, not the device status.
        return sHolidayMode;
    }
    // 接收广播消息并处理
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_status_received".equals(action)) {
                // Skipped while the popup is open, so the shown end date does not change while the
                // wheels are in use.
                if (mIsNeedDeal) {
                    refreshHolidayMode();
                }
            }
        }
    }
}

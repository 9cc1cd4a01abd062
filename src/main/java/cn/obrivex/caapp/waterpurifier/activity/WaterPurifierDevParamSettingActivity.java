/*
 * Screen for viewing and editing water purifier settings: daily volume per person, periodic
 * volume, number of users, cleaning interval in days, cleaning start time and the sterilization
 * switch. Values come from the status bean that WaterGetStatusService holds. They are read in
 * initView and again on each onStatusDataReceived. A local edit sends a one-key map through
 * WaterSetStatusPresenter.setStatus, saves the value in a static field and records the time.
 * Device reports stamped within spaceTime of that edit are ignored, so the new value stays on
 * screen. The device type from CommonUtil (1 or 2) decides which rows are shown and whether rinse
 * or regen keys are used.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.adapter.WaterWheelAdapter;
import cn.obrivex.caapp.waterpurifier.bean.WaterStatusBean;
import cn.obrivex.caapp.waterpurifier.presenter.WaterSetStatusPresenter;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SwitchView.OnStateChangedListener so the sterilization switch reports its on and off
 * toggles to toggleToOn and toggleToOff.
 */
public class WaterPurifierDevParamSettingActivity extends WaterPurifiterBaseActivity implements SwitchView.OnStateChangedListener{

    @Bind(R.id.message_btn)
    ImageView mMsgBtn;
    @Bind(R.id.more_btn)
    ImageView mMoreBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.switch_view)
    MySwitchView mSwitchView;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.view3)
    View view3;
    @Bind(R.id.view4)
    View view4;
    @Bind(R.id.view5)
    View view5;
    @Bind(R.id.cycle_txt)
    TextView mCycleTxt;
    @Bind(R.id.average_txt)
    TextView mAverageTxt;
    @Bind(R.id.space_txt)
    TextView mSpaceTxt;
    @Bind(R.id.num_txt)
    TextView mNumTxt;
    @Bind(R.id.time_txt)
    TextView mTimeTxt;
    @Bind(R.id.shajun_layout)
    LinearLayout mShaJunLayout;
    @Bind(R.id.average_layout)
    LinearLayout mAverageLayout;
    @Bind(R.id.number_layout)
    LinearLayout mNumLayout;
    @Bind(R.id.cycle_layout)
    LinearLayout mCycleLayout;
    @Bind(R.id.time_layout)
    LinearLayout mTimeLayout;
    @Bind(R.id.space_layout)
    LinearLayout mSpaceLayout;
    /**
     * One field holds whichever popup is open. Each save listener dismisses it through this field.
     */
    private PopupWindow mPopupWindow = null;
    private WaterWheelAdapter mWheelAdapter;
    private WaterWheelAdapter mPeopleAdapter;
    private WaterWheelAdapter mHourAdapter;
    private WaterWheelAdapter mMinAdapter;
    /**
     * Entries "0" to "99" for the user-count wheel. The list index equals the count.
     */
    private List<String> mPeploList = new ArrayList<>();
    /**
     * Entries "1" up to "60", or up to "99" in holiday mode, for the interval wheel. Index i
     * stands for i+1 days.
     */
    private List<String> mNumList = new ArrayList<>();
    /**
     * The wheel lists get a unit suffix added to the selected entry. The matching "2" lists keep
     * the plain two-digit text used to format the saved time.
     */
    private List<String> mHourList = new ArrayList<>();
    private List<String> mHourList2 =new ArrayList<>();
    private List<String> mMinList = new ArrayList<>();
    private List<String> mMinList2 = new ArrayList<>();
    /**
     * These are static so they outlive the activity. At -1, any bean timestamp above 7999 passes
     * the spaceTime test, so device values are shown.
     */
    private static long sCycleTimeStamp = -1, sAverageTimeStamp = -1, sSpaceTimeStamp = -1, sHourTimeStamp = -1,
            sNumTimeStamp = -1;

    // 本地设定后，在此时间（毫秒）内不使用设备上报的值覆盖
    private final static int spaceTime = 8000;
    private WaterSetStatusPresenter mStatusPresenter;
    private WaterStatusBean.ResultsBean bean;
    /**
     * The last known setting values, kept static so a new instance of the screen shows a recent
     * local edit while its window is still open.
     */
    private static int reservedVolDaily;
    private static int num;
    private static float customVolPeriodic;
    private static int circle;
    private static int hour;
    private static int min;
    private static long sSterilizationTimeStamp  = -1;
    private static int sterilization;
    private AlertDialog mDialog;
    /**
     * Wheel selections waiting to be saved. A popup seeds them from the current values and only
     * its save button commits them.
     */
    private int selectxCilcle;
    private int selectNum;
    private int selectHour ;
    private int selectMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifiter_dev_param_set);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        // The lists must be filled before initView, because initView builds the adapters around
        // them and indexes mHourList and mMinList.
        getNumData();
        getHourData();
        getMinData();
        initView();
    }


    private void initView() {
        bean = WaterGetStatusService.getStatusBean();
        mTitleTv.setText("参数设置");
        mMsgBtn.setVisibility(View.INVISIBLE);
        mMoreBtn.setVisibility(View.INVISIBLE);
        mSwitchView.setOnStateChangedListener(this);
        mWheelAdapter = new WaterWheelAdapter(this,mNumList);
        mPeopleAdapter = new WaterWheelAdapter(this,mPeploList);
        mHourAdapter = new WaterWheelAdapter(this,mHourList);
        mMinAdapter = new WaterWheelAdapter(this,mMinList);
        mStatusPresenter = new WaterSetStatusPresenter();
        // Device type 1 hides the sterilization, per-person and user-count rows and their
        // dividers. Type 2 hides the periodic-volume row and view4 and sets up the sterilization
        // switch.
        if (CommonUtil.getInstance().getDevType() == 1) {
            mShaJunLayout.setVisibility(View.GONE);
            mAverageLayout.setVisibility(View.GONE);
            mNumLayout.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else if (CommonUtil.getInstance().getDevType() ==2) {
            mCycleLayout.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            // Example: the switch is toggled at time t and the bean is stamped t+3000. 3000 is not
            // above 8000, so the locally stored sterilization value is shown.
            int sterilizationVal = bean.getTimeStamp() - sSterilizationTimeStamp > spaceTime
                    ? bean.getSterilization() : sterilization;
            if (sterilizationVal == 1) {
                mSwitchView.toggleSwitch(true);
            } else {
                mSwitchView.toggleSwitch(false);
            }
        }
        if (bean.getTimeStamp()-sCycleTimeStamp > spaceTime) {
            // The periodic volume is kept in hundredths, so a bean value of 1250 is formatted as
            // 12.5.
            CommonUtil.formatFloat(mCycleTxt,bean.getCustomVolPeriodic()/100f);
        }else {
            CommonUtil.formatFloat(mCycleTxt,customVolPeriodic/100f);
        }

        if (bean.getTimeStamp()-sAverageTimeStamp > spaceTime) {
            mAverageTxt.setText(bean.getReservedVolDaily()+"L");
        }else {

            mAverageTxt.setText(reservedVolDaily+"L");
        }


        // circle, hour and min are refreshed from the device only outside their edit windows.
        // Inside a window they keep the last locally saved value.
        if (CommonUtil.getInstance().getDevType() == 1) {
            if (bean.getTimeStamp()-sSpaceTimeStamp > spaceTime) {
                circle =bean.getRinseSIntervalSet();
            }
            if (bean.getTimeStamp()-sHourTimeStamp > spaceTime) {
                hour = bean.getRinseSTimeSetH();
                min = bean.getRinseSTimeSetM();
            }
        }else if (CommonUtil.getInstance().getDevType() == 2) {
            if (bean.getTimeStamp()-sSpaceTimeStamp > spaceTime ) {
                circle = bean.getRegenSIntervalSet();
            }
            if (bean.getTimeStamp()-sHourTimeStamp > spaceTime) {
                min = bean.getRegenSTimeSetM();
                hour = bean.getRegenSTimeSetH();
            }
            if (bean.getTimeStamp()-sNumTimeStamp > spaceTime) {
                num = bean.getManTime();
            }
        }

        String space = circle+"天";
        mSpaceTxt.setText(space);
        String numLabel = num+"人";
        mNumTxt.setText(numLabel);
        // hour indexes the 24-entry list and min indexes the 60-entry list, giving text such as
        // "07:05".
        String hourMin =  mHourList.get(hour)+":"+ mMinList.get(min);
        mTimeTxt.setText(hourMin);

    }

    /**
     * Rebuilding both lists also strips any unit suffix the wheels added. The popups call it to
     * reset the lists after a selection, a save or a dismiss.
     */
    private void getNumData() {
        mNumList.clear();
        boolean isHolidayMode  = isHolidayMode();
        // The interval list runs 1–60 days, or 1–99 in holiday mode.
        int max = 60;
        if (isHolidayMode) {
            max = 99;
        }
        for (int i = 1; i<=max;i++) {
            mNumList.add(String.valueOf(i));
        }
        mPeploList.clear();
        for (int k = 0;k<=99;k++) {
            mPeploList.add(String.valueOf(k));
        }
    }


    /**
     * Pads hours below 10 with a zero (7 becomes "07") and rebuilds both hour lists. This also
     * removes any "时" suffix.
     */
    private void getHourData() {
        mHourList.clear();
        mHourList2.clear();
        for (int i =0;i<24; i++) {
            if (i <=9) {
                mHourList.add("0"+i);
                mHourList2.add("0"+i);
            }else {
                mHourList.add(""+i);
                mHourList2.add(""+i);
            }
        }
    }

    /**
     * Same as getHourData for minutes "00" to "59". It clears any "分" suffix.
     */
    private void getMinData() {
        mMinList.clear();
        mMinList2.clear();
        for (int i =0;i<60; i++) {
            if (i <=9) {
                mMinList.add("0"+i);
                mMinList2.add("0"+i);
            }else {
                mMinList.add(""+i);
                mMinList2.add(""+i);
            }
        }
    }

    /**
     * Each popup opens only when FastClickUtils.isNotFastClick() returns true.
     */
    @OnClick({R.id.back_btn,R.id.average_layout,R.id.number_layout,R.id.cycle_layout,R.id.time_layout,R.id.space_layout})
    public void onMyClick(View view) {

        // Maps each row to its popup. Per-person volume uses input type 1, user count uses wheel
        // type 1, periodic volume uses input type 2, interval uses wheel type 2, and start time
        // uses the time picker.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.average_layout:
                if (FastClickUtils.isNotFastClick()) {
                    showWaterPopUp(1);
                }
                break;
            case R.id.number_layout:
                if (FastClickUtils.isNotFastClick()) {
                    show3dPopUp(1);
                }
                break;
            case R.id.cycle_layout:
                if (FastClickUtils.isNotFastClick()) {
                    showWaterPopUp(2);
                }
                break;
            case R.id.time_layout:
                if (FastClickUtils.isNotFastClick()) {
                    showTimePopUp();
                }
                break;
            case R.id.space_layout:
                if (FastClickUtils.isNotFastClick()) {
                    show3dPopUp(2);
                }
                break;
        }
    }


    /**
     * 输入数值的设定弹窗（1：人平均用水量，2：周期用水量）
     */
    private void showWaterPopUp(final  int type) {
        // Dims the window to 50%. The dismiss listener restores it to full.
        CommonUtil.setBg(this,0.5f);
        CommonUtil.showKeyboard(this);
        View view = LayoutInflater.from(this).inflate(R.layout.water_pop_item,null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText editText = (EditText) view.findViewById(R.id.edit);

        // Checks each edit as the user types and reverts bad input to the text before the change.
        // The setText calls fire this watcher again with the reverted text.
        editText.addTextChangedListener(new TextWatcher() {

            // Holds the text from before the current change. It is also updated after a change
            // passes the checks.
            private String outStr = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                outStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                try {
                    final String prev = outStr;
                    float num = Float.parseFloat(str);
                    switch (type) {
                        case 1:
                            // Type 1 takes whole litres from 1 to 999. "0" clears the field, and
                            // typing "1000" after "100" reverts to "100" with the cursor at the
                            // end.
                            if ("0".equals(str)) {
                                editText.setText("");
                            } else if (num > 999 || num < 1) {
                                editText.setText(prev);
                                if (!TextUtils.isEmpty(prev)) {
                                    editText.setSelection(prev.length());
                                }
                            }
                            break;
                        case 2:
                            // Type 2 takes m³ with at most two decimals. "100" after "10" reverts,
                            // "1.234" reverts to "1.23", "0.00" and "00" revert, and "05" becomes
                            // "0".
                            if (num >99.99f) {
                                editText.setText(prev);
                                editText.setSelection(prev.length());
                            }
                            if (str.contains(".")) {
                                String []string = str.split("\\.");
                                if (string.length >=2) {
                                    if (string[1].length() > 2|| str.equals("0.00")) {
                                        editText.setText(prev);
                                        editText.setSelection(prev.length());
                                    }
                                }
                            } else {
                                if ("00".equals(str)){
                                    editText.setText(prev);
                                    editText.setSelection(prev.length());
                                }else if (str.startsWith("0")) {
                                    if (str.length()>=2) {
                                        if (!str.substring(1).startsWith(".")) {
                                            editText.setText("0");
                                            editText.setSelection(1);
                                        }
                                    }

                                }
                            }
                            break;
                    }

                    outStr = str;

                } catch (NumberFormatException e) {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView titleText = (TextView) view.findViewById(R.id.title);
        TextView saveText = (TextView) view.findViewById(R.id.save);
        switch (type) {
            case 1:
                titleText.setText("人平均用水量");
                editText.setHint("1—999L");
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                titleText.setText("周期用水量");
                editText.setHint("0.01—99.99m³");
                break;
        }

        // The popup is dismissed before the checks. Empty input sends nothing, and a value that
        // parses to zero, such as "0.0", shows the error dialog instead.
        saveText.setOnClickListener(v -> {

            mPopupWindow.dismiss();
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                return;
            }

            if (Float.parseFloat(editText.getText().toString().trim())*1000.f == 0) {
                showErrorDialog();
                return;
            }

           switch (type) {
               case 1:
                   // The timestamp is set before sending, so status reports during the next 8 s do
                   // not overwrite the new value.
                   sAverageTimeStamp = System.currentTimeMillis();
                   if (!TextUtils.isEmpty(editText.getText())) {
                       // The device gets the float as typed, while the stored and shown value is
                       // cut to an int. For example, 12.7 is sent but "12L" is shown.
                       reservedVolDaily(Float.valueOf(editText.getText().toString().trim()));
                       reservedVolDaily = (int) Float.valueOf(editText.getText().toString().trim()).floatValue();
                       mAverageTxt.setText(reservedVolDaily+"L");
                   }
                   break;
               case 2:
                   sCycleTimeStamp = System.currentTimeMillis();
                   if (!TextUtils.isEmpty(editText.getText())) {
                       // Converts m³ to rounded hundredths: "1.25" sends 125. customVolPeriodic is
                       // kept in the same hundredths that initView divides by 100.
                       int setVal = Math.round(Float.valueOf(editText.getText().toString()).floatValue()*100);
                       setCycle(setVal);
                       customVolPeriodic = Float.valueOf(editText.getText().toString().trim()) * 100;
                       CommonUtil.formatFloat(mCycleTxt,Float.valueOf(editText.getText().toString().trim()));
                   }
                   break;
           }

        });
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(mTitleTv, Gravity.BOTTOM,0,0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtil.setBg(WaterPurifierDevParamSettingActivity.this,1f);
            }
        });
    }


    /**
     * 滚轮选择的设定弹窗（1：用水人数，2：清洗间隔周期）
     */
    private void show3dPopUp(final int type) {
        // For type 2, rebuilds the interval list when holiday mode has changed since it was last
        // built, which shows up as a size other than 99 or 60.
        boolean isHolidayMode  = isHolidayMode();
        if (type == 2) {
            if (isHolidayMode && mNumList.size() != 99) {
                mNumList.clear();
                for (int i = 1; i<=99;i++) {
                    mNumList.add(String.valueOf(i));
                }
                mWheelAdapter.setData(mNumList);
            } else if (!isHolidayMode && mNumList.size() != 60) {
                mNumList.clear();
                for (int i = 1; i<=60;i++) {
                    mNumList.add(String.valueOf(i));
                }
                mWheelAdapter.setData(mNumList);
            }

        }
        CommonUtil.setBg(this,0.5f);
        View view =  LayoutInflater.from(this).inflate(R.layout.water_3d_pop_item,null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view);
        final TextView titleText = (TextView) view.findViewById(R.id.title);
        final TextView saveText = (TextView) view.findViewById(R.id.save);
        // Seeding the selections with the current values means that saving without scrolling sends
        // nothing.
        selectNum = num;
        selectxCilcle = circle;
        saveText.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            // Clears the suffix from the selected entry before the lists are used again.
            getNumData();
            switch (type) {
                case 1:
                    sNumTimeStamp = System.currentTimeMillis();
                    // The timestamp is updated even when nothing changed. The value is only sent
                    // and shown if the selection differs.
                    if (num !=  selectNum) {
                        manTime(selectNum);
                        num = selectNum;
                        mNumTxt.setText(selectNum+"人");
                    }
                    break;
                case 2:
                    sSpaceTimeStamp = System.currentTimeMillis();
                    if (circle != selectxCilcle) {
                        sIntervalSet(selectxCilcle);
                        circle = selectxCilcle;
                        mSpaceTxt.setText(selectxCilcle+"天");
                    }
                    break;
            }
        });

        if (type == 1) {
            wheelView.setAdapter(mPeopleAdapter);
        } else {
            wheelView.setAdapter(mWheelAdapter);
        }
        wheelView.setCyclic(false);
        switch (type) {
            case 1:
                titleText.setText("用水人数");
                // The user list starts at 0, so the count is also the item index. Counts outside
                // 0–99 fall back to item 0.
                if (num<=99 &&num >=0) {
                    wheelView.setCurrentItem(num);
                    mPeploList.set(num,mPeploList.get(num)+"人");
                } else {
                    wheelView.setCurrentItem(0);
                    mPeploList.set(0,mPeploList.get(0)+"人");
                }
                break;
            case 2:
                int max = 60;
                titleText.setText("清洗间隔周期");

                if (isHolidayMode) {
                    max = 99;
                }
                // The interval list starts at 1, so circle 7 selects item 6, which becomes "7天".
                // Values outside the list fall back to item 0.
                if (circle-1<max && circle-1>=0) {
                    wheelView.setCurrentItem(circle-1);
                    mNumList.set(circle-1,mNumList.get(circle-1)+"天");
                } else {
                    wheelView.setCurrentItem(0);
                    mNumList.set(0,mNumList.get(0)+"天");
                }
                break;
        }
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Rebuilds the lists to drop the old suffix, adds the suffix to item i and sets
                // the adapter again to redraw. Both selections are taken from i, but only the one
                // for this type is used on save.
                getNumData();
                selectxCilcle = i+1;
                selectNum = i;
                switch (type) {
                    case 1:
                        mPeploList.set(i,mPeploList.get(i)+"人");
                        break;
                    case 2:
                        mNumList.set(i,mNumList.get(i)+"天");
                        break;
                }
                if (type == 1) {
                    wheelView.setAdapter(mPeopleAdapter);
                } else {
                    wheelView.setAdapter(mWheelAdapter);
                }
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(mTitleTv, Gravity.BOTTOM,0,0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the wheel lists back to plain numbers however the popup was closed.
                getNumData();
                CommonUtil.setBg(WaterPurifierDevParamSettingActivity.this,1f);
            }
        });
    }

    private void showTimePopUp() {
        CommonUtil.setBg(this,0.5f);
        View view = LayoutInflater.from(this).inflate(R.layout.water_time_pop_item,null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView saveText = (TextView) view.findViewById(R.id.save);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText("清洗启动时间");

        // Starts from the current time so that an unchanged save sends nothing.
        selectHour =hour;
        selectMin =min;

        saveText.setOnClickListener(v -> {
            sHourTimeStamp = System.currentTimeMillis();
            mPopupWindow.dismiss();
            // The timestamp is set even when nothing changed. The text is built from the plain "2"
            // lists because mHourList and mMinList carry unit suffixes.
            if (hour != selectHour || min != selectMin) {
                sTimeSet(selectHour,selectMin);
                hour = selectHour;
                min = selectMin;
                mTimeTxt.setText(mHourList2.get(hour)+":"+mMinList2.get(min));
            }
        });
        final WheelView hourWheelView = (WheelView) view.findViewById(R.id.hour_wheel_view);
        hourWheelView.setDividerType(WheelView.DividerType.FILL);
        hourWheelView.setDividerColor(R.color.black);
        hourWheelView.setAdapter(mHourAdapter);
        hourWheelView.setCurrentItem(hour);
        // Marks the current hour with "时" until a selection or dismiss rebuilds the list.
        mHourList.set(hour,mHourList.get(hour)+"时");
        hourWheelView.setCyclic(false);
        hourWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Resets the hours, marks the newly selected one and sets the adapter again so the
                // wheel redraws.
                getHourData();
                selectHour = i;
                mHourList.set(i,mHourList2.get(i)+"时");

                hourWheelView.setAdapter(mHourAdapter);
            }
        });

        final WheelView minWheelView = (WheelView) view.findViewById(R.id.min_wheel_view);
        minWheelView.setDividerType(WheelView.DividerType.FILL);
        minWheelView.setDividerColor(R.color.black);
        minWheelView.setAdapter(mMinAdapter);
        minWheelView.setCurrentItem(min);
        mMinList.set(min,mMinList.get(min)+"分");
        minWheelView.setCyclic(false);
        minWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Resets the minutes, marks the newly selected one and sets the adapter again so
                // the wheel redraws.
                getMinData();
                selectMin = i;
                mMinList.set(i,mMinList2.get(i)+"分");
                minWheelView.setAdapter(mMinAdapter);
            }
        });

        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(mTitleTv, Gravity.BOTTOM,0,0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the suffixes from both lists and restores the background.
                getHourData();
                getMinData();
                CommonUtil.setBg(WaterPurifierDevParamSettingActivity.this,1f);
            }
        });
    }

    @Override
    public void toggleToOn(SwitchView switchView) {

        // Records the time and value before sending, so device reports within spaceTime cannot
        // flip the switch back.
        sSterilizationTimeStamp = System.currentTimeMillis();
        sterilization = 1;
        mSwitchView.toggleSwitch(true);
        Map<String,Object> map = new HashMap<>();
        map.put("sterilization",1);
        mStatusPresenter.setStatus(this, map);
    }

    @Override
    public void toggleToOff(SwitchView switchView) {
        // Does the same as toggleToOn, with the value 0.
        sSterilizationTimeStamp = System.currentTimeMillis();
        sterilization = 0;
        mSwitchView.toggleSwitch(false);
        Map<String,Object> map = new HashMap<>();
        map.put("sterilization",0);
        mStatusPresenter.setStatus(this, map);
    }


    /**
     * Sends the periodic volume in hundredths of m³.
     */
    private void setCycle(int val) {
        Map<String,Object> map = new HashMap<>();
        map.put("customVolPeriodic",val);
        mStatusPresenter.setStatus(this, map);
    }

    private void reservedVolDaily(float val) {
        Map<String,Object> map = new HashMap<>();
        map.put("reservedVolDaily",val);
        mStatusPresenter.setStatus(this, map);
    }

    private void manTime(int val) {
        Map<String,Object> map = new HashMap<>();
        map.put("manTime",val);
        mStatusPresenter.setStatus(this, map);
    }

    /**
     * Chooses rinse or regen keys by device type. For any other type the map is sent with no
     * entries.
     */
    private void sTimeSet(int hour,int min) {

        Map<String,Object> map = new HashMap<>();
        if (CommonUtil.getInstance().getDevType() == 1) {
            map.put("rinseSTimeSetH",hour);
            map.put("rinseSTimeSetM",min);
        } else if (CommonUtil.getInstance().getDevType() == 2) {

            map.put("regenSTimeSetH",hour);
            map.put("regenSTimeSetM",min);
        }

        mStatusPresenter.setStatus(this, map);
    }

    /**
     * Sends the interval in days under the key for the device type.
     */
    private void sIntervalSet(int val) {
        Map<String,Object> map = new HashMap<>();
        if (CommonUtil.getInstance().getDevType() == 1) {
            map.put("rinseSIntervalSet",val);
        } else if (CommonUtil.getInstance().getDevType() == 2) {
            map.put("regenSIntervalSet",val);
        }
        mStatusPresenter.setStatus(this, map);
    }

    /**
     * The dialog is built once and shown again on later calls. It can only be closed with its
     * button.
     */
    private void showErrorDialog() {
        if (mDialog != null) {
            mDialog.show();
        } else {
            mDialog = new AlertDialog.Builder(this).create();
            View view = getLayoutInflater().inflate(R.layout.service_dialog_item, null);
            TextView msg = (TextView) view.findViewById(R.id.error_msg);
            msg.setText("请输入大于0的数值！");
            TextView close = (TextView) view.findViewById(R.id.close);
            close.setText("确定");
            close.setOnClickListener(v -> mDialog.dismiss());
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.setView(view);
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.service_dialog_shape);
            // Sets the width to two thirds of the display, for example 720 px on a 1080 px
            // display.
            mDialog.getWindow().setLayout((getWindowManager().getDefaultDisplay().getWidth() * 2) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onLocationDataReceived() {
    }

    @Override
    protected void onStatusDataReceived() {
        // Uses the same spaceTime rule as initView. It also stores the device values in the static
        // fields so the popups start from them.
        bean = WaterGetStatusService.getStatusBean();

        if (CommonUtil.getInstance().getDevType() == 2) {
            if (bean.getTimeStamp() - sSterilizationTimeStamp > spaceTime) {
                if (bean.getSterilization() == 1) {
                    mSwitchView.toggleSwitch(true);
                } else {
                    mSwitchView.toggleSwitch(false);
                }
            }
        }

        if (bean.getTimeStamp()-sCycleTimeStamp > spaceTime) {

            // The bean value is in hundredths, so it is stored as is and divided by 100 for
            // display.
            customVolPeriodic = bean.getCustomVolPeriodic();
            CommonUtil.formatFloat(mCycleTxt,customVolPeriodic/100f);
        }

        if (bean.getTimeStamp()-sAverageTimeStamp > spaceTime) {

            reservedVolDaily = bean.getReservedVolDaily();
            mAverageTxt.setText(String.valueOf(reservedVolDaily)+"L");
        }

        if (bean.getTimeStamp()-sSpaceTimeStamp > spaceTime) {
            if (CommonUtil.getInstance().getDevType() == 1) {
                circle = bean.getRinseSIntervalSet();
            } else if (CommonUtil.getInstance().getDevType() == 2) {
                circle = bean.getRegenSIntervalSet();
            }
            mSpaceTxt.setText(circle+"天");
        }

        if (bean.getTimeStamp()-sHourTimeStamp > spaceTime) {
            if (CommonUtil.getInstance().getDevType() == 1) {
                hour = bean.getRinseSTimeSetH();
                min = bean.getRinseSTimeSetM();
            } else if (CommonUtil.getInstance().getDevType() == 2) {
                hour = bean.getRegenSTimeSetH();
                min = bean.getRegenSTimeSetM();
            }

            // Uses the plain lists so a suffix left on mHourList or mMinList never reaches the
            // label.
            mTimeTxt.setText(mHourList2.get(hour)+":"+mMinList2.get(min));
        }


        if (bean.getTimeStamp()-sNumTimeStamp > spaceTime) {

            num = bean.getManTime();
            mNumTxt.setText(String.valueOf(bean.getManTime())+"人");
        }
    }

    /**
     * 判断是否是节假日模式
     */
    private boolean isHolidayMode() {
        // If holiday mode was set locally within spaceTime, that local value from
        // WaterPurifierHolidayModeActivity is used. Otherwise the device's value is used, and 1
        // means on.
        long time = WaterGetStatusService.getStatusBean().getTimeStamp()-WaterGetStatusService.getsHolidayModeTimeStamp();
        int holidayMode = 0;
        if (time > spaceTime) {
            holidayMode = WaterGetStatusService.getStatusBean().getVocation();
        } else {
            holidayMode = WaterPurifierHolidayModeActivity.getHolidayMode();
        }

        if (holidayMode == 1) {
            return true;
        } else {
            return false;
        }
    }
}

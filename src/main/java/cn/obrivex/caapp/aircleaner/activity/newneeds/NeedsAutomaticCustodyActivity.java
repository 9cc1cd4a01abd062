/*
 * Shows and edits a device's automatic-care settings: an on/off switch, a sleep time, an awake
 * time, and high and low thresholds for PM2.5 and formaldehyde (甲醛). onCreate copies the
 * device-state snapshot from NewNeedsGetStatusService into fields, initView wires the views, and
 * initData renders those fields as text. Tapping a row opens NewNeedsAddAwakenSleepActivity or
 * NeedsAddArgActivity for a result and records which row was tapped in tag. onActivityResult reads
 * tag to write the returned value back into the fields and text views. Save checks the displayed
 * text, then setAutoMsg sends the fields to the server in one request.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class NeedsAutomaticCustodyActivity extends NewNeedsBaseActivity implements View.OnClickListener, SwitchView.OnStateChangedListener {
    /**
     * Request code shared by all four threshold rows; onActivityResult tells them apart only
     * through tag.
     */
    private static final int REQUEST_CODE_AUTOMATIC_CUSTODY = 1;
    private static final int REQUEST_CODE_SLEEP_AWAKEN = 2;
    private static final int REQUEST_CODE_WAKE_AWAKEN = 3;
    //自动服务标志
    private int autoCare, ifOxyHigh, ifPm25High, ifOxyLow, ifPm25Low;
    /**
     * Snapshot of device state taken once in onCreate; it is serialized into every child screen's
     * bundle but never written back here.
     */
    private NewNeedsErvStateBean.Result resultBean;

    private TextView mSleepTitleNameTv, mAwakenTitleNameTv;
    private TextView mIfPm25HighTitleNameTv, mIfOxyHighTitleNameTv;
    private TextView mIfPm25LowTitleNameTv, mIfOxyLowTitleNameTv;
    private TextView mSleepTv, mAwakenTv;
    private TextView mIfPm25HighTv, mIfOxyHighTv;
    private TextView mIfPm25LowTv, mIfOxyLowTv;
    private LinearLayout mSleepLayout, mAwakenLayout;
    private LinearLayout mIfPm25HighLayout, mIfOxyHighLayout;
    private LinearLayout mIfPm25LowLayout, mIfOxyLowLayout;
    private TextView mSaveTv;
    private AlertDialog mDialog;

    private MySwitchView mAutoCareView;
    /**
     * Time values are kept as strings: mHour1/mMin1 hold the sleep time and mHour2/mMin2 the awake
     * time, and they are parsed with Integer.valueOf when formatted or sent.
     */
    private String titleName, mMin1, mHour1, mHour2, mMin2;

    private TextView mSleepRemove, mWakeRemove;

    /**
     * Row selector set just before each child screen is launched (1 sleep, 2 awake, 3 PM2.5 high,
     * 4 Oxy high, 5 PM2.5 low, 6 Oxy low) and read back in onActivityResult.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_automatic_custody);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        // resultBean must be loaded before initView, because initView ends by calling initData,
        // which reads these fields and the bean's time getters.
        resultBean = NewNeedsGetStatusService.getDevStateBean();
        autoCare = resultBean.getAutoCare();
        ifPm25High = resultBean.getIfPm25High();
        ifOxyHigh = resultBean.getIfOxyHigh();
        ifPm25Low = resultBean.getIfPm25Low();
        ifOxyLow = resultBean.getIfOxyLow();
        initView();
    }

    /**
     * This callback and the two below are empty, so the screen shows only the onCreate snapshot
     * plus the user's own edits.
     */
    @Override
    protected void onStatusDataReceived() {
    }

    @Override
    protected void onLocationDataReceived() {
    }

    @Override
    protected void onMessageDataReceived() {
    }

    private void initView() {

        TextView titleHigh = (TextView) findViewById(R.id.title_high_tv);
        // The title is built from HTML font spans so the word 高于 is drawn in red between two grey
        // spans; the low title below uses blue for 低于.
        titleHigh.setText(Html.fromHtml("<font color=#FF464A56>如果PM2.5或甲醛</font>" + "<font color=#CE0B24>高于</font>" + "<font color=#FF464A56>....</font>"));

        TextView titlelow = (TextView) findViewById(R.id.title_low_tv);
        titlelow.setText(Html.fromHtml("<font color=#FF464A56>如果PM2.5或甲醛</font>" + "<font color=#3468FA>低于</font>" + "<font color=#FF464A56>....</font>"));

        mSleepTitleNameTv = (TextView) findViewById(R.id.sleep_title_name_tv);
        mAwakenTitleNameTv = (TextView) findViewById(R.id.awaken_title_name_tv);
        mIfPm25HighTitleNameTv = (TextView) findViewById(R.id.ifPm25High_title_name_tv);
        mIfOxyHighTitleNameTv = (TextView) findViewById(R.id.ifOxyHigh_title_name_tv);
        mIfPm25LowTitleNameTv = (TextView) findViewById(R.id.ifPm25Low_title_name_tv);
        mIfOxyLowTitleNameTv = (TextView) findViewById(R.id.ifOxyLow_title_name_tv);

        mSleepTv = (TextView) findViewById(R.id.sleep_tv);
        mAwakenTv = (TextView) findViewById(R.id.awaken_tv);
        mIfPm25HighTv = (TextView) findViewById(R.id.ifPm25High_tv);
        mIfOxyHighTv = (TextView) findViewById(R.id.ifOxyHigh_tv);
        mIfPm25LowTv = (TextView) findViewById(R.id.ifPm25Low_tv);
        mIfOxyLowTv = (TextView) findViewById(R.id.ifOxyLow_tv);

        mSleepLayout = (LinearLayout) findViewById(R.id.sleep_layout);
        mAwakenLayout = (LinearLayout) findViewById(R.id.awaken_layout);
        mIfPm25HighLayout = (LinearLayout) findViewById(R.id.ifPm25High_layout);
        mIfOxyHighLayout = (LinearLayout) findViewById(R.id.ifOxyHigh_layout);
        mIfPm25LowLayout = (LinearLayout) findViewById(R.id.ifPm25Low_layout);
        mIfOxyLowLayout = (LinearLayout) findViewById(R.id.ifOxyLow_layout);

        //自动服务开关
        mAutoCareView = (MySwitchView) findViewById(R.id.autoCare_view);
        mAutoCareView.setOnStateChangedListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);
        View messageBtn = findViewById(R.id.message_btn);
        // INVISIBLE rather than GONE, so the hidden button still takes its space in the title bar.
        messageBtn.setVisibility(View.INVISIBLE);

        mSleepRemove = (TextView) findViewById(R.id.sleep_remove_tv);
        mWakeRemove = (TextView) findViewById(R.id.wake_remove_tv);
        mSleepRemove.setOnClickListener(this);
        mWakeRemove.setOnClickListener(this);

        mSaveTv = (TextView) findViewById(R.id.save_tv);
        mSaveTv.setOnClickListener(this);

        mSleepLayout.setOnClickListener(this);
        mAwakenLayout.setOnClickListener(this);
        mIfPm25HighLayout.setOnClickListener(this);
        mIfOxyHighLayout.setOnClickListener(this);
        mIfPm25LowLayout.setOnClickListener(this);
        mIfOxyLowLayout.setOnClickListener(this);

        // Runs last because it writes into the views found above.
        initData();
    }

    private void initData() {
        // Both 0 and 255 show the switch as off; any other value shows it on.
        if (autoCare == 0 || autoCare == 255) {
            mAutoCareView.toggleSwitch(false);
        } else {
            mAutoCareView.toggleSwitch(true);
        }
        mHour1 = resultBean.getSleepTimeHour() + "";
        mMin1 = resultBean.getSleepTimeMinute() + "";
        mHour2 = resultBean.getAwakeTimeHour() + "";
        mMin2 = resultBean.getAwakeTimeMinute() + "";
        // An hour of 0xFF is shown as "未设定"; otherwise the stored numbers are zero-padded, e.g.
        // hour 7 and minute 5 give "07:05".
        mSleepTv.setText(resultBean.getSleepTimeHour() == 0xFF ? "未设定" : hourHasNoZero(Integer.valueOf
                (mHour1)) + ":" + minuteHasNoZero(Integer.valueOf(mMin1)));
        mAwakenTv.setText(resultBean.getAwakeTimeHour() == 0xFF ? "未设定" : hourHasNoZero(Integer.valueOf
                (mHour2)) + ":" + minuteHasNoZero(Integer.valueOf(mMin2)));
        // Each threshold has three display cases: 0 shows "不设定", 0xFE or 0xFF show "未设定", and any
        // other value is shown with its unit.
        if (ifPm25High == 0) {
            mIfPm25HighTv.setText("不设定");
        } else if (ifPm25High == 0xFE || ifPm25High == 0xFF) {
            mIfPm25HighTv.setText("未设定");
        } else {
            mIfPm25HighTv.setText(ifPm25High + "μg/m³");
        }
        if (ifOxyHigh == 0) {
            mIfOxyHighTv.setText("不设定");
        } else if (ifOxyHigh == 0xFE || ifOxyHigh == 0xFF) {
            mIfOxyHighTv.setText("未设定");
        } else {
            // Oxy thresholds are stored as hundredths, so 8 is shown as 0.08 followed by "mg/m³".
            mIfOxyHighTv.setText(ifOxyHigh / (float) 100. + "mg/m³");
        }
        if (ifPm25Low == 0) {
            mIfPm25LowTv.setText("不设定");
        } else if (ifPm25Low == 0xFE || ifPm25Low == 0xFF) {
            mIfPm25LowTv.setText("未设定");
        } else {
            mIfPm25LowTv.setText(ifPm25Low + "μg/m³");
        }
        if (ifOxyLow == 0) {
            mIfOxyLowTv.setText("不设定");
        } else if (ifOxyLow == 0xFE || ifOxyLow == 0xFF) {
            mIfOxyLowTv.setText("未设定");
        } else {
            mIfOxyLowTv.setText(ifOxyLow / (float) 100. + "mg/m³");
        }
        // Remove buttons are made visible only for a set time; otherwise they keep the visibility
        // given by the layout.
        if (!mSleepTv.getText().equals("未设定")) {
            mSleepRemove.setVisibility(View.VISIBLE);
        }
        if (!mAwakenTv.getText().equals("未设定")) {
            mWakeRemove.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing a time resets the text, hides its remove button and stores "255", which
            // setAutoMsg later parses to 255 for the request.
            case R.id.sleep_remove_tv:
                mSleepTv.setText("未设定");
                mSleepRemove.setVisibility(View.GONE);
                mHour1 = "255";
                mMin1 = "255";
                break;
            case R.id.wake_remove_tv:
                mAwakenTv.setText("未设定");
                mWakeRemove.setVisibility(View.GONE);
                mHour2 = "255";
                mMin2 = "255";
                break;
            case R.id.back_btn:
                finish();
                break;
            // Each row case sets tag before launching, so the matching branch in onActivityResult
            // runs when the child screen returns.
            case R.id.sleep_layout:
                // The screen opens only when isNotFastClick() returns true, which keeps repeated taps
                // from opening several child screens.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent = new Intent(NeedsAutomaticCustodyActivity.this, NewNeedsAddAwakenSleepActivity.class);
                Bundle bundle = new Bundle();
                tag = 1;
                titleName = mSleepTitleNameTv.getText().toString();
                bundle.putInt("tag", tag);
                // The child screen receives the current sleep hour and minute strings, which may
                // be "255" after a clear.
                bundle.putString("mMin", mMin1);
                bundle.putString("mHour", mHour1);
                bundle.putString("titleName", titleName);
                bundle.putSerializable("newNeedsErvStateBean", resultBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_SLEEP_AWAKEN);
                overridePendingTransition(0, 0);
                break;
            case R.id.awaken_layout:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent_1 = new Intent(NeedsAutomaticCustodyActivity.this, NewNeedsAddAwakenSleepActivity.class);
                Bundle bundle_1 = new Bundle();
                tag = 2;
                titleName = mAwakenTitleNameTv.getText().toString();
                bundle_1.putInt("tag", tag);
                bundle_1.putString("mMin", mMin2);
                bundle_1.putString("mHour", mHour2);
                bundle_1.putString("titleName", titleName);
                bundle_1.putSerializable("newNeedsErvStateBean", resultBean);
                intent_1.putExtras(bundle_1);
                startActivityForResult(intent_1, REQUEST_CODE_WAKE_AWAKEN);
                overridePendingTransition(0, 0);
                break;
            case R.id.ifPm25High_layout:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent_2 = new Intent(NeedsAutomaticCustodyActivity.this, NeedsAddArgActivity.class);
                Bundle bundle_2 = new Bundle();
                tag = 3;
                titleName = mIfPm25HighTitleNameTv.getText().toString();
                bundle_2.putInt("tag", tag);
                bundle_2.putString("titleName", "PM2.5值高于");
                // defaultName carries the number without its unit, worked out by nameStr, or an
                // empty string when the row reads "不设定" or "未设定".
                bundle_2.putString("defaultName", nameStr(mIfPm25HighTv.
                        getText().toString()));
                bundle_2.putSerializable("newNeedsErvStateBean", resultBean);
                intent_2.putExtras(bundle_2);
                startActivityForResult(intent_2, REQUEST_CODE_AUTOMATIC_CUSTODY);
                overridePendingTransition(0, 0);
                break;
            case R.id.ifOxyHigh_layout:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent_3 = new Intent(NeedsAutomaticCustodyActivity.this, NeedsAddArgActivity.class);
                Bundle bundle_3 = new Bundle();
                tag = 4;
                titleName = mIfOxyHighTitleNameTv.getText().toString();
                bundle_3.putInt("tag", tag);
                bundle_3.putString("titleName", "甲醛值高于");
                bundle_3.putString("defaultName", nameStr(mIfOxyHighTv.
                        getText().toString()));
                bundle_3.putSerializable("newNeedsErvStateBean", resultBean);
                intent_3.putExtras(bundle_3);
                startActivityForResult(intent_3, REQUEST_CODE_AUTOMATIC_CUSTODY);
                overridePendingTransition(0, 0);
                break;
            case R.id.ifPm25Low_layout:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent_4 = new Intent(NeedsAutomaticCustodyActivity.this, NeedsAddArgActivity.class);
                Bundle bundle_4 = new Bundle();
                tag = 5;
                titleName = mIfPm25LowTitleNameTv.getText().toString();
                bundle_4.putInt("tag", tag);
                bundle_4.putString("titleName", "PM2.5值低于");
                bundle_4.putString("defaultName", nameStr(mIfPm25LowTv.getText().
                        toString()));
                bundle_4.putSerializable("newNeedsErvStateBean", resultBean);
                intent_4.putExtras(bundle_4);
                startActivityForResult(intent_4, REQUEST_CODE_AUTOMATIC_CUSTODY);
                overridePendingTransition(0, 0);
                break;
            case R.id.ifOxyLow_layout:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent_5 = new Intent(NeedsAutomaticCustodyActivity.this, NeedsAddArgActivity.class);
                Bundle bundle_5 = new Bundle();
                tag = 6;
                titleName = mIfOxyLowTitleNameTv.getText().toString();
                bundle_5.putInt("tag", tag);
                bundle_5.putString("titleName", "甲醛值低于");
                bundle_5.putString("defaultName", nameStr(mIfOxyLowTv.getText().
                        toString()));
                bundle_5.putSerializable("newNeedsErvStateBean", resultBean);
                intent_5.putExtras(bundle_5);
                startActivityForResult(intent_5, REQUEST_CODE_AUTOMATIC_CUSTODY);
                overridePendingTransition(0, 0);
                break;
            // Save applies its checks in order: only one of the two times set gives an error
            // dialog; both unset sends at once; equal times give an error; anything else sends.
            case R.id.save_tv:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                if (mSleepTv.getText().equals("未设定") && !mAwakenTv.getText().
                        equals("未设定")) {
                    showErrorDialog("请设定睡眠时间");
                    break;
                }
                if (!mSleepTv.getText().equals("未设定") && mAwakenTv.getText().equals("未设定")) {
                    showErrorDialog("请设定唤醒时间");
                    break;
                }
                if (mSleepTv.getText().equals("未设定") && mAwakenTv.getText().equals("未设定")) {
                    setAutoMsg();
                    break;
                }
                // Compares the strings, not parsed numbers; for example sleep 22:30 and awake
                // 22:30 give "22".equals("22") and "30".equals("30"), so the duplicate dialog
                // appears.
                if (mHour1.equals (mHour2) && mMin1.equals(mMin2)) {
                    showErrorDialog("开启时间和关闭时间重复\n请重新设定");
                } else {
                    setAutoMsg();
                }
                break;
        }
    }

    /**
     * Turns a displayed threshold back into its bare number, e.g. "35μg/m³" has length 7 and
     * yields "35", and "0.08mg/m³" has length 9 and yields "0.08".
     */
    private String nameStr(String str) {
        if ("不设定".equals(str) || "未设定".equals(str)) {
            return "";
        }
        // strip the 5-character unit suffix
        return str.substring(0, str.length() - 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sleep and awake results arrive under different request codes, and each case writes its
        // own hour/minute fields; tag then picks which text view receives the formatted time.
        switch (requestCode) {
            case REQUEST_CODE_SLEEP_AWAKEN:
                if (data != null) {
                    mHour1 = data.getStringExtra("mHour");
                    mMin1 = data.getStringExtra("mMin");
                    String text1 = hourHasNoZero(Integer.valueOf(mHour1)) + ":" +
                            minuteHasNoZero(Integer.valueOf(mMin1));
                    if (tag == 1) {
                        mSleepTv.setText(text1);
                    } else {
                        mAwakenTv.setText(text1);
                    }
                }
                break;
            case REQUEST_CODE_WAKE_AWAKEN:
                if (data != null) {
                    mHour2 = data.getStringExtra("mHour");
                    mMin2 = data.getStringExtra("mMin");
                    String text1 = hourHasNoZero(Integer.valueOf(mHour2)) + ":" +
                            minuteHasNoZero(Integer.valueOf(mMin2));
                    if (tag == 1) {
                        mSleepTv.setText(text1);
                    } else {
                        mAwakenTv.setText(text1);
                    }
                }
                break;
            case REQUEST_CODE_AUTOMATIC_CUSTODY:
                if (data != null) {
                    // "TextView" is the text to display and "defaultName" the bare number that
                    // goes into the field; both are read from the returned intent.
                    String text = data.getStringExtra("TextView");
                    String text_default =data.getStringExtra("defaultName");
                    if (tag == 3) {
                        // An empty or "不设定" number stores 0, which initData would render as "不设定";
                        // otherwise PM2.5 is parsed as a whole number.
                        if(!TextUtils.isEmpty(text_default)&&!"不设定".equals(text_default)){
                            ifPm25High = Integer.parseInt(text_default);
                        }else {
                            ifPm25High = 0;
                        }
                        mIfPm25HighTv.setText(TextUtils.isEmpty(text)?"不设定":text);
                    } else if (tag == 4) {
                        if(!TextUtils.isEmpty(text_default)&&!"不设定".equals(text_default)){
                            // Oxy values are turned back into hundredths and truncated by the int
                            // cast, e.g. "0.5" becomes 50.
                            ifOxyHigh = (int) (Float.parseFloat(text_default) * 100);
                        }else {
                            ifOxyHigh = 0;
                        }
                        mIfOxyHighTv.setText(TextUtils.isEmpty(text)?"不设定":text);
                    } else if (tag == 5) {
                        if(!TextUtils.isEmpty(text_default)&&!"不设定".equals(text_default)){
                            ifPm25Low = Integer.parseInt(text_default);
                        }else {
                            ifPm25Low = 0;
                        }
                        mIfPm25LowTv.setText(TextUtils.isEmpty(text)?"不设定":text);
                    } else{
                        if(!TextUtils.isEmpty(text_default)&&!"不设定".equals(text_default)){
                            ifOxyLow = (int) (Float.parseFloat(text_default) * 100);
                        }else{
                            ifOxyLow = 0;
                        }
                        mIfOxyLowTv.setText(TextUtils.isEmpty(text)?"不设定":text);
                    }
                }
                break;
        }
        // Runs after every result, so a newly chosen time makes its remove button visible; this
        // code never hides it.
        if (!mSleepTv.getText().equals("未设定")) {
            mSleepRemove.setVisibility(View.VISIBLE);
        }
        if (!mAwakenTv.getText().equals("未设定")) {
            mWakeRemove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the whole current state in one request: the switch flag, four thresholds and four time
     * parts, together with user and device identifiers.
     */
    private void setAutoMsg() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance
                (NeedsAutomaticCustodyActivity.this);
        Map<String, Object> map = new HashMap<>();

        // The device id comes from shared preferences (default ""), and its hash is sent as the
        // token beside it.
        String deviceId = (String) SharedPreferenceUtil.get(this,
                "DEVICE_ID", "");
        String token = Util.hashEncryptForDevId(deviceId);
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId", deviceId);
        map.put("token", token);
        map.put("autoCare", autoCare);
        map.put("ifOxyHigh", ifOxyHigh);
        map.put("ifOxyLow", ifOxyLow);
        map.put("ifPm25High", ifPm25High);
        map.put("ifPm25Low", ifPm25Low);

        // A time field equal to "未设定" is sent as 255; any other string, including "255" from a
        // clear, goes through Integer.valueOf.
        map.put("sleepTimeHour", mHour1.equals("未设定") ? 255 : Integer.valueOf
                (mHour1));
        map.put("sleepTimeMinute", mMin1.equals("未设定") ? 255 : Integer.valueOf
                (mMin1));
        map.put("awakeTimeHour", mHour2.equals("未设定") ? 255 : Integer
                .valueOf(mHour2));
        map.put("awakeTimeMinute", mMin2.equals("未设定") ? 255 : Integer
                .valueOf(mMin2));

        // The final true argument is passed straight to sendRequest, and its meaning is defined
        // there.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_JDNEEDSERV_SET_AUTO_STATUS,
                map, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE
                                                          msgType, String str) {
                        // Success reuses the same dialog helper as the validation errors to show
                        // the saved message.
                        showErrorDialog("保存成功");
                    }

                    // The failure callback has an empty body, so the screen stays as it was.
                    @Override
                    public void onResponseFail(Common.MSG_TYPE msgType,
                                               int reason) {

                    }
                }, true);
    }

    /**
     * Builds a fresh dialog on every call and stores it in mDialog, so the close button's listener
     * dismisses the dialog it belongs to.
     */
    private void showErrorDialog(String msg) {
        mDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.service_dialog_item,
                null);
        TextView error = (TextView) view.findViewById(R.id.error_msg);
        error.setText(msg);
        TextView close = (TextView) view.findViewById(R.id.close);
        close.setText("确  定");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Only the close button dismisses the dialog; touches outside it are ignored.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setView(view);
        mDialog.show();
        // Background and size are set after show(); the width is two thirds of the display, e.g.
        // 1080 px gives 720 px, with height wrapping the content.
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.service_dialog_shape);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().
                getWidth() * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Pads one-digit hours with a leading zero and shows 24 as "00", e.g. 5 gives "05", 24 gives
     * "00" and 13 gives "13".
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
     * Same rule for minutes: 60 is shown as "00" and values below 10 get a leading zero.
     */
    private String minuteHasNoZero(int minute) {
        if (minute < 10) {
            return "0" + minute;
        } else if (minute == 60) {
            return "00";
        } else {
            return minute + "";
        }
    }

    @Override
    public void toggleToOn(SwitchView view) {
        // The listener flips the switch itself; autoCare changes only for autoCare_view and
        // reaches the device only when save calls setAutoMsg.
        view.toggleSwitch(true);
        switch (view.getId()) {
            case R.id.autoCare_view:
                autoCare = 0x01;
        }

    }

    @Override
    public void toggleToOff(SwitchView view) {
        // Mirror of toggleToOn: the switch is turned off and autoCare is set to 0x00, which
        // initData would also show as off.
        view.toggleSwitch(false);
        switch (view.getId()) {
            case R.id.autoCare_view:
                autoCare = 0x00;
        }
    }
}

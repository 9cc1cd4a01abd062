/*
 * Shows and edits a ventilation unit's main settings: running mode, pressure level, supply and
 * exhaust wind, PM2.5, CO2 and TVOC auto thresholds, and air-conditioner linkage. On create and on
 * each status broadcast, initData reads the latest DevStateBean from DcervGetStatusService. Each
 * getter then reconciles the polled value with a static cached one, keeping a locally chosen value
 * for a few seconds after the user set it so an older poll does not flip the screen back. Tapping
 * a row opens a picker activity, and onActivityResult updates the label, records a write time and
 * sends the change through NetRequestMgr. The linkage switch instead schedules a delayed send
 * through MyHandler to CommunicationIntentService, and onPause sends a pending change at once.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.MySwitchView;
import cn.obrivex.caapp.service.CommunicationIntentService;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 设备主功能设置页
 */
public class DcervDeviceMainFeatureSettingActivity extends Activity implements View.OnClickListener {


    /**
     * Log tag, also passed to JudgeForegroundUtil in the receiver to decide whether this screen is
     * in front.
     */
    private static final String TAG = "DcervDeviceMainFeatureSettingActivity";

    // 请求码
    private static final int REQUEST_CODE_PRESSURE = 1; // 压力切换请求码
    /**
     * Request codes are matched only in onActivityResult. They are numbered apart from the
     * COMMUNICATION_TYPE values below, so REQUEST_CODE_RUNNING_MODE 8 leads to
     * COMMUNICATION_TYPE_RUNNING_MODE 9, not to type 8.
     */
    private static final int REQUEST_CODE_USER_DEF_SUPPLY_WIND = 2;// 送风状态请求码
    private static final int REQUEST_CODE_USER_DEF_EXHAUST_WIND = 3;// 排风状态请求码
    private static final int REQUEST_CODE_PM25_AUTO_SENSITIVITY = 4; // PM2.5自动模式请求码
    private static final int REQUEST_CODE_CO2_AUTO_SENSITIVITY = 5; // CO2自动模式请求码
    private static final int REQUEST_CODE_TVCO_AUTO_SENSITIVITY = 6; // TVOC自动模式请求码
    private static final int REQUEST_CODE_AIRCON_JOINT = 7; // 空调联动请求码
    private static final int REQUEST_CODE_RUNNING_MODE = 8; // 运行模式请求码

    // 数据类型
    private static final int COMMUNICATION_TYPE_PRESSURE_MODE = 2; // 正压模式(压力)
    /**
     * These values select the branch taken in communicateToServer.
     */
    private static final int COMMUNICATION_TYPE_USER_DEF_SUPPLY_WIND = 3; // 自定义送风
    private static final int COMMUNICATION_TYPE_USER_DEF_EXHAUST_WIND = 4; // 自定义排风
    private static final int COMMUNICATION_TYPE_PM25_AUTO_SENSITIVITY = 5; // PM2.5自动模式
    private static final int COMMUNICATION_TYPE_CO2_AUTO_SENSITIVITY = 6; // co2自动模式
    private static final int COMMUNICATION_TYPE_TVCO_AUTO_SENSITIVITY = 7; // tvoc自动模式
    private static final int COMMUNICATION_TYPE_AIRCON_JOINT = 8; // 空调联动
    private static final int COMMUNICATION_TYPE_RUNNING_MODE = 9; // 运行模式(压力设定)

    /**
     * Display texts that getCo2AutoSensitivity shows for CO2 threshold indices 0, 1 and 2.
     */
    private static final String VALUE_800 = "800";
    private static final String VALUE_1000 = "1000";
    private static final String VALUE_1500 = "1500";

    /**
     * Display texts that getPm25AutoSensitivity shows for PM2.5 threshold indices 0, 1 and 2.
     */
    private static final String VALUE_35 = "35";
    private static final String VALUE_50 = "50";
    private static final String VALUE_75 = "75";

    /**
     * The what of the delayed message that commits the air-conditioner linkage. Every schedule
     * first removes earlier ones, so at most one is pending.
     */
    private static final int MSG_SET_STATUS = 0x01;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call, so
     * initView and initData must run after it.
     */
    @Bind(R.id.running_mode_setting_layout)
    RelativeLayout mRunningModeLayout; // 运行模式设置布局
    @Bind(R.id.pressure_mode_setting_layout)
    RelativeLayout mPressureModeSettingLayout; // 正压模式中压力切换布局
    @Bind(R.id.supply_wind_setting_layout)
    RelativeLayout mCustomSendWindSettingLayout; // 自定义中"送风状态"设置布局
    @Bind(R.id.exhaust_wind_setting_layout)
    RelativeLayout mCustomChangeWindSettingLayout; // 自定义中"排风状态"设置布局
    @Bind(R.id.pm_setting_layout)
    RelativeLayout mPmSettingLayout; // "PM2.5自动综合"设置布局
    @Bind(R.id.co2_setting_layout)
    RelativeLayout mCo2SettingLayout; // "CO2自动综合"设置布局
    @Bind(R.id.tvoc_setting_layout)
    RelativeLayout mTvocSettingLayout; // "Tvoc自动综合"设置布局
    /**
     * Its state listener, set in initView, drives the delayed linkage send.
     */
    @Bind(R.id.air_conditioner_setting_switch)
    MySwitchView mAirConSwitch; // "空调"设置开关

    @Bind(R.id.selected_mode_tv)
    TextView mSelectedModeTv; // 展示运行模式切换后的结果值

    @Bind(R.id.selected_pressure_tv)
    TextView mSelectedPressureTv; // 展示压力切换后的结果值
    @Bind(R.id.selected_supply_wind_tv)
    TextView mSelectedSupplyWindTv; // 展示送风状态后的结果值
    @Bind(R.id.selected_exhaust_wind_tv)
    TextView mSelectedExhaustWindTv; // 展示排风状态后的结果值

    @Bind(R.id.pm_value_tv)
    TextView mPmValueTv; // 展示pm2.5后的结果值
    @Bind(R.id.co2_value_tv)
    TextView mCo2ValueTv; // 展示co2后的结果值
    @Bind(R.id.tvoc_value_tv)
    TextView mTvocValueTv; // 展示tvoc后的结果值

    @Bind(R.id.back_btn)
    ImageView mBackBtn; // 返回按钮
    @Bind(R.id.message_btn)
    ImageView mMessageBtn; // 消息按钮

    /**
     * Created in initView. onPause uses it to cancel a pending linkage send, so it must exist
     * before the first pause.
     */
    private MyHandler mHandler = null; // handler

    /**
     * Wall-clock time of the last local write for each setting, -1 until one happens. The getters
     * compare the device state timestamp against these to decide whether to trust a polled value.
     * Being static, they outlast this activity instance.
     */
    private static long sPressureSettingTimestamp = -1L;
    private static long sPressureModeTimestamp = -1L;
    private static long sSupplyWindTimestamp = -1L;
    private static long sExhaustWindTimestamp = -1L;
    private static long sPmValueTimestamp = -1L;
    private static long sCoValueTimestamp = -1L;
    private static long sTvocValueTimestamp = -1L;
    private static long sAirConSwitchTimestamp = -1L;

    /**
     * Last known value of each setting, -1 meaning not yet read. The first poll fills them and
     * picker results overwrite them. Also static, so a new instance of this screen starts from the
     * previous instance's values rather than -1.
     */
    private static int mSelectedMode = -1; // 运行模式的值，用于页面UI的刷新
    private static int mPressureMode = -1; // 压力的值
    private static int mUserDefSupplyWind = -1; // 送风的值
    private static int mUserDefExhaustWind = -1; // 排风的值
    private static int mPmValue = -1; // PM2.5的值
    private static int mCoValue = -1; // CO2的值
    private static int mTvoValue = -1; // Tvoc的值
    private static int mAirConSwitchValue = -1; // 空调联动的值

    /**
     * Snapshot taken from DcervGetStatusService and replaced on each initData call.
     * communicateToServer also reads the running-mode parameters from it.
     */
    private DevStateBean mDevStateBean = null;

    /**
     * Both objects are recreated on each onResume and unregistered in onPause.
     */
    private LocalBroadcastManager mBroadcastManager = null; // 广播管理器
    private RefreshBroadcastReceiver mBroadcastReceiver = null; // 广播接收者

    // 空调联动是否更改
    private boolean mIsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_device_main_feature_setting);
        StatusBarUtil.initTitleBar(this, true);
        // setContentView must come before ButterKnife.bind, and bind must come before initView and
        // initData, because both dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // The handler must exist before the switch listener below can schedule messages on it.
        mHandler = new MyHandler(this);
        mBackBtn.setOnClickListener(this);
        // INVISIBLE hides the message button but keeps its space in the layout.
        mMessageBtn.setVisibility(View.INVISIBLE);
        mRunningModeLayout.setOnClickListener(this);
        mPressureModeSettingLayout.setOnClickListener(this);
        mCustomSendWindSettingLayout.setOnClickListener(this);
        mCustomChangeWindSettingLayout.setOnClickListener(this);
        mPmSettingLayout.setOnClickListener(this);
        mCo2SettingLayout.setOnClickListener(this);
        mTvocSettingLayout.setOnClickListener(this);
        mAirConSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Without a network the toggle is refused with the code -1 error dialog. None of
                // the steps below run, so the value, the change flag and the timer are untouched.
                if (!NetWorkUtils.isNetworkConnected(DcervDeviceMainFeatureSettingActivity.this)) {
                    // 根据错误码来做对应的操作
                    showErrorDialog(-1);
                    return;
                }
                view.toggleSwitch(true);
                mAirConSwitchValue = 1;
                mIsChanged = true;
                // Cancelling any pending send and restarting the 2000 ms delay collapses rapid
                // toggles into one send of the last value. For example, on at 0 s and off at 1.5 s
                // gives one send of 0 at about 3.5 s. The timestamp lets getAirConSwitch hold this
                // value against polls.
                mHandler.removeMessages(MSG_SET_STATUS);
                sAirConSwitchTimestamp = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(MSG_SET_STATUS, 2000L);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (!NetWorkUtils.isNetworkConnected(DcervDeviceMainFeatureSettingActivity.this)) {
                    // 根据错误码来做对应的操作
                    showErrorDialog(-1);
                    return;
                }
                // Same flow as toggleToOn, but storing 0.
                view.toggleSwitch(false);
                mAirConSwitchValue = 0;
                mIsChanged = true;
                mHandler.removeMessages(MSG_SET_STATUS);
                sAirConSwitchTimestamp = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(MSG_SET_STATUS, 2000L);
            }
        });
    }

    private void initData() {
        // The bean is fetched fresh on each call, and every refresh method below reads this field,
        // so it must be set first. refreshRunningMode also refreshes the pressure or wind rows of
        // the mode it shows; rows of hidden modes are not refreshed.
        mDevStateBean = DcervGetStatusService.getDevStateBean();

        refreshRunningMode();
        refreshPm25Value();
        refreshCo2Value();
        refreshTvocValue();
        refreshAirConSwitch();
    }

    // 刷新界面运行模式
    private void refreshRunningMode() {
        // The reconciled mode decides which sub-rows updateRunningMode shows.
        int runningMode = getPressureSetting();
        updateRunningMode(runningMode);
    }

    // 刷新界面正压模式
    private void refreshPressureMode() {
        int pressureMode = getPressMode();
        // getPressureMode also writes its argument into mPressureMode when it is 0 to 2.
        String pressureValue = getPressureMode(pressureMode);
        mSelectedPressureTv.setText(pressureValue);
    }

    // 刷新界面送风模式
    private void refreshSupplyWind() {
        int supplyWind = getSupplyWind();
        // getUserDefSupplyWind writes the value into mUserDefSupplyWind even when it has no label.
        String supplyValue = getUserDefSupplyWind(supplyWind);
        mSelectedSupplyWindTv.setText(supplyValue);
    }

    // 刷新界面排风模式
    private void refreshExhaustWind() {
        int exhaustWind = getExhaustWind();
        String exhaustValue = getUserDefExhaustWind(exhaustWind);
        mSelectedExhaustWindTv.setText(exhaustValue);
    }

    // 刷新界面pm25详细内容
    private void refreshPm25Value() {
        int correctPmValue = getCorrectPmValue();
        // getPm25AutoSensitivity writes the label straight into mPmValueTv. Values outside 0 to 2
        // leave the previous text in place.
        getPm25AutoSensitivity(correctPmValue);
    }

    // 刷新界面Co2详细内容
    private void refreshCo2Value() {
        int correctCoValue = getCoValue();
        getCo2AutoSensitivity(correctCoValue);
    }

    // 刷新界面Tvoc详细内容
    private void refreshTvocValue() {
        int correctTvocValue = getTvocValue();
        getTvocAutoSensitivity(correctTvocValue);
    }

    // 刷新界面空调联机
    private void refreshAirConSwitch() {
        int airConSwitch = getAirConSwitch();
        // Any value other than 0, including -1 when the cache was still -1 and the bean gave -1,
        // shows the switch on.
        if (airConSwitch == 0) {
            mAirConSwitch.toggleSwitch(false);
        } else {
            mAirConSwitch.toggleSwitch(true);
        }
    }

    // 获取运行模式
    private int getPressureSetting() {
        int pressureSetting = mDevStateBean.getPressureSetting();
        // -1 means nothing is cached yet, so the first poll is taken as it is.
        if (mSelectedMode == -1) {
            mSelectedMode = pressureSetting;
        }
        // A polled mode that differs from the cache is ignored while the device timestamp is less
        // than 4000 after the last local write, and adopted otherwise. For example, with a write
        // recorded at 10000, a poll stamped 12500 (difference 2500) keeps mSelectedMode, while one
        // stamped 15000 (difference 5000) replaces it.
        if (pressureSetting != mSelectedMode) {
            long time = 4 * 1000L;
            if (mDevStateBean.getTimestamp() - sPressureSettingTimestamp < time) {
                pressureSetting = mSelectedMode;
            } else {
                mSelectedMode = pressureSetting;
            }
        }
        return pressureSetting;
    }

    // 获取压力
    private int getPressMode() {
        int pressureMode = mDevStateBean.getPressureMode();
        if (mPressureMode == -1) {
            mPressureMode = pressureMode;
        }
        // Same hold rule as getPressureSetting, checked against sPressureModeTimestamp and the
        // pressure cache.
        if (pressureMode != mPressureMode) {
            long time = 4 * 1000L;
            if (mDevStateBean.getTimestamp() - sPressureModeTimestamp < time) {
                pressureMode = mPressureMode;
            } else {
                mPressureMode = pressureMode;
            }
        }
        return pressureMode;
    }

    // 获取送风
    private int getSupplyWind() {
        int supplyWind = mDevStateBean.getUserDefSupplyWind();
        if (mUserDefSupplyWind == -1) {
            mUserDefSupplyWind = supplyWind;
        }
        // Same hold rule, checked against sSupplyWindTimestamp and the supply wind cache.
        if (supplyWind != mUserDefSupplyWind) {
            long time = 4 * 1000L;
            if (mDevStateBean.getTimestamp() - sSupplyWindTimestamp < time) {
                supplyWind = mUserDefSupplyWind;
            } else {
                mUserDefSupplyWind = supplyWind;
            }
        }
        return supplyWind;
    }

    // 获取排风
    private int getExhaustWind() {
        int exhaustWind = mDevStateBean.getUserDefExhaustWind();
        if (mUserDefExhaustWind == -1) {
            mUserDefExhaustWind = exhaustWind;
        }
        // Same hold rule, checked against sExhaustWindTimestamp and the exhaust wind cache.
        if (exhaustWind != mUserDefExhaustWind) {
            long time = 4 * 1000L;
            if (mDevStateBean.getTimestamp() - sExhaustWindTimestamp < time) {
                exhaustWind = mUserDefExhaustWind;
            } else {
                mUserDefExhaustWind = exhaustWind;
            }
        }
        return exhaustWind;
    }

    // 获取校正后的pm
    private int getCorrectPmValue() {
        int pm25AutoSensitivity = mDevStateBean.getPM25AutoSensitivity();
        if (mPmValue == -1) {
            mPmValue = pm25AutoSensitivity;
        }
        // Same 4000 hold rule, checked against sPmValueTimestamp and the PM2.5 cache.
        if (pm25AutoSensitivity != mPmValue) {
            long time = 4 * 1000L;
            if (mDevStateBean.getTimestamp() - sPmValueTimestamp < time) {
                pm25AutoSensitivity = mPmValue;
            } else {
                mPmValue = pm25AutoSensitivity;
            }
        }
        return pm25AutoSensitivity;
    }

    // 获取校正后的co
    private int getCoValue() {
        int co2AutoSensitivity = mDevStateBean.getCO2AutoSensitivity();
        if (mCoValue == -1) {
            mCoValue = co2AutoSensitivity;
        }
        // Same 4000 hold rule, checked against sCoValueTimestamp and the CO2 cache.
        if (co2AutoSensitivity != mCoValue) {
            long time = 4 * 1000L;
            if (mDevStateBean.getTimestamp() - sCoValueTimestamp < time) {
                co2AutoSensitivity = mCoValue;
            } else {
                mCoValue = co2AutoSensitivity;
            }
        }
        return co2AutoSensitivity;
    }

    // 获取校正后tvoc
    private int getTvocValue() {
        int tvcoAutoSensitivity = mDevStateBean.getTVCOAutoSensitivity();
        if (mTvoValue == -1) {
            mTvoValue = tvcoAutoSensitivity;
        }
        // Same 4000 hold rule, checked against sTvocValueTimestamp and the TVOC cache.
        if (tvcoAutoSensitivity != mTvoValue) {
            long time = 4 * 1000L;
            if (mDevStateBean.getTimestamp() - sTvocValueTimestamp < time) {
                tvcoAutoSensitivity = mTvoValue;
            } else {
                mTvoValue = tvcoAutoSensitivity;
            }
        }
        return tvcoAutoSensitivity;
    }

    // 获取空调联机的值
    private int getAirConSwitch() {
        int airconJoint = mDevStateBean.getAirconJoint();
        if (mAirConSwitchValue == -1) {
            mAirConSwitchValue = airconJoint;
        }
        if (airconJoint != mAirConSwitchValue) {
            // The window here is 6000 rather than 4000. It is measured from the toggle time, not
            // from the send, which follows about 2000 later; a toggle at 10000 is sent near 12000,
            // and polls stamped before 16000 still keep the local value.
            long time = 6 * 1000L;
            if (mDevStateBean.getTimestamp() - sAirConSwitchTimestamp < time) {
                airconJoint = mAirConSwitchValue;
            } else {
                mAirConSwitchValue = airconJoint;
            }
        }
        return airconJoint;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row passes its current cached value to its picker as an extra. That value may still
        // be -1 if no state has been read yet.
        switch (v.getId()) {
            // 返回
            case R.id.back_btn:
                this.finish();
                break;

            // 运行模式
            case R.id.running_mode_setting_layout:
                // The picker opens only when isNotFastClick returns true.
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, DcervSelectRunningModeActivity.class);
                    intent.putExtra("running_mode", mSelectedMode);
                    startActivityForResult(intent, REQUEST_CODE_RUNNING_MODE);
                    // overridePendingTransition(0, 0) turns off the transition animation for the
                    // picker.
                    overridePendingTransition(0, 0);
                }
                break;

            // 压力切换
            case R.id.pressure_mode_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, DcervSettingPressActivity.class);
                    intent.putExtra("pressure_mode", mPressureMode);
                    startActivityForResult(intent, REQUEST_CODE_PRESSURE);
                    overridePendingTransition(0, 0);
                }
                break;

            // 送风设置
            case R.id.supply_wind_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, DcervSettingWindStateActivity.class);
                    intent.putExtra("windSupply", mUserDefSupplyWind);
                    intent.putExtra("windExhaust", mUserDefExhaustWind);
                    // Both wind rows open the same picker with both current values. Type 1 here
                    // and type 2 below tell which one the result is for, and both results come
                    // back under the extra wind.
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQUEST_CODE_USER_DEF_SUPPLY_WIND);
                    overridePendingTransition(0, 0);
                }
                break;

            // 排风设置
            case R.id.exhaust_wind_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, DcervSettingWindStateActivity.class);
                    intent.putExtra("windSupply", mUserDefSupplyWind);
                    intent.putExtra("windExhaust", mUserDefExhaustWind);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, REQUEST_CODE_USER_DEF_EXHAUST_WIND);
                    overridePendingTransition(0, 0);
                }
                break;

            // pm2.5设置
            case R.id.pm_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, DcervSettingPMActivity.class);
                    intent.putExtra("pm25", mPmValue);
                    startActivityForResult(intent, REQUEST_CODE_PM25_AUTO_SENSITIVITY);
                    overridePendingTransition(0, 0);
                }
                break;

            // co2设置
            case R.id.co2_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, DcervSettingCOActivity.class);
                    intent.putExtra("co2", mCoValue);
                    startActivityForResult(intent, REQUEST_CODE_CO2_AUTO_SENSITIVITY);
                    overridePendingTransition(0, 0);
                }
                break;

            // tvoc设置
            case R.id.tvoc_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, DcervSettingTVOCActivity.class);
                    intent.putExtra("tvoc", mTvoValue);
                    startActivityForResult(intent, REQUEST_CODE_TVCO_AUTO_SENSITIVITY);
                    overridePendingTransition(0, 0);
                }
                break;

            default:
                break;
        }
    }

    // 显示错误
    private void showErrorDialog(int errorCode) {
        // The message text comes from Util.getServerErrMsg. This screen calls it with -1 when
        // there is no network.
        String errMsg = Util.getServerErrMsg(errorCode);

        final View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, view);

        TextView tvMsg = (TextView) view.findViewById(R.id.prompt_detail);
        tvMsg.setText(errMsg);

        Button btnConfirm = (Button) view.findViewById(R.id.prompt_ok);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button only closes the dialog; nothing else is retried or changed.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Turns a picker result into a request. Each branch reads its extra (0 if it is absent),
     * records the write time the getters use to hold the local value, and builds the parameter
     * map. The message type and map then go to NetRequestMgr with a new OnResultListener.
     */
    private void communicateToServer(int communicationType, Intent data) {
        MSG_TYPE msgType = null;
        Map<String, Object> map = null;
        switch (communicationType) {
            case COMMUNICATION_TYPE_RUNNING_MODE: // 运行模式
                int selectedPressureMode = data.getIntExtra("selected_index", 0);
                // Running mode is sent together with the device's current pressure mode and wind
                // values, taken from mDevStateBean rather than from the caches.
                sPressureSettingTimestamp = System.currentTimeMillis();
                msgType = MSG_TYPE.MSG_DCERV_SET_PRESSURE_SETTING;
                map = ParamSettingUtil.createADevSetStatusDCERVParamSetPressureSetting(this,
                        selectedPressureMode, mDevStateBean.getPressureMode(),
                        mDevStateBean.getUserDefSupplyWind(), mDevStateBean.getUserDefExhaustWind());
                break;

            case COMMUNICATION_TYPE_PRESSURE_MODE: // 压力切换
                int pressureMode = data.getIntExtra("pressure", 0);
                sPressureModeTimestamp = System.currentTimeMillis();
                msgType = MSG_TYPE.MSG_DCERV_PRESSURE_MODE;
                map = ParamSettingUtil.createADevSetStatusDCERVParamSetPressureMode(this, pressureMode);
                break;

            case COMMUNICATION_TYPE_USER_DEF_SUPPLY_WIND: // 送风状态
                int supplyWind = data.getIntExtra("wind", 0);
                sSupplyWindTimestamp = System.currentTimeMillis();
                msgType = MSG_TYPE.MSG_DCERV_USER_DEF_SUPPLY_WIND;
                // Supply wind is sent with the cached exhaust wind, so both values travel in one
                // request. The exhaust branch below mirrors this with the cached supply wind.
                map = ParamSettingUtil.createADevSetStatusDCERVParamSetUserDefSupplyWind(this, supplyWind, mUserDefExhaustWind);
                break;

            case COMMUNICATION_TYPE_USER_DEF_EXHAUST_WIND: // 排风状态
                int exhaustWind = data.getIntExtra("wind", 0);
                sExhaustWindTimestamp = System.currentTimeMillis();
                msgType = MSG_TYPE.MSG_DCERV_USER_DEF_EXHAUST_WIND;
                map = ParamSettingUtil.createADevSetStatusDCERVParamSetUserDefExhaustWind(this, exhaustWind, mUserDefSupplyWind);
                break;

            case COMMUNICATION_TYPE_PM25_AUTO_SENSITIVITY: // PM2.5自动模式
                int pm25AutoSensitivity = data.getIntExtra("pm25_auto_sensitivity", 0);
                sPmValueTimestamp = System.currentTimeMillis();
                // The PM2.5 label and cache change here, while the request is built, not in
                // onActivityResult. The CO2 and TVOC branches do the same.
                getPm25AutoSensitivity(pm25AutoSensitivity);
                msgType = MSG_TYPE.MSG_DCERV_PM25_AUTO_SENSITIVITY;
                map = ParamSettingUtil.createADevSetStatusDCERVParamSetPM25AutoSensitivity(this, pm25AutoSensitivity);
                break;

            case COMMUNICATION_TYPE_CO2_AUTO_SENSITIVITY: // CO2自动模式
                int co2AutoSensitivity = data.getIntExtra("co2_auto_sensitivity", 0);
                sCoValueTimestamp = System.currentTimeMillis();
                msgType = MSG_TYPE.MSG_DCERV_CO2_AUTO_SENSITIVITY;
                getCo2AutoSensitivity(co2AutoSensitivity);
                map = ParamSettingUtil.createADevSetStatusDCERVParamSetCO2AutoSensitivity(this, co2AutoSensitivity);
                break;

            case COMMUNICATION_TYPE_TVCO_AUTO_SENSITIVITY: // TVOC自动模式
                int tvcoAutoSensitivity = data.getIntExtra("tvoc_auto_sensitivity", 0);
                sTvocValueTimestamp = System.currentTimeMillis();
                msgType = MSG_TYPE.MSG_DCERV_TVCO_AUTO_SENSITIVITY;
                getTvocAutoSensitivity(tvcoAutoSensitivity);
                map = ParamSettingUtil.createADevSetStatusDCERVParamSetTVCOAutoSensitivity(this, tvcoAutoSensitivity);
                break;

            case COMMUNICATION_TYPE_AIRCON_JOINT: // 空调联机
                int airconJoint = data.getIntExtra("aircon_joint", 0);
                msgType = MSG_TYPE.MSG_DCERV_AIRCON_JOINT;
                map = ParamSettingUtil.createADevSetStatusDCERVParamSetAirconJoint(this, airconJoint);
                break;

            default:
                break;
        }
        NetRequestMgr.getInstance(this).sendRequest(msgType, map, new OnResultListener(), true);
    }

    // 与服务器的交换 ***************************************************************************start
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(MSG_TYPE msgType, String response) {
            // Success needs no action: the screen already shows the new value, and later polls
            // arrive through the broadcast. Only an empty body is logged.
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
            }
        }

        @Override
        public void onResponseFail(MSG_TYPE msgType, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + msgType);
            // An authorization error stops status polling before logging out. Any other code shows
            // the shared error dialog.
            if (errorCode == Common.SERERR_AUTHERROR) {
                // 停止状态获取并退出登录
                ControlUtil.getInstance().stopGetStatusService(DcervDeviceMainFeatureSettingActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervDeviceMainFeatureSettingActivity.this, errorCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does nothing. With no network, the selection is dropped before any
        // label, cache or request changes.
        if (resultCode == RESULT_OK) {
            if (!NetWorkUtils.isNetworkConnected(this)) {
                // 根据错误码来做对应的操作
                showErrorDialog(-1);
                return;
            }

            switch (requestCode) {
                case REQUEST_CODE_RUNNING_MODE: // 运行模式
                    // Running mode is applied and sent without comparing it to the current mode,
                    // so choosing the same mode still sends a request.
                    mSelectedMode = data.getIntExtra("selected_index", 0);
                    updateRunningMode(mSelectedMode);
                    communicateToServer(COMMUNICATION_TYPE_RUNNING_MODE, data);
                    break;

                case REQUEST_CODE_PRESSURE: // 压力切换
                    // The other settings are sent only when they differ from the cached value. For
                    // example, picking pressure 1 while mPressureMode is 1 sends nothing.
                    if (data.getIntExtra("pressure", 0) != mPressureMode) {
                        mSelectedPressureTv.setText(getPressureMode(data.getIntExtra("pressure", 0)));
                        communicateToServer(COMMUNICATION_TYPE_PRESSURE_MODE, data);
                    }
                    break;

                case REQUEST_CODE_USER_DEF_SUPPLY_WIND: // 送风状态
                    if (data.getIntExtra("wind", 0) != mUserDefSupplyWind) {
                        // The label helper also caches the new value before sending.
                        // communicateToServer then reads the wind from the intent again.
                        mSelectedSupplyWindTv.setText(getUserDefSupplyWind(data.getIntExtra("wind", 0)));
                        communicateToServer(COMMUNICATION_TYPE_USER_DEF_SUPPLY_WIND, data);
                    }
                    break;

                case REQUEST_CODE_USER_DEF_EXHAUST_WIND: // 排风状态
                    if (data.getIntExtra("wind", 0) != mUserDefExhaustWind) {
                        mSelectedExhaustWindTv.setText(getUserDefExhaustWind(data.getIntExtra("wind", 0)));
                        communicateToServer(COMMUNICATION_TYPE_USER_DEF_EXHAUST_WIND, data);
                    }
                    break;

                case REQUEST_CODE_PM25_AUTO_SENSITIVITY: // PM2.5自动模式
                    // The PM2.5, CO2 and TVOC labels are changed inside communicateToServer, so
                    // these branches only compare and forward.
                    if (data.getIntExtra("pm25_auto_sensitivity", 0) != mPmValue) {
                        communicateToServer(COMMUNICATION_TYPE_PM25_AUTO_SENSITIVITY, data);
                    }
                    break;

                case REQUEST_CODE_CO2_AUTO_SENSITIVITY: // CO2自动模式
                    if (data.getIntExtra("co2_auto_sensitivity", 0) != mCoValue) {
                        communicateToServer(COMMUNICATION_TYPE_CO2_AUTO_SENSITIVITY, data);
                    }
                    break;

                case REQUEST_CODE_TVCO_AUTO_SENSITIVITY: // TVCO自动模式
                    if (data.getIntExtra("tvoc_auto_sensitivity", 0) != mTvoValue) {
                        communicateToServer(COMMUNICATION_TYPE_TVCO_AUTO_SENSITIVITY, data);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // 与服务器的交换 ***************************************************************************end

    private String getPressureMode(int pressureMode) {
        // Maps a pressure index to its label and caches it. An index outside 0 to 2 returns an
        // empty string and leaves mPressureMode unchanged.
        String valueTemp = "";
        switch (pressureMode) {
            case 0:
                valueTemp = "弱";
                mPressureMode = 0;
                break;
            case 1:
                valueTemp = "中";
                mPressureMode = 1;
                break;
            case 2:
                valueTemp = "强";
                mPressureMode = 2;
                break;
            default:
                break;
        }
        return valueTemp;
    }

    /**
     * Returns nothing: for indices 0, 1 and 2 it writes the threshold label into mPmValueTv and
     * caches the index. Any other value changes neither the label nor the cache.
     */
    private void getPm25AutoSensitivity(int pm25AutoSensitivity) {
        switch (pm25AutoSensitivity) {
            case 0:
                mPmValueTv.setText(VALUE_35);
                mPmValue = 0;
                break;

            case 1:
                mPmValueTv.setText(VALUE_50);
                mPmValue = 1;
                break;

            case 2:
                mPmValueTv.setText(VALUE_75);
                mPmValue = 2;
                break;

            default:
                break;
        }
    }

    /**
     * Same as the PM2.5 helper, using the CO2 labels and mCoValue.
     */
    private void getCo2AutoSensitivity(int co2AutoSensitivity) {
        switch (co2AutoSensitivity) {
            case 0:
                mCo2ValueTv.setText(VALUE_800);
                mCoValue = 0;
                break;

            case 1:
                mCoValue = 1;
                mCo2ValueTv.setText(VALUE_1000);
                break;

            case 2:
                mCoValue = 2;
                mCo2ValueTv.setText(VALUE_1500);
                break;

            default:
                break;
        }
    }

    /**
     * Only two levels exist here. An index of 2 or more, or a negative one, leaves both the label
     * and mTvoValue unchanged.
     */
    private void getTvocAutoSensitivity(int tvoAutoSensitivity) {
        switch (tvoAutoSensitivity) {
            // 低
            case 0:
                mTvocValueTv.setText("低");
                mTvoValue = 0;
                break;

            // 高
            case 1:
                mTvocValueTv.setText("高");
                mTvoValue = 1;
                break;

            default:
                break;
        }
    }

    /**
     * Only multiples of 20 from 0 to 100 get a label; any other value yields an empty string. The
     * value is cached at the end whether it matched or not.
     */
    private String getUserDefSupplyWind(int supplyWind) {
        String supplyWindTemp = "";
        switch (supplyWind) {
            case 0:
                supplyWindTemp = "0%";
                break;

            case 20:
                supplyWindTemp = "20%";
                break;

            case 40:
                supplyWindTemp = "40%";
                break;

            case 60:
                supplyWindTemp = "60%";
                break;

            case 80:
                supplyWindTemp = "80%";
                break;

            case 100:
                supplyWindTemp = "100%";
                break;

            default:
                break;
        }
        mUserDefSupplyWind = supplyWind;
        return supplyWindTemp;
    }

    /**
     * Mirrors getUserDefSupplyWind for the exhaust label and mUserDefExhaustWind.
     */
    private String getUserDefExhaustWind(int exhaustWind) {
        String exhaustWindTemp = "";
        switch (exhaustWind) {
            case 0:
                exhaustWindTemp = "0%";
                break;

            case 20:
                exhaustWindTemp = "20%";
                break;

            case 40:
                exhaustWindTemp = "40%";
                break;

            case 60:
                exhaustWindTemp = "60%";
                break;

            case 80:
                exhaustWindTemp = "80%";
                break;

            case 100:
                exhaustWindTemp = "100%";
                break;

            default:
                break;
        }
        mUserDefExhaustWind = exhaustWind;
        return exhaustWindTemp;
    }

    /**
     * Shows only the rows that apply to the mode. Mode 0 hides all three sub-rows, mode 1 shows
     * and refreshes pressure, and mode 2 shows and refreshes both wind rows. Any other value
     * changes neither the rows nor mSelectedMode.
     */
    private void updateRunningMode(int runningMode) {
        switch (runningMode) {
            case 0:
                mPressureModeSettingLayout.setVisibility(View.GONE);
                mCustomSendWindSettingLayout.setVisibility(View.GONE);
                mCustomChangeWindSettingLayout.setVisibility(View.GONE);
                mSelectedModeTv.setText("标准模式");
                mSelectedMode = 0;
                break;
            case 1:
                mPressureModeSettingLayout.setVisibility(View.VISIBLE);
                mCustomSendWindSettingLayout.setVisibility(View.GONE);
                mCustomChangeWindSettingLayout.setVisibility(View.GONE);
                // refreshPressureMode reads mDevStateBean, so initData must have set it before
                // this runs, including when it is reached from onActivityResult.
                refreshPressureMode();
                mSelectedModeTv.setText("正压模式");
                mSelectedMode = 1;
                break;
            case 2:
                mPressureModeSettingLayout.setVisibility(View.GONE);
                mCustomSendWindSettingLayout.setVisibility(View.VISIBLE);
                mCustomChangeWindSettingLayout.setVisibility(View.VISIBLE);
                refreshSupplyWind();
                refreshExhaustWind();
                mSelectedModeTv.setText("自定义模式");
                mSelectedMode = 2;
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume and removed in onPause, so status
        // broadcasts are handled only while this screen is resumed.
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭Handler消息，若空调联动有更改则立即提交
        mHandler.removeMessages(MSG_SET_STATUS);
        // The pending message was cancelled just above, so sending here means a change made
        // shortly before leaving goes out once: it is neither lost nor sent twice.
        if (mIsChanged) {
            setAirconJoint(this);
            mIsChanged = false;
        }
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            // 注销广播
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Sends the linkage through CommunicationIntentService, not NetRequestMgr, with type 1 and the
     * static mAirConSwitchValue. Because the method is static, MyHandler can call it with only a
     * Context.
     */
    private static void setAirconJoint(Context context) {
        Intent intent = new Intent(context, CommunicationIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("aircon_joint", mAirConSwitchValue);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    private static class MyHandler extends Handler {
        private WeakReference<DcervDeviceMainFeatureSettingActivity> mActivity = null;

        MyHandler(DcervDeviceMainFeatureSettingActivity activity) {
            // 使用弱引用避免内存泄漏
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference can be cleared once the activity is gone; the message is then
            // dropped.
            final DcervDeviceMainFeatureSettingActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            if (msg.what == MSG_SET_STATUS) {
                setAirconJoint(activity);
                // Clearing the flag keeps onPause from sending the same value again.
                activity.mIsChanged = false;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * register broadcast receiver
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only this action triggers a refresh of the screen.
        intentFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 接收状态更新广播
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断当前activity是否在前台
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG)) {
                return;
            }
            // Re-reading the state reapplies every row, and each getter's hold window still
            // protects values the user has just set.
            initData();
            MyLog.d(TAG, "###  onReceive is called!");
        }
    }

}

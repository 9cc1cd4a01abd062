/*
 * Shows and edits three device settings: running mode (standard or positive pressure), pressure
 * level, and PM2.5 auto sensitivity, starting from the state held by DcervMidGetStatusService.
 * Tapping a row opens a picker for result; onActivityResult stores the choice in static cache
 * fields, updates the labels and sends it through NetRequestMgr via communicateToServer. While the
 * activity is resumed, a local "action_status_received" broadcast makes initData reread the device
 * state. The cache and the send timestamps keep a just-chosen value on screen for four seconds, so
 * a status report still carrying the old value does not revert it.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

/**
 * <功能详细描述>功能设定Activity
 */
public class DcervMidDeviceMainFeatureSettingActivity extends Activity
        implements View.OnClickListener {
    /**
     * Request codes only tell the three picker results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_PRESSURE = 1;
    private static final int REQUEST_CODE_RUNNING_MODE = 8;
    private static final int REQUEST_CODE_PM25_AUTO_SENSITIVITY = 4;

    /**
     * These values only choose a branch inside communicateToServer.
     */
    private static final int COMMUNICATION_TYPE_PM25_AUTO_SENSITIVITY = 5;
    private static final int COMMUNICATION_TYPE_PRESSURE_MODE = 2;
    private static final int COMMUNICATION_TYPE_RUNNING_MODE = 9;
    private static final String TAG = "DcervMidDeviceMainFeatureSettingActivity";

    /**
     * Labels for PM sensitivity indices 0, 1 and 2 in getPm25AutoSensitivity.
     */
    private static final String VALUE_35 = "35";
    private static final String VALUE_50 = "50";
    private static final String VALUE_75 = "75";

    /** 实时数据状态对象 */
    private MidDevStateBean mDevStateBean = null;

    /**
     * Static, so the cache outlives one instance of this activity; -1 means not yet seeded, and
     * the first getCorrect call copies the device value in. For mPressureMode, 0 is standard mode
     * and 1 to 3 are pressure levels.
     */
    private static int mPressureMode = -1;
    private static int mPmValue = -1;
    /**
     * Milliseconds of the last local send, compared against the device state's timestamp; -1 means
     * nothing sent yet.
     */
    private static long sPressureModeTimestamp = -1;
    private static long sPmValueTimestamp = -1;

    @Bind(R.id.running_mode_setting_layout)
    RelativeLayout mRunningModeLayout;
    @Bind(R.id.pressure_mode_setting_layout)
    RelativeLayout mPressureModeSettingLayout;
    @Bind(R.id.pm_setting_layout)
    RelativeLayout mPmSettingLayout;
    @Bind(R.id.selected_mode_tv)
    TextView mSelectedModeTv;
    @Bind(R.id.selected_pressure_tv)
    TextView mSelectedPressureTv;
    @Bind(R.id.pm_value_tv)
    TextView mPmValueTv;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    /**
     * Registered in onResume and unregistered in onPause.
     */
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private boolean mIsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_device_main_feature_setting);
        StatusBarUtil.initTitleBar(this, true);
        // Must run before initView, which uses the @Bind fields this fills.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * <功能详细描述>初始化UI
     */
    private void initView() {
        mBackBtn.setOnClickListener(this);
        // INVISIBLE keeps the button's space in the title bar while hiding it.
        mMessageBtn.setVisibility(View.INVISIBLE);
        mRunningModeLayout.setOnClickListener(this);
        mPressureModeSettingLayout.setOnClickListener(this);
        mPmSettingLayout.setOnClickListener(this);
    }

    /**
     * <功能详细描述>获取数据初始化界面
     */
    private void initData() {
        // Reread on every call, broadcasts included, so the labels follow the latest status.
        mDevStateBean = DcervMidGetStatusService.getDevStateBean();
        refreshPressureModeAndStandardMode();
        refreshPm25();
    }

    private void refreshPressureModeAndStandardMode() {
        updateRunningMode(getCorrectPressureMode());
    }

    private void refreshPm25() {
        getPm25AutoSensitivity(getCorrectPmValue());
    }

    /**
     * Trace: cache 2, device reports 1, last send 1.5 s before the state timestamp, so 2 is
     * returned; at 5 s the cache becomes 1 and 1 is returned. mDevStateBean must be non-null.
     */
    private int getCorrectPressureMode() {
        int pressureMode = mDevStateBean.getPressureMode();
        if (mPressureMode == -1) {
            mPressureMode = pressureMode;
        }
        if (pressureMode != mPressureMode) {
            if (mDevStateBean.getTimestamp() - sPressureModeTimestamp < 4*1000) {
                pressureMode = mPressureMode;
            } else {
                mPressureMode = pressureMode;
            }
        }
        return pressureMode;
    }

    /**
     * Same hold-back rule as getCorrectPressureMode; with no send yet the timestamp is -1, so the
     * gap is large and the device value wins.
     */
    private int getCorrectPmValue() {
        int pmValue = mDevStateBean.getPM25AutoSensitivity();
        if (mPmValue == -1) {
            mPmValue = pmValue;
        }
        if (pmValue != mPmValue) {
            if (mDevStateBean.getTimestamp() - sPmValueTimestamp < 4*1000) {
                pmValue = mPmValue;
            } else {
                mPmValue = pmValue;
            }
        }
        return pmValue;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.running_mode_setting_layout:
                // The picker opens only when FastClickUtils.isNotFastClick() returns true.
                if (FastClickUtils.isNotFastClick()) {
                    Intent modeIntent = new Intent(this,
                            DcervSelectRunningModeActivity.class);
                    // Picker index: 0 for standard, 1 for any pressure level 1 to 3.
                    modeIntent.putExtra("running_mode",
                            mPressureMode > 0 ? 1 : 0);
                    modeIntent.putExtra("is_middle",
                            true);
                    startActivityForResult(modeIntent, REQUEST_CODE_RUNNING_MODE);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.pressure_mode_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    Intent pressureintent = new Intent(this,
                            DcervSettingPressActivity.class);
                    // The picker uses a 0-based index, so level 1 is sent as 0 and standard mode
                    // as -1.
                    pressureintent.putExtra("pressure_mode",
                            mPressureMode - 1);
                    startActivityForResult(pressureintent, REQUEST_CODE_PRESSURE);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.pm_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    Intent pm25Intent = new Intent(this,
                            DcervSettingPMActivity.class);
                    // Sends the index 0 to 2, not the displayed value.
                    pm25Intent.putExtra("pm25", mPmValue);
                    startActivityForResult(pm25Intent, REQUEST_CODE_PM25_AUTO_SENSITIVITY);
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    /**
     * 弹出错误提示Dialog
     *
     * @param errCode 错误代码CODE
     */
    private void showErrorDialog(int errCode) {
        // Builds a fresh prompt dialog on each call; OK only dismisses it.
        String errorMsg = Util.getServerErrMsg(errCode);
        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, view);
        TextView detail = (TextView) view.findViewById(R.id.prompt_detail);
        detail.setText(errorMsg);
        Button ok = (Button) view.findViewById(R.id.prompt_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The timestamp is stamped before sending so status refreshes within four seconds keep the
     * local choice; each case reads the cache onActivityResult has already updated.
     */
    private void communicateToServer(int type) {
        Common.MSG_TYPE msgType = null;
        Map<String, Object> map = null;
        switch (type) {
        case COMMUNICATION_TYPE_PRESSURE_MODE:
            sPressureModeTimestamp = System.currentTimeMillis();
            msgType = Common.MSG_TYPE.MSG_MIDERV_PRESSURE_MODE;
            map = ParamSettingUtil.createADevSetStatusMidERVParamSetPressureMode(this,mPressureMode);
            break;
        case COMMUNICATION_TYPE_PM25_AUTO_SENSITIVITY:
            sPmValueTimestamp = System.currentTimeMillis();
            // The PM label is refreshed here, since onActivityResult only updates the cache for
            // this case.
            getPm25AutoSensitivity(mPmValue);
            msgType = Common.MSG_TYPE.MSG_MIDERV_PM25_AUTO_SENSITIVITY;
            map = ParamSettingUtil.createADevSetStatusMidERVParamSetPM25AutoSensitivity(this,mPmValue);
            break;
        case COMMUNICATION_TYPE_RUNNING_MODE:
            // Shares the pressure timestamp because running mode and pressure level both live in
            // mPressureMode.
            sPressureModeTimestamp = System.currentTimeMillis();
            msgType = Common.MSG_TYPE.MSG_MIDERV_SET_PRESSURE_SETTING;
            map = ParamSettingUtil.createADevSetStatusMidERVParamSetPressureSetting(this,mPressureMode);
            break;
        }

        // The outcome comes back through OnResultListener.
        NetRequestMgr.getInstance(this).sendRequest(msgType, map,
                new OnResultListener(), true);
    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {
            // A success only logs when the body is empty; the screen is not changed.
            if (TextUtils.isEmpty(result)) {
                MyLog.e(TAG, "response is null!!!");
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errCode) {
            MyLog.e(TAG, "errorCode = " + errCode + "  type = " + type);
            // This code stops status polling and logs out instead of showing a dialog.
            if (errCode == 0x1006) {
                /**停止异步Service并注销登录**/
                ControlUtil.getInstance().stopGetStatusService(
                        DcervMidDeviceMainFeatureSettingActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(
                        DcervMidDeviceMainFeatureSettingActivity.this,
                        errCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored; the network check comes before any cache change, so an
        // offline choice leaves the cache untouched.
        if (resultCode == RESULT_OK) {
            if (!NetWorkUtils.isNetworkConnected(this)) {
                showErrorDialog(-1);
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_PRESSURE:
                    // Undoes the 0-based offset: picker index 2 becomes level 3, shown as "100%";
                    // a missing extra gives level 1.
                    int pressure = data.getIntExtra("pressure", 0) + 1;
                    // An unchanged choice sends nothing.
                    if (pressure != mPressureMode) {
                        mPressureMode = pressure;
                        mSelectedPressureTv.setText(getPressureModeContent(pressure));
                        communicateToServer(COMMUNICATION_TYPE_PRESSURE_MODE);
                    }
                    break;
                case REQUEST_CODE_PM25_AUTO_SENSITIVITY:
                    int pmValue = data.getIntExtra("pm25_auto_sensitivity", 0);
                    if (pmValue != mPmValue) {
                        mPmValue = pmValue;
                        communicateToServer(COMMUNICATION_TYPE_PM25_AUTO_SENSITIVITY);
                    }
                    break;
                case REQUEST_CODE_RUNNING_MODE:
                    // Unlike the other cases, this always sends; index 0 means standard mode, and
                    // any other index restores the pressure setting stored in the device state.
                    if (data.getIntExtra("selected_index", 0) == 0) {
                        mPressureMode = 0;
                    } else {
                        mPressureMode = mDevStateBean.getPressureSetting();
                    }
                    updateRunningMode(mPressureMode);
                    communicateToServer(COMMUNICATION_TYPE_RUNNING_MODE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Values outside 0 to 2 leave both the label and the cache unchanged.
     */
    private void getPm25AutoSensitivity(int pmValue) {
        switch (pmValue) {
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
        }
    }

    /**
     * Modes outside 0 to 3, such as the unseeded -1, change nothing on screen.
     */
    private void updateRunningMode(int mode) {
        switch (mode) {
            case 0:
                // The pressure row is hidden in standard mode, since it has no level there.
                mPressureModeSettingLayout.setVisibility(View.GONE);
                mSelectedModeTv.setText("标准模式");
                break;
            case 1:
            case 2:
            case 3:
                mPressureModeSettingLayout.setVisibility(View.VISIBLE);
                mSelectedPressureTv.setText(getPressureModeContent(mode));
                mSelectedModeTv.setText("正压模式");
                break;
        }
    }

    private void registerBroadcast() {
            // A new receiver each resume; onPause unregisters it, so registrations stay paired.
            mBroadcastManager = LocalBroadcastManager.getInstance(this);
            mBroadcastReceiver = new RefreshBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_status_received");
            mBroadcastManager.registerReceiver(mBroadcastReceiver,intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        public RefreshBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped unless this activity, checked by name, is judged to be in the
            // foreground.
            if(!JudgeForegroundUtil.judgeForeground(getApplicationContext(),
                    "DcervMidDeviceMainFeatureSettingActivity")) {
                return;
            }
            initData();
            MyLog.d("DcervMidDeviceMainFeatureSettingActivity", "###  onReceive is called!");
        }
    }

    /**
     * Returns an empty string for any other mode, including 0 for standard mode.
     */
    private String getPressureModeContent(int pressureMode) {
        String result = "";
        switch (pressureMode) {
            case 1:
                result = "20%";
                break;
            case 2:
                result = "50%";
                break;
            case 3:
                result = "100%";
                break;
        }
        return result;
    }
}

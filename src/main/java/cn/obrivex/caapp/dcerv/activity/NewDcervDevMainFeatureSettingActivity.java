/*
 * Shows and changes a device's running mode (standard or positive pressure), its pressure level
 * and its PM2.5 auto-sensitivity level. initData reads the latest polled state from
 * NewDcervGetStatusService. A local "action_status_received" broadcast, registered in onResume and
 * removed in onPause, repeats that read while the app is in the foreground. Each selection row
 * opens a picker activity for a result; onActivityResult stores the choice in static fields shared
 * by all instances, stamps the change time and redraws. Between polls, those static values and
 * timestamps decide whether a recent local choice outranks a polled value that differs.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

/**
 * 新型ERV设置界面
 */
public class NewDcervDevMainFeatureSettingActivity extends Activity implements View.OnClickListener{

    /**
     * Also passed to JudgeForegroundUtil by the receiver, not only used for logging.
     */
    private static final String TAG = "NewDcervDevMainFeatureSettingActivity";

    /**
     * 运行模式标准模式选择时请求码
     */
    private static final int REQUEST_CODE_RUNNING_MODE = 8;

    private static final int COMMUNICATION_TYPE_RUNNING_MODE = 9;

    /**
     * 压力模式选择时请求码
     */
    private static final int REQUEST_CODE_PRESSURE = 1;

    /**
     * pm2.5自动灵敏度选择时请求码
     */
    private static final int REQUEST_CODE_PM25_AUTO_SENSITIVITY = 4;

    private static final int COMMUNICATION_TYPE_PRESSURE_MODE = 2;

    /**
     * 压力模式下自动灵敏度选择
     */
    private static final int COMMUNICATION_TYPE_PM25_AUTO_SENSITIVITY = 5;
    /**
     * pm2.5自动感知值
     */
    private static final String VALUE_35 = "35";
    private static final String VALUE_50 = "50";
    private static final String VALUE_75 = "75";
    /**
     * 运行模式控件
     */
    @Bind(R.id.running_mode_setting_layout)
    RelativeLayout mRunningModeLayout;

    /**
     * 压力模式控件
     */
    @Bind(R.id.pressure_mode_setting_layout)
    RelativeLayout mPressureModeSettingLayout;

    /**
     * pm2.5自动灵敏度控件
     */
    @Bind(R.id.pm_setting_layout)
    RelativeLayout mPmSettingLayout;

    /**
     * 运行模式
     */
    @Bind(R.id.selected_mode_tv)
    TextView mSelectedModeTv;

    /**
     * 选择的压力模式
     */
    @Bind(R.id.selected_pressure_tv)
    TextView mSelectedPressureTv;

    /**
     * 选择的pm2.5的值
     */
    @Bind(R.id.pm_value_tv)
    TextView mPmValueTv;

    /**
     * 返回按钮
     */
    @Bind(R.id.back_btn)
    ImageView mBackBtn;

    /**
     * 信息按钮
     */
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    /**
     * 设备状态信息
     */
    private NewErvStatusBean.ResultsBean mDevStateBean = null;

    /**
     * 广播管理
     */
    private LocalBroadcastManager mBroadcastManager;

    /**
     * 刷新信息广播
     */
    private RefreshBroadcastReceiver mBroadcastReceiver;

    /**
     * 标志运行模式和PM2.5值是否进行改变
     */
    private boolean mIsChanged = false;

    /**
     * 当前运行模式选择值
     */
    private int mSelectedRunningMode = -1;

    /**
     * 当前pm2.5值
     */
    private static int mPmValue = -1;

    /**
     * pm2.5值的时间戳
     */
    private static long sPmValueTimestamp = -1L;

    /**
     * 当前正压值,自然值 0-标准  1-3 1-弱 2-中 3-强  计算使用需要-1
     */
    private static int mPressureMode = -1;

    /**
     * 正压模式的时间戳
     */
    private static long sPressureModeTimestamp = -1L;

    /**
     * Binding must follow setContentView so the ids resolve. initView and initData both use bound
     * fields, so they must come after ButterKnife.bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_dev_feature_setting);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setVisibility(View.INVISIBLE);
        mRunningModeLayout.setOnClickListener(this);
        mPressureModeSettingLayout.setOnClickListener(this);
        mPmSettingLayout.setOnClickListener(this);
    }

    /**
     * 根据轮询获取的状态更新视图
     */
    private void initData() {
        // The bean comes from the status service's static holder and is used right away by the log
        // and both refresh methods, so the service must have stored a state before this screen
        // opens or a broadcast arrives.
        mDevStateBean = NewDcervGetStatusService.getDevStateBean();
        Log.d("preset", ""+mDevStateBean.getPreSet());
        refreshPressureModeAndStandardMode();
        refreshPm25();
    }

    /**
     * 更新正压和标准模式视图
     */
    private void refreshPressureModeAndStandardMode() {
        // The resolved pressure mode (0 standard, 1 to 3 a level) decides both the mode text and
        // whether the pressure row is shown.
        int pmValue = getCorrectPressureMode();
        updateRunningMode(pmValue);
    }

    /**
     * 判断PM2.5值
     */
    private void refreshPm25() {
        // Index 0, 1 or 2 picks the label; any other value leaves the label as it is.
        int pmValue = getCorrectPmValue();
        getPm25AutoSensitivity(pmValue);
    }

    /**
     * 获取正压模式（标准模式 + 正压模式）
     *
     * @return 正压模式
     */
    private int getCorrectPressureMode() {
        // The first call seeds the static cache from the poll. After that, a disagreement is
        // settled by age: if the status timestamp is less than 4000 after the last local change
        // stamp, the local value wins. Example: local level 2 stamped at 10000 and a poll
        // reporting 1 at 12000 gives 2000 < 4000, so 2 is returned; a poll at 15000 gives 5000, so
        // the cache takes 1. While the stamp is still -1, any status timestamp of 3999 or more
        // adopts the poll.
        int presetValue = mDevStateBean.getPreM();
        if (mPressureMode == -1) {
            mPressureMode = presetValue;
        }
        if (presetValue != mPressureMode) {
            if (mDevStateBean.getTimestamp() - sPressureModeTimestamp < 4000) {
                presetValue = mPressureMode;
            } else {
                mPressureMode = presetValue;
            }
        }
        return presetValue;
    }

    /**
     * 获取PM2.5值
     *
     * @return PM2.5值
     */
    private int getCorrectPmValue() {
        // Same reconciliation as the pressure mode, but with a 6000 window and the PM stamp.
        // Example: local index 0 stamped at 20000 against a polled 2 at 25000 keeps 0, while a
        // poll at 26000 adopts 2.
        int pmValue = mDevStateBean.getAutoSen();
        if (mPmValue == -1) {
            mPmValue = pmValue;
        }
        if (pmValue != mPmValue) {
            if (mDevStateBean.getTimestamp() - sPmValueTimestamp < 6000) {
                pmValue = mPmValue;
            } else {
                mPmValue = pmValue;
            }
        }
        return pmValue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.running_mode_setting_layout:
                // FastClickUtils gates each row so that a quick double tap does not open the
                // picker twice.
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(NewDcervDevMainFeatureSettingActivity.this, DcervSelectRunningModeActivity.class);
                    // Any level above 0 counts as positive-pressure mode, so the picker gets index
                    // 1, while 0 or the unset -1 give 0. The value is kept so the picker's result
                    // can be compared with it.
                    int selectedRunningMode = mPressureMode > 0 ? 1 : 0;
                    mSelectedRunningMode = selectedRunningMode;
                    intent.putExtra("running_mode", selectedRunningMode);
                    intent.putExtra("is_middle", true);
                    startActivityForResult(intent, REQUEST_CODE_RUNNING_MODE);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.pressure_mode_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, NewDcervSettingPressActivity.class);
                    // The picker works with a zero-based level, so the stored level is shifted
                    // down: level 3 is sent as 2.
                    intent.putExtra("pressure_mode", (mPressureMode - 1));
                    startActivityForResult(intent, REQUEST_CODE_PRESSURE);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.pm_setting_layout:
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, NewDcervSettingPMActivity.class);
                    // Sends the stored index 0 to 2, not the displayed 35, 50 or 75 text.
                    intent.putExtra("pm25", mPmValue);
                    startActivityForResult(intent, REQUEST_CODE_PM25_AUTO_SENSITIVITY);
                    overridePendingTransition(0, 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a one-button prompt from the dcerv_popup_prompt layout, with the message that
     * Util.getServerErrMsg returns for the code; the OK button only dismisses it.
     */
    private void showErrorDialog(int errorCode) {
        String errorMsg = Util.getServerErrMsg(errorCode);
        View renameView = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, renameView);
        TextView message = (TextView) renameView.findViewById(R.id.prompt_detail);
        message.setText(errorMsg);
        Button ok = (Button) renameView.findViewById(R.id.prompt_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 与服务器通信
     */
    private void communicateToServer() {
        // 发送服务器请求进行变更
        sPressureModeTimestamp = System.currentTimeMillis();
        // The parameters are built from the static mPressureMode, so callers set it before
        // calling. The timestamp set just above makes polls within the next 4000 ms keep that
        // value.
        Map<String, Object> param = NewErvParamSettingUtil.newErvSetPressureMode(this, mPressureMode);
        // Only failures reach the user, through OnResultListener.
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, param, new OnResultListener(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, change nothing. Without a
        // network connection, every result is dropped after an error dialog for code -1, before
        // any stored value changes.
        if (resultCode == Activity.RESULT_OK) {
            if (!NetWorkUtils.isNetworkConnected(this)) {
                showErrorDialog(-1);
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_RUNNING_MODE:
                    // mSelectedRunningMode was set when the picker opened, so an unchanged choice
                    // sends nothing. Choosing standard sets level 0; choosing positive pressure
                    // restores the device's preset level from the latest polled state.
                    int currentRunningMode = data.getIntExtra("selected_index", 0);
                    if (mSelectedRunningMode != currentRunningMode) {
                        MyLog.d(TAG, "### updateRunningMode !!!!!!!");
                        if (currentRunningMode == 0) {
                            mPressureMode = 0;
                        } else {
                            mPressureMode = NewDcervGetStatusService.getDevStateBean().getPreSet();
                        }
                        updateRunningMode(mPressureMode);
                        // 通信
                        communicateToServer();
                    }
                    break;
                case REQUEST_CODE_PM25_AUTO_SENSITIVITY:
                    // The index is stored and stamped even when it is unchanged, which restarts
                    // the 6000 ms window in getCorrectPmValue.
                    int pm25 = data.getIntExtra("pm25_auto_sensitivity", 0);
                    if (pm25 != mPmValue) {
                        mPmValue = pm25;
                    }
                    sPmValueTimestamp = System.currentTimeMillis();
                    getPm25AutoSensitivity(mPmValue);
                    break;
                case REQUEST_CODE_PRESSURE:
                    // Converts the picker's zero-based index back to the stored 1 to 3 level, so
                    // index 0 becomes 1 (弱). Only a different level is stamped and shown, and no
                    // request is sent here.
                    int pressureMode = data.getIntExtra("pressure", 0) + 1;
                    if (pressureMode != mPressureMode) {
                        sPressureModeTimestamp = System.currentTimeMillis();
                        mPressureMode = pressureMode;
                        mSelectedPressureTv.setText(getPressureModeContent(pressureMode));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * pm2.5自动变敏度
     *
     * @param pmValue pm2.5值
     */
    private void getPm25AutoSensitivity(int pmValue) {
        // Besides setting the label, each known index is written back to the static cache.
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
            default:
                break;
        }
    }

    /**
     * 更新运行模式和压力模式的状态视图
     *
     * @param currentPressMode 当前运行模式
     */
    private void updateRunningMode(int currentPressMode) {
        Log.d("press...", "" + currentPressMode);
        // Unknown modes, including the unset -1, leave both texts and the row's visibility
        // unchanged.
        switch (currentPressMode) {
            case 0:
                mPressureModeSettingLayout.setVisibility(View.GONE);
                mSelectedModeTv.setText("标准模式");
                break;
            case 3:
            case 2:
            case 1:
                mPressureModeSettingLayout.setVisibility(View.VISIBLE);
                mSelectedPressureTv.setText(getPressureModeContent(currentPressMode));
                mSelectedModeTv.setText("正压模式");
                break;
            default:
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // A new receiver is created and registered on every resume, and onPause unregisters the
        // current one, so each resume and pause pair adds and removes one receiver.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering stops status refreshes while the screen is not resumed.
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 根据模式获取压力模式的文字描述
     *
     * @param currentPressMode 当前压力值
     * @return 具体的压力值文字描述
     */
    private String getPressureModeContent(int currentPressMode) {
        // Levels outside 1 to 3, including 0 for standard mode, give an empty string.
        String result = "";
        switch (currentPressMode) {
            case 1:
                result = "弱";
                break;
            case 2:
                result = "中";
                break;
            case 3:
                result = "强";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 状态刷新广播接收
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless JudgeForegroundUtil reports the foreground for TAG.
            // Otherwise the whole polled state is read again and redrawn.
            if (!JudgeForegroundUtil.judgeForeground(NewDcervDevMainFeatureSettingActivity.this.getApplicationContext(), TAG)) {
                return;
            }
            initData();
            MyLog.d(TAG, "###  onReceive is called!");
        }
    }

    /**
     * 网络请求回调
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {
            // Success only logs the raw response, because the display already shows the local
            // choice.
            MyLog.d(TAG, result);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            // A failure shows the shared error dialog but keeps the local values. A later poll
            // with a different value replaces them once the 4000 ms window has passed.
            CommonUtil.showErrorDialog(NewDcervDevMainFeatureSettingActivity.this, errorCode);
        }
    }

}

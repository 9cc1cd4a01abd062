/*
 * Shows a standby screen while a Bluetooth hair dryer waits to be switched on, and picks the
 * screen that follows. onCreate reads the "from" extra and the step list, then starts a
 * five-minute timer whose expiry opens the finish screen. It also starts a worker thread that
 * looks up a record number in a bundled JSON table and uploads a usage record. That upload's
 * success callback sends a second record with timing and weather details. While resumed and
 * connected, a local broadcast receiver turns device responses into navigation based on the drier
 * pattern and the reported wind and temperature, and opens the main screen on disconnect.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.bean.DrierStatisticsBean;
import cn.obrivex.caapp.drier.bean.DrierWeatherInfoBean;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DrierStandbyActivity extends Activity {


    /**
     * Static, so the list is shared with other code through mList(). It is replaced in onCreate by
     * the "infoListBean" extra and is null if that extra is absent.
     */
    private static List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList();
    //接受的广播
    private mReceivier mReceivier = null;
    //接收自定义广播
    private LocalBroadcastManager mLocalBroadcastManager;

    private CountDownTimer countDownTimer;
    private DrierSetBean bean;

    /**
     * Compared only against "1": when it is "1", the blow-hair and mode-switch paths skip
     * DrierGetStatusService.setmDrierCome(1).
     */
    private String from = "0";

    @Bind(R.id.rl_left)
    RelativeLayout rlLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_standby);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.GONE);
        // The default "0" stays when the launching intent carries no "from" extra.
        if (getIntent().getStringExtra("from") != null)
            from = getIntent().getStringExtra("from");
        mList = ((List) getIntent().getSerializableExtra("infoListBean"));
        // rl_left is made visible only in pattern 1; in every other pattern it keeps the
        // visibility set in the layout.
        if (DrierGetStatusService.getDrierPattern() == 1) {
            rlLeft.setVisibility(View.VISIBLE);
        }
        mReceivier = new mReceivier();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // This snapshot is read by the upload thread and the result listener. The receiver
        // refreshes it on every device response.
        bean = (DrierSetBean) CommonBluetoothService.getBean();
        // 300000 ms is five minutes, with a tick every second. onTick does nothing, so only the
        // expiry matters: it behaves like pressing btn_right.
        countDownTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                DrierUIHelper.startDrierFinishActivity(DrierStandbyActivity.this, mList);
                finish();
            }
        };
        countDownTimer.start();
        // Runs after bean is assigned because the worker thread reads bean's room temperature,
        // volume and length.
        JsonDataToString();
    }

    @OnClick({R.id.rl_left, R.id.btn_right, R.id.more_btn,R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_btn:
                DrierUIHelper.startDrierMoreActivity(DrierStandbyActivity.this);
                break;
            case R.id.back_btn:
                Back();
                break;
            // The timer is cancelled but this activity is not finished. onResume never recreates
            // the timer, so after returning here no timeout occurs.
            case R.id.rl_left:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                DrierUIHelper.startDrierModifyParametersActivity(DrierStandbyActivity.this, mList);
                break;
            case R.id.btn_right:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                DrierUIHelper.startDrierFinishActivity(DrierStandbyActivity.this, mList);
                finish();
                break;
        }
    }

    /**
     * Receivers are registered only while resumed, and onPause unregisters them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With no Bluetooth connection, no receiver is registered, so device responses and
        // disconnects are not handled on this screen.
        if (!DrierUIHelper.isBlueConnect(this))
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RESPONSE_RECEIVED");
        //注册广播
        mLocalBroadcastManager.registerReceiver(mReceivier, filter);
        // The same receiver is registered twice with separate filters. Each registration delivers
        // one action, and the single unregisterReceiver call in onPause removes both.
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("ACTION_DEVICE_DISCONNECTED");
        //注册广播
        mLocalBroadcastManager.registerReceiver(mReceivier, filter2);
    }

    /**
     * Written on the worker thread in JsonDataToString and read later in OnResultListener when the
     * first upload succeeds.
     */
    private String mode;

    /**
     * Reads the raw resource hairdrytemp as UTF-8 and parses it with Gson into
     * DrierStatisticsBean. It then builds a 186-entry record keyed "0".."185" and uploads it with
     * flag 2, all off the main thread.
     */
    private void JsonDataToString() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStreamReader inputReader = null;
                BufferedReader bufReader = null;
                String line = "";
                String Result = "";
                try {
                    inputReader = new InputStreamReader(getResources().openRawResource(R.raw.hairdrytemp), "UTF-8");
                    bufReader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();
                    // readLine strips line terminators, so the lines are joined without newlines;
                    // whitespace between JSON tokens does not affect parsing.
                    while ((line = bufReader.readLine()) != null)
                        builder.append(line);
                    Result = builder.toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputReader.close();
                        bufReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Gson gson = new Gson();
                DrierStatisticsBean bean1 = new DrierStatisticsBean();
                bean1 = gson.fromJson(Result, DrierStatisticsBean.class);
                String s = "";
                // The lookup key is a plain concatenation with no separators. Pattern 0 uses "0",
                // hairdryer type, room temp, log temp, wind, volume and length. Other patterns use
                // pattern, log temp, wind, volume and length, so values 2, 3, "2", 1, 2 give
                // "23212".
                if (DrierGetStatusService.getDrierPattern() == 0)
                    s = "0" + String.valueOf(DrierGetStatusService.getDrierHairdryerType())
                            + String.valueOf(bean.getRoomTemp())
                            + String.valueOf(DrierGetStatusService.getLogTemp())
                            + DrierGetStatusService.getWind()
                            + String.valueOf(bean.getVolume())
                            + String.valueOf(bean.getLength());
                else
                    s = String.valueOf(DrierGetStatusService.getDrierPattern())
                            + String.valueOf(DrierGetStatusService.getLogTemp())
                            + DrierGetStatusService.getWind()
                            + String.valueOf(bean.getVolume())
                            + String.valueOf(bean.getLength());
                MyLog.e("=NetRequestMgr=s", s);
                // A matching id sets mode to its saveNum and stops the loop. Each non-matching
                // entry resets mode to "185", so a key with no match leaves "185".
                for (int i = 0; i < bean1.getList().size(); i++) {
                    if (bean1.getList().get(i).getId().equals(s)) {
                        mode = bean1.getList().get(i).getParams().getSaveNum();
                        break;
                    } else {
                        mode = "185";
                    }
                }
                JSONObject object = new JSONObject();
                // Every key from "0" to "185" is set to 0 except the key equal to mode, which gets
                // the log time. Key "184" is then overwritten with the log time as well. With mode
                // "12", both "12" and "184" hold the log time; with mode "185", "184" and "185"
                // do.
                for (int i = 0; i <= 185; i++) {
                    try {
                        if (Integer.valueOf(mode) == i) {
                            object.put(i + "", DrierGetStatusService.getLogTime());
                        } else {
                            object.put(i + "", 0);
                        }
                        if (i == 184) {
                            object.put(i + "", DrierGetStatusService.getLogTime());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                // Flag 2 sends the per-mode time table; its success callback sends the flag 3
                // summary.
                BLSaveOpRecord(object, 2);
            }
        });
        thread.start();

    }

    /**
     * Posts the record to MSG_BLE_SAVEOPRECORD with the account's user id and the stored DEVICE_ID
     * (empty string if unset). OnResultListener chains the flag 3 upload on success.
     */
    public void BLSaveOpRecord(Object commond, int flag) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        // 请求参数
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        params.put("stepList", commond);
        params.put("flag", flag);
        mgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, params, new OnResultListener(), true);
    }

    /**
     * Same request as BLSaveOpRecord, but its listener ignores the outcome, which ends the upload
     * chain.
     */
    public void BLSaveOpRecord2(Object commond, int flag) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        // 请求参数
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        params.put("stepList", commond);
        params.put("flag", flag);
        mgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, params, new OnResultListener2(), true);
    }

    private class OnResultListener2 implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
        }
    }

    /**
     * The summary record is sent only after the flag 2 upload succeeds; a failure sends nothing
     * further.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {
            // Weather data comes from the static holder on DrierStartActivity and supplies the
            // outdoor temperature, weather and UV fields.
            DrierWeatherInfoBean weatherbean = DrierStartActivity.getWeatherInfoBean();
            JSONObject object = new JSONObject();
            try {
                // mode here is the value chosen by the worker thread from the bundled table, or
                // "185" when no entry matched.
                object.put("mode", mode)
                        .put("date", DrierGetStatusService.getDate())
                        .put("time", DrierGetStatusService.getTime())
                        .put("timeLength", DrierGetStatusService.getLogTime())
                        .put("roomTemp", String.valueOf(bean.getRoomTemp()))
                        .put("outSideTemp", String.valueOf(weatherbean.getResults().getTemperature()))
                        .put("city", SharedPreferenceUtil.get(DrierStandbyActivity.this, "DRIER_LOCATION_CITY", ""))
                        .put("weather", weatherbean.getResults().getWeather())
                        .put("weatherUV", String.valueOf(weatherbean.getResults().getUV()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BLSaveOpRecord2(object, 3);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
        }
    }

    /**
     * Handles the two local actions registered in onResume: disconnects and device status
     * responses.
     */
    private class mReceivier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_DEVICE_DISCONNECTED".equals(intent.getAction())) {
                // This activity is not finished here; onPause then cancels the timer and
                // unregisters this receiver.
                DrierUIHelper.startDrierMainActivity(DrierStandbyActivity.this);
            }
            if ("ACTION_RESPONSE_RECEIVED".equals(intent.getAction())) {
                // Re-reads the latest device state so that both the navigation below and later
                // uploads use current values.
                bean = (DrierSetBean) CommonBluetoothService.getBean();
                MyLog.e("sw", (int) bean.getVolume() + ("====volume"));
                MyLog.e("sw", (int) bean.getWind() + ("====wind"));
                MyLog.e("sw", (int) bean.getTemp() + ("====temp"));
                // Pattern 3: wind 2 or 3 opens the public display in mode "2", and wind 1 opens
                // blow-hair. Any other wind value keeps this screen waiting.
                if (DrierGetStatusService.getDrierPattern() == 3) {
                    if (bean.getWind() == 2 || bean.getWind() == 3) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        DrierGetStatusService.setmDrierCome(1);
                        DrierUIHelper.startDrierPublicDisplayActivity(DrierStandbyActivity.this, mList, "2");
                        finish();
                    } else if (bean.getWind() == 1) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Coming from a screen that passed "1" leaves the come flag unchanged.
                        if (!from.equals("1"))
                            DrierGetStatusService.setmDrierCome(1);
                        DrierUIHelper.startDrierModeBlowHairActivity(DrierStandbyActivity.this, mList);
                        finish();
                    }
                } else if (DrierGetStatusService.getDrierPattern() == 2) {
                    // Pattern 2 opens the public display when temp 2 is paired with wind 2 or 3,
                    // or when temp 1 or 6 is paired with wind 1. Neither case sets the come flag.
                    if (bean.getTemp() == 2 && (bean.getWind() == 2 || bean.getWind() == 3)) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        DrierUIHelper.startDrierPublicDisplayActivity(DrierStandbyActivity.this, mList, "2");
                        finish();
                    } else if ((bean.getTemp() == 1 || bean.getTemp() == 6) && bean.getWind() == 1) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        DrierUIHelper.startDrierPublicDisplayActivity(DrierStandbyActivity.this, mList, "2");
                        finish();
                    } else if (bean.getWind() == 1 || bean.getWind() == 2 || bean.getWind() == 3) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (!from.equals("1"))
                            DrierGetStatusService.setmDrierCome(1);
                        DrierUIHelper.startDrierModeBlowHairActivity(DrierStandbyActivity.this, mList);
                        finish();
                    }
                } else if (DrierGetStatusService.getDrierPattern() == 1) {
                    // Pattern 1 opens the mode-switch screen for any wind from 1 to 3.
                    if (bean.getWind() == 1 || bean.getWind() == 2 || bean.getWind() == 3) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        DrierGetStatusService.setmDrierCome(1);
                        DrierUIHelper.startDrierModeSwitchActivity(DrierStandbyActivity.this);
                        finish();
                    }
                } else if (DrierGetStatusService.getDrierPattern() == 0) {
                    // Pattern 0: wind 1 opens the public display, and wind 2 or 3 picks the next
                    // screen by hairdryer type.
                    if (bean.getWind() == 1) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        DrierGetStatusService.setmDrierCome(1);
                        DrierUIHelper.startDrierPublicDisplayActivity(DrierStandbyActivity.this, mList, "2");
                        finish();
                    } else if (bean.getWind() == 2 || bean.getWind() == 3) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (!from.equals("1"))
                            DrierGetStatusService.setmDrierCome(1);
                        // Hairdryer type 0 goes to blow-hair; any other type goes to mode switch.
                        if (DrierGetStatusService.getDrierHairdryerType() == 0)
                            DrierUIHelper.startDrierModeBlowHairActivity(DrierStandbyActivity.this, mList);
                        else
                            DrierUIHelper.startDrierModeSwitchActivity(DrierStandbyActivity.this);
                        finish();
                    }
                }
            }
        }
    }


    /**
     * The timer is cancelled and set to null here, and onResume does not restart it, so once the
     * screen is paused the five-minute timeout is gone for good.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLocalBroadcastManager != null) {
            //取消监听广播
            mLocalBroadcastManager.unregisterReceiver(mReceivier);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The null check makes this a no-op when onPause or a click has already cancelled the timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        Back();
    }

    /**
     * Gives other screens the step list shared through the static field. It may be null if
     * onCreate received no list.
     */
    public static List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList() {
        return mList;
    }

    /**
     * Used by both back_btn and the system back key. It cancels the timer and opens the main
     * screen with mode "2" and the step list, without finishing this activity.
     */
    public void Back() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        DrierUIHelper.DrierMain2Activity(DrierStandbyActivity.this, "2", mList);
    }
}

/*
 * Shows a prompt telling the user which gear to set the hair dryer switch to for the current drier
 * pattern, then reacts to Bluetooth status broadcasts and opens the next screen once the reported
 * wind level fits. The prompt text comes from DrierGetStatusService.getDrierPattern(), set in init
 * and again in onCreate when the "come" extra is "2". A 30-second CountDownTimer opens the finish
 * screen if nothing happens first. For come "2" it is created in onCreate; for come "1" startTime
 * creates it on the first nonzero wind report. Receivers are registered in onResume and removed in
 * onPause, and the timer is restarted in onResume and cancelled in onPause and onDestroy.
 * Separately, a background thread looks up a save number in a raw JSON table and uploads a
 * 186-slot usage record; when that upload succeeds, a second record with weather data follows.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.broadcast.BootBroadcastReceiver;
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

public class DrierPublicDisplayActivity extends Activity {

    private LocalBroadcastManager broadcastManager;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * One receiver instance handles both the response and the disconnect actions. It is registered
     * only while Bluetooth is connected.
     */
    private mReceivier receivier = null;
    /**
     * Replaced in onCreate by the "infoListBean" extra and handed on to the next screens. The
     * receiver reads its first and last elements, so it must be non-empty whenever those branches
     * run.
     */
    private List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<>();
    /**
     * Taken from the "come" extra, either "1" or "2" here. It is dereferenced without a null
     * check, so the launching intent must supply it.
     */
    private String come;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.textView3)
    TextView textView3;
    @Bind(R.id.textView4)
    TextView textView4;
    private DrierSetBean drierSetBean;
    /**
     * Both default to the empty string so that the equals checks below still work when the extra
     * is missing.
     */
    private String temp = "";
    private String from = "";
    /**
     * Set by the background thread in JsonDataToString before the first upload is sent, then read
     * by OnResultListener when that upload succeeds.
     */
    private String mode;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_public_display);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        // Both header buttons that this screen does not use are hidden. The back button stays
        // visible unless come is "2".
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.GONE);
        // Holds the last Bluetooth status. It is refreshed on every ACTION_RESPONSE_RECEIVED and
        // also feeds the lookup key in JsonDataToString.
        drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
        receivier = new mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        mList = (List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean>) getIntent().getSerializableExtra("infoListBean");
        // Uses the bound TextViews, so it must come after ButterKnife.bind. For come "2" the text
        // it sets is written again just below.
        init();
        come = getIntent().getStringExtra("come");
        if (getIntent().getStringExtra("temp") != null) {
            temp = getIntent().getStringExtra("temp");
        }
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        // A come value of "2" hides both navigation buttons and shows the prompt panel, so the
        // user can only move the switch or wait for the timer. For pattern 2 the text depends on
        // temp: "1" asks for gear [I] and "2" asks for [III] or [II]. Any other temp leaves the
        // layout's own text in place.
        if (come.equals("2")) {
            linearLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.more_btn).setVisibility(View.GONE);
            findViewById(R.id.back_btn).setVisibility(View.GONE);
            if (DrierGetStatusService.getDrierPattern() == 0) {
                tvContent.setText("请将档位调节至[III]或[II] ");
                textView2.setText("1智能热风和冷热交替只能在[III]或[II]档才能使用");
                textView3.setText("2[自动吹风]模式下无需手动调节风温");
                textView4.setVisibility(View.GONE);
            }
            if (DrierGetStatusService.getDrierPattern() == 2 && temp.equals("1")) {
                tvContent.setText("请将档位调节至[I]档 ");
                textView2.setText("1发梢模式只能在[I]档下使用");
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
            }
            if (DrierGetStatusService.getDrierPattern() == 2 && temp.equals("2")) {
                tvContent.setText("请将档位调节至[III]或[II] ");
                textView2.setText("1智能热风和冷热交替只能在[III]或[II]档才能使用");
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
            }

            if (DrierGetStatusService.getDrierPattern() == 3) {
                tvContent.setText("请将档位调节至[I]档 ");
                textView2.setText("1肌肤模式仅能在[I]档下使用");
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
            }

            // Thirty seconds with no per-tick work. If the switch is not moved in time, the finish
            // screen opens. onPause cancels the timer and onResume starts it again.
            countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    DrierUIHelper.startDrierFinishActivity(DrierPublicDisplayActivity.this, mList);
                    finish();
                }
            };
            countDownTimer.start();
        }
        // Runs on every creation, whatever come is, starting the usage upload chain.
        JsonDataToString();

    }

    /**
     * Stays null unless come is "2" or startTime has run. onResume and onPause check it for null.
     */
    private CountDownTimer countDownTimer;
    private DrierSetBean logbean = new DrierSetBean();

    /**
     * Only patterns 3 and 0 change the text. Pattern 3 asks for gear [I] for skin mode; pattern 0
     * asks for [III] or [II] and also sets the heading. Other patterns keep the layout defaults.
     */
    private void init() {
        if (DrierGetStatusService.getDrierPattern() == 3) {
            tvContent.setText("请将档位调节至[I]档 ");
            textView2.setText("1肌肤模式仅能在[I]档下使用");
            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }
        if (DrierGetStatusService.getDrierPattern() == 0) {
            tvContent.setText("请将档位调节至[III]或[II] ");
            textView.setText("温馨提示");
            textView2.setText("1智能热风和冷热交替只能在[III]或[II]档才能使用");
            textView3.setText("2[自动吹风]模式下无需手动调节风温");
            textView4.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.back_btn, R.id.more_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.more_btn:
                DrierUIHelper.startDrierMoreActivity(this);
                break;
        }
    }

    /**
     * Calling cancel then start makes the timer count the full 30 seconds again, so leaving and
     * returning resets the countdown instead of resuming it. When Bluetooth is not connected, no
     * receiver is registered and only the timer can move this screen on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        if (!DrierUIHelper.isBlueConnect(this)) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();//接收响应广播
        intentFilter.addAction("ACTION_RESPONSE_RECEIVED");
        broadcastManager.registerReceiver(receivier, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();//监听蓝牙断开广播
        intentFilter2.addAction("ACTION_DEVICE_DISCONNECTED");
        broadcastManager.registerReceiver(receivier, intentFilter2);
    }

    /**
     * LocalBroadcastManager does nothing when asked to unregister a receiver it does not hold, so
     * this line does no harm when onResume returned before registering.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receivier);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receivier);
        }
    }

    /**
     * Ignores both outcomes, which ends the upload chain after the second record.
     */
    private class OnResultListener2 implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE pType, String data) {
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE pType, int errCode) {
        }
    }

    /**
     * Handles the first upload. On success it builds the session summary and sends it as the
     * second record, with flag 3.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE pType, String data) {
            // This static value must already be set by the start screen, because its results are
            // read below without a null check.
            DrierWeatherInfoBean weatherInfoBean = DrierStartActivity.getWeatherInfoBean();
            JSONObject jsonObject = new JSONObject();
            try {
                // The numeric values are turned into strings, and mode is the save number found by
                // the background thread.
                jsonObject.put("mode", mode)//模式
                        .put("date", DrierGetStatusService.getDate())//日期
                        .put("time", DrierGetStatusService.getTime())//时间
                        .put("timeLength", DrierGetStatusService.getLogTime())//时长
                        .put("roomTemp", String.valueOf(drierSetBean.getRoomTemp()))//温度
                        .put("outSideTemp", String.valueOf(weatherInfoBean.getResults().getTemperature()))//外部温度
                        .put("city", SharedPreferenceUtil.get(DrierPublicDisplayActivity.this, "DRIER_LOCATION_CITY", ""))//城市
                        .put("weather", weatherInfoBean.getResults().getWeather())//天气
                        .put("weatherUV", String.valueOf(weatherInfoBean.getResults().getUV()));//紫外线
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BLSaveOpRecord2(jsonObject, 3);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE pType, int errCode) {
        }
    }

    /**
     * Runs off the main thread. It reads the raw table, builds a lookup key from the current
     * settings, finds the matching save number in mode, and uploads per-slot durations with flag
     * 2.
     */
    private void JsonDataToString() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStreamReader is = null;
                String jsontemp = "";
                BufferedReader bufferedReader = null;
                try {
                    is = new InputStreamReader(getResources().openRawResource(R.raw.hairdrytemp), "UTF-8");
                    bufferedReader = new BufferedReader(is);
                    StringBuilder result = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }
                    jsontemp = result.toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Gson gson = new Gson();
                DrierStatisticsBean drierStatisticsBean = new DrierStatisticsBean();
                drierStatisticsBean = gson.fromJson(jsontemp, DrierStatisticsBean.class);
                String id = "";
                // Parts are joined with no separator, so the key must equal a table id character
                // for character. Example for pattern 0 with type 1, room 25, log temp 3, wind 2,
                // volume 1, length 2: "0"+"1"+"25"+"3"+"2"+"1"+"2" gives "01253212". Other
                // patterns leave out type and room temperature. For instance, pattern 2 with log
                // temp 1, wind 3, volume 0, length 1 gives "21301".
                if (DrierGetStatusService.getDrierPattern() == 0) {
                    id = "0" + String.valueOf(DrierGetStatusService.getDrierHairdryerType()) +//吹风筒机型
                            String.valueOf(drierSetBean.getRoomTemp()) +//室内温度
                            String.valueOf(DrierGetStatusService.getLogTemp()) +//日志差温
                            DrierGetStatusService.getWind() +//风量
                            String.valueOf(drierSetBean.getVolume()) +
                            String.valueOf(drierSetBean.getLength());//头发长短
                } else {
                    id = String.valueOf(DrierGetStatusService.getDrierPattern()) +//操作模式
                            String.valueOf(DrierGetStatusService.getLogTemp()) +//日志差温
                            DrierGetStatusService.getWind() +//风量
                            String.valueOf(drierSetBean.getVolume()) +
                            String.valueOf(drierSetBean.getLength());//头发长短
                }
                MyLog.e("=NetRequestMgr=d", id);
                // On a match, mode takes that entry's save number and the search stops. The
                // per-slot upload below then runs with that mode.
                for (int i = 0; i < drierStatisticsBean.getList().size(); i++) {
                    if (drierStatisticsBean.getList().get(i).getId().equals(id)) {
                        mode = drierStatisticsBean.getList().get(i).getParams().getSaveNum();
                        break;
                    } else {
                        // Each miss before a match writes "185", and a later match overwrites it.
                        // With no match at all, slot 185 receives the time.
                        mode = "185";
                    }
                }
                JSONObject jsonObject = new JSONObject();
                // Builds keys "0" to "185", 186 slots in all. The slot numbered by mode gets the
                // log time and the rest get 0, then slot 184 is set to the log time as well. For
                // example, mode "12" gives nonzero values in slots 12 and 184 only. mode must
                // parse as an integer.
                for (int i = 0; i <= 185; i++) {
                    try {
                        if (Integer.valueOf(mode) == i) {
                            jsonObject.put(i + "", DrierGetStatusService.getLogTime());
                        } else {
                            jsonObject.put(i + "", 0);
                        }
                        if (i == 184) {
                            jsonObject.put(i + "", DrierGetStatusService.getLogTime());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Stops filling slots, so every slot after the failing one is left out of
                        // the object.
                        break;
                    }
                }
                // A log time of zero sends nothing. In that case the weather record in
                // OnResultListener never follows either.
                if (DrierGetStatusService.getLogTime() != 0) {
                    BLSaveOpRecord(jsonObject, 2);
                }
            }
        }).start();
    }

    private class mReceivier extends BootBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A disconnect returns to the main screen. Unlike most branches below, it does not
            // finish this one.
            if ("ACTION_DEVICE_DISCONNECTED".equals(intent.getAction())) {
                DrierUIHelper.startDrierMainActivity(DrierPublicDisplayActivity.this);
            }
            if ("ACTION_RESPONSE_RECEIVED".equals(intent.getAction())) {
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                // Only for come "1": the first nonzero wind report starts the 30-second timer, and
                // the startTime flag stops later reports from restarting it.
                if (come.equals("1")) {
                    if (drierSetBean.getWind() != 0) {
                        if (!startTime) {
                            startTime();
                            startTime = true;
                        }
                    }
                }
                MyLog.e("sw", (int) drierSetBean.getTemp() + "===temp");
                MyLog.e("sw", (int) drierSetBean.getWind() + "===wind");
                MyLog.e("sw", (int) drierSetBean.getVolume() + "===volume");

                // For pattern 3, skin mode needs gear [I], which is wind 1. Wind 2 or 3 shows the
                // prompt again. The standby check compares against text with no trailing space,
                // while init sets the same text with a trailing space, so it only fires after this
                // receiver has shown the prompt itself.
                if (DrierGetStatusService.getDrierPattern() == 3) {
                    if (drierSetBean.getWind() == 1) {
                        DrierUIHelper.startDrierModeBlowHairActivity(DrierPublicDisplayActivity.this, mList);
                        finish();
                    }
                    if (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3) {
                        tvContent.setText("请将档位调节至[I]档");
                        textView2.setText("1肌肤模式仅能在[I]档下使用");
                        textView3.setVisibility(View.GONE);
                        textView4.setVisibility(View.GONE);
                        findViewById(R.id.more_btn).setVisibility(View.GONE);
                        findViewById(R.id.back_btn).setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    if (come.equals("1")) {
                        if (drierSetBean.getWind() == 0) {
                            if (tvContent.getText().toString().equals("请将档位调节至[I]档")) {
                                DrierUIHelper.startDrierStandbyActivity(DrierPublicDisplayActivity.this, mList);
                                finish();
                            }
                        }
                    }
                } else if (DrierGetStatusService.getDrierPattern() == 0) {
                    // For pattern 0, gear [I] is the wrong gear and shows the prompt. Gear II or
                    // III moves on: dryer type 0 goes to the blow-hair screen and type 1 goes to
                    // the mode switch screen.
                    if (drierSetBean.getWind() == 1) {
                        tvContent.setText("请将档位调节至[III]或[II]");
                        textView2.setText("1智能热风和冷热交替只能在[III]或[II]档才能使用");
                        textView3.setText("2[自动吹风]模式下无需手动调节风温");
                        textView4.setVisibility(View.GONE);
                        findViewById(R.id.more_btn).setVisibility(View.GONE);
                        findViewById(R.id.back_btn).setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    } else if (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3) {
                        if (DrierGetStatusService.getDrierHairdryerType() == 0) {
                            // When the last step's wind is 0, the log difference temperature is
                            // set to -1 before leaving. This reads the last element, so mList must
                            // not be empty.
                            if (mList.get(mList.size() - 1).getWind() == 0) {
                                if (DrierGetStatusService.getDrierPattern() == 0) {
                                    DrierGetStatusService.setLogDifferenceTemp(-1);
                                }
                            }
                            DrierUIHelper.startDrierModeBlowHairActivity(DrierPublicDisplayActivity.this, mList);
                            finish();
                        } else if (DrierGetStatusService.getDrierHairdryerType() == 1) {
                            if (mList.get(mList.size() - 1).getWind() == 0) {
                                if (DrierGetStatusService.getDrierPattern() == 0) {
                                    DrierGetStatusService.setLogDifferenceTemp(-1);
                                }
                            }
                            DrierUIHelper.startDrierModeSwitchActivity(DrierPublicDisplayActivity.this);
                            finish();
                        }
                    }
                    if (come.equals("1")) {
                        if (drierSetBean.getWind() == 0) {
                            if (tvContent.getText().toString().equals("请将档位调节至[III]或[II]")) {
                                textView2.setText("1智能热风和冷热交替只能在[lll] 或[ll] 档才能使用 ");
                                DrierUIHelper.startDrierStandbyActivity(DrierPublicDisplayActivity.this, mList);
                                finish();
                            }
                        }
                    }

                } else if (DrierGetStatusService.getDrierPattern() == 1) {
                    if (drierSetBean.getWind() == 1 || drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3) {
                        DrierUIHelper.startDrierModeSwitchActivity(DrierPublicDisplayActivity.this);
                        finish();
                    }
                } else if (DrierGetStatusService.getDrierPattern() == 2) {
                    if (drierSetBean.getWind() == 1 || drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3) {
                        if (come.equals("1")) {
                            // The first step wants wind 2 while the switch is at II or III, or
                            // wants wind 1 or 6 while it is at I. Each case reopens this screen
                            // with a different set of extras, and return stops the checks below.
                            if (mList.get(0).getWind() == 2 && (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3)) {
                                // Opens another copy of this screen and finishes this one.
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierPublicDisplayActivity.this, mList, "2", "1", "1");
                                finish();
                                return;
                            }
                            if ((mList.get(0).getWind() == 1 || mList.get(0).getWind() == 6) && drierSetBean.getWind() == 1) {
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierPublicDisplayActivity.this, mList, "2", "2", "1");
                                finish();
                                return;
                            }
                        }
                        // A matching temp and gear records where the user came from (3 when from
                        // is "2", otherwise 4) and then opens the blow-hair screen.
                        if (temp.equals("1") && drierSetBean.getWind() == 1) {
                            if (from.equals("2")) {
                                DrierGetStatusService.setmDrierCome(3);
                            } else {
                                DrierGetStatusService.setmDrierCome(4);
                            }
                            DrierUIHelper.startDrierModeBlowHairActivity(DrierPublicDisplayActivity.this, mList);
                            finish();
                        } else if (temp.equals("2") && (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3)) {
                            if (from.equals("2")) {
                                DrierGetStatusService.setmDrierCome(3);
                            } else {
                                DrierGetStatusService.setmDrierCome(4);
                            }
                            DrierUIHelper.startDrierModeBlowHairActivity(DrierPublicDisplayActivity.this, mList);
                            finish();
                        } else {
                            // A temp that does not match the gear keeps waiting on this screen. An
                            // empty temp falls through, so any nonzero gear opens the blow-hair
                            // screen without setting mDrierCome.
                            if (temp.equals("1") && (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3)) {
                                return;
                            }
                            if (temp.equals("2") && drierSetBean.getWind() == 1) {
                                return;
                            }
                            DrierUIHelper.startDrierModeBlowHairActivity(DrierPublicDisplayActivity.this, mList);
                            finish();
                        }
                    }
                }

                // Checked after the pattern branches. For come "2", turning the dryer off leads to
                // the standby screen with extra "1".
                if (drierSetBean.getWind() == 0) {
                    if (come.equals("2")) {
                        DrierUIHelper.startDrierStandbyActivity(DrierPublicDisplayActivity.this, mList, "1");
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Replaces countDownTimer, so onResume and onPause now act on this timer.
     */
    public void startTime() {
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                DrierUIHelper.startDrierFinishActivity(DrierPublicDisplayActivity.this, mList);
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Set once the come "1" timer has started. It is never reset.
     */
    private boolean startTime = false;

    /**
     * Sends the per-slot record with the account id and the stored device id. A successful reply
     * goes to OnResultListener, which sends the second record.
     */
    public void BLSaveOpRecord(Object stepList, int flag) {
        NetRequestMgr mMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());//登录账号
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        params.put("stepList", stepList);
        params.put("flag", flag);
        mMgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, params, new DrierPublicDisplayActivity.OnResultListener(), true);
    }

    /**
     * Sends with the same parameters as BLSaveOpRecord, but the reply goes to OnResultListener2,
     * so nothing more follows.
     */
    public void BLSaveOpRecord2(Object stepList, int flag) {
        NetRequestMgr mMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());//登录账号
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        params.put("stepList", stepList);
        params.put("flag", flag);
        mMgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, params, new DrierPublicDisplayActivity.OnResultListener2(), true);
    }

}

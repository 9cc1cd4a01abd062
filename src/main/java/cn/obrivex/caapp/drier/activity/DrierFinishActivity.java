/*
 * Shows the result screen after a drying run. It takes the step list passed in the intent and the
 * device state held by the Bluetooth service, filters and totals the steps, shows hair length,
 * style and total time, and sends a set-parameters command to the device. During creation a
 * background thread builds a usage record keyed by a mode id and uploads it, and a successful
 * first upload triggers a second one with date, weather and room data. A 20 second timer, the back
 * button and the back key each leave the screen, while the next button cancels the timer and opens
 * name input for the steps. Much of the shared state is read and written through static getters
 * and setters of DrierGetStatusService.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.obrivex.caapp.drier.adapter.DrierFinishAdapter;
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

public class DrierFinishActivity extends Activity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.next_btn)
    TextView nextBtn;
    @Bind(R.id.im_head)
    ImageView imHead;
    @Bind(R.id.tv_head)
    TextView tvHead;
    @Bind(R.id.im2_head)
    ImageView im2Head;
    @Bind(R.id.tv2_head)
    TextView tv2Head;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_canshu)
    TextView tvCanshu;
    @Bind(R.id.ll_canshu)
    LinearLayout llCanshu;
    private String come;
    private List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<>();
    private DrierFinishAdapter mDrierFinishAdapter;
    private CountDownTimer countDownTimer;
    /**
     * Set in init when the pattern is not 1. When true, leaving the screen empties mList and
     * stores the current bean's temperature in the service.
     */
    private boolean isClear = false;//是否情况缓存的list
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Device state from the Bluetooth service, replaced whenever a response broadcast arrives;
     * init, the timer, Back and the upload code all read it.
     */
    private DrierSetBean drierSetBean;
    private mReceivier receivier = null;
    private LocalBroadcastManager broadcastManager;
    private CountDownTimer countDownTimer2;
    /**
     * Sum of step times taken before filtering. The time shown on screen comes from a separate
     * local total computed after filtering.
     */
    private int timeLength=0;//总时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_finish);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        receivier = new mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The bean is dereferenced in init and in the mode-id builder without a null check, so the
        // service must already hold one here.
        drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
        mList = (List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean>) getIntent().getSerializableExtra("infoListBean");
        // If the service's error flag is set, the passed steps are discarded, so the screen shows
        // no steps, a total of 0min, and no next button.
        if(DrierGetStatusService.isIsError()){//判断是出错
            mList.clear();
        }

        // Starts the background record upload. It reads service state and drierSetBean but not
        // mList, so running it before the filtering does not change what it sends.
        JsonDataToString();//生成模式ID用于列表单独模块存储
        for(int i=0;i<mList.size();i++){
            timeLength=timeLength+mList.get(i).getTime();
        }
        /******************************List数据修复************************************/
        if(DrierGetStatusService.getDrierPattern()==1||(DrierGetStatusService.getDrierPattern()==0&&DrierGetStatusService.getDrierHairdryerType()==1)) {
            // Walks backwards so that removing an element does not shift the indices still to be
            // checked. Steps of 5 or less are dropped when the pattern is 1, or when it is 0 with
            // hairdryer type 1.
            for (int i = mList.size() - 1; i >= 0; i--) {
                if (mList.get(i).getTime() <= 5) {
                    mList.remove(i);
                }
            }
        }
            // Steps with zero time are removed for every pattern.
            for (int i = mList.size() - 1; i >= 0; i--) {
                if (mList.get(i).getTime() == 0) {
                    mList.remove(i);
                }
            }
        // This local shadows the field and sums only the filtered steps, which is the total
        // displayed.
        int timeLength=0;
        for(int i=0;i<mList.size();i++){
            timeLength=timeLength+mList.get(i).getTime();
        }
        // Splits the seconds into minutes and a remainder. A total of 120 shows 2min, 125 gives
        // shenyu 5 and minute 2 and so shows 2min5s, and 45 gives minute 0 and so shows only 45s.
        int shenyu=timeLength%60;
        if(shenyu==0){
            tvTime.setText(timeLength/60+"min");
        }else{
            int min=(timeLength-shenyu);
            int minute=0;
            if(min>0){
                minute=(min/60)%60;
            }else{
                minute=0;
            }
            String sec=shenyu+"s";
            String time=minute+"min"+shenyu+"s";
            if(minute==0){
           tvTime.setText(sec);
            }else {
           tvTime.setText(time);
            }
        }

        // The next button, which opens name input for the steps, appears only in pattern 1 and
        // only if at least one step survived filtering.
        if (DrierGetStatusService.getDrierPattern() == 1) {
            if(mList.size()!=0){
            nextBtn.setVisibility(View.VISIBLE);
            }
        }
        init();
        // Fires once after 20 seconds. onTick is empty, so only onFinish matters, and both the
        // next button and onDestroy cancel it.
        countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Asks the Bluetooth service to upload its log, passing a fresh empty bean as the
                // object.
                Intent in = new Intent(DrierFinishActivity.this, CommonBluetoothService.class);
                in.putExtra("action", "action_upload_log_msg");
                in.putExtra("object", new DrierSetBean());
                DrierFinishActivity.this.startService(in);
                DrierGetStatusService.setmDrierCome(0);
                if (isClear) {
                    mList.clear();
                    DrierGetStatusService.setmTemp(drierSetBean.getTemp());
                }
                // The single | evaluates all three tests but gives the same result as ||. In
                // patterns 2 and 3, or pattern 0 with hairdryer type 0, the blow-hair screen is
                // closed through its static reference, which must then be non-null.
                if ((DrierGetStatusService.getDrierPattern() == 0 && DrierGetStatusService.getDrierHairdryerType() == 0) | DrierGetStatusService.getDrierPattern() == 2 | DrierGetStatusService.getDrierPattern() == 3) {
                    DrierModeBlowHairActivity.mActivity.finish();
                }
                // Wind 0 returns to the main screen. Any other wind forces pattern 1 and opens the
                // second main screen with "3" and the remaining steps, which are empty if isClear
                // was set.
                if (drierSetBean.getWind() == 0) {
                    DrierUIHelper.startDrierMainActivity(DrierFinishActivity.this);
                    finish();//        直接回到首页，模式是当时所选
                } else {
                    DrierGetStatusService.setDrierPattern(1);
                    DrierUIHelper.DrierMain2Activity(DrierFinishActivity.this, "3", mList);
                    finish();
                }
            }
        };
        countDownTimer.start();
        // Sets the service's error flag, which the check near the top of onCreate reads. If the
        // flag is still set the next time this screen is created, the passed steps are dropped.
        DrierGetStatusService.setIsError(true);
    }

    private void init() {
        // Lengths 0, 1 and 2 each copy the value into the service's head setting and show a
        // matching label and icon. Any other value leaves these views as the layout defines them.
        if (drierSetBean.getLength() == 0) {
            DrierGetStatusService.setmHead(0);
            tvHead.setText("短发");
            imHead.setImageResource(R.drawable.drier_length_short_uncheck);
        } else if (drierSetBean.getLength() == 1) {
            DrierGetStatusService.setmHead(1);
            tvHead.setText("中发");
            imHead.setImageResource(R.drawable.drier_length_mid_uncheck);

        } else if (drierSetBean.getLength() == 2) {
            DrierGetStatusService.setmHead(2);
            tvHead.setText("长发");
            imHead.setImageResource(R.drawable.drier_length_long_uncheck);

        }
        // Volume values 0 to 4 each pick a label and icon for the second header, and other values
        // leave it unchanged.
        if (drierSetBean.getVolume() == 4) {
            tv2Head.setText("防紫外线模式");
            im2Head.setImageResource(R.drawable.drier_pattern_violet_uncheck);
        } else if (drierSetBean.getVolume() == 3) {
            tv2Head.setText("日常护理模式");
            im2Head.setImageResource(R.drawable.drier_pattern_nursing_uncheck);
        } else if (drierSetBean.getVolume() == 2) {
            tv2Head.setText("水润模式");
            im2Head.setImageResource(R.drawable.drier_pattern_water_uncheck);
        } else if (drierSetBean.getVolume() == 0) {
            tv2Head.setText("服帖");
            im2Head.setImageResource(R.drawable.drier_volume_down_check);
        } else if (drierSetBean.getVolume() == 1) {
            tv2Head.setText("蓬松");
            im2Head.setImageResource(R.drawable.drier_volume_up_check);
        }
        if (DrierGetStatusService.getDrierPattern() == 3) {
            tvCanshu.setVisibility(View.GONE);

            llCanshu.setVisibility(View.GONE);
        }

        // The adapter is given the same list object that mList refers to, so later clearing of
        // mList affects the adapter's data too.
        mDrierFinishAdapter = new DrierFinishAdapter(mList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mDrierFinishAdapter);
        // Any pattern other than 1 marks the list to be cleared on leaving, so only pattern 1
        // carries its steps to the next screen.
        if(DrierGetStatusService.getDrierPattern()!=1){
            isClear=true;
        }
        // Both branches send the same set-parameters command, built with cmd 0xA1, mode 1, and -1
        // for manual mode, length and volume. They differ only in temperature, which is fixed at 3
        // for pattern 3 and copied from the device bean otherwise.
        if (DrierGetStatusService.getDrierPattern() == 3) {
            Intent in = new Intent(this, CommonBluetoothService.class);
            in.putExtra("action", "action_set_params");
            DrierSetBean bean = new DrierSetBean();
            bean.setCmd((byte) 0xA1);
            bean.setMode((byte) 1);
            bean.setModeManual((byte) -1);
            bean.setTemp((byte) 3);
            bean.setLength((byte) -1);
            bean.setVolume((byte) -1);
            in.putExtra("object", bean);
            startService(in);
        } else {
            Intent in = new Intent(this, CommonBluetoothService.class);
            in.putExtra("action", "action_set_params");
            DrierSetBean bean = new DrierSetBean();
            bean.setCmd((byte) 0xA1);
            bean.setMode((byte) 1);
            bean.setModeManual((byte) -1);
            bean.setTemp(drierSetBean.getTemp());
            bean.setLength((byte) -1);
            bean.setVolume((byte) -1);
            in.putExtra("object", bean);
            startService(in);
        }


    }


    /**
     * Mode id found by the background lookup. It is written on that thread and read later, when
     * the first upload succeeds.
     */
    private String mode;//模式ID

    @OnClick({R.id.back_btn, R.id.more_btn, R.id.next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                Back();
                break;
            case R.id.more_btn:
                DrierUIHelper.startDrierMoreActivity(this);
                break;
            // Cancels and drops the timer before leaving, so the screen does not navigate on its
            // own while the user names the steps. onDestroy then skips its own cancel.
            case R.id.next_btn:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                DrierUIHelper.startDrierNameInputActivity(this,mList);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a Bluetooth connection, no receiver is registered.
        if (!DrierUIHelper.isBlueConnect(this)) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RESPONSE_RECEIVED");

        // The receiver is registered once per action, and onReceive tells the two apart by the
        // action string.
        broadcastManager.registerReceiver(receivier, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("ACTION_DEVICE_DISCONNECTED");
        broadcastManager.registerReceiver(receivier, intentFilter2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (broadcastManager != null) {
            // One unregister call removes every filter registered for this receiver.
            broadcastManager.unregisterReceiver(receivier);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timer so that it cannot start services or open screens after the
        // activity is gone.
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
     * A device response refreshes drierSetBean from the service. A disconnect opens the main
     * screen without finishing this activity.
     */
    private class mReceivier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_RESPONSE_RECEIVED".equals(intent.getAction())) {
                DrierSetBean bean = (DrierSetBean) CommonBluetoothService.getBean();
                drierSetBean = bean;
            }
            if ("ACTION_DEVICE_DISCONNECTED".equals(intent.getAction())) {
                DrierUIHelper.startDrierMainActivity(DrierFinishActivity.this);
            }
        }
    }

    /**
     * On a new thread, reads the raw JSON table and picks the entry whose id matches a key built
     * from the current settings. It then uploads a 186-slot record with the log time in the
     * matched slot.
     */
    private void JsonDataToString() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                InputStreamReader isr = null;
                BufferedReader br = null;
                try {
                    // Lines are joined without separators, which keeps the JSON valid because line
                    // breaks in it are only whitespace.
                    isr = new InputStreamReader(DrierFinishActivity.this.getResources().openRawResource(R.raw.hairdrytemp), "UTF-8");
                    br = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    result = sb.toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        isr.close();
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                MyLog.e("=NetRequestMgr=f", "");
                Gson gson = new Gson();
                DrierStatisticsBean drierStatisticsBean = new DrierStatisticsBean();
                drierStatisticsBean = gson.fromJson(result, DrierStatisticsBean.class);
                String id = "";
                String idall5 = "";
                // The key is the digits of several settings joined together, and pattern 0 adds a
                // leading 0 plus the hairdryer type and room temperature. For example, pattern 0
                // with type 1, room temp 2, log temp 3, wind 1, volume 0 and length 2 gives
                // 0123102, while pattern 2 with the same last four values gives 23102.
                if (DrierGetStatusService.getDrierPattern() == 0) {
                    idall5 = "0" + String.valueOf(DrierGetStatusService.getDrierHairdryerType()) + String.valueOf(drierSetBean.getRoomTemp()) + String.valueOf(DrierGetStatusService.getLogTemp()) + DrierGetStatusService.getWind() + drierSetBean.getVolume() + drierSetBean.getLength();
                } else {
                    idall5 = DrierGetStatusService.getDrierPattern() + String.valueOf(DrierGetStatusService.getLogTemp()) + DrierGetStatusService.getWind() + drierSetBean.getVolume() + drierSetBean.getLength();
                }
                // On a match, the entry's saveNum becomes mode and the loop stops. Each mismatch
                // sets 185, so with no match mode ends as 185.
                for (int j = 0; j < drierStatisticsBean.getList().size(); j++) {
                    id = drierStatisticsBean.getList().get(j).getId();
                    if (id.equals(idall5)) {
                        mode = drierStatisticsBean.getList().get(j).getParams().getSaveNum();
                        break;
                    }else{
                        mode="185";
                    }

                }
                JSONObject object = new JSONObject();
                // Fills keys 0 through 185. The key equal to mode gets the log time and the rest
                // get 0, and key 184 is then always set to the log time. For mode 12, keys 12 and
                // 184 hold the log time; for mode 185, keys 184 and 185 do.
                for (int i = 0; i <= 185; i++) {
                    try {
                        if (Integer.valueOf(mode) == i) {
                            object.put("" + i, DrierGetStatusService.getLogTime());
                        } else {
                            object.put("" + i, 0);
                        }
                        if (i == 184) {
                            object.put("" + i, DrierGetStatusService.getLogTime());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error stops the filling, and whatever was built so far is still
                        // sent.
                        break;
                    }

                }

                // Sent as flag 2. Its success callback sends the follow-up detail record as flag
                // 3.
                BLSaveOpRecord(object, 2);
            }
        }).start();
    }

    /********************************NET*/
    public void BLSaveOpRecord(Object stepList, int flag) {
        // Sends stepList, the user id, the stored device id and the flag as a save-record request,
        // with the result going to OnResultListener.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);

        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        params.put("stepList", stepList);
        params.put("flag", flag);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, params, new OnResultListener(), true);
    }

    /**
     * Only a successful first upload leads to the second one, and a failure does nothing.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            // Weather comes from a static bean on the start screen, and both it and its results
            // must be non-null here.
            DrierWeatherInfoBean Bean = DrierStartActivity.getWeatherInfoBean();
            JSONObject jsonObject = new JSONObject();
            try {
                // Builds the detail record from the mode id, the run's date and time, the log
                // duration, room and outside temperature, the stored city, the weather and the UV
                // value. The temperatures and UV are sent as strings.
                jsonObject.put("mode", mode).put("date", DrierGetStatusService.getDate())
                        .put("time", DrierGetStatusService.getTime()).put("timeLength", DrierGetStatusService.getLogTime()).put("roomTemp", String.valueOf(drierSetBean.getRoomTemp()))
                        .put("outSideTemp", String.valueOf(Bean.getResults().getTemperature())).put("city", SharedPreferenceUtil.get(DrierFinishActivity.this, "DRIER_LOCATION_CITY", "")).put("weather", Bean.getResults().getWeather())
                        .put("weatherUV", String.valueOf(Bean.getResults().getUV()));
            } catch (JSONException e) {
                // On a JSON error, the partly built object is still sent.
                e.printStackTrace();
            }

            BLSaveOpRecord2( jsonObject, 3);

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {


        }
    }
    /**
     * Same request as BLSaveOpRecord, but its answer goes to OnResultListener2, which ignores both
     * outcomes, so the chain of uploads ends here.
     */
    public void BLSaveOpRecord2(Object stepList, int flag) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);

        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        params.put("stepList", stepList);
        params.put("flag", flag);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, params, new OnResultListener2(), true);
    }
    private class OnResultListener2 implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {


        }
    }

    /**
     * Same clean-up as the timer's onFinish, but here the blow-hair activity is finished inside
     * each wind branch. In the non-zero branch that happens before the pattern is set to 1.
     */
    public void Back() {
         // Unlike the timer's onFinish, this path sends no log-upload request to the Bluetooth
         // service.
         DrierGetStatusService.setmDrierCome(0);
        if (isClear) {
            mList.clear();
            DrierGetStatusService.setmTemp(drierSetBean.getTemp());
        }

        if (drierSetBean.getWind() == 0) {
            if ((DrierGetStatusService.getDrierPattern() == 0 && DrierGetStatusService.getDrierHairdryerType() == 0) | DrierGetStatusService.getDrierPattern() == 2 | DrierGetStatusService.getDrierPattern() == 3) {
                DrierModeBlowHairActivity.mActivity.finish();
            }
            DrierUIHelper.startDrierMainActivity(this);
            finish();//        直接回到首页，模式是当时所选
        } else {
            if ((DrierGetStatusService.getDrierPattern() == 0 && DrierGetStatusService.getDrierHairdryerType() == 0) | DrierGetStatusService.getDrierPattern() == 2 | DrierGetStatusService.getDrierPattern() == 3) {
                DrierModeBlowHairActivity.mActivity.finish();
            }
            DrierGetStatusService.setDrierPattern(1);
            // mList is passed after any clearing above, so for patterns other than 1 the next
            // screen receives an empty list.
            DrierUIHelper.DrierMain2Activity(this, "3", mList);
            finish();
        }
    }
}

/*
 * Shows an animated intro screen for indoor air optimization and decides where its button leads,
 * using three chained network requests. The room-list callback picks a default room in the shared
 * AccountInfo, sets bJump when any room holds at least two devices, then requests the device list.
 * The device-list callback sorts device ids into purifier, system and air-conditioner lists,
 * merges them into airAll, then asks for environment info. That last callback sets runningStatus,
 * which onClick reads together with bJump. onResume also issues these requests directly, so
 * responses from both paths write the same fields.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetEnvInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.AirUiTip;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.CircleProgressBar;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.RoomBean;
import cn.obrivex.caapp.commonui.bean.RoomInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndoorAirOptimizationExperienceActivity extends Activity implements View.OnClickListener {
    private Animation animation;
    private String TAG = "IndoorAirOptimizationExperienceActivity";
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivCenterImage;
    private TextView tvAir;
    private TextView tvairDetail;
    private Button btnImmediateExperience;
    private static CircleProgressBar customCircleProgressBar;
    /**
     * Stays "0" until an environment response reports "1"; "0" sends the button to the prepare
     * screen, any other value to the opening screen.
     */
    private String runningStatus = "0";
    private ImageView back_btn;
    /**
     * Message code that init posts after 700 ms; the handler only passes it to the base class.
     */
    private static int IMAGE = 1;
    private CheckBox cbWarn;
    private LinearLayout llWarn;

    private List<FamilyBean> familyBeanList = new ArrayList<>();
    /**
     * Only ever assigned true, so once any room-list response shows a room with two or more
     * devices, it stays true for this activity instance.
     */
    private boolean bJump = false;
    private List<RoomBean> beans;
    int devCount = 0;
    /**
     * Device id buckets rebuilt on each device-list response; airAll is their merge and is passed
     * to the opening screen.
     */
    private ArrayList<String> airAll, airSystem, airCondiction, airClean;
    /**
     * Ids of devices whose status title is exactly "关" or "开", whatever their type; sent as
     * deviceList in the environment request.
     */
    private ArrayList<String> airAllOn = new ArrayList<>();
    private boolean jump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_air_optimization_experience);
        StatusBarUtil.initTitleBar(this, true);
        // Views must be bound before any response arrives, because the callbacks and onClick use
        // the lists created in init.
        init();
        //请求房间列表接口
        getRoomList();
    }

    /**
     * The response goes to OnResultRoomListener, which continues the chain with getDeviceList.
     */
    private void getRoomList() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("familyId", AccountInfo.getInstance().getFamilyId());
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        mgr.sendRequest(MSG_TYPE.MSG_COMMON_GET_ROOM_LIST, params, new OnResultRoomListener(), true);
    }

    private void init() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        airAll = new ArrayList<>();
        airSystem = new ArrayList<>();
        airCondiction = new ArrayList<>();
        airClean = new ArrayList<>();
        cbWarn = (CheckBox) findViewById(R.id.cb_warn);
        // Each toggle writes the boolean under "KEY_IE_WARIN"; this screen never reads it back.
        cbWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtil.put(getApplicationContext(), "KEY_IE_WARIN",
                        isChecked);
            }
        });
        llWarn = (LinearLayout) findViewById(R.id.ll_warn);
        ivCenterImage = (ImageView) findViewById(R.id.center_image);
        ivLeft = (ImageView) findViewById(R.id.left_image);
        ivRight = (ImageView) findViewById(R.id.right_image);
        tvAir = (TextView) findViewById(R.id.bottom_in_air);
        tvairDetail = (TextView) findViewById(R.id.bottom_in_air_detail);
        btnImmediateExperience = (Button) findViewById(R.id.btn_Immediate_experience);
        btnImmediateExperience.setOnClickListener(this);

        // One Animation field is reused, and each load replaces the previous object; the button
        // and warning row share the same object, so they slide in together.
        animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
        ivLeft.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.right_in);
        ivRight.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.push_air_bottom_in);
        tvAir.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.push_air_detail_bottom_in);
        tvairDetail.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.push_btn_bottom_in);
        btnImmediateExperience.startAnimation(animation);
        llWarn.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.wait_show);
        ivCenterImage.startAnimation(animation);
        handler.sendEmptyMessageDelayed(IMAGE, 700);
    }

    /**
     * Reads the pixel width from the default display's metrics.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_Immediate_experience:
                // Without a qualifying room the tip is shown and the method returns before
                // runningStatus is checked.
                if (bJump == false) {//没有设备数不少于2的房间，提示先配置房间
                    AirUiTip tip = new AirUiTip(this);
                    tip.setTitle("请先给您的设备配置房间,再来体验空质联动", "立即配置");
                    tip.setTvTip("2", this);
                    tip.tipShow();
                    return;
                }
                // Example: status "1" and airAll holding one purifier id starts the opening screen
                // with that one id under "deviceIdList".
                if (runningStatus != null) {
                    if (runningStatus.equals("0")) {
                        startActivity(new Intent(this, IndoorAirOptimizationExperiencePrepareActivity.class));
                    } else {
                        Intent intent = new Intent(this, IndoorAirOptimizationOpeningActivity.class);
                        intent.putStringArrayListExtra("deviceIdList", airAll);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Uses the room id currently in AccountInfo, so when called from the room callback it sees any
     * default room that callback just set.
     */
    private void getDeviceList() {
        Map<String, Object> paramsService = new HashMap<>();
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        paramsService.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        paramsService.put("roomId", AccountInfo.getInstance().getRoomId());
        paramsService.put("familyId", AccountInfo.getInstance().getFamilyId());
        mgr.sendRequest(MSG_TYPE.MSG_AirGetDeviceList, paramsService, new OnDeviceResultListener(), true);
    }

    /**
     * The guard tests airAll but the request sends airAllOn, so a room whose devices all have
     * other status titles sends an empty deviceList.
     */
    private void getData() {
        if (airAll.size() == 0) {
            return;
        }
        Map<String, Object> paramsService = new HashMap<>();
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        paramsService.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        paramsService.put("roomId", AccountInfo.getInstance().getRoomId());
        paramsService.put("deviceList", airAllOn);
        mgr.sendRequest(MSG_TYPE.MSG_AirGetEnvInfo, paramsService, new OnResultListener(), true);
    }

    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        getRoomList();
        getDeviceList();//获取设备列表
        getData();
    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(MSG_TYPE msg_type, String response) {
            Log.d(TAG, "onResponseSuccess");
            // runningStatus changes only when results are present: "1" maps to "1" and any other
            // status maps to "0".
            AirGetEnvInfo airGetEnvInfo = new Gson().fromJson(response, AirGetEnvInfo.class);
            if (airGetEnvInfo.getResults() != null) {
                Log.d(TAG, "onResponseSuccess getRunningMode" + airGetEnvInfo.getResults().getRunningMode() + "getRunningStatus" + airGetEnvInfo.getResults().getRunningStatus());
                if (airGetEnvInfo.getResults().getRunningStatus().equals("1")) {
                    runningStatus = "1";
                } else {
                    runningStatus = "0";
                }
            }
        }

        @Override
        public void onResponseFail(MSG_TYPE msg_type, int i) {
            Log.d(TAG, "onResponseFail" + i);
        }
    }

    private class OnDeviceResultListener implements ResultListener {//设备列表的接口回调
        @Override
        public void onResponseSuccess(MSG_TYPE msg_type, String result) {
            Log.d(TAG, "onResponseSuccessd" + result);
            // Clearing first keeps repeated responses, from onResume and from the chain, from
            // piling up duplicate ids.
            airAll.clear();
            airAllOn.clear();
            airClean.clear();
            airCondiction.clear();
            airSystem.clear();
            GetDeviceList getDeviceList = new Gson().fromJson(result, GetDeviceList.class);
            if (getDeviceList != null && getDeviceList.getResults() != null
                    && getDeviceList.getResults().getDeviceList() != null) {
                for (int i = 0; i < getDeviceList.getResults().getDeviceList().size(); i++) {
                    // Ids are matched by substring in the order "0900", "0810", "0800" and the
                    // first match wins, so an id containing both "0900" and "0800" lands only in
                    // airCondiction; unmatched ids go in no bucket.
                    if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0900")) {
                        airCondiction.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                        Log.d(TAG, "airCondiction" + airCondiction.size());
                    } else if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0810")) {
                        airClean.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                        Log.d(TAG, "airClean" + airClean.size());
                    } else if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0800")) {
                        airSystem.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                    }
                    String statusTitle = getDeviceList.getResults().getDeviceList().get(i).getStatusTitle();
                    // This check is separate from the type match, so an id in no bucket can still
                    // be sent in airAllOn.
                    if ("关".equals(statusTitle) || "开".equals(statusTitle)) {
                        airAllOn.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                    }
                }
                // airAll is built in a fixed order: purifiers, then system devices, then air
                // conditioners; e.g. one "0900" id and one "0800" id give [the "0800" id, the
                // "0900" id].
                if (airClean.size() >= 1) {
                    airAll.addAll(airClean);
                }
                if (airSystem.size() >= 1) {
                    airAll.addAll(airSystem);
                }
                if (airCondiction.size() >= 1) {
                    airAll.addAll(airCondiction);
                }
            }
            // Runs even when parsing yields no list; airAll is then empty and getData returns
            // without a request.
            getData();//立即体验跳转到下一个页面的获取空质数据的综合接口
        }

        @Override
        public void onResponseFail(MSG_TYPE msg_type, int i) {
        }

    }

    private class OnResultRoomListener implements ResultListener {

        @Override
        public void onResponseSuccess(MSG_TYPE arg0, String msg) {
            Log.d(TAG, "roomList" + msg.toString());
            if (!TextUtils.isEmpty(msg) && msg != null) {
                RoomInferBean inferBean = new Gson().fromJson(msg, RoomInferBean.class);
                if (inferBean != null && inferBean.getResults() != null) {
                    //查询所有房间
                    beans = inferBean.getResults().getRoomList();
                    // Sets a default room: a null id, or an id of "0" that differs from a room's
                    // id, is replaced by the first room's id. Example: stored "0", rooms [r5, r7]
                    // gives r5 at i=0, and at i=1 the id is no longer "0", so nothing changes. Any
                    // other stored id is kept.
                    if (beans.size() > 0) {
                        for (int i = 0; i < beans.size(); i++) {
                            if (AccountInfo.getInstance().getRoomId() != null) {
                                Log.d(TAG, "AccountInfo  " + AccountInfo.getInstance().getRoomId());
                                if (!AccountInfo.getInstance().getRoomId().equals(beans.get(i).getRoomId()) && AccountInfo.getInstance().getRoomId().equals("0")) {
                                    Log.d(TAG, "AccountInfo 111");
                                    AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());//房间Id设置为第一个房间
                                }
                            } else {
                                Log.d(TAG, "AccountInfo null");
                                AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());
                            }
                        }
                    }
                    Log.d(TAG, "bean" + beans.size());
                    // Example: device counts [1, 3] set bJump to true, and [1, 1] leave it as it
                    // was.
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).getDevCount() >= 2) {
                            bJump = true;

                        }
                    }
                    Log.d(TAG, "bean" + devCount + bJump);
                    // The chain to the device list continues only when the room response parsed
                    // with results.
                    getDeviceList();
                }
            }
        }

        @Override
        public void onResponseFail(MSG_TYPE arg0, int arg1) {

        }

    }

}

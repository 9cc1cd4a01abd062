/*
 * Edits and saves one room's air-quality mode: either a preset whose name arrives in the intent
 * (智动, 极速, 怡静) or a custom mode identified by diyId, together with the air-conditioner,
 * air-cleaner and air-system devices it drives. onCreate reads the intent, turns the preset name
 * into runningMode and requests the device list. That response fills three RecyclerViews and then
 * requests the preset temperature, the environment info or the stored custom settings. Each
 * setting is kept in two fields, the label shown in a wheel picker and the code string sent to the
 * server; the pickers and the custom-mode response update both together. Saving first stores the
 * selected device ids, which the adapters report back, and only on success sends the preset or
 * custom settings, closing the screen when that second call succeeds.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.AirCleanerDeviceAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.AirDeviceAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.AirSystemDeviceAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetEnvInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetMode;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.CustomeModeInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.AirUiTip;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.ScrollPickerView;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.StringScrollPicker;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndoorAirOptimizationCustomeSettingActivity extends Activity implements View.OnClickListener, AirDeviceAdapter.OnItemClickListener, AirCleanerDeviceAdapter.OnAirCleanerItemClickListener, AirSystemDeviceAdapter.OnAirSystemItemClickListener {

    private TextView tvSetDevice;  //设备设定
    private TextView tvChooseDevice; //选择设备
    private View vSetDeviceLine; //设备设定线
    private View vChooseLine; // 选择设备线
    private LinearLayout llSetDevice; //设备设定
    private LinearLayout llChooseDevice; //选择设备
    private LinearLayout llMode;
    private String title = "";
    /**
     * Mode name from the intent. onCreate, onResume, the device-list response and the save chain
     * compare it with 智动, 极速 and 怡静 to choose between the preset flow and the custom flow. It is
     * also shown as the page title.
     */
    private String modeName = "";
    private String TAG = IndoorAirOptimizationCustomeSettingActivity.class.getSimpleName();
    /**
     * Temperature label including the ℃ suffix. setPreMode and setCustomeMode drop the last
     * character, so "25℃" is sent as "25". The temperature picker also matches this text against
     * its entries to pick the wheel position it opens at.
     */
    private String temp = "25℃";
    /**
     * mode, aircBlow, airCleanerMode, airSystemMode and airSystemBlow hold picker labels. Each is
     * paired with a code field below: runMode, windSet, runningModeVXR, runningModeERV and
     * airVolumeERV. The defaults agree with one another, for example 自动 with runMode "0" and
     * windSet "10", 热交换 with "0", and 弱 with "1".
     */
    private String mode = "自动";
    private String aircBlow = "自动";
    private String airCleanerMode = "自动";
    private String airSystemMode = "热交换";
    private String airSystemBlow = "弱";
    private String checked = "0";
    /**
     * Ids of devices whose status title was 关 or 开 in the last device-list response. getData,
     * setPreMode and setCustomeMode send this list as deviceList.
     */
    private ArrayList<String> airAllOn = new ArrayList<>();
    private String runMode = "0";
    private String windSet = "10";
    private String runningModeVXR = "12";
    /**
     * "1" or "0". The switch listener sets it, and so does the custom-mode response, which treats
     * any value other than "0" as on.
     */
    private String humidification = "1";
    private String runningModeERV ="0";
    private String airVolumeERV = "1";

    /**
     * Preset code assigned in onCreate before getDeviceList runs: "1" for 智动, "2" for 极速, "3" for
     * 怡静, "4" for any other name. It is sent with the device-list, preset-info and preset-save
     * requests.
     */
    private String runningMode = "";


    /**
     * Replaced by the order string from the MSG_AirGetOrder response whenever that string is
     * non-null.
     */
    private String order = "123";

    /**
     * Selected device ids per category. The device-list response appends the ids marked selected.
     * Each adapter callback then replaces its list with the list the adapter passes in. saveMode
     * concatenates all three.
     */
    private List<String> deviceidAirCondictionList = new ArrayList<>();
    private List<String> deviceidAirCleanList = new ArrayList<>();
    private List<String> deviceidAirSystemList = new ArrayList<>();
    /**
     * Rebuilt on every save from the three selection lists, in cleaner, air-conditioner, system
     * order, and sent by setDeviceList.
     */
    private List<String> airAllSelected = new ArrayList<>();
    /**
     * Overwritten from the intent in init, so this default lasts only until then; a missing extra
     * leaves it null.
     */
    private String diyId = "0";
    /**
     * Set from the intent in init. "2" opens the device-choice tab first; any other value,
     * including null, leaves the settings tab showing.
     */
    private String type = "1"; //1设置；2选择设备

    /**
     * The popup opened most recently. Both picker methods store a new PopupWindow here, and their
     * OK buttons dismiss it through this field.
     */
    private PopupWindow mWindow = null;

    /**
     * Wheel index last found for each picker's current label. The search loop leaves the previous
     * value in place when no entry matches, so the wheel then opens where it was last time.
     */
    private int airModeposition = 0;
    private int airBlowPosition = 0;
    private int airCleanModePosition = 0;
    private int airSystemModePosition = 0;
    private int airSystemBlowPosition = 0;
    /**
     * Wheel index for the temperature picker, found the same way from temp.
     */
    private int position = 0;


    //控件
    private LinearLayout llTemperature;
    private LinearLayout llBlowingRate;
    private LinearLayout llAirCleanerHu;
    private LinearLayout llAirCleanerMode;
    private ConstraintLayout ctSetDevice;
    private ConstraintLayout ctChooseDevice;
    private ImageView ivBack;

    private LinearLayout llAirSystemMode;
    private LinearLayout llAirSystemBlowingRating;

    private TextView tvAirCondictionTemp;
    private TextView tvModeName;
    private TextView tvAirCondictionMode;
    private TextView tvAirCondictionBlowingrate;
    private TextView tvAirCleanerMode;
    private TextView tvAirSystemMode;
    private TextView tvAirSystemBlowinRate;
    private Button btnSave;
    private Button deviceSave;
    private RecyclerView rcAirCleaner;
    private RecyclerView rcAirCondiction;
    private RecyclerView rcAirSystem;
    private LinearLayout llAirCleanerLackDevice;
    private LinearLayout llAirCondictionLackDevice;
    private LinearLayout llAirSysteLackDevice;

    /**
     * Device objects per category that back the three adapters; filled by the device-list
     * response.
     */
    private List<GetDeviceList.Device> listAirSystem;
    private List<GetDeviceList.Device> listAirClean;
    private List<GetDeviceList.Device> listAirCondiction;

    /**
     * Every categorised id from the last device-list response, in cleaner, system, air-conditioner
     * order. getData does nothing while this is empty.
     */
    private ArrayList<String> airAll;
    private ArrayList<String> airCondiction;
    private ArrayList<String> airClean;
    private ArrayList<String> airSystem;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager1;
    private LinearLayoutManager mLayoutManager2;

    /**
     * Built anew on each device-list response, each with this activity as its item listener.
     */
    private AirDeviceAdapter airCondicDeviceAdapter;
    private AirCleanerDeviceAdapter airClenerDeviceAdapter;
    private AirSystemDeviceAdapter airSystemDeviceAdapter;

    private ImageView ivTemp;
    private ImageView ivCondictionMode;
    private ImageView ivCondictionBlowing;
    private ImageView ivAirCleanerMode;
    private ImageView ivAirSystemMode;
    private ImageView ivAirSystemBlowing;
    /**
     * Humidification switch; its state is mirrored in the humidification field.
     */
    private SwitchView checkBox;

    /**
     * Order matters here. init must run first to read modeName and bind the views used below, and
     * runningMode must be set before getDeviceList because that request sends it. For the preset
     * names the labels are overwritten with fixed values; for example 极速 sets runningMode "2" and
     * shows 强, 急速 and 强风. These lines change only labels, not the paired code fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_air_optimization_custome_setting);
        StatusBarUtil.initTitleBar(this,true);
        init();
        getOrder();
        if (modeName != null) {
        if (modeName.equals("智动")){
            runningMode = "1";
            tvAirSystemMode.setText("自动");
            tvAirSystemBlowinRate.setText("中");
            tvAirCondictionBlowingrate.setText("自动");
        } else if (modeName.equals("极速")){
            runningMode = "2";
            tvAirSystemMode.setText("自动");
            tvAirSystemBlowinRate.setText("强");
            tvAirCleanerMode.setText("急速");
            tvAirCondictionBlowingrate.setText("强风");

        } else if (modeName.equals("怡静")){
            runningMode = "3";
            tvAirSystemMode.setText("自动");
            tvAirSystemBlowinRate.setText("弱");
            tvAirCleanerMode.setText("静音");
            tvAirCondictionBlowingrate.setText("静音");
        } else {
            runningMode = "4";
        }
        }
        getDeviceList();

    }
    //空调、空气净化器、新风系统的优先顺序
    private void getOrder(){
        // Requests the device priority order for the current user, room and family. The response
        // only updates the order field, and a failure is only logged.
        Map<String,Object> params = new HashMap<>();
        NetRequestMgr instance = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId",AccountInfo.getInstance().getFamilyId());
        instance.sendRequest(Common.MSG_TYPE.MSG_AirGetOrder, params, new GetOrderResultListener(), true);

    }

    private class GetOrderResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE MsgId, String data) {
            Log.d(TAG,"get onResponseSuccessd"+data);
            Gson gson = new Gson();
            // Gson maps the JSON response onto AirGetMode.
            AirGetMode orderInfo = gson.fromJson(data,AirGetMode.class);
            if (orderInfo != null) {
                orderInfo.getResults().getModeName();

                // order keeps its default "123" when the response carries no order.
                if (orderInfo.getResults().getOrder() != null) {
                    order = orderInfo.getResults().getOrder();
                }
            }
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            Log.d(TAG,"get onResponseFaild");
        }
    }

    @Override
    public void onAirCleanerClick(List<String> deviceidAirCleanList) {
        this.deviceidAirCleanList = deviceidAirCleanList;
        Log.d(TAG, this.deviceidAirCleanList+"deviceidAirCleanListdeviceidAirCleanList.sze"+this.deviceidAirCleanList.size());
    }

    @Override
    public void onClick(List<String> deviceidAirCondictionList) {
        this.deviceidAirCondictionList = deviceidAirCondictionList;
        Log.d(TAG, this.deviceidAirCondictionList+"deviceidAirCondictionList");
    }

    @Override
    public void onAirSystemClick(List<String> deviceidAirSystemList) {
        this.deviceidAirSystemList = deviceidAirSystemList;
        Log.d(TAG, this.deviceidAirSystemList+"deviceidAirSystemList");
    }

    private void getData() {
        // Runs only after a device-list response for 智动 or 极速. It returns when that response gave
        // no categorised ids, even though the request itself sends airAllOn.
        if (airAll.size() <= 0){
            return;
        }
        Map<String,Object> params = new HashMap<>();
        NetRequestMgr instance = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("deviceList",airAllOn);
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        instance.sendRequest(Common.MSG_TYPE.MSG_AirGetEnvInfo, params, new OnResultListener(), true);
    }

    private void getDeviceList() {
        // Starts the load chain: its listener fills the device lists and then fires the
        // mode-specific requests, so runningMode must already hold the preset code.
        Map<String,Object> params = new HashMap<>();
        NetRequestMgr instance = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId",AccountInfo.getInstance().getFamilyId());
        params.put("runningMode",runningMode);
        instance.sendRequest(Common.MSG_TYPE.MSG_AirGetDeviceList, params, new OnGetDeviceResultListener(), true);

    }


    private void getPremodeInfo() {
        // Fetches the stored temperature for the preset named by runningMode.
        // PreModeInfoResultListener copies it into temp and the temperature label.
        Map<String,Object> params = new HashMap<>();
        NetRequestMgr instance = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId",AccountInfo.getInstance().getFamilyId());
        params.put("runningMode", runningMode);
        instance.sendRequest(Common.MSG_TYPE.MSG_AirGetPresetMode, params, new PreModeInfoResultListener(), true);

    }

    private void getCustomeModeinfo() {
        // Fetches the stored settings of the custom mode named by diyId. OnDeviceResultListener
        // copies them into the label and code fields.
        Map<String,Object> params = new HashMap<>();
        NetRequestMgr instance = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId",AccountInfo.getInstance().getFamilyId());
        params.put("diyId", diyId);
        instance.sendRequest(Common.MSG_TYPE.MSG_AirGetDIYMode, params, new OnDeviceResultListener(), true);

    }

    private void init() {
        // Reads type, diyId and modeName from the intent, binds every view and registers this
        // activity as click listener. The id lists are created here, before any request is sent,
        // because the device-list listener clears and fills them.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        diyId = intent.getStringExtra("diyId");
        modeName = intent.getStringExtra("modeName");
        if (modeName != null) {
        Log.d(TAG, "modeName11" + modeName);}
        if (diyId !=null) {
            Log.d(TAG, "diyId!!" + diyId);
        }

        airAll = new ArrayList<>();
        airCondiction = new ArrayList<>();
        airClean = new ArrayList<>();
        airSystem = new ArrayList<>();

        checkBox = (SwitchView) findViewById(R.id.cb_aircleaner_h);
        // Stores the new state in humidification and calls toggleSwitch with the same state, so
        // the field and the switch agree.
        checkBox.setOnStateChangedListener(new SwitchView.OnStateChangedListener(){
            @Override
            public void toggleToOn(SwitchView view) {
                 humidification = "1";
                view.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                 humidification = "0";
                view.toggleSwitch(false);
            }
        });

        deviceSave = (Button) findViewById(R.id.device_save);
        // The method reference resolves to onClick(View), because setOnClickListener needs a
        // View.OnClickListener.
        deviceSave.setOnClickListener(this::onClick);


        ivTemp = (ImageView) findViewById(R.id.iv_temp);
        ivCondictionMode = (ImageView) findViewById(R.id.iv_condiction_mode);
        ivCondictionBlowing = (ImageView) findViewById(R.id.iv_condiction_blowing);
        ivAirCleanerMode = (ImageView) findViewById(R.id.iv_aircleaner_mode);
        ivAirSystemMode = (ImageView) findViewById(R.id.iv_air_system_mode);
        ivAirSystemBlowing = (ImageView) findViewById(R.id.iv_airsystem_blowingrate);


        tvModeName =  findViewById(R.id.tv_custome);
        // The title shows modeName exactly as the intent gave it.
        tvModeName.setText(modeName);

        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this);

        ctSetDevice = (ConstraintLayout) findViewById(R.id.set_device_item_view);
        ctSetDevice.setOnClickListener(this);
        ctChooseDevice = (ConstraintLayout) findViewById(R.id.choose_device_item_view);
        ctChooseDevice.setOnClickListener(this);

        tvSetDevice = (TextView) findViewById(R.id.air_item_status);
        tvChooseDevice = (TextView) findViewById(R.id.choose_device_item_status);
        vChooseLine = findViewById(R.id.choose_device_item_status_item_line);
        // The tab containers and their text labels are both click targets, and onClick treats each
        // pair the same way.
        tvSetDevice.setOnClickListener(this);
        tvChooseDevice.setOnClickListener(this);
        vSetDeviceLine = findViewById(R.id.device_item_line);


        llSetDevice = findViewById(R.id.ll_device_setting);
        llChooseDevice = findViewById(R.id.ll_choose_device);



        //空调控制
        llMode = (LinearLayout) findViewById(R.id.ll_mode);
        // The row listeners are added here unconditionally; onResume then makes the rows
        // unclickable for preset modes.
        llMode.setOnClickListener(this);

        llTemperature = (LinearLayout) findViewById(R.id.ll_tempetature);
        llTemperature.setOnClickListener(this);

        llBlowingRate = (LinearLayout) findViewById(R.id.ll_blowing_rate);
        llBlowingRate.setOnClickListener(this);

        //空气净化器控制
        llAirCleanerMode = (LinearLayout) findViewById(R.id.ll_aircleaner_mode);
        llAirCleanerMode.setOnClickListener(this);
        llAirCleanerHu = (LinearLayout) findViewById(R.id.ll_aircleaner_hu);
        llAirCleanerHu.setOnClickListener(this);

        //换气扇全热交换器控制
        llAirSystemMode = (LinearLayout) findViewById(R.id.ll_airsystem_mode);
        llAirSystemMode.setOnClickListener(this);
        llAirSystemBlowingRating = (LinearLayout) findViewById(R.id.ll_airsystem_blowing_rate);
        llAirSystemBlowingRating.setOnClickListener(this);

        btnSave = (Button) findViewById(R.id.save);
        btnSave.setOnClickListener(this);

        tvAirCondictionTemp = (TextView) findViewById(R.id.tv_temperature);
        tvAirCondictionMode = (TextView) findViewById(R.id.tv_mode);
        tvAirCondictionBlowingrate = (TextView) findViewById(R.id.tv_blowing_rate);
        tvAirCleanerMode = (TextView) findViewById(R.id.tv_aircleaner);
        tvAirSystemMode = (TextView) findViewById(R.id.tv_airsystem_mode);
        tvAirSystemBlowinRate = (TextView) findViewById(R.id.tv_airsystem_blowing_rate);

        //选择设备
        rcAirCleaner = (RecyclerView) findViewById(R.id.airclean_recycleview);
        rcAirCondiction = (RecyclerView) findViewById(R.id.aircondiction_recycleview);
        rcAirSystem = (RecyclerView) findViewById(R.id.airsystem_recycleview);

        llAirCleanerLackDevice = (LinearLayout) findViewById(R.id.ll_aircleaner_lack_device);
        llAirCondictionLackDevice = (LinearLayout) findViewById(R.id.ll_aircondiction_lack_device);
        llAirSysteLackDevice = (LinearLayout) findViewById(R.id.ll_airsystem_lack_device);

        listAirSystem = new ArrayList<>();
        listAirClean = new ArrayList<>();
        listAirCondiction = new ArrayList<>();

        // A LayoutManager can be attached to only one RecyclerView, so each list gets its own
        // vertical manager.
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager1 = new LinearLayoutManager(this);
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager2 = new LinearLayoutManager(this);
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);

        rcAirSystem.setLayoutManager(mLayoutManager);
        rcAirCondiction.setLayoutManager(mLayoutManager1);
        rcAirCleaner.setLayoutManager(mLayoutManager2);


        // Opening on the device tab uses the same view changes as tapping the choose-device tab in
        // onClick.
        if (type != null && type.equals("2")){
            llSetDevice.setVisibility(View.GONE);
            llChooseDevice.setVisibility(View.VISIBLE);
            tvSetDevice.setTextColor(getResources().getColor(R.color.color_device_not_select_tab));
            tvChooseDevice.setTextColor(getResources().getColor(R.color.grey));
            vSetDeviceLine.setVisibility(View.GONE);
            vChooseLine.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Runs after onCreate and on every return to the screen. For the three preset names it makes
     * the mode, rate and cleaner rows unclickable and hides the humidification row and every arrow
     * but the temperature one; llTemperature keeps its listener, so only temperature stays
     * editable. For other names it makes everything clickable again and registers the
     * humidification listener again.
     */
    @Override
    protected void onResume() {
        super.onResume();

            if (modeName.equals("智动") || modeName.equals("极速") || modeName.equals("怡静")){
                llMode.setClickable(false);
                llBlowingRate.setClickable(false);
                llAirCleanerMode.setClickable(false);
                llAirCleanerHu.setClickable(false);
                llAirCleanerHu.setVisibility(View.GONE);
                llAirSystemMode.setClickable(false);
                llAirSystemBlowingRating.setClickable(false);

                ivTemp.setVisibility(View.VISIBLE);
                ivCondictionMode.setVisibility(View.GONE);
                ivCondictionBlowing.setVisibility(View.GONE);
                ivAirCleanerMode.setVisibility(View.GONE);
                ivAirSystemMode.setVisibility(View.GONE);
                ivAirSystemBlowing.setVisibility(View.GONE);

            } else {
                llMode.setClickable(true);
                llBlowingRate.setClickable(true);
                llAirCleanerMode.setClickable(true);
                llAirCleanerHu.setOnClickListener(this);
                llAirCleanerHu.setClickable(true);
                llAirSystemMode.setClickable(true);
                llAirCleanerHu.setVisibility(View.VISIBLE);
                llAirSystemBlowingRating.setClickable(true);

                ivTemp.setVisibility(View.VISIBLE);
                ivCondictionMode.setVisibility(View.VISIBLE);
                ivCondictionBlowing.setVisibility(View.VISIBLE);
                ivAirCleanerMode.setVisibility(View.VISIBLE);
                ivAirSystemMode.setVisibility(View.VISIBLE);
                ivAirSystemBlowing.setVisibility(View.VISIBLE);
            }
    }
    //保存
    private void setPreMode(){
        // Saves a preset. It sends only runningMode, the airAllOn ids and the temperature number;
        // for example temp "23℃" becomes "23". Success closes the screen through
        // SetPreModeResultListener.
        Map<String,Object> params = new HashMap<>();
        NetRequestMgr instance = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId",AccountInfo.getInstance().getFamilyId());
        params.put("runningMode", runningMode);
        params.put("deviceList",airAllOn);
        params.put("temperature", temp.substring(0, temp.length() - 1));
        instance.sendRequest(Common.MSG_TYPE.MSG_AirSetPresetMode, params, new SetPreModeResultListener(), true);

    }
    //保存自定义模式
    private void setCustomeMode(){
        // Saves a custom mode, sending every code field, the mode name and diyId. The failure
        // listener tells the user that the mode name is a duplicate.
        Map<String,Object> params = new HashMap<>();
        NetRequestMgr instance = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId",AccountInfo.getInstance().getFamilyId());
        params.put("modeName",modeName);
        params.put("deviceList",airAllOn);
        params.put("temperature",temp.substring(0, temp.length() - 1));
        params.put("runMode",runMode);

        // These codes come from the pickers or from the stored custom mode; none are re-derived
        // from the labels here.
        params.put("windSet",windSet);
        params.put("runningModeVXR",runningModeVXR);
        params.put("humidification",humidification);
        params.put("runningModeERV",runningModeERV);
        params.put("airVolumeERV",airVolumeERV);

        params.put("diyId",diyId);
        instance.sendRequest(Common.MSG_TYPE.MSG_AirSetDIYMode, params, new SetCustomeModeResultListener(), true);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The tab cases only swap which panel is visible and which tab looks selected; no data
            // is reloaded.
            case R.id.set_device_item_view:
                llSetDevice.setVisibility(View.VISIBLE);
                llChooseDevice.setVisibility(View.GONE);
                tvSetDevice.setTextColor(getResources().getColor(R.color.grey));
                tvChooseDevice.setTextColor(getResources().getColor(R.color.color_device_not_select_tab));
                vSetDeviceLine.setVisibility(View.VISIBLE);
                vChooseLine.setVisibility(View.GONE);
                break;
            case R.id.choose_device_item_view:
                llSetDevice.setVisibility(View.GONE);
                llChooseDevice.setVisibility(View.VISIBLE);
                tvSetDevice.setTextColor(getResources().getColor(R.color.color_device_not_select_tab));
                tvChooseDevice.setTextColor(getResources().getColor(R.color.grey));
                vSetDeviceLine.setVisibility(View.GONE);
                vChooseLine.setVisibility(View.VISIBLE);
                break;
            case R.id.back:
                // Closes the screen without saving.
                IndoorAirOptimizationCustomeSettingActivity.this.finish();
                break;
            case R.id.air_item_status:
                llSetDevice.setVisibility(View.VISIBLE);
                llChooseDevice.setVisibility(View.GONE);
                tvSetDevice.setTextColor(getResources().getColor(R.color.grey));
                tvChooseDevice.setTextColor(getResources().getColor(R.color.color_device_not_select_tab));
                vSetDeviceLine.setVisibility(View.VISIBLE);
                vChooseLine.setVisibility(View.GONE);
                break;
            case R.id.choose_device_item_status:
                llSetDevice.setVisibility(View.GONE);
                llChooseDevice.setVisibility(View.VISIBLE);
                tvSetDevice.setTextColor(getResources().getColor(R.color.color_device_not_select_tab));
                tvChooseDevice.setTextColor(getResources().getColor(R.color.grey));
                vSetDeviceLine.setVisibility(View.GONE);
                vChooseLine.setVisibility(View.VISIBLE);
                break;
            // Each picker row builds its option list and passes a type tag, "1" to "5".
            // startPopUpWindow uses the tag to choose the title, the label to preselect and the
            // fields a selection updates. The list order fixes the wheel indices: here index 0 is
            // 自动 and index 2 is 制暖.
            case R.id.ll_mode: {
                List<String> list = new ArrayList<>();
                list.add("自动");
                list.add("制冷");
                list.add("制暖");
                list.add("抽湿");
                startPopUpWindow(list, "1");
                break;
            }
            case R.id.ll_tempetature: {
                startTemperaturePopUpWindow();
                break;
            }
            case R.id.ll_blowing_rate: {
                // Seven rate options. The selection listener maps them to windSet codes: 自动 "10",
                // 静音 "1", and 微风 to 强风 "3" to "7".
                List<String> list = new ArrayList<>();
                list.add("自动");
                list.add("静音");
                list.add("微风");
                list.add("微弱");
                list.add("弱风");
                list.add("弱强");
                list.add("强风");
                startPopUpWindow(list, "2");
                break;
            }
            case R.id.ll_aircleaner_mode: {
                // Cleaner options. The selection listener maps 静音 to 急速 to "1" to "4" and 自动 to
                // "12".
                List<String> list = new ArrayList<>();
                list.add("自动");
                list.add("静音");
                list.add("中速");
                list.add("高速");
                list.add("急速");
                startPopUpWindow(list, "3");
                break;
            }
            case R.id.ll_airsystem_mode: {
                // Only two system modes can be picked here, 热交换 ("0") and 内循环 ("2").
                List<String> list = new ArrayList<>();
                list.add("热交换");
                list.add("内循环");
                startPopUpWindow(list, "4");
                break;
            }
            case R.id.ll_airsystem_blowing_rate: {
                // System rates 弱, 中 and 强 map to airVolumeERV "1", "2" and "3".
                List<String> list = new ArrayList<>();
                list.add("弱");
                list.add("中");
                list.add("强");
                startPopUpWindow(list, "5");
                break;
            }

            case R.id.device_save:
            // The settings tab and the device tab each have a save button, and both start the same
            // save chain.
            case R.id.save:
                saveMode();
                break;
            default:
                break;
        }

    }

    private void saveMode() {
        //保存设备
        airAllSelected.clear();
        // At least two devices must be selected across all categories; for example one cleaner
        // plus one air conditioner gives two and goes ahead. With fewer, a tip dialog is shown and
        // nothing is sent.
        airAllSelected.addAll(deviceidAirCleanList);
        airAllSelected.addAll(deviceidAirCondictionList);
        airAllSelected.addAll(deviceidAirSystemList);
        Log.d(TAG, "airAllSelected"+airAllSelected);
        if (airAllSelected.size() < 2){
            AirUiTip airUiTip = new AirUiTip(IndoorAirOptimizationCustomeSettingActivity.this);
            airUiTip.setTitle("请选择2款以上空质设备", "知道了");
            airUiTip.tipShow();
        } else {
            setDeviceList();
        }

    }

    //向服务器保存选中设备
    private void setDeviceList(){
        // First request of the save chain; the mode settings are sent only after this one
        // succeeds.
        Map<String,Object> params = new HashMap<>();
        NetRequestMgr instance = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId",AccountInfo.getInstance().getFamilyId());
        params.put("deviceList",airAllSelected);
        instance.sendRequest(Common.MSG_TYPE.MSG_AirSetModeDevice, params, new OnSetDeviceResultListener(), true);
    }


    /**
     * Chooses the second save request by modeName: the three preset names go to setPreMode, any
     * other name to setCustomeMode. On failure only a log line is written and the screen stays
     * open.
     */
    class OnSetDeviceResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE MsgId, String data) {
            Log.d(TAG,"OnSetDeviceResultListener onResponseSuccessd"+data);
            if (modeName.equals("智动")||modeName.equals("极速")||modeName.equals("怡静")){
                setPreMode();
            } else {
                setCustomeMode();
            }
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            Log.d(TAG,"onResponseFaild");
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. The pickers pass 0.5 to dim the screen
        // while they are open, and their dismiss listener restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    private void startPopUpWindow(List<String> list, String type) {
        // Builds the bottom wheel picker for one setting. Scrolling updates the label and code
        // fields at once, before OK is pressed, so closing the popup another way still leaves the
        // scrolled value in the fields. OK only copies the label into the row's TextView and
        // closes the popup.
        View view = LayoutInflater.from(this).inflate(R.layout.mode_select_layout, null, false);
        view.setBackgroundResource(R.drawable.wheel_pop_layout);
        StringScrollPicker wheelHour = (StringScrollPicker) view.findViewById(R.id.wheel_mode);
        wheelHour.setData(list);
        TextView tvMode = (TextView) view.findViewById(R.id.mode);
        if (type.equals("1")) {
            // Finds the index of the current label; for example mode 制冷 in the four-entry list
            // gives 1.
            for (int i = 0; i < list.size(); i++){
                if (mode != null && list.get(i).equals(mode)){
                    airModeposition = i;
                    Log.d(TAG, "iii"+ i);
                }
            }
            tvMode.setText("空调模式");
            if (mode !=null){
                wheelHour.setSelectedPosition(airModeposition);
            }
        } else if (type.equals("2")) {
            for (int i = 0; i < list.size(); i++){
                if (aircBlow != null && list.get(i).equals(aircBlow)){
                    airBlowPosition = i;
                }
            }
            tvMode.setText("空调风量");
            if (aircBlow != null) {
                wheelHour.setSelectedPosition(airBlowPosition);
            }

        } else if (type.equals("3")) {
            for (int i = 0; i < list.size(); i++){
                if (airCleanerMode != null && list.get(i).equals(airCleanerMode)){
                    airCleanModePosition = i;
                }
            }
            tvMode.setText("空气净化器风量");
            if(airCleanerMode != null) {
                wheelHour.setSelectedPosition(airCleanModePosition);
            }

        } else if (type.equals("4")) {
            for (int i = 0; i < list.size(); i++){
                if (airSystemMode != null && list.get(i).equals(airSystemMode)){
                    airSystemModePosition = i;
                }
            }
            tvMode.setText("全热交换器模式");
            if (airSystemMode != null){
                wheelHour.setSelectedPosition(airSystemModePosition);
            }

        } else if (type.equals("5")) {
            for (int i = 0; i < list.size(); i++){
                if (airSystemBlow != null && list.get(i).equals(airSystemBlow)){
                    airSystemBlowPosition = i;
                }
            }
            tvMode.setText("全热交换器风量");
            if (airSystemBlow != null){
                wheelHour.setSelectedPosition(airSystemBlowPosition);
            }
        }

        // The tag and list captured from the enclosing call identify the setting. Each branch sets
        // the label field and its code; a label with no branch leaves the code unchanged.
        wheelHour.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                if (type.equals("1")) {
                     mode = list.get(position).toString();
                    if (mode.equals("自动")){
                        // 自动 maps to "0", 抽湿 to "2", 制冷 to "3" and 制暖 to "4".
                        runMode = "0";
                    } else if (mode.equals("抽湿"))
                    {
                        runMode = "2";
                    } else if (mode.equals("制冷"))
                    {
                        runMode = "3";
                    } else if (mode.equals("制暖"))
                    {
                        runMode = "4";
                    }

                    Log.d(TAG,"mode"+mode);
                } else if (type.equals("2")) {
                    aircBlow =  list.get(position).toString();
                    // For example, scrolling to 弱风 sets windSet to "5".
                    if (aircBlow.equals("微风")){
                        windSet = "3";
                    } else if (aircBlow.equals("微弱")) {
                        windSet = "4";
                    } else if (aircBlow.equals("弱风")) {
                        windSet = "5";
                    } else if (aircBlow.equals("弱强")) {
                        windSet = "6";
                    } else if (aircBlow.equals("强风")){
                        windSet = "7";
                    } else if (aircBlow.equals("静音")) {
                        windSet = "1";
                    } else if (aircBlow.equals("自动")){
                        windSet = "10";
                    }

                } else if (type.equals("3")) {
                    airCleanerMode =  list.get(position).toString();
                    if (airCleanerMode.equals("静音")) {
                        runningModeVXR = "1";
                    } else if (airCleanerMode.equals("中速")) {
                        runningModeVXR = "2";
                    } else if (airCleanerMode.equals("高速")) {
                        runningModeVXR = "3";
                    } else if (airCleanerMode.equals("急速")){
                        runningModeVXR = "4";
                    } else if (airCleanerMode.equals("自动")) {
                        runningModeVXR = "12";
                    }

                } else if (type.equals("4")) {
                    airSystemMode = list.get(position).toString();
                    if (airSystemMode.equals("热交换")){
                        runningModeERV = "0";
                    } else if (airSystemMode.equals("内循环")){
                        runningModeERV = "2";
                    }
                } else if (type.equals("5")) {
                    airSystemBlow = list.get(position).toString();
                    if (airSystemBlow.equals("强")){
                        airVolumeERV = "3";
                    } else if (airSystemBlow.equals("弱")){
                        airVolumeERV = "1";
                    } else if(airSystemBlow.equals("中")) {
                        airVolumeERV = "2";
                    }
                }
            }
        });
        TextView ok = (TextView) view.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the stored label. When the field is null the fallback takes a fixed index:
                // 制暖 for the mode list, 微弱 for the air-conditioner rate list, 中速 for the cleaner
                // list and 强 for the system rate list.
                if (type.equals("1")) {
                    if (mode != null) {
                        tvAirCondictionMode.setText(mode);
                    } else {
                        tvAirCondictionMode.setText(list.get(2).toString());
                    }

                } else if (type.equals("2")) {
                    if (aircBlow != null) {
                        tvAirCondictionBlowingrate.setText(aircBlow);
                    } else {
                        tvAirCondictionBlowingrate.setText(list.get(3).toString());
                    }
                } else if (type.equals("3")) {
                    if (airCleanerMode != null){
                    tvAirCleanerMode.setText(airCleanerMode);} else {
                        tvAirCleanerMode.setText(list.get(2).toString());
                    }
                } else if (type.equals("4")){
                    if (airSystemMode != null){
                        tvAirSystemMode.setText(airSystemMode);} else {
                        tvAirSystemMode.setText(list.get(2).toString());
                    }
                } else if (type.equals("5")) {
                    if (airSystemBlow != null){
                        tvAirSystemBlowinRate.setText(airSystemBlow);} else {
                        tvAirSystemBlowinRate.setText(list.get(2).toString());
                    }
                }
                // Dismissing triggers the dismiss listener, which restores the window alpha.
                if (mWindow != null) {
                    mWindow.dismiss();
                }
            }
        });


        DisplayMetrics dm = new DisplayMetrics();
        // The popup spans the full screen width; its height is the wheel_pop_hight dimension cut
        // to whole pixels.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int hight = (int) getResources().getDimension(R.dimen.wheel_pop_hight);
        mWindow = new PopupWindow(view, screenWidth, hight);
        mWindow.setAnimationStyle(R.style.popwin_anim_style);//设置弹出进入动画
        // A focusable popup receives key events such as back while it is shown.
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setBackgroundAlpha(0.5f);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Anchored to the bottom edge with no offset, so the animation style slides it in from
        // below.
        mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    //空调温度
    private void startTemperaturePopUpWindow() {
        // Offers 16℃ to 30℃ in one-degree steps, 15 entries, so the index is the temperature minus
        // 16; the default 25℃ opens at index 9.
        List<String> list = new ArrayList<>();
        list.add("16℃");
        list.add("17℃");
        list.add("18℃");
        list.add("19℃");
        list.add("20℃");
        list.add("21℃");
        list.add("22℃");
        list.add("23℃");
        list.add("24℃");
        list.add("25℃");
        list.add("26℃");
        list.add("27℃");
        list.add("28℃");
        list.add("29℃");
        list.add("30℃");
        View view = LayoutInflater.from(this).inflate(R.layout.temperature_select_layout, null, false);
        view.setBackgroundResource(R.drawable.wheel_pop_layout);
        StringScrollPicker wheelHour = (StringScrollPicker) view.findViewById(R.id.wheel_mode);
        wheelHour.setData(list);
        // A temp text that matches no entry, such as a value outside 16 to 30, leaves position at
        // its previous value.
        for (int i = 0; i < list.size(); i++) {
            if (temp != null && list.get(i).equals(temp)) {
                position = i;
            }
        }
        if (temp != null) {
            wheelHour.setSelectedPosition(position);
        }
        wheelHour.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                // Only the label is stored; the number sent to the server is cut from it at save
                // time.
                temp = list.get(position).toString();
                Log.d(TAG, " hourWheelView position" + position + scrollPickerView);
            }
        });
        TextView ok = (TextView) view.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (temp != null) {
                    tvAirCondictionTemp.setText(temp);
                } else {
                    // With temp null the label falls back to index 7, which is 23℃.
                    tvAirCondictionTemp.setText(list.get(7).toString().trim());
                }
                if (mWindow != null) {
                    mWindow.dismiss();
                }
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;


        int hight = (int) getResources().getDimension(R.dimen.wheel_pop_hight);


        mWindow = new PopupWindow(view, screenWidth, hight);

        mWindow.setAnimationStyle(R.style.popwin_anim_style);//设置弹出进入动画
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setBackgroundAlpha(0.5f);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles the environment-info response requested by getData. It only changes labels, and only
     * when the running mode the server reports matches the open preset.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String s) {
            Log.d(TAG, "onResponseSuccess");
            Gson gson = new Gson();
            AirGetEnvInfo airGetAirMode = gson.fromJson(s, AirGetEnvInfo.class);
            if (airGetAirMode.getResults() != null) {

                //设置空调运行模式、风量
                Log.d(TAG,"onResponseSuccess getRunningMode"+runningMode+"getRunningStatus"+airGetAirMode.getResults().getRunningStatus());
                String setRunningMode= airGetAirMode.getResults().getRunningMode();
                // For 极速 with reported mode "2", the air-conditioner mode and rate and the cleaner
                // volume labels are taken from the live state.
                if (("2").equals(setRunningMode) && (modeName.equals("极速"))) {
                    setAirConMode(airGetAirMode.getResults().getRunMode());
                    setAirConWindSet(airGetAirMode.getResults().getWindSet());
                    setAirCleanAirVolume(airGetAirMode.getResults().getAirVolume());
                }

                //设置全热交换器运行模式、风量
                if (("1").equals(setRunningMode) &&modeName.equals("智动") || ("2").equals(setRunningMode) &&modeName.equals("极速")) {
                    setAirSystemMode(airGetAirMode.getResults().getRunnModeERV());
                    setAirSystemWind(airGetAirMode.getResults().getExchangeMode());
                }


            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int i) {
            Log.d(TAG, "onResponseFail");
        }
    }
    //全热交换器空气量/换气风扇
    private void setAirSystemWind(String airWind) {
        // Maps "1", "2" and "3" to 弱, 中 and 强 on the label only. Null, empty or other codes leave
        // the label unchanged, and airSystemBlow and airVolumeERV are never touched.
        if (TextUtils.isEmpty(airWind)){
            return;
        }
         if ("1".equals(airWind)) {
            tvAirSystemBlowinRate.setText("弱");

        } else if ("2".equals(airWind)) {
            tvAirSystemBlowinRate.setText("中");

        } else if ("3".equals(airWind)) {
            tvAirSystemBlowinRate.setText("强");

        }
    }
    //全热交换器模式
    private void setAirSystemMode(String airSystemMode) {
        // Accepts more codes than the picker offers: besides "0" and "2" it shows "4", "3" and "5"
        // as 自动, 睡眠 and 外循环. It updates the label only.
        if (TextUtils.isEmpty(airSystemMode)){
            return;
        }
           if (airSystemMode.equals("0")) {
            tvAirSystemMode.setText("热交换");

        } else if (airSystemMode.equals("2")) {
            tvAirSystemMode.setText("内循环");

        } else if (airSystemMode.equals("4")) {
            tvAirSystemMode.setText("自动");

        } else if (airSystemMode.equals("3")) {
            tvAirSystemMode.setText("睡眠");

        } else if (airSystemMode.equals("5")) {
            tvAirSystemMode.setText("外循环");

        }
    }

    //空气净化器空气量
    private void setAirCleanAirVolume(String airVolume) {
        // Maps cleaner volume codes "1" to "4" and "10", "11" and "12" to their labels; for
        // example "12" shows 自动. The label is the only thing changed.
        if (TextUtils.isEmpty(airVolume)){
            return;
        }
           if (airVolume.equals("1")) {
            tvAirCleanerMode.setText("静音");

        } else if (airVolume.equals("2")) {
            tvAirCleanerMode.setText("中速");

        } else if (airVolume.equals("3")) {
            tvAirCleanerMode.setText("高速");

        } else if (airVolume.equals("4")){
            tvAirCleanerMode.setText("急速");
        } else if (airVolume.equals("10")){
            tvAirCleanerMode.setText("睡眠");
        } else if (airVolume.equals("11")) {
            tvAirCleanerMode.setText("儿童");
        }else if (airVolume.equals("12")){
            tvAirCleanerMode.setText("自动");
        }
    }

    //空调风量
    private void setAirConWindSet(String windSet) {
        // Maps "10" and "3" to "7" to the rate labels, the same codes the picker produces; the
        // label is the only thing changed.
        if (TextUtils.isEmpty(windSet)){
            return;
        }
        if (windSet.equals("10")) {
            tvAirCondictionBlowingrate.setText("自动");

        } else if (windSet.equals("3")) {
            tvAirCondictionBlowingrate.setText("微风");

        } else if (windSet.equals("4")) {
            tvAirCondictionBlowingrate.setText("微弱");

        } else if (windSet.equals("5")){
            tvAirCondictionBlowingrate.setText("弱风");
        } else if (windSet.equals("6")){
            tvAirCondictionBlowingrate.setText("弱强");
        } else if (windSet.equals("7")) {
            tvAirCondictionBlowingrate.setText("强风");
        }
    }

    //空调运行模式
    private void setAirConMode(String runMode) {
        // Maps "0", "2", "3", "4" and "6" to mode labels; "6" shows nanoe, which the picker does
        // not offer. It updates the label only.
        if (TextUtils.isEmpty(runMode)){
            return;
        }
        if (runMode.equals("0")) {
            tvAirCondictionMode.setText("自动");

        } else if (runMode.equals("2")) {
            tvAirCondictionMode.setText("抽湿");

        } else if (runMode.equals("3")) {
            tvAirCondictionMode.setText("制冷");

        } else if (runMode.equals("4")){
            tvAirCondictionMode.setText("制暖");
        } else if (runMode.equals("6")){
            tvAirCondictionMode.setText("nanoe");
        }
    }


    //获取预设模式的温度
    private class PreModeInfoResultListener implements ResultListener {

        /**
         * Appends ℃ to the server temperature so that temp has the same form as the picker
         * entries; for example "26" becomes "26℃", and the wheel then opens at index 10.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE MsgId, String data) {
            Log.d(TAG,"getpremode onResponseSuccessd"+data);
            Gson gson = new Gson();
            CustomeModeInfo  getpreModeInfo = gson.fromJson(data, CustomeModeInfo.class);
            if (getpreModeInfo.getResults().getTemperature() != null) {

                temp = getpreModeInfo.getResults().getTemperature()+"℃";
                tvAirCondictionTemp.setText(getpreModeInfo.getResults().getTemperature()+"℃");
            }

        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            Log.d(TAG,"get onResponseFaild");
        }
    }


    /**
     * Closes the screen once the preset is saved; a failure is only logged and the screen stays
     * open.
     */
    private class SetPreModeResultListener implements ResultListener{
        @Override
        public void onResponseSuccess(Common.MSG_TYPE MsgId, String data) {
            Log.d(TAG,"setpre onResponseSuccessd"+data);
            IndoorAirOptimizationCustomeSettingActivity.this.finish();
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            Log.d(TAG,"set onResponseFaild");
        }
    }


    //获取自定义模式
    private class OnDeviceResultListener implements ResultListener{
        /**
         * Loads the stored custom mode and sets each row's label, label field and code field
         * together, so the pickers later preselect the stored value and a save with no changes
         * sends it back. A code outside the listed ones leaves that setting at its current values.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE MsgId, String data) {
            Log.d(TAG,"getcustome onResponseSuccessd"+data);
            Gson gson = new Gson();
            CustomeModeInfo getcustomeInfo = gson.fromJson(data, CustomeModeInfo.class);

            if (getcustomeInfo.getResults() !=null) {

                if (getcustomeInfo.getResults().getTemperature() != null) {
                    temp = getcustomeInfo.getResults().getTemperature()+"℃";
                    tvAirCondictionTemp.setText(getcustomeInfo.getResults().getTemperature()+"℃");
                }

                if (getcustomeInfo.getResults().getRunMode() != null) {
                    if (getcustomeInfo.getResults().getRunMode().equals("0")) {
                        tvAirCondictionMode.setText("自动");
                        mode = "自动";
                        runMode = "0";
                    } else if (getcustomeInfo.getResults().getRunMode().equals("2")) {
                        mode = "抽湿";
                        runMode = "2";
                        tvAirCondictionMode.setText("抽湿");
                    } else if (getcustomeInfo.getResults().getRunMode().equals("3")) {
                        mode = "制冷";
                        runMode = "3";
                        tvAirCondictionMode.setText("制冷");
                    } else if (getcustomeInfo.getResults().getRunMode().equals("4")){
                            mode = "制暖";
                            runMode = "4";
                            tvAirCondictionMode.setText("制暖");
                    }
                }

                if (getcustomeInfo.getResults().getWindSet() != null) {
                    if (getcustomeInfo.getResults().getWindSet().equals("3")) {
                        tvAirCondictionBlowingrate.setText("微风");
                        aircBlow = "微风";
                        windSet = "3";
                    } else if (getcustomeInfo.getResults().getWindSet().equals("4")) {
                        tvAirCondictionBlowingrate.setText("微弱");
                        aircBlow = "微弱";
                        windSet = "4";
                    } else if (getcustomeInfo.getResults().getWindSet().equals("5")) {
                        tvAirCondictionBlowingrate.setText("弱风");
                        aircBlow = "弱风";
                        windSet = "5";
                    } else if (getcustomeInfo.getResults().getWindSet().equals("6")) {
                        tvAirCondictionBlowingrate.setText("弱强");
                        aircBlow = "弱强";
                        windSet = "6";
                    } else if (getcustomeInfo.getResults().getWindSet().equals("7")) {
                        tvAirCondictionBlowingrate.setText("强风");
                        aircBlow = "强风";
                        windSet = "7";
                    } else if (getcustomeInfo.getResults().getWindSet().equals("1")) {
                        tvAirCondictionBlowingrate.setText("静音");
                        aircBlow = "静音";
                        windSet = "1";
                    } else if (getcustomeInfo.getResults().getWindSet().equals("10")) {
                        tvAirCondictionBlowingrate.setText("自动");
                        aircBlow = "自动";
                        windSet = "10";
                    }
                }

                if (getcustomeInfo.getResults().getRunningModeVXR() != null) {
                    if (getcustomeInfo.getResults().getRunningModeVXR().equals("1")) {
                        tvAirCleanerMode.setText("静音");
                        airCleanerMode = "静音";
                        runningModeVXR = "1";
                    } else if (getcustomeInfo.getResults().getRunningModeVXR().equals("2")) {
                        tvAirCleanerMode.setText("中速");
                        airCleanerMode = "中速";
                        runningModeVXR = "2";
                    } else if (getcustomeInfo.getResults().getRunningModeVXR().equals("3")) {
                        tvAirCleanerMode.setText("高速");
                        airCleanerMode = "高速";
                        runningModeVXR = "3";
                    } else if (getcustomeInfo.getResults().getRunningModeVXR().equals("4")) {
                        tvAirCleanerMode.setText("急速");
                        airCleanerMode = "急速";
                        runningModeVXR = "4";
                    } else if (getcustomeInfo.getResults().getRunningModeVXR().equals("12")) {
                        tvAirCleanerMode.setText("自动");
                        airCleanerMode = "自动";
                        runningModeVXR = "12";
                    }
                }

                // Any humidification value other than "0" counts as on.
                if (getcustomeInfo.getResults().getHumidification() != null){
                    if (getcustomeInfo.getResults().getHumidification().equals("0")){
                        checkBox.toggleSwitch(false);
                        humidification = "0";
                    } else {
                        checkBox.toggleSwitch(true);
                        humidification = "1";
                    }
                }

                // Only ERV modes "0" and "2" are restored, the two the picker offers.
                if (getcustomeInfo.getResults().getRunningModeERV() != null) {
                    if (getcustomeInfo.getResults().getRunningModeERV().equals("0")) {
                        tvAirSystemMode.setText("热交换");
                        airSystemMode = "热交换";
                        runningModeERV = "0";
                    } else if (getcustomeInfo.getResults().getRunningModeERV().equals("2")) {
                        tvAirSystemMode.setText("内循环");
                        airSystemMode = "内循环";
                        runningModeERV = "2";
                    }
                }

                if (getcustomeInfo.getResults().getAirVolumeERV() != null){
                    if (getcustomeInfo.getResults().getAirVolumeERV().equals("3")) {
                        tvAirSystemBlowinRate.setText("强");
                        airSystemBlow = "强";
                        airVolumeERV = "3";
                    } else if (getcustomeInfo.getResults().getAirVolumeERV().equals("1")) {
                        tvAirSystemBlowinRate.setText("弱");
                        airSystemBlow = "弱";
                        airVolumeERV = "1";
                    } else if (getcustomeInfo.getResults().getAirVolumeERV().equals("2")) {
                        tvAirSystemBlowinRate.setText("中");
                        airSystemBlow = "中";
                        airVolumeERV = "2";
                    }
                }

            }
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            Log.d(TAG,"get onResponseFaild");
        }
    }
    /**
     * Success closes the screen. Any failure, whatever errCode it carries, shows the
     * duplicate-name tip.
     */
    private class SetCustomeModeResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE MsgId, String data) {
            Log.d(TAG,"setcustome onResponseSuccessd"+data);
            IndoorAirOptimizationCustomeSettingActivity.this.finish();

        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            Log.d(TAG,"setcus onResponseFaild");
            AirUiTip airUiTip = new AirUiTip(IndoorAirOptimizationCustomeSettingActivity.this);
            airUiTip.setTitle("自定义模式命名重复,请重新命名", "知道了");
            airUiTip.setTvTip("5",IndoorAirOptimizationCustomeSettingActivity.this);
            airUiTip.tipShow();
        }
    }

        //获取设备列表
    class OnGetDeviceResultListener implements ResultListener {
        /**
         * Rebuilds the id lists, sorts each device into a category by a substring of its id,
         * records preselected and on/off devices, shows a placeholder for each empty category,
         * binds the adapters and then starts the loads for the current mode.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE MsgId, String data) {
            Log.d(TAG,"onResponseSuccessd"+data);
            // Only these five id lists are cleared here; the device-object lists and the selection
            // lists are appended to.
            airAll.clear();
            airAllOn.clear();
            airClean.clear();
            airCondiction.clear();
            airSystem.clear();

            Gson gson = new Gson();
            GetDeviceList getDeviceListInfo = gson.fromJson(data, GetDeviceList.class);
            if (getDeviceListInfo.getResults().getDeviceList() != null) {
                for (int i = 0; i < getDeviceListInfo.getResults().getDeviceList().size(); i++) {
                    GetDeviceList.Device testInfo = getDeviceListInfo.getResults().getDeviceList().get(i);
                    String id = testInfo.getDeviceId();
                    // The checks run in this order and the first match wins. An id containing none
                    // of the substrings joins no category but can still reach airAllOn below.
                    if (id.contains("0900")) {
                        airCondiction.add(id);
                        listAirCondiction.add(testInfo);
                        // A device the server marks with isSelected "1" is added to the selection
                        // list, so it is saved even if the user never taps it.
                        if ("1".equals(testInfo.getIsSelected())){
                            deviceidAirCondictionList.add(id);
                        }
                        Log.d(TAG, "airCondiction" + airCondiction.size());

                    } else if (id.contains("0810")){
                        airClean.add(id);
                        Log.d(TAG, "airClean" + airClean.size());
                        listAirClean.add(testInfo);
                        if ("1".equals(testInfo.getIsSelected())){
                            deviceidAirCleanList.add(id);
                        }

                    } else if (id.contains("0800")) {
                        airSystem.add(id);
                        listAirSystem.add(testInfo);
                        Log.d(TAG, "listAirSystem" + listAirSystem.size());
                        if ("1".equals(testInfo.getIsSelected())){
                            deviceidAirSystemList.add(id);
                        }

                    }
                    // This runs for every device whatever its category: a status title of 关 or 开
                    // adds the id to airAllOn.
                    String statusTitle = testInfo.getStatusTitle();
                    if ("关".equals(statusTitle) || "开".equals(statusTitle)){

                        airAllOn.add(id);
                    }

                }
                // Fills airAll in cleaner, system, air-conditioner order; getData only checks
                // whether it is empty.
                if (airClean.size() >= 1) {
                    airAll.addAll(airClean);
                } else {
                    airClean.size();
                }
                if (airSystem.size() >= 1) {
                    airAll.addAll(airSystem);
                } else {
                    airSystem.size();
                }
                if (airCondiction.size() >= 1) {
                    airAll.addAll(airCondiction);
                } else {
                    airCondiction.size();
                }

                // An empty category shows its placeholder layout instead of an empty list.
                if (listAirSystem.size() >= 1) {
                    llAirSysteLackDevice.setVisibility(View.GONE);
                } else {
                    llAirSysteLackDevice.setVisibility(View.VISIBLE);
                }
                if (listAirClean.size() >= 1) {
                    llAirCleanerLackDevice.setVisibility(View.GONE);
                } else {
                    llAirCleanerLackDevice.setVisibility(View.VISIBLE);
                }
                if (listAirCondiction.size() >= 1) {
                    llAirCondictionLackDevice.setVisibility(View.GONE);
                } else {
                    llAirCondictionLackDevice.setVisibility(View.VISIBLE);
                }

                Log.d(TAG,"airAllcust"+airAll.size());
                // The activity registers as each adapter's listener, so selection changes arrive
                // in onAirSystemClick, onClick(List) and onAirCleanerClick.
                airSystemDeviceAdapter = new AirSystemDeviceAdapter(IndoorAirOptimizationCustomeSettingActivity.this, listAirSystem);
                rcAirSystem.setAdapter(airSystemDeviceAdapter);
                airSystemDeviceAdapter.setOnRecyclerViewAirSystemItemClickListener(IndoorAirOptimizationCustomeSettingActivity.this);

                airCondicDeviceAdapter = new AirDeviceAdapter(IndoorAirOptimizationCustomeSettingActivity.this, listAirCondiction);
                rcAirCondiction.setAdapter(airCondicDeviceAdapter);
                airCondicDeviceAdapter.setOnRecyclerViewItemClickListener(IndoorAirOptimizationCustomeSettingActivity.this);

                airClenerDeviceAdapter = new AirCleanerDeviceAdapter(IndoorAirOptimizationCustomeSettingActivity.this, listAirClean);
                rcAirCleaner.setAdapter(airClenerDeviceAdapter);
                airClenerDeviceAdapter.setOnRecyclerViewItemClickListener(IndoorAirOptimizationCustomeSettingActivity.this);


                // 智动 and 极速 load the preset temperature and the environment info, 怡静 loads only
                // the temperature, and any other name loads the stored custom mode by diyId.
                if (modeName.equals("智动") || modeName.equals("极速")){
                    getPremodeInfo();
                    getData();
                } else if (modeName.equals("怡静")) {
                    getPremodeInfo();
                } else  {
                    getCustomeModeinfo();
                }

            }

        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            // When the list fails to load, the later requests in the chain are never sent.
            Log.d(TAG,"onResponseFaild");
        }
    }



}

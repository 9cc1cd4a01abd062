/*
 * Shows the devices of one category, chosen by the "deviceName" intent extra, and sends the user's
 * picks to the server for a running mode. onCreate runs init, which reads the extras and wires the
 * views, then getDeviceList, which requests the room's devices. OnGetDeviceResultListener parses
 * the reply with Gson, sorts devices into three groups by a code inside each device id, and binds
 * the adapter that matches deviceName. Adapter callbacks replace the selected-id lists; the custom
 * button merges those lists and posts them through setDeviceList, and a successful reply closes
 * the screen.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.AirCleanerDeviceAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.AirDeviceAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.AirSystemDeviceAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.AirUiTip;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The three adapter listener interfaces each hand back a whole list of selected ids, and each
 * callback below stores it in its own field.
 */
public class IndoorAirOptimizationSelectDeviceActivity extends Activity implements View.OnClickListener,AirDeviceAdapter.OnItemClickListener,
        AirCleanerDeviceAdapter.OnAirCleanerItemClickListener, AirSystemDeviceAdapter.OnAirSystemItemClickListener{
    private RecyclerView reDevice;
    private ImageView ivBack;
    private TextView tvdevice;
    private Button btnCustome;
    private AirDeviceAdapter airDeviceAdapter;
    private AirCleanerDeviceAdapter airCleanerDeviceAdapter;
    private LinearLayoutManager mLayoutManager;
    private AirSystemDeviceAdapter  airSystemDeviceAdapter;
    /**
     * Device objects passed to the adapters, one list per category, filled only by the device-list
     * response.
     */
    private  List<GetDeviceList.Device> listAirSystem;
    private  List<GetDeviceList.Device> listAirClean;
    private  List<GetDeviceList.Device> listAirCondiction;

    /**
     * Device ids per category; airAll joins them in the order cleaner, system, air conditioner.
     */
    private  ArrayList<String> airAll;
    private  ArrayList<String> airCondiction;
    private  ArrayList<String> airClean;
    private  ArrayList<String> airSystem;
    private String TAG = IndoorAirOptimizationSelectDeviceActivity.class.getSimpleName();
     private  String deviceName = "";
    /**
     * These start as empty lists so the merge on the custom button never sees null, even when no
     * adapter ever calls back.
     */
    private List<String> deviceidAirCondictionList = new ArrayList<>();
    private List<String> deviceidAirCleanList = new ArrayList<>();
    private List<String> deviceidAirSystemList = new ArrayList<>();
    /**
     * Rebuilt from the three selection lists on each custom-button click and sent as "deviceList".
     */
    private ArrayList<String> airAllSelected = new ArrayList<>();
    /**
     * Taken from the intent and sent in both requests; it is null if the extra is absent.
     */
    private  String runningMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_air_optimization_select_device);
        // init must run first: the request reads runningMode, and its response uses reDevice and
        // the lists that init creates.
        init();
        getDeviceList();
    }

    private void init(){
        deviceName = getIntent().getStringExtra("deviceName");
        runningMode = getIntent().getStringExtra("runningMode");
        Log.d(TAG,"deviceName"+deviceName+"runningMode"+runningMode);
        listAirSystem = new ArrayList<>();
        listAirClean = new ArrayList<>();
        listAirCondiction = new ArrayList<>();
        airAll = new ArrayList<>();
        airCondiction = new ArrayList<>();
        airClean = new ArrayList<>();
        airSystem = new ArrayList<>();
        btnCustome = (Button) findViewById(R.id.custome);
        // Both listeners are method references to onClick(View), since View.OnClickListener passes
        // a View.
        btnCustome.setOnClickListener(this::onClick);
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this::onClick);
        tvdevice = (TextView)findViewById(R.id.tv_device);
        reDevice = (RecyclerView) findViewById(R.id.re_device);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reDevice.setLayoutManager(mLayoutManager);
        // With no deviceName the label keeps its layout text, and the response later binds no
        // adapter because no name matches.
        if (deviceName != null){
            tvdevice.setText(deviceName);
        }


    }
    private void setDeviceList(){
        Map<String, Object> params = new HashMap<String, Object>();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        // Both requests carry the same user, room and family ids from the AccountInfo singleton.
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId", AccountInfo.getInstance().getFamilyId());
        params.put("runningMode",runningMode);
        // The list object itself goes into the map, so it holds whatever the last click built.
        params.put("deviceList",airAllSelected);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirSetModeDevice,params, new OnSetDeviceResultListener(),true);
    }

    private void getDeviceList(){
        Map<String, Object> params = new HashMap<String, Object>();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        params.put("familyId", AccountInfo.getInstance().getFamilyId());
        params.put("runningMode",runningMode);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetDeviceList,params, new OnGetDeviceResultListener(),true);
    }


    @Override
    public void onClick(List<String> deviceids) {
        deviceidAirCondictionList = deviceids;
        Log.d(TAG,"deviceidAirCondictionList"+deviceidAirCondictionList.size());
    }

    @Override
    public void onAirCleanerClick(List<String> deviceids) {
        deviceidAirCleanList = deviceids;
        Log.d(TAG,"deviceidAirCleanList"+deviceidAirCleanList.size());
    }


    /**
     * Same contract as the other callbacks, for the system adapter.
     */
    @Override
    public void onAirSystemClick(List<String> deviceids) {
        deviceidAirSystemList = deviceids;
        Log.d(TAG,"deviceidAirSystemList"+deviceidAirSystemList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
            break;
            case R.id.custome:
                // Clearing first keeps a second click from sending ids twice; the merged order is
                // cleaner, air conditioner, system.
                airAllSelected.clear();
                airAllSelected.addAll(deviceidAirCleanList);
                airAllSelected.addAll(deviceidAirCondictionList);
                airAllSelected.addAll(deviceidAirSystemList);
                // With nothing selected in any category a tip asks for at least one device, and no
                // request is sent.
                if (airAllSelected.size() < 1){
                    final AirUiTip airUiTip = new AirUiTip(this);
                    airUiTip.setTitle("至少选择一个设备", "知道了");
                    airUiTip.tipShow();
                }else {

                    setDeviceList();
                }
                break;
        }
    }
    /**
     * Result of the set request: success closes the screen, failure only logs, so the user stays
     * and can press the button again.
     */
    class  OnSetDeviceResultListener implements ResultListener{
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            Log.d(TAG,"OnSetDeviceResultListener onResponseSuccessd"+result);
            finish();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            Log.d(TAG,"onResponseFaild");
        }
    }
    class OnGetDeviceResultListener implements  ResultListener{
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            Log.d(TAG,"IndoorAirOptimizationSelectDeviceActivity onResponseSuccessd"+result);
            // The id lists are reset before each parse.
            airAll.clear();
            airClean.clear();
            airCondiction.clear();
            airSystem.clear();
        GetDeviceList getDeviceList = new Gson().fromJson(result, GetDeviceList.class);
        // A null device list leaves the screen with no adapter.
        if (getDeviceList.getResults().getDeviceList() != null) {
            // Sort devices by the type code contained in the device id
            for (int i = 0; i < getDeviceList.getResults().getDeviceList().size(); i++) {
                // Checks run in order and the first match wins, so an id containing both "0900"
                // and "0810" counts as an air conditioner; an id containing none of the three
                // codes is left out of every list.
                if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0900")) {
                    airCondiction.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                    listAirCondiction.add(getDeviceList.getResults().getDeviceList().get(i));
                    Log.d(TAG, "listAirCondiction" + listAirCondiction.size());
                } else if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0810")) {
                    airClean.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                    Log.d(TAG, "airClean" + airClean.size());
                    listAirClean.add(getDeviceList.getResults().getDeviceList().get(i));
                } else if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0800")){
                    airSystem.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                    listAirSystem.add(getDeviceList.getResults().getDeviceList().get(i));
                    Log.d(TAG, "listAirSystem" + listAirSystem.size());
                }
            }
            // With two cleaners, one system and no air conditioner, airAll ends as cleaner,
            // cleaner, system.
            if (airClean.size() >= 1) {
                airAll.addAll(airClean);
            }else {
                int a = airClean.size();
            }
            if (airSystem.size() >= 1) {
                airAll.addAll(airSystem);
            }else {
                int a = airSystem.size();
            }
            if (airCondiction.size() >= 1) {
                airAll.addAll(airCondiction);
            }else {
                int a = airCondiction.size();
            }
            // deviceName must equal one of the three labels exactly; any other value leaves
            // reDevice without an adapter.
            if ("空调".equals(deviceName)){
                // Each adapter gets the object list of its own category only, so picks for other
                // categories stay empty.
                airDeviceAdapter = new AirDeviceAdapter(IndoorAirOptimizationSelectDeviceActivity.this, listAirCondiction);
                reDevice.setAdapter(airDeviceAdapter);
                airDeviceAdapter.setOnRecyclerViewItemClickListener(IndoorAirOptimizationSelectDeviceActivity.this);
            }else if ("空气净化器".equals(deviceName)){
                        airCleanerDeviceAdapter = new AirCleanerDeviceAdapter(IndoorAirOptimizationSelectDeviceActivity.this, listAirClean);
                reDevice.setAdapter(airCleanerDeviceAdapter);
                airCleanerDeviceAdapter.setOnRecyclerViewItemClickListener(IndoorAirOptimizationSelectDeviceActivity.this);
            }else if ("新风系统".equals(deviceName)){
                    airSystemDeviceAdapter = new AirSystemDeviceAdapter(IndoorAirOptimizationSelectDeviceActivity.this, listAirSystem);
                    reDevice.setAdapter(airSystemDeviceAdapter);
                // The system adapter uses a differently named setter from the other two adapters.
                airSystemDeviceAdapter.setOnRecyclerViewAirSystemItemClickListener(IndoorAirOptimizationSelectDeviceActivity.this);
            }
            Log.d(TAG,"airAllcust"+airAll.size());
        }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            Log.d(TAG,"onResponseFaild");
        }
    }

}

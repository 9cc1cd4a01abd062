/*
 * Shows one running mode's name and description and, for each of three device groups, either the
 * user's matching devices or recommended intro images and purchase links. onCreate sends three
 * image-list requests, each keyed by a device type code, and then init binds the views, reads
 * runningMode from the intent and sets the mode text. The success callback for the 0900 image
 * request is what sends the device-list request. The device listener sorts the returned device ids
 * into the three groups by type-code substring and switches each group between its have-device and
 * no-device layouts. It reads the image and store lists that the three image listeners wrote into
 * shared fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.AirCleanerModeAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.RecommendPurchaseLinkAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.RecommendWebsitInrtoduceAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirDevice;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetImageList;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 室内空气优化模式详情页面
 */
public class IndoorAirOptimizationModeDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Tag for every Log.d call in the activity and in its inner listener classes.
     */
    private String TAG = "IndoorAirOptimizationModeDetailActivity";
    private TextView tvModeDetail;
    private TextView tvMode;
    private ImageView ivModeTop;
    //    用来接收运转模式的模式
    private String runningMode;

    //        存在空气清净机设备的布局
    private LinearLayout llHaveAircleaner;
    //            不存在空气清净机设备的布局
    private LinearLayout llNOAircleaner;


    //        存在空调设备的布局
    private LinearLayout llHaveAirCondiction;
    //            不存在空调设备的布局
    private LinearLayout llNoAirCondiction;

    //        存在空气调和器设备的布局
    private LinearLayout llHaveAirSystem;
    //            不存在空气调和器设备的布局
    private LinearLayout llNoAirSystem;


    /**
     * Each button shows whether one group has a device; OnGetDeviceResultListener sets its
     * background, text color and label once the device list arrives.
     */
    private Button btnAirCleanerDevice;
    private Button btnAirCondictionDevice;
    private Button btnAirSystemDevice;

    //   存在空气清净机设备的设备列表
    private RecyclerView reHaveAirCleaner;
    //   不存在空气清净机设备的设备列表
    private RecyclerView reHaveNoAirCleaner;
    //   存在空气空调设备的设备列表
    private RecyclerView reHaveAirCondiction;
    //   不存在空气空调设备的设备列表
    private RecyclerView reHaveNoAirCondiction;
    //   存在空气多功能机设备的设备列表
    private RecyclerView reHaveAirSystem;
    //   不存在空气多功能机设备的设备列表
    private RecyclerView reHaveNoAirSystem;


    //    推荐的购买链接
    private RecyclerView rePuraseLinkAircleaner;
    //    推荐的购买链接
    private RecyclerView rePuraseLinkAirCondiction;

    //    推荐的购买链接
    private RecyclerView rePuraseLinkAirSystem;


    //        设备ID列表
    private ArrayList<String> airCondiction;
    //        设备ID列表
    private ArrayList<String> airAll;
    //        设备ID列表
    private ArrayList<String> airClean;
    //        设备ID列表
    private ArrayList<String> airSystem;


    //    关闭当前页面
    private ImageView ivClose;

    //    ---------------请求列表----------------------

    private List<AirDevice> airCleanerDeviceList = new ArrayList<>();
    private List<AirDevice> airCondictionDeviceList = new ArrayList<>();
    private List<AirDevice> airSystemDeviceList = new ArrayList<>();

    private List<AirGetImageList.Image> list;
    //            接收返回的图片列表
    private List<AirGetImageList.Image> aircleanerImageList = new ArrayList<>();
    //            接收返回的图片列表
    private List<AirGetImageList.Image> airCondictionImageList = new ArrayList<>();
    //            接收返回的图片列表
    private List<AirGetImageList.Image> airSystemImageList = new ArrayList<>();
    //            接收返回的商店链接列表
    private List<AirGetImageList.Image> aircleanerImageListStore = new ArrayList<>();
    //            接收返回的商店链接列表
    private List<AirGetImageList.Image> airCondictionImageListStore = new ArrayList<>();
    //            接收返回的商店链接列表
    private List<AirGetImageList.Image> airSystemImageListStore = new ArrayList<>();


    //            接收返回的设备列表空气调和器
    private List<GetDeviceList.Device> listAirSystem;
    //            接收返回的设备列表空气清净器
    private List<GetDeviceList.Device> listAirClean;
    //            接收返回的设备列表空调
    private List<GetDeviceList.Device> listAirCondiction;


    /**
     * Each RecyclerView gets its own LinearLayoutManager because a layout manager can be attached
     * to only one RecyclerView at a time; this one serves reHaveAirCleaner and the next three
     * serve the no-device lists.
     */
    private LinearLayoutManager mLayoutManager; //recyclerview布局管理器
    private LinearLayoutManager mLayoutManagerNoAirCleaner; //recyclerview布局管理器
    private LinearLayoutManager mLayoutManagerNoAirCondiction; //recyclerview布局管理器
    private LinearLayoutManager mLayoutManagerNoAirSystem; //recyclerview布局管理器

    /**
     * Layout managers for reHaveAirCondiction and reHaveAirSystem, kept separate for the same
     * one-manager-per-list rule.
     */
    private LinearLayoutManager mLayoutManagertwo; //recyclerview布局管理器
    private LinearLayoutManager mLayoutManagerthree; //recyclerview布局管理器


    /**
     * Separate managers for the three purchase-link lists shown when a group has no device.
     */
    private LinearLayoutManager mLayoutManagerPuraseLinkAircleaner; //recyclerview布局管理器
    private LinearLayoutManager mLayoutManagerPuraseLinkkAirCondiction; //recyclerview布局管理器
    private LinearLayoutManager mLayoutManagerPuraseLinkAirSystem; //recyclerview布局管理器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_air_optimization_mode_detail);
        StatusBarUtil.initTitleBar(this, true);
        // The three image requests go out before init binds any view; the cleaner and system image
        // listeners only store lists, and the request whose listener touches views is sent later
        // from the 0900 image listener.
        getAirCleanerImageList();
        getAirSystemImageList();
        getImageList();
        init();

    }

//    获取空气清净机图片列表
private void getAirCleanerImageList() {
    // Builds the parameters for one device type code; user and family ids come from the
    // AccountInfo singleton, the same as in the other requests.
    final Map<String, Object> paramsMap = new HashMap<>();
    NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
    paramsMap.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
    paramsMap.put("familyId", AccountInfo.getInstance().getFamilyId());
    // 0810 is also the substring OnGetDeviceResultListener matches to put a device into the
    // airClean group, so the request code and the filter must change together.
    paramsMap.put("deviceTypeId", "0810");
    // The reply goes to AirCleanerGetImageListDeviceResultListener, which stores the intro images
    // and store links that are shown only when the cleaner group is empty.
    requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetImgList, paramsMap, new AirCleanerGetImageListDeviceResultListener(), true);
}


    //    获取空气调和器图片列表
    private void getAirSystemImageList() {
        final Map<String, Object> paramsMap = new HashMap<>();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        paramsMap.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        paramsMap.put("familyId", AccountInfo.getInstance().getFamilyId());
        // 0800 is matched against device ids for the airSystem group, so it must stay in step with
        // that filter.
        paramsMap.put("deviceTypeId", "0800");
        // Handled by AirSystemGetImageListDeviceResultListener, which fills the lists for the
        // no-device system layout.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetImgList, paramsMap, new AirSystemGetImageListDeviceResultListener(), true);
    }

    //    获取空调图片列表
    private void getImageList() {
        final Map<String, Object> paramsMap = new HashMap<>();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        paramsMap.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        paramsMap.put("familyId", AccountInfo.getInstance().getFamilyId());
        // 0900 is matched against device ids for the airCondiction group, so it must stay in step
        // with that filter.
        paramsMap.put("deviceTypeId", "0900");
        // Its listener stores the conditioner lists and then calls getDeviceList, so this request
        // also controls when devices are loaded.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetImgList, paramsMap, new AirGetImageListDeviceResultListener(), true);

    }

    //    获取设备列表
    private void getDeviceList() {
        // Unlike the image requests, this one is also scoped to the current room and carries the
        // running mode.
        final Map<String, Object> paramsMap = new HashMap<>();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        paramsMap.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        paramsMap.put("roomId", AccountInfo.getInstance().getRoomId());
        paramsMap.put("familyId", AccountInfo.getInstance().getFamilyId());
        // runningMode is set in init from the intent extra, so this request relies on init having
        // run before the 0900 image response is handled.
        paramsMap.put("runningMode", runningMode);
        // OnGetDeviceResultListener sorts the reply into the three groups and updates every group
        // layout.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetDeviceList, paramsMap, new OnGetDeviceResultListener(), true);
    }

    /**
     * Binds every view, gives each RecyclerView a vertical layout manager and creates the empty id
     * and device lists that the device listener fills. Then it reads runningMode and shows the
     * matching mode name and description.
     */
    private void init() {


//        存在空气清净机设备的布局
        llHaveAircleaner = (LinearLayout) findViewById(R.id.ll_have_aircleaner_layout);
        //            不存在空气清净机设备的布局
        llNOAircleaner = (LinearLayout) findViewById(R.id.ll_no_aircleaner_layout);


        //            存在空调设备的布局
        llHaveAirCondiction = (LinearLayout) findViewById(R.id.ll_have_aircondiction_layout);
        //                不存在空调设备的布局
        llNoAirCondiction = (LinearLayout) findViewById(R.id.ll_no_aircondiction_layout);


        //            存在空气调和器设备的布局
        llHaveAirSystem = (LinearLayout) findViewById(R.id.ll_have_airsystem_layout);
        //                不存在空气调和器设备的布局
        llNoAirSystem = (LinearLayout) findViewById(R.id.ll_no_airsystem_layout);


        // Status buttons of the three groups; their look is set only after the device response.
        btnAirCleanerDevice = (Button) findViewById(R.id.btn_airCleaner_devie);
        btnAirCondictionDevice = (Button) findViewById(R.id.btn_airCondiction_device);
        btnAirSystemDevice = (Button) findViewById(R.id.btn_airSystem_device);

        // The no-device lists show intro images; the have-device lists below show the user's
        // devices.
        reHaveNoAirCleaner = (RecyclerView) findViewById(R.id.re_have__no_aircleaner);
        reHaveNoAirCondiction = (RecyclerView) findViewById(R.id.re_have__no_aircondiction);
        reHaveNoAirSystem = (RecyclerView) findViewById(R.id.re_have__no_airsystem);
        reHaveAirSystem = (RecyclerView) findViewById(R.id.re_have_airsystem);
        reHaveAirCondiction = (RecyclerView) findViewById(R.id.re_have_aircondiction);
        reHaveAirCleaner = (RecyclerView) findViewById(R.id.re_have_aircleaner);


        // Vertical managers for the three have-device lists, attached one to each list just below.
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
        mLayoutManagertwo = new LinearLayoutManager(this);
        mLayoutManagertwo.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
        mLayoutManagerthree = new LinearLayoutManager(this);
        mLayoutManagerthree.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
//        设置RecyclerView为纵向排列的列表
        reHaveAirCleaner.setLayoutManager(mLayoutManager);

        reHaveAirCondiction.setLayoutManager(mLayoutManagertwo);

        reHaveAirSystem.setLayoutManager(mLayoutManagerthree);

//        ------------------------------不存在相关设备--------------------------------------------

        mLayoutManagerNoAirCleaner = new LinearLayoutManager(this);
        // Each no-device list gets a fresh vertical manager, because a manager cannot be shared
        // between lists.
        mLayoutManagerNoAirCleaner.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
//        设置RecyclerView为纵向排列的列表
        reHaveNoAirCleaner.setLayoutManager(mLayoutManagerNoAirCleaner);

        mLayoutManagerNoAirCondiction = new LinearLayoutManager(this);
        mLayoutManagerNoAirCondiction.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
//        设置RecyclerView为纵向排列的列表
        reHaveNoAirCondiction.setLayoutManager(mLayoutManagerNoAirCondiction);


        mLayoutManagerNoAirSystem = new LinearLayoutManager(this);
        mLayoutManagerNoAirSystem.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
//        设置RecyclerView为纵向排列的列表
        reHaveNoAirSystem.setLayoutManager(mLayoutManagerNoAirSystem);

        // Turns off nested scrolling for these lists so they do not scroll separately from the
        // page that holds them.
        reHaveNoAirCondiction.setNestedScrollingEnabled(false);
        reHaveNoAirSystem.setNestedScrollingEnabled(false);
        reHaveNoAirCondiction.setNestedScrollingEnabled(false);

//            -----------------------购买链接

        rePuraseLinkAircleaner = (RecyclerView) findViewById(R.id.re_pursase_link_aircleaner);
        // Purchase-link lists, one per group, filled from the *ImageListStore fields when that
        // group has no device.
        rePuraseLinkAirCondiction = (RecyclerView) findViewById(R.id.re_pursase_link_aircondiction);
        rePuraseLinkAirSystem = (RecyclerView) findViewById(R.id.re_pursase_link_airsystem);
        mLayoutManagerPuraseLinkAircleaner = new LinearLayoutManager(this);
        mLayoutManagerPuraseLinkAircleaner.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
        mLayoutManagerPuraseLinkkAirCondiction = new LinearLayoutManager(this);
        mLayoutManagerPuraseLinkkAirCondiction.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
        mLayoutManagerPuraseLinkAirSystem = new LinearLayoutManager(this);
        mLayoutManagerPuraseLinkAirSystem.setOrientation(LinearLayoutManager.VERTICAL); //set recyclerview orizontal či vetical
        // Each purchase-link list is given its own manager before an adapter is set in the device
        // listener.
        rePuraseLinkAircleaner.setLayoutManager(mLayoutManagerPuraseLinkAircleaner);
        rePuraseLinkAirCondiction.setLayoutManager(mLayoutManagerPuraseLinkkAirCondiction);
        rePuraseLinkAirSystem.setLayoutManager(mLayoutManagerPuraseLinkAirSystem);


//                    空调的设备列表
        airCondiction = new ArrayList<>();
//                    所有设备列表
        airAll = new ArrayList<>();
        //                    空气清净机的设备列表
        airClean = new ArrayList<>();
        //                    空气多功能机
        airSystem = new ArrayList<>();

//        --------------------------------------接收返回的设备列表---------------------------------

        //                    空气调和器的设备列表
        listAirSystem = new ArrayList<>();
        //                    空气清净机的设备列表
        listAirClean = new ArrayList<>();
        //                    空调的设备列表
        listAirCondiction = new ArrayList<>();


        // The caller must put the runningMode extra in the intent: equals is called on it below
        // and getDeviceList sends it as a request parameter.
        runningMode = getIntent().getStringExtra("runningMode");
        if (runningMode != null) {
            Log.d(TAG, "runningMode" + runningMode);
        }

        // The mode title, mode description, top image and close icon; only the close icon gets a
        // click listener.
        tvModeDetail = (TextView) findViewById(R.id.air_tv_mode_detail);
        tvMode = (TextView) findViewById(R.id.tv_mode);
        ivModeTop = (ImageView) findViewById(R.id.recommend_device_top);
        ivClose = (ImageView) findViewById(R.id.close);
        // The method reference routes clicks to this activity's own onClick, the same as passing
        // this.
        ivClose.setOnClickListener(this::onClick);
        // "1", "2" and "3" select fixed mode names and descriptions. Any other value, for example
        // "7" or an empty string, falls through to the custom-mode text.
        if (runningMode.equals("1")) {
            tvModeDetail.setText("您的松下智能电器会根据室外的天气状况，自动更改运转模式和参数，为您提供舒适的室内气温和空气。");
            tvMode.setText("智动");
        } else if (runningMode.equals("2")) {
            tvModeDetail.setText("您的松下智能电器会进入强劲运转状态，使房间温度和空气质量迅速到达舒适状态。");
            tvMode.setText("极速");
        } else if (runningMode.equals("3")) {
            tvModeDetail.setText("您的松下智能电器会进入安静的运转状态，适合休息时使用。");
            tvMode.setText("恬静");
        } else {
            tvMode.setText("自定义");
            tvModeDetail.setText("可以根据个人喜好和使用习惯,设定最适合自己的模式。可根据需求设定多个自定义模式。");
        }
    }


    @Override
    public void onClick(View v) {

        // Only the close image is registered with this listener, so the R.id.close case ends the
        // activity and any other id is ignored.
        int i = v.getId();
        switch (i) {
            case R.id.close:
                finish();
                break;

            default:
                break;

        }
    }


//------------------------------------------获取设备列表-----------------------------------------


    //   获取设备列表之后，根据 deviceid中的关键字来区分不同的设备类型，用来分别显示不同的设备
    class OnGetDeviceResultListener implements ResultListener {

        /**
         * Runs when the device list arrives and switches all three groups between their
         * have-device and no-device layouts.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String strJson) {
            Log.d(TAG, "getdevicelistonResponseSuccessd" + strJson);
//          用来添加设备列表的时候先清空列表再添加
            airAll.clear();
            // The four id lists are emptied before each fill so that a repeated response does not
            // add the same ids twice.
            airClean.clear();
            airCondiction.clear();
            airSystem.clear();
            Gson gson = new Gson();
            // The whole reply is parsed into GetDeviceList, and the loop reads the device list
            // through getResults() on each access.
            GetDeviceList searchFoundCount = gson.fromJson(strJson, GetDeviceList.class);
            // A null device list skips all sorting and layout changes, so the groups keep the
            // state init left them in.
            if (searchFoundCount.getResults().getDeviceList() != null) {
//                          将请求到的设备根据ID添加到相应的设备列表当中
                for (int i = 0; i < searchFoundCount.getResults().getDeviceList().size(); i++) {
                    // Each device is placed by a substring test on its id, checked in the order
                    // 0900, 0810, 0800. An id containing both 0900 and 0810 goes only to
                    // airCondiction, and an id with none of the three codes is dropped. Example:
                    // ids A0900x, B0810y and C0810z give airCondiction size 1 and airClean size 2.
                    if (searchFoundCount.getResults().getDeviceList().get(i).getDeviceId().contains("0900")) {
                        airCondiction.add(searchFoundCount.getResults().getDeviceList().get(i).getDeviceId());
                        // The id goes to the list used for counts, and the full device object goes
                        // to the list handed to the adapter.
                        listAirCondiction.add(searchFoundCount.getResults().getDeviceList().get(i));
                        Log.d(TAG, "airCondiction" + airCondiction.size());
                    } else if (searchFoundCount.getResults().getDeviceList().get(i).getDeviceId().contains("0810")) {
                        airClean.add(searchFoundCount.getResults().getDeviceList().get(i).getDeviceId());
                        Log.d(TAG, "airClean" + airClean.size());
                        listAirClean.add(searchFoundCount.getResults().getDeviceList().get(i));
                    } else if (searchFoundCount.getResults().getDeviceList().get(i).getDeviceId().contains("0800")) {
                        airSystem.add(searchFoundCount.getResults().getDeviceList().get(i).getDeviceId());
                        listAirSystem.add(searchFoundCount.getResults().getDeviceList().get(i));
                        Log.d(TAG, "listAirSystem" + listAirSystem.size());
                    }


                }

//                添加完成之后设备总列表airAll

                if (airClean.size() >= 1) {
                    // airAll joins the groups in the order cleaners, systems, conditioners. With 2
                    // cleaners, 0 systems and 1 conditioner it holds 3 ids, with the cleaners
                    // first; it is only read by the log line at the end.
                    airAll.addAll(airClean);
                } else {
                    if (airClean.size() == 0) ;
                }

                if (airSystem.size() >= 1) {
                    airAll.addAll(airSystem);
                } else {
                    if (airSystem.size() == 0) ;
                }

                if (airCondiction.size() >= 1) {
                    airAll.addAll(airCondiction);
                } else {
                    if (airCondiction.size() == 0) ;
                }

//                存在空气清净机的布局可见
                if (airClean.size() >= 1) {
                    // With at least one cleaner, the have-device layout replaces the no-device one
                    // and the button takes the have-device background, color and label.
                    llHaveAircleaner.setVisibility(View.VISIBLE);
                    llNOAircleaner.setVisibility(View.GONE);
                    btnAirCleanerDevice.setBackgroundResource(R.drawable.air_have_device);
                    btnAirCleanerDevice.setTextColor(getResources().getColor(R.color.mode1));
                    btnAirCleanerDevice.setText("有设备");
                    // A new adapter is made on each response over listAirClean as it stands at
                    // that point.
                    AirCleanerModeAdapter adapter = new AirCleanerModeAdapter(IndoorAirOptimizationModeDetailActivity.this, listAirClean);
                    reHaveAirCleaner.setAdapter(adapter);
//                    不存在空气清净机的布局可见
                } else if (airClean.size() == 0) {
                    // With no cleaner, the no-device layout instead shows the intro images and
                    // purchase links stored by the 0810 image listener.
                    llHaveAircleaner.setVisibility(View.GONE);
                    llNOAircleaner.setVisibility(View.VISIBLE);
                    btnAirCleanerDevice.setBackgroundResource(R.drawable.air_have_no_device);
                    btnAirCleanerDevice.setTextColor(getResources().getColor(R.color.red_pressed));
                    btnAirCleanerDevice.setText("无设备");
                    // The adapter gets whatever list aircleanerImageList points to at this moment.
                    // The image listeners replace the field instead of filling it, so an image
                    // reply that arrives after this does not reach this adapter.
                    RecommendWebsitInrtoduceAdapter inrtoduceAdapter = new RecommendWebsitInrtoduceAdapter(IndoorAirOptimizationModeDetailActivity.this, aircleanerImageList);
                    reHaveNoAirCleaner.setAdapter(inrtoduceAdapter);
                    RecommendPurchaseLinkAdapter inrtoduceAdapterStore = new RecommendPurchaseLinkAdapter(IndoorAirOptimizationModeDetailActivity.this, aircleanerImageListStore);
                    rePuraseLinkAircleaner.setAdapter(inrtoduceAdapterStore);
                }


                // The conditioner group follows the same two-way switch, driven by the
                // airCondiction count.
                if (airCondiction.size() >= 1) {
                    llHaveAirCondiction.setVisibility(View.VISIBLE);
                    llNoAirCondiction.setVisibility(View.GONE);
                    btnAirCondictionDevice.setBackgroundResource(R.drawable.air_have_device);
                    btnAirCondictionDevice.setTextColor(getResources().getColor(R.color.mode1));
                    btnAirCondictionDevice.setText("有设备");
                    // The same AirCleanerModeAdapter type also renders the conditioner and system
                    // device lists.
                    AirCleanerModeAdapter adapter = new AirCleanerModeAdapter(IndoorAirOptimizationModeDetailActivity.this, listAirCondiction);
                    reHaveAirCondiction.setAdapter(adapter);
                    //----------------------没设备-------------
                } else if (airCondiction.size() == 0) {
                    llHaveAirCondiction.setVisibility(View.GONE);
                    llNoAirCondiction.setVisibility(View.VISIBLE);
                    btnAirCondictionDevice.setBackgroundResource(R.drawable.air_have_no_device);
                    btnAirCondictionDevice.setTextColor(getResources().getColor(R.color.red_pressed));
                    btnAirCondictionDevice.setText("无设备");

                    // Uses the lists set by the 0900 image listener; those are always in place
                    // here, because that listener sends the device request only after storing
                    // them.
                    RecommendWebsitInrtoduceAdapter inrtoduceAdapter = new RecommendWebsitInrtoduceAdapter(IndoorAirOptimizationModeDetailActivity.this, airCondictionImageList);
                    reHaveNoAirCondiction.setAdapter(inrtoduceAdapter);
                    RecommendPurchaseLinkAdapter inrtoduceAdapterStore = new RecommendPurchaseLinkAdapter(IndoorAirOptimizationModeDetailActivity.this, airCondictionImageListStore);
                    rePuraseLinkAirCondiction.setAdapter(inrtoduceAdapterStore);
                }


                // The system group follows the same switch, driven by the airSystem count.
                if (airSystem.size() >= 1) {
                    llHaveAirSystem.setVisibility(View.VISIBLE);
                    llNoAirSystem.setVisibility(View.GONE);
                    btnAirSystemDevice.setBackgroundResource(R.drawable.air_have_device);
                    btnAirSystemDevice.setTextColor(getResources().getColor(R.color.mode1));
                    btnAirSystemDevice.setText("有设备");
                    AirCleanerModeAdapter adapter = new AirCleanerModeAdapter(IndoorAirOptimizationModeDetailActivity.this, listAirSystem);
                    reHaveAirSystem.setAdapter(adapter);


                    //----------------无设备------------------
                } else if (airSystem.size() == 0) {
                    // With no system device, shows the lists stored by the 0800 image listener, as
                    // they stand when this response is handled.
                    llHaveAirSystem.setVisibility(View.GONE);
                    llNoAirSystem.setVisibility(View.VISIBLE);
                    btnAirSystemDevice.setBackgroundResource(R.drawable.air_have_no_device);
                    btnAirSystemDevice.setTextColor(getResources().getColor(R.color.red_pressed));
                    btnAirSystemDevice.setText("无设备");
                    RecommendWebsitInrtoduceAdapter inrtoduceAdapter = new RecommendWebsitInrtoduceAdapter(IndoorAirOptimizationModeDetailActivity.this, airSystemImageList);
                    reHaveNoAirSystem.setAdapter(inrtoduceAdapter);
                    RecommendPurchaseLinkAdapter inrtoduceAdapterStore = new RecommendPurchaseLinkAdapter(IndoorAirOptimizationModeDetailActivity.this, airSystemImageListStore);
                    rePuraseLinkAirSystem.setAdapter(inrtoduceAdapterStore);
                }

                // Logs the total grouped id count and the current size of the cleaner image list.
                Log.d(TAG, "airAllcust" + airAll.size() + "airsystemimage" + aircleanerImageList.size());

            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            // A failed device request only logs, and all group layouts keep their initial state.
            Log.d(TAG, "onResponseFaild");
        }

    }

    /**
     * Stores the intro images and store links returned for type code 0800; the device listener
     * reads them only when the airSystem group is empty.
     */
    class AirSystemGetImageListDeviceResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String strJson) {
            Log.d(TAG, "AirSystemGetImageListDeviceResultListener onResponseSuccessd" + strJson);
            Gson gson = new Gson();
            AirGetImageList searchFoundCount = gson.fromJson(strJson, AirGetImageList.class);
            // Gson's fromJson returns null for empty input, which this check covers; both fields
            // are then replaced by new list references.
            if (searchFoundCount != null) {
                airSystemImageList = searchFoundCount.getResults().getImgList();
                airSystemImageListStore = searchFoundCount.getResults().getImgList_store();
            }


        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {

            // On failure the fields keep their initial empty lists, so the no-device views for
            // this group would show no items.
            Log.d(TAG, "AirGetImageListDeviceResultListener onResponseFaild");
        }

    }

    /**
     * Stores the intro images and store links returned for type code 0810, read by the device
     * listener only when the airClean group is empty.
     */
    class AirCleanerGetImageListDeviceResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String strJson) {
            Log.d(TAG, "AirCleanerGetImageListDeviceResultListener onResponseSuccessd" + strJson);
            Gson gson = new Gson();
            AirGetImageList searchFoundCount = gson.fromJson(strJson, AirGetImageList.class);
            // The null check covers an empty reply; on success both cleaner fields point to the
            // parsed lists.
            if (searchFoundCount != null) {
                aircleanerImageList = searchFoundCount.getResults().getImgList();
                aircleanerImageListStore = searchFoundCount.getResults().getImgList_store();
            }


        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            // On failure the cleaner fields keep their initial empty lists.
            Log.d(TAG, "AirGetImageListDeviceResultListener onResponseFaild");
        }

    }


    /**
     * Handles the 0900 image reply and is the only place that calls getDeviceList, so the device
     * list is requested only after this reply succeeds.
     */
    class AirGetImageListDeviceResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String strJson) {
            Log.d(TAG, "AirGetImageListDeviceResultListener onResponseSuccessd" + strJson);
            Gson gson = new Gson();
            AirGetImageList searchFoundCount = gson.fromJson(strJson, AirGetImageList.class);
            // Stores the conditioner image and store lists before the device request goes out, so
            // they are ready when the device reply is handled.
            if (searchFoundCount != null) {
                airCondictionImageList = searchFoundCount.getResults().getImgList();
                airCondictionImageListStore = searchFoundCount.getResults().getImgList_store();
            }

            // Sent after the fields above are set; the 0810 and 0800 lists are read later in
            // whatever state they are in when the device reply arrives.
            getDeviceList();


        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            // getDeviceList is not called on this path, so the device groups are not filled when
            // this image request fails.
            Log.d(TAG, "AirGetImageListDeviceResultListener onResponseFaild");
        }

    }


}

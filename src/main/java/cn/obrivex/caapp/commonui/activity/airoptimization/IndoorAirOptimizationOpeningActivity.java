/*
 * Runs a screen that shows indoor air readings and a carousel of running modes for a room's air
 * conditioner, air cleaner and total heat exchanger, and lets the user start a mode or switch to
 * another one. While the activity sits between onResume and onStop, two handler loops send a
 * device-list request and an environment-info request every 2 s. The device reply rebuilds the
 * per-type id lists and the three device panels. The environment reply fills the readings,
 * rebuilds the carousel order and decides where the carousel rests. The fields first, open,
 * moveMode, bswitch and firstPosition are read and written by the polling reply, the carousel
 * selection callback, the scroll listener and the buttons, so a change to one path needs checking
 * against the others. A running status of "0" in a later environment reply hands over to the
 * preparation screen and closes this one.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetEnvInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirPicOrder;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.AirUiTip;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.CircleImageView;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.CircleProgressBar;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.CircleRecyclerView;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.CircularHorizontalMode;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.ItemViewMode;
import cn.obrivex.caapp.commonui.bean.RoomBean;
import cn.obrivex.caapp.commonui.bean.RoomInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 室内空气优化
 */

public class IndoorAirOptimizationOpeningActivity extends Activity implements View.OnClickListener, CircleRecyclerView.OnScrollListener, AirUiTip.AirTipClickListener {


    /**
     * Public static handle to the live activity, set in onCreate and set back to null in
     * onDestroy, so any reader has to check it for null.
     */
    public static  IndoorAirOptimizationOpeningActivity instance;
    /**
     * Message codes for MyHandler. STATUS and DEVICE reschedule themselves every 2000 ms, while
     * DELAY is one-shot and only starts the 10 s dialog timer.
     */
    private static final int MSG_GET_STATUS = 0;
    private static final int MSG_GET_DEVICE =1;
    private static final int MSG_GET_DELAY = 2;
    private static final int MSG_GET_ORDER=3;
    private static int vHeight = -1;
    private static int reHeight = -1;

    private RadioGroup mAirTypeGroup = null;
    private LinearLayout llIndoorEnvironment;
    private LinearLayout llDeviceInterconnection;
    private ImageView ivChoseRoom;
    private TextView tvModeBack;
    private TextView tvModeSwitch;
    AirPicOrder airPicOrder1;
    AirPicOrder airPicOrder3;
    AirPicOrder airPicOrder2;
    AirPicOrder airPicOrder;
    private LinearLayout llLayout;
    /**
     * Becomes true once a polling reply finds the carousel position stored under KEY_RUNNING_MODE
     * equal to the current firstPosition. Until then onViewSelected changes only the visuals,
     * shows the open button and returns before it touches runningMode. onStop and onDestroy reset
     * it to false.
     */
    private boolean first =false;
    private boolean firstMode =false;
    private String roomId="0";
    private String roomtitle ="全部";
    private ImageView ivSetting;
    PopupWindow windowroom;
    private LocalBroadcastManager mBroadcastManager = null;
    /**
     * Written by AppStatusChangeBroadcastReceiver. While it is true, a running status of "0" still
     * dismisses the dialog but does not open the preparation screen.
     */
    private boolean isBackground = false;
    private List<Integer> mImgList;
    private AppStatusChangeBroadcastReceiver mBroadcastReceiver;
    /**
     * Carousel position of the mode the server reports as running, which is the last index in the
     * server's order list whose entry equals that mode. It keeps its old value (0 at start) when
     * no entry matches. Both the back buttons and the polling move go to this position.
     */
    int firstPosition;
    private int getFirstPosition=0;
    private boolean refreshData =false;
    private ArrayList<AirPicOrder> airPicOrderList;
    //适配器
    private PicOrderAdapter picOrderAdapter;
    //自动定位 对象
    private LinearLayoutManager mLayoutManager;
    //此项目的核心控件
    private CircleRecyclerView mCircleRecyclerView;
    private String TAG = "IndoorAirOptimizationOpeningActivity";
    private ItemViewMode mItemViewMode;
    //要显示的图片资源
    private Integer[] mImgs = {R.drawable.recommended_quarterly_not_choose,R.drawable.strong_operation_not_choose, R.drawable.gentle_breeze_not_hoose, R.drawable.custom_not_choose};
    private static final int target = 10;
    private static boolean isMove;
    private static int position;//当前需要显示的位置
    private View mCurrentCenterChildView;
    private CircleProgressBar circleProgressBar;
    private ImageView ivAirModeLine;
    private TextView tvMode,tvModeDetail;
    private TextView tvAeration,tvDampness,tvTemperature,tvPm,tvAirConditioning,tvAirCleaner,tvAirSystem,tvRoomTitle,tvAirCondictionDetail,tvAirCondictionWind,tvAirCondictiondriction,tvAirCleanerDirction,tvAirSystemWind,tvAirSystemStatus,tvAirCondictionControlCode;
    private ImageView ivAirOpen;
    private ImageView ivCenterAirContioning;
    private ImageView ivLeftAirCleaner;
    private ImageView ivrightAirSystem;
    private ImageView ivCircle;
    private ImageView ivCircleImg;
    private ImageView ivAirConditioningStatus,ivAirCleanerStatus,ivAirSystemStatus;
    private ImageView ivModeBack;
    private ImageView ivModeSwitch;
    private Animation animation;
    private ImageView ivBack;
    private Button btnAirConditioningNum;
    private Button bttnAirCleanerNum;
    private Button btnAirSystem;
    private TextView tvPmUnit,tvDampnessUnit,tvTemperatureUnit;
    private Button btnAirConditionrRecond;
    private Button btnAirCleanerRecond;
    private Button btnAirSystemRecond;
    /**
     * Per-type device id lists that each device poll clears and refills: airCondiction holds ids
     * of type "0900", airClean "0810" and airSystem "0800". The On lists hold only selected
     * devices whose status is on or off (offline excluded). airAll and airAllOn join the three
     * lists in cleaner, system, air conditioner order.
     */
    private ArrayList<String> airCondiction = new ArrayList<>();
    private ArrayList<String> airClean = new ArrayList<>();
    private ArrayList<String> airSystem = new ArrayList<>();
    private  ArrayList<String> airAll = new ArrayList<>();
    private  ArrayList<String> airCondictionOn=new ArrayList<>();
    private  ArrayList<String> airCleanOn=new ArrayList<>();
    private  ArrayList<String> airSystemOn=new ArrayList<>();
    private  ArrayList<String> airAllOn=new ArrayList<>();
    /**
     * Shown by the open button. It is dismissed when a poll reports running status "0", 10 s after
     * a poll with any other non-null status, when an environment request fails, or in onDestroy.
     */
    private ProgressDialog dialog;
    private boolean finish = false;
    private MyHandler handler;
    private String runningStatus="";
    /**
     * Mode index sent in set-info requests and passed to the detail and custom-setting screens.
     * onViewSelected sets it to the centered entry's index only after first is true, so it keeps
     * its default "1" until then.
     */
    private String runningMode="1";
    private String runningModem="1";
    private int backrunningMode = 1;
    private TextView tvAirCondictionMode;
    private ArrayList<String> deviceIdList;
    /**
     * Set to "1" by a device poll when a device of that type is selected. Only onResume resets
     * them to "0", so within one resumed period they never drop back to "0".
     */
    private String bAirCondictionIsSelected = "0";
    private String bAirCleanerIsSelected ="0";
    private String bAirSystemIsSelecter ="0";
    /**
     * Run mode from the latest environment reply. The next device poll reads it to decide whether
     * the air conditioner's temperature line stays hidden (for "6").
     */
    private String mLastAirconRunMode = null;
    /**
     * Sub type of the selected air conditioner. "AirconVRF" hides the separate mode line, and the
     * environment reply then puts the mode in front of the wind text instead.
     */
    private String mSelectedAirconSubTypeId = null;
    /**
     * Guards creation of the tip so that only one AirUiTip object is ever built. Nothing here
     * resets it.
     */
    private boolean showTip =false;
    private boolean touch =false;
    private int selectPosition=0;
    private String modeName = "智动";
    private List<String> orderList = new ArrayList<>();
    private boolean bShow=true;
    /**
     * Set by the switch buttons so that polls stop moving the carousel back to firstPosition. It
     * is cleared by the first poll whose firstPosition differs from the position stored under
     * KEY_RUNNING_MODE.
     */
    private boolean bswitch =false;
    private List<RoomBean> beans = new ArrayList<>();
    private AirUiTip airUiTip;
    /**
     * Set when a room is picked in the popup and cleared in onResume.
     */
    private boolean roomJump=false;
    /**
     * While this is "1", onViewSelected returns before it shows the back/switch pair. The
     * carousel's scroll listener sets "2" on every scroll state change, and the back buttons set
     * "1" again just before they jump.
     */
    private String open="1";
    /**
     * Raw order JSON from the latest environment reply that carried one.
     */
    private String order="123";
    private boolean firstAdd = false;
    /**
     * Parallel lists parsed from the environment reply: entry i of the order goes with entry i of
     * the mode names.
     */
    List<String> orderListNew =new ArrayList<>();
    List<String> modeNameNew = new ArrayList<>();
    /**
     * While true, each poll moves the carousel to firstPosition. Any scroll state change sets it
     * to false so the visible choice is not overridden, and the back and switch buttons set it
     * true again.
     */
    private boolean moveMode=true;
    /**
     * Item view most recently inflated by PicOrderAdapter, which getItemView returns.
     */
    private View mView;

    /**
     * init() binds the views and creates the handler that onResume uses, so it must run here,
     * before the first onResume. The receiver is registered before the room list request goes out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setContentView(R.layout.activity_indoor_air_optimization_opening);
        getDeviceList();
        StatusBarUtil.initTitleBar(this, true);
        // Clears KEY_ORDER to "" so that the first environment reply carrying an order never
        // matches it and always refreshes the carousel adapter.
        SharedPreferenceUtil.put(this,"KEY_ORDER","");
        //初始化控件
        init();
        registerAppStatusChangeReceiver();
        getRoomList();//获取房间列表
    }

    /**
     * Listens for the local broadcast action "APP_STATUS_CHANGE_RECEIVER". onDestroy unregisters
     * this same receiver object and nulls the manager.
     */
    private void registerAppStatusChangeReceiver() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new AppStatusChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_STATUS_CHANGE_RECEIVER");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Reads the AppStatus enum from the "APP_STATUS" extra. Background and Exit both set
     * isBackground, and Foreground clears it.
     */
    public class AppStatusChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
    public void onReceive(Context context, Intent intent) {
        MyApplication.AppStatus info = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");

        switch (info){
            case Foreground:
                // App is foreground
                isBackground = false;
                break;
            case Background:
                // App is background
                isBackground = true;
                break;
            case Exit:
                isBackground = true;
                break;
        }
    }
}
    /**
     * Requests the device list for the room stored in AccountInfo at call time, so a room picked
     * in the popup takes effect on the next 2 s tick. The reply goes to OnDeviceResultListener.
     */
    private void getDeviceList() {
        Map<String, Object> map = new HashMap<>();

        NetRequestMgr instance = NetRequestMgr.getInstance(IndoorAirOptimizationOpeningActivity.this);
        map.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        map.put("roomId", AccountInfo.getInstance().getRoomId());
        map.put("familyId", AccountInfo.getInstance().getFamilyId());
        instance.sendRequest(Common.MSG_TYPE.MSG_AirGetDeviceList, map, new OnDeviceResultListener(), true);
    }
    /**
     * Rebuilds every per-type list and all three device panels from scratch on each reply. The
     * only state carried over from earlier polls is the IsSelected flags and mLastAirconRunMode.
     */
    private class OnDeviceResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            Log.d(TAG,"getdevicelistonResponseSuccessd"+result);
            // getData() runs before the lists are cleared, so the environment request carries
            // airAllOn as the previous device poll built it. On the first reply that list is still
            // empty and getData sends nothing.
            getData();
            airAll.clear();
            airAllOn.clear();
            airClean.clear();
            airCleanOn.clear();
            airCondiction.clear();
            airCondictionOn.clear();
            airSystem.clear();
            airSystemOn.clear();
            Gson gson = new Gson();
            // Every detail line and status dot starts hidden and the images go back to the plain
            // drawables. Only a selected device's branch below makes its own views visible again.
            tvAirCondictionDetail.setVisibility(View.GONE);
            tvAirCondictiondriction.setVisibility(View.GONE);
            tvAirCondictionWind.setVisibility(View.GONE);
            tvAirCondictionMode.setVisibility(View.GONE);
            tvAirCondictionControlCode.setVisibility(View.GONE);
            tvAirCleanerDirction.setVisibility(View.GONE);
            tvAirSystemStatus.setVisibility(View.GONE);
            tvAirSystemWind.setVisibility(View.GONE);
            ivAirSystemStatus.setVisibility(View.GONE);
            ivAirConditioningStatus.setVisibility(View.GONE);
            ivAirCleanerStatus.setVisibility(View.GONE);
            ivCenterAirContioning.setImageResource(R.drawable.have_air_contionting);
            ivLeftAirCleaner.setImageResource(R.drawable.have_air_cleaner);
            ivrightAirSystem.setImageResource(R.drawable.have_air_system);
            // When the results' device list is null nothing below runs, so the count and recommend
            // buttons keep their earlier state.
            GetDeviceList getDeviceList = gson.fromJson(result,GetDeviceList.class);
            if(getDeviceList.getResults().getDeviceList()!=null) {
                for (int j = 0; j < getDeviceList.getResults().getDeviceList().size(); j++) {
                    // The type id is the text between the first and last underscore. For
                    // "ab_0900_01", indexOf gives 2 so begin is 3, lastIndexOf gives 7, and
                    // substring(3, 7) is "0900". An id with fewer than two underscores makes begin
                    // greater than end, and substring throws.
                    String deviceTypeId = getDeviceList.getResults().getDeviceList().get(j).getDeviceId().substring(getDeviceList.getResults().getDeviceList().get(j).getDeviceId().indexOf("_") + 1, getDeviceList.getResults().getDeviceList().get(j).getDeviceId().lastIndexOf("_"));
                    // Only the types "0900", "0810" and "0800" are sorted into lists, and every
                    // other type is skipped.
                    if (deviceTypeId.equals("0900")) {
                        airCondiction.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());
                        // Only the selected device of a type drives its panel; unselected devices
                        // are only counted.
                        if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1")) {
                            bAirCondictionIsSelected = "1";
                            mSelectedAirconSubTypeId = getDeviceList.getResults().getDeviceList().get(j).getDevSubTypeId();
                            if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle() != null) {
                                // Both "开" (on) and "关" (off) add the id to airCondictionOn, so
                                // the On lists hold selected devices that are reachable in either
                                // state; "离线" (offline) does not add it.
                                if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("开")) {
                                    airCondictionOn.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());

                                    // mLastAirconRunMode comes from the previous environment
                                    // reply. Run mode "6" or a VRF unit keeps the temperature line
                                    // hidden.
                                    if ("6".equals(mLastAirconRunMode) || "AirconVRF".equals(mSelectedAirconSubTypeId)) {
                                        tvAirCondictionDetail.setVisibility(View.GONE);
                                    } else {
                                        tvAirCondictionDetail.setVisibility(View.VISIBLE);
                                    }
                                    tvAirCondictiondriction.setVisibility(View.GONE);
                                    tvAirCondictionWind.setVisibility(View.VISIBLE);
                                    tvAirCondictionControlCode.setVisibility(View.VISIBLE);
                                    // VRF units get no separate mode line because the environment
                                    // reply puts the mode in front of the wind text.
                                    if ("AirconVRF".equals(mSelectedAirconSubTypeId)) {
                                        tvAirCondictionMode.setVisibility(View.GONE);
                                    } else {
                                        tvAirCondictionMode.setVisibility(View.VISIBLE);
                                    }
                                    ivAirConditioningStatus.setVisibility(View.VISIBLE);
                                    ivCenterAirContioning.setVisibility(View.VISIBLE);
                                    ivAirConditioningStatus.setBackgroundResource(R.drawable.round_shape_open);
                                    ivCenterAirContioning.setBackgroundResource(R.drawable.have_air_contionting);
                                    // Glide refuses to start a load for a destroyed activity, so
                                    // the isDestroyed check stops a late reply from throwing after
                                    // the screen has closed. The loaded image then replaces the
                                    // plain drawable set above.
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOnline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {
                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOnline()).into(ivCenterAirContioning);
                                    }
                                } else if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("关")) {
                                    tvAirCondictionDetail.setVisibility(View.GONE);
                                    tvAirCondictiondriction.setVisibility(View.GONE);
                                    tvAirCondictionWind.setVisibility(View.GONE);
                                    tvAirCondictionControlCode.setVisibility(View.GONE);
                                    tvAirCondictionMode.setVisibility(View.GONE);
                                    // The off state also counts as reachable, so this id still
                                    // goes into the set-info and environment requests.
                                    airCondictionOn.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());
                                    ivAirConditioningStatus.setVisibility(View.VISIBLE);
                                    ivCenterAirContioning.setVisibility(View.VISIBLE);
                                    ivAirConditioningStatus.setBackgroundResource(R.drawable.round_shape);
                                    ivCenterAirContioning.setBackgroundResource(R.drawable.have_air_contionting);
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOnline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {
                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOnline()).into(ivCenterAirContioning);
                                    }
                                } else if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("离线")) {
                                    tvAirCondictionDetail.setVisibility(View.GONE);
                                    tvAirCondictiondriction.setVisibility(View.GONE);
                                    tvAirCondictionWind.setVisibility(View.GONE);
                                    tvAirCondictionControlCode.setVisibility(View.GONE);
                                    tvAirCondictionMode.setVisibility(View.GONE);
                                    // Offline uses the offline drawable and the offline image URL,
                                    // hides the status dot, and leaves the id out of
                                    // airCondictionOn.
                                    ivCenterAirContioning.setBackgroundResource(R.drawable.have_air_contionting_offline);
                                    ivCenterAirContioning.setVisibility(View.VISIBLE);
                                    ivAirConditioningStatus.setVisibility(View.GONE);
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOffline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {
                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOffline()).into(ivCenterAirContioning);

                                    }
                                }
                            } else {
                                // A selected device with no status title shows no status dot.
                                ivAirConditioningStatus.setVisibility(View.GONE);
                            }
                        }
                        Log.d(TAG, "airCondiction" + airCondiction.size());
                    } else if (deviceTypeId.equals("0810")) {
                        // Type "0810" follows the same scheme. Only the cleaner's wind line and
                        // the left image depend on its status.
                        airClean.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());
                        Log.d(TAG, "airClean" + airClean.size());
                        if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1")) {
                            bAirCleanerIsSelected = "1";

                            if(getDeviceList.getResults().getDeviceList().get(j).getStatusTitle()!=null) {
                                if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("开")) {
                                    tvAirCleanerDirction.setVisibility(View.VISIBLE);
                                    airCleanOn.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());
                                    ivAirCleanerStatus.setVisibility(View.VISIBLE);
                                    ivAirCleanerStatus.setBackgroundResource(R.drawable.round_shape_open);
                                    ivLeftAirCleaner.setBackgroundResource(R.drawable.have_air_cleaner);
                                    ivLeftAirCleaner.setVisibility(View.VISIBLE);
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOnline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {

                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOnline()).into(ivLeftAirCleaner);

                                    }
                                } else if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("关")) {
                                    tvAirCleanerDirction.setVisibility(View.GONE);
                                    airCleanOn.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());
                                    ivAirCleanerStatus.setVisibility(View.VISIBLE);
                                    ivAirCleanerStatus.setBackgroundResource(R.drawable.round_shape);
                                    ivLeftAirCleaner.setVisibility(View.VISIBLE);
                                    ivLeftAirCleaner.setBackgroundResource(R.drawable.have_air_cleaner);
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOnline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {

                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOnline()).into(ivLeftAirCleaner);
                                    }
                                } else if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("离线")) {
                                    tvAirCleanerDirction.setVisibility(View.GONE);
                                    ivLeftAirCleaner.setVisibility(View.VISIBLE);
                                    ivAirCleanerStatus.setVisibility(View.GONE);
                                    ivLeftAirCleaner.setBackgroundResource(R.drawable.have_air_cleane_offline);
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOffline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {

                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOffline()).into(ivLeftAirCleaner);
                                    }

                                }
                            }else{
                                ivAirCleanerStatus.setVisibility(View.GONE);
                            }

                        }
                    } else if (deviceTypeId.equals("0800")) {
                        // Type "0800" follows the same scheme; when it is on, both its status line
                        // and its wind line are shown.
                        airSystem.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());
                        Log.d(TAG, "airSystem" + airSystem.size());
                        if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1")) {
                            bAirSystemIsSelecter = "1";

                            if(getDeviceList.getResults().getDeviceList().get(j).getStatusTitle()!=null) {
                                if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("开")) {
                                    tvAirSystemStatus.setVisibility(View.VISIBLE);
                                    tvAirSystemWind.setVisibility(View.VISIBLE);
                                    airSystemOn.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());
                                    ivAirSystemStatus.setBackgroundResource(R.drawable.round_shape_open);
                                    ivrightAirSystem.setVisibility(View.VISIBLE);
                                    ivAirSystemStatus.setVisibility(View.VISIBLE);
                                    ivrightAirSystem.setBackgroundResource(R.drawable.have_air_system);
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOnline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {

                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOnline()).into(ivrightAirSystem);
                                    }

                                } else if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("关")) {
                                    tvAirSystemStatus.setVisibility(View.GONE);
                                    tvAirSystemWind.setVisibility(View.GONE);
                                    airSystemOn.add(getDeviceList.getResults().getDeviceList().get(j).getDeviceId());
                                    ivAirSystemStatus.setBackgroundResource(R.drawable.round_shape);
                                    ivrightAirSystem.setVisibility(View.VISIBLE);
                                    ivAirSystemStatus.setVisibility(View.VISIBLE);
                                    ivrightAirSystem.setBackgroundResource(R.drawable.have_air_system);
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOnline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {

                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOnline()).into(ivrightAirSystem);
                                    }
                                } else if (getDeviceList.getResults().getDeviceList().get(j).getStatusTitle().equals("离线")) {
                                    tvAirSystemStatus.setVisibility(View.GONE);
                                    tvAirSystemWind.setVisibility(View.GONE);
                                    ivrightAirSystem.setVisibility(View.VISIBLE);
                                    ivAirSystemStatus.setVisibility(View.GONE);
                                    ivrightAirSystem.setBackgroundResource(R.drawable.have_air_system_offline);
                                    if (getDeviceList.getResults().getDeviceList().get(j).getIsSelected().equals("1") && getDeviceList.getResults().getDeviceList().get(j).getImgOffline() != null && !IndoorAirOptimizationOpeningActivity.this.isDestroyed()) {

                                        Glide.with(IndoorAirOptimizationOpeningActivity.this).load(getDeviceList.getResults().getDeviceList().get(j).getImgOffline()).into(ivrightAirSystem);
                                    }

                                }
                            }else{
                                ivAirSystemStatus.setVisibility(View.GONE);
                            }

                        }
                    }
                }
                // Count button rule, the same for all three types: 2 or more with none selected
                // shows the count (three unselected units show "3"); 2 or more with one selected
                // hides both buttons; exactly 1 hides both; 0 shows the recommend button instead.
                if (airCondiction.size() >= 2) {
                    if(bAirCondictionIsSelected.equals("1")){
                        btnAirConditioningNum.setVisibility(View.GONE);
                        btnAirConditionrRecond.setVisibility(View.GONE);
                    }else {
                        btnAirConditioningNum.setText(airCondiction.size() + "");
                        btnAirConditioningNum.setVisibility(View.VISIBLE);
                        btnAirConditionrRecond.setVisibility(View.GONE);
                    }
                } else if (airCondiction.size() == 0) {
                    btnAirConditioningNum.setVisibility(View.GONE);
                    btnAirConditionrRecond.setVisibility(View.VISIBLE);
                } else if (airCondiction.size() == 1) {
                    btnAirConditioningNum.setVisibility(View.GONE);
                    btnAirConditionrRecond.setVisibility(View.GONE);
                }

                if (airClean.size() >= 2) {
                    if(bAirCleanerIsSelected.equals("1")) {
                        btnAirCleanerRecond.setVisibility(View.GONE);
                        bttnAirCleanerNum.setVisibility(View.GONE);
                    }else{
                        bttnAirCleanerNum.setVisibility(View.VISIBLE);
                        btnAirCleanerRecond.setVisibility(View.GONE);
                        bttnAirCleanerNum.setText(airClean.size() + "");
                    }
                } else if (airClean.size() == 0) {
                    bttnAirCleanerNum.setVisibility(View.GONE);
                    btnAirCleanerRecond.setVisibility(View.VISIBLE);
                } else if (airClean.size() == 1) {
                    bttnAirCleanerNum.setVisibility(View.GONE);
                    btnAirCleanerRecond.setVisibility(View.GONE);
                }

                if (airSystem.size() >= 2) {
                    if(bAirSystemIsSelecter.equals("1")) {
                        btnAirSystemRecond.setVisibility(View.GONE);
                        btnAirSystem.setVisibility(View.GONE);
                    }else{
                        btnAirSystem.setText(airSystem.size() + "");
                        btnAirSystem.setVisibility(View.VISIBLE);
                        btnAirSystemRecond.setVisibility(View.GONE);
                    }
                } else if (airSystem.size() == 0) {
                    btnAirSystemRecond.setVisibility(View.VISIBLE);
                    btnAirSystem.setVisibility(View.GONE);
                } else if (airSystem.size() == 1) {
                    btnAirSystemRecond.setVisibility(View.GONE);
                    btnAirSystem.setVisibility(View.GONE);
                }
                // airAll and airAllOn are rebuilt in cleaner, system, air conditioner order.
                // airAllOn is the deviceList that getData and openDevice send.
                if(airClean.size()>=1){
                    airAll.addAll(airClean);
                }
                if(airSystem.size()>=1) {
                    airAll.addAll(airSystem);
                }
                if(airCondiction.size()>=1) {
                    airAll.addAll(airCondiction);
                }
                if(airCleanOn.size()>=1) {
                    airAllOn.addAll(airCleanOn);
                }
                if(airSystemOn.size()>=1) {
                    airAllOn.addAll(airSystemOn);
                }
                if(airCondictionOn.size()>=1) {
                    airAllOn.addAll(airCondictionOn);
                }
                if(airAll.size()<=1&&roomJump)
                {
                  return;
                }else {
                    Log.d(TAG, "airAll" + airAll.size());
                }
            }
        }


        /**
         * A failed reply is only logged. The next 2 s tick retries, and the panels keep their last
         * state.
         */
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int subResultCode) {
            Log.d(TAG,"onResponseFaild");


        }
    }

    /**
     * Each argument is sent under its own name. The open
     * button and the interrupt tip send ("0","0"); the switch buttons send ("1","-1"). deviceList
     * is airAllOn at call time, so it is empty until a device poll has found a selected,
     * non-offline device.
     */
    private void openDevice( String runningMode,String runningStatus,String modeInterrupt) {
        // roomId is read from AccountInfo rather than the roomId field, so it follows whatever
        // room was last stored there.
        Map<String, Object> map = new HashMap<>();

        NetRequestMgr instance = NetRequestMgr.getInstance(IndoorAirOptimizationOpeningActivity.this);
        map.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        map.put("deviceList", airAllOn);
        map.put("runningStatus",runningStatus);
        map.put("runningMode", runningMode);
        map.put("modeInterrupt", modeInterrupt);
        map.put("roomId", AccountInfo.getInstance().getRoomId());
        instance.sendRequest(Common.MSG_TYPE.MSG_AirSetInfo, map, new OnDeviceOpenResultListener(), true);
    }
    /**
     * Set-info replies are only logged. The screen learns the outcome through the next environment
     * poll's runningStatus.
     */
    private class OnDeviceOpenResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            Log.d(TAG,"openonResponseSuccessopen"+result);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int subResultCode) {
            Log.d(TAG, "openonResponseFaildopen" + subResultCode);
        }
    }

    /**
     * Sends nothing until a device poll has put at least one id in airAllOn, so neither the timer
     * tick nor the device reply ever sends an empty device list.
     */
    private void getData() {
         if(airAllOn.size()<=0){
             return;
         }
        Map<String, Object> map = new HashMap<>();

        NetRequestMgr instance = NetRequestMgr.getInstance(IndoorAirOptimizationOpeningActivity.this);
        map.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        map.put("deviceList", airAllOn);
        map.put("roomId", AccountInfo.getInstance().getRoomId());
        instance.sendRequest(Common.MSG_TYPE.MSG_AirGetEnvInfo, map, new OnResultListener(), true);
    }


    /**
     * Binds every view, reads the intent extras, creates the handler and builds the carousel. The
     * carousel list comes from the KEY_ORDER_List preference when one is stored, and otherwise
     * from three built-in entries with index "1", "2" and "3".
     */
    private void init() {
        llLayout=(LinearLayout)findViewById(R.id.air_title_layout);
        llLayout.setOnClickListener(this);
        ivChoseRoom=(ImageView) findViewById(R.id.air_choose_room);
        ivChoseRoom.setOnClickListener(this);
        ivChoseRoom.setVisibility(View.VISIBLE);
        ivSetting=(ImageView)findViewById(R.id.right_x) ;
        ivSetting.setOnClickListener(this);
        ivCircleImg=(ImageView)findViewById(R.id.circle_img);
        llMode=(LinearLayout) findViewById(R.id.ll_mode);
        llMode.setOnClickListener(this);
        tvAirCondictionDetail=(TextView) findViewById(R.id.air_condition_detail);
        tvAirCondictionWind=(TextView) findViewById(R.id.air_condition_detail_wind);
        tvAirCondictionControlCode=(TextView) findViewById(R.id.air_condition_control_code);
        tvAirCondictionMode=(TextView) findViewById(R.id.air_condition_detail_mode);
        tvAirCondictiondriction=(TextView) findViewById(R.id.air_condition_direction);
        tvAirCleanerDirction=(TextView) findViewById(R.id.air_cleaner_wind);
        tvAirSystemStatus=(TextView) findViewById(R.id.airsystem_status);
        tvAirSystemWind=(TextView) findViewById(R.id.airsystem_wind);
        tvRoomTitle=(TextView)findViewById(R.id.title_tv);
        tvRoomTitle.setOnClickListener(this);
        // The room title from the intent is later overwritten by the room list reply and by room
        // picks. The visible title comes from AccountInfo here.
        roomtitle=getIntent().getStringExtra("roomtitle");
        getFirstPosition=getIntent().getIntExtra("firstPosition",0);
        Log.d(TAG, "getFirstPosition" +getFirstPosition);
        tvRoomTitle.setText(AccountInfo.getInstance().getRoomTitle());
        roomId=AccountInfo.getInstance().getRoomId();
        if(roomId!=null) {
            Log.d(TAG, "roomId" + roomId);
        }
        // runningModem holds the intent's "runningMode" extra. The runningMode field that requests
        // use keeps its default "1" until onViewSelected changes it.
        runningModem=getIntent().getStringExtra("runningMode");
        if(runningMode!=null) {
            Log.d(TAG, "runningModem" + runningModem);
        }
        tvModeBack=(TextView)findViewById(R.id.tv_mode_back);
        tvModeBack.setOnClickListener(this);
        tvModeSwitch=(TextView)findViewById(R.id.tv_mode_switch);
        tvModeSwitch.setOnClickListener(this);
        ivModeBack=(ImageView)findViewById(R.id.mode_back);
        ivModeBack.setOnClickListener(this);
        ivModeSwitch=(ImageView)findViewById(R.id.mode_switch);
        ivModeSwitch.setOnClickListener(this);
        tvAeration = (TextView)findViewById(R.id.aeration);
        tvDampness = (TextView)findViewById(R.id.dampness);
        tvTemperature = (TextView)findViewById(R.id.temperature);
        tvPm = (TextView)findViewById(R.id.pm);
        // The dialog has to exist before any click or poll reply, because both of those dismiss or
        // show it.
        dialog = Util.getProgressDialog(this);
        tvPmUnit=(TextView)findViewById(R.id.tv_pm_unit);
        tvDampnessUnit=(TextView)findViewById(R.id.tv_dampness_unit);
        tvTemperatureUnit=(TextView)findViewById(R.id.tv_temperature_unit);
        tvAirConditioning=(TextView) findViewById(R.id.air_conditioning);
        tvAirCleaner=(TextView) findViewById(R.id.air_cleaner);
        tvAirSystem=(TextView) findViewById(R.id.air_system);
        ivAirConditioningStatus=(ImageView)findViewById(R.id.conditioning_status);
        ivAirCleanerStatus=(ImageView)findViewById(R.id.air_cleaner_status);
        ivAirSystemStatus=(ImageView)findViewById(R.id.air_system_status);
        btnAirConditioningNum=(Button)findViewById(R.id.air_conditioning_num);
        bttnAirCleanerNum=(Button)findViewById(R.id.air_cleaner_num);
        btnAirSystem=(Button)findViewById(R.id.air_system_num);
        btnAirConditionrRecond=(Button)findViewById(R.id.air_contion_recommond);
        btnAirConditionrRecond.setOnClickListener(this);
        btnAirCleanerRecond=(Button)findViewById(R.id.air_clean_recommond);
        btnAirCleanerRecond.setOnClickListener(this);
        btnAirSystemRecond=(Button)findViewById(R.id.air_system_recommond);
        btnAirSystemRecond.setOnClickListener(this);
        ivCenterAirContioning=(ImageView)findViewById(R.id.center_image);
        ivCenterAirContioning.setOnClickListener(this);
        ivLeftAirCleaner=(ImageView)findViewById(R.id.left_image);
        ivLeftAirCleaner.setOnClickListener(this);
        ivrightAirSystem=(ImageView)findViewById(R.id.right_image);
        ivrightAirSystem.setOnClickListener(this);
        airAll=new ArrayList<>();
        // airAll starts as the intent's "deviceIdList" extra. The first device reply clears it and
        // refills it from the server list.
        airAll=getIntent().getStringArrayListExtra("deviceIdList");
        airSystem =new ArrayList<>();
        airCondiction=new ArrayList<>();
        airClean=new ArrayList<>();
        deviceIdList=getIntent().getStringArrayListExtra("deviceIdList");
if(deviceIdList != null){
            Log.d(TAG,""+deviceIdList.size());
}
        // The handler is created on the main thread, so its messages and the requests they trigger
        // run there. onResume relies on it already existing.
        handler = new MyHandler();
        ivAirModeLine = (ImageView)findViewById(R.id.air_model_line);
        circleProgressBar = (CircleProgressBar) findViewById(R.id.circleprogress);
        circleProgressBar.setCircleWidth(4);
        tvMode=(TextView)findViewById(R.id.air_tv_mode);
        tvModeDetail=(TextView)findViewById(R.id.air_tv_mode_detail);
        ivAirOpen=(ImageView)findViewById(R.id.air_open);
        ivAirOpen.setOnClickListener(this);
        ivBack=(ImageView)findViewById(R.id.back_btn);
        ivBack.setOnClickListener(this);
        llIndoorEnvironment = (LinearLayout)findViewById(R.id.ll_indoor_environment);
        llDeviceInterconnection = (LinearLayout)findViewById(R.id.ll_device_interconnection);
        mAirTypeGroup = (RadioGroup) findViewById(R.id.air_type_bar_group);
        // The radio buttons switch between the environment panel and the device panel.
        mAirTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
        //初始化空中定位布局
        this.mCircleRecyclerView = (CircleRecyclerView) findViewById(R.id.circle_rv);
        //设置视图模式
        mItemViewMode = new CircularHorizontalMode();
        // This manager drives the carousel. initPop later points the mLayoutManager field at the
        // room list's manager, but the carousel keeps this one.
        mLayoutManager = new LinearLayoutManager(this);
        //根据情况设置水平选择布局
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mCircleRecyclerView.setLayoutManager(mLayoutManager);
        // The view mode, center forcing and looping are set before the adapter. mIsNotLoop is
        // never assigned in this class, so it stays false and looping is requested.
        this.mCircleRecyclerView.setViewMode(mItemViewMode);
        //是否需要中心强制定位  中心强制定位类似于对焦  选择的很准，
        // 如果展示的位置有微偏移，可以尝试打开此项
        this.mCircleRecyclerView.setNeedCenterForce(true);
        //是否需要循环
        this.mCircleRecyclerView.setNeedLoop(!mIsNotLoop);
        //设置用户滑动行为监听器
        this.mCircleRecyclerView.setOnScrollListener(this);
        //初始化图片
        mImgList = new ArrayList<>();
        mImgList = Arrays.asList(mImgs);
        // Backing list of the carousel; each entry's index decides the drawable and mode shown at
        // that position.
        airPicOrderList = new ArrayList<>();
        airPicOrder = new AirPicOrder();
        // KEY_ORDER_List holds the list as JSON and is written by the environment reply. An empty
        // string means no reply has stored one yet.
        String order=(String) SharedPreferenceUtil.get(this,"KEY_ORDER_List","");
        Log.d(TAG,"airPicOrderList"+SharedPreferenceUtil.get(this,"KEY_ORDER_List",""));
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(order)){
           airPicOrderList= gson.fromJson(order,new TypeToken<List<AirPicOrder>>() {
        }.getType());
        }else {
            // Default carousel: three entries with index "1", "2" and "3" and no mode name.
            for (int i = 1; i <= 3; i++) {
                airPicOrder = new AirPicOrder();
                airPicOrder.setIndex("" + i);
                airPicOrderList.add(airPicOrder);
            }
        }
        if(!TextUtils.isEmpty(order)) {
        airPicOrderList=gson.fromJson(order,new TypeToken<List<AirPicOrder>>() {
        }.getType());
        }
        // The adapter reads airPicOrderList directly, so replies that clear and refill the list
        // only need notifyDataSetChanged.
        picOrderAdapter=new PicOrderAdapter();
        // Item animations are off, so a full refresh redraws the carousel without change
        // animations.
        this.mCircleRecyclerView.setItemAnimator(null);
        this.mCircleRecyclerView.setAdapter(picOrderAdapter);
        // Each scroll state change (newState 0 is RecyclerView's idle state) sets open to "2", so
        // onViewSelected goes on to show the back/switch pair. It also sets moveMode to false, so
        // polls stop moving the carousel to firstPosition until a back or switch button sets it
        // true again.
        this.mCircleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d(TAG,"newState"+newState);
                open="2";
                touch=true;
                moveMode=false;

                if(newState==0){
                    Log.d(TAG,"newState"+newState+moveMode);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Every call starts its own Timer, whose thread dismisses the dialog after 10 000 ms and then
     * cancels that Timer. Each environment reply with a non-"0" status posts MSG_GET_DELAY, so a
     * fresh timer starts after every such reply while polling runs.
     */
    private void startTimer() {
        Timer t = new Timer();
        //延时定时器
        t.schedule(new TimerTask() {
           @Override
           public void run() {
               dialog.dismiss();
               t.cancel();
           }
       },
                        //延迟 毫秒
                10 * 1000);
    }

    /**
     * These CircleRecyclerView callbacks are required by the interface, and only the state change
     * is logged. The carousel's reactions run through onViewSelected and the RecyclerView listener
     * added in init.
     */
    @Override
    public void onScrollChanged(int scrollX, int offset, int offsetMax, int offsetRate) {


    }

    @Override
    public void onScrolled(int scrollX, int offsetMax) {


    }

    @Override
    public void onScrollStateChanged(int state) {
        Log.d(TAG, "state" + state);
    }

    //监听的接口
    private class RadioCheckChange implements RadioGroup.OnCheckedChangeListener {
        /**
         * Only the type bar group is handled. Picking the device panel also triggers the ring
         * alignment.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int groupId = group.getId();
            int radioId = group.getCheckedRadioButtonId();
            switch (groupId) {
                case R.id.air_type_bar_group:
                    switch (radioId) {
                        case R.id.indoor_environment_radio:
                            llIndoorEnvironment.setVisibility(View.VISIBLE);
                            llDeviceInterconnection.setVisibility(View.GONE);
                            break;
                        case R.id.device_interconnection_radio:
                            llIndoorEnvironment.setVisibility(View.GONE);
                            llDeviceInterconnection.setVisibility(View.VISIBLE);
                            // Posted so that redrawCircle measures after the newly visible panel
                            // has been laid out, when its views have real sizes and screen
                            // positions.
                            llDeviceInterconnection.post(new Runnable() {
                                @Override
                                public void run() {
                                    //重画圈
                                    redrawCircle();
                                }
                            });
                            break;
                    }
                    break;
            }
        }
    }
    /**
     * Shifts the progress ring vertically so its center lines up with the center of circle_img.
     * Example: the circle at y 400 with height 200 has its center at 500, and the ring at y 470
     * with height 100 has its center at 520, so translationY becomes -20. Screen positions include
     * the translation already applied, so once the centers are aligned a repeat call finds them
     * equal and changes nothing.
     */
    private void redrawCircle() {
        //获取圈的view
        View ivCircle = findViewById(R.id.circle_img);
        //获取圈的中心位置
        int[] dockLocation = new int[2];
        ivCircle.getLocationOnScreen(dockLocation);
        int dockHeight = ivCircle.getHeight();
        int dockCenterY = dockLocation[1] + dockHeight / 2;
        //获取圈内rv的中心位置
        View progressBgView = findViewById(R.id.circleprogress);
        int[] progressBgLocation = new int[2];
        progressBgView.getLocationOnScreen(progressBgLocation);
        int progressHeight = progressBgView.getHeight();
        int progressCenterY = progressBgLocation[1] + progressHeight / 2;
        //比较两个圈的中心位置
        if (progressCenterY != dockCenterY) {
            progressBgView.setTranslationY(-(progressCenterY - dockCenterY));
        }
    }



    /**
     * Callback for the AirUiTip button, also wired by method reference when a mode interrupt
     * arrives. It opens the preparation screen, sends set-info for the current mode with status
     * "0" and interrupt "0", and closes this screen.
     */
    @Override
    public void onAirCleanerClick() {
        Log.d(TAG,"onAirCleanerClick");

       Intent  intent = new Intent(this,IndoorAirOptimizationExperiencePrepareActivity.class);
                startActivity(intent);
         openDevice(runningMode,"0","0");
        finish();

    }

     /**
      * Lists the rooms from the last room list reply inside the popup. Binding a row also updates
      * the page title, so the title follows AccountInfo's room whenever rows are bound.
      */
     class RoomAdapter extends RecyclerView.Adapter<RoomVh> {
         @Override
         public RoomVh onCreateViewHolder(ViewGroup parent, int viewType) {
             View view =  LayoutInflater.from(IndoorAirOptimizationOpeningActivity.this).inflate(R.layout.item_choose_room_layout, parent,false);
             return new RoomVh(view);
         }

         @Override
         public void onBindViewHolder(RoomVh holder, final int position) {
            // When AccountInfo has a room id, only the matching row shows the check mark. When it
            // has none, every row shows it and the title falls back to the first room.
            holder.tv.setText(beans.get(position).getRoomName());
             if(AccountInfo.getInstance().getRoomId()!=null) {
                 if (AccountInfo.getInstance().getRoomId().equals(beans.get(position).getRoomId())) {
                     holder.ivRoom.setVisibility(View.VISIBLE);
                     tvRoomTitle.setText(beans.get(position).getRoomName());
                     roomtitle = beans.get(position).getRoomName();
                 } else {
                     holder.ivRoom.setVisibility(View.GONE);
                 }
             }else{
                 holder.ivRoom.setVisibility(View.VISIBLE);
                 tvRoomTitle.setText(beans.get(0).getRoomName());
                 roomtitle = beans.get(0).getRoomName();
             }
                    for(int j=0;j<beans.size();j++){
                    }

                holder.llRoom.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Storing the picked id in AccountInfo makes the next device and environment
                 // polls use that room. roomJump stays true until the next onResume.
                 if(beans.size()==0){
                     return;
                 }
                 roomJump=true;
                 tvRoomTitle.setText(beans.get(position).getRoomName());
                 roomId=beans.get(position).getRoomId();
                 roomtitle=beans.get(position).getRoomName();
                 AccountInfo.getInstance().setRoomId(roomId);
                 windowroom.dismiss();
             }
         });
         }
         @Override
         public int getItemCount() {
                return beans.size();
         }
     }
     class RoomVh extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
    LinearLayout llRoom;
    ImageView ivRoom;
         public RoomVh(View itemView) {
             super(itemView);
             tv = itemView.findViewById(R.id.tv_room);
             iv = itemView.findViewById(R.id.iv_room);
             llRoom = itemView.findViewById(R.id.ll_room);
             ivRoom=itemView.findViewById(R.id.room_selected);
         }
     }

     /**
      * Carousel adapter over airPicOrderList. The carousel calls onViewSelected with the item it
      * settles on; that method updates labels, colors and animations, then decides between showing
      * the open button and the back/switch pair.
      */
     class PicOrderAdapter extends RecyclerView.Adapter<VH> implements CircleRecyclerView.IAutoLocateHorizontalView {
     private List<String> index = new ArrayList<>();
    public void setIndex(List<String> index){
      this.index=index;
    }
         @Override
         public VH onCreateViewHolder(ViewGroup parent, int viewType) {
             // mView is overwritten on every inflate, so getItemView returns the most recent item
             // view. The carousel's manager is horizontal, so a VH is what gets returned.
             mView = LayoutInflater.from(IndoorAirOptimizationOpeningActivity.this).inflate(R.layout.item_h, parent,false);
             return mCircleRecyclerView.getLayoutManager().canScrollHorizontally() ? new VH(mView) : null;
         }

         @Override
         public void onBindViewHolder(VH holder, int position) {
            if(airPicOrderList.size()>0) {
                // Index "1", "2" and "3" map to the three built-in drawables, and any other index
                // is a custom mode with the custom drawable. These are the not-chosen images;
                // onViewSelected swaps in the chosen image for the centered item.
                if (airPicOrderList.get(position).getIndex().equals("1")) {
                    holder.iv.setImageResource(R.drawable.recommended_quarterly_not_choose);
                } else if (airPicOrderList.get(position).getIndex().equals("2")) {
                    holder.iv.setImageResource(R.drawable.strong_operation_not_choose);
                } else if (airPicOrderList.get(position).getIndex().equals("3")) {
                    holder.iv.setImageResource(R.drawable.gentle_breeze_not_hoose);
                } else {
                    holder.iv.setImageResource(R.drawable.custom_not_choose);
                }
                if(airPicOrderList.get(position).getIndex().equals(backrunningMode)){
                    selectPosition=position;
                    Log.d(TAG,""+selectPosition+"selectPosition"+backrunningMode+"backrunningMode");

                }
            }
         }

         @Override
         public int getItemCount() {
             return airPicOrderList.size();
         }

         @Override
         public View getItemView() {
             return mView;
         }

         @Override
         public void onViewSelected(boolean isChooseCenter, int currentPosition, RecyclerView.ViewHolder holder, int fixOffset) {
             Log.d(TAG,"onViewSelected pos"+currentPosition+isChooseCenter);
             finish=false;
             // Nothing happens unless the item is centered and the list is not empty. Each branch
             // first updates the visuals, then stops while first is false (with the open button
             // shown and runningMode untouched), then sets runningMode, then stops if open is "1",
             // and finally compares the centered position with firstPosition.
             if(isChooseCenter && airPicOrderList.size()>0) {
                 if (airPicOrderList.get(currentPosition).getIndex().equals("1")) {
                     if(isChooseCenter) {
                         animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.image_enlarge_anim);
                         tvMode.setText("智动");
                         modeName="智动";
                         tvModeDetail.setText("以智能模式运转,自动优化至舒适状态");
                         circleProgressBar.setFirstColor(getResources().getColor(R.color.mode3));
                         ((VH) holder).iv.setImageResource(R.drawable.recommended_quarterly_choose);
                         ivAirModeLine.setBackgroundResource(R.drawable.line_bg);
                         ivCircleImg.setImageResource(R.drawable.cir_bg);
                         animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.image_enlarge_anim);
                         ivLeftAirCleaner.startAnimation(animation);
                         ivCenterAirContioning.startAnimation(animation);
                         ivrightAirSystem.startAnimation(animation);
                         animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.circular_reduce_anim);
                         llMode.startAnimation(animation);
                         // Until a poll has confirmed the carousel position, a centered item
                         // changes only the visuals.
                         if(!first) {
                             Log.d(TAG,"sellp");
                             ivAirOpen.setVisibility(View.VISIBLE);
                             return;
                         }
                         Log.d(TAG,"runningModeww"+ runningMode);
                         runningMode="1";
                         // When open is "1" there has been no scroll state change since the last
                         // jump, so the button row is left as it is.
                         if(open.equals("1")){
                             return;
                         }
                       // Example: server order ["2","1","3"] with running mode "1" gives
                       // firstPosition 1. Centering position 1 shows the open button. Centering
                       // position 0 sets runningMode to "2" and shows back and switch instead, and
                       // switch then sends mode "2".
                       if(firstPosition==currentPosition){
                            ivAirOpen.setVisibility(View.VISIBLE);
                            ivModeSwitch.setVisibility(View.INVISIBLE);
                            ivModeBack.setVisibility(View.INVISIBLE);
                            tvModeSwitch.setVisibility(View.INVISIBLE);
                            tvModeBack.setVisibility(View.INVISIBLE);
                         }else {
                             ivAirOpen.setVisibility(View.INVISIBLE);
                             ivModeSwitch.setVisibility(View.VISIBLE);
                             ivModeBack.setVisibility(View.VISIBLE);
                             tvModeSwitch.setVisibility(View.VISIBLE);
                             tvModeBack.setVisibility(View.VISIBLE);
                         }
                     }
                 } else if (airPicOrderList.get(currentPosition).getIndex().equals("2")) {
                     // Index "2" runs the same sequence with its own texts, color and drawables,
                     // and sets runningMode to "2".
                     tvModeDetail.setText("以强劲模式运转,快速优化至舒适状态");

                     tvMode.setText("极速");
                     modeName="极速";
                     circleProgressBar.setFirstColor(getResources().getColor(R.color.mode2));
                     ((VH) holder).iv.setImageResource(R.drawable.strong_operation_choose);
                     ivAirModeLine.setBackgroundResource(R.drawable.line_mode2_bg);
                     ivCircleImg.setImageResource(R.drawable.cir_bg_jisu);
                     animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.image_enlarge_anim);
                     ivLeftAirCleaner.startAnimation(animation);
                     ivCenterAirContioning.startAnimation(animation);
                     ivrightAirSystem.startAnimation(animation);
                     animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.circular_reduce_anim);
                     llMode.startAnimation(animation);
                     if(!first) {
                         Log.d(TAG,"sellp");
                         ivAirOpen.setVisibility(View.VISIBLE);
                         return;
                     }
                     runningMode="2";
                     if(open.equals("1")){
                         return;
                     }
                    if(firstPosition==currentPosition){
                            ivAirOpen.setVisibility(View.VISIBLE);
                            ivModeSwitch.setVisibility(View.INVISIBLE);
                            ivModeBack.setVisibility(View.INVISIBLE);
                            tvModeSwitch.setVisibility(View.INVISIBLE);
                            tvModeBack.setVisibility(View.INVISIBLE);
                        }else {
                            ivAirOpen.setVisibility(View.INVISIBLE);
                            ivModeSwitch.setVisibility(View.VISIBLE);
                            ivModeBack.setVisibility(View.VISIBLE);
                            tvModeSwitch.setVisibility(View.VISIBLE);
                            tvModeBack.setVisibility(View.VISIBLE);
                     }
                 } else if (airPicOrderList.get(currentPosition).getIndex().equals("3")) {
                     // Index "3" runs the same sequence with its own texts, color and drawables,
                     // and sets runningMode to "3".
                     tvModeDetail.setText("以静音模式运转,营造安静舒适环境");
                     tvMode.setText("怡静");
                     modeName="怡静";
                     circleProgressBar.setFirstColor(getResources().getColor(R.color.mode1));
                     ((VH) holder).iv.setImageResource(R.drawable.gentle_breeze_choose);
                     ivAirModeLine.setBackgroundResource(R.drawable.line_mode1_bg);
                     ivCircleImg.setImageResource(R.drawable.cir_bg_ninjing);
                     animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.image_enlarge_anim);
                     ivLeftAirCleaner.startAnimation(animation);
                     ivCenterAirContioning.startAnimation(animation);
                     ivrightAirSystem.startAnimation(animation);
                     animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.circular_reduce_anim);
                     llMode.startAnimation(animation);
                     if(!first) {
                         Log.d(TAG,"sellp");
                         ivAirOpen.setVisibility(View.VISIBLE);
                         return;
                     }

                     runningMode="3";
                     if(open.equals("1")){
                         return;
                     }
                     if(firstPosition==currentPosition){
                         ivAirOpen.setVisibility(View.VISIBLE);
                         ivModeSwitch.setVisibility(View.INVISIBLE);
                         ivModeBack.setVisibility(View.INVISIBLE);
                         tvModeSwitch.setVisibility(View.INVISIBLE);
                         tvModeBack.setVisibility(View.INVISIBLE);
                     }else {
                         ivAirOpen.setVisibility(View.INVISIBLE);
                         ivModeSwitch.setVisibility(View.VISIBLE);
                         ivModeBack.setVisibility(View.VISIBLE);
                         tvModeSwitch.setVisibility(View.VISIBLE);
                         tvModeBack.setVisibility(View.VISIBLE);
                     }
                 } else {
                     // Custom entry: the label is the mode name stored with the entry, and
                     // runningMode becomes the entry's own index string, so custom indexes go
                     // straight to set-info and the setting screens.
                     modeName=airPicOrderList.get(currentPosition).getModeName();
                     tvMode.setText(airPicOrderList.get(currentPosition).getModeName());
                     tvModeDetail.setText("自行设定运转模式");
                     animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.image_enlarge_anim);
                     ivLeftAirCleaner.startAnimation(animation);
                     ivCenterAirContioning.startAnimation(animation);
                     ivrightAirSystem.startAnimation(animation);
                     animation = AnimationUtils.loadAnimation(IndoorAirOptimizationOpeningActivity.this, R.anim.circular_reduce_anim);
                     llMode.startAnimation(animation);
                     circleProgressBar.setFirstColor(getResources().getColor(R.color.mode4));
                     ivAirModeLine.setBackgroundResource(R.drawable.line_mode4_bg);
                     ivCircleImg.setImageResource(R.drawable.cir_bg_custome);
                     ((VH) holder).iv.setImageResource(R.drawable.custome_choose);
                     if(!first) {
                         Log.d(TAG,"sellp");
                         ivAirOpen.setVisibility(View.VISIBLE);
                         return;
                     }
                     runningMode=airPicOrderList.get(currentPosition).getIndex();
                     if(open.equals("1")){
                         return;
                     }
                     if(firstPosition==currentPosition){
                         ivAirOpen.setVisibility(View.VISIBLE);
                         ivModeSwitch.setVisibility(View.INVISIBLE);
                         ivModeBack.setVisibility(View.INVISIBLE);
                         tvModeSwitch.setVisibility(View.INVISIBLE);
                         tvModeBack.setVisibility(View.INVISIBLE);
                     }else {
                         ivAirOpen.setVisibility(View.INVISIBLE);
                         ivModeSwitch.setVisibility(View.VISIBLE);
                         ivModeBack.setVisibility(View.VISIBLE);
                         tvModeSwitch.setVisibility(View.VISIBLE);
                         tvModeBack.setVisibility(View.VISIBLE);
                     }
                 }

             }

         }
     }
     class VH extends RecyclerView.ViewHolder {
        TextView tv;
        CircleImageView iv;
        public VH(View itemView) {
             super(itemView);
             tv = itemView.findViewById(R.id.item_text);
             iv = itemView.findViewById(R.id.item_img);
         }


     }

    /**
     * Clears the selected flags so the next device poll recomputes them, then starts both polling
     * loops at once. The hasMessages checks stop a repeated resume from starting a second,
     * parallel loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bAirCondictionIsSelected = "0";
        bAirCleanerIsSelected="0";
        bAirSystemIsSelecter ="0";
        if(!handler.hasMessages(MSG_GET_STATUS)) {
            handler.sendEmptyMessageDelayed(MSG_GET_STATUS, 0);
        }
        if(!handler.hasMessages(MSG_GET_DEVICE)) {
            handler.sendEmptyMessageDelayed(MSG_GET_DEVICE, 0);
        }
        roomJump=false;




    }

    @Override
    protected void onStop() {
        super.onStop();
        // first is reset so that on return the carousel again waits for a poll before it changes
        // runningMode. Removing the messages stops both loops, but a timer that has already
        // started keeps running.
        first=false;
        handler.removeMessages(MSG_GET_STATUS);
        handler.removeMessages(MSG_GET_DEVICE);
        handler.removeMessages(MSG_GET_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle, closes the dialog, unregisters the receiver registered in
        // onCreate and stops the handler loops.
        instance=null;
        first = false;
        firstAdd=false;

        if(dialog!=null) {
            dialog.dismiss();
        }
        if (null != mBroadcastManager) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastManager = null;
        }
        handler.removeMessages(MSG_GET_STATUS);
        handler.removeMessages(MSG_GET_DEVICE);
        handler.removeMessages(MSG_GET_DELAY);
    }

    /**
     * True when the static position lies between the first and last visible positions that
     * mLayoutManager reports. After initPop has run, that field refers to the room list's manager.
     */
    public boolean isVisible() {
        int firstPositio = mLayoutManager.findFirstVisibleItemPosition();
        int lastPositio = mLayoutManager.findLastVisibleItemPosition();
        return position <= lastPositio && position >= firstPositio;
    }

    /**
     * Focus arrives after layout, so the ring alignment runs with real sizes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            redrawCircle();
        }
    }

    /**
     * Handles the environment reply. It shows the interrupt tip, rebuilds the carousel order,
     * finds firstPosition, schedules the carousel move, acts on runningStatus, and then fills
     * every reading and device line. Every field is compared as a string except controlCode, which
     * is compared as a number.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            Log.d(TAG,"ongetdataResponseSuccess"+result);
            // The carousel list is emptied and refilled only when getOrder() is non-null. A
            // response without an order leaves the carousel as it was.
            orderListNew.clear();
            modeNameNew.clear();

            // When the parsed results are null, the whole body is skipped, including the dialog
            // and running status handling.
            AirGetEnvInfo airGetEnvInfo = new Gson().fromJson(result, AirGetEnvInfo.class);

            if(airGetEnvInfo.getResults()!=null) {

                // modeInterrupt "1" shows the tip on every reply that carries it, reusing the
                // single AirUiTip object.
                if (airGetEnvInfo.getResults().getModeInterrupt() != null) {
                    if (airGetEnvInfo.getResults().getModeInterrupt().equals("1")) {
                        if(airUiTip==null&&showTip==false) {
                            showTip=true;
                            airUiTip = new AirUiTip(IndoorAirOptimizationOpeningActivity.this);
                        }
                        airUiTip.setTitle("此功能关联的产品的房间已更改，此功能关闭", "知道了");
                        airUiTip.setTvTip("3", IndoorAirOptimizationOpeningActivity.this);
                        // The tip's button leads to onAirCleanerClick, which leaves this screen.
                        airUiTip.setOnRecyclerViewItemClickListener(IndoorAirOptimizationOpeningActivity.this::onAirCleanerClick);
                        airUiTip.tipShow();
                    }
                }

                Log.d(TAG,"onResponseSuccess getRunningMode"+airGetEnvInfo.getResults().getRunningMode()+"getRunningStatus"+airGetEnvInfo.getResults().getRunningStatus());
              if(airGetEnvInfo!=null) {
                        // modeName and order both arrive as JSON arrays of strings. Name i is
                        // paired with order entry i, so the names list has to be at least as long
                        // as the order list.
                        if (airGetEnvInfo.getResults().getModeName() != null) {
                            String modeName = airGetEnvInfo.getResults().getModeName();
                            Gson gson = new Gson();
                            modeNameNew = gson.fromJson(modeName,
                                    new TypeToken<List<String>>() {
                                    }.getType());
                        }
                        if (airGetEnvInfo.getResults().getOrder() != null) {
                            order = airGetEnvInfo.getResults().getOrder();
                            Gson gson = new Gson();
                            orderListNew = gson.fromJson(order,
                                    new TypeToken<List<String>>() {
                                    }.getType());
                            // The carousel list is rebuilt in place and saved under KEY_ORDER_List
                            // so that init can restore it the next time the screen opens.
                            airPicOrderList.clear();
                            for (int i = 0; i < orderListNew.size(); i++) {
                                airPicOrder = new AirPicOrder();
                                airPicOrder.setModeName(modeNameNew.get(i));
                                airPicOrder.setIndex(orderListNew.get(i));
                                airPicOrderList.add(airPicOrder);
                            }
                            String ordername = gson.toJson(airPicOrderList);
                            SharedPreferenceUtil.put(IndoorAirOptimizationOpeningActivity.this, "KEY_ORDER_List", ordername);
                            Log.d(TAG, "refreshData" + SharedPreferenceUtil.get(IndoorAirOptimizationOpeningActivity.this, "KEY_ORDER", airGetEnvInfo.getResults().getOrder()));
                            // The adapter is notified only when the raw order string differs from
                            // KEY_ORDER. onCreate cleared that key, so the first reply with an
                            // order always triggers a refresh.
                            if (!SharedPreferenceUtil.get(IndoorAirOptimizationOpeningActivity.this, "KEY_ORDER", "").equals(airGetEnvInfo.getResults().getOrder())) {
                                SharedPreferenceUtil.put(IndoorAirOptimizationOpeningActivity.this, "KEY_ORDER", airGetEnvInfo.getResults().getOrder());
                                picOrderAdapter.notifyDataSetChanged();
                            }
                        }
              }
                Gson gson = new Gson();
                if (airGetEnvInfo.getResults().getOrder() != null) {
                     order = airGetEnvInfo.getResults().getOrder();
                    orderList = gson.fromJson(order,
                            new TypeToken<List<String>>() {
                            }.getType());
                    if(orderList!=null){
                         // firstPosition ends at the last index whose entry equals the running
                         // mode, so order ["1","3","2"] with running mode "3" gives 1. When no
                         // entry matches, firstPosition keeps its previous value.
                         for(int i =0;i<orderList.size();i++){
                              if(airGetEnvInfo.getResults().getRunningMode().equals(orderList.get(i))){
                                  firstPosition=i;
                              }
                         }
                    }
                }
                SharedPreferenceUtil.put(IndoorAirOptimizationOpeningActivity.this,"KEY_FIRSTPOSITION",firstPosition);
                Log.d(TAG,"firstPosition"+firstPosition);

                // KEY_RUNNING_MODE records firstPosition only while first is false. Once first is
                // true the stored position stays fixed until onStop resets first.
                if(!first){
                    refreshData =false;
                    SharedPreferenceUtil.put(IndoorAirOptimizationOpeningActivity.this,"KEY_RUNNING_MODE",firstPosition);
                }

                // Posted to the carousel's queue, so the move runs after this reply has been
                // handled.
                mCircleRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,"pso first"+Integer.parseInt(""+airGetEnvInfo.getResults().getRunningMode()));
                           // Integer.parseInt throws if the running mode is not a number. The
                           // parsed value is only logged.
                           int runningmode = Integer.parseInt(airGetEnvInfo.getResults().getRunningMode());
                          // The carousel follows the server only while moveMode is true (no scroll
                          // since the last button) and no switch is pending (bswitch false).
                          if(moveMode==true&&firstPosition>=0&&bswitch==false) {
                                 Log.d(TAG, "bswitch return" + firstPosition);
                              mCircleRecyclerView.moveToPosition(firstPosition);
                          }

                    Log.d(TAG,runningmode+"KEY_RUNNING_MODE"+SharedPreferenceUtil.get(IndoorAirOptimizationOpeningActivity.this,"KEY_RUNNING_MODE",0)+"firstPosition"+firstPosition);
                    // Equal stored and current positions set first to true, which unlocks
                    // onViewSelected. A mismatch after the stored value has stopped updating means
                    // the server now reports another mode's position; bswitch is then cleared, so
                    // later polls move the carousel to that new position.
                    if(((Integer)SharedPreferenceUtil.get(IndoorAirOptimizationOpeningActivity.this,"KEY_RUNNING_MODE",0))==firstPosition) {
                         first = true;
                        refreshData=true;
                        Log.d(TAG,"firstwww");
                    }else{
                        bswitch=false;
                        Log.d(TAG,""+" bswitch=false;");
                        refreshData =false;
                   if(moveMode==false) {
                       return;
                   }else{
                       moveMode=true;
                       Log.d(TAG,"moveModewww");
                   }
                    }

                  }
                });

                // Status "0" dismisses the dialog and, unless the app is in the background,
                // replaces this screen with the preparation screen. Any other non-null status
                // posts MSG_GET_DELAY, which dismisses the dialog after 10 s. A null status does
                // neither.
                runningStatus=airGetEnvInfo.getResults().getRunningStatus();
                if(airGetEnvInfo.getResults().getRunningStatus() != null) {
                    if (airGetEnvInfo.getResults().getRunningStatus().equals("0")) {
                        dialog.dismiss();
                        if(isBackground){
                            return;
                        }
                        Intent intent = new Intent(IndoorAirOptimizationOpeningActivity.this, IndoorAirOptimizationExperiencePrepareActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        handler.sendEmptyMessage(MSG_GET_DELAY);
                    }
                }

                // A missing reading shows "- -" and hides its unit.
                if (airGetEnvInfo.getResults().getHumidity() != null) {
                    tvDampness.setText(airGetEnvInfo.getResults().getHumidity() + "");
                    tvDampnessUnit.setVisibility(View.VISIBLE);
                } else {
                    tvDampness.setText("- -");
                    tvDampnessUnit.setVisibility(View.GONE);
                }
                if (airGetEnvInfo.getResults().getTemperature() != null) {
                    tvTemperature.setText(airGetEnvInfo.getResults().getTemperature() + "");
                    tvTemperatureUnit.setVisibility(View.VISIBLE);
                } else {
                    tvTemperature.setText("- -");
                    tvTemperatureUnit.setVisibility(View.GONE);
                }
                // A PM2.5 of "65535" is shown as missing, the same as null.
                if (airGetEnvInfo.getResults().getPm25() != null&&!airGetEnvInfo.getResults().getPm25().equals("65535")) {

                    tvPm.setText(airGetEnvInfo.getResults().getPm25() + "");
                    tvPmUnit.setVisibility(View.VISIBLE);
                } else {
                    tvPm.setText("- -");
                    tvPmUnit.setVisibility(View.GONE);
                }
                // Exchange mode "0" to "3" map to auto, weak, medium and strong. Any other value
                // leaves the previous text.
                if (airGetEnvInfo.getResults().getExchangeMode() != null) {
                    if (airGetEnvInfo.getResults().getExchangeMode().equals("0")) {
                        tvAeration.setText("自动");
                    } else if (airGetEnvInfo.getResults().getExchangeMode().equals("1")) {
                        tvAeration.setText("弱");
                    } else if (airGetEnvInfo.getResults().getExchangeMode().equals("2")) {
                        tvAeration.setText("中");
                    } else if (airGetEnvInfo.getResults().getExchangeMode().equals("3")) {
                        tvAeration.setText("强");
                    }
                } else {
                    tvAeration.setText("- -");
                }
                // Air volume codes 1 to 4, 10, 11 and 12 have labels. Any other code leaves the
                // previous text.
                if (airGetEnvInfo.getResults().getAirVolume() != null) {
                    if (airGetEnvInfo.getResults().getAirVolume().equals("1")) {
                        tvAirCleanerDirction.setText("静音风量");
                    } else if (airGetEnvInfo.getResults().getAirVolume().equals("2")) {
                        tvAirCleanerDirction.setText("中速风量");
                    } else if (airGetEnvInfo.getResults().getAirVolume().equals("3")) {
                        tvAirCleanerDirction.setText("高速风量");
                    } else if (airGetEnvInfo.getResults().getAirVolume().equals("4")) {
                        tvAirCleanerDirction.setText("急速风量");
                    } else if (airGetEnvInfo.getResults().getAirVolume().equals("12")) {
                        tvAirCleanerDirction.setText("自动风量");
                    }else if (airGetEnvInfo.getResults().getAirVolume().equals("11")) {
                        tvAirCleanerDirction.setText("儿童模式");
                    }else if (airGetEnvInfo.getResults().getAirVolume().equals("10")) {
                        tvAirCleanerDirction.setText("睡眠模式");
                    }
                }
                // Saved for the next device poll, which keeps the temperature line hidden when
                // this is "6".
                mLastAirconRunMode = airGetEnvInfo.getResults().getRunMode();
                if (airGetEnvInfo.getResults().getSetTemperature() != null) {
                    if ("6".equals(mLastAirconRunMode)) {
                        tvAirCondictionDetail.setVisibility(View.GONE);
                    } else {
                        // Shows the set temperature divided by 2 with integer division, so "52"
                        // and "53" both show 26℃. parseInt throws on a non-numeric value.
                        tvAirCondictionDetail.setText(Integer.parseInt(airGetEnvInfo.getResults().getSetTemperature())/2+ "℃");
                    }
                } else {
                    tvAirCondictionDetail.setText("");
                }
                if (airGetEnvInfo.getResults().getRunMode() != null) {
                    if (airGetEnvInfo.getResults().getRunMode().equals("0")) {
                        tvAirCondictionMode.setText("自动模式");
                    } else if (airGetEnvInfo.getResults().getRunMode().equals("2")) {
                        tvAirCondictionMode.setText("抽湿模式");
                    } else if (airGetEnvInfo.getResults().getRunMode().equals("3")) {
                        tvAirCondictionMode.setText("制冷模式");
                    } else if (airGetEnvInfo.getResults().getRunMode().equals("4")) {
                        tvAirCondictionMode.setText("制暖模式");
                    } else if (airGetEnvInfo.getResults().getRunMode().equals("6")) {
                        tvAirCondictionMode.setText("nanoe单独运转");
                    }
                }
                // The wind line is set only when mute, powerful and wind set are all present.
                if (airGetEnvInfo.getResults().getMuteMode() != null &&
                        airGetEnvInfo.getResults().getPowerfulMode() != null &&
                        airGetEnvInfo.getResults().getWindSet() != null) {
                    String wind = getAirconWind(airGetEnvInfo);
                    String temp = "";
                    if (airGetEnvInfo.getResults().getSetTemperature() != null) {
                        temp = Integer.parseInt(airGetEnvInfo.getResults().getSetTemperature())/2
                                + "℃ ";
                    }
                    // VRF units put the mode in front of the wind text, plus the temperature in
                    // every mode except "6". Example: mode "3", set temperature "52", wind set
                    // "7", with mute and powerful both "0", gives "制冷模式 26℃ 强风风量".
                    if ("AirconVRF".equals(mSelectedAirconSubTypeId)) {
                        if ("6".equals(mLastAirconRunMode)) {
                            //送风
                            wind = "送风模式 " + wind;
                        } else if ("2".equals(mLastAirconRunMode)) {
                            //抽湿
                            wind = "抽湿模式 " + temp + wind;
                        } else if ("3".equals(mLastAirconRunMode)) {
                            //制冷
                            wind = "制冷模式 " + temp + wind;
                        } else if ("4".equals(mLastAirconRunMode)) {
                            //制暖
                            wind = "制暖模式 " + temp + wind;
                        } else {
                            //自动
                            wind = "自动模式 " + temp + wind;
                        }
                    }
                    tvAirCondictionWind.setText(wind);
                }

                // Codes 1 and 2 add a note that the system can only heat or only cool, each
                // together with fan. Any other code clears the note.
                if (airGetEnvInfo.getResults().getControlCode() == 1) {
                    tvAirCondictionControlCode.setText("（当前空调系统只能制暖或送风）");
                } else if (airGetEnvInfo.getResults().getControlCode() == 2) {
                    tvAirCondictionControlCode.setText("（当前空调系统只能制冷或送风）");
                } else {
                    tvAirCondictionControlCode.setText("");
                }

                // Vertical wind settings 1 to 5 show their number, and 15 shows auto. Other values
                // leave the previous text.
                if (airGetEnvInfo.getResults().getPortraitWindSet() != null) {
                    if (airGetEnvInfo.getResults().getPortraitWindSet().equals("1")) {
                        tvAirCondictiondriction.setText("风向1");
                    } else if (airGetEnvInfo.getResults().getPortraitWindSet().equals("2")) {
                        tvAirCondictiondriction.setText("风向2");
                    } else if (airGetEnvInfo.getResults().getPortraitWindSet().equals("3")) {
                        tvAirCondictiondriction.setText("风向3");
                    } else if (airGetEnvInfo.getResults().getPortraitWindSet().equals("4")) {
                        tvAirCondictiondriction.setText("风向4");
                    } else if (airGetEnvInfo.getResults().getPortraitWindSet().equals("5")) {
                        tvAirCondictiondriction.setText("风向5");
                    } else if (airGetEnvInfo.getResults().getPortraitWindSet().equals("15")) {
                        tvAirCondictiondriction.setText("自动");
                    }
                }
                // The same exchange mode codes also label the heat exchanger's wind line.
                if (airGetEnvInfo.getResults().getExchangeMode() != null) {
                    if (airGetEnvInfo.getResults().getExchangeMode().equals("0")) {
                        tvAirSystemWind.setText("自动风量");
                    } else if (airGetEnvInfo.getResults().getExchangeMode().equals("1")) {
                        tvAirSystemWind.setText("弱风量");
                    } else if (airGetEnvInfo.getResults().getExchangeMode().equals("2")) {
                        tvAirSystemWind.setText("中风量");
                    } else if (airGetEnvInfo.getResults().getExchangeMode().equals("3")) {
                        tvAirSystemWind.setText("强风量");
                    }
                }
                // ERV run modes 0, 2, 3, 4 and 5 have labels. Any other value leaves the previous
                // text.
                if (airGetEnvInfo.getResults().getRunnModeERV() != null) {
                    if (airGetEnvInfo.getResults().getRunnModeERV().equals("0")) {
                        tvAirSystemStatus.setText("热交换模式");
                    } else if (airGetEnvInfo.getResults().getRunnModeERV().equals("2")) {
                        tvAirSystemStatus.setText("内循环模式");
                    } else if (airGetEnvInfo.getResults().getRunnModeERV().equals("3")) {
                        tvAirSystemStatus.setText("睡眠模式");
                    } else if (airGetEnvInfo.getResults().getRunnModeERV().equals("4")) {
                        tvAirSystemStatus.setText("自动ECO模式");
                    } else if (airGetEnvInfo.getResults().getRunnModeERV().equals("5")) {
                        tvAirSystemStatus.setText("外循环模式");
                    }
                }
            }


            }


        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int subResultCode) {
            Log.d(TAG,"onResponseFail");
            // A failed reply dismisses the progress dialog that the open button showed. Polling
            // carries on regardless.
            dialog.dismiss();

        }
    }

    /**
     * Mute takes priority over powerful, which takes priority over the wind set value. Wind sets 3
     * to 7 and 10 have labels, and anything else gives "". A null info or null results also gives
     * "".
     */
    private String getAirconWind(AirGetEnvInfo airGetEnvInfo) {
        if (airGetEnvInfo == null || airGetEnvInfo.getResults() == null) {
            return "";
        }

        if ("1".equals(airGetEnvInfo.getResults().getMuteMode())) {
            return "静音风量";
        } else if ("1".equals(airGetEnvInfo.getResults().getPowerfulMode())) {
            return "强速风量";
        } else if ("3".equals(airGetEnvInfo.getResults().getWindSet())) {
            return "微风风量";
        } else if ("4".equals(airGetEnvInfo.getResults().getWindSet())) {
            return "微弱风量";
        } else if ("5".equals(airGetEnvInfo.getResults().getWindSet())) {
            return "弱风风量";
        } else if ("6".equals(airGetEnvInfo.getResults().getWindSet())) {
            return "弱强风量";
        } else if ("7".equals(airGetEnvInfo.getResults().getWindSet())) {
            return "强风风量";
        } else if ("10".equals(airGetEnvInfo.getResults().getWindSet())) {
            return "自动风量";
        } else {
            return "";
        }
    }

    /**
     * STATUS and DEVICE each send their request and reschedule themselves 2000 ms later without
     * waiting for the reply, so a slow reply can overlap the next request. DELAY only starts the
     * dialog timer.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_STATUS:
                    getData();
                    sendEmptyMessageDelayed(MSG_GET_STATUS, 2000);
                    break;
                case MSG_GET_DEVICE:
                    getDeviceList();
                    sendEmptyMessageDelayed(MSG_GET_DEVICE, 2000);
                    break;
                case MSG_GET_DELAY:
                    startTimer();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
    /**
     * Mode label area. It animates on each centered item and opens the mode details when clicked.
     */
    private LinearLayout llMode;
    //是否不循环
    private boolean mIsNotLoop;
    /**
     * Builds a new full-screen PopupWindow on each call, listing the rooms from the last room list
     * reply. Picking a row or tapping the close icon dismisses it, and dismissal sets the window
     * alpha back to 1.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.room_choose_layout, null, false);
        windowroom = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_layout);
        ImageView ivClose = (ImageView)view.findViewById(R.id.close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                windowroom.dismiss();
            }
        });
        RecyclerView rvRoom = (RecyclerView)view.findViewById(R.id.recycleview);
        // Reassigns the carousel's mLayoutManager field to the room list's vertical manager; the
        // carousel itself keeps its own manager.
        mLayoutManager = new LinearLayoutManager(this);
        //设置垂直布局
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRoom.setLayoutManager(mLayoutManager);
        rvRoom.setAdapter(new RoomAdapter());
        windowroom.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        windowroom.setAnimationStyle(R.style.my_family_dialog_anim);
        //设置其他属性
        windowroom.setOutsideTouchable(true);
        // Alpha 200 out of 255 leaves the white background slightly see-through.
        windowroom.getBackground().setAlpha(200);
        // 设置好参数之后再show
        windowroom.showAtLocation(view, Gravity.TOP, 0, 0);

        windowroom.setOnDismissListener(new  PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }
    /**
     * Sets the alpha of the whole window, from 0.0 (transparent) to 1.0 (opaque).
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Sends getUsrId rather than the getUsrIdForFamilyId that the air requests use, together with
     * both family ids.
     */
    private void getRoomList() {
        NetRequestMgr instance = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("familyId", AccountInfo.getInstance().getFamilyId());
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        Log.d(TAG,"familyid"+AccountInfo.getInstance().getFamilyId());
        instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_ROOM_LIST, map, new OnResultRoomListener(), true);
    }
    private class OnResultRoomListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            Log.d(TAG,"roomList"+result.toString());
            // An empty reply is ignored and the previous room list stays in place.
            if(TextUtils.isEmpty(result)){
                return;
            }
            if(result==null){
                return;
            }
            Gson gson = new Gson();
            RoomInferBean roomInferBean= gson.fromJson(result, RoomInferBean.class);
            if(roomInferBean!=null) {

                if(roomInferBean.getResults()!=null) {
                    // The room list is replaced as a whole, and the popup reads it the next time
                    // it opens.
                    beans = roomInferBean.getResults().getRoomList();
                    // Rooms are scanned only when the list is not empty, because the fallbacks
                    // read index 0.
                    if(beans.size()>0) {
                        for (int i = 0; i < beans.size(); i++) {
                            // A room id of "0" or null falls back to the first room and stores it
                            // in AccountInfo, so later polls query that room, and the title
                            // follows it.
                            if(AccountInfo.getInstance().getRoomId() != null) {
                                Log.d(TAG,"AccountInfo  "+AccountInfo.getInstance().getRoomId());
                                if (AccountInfo.getInstance().getRoomId().equals(beans.get(i).getRoomId())) {
                                    tvRoomTitle.setText(beans.get(i).getRoomName());
                                    roomtitle = beans.get(i).getRoomName();
                                } else if(AccountInfo.getInstance().getRoomId().equals("0")){
                                    Log.d(TAG,"AccountInfo 111");
                                    tvRoomTitle.setText(beans.get(0).getRoomName());
                                    roomtitle = beans.get(0).getRoomName();
                                    AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());
                                   }
                                 }else{
                                Log.d(TAG,"AccountInfo null");
                                AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());
                                tvRoomTitle.setText(beans.get(0).getRoomName());
                                roomtitle = beans.get(0).getRoomName();
                              }
                            }
                    }
                    for(int i =0;i<beans.size();i++){
                        beans.get(i).getDevCount();
                    }
                }else{
                    return;
                }

            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int subResultCode) {

        }
    }

    /**
     * Central click handler. The text and image versions of the back and switch buttons behave the
     * same.
     */
    @Override
    public  void onClick(View view) {
        switch (view.getId()) {
            case R.id.air_title_layout:
                initPop();
                break;
            case R.id.title_tv:
                initPop();
                break;
            // Back hides the back/switch pair, shows open, and jumps the carousel to the running
            // mode's position. open is set to "1" inside the post, just before the move, so that
            // onViewSelected leaves the buttons alone for that move.
            case R.id.tv_mode_back:
                moveMode = true;
                touch= false;
                ivModeSwitch.setVisibility(View.INVISIBLE);
                ivModeBack.setVisibility(View.INVISIBLE);
                tvModeSwitch.setVisibility(View.INVISIBLE);
                tvModeBack.setVisibility(View.INVISIBLE);
                ivAirOpen.setVisibility(View.VISIBLE);
                mCircleRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        bShow=false;
                        open="1";
                        mCircleRecyclerView.moveToPosition(firstPosition);
                    }
                });
                break;
            // Switch sends the centered mode with status "1" and interrupt "-1". It sets bswitch
            // so that polls do not move the carousel back while the server still reports the old
            // mode.
            case R.id.tv_mode_switch:
                bswitch=true;
                moveMode=true;
                touch=false;
                ivModeSwitch.setVisibility(View.INVISIBLE);
                ivModeBack.setVisibility(View.INVISIBLE);
                tvModeSwitch.setVisibility(View.INVISIBLE);
                tvModeBack.setVisibility(View.INVISIBLE);
                ivAirOpen.setVisibility(View.VISIBLE);
                openDevice(runningMode,"1","-1");
                break;
            case R.id.mode_back:
                moveMode = true;
                touch=false;
                ivModeSwitch.setVisibility(View.INVISIBLE);
                ivModeBack.setVisibility(View.INVISIBLE);
                tvModeSwitch.setVisibility(View.INVISIBLE);
                tvModeBack.setVisibility(View.INVISIBLE);
                ivAirOpen.setVisibility(View.VISIBLE);
                mCircleRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        bShow=false;
                        open="1";
                        mCircleRecyclerView.moveToPosition(firstPosition);
                    }
                });
                break;
            case R.id.mode_switch:
                bswitch=true;
                moveMode=true;
                touch=false;
                ivModeSwitch.setVisibility(View.INVISIBLE);
                ivModeBack.setVisibility(View.INVISIBLE);
                tvModeSwitch.setVisibility(View.INVISIBLE);
                tvModeBack.setVisibility(View.INVISIBLE);
                ivAirOpen.setVisibility(View.VISIBLE);
                openDevice(runningMode,"1","-1");
                break;
            case R.id.back_btn:
                finish();
                break;
            // The mode details screen opens for the current runningMode.
            case R.id.ll_mode:
                Intent intent = new Intent(IndoorAirOptimizationOpeningActivity.this,IndoorAirOptimizationModeDetailActivity.class);
                intent.putExtra("runningMode",runningMode);
                startActivity(intent);
                break;

            case R.id.right_x:
                Intent intentMode = new Intent(IndoorAirOptimizationOpeningActivity.this,IndoorAirOptimizationModeSettingActivity.class);
                intentMode.putExtra("type","2");
                startActivity(intentMode);
                break;
            case R.id.air_choose_room:
                initPop();
                break;
            // Open shows the dialog and requests the current mode with status "0" and interrupt
            // "0". The dialog closes on a later poll, after the 10 s timer, or on a failed
            // environment request. KEY_CLOSE_DEVICE is stored as true.
            case R.id.air_open:
                dialog.show();
                finish=true;
                openDevice(runningMode,"0","0");
                SharedPreferenceUtil.put(this,"KEY_CLOSE_DEVICE",true);
                break;
            // Device images: with no device of that type, open the recommend screen with its name
            // and type id. Otherwise open the custom settings for the current mode name and
            // runningMode with type "2".
            case R.id.right_image:
                if(airSystem.size()<=0) {
                    Intent airC = new Intent(IndoorAirOptimizationOpeningActivity.this, IndoorAirOptimizationDeviceRecomend.class);
                    airC.putExtra("name", "全热交换器");
                    airC.putExtra("deviceTypeId", "0800");
                    startActivity(airC);
                }else{
                    Intent airS = new Intent(IndoorAirOptimizationOpeningActivity.this,IndoorAirOptimizationCustomeSettingActivity.class);
                    airS.putExtra("modeName",modeName);
                    airS.putExtra("diyId",runningMode);
                    airS.putExtra("type","2");
                    startActivity(airS);
                }
                break;
            case R.id.left_image:
                if(airClean.size()<=0) {
                    Intent aircle = new Intent(IndoorAirOptimizationOpeningActivity.this, IndoorAirOptimizationDeviceRecomend.class);
                    aircle.putExtra("name", "空气净化器");
                    aircle.putExtra("deviceTypeId", "0810");
                    startActivity(aircle);
                }else{
                    Intent airS = new Intent(IndoorAirOptimizationOpeningActivity.this,IndoorAirOptimizationCustomeSettingActivity.class);
                    airS.putExtra("modeName",modeName);
                    airS.putExtra("diyId",runningMode);
                    airS.putExtra("type","2");
                    startActivity(airS);

                }
                break;
            case R.id.center_image:
                if(airCondiction.size()<=0) {
                    Intent airC = new Intent(IndoorAirOptimizationOpeningActivity.this, IndoorAirOptimizationDeviceRecomend.class);
                    airC.putExtra("name", "空调");
                    airC.putExtra("deviceTypeId", "0900");
                    startActivity(airC);
                }
                else{
                    Intent airS = new Intent(IndoorAirOptimizationOpeningActivity.this,IndoorAirOptimizationCustomeSettingActivity.class);
                    airS.putExtra("modeName",modeName);
                    airS.putExtra("diyId",runningMode);
                    airS.putExtra("type","2");
                    startActivity(airS);

                }
                break;

        }

    }

}

/*
 * Prepares an air optimisation run for one room. It polls a device list and environment info every
 * 2 seconds and shows three device slots: type 0900 in the centre, 0810 on the left and 0800 on
 * the right. The user picks a running mode from a horizontal carousel and starts the run. The
 * device-list listener rebuilds the shared id lists that decide what the start button does. The
 * carousel selection sets runningMode, which openDevice sends. When a poll reports running status
 * "1", the screen hands off to the opening activity and finishes. init() must run in onCreate
 * before onResume, because onResume posts to the handler that init creates.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
 * Acts as its own click listener. Every clickable view registered in init() and in the lack panel
 * is routed through the single onClick switch below.
 */
public class IndoorAirOptimizationExperiencePrepareActivity extends Activity implements View.OnClickListener {

    /**
     * what codes for MyHandler. The first two restart themselves every 2 seconds. The third is
     * sent by the environment listener for any status other than "1".
     */
    private static final int MSG_GET_STATUS = 0;
    private static final int MSG_GET_ENVINFO = 1;
    private static final int MSG_GET_DELAY = 2;
    /**
     * These layouts are hidden and shown together when the lack-of-device preview opens and
     * closes, in onClick.
     */
    private LinearLayout llLayout,llLack, llMode, ll_choose_room, ll_warn;  //空气优化层次布局
    private RelativeLayout reBottom, reView;
    private String runningStatus;
    /**
     * airPicOrder is used as a scratch variable by init() and the environment listener while they
     * build airPicOrderList. The numbered fields are not assigned anywhere in this class.
     */
    AirPicOrder airPicOrder1, airPicOrder2, airPicOrder3,airPicOrder;
    private TextView tvRoomTitle, tvMode, tvModeDetail, tvAirCondictionDetail, tvAirCondictionWind, tvAirCondictionControlCode, tvAirCleanerDirction, tvAirSystemWind, tvAirCondictiondriction, tvAirSystemStatus, tvLackOfDetail, tvCancle,tvLackOf,tvAirConditioning,tvAirCleaner,tvAirSystem,tvAirCondictionMode,tvAirStrongStatus; //模式中文，模式详情，空调详情,空调风速,空调模式，空气净化器直演风速，全热交换器状态，全热风速
    private ImageView ivCircleImg, ivAirModeLine, ivClose, ivSetting, ivBack,ivAirConditioningStatus,ivAirCleanerStatus,ivAirSystemStatus,ivCenterAirContioning,ivLeftAirCleaner,ivrightAirSystem,ivCenterAirContioningLack,ivLeftAirCleanerLack,ivrightAirSystemLack; // 模式顶部图片 ，关闭按钮，设置，返回，空调，空气净化器，系统是否打开
    private Button btnAirConditioningNum,bttnAirCleanerNum,btnAirSystem,btnAirConditionrRecond,btnAirCleanerRecond,btnAirSystemRecond ;
    private Button btnContinue;
    private CheckBox cbWarn;
    private int h;
    /**
     * Created in init(). onResume, onStop and onDestroy call it without a null check, so it must
     * exist before the first onResume.
     */
    private MyHandler handler;
    private int[] images = {R.drawable.recommended_quarterly, R.drawable.strong_operation_choose, R.drawable.strong_operation_choose}; // 模式对应的图片资源
    private View mCurrentCenterChildView;  //中间显示的childview
    private CircleRecyclerView mCircleRecyclerView; // 自定义recycleview ,HORIZONTAL就是水平方向，VERTICAL就是垂直方向
    private ItemViewMode mItemViewMode; //列表项的显示模式
    private CircleProgressBar customCircleProgressBar;  //外圈运动的进度条
    /**
     * Holds whichever item view PicOrderAdapter inflated last, not the centred one. getItemView
     * hands it to the carousel.
     */
    private View mView;
    private LinearLayoutManager mLayoutManager;
    private PicOrderAdapter picOrderAdapter; //图片显示适配器
    private String TAG = "IndoorAirOptimizationExperiencePrepareActivity";
    /**
     * Images for carousel items that are not selected, indexed by the item's index string. "1",
     * "2" and "3" map to slots 0 to 2, and any other index, such as a custom mode, uses slot 3.
     */
    private Integer[] mImgs = new Integer[]{          //模式未选中时的图片
            R.drawable.recommended_quarterly_not_choose,
            R.drawable.strong_operation_not_choose,
            R.drawable.gentle_breeze_not_hoose,
            R.drawable.custom_not_choose

    };

    /**
     * Arrays.asList returns a fixed-size view of mImgs, so adding to or removing from this list
     * would throw.
     */
    private List<Integer> mImgList;     //资源池
    /**
     * Backs the mode carousel. init() seeds it with indexes "1", "2" and "3". Each environment
     * response that carries an order clears and refills it from the server.
     */
    private List<AirPicOrder> airPicOrderList;
    private Bitmap bp = null;
    private ProgressDialog dialog;
    private boolean num = false;
    /**
     * The mode sent by openDevice and passed to the mode-detail and custom-setting screens.
     * onViewSelected rewrites it whenever a carousel item gains focus.
     */
    private String runningMode = "1";
    /**
     * Receives the running mode from each environment response.
     */
    private String runningModeN = "1";
    /**
     * selectPosition is the last focused carousel index. resetPosition is where the carousel is
     * moved when that index falls outside a newly received order list.
     */
    private int selectPosition, resetPosition;
    /**
     * Index in the server order list whose entry equals the server running mode. It is stored in
     * preferences and passed to the opening screen.
     */
    int firstPosition;
    /**
     * Lets the environment listener move the carousel to firstPosition once. onStop clears it, so
     * the carousel is recentred when the screen comes back.
     */
    private boolean first = false;
    private boolean anima = false;
    private Animation animation;
    private List<RoomBean> beans;  // 房间list
    private String roomId = "0";
    private String roomtitle = "";
    /**
     * Raw order value from the server, a JSON array of mode index strings that is parsed into a
     * list of strings.
     */
    private String order = "123";
    /**
     * airCondiction, airClean and airSystem hold every device id of types 0900, 0810 and 0800, and
     * airAll is their union. The *On lists hold only selected devices whose status is "开" or "关",
     * and airAllOn is their union. Only the last five lists are created here. init() creates the
     * other four.
     */
    private ArrayList<String> airCondiction, airClean, airSystem, airAll, airAllSelected = new ArrayList<>(), airCondictionOn = new ArrayList<>(), airCleanOn = new ArrayList<>(), airSystemOn = new ArrayList<>(), airAllOn = new ArrayList<>();
    private ArrayList<String> deviceidAirCondictionList = new ArrayList<>();
    private ArrayList<String> deviceidAirCleanList = new ArrayList<>();
    private ArrayList<String> deviceidAirSystemList = new ArrayList<>();
    /**
     * Parsed copy of order. Its size is compared with selectPosition to decide whether the
     * carousel must be reset.
     */
    private List<String> orderList = new ArrayList<>();
    private LocalBroadcastManager mBroadcastManager = null;
    private AppStatusChangeBroadcastReceiver mBroadcastReceiver;
    /**
     * Updated by AppStatusChangeBroadcastReceiver. While true, the environment listener does not
     * launch the opening screen.
     */
    private boolean isBackground = false;
    /**
     * Each flag becomes "1" when the device list contains a selected device of that type. Only
     * onResume sets them back to "0", so within one visible session they never fall back.
     */
    private String bAirCondictionIsSelected = "0", bAirCleanerIsSelected = "0", bAirSystemIsSelecter = "0";
    private List<String> airCondictionIsSelectedList = new ArrayList<>();
    /**
     * Aircon run mode from the latest environment response. The device-list listener reads it to
     * decide whether the set temperature is shown.
     */
    private String mLastAirconRunMode = null;
    /**
     * Sub-type of the selected aircon from the device list. The value "AirconVRF" hides the
     * temperature and mode texts and changes how the wind line is built.
     */
    private String mSelectedAirconSubTypeId = null;
    /**
     * Lets this instance launch the opening screen at most once.
     */
    private boolean jump = false;
    private boolean firstAdd = false;
    /**
     * Parallel lists parsed from one environment response. Entry i of each describes carousel item
     * i.
     */
    List<String> orderListNew = new ArrayList<>();
    List<String> modeNameNew = new ArrayList<>();
    private ImageView  ivChoseRoom ,ivCircle , ivAirOpen ;//选择房间，空调模式里面的圆形图片，空调开启图标
    /**
     * Reassigned by every enlarge or recovery call. Its 800 ms duration sets how long the whole
     * animator set runs.
     */
    ObjectAnimator titleLeftX;
    PopupWindow windowroom;  //房间列表窗口
    /**
     * Image shown in a device slot before an enlarge animation swapped in a placeholder. The
     * matching recovery animation puts it back.
     */
    private Drawable mSavedDrawable;  //保存中间设备图
    /**
     * True from the start of an enlarge animation until its recovery animation ends. While it is
     * set, device-list responses are ignored so they do not reset the slots mid-preview.
     */
    private boolean mIsAnimShowing;  //是否在运动中
    float scaleWidth, scaleHeight;
    /**
     * Display name of the focused mode, passed to the custom-setting screen.
     */
    private String modeName = "智动";
    private boolean mIsNotLoop;
    private boolean showDialog = false;
    /**
     * True while a lack-of-device panel is shown. It keeps the device-list listener from showing
     * the recommend buttons over it.
     */
    private boolean showRecommend = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout and status bar first, so the views that init() looks up exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_air_optimization_experience_prepare);
        StatusBarUtil.initTitleBar(this, true);
        // Resets the stored order string, so the first order a poll receives that differs from it
        // triggers a carousel refresh.
        SharedPreferenceUtil.put(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_ORDER_CLOSE", "");
        getRoomList();//获取房间列表
        registerAppStatusChangeReceiver();   //注册广播接受者
        // init() creates the handler and binds every view. onResume, which runs next, depends on
        // both.
        init();

    }

    /**
     * Registers with LocalBroadcastManager for the app-status action, so only broadcasts sent
     * inside this process arrive. onDestroy unregisters it.
     */
    private void registerAppStatusChangeReceiver() {
        //注册APP状态变化监听
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new AppStatusChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_STATUS_CHANGE_RECEIVER");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);

    }

    /**
     * Asks for the family's rooms with the user and family ids from AccountInfo.
     * OnResultRoomListener picks the current room and sets the title.
     */
    private void getRoomList() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> param = new HashMap<>();
        param.put("usrId", AccountInfo.getInstance().getUsrId());
        param.put("familyId", AccountInfo.getInstance().getFamilyId());
        param.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        Log.d(TAG, "familyid" + AccountInfo.getInstance().getFamilyId());
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_ROOM_LIST, param, new OnResultRoomListener(), true);

    }

    /**
     * Requests environment info for the devices in airAllOn and the room in AccountInfo. airAllOn
     * is refilled by each device-list response, so until the first one arrives the request carries
     * an empty list.
     */
    private void getData() {
        int size = airAll.size();

        Map<String, Object> param = new HashMap<>();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        param.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        param.put("deviceList", airAllOn);
        param.put("roomId", AccountInfo.getInstance().getRoomId());
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetEnvInfo, param, new OnResultListener(), true);
    }

    /**
     * Clears the selection flags so the next device-list response recomputes them. It then starts
     * both poll loops.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bAirCleanerIsSelected = "0";
        bAirCondictionIsSelected = "0";
        bAirSystemIsSelecter = "0";

        // The hasMessages checks stop a second chain from starting when a loop is still queued, so
        // each message type keeps one 2-second cycle. A delay of 0 runs the poll on the next pass
        // of the main looper.
        if (!handler.hasMessages(MSG_GET_STATUS)) {
            handler.sendEmptyMessageDelayed(MSG_GET_STATUS, 0);
        }
        if (!handler.hasMessages(MSG_GET_ENVINFO)) {
            handler.sendEmptyMessageDelayed(MSG_GET_ENVINFO, 0);
        }

    }

    /**
     * Reads the room from AccountInfo on every call, so a room picked in the popup takes effect at
     * the next poll.
     */
    private void getDeviceList() {
        Map<String, Object> param = new HashMap<>();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        param.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        param.put("roomId", AccountInfo.getInstance().getRoomId());
        param.put("familyId", AccountInfo.getInstance().getFamilyId());
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetDeviceList, param, new OnDeviceResultListener(), true);
    }

    /**
     * Sends a start command: runningStatus "1" with runningMode for the devices in airAllOn. Its
     * listener only logs success. The move to the opening screen happens when a later environment
     * poll reports status "1".
     */
    private void openDevice() {
        airAllSelected.addAll(deviceidAirCondictionList);
        airAllSelected.addAll(deviceidAirCleanList);
        airAllSelected.addAll(deviceidAirSystemList);
        Log.d(TAG, "airAllSelected openDevice" + airAllSelected);
        Map<String, Object> param = new HashMap<>();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        param.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        param.put("deviceList", airAllOn);
        param.put("runningStatus", "1");
        param.put("roomId", AccountInfo.getInstance().getRoomId());
        param.put("runningMode", runningMode);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_AirSetInfo, param, new OnDeviceOpenResultListener(), true);
    }

    /**
     * Returns the text after the first occurrence of start's first character, up to the last
     * occurrence of end. For example, splitData("a_0900_b", "_", "_") gives "0900". The +1 skips
     * one character only, and substring throws when end is absent.
     */
    public String splitData(String a, String start, String end) {
        return a.substring(a.indexOf(start) + 1, a.lastIndexOf(end));
    }


    /**
     * Dismisses the progress dialog 10 seconds after the call. Each call makes a new Timer, and
     * its task cancels that Timer after firing, so the Timer thread ends.
     */
    private void startTimer() {
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                dialog.dismiss(); // 到时关闭对话框
                t.cancel(); // 同时停止计时线程
            }
        }, 10000); // 10秒后执行
    }

    /**
     * Binds views, creates the dialog and handler, and sets up the mode carousel. It has to run
     * before the first onResume.
     */
    @SuppressLint("WrongViewCast")
    private void init() {
        ll_choose_room = findViewById(R.id.ll_choose_room);
        ll_choose_room.setOnClickListener(this);
        tvAirCondictionDetail = findViewById(R.id.air_condition_detail);
        tvAirCondictionWind = findViewById(R.id.air_condition_detail_wind);
        tvAirCondictionControlCode = findViewById(R.id.air_condition_control_code);
        tvAirCondictionMode = findViewById(R.id.air_condition_detail_mode);
        tvAirCondictiondriction = findViewById(R.id.air_condition_direction);
        tvAirCleanerDirction = findViewById(R.id.air_cleaner_wind);
        tvAirSystemStatus = findViewById(R.id.airsystem_status);
        tvAirSystemWind = findViewById(R.id.airsystem_wind);
        ivCircleImg = findViewById(R.id.circle_img);
        beans = new ArrayList<>();
        // Shown before a start command. It is dismissed by the timer, by a failed environment
        // request, by the hand-off to the opening screen, or in onDestroy.
        dialog = Util.getProgressDialog(this);
        handler = new MyHandler();
        cbWarn = findViewById(R.id.cb_warn);
        // Stores the checkbox state under KEY_LD_WARIN. When it is true, the start button skips
        // the lack-of-device preview and starts at once.
        cbWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferenceUtil.put(getApplicationContext(), "KEY_LD_WARIN", b);
            }
        });
        airAll = new ArrayList<>();
        airSystem = new ArrayList<>();
        airCondiction = new ArrayList<>();
        airClean = new ArrayList<>();
        ivAirModeLine = findViewById(R.id.air_model_line);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        llLayout = findViewById(R.id.air_title_layout);
        llLayout.setOnClickListener(this);
        llLack = findViewById(R.id.ll_lack);
        reBottom = findViewById(R.id.re_bottom);
        reView = findViewById(R.id.re_view);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        tvAirConditioning = findViewById(R.id.air_conditioning);
        tvAirCleaner = findViewById(R.id.air_cleaner);
        tvAirSystem =findViewById(R.id.air_system);
        ivAirConditioningStatus = findViewById(R.id.conditioning_status);
        ivAirCleanerStatus = findViewById(R.id.air_cleaner_status);
        ivAirSystemStatus = findViewById(R.id.air_system_status);
        btnAirConditioningNum = findViewById(R.id.air_conditioning_num);
        bttnAirCleanerNum =findViewById(R.id.air_cleaner_num);
        btnAirSystem = findViewById(R.id.air_system_num);
        btnAirConditionrRecond =findViewById(R.id.air_contion_recommond);
        btnAirConditionrRecond.setOnClickListener(this);
        btnAirCleanerRecond =findViewById(R.id.air_clean_recommond);
        btnAirCleanerRecond.setOnClickListener(this);
        btnAirSystemRecond =findViewById(R.id.air_system_recommond);
        btnAirSystemRecond.setOnClickListener(this);
        ivCenterAirContioning = findViewById(R.id.center_image);
        ivCenterAirContioning.setOnClickListener(this);
        ivLeftAirCleaner = findViewById(R.id.left_image);
        ivLeftAirCleaner.setOnClickListener(this);
        ivrightAirSystem = findViewById(R.id.right_image);
        ivrightAirSystem.setOnClickListener(this);
        ivCenterAirContioningLack = findViewById(R.id.center_image_lack);
        ivLeftAirCleanerLack =findViewById(R.id.left_image_lack);
        ivrightAirSystemLack = findViewById(R.id.right_image_lack);
        llMode = findViewById(R.id.ll_mode);
        llMode.setOnClickListener(this);
        tvMode = findViewById(R.id.air_tv_mode);
        tvModeDetail = findViewById(R.id.air_tv_mode_detail);
        tvRoomTitle = findViewById(R.id.title_tv);
        ivChoseRoom = findViewById(R.id.air_choose_room);
        tvRoomTitle.setOnClickListener(this);
        ivChoseRoom.setOnClickListener(this);
        ivCircle = findViewById(R.id.circle);
        ivAirOpen = findViewById(R.id.air_open);
        ivAirOpen.setOnClickListener(this);
        customCircleProgressBar = findViewById(R.id.circleprogress);
        // Width of the outer progress ring's stroke.
        customCircleProgressBar.setCircleWidth(4);     //线宽
        mCircleRecyclerView = findViewById(R.id.circle_rv);
        ivBack = findViewById(R.id.back_btn);
        ivSetting = findViewById(R.id.right_x);
        ivSetting.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Uses a horizontal layout manager with the circular view mode. setNeedCenterForce makes
        // the carousel snap an item to the centre, which fires onViewSelected.
        mItemViewMode = new CircularHorizontalMode();


        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayout.HORIZONTAL);   //水平显示
        mCircleRecyclerView.setLayoutManager(mLayoutManager);
        mCircleRecyclerView.setViewMode(mItemViewMode);
        mCircleRecyclerView.setNeedCenterForce(true);   //是否需要居中模式
        mImgList = new ArrayList<>();
        mImgList = Arrays.asList(mImgs);
        airPicOrderList = new ArrayList<>();
        // Seeds the three built-in modes with indexes "1" to "3", so the carousel has items before
        // the first environment response.
        for (int i = 1; i <= 3; i++) {
            airPicOrder = new AirPicOrder();
            airPicOrder.setIndex(i + "");
            airPicOrderList.add(airPicOrder);
        }
        Log.d(TAG, "airPicOrderList" + airPicOrderList.size());
        // With no item animator, the notifyDataSetChanged calls made on each order change rebind
        // items without fade effects.
        mCircleRecyclerView.setItemAnimator(null);

        picOrderAdapter = new PicOrderAdapter();
        mCircleRecyclerView.setAdapter(picOrderAdapter);

        /**缺少设备的样式状态*/
        tvLackOf = findViewById(R.id.lack_of);
        tvLackOfDetail = findViewById(R.id.lack_of_detail);
        ll_warn = findViewById(R.id.ll_warn);
        btnContinue = findViewById(R.id.continue_to_start);
        btnContinue.setOnClickListener(this);

        tvCancle = findViewById(R.id.cancle);
        tvCancle.setOnClickListener(this);

//      水平recycleview滚动监听
        mCircleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }


    /**
     * Shows the missing-aircon preview. reView is scaled to 2x and moved 600 px down. The slot
     * image is swapped for a placeholder, and the lack panel is revealed when the move ends.
     * airCondictionRecovery undoes this.
     */
    private void airConditioningEnlarge(RelativeLayout view) {
        showRecommend = true;
        // This scale set has no duration, so it runs for the default ObjectAnimator duration and
        // separately from the move below.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 2.0f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.start();


        // The translationX from 0 to 0 moves nothing. Its 800 ms duration makes the set last 800
        // ms, because an AnimatorSet ends when its longest child ends, so the panel appears after
        // 800 ms.
        titleLeftX = ObjectAnimator.ofFloat(view, "translationX", 0.0f, 0.0f);
        ObjectAnimator oano3 = ObjectAnimator.ofFloat(view, "translationY", 0f, 600);
        titleLeftX.setDuration(800);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(titleLeftX, oano3);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Saves the current image before replacing it. Setting mIsAnimShowing here stops
                // device polls from undoing the swap during the preview.
                mSavedDrawable = ivCenterAirContioning.getDrawable();
                ivCenterAirContioning.setImageResource(R.drawable.have_air_contionting);
                mIsAnimShowing = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Makes the lack panel visible and fills its title and detail. Title, detail,
                // warning row and buttons then slide in with their own animations.
                llLack.setVisibility(View.VISIBLE);
                tvLackOf.setText("缺少空调");
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_air_bottom_in);
                tvLackOf.startAnimation(animation);
                tvLackOfDetail.setText("连接松下空调以体验完整的空气优化，目前不能控制室温。");
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_air_detail_bottom_in);
                tvLackOfDetail.startAnimation(animation);
                ll_warn.startAnimation(animation);
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_btn_bottom_in);
                btnContinue.startAnimation(animation);
                tvCancle.startAnimation(animation);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animSet.start();

    }

    /**
     * Reverses airConditioningEnlarge: scale from 2x to 1x and move from 600 px back to 0. When
     * the move ends, it releases the poll guard and restores the saved image. If jump is true, it
     * then sends the start command.
     */
    private void airCondictionRecovery(RelativeLayout view, boolean jump) {
        showRecommend = false;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 2.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 2.0f, 1.0f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.start();

        titleLeftX = ObjectAnimator.ofFloat(view, "translationX", 0.0f, 0.0f);
        ObjectAnimator oano3 = ObjectAnimator.ofFloat(view, "translationY", 600, 0);
        titleLeftX.setDuration(800);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(titleLeftX, oano3);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimShowing = false;
                if (mSavedDrawable != null) {
                    ivCenterAirContioning.setImageDrawable(mSavedDrawable);
                }
                // The command is sent only after the view is back in place, so the "continue" path
                // starts devices once the preview has closed.
                if (jump) {
                    openDevice();

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();

    }

    /**
     * Shows the missing-0800 preview with view animations, which change only how the view is
     * drawn, not its layout. The pivot sits at 1.1 of the width and at the bottom edge, so the
     * view grows left and up. For a 300 px wide view, the pivot is at x = 330, and after a 2x
     * scale the left edge lands at -330.
     */
    private void airSystemEnlarge(RelativeLayout view) {
        showRecommend = true;
        ScaleAnimation sc = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 1.1f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation al = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet alphaset = new AnimationSet(true);
        alphaset.addAnimation(al);
        alphaset.addAnimation(sc);
        alphaset.setDuration(800);
        // fillAfter keeps the 2x, fully opaque state drawn after the animation ends, until
        // airSystemRecovery starts a new animation on the view.
        alphaset.setFillAfter(true);
        alphaset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mSavedDrawable = ivrightAirSystem.getDrawable();
                ivrightAirSystem.setImageResource(R.drawable.have_air_system);
                mIsAnimShowing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llLack.setVisibility(View.VISIBLE);
                tvLackOf.setText("缺少全热交换器");
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_air_bottom_in);
                tvLackOf.startAnimation(animation);
                tvLackOfDetail.setText("连接松下全热交换器以体验完整的空气优化，目前不能引入室外新鲜空气。");
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_air_detail_bottom_in);
                tvLackOfDetail.startAnimation(animation);
                ll_warn.startAnimation(animation);
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_btn_bottom_in);
                btnContinue.startAnimation(animation);
                tvCancle.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(alphaset);
    }

    /**
     * Animates from 2x back to 1x around the same pivot. It has no fillAfter, so the view is drawn
     * unscaled again once it ends. Like the other recovery methods, it restores the saved image
     * and sends the start command when jump is true.
     */
    private void airSystemRecovery(RelativeLayout view, boolean jump) {
        showRecommend = false;
        ScaleAnimation sc = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.1f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation al = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet alphaset = new AnimationSet(true);
        alphaset.addAnimation(al);
        alphaset.addAnimation(sc);
        alphaset.setDuration(800);
        alphaset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimShowing = false;
                if (mSavedDrawable != null) {
                    ivrightAirSystem.setImageDrawable(mSavedDrawable);
                }
                if (jump) {
                    openDevice();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaset);
    }

    /**
     * Shows the missing-0810 preview. The pivot is at the left and bottom edges, so the view grows
     * right and up, opposite to airSystemEnlarge.
     */
    private void moveRight(RelativeLayout view) {
        showRecommend = true;
        ScaleAnimation sc = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation al = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet alphaset = new AnimationSet(true);
        alphaset.addAnimation(al);
        alphaset.addAnimation(sc);
        alphaset.setDuration(800);
        alphaset.setFillAfter(true);
        alphaset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mSavedDrawable = ivLeftAirCleaner.getDrawable();
                ivLeftAirCleaner.setImageResource(R.drawable.have_air_cleaner);
                mIsAnimShowing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llLack.setVisibility(View.VISIBLE);
                tvLackOf.setText("缺少空气净化器");
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_air_bottom_in);
                tvLackOf.startAnimation(animation);
                tvLackOfDetail.setText("连接松下空气净化器以体验完整的空气优化，目前不能进行高效的室内空气优化。");
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_air_detail_bottom_in);
                tvLackOfDetail.startAnimation(animation);
                ll_warn.startAnimation(animation);
                animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.push_btn_bottom_in);
                btnContinue.startAnimation(animation);
                tvCancle.startAnimation(animation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(alphaset);
    }

    /**
     * Animates from 2x back to 1x around the same left-bottom pivot. On end it clears the poll
     * guard, restores the left slot's image and, when jump is true, sends the start command.
     */
    private void moveLeft(RelativeLayout view, boolean jump) {
        showRecommend = false;
        ScaleAnimation sc = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation al = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet alphaset = new AnimationSet(true);
        alphaset.addAnimation(al);
        alphaset.addAnimation(sc);
        alphaset.setDuration(800);
        alphaset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mIsAnimShowing = false;
                if (mSavedDrawable != null) {
                    ivLeftAirCleaner.setImageDrawable(mSavedDrawable);
                }
                if (jump) {
                    openDevice();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaset);
    }

    @Override
    public void onClick(View view) {

        // Several views lead to the same action. The title layout, title text, arrow and room row
        // all open the room popup.
        switch (view.getId()) {

            case R.id.air_choose_room:
                initPop();
                break;
            // The start button acts on the lists from the last applied device poll. With at most
            // one device in total, or at most one usable device, it shows a tip. Otherwise it
            // starts at once if the warning is switched off. If not, exactly two usable devices
            // open the preview for the missing type, and three or more start at once.
            case R.id.air_open:

                if (airAll.size() <= 1) {
                    AirUiTip dialog1 = new AirUiTip(this);
                    dialog1.setTitle("缺少此功能关联的产品,必须有空气调节类两款以上的产品才能使用此功能", "知道了");
                    dialog1.tipShow();
                } else if (airAllOn.size() <= 1) {
                    AirUiTip dialog1 = new AirUiTip(this);
                    dialog1.setTitle("此功能关联的产品离线（或者开启指令发送失败），请检查产品所在网络是否良好", "知道了");
                    dialog1.tipShow();
                } else {
                    if ((boolean) SharedPreferenceUtil.get(getApplicationContext(), "KEY_LD_WARIN", false)) {
                        dialog.show();
                        openDevice();
                    } else {
                        // airAllOn counts devices, not types. Two usable aircons and nothing else
                        // also give a size of 2. The type checks below then pick the first empty
                        // list, which is the cleaner list.
                        if (airAllOn.size() == 2) {  //三个中只有两个可用
                            ivClose.setVisibility(View.VISIBLE);
                            llLayout.setVisibility(View.GONE);
                            reBottom.setVisibility(View.GONE);
                            llMode.setVisibility(View.GONE);
                            tvAirCleaner.setVisibility(View.GONE);
                            btnAirCleanerRecond.setVisibility(View.GONE);
                            btnAirConditionrRecond.setVisibility(View.GONE);
                            btnAirSystemRecond.setVisibility(View.GONE);
                            btnAirConditioningNum.setVisibility(View.GONE);
                            btnAirSystem.setVisibility(View.GONE);
                            bttnAirCleanerNum.setVisibility(View.GONE);
                            ivAirCleanerStatus.setVisibility(View.GONE);
                            tvAirCleanerDirction.setVisibility(View.GONE);
                            tvAirCleaner.setVisibility(View.GONE);
                            tvAirConditioning.setVisibility(View.GONE);
                            tvAirSystem.setVisibility(View.GONE);
                            tvAirSystemStatus.setVisibility(View.GONE);

                            // Checks cleaner, then aircon, then 0800. For example, if the aircon
                            // and cleaner are usable and the 0800 device is offline, only
                            // airSystemOn is empty, so airSystemEnlarge runs.
                            if (airCleanOn.size() == 0) {
                                moveRight(reView);
                            } else if (airCondictionOn.size() == 0) {
                                airConditioningEnlarge(reView);
                            } else if (airSystemOn.size() == 0) {
                                airSystemEnlarge(reView);
                            }

                        } else if (airAllOn.size() >= 3) {   //三个及以上可用
                            dialog.show();
                            openDevice();
                        }
                    }
                }


                break;
            case R.id.air_title_layout:
                initPop();
                break;

            case R.id.back_btn:
                finish();
                break;

            // Closes the preview without starting: the reverse animation runs with jump set to
            // false, and every view hidden by the start button is shown again. The reverse
            // animation only runs when airAllOn still has exactly two entries.
            case R.id.cancle:

                if (airAllOn.size() == 2) {
                    if (airCleanOn.size() == 0) {
                        moveLeft(reView, false);
                    } else if (airCondictionOn.size() == 0) {
                        airCondictionRecovery(reView, false);
                    } else if (airSystemOn.size() == 0) {
                        airSystemRecovery(reView, false);
                    }
                }
                ivClose.setVisibility(View.GONE);
                llLayout.setVisibility(View.VISIBLE);
                llLack.setVisibility(View.GONE);
                reBottom.setVisibility(View.VISIBLE);
                llMode.setVisibility(View.VISIBLE);
                tvAirCleaner.setVisibility(View.VISIBLE);
                btnAirCleanerRecond.setVisibility(View.VISIBLE);
                btnAirConditionrRecond.setVisibility(View.VISIBLE);
                btnAirSystemRecond.setVisibility(View.VISIBLE);
                btnAirConditioningNum.setVisibility(View.VISIBLE);
                btnAirSystem.setVisibility(View.VISIBLE);
                bttnAirCleanerNum.setVisibility(View.VISIBLE);
                ivAirCleanerStatus.setVisibility(View.VISIBLE);
                tvAirCleanerDirction.setVisibility(View.VISIBLE);
                tvAirCleaner.setVisibility(View.VISIBLE);
                tvAirConditioning.setVisibility(View.VISIBLE);
                tvAirSystem.setVisibility(View.VISIBLE);
                tvAirSystemStatus.setVisibility(View.VISIBLE);
                break;
            // With no 0900 device, this opens the recommend page for type 0900. Otherwise it opens
            // custom settings in type "2" for the focused mode. The 0810 and 0800 slots below do
            // the same for their own types.
            case R.id.center_image:
                if (airCondiction.size() <= 0) {
                    Intent intent = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationDeviceRecomend.class);
                    intent.putExtra("name", "空调");
                    intent.putExtra("deviceTypeId", "0900");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationCustomeSettingActivity.class);
                    intent.putExtra("modeName", modeName);
                    intent.putExtra("diyId", runningMode);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }


                break;
            // Same reset as cancel, but the reverse animation runs with jump set to true, so the
            // start command is sent after it ends. No progress dialog is shown on this path.
            case R.id.continue_to_start:
                if (airAllOn.size() == 2) {
                    if (airCleanOn.size() == 0) {
                        moveLeft(reView, true);
                    } else if (airCondictionOn.size() == 0) {
                        airCondictionRecovery(reView, true);
                    } else if (airSystemOn.size() == 0) {
                        airSystemRecovery(reView, true);
                    }
                }

                ivClose.setVisibility(View.GONE);
                llLayout.setVisibility(View.VISIBLE);
                llLack.setVisibility(View.GONE);
                reBottom.setVisibility(View.VISIBLE);
                llMode.setVisibility(View.VISIBLE);
                tvAirCleaner.setVisibility(View.VISIBLE);
                btnAirCleanerRecond.setVisibility(View.VISIBLE);
                btnAirConditionrRecond.setVisibility(View.VISIBLE);
                btnAirSystemRecond.setVisibility(View.VISIBLE);
                btnAirConditioningNum.setVisibility(View.VISIBLE);
                btnAirSystem.setVisibility(View.VISIBLE);
                bttnAirCleanerNum.setVisibility(View.VISIBLE);
                ivAirCleanerStatus.setVisibility(View.VISIBLE);
                tvAirCleanerDirction.setVisibility(View.VISIBLE);
                tvAirCleaner.setVisibility(View.VISIBLE);
                tvAirConditioning.setVisibility(View.VISIBLE);
                tvAirSystem.setVisibility(View.VISIBLE);
                tvAirSystemStatus.setVisibility(View.VISIBLE);
                break;


            // The close icon appears only while a preview is open, and it behaves exactly like
            // cancel.
            case R.id.iv_close:
                if (airAllOn.size() == 2) {
                    if (airCleanOn.size() == 0) {
                        moveLeft(reView, false);
                    } else if (airCondictionOn.size() == 0) {
                        airCondictionRecovery(reView, false);
                    } else if (airSystemOn.size() == 0) {
                        airSystemRecovery(reView, false);
                    }
                }
                ivClose.setVisibility(View.GONE);
                llLayout.setVisibility(View.VISIBLE);
                llLack.setVisibility(View.GONE);
                reBottom.setVisibility(View.VISIBLE);
                llMode.setVisibility(View.VISIBLE);
                tvAirCleaner.setVisibility(View.VISIBLE);
                btnAirCleanerRecond.setVisibility(View.VISIBLE);
                btnAirConditionrRecond.setVisibility(View.VISIBLE);
                btnAirSystemRecond.setVisibility(View.VISIBLE);
                btnAirConditioningNum.setVisibility(View.VISIBLE);
                btnAirSystem.setVisibility(View.VISIBLE);
                bttnAirCleanerNum.setVisibility(View.VISIBLE);
                ivAirCleanerStatus.setVisibility(View.VISIBLE);
                tvAirCleanerDirction.setVisibility(View.VISIBLE);
                tvAirCleaner.setVisibility(View.VISIBLE);
                tvAirConditioning.setVisibility(View.VISIBLE);
                tvAirSystem.setVisibility(View.VISIBLE);
                tvAirSystemStatus.setVisibility(View.VISIBLE);
                break;
            case R.id.left_image:
                if (airClean.size() <= 0) {
                    Intent intent = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationDeviceRecomend.class);
                    intent.putExtra("name", "空气净化器");
                    intent.putExtra("deviceTypeId", "0810");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationCustomeSettingActivity.class);
                    intent.putExtra("modeName", modeName);
                    intent.putExtra("type", "2");
                    intent.putExtra("diyId", runningMode);
                    startActivity(intent);
                }

                break;

            case R.id.ll_choose_room:
                initPop();
                break;

            // 进入详情页
            case R.id.ll_mode:

                Intent intent1 = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationModeDetailActivity.class);
                intent1.putExtra("runningMode", runningMode);
                startActivity(intent1);


                break;
            case R.id.right_image:
                if (airSystem.size() <= 0) {
                    Intent intent = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationDeviceRecomend.class);
                    intent.putExtra("name", "全热交换器");
                    intent.putExtra("deviceTypeId", "0800");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationCustomeSettingActivity.class);
                    intent.putExtra("modeName", modeName);
                    intent.putExtra("diyId", runningMode);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }

                break;
            // Opens mode settings in type "1" and finishes this screen, so returning from there
            // does not come back here.
            case R.id.right_x:
                Intent intent9 = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationModeSettingActivity.class);
                intent9.putExtra("type", "1");
                startActivity(intent9);
                finish();
                break;


            case R.id.title_tv:
                initPop();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-screen PopupWindow with the room list each time it is called. A room click
     * updates AccountInfo and dismisses the popup.
     */
    private void initPop() {

        //房间选择弹窗的View
        View popView = LayoutInflater.from(this).inflate(R.layout.room_choose_layout, null, false);
        // The last argument false makes the popup not focusable.
        windowroom = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        LinearLayout linearLayout = popView.findViewById(R.id.ll_layout);
        linearLayout.setAlpha(1);
        ImageView imageView = popView.findViewById(R.id.close);
        ImageView close = popView.findViewById(R.id.iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowroom.dismiss();
            }
        });
        RecyclerView recyclerView = popView.findViewById(R.id.recycleview);
        // This replaces the field that held the carousel's layout manager. The carousel keeps its
        // own manager, but after a popup opens the field no longer reaches it.
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        RoomAdapter roomAdapter = new RoomAdapter();
        recyclerView.setAdapter(roomAdapter);

        //弹框进出动画效果
        windowroom.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        windowroom.setAnimationStyle(R.style.my_family_dialog_anim);
        //背景透明度
        windowroom.getBackground().setAlpha(200);
        windowroom.setOutsideTouchable(true);
        windowroom.showAtLocation(popView, Gravity.TOP, 0, 0);
        windowroom.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the window back to full opacity when the popup closes.
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Clearing first lets the next poll recentre the carousel after a return. Removing the
        // messages stops both loops, and onResume restarts them.
        first = false;
        handler.removeMessages(MSG_GET_STATUS);
        handler.removeMessages(MSG_GET_ENVINFO);
        handler.removeMessages(MSG_GET_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog, unregisters the receiver and stops the loops, so no poll fires
        // into a destroyed activity from this handler.
        firstAdd = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mBroadcastManager != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastManager = null;
        }
        handler.removeMessages(MSG_GET_STATUS);
        handler.removeMessages(MSG_GET_ENVINFO);
        handler.removeMessages(MSG_GET_DELAY);
    }

    /**
     * 获得焦点时，使外圈线的垂直中心与中心图片的垂直中心对齐
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int[] mLocaitons = new int[2];
            View mvview = findViewById(R.id.circle_img);
            mvview.getLocationOnScreen(mLocaitons);
            int imgHeight = mvview.getHeight();
            View customview = findViewById(R.id.circleprogress);
            int[] cus = new int[2];
            customview.getLocationOnScreen(cus);
            int cussize = customview.getHeight();
            int imgCenterY = mLocaitons[1] + imgHeight / 2;
            int cusCenterY = cus[1] + cussize / 2;
            if (cusCenterY != imgCenterY) {
                customview.setTranslationY(-(cusCenterY - imgCenterY));
            }
        }
    }


    /**
     * 获取风量
     *
     * @param info
     * @return
     */
    private String getAirconWind(AirGetEnvInfo info) {
        if (info == null || info.getResults() == null) {
            return "";
        }

        if ("1".equals(info.getResults().getMuteMode())) {
            return "静音风量";
        }

        if ("1".equals(info.getResults().getPowerfulMode())) {
            return "强速风量";
        }

        if ("3".equals(info.getResults().getWindSet())) {
            return "微风风量";
        }

        if ("4".equals(info.getResults().getWindSet())) {
            return "微弱风量";
        }

        if ("5".equals(info.getResults().getWindSet())) {
            return "弱风风量";
        }

        if ("6".equals(info.getResults().getWindSet())) {
            return "弱强风量";
        }

        if ("7".equals(info.getResults().getWindSet())) {
            return "强风风量";
        }

        if ("10".equals(info.getResults().getWindSet())) {
            return "自动风量";
        }

        return "";
    }

    /**
     * Holder for one carousel item: a label and a circular image.
     */
    class VH extends RecyclerView.ViewHolder {
        TextView tv;
        CircleImageView iv;

        public VH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_text);
            iv = (CircleImageView) itemView.findViewById(R.id.item_img);
        }
    }

    /**
     * Holder for one room row. ivRoom is the check mark for the current room.
     */
    class RoomVh extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout llRoom;
        ImageView iv, ivRoom;

        public RoomVh(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_room);
            iv = (ImageView) itemView.findViewById(R.id.iv_room);
            llRoom = itemView.findViewById(R.id.ll_room);
            ivRoom = itemView.findViewById(R.id.room_selected);
        }
    }

    /**
     * 房间 adapter
     */
    class RoomAdapter extends RecyclerView.Adapter<RoomVh> {
        @Override
        public RoomVh onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(IndoorAirOptimizationExperiencePrepareActivity.this).inflate(R.layout.item_choose_room_layout, parent, false);
            return new RoomVh(view);
        }

        @Override
        public void onBindViewHolder(RoomVh holder, int position) {
            holder.tv.setText(beans.get(position).getRoomName());
            holder.ivRoom.setVisibility(View.GONE);

            // A known room id shows the check on the matching row only. A null id checks row 0 and
            // titles the screen with the first room.
            if (AccountInfo.getInstance().getRoomId() != null) {
                if (AccountInfo.getInstance().getRoomId().equals(beans.get(position).getRoomId())) {
                    holder.ivRoom.setVisibility(View.VISIBLE);
                    tvRoomTitle.setText(beans.get(position).getRoomName());
                    roomtitle = beans.get(position).getRoomName();
                }
            } else {
                holder.ivRoom.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                tvRoomTitle.setText(beans.get(0).getRoomName());
                roomtitle = beans.get(0).getRoomName();
            }

            for (int i = 0; i < beans.size(); i++) {
            }
            // The click uses the position captured when the row was bound. Writing the room id to
            // AccountInfo makes the next device and environment polls ask about the new room.
            holder.llRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (beans.size() == 0) {
                        return;
                    }
                    tvRoomTitle.setText(beans.get(position).getRoomName());
                    roomId = beans.get(position).getRoomId();
                    roomtitle = beans.get(position).getRoomName();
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

    //模式图片列表适配器
    class PicOrderAdapter extends RecyclerView.Adapter<VH> implements CircleRecyclerView.IAutoLocateHorizontalView {
        private List<String> index = new ArrayList<>();

        public void setIndex(List<String> index) {
            this.index = index;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            mView = LayoutInflater.from(IndoorAirOptimizationExperiencePrepareActivity.this).inflate(R.layout.item_h, parent, false);
            return new VH(mView);


        }

        @Override
        public void onBindViewHolder(VH holder, int position) {

            // Draws every bound item in its not-selected image. onViewSelected then swaps the
            // focused holder to its chosen image.
            if (airPicOrderList.get(position).getIndex().equals("1")) {
                holder.iv.setImageResource(mImgs[0]);
            } else if (airPicOrderList.get(position).getIndex().equals("2")) {
                holder.iv.setImageResource(mImgs[1]);
            } else if (airPicOrderList.get(position).getIndex().equals("3")) {
                holder.iv.setImageResource(mImgs[2]);
            } else {
                holder.iv.setImageResource(mImgs[3]);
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
        public void onViewSelected(final boolean hasFocus, final int position, RecyclerView.ViewHolder holder, int sumDif) {
            Log.d(TAG, "preonViewSelected pos" + position + hasFocus);
            llMode = findViewById(R.id.ll_mode);
            if (hasFocus) {
                selectPosition = position;
                // Setting resetPosition to 0 means a later shrink of the order list moves the
                // carousel to the first item, unless the next poll sets a match.
                resetPosition = 0;

                if (airPicOrderList.get(position).getIndex().equals("1")) {
                    runningMode = "1";
                    modeName = "智动";
                    animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.image_enlarge_anim);
                    ivLeftAirCleaner.startAnimation(animation);
                    ivCenterAirContioning.startAnimation(animation);
                    ivrightAirSystem.startAnimation(animation);
                    animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.circular_reduce_anim);
                    llMode.startAnimation(animation);
                    tvMode.setText("智动");
                    tvModeDetail.setText("以智能模式运转,自动优化至舒适状态");
                    ivAirModeLine.setBackgroundResource(R.drawable.line_bg);
                    ivCircleImg.setImageResource(R.drawable.cir_bg);
                    customCircleProgressBar.setFirstColor(getResources().getColor(R.color.mode3));
                    ((VH) holder).iv.setImageResource(R.drawable.recommended_quarterly_choose);

                } else if (airPicOrderList.get(position).getIndex().equals("2")) {
                    runningMode = "2";
                    modeName = "极速";
                    animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.image_enlarge_anim);
                    ivLeftAirCleaner.startAnimation(animation);
                    ivCenterAirContioning.startAnimation(animation);
                    ivrightAirSystem.startAnimation(animation);
                    animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.circular_reduce_anim);
                    llMode.startAnimation(animation);
                    tvModeDetail.setText("以强劲模式运转,快速优化至舒适状态");
                    tvMode.setText("极速");

                    ivAirModeLine.setBackgroundResource(R.drawable.line_mode2_bg);
                    ivCircleImg.setImageResource(R.drawable.cir_bg_jisu);
                    customCircleProgressBar.setFirstColor(getResources().getColor(R.color.mode2));
                    ((VH) holder).iv.setImageResource(R.drawable.strong_operation_choose);
                } else if (airPicOrderList.get(position).getIndex().equals("3")) {
                    runningMode = "3";

                    animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.image_enlarge_anim);
                    ivLeftAirCleaner.startAnimation(animation);
                    ivCenterAirContioning.startAnimation(animation);
                    ivrightAirSystem.startAnimation(animation);
                    animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.circular_reduce_anim);
                    llMode.startAnimation(animation);
                    tvModeDetail.setText("以静音模式运转,营造安静舒适环境");
                    tvMode.setText("怡静");
                    modeName = "怡静";
                    ivAirModeLine.setBackgroundResource(R.drawable.line_mode1_bg);
                    ivCircleImg.setImageResource(R.drawable.cir_bg_ninjing);
                    customCircleProgressBar.setFirstColor(getResources().getColor(R.color.mode1));
                    ((VH) holder).iv.setImageResource(R.drawable.gentle_breeze_choose);

                } else {
                    modeName = airPicOrderList.get(position).getModeName();
                    tvMode.setText(airPicOrderList.get(position).getModeName());
                    tvModeDetail.setText("自行设定运转模式");
                    animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.image_enlarge_anim);
                    ivLeftAirCleaner.startAnimation(animation);
                    ivCenterAirContioning.startAnimation(animation);
                    ivrightAirSystem.startAnimation(animation);
                    animation = AnimationUtils.loadAnimation(IndoorAirOptimizationExperiencePrepareActivity.this, R.anim.circular_reduce_anim);
                    llMode.startAnimation(animation);
                    runningMode = airPicOrderList.get(position).getIndex();
                    customCircleProgressBar.setFirstColor(getResources().getColor(R.color.mode4));
                    ivCircleImg.setImageResource(R.drawable.cir_bg_custome);
                    ivAirModeLine.setBackgroundResource(R.drawable.line_mode4_bg);
                    ((VH) holder).iv.setImageResource(R.drawable.custome_choose);
                }


            }
        }

    }

    /**
     * Created on the main thread in init(), so it runs on the main looper. Each poll message sends
     * its request and re-posts itself 2 seconds later, without waiting for the previous response.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_GET_STATUS: {

                    getDeviceList();

                    sendEmptyMessageDelayed(MSG_GET_STATUS, 2000);

                }
                break;
                case MSG_GET_ENVINFO: {

                    getData();

                    sendEmptyMessageDelayed(MSG_GET_ENVINFO, 2000);

                }
                break;
                case MSG_GET_DELAY: {

                    // Sent by the environment listener for every status other than "1", so a new
                    // 10-second dialog timer starts on each such poll.
                    startTimer();

                }
                break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Handles each environment-info poll. It rebuilds the mode carousel from the server's order
     * and modeName, recentres it, then fills the device detail texts. A response without results
     * leaves the carousel list as it was.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String msg) {
            Log.d(TAG, "getdataonResponseSuccess" + msg);
            // airPicOrderList is cleared and refilled on every poll that carries an order, but the adapter is notified
            // only when the order string changes (below). Between those points the adapter can be
            // reading a list whose items changed under it.
            orderListNew.clear();
            modeNameNew.clear();
            // Takes the running mode, then the mode names and the order as JSON arrays of strings.
            AirGetEnvInfo airGetEnvInfo = new Gson().fromJson(msg, AirGetEnvInfo.class);
            if (airGetEnvInfo.getResults() != null) {
                runningModeN = airGetEnvInfo.getResults().getRunningMode();
                if (airGetEnvInfo.getResults().getModeName() != null) {
                    String modeName = airGetEnvInfo.getResults().getModeName();
                    Gson gson = new Gson();
                    modeNameNew = gson.fromJson(modeName, new TypeToken<List<String>>() {
                    }.getType());

                }
                if (airGetEnvInfo.getResults().getOrder() != null) {
                    order = airGetEnvInfo.getResults().getOrder();
                    Gson gson = new Gson();
                    orderListNew = gson.fromJson(order, new TypeToken<List<String>>() {
                    }.getType());
                    airPicOrderList.clear();
                    // Items are built pairwise, so modeName must have at least as many entries as
                    // order. For example, order ["1","2","4"] with names ["智动","极速","我的"] gives
                    // three items, and the third is a custom item with index "4".
                    for (int i = 0; i < orderListNew.size(); i++) {
                        airPicOrder = new AirPicOrder();
                        airPicOrder.setModeName(modeNameNew.get(i));
                        airPicOrder.setIndex(orderListNew.get(i));
                        airPicOrderList.add(airPicOrder);

                    }
                    // Stores the rebuilt list as JSON under KEY_ORDER_List.
                    String json = gson.toJson(airPicOrderList);

                    SharedPreferenceUtil.put(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_ORDER_List", json);
                    Log.d(TAG, "refreshData" + SharedPreferenceUtil.get(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_ORDER_CLOSE", airGetEnvInfo.getResults().getOrder()));

                    // Compares the stored order string with the new one and notifies the adapter
                    // only on a change. The new string is stored at once, so an unchanged order on
                    // later polls causes no rebinds.
                    if (!SharedPreferenceUtil.get(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_ORDER_CLOSE", "").equals(airGetEnvInfo.getResults().getOrder())) {
                        SharedPreferenceUtil.put(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_ORDER_CLOSE", airGetEnvInfo.getResults().getOrder());
                        picOrderAdapter.notifyDataSetChanged();
                    }
                }
                Gson gson = new Gson();

                // firstPosition becomes the last index whose entry equals the running mode. For
                // order ["2","1","3"] with running mode "1", it is 1. With no match it keeps its
                // earlier value, which starts at 0.
                if (airGetEnvInfo.getResults().getOrder() != null) {
                    order = airGetEnvInfo.getResults().getOrder();
                    orderList = gson.fromJson(order, new TypeToken<List<String>>() {
                    }.getType());
                if(orderList!=null) {
                    for (int i = 0; i < orderList.size(); i++) {
                        if (airGetEnvInfo.getResults().getRunningMode().equals(orderList.get(i))) {
                            firstPosition = i;
                            resetPosition = firstPosition;
                        }

                    }
                }
                    Log.d(TAG, "aaaa" + firstPosition + "size" + orderList.size());
                }
                SharedPreferenceUtil.put(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_FIRSTPOSITION", firstPosition);
                // Gives the carousel the current item count before any move.
                mCircleRecyclerView.setPos(airPicOrderList.size());
                // Posted so the move runs after pending layout. The first flag limits it to once
                // per visible session.
                mCircleRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!first) {

                            first = true;
                            Log.d(TAG, "mCircleRecyclerView" + firstPosition);
                            mCircleRecyclerView.moveToPosition(firstPosition);
                        }
                    }
                });
                // If the focused index no longer exists, for example index 3 after the server
                // sends three modes, the adapter is re-attached and the carousel jumps to
                // resetPosition.
                if (selectPosition >= orderList.size()) {
                    mCircleRecyclerView.setAdapter(picOrderAdapter);
                    mCircleRecyclerView.moveToPosition(resetPosition);

                }

                Log.d(TAG, "onResponseSuccess getRunningMode" + airGetEnvInfo.getResults().getRunningMode() + "getRunningStatus" + airGetEnvInfo.getResults().getRunningStatus());

                // runningStatus "1" means optimisation is already running, so the opening screen
                // replaces this one. jump is set after the background check. A response that
                // arrives while the app is in the background therefore does not use up the one launch this
                // instance allows. A status other than "1" queues MSG_GET_DELAY instead.
                if (airGetEnvInfo.getResults().getRunningStatus() != null) {
                    if (airGetEnvInfo.getResults().getRunningStatus().equals("1")) {
                        if (!jump) {
                            if (isBackground) {
                                return;
                            }
                            jump = true;
                            Intent intent = new Intent(IndoorAirOptimizationExperiencePrepareActivity.this, IndoorAirOptimizationOpeningActivity.class);
                            intent.putStringArrayListExtra("deviceIdList", airAll);
                            intent.putExtra("runningMode", runningMode);
                            intent.putExtra("roomtitle", roomtitle);
                            intent.putExtra("firstPosition", firstPosition);
                            intent.putExtra("roomId", AccountInfo.getInstance().getRoomId());
                            Log.d(TAG, "runningMode" + runningMode);
                            AccountInfo.getInstance().setRoomId(AccountInfo.getInstance().getRoomId());
                            AccountInfo.getInstance().setRoomTitle(roomtitle);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_GET_DELAY);
                    }

                }
                // A stored true value skips the detail updates for this one response and clears
                // the flag, so the next poll updates them again.
                if ((boolean) SharedPreferenceUtil.get(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_CLOSE_DEVICE", false)) {
                    Log.d(TAG, "KEY_CLOSE_DEVICE return" + SharedPreferenceUtil.get(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_CLOSE_DEVICE", false));
                    SharedPreferenceUtil.put(IndoorAirOptimizationExperiencePrepareActivity.this, "KEY_CLOSE_DEVICE", false);
                    return;
                }

                // Maps the 0810 air-volume code to a label. An unlisted code leaves the previous
                // text in place.
                if(airGetEnvInfo.getResults().getAirVolume()!=null){
                    if(airGetEnvInfo.getResults().getAirVolume().equals("1")){
                        tvAirCleanerDirction.setText("静音风量");
                    }else if(airGetEnvInfo.getResults().getAirVolume().equals("2")){
                        tvAirCleanerDirction.setText("中速风量");

                    }else if(airGetEnvInfo.getResults().getAirVolume().equals("3")){
                        tvAirCleanerDirction.setText("高速风量");

                    }else if(airGetEnvInfo.getResults().getAirVolume().equals("4")){
                        tvAirCleanerDirction.setText("急速风量");

                    }else if(airGetEnvInfo.getResults().getAirVolume().equals("12")){
                        tvAirCleanerDirction.setText("自动风量");

                    }else if(airGetEnvInfo.getResults().getAirVolume().equals("11")){
                        tvAirCleanerDirction.setText("儿童模式");

                    }else if(airGetEnvInfo.getResults().getAirVolume().equals("10")){
                        tvAirCleanerDirction.setText("睡眠模式");

                    }
                }



                // Kept for the device-list listener. In run mode "6", the aircon temperature line
                // is hidden.
                mLastAirconRunMode = airGetEnvInfo.getResults().getRunMode();  //用于温度和风量显示
                if (airGetEnvInfo.getResults().getSetTemperature() != null) {
                    if ("6".equals(mLastAirconRunMode)) {
                        tvAirCondictionDetail.setVisibility(View.GONE);
                    } else {
                        // The set temperature arrives doubled and is halved with integer division:
                        // "52" shows 26℃ and "45" shows 22℃. A non-numeric value throws
                        // NumberFormatException.
                        tvAirCondictionDetail.setText("" + (Integer.parseInt(airGetEnvInfo.getResults().getSetTemperature()) / 2) + "℃");
                    }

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
                // Built only when mute, powerful and wind are all present. For a VRF aircon the
                // wind text gets a mode prefix, and the set temperature is added in every mode
                // except "6". For example, mode "3", temperature "50" and wind "7" read 制冷模式 25℃
                // 强风风量.
                if (airGetEnvInfo.getResults().getMuteMode() != null && airGetEnvInfo.getResults().getPowerfulMode() != null && airGetEnvInfo.getResults().getWindSet() != null) {
                    String wind = getAirconWind(airGetEnvInfo);
                    String setTempText = "";
                    /* 设定温度 */
                    if (airGetEnvInfo.getResults().getSetTemperature() != null) {
                        setTempText = (Integer.parseInt(airGetEnvInfo.getResults().getSetTemperature()) / 2) + "℃ ";
                    }
                    /* 风量+模式 */
                    if ("AirconVRF".equals(mSelectedAirconSubTypeId)) {
                        if ("6".equals(mLastAirconRunMode)) {
                            wind = "送风模式 " + wind;
                        } else if ("2".equals(mLastAirconRunMode)) {
                            wind = "抽湿模式 " + setTempText + wind;
                        } else if ("3".equals(mLastAirconRunMode)) {
                            wind = "制冷模式 " + setTempText + wind;
                        } else if ("4".equals(mLastAirconRunMode)) {
                            wind = "制暖模式 " + setTempText + wind;
                        } else {
                            wind = "自动模式 " + setTempText + wind;
                        }
                    }
                    tvAirCondictionWind.setText(wind);
                }


                // Codes 1 and 2 add a note on which modes the system allows. Any other code clears
                // the note.
                if(airGetEnvInfo.getResults().getControlCode() == 1){
                    tvAirCondictionControlCode.setText("（当前空调系统只能制暖或送风）");
                }else if(airGetEnvInfo.getResults().getControlCode() ==2){
                    tvAirCondictionControlCode.setText("（当前空调系统只能制冷或送风）");
                }else{
                    tvAirCondictionControlCode.setText("");
                }


                // Vertical wind direction codes 1 to 5 map to numbered labels and 15 to automatic.
                // The device-list listener keeps this view hidden.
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
                // Fan level of the 0800 device: 0 is automatic and 1 to 3 are low to high.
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

                // 0800 run mode. Codes 0 and 2 to 5 have labels, code 1 has none, and an unlisted
                // code leaves the old text.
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
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            Log.d(TAG, "onResponseFail" + errorCode);
            // A failed poll only dismisses the progress dialog. The loop keeps running because the
            // handler has already re-posted itself.
            dialog.dismiss();
        }
    }

    /**
     * 设备开启
     */
    private class OnDeviceOpenResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String msg) {
            Log.d(TAG, "onResponseSuccessopen" + msg);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            Log.d(TAG, "onResponseFaildopen");
            ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * 获取设备是否在线
     */
    private class OnDeviceResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String msg) {
            Log.d(TAG, "getdeviceklist onResponseSuccessd" + msg);
            // Skipping during a preview keeps the lists and images the preview was built from. The
            // start and cancel logic then acts on those same lists.
            if (mIsAnimShowing) {
                return;
            }
            // Starts from a blank state: all lists are empty, all details hidden and the default
            // slot images shown. A type that is missing from the response therefore shows nothing.
            airAll.clear();
            airAllOn.clear();
            airClean.clear();
            airCleanOn.clear();
            airCondiction.clear();
            airCondictionOn.clear();
            airSystem.clear();
            airSystemOn.clear();
            tvAirCondictionDetail.setVisibility(View.GONE);
            tvAirCondictiondriction.setVisibility(View.GONE);
            tvAirCondictionWind.setVisibility(View.GONE);
            tvAirCondictionControlCode.setVisibility(View.GONE);
            tvAirCondictionMode.setVisibility(View.GONE);
            tvAirCleanerDirction.setVisibility(View.GONE);
            tvAirSystemStatus.setVisibility(View.GONE);
            tvAirSystemWind.setVisibility(View.GONE);
            ivCenterAirContioning.setImageResource(R.drawable.have_air_contionting);
            ivLeftAirCleaner.setImageResource(R.drawable.have_air_cleaner);
            ivrightAirSystem.setImageResource(R.drawable.have_air_system);
            ivAirSystemStatus.setVisibility(View.GONE);
            ivAirConditioningStatus.setVisibility(View.GONE);
            ivAirCleanerStatus.setVisibility(View.GONE);

            GetDeviceList getDeviceList = new Gson().fromJson(msg, GetDeviceList.class);
            if (getDeviceList.getResults().getDeviceList() != null) {
                for (int i = 0; i < getDeviceList.getResults().getDeviceList().size(); i++) {

                    Log.d(TAG, "DeviceId" + getDeviceList.getResults().getDeviceList().get(i).getDeviceId().substring(getDeviceList.getResults().getDeviceList().get(i).getDeviceId().indexOf("_") + 1, getDeviceList.getResults().getDeviceList().get(i).getDeviceId().lastIndexOf("_")));
                    // The type id is the text between the first and last underscore of the device
                    // id, so "x_0900_y" gives "0900". An id with fewer than two underscores makes
                    // substring throw.
                    String typeid = getDeviceList.getResults().getDeviceList().get(i).getDeviceId().substring(getDeviceList.getResults().getDeviceList().get(i).getDeviceId().indexOf("_") + 1, getDeviceList.getResults().getDeviceList().get(i).getDeviceId().lastIndexOf("_"));

                    // Every 0900 id goes into airCondiction. Only a device with isSelected "1"
                    // drives the slot and status dot. Statuses "开" and "关" count as usable and are
                    // added to airCondictionOn, and "离线" is not.
                    if (typeid.equals("0900")) {
                        airCondiction.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                        if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                            bAirCondictionIsSelected = "1";
                            mSelectedAirconSubTypeId = getDeviceList.getResults().getDeviceList().get(i).getDevSubTypeId();
                            Log.d(TAG, "bAirCondictionIsSelecteddd" + bAirCondictionIsSelected);
                            if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle() != null) {
                                if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("开")) {   //nanoe单独运转或VRF空调时不显示设定温度

                                    // Uses the run mode from the previous environment poll, since
                                    // this response does not carry it.
                                    if ("6".equals(mLastAirconRunMode) || "AirconVRF".equals(mSelectedAirconSubTypeId)) {
                                        tvAirCondictionDetail.setVisibility(View.GONE);
                                    } else {
                                        tvAirCondictionDetail.setVisibility(View.VISIBLE);
                                    }
                                    tvAirCondictiondriction.setVisibility(View.GONE);
                                    tvAirCondictionWind.setVisibility(View.VISIBLE);
                                    tvAirCondictionControlCode.setVisibility(View.VISIBLE);

                                    if("AirconVRF".equals(mSelectedAirconSubTypeId)){
                                        tvAirCondictionMode.setVisibility(View.GONE);
                                    }else{
                                        tvAirCondictionMode.setVisibility(View.VISIBLE);
                                    }

                                    airCondictionOn.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                                    ivAirConditioningStatus.setBackgroundResource(R.drawable.round_shape_open);
                                    ivAirConditioningStatus.setVisibility(View.VISIBLE);
                                    ivCenterAirContioning.setVisibility(View.VISIBLE);
                                    ivCenterAirContioning.setBackgroundResource(R.drawable.have_air_contionting);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        // The isDestroyed check keeps Glide from starting a load
                                        // for a destroyed activity, which it rejects.
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOnline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOnline()).into(ivCenterAirContioning);
                                        }
                                    }

                                } else if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("关")) {
                                    tvAirCondictionDetail.setVisibility(View.GONE);
                                    tvAirCondictiondriction.setVisibility(View.GONE);
                                    tvAirCondictionWind.setVisibility(View.GONE);
                                    tvAirCondictionControlCode.setVisibility(View.GONE);
                                    tvAirCondictionMode.setVisibility(View.GONE);

                                    airCondictionOn.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                                    ivAirConditioningStatus.setBackgroundResource(R.drawable.round_shape);
                                    ivAirConditioningStatus.setVisibility(View.VISIBLE);
                                    ivCenterAirContioning.setVisibility(View.VISIBLE);
                                    ivCenterAirContioning.setBackgroundResource(R.drawable.have_air_contionting);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOnline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOnline()).into(ivCenterAirContioning);
                                        }
                                    }

                                } else if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("离线")) {
                                    tvAirCondictionDetail.setVisibility(View.GONE);
                                    tvAirCondictiondriction.setVisibility(View.GONE);
                                    tvAirCondictionWind.setVisibility(View.GONE);
                                    tvAirCondictionControlCode.setVisibility(View.GONE);
                                    tvAirCondictionMode.setVisibility(View.GONE);
                                    ivCenterAirContioning.setVisibility(View.VISIBLE);
                                    ivAirConditioningStatus.setVisibility(View.GONE);
                                    ivCenterAirContioning.setBackgroundResource(R.drawable.have_air_contionting_offline);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOffline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOffline()).into(ivCenterAirContioning);
                                        }
                                    }
                                }
                            } else {
                                ivAirConditioningStatus.setVisibility(View.GONE);
                            }
                        }

                        Log.d(TAG, "airCondiction" + airCondiction.size());


                    } else if (typeid.equals("0810")) {
                        // 0810 follows the aircon pattern, but the id is added to airClean after
                        // the selection block. Only the detail text tvAirCleanerDirction depends
                        // on the status.
                        if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                            bAirCleanerIsSelected = "1";
                            Log.d(TAG, "airClean" + airClean.size());
                            if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle() != null) {
                                if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("开")) {
                                    tvAirCleanerDirction.setVisibility(View.VISIBLE);
                                    airCleanOn.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                                    ivAirCleanerStatus.setBackgroundResource(R.drawable.round_shape_open);
                                    ivAirCleanerStatus.setVisibility(View.VISIBLE);
                                    ivLeftAirCleaner.setVisibility(View.VISIBLE);
                                    ivLeftAirCleaner.setBackgroundResource(R.drawable.have_air_cleaner);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOnline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOnline()).into(ivLeftAirCleaner);
                                        }
                                    }

                                } else if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("关")) {
                                    tvAirCleanerDirction.setVisibility(View.GONE);
                                    airCleanOn.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                                    ivAirCleanerStatus.setBackgroundResource(R.drawable.round_shape);
                                    ivAirCleanerStatus.setVisibility(View.VISIBLE);
                                    ivLeftAirCleaner.setVisibility(View.VISIBLE);
                                    ivLeftAirCleaner.setBackgroundResource(R.drawable.have_air_cleaner);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOnline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOnline()).into(ivLeftAirCleaner);
                                        }
                                    }
                                } else if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("离线")) {
                                    tvAirCleanerDirction.setVisibility(View.GONE);
                                    ivLeftAirCleaner.setVisibility(View.VISIBLE);
                                    ivAirCleanerStatus.setVisibility(View.GONE);
                                    ivLeftAirCleaner.setBackgroundResource(R.drawable.have_air_cleane_offline);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOffline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOffline()).into(ivLeftAirCleaner);
                                        }
                                    }
                                }
                            } else {
                                ivAirCleanerStatus.setVisibility(View.GONE);
                            }
                        }
                        airClean.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());

                    } else if (typeid.contains("0800")) {
                        if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                            bAirSystemIsSelecter = "1";
                            if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle() != null) {
                                if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("开")) {

                                    airSystemOn.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                                    ivAirSystemStatus.setBackgroundResource(R.drawable.round_shape_open);
                                    ivAirSystemStatus.setVisibility(View.VISIBLE);
                                    ivrightAirSystem.setVisibility(View.VISIBLE);
                                    tvAirSystemStatus.setVisibility(View.VISIBLE);
                                    tvAirSystemWind.setVisibility(View.VISIBLE);
                                    ivrightAirSystem.setBackgroundResource(R.drawable.have_air_system);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOnline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOnline()).into(ivrightAirSystem);
                                        }
                                    }

                                } else if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("关")) {
                                    airSystemOn.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                                    ivAirSystemStatus.setBackgroundResource(R.drawable.round_shape);
                                    ivAirSystemStatus.setVisibility(View.VISIBLE);
                                    ivrightAirSystem.setVisibility(View.VISIBLE);
                                    tvAirSystemStatus.setVisibility(View.GONE);
                                    tvAirSystemWind.setVisibility(View.GONE);
                                    ivrightAirSystem.setBackgroundResource(R.drawable.have_air_system);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOnline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOnline()).into(ivrightAirSystem);
                                        }
                                    }

                                } else if (getDeviceList.getResults().getDeviceList().get(i).getStatusTitle().equals("离线")) {
                                    tvAirSystemStatus.setVisibility(View.GONE);
                                    tvAirSystemWind.setVisibility(View.GONE);
                                    ivrightAirSystem.setVisibility(View.VISIBLE);
                                    ivAirSystemStatus.setVisibility(View.GONE);
                                    ivrightAirSystem.setBackgroundResource(R.drawable.have_air_system_offline);
                                    if (getDeviceList.getResults().getDeviceList().get(i).getIsSelected().equals("1")) {
                                        if (getDeviceList.getResults().getDeviceList().get(i).getImgOffline() != null && !isDestroyed()) {
                                            Glide.with(IndoorAirOptimizationExperiencePrepareActivity.this).load(getDeviceList.getResults().getDeviceList().get(i).getImgOffline()).into(ivrightAirSystem);
                                        }
                                    }
                                }
                            } else {
                                ivAirSystemStatus.setVisibility(View.GONE);
                            }
                        }
                        airSystem.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                        Log.d(TAG, "airSystem" + airSystem.size());

                    }
                }
                // Two or more devices with none selected show the count. A selected device hides
                // both buttons. With none at all, the recommend button is shown unless a preview
                // is open. The same rule follows for 0810 and 0800.
                if (airCondiction.size() >= 2) {
                    Log.d(TAG, "bAirCondictionIsSelectedreturn" + bAirCondictionIsSelected);
                    if (bAirCondictionIsSelected.equals("1")) {
                        btnAirConditioningNum.setVisibility(View.GONE);
                        btnAirConditionrRecond.setVisibility(View.GONE);
                    } else {
                        btnAirConditioningNum.setText("" + airCondiction.size());
                        btnAirConditioningNum.setVisibility(View.VISIBLE);
                        btnAirConditionrRecond.setVisibility(View.GONE);
                    }

                } else if (airCondiction.size() == 0) {
                    btnAirConditioningNum.setVisibility(View.GONE);
                    if(!showRecommend){
                        btnAirConditionrRecond.setVisibility(View.VISIBLE);
                    }
                    ivAirConditioningStatus.setVisibility(View.GONE);
                } else if (airCondiction.size() == 1) {
                    btnAirConditioningNum.setVisibility(View.GONE);
                    btnAirConditionrRecond.setVisibility(View.GONE);
                }
                if (airClean.size() >= 2) {
                    if (bAirCleanerIsSelected.equals("1")) {
                        btnAirCleanerRecond.setVisibility(View.GONE);
                        bttnAirCleanerNum.setVisibility(View.GONE);
                    } else {
                        bttnAirCleanerNum.setVisibility(View.VISIBLE);
                        btnAirCleanerRecond.setVisibility(View.GONE);
                        bttnAirCleanerNum.setText("" + airClean.size());
                    }
                } else if (airClean.size() == 0) {
                    bttnAirCleanerNum.setVisibility(View.GONE);
                    if(!showRecommend){
                        btnAirCleanerRecond.setVisibility(View.VISIBLE);
                    }
                    ivAirCleanerStatus.setVisibility(View.GONE);
                } else if (airClean.size() == 1) {
                    bttnAirCleanerNum.setVisibility(View.GONE);
                    btnAirCleanerRecond.setVisibility(View.GONE);
                }
                if (airSystem.size() >= 2) {
                    if (bAirSystemIsSelecter.equals("1")) {
                        btnAirSystemRecond.setVisibility(View.GONE);
                        btnAirSystem.setVisibility(View.GONE);
                    } else {
                        btnAirSystem.setText("" + airSystem.size());
                        btnAirSystem.setVisibility(View.VISIBLE);
                        btnAirSystemRecond.setVisibility(View.GONE);
                    }
                } else if (airSystem.size() == 0) {
                    if(!showRecommend){
                        btnAirSystemRecond.setVisibility(View.VISIBLE);
                    }
                    btnAirSystem.setVisibility(View.GONE);
                    ivAirSystemStatus.setVisibility(View.GONE);
                } else if (airSystem.size() == 1) {
                    btnAirSystemRecond.setVisibility(View.GONE);
                    btnAirSystem.setVisibility(View.GONE);
                }

                // airAll is built as cleaners, then 0800 devices, then aircons, and is passed in
                // that order to the opening screen. airAllOn uses the same order and is what the
                // start command and environment polls send.
                if (airClean.size() >= 1) {
                    airAll.addAll(airClean);
                }
                if (airSystem.size() >= 1) {
                    airAll.addAll(airSystem);
                }
                if (airCondiction.size() >= 1) {
                    airAll.addAll(airCondiction);
                }
                if (airCleanOn.size() >= 1) {
                    airAllOn.addAll(airCleanOn);
                }
                if (airSystemOn.size() >= 1) {
                    airAllOn.addAll(airSystemOn);
                }
                if (airCondictionOn.size() >= 1) {
                    airAllOn.addAll(airCondictionOn);
                }
                Log.d(TAG, "airAll" + airAll.size() + "airallOn" + airAllOn.size());
                // With no devices at all, the parsed order list is emptied, so a later check of
                // selectPosition against its size resets the carousel.
                if (airAll.size() == 0) {

                    showDialog = true;
                    orderList.clear();
                    if (!showDialog) {
                        picOrderAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            Log.d(TAG, "onResponseFaild");
        }
    }


    /**
     * Sets the room list used by the popup and chooses the current room. A stored id of "0" or
     * null is replaced by the first room's id, and a matching id only sets the title.
     */
    private class OnResultRoomListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String msg) {
            Log.d(TAG, "roomList" + msg.toString());
            // TextUtils.isEmpty is also true for null, so an empty or missing body leaves beans
            // and the title unchanged.
            if (!TextUtils.isEmpty(msg)) {
                if (msg != null) {
                    RoomInferBean createResultGuide = new Gson().fromJson(msg, RoomInferBean.class);
                    if (createResultGuide != null) {
                        if (createResultGuide.getResults() != null) {
                            beans = createResultGuide.getResults().getRoomList();
                            // An empty list leaves AccountInfo's room id as it is.
                            if (beans.size() > 0) {
                                for (int i = 0; i < beans.size(); i++) {
                                    if (AccountInfo.getInstance().getRoomId() != null) {
                                        Log.d(TAG, "AccountInfo  " + AccountInfo.getInstance().getRoomId());
                                        if (AccountInfo.getInstance().getRoomId().equals(beans.get(i).getRoomId())) {
                                            tvRoomTitle.setText(beans.get(i).getRoomName());
                                            roomtitle = beans.get(i).getRoomName();
                                        } else if (AccountInfo.getInstance().getRoomId().equals("0")) {
                                            Log.d(TAG, "AccountInfo 111");
                                            AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());
                                            tvRoomTitle.setText(beans.get(0).getRoomName());
                                            roomtitle = beans.get(0).getRoomName();
                                        }

                                    } else {
                                        Log.d(TAG, "AccountInfo null");
                                        // A null room id is set to the first room, and the title
                                        // follows it. Later iterations compare
                                        // against the new id and match only a room with that same
                                        // id.
                                        AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());
                                        tvRoomTitle.setText(beans.get(0).getRoomName());
                                        roomtitle = beans.get(0).getRoomName();

                                    }
                                }
                            }
                            for (int i = 0; i < beans.size(); i++) {
                                beans.get(i).getDevCount();
                            }
                        }
                    }

                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
        }
    }

    /**
     * Tracks the app-status extra. Exit is treated like Background, so neither state launches the
     * opening screen from a poll.
     */
    public class AppStatusChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MyApplication.AppStatus appStatus = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");
            Log.d(TAG, "appStatus" + appStatus);
            switch (appStatus) {
                case Foreground:
                    isBackground = false;
                    break;
                case Background:
                    isBackground = true;
                    break;
                case Exit:
                    isBackground = true;
                    break;
            }
        }
    }
}

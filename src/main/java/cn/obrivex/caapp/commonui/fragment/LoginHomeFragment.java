package cn.obrivex.caapp.commonui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirOptimizationIotHomeActivity;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.MeterBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.DevUnbindActivity;
import cn.obrivex.caapp.commonui.activity.FamilyEditActivity;
import cn.obrivex.caapp.commonui.activity.FamilySettingActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.MessageActivity;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.SharedAnimationActivity;
import cn.obrivex.caapp.commonui.adapter.CommonRecyclerAdapter;
import cn.obrivex.caapp.commonui.adapter.DeviceListAdapter;
import cn.obrivex.caapp.commonui.adapter.PanaNewsListAdapter;
import cn.obrivex.caapp.commonui.adapter.TopCarouselAdapter;
import cn.obrivex.caapp.commonui.bean.AirMessageBean;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.FamilyInferBean;
import cn.obrivex.caapp.commonui.bean.PanaNewsBean;
import cn.obrivex.caapp.commonui.bean.TopAreaBean;
import cn.obrivex.caapp.commonui.bean.TopInfoBean;
import cn.obrivex.caapp.commonui.bean.UsrInfoBean;
import cn.obrivex.caapp.commonui.bean.WeatherInfoBean;
import cn.obrivex.caapp.commonui.inter.SwitchFragmentInterface;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DevNoActionTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.commonui.util.ScreenCalculator;
import cn.obrivex.caapp.commonui.util.ViewUtil;
import cn.obrivex.caapp.commonui.view.MyFamilyDialogView;
import cn.obrivex.caapp.commonui.view.ObservableScrollView;
import cn.obrivex.caapp.commonui.view.ScrollViewListener;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;
import cn.obrivex.caapp.commonui.view.ViewPagerScroller;
import cn.obrivex.caapp.commonui.zxing.pana.DevCaptureActivity;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginHomeFragment extends BaseFragment implements View.OnClickListener, MyFamilyDialogView.FamilyDialogListener, DevNoActionTip.DevNoActionTipListener, ScrollViewListener, CommonRecyclerAdapter.OnItemViewLongClickListener, CommonRecyclerAdapter.OnItemViewClickListener {

    private View view;
    private ObservableScrollView mScrollView;
    private ConstraintLayout mTitleView;
    private ImageView coverView;
    private ConstraintLayout mTopView;
    private RecyclerView mRecyclerView;
    /**
     * 扫描入网
     */
    private ImageView mScanImage;
    /**
     * 用户名称
     */
    private TextView usrNameTv;
    /**
     * 用户头像
     */
    private ImageView mUsrImage;
    /**
     * 温度
     */
    private TextView temperatureTv;
    /**
     * 天气
     */
    private TextView weatherTv;
    /**
     * 查看全部设备
     */
    private TextView allDeviceTv;
    /**
     * 天气
     */
    private ImageView weatherIv;
    /**
     * 家庭Tv
     */
    private TextView familyTv;
    /**
     * 家庭重叠View
     */
    private ConstraintLayout homeRl;
    private RelativeLayout devRl;
    private PanaNewsListAdapter panaNewsListAdapter;
    private DeviceListAdapter mAdapter;
    private RecyclerView newsRecycleView;

    private MyFamilyDialogView mFamilyDialog;
    private List<DeviceBeanInfer.ResultsBean.DevListBean> mData;
    private ProgressDialog dialog;
    private SwitchFragmentInterface switchFragmentInterface;
    private ArrayList<PanaNewsBean> newsData;
    private LocalBroadcastManager mBroadcastManager;
    private MyReceiver myReceiver;
    private int msgSize;

    public interface HomeFragentListener {
        void onSetFamilySuccess();

        void onAllDecClick();
    }

    private HomeFragentListener listener;
    private TextureView mTextureView;
    private ImageView mMsgRedIcon;
    private TextView mMessageSize;
    private String interimFamilyId = "";
    private String realFamilyId = "";
    private RelativeLayout addImgLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SwitchFragmentInterface, otherwise this cast throws
        // ClassCastException.
        switchFragmentInterface = (SwitchFragmentInterface) activity;
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_login, container,false);
        StatusBarUtil.initTitleBar(getActivity(),false);
        // init must run before registerBroadCast, because init creates myReceiver.
        init();
        registerBroadCast();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads families and re-blurs the header every time the fragment becomes visible.
        refreshData();

    }

    private void registerBroadCast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("SYNC_COMMON_DATA_RECEIVER");
        mBroadcastManager.registerReceiver(myReceiver, filter);
    }

    public void setListener(HomeFragentListener listener) {
        this.listener = listener;
    }

    private void refreshData() {
        getFamilyList();
        // Posting defers the blur until mTopView has been laid out. A zero width or height would
        // make Bitmap.createBitmap throw, and handleTopImageBlur only logs that.
        mTopView.post(new Runnable() {
            @Override
            public void run() {
                handleTopImageBlur();
            }
        });
    }

    private void getFamilyList() {
        String usrId = AccountInfo.getInstance().getUsrId();
        // Without a logged-in user, no request is sent.
        if (!TextUtils.isEmpty(usrId)) {
            String familyId = AccountInfo.getInstance().getFamilyId();
            String realFamily = AccountInfo.getInstance().getRealFamilyId();

            NetRequestMgr instance = NetRequestMgr.getInstance(getActivity());

            Map<String, Object> parms = new HashMap<>();
            parms.put("usrId", usrId);
            parms.put("appFlag", "1");
            parms.put("appAddressFlag", "1");
            instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_FAMILY_LIST, parms, new OnResultListener(), true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        mScrollView = (ObservableScrollView) view.findViewById(R.id.real_layout);
        mScrollView.setScrollViewListener(this);
        mTitleView = (ConstraintLayout) view.findViewById(R.id.title_view);
        coverView = (ImageView) view.findViewById(R.id.cover_view);
        mTopView = (ConstraintLayout) view.findViewById(R.id.top_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        mScanImage = (ImageView) view.findViewById(R.id.scan_img_btn);
        mUsrImage = (ImageView) view.findViewById(R.id.user_pic_img);
        usrNameTv = (TextView) view.findViewById(R.id.user_name_text);
        temperatureTv = (TextView) view.findViewById(R.id.temperature_text);
        weatherTv = (TextView) view.findViewById(R.id.weather_text);
        allDeviceTv = (TextView) view.findViewById(R.id.device_btn);
        weatherIv = (ImageView) view.findViewById(R.id.weather_img);
        newsRecycleView = (RecyclerView) view.findViewById(R.id.pana_news_recyclerView);
        homeRl = (ConstraintLayout) view.findViewById(R.id.home_rl);
        familyTv = (TextView) view.findViewById(R.id.family_tv);
        devRl = (RelativeLayout) view.findViewById(R.id.device_rl);
        dotLayoutView = (LinearLayout) view.findViewById(R.id.viewpage_dot);
        viewPager = (ViewPager) view.findViewById(R.id.hot_pager);
        addImgLayout = (RelativeLayout) view.findViewById(R.id.add_img_layout);
        mMessageSize = (TextView) view.findViewById(R.id.message_size_txt);
        mMsgRedIcon = (ImageView) view.findViewById(R.id.message_red_icon);
        mHealth = (ImageView) view.findViewById(R.id.health_btn);
        mHealthManagerTv = (TextView) view.findViewById(R.id.health_manager_tv);

        mHealth.setOnClickListener(this);//健康报告单
        mScanImage.setOnClickListener(this);//扫描入网
        allDeviceTv.setOnClickListener(this);//查看全部设备列表
        homeRl.setOnClickListener(this);//家庭列表
        addImgLayout.setOnClickListener(this);

        // The family dialog is created with the full display width.
        mFamilyDialog = new MyFamilyDialogView(getActivity(), this, getActivity().getWindowManager().getDefaultDisplay().getWidth());

        mData = new ArrayList<>();

        mAdapter = new DeviceListAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);

        dialog = Util.getProgressDialog(getActivity());

        mMessageBtn = (ImageView) view.findViewById(R.id.message_btn);
        mMessageBtn.setOnClickListener(this);
        myReceiver=new MyReceiver();

        // Adds the spacing only when none is present, so spacing does not stack if a decoration
        // already exists.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(50,0));
        }

        // This comparison of two fixed strings is always false, so the health button and its label
        // are always hidden.
        if (!"formal".equals("cloud")) {
            mHealth.setVisibility(View.GONE);
            mHealthManagerTv.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter.setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (FastClickUtils.isNotFastClick()) {
                    Bundle bundle = createMaterials(view);
                    Intent intent = new Intent(getActivity(), SharedAnimationActivity.class);

                    intent.putExtra("extra_img_url", mData.get(position).getParams().getImgUrl());
                    intent.putExtra("extra_view_attrs_materials", bundle);
                    intent.putExtra("device_name", mData.get(position).getParams().getDeviceName());
                    intent.putExtra("device_image",mData.get(position).getParams().getImgUrl());
                    intent.putExtra("device_status_title", mData.get(position).getParams().getStatusTitle());

                    intent.putExtra("device_id", mData.get(position).getDeviceId());
                    intent.putExtra("subTypeId", mData.get(position).getParams().getDevSubTypeId());
                    intent.putExtra("deviceMNO", mData.get(position).getParams().getDeviceMNO());
                    intent.putExtra("position", position);
                    // The static homeActivity is set before launch, so SharedAnimationActivity can
                    // reach the hosting activity.
                    SharedAnimationActivity.homeActivity = (LoginHomeActivity) getActivity();
                    startActivityForResult(intent, 0);

                    if (!TextUtils.isEmpty(mData.get(position).getDeviceId())) {
                        SharedPreferenceUtil.put(getActivity(), "DEVICE_ID", mData.get(position).getDeviceId());
                    }
                    // For these three subtypes the device id must contain '_'. The text after the
                    // first underscore (index 1) becomes devTypeId. The Bluetooth service starts
                    // only when the adapter is enabled, but the log line runs in either case.
                    if ("EW-FA28".equals(mData.get(position).getParams().getDevSubTypeId()) || "EW-TA53".equals(mData.get(position).getParams().getDevSubTypeId()) || "EW-BU57".equals(mData.get(position).getParams().getDevSubTypeId())){
                        String[] deviceId = mData.get(position).getDeviceId().split("_");
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()){
                            CommonBluetoothManagerUtils.devTypeId=deviceId[1];
                            Intent intent1 = new Intent(getActivity(), CommonBluetoothService.class);
                            intent1.putExtra("action","action_connect_device");
                            intent1.putExtra("object",new MeterBean());
                            getActivity().startService(intent1);
                        }
                        MyLog.d("ItemClick","#### connect bluetooth device!!!!");
                    }
                    // Disables the default window transition, so SharedAnimationActivity can
                    // animate from the bounds passed in extra_view_attrs_materials.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
        mAdapter.setOnItemViewLongClickListener(this);
        ArrayList<PanaNewsBean> list = new ArrayList<>();
        newsRecycleView.setNestedScrollingEnabled(false);
        panaNewsListAdapter = new PanaNewsListAdapter(getActivity(), list);
        newsRecycleView.setAdapter(panaNewsListAdapter);
        newsRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        panaNewsListAdapter.setOnItemViewClickListener(this);
        mMediaPlayer = new MediaPlayer();
        mTextureView = (TextureView) view.findViewById(R.id.texture_view);
        mTextureView.setOnClickListener(this);
        mTextureView.setElevation(10);
        // Clipping to the outline is what makes the 40 px rounded corners from the provider below
        // visible. It needs API 21, hence the LOLLIPOP requirement.
        mTextureView.setClipToOutline(true);
        mTextureView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 获取宽高
                int width = view.getWidth();
                int height = view.getHeight();

                outline.setRoundRect(0,0,width,height,40.0F);
            }
        });
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                surface = new Surface(surfaceTexture);
                final Uri mPath = Uri.parse("android.resource://" + getActivity().getApplicationContext().getPackageName() + "/2131558400");
                // setPlayVideo runs off the main thread because setDataSource reads the video
                // resource.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setPlayVideo(mPath);
                    }
                }).start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Once the surface is gone, the player is stopped and released. Returning true
                // lets the TextureView release its SurfaceTexture.
                surface = null;
                mMediaPlayer.stop();
                mMediaPlayer.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_img_btn://点击扫码入网
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(getActivity(), DevCaptureActivity.class);
                                intent.putExtra("capture_id", "home_tag");

                                startActivity(intent);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showDialog();
                            }
                        }).start();
                break;
            case R.id.device_btn://设备列表
                listener.onAllDecClick();
                break;
            case R.id.home_rl://点击主页，进入家庭列表
                getFamilyList();
                mFamilyDialog.show();
                break;
            case R.id.add_img_layout:
                startActivity(new Intent(getActivity(), SelectAddDeviceActivity.class));
                break;
            case R.id.message_btn:
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // mAirMessageBean starts as an empty bean, so the message screen opens only after
                // the broadcast has filled in results.
                if (mAirMessageBean.getResults()==null){
                    return;
                }
                Intent intent = new Intent(getActivity(),MessageActivity.class);
                intent.putExtra("MsgBean",mAirMessageBean);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in,0);
                break;
            case R.id.health_btn:
                switchFragmentInterface.onSwitch();
                break;
            case R.id.texture_view:
                startActivity(new Intent(getActivity(), AirOptimizationIotHomeActivity.class));
            default:
                break;
        }
    }

    /**
     * Null or empty data shows the add-device layout and keeps the previous mData. Otherwise mData
     * becomes the caller's list.
     */
    public void setDevData(List<DeviceBeanInfer.ResultsBean.DevListBean> data) {
        if (data == null || data.size() == 0) {
            setDevListVisible(1);
            return;
        }
        setDevListVisible(0);
        mData = data;
        mAdapter.setData(mData);

    }

    /**
     * 0 shows the device list and 1 shows the add-device layout. Other values change nothing.
     */
    private void setDevListVisible(int type) {
        switch (type) {
            case 0:
                mRecyclerView.setVisibility(View.VISIBLE);
                devRl.setVisibility(View.VISIBLE);
                addImgLayout.setVisibility(View.GONE);
                break;
            case 1:
                mRecyclerView.setVisibility(View.GONE);
                devRl.setVisibility(View.GONE);
                addImgLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showDialog() {
        DevNoActionTip tip = new DevNoActionTip(getActivity(), "请开启摄像头权限");
        tip.setListener(this);
        tip.tipShow();
    }

    /**
     * 资讯数据来源
     *
     * @param panaNewsBean
     */
    public void setNewsData(ArrayList<PanaNewsBean> panaNewsBean) {
        newsData = panaNewsBean;
        panaNewsListAdapter.setData(panaNewsBean);
        panaNewsListAdapter.notifyDataSetChanged();

    }

    /**
     * 家庭Name
     */
    private void setFamilyName(List<FamilyBean> list) {
        String realFamily = AccountInfo.getInstance().getRealFamilyId();
        // With no real family stored, a select request for family "0" is sent. That request has no
        // result listener, so its response is not handled here.
        if (TextUtils.isEmpty(realFamily)) {
            sendSelectFamilyRequest("0");

        }
        String homeFamilyName = "我的住所";
        if (list != null && list.size() > 0) {

            // Until isFamilyExist is set, the first family's name is shown and the method returns
            // without loading weather.
            if (!LoginHomeActivity.isFamilyExist) {
                String familyName = list.get(0).getAddressName();

                // Names longer than 4 characters are cut to 4 plus "...". For example, "北京朝阳区住所"
                // becomes "北京朝阳...". Names of 4 characters or fewer are shown whole.
                if (familyName != null && familyName.length() > 4) {
                    familyName = familyName.substring(0, 4) + "...";
                }
                familyTv.setText(familyName);
                return;

            }
            for (int i = 0; i < list.size(); i++) {
                FamilyBean familyBean = list.get(i);
                String beanRealFamilyId = familyBean.getRealFamilyId();

                if (!TextUtils.isEmpty(beanRealFamilyId)) {
                    if (beanRealFamilyId.equals(realFamily)) {
                        homeFamilyName = familyBean.getAddressName();
                        if (homeFamilyName != null && homeFamilyName.length() > 4) {
                            homeFamilyName = homeFamilyName.substring(0, 4) + "...";
                        }
                        familyTv.setText(homeFamilyName);
                        if (familyBean.getAddress()!=null && !familyBean.getAddress().equals("")){
                            getWeatherInfo(familyBean.getAddress());
                        }else {
                            setWeatherView(false);
                        }
                        break;
                    }
                }
            }
        } else {
            familyTv.setText("我的住所");
        }

        // When realFamily is null or "0", the label becomes homeFamilyName. This is "我的住所" unless
        // a family matched above.
        if (realFamily==null){
            familyTv.setText(homeFamilyName);
        }else if (realFamily.equals("0")){
            familyTv.setText(homeFamilyName);
        }

    }


    @Override
    public void settingFamilyClickListener() {
        startActivityForResult(new Intent(getActivity(), FamilySettingActivity.class), 3001);
    }

    @Override
    public void editFamilyClickListener(List<FamilyBean> mData, int position) {
        // The progress dialog is dismissed only in the USR_SELECT_ROOM handlers. The stored
        // interim ids are copied into AccountInfo only on success.
        dialog.show();
        if (mData != null && mData.size() > 0) {
            if (mData.get(position) != null) {
                FamilyBean bean = mData.get(position);
                sendSelectFamilyRequest(bean);
                setInterimFamilyId(bean.getFamilyId(), bean.getRealFamilyId());
            }
        } else {
            mFamilyDialog.dismiss();
        }

    }

    private void setInterimFamilyId(String familyId, String realFamilyId) {
        interimFamilyId = familyId;
        this.realFamilyId = realFamilyId;
    }


    private void sendSelectFamilyRequest(FamilyBean bean) {
        NetRequestMgr instance = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> parms = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId = bean.getFamilyId();

        parms.put("usrId", usrId);
        parms.put("familyId", familyId);
        parms.put("realFamilyId", bean.getRealFamilyId());
        instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_USR_SELECT_ROOM, parms, new OnResultListener(), true);
    }

    public void setDefaultFamilyRequest() {
        NetRequestMgr instance = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> parms = new HashMap<>();
        parms.put("usrId", AccountInfo.getInstance().getUsrId());
        parms.put("familyId", "0");
        parms.put("realFamilyId", CommonUtil.getRealFamilyId("0"));
        instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_USR_SELECT_ROOM, parms, new OnResultListener(), true);
    }

    private void getWeatherInfo(String address) {
        String json = null;
        String province = "";
        String city;
        // Takes the province prefix: three characters for 黑龙江 and 内蒙古, two for all others. For
        // example, "广东省深圳市" gives "广东".
        if (address.contains("黑龙江") || address.contains("内蒙古"))
            province = address.substring(0, 3);
        else province = address.substring(0, 2);
        // Returns when the fragment is detached, because city.json is read through the activity.
        if (getActivity()==null){
            return;
        }
        json = FamilyEditActivity.getJson("city.json", getActivity());
        Gson gson = new Gson();
        LinkedHashMap<String, Object> provinceJson = null;
        provinceJson = gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        // A province not found in city.json hides the weather instead of sending a request.
        Map<String, Object> cityJson = (Map<String, Object>) provinceJson.get(province);
        if (cityJson != null) {
            city = "";
            Iterator<String> citys = cityJson.keySet().iterator();
            while (citys.hasNext()) {
                String cityName = citys.next();
                // Searches only the text after the province prefix. A later matching key
                // overwrites an earlier one. If nothing matches, an empty city is sent.
                if (address.substring(province.length(), address.length()).contains(cityName)) {
                    city = cityName;
                }
            }
            NetRequestMgr instance = NetRequestMgr.getInstance(getActivity());
            Map<String, Object> parms = new HashMap<>();
            parms.put("province", province);
            parms.put("city", city);
            parms.put("usrId", AccountInfo.getInstance().getUsrId());
            instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_WEATHER_INFO, parms, new OnResultListener(), true);
        } else setWeatherView(false);
    }


    /**
     * Opens the system application management screen so the camera permission can be granted.
     */
    @Override
    public void devTipClose() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        startActivity(intent);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * measured, because a 0 width or height throws.
     */
    private Bitmap getBitmapForView(View view) throws Exception {
        Bitmap blurTemplate = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cn = new Canvas(blurTemplate);
        view.draw(cn);


        return blurTemplate;
    }

    private Bitmap blurBitmap;

    private void handleTopImageBlur() {
        try {
            // On any failure the previous blurBitmap is kept, so the cover may show an older blur.
            blurBitmap = blurBitmap(getBitmapForView(mTopView));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 高斯模糊滤镜
     */
    public Bitmap blurBitmap(Bitmap bitMap) throws Exception {
        Bitmap blurTemplate = Bitmap.createBitmap(bitMap.getWidth(), bitMap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(getActivity());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, bitMap);
        Allocation output = Allocation.createFromBitmap(renderScript, blurTemplate);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        blur.setRadius(25);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(blurTemplate);
        // The input bitmap is recycled here, so callers must pass a bitmap they no longer need.
        // getBitmapForView always supplies a fresh one.
        bitMap.recycle();
        renderScript.destroy();
        return blurTemplate;
    }

    private Bitmap oldBitmap;

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Three scroll bands. Example: top 600 px and title 150 px give a 450 px threshold. For 0
        // < y < 450 the cover shows the blur under a transparent title. For y ≥ 450 the title also
        // gets a half-transparent black background. For y ≤ 0 the top view is put back in front
        // and the cover is hidden.
        if (y < (mTopView.getHeight() - mTitleView.getHeight()) && y > 0) {
            // bringToFront puts the last call on top, so the order leaves the title above the
            // scroll view and the scroll view above the cover.
            coverView.bringToFront();
            mScrollView.bringToFront();
            mTitleView.bringToFront();
            mTitleView.setBackgroundResource(0);
            mTitleView.setAlpha(1f);
            // Bitmap does not override equals, so this compares instances. The background is
            // rebuilt only when the cover was hidden or a newer blur has been produced since the
            // last assignment.
            if (coverView.getVisibility() == View.GONE || (oldBitmap != null && !oldBitmap.equals(blurBitmap))) {
                coverView.setVisibility(View.VISIBLE);
                Drawable background = new BitmapDrawable(getResources(), blurBitmap);
                oldBitmap = blurBitmap;
                coverView.setBackground(background);
            }

        } else if (y >= (mTopView.getHeight() - mTitleView.getHeight())) {
            coverView.bringToFront();
            mScrollView.bringToFront();
            mTitleView.bringToFront();
            mTitleView.setAlpha(0.5f);
            mTitleView.setBackgroundColor(Color.BLACK);
            if (coverView.getVisibility() == View.GONE || (oldBitmap != null && !oldBitmap.equals(blurBitmap))) {
                coverView.setVisibility(View.VISIBLE);
                Drawable background = new BitmapDrawable(getResources(), blurBitmap);
                oldBitmap = blurBitmap;
                coverView.setBackground(background);
            }

        } else {
            mTopView.bringToFront();
            mTitleView.bringToFront();
            mTitleView.setBackgroundResource(0);
            mTitleView.setAlpha(1f);
            coverView.setVisibility(View.GONE);

        }
    }

    /**
     * 设备列表长按解绑设备
     */
    @Override
    public void onItemLongClick(View view, int position) {
        DeviceBean deviceBean = mData.get(position).getParams();
        Intent intent = new Intent(getActivity(), DevUnbindActivity.class);
        intent.putExtra("device_id", mData.get(position).getDeviceId());
        intent.putExtra("device_bean", deviceBean);
        getActivity().startActivity(intent);
    }

    /**
     * position indexes newsData, so newsData must hold the same list the adapter shows.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (newsData != null) {
            Uri webPageUri = Uri.parse(newsData.get(position).getJumpUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, webPageUri));
        }
    }

    /**
     * Maps a PM2.5 value to a label: 0–50 空气优, 51–100 空气良, 101–150 轻度污染, 151–200 中度污染, 201–300
     * 重度污染. Anything above 300, and any negative number, falls to 严重污染. For example, "75" gives
     * 空气良.
     */
    private String getAirQuality(String quality) {
        String pmString = quality;

        try {
            Integer qualityInt = Integer.valueOf(pmString);
            // 表示优秀
            if (0 <= qualityInt && qualityInt <= 50)
                pmString = "空气优";
                // 良
            else if (50 < qualityInt && qualityInt <= 100)
                pmString = "空气良";
            else if (100 < qualityInt && qualityInt <= 150)
                pmString = "轻度污染";

                // 中
            else if (150 < qualityInt && qualityInt <= 200)
                pmString = "中度污染";
            else if (200 < qualityInt && qualityInt <= 300)
                pmString = "重度污染";
            else
                pmString = "严重污染";
        } catch (NumberFormatException e) {
            // Non-numeric input is shown as 空气优.
            pmString = "空气优";
        }
        return pmString;
    }

    /**
     * Passing true does not touch weatherTv. Its visibility is set only by the PM2.5 branch of the
     * weather response.
     */
    private void setWeatherView(boolean state) {
        if (!state) {
            temperatureTv.setVisibility(View.INVISIBLE);
            weatherTv.setVisibility(View.INVISIBLE);
            weatherIv.setVisibility(View.INVISIBLE);
        } else {
            temperatureTv.setVisibility(View.VISIBLE);
            weatherIv.setVisibility(View.VISIBLE);
        }
    }

    public void setUsrInfo(UsrInfoBean usrInfoBean) {
        if (usrInfoBean != null) {
            UsrInfoBean.ResultsBean resultsBean = usrInfoBean.getResults();

            // A null name leaves the current text unchanged, and an empty name shows 未命名.
            if (resultsBean.getUsrName() != null) {
                if (!resultsBean.getUsrName().equals("")) {
                    usrNameTv.setText(resultsBean.getUsrName());

                } else usrNameTv.setText("未命名");

            }
            // An empty image URL loads the placeholder avatar. Each successful load re-blurs the
            // header because the avatar sits in the top view.
            if (!resultsBean.getImgUrl().equals("")) {
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(this)
                        .load(resultsBean.getImgUrl()).apply(options).
                        listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mUsrImage.setBackground(resource);
                                handleTopImageBlur();
                                return false;
                            }
                        }).into(mUsrImage);

            } else {
                Glide.with(this)
                        .load(R.mipmap.register_head_null_icon).
                        listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mUsrImage.setBackground(resource);
                                handleTopImageBlur();
                                return false;
                            }
                        }).into(mUsrImage);
            }
        }

    }

    /**
     * 动画开始位置
     *
     * @param view
     * @return
     */
    private Bundle createMaterials(View view) {
        // Records the tapped item's on-screen position and size, which SharedAnimationActivity
        // uses as the start of its animation.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        Bundle bundle = new Bundle();
        int left = loc[0];
        int top = loc[1];
        int width = view.getWidth();
        int height = view.getHeight();

        bundle.putInt("left", left);
        bundle.putInt("top", top);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }

    private TopCarouselAdapter mImgViewPagerAdapter;
    private ViewPager viewPager;

    private List<TopAreaBean> pictureLists = new ArrayList<>();
    private ArrayList<View> views = new ArrayList<>();
    private int num = 0;
    private Timer timer = null;
    private Handler handler = new Handler();
    private final Handler viewHandler = new MyHandler(this);
    private boolean isOnTouch;
    private LinearLayout dotLayoutView;
    private ImageView[] dots;


    /**
     * Only the first picture sizes the pager. Dots and autoplay start only after that image loads,
     * so an empty list leaves the pager unsized, with no dots and no autoplay.
     */
    public void hotPageInit(String hotPageImageData) {
        TopInfoBean topInfoBean = new Gson().fromJson(hotPageImageData, TopInfoBean.class);
        if (topInfoBean != null) {
            List<TopAreaBean> topArea = topInfoBean.getResults().getTopArea();
            pictureLists.clear();
            pictureLists.addAll(topArea);
            if (getActivity() == null) {
                return;
            }
            LayoutInflater mInflater = getActivity().getLayoutInflater();
            int size = pictureLists.size();
            views.clear();
            if (0 != size) {
                for (int i = 0; i < size; i++) {
                    views.add(mInflater.inflate(R.layout.recommend_new_hot_img_viewpage, null));
                }
            }

            if (pictureLists != null && pictureLists.size() > 0) {
                resetViewPagerLayout(pictureLists.get(0));
            }

            mImgViewPagerAdapter = new TopCarouselAdapter(views, getActivity(), pictureLists, true);

            viewPager.setAdapter(mImgViewPagerAdapter);
            viewPager.addOnPageChangeListener(onPageChangeListener);
            mImgViewPagerAdapter.notifyDataSetChanged();
            // Resets the autoplay counter so autoplay starts again from the first page.
            num = 0;
            viewPager.setCurrentItem(0);
            // A press pauses autoplay. Release restarts it, stopping first so only one Timer
            // exists. Returning false lets the ViewPager still handle the touch.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isOnTouch = true;
                        stopTimer();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        isOnTouch = false;
                        stopTimer();
                        startTimer();
                        v.performClick();

                    }
                    return false;
                }
            });
        }

        // Sets a 1000 ms page-change animation. This runs even when the JSON parses to null.
        ViewPagerScroller scrollerPager = new ViewPagerScroller(getActivity());
        scrollerPager.setScrollDuration(1000);
        scrollerPager.initViewPagerScroll(viewPager);

    }

    /**
     * Holds the fragment only weakly and moves its viewPager to the page index carried in
     * msg.what.
     */
    private static class MyHandler extends Handler {
        WeakReference<LoginHomeFragment> mActivity;

        MyHandler(LoginHomeFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginHomeFragment fragment = mActivity.get();
            if (fragment != null && fragment.viewPager != null) {
                fragment.viewPager.setCurrentItem(msg.what);
            }
            super.handleMessage(msg);
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            num = i;
            if (dots == null || dots.length != views.size()) {
                return;
            }
            // Maps the selected page index onto a dot, because autoplay keeps increasing the index
            // past the number of pages. For example, with 4 pictures, page 6 lights dot 2.
            int j = i % views.size();
            for (int k = 0; k < dots.length; k++) {
                dots[j].setBackgroundResource(R.drawable.common_selected_oval_btn_bg);
                if (j != k) {
                    dots[k].setBackgroundResource(R.drawable.common_unselected_oval_btn_bg);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from family settings (request 3001) closes the family dialog if it is still
        // open.
        if (requestCode == 3001) {
            if (mFamilyDialog == null) {
                return;
            }
            if (mFamilyDialog.isShowing()) {
                mFamilyDialog.dismiss();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        stopMedia();
        unregisterReceiver();

    }

    /**
     * timer is cleared to null so that startTimer can create a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Stops, resets and releases the player only while it is playing.
     */
    private void stopMedia() {
        try {
            if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver() {
        if (myReceiver != null) {
            mBroadcastManager.unregisterReceiver(myReceiver);
        }

    }

    /**
     * Starts only when no timer is running. The first tick is after 3 s, then every 3 s. Each tick
     * is posted to handler because the pager must be changed on the thread that owns it.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks that arrive while a finger is down are skipped, and num does
                            // not advance.
                            if (!isOnTouch) {
                                // Wraps num back to 0 before it reaches Integer.MAX_VALUE, so the
                                // num++ below can never overflow into negative page indexes.
                                if (num > Integer.MAX_VALUE - 2) {
                                    num = 0;
                                }
                                num++;
                                viewHandler.sendEmptyMessage(num);
                            }

                        }
                    });


                }
            }, 3000, 3000);
        }
    }

    private void resetViewPagerLayout(TopAreaBean topAreaBean) {
        String imgurl = topAreaBean.getImgUrl();
        Glide.with(getActivity()).asBitmap().load(imgurl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                ConstraintLayout lay = (ConstraintLayout) view.findViewById(R.id.hot_pager_layout);
                int index = lay.indexOfChild(viewPager);
                // Scales the pager height to the first picture's aspect ratio at full view width.
                // For example, a 750×300 image in a 1080 px wide view gives 300 × 1080 / 750 = 432
                // px. The multiplication comes before the division so integer rounding happens
                // only once.
                int vPHeight = height * view.getWidth() / width;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, vPHeight);
                // The pager is removed and re-added at its old child index, so its order among
                // siblings stays the same while the new height is applied.
                lay.removeView(viewPager);
                lay.addView(viewPager, index, layoutParams);
                initDots();
                stopTimer();
                startTimer();


            }
        });
    }

    /**
     * Builds one dot per page, with the first one selected.
     */
    private void initDots() {
        dotLayoutView.removeAllViews();
        dots = null;
        dots = new ImageView[views.size()];
        for (int i = 0; i < views.size(); i++) {
            dots[i] = new ImageView(getActivity());
            int screenWidth = new ScreenCalculator(getActivity()).getScreenWidth();
            // Each dot is a square one sixtieth of the screen width. For example, a 1080 px wide
            // screen gives 18 px dots.
            int screenWid = screenWidth / 60;
            ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(screenWid, screenWid);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layParams);
            if (i != 0) {
                // Every dot after the first gets a 10 dp left gap.
                layoutParams.leftMargin = ViewUtil.dip2px(getActivity(), 10.0F);

            }
            layoutParams.gravity = Gravity.CENTER;
            dots[i].setLayoutParams(layoutParams);

            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.common_selected_oval_btn_bg);
            } else {
                dots[i].setBackgroundResource(R.drawable.common_unselected_oval_btn_bg);
            }
            dotLayoutView.addView(dots[i]);

        }

    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
            // Empty responses are ignored for every message type.
            if (TextUtils.isEmpty(data)) {
                return;
            }


            Gson gson = new Gson();
            switch (msgType) {
                case MSG_COMMON_GET_FAMILY_LIST:
                    FamilyInferBean familyInferBean = gson.fromJson(data, FamilyInferBean.class);
                    List<FamilyBean> mFamilyBeanList = familyInferBean.getResults().getFamilyList();
                    AccountInfo.getInstance().setFamilyList(mFamilyBeanList);
                    if (mFamilyBeanList == null) mFamilyBeanList = new ArrayList<>();
                    //判断是否存在设置的realFamilyId
                    if (TextUtils.isEmpty(AccountInfo.getInstance().getRealFamilyId()) && mFamilyBeanList.size() > 0) {
                        AccountInfo.getInstance().setFamilyId(mFamilyBeanList.get(0).getFamilyId());
                        AccountInfo.getInstance().setRealFamilyId(mFamilyBeanList.get(0).getRealFamilyId());
                    }

                    mFamilyDialog.SetFamilyData(mFamilyBeanList);

                    setFamilyName(mFamilyBeanList);

                    if (mFamilyBeanList==null || mFamilyBeanList.size()<=0){
                        setWeatherView(false);
                    }

                    // On the first successful load, the first family is stored and isFamilyExist
                    // is set, so later loads pick the label by realFamilyId instead.
                    if (!LoginHomeActivity.isFamilyExist){
                        if (mFamilyBeanList.size()>0){
                            AccountInfo.getInstance().setFamilyId(mFamilyBeanList.get(0).getFamilyId());
                            AccountInfo.getInstance().setRealFamilyId(mFamilyBeanList.get(0).getRealFamilyId());
                            LoginHomeActivity.isFamilyExist = true;
                        }
                    }
                    CommonUtil.getUsrIdfoFamilyId();
                    break;

                case MSG_COMMON_USR_SELECT_ROOM:
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // Commits the interim family ids, clears the selected room, closes the dialog,
                    // reloads the family list and notifies the listener, in that order.
                    AccountInfo.getInstance().setFamilyId(interimFamilyId);
                    AccountInfo.getInstance().setRealFamilyId(realFamilyId);
                    AccountInfo.getInstance().setRoomId(null);
                    mFamilyDialog.dismiss();
                    getFamilyList();
                    listener.onSetFamilySuccess();
                    break;
                case MSG_COMMON_GET_WEATHER_INFO:
                    WeatherInfoBean.Results weatherInfo = gson.fromJson(data, WeatherInfoBean.class).getResults();
                    if (weatherInfo.getTemp() == null) {
                        temperatureTv.setVisibility(View.INVISIBLE);
                    } else {
                        temperatureTv.setVisibility(View.VISIBLE);
                        String temp = weatherInfo.getTemp() + "°";
                        temperatureTv.setText(temp);
                    }
                    if (weatherInfo.getPM25() == null) {
                        weatherTv.setVisibility(View.INVISIBLE);
                    } else {
                        weatherTv.setVisibility(View.VISIBLE);
                        weatherTv.setText(getAirQuality(weatherInfo.getPM25()));
                    }
                    // This runs after temperature and PM2.5 are set. A null weather hides all
                    // three views again, including any just made visible.
                    if (weatherInfo.getWeather()==null) {
                        setWeatherView(false);
                    } else if (getActivity() != null) {
                        setWeatherView(true);
                        Glide.with(getActivity()).load(FileUtil.loadWeatherImgUrl(weatherInfo.getWeather())).
                                listener(new RequestListener<Drawable>() {

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        weatherIv.setBackground(resource);
                                        handleTopImageBlur();
                                        return false;
                                    }
                                }).into(weatherIv);
                    }

                    // Re-blurs right away with the new text. The icon's onResourceReady blurs once
                    // more when the image arrives.
                    handleTopImageBlur();
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorcode) {
            switch (msgType) {
                // A failed family switch closes both the progress dialog and the family dialog.
                // AccountInfo keeps the previous family.
                case MSG_COMMON_USR_SELECT_ROOM:
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    mFamilyDialog.dismiss();
                    break;
            }
            // Error 4102 logs the user out. Error -1 shows the network tip at most once per
            // LoginHomeActivity, and only when NoActionTip.popwindowStatus is not 1.
            if (errorcode == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            }else if (errorcode == -1) {
                if (NoActionTip.popwindowStatus != 1 && getActivity() != null) {
                    if (!((LoginHomeActivity) getActivity()).getIsTipShowed()) {
                        NoActionTip tip = new NoActionTip(getActivity(), getResources().getString(R.string.network_error));
                        tip.tipShow();
                        ((LoginHomeActivity) getActivity()).setTipShowed(true);
                    }

                }

            }
        }
    }

    public void sendSelectFamilyRequest(String familyId) {
        NetRequestMgr instance = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> parms = new HashMap<>();
        parms.put("usrId", AccountInfo.getInstance().getUsrId());
        parms.put("familyId", familyId);
        parms.put("realFamilyId", CommonUtil.getRealFamilyId("0"));
        // A null listener means neither success nor failure reaches OnResultListener, so
        // AccountInfo is not updated from this response.
        instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_USR_SELECT_ROOM, parms, null, true);
    }

    private ImageView mHealth;
    private TextView mHealthManagerTv;

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SYNC_COMMON_DATA_RECEIVER")){
                Bundle data = intent.getExtras();
                int dataIndex = data.getInt("dataIndex");
                String jsonData = data.getString("json_data");
                // Only dataIndex 4 carries the message summary. The badge shows "9+" above 9, is
                // hidden at 0, and otherwise shows the exact count.
                if (dataIndex == 4) {

                    Gson gson = new Gson();
                    mAirMessageBean = gson.fromJson(jsonData, AirMessageBean.class);

                    msgSize = mAirMessageBean.getResults().getUnReadNum();
                    if (msgSize > 9) {
                        mMsgRedIcon.setVisibility(View.VISIBLE);
                        mMessageSize.setVisibility(View.VISIBLE);
                        mMessageSize.setText("9+");
                    } else if (msgSize == 0) {
                        mMessageSize.setVisibility(View.INVISIBLE);
                        mMsgRedIcon.setVisibility(View.INVISIBLE);
                    } else {
                        mMsgRedIcon.setVisibility(View.VISIBLE);
                        mMessageSize.setVisibility(View.VISIBLE);
                        mMessageSize.setText(String.valueOf(msgSize));
                    }
                }
            }
        }
    }
    private MediaPlayer mMediaPlayer;
    private Surface surface;
    private ImageView mMessageBtn;
    private AirMessageBean mAirMessageBean = new AirMessageBean();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setPlayVideo(Uri path) {
        try {
            mMediaPlayer.setDataSource(getActivity(), path);
            mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mMediaPlayer.setLooping(true);
            // Playback starts in onPrepared, not here, because prepareAsync returns before the
            // player is ready.
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setSurface(surface);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mMediaPlayer = new MediaPlayer();
            final Uri mPath = Uri.parse("android.resource://" + getActivity().getApplicationContext().getPackageName() + "/2131558400");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setPlayVideo(mPath);
                }
            }).start();
        }
    }

}

/*
 * Fragment for a home tab that lists lifestyle entries such as air optimisation, recipes and fresh
 * food, plus one smart-linkage entry, and can switch the same list to a health-device view. On
 * creation and on every resume it chains network requests: the room list settles a current room
 * id, which triggers that room's device list, whose air devices trigger an environment query. That
 * query records the running status, mode order and current mode position in shared preferences for
 * the air-optimisation screens. A separate linkage request redraws the single IoT row, while the
 * lifestyle entries arrive through handleLifeData, and each row tap opens a native or web screen
 * chosen by the entry's type code.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirOptimizationIotHomeActivity;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.commonui.activity.YiguoWebActivity;
import cn.obrivex.caapp.commonui.activity.airoptimization.IndoorAirOptimizationExperienceActivity;
import cn.obrivex.caapp.commonui.activity.airoptimization.IndoorAirOptimizationExperiencePrepareActivity;
import cn.obrivex.caapp.commonui.activity.airoptimization.IndoorAirOptimizationOpeningActivity;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetEnvInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirPicOrder;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;
import cn.obrivex.caapp.commonui.adapter.CommonRecyclerAdapter;
import cn.obrivex.caapp.commonui.adapter.HealthAdapter;
import cn.obrivex.caapp.commonui.adapter.IotListAdapter;
import cn.obrivex.caapp.commonui.adapter.LifeListAdapter;
import cn.obrivex.caapp.commonui.bean.GetLinkageListInfo;
import cn.obrivex.caapp.commonui.bean.HealthBean;
import cn.obrivex.caapp.commonui.bean.RoomBean;
import cn.obrivex.caapp.commonui.bean.RoomInferBean;
import cn.obrivex.caapp.commonui.bean.TopAreaBean;
import cn.obrivex.caapp.commonui.bean.TopInfoBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.util.Constants;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the three tab labels and the add-device button. Which tab is
 * active shows only through the adapter set on listView and the visibility of the three indicator
 * images.
 */
@Deprecated
public class LifeOldFragment extends Fragment implements View.OnClickListener {
    /**
     * Root layout inflated in onCreateView; init and getHealth find child views through it, so it
     * must be set before either runs.
     */
    private View view;

    /**
     * Shared RecyclerView whose adapter is swapped between mAdapter, mIotAdapter and a freshly
     * built HealthAdapter, depending on the tab.
     */
    private RecyclerView listView;

    private LifeListAdapter mAdapter;
    private IotListAdapter mIotAdapter;
    /**
     * Backing list of lifestyle entries. The row click handler reads it by position, so it must
     * stay the same list mAdapter shows; setLifeList keeps the two in step.
     */
    private List<TopAreaBean> lifeList;
    /**
     * Fixed one-element list built in init; its only entry has type 7 and is the row
     * refreshLinkageList redraws at position 0.
     */
    private List<TopAreaBean> iotList;
    private String TAG ="LifeFragment";

    private FragmentManager fragmentManager;

    private TextView mLifeTv = null;
    private TextView mIotTv = null;

    private ImageView mLifeIndicatorIv = null;
    private ImageView mIotIndicatorIv = null;
    private boolean hasRefriger = false;             // 是否有冰箱,false=没有冰箱 true=有冰箱

    /**
     * Linkages from the last successful linkage response, or null when that response had no
     * results; handed to mIotAdapter.
     */
    private ArrayList<GetLinkageListInfo.Linkage> mLinkageList = null;

    /**
     * Must be called with true before a type-4 tap for that tap to open the recipe page, because
     * the tap clears the flag again.
     */
    public void setHasRefriger(boolean hasRefriger) {

        this.hasRefriger = hasRefriger;
    }

    private TextView mHealthTv = null;


    private TextView mNext = null;

    private ImageView mHralthIv = null;
    /**
     * Empty-state layout shown by the health tab when every health list is empty; both list tabs
     * hide it.
     */
    private ConstraintLayout mConstraintLayout;


    /**
     * Replaced on each health response; the initial instance is never shown.
     */
    private HealthBean healthBean = new HealthBean();
    private HealthAdapter healthAdapter;
    /**
     * True while the health tab is active; onResume uses it to reload health data.
     */
    private boolean mHralthTag = false;
    /**
     * Device ids of the current room's air devices, rebuilt on each device-list response. It is
     * static and is passed whole to the opening activity.
     */
    public static ArrayList<String> airAll;
    /**
     * Per-group buffers filled by substring match on device id, then merged into airAll.
     */
    private ArrayList<String> airSystem;
    private ArrayList<String> airCondiction;
    private ArrayList<String> airClean;

    private List<RoomBean> beans;

    /**
     * Guide overlay created in showDialog; the overlay's own click handler dismisses it through
     * this field.
     */
    private Guide guide;
    /**
     * Target highlighted by the guide; made visible before the guide appears and hidden again when
     * it closes.
     */
    private RelativeLayout mRelativeLayout;
    /**
     * Static "1" or "0" from the last environment response. It starts as "0", so the air entry
     * opens the prepare page until a response reports "1".
     */
    public static  String runningStatus="0";
    /**
     * Order and mode-name lists parsed from JSON strings in the environment response and paired by
     * index into airPicOrderList.
     */
    List<String> orderListNew = new ArrayList<>();
    List<String> modeNameNew = new ArrayList<>();

    /**
     * Index in the order list of the current running mode. It is not reset between responses, so
     * it keeps its previous value (0 at first) when no entry matches.
     */
    int firstPosition ;



    private AirPicOrder airPicOrder;

    /**
     * Last raw order JSON string taken from the environment response.
     */
    private String order = "123";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated before init, because init finds all of its child views inside this layout.
        view = inflater.inflate(R.layout.fragment_life, container, false);

        StatusBarUtil.initTitleBar(getActivity(), true);

        // init must run before the requests, since their callbacks use the adapters, lists and
        // views it creates.
        init();
        getRoomList();
        getLinkageList();
        return view;
    }





    /**
     * Requests the family's rooms, sending an empty family id as "0". The response goes to
     * OnResultRoomListener, which may set the current room id and then requests that room's
     * devices.
     */
    private void getRoomList() {
        NetRequestMgr manager = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        String familyId = AccountInfo.getInstance().getFamilyId();
        params.put("familyId", TextUtils.isEmpty(familyId) ? "0" : familyId);
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        manager.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_ROOM_LIST, params, new OnResultRoomListener(), true);
    }

    /**
     * Handles the room list: makes sure a current room id exists, then fetches that room's
     * devices.
     */
    private class OnResultRoomListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String json) {
            Log.d(TAG,"roomList"+json.toString());
            if(TextUtils.isEmpty(json)||json==null)
            {
                return;
            }
            Gson gson = new Gson();
            // Gson throws JsonSyntaxException on malformed JSON rather than returning null, so
            // only a parsed result reaches the null checks below.
            RoomInferBean roomInferBean=gson.fromJson(json,RoomInferBean.class);

            if(roomInferBean==null){
                return;
            }
            if(roomInferBean.getResults()==null){
                return;
            }
            beans = roomInferBean.getResults().getRoomList();

            // Only a non-empty list settles a room and requests devices. An empty list stops the
            // chain, leaving airAll and the stored air data as they were.
            if (beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    // Worked example with rooms [A, B]: a stored id of "0" differs from A and is
                    // replaced by A; a stored B is kept; a null id is set to A. Any other stored
                    // id is left unchanged, even if no room in the list has it.
                    if(AccountInfo.getInstance().getRoomId()!=null){
                        Log.d(TAG,"AccountInfo  "+AccountInfo.getInstance().getRoomId());
                        if (!AccountInfo.getInstance().getRoomId().equals(beans.get(i).getRoomId())) {
                            if(AccountInfo.getInstance().getRoomId().equals("0")){
                                Log.d(TAG,"AccountInfo 111");
                                AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());
                            }

                        }
                    }else {
                        Log.d(TAG,"AccountInfo null");
                        AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());
                    }

                }

                // Runs only after the room id has been settled, because the device request sends
                // it.
                getDeviceList();



            }

            for (int i = 0; i < beans.size(); i++) {
                int devCount = beans.get(i).getDevCount();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {

        }
    }


    /**
     * Stores the linkage list from the response, or null when there are no results, and redraws
     * the IoT row.
     */
    private class OnLinkageListResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String json) {
            MyLog.d(TAG, "### type = " + msgType + "   json = " + json);
            Gson gson = new Gson();
            GetLinkageListInfo getLinkageListInfo = gson.fromJson(json, GetLinkageListInfo.class);
            if (getLinkageListInfo.getResults() != null) {
                mLinkageList = getLinkageListInfo.getResults().getLinkageList();
            } else {
                mLinkageList = null;
            }

            // Redrawing happens on success only; a failed request leaves the previous linkage list
            // showing.
            refreshLinkageList();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.e(TAG, "### type = " + msgType + "   errorCode = " + errorCode);
        }



    }

    /**
     * Requests the family's linkage rules, sending an empty family id as "0"; results go to
     * OnLinkageListResultListener.
     */
    private void getLinkageList() {
        NetRequestMgr manager = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        String familyId = AccountInfo.getInstance().getFamilyId();
        params.put("familyId", TextUtils.isEmpty(familyId) ? "0" : familyId);
        manager.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_LINKAGE_LIST, params,
                new LifeOldFragment.OnLinkageListResultListener(), true);
    }



    /**
     * The two list tabs swap listView's adapter and show the list. The health tab only starts a
     * request, because getHealth sets the adapter and picks between list and empty layout once
     * data arrives.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.device_item_status:
                mLifeIndicatorIv.setVisibility(View.VISIBLE);
                mIotIndicatorIv.setVisibility(View.GONE);
                mHralthIv.setVisibility(View.GONE);
                listView.setAdapter(mAdapter);
                listView.setVisibility(View.VISIBLE);
                mConstraintLayout.setVisibility(View.GONE);
                mHralthTag = false;
                break;
            case R.id.smart_iot:
                mLifeIndicatorIv.setVisibility(View.GONE);
                mIotIndicatorIv.setVisibility(View.VISIBLE);
                mHralthIv.setVisibility(View.GONE);
                listView.setAdapter(mIotAdapter);
                listView.setVisibility(View.VISIBLE);
                mConstraintLayout.setVisibility(View.GONE);
                mHralthTag = false;
                break;
            case R.id.tv_health:
                getHealth();
                mLifeIndicatorIv.setVisibility(View.GONE);
                mIotIndicatorIv.setVisibility(View.GONE);
                mHralthIv.setVisibility(View.VISIBLE);

                mHralthTag = true;
                break;
            // Opens the add-device picker with the extra tag "1".
            case R.id.next_btn:
                Intent intent = new Intent(getContext(), SelectAddDeviceActivity.class);
                intent.putExtra("tag","1");
                startActivity(intent);
                break;
        }
    }

    /**
     * Switches to the health tab from outside the fragment, with the same effect as tapping the
     * health label. The views must already exist, so onCreateView has to have run.
     */
    public void onSwitch() {
        mHralthTag = true;

        getHealth();
        mLifeIndicatorIv.setVisibility(View.GONE);
        mIotIndicatorIv.setVisibility(View.GONE);
        mHralthIv.setVisibility(View.VISIBLE);


    }

    /**
     * Creates the air-device lists, binds views and listeners, builds both adapters and routes row
     * taps. Assigning a new list to the static airAll gives each new view a fresh list.
     */
    private void init() {

        airAll = new ArrayList<>();
        airSystem=new ArrayList<>();
        airCondiction=new ArrayList<>();
        airClean=new ArrayList<>();
        listView = view.findViewById(R.id.list_view);
        mLifeTv = view.findViewById(R.id.device_item_status);
        mLifeTv.setOnClickListener(this);
        mIotTv = view.findViewById(R.id.smart_iot);
        mIotTv.setOnClickListener(this);
        mHealthTv = view.findViewById(R.id.tv_health);
        mConstraintLayout = view.findViewById(R.id.cl_null);

        mHealthTv.setOnClickListener(this);
        mNext = view.findViewById(R.id.next_btn);
        mNext.setOnClickListener(this);


        mLifeIndicatorIv = view.findViewById(R.id.device_item_line);
        mIotIndicatorIv = view.findViewById(R.id.smart_iot_line);
        mHralthIv = view.findViewById(R.id.im_health);
        mRelativeLayout = view.findViewById(R.id.rl_name);

        // Starts empty; handleLifeData fills it later through setLifeList.
        lifeList = new ArrayList<>();
        mAdapter = new LifeListAdapter(getActivity(), lifeList);
        iotList = new ArrayList<>();
        // The IoT tab holds one hard-coded entry of type 7, which the IoT click handler maps to
        // the toilet and bath-heater web page.
        TopAreaBean iotBean = new TopAreaBean();
        iotBean.setTitle("浴霸与智能马桶");
        iotBean.setLongTitle("如厕时自动开启\n浴霸换气");
        iotBean.setType(7);
        iotList.add(iotBean);
        mIotAdapter = new IotListAdapter(getActivity(), iotList);

        fragmentManager = getFragmentManager();
        listView.setAdapter(mAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Routes lifestyle taps by the entry's type code, assigned in handleLifeData; codes
        // without a case do nothing.
        mAdapter.setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                switch (lifeList.get(position).getType()) {
                    case 1://优化室内空气
                        // With the stored flag false the experience page opens. With it true,
                        // status "0" opens the prepare page and any other non-null status opens
                        // the opening page with airAll; a null status opens nothing.
                        if ((Boolean) SharedPreferenceUtil.get(getActivity(), "KEY_IE_WARIN", false)) {
                            //已经有空气产品，跳转到准备或开启页面
                            if (runningStatus!=null){
                                if(runningStatus.equals("0")){
                                    //跳转到准备页
                                    Intent intent = new Intent(getActivity(), IndoorAirOptimizationExperiencePrepareActivity.class);
                                    startActivity(intent);
                                }else {
                                    //跳转到开启页
                                    Intent intent = new Intent(getActivity(), IndoorAirOptimizationOpeningActivity.class);
                                    // Passes the static airAll list as it stood after the last
                                    // device-list response.
                                    intent.putStringArrayListExtra("deviceIdList",airAll);
                                    startActivity(intent);
                                }
                            }



                        } else {
                            //没有空气产品，跳转到体验页
                            Intent intent = new Intent(getActivity(), IndoorAirOptimizationExperienceActivity.class);
                            startActivity(intent);
                        }

                        break;
                    case 2://菜谱
                        toReceipePage("2");
                        break;
                    case 3://健康菜谱
                        toReceipePage2();

                        break;
                    case 4://食材保鲜 先判断有无冰箱
                        // When the fridge flag is set, it is cleared before leaving, so a later
                        // tap shows the dialog unless setHasRefriger(true) is called again.
                        if (!hasRefriger) {
                            //没冰箱，弹框提示
                            showFridgeAlertDialog();
                        } else {
                            //有冰箱，则跳转到推荐食谱界面
                            hasRefriger = false;
                            toReceipePage("1");
                        }
                        break;
                    case 5://购买新鲜食材
                        Intent web= new Intent(getActivity(), YiguoWebActivity.class);

                        startActivity(web);
                        break;
                    case 8://智能空气
                        startActivity(new Intent(getActivity(), AirOptimizationIotHomeActivity.class));
                        break;
                    case 9://幸福菜谱

                        toReceipePage3();
                        break;
                }
            }
        });
        mIotAdapter.setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (iotList.get(position).getType()) {
                    case 7://浴霸与智能马桶
                        gotoToiletAndBathHeater();
                        break;
                }
            }
        });

        // The two literals differ, so this condition holds on every run and the health label is
        // hidden.
        if (!"formal".equals("cloud")) {
            mHealthTv.setVisibility(View.GONE);
        }


    }


    /**
     * Points the click handler's list at the new one and gives the same list to the adapter,
     * keeping row positions and click lookups in step. The old list is cleared first, which
     * empties it for anything still holding it.
     */
    public void setLifeList(List<TopAreaBean> list) {
        lifeList.clear();

        this.lifeList = list;
        mAdapter.setData(list);
    }

    // 弹出无冰箱询问对话框
    private void showFridgeAlertDialog() {

        //设置弹窗内容,就是动态添加一个布局文件
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams")
        View popView = inflater.inflate(R.layout.devmanager_dlg_cancel, null);

        // Kept in a static field on Util so other code can reach the open popup; the dismiss
        // listener and the OK button both set it back to null.
        Util.popupOKCancel = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);

        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.popupOKCancel = null;
            }
        });

        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to this fragment's root view, so it needs that view to be attached.
        Util.popupOKCancel.showAtLocation(getView(), Gravity.CENTER_HORIZONTAL, 0, 0);

        TextView detailTip = popView.findViewById(R.id.prompt_detail);
        detailTip.setText(getString(R.string.alert_dlg_no_fridge));

        Button btnOK = popView.findViewById(R.id.prompt_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button ignores further taps while the popup closes.
                v.setEnabled(false);

                if (null != Util.popupOKCancel) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
            }
        });

        // 隐藏暂不开通按钮
        Button cancel = popView.findViewById(R.id.prompt_cancel_mana);
        cancel.setVisibility(View.GONE);
    }

    /**
     * 解析首页信息
     */
    public void handleLifeData(String data) {
        // Builds the lifestyle list from home-page JSON in this order: air optimisation (1), smart
        // air (8), recipe (2), health recipe (3), material (4). The results object and its recipe,
        // health, material and buy parts must be present, or a NullPointerException follows.
        Gson gson = new Gson();
        TopInfoBean topInfoBean = gson.fromJson(data, TopInfoBean.class);
        if (topInfoBean != null) {
            List<TopAreaBean> mList = new ArrayList<>();

            TopAreaBean recipe = topInfoBean.getResults().getRecipe();

            TopAreaBean health = topInfoBean.getResults().getHealth();
            health.setTitle("松下健康菜谱");

            TopAreaBean material = topInfoBean.getResults().getMaterial();

            TopAreaBean buy = topInfoBean.getResults().getBuy();
            buy.setTitle("购买新鲜食材");
            buy.setLongTitle("");

            TopAreaBean singleBean = new TopAreaBean();
            singleBean.setTitle("优化室内空气");
            singleBean.setLongTitle("全家空气优化");
            singleBean.setType(1);
            TopAreaBean singleBean2 = new TopAreaBean();
            singleBean2.setTitle("松下智能空气");
            singleBean2.setLongTitle("空气产品智能联动");
            singleBean2.setType(8);
            mList.add(singleBean);
            mList.add(singleBean2);
            recipe.setType(2);
            mList.add(recipe);

            health.setType(3);
            mList.add(health);
            material.setType(4);
            mList.add(material);

            TopAreaBean buy2 = new TopAreaBean();
            buy2.setType(9);
            buy2.setTitle("幸福菜谱");
            buy2.setLongTitle("");
            // "formal" equals "formal", so this block never runs and neither the buy (5) nor the
            // type-9 entry is added.
            if (!"formal".equals("formal")) {
                buy.setType(5);
                mList.add(buy);
                if ("formal".equals("cloud")) {//云平台展示幸福菜谱
                    mList.add(buy2);
                }
            }
            setLifeList(mList);

        }
    }

    /**
     * 跳转到食谱页面
     */
    private void toReceipePage(String index) {
        // Example: index "2" gives .../cookbook/index.html?usrId=<id>&<sessionId>&pageType=2. The
        // session id is appended as a bare segment after &, without a key.
        String url = Common.IPAddress + "ca/cn/cookbook/index.html?usrId=" + AccountInfo.getInstance().getUsrId()
                + "&" + AccountInfo.getInstance().getSessionId() + "&pageType=" + index;
        Intent intentToWeb = new Intent(getActivity(), WebViewActivity.class);
        intentToWeb.putExtra("web_url", url);
        startActivity(intentToWeb);
    }

    /**
     * 跳转到食谱页面
     */
    private void toReceipePage2() {
        // Same pattern as toReceipePage, but on the recipe path and without pageType.
        String url = Common.IPAddress + "ca/cn/recipe/index.html?usrId=" + AccountInfo.getInstance().getUsrId()
                + "&" + AccountInfo.getInstance().getSessionId();
        Intent intentToWeb = new Intent(getActivity(), WebViewActivity.class);
        intentToWeb.putExtra("web_url", url);
        startActivity(intentToWeb);
    }

    private void toReceipePage3() {
        // Same pattern again, on the healthy-menu path.
        String url = Common.IPAddress + "ca/cn/healthy_recipe/healthy_menu/index.html?usrId=" + AccountInfo.getInstance().getUsrId()
                + "&" + AccountInfo.getInstance().getSessionId();
        Intent intentToWeb = new Intent(getActivity(), WebViewActivity.class);
        intentToWeb.putExtra("web_url", url);
        startActivity(intentToWeb);
    }

    /**
     * Requests the devices of the room chosen in OnResultRoomListener, using the family-scoped
     * user id and sending an empty family id as "0".
     */
    private void getDeviceList() {
        Map<String,Object> map1 = new HashMap<>();
        NetRequestMgr manager = NetRequestMgr.getInstance(getActivity());
        map1.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        map1.put("roomId", AccountInfo.getInstance().getRoomId());
        String familyId = AccountInfo.getInstance().getFamilyId();
        map1.put("familyId", TextUtils.isEmpty(familyId) ? "0" : familyId);



        manager.sendRequest(Common.MSG_TYPE.MSG_AirGetDeviceList, map1, new OnDeviceResultListener(), true);

    }

    /**
     * Sorts the returned device ids into three groups, merges them into airAll, then queries
     * environment info for them.
     */
    private class OnDeviceResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String json) {
            Log.d(TAG,"onResponseSuccessd"+json);
            // Clearing first keeps ids from an earlier response out of this merge.
            airAll.clear();
            airClean.clear();
            airSystem.clear();
            airCondiction.clear();
            Gson gson = new Gson();
            GetDeviceList getDeviceList = gson.fromJson(json, GetDeviceList.class);

            if (getDeviceList.getResults().getDeviceList() != null) {
                for(int i=0;i<getDeviceList.getResults().getDeviceList().size(); i++){
                    // The checks are else-if in this order, so an id containing both "0900" and
                    // "0800" lands only in airCondiction. Ids matching none of the three
                    // substrings are dropped.
                    if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0900")){
                        airCondiction.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                        Log.d(TAG,"airCondiction"+airCondiction.size());
                    }

                    else if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0810")){
                        airClean.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                        Log.d(TAG,"airClean"+airClean.size());
                    }
                    else if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0800")){
                        airSystem.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                    }

                }
                // Merge order is clean, system, conditioning: clean [c1], system [] and
                // conditioning [a1, a2] give airAll [c1, a1, a2].
                if(airClean.size()>=1){
                    airAll.addAll(airClean);
                }
                if(airSystem.size()>=1){
                    airAll.addAll(airSystem);
                }
                if(airCondiction.size()>=1){
                    airAll.addAll(airCondiction);
                }
            }
            // Called even when the device list is null; getData then returns at once because
            // airAll is empty.
            getData();




        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {

        }
    }


    /**
     * Skips the request when no air devices are known; otherwise sends the whole airAll list with
     * the current room id, and OnResultListener handles the reply.
     */
    private void getData() {
        if (airAll.size()==0){
            return;
        }
        Map<String, Object>map=new HashMap<>();
        NetRequestMgr manager = NetRequestMgr.getInstance(getActivity());
        map.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        map.put("deviceList", airAll);
        map.put("roomId", AccountInfo.getInstance().getRoomId());
        manager.sendRequest(Common.MSG_TYPE.MSG_AirGetEnvInfo, map, new OnResultListener(), true);
    }



    /**
     * Parses environment info: sets runningStatus, rebuilds airPicOrderList from the mode-name and
     * order arrays, finds the running mode's index, and stores both in shared preferences for
     * other screens.
     */
    private class OnResultListener implements ResultListener {


        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String json) {
            Log.d(TAG,"onResponseSuccess");
            Gson gson = new Gson();
            AirGetEnvInfo airGetEnvInfo = gson.fromJson(json, AirGetEnvInfo.class);

            if (airGetEnvInfo.getResults() != null) {
                Log.d(TAG,"onResponseSuccess getRunningMode"+airGetEnvInfo.getResults().getRunningMode()+"getRunningStatus"+airGetEnvInfo.getResults().getRunningStatus());
                if(airGetEnvInfo.getResults().getRunningStatus()!=null){
                    // Any value other than "1" counts as not running; a null status leaves the
                    // previous value in place.
                    if (airGetEnvInfo.getResults().getRunningStatus().equals("1")){
                        runningStatus="1";
                    }else {
                        runningStatus="0";
                    }
                }
                if (airGetEnvInfo.getResults().getModeName()!= null){
                    String modeName=airGetEnvInfo.getResults().getModeName();
                    Gson gson1 = new Gson();
                    // modeName is itself a JSON array string, so it is parsed a second time. When
                    // it is absent, modeNameNew keeps the previous response's list.
                    modeNameNew = gson1.fromJson(modeName, new TypeToken<List<String>>() {
                    }.getType());

                }
                if (airGetEnvInfo.getResults().getOrder()!=null) {
                    String order1 = airGetEnvInfo.getResults().getOrder();
                    order=order1;
                    Gson gson1 = new Gson();
                    orderListNew = gson1.fromJson(order, new TypeToken<List<String>>() {
                    }.getType());

                    // 每次响应重新生成列表，避免重复累加
                    airPicOrderList.clear();
                    // Pairs by index: names [x, y] with order ["2", "1"] give (x, "2") and (y,
                    // "1"). modeNameNew needs at least as many entries as the order list, or
                    // get(j) throws IndexOutOfBoundsException.
                    for (int j = 0;j<orderListNew.size();j++){
                        airPicOrder = new AirPicOrder();
                        airPicOrder.setModeName(modeNameNew.get(j));
                        airPicOrder.setIndex(orderListNew.get(j));
                        airPicOrderList.add(airPicOrder);
                    }

                }
                //拿到当前的运行模式，然后在orderList里面匹配它的位置
                if(airGetEnvInfo.getResults().getOrder()!=null){
                    Gson gson1 = new Gson();
                    order=airGetEnvInfo.getResults().getOrder();
                    // The same order string is parsed again here for the position search.
                    orderList=gson1.fromJson(order.toString(),new TypeToken<List<String>>() {
                    }.getType());
                    if (orderList!=null){
                        // The loop runs to the end, so if the mode appears twice the last index
                        // wins; order [a, b, c] with running mode b gives 1.
                        for (int i=0;i<orderList.size();i++){
                            if (airGetEnvInfo.getResults().getRunningMode() != null && airGetEnvInfo.getResults().getRunningMode().equals(orderList.get(i))){
                                firstPosition = i;
                        }
                    }


                    }



                }
                // Both keys are written only when results are present, and the pair list is stored
                // as a JSON string; a response with null results leaves the stored values
                // untouched.
                SharedPreferenceUtil.put(getActivity(),"KEY_FIRSTPOSITION",firstPosition);
                String airPicOrderListStr = new Gson().toJson(airPicOrderList);
                SharedPreferenceUtil.put(getActivity(),"KEY_ORDER_List",airPicOrderListStr);

                Log.d(TAG,"airPicOrderList"+airPicOrderList.size()+"firstPosition"+firstPosition);

            }
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            Log.d(TAG,"onResponseFail"+errorCode);


        }
    }

    /**
     * Field initialisers run at construction, so these lists exist before any callback uses them,
     * even though they are declared after the listeners.
     */
    private List<String> orderList = new ArrayList<>();
    private List<AirPicOrder> airPicOrderList = new ArrayList<>();

  /**
   * Refreshes all data each time the fragment resumes. getData runs before getRoomList, so it uses
   * the airAll from the previous chain, and the new chain calls it again once devices arrive.
   */
  @Override
    public void onResume() {
        super.onResume();
        getData();
        getRoomList();
        getLinkageList();
      if (mHralthTag) {
          getHealth();
      }
    }

    /**
     * Only row 0 is redrawn, because the IoT list holds a single entry.
     */
    private void refreshLinkageList() {
        mIotAdapter.setLinkageList(mLinkageList);
        mIotAdapter.notifyItemChanged(0);
    }



    /**
     * Fills the toilet and bath-heater URL template with user id, family id and session id, in
     * that order, and opens it in the web view.
     */
    private void gotoToiletAndBathHeater() {
        String web_url = String.format(Constants.WEB_URL_TOILET_AND_BATH_HEATER, AccountInfo.getInstance().getUsrId(),
                AccountInfo.getInstance().getFamilyId(), AccountInfo.getInstance().getSessionId());
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("web_url", web_url);
        startActivity(intent);

    }

    /**
     * 获取健康设备信息
     */
    private void getHealth(){


        // Requests health device info with every filter field sent as null. The callback builds a
        // new HealthAdapter and sets it on listView.
        NetRequestMgr manager = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", null);
        params.put("virtualId", null);
        params.put("type", null);
        params.put("userId", null);
        params.put("userType", null);


        manager.sendRequest(Common.MSG_TYPE.MSG_THGET_DEVICE_INFOS, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
                Gson gson = new Gson();
                if (TextUtils.isEmpty(data)) {
                    MyLog.e(TAG, "response is null!!!");
                    return;
                }
                // The msgType check means this listener acts only on the health response type.
                if (msgType == Common.MSG_TYPE.MSG_THGET_DEVICE_INFOS) {
                    healthBean = gson.fromJson(data, HealthBean.class);
                    healthAdapter= new HealthAdapter(healthBean,getActivity());
                    // The empty layout shows only when all four lists are empty. Each list must be
                    // non-null, or size() throws.
                    if (healthBean.getResults().getTempList().size()==0&&
                            healthBean.getResults().getBloodList().size()==0&&
                            healthBean.getResults().getBodyFatList().size()==0&&
                            healthBean.getResults().getToiletList().size()==0){
                        mConstraintLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);


                    }else {
                        // The guide appears once per install: the flag is written true right after
                        // it is shown.
                        if (!(boolean) SharedPreferenceUtil.get(getActivity(), "KEY_HEALET", false)) {
                            mRelativeLayout.setVisibility(View.VISIBLE);
                            showDialog();
                            SharedPreferenceUtil.put(getActivity(), "KEY_HEALET", true);
                        }

                        mConstraintLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is set in both branches, so even the empty case replaces the
                    // life or IoT adapter on listView.
                    listView.setAdapter(healthAdapter);
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {

            }


        }, true);

    }
    /**
     * Builds a guide overlay that highlights mRelativeLayout and shows an image and hint text
     * below it. Auto-dismiss is off, so only a tap on the added layout closes it, and closing
     * hides mRelativeLayout through the visibility listener. The tap handler uses guide, which is
     * assigned before the overlay is shown.
     */
    public void showDialog() {
        final GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mRelativeLayout)
                .addComponent(new Component() {
                    @Override
                    public View getView(LayoutInflater inflater) {
                        LinearLayout linearLayout = new LinearLayout(inflater.getContext());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                         linearLayout.setOrientation(LinearLayout.VERTICAL);//setOrientation方法设置该layout的布局方向为垂直，同理默认的为水平
                        linearLayout.setLayoutParams(params);//设置layout的布局参数
                        ImageView imageView = new ImageView(inflater.getContext());
                        imageView.setImageResource(R.mipmap.health_img_sz);
                        imageView.setPadding(0,100,0,0);


                        TextView textView = new TextView(inflater.getContext());
                        textView.setTextColor(inflater.getContext().getResources().getColor(R.color.color_white));//也可以用setTextColor（color：int）来设置颜色
                        textView.setTextSize(14);//textview的setTextSize方法传入的参数是float类型的。这点需要注意
                        textView.setText("点击选择角色信息");
                        linearLayout.removeAllViews();
                        linearLayout.addView(imageView);//将imageView添加进父layout
                        linearLayout.addView(textView);//将textView添加进父layout
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guide.dismiss();
                            }
                        });
                        return linearLayout;


                    }

                    @Override
                    public int getAnchor() {
                        return Component.ANCHOR_BOTTOM;
                    }

                    @Override
                    public int getFitPosition() {
                        return Component.FIT_END;
                    }

                    @Override
                    public int getXOffset() {
                        return 0;
                    }

                    @Override
                    public int getYOffset() {
                        return -30;
                    }
                })
                .setAutoDismiss(false)
                .setAlpha(150)//透明度
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                                                   @Override
                                                   public void onShown() {

                                                   }

                                                   @Override
                                                   public void onDismiss() {
                                                       // Hides the highlighted layout again, so it is
                                                       // visible only while the guide is up.
                                                       mRelativeLayout.setVisibility(View.GONE);
                                                   }
                                               }
        );
        guide = builder.createGuide();
        guide.show(getActivity());



    }




}

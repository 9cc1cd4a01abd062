/*
 * Drives a tabbed "life" screen whose ViewPager pages each wrap a card adapter, and routes card
 * taps to activities or web pages that get the account's user, family and session ids. On view
 * creation and on every resume it fetches rooms and linkage cards. The room response can pick a
 * default room id, which triggers a device-list request, and that in turn triggers an environment
 * request. The last two fill the static airAll list and runningStatus, and save ordering data to
 * shared preferences for the air-optimization activities. Health data is fetched only while the
 * health page is selected, tracked by mHralthTag.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import cn.obrivex.caapp.commonui.adapter.HealthAdapter;
import cn.obrivex.caapp.commonui.adapter.IotListAdapter;
import cn.obrivex.caapp.commonui.adapter.LifeEnhancedAdapter;
import cn.obrivex.caapp.commonui.adapter.LifeListAdapter;
import cn.obrivex.caapp.commonui.bean.GetLinkageListInfo;
import cn.obrivex.caapp.commonui.bean.HealthBean;
import cn.obrivex.caapp.commonui.bean.LifeItemBean;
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
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeFragment extends Fragment {
    private View view;
    private List<TopAreaBean> lifeList;
    private LifeListAdapter mLifeAdapter;
    private IotListAdapter mIotAdapter;
    private List<TopAreaBean> iotList;
    private SlidingTabLayout mThemeTabView;
    private ViewPager mThemeViewPager;
    private LifeEnhancedAdapter viewpagerAdapter;
    private RelativeLayout mRelativeLayout;
    /**
     * Shared across instances and read by onLifeItemClick; "1" after an environment response
     * reports running status "1", otherwise "0", and left unchanged when that status is null.
     */
    public static String runningStatus = "0";

    private String TAG = "LifeEnhancedFragment";
    /**
     * Static so IndoorAirOptimizationOpeningActivity can receive the same list as an extra; init
     * replaces it with a new empty list on every view creation, and OnDeviceResultListener refills
     * it.
     */
    public static ArrayList<String> airAll;
    private ArrayList<String> airCondiction;
    private ArrayList<String> airSystem;
    private ArrayList<String> airClean;

    /**
     * Room list from the latest room response, kept after the response handler finishes.
     */
    private List<RoomBean> beans;
    private FragmentManager fragmentManager;
    /**
     * Single-use flag: a type 4 card opens the cookbook only if this was set true, and the click
     * resets it to false.
     */
    private boolean hasRefriger = false;
    /**
     * Stays null until the first linkage response, and is set back to null when a response has no
     * results; refreshLinkageList passes it as is to the IoT adapter.
     */
    private ArrayList<GetLinkageListInfo.Linkage> mLinkageList = null;
    private TextView mNext = null;
    private HealthBean healthBean = new HealthBean();
    private HealthAdapter healthAdapter;
    /**
     * True only while the selected page's title is the health title; both onResume and
     * refreshHealth check it before acting on health data.
     */
    private boolean mHralthTag = false;
    /**
     * One entry per ViewPager page, in tab order; the page index that listeners receive is an
     * index into this list.
     */
    private List<LifeItemBean> viewpagerData = new ArrayList<>();
    public static final String ITEM_IOT = "智能物联";
    public static final String ITEM_LIFT = "生活方式";
    public static final String ITEM_HEALTH = "健康管家";
    /**
     * -1 means no pending selection; onSwitch stores a position here when the pages cannot yet
     * show it, and init applies it after building them.
     */
    private int iniSelect = -1;//首次选中位置
    /**
     * In onItemClick, position is the ViewPager page and pos is the card index inside that page's
     * adapter; dispatch is by page title, so a page of any other title ignores clicks.
     */
    private LifeEnhancedAdapter.OnClickListener listener = new LifeEnhancedAdapter.OnClickListener() {
        @Override
        public void onNext(String title) {
            // Only the health page's "next" action does anything, opening device selection with
            // tag "1".
            if (ITEM_HEALTH.equals(title)){
                Intent myintent = new Intent(getContext(), SelectAddDeviceActivity.class);
                myintent.putExtra("tag", "1");
                startActivity(myintent);
            }
        }

        @Override
        public void onItemClick(int position, View view, int pos) {
            if (viewpagerData != null && position < viewpagerData.size()){
                LifeItemBean bean = viewpagerData.get(position);
                if (ITEM_LIFT.equals(bean.getTitle())){//生活方式
                    onLifeItemClick(pos);
                }else if (ITEM_IOT.equals(bean.getTitle())){//智能物联
                    onIotItemClick(pos);
                }
            }
        }
    };

    private Guide guide;

    /**
     * Set from outside before a type 4 card is tapped; see onLifeItemClick for how the value is
     * consumed.
     */
    public void setHasRefriger(boolean hasRefriger) {
        this.hasRefriger = hasRefriger;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before init, because init looks up every child view through
        // this field.
        view = inflater.inflate(R.layout.fragment_life_pro,container,false);
        StatusBarUtil.initTitleBar(getActivity(), true );
        init();
        // The room request is sent here and sent again in onResume, so on first display the room
        // and linkage requests each go out twice.
        getRoomList();
        getLinkageList();
        return view;
    }

    /**
     * 获取所有房间列表
     */
    private void getRoomList(){
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(getActivity());
        Map<String,Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        String familyId = AccountInfo.getInstance().getFamilyId();
        // An empty family id is sent as "0", and getLinkageList and getDeviceList do the same.
        params.put("familyId", TextUtils.isEmpty(familyId) ? "0" : familyId);
        // Unlike the other requests, this one also sends the real family id.
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId() );
        mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_ROOM_LIST,params,new OnResultRoomListener(),true);
    }

    //获取所有卡片数据
    private void getLinkageList() {
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(getActivity());
        Map<String,Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        String familyId = AccountInfo.getInstance().getFamilyId();
        params.put("familyId", TextUtils.isEmpty(familyId) ? "0" : familyId);

        //发送请求，获取用户创建的联动列表
        mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_LINKAGE_LIST,params,new OnLinkageListResultListener(),true);
    }

    /**
     * Scans every page and switches to each one titled with the health title, so with the two
     * pages init builds by default, nothing happens.
     */
    public void onSwitch(){
        if (viewpagerData != null){
            // viewpagerData is created when the field is declared, so this loop runs, and with an
            // empty list it does nothing.
            for (int i = 0;i < viewpagerData.size();i++){
                LifeItemBean bean = viewpagerData.get(i);
                if (ITEM_HEALTH.equals(bean.getTitle())){//选中健康管家
                    onSwitch(i);
                }
            }
        }else {
            onSwitch(2);
        }
    }

    /**
     * 切换到指定页，页面尚不可用时记录为首次选中位置
     * @param position
     */
    public void onSwitch(int position){
        // Before init runs, viewpagerData is empty. onSwitch(1) then fails the size check and
        // stores 1 in iniSelect, and init moves to page 1 once the pages exist.
        if (viewpagerData != null && position < viewpagerData.size()){
            mThemeViewPager.setCurrentItem(position);
        }else {
            iniSelect = position;
        }
    }

    /**
     * Builds the adapters and pages and binds the tab strip to the pager; runs once per
     * onCreateView, so it also resets the four device-id lists.
     */
    private void init() {
        airAll = new ArrayList<>();
        airSystem = new ArrayList<>();
        airCondiction = new ArrayList<>();
        airClean = new ArrayList<>();
        mThemeTabView = view.findViewById(R.id.tab_device_theme);
        mThemeViewPager = view.findViewById(R.id.vp_lift);
        mRelativeLayout = view.findViewById(R.id.rl_name);
        lifeList = new ArrayList<>();
        mLifeAdapter = new LifeListAdapter(getActivity(),lifeList);
        iotList = new ArrayList<>();
        // The IoT page always has this single type 7 card at index 0, which is the item
        // refreshLinkageList redraws.
        TopAreaBean bean6 = new TopAreaBean();
        bean6.setTitle("浴霸与智能马桶");
        bean6.setLongTitle("如厕时自动开启\n浴霸换气");
        bean6.setType(7);
        iotList.add(bean6);
        mIotAdapter = new IotListAdapter(getActivity(),iotList);
        // Gives the adapter an empty results object before any health response replaces
        // healthBean.
        healthBean.setResults(new HealthBean.ResultsBean());
        healthAdapter = new HealthAdapter(healthBean, getActivity());
        // Cleared first because the fragment instance keeps this list while its view is recreated.
        viewpagerData.clear();
        viewpagerData.add(new LifeItemBean(ITEM_LIFT, mLifeAdapter));
        viewpagerData.add(new LifeItemBean(ITEM_IOT, mIotAdapter));
        String[] titles = new String[]{ITEM_LIFT, ITEM_IOT};
        // The health page is added only when these two literals are equal. As written they differ,
        // so there are two pages and two titles.
        if ( "cloud".equals("formal") ) {
            titles = new String[]{ITEM_LIFT, ITEM_IOT, ITEM_HEALTH};
            viewpagerData.add(new LifeItemBean(ITEM_HEALTH, healthAdapter));
        }
        viewpagerAdapter = new LifeEnhancedAdapter(getActivity(), viewpagerData);
        mThemeViewPager.setAdapter(viewpagerAdapter);
        mThemeTabView.setViewPager(mThemeViewPager, titles);
        // The pending position is applied before the page-change listener is attached, so this
        // selection does not trigger the listener.
        if (iniSelect != -1 && iniSelect < viewpagerData.size()){
            mThemeViewPager.setCurrentItem(iniSelect);
        }
        mThemeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the health page fetches its data and sets mHralthTag, so refreshHealth
                // only acts while that page is shown; any other page clears the tag.
                if (viewpagerData != null && position < viewpagerData.size()){
                    LifeItemBean bean = viewpagerData.get(position);
                    if (ITEM_HEALTH.equals(bean.getTitle())){
                        //当前页是健康管家页面，第一次进入显示提示框
                        getHealth();
                        mHralthTag = true;
                    }else {
                        mHralthTag = false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The click listener is attached last, once the adapter's page data is complete.
        viewpagerAdapter.setListener(listener);
    }

    /**
     * Looks up the card's type in lifeList, which handleLifeData fills, and opens the matching
     * screen; any type not listed is ignored.
     */
    private void onLifeItemClick(int position){
        if (lifeList != null && position < lifeList.size()){
            int type = lifeList.get(position).getType();
            switch (type) {
                case 1:
                    // Until the KEY_IE_WARIN preference is true, a type 1 tap opens the experience
                    // screen; after that the choice depends on runningStatus.
                    if ((Boolean) SharedPreferenceUtil.get(getActivity(), "KEY_IE_WARIN", false) == false) {

                        startActivity(new Intent(getActivity(), IndoorAirOptimizationExperienceActivity.class));
                    } else {                                            //点击空气优化设置
                        // Status "0" opens the prepare screen. Any other value opens the running
                        // screen with the current airAll ids.
                        if (runningStatus != null) {
                            if (runningStatus.equals("0")) {
                                startActivity(new Intent(getActivity(), IndoorAirOptimizationExperiencePrepareActivity.class));
                            } else {
                                Intent sdDetailIntend = new Intent(getActivity(), IndoorAirOptimizationOpeningActivity.class);
                                sdDetailIntend.putStringArrayListExtra("deviceIdList", airAll);
                                startActivity(sdDetailIntend);
                            }
                        }

                    }
                    break;
                case 2:
                    toReceipePage("2");
                    break;
                case 3:
                    toReceipePage2();
                    break;
                case 4:
                    // Without a prior setHasRefriger(true), this shows the one-button fridge
                    // alert.
                    if (!hasRefriger) {
                        showFridgeAlertDialog();
                    } else {
                        // Consumes the flag, so a second tap shows the alert unless the caller
                        // sets it true again.
                        hasRefriger = false;
                        toReceipePage("1");
                    }
                    break;
                case 5:
                    startActivity(new Intent(getActivity(),YiguoWebActivity.class));
                    break;
                case 8:
                    startActivity(new Intent(getActivity(), AirOptimizationIotHomeActivity.class));
                    break;
                case 9://幸福菜谱

                    toReceipePage3();
                    break;
            }
        }
    }

    /**
     * The IoT page only acts on type 7; other types fall through to the empty default.
     */
    private void onIotItemClick(int position){
        if (iotList != null && position < iotList.size()){
            int type = iotList.get(position).getType();
            switch (type) {
                case 7://浴霸与智能马桶
                    gotoToiletAndBathHeater();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the old list before swapping the reference, so anything else still holding that list
     * also sees it emptied; the adapter then receives the new list.
     */
    public void setLifeList(List<TopAreaBean> lifeList) {
        this.lifeList.clear();
        this.lifeList = lifeList;
        mLifeAdapter.setData(this.lifeList);
    }

    /**
     * Picks a current room id when the stored one is null or "0", then requests that room's
     * devices; failures are ignored.
     */
    private class OnResultRoomListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {

            Log.d(TAG,"roomList"+response);

            if(!TextUtils.isEmpty(response) && response!=null ){

                Gson gson = new Gson();
                RoomInferBean myRoomBean = gson.fromJson(response,RoomInferBean.class);

                if(myRoomBean!=null)
                {
                    if(myRoomBean.getResults()!=null){

                        // Assumes the results carry a non-null room list, because size() is called
                        // on it next.
                        beans=myRoomBean.getResults().getRoomList();

                        // With no rooms the stored room id is left alone and no device request is
                        // sent.
                        if(beans.size()>0)
                        {
                            for (int i = 0; i < beans.size(); i++) {

                                // For a stored room id of "0" and rooms [A, B], the first pass
                                // sets A. On the second pass A differs from B but is not "0", so A
                                // stays; any other non-null id is kept.
                                if(AccountInfo.getInstance().getRoomId()!=null)       //获取本地roomId
                                {
                                    Log.d(TAG,"AccountInfo  "+AccountInfo.getInstance().getRoomId());
                                    if(!AccountInfo.getInstance().getRoomId().equals(beans.get(i).getRoomId())) //判断本地是否是新创建的
                                    {
                                        if(AccountInfo.getInstance().getRoomId().equals("0"))           //没有安装设备的时候，本地roomId设为0
                                        {
                                            Log.d(TAG,"AccountInfo 111");

                                            AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());        //重新设置roomId
                                        }
                                    }

                                }else {
                                    Log.d(TAG,"AccountInfo null");
                                    // A null stored id becomes the first room's id, and later
                                    // passes take the non-null branch.
                                    AccountInfo.getInstance().setRoomId(beans.get(0).getRoomId());
                                }

                            }
                            // Called once after the loop, so the device request uses the room id
                            // chosen above.
                            getDeviceList();
                        }

                        // Each count is read and discarded, so this loop changes no state.
                        for (int i = 0; i < beans.size(); i++) {
                            beans.get(i).getDevCount();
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
     * Shows a full-screen, focusable popup with one OK button; the popup is kept in the shared
     * static Util.popupOKCancel slot.
     */
    private void showFridgeAlertDialog() {
        LayoutInflater factory = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = factory.inflate(R.layout.devmanager_dlg_cancel, null);

        Util.popupOKCancel = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // PopupWindow needs a background drawable to handle outside touches and the back key in
        // the focusable mode used here.
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);
        // Clearing the static slot on dismissal leaves it null however the popup closes, which the
        // OK handler checks.
        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.popupOKCancel = null;
            }
        });
        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View v = getView();
        // Anchored to this fragment's root view, so the view must exist when a card is tapped.
        Util.popupOKCancel.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);

        TextView textView = (TextView) layout.findViewById(R.id.prompt_detail);
        textView.setText(getString(R.string.alert_dlg_no_fridge));

        Button btnOK = (Button) layout.findViewById(R.id.prompt_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks a second tap from running the dismiss code again.
                v.setEnabled(false);

                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
            }
        });
        Button btnCancel = (Button) layout.findViewById(R.id.prompt_cancel_mana);
        // Hiding the cancel button turns the shared OK/Cancel layout into a single-button alert.
        btnCancel.setVisibility(View.GONE);
    }

    /**
     * Parses a top-info JSON string into the life cards and hands them to setLifeList. It expects
     * non-null results and non-null recipe, health, material and buy entries, because it writes to
     * each without a check.
     */
    public void handleLifeData(String s) {
        Gson gson = new Gson();
        TopInfoBean topInfoBean = gson.fromJson(s, TopInfoBean.class);
        if (topInfoBean != null) {
            List<TopAreaBean> lifeList = new ArrayList<>();
            // The variable named buy holds the material entry and gocery holds the buy entry; the
            // types set below follow these variable names.
            TopAreaBean recipe = topInfoBean.getResults().getRecipe();
            TopAreaBean health = topInfoBean.getResults().getHealth();
            // Server titles for the health and buy entries are replaced with fixed strings.
            health.setTitle("松下健康菜谱");
            TopAreaBean buy = topInfoBean.getResults().getMaterial();
            TopAreaBean gocery = topInfoBean.getResults().getBuy();
            gocery.setTitle("购买新鲜食材");
            gocery.setLongTitle("");
            TopAreaBean bean5 = new TopAreaBean();
            bean5.setTitle("优化室内空气");
            bean5.setLongTitle("全家空气优化");
            bean5.setType(1);

            TopAreaBean bean7 = new TopAreaBean();
            bean7.setTitle("松下智能空气");
            bean7.setLongTitle("空气产品智能联动");
            bean7.setType(8);

            // Resulting card order and types: air optimization 1, smart air 8, recipe 2, health
            // recipe 3, material 4.
            lifeList.add(bean5);
            lifeList.add(bean7);
            recipe.setType(2);
            lifeList.add(recipe);
            health.setType(3);
            lifeList.add(health);
            buy.setType(4);
            lifeList.add(buy);

            TopAreaBean bean8 = new TopAreaBean();
            bean8.setType(9);
            bean8.setTitle("幸福菜谱");
            bean8.setLongTitle("");

            // Two fixed literals are compared here. As written the condition is false, so the type
            // 5 and type 9 cards are not added and the list has five cards.
            if (!"formal".equals("formal")) {
                gocery.setType(5);
                lifeList.add(gocery);
                if ("cloud".equals("formal")) {
                    lifeList.add(bean8);
                }
            }

            // Passes the new list to the adapter through setLifeList, which also empties the
            // previous list.
            setLifeList(lifeList);
        }
    }

    /**
     * The type argument becomes the pageType query value: "2" for the recipe card, "1" for the
     * fridge card.
     */
    private void toReceipePage(String type) {
        // The session id follows the user id as a bare query segment with no key.
        String url = Common.IPAddress + "ca/cn/cookbook/index.html?usrId=" + AccountInfo.getInstance().getUsrId() + "&" +
                AccountInfo.getInstance().getSessionId() + "&pageType=" + type;

        Intent myintent = new Intent(getActivity(), WebViewActivity.class);
        myintent.putExtra("web_url", url);
        startActivity(myintent);
    }

    private void toReceipePage2() {
        String url = Common.IPAddress + "ca/cn/recipe/index.html?usrId=" + AccountInfo.getInstance().getUsrId() + "&" +
                AccountInfo.getInstance().getSessionId();

        Intent myintent = new Intent(getActivity(), WebViewActivity.class);
        myintent.putExtra("web_url", url);
        startActivity(myintent);
    }

    private void toReceipePage3() {
        String url = Common.IPAddress + "ca/cn/healthy_recipe/healthy_menu/index.html?usrId=" + AccountInfo.getInstance().getUsrId() + "&" +
                AccountInfo.getInstance().getSessionId();

        Intent myintent = new Intent(getActivity(), WebViewActivity.class);
        myintent.putExtra("web_url", url);
        startActivity(myintent);
    }

    /**
     * Requests the devices of the room chosen by the room response, using the family-scoped user
     * id.
     */
    private void getDeviceList() {

        Map<String, Object> params = new HashMap<>();
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(getActivity());

        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId() );
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        String familyId = AccountInfo.getInstance().getFamilyId();
        params.put("familyId", TextUtils.isEmpty(familyId) ? "0" : familyId);
        mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetDeviceList, params, new OnDeviceResultListener(), true);

    }

    /**
     * Sorts returned device ids into three groups, then triggers the environment request; failures
     * are ignored.
     */
    private class OnDeviceResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            Log.d(TAG, "onResponseSuccessd" + response);
            // All four lists are cleared before parsing, so airAll holds only this response's ids
            // even if parsing finds nothing.
            airAll.clear();
            airClean.clear();
            airCondiction.clear();
            airSystem.clear();

            Gson gson = new Gson();
            GetDeviceList info = gson.fromJson(response, GetDeviceList.class);
                if (info.getResults() != null && info.getResults().getDeviceList() != null) {
                    for (int i = 0; i < info.getResults().getDeviceList().size(); i++) {
                        // Checks run in this order and the first match wins, so an id containing
                        // both "0900" and "0810" goes only to airCondiction; ids matching none are
                        // dropped.
                        if (info.getResults().getDeviceList().get(i).getDeviceId().contains("0900")) {
                            airCondiction.add(info.getResults().getDeviceList().get(i).getDeviceId());
                            Log.d(TAG, "airCondiction" + airCondiction.size());
                        } else if (info.getResults().getDeviceList().get(i).getDeviceId().contains("0810")) {
                            airClean.add(info.getResults().getDeviceList().get(i).getDeviceId());
                            Log.d(TAG, "airClean" + airClean.size());
                        } else if (info.getResults().getDeviceList().get(i).getDeviceId().contains("0800")) {
                            airSystem.add(info.getResults().getDeviceList().get(i).getDeviceId());
                        }
                    }
                    // airAll is built in the order airClean, airSystem, airCondiction. For
                    // example, one "0900" id and two "0810" ids give the two "0810" ids first and
                    // then the "0900" id.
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

            // Always called, but getData sends nothing when airAll is empty.
            getData();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
        }
    }

    /**
     * Holds the last order string received; the initial value is replaced before it is ever
     * parsed.
     */
    private String order = "123";
    private List<AirPicOrder> airPicOrderList = new ArrayList<>();
    private List<String> orderList = new ArrayList<>();
    /**
     * Order and mode-name lists parsed from the environment response; they persist between
     * responses, so a missing field keeps the previous value.
     */
    List<String> orderListNew = new ArrayList<String>();
    List<String> modeNameNew = new ArrayList<String>();
    private AirPicOrder airPicOrder;
    /**
     * Index in the order list that matches the running mode; starts at 0 and keeps its last value
     * when no entry matches.
     */
    int firstPosition;

    /**
     * Sends the air-device ids and room id for environment info; onResume calls this before the
     * room request, so it uses whatever airAll holds from the last device response.
     */
    private void getData() {
        // No request goes out without air devices, for example on first display, when init has
        // just emptied airAll.
        if (airAll.size() == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(getActivity());

        params.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId() );
        params.put("deviceList", airAll);//空气类设备
        params.put("roomId", AccountInfo.getInstance().getRoomId());
        mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_AirGetEnvInfo, params, new OnResultListener(), true);
    }

    /**
     * Updates runningStatus and saves the mode order and the running mode's position to shared
     * preferences for the air-optimization screens.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            Log.d(TAG, "onResponseSuccess");


            Gson gson = new Gson();
            AirGetEnvInfo info = gson.fromJson(response, AirGetEnvInfo.class);
            if (info.getResults() != null) {
                Log.d(TAG, "onResponseSuccess " +
                        "getRunningMode" + info.getResults().getRunningMode() +
                        "getRunningStatus" + info.getResults().getRunningStatus());
                // A null status leaves runningStatus as it was.
                if (info.getResults().getRunningStatus() != null) {
                    if (info.getResults().getRunningStatus().equals("1")) {                     //空气净化器开启状态
                        runningStatus="1";
                    } else {
                        runningStatus="0";             //优化空气
                    }
                }
                // The mode names arrive as a JSON array inside a string, so they are parsed a
                // second time.
                if (info.getResults().getModeName() != null) {

                    String modeNamelist=info.getResults().getModeName();

                    Gson gson1=new Gson();
                    modeNameNew = gson1.fromJson(modeNamelist, new TypeToken<List<String>>() {
                    }.getType());

                }
                // Pairs each order entry with the mode name at the same index, so modeNameNew must
                // be at least as long as the order list.
                if (info.getResults().getOrder() != null) {
                    order = info.getResults().getOrder();
                    Gson gson2 = new Gson();
                    orderListNew = gson2.fromJson(order, new TypeToken<List<String>>() {
                    }.getType());
                    airPicOrderList.clear();
                    // For order ["2","1"] and mode names ["a","b"], this gives the pairs (a,"2")
                    // and (b,"1").
                    for (int i = 0; i < orderListNew.size(); i++) {
                        airPicOrder = new AirPicOrder();
                        airPicOrder.setModeName(modeNameNew.get(i));
                        airPicOrder.setIndex(orderListNew.get(i));
                        airPicOrderList.add(airPicOrder);
                    }
                }
                // Parses the same order string again into orderList to find where the running mode
                // sits.
                if (info.getResults().getOrder() != null) {
                    Gson gson1 = new Gson();
                    order = info.getResults().getOrder();
                    orderList = gson1.fromJson(order, new TypeToken<List<String>>() {
                    }.getType());
                    if (orderList != null) {
                        for (int i = 0; i < orderList.size(); i++) {
                            // The last matching index wins. For order ["2","1","3"] with running
                            // mode "1", firstPosition becomes 1.
                            if (info.getResults().getRunningMode() != null && info.getResults().getRunningMode().equals(orderList.get(i))){
                                    firstPosition=i;
                            }

                        }
                    }
                }
                    // Saved whenever results are non-null, even if the order was null and these
                    // values are unchanged from the previous response.
                    SharedPreferenceUtil.put(getActivity(), "KEY_FIRSTPOSITION", firstPosition);
                    Gson gson2 = new Gson();
                    String AirPicOrderList = gson2.toJson(airPicOrderList);
                    SharedPreferenceUtil.put(getActivity(), "KEY_ORDER_List", AirPicOrderList);
                    Log.d(TAG, "airPicOrderList" + airPicOrderList.size()+ "firstPosition" + firstPosition);

            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            Log.d(TAG, "onResponseFail" + errorCode);
        }
    }

    /**
     * Refreshes environment, rooms and linkage cards each time the fragment resumes, and health
     * data too when the health page is the selected page.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        getRoomList();
        //获取卡片数据
        getLinkageList();
        if (mHralthTag) {
            getHealth();
        }
    }

    //联动列表
    private class OnLinkageListResultListener implements ResultListener{

        /**
         * A response with no results sets mLinkageList to null; either way the IoT card is
         * redrawn.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {

            MyLog.d(TAG, "### type = " + type + "   json = " + response );

            Gson gson = new Gson();
            GetLinkageListInfo info = gson.fromJson( response, GetLinkageListInfo.class );
            // Assumes the parsed object is not null, since the response is not checked for
            // emptiness first.
            if ( info.getResults() != null ) {

                mLinkageList = info.getResults().getLinkageList();

            } else {

                mLinkageList = null;

            }

            refreshLinkageList();

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {

            MyLog.e(TAG, "### type = " + type + "   errorCode = " + errorCode );

        }

    }

    /**
     * Only item 0, the bath-heater card, is redrawn, because it is the only card on the IoT page.
     */
    private void refreshLinkageList(){
        mIotAdapter.setLinkageList(mLinkageList);
        mIotAdapter.notifyItemChanged(0);
    }

    /**
     * 浴霸与智能马桶
     */
    private void gotoToiletAndBathHeater(){
        // Format arguments are filled in this order: user id, family id, session id.
        String url = String.format( Constants.WEB_URL_TOILET_AND_BATH_HEATER,
                AccountInfo.getInstance().getUsrId(),
                AccountInfo.getInstance().getFamilyId(),
                AccountInfo.getInstance().getSessionId());
        Intent myintent = new Intent(getActivity(), WebViewActivity.class);
        myintent.putExtra("web_url", url);
        startActivity(myintent);
    }

    /**
     * Requests health device info for the current user; the other keys are sent with null values.
     */
    private void getHealth(){
        // Returns at once unless these two literals are equal, which as written they are not.
        if (!"cloud".equals("formal")){
            return;
        }
        NetRequestMgr mMgr = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("usrId",  AccountInfo.getInstance().getUsrId() );
        params.put("deviceId", null);
        params.put("virtualId", null);
        params.put("type", null);
        params.put("userId", null);
        params.put("userType", null);
        mMgr.sendRequest(Common.MSG_TYPE.MSG_THGET_DEVICE_INFOS, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String response) {
                if (TextUtils.isEmpty(response)) {
                    MyLog.e(TAG,"response is null!!!");
                } else if (type == Common.MSG_TYPE.MSG_THGET_DEVICE_INFOS) {
                    Gson gson = new Gson();
                    // The parsed response replaces healthBean wholesale, and refreshHealth decides
                    // whether to show it.
                    healthBean = gson.fromJson(response,HealthBean.class);
                    refreshHealth();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG,"error code is " + errorCode);
            }
        }, true );
    }

    /**
     * Installs a new health adapter on the health page when any of the four lists has entries; the
     * first time it also shows the guide overlay.
     */
    private void refreshHealth(){
        // Ignores responses that arrive after the user has left the health page.
        if (!mHralthTag || healthBean.getResults() == null){
            return;
        }
        // Each list is assumed non-null; the page is updated if at least one of them is non-empty.
        if (healthBean.getResults().getTempList().size() != 0
                || healthBean.getResults().getBloodList().size() != 0
                || healthBean.getResults().getBodyFatList().size() != 0
                || healthBean.getResults().getToiletList().size() != 0){
            //判断数据不为空
            boolean hasHealth = (boolean) SharedPreferenceUtil.get(getActivity(),"KEY_HEALET",false);
            // The KEY_HEALET preference makes the guide appear only once per install; the target
            // layout is made visible first so the guide can highlight it.
            if (!hasHealth){
                mRelativeLayout.setVisibility(View.VISIBLE);
                showDialog();
                //判断第一次进入该页面显示提示框
                SharedPreferenceUtil.put(getActivity(),"KEY_HEALET",true);
            }
            // A new adapter is built because healthBean now refers to a different object than the
            // old adapter was given.
            healthAdapter = new HealthAdapter(healthBean, getActivity());
            for (LifeItemBean info : viewpagerData){
                if (ITEM_HEALTH.equals(info.getTitle())){
                    info.setAdapter(healthAdapter);
                    info.setHasData(true);
                    viewpagerAdapter.setData(viewpagerData);
                }
            }
        }
    }

    /**
     * 显示提示
     */
    public void showDialog() {

        // Builds a guide overlay highlighting mRelativeLayout, with an image and a hint text; a
        // tap on the hint dismisses it.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mRelativeLayout)
        .addComponent(new Component() {

            @Override
            public View getView(LayoutInflater inflater) {
                LinearLayout ll = new LinearLayout(inflater.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setLayoutParams(lp);
                ImageView iv = new ImageView(inflater.getContext());
                iv.setImageResource(R.mipmap.health_img_sz);
                iv.setPadding(0,100,0,0);
                TextView tv = new TextView(inflater.getContext());
                tv.setTextColor(inflater.getContext().getResources().getColor(R.color.color_white));
                tv.setTextSize(14);
                tv.setText("点击选择角色信息");
                ll.removeAllViews();
                ll.addView(iv);
                ll.addView(tv);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guide.dismiss();
                    }
                });
                return ll;
            }

            @Override
            public int getAnchor() {
                // Anchor and fit values are passed to the guide library unchanged.
                return 4;
            }

            @Override
            public int getFitPosition() {
                return 48;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                // Moves the hint 30 pixels up from its computed position.
                return -30;
            }
        })
        .setAutoDismiss(false)
        .setAlpha(150)
        .setHighTargetPadding(10);
        // With auto-dismiss off, only the hint's click handler closes the guide, which then hides
        // the target layout again.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                mRelativeLayout.setVisibility( View.GONE );
            }
        });

        // The guide field is set here, after the builder is configured and before the hint can be
        // tapped, so the click handler finds it assigned.
        guide = builder.createGuide();
        guide.show(getActivity());

    }

    /**
     * 页面重新显示时切回第一页
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it returns to page 0 and records 0 as the selected
        // position.
        if (!hidden && viewpagerData.size() > 0){
            iniSelect = 0;
            mThemeViewPager.setCurrentItem(iniSelect);
        }
    }
}

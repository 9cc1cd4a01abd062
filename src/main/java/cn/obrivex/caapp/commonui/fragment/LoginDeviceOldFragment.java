/*
 * Shows a horizontal strip of room tabs above a ViewPager of device lists and keeps the two in
 * step. getRoomList starts a chain: its success handler stores the rooms, builds or refreshes the
 * room adapter, then calls getDevData. That result fills one list adapter for all devices,
 * followed by one adapter per room in room order. Selecting a page highlights and scrolls the
 * matching tab, and tapping a tab moves the pager, so the page index is used directly as the room
 * list index. getFamilyList fills the family name label on its own, and hiding the fragment makes
 * the latest device response be ignored.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.adapter.DeviceListDetailAdapter;
import cn.obrivex.caapp.commonui.adapter.DeviceViewPagerAdapter;
import cn.obrivex.caapp.commonui.adapter.RoomListHorizontalAdapter;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.FamilyInferBean;
import cn.obrivex.caapp.commonui.bean.RoomBean;
import cn.obrivex.caapp.commonui.bean.RoomInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原设备界面
 * 废弃
 */

@Deprecated
public class LoginDeviceOldFragment extends BaseFragment implements View.OnClickListener, RoomListHorizontalAdapter.RoomListItemClickListener {

    /**
     * Cleared only by closeFamilyLayout; while true, that method notifies the listener and resets
     * the arrow rotation.
     */
    public boolean isFamilyLayoutShow;
    /**
     * One-shot flag: when true, the next setDevData call jumps to page 0, scrolls the room strip
     * to its start, and clears the flag.
     */
    public boolean selectType;
    private View view;
    private RelativeLayout mAddBtn;
    private List<DeviceBeanInfer.ResultsBean.DevListBean> mDevList = new ArrayList<>();
    private String selectRoomId;
    private ViewPager mViewPager;
    private DeviceListDetailAdapter mAdapter;
    /**
     * One adapter per pager page. The same list object is given to the pager adapter in init, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<DeviceListDetailAdapter> listDetailAdapters;
    private DeviceViewPagerAdapter mDeviceViewPagerAdapter;
    /**
     * Replaced by each room response; its size decides how many per-room pages setDevData builds.
     */
    private List<RoomBean> roomBeans = new ArrayList<>();
    public LoginHomeActivity loginHomeActivity;
    private LinearLayout mFamilyLayout;
    private ImageView mUpCloseIv;
    private TextView mFamilyNameTv;
    /**
     * Label shown when no family matches, or when the real family id is null or "0".
     */
    private String mFamilyName = "我的住所";
    private ShowFamilyLayout showFamilyLayout;
    public RecyclerView mRoomRecycleView;
    private RoomListHorizontalAdapter roomListAdapter;
    private LinearLayoutManager mManager;

    /**
     * Looks up child views on view, so it must run after inflation; onCreateView calls it right
     * after inflate.
     */
    private void init() {
        loginHomeActivity = new LoginHomeActivity();
        listDetailAdapters = new ArrayList<>();
        mRoomRecycleView = (RecyclerView) view.findViewById(R.id.room_rv);
        mRoomRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 设置滑动一边到尽时, 去掉外面的黑色阴影
        mAddBtn = (RelativeLayout) view.findViewById(R.id.add_dev_btn);
        mAddBtn.setOnClickListener(this);
        mAdapter =  new DeviceListDetailAdapter(getActivity(),mDevList);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mFamilyLayout= view.findViewById(R.id.tv_my_device);
        mUpCloseIv=view.findViewById(R.id.up_close_iv);
        mFamilyNameTv=view.findViewById(R.id.family_name_tv);
        view.findViewById(R.id.up_close_layout).setOnClickListener(this);
        /* 设置适配器 */
        mDeviceViewPagerAdapter=new DeviceViewPagerAdapter(getActivity());
        // The pager adapter reads listDetailAdapters, so later page changes are made by mutating
        // that list and calling notifyDataSetChanged.
        mDeviceViewPagerAdapter.setData(listDetailAdapters);
        mViewPager.setAdapter(mDeviceViewPagerAdapter);

        //添加viewPager监听事件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Expects setRoomData to have run already, because mManager and roomListAdapter
                // are created there.
                int first = mManager.findFirstVisibleItemPosition();
                int last = mManager.findLastVisibleItemPosition();
                Log.d("position>>", first+"    "+last);
                roomListAdapter.selectType=true;
                roomListAdapter.selectedIndex=i;
                roomListAdapter.notifyDataSetChanged();

                // Puts the selected tab near the middle of the strip. Example: with items 2 to 8
                // visible and page 5 selected, 5 - (8-2)/2 + 1 = 3, so item 3 goes to the left
                // edge.
                mManager.scrollToPositionWithOffset(i-(last-first)/2+1,0);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    public void setListener(ShowFamilyLayout showFamilyLayout) {
        this.showFamilyLayout=showFamilyLayout;
    }

    /**
     * Sends no request when the user id is empty. The response is handled in the
     * MSG_COMMON_GET_FAMILY_LIST branch, which calls setFamilyName.
     */
    public void getFamilyList(){
        if(!TextUtils.isEmpty(AccountInfo.getInstance().getUsrId())){
            NetRequestMgr instance = NetRequestMgr.getInstance(getActivity());
            Map<String, Object> params = new HashMap<>();
            params.put("usrId", AccountInfo.getInstance().getUsrId());
            params.put("appFlag", "1");
            params.put("appAddressFlag", "1");
            instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_FAMILY_LIST, params, new OnResultListener(), true );
        }
    }

    /**
     * Starts the room-then-device chain, because the room success branch calls getDevData next.
     */
    public void getRoomList(){
        NetRequestMgr instance = NetRequestMgr.getInstance(getActivity());

        Map<String, Object> params = new HashMap<>();
        String uuid = AccountInfo.getInstance().getUsrId();
        String   familyId =  AccountInfo.getInstance().getFamilyId();

        // A null or empty family id is sent as "0".
        if( TextUtils.isEmpty(familyId) ) {
            familyId = "0";
        }

        params.put("usrId", uuid );
        params.put("familyId", familyId);
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId() );
        instance.sendRequest( Common.MSG_TYPE.MSG_COMMON_GET_ROOM_LIST, params, new OnResultListener(), true );
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_device_login, container, false);
        /* 设置沉浸式 */
        StatusBarUtil.initTitleBar(getActivity(),true);
        /* 初始化控件 */
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_dev_btn:
                startActivity(new Intent(getActivity(),SelectAddDeviceActivity.class));
                closeFamilyLayout();
                break;
        }
    }


    /**
     * Returns the screen y of the family layout's bottom edge, from its top y in locations[1] plus
     * its height. A top at 120 px with a height of 96 gives 216. The view must already be laid
     * out.
     */
    public int getFamilyHight() {
        int[] locations = new int[2];
        mFamilyLayout.getLocationOnScreen(locations );
        return locations[1]+mFamilyLayout.getHeight();
    }

    /**
     * When the flag is true, setListener must have been called first, since the listener is used
     * without a null check.
     */
    public void closeFamilyLayout() {
        if (isFamilyLayoutShow) {
            isFamilyLayoutShow=false;
            showFamilyLayout.closeFamilyLayout();
            mUpCloseIv.setRotation(0);
        }

    }

    /**
     * The first call creates the adapter and a horizontal layout manager and selects index 0.
     * Later calls only pass the new list through setData and keep the current selection.
     */
    private void setRoomData(List<RoomBean> list) {
        if (!(roomBeans == null)) {
            if (roomListAdapter == null) {
                roomListAdapter = new RoomListHorizontalAdapter(getActivity(), list);
                roomListAdapter.setListener(this);
                mManager = new LinearLayoutManager(getActivity());
                mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRoomRecycleView.setLayoutManager(mManager);
                mRoomRecycleView.setAdapter(roomListAdapter);
                roomListAdapter.selectedIndex=0;
                roomListAdapter.selectType=true;
                roomListAdapter.notifyDataSetChanged();
            } else {
                roomListAdapter.setData(list);
            }
        }
    }


    @Override
    public void onRoomListItemClick(String roomId, int positon) {
        // Updates the highlighted tab, then uses the tab position directly as the page index.
        roomListAdapter.setSelectData(roomBeans,roomId);

        mViewPager.setCurrentItem(positon);
    }


    /*
    获取设备详细信息
     */
    public void getDevData() {
        NetRequestMgr instance = NetRequestMgr.getInstance( getActivity() );

        Map<String, Object> params = new HashMap<>();
        String uuid = AccountInfo.getInstance().getUsrId();
        String   familyId =  AccountInfo.getInstance().getFamilyId();

        if( TextUtils.isEmpty(familyId) ) {
            familyId = "0";
        }

        params.put("usrId", uuid );
        params.put("familyId", familyId);
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId() );

        // Each call replaces the stored listener with a fresh one whose abort flag starts false.
        // Hiding therefore affects only the request sent most recently.
        mGetDevicesListener =  new OnResultListener();
        instance.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, params, mGetDevicesListener, true );
    }

    private OnResultListener mGetDevicesListener = null;

    /**
     * Created once per request and dispatched on the message type; only device responses look at
     * abort.
     */
    private class OnResultListener implements ResultListener {

        private boolean abort = false;

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
            // A null or empty body is dropped without calling any failure path.
            if(TextUtils.isEmpty(response)){
                return;
            }
            List<DeviceBeanInfer.ResultsBean.DevListBean> devList;
            switch (msgType){
                case MSG_COMMON_GET_ROOM_LIST:
                    RoomInferBean roomInferBean = new Gson().fromJson(response, RoomInferBean.class);
                    Log.d("LoginDeviceFragment",response);
                    // The list is cleared first, so if results is null the rooms stay empty and
                    // only the all-devices page is built.
                    roomBeans.clear();
                    if (!(roomInferBean.getResults() == null)) {
                        roomBeans = roomInferBean.getResults().getRoomList();
                    }

                    // The device request is sent only after the rooms are set, because setDevData
                    // builds one page per entry in roomBeans.
                    setRoomData(roomBeans);
                    /* 获取设备信息,*/
                    getDevData();
                    break;
                case MSG_DEVGETALLINFO:
                    // Set by onHiddenChanged when the fragment is hidden, so a late device list is
                    // not applied.
                    if( abort == true ) break;
                    DeviceBeanInfer deviceBeanInfer = new Gson().fromJson(response, DeviceBeanInfer.class);
                    devList = deviceBeanInfer.getResults().getDevList();
                    setDevData(devList);

                    break;
                case MSG_COMMON_GET_FAMILY_LIST:
                    FamilyInferBean familyInferBean = new Gson().fromJson(response, FamilyInferBean.class);
                    List<FamilyBean> familyList = familyInferBean.getResults().getFamilyList();
                    setFamilyName(familyList);
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            // An auth error logs out, -1 shows a network tip, and any other code shows a toast.
            if(errorCode == Common.SERERR_AUTHERROR){
                MyApplication.getInstance().doLogout();  /* 退出登录 */
            }
            else if( errorCode == -1 ) {
                // The tip is skipped when NoActionTip.popwindowStatus is 1 or the host has already
                // shown one, and the host flag is then set so repeated failures do not stack tips.
                // This casts the host to LoginHomeActivity.
                if(  NoActionTip.popwindowStatus != 1 ) {
                    if( getActivity() != null && ((LoginHomeActivity)getActivity()).getIsTipShowed() == false ) {
                        NoActionTip tip = new NoActionTip( getActivity(), getResources().getString( R.string.network_error ));
                        tip.tipShow();
                        ((LoginHomeActivity)getActivity()).setTipShowed( true );
                    }
                }
            }
            else {
                Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Page 0 reuses mAdapter filtered by selectRoomId, and pages 1 to n get one new adapter per
     * room in roomBeans order. Three rooms give four pages.
     */
    public void setDevData(List<DeviceBeanInfer.ResultsBean.DevListBean> devList) {
        /* 设置设备数据 */
        listDetailAdapters.clear();

        mDevList=devList;
        mAdapter.setData( mDevList ,selectRoomId);
        mAdapter.notifyDataSetChanged();

        listDetailAdapters.add( mAdapter );

        for( int i = 0; i < roomBeans.size(); i ++ ) {
            DeviceListDetailAdapter adapter = new DeviceListDetailAdapter(getActivity(),mDevList);
            adapter.setData( mDevList, roomBeans.get( i ).getRoomId() );
            listDetailAdapters.add( adapter );
        }
        // Must come after the list is refilled so the pager sees the new page count.
        mDeviceViewPagerAdapter.notifyDataSetChanged();

        if(selectType){
            selectType=false;
            mViewPager.setCurrentItem(0);
            if(mManager!=null){
                mManager.scrollToPositionWithOffset(0,0);
            }

        }


    }

    /**
     * Takes the first family whose real id matches the account's and shows its address name. Names
     * longer than four characters keep four and add "...", so a six-character name shows its first
     * four plus "...".
     */
    private void setFamilyName(List<FamilyBean> familyList) {
        /* 设置楼层名 */
        String value = AccountInfo.getInstance().getRealFamilyId();

        if( familyList != null && familyList.size() > 0 ){
            /* 设置 楼层名称 */
            for( int i = 0; i < familyList.size(); i ++ ) {
                FamilyBean familyBean = familyList.get( i );
                // When nothing matches, the label is left as it is here, unless the id check below
                // sets it.
                if(familyBean.getRealFamilyId().equals( value )){
                    mFamilyName = familyBean.getAddressName();
                    if(mFamilyName!=null&&mFamilyName.length()>4){
                        mFamilyName=(String) mFamilyName.subSequence(0,4)+"...";
                    }
                    mFamilyNameTv.setText( mFamilyName );
                    break;
                }
            }
        }else {
            mFamilyNameTv.setText( mFamilyName );
        }

        // A null or "0" id shows mFamilyName, which is either the default or the last matched
        // name.
        if(value==null){
            mFamilyNameTv.setText( mFamilyName );
        }else {
            if(value.equals( "0" )){
                mFamilyNameTv.setText( mFamilyName );
            }
        }

    }



    /**
     * Implemented by the host; closeFamilyLayout calls closeFamilyLayout when the panel is marked
     * as shown.
     */
    public interface ShowFamilyLayout{
        void closeFamilyLayout();
        void showFamilyLayout(String familyName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only marks the pending device listener as aborted. Showing the fragment again sends no
        // new request here.
        if(hidden){
            if(mGetDevicesListener!=null){
                mGetDevicesListener.abort = true;
            }
        }
    }
}

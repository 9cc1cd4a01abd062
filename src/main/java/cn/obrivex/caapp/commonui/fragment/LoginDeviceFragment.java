/*
 * Shows the user's bound devices in a tabbed pager: a first "全部" tab, then one tab per room, each
 * tab backed by its own device-list adapter. The room list and device list are fetched by two
 * separate NetRequestMgr calls. Their OnResultListener stores each result, sets a returned flag
 * and calls initViewPager, which builds the pager only after both flags are set. getRoomList only
 * sets needLoad; the requests are actually sent from onHiddenChanged when the fragment becomes
 * visible. The family-list request fills the family name, and opening or closing the family panel
 * goes through the ShowFamilyLayout callback registered with setListener.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.adapter.DeviceEnhancedViewPagerAdapter;
import cn.obrivex.caapp.commonui.adapter.DeviceListEnhancedAdapter;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.commonui.bean.DeviceItemBean;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.FamilyInferBean;
import cn.obrivex.caapp.commonui.bean.RoomBean;
import cn.obrivex.caapp.commonui.bean.RoomInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginDeviceFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private SlidingTabLayout mTabLayout;
    private RelativeLayout mAddBtn;
    private ViewPager mViewPager;
    private DeviceEnhancedViewPagerAdapter mDeviceViewPagerAdapter;
    /**
     * Replaced by each successful device response; every tab adapter receives this same list
     * instance.
     */
    private List<DeviceBeanInfer.ResultsBean.DevListBean> mDevList = new ArrayList<>();
    private List<RoomBean> roomBeans = new ArrayList<>();
    private List<DeviceItemBean> listDetailAdapters;
    private String mFamilyName = "我的住所";
    /**
     * Passed as the room id for the first "全部" tab's adapter.
     */
    private String selectRoomId; // 首页选中房间的id
    private String FIRST_TAB_TITLE = "全部";
    /**
     * Set by getRoomList and cleared when the pager is built; while it is true, showing the
     * fragment sends both requests again.
     */
    private boolean needLoad;
    private LinearLayout mFamilyLayout;
    //是否显示家庭列表
    public boolean isFamilyLayoutShow;
    public boolean selectType;
    private TextView mFamilyNameTv;
    private ImageView mUpCloseIv;
    private ShowFamilyLayout showFamilyLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because init looks up every child view through it.
        view = inflater.inflate(R.layout.fragment_device_login_enhanced, container, false);
        StatusBarUtil.initTitleBar(getActivity(), true);
        init();
        return view;
    }

    private void init() {
        listDetailAdapters = new ArrayList<>();
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_device);
        mAddBtn = (RelativeLayout) view.findViewById(R.id.add_dev_btn);
        mAddBtn.setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mFamilyLayout = (LinearLayout) view.findViewById(R.id.tv_my_device);
        mUpCloseIv = (ImageView) view.findViewById(R.id.up_close_iv);
        mFamilyNameTv = (TextView) view.findViewById(R.id.family_name_tv);
        view.findViewById(R.id.up_close_layout).setOnClickListener(this);

        // Only records the selected page index in lastSelected.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                lastSelected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 在fragment中调用父activity方法
     */
    public void setListener (ShowFamilyLayout show) {
        showFamilyLayout = show;
    }

    /**
     * 获取家庭列表
     */
    public void getFamilyList() {
        // Without a user id no request is sent, and the family name text stays as it was.
        if(!TextUtils.isEmpty(AccountInfo.getInstance().getUsrId())) {
            NetRequestMgr request = NetRequestMgr.getInstance(getActivity());
            Map<String, Object> params = new HashMap<>();
            params.put("usrId", AccountInfo.getInstance().getUsrId());
            params.put("appFlag", "1");
            params.put("appAddressFlag", "1");
            // The reply is handled by the MSG_COMMON_GET_FAMILY_LIST branch of OnResultListener,
            // which calls setFamilyName.
            request.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_FAMILY_LIST, params, new OnResultListener(), true);
        }
    }

    private int lastSelected;

    public interface ShowFamilyLayout {

        void closeFamilyLayout();

        void showFamilyLayout(String familyName);
    }

    /**
     * 获取房间列表
     */
    public void getRoomList() {
        // No request is sent here; loading is deferred to onHiddenChanged(false), which checks
        // this flag.
        needLoad = true;
    }

    private void loadRoomList() {
        NetRequestMgr edgeReq = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> reqData = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        // An empty family id is sent as "0"; getDevData applies the same rule, so both requests
        // carry matching ids.
        if (TextUtils.isEmpty(familyId)) {
            familyId = "0";
        }
        reqData.put("usrId", usrId);
        reqData.put("familyId", familyId);
        reqData.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        // Each request gets a new listener, so the abort flag set on the device listener never
        // affects this room request.
        edgeReq.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_ROOM_LIST, reqData, new OnResultListener(), true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_dev_btn:
                startActivity(new Intent(getActivity(), SelectAddDeviceActivity.class));
                // Closing after starting the add screen is harmless when the panel is already
                // closed, because closeFamilyLayout checks the flag first.
                closeFamilyLayout();
                break;
            case R.id.up_close_layout:
                if (isFamilyLayoutShow) {
                    closeFamilyLayout();
                } else {
                    isFamilyLayoutShow = true;
                    // showFamilyLayout has no null check here, so setListener must be called
                    // before this button can be tapped. The arrow rotated to 180 marks the panel
                    // as open; closeFamilyLayout turns it back to 0.
                    showFamilyLayout.showFamilyLayout(mFamilyName);
                    mUpCloseIv.setRotation(180);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取家庭布局相对屏幕的高度
     */
    public int getFamilyHight() {
        int[] location = new int[2];
        // 获取在整个屏幕内的绝对坐标
        mFamilyLayout.getLocationOnScreen(location);
        // Returns the screen y of the layout's bottom edge. For example, a top at 100 px with a
        // height of 48 px returns 148. Before layout, the height is 0.
        return location[1] + mFamilyLayout.getHeight();
    }

    public void closeFamilyLayout(){
        // The guard makes repeated close calls no-ops and avoids calling the host callback when
        // nothing is open.
        if(isFamilyLayoutShow) {
            isFamilyLayoutShow = false;
            showFamilyLayout.closeFamilyLayout();
            mUpCloseIv.setRotation(0);
        }
    }

    private class OnResultListener implements ResultListener {
        /**
         * Set only on the device-list listener, by onHiddenChanged when the fragment is hidden; it
         * stops success handling but not failure handling.
         */
        private boolean abort = false;

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgId, String result) {
            // An empty body is ignored entirely, so no returned flag is set and the pager is not
            // built.
            if (!TextUtils.isEmpty(result)) {
                if(abort){
                    return;
                }
                switch (msgId) {
                    // 获取房间列表
                    case MSG_COMMON_GET_ROOM_LIST:
                        RoomInferBean roomInferBean = new Gson().fromJson(result, RoomInferBean.class);
                        MyLog.d("LoginDeviceEnFragment", result);
                        // Cleared first, so a response without results leaves an empty room list
                        // and only the "全部" tab is built.
                        roomBeans.clear();
                        if (roomInferBean.getResults() != null) {
                            roomBeans = roomInferBean.getResults().getRoomList();
                        }
                        // The pager is built only if the device list has also returned; otherwise
                        // initViewPager does nothing and waits for the other reply.
                        roomListIsBack = true;
                        initViewPager();
                        break;
                    // 获取设备列表
                    case MSG_DEVGETALLINFO:
                        DeviceBeanInfer deviceBeanInfer = new Gson().fromJson(result, DeviceBeanInfer.class);
                        if (deviceBeanInfer.getResults() != null) {
                            // When results are null, mDevList keeps its previous contents.
                            mDevList = deviceBeanInfer.getResults().getDevList();
                        }
                        deviceListIsBack = true;
                        initViewPager();
                        break;
                    // 获取家庭列表
                    case MSG_COMMON_GET_FAMILY_LIST:
                        FamilyInferBean familyInfer = new Gson().fromJson(result, FamilyInferBean.class);
                        // Null results reach setFamilyName as null, which just shows the current
                        // mFamilyName.
                        setFamilyName(familyInfer.getResults() != null ? familyInfer.getResults().getFamilyList() : null);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgId, int errorCode) {
            switch (msgId) {
                // 获取房间列表
                case MSG_COMMON_GET_ROOM_LIST:
                    // Clearing the flag on failure means the pager waits for a fresh success.
                    // needLoad stays true, so the next time the fragment is shown it retries.
                    roomListIsBack = false;
                    break;
                // 获取设备列表
                case MSG_DEVGETALLINFO:
                    deviceListIsBack = false;
                    break;

                default:
                    break;
            }
            // An auth error logs the user out and skips every error tip.
            if(errorCode == Common.SERERR_AUTHERROR){
                MyApplication.getInstance().doLogout();
                return;
            } else if(errorCode == -1){
                // Error code -1 shows the network tip at most once, and only when no popup is
                // showing and the activity has not recorded a tip. The cast requires the fragment
                // to be hosted in LoginHomeActivity.
                if (NoActionTip.popwindowStatus != 1 && !((LoginHomeActivity) getActivity()).getIsTipShowed()){
                    new NoActionTip(getActivity(),getResources().getString(R.string.network_error)).tipShow();
                    ((LoginHomeActivity) getActivity()).setTipShowed(true);
                }
            }else {
                // Every other error code gets a generic toast.
                Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 获取设备返回的标示
    private boolean deviceListIsBack;
    //　获取房间返回的标示
    private boolean roomListIsBack;

    /**
     * 加载ViewPager
     */
    private void initViewPager() {
        // 房间和设备都返回后再去加载页面
        if (roomListIsBack && deviceListIsBack) {
            // The flags are reset before building, so the next build again needs both responses.
            roomListIsBack = false;
            deviceListIsBack = false;
            needLoad = false;
            mDeviceViewPagerAdapter = new DeviceEnhancedViewPagerAdapter(getActivity());
            int length = roomBeans.size();
            // One title per room plus one for "全部"; for example, 2 rooms give 3 titles, with index
            // 0 set to "全部".
            String[] titles = new String[length + 1];
            listDetailAdapters.clear();

            titles[0] = FIRST_TAB_TITLE;
            RoomBean room01 = new RoomBean();
            room01.setRoomName(FIRST_TAB_TITLE);
            // The first tab's adapter receives selectRoomId, while each room tab receives that
            // room's id. All adapters share mDevList.
            DeviceListEnhancedAdapter deviceListEnhancedAdapter01 = new DeviceListEnhancedAdapter(getActivity(), mDevList);
            deviceListEnhancedAdapter01.setData(mDevList, selectRoomId);
            listDetailAdapters.add(new DeviceItemBean(deviceListEnhancedAdapter01, room01));

            for (int i = 0; i < length; i++) {
                String roomName = roomBeans.get(i).getRoomName();
                // Names longer than 4 characters keep their first 4 plus "..."; for example,
                // "主卧室卫生间" becomes "主卧室卫...".
                if(roomName != null && roomName.length() > 4){
                    roomName = roomName.substring(0, 4) + "...";
                }
                titles[i + 1] = roomName;
                DeviceListEnhancedAdapter deviceListAdapter = new DeviceListEnhancedAdapter(getActivity(), mDevList);
                deviceListAdapter.setData(mDevList, roomBeans.get(i).getRoomId());
                listDetailAdapters.add(new DeviceItemBean(deviceListAdapter, roomBeans.get(i)));
            }

            // listDetailAdapters was cleared and refilled above, so the adapter gets exactly 1 +
            // rooms entries, in the same order as titles.
            mDeviceViewPagerAdapter.setData(listDetailAdapters);

            // The pager needs its adapter before the tab layout is bound to it with the titles.
            mViewPager.setAdapter(mDeviceViewPagerAdapter);
            mTabLayout.setViewPager(mViewPager, titles);
        }
    }

    /**
     * Kept so onHiddenChanged can abort the pending device request; each getDevData call replaces
     * it with a new listener.
     */
    private OnResultListener mGetDevicesListener = null;

    /**
     * 获取用户下所有已绑定的设备
     */
    public void getDevData() {
        NetRequestMgr edgeReq = NetRequestMgr.getInstance(getActivity());
        Map<String, Object> reqData = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            familyId = "0";
        }
        reqData.put("usrId", usrId);
        reqData.put("familyId", familyId);
        reqData.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        mGetDevicesListener = new OnResultListener();
        edgeReq.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, reqData, mGetDevicesListener, true);
    }

    /**
     * 设置家庭的名称
     */
    private void setFamilyName(List<FamilyBean> familyList) {
        String realFamilyId = AccountInfo.getInstance().getRealFamilyId();
        // A null or empty list just shows the current name, either the default or one matched
        // earlier.
        if (familyList == null || familyList.size() <= 0) {
            mFamilyNameTv.setText(mFamilyName);
        } else {
            for (int i = 0; i < familyList.size(); i++) {
                FamilyBean familyBean = familyList.get(i);
                // 一致的时候，就切换地址名称
                if (familyBean.getRealFamilyId().equals(realFamilyId)) {
                    // 获取到该家庭的地址信息
                    mFamilyName = familyBean.getAddressName();
                    // The stored name is truncated too, so showFamilyLayout also receives the
                    // shortened form, for example "我的住所很大" becomes "我的住所...".
                    if(mFamilyName != null && mFamilyName.length() > 4){
                        mFamilyName = mFamilyName.substring(0, 4) + "...";
                    }
                    mFamilyNameTv.setText(mFamilyName);
                    break;
                }
            }
        }
        // With no real family id, or with id "0", the label is set again to mFamilyName.
        if (realFamilyId == null) {
            mFamilyNameTv.setText(mFamilyName);
        } else {
            if (realFamilyId.equals("0")) {
                mFamilyNameTv.setText(mFamilyName);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            if(mGetDevicesListener != null){
                // A device reply that arrives after hiding is then dropped, so deviceListIsBack
                // stays false and no pager is built from that pair.
                mGetDevicesListener.abort = true;
            }
        } else {
            // On showing, the view resets to the first tab and empties the pager before any
            // reload.
            if(listDetailAdapters != null && mDeviceViewPagerAdapter != null && mTabLayout != null) {
                mTabLayout.setCurrentTab(0, false);
                listDetailAdapters.clear();
                mDeviceViewPagerAdapter.setData(listDetailAdapters);
            }

            // Both requests are sent only after getRoomList has flagged a load; otherwise the
            // pager stays empty.
            if(needLoad) {
                loadRoomList();
                getDevData();
            }
        }
    }
}

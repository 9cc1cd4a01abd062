/*
 * Shows the air-optimization home screen for one selected room: its indoor readings, its bound
 * devices in a two-column grid, and a horizontal list of scenes. The presenter fetches room, scene
 * and device data and calls back through the show methods, which store per-room maps and render
 * the entry keyed by mCurrentSelectRoom. Picking another room in the dialog re-renders from those
 * cached maps without a new request. A weak-reference handler calls refreshData after 6000 ms, and
 * refreshData posts the next delay, so polling continues until handleNetWorkRequest clears the
 * handler on hide or pause. Tapping a device opens either a native control activity or a web page
 * built from the device's fields.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirAddScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.activity.AirSelectScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.IntelligentDeviceAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.IntelligentScenesAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.SelectRoomAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomValueBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirIntelligentContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirIntelligentPresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonConstant;
import cn.obrivex.caapp.airoptimizationiot.utils.WeakHandler;
import cn.obrivex.caapp.airoptimizationiot.view.AirOptAnimView;
import cn.obrivex.caapp.airoptimizationiot.view.AirSelectRoomDialog;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;
import cn.obrivex.caapp.dcerv.util.ControlUtil;

import java.util.List;
import java.util.Map;

public class AirIntelligentFragment extends BaseFragment implements AirIntelligentContract.View,
        IntelligentScenesAdapter.OnScenesItemClickListener, SelectRoomAdapter.OnRoomSwitchListener, IntelligentDeviceAdapter.OnDeviceClickListener {

    @Bind(R.id.rv_scenes_list)
    RecyclerView mRvScenesList;
    @Bind(R.id.tv_room_name)
    TextView mTvRoomName;
    @Bind(R.id.rv_device_list)
    RecyclerView mRvDeviceList;
    @Bind(R.id.ll_device_none)
    LinearLayout mLlDeviceNone;
    @Bind(R.id.tv_air_opt_value)
    TextView mTvAirOptValue;
    @Bind(R.id.tv_air_pm_value)
    TextView mTvAirPmValue;
    @Bind(R.id.iv_air_pm_unit)
    ImageView mIvAirPmUnit;
    @Bind(R.id.tv_temperature_value)
    TextView mTvTemperatureValue;
    @Bind(R.id.tv_humidity_value)
    TextView mTvHumidityValue;
    @Bind(R.id.tv_humidity_unit)
    TextView mTvHumidityUnit;

    private AirIntelligentPresenter mPresenter;
    private IntelligentScenesAdapter mScenesAdapter;
    private IntelligentDeviceAdapter mDeviceAdapter;
    private LinearLayoutManager mScenesLayoutManager;
    private ProgressDialog mDialog;
    /**
     * Key into mDeviceMap and mValueMap; it stays empty until showRoomInfo fills it with the first
     * room's name, and afterwards only a room pick changes it.
     */
    private String mCurrentSelectRoom = "";//当前选中的房间名称
    private Map<String, List<AirBindDeviceBean.DeviceInfo>> mDeviceMap;//设备数据
    private Map<String, AirRoomValueBean> mValueMap;//室内环境数据
    private IntelligentWeakHandler mWeakHandler;//弱引用handler
    /**
     * 60 * 100 is 6000 ms, the delay passed to sendEmptyMessageDelayed between polls.
     */
    public static final int MSG_NETWORK_REQUEST_TIME_SPACE = 60 * 100;//网络请求时间间隔
    public static final int MSG_NETWORK_REQUEST = 0x21;//网络请求handler标记
    /**
     * True until the first onResume, which then returns early instead of posting a refresh,
     * because initData has already posted the first delayed poll.
     */
    private boolean mIsFirst = true;
    /**
     * Mirrors !hidden from onHiddenChanged; onResume and onPause start or stop polling only while
     * this is true, so a resume cannot restart polling for a hidden fragment.
     */
    private boolean isShow = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_intelligent;
    }

    @Override
    public void setBundle(Bundle bundle) {
    }

    @Override
    protected void initViewAndEvent() {
        initView();
        initData();
    }

    private void initView() {
        //进度条
        mDialog = Util.getProgressDialog(mActivity);
        // The dialog is shown before any request is sent; dialogDismiss closes it and nulls the
        // field, so later dismiss calls do nothing.
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        //场景RV
        mScenesLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mScenesAdapter = new IntelligentScenesAdapter(mActivity);
        // Registers this fragment as the scenes adapter's listener, which is the route by which
        // onScenesItemClick and addScenesClick are reached.
        mScenesAdapter.setOnAddScenesListener(this);
        mRvScenesList.setLayoutManager(mScenesLayoutManager);
        mRvScenesList.setAdapter(mScenesAdapter);
        //设备RV
        GridLayoutManager mDeviceLayoutManager = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        mDeviceAdapter = new IntelligentDeviceAdapter(mActivity);
        mDeviceAdapter.setListener(this);
        mRvDeviceList.setLayoutManager(mDeviceLayoutManager);
        // With nested scrolling off, the grid leaves scrolling to its parent instead of scrolling
        // by itself.
        mRvDeviceList.setNestedScrollingEnabled(false);
        mRvDeviceList.setAdapter(mDeviceAdapter);
    }

    private void initData() {
        // The handler and presenter are created before the first requests, because refreshData and
        // the presenter's callbacks both use them.
        mWeakHandler = new IntelligentWeakHandler(this);
        mPresenter = new AirIntelligentPresenter(this);
        // 获取数据
        mPresenter.obtainRoomInfoData();
        mPresenter.obtainScenesData();
        mPresenter.obtainDeviceData();
        // Starts the polling chain: after 6000 ms the handler calls refreshData, which posts the
        // same message again.
        mWeakHandler.sendEmptyMessageDelayed(MSG_NETWORK_REQUEST, MSG_NETWORK_REQUEST_TIME_SPACE);
    }

    /**
     * Each call sends the scene and device refresh requests and schedules the next poll, so one
     * pending message keeps polling alive; handleNetWorkRequest(false) runs it at once through
     * sendEmptyMessage.
     */
    public void refreshData() {
        //刷新数据
        mPresenter.refreshScenesData();
        mPresenter.refreshDeviceData();
        mWeakHandler.sendEmptyMessageDelayed(MSG_NETWORK_REQUEST, MSG_NETWORK_REQUEST_TIME_SPACE);
    }

    @OnClick({R.id.fl_edit, R.id.tv_room_name})
    public void onViewClicked(View view) {
        // Continues only when ClickEventUtil.preventDoubleClick returns true; otherwise the click
        // is dropped.
        if (!ClickEventUtil.preventDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_edit:
                // A null bundle opens the scenes activity without a target page or scene, unlike
                // onScenesItemClick, which passes both.
                AirSelectScenesActivity.startAction(mActivity, null);
                break;
            case R.id.tv_room_name:
                AirSelectRoomDialog selectRoomDialog = new AirSelectRoomDialog(mActivity);
                // The dialog receives the presenter's room list, the same list whose select flags
                // selectedRoomInfo sets, and reports the pick back to this fragment.
                selectRoomDialog.setDataList(mPresenter.getRoomInfoList());
                selectRoomDialog.setOnRoomSwitchListener(this);
                selectRoomDialog.show();
                break;
        }
    }

    @Override
    public void showScenesList(List<AirScenesListBean.Scenes> list) {
        mScenesAdapter.setDataList(list);
    }

    @Override
    public void showRoomInfo(List<AirRoomInfoBean.RoomInfo> list) {
        // A null or empty room list leaves the current room name and its label unchanged.
        if (list == null || list.size() == 0) {
            return;
        }
        // Only the first non-empty call picks a room, taking the first in the list; later calls
        // keep the current pick and just redraw the label.
        if (TextUtils.isEmpty(mCurrentSelectRoom))
            mCurrentSelectRoom = list.get(0).getRoomName();
        mTvRoomName.setText(mCurrentSelectRoom);

    }

    @Override
    public void showDeviceList(Map<String, List<AirBindDeviceBean.DeviceInfo>> map) {
        mDeviceMap = map;
        // The empty view shows when there is no map or the current room's list is empty; the map
        // is stored before this check so that a later room pick can reuse it.
        if (mDeviceMap == null || mDeviceMap.isEmpty() || mDeviceMap.get(mCurrentSelectRoom).size() == 0) {
            mLlDeviceNone.setVisibility(View.VISIBLE);
            mRvDeviceList.setVisibility(View.GONE);
        } else {
            mLlDeviceNone.setVisibility(View.GONE);
            mRvDeviceList.setVisibility(View.VISIBLE);
            mDeviceAdapter.setDataList(mDeviceMap.get(mCurrentSelectRoom));
        }
    }

    @Override
    public void showRoomValueInfo(Map<String, AirRoomValueBean> map) {
        // Stored even when empty so that selectedRoomInfo reads the newest data; a null or empty
        // map leaves the readings on screen as they were.
        mValueMap = map;
        if (mValueMap == null || mValueMap.isEmpty()) {
            return;
        }
        AirRoomValueBean roomValueBean = mValueMap.get(mCurrentSelectRoom);
        setPMValue(roomValueBean.getAirOpt(), roomValueBean.getPmValue());
        mTvTemperatureValue.setText(roomValueBean.getTemperature());
        setHumidity(roomValueBean.getHumidity());
    }

    @Override
    public void showDialog(final String msg) {
        // No tip is shown while NoActionTip.popwindowStatus is 1.
        if (NoActionTip.popwindowStatus != 1) {
            new NoActionTip(mActivity, msg).tipShow();
        }
    }

    @Override
    public void dialogDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 场景列表点击事件
     */
    @Override
    public void onScenesItemClick(AirScenesListBean.Scenes scenes) {
        // The bundle carries target_page 2 and the tapped scene under select_scenes, whereas
        // fl_edit opens the same activity with no bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("target_page", 2);
        bundle.putParcelable("select_scenes", scenes);
        AirSelectScenesActivity.startAction(mActivity, bundle);
    }

    @Override
    public void addScenesClick() {
        //场景添加按钮点击事件
        AirAddScenesActivity.startAction(mActivity, 0, null);
    }

    /**
     * 房间item点击事件
     */
    @Override
    public void selectedRoomInfo(AirRoomInfoBean.RoomInfo roomInfo) {
        //设置当前房间名
        mCurrentSelectRoom = roomInfo.getRoomName();
        //更新房间item对应的缓存数据
        for (AirRoomInfoBean.RoomInfo info : mPresenter.getRoomInfoList()) {
            // Rooms are matched by id rather than by name; the room with the picked id is marked
            // selected and every other room is cleared.
            if (info.getRoomId().equals(roomInfo.getRoomId())) {
                info.setSelect(true);
            } else info.setSelect(false);
        }
        //更新设备列表
        if (mDeviceMap != null && !mDeviceMap.isEmpty()) {
            // The device list and readings are redrawn from the maps cached by showDeviceList and
            // showRoomValueInfo, so switching rooms sends no request; a part whose map has not
            // arrived yet stays as it was until its show call.
            List<AirBindDeviceBean.DeviceInfo> deviceList = mDeviceMap.get(mCurrentSelectRoom);
            if (deviceList.size() == 0) {
                mLlDeviceNone.setVisibility(View.VISIBLE);
                mRvDeviceList.setVisibility(View.GONE);
            } else {
                mLlDeviceNone.setVisibility(View.GONE);
                mRvDeviceList.setVisibility(View.VISIBLE);
                mDeviceAdapter.setDataList(deviceList);
            }
        }
        //设置当前房间名UI
        mTvRoomName.setText(mCurrentSelectRoom);
        //更新并显示室内环境数据
        if (mValueMap != null && !mValueMap.isEmpty()) {
            AirRoomValueBean roomValueBean = mValueMap.get(mCurrentSelectRoom);
            setPMValue(roomValueBean.getAirOpt(), roomValueBean.getPmValue());
            mTvTemperatureValue.setText(roomValueBean.getTemperature());
            setHumidity(roomValueBean.getHumidity());
        }
    }

    /**
     * 设置PM值相关UI和值
     */
    private void setPMValue(String airOpt, String pmValue) {
        int color;
        // The rating text chooses the colour shared by the rating and PM texts and which unit icon
        // shows; the first literal gives green with icon_air_opt_unit_1, and any text outside the
        // three literals uses the title colour and hides the icon.
        if (airOpt.equals("优")) {
            color = getResources().getColor(R.color.color_air_intel_text_green);
            mIvAirPmUnit.setVisibility(View.VISIBLE);
            mIvAirPmUnit.setImageResource(R.drawable.icon_air_opt_unit_1);
        } else if (airOpt.equals("中")) {
            color = getResources().getColor(R.color.color_air_intel_text_pink);
            mIvAirPmUnit.setVisibility(View.VISIBLE);
            mIvAirPmUnit.setImageResource(R.drawable.icon_air_opt_unit_2);
        } else if (airOpt.equals("差")) {
            color = getResources().getColor(R.color.color_air_intel_text_red);
            mIvAirPmUnit.setVisibility(View.VISIBLE);
            mIvAirPmUnit.setImageResource(R.drawable.icon_air_opt_unit_3);
        } else {
            color = getResources().getColor(R.color.color_air_opt_title);
            mIvAirPmUnit.setVisibility(View.GONE);
        }
        mTvAirOptValue.setTextColor(color);
        mTvAirOptValue.setText(airOpt);
        mTvAirPmValue.setTextColor(color);
        mTvAirPmValue.setText(pmValue);
    }

    /**
     * 设置湿度相关UI和值
     */
    private void setHumidity(String humidity) {
        // The unit label is hidden when humidity equals the string from
        // CommonConstant.getEmptyLine(), so that value is shown without a unit.
        if (humidity.equals(CommonConstant.getEmptyLine())) {
            mTvHumidityUnit.setVisibility(View.GONE);
        } else mTvHumidityUnit.setVisibility(View.VISIBLE);
        mTvHumidityValue.setText(humidity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isShow is updated before polling is started or stopped, so onResume and onPause see the
        // new state.
        isShow = !hidden;
        handleNetWorkRequest(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFirst) {
            mIsFirst = false;
            return;
        }
        // Resuming while shown posts an immediate refresh, which also restarts the 6000 ms chain.
        if (isShow) handleNetWorkRequest(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while shown clears every pending message and ends the chain; a hidden fragment
        // was already stopped in onHiddenChanged.
        if (isShow) handleNetWorkRequest(true);
    }

    /**
     * 请求定时处理，减少页面不显示的请求开销
     */
    private void handleNetWorkRequest(boolean isStop) {
        if (isStop) {
            // A null token removes all callbacks and messages on the handler, not just
            // MSG_NETWORK_REQUEST.
            mWeakHandler.removeCallbacksAndMessages(null);
        } else {
            mWeakHandler.sendEmptyMessage(MSG_NETWORK_REQUEST);
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.release();
        // Only the first child of the scenes list is checked for an AirOptAnimView, whose
        // animation is cleared before the view goes; getChildAt returns null when no item is laid
        // out.
        View view = mScenesLayoutManager.getChildAt(0);
        if(view!=null){
            AirOptAnimView animView = (AirOptAnimView) view.findViewById(R.id.fl_air_opt_anim);
            if (animView != null) animView.clearAnim();
        }
        super.onDestroyView();
    }

    @Override
    public void onDeviceEvent(AirBindDeviceBean.DeviceInfo deviceInfo) {
        //设备item点击事件，跳转相应的WEBVIEW或DCERV
        String deviceId = deviceInfo.getDeviceId();
        AirBindDeviceBean.Device device = deviceInfo.getParams();
        String deviceName = device.getDeviceName();
        String deviceMNO = device.getDeviceMNO();
        String devSubTypeId = device.getDevSubTypeId();
        String sessionId = AccountInfo.getInstance().getSessionId();
        Intent intent = new Intent();
        boolean anim = false;
        // Sub-type ids containing DCERV or MIDERV open DcervStartActivity with the device extras,
        // set ControlUtil.isAirOptInto, and suppress the transition; every other device opens a
        // web page.
        if (devSubTypeId.contains("DCERV") || devSubTypeId.contains("MIDERV")) {
            anim = true;
            intent.setClass(mActivity, DcervStartActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("device_name", deviceName);
            intent.putExtra("sub_type_id", devSubTypeId);
            intent.putExtra("type", deviceMNO);
            ControlUtil.isAirOptInto = true;
        } else {
            // The area is the piece of the device id after the first underscore, for example an id
            // "a_b_c" gives "b", and it becomes a segment of the page path.
            String area = deviceId.split("_")[1];
            //业务CA相关WEBVIEW UI
            String str = Common.IPAddress + "ca/cn/" + area + "/" + devSubTypeId + "/index.html?deviceId="
                    + deviceId + "&usrId=" + AccountInfo.getInstance().getUsrId() + "&" + sessionId + "&devType=" + deviceMNO + "&deviceName=" + Util.toUtf8String(deviceName);
            intent.setClass(mActivity, WebViewActivity.class);
            intent.putExtra("web_url", str);
            intent.putExtra("isAirOpt", true);
        }
        mActivity.startActivity(intent);
        // overridePendingTransition(0, 0) right after startActivity removes the open animation,
        // but only for the native control screen.
        if (anim) mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Reaches the fragment through getReference and does nothing when that returns null; only
     * MSG_NETWORK_REQUEST leads to refreshData.
     */
    private static class IntelligentWeakHandler extends WeakHandler<AirIntelligentFragment> {

        public IntelligentWeakHandler(AirIntelligentFragment reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AirIntelligentFragment reference = getReference();
            if (reference == null) {
                return;
            }
            if (msg.what == MSG_NETWORK_REQUEST) {
                //网络请求定时
                reference.refreshData();
            }
        }
    }
}

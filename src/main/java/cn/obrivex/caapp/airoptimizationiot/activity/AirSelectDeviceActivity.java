/*
 * Shows a sliding sheet for picking devices and returns the chosen ones to the caller. onCreate
 * binds the views, connects the tabs to the ViewPager, seeds the selected-id set from the intent
 * and asks the presenter for rooms. showRoomList then triggers the device fetch, and
 * showDeviceList fills the pager. Each device toggle updates the shared id set, the confirm button
 * and the pager. Confirm hands the set to the presenter, whose callBackSelectDeviceList sets the
 * result and closes the screen.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirDeviceFragmentPagerAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.SelectDeviceAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirSelectDeviceContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirSelectDevicePresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.view.DragViewGroup;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AirSelectDeviceActivity extends AppCompatActivity implements AirSelectDeviceContract.View, SelectDeviceAdapter.OnDeviceClickListener {

    @Bind(R.id.tl_device_pos)
    TabLayout mTlDevicePos;
    @Bind(R.id.vp_content)
    ViewPager mVpContent;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;

    private AirDeviceFragmentPagerAdapter mPagerAdapter;
    private AirSelectDevicePresenter mPresenter;
    /**
     * An insertion-ordered set keeps ids unique and in the order they were passed in or picked,
     * which is the order handed to the presenter on confirm.
     */
    private Set<String> mSelectDeviceIdList = new LinkedHashSet<>();//已选中的id

    public AirSelectDeviceActivity() {
    }

    /**
     * 启动activity
     */
    public static void startAction(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, AirSelectDeviceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting for a result lets setResult in callBackSelectDeviceList reach the caller with
        // this requestCode; the slide-in pairs with the slide-out in onBackPressed.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /*保存已选中的设备id*/
    public void setSelectDeviceIdList(Set<String> list) {
        // A null argument is ignored, so the field is never null; a non-null set replaces the
        // current one by reference rather than being merged.
        if (list != null) {
            this.mSelectDeviceIdList = list;
        }
    }

    /*获取已选中的设备id*/
    public Set<String> getSelectDeviceIdList() {
        // Returns the live set that toggles modify.
        return mSelectDeviceIdList;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_select_device);
        StatusBarUtil.initTitleBar(this, true);
        // Binding must come before initView and initData, which both use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Dragging the sheet away closes it the same way as the back key, including the exit
        // animation.
        mFlDragLayout.setDismissListener(this::onBackPressed);
        mPagerAdapter = new AirDeviceFragmentPagerAdapter(getSupportFragmentManager());
        mVpContent.setAdapter(mPagerAdapter);
        mTlDevicePos.setupWithViewPager(mVpContent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without this key the button keeps its layout state and label until the first toggle.
            ArrayList<String> selectIdList = bundle.getStringArrayList("scenes_select_dev_id");
            if (selectIdList != null) {
                mSelectDeviceIdList.addAll(selectIdList);
                // Example: a list of a, b, a leaves two ids, so the button is enabled, white and
                // shows a count of 2.
                if (mSelectDeviceIdList.isEmpty()) {
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setTextColor(getResources().getColor(R.color.color_air_text_btn_disable));
                } else {
                    mBtnConfirm.setEnabled(true);
                    mBtnConfirm.setTextColor(getResources().getColor(R.color.white));
                }
                mBtnConfirm.setText("确定（已选设备：" + mSelectDeviceIdList.size() + "）");
            }
        }

        // The room fetch starts a chain: rooms arrive in showRoomList, which requests devices that
        // arrive in showDeviceList.
        mPresenter = new AirSelectDevicePresenter(this);
        mPresenter.obtainAllRoomList();
    }

    @OnClick({R.id.btn_confirm, R.id.ll_bg})
    public void onViewClicked(View view) {
        // Clicks that preventDoubleClick rejects are dropped, on top of the debouncing listener.
        if (ClickEventUtil.preventDoubleClick()) {
            switch (view.getId()) {
                case R.id.btn_confirm:
                    // 保存选择的设备
                    mPresenter.saveSelectDevice(mSelectDeviceIdList);
                    break;
                case R.id.ll_bg:
                    onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Background taps, drag dismissal and the result callback all close through here, so each
        // gets the slide-down exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // mPresenter is created in onCreate, so it is set by the time this runs.
        mPresenter.release();
    }

    @Override
    public void showRoomList(List<AirRoomInfoBean.RoomInfo> roomInfoList) {
        // 展示房间列表,获取设备列表
        mPagerAdapter.setRoomInfoList(roomInfoList);
        // Devices are requested only after the rooms are handed to the adapter.
        mPresenter.obtainDeviceData();
    }

    @Override
    public void showDeviceList(Map<String, List<AirBindDeviceBean.DeviceInfo>> deviceInfos) {
        // 展示房间下的设备列表
        mPagerAdapter.setDeviceInfoList(deviceInfos);
    }

    @Override
    public void callBackSelectDeviceList(List<AirScenesDev> selectDeviceList) {
        // 返回选择的设备列表
        if (selectDeviceList != null) {
            // With a null list no result is set, so the caller receives the default cancelled
            // result when the sheet closes.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // putParcelableArrayList needs an ArrayList, hence the copy; the caller reads it under
            // scenes_select_dev with result code 22.
            bundle.putParcelableArrayList("scenes_select_dev", new ArrayList<>(selectDeviceList));
            intent.putExtras(bundle);
            setResult(22, intent);
        }
        onBackPressed();
    }

    @Override
    public void onItemSelectedChanged(String devID) {
        // 选择或反选设备，确定按钮设置
        if (mSelectDeviceIdList.contains(devID)) {
            // A second click on a selected device deselects it, so two calls with the same id
            // leave the set as it was.
            mSelectDeviceIdList.remove(devID);
        } else {
            mSelectDeviceIdList.add(devID);
        }
        //按钮点亮
        if (mSelectDeviceIdList.isEmpty()) {
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setTextColor(getResources().getColor(R.color.color_air_text_btn_disable));
        } else {
            mBtnConfirm.setEnabled(true);
            mBtnConfirm.setTextColor(getResources().getColor(R.color.white));
        }
        mBtnConfirm.setText("确定（已选设备：" + mSelectDeviceIdList.size() + "）");
        // The toggled id is passed on so the pager can refresh its pages; this is skipped while
        // the adapter is not yet created.
        if (mPagerAdapter != null) {
            mPagerAdapter.refreshFragmentData(devID);
        }
    }
}

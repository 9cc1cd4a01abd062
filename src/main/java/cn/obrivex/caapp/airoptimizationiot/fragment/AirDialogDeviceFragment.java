/*
 * Shows, in a vertical list, the devices passed in the fragment arguments under
 * select_dev_all_data, with the host AirSelectDeviceActivity receiving device clicks. refresh
 * forwards the selected device id to the adapter so the list can redraw its selection.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirSelectDeviceActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.SelectDeviceAdapter;

import java.util.ArrayList;

/**
 * 空气拓场景 选择关联设备界面
 */
public class AirDialogDeviceFragment extends BaseFragment {

    /**
     * Null until initView runs, which is why refresh checks it.
     */
    private SelectDeviceAdapter mDeviceAdapter;
    @Bind(R.id.rv_deivice_lsit)
    RecyclerView mRvDeviceList;




    @Override
    protected void initViewAndEvent() {
        initView();
        initData();
    }



    private void initView() {
        //设置属性
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mDeviceAdapter = new SelectDeviceAdapter(mActivity);
        // The host activity must be an AirSelectDeviceActivity, otherwise this cast throws.
        mDeviceAdapter.setOnDeviceClickListener((AirSelectDeviceActivity)mActivity);
        mRvDeviceList.setAdapter(mDeviceAdapter);

    }

    private void initData() {
        // Arguments must be set before the fragment is created; a missing list leaves the adapter
        // empty.
        ArrayList deviceList = getArguments().getParcelableArrayList("select_dev_all_data");
        if(deviceList != null){
            mDeviceAdapter.setDataList(deviceList);
        }
    }

    /**
     * Data comes only from the arguments; a bundle passed here is ignored.
     */
    @Override
    public void setBundle(Bundle bundle) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_device_list;
    }







    public void refresh(String selectedDevId) {
        if(mDeviceAdapter != null){
            mDeviceAdapter.refreshSelectedChanged(selectedDevId);
        }
    }


}

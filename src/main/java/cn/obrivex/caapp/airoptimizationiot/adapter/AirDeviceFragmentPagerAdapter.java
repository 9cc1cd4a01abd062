/*
 * Pages through rooms and gives each room a device-picking fragment filled with that room's
 * devices, found in a map by room name. setRoomInfoList must be called before setDeviceInfoList,
 * which builds one fragment per room in room order. Page titles come from the same room list, so
 * both lists share indexes. refreshFragmentData passes a devices string to every built fragment.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.fragment.AirDialogDeviceFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AirDeviceFragmentPagerAdapter  extends FragmentPagerAdapter {

    private volatile List<AirDialogDeviceFragment> mFragmentList = new LinkedList<>();
    private List<AirRoomInfoBean.RoomInfo> mRoomInfoList;
    private Map<String, List<AirBindDeviceBean.DeviceInfo>> mDeviceMap;

    public AirDeviceFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setRoomInfoList(List<AirRoomInfoBean.RoomInfo> roomInfoList) {
        mRoomInfoList = roomInfoList;
    }

    /**
     * Each call appends fragments rather than replacing them, so calling it twice doubles the
     * pages. Every room name must map to a non-null list, since that list is copied into an
     * ArrayList for the bundle.
     */
    public void setDeviceInfoList(Map<String, List<AirBindDeviceBean.DeviceInfo>> deviceInfoList) {
        mDeviceMap = deviceInfoList;
        for (int i = 0; i < mRoomInfoList.size(); i++) {
            List<AirBindDeviceBean.DeviceInfo> deviceList = mDeviceMap.get(mRoomInfoList.get(i).getRoomName());
            AirDialogDeviceFragment airDialogDeviceFragment = new AirDialogDeviceFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("select_dev_all_data", new ArrayList<>(deviceList));
            airDialogDeviceFragment.setArguments(bundle);
            mFragmentList.add(airDialogDeviceFragment);
        }
        notifyDataSetChanged();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String roomName = mRoomInfoList.get(position).getRoomName();
        // Names longer than four characters are cut to their first four plus "...", so a
        // six-character name shows four characters and the ellipsis.
        if (roomName.length() > 4) {
            roomName = roomName.substring(0, 4) + "...";
        }
        return roomName;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    public void refreshFragmentData(String devices) {
        if (mFragmentList == null || mFragmentList.isEmpty()) {
            return;
        }
        for (AirDialogDeviceFragment fragment : mFragmentList) {
            if (fragment != null) {
                fragment.refresh(devices);
            }
        }
    }
}

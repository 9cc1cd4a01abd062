/*
 * Loads the family's rooms and bound devices for a device picker, and turns a set of chosen device
 * ids into scene entries. obtainAllRoomList stores the room list with a leading whole-house entry.
 * obtainDeviceData keeps only devices whose sub type id contains an entry of DeviceManager's air
 * list, then handleDeviceList groups them by room using that stored room list, so rooms must be
 * loaded before devices arrive. saveSelectDevice builds scene devices from the stored device list
 * off the main thread. Every request goes into one CompositeSubscription that release clears.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import android.text.TextUtils;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonConstant;
import cn.obrivex.caapp.airoptimizationiot.utils.DeviceFeatureManager;
import cn.obrivex.caapp.airoptimizationiot.utils.DeviceManager;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AirSelectDevicePresenter implements AirSelectDeviceContract.Presenter {
    /**
     * Set from the room response and read again when devices arrive; after a load, the whole-house
     * entry sits at index 0.
     */
    private volatile List<AirRoomInfoBean.RoomInfo> mRoomInfoList;//存放房间信息
    /**
     * Filtered device list from the last obtainDeviceData; saveSelectDevice looks selected ids up
     * here, so it needs a finished device load.
     */
    private List<AirBindDeviceBean.DeviceInfo> mAllDevList;
    private AirSelectDeviceContract.View mView;
    private CompositeSubscription mCompositeSubscription;
    private RetrofitHelper mRetrofitHelper;

    public AirSelectDevicePresenter(AirSelectDeviceContract.View view) {
        mView = view;
        mCompositeSubscription = new CompositeSubscription();
        mRetrofitHelper = RetrofitHelper.getInstance();
    }

    @Override
    public void obtainAllRoomList() {
        Map<String, Object> map = new LinkedHashMap<>();
        String familyId = AccountInfo.getInstance().getFamilyId();
        // A null or empty family id is sent as "0"; usrId and realFamilyId are sent exactly as
        // AccountInfo returns them.
        familyId = TextUtils.isEmpty(familyId) ? "0" :familyId;
        map.put(CommonConstant.POST_USR_ID, AccountInfo.getInstance().getUsrId());
        map.put(CommonConstant.POST_FAMILY_ID, familyId);
        map.put(CommonConstant.POST_REAL_FAMILY_ID, AccountInfo.getInstance().getRealFamilyId());
        Subscription subscribe = mRetrofitHelper.getRoomList(map)
                .subscribe(RxUtil.createDefaultSubscriber(bean -> {
                    // The returned list is changed in place: a whole-house room with id -1,
                    // selected by default, is put in front, so rooms [A, B] become [全屋, A, B].
                    mRoomInfoList = bean.getRoomList();
                    AirRoomInfoBean.RoomInfo roomInfoApp = new AirRoomInfoBean.RoomInfo();//添加全屋选项
                    roomInfoApp.setRoomName("全屋");
                    roomInfoApp.setRoomId("-1");
                    roomInfoApp.setSelect(true);
                    mRoomInfoList.add(0, roomInfoApp);
                    mView.showRoomList(mRoomInfoList);
                }));
        mCompositeSubscription.add(subscribe);
    }

    @Override
    public void obtainDeviceData() {
        Map<String, Object> map = new LinkedHashMap<>();
        String familyId = AccountInfo.getInstance().getFamilyId();
        familyId = TextUtils.isEmpty(familyId) ? "0" :familyId;
        map.put(CommonConstant.POST_USR_ID, AccountInfo.getInstance().getUsrId());
        map.put(CommonConstant.POST_FAMILY_ID, familyId);
        map.put(CommonConstant.POST_REAL_FAMILY_ID, AccountInfo.getInstance().getRealFamilyId());
        Subscription subscribe = mRetrofitHelper.usrGetBindDevInfo(map)
                .map(bean -> {
                    List<AirBindDeviceBean.DeviceInfo> devList = bean.getDevList();
                    // A device is kept when its sub type id contains any entry of this list as a
                    // substring; the inner break stops it being added twice when several entries
                    // match, and devices matching none are dropped.
                    List<String> list = DeviceManager.obtainAirOptSubTypeList();
                    List<AirBindDeviceBean.DeviceInfo> devListFilter = new LinkedList<>();
                    String devSubTypeId = null;
                    for (AirBindDeviceBean.DeviceInfo deviceInfo : devList) {
                        devSubTypeId = deviceInfo.getParams().getDevSubTypeId();
                        for (String item : list) {
                            if (devSubTypeId.contains(item)) {
                                devListFilter.add(deviceInfo);
                                break;
                            }
                        }
                    }
                    // The filtered list replaces the response's list, so handleDeviceList only
                    // sees the air devices.
                    bean.setDevList(devListFilter);
                    return bean;
                })
                .subscribe(RxUtil.createDefaultSubscriber(bean -> handleDeviceList(bean.getDevList())));
        mCompositeSubscription.add(subscribe);
    }

    @Override
    public void saveSelectDevice(Set<String> selectIds) {
        // Builds the selection on a computation thread and delivers it on the main thread, where
        // the view callback runs.
        Subscription subscribe = Observable.create(subscriber-> {
            try {
                List<AirScenesDev> listSelectDevice = new LinkedList();
                AirBindDeviceBean.Device deviceParam = null;
                AirScenesDev airScenesDev;
                for (String selectId : selectIds) {
                    // For each selected id only the first device with that id is used; ids with no
                    // match add nothing, so the output can be shorter than the set, and its order
                    // follows the set's iteration order.
                    for (AirBindDeviceBean.DeviceInfo deviceInfo : mAllDevList) {
                        if (deviceInfo.getDeviceId().equals(selectId)) {
                            deviceParam = deviceInfo.getParams();
                            airScenesDev = new AirScenesDev();
                            airScenesDev.setDevTypeImgUrl(deviceParam.getImgUrl());
                            airScenesDev.setHouseName(deviceParam.getRoomName());
                            airScenesDev.setDeviceName(deviceParam.getDeviceName());
                            airScenesDev.setDevSubTypeId(deviceParam.getDevSubTypeId());
                            airScenesDev.setDeviceId(selectId);
                            // New entries get fixed defaults: item id -1, action 0, remaining time
                            // 01:00, and the status DeviceFeatureManager gives for the sub type.
                            airScenesDev.setItemId(-1);
                            airScenesDev.setAction(0);
                            airScenesDev.setRemainTime("01:00");
                            airScenesDev.setStatus(DeviceFeatureManager.getDevDefaultStatus(deviceParam.getDevSubTypeId()));
                            listSelectDevice.add(airScenesDev);
                            break;
                        }
                    }
                }
                subscriber.onNext(listSelectDevice);
                subscriber.onCompleted();
            } catch (Exception ex) {
                // Exceptions thrown while building, such as when mAllDevList is still null, are
                // passed to onError instead of onNext.
                subscriber.onError(ex);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtil.createDefaultSubscriber(listDevInfo -> mView.callBackSelectDeviceList((List<AirScenesDev>) listDevInfo)));
        mCompositeSubscription.add(subscribe);
    }


    /**
     * 处理获取到的设备数据，根据房间信息将设备进行分组
     * @param listAllDev
     */
    private void handleDeviceList(List<AirBindDeviceBean.DeviceInfo> listAllDev) {
        mAllDevList = listAllDev;
        String roomName;
        Map<String, List<AirBindDeviceBean.DeviceInfo>> mResultMap = new LinkedHashMap<>();
        List<AirBindDeviceBean.DeviceInfo> listDev;
        // Each room, in stored order, becomes one map entry keyed by its name; the whole-house
        // name gets every device, other rooms get devices whose room name equals theirs. Example:
        // d1 in A and d2 in B with rooms [全屋, A, B, C] give {全屋:[d1,d2], A:[d1], B:[d2], C:[]}.
        for (AirRoomInfoBean.RoomInfo roomInfo : mRoomInfoList) {
            roomName = roomInfo.getRoomName();
            listDev = new LinkedList<>();
            if ("全屋".equals(roomName)) {
                listDev.addAll(mAllDevList);
            } else {
                for (AirBindDeviceBean.DeviceInfo deviceInfo : mAllDevList) {
                    if (roomName.equals(deviceInfo.getParams().getRoomName())) {
                        listDev.add(deviceInfo);
                    }
                }
            }
            // A repeated room name overwrites the earlier list but keeps its first position in the
            // LinkedHashMap.
            mResultMap.put(roomInfo.getRoomName(), listDev);
        }
        mView.showDeviceList(mResultMap);
    }

    public void release() {
        // clear unsubscribes all pending requests yet keeps the composite usable, so loads can be
        // started again after release.
        mCompositeSubscription.clear();
    }
}

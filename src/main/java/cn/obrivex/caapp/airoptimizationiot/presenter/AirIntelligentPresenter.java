/*
 * Loads scenes, rooms and bound devices for the current account through RetrofitHelper, keeps only
 * devices whose sub-type matches DeviceManager's list, groups them by room and derives per-room
 * air values for the view. obtainRoomInfoData fills mRoomInfoList, which handleDeviceList walks
 * later, so rooms should be loaded before devices for the grouping to have entries. Device results
 * pass from obtainDeviceData or refreshDeviceData through handleDeviceList to handleRoomData,
 * whose calculation runs on a computation thread. The refresh methods update the view only when
 * the new result differs from the stored bean, and release() cancels every request held in one
 * CompositeSubscription.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import android.text.TextUtils;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomValueBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonConstant;
import cn.obrivex.caapp.airoptimizationiot.utils.DeviceManager;
import cn.obrivex.caapp.airoptimizationiot.utils.ValueCalculationTool;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AirIntelligentPresenter implements AirIntelligentContract.Presenter {
    private AirIntelligentContract.View mView;
    private RetrofitHelper mRetrofitHelper;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Set false by the first handleDeviceList run, so showRoomInfo reaches the view once while
     * device lists and values are pushed on every run.
     */
    private boolean isFirstRequest = true;
    /**
     * Copied in handleRoomData before use on a computation thread. After loading, index 0 is
     * always the synthetic "全屋" entry.
     */
    private volatile List<AirRoomInfoBean.RoomInfo> mRoomInfoList = new ArrayList<>();

    /**
     * Returns the live list, not a copy; obtainRoomInfoData clears and refills it in place, so
     * holders see those changes.
     */
    public List<AirRoomInfoBean.RoomInfo> getRoomInfoList() {
        return mRoomInfoList;
    }

    /**
     * Filtered device list from the latest load; it is null while obtainDeviceData waits for its
     * response, which handleDeviceList treats like an empty list.
     */
    private volatile List<AirBindDeviceBean.DeviceInfo> mDevList;
    /**
     * Last scenes bean delivered; refreshScenesData compares against it and does nothing until
     * obtainScenesData has set it once.
     */
    private volatile AirScenesListBean mLocalScenesListBean;
    /**
     * Last filtered device bean; refreshDeviceData compares against it the same way, so it only
     * acts after obtainDeviceData has succeeded once.
     */
    private volatile AirBindDeviceBean mLocalBindDeviceBean;

    public AirIntelligentPresenter(AirIntelligentContract.View view) {
        this.mView = view;
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void obtainScenesData() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        Subscription subscription = mRetrofitHelper.airDevGetScenesList(map)
                .subscribe(RxUtil.createDefaultSubscriber(
                        scenesList -> {
                            // Stored before showing so a later refreshScenesData has a baseline to
                            // compare with.
                            mLocalScenesListBean = scenesList;
                            List<AirScenesListBean.Scenes> list = scenesList.getScenesList();
                            mView.showScenesList(list);
                        },
                        throwable -> {
                            mView.showDialog(throwable.getMessage());
                        }
                ));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取房间
     */
    @Override
    public void obtainRoomInfoData() {
        Map<String, Object> map = new LinkedHashMap<>();
        // An empty or null family id is sent as "0" rather than left out; obtainDeviceData and
        // refreshDeviceData apply the same rule.
        String familyId = AccountInfo.getInstance().getFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            familyId = "0";
        }
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("familyId", familyId);
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        // On failure only the dialog is dismissed, and mRoomInfoList keeps its previous content.
        Subscription subscription = mRetrofitHelper.getRoomList(map)
                .subscribe(RxUtil.createDefaultSubscriber(
                        roomInfoBean -> {
                            // Clearing first keeps a repeated load from duplicating rooms; the
                            // whole-house entry gets id "-1" and starts selected.
                            mRoomInfoList.clear();
                            List<AirRoomInfoBean.RoomInfo> roomList = roomInfoBean.getRoomList();
                            AirRoomInfoBean.RoomInfo mRoomInfo = new AirRoomInfoBean.RoomInfo();
                            // handleDeviceList matches this exact name to give the entry every
                            // device, so renaming it here breaks that grouping.
                            mRoomInfo.setRoomName("全屋");
                            mRoomInfo.setRoomId("-1");
                            mRoomInfo.setSelect(true);
                            mRoomInfoList.add(mRoomInfo);
                            mRoomInfoList.addAll(roomList);
                        },
                        throwable -> mView.dialogDismiss()
                ));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取设备
     */
    @Override
    public void obtainDeviceData() {
        // Reset to null until the new response arrives; handleDeviceList treats null like an empty
        // list.
        mDevList = null;
        Map<String, Object> map = new LinkedHashMap<>();
        String familyId = AccountInfo.getInstance().getFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            familyId = "0";
        }
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("familyId", familyId);
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        Subscription subscription = mRetrofitHelper.usrGetBindDevInfo(map)
                .map(airBindDeviceBean -> {
                            List<AirBindDeviceBean.DeviceInfo> devList = airBindDeviceBean.getDevList();
                            List<String> list = DeviceManager.obtainAirOptSubTypeList();
                            List<AirBindDeviceBean.DeviceInfo> mList = new LinkedList<>();
                            for (AirBindDeviceBean.DeviceInfo deviceInfo : devList) {
                                String devSubTypeId = deviceInfo.getParams().getDevSubTypeId();
                                for (String s : list) {
                                    if (devSubTypeId.contains(s)) {
                                        mList.add(deviceInfo);
                                        break;
                                    }
                                }
                            }
                            airBindDeviceBean.setDevList(mList);
                            return airBindDeviceBean;
                        }
                )
                .subscribe(RxUtil.createDefaultSubscriber(
                        airBindDeviceBean -> {
                            // Both the bean and its list are stored before grouping, because
                            // handleDeviceList reads mDevList rather than a parameter.
                            mLocalBindDeviceBean = airBindDeviceBean;
                            mDevList = airBindDeviceBean.getDevList();
                            handleDeviceList();
                        },
                        throwable -> mView.dialogDismiss()
                ));

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void refreshScenesData() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        Subscription subscription = mRetrofitHelper.airDevGetScenesList(map)
                .subscribe(RxUtil.createDefaultSubscriber(
                        scenesList -> {
                            if (mLocalScenesListBean != null && !mLocalScenesListBean.equals(scenesList)) {
                                mLocalScenesListBean = scenesList;
                                mView.showScenesList(scenesList.getScenesList());
                            }
                        },
                        throwable -> {
                            mView.showDialog(throwable.getMessage());
                        }
                ));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void refreshDeviceData() {
        Map<String, Object> map = new LinkedHashMap<>();
        String familyId = AccountInfo.getInstance().getFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            familyId = "0";
        }
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("familyId", familyId);
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        Subscription subscription = mRetrofitHelper.usrGetBindDevInfo(map)
                .map(airBindDeviceBean -> {
                            List<AirBindDeviceBean.DeviceInfo> devList = airBindDeviceBean.getDevList();
                            List<String> list = DeviceManager.obtainAirOptSubTypeList();
                            List<AirBindDeviceBean.DeviceInfo> mList = new LinkedList<>();
                            for (AirBindDeviceBean.DeviceInfo deviceInfo : devList) {
                                String devSubTypeId = deviceInfo.getParams().getDevSubTypeId();
                                for (String s : list) {
                                    if (devSubTypeId.contains(s)) {
                                        mList.add(deviceInfo);
                                        break;
                                    }
                                }
                            }
                            airBindDeviceBean.setDevList(mList);
                            return airBindDeviceBean;
                        }
                )
                .subscribe(RxUtil.createDefaultSubscriber(
                        airBindDeviceBean -> {
                            // Skips the update when nothing was loaded yet or the filtered result
                            // equals the stored bean; otherwise it reruns the grouping and the
                            // value calculation.
                            if (mLocalBindDeviceBean != null && !mLocalBindDeviceBean.equals(airBindDeviceBean)) {
                                mLocalBindDeviceBean = airBindDeviceBean;
                                mDevList = airBindDeviceBean.getDevList();
                                handleDeviceList();
                            }
                        }
                ));
        mCompositeSubscription.add(subscription);
    }


    /**
     * 处理设备列表，按房间归类
     */
    private void handleDeviceList() {
        if (mRoomInfoList == null) {
            mView.dialogDismiss();
            return;
        }
        // LinkedHashMap keeps keys in the order of mRoomInfoList, so the view and handleRoomData
        // see rooms in list order. Rooms with the same name share one key, the later one
        // overwriting the earlier.
        Map<String, List<AirBindDeviceBean.DeviceInfo>> mResultMap = new LinkedHashMap<>();

        for (AirRoomInfoBean.RoomInfo roomInfo : mRoomInfoList) {
            String roomName = roomInfo.getRoomName();
            // With no devices each room still gets an empty list, so every room name appears in
            // the map.
            if (mDevList == null || mDevList.isEmpty()) {
                mResultMap.put(roomName, new ArrayList<>());
                continue;
            }
            List<AirBindDeviceBean.DeviceInfo> mList = new LinkedList<>();
            // The whole-house entry collects every device and is the only room whose devCount is
            // set here; for example 5 filtered devices give it devCount 5 and a 5-element list.
            if ("全屋".equals(roomName)) {
                mList.addAll(mDevList);
                roomInfo.setDevCount(mDevList.size());
            } else {
                // Other rooms take devices whose params room name equals theirs exactly; a device
                // naming a room not in the list appears only under the whole-house entry.
                for (AirBindDeviceBean.DeviceInfo deviceInfo : mDevList) {
                    String roomName1 = deviceInfo.getParams().getRoomName();
                    if (roomName.equals(roomName1)) {
                        mList.add(deviceInfo);
                    }
                }
            }
            mResultMap.put(roomName, mList);
        }
        if (isFirstRequest) {
            isFirstRequest = false;
            mView.showRoomInfo(mRoomInfoList);
        }
        // The device map is shown and the dialog dismissed before the value calculation starts, so
        // values arrive later through showRoomValueInfo.
        mView.showDeviceList(mResultMap);
        mView.dialogDismiss();
        handleRoomData(mResultMap);
    }

    /**
     * 处理每个房间的值信息
     */
    private void handleRoomData(Map<String, List<AirBindDeviceBean.DeviceInfo>> resultMap) {
        // Runs on a computation thread over a copy of mRoomInfoList taken here. Results are
        // delivered on the main thread.
        List<AirRoomInfoBean.RoomInfo> roomList = new ArrayList<>(mRoomInfoList);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Map<String, AirRoomValueBean>>() {
            @Override
            public void call(Subscriber<? super Map<String, AirRoomValueBean>> subscriber) {
                // Values are keyed by room name like resultMap; a room with no key there passes
                // null to ValueCalculationTool.
                Map<String, AirRoomValueBean> mValueMap = new LinkedHashMap<>();
                try {
                    for (int i = 0; i < roomList.size(); i++) {
                        String roomName = roomList.get(i).getRoomName();
                        int calculationPM25 = ValueCalculationTool.calculationPM25(resultMap.get(roomName));
                        int calculationTemp = ValueCalculationTool.calculationTemp(resultMap.get(roomName));
                        int calculationHumidity = ValueCalculationTool.calculationHumidity(resultMap.get(roomName));
                        AirRoomValueBean mValueBean = new AirRoomValueBean();
                        String emptyLine = CommonConstant.getEmptyLine();
                        // A PM2.5 result of -1 fills both the rating and the value with the
                        // placeholder from CommonConstant.getEmptyLine(). Otherwise the rating is
                        // "优" up to 75, "中" from 76 to 150 and "差" above, e.g. 75 gives "优", 120
                        // gives "中", 151 gives "差", with the number itself as pmValue.
                        if (calculationPM25 == -1) {
                            mValueBean.setAirOpt(emptyLine);
                            mValueBean.setPmValue(emptyLine);
                        } else {
                            if (calculationPM25 <= 75) {
                                mValueBean.setAirOpt("优");
                            } else if (calculationPM25 > 75 && calculationPM25 <= 150) {
                                mValueBean.setAirOpt("中");
                            } else {
                                mValueBean.setAirOpt("差");
                            }
                            mValueBean.setPmValue(String.valueOf(calculationPM25));
                        }

                        // Temperature uses 255, not -1, as its placeholder case; any other value
                        // gets a degree sign, e.g. 22 becomes "22°".
                        if (calculationTemp == 255) {
                            mValueBean.setTemperature(emptyLine);
                        } else {
                            mValueBean.setTemperature(calculationTemp + "°");
                        }

                        // Humidity is shown as a bare number, e.g. 45 becomes "45", or as the
                        // placeholder for -1.
                        if (calculationHumidity == -1) {
                            mValueBean.setHumidity(emptyLine);
                        } else {
                            mValueBean.setHumidity(String.valueOf(calculationHumidity));
                        }
                        mValueMap.put(roomName, mValueBean);
                    }
                    subscriber.onNext(mValueMap);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, AirRoomValueBean>>() {
                    @Override
                    public void call(Map<String, AirRoomValueBean> mValueMap) {
                        mView.showRoomValueInfo(mValueMap);
                    }
                }, throwable -> {
                    // Room values are left as they are when computation fails.
                });
        // Added like the network calls, so release() also cancels a pending calculation.
        mCompositeSubscription.add(subscription);
    }


    /**
     * Unsubscribes every pending request and calculation; CompositeSubscription.clear leaves the
     * composite usable, so loads can start again afterwards.
     */
    public void release() {
        mCompositeSubscription.clear();
    }

}

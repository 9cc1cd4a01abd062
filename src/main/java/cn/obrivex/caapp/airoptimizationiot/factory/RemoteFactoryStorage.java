/*
 * Fetches air-optimization data from the remote service through RetrofitHelper and passes each
 * result, or the failure, to the matching FactoryStorage callback. Each method builds a request
 * parameter map, usually filled from the AccountInfo singleton at call time, and subscribes to the
 * RetrofitHelper observable. It then registers the resulting Subscription in the
 * CompositeSubscription given to the constructor, so the owner of that composite can cancel
 * requests that are still pending. getBindDevInfo and getProductList filter the response in a map
 * step, so the callback only sees the reduced bean.
 */
package cn.obrivex.caapp.airoptimizationiot.factory;

import android.text.TextUtils;

import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDevBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.utils.DeviceManager;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class RemoteFactoryStorage implements FactoryStorage {
    /**
     * Taken from the RetrofitHelper singleton, so every instance of this class sends requests
     * through the same helper.
     */
    private RetrofitHelper mRetrofitHelper;
    /**
     * Supplied by the caller and never created or cleared here; unsubscribing it is the caller's
     * job and also stops callbacks from requests that have not answered yet.
     */
    private CompositeSubscription mCompositeSubscription;

    public RemoteFactoryStorage(CompositeSubscription compositeSubscription){
        mRetrofitHelper = RetrofitHelper.getInstance();
        this.mCompositeSubscription = compositeSubscription;
    }

    @Override
    public void getExplorePageInfo(final FactoryStorage.ExplorePageInfoCallback callback) {
        // Sends no parameters, and the response bean reaches the callback unchanged.
        Subscription subscription = mRetrofitHelper.airDevGetExplorePageInfo()
                .subscribe(RxUtil.createDefaultSubscriber(new Action1<AirExploreBean>() {
                    @Override
                    public void call(AirExploreBean authenBean) {
                        callback.onResultSuccess(authenBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onResultError(throwable);
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getScenesList(final FactoryStorage.ScenesListCallback callback) {
        // LinkedHashMap keeps the keys in insertion order; the user id is read when the method
        // runs, so it reflects the account logged in at that moment.
        Map params = new LinkedHashMap();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        Subscription subscription = mRetrofitHelper.airDevGetScenesList(params)
                .subscribe(RxUtil.createDefaultSubscriber(new Action1<AirScenesListBean>() {
                    @Override
                    public void call(AirScenesListBean airScenesListBean) {
                        callback.onResultSuccess(airScenesListBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onResultError(throwable);
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getScenesDevList(int id, final FactoryStorage.ScenesDevListCallback callback) {
        Map params = new LinkedHashMap();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        // The int id is autoboxed into the raw map next to the user id.
        params.put("id", id);
        Subscription subscription = mRetrofitHelper.airDevGetScenesDevs(params)
                .subscribe(RxUtil.createDefaultSubscriber(new Action1<AirScenesDevBean>() {
                    @Override
                    public void call(AirScenesDevBean airScenesDevBean) {
                        callback.onResultSuccess(airScenesDevBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onResultError(throwable);
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getRoomList(final FactoryStorage.RoomListCallback callback) {
        Map params = new LinkedHashMap();
        String familyId = AccountInfo.getInstance().getFamilyId();
        // TextUtils.isEmpty is true for both null and "", so either one is sent as "0";
        // realFamilyId is sent as it is, with no such fallback.
        if(TextUtils.isEmpty(familyId)){
            familyId = "0";
        }
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("familyId", familyId);
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        Subscription subscription = mRetrofitHelper.getRoomList(params)
                .subscribe(RxUtil.createDefaultSubscriber(new Action1<AirRoomInfoBean>() {
                    @Override
                    public void call(AirRoomInfoBean airRoomInfoBean) {
                        callback.onResultSuccess(airRoomInfoBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onResultError(throwable);
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getBindDevInfo(final FactoryStorage.BindDevListCallback callback) {
        Map params = new LinkedHashMap();
        String familyId = AccountInfo.getInstance().getFamilyId();
        // Same family id fallback as getRoomList, so both requests send identical parameters.
        if(TextUtils.isEmpty(familyId)){
            familyId = "0";
        }
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("familyId", familyId);
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        Subscription subscription = mRetrofitHelper.usrGetBindDevInfo(params)
                .map(new Func1<AirBindDeviceBean, AirBindDeviceBean>()
                {
                    @Override
                    public AirBindDeviceBean call(AirBindDeviceBean airBindDeviceBean)
                    {
                        List<AirBindDeviceBean.DeviceInfo> devList = airBindDeviceBean.getDevList();
                        List<String> subTypeList = DeviceManager.obtainAirOptSubTypeList();
                        // Matches are collected into a new list, so the list being iterated is
                        // never changed during the loop.
                        List<AirBindDeviceBean.DeviceInfo> airOptimiDevList = new LinkedList<>();
                        for(AirBindDeviceBean.DeviceInfo deviceInfo : devList)
                        {
                            String devSubTypeId = deviceInfo.getParams().getDevSubTypeId();
                            for(String devSubtypeId : subTypeList)
                            {
                                // contains is a substring test: with "12" in subTypeList, a device
                                // whose sub type id is "A12B" is kept.
                                if(devSubTypeId.contains(devSubtypeId))
                                {
                                    airOptimiDevList.add(deviceInfo);
                                    // Stopping at the first match adds a device once, even if
                                    // several entries match it.
                                    break;
                                }
                            }
                        }
                        // The same bean is changed in place and returned, so the callback receives
                        // the filtered list.
                        airBindDeviceBean.setDevList(airOptimiDevList);
                        return airBindDeviceBean;
                    }
                })
                .subscribe(RxUtil.createDefaultSubscriber(new Action1<AirBindDeviceBean>() {
                    @Override
                    public void call(AirBindDeviceBean airBindDeviceBean) {
                        callback.onResultSuccess(airBindDeviceBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onResultError(throwable);
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getProductList(String devId, final FactoryStorage.ProductListCallback callback) {
        // The devId argument is sent under the key devTypeId; a plain HashMap is enough because
        // there is only one key.
        Map params = new HashMap();
        params.put("devTypeId", devId);
        Subscription subscription = mRetrofitHelper.airDevGetDevList(params)
                .map(new Func1<AirProductListBean, AirProductListBean>() {
                    @Override
                    public AirProductListBean call(AirProductListBean airProductListBean) {
                        List<AirProductListBean.SubListBean> devList = airProductListBean.getDevList();
                        for(AirProductListBean.SubListBean subListBean : devList)
                        {
                            // Removing through the iterator, not through the list inside a
                            // for-each, avoids a ConcurrentModificationException. A group stays in
                            // devList even if all of its products are removed.
                            Iterator<AirProductBean> iterator = subListBean.getList().iterator();
                            while(iterator.hasNext())
                            {
                                AirProductBean airProductBean = iterator.next();
                                // Products whose detail URL is null or empty are dropped; all
                                // others keep their original order.
                                if(TextUtils.isEmpty(airProductBean.getDevDetailUrls()))
                                {
                                    iterator.remove();
                                }
                            }
                        }
                        return airProductListBean;
                    }
                })
                .subscribe(RxUtil.createDefaultSubscriber(new Action1<AirProductListBean>() {
                    @Override
                    public void call(AirProductListBean airProductListBean) {
                        callback.onResultSuccess(airProductListBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onResultError(throwable);
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

}

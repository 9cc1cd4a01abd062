/*
 * Runs one scene: obtainDeviceList fetches the scene's devices and remembers its id, and
 * startScenes and stopScenes send that id to the server. A shared in-flight flag lets only one
 * start or stop request run at a time. A start or stop without an error object closes the screen;
 * request errors show their message in a dialog. All subscriptions are collected so release can
 * cancel them.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonConstant;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AirSelectScenesPresenter implements AirSelectScenesContract.Presenter {
    private CompositeSubscription mCompositeSubscription;
    private AirSelectScenesContract.View mView;
    private RetrofitHelper mRetrofitHelper;
    /**
     * Scene id from the last obtainDeviceList; start and stop send 0 if it was never called.
     */
    private int mScenesId;
    /**
     * True from the moment start or stop sends a request until its result or error arrives;
     * obtainDeviceList does not touch it.
     */
    private boolean mNetWorkRequesting = false;

    public AirSelectScenesPresenter(AirSelectScenesContract.View view) {
        mView = view;
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void obtainDeviceList(int scenesId) {
        mScenesId = scenesId;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(CommonConstant.POST_USR_ID, AccountInfo.getInstance().getUsrId());
        map.put(CommonConstant.POST_ID, scenesId);
        Subscription subscribe = mRetrofitHelper.airDevGetScenesDevs(map)
                .subscribe(RxUtil.createDefaultSubscriber(result-> {
                    List<AirScenesDev> resultList = new ArrayList<>();
                    // A null result shows an empty list; otherwise the server's list is passed on
                    // as is.
                    if (result != null) {
                        resultList = result.getScenesList();
                    }
                    mView.showDeviceList(resultList);
                }, e-> mView.showDialog(e.getMessage())));
        mCompositeSubscription.add(subscribe);
    }

    @Override
    public void startScenes() {
        // A tap while a start or stop is pending returns at once, so two quick taps send one
        // request.
        if (mNetWorkRequesting) return;
        mNetWorkRequesting = true;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(CommonConstant.POST_USR_ID, AccountInfo.getInstance().getUsrId());
        map.put(CommonConstant.POST_ID, mScenesId);
        Subscription subscribe = mRetrofitHelper.airDevScenesStart(map)
                .subscribe(RxUtil.createDefaultSubscriber(result-> {
                    // Closes only when the response has no error object; otherwise the flag is
                    // cleared and nothing is shown.
                    if (result.getError() == null) {
                        mView.exitActivity();
                    }
                    mNetWorkRequesting = false;
                }, e->{
                    // Clearing the flag on error lets a later start or stop go through.
                    mNetWorkRequesting = false;
                    mView.showDialog(e.getMessage());
                }));
        mCompositeSubscription.add(subscribe);
    }

    @Override
    public void stopScenes() {
        if (mNetWorkRequesting) return;
        mNetWorkRequesting = true;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(CommonConstant.POST_USR_ID, AccountInfo.getInstance().getUsrId());
        map.put(CommonConstant.POST_ID, mScenesId);
        Subscription subscribe = mRetrofitHelper.airDevScenesStop(map)
                .subscribe(RxUtil.createDefaultSubscriber(result-> {
                    if (result.getError() == null) {
                        mView.exitActivity();
                    }
                    mNetWorkRequesting = false;
                }, e->{
                    mNetWorkRequesting = false;
                    mView.showDialog(e.getMessage());
                }));
        mCompositeSubscription.add(subscribe);
    }

    public void release() {
        // Cancels pending requests; the composite stays usable for later calls.
        mCompositeSubscription.clear();
    }
}

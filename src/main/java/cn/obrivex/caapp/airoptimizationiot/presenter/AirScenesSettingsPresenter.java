/*
 * Loads, reorders and deletes the current account's scenes through RetrofitHelper, reporting
 * errors to the view as a dialog. Reordering sends the new position of every scene in the list as
 * one JSON body, while deletion is limited to one request at a time by mNetWorkRequesting. Every
 * request is kept in a CompositeSubscription that release() clears.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirPostSeqList;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.utils.GsonUtils;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AirScenesSettingsPresenter implements AirScenesSettingsContract.Presenter {
    private AirScenesSettingsContract.View mView;
    private RetrofitHelper mRetrofitHelper;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Guards deleteScenes only; loading and reordering ignore it.
     */
    private boolean mNetWorkRequesting = false;

    public AirScenesSettingsPresenter(AirScenesSettingsContract.View mView) {
        this.mView = mView;
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * 获取场景列表
     */
    @Override
    public void obtainScenesList() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        // Each call shows the full list from the server; nothing is cached in this presenter.
        Subscription subscription = mRetrofitHelper.airDevGetScenesList(map)
                .subscribe(RxUtil.createDefaultSubscriber(
                        airScenesListBean -> {
                            List<AirScenesListBean.Scenes> list = airScenesListBean.getScenesList();
                            mView.showScenesList(list);
                        },
                        throwable -> {
                            mView.showDialog(throwable.getMessage());
                        }
                ));
        mCompositeSubscription.add(subscription);
    }


    /**
     * 更新场景列表排序
     */
    @Override
    public void updateScenesSequence(List<AirScenesListBean.Scenes> scenesList) {
        // Positions are 1-based and follow the order of the given list, so [scene id 7, scene id
        // 3] becomes id 7 at sequence 1 and id 3 at sequence 2. Every scene is sent, not only the
        // ones that moved.
        AirPostSeqList mPostSeqList = new AirPostSeqList();
        List<AirPostSeqList.ScenesSequence> mList = new LinkedList<>();
        for (int i = 0; i < scenesList.size(); i++) {
            AirScenesListBean.Scenes mScenes = scenesList.get(i);
            AirPostSeqList.ScenesSequence mScenesSequence = new AirPostSeqList.ScenesSequence();
            mScenesSequence.setId(mScenes.getId());
            mScenesSequence.setSequence(i + 1);
            mList.add(mScenesSequence);
        }
        mPostSeqList.setSeqList(mList);
        // The body is sent as a JSON string built by GsonUtils rather than as a parameter map like
        // the other calls.
        String jsonString = GsonUtils.toJson(mPostSeqList);
        // A successful response changes nothing on screen; only failures reach the view through
        // showDialog.
        Subscription subscription = mRetrofitHelper.airDevUpdateScenesSequence(jsonString)
                .subscribe(RxUtil.createDefaultSubscriber(
                        baseResultBean -> baseResultBean.getError(),
                        throwable -> {
                            mView.showDialog(throwable.getMessage());
                        }
                ));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 删除场景
     */
    @Override
    public void deleteScenes(int id) {
        // While a delete is pending, further delete calls return without a request, so a double
        // tap sends one delete.
        if (mNetWorkRequesting) {
            return;
        }
        mNetWorkRequesting = true;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        Subscription subscription = mRetrofitHelper.airDevDeleteScenes(map)
                .subscribe(RxUtil.createDefaultSubscriber(
                        baseResultBean -> {
                            // The view removes the scene only when the response carries no error;
                            // the flag is reset either way so later deletes are allowed.
                            if (baseResultBean.getError() == null) {
                                mView.refreshAfterDel(id);
                            }
                            mNetWorkRequesting = false;
                        },
                        throwable -> {
                            mNetWorkRequesting = false;
                            mView.showDialog(throwable.getMessage());
                        }
                ));
        mCompositeSubscription.add(subscription);
    }

    public void release() {
        mCompositeSubscription.clear();
    }
}

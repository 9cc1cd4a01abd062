/*
 * Builds and saves a custom scene, either creating a new one or updating an existing one.
 * setCurrentScenes switches into edit mode and must come before the first addScenesDev, because
 * only in edit mode is the first device list copied as the original to compare against. Device
 * lists merge into mViewList, which the view redraws, and in edit mode each change recomputes in
 * the background the item ids of original devices that were removed. addScenes or editScenes
 * validate the state, serialize a request bean to JSON and post it; only one request runs at a
 * time, and subscriptions are held until release.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirPostAddScenes;
import cn.obrivex.caapp.airoptimizationiot.bean.AirPostEditScenes;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesListBean;
import cn.obrivex.caapp.airoptimizationiot.utils.DeviceFeatureManager;
import cn.obrivex.caapp.airoptimizationiot.utils.GsonUtils;
import cn.obrivex.caapp.airoptimizationiot.utils.IconComparedUtil;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AirAddScenesPresenter implements AirAddScenesContract.Presenter{
    public static final int MODE_ADD_SCENES = 0;
    public static final int MODE_EDIT_SCENES = 1;
    /**
     * These two codes are what showDialog receives: success after a response with no error, failed
     * for validation, server error or a thrown exception.
     */
    public static final int STATUS_SUCCESS = 17;
    public static final int STATUS_FAILED = 18;
    private AirAddScenesContract.View mView;
    private RetrofitHelper mRetrofitHelper;
    private CompositeSubscription mCompositeSubscription;
    private String mSceneName;
    /**
     * Logo id sent when no logo has been chosen or loaded.
     */
    private int mSceneLogoId = 1;
    /**
     * mViewList is the shown and submitted list; mOriginalList is the edit-mode snapshot of the
     * first list received and is not replaced afterwards.
     */
    private List<AirScenesDev> mViewList,mOriginalList;
    /**
     * Device ids of the list last passed to addScenesDev, minus any deleted since; getDevIdList
     * returns this list itself.
     */
    private ArrayList<String> mSelectedDevId = new ArrayList<>();
    /**
     * Rebuilt asynchronously by handleDelItem, and again from the current list by editScenes
     * before it is sent.
     */
    private int[] mDelItemIdArray;
    private int mSceneId;
    private int mCurrentMode = MODE_ADD_SCENES;//默认是添加场景
    /**
     * Set before a request starts and cleared on validation failure, on the response and on error,
     * so a second tap while a request is in flight does nothing.
     */
    private boolean mNetWorkRequesting = false;

    public AirAddScenesPresenter(AirAddScenesContract.View view) {
        this.mView = view;
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void saveName(String name) {
        mSceneName = name;
    }

    @Override
    public void saveLogoId(int resId) {
        // Maps the chosen icon resource through IconComparedUtil to the id sent to the server.
        mSceneLogoId = IconComparedUtil.getIdByRes(resId,0);;
    }

    @Override
    public void setCurrentScenes(AirScenesListBean.Scenes scenesBean) {
        mSceneId = scenesBean.getId();
        mSceneName = scenesBean.getName();
        mSceneLogoId = scenesBean.getLogoId();
        // Loading an existing scene is what turns on edit mode, so this call must precede
        // addScenesDev for the original snapshot to be captured.
        mCurrentMode = MODE_EDIT_SCENES;
    }

    @Override
    public void addScenesDev(List<AirScenesDev> strings) {
        //判断是否是编辑模式 如果是编辑模式才需要 记录一份原始数据来对比 被删除的
        if(mCurrentMode == MODE_EDIT_SCENES && mOriginalList == null){
            // Copied rather than kept, so later changes to the shown list don't alter the baseline
            // that deletions are measured against.
            mOriginalList = new LinkedList<>(strings);
            //拷贝一份原始数据出来
        }
        // Rebuilt from scratch, so ids of devices dropped from the new selection disappear too.
        mSelectedDevId.clear();
        for(AirScenesDev devModelBean : strings){
            mSelectedDevId.add(devModelBean.getDeviceId());
        }
        if(mViewList == null) {
            // The caller's list object itself becomes the shown list, so later removals here
            // change it as well.
            mViewList = strings;
        }else{
            //替换原始状态看看以前用户给有没有编辑过
            for (int i = 0;i<strings.size();i++) {
                AirScenesDev scenesDevBean = strings.get(i);
                for(AirScenesDev oldDev : mViewList){
                    if(scenesDevBean.getDeviceId().equals(oldDev.getDeviceId())){
                        strings.remove(i);
                        strings.add(i,oldDev);
                        break;
                    }
                }
            }
            mViewList = strings;
        }
        mView.showDevList(mViewList);
        //如果是编辑模式 处理itemList
        if(mCurrentMode == MODE_EDIT_SCENES){
            // Recomputed after every change so mDelItemIdArray follows the list even before
            // editScenes runs.
            handleDelItem();
        }
    }

    @Override
    public void deleteScenesDev(AirScenesDev szScenesDev) {
        if(mViewList != null) {
            // Removal matches the device by AirScenesDev's equals; ArrayList.remove drops only the
            // first matching id.
            mViewList.remove(szScenesDev);
            mSelectedDevId.remove(szScenesDev.getDeviceId());
            mView.showDevList(mViewList);
        }
        if(mCurrentMode == MODE_EDIT_SCENES){
            handleDelItem();
        }
    }

    @Override
    public void updateScenesDevStatus(AirScenesDev szScenesDev) {
        // Redraws the whole current list; nothing is stored here.
        mView.showDevList(mViewList);
    }

    @Override
    public void addScenes() {
        if(mNetWorkRequesting)
            return;
        mNetWorkRequesting = true;
        // Validation shows its own message, so only the busy flag needs clearing here.
        if(checkDataIsNull()){
            mNetWorkRequesting = false;
            return;
        }

        AirPostAddScenes airPostAddScenes = new AirPostAddScenes();
        // A new scene is tied to the signed-in account, while an edit identifies the scene by
        // mSceneId.
        airPostAddScenes.setUsrId(AccountInfo.getInstance().getUsrId());
        airPostAddScenes.setName(mSceneName);
        airPostAddScenes.setLogoId(mSceneLogoId);
        //转成 服务器使用的设备列表
        airPostAddScenes.setDevices(DeviceFeatureManager.transformToPostScenesDev(mViewList));
        String json = GsonUtils.toJson(airPostAddScenes);
        Subscription subscription = mRetrofitHelper.airDevCreateCustomizeScenes(json)
                .subscribe(RxUtil.createDefaultSubscriber(baseResultBean -> {
                    mNetWorkRequesting = false;
                    //添加场景成功
                    if(baseResultBean.getError() == null){
                        mView.showDialog(STATUS_SUCCESS,"添加场景成功");
                    }else{
                        mView.showDialog(STATUS_FAILED,"添加场景失败");
                    }
                 },throwable -> {
                    mNetWorkRequesting = false;
                    // Transport or parsing failures show the exception's own message instead.
                    mView.showDialog(STATUS_FAILED,throwable.getMessage());
                }));
        // Held so release can unsubscribe it if the screen goes away before the response arrives.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void editScenes() {
        if(mNetWorkRequesting)
            return;
        mNetWorkRequesting = true;
        if(checkDataIsNull()){
            mNetWorkRequesting = false;
            return;
        }
        AirPostEditScenes airPostEditScenes = new AirPostEditScenes();
        airPostEditScenes.setId(mSceneId);
        airPostEditScenes.setName(mSceneName);
        airPostEditScenes.setLogoId(mSceneLogoId);
        //转成 服务器使用的设备列表
        airPostEditScenes.setDevices(DeviceFeatureManager.transformToPostScenesDev(mViewList));
        // Item ids of originally saved devices that are no longer in the list, computed from the
        // current list. This is null if no original list was captured.
        if(mOriginalList != null){
            // Done on this thread, so the request reflects the list as it is now; a background
            // result arriving later still overwrites the field.
            mDelItemIdArray = computeDelItemIds(mOriginalList, mViewList);
        }
        airPostEditScenes.setDelItemIds(mDelItemIdArray);

        String json = GsonUtils.toJson(airPostEditScenes);
        Subscription subscription = mRetrofitHelper.airDevUpdateScenes(json)
                .subscribe(RxUtil.createDefaultSubscriber(baseResultBean -> {
                    mNetWorkRequesting = false;
                    //修改场景成功
                    if(baseResultBean.getError() == null){
                        mView.showDialog(STATUS_SUCCESS,"修改场景成功");
                    }else{
                        mView.showDialog(STATUS_FAILED,"修改场景失败");
                    }
                },throwable -> {
                    mNetWorkRequesting = false;
                    mView.showDialog(STATUS_FAILED,throwable.getMessage());
                }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public List<String> getDevIdList() {
        // Returns the live list, so callers see later additions and deletions.
        return mSelectedDevId;
    }

    /**
     * Checks in order and stops at the first failure, showing its message: a null name (an empty
     * string passes), a missing or empty device list, then a zero scene id in edit mode. Returns
     * true when the request must not be sent.
     */
    private boolean checkDataIsNull(){
        if(mSceneName == null){
            mView.showDialog(STATUS_FAILED,"名称不能为空");
            return true;
        }
        if(mViewList == null || mViewList.size() == 0){
            mView.showDialog(STATUS_FAILED,"设备列表不能为空");
            return true;
        }
        if(mCurrentMode == MODE_EDIT_SCENES && mSceneId == 0){
            mView.showDialog(STATUS_FAILED,"场景ID异常");
            return true;
        }
        return false;
    }
    //处理删除的item Id
    private void handleDelItem(){
        // Copies are taken on the calling thread so the background work sees fixed lists while the
        // user keeps editing.
        final List<AirScenesDev> originalList = mOriginalList == null ? null : new ArrayList<>(mOriginalList);
        final List<AirScenesDev> currentList = mViewList == null ? null : new ArrayList<>(mViewList);
        // Any exception in the computation is passed to onError instead of being thrown inside the
        // observable.
        Subscription subscription = Observable.create(subscriber -> {
            try {
                int[] delArray = computeDelItemIds(originalList, currentList);
                subscriber.onNext(delArray);
                subscriber.onCompleted();
            }catch (Exception e){
                subscriber.onError(e);
            }

        }).compose(RxUtil.rxScheduleHelper())
        .subscribe(RxUtil.createDefaultSubscriber(obj -> {
            // The result replaces any earlier array when it arrives.
            mDelItemIdArray = (int[]) obj;
        }));
        mCompositeSubscription.add(subscription);
    }

    /**
     * Collects, in original order, the item ids of original devices that the current list no
     * longer contains by equals. E.g. original [A item 5, B item 7, C item 9] and current [A, C]
     * give [7]; an unchanged list gives an empty array.
     */
    private static int[] computeDelItemIds(List<AirScenesDev> originalList, List<AirScenesDev> currentList){
        List<Integer> delList = new ArrayList<>();
        for(AirScenesDev originalDev : originalList){
            if(!currentList.contains(originalDev)){
                //被删除了
                delList.add(originalDev.getItemId());
            }
        }
        // Unboxed into an int array because the edit request takes an int array.
        int[] delArray = new int[delList.size()];
        for(int i = 0;i<delList.size();i++){
            delArray[i] = delList.get(i);
        }
        return delArray;
    }

    public void release(){
        // clear unsubscribes every pending request but leaves the composite usable, so the
        // presenter can still send later.
        mCompositeSubscription.clear();
    }
}

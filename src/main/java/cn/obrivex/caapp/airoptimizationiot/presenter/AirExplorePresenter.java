/*
 * Loads the explore page and records user actions for the signed-in account. obtainAllData fetches
 * every section in one request and passes each non-empty list to its own view method.
 * obtainUseDaysInfo and saveClickInfo post maps keyed by usrId. Every request is kept in one
 * CompositeSubscription that release clears.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AirExplorePresenter implements AirExploreContract.Presenter {
    public static final String TAG = "AirExplorePresenter";

    private AirExploreContract.View mView;
    private RetrofitHelper mRetrofitHelper;
    private CompositeSubscription mCompositeSubscription;

    public AirExplorePresenter(AirExploreContract.View view) {
        this.mView = view;
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void obtainAllData() {
        Subscription subscribe = mRetrofitHelper.airDevGetExplorePageInfo()
                .subscribe(RxUtil.createDefaultSubscriber(dataBean -> {
            // A null body shows nothing but still closes the loading dialog.
            if(dataBean != null){
                List<AirExploreBean.TopImg> topImgList = dataBean.getTopImgList();
                // Missing or empty sections are skipped, so their view method is not called.
                if(topImgList != null && !topImgList.isEmpty()) {
                    mView.showBannerList(topImgList);
                }
                List<AirExploreBean.DevType> devTypeList = dataBean.getDevTypeList();
                if(devTypeList != null && !devTypeList.isEmpty()) {
                    mView.showDevTypeList(devTypeList);
                }
                List<AirExploreBean.RecommendProduct> recommendList = dataBean.getRecommendList();
                if(recommendList != null && !recommendList.isEmpty()){
                    mView.showRecommendList(recommendList);
                }
                List<AirExploreBean.SmartLifeProduct> smartLifeImgList = dataBean.getSmartLifeImgList();
                if(smartLifeImgList != null && !smartLifeImgList.isEmpty()){
                    mView.showSmartLifeList(smartLifeImgList);
                }
                // The footer images fill the new-product section.
                List<AirExploreBean.NewProduct> footerImgList = dataBean.getFooterImgList();
                if(footerImgList != null && !footerImgList.isEmpty()){
                    mView.showNewProductList(footerImgList);
                }
            }
            mView.dialogDismiss();
        },throwable -> {
            // Closes the loading dialog first, then shows the error's message.
            mView.dialogDismiss();
            mView.showDialog(throwable.getMessage());
        }));
        mCompositeSubscription.add(subscribe);
    }

    @Override
    public void obtainUseDaysInfo() {
        Map<String,Object> map = new HashMap<>();
        map.put("usrId",AccountInfo.getInstance().getUsrId());
        Subscription subscription = mRetrofitHelper.airDevGetUseDays(map)
                .subscribe(RxUtil.createDefaultSubscriber(airUseDayBean -> {
            // The whole response bean goes to the view unchanged.
            mView.showUseDaysDialog(airUseDayBean);
        }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void saveClickInfo(int id, int type) {
        Map<String,Object> map = new HashMap<>();
        map.put("usrId",AccountInfo.getInstance().getUsrId());
        map.put("imgId",id);
        map.put("type",type);
        Subscription subscription = mRetrofitHelper.airDevSaveAddClickInfo(map)
                .subscribe(RxUtil.createDefaultSubscriber(baseResultBean -> {

                }));
        mCompositeSubscription.add(subscription);
    }


    public void release(){
        // clear unsubscribes pending requests, so no callback reaches the view afterwards, and the
        // presenter stays usable.
        mCompositeSubscription.clear();
    }
}

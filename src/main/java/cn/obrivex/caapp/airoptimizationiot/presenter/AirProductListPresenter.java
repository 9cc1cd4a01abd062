/*
 * Fetches the product catalogue for one device type, strips products that lack detail URLs, then
 * hands banner images and product groups to the view. Failures reach the view as a dialog message,
 * and release() cancels requests still held in the composite subscription.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import android.text.TextUtils;

import cn.obrivex.caapp.airoptimizationiot.bean.AirProductBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AirProductListPresenter implements AirProductListContract.Presenter {
    private AirProductListContract.View mView;
    private RetrofitHelper mRetrofitHelper;
    private CompositeSubscription mCompositeSubscription;

    public AirProductListPresenter(AirProductListContract.View view) {
        this.mView = view;
        mCompositeSubscription = new CompositeSubscription();
        mRetrofitHelper = RetrofitHelper.getInstance();
    }

    @Override
    public void obtainProductData(String devTypeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("devTypeId", devTypeId);
        Subscription subscription = mRetrofitHelper.airDevGetDevList(map)
                .map(airProductListBean -> {
                    List<AirProductListBean.SubListBean> devList = airProductListBean.getDevList();
                    for (AirProductListBean.SubListBean subListBean : devList) {
                        List<AirProductBean> list = subListBean.getList();
                        Iterator<AirProductBean> airProductBeanIterator = list.iterator();
                        while (airProductBeanIterator.hasNext()) {
                            AirProductBean productBean = airProductBeanIterator.next();
                            if (TextUtils.isEmpty(productBean.getDevDetailUrls())) {
                                airProductBeanIterator.remove();
                            }
                        }
                    }
                    return airProductListBean;
                })
                .subscribe(RxUtil.createDefaultSubscriber(
                        airProductListBean -> {
                            // A null bean produces no view call at all, neither banners nor
                            // products.
                            if (airProductListBean != null) {
                                List<String> topImgUrls = airProductListBean.getTopImgUrls();
                                // Banners are shown before products, and both come from the same
                                // filtered bean.
                                mView.showBannerList(topImgUrls);
                                List<AirProductListBean.SubListBean> devList = airProductListBean.getDevList();
                                mView.showProductList(devList);
                            }
                        },
                        throwable -> {
                            mView.showDialog(throwable.getMessage());
                        }
                ));
        mCompositeSubscription.add(subscription);
    }

    /**
     * Clears and unsubscribes pending requests; the presenter can still issue new ones afterwards.
     */
    public void release() {
        mCompositeSubscription.clear();
    }
}

/*
 * Searches products by keyword, drops results without detail URLs and shows the rest, allowing one
 * search at a time through the mNetWorkRequesting flag. The flag is set before the request and
 * cleared in both the success and error handlers.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import android.text.TextUtils;

import cn.obrivex.caapp.airoptimizationiot.bean.AirProductBean;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AirProductSearchPresenter implements AirProductSearchContract.Presenter {

    public static final String TAG = "AirProductSearchPresenter";
    private AirProductSearchContract.View mView;
    private RetrofitHelper mRetrofitHelper;
    private CompositeSubscription mCompositeSubscription;
    /**
     * True while a search is in flight; search() returns at once while it is set, so a second
     * keyword typed meanwhile is dropped, not queued.
     */
    private boolean mNetWorkRequesting = false;

    public AirProductSearchPresenter(AirProductSearchContract.View mView) {
        this.mView = mView;
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * 搜索产品
     */
    @Override
    public void search(String keyword) {
        if (mNetWorkRequesting) {
            return;
        }
        mNetWorkRequesting = true;
        Map<String, Object> map = new HashMap<>();
        // The keyword is sent unchanged under "searchVal"; empty or null keywords are not filtered
        // here.
        map.put("searchVal", keyword);
        Subscription subscription = mRetrofitHelper.airDevSearchDevList(map)
                .map(airProductSearchBean -> {
                    List<AirProductBean> list = airProductSearchBean.getList();
                    Iterator<AirProductBean> airProductBeanIterator = list.iterator();
                    while (airProductBeanIterator.hasNext()) {
                        AirProductBean productBean = airProductBeanIterator.next();
                        if (TextUtils.isEmpty(productBean.getDevDetailUrls())) {
                            airProductBeanIterator.remove();
                        }
                    }
                    return airProductSearchBean;
                })
                .subscribe(RxUtil.createDefaultSubscriber(
                        airProductSearchBean -> {
                            // A null bean yields an empty list, so the view is still called and
                            // can clear old results.
                            List<AirProductBean> list = new ArrayList<>();
                            if (airProductSearchBean != null) {
                                list = airProductSearchBean.getList();
                            }
                            mView.showSearchResult(list);
                            // Cleared after the view update, so a search started from within
                            // showSearchResult would still be ignored.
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

/*
 * Product list contract: the presenter loads products by device type id, and the view gets banner
 * URLs, grouped products or an error message.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;

import java.util.List;

public interface AirProductListContract {
    interface View {
        void showBannerList(List<String> bannerList);

        void showProductList(List<AirProductListBean.SubListBean> products);

        void showDialog(String errMsg);
    }

    interface Presenter {
        void obtainProductData(String devTypeId);
    }
}

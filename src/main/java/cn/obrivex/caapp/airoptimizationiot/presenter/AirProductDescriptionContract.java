/*
 * Screen and presenter pair for showing product detail images as a list of URLs.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import java.util.List;

public interface AirProductDescriptionContract {
    interface View {
        void showProductDetail(List<String> imageUrls);
    }

    interface Presenter {
        void obtainProductDetail();
    }
}

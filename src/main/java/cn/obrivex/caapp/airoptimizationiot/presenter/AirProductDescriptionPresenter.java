/*
 * Supplies the product detail view with two fixed image URLs; obtainProductDetail rebuilds the
 * list and hands it straight to the view without a network call.
 */
package cn.obrivex.caapp.airoptimizationiot.presenter;

import android.content.Context;

import cn.obrivex.caapp.airoptimizationiot.net.NetRequestMgr;

import java.util.ArrayList;
import java.util.List;

public class AirProductDescriptionPresenter implements AirProductDescriptionContract.Presenter {
    private AirProductDescriptionContract.View mView;
    private NetRequestMgr mRequestMgr;
    private List<String> imageUrls;

    public AirProductDescriptionPresenter(Context mContext, AirProductDescriptionContract.View mView) {
        this.mView = mView;
        mRequestMgr = NetRequestMgr.getInstance(mContext);
        imageUrls = new ArrayList<>();
    }

    @Override
    public void obtainProductDetail() {
        // Cleared first so repeated calls show two entries, not a growing list. The same list
        // object is passed each time, so the view sees later rebuilds in place.
        imageUrls.clear();
        imageUrls.add("http://images.example/appTop/top1.jpg");
        imageUrls.add("http://images.example/appTop/top2.jpg");
        mView.showProductDetail(imageUrls);
    }
}

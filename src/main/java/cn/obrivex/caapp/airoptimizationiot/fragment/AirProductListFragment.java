/*
 * Shows a product category: a title from the passed device name, a banner carousel and a vertical
 * product list. Setup reads the bundle once, and only a non-empty device type id triggers the
 * presenter's request. The results come back through showBannerList and showProductList. Back
 * closes the whole host activity, and search switches the host AirProductActivity to another
 * fragment; both go through the double-click check.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirProductActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.ProductListAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirProductListContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirProductListPresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.view.AirOptBanner;
import cn.obrivex.caapp.commonui.tip.NoActionTip;

import java.util.List;

/**
 * @Explain: 产品列表界面
 **/
public class AirProductListFragment extends BaseFragment implements AirProductListContract.View {

    @Bind(R.id.iv_back)
    ImageView mIvBack;

    @Bind(R.id.iv_search)
    ImageView mIvSearch;

    @Bind(R.id.tv_product_name)
    TextView mTvProductName;

    @Bind(R.id.banner_product)
    AirOptBanner mBannerProduct;

    @Bind(R.id.rv_product_list)
    RecyclerView mRvProductList;

    /**
     * Set through setBundle but read only during initViewAndEvent. A bundle set later takes effect
     * only when the views are set up again.
     */
    private Bundle mBundle;
    private AirProductListPresenter mPresenter;
    private ProductListAdapter mListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_product_lsit;
    }

    @Override
    protected void initViewAndEvent() {
        initView();
        initData();
    }

    @Override
    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    private void initView() {
        // The indicator drawables for unselected and selected banner pages are set before any data
        // reaches the banner.
        mBannerProduct.setDefaultPoint(R.drawable.common_unselected_air_product_banner_point);
        mBannerProduct.setSelectedPoint(R.drawable.common_selected_air_product_banner_point);

        mListAdapter = new ProductListAdapter(mActivity);
        mRvProductList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRvProductList.setAdapter(mListAdapter);
        // Nested scrolling is off, so this list does not run its own nested scroll with a parent.
        mRvProductList.setNestedScrollingEnabled(false);
    }

    private void initData() {
        mPresenter = new AirProductListPresenter(this);
        // With no bundle, or an empty device type id, no request is made and the banner and list
        // stay empty. An empty device name leaves the title from the layout.
        if (mBundle != null) {
            String deviceName = mBundle.getString("device_name");
            if (!TextUtils.isEmpty(deviceName)) {
                mTvProductName.setText(deviceName);
            }
            String deviceTypeId = mBundle.getString("device_type_id");
            if (!TextUtils.isEmpty(deviceTypeId)) {
                mPresenter.obtainProductData(deviceTypeId);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        if (ClickEventUtil.preventDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    // Back finishes the activity rather than calling onBackPressed as the other
                    // screens do.
                    mActivity.finish();
                    break;
                // Search asks AirProductActivity to show fragment index 3. The cast fails if the
                // host is any other activity.
                case R.id.iv_search:
                    ((AirProductActivity) mActivity).switchFragment(3);
                    break;
            }
        }
    }

    /**
     * 设置轮播图数据
     *
     * @param bannerList
     */
    @Override
    public void showBannerList(List<String> bannerList) {
        // The activity is passed to the banner along with the list as the context for its pages.
        mBannerProduct.setData(mActivity, bannerList);
    }

    /**
     * 设置产品列表数据
     *
     * @param productList
     */
    @Override
    public void showProductList(List<AirProductListBean.SubListBean> productList) {
        mListAdapter.setDataList(productList);
    }

    @Override
    public void showDialog(String msg) {
        // A tip is created and shown only when NoActionTip.popwindowStatus is not 1; otherwise the
        // message is dropped.
        if (NoActionTip.popwindowStatus != 1) {
            NoActionTip noActionTip = new NoActionTip(mActivity, msg);
            noActionTip.tipShow();
        }
    }
}

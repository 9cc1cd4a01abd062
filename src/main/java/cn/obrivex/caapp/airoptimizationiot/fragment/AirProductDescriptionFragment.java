/*
 * Shows a product's details with two vertical link lists and a close icon that goes back in the
 * host activity. Setup builds the lists and their adapters first, then creates the presenter and
 * asks it for the product detail. The presenter answers through showProductDetail, which fills the
 * adapters. The host activity must be an AirProductActivity, since setup casts it to that type.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirProductActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.ProductLinkAdapter;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirProductDescriptionContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirProductDescriptionPresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;
import cn.obrivex.caapp.util.DensityUtil;

import java.util.List;

/**
 * @Explain: 产品详情界面
 **/
public class AirProductDescriptionFragment extends BaseFragment implements AirProductDescriptionContract.View {
    @Bind(R.id.iv_product_icon)
    ImageView mIvProductIcon;

    @Bind(R.id.iv_close)
    ImageView mIvClose;

    @Bind(R.id.tv_product_name)
    TextView mTvProductName;

    @Bind(R.id.tv_product_description)
    TextView mTvProductDescription;

    @Bind(R.id.iv_product_pic)
    ImageView mIvProductPic;

    @Bind(R.id.tv_product_for_people)
    TextView mTvProductForPeople;

    @Bind(R.id.rv_product_list_by_official)
    RecyclerView mRvProductListByOfficial;

    @Bind(R.id.rv_product_buy_list)
    RecyclerView mRvProductBuyList;

    /**
     * Adapters for the two lists. They exist only after initView has run, which is why the data
     * request comes afterwards.
     */
    private ProductLinkAdapter mOfficialLinkAdapter;
    private ProductLinkAdapter mShoppingLinkAdapter;

    /**
     * Host activity kept as its concrete type; the close icon calls onBackPressed on it.
     */
    private AirProductActivity mAirProductActivity;
    private AirProductDescriptionPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_product_description;
    }

    @Override
    protected void initViewAndEvent() {
        initView();
        // initView runs first because the request made in initData ends in showProductDetail,
        // which needs both adapters.
        initData();
    }

    private void initView() {
        mAirProductActivity = (AirProductActivity) mActivity;

        mRvProductListByOfficial.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The decoration adds spacing between items: 7.5dp, converted to pixels for the current
        // screen density.
        mRvProductListByOfficial.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dp2px(mActivity, 7.5f)));
        // Nested scrolling is turned off, so this list does not run its own nested scroll with a
        // parent.
        mRvProductListByOfficial.setNestedScrollingEnabled(false);
        mOfficialLinkAdapter = new ProductLinkAdapter(mActivity);
        mRvProductListByOfficial.setAdapter(mOfficialLinkAdapter);

        mRvProductBuyList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRvProductBuyList.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dp2px(mActivity, 7.5f)));
        mRvProductBuyList.setNestedScrollingEnabled(false);
        mShoppingLinkAdapter = new ProductLinkAdapter(mActivity);
        mRvProductBuyList.setAdapter(mShoppingLinkAdapter);
    }

    private void initData() {
        // The presenter receives both the activity and this fragment, and reports results back
        // through the View contract.
        mPresenter = new AirProductDescriptionPresenter(mActivity, this);
        mPresenter.obtainProductDetail();
    }

    @Override
    public void setBundle(Bundle bundle) {
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        // The close click is ignored unless preventDoubleClick returns true.
        if (ClickEventUtil.preventDoubleClick()) {
            mAirProductActivity.onBackPressed();
        }
    }

    /**
     * 填充产品详情信息
     *
     * @param buyLink
     */
    @Override
    public void showProductDetail(List<String> buyLink) {
        // The list from the presenter replaces the data of both adapters.
        mOfficialLinkAdapter.setDataList(buyLink);
        mShoppingLinkAdapter.setDataList(buyLink);
    }
}

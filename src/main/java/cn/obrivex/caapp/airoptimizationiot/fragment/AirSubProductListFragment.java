/*
 * Shows the product sub-list held by the host AirProductActivity: a title plus a two-column grid,
 * or an empty-state placeholder when there are no products. The data is read from the activity
 * when the view is created and again each time the fragment is shown. When the fragment is hidden,
 * the grid and title are cleared. The back icon calls the activity's onBackPressed after a
 * double-click check.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirProductActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.ProductSubListAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;

import java.util.List;

public class AirSubProductListFragment extends BaseFragment {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_product_name)
    TextView mTvProductName;
    @Bind(R.id.rv_product_list)
    RecyclerView mRvProductList;

    /**
     * Empty-state view, shown in place of the grid when the sub-list has no products.
     */
    @Bind(R.id.fl_none_dev)
    FrameLayout mFlNoneDev;

    private ProductSubListAdapter mSubListAdapter;
    private AirProductActivity mAirProductActivity;

    /**
     * Left empty: this fragment reads its data from the host activity instead of from a Bundle.
     */
    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    protected void initViewAndEvent() {

        // initView must run before initData, because refreshData uses the activity reference and
        // the adapter that initView sets.
        initView();

        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_product_sub_lsit;
    }

    private void initView() {
        // The cast requires the host to be an AirProductActivity; any other host makes it throw
        // ClassCastException.
        mAirProductActivity = (AirProductActivity) mActivity;

        mSubListAdapter = new ProductSubListAdapter(mActivity);
        // Two columns, scrolling vertically, not reversed.
        mRvProductList.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        mRvProductList.setNestedScrollingEnabled(false);
        mRvProductList.setAdapter(mSubListAdapter);
    }

    private void initData() {
        refreshData();
    }

    private void refreshData() {

        // The activity's sub-list is used without a null check, so a null value would throw here.
        AirProductListBean.SubListBean subListBean = mAirProductActivity.getSubListBean();
        mTvProductName.setText(subListBean.getDevSubTypeName());
        List<AirProductBean> productList = subListBean.getList();
        // A null list and an empty list are handled the same way. In that case the adapter is not
        // touched, and the clearing on hide keeps old rows from showing again.
        if (productList == null || productList.isEmpty()) {
            mFlNoneDev.setVisibility(View.VISIBLE);
            mRvProductList.setVisibility(View.GONE);
        } else {
            mFlNoneDev.setVisibility(View.GONE);
            mRvProductList.setVisibility(View.VISIBLE);
            mSubListAdapter.setDataList(productList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 清空上一次列表数据
            mSubListAdapter.setDataList(null);
            mTvProductName.setText("");
        } else {
            refreshData();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {

        // onBackPressed runs only when preventDoubleClick returns true.
        if (ClickEventUtil.preventDoubleClick()) {
            mAirProductActivity.onBackPressed();
        }

    }
}

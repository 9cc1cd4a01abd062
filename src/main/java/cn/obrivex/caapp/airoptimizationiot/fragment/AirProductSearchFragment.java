/*
 * Runs a product search screen: tapping the search button sends the typed keywords to
 * AirProductSearchPresenter, and the presenter's showSearchResult callback fills a two-column grid
 * through ProductSearchAdapter. The soft keyboard is hidden after each search tap and whenever the
 * fragment is hidden. The adapter and presenter are created in initViewAndEvent and the presenter
 * is released in onDestroyView, so clicks and callbacks assume that setup has run.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.ProductSearchAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductBean;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirProductSearchContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirProductSearchPresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.commonui.tip.NoActionTip;

import java.util.ArrayList;
import java.util.List;

public class AirProductSearchFragment extends BaseFragment implements AirProductSearchContract.View {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_product_name)
    TextView mTvProductName;
    @Bind(R.id.search_view)
    EditText mSearchView;
    @Bind(R.id.search_img_btn)
    ImageView mSearchImgBtn;
    @Bind(R.id.rv_search_result)
    RecyclerView mRvSearchResult;
    private ProductSearchAdapter mSearchAdapter;
    private AirProductSearchPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_search;
    }

    /**
     * Arguments are ignored; the screen needs no input to start.
     */
    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    protected void initViewAndEvent() {
        mSearchAdapter = new ProductSearchAdapter(mActivity);
        // Two columns, laid out top to bottom and not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        mRvSearchResult.setLayoutManager(mLayoutManager);
        //设置recycleview后嵌套的scrollview跟着滚动
        mRvSearchResult.setNestedScrollingEnabled(false);
        mRvSearchResult.setAdapter(mSearchAdapter);

        // Created after the adapter, since showSearchResult writes into mSearchAdapter.
        mPresenter = new AirProductSearchPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            //隐藏软键盘
            hideSoftInput();
        }
    }

    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The search field's window token picks the window whose keyboard is closed;
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showSearchResult(List<AirProductBean> airProductBeanList) {
        mSearchAdapter.setDataList(airProductBeanList);
    }

    @Override
    public void showDialog(String message) {
        // A new tip is shown only while NoActionTip.popwindowStatus is not 1; otherwise the
        // message is dropped.
        if (NoActionTip.popwindowStatus != 1){
            NoActionTip tip = new NoActionTip(mActivity, message);
            tip.tipShow();
        }
    }

    @OnClick({R.id.iv_back, R.id.search_img_btn})
    public void onViewClicked(View view) {
        //防重复点击
        if (ClickEventUtil.preventDoubleClick()){
            // The switch runs only when preventDoubleClick returns true; a blocked click does
            // nothing, not even hide the keyboard.
            switch (view.getId()) {
                case R.id.iv_back:
                    mActivity.onBackPressed();
                    break;
                case R.id.search_img_btn:
                    String keywords = mSearchView.getText().toString();
                    // An empty field skips the search but still hides the keyboard; whitespace
                    // such as " " is not empty and is searched.
                    if (!TextUtils.isEmpty(keywords)) {
                        mPresenter.search(keywords);
                    }
                    //隐藏软键盘
                    hideSoftInput();
                    break;
            }
        }
    }

    /**
     * Resets the screen to an empty field and an empty grid; a search already sent to the
     * presenter is not cancelled here.
     */
    public void clearData(){
        mSearchView.setText("");
        mSearchAdapter.setDataList(new ArrayList<>());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.release();
    }
}

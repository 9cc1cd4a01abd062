/*
 * Shows the air explore screen, a banner plus four lists, which AirExplorePresenter fills through
 * the AirExploreContract.View callbacks. initViewAndEvent builds the adapters that the show
 * methods write into, then creates the presenter and asks it for all data. A progress dialog
 * opened at setup stays up until dialogDismiss runs. Clicks on the banner and on two of the lists
 * come back as IExploreADClickListener calls. These calls record the click when a URL exists and
 * open the URL in AirWebViewActivity.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirWebViewActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.ExploreAirNewAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.ExploreDevTypeAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.ExploreLifeAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.ExploreRecomAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.IExploreADClickListener;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirUseDayBean;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirExploreContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirExplorePresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.SharedPreferencesUtil;
import cn.obrivex.caapp.airoptimizationiot.view.AirDateTipsDialog;
import cn.obrivex.caapp.airoptimizationiot.view.AirOptBanner;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.tip.NoActionTip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AirExploreFragment extends BaseFragment implements AirExploreContract.View, IExploreADClickListener {

    @Bind(R.id.image_banner)
    AirOptBanner mImageBanner;

    @Bind(R.id.dev_type_list_rv)
    RecyclerView mDevTypeListRv;

    @Bind(R.id.recommend_list_rv)
    RecyclerView mRecommendListRv;

    @Bind(R.id.intelligent_life_rv)
    RecyclerView mIntelligentLifeRv;

    @Bind(R.id.air_opt_new_rv)
    RecyclerView mAirOptNewRv;

    private AirExplorePresenter mPresenter;

    private ExploreDevTypeAdapter mDevTypeAdapter;

    private ExploreRecomAdapter mRecomAdapter;

    private ExploreLifeAdapter mLifeAdapter;

    private ExploreAirNewAdapter mAirNewAdapter;

    /**
     * Banner items kept from showBannerList so that onClickADPos can map a clicked banner index
     * back to its id and target URL; null until the first banner list arrives.
     */
    private List<AirExploreBean.TopImg> mBannerList;

    /**
     * Loading dialog created in initView; set to null once dismissed so later dialogDismiss calls
     * do nothing.
     */
    private ProgressDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_explore;
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    protected void initViewAndEvent() {

        // Views and adapters are built before initData, because the presenter started there may
        // deliver data into those adapters.
        initView();

        initData();
    }


    private void initView() {

        mDialog = Util.getProgressDialog(mActivity);
        mDialog.show();
        Util.setProgressDialogText(mDialog);

        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(mActivity);
        typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDevTypeAdapter = new ExploreDevTypeAdapter(mActivity);
        mDevTypeListRv.setLayoutManager(typeLayoutManager);
        mDevTypeListRv.setAdapter(mDevTypeAdapter);

        LinearLayoutManager recomLayoutManager = new LinearLayoutManager(mActivity);
        recomLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecomAdapter = new ExploreRecomAdapter(mActivity);
        mRecommendListRv.setLayoutManager(recomLayoutManager);
        mRecommendListRv.setAdapter(mRecomAdapter);

        LinearLayoutManager lifeLayoutManager = new LinearLayoutManager(mActivity);
        lifeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLifeAdapter = new ExploreLifeAdapter(mActivity);
        // Only the smart-life and new-product adapters report clicks back to this fragment; the
        // device-type and recommend adapters get no listener here.
        mLifeAdapter.setIExploreADClickListener(this);
        mIntelligentLifeRv.setLayoutManager(lifeLayoutManager);
        mIntelligentLifeRv.setAdapter(mLifeAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAirNewAdapter = new ExploreAirNewAdapter(mActivity);
        mAirNewAdapter.setIExploreADClickListener(this);
        mAirOptNewRv.setLayoutManager(layoutManager);
        mAirOptNewRv.setAdapter(mAirNewAdapter);
        mAirOptNewRv.setNestedScrollingEnabled(false);
    }

    private void initData() {

        mPresenter = new AirExplorePresenter(this);
        mPresenter.obtainAllData();

        // The use-days request is made only when getUserDayIsShow returns true; showUseDaysDialog
        // later calls setUserDayIsShow on the same helper.
        if (SharedPreferencesUtil.getUserDayIsShow(mActivity)) {
            mPresenter.obtainUseDaysInfo();
        }
    }

    @Override
    public void showBannerList(List<AirExploreBean.TopImg> bannerList) {
        mBannerList = bannerList;
        mImageBanner.setADClickListener(this);
        List<String> list = new ArrayList<>();
        // Only picture URLs go to the banner widget; the full TopImg objects stay in mBannerList,
        // in the same order, for click handling.
        for (AirExploreBean.TopImg topImg : bannerList) {
            String stringUrl = topImg.getPicUrl();
            list.add(stringUrl);
        }
        mImageBanner.setData(mActivity, list);
    }

    @Override
    public void showDevTypeList(List<AirExploreBean.DevType> typeList) {
        mDevTypeAdapter.setDataList(typeList);
    }

    @Override
    public void showRecommendList(List<AirExploreBean.RecommendProduct> recList) {
        mRecomAdapter.setDataList(recList);
    }

    @Override
    public void showSmartLifeList(List<AirExploreBean.SmartLifeProduct> smartList) {
        mLifeAdapter.setDataList(smartList);
    }

    @Override
    public void showNewProductList(List<AirExploreBean.NewProduct> newList) {
        mAirNewAdapter.setDataList(newList);
    }

    @Override
    public void showUseDaysDialog(AirUseDayBean info) {

        // The progress dialog is closed first so it does not stay open alongside the tips dialog.
        dialogDismiss();

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the calendar month: in March get returns
        // 2 and month becomes 3.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);

        AirDateTipsDialog.Builder builder = new AirDateTipsDialog.Builder();
        builder.setData(year, month, day)
                .setImageBg(info.getImgUrl())
                .setTitle(info.getLineOne(), info.getLineTwo())
                .setWelcomeText(info.getSayHello())
                .build(mActivity).show();
        
        // Written after the dialog is shown; this is the same preference helper whose
        // getUserDayIsShow gates obtainUseDaysInfo in initData.
        SharedPreferencesUtil.setUserDayIsShow(mActivity);
    }

    @Override
    public void dialogDismiss() {
        // The null check and reset make repeated calls harmless, e.g. when showUseDaysDialog has
        // already closed the dialog before onDestroy runs.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void showDialog(String errorMsg) {
        // A new tip is created only while NoActionTip.popwindowStatus is not 1; otherwise the
        // error message is dropped.
        if (NoActionTip.popwindowStatus != 1) {
            NoActionTip mNoActionTip = new NoActionTip(mActivity, errorMsg);
            mNoActionTip.tipShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.release();
        dialogDismiss();
    }

    @Override
    public void onClickADEvent(int adId, int adPos, String adUrl) {
        // Click info is saved only for a non-empty URL, but the web view is opened in either case,
        // with adUrl passed as it is.
        if (!TextUtils.isEmpty(adUrl)){
            mPresenter.saveClickInfo(adId, adPos);
        }
        AirWebViewActivity.startAction(mActivity, adUrl, null);
    }

    @Override
    public void onClickADPos(int adId, int adPos) {
        // Only adPos 0 is handled here, and only once banner data exists; adId serves as the index
        // into mBannerList, and that item's own id and HTML content URL are used for saving and
        // opening.
        if (adPos == 0 && mBannerList != null && !mBannerList.isEmpty()) {
            AirExploreBean.TopImg topImg = mBannerList.get(adId);
            int bannerAdId = topImg.getId();
            String bannerUrl = topImg.getAdContentHtml();
            if (!TextUtils.isEmpty(bannerUrl)){
                mPresenter.saveClickInfo(bannerAdId, adPos);
            }
            AirWebViewActivity.startAction(mActivity, bannerUrl, null);
        }
    }
}

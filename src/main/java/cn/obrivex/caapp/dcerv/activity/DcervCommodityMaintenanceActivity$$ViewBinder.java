package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.DcervMaintenanceProgressView;
import cn.obrivex.caapp.dcerv.view.MaintenanceView;

public class DcervCommodityMaintenanceActivity$$ViewBinder<T extends DcervCommodityMaintenanceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Must stay in step with the @Bind declarations. Each new field needs a find, a cast and a
        // matching null-out in unbind.
        View view;
        // findRequiredView throws, naming the field, when the id is missing from the content view.
        // castView throws when the view has another class. So each id must exist in the layout
        // with the declared type.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
        target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
        view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
        target.mUnreadIv = (TextView) finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
        view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
        target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
        view = finder.findRequiredView(source, R.id.maintenance_filter_clean_tv, "field 'mMaintenanceFilterCleanTv'");
        target.mMaintenanceFilterCleanTv = (TextView) finder.castView(view, R.id.maintenance_filter_clean_tv, "field 'mMaintenanceFilterCleanTv'");
        view = finder.findRequiredView(source, R.id.maintenance_filter_replace_tv, "field 'mMaintenanceFilterReplaceTv'");
        target.mMaintenanceFilterReplaceTv = (TextView) finder.castView(view, R.id.maintenance_filter_replace_tv, "field 'mMaintenanceFilterReplaceTv'");
        view = finder.findRequiredView(source, R.id.mai_oaFilClTL_pc, "field 'mMaiOaFilClTLPc'");
        target.mMaiOaFilClTLPc = (DcervMaintenanceProgressView) finder.castView(view, R.id.mai_oaFilClTL_pc, "field 'mMaiOaFilClTLPc'");
        view = finder.findRequiredView(source, R.id.mai_air_oaFilClTL_pc, "field 'mMaiAirOaFilClTLPc'");
        target.mMaiAirOaFilClTLPc = (DcervMaintenanceProgressView) finder.castView(view, R.id.mai_air_oaFilClTL_pc, "field 'mMaiAirOaFilClTLPc'");
        view = finder.findRequiredView(source, R.id.mai_saFilClTL_pc, "field 'mMaiSaFilClTLPc'");
        target.mMaiSaFilClTLPc = (DcervMaintenanceProgressView) finder.castView(view, R.id.mai_saFilClTL_pc, "field 'mMaiSaFilClTLPc'");
        view = finder.findRequiredView(source, R.id.mai_oaFilClTL_tv, "field 'mMaiOaFilClTLTv'");
        target.mMaiOaFilClTLTv = (TextView) finder.castView(view, R.id.mai_oaFilClTL_tv, "field 'mMaiOaFilClTLTv'");
        view = finder.findRequiredView(source, R.id.mai_air_oaFilClTL_tv, "field 'mMaiAirOaFilClTLTv'");
        target.mMaiAirOaFilClTLTv = (TextView) finder.castView(view, R.id.mai_air_oaFilClTL_tv, "field 'mMaiAirOaFilClTLTv'");
        view = finder.findRequiredView(source, R.id.mai_saFilClTL_tv, "field 'mMaiSaFilClTLTv'");
        target.mMaiSaFilClTLTv = (TextView) finder.castView(view, R.id.mai_saFilClTL_tv, "field 'mMaiSaFilClTLTv'");
        view = finder.findRequiredView(source, R.id.mai_clean_ll, "field 'mMaiCleanLl'");
        target.mMaiCleanLl = (LinearLayout) finder.castView(view, R.id.mai_clean_ll, "field 'mMaiCleanLl'");
        view = finder.findRequiredView(source, R.id.mai_change_ll, "field 'mMaiChangeLl'");
        target.mMaiChangeLl = (LinearLayout) finder.castView(view, R.id.mai_change_ll, "field 'mMaiChangeLl'");
        view = finder.findRequiredView(source, R.id.mai_saFilClTL_title_tv, "field 'mMaiSaFilClTLTitleTv'");
        target.mMaiSaFilClTLTitleTv = (TextView) finder.castView(view, R.id.mai_saFilClTL_title_tv, "field 'mMaiSaFilClTLTitleTv'");
        view = finder.findRequiredView(source, R.id.mai_saFilClTL_rl, "field 'mMaiSaFilClTLRl'");
        target.mMaiSaFilClTLRl = (RelativeLayout) finder.castView(view, R.id.mai_saFilClTL_rl, "field 'mMaiSaFilClTLRl'");
        view = finder.findRequiredView(source, R.id.pm25_filter_left_day_view, "field 'mPm25FilterChangeView'");
        target.mPm25FilterChangeView = (MaintenanceView) finder.castView(view, R.id.pm25_filter_left_day_view, "field 'mPm25FilterChangeView'");
        view = finder.findRequiredView(source, R.id.pm25_enhance_filter_left_day_view, "field 'mPm25EnhanceFilterChangeView'");
        target.mPm25EnhanceFilterChangeView = (MaintenanceView) finder.castView(view, R.id.pm25_enhance_filter_left_day_view, "field 'mPm25EnhanceFilterChangeView'");
        view = finder.findRequiredView(source, R.id.huifeng_filter_left_day_view, "field 'mHuifengFilterChangeView'");
        target.mHuifengFilterChangeView = (MaintenanceView) finder.castView(view, R.id.huifeng_filter_left_day_view, "field 'mHuifengFilterChangeView'");
        view = finder.findRequiredView(source, R.id.activity_filter_left_day_view, "field 'mActivityFilterChangeView'");
        target.mActivityFilterChangeView = (MaintenanceView) finder.castView(view, R.id.activity_filter_left_day_view, "field 'mActivityFilterChangeView'");
    }

    /**
     * Nulls every bound field. After this, refreshData, initView or the click handler would hit
     * null views, so none of them may run once the activity is unbound.
     */
    @Override public void unbind(T target) {
        target.mBackBtn = null;
        target.mUnreadIv = null;
        target.mMessageBtn = null;
        target.mMaintenanceFilterCleanTv = null;
        target.mMaintenanceFilterReplaceTv = null;
        target.mMaiOaFilClTLPc = null;
        target.mMaiAirOaFilClTLPc = null;
        target.mMaiSaFilClTLPc = null;
        target.mMaiOaFilClTLTv = null;
        target.mMaiAirOaFilClTLTv = null;
        target.mMaiSaFilClTLTv = null;
        target.mMaiCleanLl = null;
        target.mMaiChangeLl = null;
        target.mMaiSaFilClTLTitleTv = null;
        target.mMaiSaFilClTLRl = null;
        target.mPm25FilterChangeView = null;
        target.mPm25EnhanceFilterChangeView = null;
        target.mHuifengFilterChangeView = null;
        target.mActivityFilterChangeView = null;
    }
}

/*
 * Connects each view in the purifier main screen's layout to the matching field of
 * WaterPurifierMainActivity, and wires six clickable views to that activity's single click
 * handler. bind looks up every id in a fixed sequence through the ButterKnife finder. It casts
 * each result to the field's declared type and stores it, and for the clickable views it attaches
 * a debounced listener right after the field is set. unbind later clears the same fields. bind has
 * to run after the layout is set and before any code reads these fields.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

/**
 * ButterKnife's bind(this) uses this generated binder for the activity. Every field it writes must
 * be non-private in the target so it can be assigned directly here.
 */
public class WaterPurifierMainActivity$$ViewBinder<T extends cn.obrivex.caapp.waterpurifier.activity.WaterPurifierMainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // The same local is reused for every lookup. The listener is attached to whatever it holds
        // right after that field's cast, so each lookup and its listener must stay together.
        View view;
        // findRequiredView fails rather than returning null when the id is absent from the layout,
        // so a layout without this id stops the whole bind.
        view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
        // castView converts the found view to the field's declared type. A layout view of a
        // different class fails here instead of later in the activity.
        target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");

        // The message button is only stored. It gets no click listener, and the activity hides it.
        view = (View) finder.findRequiredView(source, R.id.message_btn, "field 'mMsgBtn'");
        target.mMsgBtn = finder.castView(view, R.id.message_btn, "field 'mMsgBtn'");

        view = (View) finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn' and method 'onBtnClick'");
        target.mMoreBtn = finder.castView(view, R.id.more_btn, "field 'mMoreBtn'");
        // Every clickable view forwards to the same onBtnClick, which switches on the view id. The
        // debouncing wrapper drops rapid repeated clicks before they reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBtnClick'");
        target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });

        // The two mode buttons, forced and scheduled, are listened to at the layout level, so a
        // tap anywhere in the row counts.
        view = (View) finder.findRequiredView(source, R.id.cx_layout, "field 'mCxLayout' and method 'onBtnClick'");
        target.mCxLayout = finder.castView(view, R.id.cx_layout, "field 'mCxLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });

        // The remaining plain fields are stored in the order they are declared in the activity.
        // None of them gets a listener.
        view = (View) finder.findRequiredView(source, R.id.msg_layout, "field 'mMsgLayout'");
        target.mMsgLayout = finder.castView(view, R.id.msg_layout, "field 'mMsgLayout'");

        view = (View) finder.findRequiredView(source, R.id.cx_image, "field 'mCxImage'");
        target.mCxImage = finder.castView(view, R.id.cx_image, "field 'mCxImage'");

        view = (View) finder.findRequiredView(source, R.id.gif, "field 'mGif'");
        target.mGif = finder.castView(view, R.id.gif, "field 'mGif'");

        view = (View) finder.findRequiredView(source, R.id.yy_image, "field 'mYyImage'");
        target.mYyImage = finder.castView(view, R.id.yy_image, "field 'mYyImage'");

        view = (View) finder.findRequiredView(source, R.id.cx_txt, "field 'mCxTxt'");
        target.mCxTxt = finder.castView(view, R.id.cx_txt, "field 'mCxTxt'");

        view = (View) finder.findRequiredView(source, R.id.yy_txt, "field 'mYyTxt'");
        target.mYyTxt = finder.castView(view, R.id.yy_txt, "field 'mYyTxt'");

        view = (View) finder.findRequiredView(source, R.id.yy_layout, "field 'mYyLayout' and method 'onBtnClick'");
        target.mYyLayout = finder.castView(view, R.id.yy_layout, "field 'mYyLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.exception_layout, "field 'mExceptionLayout'");
        target.mExceptionLayout = finder.castView(view, R.id.exception_layout, "field 'mExceptionLayout'");

        view = (View) finder.findRequiredView(source, R.id.open_char_layout, "field 'mOpenCharLayout' and method 'onBtnClick'");
        target.mOpenCharLayout = finder.castView(view, R.id.open_char_layout, "field 'mOpenCharLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });

        // The id here is close_chart while the field is mCloseCharLayout. Renaming either side
        // must keep this pair in step with the activity's annotation and its click switch.
        view = (View) finder.findRequiredView(source, R.id.close_chart, "field 'mCloseCharLayout' and method 'onBtnClick'");
        target.mCloseCharLayout = finder.castView(view, R.id.close_chart, "field 'mCloseCharLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.chart_layout, "field 'mChartLayout'");
        target.mChartLayout = finder.castView(view, R.id.chart_layout, "field 'mChartLayout'");

        view = (View) finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
        target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");

        // The three period buttons are bound only as fields. Their check changes reach the
        // activity through the radio group's listener, which the activity sets itself.
        view = (View) finder.findRequiredView(source, R.id.week, "field 'mWeekBtn'");
        target.mWeekBtn = finder.castView(view, R.id.week, "field 'mWeekBtn'");

        view = (View) finder.findRequiredView(source, R.id.month, "field 'mMonthBtn'");
        target.mMonthBtn = finder.castView(view, R.id.month, "field 'mMonthBtn'");

        view = (View) finder.findRequiredView(source, R.id.year, "field 'mYearBtn'");
        target.mYearBtn = finder.castView(view, R.id.year, "field 'mYearBtn'");

        view = (View) finder.findRequiredView(source, R.id.date_txt, "field 'mDateTxt'");
        target.mDateTxt = finder.castView(view, R.id.date_txt, "field 'mDateTxt'");

        view = (View) finder.findRequiredView(source, R.id.total_view, "field 'mTotalTxt'");
        target.mTotalTxt = finder.castView(view, R.id.total_view, "field 'mTotalTxt'");

        view = (View) finder.findRequiredView(source, R.id.danwei, "field 'mDanWei'");
        target.mDanWei = finder.castView(view, R.id.danwei, "field 'mDanWei'");

        view = (View) finder.findRequiredView(source, R.id.yaxis_view, "field 'mYaxisView'");
        target.mYaxisView = finder.castView(view, R.id.yaxis_view, "field 'mYaxisView'");

        // Both chart lists are bound here as RecyclerViews. The activity then gives each one a
        // layout manager and an adapter.
        view = (View) finder.findRequiredView(source, R.id.bar_view, "field 'mBarView'");
        target.mBarView = finder.castView(view, R.id.bar_view, "field 'mBarView'");

        view = (View) finder.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout'");
        target.mHistoryLayout = finder.castView(view, R.id.history_layout, "field 'mHistoryLayout'");

        view = (View) finder.findRequiredView(source, R.id.progress_tv, "field 'mProgressTv'");
        target.mProgressTv = finder.castView(view, R.id.progress_tv, "field 'mProgressTv'");

        view = (View) finder.findRequiredView(source, R.id.water_velocity, "field 'mWaterVelocity'");
        target.mWaterVelocity = finder.castView(view, R.id.water_velocity, "field 'mWaterVelocity'");

        view = (View) finder.findRequiredView(source, R.id.water_VolPeriodic, "field 'mWaterVolPeriodic'");
        target.mWaterVolPeriodic = finder.castView(view, R.id.water_VolPeriodic, "field 'mWaterVolPeriodic'");

        view = (View) finder.findRequiredView(source, R.id.start_time, "field 'mStartTime'");
        target.mStartTime = finder.castView(view, R.id.start_time, "field 'mStartTime'");

        view = (View) finder.findRequiredView(source, R.id.rinses_Interval, "field 'mRinsesInterval'");
        target.mRinsesInterval = finder.castView(view, R.id.rinses_Interval, "field 'mRinsesInterval'");

        view = (View) finder.findRequiredView(source, R.id.start_txt, "field 'mStartTxt'");
        target.mStartTxt = finder.castView(view, R.id.start_txt, "field 'mStartTxt'");

        view = (View) finder.findRequiredView(source, R.id.interval_txt, "field 'mIntervalTxt'");
        target.mIntervalTxt = finder.castView(view, R.id.interval_txt, "field 'mIntervalTxt'");

        view = (View) finder.findRequiredView(source, R.id.total_water_tv, "field 'mTotalWaterTv'");
        target.mTotalWaterTv = finder.castView(view, R.id.total_water_tv, "field 'mTotalWaterTv'");

        view = (View) finder.findRequiredView(source, R.id.netseach_searching, "field 'searchingImg'");
        target.searchingImg = finder.castView(view, R.id.netseach_searching, "field 'searchingImg'");
        // This is the last lookup, so a missing no-data view only fails after all earlier fields
        // are already set.
        view = (View) finder.findRequiredView(source, R.id.no_data_tv, "field 'mNoDataTv'");
        target.mNoDataTv = finder.castView(view, R.id.no_data_tv, "field 'mNoDataTv'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleTv = null;
        target.mMsgBtn = null;
        target.mMoreBtn = null;
        target.mBackBtn = null;
        target.mCxLayout = null;
        target.mMsgLayout = null;
        target.mCxImage = null;
        target.mGif = null;
        target.mYyImage = null;
        target.mCxTxt = null;
        target.mYyTxt = null;
        target.mYyLayout = null;
        target.mExceptionLayout = null;
        target.mOpenCharLayout = null;
        target.mCloseCharLayout = null;
        target.mChartLayout = null;
        target.mRadioGroup = null;
        target.mWeekBtn = null;
        target.mMonthBtn = null;
        target.mYearBtn = null;
        target.mDateTxt = null;
        target.mTotalTxt = null;
        target.mDanWei = null;
        target.mYaxisView = null;
        target.mBarView = null;
        target.mHistoryLayout = null;
        target.mProgressTv = null;
        target.mWaterVelocity = null;
        target.mWaterVolPeriodic = null;
        target.mStartTime = null;
        target.mRinsesInterval = null;
        target.mStartTxt = null;
        target.mIntervalTxt = null;
        target.mTotalWaterTv = null;
        target.searchingImg = null;
        target.mNoDataTv = null;
    }
}

/*
 * Looks up each required view of the intelligent-screen layout in the source by its id, casts it
 * to the field's widget type and stores it on the target fragment, then attaches debounced click
 * listeners that forward to onViewClicked. bind needs the layout to exist already, so that
 * findRequiredView can find every id. unbind clears the same ten view fields, so the fragment
 * holds none of these views after it is unbound. The room-name text and the edit frame are the
 * only two views given click listeners, and the edit frame gets a listener but no field.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirIntelligentFragment$$ViewBinder<T extends AirIntelligentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView takes the description string so that a missing id is reported by field
        // name, and castView then checks the found view against the declared widget type.
        target.mRvScenesList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_scenes_list,
                "field 'mRvScenesList'"), R.id.rv_scenes_list, "field 'mRvScenesList'");
        // The local view is reused for each id that needs both a field and a listener, so the
        // listener goes on the exact view that was stored.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_room_name, "field 'mTvRoomName' and method 'onViewClicked'");
        target.mTvRoomName = (TextView) finder.castView(view, R.id.tv_room_name, "field 'mTvRoomName'");
        // DebouncingOnClickListener drops clicks that follow too closely on one it is still
        // handling, and onViewClicked also runs its own double-click check on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mRvDeviceList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_device_list,
                "field 'mRvDeviceList'"), R.id.rv_device_list, "field 'mRvDeviceList'");
        target.mLlDeviceNone = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_device_none,
                "field 'mLlDeviceNone'"), R.id.ll_device_none, "field 'mLlDeviceNone'");
        target.mTvAirOptValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_air_opt_value,
                "field 'mTvAirOptValue'"), R.id.tv_air_opt_value, "field 'mTvAirOptValue'");
        target.mTvAirPmValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_air_pm_value,
                "field 'mTvAirPmValue'"), R.id.tv_air_pm_value, "field 'mTvAirPmValue'");
        target.mIvAirPmUnit = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_air_pm_unit,
                "field 'mIvAirPmUnit'"), R.id.iv_air_pm_unit, "field 'mIvAirPmUnit'");
        target.mTvTemperatureValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_temperature_value, "field 'mTvTemperatureValue'"),
                R.id.tv_temperature_value, "field 'mTvTemperatureValue'");
        target.mTvHumidityValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_humidity_value, "field 'mTvHumidityValue'"),
                R.id.tv_humidity_value, "field 'mTvHumidityValue'");
        target.mTvHumidityUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_humidity_unit, "field 'mTvHumidityUnit'"),
                R.id.tv_humidity_unit, "field 'mTvHumidityUnit'");
        // fl_edit is looked up only to attach its click listener, and no field on the target holds
        // it, which is why unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.fl_edit, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls every field set in bind, while the click listeners stay on the views.
        target.mRvScenesList = null;
        target.mTvRoomName = null;
        target.mRvDeviceList = null;
        target.mLlDeviceNone = null;
        target.mTvAirOptValue = null;
        target.mTvAirPmValue = null;
        target.mIvAirPmUnit = null;
        target.mTvTemperatureValue = null;
        target.mTvHumidityValue = null;
        target.mTvHumidityUnit = null;
    }
}

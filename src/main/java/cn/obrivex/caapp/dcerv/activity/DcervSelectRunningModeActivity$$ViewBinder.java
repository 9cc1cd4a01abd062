/*
 * Binds the five view fields of DcervSelectRunningModeActivity, among them the wheel control, by
 * resource id and clears them on unbind. Each field is found with findRequiredView and then cast
 * to its declared type. The quoted field name is passed along, so a failure can name the field.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;

public class DcervSelectRunningModeActivity$$ViewBinder<T extends DcervSelectRunningModeActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind( final ButterKnife.Finder finder, final T t, Object source )
    {
        View localView;

        // The view is cast to the app's own WheelView, so the layout must use that class for
        // wheel_view.
        localView = (View) finder.findRequiredView( source, R.id.wheel_view,   "field 'mWheelView'" );
        t.mWheelView = (WheelView)finder.castView( localView, R.id.wheel_view,  "field 'mWheelView'" );

        localView = (View) finder.findRequiredView( source, R.id.select_btn,  "field 'mSelectBtn'" );
        t.mSelectBtn = (TextView)finder.castView( localView, R.id.select_btn,  "field 'mSelectBtn'" );

        localView = (View) finder.findRequiredView( source, R.id.select_runningmode_main_rl,  "field 'mSelectRunningmodeMainRl'" );
        t.mSelectRunningmodeMainRl = (RelativeLayout)finder.castView( localView, R.id.select_runningmode_main_rl,  "field 'mSelectRunningmodeMainRl'" );

        localView = (View) finder.findRequiredView( source, R.id.cancel_layout,  "field 'mCancelLayout'" );
        t.mCancelLayout = (RelativeLayout)finder.castView( localView, R.id.cancel_layout,  "field 'mCancelLayout'" );

        localView = (View) finder.findRequiredView( source, R.id.select_runningmode_ll,  "field 'mSelectRunningmodeLl'" );
        t.mSelectRunningmodeLl = (RelativeLayout)finder.castView( localView, R.id.select_runningmode_ll,  "field 'mSelectRunningmodeLl'" );
    }

    /**
     * Nulls exactly the fields set in bind, so the activity stops referencing its views once
     * unbound.
     */
    @Override
    public void unbind( T t )
    {
        t.mWheelView = null;
        t.mSelectBtn = null;
        t.mSelectRunningmodeMainRl = null;
        t.mCancelLayout = null;
        t.mSelectRunningmodeLl = null;
    }

}

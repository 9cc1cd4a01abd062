/*
 * Binds the seven view fields of DcervReparActivity to views in the source, looked up by resource
 * id, and clears them again on unbind. For each field it first finds the view and then casts it to
 * the field's declared type. The quoted field name goes with both calls, so a failed lookup or
 * cast can name the field it was for.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class DcervReparActivity$$ViewBinder<T extends DcervReparActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind( final ButterKnife.Finder finder, final T t, Object source )
    {
        // Reused for each lookup; it only carries the found view from findRequiredView to
        // castView.
        View localView;

        localView = (View) finder.findRequiredView( source, R.id.message_btn,   "field 'mMessageBtn'" );
        t.mMessageBtn = (ImageView)finder.castView( localView, R.id.message_btn,  "field 'mMessageBtn'" );

        localView = (View) finder.findRequiredView( source, R.id.back_btn,  "field 'mBackBtn'" );
        t.mBackBtn = (ImageView)finder.castView( localView, R.id.back_btn,  "field 'mBackBtn'" );

        localView = (View) finder.findRequiredView( source, R.id.call_center_phone_tv,  "field 'mPhoneTv1'" );
        t.mPhoneTv1 = (TextView)finder.castView( localView, R.id.call_center_phone_tv,  "field 'mPhoneTv1'" );

        localView = (View) finder.findRequiredView( source, R.id.call_phone_tv,  "field 'mPhoneTv2'" );
        t.mPhoneTv2 = (TextView)finder.castView( localView, R.id.call_phone_tv,  "field 'mPhoneTv2'" );

        localView = (View) finder.findRequiredView( source, R.id.station_iv,  "field 'mStationIv'" );
        t.mStationIv = (ImageView)finder.castView( localView, R.id.station_iv,  "field 'mStationIv'" );

        localView = (View) finder.findRequiredView( source, R.id.call_center_phone_title_tv,  "field 'mCallCenterPhoneTitleTv'" );
        t.mCallCenterPhoneTitleTv = (TextView)finder.castView( localView, R.id.call_center_phone_title_tv,  "field 'mCallCenterPhoneTitleTv'" );

        localView = (View) finder.findRequiredView( source, R.id.call_phone_title_tv,  "field 'mCallPhoneTitleTv'" );
        t.mCallPhoneTitleTv = (TextView)finder.castView( localView, R.id.call_phone_title_tv,  "field 'mCallPhoneTitleTv'" );
    }

    /**
     * Sets each field that bind filled back to null, so the activity holds no views after
     * unbinding.
     */
    @Override
    public void unbind( T t ) {
        t.mMessageBtn = null;
        t.mBackBtn = null;
        t.mPhoneTv1 = null;
        t.mPhoneTv2 = null;
        t.mStationIv = null;
        t.mCallCenterPhoneTitleTv = null;
        t.mCallPhoneTitleTv = null;
    }

}

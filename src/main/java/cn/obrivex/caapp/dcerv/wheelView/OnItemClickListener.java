package cn.obrivex.caapp.dcerv.wheelView;

import android.view.View;

/**
 * Callbacks for clicks on province and city rows.
 */
public interface OnItemClickListener {

    /**
     * 当省份点击事件被触发的时候
     * @param view          被点击的view
     */
    void onProvinceItemClick(View view);

    /**
     * 当城市点击事件被触发的时候
     * @param view          被点击的view
     */
    void onCityItemClick(View view);
}

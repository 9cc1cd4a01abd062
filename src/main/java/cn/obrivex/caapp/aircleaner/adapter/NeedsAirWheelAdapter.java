/*
 * Serves a list of strings to the shared WheelView, and treats a null list as an empty one.
 */
package cn.obrivex.caapp.aircleaner.adapter;

import android.content.Context;

import cn.obrivex.caapp.dcerv.wheelView.WheelAdapter;

import java.util.List;

/**
 * 风速选择滚轮的适配器：每一项是风速的名称
 */
public class NeedsAirWheelAdapter implements WheelAdapter<String> {

    private List<String> mAirList;

    public NeedsAirWheelAdapter(Context context, List<String> airList) {
        mAirList = airList;
    }

    @Override
    public int getItemsCount() {
        return mAirList == null ? 0 : mAirList.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes return "" instead of throwing, so index 3 of a three-item list
        // shows an empty row.
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        return mAirList.get(index);
    }

    @Override
    public int indexOf(String o) {
        // Returns -1 both when the list is null and when the item is not found.
        return mAirList == null ? -1 : mAirList.indexOf(o);
    }
}

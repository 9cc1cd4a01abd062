/*
 * Supplies a list of strings to a wheel view through the WheelAdapter interface, taking the item
 * count and each item straight from mList. setData swaps the list reference and tells the wheel
 * nothing about the change.
 */
package cn.obrivex.caapp.waterpurifier.adapter;

import android.content.Context;

import cn.obrivex.caapp.dcerv.wheelView.WheelAdapter;

import java.util.List;

public class WaterWheelAdapter implements WheelAdapter {
    Context mContex;
    List<String> mList;
    public static int select;


    public WaterWheelAdapter(Context context,List<String> list) {
        this.mContex = context;
        this.mList = list;

    }

    public void setData(List<String> list) {
        this.mList = list;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int index) {
        return mList.get(index);
    }



    @Override
    public int indexOf(Object item) {
        return 0;
    }

}

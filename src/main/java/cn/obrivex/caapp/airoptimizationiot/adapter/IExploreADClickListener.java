/*
 * Callbacks that the explore lists use to report ad clicks to their host.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

/**
 * 功能描述：探索ad的点击监听
 **/
public interface IExploreADClickListener {

    void onClickADEvent(int typeId , int index , String url );
    void onClickADPos(int pos , int index);
}

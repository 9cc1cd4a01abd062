/*
 * Callback that receives the position of the item that has just been selected.
 */
package cn.obrivex.caapp.drier.interfaces;

public interface CircleHorizontalViewCB {

    /**
     * 条目被选中的回调接口
     * onViewSelected
     */
    void onViewSelected(int position);
}

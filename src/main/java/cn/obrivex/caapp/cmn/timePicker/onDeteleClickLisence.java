/*
 * Single callback that MainUi fires when its delete button is tapped.
 */
package cn.obrivex.caapp.cmn.timePicker;

/**
 * 日期选择面板上“删除”的点击回调
 */
public interface onDeteleClickLisence {
    void onDeteleClick();
}

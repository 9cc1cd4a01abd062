/*
 * Callback that receives the index of the item a picker comes to rest on once it stops scrolling.
 */
package cn.obrivex.caapp.cmn.toiletPicker;

/**
 * 选择器滚动停止后，通知选中项的下标
 */
public interface OnItemSelectedListener {
	void onItemSelected(int index);
}

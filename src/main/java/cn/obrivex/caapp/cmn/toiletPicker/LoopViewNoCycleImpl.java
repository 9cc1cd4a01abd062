/*
 * Builds a LoopView that stops at either end instead of wrapping, by calling setNotLoop once the
 * parent constructor has run.
 */
package cn.obrivex.caapp.cmn.toiletPicker;

import android.content.Context;

/**
 * 不循环的滚轮选择器：滚到第一项或最后一项即停止。
 */
public class LoopViewNoCycleImpl extends LoopView {

	public LoopViewNoCycleImpl(Context context) {
		this(context, false);
	}

	/**
	 * @param compact 为 true 时使用较小的文字（省、市名称等较长的项）
	 */
	public LoopViewNoCycleImpl(Context context, boolean compact) {
		// The compact flag reaches LoopView as its second int: 1 when set, 0 otherwise.
		super(context, 0, compact ? 1 : 0);
		setNotLoop();
	}
}

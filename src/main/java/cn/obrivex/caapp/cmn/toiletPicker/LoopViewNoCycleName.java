/*
 * A non-looping wheel that shortens each item's text to fit the width it is given, with an
 * ellipsis at the end.
 */
package cn.obrivex.caapp.cmn.toiletPicker;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * 显示名称的不循环选择器：放不下的名称在末尾以省略号截短。
 */
public class LoopViewNoCycleName extends LoopViewNoCycleImpl {

	public LoopViewNoCycleName(Context context) {
		super(context);
	}

	@Override
	protected String displayText(String text, TextPaint paint, int width) {
		if (text == null) {
			return "";
		}
		// With no positive width there is nothing to fit the text into, so it is shown whole
		// instead of being cut.
		if (width <= 0) {
			return text;
		}
		return TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END).toString();
	}
}

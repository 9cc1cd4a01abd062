/*
 * Generic two-button dialog whose title, subtitle, subtitle typeface and size, and button labels
 * are set after construction through setters. Both constructors look up the same four TextViews by
 * id, so any custom layout must contain message_text, subtitle_text, sure_btn and cancel_btn. On a
 * click the tip is closed first, and the matching TipCallback method runs afterwards.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

public class ComonUiTip extends MyTip implements View.OnClickListener {
	private TipCallback callback = null;
	private TextView titleTv = null;
	private TextView subTitleTv = null;
	private TextView sureTv = null;
	private TextView cancelBtn = null;
	public ComonUiTip(Context context, TipCallback callback) {
		super(context, R.layout.common_ui_tip, 1115);
		this.callback = callback;
		dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
		titleTv = (TextView) dialog.findViewById(R.id.message_text);
		subTitleTv = (TextView) dialog.findViewById(R.id.subtitle_text);
		sureTv = (TextView) dialog.findViewById(R.id.sure_btn);
		cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
	}
	public ComonUiTip(Context context, int layoutId, TipCallback callback) {
		super(context, layoutId, 1115);
		this.callback = callback;
		dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
		titleTv = (TextView) dialog.findViewById(R.id.message_text);
		subTitleTv = (TextView) dialog.findViewById(R.id.subtitle_text);
		sureTv = (TextView) dialog.findViewById(R.id.sure_btn);
		cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
	}

	/**
	 * The typeface is applied only to the subtitle, not to the title.
	 */
	public void setTitle(String title, String subTitle, Typeface typeface){
		titleTv.setText(title);
		subTitleTv.setText(subTitle);
		subTitleTv.setTypeface(typeface);
	}
	public void setTitle(String title, String subTitle){
		titleTv.setText(title);
		subTitleTv.setText(subTitle);
	}
	public void setButtonText(String sureText, String cancelText){
		sureTv.setText(sureText);
		cancelBtn.setText(cancelText);
	}

	@Override
	public void onClick(View view) {
		// The callback comes from the constructor and is called directly, so callers must pass a
		// non-null TipCallback.
		switch (view.getId()){
			case R.id.sure_btn:
				tipClose();
				callback.positiveCallback();
				break;
			case R.id.cancel_btn:
				tipClose();
				callback.negativeCallback();
				break;
		}
	}

	/**
	 * The value goes to TextView.setTextSize(float), which reads it in scaled pixels (sp).
	 */
	public void setSubTitleSize(float defaultSize){
		subTitleTv.setTextSize(defaultSize);
	}

	public interface TipCallback{
		void positiveCallback();
		void negativeCallback();
	}

}

/*
 * Presents an agreement prompt with a caller-supplied subtitle and reports agree or disagree
 * through TipCallback. The constructor looks up the views and sets the subtitle before storing the
 * callback. A tap on either button invokes the matching callback method and then closes the tip.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

/**
 * 食品或其余品类协议二维码
 */
public class CommonQrAgreementTip extends MyTip implements View.OnClickListener {
	private TipCallback callback = null;
	private TextView subTitleTv = null;
	public CommonQrAgreementTip(Context context,  TipCallback callback, String subTitle){
		super(context, R.layout.common_tip_food_qr_agreement, 1115);
		initView();
		initData(subTitle);
		this.callback = callback;
	}

	private void initView() {
		subTitleTv = (TextView) dialog.findViewById(R.id.subtitle_text);
		dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	/**
	 * initView must run first, since subTitleTv is null until it has looked the view up.
	 */
	private void initData(String subTitle) {
		subTitleTv.setText(subTitle);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.sure_btn:
				callback.agreeCallback();
				tipClose();
				break;
			case R.id.cancel_btn:
				callback.notAgreeCallback();
				tipClose();
				break;
		}
	}

	public interface TipCallback{
		void agreeCallback();
		void notAgreeCallback();
	}
}

/*
 * Confirmation dialog for deleting a residence or a room, all built on the same delete layout. The
 * first two constructors fix the message text and send button taps to this class's onClick, which
 * reports only a confirm, through TipCallback. The third constructor takes every text from the
 * caller and installs its own anonymous listeners, which report both confirm and cancel through
 * TipCancelCallback. For such an instance callback stays null and onClick is never reached.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

public class DeleteFamilyTip extends MyTip implements View.OnClickListener  {
	private TipCallback callback;
	private TipCancelCallback tipCancelCallback;
	private TextView messageText;
	public DeleteFamilyTip(Context context, TipCallback callback) {
		super(context, R.layout.common_tip_family_delete, 1112);
		this.callback = callback;
		dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
		messageText = (TextView) dialog.findViewById(R.id.message_text);
		messageText.setText("是否删除此住所");
	}

	/**
	 * Same as the first constructor but with the room-deletion message and a caller-supplied
	 * subtitle; the subtitle_text view is looked up locally and not kept.
	 */
	public DeleteFamilyTip(Context context,String subTitle,TipCallback callback) {
		super(context, R.layout.common_tip_family_delete, 1112);
		this.callback = callback;
		dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
		messageText = (TextView) dialog.findViewById(R.id.message_text);
		messageText.setText("是否删除此房间");
		
		TextView	subTitleText = (TextView) dialog.findViewById(R.id.subtitle_text);
		subTitleText.setText(subTitle);
	}

	public DeleteFamilyTip(Context context, String msg,String subTitle,String sureText,String cancelText,TipCancelCallback tipCancelCallback) {
		super(context, R.layout.common_tip_family_delete, 1112);
		
		this.tipCancelCallback = tipCancelCallback;
		messageText = (TextView) dialog.findViewById(R.id.message_text);
		messageText.setText(msg);
		
		TextView	subTitleText = (TextView) dialog.findViewById(R.id.subtitle_text);
		subTitleText.setText(subTitle);
		
		TextView sureBtn = (TextView) dialog.findViewById(R.id.sure_btn);
		TextView cancelBtn =   (TextView)dialog.findViewById(R.id.cancel_btn);
		
		sureBtn.setText(sureText);
		cancelBtn.setText(cancelText);
		
		// These listeners take the place of the route through onClick, so here both buttons report
		// to tipCancelCallback before closing.
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tipCancelCallback.DeleteFamilysureCallback();
				tipClose();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tipCancelCallback.DeleteFamilycancelCallback();
				tipClose();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Only reached by instances from the first two constructors, where cancel closes silently
		// without any callback.
		switch (view.getId()){
			case R.id.sure_btn:

				callback.DeleteFamilysureCallback();
				tipClose();
				break;
			case R.id.cancel_btn:
				tipClose();
				break;
		}
	}

	public interface TipCallback{
		void DeleteFamilysureCallback();
	}
	
	public interface TipCancelCallback{
		void DeleteFamilycancelCallback();
		void DeleteFamilysureCallback();
	}
}

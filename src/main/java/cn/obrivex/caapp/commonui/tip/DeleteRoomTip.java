package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

/**
 * 删除房间
 */
public class DeleteRoomTip extends MyTip implements View.OnClickListener {
	private TextView messageText;
	/**
	 * The sure button is registered here, but onClick only handles cancel.
	 */
	public DeleteRoomTip(Context context) {
		super(context, R.layout.common_tip_room_delete, 1112);
		dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
		messageText = (TextView) dialog.findViewById(R.id.message_text);
		messageText.setText("确定要删除这个房间吗？");
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.cancel_btn:
				tipClose();
				break;
		}
	}


}

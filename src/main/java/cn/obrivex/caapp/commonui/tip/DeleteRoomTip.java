/*
 * Asks whether to delete a room, with a fixed message. Confirm calls
 * TipCallback.DeleteRoomsureCallback and then closes the tip. Cancel just closes it, so the
 * callback hears only of a confirm.
 */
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
	private TipCallback callback;
	private TextView messageText;
	/**
	 * The callback must be non-null, since the confirm path calls it directly.
	 */
	public DeleteRoomTip(Context context, TipCallback callback) {
		super(context, R.layout.common_tip_room_delete, 1112);
		this.callback = callback;
		dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
		messageText = (TextView) dialog.findViewById(R.id.message_text);
		messageText.setText("确定要删除这个房间吗？");
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.sure_btn:
				callback.DeleteRoomsureCallback();
				tipClose();
				break;
			case R.id.cancel_btn:
				tipClose();
				break;
		}
	}

	public interface TipCallback{
		void DeleteRoomsureCallback();
	}

}

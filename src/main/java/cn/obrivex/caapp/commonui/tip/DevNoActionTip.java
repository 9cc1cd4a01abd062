/*
 * Single-button notice that shows a caller message and records whether it is on screen in the
 * static popwindowStatus: 1 after tipShow, 0 after tipClose. The static belongs to the class, so
 * all DevNoActionTip instances read and write the same flag. Closing also notifies
 * DevNoActionTipListener.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

public class DevNoActionTip extends MyTip implements View.OnClickListener {
    private TextView messageText;
    private DevNoActionTipListener listener;
    // 判断当前Tip是否显示
    public static int popwindowStatus = 0;

    public DevNoActionTip(Context context,String message){
        super(context, R.layout.tip_register, 1099);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        messageText = (TextView) dialog.findViewById(R.id.message_text);
        messageText.setText(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                tipClose();
                break;
        }
    }

    @Override
    public void tipShow() {
        super.tipShow();
        popwindowStatus = 1;
    }

    /**
     * setListener must have been called before any close, because the listener is invoked
     * unconditionally. The flag is reset only after the listener returns.
     */
    @Override
    public void tipClose() {
        super.tipClose();
        listener.devTipClose();
        popwindowStatus = 0;
    }

    public void setListener(DevNoActionTipListener listener) {
        this.listener = listener;
    }

    public interface DevNoActionTipListener{
        void devTipClose();
    }

}

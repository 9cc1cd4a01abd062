/*
 * Shows a caller message in its own layout, with one button that closes it. tipShow and tipClose
 * are overridden only to delegate to MyTip, adding no state or callbacks.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

public class WebViewPositionTip extends MyTip implements View.OnClickListener {
    private TextView messageText;

    public WebViewPositionTip(Context context, String message) {
        super(context, R.layout.tip_web_view_position, 1010);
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

    /**
     * Adds nothing to MyTip's show; unlike DeviceTip and NoActionTip, no visibility flag is kept.
     */
    @Override
    public void tipShow() {
        super.tipShow();
    }

    @Override
    public void tipClose() {
        super.tipClose();
    }
}

/*
 * Notice showing a caller message on the tip_register layout, whose single button closes it and
 * reports nothing back.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

public class WifiPwdTip extends MyTip implements View.OnClickListener {
    private TextView messageText;

    public WifiPwdTip(Context context, String message) {
        super(context, R.layout.tip_register, 1098);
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
}

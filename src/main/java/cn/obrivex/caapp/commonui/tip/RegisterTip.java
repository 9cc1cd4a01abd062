/*
 * Registration notice with one button that closes it; the message comes from the caller. Unlike
 * the other tips here, the third argument to MyTip is not fixed but passed in as type.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

/**
 * 注册触发的对话框
 * <p>
 */
public class RegisterTip extends MyTip implements View.OnClickListener {
    private TextView messageText;

    public RegisterTip(Context context, Integer type,String message) {
        super(context, R.layout.tip_register, type);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        messageText = (TextView) dialog.findViewById(R.id.message_text);
        messageText.setText(message);
    }

    /**
     * There is no callback, so the caller cannot tell when the user dismisses the notice.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:

                tipClose();
                break;
        }
    }
}

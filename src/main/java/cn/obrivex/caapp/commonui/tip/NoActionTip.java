/*
 * Single-button notice showing a caller message; the button only closes it. A title can be shown
 * later with setTitleText. The class-level static popwindowStatus is 1 after tipShow and 0 after
 * tipClose.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

public class NoActionTip extends MyTip implements View.OnClickListener {
    private TextView messageText;
    private TextView titleText;
    public NoActionTip(Context context, String message){
        super(context, R.layout.tip_register, 1099);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        titleText = (TextView) dialog.findViewById(R.id.dialog_title);
        messageText = (TextView) dialog.findViewById(R.id.message_text);
        messageText.setText(message);
    }
    /**
     * Forces the title view visible before setting its text; if this is never called, the title
     * keeps whatever visibility the layout gave it.
     */
    public void setTitleText( String title){
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                tipClose();
                break;
        }
    }

    // 判断当前Tip是否显示
    public static int popwindowStatus = 0;
    @Override
    public void tipShow() {
        super.tipShow();
        popwindowStatus = 1;
    }

    @Override
    public void tipClose() {
        super.tipClose();
        popwindowStatus = 0;
    }


}

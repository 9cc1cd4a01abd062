/*
 * Single-button device notice with two layouts: the plain one shows only a message, and the other
 * adds an optional title and a custom button label. The hasCallback flag decides whether a confirm
 * tap reaches OnClickCallBack before the tip closes. Its own static popwindowStatus records
 * visibility, 1 after tipShow and 0 after tipClose, and is separate from the same-named fields in
 * other tip classes.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

public class DeviceTip extends MyTip implements View.OnClickListener {
    private TextView messageText;
    private OnClickCallBack onClickCallBack;
    private TextView sureBtn;
    private boolean hasCallback = false;
    public DeviceTip(Context context, boolean hasCallback, String message){
        super(context, R.layout.tip_register, 1099);
        this.hasCallback = hasCallback;
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        messageText = (TextView) dialog.findViewById(R.id.message_text);
        messageText.setText(message);
    }
    /**
     * Only set by the titled constructor; it stays null for the message-only one.
     */
    private TextView titleText;
    public DeviceTip(Context context, boolean hasCallback, String title, String message,String sureText){
        super(context, R.layout.tip_rsf1000c, 1099);
        this.hasCallback = hasCallback;
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        messageText = (TextView) dialog.findViewById(R.id.message_text);
        messageText.setText(message);
        titleText = (TextView) dialog.findViewById(R.id.dialog_title);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title hides the title
        // view with GONE, which also frees its space.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleText.setText(title);
        sureBtn = (TextView) dialog.findViewById(R.id.sure_btn);
        sureBtn.setText(sureText);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                // When hasCallback is true, setOnClickCallBack must have been called first; when
                // it is false, any callback that was set is ignored.
                if (hasCallback){
                    onClickCallBack.onClicked();
                }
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

    public interface OnClickCallBack{
        void onClicked();
    }

}

/*
 * One-button notice in two layouts, the second adding a title. A confirm tap calls
 * OnClick.onClicked and then closes the tip. The button label can be changed after construction
 * with setSureBtnText.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

public class WifiTip extends MyTip implements View.OnClickListener {
    private TextView messageText;
    private TextView titleText;
    private OnClick onClickCallBack;
    /**
     * Field initializers run right after the super constructor returns and before the rest of
     * either constructor body, so this lookup uses the dialog MyTip's constructor left. Both
     * layouts must hold a TextView with id sure_btn.
     */
    private TextView mSureBtn = (TextView) dialog.findViewById(R.id.sure_btn);
    public WifiTip(Context context,String message){
        super(context, R.layout.tip_register, 1098);
        mSureBtn.setOnClickListener(this);
        messageText = (TextView) dialog.findViewById(R.id.message_text);
        messageText.setText(message);
    }
    public WifiTip(Context context, String title, String message){
        super(context, R.layout.tip_title_register, 1098);
        mSureBtn.setOnClickListener(this);
        messageText = (TextView) dialog.findViewById(R.id.message_text);
        messageText.setText(message);
        titleText = (TextView) dialog.findViewById(R.id.dialog_title);
        titleText.setText(title);
    }

    public void setOnClickCallBack(OnClick onClickCallBack) {
        this.onClickCallBack =onClickCallBack;
    }

    /**
     * setOnClickCallBack must be called before the button is tapped, as the callback runs
     * unconditionally.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                onClickCallBack.onClicked();
                tipClose();
                break;
        }
    }

    public interface OnClick{
        void onClicked();
    }

    public void setSureBtnText(String text) {
        mSureBtn.setText(text);
    }
}

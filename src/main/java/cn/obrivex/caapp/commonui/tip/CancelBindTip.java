/*
 * Shows a confirm/cancel dialog for unbinding, built by three constructors that differ only in the
 * layout used and whether the message text, its typeface and the confirm label are filled in. Each
 * constructor routes both buttons to this object's onClick. Confirm calls the registered
 * OnClickCallBack and then closes the tip. Cancel only closes it, so the caller is told nothing of
 * a cancel.
 */
package cn.obrivex.caapp.commonui.tip;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.MyTip;

/**
 * 取消绑定触发的对话框
 */
public class CancelBindTip extends MyTip implements View.OnClickListener {
    private OnClickCallBack onClickCallBack;
    private TextView messageTv,sureBtn;
    public CancelBindTip(Context context){
        super(context, R.layout.tip_cancel_bind, 10099);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
    }

    /**
     * Lets callers supply another layout, which must still contain views with the sure_btn and
     * cancel_btn ids, since both are looked up and given listeners.
     */
    public CancelBindTip(Context context, int layoutId) {
        super(context, layoutId, 10099);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
    }

    public CancelBindTip(Context context, int layoutId, String message,String sureBtn, Typeface typeface) {
        super(context, layoutId, 10099);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
        dialog.findViewById(R.id.sure_btn).setOnClickListener(this);
        // message_text and sure_btn are cast to TextView, so the layout passed in must hold
        // TextViews under those ids.
        messageTv = (TextView) dialog.findViewById(R.id.message_text);
        messageTv.setText(message);
        messageTv.setTypeface(typeface);
        this.sureBtn = (TextView) dialog.findViewById(R.id.sure_btn);
        this.sureBtn.setText(sureBtn);
    }
    /**
     * Must be called before the confirm button can be pressed, because onClick calls the callback
     * unconditionally.
     */
    public void setClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                onClickCallBack.onClicked();
                tipClose();
                break;
            case R.id.cancel_btn:
                tipClose();
                break;
        }
    }

    public interface OnClickCallBack {
        void onClicked();
    }
}

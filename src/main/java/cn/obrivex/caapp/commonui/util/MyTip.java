package cn.obrivex.caapp.commonui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import cn.obrivex.caapp.R;

/**
 * Base of the app's small tips: a dialog without a title that shows the given layout. Subclasses
 * look their views up in dialog and close the tip from their buttons.
 */
public class MyTip {

    protected Dialog dialog;
    protected Context mContext;
    /**
     * The number each kind of tip passes to tell itself from the others.
     */
    protected int tipType;

    public MyTip(Context context, int layoutId, int tipType) {
        this.mContext = context;
        this.tipType = tipType;
        dialog = new Dialog(context, R.style.common_tip_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
    }

    public void tipShow() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void tipClose() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnDialogDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}

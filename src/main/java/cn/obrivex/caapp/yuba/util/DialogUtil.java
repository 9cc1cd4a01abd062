/*
 * Shows three CleanDialog variants built from inflated layouts: a one-button confirm, a
 * server-error prompt and a two-button confirm. Every button handler dismisses the dialog first
 * and only then calls the optional OnButtonClickListener, so a listener that opens another dialog
 * does so after this one is gone. The error dialog looks up its text through Util.getServerErrMsg
 * and is suppressed when JudgeForegroundUtil finds the Activity not in front.
 */
package cn.obrivex.caapp.yuba.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.yuba.view.dialog.CleanDialog;



public class DialogUtil {

    /**
     * Unlike the other two methods, this one has no null check on context, and only
     * onPositiveButtonClick is ever called.
     */
    public static void showConfirmDialogWithSingleBtn(Context context, String btnText,
                                                      String message, final OnButtonClickListener listener) {
        View dialogLayout = View.inflate(context, R.layout.yuba_dialog_with_1btn, null);
        final CleanDialog dialog = new CleanDialog(context,dialogLayout);

        final TextView messageTV = (TextView) dialogLayout.findViewById(R.id.message_tv);
        messageTV.setText(message);

        TextView confimBtn = (TextView) dialogLayout.findViewById(R.id.ok_tv);
        confimBtn.setText(btnText);
        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(null != listener) {
                    listener.onPositiveButtonClick();
                }
            }
        });
        dialog.show();
    }


    public static void showErrorDialog(Context context, int ercd) {
        if (null == context)
            return;
        // Only Activity contexts pass through the foreground check; any other non-null context
        // shows the dialog directly.
        if (context instanceof Activity) {
            if (!JudgeForegroundUtil.judgeForeground((Activity) context, ((Activity) context).getClass().getName())) {
                return;
            }
        }
        String errorStr = Util.getServerErrMsg(ercd);
        View dialogLayout = View.inflate(context, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(context,dialogLayout);
        ((TextView) dialogLayout.findViewById(R.id.prompt_detail)).setText(errorStr);
        ((Button) dialogLayout.findViewById(R.id.prompt_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showConfirmDialogWith2Btn(Context context, String message,
                                                 String positiveBtnText, String negativeBtnText,
                                                 final OnButtonClickListener listener) {
        if(null == context) {
            return;
        }
        View dialogLayout = View.inflate(context, R.layout.dcerv_dialog_with_2btn, null);
        final CleanDialog dialog = new CleanDialog(context, dialogLayout);

        TextView messageTV = (TextView) dialogLayout.findViewById(R.id.message_tv);
        messageTV.setText(message);

        TextView buttonTV = (TextView) dialogLayout.findViewById(R.id.ok_tv);
        buttonTV.setText(positiveBtnText);
        buttonTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(null != listener) {
                    listener.onPositiveButtonClick();
                }
            }
        });

        // The same variable is reused for the cancel view; the ok listener is already attached, so
        // reassigning it does not affect that button.
        buttonTV = (TextView) dialogLayout.findViewById(R.id.cancel_tv);
        buttonTV.setText(negativeBtnText);
        buttonTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(null != listener) {
                    listener.onNegativeButtonClick();
                }
            }
        });

        dialog.show();
    }

    /**
     * Listener for the confirm dialogs; the single-button dialog calls only the positive method,
     * while the two-button dialog calls one or the other.
     */
    public interface OnButtonClickListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }
}

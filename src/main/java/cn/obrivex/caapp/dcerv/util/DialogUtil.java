/*
 * Builds and shows the app's dialog variants, each by inflating a layout, wrapping it in a
 * CleanDialog, filling texts, wiring clicks and calling show. The built-in button handlers dismiss
 * the dialog before calling the caller's listener. The error dialogs first drop the request when
 * the context is null, or when it is an Activity that JudgeForegroundUtil reports as not in front.
 * They turn numeric codes into text through Util.getServerErrMsg. Callers reach everything through
 * the lazily created singleton.
 */
package cn.obrivex.caapp.dcerv.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.view.CleanDialog;

public class DialogUtil {
    private static final String TAG = "DialogUtil";
    private static DialogUtil mDialogUtil;

    private DialogUtil() {

    }

    /**
     * Lazily created on first call; the constructor is private, so this is the only way to get an
     * instance.
     */
    public static DialogUtil getInstance() {
        if (mDialogUtil == null) {
            mDialogUtil = new DialogUtil();
        }
        return mDialogUtil;
    }

    /**
     * Yes/no callbacks; they are optional only in the methods that null-check them before calling.
     */
    public interface OnButtonClickListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    /**
     * Receives the phone number string of the tapped number view.
     */
    public interface OnTextViewClickListener {

        void onTextViewClick(String content);
    }




    /**
     * Uses the same layout as showConfirmDialog, but replaces the two label texts only when
     * CommonUtil.isMiderv() or isSmallErv() is true; otherwise the layout's own labels stay.
     * onTextViewClickListener is called without a null check, so it must be non-null if a number
     * may be tapped.
     */
    public void showConfirmDialogWithTittle(final Context context, String title, String content,
                                            final String centerPhone, final String supportPhone, String positiveName,
                                            final OnTextViewClickListener onTextViewClickListener) {
        // A new view and dialog are built on every call, so each call shows its own dialog.
        final View dialogView = View.inflate(context, R.layout.dcerv_dialog_with_title, null);
        final CleanDialog dialog = new CleanDialog(context, dialogView);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_tv);
        TextView messageTv = (TextView) dialogView.findViewById(R.id.message_tv);
        TextView centerCallPhoneTv = (TextView) dialogView.findViewById(R.id.call_center_phone_tv);
        TextView supportCallPhoneTv = (TextView) dialogView.findViewById(R.id.call_support_phone_tv);
        TextView ceterCallTv = (TextView) dialogView.findViewById(R.id.ceter_call);
        TextView callPhoneTv = (TextView) dialogView.findViewById(R.id.call_phone_tv);
        if (CommonUtil.isMiderv() || CommonUtil.isSmallErv()) {
            ceterCallTv.setText("售后服务热线:");
            callPhoneTv.setText("客户咨询服务中心热线:");
        }
        titleTv.setText(title);
        messageTv.setText(content);
        centerCallPhoneTv.setText(centerPhone);
        supportCallPhoneTv.setText(supportPhone);
        // Tapping a number dismisses first, then passes the captured centerPhone string, not the
        // view's current text, to the listener.
        centerCallPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onTextViewClickListener.onTextViewClick(centerPhone);
            }
        });
        supportCallPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onTextViewClickListener.onTextViewClick(supportPhone);
            }
        });
        TextView okTextTv = (TextView) dialogView.findViewById(R.id.ok_tv);
        okTextTv.setText(positiveName);
        // The OK view only closes the dialog; it reports nothing to the caller.
        okTextTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // show is called last, after every handler is wired.
        dialog.show();

    }

    /**
     * Unlike showConfirmDialogWithTittle, this always overwrites both label texts, whatever the
     * device check would say.
     */
    public void showConfirmDialog(final Context context, String title, String content,
                                  final String centerPhone, final String supportPhone, String positiveName,
                                  final OnTextViewClickListener onTextViewClickListener) {
        final View dialogView = View.inflate(context, R.layout.dcerv_dialog_with_title, null);
        final CleanDialog dialog = new CleanDialog(context, dialogView);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_tv);
        TextView messageTv = (TextView) dialogView.findViewById(R.id.message_tv);
        TextView centerCallPhoneTv = (TextView) dialogView.findViewById(R.id.call_center_phone_tv);
        TextView supportCallPhoneTv = (TextView) dialogView.findViewById(R.id.call_support_phone_tv);
        TextView ceterCallTv = (TextView) dialogView.findViewById(R.id.ceter_call);
        TextView callPhoneTv = (TextView) dialogView.findViewById(R.id.call_phone_tv);
        ceterCallTv.setText("售后服务热线:");
        callPhoneTv.setText("客户咨询服务中心热线:");
        titleTv.setText(title);
        messageTv.setText(content);
        centerCallPhoneTv.setText(centerPhone);
        supportCallPhoneTv.setText(supportPhone);
        centerCallPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onTextViewClickListener.onTextViewClick(centerPhone);
            }
        });
        supportCallPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onTextViewClickListener.onTextViewClick(supportPhone);
            }
        });
        TextView okTextTv = (TextView) dialogView.findViewById(R.id.ok_tv);
        okTextTv.setText(positiveName);
        okTextTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One-button notice; the listener may be null, in which case OK just closes the dialog.
     */
    public void showConfirmDialogWithSingleBtn(Context context, String positiveText, String msg,
                                               final OnButtonClickListener listener) {
        final View dialogView = View.inflate(context, R.layout.dcerv_dialog_with_1btn, null);
        final CleanDialog dialog = new CleanDialog(context, dialogView);
        TextView msgTv = (TextView) dialogView.findViewById(R.id.message_tv);
        msgTv.setText(msg);
        TextView okTv = (TextView) dialogView.findViewById(R.id.ok_tv);
        okTv.setText(positiveText);
        okTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
            }
        });
        dialog.show();
    }

    /**
     * 是/否选择框
     */
    public void showUnbindConfirmDialog(Context context, final OnButtonClickListener listener,
                                        boolean showConfirmContent) {
        // When showConfirmContent is false, confirm_content_tv is hidden with GONE before the
        // dialog is built, so it takes no space. The buttons are labelled yes and no in code,
        // overriding the layout text.
        final View dialogView = View.inflate(context, R.layout.dialog_dcerv_unbind_confirm, null);
        if (!showConfirmContent) {
            dialogView.findViewById(R.id.confirm_content_tv).setVisibility(View.GONE);
        }
        final CleanDialog dialog = new CleanDialog(context, dialogView);

        TextView okTv = (TextView) dialogView.findViewById(R.id.ok_tv);
        okTv.setText("是");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
            }
        });
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        cancelTv.setText("否");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
            }

        });
        dialog.show();
    }

    /**
     * A non-null listener replaces the default dismissing handler, so OK then runs only that
     * listener and the dialog stays open unless the listener closes it; with null, OK just
     * dismisses.
     */
    public void showErrorDialog(Context context, int errorCode, View.OnClickListener listener) {
        if (context == null) {
            return;
        }
        // Non-Activity contexts, such as an application context, skip the foreground check and go
        // straight to showing.
        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            // The activity's own class name is checked, so a dialog requested by an activity that
            // has moved to the background is silently dropped.
            if (!JudgeForegroundUtil.judgeForeground(mActivity, mActivity.getClass().getName())) {
                return;
            }
        }

        String errorCodeMsg = Util.getServerErrMsg(errorCode);
        final View dialogView = View.inflate(context, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(context, dialogView);

        TextView promtDetailTv = (TextView) dialogView.findViewById(R.id.prompt_detail);
        promtDetailTv.setText(errorCodeMsg);
        Button btnYes = (Button) dialogView.findViewById(R.id.prompt_ok);
        if (listener != null) {
            btnYes.setOnClickListener(listener);
        } else {
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }

        dialog.show();

    }

    /**
     * Same null and foreground checks as the View.OnClickListener overload, but OK always
     * dismisses first and then calls onPositiveButtonClick if the listener is non-null.
     */
    public void showErrorDialog(Context context, int errorCode, final OnButtonClickListener listener) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            if (!JudgeForegroundUtil.judgeForeground(mActivity, mActivity.getClass().getName())) {
                return;
            }
        }

        String errorCodeMsg = Util.getServerErrMsg(errorCode);
        final View dialogView = View.inflate(context, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(context, dialogView);

        TextView promtDetailTv = (TextView) dialogView.findViewById(R.id.prompt_detail);
        promtDetailTv.setText(errorCodeMsg);
        Button btnYes = (Button) dialogView.findViewById(R.id.prompt_ok);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
            }
        });
        dialog.show();

    }

    /**
     * Shows errorMsg exactly as given, without the code lookup; OK only dismisses.
     */
    public void showErrorDialog(Context context, String errorMsg) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            if (!JudgeForegroundUtil.judgeForeground(mActivity, mActivity.getClass().getName())) {
                return;
            }
        }
        final View dialogView = View.inflate(context, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(context, dialogView);

        TextView promtDetailTv = (TextView) dialogView.findViewById(R.id.prompt_detail);
        promtDetailTv.setText(errorMsg);
        Button btnYes = (Button) dialogView.findViewById(R.id.prompt_ok);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Code-only variant: the same null and foreground checks, the message from
     * Util.getServerErrMsg, and an OK that only dismisses.
     */
    public void showErrorDialog(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            if (!JudgeForegroundUtil.judgeForeground(mActivity, mActivity.getClass().getName())) {
                return;
            }
        }
        String errorCodeMsg = Util.getServerErrMsg(errorCode);

        final View dialogView = View.inflate(context, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(context, dialogView);

        TextView promtDetailTv = (TextView) dialogView.findViewById(R.id.prompt_detail);
        promtDetailTv.setText(errorCodeMsg);
        Button btnYes = (Button) dialogView.findViewById(R.id.prompt_ok);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Guards only against a null context; unlike the error dialogs, it shows even when the
     * activity is not in front.
     */
    public void showConfirmDialogWith2Btn(Context context, String content, String positiveText, String cancleText,
                                          final OnButtonClickListener listener) {
        if (context == null) {
            return;
        }
        // Both button texts come from the caller; after dismissal, positive and negative clicks
        // map to the matching listener methods.
        final View dialogView = View.inflate(context, R.layout.dcerv_dialog_with_2btn, null);
        final CleanDialog dialog = new CleanDialog(context, dialogView);
        TextView msgTv = (TextView) dialogView.findViewById(R.id.message_tv);
        msgTv.setText(content);
        TextView okTv = (TextView) dialogView.findViewById(R.id.ok_tv);
        okTv.setText(positiveText);
        okTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
            }
        });
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        cancelTv.setText(cancleText);
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }

            }
        });

        dialog.show();
    }
}

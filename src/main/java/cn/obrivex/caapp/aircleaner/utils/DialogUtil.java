/*
 * Builds a yes/no confirmation dialog from the dialog_needs_unbind layout, wraps it in CleanDialog
 * and reports the choice through OnButtonClickListener. A lazily created shared instance serves
 * all callers. Each button dismisses the dialog before calling the listener, and a null listener
 * is allowed.
 */
package cn.obrivex.caapp.aircleaner.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.CleanDialog;

/**
 * dialog类
 */
public class DialogUtil {

    /**
     * Created on the first getInstance call and reused after that; the class holds no other state.
     */
    private static DialogUtil mDialogUtil;

    public static DialogUtil getInstance() {
        if (mDialogUtil == null) {
            mDialogUtil = new DialogUtil();
        }
        return mDialogUtil;
    }

    /**
     * 解绑确认对话框
     */
    public void showUnbindConfirmDialog(final Context context,
                                        final OnButtonClickListener listener,
                                        boolean hasContent) {
        final View needsUnbindLayout = View.inflate(context, R.layout.dialog_needs_unbind, null);
        TextView titleTv = (TextView) needsUnbindLayout.findViewById(R.id.confirm_title_tv);
        // When hasContent is false, the content text is hidden and the title replaced; otherwise
        // the layout's own title and content are shown unchanged.
        if (!hasContent) {
            needsUnbindLayout.findViewById(R.id.confirm_content_tv).setVisibility(View.GONE);
            titleTv.setText("确定断开连接？");
        }
        final CleanDialog dialog = new CleanDialog(context, needsUnbindLayout);
        //初始化确定按钮
        TextView ok_bt = (TextView) needsUnbindLayout.findViewById(R.id.ok_tv);
        ok_bt.setText("是");
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, and with a null listener the
                // button only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
            }
        });
        //初始化取消按钮
        TextView cancle_bt = (TextView) needsUnbindLayout.findViewById(R.id.cancel_tv);
        cancle_bt.setText("否");
        cancle_bt.setOnClickListener(new View.OnClickListener() {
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
     * Callers implement both methods; each button press runs exactly one of them.
     */
    public interface OnButtonClickListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }
}

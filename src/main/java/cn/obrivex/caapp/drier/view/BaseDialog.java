/*
 * Wraps a platform Dialog built from drier_dialog_base. The setters store the title, content and
 * button texts, builder() creates a new Dialog from them each time, and cancle() and isShow() act
 * on the latest Dialog. The dialog is not cancelable, so it closes only through a button or
 * cancle(). When a DialogClickListener is set, the buttons call it instead of closing, so the
 * listener must call cancle() itself to dismiss the dialog.
 */
package cn.obrivex.caapp.drier.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.obrivex.caapp.R;

/**
 * 吹风机的提示框：标题、内容、取消和确定两个按钮（取消可隐藏）。
 * 先设好文字和监听，builder() 建出对话框后 show()；cancle() 关闭，isShow() 判断是否显示中。
 * 没有设置监听时，两个按钮都只关闭对话框。
 */
public class BaseDialog {
    private Context mContext;
    /**
     * Most recent Dialog from builder(); null before the first build.
     */
    private Dialog mDialog;
    private String mTitle = "";
    private String mContent = "";
    private String mCancleText = "取消";
    private boolean mShowCancle = true;
    private String mOkText = "确定";
    private DialogClickListener mListener;

    public BaseDialog(Context context) {
        mContext = context;
    }

    public BaseDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BaseDialog setContent(String content) {
        mContent = content;
        return this;
    }

    /**
     * @param show false 时不显示取消按钮
     */
    public BaseDialog setCancle(String text, boolean show) {
        mCancleText = text;
        mShowCancle = show;
        return this;
    }

    public BaseDialog setOk(String text) {
        mOkText = text;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained. The click handlers read
     * mListener at click time, so it can be set before or after builder().
     */
    public void setDialogClickListener(DialogClickListener listener) {
        mListener = listener;
    }

    public Dialog builder() {
        // Dismisses a dialog from an earlier build if it is still showing, so a rebuild does not
        // leave the old window on screen.
        cancle();
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.drier_dialog_base);
        // With this off, neither the back key nor a touch outside the window closes the dialog.
        mDialog.setCancelable(false);
        TextView title = (TextView) mDialog.findViewById(R.id.dialog_title_tv);
        title.setText(mTitle);
        // A null or empty title hides the title row; the content row has no such rule and is
        // always visible.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        ((TextView) mDialog.findViewById(R.id.dialog_content_tv)).setText(mContent);
        TextView cancle = (TextView) mDialog.findViewById(R.id.dialog_cancle_tv);
        cancle.setText(mCancleText);
        cancle.setVisibility(mShowCancle ? View.VISIBLE : View.GONE);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cancle();
                } else {
                    cancle();
                }
            }
        });
        TextView ok = (TextView) mDialog.findViewById(R.id.dialog_ok_tv);
        ok.setText(mOkText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ok();
                } else {
                    cancle();
                }
            }
        });
        // The caller must still call show() on the returned Dialog.
        return mDialog;
    }

    /**
     * 关闭对话框（未显示时无动作）
     */
    public void cancle() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public interface DialogClickListener {
        void cancle();

        void ok();
    }
}

package cn.obrivex.caapp.drier.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;

/**
 * toast通知
 * <p/>
 */
public class ToastUtils {

    private Toast toast;


    private LinearLayout toastView;


    /**
     * The view becomes the toast's content. addView requires it to be a LinearLayout, and
     * setToastBackground requires it to hold a TextView with id message.
     */
    public ToastUtils(Context context, View v, int duration) {
        toast = new Toast(context);
        toast.setView(v);
        toast.setDuration(duration);
    }

    /**
     * 进行Toast添加view
     *
     * @param view   要添加的View
     * @param index  添加view的位置
     * @return
     */
    public ToastUtils addView(View view, int index) {
        // This throws ClassCastException if the toast's view is not a LinearLayout.
        toastView = (LinearLayout) toast.getView();
        toastView.addView(view, index);
        return this;
    }

    /**
     * 用于非已知结构 background 段颜色设置
     *
     * @param TextColor
     * @param TextBackGround
     * @return
     */
    public ToastUtils setToastBackground(int TextColor, int TextBackGround) {
        View toastView = toast.getView();
        if (toastView != null) {
            // This is a null pointer if the view has no TextView with that id.
            TextView messageTextView = (TextView) toastView.findViewById(R.id.message);
            messageTextView.setBackgroundResource(TextBackGround);
            messageTextView.setTextColor(TextColor);
        }
        return this;
    }

    /**
     * Toast短时间显示提示方法
     *
     * @param context  上下文
     * @param message  显示文字内容
     * @return
     */
    public ToastUtils Short(Context context, CharSequence message) {
        // The toast is reused only while the custom layout has at most one child and its message
        // can be set. Otherwise a plain system toast replaces it and the custom view is dropped.
        if (toast != null && (toastView == null || toastView.getChildCount() <= 1) && setMessage(message)) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toastView = null;
        }
        return this;
    }

    /**
     * Toast长时间显示提示方法
     *
     * @param context  上下文
     * @param message  显示文字内容
     * @return
     */
    public ToastUtils Long(Context context, CharSequence message) {
        // Same reuse rule as Short, with the long duration.
        if (toast != null && (toastView == null || toastView.getChildCount() <= 1) && setMessage(message)) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toastView = null;
        }
        return this;
    }

    /**
     * Toast指定时长显示提示方法
     *
     * @param context  上下文
     * @param message  显示文字内容
     * @param duration 显示时长
     * @return
     */
    public ToastUtils Indefinite(Context context, CharSequence message, int duration) {
        // Same reuse rule; duration is passed to the platform as given.
        if (toast != null && (toastView == null || toastView.getChildCount() <= 1) && setMessage(message)) {
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(context, message, duration);
            toastView = null;
        }
        return this;
    }

    /**
     * Toast展示方法
     *
     * @return
     */
    public ToastUtils show() {
        toast.show();
        return this;
    }

    private boolean setMessage(CharSequence message) {
        View view = toast.getView();
        View messageView = view == null ? null : view.findViewById(R.id.message);
        if (messageView instanceof TextView) {
            ((TextView) messageView).setText(message);
            return true;
        }
        try {
            toast.setText(message);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public Toast getToast() {
        return toast;
    }

}

/*
 * Base for dialogs that take a theme and a layout in the constructor. It sets the layout, binds
 * the subclass's annotated views and stretches the window to fill the screen.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * 空气优化弹窗的基类：用给定的样式和布局建立对话框并绑定子类的视图。窗口铺满屏幕，
 * 布局自己画出半透明背景 (fl_bg) 和内容的位置。
 */
public class BaseDialog extends Dialog {
    protected Context mContext;
    /**
     * 打开弹窗的画面（context 不是 Activity 时为 null）
     */
    protected Activity mActivity;

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        mContext = context;
        // Null for a non-Activity context, so subclasses must check before using it.
        mActivity = context instanceof Activity ? (Activity) context : null;
        setContentView(layoutResId);
        // Runs inside the super constructor, after setContentView and before a subclass's own
        // field initializers; a bound field initialized inline in a subclass would be overwritten.
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}

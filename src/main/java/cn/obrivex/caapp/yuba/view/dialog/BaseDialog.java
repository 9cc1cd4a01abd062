/*
 * Subclasses pass their theme and layout to the constructor, which does all the setup, so their
 * bound fields are ready once super returns.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * 拥吧设置面板的基类：用给定的样式和布局建立对话框，绑定子类的视图，
 * 面板贴在屏幕底部、与屏幕同宽。
 */
public class BaseDialog extends Dialog {
    protected Context mContext;
    /** 打开面板的画面（context 不是 Activity 时为 null） */
    protected Activity mActivity;

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        mContext = context;
        mActivity = context instanceof Activity ? (Activity) context : null;
        // setContentView must come before ButterKnife.bind, because binding looks views up in the
        // inflated layout.
        setContentView(layoutResId);
        ButterKnife.bind(this);
        Window window = getWindow();
        // getWindow can return null, and the position and size are then left as the theme sets
        // them.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}

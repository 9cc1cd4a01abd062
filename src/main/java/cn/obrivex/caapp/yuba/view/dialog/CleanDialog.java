/*
 * Shows a caller-supplied view as a dialog centered on screen at 70% of the display width. The two
 * constructors differ only in where the theme comes from. Height is left as the window already has
 * it.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.obrivex.caapp.R;

public class CleanDialog extends Dialog {

    public CleanDialog(Context context, int width, int height, View view,
                       int theme) {
        super(context, theme);
        this.setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        wl.gravity = Gravity.CENTER;
        // Integer math divides before multiplying: a 1080-pixel screen gives 108 * 7 = 756, and a
        // 1085-pixel screen also gives 756.
        wl.width = screenWidth / 10 * 7;
        // 设置显示位置
        window.setAttributes(wl);
    }

    /**
     * Same sizing as the other constructor, but with the fixed CleanDialog style instead of a
     * passed-in theme.
     */
    public CleanDialog(Context context, View view) {
        //使用theme
        super(context, R.style.CleanDialog);
        this.setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        wl.gravity = Gravity.CENTER;
        wl.width = screenWidth / 10 * 7;
        // 设置显示位置
        window.setAttributes(wl);
    }

}

/*
 * Dialog that shows a given view centered, with the window width set to seven tenths of the
 * default display's width and the height left as the window attributes had it. One constructor
 * takes the theme style explicitly; the other uses CleanDialog.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.obrivex.caapp.R;

public class NeedsDialog extends Dialog {
    public NeedsDialog(Context context, final int width, final int height,
                                final View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        params.gravity = Gravity.CENTER;
        // Divides before multiplying, so the remainder is dropped: 1080 gives 108 * 7 = 756, and
        // 1085 gives 756 as well.
        params.width = screenWidth/10*7;
        window.setAttributes(params);
    }

    public NeedsDialog(Context context, View layout) {
        super(context, R.style.CleanDialog);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        params.gravity = Gravity.CENTER;
        // Same width rule as the other constructor, for example 720 gives 504.
        params.width = screenWidth / 10 * 7;
        window.setAttributes(params);
    }
}

/*
 * A Dialog that shows a given layout centred on screen, with its width fixed at seven tenths of
 * the display width. One constructor takes the theme as an argument, and the other uses
 * R.style.CleanDialog.
 */
package cn.obrivex.caapp.dcerv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.obrivex.caapp.R;

public class CleanDialog extends Dialog {
	  public CleanDialog(Context context, int width, int height, View layout, int style) {
	        super(context, style);
	        setContentView(layout);
	        Window window = getWindow();
	        WindowManager.LayoutParams params = window.getAttributes();
	        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	        Display display = windowManager.getDefaultDisplay();
	        // The width is widthPixels / 10 * 7 in integer arithmetic, dividing first: 1080 px
	        // gives 108 * 7 = 756, and 1085 px also gives 756.
	        int widthPixels = display.getWidth();
	        params.gravity = Gravity.CENTER;
	        // 对话框宽度为屏幕宽度的7/10
	        params.width = widthPixels/10 *7;
	        // Gravity and width take effect only once the edited attributes are written back to
	        // the window here.
	        window.setAttributes(params);
	    }


        public CleanDialog(Context context, View layout) {
            super(context, R.style.CleanDialog);
            setContentView(layout);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int widthPixels = display.getWidth();
            params.gravity = Gravity.CENTER;
            // 对话框宽度为屏幕宽度的7/10
            params.width = widthPixels / 10 * 7;
            window.setAttributes(params);
        }
}

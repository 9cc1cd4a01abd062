/*
 * observeSoftKeyboard registers a listener on the activity's decor view that, on every global
 * layout, takes the gap between the decor view's height and the bottom of the visible window frame
 * as the keyboard height. It updates the three static fields and calls the listener only when that
 * height differs from the last one it saw, so layouts with no change stay silent. The caller keeps
 * the returned listener and passes it to removeSoftKeyboardObserver when done, since the view tree
 * otherwise keeps holding it.
 */
package cn.obrivex.caapp.commonui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：根布局可见区域的底边比根布局高度小出一截时，视为软键盘弹出。
 * 最近一次的结果保存在 visibles / heights / softKeyboardHeights 里。
 */
public class KeyboardUtil {
    /** 软键盘是否弹出 */
    public static boolean visibles = false;
    /** 根布局的高度（软键盘收起时的可见高度） */
    public static int heights = 0;
    /** 软键盘的高度 */
    public static int softKeyboardHeights = 0;

    public interface OnSoftKeyboardChangeListener {
        /**
         * The first argument is passed the decor view's full height, not the bottom of the visible
         * frame.
         */
        void onSoftKeyBoardChange(int visibleBottom, int softKeyboardHeight, boolean visible);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity,
                                                                             final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1, which a computed height, being 0 or positive, never equals, so the
            // first layout always reports.
            private int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom;
                int height = decorView.getHeight();
                // Example: a decor height of 2000 and a visible bottom of 1200 give 800, above
                // 2000 / 5 = 400, so the keyboard counts as shown; a bottom of 1900 gives 100,
                // which is set to 0 below.
                int keyboardHeight = height - displayHeight;
                // 小于根布局高度的五分之一视为状态栏、导航栏，不算软键盘
                boolean visible = keyboardHeight > height / 5;
                if (!visible) {
                    keyboardHeight = 0;
                }
                // Compared after zeroing, so bar-sized changes below the threshold report nothing.
                if (previousKeyboardHeight != keyboardHeight) {
                    previousKeyboardHeight = keyboardHeight;
                    visibles = visible;
                    heights = height;
                    softKeyboardHeights = keyboardHeight;
                    if (listener != null) {
                        listener.onSoftKeyBoardChange(height, keyboardHeight, visible);
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return onGlobalLayoutListener;
    }

    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the framework dimension up by name; the method returns 0 when the platform has no
        // such resource.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}

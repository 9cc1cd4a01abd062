/*
 * Builds a Toast with a custom view inflated from drier_view_toast. The Builder collects duration,
 * text, gravity and icon, and build() inflates and fills the view. The returned MyToast only wraps
 * the Toast for show(). Each build() inflates a new view, so one Builder can produce several
 * separate toasts.
 */
package cn.obrivex.caapp.drier.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;

/**
 * 吹风机的提示：图标（可隐藏）加一行文字的 Toast，由 Builder 设好时长、文字、位置和图标后 build()。
 */
public class MyToast {
    private Toast mToast;

    /**
     * Private, so instances come only from Builder.build().
     */
    private MyToast(Toast toast) {
        mToast = toast;
    }

    public void show() {
        mToast.show();
    }

    public static class Builder {
        private Context mContext;
        private int mDuration = Toast.LENGTH_SHORT;
        private String mMessage = "";
        /**
         * -1 means no gravity was set, and the system's default toast position is kept.
         */
        private int mGravity = -1;
        /**
         * 0 means no icon resource. The icon is shown only when this is non-zero and
         * shownAble(true) was called.
         */
        private int mImage = 0;
        private boolean mShowImage = false;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setImage(int resId) {
            mImage = resId;
            return this;
        }

        /**
         * @param show 是否显示图标
         */
        public Builder shownAble(boolean show) {
            mShowImage = show;
            return this;
        }

        public MyToast build() {
            // Inflated with no parent because a Toast view has no container, so the root's layout
            // parameters from the XML are not applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.drier_view_toast, null);
            ((TextView) view.findViewById(R.id.message)).setText(mMessage);
            ImageView image = (ImageView) view.findViewById(R.id.toast_image_iv);
            // For example, setImage with a valid drawable but without shownAble(true) still hides
            // the icon.
            if (mShowImage && mImage != 0) {
                image.setImageResource(mImage);
            } else {
                image.setVisibility(View.GONE);
            }
            // The Toast is created on the application context, while the view above was inflated
            // with the caller's context.
            Toast toast = new Toast(mContext.getApplicationContext());
            toast.setView(view);
            toast.setDuration(mDuration);
            if (mGravity != -1) {
                // Offsets are always 0, so the toast sits at exactly the given gravity position.
                toast.setGravity(mGravity, 0, 0);
            }
            return new MyToast(toast);
        }
    }
}

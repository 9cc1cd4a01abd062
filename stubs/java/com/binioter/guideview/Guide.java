/*
 * Stand-in for the guide overlay library (com.binioter.guideview), which no registry serves:
 * covers the activity with a dark layer, leaves the target view's area clear and puts each
 * component's view beside it; a tap on the cover closes it when autoDismiss is set.
 */
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder builder;
    private Cover cover;
    private ViewGroup parent;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        if (cover != null) {
            return;
        }
        parent = (ViewGroup) activity.getWindow().getDecorView();
        cover = new Cover(activity);
        Rect target = new Rect();
        if (builder.targetView != null) {
            builder.targetView.getGlobalVisibleRect(target);
            int[] origin = new int[2];
            parent.getLocationOnScreen(origin);
            target.offset(-origin[0], -origin[1]);
            target.inset(-builder.highTargetPadding, -builder.highTargetPadding);
        }
        cover.target = target;
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : builder.components) {
            View v = c.getView(inflater);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Unlike the guideview library, this stub never reads getFitPosition, so FIT_START,
            // FIT_CENTER and FIT_END all place the view the same way.
            switch (c.getAnchor()) {
                case Component.ANCHOR_LEFT:
                    lp.rightMargin = parent.getWidth() - target.left;
                    lp.topMargin = target.top;
                    break;
                case Component.ANCHOR_TOP:
                    lp.topMargin = Math.max(0, target.top - target.height());
                    lp.leftMargin = target.left;
                    break;
                case Component.ANCHOR_RIGHT:
                    lp.leftMargin = target.right;
                    lp.topMargin = target.top;
                    break;
                case Component.ANCHOR_BOTTOM:
                    lp.topMargin = target.bottom;
                    lp.leftMargin = target.left;
                    break;
                default:
                    lp.topMargin = target.top;
                    lp.leftMargin = target.left;
                    break;
            }
            lp.leftMargin += c.getXOffset();
            lp.topMargin += c.getYOffset();
            cover.addView(v, lp);
        }
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });
        parent.addView(cover, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (cover == null) {
            return;
        }
        parent.removeView(cover);
        cover = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private class Cover extends FrameLayout {
        Rect target;
        private final Paint clear = new Paint();

        Cover(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
            if (target != null && !target.isEmpty()) {
                canvas.drawRect(target, clear);
            }
        }
    }
}

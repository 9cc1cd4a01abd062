/*
 * Stand-in for the 1.0 line of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe),
 * whose API the mode list uses and which Maven Central does not serve (it has only 1.1.4, whose API
 * differs). Written from the app's calls: only what they use.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row: its content over the full width, the right menu beyond its right edge and the left menu
 * beyond its left edge. Dragging the row sideways shows a menu; a menu stays open when dragged
 * past half its width. A menu is hidden (not shown) while closed.
 */
class SwipeMenuLayout extends FrameLayout implements Closeable {
    private final SwipeMenuRecyclerView list;
    private final View content;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScroll;
    private boolean dragging;

    SwipeMenuLayout(SwipeMenuRecyclerView list, View content, SwipeMenu left, SwipeMenu right) {
        super(list.getContext());
        this.list = list;
        this.content = content;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        leftMenu = menu(left, SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenu = menu(right, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private LinearLayout menu(SwipeMenu menu, final int direction) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setVisibility(INVISIBLE);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int menuPosition = i;
            SwipeMenuItem item = menu.getMenuItems().get(i);
            View v = item.createView();
            v.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnSwipeMenuItemClickListener l = list.getSwipeMenuItemClickListener();
                    int position = list.getChildAdapterPosition(SwipeMenuLayout.this);
                    if (l != null && position != RecyclerView.NO_POSITION) {
                        l.onItemClick(SwipeMenuLayout.this, position, menuPosition, direction);
                    }
                }
            });
            box.addView(v);
        }
        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return box;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = content.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenu.measure(free, menuHeight);
        rightMenu.measure(free, menuHeight);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        content.layout(0, 0, w, h);
        leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, h);
        rightMenu.layout(w, 0, w + rightMenu.getMeasuredWidth(), h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                scrollMenu(downScroll + (int) (downX - ev.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int x = getScrollX();
                    // On release the row jumps straight to open or closed, judged by its position
                    // alone; the library's row animates to that place.
                    if (x > 0 && x > rightMenu.getMeasuredWidth() / 2) {
                        scrollMenu(rightMenu.getMeasuredWidth());
                    } else if (x < 0 && -x > leftMenu.getMeasuredWidth() / 2) {
                        scrollMenu(-leftMenu.getMeasuredWidth());
                    } else {
                        scrollMenu(0);
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void scrollMenu(int x) {
        int clamped = Math.max(-leftMenu.getMeasuredWidth(), Math.min(rightMenu.getMeasuredWidth(), x));
        scrollTo(clamped, 0);
        rightMenu.setVisibility(clamped > 0 ? VISIBLE : INVISIBLE);
        leftMenu.setVisibility(clamped < 0 ? VISIBLE : INVISIBLE);
        if (clamped != 0) {
            list.onMenuOpened(this);
        }
    }

    @Override
    public void smoothCloseMenu() {
        // Unlike the library, whose smoothCloseMenu animates the row shut, this stub closes it at
        // once through scrollTo.
        scrollMenu(0);
    }
}

/*
 * RecyclerView that lets a row slide left by scrolling the row view itself, which reveals the
 * views after its first child. On ACTION_DOWN, onInterceptTouchEvent records the touched row. It
 * claims the gesture once a move goes past the touch slop and is more horizontal than vertical.
 * onTouchEvent then keeps the row's scrollX between 0 and the menu width, and on release snaps the
 * row fully open or fully closed. Click handlers are bound each time a row attaches, and every
 * action closes the row before reporting its adapter position.
 */
package cn.obrivex.caapp.drier.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.obrivex.caapp.R;

/**
 * 左滑出菜单的列表：条目（item_drier_personal_list）由内容 llLayout 和其后的"重命名"tv_rename、
 * "删除"tv_delete 组成，向左滑动条目露出这两个按钮，向右滑回。
 * 点内容、重命名、删除分别回调 OnItemActionListener 的三个方法，参数为条目位置。
 */
public class LeftSwipeMenuRecyclerView extends RecyclerView {
    private OnItemActionListener mListener;
    /**
     * Row under the finger at ACTION_DOWN; null when the press lands outside any row, which turns
     * off swiping for that gesture.
     */
    private View mTouchItem;
    private float mDownX;
    private float mDownY;
    /**
     * Row's scrollX at touch-down, so swiping an already open row continues from its open offset.
     */
    private int mStartScroll;
    private boolean mSwiping;
    private final int mTouchSlop;

    public LeftSwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public LeftSwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        mListener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Resets the scroll because a recycled row can come back with its menu still open.
        child.scrollTo(0, 0);
        bind(child, R.id.llLayout, 0);
        bind(child, R.id.tv_rename, 1);
        bind(child, R.id.tv_delete, 2);
    }

    private void bind(final View item, int id, final int action) {
        View v = item.findViewById(id);
        if (v == null) {
            return;
        }
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up at click time, not at bind time, because a recycled row can later show
                // a different adapter position.
                int position = getChildAdapterPosition(item);
                if (position == NO_POSITION || mListener == null) {
                    return;
                }
                item.scrollTo(0, 0);
                if (action == 0) {
                    mListener.OnItemClick(position);
                } else if (action == 1) {
                    mListener.OnItemRename(position);
                } else {
                    mListener.OnItemDelete(position);
                }
            }
        });
    }

    /** 菜单宽度：条目里内容之后的所有子视图宽度之和 */
    private static int menuWidth(View item) {
        if (!(item instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup g = (ViewGroup) item;
        int w = 0;
        // Starts at index 1 to skip the first child; for example, rename at 120 px and delete at
        // 150 px give a menu width of 270.
        for (int i = 1; i < g.getChildCount(); i++) {
            w += g.getChildAt(i).getWidth();
        }
        return w;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
            mSwiping = false;
            View item = findChildViewUnder(e.getX(), e.getY());
            // 按下别的条目时收起已打开的菜单
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != item) {
                    getChildAt(i).scrollTo(0, 0);
                }
            }
            mTouchItem = item;
            mStartScroll = item == null ? 0 : item.getScrollX();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && mTouchItem != null) {
            float dx = e.getX() - mDownX;
            // Claims the gesture only when horizontal travel passes the touch slop and exceeds
            // vertical travel, so vertical list scrolling still works.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                mSwiping = true;
                // Returning true sends this gesture's later events to onTouchEvent, and the child
                // under the finger receives ACTION_CANCEL.
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mSwiping || mTouchItem == null) {
            return super.onTouchEvent(e);
        }
        int max = menuWidth(mTouchItem);
        // Moving the finger left increases x. For example, a closed row with mDownX 500 and a
        // finger now at 380 gives 120, which is then clamped to 0..max.
        int x = (int) (mStartScroll + mDownX - e.getX());
        x = Math.max(0, Math.min(max, x));
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mTouchItem.scrollTo(x, 0);
                break;
            // With max 270, the threshold is 135: releasing at 140 opens the row to 270, and
            // releasing at 130 closes it to 0.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 过半则打开菜单，否则收回
                mTouchItem.scrollTo(x > max / 2 ? max : 0, 0);
                mSwiping = false;
                break;
        }
        // Consumes every event while swiping, so the list does not also scroll vertically.
        return true;
    }

    public interface OnItemActionListener {
        void OnItemClick(int position);

        void OnItemRename(int position);

        void OnItemDelete(int position);
    }
}

/*
 * Holds one RecyclerView row and caches its child views by resource id, so each id is looked up
 * with findViewById once per holder. setText goes through the same cache.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class CommonRecyclerHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViewList;

    public CommonRecyclerHolder(View itemView) {
        super(itemView);
        this.mViewList = new SparseArray<>();
    }

    /**
     * 获取布局中的资源id
     *
     * @param resId 资源id
     * @return 资源View
     */
    public View getViewById(@IdRes int resId) {
        // A missing id is stored as null. A null hit looks the same as a miss, so the next call
        // searches the row again.
        View view = mViewList.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            mViewList.put(resId, view);
        }
        return view;
    }

    /**
     * 设置TextView中的文字
     *
     * @param resId 资源id
     * @param value 需要显示的字符
     */
    public void setText(@IdRes int resId, String value) {
        if (value != null) {
            TextView view = (TextView) getViewById(resId);
            if (view != null) {
                view.setText(value);
            }
        }
    }
}

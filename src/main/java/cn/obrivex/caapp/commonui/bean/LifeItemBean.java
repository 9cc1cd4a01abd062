package cn.obrivex.caapp.commonui.bean;

import android.support.v7.widget.RecyclerView;

/**
 * One page of the life tab's pager: its title and the list adapter shown on it; hasData tells
 * whether the health page has readings to show yet.
 */
public class LifeItemBean {
    private String title;
    private RecyclerView.Adapter adapter;
    private boolean hasData;

    public LifeItemBean(String title, RecyclerView.Adapter adapter) {
        this.title = title;
        this.adapter = adapter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }
}

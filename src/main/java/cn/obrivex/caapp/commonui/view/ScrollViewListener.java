package cn.obrivex.caapp.commonui.view;

/**
 * Told each scroll of an ObservableScrollView, with the new and the old scroll position.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}

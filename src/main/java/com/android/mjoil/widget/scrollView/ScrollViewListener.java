package com.android.mjoil.widget.scrollView;

/**
 * Told each time an ObservableScrollView scrolls, with the new and the old scroll position.
 */
public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy);
}

package com.mitano.chinamilitary.widget;

/**
 * Told by ObservableScrollView of each change of its scroll position.
 */
public interface OnScrollListener {
    void onScrollChanged(int x, int y, int oldX, int oldY);
}

/*
 * Passes a ScrollView's scroll changes on to one optional listener.
 */
package com.mitano.chinamilitary.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to its OnScrollListener.
 */
public class ObservableScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    /**
     * There is no (Context, AttributeSet) constructor, so this view is created in code and cannot
     * be inflated from XML.
     */
    public ObservableScrollView(Context context) {
        super(context);
    }

    /**
     * Only one listener is held. A later call replaces it, and null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}

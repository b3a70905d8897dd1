package com.mitano.chinamilitary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Holds the article's ColumnLayout, inside its padding, and scrolls it sideways with the D-pad.
 */
public class PageView extends HorizontalScrollView {

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

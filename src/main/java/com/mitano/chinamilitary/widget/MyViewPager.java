/*
 * A ViewPager that adds no behaviour of its own.
 */
package com.mitano.chinamilitary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The magazine reader's pager (activity_magazine).
 */
public class MyViewPager extends ViewPager {

    /**
     * This is the only constructor, so the view is inflated from XML and is never built with just
     * a Context.
     */
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

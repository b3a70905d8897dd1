package com.mitano.chinamilitary.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * The paged image strip: D-pad up/down move it by one page (its own height) instead of a line.
 */
public class PagerScrollView extends ScrollView {

    public PagerScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return pageScroll(View.FOCUS_UP);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return pageScroll(View.FOCUS_DOWN);
            }
        }
        return super.executeKeyEvent(event);
    }
}

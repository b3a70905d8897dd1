/*
 * Scales pixel values by the screen height relative to a 768-pixel reference. The ratio is
 * computed once, when the shared instance is first created. The class also gives a thumbnail
 * rectangle derived from the screen width.
 */
package com.mitano.chinamilitary.util;

import android.graphics.Rect;

import com.mitano.chinamilitary.AppController;

public class ScreenAdapter {
    private double rate;
    public static ScreenAdapter instance;

    /**
     * The first call fixes rate, so AppController must already know the screen height by then.
     */
    public static synchronized ScreenAdapter getInstance() {
        if (instance == null) {
            synchronized (ScreenAdapter.class) {
                instance = new ScreenAdapter();
            }
        }
        return instance;
    }

    public ScreenAdapter() {
        // 以768为基准高度的缩放比例
        rate = (double) AppController.getInstance().getScreenHeight() / 768;
    }

    public double getRate() {
        return rate;
    }

    public static Rect getThumbnailRect() {
        int thumbnailWidth = AppController.getInstance().getScreenWidth() / 2 - 50;
        // For example, a width of 1080 gives 540 - 50 = 490 wide and 490 * 0.75 = 367.5, which
        // truncates to 367 tall.
        return new Rect(0, 0, thumbnailWidth, (int) ((float) thumbnailWidth * 0.75));
    }

    public int scaleValue(int value) {
        // The cast truncates toward zero: 7 * 1.5 = 10.5 gives 10. scaleSize does the same.
        return (int) (value * rate);
    }

    public int scaleSize(int size) {
        return (int) (size * rate);
    }
}

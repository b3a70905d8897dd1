package com.mitano.chinamilitary.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mitano.chinamilitary.util.ScreenAdapter;

/**
 * Handed to Html at once for an img tag. It takes the thumbnail's bounds, to which ImageLoadTask
 * scales large images, and draws the loaded drawable once ImageLoadTask has set it.
 */
public class PlaceholderDrawable extends BitmapDrawable {

    public Drawable drawable;

    public PlaceholderDrawable(Context context) {
        super(context.getResources(), (Bitmap) null);
        setBounds(ScreenAdapter.getThumbnailRect());
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}

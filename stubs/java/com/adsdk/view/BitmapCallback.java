// Stand-in for the ad service's image-loaded callback of an ad view (com.adsdk.view.BitmapCallback).
package com.adsdk.view;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}

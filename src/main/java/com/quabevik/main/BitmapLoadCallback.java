/*
 * Links a loaded bitmap back to its ad. When the image arrives, the banner's fail listener gets
 * onImageReady with the ad data given at construction, and the bitmap itself is not passed on.
 */
package com.quabevik.main;

import android.graphics.Bitmap;

import com.adsdk.model.AdData;
import com.adsdk.view.BitmapCallback;

final class BitmapLoadCallback implements BitmapCallback {

	private QuabevikBanner owner;
	private AdData adData;

	BitmapLoadCallback(QuabevikBanner adView, AdData data) {
		this.owner = adView;
		this.adData = data;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (owner.failListener != null)
			owner.failListener.onImageReady(adData);
	}

}

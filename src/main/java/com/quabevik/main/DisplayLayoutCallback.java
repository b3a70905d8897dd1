package com.quabevik.main;

import com.adsdk.model.AdData;
import com.sdk.util.AdCallback;

/**
 * Hears that the banner has built the ad's view for an AdDisplay: the display has started, so the
 * end of its display time dismisses it.
 */
final class DisplayLayoutCallback implements AdCallback {

	private AdDisplay owner;

	DisplayLayoutCallback(AdDisplay display) {
		this.owner = display;
	}

	@Override
	public final void onResult(Object view) {
		owner.started = true;
	}

	@Override
	public final void onImageReady(AdData data) {
	}

}

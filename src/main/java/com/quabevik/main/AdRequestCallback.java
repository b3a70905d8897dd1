/*
 * Forwards a URL request from the ad view to the banner's listener. It returns the listener's
 * answer, or false when no listener is set.
 */
package com.quabevik.main;

import com.adsdk.view.UrlCallback;

final class AdRequestCallback implements UrlCallback {

	private QuabevikBanner owner;
	
	AdRequestCallback(QuabevikBanner adView) {
		this.owner = adView;
	}
	
	@Override
	public final boolean onUrlRequested(String url) {
		boolean flag = false;
		if (owner.bannerListener != null)
			flag = owner.bannerListener.onUrlClicked(url);
		return flag;
	}

}

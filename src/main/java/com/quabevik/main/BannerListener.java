/*
 * Set with setBannerListener. The banner passes itself and a code, for example 201 when an ad is
 * received and 401 on failure.
 */
package com.quabevik.main;

/**
 * Callbacks from QuabevikBanner about its ad.
 */
public interface BannerListener {
	public void onReceiveAd(QuabevikBanner banner, int code);
	public void onReceiveFailed(QuabevikBanner banner, int code);
	public void onSwitchAd();
	public void onStatus(QuabevikBanner banner, int status);
	public boolean onUrlClicked(String url);
}

/*
 * Shows a banner ad with a close button in a popup window. The constructor builds a frame
 * container, a QuabevikBanner with load and layout callbacks, and a close button whose image comes
 * from the app's assets, then sizes the views. tryShow goes ahead only when ready and adData are
 * both set. showAd then puts the banner and button in the container, replaces any open popup with
 * a new AdPopup around it, shows the banner's current ad and calls onOpened. A tap on the close
 * button dismisses the popup and calls onClosed.
 */
package com.quabevik.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adsdk.model.AdData;
import com.adsdk.popup.AdPopup;

import java.io.IOException;
import java.io.InputStream;

public class AdCloseOverlay implements View.OnClickListener {
	private static final long serialVersionUID = 1L;
	AdData adData;
	Context mContext;
	ImageView closeButton;
	QuabevikBanner adView;
	int width;
	int height;
	private int displaySeconds;
	ViewGroup.LayoutParams containerParams;
	FrameLayout.LayoutParams adParams;
	FrameLayout.LayoutParams closeParams;
	FrameLayout container;
	AdPopup popupWindow = null;
	AdCloseListener closeListener;
	boolean ready;

	public AdCloseOverlay(Context context, String zoneId, int width, int height) {
		mContext = context;
		container = new FrameLayout(mContext);
		adView = new QuabevikBanner(context, zoneId, width, height, false);
		adView.onResponseIgnored(new OverlayLoadCallback(this));
		adView.layoutAds(new OverlayLayoutCallback(this));
		this.width = width;
		this.height = height;
		closeButton = new ImageView(context);
		closeButton.setOnClickListener(this);
		// Try-with-resources closes the stream. If the asset can't be read, the trace is printed
		// and the button stays without an image.
		try (InputStream inputStream = context.getAssets().open("adsamewindowsclose.png")) {
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			closeButton.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Must come after the width and height assignments, because layoutViews sizes the banner
		// and the container from them.
		layoutViews();
	}

	private boolean showAd(Context context, AdData adInfo) {
		attachViews();
		displaySeconds = adInfo.getDisplaySeconds();
		// A non-positive display time, such as 0, becomes 2 seconds.
		if (displaySeconds <= 0)
			displaySeconds = 2;
		adView.setBackgroundColor(adInfo.getBackgroundColor());
		boolean shown = true;
		try {

			// The earlier popup is dismissed first, so this overlay keeps only one window open.
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			popupWindow = new AdPopup(context, container);
			adView.showAd(adView.getCurrentAd());
			if (closeListener != null) {
				closeListener.onOpened();
			}
		} catch (Exception e) {
			shown = false;
			System.out.println(e.getMessage());
		}

		return shown;
	}

	private void close() {
		try {
			popupWindow.dismiss();
			popupWindow = null;
			if (closeListener != null) {
				closeListener.onClosed();
			}
			System.gc();
		} catch (Exception e) {
		}
	}

	private void placeholder() {
	}

	private void layoutViews() {
		int adviewTopMargin = 12;
		int closeSize = 50;
		if (adParams == null) {
			adParams = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
		}
		adParams.topMargin = adviewTopMargin;
		adView.setLayoutParams(adParams);
		if (closeParams == null) {
			closeParams = new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.RIGHT | Gravity.TOP);
		}
		closeButton.setLayoutParams(closeParams);
		// The container adds the 12 px top margin to both sides of the ad size, so a 320x50 ad
		// gives a 332x62 container; the 50x50 close button sits at its top right.
		containerParams = new ViewGroup.LayoutParams(width + adviewTopMargin, height + adviewTopMargin);
	}

	private void attachViews() {
		// Clearing first lets attachViews run on every show without adding the same child twice.
		container.removeAllViews();
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setLayoutParams(containerParams);
		container.addView(adView);
		container.addView(closeButton);
	}

	public void setCloseListener(AdCloseListener listener) {
		this.closeListener = listener;
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			close();
		}
	}

	public synchronized void release() {
		try {
			adView = null;
			closeButton = null;
			closeParams = null;
			System.gc();
		} catch (Exception e) {
		}
	}

	public boolean isReady() {
		return ready;
	}

	public boolean tryShow() {
		if (this.ready && adData != null) {
			return showAd(mContext, adData);
		} else {
			return false;
		}
	}

	public FrameLayout getContainer() {
		return container;
	}

}

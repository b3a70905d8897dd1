/*
 * Callbacks fired when a banner ad is shown or hidden.
 */
package com.quabevik.main;

public interface AdEventListener {
	void onAdShown();
	void onAdHidden();
}

/*
 * Callbacks a full-screen display host implements for dismissal, progress, showing and error
 * codes.
 */
package com.quabevik.main;

public interface AdDismissListener {
	public boolean shouldOpenUrl(String url);
	public void onDismissed();
	public void onProgress(int progress);
	public void onShown();
	public void onError(int code);
}

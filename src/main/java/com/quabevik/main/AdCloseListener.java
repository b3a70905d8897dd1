/*
 * Callbacks a host implements to learn when an overlay ad opens, closes or fails.
 */
package com.quabevik.main;

public interface AdCloseListener {

	public boolean shouldHandleUrl(String url);
	public void onOpened();
	public void onClosed();
	public void onFailed(int code);

}

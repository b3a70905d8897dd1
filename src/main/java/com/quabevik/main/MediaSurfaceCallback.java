/*
 * Relays surface creation and destruction from a SurfaceHolder to the player's
 * handleSurfaceCreated and handleSurfaceDestroyed; format and size changes are ignored.
 */
package com.quabevik.main;

import android.view.SurfaceHolder;

final class MediaSurfaceCallback implements SurfaceHolder.Callback {
	
	private QuabevikMediaPlayer mediaPlayer;
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.mediaPlayer.handleSurfaceCreated();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		this.mediaPlayer.handleSurfaceDestroyed();
	}
	
	MediaSurfaceCallback(QuabevikMediaPlayer player) {
		this.mediaPlayer = player;
	}
}

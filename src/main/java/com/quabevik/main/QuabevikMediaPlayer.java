package com.quabevik.main;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceView;

/**
 * The SDK's video screen, started by QuabevikBanner.startMediaPlayer: plays the video of the "url"
 * extra on a full-screen surface once the surface exists, and closes when the video ends or fails.
 */
public class QuabevikMediaPlayer extends Activity {

	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(new MediaSurfaceCallback(this));
		setContentView(surfaceView);
	}

	final void handleSurfaceCreated() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.setDataSource(getIntent().getStringExtra("url"));
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					finish();
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			finish();
		}
	}

	final void handleSurfaceDestroyed() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}

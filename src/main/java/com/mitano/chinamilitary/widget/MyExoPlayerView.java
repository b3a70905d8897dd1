package com.mitano.chinamilitary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * The video surface with its MyExoPlayerControllerView laid over it.
 */
public class MyExoPlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final MyExoPlayerControllerView controller;

    public MyExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new MyExoPlayerControllerView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        controller.setTitle(title);
    }

    /**
     * Renders the player's video on the surface, hands it to the controller and starts playback
     * once the source is prepared; the controller shows until its timeout.
     */
    public void setPlayer(ExoPlayer player) {
        player.setVideoSurfaceView(surfaceView);
        player.setPlayWhenReady(true);
        controller.setPlayer(player);
        maybeShowController(true);
    }

    public void setMediaEventListener(MyExoPlayerControllerView.MediaEventListener listener) {
        controller.setMediaEventListener(listener);
    }

    /**
     * Forced: shows the controller and restarts its hide timeout. Otherwise shows it only when hidden.
     */
    public void maybeShowController(boolean isForced) {
        if (isForced || !controller.isVisible()) {
            controller.show();
        }
    }
}

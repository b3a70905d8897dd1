/*
 * Full-screen video player for a VideoEntity passed in the intent under the key "Video". onCreate
 * builds an ExoPlayer into the bound controller view, then posts the entity's fields to the news
 * servlet to ask for a playback URL. A successful response that carries a videoUrl starts playback
 * directly. Any other response, a JSON error or a network error falls back to buildVideoUrl, which
 * signs a URL from the video id. The lookup is tagged "fetchVideoUrl" so onDestroy can cancel it
 * before releasing the player.
 */
package com.mitano.chinamilitary.activity;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.VideoEntity;
import com.mitano.chinamilitary.config.UrlConfig;
import com.mitano.chinamilitary.databinding.FullscreenPlayerBinding;
import com.mitano.chinamilitary.net.JsonObjectRequest;
import com.mitano.chinamilitary.util.Md5Utils;
import com.mitano.chinamilitary.util.StringUtils;
import com.mitano.chinamilitary.widget.MyExoPlayerControllerView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FullscreenPlayerActivity extends BaseActivity {
    /**
     * player is the controller view that holds the ExoPlayer, and progress is the loading
     * indicator that startPlayback hides.
     */
    FullscreenPlayerBinding binding;
    private SimpleExoPlayer player;
    private VideoEntity videoEntity;
    /**
     * Set either from the server response or by buildVideoUrl; startPlayback parses it, so it must
     * be assigned before that call.
     */
    String videoUrl;

    class VideoInfoListener implements Response.Listener<JSONObject> {
        VideoInfoListener() {
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            try {
                // Both conditions are needed: status must be exactly "success", and videoUrl must
                // be present and not JSON null. getString throws JSONException when status is
                // missing, which also leads to the fallback below.
                if ("success".equals(jsonObject.getString("status")) && !jsonObject.isNull("videoUrl")) {
                    FullscreenPlayerActivity.this.videoUrl = jsonObject.getString("videoUrl");
                    FullscreenPlayerActivity.this.startPlayback();
                    return;
                }
                FullscreenPlayerActivity.this.buildVideoUrl();
            } catch (JSONException e) {
                e.printStackTrace();
                FullscreenPlayerActivity.this.buildVideoUrl();
            }
        }
    }

    class VideoInfoErrorListener implements Response.ErrorListener {
        VideoInfoErrorListener() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Falls back to a signed URL and also shows the unavailable-source message; if the
            // entity has no video id, the fallback does nothing and the progress indicator stays
            // visible.
            FullscreenPlayerActivity.this.buildVideoUrl();
            Snackbar.make(FullscreenPlayerActivity.this.binding.getRoot(), R.string.toast_unavailable_source, Snackbar.LENGTH_SHORT).show();
        }
    }

    class PlayerEventListener implements MyExoPlayerControllerView.MediaEventListener {
        PlayerEventListener() {
        }

        @Override
        public void onClose() {
            // Closing from the controller finishes the activity, which runs the cleanup in
            // onDestroy.
            FullscreenPlayerActivity.this.finish();
        }

        @Override
        public void onLoading(boolean isLoading) {
        }

        /**
         * Playback errors only show a message; the player is neither retried nor rebuilt.
         */
        @Override
        public void onError(ExoPlaybackException e) {
            Snackbar.make(FullscreenPlayerActivity.this.binding.getRoot(), R.string.toast_unavailable_source, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_player);
        // Hides the status bar; setFlags changes only the fullscreen bit, so the keep-screen-on
        // flag from BaseActivity stays set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The entity must be present, because initPlayer and requestVideoUrl both dereference it.
        this.videoEntity = (VideoEntity) getIntent().getSerializableExtra("Video");
        // initPlayer runs first so startPlayback, reached from either listener, finds a player to
        // prepare.
        initPlayer();
        requestVideoUrl();
    }

    private void initPlayer() {
        this.binding.player.setTitle(this.videoEntity.getTitle());
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive track selection with the default load control; the player is then attached to
        // the controller view, together with the listener for close and error events.
        this.player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, trackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();
        this.binding.player.setPlayer(this.player);
        this.binding.player.setMediaEventListener(new PlayerEventListener());
    }

    private void requestVideoUrl() {
        Map<String, String> params = new HashMap<>();
        // Every value comes from the entity except processID and sessionId, which are fixed
        // strings.
        params.put("processID", "getVideoInfo");
        params.put("newsId", this.videoEntity.getNewsId());
        params.put("duration", this.videoEntity.getDuration());
        params.put("title", this.videoEntity.getTitle());
        params.put("categoryId", this.videoEntity.getCategoryId());
        params.put("sessionId", "1");
        // Sent as a POST through the project's JsonObjectRequest, with both listeners and the
        // parameter map.
        AppController.getInstance().addRequestWithTag(new JsonObjectRequest(Request.Method.POST, UrlConfig.newsServletUrl, new VideoInfoListener(), new VideoInfoErrorListener(), params), "fetchVideoUrl");
    }

    // Fallback: build a signed URL that stays valid for twice the video's duration
    final void buildVideoUrl() {
        // Without a video id nothing is built, so playback never starts.
        if (!TextUtils.isEmpty(this.videoEntity.getVideoId())) {
            // Defaults to 600000 ms (ten minutes) when the duration string is empty or splits into
            // neither two nor three colon-separated parts.
            int duration = 600000;
            String durationStr = this.videoEntity.getDuration();
            if (!TextUtils.isEmpty(durationStr)) {
                String[] durationArray = durationStr.split(":");
                int hours;
                // Example: "1:02:03" gives (1*3600 + 2*60 + 3) * 1000 = 3723000 ms.
                if (durationArray.length == 3) {
                    hours = Integer.parseInt(durationArray[0]);
                    duration = ((hours * 60) * 60) + (Integer.parseInt(durationArray[1]) * 60);
                    duration = (duration + Integer.parseInt(durationArray[2])) * 1000;
                } else if (durationArray.length == 2) {
                    hours = Integer.parseInt(durationArray[0]);
                    duration = (hours * 60) + Integer.parseInt(durationArray[1]);
                    duration *= 1000;
                }
            }
            // The expiry is now plus twice the duration, in epoch milliseconds, formatted with
            // yyyyMMddHHmmss; for "12:30" that is now plus 1500000 ms, 25 minutes ahead.
            String expirationTime = StringUtils.formatTime((duration * 2) + new Date().getTime(), "yyyyMMddHHmmss");
            // k is Md5Utils.md5 of the salt, video id and expiry joined by "|", and t repeats the
            // same expiry string, so both use the one formatted value.
            this.videoUrl = "http://video.example?id=" + this.videoEntity.getVideoId() + "&ctype=qcif&ttype=mp4&k=" + Md5Utils.md5("YOUR_VIDEO_SIGN_SALT|" + this.videoEntity.getVideoId() + "|" + expirationTime) + "&t=" + expirationTime;
            startPlayback();
        }
    }

    final void startPlayback() {
        // Skips preparation once onDestroy has released the player and cleared the field.
        if (this.player != null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // A progressive source over a default data source factory with the "VideoAppMobile"
            // user agent and the default extractors, built from the current videoUrl.
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, Util.getUserAgent(this, "VideoAppMobile"), bandwidthMeter), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(this.videoUrl)));
            this.player.prepare(videoSource);
            // The indicator is hidden as soon as the source is handed to the player, not when the
            // first frame renders.
            this.binding.progress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending URL lookup so its listeners do not run after the activity is gone.
        AppController.getInstance().cancelRequests("fetchVideoUrl");
        this.player.release();
        // Clearing the field after release turns any later startPlayback call into a no-op.
        this.player = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Enter shows the controller and consumes the key; every other key falls through to
            // the default handling.
            case KeyEvent.KEYCODE_ENTER:
                this.binding.player.maybeShowController(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}

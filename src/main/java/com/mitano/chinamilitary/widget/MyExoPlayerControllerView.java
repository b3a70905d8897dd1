/*
 * Provides a playback control overlay for an ExoPlayer: a seek bar with current and total time, a
 * play/pause button, a title and loading indicators. setPlayer registers the nested
 * ComponentListener, which turns player events, seek-bar drags and button clicks into calls on the
 * view's update methods and forwards loading and error events to a MediaEventListener. The update
 * methods touch widgets only while the view is visible and attached. updateProgress reposts itself
 * so the times refresh about once a second. show and hide fade the view in and out, and hideAction
 * auto-hides it after showTimeoutMs, with the deadline kept in hideAtMs so it survives detaching.
 */
package com.mitano.chinamilitary.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitano.chinamilitary.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

public class MyExoPlayerControllerView extends FrameLayout {
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    public static final int DEFAULT_REWIND_MS = 5000;
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    private static final long MAX_POSITION_FOR_SEEK_TO_PREVIOUS = 3000L;
    /**
     * Seek bar resolution: positions are mapped onto 0..1000, so each step is a thousandth of the
     * duration. progressBarValue and positionValue both convert through it.
     */
    private static final int PROGRESS_BAR_MAX = 1000;
    private final SeekBar progressBar;
    private final TextView time;
    final TextView timeCurrent;
    private final TextView title;
    final ImageView playButton;
    final ProgressBar loadingTip;
    View bufferingTip;
    MediaEventListener mediaEventListener;
    private PlayerControlView.VisibilityListener visibilityListener;
    ExoPlayer player;
    private final ComponentListener componentListener;
    private int rewindMs;
    private int fastForwardMs;
    private int showTimeoutMs;
    private final Timeline.Window currentWindow;
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    /**
     * Posted by updateProgress itself, forming the periodic refresh loop; hide and
     * onDetachedFromWindow remove it.
     */
    private final Runnable updateProgressAction;
    final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            MyExoPlayerControllerView.this.hide();
        }
    };
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow. While false, the update
     * methods skip widget work and hideAfterTimeout records the deadline without posting.
     */
    private boolean isAttachedToWindow;
    /**
     * Uptime deadline for auto-hide, or the sentinel C.TIME_UNSET when no hide is
     * pending.
     */
    private long hideAtMs;
    /**
     * True while the user drags the seek bar, so updateProgress leaves the thumb and current-time
     * text following the finger instead of the player.
     */
    boolean dragging;

    public MyExoPlayerControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rewindMs = DEFAULT_REWIND_MS;
        this.fastForwardMs = DEFAULT_FAST_FORWARD_MS;
        this.showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
        this.currentWindow = new Timeline.Window();
        this.formatBuilder = new StringBuilder();
        // formatter appends into formatBuilder, and the pair is reused by every stringForTime call
        // rather than allocated per call.
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        this.componentListener = new ComponentListener(this);
        this.updateProgressAction = new Runnable() {
            @Override
            public void run() {
                MyExoPlayerControllerView.this.updateProgress();
            }
        };
        LayoutInflater.from(context).inflate(R.layout.exo_playback_control_view, this);
        time = this.findViewById(R.id.time);
        timeCurrent = this.findViewById(R.id.time_current);
        progressBar = this.findViewById(R.id.progress);
        // The same componentListener handles seek-bar drags, play-button clicks and, once
        // setPlayer runs, player events.
        progressBar.setOnSeekBarChangeListener(componentListener);
        progressBar.setMax(PROGRESS_BAR_MAX);
        playButton = this.findViewById(R.id.play);
        playButton.setOnClickListener(componentListener);
        loadingTip = this.findViewById(R.id.loading_tip);
        bufferingTip = this.findViewById(R.id.buffering_tip);
        title = this.findViewById(R.id.title);
    }

    public MyExoPlayerControllerView(Context context) {
        // Chains through the two-argument constructor to the three-argument one with no attributes
        // and defStyleAttr 0.
        this(context, null);
    }

    public MyExoPlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayer getPlayer() {
        return this.player;
    }

    /**
     * Moves the listener from the old player to the new one and refreshes every widget. With a
     * null player, a visible, attached view shows 00:00 for both times and the play icon.
     */
    public void setPlayer(ExoPlayer player) {
        // Passing the same player again does nothing, so addListener is not called twice with the same
        // listener.
        if (this.player != player) {
            if (this.player != null) {
                this.player.removeListener(this.componentListener);
            }

            this.player = player;
            if (player != null) {
                player.addListener(this.componentListener);
            }

            this.updateAll();
        }
    }

    /**
     * Null or empty titles are ignored, keeping the previously shown text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
    }

    public void setMediaEventListener(MediaEventListener listener) {
        this.mediaEventListener = listener;
    }

    public void setVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * A value of 0 or less makes rewind do nothing.
     */
    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
        this.updateNavigation();
    }

    /**
     * A value of 0 or less makes fastForward do nothing.
     */
    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
        this.updateNavigation();
    }

    public int getShowTimeoutMs() {
        return this.showTimeoutMs;
    }

    /**
     * Takes effect at the next hideAfterTimeout call; 0 or less leaves the view shown until hide
     * is called.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    /**
     * Fades in and notifies visibilityListener only when not already visible, but always restarts
     * the auto-hide timer, so each call extends the display time.
     */
    public void show() {
        if (!this.isVisible()) {
            this.clearAnimation();
            this.setAnimation(AnimationUtils.loadAnimation(this.getContext(), android.R.anim.fade_in));
            this.setVisibility(View.VISIBLE);
            if (this.visibilityListener != null) {
                this.visibilityListener.onVisibilityChange(this.getVisibility());
            }

            this.updateAll();
        }
        this.hideAfterTimeout();
    }

    /**
     * Besides fading out, it stops the progress loop and the pending auto-hide and resets
     * hideAtMs, so onAttachedToWindow will not schedule a hide for a view that is already gone.
     */
    public void hide() {
        if (this.isVisible()) {
            this.clearAnimation();
            this.setAnimation(AnimationUtils.loadAnimation(this.getContext(), android.R.anim.fade_out));
            this.setVisibility(View.GONE);
            if (this.visibilityListener != null) {
                this.visibilityListener.onVisibilityChange(this.getVisibility());
            }

            this.removeCallbacks(this.updateProgressAction);
            this.removeCallbacks(this.hideAction);
            this.hideAtMs = C.TIME_UNSET;
        }

    }

    public boolean isVisible() {
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * The deadline is recorded even while detached so onAttachedToWindow can post the remaining
     * delay. Example: showTimeoutMs 5000 at uptime 100000 gives hideAtMs 105000.
     */
    final void hideAfterTimeout() {
        this.removeCallbacks(this.hideAction);
        if (this.showTimeoutMs > 0) {
            this.hideAtMs = SystemClock.uptimeMillis() + this.showTimeoutMs;
            if (this.isAttachedToWindow) {
                this.postDelayed(this.hideAction, this.showTimeoutMs);
            }
        } else {
            this.hideAtMs = C.TIME_UNSET;
        }

    }

    private void updateAll() {
        this.updatePlayPauseButton();
        this.updateNavigation();
        this.updateProgress();
    }

    /**
     * The pause icon and description appear whenever playWhenReady is true, including while
     * buffering; otherwise the play icon is used.
     */
    final void updatePlayPauseButton() {
        if (this.isVisible() && this.isAttachedToWindow) {
            boolean playing = this.player != null && this.player.getPlayWhenReady();
            String contentDescription = this.getResources().getString(playing ? R.string.exo_controls_pause_description : R.string.exo_controls_play_description);
            this.playButton.setContentDescription(contentDescription);
            this.playButton.setImageResource(playing ? R.drawable.vod_pause_selector : R.drawable.vod_play_selector);
        }
    }

    final void updateNavigation() {
        if (this.isVisible() && this.isAttachedToWindow) {
            Timeline timeline = this.player != null ? this.player.getCurrentTimeline() : null;
            boolean haveNonEmptyTimeline = timeline != null && !timeline.isEmpty();
            boolean isSeekable = false;
            if (haveNonEmptyTimeline) {
                int windowIndex = this.player.getCurrentWindowIndex();
                // Fills the reused currentWindow, which previous and next also overwrite, instead
                // of allocating a new Window.
                timeline.getWindow(windowIndex, this.currentWindow);
                isSeekable = this.currentWindow.isSeekable;

                if (windowIndex <= 0 && !isSeekable && !this.currentWindow.isDynamic) {
                }

                if (windowIndex >= timeline.getWindowCount() - 1 && this.currentWindow.isDynamic) {
                }
            }

            // Seeking is allowed only when a timeline exists and the current window's isSeekable flag is
            // set.
            this.progressBar.setEnabled(isSeekable);
        }

    }

    /**
     * Refreshes the total and current time text, the thumb and the buffered secondary progress. It
     * then cancels any pending refresh before possibly posting one, so at most one update is
     * queued.
     */
    final void updateProgress() {
        if (this.isVisible() && this.isAttachedToWindow) {
            // The duration may be C.TIME_UNSET, which stringForTime shows as 00:00 and
            // progressBarValue maps to 0.
            long duration = this.player == null ? 0L : this.player.getDuration();
            long position = this.player == null ? 0L : this.player.getCurrentPosition();
            this.time.setText(this.stringForTime(duration));
            if (!this.dragging) {
                this.timeCurrent.setText(this.stringForTime(position));
            }

            if (!this.dragging) {
                this.progressBar.setProgress(this.progressBarValue(position));
            }

            long bufferedPosition = this.player != null ? this.player.getBufferedPosition() : 0L;
            this.progressBar.setSecondaryProgress(this.progressBarValue(bufferedPosition));
            this.removeCallbacks(this.updateProgressAction);
            int playbackState = this.player == null ? Player.STATE_IDLE : this.player.getPlaybackState();
            // No refresh is scheduled when idle or ended. Updating resumes only when a listener
            // callback or show calls updateProgress again.
            if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                long delayMs;
                // While playing, schedule the next update close to the next whole second of playback.
                if (this.player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                    // Example: at position 12350 the delay is 650 ms, landing on 13000. At 12900
                    // the delay would be 100 ms, under 200, so it becomes 1100 and lands on 14000
                    // instead.
                    delayMs = 1000L - position % 1000L;
                    if (delayMs < 200L) {
                        delayMs += 1000L;
                    }
                } else {
                    // When paused or buffering, the display is polled once a second.
                    delayMs = 1000L;
                }

                this.postDelayed(this.updateProgressAction, delayMs);
            }

        }
    }

    private void setButtonEnabled(boolean enabled, View view) {
        view.setEnabled(enabled);
        if (Util.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setViewAlphaV11(view, enabled ? 1.0F : 0.3F);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setViewAlphaV11(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Rounds to the nearest second by adding 500 ms. For example, 3725600 ms becomes 3726 s and
     * prints "1:02:06", while 65400 ms becomes 65 s and prints "01:05". Hours appear only when
     * nonzero.
     */
    final String stringForTime(long timeMs) {
        long totalSeconds = (timeMs == C.TIME_UNSET ? 0L : timeMs + 500L) / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        // The formatter appends to the shared builder, so without clearing it each result would
        // contain all earlier strings.
        this.formatBuilder.setLength(0);
        return hours > 0L ? this.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : this.formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Example: position 30000 of duration 120000 gives 30000*1000/120000 = 250. An unknown or zero
     * duration gives 0, avoiding division by zero.
     */
    private int progressBarValue(long position) {
        long duration = this.player == null ? C.TIME_UNSET : this.player.getDuration();
        return duration != C.TIME_UNSET && duration != 0L ? (int) (position * PROGRESS_BAR_MAX / duration) : 0;
    }

    /**
     * Inverse of progressBarValue: progress 250 with duration 120000 gives 30000 ms. An unknown
     * duration or null player gives 0.
     */
    final long positionValue(int progress) {
        long duration = this.player == null ? C.TIME_UNSET : this.player.getDuration();
        return duration == C.TIME_UNSET ? 0L : duration * progress / PROGRESS_BAR_MAX;
    }

    /**
     * Reached only from dispatchKeyEvent after its null-player check; an empty timeline makes it a
     * no-op.
     */
    private void previous() {
        Timeline timeline = this.player.getCurrentTimeline();
        if (!timeline.isEmpty()) {
            int windowIndex = this.player.getCurrentWindowIndex();
            timeline.getWindow(windowIndex, this.currentWindow);
            // Moves to the previous window when within the first 3000 ms, or when isDynamic is set and
            // isSeekable is not. Otherwise it restarts the current window at 0.
            if (windowIndex > 0 && (this.player.getCurrentPosition() <= MAX_POSITION_FOR_SEEK_TO_PREVIOUS || this.currentWindow.isDynamic && !this.currentWindow.isSeekable)) {
                this.player.seekToDefaultPosition(windowIndex - 1);
            } else {
                this.player.seekTo(0L);
            }
        }

    }

    /**
     * Goes to the next window's default position. On the last window, only a dynamic window is
     * re-seeked to its own default position; otherwise nothing happens.
     */
    private void next() {
        Timeline timeline = this.player.getCurrentTimeline();
        if (!timeline.isEmpty()) {
            int windowIndex = this.player.getCurrentWindowIndex();
            if (windowIndex < timeline.getWindowCount() - 1) {
                this.player.seekToDefaultPosition(windowIndex + 1);
            } else if (timeline.getWindow(windowIndex, this.currentWindow, false).isDynamic) {
                this.player.seekToDefaultPosition();
            }
        }

    }

    /**
     * Clamped at 0: at position 3000 with rewindMs 5000 it seeks to 0 rather than -2000.
     */
    private void rewind() {
        if (this.rewindMs > 0) {
            this.player.seekTo(Math.max(this.player.getCurrentPosition() - this.rewindMs, 0L));
        }

    }

    private void fastForward() {
        if (this.fastForwardMs > 0) {
            // The result is clamped to a known duration, so fast-forward never seeks past the end.
            long positionMs = this.player.getCurrentPosition() + this.fastForwardMs;
            // Example: position 110000 plus 15000 with duration 120000 seeks to 120000. With an
            // unknown duration, the raw 125000 is used.
            long durationMs = this.player.getDuration();
            this.player.seekTo(durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        }

    }

    /**
     * Re-arms an auto-hide recorded while detached: it posts the remaining delay, or hides at once
     * if the deadline has passed. It then refreshes all widgets, since updates were skipped while
     * detached.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttachedToWindow = true;
        if (this.hideAtMs != C.TIME_UNSET) {
            long delayMs = this.hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0L) {
                this.hide();
            } else {
                this.postDelayed(this.hideAction, delayMs);
            }
        }

        this.updateAll();
    }

    /**
     * Cancels both posted runnables so neither runs against a detached view. hideAtMs is kept, so
     * attaching again resumes the countdown.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttachedToWindow = false;
        this.removeCallbacks(this.updateProgressAction);
        this.removeCallbacks(this.hideAction);
    }

    /**
     * Without a player, and for anything but key-down, the event goes to the default dispatch.
     * Handled keys act on the player and then call show, which also restarts auto-hide. Other
     * key-down codes return false without reaching the superclass.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.player == null || event.getAction() != KeyEvent.ACTION_DOWN) {

            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                this.rewind();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                this.fastForward();
                break;
            // Enter and media play/pause pass the negated getPlayWhenReady() value to setPlayWhenReady().
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                this.player.setPlayWhenReady(!this.player.getPlayWhenReady());
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                this.next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                this.previous();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                this.player.setPlayWhenReady(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                this.player.setPlayWhenReady(false);
                break;
            default:
                return false;
        }
        show();
        return true;
    }

    /**
     * onLoading receives the player's loading flag and onError the playback error, both forwarded
     * from ComponentListener.
     */
    public interface MediaEventListener {
        void onLoading(boolean loading);

        void onError(ExoPlaybackException e);

        void onClose();
    }

    /**
     * One object serves as seek-bar, click and player listener. It holds the owning view and calls
     * its package-private fields and methods directly.
     */
    static final class ComponentListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Player.EventListener {
        final MyExoPlayerControllerView owner;

        ComponentListener(MyExoPlayerControllerView view) {
            this.owner = view;
        }

        /**
         * Cancels auto-hide for the length of the drag and sets dragging so updateProgress stops
         * moving the thumb.
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
            this.owner.removeCallbacks(this.owner.hideAction);
            this.owner.dragging = true;
        }

        /**
         * Only user drags update the current-time text, previewing the target time; setProgress
         * calls from updateProgress arrive with fromUser false and are ignored.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                this.owner.timeCurrent.setText(this.owner.stringForTime(this.owner.positionValue(progress)));
            }

        }

        /**
         * Clears dragging, seeks to the released position, and restarts the auto-hide timer that
         * onStartTrackingTouch cancelled.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            this.owner.dragging = false;
            this.owner.player.seekTo(this.owner.positionValue(seekBar.getProgress()));
            this.owner.hideAfterTimeout();
        }

        /**
         * A state change can flip the icon and also decides, through updateProgress, whether the
         * refresh loop keeps posting.
         */
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            this.owner.updatePlayPauseButton();
            this.owner.updateProgress();
        }

        public void onPositionDiscontinuity(int reason) {
            this.owner.updateNavigation();
            this.owner.updateProgress();
        }

        public void onTimelineChanged(Timeline timeline, int reason) {
            this.owner.updateNavigation();
            this.owner.updateProgress();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (owner.mediaEventListener != null) {
                owner.mediaEventListener.onLoading(isLoading);
            }
            // Both indicators toggle together; INVISIBLE keeps their layout space so the overlay
            // does not shift.
            owner.loadingTip.setVisibility(isLoading ? VISIBLE : INVISIBLE);
            owner.bufferingTip.setVisibility(isLoading ? VISIBLE : INVISIBLE);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (owner.mediaEventListener != null) {
                owner.mediaEventListener.onError(error);
            }
        }

        /**
         * Toggling playWhenReady here leads to onPlayerStateChanged, which redraws the icon. Any
         * click restarts the auto-hide timer.
         */
        public void onClick(View view) {
            if (this.owner.playButton == view) {
                this.owner.player.setPlayWhenReady(!this.owner.player.getPlayWhenReady());
            }

            this.owner.hideAfterTimeout();
        }
    }
}

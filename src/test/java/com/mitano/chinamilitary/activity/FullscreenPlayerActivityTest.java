/*
 * Drives FullscreenPlayerActivity and the video grid of MainActivity against BackendServer, which
 * is started once for the class. The tests cover paging of the list, the URL the player gets from
 * getVideoInfo or from the signed fallback, playback, the player's error snackbar, the auto-hiding
 * controls and retrying a failed page. The network and ExoPlayer answer on other threads. So the
 * tests advance the main looper in small steps with real sleeps, through runUntil or Until.until,
 * until a condition holds. The helpers open, controller and text build the activity from a
 * VideoEntity and reach into its controller view.
 */
package com.mitano.chinamilitary.activity;

import static com.mitano.chinamilitary.Until.offline;
import static com.mitano.chinamilitary.Until.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.adapter.VideoAdapter;
import com.mitano.chinamilitary.bean.VideoEntity;
import com.mitano.chinamilitary.feed.VideoFragment;
import com.mitano.chinamilitary.util.Md5Utils;
import com.mitano.chinamilitary.util.StringUtils;
import com.mitano.chinamilitary.widget.MyExoPlayerControllerView;
import com.mitano.stub.BackendServer;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullscreenPlayerActivityTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    /** Opens the player for a video as the list's data gives it. */
    static ActivityController<FullscreenPlayerActivity> open(String newsId, String videoId, String duration) {
        // The JSON mirrors one list item; with a null duration the Duration key is left out
        // entirely, not sent as an empty string.
        String json = "{\"NewsId\":\"" + newsId + "\",\"VideoId\":\"" + videoId + "\",\"CategoryId\":\"9\",\"Title\":\"航母\""
                + (duration == null ? "}" : ",\"Duration\":\"" + duration + "\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenPlayerActivity.class)
                .putExtra("Video", new Gson().fromJson(json, VideoEntity.class));
        // setup() runs the activity through create, start and resume, so playback starts as on a
        // real launch.
        return Robolectric.buildActivity(FullscreenPlayerActivity.class, intent).setup();
    }

    /** Runs the main looper, moving the clock 10 ms a step, until done (at most 10 s of clock). */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms of real time so other threads can post, then moves the looper
        // clock 10 ms. After 1000 rounds (10 s of clock) the assert below fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    static MyExoPlayerControllerView controller(FullscreenPlayerActivity activity) {
        // Relies on the controls being the player view's second child (index 1).
        return (MyExoPlayerControllerView) activity.binding.player.getChildAt(1);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void videoPageListsByPagesAndTheClickedVideoPlaysFromGetVideoInfo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.video_grid);
        VideoAdapter adapter = (VideoAdapter) grid.getAdapter();
        // The first page holds 20 items; later asserts count on that.
        until(() -> adapter.getCount() >= 20);
        assertEquals("航母编队远海训练（视频）", adapter.getItem(0).getTitle());
        // Also waits for the first cell's thumbnail to load, so image loading is covered too.
        until(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.video_thumb)).getDrawable() != null);
        adapter.getView(adapter.getCount() - 1, null, grid); // the last cell asks for page 2
        // Page 2 adds 5 items (20 + 5 = 25), and the first of them, at position 20, has NewsId
        // 2021.
        until(() -> adapter.getCount() == 25);
        assertEquals("2021", adapter.getItem(20).getNewsId());

        // Robolectric records the started activity but does not launch it, so the intent is taken
        // from the shadow and built by hand.
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<FullscreenPlayerActivity> controller = Robolectric.buildActivity(FullscreenPlayerActivity.class, intent).setup();
        FullscreenPlayerActivity activity = controller.get();
        MyExoPlayerControllerView controls = controller(activity);
        ExoPlayer player = controls.getPlayer();
        assertEquals("航母编队远海训练（视频）", text(controls, R.id.title));
        // Waiting for STATE_ENDED lets the player read the clip's real duration, 2000 ms. That
        // duration is what both time labels show as "00:02".
        runUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals("http://video.example/video/clip.mp4", activity.videoUrl);
        assertEquals(activity.videoUrl, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.GONE, activity.binding.progress.getVisibility());
        assertEquals(2000, player.getDuration());
        assertEquals("00:02", text(controls, R.id.time));
        assertEquals("00:02", text(controls, R.id.time_current));
        ImageView play = controls.findViewById(R.id.play);
        // Even after the clip ends, playWhenReady is still set, so the button shows the pause
        // drawable; ENTER on the controls then clears it and swaps in the play drawable.
        assertEquals(R.drawable.vod_pause_selector, shadowOf(play.getDrawable()).getCreatedFromResId());
        controls.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(player.getPlayWhenReady());
        assertEquals(R.drawable.vod_play_selector, shadowOf(play.getDrawable()).getCreatedFromResId());
        controller.destroy();
        // Destroying the activity must release the player, which leaves it in STATE_IDLE.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void withoutAVideoUrlPlaysTheFallbackSignedToExpireInTwiceTheDuration() throws Exception {
        // Pins Md5Utils to a fixed digest before it is used below to rebuild the expected
        // signature.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        // newsId 0 is unknown to getVideoInfo: h:m:s, m:s and no duration (10 minutes)
        String[][] cases = {{"1:02:03", "3723"}, {"02:03", "123"}, {null, "600"}};
        for (String[] c : cases) {
            // The fallback's expiry time is computed between before and after, so the expected
            // bounds come from both readings.
            long before = new Date().getTime();
            ActivityController<FullscreenPlayerActivity> controller = open("0", "V0001", c[0]);
            FullscreenPlayerActivity activity = controller.get();
            runUntil(() -> activity.videoUrl != null);
            long after = new Date().getTime();
            // t is everything after "&t=", the yyyyMMddHHmmss expiry that the k signature also
            // covers.
            String t = activity.videoUrl.replaceAll(".*&t=", "");
            assertEquals("http://video.example?id=V0001&ctype=qcif&ttype=mp4&k="
                    + Md5Utils.md5("YOUR_VIDEO_SIGN_SALT|V0001|" + t) + "&t=" + t, activity.videoUrl);
            // Duration in seconds times 2000 gives twice the duration in milliseconds. For "02:03"
            // that is 123 s, so twice = 246000 ms and t lands about 4 min 6 s after now. For
            // "1:02:03" it is 3723 s (3600 + 120 + 3); without a duration it is 600 s.
            long twice = Long.parseLong(c[1]) * 2000;
            // A fixed-width yyyyMMddHHmmss string sorts in time order, so a string comparison
            // checks that t lies between the two bounds.
            assertTrue(t.compareTo(StringUtils.formatTime(before + twice, "yyyyMMddHHmmss")) >= 0);
            assertTrue(t.compareTo(StringUtils.formatTime(after + twice, "yyyyMMddHHmmss")) <= 0);
            // the stand-in accepts the signature and serves the clip
            ExoPlayer player = controller(activity).getPlayer();
            // READY or ENDED both show that the signed fallback URL was accepted. Destroying the
            // activity frees the player before the next case.
            runUntil(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
            controller.destroy();
        }
    }

    @Test
    public void aSourceErrorShowsTheUnavailableSnackbar() throws Exception {
        // V0024 has no file: getVideoInfo answers no URL and the fallback URL is not found
        FullscreenPlayerActivity activity = open("2024", "V0024", "00:00:02").get();
        ExoPlayer player = controller(activity).getPlayer();
        // Idling after the error lets the snackbar's view be added and laid out before it is
        // searched for.
        runUntil(() -> player.getPlayerError() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.videoUrl.startsWith("http://video.example?id=V0024&"));
        assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(R.string.toast_unavailable_source)));
    }

    static boolean hasText(View view, String text) {
        // Matches only a shown TextView with exactly that text, searching depth-first from the
        // given view.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void controllerHidesAfterFiveSecondsAndEnterShowsIt() throws Exception {
        // The controls hide 5 s after they were last shown. At 4500 ms they must still be up; by
        // 5100 ms they must be GONE.
        FullscreenPlayerActivity activity = open("2001", "V0001", "00:02").get();
        MyExoPlayerControllerView controls = controller(activity);
        for (int round = 0; round < 2; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
            assertTrue(controls.isVisible());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(View.GONE, controls.getVisibility());
            // In the second round, the checks at 4500 and 5100 ms time the hide from this ENTER,
            // so the key must restart the timer.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertTrue(controls.isVisible());
        }
    }

    @Test
    public void aFailedListRequestHidesTheProgressToastsAndTheSamePageIsAskedForAgain() throws Exception {
        String failed = RuntimeEnvironment.getApplication().getString(R.string.list_load_error);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoAdapter adapter = (VideoAdapter) ((GridView) main.findViewById(R.id.video_grid)).getAdapter();
        until(() -> adapter.getCount() == 20);
        // Fragment 1 of the pager is the VideoFragment that backs the grid.
        VideoFragment fragment = (VideoFragment) main.getSupportFragmentManager().getFragments().get(1);
        // Inside offline every request goes to a proxy port where nothing listens. So the page-2
        // request fails with the list_load_error toast, and a fresh MainActivity's first page
        // fails too, which must still hide its progress view.
        offline(() -> {
            fragment.refresh(); // page 2
            until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            View progress = Robolectric.buildActivity(MainActivity.class).setup().get()
                    .getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.progress);
            until(() -> progress.getVisibility() == View.GONE); // page 1 of a new list
        });
        // Back online, the count reaching exactly 25 with NewsId 2021 at position 20 shows that
        // page 2 was asked for again rather than skipped.
        fragment.refresh(); // page 2 again
        until(() -> adapter.getCount() == 25);
        assertEquals("2021", adapter.getItem(20).getNewsId());
    }
}

/*
 * Checks MyExoPlayerControllerView's time text, which is rounded to the nearest second and has an
 * hours field only when there are hours. Also checks that the right D-pad key seeks a real
 * SimpleExoPlayer ahead when that player has no media and so no known duration.
 */
package com.mitano.chinamilitary.widget;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyExoPlayerControllerViewTest {
    @Test
    public void timeTextRoundsToTheSecondAndShowsHoursOnlyWhenThereAreAny() {
        MyExoPlayerControllerView view = new MyExoPlayerControllerView(RuntimeEnvironment.getApplication());
        // 3725400 ms is 3725.4 s, which rounds to 3725 s, that is 1 h 2 min 5 s.
        assertEquals("1:02:05", view.stringForTime(3725400));
        // 65499 ms rounds down to 65 s, while 65500 ms rounds up to 66 s, so the half-second is
        // the turning point rather than truncation.
        assertEquals("01:05", view.stringForTime(65499));
        assertEquals("01:06", view.stringForTime(65500));
        assertEquals("00:00", view.stringForTime(C.TIME_UNSET));
    }

    @Test
    public void fastForwardSeeksAheadWhenTheDurationIsUnknown() {
        MyExoPlayerControllerView view = new MyExoPlayerControllerView(RuntimeEnvironment.getApplication());
        // No media is set, so the player's duration stays unknown.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        view.setPlayer(player);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The fast-forward step is expected to be 15000 ms from position 0.
        assertEquals(15000, player.getCurrentPosition());
        player.release();
    }
}

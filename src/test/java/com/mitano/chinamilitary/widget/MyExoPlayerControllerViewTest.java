package com.mitano.chinamilitary.widget;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyExoPlayerControllerViewTest {
    @Test
    public void timeTextRoundsToTheSecondAndShowsHoursOnlyWhenThereAreAny() {
        MyExoPlayerControllerView view = new MyExoPlayerControllerView(RuntimeEnvironment.getApplication());
        assertEquals("1:02:05", view.stringForTime(3725400));
        assertEquals("01:05", view.stringForTime(65499));
        assertEquals("01:06", view.stringForTime(65500));
        assertEquals("00:00", view.stringForTime(C.TIME_UNSET));
    }
}

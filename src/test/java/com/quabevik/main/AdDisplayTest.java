package com.quabevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.adsdk.model.AdData;
import com.adsdk.model.SolutionGroup;
import com.adsdk.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayTest {
    private final List<String> sent = new ArrayList<>();
    private Activity activity;
    private AdDisplay display;
    private AdData data;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        display = new AdDisplay(activity, "zone");
        display.setDismissListener(new AdDismissListener() {
            public boolean shouldOpenUrl(String url) { return false; }
            public void onDismissed() {}
            public void onProgress(int progress) {}
            public void onShown() {}
            public void onError(int code) {}
        });
        display.loadingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                sent.add(msg.what + ":" + msg.arg1);
                return true;
            }
        };
        data = new AdData();
        data.timeout = 3000;
        SolutionGroup group = new SolutionGroup();
        group.showInterval = 30;
        data.groups.add(group);
    }

    @Test
    public void aRefusalReportsTheErrorThenEndsTheDisplay() {
        assertFalse(display.canShow(activity, System.currentTimeMillis(), null, false));
        assertEquals(Arrays.asList("4:401", "1:10000"), sent);
        assertEquals(0, display.displaySeconds);
    }

    @Test
    public void canShowWaitsOutTheShowIntervalAndRefusesALateAnswer() {
        long now = System.currentTimeMillis();
        LocalStore.getInstance().write("sysdata", "fslast", "" + (now - 20000));
        assertFalse(display.canShow(activity, now, data, false));
        assertEquals(Arrays.asList("4:401", "1:10000"), sent);

        data.getGroupAt(0).showInterval = 10;
        assertTrue(display.canShow(activity, now - 7000, data, false));
        assertFalse(display.canShow(activity, now - 9000, data, false));
        assertEquals(4, sent.size());
    }
}

/*
 * Tests AdDisplay and its QuabevikBanner without delivering any of their handler messages. Each
 * message is recorded as "what:arg1", so each test can assert which messages were posted and in
 * what order. setUp gives every test a live Activity, a display for zone "zone" with a listener
 * that does nothing, and an AdData with a 3000 timeout and one group whose showInterval is 30. The
 * tests cover canShow refusals and the show interval, showing and closing the banner, and the
 * scaleMode 1 layout.
 */
package com.quabevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.adsdk.model.AdData;
import com.adsdk.model.Solution;
import com.adsdk.model.SolutionAsset;
import com.adsdk.model.SolutionGroup;
import com.adsdk.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayTest {
    /**
     * The list is synchronized so that records stay intact whichever thread calls the handler.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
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
        // sendMessage and sendMessageDelayed both pass through sendMessageAtTime, so this override
        // records them. Returning true reports the message as queued while nothing is ever run.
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
        // Null data must be refused with two messages in this order, and displaySeconds must stay
        // 0.
        assertFalse(display.canShow(activity, System.currentTimeMillis(), null, false));
        assertEquals(Arrays.asList("4:401", "1:10000"), sent);
        assertEquals(0, display.displaySeconds);
    }

    @Test
    public void canShowWaitsOutTheShowIntervalAndRefusesALateAnswer() {
        long now = System.currentTimeMillis();
        // The last show is stored as 20 s before now, which is inside the 30-s interval, so the
        // call is refused.
        LocalStore.getInstance().write("sysdata", "fslast", "" + (now - 20000));
        assertFalse(display.canShow(activity, now, data, false));
        assertEquals(Arrays.asList("4:401", "1:10000"), sent);

        // With a 10-s interval, the 20-s gap is enough.
        data.getGroupAt(0).showInterval = 10;
        // With the 3000 timeout from setUp, a start 7 s back is accepted and one 9 s back is
        // refused.
        assertTrue(display.canShow(activity, now - 7000, data, false));
        assertFalse(display.canShow(activity, now - 9000, data, false));
        assertEquals(4, sent.size());
    }

    @Test
    public void aShownAdWithoutACurrentSolutionIsReportedAndItsCloseTakesItOffTheScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A last show at time 0 puts any show interval long past.
        LocalStore.getInstance().write("sysdata", "fslast", "0");
        // The response is handed to the banner's listener directly, as if it had arrived.
        display.adView.failListener.onResult(data);
        assertTrue(display.show(content));
        assertTrue(display.adView.isShown());
        assertEquals("2:100", sent.get(0));
        assertTrue(sent.contains("0:0"));

        QuabevikBanner banner = display.adView;
        // The banner is given the response before addCloseButton is called.
        banner.adResponse = data;
        banner.addCloseButton();
        banner.closeButton.performClick();
        assertNull(banner.getParent());
    }

    @Test
    public void theBannerReportsShownAndHiddenWithoutAStateListener() {
        // There are no asserts, so the test passes as long as neither call throws without a state
        // listener.
        display.adView.onAdShown();
        display.adView.onAdHidden();
    }

    @Test
    public void scaleModeOneScalesTheCellsByTheWidthAloneThenCentresThem() {
        // Worked case: 960/480 gives a scale of 2, so the 135-high cells become 270 and the ad
        // becomes 540 high. The spare 720-540=180 is split in half, so 90 is added to each y: top
        // 0→90, bottom 135×2=270→360.
        data.width = 960;
        data.height = 720;
        data.scaleMode = 1;
        Solution ad = new Solution();
        ad.width = 480;
        ad.height = 270;
        SolutionAsset top = new SolutionAsset();
        top.setWidth(480);
        top.setHeight(135);
        SolutionAsset bottom = new SolutionAsset();
        bottom.setY(135);
        bottom.setWidth(480);
        bottom.setHeight(135);
        ad.assets.add(top);
        ad.assets.add(bottom);
        data.getGroupAt(0).solutions.add(ad);

        display.adView.handleResponse(data);
        assertEquals(Arrays.asList(90, 270, 360, 270),
                Arrays.asList(top.getY(), top.getHeight(), bottom.getY(), bottom.getHeight()));
    }
}

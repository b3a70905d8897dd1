/*
 * Robolectric tests that the welcome screen opens MainActivity and finishes on the main looper's
 * virtual clock. With no ad shown, this happens exactly one second in. When no ad callback can
 * arrive, it happens six seconds after creation. Destroying the activity clears its ad manager,
 * and no later start follows.
 */
package com.mitano.chinamilitary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void withNoAdOpensMainOneSecondAfterTheFailureAndFinishes() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        assertNotNull(activity.binding.content);
        assertNotNull(activity.adManager);

        // Idling 999 ms and then 1 ms pins the delay to exactly one second: one millisecond short,
        // nothing has started; the next tick starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // After destroy, adManager is null, and ten more seconds of looper time start nothing, so
        // no delayed start survives destruction.
        controller.pause().stop().destroy();
        assertNull(activity.adManager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void withoutAnyAdCallbackTheTimeoutOpensMainAfterSixSeconds() {
        // Only create() is run here, not setup(), and the dismiss listener is cleared on the next
        // line, so the timeout is the one path left to MainActivity.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        activity.adManager.setDismissListener(null);

        // 5999 ms then 1 ms pins the timeout to exactly six seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

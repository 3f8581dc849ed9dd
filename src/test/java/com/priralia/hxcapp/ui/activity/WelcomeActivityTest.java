/*
 * Tests the splash screen. WelcomeActivity fetches an ad image through GetWelcomAdImage, caches
 * its URL under "welcomImg" and shows the countdown view cdv_time. It opens MainActivity and
 * finishes when the countdown ends, when the countdown is tapped, or at once when no image is
 * available. Started activities are read from the application's shadow. The countdown is driven by
 * idling the main looper for a fixed duration.
 */
package com.priralia.hxcapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.StubApi;
import com.priralia.hxcapp.utils.CacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StubApi.start();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The one-element array lets the lambda keep the intent it polled, so it is not lost by a
     * second getNextStartedActivity call.
     */
    private static Intent mainStarted() throws Exception {
        final Intent[] started = new Intent[1];
        StubApi.waitFor("MainActivity", () -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private WelcomeActivity splashCounting() throws Exception {
        final WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // The countdown becomes visible only after the image answer arrives, so the test polls for
        // it.
        StubApi.waitFor("the countdown", () -> activity.findViewById(R.id.cdv_time).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void cachesTheAdImageAndOpensMainWhenTheCountdownEnds() throws Exception {
        WelcomeActivity activity = splashCounting();
        assertEquals(StubApi.host() + "img/splash.png", CacheUtil.getString(activity, "welcomImg"));

        // After 4 s of looper time MainActivity has not started yet; mainStarted then waits until
        // the countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(nextStarted());
        assertEquals(MainActivity.class.getName(), mainStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipTapOpensMain() throws Exception {
        WelcomeActivity activity = splashCounting();
        activity.findViewById(R.id.cdv_time).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Idling 6 s after the skip starts nothing more: the skip ends the countdown, so
        // MainActivity opens only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull("the countdown ends once", nextStarted());
    }

    @Test
    public void withNoCachedImageAFailingApiOpensMainAtOnce() throws Exception {
        // With no answer the request fails, and with no cached image the splash goes straight to
        // MainActivity.
        StubApi.remove("GetWelcomAdImage");
        Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), mainStarted().getComponent().getClassName());
    }

    @Test
    public void withNoCachedImageAnAnswerWithoutAnImageOpensMain() throws Exception {
        // The answers are an empty body, code 500, an empty data list, no data field and an empty
        // I_Images. None of them carries an image, so each one must open MainActivity. Each pass
        // consumes exactly one started intent.
        for (String answer : new String[]{"", "{\"code\":500,\"data\":[]}", "{\"code\":200,\"data\":[]}",
                "{\"code\":200}", "{\"code\":200,\"data\":[{\"I_Images\":\"\"}]}"}) {
            StubApi.answer("GetWelcomAdImage", answer);
            Robolectric.setupActivity(WelcomeActivity.class);
            assertEquals(answer, MainActivity.class.getName(), mainStarted().getComponent().getClassName());
        }
    }
}

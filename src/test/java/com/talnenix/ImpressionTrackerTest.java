/*
 * Drives ImpressionTracker on a Robolectric activity whose content view is the ad view, moving the
 * paused main looper's clock by hand and watching the listener's count. Each test builds an offer
 * with impressionDelay 1 and a chosen mode and state. The first test times that delay as 1000 ms
 * of resumed activity time. The tests then check the mode 2 countdown, the mode 3 report on
 * return, the cases that never report, and that release removes the tracker's lifecycle callback.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.talnenix.basead.impression.ImpressionTracker;
import com.talnenix.core.common.entity.AdRequestInfo;
import com.talnenix.core.common.entity.OfferSetting;
import com.talnenix.upsdkplugin.UpSDKAdApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Job 10: impressions after the offer's delay while the view is shown, paused with the activity.
 */
public class ImpressionTrackerTest extends SdkTestSupport {
    /**
     * One-element array so the anonymous listener can raise the count; JUnit makes a new test
     * instance for each test, so it starts at 0 every time.
     */
    private final int[] impressions = {0};
    private final ImpressionTracker.OnImpressionListener listener = new ImpressionTracker.OnImpressionListener() {
        @Override
        public void onImpression() {
            impressions[0]++;
        }
    };
    private ActivityController<Activity> controller;
    private View adView;

    @Before
    public void showAdView() {
        new UpSDKAdApplication().onMyCreate(app);
        // setup() takes the activity through create, start and resume, so adView is attached to a
        // shown window before each test.
        controller = Robolectric.buildActivity(Activity.class).setup();
        adView = new View(controller.get());
        controller.get().setContentView(adView);
    }

    private static AdRequestInfo offer(int mode, int state) {
        AdRequestInfo info = new AdRequestInfo();
        info.setting = new Gson().fromJson("{\"impressionDelay\":1,\"impressionMode\":" + mode + "}", OfferSetting.class);
        info.state = state;
        return info;
    }

    /**
     * Advances the main looper's clock by ms and runs each task that falls due, so delays are
     * checked to the millisecond without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void modeTwoReportsAfterDelayAndPausesWithActivity() {
        ImpressionTracker tracker = new ImpressionTracker(adView, offer(2, 0), listener);
        // The pause and resume happen after the tracker exists, so its lifecycle callback has seen
        // the activity resumed before the countdown starts.
        controller.pause().resume();
        tracker.startCountdown();
        idle(600);
        controller.pause();
        idle(1000);
        assertEquals(0, impressions[0]);

        controller.resume();
        // Counted resumed time is 600 ms before the pause plus 399 ms now, 999 ms in all, one
        // short; the 1000 ms spent paused do not count.
        idle(399);
        assertEquals(0, impressions[0]);
        // The 1000th resumed millisecond completes the delay.
        idle(1);
        assertEquals(1, impressions[0]);
    }

    @Test
    public void noImpressionForHiddenViewOrStateTwo() {
        // A View never added to a window counts as hidden; the second offer's view is shown but
        // its state is 2.
        new ImpressionTracker(new View(app), offer(2, 0), listener).startCountdown();
        new ImpressionTracker(adView, offer(2, 2), listener).startCountdown();
        idle(2000);
        assertEquals(0, impressions[0]);

        // State 2 also blocks the mode 3 report on return.
        new ImpressionTracker(adView, offer(3, 2), listener).onReturn();
        assertEquals(0, impressions[0]);
    }

    @Test
    public void modeThreeReportsOnReturn() {
        // Even with a hidden view, mode 3 ignores the countdown and reports synchronously on
        // onReturn.
        ImpressionTracker tracker = new ImpressionTracker(new View(app), offer(3, 0), listener);
        tracker.startCountdown();
        idle(2000);
        assertEquals(0, impressions[0]);
        tracker.onReturn();
        assertEquals(1, impressions[0]);
    }

    @Test
    public void releaseUnregistersAndStopsTheCountdown() throws Exception {
        // Reads Application's private list of registered lifecycle callbacks to see the tracker
        // add exactly one entry and release remove it.
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        List<?> callbacks = (List<?>) field.get(app);
        int before = callbacks.size();
        ImpressionTracker tracker = new ImpressionTracker(adView, offer(2, 0), listener);
        assertEquals(before + 1, callbacks.size());
        tracker.startCountdown();
        tracker.release();

        assertEquals(before, callbacks.size());
        // The countdown started before release must not fire afterwards.
        idle(2000);
        assertEquals(0, impressions[0]);
    }
}

/*
 * Exercises the Mintegral banner, interstitial and video through CommonFunction and checks the
 * views, callbacks and session lock that result. Each test resets the CommonFunction and AdLoader
 * singletons and keeps the paused AsyncTask executor in a field. The banner's BitmapLoadTask image
 * fetches then run only when the test calls runAll. Callbacks reach ShadowCommonFunction.calls
 * only after the main looper is idled. Banner load failures are read back from the log rather than
 * from callbacks.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorsatro.herotower2.AppActivity;
import com.dorsatro.herotower2.SmartApplication;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Mintegral ads through CommonFunction as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdsTest {

    private CommonFunction common;
    private PausedExecutorService background;

    @Before
    public void newProcess() {
        // Each test is a new launch: new CommonFunction and a new AdLoader, as in a new process
        ReflectionHelpers.setStaticField(CommonFunction.class, "_instance", null);
        ReflectionHelpers.setStaticField(AdLoader.class, "instance", null);
        // Kept in a field, unlike the other ad tests, because the banner images load as AsyncTasks
        // that must be run by hand.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ShadowCommonFunction.calls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        common = CommonFunction.getInstance();
        common.setInterstitialCallback(true);
        common.setVideoCallback(true);
        common.initMintegral("mtg-app", "mtg-key");
    }

    private static int count(String name) {
        return ShadowCommonFunction.callsNamed(name).size();
    }

    /**
     * Counts banner load failures: log lines under the tag "AdsMintegralBanner" whose message
     * starts with "onAdLoadError".
     */
    private static int bannerLoadErrors() {
        int errors = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMintegralBanner")) {
            if (item.msg.startsWith("onAdLoadError")) errors++;
        }
        return errors;
    }

    @Test
    public void bannerInterstitialAndVideo() {
        // The first banner made in a fresh AdLoader is later read back as loaders.get(0).
        common.createMintegralBanner(0, "mtg-banner", 320, 100, 320, 50, 640, 1136, 1080, 1920);
        common.showMintegralBanner(0);
        common.createMintegralInterstitial("", "mtg-inter", false);
        common.createMintegralVideo("mtg-video");
        assertFalse(common.isMintegralVideoReady());
        ShadowLooper.idleMainLooper();
        background.runAll();          // BitmapLoadTask fetches the ad's images from its URLs
        // runAll finishes the image tasks, whose results are posted back to the main thread, so
        // the looper is idled again before the views are checked.
        ShadowLooper.idleMainLooper();

        AdLoader.InterstitialLoader banner = AdLoader.getInstance().loaders.get(0);
        assertSame(SmartApplication.getInstance().getFrameLayout(), banner.container.getParent());
        assertEquals(View.VISIBLE, banner.container.getVisibility());
        assertNotNull(banner.imageView.getDrawable());
        assertNotNull(banner.iconView.getDrawable());
        // Hiding goes through the main looper and leaves the container attached, only INVISIBLE.
        common.hideMintegralBanner(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, banner.container.getVisibility());

        assertTrue(common.isMintegralInterstitialReady());
        assertTrue(common.isMintegralVideoReady());
        assertEquals(1, count("onAdsInterstitialReady"));
        assertEquals(1, count("onAdsVideoReady"));

        common.showMintegralInterstitial(true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsInterstitialStarted"));
        assertEquals(1, count("onAdsInterstitialReward"));
        assertEquals(1, count("onAdsInterstitialClosed"));

        // Cleared so the exact order of the video callbacks can be compared below.
        ShadowCommonFunction.calls.clear();
        common.showMintegralVideo();
        common.onStop();              // the session is locked while the video is up
        assertTrue(common.getAppSession());
        ShadowLooper.idleMainLooper();
        // The close loads the next video at once, so "onAdsVideoReady()" follows the close in the
        // same idle.
        assertEquals(Arrays.asList("onAdsVideoStarted()", "onAdsVideoReward()", "onAdsVideoClosed()", "onAdsVideoReady()"),
                ShadowCommonFunction.calls); // the close loads the next video
        // After the close the lock is released, so this onStop clears the session.
        common.onStop();
        assertFalse(common.getAppSession());
    }

    @Test
    public void bannerLoadFailsAndIsRetried() {
        // An empty unit id makes the load fail. The loader is still loaders.get(0) although the
        // banner index is 1, because the list is in creation order.
        common.createMintegralBanner(1, "", 320, 100, 320, 50, 640, 1136, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertEquals(1, bannerLoadErrors());
        assertTrue(AdLoader.getInstance().loaders.get(0).reloadPending);

        // The retry falls after more than 29 and at most 31 seconds of looper time: at 29 s there
        // is still one error, and 2 s later the second attempt has failed.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(1, bannerLoadErrors());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, bannerLoadErrors());
    }

    @Test
    public void interstitialRewardOnlyWhenAsked() {
        common.createMintegralInterstitial("", "mtg-inter", false);
        ShadowLooper.idleMainLooper();
        // With false, start and close are recorded but no reward.
        common.showMintegralInterstitial(false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsInterstitialStarted"));
        assertEquals(1, count("onAdsInterstitialClosed"));
        assertEquals(0, count("onAdsInterstitialReward"));
    }

    @Test
    public void showBeforeReady() {
        common.createMintegralInterstitial("", "mtg-inter", false);
        common.createMintegralVideo("mtg-video");
        // Both shows come before any idle, so neither load has arrived and each failure is
        // recorded at once, without running the looper.
        common.showMintegralInterstitial(true);
        common.showMintegralVideo();
        assertEquals(1, count("onAdsInterstitialFailed"));
        assertEquals(1, count("onAdsVideoFailed"));
        common.onStop();              // nothing is up, so the session is not locked
        assertFalse(common.getAppSession());

        // The failed shows are not queued: after the idle the video becomes ready but nothing
        // starts.
        ShadowLooper.idleMainLooper();
        assertEquals(0, count("onAdsInterstitialStarted") + count("onAdsVideoStarted"));
        assertTrue(common.isMintegralVideoReady());
    }
}

/*
 * Drives the Lorlevik ad paths of CommonFunction under Robolectric and checks each ad event by
 * counting the named callbacks recorded in ShadowCommonFunction.calls. The setup nulls the
 * CommonFunction and AdManager singletons by reflection, pauses AsyncTask work, builds AppActivity
 * and only then calls initLorlevik, so every test starts as a fresh launch. Loads and shows only
 * advance when ShadowLooper.idleMainLooper runs the posted main-thread work. That is why readiness
 * is asserted false right after a create call and true after the idle.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsatro.herotower2.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Lorlevik ads through CommonFunction as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class LorlevikAdsTest {

    private CommonFunction common;
    private ActivityController<AppActivity> activity;

    @Before
    public void newProcess() {
        // Each test is a new launch: new CommonFunction and a new lorlevik manager, as in a new process
        ReflectionHelpers.setStaticField(CommonFunction.class, "_instance", null);
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        // Background AsyncTask work is held on a paused executor that these tests never run, so
        // only main-looper work moves the ads forward.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ShadowCommonFunction.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup();
        common = CommonFunction.getInstance();
        // Both callback flags are switched on before init so the failure callbacks get recorded;
        // with the video flag off a show that fails records nothing, as NendAdsTest shows.
        common.setInterstitialCallback(true);
        common.setVideoCallback(true);
        common.initLorlevik();
    }

    /**
     * Counts recorded calls with this name; the record is cleared in setup, so the counts are per
     * test.
     */
    private static int count(String name) {
        return ShadowCommonFunction.callsNamed(name).size();
    }

    @Test
    public void interstitialAndVideo() {
        common.createInterstitialLorlevik("lorlevik-spot", true);
        common.createVideoLorlevik("lorlevik-group", "lorlevik-unit");
        assertFalse(common.isInterstitialLorlevikReady("lorlevik-spot"));
        ShadowLooper.idleMainLooper();
        assertTrue(common.isInterstitialLorlevikReady("lorlevik-spot"));
        // With the "lorlevik-spot" interstitial loaded, an empty spot id also reports ready.
        assertTrue(common.isInterstitialLorlevikReady(""));
        assertTrue(common.isVideoLorlevikReady());
        assertEquals(1, count("onAdsVideoReady"));

        // Passing true as the second argument is what produces the one reward callback between
        // start and close.
        common.showInterstitialLorlevik("lorlevik-spot", true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsInterstitialStarted"));
        assertEquals(1, count("onAdsInterstitialReward"));
        assertEquals(1, count("onAdsInterstitialClosed"));

        common.showVideoLorlevik();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsVideoStarted"));
        assertEquals(1, count("onAdsVideoReward"));
        assertEquals(1, count("onAdsVideoClosed"));
        // The close asks for the next video.
        assertEquals(2, count("onAdsVideoReady"));
        assertTrue(common.isVideoLorlevikReady());
    }

    @Test
    public void videoThatFailsToPlay() {
        common.createVideoLorlevik("lorlevik-group", "lorlevik-unit");
        ShadowLooper.idleMainLooper();
        assertTrue(common.isVideoLorlevikReady());

        // The activity the video was made for is finishing, so it cannot play.
        activity.get().finish();
        common.showVideoLorlevik();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsVideoFailed"));
        assertEquals(0, count("onAdsVideoStarted"));
        // The session lock must be back to false after a failed show; while it is set, onStop
        // keeps getAppSession true, as MintegralAdsTest shows for a video that is up.
        assertFalse((Boolean) ReflectionHelpers.getField(common, "_appSessionLock"));
        // Another ad is requested after the failure.
        assertEquals(2, count("onAdsVideoReady"));
    }
}

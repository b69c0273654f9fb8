/*
 * Exercises the Union banner, interstitial, interstitial video and reward video through
 * CommonFunction, counting the callbacks recorded in ShadowCommonFunction.calls. Each test resets
 * the CommonFunction and UnionAdManager singletons, pauses AsyncTask work and builds AppActivity
 * before initUnion. Loads arrive only when the main looper runs, so one test steps task by task to
 * catch the gap between a close and the next video's load. The plain interstitial and the
 * interstitial video share one show call, which plays only one of them.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dorsatro.herotower2.AppActivity;
import com.dorsatro.herotower2.SmartApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Union ads through CommonFunction as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class UnionAdsTest {

    private CommonFunction common;

    @Before
    public void newProcess() {
        // Each test is a new launch: new CommonFunction and a new Union manager, as in a new process
        ReflectionHelpers.setStaticField(CommonFunction.class, "_instance", null);
        ReflectionHelpers.setStaticField(UnionAdManager.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ShadowCommonFunction.calls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        common = CommonFunction.getInstance();
        common.initUnion("union-app");
    }

    private static int count(String name) {
        return ShadowCommonFunction.callsNamed(name).size();
    }

    @Test
    public void bannersInterstitialsAndRewardVideo() {
        // The first banner made in a fresh manager is read back as bannerAds.get(0).
        common.createUnionBanner(0, "union-banner", 320, 100, 320, 50, 640, 1136, 1080, 1920);
        common.showUnionBanner(0);
        common.createUnionInterstitial("union-inter", true);
        common.createUnionInterstitialVideo("union-inter-video");
        common.createUnionVideo("union-reward");
        assertFalse(common.isUnionVideoReady());
        ShadowLooper.idleMainLooper();

        UnionAdManager.BannerAdHolder banner = UnionAdManager.getInstance().bannerAds.get(0);
        assertSame(SmartApplication.getInstance().getFrameLayout(), banner.container.getParent());
        // The container holds exactly one child once the banner has loaded.
        assertEquals(1, banner.container.getChildCount());
        assertEquals(View.VISIBLE, banner.container.getVisibility());
        common.hideUnionBanner(0);
        // Unlike the Mintegral banner, hiding takes effect at once, with no idle needed.
        assertEquals(View.INVISIBLE, banner.container.getVisibility());

        assertTrue(common.isUnionInterstitialReady());
        assertTrue(common.isUnionVideoReady());
        assertEquals(1, count("onAdsInterstitialReady"));
        assertEquals(1, count("onAdsVideoReady"));

        common.showUnionVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsVideoStarted"));
        assertEquals(1, count("onAdsVideoReward"));
        assertEquals(1, count("onAdsVideoClosed"));
    }

    @Test
    public void interstitialWithOnlyOneKindReady() {
        common.createUnionInterstitial("union-inter", true);
        common.createUnionInterstitialVideo(""); // an empty unit fails to load
        ShadowLooper.idleMainLooper();
        assertTrue(common.isUnionInterstitialReady());

        common.showUnionInterstitial(true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsInterstitialStarted"));
        assertEquals(1, count("onAdsInterstitialReward"));
        assertEquals(1, count("onAdsInterstitialClosed"));
        // Showing uses up the interstitial, so it is no longer ready.
        assertFalse(common.isUnionInterstitialReady());
    }

    @Test
    public void interstitialWithBothKindsReadyShowsOne() {
        common.createUnionInterstitial("union-inter", true);
        common.createUnionInterstitialVideo("union-inter-video");
        ShadowLooper.idleMainLooper();

        common.showUnionInterstitial(true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsInterstitialStarted"));
        assertEquals(1, count("onAdsInterstitialClosed"));
        // Only the plain interstitial pays a reward, and it is used up once shown; the video
        // reloads after its close.
        boolean interstitialShown = !UnionAdManager.getInstance().isInterstitialReady();
        assertEquals(interstitialShown ? 1 : 0, count("onAdsInterstitialReward"));
        assertTrue(UnionAdManager.getInstance().isInterstitialVideoReady());
    }

    @Test
    public void secondRewardVideoAfterTheFirstIsClosed() {
        common.createUnionVideo("union-reward");
        ShadowLooper.idleMainLooper();
        common.showUnionVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("onAdsVideoClosed"));
        // The close releases the session lock and, after the idle, the next reward video is ready.
        assertFalse((Boolean) ReflectionHelpers.getField(common, "_appSessionLock"));
        assertTrue(common.isUnionVideoReady());

        common.showUnionVideo();
        ShadowLooper.idleMainLooper();
        // The second show succeeds because the reload arrived during the previous idle; every
        // count then stands at 2.
        assertEquals(0, count("onAdsVideoFailed"));
        assertEquals(2, count("onAdsVideoStarted"));
        assertEquals(2, count("onAdsVideoReward"));
        assertEquals(2, count("onAdsVideoClosed"));
    }

    @Test
    public void nothingIsReadyOrShownBeforeItsLoadArrives() {
        common.createUnionInterstitial("union-inter", true);
        assertFalse(common.isUnionInterstitialReady());

        common.createUnionVideo("union-reward");
        ShadowLooper.idleMainLooper();
        common.showUnionVideo();
        // Runs main-looper tasks one at a time, up to 20, stopping once the close is recorded, so
        // the next video has not loaded yet.
        for (int task = 0; task < 20 && count("onAdsVideoClosed") == 0; task++) shadowOf(Looper.getMainLooper()).runOneTask();
        common.showUnionVideo(); // the next video is still loading
        ShadowLooper.idleMainLooper();
        // Only the first show started; the one made during the reload failed.
        assertEquals(1, count("onAdsVideoFailed"));
        assertEquals(1, count("onAdsVideoStarted"));
    }

    @Test
    public void rewardOnlyWhenGranted() {
        // The listener is built directly so onRewardVerify can be called without an ad: false
        // records no reward, while true with amount 1 and "coin" records exactly one.
        UnionRewardInteractionListener listener = new UnionRewardInteractionListener(
                new UnionRewardVideoListener(UnionAdManager.getInstance(), "union-reward"));
        listener.onRewardVerify(false, 0, "");
        assertEquals(0, count("onAdsVideoReward"));
        listener.onRewardVerify(true, 1, "coin");
        assertEquals(1, count("onAdsVideoReward"));
    }
}

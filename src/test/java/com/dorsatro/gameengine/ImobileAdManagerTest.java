/*
 * Robolectric tests of i-mobile full-screen spots driven through CommonFunction: loading, showing
 * with and without a reward, reloading after a close, and holding loads while loading is paused.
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** i-mobile full-screen spots through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
public class ImobileAdManagerTest {

    private CommonFunction common;

    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowCommonFunction.calls.clear();
        common = CommonFunction.getInstance();
        common.initImobile("publisher", "media");
        // The interstitial callback carries the spot's started, reward and closed reports.
        common.setInterstitialCallback(true);
    }

    @Test
    public void spotLoadsShowsAndRewardsOnCloseOnlyWhenAskedFor() {
        common.createImobile("1501", false);
        // Not ready until the looper runs the load.
        assertFalse(common.isImobileReady("1501"));
        ShadowLooper.idleMainLooper();
        assertTrue(common.isImobileReady("1501"));

        common.showImobile("1501", false);
        ShadowLooper.idleMainLooper();
        // With the reward flag false only started and closed are reported.
        assertEquals(Arrays.asList("onAdsInterstitialStarted()", "onAdsInterstitialClosed()"), ShadowCommonFunction.calls);

        // The spot loads its next ad after the close; this show asks for the reward.
        assertTrue(common.isImobileReady("1501"));
        ShadowCommonFunction.calls.clear();
        common.showImobile("1501", true);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAdsInterstitialStarted()", "onAdsInterstitialReward()", "onAdsInterstitialClosed()"),
                ShadowCommonFunction.calls.subList(0, 3));
    }

    @Test
    public void pausedSpotLoadsOnlyAfterResume() {
        common.createImobile("1502", false);
        common.pauseAdsLoading();
        ShadowLooper.idleMainLooper();
        // While paused, the load queued by create doesn't complete even after idling.
        assertFalse(common.isImobileReady("1502"));

        common.resumeAdsLoading();
        ShadowLooper.idleMainLooper();
        assertTrue(common.isImobileReady("1502"));
    }
}

/*
 * Checks the nend interstitial, full board and interstitial video through CommonFunction,
 * including how a showing video holds the app session across onStop. Unlike the other ad tests,
 * nothing resets the singletons, so CommonFunction and NendAds carry state from test to test. For
 * that reason the full-board count is compared before and after, and the session is set back to
 * true at the end. Spot ids are numeric strings, and readiness and shows are keyed by them.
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/** nend interstitial, full board and interstitial video through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
public class NendAdsTest {

    private CommonFunction common;

    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        common = CommonFunction.getInstance();
        common.initNend();
        common.setInterstitialCallback(true);
        common.setVideoCallback(true);
        // Cleared after init and flag setup, so only calls made during the test are compared.
        ShadowCommonFunction.calls.clear();
    }

    @Test
    public void interstitialFullBoardAndVideoShowWithTheSessionLocked() {
        common.createNendInterstitial("key", "1701");
        common.createNendFullBoard("key", "1702", false);
        common.createNendInterstitialVideo("key", "1703", "key2", "1704", true);
        ShadowLooper.idleMainLooper();
        assertTrue(common.isNendFullBoardReady("1702"));
        assertTrue(common.isNendInterstitialVideoReady("1703"));
        // Of the three loads only the video reports ready; the interstitial and full board record
        // nothing when they load.
        assertEquals(Collections.singletonList("onAdsVideoReady()"), ShadowCommonFunction.calls);

        ShadowCommonFunction.calls.clear();
        common.showNendInterstitial();
        ShadowLooper.idleMainLooper();
        common.showNendFullBoard("1702", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAdsInterstitialStarted()", "onAdsInterstitialClosed()",
                "onAdsInterstitialStarted()", "onAdsInterstitialClosed()"), ShadowCommonFunction.calls);

        ShadowCommonFunction.calls.clear();
        // The session is set first, so the effect of onStop while the video is up can be seen.
        common.setAppSession(true);
        common.showNendInterstitialVideo("1703", true);
        // While the ad is up, leaving the app keeps the session.
        common.onStop();
        assertTrue(common.getAppSession());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAdsVideoStarted()", "onAdsVideoReward()", "onAdsVideoClosed()"),
                ShadowCommonFunction.calls.subList(0, 3));
        common.onStop();
        assertFalse(common.getAppSession());
        // Restored because the shared CommonFunction carries the session into later tests.
        common.setAppSession(true);
    }

    @Test
    public void spotIdThatIsNotANumberMakesNothing() {
        // Read first because the NendAds instance and its fullBoards are shared across tests.
        int fullBoards = NendAds.getInstance().fullBoards.size();
        common.createNendFullBoard("key", "board", false);
        ShadowLooper.idleMainLooper();
        assertEquals(fullBoards, NendAds.getInstance().fullBoards.size());
        assertFalse(common.isNendFullBoardReady("board"));
        // A non-numeric spot id is turned away with exactly one "createNendFullBoard failed" log
        // line under the tag "CommonFunction", and nothing is created.
        assertEquals(1, ShadowLog.getLogsForTag("CommonFunction").stream()
                .filter(log -> log.msg.contains("createNendFullBoard failed")).count());
    }

    @Test
    public void showBeforeReadyFailsUnderTheCallbackFlag() {
        common.createNendInterstitialVideo("key", "1761", "key2", "1762", true);
        common.setVideoCallback(false);
        // The video has not loaded yet. With the video flag off the failed show records nothing;
        // with it on, one "onAdsVideoFailed()" is recorded.
        common.showNendInterstitialVideo("1761", true);
        assertTrue(ShadowCommonFunction.calls.isEmpty());

        common.setVideoCallback(true);
        common.showNendInterstitialVideo("1761", true);
        assertEquals(Collections.singletonList("onAdsVideoFailed()"), ShadowCommonFunction.calls);
    }
}

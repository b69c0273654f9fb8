/*
 * Robolectric tests that drive AdMob and AdExchange banners, interstitials and videos, the consent
 * form and ad-loading pauses through the CommonFunction singleton, as the game engine would. Each
 * test launches a fresh activity, switches the interstitial and video callbacks on and initialises
 * AdMob. It then checks the outcome in three places. Engine callbacks are read from the shared
 * ShadowCommonFunction.calls list. Banner containers are found in the view tree. Load requests are
 * counted in the log. Most ad work is posted to the main looper, so tests idle it before
 * asserting.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsatro.herotower2.AppActivity;
import com.dorsatro.herotower2.SmartApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** AdMob, AdExchange, consent and pausing through CommonFunction as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagersTest {

    /**
     * Kept so a test can drive the activity through pause, stop and destroy and see the ads
     * released.
     */
    private ActivityController<AppActivity> controller;
    private CommonFunction cf;

    @Before
    public void launch() {
        // The calls list is static and shared by all tests, so it is emptied before each launch;
        // what the launch itself reports still lands in it.
        ShadowCommonFunction.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        cf = CommonFunction.getInstance();
        // Callbacks are turned on before initAdmob so that ready, started, reward, closed and
        // failed reports all reach the recorded calls.
        cf.setInterstitialCallback(true);
        cf.setVideoCallback(true);
        cf.initAdmob("ca-app-pub-0000000000000000~0000000000");
    }

    /**
     * Keeps the recorded calls that start with prefix, in order and with "()" removed, so
     * "onAdsVideoReady()" becomes "onAdsVideoReady"; repeats stay, which is how tests see a reload
     * after a close.
     */
    private static List<String> adCalls(String prefix) {
        List<String> found = new ArrayList<>();
        for (String call : ShadowCommonFunction.calls) {
            if (call.startsWith(prefix)) {
                found.add(call.replace("()", ""));
            }
        }
        return found;
    }

    /** The AdMob banner containers in the game's frame layout. */
    private static List<FrameLayout> admobBanners() {
        List<FrameLayout> found = new ArrayList<>();
        FrameLayout frame = SmartApplication.getInstance().getFrameLayout();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            // A banner container is recognised only by shape: a FrameLayout child of the game
            // frame whose first child is an AdView.
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildAt(0) instanceof AdView) {
                found.add((FrameLayout) child);
            }
        }
        return found;
    }

    /**
     * Reads the manager's banners list directly and returns the first holder with that id, or null
     * when there is none.
     */
    private static AdExchangeManager.BannerAdHolder adExchangeBanner(int id) {
        for (AdExchangeManager.BannerAdHolder banner : AdExchangeManager.getInstance().banners) {
            if (banner.getBannerId() == id) {
                return banner;
            }
        }
        return null;
    }

    private static int loadsOf(String tag, String unitId) {
        int loads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only messages exactly equal to "loadAd " plus the unit id count, each standing for
            // one load request.
            if (item.msg.equals("loadAd " + unitId)) {
                loads++;
            }
        }
        return loads;
    }

    @Test
    public void admobBannerIsShownWhereAsked() {
        // centre at (320, 48) of a 640x960 design, on a 320x470 px screen
        cf.createAdmobBanner(11, "banner-unit-11", 320, 48, 320, 50, 640, 960, 320, 470, false);
        cf.showAdmobBanner(11);
        // The show is posted to the main looper; idling runs it so the container is placed and
        // visible before the checks.
        ShadowLooper.idleMainLooper();

        List<FrameLayout> banners = admobBanners();
        assertEquals(1, banners.size());
        FrameLayout container = banners.get(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        // 50 of the 960 design units high, as the screen height 470 gives them
        assertEquals(48, container.getLayoutParams().height);
        // The horizontal centre scales with the width: design x 320 × 320/640 = 160 px, within 1
        // px.
        assertEquals(160f, container.getX() + container.getLayoutParams().width / 2f, 1f);
        // The design y counts up from the bottom: 48 × 470/960 = 23.5 px above the 470 px bottom
        // edge, so the centre is at 446.5.
        assertEquals(470f - 23.5f, container.getY() + container.getLayoutParams().height / 2f, 1f);
    }

    @Test
    public void admobInterstitialReportsStartedRewardClosed() {
        cf.createAdmobInterstitial("inter-unit-11", true);
        ShadowLooper.idleMainLooper();
        // Readiness is asked for by the same unit id the interstitial was created with.
        assertTrue(cf.isAdmobInterstitialReady("inter-unit-11"));

        cf.showAdmobInterstitial("inter-unit-11", true);
        ShadowLooper.idleMainLooper();
        // With the reward flag true the reward falls between started and closed, and the last
        // Ready shows the interstitial loads again after closing.
        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialReward",
                "onAdsInterstitialClosed", "onAdsInterstitialReady"), adCalls("onAdsInterstitial"));
    }

    @Test
    public void admobVideoRewardsOncePerViewing() {
        cf.createAdmobVideo("video-unit-11");
        ShadowLooper.idleMainLooper();
        // Two rounds check that each viewing gives exactly one reward and that the video is ready
        // again after each close.
        for (int viewing = 0; viewing < 2; viewing++) {
            assertTrue(cf.isAdmobVideoReady());
            cf.showAdmobVideo();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("onAdsVideoReady",
                "onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoReady",
                "onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoReady"), adCalls("onAdsVideo"));
    }

    @Test
    public void adExchangeBannerAndInterstitialAreShown() {
        cf.initAdExchange();
        // initAdExchange creates the root layout that exchange banners are attached to, so it must
        // run before any exchange banner is created.
        assertNotNull(AdExchangeManager.getInstance().rootLayout);
        cf.createAdExchangeBanner(12, "exchange-banner-12", 160, 48, 320, 50, 320, 480, 320, 470, false);
        cf.showAdExchangeBanner(12);
        cf.createAdExchangeInterstitial("exchange-inter-12", true);
        ShadowLooper.idleMainLooper();

        AdExchangeManager.BannerAdHolder banner = adExchangeBanner(12);
        // Unlike an AdMob banner, the exchange banner's container sits in the manager's own root
        // layout, not the game frame.
        assertSame(AdExchangeManager.getInstance().rootLayout, banner.getContainer().getParent());
        assertEquals(View.VISIBLE, banner.getContainer().getVisibility());

        assertTrue(cf.isAdExchangeInterstitialReady("exchange-inter-12"));
        cf.showAdExchangeInterstitial("exchange-inter-12", true);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialReward",
                "onAdsInterstitialClosed", "onAdsInterstitialReady"), adCalls("onAdsInterstitial"));
    }

    @Test
    public void consentChoiceReachesNetworksAndRequests() {
        // Before any consent choice, requests carry no AdMob extras bundle at all.
        assertNull(AdsManager.getInstance().buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        cf.initAdsConsent();
        cf.updateAdsConsentInfo();
        cf.showAdsConsentForm();
        // Idling lets the consent form appear as an alert dialog.
        ShadowLooper.idleMainLooper();

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // After the negative button, requests carry npa "1", Chartboost is told to restrict data
        // collection and Tapjoy gets consent 0.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("1", AdsManager.getInstance().buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals("restrictDataCollection true", ShadowLog.getLogsForTag("Chartboost").get(0).msg);
        assertEquals("setUserConsent 0", ShadowLog.getLogsForTag("Tapjoy").get(0).msg);
    }

    @Test
    public void pausedLoadingAnswersAfterResumeAndDestroyReleases() {
        cf.createAdmobBanner(14, "banner-unit-14", 320, 48, 320, 50, 640, 960, 320, 470, false);
        cf.createAdmobVideo("video-unit-14");
        // Pausing before the looper runs holds back the banner and video loads, so the video isn't
        // ready yet.
        cf.pauseAdsLoading();
        ShadowLooper.idleMainLooper();
        assertFalse(cf.isAdmobVideoReady());

        cf.resumeAdsLoading();
        ShadowLooper.idleMainLooper();
        // After the resume exactly one video Ready is reported: the held load answers once,
        // neither lost nor doubled.
        assertEquals(Arrays.asList("onAdsVideoReady"), adCalls("onAdsVideo"));
        assertTrue(cf.isAdmobVideoReady());

        FrameLayout container = admobBanners().get(0);
        // Destroying the activity detaches the banner container from the view tree and leaves no
        // ready video.
        controller.pause().stop().destroy();
        assertNull(container.getParent());
        assertFalse(cf.isAdmobVideoReady());
    }

    @Test
    public void showBeforeReadyReportsFailureAsEachHolderSays() {
        cf.createAdmobInterstitial("inter-unit-early", false);
        cf.showAdmobInterstitial("inter-unit-early", false);
        // With the show flag false, showing an interstitial that hasn't loaded reports no failure.
        assertEquals(0, adCalls("onAdsInterstitialFailed").size());
        cf.showAdmobInterstitial("inter-unit-early", true);
        cf.createAdmobVideo("video-unit-early");
        cf.showAdmobVideo();
        // Only the show with the flag true reported a failure; the video, which takes no such
        // flag, reported one as well.
        assertEquals(Arrays.asList("onAdsInterstitialFailed"), adCalls("onAdsInterstitialFailed"));
        assertEquals(Arrays.asList("onAdsVideoFailed"), adCalls("onAdsVideoFailed"));
    }

    @Test
    public void failedLoadIsRetriedAfterItsTimer() {
        cf.createAdmobInterstitial("", true);
        ShadowLooper.idleMainLooper();
        // No looper time has passed yet, so this is the first load request only.
        assertEquals(1, loadsOf("InterstitialAd", ""));

        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        // After 29 seconds no second request has gone out.
        assertEquals(1, loadsOf("InterstitialAd", ""));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One more second, 30 in all, brings the retry, so the retry delay is more than 29 and at
        // most 30 seconds.
        assertEquals(2, loadsOf("InterstitialAd", ""));
    }

    @Test
    public void hideAfterShowHidesTheBanner() {
        // Both managers hold a banner with id 15, each shown and hidden through its own calls.
        cf.createAdmobBanner(15, "banner-unit-15", 320, 48, 320, 50, 640, 960, 320, 470, false);
        cf.initAdExchange();
        cf.createAdExchangeBanner(15, "exchange-banner-15", 160, 48, 320, 50, 320, 480, 320, 470, false);
        cf.showAdmobBanner(15);
        cf.showAdExchangeBanner(15);
        ShadowLooper.idleMainLooper();
        cf.hideAdmobBanner(15);
        cf.hideAdExchangeBanner(15);
        ShadowLooper.idleMainLooper();

        // Hiding makes the container INVISIBLE, not GONE and not detached, so it keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, admobBanners().get(0).getVisibility());
        assertEquals(View.INVISIBLE, adExchangeBanner(15).getContainer().getVisibility());
    }
}

/*
 * Keeps one list of nend ads per kind and routes the game's create, readiness and show requests to
 * them. Each create builds the SDK ad and a NendAdHolder, which becomes the ad's listener, and
 * posts the holder with its list to the UI thread through AddNendAdRunnable. A holder tracks
 * whether its ad has loaded and whether it is on screen. Showing takes CommonFunction's app
 * session lock, and a close or a failure releases it. The game must call getInstance and init
 * first; destroy empties the lists without undoing init, so ads can be created again.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.util.Log;

import com.dorsatro.herotower2.SmartApplication;

import net.nend.android.NendAdListener;
import net.nend.android.NendFullBoardAd;
import net.nend.android.NendFullScreenAd;
import net.nend.android.NendInterstitialAd;
import net.nend.android.NendInterstitialVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton for nend's interstitials, full boards and interstitial videos. Until
 * init runs, every public method does nothing, and the readiness checks return false.
 */
public class NendAds {

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from making
     * two instances.
     */
    private static NendAds instance;
    /**
     * Set once by init and never cleared, so after destroy the create and show methods keep
     * working on the emptied lists.
     */
    private boolean initialized = false;
    /**
     * Null until init, then the same list objects for the life of the instance; more than one
     * holder may share a spot id.
     */
    List<NendAdHolder> interstitials = null;
    List<NendAdHolder> fullBoards = null;
    List<NendAdHolder> interstitialVideos = null;

    private NendAds() {
    }

    public static synchronized NendAds getInstance() {
        if (instance == null) {
            instance = new NendAds();
        }
        return instance;
    }

    synchronized public void init() {
        // Only the first call takes effect.
        if (initialized) return;

        this.interstitials = new ArrayList<NendAdHolder>();
        this.fullBoards = new ArrayList<NendAdHolder>();
        this.interstitialVideos = new ArrayList<NendAdHolder>();
        this.initialized = true;

        Log.d("AdsNend", "Init success.");
    }

    /**
     * Releases every ad made so far; the game creates its ads again for the next activity.
     */
    public void destroy() {
        if (!initialized) return;

        Log.d("AdsNend", "destroy");
        release(interstitials);
        release(fullBoards);
        release(interstitialVideos);
    }

    /**
     * Every SDK ad is released before the list is cleared, so no later readiness check or show can
     * reach a released ad.
     */
    private void release(List<NendAdHolder> ads) {
        for (NendAdHolder holder : ads) {
            holder.ad.release();
        }
        ads.clear();
    }

    /**
     * Creation is posted to the UI thread, so the ad may not be in its list yet when this
     * returns. With no activity, nothing is made.
     */
    private void add(List<NendAdHolder> ads, NendFullScreenAd ad, int spotId, boolean video, boolean rewardOnClose) {
        // The activity is looked up at call time. The holder is built here on the calling thread,
        // and only when an activity exists; its constructor makes it the ad's listener before it
        // is posted.
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AddNendAdRunnable(ads, new NendAdHolder(ad, spotId, video, rewardOnClose)));
        }
    }

    public void createInterstitial(String apiKey, int spotId) {
        if (!initialized) return;

        // The SDK ad is made with the application object, not the activity; interstitials are
        // created without a reward on close.
        add(interstitials, new NendInterstitialAd(SmartApplication.getInstance(), spotId, apiKey), spotId, false, false);
    }

    public void createFullBoard(String apiKey, int spotId, boolean rewardOnClose) {
        if (!initialized) return;

        add(fullBoards, new NendFullBoardAd(SmartApplication.getInstance(), spotId, apiKey), spotId, false, rewardOnClose);
    }

    /**
     * The second spot is the video's fallback: its ad is loaded when the video's own spot gives
     * none.
     */
    public void createInterstitialVideo(String apiKey, int spotId, String fallbackApiKey, int fallbackSpotId, boolean rewardOnClose) {
        if (!initialized) return;

        NendInterstitialVideoAd ad = new NendInterstitialVideoAd(SmartApplication.getInstance(), spotId, apiKey);
        // The fallback spot is set on the SDK ad before the ad is handed to a holder.
        ad.setFallbackSpot(fallbackSpotId, fallbackApiKey);
        add(interstitialVideos, ad, spotId, true, rewardOnClose);
    }

    /**
     * True if a holder of this spot has loaded and no ad of it is on screen.
     */
    private boolean isReady(List<NendAdHolder> ads, int spotId) {
        // Any loaded, dismissed holder of the spot counts: with holders A and B on spot 5 where
        // only B has loaded, the answer is true.
        for (NendAdHolder holder : ads) {
            if (holder.spotId == spotId && holder.isShowable()) {
                return true;
            }
        }
        return false;
    }

    public boolean isFullBoardReady(int spotId) {
        if (!initialized) return false;

        return isReady(fullBoards, spotId);
    }

    public boolean isInterstitialVideoReady(int spotId) {
        if (!initialized) return false;

        return isReady(interstitialVideos, spotId);
    }

    /**
     * Only the first holder of this spot is used; if none matches, nothing happens.
     */
    private void show(List<NendAdHolder> ads, int spotId, boolean rewardOnClose) {
        // The reward flag is passed through to the holder, which keeps it for onLoaded and
        // onClosed.
        for (NendAdHolder holder : ads) {
            if (holder.spotId == spotId) {
                holder.showIfReady(rewardOnClose);
                break;
            }
        }
    }

    /**
     * Shows the first interstitial that is ready, else asks the last one made, which then
     * reports that it is not ready.
     */
    public void showInterstitial() {
        if (!initialized) return;

        // Example: with holders A (not loaded), B (loaded) and C, the loop stops at B; with none
        // loaded it ends on C; with an empty list chosen stays null and nothing is shown or
        // reported.
        NendAdHolder chosen = null;
        for (NendAdHolder holder : interstitials) {
            chosen = holder;
            if (holder.isShowable()) break;
        }
        if (chosen != null) {
            // Shown without a reward, so a not-ready interstitial reports no failure.
            chosen.showIfReady(false);
        }
    }

    public void showFullBoard(int spotId, boolean rewardOnClose) {
        if (!initialized) return;

        show(fullBoards, spotId, rewardOnClose);
    }

    public void showInterstitialVideo(int spotId, boolean rewardOnClose) {
        if (!initialized) return;

        show(interstitialVideos, spotId, rewardOnClose);
    }

    /**
     * One nend ad. Like the i-mobile spots, it is showable when loaded (ready) and not on screen
     * (dismissed). Videos answer through the engine's video callbacks, the others through its
     * interstitial callbacks, each under its own flag.
     */
    class NendAdHolder implements NendAdListener {
        final NendFullScreenAd ad;
        final int spotId;
        final boolean video;
        /**
         * Starts with the value given at creation and is replaced by each showIfReady, so onLoaded
         * and onClosed follow the last show's request.
         */
        private boolean rewardOnClose;
        /**
         * Set by onLoaded and cleared by onShown or a failure.
         */
        private boolean ready = false;
        /**
         * True while the ad is off screen; it starts true, so a freshly loaded ad is showable at
         * once.
         */
        private boolean dismissed = true;

        NendAdHolder(NendFullScreenAd ad, int spotId, boolean video, boolean rewardOnClose) {
            this.ad = ad;
            this.spotId = spotId;
            this.video = video;
            this.rewardOnClose = rewardOnClose;
            ad.setListener(this);
        }

        public boolean isShowable() {
            return ready && dismissed;
        }

        void load() {
            ad.load();
        }

        /**
         * Video holders read the engine's video flag and all others its interstitial flag; every
         * engine callback below is gated on it.
         */
        private boolean callback() {
            return video ? CommonFunction.getInstance().getVideoCallback()
                    : CommonFunction.getInstance().getInterstitialCallback();
        }

        /**
         * Stores the reward flag for the close callback, then shows the ad if it is showable.
         * Otherwise failure is reported, but only for rewarded requests.
         */
        public void showIfReady(boolean rewardOnClose) {
            // Stored before the check, so even a refused show changes what the next onLoaded and
            // onClosed do.
            this.rewardOnClose = rewardOnClose;
            if (isShowable()) {
                Activity activity = SmartApplication.getInstance().getActivity();
                // With no activity the lock is not taken and nothing is reported, so the game
                // hears nothing back for this request.
                if (activity != null) {
                    // The lock is taken before the show is posted; onClosed or a failure
                    // releases it.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(new ShowNendAdRunnable(this, activity));
                }
            } else if (rewardOnClose && callback()) {
                // Example: with the flag on, a rewarded full board asked for before it loads
                // reports failure at once, while a plain one fails silently.
                if (video) CommonFunction.onAdsVideoFailed(); else CommonFunction.onAdsInterstitialFailed();
            }
        }

        /**
         * Resets the holder to not loaded and off screen, reports failure when the flag is on, and
         * always releases the lock, whether or not this holder took it.
         */
        private void failed() {
            this.ready = false;
            this.dismissed = true;

            if (callback()) {
                if (video) CommonFunction.onAdsVideoFailed(); else CommonFunction.onAdsInterstitialFailed();
            }

            CommonFunction.getInstance().setAppSessionLock(false);
        }

        //
        // NendAdListener implements
        // ==========================
        @Override
        public void onLoaded() {
            Log.d("AdsNend", "onLoaded spotid[" + spotId + "]");
            // Readiness is recorded even when no callback is sent.
            this.ready = true;

            // The ready event reaches the engine only for holders asking for a reward; the
            // creation value decides this until the first show.
            if (rewardOnClose && callback()) {
                if (video) CommonFunction.onAdsVideoReady(); else CommonFunction.onAdsInterstitialReady();
            }
        }

        @Override
        public void onFailedToLoad(int errorCode) {
            Log.d("AdsNend", "spotid[" + spotId + "] onFailedToLoad " + errorCode);
            failed();
        }

        @Override
        public void onShown() {
            Log.d("AdsNend", "onShown spotid[" + spotId + "]");
            // Clearing ready stops a second show of the same ad, and clearing dismissed keeps
            // isShowable false until onClosed.
            this.ready = false;
            this.dismissed = false;

            if (callback()) {
                if (video) CommonFunction.onAdsVideoStarted(); else CommonFunction.onAdsInterstitialStarted();
            }
        }

        @Override
        public void onFailedToShow(int errorCode) {
            Log.d("AdsNend", "spotid[" + spotId + "] onFailedToShow " + errorCode);
            failed();
        }

        @Override
        public void onClosed() {
            Log.d("AdsNend", "onClosed spotid[" + spotId + "]");

            // The reward is reported before the close, and only when the last show asked for it.
            if (rewardOnClose && callback()) {
                if (video) CommonFunction.onAdsVideoReward(); else CommonFunction.onAdsInterstitialReward();
            }
            if (callback()) {
                if (video) CommonFunction.onAdsVideoClosed(); else CommonFunction.onAdsInterstitialClosed();
            }

            // Ready stays false from onShown until the load below succeeds, so the holder is not
            // showable in between.
            dismissed = true;
            CommonFunction.getInstance().setAppSessionLock(false);

            // The next ad is requested at once, so the holder can become ready again.
            ad.load();
        }
        // ==========================
    }
}

/*
 * Wraps one rewarded video ad and a list of interstitial slots, all driven by callbacks from the
 * ad SDK. The public methods on the singleton are the game's entry points. initialize() must run
 * first. Then initLorlevikVideo() and addInterstitial() create the ads, and the ready, show and
 * reward methods poll or trigger them. SDK work is posted to the activity's UI thread. The
 * listener methods update flags and forward events to CommonFunction when its matching callback
 * switch is on. They also lock the app session while an ad is shown and unlock it on close or
 * failure.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.util.Log;

import com.dorsatro.herotower2.SmartApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the lorlevik video ad and the interstitial slots. Adding either is ignored until
 * initialize() has run.
 */
public class AdManager {
    private boolean initialized = false;
    private List<InterstitialSlot> interstitials = new ArrayList<>();

    private static AdManager instance;

    private AdManager() {}

    /**
     * Creates the single instance on first use; because the method is synchronized, two threads
     * calling at once still share one object.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Only the first call flips initialized, and later calls return at once; until that first
     * call, addInterstitial() and initLorlevikVideo() do nothing.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    /**
     * loadPending is true while a request posted by requestLoad() is outstanding, and the ready
     * handler clears it. loaded marks a ready ad, idle is false while one plays, and rewardPending
     * carries a grant over to the close handler.
     */
    class LorlevikVideoAd implements jp.lorlevik.fluctsdk.k.a_2 {
        jp.lorlevik.fluctsdk.k lorlevikAd;
        boolean loadPending = false;
        private boolean loaded = false;
        private boolean idle = true;
        private boolean rewardPending = false;

        /**
         * Setup is posted to the UI thread, so lorlevikAd stays null until it runs. If there is no
         * activity it is never set, and isReady() keeps returning false.
         */
        LorlevikVideoAd(final String groupId, final String unitId) {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(new LorlevikVideoLoader(this, AdManager.this, groupId, unitId, this));
            }
        }

        /**
         * Returns early while a load is outstanding or an ad is already loaded, and also posts
         * nothing when there is no activity.
         */
        final void requestLoad() {
            if (loadPending || loaded) {
                return;
            }
            final SmartApplication appContext = SmartApplication.getInstance();
            Activity activity = appContext.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new LorlevikVideoStartTask(this));
            }
        }

        //The event handler when the ad starts playing
        @Override
        public void d(String groupId, String unitId) {
            // Playback uses up the loaded ad, so loaded is cleared and idle goes false, which
            // keeps isReady() false until the close or play-failure handler sets idle back.
            // rewardPending is reset so that a grant left over from an earlier play cannot be paid
            // out when this one closes.
            loaded = false;
            idle = false;
            rewardPending = false;
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoStarted();
            }
        }

        @Override
        public void c(String groupId, String unitId) {

        }

        //Reward granting event handler
        @Override
        public void b(String groupId, String unitId) {
            rewardPending = true;
        }

        @Override
        public void b(String groupId, String unitId, jp.lorlevik.fluctsdk.e_2 error) {
            // The switch only logs the error name, and every case then gets the same handling
            // below.
            switch(error) {
                case CONNECTION_TIMEOUT:
                    Log.d("AdsLorlevikVideo", "CONNECTION_TIMEOUT");
                    break;
                case LOAD_FAILED:
                    Log.d("AdsLorlevikVideo", "LOAD_FAILED");
                    break;
                case NOT_READY:
                    Log.d("AdsLorlevikVideo", "NOT_READY");
                    break;
                case NO_ADS:
                    Log.d("AdsLorlevikVideo", "NO_ADS");
                    break;
                case BAD_REQUEST:
                    Log.d("AdsLorlevikVideo", "BAD_REQUEST");
                    break;
                case VIDEO_PLAY_FAILED:
                    Log.d("AdsLorlevikVideo", "VIDEO_PLAY_FAILED");
                    break;
                case WRONG_CONFIGURATION:
                    Log.d("AdsLorlevikVideo", "WRONG_CONFIGURATION");
                    break;
                case NOT_CONNECTED_TO_INTERNET:
                    Log.d("AdsLorlevikVideo", "NOT_CONNECTED_TO_INTERNET");
                    break;
                case PLAY_SERVICES_UNAVAILABLE:
                    Log.d("AdsLorlevikVideo", "PLAY_SERVICES_UNAVAILABLE");
                    break;
                case ILLEGAL_STATE:
                    Log.d("AdsLorlevikVideo", "ILLEGAL_STATE");
                    break;
                case UNKNOWN:
                    Log.d("AdsLorlevikVideo", "UNKNOWN");
            }
            // Only loaded is cleared here and loadPending is left as it was, so requestLoad()
            // keeps returning early until loadPending is cleared; the timer is created with this
            // ad, 30000 and 1000 and then started.
            loaded = false;
            new CooldownTimer(this, 30000, 1000).start();
        }

        //The event handler for play back failures
        @Override
        public void a(String groupId, String unitId, jp.lorlevik.fluctsdk.e_2 error) {
            Log.d("AdsLorlevikVideo", "onFailedToPlay error " + error);
            // Unlike a load error, a play failure sets idle back and releases the session lock
            // taken in show(), then asks for a fresh ad at once; that request goes ahead only if
            // loadPending is already clear.
            loaded = false;
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoFailed();
            }
            idle = true;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoad();
        }

        //The event handler when closing the ad
        @Override
        public void e(String groupId, String unitId) {
            // The reward callback fires before the closed callback, and at most once per playback
            // because rewardPending is cleared first. Example: start, grant, close gives reward
            // then closed; start then close with no grant gives closed only.
            if (rewardPending) {
                rewardPending = false;
                if (CommonFunction.getInstance().getVideoCallback()) {
                    CommonFunction.onAdsVideoReward();
                }
            }
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoClosed();
            }
            // Setting idle back and unlocking the session undo what the start handler and show()
            // set, and requestLoad() then asks for the next ad.
            idle = true;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoad();
        }

        //Event handler when the ad is ready
        @Override
        public void a(final String groupId, final String unitId) {
            // Clearing loadPending lets requestLoad() through again once this ad has been used;
            // until then the loaded flag blocks it.
            loadPending = false;
            loaded = true;
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoReady();
            }
        }

        public void show() {
            // The session lock is taken here, before the show task is posted, and only the close
            // or play-failure handler releases it. With no activity nothing is posted and no
            // callback fires. An ad that is not ready gets a load request and an immediate failed
            // callback instead.
            if (isReady()) {
                Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null) {
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(new LorlevikVideoShowTask(this));
                }
            } else {
                requestLoad();
                if (CommonFunction.getInstance().getVideoCallback()) {
                    CommonFunction.onAdsVideoFailed();
                }
            }
        }

        public boolean isReady() {
            // Polling has a side effect, because once lorlevikAd exists each call may post a load
            // through requestLoad(). Example: just after playback starts, loaded and idle are both
            // false, so the call requests the next ad and returns false.
            if (lorlevikAd == null) {
                return false;
            }
            requestLoad();
            return loaded && idle;
        }
    }

    /**
     * One lorlevik interstitial per placement id. Ready requires a loaded ad and no ad from this slot
     * currently showing. With no activity at construction, lorlevikInterstitial stays null.
     */
    private class InterstitialSlot implements jp.lorlevik.fluctsdk.f.a_2, jp.lorlevik.fluctsdk.f.c_2 {
        private boolean available;
        private boolean loaded;
        private boolean rewardable;
        private jp.lorlevik.fluctsdk.f lorlevikInterstitial;
        private String placementId;

        InterstitialSlot(String placementId, boolean rewardable) {
            this.placementId = placementId;
            this.rewardable = rewardable;
            // A new slot starts not loaded but available, so isReady() stays false until the
            // ad-info callback a(int) reports.
            loaded = false;
            available = true;
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                lorlevikInterstitial = new jp.lorlevik.fluctsdk.f(activity, this.placementId);
                lorlevikInterstitial.a(this);
            }
        }

        @Override
        public void a(int adCount) {
            Log.d("AdsLorlevikIntersitial", "DBUG onReceiveAdInfo yoyoyo wowww. " + adCount);
            // Nothing in this class clears loaded again, so after the first report readiness
            // depends only on available.
            loaded = true;
        }

        public String getPlacementId() {
            return placementId;
        }

        public boolean isReady() {
            return loaded && available;
        }

        public void setRewardable(boolean rewardable) {
            this.rewardable = rewardable;
            // When the slot is ready, changing the reward flag also calls b() on the interstitial.
            if (isReady()) {
                lorlevikInterstitial.b();
            }
        }

        @Override
        public void onClose() {
            // The reward callback needs both rewardable and the interstitial callback switch, and
            // it fires before the closed callback.
            if(rewardable && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReward();
            }
            if(CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }
            // Making the slot available again and releasing the session lock undo what the
            // successful branch of a(boolean) set.
            available = true;
            CommonFunction.getInstance().setAppSessionLock(false);
        }

        @Override
        public void a() {
        }

        @Override
        public void a(boolean success) {
            // A successful result marks the slot busy and locks the session until onClose(). A
            // failed result reports failure and leaves the slot available and the session
            // unlocked.
            if (success) {
                available = false;
                CommonFunction.getInstance().setAppSessionLock(true);
                if(CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialStarted();
                }
            }
            else
            {
                if(CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialFailed();
                }
                available = true;
                CommonFunction.getInstance().setAppSessionLock(false);
            }
        }

        @Override
        public void a(jp.lorlevik.fluctsdk.f.d_2 error) {
            if (jp.lorlevik.fluctsdk.f.b_2.InternalError == error.a() ||
                jp.lorlevik.fluctsdk.f.b_2.InvalidRequest == error.a()) {
            }
            else if (jp.lorlevik.fluctsdk.f.b_2.NetworkError == error.a()) {
            }
        }
    }

    /**
     * Returns false until initLorlevikVideo() has created the ad; otherwise it delegates to
     * isReady(), which may also post a load.
     */
    public boolean isLorlevikVideoReady() {
        if (lorlevikVideo == null) {
            return false;
        }
        return lorlevikVideo.isReady();
    }

    public void showLorlevikVideo() {
        if (lorlevikVideo == null) {
            return;
        }
        lorlevikVideo.show();
    }

    public void addInterstitial(String placementId, boolean rewardable) {
        // Slots are appended without checking for an existing placementId, so duplicates can
        // exist, and the lookups below only ever reach the first match.
        if (!initialized) {
            return;
        }
        InterstitialSlot slot = new InterstitialSlot(placementId, rewardable);
        interstitials.add(slot);
    }

    public void setInterstitialReward(String placementId, boolean rewardable) {
        for (InterstitialSlot slot : interstitials) {
            // Because of the break, only the first slot with this id is updated, and an id with no
            // slot is ignored without any signal.
            if (slot.getPlacementId().contentEquals(placementId)) {
                slot.setRewardable(rewardable);
                break;
            }
        }
    }

    public boolean isInterstitialReady(String placementId) {
        // An empty id asks whether any slot is ready, and a null id throws NullPointerException
        // here. Example: with slot x not ready and slot y ready, the id "" gives true, the id "x"
        // gives false, and an unknown id gives false.
        if (placementId.isEmpty()) {
            for (InterstitialSlot slot : interstitials) {
                if (!slot.isReady()) continue;
                return true;
            }
            return false;
        }
        for (InterstitialSlot slot : interstitials) {
            if (!slot.getPlacementId().contentEquals(placementId)) continue;
            return slot.isReady();
        }
        return false;
    }

    /**
     * Null until initLorlevikVideo() runs after initialize(). The public video methods treat null as
     * not ready and do nothing.
     */
    private LorlevikVideoAd lorlevikVideo = null;

    /**
     * Each call after initialize() replaces lorlevikVideo with a new ad whose setup is posted to
     * the UI thread, so isLorlevikVideoReady() stays false until that setup and its first load
     * finish.
     */
    public void initLorlevikVideo(String lorlevikGroupId, String lorlevikUnitId) {
        if (!initialized) {
            return;
        }
        lorlevikVideo = new LorlevikVideoAd(lorlevikGroupId, lorlevikUnitId);
    }
}

/*
 * Manages full-screen ad spots of the ImobileSdkAd library as a lazily created singleton. init
 * must run first; until it does, every other instance method returns at once, and isSpotReady
 * returns false. Spots are added and shown through runnables posted to the current activity's UI
 * thread. Each ImobileSpot tracks two flags from SDK callbacks, ready and dismissed, which
 * together decide whether it can be shown. Results reach the game through CommonFunction's static
 * callbacks, gated by its interstitial-callback setting, and a session lock taken before each show
 * is released on close or failure.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.dorsatro.herotower2.SmartApplication;

import java.util.ArrayList;
import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

public class ImobileAdManager {

    private static ImobileAdManager instance;
    private boolean initialized = false;
    String publisherId = null;
    String mediaId = null;
    /**
     * Null until init creates it, which is why every reader checks initialized first.
     */
    List<ImobileSpot> spots = null;

    private ImobileAdManager() {
    }

    public void resumeLoading() {
        if (!initialized) return;

        Log.d("AdsImobile", "onResume");
        for (ImobileSpot spot : spots) {
            spot.start();
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ImobileAdManager getInstance() {
        if (instance == null) {
            instance = new ImobileAdManager();
        }
        return instance;
    }

    public void destroyActivity() {
        if (!initialized) return;

        ImobileSdkAd.activityDestory();
    }

    public void pauseLoading() {
        if (!initialized) return;

        Log.d("AdsImobile", "onPause");
        for (ImobileSpot spot : spots) {
            spot.stop();
        }
    }

    public void setSpotActive(String spotId, boolean rewardOnClose) {
        if (!initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        // With no current activity the request is dropped and no failure callback is sent.
        if (activity != null) {
            activity.runOnUiThread(new SetSpotActiveRunnable(this, spotId, rewardOnClose));
        }
    }

    synchronized public void init(String publisherId, String mediaId) {
        // A second call is ignored even with different ids, so every spot uses the ids from the
        // first call.
        if (initialized) return;

        this.publisherId = publisherId;
        this.mediaId = mediaId;
        this.spots = new ArrayList<ImobileSpot>();
        this.initialized = true;

        Log.d("AdsImobile", "Init success.");
    }

    /**
     * スポットIDの追加
     */
    public void addSpot(String spotid, final boolean rewardOnClose) {
        if (!initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        // Spot creation is posted to the UI thread; with no current activity the spot is never
        // added.
        if (activity != null) {
            activity.runOnUiThread(new AddSpotRunnable(this, spotid, rewardOnClose));
        }
    }

    /**
     * Example: with spot X ready and dismissed and spot Y not ready, an empty id gives true and
     * "Y" gives false.
     */
    public boolean isSpotReady(String spotId) {
        if (!initialized) return false;

        // an empty spotId matches any spot
        if (spotId.isEmpty()) {
            for (ImobileSpot spot : spots) {
                if (spot.isShowable()) {
                    return true;
                }
            }
        } else {
            for (ImobileSpot spot : spots) {
                // contentEquals compares characters, and every spot with this id is checked, so
                // any showable duplicate makes the result true.
                if (spot.getSpotId().contentEquals(spotId) && spot.isShowable()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * One registered spot and its SDK listener. At creation ready is false and dismissed is true.
     * onAdReadyCompleted sets ready, onAdShowCompleted clears both, onAdCloseCompleted sets
     * dismissed again, and onFailed clears ready.
     */
    class ImobileSpot extends ImobileSdkAdListener {
        String spotId;
        private boolean rewardOnClose;
        private boolean ready;
        private boolean dismissed;
        /**
         * True only when the constructor found a current activity and registered with the SDK;
         * otherwise start, stop and showIfReady return at once.
         */
        private boolean registered = false;

        ImobileSpot(String publisherId, String mediaId, String spotId, boolean rewardOnClose) {
            ContextWrapper context = SmartApplication.getInstance();

            this.spotId = spotId;
            this.rewardOnClose = rewardOnClose;
            this.ready = false;
            // Starts as dismissed, so the first ready event alone makes the spot showable.
            this.dismissed = true;

            boolean isDebug = false;
            try {
                PackageManager pm = context.getPackageManager();
                int flags = PackageManager.GET_META_DATA;
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), flags);
                // Reads the debug_build flag from the application's manifest meta-data, false when
                // absent; a failed package lookup also leaves it false.
                isDebug = ai.metaData.getBoolean("debug_build", false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A static call with no spot id, so it is set again each time a spot is constructed.
            ImobileSdkAd.setTestMode(isDebug);

            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                // Registers the spot, attaches this listener and starts loading, all keyed by
                // spotId.
                ImobileSdkAd.registerSpotFullScreen(activity, publisherId, mediaId, spotId);
                ImobileSdkAd.setImobileSdkAdListener(spotId, this);
                ImobileSdkAd.start(spotId);
                registered = true;
            }
        }

        public boolean isShowable() {
            // Showable only after a ready event, and only while no earlier show is still open.
            return ready && dismissed;
        }

        public void stop() {
            if (!registered) return;

            ImobileSdkAd.stop(spotId);
        }

        public void start() {
            if (!registered) return;

            ImobileSdkAd.start(spotId);
        }

        //
        // ImobileSdkAdListener implements
        // ==========================
        @Override
        public void onAdCliclkCompleted() {
            Log.d("AdsImobileInterstitial", "onAdCliclkCompleted spotid[" + spotId + "]");
        }

        @Override
        public void onAdCloseCompleted() {
            Log.d("AdsImobileInterstitial", "onAdCloseCompleted spotid[" + spotId + "]");

            // The reward goes out before the close event, and only when the latest rewardOnClose
            // is true.
            if (rewardOnClose && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReward();
            }

            // Interstitial Callback
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }

            //インター終わり
            dismissed = true;
            // Releases the lock taken in showIfReady.
            CommonFunction.getInstance().setAppSessionLock(false);
        }

        @Override
        public void onAdReadyCompleted() {
            Log.d("AdsImobileInterstitial", "onAdReadyCompleted spotid[" + spotId + "]");
            // Stays true until a show or a failure clears it.
            this.ready = true;

            // Readiness is announced only for reward spots.
            if (rewardOnClose && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReady();
            }
        }

        @Override
        public void onAdShowCompleted() {
            Log.d("AdsImobileInterstitial", "onAdShowCompleted spotid[" + spotId + "]");

            // Clearing both keeps the spot unshowable until it is closed and a new ready event
            // arrives.
            this.ready = false;
            this.dismissed = false;

            // Interstitial Callback
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialStarted();
            }
        }

        @Override
        public void onDismissAdScreen() {
            Log.d("AdsImobileInterstitial", "onDismissAdScreen spotid[" + spotId + "]");
        }

        @Override
        public void onFailed(FailNotificationReason reason) {
            Log.d("AdsImobileInterstitial", "spotid[" + spotId + "] onFailed " + reason);
            // dismissed is left unchanged, so a failed load is followed by a showable state as
            // soon as the next ready event comes, if no show is open.
            this.ready = false;

            // Interstitial Callback
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialFailed();
            }

            // Released here too, so a show that fails does not leave the session locked.
            CommonFunction.getInstance().setAppSessionLock(false);
        }

        @Override
        public void onNativeAdDataReciveCompleted(
                List<ImobileSdkAdsNativeAdData> list) {
            Log.d("AdsImobileInterstitial", "onNativeAdDataReciveCompleted spotid[" + spotId + "]");
        }

        @Override
        public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
            Log.d("AdsImobileInterstitial", "onNativeAdImageReciveCompleted spotid[" + spotId + "]");
        }
        // ==========================


        public String getSpotId() {
            return spotId;
        }

        /**
         * If the spot is showable, the session is locked and the show is posted to the UI thread.
         * If it is not, a failure is reported only for reward requests. With no current activity
         * nothing is reported.
         */
        public void showIfReady(boolean rewardOnClose) {
            if (!registered) return;

            // Stored before the check, so the later close and ready callbacks use this call's
            // reward flag.
            this.rewardOnClose = rewardOnClose;
            if (isShowable()) {
                Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null) {
                    // Locked before posting, so the lock is already held when the SDK show starts;
                    // onAdCloseCompleted or onFailed releases it.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(new ShowSpotRunnable(this, activity));
                }
            } else {
                // failure if not showable
                if (rewardOnClose && CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialFailed();
                }
            }
        }

    }
}

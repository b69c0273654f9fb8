/*
 * Wraps three kinds of Mintegral ads for the engine, each in an inner class that listens to its
 * own SDK handler. Public methods check the init flag and an attached activity, then post
 * runnables that get this loader to the UI thread. The ready checks read flags that the wrappers
 * set in their load callbacks. Showing an interstitial or video first sets the app session lock.
 * The wrapper's close callback then reports reward and close to CommonFunction, releases the lock
 * and starts the next load.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsatro.herotower2.SmartApplication;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.InterstitialHandler;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.NativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.RewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton for the Mintegral ads: native banners (one loader per banner index),
 * the interstitial (a main unit and an optional second unit) and the reward video. Until init
 * runs, every public method does nothing, and the ready checks return false. The ads are created
 * on the UI thread.
 */
public class AdLoader {

    /**
     * Created lazily under the class lock in getInstance, and never reset.
     */
    private static AdLoader instance = null;
    /**
     * Set only once the init runnable has been posted; a call with no activity leaves it false.
     */
    private boolean initialized = false;

    /**
     * Holds the native banners; each is told apart by its getIndex value. No method here adds to
     * it.
     */
    List<InterstitialLoader> loaders = new ArrayList<InterstitialLoader>();
    /**
     * Typed MainAd, while secondAd is a BannerAd, a MainAd subclass, so showInterstitial can hold
     * either unit in one MainAd variable. No method here assigns them, so both stay null until
     * other code sets them.
     */
    MainAd mainAd = null;
    BannerAd secondAd = null;
    /**
     * An Interstitial wraps a RewardVideoHandler. It is null until set, so isVideoReady and
     * showVideo check it first.
     */
    Interstitial rewardVideo = null;

    private AdLoader() {
    }

    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public synchronized void init(String appId, String appKey) {
        // Only the first call takes effect. With no activity nothing starts, and a later call can
        // try again.
        if (initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            // Post and flag both happen under the lock. Called on the UI thread, the runnable runs
            // at once; from any other thread it is queued, so later posts from that thread run
            // after it.
            activity.runOnUiThread(new InitMintegralRunnable(this, appId, appKey));
            initialized = true;
            Log.d("AdsMintegral", "Init success.");
        }
    }

    public void createBanner(int index, String bannerId, float anchorX, float anchorY, float widthDp, float heightDp,
            float designScreenWidth, float designScreenHeight, float screenWidth, float screenHeight) {
        if (!initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            // The design-to-screen arguments pass through unchanged; no scaling happens on the
            // calling thread.
            activity.runOnUiThread(new AddRewardRunnable(this, index, bannerId, anchorX, anchorY, widthDp, heightDp,
                    designScreenWidth, designScreenHeight, screenWidth, screenHeight));
        }
    }

    /**
     * Work runs later on the UI thread in posting order, so a show posted after a create from the
     * same thread runs after it.
     */
    public void showBanner(int index) {
        if (!initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ShowRewardRunnable(this, index));
        }
    }

    public void hideBanner(int index) {
        if (!initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new HideRewardRunnable(this, index));
        }
    }

    /**
     * The interstitial id is the main unit; a non-empty placement id adds a second unit that is
     * shown when the main one has nothing ready. Both follow the screen's orientation.
     */
    public void createInterstitial(String placementId, String interstitialId, boolean isDebugMode) {
        if (!initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            Log.d("AdsMintegralInterstitial", "create [" + interstitialId + "] [" + placementId + "] debug " + isDebugMode);
            // Orientation is read once, on the calling thread, when the units are created; a later
            // rotation does not change them.
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // The main unit's id is passed before the placement id, the reverse of this method's
            // parameter order.
            activity.runOnUiThread(new CreateAdsRunnable(this, interstitialId, landscape, placementId));
        }
    }

    public boolean isInterstitialReady() {
        if (!initialized) return false;

        // Either unit being loaded counts; isReady only reads the loaded flag that the load and
        // show callbacks keep.
        return (mainAd != null && mainAd.isReady()) || (secondAd != null && secondAd.isReady());
    }

    /**
     * Shows the main unit if it is ready, else the second one. With neither ready, failure is
     * reported, but only for rewarded requests.
     */
    public void showInterstitial(boolean isRewardType) {
        if (!initialized) return;

        MainAd ad = null;
        // The main unit wins when both are loaded. The second unit is tried only when the main one
        // is missing or not ready.
        if (mainAd != null && mainAd.isReady()) {
            ad = mainAd;
        } else if (secondAd != null && secondAd.isReady()) {
            ad = secondAd;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        // A ready ad with no activity also falls to the failure branch: a rewarded request reports
        // failure, and a plain request does nothing.
        if (ad != null && activity != null) {
            // lock the app session, the ad's screen sends the app into the background
            CommonFunction.getInstance().setAppSessionLock(true);
            activity.runOnUiThread(new ShowMintegralInterstitialRunnable(ad, isRewardType));
        } else if (isRewardType && CommonFunction.getInstance().getInterstitialCallback()) {
            CommonFunction.onAdsInterstitialFailed();
        }
    }

    public void createVideo(String videoId) {
        if (!initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new CreateInterstitialRunnable(this, videoId));
        }
    }

    public boolean isVideoReady() {
        if (!initialized) return false;

        return rewardVideo != null && rewardVideo.isReady();
    }

    /**
     * Shows the video if it is ready. Otherwise loading is resumed and failure is reported.
     */
    public void showVideo() {
        if (!initialized) return;

        Activity activity = SmartApplication.getInstance().getActivity();
        // Unlike showInterstitial, a missing activity ends the call with no failure report.
        if (activity == null) return;

        if (rewardVideo != null && rewardVideo.isReady()) {
            // lock the app session, the video sends the app into the background
            CommonFunction.getInstance().setAppSessionLock(true);
            activity.runOnUiThread(new ShowMintegralVideoRunnable(rewardVideo));
        } else {
            if (rewardVideo != null) {
                // A ResumeLoaderRunnable is posted only when a wrapper exists. Failure is still
                // reported, when video callbacks are on, even if no wrapper was ever created.
                activity.runOnUiThread(new ResumeLoaderRunnable(this));
            }
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoFailed();
            }
        }
    }

    /**
     * One native banner. Size and position are converted from design units to screen pixels once,
     * like the other networks' banners; the ad's main image fills the box and its icon sits on the
     * left. A failed load is tried again after 30 seconds.
     */
    class InterstitialLoader implements NativeListener {
        private final int index;
        private final String spotId;
        final NativeHandler ad;
        /**
         * Keeps repeated load errors from stacking timers: while it is true, a new error starts
         * none.
         */
        boolean reloadPending = false;
        final FrameLayout container;
        final ImageView imageView;
        final ImageView iconView;

        InterstitialLoader(int index, String spotId, float anchorX, float anchorY, float widthDp, float heightDp,
                float designScreenWidth, float designScreenHeight, float screenWidth, float screenHeight) {
            SmartApplication app = SmartApplication.getInstance();
            this.index = index;
            this.spotId = spotId;
            Log.i("AdsMintegralBanner", "Creating banner index [" + index + "] spotId [" + spotId + "]");

            // The dp sizes are truncated to int before conversion, so 49.9 dp converts as 49.
            float bannerWidth = DensityUtil.dpToPx(app, (int) widthDp);
            float bannerHeight = DensityUtil.dpToPx(app, (int) heightDp);

            // Scale the banner from the design size to the actual screen size.
            float factor;
            // As in AdBannerHost, bannerWidth and bannerHeight cancel out. On a 1080x1920 screen
            // (ratio 1.78) with widthDp 320 of designScreenWidth 640, width = 1080*2*320/640 =
            // 1080 px, and height keeps the bannerHeight:bannerWidth ratio.
            if (screenHeight / screenWidth < 1.5f) {
                factor = screenHeight * (2 * heightDp / designScreenHeight) / bannerHeight;
            } else {
                factor = screenWidth * (2 * widthDp / designScreenWidth) / bannerWidth;
            }
            int width = (int) (factor * bannerWidth);
            int height = (int) (factor * bannerHeight);

            container = new FrameLayout(app);
            // Starts INVISIBLE; only show makes it VISIBLE, and a finished load does not show it.
            container.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(Color.TRANSPARENT);
            // anchorX is the banner centre from the left, anchorY from the bottom, in design units.
            container.setX(anchorX / designScreenWidth * screenWidth - width / 2);
            // Same centre-from-the-bottom mapping as AdBannerHost. width / 2 and height / 2 are
            // integer divisions, so an odd height of 301 shifts by 150.
            container.setY(screenHeight - height / 2 - anchorY / designScreenHeight * screenHeight);

            imageView = new ImageView(app);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY stretches the main image over the whole width by height box, ignoring its
            // aspect ratio.
            container.addView(imageView, new FrameLayout.LayoutParams(width, height));
            iconView = new ImageView(app);
            // The icon is a height by height square pinned to the start edge. Added after the
            // image, it draws on top of it.
            container.addView(iconView, new FrameLayout.LayoutParams(height, height, Gravity.START));

            // With no game frame the container never joins a layout, but the ad still loads.
            FrameLayout root = app.getFrameLayout();
            if (root != null) {
                root.addView(container, new FrameLayout.LayoutParams(width, height));
            }

            ad = new NativeHandler(app, spotId);
            ad.setListener(this);
            // The load starts in the constructor; its result comes back through onAdLoaded or
            // onAdLoadError on this object.
            ad.load();
        }

        public int getIndex() {
            return index;
        }

        public void show() {
            container.setVisibility(View.VISIBLE);
        }

        public void hide() {
            container.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAdLoaded(Campaign campaign) {
            Log.i("AdsMintegralBanner", "onAdLoaded index [" + index + "] spotId [" + spotId + "]");
            // Two separate BitmapLoadTasks start, one with the campaign's image URL and one with
            // its icon URL. Each has its own callback and view, so either may finish first.
            new BitmapLoadTask(new ImageViewCallback(this, imageView)).execute(campaign.getImageUrl());
            new BitmapLoadTask(new ImageViewCallbackAlt(this, iconView)).execute(campaign.getIconUrl());
        }

        @Override
        public void onAdLoadError(String message) {
            Log.i("AdsMintegralBanner", "onAdLoadError index [" + index + "] spotId [" + spotId + "] " + message);
            // retry loading after a delay
            if (!reloadPending) {
                reloadPending = true;
                new ReloadInterstitialTimer(this, 30000, 1000).start();
            }
        }
    }

    /**
     * The main interstitial unit. It loads on creation and again after each close.
     */
    class MainAd implements InterstitialListener {
        final String unitId;
        final InterstitialHandler handler;
        private boolean loaded = false;
        /**
         * Holds the value from the last show. onAdClose reads it, so it decides the reward for the
         * showing that just closed.
         */
        private boolean rewardOnClose = false;

        MainAd(String unitId, boolean landscape) {
            this.unitId = unitId;
            handler = new InterstitialHandler(SmartApplication.getInstance(), unitId);
            handler.setLandscape(landscape);
            handler.setListener(this);
            // Orientation and listener are set before the first load, so its callbacks reach this
            // object.
            handler.load();
        }

        public boolean isReady() {
            return loaded;
        }

        /**
         * Stores the reward flag for the close, then shows the loaded ad.
         */
        public void show(boolean rewardOnClose) {
            // Stored before handler.show, so the close callback of this showing sees this
            // request's value.
            this.rewardOnClose = rewardOnClose;
            handler.show();
        }

        @Override
        public void onLoadSuccess(String unitId) {
            Log.i("AdsMintegralInterstitial", "onLoadSuccess unitId [" + unitId + "]");
            // The unit counts as ready now; the engine hears of it only when interstitial
            // callbacks are on.
            loaded = true;

            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReady();
            }
        }

        @Override
        public void onLoadFail(String message) {
            Log.i("AdsMintegralInterstitial", "onLoadFail unitId [" + unitId + "] " + message);
            // A failed load only clears the flag. This class loads again only after a close, so a
            // unit that fails before ever showing stays not ready.
            loaded = false;
        }

        @Override
        public void onAdShow() {
            Log.i("AdsMintegralInterstitial", "onAdShow unitId [" + unitId + "]");
            // Cleared at show, so isReady is false while the ad is on screen and until the next
            // load succeeds.
            loaded = false;

            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialStarted();
            }
        }

        @Override
        public void onAdClose() {
            Log.i("AdsMintegralInterstitial", "onAdClose unitId [" + unitId + "]");

            // The reward is reported before the close, and only when the show asked for it.
            if (rewardOnClose && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReward();
            }

            // The callback flag is read again here, so closed goes out even when no reward was
            // asked for.
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }

            // free the lock
            CommonFunction.getInstance().setAppSessionLock(false);

            // load the next one
            handler.load();
        }
    }

    /**
     * The second interstitial unit; it behaves as the main one.
     */
    class BannerAd extends MainAd {
        BannerAd(String unitId, boolean landscape) {
            super(unitId, landscape);
        }
    }

    /**
     * The reward video. It loads on creation, after each close, and when a show finds it not
     * ready. The reward reaches the engine only when the SDK granted it.
     */
    class Interstitial implements RewardVideoListener {
        final String unitId;
        final RewardVideoHandler handler;
        /**
         * loading and loaded are never both true: resume sets loading only when loaded is false,
         * success and failure clear loading, and show clears loaded.
         */
        private boolean loading = false;
        private boolean loaded = false;
        /**
         * Set by onReward; cleared at show and again once the close has passed the reward on.
         */
        private boolean rewarded = false;

        Interstitial(String unitId) {
            this.unitId = unitId;
            handler = new RewardVideoHandler(SmartApplication.getInstance(), unitId);
            handler.setListener(this);
            // The first load goes through resume so the flags are set from the start.
            resume();
        }

        /**
         * Starts a load unless one is running or a video is waiting.
         */
        public void resume() {
            // Calls from showVideo's posted resume and from onAdClose never start a second load
            // over one that is running or one that has finished.
            if (loading || loaded) return;

            loading = true;
            handler.load();
        }

        public boolean isReady() {
            return loaded;
        }

        /**
         * Shows without checking loaded; showVideo checks isReady before posting the show.
         */
        public void show() {
            handler.show();
        }

        @Override
        public void onLoadSuccess(String unitId) {
            Log.i("AdsMintegralVideo", "onLoadSuccess unitId [" + unitId + "]");
            loading = false;
            loaded = true;

            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoReady();
            }
        }

        @Override
        public void onLoadFail(String message) {
            Log.i("AdsMintegralVideo", "onLoadFail unitId [" + unitId + "] " + message);
            loading = false;
            // Both flags are cleared, so the next resume starts a new load.
            loaded = false;
        }

        @Override
        public void onAdShow() {
            Log.i("AdsMintegralVideo", "onAdShow unitId [" + unitId + "]");
            // loading is already false at this point, so the resume at close can start the next
            // load.
            loaded = false;
            // Cleared on show, so a grant counts only for this showing.
            rewarded = false;

            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoStarted();
            }
        }

        @Override
        public void onReward(String rewardName, int rewardAmount) {
            Log.i("AdsMintegralVideo", "onReward unitId [" + unitId + "] " + rewardName + " x" + rewardAmount);
            // Only recorded here; the engine hears of it at close.
            rewarded = true;
        }

        @Override
        public void onAdClose() {
            Log.i("AdsMintegralVideo", "onAdClose unitId [" + unitId + "]");

            // The reward is sent before closed, once per granted showing.
            if (rewarded) {
                rewarded = false;
                if (CommonFunction.getInstance().getVideoCallback()) {
                    CommonFunction.onAdsVideoReward();
                }
            }

            // Closed goes out whether or not a reward was granted.
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoClosed();
            }

            // free the lock
            CommonFunction.getInstance().setAppSessionLock(false);

            // load the next one
            resume();
        }
    }
}
